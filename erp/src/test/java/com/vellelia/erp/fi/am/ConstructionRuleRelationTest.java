package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The settlement rule of an asset change (of a card and area) under construction (AM_MaintenanceSettlementRule, one receiver of 100 %) kept
 * as its relation (AM_ConstructionRuleRelation): of a change of an AM_AssetsCard card a row of EAM_ConstructionRuleRelation
 * (AM_ConstructionFormula), a new rule retiring the earlier one; of a change of an AM_AssetCard card a row of
 * EAM_ConstructionRulelation (ConstructionFormula). Each relation stores its row only.
 */
public class ConstructionRuleRelationTest {
	private static final long B = 8_652_000_000L;
	private static final long OLD_CHANGE = B + 1, NEW_CHANGE = B + 2, CARD = B + 10, AREA = B + 20;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		for (long change : new long[] { OLD_CHANGE, NEW_CHANGE }) {
			TestHost.sql("insert into EAM_ChangeDetail (OID, SOID, AssetsCardID, AssetCardSOID, DepreciationAreaID) values (?, ?, ?, ?, ?)", change, change, CARD, CARD, AREA);
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EAM_ConstructionRuleRelation where ChangeDetailID = ?", OLD_CHANGE);
		TestHost.sql("delete from EAM_ConstructionRulelation where ChangeDetailID = ?", NEW_CHANGE);
		TestHost.sql("delete from EAM_ChangeDetail where OID in (?, ?)", OLD_CHANGE, NEW_CHANGE);
	}

	@Test
	public void aRuleOfAChangeOfAnAssetsCardIsItsOnlyRelationRowAndRetiresTheEarlierOne() throws Throwable {
		saveRule("com.vellelia.erp.fi.am.AM_ConstructionFormula", OLD_CHANGE);
		saveRule("com.vellelia.erp.fi.am.AM_ConstructionFormula", OLD_CHANGE);
		DataTable relations = TestHost.query("select concat(RowStatus, ' ', AssetsCardID, ' ', DepreciationArea, ' ', (select count(*) from EAM_ConstructionRuleRelation d"
				+ " where d.SOID = r.SOID)) from EAM_ConstructionRuleRelation r where ChangeDetailID = ? order by OID", OLD_CHANGE);
		assertEquals(2, relations.size());
		assertEquals("0 " + CARD + " " + AREA + " 1", relations.getString(0, 0));
		assertEquals("1 " + CARD + " " + AREA + " 1", relations.getString(1, 0));
	}

	@Test
	public void aRuleOfAChangeOfAnAssetCardIsARowOfARelationWithoutHeadRow() throws Throwable {
		saveRule("com.vellelia.erp.fi.am.ConstructionFormula", NEW_CHANGE);
		assertEquals("1 " + CARD + " " + AREA + " 0", TestHost.query("select concat(RowStatus, ' ', AssetCardSOID, ' ', DepreciationAreaID, ' ', (select count(*)"
				+ " from EAM_ConstructionRuleRelation d where d.SOID = r.SOID)) from EAM_ConstructionRulelation r where ChangeDetailID = ?", NEW_CHANGE).getString(0, 0));
	}

	/** a rule of one receiver of 100 % saved for the change by the formula's class */
	private static void saveRule(String formula, long change) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "AM_MaintenanceSettlementRule");
		int row = context.getRichDocument().appendDetail("EAM_MSettlementRuleDtl");
		context.getRichDocument().get("EAM_MSettlementRuleDtl").setNumeric(row, "Percentage", BigDecimal.valueOf(100));
		TestHost.call(context, formula + ".saveConstructionRuleRelation", String.valueOf(change));
	}
}
