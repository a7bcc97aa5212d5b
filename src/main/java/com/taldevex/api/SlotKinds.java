package com.taldevex.api;

/**
 * RowValues treats slot types 2 and 5, the values of KIND_TWO and KIND_FIVE, as stream-backed.
 */
public interface SlotKinds
{
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;
    int KIND_FOUR = 4;
    int KIND_FIVE = 5;
}
