package welredex.ml.design.mapping;

import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableReference;

/**
 * Uploads the value of an SQL expression into a consolidated column that no remote column maps.
 */
public class ValueMapping extends ColumnMapping {

    public ValueMapping(String expression, DTableReference consolidatedTable,
                        DColumnReference consolidatedColumn) {
        // A value mapping has no remote column, so null is passed. Its direction is always UPLOAD,
        // and the marshaller never writes it.
        super(null, consolidatedTable, consolidatedColumn, Direction.UPLOAD);
        _expression = expression;
    }

    public String getExpression() {
        return _expression;
    }

    private final String _expression;
}
