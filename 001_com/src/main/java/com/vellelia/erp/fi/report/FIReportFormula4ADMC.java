/*
 * Builds a multi-column ledger detail report from the voucher lines already loaded in the
 * document's main table. dataCalculate queries opening balances, sorts the lines and merges lines
 * that share a voucher OID. It then walks the merged vouchers in order to compute running balances
 * and year-to-date sums, and collects opening, period, year and all-time total lines in one
 * string-keyed map before appending them to the table. The fields dataType, accountIdsByOid and
 * rowIndexByOid are set early in dataCalculate, and the query and total helpers read them, so call
 * order matters. The other public methods roll dictionary IDs up to listed ancestors and regroup
 * rows, build direction strings, and sum amounts over periods.
 */
package com.vellelia.erp.fi.report;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.FI_AccountDtlMultiCols;
import com.vellelia.erp.billentity.Table0_FI_AccountDtlMultiCols;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * Formula action bound to a rich document. Each public method reads or rewrites the document's
 * detail table, using the mid context for parameters, SQL and dictionary items.
 */
public class FIReportFormula4ADMC extends EntityContextAction {

	/**
	 * Selects the report variant: 6 for the account form and 7 when the form key is
	 * FI_AnalysisDtlMultiCols. dataCalculate sets it at the start, and querySum and queryBalance
	 * read it, so those two give no meaningful filter if called before it is set.
	 */
	private int dataType;
	/**
	 * Maps each voucher OID to a comma list of signed account IDs, one entry per table row, in the
	 * form VDirection times AccountID. For example, OID 5 with rows (1, 100) and (-1, 200) maps to
	 * "100,-200". indexVouchers fills it, and the total helpers split it to copy lines across a
	 * voucher's accounts.
	 */
	private Map<Long, String> accountIdsByOid;
	/**
	 * Maps each voucher OID to the index of the last table row seen for that OID, because each row
	 * overwrites it. The total helpers use it to read that voucher's PeriodID without moving the
	 * table cursor.
	 */
	private Map<Long, Integer> rowIndexByOid;

