package welredex.ml.design.common;

/**
 * Something reported to a {@link StatusCallback} while the library works.
 */
public interface StatusReport
{
	/**
	 * The text that describes what happened.
	 */
	public String getMessage();
}
