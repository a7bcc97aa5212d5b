/*
 * Records one candidate way to reach a table during planning: the predicate that offers it, the
 * column through which it touches the table, a paired expression, a position and an outer flag.
 * Its entries are the predicate's dependencies, and isIndependentOf walks an expression tree to
 * tell whether that expression stays clear of the candidate's table.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.Expression;
import com.taldevex.exp.FunctionExpression;
import com.taldevex.exp.OperatorExpression;

public class AccessCandidate
{
  private PredicateInfo condition = null;
  private ColumnExpression table = null;
  private Expression expression = null;
  private int position = 0;
  private boolean outer = false;

  public AccessCandidate() {}

  /**
   * Delegates to the condition, so setCondition must run before this or countEntries, or the null
   * field throws NullPointerException.
   */
  collxnIEnumerator enumerateEntries()
  {
    return condition.enumerateDependencies();
  }

  int countEntries()
  {
    return condition.countDependencies();
  }

  public PredicateInfo getCondition()
  {
    return condition;
  }

  /**
   * Needs setTable to have run first; the width comes from the stored column expression.
   */
  public int getTableWidth()
  {
    return table.getWidth();
  }

  public Expression getExpression()
  {
    return expression;
  }

  int getPosition()
  {
    return position;
  }

  boolean isOuter()
  {
    return outer;
  }

  void setOuter(boolean outer)
  {
    this.outer = outer;
  }

  void setCondition(PredicateInfo condition)
  {
    this.condition = condition;
  }

  void setTable(ColumnExpression table)
  {
    this.table = table;
  }

  void setExpression(Expression expression)
  {
    this.expression = expression;
  }

  void setPosition(int position)
  {
    this.position = position;
  }

  // Returns false if any column in the expression tree refers to the same
  // table as this candidate's column.
  boolean isIndependentOf(Expression expr)
  {
    // Tables match by reference name, not by object identity. Operators and functions recurse into
    // each operand or argument; any other node kind counts as independent. For a + f(b), with b on
    // this table, the function branch reaches b and the false result propagates up.
    if (expr instanceof ColumnExpression) {

      if (((ColumnExpression)expr).getTableRef().getName().equals(table.getTableRef().getName()))
	return false;
    }
    else if (expr instanceof OperatorExpression) {

      int max = ((OperatorExpression)expr).getOperandCount();

      for (int i = 0; i < max; i++) {

	if (!isIndependentOf(((OperatorExpression)expr).getOperand(i)))
	  return false;
      }
    }
    else if (expr instanceof FunctionExpression) {

      int max = ((FunctionExpression)expr).getArgumentCount();

      for (int i = 0; i < max; i++) {

	if (!isIndependentOf(((FunctionExpression)expr).getArgument(i)))
	  return false;
      }
    }
    return true;
  }

}
