/*
 * Plan node for reading a table through one index. The planner fills the start, end and residual
 * condition lists and the matching input and filter key expressions through the setters; the
 * inherited collectConditions then asks isUsable which predicates the index already applies, so
 * only the rest become filters. estimateCost computes selectivity lazily, by descending the real
 * B-tree with literal keys when it can or by cardinality heuristics otherwise, and weighs it
 * against page counts and cache size. buildPlan marks the table reference with the index settings
 * and turns the lists into an IndexScanSet.
 */
package com.taldevex.optmzr;

import com.taldevex.bexp.BexpConstants;
import com.taldevex.bexp.BooleanExpression;
import com.taldevex.bexp.ComparisonPredicate;
import com.taldevex.bexp.MatchPredicate;
import com.taldevex.btree.IndexBufferException;
import com.taldevex.btree.IndexPage;
import com.taldevex.btree.IndexPageBuffer;
import com.taldevex.btree.Record;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.ConditionList;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.IndexDefinition;
import com.taldevex.exp.Expression;
import com.taldevex.exp.LiteralExpression;
import com.taldevex.ref.TableReference;
import com.taldevex.session.sessionManager;
import com.taldevex.set.IndexScanSet;
import com.taldevex.set.KeyBuilder;
import com.taldevex.set.ScanSet;

public class OptmzrIndexScan extends OptmzrPlanNode implements BexpConstants
{
  /**
   * computeSelectivity applies its cardinality heuristic only when this is 1 or 7.
   */
  private int scanKind = 6;
  private IndexDefinition indexDef = null;
  private boolean clustered = false;
  private collxnVector startConditions = new collxnVector();
  private collxnVector inputExprs = new collxnVector();
  private collxnVector endConditions = new collxnVector();
  private collxnVector filterExprs = new collxnVector();
  private collxnVector residualConditions = new collxnVector(5);
  /**
   * -1 means no start position; isUsable and computeSelectivity both test for it.
   */
  private int startPosition = -1;
  private boolean sorted = false;
  private boolean rangeScan = false;
  private boolean fullScan = false;
  /**
   * -1 means no match position; when set, isUsable expects the same predicate at this index in
   * both the start and end lists.
   */
  private int matchPosition = -1;
  private AccessCandidate candidate = null;
  /**
   * Negative means not yet computed; estimateCost calls computeSelectivity on first use and reuses
   * the result afterwards.
   */
  private double selectivity = -1;

  public OptmzrIndexScan()
  {
  }

  public String toString()
  {
    String indexInfo = "";

    try {
      // If getCost throws, the exception is swallowed and an empty string is returned.
      indexInfo = "optmzrScanIndex: "  + getEntry() + " Cost: " +
        getCost() + " Input Rows: " + getInputRows();
    }
    catch (dbexcpException e) {
      // Do Nothing
    }
    return indexInfo;
  }

  IndexDefinition getIndexDef()
  {
    return indexDef;
  }

  collxnVector getStartConditions()
  {
    return startConditions;
  }

  double getSelectivity()
  {
    return selectivity;
  }

  collxnVector getEndConditions()
  {
    return endConditions;
  }

  collxnVector getResidualConditions()
  {
    return residualConditions;
  }

  int getMatchPosition()
  {
    return matchPosition;
  }

  AccessCandidate getCandidate()
  {
    return candidate;
  }

  collxnVector getInputExprs()
  {
    return inputExprs;
  }
  collxnVector getFilterExprs()
  {
    return filterExprs;
  }

  int getScanKind()
  {
    return scanKind;
  }

  int getStartPosition()
  {
    return startPosition;
  }

  boolean isClustered()
  {
    return clustered;
  }

  boolean isSorted()
  {
    return sorted;
  }

  boolean isRangeScan()
  {
    return rangeScan;
  }

  boolean isFullScan()
  {
    return fullScan;
  }

  void addInputExpr(Expression expression)
  {
    inputExprs.addElement(expression);
  }

  void addFilterExpr(Expression expression)
  {
    filterExprs.addElement(expression);
  }

  void addStartCondition(PredicateInfo condition)
  {
    startConditions.addElement(condition);
  }

  void addEndCondition(PredicateInfo condition)
  {
    endConditions.addElement(condition);
  }

