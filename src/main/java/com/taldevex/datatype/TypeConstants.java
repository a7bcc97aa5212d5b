package com.taldevex.datatype;

/**
 * Constants of the value types. The numeric operators that implement it use the codes as numbers,
 * so it holds none.
 */
public interface TypeConstants {
}
