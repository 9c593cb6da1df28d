package welredex.ml.design.generate.report;

import welredex.ml.design.common.StatusReport;

/**
 * A report a callback may answer by setting a response.
 */
public class Request implements StatusReport {
    /**
     * The response starts as null until a callback sets one.
     */
    public Request(String message) {
        _message = message;
    }

    public String getMessage() {
        return _message;
    }

    /**
     * The callback's answer, or null.
     */
    public Response getResponse() {
        return _response;
    }

    public void setResponse(Response response) {
        _response = response;
    }

    private final String _message;
    /**
     * Left null when the callback does not answer.
     */
    private Response _response;
}
