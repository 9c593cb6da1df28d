package welredex.ml.design.generate.report;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.common.StatusReport;

/**
 * Passes every report on to another callback; with none, reports are dropped.
 */
public class StatusPassthruCallback implements StatusCallback {
    /**
     * A null callback is allowed and means that reports are dropped.
     */
    public StatusPassthruCallback(StatusCallback callback) {
        _callback = callback;
    }

    public void reportStatus(StatusReport report, Object context) {
        // The null check is what lets a render run with no callback at all.
        if (_callback != null) {
            _callback.reportStatus(report, context);
        }
    }

    private final StatusCallback _callback;
}
