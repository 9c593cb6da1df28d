/*
 * French text for MobiLink script and listener-file generation, supplied through the standard Java
 * resource bundle mechanism; ResourceBundle.getBundle picks this class for a French locale because
 * of the _fr suffix on the name. ListResourceBundle calls getContents the first time a key is
 * looked up and copies the key/value pairs into its own map, and getString or getObject then
 * answer from that map. The entries fall into two groups. SCRIPT_ entries are messages, comments,
 * warnings and prompts, some with numbered slots such as {0}. DBLSN_OPT_ entries are whole lines
 * of commented text for a listener options file.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * The class adds no lookup logic of its own; it only supplies the table. A key not found here goes
 * to the parent bundle that getBundle links in, if one exists, so every key used elsewhere must be
 * spelled exactly as it appears below.
 */
public class ScriptResourceBundle_fr extends ListResourceBundle {

  private Object[][] _contents = {
    {"SCRIPT_SQL_COMM", "{0}"},
    {"SCRIPT_CONSOLIDATED_STRING", "Consolidée"},
    {"SCRIPT_CONSOLIDATED_CONNECTION_STRING", "chaîne de connexion {0} à la base de données consolidée entre guillemets (par exemple, \"DSN=mon_dsn;UID=mon_utilisateur;PWD=mon_mdp\")"},
    {"SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA", "chaîne de connexion sqlplus à la base de données consolidée entre guillemets (par exemple, \"user/pwd@server\")"},
    {"SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM", "Crée un index pour le script '{0}'."},
    {"SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM", "Création d'un schéma lié à la table '{0}'."},
    {"SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM", "Crée la table de suppression fictive '{0}'."},
    {"SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM", "Crée le trigger de suppression fictif '{0}'."},
    {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM", "Crée la table timestamp fictive '{0}'."},
    {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM", "Crée le trigger timestamp fictif '{0}'."},
    {"SCRIPT_CREATE_DELETE_TRACKING_COL_COMM", "Crée la colonne de suivi des suppressions '{0}'."},
    {"SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM", "Crée les contraintes d'unicité requises par les clés étrangères qui référencent la table '{0}'."},
    {"SCRIPT_CREATE_FOREIGN_KEY_COMM", "Crée des clés étrangères pour la table '{0}'."},
    {"SCRIPT_CREATE_PUBLICATION_COMM", "Crée la publication '{0}'."},
    {"SCRIPT_CREATE_SUBSCRIPTION_COMM", "Crée la souscription '{0}' à '{1}' pour '{2}'."},
    {"SCRIPT_CREATE_SYNC_PROFILE_COMM", "Crée le profil de synchronisation '{0}'."},
    {"SCRIPT_CREATE_TABLE_COMM", "Crée la table '{0}'."},
    {"SCRIPT_CREATE_TIMESTAMP_COL_COMM", "Crée la colonne timestamp '{0}'."},
    {"SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM", "Contournement du bug MySQL n°17392."},
    {"SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM", "Crée le trigger timestamp '{0}'."},
    {"SCRIPT_CREATE_SUBSET_COL_COMM", "Crée la colonne de sous-ensemble '{0}'."},
    {"SCRIPT_CREATE_USER_COMM", "Crée l'utilisateur '{0}'."},
    {"SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM", "Placez votre logique de résolution de conflit personnalisée ici. Vous pouvez obtenir d'anciennes valeurs de ligne de la base distante comme celle-ci :\n\n{0}\n\nVous pouvez accéder aux nouvelles valeurs de ligne distantes comme celle-ci :\n\n{1}"},
    {"SCRIPT_CUSTOM_TABLE_SCRIPT_WARN", "AVERTISSEMENT : le script '{0}' de la table '{1}' doit être remplacé."},
    {"SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM", "{0} ne supporte pas l'instruction {1}."},
    {"SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM", "Supprime la ligne de la base de données consolidée."},
    {"SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM", "Supprime la ligne de la table de suppression fictive. (Ce trigger est nécessaire uniquement si les clés primaires supprimées peuvent être réinsérées.)"},
    {"SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM", "Supprime la ligne de la table timestamp fictive."},
    {"SCRIPT_DISPLAY_USAGE_COMM", "Afficher la syntaxe"},
    {"SCRIPT_DROP_DELETE_TRACKING_COL_COMM", "Supprime la colonne de suivi des suppressions '{0}'."},
    {"SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM", "Supprime l'index du script '{0}'."},
    {"SCRIPT_DROP_PUBLICATION_COMM", "Supprime la publication '{0}'."},
    {"SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM", "Suppression du schéma lié à la table '{0}'."},
    {"SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM", "Supprime la table de suppression fictive '{0}'."},
    {"SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM", "Supprime le trigger de suppression fictif '{0}'."},
    {"SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM", "Supprime le trigger timestamp fictif '{0}'."},
    {"SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM", "Supprime la table timestamp fictive '{0}'."},
    {"SCRIPT_DROP_SUBSCRIPTION_COMM", "Supprime la souscription '{0}' et toute autre souscription de l'utilisateur MobiLink '{1}' à la publication '{2}'."},
    {"SCRIPT_DROP_SYNC_PROFILE_COMM", "Supprime le profil de synchronisation '{0}'."},
    {"SCRIPT_DROP_TABLE_COMM", "Supprime la table '{0}'."},
    {"SCRIPT_DROP_TIMESTAMP_COL_COMM", "Supprime la colonne timestamp."},
    {"SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM", "Supprime le trigger timestamp '{0}'."},
    {"SCRIPT_DROP_USER_COMM", "Supprime l'utilisateur '{0}'."},
    {"SCRIPT_DROP_SUBSET_COL_COMM", "Supprime la colonne de sous-ensemble '{0}'."},
    {"SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM", "ERREUR : la table consolidée '{0}' comporte une colonne mappée sur plusieurs colonnes distantes."},
    {"SCRIPT_EXECUTING_COMMANDS_COMM", "Exécution de commandes. . ."},
    {"SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM", "ERREUR : impossible de créer le trigger de suppression fictif."},
    {"SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM", "ERREUR : impossible de créer le trigger timestamp fictif."},
    {"SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM", "ERREUR : impossible de créer l'instruction '{0}'."},
    {"SCRIPT_FLAG_ROW_AS_DELETED_COMM", "Signale la ligne comme supprimée de la base de données consolidée."},
    {"SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM", "ERREUR : l'événement '{0}' contient des erreurs."},
    {"SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM", "ERREUR : l'événement '{0}' portant sur la table '{1}' contient des erreurs."},
    {"SCRIPT_GENERATE_CONNECTION_EVENT", "Recréation de l'événement de connexion '{0}'."},
    {"SCRIPT_GENERATE_TABLE_EVENT", "Recréation de l'événement de table '{0}' pour la table '{1}'."},
    {"SCRIPT_HEADER_INSTALL_COMM", "Le script d'installation ML a créé {0} pour {2} ({3}) par {1}"},
    {"SCRIPT_HEADER_UNINSTALL_COMM", "Le script de désinstallation ML a créé {0} pour {2} ({3}) par {1}"},
    {"SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM", "Ce script est ignoré intentionnellement, de sorte que les valeurs consolidées sont prioritaires."},
    {"SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM", "Ce script est ignoré intentionnellement pour mettre en oeuvre la résolution de conflit choisie."},
    {"SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM", "Insère la ligne dans la base de données consolidée."},
    {"SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM", "Insère la ligne dans la table de suppression fictive."},
    {"SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM", "Insère la ligne dans la table timestamp fictive."},
    {"SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM", "Insère la ligne dans la table temporaire."},
    {"SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM", "Erreur : le mode de suivi des suppressions '{0}' est incorrect."},
    {"SCRIPT_INVALID_DOWNLOAD_MODE_ERRM", "ERREUR : le mode de transfert '{0}' est incorrect."},
    {"SCRIPT_INVALID_TABLE_MAPPING_ERRM", "ERREUR : le mappage de tables de '{0}' sur '{1}' est incorrect."},
    {"SCRIPT_INVALID_SUBSET_MODE_ERRM", "ERREUR : le mode de sous-ensemble '{0}' est incorrect."},
    {"SCRIPT_NO_COLUMNS_TO_UPDATE_COMM", "Aucune colonne à mettre à jour."},
    {"SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN", "AVERTISSEMENT : aucun script à déployer."},
    {"SCRIPT_NOTIFIER_NOT_ENABLED_ERRM", "ERREUR : les notifications sont désactivées."},
    {"SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM", "ERREUR : la table consolidée '{0}' ne comporte pas de clé primaire."},
    {"SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM", "ERREUR : la table distante '{0}' ne possède pas de clé primaire."},
    {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM", "ERREUR : les colonnes clés primaires de la table consolidée '{0}' ne sont pas toutes mappées :"},
    {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM", "ERREUR : les colonnes clés primaires de la table distante '{0}' ne sont pas toutes mappées :"},
    {"SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL", "\tLa colonne clé primaire '{0}' n'est pas mappée."},
    {"SCRIPT_RDBA_CONNECT_STRING", "chaîne de connexion REMOTE DBA permettant de synchroniser la base de données distante (par exemple, \"DBF=ma_bd.db;UID=mon_utilisateur_synchro;PWD=mon_mdp_synchro\"). Voir aussi la section \"Instruction GRANT REMOTE DBA\" de la documentation."},
    {"SCRIPT_REMOTE_STRING", "Distante"},
    {"SCRIPT_REMOTE_CONNECTION_STRING", "chaîne de connexion à la base de données distante entre guillemets (par exemple, \"DBF=ma_bd.db;UID=mon_utilisateur;PWD=mon_mdp\")"},
    {"SCRIPT_REMOTE_UL_CONNECTION_STRING", "chaîne de connexion à la base de données distante entre guillemets (par exemple, \"DBF=ma_bd.udb;UID=mon_utilisateur;PWD=mon_mdp\")"},
    {"SCRIPT_REMOTE_ENCRYPTION_STRING", "Saisissez la clé de cryptage (si la base de données est cryptée : "},
    {"SCRIPT_REMOTE_PASSWORD_STRING", "Saisissez le mot de passe pour vous connecter à la base de données distante : "},
    {"SCRIPT_SETTING_VARIABLES_COMM", "Définition de variables. . ."},
    {"SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM", "ERREUR : impossible de générer download_delete_cursor à l'aide d'une table fictive pour la table distante '{0}' car sa clé primaire ne correspond pas à celle de la table consolidée. Vous devez remplacer download_delete_cursor ou utiliser des suppressions logiques."},
    {"SCRIPT_START_MLSERVER_CERTIFICATE_STRING", "Saisissez le mot de passe du certificat d'identité : "},
    {"SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM", "Synchronise ce client avec l'utilisateur '{0}', la publication '{1}' et les options '{2}'."},
    {"SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM", "ERREUR : impossible de créer l'index."},
    {"SCRIPT_UNKNOWN_ERROR_ERRM", "ERREUR : erreur inattendue détectée lors de la création de l'événement."},
    {"SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM", "Met la colonne {0} à jour dans la ligne modifiée."},
    {"SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM", "Met la ligne à jour dans la base de données consolidée."},
    {"SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM", "Met la ligne à jour dans la table timestamp fictive."},
    {"SCRIPT_USAGE_STRING", "Syntaxe :"},

    {"DBLSN_OPT_HEADER", "# Fichier d'options de démarrage du récepteur MobiLink pour Windows (dblsn).\n"},
    {"DBLSN_OPT_COMMON_STEPS", "# Instructions de configuration communes :\n"},
    {"DBLSN_OPT_COMMON_STEP1", "#   1) Vérifiez les paramètres de connexion de l'option -c en fonction de votre environnement de déploiement.\n"},
    {"DBLSN_OPT_COMMON_STEP2", "#   2) Vous devrez synchroniser manuellement la base de données distante une fois avant de démarrer le récepteur.\n"},
    {"DBLSN_OPT_COMMON_STEP3", "#   3) Vérifiez l'emplacement du fichier .udb ou .rid dans l'option -r en fonction de votre environnement de déploiement.\n"},
    {"DBLSN_OPT_CE_STEPS", "# Instructions de configuration pour CE :\n"},
    {"DBLSN_OPT_CE_STEP1", "#   1) Indiquez le chemin d'accès complet au fichier dbmlsync.exe ou ulsync.exe sous l'option -l.\n"},
    {"DBLSN_OPT_CE_STEP2", "#   2) Copiez le fichier dblsn.txt dans le répertoire racine de votre appareil en utilisant éventuellement la fonction d'exploration d'ActiveSync.\n"},
    {"DBLSN_OPT_CE_STEP3", "#   3) Exécutez le fichier dblsn.exe situé dans le répertoire d'installation de SQL Anywhere. Par défaut, le récepteur sélectionnera le fichier \\dblsn.txt.\n"},
    {"DBLSN_OPT_WIN_STEPS", "# Instructions de configuration pour Win98, Win2K et WinXP :\n"},
    {"DBLSN_OPT_WIN_STEP1", "#   1) Si $SQLANY ne figure pas dans le chemin de recherche, vous devrez indiquer le chemin d'accès complet au fichier dbmlsync.exe ou ulsync.exe sous l'option -l.\n"},
    {"DBLSN_OPT_WIN_STEP2", "#   2) Copiez le fichier dblsn.txt dans le répertoire où vous exécuterez le fichier dblsn.exe.\n"},
    {"DBLSN_OPT_WIN_STEP3", "#   3) Exécutez le fichier dblsn.exe dans le répertoire où se trouve le fichier dblsn.txt.\n"},
    {"DBLSN_OPT_DBFH_TIPS", "# Conseils de masquage des informations sensibles de ce fichier d'options :\n"},
    {"DBLSN_OPT_DBFH_TIP1", "#   1) Renommez ce fichier plain_dblsn.txt.\n"},
    {"DBLSN_OPT_DBFH_TIP2", "#   2) Exécutez le fichier dbfhide.exe sur votre ordinateur pour brouiller le fichier, puis nommez le fichier de résultat dblsn.txt.\n"},
    {"DBLSN_OPT_DBFH_TIP2a", "#      c.-à-d. dbfhide.exe plain_dblsn.txt dblsn.txt\n"},
    {"DBLSN_OPT_DBFH_TIP3", "#   3) Supprimez ou masquez le fichier plain_dblsn.txt en le plaçant dans un stockage protégé.\n"},
    {"DBLSN_OPT_DBFH_WARN", "#   AVERTISSEMENT : le fichier d'options brouillé ne peut pas être affiché, annulé ni modifié.\n"},
    {"DBLSN_OPT_FQA", "# FAQ :\n"},
    {"DBLSN_OPT_FQA_Q1", "#   Q1) Où se trouve le fichier d'ID distants d'une base de données SQL Anywhere ?\n"},
    {"DBLSN_OPT_FQA_A1", "#     Rép. : La synchronisation de la base de données permet de créer le fichier .rid dans le même répertoire que celui du fichier de base de données.\n"},
    {"DBLSN_OPT_FQA_Q2", "#   Q2) Où se trouve le fichier d'ID distants d'une base de données UltraLite ?\n"},
    {"DBLSN_OPT_FQA_A2", "#     Rép. : Le fichier de la base de données UltraLite constitue en fait le fichier d'ID distants. L'ID distant est automatiquement défini après la première synchronisation.\n"},
    {"DBLSN_OPT_FQA_Q3", "#   Q3) Ce fichier peut-il être utilisé avec le récepteur MobiLink sur les Palm ?\n"},
    {"DBLSN_OPT_FQA_A3", "#     Rép. : Non. Ce fichier d'options n'est pas compatible avec les récepteurs des Palm.\n"},
    {"DBLSN_OPT_ML_USR_PWD", "# Nom d'utilisateur et mot de passe MobiLink\n"},
    {"DBLSN_OPT_ML_COMM", "# Paramètres de communication MobiLink\n"},
    {"DBLSN_OPT_ML_CLIENT_SPECIFIC", "# Configuration spécifique du client MobiLink\n"},
    {"DBLSN_OPT_r", "# Fichier d'ID distants ou fichier de base de données UltraLite\n"},
    {"DBLSN_OPT_t", "# Téléchargez cet ID distant sous forme d'adresse d'analyse d'appareil pour ce récepteur\n"},
    {"DBLSN_OPT_l", "# Routine de gestion de messages\n"},
    {"DBLSN_OPT_RECOMMENDED", "# Autres options recommandées\n"},
    {"DBLSN_OPT_nu", "# Désactivation de l'écoute UDP\n"},
    {"DBLSN_OPT_m", "# Affichage du message entrant\n"},
    {"DBLSN_OPT_v", "# Niveau de détail\n"},
    {"DBLSN_OPT_o", "# Ajout de la sortie à un journal\n"},
    {"DBLSN_OPT_os", "# Limiter la taille du journal à 200 Ko\n"},
    {"DBLSN_OPT_CUSTOM_PARAMS", "# Paramètres personnalisés supplémentaires\n"}

  };

  /**
   * The one method ListResourceBundle requires. It hands back the field itself, not a copy; since
   * the base class reads the table once and keeps its own map, changes made to _contents after the
   * first lookup do not reach getString.
   */
  protected Object[][] getContents() {
    return _contents;
  }
}
