package welredex.ml.system.installupgrade;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Receives what a connection writer has to tell its user: warnings, ignored errors, results and,
 * when echoing, the statements run.
 */
public interface UserMessageDeliverer
{
    /**
     * True to have each statement shown before it runs.
     */
    boolean getEchoCommands();

    /**
     * Starts a new message.
     */
    void clearLog();

    void logMessage(String message);

    void logResult(ResultSet rs) throws SQLException;

    /**
     * Prints the messages and results to standard output; statements are not echoed.
     */
    public static class SystemMessageDeliverer implements UserMessageDeliverer
    {
        public boolean getEchoCommands()
        {
            return false;
        }

        /**
         * Nothing is kept between messages, so there is nothing to clear.
         */
        public void clearLog()
        {
        }

        public void logMessage(String message)
        {
            System.out.println(message);
        }

        public void logResult(ResultSet rs) throws SQLException
        {
            // Columns are numbered from 1 and joined by tabs. An SQL NULL prints as "null", so a
            // row 7, NULL prints as "7\tnull".
            ResultSetMetaData md = rs.getMetaData();
            // Reads the result set to its end but does not close it.
            while (rs.next())
            {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= md.getColumnCount(); i++)
                    sb.append(i > 1 ? "\t" : "").append(rs.getString(i));
                System.out.println(sb);
            }
        }
    }
}
