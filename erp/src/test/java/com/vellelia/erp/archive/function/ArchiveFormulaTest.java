/*
 * Sets up one archive object for MM_PurchaseRequisition on the first archive data source, plus
 * three one-line requisitions of different ages and line statuses. run opens the
 * PurReq_Archive_Process condition document, calls an ArchiveManagerFormula method, and checks
 * that exactly one new background task appeared without error. The main test runs pre-processing,
 * processing and deleting in that order, since each step works on what the previous one left. The
 * other test checks the configuration formulas and that refreshing an object's table list twice
 * gives the same rows.
 */
package com.vellelia.erp.archive.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.backgroundTask.ERPTask;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.ArchiveDBDSNItem;
import com.vellelia.yes.mid.connection.ArchiveDSNItems;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The archive configuration's formulas (ArchiveFormula) and archiving of purchase requisitions from the program's database to the archive database that the start's
 * settings name (a second database on the same MariaDB), through the background steps that the condition form PurReq_Archive_Process starts: pre-processing
 * marks the requisitions that the rules let go, processing copies the marked ones that pass the second rule to the
 * archive database and records them, deleting removes the recorded ones from the live database.
 */
public class ArchiveFormulaTest {
	/**
	 * These IDs lie above the int range, so they are bound as longs. Each requisition's detail row
	 * uses its SOID plus 1000 as OID.
	 */
	private static final long OBJECT = 7_310_000_001L, TYPE = 7_310_000_002L, CATEGORY = 7_310_000_003L;
	private static final long OLD_DONE = 7_310_000_101L, OLD_OPEN = 7_310_000_102L, YOUNG_DONE = 7_310_000_103L;
	private static final String FORMULA = "com.vellelia.erp.archive.function.ArchiveManagerFormula.";
	/** the archive data source that the start's settings name (archive.dsn.NAME), and its database */
	private static String dsn, cold;

	@BeforeClass
	public static void archiveDataSource() throws Throwable {
		TestHost.host();
		ArchiveDBDSNItem item = ArchiveDSNItems.instance.get(0);
		dsn = item.getName();
		cold = item.getURL().replaceFirst("^[^/]*//[^/]+/([^?]*).*$", "$1");
		// The archive database must exist before processing copies into it. cold is later used to
		// qualify table names there.
		TestHost.sql("create database if not exists " + cold);
	}

	@Before
	public void setUp() throws Throwable {
		// Runs the cleanup first, so rows left by an aborted earlier run do not break the inserts.
		tearDown();
		TestHost.sql("insert into EDA_ArchiveObject (OID, SOID, Code, DataObjectKey, DSN, CommitSize) values (?, ?, ?, ?, ?, ?)",
				OBJECT, OBJECT, "TA_PR", "MM_PurchaseRequisition", dsn, 100);
		// The transaction rule row shares the object's OID, limits the rule to TYPE and CATEGORY,
		// and sets residence days 10 and 20.
		TestHost.sql("insert into EDA_PurReq_Tran_OMEX (OID, SOID, DocumentTypeID, ItemCategoryID, ResidenceDay1, ResidenceDay2) values (?, ?, ?, ?, ?, ?)",
				OBJECT, OBJECT, TYPE, CATEGORY, 10, 20);
		// Ages 60, 60 and 15 days with line statuses 2, 1 and 2. The assertions expect status 1 to
		// block marking, and age 15 to pass the 10-day rule but not the 20-day one.
		requisition(OLD_DONE, "TA-PR-1", 60, 2);
		requisition(OLD_OPEN, "TA-PR-2", 60, 1);
		requisition(YOUNG_DONE, "TA-PR-3", 15, 2);
	}

