package welredex.ml.design.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Meta data for one SQL type.
 */
public class TypeMetaData {

    /**
     * Create a <code>TypeMetaData</code> object from the fields of the
     * current row of a <code>DatabaseMetaData.getTypeInfo()</code>
     * result set.
     * @param rset result set
     * @throws SQLException if something went wrong
     */

    public TypeMetaData(ResultSet rset) throws SQLException {
        // Columns are read by position in the getTypeInfo layout, 1 through 15 and then 18,
        // skipping 16 and 17, which JDBC leaves unused. The indices must keep matching that
        // layout. Where a column is SQL NULL, getInt gives 0 and getBoolean gives false.
        _typeName = rset.getString (1);
        _jdbcType = rset.getInt (2);
        _precision = rset.getInt (3);
        _prefix = rset.getString (4);
        _suffix = rset.getString (5);
        _params = rset.getString (6);
        _nullable = rset.getInt (7);
        _caseSensitive = rset.getBoolean (8);
        _searchable  = rset.getInt (9);
        _unsigned = rset.getBoolean (10);
        _fixed = rset.getBoolean (11);
        _autoIncrement = rset.getBoolean (12);
        _localName = rset.getString (13);
        _minScale = rset.getInt (14);
        _maxScale = rset.getInt (15);
        _radix = rset.getInt (18);
    }


    /**
     * Create a <code>TypeMetaData</code> object from its fields
     * @param typeName the type name, as in the <code>getTypeInfo</code>
     * meta data
     * @param jdbcType the <code>java.sql.Types</code> value, from
     * <code>getTypeInfo</code> results
     * @param precision the the maximum column size the server supports
     * for this data type
     * @param prefix the prefix used to quote a literal
     * @param suffix the suffix used to quote a literal
     * @param params a comma-separated list of the names of the parameters
     * used in connection with DDL operations using this type
     * @param nullable a flag indicating if the data type can be nullable
     * @param caseSensitive a flag indicating if the data type can be case
     * sensitive for collation
     * @param searchable a flag indicating if the data type can be used in a
     * "where" predicate
     * @param unsigned a flag indicating if the data type is unsigned
     * @param fixed a flag indicating if the data type is a fixed precision
     * type.
     * @param autoIncrement a flag indicating if the data type can be an auto
     * increment.
     * @param localName the data type as it is known to the user
     * @param minScale the minimum scale supported
     * @param maxScale the maximum scale supported
     * @param radix the number radix of the data type
     */
    public TypeMetaData (String typeName, int jdbcType, int precision,
            String prefix, String suffix, String params, int nullable,
            boolean caseSensitive, int searchable, boolean unsigned, boolean fixed,
            boolean autoIncrement, String localName, int minScale, int maxScale,
            int radix) {

        // Values are stored as given with no checks, so null strings and any int values are kept.
        _typeName = typeName;
        _jdbcType = jdbcType;
        _precision = precision;
        _prefix = prefix;
        _suffix = suffix;
        _params = params;
        _nullable = nullable;
        _caseSensitive = caseSensitive;
        _searchable = searchable;
        _unsigned = unsigned;
        _fixed = fixed;
        _autoIncrement = autoIncrement;
        _localName = localName;
        _minScale = minScale;
        _maxScale = maxScale;
        _radix = radix;
    }


    /**
     * Report on all the SQL data types known to the data source.
     * @param conn database connection
     * @return list of <code>TypeMetaData</code> for each type
     * @throws SQLException if something went wrong
     */
    public static List listTypes (Connection conn) throws SQLException {

        // No filter is passed, so every type the driver reports is kept.
        return listTypes (conn.getMetaData(), null);
    }


    /**
     * Report on all the SQL data types known to the data source.
     * @param db database meta data from a data source connection
     * @return list of <code>TypeMetaData</code> for each type
     * @throws SQLException if something went wrong
     */
    public static List listTypes (DatabaseMetaData db) throws SQLException {

        // Same as above, for callers that already hold the meta data.
        return listTypes (db, null);
    }


