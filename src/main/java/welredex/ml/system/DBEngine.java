/*
 * Keeps a fixed table of known database engines, each pairing a DatabaseKind with display names,
 * schema-owner strings, a version range and a connection writer factory. find maps a kind to its
 * engine through an array indexed by kind ordinal, built on the first call. Install and upgrade
 * script names come from the engine's version range when that range includes the database version.
 * The range then tries a file name carrying its own version and falls back to the unversioned name
 * if that file is absent from the directory. Otherwise a generic name built from the abbreviation
 * is used.
 */
package welredex.ml.system;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.system.installupgrade.AsaConnectionWriterFactory;
import welredex.ml.system.installupgrade.AseConnectionWriterFactory;
import welredex.ml.system.installupgrade.ConnectionWriterFactory;
import welredex.ml.system.installupgrade.Db2ConnectionWriterFactory;
import welredex.ml.system.installupgrade.MssConnectionWriterFactory;
import welredex.ml.system.installupgrade.MysConnectionWriterFactory;
import welredex.ml.system.installupgrade.OraConnectionWriterFactory;

import java.io.File;

public class DBEngine {

  /**
   * Bypasses the version range entirely, so its script names depend only on the ML version.
   */
  private static class AsaDBEngine extends DBEngine {

    public AsaDBEngine(DatabaseKind kind,
                       String fullName,
                       String abbrev,
                       String ml,
                       String ul,
                       String sp,
                       VersionRange vr,
                       ConnectionWriterFactory cwf) {
      super(kind, fullName, abbrev, ml, ul, sp, vr, cwf);
    }

    public String getInstallScriptName(File dir, DBVersion dbVersion) {
      // There is a single install script regardless of version
      return "syncsa.sql";
    }

    public String getUpgradeScriptName(File dir, MLVersion mlVersion, DBVersion dbVersion) {
      // For example, ML major 9 gives upgrade_asa.sql and major 10 or later gives upgrade_sa.sql;
      // dir and dbVersion play no part.
      if (mlVersion.getMajor() < 10) {
        return "upgrade_asa.sql";
      } else {
        return "upgrade_sa.sql";
      }
    }
  }

  /**
   * Decides whether a database version qualifies for version-specific scripts, and builds those
   * script names.
   */
  private interface VersionRange {

    boolean includes(Comparable testv);

    // pre: includes(dbVersion) is true
    String getInstallScriptName(File dir, DBEngine dbe);

    String getUpgradeScriptName(File dir, MLVersion newMLVersion, DBEngine dbe);
  }

  /**
   * Because includes is always false, DBEngine's script-name methods never call the null-returning
   * methods here and use the generic names instead.
   */
  private static class NoVersionRange implements VersionRange {

    public boolean includes(Comparable testv) {
      return false;
    }

    public String getInstallScriptName(File dir, DBEngine dbe) {
      return null;
    }

    public String getUpgradeScriptName(File dir, MLVersion mlVersion, DBEngine dbe) {
      return null;
    }
  }

  /**
   * The constructor string is both the lower bound for includes and the version text placed in
   * script file names.
   */
  private static class StringVersionRange implements VersionRange {

    public StringVersionRange(String comp) {
      _comp = new DBVersion(new Utils.VersionFromString(comp));
      _version = comp;
    }

    public boolean includes(Comparable testv) {
      // A null version is never included. Otherwise a version that compares at or after the stored
      // bound is included; for Oracle's "9" range, anything ordered before 9 is left out.
      return testv != null ? _comp.compareTo(testv) <= 0 : false;
    }

    /**
     * The name uses the range's version string, not the actual database version. For example,
     * Oracle with range "9" gives syncora9.sql, and if that file is missing from dir it gives
     * syncora.sql, whose existence is not checked.
     */
    protected static String installScriptName(File dir, DBEngine dbe, String version) {
      String installSchemaName = "sync" + dbe._abbrev + version + ".sql";
      final File installSchemaFile = new File(dir, installSchemaName);
      if (!installSchemaFile.exists()) {
        // Fall back to the script that is not named after the version.
        installSchemaName = "sync" + dbe._abbrev + ".sql";
        PackageLogger.logger.info("Can't find most appropriate install file " + installSchemaFile +
                                  " trying next best choice instead.");
      }
      return installSchemaName;
    }

    public String getInstallScriptName(File dir, DBEngine dbe) {
      return installScriptName(dir, dbe, _version);
    }

    public String getUpgradeScriptName(File dir, MLVersion mlVersion, DBEngine dbe) {
      // Every consolidated version gets the same name. For example, DB2 with version "6" gives
      // upgrade_db26.sql.
      String upgradeSchemaName = "upgrade_" + dbe._abbrev + _version + ".sql";
      final File upgradeSchemaFile = new File(dir, upgradeSchemaName);
      if (!upgradeSchemaFile.exists()) {
        // Fall back to the script that is not named after the version.
        upgradeSchemaName = "upgrade_" + dbe._abbrev + ".sql";
        PackageLogger.logger.info("Can't find most appropriate upgrade file " + upgradeSchemaFile +
                                  " trying next best choice instead.");
      }
      return upgradeSchemaName;
    }

    /**
     * _comp is the parsed form used only for comparison, while _version keeps the raw text used in
     * file names.
     */
    protected final Comparable _comp;
    protected final String _version;
  }

  ///////////////////////////
  // The database engines

  // MSS, ASA and generic engines have no version specific scripts
  private static final VersionRange _vrmssasagen = new NoVersionRange();

