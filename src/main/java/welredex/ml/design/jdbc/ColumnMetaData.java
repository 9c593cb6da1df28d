/*
 * Holds one column description as produced by a DatabaseMetaData.getColumns row, built either from
 * explicit values or by reading a result set row by position. The static listColumns methods run
 * getColumns with optional name patterns, a filter and a cancel callback, creating one instance
 * per row. When a column looks spatial, the row constructor queries a database-specific geometry
 * catalog on the same connection and overwrites the type name, size and scale with what it finds.
 * Full table and column names are computed on first request and cached; the fields are otherwise
 * only set during construction.
 */
package welredex.ml.design.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a column as returned by DatabaseMetaData.getColumns.
 * These columns are: TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE, 
 * TYPE_NAME, COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, 
 * REMARKS, COLUMN_DEF, SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH, 
 * ORDINAL_POSITION, IS_NULLABLE.
 */
public class ColumnMetaData implements CreateType, FullTableName
{
    /**
     * Used only for the FINE trace of the arguments passed to listColumns.
     */
    private static final Logger logger = PackageLogger.logger;
    
    /**
     * Read from CHAR_OCTET_LENGTH in the row constructor.
     */
    private int _byteSize;
    private String _catalog;
    private String _column;
    private String _default;
    /**
     * DECIMAL_DIGITS from the row, but for spatial columns whose catalog has an SRS column it is
     * replaced by that SRS id.
     */
    private int _scale;
    private String _fullColumnName;
    private String _fullTableName;
    private int _nullable;
    private int _ordinal;
    private int _radix;
    private String _remarks;
    private String _schema;
    /**
     * COLUMN_SIZE from the row; for spatial columns it becomes 0 or 1 depending on whether an SRS
     * id was found.
     */
    private int _size;
    private String _table;
    /**
     * A java.sql.Types code.
     */
    private short _type; 
    private String _typeName;
    
    /**
     * Stores the values exactly as given and, unlike the result set constructor, never runs the
     * spatial lookup.
     */
    public ColumnMetaData(String catalog, String schema, String table, String column, short type, String typeName, int size, int scale, int radix, int nullable, String remarks, String defaultValue, int byteSize, int ordinal)
    {
        this._catalog = catalog;
        this._schema = schema;
        this._table = table;
        this._column = column;
        this._type = type;
        this._typeName = typeName;
        this._size = size;
        this._scale = scale;
        this._radix = radix;
        this._nullable = nullable;
        this._remarks = remarks;
        this._default = defaultValue;
        this._byteSize = byteSize;
        this._ordinal = ordinal;
    }
    
    /**
     * Reads columns 1 to 17 by position, skipping 8, 14 and 15; the row must follow the getColumns
     * layout listed above.
     */
    public ColumnMetaData(ResultSet rs, Connection con) throws SQLException
    {
        _catalog = rs.getString(1);
        _schema = rs.getString(2);
        _table = rs.getString(3);
        _column = rs.getString(4);
        _type = rs.getShort(5);
        _typeName = rs.getString(6);
        _size = rs.getInt(7);
        // buffer length in 8 is not used
        _scale = rs.getInt(9);
        _radix = rs.getInt(10);
        _nullable = rs.getInt(11);
        _remarks = rs.getString(12);
        _default = rs.getString(13);
        _byteSize = rs.getInt(16);
        _ordinal = rs.getInt(17);
        // Spatial lookup queries again on the connection whose meta data produced this row.
        if( couldBeSpatial() )
        	readGeometryColumnInfo( con );
    }

    /**
     * A column whose type name is "varchar () for bit data" and whose type code is VARBINARY is
     * treated as a candidate regardless of what isSpatial says.
     */
    private boolean couldBeSpatial()
    {
    	// if it could be a spatial column
    	if( _typeName.equalsIgnoreCase("varchar () for bit data") && _type == Types.VARBINARY )
    		return true;
    	return isSpatial();
    }
    
    /**
     * Resolves the JDBCType from the type name first and falls back to the numeric type code; if
     * neither resolves, the column is not spatial.
     */
    private boolean isSpatial()
    {
        JDBCType type = JDBCType.typeOf(_typeName);
        if(type == null)
        {
        	type = JDBCType.typeOf(_type);
        	if(type == null)
            	return false;
        }
        return type.isSpatial();
    }

    public int getByteSize()
    {
        return _byteSize;
    }

    @Override
    public String getCatalog()
    {
        return _catalog;
    }

