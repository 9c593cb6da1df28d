/*
 * Wraps a DatabaseSyncModel and forwards its getters. Schema, settings and event values come back
 * as the model returns them. Sync settings and table mappings are first wrapped with the
 * DatabaseKind read from the consolidated schema's factory. That kind is read again on every such
 * call, so the wrappers always match the model's current consolidated schema.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.event.MLEvent;
import welredex.ml.design.event.MLProperty;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.notifier.NotifierSettings;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTableName;

import java.util.List;

public class SyncModelWrapper  {
    private final DatabaseSyncModel _syncProj;

    /**
     * Creates a new wrapper on every call and never caches one. The lock is on the class object
     * and only guards this construction.
     */
    public static synchronized SyncModelWrapper wrap(DatabaseSyncModel syncModel) {
       return new SyncModelWrapper(syncModel);
    }
 
    private SyncModelWrapper(DatabaseSyncModel syncModel) {
        _syncProj = syncModel;
    }
    
    public DSchema getASARemoteSchema() {
        return _syncProj.getASARemoteSchema();
    }

    public AuthSettings getAuthSettings() {
        return _syncProj.getAuthSettings();
    }

    public DSchema getDeployRemoteSchema() {
        return _syncProj.getDeployRemoteSchema();
    }

    public NotifierSettings getNotifierSettings() {
        return _syncProj.getNotifierSettings();
    }

    public DSchema getConsolidatedSchema() {
        return _syncProj.getConsolidatedSchema();
    }

    public SyncSettingsWrapper getDefaultSyncSettings() {
       // Reads the kind from the consolidated schema's factory so the settings wrapper knows which
       // database it targets.
       DatabaseKind l_kind = _syncProj.getConsolidatedSchema().getFactory().getDatabaseKind();
       return SyncSettingsWrapper.wrap(_syncProj.getDefaultSyncSettings(),l_kind);
    }

    public String getName() {
        return _syncProj.getName();
    }

    public MLProperty[] getProperties() {
        return _syncProj.getProperties();
    }

    public String getPublicationName() {
        return _syncProj.getPublicationName();
    }

    public TableMappingWrapper getRemoteTableMapping(DTableName pTable) {
        // Reads the kind the same way before wrapping the single remote mapping for the given
        // table.
        DatabaseKind l_kind = _syncProj.getConsolidatedSchema().getFactory().getDatabaseKind();
        return TableMappingWrapper.wrap(
            _syncProj.getRemoteTableMapping(pTable), l_kind);
    }

    /**
     * Returns a new array of the same length as the model's mappings, with index i wrapping
     * mapping i under a single kind. An empty model gives an empty array.
     */
    public TableMappingWrapper[] getTableMappings(){
        DatabaseKind l_kind = _syncProj.getConsolidatedSchema().getFactory().getDatabaseKind();
        TableMapping[] mappings = _syncProj.getTableMappings();
        TableMappingWrapper[] w_mappings = new TableMappingWrapper[mappings.length];
            for(int i=0; i < mappings.length;i++) {
            w_mappings[i] = TableMappingWrapper.wrap(mappings[i],l_kind);
        }

        return w_mappings;
    }

    public List<MLEvent> getEvents() {
        return _syncProj.getEvents();
    }

    public String getScriptVersion() {
        return _syncProj.getScriptVersion();
    }

    public List<MLEvent> getConnectionEvents() {
        return _syncProj.getConnectionEvents();
    }

    public List<MLEvent> getTableEvents(DTableName pTable) {
        return _syncProj.getTableEvents(pTable);
    }

    public DSchema getULRemoteSchema() {
        return _syncProj.getULRemoteSchema();
    }
}
