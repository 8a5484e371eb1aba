/*
 * Tests plant-maintenance formulas by seeding rows through TestHost.sql, building or loading
 * documents in new contexts and calling formulas by their qualified names. Each test then checks a
 * returned value, a thrown message, fields of the document or rows queried back from the database.
 * Seed rows use OIDs in 94000..94999, and cleanUp wipes that block before and after every test so
 * that no test sees another's rows. Rows the formulas create under their own OIDs are found for
 * deletion through the seeded keys they point to, such as an order ID or a code prefix. Shared
 * setups come from insertObjectType, insertLocations, newObjectUnderLocation and plannedCalls.
 */
package com.vellelia.erp.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.pm.function.NotificationFormula;
import com.vellelia.host.TestHost;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Plant maintenance: counter readings and times of measurement documents, the call dates of maintenance plans on the factory
 * calendar, the scheduling of a time-based maintenance plan, the equipment hierarchy, the measuring points of an equipment's overview, new functional locations and their structure, the statuses of maintenance orders (release) and notifications, the reservation of an order's components, saved order confirmations, notifications bound to or made for an order, the items of a maintenance plan, the release of its ticked call, a new maintenance item's strategy, a new measurement document's data of its point, a completed notification's completion date, the fields that a location's or an equipment's changed maintenance plant makes maintained individually, an order's first operation from its head fields or its notification, a BOM item chosen as a routing operation's component, the classes and characteristic values of a reference location copied with them, what a new location takes from its superior, a copied location and an equipment installed at a location.
 */
public class PMFormulaTest {
	/**
	 * Package prefix that each test joins with "Class.method" to form the qualified formula name
	 * it hands to TestHost.call, e.g. PM + "PreventiveFormula.dateAdd".
	 */
	static final String PM = "com.vellelia.erp.pm.function.";

