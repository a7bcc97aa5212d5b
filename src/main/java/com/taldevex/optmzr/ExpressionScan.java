/*
 * Plan node that reads a table by evaluating a list of stored expressions instead of going through
 * an index; buildPlan hands those expressions and the residual condition lists to an
 * ExpressionScanSet.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.ConditionList;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.Expression;
import com.taldevex.ref.TableReference;
import com.taldevex.set.ExpressionScanSet;
import com.taldevex.set.ScanSet;

public class ExpressionScan extends OptmzrPlanNode
{
  private collxnVector expressions = new collxnVector();

  public ExpressionScan()
  {
  }

  void addExpression(Expression expression)
  {
    expressions.addElement(expression);
  }

  ScanSet buildPlan(boolean isReversed) throws dbexcpException
  {
    ConditionList conditions = buildConditions();
    ConditionList prioritized = buildPrioritized();
    TableReference tableRef = getTableRef();
    // Clears the index on the shared table reference so the scan set does not inherit one.
    tableRef.clearIndex();

    return new ExpressionScanSet(tableRef, conditions, prioritized, isReversed,
      expressions);
  }

  protected double estimateCost() throws dbexcpException
  {
    double cost = 1;
    // Each term is rounded up, so any nonempty list adds at least 1: three conditions and one
    // prioritized condition give 1 + 1 + 1 = 3.
    cost += Math.ceil(getConditions().size() * 0.001);
    cost += Math.ceil(getPrioritized().size() * 0.01);

    return cost;
  }
}
