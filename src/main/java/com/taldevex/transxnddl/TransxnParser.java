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
    int ModeSpecified = 0;
    int levelSpecified = 0;
    int idSpecified = 0;

    sessionManager sessionMgr = sessionManager.getSessionManager();
    Session currSession = sessionMgr.getCurrentSession();
    // This starts from the session's transaction type, so leaving out the mode option keeps the
    // session's type.
    startTxnCmd.setTransactionType(currSession.getTransactionType());
    // No access mode yet: verifyTransaction fills in the default from the options given.
    startTxnCmd.setIsolationLevel(0);
    
      // Options may come in any order. The loop goes on while a comma follows an option and
      // stops at the first other token.
      while (true) {
        if (idSpecified == 0 && acceptToken(61)) {
          idSpecified = 1;
          startTxnCmd.setAccessMode(parseIdOption());
        } else if (ModeSpecified == 0 && acceptToken(107)) {
          ModeSpecified = 1;
          startTxnCmd.setTransactionType(parseModeOption());
        } else if (levelSpecified == 0 && acceptToken(152)) {
          levelSpecified = 1;
          startTxnCmd.setIsolationLevel(parseLevelOption());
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
    * Parse an isolation level option.
    */
    private int parseLevelOption() throws dbexcpException { 
      
      // Token 135 gives level 1. Anything else must be token 218, which gives level 2.
      if (acceptToken(135)) return 1;
      expectToken(218);
      return 2;
    }


    /**
      * Parse an access mode option.
    */  
    private int parseIdOption() throws dbexcpException {

      expectToken(178); return parseIntegerLiteral();
    }
    /**
      * Parse a transaction type option.
    */
    private int parseModeOption() throws dbexcpException {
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
      * Fill in a default isolation level and check it against the transaction type.
    */
    
    public void verifyTransaction(TransxnCommand startTxnCmd)  throws dbexcpException {
      // A level of 0 gets the default: 1 for type 3 and 2 otherwise. An explicit level 2 with type
      // 3 is rejected with error 25021.
      if (startTxnCmd.getIsolationLevel() == 0) {
        if (startTxnCmd.getTransactionType() == 3)
          startTxnCmd.setIsolationLevel(1);
        else
          startTxnCmd.setIsolationLevel(2);
      } 
      else if (startTxnCmd.getIsolationLevel() == 2 &&
          startTxnCmd.getTransactionType() == 3)
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidIsolationAccessCombo);
    }
}
