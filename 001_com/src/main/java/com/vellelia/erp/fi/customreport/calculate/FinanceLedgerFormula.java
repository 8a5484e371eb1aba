/*
 * Computes the figures behind custom financial report formulas by building SQL over the ledger
 * balance tables, the cash flow detail table and voucher lines, and returning one BigDecimal per
 * call. execute is the entry point: it unpacks positional text arguments and hands them to
 * queryBalance, queryAmountByField or CashFormula. Each query path reads the thread-local
 * FinanceLedgerFormulaParas through loadParas, which also sets the ledgerTable field that the
 * ledger queries splice into their SQL, so loadParas must run before any SQL naming ledgerTable is
 * built. Shared helpers turn the formula's text filters for accounts, companies, cash items and
 * analysis items into SQL fragments, and turn a year and month into a period number of the form
 * year*1000+month.
 */
package com.vellelia.erp.fi.customreport.calculate;

import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.fi.report.AccountAnalysisFunction;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;

public class FinanceLedgerFormula
{
	/**
	 * Supplies the database type, metadata factory and query execution for every SQL statement
	 * built here.
	 */
	private RichDocumentContext context;
	/**
	 * Separates the low and high ends of a code range inside one filter item, as in "2001~2999";
	 * buildCompanyCodeFilter and buildAnalysisClause read it, while the account and cash item
	 * filters split on a literal "~".
	 */
	private final String rangeSeparator = "~";
	/**
	 * Table name chosen by loadParas and concatenated into the ledger queries; it stays null until
	 * loadParas has run on this instance.
	 */
	private String ledgerTable;
	
	public FinanceLedgerFormula(RichDocumentContext context)
	{
		this.context = context;
	}

	/**
	 * Selects which side the ledger queries read: DEBIT and CREDIT pick one column and NOTASIGN
	 * takes debit minus credit; for the balance data types CREDIT also negates a non-zero result.
	 */
	public enum Direction
	{
		NOTASIGN(0), DEBIT(1), CREDIT(2);

		int value;

		private Direction(int value)
		{
			this.value = value;
		}
	}

	/**
	 * Kinds of figure a formula can ask for. In queryBalance, FS and LJFS read the FirstLocalMoney
	 * debit and credit columns, QUANFS and LJQUANFS the Amount columns, and FFS and LJFFS the
	 * Money columns. BALANCE, QUANBAL and FBALANCE read the matching _Begin or _End columns, and
	 * the LJ types sum from period 001 up to the target period. CASH and LJCASH go to CashFormula,
	 * and FL, FLJ and FLD go to queryAmountByField.
	 */
	public enum FormulaDataType
	{
		LNG_DATA_FS(1), LNG_DATA_BALANCE(2), LNG_DATA_QUANFS(3), LNG_DATA_QUANBAL(4), LNG_DATA_FFS(5), LNG_DATA_FBALANCE(6), LNG_DATA_LJFS(7), LNG_DATA_LJQUANFS(8), LNG_DATA_LJFFS(9), LNG_DATA_SYFS(10), LNG_DATA_SYLJFS(
				11), LNG_DATA_CASH(12), LNG_DATA_LJCASH(13), LNG_DATA_BNLR(14), LNG_DATA_BQLR(15), LNG_DATA_FL(16), LNG_DATA_FLJ(17), LNG_DATA_FLD(18);

		int value;

		private FormulaDataType(int value)
		{
			this.value = value;
		}
	}

	/**
	 * Returns the parameters stored for the current thread, or an empty FinanceLedgerFormulaParas
	 * when none are stored. As a side effect it picks the ledger table: only an IsUseNBalance of
	 * "N", in any case, selects EFI_VoucherBalance, and any other value, null included, selects
	 * EFI_VoucherNBalance.
	 */
	private FinanceLedgerFormulaParas loadParas()
	{
		FinanceLedgerFormulaParas paras = (FinanceLedgerFormulaParas) RichDocumentDefaultCmd.getThreadLocalData(FinanceLedgerFormulaParas.class.getName());
		if (paras == null)
		{
			paras = new FinanceLedgerFormulaParas();
		}
		
		if ("N".equalsIgnoreCase(paras.getIsUseNBalance())) {
			ledgerTable = "EFI_VoucherBalance";
		} else {
			ledgerTable = "EFI_VoucherNBalance";
		}
		
		return paras;
	}

