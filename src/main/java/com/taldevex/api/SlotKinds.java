package com.taldevex.api;

/**
 * RowValues treats slot types 2 and 5, the values of KIND_BINARY_STREAM and
 * KIND_CHARACTER_STREAM, as stream-backed.
 */
public interface SlotKinds
{
    int KIND_OBJECT = 1;
    int KIND_BINARY_STREAM = 2;
    int KIND_NULL = 3;
    int KIND_FOUR = 4;
    int KIND_CHARACTER_STREAM = 5;
}
