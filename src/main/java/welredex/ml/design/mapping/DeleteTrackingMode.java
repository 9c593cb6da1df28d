package welredex.ml.design.mapping;

/**
 * How deletes are kept for download: rows in a shadow delete table, or a column that marks a
 * row deleted.
 */
public enum DeleteTrackingMode {
    /**
     * The names the templates test differ from the constant names, so LOGICAL_DELETE gives
     * "logical".
     */
    SHADOW_TABLE("shadow"),
    LOGICAL_DELETE("logical");

    private final String _name;

    private DeleteTrackingMode(String name) {
        _name = name;
    }

    /**
     * The lower case name the templates test.
     */
    public String getName() {
        return _name;
    }
}
