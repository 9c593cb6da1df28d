/*
 * Renders deployment and shell scripts from Velocity templates. FileType maps each kind of script
 * to a template path, and ShellType maps each shell dialect to a template path. generate takes the
 * template for the chosen FileType from ScriptGenerator and fills it from a new context.
 * createContext builds that context from the deploy item, its settings and the sync model. The
 * single shared instance is reached through getInstance.
 */
package welredex.ml.design.generate;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.deploy.DeployItem;
import welredex.ml.design.deploy.DeployLocation;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.FileLocation;
import welredex.ml.design.generate.data.DeploySettingsWrapper;
import welredex.ml.design.generate.data.HelperWrapper;
import welredex.ml.design.generate.data.SyncModelWrapper;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;

import java.io.Writer;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.FieldMethodizer;
import org.apache.velocity.context.Context;

public class FileGenerator {
    /**
     * Each constant joins a directory and a file name with the platform separator, e.g.
     * START_LISTENER becomes "shell-scripts/start_listener.vm" on Unix-like systems and uses a
     * backslash on Windows.
     */
    public enum FileType {
        START_LISTENER("shell-scripts" + System.getProperty("file.separator") + "start_listener.vm"),
        LISTENER_OPTIONS("option-lists" + System.getProperty("file.separator") + "listener_options.vm"),
        CONSOLIDATED_INSTALL("script-defs" + System.getProperty("file.separator") + "consolidated.vm"),
        REMOTE_INSTALL("script-defs" + System.getProperty("file.separator") + "remote.vm"),
        START_ML_SERVER("shell-scripts" + System.getProperty("file.separator") + "start_ml_server.vm"),
        RUN_SYNC("shell-scripts" + System.getProperty("file.separator") + "run_sync.vm"),
        CONSOLIDATED_DEPLOY_SCRIPT("shell-scripts" + System.getProperty("file.separator") + "deploy_consolidated.vm"),
        REMOTE_DEPLOY_SCRIPT("shell-scripts" + System.getProperty("file.separator") + "deploy_remote.vm");

        private final String _templateName;

        private FileType(final String templateName) {
            this._templateName = templateName;
        }

        public String getTemplateName() {
            return this._templateName;
        }
    };

    public enum ShellType {
        MSDOS("shell-defs" + System.getProperty("file.separator") + "msdos.vm"),
        SH("shell-defs" + System.getProperty("file.separator") + "sh.vm");

        private final String _templateName;

        /**
         * Chooses MSDOS only when os.name starts with "Windows"; any other value, including a
         * missing property, yields SH.
         */
        public static ShellType getDefaultShellType() {
            final String property = System.getProperty("os.name");

            if (property != null && property.startsWith("Windows")) {
                return MSDOS;
            }

            return SH;
        }

        private ShellType(final String templateName) {
            this._templateName = templateName;
        }

        public String getTemplateName() {
            return this._templateName;
        }
    };

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * ensures it is built only once.
     */
    private static class FileGeneratorLazyInitializer {
        public static final FileGenerator INSTANCE = new FileGenerator();
    }

    public static FileGenerator getInstance() {
        return FileGeneratorLazyInitializer.INSTANCE;
    }

    // prevent instantiation
    protected FileGenerator() {
    }

    /**
     * A new context is built on every call, so values put in for one script never leak into
     * another.
     */
    private Context createContext(final DeployItem item, final FileType scriptType, final DeploySettings deploySettings,
        final DatabaseSyncModel model, final boolean revertScript) {
        final Context context = new VelocityContext();
        final ShellType shellType = deploySettings.getShellType(item);
        final DeployLocation location = deploySettings.getDeployLocation(item);

        // DEPLOY_TO is put only for file locations; for any other location the key is absent and
        // templates see it as undefined.
        if (location instanceof FileLocation) {
            context.put("DEPLOY_TO", ((FileLocation) location).getLocation());
        }

        context.put("SCRIPT_TYPE", scriptType);
        context.put("SHELL_TYPE", shellType);
        context.put("REVERT", revertScript);

        context.put("DEPLOY", DeploySettingsWrapper.wrap(deploySettings));
        context.put("HELPER", new HelperWrapper());
        context.put("SYNC", SyncModelWrapper.wrap(model));
        // FieldMethodizer lets templates read the public static fields of the named class by name
        // through FK_CONSTS.
        context.put("FK_CONSTS", new FieldMethodizer("welredex.ml.design.jdbc.ForeignKeyMetaData"));
        context.put("ESCAPES", SQLWriterEscapes.getInstance());
        // A line break, which a string in a template cannot hold.
        context.put("NL", "\n");

        return context;
    }

    /**
     * The shell type comes from the deploy settings for this item, not from
     * ShellType.getDefaultShellType. Template lookup and rendering errors reach the caller as
     * ScriptGenerationException.
     */
    public void generate(final DeployItem item, final Writer out, final FileType scriptType,
        final DeploySettings deploySettings, final DatabaseSyncModel model, final StatusCallback callback,
        final boolean revertScript) throws ScriptGenerationException {
        final ScriptGenerator scriptGenerator = ScriptGenerator.getInstance();

        scriptGenerator.generate(scriptGenerator.getTemplate(scriptType.getTemplateName()), out,
            createContext(item, scriptType, deploySettings, model, revertScript), callback);
    }
}
