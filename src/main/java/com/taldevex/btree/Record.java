/*
 * Holds one row or catalog entry as a list of typed key fields, an optional data part and a record
 * id, and gives it a byte form and an ordering. encode writes the form that tree nodes keep and
 * that transaction changes carry; decode reads it back, with or without the data part.
 * compareFields and compareField set the order in which the trees sort and search records.
 * matchesKey uses that same order to test whether a found record begins with this record's fields.
 * The unicode flag only decides whether strings are written as UTF-8 or one byte a character.
 */
package com.taldevex.btree;

import com.taldevex.buffer.PageBuffer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A row or catalog entry: key fields (ints, strings, byte buffers), a data part and a record
 * id. Records order by their key fields, field by field.
 */
public class Record {
    /**
     * The tag values also rank mixed field types in compareField: null < int < string < bytes.
     * tag() never yields LATIN1; only encode picks it, for strings when unicode is false.
     */
    private static final byte NULL = 0, INT = 1, UTF8 = 2, LATIN1 = 3, BYTES = 4;

    private final ArrayList<Object> fields = new ArrayList<Object>();
    private PageBuffer data;
    private int recordId;
    /** How strings are stored: UTF-8, or one byte a character for old catalogs. */
    boolean unicode = true;

    public Record() {
    }

    public void addInt(int v) {
        fields.add(Integer.valueOf(v));
    }

    public void addString(String s) {
        fields.add(s);
    }

    /** Adds a field as getField returns it (Integer, String or PageBuffer). */
    public void addField(Object f) {
        fields.add(f);
    }

    /** Makes field i, empty (null) until set, with any fields before it. */
    public void allocate(int i) {
        while (fields.size() <= i) {
            fields.add(null);
        }
    }

    public void setField(int i, PageBuffer pb) {
        fields.set(i, pb);
    }

    public Object getField(int i) {
        return fields.get(i);
    }

    public int getInt(int i) {
        return ((Integer) fields.get(i)).intValue();
    }

    public String getString(int i) {
        return (String) fields.get(i);
    }

    public int getFieldCount() {
        return fields.size();
    }

    public void setData(PageBuffer pb) {
        data = pb;
    }

    public PageBuffer getData() {
        return data;
    }

    public void setRecordId(int id) {
        recordId = id;
    }

    public int getRecordId() {
        return recordId;
    }

    /** Bytes the key fields take when stored. */
    public int getKeyLength() {
        // The 6 bytes are the record id (4) and the field count (2). For example, one int field
        // encodes to 4+2+1+4 = 11 bytes, so the key length is 5.
        return encode(true).length - 6;
    }

    /** True when found's first fields equal the fields of this record. */
    public boolean matchesKey(Record found) {
        // A found record with fewer fields can't begin with all of this record's fields, so it
        // fails here before any field is compared.
        if (found.fields.size() < fields.size()) {
            return false;
        }
        return compareFields(this, found, fields.size()) == 0;
    }

    /** Compares the first n key fields of a and b. */
    static int compareFields(Record a, Record b, int n) {
        for (int i = 0; i < n; i++) {
            // When one record runs out of fields before n, the one with fewer fields sorts first.
            if (i >= a.fields.size() || i >= b.fields.size()) {
                return a.fields.size() - b.fields.size();
            }
            int c = compareField(a.fields.get(i), b.fields.get(i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int tag(Object o) {
        return o == null ? NULL : o instanceof Integer ? INT : o instanceof String ? UTF8 : BYTES;
    }

    private static int compareField(Object x, Object y) {
        int tx = tag(x), ty = tag(y);
        if (tx != ty) {
            // Fields of different types compare by tag alone, so a null is below any int and any
            // int is below any string.
            return tx - ty;
        }
        if (tx == NULL) {
            return 0;
        }
        if (tx == INT) {
            return ((Integer) x).compareTo((Integer) y);
        }
        // Strings compare by their UTF-8 bytes whatever the unicode flag is, so the order doesn't
        // depend on how they were stored.
        byte[] bx = tx == UTF8 ? ((String) x).getBytes(StandardCharsets.UTF_8) : ((PageBuffer) x).toByteArray();
        byte[] by = tx == UTF8 ? ((String) y).getBytes(StandardCharsets.UTF_8) : ((PageBuffer) y).toByteArray();
        int n = Math.min(bx.length, by.length);
        for (int i = 0; i < n; i++) {
            // The bytes are compared unsigned, so 0x80 sorts after 0x7F. If every shared byte is
            // equal, the shorter value is smaller: "a" before "ab" gives -1.
            int d = (bx[i] & 0xFF) - (by[i] & 0xFF);
            if (d != 0) {
                return d;
            }
        }
        return bx.length - by.length;
    }

    /** The stored form: record id, fields, then the data part unless keyOnly. */
    byte[] encode(boolean keyOnly) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            // The layout is the record id, a short field count, and then per field a tag byte
            // followed by an int or a length-prefixed byte run.
            out.writeInt(recordId);
            out.writeShort(fields.size());
            for (int i = 0; i < fields.size(); i++) {
                Object f = fields.get(i);
                int t = tag(f);
                if (t == UTF8 && !unicode) {
                    t = LATIN1;
                }
                out.writeByte(t);
                if (t == INT) {
                    out.writeInt(((Integer) f).intValue());
                } else if (t != NULL) {
                    byte[] b = t == UTF8 ? ((String) f).getBytes(StandardCharsets.UTF_8)
                            : t == LATIN1 ? ((String) f).getBytes(StandardCharsets.ISO_8859_1)
                            : ((PageBuffer) f).toByteArray();
                    out.writeInt(b.length);
                    out.write(b);
                }
            }
            if (!keyOnly) {
                if (data == null) {
                    // A length of -1 marks a missing data part, so decode can tell it from an
                    // empty one.
                    out.writeInt(-1);
                } else {
                    out.writeInt(data.getLength());
                    out.write(data.toByteArray());
                }
            }
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            // ByteArrayOutputStream doesn't throw on write, so this catch only satisfies the
            // checked signature of DataOutputStream.
            throw new IllegalStateException(e);
        }
    }

    /** The record of a stored form (with or without its data part). */
    public static Record decode(byte[] b) {
        ByteBuffer in = ByteBuffer.wrap(b);
        Record r = new Record();
        r.recordId = in.getInt();
        int n = in.getShort();
        for (int i = 0; i < n; i++) {
            int t = in.get();
            if (t == NULL) {
                r.fields.add(null);
            } else if (t == INT) {
                r.fields.add(Integer.valueOf(in.getInt()));
            } else {
                byte[] v = new byte[in.getInt()];
                in.get(v);
                r.fields.add(t == UTF8 ? new String(v, StandardCharsets.UTF_8)
                        : t == LATIN1 ? new String(v, StandardCharsets.ISO_8859_1) : new PageBuffer(v));
                // A single one-byte string marks the whole decoded record non-Unicode, so encoding
                // it again keeps that form.
                if (t == LATIN1) {
                    r.unicode = false;
                }
            }
        }
        // A key-only form ends right after its fields, so fewer than 4 remaining bytes means there
        // is no data part.
        if (in.remaining() >= 4) {
            int len = in.getInt();
            if (len >= 0) {
                byte[] d = new byte[len];
                in.get(d);
                r.data = new PageBuffer(d);
            }
        }
        return r;
    }
}
