package welredex.ml.system;

import welredex.ml.design.common.CLUtils;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.ProcedureFilter;
import welredex.ml.design.jdbc.ProcedureMetaData;
import welredex.ml.design.jdbc.SchemaLoader;
import welredex.ml.design.jdbc.TableFilter;
import welredex.ml.design.jdbc.TableMetaData;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaMarshaller;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.FactoryLoader;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/** This class contains various utility functions for
 * parsing versions, loading ml schemas and the like.
 */
public class Utils implements PackageLogger {

    /**
     * Matches the start of every line, unless the line opens with whitespace followed by "--".
     * Lines already indented and commented are left alone, and lines that start with "--" at
     * column 0 still get another "-- " prefix.
     */
    static Pattern _sqlLine = Pattern.compile("^(?!\\s+--)", Pattern.MULTILINE);

    /** converts an sql text into a version that is commented out.
     * All lines are commented out except if the comment text is already there.
     */
    public static String commentSql(String sql) {
        // Inserts "-- " at every line start the pattern accepts, so "select 1\n  -- x" becomes
        // "-- select 1\n  -- x".
        return _sqlLine.matcher(sql).replaceAll("-- ");
    }

    /** filters for the "ml_xxx" prefix.
     * is a singleton pattern class. use getInstance() to get an <code>MLULNameFilter</code>
     * object
     * @see welredex.ml.design.jdbc.SchemaLoader#setTableFilter(TableFilter)
     * @see welredex.ml.design.jdbc.SchemaLoader#setProcedureFilter(ProcedureFilter)
     */
    public static class MLULNameFilter implements TableFilter, ProcedureFilter {
        private MLULNameFilter() {
            // SECONDARY strength ignores case but still tells accented letters apart. With it,
            // "ML_" and "Ml_" compare equal to "ml_".
            _caseInsensitive.setStrength(java.text.Collator.SECONDARY);
        }

        public static MLULNameFilter getInstance() {
            return _instance;
        }

        /** checks the prefix for the "ml_xxx".
         * @param s the input string
         */
        public boolean includePrefix(String s) {
            // This compares the whole string with "ml_", not just its start, so callers must pass
            // exactly the first three characters.
            if (_caseInsensitive.compare("ml_", s) == 0) {
                // now the rest is taken care of
                // via the prefix pattern passed to SchemaLoader
                return true;
            }
            return false;
        }

        public boolean includeProcedure(ProcedureMetaData pmd) {
            String procName = pmd.getProcedure();
            int prefixCharLen = 3;
            // Names shorter than the prefix are excluded instead of letting substring throw.
            if (procName.length() < prefixCharLen) return false;
            return includePrefix(procName.substring(0, prefixCharLen));
        }

        public boolean includeTable(TableMetaData tmd) {
            String tableName = tmd.getTable();
            int prefixCharLen = 3;
            if (tableName.length() < prefixCharLen) return false;
            return includePrefix(tableName.substring(0, prefixCharLen));
        }

        private Collator _caseInsensitive = Collator.getInstance();
        private static final MLULNameFilter _instance = new MLULNameFilter();
    }

    /**
     * Maps a database product name to a short abbreviation. Unknown names fall back to "asa" after
     * a warning.
     */
    protected static String getAbbrev(String s) {
        DBEngine e = DBEngine.find(s);
        if (e != null) {
            return e.getAbbrev();
        }
        // give ugly default
        logger.warning("can't find filename abbreviation for " + s);
        return "asa";
    }

    /**
     * Reads a <code>DSchema</code> from a live connection.
     * This calls <code>loadSchema(java.sql.Connection, java.lang.String, welredex.ml.design.jdbc.SchemaLoader.Callback)</code>
     * with a null callback.
     *
     * @param conn represents a JDBC connection to read the schema from.
     * @param ownerPattern indicates which owner of database objects to load
     * @return a filtered DSchema containing only tables required for ML usage.
     * @throws SQLException if an error occurs.
     * @see welredex.ml.design.jdbc.SchemaLoader
     * @see #loadSchema(java.sql.Connection, java.lang.String, welredex.ml.design.jdbc.SchemaLoader.Callback) 
     * 
     */
    public static DSchema loadSchema(Connection conn, String ownerPattern) throws SQLException {
        return loadSchema(conn, ownerPattern, null);
    }

