/*
 * Checks that JDBC type lookup maps names, aliases and java.sql.Types codes to the same enum
 * constants, with case and spacing ignored. It also checks how an unknown name falls back or
 * throws. Finally it checks that the system-name filter accepts names starting with ml_ in any
 * case, but rejects mlx and a bare ml.
 */
package welredex.ml.design.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import welredex.ml.system.Utils;

class TypeMappingAndFiltersTest
{
    @Test
    void typesByNameAliasAndCode() throws Exception
    {
        assertSame(JDBCType.INTEGER, JDBCType.typeOf("INT"));
        assertSame(JDBCType.LONGVARCHAR, JDBCType.typeOf("long varchar"));
        assertSame(JDBCType.TIMESTAMP, JDBCType.typeOf("DateTime"));
        assertSame(JDBCType.DECIMAL, JDBCType.typeOf(Types.DECIMAL));
        assertTrue(JDBCType.typeOf("POINT").isSpatial());
        assertTrue(JDBCType.DECIMAL.isFixedPoint());
        assertTrue(JDBCType.LONGVARBINARY.isBinary() && JDBCType.LONGVARBINARY.isLong());
        // vendor types have no code of their own
        assertNull(JDBCType.typeOf(Types.OTHER));
        assertNull(JDBCType.typeOf("interval"));
        // With a fallback given, an unknown name yields the fallback instead of null; passing null
        // as the fallback turns the miss into an exception.
        assertSame(JDBCType.VARCHAR, JDBCType.typeOf("enum", JDBCType.VARCHAR));
        JDBCUnknownTypeException e = assertThrows(JDBCUnknownTypeException.class,
            () -> JDBCType.typeOf("interval", null));
        // The message quotes the name as given and the code 1111, which is the value of
        // Types.OTHER.
        assertEquals("Unknown JDBC type 'interval' (type code: 1111)", e.getMessage());
    }

    @Test
    void systemNameFilterTakesTheMlPrefixInAnyCase()
    {
        Utils.MLULNameFilter f = Utils.MLULNameFilter.getInstance();
        assertTrue(f.includeProcedure(new ProcedureMetaData(null, null, "ML_ra_assign_task")));
        assertFalse(f.includeProcedure(new ProcedureMetaData(null, null, "mlx_task")));
        // A bare ml is rejected just as mlx is.
        assertFalse(f.includeProcedure(new ProcedureMetaData(null, null, "ml")));
    }
}