	// 从分层汇总表读数据时，要明细到公司代码
	private BigDecimal queryBalance(String acode, String currencyCode, String monthCode, String yearCode, String dac, Direction direction, FormulaDataType dataType)
			throws Throwable
	{
		// Builds and runs one aggregate query for a ledger figure. dataType and direction choose
		// the select column, and the month code chooses the period filter: "$" for the opening
		// period 001, "*" for the whole year, otherwise one period or a year-to-date range.
		// Company, ledger, currency, account and analysis filters follow. SYFS and SYLJFS also run
		// a second query over carry-forward voucher lines of profit-and-loss accounts and add its
		// sum to the first.
		BigDecimal result = BigDecimal.ZERO;

		FinanceLedgerFormulaParas paras = loadParas();

		SqlString sdac = this.buildCompanyCodeFilter(dac);

		boolean isQC = false;
		boolean isHJ = false;
		String fiscalYearPeriod = getFiscalPeriod(monthCode, yearCode);

		if ((monthCode != null) && (monthCode.equals("$")))
		{
			isQC = true;
		}
		if ((monthCode != null) && (monthCode.equals("*")))
		{
			isHJ = true;
		}

		if (fiscalYearPeriod == null)
		{
			return BigDecimal.ZERO;
		}

		// The report's default currency applies unless a currency code is passed; a passed code is
		// looked up, and a non-positive ID ends the call with zero.
		Long curId = paras.getCurrencyID();
		if ((currencyCode != null) && (currencyCode.length() > 0))
		{
			curId = getCurrencyIdByCode(currencyCode);
			if (curId <= 0)
			{
				return BigDecimal.ZERO;
			}
		}
		// Replaces the three-digit month with 001 to get the year's first period, e.g. "2024003"
		// becomes "2024001". It starts the year-to-date ranges and is the period used for "$".
		String qc = fiscalYearPeriod.substring(0, fiscalYearPeriod.length() - 3) + "001";

		// Elements: [0] the account condition in parentheses, [1] the comma-joined analysis table
		// names, [2] left joins to those tables, [3] " and (...)" conditions on their codes.
		String group[] = parseAnalysisFilter(acode);

		SqlString sqlString = new SqlString();
		sqlString.append("Select ");
		// At most one of these branches fills the select list for the ordinary types. SYFS and
		// SYLJFS match none of them and get their column in the block below, so the select list is
		// complete before From is appended.
		if ((dataType == FormulaDataType.LNG_DATA_FS) || (dataType == FormulaDataType.LNG_DATA_LJFS))
		{
			if (direction == Direction.DEBIT)
			{
				sqlString.append("sum("+ledgerTable+".FirstLocalMoney_Debit) as Value ");
			}
			else if (direction == Direction.CREDIT)
			{
				sqlString.append("sum("+ledgerTable+".FirstLocalMoney_Credit) as Value ");
			}
			else
			{
				sqlString.append("sum("+ledgerTable+".FirstLocalMoney_Debit-"+ledgerTable+".FirstLocalMoney_Credit) as Value ");
			}
		}
		else if (dataType == FormulaDataType.LNG_DATA_BALANCE)
		{
			if (isQC)
			{
				sqlString.append("sum(" + ledgerTable + ".FirstLocalCurrencyMoney_Begin) as Value ");
			}
			else
			{
				sqlString.append("sum(" + ledgerTable + ".FirstLocalCurrencyMoney_End) as Value ");
			}
		}
		else if ((dataType == FormulaDataType.LNG_DATA_QUANFS) || (dataType == FormulaDataType.LNG_DATA_LJQUANFS))
		{
			if (direction == Direction.DEBIT)
			{
				sqlString.append("sum("+ledgerTable+".Amount_Debit) as Value ");
			}
			else if (direction == Direction.CREDIT)
			{
				sqlString.append("sum("+ledgerTable+".Amount_Credit) as Value ");
			}
			else
			{
				sqlString.append("sum("+ledgerTable+".Amount_Debit-"+ledgerTable+".Amount_Credit) as Value ");
			}
		}
		else if (dataType == FormulaDataType.LNG_DATA_QUANBAL)
		{
			if (isQC)
			{
				sqlString.append("sum(" + ledgerTable + ".Amount_Begin) as Value ");
			}
			else
			{
				sqlString.append("sum(" + ledgerTable + ".Amount_End) as Value ");
			}
		}
		else if ((dataType == FormulaDataType.LNG_DATA_FFS) || (dataType == FormulaDataType.LNG_DATA_LJFFS))
		{
			if (direction == Direction.DEBIT)
			{
				sqlString.append("sum("+ledgerTable+".Money_Debit) as Value ");
			}
			else if (direction == Direction.CREDIT)
			{
				sqlString.append("sum("+ledgerTable+".Money_Credit) as Value ");
			}
			else
			{
				sqlString.append("sum("+ledgerTable+".Money_Debit-"+ledgerTable+".Money_Credit) as Value ");
			}
		}
		else if (dataType == FormulaDataType.LNG_DATA_FBALANCE)
		{
			if (isQC)
			{
				sqlString.append("sum(" + ledgerTable + ".Money_Begin) as Value ");
			}
			else
			{
				sqlString.append("sum(" + ledgerTable + ".Money_End) as Value ");
			}
		}
		else if ((dataType == FormulaDataType.LNG_DATA_BNLR) || (dataType == FormulaDataType.LNG_DATA_BQLR))
		{
			if (direction == Direction.DEBIT)
			{
				sqlString.append("sum("+ledgerTable+".FirstLocalMoney_Debit) as Value ");
			}
			else if (direction == Direction.CREDIT)
			{
				sqlString.append("sum("+ledgerTable+".FirstLocalMoney_Credit) as Value ");
			}
			else
			{
				sqlString.append("sum("+ledgerTable+".FirstLocalMoney_Debit)-sum("+ledgerTable+".FirstLocalMoney_Credit) as Value ");
			}
		}

		SqlString syAmountSql = new SqlString();
		// Voucher lines are counted by their own Direction flag: a DEBIT request sums line amounts
		// whose Direction is -1, a CREDIT request sums those with Direction 1, and NOTASIGN takes
		// the first minus the second. This second query gets its WHERE and each condition
		// alongside the ledger query's filters below.
		if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
		{
			syAmountSql.append("SELECT ");
			if (direction == Direction.DEBIT)
			{
				sqlString.append("SUM(" + ledgerTable + ".FirstLocalMoney_Debit) AS Value ");
				syAmountSql.append("SUM( CASE WHEN EFI_VoucherDtl.Direction =-1 THEN EFI_VoucherDtl.FirstLocalCurrencyMoney ELSE 0 END) Value ");
			}
			else if (direction == Direction.CREDIT)
			{
				sqlString.append("SUM(" + ledgerTable + ".FirstLocalMoney_Credit) AS Value ");
				syAmountSql.append("SUM(CASE WHEN EFI_VoucherDtl.Direction =1 THEN EFI_VoucherDtl.FirstLocalCurrencyMoney ELSE 0 END) Value ");
			}
			else
			{
				sqlString.append("sum(" + ledgerTable + ".FirstLocalMoney_Debit)-sum(" + ledgerTable + ".FirstLocalMoney_Credit) as Value ");
				syAmountSql.append("SUM( CASE WHEN EFI_VoucherDtl.Direction =-1 THEN EFI_VoucherDtl.FirstLocalCurrencyMoney ELSE 0 END) - SUM(CASE WHEN EFI_VoucherDtl.Direction =1 THEN EFI_VoucherDtl.FirstLocalCurrencyMoney ELSE 0 END) Value ");
			}
			syAmountSql.append(
					" FROM EFI_VoucherDtl EFI_VoucherDtl "
					+ "INNER JOIN EFI_VoucherHead EFI_VoucherHead ON EFI_VoucherHead.SOID = EFI_VoucherDtl.SOID "
					+ "INNER JOIN BK_Account BK_Account ON EFI_VoucherDtl.AccountID= BK_Account.SOID "
					+ "INNER JOIN EFI_AnalysisRepository EFI_AnalysisRepository ON EFI_VoucherDtl.AnalysisString=EFI_AnalysisRepository.AnalysisString");
		}

		// Accounts and the analysis repository are inner joined, so ledger rows with no matching
		// account or analysis string never count; the repository join matches on AccountID as well
		// as the analysis string.
		sqlString.append(" From "+ledgerTable+" "+ledgerTable+" Inner Join BK_Account BK_Account on "+ledgerTable+".AccountId=BK_Account.SOID ");
		sqlString.append(" Inner Join EFI_AnalysisRepository EFI_AnalysisRepository on " + ledgerTable + "."
				+ "AnalysisString" + "=" + "EFI_AnalysisRepository" + "." + "AnalysisString"
				+ " and " + ledgerTable + "." + "AccountID" + "=" + "EFI_AnalysisRepository" + "."
				+ "AccountID"); //关联核算字符串
			
		// Applies only to BALANCE when the report period's year differs from the requested year,
		// the requested month is 012 and the company filter's length is above one, the form later
		// used with "in". It inner joins, on company code, each company's highest period within
		// the requested year, found by rounding FiscalYearPeriod/1000; e.g. 2023012/1000 rounds to
		// 2023.
		if ((dataType == FormulaDataType.LNG_DATA_BALANCE))
		{
			Long accountPeriodID = TypeConvertor.toLong(paras.getPeriodID());
			if (accountPeriodID > 0) {
				boolean isDecolcoPeriodQTYears = !fiscalYearPeriod.substring(0, 4).equals(TypeConvertor.toString(accountPeriodID).substring(0, 4));
				if (isDecolcoPeriodQTYears && TypeConvertor.toString(fiscalYearPeriod.substring(4)).equalsIgnoreCase("012")
						&& sdac != null && sdac.length() > 1) // 默认拆账期跨期
				{
					sqlString.append(" INNER JOIN ( SELECT CompanyCodeID, max( FiscalYearPeriod ) FiscalYearPeriod FROM ").append(ledgerTable).append(" WHERE ROUND(FiscalYearPeriod/1000,0) = ")
					.appendPara(fiscalYearPeriod.substring(0, 4))
					.append(" GROUP BY CompanyCodeID ) p ON ").append(ledgerTable).append(".CompanyCodeID = p.CompanyCodeID ");
				}
			}
		}
		
		// Left joins from parseAnalysisFilter must come after the inner joins and before the where
		// clause.
		sqlString.append(group[2]);

		if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
		{
			syAmountSql.append(group[2]);
			syAmountSql.append(" WHERE EFI_VoucherHead.IsAccountCarryForward = 1 and BK_Account.IsPLStatementAccount=1 AND ");
		}

		// "*" asks for the whole fiscal year, periods 001 through 012 of the target year.
		if (isHJ)
		{
			String fiscalYear = fiscalYearPeriod.substring(0, 4);
			sqlString.append(" where "+ledgerTable+".FiscalYearPeriod>=").appendPara(fiscalYear + "001").append(" and "+ledgerTable+".FiscalYearPeriod<=").appendPara(fiscalYear + "012");

			if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
			{
				syAmountSql.append("EFI_VoucherHead.FiscalYearPeriod>=").appendPara(fiscalYear + "001").append(" AND EFI_VoucherHead.FiscalYearPeriod<=").appendPara(fiscalYear + "012");
			}
		}
		else if ((dataType == FormulaDataType.LNG_DATA_SYLJFS) || (dataType == FormulaDataType.LNG_DATA_LJFS)
				|| (dataType == FormulaDataType.LNG_DATA_LJQUANFS) || (dataType == FormulaDataType.LNG_DATA_LJFFS)
				|| (dataType == FormulaDataType.LNG_DATA_BNLR))
		{
			// Year-to-date types, plus BNLR, sum every period from 001 to the target, e.g. 2024001
			// through 2024003; only SYLJFS puts the same range on the voucher query.
			sqlString.append(" where "+ledgerTable+".FiscalYearPeriod>=").appendPara(qc).append(" and "+ledgerTable+".FiscalYearPeriod<=").appendPara(fiscalYearPeriod);
			if (dataType == FormulaDataType.LNG_DATA_SYLJFS)
			{
				syAmountSql.append("EFI_VoucherHead.FiscalYearPeriod>=").appendPara(qc).append(" AND EFI_VoucherHead.FiscalYearPeriod<=").appendPara(fiscalYearPeriod);
			}
		}
		else
		{
			// "$" selects the opening period 001; the balance types then read their _Begin
			// columns, chosen in the select list above.
			if (isQC)
			{
				sqlString.append(" where "+ledgerTable+".").append("FiscalYearPeriod").append("=").appendPara(qc);
				if (dataType == FormulaDataType.LNG_DATA_SYFS)
				{
					syAmountSql.append("EFI_VoucherHead.FiscalYearPeriod=").appendPara(qc);
				}
			}
			else if (dataType == FormulaDataType.LNG_DATA_BQLR)
			{
				// BQLR reads only the target period, while BNLR was handled above as year-to-date.
				sqlString.append(" where "+ledgerTable+".").append("FiscalYearPeriod").append("=").appendPara(fiscalYearPeriod);
			}
			else if (dataType == FormulaDataType.LNG_DATA_BALANCE)
			{
				// Same cross-year test as the join above, but for a company filter of length one.
				// Instead of the target period it reads the highest period that company has within
				// the target year, through a scalar subquery; every other case uses the target
				// period as it is.
				Long accountPeriodID = TypeConvertor.toLong(paras.getPeriodID());
				if (accountPeriodID > 0 && !fiscalYearPeriod.substring(0, 4).equals(TypeConvertor.toString(accountPeriodID).substring(0, 4))
						&& TypeConvertor.toString(fiscalYearPeriod.substring(4)).equalsIgnoreCase("012")
						&& sdac != null && sdac.length() == 1) // 默认拆账期跨期
				{
					sqlString.append(" where " + ledgerTable + ".FiscalYearPeriod=(select max(FiscalYearPeriod) from " + ledgerTable + " where CompanyCodeID = ", sdac,
							" and ROUND(FiscalYearPeriod/1000,0) = ")
							.appendPara(TypeConvertor.toInteger(fiscalYearPeriod.substring(0, 4))).append(")");
				}
				else
				{
					sqlString.append(" where "+ledgerTable+".").append("FiscalYearPeriod").append("=").appendPara(fiscalYearPeriod);
				}
			}
			else
			{
				sqlString.append(" where "+ledgerTable+".").append("FiscalYearPeriod").append("=").appendPara(fiscalYearPeriod);
				if (dataType == FormulaDataType.LNG_DATA_SYFS)
				{
					syAmountSql.append("EFI_VoucherHead.FiscalYearPeriod=").appendPara(fiscalYearPeriod);
				}
			}
		}
		// A company filter of length one is a single ID compared with "=", and any longer one is
		// the BK_CompanyCode subquery used with "in"; a null filter adds no company condition at
		// all.
		if ((sdac != null) && (!sdac.isEmpty()))
		{
			if (sdac.length() == 1)
			{
				sqlString.append(" and  "+ledgerTable+".").append("CompanyCodeID").append(" = ", sdac);
				if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
				{
					syAmountSql.append(" AND  EFI_VoucherHead.CompanyCodeID = ", sdac);
				}
			}
			else
			{
				sqlString.append(" and  "+ledgerTable+".").append("CompanyCodeID").append(" in (", sdac).append(")");
				if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
				{
					syAmountSql.append(" AND  EFI_VoucherHead.CompanyCodeID in (", sdac).append(")");
				}
			}
		}
		// A non-positive ledger ID from the parameters adds no ledger condition.
		Long ledgerID = paras.getLedgerID();
		if (ledgerID > 0)
		{
			sqlString.append(" and  "+ledgerTable+".").append("LedgerID").append(" = ").appendPara(ledgerID);
			if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
			{
				syAmountSql.append(" AND  EFI_VoucherHead.LedgerID = ").appendPara(ledgerID);
			}
		}
		// A passed currency code always has a positive ID by now; the default from the parameters
		// may be zero, which drops the currency condition.
		if (curId > 0L)
		{
			sqlString.append(" and  "+ledgerTable+".").append("CurrencyID").append("=").appendPara(curId);
			if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
			{
				syAmountSql.append(" AND  EFI_VoucherHead.CurrencyID=").appendPara(curId);
			}
		}
		// Profit types ignore the account filter and take every account flagged as a
		// profit-and-loss account; every other type applies the account condition from
		// parseAnalysisFilter.
		if ((dataType == FormulaDataType.LNG_DATA_BNLR) || (dataType == FormulaDataType.LNG_DATA_BQLR))
		{
			sqlString.append(" and BK_Account.IsPLStatementAccount=1 ");
		}
		else
		{
			sqlString.append(" and " + group[0]);
			if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
			{
				syAmountSql.append(" AND " + group[0]);
			}
		}
		
		
		//核算维度
		if (null != group[3] && group[3].length() > 0)
		{
			sqlString.append(group[3]);
			if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
			{
				syAmountSql.append(group[3]);
			}
		}
		
		//总账表其它过滤字段
		String balanceOF = paras.getBalanceOtherFilter();
		// Extra filter text from the parameters is appended verbatim; for the voucher query,
		// references to EFI_VoucherBalance are renamed to EFI_VoucherHead first.
		sqlString.append(balanceOF);
		if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
		{
			syAmountSql.append(balanceOF.replace("EFI_VoucherBalance", "EFI_VoucherHead"));
		}
		
		// Only a single-row result is read; otherwise result keeps its starting zero.
		DataTable querySum = context.getResultSet(sqlString);
		if (querySum.size() == 1)
		{
			result = querySum.getNumeric(0, "Value");
		}
		if ((dataType == FormulaDataType.LNG_DATA_SYFS) || (dataType == FormulaDataType.LNG_DATA_SYLJFS))
		{
			querySum = context.getResultSet(syAmountSql);
			if (querySum.size() == 1)
			{
				result = result.add(querySum.getNumeric(0, "Value"));
			}
		}

		// 余额类数据按贷方取数时取反
		if ((result == null) || (result.compareTo(BigDecimal.ZERO) == 0))
		{
			result = BigDecimal.ZERO;
		}
		else
		{
			// A CREDIT request on BALANCE, QUANBAL or FBALANCE flips the sign, so a stored balance
			// of -500 is returned as 500.
			if ((direction == Direction.CREDIT)
					&& ((dataType == FormulaDataType.LNG_DATA_BALANCE) || (dataType == FormulaDataType.LNG_DATA_QUANBAL) || (dataType == FormulaDataType.LNG_DATA_FBALANCE)))
			{
				result = result.negate();
			}
		}
		return result;
	}

