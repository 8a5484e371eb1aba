/*
 * Sets up two purchasing organisations and two vendors with purchasing rows, ticks both vendors on
 * the extension form, and runs vendorExtend from PO1 to PO2. It then checks both the per-vendor
 * message table and the purchasing rows stored for PO2. V1 only has PO1 data while V2 already has
 * PO2 data, so one run covers both the copy and the skip.
 */
package com.vellelia.erp.mm.masterdata;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The extension of vendors to a further purchasing organization on its form (MasterDataExpansion.vendorExtend): the
 * purchasing data of the source organization is copied to the target one; a vendor that already has it is listed.
 */
public class VendorExtendTest {
	private static final long PO1 = 7_121_000_001L, PO2 = 7_121_000_002L, V1 = 7_121_000_011L, V2 = 7_121_000_012L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from BK_PurchasingOrganization where OID between 7121000000 and 7121000099");
		TestHost.sql("delete from BK_Vendor where OID between 7121000000 and 7121000099");
		// Purchasing rows are deleted by SOID, which is the owning vendor's OID, so every row of
		// V1 and V2 goes whatever its own OID.
		TestHost.sql("delete from EMM_Vendor_PurchasingOrgDtl where SOID between 7121000000 and 7121000099");
	}

	@Test
	public void aVendorGetsThePurchasingDataOfTheSourceOrganizationInTheTargetOneOneThatHasItIsListed() throws Throwable {
		TestHost.sql("insert into BK_PurchasingOrganization (OID, SOID, Code, Name) values (?, ?, 'T121P1', 'PO1'), (?, ?, 'T121P2', 'PO2')", PO1, PO1,
				PO2, PO2);
		TestHost.sql("insert into BK_Vendor (OID, SOID, Code, Name) values (?, ?, 'T121V1', 'V1'), (?, ?, 'T121V2', 'V2')", V1, V1, V2, V2);
		String purchasing = "insert into EMM_Vendor_PurchasingOrgDtl (OID, SOID, POID, PurchasingOrganizationID, OrderCurrencyID, Status_PO) values (?, ?, ?, ?, ?, 1)";
		// V1 has PO1 data with currency 55. V2 has PO1 data with currency 56 and already has PO2
		// data with 57, which is the case that gets skipped.
		TestHost.sql(purchasing, V1 + 20, V1, V1, PO1, 55);
		TestHost.sql(purchasing, V2 + 20, V2, V2, PO1, 56);
		TestHost.sql(purchasing, V2 + 30, V2, V2, PO2, 57);
		RichDocument form = MidContextTool.newDocument(TestHost.context(), "MM_VendorExtend");
		for (long vendor : new long[] { V1, V2 }) {
			int row = form.appendDetail("EMM_VendorExtend");
			// Each grid row takes the vendor's OID as its own OID and is ticked, so both vendors
			// are in the run.
			form.getDataTable("EMM_VendorExtend").setLong(row, "OID", vendor);
			form.getDataTable("EMM_VendorExtend").setInt(row, "IsSelect", 1);
		}
		form.setHeadFieldValue("IsPurchase_NODB4Other", 1);
		form.setHeadFieldValue("Fm_PurchasingOrganizationID_NODB4Other", PO1);
		form.setHeadFieldValue("To_PurchasingOrganizationID_NODB4Other", PO2);
		TestHost.call(form.getContext(), "com.vellelia.erp.mm.masterdata.MasterDataExpansion.vendorExtend");

		DataTable messages = form.getDataTable("MM_VendorExtendExtendErrorMessage_NODB");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < messages.size(); i++) {
			// MsgMasterID minus V1 gives 0 for V1 and 1 for V2. The expected text therefore reads:
			// V1 gets message type 3, V2 gets message type 1.
			text.append(messages.getLong(i, "MsgMasterID") - V1).append(' ').append(messages.getInt(i, "ItemMessageType")).append(' ')
					.append(messages.getString(i, "MsgDetail")).append(';');
		}
		assertEquals("0 3 扩展成功;1 1 目标组织下已维护视图数据，跳过;", text.toString());
		String target = "select concat(Status_PO, ' ', OrderCurrencyID) from EMM_Vendor_PurchasingOrgDtl where SOID = ? and PurchasingOrganizationID = ?";
		// V1's new PO2 row copies PO1's status 1 and currency 55. V2's PO2 row keeps 57, so the
		// existing view was not overwritten with PO1's 56.
		assertEquals("1 55", TestHost.query(target, V1, PO2).getString(0, 0));
		assertEquals("1 57", TestHost.query(target, V2, PO2).getString(0, 0));
	}
}
