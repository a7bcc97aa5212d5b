package com.taldevex.def;

/**
 * The cache of table and column definitions of a database; filled by the definition layer.
 */
public class DefCache {
}
