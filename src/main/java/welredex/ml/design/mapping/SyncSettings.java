/*
 * Holds every synchronization option of a model as a mutable bean: the constructor fills in
 * defaults, and each getter/setter pair reads or replaces one value with no checks for form or
 * null. SyncSettingsMarshaller, returned by getXMLMarshaller, rebuilds an instance in two steps.
 * It first constructs one for the stored database kind, then overwrites only the settings whose
 * attributes are present. The database kind and the shadow table extra column set are fixed
 * references, and callers fill the set through its getter. Enum settings must be non-null when the
 * settings are written, because the marshaller calls name() on each.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableName;

import java.util.TreeSet;

/**
 * How the tables of a model synchronize: download type and subsets, delete tracking, conflict
 * handling, and the name patterns of the objects the consolidated script creates ("[table]" is
 * replaced by the table's name). The defaults depend on the consolidated database kind.
 */
public class SyncSettings extends XMLObjectImpl {

    /**
     * Gives every field its default. The kind decides only one of them: the download timestamp
     * column default flag is true for DatabaseKind.MYS and false for any other kind. A null kind
     * also gives false, because the test is a reference comparison that cannot throw. All other
     * defaults are the same for every kind.
     */
    public SyncSettings(DatabaseKind kind) {
        _databaseKind = kind;
        _conflictDetection = ConflictDetection.NONE;
        _conflictResolution = ConflictResolution.REMOTE_WINS;
        // The custom subset table lists and where clauses start null; setting either subset to
        // CUSTOM through its setter does not fill them in, so callers set them separately.
        _customDownloadDeleteSubsetTableList = null;
        _customDownloadDeleteSubsetWhereClauses = null;
        _customDownloadSubsetTableList = null;
        _customDownloadSubsetWhereClauses = null;
        // The delete timestamp and download timestamp defaults both name last_modified but are two
        // separate references, so replacing one through its setter leaves the other as it was.
        _deleteTimestampColumn = new DColumnReference("last_modified");
        _deleteTrackingColumn = new DColumnReference("deleted");
        _deleteTrackingMode = DeleteTrackingMode.SHADOW_TABLE;
        // With the [table] substitution, a table named orders yields orders_del for the delete
        // tracking table, and orders_del_ins and orders_del_trg for its insert and delete
        // triggers.
        _deleteTrackingTablePattern = "[table]_del";
        _deleteTrackingInsertTriggerPattern = "[table]_del_ins";
        _deleteTrackingDeleteTriggerPattern = "[table]_del_trg";
        // The deleted and non-deleted markers are held as text, "1" here and "0" below, so a
        // non-numeric marker can be stored unchanged.
        _deletedValue = "1";
        // By default deletes are downloaded, the delete subset follows the download subset (SAME),
        // and the download subset is NONE.
        _downloadDeletes = true;
        _downloadDeleteSubset = DownloadDeleteSubset.SAME;
        _downloadSubset = DownloadSubset.NONE;
        // Index, shadow table and trigger patterns each get their own suffix. For orders the
        // defaults give orders_dl_idx, orders_del_idx, orders_ts_idx, orders_ts, and the triggers
        // orders_ts_del, orders_ts_ins and orders_ts_upd.
        _downloadIndexPattern = "[table]_dl_idx";
        _downloadDeleteIndexPattern = "[table]_del_idx";
        _downloadTimestampColumn = new DColumnReference("last_modified");
        _downloadTimestampShadowTableIndexPattern = "[table]_ts_idx";
        _downloadTimestampShadowTablePattern = "[table]_ts";
        _downloadTimestampTriggerPatternDel = "[table]_ts_del";
        _downloadTimestampTriggerPatternIns = "[table]_ts_ins";
        _downloadTimestampTriggerPatternUpd = "[table]_ts_upd";
        _downloadTimestampUseColumnDefault = kind==DatabaseKind.MYS;
        _downloadType = DownloadType.TIMESTAMP;
        _nonDeletedValue = "0";
        // No timestamp conflict column is set, which matches conflict detection starting at NONE
        // and resolution at REMOTE_WINS.
        _timestampConflictColumn = null;
        // The shadow table patterns above are filled even though reading the timestamp from the
        // shadow table starts off, so turning the flag on later finds name patterns already set.
        _downloadTimestampFromShadowTable = false;
        // The two conflict resolution table patterns and the procedure pattern share the [table]
        // form, giving orders_new, orders_old and orders_resolve for a table named orders; the
        // conflict ID column defaults to conflict_id.
        _conflictResolutionNewTablePattern = "[table]_new";
        _conflictResolutionOldTablePattern = "[table]_old";
        _conflictIDColumn = new DColumnReference("conflict_id");
        _resolveConflictProcedurePattern = "[table]_resolve";
        _mergeExistingTriggers = false;
        _mergeGeneratedTriggers = false;
        // The remote and user join groups mirror each other. Each has a join flag that starts
        // false, plus a join table, left and right columns, a join column and a non-join column
        // that all start null. These are replaced only through their setters or by the marshaller.
        _remoteDownloadSubsetJoinColumn = null;
        _remoteDownloadSubsetJoinLeft = null;
        _remoteDownloadSubsetJoinRight = null;
        _remoteDownloadSubsetJoinTable = null;
        _remoteDownloadSubsetNonJoinColumn = null;
        _remoteDownloadSubsetJoin = false;
        _userDownloadSubsetJoinColumn = null;
        _userDownloadSubsetJoinLeft = null;
        _userDownloadSubsetJoinRight = null;
        _userDownloadSubsetJoinTable = null;
        _userDownloadSubsetNonJoinColumn = null;
        _userDownloadSubsetJoin = false;
    }

