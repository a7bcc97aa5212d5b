package com.taldevex.dbexcp;

/**
 * Error and warning codes as int constants, grouped by section into numeric ranges. 0 and 1 are
 * completion; 501 and 502 are general; 1001 to 1026 are parse-time warnings; 2003 to 2026 are
 * connection errors; 10001 to 10066 are parse errors; 15000 to 15113 are backend errors; 15300 to
 * 15303 are security errors; 20000 to 20004 are optimization errors. The runtime and later
 * sections run from 25000 up to 90008. Java copies each of these constants into every class that
 * reads it, so a changed number takes effect in a user only after that user is recompiled. A class
 * implementing this interface can name the constants without qualification. A new code needs a
 * value not already listed here, or two conditions could no longer be told apart by value.
 */
public interface dbexcpConstants {

    // COMPLETION CONDITIONS SECTION: 0
    //<class 00><subclass 002>SUCCESSFUL COMPLETION
    public static final int dbexcpSuccessfulCompletion = 0;
    /**
     * Value 1 shares the completion section with 0, but only dbexcpSuccessfulCompletion is 0. A
     * test for exactly 0 therefore treats no-data-found as a different outcome.
     */
    public static final int dbexcpNoDataFound = 1; 

    // COMPLETION CONDITIONS SECTION: 500 (3 spaces)
    //<class HY><subclass 501>SQL Exception
    public static final int dbexcpSQLException = 501;

    //SQL WARNINGS GENERATED AT PARSE TIME: 1000 (3 spaces)
    //<class 01><subclass 502>SQL warning
    public static final int dbexcpSQLWarning = 502;

    //<class 01><subclass 00B>Query expression too long for information schema
    public static final int dbexcpWQExprTooLong = 1001; //<class 01><subclass 00B>

    //<class 01><subclass 00C>Default value too long for information schema
    public static final int dbexcpWDefValueTooLong = 1002;
    
    //<class 01><subclass 00D>Dynamic result sets returned
    public static final int dbexcpWDynamicResultSets = 1003;

    //<class 01><subclass 00E>Additional result sets returned
    public static final int dbexcpWAdditionalResultSets = 1004;

    //<class 01><subclass 00F>Attempt to return too many result sets
    public static final int dbexcpWTooManyResultSets = 1005;

    //<class 01><subclass 001>Cursor operation conflict
    public static final int dbexcpWCursorConflict = 1006;

    //<class 01><subclass 002>Disconnect error
    public static final int dbexcpWDisconnectError = 1007;

    //<class 01><subclass 003>Null value eliminated in set function
    public static final int dbexcpWNullValueEliminated = 1008;

    //<class 01><subclass 004>String data, right truncation
    public static final int dbexcpWStringRightTruncation = 1009;

    //<class 01><subclass 007>Privilege not revoked
    public static final int dbexcpWPrivilegeNotRevoked = 1010;

    //<class 01><subclass 007>Role not revoked
    public static final int dbexcpWRoleNotRevoked = 1011;
    
    //<class 01><subclass 008>ZipBit data, right padded
    public static final int dbexcpWZipBitPadding = 1012;

    //<class 01><subclass 019>SEARCH CONDITION TOO LONG FOR INFORMATION SCHEMA
    public static final int dbexcpWSearchCondTooLong = 1013;

    //<class 01><subclass E00>External routine warning
    public static final int dbexcpWExternalRoutine = 1014;

    //<class 01><subclass E01>Order by expression not found
    public static final int dbexcpWOrderByExpNotFound = 1015;

    //<class 01><subclass E02>Mismatch in assignment terms
    public static final int dbexcpWMismatchInAssignmentTerms = 1016;

    //<class 01><subclass E03>Original embedded or server databases
    //cannot be created or overwritten by startServer or createDatabase.  Use a
    //different database name.
    public static final int dbexcpWOldDB = 1017;

    //<class 01><subclass E04>Database with this name exists. Connecting to existing.
    public static final int dbexcpWDBExistsConnecting = 1018;

    //<class 01><subclass E05>Database with this name exists. Overwriting.
    public static final int dbexcpWDBExistsOverwriting = 1019;

    //<class 01><subclass E06>GRANT TO DBA not allowed
    public static final int dbexcpWGrantToDBANotAllowed = 1020;

    //<class 01><subclass E07>GRANT TO SCHEMA OWNER not allowed
	public static final int dbexcpWGrantToSchemaOwnerNotAllowed = 1021;

    //<class 01><subclass E08>CANNOT GRANT PRIVILEGES (NOT IN YOUR GRANTABLE_BY LIST)
    public static final int dbexcpWCannotGrantPrivToYourGrantor = 1022;

    //<class 01><subclass E08>CANNOT GRANT ROLE (NOT IN YOUR ROLE GRANTABLE_BY LIST)
    public static final int dbexcpWCannotGrantRoleToYourGrantor = 1023;

    //Default role not set
    public static final int dbexcpWDefaultRoleNotSet = 1024; 

    //<class 01><subclass b00>Cursor downgraded to support SCROLL
    public static final int dbexcpCursorDowngraded = 1025; 

    //<class 01><subclass 009>Previous attempt to create database failed.
    public static final int dbexcpWPreviousDBCreateFailed = 1026;

    // CONNECTION EXCEPTIONS: 2000 (3 spaces)
    //<class 08><subclass 003>NO CONNECTION
    public static final int dbexcpNoConnectionExists = 2003; 

    // <class 08><subclass 004>CONNECTION REJECTED
    public static final int dbexcpConnectionRejected = 2004;

     //<class 08><subclass 006>CONNECTION FAILURE
    public static final int dbexcpConnectionFailure = 2006;

    //<class 08><subclass 2001>JDBC Driver class not found
    public static final int dbexcpJDBCDriverNotFound = 2009;

    //<class 08><subclass 2007> No server response
    public static final int dbexcpTimeLimitExpired = 2012;

    //<class 08><subclass 2010> Database is locked by another process
    public static final int dbexcpLockedByAnotherProcess = 2014;

    //<class 08><subclass 2011> Datasource Not Found
    public static final int dbexcpDataSourceNotFound = 2015;            

    //<class 08><subclass 2012> Client and Server version don't match
    public static final int dbexcpMismatchClientServerVersions = 2016;            

    //<class 08><subclass 2013> Server version is newer than Client version
    public static final int dbexcpServerNewerVersion = 2017;       
    
    //<class 08><subclass 2014> Trigger Upgrade Failed
    public static final int dbexcpTriggerUpgradeFailed = 2018;
    
    //<class 08><subclass 2015> License file missing in default location.
    public static final int dbexcpLicenseFileNotFoundDefault = 2019;

    //<class 08><subclass 2016> License file missing.
    public static final int dbexcpLicenseFileNotFound = 2020; 

    //<class 08><subclass 2017> License file invalid in default location.
    public static final int dbexcpLicenseFileInvalidDefault = 2021;

    //<class 08><subclass 2018> License file invalid.
    public static final int dbexcpLicenseFileInvalid = 2022;

    //<class 08><subclass 2019> Client and Server versions must be the same.
    public static final int dbexcpVersionNotSame = 2023;

    //<class 08><subclass 2020> Encrypted server requires encryption JDBC driver
    public static final int dbexcpEncryptionNotAllowed = 2024;

    //<class 08><subclass 2021> License file mismatch.
    public static final int dbexcpLicenseFileNotMatching = 2025;

    //<class 08><subclass 2022> License file mismatch in default location.
    public static final int dbexcpLicenseFileNotMatchingDefault = 2026;

    // PARSE ERRORS: 10000 (2 spaces)
    //Invalid SQL statement
    public static final int dbexcpInvalidSQL = 10001;

    //Missing ending '"' for string
    public static final int dbexcpMissingEndingDoubleQuote = 10002; 

    //Missing ending ''' for string
    public static final int dbexcpMissingEndingSingleQuote = 10003; 

    //Unexpected character found
    public static final int dbexcpUnexpectedCharacterFound = 10004; 

    //Unexpected token found
    public static final int dbexcpUnexpectedTokenFound = 10005;

    //Expected a term
    public static final int dbexcpExpectedTerm = 10006;

