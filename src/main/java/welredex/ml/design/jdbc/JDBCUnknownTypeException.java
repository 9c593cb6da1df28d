package welredex.ml.design.jdbc;

import welredex.ml.design.lang.ResourceSupport;

/**
 * A column's type is none of the types in {@link JDBCType}.
 */
public class JDBCUnknownTypeException extends Exception
{
    public JDBCUnknownTypeException(String typeName, int code)
    {
        // The type name fills {0} of the TABLEMAPPING_UNKNOWN_JDBC_TYPE message, and the code
        // fills {1}.
        super(ResourceSupport.format(ResourceSupport.getString("TABLEMAPPING_UNKNOWN_JDBC_TYPE"), typeName, code));
    }
}
