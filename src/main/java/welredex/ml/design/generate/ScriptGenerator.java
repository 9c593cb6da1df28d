/*
 * Builds one shared Velocity engine that loads templates from the templates folder beside this
 * class, from a jar when the class came from one and from the file system otherwise, and registers
 * the library's directives. getInstance creates it on the first call, getTemplate reads a template
 * as UTF-8, and generate renders one with a status callback in the context. Every failure is
 * wrapped in ScriptGenerationException.
 */
package welredex.ml.design.generate;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.generate.logging.LogSystemImpl;
import welredex.ml.design.generate.report.StatusPassthruCallback;
import welredex.ml.design.generate.velocity.directives.Add;
import welredex.ml.design.generate.velocity.directives.Comment;
import welredex.ml.design.generate.velocity.directives.ErrorHandlingDirective;
import welredex.ml.design.generate.velocity.directives.Localize;
import welredex.ml.design.generate.velocity.directives.RegisterGlobal;
import welredex.ml.design.generate.velocity.directives.RelativePath;
import welredex.ml.design.generate.velocity.directives.Restrict;
import welredex.ml.design.generate.velocity.resources.FileResourceLoader;
import welredex.ml.design.generate.velocity.resources.ResourceManager;
import welredex.ml.design.generate.velocity.resources.ZipResourceLoader;

import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;

/**
 * The Velocity engine that renders the templates shipped with the library, from the folder they
 * were built into or from the jar holding them.
 */
public class ScriptGenerator {

    /** Where the templates are, beside this class. */
    static final String TEMPLATES = "templates";

    private static ScriptGenerator _instance;

    private final VelocityEngine _engine;

    /**
     * Synchronized so that concurrent first calls build only one engine; if the constructor
     * throws, _instance stays null and the next call tries again.
     */
    public static synchronized ScriptGenerator getInstance() throws ScriptGenerationException {
        if (_instance == null) {
            _instance = new ScriptGenerator();
        }
        return _instance;
    }

    private ScriptGenerator() throws ScriptGenerationException {
        try {
            // getResource resolves the name relative to this class's package, so the folder is
            // found beside the class whether it sits in a directory or in a jar.
            URL url = ScriptGenerator.class.getResource(TEMPLATES);
            // URL paths are percent-encoded, a space for example as %20, so the path is decoded
            // before it is used as a file path.
            String path = URLDecoder.decode(url.getPath(), "UTF-8");
            _engine = new VelocityEngine();
            _engine.setProperty("resource.manager.class", ResourceManager.class.getName());
            // Names the single loader, ml, whose class, path and cache settings follow under the
            // ml.resource.loader prefix.
            _engine.setProperty("resource.loader", "ml");
            if (url.getProtocol().equals("jar")) {
                // file:/lib/x.jar!/welredex/.../templates
                _engine.setProperty("ml.resource.loader.class", ZipResourceLoader.class.getName());
                // Dropping the leading file: leaves the jar's location followed by the folder
                // inside it.
                _engine.setProperty("ml.resource.loader.path", path.substring("file:".length()));
            } else {
                _engine.setProperty("ml.resource.loader.class", FileResourceLoader.class.getName());
                _engine.setProperty("ml.resource.loader.path", path + File.separator);
            }
            _engine.setProperty("ml.resource.loader.cache", "true");
            _engine.setProperty("runtime.log.logsystem", new LogSystemImpl());
            // An empty macro library keeps the engine from looking for a global macro template
            // file.
            _engine.setProperty("velocimacro.library", "");
            // The seven custom directives go in as one comma-separated list of class names, so
            // templates can use them.
            _engine.setProperty("userdirective", Add.class.getName() + "," + Comment.class.getName()
                + "," + ErrorHandlingDirective.class.getName() + "," + Localize.class.getName()
                + "," + RegisterGlobal.class.getName() + "," + RelativePath.class.getName()
                + "," + Restrict.class.getName());
            // init applies the properties set above; any failure, including a templates folder
            // that cannot be found, becomes a ScriptGenerationException.
            _engine.init();
        } catch (Exception e) {
            throw new ScriptGenerationException("The script generator cannot start", e);
        }
    }

    /**
     * The template with the name, a path below the templates folder.
     */
    public Template getTemplate(String name) throws ScriptGenerationException {
        try {
            return _engine.getTemplate(name, "UTF-8");
        } catch (Exception e) {
            throw new ScriptGenerationException("Cannot read the template " + name, e);
        }
    }

    /**
     * Renders the template into the writer. The callback is in the context as $CALLBACK, for the
     * directives' reports.
     */
    public void generate(Template template, Writer out, Context context, StatusCallback callback)
        throws ScriptGenerationException {
        // Wrapping the callback makes a null callback drop reports instead of failing the
        // directives; ErrorHandlingDirective reads it back under this key.
        context.put("$CALLBACK", new StatusPassthruCallback(callback));
        // Registered as global, so directives see the same callback in every scope of the script.
        RegisterGlobal.register(context, "$CALLBACK");
        // Resets the log system's held exception, so this merge starts with none.
        LogSystemImpl.ExceptionHolder.set(null);
        try {
            template.merge(context, out);
        } catch (Exception e) {
            throw new ScriptGenerationException("Cannot generate from " + template.getName() + ": "
                + e.getMessage(), e);
        }
    }
}
