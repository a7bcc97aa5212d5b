/*
 * Turns a SQL string into tokens one at a time, on demand. The constructor scans the first token.
 * advance() hands back the current token and scans the next, and skipNonWhiteSpace() jumps past
 * text that could not be read. Both work through the shared pos and current fields. A word becomes
 * a keyword only if it is in the table picked at construction: SQL keywords for statements, or
 * directive words for the text inside a plan directive.
 */
package com.taldevex.parse;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Reads a SQL text one token at a time, on demand, so a parser that skips a bad part can go on
 * after it. Keyword ids are fixed by the parsers that test them; the other kinds of token have
 * ids of their own.
 */
public class tokenizer
{
    public static final int COMMIT = 35;
    public static final int ROLLBACK = 168;
    public static final int START = 182;
    public static final int TRANSACTION = 196;
    public static final int WORK = 216;
    /**
     * These ids must stay consecutive and in the same order as the words array in the static
     * block, because that loop assigns AND + i. For example, "INTEGER" is at index 16 and gets 230
     * + 16 = 246 = INTEGER_TYPE. That id is separate from INTEGER (501), the kind given to integer
     * literals.
     */
    public static final int AND = 230, BIGINT = 231, BLOB = 232, CHAR = 233, CLOB = 234, CREATE = 235,
        CURRENT_DATE = 236, CURRENT_TIME = 237, CURRENT_TIMESTAMP = 238, DATE = 239, DECIMAL = 240,
        DEFAULT = 241, DELETE = 242, FROM = 243, IDENTITY = 244, INSERT = 245, INTEGER_TYPE = 246,
        INTO = 247, KEY = 248, LIKE = 249, MOD = 250, NOT = 251, NULL = 252, NUMERIC = 253, OR = 254,
        PRIMARY = 255, SELECT = 256, SESSION_SCHEMA = 257, SESSION_USER = 258, SET = 259,
        SMALLINT = 260, TABLE = 261, TIME = 262, TIMESTAMP = 263, UPDATE = 264, VALUES = 265,
        VARCHAR = 266, WHERE = 267;
    public static final int REPLICATION = 670;
    public static final int IDENTIFIER = 500;
    public static final int INTEGER = 501;
    public static final int STRING = 502;
    public static final int NUMBER = 503;
    public static final int STAR = 504;
    public static final int COMMA = 505;
    public static final int PLUS = 506;
    public static final int MINUS = 507;
    public static final int END = 508;
    public static final int LEFT_PAREN = 514;
    public static final int RIGHT_PAREN = 526;
    public static final int EQUALS = 515, LESS = 516, LESS_EQUAL = 517, GREATER = 518, GREATER_EQUAL = 519,
        NOT_EQUAL = 520, PARAMETER = 521;
    /**
     * These must also stay consecutive, since routineWords is numbered CALL + i.
     */
    public static final int CALL = 640, EXTERNAL = 641, FUNCTION = 642, PROCEDURE = 643, RETURNS = 644;
    public static final int LEFT = 600, OUTER = 601, JOIN = 602, ON = 603, DOT = 604, DIRECTIVES = 605;

    /**
     * Both tables are static and shared by every instance. They are filled once in the static
     * block and only read after that.
     */
    private static final collxnHashtable directiveWords = new collxnHashtable();

    private static final collxnHashtable keywords = new collxnHashtable();

