package com.taldevex.def;

import com.taldevex.btree.BTreeHead;
import com.taldevex.btree.TreeFile;
import com.taldevex.collxn.collxnVector;
import com.taldevex.database.database;
import com.taldevex.datatype.DateTimeValue;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.ColumnCatalogRow;
import com.taldevex.syscat.CounterCatalogRow;
import com.taldevex.syscat.ObjectCatalogRow;
import com.taldevex.syscat.TableFileEntry;

import java.util.Locale;

/**
 * A table: its name, id, columns and primary key, kept in the catalog (an object row, two file
 * entries, a column row per column and, with an identity column, a counter). Its id is the
 * number of the file its rows are in: a B+tree by primary key, or a record file without one;
 * values too long for a row are in a second record file, the overflow file.
 */
public class TableDefinition implements Definition {
    /** The object type code of a table in the catalog of objects. */
    public static final int TABLE_OBJECT = 2;

    private final String name;
    private int tableId;
    private int overflowId;
    private final collxnVector columns = new collxnVector();
    private int keyCount;
    /** Its changes are replicated: the catalog status of its object row is not "0". */
    private boolean enabled = true;

    public TableDefinition(String name) {
        this.name = name;
    }

    /**
     * The table of that name, read from the catalog; null if there is none.
     */
    public static TableDefinition find(String name) throws dbexcpException {
        ObjectCatalogRow obj = new ObjectCatalogRow();
        obj.setObjectName(name);
        if (!obj.fetchRow(1) || obj.getTypeCode() != TABLE_OBJECT)
            return null;
        TableDefinition def = new TableDefinition(name);
        def.tableId = obj.getObjectId();
        def.enabled = !"0".equals(obj.getStatus());
        collxnVector files = new TableFileEntry(def.tableId, 0, 0).selectRows(1);
        for (int i = 0; i < files.size(); i++) {
            int file = ((TableFileEntry) files.elementAt(i)).getHeadPageId() >>> BTreeHead.FILE_SHIFT;
            if (file != def.tableId)
                def.overflowId = file;
        }
        ColumnCatalogRow key = new ColumnCatalogRow();
        key.setTableId(def.tableId);
        collxnVector rows = key.selectRows(1);
        for (int i = 0; i < rows.size(); i++) {
            ColumnCatalogRow r = (ColumnCatalogRow) rows.elementAt(i);
            ColumnDef c = new ColumnDef();
            c.setName(r.getColumnName());
            c.setTypeCode(r.getTypeId());
            c.setPrecision(r.getLength());
            c.setScale(r.getScale());
            c.setNullable(r.getNullable() == 1);
            c.setDefaultText(r.getDefaultText());
            c.setKeyPosition(r.getKeyPosition());
            def.addColumn(c);
        }
        return def;
    }

