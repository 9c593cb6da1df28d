package welredex.ml.design.jdbc;

/**
 * Chooses which table meta data a listing keeps.
 */
public interface TableFilter
{
    /**
     * Return true to keep md in the listing.
     */
    boolean includeTable(TableMetaData md);
}
