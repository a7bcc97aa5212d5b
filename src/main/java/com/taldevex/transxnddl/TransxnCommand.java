package com.taldevex.transxnddl;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.TransxnCommandBase;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.Session;
import com.taldevex.session.sessionManager;
import com.taldevex.table.TableHandle;
import com.taldevex.transxn.transxnBase;

public class TransxnCommand extends TransxnCommandBase{
  
  private int transactionType;
  private int isolationLevel;
  private int accessMode;
  
  /**
   * This needs a current session and takes its transaction type.
   */
  public TransxnCommand() {
    this(sessionManager.getSessionManager().getCurrentSession().getTransactionType());
  }
  
  public TransxnCommand(int transType) {
    super();
    transactionType = transType;

    // Type 3 defaults to isolation 1 and every other type to 2, the same defaults
    // verifyTransaction applies. Access mode starts at 1.
    if(transactionType == 3)
      isolationLevel = 1;
    else isolationLevel = 2;
    accessMode = 1;
  }

 /**
     * Start a transaction. 
     **/
    public void execute() throws dbexcpException {
      sessionManager sessionMgr = sessionManager.getSessionManager();
      Session currentSession = sessionMgr.getCurrentSession();

      // A session holds at most one transaction. Starting a second one fails with error 25402.
      if(currentSession.getTransaction() != null) {
      	String[] msgIns = {" "};
        throw new dbexcpException(dbexcpConstants.dbexcpITSActiveSQLX, msgIns);
      }

      transxnBase t = new transxnBase(transactionType, isolationLevel, accessMode);
      currentSession.setTransaction(t);
      
      // Table ids kept in session property 2 are passed to the new transaction as log-off tables.
      // A null property means there are none, and every element must be an Integer.
      collxnHashtable forDeleteTableIds = (collxnHashtable)currentSession.getProperty(2);
      if(forDeleteTableIds != null){
        collxnIEnumerator en = forDeleteTableIds.elements();
        while(en.hasMoreElements()){
          TableHandle tableLock = new TableHandle((Integer)en.nextElement());
          t.addToLogOffTables(tableLock);
        }
      }               
    }
    
    /**
     * Returns the isolation level.
     */
    public int getIsolationLevel() {
      return isolationLevel;
    }

    
    /**
     * Returns the access mode.
     */
    public int getAccessMode() {
      return accessMode;
    }

    
    /**
     * Returns the type of transaction.
     */
    public int getTransactionType() {
      return transactionType;
    }
    
    public void setIsolationLevel(int level) {
      isolationLevel=level;
    }
    public void setAccessMode(int mode) {
      accessMode=mode;
    }
    
    public void setTransactionType(int type) {
      transactionType=type;
    }
}
