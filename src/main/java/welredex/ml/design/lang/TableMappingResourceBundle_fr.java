/*
 * French table-mapping messages, chosen for French locales by the _fr suffix. The same twelve keys
 * as the base bundle map to French text, and ListResourceBundle builds its key lookup from what
 * getContents returns.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

public class TableMappingResourceBundle_fr extends ListResourceBundle {
    /**
     * Placeholders keep the base bundle's indices. {0} is still the column or table name the
     * caller passes first and {1} the second, wherever they sit in the French sentence.
     */
    private Object[][] _contents = {
        // LOCALIZE THIS
        {"TABLEMAPPING_NO_REMOTE_TABLE", "Il n'y a aucune table distante"},
        {"TABLEMAPPING_INVALID_REMOTE_TABLE", "La table distante '{0}' est incorrecte"},
        {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "La table consolidée '{0}' est incorrecte"},
        {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "La table consolidée '{0}' ne possède aucune colonne clé primaire"},
        {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "La table distante '{0}' ne comporte aucune colonne clé primaire"},
        {"TABLEMAPPING_NO_PKEY_MAPPING", "La colonne clé primaire distante '{0}' n'est pas mappée"},
        {"TABLEMAPPING_PKEY_NOT_ENABLED", "La colonne clé primaire consolidée '{0}' n'est pas mappée"},
        {"TABLEMAPPING_REMOTE_COLUMN_MISSING", "Aucune valeur n'est mappée sur la colonne clé primaire consolidée '{0}'"},
        {"TABLEMAPPING_SPATIAL_MISMATCH", "Le mappage appliqué à la colonne '{0}' mappe une colonne spatiale sur une colonne non spatiale."},
        {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "Type JDBC '{0}' inconnu (code du type : {1})"},
        {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "Erreur de conversion du type JDBC dans la colonne '{0}' de la table '{1}'"},
        {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "Erreur de conversion du type JDBC dans la colonne '{0}' de la procédure '{1}'"}
    };

    /**
     * Returns the same array on each call; ListResourceBundle reads it to fill its lookup table.
     */
    protected Object[][] getContents() {
        return _contents;
    }
}
