/*
 * Deploys the shop model into a live consolidated database and checks the stored synchronization
 * scripts by running them the way the server would. Each test first builds the customer and orders
 * tables and then deploys using the first deploy settings over a connection. It then reads scripts
 * back from ml_script, binds each {ml ...} parameter and compares the rows that come back. A
 * revert deploy must afterwards remove everything the deploy added. Timestamps taken by now
 * bracket each change, so download cursors can be asked for rows changed since then. A last test
 * writes the install and uninstall scripts to a file instead, under a German default locale.
 */
package welredex.ml.design.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welredex.Consolidated;
import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.Models;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.generate.PropertyGenerator;
import welredex.ml.design.mapping.DownloadDeleteSubset;
import welredex.ml.design.mapping.DownloadType;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.notifier.NotifierComposer;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableReference;

class ConsolidatedDeployTest
{
    /**
     * Matches either a row-column parameter, optionally followed by :data or :srid, or the last
     * table download time. Group 1 keeps the text inside the braces after "ml ".
     */
    private static final Pattern PARAMETER = Pattern.compile("\\{ml (r\\.\"\\w+\"(:data|:srid)?|s\\.last_table_download)\\}");

    /**
     * Creates the model's consolidated tables in a consolidated with the system setup, with two
     * customers and one order.
     */
    private static Consolidated shopDatabase() throws Exception
    {
        // The system setup is installed before the tables, so the ml_ tables that stored and count
        // query exist for the deploy.
        Consolidated db = new Consolidated().installSystemSetup();
        sql(db._conn, "create table customer (id int primary key, name varchar(40) not null)");
        sql(db._conn, "create table orders (id int primary key, customer_id int, qty int not null,"
            + " note varchar(80), source varchar(20))");
        sql(db._conn, "insert into customer values (1, 'ann'), (2, 'bob')");
        sql(db._conn, "insert into orders (id, customer_id, qty) values (10, 1, 5)");
        return db;
    }

    private static void sql(Connection c, String s) throws Exception
    {
        try (Statement st = c.createStatement())
        {
            st.execute(s);
        }
    }

    private static void deploy(Consolidated db, DatabaseSyncModel model, boolean revert) throws Exception
    {
        Connection c = db.connect();
        // Autocommit is off and the connection is closed straight after the deploy. The deploy
        // item must therefore commit, or the checks made later over db._conn would not see its
        // changes.
        c.setAutoCommit(false);
        List<String> reports = new ArrayList<String>();
        DeployItem.CONSOLIDATED_CONNECTION.deploy(new ConnectionLocation(c), model.listDeploySettings().get(0),
            model, (report, context) -> reports.add(report.getMessage()), revert);
        c.close();
    }

