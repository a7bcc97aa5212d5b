package com.taldevex.exp;

import com.taldevex.btree.BTreeIndex;
import com.taldevex.btree.Record;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.IndexBuilder;
import com.taldevex.def.IndexDefinition;
import com.taldevex.def.TableDefinition;
import com.taldevex.qexp.QueryPlan;
import com.taldevex.ref.TableReference;
import com.taldevex.table.TableStore;
import com.taldevex.table.TempTable;
import com.taldevex.tcheck.ObjectArraySource;
import com.taldevex.tcheck.ValueSink;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * Inserts the rows produced by a query plan into a table.
 */
public class InsertSelect extends CompositeNode implements ObjectArraySource {

    /**
     * Table type 2 gets a new store with a primary B-tree index and a second record field filled
     * from a scan. Other types write one field into a temp table.
     */
    private TableReference table;
    private TableScan secondaryCursor = null;
    private QueryPlan queryPlan;
    private TableStore store;
    private transxnBase transaction;
    private collxnVector tempRows = new collxnVector();
    private collxnVector tempIds = new collxnVector();
    private int rootPage;
    private Record recordWriter;

    /**
	 * Construct an Node given the insert select query plan
	 * and the table where to insert the result
     *
     * @param queryPlan the inner query plan
     * @param table the target table
     * @exception dbexcpException if the record writer cannot be set up
     */
    public InsertSelect(QueryPlan queryPlan, TableReference table) throws dbexcpException {
        setResult(new RowNode());
        this.queryPlan = queryPlan;
        this.table = table;
        // Must follow setting table, since the writer's field count depends on its type.
        this.initWriter();
    }

    /**
	 * Return the query plan of the select statement
	 * whose rows are inserted.
	 *
     * @return the query plan
     */
    public QueryPlan getQuery() {
        return queryPlan;
    }

    /**
	 * Return an array with this target query result
	 * to insert.
     * @return the target array object
     */
    public Object[] getValues() {
        return queryPlan.getValues();
    }

    /**
     * Create a value checker to be used to match the attributes
     * of this top-level target with the expression values.
     *
     * @return the ValueChecker
     */
    public ValueSink createChecker() {
        return new InsertSelectChecker();
    }

    public int getType() {
        return 1;
    }

    void initStore() throws dbexcpException {
        // Runs on each evaluation and replaces any earlier store; the current transaction is
        // captured here for every insert.
        transaction = transxnManager.getTxnManager().getCurrentTransaction();

        TableDefinition tbldef = table.getDefinition();

        if (tbldef.getTableType() == 2) {
            store = new TableStore();
            table.setStore(store);

            // initialize primary index

            IndexDefinition primaryidxdef = tbldef.getPrimaryIndex();
            BTreeIndex primaryidx = new BTreeIndex(primaryidxdef.getKeyColumns(),
                    primaryidxdef.getKeyTypes(), true, store);
            // The root page is created, recorded on the definition and persisted before the build
            // uses it.
            primaryidx.create();
            // In this branch rootPage holds the index root page; in the other it holds the temp
            // table's first page.
            rootPage = primaryidx.getRootPage();
            primaryidxdef.setRootPage(rootPage);
            primaryidxdef.update();
            collxnVector vector = new collxnVector();
            vector.addElement(primaryidxdef);
            primaryidx.setDefinitions(vector);

            table.setRootPage(rootPage);

            IndexBuilder builder = new IndexBuilder();

            // Builds the primary index before the scan over the same table is opened.
            builder.build(table, primaryidxdef);

            // initialize our scan
            secondaryCursor = new TableScan(table, 4);
        } else {
            TempTable tempTable = new TempTable(cacheManager.getCacheManager().getDefaultPageSizeInK(), cacheManager.getCacheManager().getDefaultPageSizeInK());
            store = tempTable.getStore();
            rootPage = tempTable.getFirstPage();
            table.setStore(store);
        }
    }

    void insertRow(ExpressionNode node) throws dbexcpException {
        recordWriter.setField(0, node.getValue().getBuffer());
        // Field 1 exists only for type 2 tables, matching the scan set up in initStore; each row
        // advances the scan once.
        if (secondaryCursor != null) {
            // advance the scan and put its value in the second field
            secondaryCursor.execute();
            recordWriter.setField(1, secondaryCursor.getValue().getBuffer());
        }

        store.insert(recordWriter, transaction);
    }

    /**
     * Inserts every row of the inner query plan into the target table.
     *
     * @exception dbexcpException cannot insert
     */
    protected void evaluate() throws dbexcpException {
        // Runs only while active; setActive(false) below makes later calls return at once.
        if (isActive() == false) {
            return;
        }

        initStore();

        int updcount = 0;

        collxnIEnumerator enumerator = queryPlan.elements();
        while (enumerator.hasMoreElements()) {
            enumerator.nextElement(); // done only to move to next record
            // The row to insert is read from output 0 of the plan after the enumerator moves.
            ExpressionNode node = queryPlan.getOutput(0);
            node.execute();
            // The value length is reset to its buffer's length so the stored field matches the
            // bytes written.
            node.getValue().setLength(node.getValue().getBuffer().getLength());
            this.insertRow(node);
            updcount++;
        }

        // finally update contents of store
        setValue(new DecimalValue(updcount));
        setActive(false);

        // All rows reach the store before this flush, and the enumerator is released only after
        // it.
        store.flush();

        enumerator.releaseResources();
    }

    private void initWriter() throws dbexcpException {
        recordWriter = new Record();
        // Field 0 always holds the row; field 1 is added for type 2 tables, as insertRow expects.
        recordWriter.allocate(0);
        if (table.getDefinition().getTableType() == 2) {
            recordWriter.allocate(1);
        }
    }
}  // end InsertSelect class