    static {
        keyword("COMMIT", COMMIT);
        keyword("COMMITTED", 36);
        keyword("DIAGNOSTICS", 61);
        keyword("ISOLATION", 107);
        keyword("LEVEL", 113);
        keyword("ONLY", 135);
        keyword("READ", 152);
        keyword("REPEATABLE", 160);
        keyword("ROLLBACK", ROLLBACK);
        keyword("SERIALIZABLE", 175);
        keyword("SIZE", 178);
        keyword("START", START);
        keyword("TRANSACTION", TRANSACTION);
        keyword("UNCOMMITTED", 201);
        keyword("WORK", WORK);
        keyword("WRITE", 218);
        String[] words = {"AND", "BIGINT", "BLOB", "CHAR", "CLOB", "CREATE", "CURRENT_DATE", "CURRENT_TIME",
            "CURRENT_TIMESTAMP", "DATE", "DECIMAL", "DEFAULT", "DELETE", "FROM", "IDENTITY", "INSERT", "INTEGER",
            "INTO", "KEY", "LIKE", "MOD", "NOT", "NULL", "NUMERIC", "OR", "PRIMARY", "SELECT", "SESSION_SCHEMA",
            "SESSION_USER", "SET", "SMALLINT", "TABLE", "TIME", "TIMESTAMP", "UPDATE", "VALUES", "VARCHAR", "WHERE"};
        for (int i = 0; i < words.length; i++)
            keyword(words[i], AND + i);
        // These aliases share the id of the main word, so a parser cannot tell INT from INTEGER by
        // id, although the token's text still holds the alias.
        keyword("INT", INTEGER_TYPE);
        keyword("CHARACTER", CHAR);
        keyword("DEC", DECIMAL);
        keyword("REPLICATION", REPLICATION);
        String[] routineWords = {"CALL", "EXTERNAL", "FUNCTION", "PROCEDURE", "RETURNS"};
        for (int i = 0; i < routineWords.length; i++)
            keyword(routineWords[i], CALL + i);
        keyword("LEFT", LEFT);
        keyword("OUTER", OUTER);
        keyword("JOIN", JOIN);
        keyword("ON", ON);
        // the words of plan directives, known only inside a directive text
        String[] directives = {"COLUMN", "MEMBER", "ORDINAL", "GROUP", "DISABLE", "ENABLE"};
        // This array runs parallel to directives and must have the same length, or the static
        // block fails and the class cannot load. The directive words are not in keywords, so in
        // plain SQL text they come out as IDENTIFIER tokens.
        int[] ids = {85, 97, 308, 309, 311, 312};
        for (int i = 0; i < directives.length; i++)
            directiveWords.put(directives[i], Integer.valueOf(ids[i]));
    }

    private static void keyword(String word, int id) {
        keywords.put(word, Integer.valueOf(id));
    }

    private final String text;
    private final collxnHashtable words;
    /**
     * pos is the index of the next unread character, just past the current token. After a failed
     * scan it sits on the first character that could not be read.
     */
    private int pos;
    /** The next token; null after a scan failed at pos. */
    private parseToken current;

    public tokenizer(String text) throws dbexcpException {
        this(text, false);
    }

    /** A tokenizer of SQL text, or of the text of plan directives (their words). */
    public tokenizer(String text, boolean directives) throws dbexcpException {
        this.text = text;
        this.words = directives ? directiveWords : keywords;
        // The first scan happens here, so current() is valid right away, and unreadable text at
        // the start makes the constructor throw.
        current = scan();
    }

    public parseToken current() {
        return current;
    }

    /**
     * Returns the current token and reads the next one.
     */
    public parseToken advance() throws dbexcpException {
        parseToken token = current;
        // current is cleared before scanning, so if scan throws, current stays null.
        // skipNonWhiteSpace then starts from the bad character at pos rather than from the old
        // token.
        current = null;
        current = scan();
        return token;
    }

