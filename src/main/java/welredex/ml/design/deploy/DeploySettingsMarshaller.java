/*
 * Converts a DeploySettings object to and from a deploy-settings XML element. toXML writes the
 * scalar settings as attributes of that element, then an optional remote-connection-info child,
 * then one child per DeployItem named by the enum constant's name. fromXML reads the same shape
 * back, and each missing attribute falls back to the value a fresh DeploySettings already holds.
 * The protected load and save helpers pair up by kind of value (file, deploy type, deploy item,
 * location, connection info), so a change to how one kind is written must be matched in its
 * loader. One shared instance is handed out by getInstance.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.notifier.ActionType;
import welredex.ml.design.schema.ConnectionInfo;
import welredex.ml.design.schema.ConnectionInfoMarshaller;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

public class DeploySettingsMarshaller extends XMLMarshallerImpl {

    /**
     * Attribute and element names of the XML format; changing a value here means files written
     * under the old name no longer map to that setting.
     */
    public static interface Tags {
        public static final String
                AUTO_REGISTER_MOBILINK_USER = "auto-register-mobilink-user",
                CLIENT_CERTIFICATE_COMPANY = "client-certificate-company",
                CLIENT_CERTIFICATE_NAME = "client-certificate-name",
                CLIENT_CERTIFICATE_UNIT = "client-certificate-unit",
                CLIENT_ROOT_CERTIFICATE_FILE = "client-root-certificate-file",
                CLIENT_STREAM_PARAMS = "client-stream-params",
                CLIENT_USE_CERTIFICATE_STORE = "client-use-certificate_store",
                CONS_SCHEMA_DEPLOY_TYPE = "cons-schema-deploy-type",
                CONS_SCRIPT_DEPLOY_TYPE = "cons-script-deploy-type",
                CONSOLIDATED_CONNECTION_INFO = "consolidated-connection-info",
                CREATE_INDEX = "create-index",
                CREATE_NEW_REMOTE = "create-new-remote",
                DBMLSYNC_LOG_FILE = "dbmlsync-log-file",
                DBMLSYNC_PARAMS = "dbmlsync-params",
                DBMLSYNC_SAVE_LOG = "dbmlsync-save-log",
                DBMLSYNC_VERBOSITY = "dbmlsync-verbosity",
                DEPLOY_LOCATION = "deploy-location",
                DEPLOY_ENCODING = "deploy-encoding",
                DEPLOY_SETTINGS = "deploy-settings",
                DEPLOY_TO_CONSOLIDATED = "deploy-to-consolidated",
                DEPLOY_TO_MOBILINK = "deploy-to-mobilink",
                DEPLOY_TO_REMOTE = "deploy-to-remote",
                DEPLOYMENT_NAME = "deployment-name",
                ENABLED = "enabled",
                EXTENDED_OPTIONS = "extended-options",
                LISTENER_ACTION_TYPE = "listener-action-type",
                LISTENER_AUTO_START = "listener-auto-start",
                LISTENER_PARAMS = "listener-params",
                LISTENER_RID_FILE = "listener-rid-file",
                LISTENER_WINDOW_CLASS_NAME = "listener-window-class-name",
                LISTENER_WINDOW_MESSAGE = "listener-window-message",
                MOBILINK_PASSWORD = "mobilink-password",
                MOBILINK_USER = "mobilink-user",
                PROJECT_CONSOLIDATED_DATABASE_NAME = "project-consolidated-database-name",
                REM_SCHEMA_DEPLOY_TYPE = "rem-schema-deploy-type",
                REM_SCRIPT_DEPLOY_TYPE = "rem-script-deploy-type",
                REMOTE_CONNECTION_INFO = "remote-connection-info",
                REMOTE_DATABASE_KIND = "remote-database-kind",
                SERVER_HOST_NAME = "server-host-name",
                SERVER_IDENTITY_CERTIFICATE_FILE = "server-identity-certificate-file",
                SERVER_LOG_FILE = "server-log-file",
                SERVER_NAME = "server-name",
                SERVER_PARAMS = "server-params",
                SERVER_SAVE_LOG = "server-save-log",
                SERVER_STREAM_PARAMS = "server-stream-params",
                SERVER_VERBOSITY = "server-verbosity",
                SHELL_TYPE = "shell-type",
                STREAM_ENCRYPTION_TYPE = "encryption-type",
                STREAM_PORT_NUMBER = "stream-port-number",
                STREAM_TYPE = "stream-type",
                SUBSCRIPTION_NAME = "subscription-name",
                SYNC_PROFILE_NAME = "sync-profile-name",
                ULSYNC_PARAMS = "ulsync-params";
    }
    /**
     * Protected, so outside this package and its subclasses the marshaller is reached only through
     * getInstance.
     */
    protected DeploySettingsMarshaller() {

    }

    /**
     * Returns the instance created at class initialisation; it keeps no per-call state, as every
     * method works only on its arguments and local variables.
     */
    public static XMLMarshaller getInstance() {
        return _instance;
    }

    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
        // Starts from a new DeploySettings so each attribute read below can fall back to the
        // constructor's default when the attribute is absent.
        DeploySettings settings = new DeploySettings();
        // Positions the reader on the start tag, so the getAttr calls that follow read that
        // element's attributes.
        reader.skipToStartTag(Tags.DEPLOY_SETTINGS);

        // The fallback here is null rather than the object's current value, so a file without this
        // attribute yields no deployment name.
        settings.setDeploymentName(reader.getAttr(Tags.DEPLOYMENT_NAME, null));
        settings.setAutoRegisterMobiLinkUser(reader.getAttrBoolean(Tags.AUTO_REGISTER_MOBILINK_USER, settings.isAutoRegisterMobiLinkUser()));
        settings.setClientCertificateCompany(reader.getAttr(Tags.CLIENT_CERTIFICATE_COMPANY, settings.getClientCertificateCompany()));
        settings.setClientCertificateName(reader.getAttr(Tags.CLIENT_CERTIFICATE_NAME, settings.getClientCertificateName()));
        settings.setClientCertificateUnit(reader.getAttr(Tags.CLIENT_CERTIFICATE_UNIT, settings.getClientCertificateUnit()));
        settings.setDbmlsyncSaveLog(reader.getAttrBoolean(Tags.DBMLSYNC_SAVE_LOG, settings.isDbmlsyncSaveLog()));
        // File-valued attributes go through loadFile, which gives null when the attribute is
        // absent, so unlike the string settings a missing file attribute clears the default
        // instead of keeping it.
        settings.setDbmlsyncLogFile(loadFile(reader, Tags.DBMLSYNC_LOG_FILE));
        settings.setDbmlsyncParams(reader.getAttr(Tags.DBMLSYNC_PARAMS, settings.getDbmlsyncParams()));
        settings.setUlsyncParams(reader.getAttr(Tags.ULSYNC_PARAMS, settings.getUlsyncParams()));
        settings.setClientRootCertificateFile(loadFile(reader, Tags.CLIENT_ROOT_CERTIFICATE_FILE));
        settings.setClientStreamParams(reader.getAttr(Tags.CLIENT_STREAM_PARAMS, settings.getClientStreamParams()));
        settings.setClientUseCertificateStore(reader.getAttrBoolean(Tags.CLIENT_USE_CERTIFICATE_STORE, settings.isClientUseCertificateStore()));
        // The default is passed through toString and parsed back with valueOf, so this only
        // round-trips while the enum's toString returns its constant name; an unrecognised name
        // makes valueOf throw IllegalArgumentException.
        settings.setDbmlsyncVerbosity(MobiLinkClientVerbosity.valueOf(reader.getAttr(Tags.DBMLSYNC_VERBOSITY,
                settings.getDbmlsyncVerbosity().toString())));

        // Fills the consolidated DeployType object in place; only the attributes that are present
        // overwrite its schema and script values.
        loadDeployType(reader, Tags.CONS_SCHEMA_DEPLOY_TYPE, Tags.CONS_SCRIPT_DEPLOY_TYPE, settings.getConsDeploy());
        settings.setSubscriptionExtendedOptions(reader.getAttr(Tags.EXTENDED_OPTIONS, settings.getSubscriptionExtendedOptions()));
        settings.setCreateIndex(reader.getAttrBoolean(Tags.CREATE_INDEX, settings.getCreateIndex()));
        settings.setCreateNewRemote(reader.getAttrBoolean(Tags.CREATE_NEW_REMOTE, settings.isCreateNewRemote()));
        settings.setMobiLinkPassword(reader.getAttr(Tags.MOBILINK_PASSWORD, settings.getMobiLinkPassword()));
        settings.setMobiLinkUser(reader.getAttr(Tags.MOBILINK_USER, settings.getMobiLinkUser()));
        settings.setProjectConsolidatedDatabaseName(reader.getAttr(Tags.PROJECT_CONSOLIDATED_DATABASE_NAME, settings.getProjectConsolidatedDatabaseName()));
        settings.setSubscriptionName(reader.getAttr(Tags.SUBSCRIPTION_NAME, settings.getSubscriptionName()));
        settings.setSyncProfileName(reader.getAttr(Tags.SYNC_PROFILE_NAME, settings.getSyncProfileName()));

        loadDeployType(reader, Tags.REM_SCHEMA_DEPLOY_TYPE, Tags.REM_SCRIPT_DEPLOY_TYPE, settings.getRemoteDeploy());
        // With no attribute, kindOf receives null rather than the current remote kind.
        settings.setRemoteDatabaseKind(DatabaseKind.kindOf(reader.getAttr(Tags.REMOTE_DATABASE_KIND, null)));
        settings.setServerHostName(reader.getAttr(Tags.SERVER_HOST_NAME, settings.getServerHostName()));
        settings.setServerIdentityCertificateFile(loadFile(reader, Tags.SERVER_IDENTITY_CERTIFICATE_FILE));
        settings.setServerLogFile(loadFile(reader, Tags.SERVER_LOG_FILE));
        settings.setServerName(reader.getAttr(Tags.SERVER_NAME, settings.getServerName()));
        settings.setServerParams(reader.getAttr(Tags.SERVER_PARAMS, settings.getServerParams()));
        settings.setServerSaveLog(reader.getAttrBoolean(Tags.SERVER_SAVE_LOG, settings.isServerSaveLog()));
        settings.setServerStreamParams(reader.getAttr(Tags.SERVER_STREAM_PARAMS, settings.getServerStreamParams()));
        settings.setServerVerbosity(MobiLinkServerVerbosity.valueOf(reader.getAttr(Tags.SERVER_VERBOSITY, settings.getServerVerbosity().toString())));
        settings.setStreamEncryptionType(EncryptionType.valueOf(reader.getAttr(Tags.STREAM_ENCRYPTION_TYPE, settings.getStreamEncryptionType().toString())));
        settings.setStreamPortNumber(reader.getAttrInt(Tags.STREAM_PORT_NUMBER, settings.getStreamPortNumber()));
        settings.setStreamType(StreamType.valueOf(reader.getAttr(Tags.STREAM_TYPE, settings.getStreamType().toString())));

        settings.setDeployToConsolidated(reader.getAttrBoolean(Tags.DEPLOY_TO_CONSOLIDATED, settings.isDeployToConsolidated()));
        settings.setDeployToMobiLinkServer(reader.getAttrBoolean(Tags.DEPLOY_TO_MOBILINK, settings.isDeployToMobiLinkServer()));
        settings.setDeployToRemote(reader.getAttrBoolean(Tags.DEPLOY_TO_REMOTE, settings.isDeployToRemote()));
        settings.setListenerActionType(ActionType.valueOf(reader.getAttr(Tags.LISTENER_ACTION_TYPE, settings.getListenerActionType().toString())));
        settings.setListenerAutoStart(reader.getAttrBoolean(Tags.LISTENER_AUTO_START, settings.isListenerAutoStart()));
        settings.setListenerParams(reader.getAttr(Tags.LISTENER_PARAMS, settings.getListenerParams()));
        settings.setListenerRIDFile(loadFile(reader, Tags.LISTENER_RID_FILE));
        settings.setListenerWindowsClassName(reader.getAttr(Tags.LISTENER_WINDOW_CLASS_NAME, settings.getListenerWindowsClassName()));
        settings.setListenerWindowsMessage(reader.getAttr(Tags.LISTENER_WINDOW_MESSAGE, settings.getListenerWindowsMessage()));

        // Moves past the start tag to the first child element, or to the closing tag when there
        // are none, which the loop tests with isStartElement.
        reader.nextTag();
        // Maps each constant's name to the constant, matching how toXML names the child elements
        // with item.name(); for example an element named CONSOLIDATED_DEPLOY_SCRIPT selects
        // DeployItem.CONSOLIDATED_DEPLOY_SCRIPT.
        Map<String, DeployItem> deployItems = new HashMap<String, DeployItem>();
        for (DeployItem item : DeployItem.values()) {
            deployItems.put(item.name(), item);
        }
        // Handles one child element per pass; if the same child appears twice, the later one
        // overwrites what the earlier one set.
        while (reader.isStartElement()) {
            String name = reader.getLocalName();

            if (name.equals(Tags.REMOTE_CONNECTION_INFO)) {
                // Steps inside the wrapper element so the connection-info marshaller starts on its
                // own content.
                reader.nextTag();
                settings.setRemoteConnectionInfo(loadConnectionInfo(reader));
                reader.skipOverEndTag(Tags.REMOTE_CONNECTION_INFO);
            } else if (name.equals(Tags.CONSOLIDATED_CONNECTION_INFO)) {
                // The content is still parsed so the reader reaches this element's end tag before
                // skipping over it; toXML never writes this element.
                reader.nextTag();
                loadConnectionInfo(reader); // read and discarded
                reader.skipOverEndTag(Tags.CONSOLIDATED_CONNECTION_INFO);
            } else if (deployItems.containsKey(name)) {
                loadDeployItem(reader, name, deployItems.get(name), settings);
            } else {
                // Any other element name aborts the whole read, naming the tag in the message.
                throw new XMLStreamException("Unexpected tag " + name + " within body of " + Tags.DEPLOY_SETTINGS);
            }
            // Skips text between siblings so the loop test sees either the next child's start tag
            // or the closing tag.
            reader.skipWhiteSpace();
        }
        // Consumes the closing tag so the caller's reader is left just after this element.
        reader.skipOverEndTag(Tags.DEPLOY_SETTINGS);
        return settings;
    }

    public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException {
        // Any other XMLObject type fails here with ClassCastException.
        DeploySettings settings = (DeploySettings)object;

        writer.writeStartElement(Tags.DEPLOY_SETTINGS);

        // All attributes must be written before the first child element, because attributes attach
        // to the start tag still open at that point.
        writer.writeAttr(Tags.DEPLOYMENT_NAME, settings.getDeploymentName());
        writer.writeAttr(Tags.AUTO_REGISTER_MOBILINK_USER, settings.isAutoRegisterMobiLinkUser());
        writer.writeAttr(Tags.CLIENT_CERTIFICATE_COMPANY, settings.getClientCertificateCompany());
        writer.writeAttr(Tags.CLIENT_CERTIFICATE_NAME, settings.getClientCertificateName());
        writer.writeAttr(Tags.CLIENT_CERTIFICATE_UNIT, settings.getClientCertificateUnit());
        writer.writeAttr(Tags.DBMLSYNC_SAVE_LOG, settings.isDbmlsyncSaveLog());
        saveFile(writer, Tags.DBMLSYNC_LOG_FILE, settings.getDbmlsyncLogFile());
        writer.writeAttr(Tags.DBMLSYNC_PARAMS, settings.getDbmlsyncParams());
        writer.writeAttr(Tags.ULSYNC_PARAMS, settings.getUlsyncParams());
        saveFile(writer, Tags.CLIENT_ROOT_CERTIFICATE_FILE, settings.getClientRootCertificateFile());
        writer.writeAttr(Tags.CLIENT_STREAM_PARAMS, settings.getClientStreamParams());
        writer.writeAttr(Tags.CLIENT_USE_CERTIFICATE_STORE, settings.isClientUseCertificateStore());
        writer.writeAttr(Tags.DBMLSYNC_VERBOSITY, settings.getDbmlsyncVerbosity());

        saveDeployType(writer, Tags.CONS_SCHEMA_DEPLOY_TYPE, Tags.CONS_SCRIPT_DEPLOY_TYPE, settings.getConsDeploy());
        writer.writeAttr(Tags.CREATE_INDEX, settings.getCreateIndex());
        writer.writeAttr(Tags.CREATE_NEW_REMOTE, settings.isCreateNewRemote());
        writer.writeAttr(Tags.EXTENDED_OPTIONS, settings.getSubscriptionExtendedOptions());
        writer.writeAttr(Tags.MOBILINK_PASSWORD, settings.getMobiLinkPassword());
        writer.writeAttr(Tags.MOBILINK_USER, settings.getMobiLinkUser());
        writer.writeAttr(Tags.PROJECT_CONSOLIDATED_DATABASE_NAME, settings.getProjectConsolidatedDatabaseName());
        writer.writeAttr(Tags.SUBSCRIPTION_NAME, settings.getSubscriptionName());
        writer.writeAttr(Tags.SYNC_PROFILE_NAME, settings.getSyncProfileName());

        saveDeployType(writer, Tags.REM_SCHEMA_DEPLOY_TYPE, Tags.REM_SCRIPT_DEPLOY_TYPE, settings.getRemoteDeploy());
        writer.writeAttr(Tags.REMOTE_DATABASE_KIND, settings.getRemoteDatabaseKind());
        writer.writeAttr(Tags.SERVER_HOST_NAME, settings.getServerHostName());
        saveFile(writer, Tags.SERVER_IDENTITY_CERTIFICATE_FILE, settings.getServerIdentityCertificateFile());
        saveFile(writer, Tags.SERVER_LOG_FILE, settings.getServerLogFile());
        writer.writeAttr(Tags.SERVER_NAME, settings.getServerName());
        writer.writeAttr(Tags.SERVER_PARAMS, settings.getServerParams());
        writer.writeAttr(Tags.SERVER_SAVE_LOG, settings.isServerSaveLog());
        writer.writeAttr(Tags.SERVER_STREAM_PARAMS, settings.getServerStreamParams());
        writer.writeAttr(Tags.SERVER_VERBOSITY, settings.getServerVerbosity());
        writer.writeAttr(Tags.STREAM_ENCRYPTION_TYPE, settings.getStreamEncryptionType());
        writer.writeAttr(Tags.STREAM_PORT_NUMBER, settings.getStreamPortNumber());
        writer.writeAttr(Tags.STREAM_TYPE, settings.getStreamType());

        writer.writeAttr(Tags.DEPLOY_TO_CONSOLIDATED, settings.isDeployToConsolidated());
        writer.writeAttr(Tags.DEPLOY_TO_MOBILINK, settings.isDeployToMobiLinkServer());
        writer.writeAttr(Tags.DEPLOY_TO_REMOTE, settings.isDeployToRemote());
        writer.writeAttr(Tags.LISTENER_ACTION_TYPE, settings.getListenerActionType());
        writer.writeAttr(Tags.LISTENER_AUTO_START, settings.isListenerAutoStart());
        writer.writeAttr(Tags.LISTENER_PARAMS, settings.getListenerParams());
        saveFile(writer, Tags.LISTENER_RID_FILE, settings.getListenerRIDFile());
        writer.writeAttr(Tags.LISTENER_WINDOW_CLASS_NAME, settings.getListenerWindowsClassName());
        writer.writeAttr(Tags.LISTENER_WINDOW_MESSAGE, settings.getListenerWindowsMessage());

        // Written only when the remote connection info is non-null; when omitted, a later read
        // keeps the DeploySettings default.
        saveConnectionInfo(writer, Tags.REMOTE_CONNECTION_INFO, settings.getRemoteConnectionInfo());

        // Writes every DeployItem, including disabled ones, so each item's enabled flag and
        // location are recorded.
        for (DeployItem item : DeployItem.values()) {
            saveDeployItem(writer, item.name(), item, settings);
        }

        writer.writeEndElement();
    }

    /**
     * Delegates to the shared ConnectionInfoMarshaller and casts its result to ConnectionInfo.
     */
    protected ConnectionInfo loadConnectionInfo(XMLReader reader) throws XMLStreamException {
        return (ConnectionInfo)ConnectionInfoMarshaller.getInstance().fromXML(reader);
    }

    protected void loadDeployItem(XMLReader reader, String name, DeployItem item, DeploySettings settings)
        throws XMLStreamException {
        // A missing enabled attribute falls back to the item's own deploy-by-default flag, not to
        // the current settings.
        settings.setDeployEnabled(item, reader.getAttrBoolean(Tags.ENABLED, item.isDeployByDefault()));
        settings.setDeployLocation(item, loadDeployLocation(reader, item));
        // Consumes everything up to and including this item's end tag before the caller's loop
        // continues.
        reader.skipOverEndTag(name);
    }

    /**
     * Builds a FileLocation from the deploy-location, deploy-encoding and shell-type attributes;
     * with no deploy-location it returns null, which is also what items get back when their saved
     * location was not a FileLocation.
     */
    protected DeployLocation<?, ?> loadDeployLocation(XMLReader reader, DeployItem item) throws XMLStreamException {
        String location = reader.getAttr(Tags.DEPLOY_LOCATION, null);
        String encoding = reader.getAttr(Tags.DEPLOY_ENCODING, null);
        FileLocation fileLocation = null;
        String shellType = reader.getAttr(Tags.SHELL_TYPE, null);
        Class<?> fileLocationClass = null;
        try {
            if (location != null) {
                // Items in this set are read as ShellFileLocation, with the shell-type attribute
                // parsed by constant name.
                if (ShellFileLocation.SHELL_FILE_DEPLOY_ITEMS.contains(item)) {
                    fileLocation = new ShellFileLocation(location, encoding, FileGenerator.ShellType.valueOf(shellType));
                } else if (item == DeployItem.SA_REMOTE_DATABASE_FILE) {
                    // The two remote database file location classes are resolved by name at run
                    // time and built through a one-String constructor, so the encoding attribute
                    // is not passed to them.
                    fileLocationClass = Class.forName(SA_DB_FILE_LOCATION_CLASS);
                } else if (item == DeployItem.UL_REMOTE_DATABASE_FILE) {
                    fileLocationClass = Class.forName(UL_DB_FILE_LOCATION_CLASS);
                } else {
                    fileLocation = new FileLocation(location, encoding);
                }
            }
            if (fileLocationClass != null) {
                // location.getClass() is String.class, so the constructor looked up is the one
                // taking a single String; fileLocationClass is set only when location is non-null.
                fileLocation = (FileLocation)fileLocationClass.getConstructor(location.getClass()).newInstance(location);
            }
        } catch (Exception e) {
            // Any failure here, such as a class or constructor not found or a missing or
            // unrecognised shell-type, is wrapped in an unchecked RuntimeException rather than an
            // XMLStreamException.
            throw new RuntimeException(e);
        }
        
        return fileLocation;
    }
    /**
     * Updates the given DeployType in place: an absent attribute leaves that field untouched, and
     * an unknown name makes valueOf throw IllegalArgumentException.
     */
    protected void loadDeployType(XMLReader reader, String schemaBase, String scriptBase, DeploySettings.DeployType type)
        throws XMLStreamException {
        String schemaDeploy = reader.getAttr(schemaBase, null);
        if (schemaDeploy != null) {
            type.setSchemaDeploy(DeploySettings.SchemaDeployType.valueOf(schemaDeploy));
        }
        String scriptDeploy = reader.getAttr(scriptBase, null);
        if (scriptDeploy != null) {
            type.setScriptDeploy(DeploySettings.ScriptDeployType.valueOf(scriptDeploy));
        }
    }

    /**
     * The attribute text becomes a File as is; for example "logs/sync.txt" stays a relative path
     * and is not resolved here.
     */
    protected File loadFile(XMLReader reader, String tag) throws XMLStreamException {
        String value = reader.getAttr(tag, null);
        if (value == null) {
            return null;
        } else {
            return new File(value);
        }
    }

    /**
     * Wraps the connection info's own XML in an element named by tag, and writes nothing when info
     * is null.
     */
    protected void saveConnectionInfo(XMLWriter writer, String tag, ConnectionInfo info)
        throws XMLStreamException {
        if (info != null) {
            writer.writeStartElement(tag);
            info.toXML(writer);
            writer.writeEndElement();
        }
    }

    /**
     * The element is named by tag, which toXML passes as item.name(), so fromXML can map it back
     * through its name table.
     */
    protected void saveDeployItem(XMLWriter writer, String tag, DeployItem item, DeploySettings settings)
        throws XMLStreamException {
        writer.writeStartElement(tag);
        writer.writeAttr(Tags.ENABLED, settings.isDeployEnabled(item));
        saveDeployLocation(writer, settings.getDeployLocation(item));
        writer.writeEndElement();
    }

    /**
     * Writes the location attributes only for a FileLocation; toString gives its absolute path, so
     * a location built from "out/a.sql" in working directory /home/x is saved as
     * "/home/x/out/a.sql".
     */
    protected void saveDeployLocation(XMLWriter writer, DeployLocation location) throws XMLStreamException {
        if (location instanceof FileLocation) {
            FileLocation fileLocation = (FileLocation)location;
            writer.writeAttr(Tags.DEPLOY_LOCATION, fileLocation.toString());
            writer.writeAttr(Tags.DEPLOY_ENCODING, fileLocation.getEncoding());
            // The shell type is written only for ShellFileLocation, and the loader needs it for
            // every item listed in SHELL_FILE_DEPLOY_ITEMS.
            if (fileLocation instanceof ShellFileLocation) {
                writer.writeAttr(Tags.SHELL_TYPE, ((ShellFileLocation)fileLocation).getShellType());
            }
        }
    }
    
    /**
     * Writes the schema and script values by toString, which loadDeployType parses back with
     * valueOf.
     */
    protected void saveDeployType(XMLWriter writer, String schemaBase, String scriptBase,
            DeploySettings.DeployType type) throws XMLStreamException {
        writer.writeAttr(schemaBase, type.getSchemaDeploy().toString());
        writer.writeAttr(scriptBase, type.getScriptDeploy().toString());
    }

    /**
     * getPath keeps the path as it was given, so a relative file stays relative, unlike deploy
     * locations, which are saved absolute.
     */
    protected void saveFile(XMLWriter writer, String tag, File file) throws XMLStreamException {
        if (file != null) {
            writer.writeAttr(tag, file.getPath());
        }
    }
    /**
     * Resolved by Class.forName in loadDeployLocation, so this class compiles without them; when
     * they cannot be loaded, reading a location for those items throws RuntimeException.
     */
    private static final String SA_DB_FILE_LOCATION_CLASS = "com.sybase.mobilink.plugin.SADatabaseFileLocation";
    private static final String UL_DB_FILE_LOCATION_CLASS = "com.sybase.mobilink.plugin.ULDatabaseFileLocation";

    /**
     * Created once when the class is initialised and returned by getInstance.
     */
    private static XMLMarshaller _instance = new DeploySettingsMarshaller();
}
