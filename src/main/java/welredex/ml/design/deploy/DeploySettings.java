/*
 * Holds the options for deploying a synchronization model in one mutable bean: deploy targets and
 * modes, MobiLink user, stream, certificate, client and server logging, and listener settings.
 * Both public constructors funnel through initDefaults, which fills most fields and creates one
 * record per DeployItem, so later code can rely on non-null deploy types, connection info and item
 * records. Per-item state (enabled flag, location, shell type) lives in a private map reached only
 * through getDeployItemRecord, which creates a default record for any item it has not yet seen.
 * The copy constructor overwrites those defaults field by field, copying DeployType values and
 * item records but sharing the referenced locations, files and other objects.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.notifier.ActionType;
import welredex.ml.design.schema.ConnectionInfo;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Warnings in setRemoteDeploy go through the logger reached via PackageLogger, and XML reading and
 * writing is handed to the marshaller returned by getXMLMarshaller.
 */
public class DeploySettings extends XMLObjectImpl implements PackageLogger {

    /**
     * initDefaults writes this value into the deployment name of each new instance; the field is
     * public, static and not final, so reassigning it changes that default for instances created
     * afterwards.
     */
    public static String CURRENT_DEPLOY_VERSION = "5";

    /**
     * Per-item deployment state kept in _items. Records are created in only two places:
     * getDeployItemRecord for missing items, and the copy constructor when it duplicates a source
     * record.
     */
    private class DeployItemRecord implements Serializable {

        private boolean _enabled;
        private DeployLocation<?, ?> _location;
        /**
         * Set to the default shell type for new records and carried over by the copy constructor,
         * but getShellType computes its answer from _location rather than reading this field.
         */
        private FileGenerator.ShellType _shellType;

    }
    /**
     * Pairs a schema deploy mode with a script deploy mode for one target; the outer class keeps
     * _consDeploy for the consolidated database and _remoteDeploy for remote databases. The
     * no-argument constructor leaves both modes null, so the is... methods throw
     * NullPointerException until both setters have run, as initDefaults does.
     */
    public static class DeployType implements Serializable {

        private SchemaDeployType _schemaDeployType;
        private ScriptDeployType _scriptDeployType;

        public DeployType() {

        }

        /**
         * Copies the two enum references; enum constants are shared singletons, so the copy can be
         * changed through its setters without affecting the source.
         */
        public DeployType(DeployType deployType) {
            _schemaDeployType = deployType._schemaDeployType;
            _scriptDeployType = deployType._scriptDeployType;
        }

        public DeployType(ScriptDeployType scriptDeployType, SchemaDeployType schemaDeployType) {
            _scriptDeployType = scriptDeployType;
            _schemaDeployType = schemaDeployType;
        }

        public SchemaDeployType getSchemaDeploy() {
            return _schemaDeployType;
        }

        public ScriptDeployType getScriptDeploy() {
            return _scriptDeployType;
        }

        /**
         * Delegates to the schema mode, for example NO_SCHEMA_DEPLOY gives false; the schema mode
         * must be non-null.
         */
        public boolean isDeploySchema() {
            return _schemaDeployType.isDeploySchema();
        }

        public boolean isDeployScripts() {
            return _scriptDeployType.isDeployScripts();
        }

        /**
         * True only for DEPLOY_SCHEMA_AND_OVERWRITE, so a true result here also implies
         * isDeploySchema is true.
         */
        public boolean isOverwriteSchema() {
            return _schemaDeployType.isOverwriteSchema();
        }

        public void setSchemaDeploy(SchemaDeployType schemaDeployType) {
            _schemaDeployType = schemaDeployType;
        }

        public void setScriptDeploy(ScriptDeployType scriptDeployType) {
            _scriptDeployType = scriptDeployType;
        }

    }

