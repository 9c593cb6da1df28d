package welredex.ml.design.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * The kinds of database the library knows, found from a connection, a product name or a short
 * name.
 */
public enum DatabaseKind
{
    /**
     * Product names are matched as prefixes in declaration order, and the first match wins.
     */
    ASA("SA", "SQL Anywhere", "Adaptive Server Anywhere"),
    ASE("ASE", "Adaptive Server Enterprise", "ASE"),
    DB2("DB2", "DB2"),
    IQ("IQ", "Sybase IQ"),
    MSS("MSS", "Microsoft SQL Server"),
    MYS("MYS", "MySQL"),
    ORA("ORA", "Oracle"),
    UL("UL", "UltraLite"),
    /**
     * GENERIC has no product names, so only "GENERIC" itself finds it.
     */
    GENERIC("GENERIC");

    /**
     * Another name of ASA.
     */
    public static final DatabaseKind SA = ASA;

    private final String _shortName;
    /** Product name prefixes that JDBC reports for this kind. */
    private final String[] _products;

    private DatabaseKind(String shortName, String... products)
    {
        _shortName = shortName;
        _products = products;
    }

    public String getShortName()
    {
        return _shortName;
    }

    /**
     * Depends on the order of declaration, so adding or reordering kinds changes these numbers.
     */
    public int getOrdinal()
    {
        return ordinal();
    }

    public static int numberDatabaseKinds()
    {
        return values().length;
    }

    /**
     * The short name, which kindOf reads back.
     */
    @Override
    public String toString()
    {
        return _shortName;
    }

    /**
     * The kind of a short name or a database product name, ignoring case; null when it is neither.
     */
    public static DatabaseKind kindOf(String name)
    {
        return kindOf(name, null);
    }

    /**
     * The kind of a short name or a database product name, ignoring case; the default when it is
     * neither.
     */
    public static DatabaseKind kindOf(String name, DatabaseKind defaultKind)
    {
        if (name == null)
            return defaultKind;
        // Surrounding spaces are ignored, so " ORA " finds ORA.
        String s = name.trim();
        // Short names and constant names are checked before product prefixes: "SA" and "ASA" both
        // find ASA.
        for (DatabaseKind kind : values())
        {
            if (kind._shortName.equalsIgnoreCase(s) || kind.name().equalsIgnoreCase(s))
                return kind;
        }
        for (DatabaseKind kind : values())
        {
            for (String product : kind._products)
            {
                // This is a case-insensitive prefix test. "Microsoft SQL Server 2019" finds MSS,
                // and a name shorter than the product never matches.
                if (s.regionMatches(true, 0, product, 0, product.length()))
                    return kind;
            }
        }
        return defaultKind;
    }

    /**
     * The kind of the database the meta data describes, from its product name; null when the
     * name is unknown or cannot be read.
     */
    public static DatabaseKind kindOf(DatabaseMetaData md)
    {
        try
        {
            return kindOf(md.getDatabaseProductName());
        }
        catch (SQLException e)
        {
            // A failure to read the product name is treated the same as an unknown product.
            return null;
        }
    }

    /**
     * The kind of the database the connection is open on; null when unknown.
     */
    public static DatabaseKind kindOf(Connection conn)
    {
        try
        {
            // Failing to get the meta data gives null, as an unknown product does.
            return kindOf(conn.getMetaData());
        }
        catch (SQLException e)
        {
            return null;
        }
    }
}
