/*
 * Checks the consolidated install and uninstall scripts of several database kinds without a live
 * database. Each script is written to a file and fed through that kind's connection writer, which
 * sends statements to a recording proxy connection. The shop model is moved from MYS to each kind
 * by editing its file text. Its default settings are switched to shadow timestamp tables, so
 * customer gets both customer_ts and customer_del while orders keep their own columns. The
 * assertions check trigger bodies, script registration calls, and the order of drops and related
 * statements per kind.
 */
package welredex.ml.design.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.Models;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.TriggerMetaData;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.system.DBEngine;

/**
 * The consolidated install and uninstall scripts of the kinds that do not run here, as each
 * kind's connection writer splits them into the statements it sends.
 */
class ConsolidatedKindsTest
{
    /**
     * A connection to a database of the product that records the statements it is sent.
     */
    private static Connection recorder(String product, List<String> sent)
    {
        // A single proxy stands in for the Connection, its DatabaseMetaData and its Statement.
        // getMetaData and createStatement return the proxy itself, execute records the SQL text,
        // and getDatabaseProductName answers with the given string. Any other call gives false
        // when it returns boolean and null otherwise.
        return (Connection)Proxy.newProxyInstance(ConsolidatedKindsTest.class.getClassLoader(),
            new Class<?>[] { Connection.class, DatabaseMetaData.class, Statement.class }, (proxy, method, args) -> {
                switch (method.getName())
                {
                case "execute":
                    sent.add((String)args[0]);
                    // Returning false from execute reports that the statement produced no result
                    // set.
                    return false;
                case "getDatabaseProductName":
                    return product;
                case "getMetaData":
                case "createStatement":
                    return proxy;
                default:
                    return method.getReturnType() == boolean.class ? false : null;
                }
            });
    }

    /**
     * The shop model for the kind, its customer table tracked by a shadow timestamp table and a
     * shadow delete table.
     */
    private static DatabaseSyncModel shop(DatabaseKind kind) throws Exception
    {
        // Two text edits replace every factory and database-kind attribute that holds MYS with the
        // kind's own string.
        DatabaseSyncModel model = Models.shop("factory=\"MYS\"", "factory=\"" + kind + "\"",
            "database-kind=\"MYS\"", "database-kind=\"" + kind + "\"");
        // Tables on the default settings, such as customer, take their download timestamp from a
        // shadow _ts table kept by triggers. Orders keep their own settings.
        model.getDefaultSyncSettings().setDownloadTimestampFromShadowTable(true);
        return model;
    }

    /**
     * Writes the install script, or with revert the uninstall script, of the model to a file and
     * gives the statements that the kind's writer sends for it, trimmed.
     */
    private static List<String> statements(DatabaseKind kind, String product, DatabaseSyncModel model, boolean revert,
                                           File dir) throws Exception
    {
        // The file name includes the kind and the revert flag, so the install and uninstall
        // scripts of one kind do not share a file in dir.
        File file = new File(dir, kind + "-" + revert + ".sql");
        DeployItem.CONSOLIDATED_FILE.deploy(new FileLocation(file, "UTF-8"), model.listDeploySettings().get(0), model,
            null, revert);
        List<String> sent = new ArrayList<String>();
        // The writer comes from the engine found for the kind. The whole file is written in one
        // call, and sent is read only after the writer is closed.
        Writer writer = DBEngine.find(kind)._cwf.createWriter(recorder(product, sent), false);
        writer.write(Files.readString(file.toPath()));
        writer.close();
        // Each statement is trimmed, so the comparisons ignore whitespace around it.
        return sent.stream().map(String::trim).toList();
    }

    private static String starting(List<String> statements, String start)
    {
        // Gives the first statement with that prefix, or null when there is none, so a missing
        // statement fails assertEquals against null.
        return statements.stream().filter(s -> s.startsWith(start)).findFirst().orElse(null);
    }

