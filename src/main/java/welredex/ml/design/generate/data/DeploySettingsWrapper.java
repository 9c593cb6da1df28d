/*
 * Read-only facade over a DeploySettings used by the generators. Most methods forward directly. A
 * few convert the result: deploy locations become Files through _fileLocationPath, the deploy time
 * becomes a formatted string, and the client stream options are assembled into one
 * semicolon-separated string from several settings. wrap builds a new wrapper on each call, and
 * the wrapper keeps no state besides the wrapped object.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.deploy.DeployItem;
import welredex.ml.design.deploy.DeployLocation;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.EncryptionType;
import welredex.ml.design.deploy.FileLocation;
import welredex.ml.design.deploy.MobiLinkClientVerbosity;
import welredex.ml.design.deploy.MobiLinkServerVerbosity;
import welredex.ml.design.deploy.StreamType;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.notifier.ActionType;
import welredex.ml.design.schema.ConnectionInfo;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Helper to provide access to deployment settings
 */
public class DeploySettingsWrapper {

    //----------------------------------------------------------------------
    //  Section:        instance variables
    //----------------------------------------------------------------------

	/**	The wrapped object */
    private final DeploySettings    _ds;

	//----------------------------------------------------------------------
	//	Section:		Static methods
	//----------------------------------------------------------------------

	/**
	 * Return a DeploySettingsWrapper wrapping the given DeploySettings
	 *
	 * @param	ds 		The DeploySettings to wrap
	 * @return			The wrapper
	 */
	public static synchronized DeploySettingsWrapper wrap(
		DeploySettings		ds ) {
		// Each call returns a distinct wrapper. Two wrappers of the same settings are different
		// objects but report the same hashCode.
		return new DeploySettingsWrapper( ds );
	}	// wrap

    //----------------------------------------------------------------------
    //  Section:        constructors
    //----------------------------------------------------------------------

	/**
	 * @see #wrap
	 */
    private DeploySettingsWrapper(
        DeploySettings    ds ) {
        // Only the reference is stored, so later changes to the settings object show through this
        // wrapper.
        _ds = ds;
    }   // constructor

	//----------------------------------------------------------------------
	//	Section:		public interface
	//----------------------------------------------------------------------

	// Methods delegating to DeploySettings
	public String	getClientCertificateCompany() {
		return _ds.getClientCertificateCompany();
	}	// getClientCertificateCompany

	public String	getClientCertificateName() {
		return _ds.getClientCertificateName();
	}	// getClientCertificateName

	public String	getClientCertificateUnit() {
		return _ds.getClientCertificateUnit();
	}	// getClientCertificateUnit

	public File	getClientRootCertificateFile() {
		return _ds.getClientRootCertificateFile();
	}	// getClientRootCertificateFile

	public String	getClientStreamOptions() {
		// Options are appended as key=value; in a fixed order. Null or empty values are skipped by
		// _appendIfNonEmpty. The port is an int, so it is always appended (0 gives "port=0"),
		// which guarantees at least one semicolon.
		StringBuilder	sb = new StringBuilder();
		_appendIfNonEmpty( sb, "host=", getServerHostName(), ";" );
		_appendIfNonEmpty( sb, "port=", getStreamPortNumber(), ";" );
		// TLS options are added only for a TLS stream. fips is a boolean, so it always appears as
		// true or false; the certificate file is written as its path string.
		if ( getStreamType().isTls() ) {
			_appendIfNonEmpty( sb, "tls_type=", getStreamEncryptionType().getType(), ";" );
			_appendIfNonEmpty( sb, "fips=", getStreamEncryptionType().isFips(), ";" );
			_appendIfNonEmpty( sb, "trusted_certificates=", getClientRootCertificateFile(), ";" );
			_appendIfNonEmpty( sb, "certificate_company=", getClientCertificateCompany(), ";" );
			_appendIfNonEmpty( sb, "certificate_unit=", getClientCertificateUnit(), ";" );
			_appendIfNonEmpty( sb, "certificate_name=", getClientCertificateName(), ";" );
		}	// if ...
		// Extra stream parameters are appended as-is, with no key, after the generated options.
		_appendIfNonEmpty( sb, "", getClientStreamParams(), ";"  );
		// Drops the final semicolon. For example, host "srv", port 2439, a non-TLS stream and no
		// extra params give "host=srv;port=2439".
		sb.setLength( sb.length() - 1 );
		return sb.toString();
	}	// getClientStreamOptions

