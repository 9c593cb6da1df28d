package welredex.ml.design.mapping;

/**
 * How a table's rows are chosen for download: changed since the last download, or all of them.
 */
public enum DownloadType {
    /**
     * Saved XML holds name(), such as "SNAPSHOT"; getName() gives the lower case form for
     * templates.
     */
    TIMESTAMP("timestamp"),
    SNAPSHOT("snapshot");

    private final String _name;

    private DownloadType(String name) {
        _name = name;
    }

    /**
     * The lower case name the templates test.
     */
    public String getName() {
        return _name;
    }
}
