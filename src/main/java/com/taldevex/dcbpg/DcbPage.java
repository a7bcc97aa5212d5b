package com.taldevex.dcbpg;

import com.taldevex.cache.CachePage;

/**
 * Page 1 of the main file, the database control block: the checkpoint LSN, the next
 * transaction id and the file map (file number and page size of each file).
 */
public class DcbPage extends CachePage {
    private static final int CKPT_LOG = 4, CKPT_OFFSET = 8, NEXT_TXN = 12, NEXT_FILE = 16, FILE_COUNT = 20, FILES = 24;

    public DcbPage(int pageId) {
        super(pageId);
    }

    public int getCheckpointLogId() { return getInt(CKPT_LOG); }
    public int getCheckpointOffset() { return getInt(CKPT_OFFSET); }

    public void setCheckpoint(int logId, int offset) {
        setInt(CKPT_LOG, logId);
        setInt(CKPT_OFFSET, offset);
    }

    public int getNextTxnId() { return getInt(NEXT_TXN); }
    public void setNextTxnId(int v) { setInt(NEXT_TXN, v); }
    public int getNextFileNumber() { return getInt(NEXT_FILE); }
    public void setNextFileNumber(int v) { setInt(NEXT_FILE, v); }
    public int getFileCount() { return getInt(FILE_COUNT); }
    public int getFileNumber(int i) { return getInt(FILES + 8 * i); }
    public int getFilePageSizeInK(int i) { return getInt(FILES + 8 * i + 4); }

    /** The most files the map can hold. */
    public int getFileCapacity() {
        return (getPageSize() - FILES) / 8;
    }

    public void setFiles(int[] numbers, int[] sizesInK, int count) {
        setInt(FILE_COUNT, count);
        for (int i = 0; i < count; i++) {
            setInt(FILES + 8 * i, numbers[i]);
            setInt(FILES + 8 * i + 4, sizesInK[i]);
        }
    }
}
