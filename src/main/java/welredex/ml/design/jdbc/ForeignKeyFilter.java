package welredex.ml.design.jdbc;

/**
 * Chooses which foreignkey meta data a listing keeps.
 */
public interface ForeignKeyFilter
{
    /**
     * Returning true keeps the foreign key.
     */
    boolean includeForeignKey(ForeignKeyMetaData md);
}