    @Test
    void saAndIqTriggersPutTheirActionsInOrderInOneTriggerAnEvent(@TempDir File dir) throws Exception
    {
        for (DatabaseKind kind : List.of(DatabaseKind.ASA, DatabaseKind.IQ))
        {
            // ASA and IQ share the same script forms; only the product name reported by the
            // recorder differs.
            String product = kind == DatabaseKind.IQ ? "Sybase IQ" : "SQL Anywhere";
            List<String> sent = statements(kind, product, shop(kind), false, dir);
            assertEquals("create table \"customer_ts\" ( \"id\" INT not null,"
                + " \"last_modified\" timestamp default current timestamp not null, primary key ( \"id\" ) )",
                starting(sent, "create table \"customer_ts\""));
            // One delete trigger holds the actions of both shadow tables in order. It first clears
            // the timestamp row, then deletes and reinserts the delete-table row.
            assertEquals("create trigger \"customer_del_trg\" after delete order 1 on \"customer\""
                + " referencing old as old_row for each row\nbegin\n"
                + "delete from \"customer_ts\" where \"id\" = old_row.\"id\";\n"
                + "delete from \"customer_del\" where \"id\" = old_row.\"id\";\n"
                + "insert into \"customer_del\" ( \"id\" ) values ( old_row.\"id\" );\nend",
                starting(sent, "create trigger \"customer_del_trg\""));
            // The user's upload_update script is registered as a single-quoted literal inside the
            // call.
            assertEquals("call ml_add_table_script( 'shop_v1', 'customer', 'upload_update',"
                + " 'update customer set name = upper({ml r.name}) where id = {ml r.id}' )",
                starting(sent, "call ml_add_table_script( 'shop_v1', 'customer', 'upload_update'"));
            // orders still get a column whose default is the current time and a trigger
            assertTrue(sent.contains("alter table \"orders\" add \"last_modified\" timestamp default current timestamp not null"), sent.toString());
            // Orders still use their own settings, so they keep an added column with a
            // current-time default and a before-update trigger that sets it.
            assertTrue(starting(sent, "create trigger \"orders_ts_upd\" before update order 1").contains(
                "set new_row.\"last_modified\" = current timestamp;"));

            List<String> revert = statements(kind, product, shop(kind), true, dir);
            // The uninstall script drops the shadow triggers and tables and the added orders
            // column.
            assertTrue(revert.containsAll(List.of("drop trigger \"customer_ts_ins\"", "drop table \"customer_ts\"",
                "drop trigger \"customer_del_trg\"", "alter table \"orders\" drop \"last_modified\"")), revert.toString());
        }
    }

    @Test
    void tsqlTriggersFireOnceAnEventOverTheChangedRowsAndMergeExistingOnes(@TempDir File dir) throws Exception
    {
        DatabaseSyncModel model = shop(DatabaseKind.ASE);
        // Merging existing triggers puts the audit_ins action into the generated insert trigger,
        // after a blank line.
        model.getDefaultSyncSettings().setMergeExistingTriggers(true);
        model.getConsolidatedSchema().findTable(DTableReference.fromName("customer")).addTrigger(new DTrigger(
            "audit_ins", TriggerMetaData.INSERT, TriggerMetaData.AFTER, "insert into audit select id from inserted"));
        // the writer leaves out the comment that names the existing trigger
        List<String> sent = statements(DatabaseKind.ASE, "Adaptive Server Enterprise", model, false, dir);
        // The first statement sent turns quoted identifiers on before any of the double-quoted
        // names that follow.
        assertEquals("set quoted_identifier on", sent.get(0));
        assertEquals("create trigger \"customer_del_ins\" on \"customer\" for insert as\n"
            + "insert into \"customer_ts\" ( \"id\" ) select inserted.\"id\" from inserted\n"
            + "delete \"customer_del\" from \"customer_del\", inserted where \"customer_del\".\"id\" = inserted.\"id\"\n"
            + "\ninsert into audit select id from inserted",
            starting(sent, "create trigger \"customer_del_ins\""));
        // The update trigger sets last_modified with getdate by joining orders to inserted on the
        // key, once for all changed rows.
        assertEquals("create trigger \"orders_ts_upd\" on \"orders\" for update as\n"
            + "update \"orders\" set \"last_modified\" = getdate() from \"orders\", inserted"
            + " where \"orders\".\"id\" = inserted.\"id\"", starting(sent, "create trigger \"orders_ts_upd\""));
        assertEquals("exec ml_add_table_script 'shop_v1', 'customer', 'upload_update',"
            + " 'update customer set name = upper({ml r.name}) where id = {ml r.id}'",
            starting(sent, "exec ml_add_table_script 'shop_v1', 'customer', 'upload_update'"));
        // The logical delete column of orders is a varchar that defaults to '0'.
        assertTrue(sent.contains("alter table \"orders\" add \"deleted\" varchar(10) default '0' not null"), sent.toString());

        // an added column goes after the index on it and, on MSS, its default constraint
        List<String> ase = statements(DatabaseKind.ASE, "Adaptive Server Enterprise", shop(DatabaseKind.ASE), true, dir);
        // On ASE, the statement just before the drop of last_modified drops the index on that
        // column.
        assertEquals("drop index \"orders\".\"orders_dl_idx\"",
            ase.get(ase.indexOf("alter table \"orders\" drop \"last_modified\"") - 1));
        List<String> mss = statements(DatabaseKind.MSS, "Microsoft SQL Server", shop(DatabaseKind.MSS), true, dir);
        // The MSS uninstall registers orders' upload_insert with a NULL script.
        assertTrue(mss.containsAll(List.of("exec ml_add_table_script 'shop_v1', 'orders', 'upload_insert', NULL",
            "drop trigger \"customer_ts_ins\"")), mss.toString());
        int index = mss.indexOf("drop index \"orders\".\"orders_dl_idx\"");
        // On MSS the three statements come in this order. First the index is dropped. Then a batch
        // looks up the column's default constraint name in sys.default_constraints and drops it
        // through exec. Finally the column itself is dropped.
        assertEquals(List.of("drop index \"orders\".\"orders_dl_idx\"", "declare @drop nvarchar(1000)\n"
            + "select @drop = 'alter table \"orders\" drop constraint ' + quotename(name) from sys.default_constraints"
            + " where parent_object_id = object_id('\"orders\"')"
            + " and parent_column_id = columnproperty(parent_object_id, 'last_modified', 'ColumnId')\nexec(@drop)",
            "alter table \"orders\" drop column \"last_modified\""), mss.subList(index, index + 3));
        // The deleted column gets the same constraint lookup in the statement just before its
        // drop.
        assertTrue(mss.get(mss.indexOf("alter table \"orders\" drop column \"deleted\"") - 1).contains(
            "columnproperty(parent_object_id, 'deleted', 'ColumnId')"), mss.toString());
    }

