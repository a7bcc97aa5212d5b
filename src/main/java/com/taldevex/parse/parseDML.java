/*
 * Reads one statement's remaining tokens by recursive descent and builds its command, so
 * setTokenizer must come before parseCommand. parseCommand picks a statement method by kind; each
 * one registers its command with setCommand early, then fills it from the grammar, with every
 * expression going down the ladder from parseExpression (OR) to parseFactor. Each column reference
 * is bound at first to the statement's table and logged with its qualifier. Once END is matched,
 * parseCommand moves each logged reference to the FROM table that owns it, resolves it, and only
 * then publishes the command with finishCommand. INSERT … SELECT hands the query to a second
 * instance that shares the tokenizer.
 */
package com.taldevex.parse;

import com.taldevex.bexp.BooleanExpression;
import com.taldevex.bexp.ComparisonExpression;
import com.taldevex.bexp.LogicalExpression;
import com.taldevex.bexp.MatchPredicate;
import com.taldevex.cast.CastUtil;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.CallCommand;
import com.taldevex.command.DeleteCommand;
import com.taldevex.command.DmlCommand;
import com.taldevex.command.UpdateCommand;
import com.taldevex.croutine.CreateRoutineCommand;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.datatype.DecimalValue;
import com.taldevex.datatype.FixedChar;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.ColumnDef;
import com.taldevex.def.ColumnSpec;
import com.taldevex.def.CommandParams;
import com.taldevex.def.RoutineDefinition;
import com.taldevex.def.TableDefinition;
import com.taldevex.exp.AddExpression;
import com.taldevex.exp.ColumnExpression;
import com.taldevex.exp.CurrentDateFunction;
import com.taldevex.exp.CurrentTimeFunction;
import com.taldevex.exp.CurrentTimestampFunction;
import com.taldevex.exp.DefaultExpression;
import com.taldevex.exp.ExpressionNode;
import com.taldevex.exp.FunctionNode;
import com.taldevex.exp.LiteralExpression;
import com.taldevex.exp.ModuloFunction;
import com.taldevex.exp.MultiplyExpression;
import com.taldevex.exp.NegateExpression;
import com.taldevex.exp.NullExpression;
import com.taldevex.exp.ParameterNode;
import com.taldevex.exp.SessionSchemaFunction;
import com.taldevex.exp.SessionUserFunction;
import com.taldevex.exp.SubtractExpression;
import com.taldevex.insert.InsertCommand;
import com.taldevex.insert.InsertSelectCommand;
import com.taldevex.optdirect.OptDirectParser;
import com.taldevex.qexp.QueryExpression;
import com.taldevex.qexp.ValuesExpression;
import com.taldevex.ref.ColumnRef;
import com.taldevex.ref.TableReference;
import com.taldevex.select.SelectStatement;
import com.taldevex.session.sessionManager;

/**
 * Parses the rest of CREATE TABLE, INSERT INTO, UPDATE, DELETE FROM, SELECT, CALL, CREATE
 * PROCEDURE and CREATE FUNCTION (the words the statement table took off are given by the
 * statement kind). Columns are found in the
 * statement's table once the whole statement is read.
 */
public class parseDML extends parseDDL {
    /**
     * The kinds follow entries 3 to 10 of parseDDLfactoryEntries.WORDS, which its factory passes
     * as entry − 3; for example CREATE PROCEDURE, entry 9, becomes 6.
     */
    public static final int CREATE_TABLE = 0, INSERT = 1, UPDATE = 2, DELETE = 3, SELECT = 4, CALL = 5,
        CREATE_PROCEDURE = 6, CREATE_FUNCTION = 7;

    private final int kind;
    /**
     * Created empty and filled by parseTableName, so commands built before the name is read, such
     * as DeleteCommand or InsertCommand, already hold the reference that later gets its
     * definition; it is also the first table of a SELECT's FROM clause.
     */
    private final TableReference table = new TableReference();
    /**
     * Every column reference made while parsing, in order; index i here pairs with index i of
     * qualifiers, and parseCommand walks both together.
     */
    private final collxnVector columnRefs = new collxnVector();
    /** The table name each column reference is qualified by (null: none). */
    private final collxnVector qualifiers = new collxnVector();
    /** The tables of a SELECT's FROM clause. */
    private final collxnVector tables = new collxnVector();
    /**
     * A marker's number is its index in this list, so the first ? of the statement is 0.
     */
    private final collxnVector parameters = new collxnVector();
    /**
     * Kept here as well as in the superclass because parseInsertSelect hands the same tokenizer to
     * a nested parser, which then consumes the query's tokens in place.
     */
    private tokenizer tokens;

