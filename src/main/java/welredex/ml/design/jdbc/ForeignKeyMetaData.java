package welredex.ml.design.jdbc;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides a view of the foreign key metadata, but its content is cached.
 *
 * <p>Instances of this class are immutable.
 */
public class ForeignKeyMetaData
{
    ///////////////////////////////////////////////////////////////////////////
    // Inner types
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Interface which define a callback used to manage loading, ie indicating
     * if foreign keys have to be loaded.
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
     * An exception raised when foreign keys loading is cancelled through a callback.
     */
    public static class CancelledListForeignKeysException extends RuntimeException
    {
    }
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////

    /**
     * For the columns UPDATE_RULE and DELETE_RULE, indicates that if the
     * primary key has been imported, it cannot be updated or deleted.
     */
    public static final short IMPORTED_KEY_NO_ACTION    = DatabaseMetaData.importedKeyNoAction;

    /**
     * For the column UPDATE_RULE, indicates that when the primary key is updated,
     * the foreign key (imported key) is changed to agree with it.
     */
    public static final short IMPORTED_KEY_CASCADE = DatabaseMetaData.importedKeyCascade;

    /**
     * For the columns UPDATE_RULE and DELETE_RULE, indicates that when the
     * primary key is updated or deleted, the foreign key (imported key) is
     * set to null.
     */
    public static final short IMPORTED_KEY_SET_NULL = DatabaseMetaData.importedKeySetNull;

    /**
     * For the columns UPDATE_RULE and DELETE_RULE, indicates that when the
     * primary key is updated or deleted, the foreign key (imported key) is
     * set to its default value.
     */
    public static final short IMPORTED_KEY_SET_DEFAULT = DatabaseMetaData.importedKeySetDefault;

    /**
     * For the columns UPDATE_RULE and DELETE_RULE, indicates that if the
     * primary key has been imported, it cannot be updated (for UPDATE_RULE) or
     * deleted (for DELETE_RULE).
     */
    public static final short IMPORTED_KEY_RESTRICT = DatabaseMetaData.importedKeyRestrict;

    /**
     * For the column 'DEFERRABILITY', indicate that the foreign key constraint can be
     * defined to be deferred until commit.
     */
    public static final short IMPORTED_KEY_INITIALLY_DEFERRED = DatabaseMetaData.importedKeyInitiallyDeferred;

    /**
     * For the column 'DEFERRABILITY', indicate that the foreign key constraint is
     * checked immediately but can be deferred.
     */
    public static final short IMPORTED_KEY_INITIALLY_IMMEDIATE = DatabaseMetaData.importedKeyInitiallyImmediate;

    /**
     * For the column 'DEFERRABILITY', indicate that the evaluation of this key can never be
     * deferred.
     */
    public static final short IMPORTED_KEY_NOT_DEFERRABLE = DatabaseMetaData.importedKeyNotDeferrable;

    ///////////////////////////////////////////////////////////////////////////
    // Fields: static
    ///////////////////////////////////////////////////////////////////////////

    private static final Logger logger = PackageLogger.logger;

    ///////////////////////////////////////////////////////////////////////////
    // Fields: instance
    ///////////////////////////////////////////////////////////////////////////

    private String _pkTableCatalog;
    private String _pkTableSchema;
    private String _pkTableName;
    private String _pkColumnName;
    private String _fkTableCatalog;
    private String _fkTableSchema;
    private String _fkTableName;
    private String _fkColumnName;
    private short _keySequence;
    private short _updateRule;
    private short _deleteRule;
    private String _fkName;
    private String _pkName;
    private short _deferrability;

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Creates a ForeignKeyMetaData instance.
     *
     * @param pkTableCatalog java.lang.String
     * @param pkTableSchema java.lang.String
     * @param pkTableName java.lang.String
     * @param pkColumnName java.lang.String
     * @param fkTableCatalog java.lang.String
     * @param fkTableSchema java.lang.String
     * @param fkTableName java.lang.String
     * @param fkColumnName java.lang.String
     * @param keySequence short
     * @param updateRule short
     * @param deleteRule short
     * @param fkName java.lang.String
     * @param pkName java.lang.String
     * @param deferrability short
     */
    public ForeignKeyMetaData(
        String pkTableCatalog,
        String pkTableSchema,
        String pkTableName,
        String pkColumnName,
        String fkTableCatalog,
        String fkTableSchema,
        String fkTableName,
        String fkColumnName,
        short keySequence,
        short updateRule,
        short deleteRule,
        String fkName,
        String pkName,
        short deferrability)
    {
        _pkTableCatalog = pkTableCatalog;
        _pkTableSchema = pkTableSchema;
        _pkTableName = pkTableName;
        _pkColumnName = pkColumnName;
        _fkTableCatalog = fkTableCatalog;
        _fkTableSchema = fkTableSchema;
        _fkTableName = fkTableName;
        _fkColumnName = fkColumnName;
        _keySequence = keySequence;
        _updateRule = updateRule;
        _deleteRule = deleteRule;
        _fkName = fkName;
        _pkName = pkName;
        _deferrability = deferrability;
    }

