package com.taldevex.optdirect;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.ColumnType;
import com.taldevex.def.TypeMember;
import com.taldevex.def.ColumnScope;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.QueryExpression;
import com.taldevex.qexp.TableList;
import com.taldevex.qexp.PathInfo;
import com.taldevex.qexp.QueryNode;
import com.taldevex.ref.ColumnRef;

/**
 * Collects parsed plan directives, resolves them against the columns of a query expression, and
 * merges hint sets from nested queries.
 */
public class PlanHints
{

	// plan hints //
	private collxnVector		tokenBindings;		//<TokenBinding>//
	private collxnVector		namedBindings;		//<NamedBinding>//
	private collxnVector		ordinalBindings;	//<OrdinalBinding>//
	private collxnVector		groupBindings;		//<GroupBinding>//
	private FlagOption 			flag;				//<FlagOption>//
	// bound columns by token //
	private collxnHashtable		resolvedByToken;

	public PlanHints()
	{
		tokenBindings = null;
		namedBindings = null;
		ordinalBindings = null;
		groupBindings = null;
		flag = null;
		resolvedByToken = null;
	}

	// ---------------- //
	// plan hint 		//
	// resolution info	//
	// ---------------- //

	public boolean hasEntries()
	{
		// An ordinal list counts even when it is empty, because an empty list asks for ordinal
		// fixup. The other lists need at least one element.
		if (((tokenBindings != null) && (tokenBindings.size() > 0))	||
			((namedBindings != null) && (namedBindings.size() > 0))	||
			(ordinalBindings != null) || ((groupBindings != null) &&
			(groupBindings.size() > 0)) || (flag != null))
		{
			return true;
		}
		return false;
	}

	/**
	 * Bindings are matched by reference identity of the resolved column, so only a binding already
	 * resolved to this exact ColumnRef is found.
	 */
	public TokenBinding findTokenBinding(ColumnRef column)
	{
		if (tokenBindings != null)
		{
			for (int i = 0; i < tokenBindings.size(); i++)
			{
				TokenBinding	target = (TokenBinding)tokenBindings.elementAt(i);
				if (target.getColumn() == column)
				{
					return target;
				}
			}
		}
		return null;
	}

	public collxnVector getTokenBindings()
	{
		return tokenBindings;
	}

	public NamedBinding	findNamedBinding(ColumnRef column)
	{
		if (namedBindings != null)
		{
			for (int i = 0; i < namedBindings.size(); i++)
			{
				NamedBinding	target = (NamedBinding)namedBindings.elementAt(i);
				if (target.getColumn() == column)
				{
					return target;
				}
			}
		}
		return null;
	}

	public collxnVector getNamedBindings()
	{
		return namedBindings;
	}

	public OrdinalBinding	findOrdinalBinding(ColumnRef column)
	{
		if (ordinalBindings != null)
		{
			for (int i = 0; i < ordinalBindings.size(); i++)
			{
				OrdinalBinding	target = (OrdinalBinding)ordinalBindings.elementAt(i);
				if (target.getColumn() == column)
				{
					return target;
				}
			}
		}
		return null;
	}

	public collxnVector getOrdinalBindings()
	{
		return ordinalBindings;
	}

	/**
	 * A null list means no order directive was given. An empty list means the directive was given
	 * without columns.
	 */
	public boolean isOrdinalListEmpty()
	{
		if ((ordinalBindings != null) && (ordinalBindings.size() == 0))
		{
			return true;
		}
		return false;
	}

	public boolean hasOrdinalBindings()
	{
		if ((ordinalBindings != null) && (ordinalBindings.size() > 0))
		{
			return true;
		}
		return false;
	}

	public GroupBinding findGroupBinding(ColumnRef column)
	{
		if (groupBindings != null)
		{
			for (int i = 0; i < groupBindings.size(); i++)
			{
				GroupBinding	target = (GroupBinding)groupBindings.elementAt(i);
				if (target.getColumn() == column)
				{
					return target;
				}
			}
		}
		return null;
	}

	public collxnVector getGroupBindings()
	{
		return groupBindings;
	}

	public FlagOption getFlag()
	{
		return flag;
	}

	/**
	 * A second call clears the flag whatever its argument.
	 */
	public void toggleFlag(FlagOption	source)
	{
		if (flag == null)
		{
			flag = source;
		}
		else
		{
			flag = null;
		}
	}

