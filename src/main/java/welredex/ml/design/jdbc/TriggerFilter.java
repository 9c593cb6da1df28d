package welredex.ml.design.jdbc;

/**
 * Chooses which trigger meta data a listing keeps.
 */
public interface TriggerFilter
{
    /**
     * Return true to keep md in the listing.
     */
    boolean includeTrigger(TriggerMetaData md);
}
