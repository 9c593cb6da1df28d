package welredex.ml.design.generate.data;

/**
 * Database dependent parts of the data generator for UltraLite
 */
public class ULHelper extends AsaHelper {

	ULHelper() {
	}	// ULHelper

}	// ULHelper