	/**
	 * Chooses the null-replacement function by database type code: 1 gives isnull, 2 gives nvl,
	 * and any other code IFNULL. Callers splice the name into SQL as a function call with a
	 * default of 0.
	 */
	private String getNullFunction() throws Throwable
	{
		String nullValueProc = "IFNULL";

		int dbType = context.getDBType();
		switch (dbType)
		{
		case 1:
			nullValueProc = "isnull";
			break;
		case 2:
			nullValueProc = "nvl";
			break;
		}
		return nullValueProc;
	}

	/**
	 * Splits a formula filter of the form "account filter;caption=values;caption=values". The
	 * first segment becomes the account condition, and each later segment containing "=" becomes
	 * an analysis join and condition; later segments without "=" are skipped. A null or empty
	 * filter yields four empty strings.
	 */
	private String[] parseAnalysisFilter(String filterString) throws Throwable
	{
		String companyCode = "";
		String group = "";
		String tableName = "";
		String strLeft = "";
		String strTable = "";

		int index = 0;

		if ((filterString != null) && (filterString.length() > 0))
		{
			String[] aFil = filterString.split(";");

			for (int i = 0; i < aFil.length; i++)
			{
				if (i == 0)
				{
					String companyCode1 = buildAccountCodeFilter(aFil[0]);
					companyCode = "(" + companyCode1 + ")";
				}
				else
				{
					// Full-width equals signs are accepted as separators as well.
					aFil[i] = aFil[i].replace("＝", "=");
					String[] analysisField = aFil[i].split("=");
					if (analysisField.length > 1)
					{
						// 核算项
						String[] result1 = buildAnalysisClause(analysisField[0], analysisField[1], index, false);
						strTable = strTable + "," + result1[0];
						group = group + result1[1];
						strLeft = strLeft + result1[2];
						index = Integer.valueOf(result1[3]);
					}
				}
			}
		}
		if (strTable.length() > 0)
		{
			// Drops the leading comma, so ",A,B" becomes "A,B".
			tableName = strTable.substring(1);
		}
		else
		{
			tableName = strTable;
		}
		return new String[] { companyCode, tableName, strLeft, group };
	}