    private static String stored(Consolidated db, String table, String event) throws Exception
    {
        // Each table script is joined to its script text, table and script version. A script is
        // found by version shop_v1, table name and event, and a missing one gives null.
        try (PreparedStatement ps = db._conn.prepareStatement("select s.script from ml_script s"
            + " join ml_table_script ts on ts.script_id = s.script_id join ml_table t on t.table_id = ts.table_id"
            + " join ml_script_version v on v.version_id = ts.version_id"
            + " where v.name = 'shop_v1' and t.name = ? and ts.event = ?"))
        {
            ps.setString(1, table);
            ps.setString(2, event);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Runs a stored script as the server would: each {ml ...} parameter bound to its value, on a
     * connection with the ANSI quotes the scripts are written with. Gives a cursor's rows.
     */
    private static List<Object[]> rows(Consolidated db, String table, String event, Object... values) throws Exception
    {
        String script = stored(db, table, event);
        // Parameter names are collected in order of appearance before replaceAll turns each one
        // into a positional "?". So values[i] binds to the i-th occurrence found, and a parameter
        // used twice needs its value passed twice.
        Matcher m = PARAMETER.matcher(script);
        List<String> names = new ArrayList<String>();
        while (m.find())
            names.add(m.group(1));
        // ANSI_QUOTES is appended to the session mode so that the double-quoted names in the
        // scripts are read as identifiers.
        sql(db._conn, "set session sql_mode = concat(@@session.sql_mode, ',ANSI_QUOTES')");
        try (PreparedStatement ps = db._conn.prepareStatement(m.replaceAll("?")))
        {
            for (int i = 0; i < names.size(); i++)
                ps.setObject(i + 1, values[i]);
            List<Object[]> rows = new ArrayList<Object[]>();
            // Only a statement that gives a result set yields rows. An upload insert or delete
            // returns an empty list.
            if (ps.execute())
            {
                ResultSet rs = ps.getResultSet();
                while (rs.next())
                {
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++)
                        row[i] = rs.getObject(i + 1);
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    /**
     * The sorted first column of a stored script's rows.
     */
    private static List<String> run(Consolidated db, String table, String event, Object... values) throws Exception
    {
        // Each first column is turned into a string and the list is sorted, so the comparison does
        // not depend on the cursor's row order; ids 3 and 2 give ["2", "3"].
        return rows(db, table, event, values).stream().map(r -> r[0].toString()).sorted().toList();
    }

    private static String now(Consolidated db) throws Exception
    {
        // Sleeping before and after reading the millisecond time keeps it strictly after changes
        // made before the call and strictly before changes made after it.
        Thread.sleep(20);
        try (Statement st = db._conn.createStatement())
        {
            ResultSet rs = st.executeQuery("select current_timestamp(3)");
            rs.next();
            String t = rs.getString(1);
            Thread.sleep(20);
            return t;
        }
    }

    private static int count(Consolidated db, String q) throws Exception
    {
        try (Statement st = db._conn.createStatement())
        {
            ResultSet rs = st.executeQuery(q);
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void deploysIntoTheConsolidatedTheScriptsThatSynchronizeAndRevertsThem() throws Exception
    {
        try (Consolidated db = shopDatabase())
        {
            DatabaseSyncModel model = Models.shop();
            // The generated orders download cursor is replaced before the properties are computed,
            // so the request_cursor property checked below comes from this script with its note
            // filter.
            model.getTableEvent(MLEventID.T_DOWNLOAD_CURSOR, DTableReference.fromName("orders")).setGeneratedScript(
                "select id from orders where last_modified >= {ml s.last_table_download} and note = 'N'");
            PropertyGenerator.getInstance().updateMLProperties(model, null);
            deploy(db, model, false);

            // the user's script is stored in place of the generated one
            assertEquals("update customer set name = upper({ml r.name}) where id = {ml r.id}",
                stored(db, "customer", "upload_update"));
            // since is taken after the deploy, so only changes made from here on count for the
            // download cursors.
            String since = now(db);
            run(db, "customer", "upload_insert", 3, "cy");
            sql(db._conn, "update customer set name = 'bo' where id = 2");
            // Customer 3 was inserted and customer 2 updated after since, so only those two are
            // returned; customer 1 is left out.
            assertEquals(List.of("2", "3"), run(db, "customer", "download_cursor", since));
            sql(db._conn, "delete from customer where id = 1");
            // The deleted key of customer 1 stays where the delete cursor finds it. The revert
            // below checks that customer_del, the shadow delete table, is dropped.
            assertEquals(List.of("1"), run(db, "customer", "download_delete_cursor", since));

            // orders track deletes in a column
            run(db, "orders", "upload_delete", 10);
            // The orders upload delete keeps order 10 as a deleted row that the delete cursor
            // returns.
            assertEquals(List.of("10"), run(db, "orders", "download_delete_cursor", since));
            // The replaced download cursor only returns rows whose note is 'N'. Order 10 has a
            // null note, so the cursor gives no rows.
            assertEquals(List.of(), run(db, "orders", "download_cursor", since));
            assertEquals(1, count(db, "select count(*) from ml_connection_script"));
            // the notifier connect_string has no value
            assertEquals(9, count(db, "select count(*) from ml_property"));
            // Exactly one request_cursor property holds the replaced script's note filter, with
            // its quotes doubled inside the like pattern.
            assertEquals(1, count(db, "select count(*) from ml_property where property_name = 'request_cursor'"
                + " and property_value like '%note = ''N''%'"));

            // the notifier monitors the stored download cursor
            NotifierComposer composer = new NotifierComposer("shop_v1", "orders", "download_cursor", null);
            composer.fetchMonitoredCursor(db._conn);
            assertTrue(composer.getRequestCursor().contains(
                "\"orders\".\"last_modified\" >= ml_sis_sync_state.last_download"), composer.getRequestCursor());

            // Reverting with the same model and settings must empty every ml_ table the deploy
            // filled. It must also drop customer_del and the added columns orders.deleted and
            // customer.last_modified.
            deploy(db, model, true);
            for (String table : List.of("ml_table_script", "ml_connection_script", "ml_script", "ml_property",
                                        "ml_script_version", "ml_table"))
                assertEquals(0, count(db, "select count(*) from " + table), table);
            assertFalse(db._conn.getMetaData().getTables(db._name, null, "customer_del", null).next());
            assertFalse(db._conn.getMetaData().getColumns(db._name, null, "orders", "deleted").next());
            assertFalse(db._conn.getMetaData().getColumns(db._name, null, "customer", "last_modified").next());
        }
    }

    @Test
    void snapshotAndShadowTimestampDownloads() throws Exception
    {
        try (Consolidated db = shopDatabase())
        {
            DatabaseSyncModel model = Models.shop();
            // New SyncSettings with a snapshot download and no download deletes replace customer's
            // settings. Customer's cursor then takes no since value and no delete cursor is stored
            // for it.
            SyncSettings snapshot = new SyncSettings(null);
            snapshot.setDownloadType(DownloadType.SNAPSHOT);
            snapshot.setDownloadDeletes(false);
            model.getTableMappings()[0].setSyncSettings(snapshot);
            // Orders take their download timestamp from a shadow table instead, which is orders_ts
            // in the count below.
            model.getTableMappings()[1].getSyncSettings().setDownloadTimestampFromShadowTable(true);
            deploy(db, model, false);

            String since = now(db);
            // No values are passed because the snapshot cursor has no parameter, and every
            // customer is returned.
            assertEquals(List.of("1", "2"), run(db, "customer", "download_cursor"));
            assertEquals(null, stored(db, "customer", "download_delete_cursor"));
            sql(db._conn, "insert into orders (id, customer_id, qty) values (11, 2, 1)");
            assertEquals(List.of("11"), run(db, "orders", "download_cursor", since));
            // Two rows, for orders 10 and 11, show that orders_ts holds rows already present at
            // deploy as well as rows inserted later.
            assertEquals(2, count(db, "select count(*) from orders_ts"));
        }
    }

    @Test
    void spatialColumnsIdentityKeysAndADeleteSubsetOverAnExtraColumn() throws Exception
    {
        try (Consolidated db = shopDatabase())
        {
            String consId = "<column name=\"id\" ordinal=\"1\" type=\"INTEGER\" type-name=\"INT\"";
            String name = "name=\"name\" ordinal=\"2\" type=\"VARCHAR\" type-name=\"%s\" digits=\"40\" nullable=\"false\" primary-key=\"false\"/>";
            String spot = "<column name=\"spot\" ordinal=\"3\" type=\"ST_GEOMETRY\" type-name=\"point\"/>";
            // Each pair of strings edits the model file before it is read. The consolidated id
            // column gains identity. A spot point column follows name under both the varchar and
            // VARCHAR spellings of its type-name. A column mapping for spot follows name's
            // mapping.
            DatabaseSyncModel model = Models.shop(
                consId, consId + " identity=\"true\"",
                name.formatted("varchar"), name.formatted("varchar") + spot,
                name.formatted("VARCHAR"), name.formatted("VARCHAR") + spot,
                "consolidated-column=\"name\" direction=\"BOTH\" enabled=\"true\"/>",
                "consolidated-column=\"name\" direction=\"BOTH\" enabled=\"true\"/>"
                    + "<column-mapping remote-column=\"spot\" consolidated-column=\"spot\" direction=\"BOTH\"/>");
            SyncSettings settings = model.getDefaultSyncSettings();
            // The custom delete subset filters the delete cursor on customer_del.name, which is
            // why name is also kept as an extra column of the shadow delete table.
            settings.setDownloadDeleteSubset(DownloadDeleteSubset.CUSTOM);
            settings.setCustomDownloadDeleteSubsetWhereClauses("\"customer_del\".\"name\" = 'bob'");
            settings.getShadowTableExtraColumns().add(new DColumnReference("name"));
            // The real table gets the spot column, and customer 1 gets a point with SRID 4326, to
            // match the edited model.
            sql(db._conn, "alter table customer add spot point null");
            sql(db._conn, "update customer set spot = PointFromText('POINT(1 2)', 4326) where id = 1");
            deploy(db, model, false);

            // the point that a remote downloads uploads as the same point
            Object[] ann = rows(db, "customer", "download_cursor", "2000-01-01").get(0);
            run(db, "customer", "upload_insert", 3, "cy", ann[2], ann[3]);
            assertEquals(1, count(db, "select count(*) from customer where id = 3 and ST_Equals(spot,"
                + " (select spot from customer where id = 1)) and SRID(spot) = 4326"));

            // the key keeps its type in the shadow delete table, without the identity
            String since = now(db);
            sql(db._conn, "delete from customer where id in (1, 2)");
            // Both customers are deleted, but the custom subset keeps only bob's key, 2.
            assertEquals(List.of("2"), run(db, "customer", "download_delete_cursor", since));
        }
    }

    @Test
    void writesTheScriptToAFileWithCommentsInTheCallersLanguage(@TempDir File dir) throws Exception
    {
        // The default locale is saved and restored in finally, so the German default needed for
        // the comment text cannot leak into other tests.
        Locale saved = Locale.getDefault();
        try
        {
            Locale.setDefault(Locale.GERMAN);
            DatabaseSyncModel model = Models.shop();
            File file = new File(dir, "cons.sql");
            // This deploys to a file with no report listener. The script registers scripts through
            // ml_add_table_script calls and writes its comments in the default locale's language.
            DeployItem.CONSOLIDATED_FILE.deploy(new FileLocation(file, "UTF-8"), model.listDeploySettings().get(0),
                model, null, false);
            String script = Files.readString(file.toPath());
            assertTrue(script.contains("-- Zeitstempelspalte 'last_modified' erstellen."), script);
            assertTrue(script.contains("call ml_add_table_script( 'shop_v1', 'orders', 'upload_insert', "));

            // Deploying with revert to the same file gives the uninstall script, which drops the
            // shadow delete table if it exists.
            DeployItem.CONSOLIDATED_FILE.deploy(new FileLocation(file, "UTF-8"), model.listDeploySettings().get(0),
                model, null, true);
            assertTrue(Files.readString(file.toPath()).contains("drop table if exists \"customer_del\""));
        }
        finally
        {
            Locale.setDefault(saved);
        }
    }
}