    /**
     * Reads a <code>DSchema</code> from a live connection.
     * 
     * @param conn represents a JDBC connection to read the schema from.
     * @param ownerPattern indicates which owner of database objects to load
     * @param callback contains a callback object or null.
     * @return a filtered DSchema containing only tables required for ML usage.
     * @throws SQLException if an error occurs.
     * @see welredex.ml.design.jdbc.SchemaLoader
     */
    public static DSchema loadSchema(Connection conn, String ownerPattern, SchemaLoader.Callback callback) throws SQLException {
        // The factory is chosen from the connection, so the schema objects match the live database
        // kind.
        Factory factory = FactoryLoader.load(conn);

        String escape = conn.getMetaData().getSearchStringEscape();
        String prod = conn.getMetaData().getDatabaseProductName();
        // An unknown product is looked up as the generic kind, which has no engine.
        DBEngine e = DBEngine.find(DatabaseKind.kindOf(prod, DatabaseKind.GENERIC));
        if (e == null)
            throw new SQLException("No system setup is known for the database " + prod);
        DatabaseKind kind = DatabaseKind.kindOf(prod);
        // The escape keeps the "_" after the ML prefix from acting as a single-character wildcard.
        // The three "_" that follow each match exactly one character, and "%" matches the rest.
        // The escape is the driver's search escape, so an empty escape string would leave the
        // underscore as a wildcard.
        String tablePattern = e.getML() + escape + "___%";
        String procPattern = e.getML() + escape + "___%";
        // Columns are not read, so the schema holds table and procedure names, triggers and so on,
        // but no column details.
        boolean readColumns = false;
        SchemaLoader loader = new SchemaLoader(factory, readColumns);


        loader.setCallback(callback);
        loader.setCatalogName(null);
        loader.setOwnerPattern(ownerPattern);
        loader.setTablePattern(tablePattern);
        loader.setProcedurePattern(procPattern);
        // The name pattern narrows what the driver returns. The filter then rechecks the prefix
        // case-insensitively on the client side.
        loader.setTableFilter(MLULNameFilter.getInstance());
        loader.setProcedureFilter(MLULNameFilter.getInstance());
        loader.setTableTypes(null);
        loader.setReadTriggers(true);
        loader.setReadFKeys(false);

        // The MySQL JDBC driver breaks the metadata query we use for PColumns
        // when the catalog name is passed in along with an owner pattern,
        // hence we set the pattern to null, and then discover the catalog name using another query.
        // The catalog name is used where the owner would be in reflection code.
        if (kind == DatabaseKind.MYS) {
            loader.setReadPColumns(false); // MySQL doesn't work with the pcolumn meta data query
            // For MySQL the owner pattern is dropped, and the current database name from SELECT
            // DATABASE() becomes the catalog instead. If the query returns no row, the catalog
            // stays null. The statement and result set are not closed here.
            loader.setOwnerPattern(null);
            ResultSet rs = conn.createStatement().executeQuery("SELECT DATABASE()");
            if (rs.next()) {
                loader.setCatalogName(rs.getString(1));
            }
        }


        return loader.readSchemaFromJDBC("mlSchema", conn);
    }

    /**
     * Loads an XML serialized schema from an input stream.
     * This calls <code>loadSchema(java.io.InputStream, welredex.ml.design.schema.Factory)</code>
     * with a special generic factory.
     *
     * @param is is an input stream containing an XML schema
     * @return the <code>DSchema</code> from the XML file
     * @throws XMLStreamException if an error occurs
     */
    public static DSchema loadSchema(java.io.InputStream is) throws XMLStreamException {
        return loadSchema(is, FactoryLoader.load(DatabaseKind.GENERIC));
    }

    /**
     * Loads an XML serialized schema from an input stream.
     * A suitable <code>Factory</code> for loading stub schemas
     * and for database patching can be loaded using <code>welredex.ml.design.schema.FactoryLoader.load(DatabaseKind)</code>
     * with the generic <code>DatabaseKind</code>.
     * @param is is an input stream containing an XML schema
     * @param factory contains a <code>Factory</code> to use in loading the schema.
     * @return the <code>DSchema</code> from the XML file.
     * @throws XMLStreamException if an IO error occurs.  
     * @see welredex.ml.design.jdbc.SchemaLoader
     * @see welredex.ml.design.schema.FactoryLoader
     */
    public static DSchema loadSchema(java.io.InputStream is, Factory factory) throws XMLStreamException {
        // The thread's context class loader is swapped so that XMLInputFactory.newInstance
        // resolves its implementation through CLUtils' loader. The finally block restores the
        // saved loader even if parsing throws.
        ClassLoader saved = CLUtils.swap();
        try {
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            // external entities are not resolved when reading schemas
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(is);
            XMLReader xmlReader = new XMLReader(reader);
            DSchemaMarshaller marshaller = new DSchemaMarshaller(factory);
            return (DSchema) marshaller.fromXML(xmlReader);
        } finally {
            CLUtils.swap(saved);
        }
    }

    public static MLVersion versionFromFilename(String filename, String prefix) {
        return versionFromFilename(filename, prefix, null);
    }