  void addResidualCondition(PredicateInfo condition)
  {
    residualConditions.addElement(condition);
  }

  void setIndexDef(IndexDefinition indexDef)
  {
    this.indexDef = indexDef;
  }

  void setMatchPosition(int position)
  {
    this.matchPosition = position;
  }

  void setCandidate(AccessCandidate candidate)
  {
    this.candidate = candidate;
  }

  void setStartPosition(int position)
  {
    this.startPosition = position;
  }

  void setClustered(boolean clustered)
  {
    this.clustered = clustered;
  }

  void setSorted(boolean sorted)
  {
    this.sorted = sorted;
  }

  void setRangeScan(boolean rangeScan)
  {
    this.rangeScan = rangeScan;
  }

  void setFullScan(boolean fullScan)
  {
    this.fullScan = fullScan;
  }

  void setScanKind(int scanKind)
  {
    this.scanKind = scanKind;
  }

  void copyIndexInto(OptmzrIndexScan replacement) throws dbexcpException
  {
    // The replacement's own vectors receive the same Expression and PredicateInfo objects, so the
    // lists are separate but their elements are shared.
    super.copyInto(replacement);

    replacement.scanKind = scanKind;
    replacement.indexDef = indexDef;

    for (collxnIEnumerator exprs = inputExprs.elements();
	exprs.hasMoreElements();) {
      replacement.addInputExpr((Expression)exprs.nextElement());
    }

    for (collxnIEnumerator exprs = filterExprs.elements();
	exprs.hasMoreElements();) {
      replacement.addFilterExpr((Expression)exprs.nextElement());
    }

    for (collxnIEnumerator conditions = startConditions.elements();
	 conditions.hasMoreElements();) {
      replacement.addStartCondition((PredicateInfo)conditions.nextElement());
    }

    for (collxnIEnumerator conditions = endConditions.elements();
	 conditions.hasMoreElements();) {
      replacement.addEndCondition((PredicateInfo)conditions.nextElement());
    }

    replacement.setStartPosition(startPosition);
    replacement.setSorted(sorted);
    replacement.setRangeScan(rangeScan);
    replacement.setFullScan(fullScan);
  }

  ScanSet buildPlan(boolean isReversed) throws dbexcpException
  {
    TableReference pointer = getTableRef();
    ConditionList starts = null;
    ConditionList stops = null;
    ConditionList residuals = null;

    // These settings go onto the entry's table reference itself, before the scan set is built from
    // it.
    pointer.setIndexType(indexDef.getIndexType());
    pointer.setIndex(indexDef);
    pointer.setClustered(clustered);
    pointer.setSorted(sorted);
    pointer.setFullScan(fullScan);

    // Each list stays null when its vector is empty, so IndexScanSet gets null rather than an
    // empty list for a missing bound.
    if (startConditions.size() > 0) {
      starts = new ConditionList();

      for (collxnIEnumerator conditions = startConditions.elements();
	   conditions.hasMoreElements();) {
        starts.add(((PredicateInfo)conditions.nextElement()).getExpression());
      }
    }

    if (endConditions.size() > 0) {
      stops = new ConditionList();

      for (collxnIEnumerator conditions = endConditions.elements();
	   conditions.hasMoreElements();) {
        stops.add(((PredicateInfo)conditions.nextElement()).getExpression());
      }
    }

    if (residualConditions.size() > 0) {
      residuals = new ConditionList();

      for (collxnIEnumerator conditions = residualConditions.elements();
	   conditions.hasMoreElements();) {
        residuals.add(((PredicateInfo)conditions.nextElement()).getExpression());
      }
    }

    ConditionList conditions = buildConditions();
    ConditionList prioritized = buildPrioritized();

    return new IndexScanSet(pointer, conditions, prioritized, isReversed, indexDef,
      inputExprs, starts, stops, residuals, matchPosition, candidate);
  }

  /**
   * Returns true as soon as one of the candidate's entries has a table reference, compared with
   * equals, that none of this scan's entries has. A candidate with no entries yields false. For
   * candidate tables {A, B} and scan tables {A}, B is not found and the result is true.
   */
  boolean hasNewEntries(AccessCandidate candidate) throws dbexcpException
  {
    for (collxnIEnumerator entries = candidate.enumerateEntries();
	entries.hasMoreElements();) {
      OptmzrEntry entry = (OptmzrEntry)entries.nextElement();
      boolean found = false;

      for (collxnIEnumerator scanEntries = enumerateEntries();
	  scanEntries.hasMoreElements() && !found;) {
        OptmzrEntry scanEntry = (OptmzrEntry)scanEntries.nextElement();

        if (entry.getTableRef().equals(scanEntry.getTableRef()))
          found = true;
      }

      if (!found)
        return true;
    }

    return false;
  }