	// -------------------- //
	// directive resolution //
	// -------------------- //

	public void resolveBindings(DdlContext	ctx) throws dbexcpException
	{
		// Token and named bindings share one table, so a token bound by either kind conflicts with
		// the other kind. The clears below keep group and ordinal checks within their own kind.
		resolvedByToken = new collxnHashtable();

		QueryExpression	query = ctx.getQueryExpression();
		ColumnScope		columns = query.getColumnScope();
		// Token bindings resolve first, so a named binding that repeats an already bound token is
		// the one found in conflict.
		resolveTokenBindings(columns);
		resolveNamedBindings(columns);

		resolvedByToken.clear();
		resolveGroupBindings(columns);

		resolvedByToken.clear();
		resolveOrdinalBindings(query);

		// The flag is checked last and does not depend on the binding results.
		invalidateFlag(ctx);
	}

	public void resolveTokenBindings(ColumnScope columns)	throws dbexcpException
	{
		// run analysis of tokenBindings.  For each binding, get the column to which		//
		// the binding token refers.  Also, note whether the binding is bound to any		//
		// conflicting columns.	If so, then kill the binding. Mark the bound column 	//
		// for resolution.																//

		if (tokenBindings != null)
		{
			for (int i = 0; i < tokenBindings.size(); i++)
			{
				TokenBinding	target = (TokenBinding)tokenBindings.elementAt(i);
				parseToken token = target.getToken();
				ColumnRef	column = columns.findColumn(token);
				ColumnRef	boundColumn = (ColumnRef)resolvedByToken.get(token);

				// A binding is dropped if its token names no column in scope, names a derived
				// column, or was already bound earlier in this pass.
				if ((column == null) || column.isDerived() || (boundColumn != null))
				{
					tokenBindings.removeElementAt(i);
					// keep the loop index on the next entry //
			   		i--;
					// a column already bound by this token: drop its existing binding too //
					if (boundColumn != null)
					{
						TokenBinding tokenTarget = findTokenBinding(boundColumn);
						if (tokenTarget != null)
						{
							// remove the existing binding
							int targetIndex = tokenBindings.indexOf(tokenTarget);
							tokenBindings.removeElementAt(targetIndex);
							// Example: the list is [A,B,C] and C at i=2 conflicts with A at index
							// 0. Removing C gives i=1, removing A gives i=0, and the loop then
							// stops on size 1.
							if (targetIndex <= i)
							{
								i--;
							}
						}
						else
						{
							NamedBinding namedTarget = findNamedBinding(boundColumn);
							if (namedTarget != null)
							{
								// remove the existing binding
								int targetIndex = namedBindings.indexOf(namedTarget);
								// This removal is in the other list, so i needs no adjustment.
								namedBindings.removeElementAt(targetIndex);
							}
						}
					}
				}
				else
				{
					resolvedByToken.put(token, column);
					target.setColumn(column);
				}
			}
		}
	}

	public void resolveNamedBindings(ColumnScope columns)	throws dbexcpException
	{
		// run analysis of namedBindings.  For each binding, get the column to which	//
		// the binding token refers.  Also, note whether the binding is bound to any	//
		// conflicting columns.	If so, then kill the binding. 							//
		// Next validate the name is a member reference name.  If not, kill the binding.//
		// Mark the bound column as resolution.											//

		TypeMember	namedmember= null;
		String		membername = null;

		if (namedBindings != null)
		{
			for (int i = 0; i < namedBindings.size(); i++)
			{
				NamedBinding	target = (NamedBinding)namedBindings.elementAt(i);
				parseToken 		token = target.getToken();
				ColumnRef	column = columns.findColumn(token);
				ColumnRef	boundColumn = (ColumnRef)resolvedByToken.get(token);

				if ((column == null) || column.isDerived() ||
					(boundColumn != null))
				{
					namedBindings.removeElementAt(i);
					// keep the loop index on the next entry //
			   		i--;
					// a column already bound by this token: drop its existing binding too //
					if (boundColumn != null)
					{
						NamedBinding namedTarget = findNamedBinding(boundColumn);
						if (namedTarget != null)
						{
							// remove the existing binding
							int targetIndex = namedBindings.indexOf(namedTarget);
							namedBindings.removeElementAt(targetIndex);
							if (targetIndex <= i)
							{
								i--;
							}
						}
						else
						{
							TokenBinding tokenTarget = findTokenBinding(boundColumn);
							if (tokenTarget != null)
							{
								// remove the existing binding
								int targetIndex = tokenBindings.indexOf(tokenTarget);
								// This removal is in the other list, so i needs no adjustment.
								tokenBindings.removeElementAt(targetIndex);
							}
						}
					}
				}
				else
				{
					resolvedByToken.put(token, column);
					target.setColumn(column);
					membername = target.getName();
					ColumnType 	columnType = column.getType();
					// When the type has a base type, the binding is kept with no member check and
					// its member stays null.
					if (columnType.getBaseType() == null)
					{
						// validate member names only when there is no base type //
						namedmember = null;
						collxnIEnumerator collxn = columnType.getMembers();
						while (collxn.hasMoreElements())
						{
							namedmember = (TypeMember)collxn.nextElement();
							// A binding without a name accepts the first member, so it survives
							// whenever the type has at least one member.
							if ((membername == null) || (namedmember.getIdentifier().getName().equals(membername)))
							{
								break;
							}
							namedmember = null;
						}
						if (namedmember != null)
						{
							// name maps to member //
							if (membername != null)
							{
								target.setMember(namedmember);
							}
						}
						else
						{
							// The token stays recorded in resolvedByToken, so a later binding with
							// the same token is still treated as a conflict.
							namedBindings.removeElementAt(i);
							// keep the loop index on the next entry //
					   		i--;
						}
					}
				}
			}
		}
	}

