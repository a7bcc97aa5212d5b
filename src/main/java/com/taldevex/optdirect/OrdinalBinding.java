/*
 * Pairs a column token from an order directive with the integer read after it; resolution keeps
 * the binding only if that ordinal lies between 1 and the select column count.
 */
package com.taldevex.optdirect;

import com.taldevex.parse.parseToken;
import com.taldevex.ref.ColumnRef;

public class OrdinalBinding extends OptItem
{
	private parseToken	token;
	private ColumnRef	column; // initially null
	private int	ordinal;

	public OrdinalBinding(parseToken source)
	{
		token = source;
	}

	public parseToken getToken()
	{
		return token;
	}

	public int getOrdinal()
	{
		return ordinal;
	}

	public ColumnRef getColumn()
	{
		return column;
	}

	public void setToken(parseToken source)
	{
		token = source;
	}

	public void setColumn(ColumnRef source)
	{
		column = source;
	}

	public void setOrdinal(int source)
	{
		ordinal = source;
	}
}
