/*
 * Presents a SyncSettings object to code generation through a read-only view whose getters mostly
 * pass straight through to the wrapped settings. Getters for object-name patterns (tracking
 * tables, triggers, indexes, shadow tables, conflict tables and the resolve procedure) upper-case
 * the pattern when the database kind given at wrap time is DB2 or ORA, and return it unchanged for
 * any other kind. The two custom table-list getters turn a null list into an empty string. The
 * wrapper keeps no state beyond the settings and the database kind, both fixed at construction.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.ConflictDetection;
import welredex.ml.design.mapping.ConflictResolution;
import welredex.ml.design.mapping.DeleteTrackingMode;
import welredex.ml.design.mapping.DownloadDeleteSubset;
import welredex.ml.design.mapping.DownloadSubset;
import welredex.ml.design.mapping.DownloadType;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableName;

import java.util.TreeSet;

/**
 * Wraps SyncSettings, upper-casing the name patterns for DB2 and Oracle.
 */
public class SyncSettingsWrapper {
	
	/**
	 * Sole way to build a wrapper, since the constructor is private; each call returns a new
	 * instance, so two wraps of the same settings are distinct objects reading the same underlying
	 * SyncSettings.
	 */
	public static synchronized SyncSettingsWrapper wrap(SyncSettings ss, DatabaseKind db) {
		return new SyncSettingsWrapper(ss, db);
	}
	
	/**
	 * Stores both references unchecked; a null ss makes any getter throw NullPointerException when
	 * called, while a null db just selects the unchanged branch of every pattern getter.
	 */
	private SyncSettingsWrapper(SyncSettings ss, DatabaseKind db) {
		_ss = ss;
		_db = db;
	}
	
	public ConflictDetection getConflictDetection() {
		return _ss.getConflictDetection();
	}
	
	public ConflictResolution getConflictResolution() {
		return _ss.getConflictResolution();
	}
	
	/**
	 * Unlike the where-clause getters, this one never returns null: an unset table list comes back
	 * as "", which callers can treat as an empty list.
	 */
	public String getCustomDownloadDeleteSubsetTableList() {
		String list = _ss.getCustomDownloadDeleteSubsetTableList();
		if (list == null)
			list = "";
		return list;
	}
	
	public String getCustomDownloadDeleteSubsetWhereClauses() {
		return _ss.getCustomDownloadDeleteSubsetWhereClauses();
	}
	
	/**
	 * Same null-to-empty rule as the delete-subset table list: null from the settings becomes "",
	 * any other value is returned as is.
	 */
	public String getCustomDownloadSubsetTableList() {
		String list = _ss.getCustomDownloadSubsetTableList();
		if (list == null)
			list = "";
		return list;
	}
	
	public String getCustomDownloadSubsetWhereClauses() {
		return _ss.getCustomDownloadSubsetWhereClauses();
	}
	
	public DColumnName getDeleteTimestampColumn() {
		return _ss.getDeleteTimestampColumn();
	}
	
	public DColumnName getDeleteTrackingColumn() {
		return _ss.getDeleteTrackingColumn();
	}
	
	public DeleteTrackingMode getDeleteTrackingMode() {
		return _ss.getDeleteTrackingMode();
	}
	
