package welredex.ml.design.jdbc;

/**
 * Chooses which column meta data a listing keeps.
 */
public interface ColumnFilter
{
    /**
     * Returning true keeps the column.
     */
    boolean includeColumn(ColumnMetaData md);
}
