/*
 * Defines string keys as compile-time constants, each holding a value identical to its own field
 * name. Block comments group them into schema difference keys, generated-script keys, table
 * mapping keys, database location option tips and ML_SYS messages. There are no methods and no
 * state beyond these immutable values. A class can implement the interface to use the names
 * without qualifying them. Whatever code receives one of these keys receives the field name itself
 * as its value.
 */
package welredex.ml.design.lang;

/** Resource keys */
public interface ResourceConstants {

/* column diff constants */
    static public final String DIFF_COLUMN_ADDED = "DIFF_COLUMN_ADDED";
    /**
     * Each value is spelled exactly like its field. For example, DIFF_COLUMN_ALTERED holds the
     * 19-character string DIFF_COLUMN_ALTERED. Because of this equality, a key seen in a message
     * table or a log can be found in the source by a plain text search, and renaming a field
     * without changing its value would break that.
     */
    static public final String DIFF_COLUMN_ALTERED = "DIFF_COLUMN_ALTERED";
    static public final String DIFF_COLUMN_ALTERED_DEFAULT = "DIFF_COLUMN_ALTERED_DEFAULT";
    static public final String DIFF_COLUMN_ALTERED_NAME = "DIFF_COLUMN_ALTERED_NAME";
    static public final String DIFF_COLUMN_ALTERED_NULLABLE = "DIFF_COLUMN_ALTERED_NULLABLE";
    static public final String DIFF_COLUMN_ALTERED_ORDINAL = "DIFF_COLUMN_ALTERED_ORDINAL";
    static public final String DIFF_COLUMN_ALTERED_PKEY = "DIFF_COLUMN_ALTERED_PKEY";
    static public final String DIFF_COLUMN_ALTERED_TYPE = "DIFF_COLUMN_ALTERED_TYPE";
    /**
     * This group has an added key and a deleted key, with the general altered key and its altered
     * variants between them. Declaration order has no effect on any value, because each field is
     * an independent constant and none refers to another.
     */
    static public final String DIFF_COLUMN_DELETED = "DIFF_COLUMN_DELETED";


/* foreignkey diff constants */
    static public final String DIFF_FOREIGN_KEY_ADDED = "DIFF_FOREIGN_KEY_ADDED";
    /**
     * The foreign key group follows the column group's pattern of one general altered key plus
     * altered variants. The deeper indent on the variants is layout only and does not nest them;
     * every field is a direct member of the interface.
     */
    static public final String DIFF_FOREIGN_KEY_ALTERED = "DIFF_FOREIGN_KEY_ALTERED";
                static public final String DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY = "DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY";
                static public final String DIFF_FOREIGN_KEY_ALTERED_DELETE = "DIFF_FOREIGN_KEY_ALTERED_DELETE";
                static public final String DIFF_FOREIGN_KEY_ALTERED_FK = "DIFF_FOREIGN_KEY_ALTERED_FK";
                /**
                 * DIFF_FOREIGN_KEY_ALTERED_FK is a prefix of DIFF_FOREIGN_KEY_ALTERED_FK_NAME as a
                 * string. Any code that matches these keys must therefore compare whole values, as
                 * String.equals does, and not test with startsWith.
                 */
                static public final String DIFF_FOREIGN_KEY_ALTERED_FK_NAME = "DIFF_FOREIGN_KEY_ALTERED_FK_NAME";
                static public final String DIFF_FOREIGN_KEY_ALTERED_PK = "DIFF_FOREIGN_KEY_ALTERED_PK";
                static public final String DIFF_FOREIGN_KEY_ALTERED_UPDATE = "DIFF_FOREIGN_KEY_ALTERED_UPDATE";
    static public final String DIFF_FOREIGN_KEY_DELETED = "DIFF_FOREIGN_KEY_DELETED";


/* pcolumn diff constants */
    static public final String DIFF_PCOLUMN_ADDED = "DIFF_PCOLUMN_ADDED";
    /**
     * The PCOLUMN group has only name, ordinal and type variants. It has no counterpart for the
     * column group's default, nullable or primary key variants.
     */
    static public final String DIFF_PCOLUMN_ALTERED = "DIFF_PCOLUMN_ALTERED";
                static public final String DIFF_PCOLUMN_ALTERED_NAME = "DIFF_PCOLUMN_ALTERED_NAME";
                static public final String DIFF_PCOLUMN_ALTERED_ORDINAL = "DIFF_PCOLUMN_ALTERED_ORDINAL";
                static public final String DIFF_PCOLUMN_ALTERED_TYPE = "DIFF_PCOLUMN_ALTERED_TYPE";
    static public final String DIFF_PCOLUMN_DELETED = "DIFF_PCOLUMN_DELETED";


/* procedure diff constants */
    static public final String DIFF_PROCEDURE_ADDED = "DIFF_PROCEDURE_ADDED";
    /**
     * Procedures have only added, altered and deleted keys, with no variants naming which aspect
     * changed.
     */
    static public final String DIFF_PROCEDURE_ALTERED = "DIFF_PROCEDURE_ALTERED";
    static public final String DIFF_PROCEDURE_DELETED = "DIFF_PROCEDURE_DELETED";

/* table diff constants */
    static public final String DIFF_TABLE_ADDED = "DIFF_TABLE_ADDED";
    /**
     * Each field is a compile-time constant String, so Java copies its value into every class that
     * reads it. Changing a value here without recompiling those classes leaves them using the old
     * key.
     */
    static public final String DIFF_TABLE_ALTERED = "DIFF_TABLE_ALTERED";
    static public final String DIFF_TABLE_DELETED = "DIFF_TABLE_DELETED";
                /**
                 * DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED belongs to the table group, not the
                 * trigger group, even though its name mentions triggers. Its value still matches
                 * its name exactly.
                 */
                static public final String DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED = "DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED";

/* trigger diff constants */
    static public final String DIFF_TRIGGER_ADDED = "DIFF_TRIGGER_ADDED";
    /**
     * Java interns string constants like these, so every use of DIFF_TRIGGER_ALTERED refers to one
     * String object. Comparing keys with equals remains correct even against keys built at run
     * time.
     */
    static public final String DIFF_TRIGGER_ALTERED = "DIFF_TRIGGER_ALTERED";
    static public final String DIFF_TRIGGER_DELETED = "DIFF_TRIGGER_DELETED";

