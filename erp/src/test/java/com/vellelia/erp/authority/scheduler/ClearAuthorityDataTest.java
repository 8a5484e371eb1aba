/*
 * Runs the scheduled ClearAuthorityData service and checks its effect on the cached operator map.
 * Two operators are loaded into the cache, and one is backdated 31 minutes. The service is then
 * called once with the fixture's config disabled and once with it enabled. The map is fetched
 * before either run and read after each one, so the assertions only pass if the service removes
 * entries from that same map instance.
 */
package com.vellelia.erp.authority.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.authority.function.AuthorityFixture;
import com.vellelia.erp.authority.meta.OperatorMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.host.TestHost;

/** The scheduled job, as the host's scheduler runs it (host.properties: service.ClearAuthorityData). */
public class ClearAuthorityDataTest {
	private AuthorityFixture f;

	@Before
	public void setUp() throws Throwable {
		f = new AuthorityFixture();
	}

	@After
	public void tearDown() throws Throwable {
		f.close();
	}

	@Test
	public void evictsOnlyTheOperatorsIdleLongerThanTheInterval() throws Throwable {
		long active = f.dict("SYS_Operator", "ZAUOP1", "");
		long idle = f.dict("SYS_Operator", "ZAUOP2", "");
		OperatorMap operators = AuthorityCacheUtil.getOperatorMap(f.context);
		AuthorityCacheUtil.getOperatorById(f.context, active);
		// Moves the idle operator's last activity 31 minutes into the past. The active one keeps
		// the time of its fresh load, so only the idle one is older than the interval the job
		// compares against.
		AuthorityCacheUtil.getOperatorById(f.context, idle).setLastActiveTime(new Date(System.currentTimeMillis() - 31 * 60 * 1000));

		// With the config disabled, a run must leave even the backdated operator in the cache.
		f.config.setEnabled(false);
		TestHost.host().callService("ClearAuthorityData", new Object[0]);
		assertTrue(operators.containsKey(idle));

		f.config.setEnabled(true);
		TestHost.host().callService("ClearAuthorityData", new Object[0]);
		assertTrue(operators.containsKey(active));
		assertFalse(operators.containsKey(idle));
	}
}
