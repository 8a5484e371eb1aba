/*
 * Runs data interface queries the way the gateway does: every IDataQuery implementation found by
 * the service loader is tried in turn, and the first non-null JSON answer is used. The setUp seeds
 * two companies, three accounts with analysis strings, period balances and one asset year-change
 * row. One test sums a YE ledger balance and the other reads value rows of an asset card's year.
 * tearDown removes the seeded rows by their fixed OIDs and ranges.
 */
package com.vellelia.erp.fi.datainterface;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.dataInterface.IDataQuery;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

/**
 * The query operation of the data interface, as the gateway runs it (the IDataQuery implementations that the service
 * loader finds, the first that answers): QueryData_FI gives the ledger balance of the report function YE (accounts by
 * code prefix, one company, the period's closing balance); QueryData_AM gives the value table of an asset card's year.
 */
public class QueryDataTest {
	private static final long COMPANY = 8_607_000_001L, OTHER = 8_607_000_002L, CASH = 8_607_000_011L, BANK = 8_607_000_012L, LOAN = 8_607_000_013L;
	private static final long CARD = 8_607_000_021L, AREA = 8_607_000_022L;

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (?, ?, 'TI71', 'TI company'), (?, ?, 'TI72', 'TI other')", COMPANY, COMPANY, OTHER, OTHER);
		// CASH (TI100201) and BANK (TI100202) match the prefix TI1002 queried below; LOAN (TI2202)
		// does not.
		account(CASH, "TI100201");
		account(BANK, "TI100202");
		account(LOAN, "TI2202");
		// Only rows 1 and 2 fit the query, giving 1500 + (-200) = 1300: LOAN's 999 is outside the
		// prefix, OTHER's 77 is another company and the 1000 of 2024004 is another period.
		balance(1, COMPANY, CASH, 2024005, "1500");
		balance(2, COMPANY, BANK, 2024005, "-200");
		balance(3, COMPANY, LOAN, 2024005, "999");
		balance(4, OTHER, CASH, 2024005, "77");
		balance(5, COMPANY, CASH, 2024004, "1000");
		// The acquisition goes 10000 + 2000 = 12000 and the depreciation goes -3000 + -1200 =
		// -4200, so the net book value is 7000, 800 and 7800, the rows that the test expects.
		TestHost.sql("insert into EAM_YearChange (OID, SOID, CompanyCodeID, AssetsCardID, DepreciationAreaID, FiscalYear, AcqBeginningMoney, APCYearChangeMoney, APCEndMoney,"
				+ " ConBeginningMoney, ConYearChangeMoney) values (?, ?, ?, ?, ?, 2024, 10000, 2000, 12000, -3000, -1200)", CARD + 1, CARD + 1, COMPANY, CARD, AREA);
	}

	private static void account(long oid, String code) throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, UseCode, Name) values (?, ?, ?, ?, ?)", oid, oid, code, code, code);
		// The analysis string "TI" + oid is the same string that balance writes, which pairs each
		// balance row with its account.
		TestHost.sql("insert into EFI_AnalysisRepository (OID, SOID, AccountID, AnalysisString) values (?, ?, ?, ?)", oid, oid, oid, "TI" + oid);
	}

	private static void balance(long n, long company, long account, int period, String end) throws Throwable {
		// Balance OIDs are COMPANY + 100 + n, inside the COMPANY + 100 to COMPANY + 199 range that
		// tearDown deletes.
		TestHost.sql("insert into EFI_VoucherNBalance (OID, SOID, CompanyCodeID, AccountID, AnalysisString, FiscalYearPeriod, FirstLocalCurrencyMoney_End) values (?, ?, ?, ?, ?, ?, ?)",
				COMPANY + 100 + n, COMPANY + 100 + n, company, account, "TI" + account, period, new BigDecimal(end));
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from EFI_VoucherNBalance where OID between ? and ?", COMPANY + 100, COMPANY + 199);
		TestHost.sql("delete from EFI_AnalysisRepository where OID in (?, ?, ?)", CASH, BANK, LOAN);
		TestHost.sql("delete from BK_Account where OID in (?, ?, ?)", CASH, BANK, LOAN);
		TestHost.sql("delete from BK_CompanyCode where OID in (?, ?)", COMPANY, OTHER);
		TestHost.sql("delete from EAM_YearChange where AssetsCardID = ?", CARD);
	}

	/** as the gateway: the first data query that answers */
	private static JSONObject query(String method, Object... args) throws Throwable {
		HashMap<String, Object> arguments = new HashMap<String, Object>();
		// The arguments alternate name and value, so an odd count would overrun the array at
		// args[i + 1].
		for (int i = 0; i < args.length; i += 2) {
			arguments.put((String) args[i], args[i + 1]);
		}
		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		// Each implementation gets a fresh instance from its no-arg constructor and is called
		// reflectively; the loop returns the first non-null answer, and null if none answers.
		for (IDataQuery dataQuery : YigoServiceLoader.load(IDataQuery.class)) {
			JSONObject answer = (JSONObject) dataQuery.getClass().getMethod("queryData", RichDocumentContext.class, String.class, HashMap.class)
					.invoke(dataQuery.getClass().getConstructor().newInstance(), context, method, arguments);
			if (answer != null) {
				return answer;
			}
		}
		return null;
	}

	@Test
	public void theLedgerBalanceOfTheAccountsOfTheCompanyInThePeriod() throws Throwable {
		// The company is given by its code TI71, and year 2024 with period 5 points to the 2024005
		// balances.
		JSONObject answer = query("com.vellelia.erp.fi.customreport.calculate.FinanceShortNameFunction.YE", "account", "TI1002", "currency", "",
				"period", "5", "year", "2024", "corp", "TI71");
		assertEquals(answer.toString(), "true", answer.getString("IsSuccess"));
		// compareTo ignores scale, so 1300 and 1300.00 both pass.
		assertEquals(0, new BigDecimal("1300").compareTo(new BigDecimal(answer.get("Value").toString())));
	}

	@Test
	public void theValueTableOfTheAssetCardsYear() throws Throwable {
		// The ids go in as strings, as the gateway would pass them.
		JSONObject answer = query("com.vellelia.erp.fi.am.AssetsCardFormula.getValueDataTableByTableKey", "companycodeid", String.valueOf(COMPANY),
				"assetscardid", String.valueOf(CARD), "depreciationareaid", String.valueOf(AREA), "fiscalyear", "2024", "tablekey", "EAM_PostedValue");
		// rows from the last value species to the first: species, beginning, change in the year, end
		assertEquals("[\"净账面值\",7000,800,7800]", values(answer, 0));
		assertEquals("[\"普通折旧\",-3000,-1200,-4200]", values(answer, 4));
		assertEquals("[\"购置价值\",10000,2000,12000]", values(answer, 5));
	}

	private static String values(JSONObject table, int row) {
		JSONArray values = table.getJSONArray("rows").getJSONObject(row).getJSONArray("values");
		JSONArray shown = new JSONArray();
		// Only columns 5 to 8 are kept: species, beginning, change in the year and end.
		for (int i = 5; i < 9; i++) {
			// A number such as 7000.00 becomes the string "7000" through stripTrailingZeros and
			// toPlainString.
			shown.put(values.get(i) instanceof Number ? new BigDecimal(values.get(i).toString()).stripTrailingZeros().toPlainString() : values.get(i));
		}
		// The regex removes the quotes around numeric strings, so "7000" and "-3000" print as
		// plain numbers while the species name stays quoted.
		return shown.toString().replaceAll("\"(-?[0-9]+)\"", "$1");
	}
}
