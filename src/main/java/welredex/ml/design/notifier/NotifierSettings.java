package welredex.ml.design.notifier;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.event.MLTableEvent;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

/**
 * These notifier settings belong to a single DatabaseSyncModel. The composer is built lazily and
 * cached until the table changes.
 */
public class NotifierSettings extends XMLObjectImpl {

    /** The event used to generate the request cursor for the notifier. */
    private static final MLEventID NOTIFIER_EVENT = MLEventID.T_DOWNLOAD_CURSOR;

    /** Used to generate the name of the notifier and its request cursor. */
    private NotifierComposer _composer = null;

    /** Has this changed since our model was last loaded or saved? */
    private boolean _dirty = false;

    /** Are notifications enabled on this database? */
    private boolean _enabled = false;

    /** The database isolation level at the time the notification is received. */
    private int _isolationLevel = 0;

    /** The amount of time between polling. */
    private String _pollInterval = "5m";

    /** The model this object is part of. */
    private final DatabaseSyncModel _syncModel;

    /** What table should receive notifications for changes? */
    private DTableReference _tableName = null;

    /**
     * Creates an empty notifier settings object in the specified model.
     * 
     * @param syncModel the synchronization model that then owns this object.
     * 
     * @throws NullPointerException {@code syncModel} is {@code null}.
     */
    public NotifierSettings(DatabaseSyncModel syncModel) {
        if (syncModel == null) {
            throw new NullPointerException();
        }

        _syncModel = syncModel;
    }

    /**
     * Gets the isolation level in which the notification is received.
     * 
     * @return the isolation level in which the notification is received.
     */
    public int getIsolationLevel() {
        return _isolationLevel;
    }

    /**
     * Gets the name of this notifier.
     * 
     * <p>
     * This name will be a generated name of the form GeneratedNotifier.VER.TABLE.download_cursor,
     * where VER is the script version name, and TABLE is the table name which has had notifications
     * set. If the table is changed, the notification name will change, requiring removal of the
     * previous notifier.
     * 
     * @return the name to give to the notifier as configured.
     * 
     * @throws IllegalArgumentException notifications are disabled.
     */
    public String getNotifierName() {
        updateNotifierComposer();
        return _composer.getNotifierName();
    }

    /**
     * Gets the frequency at which the notifier will be polled, in Anywhere format (e.g. 5m to poll
     * every 5 minutes.)
     * 
     * @return the frequency at which the notifier will be polled.
     */
    public String getPollInterval() {
        return _pollInterval;
    }

    /**
     * Gets the generated text of the request cursor, or {@code null} if none could be generated.
     * 
     * @return the generated text of the request cursor, or {@code null} if none could be generated.
     * 
     * @throws IllegalArgumentException notifications are disabled.
     */
    public String getRequestCursor() {
        updateNotifierComposer();
        return _composer.getRequestCursor();
    }

    /**
     * Gets the synchronization model that owns this notification.
     * 
     * @return the synchronization model that owns this notification.
     */
    public DatabaseSyncModel getSyncModel() {
        return _syncModel;
    }

    /**
     * Gets the table on which notification should be set.
     * 
     * @return the table on which notification should be set.
     */
    public DTableReference getTableName() {
        return _tableName;
    }

    @Override
    public NotifierSettingsMarshaller getXMLMarshaller() {
        return NotifierSettingsMarshaller.getInstance();
    }

    /**
     * Has an object in memory been modified since it was last loaded from, or saved to, disk?
     * 
     * @return {@code true} if the model has been changed since it was last saved to disk.
     */
    public boolean isDirty() {
        // The flag is set by any setter that changes a value, and cleared only through setDirty,
        // for example after loading.
        if (_dirty == true) {
            return true;
        }
        return false;
    }

    /**
     * Are notifications enabled?
     * 
     * @return {@code true} if notifications are enabled.
     */
    public boolean isEnabled() {
        return _enabled;
    }

    public void setDirty(boolean value) {
        // The marshaller clears this after reading, because its setters mark the object dirty.
        _dirty = value;
    }

    /**
     * Enables or disables notifications.
     * 
     * @param enabled {@code true} if notifications are enabled, {@code false} otherwise.
     */
    public void setEnabled(boolean enabled) {
        // Only a real change marks the object dirty, so setting the same value again keeps it
        // clean.
        if (ObjectHelper.equals(enabled, _enabled) == false) {
            _dirty = true;
        }

        _enabled = enabled;
    }

    /**
     * Sets the isolation level in which the notification is received.
     * 
     * @param isolationLevel the isolation level in which the notification is received, from 0 to 3.
     * 
     * @throws IllegalArgumentException {@code isolationLevel} is out of range.
     */
    public void setIsolationLevel(int isolationLevel) {
        // Values outside 0 to 3 are rejected before any state changes.
        if ((isolationLevel < 0) || (isolationLevel > 3)) {
            throw new IllegalArgumentException();
        }

        if (ObjectHelper.equals(isolationLevel, _isolationLevel) == false) {
            _dirty = true;
        }

        _isolationLevel = isolationLevel;
    }

    /**
     * Sets the frequency at which the notifier will be polled, using an Anywhere time duration
     * such as <code>5m</code>.
     * 
     * @param pollInterval the frequency at which the notifier will be polled.
     * 
     * @throws NullPointerException {@code pollInterval} is {@code null}.
     */
    public void setPollInterval(String pollInterval) {
        if (pollInterval == null) {
            throw new NullPointerException();
        }

        // The value is not checked for format. Only null is rejected.
        if (ObjectHelper.equals(pollInterval, _pollInterval) == false) {
            _dirty = true;
        }

        _pollInterval = pollInterval;
    }

    /**
     * Sets the table on which notification should be set.
     * 
     * @param tableName the table on which notification should be set.
     */
    public void setTableName(DTableName tableName) {
        // A null table name throws here, so there is no way to clear the table.
        DTableReference ref = tableName.asTableReference();
        if (ObjectHelper.equals(ref, _tableName) == false) {
            _dirty = true;

            // Need to reset the notifier name to reflect the new table.
            _composer = null;
        }

        _tableName = ref;
    }

    /**
     * Creates the composer that generates the notifier name and request cursor, if it does not
     * exist yet. These properties cannot be generated if notification is disabled, and they must
     * be generated seperately from enabling, as no refreences to what table is monitored will
     * exist otherwise.
     */
    private void updateNotifierComposer() {
        // Enabling is checked first, so a disabled object throws even when a composer is already
        // cached.
        if (_enabled == false) {
            throw new IllegalArgumentException("Can't create or update a notifier when notifications are disabled.");
        }

        // The cached composer is reused, so later edits to the table's script are not picked up
        // until the table changes.
        if (_composer == null) {
            MLTableEvent event = _syncModel.getTableEvent(NOTIFIER_EVENT, _tableName);

            String sql = null;
            // A user script takes precedence over the generated one.
            if (event.getUserScript() != null) {
                sql = event.getUserScript().getText();
            }
            else if (event.getGeneratedScript() != null) {
                sql = event.getGeneratedScript().getText();
            }
            else {
                // The table must have a download_cursor script. With no table set, the event
                // lookup here depends on getTableEvent.
                throw new IllegalArgumentException("Table " + _tableName + " does not have a 'download_cursor' event.");
            }

            _composer = new NotifierComposer(_syncModel.getScriptVersion(), _tableName.getTableName(), NOTIFIER_EVENT.getEventName(), sql);
        }
    }
}
