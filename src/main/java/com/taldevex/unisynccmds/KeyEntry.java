package com.taldevex.unisynccmds;

import com.taldevex.collxn.collxnVector;
import com.taldevex.sort.sortISortable;

/**
 * The primary key of a changed row: its table, its key values and their JDBC types. Two are
 * equal when table and values are; they order by table, then by the values' text.
 */
class KeyEntry implements sortISortable {
    private final int tableId;
    private final collxnVector keys;

    KeyEntry(int tableId, collxnVector keys, int[] types) {
        this.tableId = tableId;
        this.keys = keys;
    }

    private String text() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            Object k = keys.elementAt(i);
            sb.append(k instanceof byte[] ? java.util.Arrays.toString((byte[]) k) : String.valueOf(k)).append('\u0000');
        }
        return sb.toString();
    }

    public int compareTo(Object other) {
        KeyEntry o = (KeyEntry) other;
        return tableId != o.tableId ? Integer.compare(tableId, o.tableId) : text().compareTo(o.text());
    }

    public boolean equals(Object other) {
        return other instanceof KeyEntry && compareTo(other) == 0;
    }

    public int hashCode() {
        return tableId * 31 + text().hashCode();
    }
}