                /**
                 * These trigger altered variants are declared after DIFF_TRIGGER_DELETED, not
                 * between the altered and deleted keys as in the other groups. Field order in an
                 * interface changes no value, so this placement has no effect.
                 */
                static public final String DIFF_TRIGGER_ALTERED_NAME = "DIFF_TRIGGER_ALTERED_NAME";
                static public final String DIFF_TRIGGER_ALTERED_TYPE = "DIFF_TRIGGER_ALTERED_TYPE";
                static public final String DIFF_TRIGGER_ALTERED_TIME = "DIFF_TRIGGER_ALTERED_TIME";
                static public final String DIFF_TRIGGER_ALTERED_EVENTS = "DIFF_TRIGGER_ALTERED_EVENTS";
                static public final String DIFF_TRIGGER_ALTERED_DESCRIPTION = "DIFF_TRIGGER_ALTERED_DESCRIPTION";
                static public final String DIFF_TRIGGER_ALTERED_BODY = "DIFF_TRIGGER_ALTERED_BODY";
                static public final String DIFF_TRIGGER_ALTERED_WHEN_CLAUSE = "DIFF_TRIGGER_ALTERED_WHEN_CLAUSE";

/* script constants */
    static public final String SCRIPT_SQL_COMM = "SCRIPT_SQL_COMM";
    static public final String SCRIPT_CONSOLIDATED_STRING = "SCRIPT_CONSOLIDATED_STRING";
    static public final String SCRIPT_CONSOLIDATED_CONNECTION_STRING = "SCRIPT_CONSOLIDATED_CONNECTION_STRING";
    /**
     * SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA is a key separate from
     * SCRIPT_CONSOLIDATED_CONNECTION_STRING. The shorter value is a prefix of the longer one, so
     * matching must use whole strings.
     */
    static public final String SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA = "SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA";
    static public final String SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM = "SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM";
    static public final String SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM = "SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM";