    /**
     * Whether scripts go to a target; setRemoteDeploy logs a warning when a remote target is given
     * DEPLOY_SCRIPTS.
     */
    public static enum ScriptDeployType {
        DEPLOY_SCRIPTS(true),
        NO_SCRIPT_DEPLOY(false); // valid for remote deployments

        private boolean _deployScripts;

        private ScriptDeployType(boolean deployScripts) {
            _deployScripts = deployScripts;
        }

        public boolean isDeployScripts() {
            return _deployScripts;
        }

    }

    /**
     * Constants are built as (deploy, overwrite); of the four boolean pairs, overwrite without
     * deploy has no constant.
     */
    public static enum SchemaDeployType {
        DEPLOY_SCHEMA_AND_OVERWRITE(true, true),
        DEPLOY_SCHEMA_NO_OVERWRITE(true, false),
        NO_SCHEMA_DEPLOY(false, false); // valid for remote deployments
        private final boolean _overwriteSchema;
        private final boolean _deploySchema;

        private SchemaDeployType(boolean deploySchema, boolean overwriteSchema) {
            _deploySchema = deploySchema;
            _overwriteSchema = overwriteSchema;
        }

        public boolean isDeploySchema() {
            return _deploySchema;
        }

        public boolean isOverwriteSchema() {
            return _overwriteSchema;
        }

    }

    private boolean _autoRegisterMobiLinkUser;
    private String _clientCertificateCompany;
    private String _clientCertificateName;
    private String _clientCertificateUnit;
    private File _clientRootCertificateFile;
    private String _clientStreamParams;
    private boolean _clientUseCertificateStore;
    private String _projectConsolidatedDatabaseName;
    private DeployType _consDeploy;
    /**
     * Boxed while its getter and setter use boolean; initDefaults sets it to true, and
     * getCreateIndex unboxes it, so a null here would throw NullPointerException on read.
     */
    private Boolean _createIndex;
    /**
     * Not set by initDefaults: the model constructor derives it from the model's connection info,
     * and the no-argument constructor leaves it false.
     */
    private boolean _createNewRemote;
    private File _dbmlsyncLogFile;
    private String _dbmlsyncParams;
    private boolean _dbmlsyncSaveLog;
    private MobiLinkClientVerbosity _dbmlsyncVerbosity;
    private int _deployInstallationVersion;
    private String _deploymentName;
    /**
     * Declared transient, so Java serialization skips it; initDefaults stamps it with the
     * construction time.
     */
    private transient Date _deployTime;
    private boolean _deployToConsolidated;
    private boolean _deployToMobiLinkServer;
    private boolean _deployToRemote;
    private String _generatedBy;
    /**
     * After initDefaults this holds one entry per DeployItem constant; getDeployItemRecord adds
     * any missing entry on demand.
     */
    private HashMap<DeployItem, DeployItemRecord> _items;
    private ActionType _listenerActionType;
    private boolean _listenerAutoStart;
    private String _listenerParams;
    private File _listenerRIDFile;
    private String _listenerWindowsClassName;
    private String _listenerWindowsMessage;
    private String _mobiLinkPassword;
    private String _mobiLinkUser;
    /**
     * Kept non-null: setRemoteConnectionInfo replaces null with an empty ConnectionInfo and the
     * copy constructor always builds a new one.
     */
    private ConnectionInfo _remoteConnectionInfo;
    /**
     * Not set by initDefaults; stays null unless the model constructor or setRemoteDatabaseKind
     * assigns it.
     */
    private DatabaseKind _remoteDatabaseKind;
    private DeployType _remoteDeploy;
    private String _serverHostName;
    private File _serverIdentityCertificateFile;
    private File _serverLogFile;
    private String _serverName;
    private String _serverParams;
    private boolean _serverSaveLog;
    private String _serverStreamParams;
    private MobiLinkServerVerbosity _serverVerbosity;
    private EncryptionType _streamEncryptionType;
    private int _streamPortNumber;
    private StreamType _streamType;
    private String _subscriptionName;
    private String _subscriptionExtendedOptions;
    private String _syncProfileName;
    private String _ulsyncParams;

