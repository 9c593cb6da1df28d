/*
 * A deploy target that is a file on disk; it opens the file for writing with the encoding it
 * holds, or with the platform default when that is null.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Encodes a file location.
 */
public class FileLocation extends DeployLocation<File, IOException> {

    /**
     * The string is wrapped in a File without resolving; a relative path is made absolute only
     * when toString is called.
     */
    public FileLocation(String file, String encoding) {
        this(new File(file), encoding);
    }

    public FileLocation(File file, String encoding) {
        super(file);
        _encoding = encoding;
    }

    public String getEncoding() {
        return _encoding;
    }

    /**
     * This absolute path is what the settings marshaller saves as the deploy location.
     */
    public String toString() {
        return getLocation().getAbsolutePath();
    }

    protected Writer newWriter(StatusCallback status) throws IOException {
        // A non-null encoding name that the platform does not support makes the OutputStreamWriter
        // constructor throw UnsupportedEncodingException, an IOException.
        if (_encoding == null) {
            return new OutputStreamWriter(new FileOutputStream(getLocation()));
        } else {
            return new OutputStreamWriter(new FileOutputStream(getLocation()), _encoding);
        }
    }

    private String _encoding;   // null means "system default"
}