    /**
     * The consolidated database kind the defaults were chosen for; may be null.
     */
    public DatabaseKind getDatabaseKind() {
        return _databaseKind;
    }

    /**
     * The columns added to a shadow delete table beside the primary key, for a custom download
     * delete subset.
     */
    public TreeSet<DColumnReference> getShadowTableExtraColumns() {
        // Returns the live set, not a copy: the marshaller adds read columns through this getter
        // and writes whatever the set holds, so changes made by any caller are kept. As a TreeSet
        // with no comparator, it keeps columns in their natural order and does not add one that
        // compares equal to a column already present.
        return _shadowTableExtraColumns;
    }

    /**
     * Returns the shared SyncSettingsMarshaller instance, the one that reads and writes this
     * class.
     */
    @Override
    public XMLMarshaller getXMLMarshaller() {
        return SyncSettingsMarshaller.getInstance();
    }

    /**
     * Reading a document without a conflict-detection attribute keeps NONE, because the marshaller
     * passes this getter's current value as the fallback.
     */
    public ConflictDetection getConflictDetection() {
        return _conflictDetection;
    }

    public void setConflictDetection(ConflictDetection conflictDetection) {
        _conflictDetection = conflictDetection;
    }

    /**
     * Resolution is stored apart from detection; neither setter changes or checks the other.
     */
    public ConflictResolution getConflictResolution() {
        return _conflictResolution;
    }

    public void setConflictResolution(ConflictResolution conflictResolution) {
        _conflictResolution = conflictResolution;
    }

    /**
     * The custom delete subset table list and where clauses are free text, stored and returned
     * unparsed, and independent of the custom download subset pair below.
     */
    public String getCustomDownloadDeleteSubsetTableList() {
        return _customDownloadDeleteSubsetTableList;
    }

    public void setCustomDownloadDeleteSubsetTableList(String customDownloadDeleteSubsetTableList) {
        _customDownloadDeleteSubsetTableList = customDownloadDeleteSubsetTableList;
    }

    public String getCustomDownloadDeleteSubsetWhereClauses() {
        return _customDownloadDeleteSubsetWhereClauses;
    }

    public void setCustomDownloadDeleteSubsetWhereClauses(String customDownloadDeleteSubsetWhereClauses) {
        _customDownloadDeleteSubsetWhereClauses = customDownloadDeleteSubsetWhereClauses;
    }

    /**
     * The custom download subset pair is plain text stored exactly as given, like the delete
     * subset pair.
     */
    public String getCustomDownloadSubsetTableList() {
        return _customDownloadSubsetTableList;
    }

    public void setCustomDownloadSubsetTableList(String customDownloadSubsetTableList) {
        _customDownloadSubsetTableList = customDownloadSubsetTableList;
    }

