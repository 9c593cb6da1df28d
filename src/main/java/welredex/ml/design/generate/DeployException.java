package welredex.ml.design.generate;

/**
 * A deploy item could not be generated into its location.
 */
public class DeployException extends Exception {
    /**
     * Reuses the cause's message, so both read the same, and keeps the cause for its stack trace.
     */
    public DeployException(ScriptGenerationException cause) {
        super(cause.getMessage(), cause);
    }
}
