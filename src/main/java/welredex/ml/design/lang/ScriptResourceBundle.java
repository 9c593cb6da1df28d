/*
 * Supplies the fixed English text used when producing synchronization install and uninstall
 * scripts and listener option files, as key/value pairs served through Java's ListResourceBundle.
 * Callers look up a key with getString or getObject, and the base class calls getContents once, on
 * the first lookup, to fill its own map. Because the class has no locale suffix,
 * ResourceBundle.getBundle uses it as the default bundle of its family: a locale-specific subclass
 * can override some keys and fall back here for the rest. An unknown key makes the lookup throw
 * MissingResourceException.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 Internationalized resource for generating scripts.
 */
public class ScriptResourceBundle extends ListResourceBundle {

   /**
    * Each row must hold exactly two non-null elements, a String key followed by its String value;
    * the base class throws NullPointerException on a null key or value while building its map. Row
    * order does not matter for lookup, and if a key were repeated the later row would replace the
    * earlier one. Placeholders are picked by argument index, not by where they appear in the text:
    * the install header prints argument 0, then 2, 3 and 1. The create and drop subscription
    * messages take the user and the publication in swapped positions. Keys must match exactly as
    * spelled.
    */
   private Object[][] _contents = {
		{"SCRIPT_SQL_COMM","{0}"}
		,{"SCRIPT_CONSOLIDATED_STRING", "Consolidated"}
		,{"SCRIPT_CONSOLIDATED_CONNECTION_STRING", "quoted {0} connection string for the consolidated database (eg \"DSN=my_dsn;UID=my_user;PWD=my_pwd\")"}
		,{"SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA", "quoted sqlplus connection string for the consolidated database (eg \"user/pwd@server\")"}
		,{"SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM", "Create an index for the '{0}' script."}
		,{"SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM", "Creating schema related to the table '{0}'."}
		,{"SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM", "Create the shadow delete table '{0}'."}
		,{"SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM", "Create the shadow delete trigger '{0}'."}
		,{"SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM", "Create the shadow timestamp table '{0}'."}
		,{"SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM", "Create the shadow timestamp trigger '{0}'."}
		,{"SCRIPT_CREATE_DELETE_TRACKING_COL_COMM", "Create the delete tracking column '{0}'."}
		,{"SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM", "Create unique constraints needed by foreign keys referencing table '{0}'."}
		,{"SCRIPT_CREATE_FOREIGN_KEY_COMM", "Create foreign keys for table '{0}'."}
		,{"SCRIPT_CREATE_PUBLICATION_COMM", "Create publication '{0}'."}
		,{"SCRIPT_CREATE_SUBSCRIPTION_COMM", "Create subscription '{0}' to '{1}' for '{2}'."} // Arguments: subscription, publication, user
		,{"SCRIPT_CREATE_SYNC_PROFILE_COMM", "Create synchronization profile '{0}'."}
		,{"SCRIPT_CREATE_TABLE_COMM", "Create table '{0}'."}
		,{"SCRIPT_CREATE_TIMESTAMP_COL_COMM", "Create the timestamp column '{0}'."}
		,{"SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM", "Workaround for MySQL bug #17392."}
		,{"SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM", "Create the timestamp trigger '{0}'."}
		,{"SCRIPT_CREATE_SUBSET_COL_COMM", "Create the subset column '{0}'."}
		,{"SCRIPT_CREATE_USER_COMM", "Create the user '{0}'."}
		,{"SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM", "Place your custom conflict resolution logic here."
			+ "You can get the remotes old row values like this:\n\n{0}\n\n"
			+ "You can get the remotes new row values like this:\n\n{1}" }
		,{"SCRIPT_CUSTOM_TABLE_SCRIPT_WARN", "WARNING: The script '{0}' for table '{1}' must be overridden."}
		,{"SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM", "{0} does not support '{1}' statement."}
		,{"SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM", "Delete the row from the consolidated database."}
		,{"SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM", "Delete the row from the shadow delete table.  (This trigger is only needed if deleted primary keys can be re-inserted.)"}
		,{"SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM", "Delete the row from the shadow timestamp table."}
		,{"SCRIPT_DISPLAY_USAGE_COMM", "Display Usage"}
		,{"SCRIPT_DROP_DELETE_TRACKING_COL_COMM", "Drop the delete tracking column '{0}'."}
		,{"SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM", "Drop the index for the '{0}' script."}
		,{"SCRIPT_DROP_PUBLICATION_COMM", "Drop the publication '{0}'."}
		,{"SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM", "Dropping schema related to the table '{0}'."}
		,{"SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM", "Drop the shadow delete table '{0}'."}
		,{"SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM", "Drop the shadow delete trigger '{0}'."}
		,{"SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM", "Drop the shadow timestamp trigger '{0}'."}
		,{"SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM", "Drop the shadow timestamp table '{0}'."}
		,{"SCRIPT_DROP_SUBSCRIPTION_COMM", "Drop the subscription '{0}' and any other subscription for MobiLink user '{1}' to publication '{2}'."} // Arguments: subscription, user, publication
		,{"SCRIPT_DROP_SYNC_PROFILE_COMM", "Drop synchronization profile '{0}'."}
		,{"SCRIPT_DROP_TABLE_COMM", "Drop table '{0}'."}
		,{"SCRIPT_DROP_TIMESTAMP_COL_COMM", "Drop the timestamp column."}
		,{"SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM", "Drop the timestamp trigger '{0}'."}
		,{"SCRIPT_DROP_USER_COMM", "Drop the user '{0}'."}
		,{"SCRIPT_DROP_SUBSET_COL_COMM", "Drop the subset column '{0}'."}
		,{"SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM", "ERROR: The consolidated table '{0}' has a column mapped to two or more remote columns."}
		,{"SCRIPT_EXECUTING_COMMANDS_COMM", "Executing commands. . ."}
		,{"SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM", "ERROR: Failed to generate shadow delete trigger."}
		,{"SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM", "ERROR: Failed to generate shadow timestamp trigger."}
		,{"SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM", "ERROR: Failed to generate '{0}' statement."}
		,{"SCRIPT_FLAG_ROW_AS_DELETED_COMM", "Flag the row as deleted in the consolidated database."}
		,{"SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM", "ERROR: Event '{0}' contains errors."}
		,{"SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM", "ERROR: Event '{0}' for table '{1}' contains errors."}
		,{"SCRIPT_GENERATE_CONNECTION_EVENT", "Regenerating connection event '{0}'."}
		,{"SCRIPT_GENERATE_TABLE_EVENT", "Regenerating table event '{0}' for table '{1}'."}
		,{"SCRIPT_HEADER_INSTALL_COMM", "ML Install Script generated {0} for {2} ({3}) by {1}"}
		,{"SCRIPT_HEADER_UNINSTALL_COMM", "ML Uninstall Script generated {0} for {2} ({3}) by {1}"}
		,{"SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM", "This script is intentionally ignored, so that the consolidated values will win."}
		,{"SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM", "This script is intentionally ignored to implement the chosen conflict resolution."}
		,{"SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM", "Insert the row into the consolidated database."}
		,{"SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM", "Insert the row into the shadow delete table."}
		,{"SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM", "Insert the row into the shadow timestamp table."}
		,{"SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM", "Insert the row into the temporary table."}
		,{"SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM", "Error: The delete tracking mode '{0}' is invalid."}
		,{"SCRIPT_INVALID_DOWNLOAD_MODE_ERRM", "ERROR: The download mode '{0}' is invalid."}
		,{"SCRIPT_INVALID_TABLE_MAPPING_ERRM","ERROR: The table mapping from '{0}' to '{1}' is invalid."}
		,{"SCRIPT_INVALID_SUBSET_MODE_ERRM", "ERROR: The subset mode '{0}' is invalid."}
		,{"SCRIPT_NO_COLUMNS_TO_UPDATE_COMM", "No columns to update."}
		,{"SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN", "WARNING: No scripts to deploy."}
		,{"SCRIPT_NOTIFIER_NOT_ENABLED_ERRM", "ERROR: Notifications are disabled."}
		,{"SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM","ERROR: The consolidated table '{0}' does not have a primary key."}
		,{"SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM","ERROR: The remote table '{0}' does not have a primary key."}
		,{"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM","ERROR: The consolidated table '{0}' does not have all its primary key columns mapped:"}
		,{"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM","ERROR: The remote table '{0}' does not have all its primary key columns mapped:"}
		,{"SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL", "\tThe primary key column '{0}' is unmapped."}
		,{"SCRIPT_RDBA_CONNECT_STRING", "REMOTE DBA connection string for synchronizing the remote database (eg \"DBF=my_db.db;UID=my_sync_user;PWD=my_sync_pass\") See also \"GRANT REMOTE DBA statement\" in documentation."}
		,{"SCRIPT_REMOTE_STRING", "Remote"}
		,{"SCRIPT_REMOTE_CONNECTION_STRING", "quoted connection string for the remote database (eg \"DBF=my_db.db;UID=my_user;PWD=my_pwd\")"}
		,{"SCRIPT_REMOTE_UL_CONNECTION_STRING", "quoted connection string for the remote database (eg \"DBF=my_db.udb;UID=my_user;PWD=my_pwd\")"}
		,{"SCRIPT_REMOTE_ENCRYPTION_STRING", "Enter the encryption key (if the database is encrypted): "}
		,{"SCRIPT_REMOTE_PASSWORD_STRING", "Enter the password for connecting to the remote database: "}
		,{"SCRIPT_SETTING_VARIABLES_COMM", "Setting variables. . ."}
		,{"SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM", "ERROR: Cannot generate download_delete_cursor using a shadow table "
			+ "for remote table '{0}' because its primary key does not match that of the consolidated table.  "
			+ "You must override the download_delete_cursor or use logical deletes."}
		,{"SCRIPT_START_MLSERVER_CERTIFICATE_STRING", "Enter the identity certificate password: "}
		,{"SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM", "Synchronize this client with user '{0}', publication '{1}', and options '{2}'."}
		,{"SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM", "ERROR: Unable to generate index."}
		,{"SCRIPT_UNKNOWN_ERROR_ERRM", "ERROR: Unexpected error encountered while generating event."}
		,{"SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM", "Update the column {0} in modified row."}
		,{"SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM", "Update the row in the consolidated database."}
		,{"SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM", "Update the row in the shadow timestamp table."}
		,{"SCRIPT_USAGE_STRING", "Usage:"}

		,{"DBLSN_OPT_HEADER","# This is a option file for starting MobiLink Listener for Windows (dblsn).\n"}
		,{"DBLSN_OPT_COMMON_STEPS","# Common setup instructions:\n"}
		,{"DBLSN_OPT_COMMON_STEP1","#   1) Verify connection parameters in the -c option according to your deployment environment.\n"}
		,{"DBLSN_OPT_COMMON_STEP2","#   2) You will need to manually synchronize your remote database once before starting the listener.\n"}
		,{"DBLSN_OPT_COMMON_STEP3","#   3) Verify the .rid file or .udb file location in the -r option according to your deployment environment.\n"}
		,{"DBLSN_OPT_CE_STEPS","# Setup instructions for CE:\n"}
		,{"DBLSN_OPT_CE_STEP1","#   1) Fill in the full path for dbmlsync.exe or ulsync.exe under the -l option.\n"}
		,{"DBLSN_OPT_CE_STEP2","#   2) Copy dblsn.txt to the root directory of your device. You may use the explore function from ActiveSync to do that.\n"}
		,{"DBLSN_OPT_CE_STEP3","#   3) Start dblsn.exe under your SQLAnywhere installation (The listener will pickup \\dblsn.txt by default)\n"}
		,{"DBLSN_OPT_WIN_STEPS","# Setup instructions for Win98, Win2K, WinXP:\n"}
		,{"DBLSN_OPT_WIN_STEP1","#   1) If $SQLANY is not in your search path, you will need to fill in the full path of dbmlsync.exe or ulsync.exe under the -l option.\n"}
		,{"DBLSN_OPT_WIN_STEP2","#   2) Copy dblsn.txt to the directory where you are going to run dblsn.exe.\n"}
		,{"DBLSN_OPT_WIN_STEP3","#   3) Start dblsn.exe in the directory where dblsn.txt is located.\n"}
		,{"DBLSN_OPT_DBFH_TIPS","# Tips for hiding sensitive information within this option file:\n"}
		,{"DBLSN_OPT_DBFH_TIP1","#   1) Rename this file plain_dblsn.txt.\n"}
		,{"DBLSN_OPT_DBFH_TIP2","#   2) Use dbfhide.exe on your desktop to obfuscate the file and name the output dblsn.txt.\n"}
		,{"DBLSN_OPT_DBFH_TIP2a","#      i.e. dbfhide.exe plain_dblsn.txt dblsn.txt\n"}
		,{"DBLSN_OPT_DBFH_TIP3","#   3) Destroy or hide plain_dblsn.txt in a protected storage.\n"}
		,{"DBLSN_OPT_DBFH_WARN","#   WARNING: The obfuscated option file cannot be viewed, reverted or edited.\n"}
		,{"DBLSN_OPT_FQA","# FAQ:\n"}
		,{"DBLSN_OPT_FQA_Q1","#   Q1) Where is the remote id file for a SQLAnywhere database?\n"}
		,{"DBLSN_OPT_FQA_A1","#     Ans: Synchronizing the database will create the .rid file in the same directory of the database file.\n"}
		,{"DBLSN_OPT_FQA_Q2","#   Q2) Where is the remote id file for a UltraLite database?\n"}
		,{"DBLSN_OPT_FQA_A2","#     Ans: The UltraLite database file itself is the remote id file. The remote id is set automatically after the first sync.\n"}
		,{"DBLSN_OPT_FQA_Q3","#   Q3) Can this file be use with the MobiLink Listener on Palm devices?\n"}
		,{"DBLSN_OPT_FQA_A3","#     Ans: No. This option file is not compatible with listeners on Palm devices.\n"}    
		,{"DBLSN_OPT_ML_USR_PWD","# MobiLink user name and password\n"}
		,{"DBLSN_OPT_ML_COMM","# MobiLink communication parameters\n"}    
		,{"DBLSN_OPT_ML_CLIENT_SPECIFIC","# MobiLink client specific setup\n"}    
		,{"DBLSN_OPT_r","# Remote id file or UltraLite database file\n"}    
		,{"DBLSN_OPT_t","# Upload this remote id as a DeviceTracker address for this listener\n"}    
		,{"DBLSN_OPT_l","# Message handler\n"}    
		,{"DBLSN_OPT_RECOMMENDED","# Other recommended options\n"}
		,{"DBLSN_OPT_nu","# Turning off UDP listening\n"}    
		,{"DBLSN_OPT_m","# Display incoming message\n"}    
		,{"DBLSN_OPT_v","# Verbosity level\n"}    
		,{"DBLSN_OPT_o","# Append output to a log file\n"}    
		,{"DBLSN_OPT_os","# Limit the log file size to 200k\n"}
		,{"DBLSN_OPT_CUSTOM_PARAMS","# Additional custom parameters\n"}    
	};


	/**
	 Return the contents.

	 @return The contents.
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the field itself, not a copy. ListResourceBundle reads it only once, on the
		// first lookup, and keeps the pairs in its own cached map, so changing the array after
		// that first lookup does not change the text callers receive. The SCRIPT_ keys are grouped
		// by suffix: COMM for comments in generated scripts, ERRM and WARN for error and warning
		// lines, and STRING for labels and prompts. Each DBLSN_OPT_ value begins with "#" and ends
		// with a newline, so values written one after another form separate comment lines. The
		// doubled backslash before dblsn.txt produces a single backslash in the text.
		return _contents;
	}
}
