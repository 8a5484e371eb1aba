/*
 * Exercises the MasterDataExpansion formulas against the test database. Each test inserts
 * dictionary and detail rows with IDs in a reserved range, fills an extension form's head (view
 * flag, source and target organisation) and its selection, and runs the formula or macro. It then
 * reads back the form's message table and the rows the extension wrote. cleanUp runs before and
 * after every test and removes that range from each touched table, so no test sees another's rows.
 * The helpers extend and rows flatten message tables and query results into strings, so one
 * assertEquals compares a whole outcome.
 */
package com.vellelia.erp.mm.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The extension of master data to further organisations (MasterDataExpansion) on its forms: materials from plant to
 * plant, customers, accounts and vendors from company code to company code (also through the vendor form's macro that
 * the data interface runs), the refusal of customers and accounts that none is selected, the dictionaries' save
 * (DicSave) and the extension forms' helpers that read the dictionaries' views.
 */
public class MasterDataExpansionTest {
	/**
	 * All IDs sit in 7123000000 to 7123000099, the range cleanUp deletes; detail rows take owner +
	 * 20 or + 30, and the highest, A2 + 30 = 7123000072, still falls inside it.
	 */
	private static final long P1 = 7_123_000_001L, P2 = 7_123_000_002L, M1 = 7_123_000_011L, M2 = 7_123_000_012L, M3 = 7_123_000_013L;
	private static final long CUSTOMER = 7_123_000_021L, K2 = 7_123_000_022L, CC1 = 7_123_000_031L, CC2 = 7_123_000_032L;
	private static final long A1 = 7_123_000_041L, A2 = 7_123_000_042L, V3 = 7_123_000_051L;
	/**
	 * TestHost.call and evaluate name a formula by class and method, so this prefix plus the
	 * method name gives the full name.
	 */
	private static final String F = "com.vellelia.erp.mm.masterdata.MasterDataExpansion.";

