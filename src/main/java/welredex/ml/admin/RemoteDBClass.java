package welredex.ml.admin;

/**
 * A class of remote databases sharing one schema, stored in ml_ra_schema_name.
 */
public class RemoteDBClass
{
    private String  _name;
    private String  _rdbType;
    private String  _description;

    public String getName()
    {
        return _name;
    }

    public void setName( String name )
    {
        _name = name;
    }

    /**
     * The token of the remote database type, as stored in remote_type.
     */
    public String getRDBTypeToken()
    {
        return _rdbType;
    }

    /**
     * The setter and the getter have different names but use the same field.
     */
    public void setRemoteDBType( String token )
    {
        _rdbType = token;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription( String description )
    {
        _description = description;
    }

    /**
     * A class needs a name and a remote database type; the description may be left out.
     */
    public boolean isComplete()
    {
        // An empty name counts as missing but an empty type token does not; the description is
        // never checked.
        return _name != null && _name.length() > 0 && _rdbType != null;
    }
}