  /**
   * Reports whether this index already applies the predicate, so collectConditions need not add it
   * as a filter. Only ungrouped comparison or match predicates qualify. Operators 2 to 5 are
   * treated as range bounds, 7 as a prefix match, 1 and 9 as needing the same slot in both lists;
   * any other operator is rejected. Membership is tested by object identity, not equals.
   */
  boolean isUsable(PredicateInfo condition) throws dbexcpException
  {
    if (startConditions.size() == 0 && endConditions.size() == 0 &&
	residualConditions.size() == 0) {
      return false;
    }

    BooleanExpression expression = condition.getExpression();

    if (!((expression instanceof ComparisonPredicate ||
	expression instanceof MatchPredicate) && !condition.isGrouped()))
      return false;

    boolean useable = false;
    boolean range = false;
    boolean startsWith = false;

    switch (expression.getOperator()) {
    case 1:
      useable = true;
      break;
    case 2:
    case 3:
    case 4:
    case 5:
      useable = true;
      range = true;
      break;
    case 7:
      useable = true;
      startsWith = true;
      break;
    case 9:
      useable = true;
      break;
    }

    if (!useable)
      return false;

    if (range) {

      // Check to see if it applies to the start condition.
      if (startPosition != -1) {
        // The search starts at startPosition. A hit here decides the result outright, even when
        // false, skipping the end and residual checks: the bound counts only when the key column
        // at i cannot hold a null, because the index disallows null keys there or the column is
        // not nullable.
        for (int i = this.startPosition; i < startConditions.size(); i++) {
          if (condition == (PredicateInfo)startConditions.elementAt(i)) {
            return (!indexDef.allowsNullKey(i) ||
              !indexDef.getTable().getColumn(indexDef.getColumnId(i)).isNullable());
          }
        }
      }

      // Check to see if it applies to the last stop condition.
      int endCondCount = endConditions.size();

      // Only the last end condition counts as a range stop; earlier end entries fall through to
      // the residual check.
      if (endCondCount > 0 &&
          condition == (PredicateInfo)endConditions.elementAt(endCondCount - 1)) {
        return true;
      }
    }
    else if (startsWith) {

      // Check to see if it applies to the match condition.
      if (matchPosition != -1 &&
	  condition == (PredicateInfo)startConditions.elementAt(matchPosition) &&
          endConditions.size() > matchPosition &&
	  condition == (PredicateInfo)endConditions.elementAt(matchPosition)) {
        return true;
      }
    }
    else {

      // Check to see if it applies to the operator condition.
      if (startConditions.size() > 0) {
        // Usable only when the very same predicate sits at one position in both lists, bounding
        // the key from both sides.
        for (int position = 0; position < startConditions.size(); position++) {
          if (condition == (PredicateInfo)(startConditions.elementAt(position))
	      && endConditions.size() > position &&
	      condition == (PredicateInfo)(endConditions.elementAt(position))) {
	    return true;
	  }
	}
      }
    }

    // Check to see if it applies to the residual condition.
    if (residualConditions.size() > 0) {
      // Any predicate already held as a residual is also treated as applied by the scan.
      for (int position = 0; position < residualConditions.size(); position++) {
        if (condition == (PredicateInfo)(residualConditions.elementAt(position)))
          return true;
      }
    }

    return false;
  }

