/*
 * Checks several separate parts of the generator: comment wrapping, relative paths between files,
 * loading templates from a zip archive, SQL string literals per database kind, and how a directive
 * routes messages to the callback stored in the Velocity context. Each test builds its own inputs
 * and depends on no other test.
 */
package welredex.ml.design.generate.velocity.directives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welredex.ml.design.common.StatusReport;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.generate.logging.LogSystemImpl;
import welredex.ml.design.generate.report.ErrorReport;
import welredex.ml.design.generate.report.Request;
import welredex.ml.design.generate.report.Response;
import welredex.ml.design.generate.report.WarnReport;
import welredex.ml.design.generate.velocity.resources.ZipResourceLoader;
import welredex.ml.design.jdbc.DatabaseKind;

class GenerationRulesTest
{
    @Test
    void commentsWrapToTheLineBehindThePrefix()
    {
        // The width of 20 includes the prefix. "-- one two three" is 16 characters, and adding "
        // four" would make 21, so four starts the next line. The empty paragraph becomes a line
        // with only the prefix.
        CommentFormatter sql = CommentFormatter.getCommentFormatter(null, "-- ", null, 20, false);
        assertEquals("-- one two three\n-- four five\n-- \n-- six\n", sql.formatComment("one two three four five\n\nsix"));
        // A word longer than the width stays whole on a line of its own, and the block form puts
        // its opening and closing lines around the wrapped text.
        CommentFormatter block = CommentFormatter.getCommentFormatter("/*", " * ", " */", 13, true);
        assertEquals("/*\n *     ab\n * averylongword\n */\n", block.formatComment("ab averylongword"));
    }

    @Test
    void relativePathsFromAFileToItsOwnFileAndFolders(@TempDir File dir) throws Exception
    {
        File in = new File(dir, "a/in.sql");
        String sep = File.separator;
        // Paths are taken relative to the folder holding the source file. A target in a subfolder
        // gives b/to.sql, the file itself gives its own name, its folder gives a dot, and the
        // parent folder gives two dots.
        assertEquals("b" + sep + "to.sql", RelativePath.getRelativePath(in, new File(dir, "a/b/to.sql")));
        assertEquals("in.sql", RelativePath.getRelativePath(in, in));
        assertEquals(".", RelativePath.getRelativePath(in, new File(dir, "a")));
        assertEquals("..", RelativePath.getRelativePath(in, dir));
    }

    @Test
    void templatesLoadFromAWholeZip(@TempDir File dir) throws Exception
    {
        File zip = new File(dir, "t.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            out.putNextEntry(new ZipEntry("a.vm"));
            out.write("#set($x = 1)a$x".getBytes("UTF-8"));
        }
        // The loader is tried with the bare archive path and with a trailing !/ for the archive
        // root, and both must find a.vm.
        for (String path : new String[] { zip.getPath(), zip.getPath() + "!/" })
        {
            VelocityEngine engine = new VelocityEngine();
            engine.setProperty("resource.loader", "zip");
            engine.setProperty("zip.resource.loader.class", ZipResourceLoader.class.getName());
            engine.setProperty("zip.resource.loader.path", path);
            engine.setProperty("runtime.log.logsystem", new LogSystemImpl());
            engine.setProperty("velocimacro.library", "");
            engine.init();
            StringWriter out = new StringWriter();
            engine.getTemplate("a.vm").merge(new VelocityContext(), out);
            // The template sets $x to 1, so the merged output is a1.
            assertEquals("a1", out.toString(), path);
        }
    }

    @Test
    void escapesWriteStringLiteralsOfTheKind()
    {
        SQLWriterEscapes e = SQLWriterEscapes.getInstance();
        // MYS and ASA double both the quote and the backslash, ORA doubles only the quote, and
        // null becomes the unquoted word NULL.
        assertEquals("'it''s a\\\\b'", e.literal("it's a\\b", DatabaseKind.MYS));
        assertEquals("'it''s a\\\\b'", e.literal("it's a\\b", DatabaseKind.ASA));
        assertEquals("'it''s a\\b'", e.literal("it's a\\b", DatabaseKind.ORA));
        assertEquals("NULL", e.literal(null, DatabaseKind.MYS));
    }

    @Test
    void aDirectiveReportsItsMessagesToTheCallbackOfTheContext()
    {
        List<StatusReport> reports = new ArrayList<StatusReport>();
        VelocityContext context = new VelocityContext();
        // The directive finds its callback under the $CALLBACK key of the context.
        context.put("$CALLBACK", (welredex.ml.design.common.StatusCallback)(report, c) -> reports.add(report));
        Add add = new Add();
        // A severe message becomes an ErrorReport and a warning becomes a WarnReport, while FINE
        // is only logged, so two reports arrive. With no response set, handleMessage returns null.
        assertNull(add.handleMessage(context, Level.SEVERE, "bad arguments"));
        add.handleMessage(context, Level.WARNING, "careful");
        add.handleMessage(context, Level.FINE, "only logged");
        assertEquals(2, reports.size());
        assertTrue(reports.get(0) instanceof ErrorReport);
        assertEquals("bad arguments", reports.get(0).getMessage());
        assertTrue(reports.get(1) instanceof WarnReport);

        Response ok = new Response();
        // When the callback answers the Request with a Response, handleMessage returns that same
        // object. A Retry answer ends in a RuntimeException, and so does a severe message with no
        // callback at all.
        context.put("$CALLBACK", (welredex.ml.design.common.StatusCallback)(report, c) -> ((Request)report).setResponse(ok));
        assertSame(ok, add.handleMessage(context, Level.INFO, "note"));
        context.put("$CALLBACK", (welredex.ml.design.common.StatusCallback)(report, c) -> ((Request)report).setResponse(new Response.Retry()));
        assertThrows(RuntimeException.class, () -> add.handleMessage(context, Level.SEVERE, "again"));
        context.remove("$CALLBACK");
        assertThrows(RuntimeException.class, () -> add.handleMessage(context, Level.SEVERE, "nobody listens"));
    }
}
