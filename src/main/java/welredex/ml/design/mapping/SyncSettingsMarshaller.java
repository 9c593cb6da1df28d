/*
 * Converts SyncSettings to and from one sync-settings XML element through a single shared
 * instance. fromXML builds a SyncSettings for the stored database kind, replaces each setting from
 * its attribute using the current default as fallback, then adds one column per child element to
 * the shadow table extra column set. toXML writes the same attributes in the same order, then the
 * children. Enums travel as constant names, columns through the column and name helpers, tables
 * through the table helper. An attribute name changed on only one side makes reading fall back to
 * the default.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes SyncSettings as one sync-settings element: each setting is an attribute named
 * after it, and each shadow table extra column a shadow-table-extra-column child. A missing
 * attribute keeps the default of the database kind.
 */
public class SyncSettingsMarshaller extends XMLMarshallerImpl {

    /**
     * Names shared by both directions; SYNC_SETTINGS alone is public, the rest stay
     * package-private.
     */
    public static final String SYNC_SETTINGS = "sync-settings";
    static final String DATABASE_KIND = "database-kind";
    static final String SHADOW_TABLE_EXTRA_COLUMN = "shadow-table-extra-column";
    static final String NAME = "name";

    /**
     * Every SyncSettings shares this one instance, as SyncSettings.getXMLMarshaller returns it.
     */
    public static XMLMarshaller getInstance() {
        return _instance;
    }

