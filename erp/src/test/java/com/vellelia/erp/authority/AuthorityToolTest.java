/*
 * Checks AuthorityTool.updateRoleModify, which fills RoleID, ParentRoleID and AuthorityObjectID of
 * EAU_RoleModify rows. Each row's ParentOID names an EAU_SingleProfileOwnAuthority row. That row's
 * SOID is a profile, EAU_RoleAuthorityProfile maps the profile to a role, and SYS_Role gives the
 * role's parent. The fixture rows are inserted with fixed OIDs and removed both before and after
 * the test.
 */
package com.vellelia.erp.authority;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The repair of the role changes (EAU_RoleModify): each gets the role, parent role and object of its profile. */
public class AuthorityToolTest {

	/**
	 * Cleaning before as well as after removes rows that an aborted run left behind, which would
	 * otherwise clash with the fixed OIDs of the inserts.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from SYS_Role where OID in (9103901, 9103902)");
		TestHost.sql("delete from EAU_RoleAuthorityProfile where OID in (9103921, 9103922)");
		TestHost.sql("delete from EAU_SingleProfileOwnAuthority where OID in (9103931, 9103932, 9103933)");
		TestHost.sql("delete from EAU_RoleModify where OID in (9103951, 9103952, 9103953)");
	}

	@Test
	public void aRoleChangeGetsTheRoleItsParentAndTheObjectOfItsProfile() throws Throwable {
		// R2 stands under R1; the profiles 9103911 (of R1), 9103912 (of R2) and 9103913 (of no role) own one object each
		Long client = TestHost.context().getClientID();
		// Both roles carry the client ID of the test context.
		TestHost.sql("insert into SYS_Role (OID, SOID, Code, ParentRoleID, ClientID) values (9103901, 9103901, 'HRM1', 0, ?),"
				+ " (9103902, 9103902, 'HRM2', 9103901, ?)", client, client);
		TestHost.sql("insert into EAU_RoleAuthorityProfile (OID, SOID, RoleID, AuthorityProfileID) values (9103921, 9103901, 9103901, 9103911),"
				+ " (9103922, 9103902, 9103902, 9103912)");
		TestHost.sql("insert into EAU_SingleProfileOwnAuthority (OID, SOID, AuthorityObjectID) values (9103931, 9103911, 9103941),"
				+ " (9103932, 9103912, 9103942), (9103933, 9103913, 9103943)");
		// The three changes point at the three owned objects, one per profile: 9103931 (R1's
		// profile), 9103932 (R2's profile) and 9103933 (a profile with no role).
		TestHost.sql("insert into EAU_RoleModify (OID, SOID, ParentOID) values (9103951, 9103951, 9103931), (9103952, 9103952, 9103932),"
				+ " (9103953, 9103953, 9103933)");
		TestHost.call("com.vellelia.erp.authority.AuthorityTool.updateRoleModify");
		// Trace: 9103951 leads to 9103931, then profile 9103911, then role 9103901, which has
		// parent 0 and object 9103941. The row without a role gets none of the three values, not
		// even its object, and ifnull shows each null as '-'.
		assertEquals("9103901 0 9103941, 9103902 9103901 9103942, - - -", TestHost.query("select group_concat(concat_ws(' ', ifnull(RoleID, '-'),"
				+ " ifnull(ParentRoleID, '-'), ifnull(AuthorityObjectID, '-')) order by OID separator ', ') from EAU_RoleModify where OID in"
				+ " (9103951, 9103952, 9103953)").getString(0, 0));
	}
}
