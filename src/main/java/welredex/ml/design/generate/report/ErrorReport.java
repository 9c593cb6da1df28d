/*
 * Marks a Request as an error; it carries only its message.
 */
package welredex.ml.design.generate.report;

/**
 * An error.
 */
public class ErrorReport extends Request {
    public ErrorReport(String message) {
        super(message);
    }
}
