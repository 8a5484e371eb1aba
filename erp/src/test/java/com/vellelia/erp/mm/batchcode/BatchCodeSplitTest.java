/*
 * Checks how the batch split of goods issue and production-side lines draws quantities from stock.
 * cleanUp runs before setUp and after every test, so each test starts from the same seeded state.
 * That state is a plant, a storage location, a batch-managed material, a 201 issue move type, two
 * batches holding 10 each with a colour characteristic, and an issue document with one line of 8.
 * split and splitLine open a document, call a BatchCodeFormula method through TestHost and render
 * the resulting rows as "batch quantity;" text for one assertEquals. The strategy test also
 * generates a condition table and saves a strategy through it before splitting with a procedure.
 */
package com.vellelia.erp.mm.batchcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.basis.condition.ConditionTableInitService;
import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The batch split of a goods issue line (BatchCodeFormula.batchCodeSplit, as MM_MSEG calls it): the line's quantity is
 * taken from the batches in stock one after another into the split rows under the line; with a batch determination
 * procedure (usage H, application ME) only the batches whose characteristics the batch search strategy of the line's
 * plant and material selects, the strategy stored through the condition table generated at the start.
 */
public class BatchCodeSplitTest {
	/**
	 * Every key is an offset from B, and the largest offset used is B + 263, so every seeded row
	 * falls inside the range 7755004000 to 7755004999 that cleanUp deletes.
	 */
	private static final long B = 7_755_004_000L, PLANT = B + 1, LOCATION = B + 2, MATERIAL = B + 3, UNIT = B + 4, MT201 = B + 10, MSEG = B + 100,
			LINE = B + 101, TABLE = B + 201, CONDITION_TYPE = B + 220, PROCEDURE = B + 230, COLOUR = B + 240;
	/**
	 * Fully qualified method name that TestHost.call resolves and invokes on the opened document's
	 * context.
	 */
	private static final String SPLIT = "com.vellelia.erp.mm.batchcode.BatchCodeFormula.batchCodeSplit";
	/**
	 * The tables cleanUp empties by OID range; the EGS_A_HC1 tables are not listed because cleanUp
	 * drops them instead.
	 */
	private static final String[] TABLES = { "BK_Plant", "BK_StorageLocation", "BK_Material", "EGS_Material_Plant", "EMM_MoveType", "EMM_MoveType_StockType",
			"EMM_BatchcodeBaseData", "EMM_MaterialStorage", "EMM_MaterialDocumentHead", "EMM_MaterialDocument", "EGS_DefineConditionTable",
			"EGS_DefineConditionTableDtl", "EGS_AccessSequence", "EGS_AccessSequenceDtl", "EGS_ConditionType", "EGS_Procedure", "EGS_ProcedureDtl",
			"EMM_Characteristic", "EMM_BillCharacteristic", "BK_ExchangeRateType", "EGS_ConditionProcessMessage" };