    /**
     * Most create keys in this block have a matching drop key further down. For example,
     * SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM pairs with SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM.
     * Nothing in this code enforces the pairing.
     */
    static public final String SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM = "SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM";
    static public final String SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM = "SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM";
    static public final String SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM = "SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM";
    static public final String SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM = "SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM";
    static public final String SCRIPT_CREATE_DELETE_TRACKING_COL_COMM = "SCRIPT_CREATE_DELETE_TRACKING_COL_COMM";

    static public final String SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM = "SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM";
    static public final String SCRIPT_CREATE_FOREIGN_KEY_COMM = "SCRIPT_CREATE_FOREIGN_KEY_COMM";
    static public final String SCRIPT_CREATE_PUBLICATION_COMM = "SCRIPT_CREATE_PUBLICATION_COMM";
    static public final String SCRIPT_CREATE_SUBSCRIPTION_COMM = "SCRIPT_CREATE_SUBSCRIPTION_COMM";
    static public final String SCRIPT_CREATE_SYNC_PROFILE_COMM = "SCRIPT_CREATE_SYNC_PROFILE_COMM";
    static public final String SCRIPT_CREATE_TABLE_COMM = "SCRIPT_CREATE_TABLE_COMM";
    static public final String SCRIPT_CREATE_TIMESTAMP_COL_COMM = "SCRIPT_CREATE_TIMESTAMP_COL_COMM";
    /**
     * SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM is a key separate from
     * SCRIPT_CREATE_TIMESTAMP_COL_COMM. Its digits are part of the value and must be matched
     * exactly. No drop key carries the same digits.
     */
    static public final String SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM = "SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM";
    static public final String SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM = "SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM";
    static public final String SCRIPT_CREATE_USER_COMM = "SCRIPT_CREATE_USER_COMM";
    static public final String SCRIPT_CREATE_SUBSET_COL_COMM = "SCRIPT_CREATE_SUBSET_COL_COMM";
    static public final String SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM = "SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM";

    /**
     * The compiler rejects a repeated field name, and every value here equals its field name. So
     * no two keys in this interface can share a value, and a lookup by value can never be
     * ambiguous.
     */
    static public final String SCRIPT_CUSTOM_TABLE_SCRIPT_WARN = "SCRIPT_CUSTOM_TABLE_SCRIPT_WARN";
    static public final String SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM = "SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM";
    static public final String SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM = "SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM";
    static public final String SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM = "SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM";
    static public final String SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM = "SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM";
    static public final String SCRIPT_DISPLAY_USAGE_COMM = "SCRIPT_DISPLAY_USAGE_COMM";
    static public final String SCRIPT_DROP_DELETE_TRACKING_COL_COMM = "SCRIPT_DROP_DELETE_TRACKING_COL_COMM";
    static public final String SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM = "SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM";
    static public final String SCRIPT_DROP_PUBLICATION_COMM = "SCRIPT_DROP_PUBLICATION_COMM";
    static public final String SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM = "SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM";
    static public final String SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM = "SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM";
    static public final String SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM = "SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM";
    static public final String SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM = "SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM";
    static public final String SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM = "SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM";
    static public final String SCRIPT_DROP_SUBSCRIPTION_COMM = "SCRIPT_DROP_SUBSCRIPTION_COMM";
    static public final String SCRIPT_DROP_SYNC_PROFILE_COMM = "SCRIPT_DROP_SYNC_PROFILE_COMM";

    static public final String SCRIPT_DROP_TABLE_COMM = "SCRIPT_DROP_TABLE_COMM";
    static public final String SCRIPT_DROP_TIMESTAMP_COL_COMM = "SCRIPT_DROP_TIMESTAMP_COL_COMM";
    static public final String SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM = "SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM";
    static public final String SCRIPT_DROP_USER_COMM = "SCRIPT_DROP_USER_COMM";
    static public final String SCRIPT_DROP_SUBSET_COL_COMM = "SCRIPT_DROP_SUBSET_COL_COMM";

