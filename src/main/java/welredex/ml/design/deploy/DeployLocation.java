package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;

import java.io.Serializable;
import java.io.Writer;

/**
 * A DeployLocation is a file, connection, or other location that can
 * be deployed to.
 * @param <T> the type of the location
 */
public abstract class DeployLocation<T, E extends Exception> implements
		Serializable
{
	/**
	 * The location is not checked for null; it can be replaced after construction.
	 */
	private T _location;
	
	public DeployLocation(T location)
	{ setLocation(location); }
	
	public T getLocation()
	{ return _location; }
	
	public void setLocation(T location)
	{ _location = location; }
	
	@Override
	public abstract String toString();
	
	/**
	 * Creates the writer for one deployment; the caller owns it and must flush and close it. E
	 * lets each location declare its own failure type.
	 */
	protected abstract Writer newWriter(StatusCallback callback)
	throws E;
	
}