    //Missing a query expression
    public static final int dbexcpMissingQueryExpression = 10007;

    //Not constant expression
    public static final int dbexcpNotConstantExpression = 10008;

    //Missing relational operator
    public static final int dbexcpMissingRelationalOperator = 10009;

    //Not a valid SQL datatype
    public static final int dbexcpInvalidSQLDatatype = 10010;

    //Size for this LOB is too large
    public static final int dbexcpLOBSizeTooLarge = 10011;

    //Default value is not the right data type
    public static final int dbexcpInvalidDefaultValue = 10012;

    //This type of column cannot have default values
    public static final int dbexcpDefaultValuesFound = 10013;

    //invalid blob format
    public static final int dbexcpInvalidBlobFormat = 10014;	

    //Cannot use LIKE operator with this datatype
    public static final int dbexcpLikeOnlyForCharacters = 10015;

    //invalid grant object type
    public static final int dbexcpInvalidGrantObjectType = 10016;

    //invalid grant privilege type
    public static final int dbexcpInvalidGrantPrivilegeType = 10017;

    //invalid revoke object type
    public static final int dbexcpInvalidRevokeObjectType = 10018;

    //invalid revoke privilege type
    public static final int dbexcpInvalidRevokePrivilegeType = 10019;

    //invalid table reference for before trigger
    public static final int dbexcpInvalidTableBefore = 10020;

    //Invalid OLD in AFTER DELETE statement trigger
    public static final int dbexcpInvalidAfterDeleteStatement = 10021; 

    //invalid table reference for before delete trigger
    public static final int dbexcpInvalidBeforeDelete = 10022;

    //invalid table reference for before insert trigger
    public static final int dbexcpInvalidBeforeInsert = 10023;

    //The name of a relation alias cannot be the same as the name
    //of the corresponding relation
    public static final int dbexcpInvalidAliasValuesEqual = 10024;

    //No such set parameter
    public static final int dbexcpNoSuchSetParameter = 10025;

    //Referential actions not allowed
    public static final int dbexcpNoReferentialAction = 10026;

    //Scale must be <= precision
    public static final int dbexcpScaleGPrecision = 10027;

    //LOB page size too large
    public static final int dbexcpLobPageSizeTooLarge = 10028;

    //Too many page sizes defined
    public static final int dbexcpTooManyPageSizes = 10029;

    //Duplicate page size definition
    public static final int dbexcpDupPageSizeDef = 10030;

    //Invalid page size
    public static final int dbexcpSizeTooSmall = 10031;

    //Table page size is too large for lob size if lobs are present in table.
    public static final int dbexcpTblPageSizeTooLarge = 10032;

    //New and Old transition variables are allowed only in FOR EACH ROW actions
    public static final int dbexcpNewValuesStatementTrigger = 10033;

    //invalid table reference for row trigger
    public static final int dbexcpInvalidRowTrigger = 10034;

    //Only routine invocation allowed
    public static final int dbexcpOnlyRoutineInvocationAllowed = 10035;

    //Invalid trigger alias name used
    public static final int dbexcpInvalidTriggerAliasNameUsed = 10036;

    //table not found for trigger
    public static final int dbexcpTableNotFoundForTrigger = 10037;

    //invalid table reference for insert trigger
    public static final int dbexcpInvalidInsertTrigger = 10038;

    //invalid table reference for delete trigger
    public static final int dbexcpInvalidDeleteTrigger = 10039;

    //trigger alias exists
    public static final int dbexcpTriggerAliasExists = 10040;

    //invalid table reference for statement trigger
    public static final int dbexcpInvalidStatementTrigger = 10041;

    //invalid reference for before trigger
    public static final int dbexcpInvalidBeforeTrigger = 10042;

    //invalid parameter mode
    public static final int dbexcpInvalidParameterMode = 10043;

    //no columns exist for the constraint
    public static final int dbexcpNoColumnsExistForConstraint = 10044;

    //Float's precision not allowed to be greater than its size
    public static final int dbexcpFloatPrecisionGreaterSizeNotAllowed = 10045; 

    //No right join on foreign key reference.
    public static final int dbexcpInvalidRightJoin = 10046;

    //Query text too long for catalogs
    public static final int dbexcpViewTextTooLong = 10047;

    //Parameter marker not allowed in a view definition
    public static final int dbexcpViewContainsParameter = 10048;

    //UNION data types do not match (remaining type qualifiers are not considered)
    public static final int dbexcpDifferentUnionTypes = 10049;

    //Invalid data type for identity column.
    public static final int dbexcpInvalidDatatypeForIdentity = 10050;

    //Cannot specify value for identity column.
    public static final int dbexcpInvalidIdentityValue = 10051;

    //Cannot have more than one identity column per table
    public static final int dbexcpDuplicateIdentityColumn = 10052;

    //The limit of generated key values has been reached
    public static final int dbexcpGeneratedKeysLimitReached = 10053;

    //You cannot update identity column values.
    public static final int dbexcpIdentityColumnNoUpdate = 10054;

    //Statement not allowed for trigger.
    public static final int dbexcpTriggerStmtNotAllowed = 10055;

    //Trigger compilation error
    public static final int dbexcpTriggerCompilationErr = 10056;

    //Cannot specify a constant with DEFAULT VALUES
    public static final int dbexcpConstantAllowedInValues = 10057;

    //Unterminated comment
    public static final int dbexcpUnterminatedComment = 10058;

    //Index row too long
    public static final int dbexcpIndexRowTooLong = 10059;

    //Column name _ is a reserved word
    public static final int dbexcpColumnNameIsReservedWord = 10060;

    //Sub query not allowed in trigger
    public static final int dbexcpSubQueryNotAllowedInTrigger = 10061;

    //Invalid locale
    public static final int dbexcpInvalidLocale = 10062;

    //Invalid Deferrable Constraint.
    public static final int dbexcpInvalidDeferrableConstraint = 10063;

    //Unique Deferred Constraints are not supported for conventional tables.
    public static final int dbexcpDeferredUniqueConstraintNotSupported = 10064;

    //Active constraint is not deferrable.
    public static final int dbexcpConstraintIsNotDeferrable = 10065;

    //Index key size exceeded. Use Tablespaces to create temporary index
    public static final int dbexcpIndexKeyTooLong = 10066;

    // BASIC BACKEND EXCEPTIONS: 15000 (3 spaces)
    //data dictionary
    public static final int dbexcpDataDictionary = 15000;

    //Access rule violation: possible missing or invalid constraint file
    //on storage device or corrupted constraint file(s)
    public static final int dbexcpAccessRuleViolation = 15001;

    //Dependent Constraints Exist
    public static final int dbexcpDependentConstraintsExist = 15002;

    //Ambiguous Column Reference
    public static final int dbexcpAmbiguousColumnReference = 15003;

    //nonexisting column in table
    public static final int dbexcpColumnNotFoundInTable = 15004;	

    //table name twice in From
    public static final int dbexcpTableNameTwice = 15005;

    //Invalid table
    public static final int dbexcpInvalidTable = 15006;

    //Invalid Number Reference For Order By
    public static final int dbexcpInvalidOrderByNumber = 15007;

    //Order By expression not found
    public static final int dbexcpOrderByExpNotFound = 15008;

    //tablename not found
    public static final int dbexcpTableNotFound = 15009;

    /**
     * 15010 comes right after dbexcpTableNotFound (15009); table and index lookups report separate
     * values.
     */
    public static final int dbexcpIndexNotFound = 15010;

    //tablename already exists in the schema
    public static final int dbexcpTableExists = 15011;

    /**
     * 15012 sits next to dbexcpTableExists at 15011.
     */
    public static final int dbexcpIndexExists = 15012;

    //schema not found
    public static final int dbexcpSchemaNotFound = 15013;

    //column too long
    public static final int dbexcpColumnTooLong = 15014;

    //there can be only one key phrase
    public static final int dbexcpMultiplePrimaryKeys = 15015;

    //key column can't be null
    public static final int dbexcpKeyColumnNull = 15016;

    //foreign key refers to non-existing referenced key columns
    public static final int dbexcpForeignKeyNotExist = 15017;

    //undefined column
    public static final int dbexcpUndefinedColumn = 15018;

    //duplicate column
    public static final int dbexcpDuplicateColumn = 15019;

