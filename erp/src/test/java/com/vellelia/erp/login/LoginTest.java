/*
 * Runs the login chain directly on a session of its own. Before each test it seeds two clients, an
 * operator with a translated name, an employee, position and organization chain, and a non-admin
 * role linked to operator and client, then opens a rights context as that operator. The tests call
 * the pieces the host uses: name prefixing, the login service that fills session values and
 * refuses bad organizations, the client list offered before login, lock release at logout, and the
 * password history rule. cleanUp runs before seeding and after the session closes, so a failed
 * earlier run leaves nothing behind.
 */
package com.vellelia.erp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.lock.ActiveFormContext;
import com.vellelia.yes.erp.lock.ERPBizLockFactory;
import com.vellelia.yes.erp.lock.ERPLock;
import com.vellelia.yes.erp.lock.LockItem;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;

/** The login chain as the host runs it at sign-in, sign-out and password change, on a session of its own. */
public class LoginTest {
	/**
	 * Fixed OIDs shared by the seeding and by cleanUp. They also serve as expected values, as
	 * CLIENT, EMPLOYEE and POSITION in the session.
	 */
	private static final long CLIENT = 9390931L, OPERATOR = 9390932L, EMPLOYEE = 9390933L, POSITION = 9390934L,
			ORGANIZATION = 9390935L, ROLE = 9390936L, OTHER_CLIENT = 9390937L;

	private DefaultContext session;

	@Before
	public void setUp() throws Throwable {
		cleanUp();
		// TFORG has RecordUpdateStatus 3, which the test expects as TrStatus in the session.
		// TFOTHER is a second client that the operator does not belong to.
		TestHost.sql("insert into BK_Client (OID, SOID, Code, Name, Enable, RecordUpdateStatus) values (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)",
				CLIENT, CLIENT, "TFORG", "TF organization", 1, 3, OTHER_CLIENT, OTHER_CLIENT, "TFOTHER", "TF other", 1, 0);
		// The operator's Code carries the client prefix TFORG_ while UseCode is the bare TFUSER,
		// the name users type.
		TestHost.sql("insert into SYS_Operator (OID, SOID, ClientID, Code, UseCode, EmployeeID, ComboBoxShowType, Enable) values (?, ?, ?, ?, ?, ?, ?, ?)",
				OPERATOR, OPERATOR, CLIENT, "TFORG_TFUSER", "TFUSER", EMPLOYEE, "", 1);
		TestHost.sql("insert into SYS_Operator_T (OID, SrcLangOID, Lang, Name) values (?, ?, ?, ?)", OPERATOR, OPERATOR, "zh-CN", "TF tester");
		// The three objects chain through ParentObjectID: employee to position, position to
		// organization, and organization to 0.
		TestHost.sql("insert into EHR_Object (OID, SOID, Code, Name, ParentObjectID) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
				EMPLOYEE, EMPLOYEE, "TFE", "employee", POSITION, POSITION, POSITION, "TFP", "position", ORGANIZATION,
				ORGANIZATION, ORGANIZATION, "TFO", "organization", 0L);
		TestHost.sql("insert into EHR_Object_T (OID, SrcLangOID, Lang, Name) values (?, ?, ?, ?)", EMPLOYEE, EMPLOYEE, "zh-CN", "TF employee");
		TestHost.sql("insert into SYS_Role (OID, SOID, ClientID, Code, IsAdmin, Enable) values (?, ?, ?, ?, ?, ?)", ROLE, ROLE, CLIENT, "TF_ROLE", 0, 1);
		// The role is tied to the operator and, through BK_Client_RR, to the client.
		TestHost.sql("insert into SYS_OperatorRole (OID, SOID, Role) values (?, ?, ?)", OPERATOR, OPERATOR, ROLE);
		TestHost.sql("insert into BK_Client_RR (OID, SOID, RoleID, DictID) values (?, ?, ?, ?)", CLIENT, CLIENT, ROLE, CLIENT);

		// A fresh environment named tf-session on the host's DSN, with zh-CN locale to match the
		// seeded texts, the operator as user and its one role.
		MidVE ve = new MidVE(MidGlobalEnv.getInstance(), "tf-session", TestHost.context().getVE().getDSN());
		ve.getEnv().setLocale("zh-CN");
		ve.getEnv().setUserID(OPERATOR);
		ve.getEnv().setRoleIDList(Arrays.asList(ROLE));
		session = new RightsContext(ve);
	}

