package com.taldevex.jdbc;

import com.taldevex.api.ApiConnection;
import com.taldevex.backup.backupListener;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnIntToObjHashtableEnum;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.NetworkHost;
import com.taldevex.lock.LockManager;
import com.taldevex.session.sessionManager;
import com.taldevex.tools.toolsBackupTable;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnXaResource;
import com.taldevex.transxn.transxnXid;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * jdbcConnection
 */
public class jdbcConnection
  extends jdbcObject
implements Connection, jdbcInfoConnection, transxnXaResource
{
  /**
   * Driver *
   */
  protected Driver driver;
  /**
   * URL *
   */
  protected String url;
  /**
   * User *
   */
  protected String user;
  /**
   * Password *
   */
  protected String password;
  /**
   * DatabaseName *
   */
  protected String databaseName;
  /**
   * Catalog *
   */
  protected String      catalog;
  /**
   * Transaction isolation Level *
   */
  protected int         transactionIsolation;
  /**
   * Shared by all connections; only getNextStmtSeqNum advances it.
   */
  private static int    stmtSeqCounter = 0;
  private ApiConnection apiConnection;
  // storage for databaseMetaData object
  private volatile jdbcDatabaseMetaData metaData    = null;
  /**
   * Set only by the constructor that takes a table; null otherwise.
   */
  private collxnIntToObjHashtable objectTable = null;
  /**
   * 0 when no XA branch has been started, or after end() has succeeded.
   */
  private int                     xaTransactionId = 0;

  private jdbcConnectionHandle connectionHandle;
  private boolean              handleInUse;
  private int                  state;
  /**
   * Maps a statement id to a SoftReference to that statement. It is created lazily by
   * registerStatement and stays null when the database is not pool-registered.
   */
  private collxnIntToObjHashtable statements;
  /**
   * Set once the pool-registration check has run, so the check is never repeated.
   */
  private boolean poolChecked;

  /**
   * Kept by registerStatement and closeAllStatements; both counters return to zero after
   * closeAllStatements.
   */
  int openStatementCount = 0;
  int closedStatementCount = 0;

  /**
   * Constructor takes the following arguments
   *
   * @param url       Driver URL for the connection
   * @param user      User
   * @param password  user's Password
   * @param driver    The driver
   */
  public jdbcConnection (String    url,
                         String    user,
                         String    password,
                         Driver    driver,
                         boolean   nonXA,
                         boolean   cachexa)
    throws SQLException
  {
    this.url      = url;
    this.user     = user;
    this.password = password;
    this.driver   = driver;

    // by default connect to the sample database
    this.databaseName = "SAMPLE";

    // 0 = open, 1 = create, 2 = force create
    int lCreateMode = 0;

    if (user     == null)
      this.user     = "PBPUBLIC";

    if (password == null)
      this.password = "PBPUBLIC";

    // Local properties receive the parameters given in the url.
    dbgaProperties lServerDBGA = dbgaProperties.getLocaldbgaProperties();

    // Get the global.ini parameters from the url.
    StringTokenizer lUrlParts = new StringTokenizer(url, ":", false);
    // The first two colon-separated tokens are skipped unread. A URL with fewer than two such
    // tokens makes nextToken throw NoSuchElementException.
    lUrlParts.nextToken(); // jdbc
    lUrlParts.nextToken(); // driver name
    if (lUrlParts.hasMoreTokens())
    {
      String lGlobal = lUrlParts.nextToken();

      // Rejoins the remaining tokens with ":", so colons inside the database part survive. For
      // example, "jdbc:drv:c:/data/db1" gives "c:/data/db1".
      while (lUrlParts.hasMoreTokens())
      {
        lGlobal = lGlobal + ":" + lUrlParts.nextToken();
      }

      StringTokenizer ltokenizer = new StringTokenizer(lGlobal, ",;", false);

      // The first comma- or semicolon-separated token is the database name, upper-cased. For
      // example, "jdbc:drv:sales;create=force" gives "SALES" with create mode 2. A remainder made
      // only of commas or semicolons makes nextToken throw here.
      this.databaseName = ltokenizer.nextToken().toUpperCase();
      while (ltokenizer.hasMoreTokens())
      {
        String lparam = ltokenizer.nextToken();

        // create parameter is not a global.ini parameter.
        if (lparam.equalsIgnoreCase("NEW"))
        {
          lCreateMode = 1;
          continue;
        }

        StringTokenizer ltokParameter = new StringTokenizer(lparam, "=", false);
        // Only exact name=value pairs are used. Repeated "=" signs collapse, so "a==b" still
        // counts as two tokens. "a=" or "a=b=c" is dropped without an error.
        if (ltokParameter.countTokens() == 2)
        {
          String lparamName = ltokParameter.nextToken();
          String lparamValue = ltokParameter.nextToken();

          // A Create parameter is consumed here and never reaches the INI properties. TRUE sets
          // mode 1 and FORCE sets mode 2; any other value leaves the mode unchanged. When
          // parameters repeat, the last Create or NEW wins.
          if (lparamName.equalsIgnoreCase("Create"))
          {
            if (lparamValue.equalsIgnoreCase("TRUE"))
              lCreateMode = 1;
            else if (lparamValue.equalsIgnoreCase("FORCE"))
              lCreateMode = 2;
            continue;
          }

          // Setup the parameters in the globaldbgaProperties. We have
          // the instance of the globaldbgaProperties at this point.
          dbgaProperties.getGlobaldbgaProperties().setupProcessBasedINIParams(lparamName, lparamValue);
          lServerDBGA.setProperty(lparamName, lparamValue, false);
        }
      }
    }
    else
      this.databaseName = "SAMPLE";

    try
      {
        // get the apiInterface object
        apiConnection = new ApiConnection();
        
        // Both XA flags are set on the ApiConnection before connect is called, so the connection
        // is made with them in place.
        apiConnection.setCacheXA(cachexa);
        apiConnection.setNonXA(nonXA);
        apiConnection.connect (this.databaseName, this.user, this.password, 
	    lCreateMode, this);
        
        // get the initial transaction isolation level
        this.transactionIsolation = apiConnection.getInitialIsolationLevel();

	if(isDebugEnabled())
        logDebug(" New Connection." +
                   " Transaction Isolation Level " + 
		   Integer.toString(this.transactionIsolation));
      } catch (dbexcpException e) {
        // Engine errors are turned into SQLException here, the same wrapping every public method
        // in this class uses.
        throw e.getSQLException();
      }

      // Set the global ready flag.
      dbgaProperties.setGlobaldbgaPropertiesReady();
      dbgaProperties.removeFromThreadLocal();

  }

  /**
   * @param aURL
   * @param aUser
   * @param aPassword
   * @param aDriver
   * @param aObjectTable
   * @throws SQLException
   */
  public jdbcConnection(String aURL, String aUser, String aPassword,
                        Driver aDriver, collxnIntToObjHashtable aObjectTable)
  throws SQLException
  {
    this(aURL, aUser, aPassword, aDriver, false, false);
    
    // objectTable is set only after the full constructor has run. Until then, and on connections
    // built with the other constructor, removeObjectRef does nothing.
    objectTable = aObjectTable;
  }
  
  /**
   * Creates a new statement
   *
   * @return      The statement
   * @exception    SQLException
   * @see Statement
   */
  public Statement createStatement()
    throws SQLException
  {
    verifyConnection();

    jdbcStatement stmt = new jdbcStatement(this, getNextStmtSeqNum());
    registerStatement (stmt);

    return stmt;
  }

  /**
   * Returns a valid prepared statement
   *
   * @param   sql A prepared SQL statement
   * @return  The PreparedStatement object
   * @exception    SQLException
   * @see PreparedStatement
   */
  public PreparedStatement prepareStatement (String sql)
    throws SQLException
  {
     verifyConnection();
     jdbcPreparedStatement pstmt = null;

     // The JDBC 3.0 subclass is chosen once per driver mode. Every statement on this connection is
     // of the same generation.
     if (jdbcUniversalDriver.m_isJDBC30)
       pstmt = new jdbcPreparedStatement30 (this, getNextStmtSeqNum(), sql);
     else
       pstmt = new jdbcPreparedStatement (this, getNextStmtSeqNum(), sql);

     registerStatement (pstmt);

    return pstmt;
  }
  
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) 
  	throws SQLException 
  {
     verifyConnection();
     jdbcPreparedStatement pstmt = null;
     
     if (jdbcUniversalDriver.m_isJDBC30)
     	pstmt = 
     	  new jdbcPreparedStatement30(this, getNextStmtSeqNum(), sql, 
     	                              autoGeneratedKeys);
     else
	    pstmt = 
		  new jdbcPreparedStatement(this, getNextStmtSeqNum(), sql, 
		                            autoGeneratedKeys);
     

     registerStatement(pstmt);
     return pstmt;
  }
  
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) 
    throws SQLException 
  {
     verifyConnection();
     try {
       // verifyConnection runs first, so a closed connection reports error 2003 rather than the
       // unsupported-method error 86009.
       throw new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "prepareStatement(String, int[])");
     } catch (dbexcpException sqlEx) {
       throw sqlEx.getSQLException();
     }
  }


  /**
   * Creates a new CallableStatement
   *
   * @param  sql The SQL for the CallableStatement
   * @return The CallableStatement object
   * @exception SQLException
   * @see CallableStatement
   */
  public CallableStatement prepareCall (String sql)
        throws SQLException
  {
     verifyConnection();

    // The call syntax is parsed before a sequence number is taken, so a parse failure uses up no
    // statement id.
    String parsedSql = jdbcCallableStatement.parse(sql);
     jdbcCallableStatement stmt = null;

     if (jdbcUniversalDriver.m_isJDBC30)
      stmt = new jdbcCallableStatement30 (this, getNextStmtSeqNum(), parsedSql);
     else
      stmt = new jdbcCallableStatement (this, getNextStmtSeqNum(), parsedSql);

     registerStatement (stmt);
     return stmt;
       }

  /**
   * Substitutes proprietary SQL into regular SQL.
   *
   * @param sql SQL which contains a code signature for the API
   * @return           The substituted SQL
   * @exception         SQLException
   */
  public String nativeSQL (String sql)
        throws SQLException
  {
     verifyConnection();

    return jdbcNativeSQL.substituteBlock(sql);
  }

  /**
   * Sets Auto COMMIT transaction semantics based on the input
   * parameter. If AutoCommit is set to false, then all statements leave the
   * transaction open, and the statements will not be committed until the
   * commit() method is called.
   *
   * @param   autocommit New boolean value for AutoCommit
   * @exception SQLException
   */
  public void setAutoCommit (boolean autocommit)
        throws SQLException
  {
     verifyConnection();

    try {
      if(isDebugEnabled())
        logDebug(" Set AutoCommit to " + (new Boolean(autocommit)).toString());

      apiConnection.setAutoCommit (autocommit);
    } catch (dbexcpException e) {
      throw e.getSQLException();
    }
  }

  /**
   * Commits the transaction.
   *
   * @exception  SQLException
   */
  public void commit()
        throws SQLException
  {
     verifyConnection();

    try {
      if (isDebugEnabled())
        logDebug(" Commit ");

      apiConnection.commit();
    } catch (dbexcpException e) {
      throw e.getSQLException();
  }
       }

  /**
   * Rollback all changes made by this transaction.
   * <br />
   * SAVEPOINTS are not supported.
   * 
   * @exception SQLException
   */
  public void rollback()
        throws SQLException
  {
    verifyConnection();

    try {
      if (isDebugEnabled())
        logDebug(" Rollback ");

      apiConnection.rollback();
    } catch (dbexcpException e) {
      throw e.getSQLException();
    }
  }

  /**
   * Releases this connection to driver control and closes all open statements
   * attached to it, unless a shutdown was requested.
   *
   * @exception SQLException
   */
  public void close()
        throws SQLException
  {
    try 
    {
      // Closing an already closed connection returns quietly, so close() may be called more than
      // once.
      if (apiConnection == null)
        return;

      // Check for connection validity here....
      apiConnection.checkConnection();

      // After a shutdown request nothing is closed and apiConnection stays set, so isClosed()
      // keeps returning false for this connection.
      if( !sessionManager.getCurrentDatabase().isShutdownCalled())
      {
        if(isDebugEnabled())
          logDebug(" Close Connection.");

	// close the session
	closeAllStatements();
        apiConnection.close();
        apiConnection = null;

        // metaData is closed but not reset, so a later getMetaData() call fails in
        // verifyConnection before it reaches the old object.
        if (metaData != null)
          metaData.close();
      }
    } 
    catch (dbexcpException e) 
    {
      throw e.getSQLException();
    }
  }

  /**
   * Closes the connection at XA.
   * 
   */
  public void closeXA()
        throws SQLException
  {

    try {
      // Does nothing on a closed connection, and leaves apiConnection set after closeXA.
      if (apiConnection != null) {
        if(isDebugEnabled())
          logDebug(" CloseXA.");

        apiConnection.closeXA();
      }
    } catch (dbexcpException e) {
      throw e.getSQLException();
    }
  }

  /**
   * Return identifier for this XAResource
   *
   * @see transxnXaResource
   */
  public String getRMName()
    throws SQLException
  {
    verifyConnection();

    try {
      // Return (Server IP + path name)
      return new StringBuffer(NetworkHost.getLocalAddress().getHostAddress())
                  .append(sessionManager.getCurrentDatabase().getCacheContext().getFileManager().
                  getDatabaseDirectory().getAbsolutePath()).toString();
    } catch (IOException e) {
      throw new dbexcpException(dbexcpConstants.dbexcpDataSourceNotFound).getSQLException();
    }
    catch (dbexcpException e) {
      throw e.getSQLException();
    }
  }

  /**
   * Indicates if the connection is closed or not.
   *
   * @return            True if the connection is closed, otherwise false
   * @exception         SQLException
   */
  public boolean isClosed()
        throws SQLException
  {
    // Only a null check, with no call into the engine, so this never throws. A connection left
    // open by a shutdown still reports false.
    return (apiConnection == null);
  }

  /**
   * Gets a DatabaseMetaData object
   *
   * @return             DatabaseMetaData for the database of the connection
   * @exception         SQLException
   * @see jdbcDatabaseMetaData
   */
  public DatabaseMetaData getMetaData()
        throws SQLException
  {
     verifyConnection();

    // The metadata object is built at most once per connection and then reused, created under the
    // connection's lock.
    if (metaData == null) {
      synchronized (this) {
        if (metaData == null) {
          metaData = new jdbcDatabaseMetaData(this);
        }
      }
    }

    return metaData;
  }

  /**
   * Sets the connection to ReadOnly or not
   *
   * @param readOnly True is the connection is requested to be read only
   * @exception         SQLException
   */

  public void setReadOnly(boolean readOnly)
        throws SQLException
  {
    try
      {
      verifyConnection();

      apiConnection.setReadOnly (readOnly);
    } catch (dbexcpException e) {
      throw e.getSQLException();
    }
  }

  /**
   * Checks if the connection is ReadOnly or not
   *
   * @return         Boolean True if Read only
   * @exception         SQLException
   */
  public boolean isReadOnly()
    throws SQLException
  {
    try {
      verifyConnection();

      return apiConnection.isReadOnly();
    } catch (dbexcpException e) {
      throw e.getSQLException();
    }
  }

  /**
   * Sets the catalog name
   *
   * @param catalog The catalog name
   * @exception        SQLException
   */
  public void setCatalog(java.lang.String catalog)
        throws SQLException
  {
     verifyConnection();

    this.catalog = catalog;
  }

  /**
   * Returns the catalog name
   *
   * @return The current catalog name
   * @exception        SQLException
   */
  public String getCatalog()
        throws SQLException
  {
     verifyConnection();

    return catalog;
  }

  /**
   * Set the transaction isolation level. The following are the valid levels:
   * <br />
   *  TRANSACTION_READ_UNCOMMITTED <br />
   *  TRANSACTION_READ_COMMITTED <br />
   *  TRANSACTION_REPEATABLE_READ <br />
   *  TRANSACTION_SERIALIZABLE <br />
   *
   * @param level The transaction isolation level
   * @exception SQLException
   */
  public void setTransactionIsolation(int level)
        throws SQLException
  {
    try {
    // The level is checked before verifyConnection, so an unknown level reports error 25405 even
    // on a closed connection. The four standard JDBC levels are the only values accepted.
    switch (level) {
        case Connection.TRANSACTION_READ_UNCOMMITTED:
      break;

    case Connection.TRANSACTION_READ_COMMITTED:
      break;

    case Connection.TRANSACTION_REPEATABLE_READ:
      break;

    case Connection.TRANSACTION_SERIALIZABLE:
      break;

      default:
        throw new dbexcpException(dbexcpConstants.dbexcpITSIsolationLevel,
                                        Integer.toString(level));
    }
       } catch (dbexcpException sqlEx) {
       	throw sqlEx.getSQLException();
       }
    
     verifyConnection();

    try {
      if(isDebugEnabled())
        logDebug(" Set Transaction Isolation Level to  " + Integer.toString(level));

       // The JDBC level is mapped to the internal level before it is stored.
       // getTransactionIsolation maps it back the other way.
       apiConnection.setIsolationLevel (apiConnection.toInternalIsolationLevel(level));
    }
    catch (dbexcpException dbexcp) {
       throw dbexcp.getSQLException();
       }
       }

  /**
   * Gets the transaction isolation level
   *
   * @return                The transaction isolation level
   * @exception SQLException
   */
  public int getTransactionIsolation()
        throws SQLException
  {
     verifyConnection();

    try {
      return apiConnection.toJdbcIsolationLevel(apiConnection.getIsolationLevel());
    } catch (dbexcpException e) {
          throw e.getSQLException();
    }
       }

  /**
   * This method returns the first SQLWarning on the current connection
   *
   * @return  The first available SQLWarning object
   * @exception  SQLException
   */
  public SQLWarning getWarnings()
        throws SQLException
  {
     verifyConnection();

    try {
          return apiConnection.getWarnings();
    } catch (dbexcpException e) {
          throw e.getSQLException();
        }
       }

  /**
   * Clears existing warnings from this connection
   *
   * @exception SQLException
   */
  public void clearWarnings()
       throws SQLException
      {
     verifyConnection();

        apiConnection.clearWarnings();
    }
    
    /**
     * Returns the AutoCommit setting as boolean true or false
     *
     * @return         boolean True or False
     * @exception  SQLException
     */
    public boolean getAutoCommit()
       throws SQLException {
     verifyConnection();

        try {
        return apiConnection.getAutoCommit();
    } catch (dbexcpException e) {
          throw e.getSQLException();
        }
            }

    /**
     * Create a statement with the given ResultSet type and concurrency
     *
     * @param type        The type for the ResultSet
     * @param concurrency  The concurrency mode for the ResultSet
     * @return                The Statement
     * @exception  SQLException
     */
    public Statement createStatement(int type, int concurrency)
        throws SQLException {
     verifyConnection();

        jdbcStatement stmt = new jdbcStatement(this, getNextStmtSeqNum(), type, concurrency);
        registerStatement (stmt);
        return stmt;
    }

    /**
     * Create a PreparedStatement with a given type and concurrency
     *
     * @param sql               The SQL statement to be prepared
     * @param type         The type for the ResultSet
     * @param concurrency   The concurrency mode for the ResultSet
     * @return                The prepared statement
     * @exception  SQLException
     */
    public PreparedStatement prepareStatement(String sql, int type, int concurrency)
        throws SQLException {
     verifyConnection();

     jdbcPreparedStatement pstmt = null;

     if (jdbcUniversalDriver.m_isJDBC30)
       pstmt = new jdbcPreparedStatement30 (this, getNextStmtSeqNum(), sql, type, concurrency);
     else
       pstmt = new jdbcPreparedStatement (this, getNextStmtSeqNum(), sql, type, concurrency);

     registerStatement (pstmt);
        return pstmt;
    }

    /**
     * Create a CallableStatement with a given type and concurrency
     *
     * @param sql               The SQL statement for the CallableStatement
     * @param type         The type for the ResultSet
     * @param concurrency   The concurrency mode for the ResultSet
     * @return                The callable statement
     * @exception  SQLException
     */
    public CallableStatement prepareCall(String sql, int type, int concurrency)
        throws SQLException {
     verifyConnection();

    String parsedSql = jdbcCallableStatement.parse(sql);
        jdbcCallableStatement stmt = new jdbcCallableStatement(this, getNextStmtSeqNum(), parsedSql, type, concurrency);
        registerStatement (stmt);
        return stmt;
    }

    /**
     * The type map is not supported; always throws an exception.
     *
     * @return       The type map
     * @exception  SQLException
     */
    public Map getTypeMap()
        throws SQLException {
       try {
        // Always throws. The argument "2.0" is passed as the message parameter for error 86010.
        throw new dbexcpException(dbexcpConstants.dbexcpJDBCAPINotSupported,
                                  new Object[]{"2.0"});
       } catch (dbexcpException sqlEx) {
         throw sqlEx.getSQLException();
     }
       }

    /**
     * The type map is not supported; always throws an exception.
     *
     * @param map       The type map
     * @exception  SQLException
     */
    public void setTypeMap(Map map)
        throws SQLException {
       try {
       throw new dbexcpException(dbexcpConstants.dbexcpJDBCAPINotSupported,
                                 new Object[]{"2.0"});
       } catch (dbexcpException sqlEx) {
        throw sqlEx.getSQLException();
       }
    }

  /**
   * Returns license information.
   *
   * @return The license info.
   */
  public String getLicenseInfo() {
    StringBuffer lString = new StringBuffer();

    String lLicensee = dbgaProperties.getGlobaldbgaProperties().getLicensee();
    String lExpiration = dbgaProperties.getGlobaldbgaProperties().getExpiration();

    // Returns an empty string when no licensee is set. The expiration is shown only together with
    // a licensee, as in "Licensed to: A Expires: B".
    if (lLicensee != null) {
      lString.append("Licensed to: " + lLicensee);
      if (lExpiration != null)
        lString.append(" Expires: " + lExpiration);
    }
    return lString.toString();
  }

  /**
   * Return true if this is an evaluation license.
   *
   * @return Evaluation or not.
   */
  public boolean isEvaluation() {
    boolean lEvaluation = false;

    String lAutoExpire = dbgaProperties.getGlobaldbgaProperties().getAutoExpire();
    int lDatabaseSize = dbgaProperties.getGlobaldbgaProperties().getDatabaseSize();
    // A license counts as evaluation when an auto-expire value is set or the database size is
    // greater than zero. A size of 0 or less with no auto-expire counts as not evaluation.
    if (lAutoExpire != null) {
      lEvaluation = true;
    }
    else if (lDatabaseSize > 0) {
      lEvaluation = true;
    }
    return lEvaluation;
  }

    /**
     * Sets a transaction name
     *
     * @param name The transaction name
     * @exception  SQLException
     */
    public void setTransactionName(String name)
       throws SQLException {
    verifyConnection();

    try {
        apiConnection.setTransactionName(name);

    } catch (dbexcpException e) {
        throw e.getSQLException();
    }
       }

    /**
     * Returns the current transaction of this connection.
     *
     * @return        The current transaction
     * @exception  SQLException
     */
    public transxnBase getCurrentTransaction()
        throws SQLException {
       verifyConnection();

    return apiConnection.getTransactionManager().getCurrentTransaction();
       }


  /**
   * Returns the next number to be used for statement Id.
   * 
   * @return Statement Id
   */
  public static synchronized int getNextStmtSeqNum()
  {
    // Pre-increment, so the first id is 1. The counter is static, so ids come from one sequence
    // shared by every connection in the JVM, and they wrap after Integer.MAX_VALUE.
    return ++stmtSeqCounter;
  }

  /**
   * Returns the current transaction id.
   *
   * @return Transaction Id
   * @throws SQLException
   */
  public int getCurrentTransactionId()
  throws SQLException {
    verifyConnection();
    return apiConnection.getCurrentTransactionId();
    } 

    /**
     * Resets the Eval period
     *
     * @exception  SQLException
     */
    public void resetEvalPeriod()
       throws SQLException {
     verifyConnection();

        try {
        apiConnection.resetEvalPeriod(databaseName);
    } catch (dbexcpException e) {
          throw e.getSQLException();
        }
            }

  /**
   * Switch the log file.
   *
   * @throws SQLException
   */
  public void switchLogFile()
        throws SQLException {
    try {
        if (apiConnection != null)
	apiConnection.switchLogFile();
    } catch (dbexcpException e) {
      throw e.getSQLException();
    }
            }

  /**
   * Returns the driver information.
   *
   * @return jdbcInfoDriver
   */
  public jdbcInfoDriver getDriverInfo() {
    return (jdbcInfoDriver) driver;
    }

  /**
   * @return the connection URL.
   */
  public String getURL() {
    return url;
  }

  /**
   * @return the user name used for connecting to the database.
   */
  public String getUser() {
    return user;
  }

  /**
   * @return apiConnection.
   */
  public ApiConnection getApiConnection()
  {
    return apiConnection;
  }
  
  /**
   * Set the XA connection.
   * 
   * @see setXAConnection in ApiConnection 
   */
  public void setXAConnection() throws SQLException
  {
    verifyConnection();
    apiConnection.setXAConnection();
  }
  
  /**
   * Is this a XA connection ? 
   * @return XA or not
   */  
  public boolean 
  isXAConnection() 
  throws SQLException
  {
    verifyConnection();
    return apiConnection.isXAConnection();
  }
  
  /**
   * Start a distributed transaction
   * 
   * @see apiConnection
   */
  public int 
  start(int p_Format, byte[] p_GlobalId, 
        byte[] p_Qualifier, int p_Flags)
  throws SQLException
  {
    try {
      verifyConnection();
      
      if(isDebugEnabled())
        logDebug(" start(): Global Id = " + p_GlobalId.toString() +
	           " Branch qualifier = " + p_Qualifier.toString() +
		   " Flags = " + p_Flags);
	  
      // The id from startXA is kept, so getCurrentXATransactionId reports the active branch. end()
      // resets it to 0, but only when endXA succeeds.
      xaTransactionId =  apiConnection.startXA(p_Format, p_GlobalId, 
                                         p_Qualifier, p_Flags);
      return xaTransactionId;
    } catch (dbexcpException sqlEx) {
       throw sqlEx.getSQLException();
    }                                         
  }
  
  /**
   * end a distributed transaction
   * 
   * @see apiConnection
   */
  public void
  end(int p_Format, byte[] p_GlobalId,
      byte[] p_Qualifier, int p_Flags)
  throws SQLException
  {
    try {
      verifyConnection();

      if(isDebugEnabled())
        logDebug(" end(): Global Id = " + p_GlobalId.toString() +
	           " Branch qualifier = " + p_Qualifier.toString() + 
		   " Flags = " + p_Flags);
      apiConnection.endXA(p_Format, p_GlobalId, p_Qualifier, p_Flags);
      xaTransactionId = 0;
    } catch (dbexcpException sqlEx) {
    	throw sqlEx.getSQLException();
    }  
  }

