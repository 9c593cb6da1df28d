/*
 * Pairs an ML version with a consolidated DBVersion. Ordering, equality, hashing and text all
 * treat the ML part first and the consolidated part second.
 */
package welredex.ml.system;

/**
 * An ML version paired with the version of its consolidated database.
 */
public class MLVersion extends VersionImpl {
  public MLVersion(int major, int minor, int bug, int cmajor, int cminor,
          int cbug) {
    super(major, minor, bug);
    _consolidated = new DBVersion(cmajor, cminor, cbug);
  }

  public MLVersion(Version mlv, Version cv) {
    super(mlv);
    _consolidated = new DBVersion(cv);
  }

  /**
   * Against a plain Version only the ML part counts. Between two MLVersions, for example 10.0.0/9
   * and 10.0.0/8, the ML parts tie, so the consolidated versions decide.
   */
  public int compareTo(Object o) {
    if (!(o instanceof MLVersion)) {
      return super.compareTo(o);
    }
    MLVersion v = (MLVersion)o;
    int result = super.compareTo(v);
    if (result == 0) {
      result = _consolidated.compareTo(v._consolidated);
    }
    return result;
  }

  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    if (!(o instanceof MLVersion)) {
      return super.equals(o);
    }
    final MLVersion mlv = (MLVersion)o;
    return super.equals(mlv) && _consolidated.equals(mlv._consolidated);
  }

  public DBVersion getConsolidated() {
    return _consolidated;
  }

  public int hashCode() {
    // Shifting the ML hash 16 bits keeps it from simply adding to the consolidated hash.
    return (super.hashCode() << 16) + _consolidated.hashCode(); 
  }

  public String toString() {
    String s = super.toString();
    String consStr = _consolidated.toString();
    // An empty consolidated text leaves just the ML version, with no trailing slash.
    if (consStr.length() > 0) {
      s += '/' + consStr;
    }
    return s;
  }


  protected DBVersion _consolidated;
}