    /** calculates the version of an ml install filename.
     * the filenames look like "ml9031.sql".
     * In principle the format is
     *  &lt;prefix&gt;&lt;major&gt;&lt;minor&gt;&lt;rev&gt;&lt;suffix&gt;
     */
    public static MLVersion versionFromFilename(String filename, String prefix, Object[] suffixArray) {
        int begIndex = 0;
        int endIndex = filename.length();
        int ubnd = 0;
        if (prefix != null) {
            if (filename.startsWith(prefix)) {
                ubnd = prefix.length();
            }
        }

        // The scan starts after the prefix only when the filename actually begins with it.
        // Otherwise it starts at index 0.
        for (; ubnd < filename.length(); ++ubnd) {
            if (filename.charAt(ubnd) <= '9' && filename.charAt(ubnd) >= '0') {
                begIndex = ubnd;
                break;
            }
        }

        for (; ubnd < filename.length(); ++ubnd) {
            if (!(filename.charAt(ubnd) <= '9' && filename.charAt(ubnd) >= '0')) {
                endIndex = ubnd;
                break;
            }
        }

        String ver1 = filename.substring(begIndex, endIndex);
        if (suffixArray != null && suffixArray.length >= 1) {
            suffixArray[0] = ver1;
        }
        VersionFromString mlVersion = new VersionFromString(ver1);

        // An optional second number follows only when the character right after the first digit
        // run is 'd' and a digit comes after that, e.g. "...9031d12".
        int nextChar = endIndex + 1;
        VersionFromString consolidatedVersion = null;
        // Since the minor version are optional, check that we have an number after that
        if ((filename.length() > nextChar)
                && (filename.charAt(endIndex) == 'd')
                && (filename.charAt(nextChar) <= '9' && filename.charAt(nextChar) >= '0')) {
            int minorVerEnd = nextChar;
            while (minorVerEnd < filename.length()) {
                if (filename.charAt(minorVerEnd) <= '9' && filename.charAt(minorVerEnd) >= '0') {
                    ++minorVerEnd;
                } else {
                    break;
                }
            }
            consolidatedVersion = new VersionFromString(filename.substring(nextChar, minorVerEnd));
        }

        return new MLVersion(mlVersion, consolidatedVersion);
    }

    /**
     * Reads major, minor and revision from a packed digit string such as "9031" or "1001".
     */
    public static class VersionFromString extends Version.AbstractVersion {
        public VersionFromString(String v) {
            _version = v;
        }

        public int getMajor() {
            try {
                // If the leading digit is below '6', two digits form the major, so "10" and "11"
                // work but "5..." parses as 50 and up. A leading digit from 6 to 9 is a one-digit
                // major. Anything that is not a digit gives -1.
                if (_version.charAt(0) < '0') return -1;
                if (_version.charAt(0) < '6')
                    return Integer.parseInt(_version.substring(0, 2));
                else if (_version.charAt(0) > '9') return -1;
                else
                    return _version.charAt(0) - '0';
            } catch (IndexOutOfBoundsException e) {
                return -1;
            }
        }

        public int getMinor() {
            try {
                // Example: "9031" gives minor 0 at index 1, and "1101" gives minor 0 at index 2. A
                // non-digit at that position gives -1, but only when its code is at least '0'+10.
                int minorPos = (getMajor() >= 10) ? 2 : 1;
                int minor = _version.charAt(minorPos) - '0';
                return (minor >= 10) ? -1 : minor;
            } catch (IndexOutOfBoundsException e) {
                // A string too short to hold a minor counts as minor 0, not -1.
                return 0;
            }
        }

        public int getRevision() {
            // The revision is always the last character. The threshold here is major > 10 while
            // getMinor uses >= 10, so a major of exactly 10 uses minPos 2.
            int minPos = (getMajor() > 10) ? 3 : 2;
            if (_version.length() <= minPos) return 0;
            // Example: "9031" has revision 1.
            try {
                int rev = _version.charAt(_version.length() - 1) - '0';
                return (rev >= 10) ? -1 : rev;
            } catch (IndexOutOfBoundsException e) {
                return -1;
            }
        }

        protected String _version;
    }

    /**
     * A boolean that supports being set multiple times, and is read and set under synchronization.
     */
    public static class ResettableBoolean {
        public ResettableBoolean() {
            this(false);
        }

        public ResettableBoolean(boolean b) {
            _val = b;
        }

        synchronized public boolean booleanValue() {
            return _val;
        }

        synchronized public void setValue(boolean v) {
            _val = v;
        }

        protected boolean _val;
    }

    /**
     * This is a shared mutable flag and can be reset at run time under the class's lock.
     */
    public static ResettableBoolean LOAD_REFERENCE_FROM_CLASS = new ResettableBoolean(false);
    public static final String REFERENCE_SCHEMA_PACKAGE = "welredex.ml.system.referenceschemas";

    /**
     * The dots are unescaped, so any character separates the numbers: "9.0.3 Build 4915" gives 9,
     * 0, 3. find() lets the match start only at the string start because of "^".
     */
    private static Pattern _jdbcVersionPattern = Pattern.compile("^(\\d+).(\\d+).(\\d+)");

    /**
     * Computes a DBVersion derived from a JDBC version string such as "9.0.3 Build 4915".
     */
    public static DBVersion versionFromJdbcString(String s) {
        // Null, a non-matching string, or a number too large for int all yield DBVersion(null).
        if (s == null) return new DBVersion(null);
        Matcher matcher = _jdbcVersionPattern.matcher(s);
        if (!(matcher.find())) return new DBVersion(null);
        try {
            int major = Integer.parseInt(matcher.group(1));
            int minor = Integer.parseInt(matcher.group(2));
            int revision = Integer.parseInt(matcher.group(3));
            return new DBVersion(major, minor, revision);
        } catch (NumberFormatException exn) {
            return new DBVersion(null);
        }
    }

}
