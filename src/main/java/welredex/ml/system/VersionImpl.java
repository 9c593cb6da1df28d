package welredex.ml.system;

/**
 * A version made of major, minor and revision numbers; -1 marks an unknown part.
 */
public class VersionImpl extends Version.AbstractVersion {
  public VersionImpl(int major, int minor, int revision) {
    _major = major;
    _minor = minor;
    _revision = revision;
  }

  /**
   * Copies the parts of another version.
   */
  public VersionImpl(Version v) {
    // v must be non-null. The parts are copied now, so later changes to v do not show here.
    this(v.getMajor(), v.getMinor(), v.getRevision());
  }

  public int getMajor() {
    return _major;
  }

  public int getMinor() {
    return _minor;
  }

  public int getRevision() {
    return _revision;
  }

  /**
   * Set once in the constructor and visible to subclasses.
   */
  protected final int _major, _minor, _revision;
}
