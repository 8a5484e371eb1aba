/*
 * Checks that saving a goods receipt creates the batch master rows with the status set up for the
 * plant and material type, and that it refuses a line without a batch. setUp, preceded by cleanUp,
 * seeds a plant and a plant-type row with batch status management on, two batch-managed materials
 * of one type, a 101 receipt move type and a receipt header with two lines carrying batches. The
 * test runs the save formula through TestHost.host().call on the stored receipt, reads
 * EMM_BatchcodeBaseData, then blanks one line's batch and expects a refusal.
 */
package com.vellelia.erp.mm.batchcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * A goods receipt of batch-managed materials at a plant with batch status management: each line's batch is made with
 * the initial status of the plant and material type, and a line without a batch is refused.
 */
public class GoodsReceiptBatchTest {
	/**
	 * All keys, including derived ones such as M1 + 2, TYPE + 6 and GR + 2, lie inside the range
	 * 7731001000 to 7731001999 that cleanUp deletes.
	 */
	private static final long PLANT = 7_731_001_001L, TYPE = 7_731_001_002L, M1 = 7_731_001_003L, M2 = 7_731_001_004L;
	private static final long MT101 = 7_731_001_009L, GR = 7_731_001_020L;
	private static final String SAVE = "com.vellelia.erp.mm.batchcode.BatchCodeFormula.batchCodeCheckSave4GoodsReceipt";
	private static final String[] TABLES = { "BK_Plant", "BK_MaterialType", "BK_Material", "EGS_Material_Plant", "EMM_PlantNBatchInitStatus",
			"EMM_BatchStatusManagement", "EMM_MoveType", "EMM_MoveType_StockType", "EMM_GoodsReceipt", "EMM_GoodsReceiptDtl" };

	@Before
	public void setUp() throws Throwable {
		cleanUp();
		TestHost.sql("insert into BK_Plant (OID, SOID, Code, Name, BatchStatusManagement, BatchStatusManagement_Old) values (?, ?, 'TG-P', '一厂', 1, 1)",
				PLANT, PLANT);
		// The material type's own InitialStatus is 0, while the plant-and-type row below sets 1;
		// the test expects IsBatchRestricted 1, so the plant-and-type row is the one that applies
		// here.
		TestHost.sql("insert into BK_MaterialType (OID, SOID, Code, InitialStatus) values (?, ?, 'TG-T', 0)", TYPE, TYPE);
		TestHost.sql("insert into BK_Material (OID, SOID, Code, Name, MaterialTypeID, BatchManagement) values (?, ?, 'TG-M1', '牛奶', ?, 1),"
				+ " (?, ?, 'TG-M2', '酸奶', ?, 1)", M1, M1, TYPE, M2, M2, TYPE);
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, PlantID, BatchManagement) values (?, ?, ?, 1), (?, ?, ?, 1)", M1 + 2, M1, PLANT,
				M2 + 2, M2, PLANT);
		// batches of this material type received at the plant start restricted
		TestHost.sql("insert into EMM_PlantNBatchInitStatus (OID, SOID, PlantID, MaterialTypeID, BatchStatusManagement, InitialStatus)"
				+ " values (?, ?, ?, ?, 1, 1)", TYPE + 5, TYPE + 5, PLANT, TYPE);
		TestHost.sql("insert into EMM_BatchStatusManagement (OID, SOID, BatchManagementStatus, BatchManagementStatus_Old) values (?, ?, 1, 1)",
				TYPE + 6, TYPE + 6);
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, MoveTypeInnerCode, Direction) values (?, ?, '101', '101', 1)", MT101, MT101);
		TestHost.sql("insert into EMM_MoveType_StockType (OID, SOID, BillDirection, Direction, StockType, BatchCodeConfirm) values (?, ?, 1, 1, 1, 1)",
				MT101 + 1, MT101);
		TestHost.sql("insert into EMM_GoodsReceipt (OID, SOID, ClientID, PostingDate, Creator) values (?, ?, 0, 20240315, 21)", GR, GR);
		// One statement serves both lines; its parameters are key, parent, sequence, material,
		// plant, move type, batch, manufacture date and shelf life date.
		String line = "insert into EMM_GoodsReceiptDtl (OID, SOID, POID, Sequence, MaterialID, PlantID, MoveTypeID, Direction, BatchCode,"
				+ " VendorID, StorageLocationID, ValuationTypeID, DateOfManufacture, ShelfLifeDate) values (?, ?, ?, ?, ?, ?, ?, 1, ?, 0, 0, 0, ?, ?)";
		TestHost.sql(line, GR + 1, GR, GR, 10, M1, PLANT, MT101, "TG-B1", 20240301L, 20250301L);
		TestHost.sql(line, GR + 2, GR, GR, 20, M2, PLANT, MT101, "TG-B2", 20240302L, 20250302L);
	}

	@After
	public void cleanUp() throws Throwable {
		for (String table : TABLES) {
			TestHost.sql("delete from " + table + " where OID between 7731001000 and 7731001999");
		}
		// The batch rows the save creates get keys outside the fixture range, so they are deleted
		// by material key instead.
		TestHost.sql("delete from EMM_BatchcodeBaseData where MaterialID between 7731001000 and 7731001999");
	}

	@Test
	public void receivedBatchesTakeThePlantsInitialStatusAndALineWithoutABatchIsRefused() throws Throwable {
		// Runs the save formula with no arguments against the stored receipt GR.
		TestHost.host().call("MM_GoodsReceipt", GR, SAVE, new Object[0]);
		// Ordering by MaterialID puts M1 (TG-B1) in row 0 and M2 (TG-B2) in row 1.
		DataTable batches = TestHost.query("select MaterialID, PlantID, BatchCode, IsBatchRestricted, LastGoodsReceiptDate, ShelfLifeDate"
				+ " from EMM_BatchcodeBaseData where MaterialID in (?, ?) order by MaterialID", M1, M2);
		assertEquals(2, batches.size());
		assertEquals("TG-B1", batches.getString(0, "BatchCode"));
		assertEquals(PLANT, batches.getLong(0, "PlantID").longValue());
		assertEquals(1, batches.getInt(0, "IsBatchRestricted").intValue());
		// The last receipt date equals the header posting date 20240315, not a line's manufacture
		// date.
		assertEquals(20240315L, batches.getLong(0, "LastGoodsReceiptDate").longValue());
		// The second batch takes its line's shelf life date, 20250302.
		assertEquals(20250302L, batches.getLong(1, "ShelfLifeDate").longValue());
		// Blanking the second line's batch makes the repeated save throw for that batch-managed
		// material.
		TestHost.sql("update EMM_GoodsReceiptDtl set BatchCode = '' where OID = ?", GR + 2);
		try {
			TestHost.host().call("MM_GoodsReceipt", GR, SAVE, new Object[0]);
			fail("a batch-managed material is received without a batch");
		} catch (Exception expected) {
			assertEquals("请为批次管理物料设置批次", expected.getMessage());
		}
	}
}
