/*
 * Enumerates the artifacts that can be deployed, each paired with a generator file type and a
 * deploy-by-default flag. deploy checks its arguments, opens a Writer from the target location and
 * passes it to deployToWriter, which runs the FileGenerator for the item's file type. When the
 * writer is a MetaSqlParser, status reports pass through an ErrorHandlingCallback. It turns
 * error-handling reports from generation into allow or disallow calls on the parser. After
 * generation the writer is flushed and then closed, even when generation failed.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.common.StatusReport;
import welredex.ml.design.generate.DeployException;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.ScriptGenerationException;
import welredex.ml.design.generate.report.StatusPassthruCallback;
import welredex.ml.design.generate.velocity.directives.ErrorHandlingDirective;
import welredex.ml.system.installupgrade.MetaSqlParser;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashSet;

public enum DeployItem implements PackageLogger
{
	/**
	 * The boolean is the deploy-by-default flag. Several items share a file type: for example, the
	 * SA and UL remote files both use REMOTE_INSTALL.
	 */
	CONSOLIDATED_FILE(true, 
			FileGenerator.FileType.CONSOLIDATED_INSTALL),
	CONSOLIDATED_DEPLOY_SCRIPT(true, 
			FileGenerator.FileType.CONSOLIDATED_DEPLOY_SCRIPT),
	MOBILINK_SERVER_SCRIPT(false, 
			FileGenerator.FileType.START_ML_SERVER),
	SA_REMOTE_FILE(true,
			FileGenerator.FileType.REMOTE_INSTALL),
	UL_REMOTE_FILE(true,
			FileGenerator.FileType.REMOTE_INSTALL),
	SA_REMOTE_DEPLOY_SCRIPT(true,
			FileGenerator.FileType.REMOTE_DEPLOY_SCRIPT),
	UL_REMOTE_DEPLOY_SCRIPT(true,
			FileGenerator.FileType.REMOTE_DEPLOY_SCRIPT),
	DBMLSYNC_SCRIPT(false, 
			FileGenerator.FileType.RUN_SYNC),
	ULSYNC_SCRIPT(false, 
			FileGenerator.FileType.RUN_SYNC),
	SIS_LISTENER_OPTION_FILE(false,
			FileGenerator.FileType.LISTENER_OPTIONS),
	SIS_LISTENER_SCRIPT(false,
			FileGenerator.FileType.START_LISTENER),
	CONSOLIDATED_CONNECTION(true,
			FileGenerator.FileType.CONSOLIDATED_INSTALL),
	SA_REMOTE_DATABASE_FILE(true,
			FileGenerator.FileType.REMOTE_INSTALL),
	UL_REMOTE_DATABASE_FILE(true,
            FileGenerator.FileType.REMOTE_INSTALL),
    SA_REMOTE_CONNECTION(true,
            FileGenerator.FileType.REMOTE_INSTALL),
    UL_REMOTE_CONNECTION(true,
            FileGenerator.FileType.REMOTE_INSTALL);
	
	private final boolean _deployByDefault;
	private final FileGenerator.FileType _type;
	

	/**
	 * ErrorHandlingReport status reports are applied to the collected parsers and are not
	 * forwarded. All other reports go on to the wrapped callback.
	 */
	private class ErrorHandlingCallback extends StatusPassthruCallback
	{
		/**
		 * Because this is a set, a parser passed twice is told only once, and the constructor
		 * skips null entries.
		 */
		private final Collection<MetaSqlParser> _parsers =
			new HashSet<MetaSqlParser>();
		
		public ErrorHandlingCallback(StatusCallback callback, 
				MetaSqlParser ... parsers)
		{
			super(callback);
			for(MetaSqlParser parser : parsers)
			{
				if(parser != null)
					_parsers.add(parser);
			}
		}
		
		@Override
		public void reportStatus(StatusReport report, Object context)
		{
			if(report instanceof ErrorHandlingDirective.ErrorHandlingReport)
			{
				ErrorHandlingDirective.ErrorHandlingReport ehr =
					(ErrorHandlingDirective.ErrorHandlingReport)report;
				if(ehr.isAllow())
				{
					for(MetaSqlParser parser : _parsers)
						parser.allowSQLException(ehr.getErrorCode());
				}
				else
				{
					// Pending output is flushed before the error code is disallowed. An
					// IOException from flush is rethrown wrapped in a RuntimeException.
					for(MetaSqlParser parser : _parsers)
					{
						try
						{
							parser.flush();
						}
						catch(IOException ex)
						{ throw new RuntimeException(ex); }
						parser.disallowSQLException(ehr.getErrorCode());
					}
				}
				return;
			}
			
			super.reportStatus(report, context);
		}
	}
	
	DeployItem(boolean deployByDefault, FileGenerator.FileType type)
	{
		_deployByDefault = deployByDefault;
		_type = type;
	}
	
	@SuppressWarnings("resource")
	public <L extends DeployLocation<?, E>, E extends Exception> void deploy(
			L target, DeploySettings sdds, DatabaseSyncModel dsm,
			StatusCallback callback, boolean explicit)
	throws Exception
	{
		if(target == null)
			throw new NullPointerException("Target is null.");
		if(sdds == null)
			throw new NullPointerException("Deploy settings are null.");
		if(dsm == null)
			throw new NullPointerException("Synchronization model is null.");
		
		Writer writer = target.newWriter(callback);
		
		boolean inError = false;
		Exception except = null;
		try
		{
			deployToWriter(sdds, dsm, callback, writer, explicit);
		}
		catch(Exception ex)
		{ inError = true; except = ex; throw ex; }
		finally
		{ 
			// a failure while closing must not hide the original deploy failure
			try
			{
				// The nested try makes close run even when flush throws.
				try
				{ writer.flush(); }
				finally
				{ writer.close(); }
			}
			catch(Exception ex)
			{ 
				if(inError)
					throw except;
				// With no earlier generation failure, the flush or close failure itself
				// propagates.
				throw ex;
			}
		}
	}
	

	public FileGenerator.FileType getFileType()
	{ return _type; }
	
	public boolean isDeployByDefault()
	{ return _deployByDefault; }
	
	protected void deployToWriter(DeploySettings sdds, DatabaseSyncModel dsm,
			StatusCallback callback, Writer out, boolean explicit)
	throws DeployException
	{	
		// A null file type makes deployment a no-op for this item.
		if(getFileType() == null)
			return;
		
		try
		{
			// Only parser writers get error handling. Any other writer receives the generated text
			// with the callback unchanged.
			if(out instanceof MetaSqlParser)
			{
				MetaSqlParser parser = (MetaSqlParser)out;
				callback = new ErrorHandlingCallback(callback, parser);
			}
			FileGenerator.getInstance().generate(this, out, getFileType(),
					sdds, dsm, callback, explicit);
		}
		catch(ScriptGenerationException ex)
		{ throw new DeployException(ex); }
	}

}
