/*
 * Checks three account formulas through the test host: listing a chart's exchange-difference keys
 * with their determined gain and loss accounts, checking a new account code's length against its
 * chart's level lengths, and writing the relation rows that tie an account to its group account
 * and on to that one's group account. Tests insert rows under fixed ids in the 9174xx range and
 * build V_Account documents in the shared context. The after-method rolls that context back and
 * deletes every id the tests use.
 */
package com.vellelia.erp.fi.masterdata;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The exchange-difference keys of a chart of accounts: the account determination (DeterminateAccount) of key KDB; an
 * account code's length by the level lengths of its chart; an account's relations to its group accounts.
 */
public class AccountFormulaTest {
	@After
	public void delete() throws Throwable {
		// Rollback first drops what the formulas left in the shared context; the deletes then
		// remove the inserted rows by id.
		TestHost.context().rollback();
		TestHost.sql("delete from EGS_TransactionKey where OID = 917401");
		TestHost.sql("delete from BK_Account where OID in (917402, 917403, 917412)");
		TestHost.sql("delete from BK_AccountChart where OID = 917411");
		TestHost.sql("delete from EFI_AccountGroup where OID = 917413");
		TestHost.sql("delete from EGS_TransactionKeyAccountHead where OID = 917404");
		TestHost.sql("delete from EGS_TransactionKeyAccountDtl where OID = 917405");
		TestHost.sql("delete from BK_AccountChart where OID in (917421, 917422)");
		TestHost.sql("delete from BK_Account where OID between 917423 and 917427");
		// Relation rows are found by their group accounts, since those written by
		// genAccountAndGroupAccountRelation get OIDs the test doesn't choose.
		TestHost.sql("delete from EFI_AccountGroupAccountRelation where GroupAccountID between 917423 and 917425");
	}