    /**
     * Drops the text from the current token (or the character that could not be read) to the
     * next white space, and reads on from there.
     */
    public void skipNonWhiteSpace() {
        // Rewinding to the token's start drops the whole token, not just the text after it.
        if (current != null)
            pos = current.getStart();
        // Each pass skips one run of non-white-space and tries again, so the loop always makes
        // progress. It ends at the latest when scan returns END at the end of the text. For
        // example, in "SELECT @x, y" the run "@x," is dropped, the comma included, and the next
        // token is Y.
        while (true) {
            while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)))
                pos++;
            try {
                current = scan();
                return;
            } catch (dbexcpException e) {
                // scan stopped at a character it cannot read: skip that text too
            }
        }
    }

    private parseToken scan() throws dbexcpException {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
        int start = pos;
        // Once the text is used up, every later scan returns another END token.
        if (pos >= text.length())
            return new parseToken(END, "", start);
        char c = text.charAt(pos);
        if (Character.isLetter(c)) {
            // A word starts with a letter and continues with letters, digits or underscores.
            // Upper-casing makes keyword lookup case-insensitive, so "select" gets id 256.
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
                pos++;
            String word = text.substring(start, pos).toUpperCase();
            Integer id = (Integer) words.get(word);
            return new parseToken(id == null ? IDENTIFIER : id.intValue(), word, start);
        }
        // "12" gives INTEGER. ".5" takes no digits in the first loop, then enters the fraction
        // branch and gives NUMBER ".5". "1.5e-3" gives NUMBER too.
        if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
            while (pos < text.length() && Character.isDigit(text.charAt(pos)))
                pos++;
            // "12abc" stops at 'a' and yields INTEGER "12", and the next scan reads ABC.
            if (pos == text.length() || (text.charAt(pos) != '.' && Character.toUpperCase(text.charAt(pos)) != 'E'))
                return new parseToken(INTEGER, text.substring(start, pos), start);
            // a number with a fraction or an exponent
            if (text.charAt(pos) == '.')
                pos++;
            while (pos < text.length() && Character.isDigit(text.charAt(pos)))
                pos++;
            if (pos < text.length() && Character.toUpperCase(text.charAt(pos)) == 'E') {
                pos++;
                if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
                    pos++;
                while (pos < text.length() && Character.isDigit(text.charAt(pos)))
                    pos++;
            }
            return new parseToken(NUMBER, text.substring(start, pos), start);
        }
        if (c == '\'' || c == '"')
            return quoted(c, start);
        // plan directives: /*+ text */, the token's value being the text
        if (text.startsWith("/*+", pos)) {
            int end = text.indexOf("*/", pos + 3);
            if (end < 0)
                throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedCharacterFound, "/*+");
            pos = end + 2;
            return new parseToken(DIRECTIVES, text.substring(start + 3, end), start);
        }
        switch (c) {
        case ',':
            pos++;
            return new parseToken(COMMA, ",", start);
        // A dot followed by a digit has already been read as a number, so this case only gets a
        // dot before anything else, as in "t.x".
        case '.':
            pos++;
            return new parseToken(DOT, ".", start);
        case '(':
            pos++;
            return new parseToken(LEFT_PAREN, "(", start);
        case ')':
            pos++;
            return new parseToken(RIGHT_PAREN, ")", start);
        case '*':
            pos++;
            return new parseToken(STAR, "*", start);
        case '+':
            pos++;
            return new parseToken(PLUS, "+", start);
        case '-':
            pos++;
            return new parseToken(MINUS, "-", start);
        case '?':
            pos++;
            return new parseToken(PARAMETER, "?", start);
        case '=':
            pos++;
            return new parseToken(EQUALS, "=", start);
        // One character of lookahead picks "<=", "<>" or plain "<".
        case '<':
            pos++;
            if (pos < text.length() && text.charAt(pos) == '=') {
                pos++;
                return new parseToken(LESS_EQUAL, "<=", start);
            }
            if (pos < text.length() && text.charAt(pos) == '>') {
                pos++;
                return new parseToken(NOT_EQUAL, "<>", start);
            }
            return new parseToken(LESS, "<", start);
        case '>':
            pos++;
            if (pos < text.length() && text.charAt(pos) == '=') {
                pos++;
                return new parseToken(GREATER_EQUAL, ">=", start);
            }
            return new parseToken(GREATER, ">", start);
        // "COMMIT;" gives COMMIT then END with value ";". In "COMMIT; ROLLBACK" text follows the
        // semicolon, so this case falls out of the switch to the error below, with pos left on the
        // ';'.
        case ';':
            // a closing semicolon ends the statement
            if (text.substring(pos + 1).trim().length() == 0) {
                pos = text.length();
                return new parseToken(END, ";", start);
            }
        }
        // pos is not advanced, so skipNonWhiteSpace can drop this character.
        throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedCharacterFound, String.valueOf(c));
    }

    /**
     * A string literal in single quotes or a delimited identifier in double quotes; a doubled
     * quote stands for one.
     */
    private parseToken quoted(char quote, int start) throws dbexcpException {
        StringBuffer value = new StringBuffer();
        int i = start + 1;
        while (true) {
            // Each pass finds the next quote and keeps the text before it. If the character after
            // it is the same quote, the pair stands for one quote and the search goes on. For
            // example, 'it''s' keeps "it", adds one quote, then keeps "s", giving it's.
            int end = text.indexOf(quote, i);
            if (end < 0)
                throw new dbexcpException(quote == '\'' ? dbexcpConstants.dbexcpMissingEndingSingleQuote : dbexcpConstants.dbexcpMissingEndingDoubleQuote);
            value.append(text, i, end);
            if (end + 1 < text.length() && text.charAt(end + 1) == quote) {
                value.append(quote);
                i = end + 2;
            } else {
                pos = end + 1;
                // A double-quoted identifier keeps its case and is not looked up as a keyword, so
                // "select" in double quotes is an IDENTIFIER with the text select.
                return new parseToken(quote == '\'' ? STRING : IDENTIFIER, value.toString(), start);
            }
        }
    }
}