	public FIReportFormula4ADMC(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Entry point that rebuilds the report in place. The steps depend on each other in order:
	 * opening balances, sort, voucher index, merge by OID, running balances, grouping of total
	 * lines, per-row totals, write-back, then appending the total lines.
	 */
	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void dataCalculate() throws Throwable {
		String formKey = this.getRichDocument().getMetaForm().getKey();
		LogSvr.getInstance().debug(TypeConvertor.toString(new StringBuilder(64).append(formKey).append(":dataCalculate计算进入...")));
		String table0key = "Table0_FI_AccountDtlMultiCols";
		// Defaults to the account variant; the analysis form switches it to 7 below, and every
		// query built later depends on this value.
		dataType = 6;
		if (formKey.equalsIgnoreCase("FI_AnalysisDtlMultiCols")) {
			table0key = "Table0_FI_AnalysisDtlMultiCols";
			dataType = 7;
		}

		DataTable dt = getDocument().getDataTable(table0key);
		Object obj = null;
		if (dataType == 6) {
			obj = this.getMidContext().getParas("ExpandAccount");
		}
		if (dataType == 7) {
			obj = this.getMidContext().getParas("ExpandSqlAnaAccID");
		}
		// Each element is one account ID. Every element gets its own opening line and its own
		// per-account balance queries, so an ID repeated in the parameter produces repeated work
		// under the same map keys.
		String[] accountIds = TypeConvertor.toString(obj).split(",");

		// Runs before sorting because it only queries balance tables. The returned map holds the
		// aggregate keys IniMoney and so on, plus per-account keys such as IniDynMoney100.
		HashMap<String, BigDecimal> iniBalanceMoney = this.getInitialBalances(accountIds);

		// table用于输出前端报表
		// 按PeriodID,VoucherDate,VoucherTypeID,SerialNo升序、Direction1降序排
		dt.setSort(this.createSortCriteria());
		// The sort must come before indexing and merging. Running balances are accumulated in this
		// row order, and the first row of each OID becomes that voucher's merged entry.
		dt.sort();

		// 用于合计的行集合
		HashMap<String, ReportNewLine> totalLinesHash = new HashMap<String, ReportNewLine>();

		// 从期初余额行开始插入数据 按YE-期初
		this.addYearTotals(totalLinesHash, iniBalanceMoney, accountIds);

		// 计算科目、期间、年、所有的合计

		// ***************用于计算分析字段扩展的科目相关的（凭证-科目）对应关系开始***************
		// accountIdsByOid key：OID（凭证）
		// value：（方向*科目ID1,方向*科目ID2,方向*科目ID3.................）

		indexVouchers(dt);

		// 产生修正后的行，供前端显示
		LinkedHashMap<Long, Table0_FI_AccountDtlMultiCols> multiColsEntities = collectVoucherRows(dt);

		// 用来计算“累计”（Money E）、“年度累计”（A）
		// 循环计算每个行的累计以及年度累计，并把最终结果更新到这里，供输出前端报表用
		calculateRunningBalances(iniBalanceMoney, totalLinesHash, multiColsEntities);
		// 把合计行的信息(A,累、期、年、所有)复制到其余的明细行上（A,累、期、年、所有）
		HashMap<String, ReportNewLine> temp = this.buildTotalLines(totalLinesHash);
		// temp holds one grouped line per key, and propagateLineValues copies its amounts into
		// every line whose key has the same prefix. Document numbering, ItemMoney_ADMC,
		// AccountID_ADMC and Type are left untouched by this copy.
		this.propagateLineValues(totalLinesHash, temp);
		// 按table0的明细行累加本期、本年、所有合计，并补足跨月的本年累计行
		applyVoucherRows(dt, accountIds, totalLinesHash);
		// 把合计行计算后的值更新到table中
		applyCalculatedMoney(dt, multiColsEntities);

		// 合计行添加到表格中
		for (ReportNewLine line1 : totalLinesHash.values()) {
			// Only types below 4 are written out. All-time lines carry type 4 from fillLine, so
			// they serve only as sources for the year lines and never become table rows.
			if (line1.getType() < 4)
				this.appendLine(dt, line1);
		}

		// A second sort places the appended total rows among the voucher rows by the same period,
		// date, type and serial keys.
		dt.sort();
		dt.beforeFirst();
		while (dt.next()) {
			// Only rows with a positive OID are voucher rows. Every appended total row is also
			// non-positive here, so all of them lose their VoucherDate after the sort has already
			// used it for ordering.
			if (dt.getLong("OID") > 0) {
				continue;
			} else {
				dt.setLong("VoucherDate", 0L); // 期初余额行不需要显示凭证日期
			}
		}
		LogSvr.getInstance().debug(TypeConvertor.toString(new StringBuilder(64).append(formKey).append(":dataCalculate计算完成！")));
	}

	// 按table0的明细行累加合计行，并补足跨月的本年累计行
	private void applyVoucherRows(DataTable dt, String[] accountIds, HashMap<String, ReportNewLine> totalLinesHash) throws Throwable {
		// Collects the distinct periods seen in the table. While doing so, it feeds each row whose
		// direction matches its account's configured direction into the month, year and all-time
		// totals, then carries year lines forward across months.
		List<Long> lstPeriod = new ArrayList<Long>();
		// 计算月合计、年合计、所有合计
		dt.beforeFirst();
		while (dt.next()) {
			Long periodId = dt.getLong("PeriodID");
			if (!lstPeriod.contains(periodId))
				lstPeriod.add(periodId);
			// 按科目判断显示借贷方向--右边五列金额、余额方向/余额用
			Long accountID = dt.getLong("AccountID");
			int VDirection = dt.getInt("VDirection");
			// A row is skipped for totals when its VDirection differs from the account's
			// configured direction. For example, with ExpandDicDirection "100,-1", a row for
			// account 100 with VDirection 1 adds nothing, although its period is still recorded
			// above.
			if (this.getDirection(TypeConvertor.toString(accountID)) != VDirection) {
				continue;
			}
			this.addMonthTotals(totalLinesHash, null, dt);
			this.addYearAndAllTotals(totalLinesHash, null, dt);
		}
		Long lastPeriod = 0L;
		// Periods are compared numerically, and a period divided by 1000 is treated as its year.
		// For example, 2024003 and 2024011 share year 2024, but 2023012 does not.
		Collections.sort(lstPeriod); // 按期间升序排
		// 插入“本年累计”合计 行
		if (lstPeriod.size() > 0) {
			// Starting lastPeriod at the smallest period makes the first loop pass compare a
			// period with itself, so no copy happens until the second period.
			lastPeriod = lstPeriod.get(0);
		}

		for (Long tmpPeriod : lstPeriod) {
			if (lastPeriod / 1000 == tmpPeriod / 1000) { // 在同一年
				// A strictly later period in the same year triggers the carry-forward. For
				// example, with periods [2024002, 2024003], the second pass copies year lines from
				// 2024002 into 2024003 wherever needsYearCopy allows.
				if (lastPeriod.compareTo(tmpPeriod) < 0) { // 跨月
					ReportNewLine sumPeriod = new ReportNewLine("本年累计");

					// 取一个年度累计行
					for (String accountID : accountIds) {
						// Picks as a template the first account, in accountIds order, that already
						// has a year line for the current period. If none has one, the fresh empty
						// line built above stays the template.
						if (!totalLinesHash.containsKey("Year_" + tmpPeriod + "_" + accountID))
							continue;
						else {
							sumPeriod = totalLinesHash.get("Year_" + tmpPeriod + "_" + accountID);
							break;
						}
					}
					// 同年度跨月 复制上个月的年度合计
					for (String accountID : accountIds) {
						// 只复制有效累计行，而不是仅仅判断是否存在
						if(!needsYearCopy(totalLinesHash, lastPeriod, tmpPeriod, accountID))
							continue;						
						ReportNewLine newPeriod = new ReportNewLine("本年累计");
						// Copies all bean properties of the template first, then overrides the
						// four money totals, account and direction with the previous period's
						// values for this account.
						BeanUtils.copyProperties(sumPeriod, newPeriod);
						ReportNewLine lpYear = totalLinesHash.get("Year_" + lastPeriod + "_" + accountID);
						newPeriod.setItemMoney_ADMC(lpYear.getItemMoney_ADMC());
						newPeriod.setCompanyCodeMoney_ADMC(lpYear.getCompanyCodeMoney_ADMC());
						newPeriod.setClientMoney_ADMC(lpYear.getClientMoney_ADMC());
						newPeriod.setHardMoney_ADMC(lpYear.getHardMoney_ADMC());
						newPeriod.setAccountID_ADMC(lpYear.getAccountID_ADMC());
						newPeriod.setDirection2_ADMC(lpYear.getDirection2_ADMC());

						// Because lastPeriod advances to each period after its pass, a balance
						// copied into one month can be copied again into the next. A year line
						// therefore carries forward through months with no postings.
						totalLinesHash.put("Year_" + tmpPeriod + "_" + accountID, newPeriod);
					}
				}
			}
			// Updated on every pass, including passes across a year boundary, so the next
			// comparison always uses the immediately preceding period.
			lastPeriod = tmpPeriod;
		} // end for (Long tmpPeriod : lstPeriod)
	}

	// 判断是否需要复制累计行
	private boolean needsYearCopy(HashMap<String, ReportNewLine> totalLinesHash, Long lastPeriod, Long tmpPeriod, String accountID) {
		// Decides the copy case by case. With no line in the current period, it copies when the
		// previous period had a non-zero line. With a current line that has a non-zero column, it
		// does not copy. With a current line whose columns are all zero, it again copies when the
		// previous period was non-zero.
		if (!totalLinesHash.containsKey("Year_" + tmpPeriod + "_" + accountID))
			return hasNonZeroBalance(totalLinesHash, lastPeriod, accountID);
		else if (hasNonZeroBalance(totalLinesHash, tmpPeriod, accountID))
			return false;
		else
			return hasNonZeroBalance(totalLinesHash, lastPeriod, accountID);
	}
	// 判断是否是有效的累计行：即行内四栏余额，存在一栏不为零，则认为有效
	private boolean hasNonZeroBalance(HashMap<String, ReportNewLine> totalLinesHash, Long period, String accountID) {
		// Uses compareTo rather than equals, so 0.00 and 0 both count as zero whatever their
		// scale. A missing key counts as not having a balance.
		if(totalLinesHash.containsKey("Year_" + period + "_" + accountID)) {
			ReportNewLine YearLine = totalLinesHash.get("Year_" + period + "_" + accountID);
			return ((YearLine.getItemMoney_ADMC().compareTo(BigDecimal.ZERO) != 0) 
					|| YearLine.getCompanyCodeMoney_ADMC().compareTo(BigDecimal.ZERO) != 0
					|| YearLine.getClientMoney_ADMC().compareTo(BigDecimal.ZERO) != 0
					|| YearLine.getHardMoney_ADMC().compareTo(BigDecimal.ZERO) != 0) ;
		} else {
			return false;
		}
		
	}
	// 用来计算“累计”（Money E）、“年度累计”（A）
	private void calculateRunningBalances(HashMap<String, BigDecimal> iniBalanceMoney, HashMap<String, ReportNewLine> totalLinesHash,
			LinkedHashMap<Long, Table0_FI_AccountDtlMultiCols> multiColsEntities) throws Throwable {

		// 循环计算每个行的累计以及年度累计，并把最终结果更新到这里，供输出前端报表用
		BigDecimal money_E = iniBalanceMoney.get("IniMoney"); // money E
		// Seeds the running balances (the E columns) with the aggregate opening balances for all
		// expanded accounts, not with per-account values.
		BigDecimal companyCodeMoney_E = iniBalanceMoney.get("IniCompanyCodeMoney");
		BigDecimal clientMoney_E = iniBalanceMoney.get("IniClientMoney");
		BigDecimal hardMoney_E = iniBalanceMoney.get("IniHardMoney");

		// Year-to-date accumulators for debit and credit in each currency column. They reset
		// whenever the voucher's year changes.
		BigDecimal Money_Debit_A = BigDecimal.ZERO;
		BigDecimal Money_Credit_A = BigDecimal.ZERO;
		BigDecimal CompanyCodeMoney_Debit_A = BigDecimal.ZERO;
		BigDecimal CompanyCodeMoney_Credit_A = BigDecimal.ZERO;
		BigDecimal ClientMoney_Debit_A = BigDecimal.ZERO;
		BigDecimal ClientMoney_Credit_A = BigDecimal.ZERO;
		BigDecimal HardMoney_Debit_A = BigDecimal.ZERO;
		BigDecimal HardMoney_Credit_A = BigDecimal.ZERO;

		// Zero marks "no year seen yet"; the first voucher sets it, so the first voucher never
		// triggers a reset.
		Long tmp_PeriodID = 0L;

		for (Table0_FI_AccountDtlMultiCols newValues : multiColsEntities.values()) {

			BigDecimal Money_Debit = newValues.getMoney_Debit();
			BigDecimal Money_Credit = newValues.getMoney_Credit();
			BigDecimal CompanyCodeMoney_Debit = newValues.getCompanyCodeMoney_Debit();
			BigDecimal CompanyCodeMoney_Credit = newValues.getCompanyCodeMoney_Credit();
			BigDecimal ClientMoney_Debit = newValues.getClientMoney_Debit();
			BigDecimal ClientMoney_Credit = newValues.getClientMoney_Credit();
			BigDecimal HardMoney_Debit = newValues.getHardMoney_Debit();
			BigDecimal HardMoney_Credit = newValues.getHardMoney_Credit();

			if (tmp_PeriodID.equals(0L))
				tmp_PeriodID = newValues.getPeriodID();
			// Resets the year-to-date sums on a year change. For example, going from 2024012 to
			// 2025001 gives 2024 versus 2025, so the sums restart at zero before this voucher is
			// added.
			if (tmp_PeriodID / 1000 != newValues.getPeriodID() / 1000) {
				// 年度累计（A）按年度清零
				Money_Debit_A = BigDecimal.ZERO;
				Money_Credit_A = BigDecimal.ZERO;
				CompanyCodeMoney_Debit_A = BigDecimal.ZERO;
				CompanyCodeMoney_Credit_A = BigDecimal.ZERO;
				ClientMoney_Debit_A = BigDecimal.ZERO;
				ClientMoney_Credit_A = BigDecimal.ZERO;
				HardMoney_Debit_A = BigDecimal.ZERO;
				HardMoney_Credit_A = BigDecimal.ZERO;
				tmp_PeriodID = newValues.getPeriodID();
			}

			// 年度累计（A）逐行累加和
			Money_Debit_A = Money_Debit_A.add(Money_Debit);
			Money_Credit_A = Money_Credit_A.add(Money_Credit);
			CompanyCodeMoney_Debit_A = CompanyCodeMoney_Debit_A.add(CompanyCodeMoney_Debit);
			CompanyCodeMoney_Credit_A = CompanyCodeMoney_Credit_A.add(CompanyCodeMoney_Credit);
			ClientMoney_Debit_A = ClientMoney_Debit_A.add(ClientMoney_Debit);
			ClientMoney_Credit_A = ClientMoney_Credit_A.add(ClientMoney_Credit);
			HardMoney_Debit_A = HardMoney_Debit_A.add(HardMoney_Debit);
			HardMoney_Credit_A = HardMoney_Credit_A.add(HardMoney_Credit);

			// Each merged voucher stores the year-to-date sum including itself. fillLine later
			// reads these as the A values of the total lines.
			newValues.setA_Money_Debit(Money_Debit_A);
			newValues.setA_Money_Credit(Money_Credit_A);

			newValues.setA_CompanyCodeMoney_Debit(CompanyCodeMoney_Debit_A);
			newValues.setA_CompanyCodeMoney_Credit(CompanyCodeMoney_Credit_A);

			newValues.setA_ClientMoney_Debit(ClientMoney_Debit_A);
			newValues.setA_ClientMoney_Credit(ClientMoney_Credit_A);

			newValues.setA_HardMoney_Debit(HardMoney_Debit_A);
			newValues.setA_HardMoney_Credit(HardMoney_Credit_A);

			// The running balance adds debit and subtracts credit in voucher order. For example,
			// opening 100, then debit 30 and credit 10, gives 120.
			money_E = money_E.add(Money_Debit).subtract(Money_Credit);
			companyCodeMoney_E = companyCodeMoney_E.add(CompanyCodeMoney_Debit).subtract(CompanyCodeMoney_Credit);
			clientMoney_E = clientMoney_E.add(ClientMoney_Debit).subtract(ClientMoney_Credit);
			hardMoney_E = hardMoney_E.add(HardMoney_Debit).subtract(HardMoney_Credit);

			// 用于最终输出表格（前端报表），累计
			newValues.setMoney_E(money_E);
			newValues.setCompanyCodeMoney_E(companyCodeMoney_E);
			newValues.setClientMoney_E(clientMoney_E);
			newValues.setHardMoney_E(hardMoney_E);

			// 合计行的金额信息供累计行补充信息的时候使用
			newValues.setMoney_E(money_E);
			newValues.setCompanyCodeMoney_E(companyCodeMoney_E);
			newValues.setClientMoney_E(clientMoney_E);
			newValues.setHardMoney_E(hardMoney_E);

			// 余额方向
			int direction = companyCodeMoney_E.compareTo(BigDecimal.ZERO);
			newValues.setDirection1(direction);

			// 余额
			newValues.setShowMoney_E(BigDecimal.valueOf(direction).multiply(money_E));
			// Shown balances are multiplied by that direction, so a company-code balance of -50
			// shows as 50. The other columns reuse the same sign and can still show negative
			// values when their signs differ.
			newValues.setShowCompanyCodeMoney_E(BigDecimal.valueOf(direction).multiply(companyCodeMoney_E));
			newValues.setShowClientMoney_E(BigDecimal.valueOf(direction).multiply(clientMoney_E));
			newValues.setShowHardMoney_E(BigDecimal.valueOf(direction).multiply(hardMoney_E));

			// 本期合计
			this.addMonthTotals(totalLinesHash, newValues, null);

			// 年度合计/所有合计
			this.addYearAndAllTotals(totalLinesHash, newValues, null);

		}
	}

	/**
	 * Walks the sorted table once. For each row it records the voucher's signed account list and
	 * row index, writes the voucher number as the voucher type short name, a dash and the serial
	 * number, and copies the source debit/credit columns into the Money columns the later steps
	 * read and overwrite.
	 */
	private void indexVouchers(DataTable dt) throws Throwable {
		
		dt.beforeFirst();
		
		// Recreated on every call, so each dataCalculate starts with empty maps rather than
		// entries from an earlier run.
		accountIdsByOid = new HashMap<Long, String>();
        rowIndexByOid = new HashMap<Long, Integer>();
		
		while(dt.next()) {
			Long OID = dt.getLong("OID");
			Long AccountID = dt.getLong("AccountID");
			int VDirection = dt.getInt("VDirection");
			
			// A new OID starts its list with this row's signed account, and a known OID appends
			// it. In both cases the row index is overwritten with the current row.
			if (accountIdsByOid.size() <= 0) {
				accountIdsByOid.put(OID, TypeConvertor.toString(VDirection * AccountID));
				rowIndexByOid.put(OID, dt.getRowIndexByBookmark(dt.getBookmark()));
			} else if(!accountIdsByOid.containsKey(OID)) {
				accountIdsByOid.put(OID, TypeConvertor.toString(VDirection * AccountID));
				rowIndexByOid.put(OID, dt.getRowIndexByBookmark(dt.getBookmark()));				
			} else if(accountIdsByOid.containsKey(OID)) {
				String tmpsql = accountIdsByOid.get(OID);
				accountIdsByOid.put(OID, tmpsql + "," + TypeConvertor.toString(VDirection * AccountID));
				rowIndexByOid.put(OID, dt.getRowIndexByBookmark(dt.getBookmark()));
			}
			//凭证号码=凭证抬头-顺序号
			Long VoucherTypeID = dt.getLong("VoucherTypeID");
			int SerialNo = dt.getInt("SerialNo");
			// Loads the voucher type for every row, including repeated rows of the same voucher,
			// to build a text such as X-12 from short name X and serial 12.
			BK_VoucherType voucher = BK_VoucherType.load(getMidContext(), VoucherTypeID);
			dt.setString("VoucherNumber", voucher.getShortName() + "-" + SerialNo);
			
            // 保存原凭证的借贷金额
			BigDecimal itemMoneyD = dt.getNumeric("ItemMoneyD");
			BigDecimal itemMoneyC = dt.getNumeric("ItemMoneyC");
			BigDecimal companyCodeMoneyD = dt.getNumeric("CompanyCodeMoneyD");
			BigDecimal companyCodeMoneyC = dt.getNumeric("CompanyCodeMoneyC");
			BigDecimal clientMoneyD = dt.getNumeric("ClientMoneyD");
			BigDecimal clientMoneyC = dt.getNumeric("ClientMoneyC");
			BigDecimal hardMoneyD = dt.getNumeric("HardMoneyD");
			BigDecimal hardMoneyC = dt.getNumeric("HardMoneyC");
        
	        // Money_Debit and its siblings start as copies of the D/C source columns.
	        // collectVoucherRows sums these copies per voucher, and applyCalculatedMoney later
	        // overwrites them with the merged sums.
	        dt.setNumeric("Money_Debit", itemMoneyD);
	        dt.setNumeric("Money_Credit", itemMoneyC);
	        dt.setNumeric("CompanyCodeMoney_Debit", companyCodeMoneyD);
	        dt.setNumeric("CompanyCodeMoney_Credit", companyCodeMoneyC);
	        dt.setNumeric("ClientMoney_Debit", clientMoneyD);
	        dt.setNumeric("ClientMoney_Credit", clientMoneyC);
	        dt.setNumeric("HardMoney_Debit", hardMoneyD);
	        dt.setNumeric("HardMoney_Credit", hardMoneyC);
		}		
	}
	
	// 产生修正后的中间集合数据，供前端显示
	private LinkedHashMap<Long, Table0_FI_AccountDtlMultiCols> collectVoucherRows(DataTable dt) throws Throwable {

		// 按OID将分析字段展开之后的具体科目金额合并回原来的行
		// 用于数据处理的DataTable
		DataTable dt_tmp = dt.deepClone();
		// 用于保存中间结果对应的数据行
		LinkedHashMap<Long, Table0_FI_AccountDtlMultiCols> newPairs = new LinkedHashMap<Long, Table0_FI_AccountDtlMultiCols>();
		// 收集处理后的行
		FI_AccountDtlMultiCols multiColsEntity_Full = newBillEntity(FI_AccountDtlMultiCols.class);
		// Records OIDs already merged, so each voucher is handled only once: at its first row in
		// sorted order.
		List<Long> lstProcessedOID = new ArrayList<Long>();
		dt.beforeFirst();
		while (dt.next()) {
			Long OID = dt.getLong("OID");
			Long AccountID = dt.getLong("AccountID");
			if (!lstProcessedOID.isEmpty() && lstProcessedOID.contains(OID))
				continue;
			Long OID_tmp, AccountID_tmp, PeriodID_tmp, VoucherTypeID_tmp, VoucherDate_tmp;
			int SerialNo_tmp, VDirection_tmp;
			BigDecimal itemMoney_Debit, itemMoney_Credit, itemMoney_Debit_tmp, itemMoney_Credit_tmp;
			BigDecimal companyCodeMoney_Debit, companyCodeMoney_Credit, companyCodeMoney_Debit_tmp, companyCodeMoney_Credit_tmp;
			BigDecimal clientMoney_Debit, clientMoney_Credit, clientMoney_Debit_tmp, clientMoney_Credit_tmp;
			BigDecimal hardMoney_Debit, hardMoney_Credit, hardMoney_Debit_tmp, hardMoney_Credit_tmp;
			BigDecimal itemMoney, companyCodeMoney, clientMoney, hardMoney;
			// Rescans the whole deep clone for every unprocessed OID. The clone keeps the sorted
			// order, so the first row met with this OID is the outer row itself.
			dt_tmp.beforeFirst();
			while (dt_tmp.next()) {
				OID_tmp = dt_tmp.getLong("OID");
				PeriodID_tmp = dt_tmp.getLong("PeriodID");
				AccountID_tmp = dt_tmp.getLong("AccountID");
				VoucherTypeID_tmp = dt_tmp.getLong("VoucherTypeID");
				VoucherDate_tmp = dt_tmp.getLong("VoucherDate");
				SerialNo_tmp = dt_tmp.getInt("SerialNo");
				// 借贷处理
				itemMoney_Debit_tmp = dt_tmp.getNumeric("Money_Debit");
				itemMoney_Credit_tmp = dt_tmp.getNumeric("Money_Credit");
				itemMoney_Debit = dt_tmp.getNumeric("Money_Debit");
				itemMoney_Credit = dt_tmp.getNumeric("Money_Credit");

				companyCodeMoney_Debit_tmp = dt_tmp.getNumeric("CompanyCodeMoney_Debit");
				companyCodeMoney_Credit_tmp = dt_tmp.getNumeric("CompanyCodeMoney_Credit");
				companyCodeMoney_Debit = dt_tmp.getNumeric("CompanyCodeMoney_Debit");
				companyCodeMoney_Credit = dt_tmp.getNumeric("CompanyCodeMoney_Credit");

				clientMoney_Debit_tmp = dt_tmp.getNumeric("ClientMoney_Debit");
				clientMoney_Credit_tmp = dt_tmp.getNumeric("ClientMoney_Credit");
				clientMoney_Debit = dt_tmp.getNumeric("ClientMoney_Debit");
				clientMoney_Credit = dt_tmp.getNumeric("ClientMoney_Credit");

				hardMoney_Debit_tmp = dt_tmp.getNumeric("HardMoney_Debit");
				hardMoney_Credit_tmp = dt_tmp.getNumeric("HardMoney_Credit");
				hardMoney_Debit = dt_tmp.getNumeric("HardMoney_Debit");
				hardMoney_Credit = dt_tmp.getNumeric("HardMoney_Credit");

				VDirection_tmp = dt_tmp.getInt("VDirection");
				itemMoney = dt_tmp.getNumeric("ItemMoney");
				companyCodeMoney = dt_tmp.getNumeric("CompanyCodeMoney");
				clientMoney = dt_tmp.getNumeric("ClientMoney");
				hardMoney = dt_tmp.getNumeric("HardMoney");

				// A new entity is made for every scanned row but is kept only when one of the two
				// branches below stores it.
				Table0_FI_AccountDtlMultiCols newValues = multiColsEntity_Full.newTable0_FI_AccountDtlMultiCols();
				// The row with the same OID and account as the outer row starts the voucher's
				// entry with its own amounts and identifying fields.
				if (OID_tmp.equals(OID) && AccountID.equals(AccountID_tmp)) {
					newValues.setOID(OID_tmp);
					newValues.setAccountID(AccountID_tmp);
					newValues.setPeriodID(PeriodID_tmp);
					newValues.setVoucherDate(VoucherDate_tmp);
					newValues.setVoucherTypeID(VoucherTypeID_tmp);
					newValues.setSerialNo(SerialNo_tmp);
					newValues.setVDirection(VDirection_tmp);
					newValues.setMoney_Debit(itemMoney_Debit_tmp);
					newValues.setMoney_Credit(itemMoney_Credit_tmp);
					newValues.setCompanyCodeMoney_Debit(companyCodeMoney_Debit_tmp);
					newValues.setCompanyCodeMoney_Credit(companyCodeMoney_Credit_tmp);
					newValues.setClientMoney_Debit(clientMoney_Debit_tmp);
					newValues.setClientMoney_Credit(clientMoney_Credit_tmp);
					newValues.setHardMoney_Debit(hardMoney_Debit_tmp);
					newValues.setHardMoney_Credit(hardMoney_Credit_tmp);

					newValues.setItemMoney(itemMoney);
					newValues.setCompanyCodeMoney(companyCodeMoney);
					newValues.setClientMoney(clientMoney);
					newValues.setHardMoney(hardMoney);

					newPairs.put(OID_tmp, newValues);
				}

				// Every other-account row of the same voucher adds its debit and credit onto the
				// stored entry. For example, account 100 debit 50, then account 200 credit 50,
				// gives an entry with debit 50 and credit 50.
				if (OID_tmp.equals(OID) && !AccountID.equals(AccountID_tmp)) {
					if (!newPairs.isEmpty() && newPairs.containsKey(OID_tmp))
						newValues = newPairs.get(OID_tmp);

					itemMoney_Debit = newValues.getMoney_Debit().add(itemMoney_Debit_tmp);
					itemMoney_Credit = newValues.getMoney_Credit().add(itemMoney_Credit_tmp);
					companyCodeMoney_Debit = newValues.getCompanyCodeMoney_Debit().add(companyCodeMoney_Debit_tmp);
					companyCodeMoney_Credit = newValues.getCompanyCodeMoney_Credit().add(companyCodeMoney_Credit_tmp);
					clientMoney_Debit = newValues.getClientMoney_Debit().add(clientMoney_Debit_tmp);
					clientMoney_Credit = newValues.getClientMoney_Credit().add(clientMoney_Credit_tmp);
					hardMoney_Debit = newValues.getHardMoney_Debit().add(hardMoney_Debit_tmp);
					hardMoney_Credit = newValues.getHardMoney_Credit().add(hardMoney_Credit_tmp);

					newValues.setOID(OID_tmp);
					// The identifying fields, including AccountID and VDirection, are overwritten
					// with those of the latest row added. After merging, the entry names the last
					// account of the voucher.
					newValues.setAccountID(AccountID_tmp);
					newValues.setPeriodID(PeriodID_tmp);
					newValues.setVoucherDate(VoucherDate_tmp);
					newValues.setVoucherTypeID(VoucherTypeID_tmp);
					newValues.setSerialNo(SerialNo_tmp);
					newValues.setVDirection(VDirection_tmp);
					newValues.setMoney_Debit(itemMoney_Debit);
					newValues.setMoney_Credit(itemMoney_Credit);
					newValues.setCompanyCodeMoney_Debit(companyCodeMoney_Debit);
					newValues.setCompanyCodeMoney_Credit(companyCodeMoney_Credit);
					newValues.setClientMoney_Debit(clientMoney_Debit);
					newValues.setClientMoney_Credit(clientMoney_Credit);
					newValues.setHardMoney_Debit(hardMoney_Debit);
					newValues.setHardMoney_Credit(hardMoney_Credit);

					// Unlike debit and credit, the four ItemMoney-style amounts are taken from the
					// latest row, not summed.
					newValues.setItemMoney(itemMoney);
					newValues.setCompanyCodeMoney(companyCodeMoney);
					newValues.setClientMoney(clientMoney);
					newValues.setHardMoney(hardMoney);

					newPairs.put(OID, newValues);
				}

			}
			lstProcessedOID.add(OID);
		}
		// The map keeps insertion order, which is the sorted order of first rows.
		// calculateRunningBalances relies on this for its running sums.
		return newPairs;
	}

	/**
	 * Writes each merged voucher's sums, running balances and direction onto every table row with
	 * that OID. A voucher with three rows gets identical values on all three.
	 */
	private void applyCalculatedMoney(DataTable dt, LinkedHashMap<Long, Table0_FI_AccountDtlMultiCols> multiColsEntities) throws Throwable {
		// 把累计插入table0
		for (Table0_FI_AccountDtlMultiCols newValues : multiColsEntities.values()) {
			Long OID = newValues.getOID();
			dt.beforeFirst();
			while (dt.next()) {
				if (OID.equals(dt.getLong("OID"))) {
					dt.setNumeric("Money_Debit", newValues.getMoney_Debit());
					dt.setNumeric("Money_Credit", newValues.getMoney_Credit());

					dt.setNumeric("CompanyCodeMoney_Debit", newValues.getCompanyCodeMoney_Debit());
					dt.setNumeric("CompanyCodeMoney_Credit", newValues.getCompanyCodeMoney_Credit());
					// Of the year-to-date columns, only the company-code pair is written back to
					// the table here.
					dt.setNumeric("A_CompanyCodeMoney_Debit", newValues.getA_CompanyCodeMoney_Debit());
					dt.setNumeric("A_CompanyCodeMoney_Credit", newValues.getA_CompanyCodeMoney_Credit());

					dt.setNumeric("ClientMoney_Debit", newValues.getClientMoney_Debit());
					dt.setNumeric("ClientMoney_Credit", newValues.getClientMoney_Credit());

					dt.setNumeric("HardMoney_Debit", newValues.getHardMoney_Debit());
					dt.setNumeric("HardMoney_Credit", newValues.getHardMoney_Credit());

					dt.setNumeric("Money_E", newValues.getMoney_E());
					dt.setNumeric("ShowMoney_E", newValues.getShowMoney_E());
					dt.setNumeric("CompanyCodeMoney_E", newValues.getCompanyCodeMoney_E());
					dt.setNumeric("ShowCompanyCodeMoney_E", newValues.getShowCompanyCodeMoney_E());
					dt.setNumeric("ClientMoney_E", newValues.getClientMoney_E());
					dt.setNumeric("ShowClientMoney_E", newValues.getShowClientMoney_E());
					dt.setNumeric("HardMoney_E", newValues.getHardMoney_E());
					dt.setNumeric("ShowHardMoney_E", newValues.getShowHardMoney_E());

					dt.setInt("Direction1", newValues.getDirection1());
				}
			}
		}
	}

	/**
	 * Copies every value of a grouped line onto each line whose key shares the text before the
	 * last underscore. For example, group key "Month_2024003_100" updates "Month_2024003_200" as
	 * well, so all accounts in one period show the same sums.
	 */
	private void propagateLineValues(HashMap<String, ReportNewLine> totalLinesHash, HashMap<String, ReportNewLine> groupTotalLinesHash) {

		// 把合计行的信息(A,累、期、年、所有)复制到其余的明细行上（A,累、期、年、所有）
		for (Map.Entry<String, ReportNewLine> entry1 : groupTotalLinesHash.entrySet()) {
			String key1 = entry1.getKey();
			ReportNewLine value1 = entry1.getValue();
			for (Map.Entry<String, ReportNewLine> entry : totalLinesHash.entrySet()) {
				String key = entry.getKey();
				ReportNewLine value = entry.getValue();
				if ((key.substring(0, key.lastIndexOf("_"))).equals(key1.substring(0, key1.lastIndexOf("_")))) {
					value.setSerialNo_ADMC(value1.getSerialNo_ADMC());
					value.setVoucherDate_ADMC(value1.getVoucherDate_ADMC());
					value.setVoucherTypeID_ADMC(value1.getVoucherTypeID_ADMC());

					value.setMoney_Debit_ADMC(value1.getMoney_Debit_ADMC());
					value.setMoney_Credit_ADMC(value1.getMoney_Credit_ADMC());
					value.setMoney_Debit_A_ADMC(value1.getMoney_Debit_A_ADMC());
					value.setMoney_Credit_A_ADMC(value1.getMoney_Credit_A_ADMC());

					value.setCompanyCodeMoney_Debit_ADMC(value1.getCompanyCodeMoney_Debit_ADMC());
					value.setCompanyCodeMoney_Credit_ADMC(value1.getCompanyCodeMoney_Credit_ADMC());
					value.setCompanyCodeMoney_Debit_A_ADMC(value1.getCompanyCodeMoney_Debit_A_ADMC());
					value.setCompanyCodeMoney_Credit_A_ADMC(value1.getCompanyCodeMoney_Credit_A_ADMC());

					value.setClientMoney_Debit_ADMC(value1.getClientMoney_Debit_ADMC());
					value.setClientMoney_Credit_ADMC(value1.getClientMoney_Credit_ADMC());
					value.setClientMoney_Debit_A_ADMC(value1.getClientMoney_Debit_A_ADMC());
					value.setClientMoney_Credit_A_ADMC(value1.getClientMoney_Credit_A_ADMC());

					value.setHardMoney_Debit_ADMC(value1.getHardMoney_Debit_ADMC());
					value.setHardMoney_Credit_ADMC(value1.getHardMoney_Credit_ADMC());
					value.setHardMoney_Debit_A_ADMC(value1.getHardMoney_Debit_A_ADMC());
					value.setHardMoney_Credit_A_ADMC(value1.getHardMoney_Credit_A_ADMC());

					value.setMoney_E_ADMC(value1.getMoney_E_ADMC());
					value.setCompanyCodeMoney_E_ADMC(value1.getCompanyCodeMoney_E_ADMC());
					value.setClientMoney_E_ADMC(value1.getClientMoney_E_ADMC());
					value.setHardMoney_E_ADMC(value1.getHardMoney_E_ADMC());

					value.setDirection1_ADMC(value1.getDirection1_ADMC());

					value.setShowMoney_E_ADMC(value1.getShowMoney_E_ADMC());
					value.setShowCompanyCodeMoney_E_ADMC(value1.getShowCompanyCodeMoney_E_ADMC());
					value.setShowClientMoney_E_ADMC(value1.getShowClientMoney_E_ADMC());
					value.setShowHardMoney_E_ADMC(value1.getShowHardMoney_E_ADMC());
				}
			}
		}

	}

	/**
	 * Produces one grouped line per key of the input, skipping type 0 and type 4 lines. Each
	 * grouped line sums debit and credit over all lines with the same key prefix, and takes the
	 * year-to-date, balance and shown values from the latest line by isBefore.
	 */
	private HashMap<String, ReportNewLine> buildTotalLines(HashMap<String, ReportNewLine> tmpHashMap) {

		// 合计
		HashMap<String, ReportNewLine> result = new HashMap<String, ReportNewLine>();
		for (Map.Entry<String, ReportNewLine> entry1 : tmpHashMap.entrySet()) {
			// 按本期合计的额度统计累计
			String key1 = entry1.getKey();
			ReportNewLine value1 = entry1.getValue();

			if (value1.getType() == 0 || value1.getType() == 4)
				continue;

			// Ends up holding the item text of the last matching line in hash iteration order,
			// which becomes the grouped line's text.
			String MONTHADMC = "";

			// 年度累计、期间合计信息
			Long PeriodID_ADMC = 0L;
			Long VoucherDate_ADMC = 0L;
			Long VoucherTypeID_ADMC = 0L;
			int SerialNo_ADMC = 0;

			// 用于前端报表显示等，最后放入ReportNewLine对象
			BigDecimal Money_Debit_ADMC = BigDecimal.ZERO;
			BigDecimal Money_Credit_ADMC = BigDecimal.ZERO;

			BigDecimal Money_Debit_A_ADMC = BigDecimal.ZERO;
			BigDecimal Money_Credit_A_ADMC = BigDecimal.ZERO;

			BigDecimal CompanyCodeMoney_Debit_ADMC = BigDecimal.ZERO;
			BigDecimal CompanyCodeMoney_Credit_ADMC = BigDecimal.ZERO;

			BigDecimal CompanyCodeMoney_Debit_A_ADMC = BigDecimal.ZERO;
			BigDecimal CompanyCodeMoney_Credit_A_ADMC = BigDecimal.ZERO;

			BigDecimal ClientMoney_Debit_ADMC = BigDecimal.ZERO;
			BigDecimal ClientMoney_Credit_ADMC = BigDecimal.ZERO;

			BigDecimal ClientMoney_Debit_A_ADMC = BigDecimal.ZERO;
			BigDecimal ClientMoney_Credit_A_ADMC = BigDecimal.ZERO;

			BigDecimal HardMoney_Debit_ADMC = BigDecimal.ZERO;
			BigDecimal HardMoney_Credit_ADMC = BigDecimal.ZERO;

			BigDecimal HardMoney_Debit_A_ADMC = BigDecimal.ZERO;
			BigDecimal HardMoney_Credit_A_ADMC = BigDecimal.ZERO;

			// 余额
			BigDecimal Money_E_ADMC = BigDecimal.ZERO;
			BigDecimal CompanyCodeMoney_E_ADMC = BigDecimal.ZERO;
			BigDecimal ClientMoney_E_ADMC = BigDecimal.ZERO;
			BigDecimal HardMoney_E_ADMC = BigDecimal.ZERO;
			// Defaults to 1 if no line in the group is later than the zero starting point;
			// otherwise it is recomputed from the chosen company-code balance.
			int Direction1_ADMC = 1;
			BigDecimal ShowMoney_E_ADMC = BigDecimal.ZERO;
			BigDecimal ShowCompanyCodeMoney_E_ADMC = BigDecimal.ZERO;
			BigDecimal ShowClientMoney_E_ADMC = BigDecimal.ZERO;
			BigDecimal ShowHardMoney_E_ADMC = BigDecimal.ZERO;
			// 合计
			for (Map.Entry<String, ReportNewLine> entry : tmpHashMap.entrySet()) {
				String key = entry.getKey();
				ReportNewLine value = entry.getValue();

				if ((key.substring(0, key.lastIndexOf("_"))).equals(key1.substring(0, key1.lastIndexOf("_")))) {
					MONTHADMC = value.getItemText();
					Money_Debit_ADMC = Money_Debit_ADMC.add(value.getMoney_Debit_ADMC());
					Money_Credit_ADMC = Money_Credit_ADMC.add(value.getMoney_Credit_ADMC());

					CompanyCodeMoney_Debit_ADMC = CompanyCodeMoney_Debit_ADMC.add(value.getCompanyCodeMoney_Debit_ADMC());
					CompanyCodeMoney_Credit_ADMC = CompanyCodeMoney_Credit_ADMC.add(value.getCompanyCodeMoney_Credit_ADMC());

					ClientMoney_Debit_ADMC = ClientMoney_Debit_ADMC.add(value.getClientMoney_Debit_ADMC());
					ClientMoney_Credit_ADMC = ClientMoney_Credit_ADMC.add(value.getClientMoney_Credit_ADMC());
					HardMoney_Debit_ADMC = HardMoney_Debit_ADMC.add(value.getHardMoney_Debit_ADMC());
					HardMoney_Credit_ADMC = HardMoney_Credit_ADMC.add(value.getHardMoney_Credit_ADMC());

					// 取年度最大累计行金额
					boolean isMax = isBefore(PeriodID_ADMC, VoucherDate_ADMC, VoucherTypeID_ADMC, SerialNo_ADMC, value);
					if (isMax) {
						Money_Debit_A_ADMC = value.getMoney_Debit_A_ADMC();
						Money_Credit_A_ADMC = value.getMoney_Credit_A_ADMC();

						CompanyCodeMoney_Debit_A_ADMC = value.getCompanyCodeMoney_Debit_A_ADMC();
						CompanyCodeMoney_Credit_A_ADMC = value.getCompanyCodeMoney_Credit_A_ADMC();

						ClientMoney_Debit_A_ADMC = value.getClientMoney_Debit_A_ADMC();
						ClientMoney_Credit_A_ADMC = value.getClientMoney_Credit_A_ADMC();

						HardMoney_Debit_A_ADMC = value.getHardMoney_Debit_A_ADMC();
						HardMoney_Credit_A_ADMC = value.getHardMoney_Credit_A_ADMC();

						// 余额
						Money_E_ADMC = value.getMoney_E_ADMC();
						CompanyCodeMoney_E_ADMC = value.getCompanyCodeMoney_E_ADMC();
						ClientMoney_E_ADMC = value.getClientMoney_E_ADMC();
						HardMoney_E_ADMC = value.getHardMoney_E_ADMC();
						// 余额方向
						Direction1_ADMC = CompanyCodeMoney_E_ADMC.compareTo(BigDecimal.ZERO);

						ShowMoney_E_ADMC = value.getShowMoney_E_ADMC();
						ShowCompanyCodeMoney_E_ADMC = value.getShowCompanyCodeMoney_E_ADMC();
						ShowClientMoney_E_ADMC = value.getShowClientMoney_E_ADMC();
						ShowHardMoney_E_ADMC = value.getShowHardMoney_E_ADMC();
					}
					PeriodID_ADMC = isMax ? value.getPeriodID_ADMC() : PeriodID_ADMC;
					VoucherDate_ADMC = isMax ? value.getVoucherDate_ADMC() : VoucherDate_ADMC;
					SerialNo_ADMC = isMax ? value.getSerialNo_ADMC() : SerialNo_ADMC;
					VoucherTypeID_ADMC = isMax ? value.getVoucherTypeID_ADMC() : VoucherTypeID_ADMC;
				}
			}

			ReportNewLine level1 = new ReportNewLine(MONTHADMC);
			level1.setType(value1.getType());
			level1.setSerialNo_ADMC(SerialNo_ADMC);
			// The period comes from the line the key belongs to, while date, type and serial come
			// from the latest line of the group.
			level1.setPeriodID_ADMC(value1.getPeriodID_ADMC());
			level1.setVoucherDate_ADMC(VoucherDate_ADMC);
			level1.setVoucherTypeID_ADMC(VoucherTypeID_ADMC);

			level1.setMoney_Debit_ADMC(Money_Debit_ADMC);
			level1.setMoney_Credit_ADMC(Money_Credit_ADMC);
			level1.setMoney_Debit_A_ADMC(Money_Debit_A_ADMC);
			level1.setMoney_Credit_A_ADMC(Money_Credit_A_ADMC);

			level1.setCompanyCodeMoney_Debit_ADMC(CompanyCodeMoney_Debit_ADMC);
			level1.setCompanyCodeMoney_Credit_ADMC(CompanyCodeMoney_Credit_ADMC);
			level1.setCompanyCodeMoney_Debit_A_ADMC(CompanyCodeMoney_Debit_A_ADMC);
			level1.setCompanyCodeMoney_Credit_A_ADMC(CompanyCodeMoney_Credit_A_ADMC);

			level1.setClientMoney_Debit_ADMC(ClientMoney_Debit_ADMC);
			level1.setClientMoney_Credit_ADMC(ClientMoney_Credit_ADMC);
			level1.setClientMoney_Debit_A_ADMC(ClientMoney_Debit_A_ADMC);
			level1.setClientMoney_Credit_A_ADMC(ClientMoney_Credit_A_ADMC);

			level1.setHardMoney_Debit_ADMC(HardMoney_Debit_ADMC);
			level1.setHardMoney_Credit_ADMC(HardMoney_Credit_ADMC);
			level1.setHardMoney_Debit_A_ADMC(HardMoney_Debit_A_ADMC);
			level1.setHardMoney_Credit_A_ADMC(HardMoney_Credit_A_ADMC);

			level1.setMoney_E_ADMC(Money_E_ADMC);
			level1.setCompanyCodeMoney_E_ADMC(CompanyCodeMoney_E_ADMC);
			level1.setClientMoney_E_ADMC(ClientMoney_E_ADMC);
			level1.setHardMoney_E_ADMC(HardMoney_E_ADMC);
			level1.setDirection1_ADMC(Direction1_ADMC);

			level1.setShowMoney_E_ADMC(ShowMoney_E_ADMC);
			level1.setShowCompanyCodeMoney_E_ADMC(ShowCompanyCodeMoney_E_ADMC);
			level1.setShowClientMoney_E_ADMC(ShowClientMoney_E_ADMC);
			level1.setShowHardMoney_E_ADMC(ShowHardMoney_E_ADMC);

			// Stored under the original key, so every key sharing a prefix gets its own identical
			// grouped copy in the result.
			result.put(key1, level1);
		}

		return result;
	}

	/**
	 * Returns true when the candidate line comes strictly after the tracked position. The
	 * comparison goes by period, then voucher date, then voucher type, then serial. For example,
	 * (2024003, date 10, type 1, serial 5) is before (2024003, date 10, type 1, serial 6). Equal
	 * positions return false.
	 */
	private boolean isBefore(Long PeriodID_ADMC, Long VoucherDate_ADMC, Long VoucherTypeID_ADMC, int SerialNo_ADMC, ReportNewLine value) {
		if (PeriodID_ADMC.compareTo(value.getPeriodID_ADMC()) < 0) {
			return true;
		} else if (PeriodID_ADMC.compareTo(value.getPeriodID_ADMC()) == 0 && VoucherDate_ADMC.compareTo(value.getVoucherDate_ADMC()) < 0) {
			return true;
		} else if (PeriodID_ADMC.compareTo(value.getPeriodID_ADMC()) == 0 && VoucherDate_ADMC.compareTo(value.getVoucherDate_ADMC()) == 0
				&& VoucherTypeID_ADMC.compareTo(value.getVoucherTypeID_ADMC()) < 0) {
			return true;
		} else if (PeriodID_ADMC.compareTo(value.getPeriodID_ADMC()) == 0 && VoucherDate_ADMC.compareTo(value.getVoucherDate_ADMC()) == 0
				&& VoucherTypeID_ADMC.compareTo(value.getVoucherTypeID_ADMC()) == 0 && SerialNo_ADMC < value.getSerialNo_ADMC()) {
			return true;
		} else {
			return false;
		}
	}

	// 计算期初余额
	private HashMap<String, BigDecimal> getInitialBalances(String[] accountIds) throws Throwable {
		
		// An empty account ID makes querySum fall back to the full expanded account list, so these
		// four sums are aggregates across all accounts.
		HashMap<String, BigDecimal> result = new HashMap<String, BigDecimal>();
		result.put("IniMoney", this.querySum("", "Money_begin"));
		result.put("IniCompanyCodeMoney", this.querySum("", "FirstLocalCryMoney_begin"));
		result.put("IniClientMoney", this.querySum("", "SecondLocalCryMoney_begin"));
		result.put("IniHardMoney", this.querySum("", "ThirdLocalCryMoney_begin"));
		int dir;
		for (String accountid : accountIds) {
			BigDecimal accountBalance;
			// 余额方向
			dir = getDirection(accountid);
			// 期初_金额
			accountBalance = queryBalance(dir, accountid, "Money_begin");
			// Per-account opening values are keyed by a prefix plus the account ID, for example
			// IniDynMoney100. addYearTotals reads them back with the same prefixes.
			result.put("IniDynMoney" + accountid, accountBalance);
			// 期初_金额_核算
			accountBalance = queryBalance(dir, accountid, "FirstLocalCryMoney_begin");
			result.put("IniDynCompanyMoney" + accountid, accountBalance);
			// 期初_金额_核算_币别2
			accountBalance = queryBalance(dir, accountid, "SecondLocalCryMoney_begin");
			result.put("IniDynClientMoney" + accountid, accountBalance);
			// 期初_金额_核算_币别3
			accountBalance = queryBalance(dir, accountid, "ThirdLocalCryMoney_begin");
			result.put("IniDynHardMoney" + accountid, accountBalance);
		}
		return result;
	}

	private BigDecimal querySum(String accountid, String columnName) throws Throwable {

		// COALESCE makes the sum 0 when no balance row matches, so callers always get a number for
		// the Result column.
		SqlString sql = new SqlString().append(" SELECT COALESCE(SUM( ").append(columnName).append(" ), 0) Result FROM ");
		// IsNBalance equal to 0 selects one balance table; any other value selects the other. The
		// join to the analysis repository is the same for both.
		if (TypeConvertor.toInteger(this.getMidContext().getParas("IsNBalance")) == 0)
			sql.append(" EFI_VoucherBalance b ");
		else
			sql.append(" EFI_VoucherNBalance b ");

		sql.append(" LEFT JOIN EFI_AnalysisRepository a ON b.AnalysisString=a.AnalysisString AND a.AccountID=b.AccountID ");

		// where
		String corpIdFilter = TypeConvertor.toString(this.getMidContext().getParas("CorpIdFilter")); // 公司代码
		// Company code, period, currency and ledger are bound as parameters through appendPara
		// rather than concatenated into the SQL text.
		sql.append(" WHERE b.CompanyCodeID= ").appendPara(corpIdFilter);

		String periodFrom = TypeConvertor.toString(this.getMidContext().getParas("PeriodFrom"));
		sql.append(" AND b.FiscalYearPeriod = ").appendPara(periodFrom);

		// The account variant filters on b.AccountID. The analysis variant below filters on the
		// repository column named by AnaField instead, so exactly one IN list follows.
		if (dataType == 6) {
			sql.append(" AND b.AccountID ");
			if (accountid.isEmpty())
				accountid = TypeConvertor.toString(this.getMidContext().getParas("ExpandSqlAccID")); // 取所有展开科目
		}

		if (dataType == 7) {
			String anaField = TypeConvertor.toString(this.getMidContext().getParas("AnaField")); // 分析字段
			// The analysis field name is spliced into the SQL as text, so it is first checked to
			// be a plain identifier.
			sql.append(" AND a.").append(checkColumnName(anaField));
			if (accountid.isEmpty())
				accountid = TypeConvertor.toString(this.getMidContext().getParas("ExpandSqlAnaAccID")); // 取所有分析字段展开科目
		}
		// genMultiParameters expands the comma list into one bound parameter per ID.
		sql.append(" IN ( ").append(SqlStringUtil.genMultiParameters(accountid)).append(" ) ");

		// 币种
		Long currencyID = TypeConvertor.toLong(this.getMidContext().getParas("CurrencyID"));
		// A currency filter is added only for a positive CurrencyID; zero or a missing parameter
		// leaves all currencies in the sum.
		if (currencyID > 0) {
			sql.append("  AND CurrencyID= ").appendPara(currencyID);
		}
		
        // 加入可能的特殊过滤条件
		String strOvsFilter = SqlStringUtil.SqlStringToString(SqlStringUtil.ToSqlString(this.getMidContext().getParas("AVSFilter")));
		if(!strOvsFilter.isEmpty()) {
			//把分析字段的视图中的TABLE D，换成分析表的别名TABLE A
			SqlString tmp=SqlStringUtil.ToSqlString(strOvsFilter.replace("d.", "a."));
			sql.append(" AND ").append(tmp);
		}

		// 总账分类账标识判断
		String Param4 = TypeConvertor.toString(this.getMidContext().getParas("LedgerID"));
		sql.append(" AND b.LedgerID = ").appendPara(Param4);
		
		DataTable dataTable = this.getMidContext().getResultSet(sql);

		// An aggregate query without GROUP BY returns one row, and its Result column is read
		// directly.
		return dataTable.getNumeric("Result");
	}

	// 校验列名只由字母、数字和下划线组成
	private static String checkColumnName(String name) {
		// Accepts a letter or underscore followed by letters, digits or underscores. For example,
		// SegmentID passes, while a.SegmentID or null throws IllegalArgumentException.
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("Invalid column name: " + name);
		}
		return name;
	}

