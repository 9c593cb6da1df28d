package welredex.ml.system.installupgrade;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * MySQL support.
 */
public class MysConnectionWriter extends SimpleConnectionWriter
{
    /**
     * Matches either "//" at the start of a line or "go" alone on a line.
     */
    public static final String _mysSeparatorPattern = "(?m:^\\s*(?://|go\\s*$))";
    
    
    public static final String[] _mysCommentTerminators = {
        MetaSqlParser.EOL_PAT, "\\*/"
    };
    
    
    /**
     * "delimiter" counts only at a line start after optional whitespace; its whole line is treated
     * as a comment.
     */
    public static final String _mysCommentPattern = 
        "#|--|/\\*|(?m:^\\s*)delimiter ";
        
    public static final String[] _mysCommentMapFrom = {
        "--", "/*", "delimiter", "#"
    };
    
    public static final int[] _mysCommentMapTo = {
        0, 1, 0, 0, 0
    };
    
    public MysConnectionWriter(Connection conn,
                               boolean forSubjob)
    {
        super(conn, forSubjob);
        
        Map commentTypes = new HashMap();
        MetaSqlParser.CommentState[] comments =
            new MetaSqlParser.CommentState[_mysCommentTerminators.length];
            
        for (int i = 0; i < comments.length; ++i)
        {
            comments[i] = 
                new MetaSqlParser.CommentState(Pattern.compile(
                                                    _mysCommentTerminators[i]));
        }

        for (int i = 0; i < _mysCommentMapFrom.length; ++i)
        {
            commentTypes.put(_mysCommentMapFrom[i], 
                             comments[_mysCommentMapTo[i]]);
        }
        
        // Registered at comment order so the openers sort with the other comment pairs.
        MetaSqlParser.TransitionPair tpComment =
            new MetaSqlParser.TransitionPair(_mysCommentPattern,
                                             new MetaSqlParser.CommentTran(commentTypes),
                                             MetaSqlState.COMMENTS);
        
        _meta.insertTransition(tpComment);
        
        setSeparatorPattern(_mysSeparatorPattern);
        // Compiles the updated top-level state before any parsing.
        _meta.transition(null, null, 0, 0);
    }
}
