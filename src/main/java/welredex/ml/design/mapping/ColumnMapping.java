/*
 * Holds one column mapping: a remote column, a consolidated table and column, and a direction
 * fixed at construction. It also holds an enabled flag, which starts true and is the only state
 * that can change after construction.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableReference;

/**
 * Maps a remote column to a column of a consolidated table, for upload, download or both.
 */
public class ColumnMapping {

    public enum Direction {
        UPLOAD, DOWNLOAD, BOTH
    }

    public ColumnMapping(DColumnReference remoteColumn, DTableReference consolidatedTable,
                         DColumnReference consolidatedColumn, Direction direction) {
        _remoteColumn = remoteColumn;
        _consolidatedTable = consolidatedTable;
        _consolidatedColumn = consolidatedColumn;
        _direction = direction;
    }

    /**
     * The remote column, or null when a value is mapped instead.
     */
    public DColumnReference getRemoteColumn() {
        return _remoteColumn;
    }

    public DTableReference getConsolidatedTable() {
        return _consolidatedTable;
    }

    public DColumnReference getConsolidatedColumn() {
        return _consolidatedColumn;
    }

    public Direction getDirection() {
        return _direction;
    }

    /**
     * True for UPLOAD and BOTH. A null direction also counts as upload, and as download below,
     * since neither comparison matches null.
     */
    public boolean isUpload() {
        return _direction != Direction.DOWNLOAD;
    }

    /**
     * True for DOWNLOAD and BOTH.
     */
    public boolean isDownload() {
        return _direction != Direction.UPLOAD;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    private final DColumnReference _remoteColumn;
    private final DTableReference _consolidatedTable;
    private final DColumnReference _consolidatedColumn;
    private final Direction _direction;
    private boolean _enabled = true;
}