	/*
	 * 返回指定科目/辅助科目的余额
	 */
	private BigDecimal queryBalance(int dir, String accountid, String columnName) throws Throwable {
		// Gives zero when dataType is neither 6 nor 7. In the analysis variant the sum is signed
		// by the direction, so with direction -1 a sum of 200 becomes -200.
		BigDecimal returnValue = BigDecimal.ZERO;
		if (dataType == 6) {
			returnValue = querySum(accountid, columnName);
		}
		if (dataType == 7) {
			returnValue = new BigDecimal(dir).multiply(querySum(accountid, columnName));
		}
		return returnValue;
	}

	/*
	 * 按PeriodID,VoucherDate,VoucherTypeID,SerialNo升序、Direction1降序排
	 */
	private SortCriteria[] createSortCriteria() {

		// The first four keys ascend, and the fifth descends on Direction1, so rows with the same
		// serial are ordered by balance direction.
		SortCriteria[] sorts = new SortCriteria[5];
		sorts[0] = new SortCriteria("PeriodID", true);
		sorts[1] = new SortCriteria("VoucherDate", true);
		sorts[2] = new SortCriteria("VoucherTypeID", true);
		sorts[3] = new SortCriteria("SerialNo", true);
		sorts[4] = new SortCriteria("Direction1", false); // 同一序号的凭证也按余额方向排序
		return sorts;
	}