    /**
     * The other two constructors start with this(), so the item map and all values written by
     * initDefaults exist before any copying or model-specific setup.
     */
    public DeploySettings() {
        initDefaults();
    }

    /**
     * Deployment Settings for a new Model.
     */
    public DeploySettings(DatabaseSyncModel model) {
        // Runs the defaults first, so the lines below override only createNewRemote and
        // remoteDatabaseKind.
        this();

        ConnectionInfo remoteConnectionInfo = model.getRemoteConnectionInfo();
        // The chain dereferences the deploy remote schema and its factory, so both must be
        // non-null for construction to succeed.
        DatabaseKind remoteDatabaseKind = model.getDeployRemoteSchema().getFactory().getDatabaseKind();
        // A new remote database is planned when the model has no remote connection info or one
        // without an abstract connection info; the model's connection info itself is not stored,
        // so _remoteConnectionInfo keeps its empty default.
        setCreateNewRemote((remoteConnectionInfo == null) || (remoteConnectionInfo.getAbstractConnectionInfo() == null));
        setRemoteDatabaseKind(remoteDatabaseKind);
    }

    /**
     * Copies the given Deployment Settings.
     */
    public DeploySettings(DeploySettings settings) {
        // Defaults are built first and then overwritten from settings, so any field without an
        // assignment below keeps its initDefaults value in the copy instead of the source's value.
        this();

        _autoRegisterMobiLinkUser = settings._autoRegisterMobiLinkUser;
        _clientCertificateCompany = settings._clientCertificateCompany;
        _clientCertificateName = settings._clientCertificateName;
        _clientCertificateUnit = settings._clientCertificateUnit;
        _clientRootCertificateFile = settings._clientRootCertificateFile;
        _clientStreamParams = settings._clientStreamParams;
        _clientUseCertificateStore = settings._clientUseCertificateStore;
        // DeployType is copied rather than shared, so setSchemaDeploy on the copy leaves the
        // source untouched; settings must hold a non-null _consDeploy.
        _consDeploy = new DeployType(settings._consDeploy);
        _createIndex = settings._createIndex;
        _createNewRemote = settings._createNewRemote;
        _dbmlsyncLogFile = settings._dbmlsyncLogFile;
        _dbmlsyncParams = settings._dbmlsyncParams;
        _dbmlsyncSaveLog = settings._dbmlsyncSaveLog;
        _dbmlsyncVerbosity = settings._dbmlsyncVerbosity;
        _deployInstallationVersion = settings._deployInstallationVersion;
        _deploymentName = settings._deploymentName;
        // Assigned after this() stamped a fresh time, so the copy reports the source's deploy time
        // rather than its own creation time.
        _deployTime = settings._deployTime;
        _deployToConsolidated = settings._deployToConsolidated;
        _deployToMobiLinkServer = settings._deployToMobiLinkServer;
        _deployToRemote = settings._deployToRemote;
        _generatedBy = settings._generatedBy;
        // Replaces the default records made by initDefaults with fresh records; enabled flag and
        // shell type are copied as values, but the location object is shared by reference between
        // source and copy.
        for (Map.Entry<DeployItem, DeployItemRecord> entry : settings._items.entrySet()) {
            DeployItemRecord deployItemRecord = entry.getValue();

            DeployItemRecord copyDeployItemRecord = new DeployItemRecord();
            copyDeployItemRecord._enabled = deployItemRecord._enabled;
            copyDeployItemRecord._location = deployItemRecord._location;
            copyDeployItemRecord._shellType = deployItemRecord._shellType;

            _items.put(entry.getKey(), copyDeployItemRecord);
        }
        _mobiLinkPassword = settings._mobiLinkPassword;
        _mobiLinkUser = settings._mobiLinkUser;
        _projectConsolidatedDatabaseName = settings._projectConsolidatedDatabaseName;
        // Wraps the source's abstract connection info in a new ConnectionInfo instead of sharing
        // the source's object; this relies on settings._remoteConnectionInfo being non-null, which
        // setRemoteConnectionInfo ensures for instances built through this class.
        _remoteConnectionInfo = new ConnectionInfo(settings._remoteConnectionInfo.getAbstractConnectionInfo());
        _remoteDatabaseKind = settings._remoteDatabaseKind;
        // Assigned directly rather than through setRemoteDeploy, so no warnings are logged for the
        // copied remote deploy type.
        _remoteDeploy = new DeployType(settings._remoteDeploy);
        _serverHostName = settings._serverHostName;
        _serverIdentityCertificateFile = settings._serverIdentityCertificateFile;
        _serverLogFile = settings._serverLogFile;
        _serverName = settings._serverName;
        _serverParams = settings._serverParams;
        _serverSaveLog = settings._serverSaveLog;
        _serverStreamParams = settings._serverStreamParams;
        _serverVerbosity = settings._serverVerbosity;
        _streamEncryptionType = settings._streamEncryptionType;
        _streamPortNumber = settings._streamPortNumber;
        _streamType = settings._streamType;
        _subscriptionName = settings._subscriptionName;
        _subscriptionExtendedOptions = settings._subscriptionExtendedOptions;
        _syncProfileName = settings._syncProfileName;
        _ulsyncParams = settings._ulsyncParams;
        _listenerActionType = settings._listenerActionType;
        _listenerAutoStart = settings._listenerAutoStart;
        _listenerParams = settings._listenerParams;
        _listenerRIDFile = settings._listenerRIDFile;
        _listenerWindowsClassName = settings._listenerWindowsClassName;
        _listenerWindowsMessage = settings._listenerWindowsMessage;
    }

