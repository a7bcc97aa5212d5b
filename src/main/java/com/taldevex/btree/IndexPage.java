package com.taldevex.btree;

import com.taldevex.cache.CachePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

import java.util.ArrayList;

/**
 * A node of a B+tree: a leaf holds records in key order and the page number of the next leaf;
 * an inner node holds keys and one more child page than keys, child i holding the records from
 * key i-1 on. load reads the node from the page image, store writes it back.
 */
public class IndexPage extends CachePage {
    static final int TYPE = 22;
    private static final int LEAF = 4, COUNT = 8, NEXT = 12, ENTRIES = 16;

    static final cacheIPageFactory FACTORY = new cacheIPageFactory() {
        public CachePage makePage(int pageId) {
            return new IndexPage(pageId);
        }

        public int getPageType() {
            return TYPE;
        }
    };

    boolean leaf;
    int next;
    /** The file of the tree, when the page was reached through IndexPageBuffer. */
    int file;
    final ArrayList<byte[]> keys = new ArrayList<byte[]>();
    final ArrayList<Integer> children = new ArrayList<Integer>();

    IndexPage(int pageId) {
        super(pageId);
    }

    public boolean isLeaf() {
        return getInt(LEAF) == 1;
    }

    public int getKeyCount() {
        return getInt(COUNT);
    }

    void load() {
        leaf = isLeaf();
        next = getInt(NEXT);
        keys.clear();
        children.clear();
        int n = getKeyCount();
        int off = ENTRIES;
        if (!leaf) {
            children.add(Integer.valueOf(getInt(off)));
            off += 4;
        }
        for (int i = 0; i < n; i++) {
            int len = getInt(off);
            byte[] b = new byte[len];
            getBytes(off + 4, b, 0, len);
            keys.add(b);
            off += 4 + len;
            if (!leaf) {
                children.add(Integer.valueOf(getInt(off)));
                off += 4;
            }
        }
    }

    /** Bytes the node needs in its page. */
    int size() {
        int s = ENTRIES + (leaf ? 0 : 4);
        for (int i = 0; i < keys.size(); i++) {
            s += 4 + keys.get(i).length + (leaf ? 0 : 4);
        }
        return s;
    }

    boolean fits() {
        return size() <= getPageSize();
    }

    /**
     * Reads the node from its page image (the optimizer's descent; the parent, still held, is
     * given). IndexBufferException when the page is no node of the tree any more.
     */
    public void read(IndexPage parent, boolean forUpdate) throws dbexcpException {
        if (getPageType() != TYPE)
            throw new IndexBufferException((file << BTreeHead.FILE_SHIFT) | pageId);
        load();
    }

    /** Ends the use of the node once the descent is done with it. */
    public void close() {
        release();
    }

    /**
     * The position of a key in the node, compared on the key's fields: the number of entries
     * before it, or, reverse, not after it. In an inner node that is the child to go down to.
     */
    public int search(Record key, boolean reverse, boolean exact) {
        int i = 0;
        while (i < keys.size()) {
            int c = Record.compareFields(Record.decode(keys.get(i)), key, key.getFieldCount());
            if (c > 0 || (c == 0 && !reverse))
                break;
            i++;
        }
        return i;
    }

    /** The page id (file and page number) of child i of an inner node. */
    public int getChildPageId(int i) {
        return (file << BTreeHead.FILE_SHIFT) | children.get(i).intValue();
    }

    static int capacity(int pageSize) {
        return pageSize - ENTRIES - 4;
    }

    void store() {
        setInt(LEAF, leaf ? 1 : 0);
        setInt(COUNT, keys.size());
        setInt(NEXT, next);
        int off = ENTRIES;
        if (!leaf) {
            setInt(off, children.get(0).intValue());
            off += 4;
        }
        for (int i = 0; i < keys.size(); i++) {
            byte[] b = keys.get(i);
            setInt(off, b.length);
            setBytes(off + 4, b, 0, b.length);
            off += 4 + b.length;
            if (!leaf) {
                setInt(off, children.get(i + 1).intValue());
                off += 4;
            }
        }
    }
}
