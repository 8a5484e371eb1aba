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
 * plant, the refusal of customers and accounts that none is selected, the dictionaries' save (DicSave) and the
 * extension forms' helpers that read the dictionaries' views.
 */
public class MasterDataExpansionTest {
	private static final long P1 = 7_123_000_001L, P2 = 7_123_000_002L, M1 = 7_123_000_011L, M2 = 7_123_000_012L, M3 = 7_123_000_013L;
	private static final long CUSTOMER = 7_123_000_021L;
	private static final String F = "com.vellelia.erp.mm.masterdata.MasterDataExpansion.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from BK_Plant where OID between 7123000000 and 7123000099");
		TestHost.sql("delete from BK_Material where OID between 7123000000 and 7123000099");
		TestHost.sql("delete from EGS_Material_Plant where SOID between 7123000000 and 7123000099");
		TestHost.sql("delete from BK_Customer where OID between 7123000000 and 7123000099");
		TestHost.sql("delete from EFI_Customer_CpyCodeDtl where SOID between 7123000000 and 7123000099");
	}

	@Test
	public void aMaterialWithPurchasingDataInTheSourcePlantGetsItInTheTargetPlantTheOthersAreListed() throws Throwable {
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (?, ?, 'T123P1', 'P1'), (?, ?, 'T123P2', 'P2')", P1, P1, P2, P2);
		for (long material : new long[] { M1, M2, M3 }) {
			TestHost.sql("insert into BK_Material (OID, SOID, Code) values (?, ?, ?)", material, material, "T123M" + (material - M1));
		}
		String plant = "insert into EGS_Material_Plant (OID, SOID, POID, PlantID, Status_Purchase, PurchasingGroupID) values (?, ?, ?, ?, 1, ?)";
		TestHost.sql(plant, M1 + 20, M1, M1, P1, 55);
		TestHost.sql(plant, M3 + 20, M3, M3, P1, 56);
		TestHost.sql(plant, M3 + 30, M3, M3, P2, 57);
		RichDocument form = MidContextTool.newDocument(TestHost.context(), "MM_MaterialExtend");
		form.setHeadFieldValue("IsPurchase_NODB4Other", 1);
		form.setHeadFieldValue("Fm_PlantID_NODB4Other", P1);
		form.setHeadFieldValue("To_PlantID_NODB4Other", P2);
		TestHost.call(form.getContext(), F + "materialExtend", M1 + "," + M2 + "," + M3);

		DataTable messages = form.getDataTable("MM_MaterialExtendMaterialErrMsg_NODB");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < messages.size(); i++) {
			text.append(messages.getLong(i, "MsgMasterID") - M1).append(' ').append(messages.getInt(i, "ItemMessageType")).append(' ')
					.append(messages.getString(i, "MsgDetail")).append(';');
		}
		assertEquals("0 3 扩展成功;1 1 源字典未维护视图数据，跳过;2 1 目标组织下已维护视图数据，跳过;", text.toString());
		assertEquals("1 55", rows("select concat(Status_Purchase, ' ', PurchasingGroupID) from EGS_Material_Plant where SOID = ? and PlantID = ?", M1, P2));
		assertEquals("", rows("select PlantID from EGS_Material_Plant where SOID = ?", M2));
		assertEquals("57", rows("select PurchasingGroupID from EGS_Material_Plant where SOID = ? and PlantID = ?", M3, P2));
	}

	@Test
	public void customersAndAccountsOnTheirFormsAreRefusedWhenNoneIsSelectedAndTheCustomerDictionarySavesThroughDicSave() throws Throwable {
		for (String[] job : new String[][] { { "SD_CustomerExtend", "customerExtend" }, { "FI_AccountExtend", "accountExtend" } }) {
			RichDocument form = MidContextTool.newDocument(TestHost.context(), job[0]);
			form.appendDetail(form.getMetaDataObject().getMainTableKey());
			try {
				TestHost.call(form.getContext(), F + job[1]);
				fail(job[1] + " without a selection");
			} catch (MessageException expected) {
				assertEquals("MASTERDATAEXPANSION004", expected.getCode());
			}
		}
		TestHost.sql("insert into BK_Customer (OID, SOID, Code) values (?, ?, 'T123K1')", CUSTOMER, CUSTOMER);
		TestHost.sql("insert into EFI_Customer_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, ReconAccountID) values (?, ?, ?, ?, 88)",
				CUSTOMER + 1, CUSTOMER, CUSTOMER, P1);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_Customer");
		RichDocument customer = MidContextTool.loadObjectByID(context, "V_Customer", CUSTOMER);
		customer.setHeadFieldValue("IsFI_NODB4Other", 1);
		customer.getDataTable("EFI_Customer_CpyCodeDtl").setObject(0, "ReconAccountID", 99L);
		customer.fireOperationAction(context, "DicSave");
		context.commit();
		assertEquals("99", rows("select ReconAccountID from EFI_Customer_CpyCodeDtl where SOID = ?", CUSTOMER));
	}

	@Test
	public void theHelpersListTheCustomersViewsByTabAndTheFieldsOnATab() throws Throwable {
		assertEquals("CompanyCodeData,公司代码数据;SaleAreaData,销售范围数据", TestHost.call(F + "getOrgViewList", "V_Customer"));
		assertEquals("DeliveringPlantID,交货工厂", TestHost.call(F + "getExtendFields", "V_Customer", "SaleAreaData"));
		assertEquals(Boolean.TRUE, TestHost.call(F + "isDataFields", "V_Customer", "SaleAreaData", "SaleOrg_DivisionID"));
		assertEquals(Boolean.FALSE, TestHost.call(F + "isDataFields", "V_Customer", "CompanyCodeData", "SaleOrg_DivisionID"));
	}

	private static String rows(String sql, Object... parameters) throws Throwable {
		DataTable rows = TestHost.query(sql, parameters);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			text.append(i > 0 ? ";" : "").append(rows.getObject(i, 0));
		}
		return text.toString();
	}
}
