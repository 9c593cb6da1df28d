package welredex.ml.design.generate.velocity.directives;

import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.context.InternalContextAdapter;

/**
 * Abstract <code>VelocityDirective</code> class which provides helper
 * methods to handle feature-related pseduo-macro declarations.
 * 
 */
public abstract class PsuedoMacroDirective extends MobiLinkDirective {
  protected static final String PSEUDO_MACROS = "$PSEUDO_MACROS";

  /**
   * Keeps track of all the macros defined by the inheriting
   * classes.
   */
  protected Map<PseudoMacroSignature, PseudoMacro> _macros;

  /**
   * Look for the information kept in <code>context</code>
   * regarding the pseudo-macros defined for the design.
   * If no such information can be found, store an empty
   * map in the context.
   * @param context effective velocity context.
   */
  protected void initMacros(final InternalContextAdapter context) {
    if (_macros != null) {
      return;
    }
    // The map is shared through the context, so every directive instance in one generation run
    // sees the same macro definitions.
    _macros = (Map<PseudoMacroSignature, PseudoMacro>) context.get(PSEUDO_MACROS);
    if (_macros != null) {
      return;
    }
    _macros = new HashMap<PseudoMacroSignature, PseudoMacro>();
    // The new map is stored right away, so later directives reuse it instead of each creating
    // their own.
    context.put(PSEUDO_MACROS, _macros);
  }
}
