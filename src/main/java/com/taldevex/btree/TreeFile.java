package com.taldevex.btree;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.DatabaseFile;
import com.taldevex.file.NetworkHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A B+tree in the pages of one file of the current database: page 0 is its head, the others its
 * nodes. A KEYED tree orders records by their key fields (equal keys in the order they came); a
 * BY_RECORD_ID tree (a record file) by record id. The changes here are not logged: BTreeScan and
 * RecordFile log them, rollback and recovery apply them.
 */
public class TreeFile {
    public static final int KEYED = 1, BY_RECORD_ID = 2;

    private final cacheManager cm;
    private final int fileNo;
    private final int kind;

    public TreeFile(int fileNo, int kind) throws dbexcpException {
        this.cm = cacheManager.getCacheManager();
        this.fileNo = fileNo;
        synchronized (cm) {
            this.kind = open(kind);
        }
    }

    /** Makes the tree, an empty leaf under a head, if the file has none yet; returns its kind. */
    private int open(int kind) throws dbexcpException {
        TreeHeadPage h = head();
        if (h.getPageType() != TreeHeadPage.TYPE) {
            h = (TreeHeadPage) cm.getNewPage(fileNo, 0, TreeHeadPage.FACTORY);
            h.setKind(kind);
            h.setRoot(1);
            h.setPageCount(2);
            h.setLevels(1);
            h.setLeafCount(1);
            h.setNextRecordId(1);
            h.release();
            IndexPage root = newNode(1);
            root.leaf = true;
            root.store();
        }
        return h.getKind();
    }

    /** The number of pages of the tree, its head included. */
    public int getPageCount() throws dbexcpException {
        return head().getPageCount();
    }

    /** The number of levels of the tree (1: the root is a leaf). */
    public int getLevelCount() throws dbexcpException {
        return head().getLevels();
    }

    public int getLeafPageCount() throws dbexcpException {
        return head().getLeafCount();
    }

    /** The root's page id: the file number above BTreeHead.FILE_SHIFT, the page number below. */
    public int getRootPageId() throws dbexcpException {
        return (fileNo << BTreeHead.FILE_SHIFT) | head().getRoot();
    }

    TreeHeadPage head() throws dbexcpException {
        TreeHeadPage h = (TreeHeadPage) cm.getPage(fileNo, 0, TreeHeadPage.FACTORY);
        h.release();
        return h;
    }

    private IndexPage node(int pageNo) throws dbexcpException {
        IndexPage p = (IndexPage) cm.getPage(fileNo, pageNo, IndexPage.FACTORY);
        p.release();
        synchronized (cm) {
            p.load();
        }
        return p;
    }

    private IndexPage newNode(int pageNo) throws dbexcpException {
        IndexPage p = (IndexPage) cm.getNewPage(fileNo, pageNo, IndexPage.FACTORY);
        p.release();
        return p;
    }

    private int newPage(TreeHeadPage h) {
        int n = h.getPageCount();
        h.setPageCount(n + 1);
        return n;
    }

    int compare(Record a, Record b) {
        if (kind == BY_RECORD_ID) {
            return Integer.compare(a.getRecordId(), b.getRecordId());
        }
        return Record.compareFields(a, b, Math.max(a.getFieldCount(), b.getFieldCount()));
    }

    /** Compares rec with prefix on the prefix's fields (record files: on the record id). */
    int comparePrefix(Record rec, Record prefix) {
        if (kind == BY_RECORD_ID) {
            return Integer.compare(rec.getRecordId(), prefix.getRecordId());
        }
        return Record.compareFields(rec, prefix, prefix.getFieldCount());
    }

