/*
 * Checks the import of a returned inventory file against an inventory document that is never
 * saved. Two cards are inserted, a file holding one card's unique number is uploaded as an
 * attachment, and ImportReturnFile is called with its path. The first import matches a card
 * already in the detail, the second a card that is not.
 */
package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The cards of a returned inventory file are marked on the physical inventory (AssetsInventoryFormula.ImportReturnFile). */
public class AssetsInventoryFormulaTest {
	/**
	 * The cards use OIDs B + 1 and B + 2 and company ID B; only EAM_AssetCard rows are written to
	 * the database, so the cleanup deletes just those, before and after the test.
	 */
	private static final long B = 9_151_080_000L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EAM_AssetCard where OID between ? and ?", B, B + 99);
	}

	@Test
	public void aCardOfTheFileIsMarkedFoundInItsRowOrGetsANewRow() throws Throwable {
		String card = "insert into EAM_AssetCard (OID, SOID, CompanyCodeID, AssetCardStatus, UniqueNumber) values (?, ?, ?, 1, ?)";
		TestHost.sql(card, B + 1, B + 1, B, "T151U1");
		TestHost.sql(card, B + 2, B + 2, B, "T151U2");
		RichDocumentContext inventory = MidContextTool.newContextWithDocument(TestHost.context(), "AM_PhysicalInventoryList");
		inventory.getRichDocument().setHeadFieldValue("CompanyCodeID", B);
		DataTable rows = inventory.getRichDocument().getDataTable("EAM_PhysicalInventoryDtl");
		// The single detail row names card B + 1 with a before cost center and a before position,
		// which the import copies into the after fields once the file lists that card.
		int row = inventory.getRichDocument().appendDetail("EAM_PhysicalInventoryDtl");
		rows.setObject(row, "AssetCardSOID", B + 1);
		rows.setObject(row, "BeforeRpbCostCenterID", B + 5);
		rows.setObject(row, "BeforeInventoryPosition", "T151一号库");
		String path = AttachmentUtil.newDefaultProvider().upload(inventory, "T151.txt", "Operator", B, "", "", "T151U1".getBytes(StandardCharsets.UTF_8), true);
		// The formula runs on a new context made from the inventory, yet the assertions read the
		// same rows table, so its changes must land in that DataTable.
		TestHost.call(MidContextTool.newContext(inventory, "AM_PhysicalInventoryList"), "com.vellelia.erp.fi.am.AssetsInventoryFormula.ImportReturnFile", path);
		assertEquals(1, rows.size());
		assertEquals(B + 5, rows.getLong(0, "AfterRpbCostCenterID").longValue());
		assertEquals("T151一号库", rows.getString(0, "AfterInventoryPosition"));
		assertEquals(1, rows.getInt(0, "InventoryResult").intValue());

		path = AttachmentUtil.newDefaultProvider().upload(inventory, "T151.txt", "Operator", B, "", "", "T151U2".getBytes(StandardCharsets.UTF_8), true);
		TestHost.call(MidContextTool.newContext(inventory, "AM_PhysicalInventoryList"), "com.vellelia.erp.fi.am.AssetsInventoryFormula.ImportReturnFile", path);
		// T151U2 matches no detail row, so a second row is appended for card B + 2 instead of a
		// row being marked.
		assertEquals(2, rows.size());
		assertEquals(B + 2, rows.getLong(1, "AssetCardSOID").longValue());
	}
}
