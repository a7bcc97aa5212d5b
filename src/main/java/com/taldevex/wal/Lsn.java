package com.taldevex.wal;

/**
 * A place in the log: the log file id and the offset of an entry in it.
 */
public class Lsn {
    private final int id;
    private final int offset;

    public Lsn(int id, int offset) {
        this.id = id;
        this.offset = offset;
    }

    public int getId() {
        return id;
    }

    public int getOffset() {
        return offset;
    }

    public int compareTo(Lsn other) {
        return id != other.id ? Integer.compare(id, other.id) : Integer.compare(offset, other.offset);
    }

    public String toString() {
        return id + ":" + offset;
    }
}
