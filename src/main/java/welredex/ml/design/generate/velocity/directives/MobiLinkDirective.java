package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.generate.report.ErrorReport;
import welredex.ml.design.generate.report.MessageReport;
import welredex.ml.design.generate.report.Request;
import welredex.ml.design.generate.report.Response;
import welredex.ml.design.generate.report.WarnReport;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.Context;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.Token;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Used as a base-class for the various MobiLink-specific
 * Velocity directives.
 * 
 */
public abstract class MobiLinkDirective extends Directive implements PackageLogger {
  private String _file;

  /**
   * Logs a message along with it's file, line, and column.
   * 
   * @param logLevel logging level to use when writing to the log.
   * @param msg message to place in the log.
   */
  protected void logWithLocation(final Level logLevel, final String msg) {
    // The location is the one recorded in init; for example "(File: a.vm, Line: 3, Column: 5)".
    logger.log(logLevel, (msg + " (File: " + getFile() + ", Line: " + getLine()
        + ", Column: " + getColumn() + ')'));
  }

  /**
   * Logs a message and reports it to the {@link StatusCallback } found in
   * the context.
   * 
   * INFO, WARNING and SEVERE levels are reported as a {@link MessageReport},
   * {@link WarnReport} or {@link ErrorReport}; other levels are only logged.
   * 
   * @param context velocity context.
   * @param logLevel used to select the type of log item to place in the log file.
   * @param msg message to place in the log file.
   * 
   * @throws RuntimeException thrown if a report was created but no
   * StatusCallback was found in the current context, or if the
   * response was a Retry.
   */
  protected Response handleMessage(final Context context, final Level logLevel, final String msg) {

    logWithLocation(logLevel, msg);
    Request report = null;

    // Levels are compared by identity, so only the exact INFO, WARNING and SEVERE constants
    // produce a report; FINE and custom levels are only logged.
    if (Level.INFO == logLevel) {
      report = new MessageReport(msg);
    }
    else if (Level.WARNING == logLevel) {
      report = new WarnReport(msg);
    }
    else if (Level.SEVERE == logLevel) {
      report = new ErrorReport(msg);
    }
    if (null != report) {
      final StatusCallback localError = (StatusCallback) context.get("$CALLBACK");

      if (null != localError) {
        localError.reportStatus(report, null);

        final Response response = report.getResponse();

        if (response instanceof Response.Retry) {
          // A Retry response cannot be honored in the middle of rendering, so it is treated as a
          // failure.
          throw new RuntimeException("Illegal response type of 'Retry' during script generation.");
        }
        return response;
      }
      // A reportable message with no callback in the context is fatal rather than silently
      // dropped.
      throw new RuntimeException("Can't find StatusCallback in current context.");
    }
    return null;
  }

  /**
   * Returns the file this directive was defined in.
   */
  protected String getFile() {
    return _file;
  }

  /**
   * Returns true if <code>i</code> is a valid number of arguments
   * for this directive.  This method is called from {@link #init}
   * and so may be used to validate to arguments when the directive
   * is parsed, rather than at generation time.
   */
  public abstract boolean isValidNumArgs(int i);

  /**
   * Initializes this MobiLinkDirective before parsing.
   * Calls on {@link #isValidNumArgs} to check to see that the
   * correct number of input arguments were found in the designer's
   * design script.
   * 
   * @param rsvc velocity runtime services.
   * @param context velocity context.  Used to test the validity
   * of this directive's arguments.
   * @param node keeps track of the tokens to be passed to methods within
   * the Velocity Engine.
   */
  @Override
  public void init(final RuntimeServices rsvc, final InternalContextAdapter context,
      final Node node)
      throws Exception {
    super.init(rsvc, context, node);
    // The node's line and column are recorded at parse time so later messages can point at the
    // directive's source position.
    setLocation(node.getLine(), node.getColumn());
    _file = context.getCurrentTemplateName();

    final int numArgs = node.jjtGetNumChildren();

    // A bad argument count is reported at parse time, but init still returns normally; render
    // checks the count again and refuses to output.
    if (!(isValidNumArgs(numArgs))) {
      handleMessage(context, Level.SEVERE, "The " + getName()
          + " directive cannot take " + numArgs + ((numArgs == 1) ?
          " argument." : " arguments."));
      return;
    }
  }

  /**
   * Returns a string made up of all the tokens spanning <code>node</code>.
   *
   * @param node Node to display site of.
   * @return site of code identified by <code>node</code>.
   */
  protected String displayCode(final Node node) {
    final StringBuffer sb = new StringBuffer();

    // The loop has no end condition of its own; it relies on the last token being reachable
    // through next from the first token.
    for (Token t = node.getFirstToken(), last = node.getLastToken();; t = t.next) {
      sb.append(t.image);
      if (t == last) {
        break;
      }
    }
    return sb.toString();
  }

  /**
   * Used to set line and column numbers to the directive.
   *
   * @param line the line where the directive is placed.
   * @param column the column where the directive is placed.
   */
  @Override
  public void setLocation(final int line, final int column) {
    super.setLocation(line, column);
  }

  /**
   * Renders the given <code>node</code> by writing output to
   * the given <code>writer</code>.  Uses the given <code>context</code>
   * in any variable substitutions.
   * Calls on {@link #isValidNumArgs} to check for the correct
   * number of arguments for the given directive.
   * 
   * @param context effective velocity context.
   * @param writer for writing output of the directive.
   * @param node AST parsed design script node.   
   * @return boolean value indicating if the node was successfully rendered.
   * 
   * @throws MethodInvocationException thrown for any non-validated
   * MobiLink directive argument values.
   * @throws ParseErrorException thrown if there is an internal parse error.
   * @throws ResourceNotFoundException thrown when a resource cannot be located
   * by a directive rendererer. 
   * @throws IOException thrown any time data cannot be written to a given
   * input stream or output stream. 
   */
  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    final int numArgs = node.jjtGetNumChildren();

    // Subclasses call this first and return false without writing output when the count is wrong.
    if (!(isValidNumArgs(numArgs))) {
      handleMessage(context, Level.SEVERE, "The "
          + getName() + " directive cannot take " + numArgs + " arguments.");
      return false;
    }
    return true;
  }
}