    public String getCustomDownloadSubsetWhereClauses() {
        return _customDownloadSubsetWhereClauses;
    }

    public void setCustomDownloadSubsetWhereClauses(String customDownloadSubsetWhereClauses) {
        _customDownloadSubsetWhereClauses = customDownloadSubsetWhereClauses;
    }

    /**
     * Typed as DColumnName, so any implementation may be set; the constructor and the marshaller
     * only ever create DColumnReference instances for it.
     */
    public DColumnName getDeleteTimestampColumn() {
        return _deleteTimestampColumn;
    }

    public void setDeleteTimestampColumn(DColumnName deleteTimestampColumn) {
        _deleteTimestampColumn = deleteTimestampColumn;
    }

    /**
     * Replaced whole, like the delete timestamp column: the marshaller builds a new
     * DColumnReference from the attribute's name rather than changing the default.
     */
    public DColumnName getDeleteTrackingColumn() {
        return _deleteTrackingColumn;
    }

    public void setDeleteTrackingColumn(DColumnName deleteTrackingColumn) {
        _deleteTrackingColumn = deleteTrackingColumn;
    }

    /**
     * Starts as SHADOW_TABLE; the delete tracking patterns below keep their defaults whatever mode
     * is set.
     */
    public DeleteTrackingMode getDeleteTrackingMode() {
        return _deleteTrackingMode;
    }

    public void setDeleteTrackingMode(DeleteTrackingMode deleteTrackingMode) {
        _deleteTrackingMode = deleteTrackingMode;
    }

    public String getDeleteTrackingTablePattern() {
        return _deleteTrackingTablePattern;
    }

    public void setDeleteTrackingTablePattern(String deleteTrackingTablePattern) {
        _deleteTrackingTablePattern = deleteTrackingTablePattern;
    }

    public String getDeleteTrackingInsertTriggerPattern() {
        return _deleteTrackingInsertTriggerPattern;
    }

    public void setDeleteTrackingInsertTriggerPattern(String deleteTrackingInsertTriggerPattern) {
        _deleteTrackingInsertTriggerPattern = deleteTrackingInsertTriggerPattern;
    }

    public String getDeleteTrackingDeleteTriggerPattern() {
        return _deleteTrackingDeleteTriggerPattern;
    }

    public void setDeleteTrackingDeleteTriggerPattern(String deleteTrackingDeleteTriggerPattern) {
        _deleteTrackingDeleteTriggerPattern = deleteTrackingDeleteTriggerPattern;
    }

    /**
     * Returned exactly as stored, with no trimming or quoting.
     */
    public String getDeletedValue() {
        return _deletedValue;
    }

    public void setDeletedValue(String deletedValue) {
        _deletedValue = deletedValue;
    }

    /**
     * True by default; the marshaller reads it with getAttrBoolean, using this value as the
     * fallback.
     */
    public boolean getDownloadDeletes() {
        return _downloadDeletes;
    }

    public void setDownloadDeletes(boolean downloadDeletes) {
        _downloadDeletes = downloadDeletes;
    }

    public DownloadDeleteSubset getDownloadDeleteSubset() {
        return _downloadDeleteSubset;
    }

    public void setDownloadDeleteSubset(DownloadDeleteSubset downloadDeleteSubset) {
        _downloadDeleteSubset = downloadDeleteSubset;
    }

    public DownloadSubset getDownloadSubset() {
        return _downloadSubset;
    }

    public void setDownloadSubset(DownloadSubset downloadSubset) {
        _downloadSubset = downloadSubset;
    }

    public String getDownloadIndexPattern() {
        return _downloadIndexPattern;
    }

    public void setDownloadIndexPattern(String downloadIndexPattern) {
        _downloadIndexPattern = downloadIndexPattern;
    }

    public String getDownloadDeleteIndexPattern() {
        return _downloadDeleteIndexPattern;
    }

    public void setDownloadDeleteIndexPattern(String downloadDeleteIndexPattern) {
        _downloadDeleteIndexPattern = downloadDeleteIndexPattern;
    }

    public DColumnName getDownloadTimestampColumn() {
        return _downloadTimestampColumn;
    }

