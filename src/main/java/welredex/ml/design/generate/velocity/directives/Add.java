/*
 * Implements the #ADD line directive, which adds its second argument's value to the Collection
 * given by its first. Collections and object arrays are added element by element, and any other
 * value is added as one element. The base render checks the argument count first, and runtime
 * failures are reported through handleMessage and then rethrown.
 */
package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.directive.DirectiveConstants;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * #ADD directive used to add a value to an collection/array.
 * 
 */
public class Add extends MobiLinkDirective {

  @Override
  public boolean isValidNumArgs(int i) {
    return (2 == i);
  }

  @Override
  public String getName() {
    return "ADD";
  }

  @Override
  public int getType() {
    return DirectiveConstants.LINE;
  }

  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    // The base render returns false after reporting a SEVERE message when the argument count is
    // not two, so nothing is added.
    if (!(super.render(context, writer, node))) {
      return false;
    }
    try {
      // A first argument that is not a Collection fails this cast, and the catch below reports the
      // failure.
      Collection theBase = (Collection) node.jjtGetChild(0).value(context);
      Object theValue = node.jjtGetChild(1).value(context);
      
      // For example, a value of [a, b] adds a and b, not the list itself. A primitive array is not
      // an Object[], so it is added as a single element.
      if (theValue instanceof Collection) {
        theBase.addAll((Collection) theValue);
      }
      else if (theValue instanceof Object[]) {
        final Object[] arr = (Object[]) theValue;
        
        for (final Object o : arr) {
          theBase.add(o);
        }
      }
      else {
        theBase.add(theValue);
      }
      return true;
    }
    catch (final RuntimeException e) {
      handleMessage(context, Level.SEVERE,
          "Error encountered while attempting to add an element to a collection: " + e);
      throw e;
    }
  }
}
