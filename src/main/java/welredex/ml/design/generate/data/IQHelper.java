package welredex.ml.design.generate.data;

/**
 * Database dependent parts of the data generator for IQ
 */
public class IQHelper extends AsaHelper {

	/**
	 * Adds nothing of its own; all behaviour comes from AsaHelper.
	 */
	IQHelper() {
	}	// IQHelper

}	// IQHelper
