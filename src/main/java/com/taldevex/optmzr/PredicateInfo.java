/*
 * Wraps a boolean expression with the optimizer's bookkeeping for it: the entries it depends on
 * with a dependency count, flags for pruned, excluded, leading, grouped, reversed and exact, a
 * cost, and up to two column references. Each reference packs a table id and column id into one
 * int as tableid * 1000000 + colid, which findColumn, tableIdAt and columnAt take apart with
 * division and remainder.
 */
package com.taldevex.optmzr;

import com.taldevex.bexp.BooleanExpression;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSet;

public class PredicateInfo implements OptmzrPlanItem
{
  private BooleanExpression expression = null;
  private int dependencyCount = 0;
  private collxnSet dependencies = new collxnSet();
  private boolean pruned = false;
  private boolean excluded = false;
  private boolean leading = false;
  private boolean grouped = false;
  private int columnRefCount = 0;
  private int[] columnRefs = {-1, -1};
  /**
   * -1 until setCost records a value, as OptmzrIndexScan does for its start and end conditions.
   */
  private double cost = -1;
  private boolean reversed = false;
  private boolean exact = false;

  public PredicateInfo(BooleanExpression expression)
  {
    this.expression = expression;
  }

  public PredicateInfo(BooleanExpression expression, boolean excluded)
  {
    this.expression = expression;
    this.excluded = excluded;
  }

  // Return true if no dependent table exists.
  public boolean isIndependent()
  {
    // A pruned predicate is never independent, even with a count of zero.
    return (!pruned && dependencyCount == 0);
  }

  public BooleanExpression getExpression()
  {
    return expression;
  }

  public double getCost()
  {
    return cost;
  }

  public void setCost(double cost)
  {
    this.cost = cost;
  }

  public boolean isReversed()
  {
    return reversed;
  }

  public void setReversed(boolean reversed)
  {
    this.reversed = reversed;
  }

  public boolean isExact()
  {
    return exact;
  }

  public void setExact(boolean exact)
  {
    this.exact = exact;
  }

  // Add the table info which the column lies in.
  public void addColumnRef(int tableid, int colid)
  {
    // Negative column ids are ignored. The packing holds only for column ids below 1000000: table
    // 3, column 17 encodes as 3000017.
    if (colid >= 0) {

      int encoded = (tableid * 1000000) + colid;

      // Duplicate references are ignored. Only the first two distinct ones are stored, but
      // columnRefCount keeps counting so callers can see that there were more than two.
      if (columnRefs[0] != encoded && columnRefs[1] != encoded) {
	if (columnRefCount < 2)
	  columnRefs[columnRefCount] = encoded;

	columnRefCount++;
      }
    }
  }

  public int[] getColumnRefs()
  {
    return columnRefs;
  }

  public int getColumnRefCount()
  {
    return columnRefCount;
  }

  public int findColumn(int tableid)
  {
    // Returns -1 with no references or more than two, -2 when both stored references are on the
    // table, and otherwise the column id. With 3000017 and 5000002, tableid 5 gives 2 and tableid
    // 4 gives -1.
    if (columnRefCount == 0 || columnRefCount > 2)
      return -1;

    int colid = -1;

    if ((columnRefs[0] / 1000000) == tableid)
      colid = columnRefs[0] % 1000000;

    if (columnRefCount == 2 && (columnRefs[1] / 1000000) == tableid) {
      if (colid != -1)
	colid = -2;
      else
	colid = columnRefs[1] % 1000000;
    }

    return colid;
  }

  public int tableIdAt(int i)
  {
    // i is 0 or 1; an unused slot holds -1, which decodes as table 0 and, in columnAt, column -1.
    return columnRefs[i] / 1000000;
  }

  public int columnAt(int i)
  {
    return columnRefs[i] % 1000000;
  }

  // Add an OptmzrEntry object for which the expression depends on.
  void addDependency(OptmzrEntry entry)
  {
    dependencies.addElement(entry);
    // The count is reset to the set's size, dropping any adjustment made earlier through
    // addDependencyCount.
    dependencyCount = dependencies.size();
  }

  // Add dependent count.
  void addDependencyCount(int count)
  {
    // Adjusts the count without touching the set; isIndependent reads only the count and the
    // pruned flag.
    dependencyCount += count;
  }

  collxnSet getDependencies()
  {
    return dependencies;
  }

  int countDependencies()
  {
    return dependencies.size();
  }

  collxnIEnumerator enumerateDependencies()
  {
    return dependencies.elements();
  }
  
  boolean isExcluded()
  {
    return excluded;
  }

  boolean isLeading()
  {
    return leading;
  }

  boolean isGrouped()
  {
    return grouped;
  }

  public void setExpression(BooleanExpression expression)
  {
    this.expression = expression;
  }

  void setPruned(boolean pruned)
  {
    this.pruned = pruned;
  }

  public void setLeading(boolean leading)
  {
    this.leading = leading;
  }

  public void setGrouped(boolean grouped)
  {
    this.grouped = grouped;
  }
	
}
