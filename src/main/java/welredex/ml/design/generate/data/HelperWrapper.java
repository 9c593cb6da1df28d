/*
 * Wraps one Helper instance, chosen by setHelperKind, and exposes its SQL and schema generation
 * helpers as public methods. Nearly every method passes its arguments straight to that helper and
 * returns its result. Three methods work on strings locally and do not touch the helper: dbfToRid,
 * doubleUpSingleQuotes and reQuoteForDblsnAction. equals, hashCode and toString also delegate, so
 * two wrappers compare equal exactly when their helpers do. Changing the kind later swaps the
 * helper for every later call.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.DType;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class HelperWrapper {
    /**
     * The single delegate; every forwarding method depends on it being set, which the constructor
     * guarantees.
     */
    private Helper helper;

    /**
     * Passing null takes the fall-through path in setHelperKind, so a new wrapper starts with
     * whatever Helper.getInstance returns for a null kind.
     */
    public HelperWrapper() {
        setHelperKind(null); //Initializes to default value
    }

    /**
     * The strings "MSDOS" and "SH" select the shared MSDOSHelper or SHHelper singletons and return
     * early. Every other value, including null, is cast to DatabaseKind and handed to
     * Helper.getInstance. Any other non-null object, such as another string, fails that cast with
     * a ClassCastException.
     */
    public void setHelperKind(Object helperKind) {
        if (helperKind != null) {
            if (helperKind.equals("MSDOS")) {
                helper = MSDOSHelper.INSTANCE;
                return;
            } else if (helperKind.equals("SH")) {
                helper = SHHelper.INSTANCE;
                return;
            }
        }

        helper = Helper.getInstance((DatabaseKind) helperKind);
    }

    public String addColumn(DSchema schema, DTable table, String columnName) {
        return helper.addColumn(schema, table, columnName);
    }

    public List asList(Object o) {
        return helper.asList(o);
    }

    public DSchema copyConsolidatedSchema(SyncModelWrapper syncModel) {
        return helper.copyConsolidatedSchema(syncModel);
    }

    public List<DColumn> createNonIdentityColumns(Object cons) throws JDBCUnknownTypeException {
        return helper.createNonIdentityColumns(cons);
    }

    public DColumn createNonIdentityColumn(DColumn col) throws JDBCUnknownTypeException {
        return helper.createNonIdentityColumn(col);
    }

    public DType createNonIdentityType(DType oldType) throws JDBCUnknownTypeException {
        return helper.createNonIdentityType(oldType);
    }

    public List<DColumnReference> getIndexedSubsetColumns(boolean checkDeleteSubset,
        SyncSettingsWrapper ssw) {
        return helper.getIndexedSubsetColumns(checkDeleteSubset, ssw);
    }

    /**
     * Trims the name, then checks for a ".db" ending without regard to case. On a match only the
     * two letters are replaced and the dot is kept, so "  data.DB " becomes "data.rid". Names
     * without that ending come back trimmed but otherwise unchanged.
     */
    public String dbfToRid(String fileName) {
        String l_result = fileName.trim();

        if(l_result.toLowerCase().endsWith(".db")) {
            l_result = l_result.substring(0, l_result.length() - "db".length()) + "rid";
        }

        return l_result;
    }

    /**
     * Null passes through as null. Every single quote is doubled for use inside an SQL string
     * literal, so "it's" becomes "it''s".
     */
    public String doubleUpSingleQuotes(String text) {
        if (text == null) {
            return null;
        }

        return text.replaceAll("'", "''");
    }

    /**
     * A null or non-wrapper argument fails the instanceof test and yields false before the helper
     * is touched.
     */
    public boolean equals(Object o) {
        return (o instanceof HelperWrapper) && helper.equals(((HelperWrapper) o).helper);
    }

    public Map<DColumn, DColumn> getColumnMap(TableMappingWrapper mappings, DSchema consSchema,
        DSchema remoteSchema, String columnType) {
        return helper.getColumnMap(mappings, consSchema, remoteSchema, columnType);
    }

    /**
     * This overload differs from the next one only by the leading qualifier, which is passed to
     * the helper as well.
     */
    public List<Helper.SQLKeywordPair> getColumns(Object qualifier, TableMappingWrapper tmw,
        DSchema consSchema, DSchema remoteSchema, String type, String direction, String boutique) {
        return helper.getColumns(qualifier, tmw, consSchema, remoteSchema, type, direction,
            boutique);
    }

    public List<Helper.SQLKeywordPair> getColumns(TableMappingWrapper tmw, DSchema consSchema,
        DSchema remoteSchema, String type, String direction, String boutique) {
        return helper.getColumns(tmw, consSchema, remoteSchema, type, direction, boutique);
    }

    public List<DColumn> getDColumns(TableMappingWrapper tmw, DTable table, String type,
        String direction, String boutique) {
        return helper.getDColumns(tmw, table, type, direction, boutique);
    }

    public ColumnMapping[] getAllUploadMappings(TableMappingWrapper tmw) {
        return helper.getAllUploadMappings(tmw);
    }

    public DColumn getDColumn(ColumnMapping mapping, DTable table, boolean consolidated) {
        return helper.getDColumn(mapping, table, consolidated);
    }

    public Set<DColumnReference> getPKColumnReferences(DTable consTable) {
        return helper.getPKColumnReferences(consTable);
    }

    public String getRemoteValue(ColumnMapping mapping) {
        return helper.getRemoteValue(mapping);
    }

    public MessageBuilder makeMessageBuilder() {
        return helper.makeMessageBuilder();
    }

    /**
     * Java picks this overload for a single non-array argument; an Object[] argument resolves to
     * the next overload instead.
     */
    public MessageBuilder makeMessageBuilder(String format, Object args) {
        return helper.makeMessageBuilder(format, args);
    }

    public MessageBuilder makeMessageBuilder(String format, Object[] args) {
        return helper.makeMessageBuilder(format, args);
    }

    public String getDeclaration(Object o, boolean withDefault) {
        return helper.getDeclaration(o, withDefault);
    }

    public String getSpatialDeclaration(Object o, boolean withDefault) {
        return helper.getSpatialDeclaration(o, withDefault);
    }

    public String getName(Object o) {
        return helper.getName(o);
    }

    public String quoteIfNeeded(Object o) {
        return helper.quoteIfNeeded(o);
    }

    public String quoteIfSh(Object header) {
        return helper.quoteIfSh(header);
    }

    public String getTableNamePlaceholder() {
        return helper.getTableNamePlaceholder();
    }

    public String getType(Object o) {
        return helper.getType(o);
    }

    /**
     * Kept consistent with equals by hashing the same helper that equals compares.
     */
    public int hashCode() {
        return helper.hashCode();
    }

    public String makeDeclarationList(String separator, Object colList) {
        return helper.makeDeclarationList(separator, colList);
    }

    public String makeTimestampIndexName(SyncSettingsWrapper ssw, String tableName) {
        return helper.makeTimestampIndexName(ssw, tableName);
    }

    public String makeDeleteIndexName(SyncSettingsWrapper ssw, String tableName) {
        return helper.makeDeleteIndexName(ssw, tableName);
    }

    public String makeIndexName(SyncSettingsWrapper ssw, String tableName) {
        return helper.makeIndexName(ssw, tableName);
    }

    public String makeDelShadowTableName(SyncSettingsWrapper ssw, String tableName) {
        return helper.makeDelShadowTableName(ssw, tableName);
    }

    public String makeList(String separator, Object colList) {
        return helper.makeList(separator, colList);
    }

    public Map makeMap() {
        return helper.makeMap();
    }

    public Map makeMap(Object[] elements) {
        return helper.makeMap(elements);
    }

    public String makeQuotedList(String separator, Object colList) {
        return helper.makeQuotedList(separator, colList);
    }

    public String makeShadowJoinClause(DTable consTable, DTableReference tableName,
        boolean hasPrimaryKey) {
        return helper.makeShadowJoinClause(consTable, tableName, hasPrimaryKey);
    }

    public DTableName makeTableReference(String catalog, String ownerName, String tableName) {
        return helper.makeTableReference(catalog, ownerName, tableName);
    }

    /**
     * Takes the event and time as short codes. makeTriggerDefinitionT below takes them as strings,
     * and the other makeTriggerDefinition takes them from a DTrigger.
     */
    public DataCommon.TriggerDefinition makeTriggerDefinition(String name, short event, short time,
        DTable table, int order, String alttext, boolean isExternal) {
        return helper.makeTriggerDefinition(name, event, time, table, order, alttext, isExternal);
    }

    public DataCommon.TriggerDefinition makeTriggerDefinitionT(String name, String event,
        String time, DTable table, int order, String alttext) {
        return helper.makeTriggerDefinitionT(name, event, time, table, order, alttext);
    }

    public String makeTriggerName(String replaceString, String tableName) {
        return helper.makeTriggerName(replaceString, tableName);
    }

    public List<List<String>> makeUniqueConstraints(DTable theTable, DSchema consSchema) {
        return helper.makeUniqueConstraints(theTable, consSchema);
    }

    public String makeUpdateSetClause(List<String> updateColsList, List<Object> setClause,
        String oldOrNew) {
        return helper.makeUpdateSetClause(updateColsList, setClause, oldOrNew);
    }

    public void mergeTriggers(DTable consTable, TableMappingWrapper tableMapping) {
        helper.mergeTriggers(consTable, tableMapping);
    }

    public boolean needIfUpdate(DataCommon.TriggerDefinition aDef,
        DataCommon.TriggerDefinition accum) {
        return helper.needIfUpdate(aDef, accum);
    }

    public List<DColumnName> removeColumnFromList(DColumnName[] colArray, DColumnName remName,
        boolean noCaseMatch) {
        return helper.removeColumnFromList(colArray, remName, noCaseMatch);
    }

    public String repeat(String elem, int count) {
        return helper.repeat(elem, count);
    }

    public int size(Object listref) {
        return helper.size(listref);
    }

    /**
     * The text comes entirely from the current helper, so it changes when setHelperKind picks a
     * different one.
     */
    public String toString() {
        return helper.toString();
    }

    public Helper.SQLKeyword makeSQLKeyword(String columnName) {
        return helper.makeSQLKeyword(columnName);
    }

    public Helper.SQLKeywordPair makeSQLKeywordPair(String prefix, String name) {
        return helper.makeSQLKeywordPair(prefix, name);
    }

    public DataCommon.TriggerDefinition makeTriggerDefinition(DTrigger dtrig, DTable table,
        short event) {
        return helper.makeTriggerDefinition(dtrig, table, event);
    }

    /**
     * Expects the trimmed text to be wrapped in a pair of delimiters. After trimming, text shorter
     * than two characters makes the final substring call throw StringIndexOutOfBoundsException.
     */
    public String reQuoteForDblsnAction(String text) {
        String l_result = text.trim();
        
        // Only text wrapped in double quotes has its single quotes expanded, each to four.
        if (l_result.startsWith("\"") && l_result.endsWith("\"")) {
            l_result = l_result.replaceAll("'", "''''");
        }
        
        // The first and last characters are always dropped and two single quotes are added on each
        // side. For example, "a'b" in double quotes becomes ''a''''b''.
        return "''" + l_result.substring(1, l_result.length() - 1) + "''"; 
    }
    
    public String getSpatialValue(ColumnMapping cm){
        return helper.getSpatialValue(cm);
    }
    
    public boolean findSpatialType(DTable localTable, ColumnMapping theseMappings) {
        return helper.findSpatialType(localTable, theseMappings);
    }
    
    public String makeMLSpatialColumn(ColumnMapping mapping, boolean data){
        return helper.makeMLSpatialColumn(mapping, data);
    }
    
    public String makeMLSpatialVariable(ColumnMapping mapping, boolean data){
        return helper.makeMLSpatialVariable(mapping, data);
    }
    
    public boolean useAliases(ColumnMapping[] cm, DSchema cs){
        return helper.useAliases(cm, cs);
    }    
    
    public String getAlias(){
        return helper.getAlias();
    }  
    
    public Helper.SQLKeywordPair makeFetchValue(DTable consTable, DTable remoteTable, ColumnMapping pMapping, boolean useAlias){
        return helper.makeFetchValue(consTable, remoteTable, pMapping, useAlias);
    }
    
    public String removeDownloadSpatialPhrase(Object colName) {
        return helper.removeDownloadSpatialPhrase(colName);
    }    
    public List<Helper.SQLKeyword> getNullForPKs(TableMappingWrapper mappings, DSchema consSchema) {
        return helper.getNullForPKs(mappings, consSchema);
    }

}
