package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.generate.velocity.context.ImmutableContextWrapper;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Provides a reference to pseudo-macros created
 * instances of this object.  Attempting to use an
 * instance of this class, rather than a resulting
 * pseudo-macro, is likely to cause a runtime error.
 * This class is used by the pseudo-macro system to
 * keep track of all currently desired pseudo-macros
 * for a combined script.
 */
public class PseudoMacro extends MobiLinkDirective {
  private String _name;
  private String[] _args;
  private Node _body;
  private String _file;
  private int _line;
  private int _column;
  private int _runTimes;

  /**
   * Used in cases where one pseudo macro extends another
   * pseudo macro.
   */
  private PseudoMacro _superMacro;

  public PseudoMacro(final InternalContextAdapter context, final Node node,
      final String file, final int line, final int column)
      throws MethodInvocationException {
    //--- subtract one for the name and one for the
    //    body.  The remaining are arguments.
    _superMacro = null;
    _column = 0;
    this._name = (String) node.jjtGetChild(0).value(context);
    // The children are the name, then the arguments, then the body, so for example 5 children
    // means 3 arguments.
    final int numArgs = node.jjtGetNumChildren() - 2;

    _body = node.jjtGetChild(numArgs + 1);
    _args = new String[numArgs];
    for (int i = 0; i < numArgs; ++i) {
      final Node n = node.jjtGetChild(i + 1);
 
      // Only a bare $variable is accepted as a parameter name; for any other expression the slot
      // stays null.
      if (n.getFirstToken().image.startsWith("$")
          && (n.getFirstToken() == n.getLastToken())) {
        _args[i] = n.getFirstToken().image.substring(1);
      }
      else {
        log(Level.WARNING, "Defining a non-variable argument is pointless.");
      }
    }
    this._file = file;
    _line = line;
    _column = column;
  }

  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    //--- subtract one because the called name is included.
    final int numArgs = node.jjtGetNumChildren() - 1;

    if (!(isValidNumArgs(numArgs))) {
      handleMessage(context, Level.SEVERE, "The "
          + getName() + " directive cannot take " + numArgs + " arguments.");
      return false;
    }
    try {
      //--- push any new variable names onto the context.
      final InternalContextAdapter icw = new ImmutableContextWrapper(context);
      final int numNames = _args.length;

      for (int i = 0; i < numNames; ++i) {
        // The argument values are evaluated in the caller's context, not in the wrapper.
        icw.put(_args[i], node.jjtGetChild(i + 1).value(context));
      }

      final boolean success = _body.render(icw, writer);

      _runTimes++;
      return success;
    }
    catch (final MethodInvocationException ex) {
      log(Level.FINE, "Macro '"
          + _name + "' defined in file '" + getFile() + "' on line " + getLine()
          + " threw exception!");
      throw ex;
    }
    catch (final ParseErrorException ex) {
      log(Level.FINE, "Macro '"
          + _name + "' defined in file '" + getFile() + "' on line " + getLine()
          + " threw exception!");
      throw ex;
    }
    catch (final ResourceNotFoundException ex) {
      log(Level.FINE, "Macro '"
          + _name + "' defined in file '" + getFile() + "' on line " + getLine()
          + " threw exception!");
      throw ex;
    }
    catch (final IOException ex) {
      log(Level.FINE, "Macro '"
          + _name + "' defined in file '" + getFile() + "' on line " + getLine()
          + " threw exception!");
      throw ex;
    }
    catch (final RuntimeException ex) {
      log(Level.FINE, "Macro '"
          + _name + "' defined in file '" + getFile() + "' on line " + getLine()
          + " threw exception!");
      throw ex;
    }
  }

  public boolean hasSignature(final InternalContextAdapter context, final Node node)
      throws MethodInvocationException {
    // This matches the same name and argument count that equals uses, so a call site finds its
    // definition.
    return ((_args.length == (node.jjtGetNumChildren() - 1)) &&
        _name.equals(node.jjtGetChild(0).value(context)));
  }

  /**
   * equals is overridden without hashCode, so PseudoMacro should not be used as a hash key; the
   * map is keyed by PseudoMacroSignature instead.
   */
  @Override
  public boolean equals(final Object o) {
    //--- two pseudo macros are equal when they have the same
    //    name and the same number of arguments.
    if (o instanceof PseudoMacro) {
      final PseudoMacro other = (PseudoMacro) o;

      if (other._args.length == _args.length) {
        if (other._name.equals(_name)) {
          return true;
        }
        return false;
      }
      return false;
    }
    return false;
  }

  @Override
  public String getName() {
    return _name;
  }

  @Override
  public int getType() {
    return LINE;
  }

  @Override
  public int getColumn() {
    return _column;
  }

  @Override
  public String getFile() {
    return _file;
  }

  @Override
  public int getLine() {
    return _line;
  }

  public PseudoMacroSignature getSignature() {
    return new PseudoMacroSignature(_name, _args.length);
  }

  public PseudoMacro getSuper() {
    return _superMacro;
  }

  @Override
  public boolean isValidNumArgs(final int i) {
    return (i == _args.length);
  }

  protected void log(final Level logLevel, final String msg) {
    logger.log(logLevel, msg);
  }

  public void setName(final String name) {
    _name = name;
  }

  public void setSuper(final PseudoMacro aMacro) {
    _superMacro = aMacro;
  }

  @Override
  public String toString() {
    return "PMac:" + _name + '&' + _args.length;
  }
}
