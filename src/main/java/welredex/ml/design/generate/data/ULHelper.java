package welredex.ml.design.generate.data;

/**
 * Database dependent parts of the data generator for UL
 */
public class ULHelper extends AsaHelper {

	/**
	 * Adds nothing of its own; all behaviour comes from AsaHelper.
	 */
	ULHelper() {
	}	// ULHelper

}	// ULHelper