    /**
     * Follows document order: attributes of the start tag, then its children, then the end tag,
     * leaving the reader after the sync-settings end tag.
     */
    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
        reader.skipToStartTag(SYNC_SETTINGS);
        // The kind is read before anything else because the constructor picks defaults from it;
        // every later getAttr falls back on those defaults through the matching getter.
        SyncSettings s = new SyncSettings(DatabaseKind.kindOf(reader.getAttr(DATABASE_KIND, null)));
        // Enum attributes hold constant names, so the default goes in as name() and the text comes
        // back through valueOf. An absent conflict-detection gives "NONE" and so NONE, while a
        // name that matches no constant makes valueOf throw IllegalArgumentException.
        s.setConflictDetection(ConflictDetection.valueOf(reader.getAttr("conflict-detection", s.getConflictDetection().name())));
        s.setConflictResolution(ConflictResolution.valueOf(reader.getAttr("conflict-resolution", s.getConflictResolution().name())));
        // String settings pass the current value as the fallback, which for the custom subset
        // strings is null, so an absent attribute leaves them null.
        s.setCustomDownloadDeleteSubsetTableList(reader.getAttr("custom-download-delete-subset-table-list", s.getCustomDownloadDeleteSubsetTableList()));
        s.setCustomDownloadDeleteSubsetWhereClauses(reader.getAttr("custom-download-delete-subset-where-clauses", s.getCustomDownloadDeleteSubsetWhereClauses()));
        s.setCustomDownloadSubsetTableList(reader.getAttr("custom-download-subset-table-list", s.getCustomDownloadSubsetTableList()));
        s.setCustomDownloadSubsetWhereClauses(reader.getAttr("custom-download-subset-where-clauses", s.getCustomDownloadSubsetWhereClauses()));
        // Column attributes are read with a null fallback and handed to column(), which keeps the
        // constructor's column when the attribute is absent. A missing delete-timestamp-column
        // keeps last_modified, while delete-timestamp-column="changed_at" gives a new reference to
        // changed_at.
        s.setDeleteTimestampColumn(column(reader.getAttr("delete-timestamp-column", null), s.getDeleteTimestampColumn()));
        s.setDeleteTrackingColumn(column(reader.getAttr("delete-tracking-column", null), s.getDeleteTrackingColumn()));
        s.setDeleteTrackingMode(DeleteTrackingMode.valueOf(reader.getAttr("delete-tracking-mode", s.getDeleteTrackingMode().name())));
        s.setDeleteTrackingTablePattern(reader.getAttr("delete-tracking-table-pattern", s.getDeleteTrackingTablePattern()));
        s.setDeleteTrackingInsertTriggerPattern(reader.getAttr("delete-tracking-insert-trigger-pattern", s.getDeleteTrackingInsertTriggerPattern()));
        s.setDeleteTrackingDeleteTriggerPattern(reader.getAttr("delete-tracking-delete-trigger-pattern", s.getDeleteTrackingDeleteTriggerPattern()));
        s.setDeletedValue(reader.getAttr("deleted-value", s.getDeletedValue()));
        // Booleans use getAttrBoolean with the current value as fallback, so a missing
        // download-deletes stays true.
        s.setDownloadDeletes(reader.getAttrBoolean("download-deletes", s.getDownloadDeletes()));
        s.setDownloadDeleteSubset(DownloadDeleteSubset.valueOf(reader.getAttr("download-delete-subset", s.getDownloadDeleteSubset().name())));
        s.setDownloadSubset(DownloadSubset.valueOf(reader.getAttr("download-subset", s.getDownloadSubset().name())));
        s.setDownloadIndexPattern(reader.getAttr("download-index-pattern", s.getDownloadIndexPattern()));
        s.setDownloadDeleteIndexPattern(reader.getAttr("download-delete-index-pattern", s.getDownloadDeleteIndexPattern()));
        s.setDownloadTimestampColumn(column(reader.getAttr("download-timestamp-column", null), s.getDownloadTimestampColumn()));
        s.setDownloadTimestampShadowTableIndexPattern(reader.getAttr("download-timestamp-shadow-table-index-pattern", s.getDownloadTimestampShadowTableIndexPattern()));
        s.setDownloadTimestampShadowTablePattern(reader.getAttr("download-timestamp-shadow-table-pattern", s.getDownloadTimestampShadowTablePattern()));
        s.setDownloadTimestampTriggerPatternDel(reader.getAttr("download-timestamp-trigger-pattern-del", s.getDownloadTimestampTriggerPatternDel()));
        s.setDownloadTimestampTriggerPatternIns(reader.getAttr("download-timestamp-trigger-pattern-ins", s.getDownloadTimestampTriggerPatternIns()));
        s.setDownloadTimestampTriggerPatternUpd(reader.getAttr("download-timestamp-trigger-pattern-upd", s.getDownloadTimestampTriggerPatternUpd()));
        s.setDownloadTimestampUseColumnDefault(reader.getAttrBoolean("download-timestamp-use-column-default", s.getDownloadTimestampUseColumnDefault()));
        s.setDownloadType(DownloadType.valueOf(reader.getAttr("download-type", s.getDownloadType().name())));
        s.setNonDeletedValue(reader.getAttr("non-deleted-value", s.getNonDeletedValue()));
        // The cast holds: column() returns either the default, taken from this
        // DColumnReference-typed field, or a new DColumnReference.
        s.setTimestampConflictColumn((DColumnReference)column(reader.getAttr("timestamp-conflict-column", null), s.getTimestampConflictColumn()));
        s.setDownloadTimestampFromShadowTable(reader.getAttrBoolean("download-timestamp-from-shadow-table", s.isDownloadTimestampFromShadowTable()));
        s.setConflictResolutionNewTablePattern(reader.getAttr("conflict-resolution-new-table-pattern", s.getConflictResolutionNewTablePattern()));
        s.setConflictResolutionOldTablePattern(reader.getAttr("conflict-resolution-old-table-pattern", s.getConflictResolutionOldTablePattern()));
        // The attribute name conflict-i-d-column must match the one toXML writes, or the stored
        // column is ignored on reading and conflict_id is used.
        s.setConflictIDColumn(column(reader.getAttr("conflict-i-d-column", null), s.getConflictIDColumn()));
        s.setResolveConflictProcedurePattern(reader.getAttr("resolve-conflict-procedure-pattern", s.getResolveConflictProcedurePattern()));
        s.setMergeExistingTriggers(reader.getAttrBoolean("merge-existing-triggers", s.getMergeExistingTriggers()));
        s.setMergeGeneratedTriggers(reader.getAttrBoolean("merge-generated-triggers", s.getMergeGeneratedTriggers()));
        s.setRemoteDownloadSubsetJoinColumn((DColumnReference)column(reader.getAttr("remote-download-subset-join-column", null), s.getRemoteDownloadSubsetJoinColumn()));
        s.setRemoteDownloadSubsetJoinLeft((DColumnReference)column(reader.getAttr("remote-download-subset-join-left", null), s.getRemoteDownloadSubsetJoinLeft()));
        s.setRemoteDownloadSubsetJoinRight((DColumnReference)column(reader.getAttr("remote-download-subset-join-right", null), s.getRemoteDownloadSubsetJoinRight()));
        // Tables go through table(), which keeps the current value, null by default, when the
        // attribute is missing.
        s.setRemoteDownloadSubsetJoinTable(table(reader.getAttr("remote-download-subset-join-table", null), s.getRemoteDownloadSubsetJoinTable()));
        s.setRemoteDownloadSubsetNonJoinColumn((DColumnReference)column(reader.getAttr("remote-download-subset-non-join-column", null), s.getRemoteDownloadSubsetNonJoinColumn()));
        s.setRemoteDownloadSubsetJoin(reader.getAttrBoolean("remote-download-subset-join", s.isRemoteDownloadSubsetJoin()));
        s.setUserDownloadSubsetJoinColumn((DColumnReference)column(reader.getAttr("user-download-subset-join-column", null), s.getUserDownloadSubsetJoinColumn()));
        s.setUserDownloadSubsetJoinLeft((DColumnReference)column(reader.getAttr("user-download-subset-join-left", null), s.getUserDownloadSubsetJoinLeft()));
        s.setUserDownloadSubsetJoinRight((DColumnReference)column(reader.getAttr("user-download-subset-join-right", null), s.getUserDownloadSubsetJoinRight()));
        s.setUserDownloadSubsetJoinTable(table(reader.getAttr("user-download-subset-join-table", null), s.getUserDownloadSubsetJoinTable()));
        s.setUserDownloadSubsetNonJoinColumn((DColumnReference)column(reader.getAttr("user-download-subset-non-join-column", null), s.getUserDownloadSubsetNonJoinColumn()));
        s.setUserDownloadSubsetJoin(reader.getAttrBoolean("user-download-subset-join", s.isUserDownloadSubsetJoin()));
        // Moves past the start tag so the loop can test whether a child element follows.
        reader.nextTag();
        // Each pass takes one child's name attribute as an extra column, then skips past that
        // child's end tag and the whitespace after it, so the next test sees either another child
        // or the closing tag. A column equal to one already in the set is not added twice.
        while (reader.isStartElement()) {
            s.getShadowTableExtraColumns().add(new DColumnReference(reader.getAttr(NAME, null)));
            reader.skipOverEndTag(SHADOW_TABLE_EXTRA_COLUMN);
            reader.skipWhiteSpace();
        }
        // Consumes the sync-settings end tag, so a caller reading a larger document continues
        // after this element.
        reader.skipOverEndTag(SYNC_SETTINGS);
        return s;
    }

    /**
     * Writes the start tag, every attribute, the extra column children and the end tag, in the
     * order fromXML expects.
     */
    public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException {
        // Only SyncSettings can be passed; any other XMLObject fails this cast with
        // ClassCastException.
        SyncSettings s = (SyncSettings)object;
        writer.writeStartElement(SYNC_SETTINGS);
        // The kind is handed over as the DatabaseKind itself; on reading, the attribute text goes
        // to DatabaseKind.kindOf.
        writer.writeAttr(DATABASE_KIND, s.getDatabaseKind());
        // Enum settings are written by name() so that valueOf in fromXML can read them back; each
        // must be non-null here.
        writer.writeAttr("conflict-detection", s.getConflictDetection().name());
        writer.writeAttr("conflict-resolution", s.getConflictResolution().name());
        // Strings are passed as stored, null values included.
        writer.writeAttr("custom-download-delete-subset-table-list", s.getCustomDownloadDeleteSubsetTableList());
        writer.writeAttr("custom-download-delete-subset-where-clauses", s.getCustomDownloadDeleteSubsetWhereClauses());
        writer.writeAttr("custom-download-subset-table-list", s.getCustomDownloadSubsetTableList());
        writer.writeAttr("custom-download-subset-where-clauses", s.getCustomDownloadSubsetWhereClauses());
        // Columns go through name(), so a null column becomes a null string rather than a
        // NullPointerException.
        writer.writeAttr("delete-timestamp-column", name(s.getDeleteTimestampColumn()));
        writer.writeAttr("delete-tracking-column", name(s.getDeleteTrackingColumn()));
        writer.writeAttr("delete-tracking-mode", s.getDeleteTrackingMode().name());
        writer.writeAttr("delete-tracking-table-pattern", s.getDeleteTrackingTablePattern());
        writer.writeAttr("delete-tracking-insert-trigger-pattern", s.getDeleteTrackingInsertTriggerPattern());
        writer.writeAttr("delete-tracking-delete-trigger-pattern", s.getDeleteTrackingDeleteTriggerPattern());
        writer.writeAttr("deleted-value", s.getDeletedValue());
        // Booleans are passed as boolean values, matching the getAttrBoolean calls in fromXML.
        writer.writeAttr("download-deletes", s.getDownloadDeletes());
        writer.writeAttr("download-delete-subset", s.getDownloadDeleteSubset().name());
        writer.writeAttr("download-subset", s.getDownloadSubset().name());
        writer.writeAttr("download-index-pattern", s.getDownloadIndexPattern());
        writer.writeAttr("download-delete-index-pattern", s.getDownloadDeleteIndexPattern());
        writer.writeAttr("download-timestamp-column", name(s.getDownloadTimestampColumn()));
        writer.writeAttr("download-timestamp-shadow-table-index-pattern", s.getDownloadTimestampShadowTableIndexPattern());
        writer.writeAttr("download-timestamp-shadow-table-pattern", s.getDownloadTimestampShadowTablePattern());
        writer.writeAttr("download-timestamp-trigger-pattern-del", s.getDownloadTimestampTriggerPatternDel());
        writer.writeAttr("download-timestamp-trigger-pattern-ins", s.getDownloadTimestampTriggerPatternIns());
        writer.writeAttr("download-timestamp-trigger-pattern-upd", s.getDownloadTimestampTriggerPatternUpd());
        writer.writeAttr("download-timestamp-use-column-default", s.getDownloadTimestampUseColumnDefault());
        writer.writeAttr("download-type", s.getDownloadType().name());
        writer.writeAttr("non-deleted-value", s.getNonDeletedValue());
        writer.writeAttr("timestamp-conflict-column", name(s.getTimestampConflictColumn()));
        writer.writeAttr("download-timestamp-from-shadow-table", s.isDownloadTimestampFromShadowTable());
        writer.writeAttr("conflict-resolution-new-table-pattern", s.getConflictResolutionNewTablePattern());
        writer.writeAttr("conflict-resolution-old-table-pattern", s.getConflictResolutionOldTablePattern());
        writer.writeAttr("conflict-i-d-column", name(s.getConflictIDColumn()));
        writer.writeAttr("resolve-conflict-procedure-pattern", s.getResolveConflictProcedurePattern());
        writer.writeAttr("merge-existing-triggers", s.getMergeExistingTriggers());
        writer.writeAttr("merge-generated-triggers", s.getMergeGeneratedTriggers());
        writer.writeAttr("remote-download-subset-join-column", name(s.getRemoteDownloadSubsetJoinColumn()));
        writer.writeAttr("remote-download-subset-join-left", name(s.getRemoteDownloadSubsetJoinLeft()));
        writer.writeAttr("remote-download-subset-join-right", name(s.getRemoteDownloadSubsetJoinRight()));
        // Tables are passed as DTableName objects, not names, unlike the columns around them.
        writer.writeAttr("remote-download-subset-join-table", s.getRemoteDownloadSubsetJoinTable());
        writer.writeAttr("remote-download-subset-non-join-column", name(s.getRemoteDownloadSubsetNonJoinColumn()));
        writer.writeAttr("remote-download-subset-join", s.isRemoteDownloadSubsetJoin());
        writer.writeAttr("user-download-subset-join-column", name(s.getUserDownloadSubsetJoinColumn()));
        writer.writeAttr("user-download-subset-join-left", name(s.getUserDownloadSubsetJoinLeft()));
        writer.writeAttr("user-download-subset-join-right", name(s.getUserDownloadSubsetJoinRight()));
        writer.writeAttr("user-download-subset-join-table", s.getUserDownloadSubsetJoinTable());
        writer.writeAttr("user-download-subset-non-join-column", name(s.getUserDownloadSubsetNonJoinColumn()));
        writer.writeAttr("user-download-subset-join", s.isUserDownloadSubsetJoin());
        // Children come after every attribute, since an XML stream writer takes attributes only
        // before a start tag's content. They appear in the TreeSet's sorted order, and fromXML
        // accepts them in any order.
        for (DColumnReference c : s.getShadowTableExtraColumns()) {
            writer.writeStartElement(SHADOW_TABLE_EXTRA_COLUMN);
            writer.writeAttr(NAME, c.getName());
            writer.writeEndElement();
        }
        // Closes sync-settings after the last child, or right after the attributes when the set is
        // empty.
        writer.writeEndElement();
    }

    /**
     * Returns dflt for a null name, otherwise a new DColumnReference, so a column read from an
     * attribute is always a DColumnReference.
     */
    private static DColumnName column(String name, DColumnName dflt) {
        return name == null ? dflt : new DColumnReference(name);
    }

    /**
     * Works like column() for tables, building the table through DTableReference.fromName.
     */
    private static DTableName table(String name, DTableName dflt) {
        return name == null ? dflt : DTableReference.fromName(name);
    }

    /**
     * Maps a null column to null and any other to its getName().
     */
    private static String name(DColumnName c) {
        return c == null ? null : c.getName();
    }

    /**
     * Created eagerly when the class loads; getInstance returns this same object every time.
     */
    private static final XMLMarshaller _instance = new SyncSettingsMarshaller();
}
