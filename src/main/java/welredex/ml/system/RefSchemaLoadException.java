package welredex.ml.system;

/**
 * A reference schema could not be found or read.
 */
public class RefSchemaLoadException extends Exception {
  public RefSchemaLoadException(String message) {
    super(message);
  }

  /**
   * The message becomes the cause's toString.
   */
  public RefSchemaLoadException(Throwable cause) {
    super(cause);
  }
}
