package welredex.ml.design.generate.data;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.jdbc.TriggerMetaData;
import welredex.ml.design.lang.ResourceSupport;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.mapping.ValueMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DNumericType;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaCopier;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DStringType;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableFilter;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the generic or parent Helper class.
 */
public class Helper extends DataCommon
{
    /**
     * Ordinal used for columns that are being added
     */
    static final int ADDED_DCOL_ORDINAL = -2;

    /**
     * Marker class for marking a null non-native functionality.
     */
    static class FakeNull
    {
        protected static FakeNull INSTANCE = new FakeNull();
    }

    /**
     * Holds one Helper instance per RDBMS, created lazily on first use.
     */
    private static class HelperLazyInitializer
    {
        /**
         * The holder class is loaded on first access, so all the Helper instances are created
         * together in its thread-safe static initializer.
         */
        public static final Helper INSTANCE = new Helper();
        public static final Helper ASA_INSTANCE = new AsaHelper();
        public static final Helper ASE_INSTANCE = new AseHelper();
        public static final Helper DB2_INSTANCE = new Db2Helper();
        public static final Helper IQ_INSTANCE = new IQHelper();
        public static final Helper MSS_INSTANCE = new MssHelper();
        public static final Helper MYS_INSTANCE = new MysHelper();
        public static final Helper ORA_INSTANCE = new OraHelper();
        public static final Helper UL_INSTANCE = new ULHelper();
    }

    /**
     * The method for getting an instance of the Helper depends on the current
     * JDBC server, allowing for lazy initialization and thread-safety we use
     * a nested class.
     *
     * @param dbk Kind of the consolidated database.
     * @return Helper instance for the given RDBMS.
     */
    static Helper getInstance(final DatabaseKind dbk) {
        Helper helper;
        // A null kind, like any kind not listed, gets the generic Helper.
        if (dbk == null) {
            helper = HelperLazyInitializer.INSTANCE;
        } else if (dbk.equals(DatabaseKind.ASA)) {
            helper = HelperLazyInitializer.ASA_INSTANCE;
        } else if (dbk.equals(DatabaseKind.ASE)) {
            helper = HelperLazyInitializer.ASE_INSTANCE;
        } else if (dbk.equals(DatabaseKind.DB2)) {
            helper = HelperLazyInitializer.DB2_INSTANCE;
        } else if (dbk.equals(DatabaseKind.IQ)) {
            helper = HelperLazyInitializer.IQ_INSTANCE;
        } else if (dbk.equals(DatabaseKind.MSS)) {
            helper = HelperLazyInitializer.MSS_INSTANCE;
        } else if (dbk.equals(DatabaseKind.MYS)) {
            helper = HelperLazyInitializer.MYS_INSTANCE;
        } else if (dbk.equals(DatabaseKind.ORA)) {
            helper = HelperLazyInitializer.ORA_INSTANCE;
        } else if (dbk.equals(DatabaseKind.UL)) {
            helper = HelperLazyInitializer.UL_INSTANCE;
        } else {
            helper = HelperLazyInitializer.INSTANCE;
        }
        return helper;
    }

    /**
     * Factory method for a SQLKeywordPair that does not a) quote, b) check
     * against SQL Keywords.
     *
     * @param prefix Prefix part of the keyword pair.
     * @param name Name for the keyword.
     */
    SQLKeywordPair makeSQLKeywordPair(final String prefix,
                                      final String name)
    {
        return new SQLKeywordPair(prefix, name);
    }

    Helper() {}

    /**
     * Adds a column with the given name and no type to the table.
     *
     * @return an empty string.
     */
    String addColumn(final DSchema schema, final DTable table, final String columnName)
    {
        // The column gets ADDED_DCOL_ORDINAL and a null type; getDeclaration later refuses columns
        // marked this way.
        final Factory factory = table.getFactory();
        try {
            table.addColumn(factory.createColumn(columnName, ADDED_DCOL_ORDINAL, null, false, false, null));
            return "";
        } catch (final JDBCUnknownTypeException e) {
            final String msg = ResourceSupport.format(
                ResourceSupport.getString("TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR"),
                columnName, table.getFullName());
            throw new RuntimeException(msg, e);
        }
    }

    /**
     * Simple encapsulation of a single SQL Keyword string.  The contained
     * string will not go through the normal checks for potentially quoting
     * the value (such as checking if a string is a SQL Keyword).
     */
    protected static class SQLKeyword
    {
        private final String _str;

        protected SQLKeyword(final String str) {
            _str = str;
        }

        public String getKeyword() {
            return _str;
        }

        public String toString() {
            return _str;
        }
    }

    /**
     * This class encapsulates a pair of keyword strings, one that is prefixed
     * (will go through the normal quoting evaluation and likely get eventually
     * quoted) and one that is the value without the prefix, representing the
     * actual column name being handled
     */
    public static class SQLKeywordPair extends SQLKeyword
    {
        public final SQLKeyword _bare;

        protected SQLKeywordPair(final String prefix,
                                 final String str)
        {
            super(prefix + str);
            _bare = new SQLKeyword(str);
        }

        public SQLKeyword getUNPREFIXED() {
            return _bare;
        }
    }

    /**
     * Holds a variable's name, its Declaration and a ColumnExpression to use.
     * Callers have to construct those values themselves, quoting and
     * everything.
     */
    public static class SQLVariable
    {
        public final String _name;
        public final String _columnExpression;
        public final String _declaration;

        public SQLVariable(final String name,
                           final String declaration,
                           final String columnExpression)
        {
            _name = name;
            _declaration = declaration;
            _columnExpression = columnExpression;
        }

        public String getColumnExpression() {
            return _columnExpression;
        }

        public String getDeclaration() {
            return _declaration;
        }

        public String getName() {
            return _name;
        }

        public String toString() {
            return _columnExpression;
        }
    }

    public static class SchemaData
    {
        /**
         * The field is static, so every new SchemaData replaces the single buffer shared by all
         * instances.
         */
        private static StringBuilder _trimStatements;

        public SchemaData() {
            _trimStatements = new StringBuilder();
        }
    }

    /*
     * The methods below are different implementations for the different
     * ways DColumn data is stored.  The simplest one is that there is just
     * a string being used as the simple name for a column, but we must also
     * be able to handle the case where it is either a DColumn, DTableReference
     * or an array (List or whatever) of either of those.
     */

