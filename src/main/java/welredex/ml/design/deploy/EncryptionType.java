package welredex.ml.design.deploy;

/**
 * How the synchronization stream is encrypted.
 */
public enum EncryptionType {
    /**
     * The text is the stream's tls_type value; the flag tells whether it is a FIPS variant.
     */
    RSA("rsa", false);

    private final String _type;
    private final boolean _fips;

    private EncryptionType(String type, boolean fips) {
        _type = type;
        _fips = fips;
    }

    /**
     * The value of the stream's tls_type option.
     */
    public String getType() {
        return _type;
    }

    public boolean isFips() {
        return _fips;
    }
}
