package welredex.ml.design.jdbc;

/**
 * Chooses which primarykey meta data a listing keeps.
 */
public interface PrimaryKeyFilter
{
    /**
     * Return true to keep md in the listing.
     */
    boolean includePrimaryKey(PrimaryKeyMetaData md);
}
