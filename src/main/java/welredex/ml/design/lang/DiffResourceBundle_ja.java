/*
 * Supplies the Japanese text for schema-comparison messages: tables, columns, foreign keys,
 * procedures, parameters and triggers that were added, deleted or altered, plus "changed from {0}
 * to {1}" detail lines. Java's ResourceBundle lookup picks this class for a Japanese locale
 * because of the _ja suffix on the base bundle name. It then reads the key table through
 * getContents. Keys not found here fall back to the parent bundle, if there is one.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the key-to-text map is built from the array below. Each key
 * has to match the key that callers ask for exactly; a misspelled key here is simply never found,
 * and lookup moves on to the parent bundle.
 */
public class DiffResourceBundle_ja extends ListResourceBundle {

    /**
     * Each row is {key, pattern}. ResourceSupport.format fills the {0} and {1} placeholders and
     * keeps quotes as written, so '{0}' shows the argument between quotes. Keep the argument
     * numbers matching the ones callers pass.
     */
    private Object[][] _contents = {
        { "DIFF_COLUMN_ADDED",
          "カラム '{0}' が追加されました" },

        { "DIFF_COLUMN_ALTERED",
          "カラム '{0}' は変更されています :" },

        { "DIFF_COLUMN_ALTERED_DEFAULT",
          "デフォルトが {0} から {1} に変更" },

        { "DIFF_COLUMN_ALTERED_NAME",
          "名前が {0} から {1} に変更" },

        { "DIFF_COLUMN_ALTERED_TYPE",
          "タイプが {0} から {1} に変更" },

        { "DIFF_COLUMN_ALTERED_PKEY",
          "プライマリキーが {0} から {1} に変更" },

        { "DIFF_COLUMN_ALTERED_NULLABLE",
          "NULL 入力可能が {0} から {1} に変更" },

        { "DIFF_COLUMN_ALTERED_ORDINAL",
          "序数が {0} から {1} に変更" },

        { "DIFF_COLUMN_DELETED",
          "カラム '{0}' は削除されました" },

        { "DIFF_FOREIGN_KEY_ADDED",
          "外部キー '{0}' が追加されました" },

        { "DIFF_FOREIGN_KEY_ALTERED",
          "外部キー '{0}' は変更されています :" },

        { "DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY",
          "遅延可能性が {0} から {1} に変更" },

        { "DIFF_FOREIGN_KEY_ALTERED_DELETE",
          "削除ルールが {0} から {1} に変更" },

        { "DIFF_FOREIGN_KEY_ALTERED_FK",
          "外部カラムが '{0}' から '{1}' に変更" },

        { "DIFF_FOREIGN_KEY_ALTERED_FK_NAME",
          "外部キー名が '{0}' から '{1}' に変更" },

        { "DIFF_FOREIGN_KEY_ALTERED_PK",
          "プライマリカラムが '{0}' から '{1}' に変更" },

        { "DIFF_FOREIGN_KEY_ALTERED_UPDATE",
          "更新ルールが {0} から {1} に変更" },

        { "DIFF_FOREIGN_KEY_DELETED",
          "外部キー '{0}' は削除されました" },

        { "DIFF_PCOLUMN_ADDED",
          "パラメーター '{0}' が追加されました" },

        { "DIFF_PCOLUMN_ALTERED",
          "パラメーター '{0}' が変更されました :" },

        { "DIFF_PCOLUMN_ALTERED_NAME",
          "名前が {0} から {1} に変更" },

        { "DIFF_PCOLUMN_ALTERED_ORDINAL",
          "序数が {0} から {1} に変更" },

        { "DIFF_PCOLUMN_ALTERED_TYPE",
          "タイプが {0} から {1} に変更" },

        { "DIFF_PCOLUMN_DELETED",
          "パラメーター '{0}' が削除されました" },

        { "DIFF_PROCEDURE_ADDED",
          "プロシージャー '{0}' が追加されました" },

        { "DIFF_PROCEDURE_ALTERED",
          "プロシージャー '{0}' が変更されました :" },

        { "DIFF_PROCEDURE_DELETED",
          "プロシージャー '{0}' が削除されました" },

        { "DIFF_TABLE_ADDED",
          "テーブル '{0}' が追加されました" },

        { "DIFF_TABLE_ALTERED",
          "テーブル '{0}' は変更されています :" },

        { "DIFF_TABLE_DELETED",
          "テーブル '{0}' は削除されました" },

        { "DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED",
          "IQ ストアが {0} から {1} に変更" },

        { "DIFF_TRIGGER_ADDED",
          "トリガー '{0}' が追加されました" },

        { "DIFF_TRIGGER_ALTERED",
          "トリガー '{0}' は変更されています" },

        { "DIFF_TRIGGER_DELETED",
          "トリガー '{0}' は削除されました" },

        { "DIFF_TRIGGER_ALTERED_NAME",
          "名前が {0} から {1} に変更" },

        { "DIFF_TRIGGER_ALTERED_TYPE",
          "タイプが {0} から {1} に変更" },

        { "DIFF_TRIGGER_ALTERED_TIME",
          "時間が {0} から {1} に変更" },

        { "DIFF_TRIGGER_ALTERED_EVENTS",
          "イベントが {0} から {1} に変更" },

        { "DIFF_TRIGGER_ALTERED_DESCRIPTION",
          "説明が {0} から {1} に変更" },

        { "DIFF_TRIGGER_ALTERED_BODY",
          "本文が {0} から {1} に変更" },

        { "DIFF_TRIGGER_ALTERED_WHEN_CLAUSE",
          "when 句が {0} から {1} に変更" }
    };

    /**
     * ListResourceBundle calls this the first time it needs its lookup map and copies every row
     * into a hash map. A null key or value makes that step throw NullPointerException. If a key
     * appears twice, the later row wins.
     */
    @Override
    protected Object[][] getContents() {
        // This returns the field itself, not a copy. Because the map is built only once, changing
        // the array after the first lookup does not change what the bundle returns.
        return _contents;
    }
}
