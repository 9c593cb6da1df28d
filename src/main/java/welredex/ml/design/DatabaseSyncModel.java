package welredex.ml.design;

import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.event.MLEvent;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.event.MLProperty;
import welredex.ml.design.event.MLTableEvent;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.notifier.NotifierSettings;
import welredex.ml.design.schema.ConnectionInfo;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import java.util.ArrayList;
import java.util.List;

/**
 * A model between a remote and a consolidated database: the consolidated schema, the table
 * mappings, the events with their scripts, the sync, notifier and deploy settings, and the
 * server properties.
 */
public class DatabaseSyncModel extends SyncModel
{
  public String getProjectConsolidatedDatabaseName()
  {
    return _projectConsolidatedDatabaseName;
  }

  public void setProjectConsolidatedDatabaseName(String name)
  {
    _projectConsolidatedDatabaseName = name;
  }

  public DSchema getConsolidatedSchema()
  {
    return _consolidatedSchema;
  }

  public void setConsolidatedSchema(DSchema schema)
  {
    _consolidatedSchema = schema;
  }

  /**
   * The schema the remote install script creates.
   */
  public DSchema getDeployRemoteSchema()
  {
    // This returns the same schema object as getASARemoteSchema and getULRemoteSchema; setting
    // that schema changes all three.
    return getASARemoteSchema();
  }

  /**
   * The schema of a UL remote, the same as any remote's.
   */
  public DSchema getULRemoteSchema()
  {
    return getASARemoteSchema();
  }

  public TableMapping[] getTableMappings()
  {
    return _tableMappings;
  }

  public void setTableMappings(TableMapping[] mappings)
  {
    _tableMappings = mappings;
  }

  /**
   * The mapping of the remote table, or null.
   */
  public TableMapping getRemoteTableMapping(DTableName remoteTable)
  {
    // The first match wins. The mappings must not be null, or this loop throws
    // NullPointerException.
    for (TableMapping tm : _tableMappings) {
      if (tm.getRemoteTable().matchesName(remoteTable, true)) {
        return tm;
      }
    }
    return null;
  }

  public int getTemplateChecksum()
  {
    return _templateChecksum;
  }

  public void setTemplateChecksum(int checksum)
  {
    _templateChecksum = checksum;
  }

  public List<MLEvent> getEvents()
  {
    return _events;
  }

  /**
   * Puts the event in place of the one for the same event and table, or adds it.
   */
  public void updateEvent(MLEvent event)
  {
    // The match is replaced in place, keeping the event order. Only the first match is replaced.
    for (int i = 0; i < _events.size(); i++) {
      if (sameEvent(_events.get(i), event)) {
        _events.set(i, event);
        return;
      }
    }
    _events.add(event);
  }

  private static boolean sameEvent(MLEvent a, MLEvent b)
  {
    // A table event never matches a connection event, even with the same ID.
    if (a.getID() != b.getID() || (a instanceof MLTableEvent) != (b instanceof MLTableEvent)) {
      return false;
    }
    // For connection events the ID alone decides; two table events must also match by table name.
    return !(a instanceof MLTableEvent)
        || ((MLTableEvent) a).getTable().matchesName(((MLTableEvent) b).getTable(), true);
  }

  public List<MLEvent> getConnectionEvents()
  {
    // This builds a new list on every call, so adding to it does not change the model.
    List<MLEvent> r = new ArrayList<MLEvent>();
    for (MLEvent e : _events) {
      if (!(e instanceof MLTableEvent)) {
        r.add(e);
      }
    }
    return r;
  }

  public List<MLEvent> getTableEvents(DTableName table)
  {
    List<MLEvent> r = new ArrayList<MLEvent>();
    for (MLEvent e : _events) {
      if (e instanceof MLTableEvent && ((MLTableEvent) e).getTable().matchesName(table, true)) {
        r.add(e);
      }
    }
    return r;
  }

  /**
   * The table's event; one with no scripts when the model holds none.
   */
  public MLTableEvent getTableEvent(MLEventID id, DTableReference table)
  {
    // The new event is only used for comparing. When nothing matches, it is returned but not
    // added, so edits to it are lost unless it is passed to updateEvent.
    MLTableEvent wanted = new MLTableEvent(id, table);
    for (MLEvent e : _events) {
      if (sameEvent(e, wanted)) {
        // sameEvent pairs table events only with table events, so this cast holds.
        return (MLTableEvent) e;
      }
    }
    return wanted;
  }

  public SyncSettings getDefaultSyncSettings()
  {
    return _defaultSyncSettings;
  }

  public void setDefaultSyncSettings(SyncSettings settings)
  {
    _defaultSyncSettings = settings;
  }

  public ConnectionInfo getRemoteConnectionInfo()
  {
    return _remoteConnectionInfo;
  }

  public void setRemoteConnectionInfo(ConnectionInfo info)
  {
    _remoteConnectionInfo = info;
  }

  public NotifierSettings getNotifierSettings()
  {
    return _notifierSettings;
  }

  public void setNotifierSettings(NotifierSettings settings)
  {
    _notifierSettings = settings;
  }

  /**
   * Adds settings in front of the others: the newest come first.
   */
  public void addDeploySettings(DeploySettings settings)
  {
    // Inserting at index 0 makes listDeploySettings return the newest settings first.
    _deploySettings.add(0, settings);
  }

  public List<DeploySettings> listDeploySettings()
  {
    // This is the live list; changes to it change the model.
    return _deploySettings;
  }

  /**
   * The server properties, or null when there are none.
   */
  public MLProperty[] getProperties()
  {
    // Unlike the table mappings, the properties start as null.
    return _properties;
  }

  public void setProperties(MLProperty[] properties)
  {
    _properties = properties;
  }

  private String _projectConsolidatedDatabaseName;
  private DSchema _consolidatedSchema;
  /**
   * This starts as an empty array, so lookups work before any mappings are set.
   */
  private TableMapping[] _tableMappings = new TableMapping[0];
  private int _templateChecksum;
  private final List<MLEvent> _events = new ArrayList<MLEvent>();
  private SyncSettings _defaultSyncSettings = new SyncSettings(null);
  private ConnectionInfo _remoteConnectionInfo;
  /**
   * The notifier settings receive the model during field setup. Fields declared after this one,
   * the deploy settings and properties, are not set yet at that point.
   */
  private NotifierSettings _notifierSettings = new NotifierSettings(this);
  private final List<DeploySettings> _deploySettings = new ArrayList<DeploySettings>();
  private MLProperty[] _properties;
}
