package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A task deployed in the consolidated, with the counts of its instances.
 */
public class TaskInfo
{
    private final String    _name;
    private final long      _id;
    private final int       _instances;
    private final int       _succeeded;
    private final int       _failed;

    /**
     * Reads the columns task_name, task_id, instance count, succeeded count, failed count.
     */
    TaskInfo( ResultSet rs ) throws SQLException
    {
        // The columns are read by position, so the query must return them in the order listed
        // above.
        _name = rs.getString( 1 );
        _id = rs.getLong( 2 );
        // NULL counts read as 0.
        _instances = rs.getInt( 3 );
        _succeeded = rs.getInt( 4 );
        _failed = rs.getInt( 5 );
    }

    public String getName()
    {
        return _name;
    }

    public long getID()
    {
        return _id;
    }

    public int getNumberOfInstances()
    {
        return _instances;
    }

    public int getNumberSucceeded()
    {
        return _succeeded;
    }

    public int getNumberFailed()
    {
        return _failed;
    }
}