    public String getColumn()
    {
        return _column;
    }

    public String getDefault()
    {
        return _default;
    }
    
    /**
     * Built once from the full table name, a dot and the column name, so a full table name "S.T"
     * and column "C" give "S.T.C".
     */
    public String getFullColumnName()
    {
    	if(_fullColumnName == null)
    	{
    		StringBuffer buffer = new StringBuffer();
    		buffer.append(getFullTableName());
    		buffer.append('.');
    		buffer.append(_column);
    		_fullColumnName = buffer.toString();
    	}
    	return _fullColumnName;
    }

    @Override
    public String getFullTableName()
    {
    	// Computed on first call and reused afterwards.
    	if(_fullTableName == null)
    		_fullTableName = FullTableName.AbstractFullTableName.makeFullTableName(this);
    	return _fullTableName;
    }
    
    public int getNullable()
    {
        return _nullable;
    }

    public int getOrdinal()
    {
        return _ordinal;
    }

    public int getRadix()
    {
        return _radix;
    }

    public String getRemarks()
    {
        return _remarks;
    }

    @Override
    public String getSchema()
    {
        return _schema;
    }

    @Override
    public int getScale()
    {
        return _scale;
    }

    @Override
    public int getSize()
    {
        return _size;
    }

    @Override
    public String getTable()
    {
        return _table;
    }

    @Override
    public short getType()
    {
        return _type;
    }
    
    @Override
    public String getTypeName()
    {
        return _typeName;
    }

    /**
     * Unchecked, so it passes out of listColumns through the SQLException signature; the result
     * set is still closed by the finally block.
     */
    public static class CancelledListColumnsException extends RuntimeException {}

    public interface Callback
    {
    	/**
    	 * Should the loading of columns be cancelled?
    	 */
    	boolean cancelLoading();
    }

    /**
     * Every overload delegates to the seven-argument version, passing null for the filter, name
     * patterns or callback it lacks.
     */
    public static List listColumns(Connection con) throws SQLException
    {
        return listColumns(con.getMetaData(), null);
    }

    public static List listColumns(DatabaseMetaData md) throws SQLException
    {
    	return listColumns(md, null);
    }
    
    public static List listColumns(Connection con, ColumnFilter filter) throws SQLException
    {
    	return listColumns(con.getMetaData(), filter);
    }
    
    public static List listColumns(DatabaseMetaData md, ColumnFilter filter) throws SQLException
    {
    	return listColumns(md, filter, null, null, null, null, null);
    }
    
    public static List listColumns(Connection con, ColumnFilter filter, String catalog, String schema, String table, String column) throws SQLException
    {
    	return listColumns(con.getMetaData(), filter, catalog, schema, table, column, null);
    }

