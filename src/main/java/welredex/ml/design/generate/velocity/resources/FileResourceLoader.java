package welredex.ml.design.generate.velocity.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;

/*
 * class FileResourceLoader
 */
public class FileResourceLoader extends ResourceLoaderImpl
{
	/**
	 * Search roots from the "path" configuration key; each root is joined to a resource name by
	 * plain string concatenation, so a root needs its own trailing separator.
	 */
	private Vector<String> _paths;
	
    /**
     * to keep track of loaded paths
     */
    protected HashMap<String, File> _cacheEntries = new HashMap<String, File>();
    
	@Override
	public void init(ExtendedProperties configuration) 
	{
		super.init(configuration);
		
        rsvc.info("FileResourceLoader : initialization starting.");

        _paths = configuration.getVector("path");
		
		rsvc.info("FileResourceLoader # of paths : " + _paths.size());

        for (String path : _paths)
        {
            rsvc.info("FileResourceLoader : loaded path '"
				+ path + "'.");
        }

        rsvc.info("FileResourceLoader : initialization complete.");
	}

	public InputStream getResourceStream(String name) throws ResourceNotFoundException
	{
		if (name == null || name.length() == 0)
			throw new ResourceNotFoundException("Need to have a resource!");
		
		// Serialises use of the shared cache map, which is a plain HashMap.
		synchronized( this )
        {
			File resource = this.loadFile( name );
			if ( resource != null )
			{
				try
				{
					// The caller owns the returned stream and must close it.
					FileInputStream input = new FileInputStream( resource );
					if ( input != null )
					{
	                    rsvc.debug("Loaded resource '"
   							+ name + "' from file '" + resource + "'.");
						return input;
					}
				}
				catch ( FileNotFoundException e )
				{ 
				}
	        }
        }

        /*
         *  otherwise, we have failed.  Report it
         */
        throw new ResourceNotFoundException("FileResourceLoader : Could not find resource '" + name + "'.");
	}
	
	/**
	 * Load a file.
	 * 
	 * @param name File name to load
	 * @return Loaded File or null.
	 */
	private File loadFile(String name)
    {
   		// A cached null is treated the same as no entry, so names that were never found are
   		// searched again on every call.
   		File resource = _cacheEntries.get(name);
        if ( resource == null )
        {
   			for(String path:_paths)
   			{
   				// If no root yields a readable file, the last non-null candidate (or null) is what
   				// gets cached.
   				resource = locateFile( path + name );
   				if (resource != null && resource.canRead() )
   					break;
   			}
   			
   			_cacheEntries.put(name, resource);
	   		return resource;
        }
        else
        {
            return resource;
        }
    }
	
    /**
     * is reloading necessary
     * 
     * @param resource the resource to check
     * @return true if the resource has to be reloaded
     */
    public synchronized boolean isSourceModified(Resource resource)
    {
    	boolean modified=true;
    	
    	// Looking the name up first fills the cache, so the following get sees the same File
    	// unless it was absent and still unresolved.
    	File file =loadFile(resource.getName());
    	File oldfile =_cacheEntries.get(resource.getName());
    	if(oldfile!=null)
    	{
    		if(file.equals(oldfile))
    		{
    			if(oldfile.canRead())
    			{
    				// Only an unchanged, readable file reports its timestamp; any other case
    				// forces a reload.
    				modified=oldfile.lastModified()!=resource.getLastModified();
    			}
    		}
    	}
    	
    	return modified;
    }
    
    
    /**
     *  returns the last modification of the currently loaded resources
     * 
     * @param resource
     * @return the last modification time, or 0 if the file cannot be read
     */
    public long getLastModified(Resource resource)
    {
    	File file =_cacheEntries.get(resource.getName());
    	
   		// Assumes the name was cached by an earlier load; an unknown name throws here.
   		if(file.canRead())   			
   			return file.lastModified();
   		
    	return 0;
    }
}
