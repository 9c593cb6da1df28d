/*
 * Deploy target backed by a database file, whose subclasses decide how the file is prepared and
 * how a connection to it is opened. newWriter runs initDatabaseFile first, then connects and
 * builds a MetaSqlParser for the engine found by product name. Any SQLException is rethrown as an
 * IOException that keeps the original as its cause. delete removes the database file and its
 * companion log file, whose name getLogFile derives from the database file name.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.system.DBEngine;
import welredex.ml.system.installupgrade.MetaSqlParser;
import welredex.ml.system.installupgrade.UserMessageDeliverer;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class DatabaseFileLocation extends FileLocation
{
	
	public DatabaseFileLocation(File location)
	{
		super(location, null);
	}
	
	public DatabaseFileLocation(String loc)
	{
		super(loc, null);
	}

	@Override
	public String toString()
	{
		return getLocation().getAbsolutePath();
	}
	
	
	protected abstract Connection makeConnection();
	
	public void delete()
	{
		File loc = getLocation();
		File log = getLogFile(loc);
		if(loc.exists())
			loc.delete();
		if(log.exists())
			log.delete();
	}
	
	public static File getLogFile(File dbLoc)
	{
		File dir = dbLoc.getParentFile();
		String name = dbLoc.getName();
		int dot = name.lastIndexOf('.');
		// Example: "sync.db" gives "sync.log", and "sync" gives "sync.log" too.
		String logName = ((dot < 0) ? name : name.substring(0, dot)) + ".log";
		return new File(dir, logName);
	}
	
	protected abstract void initDatabaseFile(StatusCallback callback);
	
	/**
	 * Synchronized on this location, so two threads cannot run initialization and connection for
	 * it at the same time.
	 */
	@SuppressWarnings("resource")
	@Override
	protected synchronized Writer newWriter(StatusCallback callback)
	throws IOException
	{
		try
		{
			initDatabaseFile(callback);
			Connection conn = makeConnection();
			// A subclass that yields no connection makes this method return null as the writer.
			if(conn == null)
				return null;
			MetaSqlParser msp = DBEngine.find(conn.getMetaData().getDatabaseProductName()).
					_cwf.createWriter(conn, true);
			msp.setMessageDeliverer(
				new UserMessageDeliverer.SystemMessageDeliverer());
			return msp;
		}
		catch(SQLException ex)
		{
			IOException e = new IOException(ex.getLocalizedMessage());
			e.initCause(ex);
			throw e;
		}
	}

}
