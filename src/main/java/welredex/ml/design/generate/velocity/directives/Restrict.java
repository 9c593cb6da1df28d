package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.generate.velocity.context.ImmutableContextWrapper;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * #RESTRICT directive created for the ml script generation project.
 * This block tag prevents any context modification from within
 * the block tag from overwriting the rest of the current script.
 * 
 * Syntax is: <br>
 * <br>
 * #RESTRICT(context-variables?)[body lines] #END
 * 
 * Context variables are of the format $theVar, without
 * braces.  These are put into a wrapping context, where
 * they are resolved from the old context.
 * 
 */
public class Restrict extends MobiLinkDirective {
  private int numArgs;
  private Node body;

  @Override
  public String getName() {
    return "RESTRICT";
  }

  @Override
  public int getType() {
    return  BLOCK;
  }

  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    if (!(super.render(context, writer, node))) {
      return false;
    }

    final String[] initializers = new String[numArgs];

    for (int i = 0; i < numArgs; ++i) {
      final Node n = node.jjtGetChild(i);

      if (n.getFirstToken().image.startsWith("$")
          && (n.getFirstToken() == n.getLastToken())) {
        initializers[i] = n.getFirstToken().image.substring(1);
      }
      else {
        // A non-variable argument is reported but leaves a null slot, which the next loop skips.
        handleMessage(context, Level.SEVERE, "Arguments must be variables.");
      }
    }

    final InternalContextAdapter child = new ImmutableContextWrapper(context);

    for (int i = 0; i < numArgs; ++i) {
      if (initializers[i] != null) {
        // Each named variable is copied into the wrapper using its current value, so the body can
        // read it while any writes stay in the wrapper.
        child.put(initializers[i], node.jjtGetChild(i).value(context));
      }
    }
    return body.render(child, writer);
  }

  @Override
  public boolean isValidNumArgs(final int i) {
    return true;
  }

  @Override
  public void init(final RuntimeServices rsvc,
      final InternalContextAdapter context, final Node node)
      throws Exception {
    super.init(rsvc, context, node);
    // The last child is the block body, so all the children before it are the variable arguments.
    numArgs = node.jjtGetNumChildren() - 1;
    body = node.jjtGetChild(numArgs);
  }
}
