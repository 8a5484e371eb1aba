/*
 * Tests the numbering formulas of DocumentNumber on DMS_DocumentVoucher. Each test inserts rule
 * 901921 and its parts, then calls a formula either on a new document context or, through
 * TestHost.host().call, on a stored voucher. Prefixes taken from currentTimeMillis differ from run
 * to run, which lets the expected serial start at 0001. After each test the rules, their parts and
 * the stored vouchers are deleted.
 */
package com.vellelia.erp.documentNumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** Document numbers of a form (DMS_DocumentVoucher) by its number rule. */
public class DocumentNumberUtilTest {
	/**
	 * Class prefix; formula names are appended.
	 */
	private static final String F = "com.vellelia.erp.documentNumber.DocumentNumber.";

	@After
	public void delete() throws Throwable {
		// Rule 901928 is included because the reference test makes it through TestHost.numberRule.
		TestHost.sql("delete from EGS_DocumentNumberRule where OID in (901921, 901928)");
		TestHost.sql("delete from EGS_DocumentNumberRuleDtl where SOID in (901921, 901928)");
		TestHost.sql("delete from EDMS_DocumentVoucherHead where OID in (901925, 901926)");
	}

	/**
	 * One enabled rule for the form's DocumentNumber field; isExtNum is 1 only in the
	 * entered-number test.
	 */
	private void insertRule(int isExtNum) throws Throwable {
		TestHost.sql("insert into EGS_DocumentNumberRule (OID, SOID, FormKey, DocumentNumberFieldKey, Enable, IsExtNum, IsRefDocumentRule, IsRowNumIndependent)"
				+ " values (901921, 901921, 'DMS_DocumentVoucher', 'DocumentNumber', 1, ?, 0, 0)", isExtNum);
	}

	@Test
	public void thePreviewJoinsTheShownPartsAroundTheFirstSerialNumberInCapitals() throws Throwable {
		insertRule(0);
		// Parts in order: 'dv' shown, 'hidden' not shown, a four-digit Number, and '-x' whose type
		// is written 'string' in lower case. The expected DV0001-X leaves out the hidden part and
		// shows the first serial 0001 with text in capitals, so the lower-case type still acts as
		// a string part.
		TestHost.sql("insert into EGS_DocumentNumberRuleDtl (OID, SOID, Sequence, RuleType, Pattern, IsResetNum, IsShow) values "
				+ "(901922, 901921, 1, 'String', 'dv', 1, 1), (901923, 901921, 2, 'String', 'hidden', 1, 0), "
				+ "(901924, 901921, 3, 'Number', '0000', 0, 1), (901927, 901921, 4, 'string', '-x', 0, 1)");
		assertEquals("DV0001-X", TestHost.host().call("DocumentNumberRule", 901921L, F + "getPreViewDocNumber", new Object[0]));
	}

	@Test
	public void documentsNumberedByTheRuleTakeTheNextNumbersOfItsSequence() throws Throwable {
		insertRule(0);
		// For example, a clock ending in 12345 gives prefix T12345, so the two numbers are
		// T123450001 and T123450002.
		String prefix = "T" + System.currentTimeMillis() % 100000;
		TestHost.sql("insert into EGS_DocumentNumberRuleDtl (OID, SOID, Sequence, RuleType, Pattern, IsResetNum, IsShow) values "
				+ "(901922, 901921, 1, 'String', ?, 1, 1), (901924, 901921, 2, 'Number', '0000', 0, 1)", prefix);
		String numbers = "";
		// Each pass makes a new document context, so the two documents must take consecutive
		// serials under the same prefix.
		for (int i = 0; i < 2; i++) {
			RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "DMS_DocumentVoucher");
			TestHost.call(context, F + "genDocNumber");
			numbers += context.getRichDocument().getHeadFieldValue("DocumentNumber") + ";";
		}
		assertEquals(prefix + "0001;" + prefix + "0002;", numbers);
	}

	@Test
	public void aResetPartWithAQuoteInItsFieldNumbersTheDocument() throws Throwable {
		insertRule(0);
		TestHost.sql("insert into EGS_DocumentNumberRuleDtl (OID, SOID, Sequence, RuleType, Pattern, IsResetNum, IsShow) values "
				+ "(901922, 901921, 1, 'Formula', 'Notes', 1, 1), (901924, 901921, 2, 'Number', '0000', 0, 1)");
		// Notes contains a double quote; the expected number is the upper-cased Notes followed by
		// 0001, so the quote passes into the number unchanged.
		String notes = "Q" + System.currentTimeMillis() % 100000 + " 24\" screen";
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "DMS_DocumentVoucher");
		context.getRichDocument().setHeadFieldValue("Notes", notes);
		TestHost.call(context, F + "genDocNumber");
		assertEquals(notes.toUpperCase() + "0001", context.getRichDocument().getHeadFieldValue("DocumentNumber"));
	}

	@Test
	public void aNumberAskedForByItsFieldIsMadeByTheRuleThatTheFormsRuleRefersTo() throws Throwable {
		// the form's rule refers to a rule of another form, whose parts make the number
		String prefix = "R" + System.currentTimeMillis() % 100000;
		// Rule 901928 of MM_PurchaseOrder carries the prefix; the form's own rule has no parts,
		// and IsRefDocumentRule 1 with RefDocumentRuleID points at 901928.
		TestHost.numberRule(901928, "MM_PurchaseOrder", prefix);
		TestHost.sql("insert into EGS_DocumentNumberRule (OID, SOID, FormKey, DocumentNumberFieldKey, Enable, IsExtNum, IsRefDocumentRule, RefDocumentRuleID, IsRowNumIndependent)"
				+ " values (901921, 901921, 'DMS_DocumentVoucher', 'DocumentNumber', 1, 0, 1, 901928, 0)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "DMS_DocumentVoucher");
		// The number is asked for through DocumentVoucherFormula.getDocumentNumber rather than
		// genDocNumber, yet it must still take the referred rule's prefix and first serial.
		TestHost.call(context, "com.vellelia.erp.dms.DocumentVoucherFormula.getDocumentNumber");
		assertEquals(prefix + "0001", context.getRichDocument().getHeadFieldValue("DocumentNumber"));
	}

	@Test
	public void anEnteredNumberThatAnotherDocumentHasIsRefused() throws Throwable {
		insertRule(1);
		// Both vouchers hold TE-1, so with IsExtNum 1 numbering voucher 901925 is expected to fail
		// with DOCUMENTNUMBERUTIL000.
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID, DocumentNumber) values (901925, 901925, 'TE-1'), (901926, 901926, 'TE-1')");
		try {
			TestHost.host().call("DMS_DocumentVoucher", 901925L, F + "genDocNumber", new Object[0]);
			fail("a number that another document has");
		} catch (MessageException e) {
			assertEquals("DOCUMENTNUMBERUTIL000", e.getCode());
		}
		// Once the other voucher's number differs, the same call on 901925 must finish without an
		// exception.
		TestHost.sql("update EDMS_DocumentVoucherHead set DocumentNumber = 'TE-2' where OID = 901926");
		TestHost.host().call("DMS_DocumentVoucher", 901925L, F + "genDocNumber", new Object[0]);
	}
}
