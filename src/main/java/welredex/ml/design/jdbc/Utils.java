package welredex.ml.design.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Small helpers of the meta data classes.
 */
public class Utils
{
    /**
     * Closes a result set, if any, ignoring a failure to close.
     */
    public static void close(ResultSet rs)
    {
        if (rs != null)
        {
            try
            {
                rs.close();
            }
            catch (SQLException e)
            {
                // A failure to close is only logged at FINE, so it never hides the exception that
                // is already in flight.
                PackageLogger.logger.fine("close failed: " + e);
            }
        }
    }

    /**
     * Closes a statement, if any, ignoring a failure to close.
     */
    public static void close(Statement s)
    {
        if (s != null)
        {
            try
            {
                s.close();
            }
            catch (SQLException e)
            {
                PackageLogger.logger.fine("close failed: " + e);
            }
        }
    }

    /**
     * Joins the parts that are not null or empty with '.'.
     */
    static String join(String... parts)
    {
        StringBuilder sb = new StringBuilder();
        for (String p : parts)
        {
            // Skipped parts add no separator, and a separator goes only between kept parts. So
            // join(null, "dbo", "orders") is "dbo.orders".
            if (p == null || p.length() == 0)
                continue;
            if (sb.length() > 0)
                sb.append('.');
            sb.append(p);
        }
        return sb.toString();
    }
}