	private void addYearTotals(HashMap<String, ReportNewLine> iniHashMapLines, HashMap<String, BigDecimal> iniBalance, String[] accountIds)
			throws Throwable {

		// Creates one opening line per account under the key "Init_" plus the account ID. A
		// repeated ID overwrites the earlier line.
		for (String accountID : accountIds) {

			ReportNewLine level0 = new ReportNewLine("期初余额");
			iniHashMapLines.put("Init_" + accountID, level0);

			BigDecimal money = iniBalance.get("IniMoney"); // 期初
			BigDecimal companyCodeMoney = iniBalance.get("IniCompanyCodeMoney");
			BigDecimal clientMoney = iniBalance.get("IniClientMoney");
			BigDecimal hardMoney = iniBalance.get("IniHardMoney");
			// The opening line's running and shown balances use the aggregate opening amounts,
			// while only the four ItemMoney-style fields below carry the per-account values.
			int direction = companyCodeMoney.compareTo(BigDecimal.ZERO);

			// 累计、期间合计信息
			Long PeriodID_ADMC = 0L;
			Long VoucherDate_ADMC = 0L;
			Long VoucherTypeID_ADMC = 0L;
			// PeriodID 0 and serial -1 place an appended opening row ahead of voucher rows with
			// positive periods under the ascending sort.
			int SerialNo_ADMC = -1;

			// 余额
			BigDecimal Money_E_ADMC = money;
			BigDecimal CompanyCodeMoney_E_ADMC = companyCodeMoney;
			BigDecimal ClientMoney_E_ADMC = clientMoney;
			BigDecimal HardMoney_E_ADMC = hardMoney;
			int Direction1_ADMC = direction;
			BigDecimal ShowMoney_E_ADMC = BigDecimal.valueOf(direction).multiply(money);
			BigDecimal ShowCompanyCodeMoney_E_ADMC = BigDecimal.valueOf(direction).multiply(companyCodeMoney);
			BigDecimal ShowClientMoney_E_ADMC = BigDecimal.valueOf(direction).multiply(clientMoney);
			BigDecimal ShowHardMoney_E_ADMC = BigDecimal.valueOf(direction).multiply(hardMoney);
			// 累计
			level0.setPeriodID_ADMC(PeriodID_ADMC);
			level0.setVoucherTypeID_ADMC(VoucherTypeID_ADMC);
			level0.setDirection2_ADMC(getDirection(accountID));
			level0.setAccountID_ADMC(Long.valueOf(accountID));
			level0.setVoucherDate_ADMC(VoucherDate_ADMC);
			level0.setSerialNo_ADMC(SerialNo_ADMC);

			level0.setMoney_E_ADMC(Money_E_ADMC);
			level0.setCompanyCodeMoney_E_ADMC(CompanyCodeMoney_E_ADMC);
			level0.setClientMoney_E_ADMC(ClientMoney_E_ADMC);
			level0.setHardMoney_E_ADMC(HardMoney_E_ADMC);

			level0.setDirection1_ADMC(Direction1_ADMC);
			level0.setShowMoney_E_ADMC(ShowMoney_E_ADMC);
			level0.setShowCompanyCodeMoney_E_ADMC(ShowCompanyCodeMoney_E_ADMC);
			level0.setShowClientMoney_E_ADMC(ShowClientMoney_E_ADMC);
			level0.setShowHardMoney_E_ADMC(ShowHardMoney_E_ADMC);
			level0.setItemMoney_ADMC(iniBalance.get("IniDynMoney" + accountID));
			level0.setCompanyCodeMoney_ADMC(iniBalance.get("IniDynCompanyMoney" + accountID));
			level0.setClientMoney_ADMC(iniBalance.get("IniDynClientMoney" + accountID));
			level0.setHardMoney_ADMC(iniBalance.get("IniDynHardMoney" + accountID));
		}
	}