    @Test
    void oraTriggersArePlSqlBlocksWithNamesOfTheirTable(@TempDir File dir) throws Exception
    {
        List<String> sent = statements(DatabaseKind.ORA, "Oracle", shop(DatabaseKind.ORA), false, dir);
        // On ORA, the parts added to a table name are upper-case, as in customer_DEL_TRG. Triggers
        // use create or replace, refer to rows as :old and :new, and end with "end;".
        assertEquals("create or replace trigger \"customer_DEL_TRG\" after delete on \"customer\" for each row\n"
            + "begin\ndelete from \"customer_TS\" where \"id\" = :old.\"id\";\n"
            + "delete from \"customer_DEL\" where \"id\" = :old.\"id\";\n"
            + "insert into \"customer_DEL\" ( \"id\" ) values ( :old.\"id\" );\nend;",
            starting(sent, "create or replace trigger \"customer_DEL_TRG\""));
        assertTrue(starting(sent, "create or replace trigger \"orders_TS_UPD\" before update").contains(
            ":new.\"last_modified\" := current_timestamp;"));
        // The added orders column defaults to current_timestamp, written with an underscore on
        // ORA.
        assertTrue(sent.contains("alter table \"orders\" add \"last_modified\" timestamp default current_timestamp not null"));

        List<String> revert = statements(DatabaseKind.ORA, "Oracle", shop(DatabaseKind.ORA), true, dir);
        // The ORA uninstall registers upload_insert with NULL and uses drop column for added
        // columns.
        assertTrue(revert.containsAll(List.of("call ml_add_table_script( 'shop_v1', 'orders', 'upload_insert', NULL )",
            "drop trigger \"customer_TS_INS\"", "drop table \"customer_DEL\"", "alter table \"orders\" drop column \"deleted\"")),
            revert.toString());
    }

    @Test
    void db2TriggersAreAtomicBlocksOverTheirRows(@TempDir File dir) throws Exception
    {
        List<String> sent = statements(DatabaseKind.DB2, "DB2/LINUXX8664", shop(DatabaseKind.DB2), false, dir);
        // The DB2 insert trigger is a row trigger in mode db2sql whose actions sit in a begin
        // atomic block.
        assertEquals("create trigger \"customer_DEL_INS\" after insert on \"customer\" referencing new as new_row"
            + " for each row mode db2sql\nbegin atomic\n"
            + "insert into \"customer_TS\" ( \"id\" ) values ( new_row.\"id\" );\n"
            + "delete from \"customer_DEL\" where \"id\" = new_row.\"id\";\nend",
            starting(sent, "create trigger \"customer_DEL_INS\""));
        // Before-update triggers on DB2 are declared no cascade.
        assertTrue(starting(sent, "create trigger \"orders_TS_UPD\" no cascade before update on \"orders\"").contains(
            "set new_row.\"last_modified\" = current timestamp;"));

        List<String> revert = statements(DatabaseKind.DB2, "DB2/LINUXX8664", shop(DatabaseKind.DB2), true, dir);
        assertTrue(revert.containsAll(List.of("drop trigger \"customer_DEL_INS\"", "drop table \"customer_TS\"",
            "alter table \"orders\" drop column \"last_modified\"")), revert.toString());
        // a table is reorganised once, after its added columns are dropped
        assertEquals("call sysproc.admin_cmd( 'reorg table \"orders\"' )",
            revert.get(revert.indexOf("alter table \"orders\" drop column \"deleted\"") + 1));
        assertEquals(1, revert.stream().filter(s -> s.startsWith("call sysproc.admin_cmd")).count());
    }
}