    public String getClientCertificateCompany() {
        return _clientCertificateCompany;
    }

    public String getClientCertificateName() {
        return _clientCertificateName;
    }

    public String getClientCertificateUnit() {
        return _clientCertificateUnit;
    }

    public File getClientRootCertificateFile() {
        return _clientRootCertificateFile;
    }

    public String getClientStreamParams() {
        return _clientStreamParams;
    }

    public DeployType getConsDeploy() {
        return _consDeploy;
    }

    public boolean getCreateIndex() {
        return _createIndex;
    }

    public File getDbmlsyncLogFile() {
        return _dbmlsyncLogFile;
    }

    public String getDbmlsyncParams() {
        return _dbmlsyncParams;
    }

    public MobiLinkClientVerbosity getDbmlsyncVerbosity() {
        return _dbmlsyncVerbosity;
    }

    public int getDeployInstallationVersion() {
        return _deployInstallationVersion;
    }

    /**
     * Returns null for an item whose location was never set, because new records start without
     * one; like the other per-item accessors it first creates the record if it is missing.
     */
    public DeployLocation getDeployLocation(DeployItem deployItem) {
        return getDeployItemRecord(deployItem)._location;
    }

    public String getDeploymentName() {
        return _deploymentName;
    }

    public Date getDeployTime() {
        return _deployTime;
    }

    /**
     * Returns the shared SQLWriterEscapes instance; no setting in this object influences which
     * escapes are used.
     */
    public SQLWriterEscapes getEscapes() {
        return SQLWriterEscapes.getInstance();
    }

    public String getGeneratedBy() {
        return _generatedBy;
    }

    public ActionType getListenerActionType() {
        return _listenerActionType;
    }

    public String getListenerParams() {
        return _listenerParams;
    }

    public File getListenerRIDFile() {
        return _listenerRIDFile;
    }

    public String getListenerWindowsClassName() {
        return _listenerWindowsClassName;
    }

    public String getListenerWindowsMessage() {
        return _listenerWindowsMessage;
    }

    public String getMobiLinkPassword() {
        return _mobiLinkPassword;
    }

