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

/**
 * Exposes a Helper to callers through one object whose dialect can be swapped at run time; almost
 * every method forwards to the current helper, so behaviour follows whichever kind was last set.
 */
public class HelperWrapper {
    private Helper helper;

    public HelperWrapper() {
        setHelperKind(null); //Initializes to default value
    }

    /**
     * Accepts either the strings "MSDOS" or "SH", which select the shared shell-quoting
     * singletons, or a DatabaseKind (or null), which goes to Helper.getInstance; any other type
     * fails the cast with a ClassCastException.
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

        // Reached for null too, so the constructor's default helper is whatever Helper.getInstance
        // returns for a null kind.
        helper = Helper.getInstance((DatabaseKind) helperKind);
    }

    public String addColumn(DSchema p0, DTable p1, String p2) {
        return helper.addColumn(p0, p1, p2);
    }

    public List asList(Object p0) {
        return helper.asList(p0);
    }

    public DSchema copyConsolidatedSchema(SyncModelWrapper p0) {
        return helper.copyConsolidatedSchema(p0);
    }

    public List<DColumn> createNonIdentityColumns(Object p0) throws JDBCUnknownTypeException {
        return helper.createNonIdentityColumns(p0);
    }

    public DColumn createNonIdentityColumn(DColumn p0) throws JDBCUnknownTypeException {
        return helper.createNonIdentityColumn(p0);
    }

    public DType createNonIdentityType(DType p0) throws JDBCUnknownTypeException {
        return helper.createNonIdentityType(p0);
    }

    public List<DColumnReference> getIndexedSubsetColumns(boolean p0, SyncSettingsWrapper p1) {
        return helper.getIndexedSubsetColumns(p0, p1);
    }

    /**
     * Trims, then swaps a trailing ".db" (any letter case) for ".rid" while keeping the dot and
     * the stem's case, e.g. " Sales.DB " gives "Sales.rid"; other names come back only trimmed. A
     * null argument throws.
     */
    public String dbfToRid(String p0) {
        String l_result = p0.trim();

        if(l_result.toLowerCase().endsWith(".db")) {
            // Drops just the two extension letters, not the dot.
            l_result = l_result.substring(0, l_result.length() - "db".length()) + "rid";
        }

        return l_result;
    }

    /**
     * Null passes through as null; each apostrophe becomes two, e.g. O'Hara gives O''Hara.
     */
    public String doubleUpSingleQuotes(String p0) {
        if (p0 == null) {
            return null;
        }

        return p0.replaceAll("'", "''");
    }

    /**
     * Equality and hash code come from the wrapped helper, so two wrappers over the same singleton
     * helper compare equal.
     */
    public boolean equals(Object p0) {
        return (p0 instanceof HelperWrapper) && helper.equals(((HelperWrapper) p0).helper);
    }

    public Map<DColumn, DColumn> getColumnMap(TableMappingWrapper p0, DSchema p1, DSchema p2,
        String p3) {
        return helper.getColumnMap(p0, p1, p2, p3);
    }

    public List<Helper.SQLKeywordPair> getColumns(Object p0, TableMappingWrapper p1, DSchema p2,
        DSchema p3, String p4, String p5, String p6) {
        return helper.getColumns(p0, p1, p2, p3, p4, p5, p6);
    }

    public List<Helper.SQLKeywordPair> getColumns(TableMappingWrapper p0, DSchema p1, DSchema p2,
        String p3, String p4, String p5) {
        return helper.getColumns(p0, p1, p2, p3, p4, p5);
    }

    public List<DColumn> getDColumns(TableMappingWrapper p0, DTable p1, String p2, String p3,
        String p4) {
        return helper.getDColumns(p0, p1, p2, p3, p4);
    }

    public ColumnMapping[] getAllUploadMappings(TableMappingWrapper p0) {
        return helper.getAllUploadMappings(p0);
    }

    public DColumn getDColumn(ColumnMapping p0, DTable p1, boolean p2) {
        return helper.getDColumn(p0, p1, p2);
    }

    public Set<DColumnReference> getPKColumnReferences(DTable p0) {
        return helper.getPKColumnReferences(p0);
    }

    public String getRemoteValue(ColumnMapping p0) {
        return helper.getRemoteValue(p0);
    }

    public MessageBuilder makeMessageBuilder() {
        return helper.makeMessageBuilder();
    }

    public MessageBuilder makeMessageBuilder(String p0, Object p1) {
        return helper.makeMessageBuilder(p0, p1);
    }

    public MessageBuilder makeMessageBuilder(String p0, Object[] p1) {
        return helper.makeMessageBuilder(p0, p1);
    }

    public String getDeclaration(Object p0, boolean p1) {
        return helper.getDeclaration(p0, p1);
    }

    public String getSpatialDeclaration(Object p0, boolean p1) {
        return helper.getSpatialDeclaration(p0, p1);
    }

    public String getName(Object p0) {
        return helper.getName(p0);
    }

    public String quoteIfNeeded(Object p0) {
        return helper.quoteIfNeeded(p0);
    }

    public String quoteIfSh(Object p0) {
        return helper.quoteIfSh(p0);
    }

    public String getTableNamePlaceholder() {
        return helper.getTableNamePlaceholder();
    }

    public String getType(Object p0) {
        return helper.getType(p0);
    }

    public int hashCode() {
        return helper.hashCode();
    }