	@After
	public void tearDown() throws Throwable {
		session.close();
		cleanUp();
	}

	private static void cleanUp() throws Throwable {
		TestHost.sql("delete from BK_Client where OID in (?, ?)", CLIENT, OTHER_CLIENT);
		TestHost.sql("delete from SYS_Operator where OID = ?", OPERATOR);
		TestHost.sql("delete from SYS_Operator_T where SrcLangOID = ?", OPERATOR);
		TestHost.sql("delete from EHR_Object where OID in (?, ?, ?)", EMPLOYEE, POSITION, ORGANIZATION);
		TestHost.sql("delete from EHR_Object_T where SrcLangOID = ?", EMPLOYEE);
		TestHost.sql("delete from SYS_Role where OID = ?", ROLE);
		TestHost.sql("delete from SYS_OperatorRole where SOID = ?", OPERATOR);
		TestHost.sql("delete from BK_Client_RR where SOID = ?", CLIENT);
		TestHost.sql("delete from EGS_UserPassword where OperatorID = ?", OPERATOR);
	}

	@Test
	public void loginKeepsTheOperatorsOrganizationEmployeePositionAndOrganizationUnitInTheSession() throws Throwable {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setUser("TFUSER");
		loginInfo.getParas().put("OrgCode", "tforg");
		// before() prefixes the typed user with the OrgCode parameter and an underscore, keeping
		// the case given, so tforg stays lowercase.
		new LoginProcess().before(session, loginInfo);
		assertEquals("tforg_TFUSER", loginInfo.getUser());
		new LoginProcess().before(session, loginInfo);
		assertEquals("the prefix is put once", "tforg_TFUSER", loginInfo.getUser());

		// The service reads OrgCode from the session environment and finds client TFORG although
		// the code is given in lowercase.
		session.getEnv().put("OrgCode", "tforg");
		new LoginServiceProcess().process(session);
		assertEquals(CLIENT, session.getEnv().get("ClientID"));
		assertEquals("TFORG_TFUSER", session.getEnv().getUserCode());
		assertEquals("TF tester", session.getEnv().getUserName());
		assertEquals(EMPLOYEE, session.getEnv().get("EmployeeID"));
		assertEquals("TF employee", session.getEnv().get("EmployeeName"));
		assertEquals(POSITION, session.getEnv().get("PositionID"));
		assertEquals(ORGANIZATION, session.getEnv().get("OrganizationID"));
		assertEquals("organization", session.getEnv().get("OrganizationName"));
		// TrStatus equals the client's RecordUpdateStatus 3, and OperatorIsAdmin is false for an
		// operator whose only role has IsAdmin 0.
		assertEquals(3, session.getEnv().getSessionParas().get("TrStatus"));
		assertEquals(false, session.getEnv().getSessionParas().get("OperatorIsAdmin"));
	}

	@Test
	public void theStartRunsTheSignInServiceInTheSessionOfTheUser() throws Throwable {
		HostStart host = TestHost.host();
		// The host's user field picks whom the Login service runs as, and it is reset in finally
		// so later host calls are unaffected.
		host.user = "TFORG_TFUSER";
		try {
			// Parameters go in as name=value text, and the result is the map of session values.
			Map<?, ?> session = (Map<?, ?>) host.callService("Login", new Object[] { "OrgCode=tforg" });
			assertEquals(CLIENT, session.get("ClientID"));
			assertEquals(EMPLOYEE, session.get("EmployeeID"));
		} finally {
			host.user = null;
		}
	}