	public void resolveGroupBindings(ColumnScope	columns)
	{
		// run analysis of groupBindings.  For each binding, get the column to 		//
		// which the binding token refers.  Also, note whether the binding is bound //
		// to any conflicting columns.	If so, then kill the binding. 			//
 		// Mark the bound column as resolution.										//
		if (groupBindings != null)
		{
			for (int i = 0; i < groupBindings.size(); i++)
			{
				GroupBinding	target = (GroupBinding)groupBindings.elementAt(i);
				parseToken 		token = target.getToken();
				ColumnRef	column = columns.findColumn(token);
				ColumnRef	boundColumn = (ColumnRef)resolvedByToken.get(token);

				// Unlike token and named bindings, group bindings may name derived columns.
				if ((column == null) || (boundColumn != null))
				{
					groupBindings.removeElementAt(i);
					// keep the loop index on the next entry //
			   		i--;
					if (boundColumn != null)
					{
						GroupBinding tokenTarget = findGroupBinding(boundColumn);
						if (tokenTarget != null)
						{
							// remove the existing binding
							int targetIndex = groupBindings.indexOf(tokenTarget);
							groupBindings.removeElementAt(targetIndex);
							if (targetIndex <= i)
							{
								i--;
							}
						}
					}
				}
				else
				{
					resolvedByToken.put(token, column);
					target.setColumn(column);
				}
			}
		}
	}

	// For each ordinal binding, bind the column and set its ordinal position,	//
	// provided the ordinal lies within the select columns.  Otherwise, kill	//
	// the ordinal binding.  An empty ordinal list turns on ordinal fixup		//
	// unless an enclosing parameter is found.									//
	public void resolveOrdinalBindings(QueryExpression		query) throws	dbexcpException
	{
		int			ordinal = 0;

		if (ordinalBindings != null)
		{
			if (ordinalBindings.size() > 0)
			{
				for (int i = 0; i < ordinalBindings.size(); i++)
				{
					OrdinalBinding target = (OrdinalBinding)ordinalBindings.elementAt(i);
					ordinal = target.getOrdinal();
					parseToken token = target.getToken();
					ColumnRef column = (query.getColumnScope().findColumn(token));
					ColumnRef	boundColumn =  (ColumnRef)resolvedByToken.get(token);

					// With 3 select columns, ordinals 1 to 3 are kept and 0 or 4 drop the binding.
					if ((column == null) || (boundColumn != null) ||
						((ordinal < 1) || (ordinal > query.getSelectColumns().size())))
					{
						ordinalBindings.removeElementAt(i);
						// keep the loop index on the next entry //
						i--;
						if (boundColumn != null)
						{
							OrdinalBinding tokenTarget = findOrdinalBinding(boundColumn);
							if (tokenTarget != null)
							{
								// remove the existing binding
								int targetIndex = ordinalBindings.indexOf(tokenTarget);
								ordinalBindings.removeElementAt(targetIndex);
								if (targetIndex <= i)
								{
									i--;
								}
							}
						}
					}
					else
					{
						resolvedByToken.put(token, column);
						target.setColumn(column);
						// The ordinal is written onto the shared ColumnRef itself, not only onto
						// the binding.
						column.setOrdinalPosition(ordinal);
					}
				}
			}
			else
			{
				// An empty list turns on fixup unless a parameter node is present. In that case
				// the directive is discarded, and hasEntries stops counting it.
				boolean	fixupResolved = true;
				// empty ordinal statement
				// search for an enclosing parameter //
				collxnIEnumerator	branches = query.getNodes();
				while (branches.hasMoreElements())
				{
					QueryNode	mark = (QueryNode)branches.nextElement();
					if (mark.isParameter())
					{
						// found enclosing parameter ref, turn off resolution //
						ordinalBindings = null;
						fixupResolved	= false;
						break;
					}
				}
				if (fixupResolved)
				{
					query.setOrdinalFixup(true);
				}
				return;
			}
		}

	}

