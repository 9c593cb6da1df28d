/*
 * Checks that kindOf maps database product names to DatabaseKind constants, and what it returns
 * for names it does not recognise.
 */
package welredex.ml.design.jdbc;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class DatabaseKindTest
{
    @Test
    void productNamesGiveTheirKind()
    {
        assertSame(DatabaseKind.MYS, DatabaseKind.kindOf("MySQL"));
        assertSame(DatabaseKind.ASA, DatabaseKind.kindOf("SQL Anywhere"));
        assertSame(DatabaseKind.ASE, DatabaseKind.kindOf("Adaptive Server Enterprise"));
        // A name with a slash and platform suffix still maps to DB2, so the match does not need
        // the whole string.
        assertSame(DatabaseKind.DB2, DatabaseKind.kindOf("DB2/LINUXX8664"));
        assertSame(DatabaseKind.MSS, DatabaseKind.kindOf("Microsoft SQL Server"));
        assertSame(DatabaseKind.ORA, DatabaseKind.kindOf("Oracle"));
        assertSame(DatabaseKind.IQ, DatabaseKind.kindOf("Sybase IQ"));
    }

    @Test
    void unknownNamesGiveTheDefault()
    {
        // An unknown name, or null, gives null unless a default is passed, in which case the
        // default is returned.
        assertNull(DatabaseKind.kindOf("Informix"));
        assertNull(DatabaseKind.kindOf((String)null));
        assertSame(DatabaseKind.GENERIC, DatabaseKind.kindOf("Informix", DatabaseKind.GENERIC));
    }
}
