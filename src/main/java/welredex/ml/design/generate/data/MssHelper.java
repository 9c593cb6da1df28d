/*
 * Supplies the Mss variants of the Helper methods that build the spatial download phrase, the
 * spatial bind value and the list of typed NULLs for primary keys.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;

import java.util.ArrayList;
import java.util.List;

public class MssHelper extends Helper {
    MssHelper() {
    }

    /**
     * Ignores the qualifier. For column geo it yields "geo.STAsBinary(), " and "geo.STSrid"; the
     * first part ends in a comma so the two can be joined into one select list.
     */
    SQLKeywordPair makeDownloadSpatialPhrase(String pColumnQualifer, String pColumnName) {
        String l_geometryPhrase =  pColumnName + ".STAsBinary(), ";
        String l_sridPhrase =  pColumnName + ".STSrid";
        
        return new SQLKeywordPair(l_geometryPhrase, l_sridPhrase);
    }
    
    //MSS updates must bind variables to separate columns, get spatial
    //value for variable
    String getSpatialValue(ColumnMapping pMapping) {
        // Prefixes the consolidated column name, after replaceSpaces, with an @ sign.
        return "@" + replaceSpaces(pMapping.getConsolidatedColumn().getName());
    }
    
    /**
     * Walks the download mappings in order and adds one keyword for each mapped primary key
     * column. UNIQUEIDENTIFIER and TIMESTAMP keys get a NULL cast to that type, and every other
     * key gets a plain NULL. Non-key columns add nothing, so a table with no mapped key yields an
     * empty list.
     */
    List<SQLKeyword> getNullForPKs(TableMappingWrapper pTableMapping, DSchema pConsolidatedSchema) {
        ColumnMapping[] l_downloadMappings = pTableMapping.getDownloadMappings();
        DTable l_table = pConsolidatedSchema.findTable(pTableMapping.getConsolidatedTable());
        List<SQLKeyword> l_nullPks = new ArrayList<SQLKeyword>();
        
        for(ColumnMapping l_mapping : l_downloadMappings) {
            DColumn l_column = l_table.findColumn(l_mapping.getConsolidatedColumn(), false);
            if(l_column.isPrimaryKey()) {
                if(l_column.getType().getType() == JDBCType.UNIQUEIDENTIFIER) { 
                    l_nullPks.add(makeSQLKeyword("CAST(NULL AS UNIQUEIDENTIFIER)"));
                } else if(l_column.getType().getType() == JDBCType.TIMESTAMP) { 
                    l_nullPks.add(makeSQLKeyword("CAST(NULL AS TIMESTAMP)"));
                } else {
                    l_nullPks.add(makeSQLKeyword("NULL"));
                }
            }
        }
                    
        return l_nullPks;
    }
}
