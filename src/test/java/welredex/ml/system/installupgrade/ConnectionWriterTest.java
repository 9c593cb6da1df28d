/*
 * Checks that the MySQL connection writer splits a script into statements across separators,
 * quoted text, comments and delimiter changes, even when the text arrives in small chunks. The
 * result is judged by reading back the rows the statements inserted.
 */
package welredex.ml.system.installupgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import welredex.Consolidated;

class ConnectionWriterTest
{
    /**
     * Renders each row of t, ordered by id, as id:s, so one list comparison checks both the values
     * and their order.
     */
    private static List<String> rows(Consolidated db) throws Exception
    {
        List<String> r = new ArrayList<String>();
        try (Statement s = db._conn.createStatement();
             ResultSet rs = s.executeQuery("select id, s from t order by id"))
        {
            while (rs.next())
                r.add(rs.getInt(1) + ":" + rs.getString(2));
        }
        return r;
    }

    @Test
    void separatorsQuotesCommentsAndTheDelimiterSwitch() throws Exception
    {
        try (Consolidated db = new Consolidated())
        {
            // closing the writer commits, so it takes a connection without autocommit
            db._conn.setAutoCommit(false);
            MysConnectionWriter w = new MysConnectionWriter(db._conn, false);
            // A go in a line comment, // inside a string or block comment, and ; inside quotes
            // must not end a statement; delimiter // keeps the procedure body's semicolons within
            // one statement until delimiter ; restores the default.
            String script = "-- a comment holding a separator: go\n"
                + "create table t (id int primary key, s varchar(40))\n//\n"
                + "insert into t values (1, 'a\n// b')\n//\n"
                + "/* block\n//\n*/\n"
                + "# hash comment\n"
                + "insert into t values (2, 'x;y');\ngo\n"
                + "delimiter //\n"
                + "create procedure p() begin insert into t values (3, 'p'); insert into t values (4, 'q'); end\n"
                + "//\n"
                + "delimiter ;\n"
                + "call p()\n";
            // written in small pieces, as a generator writes
            for (int i = 0; i < script.length(); i += 7)
                w.write(script.substring(i, Math.min(script.length(), i + 7)));
            // Close also runs call p(), which has no trailing separator.
            w.close();
            // Row 1 keeps its embedded newline and //, row 2 keeps its semicolon, and rows 3 and 4
            // come from the procedure.
            assertEquals(List.of("1:a\n// b", "2:x;y", "3:p", "4:q"), rows(db));
        }
    }
}