	@Test
	public void loginRefusesAMissingOrUnknownOrganizationAndAnOperatorOfAnotherOne() throws Throwable {
		// No OrgCode gives 000, an unknown code gives 001, and a client the operator does not
		// belong to gives 003.
		assertRefused("LOGINSERVICEPROCESS000", null);
		assertRefused("LOGINSERVICEPROCESS001", "NOSUCHORG");
		assertRefused("LOGINSERVICEPROCESS003", "TFOTHER");
	}

	private void assertRefused(String code, String orgCode) throws Throwable {
		session.getEnv().put("OrgCode", orgCode);
		try {
			new LoginServiceProcess().process(session);
			fail(code);
		} catch (MessageException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void theOrganizationsOfAUserAreOfferedBeforeLogin() throws Throwable {
		// The lowercase bare user code finds the operator's one client, and TFOTHER is not
		// offered.
		PairItemList items = new LoginDefineClientID().loadItems(session, "tfuser");
		assertEquals(1, items.size());
		assertEquals(Long.valueOf(CLIENT), items.getID(0));
		assertEquals("TF organization", items.getCaption(0));
	}

	@Test
	public void logoutReleasesTheBusinessLocksOfTheSession() throws Throwable {
		// Write-locks object TF_LockObject, id 1, for the session name tf-session, which is this
		// test's environment, and checks that another session would clash.
		ERPLock lock = ERPBizLockFactory.getInstance().getERPLock();
		LockItem item = new LockItem("TF_Form", "TF_LockObject", "", "W", "");
		lock.lock(new ActiveFormContext(CLIENT, "tf-session", "TF_Form", "", OPERATOR, "", new Date(), ""), item, new Long[] { 1L });
		assertNotNull(lock.findClash("TF_LockObject", new Long[] { 1L }, "W", "another-session"));

		// Logout releases the locks held under this session's name, after which the same request
		// finds no clash.
		new LogoutServiceProcess().after(session);
		assertNull(lock.findClash("TF_LockObject", new Long[] { 1L }, "W", "another-session"));
	}

	@Test
	public void aNewPasswordMustDifferFromTheLastOnesKeptInTheHistory() throws Throwable {
		// A fresh 1024-bit RSA pair. The private key is stored as the PrivateKey system parameter,
		// and the passwords handed to postChangePWD are encrypted with the public key.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		SysPara.getInstance().put("PrivateKey", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
		UserPasswordHistoryLog log = new UserPasswordHistoryLog();
		log.postChangePWD(session, OPERATOR, RSAMidUtil.encryptByPublic(publicKey, "First#1"));
		// Backdates the first entry to the epoch, so the second is the newer one by ModifyTime.
		session.getDBManager().execPrepareUpdate("update EGS_UserPassword set ModifyTime = ? where OperatorID = ?", new Date(0), OPERATOR);
		log.postChangePWD(session, OPERATOR, RSAMidUtil.encryptByPublic(publicKey, "Second#2"));
		session.commit();

		// With a history size of 1, only Second#2 is refused, while First#1 and a new password
		// pass. The size is set back to 0 in finally.
		ServerSetting.getInstance().setPasswordHistorySize(1);
		try {
			PasswordHistoryInterfaceRule rule = new PasswordHistoryInterfaceRule();
			assertFalse(rule.check("Second#2", session));
			assertTrue("only the newest one is kept back", rule.check("First#1", session));
			assertTrue(rule.check("Third#3", session));
			// The refusal message carries the history size, here 1.
			assertEquals("新的密码在最近1次内使用过，请更换！", rule.getErrorDesc("Second#2"));
		} finally {
			ServerSetting.getInstance().setPasswordHistorySize(0);
		}
	}
}
