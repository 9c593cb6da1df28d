package welredex.ml.design.generate.data;

/**
 * The helper of MSDOS batch files, which quote nothing.
 */
public class MSDOSHelper extends Helper {
    /**
     * A single shared instance that callers use instead of making new ones.
     */
    static final MSDOSHelper INSTANCE = new MSDOSHelper();

    MSDOSHelper() {
    }
}
