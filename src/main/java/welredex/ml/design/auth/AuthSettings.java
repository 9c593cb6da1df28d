/*
 * Holds the authentication settings as a mutable bean whose defaults (off, POP3, empty host and
 * port) are what AuthSettingsMarshaller falls back to for a missing attribute; the inherited toXML
 * goes through the shared marshaller.
 */
package welredex.ml.design.auth;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

/**
 * Whether and by which server synchronization users are authenticated.
 */
public class AuthSettings extends XMLObjectImpl {

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    public AuthType getType() {
        return _type;
    }

    public void setType(AuthType type) {
        _type = type;
    }

    /**
     * The server's host, or for LDAP its URL.
     */
    public String getHost() {
        return _host;
    }

    public void setHost(String host) {
        _host = host;
    }

    public String getPort() {
        return _port;
    }

    public void setPort(String port) {
        _port = port;
    }

    @Override
    public XMLMarshaller getXMLMarshaller() {
        return AuthSettingsMarshaller.getInstance();
    }

    private boolean _enabled = false;
    private AuthType _type = AuthType.POP3;
    /**
     * Empty rather than null, so the writer, which skips null values, emits host and port unless a
     * setter stores null.
     */
    private String _host = "";
    private String _port = "";
}
