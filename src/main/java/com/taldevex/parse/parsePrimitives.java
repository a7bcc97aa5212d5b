package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The steps every parser takes over a tokenizer: test, take or demand the current token.
 */
public abstract class parsePrimitives
{
    private tokenizer tokens;

    public void setTokenizer(tokenizer tokens) {
        this.tokens = tokens;
    }

    public int currentTokenId() {
        return tokens.current().getId();
    }

    /**
     * Takes the current token when it has this id.
     */
    public boolean acceptToken(int id) throws dbexcpException {
        if (currentTokenId() != id)
            return false;
        tokens.advance();
        return true;
    }

    public void expectToken(int id) throws dbexcpException {
        if (!acceptToken(id))
            unexpectedToken();
    }

    /**
     * Takes the current token, whatever it is, short of the end of the statement.
     */
    public parseToken nextToken() throws dbexcpException {
        if (currentTokenId() == tokenizer.END)
            unexpectedToken();
        return tokens.advance();
    }

    public int nextInteger() throws dbexcpException {
        if (currentTokenId() != tokenizer.INTEGER)
            unexpectedToken();
        String digits = tokens.advance().getStringValue();
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedTokenFound, digits);
        }
    }

    /**
     * Error 10005 naming the current token.
     */
    public void unexpectedToken() throws dbexcpException {
        throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedTokenFound, tokens.current().getStringValue());
    }

    public void skipNonWhiteSpace() {
        tokens.skipNonWhiteSpace();
    }
}
