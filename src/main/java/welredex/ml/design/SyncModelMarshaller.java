/*
 * Reads and writes a sync model as XML rooted at a sync-model element, handing each nested section
 * (schemas, table mappings, events, sync, auth, notifier, connection and deploy settings) to its
 * own marshaller and assembling the results into a DatabaseSyncModel. Static entry points all go
 * through one shared instance; the Reader and Writer overloads open an XMLReader or
 * XMLWriterWrapper, call CLUtils.swap() first, and in finally close the stream and pass the saved
 * loader back to CLUtils.swap. Reading checks the filespec-version attribute against a sorted list
 * and collects child elements into locals in whatever order they appear. Only after the closing
 * tag does it apply them to the model and clear its dirty flags. Writing stamps the current
 * filespec version into the model, then writes the header attributes, auth settings, the remote
 * schema and the database-specific sections.
 */
package welredex.ml.design;

import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.auth.AuthSettingsMarshaller;
import welredex.ml.design.common.CLUtils;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.common.XMLWriterWrapper;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.DeploySettingsMarshaller;
import welredex.ml.design.event.MLEvent;
import welredex.ml.design.event.MLEventMarshaller;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.lang.ResourceSupport;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.mapping.SyncSettingsMarshaller;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.mapping.TableMappingMarshaller;
import welredex.ml.design.notifier.NotifierSettings;
import welredex.ml.design.notifier.NotifierSettingsMarshaller;
import welredex.ml.design.schema.ConnectionInfo;
import welredex.ml.design.schema.ConnectionInfoMarshaller;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.FactoryLoader;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.stream.XMLStreamException;

/**
 * Instances hold no state beyond the final supported-version table, so the single shared instance
 * serves every static call.
 */
public class SyncModelMarshaller extends XMLMarshallerImpl
{
  /**
   * toXML writes this value into every saved file, whatever version the model was read with. It
   * must also stay the last entry of SUPPORTED_FILE_SPECS so that files this class writes can be
   * read back.
   */
  public static final int CURRENT_FILESPEC_VERSION = 5;

  /**
   * These numbers make up the supported list, so a file carrying any of them, e.g. 3, passes the
   * check in fromXML.
   */
  private static final int VERSION_10 = 1;
  private static final int VERSION_11 = 2;
  private static final int VERSION_12_BETA = 3;
  private static final int VERSION_12 = 4;

  private static final int EARLIEST_FILESPEC_VERSION = 0;

  // note: this list must be kept in sorted order for binarySearch below
  private final int[] SUPPORTED_FILE_SPECS = new int[] {
    0 /* starting version - used for Default */,
    VERSION_10, VERSION_11, VERSION_12_BETA, VERSION_12, CURRENT_FILESPEC_VERSION
  };

  /**
   * Element and attribute names shared by reading and writing, so changing a name here changes
   * both the format read and the format written.
   */
  public interface Tags
  {
    static final String AUTH_SETTINGS = "auth-settings";
    static final String CONSOLIDATED = "consolidated";
    static final String CONSOLIDATED_CONNECTION_INFO = "consolidated-connection-info";
    static final String PROJECT_CONSOLIDATED_DATABASE_NAME = "project-consolidated-database-name";
    static final String DEPLOY_SETTINGS = "deploy-settings";
    static final String DESCRIPTION = "description";
    static final String EVENTS = "events";
    static final String FACTORY = "factory";
    static final String NAME = "name";
    static final String NOTIFIER_SETTINGS = "notifier-settings";
    static final String PUBLICATION = "publication";
    static final String REMOTE = "remote";
    static final String REMOTE_CONNECTION_INFO = "remote-connection-info";
    static final String SCRIPT_VERSION = "script-version";
    static final String SYNC_MODEL = "sync-model";
    static final String SYNC_SETTINGS = "sync-settings";
    static final String TABLE_MAPPING = "table-mapping";
    static final String TABLE_MAPPINGS = "table-mappings";
    static final String VERSION_MAJOR = "version-major";
    static final String VERSION_MINOR = "version-minor";
    static final String VERSION_PATCH = "version-patch";
    static final String VERSION_BUILD = "version-build";
    static final String FILESPEC_VERSION = "filespec-version";
    static final String TEMPLATE_CHECKSUM = "template-checksum";
  }

