/*
 * Runs host formula functions through the ERP formulas that call them, each on a document of a
 * given form. The call helper places head values on the host for one call and clears them
 * afterwards. Checks cover project release status, a new client's administrator, a controlling
 * area's dummy profit center, a voucher's object link and version status, a document type's
 * default classification, and the project tree's save. Rows use OIDs from 98000 to 98999 or
 * HT-prefixed codes. cleanUp removes these, and the rows the formulas create, before and after
 * every test.
 */
package com.vellelia.erp.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The host's formula functions that the code calls by name, through the code that calls them: a project's status
 * checks (GetDictOID), a new client's administrator (EncryptPassword), a controlling area's dummy profit center
 * (ServerDBDate), a document voucher's link on the linked object (IIFS, ExistField) and the project tree's save
 * (SaveBill).
 */
public class HostFunctionsTest {
	private static final String ERP = "com.vellelia.erp.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "EGS_SystemStatus", "EGS_ObjectSystemStatus", "BK_ControllingArea", "BK_Material",
				"EDMS_DocumentVoucherHead", "EDMS_DocumentType" }) {
			TestHost.sql("delete from " + table + " where OID between 98000 and 98999");
		}
		// The project stored by the tree save gets an OID of its own, so it is also found by its
		// HT- code.
		TestHost.sql("delete from EPS_Project where OID between 98000 and 98999 or Code like 'HT-%'");
		TestHost.sql("delete from SYS_OperatorRole where SOID in (select OID from SYS_Operator where Code = 'HT1_Administrator')");
		TestHost.sql("delete from SYS_Operator where Code = 'HT1_Administrator'");
		TestHost.sql("delete from SYS_Role where Code = 'HT1_ADMIN'");
		TestHost.sql("delete from ECO_ProfitCenterGroup where ControllingAreaID = 98030");
		TestHost.sql("delete from BK_ProfitCenter where ControllingAreaID = 98030");
		TestHost.sql("delete from EDMS_DocumentVoucherLink where VoucherID = 98041");
	}

	/** the formula called on the document of the form (new without an OID) with the head values given */
	private static Object call(String formKey, Long oid, Map<String, Object> heads, String function, Object... args)
			throws Throwable {
		// Head values stay on the shared host only for this call. The finally block clears them
		// even when the formula throws, so they never leak into the next call.
		TestHost.host().heads.putAll(heads);
		try {
			return TestHost.host().call(formKey, oid, function, args);
		} finally {
			TestHost.host().heads.clear();
		}
	}

	@Test
	public void projectStatusChecksFindTheSystemStatusByItsCode() throws Throwable {
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code) values (98001, 98001, 'CRTD'), (98002, 98002, 'REL')");
		TestHost.sql("insert into EPS_Project (OID, SOID, Code) values (98010, 98010, 'HT-P1'), (98011, 98011, 'HT-P2')");
		// HT-P1 is created; HT-P2 released, its CRTD row no longer selected
		TestHost.sql("insert into EGS_ObjectSystemStatus (OID, SOID, POID, SystemStatusID, IsStatusSelect) values"
				+ " (98020, 98010, 98010, 98001, 1), (98021, 98011, 98011, 98001, 0), (98022, 98011, 98011, 98002, 1)");
		String canRelease = ERP + "ps.masterdata.ProjectDicUtil.CanRelease";
		// HT-P1 has CRTD selected, so it may be released. HT-P2 has CRTD unselected and REL
		// selected, so it may not.
		assertEquals(true, call("PS_Project", 98010L, Map.of(), canRelease, "PS_Project"));
		assertEquals(false, call("PS_Project", 98011L, Map.of(), canRelease, "PS_Project"));
	}

	@Test
	public void newClientsAdministratorHasAnEmptyPassword() throws Throwable {
		// A client coded HT1 gets the operator HT1_Administrator and the role HT1_ADMIN, the names
		// that cleanUp deletes.
		call("V_Client", null, Map.of("Code", "HT1"), ERP + "basis.organization.ClientFormula.newOperatorAndRole");
		DataTable admin = TestHost.query("select o.Password, r.IsAdmin from SYS_Operator o join SYS_OperatorRole x on x.SOID = o.OID"
				+ " join SYS_Role r on r.OID = x.Role where o.Code = 'HT1_Administrator'");
		assertEquals(1, admin.size());
		assertEquals(1, admin.getInt(0, "IsAdmin").intValue());
		// The stored value is a salted hash that validates the empty password and not the client
		// code.
		assertTrue(SaltHash.validatePassword("", admin.getString(0, "Password")));
		assertFalse(SaltHash.validatePassword("HT1", admin.getString(0, "Password")));
	}

	@Test
	public void dummyProfitCenterIsValidFromTheDatabasesDate() throws Throwable {
		TestHost.sql("insert into BK_ControllingArea (OID, SOID, Code) values (98030, 98030, 'HTCA')");
		// A standard group STD in area HTCA yields the group HTCA_STD and the profit center
		// HTCA_DUMMY.
		call("CO_ProfitCenter2ControllingAreaSetting", 98030L, Map.of(),
				ERP + "co.formula.ControllingAreaFormula.genNewProfitCenterStandardGroupID", 98030L, "STD");
		// curdate() + 0 turns MySQL's current date into a yyyymmdd number, so Today is 1 when the
		// start date equals the database's date.
		DataTable dummy = TestHost.query("select p.Code, g.Code GroupCode, p.ValidStartDate = curdate() + 0 Today from BK_ProfitCenter p"
				+ " join ECO_ProfitCenterGroup g on g.OID = p.ProfitCenterGroupID where p.ControllingAreaID = 98030");
		assertEquals(1, dummy.size());
		assertEquals("HTCA_DUMMY", dummy.getString(0, "Code"));
		assertEquals("HTCA_STD", dummy.getString(0, "GroupCode"));
		assertEquals(1, dummy.getInt(0, "Today").intValue());
	}

	@Test
	public void documentVoucherLinkOnTheLinkedObjectHoldsItsCode() throws Throwable {
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (98040, 98040, 'HT-M1')");
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID, DocumentNumber) values (98041, 98041, 'HT-DV1')");
		// a new object link of the voucher: the material (a form with a Code, no UseCode)
		call("DMS_DocumentVoucher", 98041L, Map.of("FormKey", "V_Material", "TableKey", "BK_Material", "ObjectSOID", 98040L),
				ERP + "dms.DocumentVoucherFormula.updateObjectLinks");
		DataTable link = TestHost.query("select SOID, VoucherDocumentNumber, ObjectCode from EDMS_DocumentVoucherLink where VoucherID = 98041");
		assertEquals(1, link.size());
		// The link row belongs to the material (SOID 98040) and copies the material's code.
		assertEquals(98040L, link.getLong(0, "SOID").longValue());
		assertEquals("HT-M1", link.getString(0, "ObjectCode"));
	}

	@Test
	public void theDefaultClassificationOfADocumentTypeIsItsClassification() throws Throwable {
		TestHost.sql("insert into EDMS_DocumentType (OID, SOID, Code, CategoryTypeID, ClassificationID) values (98050, 98050, 'HT-DT1', 98051, 98052)");
		// The result is ClassificationID 98052, not CategoryTypeID 98051.
		assertEquals(98052L, TestHost.call(ERP + "dms.DocumentVoucherFormula.getDefaultClassification", 98050L));
	}

	@Test
	public void aNewVoucherOfAHigherVersionBecomesTheLatestVersion() throws Throwable {
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID, DocumentNumber, DocumentTypeID, DocumentPart, DocumentVersion, VersionStatus)"
				+ " values (98053, 98053, 'HT-DV2', 98050, '000', '00', 1)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "DMS_DocumentVoucher");
		context.getRichDocument().setHeadFieldValue("DocumentNumber", "HT-DV2");
		context.getRichDocument().setHeadFieldValue("DocumentTypeID", 98050L);
		context.getRichDocument().setHeadFieldValue("DocumentPart", "000");
		// Version 01 is higher than the stored 00, so the stored voucher drops to 0 and the new
		// document takes 1.
		context.getRichDocument().setHeadFieldValue("DocumentVersion", "01");
		TestHost.call(context, ERP + "dms.DocumentVoucherFormula.updateVersionStatus");
		assertEquals(0, TestHost.query("select VersionStatus from EDMS_DocumentVoucherHead where OID = 98053").getInt(0, 0).intValue());
		assertEquals(1, TypeConvertor.toInteger(context.getRichDocument().getHeadFieldValue("VersionStatus")).intValue());
	}

	@Test
	public void projectTreeSaveStoresTheDocument() throws Throwable {
		// DictOID 0 means that no tree node is selected for the save.
		TestHost.context().setPara("DictOID", 0L); // no node of the tree selected
		call("PS_Project", null, Map.of("Code", "HT-P3", "Name", "tree"), ERP + "ps.report.PS_ProjectIconTreeReportImpl.save");
		assertEquals("tree", TestHost.query("select Name from EPS_Project where Code = 'HT-P3'").getString(0, "Name"));
	}
}
