package welredex.ml.admin;

/**
 * A failure of a remote administration call, with the reason it failed.
 */
public class AdminException extends Exception
{
    public enum Reason
    {
        UNEXPECTED_ERROR,
        CONSDB_SANITY_CHECK_FAILED,
        ORACLE_REQUIRES_PROC_RESULTS,
        TASK_NOT_FOUND,
        AGENT_NOT_FOUND,
        REMOTE_NOT_FOUND,
        REMOTE_DB_CLASS_NOT_FOUND,
        INCOMPLETE_REMOTE_DB_CLASS,
        CANT_UNMANAGE_DB_IN_USE,
    }

    private final Reason    _reason;

    /**
     * A failure with no particular reason.
     */
    public AdminException()
    {
        this( Reason.UNEXPECTED_ERROR );
    }

    public AdminException( Reason reason )
    {
        // The message is the reason's name, so reason must not be null here.
        super( reason.toString() );
        _reason = reason;
    }

    public AdminException( Reason reason, Throwable cause )
    {
        // The message is the same as without a cause; the cause keeps the failure that led to this
        // one.
        super( reason.toString(), cause );
        _reason = reason;
    }

    public Reason getReason()
    {
        return _reason;
    }

    /**
     * An AdminException is passed on as it is; any other failure becomes an UNEXPECTED_ERROR
     * caused by it.
     */
    static AdminException wrap( Exception e )
    {
        // This keeps the reason of an AdminException instead of hiding it under UNEXPECTED_ERROR.
        if( e instanceof AdminException )
            return (AdminException)e;
        return new AdminException( Reason.UNEXPECTED_ERROR, e );
    }
}
