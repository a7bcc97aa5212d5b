package com.taldevex.set;

/**
 * A scan that reads the rows of a table itself (not through an index).
 */
public abstract class RowSource extends ScanSet {
}
