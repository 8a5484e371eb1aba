/*
 * Tests BillEnhancementFormula against stored rows: an enhancement point for SD_SaleOrder with one
 * detail row (condition formula, check formula and error message), its condition rows, an
 * activation with its org row, and sales order heads. getConditionContent builds a formula text
 * from the condition rows. confirmation, called on a loaded order, skips orders the point is not
 * active for or whose condition is false. When the check is true, it raises
 * IBILLENHANCEMENTCONFIRMATION000 with the detail's message. Every row uses an OID from 95200 to
 * 95299, and cleanUp removes that range before and after each test.
 */
package com.vellelia.erp.basis.enhancement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Bill enhancements: a stored enhancement point's condition rows make its condition formula, and a confirmation point
 * activated for a form refuses the documents its check holds for, of those its condition holds for.
 */
public class BillEnhancementFormulaTest {
	private static final String F = "com.vellelia.erp.basis.enhancement.BillEnhancementFormula.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EGS_EnhancementPoint", "EGS_EnhancementPointDtl", "EGS_EnhanceCondition", "EGS_EnhancementPointActive",
				"EGS_EnhancementActiveOrg", "ESD_SaleOrderHead" }) {
			TestHost.sql("delete from " + table + " where OID between 95200 and 95299");
		}
	}

	/** the formula called on the stored document of the form */
	private static Object callOn(String formKey, long oid, String function, Object... args) throws Throwable {
		// A fresh context of the form gets the document loaded from the database by OID, so the
		// formula works on the stored rows and not on an empty document.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), formKey);
		context.setDocument(MidContextTool.loadObjectByID(context, formKey, oid));
		return TestHost.call(context, function, args);
	}

	@Test
	public void confirmationRefusesTheDocumentsItsCheckHoldsFor() throws Throwable {
		// a sales order's number may not be all digits
		TestHost.sql("insert into EGS_EnhancementPoint (OID, SOID, UseCode, FormKey, EnhancementType, Enable) values (95201, 95201, 'TIE', 'SD_SaleOrder', 2, 1)");
		// The stored condition IsNumeric(1) holds for every order, so in this test only the check
		// decides; an order whose number is all digits makes the check true and is refused.
		TestHost.sql("insert into EGS_EnhancementPointDtl (OID, SOID, POID, Sequence, TableKey, IsActive, ConditionContent, CheckContent, ErrorMessage)"
				+ " values (95202, 95201, 95201, 1, 'ESD_SaleOrderHead', 1, 'IsNumeric(1)', ?, 'TI digits only')", "IsNumeric(GetValue('DocumentNumber'))");
		// Two condition rows: code 0 becomes ==, code 1 becomes >, the bracket counts open and
		// close around them, and the relation AND joins them, as the asserted text below shows.
		TestHost.sql("insert into EGS_EnhanceCondition (OID, SOID, POID, Sequence, Leftbracket, Type, FieldKey, `Condition`, ConditionValue,"
				+ " Rightbracket, Relation) values (95203, 95201, 95202, 1, 1, 0, 'DocumentNumber', 0, 'TI1', 0, 'AND'),"
				+ " (95204, 95201, 95202, 2, 0, 0, 'DeliveryBlockStatus', 1, '0', 1, '')");
		TestHost.sql("insert into EGS_EnhancementPointActive (OID, SOID, Sequence, FormKey, EnhancementType, EnhancementPointID)"
				+ " values (95205, 95205, 1, 'SD_SaleOrder', 2, 95201)");
		// The point has no org field keys, so this active org row carries no org values and the
		// activation applies to every order of the form.
		TestHost.sql("insert into EGS_EnhancementActiveOrg (OID, SOID, POID, Sequence, IsActive) values (95206, 95205, 95205, 1, 1)");
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber) values (95210, 95210, 'TI1'), (95211, 95211, '4711')");

		// The built text is only compared here; the stored ConditionContent stays IsNumeric(1) for
		// the confirmations that follow.
		assertEquals("(DocumentNumber=='TI1'&&DeliveryBlockStatus>0)", callOn("EnhancementPoint", 95201L, F + "getConditionContent", "SD_SaleOrder", 95202L));
		// TI1 is not numeric, so the check is false and confirmation returns without error.
		callOn("SD_SaleOrder", 95210L, F + "confirmation");
		try {
			// 4711 is all digits, so the check holds and the order is refused.
			callOn("SD_SaleOrder", 95211L, F + "confirmation");
			fail("a number of digits only");
		} catch (MessageException e) {
			assertEquals("IBILLENHANCEMENTCONFIRMATION000", e.getCode());
			assertTrue(e.getMessage(), e.getMessage().contains("TI digits only"));
		}
	}

	@Test
	public void confirmationChecksOnlyTheDocumentsItsConditionHoldsFor() throws Throwable {
		// checked: a number containing TI with a delivery block from 1 on (or the number TI-X); refused: a block above 0
		TestHost.sql("insert into EGS_EnhancementPoint (OID, SOID, UseCode, FormKey, EnhancementType, Enable) values (95201, 95201, 'TIC', 'SD_SaleOrder', 2, 1)");
		TestHost.sql("insert into EGS_EnhancementPointDtl (OID, SOID, POID, Sequence, TableKey, IsActive, CheckContent, ErrorMessage)"
				+ " values (95202, 95201, 95201, 1, 'ESD_SaleOrderHead', 1, 'DeliveryBlockStatus*2-1>0', 'TI blocked')");
		TestHost.sql("insert into EGS_EnhanceCondition (OID, SOID, POID, Sequence, Leftbracket, Type, FieldKey, `Condition`, ConditionValue,"
				+ " Rightbracket, Relation) values (95203, 95201, 95202, 1, 0, 0, 'DocumentNumber', 7, 'TI', 0, 'AND'),"
				+ " (95204, 95201, 95202, 2, 1, 0, 'DeliveryBlockStatus', 2, '1', 0, 'OR'),"
				+ " (95207, 95201, 95202, 3, 0, 0, 'DocumentNumber', 0, 'TI-X', 1, '')");
		// The formula built from the three condition rows is written into ConditionContent, so
		// confirmation evaluates the generated condition and not a literal one.
		String condition = (String) callOn("EnhancementPoint", 95201L, F + "getConditionContent", "SD_SaleOrder", 95202L);
		TestHost.sql("update EGS_EnhancementPointDtl set ConditionContent = ? where OID = 95202", condition);
		TestHost.sql("insert into EGS_EnhancementPointActive (OID, SOID, Sequence, FormKey, EnhancementType, EnhancementPointID)"
				+ " values (95205, 95205, 1, 'SD_SaleOrder', 2, 95201)");
		TestHost.sql("insert into EGS_EnhancementActiveOrg (OID, SOID, POID, Sequence, IsActive) values (95206, 95205, 95205, 1, 1)");
		// ZZ-1 does not contain TI, so its condition is false and it is not checked, even with
		// block 2. TI-2 meets the condition, and its check gives 2 * 2 - 1 = 3 > 0, so it is
		// refused.
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber, DeliveryBlockStatus) values (95210, 95210, 'ZZ-1', 2), (95211, 95211, 'TI-2', 2)");

		callOn("SD_SaleOrder", 95210L, F + "confirmation");
		try {
			callOn("SD_SaleOrder", 95211L, F + "confirmation");
			fail("a blocked TI order");
		} catch (MessageException e) {
			assertEquals("IBILLENHANCEMENTCONFIRMATION000", e.getCode());
			assertTrue(e.getMessage(), e.getMessage().contains("TI blocked"));
		}
	}

	@Test
	public void confirmationMatchesEachOrgValueOfTheActivationToItsOwnField() throws Throwable {
		// active for sales organization 95220 with channel 95221; an order of that organization and channel is checked
		TestHost.sql("insert into EGS_EnhancementPoint (OID, SOID, UseCode, FormKey, EnhancementType, Enable, OrgFieldKey1, OrgFieldKey2)"
				+ " values (95201, 95201, 'TIO', 'SD_SaleOrder', 2, 1, 'SaleOrganizationID', 'DistributionChannelID')");
		TestHost.sql("insert into EGS_EnhancementPointDtl (OID, SOID, POID, Sequence, TableKey, IsActive, ConditionContent, CheckContent, ErrorMessage)"
				+ " values (95202, 95201, 95201, 1, 'ESD_SaleOrderHead', 1, 'IsNumeric(1)', ?, 'TI digits only')", "IsNumeric(GetValue('DocumentNumber'))");
		TestHost.sql("insert into EGS_EnhancementPointActive (OID, SOID, Sequence, FormKey, EnhancementType, EnhancementPointID)"
				+ " values (95205, 95205, 1, 'SD_SaleOrder', 2, 95201)");
		// DynOrgValue1ID and DynOrgValue2ID are matched to the fields named by OrgFieldKey1 and
		// OrgFieldKey2: 95220 to SaleOrganizationID and 95221 to DistributionChannelID.
		TestHost.sql("insert into EGS_EnhancementActiveOrg (OID, SOID, POID, Sequence, IsActive, DynOrgValue1ID, DynOrgValue2ID)"
				+ " values (95206, 95205, 95205, 1, 1, 95220, 95221)");
		// Both numbers are all digits, so only the org match decides: 95211 has channel 95222 and
		// passes, while 95210 matches both values and is refused.
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber, SaleOrganizationID, DistributionChannelID)"
				+ " values (95210, 95210, '4711', 95220, 95221), (95211, 95211, '4712', 95220, 95222)");

		// another channel: the point is not active for it
		callOn("SD_SaleOrder", 95211L, F + "confirmation");
		try {
			callOn("SD_SaleOrder", 95210L, F + "confirmation");
			fail("a number of digits only, of the organization and channel the point is active for");
		} catch (MessageException e) {
			assertEquals("IBILLENHANCEMENTCONFIRMATION000", e.getCode());
			assertTrue(e.getMessage(), e.getMessage().contains("TI digits only"));
		}
	}
}