    /**
     * Used in instances where "getName" may be ambiguous, i.e. it probably
     * is just a straight string but might be a strange object at the present
     * time.  In either case the quoted version of the name (if necessary) is
     * returned.
     *
     * @param o         Object to handle.
     *
     * @return          If o does not require quoting it is returned, otherwise
     *                  the quoted version of it.
     */
    String quoteIfNeeded(final Object o)
    {
        String q;

        // A SQLKeyword goes through getName only, never quoteStringIfNeeded, so keywords and
        // prefixed pairs come out unquoted.
        if (o instanceof SQLKeyword) {
            q = getName(o);
        } else if (o instanceof DTableName) {
            final DTableName dtr = (DTableName)o;
            final StringBuffer sb = new StringBuffer();

            // Catalog and owner are added only when non-empty, each followed by "."; a table name
            // is required, so cat/own/t gives "cat"."own"."t".
            if (StringHelper.isNotEmpty(dtr.getCatalog())) {
                sb.append(quoteStringIfNeeded(dtr.getCatalog()));
                sb.append(".");
            }
            if (StringHelper.isNotEmpty(dtr.getOwnerName())) {
                sb.append(quoteStringIfNeeded(dtr.getOwnerName()));
                sb.append(".");
            }
            if (StringHelper.isNotEmpty(dtr.getTableName())) {
                sb.append(quoteStringIfNeeded(dtr.getTableName()));
            } else {
                throw new NullPointerException("Null or empty table name");
            }
            q = sb.toString();
        } else if (o instanceof String && ((String)o).length() == 0) {
            q = "";
        } else {
            // A DColumnName ends up here, so the unqualified column name is quoted; any other type
            // is rejected by getName.
            q = quoteStringIfNeeded(getName(o));
        }
        return q;
    }

    /**
     * Quote if required on SH
     *
     * @param header Object to convert.
     * @return if header does not require quoting it is returned.
     */
    String quoteIfSh(final Object header)
    {
      return header.toString();
    }

    /**
     * Check if string is quoted.
     *
     * @param s             Text to check.
     * @return              true if the text still needs quotes, false if it
     *                      is already quoted.
     */
    boolean requiresQuotes(final String s)
    {
        boolean r;

        // A one-character string counts as quoted when it is a single '"', since the first and
        // last character are then the same; an empty string throws StringIndexOutOfBoundsException
        // from charAt(0).
        if ((s.charAt(0) == '"') && (s.charAt(s.length()-1) == '"')) {
            r = false;
        } else {
            r = true;
        }
        return r;
    }

    /**
     * Quotes the text if it requires quoting.
     *
     * NOTE: may either need improvement or replacement
     *
     * @param s             text to quote
     * @return              either s, or the quoted s.
     */
    String quoteStringIfNeeded(final String s)
    {
        String q;

        // Only an outer pair of double quotes is checked; inner quotes are not escaped, so a"b
        // becomes "a"b".
        if (requiresQuotes(s)) {
            q = "\"" + s + "\"";
        } else {
            q = s;
        }
        return q;
    }

    /**
     * Handle the possibility of being passed a DColumn, DTableReference,
     * or even a String (no object wrapper around the table name)
     *
     * @param o         Object to handle.
     * @return          Name (not quoted) of the object.
     */
    String getName(final Object o)
    {
        String n;

        // A DTableName gives only its table name, without catalog or owner.
        if (o instanceof DTableName) {
            n = ((DTableName)o).getTableName();
        } else if (o instanceof DColumnName) {
            n = ((DColumnName)o).getName();
        } else if (o instanceof String) {
            n = (String)o;
        } else if (o instanceof SQLKeyword) {
            n = o.toString();
        } else {
            // throwUnknownObjectException always throws, so the null assignment after it is only
            // there to satisfy the compiler.
            throwUnknownObjectException(o);
            n = null; //Note: should never get here.
        }
        return n;
    }

    /**
     * Returns a type (with any length information) for the object.
     */
    String getType(final Object o)
    {
        String t;

        if (o instanceof DColumn) {
            t = getType(((DColumn)o).getType());
        } else if (o instanceof DType) {
            final StringBuilder sb = new StringBuilder();
            final DType dt = (DType)o;

            // Spatial types return early: they take no length or precision, only the optional "
            // identity".
            if (dt instanceof DSpatialType) {
                final String spatialType = getSpatialType((DSpatialType) dt);
                sb.append(spatialType);
                sb.append(dt.isIdentity() ? " identity" : "");
                return sb.toString();
            }

            sb.append(dt.getTypeName());

            /*
             * String type: capacity is the length, numeric
             * type: capacity is Digits & Scale.
             */
            if (dt instanceof DStringType) {
                final DStringType st = (DStringType)o;

                // A length of zero or less leaves the type without a length suffix.
                if (st.getLength() > 0) {
                    sb.append("(");
                    sb.append(st.getLength());
                    sb.append(")");
                }
            } else if (dt instanceof DNumericType) {
                final DNumericType nt = (DNumericType)o;

                // Fixed-point types print digits and scale, for example "numeric(10, 2)", and only
                // when digits is positive.
                if (dt.getType().isFixedPoint()) {
                    if (nt.getDigits() > 0) {
                        sb.append("(");
                        sb.append(nt.getDigits());
                        sb.append(", ");
                        sb.append(nt.getScale());
                        sb.append(")");
                    }
                } else if (dt.getType().isBinary() && !dt.getType().isLong()) {
                    if (nt.getDigits() > 1) {
                        sb.append("(");
                        sb.append(nt.getDigits());
                        sb.append(")");
                    }
                }
            }
            // For string and numeric types, " identity" comes after the length suffix, as in
            // "integer identity".
            if (dt.isIdentity()) {
                sb.append(" identity");
            }
            t = sb.toString();
        } else {
            throwUnknownObjectException(o);
            t = null;           // Note: never return this
        }
        return t;
    }

    /**
     * Returns a spatial type for the object.  By default this is just the
     * type name.
     */
    String getSpatialType(final DSpatialType st)
    {
        return st.getTypeName();
    }

    /**
     * Generates the declarations for a column
     */
    String getDeclaration(final Object o, final boolean withDefault)
    {
        String d;

        if (o instanceof DColumn) {
            final DColumn col = (DColumn)o;
            // Columns created by addColumn carry ADDED_DCOL_ORDINAL and no type, so no declaration
            // can be generated for them.
            if (col.getOrdinal() == ADDED_DCOL_ORDINAL) {
                throw new IllegalArgumentException("Insufficient information " +
                                 "to generate declaration");
            }
            final String colName = quoteIfNeeded(col);
            final String typeName = getType(col);
            // A primary key column is always "not null", whatever its nullable flag says.
            final String nulls= col.isPrimaryKey() ? " not null" :
                                col.isNullable() ? " null"
                                                 : " not null";

            String def = null;
            if(withDefault) {
                def = col.getDefault();
            }
            // A null default, or withDefault false, leaves out the default clause completely.
            final String defaults = def != null ? " default " + def : "";

            d = colName + " " + typeName + nulls + defaults;
        } else {
            throwUnknownObjectException(o);
            d = null;           // Note: never return this
        }
        return d;
    }

    /**
     * Generates the declarations for a column for spatial data.  Not
     * supported by default.
     */
    String getSpatialDeclaration(final Object o, final boolean withDefault)
    {
        throwException("Internal Error: getSpatialDeclaration not supported for this RDBMS type");
        return null;
    }

    /**
     * Returns a new static list given an array of items.  The array can be
     * either a List or an array (Object[]).
     *
     * @param o Object that represents a list.
     * @return The list representative of the object
     */
    List asList(final Object o)
    {
        final List list = new ArrayList();
        if (o instanceof List) {
            list.addAll((List)o);
        } else {
            Collections.addAll(list, (Object[])o);
        }
        return list;
    }