    public void setDownloadTimestampColumn(DColumnName downloadTimestampColumn) {
        _downloadTimestampColumn = downloadTimestampColumn;
    }

    /**
     * The shadow table and its index keep separate patterns, [table]_ts and [table]_ts_idx by
     * default, so either can be renamed alone.
     */
    public String getDownloadTimestampShadowTableIndexPattern() {
        return _downloadTimestampShadowTableIndexPattern;
    }

    public void setDownloadTimestampShadowTableIndexPattern(String downloadTimestampShadowTableIndexPattern) {
        _downloadTimestampShadowTableIndexPattern = downloadTimestampShadowTableIndexPattern;
    }

    public String getDownloadTimestampShadowTablePattern() {
        return _downloadTimestampShadowTablePattern;
    }

    public void setDownloadTimestampShadowTablePattern(String downloadTimestampShadowTablePattern) {
        _downloadTimestampShadowTablePattern = downloadTimestampShadowTablePattern;
    }

    public String getDownloadTimestampTriggerPatternDel() {
        return _downloadTimestampTriggerPatternDel;
    }

    public void setDownloadTimestampTriggerPatternDel(String downloadTimestampTriggerPatternDel) {
        _downloadTimestampTriggerPatternDel = downloadTimestampTriggerPatternDel;
    }

    public String getDownloadTimestampTriggerPatternIns() {
        return _downloadTimestampTriggerPatternIns;
    }

    public void setDownloadTimestampTriggerPatternIns(String downloadTimestampTriggerPatternIns) {
        _downloadTimestampTriggerPatternIns = downloadTimestampTriggerPatternIns;
    }

    public String getDownloadTimestampTriggerPatternUpd() {
        return _downloadTimestampTriggerPatternUpd;
    }

    public void setDownloadTimestampTriggerPatternUpd(String downloadTimestampTriggerPatternUpd) {
        _downloadTimestampTriggerPatternUpd = downloadTimestampTriggerPatternUpd;
    }

    /**
     * True by default only for DatabaseKind.MYS, but the setter can change it for any kind, and
     * the marshaller restores whatever was written.
     */
    public boolean getDownloadTimestampUseColumnDefault() {
        return _downloadTimestampUseColumnDefault;
    }

    public void setDownloadTimestampUseColumnDefault(boolean downloadTimestampUseColumnDefault) {
        _downloadTimestampUseColumnDefault = downloadTimestampUseColumnDefault;
    }

    /**
     * TIMESTAMP by default; the timestamp column and shadow table settings are kept whatever type
     * is chosen.
     */
    public DownloadType getDownloadType() {
        return _downloadType;
    }

    public void setDownloadType(DownloadType downloadType) {
        _downloadType = downloadType;
    }

    public String getNonDeletedValue() {
        return _nonDeletedValue;
    }

    public void setNonDeletedValue(String nonDeletedValue) {
        _nonDeletedValue = nonDeletedValue;
    }

    /**
     * Unlike most column settings, this is typed DColumnReference, so the marshaller casts the
     * result of its column helper; it stays null unless an attribute or a setter provides one.
     */
    public DColumnReference getTimestampConflictColumn() {
        return _timestampConflictColumn;
    }

    public void setTimestampConflictColumn(DColumnReference timestampConflictColumn) {
        _timestampConflictColumn = timestampConflictColumn;
    }

    public boolean isDownloadTimestampFromShadowTable() {
        return _downloadTimestampFromShadowTable;
    }

    public void setDownloadTimestampFromShadowTable(boolean downloadTimestampFromShadowTable) {
        _downloadTimestampFromShadowTable = downloadTimestampFromShadowTable;
    }

    public String getConflictResolutionNewTablePattern() {
        return _conflictResolutionNewTablePattern;
    }

    public void setConflictResolutionNewTablePattern(String conflictResolutionNewTablePattern) {
        _conflictResolutionNewTablePattern = conflictResolutionNewTablePattern;
    }

    public String getConflictResolutionOldTablePattern() {
        return _conflictResolutionOldTablePattern;
    }

    public void setConflictResolutionOldTablePattern(String conflictResolutionOldTablePattern) {
        _conflictResolutionOldTablePattern = conflictResolutionOldTablePattern;
    }

