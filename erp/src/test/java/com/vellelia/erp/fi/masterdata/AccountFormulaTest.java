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
 * account code's length by the level lengths of its chart.
 */
public class AccountFormulaTest {
	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from EGS_TransactionKey where OID = 917401");
		TestHost.sql("delete from BK_Account where OID in (917402, 917403, 917412)");
		TestHost.sql("delete from BK_AccountChart where OID = 917411");
		TestHost.sql("delete from EFI_AccountGroup where OID = 917413");
		TestHost.sql("delete from EGS_TransactionKeyAccountHead where OID = 917404");
		TestHost.sql("delete from EGS_TransactionKeyAccountDtl where OID = 917405");
	}

	@Test
	public void theKeysListTheDeterminedGainAndLossAccountsOfTheChart() throws Throwable {
		TestHost.sql("insert into EGS_TransactionKey (OID, SOID, Code) values (917401, 917401, 'KDB')");
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode) values (917402, 917402, 'TE660301', 'TE660301'), "
				+ "(917403, 917403, 'TE660302', 'TE660302')");
		TestHost.sql("insert into EGS_TransactionKeyAccountHead (OID, SOID, AccountChartID, TransactionKeyID) values (917404, 917404, 917409, 917401)");
		TestHost.sql("insert into EGS_TransactionKeyAccountDtl (OID, SOID, POID, CreditAccountID, DebitAccountID, ExchRateDifferenceKey) "
				+ "values (917405, 917404, 917404, 917402, 917403, 'K1')");
		assertEquals("_,_ 无;K1,K1 | 汇兑收入科目：TE660301 | 汇兑损失科目：TE660302",
				TestHost.call("com.vellelia.erp.fi.masterdata.AccountFormula.getExtRateDifferenceKey", 917409L));
	}

	@Test
	public void anAccountCodeHasTheLengthOfItsLevels() throws Throwable {
		TestHost.sql("insert into BK_AccountChart (OID, SOID, Code, AccountLength1, AccountLength2, AccountLength3) values (917411, 917411, 'TE', 4, 2, 2)");
		TestHost.sql("insert into BK_Account (OID, SOID, AccountChartID, Code, NodeLevel, ParentID, UseCode) values (917412, 917412, 917411, '1001', 1, 0, '1001')");
		TestHost.sql("insert into EFI_AccountGroup (OID, SOID) values (917413, 917413)");
		assertEquals("", checkAccount("100101", 917411L));
		assertEquals("科目代码1001011格式不符，应为6位,请检查代码是否错误或上级阶段是否选错！", checkAccount("1001011", 917411L));
		assertEquals("科目表不能为空！", checkAccount("100101", 0L));
	}

	/** the refusal of an account of level 2 under 1001 with that code in that chart ("": none) */
	private static String checkAccount(String code, long chart) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "V_Account");
		RichDocument document = context.getRichDocument();
		document.setHeadFieldValue("Code", code);
		document.setHeadFieldValue("UseCode", code);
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
