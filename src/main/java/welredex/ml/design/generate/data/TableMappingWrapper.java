package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.mapping.ValueMapping;
import welredex.ml.design.schema.DTableReference;

import java.util.ArrayList;
import java.util.List;

/**
 * A table mapping as the templates see it, with the consolidated kind and the triggers being
 * put together for its table.
 */
public class TableMappingWrapper {

    /**
     * Each call makes a new wrapper, so the triggers kept by one wrapper are never seen by
     * another.
     */
    public static synchronized TableMappingWrapper wrap(TableMapping tm, DatabaseKind db) {
        return new TableMappingWrapper(tm, db);
    }

    private TableMappingWrapper(TableMapping tm, DatabaseKind db) {
        _tm = tm;
        _db = db;
    }

    public boolean isEnabled() {
        return _tm.isEnabled();
    }

    public DTableReference getRemoteTable() {
        return _tm.getRemoteTable();
    }

    public DTableReference getConsolidatedTable() {
        return _tm.getConsolidatedTable();
    }

    public DTableReference[] getConsolidatedTables() {
        return _tm.getConsolidatedTables();
    }

    public ColumnMapping[] getMappings() {
        return _tm.getMappings();
    }

    public ColumnMapping[] getUploadMappings() {
        return _tm.getUploadMappings();
    }

    public ColumnMapping[] getDownloadMappings() {
        return _tm.getDownloadMappings();
    }

    public ValueMapping[] getValueMappings() {
        return _tm.getValueMappings();
    }

    public boolean hasSyncSettings() {
        return _tm.getSyncSettings() != null;
    }

    /**
     * The mapping's own sync settings; see hasSyncSettings.
     */
    public SyncSettingsWrapper getSyncSettings() {
        // Wraps whatever the mapping holds, null included, so call hasSyncSettings first.
        return SyncSettingsWrapper.wrap(_tm.getSyncSettings(), _db);
    }

    /**
     * Keeps the definition unless one for the same events and time is kept already.
     *
     * @return the definition kept
     */
    public DataCommon.TriggerDefinition putTrigger(DataCommon.TriggerDefinition td) {
        // A linear scan that matches on events and time only; names and actions play no part.
        for (DataCommon.TriggerDefinition t : _triggers) {
            if (t.getEvents() == td.getEvents() && t.getTime() == td.getTime()) {
                return t;
            }
        }
        // The first definition put for an events and time pair wins, and later ones get it back.
        _triggers.add(td);
        return td;
    }

    /**
     * The definitions kept by putTrigger, in the order they were first put.
     */
    public List<DataCommon.TriggerDefinition> getTriggers() {
        // Returns the live list, so a change made by the caller changes what the wrapper keeps.
        return _triggers;
    }

    private final TableMapping _tm;
    private final DatabaseKind _db;
    private final List<DataCommon.TriggerDefinition> _triggers = new ArrayList<DataCommon.TriggerDefinition>();
}