	/** a requisition of one line, made days ago, the line in the status given */
	private static void requisition(long soid, String number, int days, int status) throws Throwable {
		// The L keeps the product in long arithmetic: 60 days is 5,184,000,000 ms, beyond the int
		// maximum.
		Timestamp made = new Timestamp(System.currentTimeMillis() - days * 86_400_000L);
		TestHost.sql("insert into EMM_PurchaseRequisitionHead (OID, SOID, DocumentNumber, DocumentTypeID, IsDeleted, CreateTime) values (?, ?, ?, ?, 0, ?)",
				soid, soid, number, TYPE, made);
		TestHost.sql("insert into EMM_PurchaseRequisitionDtl (OID, SOID, POID, Sequence, ItemCategoryID, StatusItem, BaseQuantity, PushedBaseQuantity) values (?, ?, ?, 10, ?, ?, 5, 0)",
				soid + 1000, soid, soid, CATEGORY, status);
	}

	@After
	public void tearDown() throws Throwable {
		for (String table : new String[] { "EMM_PurchaseRequisitionHead", "EMM_PurchaseRequisitionDtl" }) {
			TestHost.sql("delete from " + table + " where SOID in (?, ?, ?)", OLD_DONE, OLD_OPEN, YOUNG_DONE);
			// The cold database may not have these tables yet, so information_schema is checked
			// before deleting there.
			if (count("select count(*) from information_schema.tables where table_schema = ? and table_name = ?", cold, table) > 0) {
				TestHost.sql("delete from " + cold + "." + table + " where SOID in (?, ?, ?)", OLD_DONE, OLD_OPEN, YOUNG_DONE);
			}
		}
		TestHost.sql("delete from EDA_ArchiveObject where OID = ?", OBJECT);
		TestHost.sql("delete from EDA_ArchiveObjectTableDtl where SOID = ?", OBJECT);
		TestHost.sql("delete from EDA_PurReq_Tran_OMEX where OID = ?", OBJECT);
		// Detail rows are deleted before their heads, because the subqueries find them through the
		// heads' OIDs.
		TestHost.sql("delete from EDA_ArchiveRecordDetail where SOID in (select OID from EDA_ArchiveRecordHead where ArchiveObjectID = ?)", OBJECT);
		TestHost.sql("delete from EDA_ArchiveRecordHead where ArchiveObjectID = ?", OBJECT);
		TestHost.sql("delete from EDA_ArchiveLogDetail where SOID in (select OID from EDA_ArchiveLogHead where ArchiveObjectID = ?)", OBJECT);
		TestHost.sql("delete from EDA_ArchiveLogHead where ArchiveObjectID = ?", OBJECT);
	}

