package com.vellelia.erp.tool.support.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The thread stack comparison of the support tool: a compare task is refused while one of the stack trace query is
 * running (a scheduled task of its form in status 10), otherwise the last recording is cleared and the task scheduled;
 * when it runs, the threads that were there at scheduling and still are get recorded with their stack lines.
 */
public class StackTraceFormulaTest {
	private static final String FORMULA = "com.vellelia.erp.tool.support.form.StackTraceFormula.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from BK_ScheduledTask where OID = 9105900");
		TestHost.sql("delete from ESU_StackTraceData");
		TestHost.sql("delete from ESU_StackTraceDtl");
	}

	@Test
	public void aCompareTaskRecordsTheThreadsThatLastUntilItRunsAndIsRefusedWhileOneRuns() throws Throwable {
		TestHost.sql("insert into ESU_StackTraceData (OID, StackTraceID, StackTraceName) values (9105901, 1, 'old')");
		Date inAnHour = new Date(System.currentTimeMillis() + 3600000);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SU_ToolsForm");
		TestHost.call(context, FORMULA + "addCompareTask", inAnHour);
		TestHost.call(context, FORMULA + "genStackTraceResult", null, "0"); // as the scheduler runs it
		context.commit();
		assertEquals(0, TestHost.query("select OID from ESU_StackTraceData where StackTraceName = 'old'").size());
		// this thread, recording: one of its stack lines is the task's method
		DataTable lines = TestHost.query("select d.Element from ESU_StackTraceData h join ESU_StackTraceDtl d on d.POID = h.OID"
				+ " where h.StackTraceID = ? and h.StackTraceState = 'RUNNABLE' and d.Element like ?", Thread.currentThread().getId(),
				"%StackTraceFormula.genStackTraceResult(StackTraceFormula.java:%");
		assertEquals(1, lines.size());

		TestHost.sql("insert into BK_ScheduledTask (OID, SOID, TaskName, TaskFormKey, ThreadStatus) values (9105900, 9105900, 'compare',"
				+ " 'SU_StackTraceQuery', 10)");
		try {
			TestHost.call(context, FORMULA + "addCompareTask", inAnHour);
			fail();
		} catch (MessageException expected) {
			assertEquals("SU_STACKTRACEQUERY004", expected.getCode());
		}
	}
}
