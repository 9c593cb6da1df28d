/*
 * Adapts Velocity's LogSystem callbacks to the logger, mapping Velocity levels to fine, info,
 * warning and severe, with unknown levels going to fine. Warnings and errors are not only logged
 * but also turned into a VelocityException that propagates out of logVelocityMessage to whatever
 * Velocity code was logging. That exception carries a shortened message from trimMsg and, as its
 * cause, whatever Throwable the current thread has stored in ExceptionHolder.
 */
package welredex.ml.design.generate.logging;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

public class LogSystemImpl implements LogSystem, PackageLogger {
	
	public LogSystemImpl() {
		
	}

	/**
	 * @see org.apache.velocity.runtime.log.LogSystem#init(org.apache.velocity.runtime.RuntimeServices)
	 */
	public void init(RuntimeServices services) throws Exception {

	}	

	/**
	 * @see org.apache.velocity.runtime.log.LogSystem#logVelocityMessage(int, java.lang.String)
	 */
	public void logVelocityMessage(int level, String message) {
		switch (level) {
		case LogSystem.DEBUG_ID:
			logger.fine(message);
			break;

		case LogSystem.INFO_ID:
			logger.info(message);
			break;

		case LogSystem.WARN_ID: {
			logger.warning(message);
			// Reads the throwable stored for this thread; if nothing was set, get returns null and
			// the exception has no cause.
			Throwable cause = ExceptionHolder.get();
			throw new VelocityException("Velocity warning for: " + trimMsg(message), cause);
		}

		case LogSystem.ERROR_ID: {
			logger.severe(message);
			Throwable cause = ExceptionHolder.get();
			throw new VelocityException("Error for: " + trimMsg(message), cause);
		}

		default:
			logger.fine(message);
			break;
		}
	}
	
	public class VelocityException extends RuntimeException {

		private VelocityException(String message) {
			super(message);
		}

		private VelocityException(String message, Throwable cause) {
			super(message, cause);
		}
		
	}
	
	/**
	 * Keeps only the macro name or the first line: "VelocimacroProxy.render() : exception VM =
	 * #foo() : bad" yields "Rendering macro foo", and "a\nb" yields "a".
	 */
	private String trimMsg(String msg) {
		
		StringBuilder sb = new StringBuilder();
		
		int macroBegin = "VelocimacroProxy.render() : exception VM = #".length() ;
		
		int startMacroIndex = 0;
		
		// Is macro being rendered?
		if ((startMacroIndex = msg.indexOf("VelocimacroProxy.render() : exception VM = #")) >= 0) {
			sb.append("Rendering macro ");
			String macro = msg.substring(startMacroIndex + macroBegin);
			int endMacro = macro.indexOf("() : ");
			
			if (endMacro >= 0) 
				macro = macro.substring(0, endMacro);
			sb.append(macro);
		}
		else {
			
			int EOSIndex = msg.indexOf("\n");
			
			if (EOSIndex >= 0)
				sb.append(msg.substring(0, EOSIndex));
			else
				sb.append(msg);
			
		}
		
		return sb.toString();
	}
	
	public static ThreadLocal<Throwable> ExceptionHolder = new ThreadLocal<Throwable>();
}
