/*
 * Tests two formulas of DictionaryTreeImpl, each run through TestHost.host().call on one item of
 * V_ProdHierStruc. The items form a three-level chain (901901 root, 901902 child, 901903
 * grandchild) inserted before each test with NodeLevel 0. After each test the chain and the lock
 * definition are deleted, and unLock is called.
 */
package com.vellelia.erp.dictionary;

import static org.junit.Assert.assertEquals;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** Formulas of a tree dictionary (V_ProdHierStruc) edited beside its tree. */
public class DictionaryTreeImplTest {
	/**
	 * Class prefix; each test appends the formula name.
	 */
	private static final String F = "com.vellelia.erp.dictionary.DictionaryTreeImpl.";

	@Before
	public void insertTree() throws Throwable {
		TestHost.sql("insert into BK_ProdHierStruc (OID, SOID, Code, Name, Enable, NodeType, NodeLevel, ParentID) values "
				+ "(901901, 901901, 'TE1', '根', 1, 0, 0, 0), (901902, 901902, 'TE12', '子', 1, 0, 0, 901901), (901903, 901903, 'TE123', '孙', 1, 0, 0, 901902)");
	}

	@After
	public void deleteTree() throws Throwable {
		TestHost.sql("delete from BK_ProdHierStruc where OID in (901901, 901902, 901903)");
		TestHost.sql("delete from EGS_LockDefine where OID = 901909");
		TestHost.call("com.vellelia.erp.lock.BusinessLockFormula.unLock");
	}

	@Test
	public void setNodeLevelGivesEachAncestorWithoutALevelItsLevelFromTheRoot() throws Throwable {
		TestHost.host().call("V_ProdHierStruc", 901903L, F + "setNodeLevel", new Object[0]);
		// Levels are ordered by OID, so "1,2,3" means root, child and grandchild each got a level
		// from one call on the grandchild.
		assertEquals("1,2,3", TestHost.call("DBQueryValue", "select group_concat(NodeLevel order by OID) from BK_ProdHierStruc where OID in (901901, 901902, 901903)"));
	}

	@Test
	public void addDicLockTakesAWriteLockOnTheItemForEachLockDefinitionOfTheForm() throws Throwable {
		TestHost.sql("insert into EGS_LockDefine (OID, SOID, Code, LockFormKey) values (901909, 901909, 'TE_ProdHierLock', 'V_ProdHierStruc')");
		TestHost.host().call("V_ProdHierStruc", 901902L, F + "addDicLock", new Object[0]);
		// The key is the client ID and the item's OID joined by a comma, W asks about a write
		// lock, and the test expects TRUE on the left of the pair.
		Pair<?, ?> locked = (Pair<?, ?>) TestHost.call("com.vellelia.erp.lock.BusinessLockFormula.isLocked", "V_ProdHierStruc",
				TestHost.context().getClientID() + ",901902", "W");
		assertEquals(Boolean.TRUE, locked.getLeft());
	}
}
