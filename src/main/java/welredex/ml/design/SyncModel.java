/*
 * Holds a sync model's identity (name, description, version parts, file spec version), its script
 * version and publication name, its authentication settings and remote schema, and four change
 * flags. Methods only get and set fields, apart from getXMLMarshaller, which returns the shared
 * SyncModelMarshaller instance. A new model starts at the marshaller's current file spec version,
 * with version parts of -1, default authentication settings, and a null remote schema.
 */
package welredex.ml.design;

import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.schema.DSchema;

/**
 * A synchronization model: its name and versions, the remote schema and how users are
 * authenticated.
 */
public class SyncModel extends XMLObjectImpl
{
  /**
   * The file format the model is stored in. A new model starts at
   * SyncModelMarshaller.CURRENT_FILESPEC_VERSION, not 0.
   */
  public int getFileSpecVersion()
  {
    return _fileSpecVersion;
  }

  public void setFileSpecVersion(int fileSpecVersion)
  {
    _fileSpecVersion = fileSpecVersion;
  }

  /**
   * All four version parts start at -1 until set, so code that compares or prints versions must
   * allow for -1.
   */
  public int getVersionMajor()
  {
    return _versionMajor;
  }

  public void setVersionMajor(int versionMajor)
  {
    _versionMajor = versionMajor;
  }

  public int getVersionMinor()
  {
    return _versionMinor;
  }

  public void setVersionMinor(int versionMinor)
  {
    _versionMinor = versionMinor;
  }

  public int getVersionPatch()
  {
    return _versionPatch;
  }

  public void setVersionPatch(int versionPatch)
  {
    _versionPatch = versionPatch;
  }

  public int getVersionBuild()
  {
    return _versionBuild;
  }

  public void setVersionBuild(int versionBuild)
  {
    _versionBuild = versionBuild;
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(String description)
  {
    _description = description;
  }

  /**
   * The script version the model's scripts are stored under in the consolidated.
   */
  public String getScriptVersion()
  {
    return _scriptVersion;
  }

  public void setScriptVersion(String scriptVersion)
  {
    _scriptVersion = scriptVersion;
  }

  /**
   * The publication of the mapped tables in the remote.
   */
  public String getPublicationName()
  {
    return _publicationName;
  }

  public void setPublicationName(String publicationName)
  {
    _publicationName = publicationName;
  }

  public AuthSettings getAuthSettings()
  {
    return _authSettings;
  }

  public void setAuthSettings(AuthSettings authSettings)
  {
    _authSettings = authSettings;
  }

  /**
   * DatabaseSyncModel returns this same schema for its deploy and UL remote schemas. It is null
   * until set.
   */
  public DSchema getASARemoteSchema()
  {
    return _remoteSchema;
  }

  public void setASARemoteSchema(DSchema remoteSchema)
  {
    _remoteSchema = remoteSchema;
  }

  /**
   * Whether the model changed since it was loaded.
   */
  public void setDirty(boolean dirty)
  {
    _dirty = dirty;
  }

  /**
   * The four flags are set independently: setting one never changes the others.
   */
  public void setNeedsSaving(boolean needsSaving)
  {
    _needsSaving = needsSaving;
  }

  public void setConsolidatedDirty(boolean dirty)
  {
    _consolidatedDirty = dirty;
  }

  public void setRemoteDirty(boolean dirty)
  {
    _remoteDirty = dirty;
  }

  /**
   * Every model returns the same marshaller instance, so the marshaller holds no per-model state.
   */
  public XMLMarshaller getXMLMarshaller()
  {
    return SyncModelMarshaller.getInstance();
  }

  private int _fileSpecVersion = SyncModelMarshaller.CURRENT_FILESPEC_VERSION;
  private int _versionMajor = -1, _versionMinor = -1, _versionPatch = -1, _versionBuild = -1;
  private String _name;
  private String _description;
  private String _scriptVersion;
  private String _publicationName;
  /**
   * Starts as a new AuthSettings, so getAuthSettings returns null only if setAuthSettings is given
   * null.
   */
  private AuthSettings _authSettings = new AuthSettings();
  private DSchema _remoteSchema;
  private boolean _dirty, _needsSaving, _consolidatedDirty, _remoteDirty;
}