  // Oracle scripts are selected from major version 9 onwards
  private static final VersionRange _vrora = new StringVersionRange("9");

  // ASE scripts are selected from version 125 onwards
  private static final VersionRange _vrase = new StringVersionRange("125");

  // DB2 scripts are selected from version 6 onwards
  private static final VersionRange _vrdb2 = new StringVersionRange("6");

  /**
   * Converts the text with DatabaseKind.kindOf and then does the same ordinal lookup.
   */
  public static DBEngine find (String str) {
    return find(DatabaseKind.kindOf(str));
  }

  public static synchronized DBEngine find (DatabaseKind kind) {
    // The lookup table is built lazily on first use, by one thread at a time.
    if (_map == null) {
      // Sized by the number of kinds so that each kind's ordinal indexes its engine directly, with
      // kinds absent from _knownEngines left null.
      _map = new DBEngine[DatabaseKind.numberDatabaseKinds()];
      for (DBEngine dbe: _knownEngines) {
        _map[dbe._kind.getOrdinal()] = dbe;
      }
    }
    // An ordinal outside the table yields null instead of an exception.
    final int ord = kind.getOrdinal();
    return (ord >= 0 && ord < _map.length) ? _map[ord] : null;
  }

  public String getAbbrev() {
    return _abbrev;
  }
  public DatabaseKind getDBKind() {
    return _kind;
  }
  /**
   * For example, ASE with a version included by its "125" range asks the range for a name, while
   * any other version gets syncase.sql.
   */
  public String getInstallScriptName(File dir, DBVersion dbVersion) {
    if (_vr.includes(dbVersion)) {
      return _vr.getInstallScriptName(dir, this);
    }
    // generic case
    return "sync" + getAbbrev() + ".sql";
  }
  public String getName() {
    return _fullName;
  }
  public String getML() {
    return _ml;
  }
  public String getSP() {
    return _sp;
  }
  public String getUL() {
    return _ul;
  }
  /**
   * mlVersion is only passed on to the range; the generic fallback ignores it.
   */
  public String getUpgradeScriptName(File dir, MLVersion mlVersion, DBVersion dbVersion) {
    if (_vr.includes(dbVersion)) {
      return _vr.getUpgradeScriptName(dir, mlVersion, this);
    }
    // generic case
    return "upgrade_" + getAbbrev() + ".sql";
  }
  public String toString() {
    return getName() + "(" + getAbbrev() + ")";
  }

  /**
   * Range objects are shared between engines; MSS, MySQL, IQ, ASA and GENERIC all use the same
   * NoVersionRange.
   */
  public final VersionRange _vr;

  /**
   * Private, so engines exist only as entries of _knownEngines built inside this class.
   */
  private DBEngine(DatabaseKind kind, String fullname, String abbrev,
          String ml, String ul, String sp, VersionRange vr,
          ConnectionWriterFactory cwf) {
    _kind = kind;
    _fullName = fullname;
    _abbrev = abbrev;
    _ml = ml;
    _ul = ul;
    _sp = sp;
    _vr = vr;
    _cwf = cwf;
  }

  public final DatabaseKind _kind; 
  public final String _abbrev;
  public final ConnectionWriterFactory _cwf;

  public final String _fullName;
  public final String _ml, _sp, _ul;

  /**
   * Stays null until the first call to find, and is only read or written inside that synchronized
   * method.
   */
  private static DBEngine[] _map = null;

  /**
   * Must stay after the range fields, because static initializers run in textual order and the
   * engines would otherwise capture null ranges. GENERIC reuses the asa abbreviation and
   * AsaDBEngine, so it gets the SA script names.
   */
  private static final DBEngine[] _knownEngines = {
    new AsaDBEngine(DatabaseKind.ASA,
            "SQL Anywhere", "asa", "ml", "ul", "sp",
            _vrmssasagen,
            AsaConnectionWriterFactory.INSTANCE),
    new DBEngine(DatabaseKind.ASE,
            "SQL Server", "ase", "ml", "ul", "sp",
            _vrase,
            AseConnectionWriterFactory.INSTANCE),
    new DBEngine(DatabaseKind.DB2,
            "DB2", "db2", "ML", "UL", "SP",
            _vrdb2,
            Db2ConnectionWriterFactory.INSTANCE),
    new DBEngine(DatabaseKind.IQ,
            "Sybase IQ", "iq", "ml", "ul", "sp",
            _vrmssasagen,
            AsaConnectionWriterFactory.INSTANCE),
    new DBEngine(DatabaseKind.MSS,
            "Microsoft SQL Server", "mss", "ml", "ul", "sp",
            _vrmssasagen,
            MssConnectionWriterFactory.INSTANCE),
    new DBEngine(DatabaseKind.MYS,
        "MySQL Server", "mys", "ml", "ul", "sp",
        _vrmssasagen,
        MysConnectionWriterFactory.INSTANCE),
    new DBEngine(DatabaseKind.ORA,
            "Oracle", "ora", "ML", "UL", "SP",
            _vrora,
            OraConnectionWriterFactory.INSTANCE),
    new DBEngine(DatabaseKind.UL,
            "UltraLite", "ul", null, null, null,
            null,
            AsaConnectionWriterFactory.INSTANCE),
    new AsaDBEngine(DatabaseKind.GENERIC,
            "Generic", "asa", "ml", "ul", "sp",
            _vrmssasagen,
            AsaConnectionWriterFactory.INSTANCE),
  };
}
