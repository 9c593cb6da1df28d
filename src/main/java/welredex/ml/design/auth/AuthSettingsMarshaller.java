/*
 * Maps AuthSettings to one element with four attributes and back, through a single shared
 * instance. fromXML takes each attribute's default from a fresh AuthSettings, so the object's
 * defaults and the reader's fallbacks stay in step. toXML writes the type by its enum name, which
 * valueOf reads back.
 */
package welredex.ml.design.auth;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes AuthSettings as &lt;auth-settings enabled type host port/&gt;; a missing
 * attribute keeps the default.
 */
public class AuthSettingsMarshaller extends XMLMarshallerImpl {

    static final String AUTH_SETTINGS = "auth-settings";
    static final String ENABLED = "enabled";
    static final String TYPE = "type";
    static final String HOST = "host";
    static final String PORT = "port";

    public static XMLMarshaller getInstance() {
        return _instance;
    }

    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
        reader.skipToStartTag(AUTH_SETTINGS);
        AuthSettings s = new AuthSettings();
        // Any trimmed value other than true, in any case, reads as false.
        s.setEnabled(reader.getAttrBoolean(ENABLED, s.isEnabled()));
        // valueOf needs the exact constant name, case included; any other name throws
        // IllegalArgumentException, not XMLStreamException.
        s.setType(AuthType.valueOf(reader.getAttr(TYPE, s.getType().name())));
        s.setHost(reader.getAttr(HOST, s.getHost()));
        s.setPort(reader.getAttr(PORT, s.getPort()));
        // Also moves past a self-closing tag, since StAX reports an end event for it.
        reader.skipOverEndTag(AUTH_SETTINGS);
        return s;
    }

    public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException {
        AuthSettings s = (AuthSettings)object;
        writer.writeStartElement(AUTH_SETTINGS);
        writer.writeAttr(ENABLED, s.isEnabled());
        writer.writeAttr(TYPE, s.getType());
        writer.writeAttr(HOST, s.getHost());
        writer.writeAttr(PORT, s.getPort());
        writer.writeEndElement();
    }

    private static final XMLMarshaller _instance = new AuthSettingsMarshaller();
}