    /** Index of the first entry greater than r. */
    private int upper(ArrayList<byte[]> keys, Record r) {
        int lo = 0, hi = keys.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (compare(Record.decode(keys.get(mid)), r) > 0) {
                hi = mid;
            } else {
                lo = mid + 1;
            }
        }
        return lo;
    }

    /** The leaf where records from prefix on begin (prefix null: the first leaf). */
    private IndexPage firstLeaf(Record prefix) throws dbexcpException {
        IndexPage p = node(head().getRoot());
        while (!p.leaf) {
            int i = 0;
            if (prefix != null) {
                while (i < p.keys.size() && comparePrefix(Record.decode(p.keys.get(i)), prefix) < 0) {
                    i++;
                }
            }
            p = node(p.children.get(i).intValue());
        }
        return p;
    }

    /** The most bytes a record of file fileNo may take stored (key fields and data): a quarter of a node. */
    public static int maxRecord(int fileNo) throws dbexcpException {
        return IndexPage.capacity(cacheManager.getCacheManager().getDatabaseFile(fileNo).getPageSize()) / 4;
    }

    /** Adds the record after any records of equal key. */
    public void insert(Record r) throws dbexcpException {
        synchronized (cm) {
            insertLocked(r);
        }
    }

    private void insertLocked(Record r) throws dbexcpException {
        byte[] b = r.encode(false);
        int max = maxRecord(fileNo);
        if (b.length > max) {
            throw new dbexcpException(dbexcpConstants.dbexcpIndexKeyTooLong, new Object[] {Integer.valueOf(b.length), Integer.valueOf(max)});
        }
        TreeHeadPage h = head();
        int oldRoot = h.getRoot();
        Object[] split = insertInto(oldRoot, r, b, h);
        if (split != null) {
            int newRoot = newPage(h);
            IndexPage p = newNode(newRoot);
            p.leaf = false;
            p.keys.add((byte[]) split[0]);
            p.children.add(Integer.valueOf(oldRoot));
            p.children.add((Integer) split[1]);
            p.store();
            h.setRoot(newRoot);
            h.setLevels(h.getLevels() + 1);
        }
    }

    private Object[] insertInto(int pageNo, Record r, byte[] b, TreeHeadPage h) throws dbexcpException {
        IndexPage p = node(pageNo);
        int i = upper(p.keys, r);
        if (p.leaf) {
            p.keys.add(i, b);
        } else {
            Object[] s = insertInto(p.children.get(i).intValue(), r, b, h);
            if (s == null) {
                return null;
            }
            p.keys.add(i, (byte[]) s[0]);
            p.children.add(i + 1, (Integer) s[1]);
        }
        if (p.fits()) {
            p.store();
            return null;
        }
        // split at the middle byte
        int n = p.keys.size(), total = 0, half = 0, mid = 0;
        for (int k = 0; k < n; k++) {
            total += p.keys.get(k).length;
        }
        while (mid < n - 2 && half + p.keys.get(mid).length < total / 2) {
            half += p.keys.get(mid++).length;
        }
        mid = Math.max(1, mid);
        int rightNo = newPage(h);
        IndexPage q = newNode(rightNo);
        q.leaf = p.leaf;
        byte[] sep;
        if (p.leaf) {
            q.keys.addAll(p.keys.subList(mid, n));
            p.keys.subList(mid, n).clear();
            q.next = p.next;
            p.next = rightNo;
            sep = Record.decode(q.keys.get(0)).encode(true);
            h.setLeafCount(h.getLeafCount() + 1);
        } else {
            sep = p.keys.get(mid);
            q.keys.addAll(p.keys.subList(mid + 1, n));
            q.children.addAll(p.children.subList(mid + 1, n + 1));
            p.keys.subList(mid, n).clear();
            p.children.subList(mid + 1, n + 1).clear();
        }
        p.store();
        q.store();
        return new Object[] {sep, Integer.valueOf(rightNo)};
    }

    /** True if a record of r's key is in the tree. */
    public boolean containsKey(Record r) throws dbexcpException {
        collxnIEnumerator e = scan(r);
        return e.hasMoreElements() && compare((Record) e.nextElement(), r) == 0;
    }

    /**
     * Removes the record equal to r (a record file: the record of r's id).
     * @return the stored form of the removed record, or null if there was none
     */
    public byte[] delete(Record r) throws dbexcpException {
        synchronized (cm) {
            return deleteLocked(r);
        }
    }

    private byte[] deleteLocked(Record r) throws dbexcpException {
        byte[] want = r.encode(false);
        IndexPage p = firstLeaf(r);
        while (true) {
            for (int i = 0; i < p.keys.size(); i++) {
                byte[] e = p.keys.get(i);
                Record rec = Record.decode(e);
                int c = kind == BY_RECORD_ID ? compare(rec, r) : comparePrefix(rec, r);
                if (c > 0) {
                    return null;
                }
                if (c == 0 && (kind == BY_RECORD_ID || Arrays.equals(e, want))) {
                    p.keys.remove(i);
                    p.store();
                    return e;
                }
            }
            if (p.next == 0) {
                return null;
            }
            p = node(p.next);
        }
    }

    /** True if exactly this stored record is in the tree. */
    private boolean containsExact(byte[] b) throws dbexcpException {
        Record r = Record.decode(b);
        for (collxnIEnumerator e = scan(r); e.hasMoreElements();) {
            Record f = (Record) e.nextElement();
            if (compare(f, r) != 0) {
                return false;
            }
            if (Arrays.equals(f.encode(false), b)) {
                return true;
            }
        }
        return false;
    }

    /** The records from prefix on (all with null), in order, a leaf at a time. */
    public collxnIEnumerator scan(Record prefix) throws dbexcpException {
        synchronized (cm) {
            return new Scan(firstLeaf(prefix), prefix);
        }
    }

    private class Scan implements collxnIEnumerator {
        private ArrayList<byte[]> buf;
        private int idx = 0;
        private int nextLeaf;
        private final Record prefix;
        private boolean skipping;

        Scan(IndexPage leaf, Record prefix) {
            buf = new ArrayList<byte[]>(leaf.keys);
            nextLeaf = leaf.next;
            this.prefix = prefix;
            skipping = prefix != null;
        }

        public boolean hasMoreElements() {
            while (true) {
                if (idx < buf.size()) {
                    if (skipping && comparePrefix(Record.decode(buf.get(idx)), prefix) < 0) {
                        idx++;
                        continue;
                    }
                    skipping = false;
                    return true;
                }
                if (nextLeaf == 0) {
                    return false;
                }
                try {
                    IndexPage p = node(nextLeaf);
                    buf = new ArrayList<byte[]>(p.keys);
                    nextLeaf = p.next;
                    idx = 0;
                } catch (dbexcpException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
            }
        }

        public Object nextElement() {
            if (!hasMoreElements()) {
                throw new java.util.NoSuchElementException();
            }
            return Record.decode(buf.get(idx++));
        }

        public void releaseResources() {
            buf = new ArrayList<byte[]>();
            nextLeaf = 0;
        }
    }

    /** Next record id of a record file, counted up. */
    int takeRecordId(int wanted) throws dbexcpException {
        TreeHeadPage h = head();
        int id = wanted != 0 ? wanted : h.getNextRecordId();
        if (id >= h.getNextRecordId()) {
            h.setNextRecordId(id + 1);
        }
        return id;
    }

    /** Rollback and recovery: puts a stored record back unless it is there already. */
    public static void applyInsert(int fileNo, int kind, byte[] rec) throws dbexcpException {
        TreeFile t = new TreeFile(fileNo, kind);
        if (!t.containsExact(rec)) {
            Record r = Record.decode(rec);
            t.insert(r);
            if (t.kind == BY_RECORD_ID) {
                t.takeRecordId(r.getRecordId());
            }
        }
    }

    /** Rollback and recovery: removes a stored record if it is there. */
    public static void applyDelete(int fileNo, int kind, byte[] rec) throws dbexcpException {
        new TreeFile(fileNo, kind).delete(Record.decode(rec));
    }

    /** Takes file fileNo off the file map, forgets its pages and deletes it. */
    public static void freeFile(int fileNo) throws dbexcpException {
        database db = (database) cacheManager.getCacheManager();
        db.getFileIdMapManager().free(fileNo);
        db.dropFilePages(fileNo);
        db.getCacheContext().closeFile(fileNo);
        try {
            NetworkHost.delete(DatabaseFile.toFile(db.getCacheContext().getFileName(fileNo)));
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpCacheErrIOError, e.toString());
        }
    }
}
