/*
 * Starts a transaction on the current session from three settings: isolation level, access mode
 * and diagnostics size. execute refuses to run if the session already has a transaction; otherwise
 * it builds a transxnBase from the settings, attaches it to the session and registers any tables
 * listed in the session's property 2 on it. The parser sets the options through the setters before
 * execute runs.
 */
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
  
  private int isolationLevel;
  private int accessMode;
  private int diagnosticsSize;
  
  /**
   * This needs a current session and takes its isolation level.
   */
  public TransxnCommand() {
    this(sessionManager.getSessionManager().getCurrentSession().getIsolationLevel());
  }
  
  public TransxnCommand(int isolationLevel) {
    super();
    this.isolationLevel = isolationLevel;

    // Isolation level 3 defaults to access mode 1 and every other level to 2, the same defaults
    // verifyTransaction applies. The diagnostics size starts at 1.
    if(isolationLevel == 3)
      accessMode = 1;
    else accessMode = 2;
    diagnosticsSize = 1;
  }

 /**
     * Start a transaction. 
     **/
    public void execute() throws dbexcpException {
      sessionManager sessionMgr = sessionManager.getSessionManager();
      Session currentSession = sessionMgr.getCurrentSession();

      // A session holds at most one transaction, so a second start fails with dbexcpITSActiveSQLX
      // and a blank message insert, leaving the session unchanged.
      if(currentSession.getTransaction() != null) {
      	String[] msgIns = {" "};
        throw new dbexcpException(dbexcpConstants.dbexcpITSActiveSQLX, msgIns);
      }

      transxnBase t = new transxnBase(isolationLevel, accessMode, diagnosticsSize);
      currentSession.setTransaction(t);
      
      // Property 2, when set, is a hashtable whose values are Integer table ids. Each id becomes a
      // TableHandle on the new transaction's log-off list; a null property means there are none to
      // add.
      collxnHashtable forDeleteTableIds = (collxnHashtable)currentSession.getProperty(2);
      if(forDeleteTableIds != null){
        collxnIEnumerator en = forDeleteTableIds.elements();
        while(en.hasMoreElements()){
          TableHandle logOffTable = new TableHandle((Integer)en.nextElement());
          t.addToLogOffTables(logOffTable);
        }
      }               
    }
    
    /**
     * Returns the access mode.
     */
    public int getAccessMode() {
      return accessMode;
    }

    
    /**
     * Returns the diagnostics size.
     */
    public int getDiagnosticsSize() {
      return diagnosticsSize;
    }

    
    /**
     * Returns the isolation level.
     */
    public int getIsolationLevel() {
      return isolationLevel;
    }
    
    /**
     * The setters do no checks of their own; TransxnParser.verifyTransaction checks the access
     * mode against the isolation level after parsing.
     */
    public void setAccessMode(int mode) {
      accessMode=mode;
    }
    public void setDiagnosticsSize(int size) {
      diagnosticsSize=size;
    }
    
    public void setIsolationLevel(int level) {
      isolationLevel=level;
    }
}