    /**
     * Report on all the SQL data types known to the data source.
     * Use <code>getTypeInfo</code> to get the list of all the SQL
     * data types then filters using a <code>TypeFilter</code> and building
     * <code>TypeMetaData</code> for each type.
     * @param conn database connection
     * @param filter filter controlling the type selection
     * @return list of <code>TypeMetaData</code> for each selected type
     * @throws SQLException if something went wrong
     */
    public static List listTypes (Connection conn, TypeFilter filter)
            throws SQLException {

        return listTypes (conn.getMetaData(), filter);
    }


    /**
     * Report on all the SQL data types known to the data source.
     * Use <code>getTypeInfo</code> to get the list of all the SQL
     * data types then filters using a <code>TypeFilter</code> and building
     * <code>TypeMetaData</code> for each type.
     * @param db database meta data from a data source connection
     * @param filter filter controlling the type selection
     * @return list of <code>TypeMetaData</code> for each selected type
     * @throws SQLException if something went wrong
     */

    public static List listTypes (DatabaseMetaData db, TypeFilter filter)
            throws SQLException {

        // Each row becomes a TypeMetaData before the filter sees it, and a null filter keeps all
        // rows. The list keeps the driver's row order and is empty when no types are reported.
        ResultSet typesR = null;
        List types = new ArrayList();

        try {
            typesR = db.getTypeInfo ();
            while (typesR.next()) {
                TypeMetaData typeMD = new TypeMetaData (typesR);

                if (filter == null || filter.includeType(typeMD))
                    types.add (typeMD);
            }
        }
        finally {
            // The result set is closed even when reading a row or the filter throws, and the
            // SQLException still reaches the caller.
            Utils.close (typesR);
        }
        return types;
    }


    @Override
    public String toString() {
        // Null string fields print as the text null, e.g. prefix=null for a type with no literal
        // prefix.
        StringBuffer buf = new StringBuffer();

        buf.append ('[');
        buf.append ("typeName=");
        buf.append (_typeName);
        buf.append (",jdbcType=");
        buf.append (_jdbcType);

        // A name is added in parentheses only when typeOf returns one for the code; otherwise the
        // number stands alone.
        JDBCType pubJdbcType = JDBCType.typeOf (_jdbcType);
        if (pubJdbcType != null) {
            buf.append ('(');
            buf.append (pubJdbcType.getName());
            buf.append (')');
        }
        buf.append (",precision=");
        buf.append (_precision);
        buf.append (",prefix=");
        buf.append (_prefix);
        buf.append (",suffix=");
        buf.append (_suffix);
        buf.append (",params=");
        buf.append (_params);
        buf.append (",nullable=");
        buf.append (_nullable);
        buf.append (",caseSensitive=");
        buf.append (_caseSensitive);
        buf.append (",searchable=");
        buf.append (_searchable);
        buf.append (",unsigned=");
        buf.append (_unsigned);
        buf.append (",fixed=");
        buf.append (_fixed);
        buf.append (",autoIncrement=");
        buf.append (_autoIncrement);
        buf.append (",localName=");
        buf.append (_localName);
        buf.append (",minScale=");
        buf.append (_minScale);
        buf.append (",maxScale=");
        buf.append (_maxScale);
        buf.append (",radix=");
        buf.append (_radix);

        buf.append (']');

        return buf.toString();
    }


    private String _typeName;
    private String _localName;
    private int _jdbcType;
    private int _precision;
    private String _prefix;
    private String _suffix;
    private String _params;
    private int _nullable;
    private boolean _caseSensitive;
    private int _searchable;
    private boolean _unsigned;
    private boolean _fixed;
    private boolean _autoIncrement;
    private int _minScale;
    private int _maxScale;
    private int _radix;


    private static final Logger logger = PackageLogger.logger;
}