	/*
	 * 返回指定科目的余额方向
	 */
	private int getDirection(String accountid) throws Throwable {
		// Reads a list shaped like "100,1;200,-1", as built by eraf_SetDicDirection.
		// getDirection("200") returns -1.
		String strTmp = TypeConvertor.toString(this.getMidContext().getParas("ExpandDicDirection"));
		String[] strDicKeys = strTmp.split(";");
		int dir = 1;
		for (String string : strDicKeys) {
			// Matching on the ID plus a comma stops "20" from matching "200,-1". If several
			// entries match, the last one wins, and the direction defaults to 1 when none match.
			if (string.startsWith(accountid + ",")) {
				dir = Integer.parseInt(string.substring(string.indexOf(",") + 1));
			}

		}
		return dir;
	}

	// 本期合计
	private void addMonthTotals(HashMap<String, ReportNewLine> totalLines, Table0_FI_AccountDtlMultiCols newValue, DataTable dt)
			throws Throwable {

		// 遍历accountIdsByOid，对其中科目超过1个的凭证：
		// 1，第一个循环中，找到可以做为复制基础的合计行的科目，以这个科目作为基础
		// 2，第二个循环中，为其余尚无合计行的科目复制该合计行
		// 3，最后对当前行的科目累加本期合计
		if (dt == null) {
			// Entity branch: keys the line by "Month_" plus period and account, creates it on
			// first use, and lets fillLine set its metadata and balances with type 2.
			Long periodID = newValue.getPeriodID();
			// 取对应的科目
			Long AccountID = newValue.getAccountID();
			String key = periodID + "_" + AccountID;

			// 本期合计
			ReportNewLine level2;
			if (!totalLines.containsKey("Month_" + key)) {
				level2 = new ReportNewLine("本期合计");
				totalLines.put("Month_" + key, level2);
			} else {
				level2 = totalLines.get("Month_" + key);
			}
			// 合计值/累计值
			this.fillLine(newValue, level2, 2);
		}
		if (newValue == null) {
			// Table branch: before adding this row's amounts, it walks every indexed voucher with
			// more than one account and copies an existing month line to accounts of that voucher
			// that lack one.
			Long periodID = dt.getLong("PeriodID");
			// 取对应的科目
			Long AccountID = dt.getLong("AccountID");

			String key = periodID + "_" + AccountID;
			// 判断是否有复制科目合计，有的话取第一个进行复制，没有的话也先不补足多个科目的合计（后面还有一次）
			for (Long oid : accountIdsByOid.keySet()) {
				// The voucher's period is read from the row recorded in rowIndexByOid, not from
				// the current cursor row.
				Long PeriodID = dt.getLong(rowIndexByOid.get(oid), "PeriodID");
				String[] strPrdID_ArrTmp = accountIdsByOid.get(oid).split(",");
				String aaa = "";
				if (strPrdID_ArrTmp.length > 1) {

					for (String string : strPrdID_ArrTmp) {
						// Strips the sign so the key uses the plain account ID; the signed form is
						// still used below to derive the direction.
						String bbb = string.replace("-", "");
						String ccc = PeriodID + "_" + bbb;
						// The base is the first account of the voucher that already has a month
						// line in that period.
						if (totalLines.containsKey("Month_" + ccc)) {
							aaa = bbb;
							break;
						}
					}

					for (String string : strPrdID_ArrTmp) {
						int direction2 = 1;
						// A positive signed entry gives direction 1, otherwise -1. For example,
						// "-200" gives -1 for account 200.
						if (Integer.parseInt(string) > 0) {
							direction2 = 1;
						} else {
							direction2 = -1;
						}
						string = string.replace("-", "");
						if (aaa.length() > 0) {
							if (!string.equals(aaa)) {
								// 如果已存在则跳出；不存在则去复制
								String ddd = PeriodID + "_" + string;
								if (totalLines.containsKey("Month_" + ddd)) {
									// The scan stops at the first other account that already has a
									// line, so accounts listed after it are not filled on this
									// pass.
									break;
								} else {
									String ccc = PeriodID + "_" + aaa;
									ReportNewLine ddd1 = totalLines.get("Month_" + ccc);
									ReportNewLine level2 = new ReportNewLine("");
									// Each copy takes all bean properties of the base line, then
									// gets its own account and direction.
									BeanUtils.copyProperties(ddd1, level2);
									level2.setAccountID_ADMC(Long.valueOf(string));
									level2.setDirection2_ADMC(direction2);
									totalLines.put("Month_" + ddd, level2);
								}
							}
						}
					}
				}
			}

			// 本期合计
			ReportNewLine level2;
			if (!totalLines.containsKey("Month_" + key)) {
				level2 = new ReportNewLine("本期合计");
				totalLines.put("Month_" + key, level2);
			} else {
				level2 = totalLines.get("Month_" + key);
			}
			// 合计值/累计值
			this.addSourceMoney(dt, level2);
		}
	}

