package com.vellelia.erp.tool.support.basis;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The support tool that numbers a tree dictionary again: each node's TLeft/TRight enclose those of its descendants. */
public class Basis_RebuildDictTreeTest {

	@After
	public void deleteTree() throws Throwable {
		TestHost.sql("delete from BK_Account where OID between 902001 and 902004");
	}

	@Test
	public void rebuildNumbersTheTreeAsNestedSets() throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, NodeType, ParentID, TLeft, TRight) values (902001, 902001, 'TR1', 1, 0, 0, 0),"
				+ " (902002, 902002, 'TR12', 1, 902001, 0, 0), (902003, 902003, 'TR121', 0, 902002, 0, 0), (902004, 902004, 'TR11', 0, 902001, 0, 0)");
		TestHost.call("com.vellelia.erp.tool.support.basis.Basis_RebuildDictTree.RebuildDictTree", "V_Account");
		// TR1 encloses TR11 (first by code) and TR12, which encloses TR121
		assertEquals("TR1,TR11,TR12,TR121", TestHost.call("DBQueryValue", "select group_concat(a.Code order by a.TLeft) from BK_Account a"
				+ " where a.OID between 902001 and 902004 and a.TLeft < a.TRight"));
		assertEquals("TR1,TR12", TestHost.call("DBQueryValue", "select group_concat(p.Code order by p.TLeft) from BK_Account p, BK_Account c"
				+ " where c.OID = 902003 and p.TLeft < c.TLeft and p.TRight > c.TRight and p.OID between 902001 and 902004"));
	}
}