	@Test
	public void theKeysListTheDeterminedGainAndLossAccountsOfTheChart() throws Throwable {
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code) values (917401, 917401, 'KDB')");
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode) values (917402, 917402, 'TE660301', 'TE660301'), "
				+ "(917403, 917403, 'TE660302', 'TE660302')");
		// The determination head belongs to chart 917409, the id passed to the formula; no
		// BK_AccountChart row is inserted for it.
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, AccountChartID, TransactionKeyID) values (917404, 917404, 917409, 917401)");
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, CreditAccountID, DebitAccountID, ExchRateDifferenceKey) "
				+ "values (917405, 917404, 917404, 917402, 917403, 'K1')");
		// Expected: an entry for the blank key, then key K1 with the credit account 917402 as gain
		// account and the debit account 917403 as loss account, entries separated by semicolons.
		assertEquals("_,_ 无;K1,K1 | 汇兑收入科目：TE660301 | 汇兑损失科目：TE660302",
				TestHost.call("com.vellelia.erp.fi.masterdata.AccountFormula.getExtRateDifferenceKey", 917409L));
	}

	@Test
	public void anAccountCodeHasTheLengthOfItsLevels() throws Throwable {
		// Level lengths 4, 2, 2: a level-1 code has 4 characters, a level-2 code 4 + 2 = 6.
		TestHost.sql("insert into BK_AccountChart (OID, SOID, Code, AccountLength1, AccountLength2, AccountLength3) values (917411, 917411, 'TE', 4, 2, 2)");
		TestHost.sql("insert into BK_Account (OID, SOID, AccountChartID, Code, NodeLevel, ParentID, UseCode) values (917412, 917412, 917411, '1001', 1, 0, '1001')");
		TestHost.sql("insert into EFI_AccountGroup (OID, SOID) values (917413, 917413)");
		// "100101" has 6 characters and is accepted; "1001011" has 7 and is refused with the
		// expected length 6; chart 0 is refused as an empty chart.
		assertEquals("", checkAccount("100101", 917411L));
		assertEquals("科目代码1001011格式不符，应为6位,请检查代码是否错误或上级阶段是否选错！", checkAccount("1001011", 917411L));
		assertEquals("科目表不能为空！", checkAccount("100101", 0L));
	}

	@Test
	public void aNewAccountIsRelatedToItsGroupAccountAndThatOnesGroupAccount() throws Throwable {
		groupAccounts();
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "V_Account");
		context.getRichDocument().setHeadFieldValue("AccountChartID", 917421L);
		context.getRichDocument().setHeadFieldValue("GroupAccountID", 917423L);
		TestHost.call(context, "com.vellelia.erp.fi.masterdata.AccountFormula.genAccountAndGroupAccountRelation");
		// The new account's group account 917423 has its own group account 917424, so two
		// relations are written, listed in group-account order.
		assertEquals("917421 917422 917423,917421 917422 917424", relations(context.getRichDocument().getOID()));
	}

	@Test
	public void anAccountGivenAnotherGroupAccountLosesTheOldRelationsAndGetsTheNewOne() throws Throwable {
		groupAccounts();
		TestHost.sql("insert into BK_Account (OID, SOID, AccountChartID, Code, UseCode, GroupAccountID) values (917426, 917426, 917421, 'TEA3', 'TEA3', 917423)");
		TestHost.sql("insert into EFI_AccountGroupAccountRelation (OID, SOID, AccountChartID, AccountID, GroupAccountChartID, GroupAccountID) values "
				+ "(917426, 917426, 917421, 917426, 917422, 917423), (917427, 917427, 917421, 917426, 917422, 917424)");
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_Account");
		// The stored account is loaded so the formula works on an existing account that already
		// has two relations.
		context.setDocument(MidContextTool.loadObjectByID(context, "V_Account", 917426L));
		context.getRichDocument().setHeadFieldValue("GroupAccountID", 917425L);
		TestHost.call(context, "com.vellelia.erp.fi.masterdata.AccountFormula.genAccountAndGroupAccountRelation");
		// Switching to 917425, which has no group account of its own, leaves a single relation:
		// both old rows are gone.
		assertEquals("917421 917422 917425", relations(917426L));
	}

	/** chart 917421 with the group chart 917422, whose account 917423 has the group account 917424 (which has none), and 917425 */
	private static void groupAccounts() throws Throwable {
		TestHost.sql("insert into BK_AccountChart (OID, SOID, Code, GroupAccountChartID) values (917421, 917421, 'TEC', 917422), (917422, 917422, 'TEG', 0)");
		TestHost.sql("insert into BK_Account (OID, SOID, AccountChartID, Code, UseCode, GroupAccountID) values (917424, 917424, 917422, 'TEG2', 'TEG2', 0), "
				+ "(917423, 917423, 917422, 'TEG1', 'TEG1', 917424), (917425, 917425, 917422, 'TEG3', 'TEG3', 0)");
	}

	/** the account's relations: chart, group chart and group account of each, by group account */
	private static String relations(Long account) throws Throwable {
		// group_concat gives one row with the relations joined by commas in group-account order,
		// or null when the account has none.
		return TestHost.query("select group_concat(concat(AccountChartID, ' ', GroupAccountChartID, ' ', GroupAccountID) order by GroupAccountID)"
				+ " from EFI_AccountGroupAccountRelation where AccountID = ?", account).getString(0, 0);
	}

	/** the refusal of an account of level 2 under 1001 with that code in that chart ("": none) */
	private static String checkAccount(String code, long chart) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "V_Account");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("Code", code);
		document.setHeadFieldValue("UseCode", code);
		// Level 2 under 917412, the level-1 account 1001, so the expected length is the first two
		// level lengths summed.
		document.setHeadFieldValue("NodeLevel", 2);
		document.setHeadFieldValue("ParentID", 917412L);
		document.setHeadFieldValue("AccountChartID", chart);
		document.setHeadFieldValue("AccountGroupID", 917413L);
		try {
			TestHost.call(context, "com.vellelia.erp.fi.masterdata.AccountFormula.checkAccountCode");
			return "";
		} catch (Exception refused) {
			return refused.getMessage();
		}
	}
}
