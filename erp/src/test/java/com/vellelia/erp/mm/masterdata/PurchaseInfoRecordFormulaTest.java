package com.vellelia.erp.mm.masterdata;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Info records (PurchaseInfoRecordFormula on the form MM_PurchaseInfoRecord): the check of the order unit against the
 * base unit of one unit system, whose ratio is that of the quantities entered.
 */
public class PurchaseInfoRecordFormulaTest {
	private static final long SYSTEM = 8_802_002_001L, PIECE = 8_802_002_002L, DOZEN = 8_802_002_003L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from BK_Unit where OID between 8802002000 and 8802002999");
	}

	@Test
	public void piecesOrderedForADozenBaseUnitMatchTheUnitsRatio() throws Throwable {
		String unit = "insert into BK_Unit (OID, SOID, Code, Name, UnitSystemID, Numerator, Denominator) values (?, ?, ?, ?, ?, ?, 1)";
		TestHost.sql(unit, PIECE, PIECE, "TG-PC", "个", SYSTEM, 1);
		TestHost.sql(unit, DOZEN, DOZEN, "TG-DZ", "打", SYSTEM, 12);
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "MM_PurchaseInfoRecord");
		RichDocument record = context.getRichDocument();
		record.setHeadFieldValue("PurchaseUnitID", PIECE);
		record.setHeadFieldValue("PurchaseQuantity", new BigDecimal(12));
		record.setHeadFieldValue("BasisUnit", DOZEN);
		record.setHeadFieldValue("BasisQuantity", BigDecimal.ONE);
		TestHost.call(context, "com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula.checkUnitSystem");
		assertEquals("", record.getMessage()); // 12 pieces are 1 dozen: no message
	}
}
