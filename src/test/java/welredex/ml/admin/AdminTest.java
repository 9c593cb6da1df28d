/*
 * Runs the admin API against a fresh database on the consolidated server with the install script
 * applied. All tests share one database and one admin connection. Each test uses its own agent,
 * task and class names so the tests do not collide through shared rows. Where the server or an
 * agent would normally write rows, the test inserts them with plain SQL.
 */
package welredex.ml.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import welredex.Consolidated;
import welredex.ml.admin.AdminException.Reason;
import welredex.ml.admin.AgentEvent.EventClass;

class AdminTest
{
    /**
     * These are static because the BeforeAll and AfterAll methods are static, so the install runs
     * once per class.
     */
    private static Consolidated _db;
    private static AdminConn _conn;

    @BeforeAll
    static void install() throws Exception
    {
        // The install runs on a connection that its writer closes; the admin API gets a separate
        // connection to the same database.
        _db = new Consolidated().installSystemSetup();
        _conn = Admin.newAdminConnection(_db.connect());
    }

    @AfterAll
    static void drop() throws Exception
    {
        // The admin connection is closed first; _db.close then drops the database and closes its
        // own connection.
        _conn.getConnection().close();
        _db.close();
    }

    private static void assertReason(Reason reason, Executable call)
    {
        // assertThrows returns the thrown exception so that its reason can be compared. The check
        // fails if there is no AdminException or if the reason differs.
        assertEquals(reason, assertThrows(AdminException.class, call).getReason());
    }

    private static <T> List<String> names(List<T> list, Function<T, String> name)
    {
        return list.stream().map(name).collect(Collectors.toList());
    }

    private static void sql(String s) throws Exception
    {
        try (Statement st = _conn.getConnection().createStatement())
        {
            st.execute(s);
        }
    }

    /**
     * Builds an unnamed task with one upload command; callers set a name before deploying it.
     */
    private static Task newTask(String schema, String remoteFile)
    {
        Task task = Admin.newTask();
        task.setSchemaName(schema);
        task.setDescription("copy the log");
        FileTransferCommand ft = (FileTransferCommand)task.newCommand(Command.CommandType.FILE_TRANSFER);
        ft.setDirection(FileTransferCommand.TransferDirection.UPLOAD);
        ft.setRemoteFilename(remoteFile);
        ft.setServerSubdir("logs");
        return task;
    }

    private static RemoteDBClass remoteClass(String name)
    {
        RemoteDBClass c = new RemoteDBClass();
        c.setName(name);
        c.setRemoteDBType("SA");
        c.setDescription("field units");
        return c;
    }

    @Test
    void connectFindsTheKindAndChecksTheSetup() throws Exception
    {
        // The expected kind follows from the default mysql URL; a server of another kind given
        // through consolidated.url would fail this check.
        assertEquals(AdminConn.DBType.MYS, _conn.dbtype);
        _conn.test();
        // A database without the install script fails the sanity check. The try-with-resources
        // block drops that database again.
        try (Consolidated empty = new Consolidated())
        {
            AdminConn bare = Admin.newAdminConnection(empty._conn);
            assertReason(Reason.CONSDB_SANITY_CHECK_FAILED, bare::test);
        }
    }

