/*
 * Runs DocumentFunction formulas on DMS_DocumentVoucher documents built from three inserted
 * voucher heads, two of which share the number TE-B and the notes b. Also fills a ReportShow grid
 * and joins query results into strings. The call and assertFails helpers load the document by OID
 * before each formula, and a refusal is recognised by the code of its MessageException.
 */
package com.vellelia.erp.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** Document formulas on DMS_DocumentVoucher documents (and a grid of ReportShow). */
public class DocumentFunctionTest {
	private static final String F = "com.vellelia.erp.function.DocumentFunction.";

	@Before
	public void insert() throws Throwable {
		TestHost.sql("insert into EDMS_DocumentVoucherHead (OID, SOID, DocumentNumber, Notes) values "
				+ "(901931, 901931, 'TE-A', 'a'), (901932, 901932, 'TE-B', 'b'), (901933, 901933, 'TE-B', 'b')");
	}

	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from EDMS_DocumentVoucherHead where OID in (901931, 901932, 901933)");
	}

	private Object call(Long oid, String function, Object... args) throws Throwable {
		// Loads the voucher of the given OID and runs the formula on it.
		return TestHost.host().call("DMS_DocumentVoucher", oid, F + function, args);
	}

	private void assertFails(String code, Long oid, String function, Object... args) throws Throwable {
		try {
			call(oid, function, args);
			// The AssertionError thrown here is not a MessageException, so a call that succeeds
			// fails the test.
			fail(function + " should fail with " + code);
		} catch (MessageException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void getSOIDByDocumentNumFindsTheDocumentOfTheNumber() throws Throwable {
		// Called on 901932, the formula still returns the SOID of the document that holds TE-A. A
		// number that no document holds is refused with SYSTEM0399.
		assertEquals(901931L, call(901932L, "getSOIDByDocumentNum", "DocumentNumber", "TE-A"));
		assertFails("SYSTEM0399", 901932L, "getSOIDByDocumentNum", "DocumentNumber", "TE-none");
	}

	@Test
	public void aFieldValueRepeatsOnlyInAnotherDocument() throws Throwable {
		// TE-A occurs in only one document, so the check passes. On 901932, the combination
		// DocumentNumber:Notes (TE-B, b) also occurs in 901933, so it is refused with
		// DOCUMENTFUNCTION001.
		call(901931L, "checkFieldValueRepeaptInDB", "DocumentNumber");
		assertFails("DOCUMENTFUNCTION001", 901932L, "checkFieldValueRepeaptInDB", "DocumentNumber:Notes");
	}

	@Test
	public void fillDataWritesEachSourceRowIntoItsOwnRowFromTheStartRow() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "ReportShow");
		DataTable grid = context.getRichDocument().getDataTable("BK_ReportShow");
		// Adds detail rows until two exist, so that both query rows have a row to go into.
		while (grid.size() < 2) {
			context.getRichDocument().appendDetail("BK_ReportShow");
		}
		// Starting at row 0, each row of the query writes its value into PrimaryKey of the next
		// grid row.
		TestHost.call(context, F + "FillData", "grid0", 0, "PrimaryKey", "select 'a' union all select 'b'", false);
		assertEquals("a,b", TestHost.rows(grid, "PrimaryKey"));
	}

	@Test
	public void dbQueryAllValueJoinsRowsAndPutsTheSeparatorAfterTheFirstField() throws Throwable {
		String sql = "select DocumentNumber, Notes, OID from EDMS_DocumentVoucherHead where OID in (901931, 901932) order by OID";
		// With the separator, the field list and ':', each row gives its first field, then ':',
		// then the other fields with nothing between them, for example TE-A:a901931. Rows are
		// joined by '|'. With only the SQL, the first column of each row is joined by ';'.
		assertEquals("TE-A:a901931|TE-B:b901932", TestHost.call(F + "DBQueryAllValue", sql, "|", "DocumentNumber,Notes,OID", ":"));
		assertEquals("TE-A;TE-B", TestHost.call(F + "DBQueryAllValue", sql));
	}
}