    //column is not a group column
    public static final int dbexcpNotGroupColumn = 15020;	

    //database is not found
    public static final int dbexcpDatabaseNotFound = 15021;

    //user is not found
    public static final int dbexcpUserNotFound = 15022;

    //routine is not found
    public static final int dbexcpRoutineNotFound = 15023;

    //Trigger not found.
    public static final int dbexcpTriggerNotFound = 15024;

    /**
     * 15025 is distinct from dbexcpRoutineNotFound at 15023, and a caller checking one value will
     * not see the other.
     */
    public static final int dbexcpNoRoutineFound = 15025;

    //Routine already exists.
    public static final int dbexcpRoutineAlreadyExists = 15026;

    //Trigger already exists.
    public static final int dbexcpTriggerAlreadyExists = 15027;

    /**
     * This starts the routine codes 15028 to 15031, each a separate value. A caller handling
     * routine failures must compare against every one it means to cover.
     */
    public static final int dbexcpRoutineRuntimeException = 15028;

    /**
     * 15029 falls within the routine run that starts at 15028.
     */
    public static final int dbexcpRoutineMethodNotFound = 15029;

    /**
     * 15030 is distinct from dbexcpRoutineRuntimeException at 15028.
     */
    public static final int dbexcpRoutineThrewException = 15030;

    /**
     * 15031 closes the routine run begun at 15028.
     */
    public static final int dbexcpRoutineNameError = 15031;

    /**
     * 15032 lies between the routine codes and dbexcpCreateOpenDatabase at 15033.
     */
    public static final int dbexcpInvalidJoinColumnReference = 15032;

    //can't create open database
    public static final int dbexcpCreateOpenDatabase = 15033;

    //Invalid SYSADMIN access to connection database.
    public static final int dbexcpInvalidSysAdminCDB = 15034;

    //incompatible types between query blocks in union
    public static final int dbexcpIncompatibleTypesInUnion = 15035;	

    //number of expressions in each select list must match for union
    public static final int dbexcpNumberOfExpressionsDifferentInUnion = 15036;

    //schema id not found
    public static final int dbexcpSchemaIdNotFound = 15037;

    //table id not found
    public static final int dbexcpTableIdNotFound = 15038;

    //number of values in set doesn't match number of specified columns
    public static final int dbexcpUpdateSetDifferentNumber = 15039;

    //Invalid drop of system table.
    public static final int dbexcpDropSysTableNotSysAdmin = 15040;

    //Invalid update to system table.
    public static final int dbexcpUpdateSysTableNotSysAdmin = 15041;

    //Number of Primary Key and Foreign Key are not same.
    public static final int dbexcpNoPrimaryForeignKeysPair = 15042;
	
    //invalid datatype for unary "-"
    public static final int dbexcpInvalidNegateDataType = 15043;

    //null not allowed for key column
    public static final int dbexcpPrimaryKeyDefaultNull = 15044;

    //invalid constraint type
    public static final int dbexcpInvalidConstraintType = 15045;

    /**
     * 15046 is a third routine-not-found value, apart from dbexcpRoutineNotFound (15023) and
     * dbexcpNoRoutineFound (15025). A test against one of these three does not match the other
     * two.
     */
    public static final int dbexcpRoutineNotFound2 = 15046;

    //Invalid foreign key, foreign key and reference key column count mismatch.
    public static final int dbexcpInvalidFKColCnt = 15047;
	
    //invalid foreign key reference, invalid datatypes or column count
    public static final int dbexcpInvalidFKColMismatch = 15048;

	//access rule violation for schema creation
	public static final int dbexcpAccessRuleViolationSchemaCreate = 15049;

	//access rule violation for schema deletion
	public static final int dbexcpAccessRuleViolationSchemaDrop = 15050;

    /**
     * 15051 comes after the schema access-rule codes 15049 and 15050.
     */
    public static final int dbexcpConstraintColumnNotFound = 15051;

    /**
     * 15052 follows dbexcpConstraintColumnNotFound at 15051.
     */
    public static final int dbexcpColumnMultiUseInConstraint = 15052;

    /**
     * 15053 is distinct from dbexcpLanguageRoutineBodyMismatch at 15059.
     */
    public static final int dbexcpRoutineBodyLanguageMismatch = 15053;

    /**
     * 15055 follows 15053 directly, because 15054 is not assigned in this interface. The backend
     * block therefore cannot be walked as a dense range.
     */
    public static final int dbexcpNotFullyQualifiedUsingClause = 15055;

    /**
     * 15056 is paired by position with dbexcpConstraintExists at 15057.
     */
    public static final int dbexcpConstraintNotFound = 15056;

    /**
     * 15057 directly follows dbexcpConstraintNotFound at 15056.
     */
    public static final int dbexcpConstraintExists = 15057;

    /**
     * 15058 is separate from the primary-key codes 15103 to 15105 further down.
     */
    public static final int dbexcpNoPrimaryKeyFound = 15058;

    /**
     * 15059 is distinct from dbexcpRoutineBodyLanguageMismatch at 15053, although the two names
     * mirror each other.
     */
    public static final int dbexcpLanguageRoutineBodyMismatch = 15059;     
    
    /**
     * 15060 comes after the mirrored routine-body mismatch at 15059.
     */
    public static final int dbexcpRoutineNotOutParameter = 15060;     

    /**
     * 15061 closes the routine group that starts at 15059.
     */
    public static final int dbexcpRoutineTypesAllowed = 15061;     

    /**
     * 15062 begins the join and view codes that run to 15068.
     */
    public static final int dbexcpDuplicateNaturalJoinColumn = 15062;     

    /**
     * 15063 is a using-join code, separate from dbexcpDuplicateNaturalJoinColumn at 15062.
     */
    public static final int dbexcpAmbiguousUsingJoinColumn = 15063;     

    /**
     * 15064 starts the view-column codes 15064 and 15065.
     */
    public static final int dbexcpAmbiguousViewColumnName = 15064;     

    /**
     * 15065 follows dbexcpAmbiguousViewColumnName at 15064.
     */
    public static final int dbexcpNumViewColsMismatch = 15065;     
    
    /**
     * 15066 is one of the view codes 15066 to 15068.
     */
    public static final int dbexcpViewNotAllowed = 15066;     

    /**
     * 15067 sits between dbexcpViewNotAllowed (15066) and dbexcpViewNotUpdateable (15068).
     */
    public static final int dbexcpRefConstraintReferencesView = 15067;     

    /**
     * 15068 closes the view run begun at 15062.
     */
    public static final int dbexcpViewNotUpdateable = 15068;     

    /**
     * 15069 is distinct from dbexcpIndexExists at 15012.
     */
    public static final int dbexcpSimilarIndexExists = 15069;     

    /**
     * 15070 is separate from dbexcpDependentViewsExist at 15099.
     */
    public static final int dbexcpDependentViewExists = 15070;     

    /**
     * 15071 begins the user and role codes that run to 15081.
     */
    public static final int dbexcpIllegalUserOrRoleName = 15071;     

    /**
     * 15072 is distinct from dbexcpUserNotFound at 15021 and dbexcpUserOrRoleNotFound's neighbors.
     */
    public static final int dbexcpUserOrRoleNotFound = 15072;     

    /**
     * 15073 follows the user-or-role lookup code at 15072.
     */
    public static final int dbexcpRoleAlreadyExists = 15073;     

    /**
     * 15074 lies within the role run 15071 to 15081.
     */
    public static final int dbexcpRoleGrantCycle = 15074;     

    /**
     * 15075 lies within the role run 15071 to 15081.
     */
    public static final int dbexcpCurrentRoleIsNull = 15075;     

    /**
     * 15076 is paired by position with dbexcpCannotDropPredefinedRole at 15077.
     */
    public static final int dbexcpCannotDropPredefinedUser = 15076;     

    /**
     * 15077 follows dbexcpCannotDropPredefinedUser at 15076.
     */
    public static final int dbexcpCannotDropPredefinedRole = 15077;     

    /**
     * 15078 comes after the predefined-user and predefined-role drop codes.
     */
    public static final int dbexcpCannotDropDBOwner = 15078;     

