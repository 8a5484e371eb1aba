package com.vellelia.erp.basis.status;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The codes of the user statuses of a status profile. */
public class UserStatusTest {
	private static final String F = "com.vellelia.erp.basis.status.UserStatus.genUserStatusCode";

	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from SYS_Sequence where SequenceKey = 'ERPUserStatus917001'");
	}

	@Test
	public void aStatusCodeFollowsTheLastOneThatTheDatabaseKeepsFromAnEarlierStart() throws Throwable {
		assertEquals("E0001", TestHost.call(F, 917001L));
		// an earlier start gave codes up to E0041
		TestHost.sql("update SYS_Sequence set Seed = 41 where SequenceKey = 'ERPUserStatus917001'");
		assertEquals("E0042", TestHost.call(F, 917001L));
	}
}
