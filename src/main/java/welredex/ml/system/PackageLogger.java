package welredex.ml.system;

import java.util.logging.Logger;

/**
 * Holds the logger of this package.
 */
interface PackageLogger {
  /**
   * An interface field is public static final, so every implementing class shares this one logger.
   */
  Logger logger = Logger.getLogger("welredex.ml.system");
}
