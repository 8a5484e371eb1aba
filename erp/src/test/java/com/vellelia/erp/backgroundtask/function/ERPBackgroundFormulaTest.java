/*
 * Calls ERPBackgroundFormula methods by their qualified names through TestHost. One test inserts
 * two scheduled-task rows, one with this server's address and one with another's, each naming a
 * live sleeper thread. It checks that stopThread ends only the local thread and blanks that row's
 * TaskThread. The other test drives a scheduled task through scheduling, interruption and its
 * result, reading it from ERPTaskExecutorService's task map keyed by the background OID as text.
 */
package com.vellelia.erp.backgroundtask.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.util.Date;

import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.backgroundtask.ERPTaskJob;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** Background and scheduled tasks (ERPBackgroundFormula), called by name as the task forms do. */
public class ERPBackgroundFormulaTest {
	private static final String F = "com.vellelia.erp.backgroundtask.function.ERPBackgroundFormula.";

	@Test
	public void stopThreadStopsOnlyTheThreadsOfTasksOfThisServerThatAreToStop() throws Throwable {
		// This server's address: host address, a colon and the port, the form TaskAddress is
		// compared in.
		String local = InetAddress.getLocalHost().getHostAddress() + ":" + ERPTaskJob.getPortIP();
		Thread toStop = sleeper("TF-task-stop");
		Thread elsewhere = sleeper("TF-task-elsewhere");
		String insert = "insert into BK_ScheduledTask (OID, SOID, TaskName, ThreadStatus, TaskThread, TaskAddress) values (?, ?, ?, ?, ?, ?)";
		// Both rows carry the same ThreadStatus, so only TaskAddress separates them. TaskThread
		// holds the thread's name in brackets.
		TestHost.sql(insert, -911L, -911L, "stop", -20, "[TF-task-stop]", local);
		TestHost.sql(insert, -912L, -912L, "other server", -20, "[TF-task-elsewhere]", "10.0.0.1:1");
		try {
			TestHost.call(F + "stopThread");
			// join waits at most five seconds for the stopped thread to end.
			toStop.join(5000);
			assertFalse(toStop.isAlive());
			assertEquals("  ", TestHost.query("select TaskThread from BK_ScheduledTask where OID = ?", -911L).getString(0, 0));
			assertEquals(true, elsewhere.isAlive());
		} finally {
			// The other sleeper is interrupted here so it does not run on for its 60 seconds after
			// the test.
			elsewhere.interrupt();
			TestHost.sql("delete from BK_ScheduledTask where OID in (?, ?)", -911L, -912L);
		}
	}

	@Test
	public void aScheduledTaskIsRecordedUnderItsBackgroundRecordThenInterruptedAndGivenItsResult() throws Throwable {
		RichDocumentContext parent = new RichDocumentContext(TestHost.context());
		parent.newDocument("ScheduledTask", null);
		// The dialog context is a child of a context holding a new ScheduledTask document.
		RichDocumentContext dialog = new RichDocumentContext(parent);
		Long backgroundOID = -921L;

		call(dialog, "executeBackgroundOrScheduleTask", "TF_PARA", "", new Date(), "GetValue('TaskName')", "", backgroundOID);
		assertNull("a blank class name schedules nothing", ERPTaskExecutorService.getTaskMap().get("-921"));

		call(dialog, "executeBackgroundOrScheduleTask", "TF_PARA", "", new Date(), "GetValue('TaskName')",
				"com.vellelia.erp.tf.Job.run()", backgroundOID);
		ERPTask task = ERPTaskExecutorService.getTaskMap().get("-921");
		// The stored class name drops the trailing "()" of the call text.
		assertEquals("com.vellelia.erp.tf.Job.run", task.getClassName());
		assertEquals("scheduled", task.getStatus());

		// Interrupting changes the status of the same ERPTask object read above, which the
		// assertion checks in place.
		call(dialog, "interrupt", backgroundOID, 0L);
		assertEquals("interrupted", task.getStatus());
		call(dialog, "BackgroundResult", backgroundOID, "done: 3 bills");
		assertEquals("done: 3 bills", task.getResult());
	}

	private static Object call(RichDocumentContext context, String method, Object... args) throws Throwable {
		return TestHost.call(context, F + method, args);
	}

	private static Thread sleeper(String name) {
		Thread thread = new Thread(() -> {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				// ends the thread
			}
		}, name);
		// Daemon, so a sleeper left running cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
