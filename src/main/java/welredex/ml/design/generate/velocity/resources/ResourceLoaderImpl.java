package welredex.ml.design.generate.velocity.resources;

import java.io.File;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

/**
 * Base of the project's template loaders: finds the files they read from.
 */
public abstract class ResourceLoaderImpl extends ResourceLoader
{
	/**
	 * The loader takes no settings from the configuration.
	 */
	@Override
	public void init(ExtendedProperties configuration)
	{
	}

	/**
	 * The file at the path, or null when there is none.
	 */
	protected File locateFile(String path)
	{
		// A relative path is resolved against the working directory. A folder that exists is also
		// returned.
		File file = new File(path);
		return file.exists() ? file : null;
	}
}
