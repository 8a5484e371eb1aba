/*
 * Takes and releases business locks through the lock formulas from two sessions: the host's own
 * and a second one opened once for the class on the same data source. The tests check that read
 * locks on one value can be shared, that a write lock from the other session then fails, and that
 * an operator without roles is refused as lock administrator. After each test both sessions
 * unlock, so no lock carries into the next test.
 */
package com.vellelia.erp.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.lock.BusinessLockException;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** Business locks taken and released through the lock formulas, by two sessions. */
public class BusinessLockFormulaTest {
	private static final String F = "com.vellelia.erp.lock.BusinessLockFormula.";

	/** a second client session */
	private static RichDocumentContext other;

	@BeforeClass
	public static void openOtherSession() throws Throwable {
		// The second session has its own name but the host's DSN, so its locks count as another
		// session's on the same data.
		other = new RichDocumentContext(new MidVE(MidGlobalEnv.getInstance(), "another session", TestHost.context().getVE().getDSN()));
	}

	@AfterClass
	public static void closeOtherSession() throws Throwable {
		other.close();
	}

	private Object callAs(RichDocumentContext context, String function, Object... args) throws Throwable {
		return TestHost.call(context, F + function, args);
	}

	@After
	public void unLock() throws Throwable {
		// Both sessions release their locks after every test, whatever the test left behind.
		TestHost.call(F + "unLock");
		callAs(other, "unLock");
	}

	@Test
	public void readLocksShareAValueAndAWriteLockOnItFails() throws Throwable {
		// Both sessions read-lock value 7 of the same object, and each call passes a message text
		// and lock type R.
		TestHost.call(F + "addLock", "TE_Bill", "TE_Object", "7", "读取", "R");
		callAs(other, "addLock", "TE_Bill", "TE_Object", "7", "另一读取", "R");
		assertLockFails("7");
		// The read check passes lowercase r and still gets TRUE on the pair's left side, while the
		// write check gets FALSE.
		Pair<?, ?> locked = (Pair<?, ?>) TestHost.call(F + "isLocked", "TE_Bill", "7", "r");
		assertEquals(Boolean.TRUE, locked.getLeft());
		assertEquals(Boolean.FALSE, ((Pair<?, ?>) TestHost.call(F + "isLocked", "TE_Bill", "7", "W")).getLeft());
	}

	@Test
	public void anOperatorWithoutRolesIsNoAdministratorOfTheLocks() throws Throwable {
		// The operator is inserted with no role rows, and the current user ID is switched to it,
		// then restored and the row deleted in finally.
		TestHost.sql("insert into SYS_Operator (OID, SOID, Code, Name) values (901941, 901941, 'TE_LOCKUSER', 'TE')");
		long user = TestHost.context().getEnv().getUserID();
		TestHost.context().getEnv().setUserID(901941L);
		try {
			TestHost.call(F + "checkOperatorRole");
			fail("an operator without roles");
		} catch (MessageException e) {
			assertEquals("BUSINESSLOCKFORMULA000", e.getCode());
		} finally {
			TestHost.context().getEnv().setUserID(user);
			TestHost.sql("delete from SYS_Operator where OID = 901941");
		}
	}

	private void assertLockFails(String value) throws Throwable {
		try {
			callAs(other, "addLock", "TE_Bill", "TE_Object", value, "写入", "W");
			fail("a write lock on a value locked by another session");
		} catch (BusinessLockException e) {
			// The exception's message must begin with the message text passed when asking for the
			// lock.
			assertTrue(e.getMessage(), e.getMessage().startsWith("写入"));
		}
	}
}
