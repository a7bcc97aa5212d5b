package com.taldevex.backup;

import com.taldevex.btree.BTreeHead;
import com.taldevex.collxn.collxnVector;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.DatabaseFile;
import com.taldevex.file.NetworkHost;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.IndexTreeEntry;
import com.taldevex.syscat.ObjectCatalogRow;
import com.taldevex.syscat.TableFileEntry;
import com.taldevex.tools.toolsBackupDefault;
import com.taldevex.tools.toolsBackupTable;

import java.io.File;
import java.io.IOException;

/**
 * The backup and restore of tables of the current database: a table's files name$N.dbn (its
 * row files and index trees, as the catalog names them) are copied to a directory and back.
 */
public class backupManager {

    /**
     * Copies the files of the tables the payload names into its directory, which must not hold
     * them yet (25032); returns the number of tables.
     */
    public int backupTables(toolsBackupTable tables, backupListener listener) throws dbexcpException {
        database db = sessionManager.getCurrentDatabase();
        synchronized (db) {
            String[] names = tables.getTableNames();
            int[] files = fileNumbers(names);
            String[] paths = new String[files.length];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = DatabaseFile.toFile(db.getCacheContext().getFileName(files[i])).getPath();
            }
            checkpoint(db);
            copy(paths, tables.getPath());
            for (int i = 0; i < names.length; i++) {
                listener.tableCopied(names[i]);
            }
            return names.length;
        }
    }

    /**
     * Replaces the files of the tables the payload names by their copies in its directory;
     * returns the number of tables. 25032 when a copy is missing, before anything is replaced.
     */
    public int restoreTables(toolsBackupTable tables, backupListener listener) throws dbexcpException {
        database db = sessionManager.getCurrentDatabase();
        synchronized (db) {
            String[] names = tables.getTableNames();
            int[] files = fileNumbers(names);
            String[] paths = new String[files.length];
            try {
                for (int i = 0; i < paths.length; i++) {
                    File copy = new File(tables.getPath(), db.getCacheContext().getFileName(files[i]));
                    if (!NetworkHost.exists(copy)) {
                        throw new dbexcpException(dbexcpConstants.dbexcpBackupError, copy.getPath());
                    }
                    paths[i] = copy.getPath();
                }
                // the log from here on starts from the restored files
                checkpoint(db);
                for (int i = 0; i < files.length; i++) {
                    db.dropFilePages(files[i]);
                    db.getCacheContext().closeFile(files[i]);
                    NetworkHost.delete(DatabaseFile.toFile(db.getCacheContext().getFileName(files[i])));
                }
            } catch (IOException e) {
                throw new dbexcpException(dbexcpConstants.dbexcpBackupError, e.toString());
            }
            copy(paths, DatabaseFile.getHomeDirectory().getPath());
            for (int i = 0; i < names.length; i++) {
                listener.tableCopied(names[i]);
            }
            return names.length;
        }
    }

    /** The file numbers of the tables' row files and index trees; 15009 for an unknown name. */
    private static int[] fileNumbers(String[] names) throws dbexcpException {
        collxnVector files = new collxnVector();
        for (int i = 0; i < names.length; i++) {
            ObjectCatalogRow table = new ObjectCatalogRow();
            table.setObjectName(names[i]);
            if (!table.fetchRow(1)) {
                throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, names[i]);
            }
            collxnVector rows = new TableFileEntry(table.getObjectId(), 0, 0).selectRows(1);
            for (int j = 0; j < rows.size(); j++) {
                files.addElement(Integer.valueOf(((TableFileEntry) rows.elementAt(j)).getHeadPageId()));
            }
            rows = new IndexTreeEntry(table.getObjectId(), 0, 0).selectRows(1);
            for (int j = 0; j < rows.size(); j++) {
                files.addElement(Integer.valueOf(((IndexTreeEntry) rows.elementAt(j)).getRootPageId()));
            }
        }
        int[] numbers = new int[files.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = ((Integer) files.elementAt(i)).intValue() >>> BTreeHead.FILE_SHIFT;
        }
        return numbers;
    }

    /** Writes the committed pages to the files; 25032 while a transaction holds uncommitted work. */
    private static void checkpoint(database db) throws dbexcpException {
        if (!db.getCheckPointManager().checkpoint(true)) {
            throw new dbexcpException(dbexcpConstants.dbexcpBackupError, "uncommitted work");
        }
    }

    private static void copy(String[] paths, String toPath) throws dbexcpException {
        try {
            new toolsBackupDefault().copyDatabaseFiles(paths, toPath);
        } catch (Exception e) {
            throw new dbexcpException(dbexcpConstants.dbexcpBackupError, e.getMessage());
        }
    }
}
