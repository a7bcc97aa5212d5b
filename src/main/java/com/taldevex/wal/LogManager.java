package com.taldevex.wal;

import com.taldevex.collxn.collxnVector;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dcbpg.DcbPage;
import com.taldevex.dcbpg.DcbPageFactory;
import com.taldevex.file.DatabaseFile;
import com.taldevex.file.NetworkHost;
import com.taldevex.file.PrefixFilter;
import com.taldevex.session.sessionManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The log of a database: files name_ID.wal in the database home, entries appended to the last.
 * An entry is its length, kind, transaction, table, file, tree kind, old and new record (length
 * -1 for none), and its length again; an entry cut short by a stop is dropped on open.
 */
public class LogManager {
    private final database db;
    private final String lowerName;
    private RandomAccessFile out;
    private int logId;
    private int offset;

    LogManager(database db, String lowerName) {
        this.db = db;
        this.lowerName = lowerName;
    }

    /** The log manager of the current database. */
    public static LogManager getInstance() throws dbexcpException {
        return sessionManager.getCurrentDatabase().getWalManager().getLogManager();
    }

    private File logFile(int id) {
        return DatabaseFile.toFile(lowerName + "_" + id + ".wal");
    }

    /** Ids of the log files there are, lowest first. */
    int[] logIds() {
        String[] names = NetworkHost.list(DatabaseFile.getHomeDirectory(), new PrefixFilter(lowerName + "_"));
        java.util.TreeSet<Integer> ids = new java.util.TreeSet<Integer>();
        for (int i = 0; names != null && i < names.length; i++) {
            String n = names[i];
            if (n.endsWith(".wal")) {
                try {
                    ids.add(Integer.valueOf(n.substring(lowerName.length() + 1, n.length() - 4)));
                } catch (NumberFormatException e) {
                    // not a log of this database
                }
            }
        }
        int[] r = new int[ids.size()];
        int i = 0;
        for (Integer id : ids) {
            r[i++] = id.intValue();
        }
        return r;
    }

    private void open() throws dbexcpException {
        if (out != null) {
            return;
        }
        int[] ids = logIds();
        logId = ids.length == 0 ? 1 : ids[ids.length - 1];
        try {
            out = NetworkHost.openRandomAccessFile(logFile(logId), "rw");
            offset = 0;
            while (readAt(out, logId, offset) != null) {
                offset = (int) out.getFilePointer();
            }
            out.setLength(offset);
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, e.toString());
        }
    }

    private static LogEntry readAt(RandomAccessFile f, int id, int off) throws IOException {
        if (off + 4 > f.length()) {
            return null;
        }
        f.seek(off);
        int len = f.readInt();
        if (len < 22 || off + 8L + len > f.length()) {
            return null;
        }
        int kind = f.readByte();
        int txn = f.readInt(), table = f.readInt(), file = f.readInt(), treeKind = f.readByte();
        byte[] oldRec = readBytes(f), newRec = readBytes(f);
        if (f.readInt() != len) {
            return null;
        }
        return new LogEntry(new Lsn(id, off), kind, txn, table, file, treeKind, oldRec, newRec);
    }

    private static byte[] readBytes(RandomAccessFile f) throws IOException {
        int n = f.readInt();
        if (n < 0) {
            return null;
        }
        byte[] b = new byte[n];
        f.readFully(b);
        return b;
    }

    /** Appends an entry; it is on disk after the next force. */
    public synchronized Lsn append(int kind, int txnId, int tableId, int fileNo, int treeKind, byte[] oldRec,
                                   byte[] newRec) throws dbexcpException {
        open();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bos);
            d.writeByte(kind);
            d.writeInt(txnId);
            d.writeInt(tableId);
            d.writeInt(fileNo);
            d.writeByte(treeKind);
            d.writeInt(oldRec == null ? -1 : oldRec.length);
            if (oldRec != null) {
                d.write(oldRec);
            }
            d.writeInt(newRec == null ? -1 : newRec.length);
            if (newRec != null) {
                d.write(newRec);
            }
            byte[] body = bos.toByteArray();
            Lsn at = new Lsn(logId, offset);
            out.seek(offset);
            out.writeInt(body.length);
            out.write(body);
            out.writeInt(body.length);
            offset += body.length + 8;
            return at;
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, e.toString());
        }
    }

    public synchronized void force() throws dbexcpException {
        open();
        try {
            out.getFD().sync();
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, e.toString());
        }
    }

    /** Where the next entry goes. */
    public synchronized Lsn getCurrentLsn() throws dbexcpException {
        open();
        return new Lsn(logId, offset);
    }

    /** The LSN up to which the pages are on disk, as the last checkpoint recorded it. */
    public Lsn getCheckpointLsn() throws dbexcpException {
        DcbPage dcb = (DcbPage) db.getPage(1, new DcbPageFactory());
        Lsn lsn = new Lsn(dcb.getCheckpointLogId(), dcb.getCheckpointOffset());
        dcb.release();
        return lsn;
    }

    /** The entries (LogEntry) from the LSN on, in log order. */
    public synchronized collxnVector readFrom(Lsn from) throws dbexcpException {
        open();
        collxnVector v = new collxnVector();
        int[] ids = logIds();
        try {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] < from.getId()) {
                    continue;
                }
                RandomAccessFile f = ids[i] == logId ? out
                        : NetworkHost.openRandomAccessFile(logFile(ids[i]), "r");
                int off = ids[i] == from.getId() ? from.getOffset() : 0;
                LogEntry e;
                while ((e = readAt(f, ids[i], off)) != null) {
                    v.addElement(e);
                    off = (int) f.getFilePointer();
                }
                if (f != out) {
                    f.close();
                }
            }
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, e.toString());
        }
        return v;
    }

    /** Starts the next log file: the entries from now on go to name_ID.wal of the next id. */
    public synchronized void switchLogFile() throws dbexcpException {
        open();
        try {
            out.getFD().sync();
            out.close();
            out = null;
            logId++;
            out = NetworkHost.openRandomAccessFile(logFile(logId), "rw");
            offset = 0;
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, e.toString());
        }
    }

    synchronized void close() throws dbexcpException {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, e.toString());
            } finally {
                out = null;
            }
        }
    }

    /** Deletes every log file. */
    synchronized void purge() throws dbexcpException {
        close();
        int[] ids = logIds();
        try {
            for (int i = 0; i < ids.length; i++) {
                NetworkHost.delete(logFile(ids[i]));
            }
        } catch (IOException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, e.toString());
        }
    }
}
