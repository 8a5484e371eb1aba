/*
 * Runs RightFormula methods through TestHost.call, naming each by its qualified name. The methods
 * covered are the role list and administrator check of operator 901981, and roleRightsDataCopy for
 * entry rights and for the rights table of the ProdHierStruc dictionary. Each test inserts rows
 * straight into the SYS_ and BK_ tables with fixed ids. delete runs after every test and removes
 * the operator-role, role and entry-rights rows by those ids. The dictionary test is not covered
 * by delete, so it cleans its own rows and its rights definition in a finally block.
 */
package com.vellelia.erp.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.meta.rights.MetaDictDefinition;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.rights.RightsStore;

/** The roles of an operator, the administrator check and the copy of role rights. */
public class RightFormulaTest {
	/**
	 * The method name is appended to form the qualified name that TestHost.call resolves, e.g. F +
	 * "checkIsAdmin".
	 */
	private static final String F = "com.vellelia.erp.right.RightFormula.";

	/**
	 * Runs after each test, failing ones too. BK_ProdHierStruc_rr rows are not listed here, so the
	 * test that makes them deletes them itself.
	 */
	@After
	public void delete() throws Throwable {
		// SOID 901981 is the operator whose role links the first test inserts. RoleIDs 917001 and
		// 917002 are the source and target of the entry-rights copy.
		TestHost.sql("delete from SYS_OperatorRole where SOID = 901981");
		TestHost.sql("delete from SYS_Role where OID in (901982, 901983)");
		TestHost.sql("delete from SYS_RoleEntryRights where RoleID in (917001, 917002)");
	}

	@Test
	public void anOperatorIsAnAdministratorWhenOneOfItsRolesIs() throws Throwable {
		// Role 901982 has IsAdmin 0 and 901983 has IsAdmin 1. At this point only the first is
		// linked to the operator.
		TestHost.sql("insert into SYS_Role (OID, SOID, Code, IsAdmin) values (901982, 901982, 'TE_USER', 0), (901983, 901983, 'TE_ADMIN', 1)");
		TestHost.sql("insert into SYS_OperatorRole (OID, SOID, Role) values (901984, 901981, 901982)");
		// The role list comes back as one string of role OIDs joined by commas, here a single id.
		assertEquals("901982", TestHost.call(F + "getRoleIDListByOperatorID", 901981L));
		// With only the non-administrator role, checkIsAdmin must throw a MessageException coded
		// RIGHTFORMULA004. Reaching fail means the check passed.
		try {
			TestHost.call(F + "checkIsAdmin", 901981L);
			fail("an operator without an administrator role");
		} catch (MessageException e) {
			assertEquals("RIGHTFORMULA004", e.getCode());
		}
		TestHost.sql("insert into SYS_OperatorRole (OID, SOID, Role) values (901985, 901981, 901983)");
		// Once the administrator role is linked too, both ids come back in ascending order. The
		// check that follows returns without throwing, since one administrator role among the
		// operator's roles is enough.
		assertEquals("901982,901983", TestHost.call(F + "getRoleIDListByOperatorID", 901981L));
		TestHost.call(F + "checkIsAdmin", 901981L);
	}

	@Test
	public void aCopyOfRoleRightsWithoutAPartChosenCopiesNothingAndSaysSo() throws Throwable {
		// Drains messages pushed earlier, so that index 0 below is the message from this call.
		MessageFacade.getPushedMessages();
		// Target roles are passed as one comma-separated string. The third argument is the mode (1
		// overwrite, 2 merge, as the next test shows), and the next flags choose the parts. With
		// every part flag at 0, the call pushes a message starting RIGHTFORMULA000 instead of
		// throwing.
		TestHost.call(F + "roleRightsDataCopy", 901982L, "not a role", 1, 0, 0, 0);
		assertTrue(MessageFacade.getPushedMessages().get(0).startsWith("RIGHTFORMULA000"));
	}

	@Test
	public void aCopyOfRoleEntryRightsMergesWithTheOtherRolesOrOverwritesThem() throws Throwable {
		TestHost.sql("insert into SYS_RoleEntryRights (RoleID, EntryKey) values (917001, 'TE/A'), (917001, 'TE/B'), (917002, 'TE/Old')");
		// Mode 2 with the entry flag (fourth argument) merges: 917002 keeps TE/Old and gains TE/A
		// and TE/B from 917001.
		TestHost.call(F + "roleRightsDataCopy", 917001L, "917002", 2, 1, 0, 0);
		assertEquals("TE/A,TE/B,TE/Old", entries(917002L));
		// Mode 1 overwrites, so the target's entries become exactly the source's and TE/Old is
		// gone.
		TestHost.call(F + "roleRightsDataCopy", 917001L, "917002", 1, 1, 0, 0);
		assertEquals("TE/A,TE/B", entries(917002L));
	}

	@Test
	public void anOverwritingCopyOfRoleDictionaryRightsToTwoRolesGivesEachTheSourceRoleRights() throws Throwable {
		// The rights definition's dictionary collection is reused, or created as a child when
		// absent, so ProdHierStruc can be put under rights control for this test.
		MetaRightsDefinition rights = TestHost.context().getMetaFactory().getRightsDefinition();
		MetaDictRightsCollection controlled = rights.getDictRightsCollection() != null ? rights.getDictRightsCollection()
				: (MetaDictRightsCollection) rights.createChildMetaObject(MetaDictRightsCollection.TAG_NAME);
		MetaDictDefinition definition = new MetaDictDefinition();
		definition.setItemKey("ProdHierStruc");
		controlled.add(definition);
		// the start makes the rights tables of the dictionaries under rights
		RightsStore.ensureTables(TestHost.context().getDBManager(), TestHost.context().getMetaFactory());
		// The finally block below undoes both the _rr rows and the added definition, because
		// delete covers neither.
		try {
			// Each of the three roles starts with a different dictionary record. After the copy,
			// both targets must hold only the source's 917021.
			TestHost.sql("insert into BK_ProdHierStruc_rr (RoleID, DictID, hasRead, hasWrite) values (917011, 917021, 1, 1), (917012, 917022, 1, 1), (917013, 917023, 1, 1)");
			// Two targets in one string. Mode 1 with the dictionary flag (fifth argument) set, and
			// the entry flag 0, overwrites dictionary rights only.
			TestHost.call(F + "roleRightsDataCopy", 917011L, "917012,917013", 1, 0, 1, 0);
			String dictIDs = "select group_concat(DictID) from BK_ProdHierStruc_rr where RoleID = ?";
			assertEquals("917021", TestHost.query(dictIDs, 917012L).getString(0, 0));
			assertEquals("917021", TestHost.query(dictIDs, 917013L).getString(0, 0));
		} finally {
			TestHost.sql("delete from BK_ProdHierStruc_rr where RoleID in (917011, 917012, 917013)");
			// Removing the definition by item key keeps later tests from finding ProdHierStruc
			// under rights control.
			controlled.getList().removeIf(d -> "ProdHierStruc".equals(d.getItemKey()));
		}
	}

	/**
	 * group_concat with order by turns a role's entry keys into one sorted, comma-joined string,
	 * so assertions compare a single value.
	 */
	private static Object entries(Long roleID) throws Throwable {
		return TestHost.query("select group_concat(EntryKey order by EntryKey) from sys_roleentryrights where RoleID = ?", roleID)
				.getString(0, 0);
	}
}
