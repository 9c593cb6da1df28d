package welredex.ml.design.mapping;

/**
 * Which row is kept when an upload conflicts.
 */
public enum ConflictResolution {
    /**
     * getName gives "remote", not the constant name REMOTE_WINS.
     */
    REMOTE_WINS("remote"),
    CONSOLIDATED_WINS("consolidated");

    private final String _name;

    private ConflictResolution(String name) {
        _name = name;
    }

    /**
     * The lower case name the templates test.
     */
    public String getName() {
        return _name;
    }
}
