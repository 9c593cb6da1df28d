package welredex.ml.design.mapping;

/**
 * Which deleted rows a remote gets: those of the download subset, or those of a custom where
 * clause.
 */
public enum DownloadDeleteSubset {
    /**
     * The XML stores name(), the upper case constant, not this string, so renaming a constant
     * changes saved files.
     */
    SAME("same"),
    CUSTOM("custom");

    private final String _name;

    private DownloadDeleteSubset(String name) {
        _name = name;
    }

    /**
     * The lower case name the templates test.
     */
    public String getName() {
        return _name;
    }
}
