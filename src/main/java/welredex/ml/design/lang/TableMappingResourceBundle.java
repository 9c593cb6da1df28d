package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * Default bundle for table-mapping messages. ResourceBundle falls back to it when no
 * locale-specific bundle is found, or when a key is missing from one. Keys added here need
 * matching entries in each locale bundle, or those locales show this English text. {0} and {1} are
 * arguments, filled by index.
 */
public class TableMappingResourceBundle extends ListResourceBundle {
    private Object[][] _contents = {
        // LOCALIZE THIS
        {"TABLEMAPPING_NO_REMOTE_TABLE", "There is no remote table"},
        {"TABLEMAPPING_INVALID_REMOTE_TABLE", "Remote table '{0}' is invalid"},
        {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "Consolidated table '{0}' is invalid"},
        {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "Consolidated table '{0}' does not have any primary key columns"},
        {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "Remote table '{0}' does not have any primary key columns"},
        {"TABLEMAPPING_NO_PKEY_MAPPING", "Remote primary key column '{0}' is not mapped"},
        {"TABLEMAPPING_PKEY_NOT_ENABLED", "Consolidated primary key column '{0}' is not mapped"},
        {"TABLEMAPPING_REMOTE_COLUMN_MISSING","No value is mapped to consolidated primary key column '{0}'"},
        {"TABLEMAPPING_SPATIAL_MISMATCH", "Column mapping for column '{0}' maps a spatial column with a non-spatial column."},
        {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "Unknown JDBC type '{0}' (type code: {1})"},
        {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "JDBC type conversion error in column '{0}' in table '{1}'"},
        {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "JDBC type conversion error in column '{0}' in procedure '{1}'"}
    };

    /**
     * ListResourceBundle reads this array to build its key lookup. Each row is a key and its
     * message.
     */
    protected Object[][] getContents() {
        return _contents;
    }
}