    /**
     * Returns a list made out of the object (this is like asList, but does
     * not create a copy (hence the risk of modifying the source array or list)
     */
    List convertToList(final Object o)
    {
        List list;
        if (o instanceof List) {
            list = (List)o;
        } else {
            list = Arrays.asList((Object[])o);
        }
        return list;
    }
    /**
     * Get a copy of the consolidated schema limited to the mapped tables.
     */
    DSchema copyConsolidatedSchema(final SyncModelWrapper syncModel)
    {
        final TableMappingWrapper[] tm = syncModel.getTableMappings();
        final DSchema consSchema = syncModel.getConsolidatedSchema();
        final MappedTableFilter tableFilter = new MappedTableFilter(tm);
        final DSchemaCopier copier = new DSchemaCopier(tableFilter);

        return copier.copy(consSchema);
    }

    /**
     * Creates a deep copy of the given list of columns and converts every
     * DColumn into a non-identity column (note:some DColumn objects may have
     * been appended into the list and are not DColumns).
     *
     * @param cons Consolidated columns.
     * @exception JDBCUnknownTypeException Raised by JDBCType.typeOf.
     */
    List createNonIdentityColumns(final Object cons)
        throws JDBCUnknownTypeException
    {
        final List columns = convertToList(cons);
        final List nonIdentityColumns = new ArrayList(columns.size());

        // Elements that are not DColumn are copied into the new list unchanged.
        for (final Iterator it = columns.iterator(); it.hasNext(); ) {
            final Object o = it.next();
            if (o instanceof DColumn) {
                nonIdentityColumns.add(createNonIdentityColumn((DColumn)o));
            } else {
                nonIdentityColumns.add(o);
            }
        }
        return nonIdentityColumns;
    }

    /**
     * Create a non-identity column object.
     *
     * @see #createNonIdentityColumns(Object cons) createNonIdentityColumns()
     */
    DColumn createNonIdentityColumn(final DColumn col)
        throws JDBCUnknownTypeException
    {
        final DType newType = createNonIdentityType(col.getType());
        return col.getFactory().createColumn(col.getName(), col.getOrdinal(),
            newType, col.isNullable(), col.isPrimaryKey(), col.getDefault());
    }

    /**
     * Creates a non-identity column type given its equivelent identity column
     * type.
     *
     * @param oldType The identity column type that is the basis of this new
     *                type.
     * @return The non-identity replicate of this new type.
     * @exception JDBCUnknownTypeException Raised by typeOf.
     */
    DType createNonIdentityType(final DType oldType)
        throws JDBCUnknownTypeException
    {
        final Factory f = oldType.getFactory();
        int digits = 0;
        int scale = 0;

        // For numeric types digits and scale are copied, for strings the length goes into digits,
        // and for other types both stay 0.
        if (oldType instanceof DNumericType) {
            digits = ((DNumericType)oldType).getDigits();
            scale = ((DNumericType)oldType).getScale();
        } else if (oldType instanceof DStringType) {
            digits = ((DStringType)oldType).getLength();
        } else if (oldType instanceof DSpatialType) {
            final Integer sridValue = ((DSpatialType)oldType).getSRID();
            if (sridValue == null) {
                digits = 0;
            } else {
                digits = 1;
                scale = sridValue;
            }
        }

        // This may throw a JDBCUnknownTypeException.
        final JDBCType jdbcType = JDBCType.typeOf(oldType.getTypeName(), oldType.getType());
        // Throws if the type recomputed from the name is still an identity type; otherwise a new
        // type is built with the sizes worked out above.
        if (jdbcType.isIdentity()) {
            throw new IllegalArgumentException("Cannot create non-identity "+
                                               "type for " + oldType);
        } else {
            return f.createType(jdbcType, digits, scale);
        }
    }

    /**
     * Return either the joined column or the simply remote column (which should
     * exist if it isn't joined).  If the subset is same we return a List
     * (possibly empty).
     *
     * The input to this method, checkDeleteSubset, informs the method which
     * type of subset it is gathering columns for.  'Download' or 'DownloadDelete'.
     */
    public List<DColumnReference> getIndexedSubsetColumns(final boolean checkDeleteSubset,
                                            final SyncSettingsWrapper ssw)
    {
        final String downloadType =
            ssw.getDownloadSubset().getName();
        final String downloadDeleteType =
            ssw.getDownloadDeleteSubset().getName();
        final List<DColumnReference> joinColumns = new ArrayList();

        // For the delete subset, anything but "same" returns here: "custom" returns the shadow
        // table extra columns, any other type an empty list. With "same", the download subset is
        // used instead.
        if (checkDeleteSubset && !downloadDeleteType.equals("same")) {
            if (downloadDeleteType.equals("custom")) {
                // Custom download delete requires tracking table which needs
                // the extra indices
                joinColumns.addAll(ssw.getShadowTableExtraColumns());
            }
            return joinColumns;
        }
        // Only the "user" and "remote" download types add a column; any other type gives an empty
        // list.
        if (downloadType.equals("user")) {
            if (ssw.isUserDownloadSubsetJoin()) {
                joinColumns.add(ssw.getUserDownloadSubsetJoinLeft());
            } else {
                joinColumns.add(ssw.getUserDownloadSubsetNonJoinColumn());
            }
        } else if (downloadType.equals("remote")) {
            if (ssw.isRemoteDownloadSubsetJoin()) {
                joinColumns.add(ssw.getRemoteDownloadSubsetJoinLeft());
            } else {
                joinColumns.add(ssw.getRemoteDownloadSubsetNonJoinColumn());
            }
        }
        return joinColumns;
    }

    /**
     * Return a list containing NULL values based on the number of primary keys
     * in the download mappings of the table.
     *
     * @param mappings The mapping table in question
     * @param consSchema The consolidated schema
     * @return a static list of NULL's based on the number of primary keys
     */
    List<SQLKeyword> getNullForPKs(final TableMappingWrapper mappings,
                         final DSchema consSchema)
    {
        final ColumnMapping[] theseMappings = mappings.getDownloadMappings();
        final DTable consTable =
            consSchema.findTable(mappings.getConsolidatedTable());

        final List<SQLKeyword> pkList = new ArrayList();
        for (int i = 0; i < theseMappings.length; i++) {
            final ColumnMapping theColumn = theseMappings[i];
            // Each download-mapped consolidated column has to exist in the table, or consColumn is
            // null and this throws.
            final DColumn consColumn =
                consTable.findColumn(theColumn.getConsolidatedColumn(),
                                     false);
            // One unquoted NULL keyword per mapped primary key column, so two mapped key columns
            // give [NULL, NULL].
            if (consColumn.isPrimaryKey()) {
                pkList.add(makeSQLKeyword("NULL"));
            }
        }
        return pkList;
    }