	/**
	 * Runs both before and after each test, so a test starts clean even when an earlier one
	 * stopped midway. The OID block 94000..94999 is reserved for this class's seed rows.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		// Tables whose seeded rows carry their own OID in the reserved block. A table left out
		// here would keep its seed rows into the next test, where inserting the same OID again can
		// clash.
		for (String table : new String[] { "EPM_MeasuringPoint", "EPM_MeasurementDocument", "BK_Calendar", "BK_CalendarDay",
				"EMM_SNNumberHead", "EGS_ObjectType", "EGS_ObjectTypeStatus", "EGS_SystemStatus", "EMM_ReservationDtl", "BK_UnitSystem", "BK_Unit",
				"EPM_MaintenancePlanHead", "EPM_MaintenancePlanCallsDtl", "EPM_MaintenanceOrderHead", "EPM_MaintenanceOrder_Routing",
				"EPP_ProductConfirm_ParasSet", "EPM_EquipmentTimeSegment", "EPM_NotificationHead", "EPM_NotificationOrder", "EGS_ObjectSystemStatus4Bill", "EPM_ReferenceLocation",
				"EPM_ObjectInfoParameter", "EPM_LocationAndPlanning", "EPP_MRPElementText", "EPP_AssemblyType", "EMM_MoveType", "BK_Plant", "EPM_MaintenanceOrder_BOM",
				"BK_Material", "EPP_MaterialBOMHead", "EPP_MaterialBOMDtl", "EPP_MaterialBOMPlantAllocate", "EMM_Classification", "EMM_ClassificationDtl",
				"EMM_Characteristic", "EGS_Progress", "EGS_SystemStatusSet", "EGS_SystemObjectType", "EPM_FunctionalLocation" }) {
			// SQL between is inclusive, so both 94000 and 94999 are removed.
			TestHost.sql("delete from " + table + " where OID between 94000 and 94999");
		}
		// Locations made by createFunctionalLocation get OIDs outside the block, so they are found
		// by the T74PM code prefix the tests give them.
		TestHost.sql("delete from EPM_FunctionalLocation where FunctionalLocationCode like 'T74PM%'");
		// Measuring points made by genMeasuringPoints get fresh OIDs and are found through the
		// seeded equipment they belong to.
		TestHost.sql("delete from EPM_MeasuringPoint where EquipmentSOID between 94000 and 94999");
		// Measurement documents written by the collective entry are found through the seeded
		// measuring point they refer to.
		TestHost.sql("delete from EPM_MeasurementDocument where MeasuringPointID between 94000 and 94999");
		TestHost.sql("delete from EPM_MeasuringPointOverview where SOID between 94000 and 94999");
		// Classification and characteristic rows are keyed by their owner's SOID, which is a
		// seeded object here.
		TestHost.sql("delete from EGS_Object_Classification where SOID between 94000 and 94999");
		TestHost.sql("delete from EGS_Object_Characteristic where SOID between 94000 and 94999");
		// The details go before their heads because the subquery finds them through the heads.
		// Deleting the heads first would leave the details behind.
		TestHost.sql("delete from EPM_OrderConfirmationDtl where SOID in (select OID from EPM_OrderConfirmationHead where PmOrderID = 94910)");
		TestHost.sql("delete from EPM_OrderConfirmationHead where PmOrderID = 94910");
		// Operations of the EPM_MaintOrder_Routing table, a different table from
		// EPM_MaintenanceOrder_Routing in the loop above.
		TestHost.sql("delete from EPM_MaintOrder_Routing where SOID between 94000 and 94999");
		// Items made by feedBackMaintenanceItem for plan 94940 get their own OIDs. Their list rows
		// go first, while the items they hang from can still be found.
		TestHost.sql("delete from EPM_MaintenanceItemList where SOID in (select OID from EPM_MaintenanceItem where PlanID = 94940)");
		TestHost.sql("delete from EPM_MaintenanceItem where PlanID = 94940");
		// Here the heads go first because the subquery reads the details to find them. Deleting
		// the details first would leave the heads unreachable.
		TestHost.sql("delete from EMM_ReservationHead where OID in (select SOID from EMM_ReservationDtl where SrcMaintenanceOrderBillID = 94987)");
		TestHost.sql("delete from EMM_ReservationDtl where SrcMaintenanceOrderBillID = 94987");
		// EPM_NotificationHead must stay last of the three: the subquery finds the notifications
		// made for orders 94950 and 94440 through it. Deleting it first would leave their items
		// and statuses behind.
		for (String table : new String[] { "EQM_QualNotif_Items_Overview", "EGS_ObjectSystemStatus4Bill", "EPM_NotificationHead" }) {
			TestHost.sql("delete from " + table + " where SOID in (select OID from EPM_NotificationHead where MaintenanceOrderID in (94950, 94440))");
		}
	}

	/** calls the formula with the arguments in a new context holding a new document of the form (head values set first) */
	static Object callOnNewDocument(RichDocument[] document, String formKey, String function, Object... args) throws Throwable {
		// newContextWithDocument gives a fresh document of the form. The one-element array serves
		// as an out parameter so that the caller can inspect that document after the call; null
		// means the caller does not need it.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		if (document != null) {
			document[0] = context.getRichDocument();
		}
		return TestHost.call(context, function, args);
	}

	/** calls the formula in the context of the document */
	static Object callOn(RichDocument document, String function, Object... args) throws Throwable {
		// A new context opened on the document's own form key. After setDocument the formula works
		// on the caller's object, so the tests can read its changed fields straight from that
		// object.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), document.getMetaForm().getKey());
		context.setDocument(document);
		return TestHost.call(context, function, args);
	}

	/**
	 * Passes 1 as the counter flag. The result is the empty string when the reading is accepted,
	 * otherwise the message text.
	 */
	static String counterCheck(BigDecimal reading, long point, String time) throws Throwable {
		return (String) callOnNewDocument(null, "PM_MeasurementDocument", PM + "MeasurementDocumentFormula.checkCounterReading", 1,
				reading, point, Timestamp.valueOf(time));
	}

	@Test
	public void counterReadingLiesBetweenThoseBeforeAndAfterItAndBelowTheOverflow() throws Throwable {
		// Point 94001 counts upward with an overflow reading of 1000. Point 94002 counts
		// backwards, and its overflow of 0 is never reached in the checks below.
		TestHost.sql("insert into EPM_MeasuringPoint (OID, SOID, IsCounter, CounterOverRead, IsCountBackwards) values"
				+ " (94001, 94001, 1, 1000, 0), (94002, 94002, 1, 0, 1)");
		// The placeholders take OID, SOID, document number, point, time, reading and reversal
		// flag, in that order.
		String document = "insert into EPM_MeasurementDocument (OID, SOID, MeasDocument, MeasuringPointID, MeasurementTime, CounterReading,"
				+ " IsReversed) values (?, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(document, 94011L, 94011L, "D1", 94001L, Timestamp.valueOf("2024-03-01 08:00:00"), 100, 0);
		// D2 lies between D1 and D3 in time, but it is reversed. The checks below expect it to be
		// ignored as a neighbour.
		TestHost.sql(document, 94012L, 94012L, "D2", 94001L, Timestamp.valueOf("2024-03-02 09:00:00"), 20, 1); // reversed
		TestHost.sql(document, 94013L, 94013L, "D3", 94001L, Timestamp.valueOf("2024-03-03 08:00:00"), 300, 0);
		TestHost.sql(document, 94014L, 94014L, "D4", 94001L, Timestamp.valueOf("2024-03-04 08:00:00"), 400, 0);
		TestHost.sql(document, 94015L, 94015L, "D5", 94002L, Timestamp.valueOf("2024-03-01 08:00:00"), 500, 0);

		// 1200 is not below the overflow of 1000, so the reading is refused before any
		// neighbouring document is compared.
		assertEquals("计数器读数必须小于计数器溢出读数", counterCheck(new BigDecimal(1200), 94001L, "2024-03-05 08:00:00"));
		// At 03-02 08:00 the nearest earlier valid document is D1, with 100, so 90 would run the
		// counter backwards.
		assertEquals("计数器读数比前面凭证 D1 读数小", counterCheck(new BigDecimal(90), 94001L, "2024-03-02 08:00:00"));
		// With D2 skipped, the next valid document is D3 with 300, and 350 lies above it.
		assertEquals("计数器读数大于后来凭证 D3 的读数", counterCheck(new BigDecimal(350), 94001L, "2024-03-02 08:00:00"));
		// 200 lies between D1's 100 and D3's 300. If D2 were counted, its reading of 20 at 09:00
		// would refuse this value.
		assertEquals("", counterCheck(new BigDecimal(200), 94001L, "2024-03-02 08:00:00"));
		// After D4 (400) there is no later document, so 450 only has to exceed 400 and stay under
		// 1000.
		assertEquals("", counterCheck(new BigDecimal(450), 94001L, "2024-03-05 08:00:00"));
		// 94002 counts backwards, so a new reading must not rise above D5's 500. D1..D4 belong to
		// the other point and play no part.
		assertEquals("计数器读数大于前面凭证 D5 的读数", counterCheck(new BigDecimal(600), 94002L, "2024-03-02 08:00:00"));
		assertEquals("", callOnNewDocument(null, "PM_MeasurementDocument", PM + "MeasurementDocumentFormula.checkCounterReading", 0,
				new BigDecimal(1), 94001L, Timestamp.valueOf("2024-03-02 08:00:00"))); // not a counter
	}

	@Test
	public void measurementTimeKeepsItsTimeOfDayOnTheDocumentDate() throws Throwable {
		// The date comes from the long 20240306 and the time of day 14:30:05 from the timestamp;
		// the timestamp's own day is dropped.
		assertEquals(Timestamp.valueOf("2024-03-06 14:30:05"), TestHost.call(PM + "MeasurementDocumentFormula.setMeasurementTime",
				20240306L, Timestamp.valueOf("2024-03-01 14:30:05")));
	}

	@Test
	public void collectiveEntryOnABackwardCounterLowersTheEarlierTotalByTheDifference() throws Throwable {
		// A backward counter with no overflow value.
		TestHost.sql("insert into EPM_MeasuringPoint (OID, SOID, IsCounter, IsCountBackwards) values (94016, 94016, 1, 1)");
		// The earlier document reads 500 with a total reading of 1000. The entry below is measured
		// one day later.
		TestHost.sql("insert into EPM_MeasurementDocument (OID, SOID, MeasDocument, MeasuringPointID, MeasurementTime, CounterReading, TotalCtrReading,"
				+ " IsReversed) values (94017, 94017, 'D6', 94016, ?, 500, 1000, 0)", Timestamp.valueOf("2024-03-01 08:00:00"));
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_CollectiveEntryOfMeasurementDocs");
		RichDocument entry = context.getRichDocument();
		// A single detail row is filled below. The row array alternates column keys and values,
		// which is why the loop steps by 2.
		entry.appendDetail("EPM_MeasurementDocumentDtl");
		DataTable rows = entry.getDataTable("EPM_MeasurementDocumentDtl");
		Object[] row = { "MeasuringPointID", 94016L, "MeasurementDate", 20240302L, "MeasurementTime", Timestamp.valueOf("2024-03-02 08:00:00"),
				"Reading", new BigDecimal(450), "Difference", BigDecimal.ZERO, "DocumentNumber", 0L };
		for (int i = 0; i < row.length; i += 2) {
			rows.setObject(0, (String) row[i], row[i + 1]);
		}
		// The save formula is expected to write one measurement document for the row. Its values
		// are read back from the database, not from the entry form.
		TestHost.call(context, PM + "MeasurementDocumentFormula.collectiveEntryOfMeasurementDocs4Save");
		// counting down from 500 to 450: a difference of 50 taken from the earlier total of 1000
		DataTable document = TestHost.query("select Difference, TotalCtrReading from EPM_MeasurementDocument where MeasuringPointID = 94016 and OID <> 94017");
		// The result must hold exactly one new document besides the seed. stripTrailingZeros and
		// toPlainString make the text independent of the stored scale, e.g. 950.00 prints as 950.
		assertEquals("1 50 950", document.size() + " " + document.getNumeric(0, "Difference").stripTrailingZeros().toPlainString() + " "
				+ document.getNumeric(0, "TotalCtrReading").stripTrailingZeros().toPlainString());
	}

	/**
	 * The type selects the step, as the test below shows: 0 for days, 1 for whole months, 2 for
	 * working days of the factory calendar given by its OID. Types 0 and 1 are passed calendar 0.
	 */
	static Object dateAdd(int type, long date, int times, long calendar) throws Throwable {
		return TestHost.call(PM + "PreventiveFormula.dateAdd", type, date, times, calendar);
	}

	@Test
	public void callDatesMoveByDaysMonthsOrWorkingDaysOfTheCalendar() throws Throwable {
		// Calendar C2 is valid from 20240101 to 20241231.
		TestHost.sql("insert into BK_Calendar (OID, SOID, Code, ValidDate, InvalidDate) values (94020, 94020, 'C2', 20240101, 20241231)");
		for (long day : new long[] { 20240302, 20240303, 20240306, 20240309, 20240310, 20241228, 20241229 }) {
			// The listed days get day type 0, which the assertions treat as non-working. Their OID
			// is 94000 + day % 1000, e.g. 20240302 gives 94302 and 20241228 gives 94228, all
			// distinct and inside the reserved block.
			TestHost.sql("insert into BK_CalendarDay (OID, SOID, DBDate, DayType) values (?, 94020, ?, 0)", 94000L + day % 1000, day);
		}
		// Ten calendar days after 20240301 is 20240311, with no calendar involved.
		assertEquals(20240311L, dateAdd(0, 20240301L, 10, 0L));
		assertEquals(20240229L, dateAdd(1, 20240131L, 45, 0L)); // whole months: 45 days are one month
		// 29 days make no whole month, so the date stays unchanged.
		assertEquals(20240131L, dateAdd(1, 20240131L, 29, 0L));
		// three working days after Friday 03-01: Monday 4, Tuesday 5, not the holiday 6, Thursday 7
		assertEquals(20240307L, dateAdd(2, 20240301L, 3, 94020L));
		// The start 20231229 lies before ValidDate 20240101, so the calculation is refused and the
		// message names the date and the calendar code.
		try {
			dateAdd(2, 20231229L, 1, 94020L);
			fail("before the calendar");
		} catch (Exception e) {
			assertEquals("日期 20231229 在工厂日历 C2 的开始前", e.getMessage());
		}
		// From Friday 20241227, the 28th and 29th are listed non-working, the 30th and 31st count
		// as two working days, and the third would fall past InvalidDate 20241231.
		try {
			dateAdd(2, 20241227L, 3, 94020L);
			fail("after the calendar");
		} catch (Exception e) {
			assertEquals("已计算的日期在工厂日历 C2 结束之后", e.getMessage());
		}
	}

	@Test
	public void schedulingATimePlanCallsItEveryCycleWithinTheSchedulingPeriod() throws Throwable {
		// A time unit system whose base unit is 94071 (D).
		TestHost.sql("insert into BK_UnitSystem (OID, SOID, Code, Unit, UnitTime, IsNonSystem) values (94070, 94070, 'TITIME', 94071, 1, 0)");
		// Numerator over a denominator of 1 sizes each unit in days: D is 1, TIWK is 7 and TIMON
		// is 30. So the cycle of 2 TIWK is 14 days, and the scheduling period of 3 TIMON is 90
		// days.
		String unit = "insert into BK_Unit (OID, SOID, Code, Name, UnitSystemID, Numerator, Denominator, Exponent, AdditiveConstant, DecimalPlaces,"
				+ " DecimalRounding) values (?, ?, ?, ?, 94070, ?, 1, 0, 0, 0, 0)";
		TestHost.sql(unit, 94071L, 94071L, "D", "D", 1);
		TestHost.sql(unit, 94072L, 94072L, "TIWK", "TIWK", 7);
		TestHost.sql(unit, 94073L, 94073L, "TIMON", "TIMON", 30);
		// The plan starts today, so the check compares day offsets from today instead of fixed
		// dates.
		long today = ERPDateUtil.getNowDateLong();
		// every two weeks from today, scheduled three months ahead
		TestHost.sql("insert into EPM_MaintenancePlanHead (OID, SOID, BillID, DocumentNumber, PlanCategory, IsTimeNormal, CycleLength, CycleUnitID,"
				+ " CycleFactor, CallHorizon, SchedulingPeriod, SchedulingPeriodUnitID, StartOfCycleDate) values (94074, 94074, 94074, 'TIMP', 0, 1, 2,"
				+ " 94072, 1, 50, 3, 94073, ?)", today);

		// The plan is loaded by its OID into the scheduling form. The calls are then read from
		// that document's detail table.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PM_ScheduleMaintaincePlan");
		context.setDocument(MidContextTool.loadObjectByID(context, "PM_ScheduleMaintaincePlan", 94074L));
		String schedule = PM + "PreventiveFormula.scheduleMaintaincePlan";
		TestHost.call(context, schedule, false);
		DataTable calls = context.getRichDocument().getDataTable("EPM_MaintenancePlanCallsDtl");
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < calls.size(); i++) {
			// Each call prints as Sequence:days from today.
			days.append(calls.getInt(i, "Sequence")).append(':').append(ERPDateUtil.betweenDays(today, calls.getLong(i, "PlanningDate"))).append(' ');
		}
		// Calls fall every 14 days: 14, 28, … 84. The next one, at 98, lies beyond the 90-day
		// period.
		assertEquals("1:14 2:28 3:42 4:56 5:70 6:84 ", days.toString());
	}

	/**
	 * The result is empty when the equipment may be placed under the superior, otherwise it is the
	 * refusal message.
	 */
	static String checkSuperior(long equipment, long superior) throws Throwable {
		return (String) callOnNewDocument(null, "PM_Equipment", PM + "EquipmentInstallDismantlingFormula.checkSupEquipment", equipment,
				superior);
	}

	@Test
	public void equipmentGoesUnderASuperiorOfItsKindAndPlantAndNeverUnderItself() throws Throwable {
		// The columns are equipment category, maintenance plant, superior equipment and status
		// text.
		String equipment = "insert into EMM_SNNumberHead (OID, SOID, EquipmentCategoryID, MaintPlantID, SupEquipmentID, EquipSNStatus)"
				+ " values (?, ?, ?, ?, ?, ?)";
		// 94021, 94022 and 94023 form a chain of category 1 in plant 7. 94024 differs in category,
		// 94025 in plant, and 94026 carries DLFL in its status text.
		TestHost.sql(equipment, 94021L, 94021L, 1L, 7L, 0L, "INST");
		TestHost.sql(equipment, 94022L, 94022L, 1L, 7L, 94021L, "INST"); // under 94021
		TestHost.sql(equipment, 94023L, 94023L, 1L, 7L, 94022L, "INST"); // under 94022
		TestHost.sql(equipment, 94024L, 94024L, 2L, 7L, 0L, "AVLB");
		TestHost.sql(equipment, 94025L, 94025L, 1L, 8L, 0L, "AVLB");
		TestHost.sql(equipment, 94026L, 94026L, 1L, 7L, 0L, "AVLB DLFL");
		TestHost.sql(equipment, 94027L, 94027L, 1L, 7L, 0L, "AVLB");

		// The status text of 94026 is what blocks the installation here, even though its category
		// and plant match those of 94027.
		assertEquals("设备状态不允许安装", checkSuperior(94026L, 94027L));
		// 94024 has category 2 and the superior has category 1.
		assertEquals("设备种类不同不允许安装", checkSuperior(94024L, 94027L));
		// An equipment cannot be its own superior.
		assertEquals("要求的设备层次包含不一致！", checkSuperior(94027L, 94027L));
		// Same category, but plant 8 against the superior's plant 7.
		assertEquals("层次结构内不允许有不同的设备！", checkSuperior(94025L, 94027L));
		// 94023 sits under 94022, which sits under 94021, so placing 94021 under 94023 would close
		// a loop.
		assertEquals("要求的设备层次包含不一致！", checkSuperior(94021L, 94023L)); // its own sub-equipment
		// 94027 is free of the chain and matches it in category and plant, so it may go under the
		// lowest member.
		assertEquals("", checkSuperior(94027L, 94023L));
		assertEquals("", checkSuperior(94022L, 94021L)); // its superior again
	}

	@Test
	public void copyOfAReferenceLocationKeepsItsStructureIdentificationAndCategory() throws Throwable {
		TestHost.sql("insert into EPM_ReferenceLocation (OID, SOID, DocumentNumber) values (94960, 94960, 'RL9A')");
		String copy = PM + "ReferenceLocationFormula.createReferenceLocationByCopy";
		// Copies reference location 94960 as RL9B with structure 94961 and category 94962. The
		// dialog's shown row must carry all three.
		RichDocument dialog = ConsolidationFixture.callOnNewDocument("PM_CreateReferenceLocation", copy, "ReferenceLocationCode", "RL9B", "EditMask",
				"XXXX", "HierLevels", "1234", "ReferenceLocationSOID", 94960L, "StructureIdentificationID", 94961L, "FunctionalLocationCategoryID", 94962L);
		Map<String, Object> shown = ConsolidationFixture.shownRows(dialog, "EPM_ReferenceLocation").get(0);
		assertEquals("RL9B 94961 94962", shown.get("DocumentNumber") + " " + shown.get("StructureIdentificationID") + " "
				+ shown.get("FunctionalLocationCategoryID"));
		// RL9A is the source's own number, which already exists. The copy is refused with IL512
		// followed by the code.
		try {
			ConsolidationFixture.callOnNewDocument("PM_CreateReferenceLocation", copy, "ReferenceLocationCode", "RL9A", "EditMask", "XXXX",
					"HierLevels", "1234", "ReferenceLocationSOID", 94960L);
			fail("the number exists");
		} catch (Exception e) {
			assertEquals("IL512: RL9A", e.getMessage());
		}
	}

	@Test
	public void objectInformationShowsAnOpenNotificationAsOutstandingElseTheBreakdownsOverTheLimit() throws Throwable {
		// Automatic display is on, with outstanding notifications and object data shown, and a
		// breakdown limit of 2.
		TestHost.sql("insert into EPM_ObjectInfoParameter (OID, SOID, IsAutomatically, IsOutstandingNotification, IsObject, BreakdownLimit)"
				+ " values (94970, 94970, 1, 1, 1, 2)");
		// Equipment 94975 has an open notification (phase 1, no completion date) and a done one.
		// Equipment 94976 has only a done one.
		TestHost.sql("insert into EPM_NotificationHead (OID, SOID, EquipmentSOID, NotificationText, ProcessingPhase, CompletionDate) values"
				+ " (94971, 94971, 94975, 'open', 1, 0), (94972, 94972, 94975, 'done', 4, 20240301), (94973, 94973, 94976, 'done', 4, 20240301)");
		// Three breakdowns in one month for 94976, above the limit of 2.
		TestHost.sql("insert into EPM_LocationAndPlanning (OID, SOID, EquipmentSOID, YearMonth, BreakdownCount) values (94974, 94974, 94976, 209912, 3)");
		String information = "com.vellelia.erp.pm.masterdata.ObjectInformation.";
		// Called once to take earlier pushed messages out of the way. The assertion below expects
		// only the messages of the two calls that follow.
		MessageFacade.getPushedMessages();
		// The arguments are the equipment, 0 and the parameter set 94970.
		callOnNewDocument(null, "PM_Equipment", information + "automaticDisplay", 94975L, 0L, 94970L);
		callOnNewDocument(null, "PM_Equipment", information + "automaticDisplay", 94976L, 0L, 94970L); // completed only: 3 breakdowns
		// IM054 comes from the open notification of 94975; IM053 with its count 3 comes from the
		// breakdowns of 94976.
		assertEquals("[IM054, IM053: 3]", String.valueOf(MessageFacade.getPushedMessages()));
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_ObjectInformation");
		// The object information form is filled for 94975 under the same parameter set before
		// loading.
		context.getRichDocument().setHeadFieldValue("EquipmentSOID", 94975L);
		context.getRichDocument().setHeadFieldValue("ObjectInfoParameterID", 94970L);
		TestHost.call(context, information + "loadObjectInformation", true);
		assertEquals("open", context.getRichDocument().getHeadFieldValue("NotifDescription")); // the last notifications: the open one first
	}

	/** object type CODE with its statuses (code, caption), in this order */
	public static void insertObjectType(long oid, String code, String... statuses) throws Throwable {
		// The object type row carries the code as its name too.
		TestHost.sql("insert into EGS_ObjectType (OID, SOID, Code, Name) values (?, ?, ?, ?)", oid, oid, code, code);
		for (int i = 0; i < statuses.length; i++) {
			// Status OIDs run oid+1 … oid+n. Their link rows take status + 50, e.g. 94060 with
			// three statuses gives 94061..94063 and links 94111..94113, so the caller must keep
			// both ranges free.
			long status = oid + 1 + i;
			TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code, Name) values (?, ?, ?, ?)", status, status, statuses[i], statuses[i]);
			// Each link row belongs to the object type (SOID = oid), and Sequence 1..n keeps the
			// order of the arguments.
			TestHost.sql("insert into EGS_ObjectTypeStatus (OID, SOID, SystemStatusID, Caption, IsShow, Sequence) values (?, ?, ?, ?, 1, ?)",
					status + 50, oid, status, statuses[i], i + 1);
		}
	}

	@Test
	public void overviewRowsOfAnEquipmentMakeChangeAndDeleteItsMeasuringPoints() throws Throwable {
		// A bare equipment that the overview rows below fill with measuring points.
		TestHost.sql("insert into EMM_SNNumberHead (OID, SOID) values (94070, 94070)");
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PM_Equipment");
		context.setDocument(MidContextTool.loadObjectByID(context, "PM_Equipment", 94070L));
		RichDocument equipment = context.getRichDocument();
		// Row i gets category 10+i, characteristic 20+i, unit 30+i, position Pi and notes Ni, so
		// row 1 reads 11 21 31 P1 N1.
		DataTable overview = equipment.getDataTable("EPM_MeasuringPointOverview");
		for (int i = 1; i <= 2; i++) {
			int row = equipment.appendDetail("EPM_MeasuringPointOverview");
			Object[] values = { "MeasuringPointCategoryID", 10L + i, "CharacteristicID", 20L + i, "CharacteristicUnitID", 30L + i, "MeasuringPosition",
					"P" + i, "Notes", "N" + i };
			for (int v = 0; v < values.length; v += 2) {
				overview.setObject(row, (String) values[v], values[v + 1]);
			}
		}
		// genMeasuringPoints turns the overview rows into measuring points. Macro_MidSave then
		// stores the document, including the links to those points.
		TestHost.call(context, "com.vellelia.erp.pm.masterdata.EquipAndFunc.genMeasuringPoints");
		equipment.evaluate("Macro_MidSave()", "");
		// Joins each overview row to its point through MeasuringPointSOID and orders by position,
		// so P1 comes before P2.
		String points = "select concat(m.MeasurePointObject, ' ', m.MeasuringPointCategoryID, ' ', m.CharacteristicID, ' ', m.CharacteristicUnitID, ' ',"
				+ " m.MeasuringPosition, ' ', m.Notes) from EPM_MeasuringPointOverview o join EPM_MeasuringPoint m on m.OID = o.MeasuringPointSOID"
				+ " where o.SOID = 94070 and m.EquipmentSOID = 94070 order by m.MeasuringPosition";
		DataTable made = TestHost.query(points);
		assertEquals(2, made.size());
		// Each point is expected to carry the object type IEQ and copy the row's five values.
		assertEquals("IEQ 11 21 31 P1 N1|IEQ 12 22 32 P2 N2", made.getString(0, 0) + "|" + made.getString(1, 0));

		// Reloaded from the database so that the rows hold the MeasuringPointSOID links written by
		// the save.
		context.setDocument(MidContextTool.loadObjectByID(context, "PM_Equipment", 94070L));
		overview = context.getRichDocument().getDataTable("EPM_MeasuringPointOverview");
		// The second point's OID is kept to prove below that deleting its row removes the point.
		Long second = overview.getLong(1, "MeasuringPointSOID");
		overview.setObject(0, "Notes", "N1b");
		// One row is changed and one is deleted before the second run of genMeasuringPoints.
		overview.delete(1);
		TestHost.call(context, "com.vellelia.erp.pm.masterdata.EquipAndFunc.genMeasuringPoints");
		assertEquals("IEQ 11 21 31 P1 N1b", TestHost.query(points).getString(0, 0));
		// The point of the deleted row is expected to be gone from the database.
		assertEquals(0, TestHost.query("select OID from EPM_MeasuringPoint where OID = ?", second).size());
	}

	@Test
	public void firstOperationOfAnOrderIsConfirmedUnderTheSequenceRule() throws Throwable {
		// The order's planner plant 94901 and order type 94902 select the confirmation parameter
		// row inserted below.
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID, PlannerGrouPlantID, OrderTypesID) values (94900, 94900, 94901, 94902)");
		TestHost.sql("insert into EPM_MaintenanceOrder_Routing (OID, SOID, POID, ProcessNo, SystemStatusText) values (94903, 94900, 94900, '0010', 'REL')");
		// The confirmation parameters for that plant and order type, with process sequence 'A'.
		TestHost.sql("insert into EPP_ProductConfirm_ParasSet (OID, SOID, PlantID, ProductOrderTypeID, ProcessSequence) values (94904, 94904, 94901, 94902, 'A')");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_OrderConfirmation");
		context.getRichDocument().setHeadFieldValue("PmOrderID", 94900L);
		context.getRichDocument().setHeadFieldValue("ProcessIndex", "0010");
		assertEquals(1, TestHost.call(context, PM + "OrderConfirmationFormula.checkConfirmProcess")); // no operation before it
	}

	@Test
	public void savedConfirmationLinesBecomeConfirmationsWithTheirValuesInTheHead() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_OrderConfirmation");
		DataTable lines = context.getRichDocument().getDataTable("EPM_OrderConfirmationDtl");
		// Quantities come from the operation number: "0010".substring(2) gives 10, "0020" gives
		// 20.
		for (String operation : new String[] { "0010", "0020" }) {
			int row = lines.append();
			lines.setLong(row, "PmOrderID", 94910L);
			lines.setString(row, "ProcessIndex", operation);
			lines.setNumeric(row, "ConfirmQuantity", new BigDecimal(operation.substring(2)));
			lines.setLong(row, "ConfirmDate", 20260105L);
		}
		// The test expects SavePmOrderConfirm to write one head per line, with no detail rows
		// under it.
		TestHost.call(context, PM + "OrderConfirmationFormula.SavePmOrderConfirm");
		DataTable heads = TestHost.query("select h.ProcessIndex, h.ConfirmQuantity, h.ConfirmDate, (select count(*) from EPM_OrderConfirmationDtl d"
				+ " where d.SOID = h.OID) DtlCount from EPM_OrderConfirmationHead h where h.PmOrderID = 94910 order by h.ProcessIndex");
		assertEquals(2, heads.size());
		assertEquals("0020", heads.getString(1, "ProcessIndex"));
		// compareTo ignores scale, so 20.000 from the database still equals 20.
		assertEquals(0, new BigDecimal(20).compareTo(heads.getNumeric(1, "ConfirmQuantity")));
		assertEquals(20260105L, (long) heads.getLong(1, "ConfirmDate"));
		assertEquals(0, TypeConvertor.toInteger(heads.getObject(1, "DtlCount")).intValue());
	}

	@Test
	public void notificationBoundToAnOrderBecomesTheOrdersNotificationAndSource() throws Throwable {
		// The order 94930 and a notification 94931 bound to it.
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID) values (94930, 94930)");
		TestHost.sql("insert into EPM_NotificationHead (OID, SOID, MaintenanceOrderSOID) values (94931, 94931, 94930)");
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PM_Notification");
		context.setDocument(MidContextTool.loadObjectByID(context, "PM_Notification", 94931L));
		// from a service confirmation: the order gets no operation for the notification
		context.setParentContext(MidContextTool.newContextWithDocument(TestHost.context(), "PM_OrderConfirmation"));
		// feedbackMaintOrder is called with the notification loaded as the document.
		TestHost.call(context, "com.vellelia.erp.pm.function.NotificationInteractWithMaintOrder.feedbackMaintOrder");
		DataTable order = TestHost.query("select NotificationSOID, SrcOID, SrcFormKey, (select count(*) from EPM_MaintOrder_Routing r"
				+ " where r.SOID = h.OID) Operations from EPM_MaintenanceOrderHead h where OID = 94930");
		// The order must point to the notification both as its notification and as its source
		// document, and it gets no operation.
		assertEquals("94931 94931 PM_Notification 0", order.getLong(0, "NotificationSOID") + " " + order.getLong(0, "SrcOID") + " "
				+ order.getString(0, "SrcFormKey") + " " + order.getObject(0, "Operations"));
	}

	@Test
	public void itemOfAPlanKeepsItsReferenceObjectInItsHead() throws Throwable {
		// The plan's OID and BillID are set by hand so that the cleanup can find the items made
		// for plan 94940.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_MaintenancePlan");
		context.getRichDocument().setOID(94940L);
		context.getRichDocument().setHeadFieldValue("BillID", 94940L);
		DataTable items = context.getRichDocument().getDataTable("EPM_MaintenancePlanItemDtl");
		// The appended row is row 0 of the items table fetched above, which is why the setters use
		// index 0.
		context.getRichDocument().appendDetail("EPM_MaintenancePlanItemDtl");
		items.setLong(0, "FunctionalLocationID", 94941L);
		items.setLong(0, "EquipmentID", 94942L);
		items.setString(0, "UII", "U94");
		// The item the formula writes is found through the MaintenanceItemID it leaves in the row.
		TestHost.call(context, PM + "MaintenancePlanFormula.feedBackMaintenanceItem");
		DataTable item = TestHost.query("select FunctionalLocationID, EquipmentID, UII, (select count(*) from EPM_MaintenanceItemList l"
				+ " where l.SOID = h.OID) Objects from EPM_MaintenanceItem h where OID = ?", items.getLong(0, "MaintenanceItemID"));
		// The head of the item keeps the location, equipment and UII, and no reference object rows
		// are made.
		assertEquals("94941 94942 U94 0", item.getLong(0, "FunctionalLocationID") + " " + item.getLong(0, "EquipmentID") + " "
				+ item.getString(0, "UII") + " " + item.getObject(0, "Objects"));
	}

	@Test
	public void notificationMadeForAnOrderTakesTheOrdersWorkCenterInItsHead() throws Throwable {
		// The notification object type with the statuses ORAS and NOPR.
		insertObjectType(94960L, "PM_NOTIFICATION", "ORAS", "NOPR");
		// Order type 94952 is set to make notifications of type 94953.
		TestHost.sql("insert into EPM_NotificationOrder (OID, SOID, OrderTypeID, IsNotification, NotificationTypeID) values (94951, 94951, 94952, 1, 94953)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_MaintenanceOrder");
		// OID and BillID 94950 tie the notification made below to this order.
		context.getRichDocument().setOID(94950L);
		context.getRichDocument().setHeadFieldValue("BillID", 94950L);
		context.getRichDocument().setHeadFieldValue("OrderTypesID", 94952L);
		context.getRichDocument().setHeadFieldValue("WorkCenterID", 94954L);
		TestHost.call(context, PM + "NotificationFormula.createNotificationByOrderTypeID");
		DataTable notification = TestHost.query("select WorkCenterID, (select count(*) from EQM_QualNotif_Items_Overview o where o.SOID = h.OID)"
				+ " Items from EPM_NotificationHead h where MaintenanceOrderID = 94950");
		// The notification takes the order's work center 94954 and gets no item rows.
		assertEquals("94954 0", notification.getLong(0, "WorkCenterID") + " " + notification.getObject(0, "Items"));
	}

	@Test
	public void notificationMadeByTheFeedbackOfAnOrderKeepsItsDocumentDateUIIAndCreator() throws Throwable {
		insertObjectType(94444L, "PM_NOTIFICATION", "ORAS", "NOPR");
		TestHost.sql("insert into EPM_NotificationOrder (OID, SOID, OrderTypeID, IsNotification, NotificationTypeID) values (94441, 94441, 94442, 1, 94443)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_MaintenanceOrder");
		// 94440 serves as the order's BillID, by which the new notification is found and later
		// deleted.
		context.getRichDocument().setHeadFieldValue("BillID", 94440L);
		// Both order type fields are set to the type configured above.
		context.getRichDocument().setHeadFieldValue("OrderTypeID", 94442L);
		context.getRichDocument().setHeadFieldValue("OrderTypesID", 94442L);
		context.getRichDocument().setHeadFieldValue("DocumentDate", 20260301L);
		context.getRichDocument().setHeadFieldValue("UII", "U26UII");
		context.getRichDocument().setHeadFieldValue("Creator", 94445L);
		TestHost.call(context, PM + "NotificationInteractWithMaintOrder.feedbackNotification");
		DataTable notification = TestHost.query("select DocumentDate, UII, Creator from EPM_NotificationHead where MaintenanceOrderID = 94440");
		// The notification must copy the order's document date, UII and creator unchanged.
		assertEquals("20260301 U26UII 94445", notification.getLong(0, "DocumentDate") + " " + notification.getString(0, "UII") + " "
				+ notification.getLong(0, "Creator"));
	}

	@Test
	public void newMaintenanceOrderIsCreatedAndReleasingItOpensItsReservations() throws Throwable {
		// The order object type with its five statuses, in this order.
		insertObjectType(94030L, "PM_MAINTENANCEORDER", "CRTD", "REL", "RELR", "MANC", "NTUP");
		RichDocument[] order = new RichDocument[1];
		// statusAdd runs on a fresh order, and the array hands that order back for the calls
		// below.
		callOnNewDocument(order, "PM_MaintenanceOrder", PM + "MaintenanceOrderFormula.statusAdd");
		Long orderID = order[0].getOID();
		// BillID equals the document's own OID. The single operation row is there for the release
		// to mark.
		order[0].setHeadFieldValue("BillID", orderID);
		order[0].setHeadFieldValue("ReservationPurReq", 0);
		order[0].appendDetail("EPM_MaintenanceOrder_Routing");
		// A reservation line tied to the order through SrcPPOrderBillID that does not yet allow
		// goods movement.
		TestHost.sql("insert into EMM_ReservationDtl (OID, SOID, SrcPPOrderBillID, IsDeleted, IsAllowGoodsMove4Reservation, MaterialPlanEffective)"
				+ " values (94041, 94040, ?, 0, 0, '_')", orderID);
		// A new order is expected to hold CRTD, MANC and NTUP.
		assertEquals("CRTD MANC NTUP", callOn(order[0], PM + "MaintenanceOrderFormula.getStatus"));

		// Releasing runs on the same document object, so its head and rows show the result
		// directly.
		callOn(order[0], PM + "MaintenanceOrderOperation.pmOrderIssued");
		// CRTD gives way to REL, while MANC and NTUP stay.
		assertEquals("MANC NTUP REL", order[0].getHeadFieldValue("OrderStatus"));
		assertEquals("REL", order[0].getDataTable("EPM_MaintenanceOrder_Routing").getString(0, "SystemStatusText"));
		DataTable reservation = TestHost.query("select IsAllowGoodsMove4Reservation from EMM_ReservationDtl where OID = 94041");
		// Release is expected to open the order's reservation line for goods movement.
		assertEquals(1, reservation.getInt(0, "IsAllowGoodsMove4Reservation").intValue());
		try {
			// The order no longer holds CRTD, so a second release is refused.
			callOn(order[0], PM + "MaintenanceOrderOperation.pmOrderIssued");
			fail("released twice");
		} catch (Exception e) {
			assertEquals("维护订单不是初始状态不可以做下达操作", e.getMessage());
		}
	}

	@Test
	public void componentsOfAnOrderAreReservedInAStoredReservationWhoseNumberTheOrderShows() throws Throwable {
		// Master data the reservation run needs: MRP element texts, assembly types L and N,
		// movement type 261, plant T74 and status NMAT.
		TestHost.sql("insert into EPP_MRPElementText (OID, SOID, ClientID, Code) values (94980, 94980, 0, 'AR'), (94981, 94981, 0, 'BB')");
		TestHost.sql("insert into EPP_AssemblyType (OID, SOID, Code) values (94982, 94982, 'L'), (94983, 94983, 'N')");
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, Direction) values (94984, 94984, '261', -1)");
		TestHost.sql("insert into BK_Plant (OID, SOID, Code) values (94985, 94985, 'T74')");
		TestHost.sql("insert into EGS_SystemStatus (OID, SOID, Code) values (94986, 94986, 'NMAT')");
		// Order T74PM1 with NMAT set through its bill status row.
		TestHost.sql("insert into EPM_MaintenanceOrderHead (OID, SOID, DocumentNumber, OrderStatus) values (94987, 94987, 'T74PM1', '')");
		TestHost.sql("insert into EGS_ObjectSystemStatus4Bill (OID, SOID, POID, SystemStatusID, SystemStatusCode, IsStatusSelect)"
				+ " values (94988, 94987, 94987, 94986, 'NMAT', 1)");
		// two components to reserve and one of assembly type N, which gets no reservation item
		TestHost.sql("insert into EPM_MaintenanceOrder_BOM (OID, SOID, POID, AssemblyTypeID, MovementID, PlantID) values (94989, 94987, 94987,"
				+ " 94982, 94984, 94985), (94990, 94987, 94987, 94982, 94984, 94985), (94991, 94987, 94987, 94983, 94984, 94985)");
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PM_MaintenanceOrder");
		context.setDocument(MidContextTool.loadObjectByID(context, "PM_MaintenanceOrder", 94987L));
		// Reservation lines are written for the order loaded as the document, and the new
		// reservation head is linked back to it.
		TestHost.call(context, PM + "MaintenanceOrderFormula.maintenanceOrder_GenerateReservation");
		DataTable lines = TestHost.query("select d.SrcMaintenanceOrderDocmentNO, h.DocumentNumber, o.ReservationNumber from EMM_ReservationDtl d"
				+ " join EMM_ReservationHead h on h.OID = d.SOID join EPM_MaintenanceOrderHead o on o.ReservationID = h.OID"
				+ " where d.SrcMaintenanceOrderBillID = 94987");
		// Only the two components of assembly type L give lines.
		assertEquals(2, lines.size());
		assertEquals("T74PM1", lines.getString(1, "SrcMaintenanceOrderDocmentNO"));
		// The number of the stored reservation head must equal the ReservationNumber that the
		// order shows.
		assertEquals(lines.getString(0, "DocumentNumber"), lines.getString(0, "ReservationNumber"));
	}

	@Test
	public void notificationStartsOutstandingAndShowsTheStatusesSetOnIt() throws Throwable {
		// The notification object type with three statuses.
		insertObjectType(94060L, "PM_NOTIFICATION", "OSNO", "NOPR", "NOCO");
		RichDocument[] notification = new RichDocument[1];
		callOnNewDocument(notification, "PM_Notification", PM + "NotificationFormula.pmStatusAdd");
		// A new notification starts with OSNO only.
		assertEquals("OSNO", callOn(notification[0], PM + "NotificationFormula.getStatus"));
		// Flag 1 adds a status code to NotificationStatus and flag 0 removes it, so the text goes
		// from OSNO to "OSNO NOPR" to NOPR.
		callOn(notification[0], PM + "NotificationFormula.setNotificationFlag", "NOPR", 1);
		assertEquals("OSNO NOPR", notification[0].getHeadFieldValue("NotificationStatus"));
		callOn(notification[0], PM + "NotificationFormula.setNotificationFlag", "OSNO", 0);
		assertEquals("NOPR", notification[0].getHeadFieldValue("NotificationStatus"));
	}

	@Test
	public void equipmentReadAtATimeSegmentShowsTheSegmentsValues() throws Throwable {
		// The equipment is valid from 20260601, and its time segment 94902 from 20260101.
		TestHost.sql("insert into EMM_SNNumberHead (OID, SOID, ValidStartDate) values (94901, 94901, 20260601)");
		TestHost.sql("insert into EPM_EquipmentTimeSegment (OID, SOID, EquipmentSOID, ValidStartDate) values (94902, 94902, 94901, 20260101)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_Equipment");
		context.getRichDocument().setOID(94901L);
		// The _TimeSegmentID parameter makes the query read that segment instead of the equipment
		// head.
		context.setPara("_TimeSegmentID", 94902L);
		// The formula returns the query as a SqlString, which this test runs in the same context.
		SqlString sql = (SqlString) TestHost.call(context, "com.vellelia.erp.pm.masterdata.EquipmentHistory.getQuerySQL");
		DataTable equipment = context.getResultSet(sql);
		assertEquals(1, equipment.size());
		// The row shows the segment's start date, not the equipment's 20260601.
		assertEquals(20260101L, (long) equipment.getLong(0, "ValidStartDate"));
	}

	@Test
	public void printOfAnOrderAtATopLevelLocationHasNoSuperiorLocationNotes() throws Throwable {
		insertLocations();
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_MaintenanceOrder");
		// 94081 is the top location T74PM, with superior 0.
		context.getRichDocument().setHeadFieldValue("FunctionalLocationSOID", 94081L);
		assertEquals("", TestHost.call(context, "com.vellelia.erp.pm.maintorder.MaintOrderPrint.getSupFuncName"));
	}

	/** locations T74PM, T74PM-10 under it and T74PM-10-20 under that (94081..94083) */
	static void insertLocations() throws Throwable {
		// The codes follow the XXXXX-NN-NN mask, and superior 0 marks the top location.
		String location = "insert into EPM_FunctionalLocation (OID, SOID, FunctionalLocationCode, StatusText, SupFunctionalLocationSOID)"
				+ " values (?, ?, ?, '', ?)";
		TestHost.sql(location, 94081L, 94081L, "T74PM", 0L);
		TestHost.sql(location, 94082L, 94082L, "T74PM-10", 94081L);
		TestHost.sql(location, 94083L, 94083L, "T74PM-10-20", 94082L);
	}

	/** the new location that createFunctionalLocation shows for the code under the mask XXXXX-NN-NN */
	static RichDocument createLocation(String code, long indicator) throws Throwable {
		// The head fields the create formula reads: the entered code, the structure indicator and
		// the mask.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_CreateFunctionalLocation");
		context.getRichDocument().setHeadFieldValue("FunctionalLocationCode", code);
		context.getRichDocument().setHeadFieldValue("StrIndicatoID", indicator);
		context.getRichDocument().setHeadFieldValue("EditMask", "XXXXX-NN-NN");
		TestHost.call(context, PM + "FunctionalLocationFormula.createFunctionalLocation");
		// The first UI command of the document carries the new location as JSON under "doc". It is
		// rebuilt here as a PM_FunctionalLocation document.
		JSONObject shown = (JSONObject) ((DocumentRecordDirty) context.getRichDocument()).getUiCommands().get(0).getPara();
		return DocumentRecordDirty.getDocumentFromString(context, shown.getJSONObject("doc").toString(), "PM_FunctionalLocation");
	}

	@Test
	public void newLocationCarriesItsStructureIndicator() throws Throwable {
		insertLocations();
		// The entered separators become those of the mask: "T74PM.10.30" becomes "T74PM-10-30".
		RichDocument location = createLocation("T74PM.10.30", 94080L);
		assertEquals("T74PM-10-30", location.getHeadFieldValue("FunctionalLocationCode"));
		assertEquals(94080L, (long) TypeConvertor.toLong(location.getHeadFieldValue("StructureIdentificationID")));
	}

	@Test
	public void newLocationStandsUnderItsSuperiorInTheStructureTree() throws Throwable {
		insertLocations();
		// Indicator 0, since only the position in the tree is checked here.
		RichDocument location = createLocation("T74PM.10.30", 0L);
		// Stored so that the tree read from the database includes the new location.
		MidContextTool.saveObject(location);
		RichDocument[] display = new RichDocument[1];
		// The tree is read from the top location 94081.
		callOnNewDocument(display, "PM_FuncStructuralDisplay", PM + "FuncationLocAndEquipmentTree.showFuncationLocationTree", 94081L);
		DataTable tree = display[0].getDataTable("EPM_FunctionLocationDoc");
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < tree.size(); i++) {
			rows.append(tree.getLong(i, "FuncationLocationID")).append(':').append(tree.getString(i, "Tree")).append(' ');
		}
		// The tree has a first row with ID 0, then levels 1, 2 and 3. The new location sits on
		// level 3 beside T74PM-10-20, under T74PM-10.
		assertEquals("0: 94081:1 94082:2 94083:3 " + location.getOID() + ":3 ", rows.toString());
		// the superior chain of the new location leads up to T74PM
		assertEquals("上一级功能位置不允许(递归)！", TestHost.call(PM + "FunctionalLocationFormula.checkSupFunctionalLocation", 94081L,
				location.getOID()));
	}

	@Test
	public void referenceLocationCopiedWithItsClassificationGetsItsClassAndCharacteristicValue() throws Throwable {
		// Reference location RL9C carries class T74CL (category type 94600), whose characteristic
		// T74COLOR has the value RED.
		TestHost.sql("insert into EPM_ReferenceLocation (OID, SOID, DocumentNumber) values (94607, 94607, 'RL9C')");
		TestHost.sql("insert into EMM_Classification (OID, SOID, Code) values (94601, 94601, 'T74CL')");
		TestHost.sql("insert into EMM_Characteristic (OID, SOID, Code, DataType) values (94602, 94602, 'T74COLOR', 0)");
		TestHost.sql("insert into EMM_ClassificationDtl (OID, SOID, POID, CharacteristicID) values (94603, 94601, 94601, 94602)");
		TestHost.sql("insert into EGS_Object_Classification (OID, SOID, POID, CategoryTypeID, ClassificationID, Sequence) values (94604, 94607, 94607, 94600, 94601, 1)");
		TestHost.sql("insert into EGS_Object_Characteristic (OID, SOID, POID, CategoryTypeID, ClassificationID, CharacteristicID, CharacteristicValue, Sequence)"
				+ " values (94605, 94607, 94607, 94600, 94601, 94602, 'RED', 1)");
		// IsClassification 1 asks for the classes and values to be copied as well.
		RichDocument dialog = ConsolidationFixture.callOnNewDocument("PM_CreateReferenceLocation", PM + "ReferenceLocationFormula.createReferenceLocationByCopy",
				"ReferenceLocationCode", "RL9D", "EditMask", "XXXX", "HierLevels", "1234", "ReferenceLocationSOID", 94607L, "IsClassification", 1);
		Map<String, Object> shown = ConsolidationFixture.shownRows(dialog, "EGS_Object_Classification").get(0);
		assertEquals("94600 94601", shown.get("CategoryTypeID") + " " + shown.get("ClassificationID"));
		shown = ConsolidationFixture.shownRows(dialog, "EGS_Object_Characteristic").get(0);
		// The copied value RED is expected both as the value and as its description.
		assertEquals("94601 94602 RED RED", shown.get("ClassificationID") + " " + shown.get("CharacteristicID") + " " + shown.get("CharacteristicValue") + " "
				+ shown.get("CharacteristicValueDescription"));
	}

	@Test
	public void changedMaintenancePlantOfALocationOrAnEquipmentIsMaintainedIndividuallyWithTheFieldsItDerives() throws Throwable {
		// The same rule is checked on both technical object forms.
		for (String formKey : new String[] { "PM_FunctionalLocation", "PM_Equipment" }) {
			RichDocument[] object = new RichDocument[1];
			// The changed field is named by its column key.
			callOnNewDocument(object, formKey, "com.vellelia.erp.pm.datatransfer.TechnicalObjectDataTransfer.setIndividualIndicator", "MaintPlantID");
			// The formKey message names the form that failed. A changed plant marks itself, Room
			// and CostCenterID with D.
			assertEquals(formKey, "D D D", object[0].getHeadFieldValue("Orig4MaintPlantID") + " " + object[0].getHeadFieldValue("Orig4Room") + " "
					+ object[0].getHeadFieldValue("Orig4CostCenterID"));
			assertEquals(formKey, "", object[0].getHeadFieldValue("Orig4PlanningPlantID")); // not derived from the plant
		}
	}

	/**
	 * The superior functional location E25-01 (94251: plants, location, company code, business area, asset, sort field S25) and the
	 * business transaction PMOA that inheriting from it runs on it; the context of a new document of the form whose data origin
	 * indicators are all "D", as a new object's are.
	 */
	private RichDocumentContext newObjectUnderLocation(String formKey, String headTable) throws Throwable {
		// The business transaction PMOA, with status set influence 0 and object type IFL on
		// EPM_FunctionalLocation.
		TestHost.sql("insert into EGS_Progress (OID, SOID, Code) values (94250, 94250, 'PMOA')");
		TestHost.sql("insert into EGS_SystemStatusSet (OID, SOID, Influence) values (94250, 94250, 0)");
		TestHost.sql("insert into EGS_SystemObjectType (OID, SOID, Code, BillTableKey) values (94250, 94250, 'IFL', 'EPM_FunctionalLocation')");
		// Superior location E25-01 with the plants 94252, 94254, location 94253, company code
		// 94255, business area 94256, asset 94257, sort field S25 and notes 'loc one'. All other
		// links are 0 or empty.
		TestHost.sql("insert into EPM_FunctionalLocation (OID, SOID, DocumentNumber, FunctionalLocationCode, Notes, MaintPlantID, LocationID, PlanningPlantID,"
				+ " OrgCompanyCodeID, BussinessAreaID, AssetID, SortField, PlannerGroupID, MainWorkCenterID, ABCIndicatorID, CatalogProfileID, WorkCenterID,"
				+ " Room, PlantSectionID, ControllingAreaID, CostCenterID, WBSElementID, StructTypeID, IsEquipmentInstallAllowed, IsSingleInstallation,"
				+ " ReferenceLocationSOID, SupFunctionalLocationSOID) values (94251, 94251, 'E25-01', 'E25-01', 'loc one', 94252, 94253, 94254, 94255, 94256,"
				+ " 94257, 'S25', 0, 0, 0, 0, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0)");
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		DataTable head = context.getRichDocument().getDataTable(headTable);
		// Every head column whose key starts with Orig4 is set to D, as on a new object.
		for (int c = 0; c < head.getMetaData().getColumnCount(); c++) {
			String key = head.getMetaData().getColumnInfo(c).getColumnKey();
			if (key.startsWith("Orig4")) {
				head.setString(0, key, "D");
			}
		}
		return context;
	}

	/** the values of the columns in the shown row (column key to value), separated by blanks, as TestHost.rows gives a table's */
	private static String values(Map<String, Object> row, String... columns) {
		// String.valueOf prints a missing column as "null", so an absent key shows up in the
		// compared text.
		return Arrays.stream(columns).map(column -> String.valueOf(row.get(column))).collect(Collectors.joining(" "));
	}

	@Test
	public void aNewLocationUnderASuperiorInheritsItsPlantsCompanyCodeBusinessAreaAndAsset() throws Throwable {
		RichDocumentContext context = newObjectUnderLocation("PM_FunctionalLocation", "EPM_FunctionalLocation");
		// The superior location 94251 is the third argument.
		TestHost.call(context, "com.vellelia.erp.pm.datatransfer.FunctionalLocationInheritance.installOrDismantleViaLoc", 0L, 0L, 94251L, 0L, true);
		DataTable location = context.getRichDocument().getDataTable("EPM_FunctionalLocation");
		// Each of the six inherited values comes with its Orig4 marker turned from D to H.
		assertEquals("94252 94253 94254 94255 94256 94257 H H H H H H", TestHost.rows(location, "MaintPlantID", "LocationID", "PlanningPlantID", "OrgCompanyCodeID",
				"BussinessAreaID", "AssetID", "Orig4MaintPlantID", "Orig4LocationID", "Orig4PlanningPlantID", "Orig4OrgCompanyCodeID", "Orig4BussinessAreaID",
				"Orig4AssetID"));
	}

	@Test
	public void aCopiedLocationShowsTheSourcesPlantsCompanyCodeBusinessAreaAssetSortFieldAndNotes() throws Throwable {
		// Only the seeded rows are needed; the returned context is not used.
		newObjectUnderLocation("PM_FunctionalLocation", "EPM_FunctionalLocation");
		// Copies location 94251 under the new number E25-02, mask XXX-XX.
		RichDocument dialog = ConsolidationFixture.callOnNewDocument("PM_CreateFunctionalLocation", PM + "ReferenceLocationFormula.createFunctionalLocationByCopy",
				"FunctionalLocationDocNo", "E25-02", "EditMask", "XXX-XX", "FunctionalLocationSOID", 94251L);
		assertEquals("E25-02 94252 94253 94254 94255 94256 94257 S25 loc one", values(ConsolidationFixture.shownRows(dialog, "EPM_FunctionalLocation").get(0),
				"DocumentNumber", "MaintPlantID", "LocationID", "PlanningPlantID", "OrgCompanyCodeID", "BussinessAreaID", "AssetID", "SortField", "Notes"));
		assertEquals(0, ConsolidationFixture.shownRows(dialog, "EGS_Object_Classification").size()); // no classes copied
	}

	@Test
	public void anEquipmentInstalledAtALocationTakesItsPlantsCompanyCodeBusinessAreaAndSortField() throws Throwable {
		RichDocumentContext context = newObjectUnderLocation("PM_Equipment", "EMM_SNNumberHead");
		// The location 94251 is the first argument, the superior object the equipment is installed
		// at.
		TestHost.call(context, "com.vellelia.erp.pm.datatransfer.EquipmentInheritance.installOrDismantleViaSupObject", 94251L, 0L, 0L, 0L);
		DataTable equipment = context.getRichDocument().getDataTable("EMM_SNNumberHead");
		// The equipment points to the location, takes its plants, company code, business area and
		// sort field, and its markers turn from D to R.
		assertEquals("94251 94252 94253 94254 94255 94256 S25 R R R", TestHost.rows(equipment, "FunctionalLocationSOID", "MaintPlantID", "LocationID",
				"PlanningPlantID", "OrgCompanyCodeID", "BussinessAreaID", "SortField", "Orig4MaintPlantID", "Orig4BussinessAreaID", "Orig4SortField"));
	}

	/** A maintenance plan of its number with calls 1 … n (OIDs plan + i, due on the first of March, April, …), loaded on its scheduling form. */
	private RichDocumentContext plannedCalls(long plan, String number, int calls) throws Throwable {
		// A plan of category 0 whose BillID is its own OID.
		TestHost.sql("insert into EPM_MaintenancePlanHead (OID, SOID, BillID, DocumentNumber, PlanCategory) values (?, ?, ?, ?, 0)", plan, plan, plan, number);
		for (int i = 1; i <= calls; i++) {
			// Call i gets OID plan + i and call date 20260201 + 100 * i, so call 1 is due 20260301
			// and call 2 is due 20260401. All start with status 0.
			TestHost.sql("insert into EPM_MaintenancePlanCallsDtl (OID, SOID, POID, Sequence, SchedulingStatus, CallDate) values (?, ?, ?, ?, 0, ?)",
					plan + i, plan, plan, i, 20260201L + 100 * i);
		}
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PM_ScheduleMaintaincePlan");
		context.setDocument(MidContextTool.loadObjectByID(context, "PM_ScheduleMaintaincePlan", plan));
		return context;
	}

	@Test
	public void releasingACallReleasesTheFirstTickedCallAndNeedsOne() throws Throwable {
		// Plan 94124 with calls 94125 and 94126.
		RichDocumentContext context = plannedCalls(94124L, "TIRC", 2);
		DataTable calls = context.getRichDocument().getDataTable("EPM_MaintenancePlanCallsDtl");
		try {
			// No row has IsChoice_NODB set, so the release is refused.
			TestHost.call(context, PM + "PreventiveFormula.releaseCallObject");
			fail("no call ticked");
		} catch (Exception e) {
			assertEquals("没有行被选择—>先选中一行", e.getMessage());
		}
		// Both calls are ticked; only the first is expected to be released.
		calls.setInt(0, "IsChoice_NODB", 1);
		calls.setInt(1, "IsChoice_NODB", 1);
		TestHost.call(context, PM + "PreventiveFormula.releaseCallObject");
		// The released call gets status 1 and a call date of 0, while the second keeps status 0
		// and 20260401.
		assertEquals("1 0 0 20260401", calls.getInt(0, "SchedulingStatus") + " " + calls.getLong(0, "CallDate") + " " + calls.getInt(1, "SchedulingStatus")
				+ " " + calls.getLong(1, "CallDate"));
	}

	@Test
	public void newMaintenanceItemTakesThePlanCategoryAndStrategy() throws Throwable {
		RichDocument form = ConsolidationFixture.callOnNewDocument("PM_CreateMaintenanceItem", PM + "PreventiveFormula.createMaintenanceItem",
				"PlanCategorieID", 94131L, "StrategiesID", 94132L);
		Map<String, Object> item = ConsolidationFixture.shownRows(form, "EPM_MaintenanceItem").get(0);
		// The new item carries the category and strategy entered in the dialog.
		assertEquals("94131 94132", item.get("PlanCategorieID") + " " + item.get("StrategiesID"));
	}

	@Test
	public void newMeasurementDocumentTakesTheMeasuringPointsData() throws Throwable {
		// Point 94133 is not a counter, with position P-01, code group CG1 and target value 25.
		TestHost.sql("insert into EPM_MeasuringPoint (OID, SOID, MeasuringPostion, MeasuringPointCategoryID, IsCounter, EquipmentID, FunctionalLocationID,"
				+ " CharacteristicID, IsCountBackwards, CodeGroup, TargetValue) values (94133, 94133, 'P-01', 94134, 0, 94135, 94136, 94137, 0, 'CG1', '25')");
		RichDocument form = ConsolidationFixture.callOnNewDocument("PM_CreateMeasurment", PM + "MeasurementDocumentFormula.createMeasurement",
				"MeasDocumentID", 94133L);
		Map<String, Object> document = ConsolidationFixture.shownRows(form, "EPM_MeasurementDocument").get(0);
		// The shown document copies the point's ID and its data, with field names as the form
		// spells them.
		assertEquals("94133 P-01 94134 94135 94136 94137 CG1 25", document.get("MeasuringPointID") + " " + document.get("MeasuringPostion") + " "
				+ document.get("MeasuringPointCategoryID") + " " + document.get("EquipmentID") + " " + document.get("FunctionalLocationID") + " "
				+ document.get("CharacteristicID") + " " + document.get("CodeGroup") + " " + document.get("TargetValue"));
	}

	@Test
	public void completedNotificationKeepsItsCompletionDateDurationUnitAndReporter() throws Throwable {
		// Notification TNCO starts with status text OSNO.
		TestHost.sql("insert into EPM_NotificationHead (OID, SOID, DocumentNumber, NotificationStatus) values (94141, 94141, 'TNCO', 'OSNO')");
		String[] codes = { "OSNO", "NOPR", "NOPO", "NOCO", "ORAS" };
		for (int i = 0; i < codes.length; i++) {
			// The five status rows get OIDs 94142..94146, and only the first one (OSNO) is
			// selected.
			TestHost.sql("insert into EGS_ObjectSystemStatus4Bill (OID, SOID, POID, IsStatusSelect, SystemStatusCode) values (?, 94141, 94141, ?, ?)",
					94142L + i, i == 0 ? 1 : 0, codes[i]);
		}
		try {
			// The #NotificationID pair passes the notification as a parameter, which the finally
			// block removes from the shared host context so that later tests do not see it.
			ConsolidationFixture.callOnNewDocument("PM_NotificationComplete", PM + "NotificationFormula.completeNotification", "IsCompleteNotification", 1,
					"CompletionDate", 20260420L, "DurationUnitID", 94148L, "ReporterID", 94149L, "#NotificationID", 94141L);
		} finally {
			TestHost.context().getParas().remove("NotificationID");
		}
		// After completion the head is expected to hold the completion date as ReferenceDate, the
		// duration unit, the reporter and status NOCO.
		DataTable head = TestHost.query("select ReferenceDate, DurationUnitID, ReporterID, NotificationStatus from EPM_NotificationHead where OID = 94141");
		assertEquals("20260420 94148 94149 NOCO", head.getLong(0, "ReferenceDate") + " " + head.getLong(0, "DurationUnitID") + " "
				+ head.getLong(0, "ReporterID") + " " + head.getString(0, "NotificationStatus"));
	}

	@Test
	public void firstOperationFieldsOfANewOrderFillItsFirstOperationRow() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_MaintenanceOrder");
		RichDocument order = context.getRichDocument();
		// The three first-operation head fields are set before the formula runs once for each key.
		order.setHeadFieldValue("FirstOperation", "Check pump");
		order.setHeadFieldValue("FirstWorkCenterID", 94501L);
		order.setHeadFieldValue("FirstWorkActiveTime", new BigDecimal("2.5"));
		for (String key : new String[] { "FirstOperation", "FirstWorkCenterID", "FirstWorkActiveTime" }) {
			TestHost.call(context, PM + "MaintenanceOrderFormula.setFirstOperation", key);
		}
		DataTable routing = order.getDataTable("EPM_MaintenanceOrder_Routing");
		// One row is expected, numbered 0010, holding the text, the work center and 2.5 as the
		// work time.
		assertEquals("1 0010 Check pump 94501 2.5", routing.size() + " " + routing.getString(0, "ProcessNo") + " "
				+ routing.getString(0, "OperationShortText") + " " + routing.getLong(0, "WorkCenterID") + " "
				+ routing.getNumeric(0, "WorkActiveTime").stripTrailingZeros().toPlainString());
	}

	@Test
	public void orderMadeFromANotificationTakesItsTextWorkCenterAndIDInTheFirstOperation() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_MaintenanceOrder");
		RichDocument order = context.getRichDocument();
		// the first operation row that the order's field FirstOperation makes when notificationToOrder sets it
		TestHost.call(context, PM + "MaintenanceOrderFormula.setFirstOperation", "FirstOperation");
		// A notification document kept in memory only; its OID doubles as its BillID.
		RichDocument notification = MidContextTool.newContextWithDocument(TestHost.context(), "PM_Notification").getRichDocument();
		notification.setOID(94502L);
		notification.setHeadFieldValue("BillID", 94502L);
		notification.setHeadFieldValue("Description", "Pump leaks");
		notification.setHeadFieldValue("MainWorkCenterID", 94503L);
		notification.setHeadFieldValue("MainWorkCenterPlantID", 94504L);
		notification.setHeadFieldValue("EquipmentID", 94510L);
		notification.setHeadFieldValue("FunctionalLocationID", 94511L);
		// The formula works on entity views parsed from the order and the notification, and it
		// writes into the order's routing row.
		new NotificationFormula(context).setPMOrderData(PM_MaintenanceOrder.parseDocument(order), PM_Notification.parseDocument(notification));
		DataTable routing = order.getDataTable("EPM_MaintenanceOrder_Routing");
		// The first operation takes the notification's description, main work center and its
		// plant, and the notification, equipment and location IDs.
		assertEquals("Pump leaks 94503 94504 94502 94510 94511", routing.getString(0, "OperationShortText") + " " + routing.getLong(0, "WorkCenterID") + " "
				+ routing.getLong(0, "PlantID") + " " + routing.getLong(0, "NotificationID") + " " + routing.getLong(0, "EquipmentID") + " "
				+ routing.getLong(0, "FunctionalLocationID"));
	}

	@Test
	public void bomItemChosenForARoutingOperationBecomesItsComponentOnce() throws Throwable {
		// Material T74C1 on BOM T74BOM (type 1, group G1) at quantity 3 in unit 94508, allocated
		// to plant 94500.
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (94505, 94505, 'T74C1')");
		TestHost.sql("insert into EPP_MaterialBOMHead (OID, SOID, BOMType, DocumentNumber, SelectBOM, BOMGroup) values (94506, 94506, '1', 'T74BOM', 2, 'G1')");
		TestHost.sql("insert into EPP_MaterialBOMDtl (OID, SOID, SubMaterialID, BusinessQuantity, BusinessUnitID, SortTerm) values (94507, 94506, 94505, 3, 94508, 'S1')");
		TestHost.sql("insert into EPP_MaterialBOMPlantAllocate (OID, SOID, PlantID) values (94509, 94506, 94500)");
		// A routing with one operation, whose OID becomes the component's POID.
		RichDocumentContext routingContext = MidContextTool.newContextWithDocument(TestHost.context(), "PP_Routing");
		RichDocument routing = routingContext.getRichDocument();
		routing.appendDetail("EPP_Routing_ProcessDtl");
		Long operationID = routing.getCurrentOID("EPP_Routing_ProcessDtl");
		// The routing is the parent context, which is where the formula finds the operation that
		// receives the component.
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PM_FuncStructuralDisplay");
		context.setParentContext(routingContext);
		// the same item chosen twice: the second time it is refused as already assigned
		TestHost.call(context, PM + "RoutingFormula.setAssemblySubMaterialData", 94506L, 94507L);
		TestHost.call(context, PM + "RoutingFormula.setAssemblySubMaterialData", 94506L, 94507L);
		DataTable assembly = routing.getDataTable("EPP_Routing_Assembly");
		// The second call's refusal is left in the MessageText parameter, naming material T74C1.
		assertEquals("组件 T74C1 已分配给当前的工序", context.getParas("MessageText"));
		assertEquals(1, assembly.size());
		// The single component takes the operation as parent, the plant, material, quantity, unit,
		// sort term, BOM type, number, selection, BOM and item IDs and group.
		assertEquals(operationID + " 94500 94505 3 94508 S1 1 T74BOM 2 94506 94507 G1", assembly.getLong(0, "POID") + " " + assembly.getLong(0, "PlantID")
				+ " " + assembly.getLong(0, "SubMaterialID") + " " + assembly.getNumeric(0, "Quantity").stripTrailingZeros().toPlainString() + " "
				+ assembly.getLong(0, "UnitID") + " " + assembly.getString(0, "SortTerm") + " " + assembly.getString(0, "BOMType") + " "
				+ assembly.getString(0, "BOMDcoumentNumber") + " " + assembly.getInt(0, "SelectBOM") + " " + assembly.getLong(0, "MaterialBOMBillID") + " "
				+ assembly.getLong(0, "BOMBillDtlID") + " " + assembly.getString(0, "BOMGroup"));
	}

	@Test
	public void tickingACallUnticksTheOtherTickedCalls() throws Throwable {
		// Plan 94150 with calls 94151..94153.
		RichDocumentContext context = plannedCalls(94150L, "TPKO", 3);
		DataTable calls = context.getRichDocument().getDataTable("EPM_MaintenancePlanCallsDtl");
		for (int i = 0; i < 3; i++) {
			calls.setInt(i, "IsChoice_NODB", 1); // the first and the third were ticked before, the second is ticked now
		}
		// 94152 is the second call, the one just ticked.
		TestHost.call(context, PM + "PreventiveFormula.setPickOnly", 94152L);
		// Only the named call stays ticked.
		assertEquals("0 1 0", calls.getInt(0, "IsChoice_NODB") + " " + calls.getInt(1, "IsChoice_NODB") + " " + calls.getInt(2, "IsChoice_NODB"));
	}
}
