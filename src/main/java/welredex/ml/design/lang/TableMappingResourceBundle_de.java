/*
 * German table-mapping messages, which ResourceBundle picks for German locales because of the _de
 * suffix on the base bundle's name. getContents hands its key/text pairs to ListResourceBundle,
 * which looks them up by key.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

public class TableMappingResourceBundle_de extends ListResourceBundle {
    /**
     * Each row is a {key, text} pair. The keys must match the base bundle exactly, because a
     * mistyped key here is never found and the base English text is shown instead.
     */
    private Object[][] _contents = {
        // LOCALIZE THIS
        {"TABLEMAPPING_NO_REMOTE_TABLE", "Keine entfernte Tabelle vorhanden"},
        {"TABLEMAPPING_INVALID_REMOTE_TABLE", "Entfernte Tabelle '{0}' ist ungültig"},
        {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "Konsolidierte Tabelle '{0}' ist ungültig"},
        {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "Konsolidierte Tabelle '{0}' hat keine Primärschlüsselspalten"},
        {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "Entfernte Tabelle '{0}' enthält keine Primärschlüsselspalten"},
        {"TABLEMAPPING_NO_PKEY_MAPPING", "Entfernte Primärschlüsselspalte '{0}' ist nicht zugeordnet"},
        {"TABLEMAPPING_PKEY_NOT_ENABLED", "Konsolidierte Primärschlüsselspalte '{0}' ist nicht zugeordnet"},
        {"TABLEMAPPING_REMOTE_COLUMN_MISSING", "Der konsolidierten Primärschlüsselspalte '{0}' ist kein Wert zugeordnet"},
        {"TABLEMAPPING_SPATIAL_MISMATCH", "Spaltenzuordnung für Spalte '{0}' ordnet einer nicht-räumlichen Spalte eine räumliche Spalte zu."},
        {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "Unbekannter JDBC-Typ '{0}' (Typcode: {1})"},
        {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "Konvertierungsfehler von JDBC-Typ in Spalte '{0}' in Tabelle '{1}'"},
        {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "Konvertierungsfehler von JDBC-Typ in Spalte '{0}' in Prozedur '{1}'"}
    };

    /**
     * ListResourceBundle calls this and builds its own key lookup from the pairs, so the order of
     * the rows carries no meaning.
     */
    protected Object[][] getContents() {
        return _contents;
    }
}