    /**
     * Makes the list of columns with bare column names.
     * Uses the other getColumns to do the dirty work.
     */
    List<SQLKeywordPair> getColumns(final TableMappingWrapper tmw,
                      final DSchema consSchema,
                      final DSchema remoteSchema,
                      final String type,
                      final String direction,
                      final String boutique)
    {
        // A null qualifier selects bare column names with no prefix.
        return getColumns(null, tmw, consSchema,
                          remoteSchema, type, direction, boutique);
    }

    /**
     * Makes the list of columns.
     *
     * @param qualifier         Object indicating whether bare column names or
     *                          "alias.name" is desired.  null indicates bare,
     *                          a String is used as the prefix as is, anything
     *                          else is quoted and followed by a ".".
     * @param tmw               Mapping table for columns.
     * @param consSchema        Consolidated schema.
     * @param remoteSchema      Remote extract schema.
     * @param type              Column restriction: "PRIMARY_KEY",
     *                          "NON_PRIMARY_KEY" or "ALL".
     * @param direction         Direction of columns to return.
     * @param boutique          Database to take the columns from:
     *                          "CONSOLIDATED" or "REMOTE".
     *
     * @return a static list of the matching columns, ordered like the remote
     *         table
     */
    List<SQLKeywordPair> getColumns(final Object qualifier,
                      final TableMappingWrapper tmw,
                      final DSchema consSchema,
                      final DSchema remoteSchema,
                      final String type,
                      final String direction,
                      final String boutique)
    {
        ColumnMapping[] theseMappings = null;
        DTable table;
        boolean wantConsolidatedTable = false;
        boolean pkOnly = false;
        boolean wantAll = false;
        boolean withAlias = false;
        /*
         * Which columns to return: primary key, non-primary key or all.
         */
        if (type.equalsIgnoreCase("PRIMARY_KEY")) {
            pkOnly = true;
        } else if (type.equalsIgnoreCase("NON_PRIMARY_KEY")) {
            // pkOnly is already false
        } else if (type.equalsIgnoreCase("ALL")) {
            wantAll = true;
        } else {
            // throwException always throws, so an unknown restriction, database or direction never
            // reaches the column loop.
            throwException("Unsupported column type restriction.");
        }

        if (boutique.equalsIgnoreCase("CONSOLIDATED")) {
            wantConsolidatedTable = true;
        } else if (boutique.equalsIgnoreCase("REMOTE")) {
            // wantConsolidatedTable is already false
        } else {
            throwException("Unsupported database");
        }

        final String alias;
        if (qualifier != null) {
            // A String qualifier is used as the prefix exactly as given, so it has to include its
            // own trailing "." if one is wanted.
            if (qualifier instanceof String) {
                alias = (String)qualifier;
            } else {
                alias = quoteIfNeeded(qualifier) + ".";
            }
        } else {
            alias = "";
        }

        if (direction.equalsIgnoreCase("DOWNLOAD")) {
            theseMappings = tmw.getDownloadMappings();
        } else if (direction.equalsIgnoreCase("UPLOAD")) {
            theseMappings = tmw.getUploadMappings();
        } else if (direction.equalsIgnoreCase("BOTH")) {
            theseMappings = tmw.getMappings();
        } else {
            throwException("Unsupported mapping direction.");
        }

        final DTable remoteTable =
            remoteSchema.findTable(tmw.getRemoteTable());
        final ArrayList<SQLKeywordPair> columns =
            new ArrayList<SQLKeywordPair>(remoteTable != null ? theseMappings.length : 0);

        //short-circuit if this is empty
        if (remoteTable == null) {
            return columns;
        }

        // Make sure the columns are in the correct order (the same as the
        // remote database).
        Arrays.sort(theseMappings, new Comparator () {
            DTable tableRef;
            {
                // findTable is called with the already found DTable, so tableRef is the remote
                // table looked up a second time through the schema.
                tableRef = remoteSchema.findTable(remoteTable);
            }
            public int compare(final Object o1, final Object o2) {
                final ColumnMapping cM1 = ((ColumnMapping)o1);
                final ColumnMapping cM2 = ((ColumnMapping)o2);
                final DColumn c1 = tableRef.findColumn(cM1.getRemoteColumn(), true);
                final DColumn c2 = tableRef.findColumn(cM2.getRemoteColumn(), true);
                final Integer o1Ord = (c1 != null) ? c1.getOrdinal()
                                                   : ADDED_DCOL_ORDINAL;
                return o1Ord.compareTo((c2 != null) ? c2.getOrdinal()
                                                    : -1);
            }
        });

        /*
         * For consolidated columns qualified by a DTable, ask whether the
         * alias has to be used instead of the qualifier.
         */
        if (wantConsolidatedTable && qualifier instanceof DTable) {
            withAlias = useAliases(theseMappings, consSchema);
        }

        // If PK's are excluded or included we have to remove based on whether
        // its a PK or not.
        final String aliasPrefix = withAlias ? getAlias() + "." : alias;

        for (int i = 0; i < theseMappings.length; i++) {
            DColumnReference columnName = null;
            DColumn column = null;
            if (!theseMappings[i].isEnabled()) {
                continue;
            }
            if (wantConsolidatedTable) {
                columnName = theseMappings[i].getConsolidatedColumn();
                table = consSchema.findTable(theseMappings[i].getConsolidatedTable());
            } else {
                columnName = theseMappings[i].getRemoteColumn();
                table = remoteTable;
            }
            // Mappings whose column is not found in the chosen table are skipped rather than
            // reported.
            column = table.findColumn(columnName, true);
            if (column == null) {
                continue;
            }
            // With "ALL" every found column is kept; otherwise a column is kept only when its
            // primary key flag matches pkOnly.
            if (wantAll || (column.isPrimaryKey() == pkOnly)) {
                /*
                 * if either the source or consolidated column is a spatial type,
                 * then we will call makeDownloadSpatialPhrase, otherwise we will
                 * just quoteIfNeeded the columns names and use them as is.
                 */
                if (column.getType().getType().isSpatial() ||
                    (remoteTable.findColumn(theseMappings[i].getRemoteColumn(), true)
                                .getType().getType().isSpatial())) {
                    columns.add(makeDownloadSpatialPhrase(aliasPrefix,
                                                          quoteIfNeeded(column)));
                } else {
                    columns.add(makeSQLKeywordPair(aliasPrefix,
                                                   quoteIfNeeded(column)));
                }
            }
        }
        return columns;
    }

    /**
     * Makes the fetched value for a single mapped column.
     *
     * @param consTable The consolidated DTable
     * @param remoteTable The remote DTable
     * @param theseMappings a ColumnMapping we're interested in
     * @param withAlias true to prefix the column with the alias.
     */
    SQLKeywordPair makeFetchValue(final DTable consTable,
                                  final DTable remoteTable,
                                  final ColumnMapping theseMappings,
                                  final boolean withAlias)
    {
        final String qual = withAlias ? getAlias() + "." : "";
        // Both the consolidated column and the remote column must exist, since their types are
        // read without a null check.
        final DColumn consCol = consTable.findColumn(theseMappings.getConsolidatedColumn(), true);

        // check whether this column is a spatial column or not
        // by looking at the datatype in the consolidated and/or remote table,
        // and call makeDownloadSpatialPhrase if so.
        if (consCol.getType().getType().isSpatial() ||
            (remoteTable.findColumn(theseMappings.getRemoteColumn(), true)
                        .getType().getType().isSpatial())) {
            return makeDownloadSpatialPhrase(qual, quoteIfNeeded(consCol));
        } else {
            return makeSQLKeywordPair(qual, quoteIfNeeded(consCol));
        }
    }

