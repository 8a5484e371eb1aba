/*
 * Tests the stock module's goods-movement formulas against the shared test database through
 * TestHost. Each test inserts rows, calls a formula by its class-and-method path, either directly
 * or on a form such as MM_MSEG, and checks the returned value, the thrown message or the rows
 * written. setUp seeds one material, plant, unit, MIGO transaction code, movement types 101 and
 * 641, and a purchase order line of 100 with 10% tolerance and 50 already received; most tests
 * adapt these rows with updates. cleanUp runs before and after each test and deletes by the
 * 7700001000–7700001999 OID range. Tests that fill TestHost.host().heads clear them in finally,
 * whether they pass or not.
 */
package com.vellelia.erp.mm.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Goods movements: a receipt against a purchase order line within the line's over-delivery tolerance, unless the line
 * is a service (item category D), a stock transport receipt within what was issued, a reversal refused while its
 * receipt has a shortage (MSEG), the remaining shelf life a receipt must have (MIGO), the receipt indicator of a stock
 * transfer (allocation), the delivery type of a stock transport return by the order type's rule, the ABC analysis for
 * cycle counting (each material's share of the issued value and its indicator, a plant without settings refused), the
 * cycle counting indicator that the ABC analysis writes into the material's plant view, the physical inventory
 * document of a material that its cycle counting interval makes due (none while one is open), the QM control of a movement type imported
 * once and updated by a second import, the selection of a material document's row passed to the rows of its allocation line,
 * the partner profit center of a goods issue to a cost center (MB1A, 201): the cost center's profit center; a picking list
 * line's open quantity of a reservation in the reservation's unit.
 */
public class GoodsMovementFormulaTest {
	/**
	 * Every id lies in the range that cleanUp deletes. A new constant outside
	 * 7700001000–7700001999 would leave its rows behind for the next test.
	 */
	private static final long MATERIAL = 7_700_001_001L, PLANT = 7_700_001_002L, UNIT = 7_700_001_003L, TCODE = 7_700_001_004L;
	private static final long MT101 = 7_700_001_011L, MT641 = 7_700_001_012L, DAYS = 7_700_001_021L, MONTHS = 7_700_001_022L;
	private static final long DOCTYPE = 7_700_001_031L, PO = 7_700_001_100L, MSEG = 7_700_001_200L;
	private static final long MBST = 7_700_001_005L, MT102 = 7_700_001_013L, SERVICE = 7_700_001_041L, STANDARD = 7_700_001_042L;
	private static final long Z309 = 7_700_001_016L;
	/**
	 * Run on form MM_MSEG, it returns Boolean.TRUE when the receipt fits. Otherwise it throws,
	 * with a message that carries the excess quantity and the unit, material and plant codes.
	 */
	private static final String CHECK = "com.vellelia.erp.mm.stock.MSEGFormula.checkOverPush";
	/**
	 * Rows are deleted here by OID range, so a table that a test writes with an id in that range
	 * must be listed or its rows outlive the test.
	 */
	private static final String[] TABLES = { "BK_Material", "BK_Plant", "BK_Unit", "EGS_TCode", "EMM_MoveType", "EMM_PeriodIndicator4Shelf",
			"EMM_ExpirationDateCheck4Plant", "EMM_DocumentTypes", "EMM_PurchaseOrderHead", "EMM_PurchaseOrderDtl",
			"EMM_MaterialDocumentHead", "EMM_MaterialDocument", "EMM_ItemCategories", "EMM_AssignDlTpCheckingRule", "EGS_Material_Plant", "EMM_MoveTypeSapData_T156Q",
			"EMM_SettingsOfCycleCounting", "EMM_MaterialStorage", "BK_CalendarDay", "ESD_OutboundDeliveryHead", "BK_CostCenter", "EMM_ReservationHead",
			"EMM_ReservationDtl" };

	@Before
	public void setUp() throws Throwable {
		// Deleting first means rows left by an aborted earlier run cannot collide with the keys
		// inserted below.
		cleanUp();
		// The minimum remaining shelf life is 10, counted with the DAYS period indicator; the
		// shelf-life test measures against it.
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, TotalShelfLife, MinimumRemainingShelfLife, PeriodIndicator4ShelfID)"
				+ " values (?, ?, 'TG-M1', '牛奶', 0, 10, ?)", MATERIAL, MATERIAL, DAYS);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (?, ?, 'TG-P1', '一厂')", PLANT, PLANT);
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name) values (?, ?, 'TG-PC', '个')", UNIT, UNIT);
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code, Name) values (?, ?, 'MIGO', '收货')", TCODE, TCODE);
		// CheckSLDate is 1 for 101 and 0 for 641, which is why the shelf-life check returns an
		// empty string for 641.
		String moveType = "insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, CheckSLDate) values (?, ?, ?, ?, ?)";
		TestHost.sql(moveType, MT101, MT101, "101", "101", 1);
		TestHost.sql(moveType, MT641, MT641, "641", "641", 0);
		TestHost.sql("insert into EMM_PeriodIndicator4Shelf (OID, SOID, Code) values (?, ?, 'D'), (?, ?, 'm')", DAYS, DAYS, MONTHS, MONTHS);
		TestHost.sql("insert into EMM_ExpirationDateCheck4Plant (OID, SOID, PlantID, BBDProdDt) values (?, ?, ?, 1)", PLANT, PLANT, PLANT);
		// Control '_' marks an ordinary order type; the stock transport test changes it to 'T'.
		TestHost.sql("insert into EMM_DocumentTypes (OID, SOID, Code, Control) values (?, ?, 'NB', '_')", DOCTYPE, DOCTYPE);
		// STOType 0 here gives a 641 transfer the '_' receipt indicator.
		TestHost.sql("insert into EMM_PurchaseOrderHead (OID, SOID, DocumentNumber, DocumentTypeID, STOType) values (?, ?, 'TG-PO', ?, 0)",
				PO, PO, DOCTYPE);
		// 100 ordered with 10% over-delivery allowed, 50 received
		TestHost.sql("insert into EMM_PurchaseOrderDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, Quantity, UnitID, OverdeliveryLimit,"
				+ " OverPushGRQuantity, OverPushGRQuantity103, OverPushGRQuantity105, OverPushGRQuantity107, OverPushGRQuantity109,"
				+ " OverPushGRQuantity124, IsReturnItem, IsDeliveryUnlimited, ItemCategoryID) values (?, ?, ?, 10, ?, ?, 100, ?, 10, 50, 0, 0, 0, 0, 0, 0, 0, 0)",
				PO + 1, PO, PO, MATERIAL, PLANT, UNIT);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7700001000 and 7700001999");
		}
		// The import formula writes these rows with OIDs of its own and SOID set to the movement
		// type, so they are matched by SOID.
		TestHost.sql("delete from EMM_MoveTypeControl4QM where SOID between 7700001000 and 7700001999");
		// Physical inventory documents get OIDs chosen by the formula, so they are found by plant
		// instead, details before heads.
		TestHost.sql("delete from EMM_PhysicalInventoryDtl where PlantID = ?", PLANT);
		TestHost.sql("delete from EMM_PhysicalInventory where HeadPlantID = ?", PLANT);
	}

	@Test
	public void receiptMayNotExceedTheOrderedQuantityWithItsOverDeliveryTolerance() throws Throwable {
		TestHost.sql("insert into EMM_MaterialDocumentHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-GR')", MSEG, MSEG);
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, POID, Sequence, TCodeID, MoveTypeID, Direction, XAuto, IsMBSTHide, MaterialID,"
				+ " PlantID, StorageLocationID, BusinessQuantity, BusinessUnitID, SrcPOBillID, SrcPOBillDtlID, SrcMSEGBillDtlID, PreMSEGBillDtlID)"
				+ " values (?, ?, ?, 1, ?, ?, 1, 0, 0, ?, ?, 0, 60, ?, ?, ?, 0, 0)", MSEG + 1, MSEG, MSEG, TCODE, MT101, MATERIAL, PLANT, UNIT, PO, PO + 1);
		String check = "com.vellelia.erp.mm.stock.MSEGFormula.checkOverPush";
		// 50 received plus 60 is exactly 100 + 10% = 110, the upper bound, so the check passes.
		assertEquals(Boolean.TRUE, TestHost.host().call("MM_MSEG", MSEG, check, new Object[0]));
		// 61 makes 111, one over the bound, and the message reports that excess of 1.
		TestHost.sql("update EMM_MaterialDocument set BusinessQuantity = 61 where OID = ?", MSEG + 1);
		try {
			TestHost.host().call("MM_MSEG", MSEG, check, new Object[0]);
			fail("111 received of 100 with 10% tolerance");
		} catch (Exception expected) {
			assertEquals("行项目1  订购数量超过了 1.00000  TG-PC : 物料(TG-M1)-工厂(TG-P1)-存储地点()", expected.getMessage());
		}
	}

	/** a material document of one line on the PO line: its movement type, direction, quantity and the line it reverses */
	private static void materialDocument(long oid, long tCode, long moveType, int direction, int quantity, long reversed) throws Throwable {
		TestHost.sql("insert into EMM_MaterialDocumentHead (OID, SOID) values (?, ?)", oid, oid);
		// SrcMSEGBillDtlID takes reversed, so 0 marks a line that reverses nothing. The line's OID
		// is oid + 1; tests update it and pass it as the reversed line.
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, POID, Sequence, TCodeID, MoveTypeID, Direction, XAuto, IsMBSTHide, MaterialID,"
				+ " PlantID, StorageLocationID, BusinessQuantity, BusinessUnitID, SrcPOBillID, SrcPOBillDtlID, SrcMSEGBillDtlID, PreMSEGBillDtlID,"
				+ " OverPushGRQuantity105, OverPushGRQuantity109, OverPushGRQuantity122, OverPushGRQuantity124)"
				+ " values (?, ?, ?, 1, ?, ?, ?, 0, 0, ?, ?, 0, ?, ?, ?, ?, ?, 0, 0, 0, 0, 0)",
				oid + 1, oid, oid, tCode, moveType, direction, MATERIAL, PLANT, quantity, UNIT, PO, PO + 1, reversed);
	}

	private static void assertRefused(long materialDocument, String message) throws Throwable {
		// fail throws AssertionError, which catch (Exception) does not catch, so a call that
		// returns normally fails the test rather than being compared as a message.
		try {
			TestHost.host().call("MM_MSEG", materialDocument, CHECK, new Object[0]);
			fail(message);
		} catch (Exception expected) {
			assertEquals(message, expected.getMessage());
		}
	}

	@Test
	public void aServiceLineTakesNoOverDeliveryCheck() throws Throwable {
		TestHost.sql("insert into EMM_ItemCategories (OID, SOID, Code, Name) values (?, ?, 'D', '服务'), (?, ?, '_', '标准')", SERVICE, SERVICE,
				STANDARD, STANDARD);
		TestHost.sql("update EMM_PurchaseOrderDtl set ItemCategoryID = ? where OID = ?", SERVICE, PO + 1);
		materialDocument(MSEG, TCODE, MT101, 1, 70, 0); // 120 of 110
		// With item category D the 10 excess is ignored and the check passes.
		assertEquals(Boolean.TRUE, TestHost.host().call("MM_MSEG", MSEG, CHECK, new Object[0]));
		// The same line as a standard item refuses the 120 and reports the 10 over the 110 bound.
		TestHost.sql("update EMM_PurchaseOrderDtl set ItemCategoryID = ? where OID = ?", STANDARD, PO + 1);
		assertRefused(MSEG, "行项目1  订购数量超过了 10.00000  TG-PC : 物料(TG-M1)-工厂(TG-P1)-存储地点()");
	}

	@Test
	public void aStockTransportReceiptIsAcceptedUpToWhatWasIssued() throws Throwable {
		// Control 'T' together with STOType 3 makes the receipt bounded by what 351 issued instead
		// of by ordered quantity plus tolerance.
		TestHost.sql("update EMM_DocumentTypes set Control = 'T' where OID = ?", DOCTYPE);
		TestHost.sql("update EMM_PurchaseOrderHead set STOType = 3 where OID = ?", PO);
		TestHost.sql("update EMM_PurchaseOrderDtl set OverPushGRQuantity351 = 100 where OID = ?", PO + 1); // 100 issued, 50 received
		materialDocument(MSEG, TCODE, MT101, 1, 50, 0);
		// 50 earlier plus 50 now equals the 100 issued, so it passes.
		assertEquals(Boolean.TRUE, TestHost.host().call("MM_MSEG", MSEG, CHECK, new Object[0]));
		TestHost.sql("update EMM_MaterialDocument set BusinessQuantity = 51 where OID = ?", MSEG + 1);
		// 51 is refused; the message shows 50, which is 100 issued minus 50 already received.
		assertRefused(MSEG, "行号 1 物料 TG-M1 牛奶 101 收货,超过了351发出的最大数量 50.000");
	}

	@Test
	public void aReversalIsRefusedWhileTheReceiptItReversesHasAShortage() throws Throwable {
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code, Name) values (?, ?, 'MBST', '冲销')", MBST, MBST);
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode) values (?, ?, '102', '102')", MT102, MT102);
		materialDocument(MSEG, TCODE, MT101, 1, 20, 0);
		// The reversal document sits at MSEG + 10 with direction -1 and takes back all 20 of
		// receipt line MSEG + 1.
		materialDocument(MSEG + 10, MBST, MT102, -1, 20, MSEG + 1);
		// With nothing recorded against the receipt, the full reversal passes.
		assertEquals(Boolean.TRUE, TestHost.host().call("MM_MSEG", MSEG + 10, CHECK, new Object[0]));
		TestHost.sql("update EMM_MaterialDocument set OverPushGRQuantity105 = 5 where OID = ?", MSEG + 1); // 5 of the receipt returned by 105
		// After 5 are recorded under 105, the reversal of all 20 is refused and the message shows
		// the shortage of 5.
		assertRefused(MSEG + 10, "短缺 5.000  TG-PC : 物料(TG-M1)-工厂(TG-P1)-存储地点()");
	}

	@Test
	public void receiptMustLeaveTheMinimumRemainingShelfLife() throws Throwable {
		String check = "com.vellelia.erp.mm.purchase.MigoFormula.checkSLED";
		// the material's 10 days: expiring on the 31st, received on the 25th, it is 4 days short; expired, 5 days
		assertEquals("当前项目(10天)中剩余储存时间缺少 4天", TestHost.call(check, 1, MT101, PLANT, 20240131L, 0, MATERIAL, 20240125L, 0L));
		assertEquals("当前项目(10天)中剩余储存时间缺少 5天", TestHost.call(check, 1, MT101, PLANT, 20240120L, 0, MATERIAL, 20240125L, 0L));
		// An expiry ten days after receipt leaves exactly the 10-day minimum, and an empty string
		// means no complaint, so the boundary is accepted.
		assertEquals("", TestHost.call(check, 1, MT101, PLANT, 20240204L, 0, MATERIAL, 20240125L, 0L));
		// With MONTHS passed, the minimum is shown as one month. One month from the 25th ends on
		// the 25th of the next month, five days after the expiry on the 20th.
		assertEquals("当前项目(1月)中剩余储存时间缺少 5天", TestHost.call(check, 1, MT101, PLANT, 20240220L, 1, MATERIAL, 20240125L, MONTHS));
		// A zero expiry date yields a prompt to enter the date instead of a shortfall.
		assertEquals("请输入货架寿命到期日", TestHost.call(check, 1, MT101, PLANT, 0L, 0, MATERIAL, 20240125L, 0L));
		// no check for a movement type without it, nor for a reversal line
		assertEquals("", TestHost.call(check, 1, MT641, PLANT, 20240131L, 0, MATERIAL, 20240125L, 0L));
		assertEquals("", TestHost.call(check, -1, MT101, PLANT, 20240131L, 0, MATERIAL, 20240125L, 0L));
	}

	@Test
	public void transferReceiptIndicatorFollowsTheStockTransportOrderType() throws Throwable {
		String indicator = "com.vellelia.erp.mm.stock.AllocateFormula.allocateReceiptIndicator";
		// An ordinary order (STOType 0) with 641 gives '_'.
		assertEquals("_", TestHost.call(indicator, PO, PLANT, MT641));
		// STOType 4 gives 'X' for 641 only; STOType 3 gives 'X' for 101.
		TestHost.sql("update EMM_PurchaseOrderHead set STOType = 4 where OID = ?", PO);
		assertEquals("X", TestHost.call(indicator, PO, PLANT, MT641));
		assertEquals("_", TestHost.call(indicator, PO, PLANT, MT101));
		TestHost.sql("update EMM_PurchaseOrderHead set STOType = 3 where OID = ?", PO);
		assertEquals("X", TestHost.call(indicator, PO, PLANT, MT101));
	}

	@Test
	public void aReturnTakesTheReturnDeliveryTypeOfItsRuleAndNoneWithoutRule() throws Throwable {
		String type = "com.vellelia.erp.mm.stock.STOFormula.getDeliveryType4STO";
		// The rule is keyed by purchase document type and plant and yields return delivery type
		// 7700001051.
		TestHost.sql("insert into EMM_AssignDlTpCheckingRule (OID, SOID, PurchaseDocumentTypeID, PlantID, RStockDeliveryDocumentTypeID) values"
				+ " (?, ?, ?, ?, 7700001051)", DOCTYPE + 20, DOCTYPE + 20, DOCTYPE, PLANT);
		assertEquals(7_700_001_051L, TestHost.call(type, DOCTYPE, PLANT, PLANT + 50, true));
		assertEquals(0L, TestHost.call(type, DOCTYPE + 1, PLANT, PLANT + 50, true)); // an order type without rule, as for no return
	}

	@Test
	public void abcAnalysisGivesEachMaterialItsShareOfTheIssuedValueAndItsIndicator() throws Throwable {
		// a, a + 1 and a + 2 are the three cycle counting identities; noSettings is a plant with
		// no EMM_SettingsOfCycleCounting rows.
		long client = 7_700_001_075L, noSettings = 7_700_001_076L, a = 7_700_001_071L;
		long[] materials = { MATERIAL, 7_700_001_061L, 7_700_001_062L };
		int[] issued = { 600, 300, 100 };
		// MATERIAL is deleted so the loop can recreate it with a client and Enable like the other
		// two materials.
		TestHost.sql("delete from BK_Material where OID = ?", MATERIAL);
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name) values (?, ?, 'TG-P2', '二厂')", noSettings, noSettings);
		for (int i = 0; i < 3; i++) {
			long m = materials[i];
			TestHost.sql("insert into BK_Material (OID, SOID, Code, ClientID, Enable) values (?, ?, ?, ?, 1)", m, m, "TG-C" + i, client);
			TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID) values (?, ?, ?, ?)", m, m, m, PLANT);
			// The identities take 70, 20 and 10 percent of the value, which cumulate to 70, 90 and
			// 100.
			TestHost.sql("insert into EMM_SettingsOfCycleCounting (OID, SOID, PlantID, CCIdentityID, Percentage) values (?, ?, ?, ?, ?)",
					a + i, a + i, PLANT, a + i, new int[] { 70, 20, 10 }[i]);
			// Direction -1 with IsReversed and IsReversalMoveType 0 makes each row an issue.
			// LocalMoney carries its value, 1000 in all, and PostingDate lies between FromDate1
			// and ToDate1.
			TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, ClientID, PlantID, MaterialID, IsReversed, IsReversalMoveType, Direction,"
					+ " PostingDate, BaseQuantity, LocalMoney) values (?, ?, ?, ?, ?, 0, 0, -1, 20261210, 1, ?)", MSEG + 30 + i, MSEG, client, PLANT, m, issued[i]);
		}
		// The report reads its selection from these header values.
		TestHost.host().heads.put("ClientID", client);
		TestHost.host().heads.put("IsConsumption_Usage", 1);
		TestHost.host().heads.put("IsMaterailHeldStock", 1);
		TestHost.host().heads.put("FromDate1", 20261201L);
		TestHost.host().heads.put("ToDate1", 20261231L);
		String abc = "com.vellelia.erp.mm.stock.PhysicalInventoryFormula.abcAnalysis4CycleCounting";
		try {
			TestHost.host().heads.put("PlantID", PLANT);
			DataTable result = (DataTable) TestHost.host().call("MM_ABCAnalysis4CycleCountingRpt", null, abc, new Object[0]);
			// 60, 90 and 100 of the cumulated value: within A's 70, A+B's 90, A+B+C's 100
			for (int i = 0; i < 3; i++) {
				assertEquals(materials[i], (long) result.getLong(i, "MaterialID"));
				// 600 of 1000 is 60%, hence issued[i] / 10.
				assertEquals(issued[i] / 10, result.getNumeric(i, "Percentage").intValue());
				assertEquals(a + i, (long) result.getLong(i, "MM_CCIdentityID_New"));
			}
			// The same call for a plant without settings must throw, and its message names the
			// plant code TG-P2.
			TestHost.host().heads.put("PlantID", noSettings);
			TestHost.host().call("MM_ABCAnalysis4CycleCountingRpt", null, abc, new Object[0]);
			fail("a plant without cycle counting settings");
		} catch (Exception expected) {
			assertEquals("工厂 TG-P2 的循环盘点设置没有被维护", expected.getMessage());
		} finally {
			TestHost.host().heads.clear();
		}
	}

	@Test
	public void cycleCountingCreatesTheInventoryDocumentOfAMaterialDueInThePlannedDays() throws Throwable {
		long client = 7_700_001_075L, a = 7_700_001_071L, calendar = 7_700_001_300L, storage = 7_700_001_077L;
		TestHost.sql("update BK_Material set ClientID = ?, Enable = 1 where OID = ?", client, MATERIAL);
		TestHost.sql("update BK_Plant set PlantCalendarID = ? where OID = ?", calendar, PLANT);
		// Weekdays (getDayOfWeek 1 to 5) get DayType 1 and weekends 0, so the due date counts
		// working days only.
		for (int d = 1; d <= 31; d++) {
			TestHost.sql("insert into BK_CalendarDay (OID, SOID, DBDate, DayType) values (?, ?, ?, ?)", calendar + d, calendar, 20990300 + d,
					java.time.LocalDate.of(2099, 3, d).getDayOfWeek().getValue() < 6 ? 1 : 0);
		}
		// The plant view links the material to identity a, whose settings below give a 5-day
		// interval.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, CCIdentityID, Status_Inventory) values (?, ?, ?, ?, ?, 1)",
				MATERIAL, MATERIAL, MATERIAL, PLANT, a);
		TestHost.sql("insert into EMM_SettingsOfCycleCounting (OID, SOID, PlantID, CCIdentityID, Percentage, IntervalDay) values (?, ?, ?, ?, 100, 5)",
				a, a, PLANT, a);
		// The 12 in stock here becomes the document's AccountQuantity.
		TestHost.sql("insert into EMM_MaterialStorage (OID, SOID, ClientID, PlantID, MaterialID, StorageLocationID, StockType, SpecialIdentity,"
				+ " QuantityBalance) values (?, ?, ?, ?, ?, ?, 1, '_', 12)", storage, storage, client, PLANT, MATERIAL, storage);
		// its first material document, created on Monday 2 March 2099: due 5 working days later, on the 9th
		TestHost.sql("insert into EMM_MaterialDocumentHead (OID, SOID, CreateTime) values (?, ?, '2099-03-02 08:00:00')", MSEG, MSEG);
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, MaterialID, PlantID) values (?, ?, ?, ?)", MSEG + 1, MSEG, MATERIAL, PLANT);
		// The planned window must contain the due day for the material to be listed; MaxRow is
		// also copied into the row below.
		Object[][] heads = { { "ClientID", client }, { "PlantID", PLANT }, { "StorageLocationID", storage }, { "SpecialIdentity", "_" },
				{ "UnrestrictedUse", 1 }, { "InventoryMaterial2", 1 }, { "Sort1", 1 }, { "MaxRow", 1 }, { "PlanInventoryDate", 20990301L },
				{ "PlanInventoryEndDate", 20990313L } };
		String form = "MM_CycleCountingCreatePhysicalInventoryDocument", formula = "com.vellelia.erp.mm.stock.PhysicalInventoryFormula.";
		try {
			for (Object[] head : heads) {
				TestHost.host().heads.put((String) head[0], head[1]);
			}
			DataTable due = (DataTable) TestHost.host().call(form, null, formula + "CycleCountingCreatePhysicalInventoryDocument", new Object[0]);
			assertEquals(1, due.size());
			// Five working days after Monday the 2nd are the 3rd to the 6th and, after the
			// weekend, the 9th.
			assertEquals(20990309L, (long) due.getLong(0, "ActualPlanInventoryDate"));
			for (String column : new String[] { "PlantID", "MaterialID", "StorageLocationID", "StockType", "QuantityBalance", "SpecialIdentity",
					"ActualPlanInventoryDate", "MaxRow" }) {
				// The due row is copied into Dtl_<column>@1 headers, the row-1 input that the
				// create formula reads.
				TestHost.host().heads.put("Dtl_" + column + "@1", due.getObject(0, column));
			}
			TestHost.host().call(form, null, formula + "createPhysicalInventoryDocument4CycleCounting", new Object[0]);
			DataTable document = TestHost.query("select h.PlanInventoryDate, d.MaterialID, d.AccountQuantity from EMM_PhysicalInventory h"
					+ " join EMM_PhysicalInventoryDtl d on d.SOID = h.OID where h.HeadPlantID = ?", PLANT);
			assertEquals(1, document.size());
			assertEquals(20990309L, (long) document.getLong(0, "PlanInventoryDate"));
			// AccountQuantity equals the QuantityBalance of 12 in storage.
			assertEquals(12, document.getNumeric(0, "AccountQuantity").intValue());
			// With its document now open, listing again finds nothing due and throws the message
			// asserted below.
			TestHost.host().call(form, null, formula + "CycleCountingCreatePhysicalInventoryDocument", new Object[0]);
			fail("its document is open");
		} catch (Exception expected) {
			assertEquals("没有找到库存的物料", expected.getMessage());
		} finally {
			TestHost.host().heads.clear();
		}
	}

	@Test
	public void abcAnalysisWritesTheNewCycleCountingIndicatorIntoThePlantView() throws Throwable {
		// The plant view starts with identity 1 so the update to 3 is visible.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, CCIdentityID) values (?, ?, ?, ?, 1)", MATERIAL, MATERIAL,
				MATERIAL, PLANT);
		// Row-1 headers give the plant, the material and the new identity to write.
		TestHost.host().heads.put("Dtl_PlantID@1", PLANT);
		TestHost.host().heads.put("MaterialID@1", MATERIAL);
		TestHost.host().heads.put("MM_CCIdentityID_New@1", 3L);
		try {
			TestHost.host().call("MM_ABCAnalysis4CycleCountingRpt", null,
					"com.vellelia.erp.mm.stock.PhysicalInventoryFormula.updateMaterialCCIdentityID", new Object[0]);
		} finally {
			TestHost.host().heads.clear();
		}
		assertEquals(3L, (long) TestHost.query("select CCIdentityID from EGS_Material_Plant where OID = ?", MATERIAL).getLong(0, "CCIdentityID"));
	}

	@Test
	public void importedQMControlIsAddedToItsMovementTypeOnceAndThenUpdated() throws Throwable {
		long qm = 7_700_001_015L;
		// The import source row matches movement type TG-Q1 by code and has IsQMNotActive 'x'.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode) values (?, ?, 'TG-Q1', '101')", qm, qm);
		TestHost.sql("insert into EMM_MoveTypeSapData_T156Q (OID, SOID, MoveTypeCode, SpecialIdentity, MovementIndicator, ReceivingIndicator,"
				+ " ConsumeIndicator, DeliveryCategory, IsQMNotActive) values (?, ?, 'TG-Q1', '_', 'B', '_', '_', '01', 'x')", qm, qm);
		String imp = "com.vellelia.erp.mm.stock.MovementTypeFormula.importT156Q";
		TestHost.call(imp);
		// Changing the source between the two imports shows that the second import updates the row
		// instead of adding one.
		TestHost.sql("update EMM_MoveTypeSapData_T156Q set DeliveryCategory = '02' where OID = ?", qm);
		TestHost.call(imp);
		DataTable control = TestHost.query("select DeliveryCategory, IsQMNotActive from EMM_MoveTypeControl4QM where SOID = ?", qm);
		assertEquals(1, control.size());
		assertEquals("02", control.getString(0, "DeliveryCategory"));
		// The 'x' of the source is stored as 1.
		assertEquals(1, (int) control.getInt(0, "IsQMNotActive"));
	}

	@Test
	public void selectingARowSelectsTheRowsOfItsAllocationLineAndOfZ309() throws Throwable {
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode) values (?, ?, 'Z309', '309')", Z309, Z309);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_MSEG");
		RichDocument mseg = context.getRichDocument();
		DataTable rows = mseg.getDataTable("EMM_MaterialDocument");
		long[][] lines = { { 901, MT101 }, { 901, MT101 }, { 903, MT101 }, { 902, Z309 } }; // allocation line, move type
		for (long[] line : lines) {
			int row = mseg.appendDetail("EMM_MaterialDocument");
			rows.setLong(row, "SrcAllocateBillDtlID", line[0]);
			rows.setLong(row, "MoveTypeID", line[1]);
			rows.setInt(row, "SelectRow", row == 0 ? 1 : 0);
		}
		// The current row is row 0, the only selected one.
		mseg.setCurrentBookMark("EMM_MaterialDocument", rows.getBookmark(0)); // row 1 selected
		TestHost.call(context, "com.vellelia.erp.mm.stock.MSEGFormula.reverseMSEGSelectRow");
		assertEquals("1 1 0 1", rows.getInt(0, "SelectRow") + " " + rows.getInt(1, "SelectRow") + " " + rows.getInt(2, "SelectRow") + " "
				+ rows.getInt(3, "SelectRow"));
	}

	@Test
	public void aGoodsIssueToACostCenterTakesTheCostCentersProfitCenterAsPartner() throws Throwable {
		long mb1a = 7_700_001_007L, mt201 = 7_700_001_017L, costCenter = 7_700_001_051L;
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code, Name) values (?, ?, 'MB1A', '发货')", mb1a, mb1a);
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode) values (?, ?, '201', '201')", mt201, mt201);
		TestHost.sql("insert into BK_CostCenter (OID, SOID, Code, UseCode, Name, ProfitCenterID) values (?, ?, 'TG-CC', 'TG-CC', '车间', ?)", costCenter,
				costCenter, costCenter + 1);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_MSEG");
		RichDocument mseg = context.getRichDocument();
		// The header transaction is MB1A and the line carries movement type 201 and the cost
		// center.
		mseg.setHeadFieldValue("HeadTCodeID", mb1a);
		DataTable rows = mseg.getDataTable("EMM_MaterialDocument");
		int row = mseg.appendDetail("EMM_MaterialDocument");
		rows.setLong(row, "MoveTypeID", mt201);
		rows.setLong(row, "CostCenterID", costCenter);
		TestHost.call(context, "com.vellelia.erp.mm.stock.MSEGFormula.setPartnerProfitCenterID4MSEG");
		// The partner is the cost center's ProfitCenterID, costCenter + 1.
		assertEquals(costCenter + 1, (long) rows.getLong(row, "PartnerProfitCenterID"));
	}

	@Test
	public void aPickingListLineTakesTheReservationsOpenQuantityInItsUnit() throws Throwable {
		long reservation = 7_700_001_400L, mb1a = 7_700_001_007L;
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code, Name) values (?, ?, 'MB1A', '发货')", mb1a, mb1a);
		TestHost.sql("insert into EMM_ReservationHead (OID, SOID) values (?, ?)", reservation, reservation);
		// 9 reserved and 3 picked in the base unit, of which 3 make 2 of the reservation's unit
		TestHost.sql("insert into EMM_ReservationDtl (OID, SOID, POID, MaterialID, PlantID, BaseQuantity, PickupBaseQuantity, Order2BaseNumerator,"
				+ " Order2BaseDenominator) values (?, ?, ?, ?, ?, 9, 3, 3, 2)", reservation + 1, reservation, reservation, MATERIAL, PLANT);
		// The argument is the reservation detail's OID as a string.
		DataTable lines = (DataTable) TestHost.call("com.vellelia.erp.mm.stock.PickingList.loadPickingListDataByProductionOrder",
				String.valueOf(reservation + 1));
		// 9 − 3 = 6 open in the base unit, and 6 × 2 / 3 = 4 in the reservation's unit.
		assertEquals("6 4", TestHost.rows(lines, "BaseQuantity", "BusinessQuantity"));
	}

	@Test
	public void theGoodsIssueOfAnOutboundDeliveryLeavesItsNumberOnTheDelivery() throws Throwable {
		long delivery = 7_700_001_300L, vl01n = 7_700_001_006L;
		TestHost.sql("insert into EGS_TCode (OID, SOID, Code, Name) values (?, ?, 'VL01N', '交货')", vl01n, vl01n);
		TestHost.sql("insert into ESD_OutboundDeliveryHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-DL')", delivery, delivery);
		TestHost.sql("insert into EMM_MaterialDocumentHead (OID, SOID, DocumentNumber) values (?, ?, 'TG-GI')", MSEG, MSEG);
		// The line points at the delivery through SrcOutboundDeliveryBillID, with no inbound
		// delivery.
		TestHost.sql("insert into EMM_MaterialDocument (OID, SOID, POID, Sequence, TCodeID, SrcOutboundDeliveryBillID, SrcInboundDeliveryBillID) values (?, ?, ?, 1, ?, ?, 0)",
				MSEG + 1, MSEG, MSEG, vl01n, delivery);
		TestHost.host().call("MM_MSEG", MSEG, "com.vellelia.erp.mm.stock.MSEGFormula.feedBackBoundDelivery", new Object[0]);
		DataTable head = TestHost.query("select * from ESD_OutboundDeliveryHead where OID = ?", delivery);
		// The delivery head keeps the material document's OID and number, TG-GI.
		assertEquals(MSEG + " TG-GI", head.getLong(0, "LastMSEGBillID") + " " + head.getString(0, "MaterialDocumentNumber"));
	}
}
