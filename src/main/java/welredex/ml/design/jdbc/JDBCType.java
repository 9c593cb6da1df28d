package welredex.ml.design.jdbc;

import java.sql.Types;

/**
 * The SQL types the library knows, with the JDBC type code and the SQL name of each, and the
 * groups the script generator tells apart.
 */
public enum JDBCType
{
    /**
     * The third argument is a set of group bits; a zero means the type is in no group.
     */
    BIT(Types.BIT, "bit", 0),
    BOOLEAN(Types.BOOLEAN, "boolean", 0),
    TINYINT(Types.TINYINT, "tinyint", 0),
    SMALLINT(Types.SMALLINT, "smallint", 0),
    INTEGER(Types.INTEGER, "integer", 0, "int"),
    BIGINT(Types.BIGINT, "bigint", 0),
    REAL(Types.REAL, "real", 0),
    FLOAT(Types.FLOAT, "float", 0),
    DOUBLE(Types.DOUBLE, "double", 0, "double precision"),
    /**
     * The group constants are named through JDBCType because a bare name here would be an illegal
     * forward reference. They are compile-time constants, so their values are already set.
     */
    NUMERIC(Types.NUMERIC, "numeric", JDBCType.FIXED_POINT),
    DECIMAL(Types.DECIMAL, "decimal", JDBCType.FIXED_POINT),
    CHAR(Types.CHAR, "char", JDBCType.CHARACTER),
    VARCHAR(Types.VARCHAR, "varchar", JDBCType.CHARACTER),
    /**
     * Aliases are other spellings that typeOf(String) accepts, so "text" gives LONGVARCHAR.
     */
    LONGVARCHAR(Types.LONGVARCHAR, "long varchar", JDBCType.CHARACTER | JDBCType.LONG, "text"),
    NCHAR(Types.NCHAR, "nchar", JDBCType.CHARACTER),
    NVARCHAR(Types.NVARCHAR, "nvarchar", JDBCType.CHARACTER),
    LONGNVARCHAR(Types.LONGNVARCHAR, "long nvarchar", JDBCType.CHARACTER | JDBCType.LONG),
    DATE(Types.DATE, "date", 0),
    TIME(Types.TIME, "time", 0),
    TIMESTAMP(Types.TIMESTAMP, "timestamp", 0, "datetime"),
    BINARY(Types.BINARY, "binary", JDBCType.BINARY_DATA),
    VARBINARY(Types.VARBINARY, "varbinary", JDBCType.BINARY_DATA),
    LONGVARBINARY(Types.LONGVARBINARY, "long binary", JDBCType.BINARY_DATA | JDBCType.LONG, "blob"),
    /** A vendor type: found by name only. */
    UNIQUEIDENTIFIER(Types.OTHER, "uniqueidentifier", 0),
    /** A vendor type: found by name only. */
    ST_GEOMETRY(Types.OTHER, "st_geometry", JDBCType.SPATIAL, "geometry", "point", "linestring",
        "polygon", "multipoint", "multilinestring", "multipolygon", "geometrycollection",
        "st_point", "st_linestring", "st_polygon", "sdo_geometry");

    /**
     * Each group is its own power of two, so groups combine with '|'. For example, LONGVARBINARY
     * has 8 | 4 = 12, and both isBinary and isLong are true for it.
     */
    private static final int FIXED_POINT = 1;
    private static final int CHARACTER = 2;
    private static final int LONG = 4;
    private static final int BINARY_DATA = 8;
    private static final int SPATIAL = 16;

    private final int _code;
    private final String _name;
    private final int _groups;
    private final String[] _aliases;

    private JDBCType(int code, String name, int groups, String... aliases)
    {
        _code = code;
        _name = name;
        _groups = groups;
        _aliases = aliases;
    }

    /**
     * The SQL name of the type.
     */
    public String getName()
    {
        return _name;
    }

    public boolean isFixedPoint()
    {
        return (_groups & FIXED_POINT) != 0;
    }

    public boolean isCharacter()
    {
        return (_groups & CHARACTER) != 0;
    }

    public boolean isLong()
    {
        return (_groups & LONG) != 0;
    }

    public boolean isBinary()
    {
        return (_groups & BINARY_DATA) != 0;
    }

    public boolean isSpatial()
    {
        return (_groups & SPATIAL) != 0;
    }

    /**
     * No JDBC type counts numbers by itself; a column does, through its type's identity flag.
     */
    public boolean isIdentity()
    {
        return false;
    }

    /**
     * The type with this SQL name or constant name, ignoring case; null when unknown.
     */
    public static JDBCType typeOf(String typeName)
    {
        // Declaration order decides the match: the first type whose SQL name, constant name or
        // alias fits wins. The name is trimmed first, so " Int " gives INTEGER.
        if (typeName == null)
            return null;
        String s = typeName.trim();
        for (JDBCType t : values())
        {
            if (t._name.equalsIgnoreCase(s) || t.name().equalsIgnoreCase(s))
                return t;
            for (String alias : t._aliases)
            {
                if (alias.equalsIgnoreCase(s))
                    return t;
            }
        }
        return null;
    }

    /**
     * The type with this java.sql.Types code; null when unknown. Vendor types have no code of
     * their own and are not found this way.
     */
    public static JDBCType typeOf(int code)
    {
        // Both vendor types carry Types.OTHER, so a code lookup would always return the first of
        // them. Returning null leaves them to be found by name only.
        if (code == Types.OTHER)
            return null;
        for (JDBCType t : values())
        {
            if (t._code == code)
                return t;
        }
        return null;
    }

    /**
     * The type of a column: by its type name, else the given type.
     *
     * @throws JDBCUnknownTypeException when neither gives a type
     */
    public static JDBCType typeOf(String typeName, JDBCType type) throws JDBCUnknownTypeException
    {
        // The type name is tried before the given type. This lets a vendor type reported as OTHER
        // still be found.
        JDBCType t = typeOf(typeName);
        if (t == null)
            t = type;
        if (t == null)
            throw new JDBCUnknownTypeException(typeName, Types.OTHER);
        return t;
    }
}