	/** runs a formula of ArchiveManagerFormula by name on the condition form's document, as the form's button does */
	private static void run(String method, Object... args) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "PurReq_Archive_Process");
		RichDocument condition = context.getRichDocument();
		condition.setHeadFieldValue("ArchiveObjectID", OBJECT);
		condition.setHeadFieldValue("Test", 0);
		condition.setHeadFieldValue("IsDirectDelete", 0);
		condition.setHeadFieldValue("SessionCaption", "archive test");
		condition.setHeadFieldValue("DocumentNumber", "TA-PR-");
		// Snapshot of the task map's keys before the call. Only tasks whose OID is not among them
		// count as started by this formula.
		Set<String> before = new HashSet<String>(ERPTaskExecutorService.getTaskMap().keySet());
		TestHost.call(context, FORMULA + method, args);
		int ran = 0;
		for (ERPTask task : ERPTaskExecutorService.getTaskMap().values()) {
			if (!before.contains(task.getOID())) {
				ran++;
				if (task.getError() != null) {
					// A step's error fails the test, naming the step's method and carrying the
					// error as cause.
					throw new AssertionError("background step " + task.getMethodName() + " failed", task.getError());
				}
			}
		}
		assertEquals(1, ran);
	}

	private static int count(String sql, Object... args) throws Throwable {
		// Reads the first cell as an int; also used below to read a plain column value such as
		// ArchiveStatus.
		return TestHost.query(sql, args).getInt(0, 0);
	}

	@Test
	public void preProcessMarksProcessArchivesAndDeleteRemoves() throws Throwable {
		run("preProcessBackground");
		String marked = "select count(*) from EMM_PurchaseRequisitionHead where SOID = ? and IsDeleted = 1";
		assertEquals(1, count(marked, OLD_DONE));
		assertEquals(0, count(marked, OLD_OPEN));
		assertEquals(1, count(marked, YOUNG_DONE));

		// the second residence time counts from the mark's save (ModifyTime): the marks dated as old as their requisitions
		TestHost.sql("update EMM_PurchaseRequisitionHead set ModifyTime = CreateTime where SOID in (?, ?)", OLD_DONE, YOUNG_DONE);
		run("processBackground");
		String archived = "select count(*) from " + cold + ".EMM_PurchaseRequisitionHead where SOID = ?";
		assertEquals(1, count(archived, OLD_DONE));
		assertEquals(0, count(archived, YOUNG_DONE));
		assertEquals(1, count("select count(*) from " + cold + ".EMM_PurchaseRequisitionDtl where SOID = ?", OLD_DONE));
		DataTable record = TestHost.query("select OID from EDA_ArchiveRecordHead where ArchiveObjectID = ?", OBJECT);
		assertEquals(1, record.size());
		Long recordID = record.getLong(0, 0);
		assertEquals(OLD_DONE, TestHost.query("select ArchiveDataSOID from EDA_ArchiveRecordDetail where SOID = ?", recordID).getLong(0, 0).longValue());
		// Processing only copies: OLD_DONE stays in the live head table until the delete step.
		assertEquals(1, count("select count(*) from EMM_PurchaseRequisitionHead where SOID = ?", OLD_DONE));

		// The delete step is told which record to remove, so YOUNG_DONE, marked but never
		// recorded, stays.
		run("deleteProcessBackground", OBJECT, recordID);
		assertEquals(0, count("select count(*) from EMM_PurchaseRequisitionHead where SOID = ?", OLD_DONE));
		assertEquals(0, count("select count(*) from EMM_PurchaseRequisitionDtl where SOID = ?", OLD_DONE));
		assertEquals(1, count("select count(*) from EMM_PurchaseRequisitionHead where SOID = ?", YOUNG_DONE));
		// ArchiveStatus is 2 after deleting, and there are three log heads, one per step run.
		assertEquals(2, count("select ArchiveStatus from EDA_ArchiveRecordHead where OID = ?", recordID));
		assertEquals(3, count("select count(*) from EDA_ArchiveLogHead where ArchiveObjectID = ?", OBJECT));
	}

	@Test
	public void archiveObjectGetsTheTablesOfItsDataObjectOnce() throws Throwable {
		String formula = "com.vellelia.erp.archive.function.ArchiveFormula.";
		assertEquals("PurReq_Archive_Process,采购申请归档", TestHost.call(formula + "getArchiveProcessFormKeys"));
		assertTrue(String.valueOf(TestHost.call(formula + "getDSNNames")).contains(dsn + "," + dsn));

		String tables = "select group_concat(TableKey order by TableKey) from EDA_ArchiveObjectTableDtl where SOID = ? and OrignalType = 1";
		// Sorted case-insensitively, so the joined keys can be compared with the group_concat
		// result ordered by TableKey.
		TreeSet<String> expected = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (MetaTable table : TestHost.context().getMetaFactory().getDataObject("MM_PurchaseRequisition").getTableCollection()) {
			expected.add(table.getKey());
		}
		assertTrue(expected.contains("EMM_PurchaseRequisitionHead") && expected.contains("EMM_PurchaseRequisitionDtl"));
		// Two rounds: a second run of updateDataObjectTableKey must leave the same list, not add
		// the tables again.
		for (int i = 0; i < 2; i++) {
			TestHost.host().call("ArchiveObject", OBJECT, formula + "updateDataObjectTableKey", new Object[0]);
			TestHost.context().commit();
			assertEquals(String.join(",", expected), TestHost.query(tables, OBJECT).getString(0, 0));
		}
	}
}
