/*
 * Checks that a model's notifier settings derive the notifier name and request cursor from a
 * table's download cursor event, and that a user script set on that event changes the request
 * cursor. It also checks that pointing the settings at another table makes the request cursor
 * throw, and that disabling them makes the name throw.
 */
package welredex.ml.design.notifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.Models;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.schema.DTableReference;

class NotifierSettingsTest
{
    @Test
    void buildsItsNotifierFromTheTablesDownloadCursor() throws Exception
    {
        // A second model is built later so that changing its script leaves this one's generated
        // cursor untouched.
        DatabaseSyncModel model = Models.shop();
        NotifierSettings settings = model.getNotifierSettings();
        assertEquals("GeneratedNotifier.shop_v1.orders.download_cursor", settings.getNotifierName());
        assertTrue(settings.getRequestCursor().contains(
            "SELECT 1 FROM orders where last_modified >= ml_sis_sync_state.last_download"));

        // the user's script goes before the generated one, once the table changes
        DatabaseSyncModel m2 = Models.shop();
        m2.getTableEvent(MLEventID.T_DOWNLOAD_CURSOR, DTableReference.fromName("orders"))
            .setUserScript("select id from orders where qty > 1");
        // The request cursor now carries the user's where clause, qty > 1, instead of the
        // last_modified test.
        assertTrue(m2.getNotifierSettings().getRequestCursor().contains("SELECT 1 FROM orders where qty > 1"));

        // These changes act on the first model's settings after its checks, so no earlier
        // assertion depends on them.
        settings.setTableName(DTableReference.fromName("customer"));
        assertThrows(IllegalArgumentException.class, settings::getRequestCursor);
        settings.setEnabled(false);
        assertThrows(IllegalArgumentException.class, settings::getNotifierName);
    }
}
