/*
 * Records one column token from a group directive list, the position value the parser passes in,
 * and the column that resolution later finds for that token.
 */
package com.taldevex.optdirect;

import com.taldevex.parse.parseToken;
import com.taldevex.ref.ColumnRef;

public class GroupBinding extends OptItem
{
	private parseToken	token;
	private ColumnRef	column; // initially null
	/**
	 * Set from parseGroupList's argument, which is 0 at its only call.
	 */
	private int	position;

	public GroupBinding(parseToken source)
	{
		token = source;
	}

	public parseToken getToken()
	{
		return token;
	}

	public int getPosition()
	{
		return position;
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

	public void setPosition(int source)
	{
		position = source;
	}
}