	/**
	 * For DB2 and ORA the stored pattern is upper-cased, e.g. "del_track" becomes "DEL_TRACK"; for
	 * every other kind it is returned as stored. In the upper-casing branch the pattern must be
	 * non-null, since toUpperCase is called on it directly.
	 */
	public String getDeleteTrackingTablePattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDeleteTrackingTablePattern().toUpperCase();
		else
			return _ss.getDeleteTrackingTablePattern();
	}
	
	public String getDeleteTrackingInsertTriggerPattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDeleteTrackingInsertTriggerPattern().toUpperCase();
		else
			return _ss.getDeleteTrackingInsertTriggerPattern();
	}
	
	public String getDeleteTrackingDeleteTriggerPattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDeleteTrackingDeleteTriggerPattern().toUpperCase();
		else
			return _ss.getDeleteTrackingDeleteTriggerPattern();
	}
	
	public String getDeletedValue() {
		return _ss.getDeletedValue();
	}
	
	public boolean getDownloadDeletes() {
		return _ss.getDownloadDeletes();
	}
	
	public DownloadDeleteSubset getDownloadDeleteSubset() {
		return _ss.getDownloadDeleteSubset();
	}
	
	public DownloadSubset getDownloadSubset() {
		return _ss.getDownloadSubset();
	}
	
	/**
	 * Index patterns follow the same rule, so for a given database kind a name built from this
	 * pattern gets the same case treatment as one built from the tracking or shadow table
	 * patterns.
	 */
	public String getDownloadIndexPattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDownloadIndexPattern().toUpperCase();
		else
			return _ss.getDownloadIndexPattern();
	}
	
	public String getDownloadDeleteIndexPattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDownloadDeleteIndexPattern().toUpperCase();
		else
			return _ss.getDownloadDeleteIndexPattern();
	}
	
	public DColumnName getDownloadTimestampColumn() {
		return _ss.getDownloadTimestampColumn();
	}
	
	public String getDownloadTimestampShadowTableIndexPattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDownloadTimestampShadowTableIndexPattern().toUpperCase();
		else
			return _ss.getDownloadTimestampShadowTableIndexPattern();
	}
	
	public String getDownloadTimestampShadowTablePattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDownloadTimestampShadowTablePattern().toUpperCase();
		else
			return _ss.getDownloadTimestampShadowTablePattern();
	}
	
	public String getDownloadTimestampTriggerPatternDel() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDownloadTimestampTriggerPatternDel().toUpperCase();
		else
			return _ss.getDownloadTimestampTriggerPatternDel();
	}
	
	public String getDownloadTimestampTriggerPatternIns() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDownloadTimestampTriggerPatternIns().toUpperCase();
		else
			return _ss.getDownloadTimestampTriggerPatternIns();
	}
	
	public String getDownloadTimestampTriggerPatternUpd() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA) 
			return _ss.getDownloadTimestampTriggerPatternUpd().toUpperCase();
		else
			return _ss.getDownloadTimestampTriggerPatternUpd();
	}
	
	public boolean getDownloadTimestampUseColumnDefault() {
		return _ss.getDownloadTimestampUseColumnDefault();
	}
	
	public DownloadType getDownloadType() {
		return _ss.getDownloadType();
	}
	
	public String getNonDeletedValue() {
		return _ss.getNonDeletedValue();
	}
	
	public DColumnReference getTimestampConflictColumn() {
		return _ss.getTimestampConflictColumn();
	}
	
	public boolean isDownloadTimestampFromShadowTable() {
		return _ss.isDownloadTimestampFromShadowTable();
	}
	
	/**
	 * The conflict-resolution table patterns and the resolve procedure pattern below also go
	 * through the DB2/ORA upper-casing, whereas column getters such as getConflictIDColumn return
	 * DColumnName objects with no case change.
	 */
	public String getConflictResolutionNewTablePattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
			return _ss.getConflictResolutionNewTablePattern().toUpperCase();
		else
			return _ss.getConflictResolutionNewTablePattern();
	}
	
	public String getConflictResolutionOldTablePattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
			return _ss.getConflictResolutionOldTablePattern().toUpperCase();
		else
			return _ss.getConflictResolutionOldTablePattern();
	}
	
	public DColumnName getConflictIDColumn() {
		return _ss.getConflictIDColumn();
	}
	
	public String getResolveConflictProcedurePattern() {
		if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
			return _ss.getResolveConflictProcedurePattern().toUpperCase();
		else
			return _ss.getResolveConflictProcedurePattern();
	}
	
	public boolean getMergeExistingTriggers() {
		return _ss.getMergeExistingTriggers();
	}
	
	public boolean getMergeGeneratedTriggers() {
		return _ss.getMergeGeneratedTriggers();
	}
	
	public DColumnReference getRemoteDownloadSubsetJoinColumn() {
		return _ss.getRemoteDownloadSubsetJoinColumn();
	}
	
	public DColumnReference getRemoteDownloadSubsetJoinLeft() {
		return _ss.getRemoteDownloadSubsetJoinLeft();
	}
	
	public DColumnReference getRemoteDownloadSubsetJoinRight() {
		return _ss.getRemoteDownloadSubsetJoinRight();
	}
	
	public DTableName getRemoteDownloadSubsetJoinTable() {
		return _ss.getRemoteDownloadSubsetJoinTable();
	}
	
	public DColumnReference getRemoteDownloadSubsetNonJoinColumn() {
		return _ss.getRemoteDownloadSubsetNonJoinColumn();
	}
	
	/**
	 * The extra-column set is returned exactly as the settings return it; neither case conversion
	 * nor empty-set substitution is applied here, unlike the string getters above.
	 */
	public TreeSet<DColumnReference> getShadowTableExtraColumns() {
		return _ss.getShadowTableExtraColumns();
	}
	
	public DColumnReference getUserDownloadSubsetJoinColumn() {
		return _ss.getUserDownloadSubsetJoinColumn();
	}
	
	public DColumnReference getUserDownloadSubsetJoinLeft() {
		return _ss.getUserDownloadSubsetJoinLeft();
	}
	
	public DColumnReference getUserDownloadSubsetJoinRight() {
		return _ss.getUserDownloadSubsetJoinRight();
	}
	
	public DTableName getUserDownloadSubsetJoinTable() {
		return _ss.getUserDownloadSubsetJoinTable();
	}
	
	public DColumnReference getUserDownloadSubsetNonJoinColumn() {
		return _ss.getUserDownloadSubsetNonJoinColumn();
	}
	
	public boolean isRemoteDownloadSubsetJoin() {
		return _ss.isRemoteDownloadSubsetJoin();
	}
	
	public boolean isUserDownloadSubsetJoin() {
		return _ss.isUserDownloadSubsetJoin();
	}
	
    /**
     * Wrapped settings; every getter reads from this object at call time, so values changed on it
     * after wrapping are what the getters return.
     */
    private final SyncSettings _ss;
    /**
     * Database kind chosen at wrap time; compared by identity against DB2 and ORA in each pattern
     * getter.
     */
    private final DatabaseKind _db;

}
