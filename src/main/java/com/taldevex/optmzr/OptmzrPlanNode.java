/*
 * Base for plan nodes: tracks the optimizer entries a node serves, a dependency count, the stats
 * context, a base cost with per-plan overrides, and residual predicates split into ordinary and
 * prioritized lists. Subclasses supply estimateCost, buildPlan and isUsable. computeBaseCost
 * stores estimateCost's result, and getCost prefers an override keyed by the current stats plan.
 * collectConditions uses the subclass's isUsable to decide which predicates the node must still
 * filter itself.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSet;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.ConditionList;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;
import com.taldevex.set.ScanSet;
import com.taldevex.sort.sortISortable;

public abstract class OptmzrPlanNode implements OptmzrPlanItem, sortISortable
{
  /**
   * Set to the entry count by absorb and copyInto and adjusted by addDependencyCount; zero makes
   * the node independent.
   */
  private int dependencyCount = 0;
  private collxnSet entries = new collxnSet();
  private AbstractPlan stats = null;
  /**
   * Cost overrides keyed by AbstractPlan; getCost consults only the entry for the current stats.
   */
  private collxnHashtable costOverrides = new collxnHashtable();
  private OptmzrEntry entry = null;
  private boolean closed = false;
  private boolean marked = false;
  private collxnVector sortKeys = null;
  private collxnVector conditions = new collxnVector(10);
  private collxnVector prioritized = new collxnVector(2);
  private double baseCost;

  public boolean isIndependent()
  {
    return (dependencyCount == 0);
  }

  public int compareTo(Object object) throws dbexcpException
  {
    // Orders by ascending cost: 12.5 against 30 gives -1.
    double difference = getCost() - ((OptmzrPlanNode)object).getCost();

    return (difference == 0) ? 0 : (difference < 0) ? -1 : 1;
  }

  public String toString()
  {
    try {
      return "General: (Cost: " + getCost() + " Dependency count: "
             + dependencyCount + ")";
    }
    catch (Exception e) {
      return "exception encountered for toString on optmzrScan" + e;
    }
  }

  OptmzrEntry getEntry()
  {
    return entry;
  }

  void setEntry(OptmzrEntry entry)
  {
    this.entry = entry;
  }

  TableReference getTableRef()
  {
    return entry.getTableRef();
  }

  double getInputRows()
  {
    return (stats == null) ? 1 : stats.getSelectivity();
  }

  AbstractPlan getStats()
  {
    return stats;
  }

  void setStats(AbstractPlan stats)
  {
    this.stats = stats;
  }

  void addDependencyCount(int count)
  {
    dependencyCount += count;
  }

  /**
   * Registers this node with each of the owner's entries and records them, then sets
   * dependencyCount to the entry set's size, replacing any earlier count.
   */
  void absorb(AccessCandidate owner) throws dbexcpException
  {
    for (collxnIEnumerator entries = owner.enumerateEntries();
	 entries.hasMoreElements();) {
      OptmzrEntry entry = (OptmzrEntry)entries.nextElement();

      entry.addScan(this);
      this.entries.addElement(entry);
    }
    this.dependencyCount = this.entries.size();
  }

  collxnSet getEntrySet()
  {
    return entries;
  }

  int countEntries()
  {
    return entries.size();
  }

  collxnIEnumerator enumerateEntries()
  {
    return entries.elements();
  }

  void prepare() throws dbexcpException
  {
    this.entry.prepare();
  }

  void computeBaseCost() throws dbexcpException
  {
    baseCost = estimateCost();
  }

  void setCostFor(AbstractPlan plan, double adjustment) throws dbexcpException
  {
    costOverrides.put(plan, new Double(adjustment));
  }

  /**
   * An override for the current stats plan wins; otherwise the base cost, which stays 0 until
   * computeBaseCost or setBaseCost runs.
   */
  double getCost() throws dbexcpException
  {
    if (stats != null) {
      Object value = costOverrides.get(stats);

      if (value != null) {
        return ((Double)value).doubleValue();
      }
    }
    return baseCost;
  }

  double getBaseCost()
  {
    return baseCost;
  }

  void setBaseCost(double cost)
  {
    baseCost = cost;
  }

  void clearCostOverride()
  {
    if (stats != null)
      costOverrides.remove(stats);
  }

  boolean isClosed()
  {
    return closed;
  }

  void setClosed(boolean closed)
  {
    this.closed = closed;
  }

  boolean isMarked()
  {
    return marked;
  }

  void setMarked(boolean marked)
  {
    this.marked = marked;
  }

  collxnVector getSortKeys()
  {
    return sortKeys;
  }

  void setSortKeys(collxnVector keys)
  {
    sortKeys = keys;
  }

  boolean isRangeScan()
  {
    return false;
  }

  boolean isFullScan()
  {
    return false;
  }

  collxnVector getConditions()
  {
    return conditions;
  }

  collxnVector getPrioritized()
  {
    return prioritized;
  }

  abstract ScanSet buildPlan(boolean isCurrentOrder) throws dbexcpException;

  void copyInto(OptmzrPlanNode replacement) throws dbexcpException
  {
    for (collxnIEnumerator entries = this.entries.elements();
	entries.hasMoreElements();) {
      OptmzrEntry entry = (OptmzrEntry)entries.nextElement();

      // The replacement is registered with every entry and shares this node's stats, entry and
      // sort-key vector; setting sortKeys assigns the reference, not a copy.
      entry.addScan(replacement);
      replacement.entries.addElement(entry);
    }
    replacement.dependencyCount = replacement.entries.size();
    replacement.stats = stats;
    replacement.entry = entry;
    replacement.closed = closed;
    replacement.marked = marked;
    replacement.sortKeys = sortKeys;
  }

  ConditionList buildConditions() throws dbexcpException
  {
    ConditionList conditions = null;

    // Returns null rather than an empty list when there are no conditions; buildPrioritized does
    // the same.
    if (this.conditions.size() > 0) {
      conditions = new ConditionList();

      for (collxnIEnumerator e = this.conditions.elements();
	  e.hasMoreElements();) {
        conditions.add(((PredicateInfo)e.nextElement()).getExpression());
      }
    }
    return conditions;
  }

  ConditionList buildPrioritized() throws dbexcpException
  {
    ConditionList prioritized = null;

    if (this.prioritized.size() > 0) {
      prioritized = new ConditionList();

      for (collxnIEnumerator e = this.prioritized.elements();
	  e.hasMoreElements();) {
        prioritized.add(((PredicateInfo)e.nextElement()).getExpression());
      }
    }
    return prioritized;
  }

  void collectConditions() throws dbexcpException
  {
    // Runs once: if either list already holds predicates, nothing is collected again.
    if (conditions.size() != 0 || prioritized.size() != 0)
      return;

    OptmzrEntry entry = getEntry();
    collxnVector[] hierarchy = entry.getConditionLevels();

    for (int i = 0; i < hierarchy.length; i++) {
      collxnVector conditions = hierarchy[i];

      if (conditions == null)
	continue;

      for (int j = 0; j < conditions.size(); j++) {
	PredicateInfo condition = (PredicateInfo)conditions.elementAt(j);

	// Predicates the subclass applies through its access path, and exact ones, are skipped.
	// Leading grouped ones are appended to prioritized while leading ungrouped ones go to its
	// front, so grouped G1 then ungrouped U1 and U2 end up as U2, U1, G1.
	if (!isUsable(condition) && !condition.isExact()) {
          if (condition.isLeading()) {
            if (condition.isGrouped()) {
              prioritized.addElement(condition);
            }
            else {
              prioritized.insertElementAt(condition, 0);
            }
          }
          else {
            this.conditions.addElement(condition);
          }
	}
      }
    }
  }

  boolean isUsable(PredicateInfo condition) throws dbexcpException
  {
    // The base node applies no predicate itself, so every non-exact predicate is kept as a
    // residual.
    return false;
  }

  protected abstract double estimateCost() throws dbexcpException;

  double getSelectivity()
  {
    // Nodes that do not override this report a selectivity of 1.0.
    return 1.0;
  }
}