    /**
     * From here to SCRIPT_HEADER_UNINSTALL_COMM, keys ending in _ERRM sit in one alphabetical run
     * with _COMM keys, not in a separate group. Only the suffix tells them apart.
     */
    static public final String SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM = "SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM";
    static public final String SCRIPT_EXECUTING_COMMANDS_COMM = "SCRIPT_EXECUTING_COMMANDS_COMM";
    static public final String SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM = "SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM";
    static public final String SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM = "SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM";
    static public final String SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM = "SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM";
    static public final String SCRIPT_FLAG_ROW_AS_DELETED_COMM = "SCRIPT_FLAG_ROW_AS_DELETED_COMM";
    static public final String SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM = "SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM";
    static public final String SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM = "SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM";
    /**
     * SCRIPT_GENERATE_CONNECTION_EVENT and SCRIPT_GENERATE_TABLE_EVENT are the only keys in this
     * interface with the _EVENT suffix. One covers a connection and the other a table.
     */
    static public final String SCRIPT_GENERATE_CONNECTION_EVENT = "SCRIPT_GENERATE_CONNECTION_EVENT";
    static public final String SCRIPT_GENERATE_TABLE_EVENT = "SCRIPT_GENERATE_TABLE_EVENT";
    /**
     * The install and uninstall header keys form a pair, differing only by the UN in both name and
     * value.
     */
    static public final String SCRIPT_HEADER_INSTALL_COMM = "SCRIPT_HEADER_INSTALL_COMM";
    static public final String SCRIPT_HEADER_UNINSTALL_COMM = "SCRIPT_HEADER_UNINSTALL_COMM";

    static public final String SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM = "SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM";
    static public final String SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM = "SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM";
    static public final String SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM = "SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM";
    static public final String SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM = "SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM";
    static public final String SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM = "SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM";
    static public final String SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM = "SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM";
    /**
     * Four SCRIPT_INVALID_ keys follow: delete tracking mode, download mode, table mapping and
     * subset mode. Each is a distinct constant, so any further invalid case needs its own field
     * here.
     */
    static public final String SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM = "SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM";
    static public final String SCRIPT_INVALID_DOWNLOAD_MODE_ERRM = "SCRIPT_INVALID_DOWNLOAD_MODE_ERRM";
    static public final String SCRIPT_INVALID_TABLE_MAPPING_ERRM = "SCRIPT_INVALID_TABLE_MAPPING_ERRM";
    static public final String SCRIPT_INVALID_SUBSET_MODE_ERRM = "SCRIPT_INVALID_SUBSET_MODE_ERRM";
    static public final String SCRIPT_NO_COLUMNS_TO_UPDATE_COMM = "SCRIPT_NO_COLUMNS_TO_UPDATE_COMM";
    static public final String SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN = "SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN";
    static public final String SCRIPT_NOTIFIER_NOT_ENABLED_ERRM = "SCRIPT_NOTIFIER_NOT_ENABLED_ERRM";
    /**
     * Primary key errors come in consolidated and remote pairs for both the not-in case and the
     * unmapped case. SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL joins them but lacks the _ERRM suffix its
     * neighbours carry.
     */
    static public final String SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM = "SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM";
    static public final String SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM = "SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM";
    static public final String SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM = "SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM";
    static public final String SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM = "SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM";
    static public final String SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL = "SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL";
    static public final String SCRIPT_RDBA_CONNECT_STRING = "SCRIPT_RDBA_CONNECT_STRING";
    /**
     * SCRIPT_REMOTE_STRING and SCRIPT_REMOTE_CONNECTION_STRING mirror SCRIPT_CONSOLIDATED_STRING
     * and SCRIPT_CONSOLIDATED_CONNECTION_STRING. The UL connection, encryption and password keys
     * that follow have no consolidated counterpart in this interface.
     */
    static public final String SCRIPT_REMOTE_STRING = "SCRIPT_REMOTE_STRING";
    static public final String SCRIPT_REMOTE_CONNECTION_STRING = "SCRIPT_REMOTE_CONNECTION_STRING";
    static public final String SCRIPT_REMOTE_UL_CONNECTION_STRING = "SCRIPT_REMOTE_UL_CONNECTION_STRING";
    static public final String SCRIPT_REMOTE_ENCRYPTION_STRING = "SCRIPT_REMOTE_ENCRYPTION_STRING";
    static public final String SCRIPT_REMOTE_PASSWORD_STRING = "SCRIPT_REMOTE_PASSWORD_STRING";
    static public final String SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM = "SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM";
    static public final String SCRIPT_SETTING_VARIABLES_COMM = "SCRIPT_SETTING_VARIABLES_COMM";
    static public final String SCRIPT_START_MLSERVER_CERTIFICATE_STRING = "SCRIPT_START_MLSERVER_CERTIFICATE_STRING";
    static public final String SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM = "SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM";