    @Test
    void taskFilesRoundTripAndTheErrorCheck(@TempDir File dir) throws Exception
    {
        Task task = newTask("units", "sync.log");
        // The second command has no remote file, a parent-relative file name and a backslash
        // subdirectory. Each problem is reported with command number 2, in this order. The
        // complete first command reports nothing.
        FileTransferCommand bad = (FileTransferCommand)task.newCommand(Command.CommandType.FILE_TRANSFER);
        bad.setServerFilename("../etc/passwd");
        bad.setServerSubdir("a\\b");
        assertEquals(List.of("2:REMOTE_FILENAME_NOT_SET", "2:BAD_SERVER_FILE_NAME", "2:BAD_SERVER_SUB_DIR"),
            names(task.checkForErrors(_conn), e -> e.getCommandNumber() + ":" + e.getType()));

        // The task name is taken from the file name without its last extension: "nightly.copy.xml"
        // gives "nightly.copy".
        String file = new File(dir, "nightly.copy.xml").getPath();
        Admin.saveTask(file, task);
        Task read = Admin.loadTask(file);
        assertEquals("nightly.copy", read.getName());
        assertEquals("copy the log", read.getDescription());
        assertEquals("units", read.getSchemaName());
        FileTransferCommand ft = (FileTransferCommand)read.getCommands().get(0);
        assertEquals(FileTransferCommand.TransferDirection.UPLOAD, ft.getDirection());
        assertEquals("sync.log", ft.getRemoteFilename());
        assertEquals("logs", ft.getServerSubdir());
        // Saving and loading keep values that checkForErrors rejects.
        assertEquals("../etc/passwd", ((FileTransferCommand)read.getCommands().get(1)).getServerFilename());
    }

    @Test
    void tasksInTheConsolidated() throws Exception
    {
        Task task = newTask("units", "a.db");
        task.setName("t3");
        // The id returned by deployTask is the id later reported by getTaskInfo. The task is not
        // yet assigned, so it has zero instances.
        long id = Admin.deployTask(_conn, task);
        Task back = Admin.getTask(_conn, "t3");
        assertEquals("t3", back.getName());
        assertEquals("a.db", ((FileTransferCommand)back.getCommands().get(0)).getRemoteFilename());
        TaskInfo info = Admin.getTaskInfo(_conn, "t3");
        assertEquals(id, info.getID());
        assertEquals(0, info.getNumberOfInstances());
        assertTrue(names(Admin.getTasks(_conn), TaskInfo::getName).contains("t3"));

        Admin.setTaskDescription(_conn, "t3", "renamed");
        assertEquals("renamed", Admin.getTask(_conn, "t3").getDescription());
        // After deletion, lookup, info and update by name all fail with TASK_NOT_FOUND.
        Admin.deleteTask(_conn, "t3");
        assertReason(Reason.TASK_NOT_FOUND, () -> Admin.getTask(_conn, "t3"));
        assertReason(Reason.TASK_NOT_FOUND, () -> Admin.getTaskInfo(_conn, "t3"));
        assertReason(Reason.TASK_NOT_FOUND, () -> Admin.setTaskDescription(_conn, "t3", "x"));
    }

    @Test
    void agents() throws Exception
    {
        AgentConfig config = Admin.newAgentConfig();
        config.setMLConnectionParms("host=localhost");
        config.setMaxTaskDBLatency(60);
        config.setMaxNotificationLatency(5);
        Admin.addAgent(_conn, "ag4", config);
        AgentConfig back = Admin.getAgentConfig(_conn, "ag4");
        assertEquals("host=localhost", back.getMLConnectionParms());
        assertEquals(60, back.getMaxTaskDBLatency());
        assertEquals(5, back.getMaxNotificationLatency());

        // Updating with null connection parameters keeps the stored value, while the latency is
        // overwritten from 60 to 120.
        config.setMLConnectionParms(null);
        config.setMaxTaskDBLatency(120);
        Admin.updateAgentConfig(_conn, "ag4", config);
        back = Admin.getAgentConfig(_conn, "ag4");
        assertEquals("host=localhost", back.getMLConnectionParms());
        assertEquals(120, back.getMaxTaskDBLatency());

        Admin.setAgentDescription(_conn, "ag4", "the van");
        assertEquals("the van", Admin.getAgent(_conn, "ag4").getDescription());
        assertTrue(names(Admin.getAgents(_conn), AgentInfo::getAgentID).contains("ag4"));
        Admin.deleteAgent(_conn, "ag4");
        assertReason(Reason.AGENT_NOT_FOUND, () -> Admin.getAgent(_conn, "ag4"));
    }

