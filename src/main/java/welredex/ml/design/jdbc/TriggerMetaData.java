package welredex.ml.design.jdbc;

import java.util.regex.Pattern;

/**
 * A trigger read from a database's catalog: its table, the events that fire it, when it fires
 * and its definition.
 */
public abstract class TriggerMetaData
{
    /** Event bits. */
    public static final short UPDATE = 1;
    public static final short INSERT = 2;
    public static final short DELETE = 4;
    public static final short SELECT = 8;

    /** Times. */
    public static final short BEFORE = 1;
    public static final short AFTER = 2;
    public static final short INSTEAD = 3;

    /**
     * The header of a Transact-SQL trigger; group 1 is the qualified table name, and the body
     * follows the match.
     */
    public interface TSqlPattern
    {
        /**
         * Example: "create trigger t on dbo.orders for insert, update as" gives "dbo.orders" in
         * group 1. The lazy '*?' stops at the first whole word "as". The (?is) flags make the
         * match case-insensitive and let '.' match line ends.
         */
        Pattern _tsqlDescription = Pattern.compile(
            "(?is)^\\s*create\\s+trigger\\s+\\S+\\s+on\\s+(\\S+)\\s+(?:for|after|instead\\s+of)\\s+[\\w\\s,]*?\\bas\\b");
    }

    protected final String _catalogName;
    protected final String _creator;
    protected final String _name;
    protected final short _events;
    protected final short _time;
    protected final String _table;
    /**
     * These fields are not final, so subclasses can fill them after the super call.
     */
    protected String _qualifiedTableName;
    protected String _bindType;
    protected String _bindVar;
    protected String _body;
    protected String _description;

    protected TriggerMetaData(String catalogName, String creator, String name, short events,
        short time, String table, String definition, String qualifiedTableName, String bindType,
        String bindVar)
    {
        _catalogName = catalogName;
        _creator = creator;
        _name = name;
        _events = events;
        _time = time;
        _table = table;
        _body = definition;
        _qualifiedTableName = qualifiedTableName;
        _bindType = bindType;
        _bindVar = bindVar;
    }

    public String getCreator()
    {
        return _creator;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * The bits of the events that fire the trigger.
     */
    public short getEvents()
    {
        return _events;
    }

    public short getTime()
    {
        return _time;
    }

    public String getTable()
    {
        return _table;
    }

    /**
     * The statements the trigger runs.
     */
    public String getBody()
    {
        return _body;
    }

    /**
     * The header of the trigger.
     */
    public String getDescription()
    {
        return _description;
    }

    /**
     * The event bits of a text such as "INSERT OR UPDATE", "DELETE,UPDATE" or a catalog's
     * one-letter code (I, U, C, D, S).
     */
    public static short parseEvent(String event)
    {
        String s = event == null ? "" : event.trim().toUpperCase();
        // Any one-letter code other than I, D or S, such as U or C, is read as UPDATE.
        if (s.length() == 1)
            s = s.equals("I") ? "INSERT" : s.equals("D") ? "DELETE" : s.equals("S") ? "SELECT" : "UPDATE";
        // Null or unknown text gives 0, meaning no events. "INSERT OR UPDATE" gives 2 | 1 = 3.
        short bits = 0;
        if (s.contains("UPDATE"))
            bits |= UPDATE;
        if (s.contains("INSERT"))
            bits |= INSERT;
        if (s.contains("DELETE"))
            bits |= DELETE;
        if (s.contains("SELECT"))
            bits |= SELECT;
        return bits;
    }

    /**
     * The time of a text such as "BEFORE", "AFTER EACH ROW", "INSTEAD OF" or its first letter.
     */
    public static short parseTime(String time)
    {
        String s = time == null ? "" : time.trim().toUpperCase();
        if (s.startsWith("B"))
            return BEFORE;
        if (s.startsWith("I"))
            return INSTEAD;
        // Null, empty or unknown text counts as AFTER.
        return AFTER;
    }
}
