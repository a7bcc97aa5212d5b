package com.taldevex.transxnddl;

import com.taldevex.def.DdlDefinition;
import com.taldevex.parse.parseInterface;

/**
 * Makes the parser and the definition of one kind of statement.
 */
public interface DdlFactoryInterface
{
    DdlDefinition createDefinition();

    parseInterface getParser();
}
