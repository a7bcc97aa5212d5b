package com.taldevex.command;

/**
 * The conditions a join step searches its rows by.
 */
public class SearchKey extends ConditionList {
}
