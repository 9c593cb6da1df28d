package welredex.ml.design.mapping;

/**
 * Which of a table's rows a remote gets: all, those of its user, those of its remote ID, or
 * those of a custom where clause.
 */
public enum DownloadSubset {
    /**
     * Saved XML holds name(), such as "USER", and templates test getName(), such as "user";
     * renaming either side changes a different consumer.
     */
    NONE("none"),
    USER("user"),
    REMOTE("remote"),
    CUSTOM("custom");

    private final String _name;

    private DownloadSubset(String name) {
        _name = name;
    }

    /**
     * The lower case name the templates test.
     */
    public String getName() {
        return _name;
    }
}