    /**
     * 15079 is separate from the schema access-rule codes 15049 and 15050.
     */
    public static final int dbexcpRoleAccessRuleViolation = 15079;
    
    /**
     * 15080 is a privilege grant code, paired with the role grant at 15081.
     */
    public static final int dbexcpGrantPrivViolation = 15080;

    /**
     * 15081 follows dbexcpGrantPrivViolation at 15080.
     */
    public static final int dbexcpGrantRoleViolation = 15081;

    /**
     * 15082 starts the dependent-grant codes that run to 15086.
     */
    public static final int dbexcpDependentTablePrivExists = 15082;

    /**
     * 15083 follows the table-level code at 15082.
     */
    public static final int dbexcpDependentColumnPrivExists = 15083;

    /**
     * 15084 lies within the dependent run 15082 to 15086.
     */
    public static final int dbexcpDependentRoutinePrivExists = 15084;

    /**
     * 15085 lies within the dependent run 15082 to 15086.
     */
    public static final int dbexcpDependentRoleExists = 15085;

    /**
     * 15086 closes the dependent run begun at 15082.
     */
    public static final int dbexcpDependentUserExists = 15086;

    /**
     * 15087 is distinct from the warning-range grant codes 1020 to 1023.
     */
    public static final int dbexcpNotAuthorized = 15087;

    /**
     * 15088 directly follows dbexcpNotAuthorized at 15087.
     */
    public static final int dbexcpMustBeDBA = 15088;

    /**
     * 15089 comes before the dependent-object codes at 15090.
     */
    public static final int dbexcpIndexAndTableSchemaNotSame = 15089;
    
    /**
     * 15090 starts the dependent-object codes 15090 to 15094.
     */
    public static final int dbexcpDependentIndexesExist = 15090;
    
    /**
     * 15091 lies within the dependent-object run 15090 to 15094.
     */
    public static final int dbexcpDependentRoutinesExist = 15091;
    
    /**
     * 15092 lies within the dependent-object run 15090 to 15094.
     */
    public static final int dbexcpDependentSchemasExist = 15092;
    
    /**
     * 15093 lies within the dependent-object run 15090 to 15094.
     */
    public static final int dbexcpDependentTablesExist = 15093;
    
    /**
     * 15094 closes the dependent-object run; a related code sits apart at 15099.
     */
    public static final int dbexcpDependentTriggersExist = 15094;
    
    /**
     * 15095 follows the dependent-object codes.
     */
    public static final int dbexcpInvalidPassword = 15095;
    
    /**
     * 15096 is separate from dbexcpUserAlreadyExists at 25227.
     */
    public static final int dbexcpPredefinedUserAlreadyExists = 15096;
    
    /**
     * 15097 sits between the password codes and dbexcpRoutineMustBeStatic at 15098.
     */
    public static final int dbexcpTableChanged = 15097;
    
    /**
     * 15098 is a routine code placed outside the earlier routine runs.
     */
    public static final int dbexcpRoutineMustBeStatic = 15098;
    
    /**
     * 15099 is a separate value from dbexcpDependentViewExists at 15070, despite the
     * near-identical name.
     */
    public static final int dbexcpDependentViewsExist = 15099;
    
    /**
     * 15100 is paired by position with dbexcpRenameTableNameExists at 15101.
     */
    public static final int dbexcpRenameTableSchemaInvalid = 15100;

    /**
     * 15101 follows dbexcpRenameTableSchemaInvalid at 15100.
     */
    public static final int dbexcpRenameTableNameExists = 15101;

    /**
     * 15102 is distinct from dbexcpTempTableInUse at 25034.
     */
    public static final int dbexcpTempTableNotAllowed = 15102;

    /**
     * 15103 starts the primary-key codes 15103 to 15105.
     */
    public static final int dbexcpPrimaryKeyRequired = 15103;

    /**
     * 15104 is separate from dbexcpMultiplePrimaryKeys at 15015.
     */
    public static final int dbexcpPrimaryKeyAlreadyExists = 15104;

    /**
     * 15105 closes the primary-key run begun at 15103.
     */
    public static final int dbexcpPrimaryKeyCannotBeDropped = 15105;

    /**
     * 15106 follows the primary-key drop code at 15105.
     */
    public static final int dbexcpColumnCannotBeDropped = 15106;

    /**
     * 15107 is distinct from dbexcpDuplicateIdentityColumn at 10052.
     */
    public static final int dbexcpIdentityColumnNotAllowed = 15107;

    /**
     * 15108 falls within the backend block that runs to 15113.
     */
    public static final int dbexcpTempKeySequencedTabsNotSupported = 15108;

    /**
     * 15109 falls within the backend block that runs to 15113.
     */
    public static final int dbexcpForUpdateNotAllowed = 15109;

    /**
     * 15110 is separate from dbexcpInvalidOrderByNumber at 15007 and dbexcpOrderByExpNotFound at
     * 15008.
     */
    public static final int dbexcpAmbiguousOrderByReference = 15110;
    
    /**
     * 15111 falls within the backend block that runs to 15113.
     */
    public static final int dbexcpTableStructureNotMatch = 15111;

    /**
     * 15112 falls within the backend block that runs to 15113.
     */
    public static final int dbexcpCallStatementRequired = 15112;

    /**
     * 15113 is the last backend value before the security codes at 15300.
     */
    public static final int dbexcpRoutineInvalidParamIndex = 15113;
    //                                          SECURITY ERRORS: 15300 (3 Spaces)
    //invalid SCHEMA
    public static final int dbexcpInvalidSchema = 15300;

    //invalid SCHEMA LIST
    public static final int dbexcpInvalidSchemaList = 15302;

    //invalid schema user
    public static final int dbexcpInvalidSchemaUser = 15303;

    // OPTIMIZATION ERRORS: 20000 (3 spaces)
    //query error
    public static final int dbexcpQueryError = 20000;	

    //do not produce plan due to halloween problem
    public static final int dbexcpNoPlanDueToHalloweenProb = 20001;	

    //forced join order prevents any reasonable plan from being generated for this query
    public static final int dbexcpNoPlanDueToForcedJoinOrder = 20002;

    //no plan is generated automatically for this query
    public static final int dbexcpNoPlanGenerated = 20003;

    //Optimizer internal error
    public static final int dbexcpOptimizerInternalError = 20004;
									
    // RUNTIME ERRORS:  25000 (2 spaces)
    //runtime execution error
    public static final int dbexcpRuntimeExecution  = 25000;

    //invalid bind variable definitions
    public static final int dbexcpRTEBind  = 25001;

    //tree node does not support describe
    public static final int dbexcpRTEDescribe  = 25002;

    //fetch not allowed on this root node
    public static final int dbexcpRTEFetch = 25003;

    //parameter marker mismatch 
    public static final int dbexcpMarkerMismatch = 25004;

    //invalid boolean value
    public static final int dbexcpInvalidBooleanValue  = 25005;
										
    //optimization or evaluation of operator not supported
    public static final int dbexcpNotSupported = 25006;

    //arrays in cast directly not supported
    public static final int dbexcpCastResultType  = 25007;
									
    //Null not allowed for sort key of sequenced table.
    public static final int dbexcpNullNotAllowed  = 25008;

    //Could not log off current database
    public static final int dbexcpLogOffInTxn  = 25009;

    //Invalid statement for planonly execution mode.
    public static final int dbexcpInvStmtForPlanOnly = 25010;

    //Not a single scalar value for scalar subquery.
    public static final int dbexcpNotSingleScalarValue = 25011;

    //In a UNION or EXCEPT operation all of the operands must be result sets of the same data types.
    public static final int dbexcpInvalidResultSet = 25012;

    //Get Result Set is not available
    public static final int dbexcpRTEGetResultSet = 25013;

    //Signal statement invoked.
    public static final int dbexcpUserSignalStatementInvoked = 25014;
	
	//Invalid Conversion
	public static final int dbexcpInvalidConversion = 25015;

	//Default value is required.
	public static final int dbexcpDefaultValueRequired = 25016;	
	// Invalid Result Set Type
	public static final int dbexcpInvalidResultSetType = 25017;
	
	// Invalid Result Set CType
	public static final int dbexcpInvalidResultSetCType = 25018;

