/*
 * Checks that operator generation continues numbering across runs. Two runs, one of two operators
 * and one of one, must yield three codes with suffixes 1 to 3, each linked to the test role.
 * cleanUp runs before and after the test, so rows left by an aborted run cannot shift the
 * numbering.
 */
package com.vellelia.erp.tool.pressure;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The pressure test's operators 000_BKnnnnnnnn: a later run goes on from the last number that an earlier one gave. */
public class PressureTestToolTest {
	/**
	 * The test inserts this role and cleanUp removes it; every generated operator must point to
	 * it.
	 */
	private static final long ROLE = 5_151_000_201L;

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Role links are deleted before the operators they belong to, selected through a subquery
		// on the operator codes.
		TestHost.sql("delete from SYS_OperatorRole where SOID in (select OID from SYS_Operator where Code like '000_BK%')");
		TestHost.sql("delete from SYS_Operator where Code like '000_BK%'");
		TestHost.sql("delete from SYS_Role where OID = ?", ROLE);
	}

	/**
	 * Calls the tool's genOperator through the host, in a context holding an Operator document,
	 * for num operators of the test role.
	 */
	private static void genOperator(int num) throws Throwable {
		TestHost.call(MidContextTool.newContextWithDocument(TestHost.context(), "Operator"),
				"com.vellelia.erp.tool.pressure.PressureTestTool.genOperator", num, ROLE);
	}

	@Test
	public void aSecondRunGoesOnFromTheLastOperator() throws Throwable {
		TestHost.sql("insert into SYS_Role (OID, SOID, Code) values (?, ?, 'TT51_ROLE')", ROLE, ROLE);
		genOperator(2);
		genOperator(1);
		DataTable operators = TestHost.query("select o.Code, o.UseCode, o.Name, r.Role from SYS_Operator o join SYS_OperatorRole r on r.SOID = o.OID"
				+ " where o.Code like '000_BK%' order by o.Code");
		assertEquals(3, operators.size());
		for (int i = 0; i < 3; i++) {
			assertEquals("000_BK0000000" + (i + 1), operators.getString(i, "Code"));
			assertEquals("BK0000000" + (i + 1), operators.getString(i, "Name"));
			assertEquals(Long.valueOf(ROLE), operators.getLong(i, "Role"));
		}
	}
}