    public String makeDeclarationList(String p0, Object p1) {
        return helper.makeDeclarationList(p0, p1);
    }

    public String makeTimestampIndexName(SyncSettingsWrapper p0, String p1) {
        return helper.makeTimestampIndexName(p0, p1);
    }

    public String makeDeleteIndexName(SyncSettingsWrapper p0, String p1) {
        return helper.makeDeleteIndexName(p0, p1);
    }

    public String makeIndexName(SyncSettingsWrapper p0, String p1) {
        return helper.makeIndexName(p0, p1);
    }

    public String makeDelShadowTableName(SyncSettingsWrapper p0, String p1) {
        return helper.makeDelShadowTableName(p0, p1);
    }

    public String makeList(String p0, Object p1) {
        return helper.makeList(p0, p1);
    }

    public Map makeMap() {
        return helper.makeMap();
    }

    public Map makeMap(Object[] p0) {
        return helper.makeMap(p0);
    }

    public String makeQuotedList(String p0, Object p1) {
        return helper.makeQuotedList(p0, p1);
    }

    public String makeShadowJoinClause(DTable p0, DTableReference p1, boolean p2) {
        return helper.makeShadowJoinClause(p0, p1, p2);
    }

    public DTableName makeTableReference(String p0, String p1, String p2) {
        return helper.makeTableReference(p0, p1, p2);
    }

    public DataCommon.TriggerDefinition makeTriggerDefinition(String p0, short p1, short p2,
        DTable p3, int p4, String p5, boolean p6) {
        return helper.makeTriggerDefinition(p0, p1, p2, p3, p4, p5, p6);
    }

    public DataCommon.TriggerDefinition makeTriggerDefinitionT(String p0, String p1, String p2,
        DTable p3, int p4, String p5) {
        return helper.makeTriggerDefinitionT(p0, p1, p2, p3, p4, p5);
    }

    public String makeTriggerName(String p0, String p1) {
        return helper.makeTriggerName(p0, p1);
    }

    public List<List<String>> makeUniqueConstraints(DTable p0, DSchema p1) {
        return helper.makeUniqueConstraints(p0, p1);
    }

    public String makeUpdateSetClause(List<String> p0, List<Object> p1, String p2) {
        return helper.makeUpdateSetClause(p0, p1, p2);
    }

    public void mergeTriggers(DTable p0, TableMappingWrapper p1) {
        helper.mergeTriggers(p0, p1);
    }

    public boolean needIfUpdate(DataCommon.TriggerDefinition p0, DataCommon.TriggerDefinition p1) {
        return helper.needIfUpdate(p0, p1);
    }

    public List<DColumnName> removeColumnFromList(DColumnName[] p0, DColumnName p1, boolean p2) {
        return helper.removeColumnFromList(p0, p1, p2);
    }

    public String repeat(String p0, int p1) {
        return helper.repeat(p0, p1);
    }

    public int size(Object p0) {
        return helper.size(p0);
    }

    public String toString() {
        return helper.toString();
    }

    public Helper.SQLKeyword makeSQLKeyword(String p0) {
        return helper.makeSQLKeyword(p0);
    }

    public Helper.SQLKeywordPair makeSQLKeywordPair(String p0, String p1) {
        return helper.makeSQLKeywordPair(p0, p1);
    }

    public DataCommon.TriggerDefinition makeTriggerDefinition(DTrigger p0, DTable p1,
        short p2) {
        return helper.makeTriggerDefinition(p0, p1, p2);
    }

    /**
     * Output is always wrapped in doubled single quotes. Inside a "..." value each apostrophe is
     * quadrupled, since the text ends up quoted twice. The first and last characters are always
     * removed, even when the value is not in double quotes. A result shorter than two characters
     * after trimming throws.
     */
    public String reQuoteForDblsnAction(String p0) {
        String l_result = p0.trim();
        
        if (l_result.startsWith("\"") && l_result.endsWith("\"")) {
            l_result = l_result.replaceAll("'", "''''");
        }
        
        // For "a'b" this gives ''a''''b''.
        return "''" + l_result.substring(1, l_result.length() - 1) + "''"; 
    }
    
    public String getSpatialValue(ColumnMapping p0){
        return helper.getSpatialValue(p0);
    }
    
    public boolean findSpatialType(DTable p0, ColumnMapping p1) {
        return helper.findSpatialType(p0, p1);
    }
    
    public String makeMLSpatialColumn(ColumnMapping p0, boolean p1){
        return helper.makeMLSpatialColumn(p0, p1);
    }
    
    public String makeMLSpatialVariable(ColumnMapping p0, boolean p1){
        return helper.makeMLSpatialVariable(p0, p1);
    }
    
    public boolean useAliases(ColumnMapping[] p0, DSchema p1){
        return helper.useAliases(p0, p1);
    }    
    
    public String getAlias(){
        return helper.getAlias();
    }  
    
    public Helper.SQLKeywordPair makeFetchValue(DTable p0, DTable p1, ColumnMapping pMapping, boolean useAlias){
        return helper.makeFetchValue(p0, p1, pMapping, useAlias);
    }
    
    public String removeDownloadSpatialPhrase(Object p0) {
        return helper.removeDownloadSpatialPhrase(p0);
    }    
    public List<Helper.SQLKeyword> getNullForPKs(TableMappingWrapper p0, DSchema p1) {
        return helper.getNullForPKs(p0, p1);
    }

}