    /**
     * The alias used to qualify columns; empty by default.
     */
    String getAlias()
    {
        return "";
    }

    /**
     * Whether columns have to be qualified with the alias; false by default.
     */
    boolean useAliases(final ColumnMapping[] cm, final DSchema cs)
    {
        return false;
    }

    /**
     * Default version; may be overridden for a specific rdbms type.
     */
    SQLKeywordPair makeDownloadSpatialPhrase(final String aliasPrefix,
                                             final String colName)
    {
        return new SQLKeywordPair(aliasPrefix, colName);
    }

    /**
     * Not supported by default; may be overridden for a specific rdbms type.
     */
    String removeDownloadSpatialPhrase(final Object colName)
    {
        throwException("Internal Error: removeDownloadSpatialPhrase not supported for this RDBMS type.");
        return colName.toString();
    }

    /**
     * Default version; may be overridden for a specific rdbms type.
     *
     * Returns the consolidated column name (as string)
     */
    String getSpatialValue(final ColumnMapping cm)
    {
        return cm.getConsolidatedColumn().getName();
    }

    /**
     * Return whether a given ColumnMapping contains a reference to a spatial
     * type column or not.
     *
     *
     * @param localTable The DTable to find the RemoteColumn in.
     * @param theseMappings The ColumnMapping to check the type of.
     *
     * @return true if the remote column is of spatialtype, false otherwise
     */
    boolean findSpatialType(final DTable localTable,
                            final ColumnMapping theseMappings)
    {
        // a ValueMapping has no corresponding remote column
        if (theseMappings instanceof ValueMapping) {
            return false;
        }
        else {
            final DColumn remoteColumn =
            localTable.findColumn(theseMappings.getRemoteColumn(), true);
            if (remoteColumn == null) {
                return false;
            } else {
                return remoteColumn.getType().getType().isSpatial();
            }
        }
    }

    /**
     * Iterates through all of the enabled mappings and returns them
     * packaged in a Map, where each consolidated column (key) maps to its
     * remote column (value).
     */
    Map<DColumn, DColumn> getColumnMap(final TableMappingWrapper mappings,
                            final DSchema consSchema,
                            final DSchema remoteSchema,
                            final String columnType)
    {
        ColumnMapping[] theseMappings = null;
        if (columnType.equalsIgnoreCase("DOWNLOAD")) {
            theseMappings = mappings.getDownloadMappings();
        } else if (columnType.equalsIgnoreCase("UPLOAD")) {
            theseMappings = mappings.getUploadMappings();
        } else if (columnType.equalsIgnoreCase("BOTH")) {
            theseMappings = mappings.getMappings();
        } else {
            throwException("Unsupported mapping direction.");
        }

        // A LinkedHashMap keeps mapping order; if two mappings use the same consolidated column,
        // the later one's remote column replaces the earlier.
        final Map columnMap = new LinkedHashMap();
        for(int i = 0; i < theseMappings.length; i++) {
            if (theseMappings[i].isEnabled()) {
                final DTable remoteTable = remoteSchema.findTable(mappings.getRemoteTable());
                final DColumn reMappedColumn = remoteTable.findColumn(theseMappings[i].getRemoteColumn(), true);
                final DTable mappedConsTable = consSchema.findTable(mappings.getConsolidatedTable());
                final DColumn mappedColumn = mappedConsTable.findColumn(theseMappings[i].getConsolidatedColumn(), true);
                columnMap.put(mappedColumn, reMappedColumn);
            }
        }
        return columnMap;
    }

    /**
     * Used to make a list of the mapped columns based on the restriction
     * passed in.
     *
     * This version is the same as getColumns except it returns DColumns, not
     * Strings.
     *
     * @param tmw The TableMapping to check.
     * @param table the DTable to use [Remote or Consolidate].
     * @param type the column restriction: "PRIMARY_KEY", "NON_PRIMARY_KEY"
     *             or "ALL".
     * @param direction the Direction of the mapping to look at.
     * @param boutique which database the table belongs to: "CONSOLIDATED"
     *                 or "REMOTE".
     * @return a List of all of the DColumns in a static List
     */
    List<DColumn> getDColumns(final TableMappingWrapper tmw,
                   final DTable table,
                   final String type,
                   final String direction,
                   final String boutique)
    {
        final List<DColumn> allCols = new ArrayList();
        ColumnMapping[] theseMappings = null;
        boolean wantConsolidatedTable = false;
        boolean pkOnly = false;
        boolean wantAll = false;
        // A null table gives an empty list before the arguments are checked.
        if (table == null) {
            return allCols;
        }

        /*
         * Which columns to return: primary key, non-primary key or all.
         */
        if (type.equalsIgnoreCase("PRIMARY_KEY")) {
            pkOnly = true;
        } else if (type.equalsIgnoreCase("NON_PRIMARY_KEY")) {
        } else if (type.equalsIgnoreCase("ALL")) {
            wantAll = true;
        } else {
            throwException("Unsupported column type restriction.");
        }

        if (boutique.equalsIgnoreCase("CONSOLIDATED")) {
            wantConsolidatedTable = true;
        } else if (boutique.equalsIgnoreCase("REMOTE")) {
        } else {
            throwException("Unsupported database");
        }

        if (direction.equalsIgnoreCase("DOWNLOAD")) {
            theseMappings = tmw.getDownloadMappings();
        } else if (direction.equalsIgnoreCase("UPLOAD")) {
            theseMappings = tmw.getUploadMappings();
        } else if (direction.equalsIgnoreCase("BOTH")) {
            theseMappings = tmw.getMappings();
        } else {
            throwException("Unsupported mapping direction.");
        }

        /*
         * Make sure the columns are in the correct order (the same as the
         * remote database).
         */
        if (!wantConsolidatedTable) {
            // Sorting happens in place on the array returned by the wrapper, so the mapping order
            // seen by later callers of that array also changes.
            Arrays.sort(theseMappings, new Comparator () {
                public int compare(final Object o1, final Object o2) {
                    final ColumnMapping cM1 = ((ColumnMapping)o1);
                    final ColumnMapping cM2 = ((ColumnMapping)o2);
                    final DColumn c1 = table.findColumn(cM1.getRemoteColumn(), true);
                    final DColumn c2 = table.findColumn(cM2.getRemoteColumn(), true);
                    // Same comparison as in getColumns: a missing first column counts as
                    // ADDED_DCOL_ORDINAL (-2), a missing second one as -1, present columns by
                    // ordinal.
                    final Integer o1Ord = (c1 != null) ? c1.getOrdinal() : ADDED_DCOL_ORDINAL;
                    return o1Ord.compareTo((c2 != null) ? c2.getOrdinal() : -1);
                }
            });
        }

        // If PK's are excluded or included we have to remove based on whether
        // its a PK or not.
        for( int i = 0; i < theseMappings.length; i++) {
            DColumnReference columnReference = null;
            if (!theseMappings[i].isEnabled()) {
                continue;
            }
            if (wantConsolidatedTable) {
                columnReference = theseMappings[i].getConsolidatedColumn();
            }
            else {
                columnReference = theseMappings[i].getRemoteColumn();
            }
            final DColumn column = table.findColumn(columnReference, true);
            if (((wantAll) && (column != null)) ||
                (column != null && (column.isPrimaryKey() == pkOnly))) {
                allCols.add(column);
            }
        }
        return allCols;
    }

