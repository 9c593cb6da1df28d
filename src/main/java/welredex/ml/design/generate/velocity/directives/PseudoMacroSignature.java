/*
 * A value key: two signatures are equal only when both the name and the argument count match, so
 * they can serve as map or set keys.
 */
package welredex.ml.design.generate.velocity.directives;

/**
 * Identifies a pseudo-macro by its name and number of arguments.
 */
public class PseudoMacroSignature {
  private final String _name;
  private final int _numArgs;

  public PseudoMacroSignature(final String name, final int numArgs) {
    _name = name;
    _numArgs = numArgs;
  }

  @Override
  public boolean equals(final Object o) {
    return (o instanceof PseudoMacroSignature)
        && ((PseudoMacroSignature) o)._numArgs == _numArgs
        && ((PseudoMacroSignature) o)._name.equals(_name);
  }

  @Override
  public int hashCode() {
    // Equal signatures share a name and a count, so their hashes match.
    return _name.hashCode() * 31 + _numArgs;
  }
}