	/**
	 * Only an enabled flag can be dropped here. Table 0 is read before any of the checks.
	 */
	public void invalidateFlag(DdlContext ctx) throws dbexcpException
	{
		if ((flag != null) && (flag.isEnabled()))
		{
			QueryExpression query = ctx.getQueryExpression();
			TableList		reflist = query.getTableList();
			PathInfo		firstpartition = reflist.getTable(0).getPath();
			int		commandid = ctx.getCommand().getCommandId();
			ColumnScope basebucket = query.getColumnScope().getOuterScope();

			// the flag is dropped for these command ids //
			boolean	killflag = false;
			if ((commandid == 3) ||
				(commandid == 2) ||
				(commandid == 4))
			{
				killflag = true;
			}

			// invalid via basebucket //
			else if (basebucket != null)
			{
				killflag = true;
			}

			// invalidated via table count&refpath //
			else if ((reflist.getTableCount() > 1) &&
					 (reflist.hasRefPath() || ((firstpartition != null) && (firstpartition.getEntries().size() > 0))))
			{
				killflag = true;
			}
			if (killflag)
			{
				flag = null;
			}
		}
	}

	/**
	 * For each kind, a null list here takes the other list as the same vector object. A binding
	 * here on the column is dropped when cleanleref has several select columns; otherwise it is
	 * rebound to the single column and the other bindings are not added.
	 */
	public void mergeBindings(PlanHints otherhints, ColumnRef	column, int	position, QueryExpression	cloneleref, QueryExpression	cleanleref)	throws dbexcpException
	{
		boolean processhints;
		TokenBinding	foundMatch;

		processhints = true;

		if (tokenBindings == null)
		{
			if (otherhints != null)
			{
				tokenBindings = otherhints.getTokenBindings();
			}
		}
		else
		{
			foundMatch = findTokenBinding(column);
			if (foundMatch != null)
			{
				if (cleanleref.getSelectColumns().size()>1)
				{
					// conflicting binding, drop it //
					tokenBindings.removeElement(foundMatch);
				}
				else
				{
					foundMatch.setColumn((ColumnRef)cleanleref.getSelectColumns().elementAt(0));
					processhints = false;
				}
			}
			if (processhints && (otherhints !=null))
			{
				// overlay secondary bindings not referenced in outer args //
				collxnVector otherToken = otherhints.getTokenBindings();
				if (otherToken != null)
				{
					tokenBindings.addElements(otherToken);
				}
			}
		}

		// processhints carries over from the token step. After a token rebind, named handling
		// takes the else branch and adds nothing from otherhints.
		if (processhints  && (namedBindings == null))
		{
			if (otherhints != null)
			{
				namedBindings = otherhints.getNamedBindings();
			}
		}
		else
		{
			NamedBinding	namedMatch = findNamedBinding(column);
			if (namedMatch != null)
			{
				if (cleanleref.getSelectColumns().size() <= 1)
				{
					// rebind to the single column and check its member name //
					ColumnRef	selectColumn = ((ColumnRef)cleanleref.getSelectColumns().elementAt(0));
					namedMatch.setColumn(selectColumn);

					String namedname = namedMatch.getName();
					ColumnType columnType = selectColumn.getType();
					TypeMember namedmember = null;
					collxnIEnumerator collxn = columnType.getMembers();
					while (collxn.hasMoreElements())
					{
						namedmember = (TypeMember)collxn.nextElement();
						if ((namedname == null) || (namedmember.getIdentifier().getName().equals(namedname)))
						{
							break;
						}
						namedmember = null;
					}
					if (namedmember == null)
					{
						namedBindings.removeElement(namedMatch);
					}
					else	// FOUND IT //
					{
						if (namedname != null)
						{
							namedMatch.setMember(namedmember);
						}
						processhints = false;

						// a named binding supersedes a token binding on the same column //
						TokenBinding	tokenMatch = findTokenBinding(selectColumn);
						// findTokenBinding compares column identity, so only a token binding
						// already rebound to selectColumn is removed.
						if (tokenMatch != null)
						{
							tokenBindings.removeElement(tokenMatch);
						}
					}
				}
				else
				{
					// conflicting binding, drop it //
					namedBindings.removeElement(namedMatch);
				}
			}
			if (processhints && (otherhints != null))
			{
				// overlay secondary bindings not referenced in outer args //
				collxnVector clonedbindings = otherhints.getNamedBindings();

				if (clonedbindings != null)
				{
					namedBindings.addElements(clonedbindings);
				}
			}
		}

		// Reset so the group step does not depend on the token and named outcome.
		processhints = true;

		GroupBinding	groupMatch;
		if (groupBindings == null)
		{
			if (otherhints != null)
			{
				groupBindings = otherhints.getGroupBindings();
			}
		}
		else
		{
			groupMatch = findGroupBinding(column);
			if (groupMatch != null)
			{
				if (cleanleref.getSelectColumns().size() > 1)
				{
					// conflicting binding, drop it //
					groupBindings.removeElement(groupMatch);
				}
				else
				{
					processhints = false;
					groupMatch.setColumn((ColumnRef)cleanleref.getSelectColumns().elementAt(0));
				}
			}
			if (processhints && (otherhints != null))
			{
				// overlay secondary bindings not referenced in outer args //
				collxnVector clonedbindings = otherhints.getGroupBindings();

				if (clonedbindings != null)
				{
					groupBindings.addElements(clonedbindings);
				}
			}
		}

		OrdinalBinding	ordinalMatch;
		if (otherhints != null)
		{
			collxnVector otherbindings = otherhints.getOrdinalBindings();
			if (otherbindings != null)
			{
				// The ordinal list is taken only for position 1 when none exists here. The fixup
				// setting is copied with it so an empty list keeps its meaning.
				if ((position == 1) && (ordinalBindings == null))
				{
					ordinalBindings = otherbindings;
					cloneleref.setOrdinalFixup(cleanleref.isOrdinalFixup());
				}
			}
		}
		ordinalMatch = findOrdinalBinding(column);
		if (ordinalMatch != null)
		{
			if (cleanleref.getSelectColumns().size() > 1)
			{
				// conflicting binding, drop it //
				ordinalBindings.removeElement(ordinalMatch);
			}
			else
			{
				ordinalMatch.setColumn((ColumnRef)cleanleref.getSelectColumns().elementAt(0));
			}
		}

		if (otherhints != null)
		{
			FlagOption immediateflag = otherhints.getFlag();
			// The flag is taken only for position 1 and only when this set has none.
			if ((immediateflag != null) && (position == 1) &&
				(flag == null))
			{
				flag = immediateflag;
			}
		}
	}

	// -------------------- //
	// setup APIS			//
	// -------------------- //

	void addTokenBinding(TokenBinding target)
	{
		if (tokenBindings == null)
		{
			tokenBindings = new collxnVector();
		}
		tokenBindings.addElement(target);
	}

	void addNamedBinding(NamedBinding target)
	{
		if (namedBindings == null)
		{
			namedBindings = new collxnVector();
		}
		namedBindings.addElement(target);
	}

	void addOrdinalBinding(OrdinalBinding target)
	{
		if (ordinalBindings == null)
		{
			ordinalBindings = new collxnVector();
		}
		ordinalBindings.addElement(target);
	}

	/**
	 * Replaces any earlier list. A non-null empty vector still counts as a directive.
	 */
	void setOrdinalBindings(collxnVector source)
	{
		ordinalBindings = source;
	}

	void addGroupBinding(GroupBinding target)
	{
		if (groupBindings == null)
		{
			groupBindings = new collxnVector();
		}
		groupBindings.addElement(target);
	}

	void setGroupBindings(collxnVector source)
	{
		groupBindings = source;
	}
}