	/**
	 * 所有累计、本年累计
	 * 
	 * @param totalLines
	 * @param newValue
	 * @param dt
	 * @throws Throwable
	 */
	private void addYearAndAllTotals(HashMap<String, ReportNewLine> totalLines, Table0_FI_AccountDtlMultiCols newValue, DataTable dt)
			throws Throwable {
		// Entity branch: updates the all-time line keyed by fiscal year and account with fillLine
		// type 4, then mirrors that line into the year line for the voucher's period.
		if (dt == null) {
			// 取对应的科目
			Long AccountID = newValue.getAccountID();
			// The fiscal year comes from CommonBasis using the voucher date, so this key does not
			// use the period divided by 1000.
			String And_key = TypeConvertor.toString(CommonBasis.getFIYearByDate(newValue.getVoucherDate())) + "_" + AccountID;
			ReportNewLine level2;
			if (totalLines.containsKey("All_" + And_key))
				level2 = totalLines.get("All_" + And_key);
			else {
				level2 = new ReportNewLine("所有累计");
				totalLines.put("All_" + And_key, level2);
			}
			this.fillLine(newValue, level2, 4);

			// 年度累计
			String PeriodID = TypeConvertor.toString(newValue.getPeriodID());

			String key = PeriodID + "_" + AccountID;
			ReportNewLine level1;
			if (!totalLines.containsKey("Year_" + key)) {
				level1 = new ReportNewLine("本年累计");
				totalLines.put("Year_" + key, level1);
			} else
				level1 = totalLines.get("Year_" + key);

			level1.setPeriodID_ADMC(newValue.getPeriodID());
			level1.setVoucherTypeID_ADMC(newValue.getVoucherTypeID());
			level1.setVoucherDate_ADMC(newValue.getVoucherDate());
			// Type 3 makes appendLine write the year-to-date A columns as this line's debit and
			// credit.
			level1.setType(3);
			level1.setDirection2_ADMC(newValue.getVDirection());
			level1.setAccountID_ADMC(newValue.getAccountID());

			// The year line copies the all-time line's values, so it reflects the latest voucher
			// of the fiscal year processed so far in its period.
			level1.setMoney_E_ADMC(level2.getMoney_E_ADMC());
			level1.setCompanyCodeMoney_E_ADMC(level2.getCompanyCodeMoney_E_ADMC());
			level1.setClientMoney_E_ADMC(level2.getClientMoney_E_ADMC());
			level1.setHardMoney_E_ADMC(level2.getHardMoney_E_ADMC());

			level1.setDirection1_ADMC(level2.getDirection1_ADMC());

			level1.setShowMoney_E_ADMC(level2.getShowMoney_E_ADMC());
			level1.setShowCompanyCodeMoney_E_ADMC(level2.getShowCompanyCodeMoney_E_ADMC());
			level1.setShowClientMoney_E_ADMC(level2.getShowClientMoney_E_ADMC());
			level1.setShowHardMoney_E_ADMC(level2.getShowHardMoney_E_ADMC());

			level1.setMoney_Debit_ADMC(level2.getMoney_Debit_ADMC());
			level1.setMoney_Credit_ADMC(level2.getMoney_Credit_ADMC());

			level1.setMoney_Debit_A_ADMC(level2.getMoney_Debit_A_ADMC());
			level1.setMoney_Credit_A_ADMC(level2.getMoney_Credit_A_ADMC());

			level1.setCompanyCodeMoney_Debit_ADMC(level2.getCompanyCodeMoney_Debit_ADMC());
			level1.setCompanyCodeMoney_Credit_ADMC(level2.getCompanyCodeMoney_Credit_ADMC());
			level1.setCompanyCodeMoney_Debit_A_ADMC(level2.getCompanyCodeMoney_Debit_A_ADMC());
			level1.setCompanyCodeMoney_Credit_A_ADMC(level2.getCompanyCodeMoney_Credit_A_ADMC());

			level1.setClientMoney_Debit_ADMC(level2.getClientMoney_Debit_ADMC());
			level1.setClientMoney_Credit_ADMC(level2.getClientMoney_Credit_ADMC());
			level1.setClientMoney_Debit_A_ADMC(level2.getClientMoney_Debit_A_ADMC());
			level1.setClientMoney_Credit_A_ADMC(level2.getClientMoney_Credit_A_ADMC());

			level1.setHardMoney_Debit_ADMC(level2.getHardMoney_Debit_ADMC());
			level1.setHardMoney_Credit_ADMC(level2.getHardMoney_Credit_ADMC());
			level1.setHardMoney_Debit_A_ADMC(level2.getHardMoney_Debit_A_ADMC());
			level1.setHardMoney_Credit_A_ADMC(level2.getHardMoney_Credit_A_ADMC());
			level1.setSerialNo_ADMC(level2.getSerialNo_ADMC());
		}

		if (newValue == null) {
			// 取对应的科目
			Long AccountID = dt.getLong("AccountID");
			// 年度累计

			int FIYear = CommonBasis.getFIYearByDate(dt.getLong("VoucherDate"));
			// 判断是否有复制科目合计，有的话取第一个进行复制，没有的话也先不补足多个科目的合计（后面还有一次）
			for (Long oid : accountIdsByOid.keySet()) {
				String[] strPrdID_ArrTmp = accountIdsByOid.get(oid).split(",");
				String aaa = "";
				if (strPrdID_ArrTmp.length > 1) {

					for (String string : strPrdID_ArrTmp) {
						string = string.replace("-", "");
						String ddd = TypeConvertor.toString(FIYear) + "_" + string;
						// 使用for循环判断，检索是否存在，If 就退出循环
						if (totalLines.containsKey("All_" + ddd)) {
							aaa = string;
							break;
						}
					}

					for (String string : strPrdID_ArrTmp) {
						int direction2 = 1;
						if (Integer.parseInt(string) > 0) {
							direction2 = 1;
						} else {
							direction2 = -1;
						}
						string = string.replace("-", "");
						if (aaa.length() > 0) {
							if (!string.equals(aaa)) {
								String ddd = TypeConvertor.toString(FIYear) + "_" + string;
								if (totalLines.containsKey("All_" + ddd)) {
									break;
								} else {
									String ccc = TypeConvertor.toString(FIYear) + "_" + aaa;
									ReportNewLine ddd1 = totalLines.get("All_" + ccc);
									ReportNewLine level2 = new ReportNewLine("");
									BeanUtils.copyProperties(ddd1, level2);
									level2.setAccountID_ADMC(Long.valueOf(string));
									level2.setDirection2_ADMC(direction2);
									totalLines.put("All_" + ddd, level2);
								}
							}
						}
					}
				}

			}

			// 所有累计
			String And_key = TypeConvertor.toString(FIYear) + "_" + AccountID;
			ReportNewLine level2;
			if (totalLines.containsKey("All_" + And_key))
				level2 = totalLines.get("All_" + And_key);
			else {
				level2 = new ReportNewLine("所有累计");
				totalLines.put("All_" + And_key, level2);
			}
			// Adds this row's four source amounts to the all-time line for its fiscal year and
			// account.
			this.addSourceMoney(dt, level2);

			// 本年累计：为多科目凭证补足复制的累计行
			for (Long oid : accountIdsByOid.keySet()) {
				// Year lines are keyed by the voucher's own period, read from its recorded row,
				// while the all-time lines above use the fiscal year of the current row.
				String PeriodID = TypeConvertor.toString(dt.getLong(rowIndexByOid.get(oid), "PeriodID"));
				String[] strPrdID_ArrTmp = accountIdsByOid.get(oid).split(",");
				String aaa = "";
				if (strPrdID_ArrTmp.length > 1) {

					for (String string : strPrdID_ArrTmp) {
						string = string.replace("-", "");
						String ccc = PeriodID + "_" + string;
						if (totalLines.containsKey("Year_" + ccc)) {
							aaa = string;
							break;
						}
					}

					for (String string : strPrdID_ArrTmp) {
						int direction2 = 1;
						if (Integer.parseInt(string) > 0) {
							direction2 = 1;
						} else {
							direction2 = -1;
						}
						string = string.replace("-", "");
						if (aaa.length() > 0) {
							if (!string.equals(aaa)) {
								// 如果已存在则跳出；不存在则去复制
								String ddd = PeriodID + "_" + string;
								if (totalLines.containsKey("Year_" + ddd)) {
									break;
								} else {
									String ccc = PeriodID + "_" + aaa;
									ReportNewLine ddd1 = totalLines.get("Year_" + ccc);
									ReportNewLine copiedLine = new ReportNewLine("");
									BeanUtils.copyProperties(ddd1, copiedLine);
									copiedLine.setAccountID_ADMC(Long.valueOf(string));
									copiedLine.setDirection2_ADMC(direction2);
									totalLines.put("Year_" + ddd, copiedLine);
								}
							}
						}
					}
				}
			}

			String PeriodID = TypeConvertor.toString(dt.getLong("PeriodID"));
			String key = PeriodID + "_" + AccountID;
			ReportNewLine level1;
			if (!totalLines.containsKey("Year_" + key)) {
				level1 = new ReportNewLine("本年累计");
				totalLines.put("Year_" + key, level1);
			} else
				level1 = totalLines.get("Year_" + key);
			// The year line for this row's period takes the four ItemMoney-style totals
			// accumulated so far on the fiscal-year all-time line.
			level1.setItemMoney_ADMC(level2.getItemMoney_ADMC());
			level1.setCompanyCodeMoney_ADMC(level2.getCompanyCodeMoney_ADMC());
			level1.setClientMoney_ADMC(level2.getClientMoney_ADMC());
			level1.setHardMoney_ADMC(level2.getHardMoney_ADMC());
		}
	}

