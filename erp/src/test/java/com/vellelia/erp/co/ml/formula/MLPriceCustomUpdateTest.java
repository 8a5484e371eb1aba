/*
 * Posts custom prices chosen on CO_MaterialPriceCustom through MLPriceCustomUpdate.updateMain.
 * setUp builds a company code, a plant with no active material ledger, the transaction code MR21
 * and the material's valuation area with price type O at 10 for period 9. The test sets the head
 * filters and adds one selected line that raises the price to 12.5. It then checks the line's
 * ResultType and the one price change detail posted for the plant. tearDown deletes the documents
 * the call saves by plant and material, because their ids are assigned on save, and deletes the
 * base rows by id range.
 */
package com.vellelia.erp.co.ml.formula;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** Posting chosen custom prices (MLPriceCustomUpdate on CO_MaterialPriceCustom): a price change document of the period (MR21) for the selected full-month price lines. */
public class MLPriceCustomUpdateTest {
	private static final long B = 8_799_300_000L;
	/**
	 * MATERIAL also serves as the SOID of the valuation area row B + 6, which makes that row the
	 * material's.
	 */
	private static final long COMPANY = B + 2, PLANT = B + 3, MATERIAL = B + 4;
	private static final String[] TABLES = { "BK_PeriodType", "BK_CompanyCode", "BK_Plant", "EGS_TCode", "EGS_MaterialValuationArea" };

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_PeriodType (OID, SOID, Code, IsCalendarDependent, IsYearDependent, PeriodCount, SpecialPeriodCount) values (?, ?, 'TMPC', 1, 0, 12, 0)", B + 1, B + 1);
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name, PeriodTypeID) values (?, ?, 'TMPC', 'TMPC', ?)", COMPANY, COMPANY, B + 1);
		// a plant without an active material ledger
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, 'TMPC', 'TMPC', ?)", PLANT, PLANT, COMPANY);
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code) values (?, ?, 'MR21')", B + 5, B + 5);
		// Price type O with StandardPrice and Current_Price 10 per one unit, zero stock, in period
		// 9 (2025009).
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, CompanyCodeID, ValuationAreaID, ValuationTypeID, GlobalValuationTypeID, PriceType, StandardPrice,"
				+ " Current_Price, PriceQuantity, FiscalYear, FiscalPeriod, FiscalYearPeriod, StockQuantity, StockValue) values (?, ?, ?, ?, 0, 0, 'O', 10, 10, 1, 2025, 9,"
				+ " 2025009, 0, 0)", B + 6, MATERIAL, COMPANY, PLANT);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EMM_ChangeMaterialPriceDtl where ItemPlantID = ?", PLANT);
		TestHost.sql("delete from EMM_ChangeMaterialPriceHead where PlantID = ?", PLANT);
		// The header goes first because the subquery finds it through the detail rows deleted on
		// the next line.
		TestHost.sql("delete from ECO_MaterialPriceCustom where OID in (select SOID from ECO_MaterialPriceCustomCurDtl where MaterialID = ?)", MATERIAL);
		TestHost.sql("delete from ECO_MaterialPriceCustomCurDtl where MaterialID = ?", MATERIAL);
		TestHost.sql("delete from ECO_MaterialPriceCustomHisDtl where MaterialID = ?", MATERIAL);
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theSelectedFullMonthPriceOfAPlantWithoutMaterialLedgerIsPosted() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "CO_MaterialPriceCustom");
		// These NODB4Other head fields choose the plant, year and period the posting works on.
		context.getRichDocument().setHeadFieldValue("PlantID_Head_NODB4Other", PLANT);
		context.getRichDocument().setHeadFieldValue("FiscalYear_Head_NODB4Other", 2025);
		context.getRichDocument().setHeadFieldValue("FiscalPeriod_Head_NODB4Other", 9);
		// SelectField 1 marks the line as chosen. OldPrice 10 matches the valuation area, and
		// Price 12.5 is the new price to post.
		Object[] line = { "SelectField", 1, "MaterialID", MATERIAL, "GlobalValuationTypeID", 0L, "PriceType", "O", "PriceUnitID", 1, "OldPrice", new BigDecimal(10),
				"Price", new BigDecimal("12.5") };
		DataTable lines = context.getRichDocument().getDataTable("ECO_MaterialPriceCustomCurDtl");
		int row = context.getRichDocument().appendDetail("ECO_MaterialPriceCustomCurDtl");
		for (int i = 0; i < line.length; i += 2) {
			lines.setObject(row, (String) line[i], line[i + 1]);
		}
		TestHost.call(context, "com.vellelia.erp.co.ml.formula.MLPriceCustomUpdate.updateMain");

		// ResultType is read from the same in-memory row, which the call writes back.
		assertEquals(1, lines.getInt(row, "ResultType").intValue());
		DataTable posted = TestHost.query("select d.MaterialID, d.NewPrice from EMM_ChangeMaterialPriceDtl d where d.ItemPlantID = ?", PLANT);
		assertEquals(1, posted.size());
		// compareTo ignores scale, so a stored 12.50 still equals 12.5.
		assertEquals(0, new BigDecimal("12.5").compareTo(posted.getNumeric(0, "NewPrice")));
	}
}
