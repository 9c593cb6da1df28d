package welredex.ml.design.common;

/**
 * Null-safe equality and hash combining.
 */
public class ObjectHelper
{
	public static boolean equals(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Combines a running hash with the hash of an object; null counts as 0.
	 */
	public static int hashCode(int seed, Object o)
	{
		// With seed 1 and an object hashing to 5, the result is 31 + 5 = 36.
		return 31 * seed + (o == null ? 0 : o.hashCode());
	}
}