/**
 * Prepare a distributed transaction
 * 
 * @see apiConnection
 */
  public int 
  prepare(int p_Format, byte[] p_GlobalId,
          byte[] p_Qualifier)
  throws SQLException
  {
    try {
      verifyConnection();

      if(isDebugEnabled())
        logDebug(" prepare(): Global Id = " + p_GlobalId.toString() +
	           " Branch qualifier = " + p_Qualifier.toString());
      return apiConnection.prepareXA(p_Format, p_GlobalId, p_Qualifier);
    } catch (dbexcpException sqlEx) {
    	throw sqlEx.getSQLException();
    }	  
  }
  
  /**
   * Commit a distributed transaction
   * 
   * @see apiConnection
   */
  public void
  commit(int p_Format, byte[] p_GlobalId,
         byte[] p_Qualifier, boolean p_OnePhase)
  throws SQLException
  {
    try {
      verifyConnection();
    
      if(isDebugEnabled())
        logDebug(" commit(): Global Id = " + 
	          p_GlobalId.toString() +
			  " Branch qualifier = " +
		      p_Qualifier.toString() + 
		      " p_OnePhase = " + p_OnePhase);
      apiConnection.commitXA(p_Format, p_GlobalId, p_Qualifier, p_OnePhase);
    } catch (dbexcpException sqlEx) { 
    	throw sqlEx.getSQLException();
    }	  
  }

  
  /**
   * Rollback a distributed transaction
   * 
   * @see apiConnection
   */
  public void
  rollback(int p_Format, byte[] p_GlobalId,
           byte[] p_Qualifier)
  throws SQLException
  {
    try { 
      verifyConnection();

      if(isDebugEnabled())   
        logDebug(" rollback(): Global Id = " + p_GlobalId.toString() +
	           " Branch qualifier = " + p_Qualifier.toString());

      apiConnection.rollbackXA(p_Format, p_GlobalId, p_Qualifier);
    } catch (dbexcpException sqlEx) {
    	throw sqlEx.getSQLException();
    }     
  }

  /**
   * recover the distributed transaction
   * 
   * @throws SQLException
   */
  public byte[] recover(int p_Flag)
  throws SQLException
  {
    try { 
      verifyConnection();

      // The Xid objects from recoverOptimize are packed into one byte array. Any SQLException from
      // recoverOptimize passes straight through this catch.
      return transxnXid.xidArrayToBytes(recoverOptimize(p_Flag));
      
    } catch (dbexcpException sqlEx) {
    	throw sqlEx.getSQLException();
    }  	 
  }

  public Object[]
  recoverOptimize(int p_Flag)
  throws SQLException
  {
    try { 
      verifyConnection();

      return (Object[])apiConnection.recoverXA(p_Flag);
      
    } catch (dbexcpException sqlEx) {
    	throw sqlEx.getSQLException();
    }  	
  }
    
  /**
   * Returns current Xa Transaction Id 
   * 
   * @return int XA transaction Id
   */
  public int getCurrentXATransactionId()
  {
    return  xaTransactionId;
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Methods added for JDBC3 specification
  //
  ////////////////////////////////////////////////////////////////////////////

  /**
   * This method returns the default holdability for this Connection.
   *
   * @return The default holdability.
   *
   * @throws SQLException if an error occurs.
   */
  public int getHoldability() 
    throws SQLException
  {
    // -1 is returned only if methodNotSupported returns normally.
    jdbcDatabaseMetaData.methodNotSupported("getHoldability");
    return -1;
  }

  /**
   * This method sets the holdability for this Connection.
   *
   * @param holdability  The new holdability setting.
   *
   * @throws SQLException if an error occurs.
   */
  public void setHoldability(int holdability)
    throws SQLException
  {
    jdbcDatabaseMetaData.methodNotSupported("setHoldability");
  }

  /**
   * This method creates a Statement object that will generate ResultSet objects 
   * with the given sensitivity and concurrency settings which may be HOLD_CURSORS_OVER_COMMIT 
   *
   * @return The Statement.
   *
   * @throws SQLException if an error occurs.
   */
    public Statement createStatement(int type, int concurrency, int holdability)
    throws SQLException {
    verifyConnection();

    jdbcStatement stmt = new jdbcStatement (this, getNextStmtSeqNum(), type, concurrency, holdability);
    registerStatement (stmt);

    return stmt;
  }

  /**
   * Preparing a statement with column names is not supported.
   *
   * @return The PrepareStatement.
   *
   * @throws SQLException always.
   */
  public PreparedStatement prepareStatement(String  sql, String[] columnNames)
    throws SQLException 
  {
     verifyConnection();
     try {
        throw new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "prepareStatement(String, String[])");
      } catch (dbexcpException sqlEx) {
        throw sqlEx.getSQLException();
      }

  }

  /**
   * This method creates a PreparedStatement object that will generate 
   * ResultSet objects with the given type, concurrency and holdability.
   *
   *
   * @return The PrepareStatement.
   *
   * @throws SQLException if an error occurs.
   */
  public PreparedStatement prepareStatement(String  sql, 
                                            int     type, 
                                            int     concurrency,
                                            int     holdability)
    throws SQLException 
  {
     verifyConnection();
     jdbcPreparedStatement pstmt = null;

     if (jdbcUniversalDriver.m_isJDBC30)
       pstmt = new jdbcPreparedStatement30 (this, getNextStmtSeqNum(), sql, type, concurrency,
                                            holdability);
     else
       pstmt = new jdbcPreparedStatement (this, getNextStmtSeqNum(), sql, type, concurrency,
                                          holdability);

     registerStatement(pstmt);

     return pstmt;
   }

  /**
   * This method creates a CallableStatement object that will generate 
   * ResultSet objects with the given type and concurrency.
   * This method is the same as the prepareCall above, but 
   * it allows the default result set type, result set 
   * concurrency type and holdability to be overridden.
   *
   * @param sql A String object that is the SQL statement 
   *            to be sent to the database.
   * @param resultSetType One of the following ResultSet constants:
   *        ResultSet.TYPE_FORWARD_ONLY, 
   *        ResultSet.TYPE_SCROLL_INSENSITIVE, or
   *        ResultSet.TYPE_SCROLL_SENSITIVE 
   * @param resultSetConcurrency One of the following ResultSet constants:
   *         ResultSet.CONCUR_READ_ONLY or ResultSet.CONCUR_UPDATABLE
   * @param resultSetHoldability One of the following ResultSet constants:
   *         ResultSet.HOLD_CURSORS_OVER_COMMIT or
   *         ResultSet.CLOSE_CURSORS_AT_COMMIT 
   *
   * @return a new CallableStatement object containing the 
   * pre-compiled SQL statement that will produce ResultSet 
   * objects with the given type, concurrency, and holdability.
   *
   * @throws SQLException if a database access error occurs 
   */
  public CallableStatement 
  prepareCall(
          String sql, 
          int resultSetType, 
          int resultSetConcurrency, 
          int resultSetHoldability)
  throws SQLException 
  {

    verifyConnection();

    String parsedSql = jdbcCallableStatement.parse(sql);

    jdbcCallableStatement stmt = new jdbcCallableStatement (this, getNextStmtSeqNum(),
                                         parsedSql, resultSetType, resultSetConcurrency,
                                         resultSetHoldability);
    registerStatement (stmt);
    return stmt;
  }

  /**
   * Creates an unnamed savepoint in the current transaction and returns the
   * new Savepoint object that represents it.
   *
   * This method is not supported
   *
   * @return The new Savepoint object 
   * The object returned implements the <code>Savepoint</code> interface.
   *
   * @throws SQLException if a database access error occurs.
   */
  public synchronized Savepoint 
    setSavepoint()
    throws SQLException
  {
      try {
        throw new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "setSavepoint(Savepoint())");
      } catch (dbexcpException sqlEx) {
        throw sqlEx.getSQLException();
      }

  }

  /**
   * Creates a savepoint with the given name in the current transaction and
   * returns the new Savepoint object that represents it.
   *
   * This method is not supported
   *
   * @param name A String object containing the name of the savepoint 
   *
   * @return The new Savepoint object 
   * The object returned implements the <code>Savepoint</code> interface.
   *
   * @throws SQLException if a database access error occurs.
   */
  public Savepoint
    setSavepoint(String name)
    throws SQLException
  {
      try {
        throw new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "setSavepoint(Savepoint())");
      } catch (dbexcpException sqlEx) {
        throw sqlEx.getSQLException();
      }
  }

  /**
   * Removes the given Savepoint object from the current transaction.
   *
   * This method is not supported
   *
   * @param savepoint The Savepoint object to be removed 
   *
   * @throws SQLException if a database access error occurs.
   */
  public void
    releaseSavepoint(Savepoint savepoint)
    throws SQLException
  {
      try {
        throw new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "releaseSavepoint(Savepoint())");
      } catch (dbexcpException sqlEx) {
        throw sqlEx.getSQLException();
      }
  }
  
  /**
   * Undo all changes made after the given Savepoint object was set.
   *
   * This method is not supported
   *
   * @param savepoint The Savepoint object to rollback to 
   *
   * @throws SQLException if a database access error occurs.
   */
  public  void
    rollback(Savepoint savepoint)
    throws SQLException
  {
      try {
        throw new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, "rollback(Savepoint())");
      } catch (dbexcpException sqlEx) {
        throw sqlEx.getSQLException();
      }
  }
    

  //=============================================================
  //
  //  not jdbc methods
  //
  //=============================================================

    /**
     * Do backup of tables in this connection.
     *
     * @param    p_Table backup tables payload.
     * @param    p_Listener listener for progress info and notification
     * @return   number of tables backed up.
     * @exception  dbexcpException
     */
    public int backupTables(toolsBackupTable p_Table, backupListener p_Listener)
       throws dbexcpException
    {
      return apiConnection.backupTables (p_Table, p_Listener);
    }

    /**
     * Show locks for all transactions in current database.
     *
     * For diagnostics only.
     *
     * @return a readable string showing all locks
     */
    public String showLocks() {
        apiConnection.prepareSession();
        return LockManager.getInstance().toString();
    }

    /**
     * Do restore of tables to this connection.
     *
     * @param    p_Table backup tables payload.
     * @param    p_Listener listener for progress info and notification
     * @return   number of tables restored.
     * @exception  dbexcpException
     */
    public int restoreTables(toolsBackupTable p_Table, backupListener p_Listener)
       throws dbexcpException
             {
      return apiConnection.restoreTables (p_Table, p_Listener);
    }

    /**
     * Removes a reference to an object in the table. Used for removing
     * object references from the ResultSet, Statement, PrepareStatement,
     * CallableStatement.
     *
     * @param obj The object to be removed
     */
    void removeObjectRef(Object obj) {
      if (objectTable != null)
      {
        // Removal is by obj.hashCode(), so an object is found only under the key made from its
        // hash code.
        objectTable.remove(obj.hashCode());
      }
    }

  void removeStatement(jdbcStatement pStatement)
    {
  	// Removal is by statement id, the same key registerStatement stores under.
  	statements.remove(pStatement.getStatementId());
    }

    int getState()
    {
        return state;
    }

    void setState(int pState)
    {
        state = pState;
    }

    void setConnectionHandle(jdbcConnectionHandle pHandle)
    {
        connectionHandle = pHandle;
        handleInUse = connectionHandle == null;
      }

  void prepareSession() throws SQLException
  {
      verifyConnection();

      apiConnection.prepareSession();
    }

    void closeAllStatements()
        throws SQLException
    {
        // Rolls back first, so uncommitted work is discarded before any statement is closed.
        // rollback() calls verifyConnection, so this needs a live apiConnection and must run
        // before close() nulls it.
        rollback();
        if(statements == null)
            return;

        collxnIntToObjHashtableEnum statementEKeys = statements.keys();
        while( statementEKeys.hasMoreElements())
        {
            jdbcStatement lStmt = null;
            // An entry can be missing, or its soft reference already cleared. Those statements are
            // only counted as closed, because there is nothing left to close.
            SoftReference lStmtRef = (SoftReference)statements.get(statementEKeys.nextElement());
            if( lStmtRef != null )
                lStmt = (jdbcStatement)lStmtRef.get();

            if( lStmt != null)
                lStmt.close();
            else
                closedStatementCount++;

            openStatementCount--;
        }
        // A fresh table replaces the old one and both counters return to zero whatever they held.
        // Registration can continue on this connection afterwards, without repeating the pool
        // check.
        statements = new collxnIntToObjHashtable();
        openStatementCount = 0;
        closedStatementCount = 0;
    }

    /**
     * Needs a non-null apiConnection, so callers check for a live connection before they log.
     */
    private boolean isDebugEnabled()  throws dbexcpException
    {
      return apiConnection.isDebugEnabled();
    }

    private void logDebug(String pMsg)
    {
      // Debug output goes to the process-wide session manager, not to this connection.
      sessionManager lSessionMgr = sessionManager.getSessionManager();
      lSessionMgr.printDebugInfo(pMsg);
    }

    /////////////////
    // Private API //
    /////////////////

    private void registerStatement(jdbcStatement pStatement)
    {
        try
        {
            // When the connection check fails, registration is skipped without an error. The
            // statement object has already been built and got a sequence id, but it is not
            // tracked.
            apiConnection.checkConnection();
        }
        catch(dbexcpException dbexcp )
        {
            return; //not to create hashtable if in shutdown mode
        }

        // The pool check runs once, on the first statement registered. If the current database is
        // not pool-registered at that moment, statements stays null and this connection tracks no
        // statements from then on, even if the pool registers later.
        if( !poolChecked 
    	&& statements == null)
        {
            poolChecked = true;
    	
            if(!sessionManager.getCurrentDatabase().isConPoolRegistered())
            {
                return;
            }

            statements = new collxnIntToObjHashtable();
        }

        if( statements != null )
        {
            // The table holds statements only through soft references, so a statement the caller
            // no longer references can be reclaimed. closeAllStatements must allow for entries
            // whose referent is gone.
            SoftReference lStmtRef = new SoftReference(pStatement);
            statements.put(pStatement.getStatementId(), lStmtRef);
            pStatement.setOwnerConnection(this);

            // Counts only statements that were actually put into the table.
            openStatementCount++;
        }
    }

    private boolean markHandleInUse() throws SQLException
    {
        boolean lStatus = false;

        // Returns true whenever a handle is attached, whether or not it was already marked in use,
        // and sets the in-use flag.
        if (connectionHandle != null)
        {
            if (!handleInUse)
                handleInUse = true;

            lStatus = true;
    }

        return lStatus;
}

    public void verifyConnection() throws SQLException
    {
        try
        {
            // A nulled apiConnection means close() has completed, and is reported as error 2003.
            // Otherwise the engine check decides.
            if (apiConnection == null )
                throw new dbexcpException(dbexcpConstants.dbexcpNoConnectionExists);

                // check if the connection was closed due to shutdown request
                apiConnection.checkConnection();
        }
        catch (dbexcpException e)
        {
            throw e.getSQLException();
        }
    }

}
