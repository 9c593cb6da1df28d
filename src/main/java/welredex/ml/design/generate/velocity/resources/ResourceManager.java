package welredex.ml.design.generate.velocity.resources;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.ResourceManagerImpl;

/**
 * Resource manager that reuses the cached template when refresh works and reloads it under a lock
 * when refresh reports the resource missing.
 */
public class ResourceManager extends ResourceManagerImpl
{
    /**
     * resource locator configuration key.
     */
    public static final String RESOURCE_FILELOCATOR = "resource.locator";

    /* a single global lock among all templates as the globalCache is the map for all templates */
    private ReentrantLock lock = new ReentrantLock(false);    
    
    
    /**
     * Cache hits are refreshed without the lock; only the reload paths take it.
     */
    @Override
	public Resource getResource(String resourceName, int resourceType, String encoding) throws ResourceNotFoundException, ParseErrorException, Exception
    {
        Resource resource = globalCache.get(resourceName);

        if (resource != null)
        {
            try
            {
                refreshResource(resource, encoding);
            }
            catch(ResourceNotFoundException rnf)
            {
                /*
                 *  something exceptional happened to that resource
                 *  so recover
                 */

                // Fall back using the original getResourceSuper()
                lock.lock();
                try
                {
                    // remove the resource before it is re-evaluated or
                    // things will go round in circles ...
                    globalCache.remove(resourceName);
                    // The lock is reentrant, so taking it again inside getResourceSuper here
                    // cannot deadlock.
                    resource = getResourceSuper( resourceName, resourceType, encoding );
                }
                finally
                {
                    lock.unlock();
                }
            }
            catch(Exception e)
            {
                rsvc.error("ResourceManager.getResource() exception: " + e);
                // Any other failure is logged and passed on unchanged, and the cached entry stays
                // in place.
                throw e;
            }
        }
        else
        {
            // Fall back using parent's getResource()
            resource = getResourceSuper( resourceName, resourceType, encoding );
        }

        return resource;
    }

    /**
     * Try using the original Resource manager.
     */
    private Resource getResourceSuper(String resourceName, int resourceType, String encoding) throws ResourceNotFoundException, ParseErrorException, Exception
    {
        Resource resource = null;

        // Fall back using original getResource()
        lock.lock();
        try
        {
            resource = super.getResource(resourceName, resourceType, encoding);
        }
        finally
        {
            lock.unlock();
        }

        return resource;
    }

    /**
     * Two-argument form fixes the encoding at ISO-8859-1.
     */
    public Resource getResource(String resourceName, int resourceType) throws ResourceNotFoundException, ParseErrorException, Exception
    {
        return getResource(resourceName, resourceType, "ISO-8859-1");
    }
    
    @Override
    public void initialize(RuntimeServices rs) throws Exception
    {
    	ExtendedProperties configuration = rs.getConfiguration();

        //  first, initialize the parent

        super.initialize( rs );
        
        //  now do our initialization...
        configuration.clearProperty( "resource.manager" );
        // Registers this instance under "resource.manager" after the parent has initialised,
        // replacing any earlier value.
        configuration.addProperty( "resource.manager", this );
    }
}
