/*
 * Supplies German text for messages used while generating and deploying synchronization scripts,
 * and for the lines of a listener options file, as a ListResourceBundle keyed by string constants.
 * One table of key/value rows sits in an instance field, and getContents hands it to the base
 * class, which builds its lookup map from it on the first lookup. Values come back exactly as
 * stored, so numbered placeholders such as {0} are not filled here. ResourceBundle.getBundle picks
 * this class for a German locale because of the _de suffix on the bundle base name.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates bundle classes by reflection, so the class must stay public and
 * keep a public no-argument constructor; the implicit default constructor meets that. A key absent
 * from this table is resolved through any parent bundle that getBundle finds in the candidate
 * chain, and a key found nowhere makes getObject or getString throw MissingResourceException. Keys
 * are case-sensitive and matched as whole strings, so DBLSN_OPT_o and DBLSN_OPT_os are separate
 * entries. A key that differs from the one a caller passes by even one letter is simply never
 * found.
 */
public class ScriptResourceBundle_de extends ListResourceBundle {

    /**
     * Each row is a two-element array: a String key, then its value. A null key or value makes the
     * base class throw when it loads the table, and a non-String key fails with a class cast. If a
     * key appears twice, the later row replaces the earlier one in the lookup map. Placeholder
     * numbers name argument positions, not order of appearance: SCRIPT_HEADER_INSTALL_COMM uses
     * {0}, then {2} and {3}, then {1}, so the second argument lands at the end of the German
     * sentence. SCRIPT_SQL_COMM is just {0}, so it yields its single argument unchanged.
     */
    private Object[][] _contents =  {
        {"SCRIPT_SQL_COMM","{0}"},
        {"SCRIPT_CONSOLIDATED_STRING","Konsolidiert"},
        {"SCRIPT_CONSOLIDATED_CONNECTION_STRING","Verbindungszeichenfolge {0} in Anf\u00FChrungszeichen f\u00FCr die Verbindung mit der konsolidierten Datenbank (z. B. \"DSN=mein_DSN;UID=my_user;PWD=mein_Kwt\")."},
        {"SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA","sqlplus-Verbindungszeichenfolge in Anf\u00FChrungszeichen f\u00FCr die konsolidierte Datenbank (z. B. \"Benutzer/Kwt@server\")"},
        {"SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM","Einen Index f\u00FCr das Skript '{0}' erstellen."},
        {"SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM","Schema f\u00FCr die Tabelle '{0}' wird erstellt."},
        {"SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM","L\u00F6sch-Schattentabelle '{0}' erstellen."},
        {"SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM","L\u00F6sch-Schattentrigger '{0}' erstellen."},
        {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM","Zeitstempel-Schattentabelle '{0}' erstellen."},
        {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM","Zeitstempel-Schattentrigger '{0}' erstellen."},
        {"SCRIPT_CREATE_DELETE_TRACKING_COL_COMM","Protokollierungsspalte f\u00FCr L\u00F6schungen '{0}' erstellen."},
        {"SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM","Von Fremdschl\u00FCsseln mit Referenz zu Tabelle '{0}' ben\u00F6tigte Eindeutigkeits-Integrit\u00E4tsregeln erstellen."},
        {"SCRIPT_CREATE_FOREIGN_KEY_COMM","Fremdschl\u00FCssel f\u00FCr Tabelle '{0}' erstellen."},
        {"SCRIPT_CREATE_PUBLICATION_COMM","Publikation '{0}' erstellen."},
        {"SCRIPT_CREATE_SUBSCRIPTION_COMM","Subskription von '{0}' bis '{1}' f\u00FCr '{2}' erstellen."},
        {"SCRIPT_CREATE_SYNC_PROFILE_COMM","Synchronisationsprofil '{0}' erstellen."},
        {"SCRIPT_CREATE_TABLE_COMM","Tabelle '{0}' erstellen."},
        {"SCRIPT_CREATE_TIMESTAMP_COL_COMM","Zeitstempelspalte '{0}' erstellen."},
        {"SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM","Behelfsl\u00F6sung f\u00FCr MySQL-Bug Nr. 17392."},
        {"SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM","Zeitstempel-Trigger '{0}' erstellen."},
        {"SCRIPT_CREATE_SUBSET_COL_COMM","Teilmengen-Spalte '{0}' erstellen."},
        {"SCRIPT_CREATE_USER_COMM","Benutzer '{0}' erstellen."},
        {"SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM","Positionieren Sie Ihre benutzerdefinierte Konfliktl\u00F6sungslogik hier. Sie k\u00F6nnen die alten Zeilenwerte der entfernten Datenbanken folgenderma\u00DFen abfragen:\n\n{0}\n\nDie neuen Zeilenwerte der entfernten Datenbanken k\u00F6nnen Sie wie folgt abfragen:\n\n{1}"},
        {"SCRIPT_CUSTOM_TABLE_SCRIPT_WARN","WARNUNG: Das Skript '{0}' f\u00FCr Tabelle '{1}' muss \u00FCberschrieben werden."},
        {"SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM","{0} unterst\u00FCtzt Anweisung '{1}' nicht."},

        {"SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM","Zeile aus der konsolidierten Datenbank l\u00F6schen."},
        {"SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM","Zeile aus der Schatten-L\u00F6schtabelle l\u00F6schen. (Dieser Trigger wird nur ben\u00F6tigt, wenn gel\u00F6schte Prim\u00E4rschl\u00FCssel nicht wieder eingef\u00FCgt werden k\u00F6nnen.)"},
        {"SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM","Zeile aus der Schatten-Zeitstempeltabelle l\u00F6schen."},
        {"SCRIPT_DISPLAY_USAGE_COMM","Syntax anzeigen"},
        {"SCRIPT_DROP_DELETE_TRACKING_COL_COMM","Protokollierungsspalte f\u00FCr L\u00F6schungen '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM","Index f\u00FCr das Skript '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_PUBLICATION_COMM","Publikation '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM","Schema f\u00FCr die Tabelle '{0}' wird gel\u00F6scht."},
        {"SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM","L\u00F6sch-Schattentabelle '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM","L\u00F6sch-Schattentrigger '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM","Zeitstempel-Schattentrigger '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM","Zeitstempel-Schattentabelle '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_SUBSCRIPTION_COMM","Subskription '{0}' und alle anderen Subskriptionen f\u00FCr MobiLink-Benutzer '{1}' f\u00FCr Publikation '{2}' l\u00F6schen."},
        {"SCRIPT_DROP_SYNC_PROFILE_COMM","Synchronisationsprofil '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_TABLE_COMM","Tabelle '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_TIMESTAMP_COL_COMM","Zeitstempelspalte l\u00F6schen."},
        {"SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM","Zeitstempel-Trigger '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_USER_COMM","Benutzer '{0}' l\u00F6schen."},
        {"SCRIPT_DROP_SUBSET_COL_COMM","Teilmengen-Spalte '{0}' l\u00F6schen."},
        {"SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM","FEHLER: Die konsolidierte Tabelle '{0}' hat eine Spalte, die zwei oder mehreren entfernten Spalten zugeordnet ist."},
        {"SCRIPT_EXECUTING_COMMANDS_COMM","Befehle werden ausgef\u00FChrt . . ."},
        {"SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM","FEHLER: L\u00F6sch-Schattentrigger konnte nicht generiert werden."},
        {"SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM","FEHLER: Zeitstempel-Schattentrigger konnte nicht generiert werden."},
        {"SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM","FEHLER: Anweisung '{0}' konnte nicht generiert werden."},
        {"SCRIPT_FLAG_ROW_AS_DELETED_COMM","Zeile in der konsolidierten Datenbank als gel\u00F6scht markieren."},
        {"SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM","FEHLER: Ereignis '{0}' enth\u00E4lt Fehler."},
        {"SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM","FEHLER: Ereignis '{0}' f\u00FCr Tabelle '{1}' enth\u00E4lt Fehler."},
        {"SCRIPT_GENERATE_CONNECTION_EVENT","Verbindungsereignis '{0}' wird neu generiert."},
        {"SCRIPT_GENERATE_TABLE_EVENT","Tabellenereignis '{0}' f\u00FCr Tabelle '{1}' wird neu generiert."},
        {"SCRIPT_HEADER_INSTALL_COMM","ML Installationsskript hat {0} f\u00FCr {2} ({3}) von {1} generiert"},
        {"SCRIPT_HEADER_UNINSTALL_COMM","ML Deinstallationsskript hat {0} f\u00FCr {2} ({3}) von {1} generiert"},
        {"SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM","Dieses Skript wird absichtlich ignoriert, sodass die konsolidierten Werte gewinnen."},
        {"SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM","Dieses Skript wird absichtlich ignoriert, um die gew\u00E4hlte Konfliktl\u00F6sung zu implementieren."},
        {"SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM","Die neue Zeile in die konsolidierte Datenbank einf\u00FCgen."},
        {"SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM","Die Zeile in die L\u00F6sch-Schattentabelle einf\u00FCgen."},
        {"SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM","Die Zeile in die Zeitstempel-Schattentabelle einf\u00FCgen."},
        {"SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM","Die Zeile in die tempor\u00E4re Tabelle einf\u00FCgen."},
        {"SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM","Fehler: Der Protokollmodus f\u00FCr L\u00F6schungen '{0}' ist ung\u00FCltig."},
        {"SCRIPT_INVALID_DOWNLOAD_MODE_ERRM","FEHLER: Der Download-Modus '{0}' ist ung\u00FCltig."},
        {"SCRIPT_INVALID_TABLE_MAPPING_ERRM","FEHLER: Die Tabellenzuordnung von '{0}' zu '{1}' ist ung\u00FCltig."},
        {"SCRIPT_INVALID_SUBSET_MODE_ERRM","FEHLER: Der Teilgruppen-Modus '{0}' ist ung\u00FCltig."},
        {"SCRIPT_NO_COLUMNS_TO_UPDATE_COMM","Keine Spalten zu aktualisieren."},
        {"SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN","WARNUNG: Keine Skripten bereitzustellen."},
        {"SCRIPT_NOTIFIER_NOT_ENABLED_ERRM","FEHLER: Benachrichtigungen sind deaktiviert."},
        {"SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM","FEHLER: Die konsolidierte Tabelle '{0}' hat keinen Prim\u00E4rschl\u00FCssel."},
        {"SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM","FEHLER: Die entfernte Tabelle '{0}' hat keinen Prim\u00E4rschl\u00FCssel."},
        {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM","FEHLER: Nicht alle Prim\u00E4rschl\u00FCsselspalten der konsolidierten Tabelle '{0}' sind zugeordnet:"},
        {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM","FEHLER: Nicht alle Prim\u00E4rschl\u00FCsselspalten der entfernten Tabelle '{0}' sind zugeordnet:"},
        {"SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL","\tDie Prim\u00E4rschl\u00FCsselspalte '{0}' ist nicht zugeordnet."},
        {"SCRIPT_RDBA_CONNECT_STRING","Die REMOTE DBA-Verbindungszeichenfolge f\u00FCr die Synchronisation der entfernten Datenbank (z.B. \"DBF=meine_DB.db;UID=mein_SynchroBenutzer;PWD=mein_SynchKennwort\"). Siehe auch \"GRANT REMOTE DBA-Anweisung\" in der Dokumentation."},
        {"SCRIPT_REMOTE_STRING","Entfernt" },
        {"SCRIPT_REMOTE_CONNECTION_STRING","Die Verbindungszeichenfolge in Anf\u00FChrungszeichen f\u00FCr die Verbindung mit der entfernten Datenbank (z.B. \"DBF=meine_DB.db;UID=mein_Benutzer;PWD=mein_Kwt\")."},
        {"SCRIPT_REMOTE_UL_CONNECTION_STRING","Die Verbindungszeichenfolge in Anf\u00FChrungszeichen f\u00FCr die entfernte Datenbank (z.B. \"DBF=meine_db.udb;UID=mein_user;PWD=mein_Kwt\")"},
        {"SCRIPT_REMOTE_ENCRYPTION_STRING","Geben Sie den Chiffrierschl\u00FCssel ein (wenn die Datenbank verschl\u00FCsselt ist): "},
        {"SCRIPT_REMOTE_PASSWORD_STRING","Geben Sie das Kennwort zum Herstellen der Verbindung mit der entfernten Datenbank ein: "},
        {"SCRIPT_SETTING_VARIABLES_COMM","Variablen werden festgelegt..."},
        {"SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM","FEHLER: download_delete_cursor kann nicht mit einer Schattentabelle f\u00FCr die entfernte Tabelle '{0}' erstellt werden, da ihr Prim\u00E4rschl\u00FCssel nicht mit dem der konsolidierten Tabelle \u00FCbereinstimmt.  Sie m\u00FCssen download_delete_cursor \u00FCberschreiben oder logische L\u00F6schungen verwenden."},
        {"SCRIPT_START_MLSERVER_CERTIFICATE_STRING","Geben Sie das Kennwort f\u00FCr das Identit\u00E4tszertifikat ein: " },
        {"SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM","Diesen Client mit Benutzer '{0}', Publikation '{1}' und Optionen '{2}' synchronisieren."},
        {"SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM","FEHLER: Index kann nicht generiert werden."},
        {"SCRIPT_UNKNOWN_ERROR_ERRM","FEHLER: Unerwarteter Fehler beim Generieren des Ereignisses."},
        {"SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM","Die Spalte {0} in der ge\u00E4nderten Zeile aktualisieren."},
        {"SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM","Die Zeile in der konsolidierten Datenbank aktualisieren."},
        {"SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM","Die Zeile in der Zeitstempel-Schattentabelle aktualisieren."},

        {"SCRIPT_USAGE_STRING","Syntax:"},

        // dblsn.txt content
        {"DBLSN_OPT_HEADER","# Dies ist eine Optionsdatei zum Start von MobiLink Listener f\u00FCr Windows (dblsn).\n"},
        {"DBLSN_OPT_COMMON_STEPS","# Allgemeine Anweisungen f\u00FCr das Setup:\n"},
        {"DBLSN_OPT_COMMON_STEP1","#   1) \u00DCberpr\u00FCfen Sie die Verbindungsparameter in der Option -c gem\u00E4\u00DF Ihrer Deployment-Umgebung.\n"},
        {"DBLSN_OPT_COMMON_STEP2","#   2) Sie m\u00FCssen Ihre entfernte Datenbank manuell einmal synchronisieren, bevor Sie den Listener starten.\n"},
        {"DBLSN_OPT_COMMON_STEP3","#   3) \u00DCberpr\u00FCfen Sie den Speicherort der Dateien .rid oder .udb in der Option -r gem\u00E4\u00DF Ihrer Deployment-Umgebung.\n"},
        {"DBLSN_OPT_CE_STEPS","# Setup-Anweisungen f\u00FCr CE:\n"},
        {"DBLSN_OPT_CE_STEP1","#   1) Geben Sie den kompletten Pfad f\u00FCr dbmlsync.exe oder ulsync.exe mit der Option -l an.\n"},
        {"DBLSN_OPT_CE_STEP2","#   2) Kopieren Sie dblsn.txt in das Stammverzeichnis Ihres Ger\u00E4ts. Sie k\u00F6nnen die Explorerfunktion von ActiveSync daf\u00FCr verwenden.\n"},
        {"DBLSN_OPT_CE_STEP3","#   3) Starten Sie dblsn.exe im SQLAnywhere-Installationsverzeichnis. (Der Listener holt sich standardm\u00E4\u00DFig die Datei \\dblsn.txt.)\n"},
        {"DBLSN_OPT_WIN_STEPS","# Setup-Anweisungen f\u00FCr Win98, Win2K, WinXP:\n"},
        {"DBLSN_OPT_WIN_STEP1","#   1) Wenn $SQLANY in der Pfadkonfiguration nicht angegeben ist, m\u00FCssen Sie den vollen Pfadnamen von dbmlsync.exe oder ulsync.exe in der Option -l eingeben.\n"},
        {"DBLSN_OPT_WIN_STEP2","#   2) Kopieren Sie dblsn.txt in das Verzeichnis, aus dem Sie dblsn.exe ausf\u00FChren.\n"},
        {"DBLSN_OPT_WIN_STEP3","#   3) Starten Sie dblsn.exe im Verzeichnis, in dem sich dblsn.txt befindet.\n"},       
        {"DBLSN_OPT_DBFH_TIPS","# So k\u00F6nnen Sie vertrauliche Informationen in dieser Optionsdatei verbergen:\n"},
        {"DBLSN_OPT_DBFH_TIP1","#   1) Benennen Sie diese Datei in plain_dblsn.txt um.\n"},
        {"DBLSN_OPT_DBFH_TIP2","#   2) Verwenden Sie dbfhide.exe auf Ihrem PC, um die Datei zu verschleiern und benennen Sie die Ausgabedatei dblsn.txt.\n"},
        {"DBLSN_OPT_DBFH_TIP2a","#      z.B.: dbfhide.exe plain_dblsn.txt dblsn.txt\n"},
        {"DBLSN_OPT_DBFH_TIP3","#   3) Vernichten Sie die Datei plain_dblsn.txt oder speichern Sie sie an einem nicht zug\u00E4nglichen Speicherort.\n"},
        {"DBLSN_OPT_DBFH_WARN","#   WARNUNG: Die verschleierte Optionsdatei kann nicht angezeigt, zur\u00FCckverwandelt oder bearbeitet werden.\n"},
        {"DBLSN_OPT_FQA","# FAQs:\n"},
        {"DBLSN_OPT_FQA_Q1","#   F1) Wo befindet sich die Datei mit der entfernten ID f\u00FCr eine SQLAnywhere-Datenbank?\n"},
        {"DBLSN_OPT_FQA_A1","#     Antw.: Durch das Synchronisieren der Datenbank wird die .rid-Datei in demselben Verzeichnis erstellt wie die Datenbankdatei.\n"},
        {"DBLSN_OPT_FQA_Q2","#   F2) Wo befindet sich die Datei mit der entfernten ID f\u00FCr eine UltraLite-Datenbank?\n"},
        {"DBLSN_OPT_FQA_A2","#     Antw.: Die UltraLite-Datenbankdatei ist selbst die Datei mit der entfernten ID. Die entfernte ID wird nach der ersten Synchronisation automatisch erstellt.\n"},
        {"DBLSN_OPT_FQA_Q3","#   F3) Kann diese Datei mit dem MobiLink Listener auf Palm-Ger\u00E4ten verwendet werden?\n"},
        {"DBLSN_OPT_FQA_A3","#     Antw.: Nein. Diese Optionsdatei ist mit Listenern auf Palm-Ger\u00E4ten nicht kompatibel.\n"},

        {"DBLSN_OPT_ML_USR_PWD","# MobiLink-Benutzername und Kennwort\n" },
        {"DBLSN_OPT_ML_COMM","# MobiLink-Kommunikationsparameter\n" },
        {"DBLSN_OPT_ML_CLIENT_SPECIFIC","# Spezielles Setup f\u00FCr MobiLink-Client\n" },
        {"DBLSN_OPT_r","# Datei mit entfernter ID oder UltraLite-Datenbankdatei\n"},
        {"DBLSN_OPT_t","# Upload von dieser entfernten ID als DeviceTracker-Adresse f\u00FCr diesen Listener\n"},
        {"DBLSN_OPT_l","# Message Handler\n"},
        {"DBLSN_OPT_RECOMMENDED","# Andere empfohlene Optionen\n"},
        {"DBLSN_OPT_nu","# UDP-Listener deaktivieren\n"},
        {"DBLSN_OPT_m","# Ankommende Nachricht anzeigen\n"},
        {"DBLSN_OPT_v","# Ausf\u00FChrlichkeitsstufe\n"},
        {"DBLSN_OPT_o","# Ausgabe an eine Logdatei anh\u00E4ngen\n" },
        {"DBLSN_OPT_os","# Logdatei auf 200 kB begrenzen\n"},
        {"DBLSN_OPT_CUSTOM_PARAMS","# Zus\u00e4tzliche benutzerdefinierte Parameter\n" }

    };


    /**
     * ListResourceBundle calls this method while building its key-to-value map, which in the
     * standard implementation happens once, on the first handleGetObject or handleKeySet call.
     * Later lookups read that map rather than this array, so rows changed afterwards are not seen
     * by an instance that has already loaded. The protected access matches the abstract method it
     * overrides, so outside code reaches the text only through the public ResourceBundle lookup
     * methods. Every instance gets its own table, because the field is an instance field
     * initialized when the object is constructed.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }
}