    @Test
    void remoteDatabaseClasses() throws Exception
    {
        RemoteDBClass incomplete = new RemoteDBClass();
        incomplete.setName("c5");
        // A class holding only a name is rejected, so the same name can still be added afterwards.
        assertReason(Reason.INCOMPLETE_REMOTE_DB_CLASS, () -> Admin.addRemoteDBClass(_conn, incomplete));

        Admin.addRemoteDBClass(_conn, remoteClass("c5"));
        RemoteDBClass c = Admin.getRemoteDBClass(_conn, "c5");
        assertEquals("SA", c.getRDBTypeToken());
        assertEquals("field units", c.getDescription());
        Admin.setRemoteDBClassDescription(_conn, "c5", "depots");
        assertEquals("depots", Admin.getRemoteDBClass(_conn, "c5").getDescription());
        assertTrue(names(Admin.getRemoteDBClasses(_conn), RemoteDBClass::getName).contains("c5"));
        Admin.deleteRemoteDBClass(_conn, "c5");
        assertReason(Reason.REMOTE_DB_CLASS_NOT_FOUND, () -> Admin.getRemoteDBClass(_conn, "c5"));
    }

    @Test
    void remoteDatabases() throws Exception
    {
        Admin.addRemoteDBClass(_conn, remoteClass("c6"));
        Admin.addAgent(_conn, "ag6", Admin.newAgentConfig());
        // Before the remote first synchronizes, the managed entry has a connection string but a
        // null remote id.
        Admin.manageRemoteDB(_conn, "ag6", "c6", "UID=dba");
        Vector<RemoteInfo> managed = Admin.getRemotesForAgent(_conn, "ag6");
        assertEquals(1, managed.size());
        assertNull(managed.get(0).getRemoteID());
        assertEquals("UID=dba", managed.get(0).getConnectionString());
        assertEquals(List.of("ag6"), names(Admin.getAgentsWithSchema(_conn, "c6"), AgentInfo::getAgentID));

        Admin.setConnStringForManagedRemote(_conn, "ag6", "c6", "UID=sync");
        // An unknown agent and an unknown class give different reasons.
        assertReason(Reason.AGENT_NOT_FOUND, () -> Admin.setConnStringForManagedRemote(_conn, "nobody", "c6", "x"));
        assertReason(Reason.REMOTE_NOT_FOUND, () -> Admin.setConnStringForManagedRemote(_conn, "ag6", "none", "x"));

        // the server records the remote on its first synchronization
        sql("insert into ml_database( remote_id ) values( 'rem6' )");
        // The subscription row carries two times, and the test expects the second one to be read
        // as the last download time.
        sql("insert into ml_subscription values( ( select rid from ml_database where remote_id = 'rem6' ), '2026-01-02 03:04:05', '2026-01-03 03:04:05' )");
        // Links the managed entry to the synced remote, so lookups by remote id find its agent and
        // connection string.
        sql("update ml_ra_managed_remote set remote_id = 'rem6' where schema_name = 'c6'");
        // Adds a user row so that getUsers can list it.
        sql("insert into ml_user( name ) values( 'u6' )");
        RemoteInfo r = Admin.getRemote(_conn, "rem6");
        assertEquals("ag6", r.getAgentID());
        assertEquals("UID=sync", r.getConnectionString());
        assertEquals(Timestamp.valueOf("2026-01-03 03:04:05"), r.getLastDownloadTime());
        assertEquals("rem6", Admin.getRemotesForAgent(_conn, "ag6").get(0).getRemoteID());
        Admin.setRemoteIDDescription(_conn, "rem6", "depot 6");
        assertEquals("depot 6", Admin.getRemote(_conn, "rem6").getDescription());
        assertTrue(names(Admin.getRemotes(_conn), RemoteInfo::getRemoteID).contains("rem6"));
        assertTrue(Admin.getUsers(_conn).contains("u6"));

        Task task = newTask("c6", "x.db");
        task.setName("t6");
        Admin.deployTask(_conn, task);
        Admin.assignTask(_conn, "ag6", "t6");
        // An assigned task on schema c6 blocks unmanaging; once the task is deleted, unmanaging
        // succeeds and the agent has no remotes left.
        assertReason(Reason.CANT_UNMANAGE_DB_IN_USE, () -> Admin.unmanageRemoteDB(_conn, "ag6", "c6"));
        Admin.deleteTask(_conn, "t6");
        Admin.unmanageRemoteDB(_conn, "ag6", "c6");
        assertEquals(0, Admin.getRemotesForAgent(_conn, "ag6").size());

        Admin.deleteRemoteDB(_conn, "rem6");
        assertReason(Reason.REMOTE_NOT_FOUND, () -> Admin.getRemote(_conn, "rem6"));
    }

