/*
 * Holds a named directive: its column token, an optional member name, the resolved column and the
 * matching type member.
 */
package com.taldevex.optdirect;

import com.taldevex.def.TypeMember;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.ColumnRef;

public class NamedBinding extends OptItem
{
	private parseToken			token;
	private ColumnRef				column; // initially null
	/**
	 * Null when only the column token was given; resolution then accepts the column type's first
	 * member and leaves member unset, dropping the binding only if the type has no members.
	 */
	private String	        name;
	private TypeMember	member; // member matching the name, for the resolved column

	public NamedBinding(parseToken source)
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

	public String getName()
	{
		return name;
	}

	public TypeMember getMember()
	{
		return member;
	}

	public void setToken(parseToken source)
	{
		token = source;
	}

	public void setColumn(ColumnRef source)
	{
		column = source;
	}

	public void setName(String source)
	{
		name = source;
	}

	public void setMember(TypeMember source)
	{
		member = source;
	}
}
