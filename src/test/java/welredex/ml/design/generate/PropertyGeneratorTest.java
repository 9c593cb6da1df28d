/*
 * Runs the property generator over the shop model and reads the resulting properties back as a map
 * keyed by component, property set and name. The first test checks the mail authentication and
 * notifier properties, and it checks that a second run replaces values instead of adding entries.
 * The second test turns the notifier off and switches the auth type to see which properties
 * remain.
 */
package welredex.ml.design.generate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.Models;
import welredex.ml.design.auth.AuthType;
import welredex.ml.design.event.MLProperty;

class PropertyGeneratorTest
{
    /**
     * Keys join component, set and name with slashes. The linked map keeps the model's order, and
     * a repeated key would overwrite the earlier value.
     */
    private static Map<String, String> properties(DatabaseSyncModel model)
    {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (MLProperty p : model.getProperties())
            m.put(p.getComponentName() + "/" + p.getPropertySetName() + "/" + p.getName(), p.getGeneratedValue());
        return m;
    }

    @Test
    void addsAuthAndNotifierPropertiesAndUpdatesThemInPlace() throws Exception
    {
        DatabaseSyncModel model = Models.shop();
        PropertyGenerator.getInstance().updateMLProperties(model, null);
        Map<String, String> p = properties(model);
        assertEquals("mail.example.com", p.get("ScriptVersion/shop_v1/mail.pop3.host"));
        assertEquals("110", p.get("ScriptVersion/shop_v1/mail.pop3.port"));
        String notifier = "SIS/Notifier(GeneratedNotifier.shop_v1.orders.download_cursor)/";
        assertEquals("yes", p.get(notifier + "enable"));
        assertEquals("1", p.get(notifier + "isolation"));
        assertEquals("30s", p.get(notifier + "poll_every"));
        assertEquals("set @@sql_mode=''ANSI_QUOTES''", p.get(notifier + "begin_connection"));
        // No connect_string value is generated for the notifier.
        assertNull(p.get(notifier + "connect_string"));
        assertTrue(p.get(notifier + "request_cursor").endsWith("WHERE exists (\n"
            + "SELECT 1 FROM orders where last_modified >= ml_sis_sync_state.last_download\n)"));
        // The exact count catches both extra and missing entries.
        assertEquals(10, p.size());

        model.getNotifierSettings().setPollInterval("1m");
        PropertyGenerator.getInstance().updateMLProperties(model, null);
        // After the poll interval changes, a rerun keeps the count at ten and changes only the
        // value, so existing properties are updated in place rather than appended.
        assertEquals(10, model.getProperties().length);
        assertEquals("1m", properties(model).get(notifier + "poll_every"));
    }

    @Test
    void imapAndLdapAuthProperties() throws Exception
    {
        DatabaseSyncModel model = Models.shop();
        // With the notifier off, only the two IMAP auth properties are expected.
        model.getNotifierSettings().setEnabled(false);
        model.getAuthSettings().setType(AuthType.IMAP);
        PropertyGenerator.getInstance().updateMLProperties(model, null);
        assertEquals(Map.of("ScriptVersion/shop_v1/mail.imap.host", "mail.example.com",
            "ScriptVersion/shop_v1/mail.imap.port", "110"), properties(model));

        // Clearing the properties first makes the map hold only what the LDAP run generates.
        model.setProperties(null);
        model.getAuthSettings().setType(AuthType.LDAP);
        model.getAuthSettings().setHost("ldap://ldap.example.com:389");
        PropertyGenerator.getInstance().updateMLProperties(model, null);
        // LDAP produces a single provider URL property whose value is the auth host.
        assertEquals(Map.of("ScriptVersion/shop_v1/java.naming.provider.url", "ldap://ldap.example.com:389"),
            properties(model));
    }
}
