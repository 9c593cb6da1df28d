/*
 * Runs SQL scripts over a JDBC connection by driving a regex-based ParseMachine through ParseState
 * objects. Each TransitionPairState sorts its TransitionPair list by order and compiles it into
 * one case-insensitive alternation; matches move the machine between states. MetaSqlData copies
 * script text into a batch between _beginBatch and _last. When a separator or top-level semicolon
 * reaches ExecuteBatch after a statement state has flagged the batch, the text is passed to
 * doStatement. Failures go through handleSQLException, which either ignores codes pushed by
 * allowSQLException or rolls back, records an Unhandled error and stops the machine; ClientState
 * runs nested parses ended by EndParse.
 */
package welredex.ml.system.installupgrade;

import welredex.ml.design.common.parsesql.ParseMachine;
import welredex.ml.design.common.parsesql.ParseState;
import welredex.ml.design.common.parsesql.ParseUtils;
import welredex.ml.design.generate.logging.LogSystemImpl;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.lang.ResourceSupport;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MetaSqlParser extends AbstractConnectionWriter
{
    // Matches at the end of each line
    public static final String EOL_PAT = "(?m:$)";

    public static class ParseException extends Exception
    {
    	public ParseException(String msg)
    	{
    		super(msg);
    	}
    }

    /**
     * Derived once from the connection and compared in doStatement to decide whether option-only
     * statements are skipped.
     */
    protected final DatabaseKind _dbKind;
    /**
     * Compared case-insensitively by isForFileOnly against the text before the first '=' of a
     * statement.
     */
    public static final String[] CHECK_STRINGS=new String[]{"Set temporary option on_error"};
    
    /**
     * Builds the batch holder around the statement-capable sub-state of ps, so script text is
     * collected from the start; the closing reset with a null source only compiles ps's matcher
     * and moves no machine.
     */
    public MetaSqlParser(Connection conn, boolean forSubjob, MetaSqlState ps)
    {
        super(conn, ps, null, forSubjob);
        _persistent = new MetaSqlData(this, ps.getSqlState());
        _dbKind = DatabaseKind.kindOf( _conn );
        
        ps.transition(null, null, 0, 0);
    }
    
    /**
     * Creates no MetaSqlData and resets no state, so the caller's subclass must prepare both
     * before parsing.
     */
    protected MetaSqlParser(Connection conn, boolean forSubjob)
    {
        super(conn, null, null, forSubjob);
        _dbKind = DatabaseKind.kindOf( _conn );
    }


    /**
     * Runs one SQL text in its own Statement, logging echo, results and warnings only when _umd is
     * set; errors never propagate but go to handleSQLException.
     */
    public void doStatement(String sql, ParseMachine pm)
    {
        // _conn is null after close; the exception is stored in ExceptionHolder before it is
        // thrown so the failure is recorded either way.
        if (_conn == null) {
            IllegalStateException e =
                new IllegalStateException
                    ("Can't execute statement after you call close()");
            LogSystemImpl.ExceptionHolder.set(e);
            throw e;
        }
        
        // On UltraLite, statements that only set the on_error option are skipped
        if (DatabaseKind.UL == _dbKind && isForFileOnly(sql)) {
            return;
        }
        
        try {
            boolean isAutoCommit = _conn.getAutoCommit();

            // Non-ASE writers run the statement with autocommit off so a failure can still be
            // rolled back; ASE writers run with it on. For example, a non-ASE connection in
            // autocommit mode is switched off here and back on in the finally block.
            if (isAutoCommit && !(this instanceof AseConnectionWriter))
                _conn.setAutoCommit(false);
            else if (!isAutoCommit && (this instanceof AseConnectionWriter))
                _conn.setAutoCommit(true);
            
            Statement s = null;
            try {
                // The statement is echoed before it runs, so its text is in the log even when
                // execution fails.
                if (null != _umd && _umd.getEchoCommands()) {
                    _umd.clearLog();
                    _umd.logMessage(ResourceSupport.getString("ML_SYS_SENC_EXECUTING_STATEMENT", true));
                    _umd.logMessage(sql);
                }
                s = _conn.createStatement();
                s.execute(sql);
                if (null != _umd) {
                    // Statement warnings are shown first, then the result set's rows and that
                    // result set's own warnings.
                    displayWarnings(s.getWarnings());
                    ResultSet rs = s.getResultSet();
                    if (null != rs) {
                        _umd.logResult(rs);
                        displayWarnings(rs.getWarnings());
                        rs.close();
                    }
                    s.getUpdateCount();
                }
            } catch (SQLException sqle) {
                // Handled before autocommit is restored, so its rollback still has the statement's
                // transaction to undo.
                handleSQLException(sql, sqle, pm);
            } finally {
                // Mirrors the switch above using the saved isAutoCommit, so the connection always
                // leaves in the mode it entered with.
                if (isAutoCommit && !(this instanceof AseConnectionWriter))
                    _conn.setAutoCommit(true);
                else if (!isAutoCommit && (this instanceof AseConnectionWriter))
                    _conn.setAutoCommit(false);
                if (null != s)
                    s.close();
            }
        } catch (SQLException sqle) {
            // Catches failures from getAutoCommit, setAutoCommit and close; they pass through the
            // same ignore list as statement errors.
            handleSQLException(sql, sqle, pm);
        }
    }

    /**
     * Runs the batch only when begin and last match the range MetaSqlData holds; in either case
     * the returned count is the range length, e.g. begin 10 and last 42 give 32.
     */
    public int doStatement(int begin, int last, ParseMachine pm)
                             throws java.io.IOException
    {
        if (_conn == null) {
            IllegalStateException e =
                new IllegalStateException
                    ("Can't execute statement after you call close()");
            LogSystemImpl.ExceptionHolder.set(e);
            throw e;
        }
        String sql = ((MetaSqlData)_persistent).getStatement(begin, last);
        // A mismatched range yields null, and the inherited scanAndClear runs instead of any SQL.
        if (sql == null) {
            scanAndClear();
            return last - begin;
        }
        doStatement(sql, pm);
        return last - begin;        
    }
    
    /**
     * Collects statement text from a parse: _last is the position up to which input has been
     * copied, _comment stops copying inside comments, and _executeBatch is set by statement states
     * and cleared after execution.
     */
    protected static abstract class BatchData extends ParseUtils.QuotedData
    {
        public StringBuffer _batch;
        public boolean _executeBatch;
        public int _beginBatch, _last;
        public boolean _comment = false;
        public Object _userData;
        
        public BatchData(ParseState parseSub)
        {
            super(parseSub, null);
            _batch = new StringBuffer();
            _executeBatch = false;
        }
                          
        /**
         * Copies pm._sql from _last up to last unless inside a comment, and advances _last in both
         * cases, so skipped comment text is never appended later. Example: _last 5 and last 12
         * append characters 5 to 11 and leave _last at 12.
         */
        protected final void batchUpdate(ParseMachine pm, int last)
        {
            if (!_comment)
                _batch.append(pm._sql.subSequence(_last, last));
             _last = last;
        }
    }

    /**
     * Ignored error codes kept as a stack: allowSQLException and disallowSQLException must pair in
     * reverse order, while any code anywhere in the stack is ignored.
     */
    private Stack<Integer> _ignoreCodes = new Stack<Integer>();
    
    protected void handleSQLException(String sql, SQLException sqle, ParseMachine pm)
    {
        // An ignored code is only logged; there is no rollback and the machine keeps running.
        if (_ignoreCodes.contains(sqle.getErrorCode()))
        {
            if (null != _umd) {
                _umd.clearLog();
                _umd.logMessage(ResourceSupport.getString("ML_SYS_SENC_IGNORED_ERROR", true)+sqle.getErrorCode());
            }
        }
        else
        {
            // Attempt to roll back the current transaction
            try {
                // A failing rollback is swallowed so the error reported is the original statement
                // failure.
                rollback();
            }
            catch (SQLException ex) {
                // ignored
            }
            
            setException(new Unhandled("SQLCODE=" + sqle.getErrorCode() +
                             ", ODBC 3 State=\"" + sqle.getSQLState() +
                             "\"\nSQL:\n" + sql + "\n", sqle));
            // pm is null when doStatement(String, ParseMachine) is called without a machine; then
            // the error is only recorded.
            if (pm != null)
                pm._stop = true;
        }
    }
    
    public void allowSQLException(int code)
    {
        _ignoreCodes.push(code);
    }
    
    /**
     * Pops before checking, so a mismatch still removes the top code. Example: after allowing 100
     * then 200, disallowing 100 pops 200 and throws "expecting: 200". An empty stack makes
     * Stack.pop throw EmptyStackException.
     */
    public void disallowSQLException(int code)
    {
        int check = _ignoreCodes.pop().intValue();
        if (check != code)
        {
            IllegalArgumentException iae = new IllegalArgumentException("Invalid SQL error code, expecting: " + check);
            LogSystemImpl.ExceptionHolder.set(iae);
            throw iae;
        }
    }

    public int getNumberOfIgnoredSQLExceptions()
    {
        return _ignoreCodes.size();
    }
    
    /**
     * Walks the chained warnings one by one; callers check _umd for null before calling, since
     * this method does not.
     */
    private void displayWarnings(SQLWarning warning)
    {
        while (warning != null)
        {
            _umd.clearLog();
            _umd.logMessage(warning.getMessage());
            warning = warning.getNextWarning();
        }
    }
    
    /**
     * Makes the given state the initial and last state and resets it.
     */
    protected void initializeParser(ParseState use)
    {
        _initialState = use;
        _lastState = use;
        // A transition with no source state only compiles the state's matcher and does not move
        // any machine.
        use.transition(null, null, 0 ,0);
    }
    
    /**
     * True if the part before '=' names one of the CHECK_STRINGS options.
     */
    private boolean isForFileOnly(String sql)
    {
        // Requires at least one character before '=': text with no '=' or starting with '=' is
        // never skipped. Example: "set temporary option ON_ERROR = 'continue'" yields an option
        // prefix that matches ignoring case, so it returns true.
        int eq = sql.indexOf('=');
        if (eq > 0)
        {
            String option = sql.substring(0, eq).trim();
            for (String check : CHECK_STRINGS)
            {
                if (check.equalsIgnoreCase(option))
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Top-level batch holder; it links back to the writer so ExecuteBatch can run statements, and
     * _report drives reportScanned.
     */
    protected static class MetaSqlData extends BatchData 
                                       implements WriterData
    {
        public final MetaSqlParser _writer;
        public boolean _report;
        
        public MetaSqlData(MetaSqlParser writer, ParseState parseSub)
        {
            super(parseSub);
            _writer = writer;
            setStart(0);
        }
        
        /**
         * Publishes progress to the writer (last state, scanned position, and the start of the
         * unfinished batch as done), copies pending text, and makes the next reportScanned return
         * false.
         */
        public void finish(ParseMachine pm, int last)
        {
            _writer._lastState = pm._nextState;
            _writer._scanned = last;
            _writer._done = _beginBatch;
            update(pm, null, last);
            _report = false;
        }

        public void update(ParseMachine pm, ParseState newLast, int last)
        {
            batchUpdate(pm, last);
        }
        
        /**
         * Returns null unless the range matches the current batch, so a stale range runs nothing.
         * Leading whitespace is dropped and trailing text kept: a batch "\n  select 1\n" gives
         * "select 1\n".
         */
        public String getStatement(int begin, int last)
        {
            if (_beginBatch != begin || _last != last)
                return null;
            
            // Skip leading whitespace
            int pos = 0;
            int len = _batch.length();
            
            while (pos < len && Character.isWhitespace(_batch.charAt(pos)))
                ++pos;
            
            return _batch.substring(pos);
        }
        
        public void quotedTransition(int last) {}
        
        /**
         * Returns the previous flag and then sets it, so the first call after finish returns false
         * and later calls return true.
         */
        public boolean reportScanned(int realPos)
        {
            boolean rpt = _report;
            _report = true;
            return rpt;
        }
        
        /**
         * Shifts both batch positions back by reset so they stay aligned with the input after its
         * start moves; the collected text is unchanged.
         */
        public int resetStart(int reset)
        {
            _beginBatch -= reset;
            _last -= reset;
            return reset;
        }
        
        /**
         * Starts a new empty batch whose begin and copy position are both pos.
         */
        public int setStart(int pos)
        {
            _beginBatch = pos;
            _last = pos;
            _batch = new StringBuffer();
            return 0;
        }
    }
    
    /**
     * Top-level state between statements. A zero-width lookahead on a statement's first character
     * enters an executable SqlState, and _maxOrder keeps that entry pair sorted after every other
     * pair.
     */
    protected static class MetaSqlState extends SqlState
    {
        /**
         * Lookahead consumes nothing, so the statement's first token stays in the text copied into
         * the batch.
         */
        public static final String _nonMetaSql = "(?=[\\w@$_(])";
        public final TransitionPair _sqlState;
        
        public MetaSqlState(String separatorPat, 
                            TransitionPair comments, TransitionPair optional,
                            CharSequence sql)
        {
            this(new TransitionPair(separatorPat, 
                                    new SeparatorTran(),
                                    SEPARATOR),
                 comments, optional, sql);
        }
        
        public MetaSqlState(TransitionPair separator, TransitionPair comments,
                            TransitionPair optional, CharSequence sql)
        {
            super(separator, comments, optional, sql, false);
            // Index 0 is always the ';' pair added first by SqlState, so at top level a semicolon
            // runs any pending batch and returns here instead of using SemiColonTran.
            this._transitionList.get(0)._ps = new ExecuteBatch(this);
                      
            // The statement state shares the same separator, comment and optional pair objects,
            // with canExecute set so entering it flags the batch.
            SqlState sqlState = new SqlState(separator, comments,
                                             optional, sql, true);
            // Its order equals the current list size, so it sorts after the built-in pairs.
            _sqlState = new TransitionPair(_nonMetaSql,
                                           sqlState, 
                                           this._transitionList.size());
            this._transitionList.add(_sqlState);
            _maxOrder = this._transitionList.size();
        }
        
        public ParseState getSqlState()
        {
            return _sqlState._ps;
        }
        
        protected int _maxOrder;
        
        /**
         * When tp would sort at or after the statement-entry pair, _maxOrder and that pair's order
         * are raised past it. Example: _maxOrder 4 and tp order 4 give _maxOrder 5 and entry order
         * 5.
         */
        protected void insertTransition(TransitionPair tp)
        {
            if (tp._order >= this._maxOrder)
            {
            	_maxOrder = tp._order+1;
                _sqlState._order = _maxOrder;
            }
            
            this._transitionList.add(tp);
            this._transitions = null;
            this._nextMatcher = null;
        }
        
        /**
         * Adds the pair to both states so its pattern is recognised whether or not a statement has
         * begun.
         */
        public void insertTransitionSql(TransitionPair tp)
        {
            insertTransition(tp);
            ((SqlState)_sqlState._ps).insertTransition(tp);
        }
        
        /**
         * New pairs take order _maxOrder, and insertTransition then moves the statement-entry pair
         * behind them.
         */
        public TransitionPair insertTransition(String pattern,
                                               ParseState dest)
        {
            TransitionPair tp =
                new TransitionPair(pattern, dest, _maxOrder);
            insertTransition(tp);
            return tp;
        }
        
        public TransitionPair insertTransitionSql(String pattern,
                                               ParseState dest)
        {
            TransitionPair tp =
                new TransitionPair(pattern, dest, _maxOrder);
            insertTransition(tp);
            ((SqlState)_sqlState._ps).insertTransition(tp);
            return tp;
        }
        
        /**
         * List.remove compares with TransitionPair.equals, which looks only at _order, so the
         * first pair with that order is removed from each state.
         */
        public void removeTransitionSql(TransitionPair tp)
        {
            removeTransition(tp);
            ((SqlState)_sqlState._ps).removeTransition(tp);
        }
        
        /**
         * Forces both states to recompile, e.g. after a shared TransitionPair's pattern or target
         * was changed in place.
         */
        public void resetTransitionsSql()
        {
            resetTransitions();
            ((SqlState)_sqlState._ps).resetTransitions();
        }
    }
    
    /**
     * State inside a statement; its pairs sort by the SEMICOLON through OPTIONAL order constants
     * below.
     */
    protected static class SqlState extends TransitionPairState
    {
        public SqlState(String separatorPat, 
                        TransitionPair comments, TransitionPair optional,
                        CharSequence sql, boolean canExecute)
        {
            this(new TransitionPair(separatorPat, 
                                    new SeparatorTran(),
                                    SEPARATOR),
                 comments, optional, sql, canExecute);
        }
        
        public SqlState(TransitionPair separator, TransitionPair comments,
                        TransitionPair optional, CharSequence sql,
                        boolean canExecute)
        {
            super(sql, canExecute);
            
            // Sorry, hard coded order, but that is how it is
            _transitionList.addAll(Arrays.asList( 
                new TransitionPair[] {
                    new TransitionPair(";", new SemiColonTran(sql), SEMICOLON),
                    comments,
                    separator,
                    optional
                }));
            
            // drop the pairs that were not given
            while (_transitionList.remove(null)) {}
        }
        
        /**
         * Every added pair gets OPTIONAL order; ties keep insertion order because Arrays.sort on
         * objects is stable.
         */
        protected TransitionPair insertTransition(String pattern,
                                                  ParseState dest)
        {
            TransitionPair tp =
                new TransitionPair(pattern, dest, OPTIONAL);
            _transitionList.add(tp);
            _transitions = null;
            _nextMatcher = null;
            return tp;
        }
        
        /**
         * Sort orders: lower values come earlier in the compiled alternation.
         */
        public static final int SEMICOLON = 0;
        public static final int COMMENTS = 1;
        public static final int SEPARATOR = 2;
        public static final int OPTIONAL = 3;
    }
    
    /**
     * Keeps a list of pairs and lazily compiles it into one matcher plus a parallel array of
     * target states; each mutation clears both caches.
     */
    public static class TransitionPairState extends ParseState
    {
        protected final List<TransitionPair> _transitionList;
        protected final CharSequence _sql;
        protected final boolean _canExecute;
        
        public TransitionPairState(CharSequence sql, boolean canExecute)
        {
            _transitionList = new ArrayList<TransitionPair>();
            _sql = sql;
            _canExecute = canExecute;
        }
        
        /**
         * Rebuilds when either cache is missing and returns true only then; the pattern and the
         * state array come from the same sorted order, so alternative i leads to state i.
         */
        public boolean checkTransitions()
        {
            if (_nextMatcher == null || _transitions == null)
            {
                TransitionPair[] tran =
                    new TransitionPair[_transitionList.size()];
                this._transitionList.toArray(tran);
                Arrays.sort(tran);
                _nextMatcher =
                    makePattern(Arrays.asList(tran)).matcher(_sql);
                _transitions = makeTransitions(tran);
                
                return true;
            }
            return false;
        }
        
        protected void insertTransition(TransitionPair tp)
        {
            this._transitionList.add(tp);
            this._transitions = null;
            this._nextMatcher = null;
        }
        
        protected void removeTransition(TransitionPair tp)
        {
            this._transitionList.remove(tp);
            this._transitions = null;
            this._nextMatcher = null;
        }
        
        protected void resetTransitions()
        {
            this._transitions = null;
            this._nextMatcher = null;
        }
        
        /**
         * With a null source, only compiles the matcher and returns -1. Otherwise it becomes the
         * next state, resumes at the end of the source's matched group, and flags the batch when
         * this state can execute.
         */
        public int transition(ParseMachine pm, ParseState from,
                              int group, int curPos)
        {
            int newPos = -1;
            
            checkTransitions();
            
            if (from != null)
            {
                pm._nextState = this;
                newPos = from.getMatcher().end(group);
                
                if (_canExecute && pm._persistent instanceof BatchData)
                {
                    ((BatchData)pm._persistent)._executeBatch = true;
                }
            }
            
            return newPos;
        }
        
        /**
         * Joins patterns in list order, wrapping every one after the first in a group: ";", "--"
         * and "go" give ";|(--)|(go)", compiled case-insensitively. An empty list gives null.
         */
        public static Pattern makePattern(List transitionList)
        {
            StringBuilder sb = new StringBuilder();
            Iterator i = transitionList.iterator();
            
            if (!i.hasNext())
                return null;
            
            sb.append(i.next());
            
            while (i.hasNext())
                sb.append("|(").append(i.next()).append(')');
            
            return Pattern.compile(sb.toString(), 
                                   Pattern.CASE_INSENSITIVE);
        }
        
        public static ParseState[] makeTransitions(
                                            TransitionPair[] transitionList)
        {
            ParseState[] psArr = new ParseState[transitionList.length];
            
            for (int i = 0; i < transitionList.length; ++i)
                psArr[i] = transitionList[i]._ps;
            
            return psArr;
        }
    }
    
    /**
     * Links a pattern to its target state; _order decides both sorting and equality, and all
     * fields stay mutable.
     */
    protected static class TransitionPair implements Comparable
    {
        public ParseState _ps;
        public String _pattern;
        public int _order;
        
        public TransitionPair (String pattern, ParseState ps, int order)
        {
            _ps = ps;
            _pattern = pattern;
            _order = order;
        }
        
        public String toString() { return _pattern; }
        
        /**
         * Subtraction of orders: a lower _order sorts first, and two pairs with the same order
         * compare equal.
         */
        public int compareTo(Object o)
        {
            TransitionPair tp = (TransitionPair)o;
            return _order - tp._order;
        }
        
        public boolean equals(Object o)
        {
            if (o == null)
                return false;
            
            if (o == this) 
                return true;
            
            if (!(o instanceof TransitionPair))
                return false;
            
            TransitionPair tp = (TransitionPair)o;
            return _order == tp._order;
        }
    }
    
    /**
     * Handles an embedded command by parsing from the end of its opener with a nested parser until
     * EndParse. On success, doClientStatement runs and parsing resumes at _destination, or at the
     * machine's initial state when none is set.
     */
    public static abstract class ClientState extends ParseState
    {
        public final ParseState _parser;
        public final ParseState _destination;
        
        public ClientState(ParseState parser)
        { _parser = parser; _destination = null; }
        
        public ClientState(ParseState parser, ParseState destination)
        {
            _parser = parser;
            _destination = destination;
        }
        
        public SubParseData createData(ParseMachine pm, ParseState parser)
        {
            return new SubParseData(parser);
        }
        
        public abstract void doClientStatement(SubParseData subd,
                                           ParseMachine pm, ParseState last, int group);

        public int transition(ParseMachine pm, ParseState last, int group,
                              int curPos)
        {
            ParseState finish = EndParse.INSTANCE;
            SubParseData subd = createData(pm, _parser);
            // The nested parse starts right after the text that matched in the outer state.
            int newPos = last.getMatcher().end(group);
            subd.initialize(newPos);
            // Resets the nested parser so its matcher is compiled before parsing.
            this._parser.transition(null, null, 0, 0);
            ParseMachine.parse(_parser, pm._sql, newPos, subd, finish);
            
            // The finish state is EndParse only if EndParse.transition ran. Otherwise the nested
            // parse stopped elsewhere, and the outer machine halts without advancing.
            if (subd.getFinishState() == finish)
            {
                doClientStatement(subd, pm, last, group);
                int tNum = subd.getLastTransition();
                ParseState nextState = subd.getLastState();
                ParseState dest = _destination != null ? _destination
                                                : pm._initialState;
                // Resumes from the state and group EndParse recorded, so the position is the end
                // of the nested match; the following setStart then opens an empty batch there.
                newPos = dest.transition(pm, nextState, tNum, curPos);
                
                ((MetaSqlData)pm._persistent).setStart(newPos);
            }
            else
            {
                pm._stop = true;
                newPos = curPos;
            }
            
            return newPos;
        }
    }
    
    /**
     * Batch holder for a nested parse; it records the state the parse finished in and the last
     * state and group seen by EndParse.
     */
    public static class SubParseData extends BatchData
    {
        private int _finishPos;
        private ParseState _finishState;
        
        private ParseState _lastState;
        private int _lastTransition;
        
        public SubParseData(ParseState parser)
        {
            super(parser);
        }
        
        /**
         * Records the state the nested machine ended in; ClientState compares it with EndParse to
         * detect success.
         */
        public void finish(ParseMachine pm, int last)
        {
            _finishState = pm._nextState;
            _finishPos = last;
        }
        
        public ParseState getFinishState() { return _finishState; }
        public int getFinishPos() { return _finishPos; }
        
        public ParseState getLastState() { return _lastState; }
        public int getLastTransition() { return _lastTransition; }
        
        /**
         * Places both batch positions at pos and clears the comment flag before a nested parse.
         */
        public void initialize(int pos)
        {
            _beginBatch = _last = pos;
            _comment = false;
        }
        
        public void update(ParseMachine pm, ParseState newLast, int
                           last)
        {
            batchUpdate(pm, last);
        }
        
        public void setLast(ParseState lastState, int lastTransition)
        {
            _lastState = lastState;
            _lastTransition = lastTransition;
        }
    }
    
    /**
     * Terminator of nested parses: it stops the machine, marks itself as the finish state, and
     * records the matching state and group in the SubParseData it requires.
     */
    public static class EndParse extends ParseState
    {
        public static ParseState INSTANCE = new EndParse();
        
        public int transition(ParseMachine pm, ParseState last, int group,
                              int curPos)
        {
            pm._stop = true;
            pm._nextState = this;
            ((SubParseData)pm._persistent).setLast(last, group);
            
            return last.getMatcher().end(group);
        }
    }
    
    /**
     * Drops a matched token from the batch: the matching state handles the transition, then _last
     * jumps past the token and _pad is appended in its place. With pad " " the token becomes one
     * space.
     */
    public static class IgnoreToken extends ParseState
    {
        public static final IgnoreToken INSTANCE = new IgnoreToken();
        public final String _pad;
        
        public IgnoreToken() 
        { _pad = ""; }
        
        public IgnoreToken(String pad)
        { _pad = pad; }
        
        public int transition(ParseMachine pm, ParseState last, int group,
                              int curPos)
        {
            // The matching state is passed as both target and source, so it stays current and
            // supplies the match end.
            int next = last.transition(pm, last, group, curPos);
            MetaSqlData msd = (MetaSqlData)pm._persistent;
            msd._last = next;
            msd._batch.append(_pad);
            
            return next;
        }
    }
    
    /**
     * Records an Unhandled error with _msg on the writer, stops the machine, and still lets _dest
     * compute the returned position.
     */
    public static class ErrorState extends ParseState
    { 
        public final ParseState _dest;
        public final String _msg;
        
        public ErrorState(String msg, ParseState dest)
        { _dest = dest; _msg = msg; }
        
        public int transition(ParseMachine pm, ParseState last, int group,
                              int curPos)
        {
            ((MetaSqlData)pm._persistent)._writer.setException(
                    new Unhandled(_msg));
                    
            if (pm != null)
                pm._stop = true;
                
            return _dest.transition(pm, last, group, curPos);
        }
    }
    
    /**
     * Used inside statements: ';' copies text through the semicolon and returns to the initial
     * state without executing, so statements accumulate until a separator.
     */
    protected static class SemiColonTran extends ParseState
    {
        public SemiColonTran(CharSequence sql)
        {
            super(Pattern.compile("").matcher(sql), null);
        }
        
        public int transition(ParseMachine pm, ParseState last, int group,
                              int curPos)
        {
            curPos = last.getMatcher().end(group);
            // The empty pattern matches at curPos, placing a zero-width match there for the
            // initial state to read as this state's group 0 end.
            _nextMatcher.find(curPos);
            
            pm._persistent.update(pm, this, curPos);
            return pm._initialState.transition(pm, this, 0, curPos);
        }
    }
    
    /**
     * Separator inside a statement: with MetaSqlData the pending batch is executed through a new
     * ExecuteBatch; nested parses only return to the initial state.
     */
    protected static class SeparatorTran extends ParseState
    {
        public SeparatorTran() {}
        
        public int transition(ParseMachine pm, ParseState last, int group,
                              int curPos)
        {
            return pm._persistent instanceof MetaSqlData
                         ? new ExecuteBatch(pm._initialState).transition(pm, last,
                                                                         group, curPos) 
                         : pm._initialState.transition(pm, last, group, curPos);
        }
    }
    
    /**
     * Executes the pending batch only when a statement state flagged it, clears the flag, moves to
     * _destination, and opens a new empty batch there. Separators with only whitespace or comments
     * before them run nothing.
     */
    protected static class ExecuteBatch extends ParseState
    {
        public final ParseState _destination;
        
        public ExecuteBatch(ParseState destination)
        {
            _destination = destination;
        }
        
        public int transition(ParseMachine pm, ParseState last, int group,
                              int curPos)
        {
            MetaSqlData msd = (MetaSqlData)pm._persistent;
            
            if (msd._executeBatch) {

                int begin = msd._beginBatch;
                int end = msd._last;
                try {
                    msd._writer.doStatement(begin, end, pm);
                }
                catch (IOException ioe) {
                    // IOException is not declared by transition, so it is rethrown wrapped in
                    // Unhandled.
                    throw new Unhandled(ioe);
                }
                msd._executeBatch = false;
            }
            curPos = _destination.transition(pm, last, group, curPos);
            msd.setStart(curPos);
            
            return curPos;
        }
    }
    
    /**
     * Active inside a comment: its only transition is to itself on the terminator match. The
     * comment flag is still set during the update, so comment text through the terminator is not
     * copied; the flag is then cleared and control returns to the opening state.
     */
    public static class CommentState extends ParseState
    {
        protected Pattern _pattern;
        protected ParseState _destination;
        
        /**
         * The matcher is created on the first setCharSequence call.
         */
        public CommentState(Pattern pattern)
        {
            super(null, new ParseState[1]);
            _transitions[0] = this;
            _pattern = pattern;
        }
        
        public CommentState(Matcher m)
        {
            super(m, new ParseState[1]);
            _transitions[0] = this;
        }
        
        public void setTransition(ParseState to) { _destination = to; }
        /**
         * Creates the matcher on first use and rebinds it afterwards, so one CommentState can
         * serve each comment and each input it is entered with.
         */
        public void setCharSequence(CharSequence sql)
        {
            if (_nextMatcher == null)
            {
                _nextMatcher = _pattern.matcher(sql);
            }
            else
            {
                _nextMatcher.reset(sql);
            }
        }
        
        public int transition(ParseMachine pm, ParseState last, int group, int curPos) {
            
            curPos = last.getMatcher().end(group);
            
            BatchData bd = (BatchData)pm._persistent;
            bd.update(pm, last, curPos);
            bd._comment = false;
            return _destination.transition(pm, this, 0, curPos);
        }
    }
    
    protected static class CommentTran extends ParseState
    {
        protected Map _types;
        /**
         * When false, batchUpdate keeps copying, so comment text stays in the batch.
         */
        public boolean _setCommentField;
        
        public CommentTran(Map types)
        {
            _types = types;
            _setCommentField = true;
        }
        
        /**
         * Selects the comment state by the trimmed opener, so "delimiter " finds the "delimiter"
         * key. It returns to the matching state at the terminator and resumes just after the
         * opener.
         */
        public int transition(ParseMachine pm, ParseState last, int group, int curPos)
        {
            String opener = last.getMatcher().group(group);
            opener = opener.trim();
            CommentState cs = (CommentState)_types.get(opener);
            pm._nextState = cs;
            cs.setTransition(last);
            cs.setCharSequence(pm._sql);
            BatchData bd = (BatchData)pm._persistent;
            bd._comment = _setCommentField;
            return last.getMatcher().end(group);
        }
    }
}
