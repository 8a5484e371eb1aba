/*
 * Saves consolidation dictionaries through the host with head fields given as name=value strings,
 * then reads their detail rows back with MySQL group_concat and compares them with expected
 * strings. Each new dictionary gets code T112, which is how oid() finds it and how cleanUp removes
 * it together with its detail tables from TABLES. Each save runs as the user in version 7, 2024/3,
 * set as host paras. Two tests instead load a dictionary into a form context under a
 * BC_ConsOrgTree parent, change it, call the save there and commit. The group and unit tests also
 * insert a dictionary of the other kind with the same code and expect the save to be refused with
 * a MessageException.
 */
package com.vellelia.erp.bc.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The saves of the consolidation dictionaries whose version data lie in the form's detail tables (the group, the voucher
 * type, the task, the unit, the translation method): they store those rows; the group's and the unit's saves split their
 * year and period rows at the user's year and period.
 */
public class BCDataDictionarySaveTest {
	/**
	 * Each array lists a head table first and then detail tables holding the head's OID in SOID;
	 * the year and version-period tables serve both groups and units.
	 */
	private static final String[][] TABLES = { { "EBC_ConsGroup", "EBC_ConsGroup_Version", "EBC_ConsGroup_VersionYear",
			"EBC_Cons_VersionYearPeriod", "EBC_Cons_Year" }, { "EBC_VoucherType", "EBC_VoucherType_Version", "EBC_VoucherType_Account" },
			{ "EBC_Task", "EBC_ManuallyVoucherType", "EBC_ReclassifyVoucherType" }, { "EBC_ConsUnit", "EBC_ConsUnit_Version",
					"EBC_ConsUnit_PeriodCat", "EBC_Cons_VersionYearPeriod", "EBC_Cons_Year" }, { "EBC_CurrencyTransMethod", "EBC_MethodEntry" } };
	private static final String GROUP = "com.vellelia.erp.bc.masterdata.BC_ConsGroupDictionaryTreeImpl.save";

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String[] tables : TABLES) {
			// Going from the last table to the first deletes the details while their head still
			// exists, since each delete finds its rows through the head's OID; the head goes last,
			// matched on OID itself.
			for (int i = tables.length - 1; i >= 0; i--) {
				// Wrapping the select in a derived table lets MySQL read the head table in a
				// statement that deletes from it.
				TestHost.sql("delete from " + tables[i] + " where " + (i == 0 ? "OID" : "SOID") + " in (select OID from (select OID from "
						+ tables[0] + " where Code = 'T112') t)");
			}
		}
		TestHost.sql("delete from EBC_ConsUnit where OID = 91120");
		ConsolidationFixture.deleteGroup();
		ConsolidationFixture.delete("EBC_Cons_Year", "EBC_ConsGroup_VersionYear", "EBC_Cons_VersionYearPeriod");
		// Clears the user's version, year and period from the shared context and the host's paras,
		// so none carries over to the next test.
		for (String para : new String[] { "US_VersionID", "US_ConsYear", "US_ConsPeriod" }) {
			TestHost.context().setPara(para, null);
		}
		TestHost.host().paras.clear();
	}

	@Test
	public void aGroupStoresItsVersionYearAndPeriodRowsSplitsThemInTheRunningYearAndIsRefusedAUnitsCode() throws Throwable {
		// A new group with one row in each of its version tables, spanning 2020 to 9999 or 2020001
		// to 9999099.
		save("BC_ConsGroup", null, GROUP, "VE_VersionID=7", "ConsFrequencyID=3", "YE_StartFiscalYear=2020", "YE_EndFiscalYear=9999",
				"CurrencyID=11", "VY_VersionID=7", "VY_StartFiscalYear=2020", "VY_EndFiscalYear=9999", "LedgerID=12", "VYP_VersionID=7",
				"VYP_StartFiscalYearPeriod=2020001", "VYP_EndFiscalYearPeriod=9999099", "TaxRate=25");
		Long group = oid("EBC_ConsGroup");
		assertEquals("7 3", rows("VersionID, ConsFrequencyID", "EBC_ConsGroup_Version", group));
		// in 2024/3 the currency, the ledger and the tax rate change: the rows end before, new ones begin then
		save("BC_ConsGroup", group, GROUP, "CurrencyID=21", "LedgerID=22", "TaxRate=30");
		// Split at the user's year: the old row ends at 2023 and the new one starts at 2024 with
		// currency 21. The periods split the same way at 2024003, the old row ending at 2024002.
		assertEquals("2020 2023 11;2024 9999 21", rows("StartFiscalYear, EndFiscalYear, CurrencyID", "EBC_Cons_Year", group));
		assertEquals("7 2020 2023 12;7 2024 9999 22", rows("VersionID, StartFiscalYear, EndFiscalYear, LedgerID", "EBC_ConsGroup_VersionYear", group));
		assertEquals("7 2020001 2024002 25.00;7 2024003 9999099 30.00",
				rows("VersionID, StartFiscalYearPeriod, EndFiscalYearPeriod, TaxRate", "EBC_Cons_VersionYearPeriod", group));
		// a unit of the group's code: the group is refused and its rows stay
		TestHost.sql("insert into EBC_ConsUnit (OID, SOID, Code) values (91120, 91120, 'T112')");
		// The unit just inserted shares code T112, so the save throws a MessageException with code
		// GK154 and currency 31 is not stored.
		try {
			save("BC_ConsGroup", group, GROUP, "CurrencyID=31");
			fail("saved");
		} catch (MessageException expected) {
			assertEquals("GK154", expected.getMessage());
		}
		assertEquals("2020 2023 11;2024 9999 21", rows("StartFiscalYear, EndFiscalYear, CurrencyID", "EBC_Cons_Year", group));
	}

	@Test
	public void anAssignmentDeletedInTheRunningPeriodKeepsItsStartAndEndsThen() throws Throwable {
		ConsolidationFixture.insertGroup(); // G1: A, B and C from 2020/1 on
		TestHost.sql("insert into EBC_Cons_Year (OID, SOID, StartFiscalYear, EndFiscalYear) values (91131, 91000, 2020, 9999)");
		TestHost.sql("insert into EBC_ConsGroup_VersionYear (OID, SOID, VersionID, StartFiscalYear, EndFiscalYear) values (91132, 91000, 7, 2020, 9999)");
		TestHost.sql("insert into EBC_Cons_VersionYearPeriod (OID, SOID, VersionID, StartFiscalYearPeriod, EndFiscalYearPeriod) values"
				+ " (91133, 91000, 7, 2020001, 9999099)");
		// The parent form's head holds version 7, year 2024 and period 2024003, the setting the
		// group is loaded in.
		RichDocumentContext parent = MidContextTool.newContextWithDocument(TestHost.context(), "BC_ConsOrgTree");
		parent.getRichDocument().setHeadFieldValue("HeadVersionID", 7L);
		parent.getRichDocument().setHeadFieldValue("HeadConsYear", 2024);
		parent.getRichDocument().setHeadFieldValue("HeadConsYearPeriod", 2024003);
		RichDocumentContext context = MidContextTool.newContextWithDocument(parent, "BC_ConsGroup");
		TestHost.call(context, "com.vellelia.erp.bc.masterdata.BC_ConsGroupDictionaryTreeImpl.loadDic", ConsolidationFixture.GROUP);
		// in 2024/3 the user deletes C's assignment and saves
		DataTable assignments = context.getRichDocument().getDataTable("EBC_ConsGroup_Assign");
		// Removes C's row from the loaded assignment table, as the user would.
		assignments.delete(assignments.findRow("DynConsOrgID", ConsolidationFixture.C));
		TestHost.context().setPara("US_VersionID", 7L);
		TestHost.context().setPara("US_ConsYear", 2024);
		TestHost.context().setPara("US_ConsPeriod", 3);
		// The save runs on the form context itself and is committed before the query checks the
		// stored rows.
		TestHost.call(context, GROUP);
		context.commit();
		// Row 91013 stays in the table, keeps its start 2020001 and now ends at the user's period,
		// 2024003.
		assertEquals("2020001 2024003", TestHost.query("select concat(StartFiscalYearPeriod, ' ', EndFiscalYearPeriod) from EBC_ConsGroup_Assign"
				+ " where OID = 91013").getString(0, 0));
	}

	@Test
	public void aVoucherTypeStoresItsVersionAndAccountRows() throws Throwable {
		save("BC_VoucherType", null, "com.vellelia.erp.bc.masterdata.BC_VoucherTypeDictionaryTreeImpl.save", "VE_VersionID=7",
				"VE_VersionID@2=8", "AC_VersionID=7", "AC_AccountChartID=6", "ClassifyKey=LAB");
		Long type = oid("EBC_VoucherType");
		// The field suffixed @2 ends up in a second version row, as the expected 7;8 shows.
		assertEquals("7;8", rows("VersionID", "EBC_VoucherType_Version", type));
		assertEquals("7 6 LAB", rows("VersionID, AccountChartID, ClassifyKey", "EBC_VoucherType_Account", type));
	}

	@Test
	public void aTaskStoresItsVersionRows() throws Throwable {
		// The MA_ field lands in the manual voucher type table and the RE_ field in the reclassify
		// table, as the assertions below show.
		save("BC_Task", null, "com.vellelia.erp.bc.masterdata.BC_TaskDictionaryTreeImpl.save", "MA_VersionID=7", "RE_VersionID=8");
		Long task = oid("EBC_Task");
		assertEquals("7", rows("VersionID", "EBC_ManuallyVoucherType", task));
		assertEquals("8", rows("VersionID", "EBC_ReclassifyVoucherType", task));
	}

	@Test
	public void aUnitOpensWithItsRowsStoresItsNewNameSplitsItsRowsInTheRunningYearAndIsRefusedAGroupsCode() throws Throwable {
		String unitSave = "com.vellelia.erp.bc.masterdata.BC_ConsUnitDictionaryTreeImpl.save";
		save("BC_ConsUnit", null, unitSave, "YE_StartFiscalYear=2020", "YE_EndFiscalYear=9999", "CurrencyID=11", "VYP_VersionID=7",
				"VYP_StartFiscalYearPeriod=2020001", "VYP_EndFiscalYearPeriod=9999099", "TaxRate=25", "VE_VersionID=7", "PC_VersionID=7");
		Long unit = oid("EBC_ConsUnit");
		// opened from a form in version 7, 2024/3: its rows of that version and period
		RichDocumentContext parent = MidContextTool.newContextWithDocument(TestHost.context(), "BC_ConsOrgTree");
		parent.getRichDocument().setHeadFieldValue("HeadVersionID", 7L);
		parent.getRichDocument().setHeadFieldValue("HeadConsYear", 2024);
		parent.getRichDocument().setHeadFieldValue("HeadConsYearPeriod", 2024003);
		RichDocumentContext context = MidContextTool.newContextWithDocument(parent, "BC_ConsUnit");
		// Loaded in version 7, 2024/3, each of the four detail tables holds exactly its one row.
		TestHost.call(context, "com.vellelia.erp.bc.masterdata.BC_ConsUnitDictionaryTreeImpl.loadDic", unit);
		RichDocument document = context.getRichDocument();
		for (String table : new String[] { "EBC_Cons_Year", "EBC_Cons_VersionYearPeriod", "EBC_ConsUnit_Version", "EBC_ConsUnit_PeriodCat" }) {
			assertEquals(table, 1, document.getDataTable(table).size());
		}
		// saved with a new name, currency and tax rate in 2024/3: the rows end before, new ones begin then
		document.setHeadFieldValue("Name", "U2 new");
		document.setHeadFieldValue("CurrencyID", 21L);
		document.setHeadFieldValue("TaxRate", 30);
		TestHost.context().setPara("US_VersionID", 7L);
		TestHost.context().setPara("US_ConsYear", 2024);
		TestHost.context().setPara("US_ConsPeriod", 3);
		// Saved on the loaded document as the user in version 7, 2024/3.
		TestHost.call(context, unitSave);
		context.commit();
		assertEquals("U2 new", rows("Name", "EBC_ConsUnit", unit));
		assertEquals("2020 2023 11;2024 9999 21", rows("StartFiscalYear, EndFiscalYear, CurrencyID", "EBC_Cons_Year", unit));
		// The same split as for the group: the old rows end at 2023 and 2024002, and the new ones
		// start at 2024 and 2024003.
		assertEquals("7 2020001 2024002 25.00;7 2024003 9999099 30.00",
				rows("VersionID, StartFiscalYearPeriod, EndFiscalYearPeriod, TaxRate", "EBC_Cons_VersionYearPeriod", unit));
		// a group of the unit's code: the unit is refused
		TestHost.sql("insert into EBC_ConsGroup (OID, SOID, Code) values (91121, 91121, 'T112')");
		// The group just inserted shares code T112, so the save throws BC_CONSORG005 and the
		// stored name stays.
		try {
			save("BC_ConsUnit", unit, unitSave, "Name=U2 other");
			fail("saved");
		} catch (MessageException expected) {
			assertEquals("BC_CONSORG005", expected.getMessage());
		}
		assertEquals("U2 new", rows("Name", "EBC_ConsUnit", unit));
	}

	@Test
	public void aTranslationMethodStoresItsEntriesOfTheChart() throws Throwable {
		save("BC_CurrencyTransMethod", null, "com.vellelia.erp.bc.masterdata.BC_CnyTranMethodDictionaryTreeImpl.save", "ME_AccountChartID=6",
				"TranslationCode=1", "ME_AccountChartID@2=6", "TranslationCode@2=2");
		// Both entries are stored under chart 6, with translation codes 1 and 2.
		assertEquals("6 1;6 2", rows("AccountChartID, TranslationCode", "EBC_MethodEntry", oid("EBC_CurrencyTransMethod")));
	}

	/** the form's save on a new document (oid null) or the stored one, with the fields given, in 2024/3 of version 7 */
	private static void save(String form, Long oid, String function, String... fields) throws Throwable {
		HostStart host = TestHost.host();
		// Only a new document gets code T112; a stored one keeps its code.
		if (oid == null) {
			host.heads.put("Code", "T112");
		}
		for (String field : fields) {
			// Each field is split at '=' into the head key and its value; a key such as
			// VE_VersionID@2 keeps its suffix.
			host.heads.put(field.split("=")[0], field.split("=")[1]);
		}
		host.paras.put("US_VersionID", 7L);
		host.paras.put("US_ConsYear", 2024);
		host.paras.put("US_ConsPeriod", 3);
		try {
			host.call(form, oid, function, new Object[0]);
		} finally {
			// Cleared even when the save throws, as in the refused saves, so the fields do not
			// reach the next save.
			host.heads.clear();
		}
	}

	private static Long oid(String table) throws Throwable {
		DataTable heads = TestHost.query("select OID from " + table + " where Code = 'T112'");
		// Returns null when no head has code T112.
		return heads.size() == 0 ? null : heads.getLong(0, "OID");
	}

	/** the columns of the table's rows of the head, ordered by them */
	private static String rows(String columns, String table, Long soid) throws Throwable {
		// concat_ws joins a row's columns with spaces, and group_concat joins the rows, ordered by
		// the same columns, with ';', as in 2020 2023 11;2024 9999 21. With no matching rows the
		// result is null.
		return TestHost.query("select group_concat(concat_ws(' ', " + columns + ") order by " + columns + " separator ';') t from " + table
				+ " where SOID = ?", soid).getString(0, "t");
	}
}