    /**
     * The table of that name; 15009 if there is none.
     */
    public static TableDefinition load(String name) throws dbexcpException {
        TableDefinition def = find(name);
        if (def == null)
            throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, name);
        return def;
    }

    public void addColumn(ColumnDef col) {
        col.setIndex(columns.size());
        columns.addElement(col);
        if (col.getKeyPosition() > 0)
            keyCount++;
    }

    /**
     * Makes the table's file and catalog rows in the current transaction; 15011 if a table of
     * this name exists.
     */
    public void create() throws dbexcpException {
        if (find(name) != null)
            throw new dbexcpException(dbexcpConstants.dbexcpTableExists, name);
        database db = sessionManager.getCurrentDatabase();
        tableId = db.getFileIdMapManager().allocate();
        new TreeFile(tableId, keyCount > 0 ? TreeFile.KEYED : TreeFile.BY_RECORD_ID);
        overflowId = db.getFileIdMapManager().allocate();
        new TreeFile(overflowId, TreeFile.BY_RECORD_ID);
        String owner = sessionManager.getCurrentSession().getUserName();
        new ObjectCatalogRow(name, tableId, TABLE_OBJECT, new DateTimeValue(), "", owner, "").open();
        new TableFileEntry(tableId, tableId, tableId << BTreeHead.FILE_SHIFT).open();
        new TableFileEntry(tableId, overflowId, overflowId << BTreeHead.FILE_SHIFT).open();
        for (int i = 0; i < columns.size(); i++) {
            ColumnDef c = getColumn(i);
            ColumnCatalogRow r = new ColumnCatalogRow();
            r.setTableId(tableId);
            r.setPosition(i);
            r.setColumnName(c.getName());
            r.setTypeId(c.getTypeCode());
            r.setLength(c.getPrecision());
            r.setScale(c.getScale());
            r.setNullable(c.isNullable() ? 1 : 0);
            r.setDefaultText(c.getDefaultText());
            r.setKeyPosition(c.getKeyPosition());
            r.insert();
            if (c.isIdentity())
                new CounterCatalogRow(tableId, 0).open();
        }
    }

    /** Takes the table's next identity value, counted in the catalog. */
    public int nextIdentityValue() throws dbexcpException {
        CounterCatalogRow counter = new CounterCatalogRow(tableId, 0);
        counter.fetchRow(1);
        counter.setCounterValue(counter.getCounterValue() + 1);
        counter.updateRow(1, true);
        return counter.getCounterValue();
    }

    /** Makes the identity values to come greater than a value given explicitly. */
    public void passIdentityValue(long value) throws dbexcpException {
        CounterCatalogRow counter = new CounterCatalogRow(tableId, 0);
        counter.fetchRow(1);
        if (value > counter.getCounterValue()) {
            counter.setCounterValue((int) value);
            counter.updateRow(1, true);
        }
    }

    public String getName() {
        return name;
    }

    public int getTableId() {
        return tableId;
    }

    /** The record file of the values too long to be kept in their row. */
    public int getOverflowId() {
        return overflowId;
    }

    /** 2: the rows are in a B+tree by primary key; 1: in a record file. */
    public int getTableType() {
        return keyCount > 0 ? 2 : 1;
    }

    /** The primary key as an index: its columns and their types, in key order. */
    public IndexDefinition getPrimaryIndex() {
        int[] cols = new int[keyCount];
        int[] types = new int[keyCount];
        for (int pos = 1; pos <= keyCount; pos++) {
            cols[pos - 1] = getKeyColumn(pos).getIndex();
            types[pos - 1] = getKeyColumn(pos).getTypeCode();
        }
        return new IndexDefinition(cols, types);
    }

    public int getColumnCount() {
        return columns.size();
    }

    public ColumnDef getColumn(int i) {
        return (ColumnDef) columns.elementAt(i);
    }

    /** The index of the column of that name, -1 if none. */
    public int findColumn(String columnName) {
        for (int i = 0; i < columns.size(); i++)
            if (getColumn(i).getName().equals(columnName))
                return i;
        return -1;
    }

    /** The number of primary key columns; 0: the rows are in a record file. */
    public int getKeyCount() {
        return keyCount;
    }

    /** The primary key column of key position pos (1 first). */
    public ColumnDef getKeyColumn(int pos) {
        for (int i = 0; i < columns.size(); i++)
            if (getColumn(i).getKeyPosition() == pos)
                return getColumn(i);
        return null;
    }

    /** Tables are objects of the catalog of objects, which have no parent. */
    public int getParentId() {
        return 0;
    }

    public int getObjectId() {
        return tableId;
    }

    public int getObjectType() {
        return TABLE_OBJECT;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The table's name with the schema of the current session. */
    public QualifiedName getQualifiedName() {
        return new QualifiedName(sessionManager.getCurrentSession().getSchemaName(), name);
    }

    /** 2: each row has a key of its own (a primary key), so a key names at most one row; else 1. */
    public int getStatus() {
        return keyCount > 0 ? 2 : 1;
    }

    /** Text compares by bytes: no locale. */
    public Locale getLocale() {
        return null;
    }
}