    public String getMobiLinkUser() {
        return _mobiLinkUser;
    }

    public String getProjectConsolidatedDatabaseName() {
        return _projectConsolidatedDatabaseName;
    }

    public ConnectionInfo getRemoteConnectionInfo() {
        return _remoteConnectionInfo;
    }

    public DatabaseKind getRemoteDatabaseKind() {
        return _remoteDatabaseKind;
    }

    public DeployType getRemoteDeploy() {
        return _remoteDeploy;
    }

    public String getServerHostName() {
        return _serverHostName;
    }

    public File getServerIdentityCertificateFile() {
        return _serverIdentityCertificateFile;
    }

    public File getServerLogFile() {
        return _serverLogFile;
    }

    public String getServerName() {
        return _serverName;
    }

    public String getServerParams() {
        return _serverParams;
    }

    public String getServerStreamParams() {
        return _serverStreamParams;
    }

    public MobiLinkServerVerbosity getServerVerbosity() {
        return _serverVerbosity;
    }

    /**
     * Derives the shell type from the item's location: a ShellFileLocation supplies its own type,
     * and any other location, or none, yields null. For example, an item whose location was never
     * set returns null even though its record holds the default shell type.
     */
    public FileGenerator.ShellType getShellType(DeployItem deployItem) {
        DeployLocation deployLocation = getDeployItemRecord(deployItem)._location;
        FileGenerator.ShellType shellType = null;
        if (deployLocation != null) {
            if (deployLocation instanceof ShellFileLocation) {
                shellType = ((ShellFileLocation) deployLocation).getShellType();
            }
        }

        return shellType;
    }

    public EncryptionType getStreamEncryptionType() {
        return _streamEncryptionType;
    }

    public int getStreamPortNumber() {
        return _streamPortNumber;
    }

    public StreamType getStreamType() {
        return _streamType;
    }

    public String getSubscriptionName() {
        return _subscriptionName;
    }

    public String getSubscriptionExtendedOptions() {
        return _subscriptionExtendedOptions;
    }

    public String getSyncProfileName() {
        return _syncProfileName;
    }

    public String getUlsyncParams() {
        return _ulsyncParams;
    }

    @Override
    public XMLMarshaller getXMLMarshaller() {
        // Returns the shared DeploySettingsMarshaller as this object's XML marshaller rather than
        // a per-instance one.
        return DeploySettingsMarshaller.getInstance();
    }

    public boolean isAutoRegisterMobiLinkUser() {
        return _autoRegisterMobiLinkUser;
    }

    public boolean isClientUseCertificateStore() {
        return _clientUseCertificateStore;
    }

    public boolean isCreateNewRemote() {
        return _createNewRemote;
    }

    public boolean isDbmlsyncSaveLog() {
        return _dbmlsyncSaveLog;
    }

    /**
     * An item never configured reports its DeployItem's deploy-by-default flag, captured when its
     * record was first created.
     */
    public boolean isDeployEnabled(DeployItem deployItem) {
        return getDeployItemRecord(deployItem)._enabled;
    }

    public boolean isDeployToConsolidated() {
        return _deployToConsolidated;
    }

    public boolean isDeployToMobiLinkServer() {
        return _deployToMobiLinkServer;
    }

    public boolean isDeployToRemote() {
        return _deployToRemote;
    }

    public boolean isListenerAutoStart() {
        return _listenerAutoStart;
    }

    public boolean isServerSaveLog() {
        return _serverSaveLog;
    }

    public void setAutoRegisterMobiLinkUser(boolean autoRegisterMobiLinkUser) {
        _autoRegisterMobiLinkUser = autoRegisterMobiLinkUser;
    }

    public void setClientCertificateCompany(String clientCertificateCompany) {
        _clientCertificateCompany = clientCertificateCompany;
    }

    public void setClientCertificateName(String clientCertificateName) {
        _clientCertificateName = clientCertificateName;
    }

