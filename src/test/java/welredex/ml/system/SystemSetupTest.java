/*
 * Exercises the system setup against a live consolidated database. It finds engines by kind or
 * name and picks install and upgrade script names by engine and version. It runs a setup script
 * through the engine's connection writer, with chosen SQL error codes allowed. It parses versions
 * from file names and JDBC strings, and compares reference schemas with the schema read back from
 * a live install.
 */
package welredex.ml.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welredex.Consolidated;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.system.installupgrade.AbstractConnectionWriter;
import welredex.ml.system.installupgrade.MetaSqlParser;
import welredex.ml.system.installupgrade.UserMessageDeliverer;

class SystemSetupTest
{
    /**
     * Turns the reference schema package name into a classpath resource path with a leading slash,
     * so a.b becomes /a/b.
     */
    private static final String REFERENCE = "/" + Utils.REFERENCE_SCHEMA_PACKAGE.replace('.', '/');

    @Test
    void installsTheSetupWithTheKindsWriter() throws Exception
    {
        DBEngine engine = DBEngine.find(DatabaseKind.MYS);
        // Lookup by kind and by display name yields the same engine instance.
        assertSame(engine, DBEngine.find("MySQL"));
        String name = engine.getInstallScriptName(Consolidated.SCRIPTS, new DBVersion(10, 11, 0));
        assertEquals("syncmys.sql", name);
        try (Consolidated db = new Consolidated())
        {
            // Autocommit is off while the writer runs and restored after it closes, matching a
            // writer that commits on close.
            db._conn.setAutoCommit(false);
            MetaSqlParser w = engine._cwf.createWriter(db._conn, false);
            try (Reader r = new FileReader(new File(Consolidated.SCRIPTS, name)))
            {
                // The whole script is streamed into the writer, which splits it into statements
                // and runs them on the connection.
                r.transferTo(w);
            }
            w.close();
            db._conn.setAutoCommit(true);
            try (Statement s = db._conn.createStatement())
            {
                ResultSet rs = s.executeQuery("select count(*) from information_schema.tables where table_schema = database()");
                rs.next();
                // The setup is expected to leave exactly 20 tables in the current database.
                assertEquals(20, rs.getInt(1));
            }
        }
    }

    @Test
    void aFailingStatementComesBackUnlessItsCodeIsAllowed() throws Exception
    {
        try (Consolidated db = new Consolidated())
        {
            db._conn.setAutoCommit(false);
            // Two identical creates separated by // make the second one fail, because t already
            // exists.
            String twice = "create table t (x int)\n//\ncreate table t (x int)\n//\n";
            MetaSqlParser w = DBEngine.find(DatabaseKind.MYS)._cwf.createWriter(db._conn, false);
            // Both calls sit in the lambda, so the error is caught whether the statement runs
            // during write or at close.
            AbstractConnectionWriter.Unhandled e = assertThrows(AbstractConnectionWriter.Unhandled.class, () -> {
                w.write(twice);
                w.close();
            });
            // The message leads with the vendor code, which is 1050 for this duplicate create.
            assertTrue(e.getMessage().startsWith("SQLCODE=1050"), e.getMessage());

            MetaSqlParser allowing = DBEngine.find(DatabaseKind.MYS)._cwf.createWriter(db._conn, false);
            allowing.setMessageDeliverer(new UserMessageDeliverer.SystemMessageDeliverer());
            allowing.allowSQLException(1050);
            allowing.write(twice + "create table u (x int)\n");
            // Flushing before disallowing runs the buffered statements while 1050 is still
            // allowed.
            allowing.flush();
            allowing.disallowSQLException(1050);
            allowing.close();
            // Table u exists only if execution carried on past the allowed duplicate create.
            assertTrue(db._conn.getMetaData().getTables(db._name, null, "u", null).next());

            // an allowed error needs no message deliverer, and "go" ending a word at a line end
            // does not end the statement
            MetaSqlParser plain = DBEngine.find(DatabaseKind.MYS)._cwf.createWriter(db._conn, false);
            plain.allowSQLException(1050);
            plain.write("create table u (x int)\n//\ncreate table cargo\n(x int)\n//\n");
            plain.flush();
            plain.disallowSQLException(1050);
            plain.close();
            // cargo exists only if the line ending in go stayed part of its create statement.
            assertTrue(db._conn.getMetaData().getTables(db._name, null, "cargo", null).next());
        }
    }