    @Test
    void assigningAndStartingTasks() throws Exception
    {
        Admin.addAgent(_conn, "ag7", Admin.newAgentConfig());
        Admin.addAgent(_conn, "ag7b", Admin.newAgentConfig());
        Task task = newTask("units", "y.db");
        task.setName("t7");
        Admin.deployTask(_conn, task);
        // The task is checked before the agent is used and the agent before the task is used, each
        // with its own reason.
        assertReason(Reason.TASK_NOT_FOUND, () -> Admin.assignTask(_conn, "ag7", "nothing"));
        assertReason(Reason.AGENT_NOT_FOUND, () -> Admin.assignTask(_conn, "nobody", "t7"));

        TaskRecipient tr = Admin.assignTask(_conn, "ag7", "t7");
        // A new assignment starts in state "P". getTaskRecipients with true lists both agents in
        // assignment order.
        assertEquals("P", tr.getState());
        Admin.assignTask(_conn, "ag7b", "t7");
        assertEquals(List.of("ag7", "ag7b"), names(Admin.getTaskRecipients(_conn, "t7", true), TaskRecipient::getAgentID));
        Admin.initiateRemoteTask(_conn, "ag7", "t7");
        Admin.initiateAgentSync(_conn, "ag7");
        // The test expects two notification rows for ag7 after the remote task start and the sync
        // request.
        assertEquals(2, _count("select count(*) from ml_ra_notify n join ml_ra_agent a on a.aid = n.aid where a.agent_id = 'ag7'"));

        // Cancelling moves the assignment to "CP".
        Admin.cancelTaskInstance(_conn, "ag7", "t7");
        assertEquals("CP", Admin.getTaskRecipient(_conn, "ag7", "t7", false).getState());
        // Setting state C by SQL finishes the assignment. With the flag true, getTaskRecipient
        // gives null and getTasksForAgent gives nothing; with false, the one assignment is still
        // found.
        sql("update ml_ra_deployed_task set state = 'C' where state = 'CP'");
        assertNull(Admin.getTaskRecipient(_conn, "ag7", "t7", true));
        assertEquals(0, Admin.getTasksForAgent(_conn, "ag7", true).size());
        assertEquals(1, Admin.getTasksForAgent(_conn, "ag7", false).size());

        // Cancelling all instances also moves the remaining ag7b assignment to "CP".
        Admin.cancelAllTaskInstances(_conn, "t7");
        assertEquals("CP", Admin.getTaskRecipient(_conn, "ag7b", "t7", false).getState());
    }

