/*
 * Answers JDBC metadata questions for one jdbcConnection. A few methods read their values from
 * that connection or its driver, a handful return fixed answers, and the rest go through
 * methodNotSupported so they throw instead of answering. The constructor stores the connection for
 * the object's whole life. The closed flag is set one way by the package-private close and is
 * checked, through verifyOpen, only by getConnection, getURL and getUserName. Driver details come
 * from connection.getDriverInfo cast to java.sql.Driver. The fixed answers and the throwing
 * methods ignore the closed flag entirely.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.sql.*;

/**
 * What a connection tells of its database and driver. The catalog queries and the feature
 * questions the engine cannot answer throw 86009.
 */
public class jdbcDatabaseMetaData implements DatabaseMetaData
{
    /**
     * The one connection this object describes, fixed at construction. getConnection hands back
     * this same reference rather than a new connection, and getURL, getUserName and the driver
     * version getters all read through it.
     */
    private final jdbcConnection connection;
    /**
     * Starts false and is only ever set to true, by close; nothing clears it, so once closed this
     * object stays closed. Only the three methods that call verifyOpen react to it, and all other
     * members keep answering or throwing as before.
     */
    private boolean closed;

    /**
     * Only stores the reference and does no check. A null connection is not caught here, and it
     * only fails later when a method dereferences it, for example getURL or getDriverMajorVersion
     * throwing NullPointerException.
     */
    public jdbcDatabaseMetaData(jdbcConnection connection) {
        this.connection = connection;
    }

    /**
     * Throws the not-supported error 86009 naming the method.
     */
    public static void methodNotSupported(String method) throws SQLException {
        // Builds the driver's own exception and throws the SQLException it produces, so this
        // method never returns normally. Because it is declared void, the compiler cannot see
        // that, and each caller below still needs a return statement after the call, even though
        // that statement is never reached.
        throw new dbexcpException(dbexcpConstants.dbexcpMethodNotSupported, method).getSQLException();
    }

    /**
     * Package-private, so only code in com.taldevex.jdbc can mark this object closed. It only sets
     * the flag and does not close or touch the underlying connection, which stays usable through
     * other references.
     */
    void close() {
        closed = true;
    }

    /**
     * Guard for the members that read live connection data. Once close has run, it throws the
     * dbexcpNoConnectionExists error instead of letting the caller reach the connection.
     */
    private void verifyOpen() throws SQLException {
        if (closed)
            throw new dbexcpException(dbexcpConstants.dbexcpNoConnectionExists).getSQLException();
    }

    /**
     * Returns the stored connection itself, after the closed check, so a caller holding this
     * metadata object can reach the same connection that created it.
     */
    public Connection getConnection() throws SQLException {
        verifyOpen();
        return connection;
    }

    /**
     * Delegates to the connection after the closed check, so the URL reported is whatever
     * jdbcConnection.getURL returns at the time of the call, not a value captured at construction.
     */
    public String getURL() throws SQLException {
        verifyOpen();
        return connection.getURL();
    }

    /**
     * The JDBC name getUserName maps to the connection's getUser. As with getURL, it is read live
     * on each call and throws once this object is closed.
     */
    public String getUserName() throws SQLException {
        verifyOpen();
        return connection.getUser();
    }

    /**
     * Comes from the class literal, so it is the fully qualified name of jdbcUniversalDriver in
     * this package. It needs no connection and still answers after close; moving or renaming that
     * class changes the string callers see.
     */
    public String getDriverName() {
        return jdbcUniversalDriver.class.getName();
    }

    /**
     * Joins the two numbers with a dot by string concatenation, not arithmetic. For example, major
     * 2 and minor 5 give "2.5", and minor 10 gives "2.10", not a decimal value. Each part asks the
     * connection for its driver info again, and there is no closed check.
     */
    public String getDriverVersion() {
        return getDriverMajorVersion() + "." + getDriverMinorVersion();
    }

    /**
     * The result of getDriverInfo must be a java.sql.Driver, or this cast throws
     * ClassCastException. The version is read from the driver each time and never cached here, and
     * the same holds for getDriverMinorVersion below.
     */
    public int getDriverMajorVersion() {
        return ((Driver) connection.getDriverInfo()).getMajorVersion();
    }

