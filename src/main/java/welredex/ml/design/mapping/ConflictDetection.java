package welredex.ml.design.mapping;

/**
 * How an upload finds a conflict: not at all, or by a timestamp column newer than the remote's
 * last download.
 */
public enum ConflictDetection {
    /**
     * The names the templates test differ from the constant names, so name() cannot stand in for
     * getName().
     */
    NONE("none"),
    TIMESTAMP("timestamp");

    private final String _name;

    private ConflictDetection(String name) {
        _name = name;
    }

    /**
     * The lower case name the templates test.
     */
    public String getName() {
        return _name;
    }
}
