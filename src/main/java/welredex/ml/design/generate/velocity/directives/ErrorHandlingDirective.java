package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.common.StatusReport;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.directive.DirectiveConstants;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * #ALLOW_SQL_ERROR directive: the SQL of its body may fail with the given error code, and the
 * script then goes on. It reports the allowance to the StatusCallback before the body and takes
 * it back after; a writer that runs the SQL applies it, a file ignores it.
 * 
 * Syntax is: #ALLOW_SQL_ERROR(code) body #end
 */
public class ErrorHandlingDirective extends MobiLinkDirective {
  private Node _body;

  /**
   * Asks to allow, or to stop allowing, an SQL error code.
   */
  public static class ErrorHandlingReport implements StatusReport {
    /**
     * True opens an allowance and false closes it; both carry the same code.
     */
    private final boolean _allow;
    private final int _errorCode;

    public ErrorHandlingReport(final boolean allow, final int errorCode) {
      _allow = allow;
      _errorCode = errorCode;
    }

    public boolean isAllow() {
      return _allow;
    }

    public int getErrorCode() {
      return _errorCode;
    }

    /**
     * Example: code 100 gives "allow SQL error 100".
     */
    public String getMessage() {
      return (_allow ? "allow SQL error " : "disallow SQL error ") + _errorCode;
    }
  }

  @Override
  public String getName() {
    return "ALLOW_SQL_ERROR";
  }

  @Override
  public int getType() {
    // A BLOCK directive takes a body ending at #end.
    return DirectiveConstants.BLOCK;
  }

  @Override
  public boolean isValidNumArgs(final int i) {
    //--- the code and the body
    return (i == 2);
  }

  @Override
  public void init(final RuntimeServices rsvc,
      final InternalContextAdapter context, final Node node)
      throws Exception {
    super.init(rsvc, context, node);
    // The body is the last child; the first child is the error code.
    _body = node.jjtGetChild(node.jjtGetNumChildren() - 1);
  }

  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    // When the base class declines to render, neither the body nor any report is produced.
    if (!(super.render(context, writer, node))) {
      return false;
    }
    // The code is evaluated on every render, so it may be a variable.
    final Object code = node.jjtGetChild(0).value(context);

    // A code that is not a number is reported as severe, and the body is not rendered.
    if (!(code instanceof Number)) {
      handleMessage(context, Level.SEVERE, "The error code must be a number.");
      return false;
    }
    // ScriptGenerator.generate puts the callback under this key before the merge.
    final StatusCallback callback = (StatusCallback) context.get("$CALLBACK");
    // A fractional code is truncated, so 1.9 becomes 1.
    final int errorCode = ((Number) code).intValue();

    // The allow and disallow reports bracket the body, so a writer that runs the SQL applies the
    // allowance only while the body runs.
    callback.reportStatus(new ErrorHandlingReport(true, errorCode), null);
    final boolean rendered = _body.render(context, writer);
    callback.reportStatus(new ErrorHandlingReport(false, errorCode), null);
    return rendered;
  }
}