    public int getDriverMinorVersion() {
        return ((Driver) connection.getDriverInfo()).getMinorVersion();
    }

    /**
     * Hard-coded, so together with getJDBCMinorVersion this object always reports JDBC 3.0,
     * whatever driver or connection is behind it.
     */
    public int getJDBCMajorVersion() {
        return 3;
    }

    public int getJDBCMinorVersion() {
        return 0;
    }

    /**
     * A fixed answer that needs no connection. Unlike most feature questions in this class, it is
     * answered rather than thrown.
     */
    public boolean supportsTransactions() {
        return true;
    }

    /**
     * True for exactly the four standard isolation constants READ_UNCOMMITTED (1), READ_COMMITTED
     * (2), REPEATABLE_READ (4) and SERIALIZABLE (8). TRANSACTION_NONE (0) and any other int, for
     * example 3, give false. The level is only compared and is never checked against the live
     * connection.
     */
    public boolean supportsTransactionIsolationLevel(int level) {
        return level == Connection.TRANSACTION_READ_UNCOMMITTED || level == Connection.TRANSACTION_READ_COMMITTED
            || level == Connection.TRANSACTION_REPEATABLE_READ || level == Connection.TRANSACTION_SERIALIZABLE;
    }

    /**
     * Answers false directly instead of throwing, so callers probing for savepoints get a plain
     * answer rather than the not-supported error.
     */
    public boolean supportsSavepoints() {
        return false;
    }

