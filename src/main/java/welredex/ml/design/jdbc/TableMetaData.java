/*
 * Turns the rows of DatabaseMetaData.getTables into TableMetaData objects, reading positions 1, 2
 * and 3, which are TABLE_CAT, TABLE_SCHEM and TABLE_NAME in the JDBC layout. listTables builds an
 * object for each row, asks the filter, and keeps the object only if the filter accepts it.
 */
package welredex.ml.design.jdbc;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A table as DatabaseMetaData.getTables returns it: TABLE_CAT, TABLE_SCHEM, TABLE_NAME.
 */
public class TableMetaData extends FullTableName.AbstractFullTableName
{
    private final String _catalog;
    private final String _schema;
    private final String _table;

    /**
     * The result set must be positioned on a row. SQL NULL values stay null, and join then skips
     * them in getFullTableName.
     */
    public TableMetaData(ResultSet rs) throws SQLException
    {
        _catalog = rs.getString(1);
        _schema = rs.getString(2);
        _table = rs.getString(3);
    }

    public String getCatalog()
    {
        return _catalog;
    }

    public String getSchema()
    {
        return _schema;
    }

    public String getTable()
    {
        return _table;
    }

    /**
     * Lists the tables matching the patterns, of the given types (null for all), that the filter
     * accepts (null for all).
     */
    public static List<TableMetaData> listTables(DatabaseMetaData md, TableFilter filter,
        String catalog, String schemaPattern, String tablePattern, String[] types) throws SQLException
    {
        List<TableMetaData> tables = new ArrayList<TableMetaData>();
        ResultSet rs = null;
        try
        {
            rs = md.getTables(catalog, schemaPattern, tablePattern, types);
            while (rs.next())
            {
                TableMetaData t = new TableMetaData(rs);
                if (filter == null || filter.includeTable(t))
                    tables.add(t);
            }
        }
        finally
        {
            // Closed in finally, so the result set is released even when reading a row or the
            // filter throws. An empty result gives an empty list, not null.
            Utils.close(rs);
        }
        return tables;
    }
}
