package welredex.ml.design.generate.velocity.resources;

import welredex.ml.design.common.ObjectHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;

/*
 * class ZipResourceLoader
 */
public class ZipResourceLoader extends ResourceLoaderImpl
{
    /**
     * Store previously loaded zip files.
     * Map<ZipEntry, ZipFileWrapper>
     */
    protected Hashtable<ZipEntry, ZipFileWrapper> _cacheZips = new Hashtable<ZipEntry, ZipFileWrapper>();

    /**
     * to keep track of loadable entries by name
     * @see _cacheZips
     */
    protected HashMap<String, ZipEntry> _cacheEntries = new HashMap<String, ZipEntry>();

	/**
	 * Load Zip files from 'path': $file!/resources
	 */
	@Override
	public void init(ExtendedProperties configuration)
	{
		super.init(configuration);

		rsvc.info("ZipResourceLoader : initialization starting.");

		// Each path is a zip file, optionally followed by "!/" and a folder inside it.
		Vector paths = configuration.getVector("path");
		
		rsvc.info("ZipResourceLoader # of paths : " + paths.size());

        for (int i = 0; i < paths.size(); i++)
        {
			String path = (String)paths.get(i);
            loadZip(path);
        }

        rsvc.info("ZipResourceLoader : initialization complete.");
	}

	/**
	 * Load a zip file. Like Hashtable, puts replace previous content.
	 * @param path Path to zip file.
	 */
    private void loadZip(String path)
    {
        /*
         * Closing potentially already opened zipfile
         */
		unloadZip( path );

        /*
         * We create an instance of ZipFileWrapper, and
         * add the loadable ZipEntries to its internal hashmap.
         */
        ZipFileWrapper zipFileWrapper = new ZipFileWrapper( path );

        /**
		 * synch because we are adding to the cache.
         */
		synchronized( this )
        {
			// Entry names from later zips replace earlier ones, so the last path listed wins for a
			// duplicate name.
			for (Map.Entry<String, ZipEntry> en : zipFileWrapper.getEntries().entrySet())
			{
				this._cacheEntries.put(en.getKey(), en.getValue());
				this._cacheZips.put(en.getValue(), zipFileWrapper);
			}
            
        }
    }

    private void unloadZip( String path )
	{
		// This cache is keyed by ZipEntry, so the wrapper is looked for among its values.
		ZipFileWrapper zipFileWrapper = null;
		for (Iterator<ZipFileWrapper> it = this._cacheZips.values().iterator(); it.hasNext();)
		{
			ZipFileWrapper zw = it.next();
			if (zw._path.equals(path))
			{
				zipFileWrapper = zw;
				it.remove();
			}
		}
		if ( zipFileWrapper != null )
            zipFileWrapper.close();
	}

	/**
	 * Load template from a zip file. Uses the absolute path name of 
	 * the resource from within the zip file as a resource name.
	 */
	public InputStream getResourceStream( String name ) throws ResourceNotFoundException
	{
		if (name == null || name.length() == 0)
			throw new ResourceNotFoundException("Need to have a resource!");
		
		// Normalises the name through File exactly as getEntries did, so separators match the
		// cached keys.
		String entryName = new File(name).getPath();
        synchronized( this )
        {
			ZipEntry ze = this._cacheEntries.get(entryName);
            if(ze != null)
			{
				ZipFileWrapper zw = this._cacheZips.get(ze);
				if(zw != null)
				{
					InputStream streamFromZip = zw.getResource(ze);
					if ( streamFromZip != null )
					{
						rsvc.debug("Loaded resource '"
                            + entryName + "' from file '" + ze + "'.");
						return streamFromZip;
					}
				}
	        }
        }

        /*
         *  otherwise, we have failed.  Report it
         */
        throw new ResourceNotFoundException("ZipResourceLoader : Could not find resource '" + entryName + "'.");
	}

	public boolean isSourceModified(Resource resource)
    {
		ZipEntry ze = this._cacheEntries.get(resource.getName());
		if(ze != null)
		{
			ZipFileWrapper zw = this._cacheZips.get(ze);
			if(zw != null)
			{
				// Answers for the whole archive: any change to the zip file marks every template
				// in it as modified.
				return zw.isSourceModified();
			}
        }

		// Unknown names always count as modified.
		return true;
    }
	
	public long getLastModified(Resource resource)
    {
   		ZipEntry ze = this._cacheEntries.get(resource.getName());
		if(ze != null)
		{
			ZipFileWrapper zw = this._cacheZips.get(ze);
			if(zw != null)
			{
				return zw.getLastModified();
			}
        }

   		return 0;
    }