  protected double estimateCost() throws dbexcpException
  {
    // Computed once; later calls reuse the stored selectivity.
    if (selectivity < 0)
      computeSelectivity();

    long cacheSize = dbgaProperties.getGlobaldbgaProperties().getPropertiesCacheSize();
    AbstractPlan stats = getStats();
    // Pages spanned by the stats bounds plus remaining pages: bounds 10 to 19 with 5 remaining
    // give 1 + 9 + 5 = 15 pages held back from the cache.
    long cacheReserved = 1 + (stats.getUpperBound() - stats.getLowerBound());
    cacheReserved += stats.getRemainingPages();
    TableReference table = getTableRef();
    long indexPages = indexDef.getLeafPageCount();
    // Logs the bad statistic and returns the largest float as the cost, so compareTo ranks this
    // node after nodes with ordinary costs.
    if (indexPages < 0)
      {
        sessionManager sM = sessionManager.getSessionManager();
        sM.printErrorInfo("INTERNAL ERROR: Index " + indexDef.getIdentifier().getText() + " " + 
                          "of table " + indexDef.getTable().getQualifiedName().getSchemaName().getStringValue() + "." + 
                          indexDef.getTable().getQualifiedName().getTableName().getStringValue() + " " +          
                          "has a negative number of leaf pages " );
        return Float.MAX_VALUE;
      }

    // Leaf pages expected to be read: 200 leaf pages at selectivity 0.05 give 10.
    long indexPageScan = (long)Math.ceil(indexPages * selectivity);
    long tableCacheMiss = 0;
    long tablePages = 0;

    // Table fetch misses are estimated only for a non-clustered index; a clustered one leaves both
    // tableCacheMiss and tablePages at 0.
    if (!isClustered()) {
      long tableCacheSize = Math.max(0, cacheSize - cacheReserved);
      long miss = (long)Math.ceil(table.getRowCount() * selectivity);

      tablePages = table.getPageCount();
      // When the table exceeds the cache left over, the misses beyond the cache are scaled by the
      // uncached share: cache 50, 100 pages and 80 fetches give 50 + (30 - 15) = 65. With 80
      // fetches the later branch does not override this, since 80 is not below 50.
      if (tableCacheSize < tablePages) {
        long uncached = miss - tableCacheSize;
        tableCacheMiss = (long)(tableCacheSize + (uncached - uncached *
          ((double)tableCacheSize / tablePages)));
      }
      // Fewer fetches than twice the page count, with the table or the fetches fitting in cache,
      // replaces the estimate: 20 fetches over 100 pages give 20 - 20 * 19 / 400 = 19.05,
      // truncated to 19.
      if (miss < 2 * tablePages) {
        if (tableCacheSize >= tablePages || miss < tableCacheSize) {
          tableCacheMiss = (long)(miss - miss * ((miss - 1) /
            (4.0 * tablePages)));
        }
      }
      else if (tableCacheSize >= tablePages) {
        // Many fetches on a table that fits in cache: each page is counted once.
        tableCacheMiss = tablePages;
      }
    }

    int level = indexDef.getLevelCount();
    // A non-positive level count is logged and priced like a negative page count. Otherwise levels
    // 1 and 2 charge nothing and each further level charges one, so 4 levels charge 2.
    if (level <= 0)
      {
        sessionManager sM = sessionManager.getSessionManager();
        sM.printErrorInfo("INTERNAL ERROR: Index " + indexDef.getIdentifier().getText() + " " + 
                          "of table " + indexDef.getTable().getQualifiedName().getSchemaName().getStringValue() + "." + 
                          indexDef.getTable().getQualifiedName().getTableName().getStringValue() + " " +          
                          "has zero or fewer index levels" );
        return Float.MAX_VALUE;
      }
    else if (level > 1) {
      level -= 2;
    }
    else {
      level = 0;
    }

    long indexCost = 0;

    // A range scan is priced per input row without selectivity: the descent, one page, plus one
    // more when not clustered. Other scans add the leaf pages and table misses.
    if (isRangeScan()) {
      indexCost += level + 1 + (isClustered() ? 0 : 1);
    }
    else {
      indexCost += level + indexPageScan;
      indexCost += tableCacheMiss;
    }

    // Price of reading the whole index and table once, used as a cap when that all fits in cache.
    long indexBest = 0;
    indexBest += level;
    indexBest += indexPages;
    indexBest += Math.max(tableCacheMiss, tablePages);

    // getInputRows is the stats selectivity, or 1 with no stats.
    double cost = indexCost * getInputRows();

    // If a full read fits in cache and probing costs more, the cost drops to indexBest, or to a
    // quarter of itself but no lower than indexBest when the context has more pages than the
    // cache. Example: 10 per row times 50 rows is 500, above an indexBest of 120 that fits, so a
    // small context gives 120.
    if (indexBest + cacheReserved <= cacheSize && cost > indexBest) {
      if (stats.getContext().getTotalPages() > cacheSize) {
        cost = Math.max(indexBest, cost * 0.25);
      }
      else {
        cost = indexBest;
      }
    }

    // Rows reached across all input rows; 10000 rows at 0.01 give 100. Clustered adds ceil(1) = 1,
    // non-clustered ceil(2) = 2, two conditions add ceil(0.2) = 1 and one prioritized condition
    // adds ceil(1) = 1.
    double filterCost = table.getRowCount() * getInputRows() * selectivity;

    cost += (isClustered() ? Math.ceil(filterCost * 0.01) : Math.ceil(filterCost * 0.01 * 2));
    cost += Math.ceil(filterCost * getConditions().size() * 0.001);
    cost += Math.ceil(filterCost * getPrioritized().size() * 0.01);

    return cost;
  }

