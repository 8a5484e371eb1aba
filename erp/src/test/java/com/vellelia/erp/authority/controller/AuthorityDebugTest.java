/*
 * Checks the authority debug endpoints. Without the debug switch they do nothing and answer false
 * or an empty string. With it on, authorityEnabledNoUpdate turns both the authority switch and the
 * structured switch off, and updateAllCache replaces the cached authority object. Each test gets a
 * fresh AuthorityFixture, which enables authority and restores the previous configuration on
 * close.
 */
package com.vellelia.erp.authority.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.authority.cache.AuthorityCache;
import com.vellelia.erp.authority.function.AuthorityFixture;
import com.vellelia.erp.authority.structured.controller.StructuredDebug;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;

/** The debug endpoints: off unless the debug switch is on; their work, called with a context. */
public class AuthorityDebugTest {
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
	public void endpointsAnswerOnlyInDebugMode() throws Throwable {
		AuthorityDebug debug = new AuthorityDebug();
		StructuredDebug structuredDebug = new StructuredDebug();
		// Debug is still off here, so both calls return false, and the structured call returns an
		// empty string.
		assertFalse(debug.updateAllCache("client"));
		assertFalse(debug.authorityEnabledNoUpdate("client"));
		assertEquals("", structuredDebug.getStructuredData("client"));
		assertTrue(f.config.getEnabled());

		f.config.setDebug(true);
		// Once debug is on, this call reports true and switches authority off, which the next two
		// asserts confirm.
		assertTrue(debug.authorityEnabledNoUpdate("client"));
		assertFalse(f.config.getEnabled());
		assertFalse(f.config.getStructured().getEnabled());
		AuthorityCache before = AuthorityCacheUtil.getAuthorityCache();
		assertTrue(debug.updateAllCache(f.context));
		// A different cache instance shows that updateAllCache dropped the cached object and built
		// a new one.
		assertNotSame(before, AuthorityCacheUtil.getAuthorityCache());
		// The fixture's context has no user ID set, so the structured parameters answer with the
		// message for an empty current user.
		assertEquals("当前用户为空，请登录！", structuredDebug.getStructuredParaMap(f.context));
	}
}
