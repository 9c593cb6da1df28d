package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * Default bundle for the library's own messages that the script and table-mapping bundles do not
 * hold. {0} is filled by ResourceSupport.format.
 */
public class MessageResourceBundle extends ListResourceBundle {
    /**
     * This bundle is searched last, so a key also held by the script or table-mapping bundle takes
     * its text from there. The text is not passed through MessageFormat, so the quotes around
     * '{0}' stay and the argument is still filled in.
     */
    private Object[][] _contents = {
        {"ML_SYS_ERRM_CLOSING_CONNECTION", "Error while closing the connection"},
        {"ML_SYS_ERRM_RUNNING_SQL", "Error while running SQL"},
        {"ML_SYS_SENC_EXECUTING_STATEMENT", "Executing statement:"},
        {"ML_SYS_SENC_IGNORED_ERROR", "Ignored SQL error:"},
        {"ML_SYS_WARN_SET_EXECUTABLE_FAILED", "Could not make the file '{0}' executable."},
        {"UNSUPPORTED_MODEL_FILE_SPEC_ERRM", "The model file has the unsupported file format version {0}."}
    };

    protected Object[][] getContents() {
        return _contents;
    }
}
