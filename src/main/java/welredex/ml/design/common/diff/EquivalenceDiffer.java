package welredex.ml.design.common.diff;

import java.util.ArrayList;

/**
 * A differ that reports no differences when two objects are equivalent
 * and otherwise delegates to a fallback differ.
 * 
 */
public abstract class EquivalenceDiffer<T> implements Differ<T>
{
	private final Differ<T> _fallback;
	/**
	 * One shared empty diff serves every type parameter; it holds no elements, so the unchecked
	 * cast in diff is harmless.
	 */
	private static final Diff<?> _emptyDiff;
	
	static
	{
		ArrayList<Object> diffColl = new ArrayList<Object>();
		_emptyDiff = new Diff<Object>(diffColl);
	}
	
	protected EquivalenceDiffer(Differ<T> fallback)
	{
		_fallback = fallback;
		// The fallback is required because every non-equivalent pair is delegated to it.
		if(_fallback == null)
			throw new NullPointerException("null fallback differ");
	}
	
	public abstract boolean equivalent(T first, T second);
	
	@SuppressWarnings("unchecked")
	public Diff<T> diff(T obj1, T obj2)
	{
		// Equivalence is checked both ways, so an asymmetric equivalent still yields an empty
		// diff.
		if(equivalent(obj1, obj2) || equivalent(obj2, obj1))
			return (Diff<T>)_emptyDiff;
		
		return _fallback.diff(obj1, obj2);
	}
}