    /**
     * Returns the first column of the first row, so the query must return at least one row.
     */
    private static int _count(String q) throws Exception
    {
        try (Statement st = _conn.getConnection().createStatement())
        {
            java.sql.ResultSet rs = st.executeQuery(q);
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Looks up the agent and task ids by name in subqueries, with event type and command number
     * fixed at 1. The result text is the class followed by the run number, for example "E" and 1
     * give "E1", which the assertions compare.
     */
    private static void event(String cls, String agent, String task, int run, String received) throws Exception
    {
        try (PreparedStatement ps = _conn.getConnection().prepareStatement(
            "insert into ml_ra_event( event_class, event_type, aid, task_id, command_number, run_number, event_received, result_text ) "
            + "values( ?, 1, ( select aid from ml_ra_agent where agent_id = ? ), ( select task_id from ml_ra_task where task_name = ? ), 1, ?, ?, ? )"))
        {
            ps.setString(1, cls);
            ps.setString(2, agent);
            ps.setString(3, task);
            ps.setInt(4, run);
            ps.setString(5, received);
            ps.setString(6, cls + run);
            ps.executeUpdate();
        }
    }

    @Test
    void resultsAndEvents() throws Exception
    {
        Admin.addAgent(_conn, "ag8", Admin.newAgentConfig());
        Task task = newTask("units", "z.db");
        task.setName("t8");
        Admin.deployTask(_conn, task);
        // agents report events; these machines have none, so the test records them
        event("I", "ag8", "t8", 1, "2026-03-01 10:00:00");
        event("E", "ag8", "t8", 1, "2026-03-02 10:00:00");
        event("I", "ag8", "t8", 2, "2026-03-03 10:00:00");
        event("W", "ag8", "t8", 2, "2026-03-04 10:00:00");

        Function<List<AgentEvent>, List<String>> texts = l -> names(l, AgentEvent::getResultText);
        // Run 0 returns every event of the task, oldest first; run 2 gives only the two run-2
        // events here.
        assertEquals(List.of("I1", "E1", "I2", "W2"), texts.apply(Admin.getTaskResults(_conn, "ag8", "t8", 0)));
        assertEquals(List.of("I2", "W2"), texts.apply(Admin.getTaskResults(_conn, "ag8", "t8", 2)));

        // The agent and task arguments take LIKE patterns. A count of 2 keeps the oldest two
        // events.
        assertEquals(List.of("I1", "E1", "I2", "W2"),
            texts.apply(Admin.getAgentEvents(_conn, 0, 0, "ag8", null, null, "t%", null, null, null)));
        assertEquals(List.of("I1", "E1"),
            texts.apply(Admin.getAgentEvents(_conn, 0, 2, "ag%", "units", null, null, null, null, null)));
        assertEquals(List.of("E1", "W2"), texts.apply(Admin.getAgentEvents(_conn, 0, 0, "ag8", null, null, null,
            EnumSet.of(EventClass.ERROR, EventClass.WARNING), null, null)));
        // An empty class set matches nothing, while null applies no class filter.
        assertEquals(0, Admin.getAgentEvents(_conn, 0, 0, "ag8", null, null, null,
            EnumSet.noneOf(EventClass.class), null, null).size());
        // Only events received between the two bounds are returned, here E1 and I2.
        assertEquals(List.of("E1", "I2"), texts.apply(Admin.getAgentEvents(_conn, 0, 0, "ag8", null, null, null, null,
            Timestamp.valueOf("2026-03-02 00:00:00"), Timestamp.valueOf("2026-03-03 12:00:00"))));
        // Passing the id of I2 as the starting point returns I2 itself and W2, so the given id is
        // included.
        long since = Admin.getTaskResults(_conn, "ag8", "t8", 2).get(0).getEventID();
        assertEquals(List.of("I2", "W2"),
            texts.apply(Admin.getAgentEvents(_conn, since, 0, "ag8", null, null, null, null, null, null)));
        // ag8 manages no remote, so a remote pattern matches none of its events.
        assertEquals(0, Admin.getAgentEvents(_conn, 0, 0, "ag8", null, "rem%", null, null, null, null).size());

        // Removes the two events received before the cutoff, I1 and E1, leaving the run-2 results.
        Admin.deleteEventsBefore(_conn, Timestamp.valueOf("2026-03-03 00:00:00"));
        assertEquals(List.of("I2", "W2"), texts.apply(Admin.getTaskResults(_conn, "ag8", "t8", 0)));
    }
}
