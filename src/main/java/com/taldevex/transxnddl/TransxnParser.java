package com.taldevex.transxnddl;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.tokenizer;
import com.taldevex.session.Session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnInterface;

public class TransxnParser extends parseDDL
									 implements transxnInterface {
  
  /**
   * Parses the transaction options into a TransxnCommand and checks them.
   */
  public void parseCommand() throws dbexcpException {
    // The command is set on the parser before any option is read, so it is already in place if
    // parsing throws.
    TransxnCommand startTxnCmd = new TransxnCommand();
    setCommand(startTxnCmd);
    
    // Each option is taken only once.
    int isolationLevelSpecified = 0;
    int accessModeSpecified = 0;
    int diagnosticsSizeSpecified = 0;

    sessionManager sessionMgr = sessionManager.getSessionManager();
    Session currSession = sessionMgr.getCurrentSession();
    // This starts from the session's isolation level, so leaving out the isolation level option
    // keeps the session's level.
    startTxnCmd.setIsolationLevel(currSession.getIsolationLevel());
    // No access mode yet: verifyTransaction fills in the default from the options given.
    startTxnCmd.setAccessMode(0);
    
      // Options may come in any order. The loop goes on while a comma follows an option and
      // stops at the first other token.
      while (true) {
        if (diagnosticsSizeSpecified == 0 && acceptToken(61)) {
          diagnosticsSizeSpecified = 1;
          startTxnCmd.setDiagnosticsSize(parseDiagnosticsSizeOption());
        } else if (isolationLevelSpecified == 0 && acceptToken(107)) {
          isolationLevelSpecified = 1;
          startTxnCmd.setIsolationLevel(parseIsolationLevelOption());
        } else if (accessModeSpecified == 0 && acceptToken(152)) {
          accessModeSpecified = 1;
          startTxnCmd.setAccessMode(parseAccessModeOption());
        }
        if (!acceptToken(tokenizer.COMMA)) {
          break;
        }
      }
      
      // The command must end here. Otherwise error 10001 reports the id of the current
      // token.
      if (acceptToken(tokenizer.END)) {
        finishCommand();
        verifyTransaction(startTxnCmd);
        return;
      }
      
      else {
      
      Object[] args = {Integer.toString(currentTokenId())};
      throw new dbexcpException(dbexcpConstants.dbexcpInvalidSQL, args);
      }
  }
  
    /**
    * Parse an access mode option.
    */
    private int parseAccessModeOption() throws dbexcpException { 
      
      // Token 135 gives mode 1. Anything else must be token 218, which gives mode 2.
      if (acceptToken(135)) return 1;
      expectToken(218);
      return 2;
    }


    /**
      * Parse a diagnostics size option.
    */  
    private int parseDiagnosticsSizeOption() throws dbexcpException {

      expectToken(178); return parseIntegerLiteral();
    }
    /**
      * Parse an isolation level option.
    */
    private int parseIsolationLevelOption() throws dbexcpException {
      // After token 113 comes one of these: 152 201 gives 3, 152 36 gives 4, 160 152 gives 2, and
      // 175 gives 1.
      expectToken(113); 
      if (acceptToken(152)) {
        if (acceptToken(201))
          return 3;
        expectToken(36); 
        return 4; 
      } 
      if (acceptToken(160)) {
        expectToken(152); 
        return 2;
    }
    
    expectToken(175);
    return 1; 
    }
    
    
    /**
      * Fill in a default access mode and check it against the isolation level.
    */
    
    public void verifyTransaction(TransxnCommand startTxnCmd)  throws dbexcpException {
      // A mode of 0 gets the default: 1 for level 3 and 2 otherwise. An explicit mode 2 with level
      // 3 is rejected with error 25021.
      if (startTxnCmd.getAccessMode() == 0) {
        if (startTxnCmd.getIsolationLevel() == 3)
          startTxnCmd.setAccessMode(1);
        else
          startTxnCmd.setAccessMode(2);
      } 
      else if (startTxnCmd.getAccessMode() == 2 &&
          startTxnCmd.getIsolationLevel() == 3)
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidIsolationAccessCombo);
    }
}
