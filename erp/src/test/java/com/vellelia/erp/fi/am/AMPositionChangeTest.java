/*
 * Inserts two position rows of one asset card, from 2026-01-01 and 2026-06-01, and calls
 * getPostion with the card and a posting date.
 */
package com.vellelia.erp.fi.am;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** The position of an asset card on a position change's posting date (AMPositionChange.getPostion). */
public class AMPositionChangeTest {
	private static final long CARD = 9_104_700_000L;

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EAM_AssetsCard_RelateTime where SOID = ?", CARD);
	}

	@Test
	public void thePositionIsTheLatestBeforeThePostingDateAndNoneBeforeALaterChange() throws Throwable {
		// Both rows go in through one multi-row insert under the same card SOID and POID.
		TestHost.sql("insert into EAM_AssetsCard_RelateTime (OID, SOID, POID, FromDate, Position) values (?, ?, ?, 20260101, 'TI一号楼'),"
				+ " (?, ?, ?, 20260601, 'TI二号楼')", CARD + 1, CARD, CARD, CARD + 2, CARD, CARD);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "AM_PositionChange");
		String function = "com.vellelia.erp.fi.am.AMPositionChange.getPostion";
		// 2026-07-01 is after both dates, so the later row's position is returned.
		assertEquals("TI二号楼", TestHost.call(context, function, CARD, 20260701L));
		// 2026-03-01 is after the first row but before the later change, and the call returns an
		// empty string, not the first position.
		assertEquals("", TestHost.call(context, function, CARD, 20260301L));
	}
}
