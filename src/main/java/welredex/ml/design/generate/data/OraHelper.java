package welredex.ml.design.generate.data;

/**
 * Database dependent parts of the data generator for Oracle
 */
public class OraHelper extends Helper {

	/**
	 * Everything apart from the placeholder comes from Helper.
	 */
	OraHelper() {
	}	// OraHelper

	/**
	 * Upper-case form of the placeholder, giving "[TABLE]", as the name patterns are for ORA.
	 */
	String	getTableNamePlaceholder() { return "[table]".toUpperCase(); }

}	// OraHelper
