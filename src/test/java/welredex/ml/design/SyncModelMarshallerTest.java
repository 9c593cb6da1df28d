/*
 * Checks that the marshaller reads the shop test model file into a DatabaseSyncModel and writes it
 * back as text. Each test loads the model through Models.shop and usually writes it with
 * Models.write and reads that text again. A round trip is therefore judged by comparing two
 * written texts, not two object graphs. The tests cover values read from several sections of the
 * file, a refused file format version, disabled mappings left out on write, and deploy settings
 * kept in file order.
 */
package welredex.ml.design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import welredex.ml.design.auth.AuthType;
import welredex.ml.design.deploy.DeployItem;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.ShellFileLocation;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.DeleteTrackingMode;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.schema.DTableReference;

class SyncModelMarshallerTest
{
    @Test
    void aModelFileReadsWritesAndReadsBackTheSame() throws Exception
    {
        // The assertions below each sample a different section of the file: schema database kinds,
        // authentication, one table mapping with its value mapping and sync settings, connection
        // and table events, notifier, remote connection and checksum.
        DatabaseSyncModel model = Models.shop();
        assertEquals("shop_v1", model.getScriptVersion());
        assertEquals(DatabaseKind.ASA, model.getASARemoteSchema().getFactory().getDatabaseKind());
        assertEquals(DatabaseKind.MYS, model.getConsolidatedSchema().getFactory().getDatabaseKind());
        assertEquals(AuthType.POP3, model.getAuthSettings().getType());
        // Index 1 is the second table mapping in file order, and the assertions that follow rely
        // on it being the orders mapping.
        TableMapping orders = model.getTableMappings()[1];
        assertEquals(4, orders.getMappings().length);
        assertEquals("'remote'", orders.getValueMappings()[0].getExpression());
        assertEquals(DeleteTrackingMode.LOGICAL_DELETE, orders.getSyncSettings().getDeleteTrackingMode());
        assertEquals("set @shop_connection = 1", model.getConnectionEvents().get(0).getUserScript().getText());
        assertTrue(model.getTableEvent(MLEventID.T_DOWNLOAD_CURSOR, DTableReference.fromName("orders"))
            .getGeneratedScript().getText().contains(">= {ml s.last_table_download}"));
        assertEquals("30s", model.getNotifierSettings().getPollInterval());
        assertEquals("UID=dba;PWD=sql;DBF=shop.db", model.getRemoteConnectionInfo().getAbstractConnectionInfo());
        assertEquals(77, model.getTemplateChecksum());

        // The first written text is the reference, not the model. Writing the re-read model must
        // give the identical string, so an attribute lost or reordered on either read or write
        // fails here.
        String first = Models.write(model);
        DatabaseSyncModel again = (DatabaseSyncModel)SyncModelMarshaller.readModel(new StringReader(first));
        assertEquals(first, Models.write(again));
    }

    @Test
    void anUnsupportedFileSpecIsRefused()
    {
        // A filespec-version the reader does not support is refused. The exception carries the
        // version as an int and a message that quotes it.
        SyncModelMarshaller.UnsupportedFileSpec e = assertThrows(SyncModelMarshaller.UnsupportedFileSpec.class,
            () -> SyncModelMarshaller.readModel(new StringReader("<sync-model filespec-version=\"9\"/>")));
        assertEquals(9, e.getFileSpec());
        assertEquals("The model file has the unsupported file format version 9.", e.getMessage());
    }

    @Test
    void disabledMappingsAreNotWritten() throws Exception
    {
        DatabaseSyncModel model = Models.shop();
        // The third mapping is disabled in the file. After one write and read only the two enabled
        // ones remain, so a disabled mapping does not survive a save.
        assertFalse(model.getTableMappings()[2].isEnabled());
        DatabaseSyncModel again = (DatabaseSyncModel)SyncModelMarshaller.readModel(new StringReader(Models.write(model)));
        assertEquals(2, again.getTableMappings().length);
    }

    @Test
    void deploySettingsKeepTheirFileOrder() throws Exception
    {
        DatabaseSyncModel model = Models.shop();
        DatabaseSyncModel again = (DatabaseSyncModel)SyncModelMarshaller.readModel(new StringReader(Models.write(model)));
        // The order is checked on both the model as read and its round-trip copy, so both reading
        // and writing must keep the file order.
        for (DatabaseSyncModel m : List.of(model, again))
            assertEquals(List.of("first", "second"), m.listDeploySettings().stream()
                .map(DeploySettings::getDeploymentName).collect(Collectors.toList()));
        DeploySettings first = model.listDeploySettings().get(0);
        assertEquals("shop_user", first.getMobiLinkUser());
        assertEquals(DatabaseKind.ASA, first.getRemoteDatabaseKind());
        assertTrue(first.getDeployLocation(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT) instanceof ShellFileLocation);
        // A deploy item that has no location in the file gives null, not a default location.
        assertNull(first.getDeployLocation(DeployItem.SA_REMOTE_FILE));
    }
}
