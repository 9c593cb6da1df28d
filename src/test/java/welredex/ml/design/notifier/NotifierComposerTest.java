/*
 * Checks that a notifier composer builds its name from version, table and event, and rewrites a
 * download cursor into a request cursor over the sync state table. It also checks that the
 * listener command line is assembled from separate setters and that a reset empties it.
 */
package welredex.ml.design.notifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NotifierComposerTest
{
    @Test
    void buildsRequestCursorAndListenerCommandLine()
    {
        NotifierComposer composer = new NotifierComposer("v1", "orders", "download_cursor",
            "select id, qty from orders where last_modified >= {ml s.last_table_download}");

        // The name joins a fixed prefix and the three constructor arguments with dots.
        assertEquals("GeneratedNotifier.v1.orders.download_cursor", composer.getNotifierName());
        // The user's select list becomes 1 inside an exists subquery, and the {ml
        // s.last_table_download} placeholder becomes ml_sis_sync_state.last_download; the doubled
        // quotes are expected literally.
        assertEquals("SELECT ''Default-DeviceTracker'',\n"
            + "ml_sis_sync_state.remote_id,\n"
            + "ml_sis_sync_state.publication_name,\n"
            + "ml_sis_sync_state.remote_id\n"
            + " FROM ml_sis_sync_state\n"
            + "WHERE exists (\n"
            + "SELECT 1 FROM orders where last_modified >= ml_sis_sync_state.last_download\n"
            + ")", composer.getRequestCursor());

        composer.setListenerDeviceName("dev");
        composer.setListenerRunUL("app.db", "sync.exe $ML_USER");
        composer.setListenerPassword("pwd");
        // Each setter contributes its own option: -e for the device, -r for the database, the run
        // command inside a quoted action under -l, and -w for the password.
        assertEquals("-e dev\n"
            + "#----------------------------------------------------------\n"
            + "-r app.db\n"
            + "-l \"subject='$remote_id';\n"
            + "    sender='MobiLink';\n"
            + "    action='run sync.exe $ML_USER';\"\n"
            + "-w pwd\n", composer.getListenerCommandLine());
        // After a reset the command line is an empty string, not null.
        composer.resetListenerCommandLine();
        assertEquals("", composer.getListenerCommandLine());
    }
}