	/**
	 * 获得核算项key
	 */
	public String getKeyByCaption(String sCaption) throws Throwable
	{
		// Returns the item key of the first analysis item whose caption matches, ignoring case, or
		// null when none matches.
		for (AccountAnalysis anal : AccountAnalysis.getAccountAnalyses(context))
		{
			if (anal.caption.equalsIgnoreCase(sCaption))
			{
				return anal.itemKey;
			}
		}
		return null;
	}

	// 生成核算项的关联语句和过滤条件
	private String[] buildAnalysisClause(String sCaption, String sFilterValue, int index, boolean joinAccount) throws Throwable
	{
		// Turns one "caption=values" pair into a left join and a code condition. The caption maps
		// to an item key, whose data object gives the table; the values split on ":" into items
		// that are either a code prefix or a "low~high" range, and these are ORed. For example,
		// values "10:20~29" give " and (T.Code like'10%' or (T.Code>='20' and T.Code<='29'))",
		// with T the table and Code or UseCode as getCodeField decides. The index is returned
		// unchanged.
		String tableName = "";
		String sqlString = "";
		String leftJoin = "";
		String suffix = ".Code";

		String itemKey = getKeyByCaption(sCaption);
		if (itemKey.length() > 0)
		{
			suffix = ".Code";
			if (itemKey.equalsIgnoreCase("ProfitCenter"))
			{
				suffix = ".usecode";
			}
			MetaDataObject mdo = context.getMetaFactory().getDataObject(itemKey);
			tableName = mdo.getMainTable().getBindingDBTableName();
			suffix = getCodeField(mdo, tableName);
			
			// When called for grouping, an Account item gets no extra join, because the callers
			// already inner join BK_Account.
			if (joinAccount && itemKey.equalsIgnoreCase("Account"))
			{
				// 科目不再关联
			}
			else
			{
				// The item table is joined on its SOID against the repository column that
				// getRelationFieldKey names for this item.
				leftJoin = " Left Join " + tableName + " " + tableName + " on " + tableName + ".SOID=" + "EFI_AnalysisRepository" + "."
						+ AccountAnalysisFunction.getRelationFieldKey(context, itemKey);
			}

			if (sFilterValue.length() > 0)
			{
				String sqs = "";
				String[] s = sFilterValue.split(":");
				for (int j = 0; j < s.length; j++)
				{
					// An item with more than one separator splits into three or more parts and
					// adds no condition.
					String[] sq = s[j].split(this.rangeSeparator);
					if (sq.length == 1)
					{
						sqs = sqs + " or " + tableName + suffix + " like'" + escapeLiteral(sq[0]) + "%'";
					}
					else if (sq.length == 2)
					{
						sqs = sqs + " or (" + tableName + suffix + ">='" + escapeLiteral(sq[0]) + "' and " + tableName + suffix + "<='" + escapeLiteral(sq[1]) + "')";
					}
				}

				if (sqs.length() > 0)
					sqlString = sqlString + " and (" + sqs.substring(3) + ")";
			}

		}
		return new String[] { tableName, sqlString, leftJoin, String.valueOf(index) };
	}