    /**
     * Creates a static data structure that contains a list of all of the upload
     * mappings including those of the value type.
     *
     * @param tmw the TableMapping to check.
     */
    ColumnMapping[] getAllUploadMappings(final TableMappingWrapper tmw)
    {
        final ColumnMapping uploadMappings[] = tmw.getUploadMappings();
        final ValueMapping valueMappings[] = tmw.getValueMappings();
        final ColumnMapping[] allMappings =
            new ColumnMapping[uploadMappings.length + valueMappings.length];
        int i;

        for (i = 0; i < uploadMappings.length; i++) {
            allMappings[i] = uploadMappings[i];
        }

        // i continues from uploadMappings.length, so value mappings fill the slots after the
        // upload mappings; with 3 upload and 2 value mappings they land at indexes 3 and 4.
        for (int j = 0; j < valueMappings.length; i++, j++) {
            allMappings[i] = valueMappings[j];
        }
        return allMappings;
    }

    /**
     * Based on one of the mappings passed in, return either the remote or
     * consolidated DColumn
     *
     * @param mapping The mapping to use as the basis.
     * @param table the DTable to use [Remote or Consolidate]
     * @param consolidated true if you want the consolidated column, false if
     *                     you want the remote column.
     * @return the mapped DColumn.
     */
    DColumn getDColumn(final ColumnMapping mapping,
                       final DTable table,
                       final boolean consolidated)
    {
        final DColumnReference columnReference;
        if (consolidated) {
            columnReference = mapping.getConsolidatedColumn();
        }
        else {
            columnReference = mapping.getRemoteColumn();
        }
        return table.findColumn(columnReference, true);
    }

    /**
     * Given a table returns a Set of the primary keys as DColumnReferences.  Set
     * chosen so that duplicates do not appear in a Table but if multiple tables
     * are ultimately used it can be added to a Set and have the end result be
     * unique.
     *
     * @param consTable the table to check.
     * @return a static Set of all of the primary keys.
     */
    Set<DColumnReference> getPKColumnReferences(final DTable consTable)
    {
        final Set<DColumnReference> pks = new HashSet<DColumnReference>();
        final DColumn[] pkColumns = consTable.getPrimaryKeyColumns();
        for (final DColumn pkColumn : pkColumns) {
            pks.add(pkColumn.asColumnReference());
        }
        return pks;
    }

    /**
     * Returns the code wrapped as a real column or the code for a emulated
     * value based on whether or not it is a ValueMapping.  For quick
     * references the 'r' remote table is always assumed.
     */
    String getRemoteValue(final ColumnMapping mapping)
    {
        final String internalStr;
        if (mapping instanceof ValueMapping) {
            internalStr = ((ValueMapping)mapping).getExpression();
        }
        else {
            internalStr = makeMLColumn(mapping.getRemoteColumn().getName());
        }
        return internalStr;
    }

    /**
     * Takes the input and turns it into ML representation of a column.
     */
    String makeMLColumn(final String colName) {
        final StringBuilder returnString = new StringBuilder();
        returnString.append("{ml r.");
        returnString.append(quoteIfNeeded(colName));
        returnString.append("}");

        return returnString.toString();
    }

    /**
     * Creates the representation used to access the spatial column.  The data
     * flag determines if it is referencing {ml r.col:data} or {ml r.col:srid}
     */
    String makeMLSpatialColumn(final ColumnMapping mapping,
                               final boolean data)
    {
        final String cCol = mapping.getConsolidatedColumn().getName();
        final StringBuilder returnString = new StringBuilder();
        returnString.append("{ml r.");
        returnString.append(quoteIfNeeded(cCol));
        // data chooses the ":data" suffix, otherwise ":srid"; column pos gives "{ml
        // r."pos":data}".
        if (data) {
            returnString.append(":data");
        }
        else {
            returnString.append(":srid");
        }
        returnString.append("}");

        return returnString.toString();
    }

    /**
     * Creates the name of the spatial variable.  The data flag determines
     * if it is d_col or s_col (spaces replaced by underscores).
     */
    String makeMLSpatialVariable(final ColumnMapping mapping,
                                 final boolean data)
    {
        final String cCol = mapping.getConsolidatedColumn().getName();
        final StringBuilder returnString = new StringBuilder();
        // The prefix is "d_" for data and "s_" for SRID; column "my col" gives "d_my_col".
        if (data) {
            returnString.append("d_");
        }
        else {
            returnString.append("s_");
        }
        returnString.append(replaceSpaces(cCol));
        return returnString.toString();
    }

    String replaceSpaces(final String name) {
        return name.replace(' ', '_');
    }

    /**
     * A hook for overriding to be able to create an alternative
     * MessageBuilder implementation.
     */
    MessageBuilder makeMessageBuilder()
    {
        return MessageBuilder.getInstance();
    }

    /**
     * A hook for overriding to be able to create an alternative
     * MessageBuilder implementation.
     */
    MessageBuilder makeMessageBuilder(final String format,
        final Object... args)
    {
        return MessageBuilder.getInstance(format, args);
    }

    /**
     * Makes the download delete index name by substituting the table name
     * into the pattern from the settings.
     *
     * @param ssw the settings wrapper
     * @param tableName the current table
     */
    String makeDeleteIndexName(final SyncSettingsWrapper ssw,
                                          final String tableName) {
        // Every "[table]" in the pattern is replaced, so "[table]_del" with orders gives
        // "orders_del".
        return
          ssw.getDownloadDeleteIndexPattern()
                           .replace(getTableNamePlaceholder(), tableName);
    }

    /**
     * Makes the timestamp shadow table index name by substituting the table
     * name into the pattern from the settings.
     *
     * @param ssw the current Sync Settings Wrapper
     * @param tableName the current table
     */
    String makeTimestampIndexName(final SyncSettingsWrapper ssw,
                                           final String tableName)
    {
        return
          ssw.getDownloadTimestampShadowTableIndexPattern()
                           .replace(getTableNamePlaceholder(), tableName);
    }

    /**
     * Makes the download index name by substituting the table name into
     * the pattern from the settings.
     *
     * @param ssw the settings wrapper
     * @param tableName the current table
     */
    String makeIndexName(final SyncSettingsWrapper ssw,
                                     final String tableName) {
        return ssw.getDownloadIndexPattern()
                             .replace(getTableNamePlaceholder(), tableName);
    }

