package welredex;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import welredex.ml.system.DBEngine;
import welredex.ml.system.Utils;

/**
 * A fresh database on the consolidated server for one test; the server's JDBC URL is the system
 * property consolidated.url, by default MariaDB on this machine. Closing drops the database.
 */
public class Consolidated implements AutoCloseable
{
    public static final String URL =
        System.getProperty("consolidated.url", "jdbc:mysql://127.0.0.1:3306/?user=root&password=");

    private static int _count = 0;

    public final String _name;
    public final Connection _conn;

    public Consolidated() throws SQLException
    {
        // The pid keeps parallel test JVMs apart, and the counter keeps databases within one JVM
        // apart: the third database of pid 4242 is welredex_4242_3.
        _name = "welredex_" + ProcessHandle.current().pid() + "_" + (++_count);
        _conn = DriverManager.getConnection(URL);
        try (Statement s = _conn.createStatement())
        {
            // Drops any database a run with the same pid left behind.
            s.execute("drop database if exists " + _name);
            s.execute("create database " + _name);
        }
        // The later statements run in the new database through the catalog.
        _conn.setCatalog(_name);
    }

    /**
     * The folder of the install scripts shipped with the main code.
     */
    public static final File SCRIPTS = new File("src/main/resources/welredex/ml/system/install");

    /**
     * Runs the install script of the server's kind into the database through the kind's writer,
     * on a connection of its own that the writer closes.
     */
    public Consolidated installSystemSetup() throws Exception
    {
        Connection c = connect();
        c.setAutoCommit(false);
        // The engine and script follow the product name and version the server reports.
        DBEngine engine = DBEngine.find(c.getMetaData().getDatabaseProductName());
        String script = engine.getInstallScriptName(SCRIPTS,
            Utils.versionFromJdbcString(c.getMetaData().getDatabaseProductVersion()));
        // true makes closing the writer close c as well.
        Writer w = engine._cwf.createWriter(c, true);
        try (Reader r = new FileReader(new File(SCRIPTS, script)))
        {
            // The whole script is copied into the writer; the last batch only runs once the writer
            // is flushed.
            r.transferTo(w);
        }
        w.close();
        return this;
    }

    /**
     * Another connection to the same database.
     */
    public Connection connect() throws SQLException
    {
        Connection c = DriverManager.getConnection(URL);
        // Each connection has to select the test database again.
        c.setCatalog(_name);
        return c;
    }

    public void close() throws SQLException
    {
        try (Statement s = _conn.createStatement())
        {
            // Runs on _conn; connections from connect() are not closed here.
            s.execute("drop database if exists " + _name);
        }
        _conn.close();
    }
}
