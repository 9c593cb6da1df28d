package welredex.ml.design.jdbc;

/**
 * Chooses which pcolumn meta data a listing keeps.
 */
public interface PColumnFilter
{
    /**
     * Return true to keep md in the listing.
     */
    boolean includePColumn(PColumnMetaData md);
}
