/*
 * Rewrites each system-catalog record so that its field at index 4 moves to the third position,
 * stages the rewritten records in a temporary file, then copies them back into the catalog file.
 * main opens a JDBC connection to the named database with auto-commit off, starts a transaction,
 * runs convertSyscat and commits.
 */
package com.taldevex.util;

import com.taldevex.btree.FileAllocation;
import com.taldevex.btree.Record;
import com.taldevex.btree.RecordFile;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.CatalogPage;
import com.taldevex.syscat.CatalogPageFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Converts a persistent database's system catalog into the new record layout.
 */

public class SyscatConverter {
    public static void main(String [] args) throws Exception{
    	if (args.length < 1) {
    		System.out.println("Syntax: utilConvSyscatTo40 dbname");
    		System.exit(1);
    	}
    	String dbname = args[0];
        
    	String driver = "com.taldevex.jdbc.jdbcUniversalDriver";
    	String urlbase =  "jdbc:pointbase:";

		String url = urlbase+dbname;
    	
    	// Loading the driver class registers it before DriverManager resolves the URL.
    	Class.forName(driver);
    	Connection con = DriverManager.getConnection(url, "public","public");
    	System.out.println("Connected");
    	con.setAutoCommit(false);

    	Statement st=con.createStatement();
        st.execute("start transaction");

        convertSyscat();

        con.commit();
    }

    /**
    * rewrites every system catalog record with its fields reordered,
    * using a temporary file, and copies the results back
    */
    public static void convertSyscat() throws dbexcpException {
        cacheManager cm = cacheManager.getCacheManager();
        CatalogPage page = (CatalogPage) cm.getPage(3, new CatalogPageFactory());
        int filenum = page.getFileNumber(16);
        RecordFile syscatFile = new RecordFile(filenum);
        RecordFile newFile = null;
        FileAllocation nffList = null;
        collxnIEnumerator it = syscatFile.getEnumerator(null);
        while (it.hasMoreElements()) {
            Record r = (Record) it.nextElement();
            // Each record is removed from the catalog as it is read, and its rewritten copy goes
            // to the temporary file, not back into syscatFile while the enumeration is still
            // running.
            syscatFile.delete(r);

            Record r2 = new Record();
            // Keeps the record id and takes fields in the order 0, 1, 4, 2, 3, so fields 2 and 3
            // each move down one place.
            r2.setRecordId(r.getRecordId());
            r2.addField(r.getField(0));
            r2.addField(r.getField(1));
            r2.addField(r.getField(4));
            r2.addField(r.getField(2));
            r2.addField(r.getField(3));

            // The temporary file is allocated only when the first record arrives.
            if (nffList == null) {
                nffList = new FileAllocation();
                nffList.allocate();
                newFile = new RecordFile(nffList.getFileNumber());
            }

            newFile.insert(r2);
        }

        // No records means no temporary file was allocated and nothing is copied back.
        if (nffList == null) {
            return;
        }

        it = newFile.getEnumerator(null);
        while (it.hasMoreElements()) {
            Record r = (Record) it.nextElement();
            syscatFile.insert(r);
        }

        // Releases the temporary file's allocation once every rewritten record is back in the
        // catalog.
        nffList.release();
    }
}
