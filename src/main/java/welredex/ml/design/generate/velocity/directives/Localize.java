package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.lang.ResourceSupport;

import java.io.IOException;
import java.io.Writer;
import java.util.MissingResourceException;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.directive.DirectiveConstants;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * #LOCALIZE directive used to look up localized strings
 * from a resource bundle.
 */
public class Localize extends MobiLinkDirective {
  private int numArgs;

  @Override
  public boolean isValidNumArgs(final int i) {
    // The key is required; any further arguments fill placeholders in the localized string.
    return (i >= 1);
  }

  @Override
  public String getName() {
    return "LOCALIZE";
  }

  @Override
  public int getType() {
    return DirectiveConstants.LINE;
  }

  @Override
  public void init(final RuntimeServices rsvc,
      final InternalContextAdapter context, final Node node)
      throws Exception {
    super.init(rsvc, context, node);
    numArgs = node.jjtGetNumChildren();
  }

  @Override
  public boolean render(final InternalContextAdapter context,
      final Writer writer, final Node node)
      throws MethodInvocationException, ParseErrorException,
      ResourceNotFoundException, IOException {
    if (!(super.render(context, writer, node))) {
      return false;
    }

    final String localizationKey = node.jjtGetChild(0).value(context).toString();
    // With only the key given, numArgs is 1 and the array is empty, so the string is formatted
    // with no arguments.
    final Object[] extraArgs = new Object[numArgs - 1];

    for (int i = 1; i < numArgs; ++i) {
      extraArgs[i - 1] = node.jjtGetChild(i).value(context);
    }
    try {
      writer.append(Localize.localizeComment(localizationKey, extraArgs));
      return true;
    }
    catch (final MissingResourceException e) {
      logWithLocation(Level.SEVERE,
          "Could not find resource identified by key '" + e.getKey()
              + "' during script generation.");
      throw e;
    }
  }

  /**
   * Localize comment text corresponding to the key indicated by <code>key</code>.
   * Comments are looked up through {@link ResourceSupport}.
   * The key is used to identify the line in the resource bundle pointing at
   * the appropriate comment.
   * 
   * @param key identifies the line in the localization file containing
   * the requested comment text.
   * @param arguments variable list of strings to fill in <code>key</code>'s
   * resulting string.   
   * 
   * @throws MissingResourceException thrown if <code>key</code> cannot
   * be located in the appropriate resource bundle.
   */
  protected static String localizeComment(final String key, final Object... arguments)
      throws MissingResourceException {
    final String commentStr = ResourceSupport.getString(key);
    
    // A null lookup is turned into MissingResourceException, so callers only have to handle one
    // failure path for an unknown key.
    if (null == commentStr) {
      throw new MissingResourceException("Could not find resource '"
          + key + "' during script generation.", null, key);
    }
    return ResourceSupport.format(commentStr, arguments);
  }
}