	// Invalid Result Set Function
	public static final int dbexcpInvalidResultSetMethod = 25019;

	//Could not log on another database
	public static final int dbexcpLogOnInTxn = 25020;

    //Invalid isolation level and access mode combination.
    public static final int dbexcpInvalidIsolationAccessCombo = 25021;

    //invalid connection
    public static final int dbexcpInvalidConnection = 25022;

    //No more connection available
    public static final int dbexcpNoConnectionFound = 25023;

    //XA Transaction with the same ID already exist
    public static final int dbexcpXATranExist = 25024;

    //XA Transaction is not found
    public static final int dbexcpXATranNotFound = 25025;

    //XA Transaction scan failed
    public static final int dbexcpXAInvalidScan = 25026;

    //connection is in a transaction
    public static final int dbexcpTxnInUse = 25027;

    //Set Transaction Failed
    public static final int dbexcpSetTransactionFailed = 25028;

    //Not Tools backup
    public static final int dbexcpNotToolsBackup = 25029;

    //Invalid backup class name
    public static final int dbexcpInvalidBackupClass = 25030;

    //Backup Security Violation
    public static final int dbexcpBackupSecurityViolation = 25031;

    //Backup Error
    public static final int dbexcpBackupError = 25032;

    //Internal Error
    public static final int dbexcpInternalError = 25033;

    //Cannot create temporary table. A temporary table of same name exist
    public static final int dbexcpTempTableInUse = 25034;

    //Backup cancelled upon user request.
    public static final int dbexcpBackupCancelled = 25035;

    //Backup on the Database is in progress
    public static final int dbexcpBackupInProgress = 25036;

    //All connections must belong to the same user as the stored procedure.
    public static final int dbexcpSpSecurity = 25037;

    //Query has timed out
    public static final int dbexcpQueryTimeout = 25038;

    //Query was cancelled
    public static final int dbexcpQueryCancelled = 25039;
		
    // CURSOR EXCEPTIONS: 25100 (3 spaces)
    //<class 25><subclass 001>Ambiguous cursor name
    public static final int dbexcpAmbigousCursorName = 25101;

    //<class 25><subclass 002>Invalid cursor name
   public static final int dbexcpInvalidCursorName = 25102;

    //<class 25><subclass 003>SQL cursor sensitivity rejected
    public static final int dbexcpCursorSensitivityRejected = 25103;

    //<class 25><subclass 004>SQL cursor sensitivity failed
    public static final int dbexcpCursorSensitivityFailed = 25104;

    //<class 24><subclass 000>Invalid cursor state
   public static final int dbexcpInvalidCursorState = 25105;

    //<class 25><subclass 005>Cursor operation failed
   public static final int dbexcpCursorOperationFailed = 25106;

    //<class 25><subclass 006>Cursor update failed
   public static final int dbexcpCursorUpdateFailed = 25107;

    //Not on a valid row
   public static final int dbexcpNotOnValidRow = 25108;

    // DATA EXCEPTIONS:  25200 (3 spaces)

    //<class 22><subclass 001>STRING RIGHT TRUNCATION
    public static final int dbexcpDEStringRightTruncation = 25201;	

    //<class 22><subclass 002>NULL VALUE, NO INDICATOR PARAMETER
    public static final int dbexcpDENullValueNoIndicator = 25202;	

    //<class 22><subclass 003>NUMERIC VALUE OUT OF RANGE
    public static final int dbexcpDENumericValueRange = 25203;	

    //<class 22><subclass 004>NULL VALUE NOT ALLOWED
    public static final int dbexcpDENullValueNotAllowed = 25204;	

    //<class 22><subclass 005>ERROR IN ASSIGNMENT
    public static final int dbexcpDEErrorInAssignment = 25205;

    //<class 22><subclass 007>INVALID DATETIME FORMAT
    public static final int dbexcpDEInvalidDatetimeFormat = 25206;

    //<class 22><subclass 008>DATETIME OVERFLOW
    public static final int dbexcpDEDatetimeOverflow = 25207;

    //<class 22><subclass 009>INVALID TIME ZONE DISPLACEMENT VALUE
    public static final int dbexcpDEInvalidTimezone = 25208;

    //<class 22><subclass 010>INVALID INDICATOR PARAMETER VALUE
    public static final int dbexcpDEInvalidIndicatorValue = 25209;

    //<class 22><subclass 011>SUBSTRING ERROR
    public static final int dbexcpDESubstringError = 25210;

    //<class 22><subclass 012>DIVISION BY ZERO
    public static final int dbexcpDEDivisionByZero = 25211;

    //<class 22><subclass 500>INVALID UPDATE VALUE
    public static final int dbexcpDEInvalidUpdateValue = 25212;

    //<class 22><subclass 015>INTERVAL FIELD OVERFLOW
    public static final int dbexcpDEIntervalOverflow = 25213;

    //invalid character value for cast
    public static final int dbexcpDEInvalidCharCast = 25214; 

    //invalid escape character
    public static final int dbexcpDEInvalidEscapeChar = 25215;

    //invalid limit value
    public static final int dbexcpDEInvalidLimitValue = 25216;

    //indicator overflow
    public static final int dbexcpDEIndicatorOverflow = 25217;

    //invalid parameter value
    public static final int dbexcpDEInvalidParameterValue = 25218; 

    //invalid escape sequence
    public static final int dbexcpDEInvalidEscapeSequence = 25219;

    //string length mismatch
    public static final int dbexcpDEStringLengthMismatch = 25220; 

    //trim error
    public static final int dbexcpDETrimError = 25221;

    //Row already exists in the table
    public static final int dbexcpDERowAlreadyExists = 25222;

    //Column _: supplied null value for not-null column
    public static final int dbexcpDENullValueInTarget = 25223;

    //Invalid Expression
    public static final int dbexcpDEInvalidExpression = 25224;
                                     
    //NULL row not allowed as IN predicate
    public static final int dbexcpDENullRowNotAllowed = 25225;

    /**
     * 25226 falls between dbexcpDENullRowNotAllowed (25225) and dbexcpUserAlreadyExists (25227).
     */
    public static final int dbexcpDENoApplicableCastOperator = 25226;

    //User is already a member of the database
    public static final int dbexcpUserAlreadyExists = 25227;

    //Schema already exists in this database
    public static final int dbexcpSchemaAlreadyExists = 25228;	

    //Duplicate row found
    public static final int dbexcpDuplicateRow = 25229;

    //DATA RIGHT TRUNCATION
    public static final int dbexcpDEDataRightTruncation = 25230;

    //invalid BINARY data
    public static final int dbexcpDEBinaryData = 25231;

    //invalid CHARACTER data
    public static final int dbexcpDECharacterData = 25232;

    //invalid DATA LENGTH
    public static final int dbexcpDEInvalidDataLength = 25233;

    //invalid DATA
    public static final int dbexcpDEInvalidData = 25234;

    // EXTERNAL ROUTINE EXCEPTIONS:  25300 (3 spaces)
    //<class 2F><subclass 001>CONTAINING SQL NOT PERMITTED

    public static final int dbexcpERContainingSQLDisallowed = 25301;

    //<class 2F><subclass 002>MODIFYING SQL-DATA NOT PERMITTED
    public static final int dbexcpERModifyingSQLDisallowed = 25302;

    //<class 2F><subclass 003>PROHIBITED SQL-STATEMENT ATTEMPTED
    public static final int dbexcpERProhibitedSQLStmt = 25303;

    //<class 2F><subclass 004>READING SQL-DATA NOT PERMITTED
    public static final int dbexcpERReadingSQLDisallowed = 25304;

    //<class 2F><subclass 005>functions cannot return NULL values
    public static final int dbexcpERInvalidSQLStateReturned = 25305;

    //<class 2F><subclass 005>NULL value not allowed
    public static final int dbexcpERNullValueNotAllowed = 25306;

    // EXTERNAL ROUTINE INVOCATION EXCEPTIONS
    //<class 38><subclass 002>MODIFYING SQL-DATA NOT PERMITTED

    public static final int dbexcpSRModifyingSQLDisallowed = 25307;

    //<class 38><subclass 003>PROHIBITED SQL-STATEMENT ATTEMPTED
    public static final int dbexcpSRProhibitedSQLStmt = 25308;