    public parseDML(int kind) {
        this.kind = kind;
    }

    public void setTokenizer(tokenizer tokens) {
        super.setTokenizer(tokens);
        this.tokens = tokens;
    }

    /** The parameter markers, in order. */
    public collxnVector getParameters() {
        return parameters;
    }

    /**
     * Any statement must end exactly at END; trailing tokens, such as a second comparison after a
     * = b, fail here rather than being ignored.
     */
    public void parseCommand() throws dbexcpException {
        switch (kind) {
        case CREATE_TABLE:
            setCommand(new ctableCommand(parseTableDefinition()));
            break;
        case INSERT:
            parseInsert();
            break;
        case UPDATE:
            parseUpdate();
            break;
        case DELETE:
            // The command is registered before parseTableName runs; it shares the table reference,
            // so the definition loaded afterwards is visible to it.
            DmlCommand delete = new DeleteCommand(table);
            setCommand(delete);
            parseTableName();
            parseWhere(delete);
            break;
        case CALL:
            parseCall();
            break;
        case CREATE_PROCEDURE:
        case CREATE_FUNCTION:
            parseRoutine();
            break;
        default:
            parseSelect();
        }
        expectToken(tokenizer.END);
        // References are placed only after the whole statement is read, because a SELECT list and
        // ON conditions name columns before or alongside the FROM tables that own them.
        for (int i = 0; i < columnRefs.size(); i++) {
            // Only a SELECT fills tables; in INSERT, UPDATE, DELETE and CALL a qualifier is never
            // checked and each column stays on the statement's table.
            if (tables.size() > 0)
                placeColumn((ColumnRef) columnRefs.elementAt(i), (String) qualifiers.elementAt(i));
            ((ColumnRef) columnRefs.elementAt(i)).resolve();
        }
        // getCommand returns only what this call stores, so a command is visible to callers only
        // after END matched and every column resolved.
        finishCommand();
    }

    private String parseName() throws dbexcpException {
        if (currentTokenId() != tokenizer.IDENTIFIER)
            unexpectedToken();
        return nextToken().getStringValue();
    }

    private void parseTableName() throws dbexcpException {
        table.setDefinition(TableDefinition.load(parseName()));
    }

    private ColumnExpression column(String name) {
        return column(null, name);
    }

    /**
     * The reference starts on the statement's table; placeColumn may later move it to another FROM
     * table.
     */
    private ColumnExpression column(String qualifier, String name) {
        ColumnRef ref = new ColumnRef(table, name);
        columnRefs.addElement(ref);
        qualifiers.addElement(qualifier);
        return new ColumnExpression(ref);
    }