    /**
     * From here to the end, each method passes its own Java name to methodNotSupported, so the
     * resulting error names the method that was called. The literal returned after the call is
     * never reached and is there only to satisfy the compiler. None of these methods check the
     * closed flag, so after close they still throw the not-supported error, not the no-connection
     * one.
     */
    public boolean allProceduresAreCallable() throws SQLException { methodNotSupported("allProceduresAreCallable"); return false; }
    public boolean allTablesAreSelectable() throws SQLException { methodNotSupported("allTablesAreSelectable"); return false; }
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { methodNotSupported("autoCommitFailureClosesAllResultSets"); return false; }
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException { methodNotSupported("dataDefinitionCausesTransactionCommit"); return false; }
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException { methodNotSupported("dataDefinitionIgnoredInTransactions"); return false; }
    public boolean deletesAreDetected(int type) throws SQLException { methodNotSupported("deletesAreDetected"); return false; }
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { methodNotSupported("doesMaxRowSizeIncludeBlobs"); return false; }
    public boolean generatedKeyAlwaysReturned() throws SQLException { methodNotSupported("generatedKeyAlwaysReturned"); return false; }
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { methodNotSupported("getAttributes"); return null; }
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { methodNotSupported("getBestRowIdentifier"); return null; }
    public String getCatalogSeparator() throws SQLException { methodNotSupported("getCatalogSeparator"); return null; }
    public String getCatalogTerm() throws SQLException { methodNotSupported("getCatalogTerm"); return null; }
    public ResultSet getCatalogs() throws SQLException { methodNotSupported("getCatalogs"); return null; }
    public ResultSet getClientInfoProperties() throws SQLException { methodNotSupported("getClientInfoProperties"); return null; }
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { methodNotSupported("getColumnPrivileges"); return null; }
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { methodNotSupported("getColumns"); return null; }
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { methodNotSupported("getCrossReference"); return null; }
    public int getDatabaseMajorVersion() throws SQLException { methodNotSupported("getDatabaseMajorVersion"); return 0; }
    public int getDatabaseMinorVersion() throws SQLException { methodNotSupported("getDatabaseMinorVersion"); return 0; }
    public String getDatabaseProductName() throws SQLException { methodNotSupported("getDatabaseProductName"); return null; }
    public String getDatabaseProductVersion() throws SQLException { methodNotSupported("getDatabaseProductVersion"); return null; }
    /**
     * Throws even though supportsTransactionIsolationLevel above gives real answers. A caller can
     * therefore learn which levels are accepted but not which one is the default.
     */
    public int getDefaultTransactionIsolation() throws SQLException { methodNotSupported("getDefaultTransactionIsolation"); return 0; }
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { methodNotSupported("getExportedKeys"); return null; }
    public String getExtraNameCharacters() throws SQLException { methodNotSupported("getExtraNameCharacters"); return null; }
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { methodNotSupported("getFunctionColumns"); return null; }
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { methodNotSupported("getFunctions"); return null; }
    public String getIdentifierQuoteString() throws SQLException { methodNotSupported("getIdentifierQuoteString"); return null; }
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { methodNotSupported("getImportedKeys"); return null; }
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { methodNotSupported("getIndexInfo"); return null; }
    public int getMaxBinaryLiteralLength() throws SQLException { methodNotSupported("getMaxBinaryLiteralLength"); return 0; }
    public int getMaxCatalogNameLength() throws SQLException { methodNotSupported("getMaxCatalogNameLength"); return 0; }
    public int getMaxCharLiteralLength() throws SQLException { methodNotSupported("getMaxCharLiteralLength"); return 0; }
    public int getMaxColumnNameLength() throws SQLException { methodNotSupported("getMaxColumnNameLength"); return 0; }
    public int getMaxColumnsInGroupBy() throws SQLException { methodNotSupported("getMaxColumnsInGroupBy"); return 0; }
    public int getMaxColumnsInIndex() throws SQLException { methodNotSupported("getMaxColumnsInIndex"); return 0; }
    public int getMaxColumnsInOrderBy() throws SQLException { methodNotSupported("getMaxColumnsInOrderBy"); return 0; }
    public int getMaxColumnsInSelect() throws SQLException { methodNotSupported("getMaxColumnsInSelect"); return 0; }
    public int getMaxColumnsInTable() throws SQLException { methodNotSupported("getMaxColumnsInTable"); return 0; }
    public int getMaxConnections() throws SQLException { methodNotSupported("getMaxConnections"); return 0; }
    public int getMaxCursorNameLength() throws SQLException { methodNotSupported("getMaxCursorNameLength"); return 0; }
    public int getMaxIndexLength() throws SQLException { methodNotSupported("getMaxIndexLength"); return 0; }
    public int getMaxProcedureNameLength() throws SQLException { methodNotSupported("getMaxProcedureNameLength"); return 0; }
    public int getMaxRowSize() throws SQLException { methodNotSupported("getMaxRowSize"); return 0; }
    public int getMaxSchemaNameLength() throws SQLException { methodNotSupported("getMaxSchemaNameLength"); return 0; }
    public int getMaxStatementLength() throws SQLException { methodNotSupported("getMaxStatementLength"); return 0; }
    public int getMaxStatements() throws SQLException { methodNotSupported("getMaxStatements"); return 0; }
    public int getMaxTableNameLength() throws SQLException { methodNotSupported("getMaxTableNameLength"); return 0; }
    public int getMaxTablesInSelect() throws SQLException { methodNotSupported("getMaxTablesInSelect"); return 0; }
    public int getMaxUserNameLength() throws SQLException { methodNotSupported("getMaxUserNameLength"); return 0; }
    public String getNumericFunctions() throws SQLException { methodNotSupported("getNumericFunctions"); return null; }
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException { methodNotSupported("getPrimaryKeys"); return null; }
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { methodNotSupported("getProcedureColumns"); return null; }
    public String getProcedureTerm() throws SQLException { methodNotSupported("getProcedureTerm"); return null; }
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { methodNotSupported("getProcedures"); return null; }
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { methodNotSupported("getPseudoColumns"); return null; }
    public int getResultSetHoldability() throws SQLException { methodNotSupported("getResultSetHoldability"); return 0; }
    public RowIdLifetime getRowIdLifetime() throws SQLException { methodNotSupported("getRowIdLifetime"); return null; }
    public String getSQLKeywords() throws SQLException { methodNotSupported("getSQLKeywords"); return null; }
    public int getSQLStateType() throws SQLException { methodNotSupported("getSQLStateType"); return 0; }
    public String getSchemaTerm() throws SQLException { methodNotSupported("getSchemaTerm"); return null; }
    public ResultSet getSchemas() throws SQLException { methodNotSupported("getSchemas"); return null; }
    /**
     * Both getSchemas overloads pass the same name, so the error message does not show which of
     * the two was called.
     */
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { methodNotSupported("getSchemas"); return null; }
    public String getSearchStringEscape() throws SQLException { methodNotSupported("getSearchStringEscape"); return null; }
    public String getStringFunctions() throws SQLException { methodNotSupported("getStringFunctions"); return null; }
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { methodNotSupported("getSuperTables"); return null; }
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { methodNotSupported("getSuperTypes"); return null; }
    public String getSystemFunctions() throws SQLException { methodNotSupported("getSystemFunctions"); return null; }
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { methodNotSupported("getTablePrivileges"); return null; }
    public ResultSet getTableTypes() throws SQLException { methodNotSupported("getTableTypes"); return null; }
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException { methodNotSupported("getTables"); return null; }
    public String getTimeDateFunctions() throws SQLException { methodNotSupported("getTimeDateFunctions"); return null; }
    public ResultSet getTypeInfo() throws SQLException { methodNotSupported("getTypeInfo"); return null; }
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { methodNotSupported("getUDTs"); return null; }
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { methodNotSupported("getVersionColumns"); return null; }
    public boolean insertsAreDetected(int type) throws SQLException { methodNotSupported("insertsAreDetected"); return false; }
    public boolean isCatalogAtStart() throws SQLException { methodNotSupported("isCatalogAtStart"); return false; }
    public boolean isReadOnly() throws SQLException { methodNotSupported("isReadOnly"); return false; }
    /**
     * Throws rather than returning false, so generic code that checks isWrapperFor before calling
     * unwrap gets a SQLException here and must catch it.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { methodNotSupported("isWrapperFor"); return false; }
    public boolean locatorsUpdateCopy() throws SQLException { methodNotSupported("locatorsUpdateCopy"); return false; }
    public boolean nullPlusNonNullIsNull() throws SQLException { methodNotSupported("nullPlusNonNullIsNull"); return false; }
    public boolean nullsAreSortedAtEnd() throws SQLException { methodNotSupported("nullsAreSortedAtEnd"); return false; }
    public boolean nullsAreSortedAtStart() throws SQLException { methodNotSupported("nullsAreSortedAtStart"); return false; }
    public boolean nullsAreSortedHigh() throws SQLException { methodNotSupported("nullsAreSortedHigh"); return false; }
    public boolean nullsAreSortedLow() throws SQLException { methodNotSupported("nullsAreSortedLow"); return false; }
    public boolean othersDeletesAreVisible(int type) throws SQLException { methodNotSupported("othersDeletesAreVisible"); return false; }
    public boolean othersInsertsAreVisible(int type) throws SQLException { methodNotSupported("othersInsertsAreVisible"); return false; }
    public boolean othersUpdatesAreVisible(int type) throws SQLException { methodNotSupported("othersUpdatesAreVisible"); return false; }
    public boolean ownDeletesAreVisible(int type) throws SQLException { methodNotSupported("ownDeletesAreVisible"); return false; }
    public boolean ownInsertsAreVisible(int type) throws SQLException { methodNotSupported("ownInsertsAreVisible"); return false; }
    public boolean ownUpdatesAreVisible(int type) throws SQLException { methodNotSupported("ownUpdatesAreVisible"); return false; }
    public boolean storesLowerCaseIdentifiers() throws SQLException { methodNotSupported("storesLowerCaseIdentifiers"); return false; }
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { methodNotSupported("storesLowerCaseQuotedIdentifiers"); return false; }
    public boolean storesMixedCaseIdentifiers() throws SQLException { methodNotSupported("storesMixedCaseIdentifiers"); return false; }
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { methodNotSupported("storesMixedCaseQuotedIdentifiers"); return false; }
    public boolean storesUpperCaseIdentifiers() throws SQLException { methodNotSupported("storesUpperCaseIdentifiers"); return false; }
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { methodNotSupported("storesUpperCaseQuotedIdentifiers"); return false; }
    public boolean supportsANSI92EntryLevelSQL() throws SQLException { methodNotSupported("supportsANSI92EntryLevelSQL"); return false; }
    public boolean supportsANSI92FullSQL() throws SQLException { methodNotSupported("supportsANSI92FullSQL"); return false; }
    public boolean supportsANSI92IntermediateSQL() throws SQLException { methodNotSupported("supportsANSI92IntermediateSQL"); return false; }
    public boolean supportsAlterTableWithAddColumn() throws SQLException { methodNotSupported("supportsAlterTableWithAddColumn"); return false; }
    public boolean supportsAlterTableWithDropColumn() throws SQLException { methodNotSupported("supportsAlterTableWithDropColumn"); return false; }
    /**
     * Throws rather than answering, so a caller that decides between batched and single updates
     * from this answer has to treat the exception as its own case.
     */
    public boolean supportsBatchUpdates() throws SQLException { methodNotSupported("supportsBatchUpdates"); return false; }
    public boolean supportsCatalogsInDataManipulation() throws SQLException { methodNotSupported("supportsCatalogsInDataManipulation"); return false; }
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException { methodNotSupported("supportsCatalogsInIndexDefinitions"); return false; }
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { methodNotSupported("supportsCatalogsInPrivilegeDefinitions"); return false; }
    public boolean supportsCatalogsInProcedureCalls() throws SQLException { methodNotSupported("supportsCatalogsInProcedureCalls"); return false; }
    public boolean supportsCatalogsInTableDefinitions() throws SQLException { methodNotSupported("supportsCatalogsInTableDefinitions"); return false; }
    public boolean supportsColumnAliasing() throws SQLException { methodNotSupported("supportsColumnAliasing"); return false; }
    public boolean supportsConvert() throws SQLException { methodNotSupported("supportsConvert"); return false; }
    /**
     * Shares its name string with the no-argument supportsConvert, so the error does not show the
     * from and to types that were asked about.
     */
    public boolean supportsConvert(int fromType, int toType) throws SQLException { methodNotSupported("supportsConvert"); return false; }
    public boolean supportsCoreSQLGrammar() throws SQLException { methodNotSupported("supportsCoreSQLGrammar"); return false; }
    public boolean supportsCorrelatedSubqueries() throws SQLException { methodNotSupported("supportsCorrelatedSubqueries"); return false; }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { methodNotSupported("supportsDataDefinitionAndDataManipulationTransactions"); return false; }
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException { methodNotSupported("supportsDataManipulationTransactionsOnly"); return false; }
    public boolean supportsDifferentTableCorrelationNames() throws SQLException { methodNotSupported("supportsDifferentTableCorrelationNames"); return false; }
    public boolean supportsExpressionsInOrderBy() throws SQLException { methodNotSupported("supportsExpressionsInOrderBy"); return false; }
    public boolean supportsExtendedSQLGrammar() throws SQLException { methodNotSupported("supportsExtendedSQLGrammar"); return false; }
    public boolean supportsFullOuterJoins() throws SQLException { methodNotSupported("supportsFullOuterJoins"); return false; }
    public boolean supportsGetGeneratedKeys() throws SQLException { methodNotSupported("supportsGetGeneratedKeys"); return false; }
    public boolean supportsGroupBy() throws SQLException { methodNotSupported("supportsGroupBy"); return false; }
    public boolean supportsGroupByBeyondSelect() throws SQLException { methodNotSupported("supportsGroupByBeyondSelect"); return false; }
    public boolean supportsGroupByUnrelated() throws SQLException { methodNotSupported("supportsGroupByUnrelated"); return false; }
    public boolean supportsIntegrityEnhancementFacility() throws SQLException { methodNotSupported("supportsIntegrityEnhancementFacility"); return false; }
    public boolean supportsLikeEscapeClause() throws SQLException { methodNotSupported("supportsLikeEscapeClause"); return false; }
    public boolean supportsLimitedOuterJoins() throws SQLException { methodNotSupported("supportsLimitedOuterJoins"); return false; }
    public boolean supportsMinimumSQLGrammar() throws SQLException { methodNotSupported("supportsMinimumSQLGrammar"); return false; }
    public boolean supportsMixedCaseIdentifiers() throws SQLException { methodNotSupported("supportsMixedCaseIdentifiers"); return false; }
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { methodNotSupported("supportsMixedCaseQuotedIdentifiers"); return false; }
    public boolean supportsMultipleOpenResults() throws SQLException { methodNotSupported("supportsMultipleOpenResults"); return false; }
    public boolean supportsMultipleResultSets() throws SQLException { methodNotSupported("supportsMultipleResultSets"); return false; }
    public boolean supportsMultipleTransactions() throws SQLException { methodNotSupported("supportsMultipleTransactions"); return false; }
    public boolean supportsNamedParameters() throws SQLException { methodNotSupported("supportsNamedParameters"); return false; }
    public boolean supportsNonNullableColumns() throws SQLException { methodNotSupported("supportsNonNullableColumns"); return false; }
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException { methodNotSupported("supportsOpenCursorsAcrossCommit"); return false; }
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException { methodNotSupported("supportsOpenCursorsAcrossRollback"); return false; }
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException { methodNotSupported("supportsOpenStatementsAcrossCommit"); return false; }
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException { methodNotSupported("supportsOpenStatementsAcrossRollback"); return false; }
    public boolean supportsOrderByUnrelated() throws SQLException { methodNotSupported("supportsOrderByUnrelated"); return false; }
    public boolean supportsOuterJoins() throws SQLException { methodNotSupported("supportsOuterJoins"); return false; }
    public boolean supportsPositionedDelete() throws SQLException { methodNotSupported("supportsPositionedDelete"); return false; }
    public boolean supportsPositionedUpdate() throws SQLException { methodNotSupported("supportsPositionedUpdate"); return false; }
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { methodNotSupported("supportsResultSetConcurrency"); return false; }
    public boolean supportsResultSetHoldability(int holdability) throws SQLException { methodNotSupported("supportsResultSetHoldability"); return false; }
    public boolean supportsResultSetType(int type) throws SQLException { methodNotSupported("supportsResultSetType"); return false; }
    public boolean supportsSchemasInDataManipulation() throws SQLException { methodNotSupported("supportsSchemasInDataManipulation"); return false; }
    public boolean supportsSchemasInIndexDefinitions() throws SQLException { methodNotSupported("supportsSchemasInIndexDefinitions"); return false; }
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { methodNotSupported("supportsSchemasInPrivilegeDefinitions"); return false; }
    public boolean supportsSchemasInProcedureCalls() throws SQLException { methodNotSupported("supportsSchemasInProcedureCalls"); return false; }
    public boolean supportsSchemasInTableDefinitions() throws SQLException { methodNotSupported("supportsSchemasInTableDefinitions"); return false; }
    public boolean supportsSelectForUpdate() throws SQLException { methodNotSupported("supportsSelectForUpdate"); return false; }
    public boolean supportsStatementPooling() throws SQLException { methodNotSupported("supportsStatementPooling"); return false; }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { methodNotSupported("supportsStoredFunctionsUsingCallSyntax"); return false; }
    /**
     * Throws instead of returning a boolean, so a caller that checks this before using prepareCall
     * must catch SQLException instead of reading a true or false answer.
     */
    public boolean supportsStoredProcedures() throws SQLException { methodNotSupported("supportsStoredProcedures"); return false; }
    public boolean supportsSubqueriesInComparisons() throws SQLException { methodNotSupported("supportsSubqueriesInComparisons"); return false; }
    public boolean supportsSubqueriesInExists() throws SQLException { methodNotSupported("supportsSubqueriesInExists"); return false; }
    public boolean supportsSubqueriesInIns() throws SQLException { methodNotSupported("supportsSubqueriesInIns"); return false; }
    public boolean supportsSubqueriesInQuantifieds() throws SQLException { methodNotSupported("supportsSubqueriesInQuantifieds"); return false; }
    public boolean supportsTableCorrelationNames() throws SQLException { methodNotSupported("supportsTableCorrelationNames"); return false; }
    public boolean supportsUnion() throws SQLException { methodNotSupported("supportsUnion"); return false; }
    public boolean supportsUnionAll() throws SQLException { methodNotSupported("supportsUnionAll"); return false; }
    /**
     * Pairs with isWrapperFor: both throw, so this object cannot be unwrapped to any other
     * interface through the standard wrapper calls.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { methodNotSupported("unwrap"); return null; }
    public boolean updatesAreDetected(int type) throws SQLException { methodNotSupported("updatesAreDetected"); return false; }
    public boolean usesLocalFilePerTable() throws SQLException { methodNotSupported("usesLocalFilePerTable"); return false; }
    /**
     * Like every method from allProceduresAreCallable on, it throws the not-supported error on
     * every call, whether or not this object has been closed.
     */
    public boolean usesLocalFiles() throws SQLException { methodNotSupported("usesLocalFiles"); return false; }
}
