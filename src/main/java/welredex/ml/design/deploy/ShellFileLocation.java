/*
 * A FileLocation for generated shell scripts that also records which shell the script targets.
 * When opened for an SH script, it opens the file as its parent does and then tries to mark it
 * executable, and a failure only produces a warning through the status callback. The static set
 * lists the deploy items whose saved locations the settings marshaller reads back as this type.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.report.MessageReport;
import welredex.ml.design.lang.ResourceSupport;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;

/**
 * A {@link DeployLocation} for shell scripts.
 * For SH scripts, we try to make the file executable and report a
 * warning if that fails.
 */
public class ShellFileLocation extends FileLocation {

    public ShellFileLocation(String file, String encoding, FileGenerator.ShellType shellType) {
        this(new File(file), encoding, shellType);
    }

    public ShellFileLocation(File file, String encoding, FileGenerator.ShellType shellType) {
        super(file, encoding);

        _shellType = shellType;
    }

    public FileGenerator.ShellType getShellType() {
        return _shellType;
    }

    protected Writer newWriter(StatusCallback status) throws IOException {
        // The parent opens the file first and so creates it; only then does setExecutable have a
        // file to act on.
        Writer result = super.newWriter(status);

        if (_shellType == FileGenerator.ShellType.SH) {
            File shellScript = getLocation();

            // Passing false for ownerOnly asks for execute permission for all users; a false
            // return is reported as a warning, and the writer is still returned.
            if (!shellScript.setExecutable(true, false)) {
                status.reportStatus(
                    new MessageReport(
                        ResourceSupport.format(ResourceSupport.getString("ML_SYS_WARN_SET_EXECUTABLE_FAILED"), shellScript.getName())),
                    null);
            }
        }

        return result;
    }
    
    /**
     * Package-private and set only by the constructor.
     */
    FileGenerator.ShellType _shellType;

    /**
     * DeploySettingsMarshaller.loadDeployLocation checks this set to decide which items become
     * ShellFileLocation and need a shell-type attribute.
     */
    public static final HashSet<DeployItem> SHELL_FILE_DEPLOY_ITEMS = new HashSet<DeployItem>();
    
    static {
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.MOBILINK_SERVER_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.SA_REMOTE_DEPLOY_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.UL_REMOTE_DEPLOY_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.DBMLSYNC_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.ULSYNC_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.SIS_LISTENER_SCRIPT);
    }
}
