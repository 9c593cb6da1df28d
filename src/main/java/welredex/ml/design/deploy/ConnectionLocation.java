/*
 * Wraps a JDBC connection as a deploy target. newWriter puts the connection inside a
 * TrackedConnection, finds the database engine by product name and asks its writer factory for a
 * MetaSqlParser, which becomes the Writer for deployed SQL. toString shows the connection URL
 * without its PWD and DBKEY tags.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.common.StringHelper;
import welredex.ml.system.DBEngine;
import welredex.ml.system.installupgrade.MetaSqlParser;
import welredex.ml.system.installupgrade.UserMessageDeliverer;

import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

public class ConnectionLocation extends DeployLocation<Connection, SQLException>
{
	public ConnectionLocation(Connection conn)
	{
		super(conn);
	}
	
	public void close()
	throws SQLException
	{
		getLocation().close();
	}
	
	@Override
	public String toString()
	{ 
		// toString cannot throw SQLException, so a metadata failure surfaces as an unchecked
		// IllegalStateException.
		try
		{
			return trimURL(getLocation().getMetaData().getURL()); 
		}
		catch(SQLException ex)
		{ throw new IllegalStateException(ex); }
	}

	@SuppressWarnings("resource")
	@Override
	protected Writer newWriter(StatusCallback callback)
	throws SQLException
	{
		// The writer works through a tracked wrapper rather than the raw connection.
		Connection conn = new TrackedConnection(getLocation());
		// The second argument is false here, while the database file location passes true.
		MetaSqlParser parser = DBEngine.find(conn.getMetaData().getDatabaseProductName()).
				_cwf.createWriter(conn, false);
		parser.setMessageDeliverer(
				new UserMessageDeliverer.SystemMessageDeliverer());
		return parser;
	}
	
	private String trimURL(String url)
	{
		url = StringHelper.removeTag(url, "PWD");
		url = StringHelper.removeTag(url, "DBKEY");
		return url;
	}
}
