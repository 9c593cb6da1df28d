/*
 * Marks a Request as information; it carries only its message.
 */
package welredex.ml.design.generate.report;

/**
 * An information message.
 */
public class MessageReport extends Request {
    public MessageReport(String message) {
        super(message);
    }
}