    public void setClientCertificateUnit(String clientCertificateUnit) {
        _clientCertificateUnit = clientCertificateUnit;
    }

    public void setClientRootCertificateFile(File clientRootCertificateFile) {
        _clientRootCertificateFile = clientRootCertificateFile;
    }

    public void setClientStreamParams(String clientStreamParams) {
        _clientStreamParams = clientStreamParams;
    }

    public void setClientUseCertificateStore(boolean clientUseCertificateStore) {
        _clientUseCertificateStore = clientUseCertificateStore;
    }

    public void setConsDeploy(DeployType deployType) {
        _consDeploy = deployType;
    }

    public void setProjectConsolidatedDatabaseName(String projectConsolidatedDatabaseName) {
        _projectConsolidatedDatabaseName = projectConsolidatedDatabaseName;
    }

    public void setCreateIndex(boolean createIndex) {
        _createIndex = createIndex;
    }

    public void setCreateNewRemote(boolean createNewRemote) {
        _createNewRemote = createNewRemote;
    }

    public void setDbmlsyncLogFile(File dbmlsyncLogFile) {
        _dbmlsyncLogFile = dbmlsyncLogFile;
    }

    public void setDbmlsyncParams(String dbmlsyncParams) {
        _dbmlsyncParams = dbmlsyncParams;
    }

    public void setDbmlsyncSaveLog(boolean dbmlsyncSaveLog) {
        _dbmlsyncSaveLog = dbmlsyncSaveLog;
    }

    public void setDbmlsyncVerbosity(MobiLinkClientVerbosity dbmlsyncVerbosity) {
        _dbmlsyncVerbosity = dbmlsyncVerbosity;
    }

    /**
     * Creates the item's record first if needed, so the flag is kept even for an item that has not
     * been read yet.
     */
    public void setDeployEnabled(DeployItem deployItem, boolean enabled) {
        getDeployItemRecord(deployItem)._enabled = enabled;
    }

    public void setDeployInstallationVersion(int deployInstallationVersion) {
        _deployInstallationVersion = deployInstallationVersion;
    }

    /**
     * The location object is stored as given and later shared with any copy, so changes made to
     * that object show up in every copy.
     */
    public void setDeployLocation(DeployItem deployItem, DeployLocation<?, ?> deployLocation) {
        getDeployItemRecord(deployItem)._location = deployLocation;
    }

    public void setDeploymentName(String deploymentName) {
        _deploymentName = deploymentName;
    }

    public void setDeployTime(Date deployTime) {
        _deployTime = deployTime;
    }

    public void setDeployToConsolidated(boolean deployToConsolidated) {
        _deployToConsolidated = deployToConsolidated;
    }

    public void setDeployToMobiLinkServer(boolean deployToMobiLinkServer) {
        _deployToMobiLinkServer = deployToMobiLinkServer;
    }

    public void setDeployToRemote(boolean deployToRemote) {
        _deployToRemote = deployToRemote;
    }

    public void setGeneratedBy(String generatedBy) {
        _generatedBy = generatedBy;
    }

    public void setListenerActionType(ActionType listenerActionType) {
        _listenerActionType = listenerActionType;
    }

    public void setListenerAutoStart(boolean listenerAutoStart) {
        _listenerAutoStart = listenerAutoStart;
    }

    public void setListenerParams(String listenerParams) {
        _listenerParams = listenerParams;
    }

    public void setListenerRIDFile(File listenerRIDFile) {
        _listenerRIDFile = listenerRIDFile;
    }

    public void setListenerWindowsClassName(String listenerWindowsClassName) {
        _listenerWindowsClassName = listenerWindowsClassName;
    }

    public void setListenerWindowsMessage(String listenerWindowsMessage) {
        _listenerWindowsMessage = listenerWindowsMessage;
    }

    public void setMobiLinkPassword(String mobiLinkPassword) {
        _mobiLinkPassword = mobiLinkPassword;
    }