	@Before
	public void setUp() throws Throwable {
		// Clearing first removes rows left behind by an aborted run, which would otherwise collide
		// with the fixed OIDs inserted below.
		cleanUp();
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (?, ?, 'HCP1', 'HC plant')", PLANT, PLANT);
		TestHost.sql("insert into BK_StorageLocation (OID, SOID, Code, Name, PlantID) values (?, ?, 'HCL1', 'HC store', ?)", LOCATION, LOCATION, PLANT);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, BaseUnitID, BatchManagement) values (?, ?, 'HCM1', 'HC paint', ?, 1)", MATERIAL,
				MATERIAL, UNIT);
		// Batch management is flagged on both the material and its plant row, and the
		// not-batch-managed check later clears both flags.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, BatchManagement) values (?, ?, ?, ?, 1)", B + 5, MATERIAL, MATERIAL, PLANT);
		// Move type 201 has direction -1, and its stock type row sets BatchCodeConfirm 1 for stock
		// type 1, which the stock rows below also use.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, Direction) values (?, ?, 'HC201', '201', -1)", MT201, MT201);
		TestHost.sql("insert into EMM_MoveType_StockType (OID, SOID, POID, BillDirection, Direction, StockType, BatchCodeConfirm) values (?, ?, ?, -1, -1, 1, 1)",
				MT201 + 1, MT201, MT201);
		// batches HCB1 (red) and HCB2 (blue), 10 of each in the storage location
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, Name, DataType) values (?, ?, 'HCCOLOR', '颜色', 0)", COLOUR, COLOUR);
		// Parallel arrays, so index i pairs batch HCB1 with RED and HCB2 with BLUE.
		String[] batches = { "HCB1", "HCB2" }, colours = { "RED", "BLUE" };
		for (int i = 0; i < 2; i++) {
			// The characteristic row's SOID and POID point at this batch row (B + 21 + i), which
			// is how each batch carries its colour.
			TestHost.sql("insert into EMM_BatchcodeBaseData (OID, SOID, MaterialID, PlantID, BatchCode) values (?, ?, ?, ?, ?)", B + 21 + i, B + 21 + i,
					MATERIAL, PLANT, batches[i]);
			TestHost.sql("insert into EMM_BillCharacteristic (OID, SOID, POID, CharacteristicID, CharacteristicValue) values (?, ?, ?, ?, ?)", B + 241 + i,
					B + 21 + i, B + 21 + i, COLOUR, colours[i]);
			// Each batch holds 10 on storage point 0, special identity '_', stock type 1, the same
			// keys the issue line will draw from.
			TestHost.sql("insert into EMM_MaterialStorage (OID, SOID, MaterialID, PlantID, StorageLocationID, StoragePointID, BatchCode, SpecialIdentity,"
					+ " IdentityID, StockType, BaseUnitID, QuantityBalance) values (?, ?, ?, ?, ?, 0, ?, '_', 0, 1, ?, 10)", B + 31 + i, B + 31 + i, MATERIAL,
					PLANT, LOCATION, batches[i], UNIT);
		}
		// a goods issue (201) of 8 of HCM1
		TestHost.sql("insert into EMM_MaterialDocumentHead (OID, SOID, ClientID, PostingDate, DocumentDate) values (?, ?, 0, 20261216, 20261216)", MSEG,
				MSEG);
		// The issue line has an empty BatchCode and 8 in both the business and base unit, so the
		// split has to choose the batches itself.
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, POID, Sequence, MoveTypeID, Direction, MaterialID, PlantID, StorageLocationID, BatchCode,"
				+ " BusinessQuantity, BusinessUnitID, BaseQuantity, BaseUnitID, PostingDate) values (?, ?, ?, 1, ?, -1, ?, ?, ?, '', 8, ?, 8, ?, 20261216)",
				LINE, MSEG, MSEG, MT201, MATERIAL, PLANT, LOCATION, UNIT, UNIT);
	}

	/**
	 * Runs both before setUp and after each test, so it must tolerate tables that are already
	 * empty or already dropped.
	 */
	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			// The literal bounds equal B and B + 999.
			TestHost.sql("delete from " + table + " where OID between 7755004000 and 7755004999");
		}
		// These tables are produced by ConditionTableInitService in the strategy test; dropping
		// them makes each run regenerate them.
		TestHost.sql("drop table if exists EGS_A_HC1_Dtl");
		TestHost.sql("drop table if exists EGS_A_HC1_CharaDtl");
	}

	/** splits the issue line of the quantity (by the procedure, 0 for none); the split rows as "batch quantity;" */
	private static String split(long procedure, int quantity) throws Throwable {
		// The MM_MSEG document is opened with the seeded header key, so the split works on the
		// line stored in setUp.
		RichDocumentContext context = SalesFormulaTest.open("MM_MSEG", MSEG);
		// The quantity is passed in two positions and LINE names the line to split; a procedure of
		// 0 means no batch determination.
		TestHost.call(context, SPLIT, MT201, PLANT, MATERIAL, LOCATION, 0L, 20261216L, new BigDecimal(quantity), UNIT, new BigDecimal(quantity), 1, 1, "",
				LINE, procedure, 0);
		// The split rows land in the document's EMM_MateralBatchCodeSplit table and are not
		// written to the database.
		DataTable rows = context.getRichDocument().getDataTable("EMM_MateralBatchCodeSplit");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			// stripTrailingZeros with toPlainString renders 8.00 as "8" and zero as "0", so two
			// rows give text such as "HCB1 8;HCB2 0;".
			text.append(rows.getString(i, "BatchCode")).append(' ').append(rows.getNumeric(i, "Quantity").stripTrailingZeros().toPlainString()).append(';');
		}
		return text.toString();
	}

	@Test
	public void issueLineIsSplitIntoTheBatchesInStockAndQuantityZeroIsRefused() throws Throwable {
		// HCB1 holds 10 and covers all 8, yet HCB2 still gets a row of 0.
		assertEquals("HCB1 8;HCB2 0;", split(0, 8));
		try {
			// A quantity of 0 must throw; the message is compared exactly.
			split(0, 0);
			fail("a line of quantity 0 is split");
		} catch (Exception expected) {
			assertEquals("请确认物料数量", expected.getMessage());
		}
	}

	/** splits a new line of 10 of the form (its fields: the prefix's, and the extra ones; the production order 7 where the line holds one) by the job, as
	 * the form calls it; the lines as "batch quantity;", with their production order where they hold one */
	private static String splitLine(Object... form) throws Throwable {
		// form holds the form key, the detail table, the field prefix and the formula method name,
		// followed by optional field/value pairs from index 4.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), (String) form[0]);
		RichDocument document = context.getRichDocument();
		DataTable lines = document.getDataTable((String) form[1]);
		// appendDetail returns a row index, and getBookmark turns it into the bookmark that
		// setValue expects.
		Integer line = lines.getBookmark(document.appendDetail((String) form[1]));
		// Field/value pairs; each key gets form[2] prepended, so "Receipt_" yields
		// "Receipt_MaterialID".
		Object[] values = { "MaterialID", MATERIAL, "PlantID", PLANT, "MoveTypeID", MT201, "StorageLocationID", LOCATION, "PostingDate", 20261218L,
				"BusinessQuantity", BigDecimal.TEN, "BaseQuantity", BigDecimal.TEN, "BusinessUnitID", UNIT, "Order2BaseNumerator", 1, "Order2BaseDenominator", 1,
				"SpecialIdentity", "_" };
		for (int i = 0; i < values.length; i += 2) {
			document.setValue(form[2] + (String) values[i], line, values[i + 1]);
		}
		for (int i = 4; i < form.length; i += 2) {
			// The extra pairs are set without the prefix, for example the picking list's IsSelect
			// and BaseUnitID.
			document.setValue((String) form[i], line, form[i + 1]);
		}
		// Only detail tables with a SrcSOID column get production order 7, and only for those is
		// the order appended to each rendered line.
		boolean ofOrder = lines.getMetaData().constains("SrcSOID");
		if (ofOrder) {
			// setLong takes a row index, so the bookmark is converted back.
			lines.setLong(lines.getRowIndexByBookmark(line), "SrcSOID", 7L);
		}
		// The formula takes no arguments and works on the context's current document, appending
		// the split lines to the same table.
		TestHost.call(context, "com.vellelia.erp.mm.batchcode.BatchCodeFormula." + form[3]);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			// All lines are read, the split ones included; an empty batch code renders as returned
			// by getString.
			text.append(lines.getString(i, "BatchCode")).append(' ').append(lines.getNumeric(i, "BaseQuantity").stripTrailingZeros().toPlainString());
			text.append(ofOrder ? " " + lines.getLong(i, "SrcSOID") : "").append(';');
		}
		return text.toString();
	}

	@Test
	public void lineOfAProductionReceiptBackflushOrPickingListIsSplitIntoTheBatchesInStockUnlessNotBatchManaged() throws Throwable {
		// With balances of 6 for HCB1 and 8 for HCB2, a line of 10 takes 6 from HCB1 and the
		// remaining 4 from HCB2.
		TestHost.sql("update EMM_MaterialStorage set QuantityBalance = case BatchCode when 'HCB1' then 6 else 8 end where MaterialID = ?", MATERIAL);
		Object[][] forms = { { "PP_ProductionReceipt", "EPP_ProductionReceiptDtl", "Receipt_", "batchCodeSplit5ProductionReceipt" },
				{ "PP_ProcessConfirm", "EPP_BacklashAutomaticReceipt", "Movement_", "batchCodeSplit4Backlash" },
				{ "PM_OrderConfirmation", "EPP_BacklashAutomaticReceipt", "Movement_", "pmBatchCodeSplit4Backlash" },
				{ "MM_PickingList", "EMM_PickingList", "", "batchCodeSplit4PickingList", "IsSelect", 1, "BaseUnitID", UNIT } };
		for (Object[] form : forms) {
			// the maintenance confirmation puts each split line right after the source line
			String expected = form[0].equals("MM_PickingList") ? "HCB1 6;HCB2 4;" : form[0].equals("PM_OrderConfirmation") ? "HCB2 4 7;HCB1 6 7;" : "HCB1 6 7;HCB2 4 7;";
			assertEquals((String) form[0], expected, splitLine(form));
		}
		// Both batch management flags are cleared, and every form must then refuse the split with
		// the same message.
		TestHost.sql("update EGS_Material_Plant set BatchManagement = 0 where SOID = ?", MATERIAL);
		TestHost.sql("update BK_Material set BatchManagement = 0 where OID = ?", MATERIAL);
		for (Object[] form : forms) {
			try {
				splitLine(form);
				fail("a line of a material without batch management is split on " + form[0]);
			} catch (Exception expected) {
				assertEquals("非批次管理的物料无需进行批次确定!", expected.getMessage());
			}
		}
	}

	@Test
	public void batchIssuedByAnotherLineOfTheDocumentIsTakenOnlyForWhatIsLeft() throws Throwable {
		// A second line of the same document already issues 8 of HCB1, leaving 10 − 8 = 2, so a
		// split of 8 takes 2 from HCB1 and 6 from HCB2.
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, POID, Sequence, MoveTypeID, Direction, MaterialID, PlantID, StorageLocationID, BatchCode,"
				+ " BusinessQuantity, BusinessUnitID, BaseQuantity, BaseUnitID, PostingDate) values (?, ?, ?, 2, ?, -1, ?, ?, ?, 'HCB1', 8, ?, 8, ?, 20261216)",
				LINE + 1, MSEG, MSEG, MT201, MATERIAL, PLANT, LOCATION, UNIT, UNIT);
		assertEquals("HCB1 2;HCB2 6;", split(0, 8));
	}

	@Test
	public void batchSearchStrategyOfThePlantAndMaterialSelectsTheBlueBatch() throws Throwable {
		// Seeded with keys in the cleaned OID range alongside the condition setup, so cleanUp
		// removes them afterwards.
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'M', '标准汇率')", B + 260, B + 260);
		TestHost.sql("insert into EGS_ConditionProcessMessage (OID, SOID, Code, Name) values (?, ?, '101', '未命中'), (?, ?, '102', '已访问'),"
				+ " (?, ?, '103', '已命中')", B + 261, B + 261, B + 262, B + 262, B + 263, B + 263);
		// Condition table HC1 uses usage H and application ME, the same as the condition type and
		// procedure below, and has a validity period; its detail rows make PlantID (a head field)
		// and MaterialID the condition fields.
		TestHost.sql("insert into EGS_DefineConditionTable (OID, SOID, Code, Name, TableUsage, Application, IsHasXml, IsIncludeValidPeriod)"
				+ " values (?, ?, 'HC1', 'HC1', 'H', 'ME', 0, 1)", TABLE, TABLE);
		TestHost.sql("insert into EGS_DefineConditionTableDtl (OID, SOID, POID, FieldKey, IsCondition, IsHeadField) values (?, ?, ?, 'PlantID', 1, 1),"
				+ " (?, ?, ?, 'MaterialID', 1, 0)", TABLE + 1, TABLE, TABLE, TABLE + 2, TABLE, TABLE);
		TestHost.sql("insert into EGS_AccessSequence (OID, SOID, Code) values (?, ?, 'HC1')", B + 210, B + 210);
		// Access sequence HC1 has one exclusive access, number 10, on table HC1; condition type
		// HC1 uses this sequence, and procedure HC1 holds that condition type at step 10.
		TestHost.sql("insert into EGS_AccessSequenceDtl (OID, SOID, POID, AccessNumber, DefineConditionTableID, IsExclusives) values (?, ?, ?, 10, ?, 1)",
				B + 211, B + 210, B + 210, TABLE);
		TestHost.sql("insert into EGS_ConditionType (OID, SOID, Code, Name, ConditionTypeUsage, Application, AccessSequenceID)"
				+ " values (?, ?, 'HC1', '批次搜索', 'H', 'ME', ?)", CONDITION_TYPE, CONDITION_TYPE, B + 210);
		TestHost.sql("insert into EGS_Procedure (OID, SOID, Code, ProcedureUsage, Application) values (?, ?, 'HC1', 'H', 'ME')", PROCEDURE, PROCEDURE);
		TestHost.sql("insert into EGS_ProcedureDtl (OID, SOID, POID, Step, Counter, ConditionTypeID, ConditionTypeName) values (?, ?, ?, 10, 0, ?, '批次搜索')",
				PROCEDURE + 1, PROCEDURE, PROCEDURE, CONDITION_TYPE);
		// After this call the form A_HC1 and its tables EGS_A_HC1_Dtl and EGS_A_HC1_CharaDtl, used
		// below, exist.
		new ConditionTableInitService().invoke(TestHost.context());

		// the strategy of HCM1 at the plant, selecting colour BLUE, stored through the generated form
		RichDocument strategy = MidContextTool.newContextWithDocument(TestHost.context(), "A_HC1").getRichDocument();
		// appendDetail returns a row index; the row's OID read here is the key that setValue and
		// appendChildDetail take.
		Long record = strategy.getDataTable("EGS_A_HC1_Dtl").getLong(strategy.appendDetail("EGS_A_HC1_Dtl"), "OID");
		// The validity runs from 20260101 to 99991231 and so covers the issue's posting date of
		// 20261216.
		Object[] values = { "ConditionTypeID", CONDITION_TYPE, "ValidDateFromDate", 20260101L, "ValidDateEndDate", 99991231L, "PlantID", PLANT, "MaterialID",
				MATERIAL, "IsSelectionDefined", 1, "BatchNoSplitNum", 10, "BatchUnitStyle", "A" };
		for (int i = 0; i < values.length; i += 2) {
			strategy.setValue((String) values[i], record, values[i + 1]);
		}
		DataTable selection = strategy.getDataTable("EGS_A_HC1_CharaDtl");
		// A selection row under the strategy record, holding characteristic COLOUR with the value
		// BLUE.
		Long chara = selection.getLong(strategy.appendChildDetail("EGS_A_HC1_CharaDtl", "EGS_A_HC1_Dtl", record), "OID");
		strategy.setValue("CharacteristicID", chara, COLOUR);
		strategy.setValue("CharacteristicValue", chara, "BLUE");
		MidContextTool.saveObject(strategy);
		// The save is committed on the host context so that the query below and the later split
		// see the strategy.
		TestHost.context().commit();
		// Exactly one strategy row for the material with a BLUE selection must be stored.
		assertEquals(1, TestHost.query("select d.OID from EGS_A_HC1_Dtl d join EGS_A_HC1_CharaDtl c on c.POID = d.OID where d.MaterialID = ?"
				+ " and d.BatchUnitStyle = 'A' and c.CharacteristicValue = 'BLUE'", MATERIAL).size());

		// Under the procedure only BLUE HCB2 qualifies, and its 10 covers all 8 in one row.
		assertEquals("HCB2 8;", split(PROCEDURE, 8));
	}
}