    /**
     * Makes the delete tracking table name by substituting the table name
     * into the pattern from the settings.
     *
     * @param ssw the current Sync Settings Wrapper
     * @param tableName the current table
     */
    String makeDelShadowTableName(final SyncSettingsWrapper ssw,
                                               final String tableName)
    {
        return
          ssw.getDeleteTrackingTablePattern()
                           .replace(getTableNamePlaceholder(), tableName);
    }

    String getTableNamePlaceholder() {
        return "[table]";
    }

    /**
     * Takes the columns we're interested in and makes a string out of them,
     * separated by the given separator.
     *
     * @param separator How to break up values of the list.
     * @param colList A list (static or Vector or LinkedList, etc)
     * @return a string representing the columns, separated by separator.
     */
    String makeList(final String separator, final Object colList)
    {
        final List theList = convertToList(colList);
        final int ss = theList.size();
        // An empty list gives "" with no separator; otherwise the separator goes only between
        // elements, so [a, b, c] with ", " gives "a, b, c".
        if (ss == 0) {
            return "";
        }
        final StringBuffer list = new StringBuffer();
        list.append(theList.get(0));
        for(int i = 1; i < ss; i++) {
            list.append(separator);
            list.append(theList.get(i));
        }
        return list.toString();
    }

    Map makeMap() {
        return new HashMap();
    }

    Map makeMap(final Object[] elements) {
        final Map map = new HashMap();
        // Elements are read as key, value pairs; an odd trailing element is ignored and a repeated
        // key keeps the last value, so {a,1,b,2,c} gives {a=1, b=2}.
        for (int i = 0; i + 1 < elements.length; i += 2) {
            map.put(elements[i], elements[i+1]);
        }
        return map;
    }

    /**
     * Takes the columns we're interested in and makes a string out of them,
     * quoting each one, separated by the given separator.
     *
     * @param separator How to break up values of the list.
     * @param colList A list (static or Vector or LinkedList, etc)
     * @return a string representing the quoted columns, separated by separator.
     */
    String makeQuotedList(final String separator, final Object colList)
    {
        final List theList = convertToList(colList);
        final int ss = theList.size();
        // Like makeList, but every element passes through quoteIfNeeded, so each one must be a
        // type quoteIfNeeded accepts or an exception is thrown.
        if (ss == 0) {
            return "";
        }
        final StringBuffer list = new StringBuffer();
        list.append(quoteIfNeeded(theList.get(0)));
        for(int i = 1; i < ss; i++) {
            list.append(separator);
            list.append(quoteIfNeeded(theList.get(i)));
        }
        return list.toString();
    }

    /**
     * Make the join clause atop the consolidated table for a
     * shadow table.
     *
     * @param consTable                 Table that is being shadowed.
     * @param tableName                 Shadow Table in question
     * @param hasPrimaryKey             true to qualify the consolidated
     *                                  columns with the alias instead of
     *                                  the table name
     * @return                          table to use and how to join it.
     */
    String makeShadowJoinClause(final DTable consTable,
                                final DTableReference tableName,
                                final boolean hasPrimaryKey)
    {
        final StringBuffer joinClause = new StringBuffer();

        joinClause.append("\nINNER JOIN ");
        joinClause.append(quoteIfNeeded(tableName));
        joinClause.append(" ON ");

        // The consolidated table needs at least one primary key column; with none, pkColumns[0]
        // throws ArrayIndexOutOfBoundsException.
        final DColumn[] pkColumns = consTable.getPrimaryKeyColumns();
        makeShadowJoinClauseHelper(consTable, tableName, joinClause,
                                   pkColumns[0], hasPrimaryKey);
        // Each further key column is joined with AND, so keys (a, b) give "x.a = s.a AND x.b =
        // s.b".
        for (int i = 1; i < pkColumns.length; i++) {
            joinClause.append(" AND ");
            makeShadowJoinClauseHelper(consTable, tableName, joinClause,
                                       pkColumns[i], hasPrimaryKey);
        }
        return joinClause.toString();
    }

    private void makeShadowJoinClauseHelper(final DTable consTable,
                                            final DTableReference tableName,
                                            final StringBuffer joinClause,
                                            final DColumn pKColumn,
                                            final boolean hasPrimaryKey)
    {
        // With hasPrimaryKey the consolidated side is qualified by getAlias(), which is "" by
        // default and would leave a bare ".column".
        if (hasPrimaryKey) {
            joinClause.append(getAlias());
        } else {
            joinClause.append(quoteIfNeeded(consTable));
        }
        joinClause.append(".");
        joinClause.append(quoteIfNeeded(pKColumn));
        joinClause.append(" = ");
        joinClause.append(quoteIfNeeded(tableName));
        joinClause.append(".");
        joinClause.append(quoteIfNeeded(pKColumn));
    }

    SQLKeyword makeSQLKeyword(final String columnName) {
        return new SQLKeyword(columnName);
    }

    /**
     * Create a table name only to be used as a table reference (isn't
     * actually present in the database).
     */
    DTableName makeTableReference(final String catalog,
                               final String ownerName,
                               final String tableName)
    {
        return new DTableReference(catalog, ownerName, tableName);
    }

    /**
     * Take a string that is a 'format' type format like
     * "tr_[table]_ins" and returns the string
     * "tr_table1_ins" if "table1" is the string (there is a valid table
     * to be handled that already exists) passed in.
     *
     * @param replaceString a format string
     * @param tableName the name of a given table in the model
     * @return the string with the [table] replaced with the actual table name.
     */
    String makeTriggerName(final String replaceString,
                                              final String tableName) {
        return replaceString.replace(getTableNamePlaceholder(), tableName);
    }

    DataCommon.TriggerDefinition
    makeTriggerDefinition(final DTrigger dtrig,
                          final DTable table,
                          final short event)
    {
        return makeTriggerDefinition(dtrig.getName(),
                                     event,
                                     dtrig.getTime(),
                                     table,
                                     -1,
                                     "-- Existing Trigger:",
                                     false);
    }

    DataCommon.TriggerDefinition
    makeTriggerDefinition(final String name,
                          final short event,
                          final short time,
                          final DTable table,
                          final int order,
                          final String alttext,
                          final boolean isExternal)
    {
        // The order argument is not passed on; every definition is built with order -1.
        return new DataCommon.TriggerDefinition(name,
                                       event,
                                       time,
                                       table,
                                       -1,
                                       alttext,
                                       isExternal);
    }

    DataCommon.TriggerDefinition
    makeTriggerDefinitionT(final String name,
                           final String event,
                           final String time,
                           final DTable table,
                           final int order,
                           final String alttext)
    {
        return makeTriggerDefinition(name,
                                     TriggerMetaData.parseEvent(event),
                                     TriggerMetaData.parseTime(time),
                                     table,
                                     order,
                                     alttext,
                                     true);
    }

/*
 * Merging existing triggers is not supported by default; only a warning
 * is logged.
 *
 * @param consTable The table to look at in the consolidated database.
 * @param tableMapping The mapping of the table.
 */
    void mergeTriggers(final DTable consTable,
                                     final TableMappingWrapper tableMapping)
    {
        logger.warning("Merge Exisiting Triggers not yet supported for this type of consolidated database");
        return;
    }