	// 用明细行的金额、累计、余额填充合计行
	private void fillLine(Table0_FI_AccountDtlMultiCols newValue, ReportNewLine newLine, int type) throws Throwable {
		// 累计
		newLine.setPeriodID_ADMC(newValue.getPeriodID());
		newLine.setVoucherTypeID_ADMC(newValue.getVoucherTypeID());
		newLine.setVoucherDate_ADMC(newValue.getVoucherDate());
		newLine.setType(type);
		newLine.setDirection2_ADMC(newValue.getVDirection());
		newLine.setAccountID_ADMC(newValue.getAccountID());

		BigDecimal Money_Debit = BigDecimal.ZERO;
		BigDecimal Money_Credit = BigDecimal.ZERO;
		BigDecimal Money_Debit_A = BigDecimal.ZERO;
		BigDecimal Money_Credit_A = BigDecimal.ZERO;

		BigDecimal CompanyCodeMoney_Debit = BigDecimal.ZERO;
		BigDecimal CompanyCodeMoney_Credit = BigDecimal.ZERO;
		BigDecimal CompanyCodeMoney_Debit_A = BigDecimal.ZERO;
		BigDecimal CompanyCodeMoney_Credit_A = BigDecimal.ZERO;

		BigDecimal ClientMoney_Debit = BigDecimal.ZERO;
		BigDecimal ClientMoney_Credit = BigDecimal.ZERO;
		BigDecimal ClientMoney_Debit_A = BigDecimal.ZERO;
		BigDecimal ClientMoney_Credit_A = BigDecimal.ZERO;

		BigDecimal HardMoney_Debit = BigDecimal.ZERO;
		BigDecimal HardMoney_Credit = BigDecimal.ZERO;
		BigDecimal HardMoney_Debit_A = BigDecimal.ZERO;
		BigDecimal HardMoney_Credit_A = BigDecimal.ZERO;

		BigDecimal Money_E = BigDecimal.ZERO;
		BigDecimal CompanyCodeMoney_E = BigDecimal.ZERO;
		BigDecimal ClientMoney_E = BigDecimal.ZERO;
		BigDecimal HardMoney_E = BigDecimal.ZERO;
		int Direction1 = 1;

		BigDecimal ShowMoney_E = BigDecimal.ZERO;
		BigDecimal ShowCompanyCodeMoney_E = BigDecimal.ZERO;
		BigDecimal ShowClientMoney_E = BigDecimal.ZERO;
		BigDecimal ShowHardMoney_E = BigDecimal.ZERO;

		Money_Debit = newValue.getMoney_Debit();
		Money_Credit = newValue.getMoney_Credit();
		Money_Debit_A = newValue.getA_Money_Debit();
		Money_Credit_A = newValue.getA_Money_Credit();

		CompanyCodeMoney_Debit = newValue.getCompanyCodeMoney_Debit();
		CompanyCodeMoney_Credit = newValue.getCompanyCodeMoney_Credit();
		CompanyCodeMoney_Debit_A = newValue.getA_CompanyCodeMoney_Debit();
		CompanyCodeMoney_Credit_A = newValue.getA_CompanyCodeMoney_Credit();

		ClientMoney_Debit = newValue.getClientMoney_Debit();
		ClientMoney_Credit = newValue.getClientMoney_Credit();
		ClientMoney_Debit_A = newValue.getA_ClientMoney_Debit();
		ClientMoney_Credit_A = newValue.getA_ClientMoney_Credit();

		HardMoney_Debit = newValue.getHardMoney_Debit();
		HardMoney_Credit = newValue.getHardMoney_Credit();
		HardMoney_Debit_A = newValue.getA_HardMoney_Debit();
		HardMoney_Credit_A = newValue.getA_HardMoney_Credit();

		Money_E = newValue.getMoney_E();
		CompanyCodeMoney_E = newValue.getCompanyCodeMoney_E();
		ClientMoney_E = newValue.getClientMoney_E();
		HardMoney_E = newValue.getHardMoney_E();
		Direction1 = newValue.getDirection1();

		ShowMoney_E = newValue.getShowMoney_E();
		ShowCompanyCodeMoney_E = newValue.getShowCompanyCodeMoney_E();
		ShowClientMoney_E = newValue.getShowClientMoney_E();
		ShowHardMoney_E = newValue.getShowHardMoney_E();

		newLine.setMoney_E_ADMC(Money_E);
		newLine.setCompanyCodeMoney_E_ADMC(CompanyCodeMoney_E);
		newLine.setClientMoney_E_ADMC(ClientMoney_E);
		newLine.setHardMoney_E_ADMC(HardMoney_E);
		newLine.setDirection1_ADMC(Direction1);
		newLine.setShowMoney_E_ADMC(ShowMoney_E);
		newLine.setShowCompanyCodeMoney_E_ADMC(ShowCompanyCodeMoney_E);
		newLine.setShowClientMoney_E_ADMC(ShowClientMoney_E);
		newLine.setShowHardMoney_E_ADMC(ShowHardMoney_E);

		// 累计更新ALL，最后更新all前需要同步合计行中的A的值到累计
		newLine.add(Money_Debit, Money_Credit, CompanyCodeMoney_Debit, CompanyCodeMoney_Credit, ClientMoney_Debit, ClientMoney_Credit,
				HardMoney_Debit, HardMoney_Credit, null, null);

		// 合计/累计更新A
		newLine.setMoney_Debit_A_ADMC(Money_Debit_A);
		newLine.setMoney_Credit_A_ADMC(Money_Credit_A);
		newLine.setCompanyCodeMoney_Debit_A_ADMC(CompanyCodeMoney_Debit_A);
		newLine.setCompanyCodeMoney_Credit_A_ADMC(CompanyCodeMoney_Credit_A);
		newLine.setClientMoney_Debit_A_ADMC(ClientMoney_Debit_A);
		newLine.setClientMoney_Credit_A_ADMC(ClientMoney_Credit_A);
		newLine.setHardMoney_Debit_A_ADMC(HardMoney_Debit_A);
		newLine.setHardMoney_Credit_A_ADMC(HardMoney_Credit_A);
		newLine.R = newValue.getSerialNo() + type;
	}

	// 把明细行的四栏金额累加到合计行
	private void addSourceMoney(DataTable dt, ReportNewLine newLine) {
		// Passes the row's four source amounts to the line's add method; the total helpers call
		// this once per qualifying table row.
		newLine.add(dt.getNumeric("ItemMoney"), dt.getNumeric("CompanyCodeMoney"), dt.getNumeric("ClientMoney"), dt.getNumeric("HardMoney"),
				null);
	}

	// 把合计行追加到表格中
	private void appendLine(DataTable dt, ReportNewLine newLine) {
		// Appends one total line as a table row. Year lines, type 3, use the A values as debit and
		// credit, and every other type uses the plain sums.
		int row = dt.append();
		dt.setString(row, "ItemText", newLine.getItemText());
		dt.setLong(row, "VoucherDate", newLine.getVoucherDate_ADMC());
		dt.setLong(row, "PeriodID", newLine.getPeriodID_ADMC());
		dt.setLong(row, "VoucherTypeID", newLine.getVoucherTypeID_ADMC());
		dt.setInt(row, "SerialNo", newLine.getSerialNo_ADMC());
		dt.setInt(row, "VDirection", newLine.getDirection2_ADMC());
		dt.setLong(row, "AccountID", newLine.getAccountID_ADMC());
		if (newLine.getType() == 3) { // type 3 年度累计
			dt.setNumeric(row, "Money_Debit", newLine.getMoney_Debit_A_ADMC());
			dt.setNumeric(row, "Money_Credit", newLine.getMoney_Credit_A_ADMC());
			dt.setNumeric(row, "CompanyCodeMoney_Debit", newLine.getCompanyCodeMoney_Debit_A_ADMC());
			dt.setNumeric(row, "CompanyCodeMoney_Credit", newLine.getCompanyCodeMoney_Credit_A_ADMC());

			dt.setNumeric(row, "ClientMoney_Debit", newLine.getClientMoney_Debit_A_ADMC());
			dt.setNumeric(row, "ClientMoney_Credit", newLine.getClientMoney_Credit_A_ADMC());

			dt.setNumeric(row, "HardMoney_Debit", newLine.getHardMoney_Debit_A_ADMC());
			dt.setNumeric(row, "HardMoney_Credit", newLine.getHardMoney_Credit_A_ADMC());
		} else {// 累计、期、所有
			dt.setNumeric(row, "Money_Debit", newLine.getMoney_Debit_ADMC());
			dt.setNumeric(row, "Money_Credit", newLine.getMoney_Credit_ADMC());
			dt.setNumeric(row, "CompanyCodeMoney_Debit", newLine.getCompanyCodeMoney_Debit_ADMC());
			dt.setNumeric(row, "CompanyCodeMoney_Credit", newLine.getCompanyCodeMoney_Credit_ADMC());

			dt.setNumeric(row, "ClientMoney_Debit", newLine.getClientMoney_Debit_ADMC());
			dt.setNumeric(row, "ClientMoney_Credit", newLine.getClientMoney_Credit_ADMC());

			dt.setNumeric(row, "HardMoney_Debit", newLine.getHardMoney_Debit_ADMC());
			dt.setNumeric(row, "HardMoney_Credit", newLine.getHardMoney_Credit_ADMC());
		}
		dt.setNumeric(row, "Money_E", newLine.getMoney_E_ADMC());
		dt.setNumeric(row, "CompanyCodeMoney_E", newLine.getCompanyCodeMoney_E_ADMC());
		dt.setNumeric(row, "ClientMoney_E", newLine.getClientMoney_E_ADMC());
		dt.setNumeric(row, "HardMoney_E", newLine.getHardMoney_E_ADMC());
		dt.setInt(row, "Direction1", newLine.getDirection1_ADMC());
		dt.setNumeric(row, "ShowMoney_E", newLine.getShowMoney_E_ADMC());
		dt.setNumeric(row, "ShowCompanyCodeMoney_E", newLine.getShowCompanyCodeMoney_E_ADMC());
		dt.setNumeric(row, "ShowClientMoney_E", newLine.getShowClientMoney_E_ADMC());
		dt.setNumeric(row, "ShowHardMoney_E", newLine.getShowHardMoney_E_ADMC());

		dt.setNumeric(row, "ItemMoney", newLine.getItemMoney_ADMC());
		dt.setNumeric(row, "CompanyCodeMoney", newLine.getCompanyCodeMoney_ADMC());
		dt.setNumeric(row, "ClientMoney", newLine.getClientMoney_ADMC());
		dt.setNumeric(row, "HardMoney", newLine.getHardMoney_ADMC());
	}