    //<class 38><subclass 004>READING SQL-DATA NOT PERMITTED
    public static final int dbexcpSRReadingSQLDisallowed = 25309;

    //<class 38><subclass 005>FUNCTION EXECUTED NO RETURN STATEMENT
    public static final int dbexcpSRNoReturnStatementExecuted = 25310;

    // INVALID TRANSACTION INITIATION EXCEPTIONS: 25400 (3 spaces)

    //<class 25><subclass 001>INVALID TRANSACTION INITIATION
    public static final int dbexcpInvalidTransactionInitiation = 25401;

    //<class 25><subclass 001>ACTIVE SQL TRANSACTION
    public static final int dbexcpITSActiveSQLX = 25402;

    //<class 25><subclass 001>BRANCH TRANSACTION ALREADY ACTIVE
    public static final int dbexcpITSBranchXactive = 25403;

    //<class 25><subclass 001>INCOMPATIBLE TRANSACTION ACCESS MODE
    public static final int dbexcpITSAccessMode = 25404;

    //<class 25><subclass 001>INCOMPATIBLE TRANSACTION ISOLATION LEVEL
    public static final int dbexcpITSIsolationLevel = 25405;

    //<class 25><subclass 001>NO ACTIVE SQL TRANSACTION FOR BRANCH TRANSACTION
    public static final int dbexcpITSNoActiveSQLX = 25406;

    //<class 25><subclass 001>TRANSACTION READ ONLY
    public static final int dbexcpITSReadOnlySQLX = 25407;

    //<class 25><subclass 001>INVALID TRANSACTION INTERLEAVING AND MIXING OF SCHEMA AND DATA CHANGE STATEMENTS
    public static final int dbexcpITSMixingSchemaDataStmts = 25408;

    //<class 25><subclass 001>HELD CURSOR REQUIRES SAME ISOLATION LEVEL
    public static final int dbexcpITSHeldCursorIsolationLevel = 25409;

    //<class 25><subclass 001>INVALID TRANSACTION TERMINATION
    public static final int dbexcpITSInvalidXTermination = 25410;

    //<class 40><subclass 001>SERIALIZATION FAILURE
    public static final int dbexcpXRBSerializationFailure = 25411;

    //<class 40><subclass 002>INTEGRITY CONSTRAINT VIOLATION
    public static final int dbexcpXRBIntegrityConstraintViolation = 25412;

    //<class 40><subclass 003>COMPLETION UNKNOWN
    public static final int dbexcpXRBCompletionUnknown = 25413;

    //<class 40><subclass 004>SQL ROLLBACK - TRIGGERED ACTION EXCEPTION
    public static final int dbexcpXRBTriggeredActionExcept = 25414;

    //<class 3B><subclass 001> INVALID SAVEPOINT SPECIFICATION
    public static final int dbexcpSavepointSpecificationExcept = 25415;

    //<class 3B><subclass 002> TOO MANY SAVEPOINTS
    public static final int dbexcpTooManySavepoints = 25416;

    //<class 25><subclass 001> Statement not allowed in transaction
    public static final int dbexcpStmtNotAllowed = 25417;

    //<class 25><subclass 002> Data logged off from database
    public static final int dbexcpDataLogOff = 25418;

    //<class 25><subclass 003> IO error during commit
    public static final int dbexcpIOException = 25419;

    // TRIGGER ACTION EXCEPTIONS: 25501 (3 spaces)
    //<class 09><subclass 000>TRIGGERED ACTION EXCEPTION
    public static final int dbexcpTriggerActionException = 25501;
										
    // TRIGGER ACTION EXCEPTIONS: 25702 (3 spaces)
    public static final int dbexcpTriggerDataChangeViolation = 25702;

    /**
     * 25703 follows 25702 in the same trigger group; both are separate from
     * dbexcpTriggerActionException at 25501.
     */
    public static final int dbexcpTriggerExceedMaxRecursionLevel = 25703;

    // INTEGRITY CONSTRAINT EXCEPTIONS 26800 (3 spaces)

    //<class 23><subclass 001>CARDINALITY VIOLATION
    public static final int dbexcpCardinalityViolation = 26801;

    //<class 23><subclass 004>WITH CHECK OPTION VIOLATION
    public static final int dbexcpWithCheckOptionViolation = 26802;

    //<class 23><subclass 500>INTEGRITY CONSTRAINT VIOLATION
    public static final int dbexcpIntegrityConstraintViolation = 26803;

    // XA TRANSACTION EXCEPTIONS: 28000 (3 spaces)
    //<class 40><subclass 700>XA_RBBASE
    public static final int dbexcpXA_RBBASE = 28000;
	
	//<class 40><subclass 701>
	//TRANSACTION STAT_ROLLBACK
	public static final int dbexcpXA_RBROLLBACK = 28001;

    //<class 40><subclass 702>XA_RBCOMMFAIL
    public static final int dbexcpXA_RBCOMMFAIL = 28002;

    //<class 40><subclass 703>XA_RBDEADLOCK
    public static final int dbexcpXA_RBDEADLOCK = 28003;

    //<class 40><subclass 704>XA_RBINTEGRITY
    public static final int dbexcpXA_RBINTEGRITY = 28004;

    /**
     * 28005 sits between dbexcpXA_RBINTEGRITY (28004) and dbexcpXA_RBPROTO (28006). XA values rise
     * by one in declaration order, but the subclass tags in the comments skip 717 and 722. So the
     * value is not always the tag plus 27300: 28016 carries tag 716, while 28017 carries tag 718.
     */
    public static final int dbexcpXA_RBOTHER = 28005;

    //<class 40><subclass 706>XA_RBPROTO
    public static final int dbexcpXA_RBPROTO = 28006;

    //<class 40><subclass 707>XA_RBTIMEOUT
    public static final int dbexcpXA_RBTIMEOUT = 28007;

    //<class 40><subclass 708>XA_RBTRANSIENT
    public static final int dbexcpXA_RBTRANSIENT = 28008;

	//<class 40><subclass 709>
    //XA_RBEND
    public static final int dbexcpXA_RBEND = 28009;

    //<class 40><subclass 710>XA_NOMIGRATE
    public static final int dbexcpXA_NOMIGRATE = 28010;

    //<class 40><subclass 711>XA_HEURHAZ
    public static final int dbexcpXA_HEURHAZ = 28011;

    //<class 40><subclass 712>XA_HEURCOM
    public static final int dbexcpXA_HEURCOM = 28012;

    //<class 40><subclass 713>XA_HEURRB
    public static final int dbexcpXA_HEURRB = 28013;

    //<class 40><subclass 714>XA_HEURMIX
    public static final int dbexcpXA_HEURMIX = 28014;

    //<class 40><subclass 715>XA_RETRY
    public static final int dbexcpXA_RETRY = 28015;

    //<class 40><subclass 716>XA_RDONLY
    public static final int dbexcpXA_RDONLY = 28016;

    //<class 40><subclass 718>XAER_ASYNC
    public static final int dbexcpXAER_ASYNC = 28017;

    //<class 40><subclass 719>XAER_RMERR
    public static final int dbexcpXAER_RMERR = 28018;

    //<class 40><subclass 720>XAER_NOTA
    public static final int dbexcpXAER_NOTA = 28019;

    //<class 40><subclass 721>XAER_INVAL
    public static final int dbexcpXAER_INVAL = 28020;

    //<class 40><subclass 723>XAER_PROTO
    public static final int dbexcpXAER_PROTO = 28021;

    //<class 40><subclass 724>XAER_RMFAIL
    public static final int dbexcpXAER_RMFAIL = 28022;

    //<class 40><subclass 725>XAER_DUPID
    public static final int dbexcpXAER_DUPID = 28023;

    //<class 40><subclass 726>XAER_OUTSIDE
    public static final int dbexcpXAER_OUTSIDE = 28024;

    //INDEX CONSTRAINT FIELD MISMATCH 
    public static final int dbexcpIndexFieldNotMatch = 35000;

    // INTERNAL CATALOG EXCEPTIONS: 40000 (3 spaces)
    public static final int dbexcpCatalogsError = 40000;
										
    //An internal error was generated by the Catalogs level.
    public static final int dbexcpCatalogsIntErr = 40001;

