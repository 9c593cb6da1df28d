/*
 * Simplified Chinese table-mapping messages for the zh_CN locale. ResourceBundle tries this bundle
 * before a plain zh bundle, if one exists, and then the base bundle, so any key missing here falls
 * back along that chain.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

public class TableMappingResourceBundle_zh_CN extends ListResourceBundle {
    /**
     * As in the Japanese bundle, the conversion-error rows name {1} before {0}; the indices, not
     * the order, decide which argument lands where.
     */
    private Object[][] _contents = {
        // LOCALIZE THIS
        {"TABLEMAPPING_NO_REMOTE_TABLE", "没有远程表。"},
        {"TABLEMAPPING_INVALID_REMOTE_TABLE", "远程表 '{0}' 无效"},
        {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "统一表 '{0}' 无效"},
        {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "统一表 '{0}' 没有主键列"},
        {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "远程表 '{0}' 没有主键列"},
        {"TABLEMAPPING_NO_PKEY_MAPPING", "远程主键列 '{0}' 未映射"},
        {"TABLEMAPPING_PKEY_NOT_ENABLED", "统一主键列 '{0}' 未映射"},
        {"TABLEMAPPING_REMOTE_COLUMN_MISSING", "没有值映射到统一主键列 '{0}'"},
        {"TABLEMAPPING_SPATIAL_MISMATCH", "列 '{0}' 的列映射用非空间列映射空间列。"},
        {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "未知的 JDBC 类型 '{0}'（类型代码: {1}）"},
        {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "表 '{1}' 的列 '{0}' 中，存在 JDBC 类型转换错误"},
        {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "过程 '{1}' 的列 '{0}' 中，存在 JDBC 类型转换错误"}
    };

    protected Object[][] getContents() {
        return _contents;
    }
}
