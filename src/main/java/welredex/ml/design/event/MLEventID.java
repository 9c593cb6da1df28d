package welredex.ml.design.event;

/**
 * The synchronization events a model holds scripts for: table events (T_) run for each table,
 * connection events (C_) once a connection.
 */
public enum MLEventID {
    /**
     * Saved models hold these names in the event's name attribute, so changing one stops those
     * events from being read.
     */
    T_UPLOAD_INSERT("upload_insert"),
    T_UPLOAD_UPDATE("upload_update"),
    T_UPLOAD_DELETE("upload_delete"),
    T_DOWNLOAD_CURSOR("download_cursor"),
    T_DOWNLOAD_DELETE_CURSOR("download_delete_cursor"),
    C_BEGIN_CONNECTION("begin_connection"),
    C_END_CONNECTION("end_connection");

    private final String _eventName;

    private MLEventID(String eventName) {
        _eventName = eventName;
    }

    /**
     * The name the server knows the event by.
     */
    public String getEventName() {
        return _eventName;
    }

    /**
     * The event with this server name, or null.
     */
    public static MLEventID fromEventName(String eventName) {
        // An exact, case-sensitive match. A null or unknown name gives null.
        for (MLEventID id : values()) {
            if (id._eventName.equals(eventName)) {
                return id;
            }
        }
        return null;
    }
}
