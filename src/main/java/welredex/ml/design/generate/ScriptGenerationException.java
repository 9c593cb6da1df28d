package welredex.ml.design.generate;

/**
 * A template could not be found, read or rendered.
 */
public class ScriptGenerationException extends Exception {
    /**
     * The cause carries the underlying failure; callers wrap any exception here.
     */
    public ScriptGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
