package welredex.ml.design.mapping;

import welredex.ml.design.common.Predicate;
import welredex.ml.design.common.Predicates;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.schema.DTableReference;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps a remote table to a consolidated table through its column and value mappings, with sync
 * settings of its own or, when it has none, the model's.
 */
public class TableMapping extends XMLObjectImpl {

    public TableMapping(DTableReference remoteTable, DTableReference consolidatedTable) {
        _remoteTable = remoteTable;
        _consolidatedTable = consolidatedTable;
    }

    public DTableReference getRemoteTable() {
        return _remoteTable;
    }

    public DTableReference getConsolidatedTable() {
        return _consolidatedTable;
    }

    /**
     * The consolidated table and the others that its column mappings name.
     */
    public DTableReference[] getConsolidatedTables() {
        // A LinkedHashSet keeps the main consolidated table first and each other table once, in
        // order of first mention. For example, main table T with mappings to T, U, T gives [T, U].
        // Value mappings count here too.
        Set<DTableReference> tables = new LinkedHashSet<DTableReference>();
        tables.add(_consolidatedTable);
        for (ColumnMapping m : _mappings) {
            tables.add(m.getConsolidatedTable());
        }
        return tables.toArray(new DTableReference[tables.size()]);
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    /**
     * Column and value mappings, in their order.
     */
    public void addMapping(ColumnMapping mapping) {
        // Value mappings go in the same list because ValueMapping extends ColumnMapping. The
        // getters tell the two kinds apart by type, not by position.
        _mappings.add(mapping);
    }

    /**
     * The column mappings, without the value mappings.
     */
    public ColumnMapping[] getMappings() {
        return select(Predicates.<ColumnMapping>alwaysAccept());
    }

    public ColumnMapping[] getUploadMappings() {
        return select(new Predicate<ColumnMapping>() {
            public boolean accept(ColumnMapping m) {
                return m.isUpload();
            }
        });
    }

    public ColumnMapping[] getDownloadMappings() {
        return select(new Predicate<ColumnMapping>() {
            public boolean accept(ColumnMapping m) {
                return m.isDownload();
            }
        });
    }

    /**
     * The column mappings that are no value mappings and that the predicate accepts.
     */
    private ColumnMapping[] select(Predicate<ColumnMapping> predicate) {
        List<ColumnMapping> r = new ArrayList<ColumnMapping>();
        for (ColumnMapping m : _mappings) {
            // The instanceof test is needed because every ValueMapping is also a ColumnMapping.
            // Without it, value mappings, which are fixed to UPLOAD, would show up in
            // getUploadMappings and be written as column mappings.
            if (!(m instanceof ValueMapping) && predicate.accept(m)) {
                r.add(m);
            }
        }
        return r.toArray(new ColumnMapping[r.size()]);
    }

    public ValueMapping[] getValueMappings() {
        List<ValueMapping> r = new ArrayList<ValueMapping>();
        for (ColumnMapping m : _mappings) {
            if (m instanceof ValueMapping) {
                r.add((ValueMapping)m);
            }
        }
        return r.toArray(new ValueMapping[r.size()]);
    }

    /**
     * The table's own sync settings, or null to use the model's.
     */
    public SyncSettings getSyncSettings() {
        return _syncSettings;
    }

    public void setSyncSettings(SyncSettings syncSettings) {
        _syncSettings = syncSettings;
    }

    @Override
    public XMLMarshaller getXMLMarshaller() {
        return TableMappingMarshaller.getInstance();
    }

    private final DTableReference _remoteTable;
    private final DTableReference _consolidatedTable;
    private final List<ColumnMapping> _mappings = new ArrayList<ColumnMapping>();
    /**
     * New mappings start enabled, which matches the marshaller's default when the attribute is
     * missing.
     */
    private boolean _enabled = true;
    /**
     * Null means the mapping has no sync settings of its own.
     */
    private SyncSettings _syncSettings;
}