    public void setMobiLinkUser(String mobiLinkUser) {
        _mobiLinkUser = mobiLinkUser;
    }

    /**
     * Null is normalized to an empty ConnectionInfo so getRemoteConnectionInfo callers and the
     * copy constructor can dereference the field without a check.
     */
    public void setRemoteConnectionInfo(ConnectionInfo remoteConnectionInfo) {
        if (remoteConnectionInfo == null) {
            remoteConnectionInfo = new ConnectionInfo();
        }

        _remoteConnectionInfo = remoteConnectionInfo;
    }

    public void setRemoteDatabaseKind(DatabaseKind remoteDatabaseKind) {
        _remoteDatabaseKind = remoteDatabaseKind;
    }

    /**
     * Logs warnings but still stores the value. The checks are exclusive: DEPLOY_SCRIPTS with
     * DEPLOY_SCHEMA_AND_OVERWRITE logs only the script warning, while NO_SCRIPT_DEPLOY with
     * DEPLOY_SCHEMA_AND_OVERWRITE logs the overwrite warning. deployType and its script mode must
     * be non-null, and its schema mode too whenever scripts are not deployed.
     */
    public void setRemoteDeploy(DeployType deployType) {
        if (deployType.isDeployScripts()) {
            logger.warning("Remote databases do not deploy scripts.");
        } else if (deployType.isOverwriteSchema()) {
            logger.warning("Cannot overwrite existing schema in a remote database.");
        }

        _remoteDeploy = deployType;
    }

    public void setServerHostName(String serverHostName) {
        _serverHostName = serverHostName;
    }

    public void setServerIdentityCertificateFile(File serverIdentityCertificateFile) {
        _serverIdentityCertificateFile = serverIdentityCertificateFile;
    }

    public void setServerLogFile(File serverLogFile) {
        _serverLogFile = serverLogFile;
    }

    public void setServerName(String serverName) {
        _serverName = serverName;
    }

    public void setServerParams(String serverParams) {
        _serverParams = serverParams;
    }

    public void setServerSaveLog(boolean serverSaveLog) {
        _serverSaveLog = serverSaveLog;
    }

    public void setServerStreamParams(String serverStreamParams) {
        _serverStreamParams = serverStreamParams;
    }

    public void setServerVerbosity(MobiLinkServerVerbosity serverVerbosity) {
        _serverVerbosity = serverVerbosity;
    }

    public void setStreamEncryptionType(EncryptionType streamEncryptionType) {
        _streamEncryptionType = streamEncryptionType;
    }

    public void setStreamPortNumber(int streamPortNumber) {
        _streamPortNumber = streamPortNumber;
    }

    public void setStreamType(StreamType streamType) {
        _streamType = streamType;
    }

    public void setSubscriptionName(String subscriptionName) {
        _subscriptionName = subscriptionName;
    }

    public void setSubscriptionExtendedOptions(String subscriptionOptions) {
        _subscriptionExtendedOptions = subscriptionOptions;
    }

    public void setSyncProfileName(String syncProfileName) {
        _syncProfileName = syncProfileName;
    }

    public void setUlsyncParams(String ulsyncParams) {
        _ulsyncParams = ulsyncParams;
    }

    /**
     * Central lookup for per-item state, used by every per-item getter and setter, so merely
     * reading an item may add a record to _items. The explicit null check stops HashMap, which
     * allows a null key, from storing a record under null.
     */
    private DeployItemRecord getDeployItemRecord(DeployItem deployItem) {
        if (deployItem == null) {
            throw new NullPointerException();
        }

        DeployItemRecord deployItemRecord = _items.get(deployItem);
        if (deployItemRecord == null) {
            deployItemRecord = new DeployItemRecord();
            // A new record starts enabled or disabled according to the item's own default, with no
            // location and the default shell type.
            deployItemRecord._enabled = deployItem.isDeployByDefault();
            deployItemRecord._location = null;
            deployItemRecord._shellType = FileGenerator.ShellType.getDefaultShellType();

            _items.put(deployItem, deployItemRecord);
        }

        return deployItemRecord;
    }

