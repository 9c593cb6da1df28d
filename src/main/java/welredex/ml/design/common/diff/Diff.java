package welredex.ml.design.common.diff;

import java.util.Collection;

/**
 * The differences found between two objects.
 */
public class Diff<T>
{
	private final Collection<?> _differences;

	public Diff(Collection<?> differences)
	{
		_differences = differences;
	}
}