    /**
     * Constructs a ForeignKeyMetaData which initialized loading informations from
     * the current row of the result set.
     *
     * @param resultSet java.sql.ResultSet
     *
     * @throws SQLException An error occured during loading.
     */
    public ForeignKeyMetaData(ResultSet resultSet) throws SQLException
    {
        // Columns are read by position, 1 to 14, in the order JDBC getImportedKeys documents, so
        // this constructor only fits result sets shaped like that one; a different metadata call
        // would map values to the wrong fields.
        this(
            resultSet.getString(1), //PKTABLE_CAT
            resultSet.getString(2), //PKTABLE_SCHEM
            resultSet.getString(3), //PKTABLE_NAME
            resultSet.getString(4), //PKCOLUMN_NAME
            resultSet.getString(5), //FKTABLE_CAT
            resultSet.getString(6), //FKTABLE_SCHEM
            resultSet.getString(7), //FKTABLE_NAME
            resultSet.getString(8), //FKCOLUMN_NAME
            resultSet.getShort(9), //KEY_SEQ
            resultSet.getShort(10), //UPDATE_RULE
            resultSet.getShort(11), //DELETE_RULE
            resultSet.getString(12), //FK_NAME
            resultSet.getString(13), //PK_NAME
            resultSet.getShort(14)); //DEFERRABILITY
    }
    ///////////////////////////////////////////////////////////////////////////
    // Getting properties
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the catalog of the tables that are primarily keyed by this foreign key.
     *
     * @return java.lang.String
     */
    public String getPKTableCatalog()
    {
        return _pkTableCatalog;
    }


    /**
     * Returns the schema of the table that is primarily keyed of that foreign key.
     *
     * @return java.lang.String
     */
    public String getPKTableSchema()
    {
        return _pkTableSchema;
    }


    /**
     * Returns the name of the table that is primarily keyed of that foreign key.
     *
     * @return java.lang.String
     */
    public String getPKTableName()
    {
        return _pkTableName;
    }


    /**
     * Returns the name of the primary key column of that foreign key.
     *
     * @return java.lang.String
     */
    public String getPKColumnName()
    {
        return _pkColumnName;
    }


    /**
     * Returns the catalog of the table that is subject of that foreign key.
     *
     * @return java.lang.String
     */
    public String getFKTableCatalog()
    {
        return _fkTableCatalog;
    }


    /**
     * Returns the schema of the table that is subject of that foreign key.
     *
     * @return java.lang.String
     */
    public String getFKTableSchema()
    {
        return _fkTableSchema;
    }


    /**
     * Returns the name of the table that is subject of that foreign key.
     *
     * @return java.lang.String
     */
    public String getFKTableName()
    {
        return _fkTableName;
    }


    /**
     * Returns the name of the foreign key column.
     *
     * @return java.lang.String
     */
    public String getFKColumnName()
    {
        return _fkColumnName;
    }


    /**
     * Returns the sequence number, starting with 1, within the foreign key.
     *
     * @return short
     */
    public short getKeySequence()
    {
        return _keySequence;
    }


    /**
     * For the column UPDATE_RULE, indicates the rule 'IMPORTED_KEY_NO_ACTION', 'IMPORTED_KEY_CASCADE', 
     * 'IMPORTED_KEY_SET_NULL' or 'IMPORTED_KEY_SET_DEFAULT', applied to the foreign key when 
     * the primary key is updated.
     *
     * @return short
     */
    public short getUpdateRule()
    {
        return _updateRule;
    }


