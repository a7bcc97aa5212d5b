package com.taldevex.bexp;

/**
 * Constants of the conditions.
 */
public interface BexpConstants {
}