    @Test
    void scriptNamesByEngineAndVersion(@TempDir File dir) throws Exception
    {
        DBVersion v10 = new DBVersion(10, 2, 0);
        DBEngine ora = DBEngine.find(DatabaseKind.ORA);
        // With an empty directory the generic Oracle name is chosen; once syncora9.sql exists,
        // version 10.2.0 picks it, while 8.1.7, below 9, still gets the generic name.
        assertEquals("syncora.sql", ora.getInstallScriptName(dir, v10));
        new File(dir, "syncora9.sql").createNewFile();
        assertEquals("syncora9.sql", ora.getInstallScriptName(dir, v10));
        assertEquals("syncora.sql", ora.getInstallScriptName(dir, new DBVersion(8, 1, 7)));

        DBEngine db2 = DBEngine.find(DatabaseKind.DB2);
        MLVersion ml = new MLVersion(12, 0, 1, 9, 0, 0);
        // The same holds for upgrades: upgrade_db26.sql replaces the generic DB2 upgrade name only
        // once the file exists.
        assertEquals("upgrade_db2.sql", db2.getUpgradeScriptName(dir, ml, new DBVersion(9, 0, 0)));
        new File(dir, "upgrade_db26.sql").createNewFile();
        assertEquals("upgrade_db26.sql", db2.getUpgradeScriptName(dir, ml, new DBVersion(9, 0, 0)));

        DBEngine asa = DBEngine.find(DatabaseKind.ASA);
        assertEquals("syncsa.sql", asa.getInstallScriptName(dir, v10));
        // For ASA the upgrade name depends on the ML version: 9.0.2 gives upgrade_asa.sql, while
        // 12.0.1 gives upgrade_sa.sql.
        assertEquals("upgrade_asa.sql", asa.getUpgradeScriptName(dir, new MLVersion(9, 0, 2, 9, 0, 2), v10));
        assertEquals("upgrade_sa.sql", asa.getUpgradeScriptName(dir, ml, v10));
        assertEquals("upgrade_mys.sql", DBEngine.find("MySQL").getUpgradeScriptName(dir, ml, v10));
        assertEquals("syncase.sql", DBEngine.find(DatabaseKind.ASE).getInstallScriptName(dir, new DBVersion(12, 0, 0)));
    }

    @Test
    void versionsFromFileNamesAndJdbcStrings()
    {
        // mys1201 yields ML version 12.0.1 and no consolidated part, so that part reports invalid.
        MLVersion v = Utils.versionFromFilename("mys1201.xml", "mys");
        assertEquals(new VersionImpl(12, 0, 1), new VersionImpl(v));
        assertFalse(v.getConsolidated().valid());
        // A d splits the ML digits from the consolidated ones, which print after the slash as
        // 10.0.0.
        MLVersion withCons = Utils.versionFromFilename("ora9031d10.xml", "ora");
        assertEquals("9.0.1/10.0.0", withCons.toString());
        // Only the leading dotted numbers count, so the MariaDB string yields its 5.5.5 prefix;
        // unknown or null input gives an invalid version rather than an exception.
        assertEquals("9.0.3", Utils.versionFromJdbcString("9.0.3 Build 4915").toString());
        assertEquals("5.5.5", Utils.versionFromJdbcString("5.5.5-10.11.19-MariaDB").toString());
        assertFalse(Utils.versionFromJdbcString("unknown").valid());
        assertFalse(Utils.versionFromJdbcString(null).valid());
    }

    @Test
    void referenceSchemasAndTheLiveSystemSchema() throws Exception
    {
        // A DBVersion built from null is passed as the database version to every lookup here.
        DBVersion any = new DBVersion(null);
        RefSchema ref = RefSchema.load(new VersionImpl(12, 0, 1), DatabaseKind.MYS, any, REFERENCE);
        assertEquals(DatabaseKind.MYS, ref.consolidatedKind());
        assertTrue(ref.schema().getProcedures().containsKey("ml_ra_assign_task"));
        // No MySQL reference schema exists for 9.0.0, so loading it throws rather than returning
        // null.
        assertThrows(RefSchemaLoadException.class,
            () -> RefSchema.load(new VersionImpl(9, 0, 0), DatabaseKind.MYS, any, REFERENCE));
        // With exactly one MySQL reference schema, the reverse list starts with that same version.
        assertEquals(1, RefSchema.loadAll(DatabaseKind.MYS, any, REFERENCE).size());
        assertEquals(ref.mlVersion(), RefSchema.loadAllReverse(DatabaseKind.MYS, any, REFERENCE).get(0).mlVersion());

        try (Consolidated db = new Consolidated().installSystemSetup())
        {
            try (Statement s = db._conn.createStatement())
            {
                s.execute("create table orders (id int primary key)");
                // orders and mlx are user tables; the table comparison below only passes if the
                // live load leaves them out.
                s.execute("create table mlx (id int primary key)");
            }
            DSchema live = Utils.loadSchema(db._conn, null);
            List<String> tables = new java.util.ArrayList<String>();
            for (DTable t : live.getTables())
                tables.add(t.getTableName());
            List<String> expected = new java.util.ArrayList<String>();
            for (DTable t : ref.schema().getTables())
                expected.add(t.getTableName());
            // Names compare as ordered lists, so the live read must also match the reference
            // order.
            assertEquals(expected, tables);
            assertEquals(ref.schema().getProcedures().keySet(), live.getProcedures().keySet());
        }
    }
}