    /**
     * The conflict ID column is stored under the attribute conflict-i-d-column when marshalled.
     */
    public DColumnName getConflictIDColumn() {
        return _conflictIDColumn;
    }

    public void setConflictIDColumn(DColumnName conflictIDColumn) {
        _conflictIDColumn = conflictIDColumn;
    }

    public String getResolveConflictProcedurePattern() {
        return _resolveConflictProcedurePattern;
    }

    public void setResolveConflictProcedurePattern(String resolveConflictProcedurePattern) {
        _resolveConflictProcedurePattern = resolveConflictProcedurePattern;
    }

    /**
     * Both merge flags start false and are independent of each other.
     */
    public boolean getMergeExistingTriggers() {
        return _mergeExistingTriggers;
    }

    public void setMergeExistingTriggers(boolean mergeExistingTriggers) {
        _mergeExistingTriggers = mergeExistingTriggers;
    }

    public boolean getMergeGeneratedTriggers() {
        return _mergeGeneratedTriggers;
    }

    public void setMergeGeneratedTriggers(boolean mergeGeneratedTriggers) {
        _mergeGeneratedTriggers = mergeGeneratedTriggers;
    }

    /**
     * Remote join settings are all DColumnReference-typed except the join table, a DTableName that
     * the marshaller rebuilds with DTableReference.fromName.
     */
    public DColumnReference getRemoteDownloadSubsetJoinColumn() {
        return _remoteDownloadSubsetJoinColumn;
    }

    public void setRemoteDownloadSubsetJoinColumn(DColumnReference remoteDownloadSubsetJoinColumn) {
        _remoteDownloadSubsetJoinColumn = remoteDownloadSubsetJoinColumn;
    }

    public DColumnReference getRemoteDownloadSubsetJoinLeft() {
        return _remoteDownloadSubsetJoinLeft;
    }

    public void setRemoteDownloadSubsetJoinLeft(DColumnReference remoteDownloadSubsetJoinLeft) {
        _remoteDownloadSubsetJoinLeft = remoteDownloadSubsetJoinLeft;
    }

    public DColumnReference getRemoteDownloadSubsetJoinRight() {
        return _remoteDownloadSubsetJoinRight;
    }

    public void setRemoteDownloadSubsetJoinRight(DColumnReference remoteDownloadSubsetJoinRight) {
        _remoteDownloadSubsetJoinRight = remoteDownloadSubsetJoinRight;
    }

    public DTableName getRemoteDownloadSubsetJoinTable() {
        return _remoteDownloadSubsetJoinTable;
    }

    public void setRemoteDownloadSubsetJoinTable(DTableName remoteDownloadSubsetJoinTable) {
        _remoteDownloadSubsetJoinTable = remoteDownloadSubsetJoinTable;
    }

    public DColumnReference getRemoteDownloadSubsetNonJoinColumn() {
        return _remoteDownloadSubsetNonJoinColumn;
    }

    public void setRemoteDownloadSubsetNonJoinColumn(DColumnReference remoteDownloadSubsetNonJoinColumn) {
        _remoteDownloadSubsetNonJoinColumn = remoteDownloadSubsetNonJoinColumn;
    }

    public boolean isRemoteDownloadSubsetJoin() {
        return _remoteDownloadSubsetJoin;
    }

    public void setRemoteDownloadSubsetJoin(boolean remoteDownloadSubsetJoin) {
        _remoteDownloadSubsetJoin = remoteDownloadSubsetJoin;
    }

    /**
     * User join settings have the same types and defaults as the remote ones and are read and
     * written in the same order.
     */
    public DColumnReference getUserDownloadSubsetJoinColumn() {
        return _userDownloadSubsetJoinColumn;
    }

    public void setUserDownloadSubsetJoinColumn(DColumnReference userDownloadSubsetJoinColumn) {
        _userDownloadSubsetJoinColumn = userDownloadSubsetJoinColumn;
    }

    public DColumnReference getUserDownloadSubsetJoinLeft() {
        return _userDownloadSubsetJoinLeft;
    }

    public void setUserDownloadSubsetJoinLeft(DColumnReference userDownloadSubsetJoinLeft) {
        _userDownloadSubsetJoinLeft = userDownloadSubsetJoinLeft;
    }