  protected void computeSelectivity() throws dbexcpException
  {
    int max = inputExprs.size();
    int auxMax = filterExprs.size();
    boolean allLiterals = false;

    // The exact B-tree estimate needs a start position, no match position, an index type other
    // than 0 and literal values for every input and filter expression, since only those can be
    // built into keys here.
    if (startPosition != -1 && matchPosition == -1 && indexDef.getIndexType() != 0) {
      allLiterals = true;

      for (int i = 0; (i < max) && allLiterals; i++) {
        if (!(inputExprs.elementAt(i) instanceof LiteralExpression))
          allLiterals = false;
      }

      for (int i = 0; (i < auxMax) && allLiterals; i++) {
        if (!(filterExprs.elementAt(i) instanceof LiteralExpression))
          allLiterals = false;
      }
    }

    // No input keys means the scan covers the whole index.
    if (max == 0) {
      this.selectivity = 1;
    }
    else {
      if (allLiterals) {
        this.selectivity = computeIndexSelectivity();

	// With a single key the measured selectivity is recorded as the first start condition's cost,
	// and a single filter key sets the first end condition's cost to 1. Both lists are expected to
	// hold at least one entry here.
	if (max == 1) {

	  PredicateInfo condition = (PredicateInfo)startConditions.elementAt(0);

	  condition.setCost(selectivity);

	  if (auxMax == 1) {
	    condition = (PredicateInfo)endConditions.elementAt(0);
	    condition.setCost(1);
	  }
	}
      }
      else if (scanKind == 1 || scanKind == 7) {
        int cardinality;

        // Without a start position, the cardinality of key column max - 1 is used. Otherwise the
        // cardinality before the start column is multiplied by 5 when both bounds have equal key
        // counts and by 3 otherwise: a lead cardinality of 40 with equal counts gives 200, so
        // selectivity 0.005.
        if (startPosition == -1) {
          cardinality = this.indexDef.getCardinality(max - 1);
        }
        else {
          // No key column comes before position 0, so its lead cardinality is 1.
          int leadCardinality = (startPosition == 0) ? 1 : this.indexDef.getCardinality(startPosition - 1);

          if (max == auxMax) {
            cardinality = 5 * leadCardinality;
          }
          else {
            cardinality = 3 * leadCardinality;
          }
        }

        if (cardinality == 0) {
          this.selectivity = 0;
        }
        else if (cardinality >= 0) {
          this.selectivity = 1.0 / cardinality;
        }
        else {
          // A negative cardinality is logged and selectivity falls back to 1, the whole index.
          selectivity = 1;
          sessionManager sM = sessionManager.getSessionManager();
          sM.printErrorInfo("INTERNAL ERROR: Index " + indexDef.getIdentifier().getText() + " " +
			    "of table " + indexDef.getTable().getQualifiedName().getSchemaName().getStringValue() + "." +
			    indexDef.getTable().getQualifiedName().getTableName().getStringValue() + " " +
			    "has a negative selectivity factor" );
        }
      }
      else if (max == auxMax) {
        // Heuristic on the first key column: cardinality below 100 gives 0.2, above it 20 /
        // cardinality, so 1000 gives 0.02; zero gives 0.
        int cardinality = indexDef.getCardinality(0);

        if (cardinality == 0) {
          this.selectivity = 0;
        }
        else if (cardinality < 100) {
          this.selectivity = 0.2;
        }
        else {
          this.selectivity = 20.0 / cardinality;
        }
      }
      else {
        // Every other combination is estimated at 0.
        this.selectivity = 0;
      }
    }
  }

