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
 * Provides a view of the procedure column metadata, but its content is cached.
 *
 * <p>Instances of this class are immutable.
 */
public class PColumnMetaData extends FullProcedureName.AbstractFullProcedureName
    implements
        CreateType
{
    ///////////////////////////////////////////////////////////////////////////
    // Fields: static
    ///////////////////////////////////////////////////////////////////////////

    private static final Logger logger = PackageLogger.logger;

    ///////////////////////////////////////////////////////////////////////////
    // Fields: instance
    ///////////////////////////////////////////////////////////////////////////

    private String _catalog;
    private short _columnType;
    private String _pcolumn;
    private int _scale;
    private String _fullPColumnName;
    private int _nullable;
    private int _radix;
    private String _remarks;
    private String _schema;
    private int _size;
    private String _procedure;
    private short _type;
    private String _typeName;

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Creates a PColumnMetaData instance.
     *
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param procedure java.lang.String
     * @param pcolumn java.lang.String
     * @param columnType short
     * @param type short
     * @param typeName java.lang.String
     * @param size int
     * @param scale int
     * @param radix int
     * @param nullable int
     * @param remarks java.lang.String
     */
    public PColumnMetaData(
        String catalog,
        String schema,
        String procedure,
        String pcolumn,
        short columnType,
        short type,
        String typeName,
        int size,
        int scale,
        int radix,
        int nullable,
        String remarks)
    {
        _catalog = catalog;
        _schema = schema;
        _procedure = procedure;
        _pcolumn = pcolumn;
        _columnType = columnType;
        _type = type;
        _typeName = typeName;
        _size = size;
        _scale = scale;
        _radix = radix;
        _nullable = nullable;
        _remarks = remarks;
    }

    /**
     * Constructs a PColumnMetaData which initialized loading informations from
     * the current row of the result set.
     *
     * @param resultSet java.sql.ResultSet
     *
     * @throws SQLException An error occured during loading.
     */
    public PColumnMetaData(ResultSet resultSet)
        throws SQLException
    {
        _catalog = resultSet.getString(1);
        _schema = resultSet.getString(2);
        _procedure = resultSet.getString(3);
        _pcolumn = resultSet.getString(4);
        _columnType = resultSet.getShort(5);
        _type = resultSet.getShort(6);
        _typeName = resultSet.getString(7);
        _size = resultSet.getInt(8);
        // Column 9 is skipped. Columns 8, 10, 11, 12 and 13 are read by position as size, scale,
        // radix, nullable and remarks, following the JDBC getProcedureColumns layout. A SQL NULL
        // in the numeric columns is read as 0.
        _scale = resultSet.getInt(10);
        _radix = resultSet.getInt(11);
        _nullable = resultSet.getInt(12);
        _remarks = resultSet.getString(13);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getting properties
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the catalog of the procedure.
     *
     * @return java.lang.String
     */
    public String getCatalog()
    {
        return _catalog;
    }


    /**
     * Indicates the type of a parameter.
     *
     * @return short This value can be: procedureColumnIn, procedureColumnInOut, procedureColumnOut, procedureColumnReturn or procedureColumnResult.
     */
    public short getColumnType()
    {
        return _columnType;
    }


    /**
     * Constructs the full name of the proc.column.
     *
     * @return java.lang.String
     */
    public String getFullPColumnName()
    {
        // The name is built on first use and then reused. It is not synchronized, but two threads
        // racing here would compute the same text.
        if (_fullPColumnName == null)
        {
            final StringBuffer buffer;

            buffer = new StringBuffer();
            // This is getFullProcedureName() followed by '.' and the parameter name. A null
            // parameter name is appended as "null".
            buffer.append(getFullProcedureName());
            buffer.append('.');
            buffer.append(_pcolumn);

            _fullPColumnName = buffer.toString();
        }
        return _fullPColumnName;
    }

    /**
     * Indicates if the column can be null.
     *
     * @return int This value can be: procedureNullable, procedureNoNulls, procedureNullableUnknown.
     */
    public int getNullable()
    {
        return _nullable;
    }


    /**
     * Always returns 0.
     */
    public int getOrdinal()
    {
        return 0;
    }


    /**
     * Represents the numerical base of a numerical.
     *
     * @return int
     */
    public int getRadix()
    {
        return _radix;
    }


    /**
     * Returns the remarks.
     *
     * @return java.lang.String
     */
    public String getRemarks()
    {
        return _remarks;
    }


    /**
     * Returns the schema of the procedure.
     *
     * @return java.lang.String
     */
    public String getSchema()
    {
        return _schema;
    }


    /**
     * Represents the scale for floating point and decimal types.
     *
     * @return int
     */
    public int getScale()
    {
        return _scale;
    }
    
    /**
     * Retuns the size of the proc. param.
     *
     * @return int
     */
    public int getSize()
    {
        return _size;
    }

    /**
     * Returns the name of the proc. param.
     * 
     * @return java.lang.String
     */
    public String getPColumn()
    {
        return _pcolumn;
    }

    /**
     * Returns the name of the procedure.
     *
     * @return java.lang.String
     */
    public String getProcedure()
    {
        return _procedure;
    }
    /**
     * Returns the SQL type of the proc. param.
     *
     * @return short
     */
    public short getType()
    {
        return _type;
    }

    /**
     * Returns the type name of the proc. param.
     *
     * @return java.lang.String
     */
    public String getTypeName()
    {
        return _typeName;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listing
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Lists all procedure columns.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     *
     * @throws SQLException
     */
    public static List listPColumns(Connection connection)
        throws SQLException
    {
        return listPColumns(connection.getMetaData(), null);
    }


    /**
     * Lists all procedure columns.
     *
     * @return java.util.List
     * @param databaseMetaData java.sql.DatabaseMetaData
     *
     * @throws SQLException
     */
    public static List listPColumns(DatabaseMetaData databaseMetaData)
        throws SQLException
    {
        return listPColumns(databaseMetaData, null);
    }


    /**
     * Lists the procedure columns accepted by a filter.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     * @param pcolumnTester PColumnFilter
     *
     * @throws SQLException
     */
    public static List listPColumns(Connection connection, PColumnFilter pcolumnTester)
        throws SQLException
    {
        return listPColumns(connection.getMetaData(), pcolumnTester);
    }


    /**
     * Lists the procedure columns accepted by a filter.
     *
     * @return java.util.List
     * @param databaseMetaData java.sql.DatabaseMetaData
     * @param pcolumnTester PColumnFilter
     *
     * @throws SQLException
     */
    public static List listPColumns(DatabaseMetaData databaseMetaData, PColumnFilter pcolumnTester)
        throws SQLException
    {
        return listPColumns(
            databaseMetaData,
            pcolumnTester,
            null,
            null,
            null,
            null);
    }


    /**
     * Lists the procedure columns accepted by a filter and matching the patterns.
     *
     * @return java.util.List
     * @param connection java.sql.Connection
     * @param pcolumnTester PColumnFilter
     * @param catalog java.lang.String
     * @param schemaPattern java.lang.String
     * @param procedurePattern java.lang.String
     * @param columnPattern java.lang.String
     *
     * @throws SQLException
     */
    public static List listPColumns(
        Connection connection,
        PColumnFilter pcolumnTester,
        String catalog,
        String schemaPattern,
        String procedurePattern,
        String columnPattern)
        throws SQLException
    {
        return listPColumns(
            connection.getMetaData(),
            pcolumnTester,
            catalog,
            schemaPattern,
            procedurePattern,
            columnPattern);
    }


    /**
     * Lists the procedure columns accepted by a filter and matching the patterns.
     *
     * @return java.util.List
     * @param databaseMetaData java.sql.DatabaseMetaData
     * @param pcolumnTester PColumnFilter
     * @param catalog java.lang.String
     * @param schemaPattern java.lang.String
     * @param procedurePattern java.lang.String
     * @param columnPattern java.lang.String
     *
     * @throws SQLException
     */
    public static List listPColumns(
        DatabaseMetaData databaseMetaData,
        PColumnFilter pcolumnTester,
        String catalog,
        String schemaPattern,
        String procedurePattern,
        String columnPattern)
        throws SQLException
    {
        if (logger.isLoggable(Level.FINE) == true)
        {
            logger.fine(
                "listPColumns"
                + " catalog=" + catalog
                + " schema=" + schemaPattern 
                + " procedure=" + procedurePattern 
                + " pcolumn=" + columnPattern);
        }

        ResultSet resultSet = null;
        ArrayList pcolumns = new ArrayList();
        try
        {
					// For this database kind the schema pattern is ignored and procedure columns
					// are read across all schemas.
					if(DatabaseKind.kindOf(databaseMetaData) == DatabaseKind.MYS)
        		     schemaPattern = null; 

            resultSet = databaseMetaData.getProcedureColumns(
                catalog,
                schemaPattern,
                procedurePattern,
                columnPattern);
            
            // Rows the filter rejects are dropped; a null filter keeps every row. The list keeps
            // the driver's row order.
            while (resultSet.next())
            {
                PColumnMetaData pcolumnMetaData = new PColumnMetaData(resultSet); 
                    
                if (pcolumnTester != null
                    && pcolumnTester.includePColumn(pcolumnMetaData) == false)
                {
                    continue;
                }

                pcolumns.add(pcolumnMetaData);            
            }
        }
        finally
        {
            // This closes the result set on every exit path; it may still be null if the query
            // threw.
            Utils.close(resultSet);
        }

        return pcolumns;
    }

    /**
     * Return the String representation of this object.
     *
     * @return java.lang.String
     */
    public String toString()
    {

        final StringBuffer buffer;

        buffer = new StringBuffer();
        buffer.append('[');
        buffer.append("pcolumn=");
        buffer.append(_pcolumn);
        buffer.append(",procedure=");
        buffer.append(_procedure);
        buffer.append(",schema=");
        buffer.append(_schema);
        buffer.append(",catalog=");
        buffer.append(_catalog);
        buffer.append(",columnType=");
        buffer.append(_columnType);
        buffer.append(",type=");
		buffer.append(_type);
        buffer.append(",typeName=");
        buffer.append(_typeName);
        buffer.append(",size=");
        buffer.append(_size);
        buffer.append(",scale=");
        buffer.append(_scale);
        buffer.append(",radix=");
        buffer.append(_radix);
        buffer.append(",nullable=");
        buffer.append(_nullable);
        buffer.append(",remarks=");
        buffer.append(_remarks);
        return buffer.toString();
    }
}