    /**
     * Puts a column of a query in the FROM clause's table its qualifier names (15009 if none
     * does), or else in the first that has a column of its name.
     */
    private void placeColumn(ColumnRef ref, String qualifier) throws dbexcpException {
        // Tables are tried in FROM order, so an unqualified name found in two tables goes to the
        // earlier one.
        for (int t = 0; t < tables.size(); t++) {
            TableReference in = (TableReference) tables.elementAt(t);
            if (qualifier != null ? in.getName().equals(qualifier) : in.getDefinition().findColumn(ref.getName()) >= 0) {
                ref.setTable(in);
                return;
            }
        }
        // An unqualified name that no table has is left on the statement's table for resolve to
        // judge.
        if (qualifier != null)
            throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, qualifier);
    }

    // CREATE TABLE name (column type [DEFAULT d] [NOT NULL] [PRIMARY KEY], ... [, PRIMARY KEY (c, ...)])
    private TableDefinition parseTableDefinition() throws dbexcpException {
        // Columns go into def while parsing so later names can be checked for duplicates against
        // it; key names are collected separately because PRIMARY KEY may come before or after the
        // columns it names.
        TableDefinition def = new TableDefinition(parseName());
        expectToken(tokenizer.LEFT_PAREN);
        collxnVector key = new collxnVector();
        do {
            // A table-level PRIMARY KEY (c, …) entry adds its names to the key list and defines no
            // column, hence the continue to the next comma.
            if (acceptToken(tokenizer.PRIMARY)) {
                expectToken(tokenizer.KEY);
                expectToken(tokenizer.LEFT_PAREN);
                do {
                    key.addElement(parseName());
                } while (acceptToken(tokenizer.COMMA));
                expectToken(tokenizer.RIGHT_PAREN);
                continue;
            }
            ColumnDef col = new ColumnDef();
            col.setName(parseName());
            if (def.findColumn(col.getName()) >= 0)
                throw new dbexcpException(dbexcpConstants.dbexcpDuplicateColumn, col.getName());
            parseType(col);
            // Attributes may come in any order and repeat; the loop ends at the first token that
            // starts none of them, such as the comma before the next column or the closing
            // parenthesis.
            while (true) {
                if (acceptToken(tokenizer.DEFAULT)) {
                    // parseType has already set the type code, so checkDefault can test the
                    // default against the column's own type.
                    col.setDefaultText(parseDefault());
                    checkDefault(col);
                } else if (acceptToken(tokenizer.IDENTITY)) {
                    // IDENTITY is stored as the default text, which starts with a letter, so
                    // checkDefault would skip it, and the column becomes non-nullable.
                    col.setDefaultText("IDENTITY");
                    col.setNullable(false);
                } else if (acceptToken(tokenizer.NOT)) {
                    expectToken(tokenizer.NULL);
                    col.setNullable(false);
                } else if (acceptToken(tokenizer.PRIMARY)) {
                    expectToken(tokenizer.KEY);
                    key.addElement(col.getName());
                } else {
                    break;
                }
            }
            def.addColumn(col);
        } while (acceptToken(tokenizer.COMMA));
        expectToken(tokenizer.RIGHT_PAREN);
        // the key columns take no NULL
        for (int k = 0; k < key.size(); k++)
            if (def.findColumn((String) key.elementAt(k)) < 0)
                throw new dbexcpException(dbexcpConstants.dbexcpColumnNotFoundInTable, new Object[] {key.elementAt(k), def.getName()});
        // Each key column gets its 1-based place in the key list: with PRIMARY KEY (b, a), b gets
        // 1 and a gets 2, and both become non-nullable; columns keep their declared order in the
        // returned definition.
        TableDefinition keyed = new TableDefinition(def.getName());
        for (int i = 0; i < def.getColumnCount(); i++) {
            ColumnDef col = def.getColumn(i);
            for (int k = 0; k < key.size(); k++) {
                if (col.getName().equals(key.elementAt(k))) {
                    col.setKeyPosition(k + 1);
                    col.setNullable(false);
                }
            }
            keyed.addColumn(col);
        }
        return keyed;
    }

    private void parseType(ColumnDef col) throws dbexcpException {
        // The type's token is consumed before the switch, so an unknown type word fails with the
        // column's name rather than the token's.
        int t = nextToken().getId();
        switch (t) {
        case tokenizer.INTEGER_TYPE: col.setTypeCode(4); col.setPrecision(10); return;
        case tokenizer.SMALLINT: col.setTypeCode(5); col.setPrecision(5); return;
        case tokenizer.BIGINT: col.setTypeCode(9); col.setPrecision(19); return;
        case tokenizer.DATE: col.setTypeCode(91); col.setPrecision(10); return;
        case tokenizer.TIME: col.setTypeCode(92); col.setPrecision(8); return;
        case tokenizer.TIMESTAMP: col.setTypeCode(93); col.setPrecision(29); return;
        // With no length given, a BLOB or CLOB takes Integer.MAX_VALUE while CHAR and VARCHAR take
        // 1, through parseLength's fallback.
        case tokenizer.BLOB: col.setTypeCode(30); col.setPrecision(parseLength(Integer.MAX_VALUE)); return;
        case tokenizer.CLOB: col.setTypeCode(40); col.setPrecision(parseLength(Integer.MAX_VALUE)); return;
        case tokenizer.CHAR: col.setTypeCode(1); col.setPrecision(parseLength(1)); return;
        case tokenizer.VARCHAR: col.setTypeCode(12); col.setPrecision(parseLength(1)); return;
        case tokenizer.DECIMAL:
        case tokenizer.NUMERIC:
            col.setTypeCode(t == tokenizer.DECIMAL ? 3 : 2);
            // Precision 38 holds only when no parenthesis follows; DECIMAL(10) sets precision 10
            // and leaves the scale as ColumnDef has it.
            col.setPrecision(38);
            if (acceptToken(tokenizer.LEFT_PAREN)) {
                col.setPrecision(parseIntegerLiteral());
                if (acceptToken(tokenizer.COMMA))
                    col.setScale(parseIntegerLiteral());
                expectToken(tokenizer.RIGHT_PAREN);
                // The scale is checked only when written: DECIMAL(5,7) fails with "7", while plain
                // DECIMAL is not checked.
                if (col.getScale() > col.getPrecision())
                    throw new dbexcpException(dbexcpConstants.dbexcpScaleGPrecision, Integer.toString(col.getScale()));
            }
            return;
        default:
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidSQLDatatype, col.getName());
        }
    }

    private int parseLength(int none) throws dbexcpException {
        // No parenthesis means no length token is read, and the caller's fallback is returned
        // unchanged.
        if (!acceptToken(tokenizer.LEFT_PAREN))
            return none;
        int n = parseIntegerLiteral();
        expectToken(tokenizer.RIGHT_PAREN);
        return n;
    }

    /** A default as written: a number, a string in quotes, NULL or a CURRENT_ function. */
    private String parseDefault() throws dbexcpException {
        // A leading minus is taken off first but prefixed only to numbers; for DEFAULT -5 the text
        // is "-5".
        String sign = acceptToken(tokenizer.MINUS) ? "-" : "";
        parseToken t = nextToken();
        switch (t.getId()) {
        case tokenizer.INTEGER:
        case tokenizer.NUMBER:
            return sign + t.getStringValue();
        case tokenizer.STRING:
            // The string is put back in quotes with any inner quote doubled, so a value O'K is
            // stored as 'O''K', the form a later reader of the default text expects.
            return "'" + t.getStringValue().replace("'", "''") + "'";
        case tokenizer.NULL:
        case tokenizer.CURRENT_DATE:
        case tokenizer.CURRENT_TIME:
        case tokenizer.CURRENT_TIMESTAMP:
            return t.getStringValue();
        default:
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidDefaultValue, t.getStringValue());
        }
    }

    /** 10012 for a literal default that is no value of the column's type. */
    private static void checkDefault(ColumnDef col) throws dbexcpException {
        String text = col.getDefaultText();
        // Only numbers, signed numbers and quoted strings start with a non-letter; NULL and the
        // CURRENT_ functions start with a letter and are not converted.
        if (!Character.isLetter(text.charAt(0))) {
            try {
                // The conversion's own error is replaced, so the message names the default text as
                // written.
                CastUtil.convert(col.getDefaultDefinition(), col.getTypeCode());
            } catch (dbexcpException e) {
                throw new dbexcpException(dbexcpConstants.dbexcpInvalidDefaultValue, text);
            }
        }
    }

    // INSERT INTO t [(c, ...)] VALUES (v, ...), ... | INSERT INTO t [(c, ...)] SELECT ...
    private void parseInsert() throws dbexcpException {
        InsertCommand insert = new InsertCommand(table);
        setCommand(insert);
        parseTableName();
        TableDefinition def = table.getDefinition();
        // Names are compared as written, so the same name twice in the list fails with
        // dbexcpDuplicateColumn.
        collxnVector named = new collxnVector();
        if (acceptToken(tokenizer.LEFT_PAREN)) {
            do {
                String name = parseName();
                if (named.indexOf(name) >= 0)
                    throw new dbexcpException(dbexcpConstants.dbexcpDuplicateColumn, name);
                named.addElement(name);
            } while (acceptToken(tokenizer.COMMA));
            expectToken(tokenizer.RIGHT_PAREN);
        }
        // The named columns lead the column list so that each VALUES row, which holds only
        // named.size() values, lines up with them: for t(a, b, c) and (c), the list is c, a, b.
        for (int i = 0; i < named.size(); i++) {
            insert.getColumnList().addElement(column((String) named.elementAt(i)));
            int c = def.findColumn((String) named.elementAt(i));
            // A name the table lacks gives −1 and is skipped here; resolve in parseCommand reports
            // it later.
            if (c >= 0 && def.getColumn(c).isIdentity())
                insert.setIdentitySupplied(true);
        }
        // the other columns follow, to take their defaults
        for (int i = 0; i < def.getColumnCount(); i++) {
            if (named.indexOf(def.getColumn(i).getName()) < 0)
                insert.getColumnList().addElement(column(def.getColumn(i).getName()));
        }
        // With no column list, every column gets a value, and the identity column counts as
        // supplied only when it is the first column.
        if (named.size() == 0 && def.getColumnCount() > 0 && def.getColumn(0).isIdentity())
            insert.setIdentitySupplied(true);
        if (acceptToken(tokenizer.SELECT)) {
            // The expected count is the named columns, or else every column of the table.
            parseInsertSelect(insert, named.size() > 0 ? named.size() : def.getColumnCount());
            return;
        }
        expectToken(tokenizer.VALUES);
        ValuesExpression values = new ValuesExpression();
        do {
            expectToken(tokenizer.LEFT_PAREN);
            collxnVector row = new collxnVector();
            do {
                // DEFAULT may stand for any single value of a row and is kept as a
                // DefaultExpression.
                if (acceptToken(tokenizer.DEFAULT))
                    row.addElement(new DefaultExpression());
                else
                    row.addElement(parseExpression());
            } while (acceptToken(tokenizer.COMMA));
            expectToken(tokenizer.RIGHT_PAREN);
            // Each row is checked on its own: in VALUES (1, 2), (3) for two named columns, the
            // second row fails.
            if (row.size() != (named.size() > 0 ? named.size() : def.getColumnCount()))
                throw new dbexcpException(dbexcpConstants.dbexcpUpdateSetDifferentNumber);
            values.addRow(row);
        } while (acceptToken(tokenizer.COMMA));
        insert.setQueryExpression(values);
    }

    /**
     * The query of an INSERT, read by a parser of its own (its columns are in its own tables) on
     * this one's tokens: 15039 unless it gives count values.
     */
    private void parseInsertSelect(InsertCommand insert, int count) throws dbexcpException {
        InsertSelectCommand cmd = new InsertSelectCommand(table);
        // The InsertSelectCommand replaces the InsertCommand as the command finishCommand
        // publishes; the first one only gathered the column list, copied over below.
        setCommand(cmd);
        for (int i = 0; i < insert.getColumnList().size(); i++)
            cmd.getColumnList().addElement(insert.getColumnList().elementAt(i));
        // The query's columns belong to its own FROM tables, not to the insert table, so a
        // separate parser with its own tables and column log reads it.
        parseDML query = new parseDML(SELECT);
        query.setTokenizer(tokens);
        query.parseSelect();
        // Needed because getCommand returns only a finished command; the nested parser's
        // parseCommand, which would also expect END, is not used, so END is checked by this
        // parser's parseCommand.
        query.finishCommand();
        SelectStatement select = (SelectStatement) query.getCommand();
        // The query's references are placed and resolved here, as nothing else will process the
        // nested parser's column log.
        for (int i = 0; i < query.columnRefs.size(); i++) {
            query.placeColumn((ColumnRef) query.columnRefs.elementAt(i), (String) query.qualifiers.elementAt(i));
            ((ColumnRef) query.columnRefs.elementAt(i)).resolve();
        }
        // Markers in the query are appended so getParameters on this parser also returns them.
        for (int i = 0; i < query.parameters.size(); i++)
            parameters.addElement(query.parameters.elementAt(i));
        cmd.setQueryExpression(select.getQueryExpression());
        cmd.setWhere(select.getWhere());
        // A SELECT * query counts every column of every FROM table, since parseSelect adds them
        // all.
        if (select.getQueryExpression().getColumnCount() != count)
            throw new dbexcpException(dbexcpConstants.dbexcpUpdateSetDifferentNumber);
    }

    // UPDATE t SET c = v, ... [WHERE condition]
    private void parseUpdate() throws dbexcpException {
        UpdateCommand update = new UpdateCommand(table);
        setCommand(update);
        parseTableName();
        expectToken(tokenizer.SET);
        QueryExpression sources = new QueryExpression();
        do {
            // Each target is added to both the column list and the update list; its value is the
            // same-index column of sources, so the i-th SET pair stays together.
            ColumnExpression target = column(parseName());
            update.getColumnList().addElement(target);
            update.getUpdateList().addElement(target);
            expectToken(tokenizer.EQUALS);
            sources.addColumn(acceptToken(tokenizer.DEFAULT) ? new DefaultExpression() : parseExpression());
        } while (acceptToken(tokenizer.COMMA));
        update.setQueryExpression(sources);
        parseWhere(update);
    }

    // SELECT [/*+ directives */] * | e, ... FROM t {, t | LEFT [OUTER] JOIN t ON condition} [WHERE condition]
    private void parseSelect() throws dbexcpException {
        SelectStatement select = new SelectStatement(table);
        setCommand(select);
        QueryExpression query = new QueryExpression();
        // A directive comment is honoured only directly after SELECT; parseDirectives returns null
        // for text it cannot tokenize.
        if (currentTokenId() == tokenizer.DIRECTIVES)
            query.setPlanHints(parseDirectives(nextToken().getStringValue()));
        // The star is checked before parseExpression, which would otherwise see it as a factor and
        // fail, since STAR there means multiplication.
        boolean all = acceptToken(tokenizer.STAR);
        if (!all) {
            do {
                query.addColumn(parseExpression());
            } while (acceptToken(tokenizer.COMMA));
        }
        expectToken(tokenizer.FROM);
        parseTableName();
        // The statement's own table reference is the first FROM table, so columns bound to it
        // provisionally already point at a real FROM entry.
        tables.addElement(table);
        while (true) {
            if (acceptToken(tokenizer.COMMA)) {
                tables.addElement(parseFromTable());
            } else if (acceptToken(tokenizer.LEFT)) {
                acceptToken(tokenizer.OUTER);
                expectToken(tokenizer.JOIN);
                TableReference inner = parseFromTable();
                expectToken(tokenizer.ON);
                // The ON condition is stored on the inner table; PlanContext.plan reads it back
                // with getJoinCondition and plans it as exact predicates of that table.
                inner.setJoinCondition(condition(parseExpression()));
                tables.addElement(inner);
            } else {
                break;
            }
        }
        for (int t = 0; t < tables.size(); t++) {
            TableReference from = (TableReference) tables.elementAt(t);
            query.addTable(from);
            // For *, each table's columns are added in FROM order and qualified with the table's
            // name, so placeColumn puts each in its own table.
            for (int i = 0; all && i < from.getDefinition().getColumnCount(); i++)
                query.addColumn(column(from.getName(), from.getDefinition().getColumn(i).getName()));
        }
        select.setQueryExpression(query);
        parseWhere(select);
    }

    private TableReference parseFromTable() throws dbexcpException {
        TableReference from = new TableReference();
        from.setDefinition(TableDefinition.load(parseName()));
        return from;
    }

    /** The plan directives of a directive text; text that cannot be read gives none. */
    private static com.taldevex.optdirect.PlanHints parseDirectives(String text) {
        OptDirectParser directives = new OptDirectParser();
        try {
            // The directive text gets its own tokenizer, so the statement's tokens are not
            // advanced; a tokenizer that fails to build gives no hints rather than an error.
            directives.setTokenizer(new tokenizer(text, true));
        } catch (dbexcpException e) {
            return null;
        }
        return directives.parseDirectives();
    }

    private void parseWhere(DmlCommand cmd) throws dbexcpException {
        // The WHERE expression must be a condition; a bare value such as WHERE a + 1 fails in
        // condition.
        if (acceptToken(tokenizer.WHERE))
            cmd.setWhere(condition(parseExpression()));
    }

    /** 10009 for an expression that is no condition where a condition must be. */
    private static ExpressionNode condition(ExpressionNode e) throws dbexcpException {
        if (!(e instanceof BooleanExpression))
            throw new dbexcpException(dbexcpConstants.dbexcpMissingRelationalOperator, e.toString());
        return e;
    }

    // expression := and {OR and}; and := comparison {AND comparison}
    private ExpressionNode parseExpression() throws dbexcpException {
        // OR binds weakest and associates left, so a OR b OR c becomes (a OR b) OR c; both sides
        // must be conditions.
        ExpressionNode e = parseAnd();
        while (acceptToken(tokenizer.OR))
            e = new LogicalExpression(14, condition(e), condition(parseAnd()));
        return e;
    }

    private ExpressionNode parseAnd() throws dbexcpException {
        ExpressionNode e = parseComparison();
        // AND nodes carry code 15, the code PlanContext.split looks for when it breaks a WHERE or
        // ON condition into conjuncts; a AND b AND c nests left and splits into three parts.
        while (acceptToken(tokenizer.AND))
            e = new LogicalExpression(15, condition(e), condition(parseComparison()));
        return e;
    }

    /**
     * The position in this array plus one is the comparison's code: = is 1, < 2, <= 3, > 4, >= 5
     * and <> 6, the codes PlanContext.addIndexScan reads as equality, upper bound and lower bound.
     */
    private static final int[] COMPARISONS = {tokenizer.EQUALS, tokenizer.LESS, tokenizer.LESS_EQUAL,
        tokenizer.GREATER, tokenizer.GREATER_EQUAL, tokenizer.NOT_EQUAL};

    private ExpressionNode parseComparison() throws dbexcpException {
        ExpressionNode e = parseSum();
        // LIKE takes a whole sum as its pattern; PlanContext uses its fixed prefix only when that
        // operand is a literal.
        if (acceptToken(tokenizer.LIKE))
            return new MatchPredicate(e, parseSum());
        for (int i = 0; i < COMPARISONS.length; i++)
            if (acceptToken(COMPARISONS[i]))
                return new ComparisonExpression(i + 1, e, parseSum());
        // At most one comparison is taken here, so a = b = c leaves "= c" unread and the statement
        // later fails.
        return e;
    }

    private ExpressionNode parseSum() throws dbexcpException {
        // Plus and minus associate left: a - b - c becomes (a - b) - c.
        ExpressionNode e = parseProduct();
        while (true) {
            if (acceptToken(tokenizer.PLUS))
                e = new AddExpression(e, parseProduct());
            else if (acceptToken(tokenizer.MINUS))
                e = new SubtractExpression(e, parseProduct());
            else
                return e;
        }
    }

    private ExpressionNode parseProduct() throws dbexcpException {
        ExpressionNode e = parseFactor();
        // Only STAR is a product operator here; no division is parsed.
        while (acceptToken(tokenizer.STAR))
            e = new MultiplyExpression(e, parseFactor());
        return e;
    }

    private ExpressionNode parseFactor() throws dbexcpException {
        // Minus nests, so --x becomes a negation of a negation of x.
        if (acceptToken(tokenizer.MINUS))
            return new NegateExpression(parseFactor());
        parseToken t = nextToken();
        switch (t.getId()) {
        case tokenizer.INTEGER:
        case tokenizer.NUMBER:
            // Whole numbers and other numbers alike become DecimalValue literals.
            return new LiteralExpression(new DecimalValue(t.getStringValue()));
        case tokenizer.STRING:
            return new LiteralExpression(new FixedChar(t.getStringValue()));
        case tokenizer.NULL:
            return new NullExpression(new FixedChar());
        case tokenizer.PARAMETER: {
            // The marker is numbered before it is added, so numbers run 0, 1, 2 in order of
            // appearance.
            ParameterNode p = new ParameterNode(parameters.size());
            parameters.addElement(p);
            return p;
        }
        case tokenizer.CURRENT_DATE:
            return new CurrentDateFunction();
        case tokenizer.CURRENT_TIME:
            return new CurrentTimeFunction();
        case tokenizer.CURRENT_TIMESTAMP:
            return new CurrentTimestampFunction();
        case tokenizer.SESSION_USER:
            return new SessionUserFunction();
        case tokenizer.SESSION_SCHEMA:
            return new SessionSchemaFunction();
        case tokenizer.MOD: {
            ModuloFunction mod = new ModuloFunction();
            expectToken(tokenizer.LEFT_PAREN);
            mod.setOperand(0, parseExpression());
            expectToken(tokenizer.COMMA);
            mod.setOperand(1, parseExpression());
            expectToken(tokenizer.RIGHT_PAREN);
            return mod;
        }
        case tokenizer.LEFT_PAREN: {
            ExpressionNode e = parseExpression();
            expectToken(tokenizer.RIGHT_PAREN);
            return e;
        }
        case tokenizer.IDENTIFIER:
            // A dot after a name makes it a qualifier, which placeColumn later matches against
            // FROM table names.
            if (acceptToken(tokenizer.DOT))
                return column(t.getStringValue(), parseName());
            // A name directly followed by a parenthesis is looked up as a function routine;
            // otherwise it is a column.
            if (currentTokenId() == tokenizer.LEFT_PAREN) {
                FunctionNode f = new FunctionNode(t.getStringValue(),
                    RoutineDefinition.find(t.getStringValue(), RoutineDefinition.FUNCTION));
                parseArguments(f);
                return f;
            }
            return column(t.getStringValue());
        default:
            throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedTokenFound, t.getStringValue());
        }
    }

    // CREATE PROCEDURE name ([p type, ...]) EXTERNAL NAME 'class::method'
    // CREATE FUNCTION name ([p type, ...]) RETURNS type EXTERNAL NAME 'class::method'
    private void parseRoutine() throws dbexcpException {
        CreateRoutineCommand create = new CreateRoutineCommand();
        setCommand(create);
        CommandParams params = create.getParams();
        // The routine belongs to the current session's schema; its name goes in the table-name
        // slot and its kind in the qualifier slot.
        params.setSchemaName(new parseToken(tokenizer.IDENTIFIER,
            sessionManager.getCurrentSession().getSchemaName(), 0));
        params.setTableName(new parseToken(tokenizer.IDENTIFIER, parseName(), 0));
        params.setTableQualifier(new parseToken(tokenizer.IDENTIFIER,
            kind == CREATE_FUNCTION ? RoutineDefinition.FUNCTION : RoutineDefinition.PROCEDURE, 0));
        expectToken(tokenizer.LEFT_PAREN);
        // Parameter positions start at 1, since position 0 is taken by a function's result below;
        // an empty list () is accepted.
        int position = 1;
        while (currentTokenId() != tokenizer.RIGHT_PAREN) {
            if (position > 1)
                expectToken(tokenizer.COMMA);
            ColumnDef p = new ColumnDef();
            p.setName(parseName());
            parseType(p);
            params.addParameter(new ColumnSpec(new parseToken(tokenizer.IDENTIFIER, p.getName(), 0), position++, p));
        }
        expectToken(tokenizer.RIGHT_PAREN);
        if (kind == CREATE_FUNCTION) {
            expectToken(tokenizer.RETURNS);
            ColumnDef r = new ColumnDef();
            r.setName(params.getTableName().getStringValue());
            parseType(r);
            // The result is named after the routine and given position 0, which setResultId then
            // records.
            params.addResult(new ColumnSpec(params.getTableName(), 0, r));
            create.setResultId(0);
        }
        expectToken(tokenizer.EXTERNAL);
        parseToken word = nextToken();
        // NAME is read as an ordinary identifier and compared by exact text, so it must be written
        // in upper case.
        if (word.getId() != tokenizer.IDENTIFIER || !word.getStringValue().equals("NAME"))
            throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedTokenFound, word.getStringValue());
        if (currentTokenId() != tokenizer.STRING)
            unexpectedToken();
        params.setSpecification(nextToken());
    }

    // CALL name([argument, ...]): 15023 if there is no procedure of that name
    private void parseCall() throws dbexcpException {
        String name = parseName();
        RoutineDefinition routine = RoutineDefinition.find(name, RoutineDefinition.PROCEDURE);
        if (routine == null)
            throw new dbexcpException(dbexcpConstants.dbexcpRoutineNotFound, name);
        FunctionNode call = new FunctionNode(name, routine);
        expectToken(tokenizer.LEFT_PAREN);
        // Arguments fill operands 0, 1, 2 in order; CALL p() is accepted with none.
        int n = 0;
        while (currentTokenId() != tokenizer.RIGHT_PAREN) {
            if (n > 0)
                expectToken(tokenizer.COMMA);
            call.setOperand(n++, parseExpression());
        }
        expectToken(tokenizer.RIGHT_PAREN);
        setCommand(new CallCommand(call));
    }

    private void parseArguments(ExpressionNode f) throws dbexcpException {
        expectToken(tokenizer.LEFT_PAREN);
        int n = 0;
        // At least one argument is read, so f() fails in parseFactor on the closing parenthesis.
        do {
            f.setOperand(n++, parseExpression());
        } while (acceptToken(tokenizer.COMMA));
        expectToken(tokenizer.RIGHT_PAREN);
    }
}