    static public final String SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM = "SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM";
    static public final String SCRIPT_UNKNOWN_ERROR_ERRM = "SCRIPT_UNKNOWN_ERROR_ERRM";
    static public final String SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM = "SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM";
    static public final String SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM = "SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM";
    static public final String SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM = "SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM";
    /**
     * SCRIPT_USAGE_STRING and SCRIPT_DISPLAY_USAGE_COMM are distinct keys even though both name
     * usage. Their suffixes and prefixes differ, so neither can stand in for the other.
     */
    static public final String SCRIPT_USAGE_STRING = "SCRIPT_USAGE_STRING";

/* TableMapping transform constants */
                        static public final String TABLEMAPPING_NO_REMOTE_TABLE = "TABLEMAPPING_NO_REMOTE_TABLE";
                        /**
                         * TABLEMAPPING keys carry no suffix, unlike most script keys. Each value
                         * is still the field's own name; for example, TABLEMAPPING_NO_PKEY_MAPPING
                         * holds TABLEMAPPING_NO_PKEY_MAPPING.
                         */
                        static public final String TABLEMAPPING_INVALID_REMOTE_TABLE = "TABLEMAPPING_INVALID_REMOTE_TABLE";
                        static public final String TABLEMAPPING_INVALID_CONSOLIDATED_TABLE = "TABLEMAPPING_INVALID_CONSOLIDATED_TABLE";
                        static public final String TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS = "TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS";
                        static public final String TABLEMAPPING_REMOTE_TABLE_NO_PKEYS = "TABLEMAPPING_REMOTE_TABLE_NO_PKEYS";
                        static public final String TABLEMAPPING_NO_PKEY_MAPPING = "TABLEMAPPING_NO_PKEY_MAPPING";
                        static public final String TABLEMAPPING_PKEY_NOT_ENABLED = "TABLEMAPPING_PKEY_NOT_ENABLED";
                        static public final String TABLEMAPPING_REMOTE_COLUMN_MISSING = "TABLEMAPPING_REMOTE_COLUMN_MISSING";
                        static public final String TABLEMAPPING_UNKNOWN_JDBC_TYPE = "TABLEMAPPING_UNKNOWN_JDBC_TYPE";
                        /**
                         * TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR and
                         * TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR differ only by the letter P.
                         * This mirrors the separate column and PCOLUMN groups among the diff keys.
                         */
                        static public final String TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR = "TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR";
                        static public final String TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR = "TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR";
                        static public final String TABLEMAPPING_SPATIAL_MISMATCH = "TABLEMAPPING_SPATIAL_MISMATCH";

/* Database location option tips */
                static public final String DBLSN_OPT_HEADER = "DBLSN_OPT_HEADER";