    /**
     * Looks at all of the tables and figures out what the unique constraints
     * are for a given table.  Note a List of Lists is returned because we
     * have to do it this way to handle composite keys -- i.e. a key that
     * uses more than one column to be unique.
     *
     * Foreign keys that reference exactly the primary key are skipped.
     *
     *
     * @param theTable The full DColumn representation of the primary table.
     * @param consSchema The consolidated schema used to figure out which
     *                   columns are referenced by another table.
     * @return a List of the referenced column name lists, without duplicates.
     */
    List<List<String>> makeUniqueConstraints(final DTable theTable,
                                        final DSchema consSchema)
    {
        // A Set of Lists removes duplicates by list equality, so two foreign keys naming the same
        // columns in the same order yield one entry; the same names in another order stay as two
        // entries.
        final Set<List<String>> keyRelations = new HashSet<List<String>>();
        final DColumn[] columns = theTable.getPrimaryKeyColumns();
        final DTable[] tables = consSchema.getTables();
        for (final DTable table : tables) {
            final DForeignKey[] fKeys = table.getForeignKeys();
            for (final DForeignKey fKey : fKeys) {
                final DTableReference fKeyRef = new DTableReference(fKey.getPKTableCatalog(),
                                                                        fKey.getPKTableSchema(),
                                                                        fKey.getPKTableName());
                if (fKeyRef.matchesName(theTable, true)) {
                    final List<String> pkColumnNames = Arrays.asList(fKey.getPKColumnNames());

                    // A different column count can never equal the primary key, so the list is
                    // kept without comparing names.
                    if (pkColumnNames.size() != columns.length) {
                        // Definitely a non-matching relationship.
                        keyRelations.add(pkColumnNames);
                        continue;
                    }

                    // Do we have all the primary key names listed?
                    int fail;
                    // Walks the primary key columns from the last index down; fail ends below zero
                    // only if every primary key name appears in the foreign key's referenced
                    // column list. Since the sizes are equal here, that means the same set of
                    // names.
                    for (fail = pkColumnNames.size() - 1; fail >= 0; fail--) {
                        if (pkColumnNames.contains(columns[fail].getName())) {
                            continue;
                        }
                        break;
                    }
                    if (fail < 0) {
                        // matches the PKs, all is good.
                        continue;
                    }
                    keyRelations.add(pkColumnNames);
                }
            }
        }

        // Stick it in a static list and return it.
        return new ArrayList<List<String>>(keyRelations);
    }

    /**
     * Not implemented by default.
     */
    String makeUpdateSetClause(final List<String> updateColsList,
                               final List<Object> setClause,
                               final String oldOrNew)
    {
        throw new RuntimeException("Method not implemented: makeUpdateSetClause");
    }
    /**
     * Given a list of columns that will go into a IF UPDATE(c1, c2, ...)
     * clause, figure out if two triggers are different and if there is any
     * point in even bothering.
     *
     * @param aDef a accumulative TriggerDefinition, the one that is being
     *             accumulated to.
     * @param accum the defintion to append.
     * @return false if they are the same definition, if aDef has no columns,
     *         or if accum had none (it then takes aDef's columns); otherwise
     *         whether the column sets differ.
     */
    boolean needIfUpdate(final DataCommon.TriggerDefinition aDef,
                         final DataCommon.TriggerDefinition accum)
    {
        // The same object counts as the same definition without comparing columns.
        if (aDef == accum) {
            return false;
        }

        final Collection aDefCols = aDef.getColumns();
        final Collection accumCols = accum.getColumns();
        if (aDefCols == null) {
            return false;
        }
        // When the accumulated definition has no columns yet, it takes over aDef's collection
        // object itself, so later changes to one are seen through the other.
        if (accumCols == null) {
            accum.setColumns(aDefCols);
            return false;
        }
        // Compared as sets in both directions, so order and duplicates do not matter: [a, b] and
        // [b, a, a] count as equal.
        if (aDefCols.containsAll(accumCols) &&
            accumCols.containsAll(aDefCols)) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Quick and dirty list generator that removes a found matching column
     * from a static list.
     *
     * @param colArray The array of columns to remove from (i.e. not a list).
     * @param remName The column to remove from the aforementioned list..
     * @param noCaseMatch passed on to matchesName when comparing names.
     * @return a static list of columns.
     */
    List<DColumnName> removeColumnFromList(final DColumnName[] colArray,
                                          final DColumnName remName,
                                          final boolean noCaseMatch)
    {
        final List<DColumnName> returnMe =
            new ArrayList<DColumnName>(colArray.length);

        for (int i = 0; i < colArray.length; i++) {
            // Every element matching remName is removed, not only the first; the order of the
            // others is kept.
            if (!remName.matchesName(colArray[i], noCaseMatch)) {
                returnMe.add(colArray[i]);
            }
        }
        return returnMe;
    }

    /**
     * Repeats a string n times.
     */
    String repeat(final String elem, final int count) {
        // count must not be negative, or the StringBuffer constructor throws.
        final StringBuffer buffer = new StringBuffer(elem.length() * count);
        for (int i = 0; i < count; i++) {
            buffer.append(elem);
        }
        return buffer.toString();
    }

    /**
     * Returns the size a reference to either a list or array.
     */
    int size(final Object listref) {
        int length;
        if (listref instanceof List) {
            length = ((List)listref).size();
        }
        else if (listref instanceof Object[]) {
            length = ((Object[])listref).length;
        }
        else {
            throwUnknownObjectException(listref);
            length = 0;         // Note: never get here
        }
        return length;
    }

    /**
     * Throw an exception if the object can't be identified (i.e. should never
     * get to here, but sometimes does.
     */
    void throwUnknownObjectException(final Object o) {
        // o must not be null, since its class and text go into the message.
        throwException("Unknown object type '" + o.getClass().toString() +
                       "' for object " + o.toString());
    }

    /**
     * Throw an exception if there is some other reason.  Logs the message
     * as SEVERE.
     */
    void throwException(final String s) {
        // Always throws after logging, so callers never get control back after this call.
        logger.severe(s);
        throw new RuntimeException(s);
    }

    /**
     * Filter that includes only the tables that take part in some table
     * mapping.
     */
    private static class MappedTableFilter implements DTableFilter
    {
        private HashSet<String> _map;

        public MappedTableFilter(final TableMappingWrapper[] tm)
        {
            _map = new HashSet();

            for (final TableMappingWrapper mapping : tm) {
                final DTableReference[] table = mapping.getConsolidatedTables();
                for (final DTableReference element : table) {
                    // Only bare table names are kept, so tables with the same name under different
                    // owners or catalogs are all included.
                    _map.add(element.getTableName());
                }
            }
        }

        public boolean includeTable(final DTable table,
                                    final DSchema schema)
        {
            return _map.contains(table.getTableName());
        }
    }
}
