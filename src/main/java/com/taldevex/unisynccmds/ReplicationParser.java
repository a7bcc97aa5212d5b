package com.taldevex.unisynccmds;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.DefinitionCache;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.tokenizer;
import com.taldevex.ref.TableReference;

/**
 * Parses the rest of the replication statement a sync server sends:
 * REPLICATION MODE n [START id, offset] [SKIP id, offset] [CURRENT id, offset]
 * [CHECKPOINT id, offset] [KIND k] [LABEL 'text'] [FOR table, ...] [REVERSE] [FLAGS n].
 * The words after REPLICATION are plain names, not keywords.
 */
public class ReplicationParser extends parseDDL {
    private ReplicationLogCommand command;

    public void parseCommand() throws dbexcpException {
        command = new ReplicationLogCommand();
        setCommand(command);
        command.setTargets(new collxnVector());
        if (!"MODE".equals(word()))
            throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedTokenFound, "MODE");
        command.setMode(parseIntegerLiteral());
        while (!acceptToken(tokenizer.END)) {
            if (acceptToken(tokenizer.START)) {
                command.setStartId(parseIntegerLiteral());
                expectToken(tokenizer.COMMA);
                command.setStartOffset(parseIntegerLiteral());
                continue;
            }
            String w = word();
            if (w.equals("SKIP")) {
                command.setSkipId(parseIntegerLiteral());
                expectToken(tokenizer.COMMA);
                command.setSkipOffset(parseIntegerLiteral());
            } else if (w.equals("CURRENT")) {
                command.setCurrentId(parseIntegerLiteral());
                expectToken(tokenizer.COMMA);
                command.setCurrentOffset(parseIntegerLiteral());
            } else if (w.equals("CHECKPOINT")) {
                command.setCkptId(parseIntegerLiteral());
                expectToken(tokenizer.COMMA);
                command.setCkptOffset(parseIntegerLiteral());
            } else if (w.equals("KIND")) {
                command.setLogKind((byte) parseIntegerLiteral());
            } else if (w.equals("LABEL")) {
                if (currentTokenId() != tokenizer.STRING)
                    unexpectedToken();
                command.setSessionName(nextToken().getStringValue());
            } else if (w.equals("FOR")) {
                parseTargets();
            } else if (w.equals("REVERSE")) {
                command.setReverse(true);
            } else if (w.equals("FLAGS")) {
                command.setFlags(parseIntegerLiteral());
            } else {
                throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedTokenFound, w);
            }
        }
        finishCommand();
    }

    /** Takes a plain word (a name). */
    private String word() throws dbexcpException {
        if (currentTokenId() != tokenizer.IDENTIFIER)
            unexpectedToken();
        return nextToken().getStringValue();
    }

    /** The tables: each a target of the statement's list, and one of those mode 9 turns on or off. */
    private void parseTargets() throws dbexcpException {
        collxnVector targets = new collxnVector();
        do {
            TableReference table = new TableReference();
            table.setDefinition(DefinitionCache.getInstance().getTable(word()));
            targets.addElement(table);
            command.getTargetList().addTarget(table);
        } while (acceptToken(tokenizer.COMMA));
        command.setTargets(targets);
    }
}
