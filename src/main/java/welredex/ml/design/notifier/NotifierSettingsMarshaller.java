package welredex.ml.design.notifier;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.schema.DTableReference;

import javax.xml.stream.XMLStreamException;

/**
 * Marshaller for NotifierSettings.
 */
public class NotifierSettingsMarshaller extends XMLMarshallerImpl
{

	/** Interface defines tags used in the XML. */
	public interface Tags
	{
		/**
		 * These tag names are part of the saved file format. Renaming one makes existing files
		 * unreadable for that value.
		 */
		String ACTION_TYPE = "action-type";
		String AUTO_START = "auto-start";
		String ENABLED = "enabled";
		String IP_TRACKING = "ip-tracking";
		String ISOLATION_LEVEL = "isolation-level";
		String MESSAGE_LOGGING = "message-logging";
		String ML_COMMUNICATION_PARAMATERS = "ml-communication-parameters";
		String ML_USER = "ml-user";
		String NOTIFIER_SETTINGS = "notifier-settings";
		String PASSWORD = "password";
		String POLL_INTERVAL = "poll-interval";
		String REMOTE_TYPE = "remote-type";
		String SA_CONNECT_STRING = "sa-connect-string";
		String SA_DBSYNC_PATH = "sa-dbsync-path";
		String SA_ML_COMMUNICATIONS_PARAMETERS = "sa-ml-communication-parameters";
		String SA_OTHER_DBSYNC_SWITCHES = "sa-other-dbsync-switches";
		String SA_RID_FILE = "sa-rid-file";
		String TABLE_NAME = "table-name";
		String UL_COMMAND_LINE = "ul-command-line";
		String UL_FILE = "ul-file";
		String WINDOW_CLASS_NAME = "window-class-name";
	}

	/** The singleton marshaller. */
	private static final NotifierSettingsMarshaller _singleton = new NotifierSettingsMarshaller();

	/**
	 * Gets the singleton marshaller.
	 * 
	 * @return the singleton marshaller.
	 */
	public static NotifierSettingsMarshaller getInstance()
	{
		return _singleton;
	}

	/**
	 * Not supported; notifier settings need an owning model.
	 * 
	 * @param reader the XML reader.
	 * 
	 * @return never returns.
	 * 
	 * @throws RuntimeException always; use {@link #fromXML(XMLReader, DatabaseSyncModel)} instead.
	 */
	@Override
	@Deprecated
	public XMLObject fromXML(XMLReader reader)
	{
		// This always throws, because a NotifierSettings can't exist without an owning model.
		throw new RuntimeException("fromXML(XMLReader) is not supported.  Use fromXML(XMLReader, DatabaseSyncModel) instead.");
	}

	/**
	 * Reads a notifier settings object from an XML reader.
	 * 
	 * @param reader the XML reader.
	 * @param syncModel the owning model.
	 * 
	 * @return a notifier settings object.
	 * 
	 * @throws XMLStreamException when the XML stream is malformed.
	 */
	public NotifierSettings fromXML(XMLReader reader, DatabaseSyncModel syncModel)
		throws XMLStreamException
	{
		reader.skipToStartTag(Tags.NOTIFIER_SETTINGS);

		NotifierSettings settings = new NotifierSettings(syncModel);

		// Missing attributes fall back to disabled, isolation 0, and the object's current poll
		// interval, which starts at "5m".
		settings.setEnabled(reader.getAttrBoolean(Tags.ENABLED, false));
		// An isolation level outside 0 to 3 in the file throws IllegalArgumentException from the
		// setter.
		settings.setIsolationLevel(reader.getAttrInt(Tags.ISOLATION_LEVEL, 0));
		settings.setPollInterval(reader.getAttr(Tags.POLL_INTERVAL, settings.getPollInterval()));

		String tableName = reader.getAttr(Tags.TABLE_NAME, null);
		if (tableName != null)
		{
			settings.setTableName(DTableReference.fromName(tableName));
		}

		reader.skipOverEndTag(Tags.NOTIFIER_SETTINGS);

		// This is needed because the setters above mark the freshly loaded object dirty.
		settings.setDirty(false);
		return settings;
	}

	/**
	 * Writes an XML representation of a Notifier settings object to a stream.
	 * 
	 * @param obj the Notifier settings object.
	 * @param writer the XML writer.
	 * 
	 * @throws XMLStreamException when the settings object or stream is malformed.
	 */
	@Override
	public void toXML(XMLObject obj, XMLWriter writer)
		throws XMLStreamException
	{
		NotifierSettings settings = (NotifierSettings)obj;

		writer.writeStartElement(Tags.NOTIFIER_SETTINGS);

		writer.writeAttr(Tags.ENABLED, settings.isEnabled());
		writer.writeAttr(Tags.ISOLATION_LEVEL, settings.getIsolationLevel());
		writer.writeAttr(Tags.POLL_INTERVAL, settings.getPollInterval());

		// The table attribute is written only when a table is set, matching the null check when
		// reading.
		if (settings.getTableName() != null)
		{
			writer.writeAttr(Tags.TABLE_NAME, settings.getTableName());
		}

		writer.writeEndElement();
	}
}
