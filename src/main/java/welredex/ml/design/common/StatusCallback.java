package welredex.ml.design.common;

/**
 * Receives the reports of a long running job, such as script generation and deployment.
 */
public interface StatusCallback
{
	/**
	 * @param report what happened
	 * @param context the object the report is about, or null
	 */
	public void reportStatus(StatusReport report, Object context);
}
