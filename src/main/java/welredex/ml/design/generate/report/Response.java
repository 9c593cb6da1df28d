package welredex.ml.design.generate.report;

/**
 * A callback's answer to a request.
 */
public class Response {
    /**
     * Asks to do the request's work again.
     */
    public static class Retry extends Response {
    }
}
