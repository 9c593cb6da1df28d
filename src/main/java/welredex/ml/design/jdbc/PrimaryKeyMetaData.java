package welredex.ml.design.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides a view of the primary key metadata, but its content is cached.
 *
 * <p>Instances of this class are immutable.
 */
public class PrimaryKeyMetaData
    implements
        FullTableName
{
    ///////////////////////////////////////////////////////////////////////////
    // Inner types
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Interface which define a callback used to manage loading, ie indicating
     * if primary keys have to be loaded.
     */
    public static interface Callback
    {
        /**
         * Return true to stop loading.
         *
         * @return boolean
         */
        boolean cancelLoading();
    }
    /**
     * An exception raised when primary keys loading is cancelled through callback.
     */
    public static class CancelledListPrimaryKeysException extends RuntimeException
    {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fields: static
    ///////////////////////////////////////////////////////////////////////////

    private static final Logger logger = PackageLogger.logger;

    ///////////////////////////////////////////////////////////////////////////
    // Fields: instance
    ///////////////////////////////////////////////////////////////////////////

    private String _catalog;
    private String _column;
    private String _fullTableName;
    private String _pkName;
    private String _schema;
    private int _sequence;
    private String _table;

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Constructs some primary key metadata.
     *
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param table java.lang.String
     * @param column java.lang.String
     * @param sequence short
     * @param pkName java.lang.String
     */
    public PrimaryKeyMetaData(
        String catalog,
        String schema,
        String table,
        String column,
        short sequence,
        String pkName)
    {
        _catalog = catalog;
        _schema = schema;
        _table = table;
        _column = column;
        _sequence = sequence;
        _pkName = pkName;
        // The full name is left null here and built lazily by getFullTableName.
        _fullTableName = null;
    }

    /**
     * Constructs a PrimaryKeyMetaData which initialized loading informations from
     * the current row of the result set.
     *
     * @param resultSet java.sql.ResultSet
     *
     * @throws SQLException An error occured during loading.
     */
    public PrimaryKeyMetaData(ResultSet resultSet)
        throws SQLException
    {
        // Columns 1 to 6 are read by position, following the JDBC getPrimaryKeys layout. A NULL
        // KEY_SEQ becomes 0 through getShort.
        this(
            resultSet.getString(1), //TABLE_CAT
            resultSet.getString(2), //TABLE_SCHEM
            resultSet.getString(3), //TABLE_NAME
            resultSet.getString(4), //COLUMN_NAME
            resultSet.getShort(5), //KEY_SEQ
            resultSet.getString(6)); //PK_NAME
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getting properties
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the catalog of the table.
     *
     * @return java.lang.String
     */
    public String getCatalog()
    {
        return _catalog;
    }


    /**
     * Returns the name of the primary key column.
     *
     * @return java.lang.String
     */
    public String getColumn()
    {
        return _column;
    }


    /**
     * Returns the full name of the table, computed once.
     *
     * @return java.lang.String
     */
    public String getFullTableName()
    {
        // The name is computed on first call and cached; this is the only field changed after
        // construction.
        if (_fullTableName == null)
        {
            _fullTableName = AbstractFullTableName.makeFullTableName(this);
        }

        return _fullTableName;
    }


    /**
     * Returns the name of the primary key.
     *
     * @return java.lang.String
     */
    public String getPrimaryKeyName()
    {
        return _pkName;
    }


    /**
     * Returns the schema of the table.
     *
     * @return java.lang.String
     */
    public String getSchema()
    {
        return _schema;
    }


    /**
     * Returns the column sequence in the key.
     *
     * @return int
     */
    public int getSequence()
    {
        return _sequence;
    }


    /**
     * Returns the name of the table.
     *
     * @return java.lang.String
     */
    public String getTable()
    {
        return _table;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listing
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns all primary keys.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     *
     * @throws SQLException
     */
    public static List listPrimaryKeys(Connection connection)
        throws SQLException
    {
        return listPrimaryKeys(connection.getMetaData(), null);
    }


    /**
     * Returns all primary keys.
     *
     * @return java.util.List
     * @param dbmd java.sql.DatabaseMetaData
     *
     * @throws SQLException
     */
    public static List listPrimaryKeys(DatabaseMetaData dbmd)
        throws SQLException
    {
        return listPrimaryKeys(dbmd, null);
    }


    /**
     * Returns all primary keys.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     * @param pkTester PrimaryKeyFilter
     *
     * @throws SQLException
     */
    public static List listPrimaryKeys(Connection connection, PrimaryKeyFilter pkTester)
        throws SQLException
    {
        return listPrimaryKeys(connection.getMetaData(), pkTester);
    }


    /**
     * Returns all primary keys.
     *
     * @return java.util.List
     * @param dbmd java.sql.DatabaseMetaData
     * @param pkTester PrimaryKeyFilter
     *
     * @throws SQLException
     */
    public static List listPrimaryKeys(DatabaseMetaData dbmd, PrimaryKeyFilter pkTester)
        throws SQLException
    {
        // Null catalog, schema and table are passed through to getPrimaryKeys as they are, so what
        // they match depends on the driver.
        return listPrimaryKeys(dbmd, pkTester, null, null, null, null);
    }


    /**
     * Returns all primary keys.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     * @param pkTester PrimaryKeyFilter
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param table java.lang.String
     *
     * @throws SQLException
     */
    public static List listPrimaryKeys(
        Connection connection,
        PrimaryKeyFilter pkTester,
        String catalog,
        String schema,
        String table)
        throws SQLException
    {
        return listPrimaryKeys(connection.getMetaData(), pkTester, catalog, schema, table, null);
    }


    /**
     * Returns all primary keys.
     *
     * @return java.util.List
     * @param dbmd java.sql.DatabaseMetaData
     * @param pkTester PrimaryKeyFilter
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param table java.lang.String
     * @param callback PrimaryKeyMetaData.Callback
     *
     * @throws SQLException
     */
    public static List listPrimaryKeys(
        DatabaseMetaData dbmd,
        PrimaryKeyFilter pkTester,
        String catalog,
        String schema,
        String table,
        Callback callback)
        throws SQLException
    {
    	
        ResultSet resultSet;
        ArrayList primaryKeys;
		    resultSet = null;
        primaryKeys = new ArrayList();

        try
        {
            if (logger.isLoggable(Level.FINE) == true)
            {
                logger.fine(
                    "getPrimaryKeys"
                    + " catalog=" + catalog
                    + " schema=" + schema
                    + " table=" + table);
            }

						// For this database kind the schema is dropped before the lookup.
						if(DatabaseKind.kindOf(dbmd) == DatabaseKind.MYS)
        		 schema = null; 

            resultSet = dbmd.getPrimaryKeys(catalog, schema, table);

            // Cancellation is checked once, after the query and before reading rows. It throws an
            // unchecked exception, and the finally block still closes the result set.
            if (callback != null
                && callback.cancelLoading() == true)
            {
                throw new CancelledListPrimaryKeysException();
            }

            // One entry is added per key column. Rows rejected by a non-null filter are skipped.
            while (resultSet.next())
            {
                PrimaryKeyMetaData primaryKey = new PrimaryKeyMetaData(resultSet);

                if (pkTester != null
                    && pkTester.includePrimaryKey(primaryKey) == false)
                {
                    continue;
                }
                primaryKeys.add(primaryKey);
            }
        }
        finally
        {
            Utils.close(resultSet);
        }

        return primaryKeys;
    }
}
