/*
 * Pairs an event identifier, kept by the MLEvent base, with a table reference fixed at
 * construction.
 */
package welredex.ml.design.event;

import welredex.ml.design.schema.DTableReference;

/**
 * An event of one consolidated table.
 */
public class MLTableEvent extends MLEvent {

    public MLTableEvent(MLEventID id, DTableReference table) {
        super(id);
        _table = table;
    }

    public DTableReference getTable() {
        return _table;
    }

    private final DTableReference _table;
}
