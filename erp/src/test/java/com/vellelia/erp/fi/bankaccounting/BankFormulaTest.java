/*
 * Tests bank determination against rows written straight into the database. One company has two
 * house banks, ranked 1 and 2 for the same payment method and currency, each with one account
 * whose outgoing available money is 500 and 5000. Both lookups are called through TestHost by
 * their qualified method names. The account lookup is tried without a house bank and with one
 * named. The G/L lookup is tried for an account with a sub-account, one without, and a payment
 * method with no setup.
 */
package com.vellelia.erp.fi.bankaccounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.billentity.EFI_BankSelectBankAccount;
import com.vellelia.host.TestHost;

/**
 * Bank determination for payments (BankFormula): the house banks of the company in their ranking order for the payment
 * method and currency, the first account whose available outgoing money covers the amount; the G/L account of the chosen
 * account is its bank sub-account, else the house bank account's G/L account.
 */
public class BankFormulaTest {
	private static final long B = 8_613_000_000L;
	/**
	 * FIRST and SECOND lie 10 apart because house() writes each bank's rows at oid + 2, + 3 and +
	 * 4, and SECOND + 1 is used for the house bank account row, so no keys collide.
	 */
	private static final long COMPANY = B + 1, METHOD = B + 2, CNY = B + 3, FIRST = B + 10, SECOND = B + 20, SUB_ACCOUNT = B + 30, GL = B + 31;
	private static final String FORMULA = "com.vellelia.erp.fi.bankaccounting.BankFormula.";

	@Before
	public void setUp() throws Throwable {
		// Clearing first removes rows left by an aborted run, which would clash with the fixed
		// keys.
		tearDown();
		house(FIRST, "TIHB1", 1, "TI-A1", SUB_ACCOUNT, "500");
		// A sub-account of 0 makes the G/L lookup for TI-B1 fall back to the house bank account
		// row inserted next.
		house(SECOND, "TIHB2", 2, "TI-B1", 0, "5000");
		// This row belongs to house bank SECOND through SOID and matches account TI-B1 in yuan;
		// its G/L account GL is the fallback value.
		TestHost.sql("insert into EFI_HouseBankAccount (OID, SOID, POID, HouseAccountID, CurrencyID, GLAccountID) values (?, ?, ?, 'TI-B1', ?, ?)", SECOND + 1, SECOND,
				SECOND, CNY, GL);
	}

	/** a house bank of the company, its rank, one account for the method and currency, and that account's available money */
	private static void house(long oid, String code, int rank, String account, long subAccount, String available) throws Throwable {
		TestHost.sql("insert into EFI_HouseBank (OID, SOID, Code, Name, CompanyCodeID) values (?, ?, ?, ?, ?)", oid, oid, code, code, COMPANY);
		TestHost.sql("insert into EFI_BankSelectRankingOrder (OID, SOID, PaymentMethodsID, CurrencyID, HouseBankID, RankOrder) values (?, ?, ?, ?, ?, ?)", oid + 2,
				COMPANY, METHOD, CNY, oid, rank);
		TestHost.sql("insert into EFI_BankSelectBankAccount (OID, SOID, POID, PaymentMethodsID, CurrencyID, HouseBankID, HouseAccountID, BankSubAccountID) values (?, ?, ?, ?, ?, ?, ?, ?)",
				oid + 3, COMPANY, COMPANY, METHOD, CNY, oid, account, subAccount);
		TestHost.sql("insert into EFI_BankSelectAvailableMoney (OID, SOID, POID, CurrencyID, HouseBankID, HouseAccountID, OutgoingAvailableMoney) values (?, ?, ?, ?, ?, ?, ?)",
				oid + 4, COMPANY, COMPANY, CNY, oid, account, new BigDecimal(available));
	}

	@After
	public void tearDown() throws Throwable {
		// The three bank selection tables all carry COMPANY as SOID, so one delete each removes
		// both banks' rows.
		for (String table : new String[] { "EFI_BankSelectRankingOrder", "EFI_BankSelectBankAccount", "EFI_BankSelectAvailableMoney" }) {
			TestHost.sql("delete from " + table + " where SOID = ?", COMPANY);
		}
		TestHost.sql("delete from EFI_HouseBank where OID in (?, ?)", FIRST, SECOND);
		TestHost.sql("delete from EFI_HouseBankAccount where SOID in (?, ?)", FIRST, SECOND);
	}

	private static EFI_BankSelectBankAccount account(long houseBank, String amount) throws Throwable {
		// A house bank of 0 means none is given; the fifth argument is passed empty.
		return (EFI_BankSelectBankAccount) TestHost.call(FORMULA + "getBankAccount", COMPANY, METHOD, CNY, houseBank, "", new BigDecimal(amount));
	}

	@Test
	public void theFirstRankedAccountWhoseAvailableMoneyCoversTheAmount() throws Throwable {
		// 300 fits within FIRST's 500, so the rank 1 account wins; 1000 exceeds 500 and falls to
		// SECOND's 5000; 9000 exceeds both, giving null.
		assertEquals("TI-A1", account(0L, "300").getHouseAccountID());
		assertEquals("TI-B1", account(0L, "1000").getHouseAccountID());
		assertNull(account(0L, "9000"));
		// With FIRST named, TI-A1 is expected although 9000 exceeds its 500, so available money is
		// not checked here.
		assertEquals("a house bank given: its first account", "TI-A1", account(FIRST, "9000").getHouseAccountID());
	}

	@Test
	public void theGLAccountOfTheChosenBankAccount() throws Throwable {
		// TI-A1 has a sub-account, which is returned as it is.
		assertEquals(SUB_ACCOUNT, TestHost.call(FORMULA + "getGLAccountID", COMPANY, METHOD, CNY, FIRST, "TI-A1"));
		assertEquals(GL, TestHost.call(FORMULA + "getGLAccountID", COMPANY, METHOD, CNY, SECOND, "TI-B1"));
		// No ranking or account row exists for METHOD + 1, and the expected result is a long zero,
		// not null.
		assertEquals(0L, TestHost.call(FORMULA + "getGLAccountID", COMPANY, METHOD + 1, CNY, SECOND, "TI-B1"));
	}
}
