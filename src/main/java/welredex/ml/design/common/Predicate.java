package welredex.ml.design.common;

/**
 * A test on values of type T.
 */
public interface Predicate<T>
{
	/**
	 * True when the value passes the test.
	 */
	public boolean accept(T value);
}
