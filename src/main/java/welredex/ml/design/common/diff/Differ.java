package welredex.ml.design.common.diff;

/**
 * Finds the differences between two objects.
 */
public interface Differ<T>
{
	public Diff<T> diff(T first, T second);
}
