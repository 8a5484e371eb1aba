/*
 * Drives pricing end to end against database rows that the test writes itself. pricing() lays out
 * one chain of definitions from a base OID at fixed offsets: the table definition at +1, its
 * fields from +2, the access sequence at +10/+11, the condition type at +20 and the procedure at
 * +30/+31. It then runs ConditionTableInitService to create EGS_A_code_Dtl and inserts the records
 * from +51. The tests build orders from +100, with lines from +101, and call the formula or report
 * methods by name with the procedure +30 and a line OID. cleanUp runs before and after each test,
 * deletes one OID range covering both bases and drops the generated tables.
 */
package com.vellelia.erp.basis.condition;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Pricing of an order line from its condition records, through ConditionFormula by name as the order forms call it:
 * the order's maps (FORM_ConditionTechnologyCalStructure_Map, FORM_CONDITIONFIELDS_Map) hand the line's values to
 * the calculation structure and to the condition fields, the procedure's condition type finds the record of those
 * values in the condition table that its access sequence names, and the line gets that condition with its value. The
 * maintenance of condition records (ConditionRecordManager) lists the condition tables of a type's access sequence, and the
 * pricing analysis (ConditionProcessDetailManager, form ConditionProcessDetail) shows how a line was priced. A rebate
 * agreement shows the scale of a condition record (SDConditionFormula, from the condition table's scale table).
 */
public class ConditionFormulaTest {
	/**
	 * MATERIAL, OTHER, THIRD, ORG, VENDOR and CURRENCY lie outside the range cleanUp deletes; this
	 * class writes them only as column values.
	 */
	private static final long SALES = 7_720_010_000L, PURCHASE = 7_720_020_000L, MATERIAL = 7_720_000_101L, OTHER = 7_720_000_102L,
			THIRD = 7_720_000_103L;
	private static final long ORG = 7_720_000_951L, VENDOR = 7_720_000_901L, CURRENCY = 7_720_000_801L;
	private static final String[] TABLES = { "EGS_DefineConditionTable", "EGS_DefineConditionTableDtl", "EGS_AccessSequence", "EGS_AccessSequenceDtl",
			"EGS_ConditionType", "EGS_Procedure", "EGS_ProcedureDtl", "BK_ExchangeRateType", "EGS_ConditionProcessMessage", "ESD_SaleOrderHead",
			"ESD_SaleOrderDtl", "EMM_PurchaseOrderHead", "EMM_PurchaseOrderDtl" };
	/**
	 * Prefixes for by-name calls; the method name is appended, e.g. FORMULA +
	 * "genConditionRecord".
	 */
	private static final String FORMULA = "com.vellelia.erp.basis.condition.ConditionFormula.";
	private static final String ANALYSIS = "com.vellelia.erp.basis.condition.ConditionProcessDetailManager.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			// The range 7720010000–7720029999 covers SALES and PURCHASE with every offset used, up
			// to +103.
			TestHost.sql("delete from " + table + " where OID between 7720010000 and 7720029999");
		}
		for (String code : new String[] { "TP1", "TP2", "TP3" }) {
			// "if exists" lets cleanup pass whether or not the test created the table, and no
			// generated table from an earlier test outlives it.
			TestHost.sql("drop table if exists EGS_A_" + code + "_Dtl");
			TestHost.sql("drop table if exists EGS_A_" + code + "_ScalDtl");
		}
	}

	/**
	 * a price condition type of the application whose access sequence reads the condition table of the fields (the
	 * first heads of them head fields; the table made as the start does), a procedure of it, and the records of the
	 * values given in that table
	 */
	private static void pricing(long oid, String code, String application, String fields, int heads, Object[]... records) throws Throwable {
		// Offsets +90 to +92 stay clear of the definitions (+1 to +31), the records (+51 on) and
		// the orders (+100 on).
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'M', '标准汇率')", oid + 90, oid + 90);
		TestHost.sql("insert into EGS_ConditionProcessMessage (OID, SOID, Code, Name) values (?, ?, '102', '已访问'), (?, ?, '208', '条件值命中')",
				oid + 91, oid + 91, oid + 92, oid + 92);
		TestHost.sql("insert into EGS_DefineConditionTable (OID, SOID, Code, Name, TableUsage, Application, IsHasXml, IsIncludeValidPeriod)"
				+ " values (?, ?, ?, ?, 'A', ?, 0, 1)", oid + 1, oid + 1, code, code, application);
		// The keys are spliced verbatim into the record insert's column list, so fields must be
		// comma-separated column names with no spaces.
		String[] keys = fields.split(",");
		for (int i = 0; i < keys.length; i++) {
			// With fields "SaleOrganizationID,MaterialID" and heads 1, SaleOrganizationID (OID +2)
			// gets IsHeadField 1 and MaterialID (OID +3) gets 0.
			TestHost.sql("insert into EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?, ?, ?, ?, 1, ?)",
					oid + 2 + i, oid + 1, oid + 1, keys[i], i < heads ? 1 : 0);
		}
		TestHost.sql("insert into EGS_AccessSequence (OID, SOID, Code) values (?, ?, ?)", oid + 10, oid + 10, code);
		// There is a single access, number 10, exclusive, pointing at the table definition +1.
		TestHost.sql("insert into EGS_AccessSequenceDtl (OID, SOID, POID, AccessNumber, DefineConditionTableID, IsExclusives) values (?, ?, ?, 10, ?, 1)",
				oid + 11, oid + 10, oid + 10, oid + 1);
		// The condition type shares the table's code and reaches that table only through
		// AccessSequenceID +10.
		TestHost.sql("insert into EGS_ConditionType (OID, SOID, Code, Name, ConditionTypeUsage, Application, ConditionClass, CalculationType,"
				+ " AccessSequenceID) values (?, ?, ?, '价格', 'A', ?, 'B', 'C', ?)", oid + 20, oid + 20, code, application, oid + 10);
		TestHost.sql("insert into EGS_Procedure (OID, SOID, Code, ProcedureUsage, Application) values (?, ?, ?, 'A', ?)", oid + 30, oid + 30, code,
				application);
		TestHost.sql("insert into EGS_ProcedureDtl (OID, SOID, POID, Step, Counter, ConditionTypeID, ConditionTypeName) values (?, ?, ?, 10, 0, ?, '价格')",
				oid + 31, oid + 30, oid + 30, oid + 20);
		// Must run after the definitions and before the records, because the EGS_A_code_Dtl table
		// the records go into is created by this call.
		new ConditionTableInitService().invoke(TestHost.context());
		for (Object[] record : records) {
			// Each record array is OID, SOID, ConditionTypeID, ConditionValue, then one value per
			// key. With three keys the values read "?, ?, ?, 20240101, 99991231, ?, ?, ?, ?", so
			// seven parameters. The fixed validity covers the order date 20250610.
			TestHost.sql("insert into EGS_A_" + code + "_Dtl (OID, SOID, ConditionTypeID, ValidDateFromDate, ValidDateEndDate, ConditionValue, " + fields
					+ ") values (?, ?, ?, 20240101, 99991231, ?" + ", ?".repeat(keys.length) + ")", record);
		}
	}

	/** the line's condition record: its condition type, value, amount and the condition record it was found from */
	private static String condition(RichDocument order, long line) throws Throwable {
		DataTable records = order.getDataTable("EGS_ConditionRecord");
		StringBuilder text = new StringBuilder();
		// fastFilter gives the row indexes whose POID is the line, so a line with no condition
		// yields the empty string.
		for (int row : records.fastFilter("POID", line)) {
			text.append(records.getLong(row, "ConditionTypeID")).append(' ').append(records.getNumeric(row, "ConditionValue").toPlainString())
					.append(' ').append(records.getNumeric(row, "ConditionBsnCryRedValue").toPlainString()).append(' ')
					.append(records.getLong(row, "ConditionValueRecordOID")).append(';');
		}
		return text.toString();
	}

	/** a sales order of a line of 2 of the material, its line priced by the procedure */
	private static RichDocument pricedSalesOrderLine() throws Throwable {
		// Dated 20250610, inside every record's validity; the head carries no organization, unlike
		// the head-field test.
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber, DocumentDate) values (?, ?, 'TP-SO', 20250610)", SALES + 100,
				SALES + 100);
		// NetAmount starts at 0, so a line left unpriced still reads 0.00.
		TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, MaterialID, Quantity, BusinessQuantity, OrderCurrencyID, NetAmount)"
				+ " values (?, ?, ?, 10, ?, 2, 2, ?, 0)", SALES + 101, SALES + 100, SALES + 100, MATERIAL, CURRENCY);
		RichDocumentContext context = SalesFormulaTest.open("SD_SaleOrder", SALES + 100);
		// Prices the one line SALES+101 with the procedure SALES+30.
		TestHost.call(context, FORMULA + "saleOrderGenConditionRecord", SALES + 30, SALES + 101);
		return context.getRichDocument();
	}

	@Test
	public void salesOrderLineIsPricedFromTheConditionRecordOfItsMaterial() throws Throwable {
		// The two records differ in material and value (100 and 80); the line's MATERIAL should
		// select the record at +51.
		pricing(SALES, "TP1", "V", "MaterialID", 0, new Object[] { SALES + 51, SALES + 51, SALES + 20, 100, MATERIAL },
				new Object[] { SALES + 52, SALES + 52, SALES + 20, 80, OTHER });
		RichDocument order = pricedSalesOrderLine();
		// The value 100 on quantity 2 gives the amount 200.00, which is also the line's NetAmount.
		assertEquals((SALES + 20) + " 100.00 200.00 " + (SALES + 51) + ";", condition(order, SALES + 101));
		assertEquals(new BigDecimal("200.00"), order.getValue("NetAmount", SALES + 101));
	}

	@Test
	public void thePricingOfALineIsAnalysedByProcedureConditionTypeAndAccess() throws Throwable {
		pricing(SALES, "TP1", "V", "MaterialID", 0, new Object[] { SALES + 51, SALES + 51, SALES + 20, 100, MATERIAL });
		// The analysis context is made over this order context, holding the already priced order.
		RichDocumentContext order = MidContextTool.newContext(TestHost.context(), "SD_SaleOrder");
		order.setDocument(pricedSalesOrderLine());
		RichDocumentContext analysis = MidContextTool.newContext(order, "ConditionProcessDetail");
		RichDocument report = (RichDocument) analysis.newDocument("ConditionProcessDetail", null);
		TestHost.call(analysis, ANALYSIS + "conditionProcessDetailReportManager", SALES + 101);
		DataTable rows = report.getDataTable("Table0_ConditionProcessDetail");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			text.append(rows.getInt(i, "Rpt_AnalyseLevel")).append(' ').append(rows.getString(i, "Rpt_AnalyseDesc")).append(' ')
					.append(rows.getString(i, "Rpt_AnalyseVar")).append(';');
		}
		// the fields of the access that found the record, with the order line's values
		TestHost.call(analysis, ANALYSIS + "genConditionTableFieldsDtl", rows.getLong(rows.size() - 1, "Rpt_CndTchAny_Asqn_BillDtlID"));
		DataTable fields = report.getDataTable("Table1_ConditionProcessDetail");
		for (int i = 0; i < fields.size(); i++) {
			text.append(fields.getString(i, "Rpt_CndTchAny_Fld_Caption")).append(' ').append(fields.getString(i, "Rpt_CndTchAny_Fld_BillValue")).append(';');
		}
		// the procedure, its condition type (no use code) and the access of step 10 to the table A_TP1
		assertEquals("1 TP1 ;2  价格;3 10() A_TP1;物料 " + MATERIAL + ";定价日期 20250610;", text.toString());
	}

	@Test
	public void purchaseOrderLineIsPricedFromTheRecordOfItsOrganisationVendorAndMaterial() throws Throwable {
		// The two records differ only in vendor; the vendor comes from the order head, and the
		// organization and material come from the line.
		pricing(PURCHASE, "TP2", "M", "PurchasingOrganizationID,VendorID,MaterialID", 0,
				new Object[] { PURCHASE + 51, PURCHASE + 51, PURCHASE + 20, 30, ORG, VENDOR, MATERIAL },
				new Object[] { PURCHASE + 52, PURCHASE + 52, PURCHASE + 20, 25, ORG, VENDOR + 1, MATERIAL });
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber, VendorID) values (?, ?, 'TP-PO', ?)", PURCHASE + 100,
				PURCHASE + 100, VENDOR);
		String line = "insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, PurchasingOrganizationID, MaterialID, Quantity, CurrencyID, Price,"
				+ " NetMoney) values (?, ?, ?, ?, ?, ?, 4, ?, 0, 0)";
		// Quantity 4, so the record value 30 should give NetMoney 120.00.
		TestHost.sql(line, PURCHASE + 101, PURCHASE + 100, PURCHASE + 100, 10, ORG, MATERIAL, CURRENCY);
		RichDocumentContext context = SalesFormulaTest.open("MM_PurchaseOrder", PURCHASE + 100);

		// The purchase order is priced through genConditionRecord rather than the sales method.
		TestHost.call(context, FORMULA + "genConditionRecord", PURCHASE + 30, PURCHASE + 101);
		RichDocument order = context.getRichDocument();
		assertEquals((PURCHASE + 20) + " 30.00 120.00 " + (PURCHASE + 51) + ";", condition(order, PURCHASE + 101));
		assertEquals(new BigDecimal("30.00"), order.getValue("Price", PURCHASE + 101));
		assertEquals(new BigDecimal("120.00"), order.getValue("NetMoney", PURCHASE + 101));
	}

	@Test
	public void lineWithoutAConditionRecordOfItsMaterialGetsNoCondition() throws Throwable {
		// Only OTHER has a record, so the line's MATERIAL finds nothing.
		pricing(SALES, "TP1", "V", "MaterialID", 0, new Object[] { SALES + 52, SALES + 52, SALES + 20, 80, OTHER });
		RichDocument order = pricedSalesOrderLine();
		assertEquals("", condition(order, SALES + 101));
		assertEquals(new BigDecimal("0.00"), order.getValue("NetAmount", SALES + 101));
	}

	@Test
	public void theScaleOfAConditionRecordIsShownOnTheRebateAgreement() throws Throwable {
		pricing(SALES, "TP1", "V", "MaterialID", 0, new Object[] { SALES + 51, SALES + 51, SALES + 20, 2, MATERIAL });
		// Both scale rows have POID SALES+51, the OID of the condition record passed below.
		TestHost.sql("insert into EGS_A_TP1_ScalDtl (OID, SOID, POID, ScaleAmount, ScalePrice) values (?, ?, ?, 10000, 2), (?, ?, ?, 50000, 3)",
				SALES + 61, SALES + 51, SALES + 51, SALES + 62, SALES + 51, SALES + 51);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "SD_RebateAgreement");
		TestHost.call(context, "com.vellelia.erp.basis.condition.SDConditionFormula.genSD_Rebat_ConditionTable_scale_Value", "A_TP1", SALES + 51);
		DataTable scales = context.getRichDocument().getDataTable("ESD_RebateAgreementScaleDtl");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < scales.size(); i++) {
			// stripTrailingZeros alone would turn 10000.00 into 1E+4; toPlainString prints it back
			// as 10000.
			text.append(scales.getInt(i, "Sequence")).append(' ').append(scales.getNumeric(i, "ScaleAmount").stripTrailingZeros().toPlainString())
					.append(' ').append(scales.getNumeric(i, "ScalePrice").stripTrailingZeros().toPlainString()).append(';');
		}
		assertEquals("1 10000 2;2 50000 3;", text.toString());
	}

	@Test
	public void theConditionTablesOfAConditionTypeAreListedForItsRecordsMaintenance() throws Throwable {
		// No records are given: listing the tables needs only the definitions.
		pricing(SALES, "TP1", "V", "MaterialID", 0);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "MaintanceConditionRecord");
		RichDocument maintenance = (RichDocument) context.newDocument("MaintanceConditionRecord", null);
		maintenance.setHeadFieldValue("ConditionTypeID", SALES + 20);
		TestHost.call(context, "com.vellelia.erp.basis.condition.ConditionRecordManager.genConditionTableList");
		DataTable tables = maintenance.getDataTable("EGS_MaintanceCondRecord_Dtl");
		// The caption TP1 is the Name that pricing() gives the table definition, set to its code.
		assertEquals("1 A_TP1 TP1", tables.size() + " " + tables.getString(0, "ConditionTableKey") + " " + tables.getString(0, "ConditionTableCaption"));
	}

	@Test
	public void salesOrderLinesArePricedThroughAConditionTableWithAHeadField() throws Throwable {
		// the sales organization is the table's head field: the records of the order's organization price its lines
		pricing(SALES, "TP3", "V", "SaleOrganizationID,MaterialID", 1, new Object[] { SALES + 51, SALES + 51, SALES + 20, 100, ORG, MATERIAL },
				new Object[] { SALES + 52, SALES + 52, SALES + 20, 80, ORG, OTHER }, new Object[] { SALES + 53, SALES + 53, SALES + 20, 60, ORG + 1, THIRD });
		TestHost.sql("insert into ESD_SaleOrderHead (OID, SOID, DocumentNumber, DocumentDate, SaleOrganizationID) values (?, ?, 'TP-SO', 20250610, ?)",
				SALES + 100, SALES + 100, ORG);
		long[] materials = { MATERIAL, OTHER, THIRD };
		for (int i = 0; i < materials.length; i++) {
			// Lines +101 to +103 get sequences 10, 20 and 30 and one material each, all with
			// quantity 2.
			TestHost.sql("insert into ESD_SaleOrderDtl (OID, SOID, POID, Sequence, MaterialID, Quantity, BusinessQuantity, OrderCurrencyID, NetAmount)"
					+ " values (?, ?, ?, ?, ?, 2, 2, ?, 0)", SALES + 101 + i, SALES + 100, SALES + 100, 10 * (i + 1), materials[i], CURRENCY);
		}
		RichDocumentContext context = SalesFormulaTest.open("SD_SaleOrder", SALES + 100);
		for (int i = 0; i < materials.length; i++) {
			// Each line is priced on its own with the same procedure.
			TestHost.call(context, FORMULA + "saleOrderGenConditionRecord", SALES + 30, SALES + 101 + i);
		}
		RichDocument order = context.getRichDocument();
		// 100×2 = 200.00 for MATERIAL and 80×2 = 160.00 for OTHER, both from records of ORG.
		assertEquals((SALES + 20) + " 100.00 200.00 " + (SALES + 51) + ";", condition(order, SALES + 101));
		assertEquals((SALES + 20) + " 80.00 160.00 " + (SALES + 52) + ";", condition(order, SALES + 102));
		assertEquals(new BigDecimal("160.00"), order.getValue("NetAmount", SALES + 102));
		// the third material's record is of another organization
		assertEquals("", condition(order, SALES + 103));
		assertEquals(new BigDecimal("0.00"), order.getValue("NetAmount", SALES + 103));
	}
}
