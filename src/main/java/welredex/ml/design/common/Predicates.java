package welredex.ml.design.common;

/**
 * Ready made predicates.
 */
public class Predicates
{
	/**
	 * A predicate that accepts every value.
	 */
	public static <T> Predicate<T> alwaysAccept()
	{
		// Each call returns a new instance with no state.
		return new Predicate<T>()
		{
			public boolean accept(T value)
			{
				return true;
			}
		};
	}
}
