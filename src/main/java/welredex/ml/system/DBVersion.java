package welredex.ml.system;

/**
 * The version of a database server. Built from no version it is unknown: all parts -1, printed
 * as an empty string.
 */
public class DBVersion extends VersionImpl {
  public DBVersion(int major, int minor, int revision) {
    super(major, minor, revision);
  }

  public DBVersion(Version v) {
    // A null version becomes -1.-1.-1.
    super(v == null ? new VersionImpl(-1, -1, -1) : v);
  }

  /**
   * True unless the version is unknown.
   */
  public boolean valid() {
    // Only the major part is checked, so 0.x counts as valid.
    return getMajor() >= 0;
  }
}
