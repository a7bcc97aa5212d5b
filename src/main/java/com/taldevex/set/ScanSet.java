package com.taldevex.set;

/**
 * The rows of one table as a scan plan reads them.
 */
public abstract class ScanSet extends SearchSet {
}