   /**
    * Retrieves a list of column meta data from the database.
    * @param md the database meta data
    * @param filter only include columns that the filter returns true for
    * @param catalog the catalog to use. Same as in {@link DatabaseMetaData#getColumns}
    * @param schema the schema to use. Same as in {@link DatabaseMetaData#getColumns}
    * @param table the table name to use. Same as in {@link DatabaseMetaData#getColumns}
    * @param column the column name to use. Same as in {@link DatabaseMetaData#getColumns}
    * @param callback asked whether loading should be cancelled, may be null
    */
    public static List listColumns(DatabaseMetaData md, ColumnFilter filter, String catalog, String schema, String table, String column, Callback callback) throws SQLException
    {
        if(logger.isLoggable(Level.FINE)) logger.fine("listColumns catalog=" + catalog + " schema=" + schema + " table=" + table + " column=" + column);
        ResultSet rs = null;
        List result = new ArrayList();
        DatabaseKind kind = DatabaseKind.kindOf(md);
        // For MYS databases the schema argument is ignored and null is passed, so only the catalog
        // narrows the search, matching the catalog-as-schema use in the spatial lookup.
        boolean useCatalogAsSchema = kind == DatabaseKind.MYS;

        try
        {
        	if(useCatalogAsSchema)
        		rs = md.getColumns(catalog, null, table, column);
        	else
                rs = md.getColumns(catalog, schema, table, column);
            
            // The callback is asked only once, after getColumns returns and before any row is
            // read, so a long row loop cannot be cancelled midway.
            if(callback != null)
            {
            	if(callback.cancelLoading())
            		throw new CancelledListColumnsException();
            }
            
            while(rs.next())
            {
                // Each row may trigger extra spatial queries on the same connection while this
                // result set is still open.
                ColumnMetaData cmd = new ColumnMetaData(rs, md.getConnection());
                // A null filter keeps every column.
                if(filter == null || filter.includeColumn(cmd))
                    result.add(cmd);
            }
        }
        finally
        {
            Utils.close(rs);
        }
        return result;
    }
    

    
    private void readGeometryColumnInfo(Connection con, String selected, String table, String schemaCol, String tableCol, String nameCol, String typeCol, String srsCol) throws SQLException
    {
    	// Recognized spatial types start with size 0, which remains if the catalog table is
    	// missing or has no matching row.
    	if(isSpatial())
    		_size = 0;
    		
        // Any SQLException from this probe is taken to mean the catalog table does not exist, and
        // the fields are left as they are.
        try (Statement check = con.createStatement())
        {
        	check.executeQuery("SELECT count(*) FROM " + table).close();
        }
        catch(SQLException e)
        {
            // doesn't exist, so don't bother
            return;
        }
        
        // Table and column names are formatted into the SQL text, while the three key values are
        // bound as parameters.
        PreparedStatement ps = con.prepareStatement(String.format("SELECT %s FROM %s WHERE %s = ? AND %s = ? AND %s = ?", selected, table, schemaCol, tableCol, nameCol));
        ps.setString(2, _table);
        ps.setString(3, _column);
        
        // The first parameter is the catalog for MYS and the schema otherwise, as in listColumns.
        if(DatabaseKind.kindOf(con) == DatabaseKind.MYS)
        	ps.setString(1, _catalog);
        else
        	ps.setString(1, _schema);

        ResultSet rs = null;

        try
        {
            rs = ps.executeQuery();
            if(!rs.next())
                return;
            
            // A null typeCol or srsCol means that catalog has no such column, and the matching
            // field is kept.
            if(typeCol != null)
            	_typeName = rs.getString(typeCol);
            
            if(srsCol != null)
            {
            	_scale = rs.getInt(srsCol);
                
            	// For example an SRS id of 5 gives scale 5 and size 1, while a SQL NULL gives
            	// scale 0 and size 0.
            	_size = (rs.wasNull()) ? 0 : 1;
            }
        }
        finally
        {
        	// The statement is closed after the result set, including on the early return when no
        	// row matches.
        	Utils.close(rs);
        	ps.close();
        }
    }
    
    /**
     * Picks the geometry catalog for the database kind; for any kind not listed, nothing is
     * queried and the row values stand. For MYS only the type name is refreshed, and for ORA only
     * the scale and size.
     */
    private void readGeometryColumnInfo(Connection con) throws SQLException
    {
        DatabaseKind kind = DatabaseKind.kindOf(con);

        if(kind == DatabaseKind.SA)
        {
            readGeometryColumnInfo(con, "geometry_type_name, srs_id", "st_geometry_columns", "table_schema", "table_name", "column_name", "geometry_type_name", "srs_id");
        }
        else if(kind == DatabaseKind.DB2)
        {
            readGeometryColumnInfo(con, "type_name, srs_id", "db2gse.st_geometry_columns", "table_schema", "table_name", "column_name", "type_name", "srs_id");
        }
        else if(kind == DatabaseKind.MYS)
        {
        	// here it is database name = schema name = table catalog
            readGeometryColumnInfo(con, "column_type", "information_schema.`columns`", "table_schema", "table_name", "column_name", "column_type", null);
        }
        else if(kind == DatabaseKind.ORA)
        {
            // "owner" is schema name
            readGeometryColumnInfo(con, "srid", "all_sdo_geom_metadata", "owner", "table_name", "column_name", null, "srid");
        }
    }
    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append('[');
        sb.append("column=");
        sb.append(_column);
        sb.append(",table=");
        sb.append(_table);
        sb.append(",schema=");
        sb.append(_schema);
        sb.append(",catalog=");
        sb.append(_catalog);
        sb.append(",type=");
        sb.append(_type);
        sb.append(",typeName=");
        sb.append(_typeName);
        sb.append(",size=");
        sb.append(_size);
        sb.append(",scale=");
        sb.append(_scale);
        sb.append(",radix=");
        sb.append(_radix);
        sb.append(",nullable=");
        sb.append(_nullable);
        sb.append(",remarks=");
        sb.append(_remarks);
        sb.append(",defaultvalue=");
        sb.append(_default);
        sb.append(",byteSize=");
        sb.append(_byteSize);
        sb.append(",ordinal=");
        sb.append(_ordinal);
        return sb.toString();
    }
}
