package com.taldevex.parse;

import com.taldevex.compile.DmlFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exclude.excludeList;
import com.taldevex.transxnddl.DdlEndTransxnFactory;
import com.taldevex.transxnddl.DdlFactoryBase;
import com.taldevex.transxnddl.DdlTransxnFactory;
import com.taldevex.unisynccmds.DdlReplicationFactory;

/**
 * The table of statements: a statement's first words pick its factory (transactions, then
 * CREATE TABLE, INSERT, UPDATE, DELETE, SELECT, CALL, CREATE PROCEDURE and CREATE FUNCTION, in the
 * order of parseDML's kinds, then the replication statement). excludeList knows the table by this class's name (database excludes it on
 * read-only media); then, as for words no entry starts with, the statement is error 10001.
 */
public class parseDDLfactoryEntries
{
    private static final int[][] WORDS = {
        { tokenizer.START, tokenizer.TRANSACTION },
        { tokenizer.COMMIT },
        { tokenizer.ROLLBACK },
        { tokenizer.CREATE, tokenizer.TABLE },
        { tokenizer.INSERT, tokenizer.INTO },
        { tokenizer.UPDATE },
        { tokenizer.DELETE, tokenizer.FROM },
        { tokenizer.SELECT },
        { tokenizer.CALL },
        { tokenizer.CREATE, tokenizer.PROCEDURE },
        { tokenizer.CREATE, tokenizer.FUNCTION },
        { tokenizer.REPLICATION },
    };

    private static DdlFactoryBase factory(int entry) {
        switch (entry) {
        case 0:
            return new DdlTransxnFactory();
        case 1:
            return new DdlEndTransxnFactory(true);
        case 2:
            return new DdlEndTransxnFactory(false);
        case 11:
            return new DdlReplicationFactory();
        default:
            return new DmlFactory(entry - 3);
        }
    }

    /**
     * Takes the entry's words off the tokenizer and returns its factory. Entries of one first
     * word differ in their second.
     */
    public static DdlFactoryBase lookup(tokenizer tokens) throws dbexcpException {
        parseToken first = tokens.current();
        if (!excludeList.getExcludeList().isClassExcluded("parseDDLfactoryEntries")) {
            for (int i = 0; i < WORDS.length; i++) {
                if (WORDS[i][0] != first.getId())
                    continue;
                if (tokens.current() == first)
                    tokens.advance();
                if (WORDS[i].length > 1 && tokens.current().getId() != WORDS[i][1])
                    continue;
                if (WORDS[i].length > 1)
                    tokens.advance();
                return factory(i);
            }
            if (tokens.current() != first)
                throw new dbexcpException(dbexcpConstants.dbexcpInvalidSQL, tokens.current().getStringValue());
        }
        throw new dbexcpException(dbexcpConstants.dbexcpInvalidSQL, first.getStringValue());
    }
}
