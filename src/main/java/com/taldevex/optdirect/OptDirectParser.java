package com.taldevex.optdirect;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parsePrimitives;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.tokenizer;

/**
 * Parses plan directives into one PlanHints object, one directive after another, until the closing
 * token.
 */
public class OptDirectParser extends parsePrimitives
{
	// plan hints //
	private PlanHints directives = new PlanHints();

	public void parseCommand()
	{
	}

	/**
	 * Parses all directives up to the closing token.  Directives are
	 * parsed serially, one after another.
	 */
	public PlanHints parseDirectives()
	{
		boolean		parseloop = true;
		// The loop ends only when the END token is accepted. A bad directive drops only its own text
		// and parsing goes on with the next one.
		while (parseloop)
		{
			try
			{
				if (acceptToken(tokenizer.END))
				{
					parseloop = false;
				}
				else if (acceptToken(85))
				{
					parseColumnItem();
				}
				else if (acceptToken(97))
				{
					parseNamedItem();
				}
				else if (acceptToken(308))
				{
					parseOrderList();
				}
				else if (acceptToken(309))
				{
					parseGroupList(0);
				}
				else if (acceptToken(312))
				{
					parseFlag(1);
				}
				else if (acceptToken(311))
				{
					parseFlag(0);
				}
				else
				{
					unexpectedToken();
				}
			}
			catch (dbexcpException e)
			{
				// on a parse error skip the offending text and go on //
				skipNonWhiteSpace();
				continue;
			}
		}

		// if no hints to be processed, then falls through null //
		if (directives.hasEntries())
		{
			return directives;
		}
		return null;
	}

	private void parseColumnItem() throws dbexcpException
	{
		// single column name in a list //
		expectToken(tokenizer.LEFT_PAREN);
		parseToken consumeToken = nextToken();
		expectToken(tokenizer.RIGHT_PAREN);
		TokenBinding	target = new TokenBinding(consumeToken);
		directives.addTokenBinding(target);
	}

	private void parseNamedItem() throws dbexcpException
	{
		// column name, optionally followed by a member name //
		expectToken(tokenizer.LEFT_PAREN);
		parseToken consumeToken = nextToken();
		NamedBinding	target = new NamedBinding(consumeToken);
		if (!acceptToken(tokenizer.RIGHT_PAREN))
		{
			parseToken	namedToken = nextToken();
			expectToken(tokenizer.RIGHT_PAREN);
			target.setName(namedToken.getStringValue());
		}
		directives.addNamedBinding(target);
	}

	private void parseOrderList() throws dbexcpException
	{
		// optional list of column name and ordinal pairs //
		collxnVector	targets = new collxnVector();
		boolean	listiter;

		// Without the opening token an empty vector is still stored. PlanHints treats a non-null
		// empty ordinal list as a directive of its own.
		if (acceptToken(tokenizer.LEFT_PAREN))
		{
			listiter = true;
			while (listiter)
			{
				parseToken consumeToken = nextToken();
				// The ordinal is not range-checked here. resolveOrdinalBindings drops values
				// outside the select columns.
				int	ordinal = nextInteger();
				OrdinalBinding	target = new OrdinalBinding(consumeToken);
				target.setOrdinal(ordinal);
				targets.addElement(target);
				if (acceptToken(tokenizer.RIGHT_PAREN))
				{
					listiter = false;
				}
			}
		}
		// Each order directive replaces any earlier ordinal list rather than adding to it.
		directives.setOrdinalBindings(targets);
	}

	private void parseGroupList(int flag) throws dbexcpException
	{
		// list of column names //
		collxnVector	targets = null;
		boolean	listiter;

		expectToken(tokenizer.LEFT_PAREN);
		listiter = true;
		while (listiter)
		{
			parseToken consumeToken = nextToken();
			GroupBinding	target = new GroupBinding(consumeToken);
			target.setPosition(flag);
			if (targets == null)
			{
				targets = new collxnVector();
			}
			targets.addElement(target);
			if (acceptToken(tokenizer.RIGHT_PAREN))
			{
				listiter = false;
			}
		}
		// Each group directive replaces any earlier group list rather than adding to it.
		directives.setGroupBindings(targets);
	}

	/**
	 * Flag directives toggle, so two of them cancel out whatever their values.
	 */
	private void parseFlag(int flag) throws dbexcpException
	{
		FlagOption	target = new FlagOption(flag);
		directives.toggleFlag(target);
	}
}