  private double computeIndexSelectivity() throws dbexcpException
  {
    double selectivity = 0;

    boolean testUnique = (indexDef.getTable().getStatus() == 2);

    Record keys = new Record();

    KeyBuilder.buildKey(inputExprs, -1, keys,
			       indexDef, testUnique);

    // start and stop are the index fractions at or past each key, so their difference is the share
    // between the bounds: 0.6 and 0.25 give 0.35. Without filter keys stop stays 0 and the share
    // runs to the end.
    double start = estimatePageAccesses(keys, this.sorted);
    double stop = 0;

    if (filterExprs.size() > 0) {
      // The search direction for the stop key comes from the last end condition's operator: 4 and
      // 2 search forward, every other operator in reverse.
      int operator = ((PredicateInfo)endConditions.elementAt(filterExprs.size() - 1)).
        getExpression().getOperator();
      boolean reversed = (operator != 4 &&
        operator != 2);

      keys = new Record();

      KeyBuilder.buildKey(filterExprs, -1, keys,
				 indexDef, testUnique);

      stop = estimatePageAccesses(keys, reversed);
    }

    // A non-positive difference is clamped to a tiny positive value, so this never returns zero or
    // a negative selectivity.
    if (start - stop <= 0) {
      selectivity = 4.656612875245797e-10;
    }
    else {
      selectivity = start - stop;
    }

    return selectivity;
  }

  // Estimate page accesses for a locateAndFetch(key, type) operation
  private double estimatePageAccesses(Record keys, boolean reverseSearch)
    throws dbexcpException
  {
    // Returns the fraction of entries at or after the key by descending root to leaf; factor is
    // the share of the index that one key of the current page stands for. Root 4 keys at position
    // 1 adds 2/4 = 0.5; then leaf 10 keys at position 3, factor 1/40, adds 7/40, for 0.675.
    double factor = 1;
    double sum = 0;
    IndexPage currentPage;
    IndexPage parentPage;
    int rootPageId = indexDef.getRootPageId();
    int currentPageId;
    int position = 0;

    currentPage = parentPage = null;
    currentPageId = rootPageId;
    currentPage = IndexPageBuffer.getRootPage(currentPageId);

    for (;;) {

      try {

	// The child is read while its parent is still held, and the parent is released only
	// afterwards.
	currentPage.read(parentPage, false);

        // The page is read, so the previous page can be released.
        if (null != parentPage) {
          parentPage.release();
        }

        // If the page is not empty, then find the position of the
        // entry of interest.
        int pageKeys = currentPage.getKeyCount();

        // An empty page adds nothing, leaves factor unchanged and descends through child position
        // 0 or the last position found.
        if (pageKeys > 0) {

	  position = currentPage.search(keys, reverseSearch, false);
	  factor /= pageKeys;

	  if (currentPage.isLeaf()) {
	    // On an inner page, the child at position is where the descent continues, so only keys
	    // after it are counted.
	    sum += (pageKeys - position) * factor;
	  } else {
	    sum += (pageKeys - (position + 1)) * factor;
	  }
	}

	if (currentPage.isLeaf()) {

	  // The leaf is closed, not released, once its share is added.
	  currentPage.close();

          return sum;
        }
	else {

	  // Read in the destination page
	  currentPageId = currentPage.getChildPageId(position);
	  parentPage = currentPage;
	  currentPage = IndexPageBuffer.getChildPage(currentPageId);
	}
      } catch (IndexBufferException indexBufferException) {

        // Release the pages and restart the descent from the root.
        currentPage.release();
        if (parentPage != null) {
          parentPage.release();
          parentPage = null;
        }
        currentPage = IndexPageBuffer.getRootPage(rootPageId);
        // The partial sum and factor of the abandoned descent are reset so a restart does not
        // count any level twice.
        sum = 0;
        factor = 1;
      } catch (dbexcpException e) {

        // Release the pages still held (a failed child fetch leaves the parent as both) and
        // pass the error on.
        currentPage.release();
        if (parentPage != null && parentPage != currentPage) {
          parentPage.release();
        }
        throw e;
      }
    }
  }
}
