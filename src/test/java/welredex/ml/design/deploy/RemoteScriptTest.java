/*
 * Builds the shop model, sets the remote database kind on its first deploy settings, writes one
 * remote install script to a temporary file and checks the SQL text in it. Each run calls
 * Models.shop again, so runs within one test share only the temporary folder. Each file is named
 * after its item, so a second run of the same item reuses the file name. The checks cover both the
 * statements and their order, for install and for revert.
 */
package welredex.ml.design.deploy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.Models;
import welredex.ml.design.jdbc.DatabaseKind;

class RemoteScriptTest
{
    /**
     * The kind is set on the settings before deploying because the output depends on it: the UL
     * run writes a sync profile where the ASA run writes a user and a subscription. The whole file
     * is read back as one string for the substring checks.
     */
    private static String deploy(DeployItem item, DatabaseKind kind, boolean revert, File dir, String... edits)
        throws Exception
    {
        DatabaseSyncModel model = Models.shop(edits);
        DeploySettings settings = model.listDeploySettings().get(0);
        settings.setRemoteDatabaseKind(kind);
        File file = new File(dir, item + ".sql");
        // No callback is given, and the revert flag chooses between the create script and the drop
        // script.
        item.deploy(new FileLocation(file, null), settings, model, null, revert);
        return Files.readString(file.toPath());
    }

    @Test
    void createsTheTablesThePublicationAndTheUserAndDropsThem(@TempDir File dir) throws Exception
    {
        String sa = deploy(DeployItem.SA_REMOTE_FILE, DatabaseKind.ASA, false, dir);
        assertTrue(sa.contains("-- Create table 'orders'.\ncreate table \"DBA\".\"orders\" (\n"
            + "    \"id\" integer not null,\n    \"customer_id\" integer null,\n"
            + "    \"qty\" integer not null default 1,\n    \"note\" varchar(80) null,\n"
            + "    primary key ( \"id\" )\n)\ngo\n"), sa);
        assertTrue(sa.contains("add foreign key \"fk_customer\" ( \"customer_id\" ) references \"customer\" ( \"id\" )"));
        assertTrue(sa.contains("create publication \"shop_pub\" (\n    table \"DBA\".\"customer\" ( \"id\", \"name\" ),\n"
            + "    table \"DBA\".\"orders\" ( \"id\", \"customer_id\", \"qty\", \"note\" )\n)\ngo\n"), sa);
        assertTrue(sa.contains("create synchronization user \"shop_user\"\ngo\n"));
        assertTrue(sa.contains("create synchronization subscription \"shop_sub\" to \"shop_pub\" for \"shop_user\""
            + " type tcpip address 'host="));

        // The UL kind names the publication and user inside the sync profile string instead of
        // creating a synchronization user.
        String ul = deploy(DeployItem.UL_REMOTE_FILE, DatabaseKind.UL, false, dir);
        assertTrue(ul.contains("create table \"DBA\".\"customer\" (\n    \"id\" integer not null,"), ul);
        assertTrue(ul.contains("create sync profile \"shop_pub\" 'publication=shop_pub;mobilinkuid=shop_user;"), ul);
        assertFalse(ul.contains("synchronization user"));

        // Reverting drops objects in the opposite order of creation: the subscription before the
        // user, the user before the publication, and orders before customer, whose id orders
        // references.
        String revert = deploy(DeployItem.SA_REMOTE_FILE, DatabaseKind.ASA, true, dir);
        assertTrue(revert.contains("drop synchronization subscription for \"shop_user\" to \"shop_pub\"\ngo\n"
            + "-- Drop the user 'shop_user'.\ndrop synchronization user \"shop_user\"\ngo\n"
            + "-- Drop the publication 'shop_pub'.\ndrop publication \"shop_pub\"\ngo\n"), revert);
        assertTrue(revert.indexOf("drop table \"DBA\".\"orders\"") < revert.indexOf("drop table \"DBA\".\"customer\""));
    }

    @Test
    void aForeignKeyGetsTheUniqueKeyItReferencesAndASpatialColumnIsPublishedItself(@TempDir File dir) throws Exception
    {
        String name = "type-name=\"varchar\" digits=\"40\" nullable=\"false\" primary-key=\"false\"/>";
        String sa = deploy(DeployItem.SA_REMOTE_FILE, DatabaseKind.ASA, false, dir,
            "pk-column=\"id\"", "pk-column=\"name\"",
            name, name + "<column name=\"spot\" ordinal=\"3\" type=\"ST_GEOMETRY\" type-name=\"ST_Point\"/>",
            "consolidated-column=\"name\" direction=\"BOTH\" enabled=\"true\"/>",
            "consolidated-column=\"name\" direction=\"BOTH\" enabled=\"true\"/><column-mapping remote-column=\"spot\" consolidated-column=\"spot\"/>");
        // The unique constraint on name has to exist before the foreign key that references it,
        // which the index comparison on the next line enforces.
        assertTrue(sa.contains("alter table \"DBA\".\"customer\" add unique ( \"name\" )\ngo\n"), sa);
        assertTrue(sa.indexOf("add unique") < sa.indexOf("add foreign key"));
        // The spot column is listed in the publication together with id and name.
        assertTrue(sa.contains("table \"DBA\".\"customer\" ( \"id\", \"name\", \"spot\" )"), sa);
    }
}
