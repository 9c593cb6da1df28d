package welredex.ml.design.deploy;

/**
 * How much the synchronization server logs.
 */
public enum MobiLinkServerVerbosity {
    /**
     * The only server log level defined here.
     */
    NONE
}