    /**
     * Order matters here: _items must exist before getDeployItemRecord is called, and each
     * DeployType needs both modes set before setRemoteDeploy reads them.
     */
    private void initDefaults() {
        setDeploymentName(CURRENT_DEPLOY_VERSION);

        // Sized to the number of DeployItem constants; the loop then creates one default record
        // per constant, so each item has a record before any caller asks for it.
        _items = new HashMap<DeployItem, DeployItemRecord>(DeployItem.values().length);
        for (DeployItem deployItem : DeployItem.values()) {
            getDeployItemRecord(deployItem);
        }

        DeployType deployType = new DeployType();
        deployType.setSchemaDeploy(SchemaDeployType.DEPLOY_SCHEMA_AND_OVERWRITE);
        deployType.setScriptDeploy(ScriptDeployType.DEPLOY_SCRIPTS);
        setConsDeploy(deployType);

        deployType = new DeployType();
        deployType.setSchemaDeploy(SchemaDeployType.NO_SCHEMA_DEPLOY);
        deployType.setScriptDeploy(ScriptDeployType.NO_SCRIPT_DEPLOY);
        // NO_SCRIPT_DEPLOY together with NO_SCHEMA_DEPLOY triggers neither of setRemoteDeploy's
        // warnings.
        setRemoteDeploy(deployType);

        // Goes through the setter so the null becomes an empty ConnectionInfo.
        setRemoteConnectionInfo(null);

        // Stamps the construction time; the copy constructor later overwrites it with the source's
        // time.
        setDeployTime(new Date());
        setMobiLinkUser("");
        setMobiLinkPassword("");
        setGeneratedBy("");
        setSubscriptionName("");
        setSubscriptionExtendedOptions("");
        setSyncProfileName("");
        setAutoRegisterMobiLinkUser(true);
        setStreamType(StreamType.TCPIP);
        setStreamPortNumber(2439);
        setStreamEncryptionType(EncryptionType.RSA);
        setClientStreamParams("");
        try {
            // Uses the local machine's host name in lower case, so a host reporting BuildHost
            // gives buildhost; if the local host cannot be resolved the name falls back to
            // localhost.
            setServerHostName(InetAddress.getLocalHost().getHostName().toLowerCase());
        } catch (UnknownHostException e) {
            setServerHostName("localhost");
        }
        setServerStreamParams("");
        setClientUseCertificateStore(true);
        setClientRootCertificateFile(null);
        setClientCertificateCompany("");
        setClientCertificateUnit("");
        setClientCertificateName("");
        setDbmlsyncVerbosity(MobiLinkClientVerbosity.MINIMAL);
        setDbmlsyncSaveLog(true);
        setDbmlsyncLogFile(new File("remote.dbs"));
        setDbmlsyncParams("");
        setUlsyncParams("");
        setServerIdentityCertificateFile(null);
        setServerVerbosity(MobiLinkServerVerbosity.NONE);
        setServerSaveLog(true);
        setServerLogFile(new File("ml.mls"));
        setServerName("");
        setServerParams("");
        setCreateIndex(true);
        setListenerActionType(ActionType.RUN);
        setListenerAutoStart(true);
        setListenerParams("");
        setListenerRIDFile(null);
        setListenerWindowsMessage("dbas_synchronize"); // default
        setListenerWindowsClassName("ml_client_app"); // default
        setProjectConsolidatedDatabaseName("");
        setDeployInstallationVersion(-1);
        // All three deploy targets start enabled, matching the consolidated default of deploying
        // schema and scripts.
        setDeployToConsolidated(true);
        setDeployToRemote(true);
        setDeployToMobiLinkServer(true);
    }

}
