package com.vellelia.erp.mm.masterdata;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Info record requests (PurchaseInfoRequestFormula.genPurchaseInfoRecord): a request inside the later of two validities
 * of an info record splits that validity once, around the request's own validity.
 */
public class PurchaseInfoRequestFormulaTest {
	private static final long INFO = 8_802_001_000L, PB00 = 8_802_001_001L, ORG = 8_802_001_010L, PLANT = 8_802_001_011L;
	private static final long VENDOR = 8_802_001_020L, MATERIAL = 8_802_001_021L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EMM_PurchaseInfoRecordHead where OID = ?", INFO);
		TestHost.sql("delete from EMM_PurchaseInfoRecordDtl where SOID = ?", INFO);
		TestHost.sql("delete from EMM_PurchaseInfoRecordValid where SOID = ?", INFO);
		TestHost.sql("delete from EMM_PurchaseInfoRecordCondDtl where SOID = ?", INFO);
		TestHost.sql("delete from EMM_PurchaseInfoRecordScalDtl where SOID = ?", INFO);
	}

	@Test
	public void requestInsideTheLaterOfTwoValiditiesSplitsItOnce() throws Throwable {
		TestHost.sql("insert into EMM_PurchaseInfoRecordHead (OID, SOID, VendorID, MaterialID, MaterialGroupID) values (?, ?, ?, ?, 0)", INFO, INFO,
				VENDOR, MATERIAL);
		TestHost.sql("insert into EMM_PurchaseInfoRecordDtl (OID, SOID, PurchasingOrganizationID, PlantID, InfoType) values (?, ?, ?, ?, 0)", INFO + 1,
				INFO, ORG, PLANT);
		String valid = "insert into EMM_PurchaseInfoRecordValid (OID, SOID, POID, ValidDateFrom, ValidDateEnd, ValidPurchasingOrgID, ValidPlantID,"
				+ " ValidInfoType) values (?, ?, ?, ?, ?, ?, ?, 0)";
		TestHost.sql(valid, INFO + 2, INFO, INFO, 20250101L, 20250630L, ORG, PLANT);
		TestHost.sql(valid, INFO + 4, INFO, INFO, 20250701L, 20251231L, ORG, PLANT);
		String condition = "insert into EMM_PurchaseInfoRecordCondDtl (OID, SOID, POID, ItemValidDateFrom, ItemValidDateEnd, ConditionTypeID, NetPrice)"
				+ " values (?, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(condition, INFO + 3, INFO, INFO + 2, 20250101L, 20250630L, PB00, new BigDecimal(12));
		TestHost.sql(condition, INFO + 5, INFO, INFO + 4, 20250701L, 20251231L, PB00, new BigDecimal(13));
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_PurchaseInfoRequest");
		Object[] head = { "ValidVendorID", VENDOR, "ValidPurchasingOrgID", ORG, "ValidPlantID", PLANT, "ValidInfoType", 0, "ValidDateFrom", 20250801L,
				"ValidDateEnd", 20250831L };
		for (int i = 0; i < head.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) head[i], head[i + 1]);
		}
		Object[] line = { "Sequence", 1, "ItemMaterialID", MATERIAL, "ConditionTypeID", PB00, "NetPrice", new BigDecimal(11), "ItemValidDateFrom",
				20250801L, "ItemValidDateEnd", 20250831L };
		DataTable lines = context.getRichDocument().getDataTable("EMM_PurInforReqCondDtl");
		int row = context.getRichDocument().appendDetail("EMM_PurInforReqCondDtl");
		for (int i = 0; i < line.length; i += 2) {
			lines.setObject(row, (String) line[i], line[i + 1]);
		}
		TestHost.call(context, "com.vellelia.erp.mm.masterdata.PurchaseInfoRequestFormula.genPurchaseInfoRecord");
		DataTable periods = TestHost.query("select concat(v.ValidDateFrom, '-', v.ValidDateEnd, ' ', round(c.NetPrice)) from EMM_PurchaseInfoRecordValid v"
				+ " join EMM_PurchaseInfoRecordCondDtl c on c.POID = v.OID where v.SOID = ? order by v.ValidDateFrom", INFO);
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < periods.size(); i++) {
			found.add(periods.getString(i, 0));
		}
		assertEquals("[20250101-20250630 12, 20250701-20250731 13, 20250801-20250831 11, 20250901-20251231 13]", found.toString());
	}
}
