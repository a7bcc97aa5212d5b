/*
 * Lets a caller obtain the query expression that an object supplies.
 */
package com.taldevex.optmzr;

import com.taldevex.qexp.QueryExpression;

public interface ExpressionSource
{
	public QueryExpression getExpression();
}
