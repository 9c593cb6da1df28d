package welredex.ml.system;

/** an interface to decode an abstract version "M.nn.mm".
 * major, minor and revision can be decoded.
 * @see welredex.ml.system.MLVersion
 * @see welredex.ml.system.DBVersion
 */
public interface Version extends Comparable {
    int getMajor();

    int getMinor();

    int getRevision();

    /** an implementation of the compareTo(), equals() and toString() including helper functions.
     * <code>compareTo()</code> simply subtracts the version difference.
     * hashCode combines major, minor and revision into a single number.
     */
    static abstract class AbstractVersion implements Version {

        /**
         * Subtraction is fine for small version parts, but it could overflow for values near the
         * int limits. -1 parts sort before 0.
         */
        public int compareTo(Object o) {
            Version v = (Version) o;
            if (this.getMajor() != v.getMajor()) {
                return this.getMajor() - v.getMajor();
            }
            if (this.getMinor() != v.getMinor()) {
                return this.getMinor() - v.getMinor();
            }
            return this.getRevision() - v.getRevision();
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;
            if (!(o instanceof Version)) return false;
            Version v = (Version) o;
            return this.getMajor() == v.getMajor() &&
                    this.getMinor() == v.getMinor() &&
                    this.getRevision() == v.getRevision();
        }

        public int hashCode() {
            // Example: 9.0.3 gives 9003. Minor values of 10 or more can collide with other
            // versions, but equal versions always hash the same.
            return getMajor() * 1000 + getMinor() * 100 + getRevision();
        }

        public String toString() {
            // The all-unknown version prints as an empty string.
            if (getMajor() == -1 && getMinor() == -1 && getRevision() == -1)
                return "";
            else
                return "" + getMajor() + "." + getMinor() + "." + getRevision();
        }
    }

}
