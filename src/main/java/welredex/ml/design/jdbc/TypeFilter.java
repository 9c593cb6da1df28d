package welredex.ml.design.jdbc;

/**
 * Chooses which type meta data a listing keeps.
 */
public interface TypeFilter
{
    /**
     * Return true to keep md in the listing.
     */
    boolean includeType(TypeMetaData md);
}