	/**
	 * Returns ".UseCode" when the data object's table has a UseCode column, else ".Code".
	 */
	private String getCodeField(MetaDataObject mdo, String tableName)
	{
		String name = "UseCode";
		String suffix = ".Code";
		if (mdo.contains(tableName, name)) {
			suffix = ".UseCode";
		}
		return suffix;
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeLiteral(String value)
	{
		// Doubling single quotes keeps a value inside the quoted literal these builders
		// concatenate, e.g. a'b becomes a''b.
		return value.replace("'", "''");
	}

	/**
	 * Builds the condition on BK_Account.UseCode from the first filter segment. A ":" after the
	 * first character gives ORed prefix matches; otherwise a "~" after the first character gives a
	 * range; otherwise a single prefix match is used. A range with other than two parts gives an
	 * empty string.
	 */
	private String buildAccountCodeFilter(String filterString)
	{
		String sql = "";
		if (filterString.indexOf(":") > 0)
		{
			String[] rheinfo = filterString.split(":");

			for (int no = 0; no < rheinfo.length; no++)
			{
				sql = sql + " BK_Account.UseCode Like '" + escapeLiteral(rheinfo[no]) + "%' OR";
			}
			// Removes the trailing "OR", so "1001:1002" becomes " BK_Account.UseCode Like '1001%'
			// OR BK_Account.UseCode Like '1002%' ".
			sql = sql.substring(0, sql.length() - 2);
		}
		else
		{
			if (filterString.indexOf("~") > 0)
			{
				String[] rheinfo = filterString.split("~");
				if (rheinfo.length == 2)
				{
					// Appending "Z" to the upper bound lets longer codes that start with it fall
					// in range where digits sort before letters, e.g. 199901 lies below "1999Z".
					// The length check drops codes shorter than the lower bound, such as 15, which
					// would otherwise sort between 1001 and 1999Z.
					sql = " ( BK_Account.UseCode between '" + escapeLiteral(rheinfo[0]) + "' And '" + escapeLiteral(rheinfo[1]) + "Z' And Length(BK_Account.UseCode)>=" + rheinfo[0].length() + ")";
				}
			}
			else
			{
				sql = " BK_Account.UseCode Like '" + escapeLiteral(filterString) + "%' ";
			}
		}
		return sql;
	}

	/**
	 * Arguments are positional: the account filter, which must be present, then optional currency
	 * code, month, year and company filter; missing ones stay null. CASH and LJCASH go to
	 * CashFormula. FL, FLD and FLJ all call queryAmountByField on the FirstLocalCurrencyMoney
	 * columns with the same arguments. Every other type, null included, goes to queryBalance.
	 */
	public BigDecimal execute(Direction direction, FormulaDataType dataType, String... arguments) throws Throwable
	{
		BigDecimal result = null;
		String accountCode = null;
		String currencyCode = null;
		String month = null;
		String year = null;
		String companyCode = null;

		accountCode = TypeConvertor.toString(arguments[0]);
		if (arguments.length > 1)
		{
			currencyCode = TypeConvertor.toString(arguments[1]);
		}
		if (arguments.length > 2)
		{
			month = TypeConvertor.toString(arguments[2]);
		}
		if (arguments.length > 3)
		{
			year = TypeConvertor.toString(arguments[3]);
		}
		if (arguments.length > 4)
		{
			companyCode = TypeConvertor.toString(arguments[4]);
		}

		if ((dataType != null) && ((dataType == FormulaDataType.LNG_DATA_CASH) || (dataType == FormulaDataType.LNG_DATA_LJCASH)))
		{
			result = CashFormula(accountCode, month, year, companyCode, dataType);
		}
		else if ((dataType == FormulaDataType.LNG_DATA_FL) || (dataType == FormulaDataType.LNG_DATA_FLD) || (dataType == FormulaDataType.LNG_DATA_FLJ))
		{
			result = queryAmountByField(accountCode, currencyCode, month, year, companyCode, direction, "FirstLocalCurrencyMoney");
		}
		else
		{
			result = queryBalance(accountCode, currencyCode, month, year, companyCode, direction, dataType);
		}

		return result;
	}

	/**
	 * Upper-cases the code, loads BK_Currency by it and returns its SOID.
	 */
	private Long getCurrencyIdByCode(String currencyCode) throws Throwable
	{
		Long curId = 0L;
		currencyCode = currencyCode.toUpperCase();
		BK_Currency currency = BK_Currency.loader(context).Code(currencyCode).loadNotNull();
		curId = currency.getSOID();
		return curId;
	}

	/**
	 * Turns month and year codes into the period string y*1000+m; when both are empty it returns
	 * the report period itself. A year without "-" is absolute, and one with "-" is an offset from
	 * the report year, e.g. "-1" against 2024003 gives 2023. The month works the same way against
	 * the report month, and any month ending in "$" means 1. One year is borrowed when the month
	 * falls to zero or below, e.g. month "-3" in 2024003 gives 2023012; if year or month is still
	 * not positive, the result is an empty string.
	 */
	private String getFiscalPeriod(String month, String year) throws SQLException
	{
		String fiscalPeriod = "";
		if (((month == null) || (month.length() == 0)) && ((year == null) || (year.length() == 0)))
		{
			fiscalPeriod = TypeConvertor.toString(loadParas().getPeriodID());
		}
		else
		{
			int y = 0;
			if ((year != null) && (year.length() > 0))
			{
				if (year.indexOf("-") < 0)
				{
					y = Integer.valueOf(year);
				}
				else
				{
					y = loadParas().getPeriodID() / 1000 + Integer.valueOf(year).intValue();
				}
			}
			else
			{
				y = loadParas().getPeriodID() / 1000;
			}

			int m = 0;
			if ((month != null) && (month.length() > 0))
			{
				if (month.endsWith("$"))
				{
					m = 1;
				}
				else if (month.indexOf("-") < 0)
				{
					m = Integer.valueOf(month);
				}
				else
				{
					m = loadParas().getPeriodID() % 1000 + Integer.valueOf(month).intValue();
				}
			}
			else
			{
				m = loadParas().getPeriodID() % 1000;
			}
			if (m <= 0)
			{
				--y;
				m += 12;
			}
			if ((y > 0) && (m > 0))
			{
				fiscalPeriod = String.valueOf(y * 1000 + m);
			}
		}
		return fiscalPeriod;
	}

	/**
	 * Builds the company condition. A filter such as "1000:2000~2999" becomes a subquery selecting
	 * BK_CompanyCode SOIDs whose Code is like '1000%' or lies between 2000 and 2999 inclusive,
	 * with every value bound as a parameter. Without a filter, the report's company code ID
	 * becomes a single parameter; a non-positive ID gives null, which callers read as no company
	 * filter.
	 */
	private SqlString buildCompanyCodeFilter(String dac) throws Throwable
	{
		SqlString sdac = null;

		if ((dac != null) && (dac.length() > 0))
		{
			// building company code filter
			String[] aDac = dac.split(":");
			SqlString sqlStrFilter = new SqlString();
			for (int i = 0; i < aDac.length; i++)
			{
				if (i > 0)
				{
					sqlStrFilter.append(" or ");
				}
				String[] s = aDac[i].split(rangeSeparator);
				if (s.length == 1)
				{
					sqlStrFilter.append("Code like ").appendPara(s[0] + "%");
				}
				else if (s.length == 2)
				{
					sqlStrFilter.append("(Code>=").appendPara(s[0]).append(" and Code<=").appendPara(s[1]).append(")");
				}
			}

			sdac = new SqlString().append(" select SOID from BK_CompanyCode where ", sqlStrFilter);
		}
		else
		{
			Long companyCodeID = loadParas().getCompanyCodeID();
			if (companyCodeID <= 0)
			{
				return null;
			}
			sdac = new SqlString().appendPara(companyCodeID);
		}
		return sdac;
	}

	/**
	 * Sums cash flow detail money for cash items matching the code filter. CASH reads one period,
	 * and LJCASH reads from period 001 of that year, e.g. 2024001 to 2024003. The sum is wrapped
	 * in the database's null function, so no matching rows give 0. The IsNBalance flag follows the
	 * same IsUseNBalance setting that loadParas uses to pick the ledger table.
	 */
	public BigDecimal CashFormula(String code, String month, String year, String dac, FormulaDataType dataType) throws Throwable
	{
		BigDecimal result = BigDecimal.ZERO;
		SqlString sdac = this.buildCompanyCodeFilter(dac);
		String fiscalYearPeriod = getFiscalPeriod(month, year);

		SqlString cf = buildCashItemFilter(code);
		SqlString sqlString = new SqlString().append("Select ");
		sqlString.append(getNullFunction(), "(sum(EFI_CashFlowDetailData.Money),0) as Money ");
		sqlString.append("From EFI_CashFlowDetailData EFI_CashFlowDetailData ");
		sqlString.append("Inner join EFI_CashItem  EFI_CashItem ON EFI_CashFlowDetailData.CashItemId=EFI_CashItem.SOID ");

		if ((sdac != null) && (!sdac.isEmpty()))
		{
			if (sdac.length() == 1)
			{
				sqlString.append(" Where EFI_CashFlowDetailData.CompanyCodeID = ", sdac);
			}
			else
			{
				sqlString.append(" Where EFI_CashFlowDetailData.CompanyCodeID In (", sdac, ")");
			}
		}
		else
		{
			// Without a company filter, every positive company ID counts; this also opens the
			// where clause that the later "and" conditions need.
			sqlString.append(" Where EFI_CashFlowDetailData.CompanyCodeID >0 ");
		}

		// append cash item filter
		if (!cf.isEmpty())
		{
			sqlString.append(" and ", cf);
		}

		//现金数据也受到是否启用分层汇总表的控制
		String isUseNBalance = loadParas().getIsUseNBalance();
		
		if ("N".equalsIgnoreCase(isUseNBalance)) {
			sqlString.append(" And IsNBalance=0");
		} else {
			sqlString.append(" And IsNBalance=1");
		}
		
		
		// append time filter
		if (dataType == FormulaDataType.LNG_DATA_CASH)
		{
			sqlString.append(" And PeriodID=").appendPara(fiscalYearPeriod);
		}
		else
		{
			// Integer division drops the month, so 2024003 / 1000 = 2024, and "001" is then
			// appended as text.
			sqlString.append(" And PeriodID>=").appendPara(TypeConvertor.toInteger(fiscalYearPeriod) / 1000 + "001").append(" and PeriodID<=").appendPara(fiscalYearPeriod);
		}
		
		// Extra cash filter text from the parameters is appended verbatim.
		String cashOF = loadParas().getCashDataOtherFilter();
		sqlString.append(cashOF);

		DataTable dt = context.getResultSet(sqlString);
		if (dt.size() == 1)
		{
			result = dt.getNumeric(0, "Money");
		}

		return result;
	}

	/**
	 * Same three forms and range rules as buildAccountCodeFilter, applied to EFI_CashItem.Code,
	 * but with values bound as parameters instead of quoted into the SQL; an empty code gives a
	 * prefix match on "%" alone.
	 */
	private SqlString buildCashItemFilter(String code)
	{
		SqlString cf = new SqlString();
		if (code.indexOf(":") > 0)
		{
			String[] rheinfo = code.split(":");

			for (int no = 0; no < rheinfo.length; no++)
			{
				cf.append(" EFI_CashItem.Code Like ").appendPara(rheinfo[no] + "%");

				if (no < rheinfo.length - 1)
				{
					cf.append(" OR");
				}
			}
		}
		else
		{
			if (code.indexOf("~") > 0)
			{
				String[] rheinfo = code.split("~");
				if (rheinfo.length == 2)
				{
					cf.append(" (EFI_CashItem.Code between ").appendPara(rheinfo[0]).append(" And ").appendPara(rheinfo[1] + "Z").append(" And Length(EFI_CashItem.Code)>=").appendPara(rheinfo[0].length()).append(")");
				}
			}
			else
			{
				cf.append(" EFI_CashItem.Code Like ").appendPara(code + "%");
			}
		}
		return cf;
	}

	/**
	 * Today's date as text, with year, month and day followed by their Chinese unit characters and
	 * no leading zeros.
	 */
	public String getDate()
	{
		return ERPDateUtil.format(ERPDateUtil.getNowDateLong(), "yyyy年M月d日");
	}

	/**
	 * Report year taken from the period, e.g. 2024003 gives "2024".
	 */
	public String getYear() throws Throwable
	{
		return String.valueOf(loadParas().getPeriodID() / 1000);
	}

	/**
	 * Report month taken from the period, e.g. 2024003 gives "3".
	 */
	public String getMonth() throws Throwable
	{
		return String.valueOf(loadParas().getPeriodID() % 1000);
	}

	/**
	 * Report year rendered through getYearofStr in the given style.
	 */
	public String getYear(String style) throws Throwable
	{
		return getYearofStr(style, loadParas().getPeriodID() / 1000);
	}

	/**
	 * Report month rendered through getMonthofStr in the given style.
	 */
	public String getMonth(String style) throws Throwable
	{
		return getMonthofStr(style, loadParas().getPeriodID() % 1000);
	}

	/**
	 * A null or empty style returns digits, as does any style other than "x" or "d". "x" and "d",
	 * trimmed and in any case, pick from the two numeral tables, which hold entries for 0 to 12,
	 * so the month must lie in that range for those styles.
	 */
	public String getMonthofStr(String style, int month)
	{
		if ((style == null) || (style == ""))
		{
			return String.valueOf(month);
		}
		String[] NX = { "○", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
		String[] DX = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖", "拾", "拾壹", "拾贰" };
		if (style.trim().toLowerCase().equals("x"))
		{
			return NX[month];
		}
		else
		{
			if (style.trim().toLowerCase().equals("d"))
			{
				return DX[month];
			}
		}
		return String.valueOf(month);
	}

	/**
	 * Converts each decimal digit of the year separately, e.g. 2024 in style "x" joins NX entries
	 * 2, 0, 2 and 4. A null style returns digits, while a style other than x or d adds nothing per
	 * digit and returns an empty string.
	 */
	public String getYearofStr(String style, int year)
	{
		if ((style == null) || (style == ""))
		{
			return String.valueOf(year);
		}
		String[] NX = { "○", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		String[] DX = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
		String result = "";
		String yy = String.valueOf(year);
		for (int i = 0; i < yy.length(); i++)
		{
			int tmp = Integer.parseInt(String.valueOf(yy.charAt(i)));
			if (style.trim().toLowerCase().equals("x"))
			{
				result = result + NX[tmp];
			}
			else if (style.trim().toLowerCase().equals("d"))
			{
				result = result + DX[tmp];
			}
		}
		return result;
	}

	/**
	 * 按照字段取值
	 */
	private BigDecimal queryAmountByField(String acode, String currencyCode, String monthCode, String yearCode, String dac, Direction direction, String fieldKey)
			throws Throwable
	{
		// Groups the period's _End column of fieldKey, or _Begin for "$", by the analysis columns
		// from buildAnalysisGroup. DEBIT and NOTASIGN then add the positive group totals, while
		// CREDIT adds the negative ones and negates the sum; groups of 100, -30 and 50 give 150
		// for DEBIT and 30 for CREDIT. Unlike queryBalance, there is no ledger filter and no
		// default currency.
		BigDecimal result = BigDecimal.ZERO;

		// The return value is not needed, but the call sets ledgerTable before the SQL below uses
		// it.
		loadParas();

		String tmpTable = "_End";
		SqlString sdac = this.buildCompanyCodeFilter(dac);

		String fiscalYearPeriod = getFiscalPeriod(monthCode, yearCode);
		// 是否是期初
		if ((monthCode != null) && (monthCode.equals("$")))
		{
			tmpTable = "_Begin";
		}

		if (fiscalYearPeriod == null)
		{
			return BigDecimal.ZERO;
		}

		Long curId = 0L;
		if ((currencyCode != null) && (currencyCode.length() > 0))
		{
			curId = getCurrencyIdByCode(currencyCode);
			if (curId <= 0)
			{
				return BigDecimal.ZERO;
			}
		}

		SqlString sqlString = new SqlString();

		String[] group = buildAnalysisGroup(acode);
		sqlString.append(" select ", getNullFunction(), "(sum(", ledgerTable + ".").append(fieldKey).append(tmpTable).append("), 0) as Result ");
		sqlString.append(" from ", ledgerTable).append(" " + ledgerTable).append(" inner join BK_Account BK_Account on BK_Account.SOID =").append(
				ledgerTable + ".AccountId ");
		sqlString.append(" Inner Join EFI_AnalysisRepository EFI_AnalysisRepository on " + ledgerTable + "." + "AnalysisString" + "="
				+ "EFI_AnalysisRepository" + "." + "AnalysisString"); // 关联核算字符串
		// Left joins for the analysis items come from buildAnalysisGroup.
		sqlString.append(group[1]);

		sqlString.append(" where " + ledgerTable + ".FiscalYearPeriod=").appendPara(fiscalYearPeriod);

		if ((sdac != null) && (!sdac.isEmpty()))
		{
			if (sdac.length() == 1)
			{
				sqlString.append(" and  " + ledgerTable + ".CompanyCodeID = ", sdac);
			}
			else
			{
				sqlString.append(" and  " + ledgerTable + ".CompanyCodeID in (", sdac).append(")");
			}
		}
		if ((currencyCode != null) && (currencyCode.length() > 0))
		{
			sqlString.append(" and  " + ledgerTable + ".CurrencyId=").appendPara(curId);
		}
		sqlString.append(" and " + group[0]);

		if (group[2].length() > 0)
		{
			sqlString.append(group[2]);
		}

		sqlString.append(this.loadParas().getBalanceOtherFilter());

		// append group
		sqlString.append(" group by ");
		// substring(1) drops the comma that buildAnalysisGroup puts before the first group column.
		sqlString.append(group[3].substring(1));

		DataTable querySum = context.getResultSet(sqlString);
		int rowcount = querySum.size();
		if ((direction == Direction.DEBIT) || (direction == Direction.NOTASIGN))
		{
			for (int i = 0; i < rowcount; i++)
			{
				BigDecimal value = querySum.getNumeric(i, "Result");
				if (BigDecimal.ZERO.compareTo(value) < 0)
				{
					result = result.add(value);
				}
			}
		}
		else
		{
			for (int i = 0; i < rowcount; i++)
			{
				BigDecimal value = querySum.getNumeric(i, "Result");
				if (BigDecimal.ZERO.compareTo(value) > 0)
				{
					result = result.add(value);
				}
			}
			result = result.negate();
		}
		return result;
	}

	/**
	 * Works like parseAnalysisFilter but for grouping: it returns the account condition, left
	 * joins, code conditions and a comma-led list of repository columns to group by. A segment
	 * without "=" still gets its join, just with no condition. With analysis segments the group
	 * columns are their relation fields; with only the account segment, it groups by every
	 * configured analysis's voucher field. An empty filter throws an Exception.
	 */
	private String[] buildAnalysisGroup(String filterString) throws Throwable
	{
		String companyCode = "";
		String group = "";
		String result = "";
		String strLeft = "";
		int index = 0;

		if ((filterString != null) && (filterString.length() > 0))
		{
			String[] aFil = filterString.split(";");

			for (int i = 0; i < aFil.length; i++)
			{
				if (i == 0)
				{
					String companyCode1 = buildAccountCodeFilter(aFil[0]);
					companyCode = "(" + companyCode1 + ")";
				}
				else
				{
					// Replacing in place also lets the second loop below split these segments on
					// the ASCII "=".
					aFil[i] = aFil[i].replace("＝", "=");
					String[] analysisField = aFil[i].split("=");
					String name = "";
					if (analysisField.length > 1)
					{
						name = analysisField[1];
					}
					// joinAccount is true here, so an Account caption reuses the inner-joined
					// BK_Account.
					String[] result1 = buildAnalysisClause(analysisField[0], name, index, true);

					group = group + result1[1];
					strLeft = strLeft + result1[2];
					index = Integer.valueOf(result1[3]);
				}
			}
			if (aFil.length > 1)
			{
				for (int i = 1; i < aFil.length; i++)
				{
					String[] analysisField = aFil[i].split("=");
					String itemKey = getKeyByCaption(analysisField[0]);
					if (itemKey.length() > 0)
					{
						result += "," + "EFI_AnalysisRepository" + "." + AccountAnalysisFunction.getRelationFieldKey(context, itemKey);
					}
				}
			}
			else
			{
				String resultAcc = "";
				for (AccountAnalysis anal : AccountAnalysis.getAccountAnalyses(context))
				{
					resultAcc += "," + "EFI_AnalysisRepository" + "." + anal.fieldKeyInVoucher;
				}
				result = resultAcc;
			}
		}
		else
		{
			// The message says the account is empty.
			throw new Exception("科目为空");
		}

		return new String[] { companyCode, strLeft, group, result };
	}

}
