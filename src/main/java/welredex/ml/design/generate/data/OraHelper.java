package welredex.ml.design.generate.data;

/**
 * Database dependent parts of the data generator for Oracle
 */
public class OraHelper extends Helper {

	OraHelper() {
	}	// OraHelper

}	// OraHelper
