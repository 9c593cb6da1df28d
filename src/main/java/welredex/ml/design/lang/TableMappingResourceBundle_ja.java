/*
 * Japanese table-mapping messages, selected for Japanese locales by the _ja suffix. They hold the
 * base bundle's keys with Japanese text for ListResourceBundle to look up.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

public class TableMappingResourceBundle_ja extends ListResourceBundle {
    /**
     * In the conversion-error rows, the table or procedure name {1} comes before the column {0}.
     * This works because arguments are filled by index, not by their position in the text.
     */
    private Object[][] _contents = {
        // LOCALIZE THIS
        {"TABLEMAPPING_NO_REMOTE_TABLE", "リモートテーブルがありません。"},
        {"TABLEMAPPING_INVALID_REMOTE_TABLE", "リモートテーブル '{0}' は無効です。"},
        {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "統合テーブル '{0}' が無効です。"},
        {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "統合テーブル '{0}' にはプライマリキーカラムがありません。"},
        {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "テーブル '{0}' にはプライマリキーカラムがありません。"},
        {"TABLEMAPPING_NO_PKEY_MAPPING", "リモートプライマリキーカラム '{0}' はマップされていません。"},
        {"TABLEMAPPING_PKEY_NOT_ENABLED", "統合プライマリキーカラム '{0}' はマップされていません。"},
        {"TABLEMAPPING_REMOTE_COLUMN_MISSING", "統合プライマリキーカラム '{0}' にマップされている値がありません。"},
        {"TABLEMAPPING_SPATIAL_MISMATCH", "カラム {0} のカラムマッピングで空間カラムが非空間カラムにマップされています。"},
        {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "不明な JDBC タイプ '{0}' (タイプコード : {1})"},
        {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "テーブル '{1}' のカラム '{0}' で JDBC タイプ変換エラー"},
        {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "プロシージャー '{1}' のカラム '{0}' で JDBC タイプ変換エラー"}
    };

    protected Object[][] getContents() {
        return _contents;
    }
}
