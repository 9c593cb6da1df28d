/*
 * Deploys each shell-script item once for every shell type and checks the command lines the
 * scripts contain. The helper registers each location in the settings before deploying, because
 * the generator takes the shell type from there. It then runs sh -n over the SH file so that
 * syntax errors are caught without executing anything. The main test also writes the listener
 * option file and redeploys two scripts with no remote connection string. The last test checks
 * that a template failure comes out as a DeployException and that error-handling reports reach the
 * callback.
 */
package welredex.ml.design.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.Models;
import welredex.ml.design.generate.DeployException;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.velocity.directives.ErrorHandlingDirective;

class ShellScriptsTest
{
    /**
     * These five items are each deployed for every shell type by the helper below.
     */
    private static final DeployItem[] SHELL_ITEMS = {
        DeployItem.MOBILINK_SERVER_SCRIPT, DeployItem.DBMLSYNC_SCRIPT, DeployItem.CONSOLIDATED_DEPLOY_SCRIPT,
        DeployItem.SA_REMOTE_DEPLOY_SCRIPT, DeployItem.SIS_LISTENER_SCRIPT };

    /**
     * Deploys the item to an SH and an MSDOS file, checks their first lines and the SH syntax, and
     * gives both texts.
     */
    private static String deployForBothShells(DeployItem item, DeploySettings settings, DatabaseSyncModel model,
                                              File dir) throws Exception
    {
        // The texts of all shell types are joined so that callers can search one string for lines
        // from either shell.
        StringBuilder all = new StringBuilder();
        for (FileGenerator.ShellType type : FileGenerator.ShellType.values())
        {
            // The shell type is part of the file name, so the files for one item do not overwrite
            // each other.
            File file = new File(dir, item + "." + type);
            ShellFileLocation location = new ShellFileLocation(file, null, type);
            // the generator takes the shell type from the item's location in the settings
            settings.setDeployLocation(item, location);
            item.deploy(location, settings, model, null, false);
            String text = Files.readString(file.toPath());
            all.append(text);
            if (type == FileGenerator.ShellType.SH)
            {
                assertTrue(text.startsWith("#!/bin/sh\n"), text);
                assertTrue(file.canExecute());
                // sh -n only parses the script; stderr is merged into stdout so that the assertion
                // message shows what sh reported.
                Process sh = new ProcessBuilder("sh", "-n", file.getPath()).redirectErrorStream(true).start();
                assertEquals(0, sh.waitFor(), item + ": " + new String(sh.getInputStream().readAllBytes()));
            }
            else
                assertTrue(text.startsWith("@echo off\n"), text);
        }
        return all.toString();
    }

    @Test
    void shellScriptsForBothShellsAndTheListenerOptionFile(@TempDir File dir) throws Exception
    {
        DatabaseSyncModel model = Models.shop();
        DeploySettings settings = model.listDeploySettings().get(0);
        // The consolidated and remote deploy scripts name these two files, so their locations must
        // be set before those scripts are generated.
        settings.setDeployLocation(DeployItem.SA_REMOTE_FILE, new FileLocation(new File(dir, "remote.sql"), null));
        settings.setDeployLocation(DeployItem.CONSOLIDATED_FILE, new FileLocation(new File(dir, "cons.sql"), null));
        StringBuilder all = new StringBuilder();
        for (DeployItem item : SHELL_ITEMS)
            all.append(deployForBothShells(item, settings, model, dir));
        String scripts = all.toString();
        // Because the texts of all shells are searched together, a line written by either shell
        // satisfies these checks.
        assertTrue(scripts.contains("mlsrv -c \"$1\" -x \"tcpip(port=2440)\" -zs shopsrv -zu+ -zu+\n"), scripts);
        assertTrue(scripts.contains("dbmlsync -c \"UID=dba;PWD=sql;DBF=shop.db\" -n shop_pub -u shop_user -mp \"secret\""));
        // Each shell passes on all of its own arguments: the SH script uses "$@", the MSDOS script
        // uses %*.
        assertTrue(scripts.contains("mysql \"$@\" < \"" + new File(dir, "cons.sql") + "\"\n"));
        assertTrue(scripts.contains("mysql %* < \"" + new File(dir, "cons.sql") + "\"\n"));
        assertTrue(scripts.contains("dbisql -c \"UID=dba;PWD=sql;DBF=shop.db\" \"" + new File(dir, "remote.sql") + "\"\n"));
        assertTrue(scripts.contains("dblsn -u shop_user -w \"secret\" -x \"host="));
        assertTrue(scripts.contains("REM Usage:\n"));

        // The option file uses a plain file location, and inside its listener line the connection
        // string is quoted with doubled single quotes.
        File options = new File(dir, "dblsn.txt");
        DeployItem.SIS_LISTENER_OPTION_FILE.deploy(new FileLocation(options, null), settings, model, null, false);
        String text = Files.readString(options.toPath());
        assertTrue(text.contains("# MobiLink user name and password\n-u shop_user\n-w secret\n"), text);
        assertTrue(text.contains("-l \"subject='$remote_id';action='run dbmlsync -c ''UID=dba;PWD=sql;DBF=shop.db'' "
            + "-n $CONTENT -u $ML_USER -mp $ML_PASSWORD';\"\n"), text);

        // with no remote connection string, the connection string is the first argument
        settings.setRemoteConnectionInfo(null);
        String sync = deployForBothShells(DeployItem.DBMLSYNC_SCRIPT, settings, model, dir);
        // The SH script quotes "$1", while the MSDOS script uses %1 without quotes.
        assertTrue(sync.contains("dbmlsync -c \"$1\" -n shop_pub") && sync.contains("dbmlsync -c %1 -n shop_pub"), sync);
        String remote = deployForBothShells(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, settings, model, dir);
        // With no connection string set, the MSDOS script prints a usage line.
        assertTrue(remote.contains("dbisql -c \"$1\" \"") && remote.contains("echo Usage: deploy_remote.bat"), remote);
    }

    @Test
    void templateErrorsAreDeployExceptionsAndReportsReachTheCallback(@TempDir File dir) throws Exception
    {
        // This is a fresh model, so the locations set in the other test are not present here.
        DatabaseSyncModel model = Models.shop();
        DeploySettings settings = model.listDeploySettings().get(0);
        // the remote deploy script needs the location of the remote install script
        ShellFileLocation sh = new ShellFileLocation(new File(dir, "r.sh"), null, FileGenerator.ShellType.SH);
        settings.setDeployLocation(DeployItem.SA_REMOTE_DEPLOY_SCRIPT, sh);
        // Only the exception type is checked, not its message.
        assertThrows(DeployException.class,
            () -> DeployItem.SA_REMOTE_DEPLOY_SCRIPT.deploy(sh, settings, model, null, false));

        List<String> reports = new ArrayList<String>();
        DeployItem.CONSOLIDATED_FILE.deploy(new FileLocation(new File(dir, "c.sql"), null), settings, model,
            (report, context) -> {
                if (report instanceof ErrorHandlingDirective.ErrorHandlingReport)
                    reports.add(report.getMessage());
            }, false);
        // The first two error-handling reports allow and then disallow the same error code.
        assertEquals("allow SQL error 1060", reports.get(0));
        assertEquals("disallow SQL error 1060", reports.get(1));
    }
}