    // SPACE MANAGER EXCEPTIONS: 45000 (3 spaces)
    public static final int dbexcpSpaceMgrError = 45000;

    // CACHE MANAGER EXCEPTIONS: 50000 (3 spaces)
    public static final int dbexcpCacheErrFull = 50000;

    /**
     * 50001 follows the first cache code at 50000.
     */
    public static final int dbexcpCacheErrIOError = 50001;

    /**
     * 50002 lies within the cache run 50000 to 50013.
     */
    public static final int dbexcpCacheErrPageNotFound = 50002;

    /**
     * 50003 lies within the cache run 50000 to 50013.
     */
    public static final int dbexcpCacheErrPageZeroNotAllowed = 50003;

    /**
     * 50004 lies within the cache run 50000 to 50013.
     */
    public static final int dbexcpCacheErrPageNotFlushable = 50004;

    /**
     * 50005 lies within the cache run 50000 to 50013.
     */
    public static final int dbexcpCacheErrPageFactoryNull = 50005;

    /**
     * 50006 is separate from dbexcpDatabaseNotFound at 15021 in the backend block.
     */
    public static final int dbexcpCacheDatabaseNotFound = 50006;

    /**
     * 50007 follows dbexcpCacheDatabaseNotFound at 50006.
     */
    public static final int dbexcpCacheServerDatabaseNotFound = 50007;

    /**
     * 50008 is a cache-section value, not the same as dbexcpDBAlreadyExists at 79002.
     */
    public static final int dbexcpCacheDatabaseAlreadyExists = 50008;

    /**
     * 50009 lies within the cache run 50000 to 50013.
     */
    public static final int dbexcpCacheErrRefCountBelowZero = 50009;

    //context was null
    public static final int dbexcpCacheNoContext = 50010;

    //Cache file overflow occurred
    public static final int dbexcpCacheFileOverflow = 50011;

    //There is a cache file integrity error
    public static final int dbexcpCacheFileIntegrityError = 50012;

    //Unable to open the cache file
    public static final int dbexcpCacheFileOpenError = 50013;

    // TRANSACTION MANAGER EXCEPTIONS: 55000 (3 spaces)
    public static final int dbexcpTransactionMgrError = 55000;

    // LOG MANAGER EXCEPTIONS: 60000 (3 spaces)
    public static final int dbexcpLogMgrError = 60000;

    /**
     * 60001 is the only log manager value besides 60000.
     */
    public static final int dbexcpLogFileEOFException = 60001;

    // RECOVERY MANAGER EXCEPTIONS: 65000 (3 spaces)
    public static final int dbexcpRecoveryMgrError = 65000;

    /**
     * 65001 is the only recovery value besides 65000.
     */
    public static final int dbexcpInconsistentLog = 65001;

    // UNISYNC EXCEPTIONS: 70000 (3 spaces)
    public static final int dbexcpUnisyncCmdInternalError = 70000;

    /**
     * 70001 starts the unisync codes after the internal error at 70000.
     */
    public static final int dbexcpFilterTableNotSpecified = 70001;

    /**
     * 70002 is distinct from dbexcpTableNotFound at 15009.
     */
    public static final int dbexcpUnisyncTableNotFound = 70002;

    /**
     * 70003 is separate from dbexcpNoPrimaryKeyFound at 15058.
     */
    public static final int dbexcpUnisyncNoPrimaryKeys = 70003;

    /**
     * 70004 lies within the unisync run 70000 to 70005.
     */
    public static final int dbexcpUnisyncOutOfMemScopeDelRowList = 70004;

    /**
     * 70005 is the last unisync value.
     */
    public static final int dbexcpUnisyncKeyColEntryNotFound = 70005;

    // FILE IO EXCEPTIONS: 75000 (3 spaces)
    public static final int dbexcpFileIOError = 75000;

    /**
     * 75001 is a file IO code, next after dbexcpFileIOError at 75000.
     */
    public static final int dbexcpUnsupportedEncodingException = 75001;

    /**
     * 75002 is a file IO code, separate from the license codes 2019 to 2026 in the connection
     * block.
     */
    public static final int dbexcpLicenseFileIOError = 75002;

    /**
     * 75003 is separate from dbexcpLicenseFileInvalid at 2022.
     */
    public static final int dbexcpInvalidLicenseFile = 75003;
    
    // DATABASE GENERAL ADMINISTRATIVE EXCEPTIONS: 76000 
    public static final int dbexcpDbgaErrorOnPropertiesFile = 76000;

    /**
     * 76001 follows the properties-file code at 76000.
     */
    public static final int dbexcpDbgaManagerCreationFailure = 76001;

    // SORTER EXCEPTIONS 77000
    public static final int dbexcpSortOutOfMemory = 77000;

    /**
     * 77001 lies within the sorter run 77000 to 77003.
     */
    public static final int dbexcpSortNoSuchElement = 77001;

    /**
     * 77002 is separate from dbexcpDtClassCastException at 78000.
     */
    public static final int dbexcpSortClassCastException = 77002;

    /**
     * 77003 is distinct from the other IO codes such as dbexcpIOException at 25419.
     */
    public static final int dbexcpSortIOException = 77003;

    // ***************** SYSTEM EXCEPTIONS *****************
    // DATA TYPE EXCEPTIONS: 78000 (3 spaces)
    public static final int dbexcpDtClassCastException = 78000;

    /**
     * 78001 starts the data-type codes after 78000.
     */
    public static final int dbexcpUnknownMarkerType = 78001;

    /**
     * 78002 lies within the data-type run 78000 to 78008.
     */
    public static final int dbexcpInvalidOperandType = 78002;

    /**
     * 78003 is separate from dbexcpNumberFormatError at 86017.
     */
    public static final int dbexcpInvalidNumberFormat = 78003;

    /**
     * 78004 is distinct from dbexcpInvalidDefaultValue at 10012.
     */
    public static final int dbexcpDefaultValueConvertError = 78004;

    /**
     * 78005 is separate from dbexcpInvalidLocale at 10062.
     */
    public static final int dbexcpMismatchedLocale = 78005;

    /**
     * 78006 is paired by position with the argument-value code at 78007.
     */
    public static final int dbexcpInvalidScalarFuncArgDataType = 78006;

    /**
     * 78007 follows the argument-type code at 78006.
     */
    public static final int dbexcpInvalidScalarFuncArgValue = 78007;

    /**
     * 78008 is the last data-type value.
     */
    public static final int dbexcpRangeCompNotAllowedForBlobs = 78008;

    // INIT & SHUTDOWN EXCEPTIONS: 79000 (3 SPACES)

    public static final int dbexcpStartupException = 79000;

	/**
	 * 79001 lies between dbexcpStartupException (79000) and dbexcpDBAlreadyExists (79002).
	 */
	public static final int dbexcpDBInitException = 79001;

    /**
     * 79002 is in the init and shutdown section, separate from dbexcpCacheDatabaseAlreadyExists at
     * 50008.
     */
    public static final int dbexcpDBAlreadyExists = 79002;

    // INSERT EXCEPTION : 81000
    public static final int dbexcpInsertFailure = 81000;

    // BLOB / CLOB Errors
    // LOB OFFSET OUT OF RANGE
    public static final int dbexcpLobOffsetOutOfRange = 82000;

    // LOB READ FAILURE
    public static final int dbexcpLobReadFailure = 82001;

    //LOB is a stream
    public static final int dbexcpDataIsStream = 82002;

    // LARGE DATA IS TOO LARGE FOR CONVERSION
    public static final int dbexcpLobTooLargeForConversion = 82003;

    // Networking Exceptions
    public static final int dbexcpNetNoServerSideShadowObject = 83000;

    /**
     * 83001 lies within the networking run 83000 to 83003.
     */
    public static final int dbexcpNetNoMethodOfThisName = 83001;

    /**
     * 83002 is separate from the JDBC IO codes in the 86000 block.
     */
    public static final int dbexcpNetIOException = 83002;

    /**
     * 83003 is the last networking value.
     */
    public static final int dbexcpNetMaxConnectionsExceeded = 83003;

    // Lock Manager Exceptions
    public static final int dbexcpLockTimeOut = 84000;