    public DColumnReference getUserDownloadSubsetJoinRight() {
        return _userDownloadSubsetJoinRight;
    }

    public void setUserDownloadSubsetJoinRight(DColumnReference userDownloadSubsetJoinRight) {
        _userDownloadSubsetJoinRight = userDownloadSubsetJoinRight;
    }

    public DTableName getUserDownloadSubsetJoinTable() {
        return _userDownloadSubsetJoinTable;
    }

    public void setUserDownloadSubsetJoinTable(DTableName userDownloadSubsetJoinTable) {
        _userDownloadSubsetJoinTable = userDownloadSubsetJoinTable;
    }

    public DColumnReference getUserDownloadSubsetNonJoinColumn() {
        return _userDownloadSubsetNonJoinColumn;
    }

    public void setUserDownloadSubsetNonJoinColumn(DColumnReference userDownloadSubsetNonJoinColumn) {
        _userDownloadSubsetNonJoinColumn = userDownloadSubsetNonJoinColumn;
    }

    public boolean isUserDownloadSubsetJoin() {
        return _userDownloadSubsetJoin;
    }

    public void setUserDownloadSubsetJoin(boolean userDownloadSubsetJoin) {
        _userDownloadSubsetJoin = userDownloadSubsetJoin;
    }

    /**
     * Set once in the constructor, from the only attribute the marshaller reads before building
     * the object.
     */
    private final DatabaseKind _databaseKind;
    /**
     * Final and created empty here, so every instance owns its own set, and no setter replaces it.
     */
    private final TreeSet<DColumnReference> _shadowTableExtraColumns = new TreeSet<DColumnReference>();
    private ConflictDetection _conflictDetection;
    private ConflictResolution _conflictResolution;
    private String _customDownloadDeleteSubsetTableList;
    private String _customDownloadDeleteSubsetWhereClauses;
    private String _customDownloadSubsetTableList;
    private String _customDownloadSubsetWhereClauses;
    private DColumnName _deleteTimestampColumn;
    private DColumnName _deleteTrackingColumn;
    private DeleteTrackingMode _deleteTrackingMode;
    private String _deleteTrackingTablePattern;
    private String _deleteTrackingInsertTriggerPattern;
    private String _deleteTrackingDeleteTriggerPattern;
    private String _deletedValue;
    private boolean _downloadDeletes;
    private DownloadDeleteSubset _downloadDeleteSubset;
    private DownloadSubset _downloadSubset;
    private String _downloadIndexPattern;
    private String _downloadDeleteIndexPattern;
    private DColumnName _downloadTimestampColumn;
    private String _downloadTimestampShadowTableIndexPattern;
    private String _downloadTimestampShadowTablePattern;
    private String _downloadTimestampTriggerPatternDel;
    private String _downloadTimestampTriggerPatternIns;
    private String _downloadTimestampTriggerPatternUpd;
    private boolean _downloadTimestampUseColumnDefault;
    private DownloadType _downloadType;
    private String _nonDeletedValue;
    private DColumnReference _timestampConflictColumn;
    private boolean _downloadTimestampFromShadowTable;
    private String _conflictResolutionNewTablePattern;
    private String _conflictResolutionOldTablePattern;
    private DColumnName _conflictIDColumn;
    private String _resolveConflictProcedurePattern;
    private boolean _mergeExistingTriggers;
    private boolean _mergeGeneratedTriggers;
    /**
     * Remote and user join groups: a boolean flag plus five references that start null.
     */
    private DColumnReference _remoteDownloadSubsetJoinColumn;
    private DColumnReference _remoteDownloadSubsetJoinLeft;
    private DColumnReference _remoteDownloadSubsetJoinRight;
    private DTableName _remoteDownloadSubsetJoinTable;
    private DColumnReference _remoteDownloadSubsetNonJoinColumn;
    private boolean _remoteDownloadSubsetJoin;
    private DColumnReference _userDownloadSubsetJoinColumn;
    private DColumnReference _userDownloadSubsetJoinLeft;
    private DColumnReference _userDownloadSubsetJoinRight;
    private DTableName _userDownloadSubsetJoinTable;
    private DColumnReference _userDownloadSubsetNonJoinColumn;
    private boolean _userDownloadSubsetJoin;
}
