package com.taldevex.exp;

/**
 * An expression that gives a value (as opposed to a target).
 */
public abstract class ValueExpression extends Expression {
}