	public String	getClientStreamParams() {
		return _ds.getClientStreamParams();
	}	// getClientStreamParams

	public DeploySettings.DeployType getConsDeploy() {
		return _ds.getConsDeploy();
	}	// getConsDeploy

	public String	getProjectConsolidatedDatabaseName() {
		return _ds.getProjectConsolidatedDatabaseName();
	}	// getProjectConsolidatedDatabaseName

	public File getConsolidatedSQLFile() {
		// The location is cast to FileLocation, so a non-file location for this item raises
		// ClassCastException. A missing location yields null. The other remote file getters use
		// the same pattern.
		return _fileLocationPath( (FileLocation)_ds.getDeployLocation( DeployItem.CONSOLIDATED_FILE ) );
	}	// getConsolidatedSQLFile

	public boolean getCreateIndex() {
		return _ds.getCreateIndex();
	}	// getCreateIndex

	public File getDbmlsyncLogFile() {
		return _ds.getDbmlsyncLogFile();
	}	// getDbmlsyncLogFile

	public String getDbmlsyncParams() {
		return _ds.getDbmlsyncParams();
	}	// getDbmlsyncParams

	public MobiLinkClientVerbosity getDbmlsyncVerbosity() {
		return _ds.getDbmlsyncVerbosity();
	}	// getDbmlsyncVerbosity

	public int getDeployInstallationVersion() {
		return _ds.getDeployInstallationVersion();
	}	// getDeployInstallationVersion

	public DeployLocation getDeployLocation( DeployItem di ) {
		return _ds.getDeployLocation( di );
	}	// getDeployLocation

	public String	getDeploymentName() {
		return _ds.getDeploymentName();
	}	// getDeploymentName

	public String	getDeployTime() {
		// A new formatter is created on each call, so no formatter instance is shared between
		// callers. The result uses a four-digit year, a 24-hour clock and the default time zone.
		return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( _ds.getDeployTime() );
	}	// getDeployTime

	public SQLWriterEscapes	getEscapes() {
		return _ds.getEscapes();
	}	// getEscapes

	public String getGeneratedBy() {
		return _ds.getGeneratedBy();
	}	// getGeneratedBy

	public ActionType getListenerActionType() {
		return _ds.getListenerActionType();
	}	// getListenerActionType

	public String getListenerParams() {
		return _ds.getListenerParams();
	}	// getListenerParams

	public File getListenerRIDFile() {
		return _ds.getListenerRIDFile();
	}	// getListenerRIDFile

	public String getListenerWindowsClassName() {
		return _ds.getListenerWindowsClassName();
	}	// getListenerWindowsClassName

	public String getListenerWindowsMessage() {
		return _ds.getListenerWindowsMessage();
	}	// getListenerWindowsMessage

	public String	getMobiLinkPassword() {
		return _ds.getMobiLinkPassword();
	}	// getMobiLinkPassword

	public String	getMobiLinkUser() {
		return _ds.getMobiLinkUser();
	}	// getMobiLinkUser

	public ConnectionInfo getRemoteConnectionInfo() {
		return _ds.getRemoteConnectionInfo();
	}	// getRemoteConnectionInfo

	public DatabaseKind getRemoteDatabaseKind() {
		return _ds.getRemoteDatabaseKind();
	}	// getRemoteDatabaseKind

	public DeploySettings.DeployType getRemoteDeploy() {
		return _ds.getRemoteDeploy();
	}	// getRemoteDeploy

	public File getSARemoteDatabaseFile() {
		return _fileLocationPath( (FileLocation)_ds.getDeployLocation( DeployItem.SA_REMOTE_DATABASE_FILE ) );
	}	// getSARemoteDatabaseFile

	public File getSARemoteSQLFile() {
		return _fileLocationPath( (FileLocation)_ds.getDeployLocation( DeployItem.SA_REMOTE_FILE ) );
	}	// getSARemoteSQLFile

	public String getServerHostName() {
		return _ds.getServerHostName();
	}	// getServerHostName

	public File getServerIdentityCertificateFile() {
		return _ds.getServerIdentityCertificateFile();
	}	// getServerIdentityCertificateFile

	public File getServerLogFile() {
		return _ds.getServerLogFile();
	}	// getServerLogFile