    public int getChecksum(Resource resource)
    {
        int acc = 0;
   		ZipEntry ze = this._cacheEntries.get(resource.getName());
		if(ze != null)
		{
			ZipFileWrapper zw = this._cacheZips.get(ze);
			if(zw != null)
			{
				// Sorting by entry name keeps the checksum independent of the order the archive
				// lists its entries.
				ArrayList<ZipEntry> names = new ArrayList<ZipEntry>(zw.getEntries().values());
				Collections.sort(names, new Comparator<ZipEntry>() {
					@Override
					public int compare(ZipEntry arg0, ZipEntry arg1) {
						return arg0.getName().compareTo(arg1.getName());
					}
				});

                for(ZipEntry n : names)
                    acc = ObjectHelper.hashCode(ObjectHelper.hashCode(acc, n.getName()), n.getCrc());
            }
        }

        return acc;
    }


    protected class ZipFileWrapper
	{
        private long _lastModified;
        private ZipFile _zipfile;
        private File _file;
		private String _path;
		private String _pathToFile;
		private String _pathInFile;

		/**
		 * For "lib.zip!/tmpl" the file is "lib.zip" and the prefix "tmpl/"; "lib.zip" and
		 * "lib.zip!/" have no prefix, so every file in the zip is offered.
		 */
		protected ZipFileWrapper( String path )
        {
			_path = path;
			// Is the file defining the zip to read
			// or the path inside that zip as well?
			int iSlash = path.indexOf("!/");
			if (iSlash == -1) {
				// no, the whole path is the file, with nothing inside it
				path += "!/";
				iSlash = path.length() - 2;
			}
			_pathToFile = path.substring(0, iSlash);
			_pathInFile = path.substring(iSlash + 2);
			if (_pathInFile.length() != 0 && !_pathInFile.endsWith("/")) {
				_pathInFile += '/';
			}
            // When the file cannot be found or opened, _zipfile stays null and the wrapper offers
            // no entries.
            this.init();
        }

        private void init()
        {
            this._file = locateFile(this._pathToFile);
            if (this._file == null)
            {
                return;
            }

            /* remember when the file was last modified */
            this._lastModified = this._file.lastModified();

            /* open zipfile */
            try
			{
                this._zipfile = new ZipFile(this._file);
			}
			catch (Exception e)
			{
				rsvc.error("Error opening zip file '" + this._pathToFile + "': " + e);
			}
        }

        /**
         * returns all files that can be loaded from that zip
		 * @return map entryname->file (zipentry)
         */
        protected HashMap<String, ZipEntry> getEntries()
        {
			// currently only zipentries that are files, are filtered
            HashMap<String, ZipEntry> entries = new HashMap<String, ZipEntry>();

			if (this._zipfile == null)
				return entries;

            Enumeration tmpentries = this._zipfile.entries();
            while(tmpentries.hasMoreElements())
            {
                ZipEntry currentEntry = (ZipEntry) tmpentries.nextElement();
                // Only files under the prefix are kept, keyed by the path relative to it.
                if (!currentEntry.isDirectory() && currentEntry.getName().startsWith(_pathInFile)) {
					String relEntryName = currentEntry.getName().substring(_pathInFile.length());
                    entries.put(new File(relEntryName).getPath(), currentEntry);
				}
            }

            return entries;
        }

        /**
         * returns a zip resource with a certain name
		 * @return the inputstream if the zipentry exists, else exception is thrown
         */
		protected InputStream getResource(ZipEntry zipEntry) throws ResourceNotFoundException
        {
			try
			{
				return this._zipfile.getInputStream(zipEntry);
			}
			catch(Exception e)
			{
				rsvc.error("Error getting resource '" + zipEntry.getName()
					+ "' for zip file '" + this._file + "': " + e);
				throw new ResourceNotFoundException(e.getMessage());
			}
        }

		protected File getFile()
		{
			return this._file;
		}

        protected void close()
        {
            try
            {
                this._zipfile.close();
            }
            catch(Exception e)
            {
				rsvc.error("Error closing zip file '" + this._file + "': " + e);
            }
        }

        protected boolean isSourceModified()
        {
            if (this._file == null)
            {
  				//  we are here because the zip file could not be located
	        	return this._lastModified != 0;
	        }
	        
			return this._file.lastModified() != this._lastModified;
        }

        protected long getLastModified()
        {
            return this._lastModified;
        }
    }

}
