package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import org.apache.velocity.context.Context;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.directive.DirectiveConstants;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * #REGISTER_GLOBAL directive: makes the named context variables global, so that #RESTRICT blocks
 * and pseudo-macros read and write them in the whole script.
 * 
 * Syntax is: #REGISTER_GLOBAL($var1 $var2 ...)
 */
public class RegisterGlobal extends MobiLinkDirective {
  /** The key, in the base context, of the set of global names. */
  private static final String GLOBALS = "$GLOBALS";

  @Override
  public String getName() {
    return "REGISTER_GLOBAL";
  }

  @Override
  public int getType() {
    // A LINE directive has no body and no #end.
    return DirectiveConstants.LINE;
  }

  @Override
  public boolean isValidNumArgs(final int i) {
    // At least one variable must be named.
    return (i >= 1);
  }

  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    if (!(super.render(context, writer, node))) {
      return false;
    }
    for (int i = 0; i < node.jjtGetNumChildren(); ++i) {
      final Node n = node.jjtGetChild(i);

      // Each argument must be a single token starting with "$". A reference such as $a.b spans
      // several tokens and is rejected.
      if (n.getFirstToken().image.startsWith("$")
          && (n.getFirstToken() == n.getLastToken())) {
        // The name is stored without the "$", so "$foo" registers "foo". It goes into the base
        // context so that every nested context sees it.
        register(context.getBaseContext(), n.getFirstToken().image.substring(1));
      }
      else {
        // A bad argument is reported, but the remaining arguments are still registered.
        handleMessage(context, Level.SEVERE, "Arguments must be variables.");
      }
    }
    // Always returns true once the base class allows the render, even when some arguments were
    // rejected.
    return true;
  }

  /**
   * Makes the key global in the context.
   */
  public static void register(final Context context, final String key) {
    Set<String> globals = (Set<String>) context.get(GLOBALS);

    // The set is created on the first registration in the context.
    if (globals == null) {
      globals = new HashSet<String>();
      context.put(GLOBALS, globals);
    }
    globals.add(key);
  }

  /**
   * Whether the key was made global in the context's base context.
   */
  public static boolean isGlobal(final InternalContextAdapter context, final String key) {
    // Reads the base context, where render stores the names, not the local one.
    final Set<String> globals = (Set<String>) context.getBaseContext().get(GLOBALS);

    return (globals != null) && globals.contains(key);
  }
}