	/**
	 * Maps the tag to a repository column; an unknown tag leaves the column text empty. The
	 * caller's where fragment is placed right after the select list, so it must supply the FROM
	 * clause and a Result column. Returns zero for a null or empty result, otherwise Result from
	 * the first row.
	 */
	public BigDecimal getYE(Long OVSID, String tag, SqlString where) throws Throwable {
		String tmpStr = "";
		SqlString sql = new SqlString().append("SELECT ");
		if (tag.equalsIgnoreCase("Account")) {
			tmpStr = "a.AccountID";
		} else if (tag.equalsIgnoreCase("BusinessArea")) {
			tmpStr = "a.BusinessAreaID";
		} else if (tag.equalsIgnoreCase("CostCenter")) {
			tmpStr = "a.CostCenterID";
		} else if (tag.equalsIgnoreCase("Asset")) {
			tmpStr = "a.AssetID";
		} else if (tag.equalsIgnoreCase("Customer")) {
			tmpStr = "a.CustomerID";
		} else if (tag.equalsIgnoreCase("Material")) {
			tmpStr = "a.MaterialID";
		} else if (tag.equalsIgnoreCase("ProfitCenter")) {
			tmpStr = "a.ProfitCenterID";
		} else if (tag.equalsIgnoreCase("Segment")) {
			tmpStr = "a.SegmentID";
		} else if (tag.equalsIgnoreCase("Vendor")) {
			tmpStr = "a.VendorID";
		}
		sql.append(new Object[] { tmpStr, ",", where, " AND ", tmpStr, "=" }).appendPara(OVSID).append(new Object[] { " GROUP BY ", tmpStr });
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		if (dataTable == null || dataTable.isEmpty())
			return BigDecimal.ZERO;

		return dataTable.getNumeric(0, "Result");
	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void alterMultiColRstByID(String cond, String columnName, String tableName, SqlString sqlString, String param4, String param5)
			throws Throwable {

		// Collects, comma-separated, the IDs that have a direction row. The leading comma is
		// trimmed after the loop.
		StringBuilder str = new StringBuilder(256);
		// Loads the full document data before the table is read and later cleared and rebuilt.
		getDocument().setFullData();
		
		//参数说明：cond 可选的过滤条件，过滤在该cond中存在的ID
		//         columnName 替换的列名
		//         tableName 替换的名称表
		//         sqlString 选取方向表记录的条件
		//         param5 方向表
		
		String table0key = "Table0_FI_AccountDtlMultiCols";
		String formKey = this.getRichDocument().getMetaForm().getKey();

		if ((formKey.equalsIgnoreCase("FI_AnalysisDtlMultiCols"))) { // 分析表单
			table0key = "Table0_FI_AnalysisDtlMultiCols";
		}

		if ((formKey.equalsIgnoreCase("FI_TotalMultiColsReport"))) {
			table0key = "Table0_FI_TotalMultiColsReport";
		}

		DataTable dt = this.getDocument().getDataTable(table0key);
		int index;
		Long oldID = 0L, id1 = 0L, id2 = 0L;
		// Returns without touching the table when it is missing or has no rows.
		if (dt == null || dt.size() == 0)
			return;
		// Builds the direction query from caller text: columnName and the table in param5 are
		// concatenated, and the caller's condition follows WHERE.
		sqlString = new SqlString().append(new Object[] { "SELECT Direction,", columnName, " FROM ", param5, " WHERE ", sqlString });
		DataTable optimizeDt = this.getResultSet(sqlString);
		optimizeDt.beforeFirst();
		while (optimizeDt.next()) {

			str.append(",").append(optimizeDt.getLong(columnName));

		}
		if (str.length() > 0)
			str = new StringBuilder(str.substring(1));

		// An empty copy with the same columns collects one grouped row per distinct key.
		DataTable sortDt = dt.cloneEmpty();

		dt.first();

		// 原始表顺序："OID,SOID,POID,VERID,DVERID,Status,VoucherDate,VoucherTypeID,SerialNo,ItemText,AccountID,TotalNo,PeriodID,TLeft,TRight,VDIRECTION,ItemCurrencyID,CompanyCodeCurrencyID,HardCurrencyID,ClientCurrencyID,SourceVDIRECTION,SourceItemMoney,SourceCompanyCodeMoney,SourceClientMoney,SourceHardMoney,ItemMoney,CompanyCodeMoney,ClientMoney,HardMoney,ItemMoneyD,ItemMoneyC,CompanyCodeMoneyD,CompanyCodeMoneyC,ClientMoneyD,ClientMoneyC,HardMoneyD,HardMoneyC"
		String keyStrSub = "OID,SOID,POID,VERID,DVERID,Status,VoucherDate,VoucherTypeID,SerialNo,ItemText,AccountID,TotalNo,PeriodID,TLeft,TRight,VDIRECTION,ItemCurrencyID,CompanyCodeCurrencyID,HardCurrencyID,ClientCurrencyID,SourceVDIRECTION,SourceItemMoney,SourceCompanyCodeMoney,SourceClientMoney,SourceHardMoney,ItemMoney,CompanyCodeMoney,ClientMoney,HardMoney,ItemMoneyD,ItemMoneyC,CompanyCodeMoneyD,CompanyCodeMoneyC,ClientMoneyD,ClientMoneyC,HardMoneyD,HardMoneyC";
		// 分组时累加的金额列
		String moneyTypeStr = "SourceItemMoney,SourceCompanyCodeMoney,SourceClientMoney,SourceHardMoney,ItemMoney,CompanyCodeMoney,ClientMoney,HardMoney,ItemMoneyD,ItemMoneyC,CompanyCodeMoneyD,CompanyCodeMoneyC,ClientMoneyD,ClientMoneyC,HardMoneyD,HardMoneyC";

		String[] tmpArr = StringUtil.split(keyStrSub, ",");
		// sortArr lists the money columns that are summed when rows merge. tmpArr lists every
		// column copied into a new grouped row, and items lists the columns that form the grouping
		// key.
		String[] sortArr = StringUtil.split(moneyTypeStr, ",");
		String[] items = StringUtil.split("SOID,ItemText,AccountID,VDIRECTION,ItemCurrencyID,CompanyCodeCurrencyID,HardCurrencyID,ClientCurrencyID", ",");
		if (table0key.equalsIgnoreCase("Table0_FI_TotalMultiColsReport")) {
			tmpArr = StringUtil
					.split("OID,SOID,POID,VERID,DVERID,ColumnID,ColPeriod,SD1ID,SD1IDItemKey,SD2ID,SD2IDItemKey,SD3ID,SD3IDItemKey,SD4ID,SD4IDItemKey,SVDIRECTION,SD5ID,SD5IDItemKey,CompanyCodeMoney,VDIRECTION,ItemMoney,SItemMoney,SCompanyCodeMoney,SClientMoney,SHardMoney,ClientMoney,HardMoney,ItemMoneyD,ItemMoneyC,CompanyCodeMoneyD,CompanyCodeMoneyC,ClientMoneyD,ClientMoneyC,HardMoneyD,HardMoneyC",
							",");
			sortArr = StringUtil.split(
					"CompanyCodeMoney,ItemMoney,SitemMoney,SCompanyCodeMoney,SClientMoney,SHardMoney,ClientMoney,HardMoney,ItemMoneyD,ItemMoneyC,CompanyCodeMoneyD,CompanyCodeMoneyC,ClientMoneyD,ClientMoneyC,HardMoneyD,HardMoneyC",
					",");
			items = StringUtil.split("ColumnID,ColPeriod,VDIRECTION,SD1ID,SD1IDItemKey,SD2ID,SD2IDItemKey,SD3ID,SD3IDItemKey,SD4ID,SD4IDItemKey,SD5ID,SD5IDItemKey",
					",");
		}
		// Cursor loop from first row to after last, advanced by dt.next at the end of each pass.
		while (!dt.isAfterLast()) {

			oldID = dt.getLong(columnName);
			id1 = oldID;

			// An ID listed in cond is kept. Otherwise it is replaced by its nearest ancestor
			// listed in cond, or by 0 when no such ancestor exists.
			if (StringUtil.instr(cond, "" + oldID, ",")) { // 包含，默认科目值为DVer中记录的最新值
				id1 = oldID;
			} else { // 不包含，科目值取最终ID值
				id1 = getRootDicId(tableName, oldID, cond);
			}

			if (id1.equals(oldID) == false)
				dt.setLong(columnName, id1);

			// 判断方向
			id2 = oldID;
			// The direction is looked up for the original ID when it has a direction row,
			// otherwise for its nearest listed ancestor.
			if (StringUtil.instr(str.toString(), "" + oldID, ",") == false) { // 不包含，方向取上级ID的方向
				id2 = getRootDicId(tableName, oldID, str.toString());
			}
			optimizeDt.setFilter(columnName + "==" + id2);
			optimizeDt.filter();

			int tmpVD = dt.getInt("VDirection");
			// Only a unique direction row applies. A mismatch flips the row's VDirection and
			// negates its four money columns; for example, VDirection 1 against Direction -1 turns
			// ItemMoney 80 into -80.
			if (optimizeDt.size() == 1) {
				optimizeDt.first();
				int tmpVD2 = optimizeDt.getInt("Direction");
				if (tmpVD != tmpVD2) {
					dt.setInt("VDirection", tmpVD2);
					dt.setNumeric("CompanyCodeMoney", dt.getNumeric("CompanyCodeMoney").negate());
					dt.setNumeric("ItemMoney", dt.getNumeric("ItemMoney").negate());
					dt.setNumeric("ClientMoney", dt.getNumeric("ClientMoney").negate());
					dt.setNumeric("HardMoney", dt.getNumeric("HardMoney").negate());
				}
			}
			// Clears the filter so the next row's lookup searches all direction rows.
			optimizeDt.setFilter("");
			optimizeDt.filter();
			// 归集
			dt.next();

		}

		if (dt.size() > 0) {

			// 分组
			dt.beforeFirst();
			while (dt.next()) {
				StringBuilder strFilterB = new StringBuilder();
				for (int i = 0; i < items.length; i++) {
					String tmpStr = items[i];
					// Null or empty values are left out of the key. The text columns are quoted in
					// the filter, and the others are compared as written.
					if (dt.getObject(tmpStr) != null && TypeConvertor.toString(dt.getObject(tmpStr)).length() > 0) {
						if (i > 0) { // 每一行之间加上&&
							strFilterB.append(" && ");
						}

						if (tmpStr.equalsIgnoreCase("ItemText") || tmpStr.equalsIgnoreCase("SD1IDItemKey")
								|| tmpStr.equalsIgnoreCase("SD2IDItemKey") || tmpStr.equalsIgnoreCase("SD3IDItemKey")
								|| tmpStr.equalsIgnoreCase("SD4IDItemKey") || tmpStr.equalsIgnoreCase("SD5IDItemKey")) {
							strFilterB.append(tmpStr).append("==").append("'").append(dt.getObject(tmpStr)).append("'");
						} else {
							strFilterB.append(tmpStr).append("==").append(dt.getObject(tmpStr));
						}
					}

				}

				sortDt.setFilter(TypeConvertor.toString(strFilterB));
				sortDt.filter();

				// A matching grouped row gets this row's money columns added. Otherwise a new
				// grouped row copies every listed column from this row.
				if (sortDt.size() == 1) {
					sortDt.first();

					for (String moneyType1 : sortArr) {
						sortDt.setObject(0, moneyType1, sortDt.getNumeric(moneyType1).add(dt.getNumeric(moneyType1)));
					}
				} else {

					index = sortDt.insert();
					// 非科目的列
					for (String moneyType1 : tmpArr) {
						sortDt.setObject(index, moneyType1, dt.getObject(moneyType1));
					}
				}
				sortDt.setFilter("");
				sortDt.filter();

			}

		}

		// The original rows are cleared and rebuilt from the grouped rows in their grouping order.
		getDocument().getDataTable(table0key).clear();
		DataTable newDt = getDocument().getDataTable(table0key);

		IDLookup idLookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm()); // 按表单取字段与列的对应关系
		String fieldKey;
		int newRow, nrBM;

		sortDt.beforeFirst();
		while (sortDt.next()) {
			newRow = getDocument().appendDetail(table0key);
			nrBM = getDocument().getDataTable(table0key).getBookmark(newRow);

			for (String strKey : tmpArr) {

				fieldKey = idLookup.getFieldKeyByTableColumnKey(table0key, strKey);

				// Columns bound to a form field are written through setValue on the new row's
				// bookmark. Unbound columns are set directly on the table row at that bookmark.
				if (fieldKey != null)
					getDocument().setValue(fieldKey, nrBM, sortDt.getObject(strKey));
				else {
					newDt.setBookmark(nrBM);
					newDt.setObject(strKey, sortDt.getObject(strKey));
				}
			}

		}

	}

	/**
	 * Walks up ParentID from the given item, not checking the item itself, until a parent is
	 * listed in ids or is non-positive. Callers check the starting ID beforehand. For example, if
	 * 300 has parent 200 and 200 is listed, the result is 200. A missing dictionary item gives 0.
	 */
	private Long getRootDicId(String dicid, Long oldID, String ids) throws Throwable {

		Item newDicItem = this.getMidContext().getDicItem(dicid, oldID);
		if (newDicItem == null)
			return 0L;
		Long newID = TypeConvertor.toLong(newDicItem.getValue("ParentID"));

		if (StringUtil.instr(ids, "" + newID, ",") || (newID <= 0)) { // 包含

		} else { // 不包含，递归取
			newID = getRootDicId(dicid, newID, ids);
		}
		return newID;
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public String getExpandRowFields(Long OID) throws Throwable {
		StringBuilder strResult = new StringBuilder();
		// Reads the row-definition details for the given SOID in Sequence order, and the OID is
		// bound as a parameter.
		SqlString sqlStr = new SqlString().append(new Object[] { "select * From EFI_DefinetotalRowsdtl where soid=" }).appendPara(OID)
				.append(new Object[] { " order by Sequence" });
		DataTable optimizeDt = this.getResultSet(new SqlString().append(new Object[] { sqlStr }));

		optimizeDt.beforeFirst();
		int i = 0;
		while (optimizeDt.next()) {
			i = i + 1;
			// Builds one sdNid token per row, separated by semicolons and upper-cased at the end.
			// For example, sequences 1 and 2 give "SD1ID;SD2ID".
			strResult.append("sd" + TypeConvertor.toString(optimizeDt.getInt("Sequence")) + "id");
			String strCode = "parent.SetPara('DicKey" + optimizeDt.getInt("Sequence") + "\',\"" + optimizeDt.getString("RowAna") + "\")";
			// Evaluates SetPara on the parent and on the current context, so each row's RowAna
			// value is stored under DicKey plus its sequence.
			this.getMidContext().evalFormula(strCode, "");
			String strCode1 = "SetPara('DicKey" + optimizeDt.getInt("Sequence") + "\',\"" + optimizeDt.getString("RowAna") + "\")";
			this.getMidContext().evalFormula(strCode1, "");
			if (i < optimizeDt.size())
				strResult.append(";");
		}

		return TypeConvertor.toString(strResult).toUpperCase();
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public String eraf_SetDicDirection(String dic, String strIDs, SqlString sqlString) throws Throwable {
		// Produces "id,direction" pairs joined by semicolons, for example "100,1;200,-1", in the
		// shape getDirection parses.
		String all = "";
		DataTable dt = this.getResultSet(sqlString);

		String[] idArr = strIDs.split(",");
		for (String strID : idArr) {
			Long id = TypeConvertor.toLong(strID);
			int direction = this.getDirectionByDic(dic, dt, "SOID", id, "Direction");
			if (all.length() == 0) {
				all = id + "," + direction;
			} else {
				all = all + ";" + id + "," + direction;
			}
		}

		return all;
	}

	private int getDirectionByDic(String dicid, DataTable dt, String tag, Long oldID, String columnName) throws Throwable {

		// Filters the rows on the tag column equal to the ID. While nothing matches, it moves up
		// the dictionary's ParentID chain, stopping on a missing item or a non-positive parent.
		// Returns the first matching row's direction, or 0 when none is found.
		int direction = 0;
		Long newID = 0L;
		newID = oldID;
		dt.setFilter(tag + "==" + newID);
		dt.filter();

		// 取不到则取上级
		while (dt.size() == 0) {
			Item newDicItem = this.getMidContext().getDicItem(dicid, newID);
			if (newDicItem == null)
				break;
			Long ParentID = 0L;
			ParentID = TypeConvertor.toLong(newDicItem.getValue("ParentID"));
			dt.setFilter(tag + "==" + newID);
			dt.filter();

			newID = ParentID;
			if (newID <= 0) {
				break;
			}

		}

		if (dt.size() > 0) {
			dt.first();
			direction = dt.getInt(columnName);
		}

		// Clears the filter so the caller's table is unfiltered again for the next ID.
		dt.setFilter("");
		dt.filter();

		return direction;
	}

	public BigDecimal multiplyCalculate(int direction, BigDecimal value) {
		// Direction 1 keeps the value and -1 negates it; any other direction, such as 0, gives
		// zero.
		BigDecimal factor = BigDecimal.ZERO;
		if (direction == 1) {
			factor = BigDecimal.ONE;
		} else if (direction == -1) {
			factor = new BigDecimal(-1);
		}
		return value.multiply(factor);
	}

	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public BigDecimal getYearMoneyAddUp(String column, int VDirection, Long AccountID, Long PeriodID, Long itemkey) throws Throwable {
		// Sums the given column over rows of the analysis table whose VDirection and AccountID
		// match and whose period is greater than itemkey and at most PeriodID. For example, with
		// itemkey 2 and PeriodID 4, rows of periods 3 and 4 count.
		DataTable dt = this.getDocument().getDataTable("Table0_FI_AnalysisDtlMultiCols");
		BigDecimal dc = BigDecimal.ZERO;
		int i = 0;
		int direction0 = 0;
		Long accountID0 = 0L;
		Long periodID0 = 0L;
		for (i = 0; i < dt.size(); i++) {
			direction0 = dt.getInt(i, "VDirection");
			accountID0 = dt.getLong(i, "AccountID");
			if ((direction0 == VDirection) && accountID0.equals(AccountID)) {
				periodID0 = dt.getLong(i, "PeriodID");
				if (periodID0 > itemkey && periodID0 <= PeriodID) {
					dc = dc.add(dt.getNumeric(i, column));
				}
			}
		}
		return dc;
	}

}
