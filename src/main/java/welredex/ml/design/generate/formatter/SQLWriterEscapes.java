package welredex.ml.design.generate.formatter;

import welredex.ml.design.jdbc.DatabaseKind;

/**
 * Writes text as SQL string literals, as the templates put scripts and values into SQL.
 */
public class SQLWriterEscapes {
    public static SQLWriterEscapes getInstance() {
        return _instance;
    }

    /**
     * The text as a string literal of the kind: in single quotes, each quote doubled, and on MYS
     * and the SA kinds, where a backslash escapes, each backslash doubled. Null gives NULL.
     */
    public String literal(String text, DatabaseKind kind) {
        // Null becomes the unquoted NULL keyword, not the text 'NULL'.
        if (text == null) {
            return "NULL";
        }
        // Example: O'Brien becomes 'O''Brien'.
        String s = text.replace("'", "''");
        // Only these kinds also double backslashes, so on MYS a\b becomes 'a\\b'. The order does
        // not matter, since doubling quotes adds no backslash.
        if (kind == DatabaseKind.MYS || kind == DatabaseKind.ASA || kind == DatabaseKind.IQ) {
            s = s.replace("\\", "\\\\");
        }
        return "'" + s + "'";
    }

    /**
     * Has no state, so one instance serves every caller.
     */
    private static final SQLWriterEscapes _instance = new SQLWriterEscapes();
}