    /**
     * For the column DELETE_RULE, indicates the rule 'IMPORTED_KEY_NO_ACTION', 'IMPORTED_KEY_CASCADE', 
     * 'IMPORTED_KEY_SET_NULL' or 'IMPORTED_KEY_SET_DEFAULT', applied to the foreign key when 
     * the primary key is deleted.
     *
     * @return short
     */
    public short getDeleteRule()
    {
        return _deleteRule;
    }


    /**
     * Returns the name of the foreign key.
     *
     * @return java.lang.String
     */
    public String getFKName()
    {
        return _fkName;
    }


    /**
     * Returns the name of the primary key.
     *
     * @return java.lang.String
     */
    public String getPKName()
    {
        return _pkName;
    }


    /**
     * Returns whether the evaluation of the foreign key constraint can be
     * deferred until commit.
     * Can return: 'IMPORTED_KEY_INITIALLY_DEFERRED' or 'IMPORTED_KEY_INITIALLY_IMMEDIATE' or 'IMPORTED_KEY_NOT_DEFERRABLE'
     *
     * @return short
     */
    public short getDeferrability()
    {
        return _deferrability;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listing
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Indicates all foreign keys defined into the database.
     * 
     * @return java.util.List of type <code>ForeignKeyMetaData</code>.
     *
     * @param connection java.sql.Connection
     *
     * @throws SQLException
     */
    public static List listForeignKeys(Connection connection)
        throws SQLException
    {
        return listForeignKeys(connection.getMetaData());
    }


    /**
     * Indicates all foreign keys defined into the database.
     * 
     * @return java.util.List of type <code>ForeignKeyMetaData</code>.
     *
     * @param dbmd java.sql.DatabaseMetaData
     *
     * @throws SQLException
     */
    public static List listForeignKeys(DatabaseMetaData dbmd)
        throws SQLException
    {
        return listForeignKeys(dbmd, null);
    }


    /**
     * Indicates all foreign keys requested through a filter.
     * 
     * @return java.util.List of type <code>ForeignKeyMetaData</code>.
     *
     * @param connection java.sql.Connection
     * @param filter ForeignKeyFilter
     *
     * @throws SQLException
     */
    public static List listForeignKeys(Connection connection, ForeignKeyFilter filter)
        throws SQLException
    {
        return listForeignKeys(connection.getMetaData(), filter);
    }


    /**
     * Indicates all foreign keys requested through a filter.
     * 
     * @return java.util.List of type <code>ForeignKeyMetaData</code>.
     *
     * @param dbmd java.sql.DatabaseMetaData
     * @param filter ForeignKeyFilter
     *
     * @throws SQLException
     */
    public static List listForeignKeys(DatabaseMetaData dbmd, ForeignKeyFilter filter)
        throws SQLException
    {
        return listForeignKeys(dbmd, filter, null, null, null);
    }


    /**
     * Indicates all foreign keys requested through a filter and matching identification informations.
     * 
     * @return java.util.List of type <code>ForeignKeyMetaData</code>.
     *
     * @param connection java.sql.Connection
     * @param filter ForeignKeyFilter
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param table java.lang.String
     *
     * @throws SQLException
     */
    public static List listForeignKeys(
        Connection connection,
        ForeignKeyFilter filter,
        String catalog,
        String schema,
        String table)
        throws SQLException
    {
        return listForeignKeys(connection.getMetaData(), filter, catalog, schema, table);
    }


    /**
     * Indicates all foreign keys requested through a filter and matching identification informations.
     * 
     * @return java.util.List of type <code>ForeignKeyMetaData</code>.
     *
     * @param dbmd java.sql.DatabaseMetaData
     * @param filter ForeignKeyFilter
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param table java.lang.String
     *
     * @throws SQLException
     */
    public static List listForeignKeys(
        DatabaseMetaData dbmd,
        ForeignKeyFilter filter,
        String catalog,
        String schema,
        String table)
        throws SQLException
    {
        return listForeignKeys(dbmd, filter, catalog, schema, table, null);
    }


    /**
     * Indicates all foreign keys requested through a filter and matching identification informations.
     * 
     * @return java.util.List of type <code>ForeignKeyMetaData</code>.
     *
     * @param connection java.sql.Connection
     * @param filter ForeignKeyFilter
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param table java.lang.String
     * @param callback ForeignKeyMetaData.Callback
     *
     * @throws SQLException
     */
    public static List listForeignKeys(
        Connection connection,
        ForeignKeyFilter filter,
        String catalog,
        String schema,
        String table,
        Callback callback)
        throws SQLException
    {
        return listForeignKeys(connection.getMetaData(), filter, catalog, schema, table, callback);
    }


    /**
     * Indicates all foreign keys requested through a filter and matching identification informations.
     * 
     * @return java.util.List of type <code>ForeignKeyMetaData</code>.
     *
     * @param dbmd java.sql.DatabaseMetaData
     * @param filter ForeignKeyFilter
     * @param catalog java.lang.String
     * @param schema java.lang.String
     * @param table java.lang.String
     * @param callback ForeignKeyMetaData.Callback
     *
     * @throws SQLException
     */
    public static List listForeignKeys(
        DatabaseMetaData dbmd,
        ForeignKeyFilter filter,
        String catalog,
        String schema,
        String table,
        Callback callback)
        throws SQLException
    {
        // The guard stops the message from being built at all when FINE logging is off.
        if (logger.isLoggable(Level.FINE) == true)
        {
            logger.fine(
                "listForeignKeys"
                + " catalog=" + catalog
                + " schema=" + schema
                + " table=" + table);
        }

        ResultSet resultSet = null;
        List foreignKeys = new LinkedList();

        try
        {           
            
            // For this database kind the schema argument is dropped before the lookup, so a schema
            // given by the caller has no effect on which keys are listed.
            if(DatabaseKind.kindOf(dbmd) == DatabaseKind.MYS)
                schema = null;
                
         	
            // JDBC returns imported keys one row per key column, so a composite key comes back as
            // several entries; listGroupedForeignKeyMetaData puts them back together.
            resultSet = dbmd.getImportedKeys(catalog, schema, table);
            
            // The callback is asked only once, after the query has run and before any row is read.
            // Returning true throws CancelledListForeignKeysException, an unchecked exception, and
            // the finally block still closes the result set.
            if (callback != null
                && callback.cancelLoading() == true)
            {
                throw new CancelledListForeignKeysException();
            }

            // Rows the filter rejects are skipped; with a null filter every row is kept. The list
            // keeps the driver's row order.
            while (resultSet.next())
            {
                ForeignKeyMetaData foreignKey = new ForeignKeyMetaData(resultSet);

                if (filter != null
                    && filter.includeForeignKey(foreignKey) == false)
                {
                    continue;
                }

                foreignKeys.add(foreignKey);
            }
        }
        finally
        {
            // This runs on every exit path, including cancellation and SQLException; resultSet may
            // still be null if getImportedKeys failed.
            Utils.close(resultSet);
        }

        return foreignKeys;
    }

    /**
     * Groups the ForeignKeyMetaData by foreign key, ordered by key sequence.
     * The return value is a List object of List object of ForeignKeyMetaData object.
     *
     * @return java.util.List<java.util.List<ForeignKeyMetaData>>, null if no ForeignKeyMetaData, sorted in each internal list by key sequence
     * @param list java.util.List<ForeignKeyMetaData>
     */
    public static List<List<ForeignKeyMetaData>> listGroupedForeignKeyMetaData(List<ForeignKeyMetaData> list)
    {
        // implementation note: create and fill-up final collections directly
        // as ForeignKeyMetaData are immutable, try to create the less of
        // intermediate objects.

        if (list == null || list.size() < 1)
            return null;

        // 1st step: compute min and max value is sequence column
        short min  = Short.MAX_VALUE, max = 0;

        // First pass: find the lowest and highest key sequence across every key in the input, not
        // per key. For example, sequences 1, 2, 3 give min 1, max 3.
        for (ForeignKeyMetaData data : list)
        {
            final short seqValue = data.getKeySequence();
            
            if (min > seqValue) min = seqValue;
            if (max < seqValue) max = seqValue;
        }
        
        // This is only used to size each inner list. With min 1 and max 3 it is (3 - 1) + 1 = 3.
        // If all sequences are 0 or negative, max stays 0 and the value can be larger than any
        // single key needs, which only wastes capacity.
        final int expectedNb = (max - min) + 1;
        
        // LinkedHashMap keeps keys in the order their first column was seen, so the groups come
        // out in input order.
        final Map<ForeignKeySignature, ArrayList<ForeignKeyMetaData>> fksmap
            = new LinkedHashMap<ForeignKeySignature, ArrayList<ForeignKeyMetaData>>();

        // Rows belong to the same key when their signatures are equal: same key names and same
        // table catalog, schema and name on both sides. Column names and rules are not part of the
        // signature.
        for (ForeignKeyMetaData data : list)
        {
            // create a signature of the foreign key
            final ForeignKeySignature signature = new ForeignKeySignature(data);
            
            ArrayList<ForeignKeyMetaData> innerList = fksmap.get(signature);
            
            if (innerList == null)
            {
                innerList = new ArrayList<ForeignKeyMetaData>(expectedNb);
                fksmap.put(signature, innerList);
            }
            
            // The slot is after every column of the key with a lower key sequence.
            int index = 0;
            while (index < innerList.size() && innerList.get(index).getKeySequence() < data.getKeySequence())
                index++;
            
            // use quick append
            if (index >= innerList.size())
            {
                innerList.add(data);
            }
            else
            {
                innerList.add(index, data);
            }
        }
        
        // This cannot be true here, because the list was non-empty and every element adds an
        // entry.
        if (fksmap.isEmpty())
            return null;
            
        final List<List<ForeignKeyMetaData>> result = new LinkedList<List<ForeignKeyMetaData>>();

        // The inner ArrayLists are handed out as they are, not copied, so callers get mutable
        // lists.
        for (ArrayList<ForeignKeyMetaData> keyColumns : fksmap.values())
        {
            result.add(keyColumns);
        }
        
        return result;
    }

    /**
     * Internal class used to signature the foreign keys.
     */
    private static class ForeignKeySignature
    {
        private final String _pkTableCatalog;
        private final String _pkTableSchema;
        private final String _pkTableName;
        private final String _fkTableCatalog;
        private final String _fkTableSchema;
        private final String _fkTableName;
        private final String _fkName;
        private final String _pkName;

        /**
         * Constructs the signature corresponding to equivalent foreign keys.
         *
         * @param fkmd metadata, cannot be null
         */
        ForeignKeySignature(ForeignKeyMetaData fkmd)
        {
            _pkTableCatalog = fkmd.getPKTableCatalog();
            _pkTableSchema = fkmd.getPKTableSchema();
            _pkTableName = fkmd.getPKTableName();
            _fkTableCatalog = fkmd.getFKTableCatalog();
            _fkTableSchema = fkmd.getFKTableSchema();
            _fkTableName = fkmd.getFKTableName();
            _fkName = fkmd.getFKName();
            _pkName = fkmd.getPKName();
        }

        /**
         * Returns true if the 2 Objects are equal.
         *
         * @param obj java.lang.Object
         * @return boolean true if the 2 ForeignKeySignature are equal
         */
        public boolean equals(Object obj)
        {
            if (obj == this)
                return true;
            
            if ((obj instanceof ForeignKeySignature) == false)
                return false;
                
            final ForeignKeySignature other = (ForeignKeySignature)obj;
            
            // Two signatures are equal when their toString texts are equal. A null field is
            // appended as "null", so a null name and a literal "null" name compare equal.
            return StringHelper.equals(toString(), other.toString());
        }

        /**
         * Returns the hashcode.
         *
         * @return int
         */
        public int hashCode()
        {
            // This hash uses the same text as equals, which keeps hashCode consistent with equals.
            return ObjectHelper.hashCode(17, toString());
        }

        /**
         * Returns a String giving name of elements of the signature. Use as input 
         * for the hashcode method.
         *
         * @return java.lang.String
         */
        public String toString()
        {
            // The labels and their order are part of equality, so renaming or reordering them
            // changes which rows are grouped together only if different fields could then produce
            // the same text.
            final StringBuffer buffer = new StringBuffer();

            buffer.append("fkName=");
            buffer.append(_fkName);

            buffer.append(",fkTableCatalog=");
            buffer.append(_fkTableCatalog);
            
            buffer.append(",fkTableSchema=");
            buffer.append(_fkTableSchema);
            
            buffer.append(",fkTableName=");
            buffer.append(_fkTableName);
            
            buffer.append(",pkName=");
            buffer.append(_pkName);

            buffer.append(",pkTableCatalog=");
            buffer.append(_pkTableCatalog);
            
            buffer.append(",pkTableSchema=");
            buffer.append(_pkTableSchema);
            
            buffer.append(",pkTableName=");
            buffer.append(_pkTableName);
            
            return buffer.toString();
        }
    }
}