                                /**
                                 * The DBLSN_OPT_ keys start with a header key, then numbered steps
                                 * for COMMON, CE and WIN. Each of these step sets is led by its
                                 * own _STEPS key and runs from STEP1 to STEP3. Indentation shows
                                 * this grouping but means nothing to the compiler.
                                 */
                                static public final String DBLSN_OPT_COMMON_STEPS = "DBLSN_OPT_COMMON_STEPS";
                                static public final String DBLSN_OPT_COMMON_STEP1 = "DBLSN_OPT_COMMON_STEP1";
                                static public final String DBLSN_OPT_COMMON_STEP2 = "DBLSN_OPT_COMMON_STEP2";
                                static public final String DBLSN_OPT_COMMON_STEP3 = "DBLSN_OPT_COMMON_STEP3";

                                static public final String DBLSN_OPT_CE_STEPS = "DBLSN_OPT_CE_STEPS";
                                static public final String DBLSN_OPT_CE_STEP1 = "DBLSN_OPT_CE_STEP1";
                                static public final String DBLSN_OPT_CE_STEP2 = "DBLSN_OPT_CE_STEP2";
                                static public final String DBLSN_OPT_CE_STEP3 = "DBLSN_OPT_CE_STEP3";

                                static public final String DBLSN_OPT_WIN_STEPS = "DBLSN_OPT_WIN_STEPS";
                                static public final String DBLSN_OPT_WIN_STEP1 = "DBLSN_OPT_WIN_STEP1";
                                static public final String DBLSN_OPT_WIN_STEP2 = "DBLSN_OPT_WIN_STEP2";
                                static public final String DBLSN_OPT_WIN_STEP3 = "DBLSN_OPT_WIN_STEP3";

                                static public final String DBLSN_OPT_DBFH_TIPS = "DBLSN_OPT_DBFH_TIPS";
                                static public final String DBLSN_OPT_DBFH_TIP1 = "DBLSN_OPT_DBFH_TIP1";
                                static public final String DBLSN_OPT_DBFH_TIP2 = "DBLSN_OPT_DBFH_TIP2";
                                /**
                                 * DBLSN_OPT_DBFH_TIP2a keeps a lowercase a in both its name and
                                 * its value. String comparison is case sensitive, so a key ending
                                 * in TIP2A would be a different key.
                                 */
                                static public final String DBLSN_OPT_DBFH_TIP2a = "DBLSN_OPT_DBFH_TIP2a";
                                static public final String DBLSN_OPT_DBFH_TIP3 = "DBLSN_OPT_DBFH_TIP3";
                                static public final String DBLSN_OPT_DBFH_WARN = "DBLSN_OPT_DBFH_WARN";


                                /**
                                 * Questions and answers are paired by number under the
                                 * DBLSN_OPT_FQA heading key, Q1 with A1 through Q3 with A3. Adding
                                 * a pair means adding both a Q and an A constant.
                                 */
                                static public final String DBLSN_OPT_FQA = "DBLSN_OPT_FQA";
                                static public final String DBLSN_OPT_FQA_Q1 = "DBLSN_OPT_FQA_Q1";
                                static public final String DBLSN_OPT_FQA_A1 = "DBLSN_OPT_FQA_A1";
                                static public final String DBLSN_OPT_FQA_Q2 = "DBLSN_OPT_FQA_Q2";
                                static public final String DBLSN_OPT_FQA_A2 = "DBLSN_OPT_FQA_A2";
                                static public final String DBLSN_OPT_FQA_Q3 = "DBLSN_OPT_FQA_Q3";
                                static public final String DBLSN_OPT_FQA_A3 = "DBLSN_OPT_FQA_A3";
                                static public final String DBLSN_OPT_ML_USR_PWD = "DBLSN_OPT_ML_USR_PWD";

                static public final String DBLSN_OPT_ML_COMM = "DBLSN_OPT_ML_COMM";
                static public final String DBLSN_OPT_ML_CLIENT_SPECIFIC = "DBLSN_OPT_ML_CLIENT_SPECIFIC";

                /**
                 * The short suffixes r, t and l here, and nu, m, v, o and os below, keep their
                 * lowercase in both name and value. DBLSN_OPT_r and DBLSN_OPT_R would therefore be
                 * different keys.
                 */
                static public final String DBLSN_OPT_r = "DBLSN_OPT_r";
                static public final String DBLSN_OPT_t = "DBLSN_OPT_t";
                static public final String DBLSN_OPT_l = "DBLSN_OPT_l";

