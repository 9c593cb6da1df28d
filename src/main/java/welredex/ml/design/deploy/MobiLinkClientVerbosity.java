package welredex.ml.design.deploy;

/**
 * How much the synchronization client logs.
 */
public enum MobiLinkClientVerbosity {
    /**
     * The only client log level defined here.
     */
    MINIMAL
}