  /**
   * fromXML raises this when a file's filespec-version is not listed, and getFileSpec returns the
   * rejected number. It is an inner, non-static class, so it is created through a marshaller
   * instance.
   */
  public class UnsupportedFileSpec extends XMLStreamException
  {
    private UnsupportedFileSpec(int filespec)
    {
      super(ResourceSupport.format(ResourceSupport.getString("UNSUPPORTED_MODEL_FILE_SPEC_ERRM"),
                                   filespec));
      _filespec = filespec;
    }
    public int getFileSpec()
    {
      return _filespec;
    }
    private final int _filespec;
  }

  /**
   * Returns the instance created when the class loads, which is the same one the static read and
   * write helpers use.
   */
  public static SyncModelMarshaller getInstance()
  {
    return _singleton;
  }

  /**
   * The reader is closed in finally even when parsing fails. An exception from close is swallowed
   * so it cannot replace the parse error or the returned model.
   */
  public static SyncModel readModel(Reader model) throws XMLStreamException
  {
    XMLReader reader = null;
    ClassLoader cl = CLUtils.swap();
    try {
      reader = new XMLReader(model, _singleton.getDefaultXMLInputFactory());
      return readModel(reader);
    }
    finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (XMLStreamException ignore) {
        }
      }
      CLUtils.swap(cl);
    }
  }

  /**
   * The reader may be positioned before the sync-model start tag, because fromXML skips forward to
   * it. This overload does not close the reader.
   */
  public static SyncModel readModel(XMLReader reader) throws XMLStreamException
  {
    return (SyncModel)_singleton.fromXML(reader);
  }

  public static void writeModel(SyncModel model, Writer outputWriter)
  throws XMLStreamException
  {
    // Compact output, with no pretty printing and an indent of 0.
    writeModel(model, outputWriter, false, 0);
  }
  /**
   * Owns the wrapper writer it creates: it writes the document start and end around the model,
   * closes the wrapper in finally while ignoring close errors, and then restores the saved class
   * loader.
   */
  public static void writeModel(SyncModel model, Writer outputWriter, boolean prettyPrint, int indent)
  throws XMLStreamException
  {
    XMLWriter writer = null;
    ClassLoader cl = CLUtils.swap();
    try {
      writer = new XMLWriterWrapper(outputWriter,
                                    _singleton.getDefaultXMLOutputFactory());

      writer.setPrettyPrinting(prettyPrint);
      writer.setIndent(indent);
      // Inlining is always on here, whatever the caller passes for pretty printing.
      writer.setInlining(true);
      writer.writeStartDocument();

      writeModel(model, writer);

      writer.writeEndDocument();
    }
    finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (XMLStreamException ignore) {
        }
      }
      CLUtils.swap(cl);
    }
  }

  /**
   * Writes only the sync-model element, so the caller must write the document start and end
   * itself.
   */
  public static void writeModel(SyncModel model, XMLWriter writer)
  throws XMLStreamException
  {
    _singleton.toXML(model, writer);
  }

  /******************************************************************************
   * PROTECTED
   ******************************************************************************/
  protected SyncModelMarshaller()
  {
  }

  /* XMLMarshallerImpl */

  public XMLObject fromXML(XMLReader reader) throws XMLStreamException
  {
    // This is always a DatabaseSyncModel, so the database-only setters below (project database
    // name, remote connection info, deploy settings) are available.
    DatabaseSyncModel model = new DatabaseSyncModel();

    // sub elements
    DSchema remoteSchema = null;
    DSchema consolidatedSchema = null;
    TableMapping[] mappings = null;
    // Stays 0 when the file has no events element, or when that element has no template-checksum
    // attribute.
    int templateChecksum = 0;
    List events = null;
    SyncSettings defaultSyncSettings = null;
    AuthSettings authSettings = null;
    NotifierSettings notifierSettings = null;
    ConnectionInfo remoteConnectionInfo = null;

    // Deploy settings are pushed as they are read and popped after parsing, so addDeploySettings
    // receives them in reverse file order: with A then B in the file, B is added first, then A.
    Stack deploySettingsStack = new Stack();

    String projectConsolidatedDatabaseName = null;
    String publicationName = null;
    String scriptVersion = null;

    // find our starting point
    reader.skipToStartTag(Tags.SYNC_MODEL);

    // for filespec version checking
    int fileSpecVersion = reader.getAttrInt(Tags.FILESPEC_VERSION, 0);

    // A missing filespec-version reads as 0, which is listed and so accepted. A value such as 6 is
    // not found, so binarySearch returns a negative insertion point and the file is rejected
    // before any other attribute is read.
    if (Arrays.binarySearch(SUPPORTED_FILE_SPECS, fileSpecVersion) < 0) {
      throw new UnsupportedFileSpec(fileSpecVersion);
    }

    // read in the attributes
    int versionMajor = reader.getAttrInt(Tags.VERSION_MAJOR, -1);
    // Version parts absent from the file become -1, not 0.
    int versionMinor = reader.getAttrInt(Tags.VERSION_MINOR, -1);
    int versionPatch = reader.getAttrInt(Tags.VERSION_PATCH, -1);
    int versionBuild = reader.getAttrInt(Tags.VERSION_BUILD, -1);
    String name = reader.getAttr(Tags.NAME, null);
    String description = reader.getAttr(Tags.DESCRIPTION, null);

    // s is reused for three optional attributes, and each target local stays null when its
    // attribute is absent.
    String s = reader.getAttr(Tags.SCRIPT_VERSION, null);
    if (s != null) {
      scriptVersion = s;
    }

    s = reader.getAttr(Tags.PUBLICATION, null);
    if (s != null) {
      publicationName = s;
    }

    s = reader.getAttr(Tags.PROJECT_CONSOLIDATED_DATABASE_NAME, null);
    if (s != null) {
      projectConsolidatedDatabaseName = s;
    }

    // skip over any whitespace and the start tag
    reader.nextTag();

    // process the sub tags
    while (reader.isStartElement()) {
      // Children may come in any order, and each branch consumes its whole element so the loop
      // resumes at the next sibling. When a child repeats, the last one read wins, except deploy
      // settings, which accumulate.
      s = reader.getLocalName();

      if (s.equals(Tags.REMOTE))
        remoteSchema = loadSchema(reader, DatabaseKind.ASA);

      else if (s.equals(Tags.CONSOLIDATED))
        consolidatedSchema = loadSchema(reader, DatabaseKind.GENERIC);

      else if (s.equals(Tags.TABLE_MAPPINGS)) {
        mappings = loadMappings(reader);

      } else if (s.equals(Tags.EVENTS)) {
        // The earlier value is the default, so a repeated events element without the attribute
        // keeps the checksum read before it.
        templateChecksum = reader.getAttrInt(
          Tags.TEMPLATE_CHECKSUM,
          templateChecksum
        );
        events = loadEvents(reader);

      } else if (s.equals(Tags.SYNC_SETTINGS)) {
        // The sync, auth and notifier marshallers receive the reader at the child's own start tag.
        // The notifier marshaller also receives the model under construction.
        defaultSyncSettings = (SyncSettings) SyncSettingsMarshaller.getInstance().fromXML(reader);

      } else if (s.equals(Tags.AUTH_SETTINGS)) {
        authSettings = (AuthSettings) AuthSettingsMarshaller.getInstance().fromXML(reader);

      } else if (s.equals(Tags.NOTIFIER_SETTINGS)) {
        notifierSettings = NotifierSettingsMarshaller.getInstance().fromXML(reader, model);

      } else if (s.equals(Tags.REMOTE_CONNECTION_INFO)) {
        // The wrapper start tag is stepped over first so the connection-info marshaller begins at
        // the wrapper's child. The wrapper's end tag is then skipped here once it returns.
        reader.nextTag();
        remoteConnectionInfo = loadConnectionInfo(reader);
        reader.skipOverEndTag(Tags.REMOTE_CONNECTION_INFO);

      } else if (s.equals(Tags.CONSOLIDATED_CONNECTION_INFO)) {
        // read and discarded
        reader.nextTag();
        // Parsed only to move the reader past its content; the result is dropped and none of it
        // reaches the model.
        loadConnectionInfo(reader);
        reader.skipOverEndTag(Tags.CONSOLIDATED_CONNECTION_INFO);

      } else if (s.equals(Tags.DEPLOY_SETTINGS)) {
        deploySettingsStack.push(loadDeploySettings(reader));

      } else
        throw new XMLStreamException("Unexpected tag " + s
                                     + " within body of " + Tags.SYNC_MODEL);

      // Skipping whitespace between siblings lets isStartElement see the next child, or the
      // closing sync-model tag that ends the loop.
      reader.skipWhiteSpace();
    }

    // skip over the end tag
    reader.skipOverEndTag(Tags.SYNC_MODEL);

    // finish updating the model
    model.setFileSpecVersion(fileSpecVersion);

    model.setVersionMajor(versionMajor);
    model.setVersionMinor(versionMinor);
    model.setVersionPatch(versionPatch);
    model.setVersionBuild(versionBuild);
    model.setDescription(description);
    model.setName(name);
    model.setScriptVersion(scriptVersion);

    model.setASARemoteSchema(remoteSchema);
    model.setConsolidatedSchema(consolidatedSchema);

    // This is null when the file has no table-mappings element, but an empty array when that
    // element has no children.
    model.setTableMappings(mappings);
    
    model.setTemplateChecksum(templateChecksum);

    // Events are merged into the model one at a time through updateEvent rather than set as a
    // list.
    if (events != null) {
      Iterator itr = events.iterator();
      while (itr.hasNext()) {
        model.updateEvent((MLEvent)itr.next());
      }
    }

    // Without a sync-settings element, defaults are built from the consolidated schema's database
    // kind, or from a null kind when there is no consolidated schema either.
    if (defaultSyncSettings == null) {
      DatabaseKind dk = null;
      if (consolidatedSchema != null) {
        dk = consolidatedSchema.getFactory().getDatabaseKind();
      }
      defaultSyncSettings = new SyncSettings(dk);
    }
    model.setDefaultSyncSettings(defaultSyncSettings);

    model.setPublicationName(publicationName);
    model.setRemoteConnectionInfo(remoteConnectionInfo);
    model.setProjectConsolidatedDatabaseName(projectConsolidatedDatabaseName);

    while (!deploySettingsStack.isEmpty()) {
      model.addDeploySettings((DeploySettings) deploySettingsStack.pop());
    }

    // Auth and notifier settings are set only when present, so otherwise the new model keeps
    // whatever it already holds.
    if (authSettings != null) {
      model.setAuthSettings(authSettings);
    }

    if (notifierSettings != null) {
      model.setNotifierSettings(notifierSettings);
    }

    // ok, we finished reading it so it ain't dirty and it doesn't need saving ...
    model.setDirty(false);
    model.setNeedsSaving(false);
    model.setConsolidatedDirty(false);
    model.setRemoteDirty(false);

    return model;
  }

  public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException
  {
    // Throws ClassCastException if object is not a SyncModel.
    SyncModel model = (SyncModel)object;

    writer.writeStartElement(Tags.SYNC_MODEL);

    // note that the file spec version always gets bumped to the current
    // so we ensure that version is saved even if it wasn't specified
    model.setFileSpecVersion(CURRENT_FILESPEC_VERSION);
    // Saving changes the model object itself, so afterwards getFileSpecVersion returns 5 even for
    // a model read from a version 1 file.
    writer.writeAttr(Tags.FILESPEC_VERSION, model.getFileSpecVersion());

    writer.writeAttr(Tags.VERSION_MAJOR, model.getVersionMajor());
    writer.writeAttr(Tags.VERSION_MINOR, model.getVersionMinor());
    writer.writeAttr(Tags.VERSION_PATCH, model.getVersionPatch());
    writer.writeAttr(Tags.VERSION_BUILD, model.getVersionBuild());

    writer.writeAttr(Tags.NAME, model.getName());
    writer.writeAttr(Tags.DESCRIPTION, model.getDescription());
    writer.writeAttr(Tags.SCRIPT_VERSION, model.getScriptVersion());
    writer.writeAttr(Tags.PUBLICATION, model.getPublicationName());

    // Only a DatabaseSyncModel carries the project database name; for other SyncModel types the
    // attribute is omitted.
    if (model instanceof DatabaseSyncModel) {
       writer.writeAttr(Tags.PROJECT_CONSOLIDATED_DATABASE_NAME,
           ((DatabaseSyncModel) model).getProjectConsolidatedDatabaseName());
    }

    // The written order is fixed, with auth settings before remote, although fromXML accepts the
    // children in any order.
    model.getAuthSettings().toXML(writer);

    // write the remote subsection
    writer.writeStartElement(Tags.REMOTE);
    // The remote element is written even without a schema. When there is one, the factory
    // attribute records its database kind so loadSchema picks the same factory on reading.
    DSchema asaSchema = model.getASARemoteSchema();
    if (asaSchema != null) {
      writer.writeAttr(Tags.FACTORY, asaSchema.getFactory().getDatabaseKind().getShortName());
      asaSchema.toXML(writer);
    }
    writer.writeEndElement();

    // writeDatabaseSection is protected, so subclasses can override it to change the
    // database-specific part.
    if (model instanceof DatabaseSyncModel) {
       writeDatabaseSection((DatabaseSyncModel)model, writer);
    }

    writer.writeEndElement();
  }

  /**
   * Writes, in this order, the consolidated schema, notifier settings, default sync settings,
   * table mappings, events, remote connection info and each deploy setting.
   * Consolidated-connection-info is never written.
   */
  protected void writeDatabaseSection(DatabaseSyncModel model, XMLWriter writer) throws XMLStreamException
  {
    // write the consolidated subsection
    writer.writeStartElement(Tags.CONSOLIDATED);
    DSchema consolidatedSchema = model.getConsolidatedSchema();
    if (consolidatedSchema != null) {
      writer.writeAttr(Tags.FACTORY, consolidatedSchema.getFactory().getDatabaseKind().getShortName());
      consolidatedSchema.toXML(writer);
    }
    writer.writeEndElement();

    model.getNotifierSettings().toXML(writer);

    SyncSettings defaultSyncSettings = model.getDefaultSyncSettings();
    if (defaultSyncSettings != null) {
       defaultSyncSettings.toXML(writer);
    }

    TableMapping[] tableMappings = model.getTableMappings();
    if (tableMappings != null) {
      writer.writeStartElement(Tags.TABLE_MAPPINGS);
      for (int index = 0; index < tableMappings.length; index++) {
        // Disabled mappings are left out, so a save and reload drops them: a model with three
        // mappings, one of them disabled, reloads with two.
        if (tableMappings[index].isEnabled()) {
          tableMappings[index].toXML(writer);
        }
      }
      writer.writeEndElement();
    }

    List events = model.getEvents();
    if (events != null) {
      writer.writeStartElement(Tags.EVENTS);
      // The checksum is written only inside events, so a model with null events reloads with a
      // checksum of 0.
      writer.writeAttr(Tags.TEMPLATE_CHECKSUM, model.getTemplateChecksum());
      Iterator itr = events.iterator();
      while (itr.hasNext()) {
        ((MLEvent)itr.next()).toXML(writer);
      }
      writer.writeEndElement();
    }

    ConnectionInfo connectionInfo = model.getRemoteConnectionInfo();
    if (connectionInfo != null) {
      writer.writeStartElement(Tags.REMOTE_CONNECTION_INFO);
      connectionInfo.toXML(writer);
      writer.writeEndElement();
    }

    // Written in listDeploySettings order, and fromXML reverses the file order when adding them
    // back.
    for (DeploySettings deploySettings : model.listDeploySettings()) {
      deploySettings.toXML(writer);
    }
  }

  /******************************************************************************
   * PRIVATE
   ******************************************************************************/
  private Factory getFactory(String factoryName, DatabaseKind defaultKind)
  {
    // A null or empty factory name falls back to defaultKind. Otherwise DatabaseKind.kindOf
    // resolves the name, with defaultKind passed to it as well.
    DatabaseKind dk = defaultKind;
    if (factoryName != null && factoryName.length() > 0) {
      dk = DatabaseKind.kindOf(factoryName, defaultKind);
    }
    return FactoryLoader.load(dk);
  }

  private ConnectionInfo loadConnectionInfo(XMLReader reader)
  throws XMLStreamException
  {
    // just use the connection info marshaller statically
    return (ConnectionInfo)ConnectionInfoMarshaller.getInstance().fromXML(reader);
  }

  private DeploySettings loadDeploySettings(XMLReader reader)
  throws XMLStreamException
  {
    return (DeploySettings)DeploySettingsMarshaller.getInstance().fromXML(reader);
  }

  /**
   * Every child of events goes to MLEventMarshaller without a tag-name check, unlike loadMappings.
   * An empty events element yields an empty list.
   */
  private List<MLEvent> loadEvents(XMLReader reader) throws XMLStreamException
  {
    List<MLEvent> events = new ArrayList<MLEvent>();

    // skip over any whitespace and the start tag
    reader.nextTag();
    while (reader.isStartElement()) {
      events.add(
        (MLEvent)MLEventMarshaller.getInstance().fromXML(reader)
      );
      reader.skipWhiteSpace();
    }

    // skip over the end tag
    reader.skipOverEndTag(Tags.EVENTS);

    return events;
  }

  /**
   * Rejects any child other than table-mapping with an XMLStreamException, and returns the
   * mappings in file order.
   */
  private TableMapping[] loadMappings(XMLReader reader)
  throws XMLStreamException
  {
    List mappings = new ArrayList();

    // skip over any whitespace and the start tag
    reader.nextTag();
    while (reader.isStartElement()) {
      if (reader.getLocalName().equals(Tags.TABLE_MAPPING))
        mappings.add((TableMapping)TableMappingMarshaller.getInstance().fromXML(reader));
      else
        throw new XMLStreamException("Expected " + Tags.TABLE_MAPPING
                                     + " within body of " + Tags.TABLE_MAPPINGS);
      reader.skipWhiteSpace();
    }

    // skip over the end tag
    reader.skipOverEndTag(Tags.TABLE_MAPPINGS);

    return (TableMapping[])mappings.toArray(new TableMapping[mappings.size()]);
  }

  /**
   * The same method reads both remote and consolidated, so it records the element name before
   * advancing in order to skip the matching end tag. dbKind applies when the factory attribute is
   * missing or empty.
   */
  private DSchema loadSchema(XMLReader reader, DatabaseKind dbKind) throws XMLStreamException
  {
    DSchema schema = null;

    String localSchemaName = reader.getLocalName();

    Factory factory = getFactory(reader.getAttr(Tags.FACTORY, null), dbKind);

    // The chosen factory's schema marshaller starts at the first child, not at the wrapper tag.
    reader.nextTag();  // skip past the start tag

    schema = (DSchema)factory.getSchemaMarshaller().fromXML(reader);

    // skip over the end tag
    reader.skipOverEndTag(localSchemaName);

    return schema;
  }

  /******************************************************************************
   * ATTRIBUTES
   ******************************************************************************/
  private static final SyncModelMarshaller _singleton = new SyncModelMarshaller();

}