                /**
                 * DBLSN_OPT_RECOMMENDED sits between the r, t and l keys and the nu through os
                 * keys in declaration only. Declaration order changes no value.
                 */
                static public final String DBLSN_OPT_RECOMMENDED = "DBLSN_OPT_RECOMMENDED";

                static public final String DBLSN_OPT_nu = "DBLSN_OPT_nu";
                static public final String DBLSN_OPT_m = "DBLSN_OPT_m";
                static public final String DBLSN_OPT_v = "DBLSN_OPT_v";
                static public final String DBLSN_OPT_o = "DBLSN_OPT_o";
                static public final String DBLSN_OPT_os = "DBLSN_OPT_os";

                static public final String DBLSN_OPT_CUSTOM_PARAMS = "DBLSN_OPT_CUSTOM_PARAMS";

/*>>> ML_SYS Messages */
//--SENC
static public final String ML_SYS_SENC_EXECUTING_STATEMENT = "ML_SYS_SENC_EXECUTING_STATEMENT";
/**
 * Line comments split the ML_SYS keys into SENC, SENT and STATE runs, followed by errors and
 * warnings. The tag after ML_SYS_ is part of every value, so keys with the same ending under
 * different tags stay distinct.
 */
static public final String ML_SYS_SENC_IGNORED_ERROR = "ML_SYS_SENC_IGNORED_ERROR";
static public final String ML_SYS_SENC_ROWS_UPDATED = "ML_SYS_SENC_ROWS_UPDATED";
static public final String ML_SYS_SENC_RUNNING_COMMAND = "ML_SYS_SENC_RUNNING_COMMAND";
static public final String ML_SYS_SENC_RUNNING_SQL_SCRIPT = "ML_SYS_SENC_RUNNING_SQL_SCRIPT";
//--SENT
static public final String ML_SYS_SENT_MISSING_OBJECTS = "ML_SYS_SENT_MISSING_OBJECTS";
static public final String ML_SYS_SENT_NO_CONFLICT = "ML_SYS_SENT_NO_CONFLICT";
static public final String ML_SYS_SENT_OTHER_CONFLICT = "ML_SYS_SENT_OTHER_CONFLICT";
static public final String ML_SYS_SENT_UPGRADE_CONFLICT = "ML_SYS_SENT_UPGRADE_CONFLICT";
//--STATE
static public final String ML_SYS_STATE_SCHEMA_CORRUPT = "ML_SYS_STATE_SCHEMA_CORRUPT";
static public final String ML_SYS_STATE_SCHEMA_NONE = "ML_SYS_STATE_SCHEMA_NONE";
static public final String ML_SYS_STATE_SCHEMA_VERSION = "ML_SYS_STATE_SCHEMA_VERSION";
/** Errors and Warnings:  */
static public final String ML_SYS_ERRM_CANNOT_UPGRADE_CORRUPT = "ML_SYS_ERRM_CANNOT_UPGRADE_CORRUPT";
/**
 * ERRM and WARN keys share one run here. Only the suffix in their names and values tells them
 * apart.
 */
static public final String ML_SYS_ERRM_CLOSING_CONNECTION = "ML_SYS_ERRM_CLOSING_CONNECTION";
static public final String ML_SYS_ERRM_RUNNING_SQL = "ML_SYS_ERRM_RUNNING_SQL";
static public final String ML_SYS_WARN_SET_EXECUTABLE_FAILED = "ML_SYS_WARN_SET_EXECUTABLE_FAILED";

                /**
                 * UNSUPPORTED_MODEL_FILE_SPEC_ERRM has none of the DIFF_, SCRIPT_, TABLEMAPPING_,
                 * DBLSN_ or ML_SYS_ prefixes. A search by group prefix will not find it.
                 */
                static public final String UNSUPPORTED_MODEL_FILE_SPEC_ERRM = "UNSUPPORTED_MODEL_FILE_SPEC_ERRM";
}
