/*
 * Calls BPMFormula's workflow formulas through TestHost: the joined approval comments, the task
 * info for a code in the scenario of a document's form, the text of a duration, and the check on
 * the selected instances. Only the task test writes rows, and its finally block deletes them
 * whether or not the assertion passes.
 */
package com.vellelia.erp.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;

import com.vellelia.erp.function.IApprovalComment;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** Workflow formulas: approval comments of the registered IApprovalComment implementations, durations, one selected instance. */
public class BPMFormulaTest {
	/**
	 * Class prefix of the formulas; each call appends a method name.
	 */
	private static final String F = "com.vellelia.erp.bpm.BPMFormula.";

	/** an implementation beside the shipped ApprovalComment, registered in src/test/resources/META-INF/services */
	public static class Agreed implements IApprovalComment {
		@Override
		public String getApprovalComments(RichDocumentContext context) {
			// The second piece of the joined comments, beside the shipped implementation's empty
			// text.
			return "同意";
		}
	}

	@Test
	public void theApprovalCommentsOfEveryRegisteredImplementationAreJoinedBySemicolons() throws Throwable {
		// Splitting with limit -1 keeps the empty piece from the shipped implementation, which a
		// plain split would drop.
		String comments = (String) TestHost.call(F + "getApprovalComments");
		// the shipped ApprovalComment gives "", this test's gives "同意"; their order is the class path's
		assertEquals(Arrays.asList("", "同意"), Arrays.stream(comments.split(";", -1)).sorted().collect(Collectors.toList()));
	}

	@Test
	public void theTaskOfACodeInTheScenarioOfTheDocumentsFormGivesItsTitleSystemAndScript() throws Throwable {
		TestHost.sql("insert into SP00_Senario_H (OID, SOID, ProcessFormKey) values (901961, 901961, 'DMS_DocumentVoucher')");
		TestHost.sql("insert into SP00_ApplicationSystem_H (OID, SOID, Code) values (901962, 901962, 'DMS')");
		TestHost.sql("insert into SP00_ProcessTask_H (OID, SOID, Code, ProcessTask, Name, Memo, ActionID, SenarioID, ApplicationSystemID)"
				+ " values (901963, 901963, 'T1', 'Approve', '', '审批文档', 'Approve()', 901961, 901962)");
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID) values (901964, 901964)");
		try {
			// The call runs on voucher 901964 of DMS_DocumentVoucher, the form that the scenario
			// names in ProcessFormKey, and asks for the task coded T1.
			JSONObject task = (JSONObject) TestHost.host().call("DMS_DocumentVoucher", 901964L, F + "getTaskInfo", new Object[] { "T1" });
			// taskCode comes from ProcessTask, subSystem from the application system's Code,
			// titleHtml from Memo (Name is empty), and script from ActionID.
			assertEquals("Approve|DMS|审批文档|Approve()", task.get("taskCode") + "|" + task.get("subSystem") + "|" + task.get("titleHtml") + "|" + task.get("script"));
		} finally {
			TestHost.sql("delete from SP00_Senario_H where OID = 901961");
			TestHost.sql("delete from SP00_ApplicationSystem_H where OID = 901962");
			TestHost.sql("delete from SP00_ProcessTask_H where OID = 901963");
			TestHost.sql("delete from EDMS_DocumentVoucherHead where OID = 901964");
		}
	}

	@Test
	public void aDurationShowsOnlyItsNonZeroUnitsAndAlwaysItsSeconds() throws Throwable {
		// 90061 seconds are 86400 + 3600 + 60 + 1, one of each unit; 7200 seconds are two whole
		// hours, so the minutes are left out but the zero seconds are kept.
		assertEquals("1天1时1分1秒", TestHost.call(F + "getBPMduration", 90061));
		assertEquals("2时0秒", TestHost.call(F + "getBPMduration", 7200));
	}

	@Test
	public void onlyOneWorkflowInstanceMayBeSelected() throws Throwable {
		// A single ID passes; a comma-separated pair raises the message code.
		TestHost.call(F + "getTodoListSelInstanceID", "1001");
		try {
			TestHost.call(F + "getTodoListSelInstanceID", "1001,1002");
			fail("two instances selected");
		} catch (MessageException e) {
			assertEquals("BPMFORMULA000", e.getCode());
		}
	}
}
