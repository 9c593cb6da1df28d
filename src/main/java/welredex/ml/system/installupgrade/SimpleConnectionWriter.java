package welredex.ml.system.installupgrade;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Runs a script batch by batch: the text between two separator lines ("go" by default) is one
 * statement, semicolons included. "--" and block comments are left out, and a separator inside
 * them or inside quotes does not count. The last batch runs when the writer is flushed.
 */
public class SimpleConnectionWriter extends MetaSqlParser
{
    /**
     * A separator is a line holding only "go", with any case and surrounding whitespace.
     */
    public static final String _separatorPattern = "(?m:^\\s*go\\s*$)";

    protected final MetaSqlState _meta;

    public SimpleConnectionWriter(Connection conn,
                                  boolean forSubjob)
    {
        this(conn, forSubjob, _separatorPattern);
    }

    protected SimpleConnectionWriter(Connection conn,
                                     boolean forSubjob,
                                     String separatorPattern)
    {
        super(conn, forSubjob);
        // _meta has to exist before the persistent data and the parser are built, because both
        // take it.
        _meta = new MetaSqlState(separatorPattern, makeComments(), null, _buf);
        _persistent = new MetaSqlData(this, _meta.getSqlState());
        initializeParser(_meta);
    }

    /**
     * Replaces the separator pattern, inside statements and between them.
     */
    public void setSeparatorPattern(String pattern)
    {
        // Only separator transitions change; the comment transitions keep their patterns.
        for (TransitionPair tp : _meta._transitionList)
        {
            if (tp._order == SqlState.SEPARATOR)
                tp._pattern = pattern;
        }
        // Runs once, after every separator pattern has been replaced.
        _meta.resetTransitionsSql();
    }

    /**
     * The "--" comment runs to the end of its line, the block comment to its closing mark.
     */
    protected static TransitionPair makeComments()
    {
        Map types = new HashMap();
        // A "--" comment ends at the end of its line.
        types.put("--", new CommentState(Pattern.compile(EOL_PAT)));
        types.put("/*", new CommentState(Pattern.compile("\\*/")));
        return new TransitionPair("--|/\\*", new CommentTran(types), SqlState.COMMENTS);
    }
}
