package welredex.ml.admin;

/**
 * The settings of an agent, kept as agent properties in the consolidated.
 */
public class AgentConfig
{
    /**
     * Fields start as null and 0 until they are set; nothing here checks them.
     */
    private String  _mlConnectionParms;
    private int     _maxTaskDBLatency;
    private int     _maxNotificationLatency;

    /**
     * Only code in this package can create a config.
     */
    AgentConfig()
    {
    }

    /**
     * The parameters of the agent's connection to the server; null leaves the stored value.
     */
    public String getMLConnectionParms()
    {
        return _mlConnectionParms;
    }

    public void setMLConnectionParms( String parms )
    {
        _mlConnectionParms = parms;
    }

    /**
     * The longest time between two synchronizations of the agent's task database.
     */
    public int getMaxTaskDBLatency()
    {
        return _maxTaskDBLatency;
    }

    /**
     * There is no range check: zero or a negative value is kept as given.
     */
    public void setMaxTaskDBLatency( int latency )
    {
        _maxTaskDBLatency = latency;
    }

    /**
     * The longest time between two polls of the agent for notifications.
     */
    public int getMaxNotificationLatency()
    {
        return _maxNotificationLatency;
    }

    public void setMaxNotificationLatency( int latency )
    {
        _maxNotificationLatency = latency;
    }
}
