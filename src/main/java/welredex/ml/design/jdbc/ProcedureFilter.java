package welredex.ml.design.jdbc;

/**
 * Chooses which procedure meta data a listing keeps.
 */
public interface ProcedureFilter
{
    /**
     * Return true to keep md in the listing.
     */
    boolean includeProcedure(ProcedureMetaData md);
}
