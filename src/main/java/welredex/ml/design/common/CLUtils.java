package welredex.ml.design.common;

/**
 * Swaps the thread's context class loader for the one that loaded this library, so that services
 * such as the StAX factories are found beside it.
 */
public class CLUtils
{
	/**
	 * Makes this library's loader the context class loader.
	 *
	 * @return the loader it replaced, for {@link #swap(ClassLoader)}
	 */
	public static ClassLoader swap()
	{
		// Returns the previous context loader, which may be null.
		return swap(CLUtils.class.getClassLoader());
	}

	/**
	 * Makes the given loader the context class loader.
	 *
	 * @return the loader it replaced
	 */
	public static ClassLoader swap(ClassLoader loader)
	{
		Thread thread = Thread.currentThread();
		ClassLoader saved = thread.getContextClassLoader();
		// Callers must put the returned loader back in a finally block. Otherwise the thread keeps
		// this loader.
		thread.setContextClassLoader(loader);
		return saved;
	}
}
