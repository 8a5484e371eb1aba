/*
 * Inserts two favorites of the current client and user for FI_AnalysisBalanceCond, mirrors them in
 * the screen's EFI_Favorite table with the first one's code in Favorite_Name, and deletes the
 * first through UseFavorite.deleteFavorite. The test then checks that the screen list, the name
 * field and the database each keep only F2. setUp calls tearDown first, and tearDown deletes by
 * the two OIDs, so a rerun starts from the same rows.
 */
package com.vellelia.erp.fi.report;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The favorites of a report condition screen (FI_AnalysisBalanceCond): UseFavorite.deleteFavorite removes the chosen
 * favorite from the database and from the screen's list, and clears the name field.
 */
public class UseFavoriteTest {
	private static final long F1 = 8_795_000_001L, F2 = 8_795_000_002L;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		String insert = "insert into EFI_Favorite (OID, SOID, BillKey, ClientID, CreateID, Favorite, FavoriteCode, IsDefault)"
				+ " values (?, ?, 'FI_AnalysisBalanceCond', ?, ?, '', ?, 0)";
		for (long favorite : new long[] { F1, F2 }) {
			// ClientID and CreateID come from the test context, so the favorites belong to the
			// client and user the screen runs as.
			TestHost.sql(insert, favorite, favorite, TestHost.context().getClientID(), TestHost.context().getUserID(), favorite == F1 ? "TIF1" : "TIF2");
		}
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EFI_Favorite where OID in (?, ?)", F1, F2);
	}

	@Test
	public void deletingAFavoriteRemovesItsRowAndClearsTheName() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "FI_AnalysisBalanceCond");
		RichDocument doc = context.getRichDocument();
		// the screen lists the user's favorites and shows the chosen one's name
		DataTable list = doc.getDataTable("EFI_Favorite");
		for (long favorite : new long[] { F1, F2 }) {
			int row = list.append();
			list.setObject(row, "OID", favorite);
			list.setObject(row, "SOID", favorite);
			list.setObject(row, "FavoriteCode", favorite == F1 ? "TIF1" : "TIF2");
		}
		// The name field holds TIF1, the code of the favorite about to be deleted, so clearing it
		// can be checked.
		doc.setHeadFieldValue("Favorite_Name", "TIF1");

		// F1 is passed as the OID of the favorite to remove.
		TestHost.call(context, "com.vellelia.erp.fi.report.UseFavorite.deleteFavorite", F1);
		assertEquals(1, list.size());
		assertEquals(F2, list.getLong(0, "OID").longValue());
		assertEquals("", doc.getHeadFieldValue("Favorite_Name"));
		DataTable left = TestHost.query("select OID from EFI_Favorite where OID in (?, ?)", F1, F2);
		assertEquals(1, left.size());
		assertEquals(F2, left.getLong(0, "OID").longValue());
	}
}