    /**
     * 84001 is a lock timeout code, next after dbexcpLockTimeOut at 84000.
     */
    public static final int dbexcpLockPromotionTimeOut = 84001;

    /**
     * 84002 is the third lock timeout value.
     */
    public static final int dbexcpLockEscalationTimeOut = 84002;

    /**
     * 84003 lies within the lock run 84000 to 84005.
     */
    public static final int dbexcpTableLockNotFound = 84003;

    /**
     * 84004 follows dbexcpTableLockNotFound at 84003.
     */
    public static final int dbexcpTableLockNotCompatible = 84004;

    /**
     * 84005 is the last lock manager value.
     */
    public static final int dbexcpLockDeadlock = 84005;

    // Constraint Manager Exceptions
    public static final int dbexcpRefIntegrityViolation = 85000;

    // JDBC related Exceptions
    public static final int dbexcpBlobIOError = 86000;

    /**
     * 86001 is paired by position with the clob length code at 86004.
     */
    public static final int dbexcpBlobLengthTooLarge = 86001;

    /**
     * 86002 starts the clob codes 86002 to 86004.
     */
    public static final int dbexcpClobIOError = 86002;

    /**
     * 86003 lies within the clob run 86002 to 86004.
     */
    public static final int dbexcpClobIOErrorGetAsciiStream = 86003;

    /**
     * 86004 is distinct from dbexcpBlobLengthTooLarge at 86001.
     */
    public static final int dbexcpClobLengthTooLarge = 86004;

    /**
     * 86005 lies within the JDBC run.
     */
    public static final int dbexcpStatementClosed = 86005;

    /**
     * 86006 is separate from dbexcpResultSetRequired at 86034.
     */
    public static final int dbexcpResultSetNotAllowed = 86006;

    /**
     * 86007 lies within the JDBC run.
     */
    public static final int dbexcpSetAutoCommitToFalse = 86007;

    /**
     * 86008 lies within the JDBC run.
     */
    public static final int dbexcpNoStatementsAvailable = 86008;

    /**
     * 86009 is distinct from dbexcpJDBCAPINotSupported at 86010 and dbexcpJDBCFeatureNotSupported
     * at 86042.
     */
    public static final int dbexcpMethodNotSupported = 86009;

    /**
     * 86010 is one of three not-supported values: 86009, 86010 and 86042.
     */
    public static final int dbexcpJDBCAPINotSupported = 86010;

    /**
     * 86011 is separate from dbexcpBindVaraiblesExceeded at 86014.
     */
    public static final int dbexcpNoBindVariablesAvailable = 86011;

    /**
     * 86012 is paired by position with dbexcpObjectIOException at 86013.
     */
    public static final int dbexcpObjectNotSerializable = 86012;

    /**
     * 86013 follows dbexcpObjectNotSerializable at 86012.
     */
    public static final int dbexcpObjectIOException = 86013;

    /**
     * 86014 is distinct from dbexcpNoBindVariablesAvailable at 86011.
     */
    public static final int dbexcpBindVaraiblesExceeded = 86014;

    /**
     * 86015 is separate from dbexcpColumnNotFoundInTable at 15004.
     */
    public static final int dbexcpColumnNotExists = 86015;

    /**
     * 86016 is paired by position with dbexcpNumberFormatError at 86017.
     */
    public static final int dbexcpDateFormatError = 86016;

    /**
     * 86017 is distinct from dbexcpInvalidNumberFormat at 78003.
     */
    public static final int dbexcpNumberFormatError = 86017;

    /**
     * 86018 is separate from dbexcpInvalidRsState at 86028.
     */
    public static final int dbexcpInvalidatedResultSet = 86018;

    /**
     * 86019 is one of two result-set IO values, with 86021.
     */
    public static final int dbexcpResultSetIOErrorGetBytes = 86019;

    /**
     * 86020 is distinct from the parse section codes starting at 10001.
     */
    public static final int dbexcpParserSyntaxError = 86020;

    /**
     * 86021 is separate from dbexcpResultSetIOErrorGetBytes at 86019.
     */
    public static final int dbexcpResultSetIOException = 86021;

    /**
     * 86022 lies within the JDBC run.
     */
    public static final int dbexcpPrimitivesIOException = 86022;

    /**
     * 86023 is the last value before the gap up to 86027.
     */
    public static final int dbexcpConnectionURLError = 86023;

    /**
     * 86027 follows dbexcpConnectionURLError (86023); 86024 to 86026 are not assigned here.
     */
    public static final int dbexcpConnectionIOError = 86027;

    /**
     * 86028 is separate from dbexcpInvalidCursorState at 25105.
     */
    public static final int dbexcpInvalidRsState = 86028;

    /**
     * 86029 lies within the JDBC run.
     */
    public static final int dbexcpWrongMethod = 86029;

    /**
     * 86030 is distinct from dbexcpQueryCancelled at 25039 and dbexcpBackupCancelled at 25035.
     */
    public static final int dbexcpCancelled = 86030;

    /**
     * 86031 starts three limit codes, 86031 to 86033.
     */
    public static final int dbexcpInvalidFetchSize = 86031;

    /**
     * 86032 lies within the limit run 86031 to 86033.
     */
    public static final int dbexcpInvalidMaxRows = 86032;

    /**
     * 86033 closes the limit run begun at 86031.
     */
    public static final int dbexcpInvalidMaxFieldSize = 86033;

    /**
     * 86034 is separate from dbexcpResultSetNotAllowed at 86006.
     */
    public static final int dbexcpResultSetRequired = 86034;

    /**
     * 86035 lies within the JDBC run.
     */
    public static final int dbexcpInvalidTime = 86035;

    /**
     * 86036 is paired by position with dbexcpTrigSetNotAllowed at 86037.
     */
    public static final int dbexcpTrigAliasNotSupported = 86036;

    /**
     * 86037 follows dbexcpTrigAliasNotSupported at 86036.
     */
    public static final int dbexcpTrigSetNotAllowed = 86037;

    /**
     * 86038 lies within the JDBC run.
     */
    public static final int dbexcpAnotherDatabaseAlreadyOpen = 86038;

	/**
	 * 86039 lies within the JDBC run.
	 */
	public static final int dbexcpWrongPatternProvided = 86039;

	/**
	 * 86040 is separate from dbexcpDEInvalidParameterValue at 25218.
	 */
	public static final int dbexcpInvalidParameter = 86040;

	/**
	 * 86041 follows dbexcpInvalidParameter at 86040.
	 */
	public static final int dbexcpInvalidArrayParameter = 86041;

	/**
	 * 86042 is the third not-supported value, after 86009 and 86010.
	 */
	public static final int dbexcpJDBCFeatureNotSupported = 86042;

	/**
	 * 86043 lies within the JDBC run.
	 */
	public static final int dbexcpJDBCOperationError = 86043;

	public static final int dbexcpJDBCNamedSavepoint = 86044;//Cannot use named Savepoint in JDBC - use Unnamed

	/**
	 * 86045 is the counterpart of dbexcpJDBCNamedSavepoint at 86044.
	 */
	public static final int dbexcpJDBCUnnamedSavepoint = 86045;

	public static final int dbexcpJDBCInvalidObject = 86046; //Invalid object

	/**
	 * 86047 is the last JDBC value before the server codes at 90000.
	 */
	public static final int dbexcpParamDoesNotExist = 86047;

    //Server down. Catastrophic error
    public static final int dbexcpSeverShutDown = 90000;

    //Forced shutdown
    public static final int dbexcpSeverShutDownForce = 90001;

    //Can't shutdown the networked server
    public static final int dbexcpCanNotShutDownServer = 90002;

    //Database creation not allowed
    public static final int dbexcpDatabaseCreationNotAllowed = 90003;

    //Maximum database size has been reached.
    public static final int dbexcpMaxDBSizeReached = 90004;

    //Unable to release file locks on the open database
    public static final int dbexcpCanNotShutDownDB = 90005;

    //Database was shutdown
    public static final int dbexcpServerShutdown = 90006;

    //Invalid database name
    public static final int dbexcpInvalidDatabaseName = 90007;

    //Previous attempt to create the database failed
    public static final int dbexcpPreviousDBCreateFailed = 90008;

}
