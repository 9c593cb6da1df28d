/*
 * Changes quoteIfSh and getName on top of the Helper defaults.
 */
package welredex.ml.design.generate.data;

import java.io.File;

/**
 * Some special quoting for Sh.  
 */
public class SHHelper extends Helper { 
    /**
     * Shared instance that HelperWrapper.setHelperKind picks for the "SH" kind.
     */
    static final SHHelper INSTANCE = new SHHelper(); 

    SHHelper() {
    } 

    /**
     * Always wraps the text of toString in double quotes. The builder is sized for that text plus
     * the two quote marks.
     */
    String quoteIfSh(Object pVal) {
        String s = pVal.toString(); 
        StringBuilder b = new StringBuilder(s.length() + 2); 
        b.append('"'); 
        b.append(s); 
        b.append('"'); 

        return b.toString(); 
    } 

    String getName(Object pVal) {
        // For a File, returns its path as given by toString.
        if (pVal instanceof File) {
            return pVal.toString(); 
        } 

        return super.getName(pVal); 
    } 
}