	public String getServerName() {
		return _ds.getServerName();
	}	// getServerName

	public String	getServerParams() {
		return _ds.getServerParams();
	}	// getServerParams

	public String getServerStreamParams() {
		return _ds.getServerStreamParams();
	}	// getServerStreamParams

	public MobiLinkServerVerbosity getServerVerbosity() {
		return _ds.getServerVerbosity();
	}	// getServerVerbosity

	public FileGenerator.ShellType getShellType( DeployItem di ) {
		return _ds.getShellType( di );
	}	// getShellType

	public EncryptionType getStreamEncryptionType() {
		return _ds.getStreamEncryptionType();
	}	// getStreamEncryptionType

	public int getStreamPortNumber() {
		return _ds.getStreamPortNumber();
	}	// getStreamPortNumber

	public StreamType getStreamType() {
		return _ds.getStreamType();
	}	// getStreamType

	public String getSubscriptionName() {
		return _ds.getSubscriptionName();
	}	// getSubscriptionName

	public String getSubscriptionExtendedOptions() {
		return _ds.getSubscriptionExtendedOptions();
	}	// getSubscriptionExtendedOptions

	public String getSyncProfileName() {
		return _ds.getSyncProfileName();
	}	// getSyncProfileName

	public File getULRemoteDatabaseFile() {
		return _fileLocationPath( (FileLocation)_ds.getDeployLocation( DeployItem.UL_REMOTE_DATABASE_FILE ) );
	}	// getULRemoteDatabaseFile

	public File getULRemoteSQLFile() {
		return _fileLocationPath( (FileLocation)_ds.getDeployLocation( DeployItem.UL_REMOTE_FILE ) );
	}	// getULRemoteSQLFile

	public String getUlsyncParams() {
		return _ds.getUlsyncParams();
	}	// getUlsyncParams

	public XMLMarshaller getXMLMarshaller() {
		return _ds.getXMLMarshaller();
	}	// getXMLMarshaller

	public int hashCode() {
		// Matches the wrapped settings' hash, so wrappers of the same settings hash alike.
		return _ds.hashCode();
	}	// hashCode

	public boolean	isAutoRegisterMobiLinkUser() {
		return _ds.isAutoRegisterMobiLinkUser();
	}	// isAutoRegisterMobiLinkUser
	
	public boolean isClientUseCertificateStore() {
		return _ds.isClientUseCertificateStore();
	}	// isClientUseCertificateStore

	public boolean isCreateNewRemote() {
		return _ds.isCreateNewRemote();
	}	// isCreateNewRemote

	public boolean isDbmlsyncSaveLog() {
		return _ds.isDbmlsyncSaveLog();
	}	// isDbmlsyncSaveLog

	public boolean isDeployEnabled( String	name ) {
		// The name must match a DeployItem constant exactly. Otherwise valueOf throws
		// IllegalArgumentException, and a null name throws NullPointerException.
		return _ds.isDeployEnabled( DeployItem.valueOf( name ) );
	}	// isDeployEnabled

	public boolean isDeployToConsolidated() {
		return _ds.isDeployToConsolidated();
	}	// isDeployToConsolidated

	public boolean isDeployToMobiLinkServer() {
		return _ds.isDeployToMobiLinkServer();
	}	// isDeployToMobiLinkServer

	public boolean isDeployToRemote() {
		return _ds.isDeployToRemote();
	}	// isDeployToRemote

	public boolean isListenerAutoStart() {
		return _ds.isListenerAutoStart();
	}	// isListenerAutoStart

	public boolean isServerSaveLog() {
		return _ds.isServerSaveLog();
	}	// isServerSaveLog

	//----------------------------------------------------------------------
	//	Section:		private methods
	//----------------------------------------------------------------------

	private void	_appendIfNonEmpty( StringBuilder sb, String prefix, Object o, String suffix ) {
		 // Skips null values and values whose toString is empty. Anything else is written as
		 // prefix, value, suffix.
		 if ( (o != null) && 
			  (o.toString().length() > 0) ) sb.append( prefix ).append( o ).append( suffix );
	}	// _appendIfNonEmpty

	private File	_fileLocationPath( FileLocation	fl ) {
		// A deploy item with no configured location maps to a null File instead of failing.
		if ( fl == null ) return null;
		return fl.getLocation();
	}	// _fileLocationPath

}	// DeploySettingsWrapper
