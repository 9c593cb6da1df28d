package welredex.ml.design.deploy;

/**
 * The network protocol of the synchronization stream.
 */
public enum StreamType {
    /**
     * Plain TCP/IP, so isTls is false.
     */
    TCPIP(false);

    private final boolean _tls;

    private StreamType(boolean tls) {
        _tls = tls;
    }

    public boolean isTls() {
        return _tls;
    }
}