	/**
	 * Running on both sides means a failed test leaves nothing behind and leftovers from an
	 * aborted run are cleared before the first test.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from BK_Plant where OID between 7123000000 and 7123000099");
		TestHost.sql("delete from BK_Material where OID between 7123000000 and 7123000099");
		// Detail tables are cleared by SOID, which also catches rows the extension itself writes
		// for these owners under OIDs the test doesn't choose.
		TestHost.sql("delete from EGS_Material_Plant where SOID between 7123000000 and 7123000099");
		TestHost.sql("delete from BK_Customer where OID between 7123000000 and 7123000099");
		TestHost.sql("delete from EFI_Customer_CpyCodeDtl where SOID between 7123000000 and 7123000099");
		TestHost.sql("delete from BK_CompanyCode where OID between 7123000000 and 7123000099");
		TestHost.sql("delete from BK_Account where OID between 7123000000 and 7123000099");
		TestHost.sql("delete from EFI_Account_CpyCodeDtl where SOID between 7123000000 and 7123000099");
		TestHost.sql("delete from EFI_Account_CpyCode_FldState where SOID between 7123000000 and 7123000099");
		TestHost.sql("delete from BK_Vendor where OID between 7123000000 and 7123000099");
		TestHost.sql("delete from EFI_Vendor_CpyCodeDtl where SOID between 7123000000 and 7123000099");
	}

	@Test
	public void aMaterialWithPurchasingDataInTheSourcePlantGetsItInTheTargetPlantTheOthersAreListed() throws Throwable {
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (?, ?, 'T123P1', 'P1'), (?, ?, 'T123P2', 'P2')", P1, P1, P2, P2);
		for (long material : new long[] { M1, M2, M3 }) {
			// Codes come from the offset to M1, so the materials are T123M0, T123M1 and T123M2.
			TestHost.sql("insert into BK_Material (OID, SOID, Code) values (?, ?, ?)", material, material, "T123M" + (material - M1));
		}
		// Purchasing group IDs 55, 56 and 57 differ per row only so that the asserts can tell
		// which source row a target row was copied from.
		String plant = "insert into EGS_Material_Plant (OID, SOID, POID, PlantID, Status_Purchase, PurchasingGroupID) values (?, ?, ?, ?, 1, ?)";
		// M1 has purchasing data only in P1 and is the one to extend; M2 has none, so the source
		// lacks the view; M3 already has a P2 row, so the target holds it.
		TestHost.sql(plant, M1 + 20, M1, M1, P1, 55);
		TestHost.sql(plant, M3 + 20, M3, M3, P1, 56);
		TestHost.sql(plant, M3 + 30, M3, M3, P2, 57);
		RichDocument form = MidContextTool.newDocument(TestHost.context(), "MM_MaterialExtend");
		form.setHeadFieldValue("IsPurchase_NODB4Other", 1);
		form.setHeadFieldValue("Fm_PlantID_NODB4Other", P1);
		form.setHeadFieldValue("To_PlantID_NODB4Other", P2);
		// Unlike the helper extend, the materials are passed as one comma-joined argument rather
		// than as selected rows.
		TestHost.call(form.getContext(), F + "materialExtend", M1 + "," + M2 + "," + M3);

		DataTable messages = form.getDataTable("MM_MaterialExtendMaterialErrMsg_NODB");
		StringBuilder text = new StringBuilder();
		// Each message becomes "offset type detail;", with the offset from M1 giving 0, 1 and 2
		// for M1, M2 and M3.
		for (int i = 0; i < messages.size(); i++) {
			text.append(messages.getLong(i, "MsgMasterID") - M1).append(' ').append(messages.getInt(i, "ItemMessageType")).append(' ')
					.append(messages.getString(i, "MsgDetail")).append(';');
		}
		// Type 3 marks the extended material and type 1 each skipped one, in the order the
		// materials were passed.
		assertEquals("0 3 扩展成功;1 1 源字典未维护视图数据，跳过;2 1 目标组织下已维护视图数据，跳过;", text.toString());
		// The new P2 row carries M1's P1 status and group 55.
		assertEquals("1 55", rows("select concat(Status_Purchase, ' ', PurchasingGroupID) from EGS_Material_Plant where SOID = ? and PlantID = ?", M1, P2));
		assertEquals("", rows("select PlantID from EGS_Material_Plant where SOID = ?", M2));
		// M3's own P2 row keeps 57 rather than being overwritten with 56 from P1.
		assertEquals("57", rows("select PurchasingGroupID from EGS_Material_Plant where SOID = ? and PlantID = ?", M3, P2));
	}

	@Test
	public void customersAndAccountsWithCompanyCodeDataInTheSourceGetItInTheTargetOnesThatHaveItAreListed() throws Throwable {
		// The same pattern at company-code level: CUSTOMER and A1 have CC1 data only, K2 and A2
		// have both CC1 and CC2.
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'T123C1', 'CC1'), (?, ?, 'T123C2', 'CC2')", CC1, CC1, CC2, CC2);
		TestHost.sql("insert into BK_Customer (OID, SOID, Code) values (?, ?, 'T123K1'), (?, ?, 'T123K2')", CUSTOMER, CUSTOMER, K2, K2);
		String customer = "insert into EFI_Customer_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?, ?, ?, ?, ?)";
		TestHost.sql(customer, CUSTOMER + 20, CUSTOMER, CUSTOMER, CC1, 55);
		TestHost.sql(customer, K2 + 20, K2, K2, CC1, 56);
		TestHost.sql(customer, K2 + 30, K2, K2, CC2, 57);
		TestHost.sql("insert into BK_Account (OID, SOID, Code) values (?, ?, 'T123A1'), (?, ?, 'T123A2')", A1, A1, A2, A2);
		String account = "insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, AccountCurrencyID) values (?, ?, ?, ?, ?)";
		TestHost.sql(account, A1 + 20, A1, A1, CC1, 55);
		TestHost.sql(account, A2 + 20, A2, A2, CC1, 56);
		TestHost.sql(account, A2 + 30, A2, A2, CC2, 57);
		// Without IDs in the messages, the order shows the first item (CUSTOMER) extended and the
		// second (K2) skipped because CC2 already holds its data.
		assertEquals("3 扩展成功;1 目标组织下已维护视图数据，跳过;", extend("SD_CustomerExtend", "customerExtend", "IsFI_NODB4Other", CUSTOMER, K2));
		assertEquals("3 扩展成功;1 目标组织下已维护视图数据，跳过;", extend("FI_AccountExtend", "accountExtend", "IsCompanyCode_NODB4Other", A1, A2));
		assertEquals("55", rows("select ReconAccountID from EFI_Customer_CpyCodeDtl where SOID = ? and CompanyCodeID = ?", CUSTOMER, CC2));
		// K2's existing CC2 row keeps 57; 56 from CC1 was not copied over it.
		assertEquals("57", rows("select ReconAccountID from EFI_Customer_CpyCodeDtl where SOID = ? and CompanyCodeID = ?", K2, CC2));
		assertEquals("55", rows("select AccountCurrencyID from EFI_Account_CpyCodeDtl where SOID = ? and CompanyCodeID = ?", A1, CC2));
		assertEquals("57", rows("select AccountCurrencyID from EFI_Account_CpyCodeDtl where SOID = ? and CompanyCodeID = ?", A2, CC2));
	}

	@Test
	public void customersAndAccountsOnTheirFormsAreRefusedWhenNoneIsSelectedAndTheCustomerDictionarySavesThroughDicSave() throws Throwable {
		for (String[] job : new String[][] { { "SD_CustomerExtend", "customerExtend" }, { "FI_AccountExtend", "accountExtend" } }) {
			RichDocument form = MidContextTool.newDocument(TestHost.context(), job[0]);
			// A detail row is appended but its IsSelect is left unset, so the grid has a row yet
			// nothing is selected.
			form.appendDetail(form.getMetaDataObject().getMainTableKey());
			try {
				// Called with no argument, the formula works from the form's selection, which is
				// why the empty selection is refused.
				TestHost.call(form.getContext(), F + job[1]);
				fail(job[1] + " without a selection");
			} catch (MessageException expected) {
				assertEquals("MASTERDATAEXPANSION004", expected.getCode());
			}
		}
		TestHost.sql("insert into BK_Customer (OID, SOID, Code) values (?, ?, 'T123K1')", CUSTOMER, CUSTOMER);
		TestHost.sql("insert into EFI_Customer_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?, ?, ?, ?, 88)",
				CUSTOMER + 1, CUSTOMER, CUSTOMER, P1);
		// The customer is loaded in its own dictionary context so that DicSave runs as the
		// dictionary's save, not through an extension form.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_Customer");
		RichDocument customer = MidContextTool.loadObjectByID(context, "V_Customer", CUSTOMER);
		customer.setHeadFieldValue("IsFI_NODB4Other", 1);
		customer.getDataTable("EFI_Customer_CpyCodeDtl").setObject(0, "ReconAccountID", 99L);
		customer.fireOperationAction(context, "DicSave");
		// Committing makes the change visible to the separate query in rows.
		context.commit();
		assertEquals("99", rows("select ReconAccountID from EFI_Customer_CpyCodeDtl where SOID = ?", CUSTOMER));
	}

	@Test
	public void theHelpersListTheCustomersViewsByTabAndTheFieldsOnATab() throws Throwable {
		// Each entry is "tab key,caption", entries joined by ";".
		assertEquals("CompanyCodeData,公司代码数据;SaleAreaData,销售范围数据", TestHost.call(F + "getOrgViewList", "V_Customer"));
		assertEquals("DeliveringPlantID,交货工厂", TestHost.call(F + "getExtendFields", "V_Customer", "SaleAreaData"));
		// isDataFields is true only for the tab that holds the field: SaleOrg_DivisionID belongs
		// to SaleAreaData, not CompanyCodeData.
		assertEquals(Boolean.TRUE, TestHost.call(F + "isDataFields", "V_Customer", "SaleAreaData", "SaleOrg_DivisionID"));
		assertEquals(Boolean.FALSE, TestHost.call(F + "isDataFields", "V_Customer", "CompanyCodeData", "SaleOrg_DivisionID"));
	}

	@Test
	public void theVendorExtensionFormsMacroThatTheDataInterfaceRunsExtendsTheSelectedVendor() throws Throwable {
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'T123C1', 'CC1'), (?, ?, 'T123C2', 'CC2')", CC1, CC1, CC2, CC2);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code) values (?, ?, 'T123V3')", V3, V3);
		TestHost.sql("insert into EFI_Vendor_CpyCodeDtl (OID, SOID, POID, CompanyCodeID) values (?, ?, ?, ?)", V3 + 20, V3, V3, CC1);
		// A job starting with "Macro_" is evaluated as the form's own macro, which is how the data
		// interface reaches the vendor extension.
		assertEquals("3 扩展成功;", extend("MM_VendorExtend", "Macro_VendorExtend", "IsFI_NODB4Other", V3));
		assertEquals("1", rows("select count(*) from EFI_Vendor_CpyCodeDtl where SOID = ? and CompanyCodeID = ?", V3, CC2));
	}

	/** Runs the job (a formula or a macro of the form) on its form with the items selected, from company code CC1 to CC2, and gives the message types and texts. */
	private static String extend(String formKey, String job, String identityField, long... items) throws Throwable {
		RichDocument form = MidContextTool.newDocument(TestHost.context(), formKey);
		DataTable selection = form.getDataTable(form.getMetaDataObject().getMainTableKey());
		for (long item : items) {
			// appendDetail returns the new row's index, and setting OID picks which dictionary
			// entry the row stands for.
			int row = form.appendDetail(selection.getKey());
			selection.setLong(row, "OID", item);
			// Only rows with IsSelect 1 count as selected.
			selection.setInt(row, "IsSelect", 1);
		}
		form.setHeadFieldValue(identityField, 1);
		form.setHeadFieldValue("Fm_CompanyCodeID_NODB4Other", CC1);
		form.setHeadFieldValue("To_CompanyCodeID_NODB4Other", CC2);
		// Macros are evaluated by bare name in the form's scope, formulas through the F prefix;
		// both take no arguments and read the head and selection set above.
		form.evaluate(job.startsWith("Macro_") ? job + "()" : F + job + "()", "");
		// The message table is named after the form, e.g. "SD_CustomerExtend" gives
		// "SD_CustomerExtendExtendErrorMessage_NODB"; the material form's table is named
		// differently, which is why the first test reads it itself.
		DataTable messages = form.getDataTable(formKey + "ExtendErrorMessage_NODB");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < messages.size(); i++) {
			text.append(messages.getInt(i, "ItemMessageType")).append(' ').append(messages.getString(i, "MsgDetail")).append(';');
		}
		return text.toString();
	}

	/**
	 * Joins the first column of each result row with ";", giving "" when there are no rows, as for
	 * M2's plant rows.
	 */
	private static String rows(String sql, Object... parameters) throws Throwable {
		DataTable rows = TestHost.query(sql, parameters);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			text.append(i > 0 ? ";" : "").append(rows.getObject(i, 0));
		}
		return text.toString();
	}
}
