/*
 * Marks a Request as a warning; it carries only its message.
 */
package welredex.ml.design.generate.report;

/**
 * A warning.
 */
public class WarnReport extends Request {
    public WarnReport(String message) {
        super(message);
    }
}
