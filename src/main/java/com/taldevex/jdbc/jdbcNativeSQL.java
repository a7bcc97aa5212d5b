package com.taldevex.jdbc;

/**
 * Turns the JDBC escape blocks of a SQL text into the engine's SQL: {d '...'}, {t '...'} and
 * {ts '...'} become DATE, TIME and TIMESTAMP literals; {fn ...}, {oj ...} and {call ...} give
 * their contents; {escape '...'} becomes ESCAPE '...'. Text inside quotes is left as it is.
 */
public class jdbcNativeSQL
{
    private static final String[] KEYWORDS = { "d", "t", "ts", "fn", "oj", "call", "escape" };
    private static final String[] REPLACEMENTS = { "DATE", "TIME", "TIMESTAMP", "", "", "call", "ESCAPE" };

    public static String substituteBlock(String sql) {
        StringBuffer out = new StringBuffer(sql.length());
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"') {
                int end = sql.indexOf(c, i + 1);
                end = end < 0 ? sql.length() : end + 1;
                out.append(sql, i, end);
                i = end;
            } else if (c == '{') {
                int start = i + 1;
                while (start < sql.length() && Character.isWhitespace(sql.charAt(start)))
                    start++;
                int end = start;
                while (end < sql.length() && Character.isLetter(sql.charAt(end)))
                    end++;
                String word = sql.substring(start, end);
                i = start;
                for (int k = 0; k < KEYWORDS.length; k++) {
                    if (KEYWORDS[k].equalsIgnoreCase(word)) {
                        out.append(REPLACEMENTS[k]);
                        i = end;
                        break;
                    }
                }
            } else {
                if (c != '}')
                    out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
