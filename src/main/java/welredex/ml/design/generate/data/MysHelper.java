/*
 * Supplies the Mys versions of the spatial download phrase and the spatial value expression.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.mapping.ColumnMapping;

public class MysHelper extends Helper {
    MysHelper() {
    }
    
    SQLKeywordPair makeDownloadSpatialPhrase(String pColumnQualifier, String pColumnName) {
        // The qualifier is joined to the name, so "t." and "geo" give "AsBinary( t.geo ), " and
        // "SRID( t.geo)".
        String l_geometryPhrase = "AsBinary( " + pColumnQualifier + pColumnName + " ), ";
        String l_sridPhrase = "SRID( " + pColumnQualifier + pColumnName + ")"; 
        
        return new SQLKeywordPair(l_geometryPhrase, l_sridPhrase);
    }
    
    String getSpatialValue(ColumnMapping pMapping) {
        // Passes the two spatial column texts, built with data true and then false, to
        // GeometryFromWKB.
        return "GeometryFromWKB( " + makeMLSpatialColumn(pMapping, true) + ", " 
                                   + makeMLSpatialColumn(pMapping, false) + " )";
    }
     
}
