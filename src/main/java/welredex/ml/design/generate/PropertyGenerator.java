/*
 * Adds generated MobiLink properties for authentication and notifier settings to the model's
 * existing property list. updateMLProperties copies the model's array into a list and applies the
 * authentication step, then the notifier step. It writes the list back to the model only if the
 * list is non-empty. Both steps go through getProperty, which reuses an entry with the same ids or
 * appends a new one. Running the update again therefore overwrites generated values instead of
 * adding duplicate entries.
 */
package welredex.ml.design.generate;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.auth.AuthType;
import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.event.MLProperty;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.notifier.NotifierSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PropertyGenerator {
    private static class PropertyGeneratorLazyInitializer {
        public static final PropertyGenerator INSTANCE = new PropertyGenerator();
    }

    public static PropertyGenerator getInstance() {
        return PropertyGeneratorLazyInitializer.INSTANCE;
    }

    // prevent instantiation
    protected PropertyGenerator() {
    }

    public void updateMLProperties(final DatabaseSyncModel model, final StatusCallback callback) {
        // A null array is treated as empty.
        final MLProperty[] mlProperties = model.getProperties();
        final List<MLProperty> properties = new ArrayList<MLProperty>();

        if (mlProperties != null) {
            Collections.addAll(properties, mlProperties);
        }

        updateMLAuthProperties(model, properties, callback);
        updateSISNotifierProperties(model, properties, callback);

        // An empty list leaves the model untouched, so a null property array stays null when
        // neither step adds anything.
        if (properties.size() > 0) {
            model.setProperties(properties.toArray(new MLProperty[properties.size()]));
        }
    }

    /**
     * Does nothing when the notifier is disabled. Otherwise every property is keyed by type "SIS"
     * and a rule name built from the notifier name, e.g. "N1" gives "Notifier(N1)".
     */
    private void updateSISNotifierProperties(DatabaseSyncModel model, List<MLProperty> properties, StatusCallback callback) {
        NotifierSettings settings = model.getNotifierSettings();
        if (!settings.isEnabled()) {
            return;
        }
        final String type = "SIS";
        final String ruleName = "Notifier(" + settings.getNotifierName() + ")";
        MLProperty p;

        p = getProperty(properties, new MLProperty(type, ruleName, "enable"));
        // Always yields "yes" here, because the disabled case has already returned.
        p.setGeneratedValue(settings.isEnabled() ? "yes" : "no");

        p = getProperty(properties, new MLProperty(type, ruleName, "isolation"));
        p.setGeneratedValue(Integer.toString(settings.getIsolationLevel()));

        p = getProperty(properties, new MLProperty(type, ruleName, "shared_database_connection"));
        p.setGeneratedValue("yes");

        p = getProperty(properties, new MLProperty(type, ruleName, "connect_string"));
        p.setGeneratedValue(null);

        p = getProperty(properties, new MLProperty(type, ruleName, "poll_every"));
        p.setGeneratedValue(settings.getPollInterval());

        p = getProperty(properties, new MLProperty(type, ruleName, "gui"));
        p.setGeneratedValue("off");
        
        // Only ASE and MYS consolidated databases get a begin_connection property; for any other
        // kind, an existing entry is left as it is.
        DatabaseKind kind = model.getConsolidatedSchema().getFactory().getDatabaseKind();
        if (kind == DatabaseKind.ASE) {
            p = getProperty(properties, new MLProperty(type, ruleName, "begin_connection"));
            p.setGeneratedValue("set quoted_identifier on");
        }
        else if (kind == DatabaseKind.MYS) {
            p = getProperty(properties, new MLProperty(type, ruleName, "begin_connection"));
            p.setGeneratedValue("set @@sql_mode=''ANSI_QUOTES''");
        }        

        p = getProperty(properties, new MLProperty(type, ruleName, "request_cursor"));
        p.setGeneratedValue(settings.getRequestCursor());        
    }

    /**
     * Keys properties by type "ScriptVersion" and the model's script version. POP3 and IMAP each
     * set a host and a port; LDAP sets only the provider URL, from the host.
     */
    private void updateMLAuthProperties(final DatabaseSyncModel model, final List<MLProperty> properties,
        final StatusCallback callback) {
        final AuthSettings auth = model.getAuthSettings();
        final String scriptVersion = model.getScriptVersion();

        if (!auth.isEnabled()) {
            return;
        }

        if (auth.getType() == AuthType.POP3) {
            getProperty(properties, new MLProperty("ScriptVersion", scriptVersion, "mail.pop3.host")).setGeneratedValue(auth.getHost());
            getProperty(properties, new MLProperty("ScriptVersion", scriptVersion, "mail.pop3.port")).setGeneratedValue(auth.getPort());
        } else if (auth.getType() == AuthType.IMAP) {
            getProperty(properties, new MLProperty("ScriptVersion", scriptVersion, "mail.imap.host")).setGeneratedValue(auth.getHost());
            getProperty(properties, new MLProperty("ScriptVersion", scriptVersion, "mail.imap.port")).setGeneratedValue(auth.getPort());
        } else if (auth.getType() == AuthType.LDAP) {
            getProperty(properties, new MLProperty("ScriptVersion", scriptVersion, "java.naming.provider.url")).setGeneratedValue(auth.getHost());
        } else {
            // An unknown type throws before anything is set. The exception leaves
            // updateMLProperties before the notifier step and before the model's array is
            // replaced.
            throw new RuntimeException("Authentication type '" + auth.getType() + "' not supported.");
        }
    }

    /**
     * Does a linear search by id. On a match it returns the existing entry and drops the search
     * object; otherwise it appends the search object and returns that, so the caller's
     * setGeneratedValue always lands on an entry in the list.
     */
    private MLProperty getProperty(final List<MLProperty> properties, final MLProperty searchProperty) {
        MLProperty match = null;

        for (final MLProperty property : properties) {
            if (MLProperty.areEqualIds(searchProperty, property)) {
                match = property;

                break;
            }
        }

        if (match == null) {
            match = searchProperty;
            properties.add(match);
        }

        return (match);
    }
}
