package com.vellelia.erp.fi.masterdata;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The exchange-difference keys of a chart of accounts: the account determination (DeterminateAccount) of key KDB. */
public class AccountFormulaTest {
	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from EGS_TransactionKey where OID = 917401");
		TestHost.sql("delete from BK_Account where OID in (917402, 917403)");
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
}
