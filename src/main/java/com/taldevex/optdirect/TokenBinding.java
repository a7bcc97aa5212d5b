/*
 * Holds the column token from a single-column directive and, after resolution, its column;
 * findTokenBinding matches bindings by comparing that column by identity.
 */
package com.taldevex.optdirect;

import com.taldevex.parse.parseToken;
import com.taldevex.ref.ColumnRef;

public class TokenBinding extends OptItem
{
	private parseToken			token;
	private ColumnRef				column;	// initially null

	public TokenBinding(parseToken source)
	{
		token = source;
	}

	public parseToken getToken()
	{
		return token;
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
}
