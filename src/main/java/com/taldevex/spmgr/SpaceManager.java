package com.taldevex.spmgr;

/**
 * The space of a database: its files are handed out by file.FileIdMapManager and grow a page at
 * a time; the pages of the main file are marked in the space map page.
 */
public class SpaceManager {
}
