/*
 * Builds consolidation balance reports from rows already loaded into the current document, and
 * builds the SQL filters that pick consolidation postings for a group or for a list of units.
 * getBCVoucherBalance and getBCVoucherBalanceDtl share the same steps. First
 * getCharacteristicGroupByVoucherYearBalance finds the distinct field tuples. Then
 * getVoucherYearBalanceByCharacteristic adds up opening and period amounts per tuple into maps
 * keyed by money-field name. Then the detail table is swapped for an empty one, and a show-data
 * method writes one row per tuple that has a nonzero amount. The two condition builders walk the
 * consolidation structure under a group, split its nodes into unit ids and group ids, and turn
 * them into OR-ed PostLevel clauses with bound parameters. newTotalVoucherDetail appends a total
 * row to a detail report.
 */
package com.vellelia.erp.bc.consreports;

import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.billentity.BC_FSItemBalance_Rpt;
import com.vellelia.erp.billentity.BC_FSItemCharactBalance_Rpt;
import com.vellelia.erp.billentity.BC_FSItemDetailBalance_Rpt;
import com.vellelia.erp.billentity.EBC_FSItemBalance_Rpt;
import com.vellelia.erp.billentity.EBC_FSItemCharactBalance_Rpt;
import com.vellelia.erp.billentity.EBC_FSItemDetailBalance_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Each public method works on the document held by the inherited context, so calls must come from
 * a context whose document is the matching report form.
 */
public class ConsolidationReport extends EntityContextAction {

	public ConsolidationReport(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Fills the item balance report. Rows are grouped by FSItemID, and also by CurrencyID when the
	 * transaction-currency or local-currency flag is set. The detail table must already hold the
	 * fiscal-year rows with per-period columns, because this method replaces them with the summed
	 * rows.
	 */
	public void getBCVoucherBalance() throws Throwable {
		BC_FSItemBalance_Rpt vbReport = BC_FSItemBalance_Rpt.parseDocument(this.getDocument());
		// 从会计年度
		int consYear = TypeConvertor.toInteger(vbReport.getFromFiscalYear_NODB4Other());
		// 从会计期间
		int consPeriod = TypeConvertor.toInteger(vbReport.getFromFiscalPeriod_NODB4Other());
		// 到会计年度
		int toConsYear = TypeConvertor.toInteger(vbReport.getToFiscalYear_NODB4Other());
		// 到会计期间
		int toConsPeriod = TypeConvertor.toInteger(vbReport.getToFiscalPeriod_NODB4Other());

		// Only the transaction-currency and local-currency flags decide the grouping; the
		// group-currency flag is read later and only affects which rows are shown.
		int isTransCryMoney = vbReport.getHead_IsTransCryMoney();
		int isLocalCryMoney = vbReport.getHead_IsLocalCryMoney();

		// The source rows are read from this table before it is replaced, so the grouping and
		// summing must finish before the setDataTable call below.
		DataTable baseDataTable = this.getDocument().getDataTable("EBC_FSItemBalance_Rpt");

		// 指定特征条件
		List<String> groupFieldList = new ArrayList<String>();
		groupFieldList.add("FSItemID");

		// Adding CurrencyID splits each item into one result row per currency; with neither flag
		// set, all currencies of an item are added together into a single row.
		if (isTransCryMoney > 0 || isLocalCryMoney > 0) {
			groupFieldList.add("CurrencyID");
		}

		// 获得根据条件特征分组后的map
		LinkedHashMap<String, Object[]> fsItemMap = this.getCharacteristicGroupByVoucherYearBalance(baseDataTable, groupFieldList);

		// No source rows means nothing to sum, and the existing table is left as it is.
		if (fsItemMap.size() == 0) {
			return;
		}
		// 按特征项汇总期初及发生额
		LinkedHashMap<String, Map<String, BigDecimal>> fsItemRstMap = this.getVoucherYearBalanceByCharacteristic(baseDataTable, groupFieldList, fsItemMap, consYear, consPeriod, toConsYear,
				toConsPeriod);
		// 清空
		this.getDocument().setDataTable("EBC_FSItemBalance_Rpt", ERPDataTableUtil.generateDataTable(BC_FSItemBalance_Rpt.metaForm(this.getMidContext()), "EBC_FSItemBalance_Rpt"));
		// 组装数据
		setBCVoucherBalanceShowData(vbReport, groupFieldList, fsItemRstMap);
	}

	/**
	 * Returns, for each distinct tuple of the group fields, a map from money-field name to its
	 * running total. All rows of every fiscal year that match the tuple are added in. The year and
	 * period bounds only decide, per row, which period columns count as opening and which count as
	 * change. The result keeps the first-seen order of the tuples from fsItemMap.
	 */
	public LinkedHashMap<String, Map<String, BigDecimal>> getVoucherYearBalanceByCharacteristic(DataTable baseDataTable, List<String> groupFieldList,
			LinkedHashMap<String, Object[]> fsItemMap, int consYear, int consPeriod, int toConsYear, int toConsPeriod) throws Throwable {
		// 记录每一个科目的余额
		LinkedHashMap<String, Map<String, BigDecimal>> fsItemRstMap = new LinkedHashMap<String, Map<String, BigDecimal>>();
		// 记录同一个科目每个期间的余额
		Map<String, BigDecimal> rstMap = null;
		// 条件字段集合
		String[] filterColumns = groupFieldList.toArray(new String[groupFieldList.size()]);

		// 循环需要统计的特征项
		for (String groupFileds : fsItemMap.keySet()) {
			// 按条件字段及该特征项的条件值过滤出匹配的行号
			int[] fastFilter = baseDataTable.fastFilter(filterColumns, fsItemMap.get(groupFileds));
			// fastFilter returns the indexes of rows whose filter columns equal the tuple values,
			// so each row is visited once per matching tuple.
			for (int k = 0; k < fastFilter.length; k++) {
				int rowIndex = fastFilter[k];
				int fiscalYear = baseDataTable.getInt(rowIndex, "FiscalYear");
				// The key is rebuilt from the row itself in the same comma-joined form used by
				// getCharacteristicGroupByVoucherYearBalance, so it equals the tuple's key. A null
				// value becomes the text null.
				String groupFieldsKey = "";
				int size = groupFieldList.size();
				for (int i = 0; i < groupFieldList.size(); i++) {
					Object groupField = baseDataTable.getObject(rowIndex, groupFieldList.get(i));
					if (i == size - 1) {
						groupFieldsKey += groupField;
					} else {
						groupFieldsKey += groupField + ",";
					}
				}

				// Every row fetches or starts its group's total map. Only a row of the start year
				// adds its stored opening columns, before its period columns.
				if (fsItemRstMap.containsKey(groupFieldsKey)) {
					rstMap = fsItemRstMap.get(groupFieldsKey);
				} else {
					rstMap = new LinkedHashMap<String, BigDecimal>();
				}
				if (fiscalYear == consYear) {
					setBeginMoney(baseDataTable, rowIndex, rstMap);
				}

				// The defaults cover a whole year, periods 1 to 16. A row in a year that is
				// neither the start year nor the end year adds all 16 period columns as change.
				int fromMonth = 1;
				int toMonth = 16;
				// In the start year, periods before consPeriod count as opening balance, not
				// change.
				if (consYear == fiscalYear) {
					fromMonth = consPeriod;
				}
				// In the end year, periods after toConsPeriod are not read at all. When both years
				// are the same, both limits apply to one row.
				if (toConsYear == fiscalYear) {
					toMonth = toConsPeriod;
				}

				// Index 0 is the column before period 1 and only counts in the start year.
				// Example: start and end year equal, consPeriod 3 and toConsPeriod 5. Then Money0
				// to Money2 go to opening, periods 3 to 5 to change, and the loop breaks at 6.
				for (int i = 0; i <= 16; i++) {
					// This branch must come first so that index 0 and the periods before the start
					// are taken as opening before the i == 0 skip and the toMonth break are
					// checked.
					if (consYear == fiscalYear && i < fromMonth) {

						BigDecimal beginMoney = baseDataTable.getNumeric(rowIndex, "Money" + i);
						setValueMoney(rstMap, "Money_begin", beginMoney);
						// An amount above zero adds to the debit opening. Zero or below adds its
						// absolute value to the credit opening, so -50 adds 50 to
						// Money_Begin_Credit. The signed total is also kept in Money_begin, which
						// the show-data methods read.
						if (beginMoney.compareTo(BigDecimal.ZERO) > 0) {
							setValueMoney(rstMap, "Money_Begin_Debit", beginMoney);
						} else {
							setValueMoney(rstMap, "Money_Begin_Credit", beginMoney.abs());
						}

						beginMoney = baseDataTable.getNumeric(rowIndex, "LocalCryMoney" + i);
						setValueMoney(rstMap, "LocalCryMoney_Begin", beginMoney);
						if (beginMoney.compareTo(BigDecimal.ZERO) > 0) {
							setValueMoney(rstMap, "LocalCryMoney_Begin_Debit", beginMoney);
						} else {
							setValueMoney(rstMap, "LocalCryMoney_Begin_Credit", beginMoney.abs());
						}

						beginMoney = baseDataTable.getNumeric(rowIndex, "GroupCryMoney" + i);
						setValueMoney(rstMap, "GroupCryMoney_Begin", beginMoney);
						if (beginMoney.compareTo(BigDecimal.ZERO) > 0) {
							setValueMoney(rstMap, "GroupCryMoney_Begin_Debit", beginMoney);
						} else {
							setValueMoney(rstMap, "GroupCryMoney_Begin_Credit", beginMoney.abs());
						}
					} else if (i == 0) {
						// Outside the start year, index 0 has no meaning as a period and is
						// skipped.
						continue;
					} else if (i > toMonth) {
						break;
					} else {

						// Change amounts keep their own debit and credit columns, so debit and
						// credit are added separately and never netted here.
						BigDecimal changeMoney_Debit = baseDataTable.getNumeric(rowIndex, "Money" + i + "_Debit");
						setValueMoney(rstMap, "Money_Change_Debit", changeMoney_Debit);
						BigDecimal changeMoney_Credit = baseDataTable.getNumeric(rowIndex, "Money" + i + "_Credit");
						setValueMoney(rstMap, "Money_Change_Credit", changeMoney_Credit);

						changeMoney_Debit = baseDataTable.getNumeric(rowIndex, "LocalCryMoney" + i + "_Debit");
						setValueMoney(rstMap, "LocalCryMoney_Change_Debit", changeMoney_Debit);
						changeMoney_Credit = baseDataTable.getNumeric(rowIndex, "LocalCryMoney" + i + "_Credit");
						setValueMoney(rstMap, "LocalCryMoney_Change_Credit", changeMoney_Credit);

						changeMoney_Debit = baseDataTable.getNumeric(rowIndex, "GroupCryMoney" + i + "_Debit");
						setValueMoney(rstMap, "GroupCryMoney_Change_Debit", changeMoney_Debit);
						changeMoney_Credit = baseDataTable.getNumeric(rowIndex, "GroupCryMoney" + i + "_Credit");
						setValueMoney(rstMap, "GroupCryMoney_Change_Credit", changeMoney_Credit);

					}
				}
				// Storing the map is needed only the first time a key is seen; after that it puts
				// back the same map object.
				fsItemRstMap.put(groupFieldsKey, rstMap);
			}
		}
		// The map keys use two spellings, Money_begin in lowercase and LocalCryMoney_Begin and
		// GroupCryMoney_Begin with a capital B. Readers must use exactly these keys, or they get
		// no value.
		return fsItemRstMap;
	}

	/**
	 * Adds a start-year row's stored opening columns, which hold the balance carried into the
	 * year, split by sign the same way as the opening periods.
	 */
	private void setBeginMoney(DataTable baseDataTable, int rowIndex, Map<String, BigDecimal> rstMap) {
		BigDecimal beginMoney = baseDataTable.getNumeric(rowIndex, "Money_begin");
		setValueMoney(rstMap, "Money_begin", beginMoney);
		// A zero opening goes to the credit side as zero. This only creates the key and adds
		// nothing.
		if (beginMoney.compareTo(BigDecimal.ZERO) > 0) {
			setValueMoney(rstMap, "Money_Begin_Debit", beginMoney);
		} else {
			setValueMoney(rstMap, "Money_Begin_Credit", beginMoney.abs());
		}

		beginMoney = baseDataTable.getNumeric(rowIndex, "LocalCryMoney_begin");
		setValueMoney(rstMap, "LocalCryMoney_Begin", beginMoney);
		if (beginMoney.compareTo(BigDecimal.ZERO) > 0) {
			setValueMoney(rstMap, "LocalCryMoney_Begin_Debit", beginMoney);
		} else {
			setValueMoney(rstMap, "LocalCryMoney_Begin_Credit", beginMoney.abs());
		}

		beginMoney = baseDataTable.getNumeric(rowIndex, "GroupCryMoney_begin");
		setValueMoney(rstMap, "GroupCryMoney_Begin", beginMoney);
		if (beginMoney.compareTo(BigDecimal.ZERO) > 0) {
			setValueMoney(rstMap, "GroupCryMoney_Begin_Debit", beginMoney);
		} else {
			setValueMoney(rstMap, "GroupCryMoney_Begin_Credit", beginMoney.abs());
		}

	}

	/**
	 * Walks every row once and returns each distinct tuple of the group-field values, keyed by the
	 * values joined with commas. The LinkedHashMap keeps the order in which each tuple first
	 * appears, and that order later becomes the row order of the report.
	 */
	public LinkedHashMap<String, Object[]> getCharacteristicGroupByVoucherYearBalance(DataTable baseDataTable, List<String> groupFieldList) {
		// 定义特征项map,用于计算
		LinkedHashMap<String, Object[]> fsItemMap = new LinkedHashMap<String, Object[]>();
		// 数据为空时
		if (baseDataTable.isEmpty()) {
			return fsItemMap;
		}

		// The table's cursor is moved and left past the last row, so a caller that then reads by
		// cursor must reset it first.
		baseDataTable.beforeFirst();
		while (baseDataTable.next()) {
			// 记录特征项的key
			String groupFieldsKey = "";
			// 记录特征项的值
			Object[] groupFields = null;
			int size = groupFieldList.size();
			groupFields = new Object[size];
			for (int i = 0; i < groupFieldList.size(); i++) {
				Object groupField = baseDataTable.getObject(groupFieldList.get(i));
				groupFields[i] = groupField;
				if (i == size - 1) {
					groupFieldsKey += groupField;
				} else {
					groupFieldsKey += groupField + ",";
				}
			}
			// Only the first row of each tuple is kept, because later rows have the same values
			// under the same key.
			if (!fsItemMap.keySet().contains(groupFieldsKey)) {
				fsItemMap.put(groupFieldsKey, groupFields);
			}
		}
		return fsItemMap;
	}

	/**
	 * Adds money to the total stored under filedKey, or stores money as the first value when the
	 * key is new.
	 */
	private void setValueMoney(Map<String, BigDecimal> rstMap, String filedKey, BigDecimal money) {
		if (rstMap.containsKey(filedKey)) {
			rstMap.put(filedKey, money.add(rstMap.get(filedKey)));
		} else {
			rstMap.put(filedKey, money);
		}
	}

	/**
	 * Writes one report row per grouped key. The signed opening and ending balances are split into
	 * debit and credit columns. A key is skipped when every currency that its flag turns on is
	 * zero in all four of opening, debit, credit and ending.
	 */
	private void setBCVoucherBalanceShowData(BC_FSItemBalance_Rpt vbReport, List<String> groupFieldList, LinkedHashMap<String, Map<String, BigDecimal>> fsItemRstMap) throws Throwable {
		if (fsItemRstMap.size() == 0)
			return;
		// Here a currency counts only when its flag equals exactly 1, and unlike the grouping
		// step, the group-currency flag also takes part.
		int isTransCryMoney = vbReport.getHead_IsTransCryMoney();
		int isLocalCryMoney = vbReport.getHead_IsLocalCryMoney();
		int isGroupCryMoney = vbReport.getHead_IsGroupCryMoney();
		for (String key : fsItemRstMap.keySet()) {
			Map<String, BigDecimal> rstMap = fsItemRstMap.get(key);

			BigDecimal Money_Begin = TypeConvertor.toBigDecimal(rstMap.get("Money_begin"));
			BigDecimal Money_Change_Debit = TypeConvertor.toBigDecimal(rstMap.get("Money_Change_Debit"));
			BigDecimal Money_Change_Credit = TypeConvertor.toBigDecimal(rstMap.get("Money_Change_Credit"));
			// The ending balance is opening plus debit minus credit. Example: opening -30, debit
			// 10, credit 5 gives -25, written as End_Credit 25.
			BigDecimal Money_End = Money_Begin.add(Money_Change_Debit).subtract(Money_Change_Credit);
			BigDecimal LocalCryMoney_Begin = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Begin"));
			BigDecimal LocalCryMoney_Change_Debit = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Change_Debit"));
			BigDecimal LocalCryMoney_Change_Credit = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Change_Credit"));
			BigDecimal LocalCryMoney_End = LocalCryMoney_Begin.add(LocalCryMoney_Change_Debit).subtract(LocalCryMoney_Change_Credit);

			BigDecimal GroupCryMoney_Begin = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Begin"));
			BigDecimal GroupCryMoney_Change_Debit = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Change_Debit"));
			BigDecimal GroupCryMoney_Change_Credit = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Change_Credit"));
			BigDecimal GroupCryMoney_End = GroupCryMoney_Begin.add(GroupCryMoney_Change_Debit).subtract(GroupCryMoney_Change_Credit);

			// A key with nonzero amounts only in a currency whose flag is off is still hidden. If
			// all three flags are off, no row is written.
			boolean bShow = false;

			if (isTransCryMoney == 1
					&& (Money_Begin.compareTo(BigDecimal.ZERO) != 0 || Money_Change_Debit.compareTo(BigDecimal.ZERO) != 0 || Money_Change_Credit.compareTo(BigDecimal.ZERO) != 0 || Money_End
							.compareTo(BigDecimal.ZERO) != 0)) {
				bShow = true;
			}
			if (isLocalCryMoney == 1
					&& (LocalCryMoney_Begin.compareTo(BigDecimal.ZERO) != 0 || LocalCryMoney_Change_Debit.compareTo(BigDecimal.ZERO) != 0 || LocalCryMoney_Change_Credit.compareTo(BigDecimal.ZERO) != 0 || LocalCryMoney_End
							.compareTo(BigDecimal.ZERO) != 0)) {
				bShow = true;
			}
			if (isGroupCryMoney == 1
					&& (GroupCryMoney_Begin.compareTo(BigDecimal.ZERO) != 0 || GroupCryMoney_Change_Debit.compareTo(BigDecimal.ZERO) != 0 || GroupCryMoney_Change_Credit.compareTo(BigDecimal.ZERO) != 0 || GroupCryMoney_End
							.compareTo(BigDecimal.ZERO) != 0)) {
				bShow = true;
			}

			if (bShow == true) {
				EBC_FSItemBalance_Rpt vbReportDtl = vbReport.newEBC_FSItemBalance_Rpt();
				// Splitting the key gives the group values back in the same order as
				// groupFieldList. This depends on no group value containing a comma.
				String[] groupFileds = key.split(",");

				for (int i = 0; i < groupFieldList.size(); i++) {
					vbReport.document.setValue(groupFieldList.get(i), vbReportDtl.getBookMark(), groupFileds[i]);
				}
				// A positive balance is written as debit. Zero or negative is written as credit
				// after negation, so a zero balance shows as a zero credit.
				if (Money_Begin.compareTo(BigDecimal.ZERO) > 0) {
					vbReportDtl.setMoney_Begin_Debit(Money_Begin);
				} else {
					vbReportDtl.setMoney_Begin_Credit(Money_Begin.negate());
				}
				vbReportDtl.setMoney_Change_Debit(Money_Change_Debit);
				vbReportDtl.setMoney_Change_Credit(Money_Change_Credit);

				if (Money_End.compareTo(BigDecimal.ZERO) > 0) {
					vbReportDtl.setMoney_End_Debit(Money_End);
				} else {
					vbReportDtl.setMoney_End_Credit(Money_End.negate());
				}
				if (LocalCryMoney_Begin.compareTo(BigDecimal.ZERO) > 0) {
					vbReportDtl.setLocalCryMoney_Begin_Debit(LocalCryMoney_Begin);
				} else {
					vbReportDtl.setLocalCryMoney_Begin_Credit(LocalCryMoney_Begin.negate());
				}
				vbReportDtl.setLocalCryMoney_Change_Debit(LocalCryMoney_Change_Debit);
				vbReportDtl.setLocalCryMoney_Change_Credit(LocalCryMoney_Change_Credit);
				if (LocalCryMoney_End.compareTo(BigDecimal.ZERO) > 0) {
					vbReportDtl.setLocalCryMoney_End_Debit(LocalCryMoney_End);
				} else {
					vbReportDtl.setLocalCryMoney_End_Credit(LocalCryMoney_End.negate());
				}

				if (GroupCryMoney_Begin.compareTo(BigDecimal.ZERO) > 0) {
					vbReportDtl.setGroupCryMoney_Begin_Debit(GroupCryMoney_Begin);
				} else {
					vbReportDtl.setGroupCryMoney_Begin_Credit(GroupCryMoney_Begin.negate());
				}
				vbReportDtl.setGroupCryMoney_Change_Debit(GroupCryMoney_Change_Debit);
				vbReportDtl.setGroupCryMoney_Change_Credit(GroupCryMoney_Change_Credit);
				if (GroupCryMoney_End.compareTo(BigDecimal.ZERO) > 0) {
					vbReportDtl.setGroupCryMoney_End_Debit(GroupCryMoney_End);
				} else {
					vbReportDtl.setGroupCryMoney_End_Credit(GroupCryMoney_End.negate());
				}
			}

		}
	}

	/**
	 * Fills the characteristic balance report grouped by thirteen characteristic fields. It uses
	 * the same grouping and summing steps, but writes signed totals instead of splitting them into
	 * debit and credit.
	 */
	public void getBCVoucherBalanceDtl() throws Throwable {
		// The grouping runs before the report is parsed, so an empty table returns before the
		// period bounds are read.
		DataTable baseDataTable = this.getDocument().getDataTable("EBC_FSItemCharactBalance_Rpt");
		baseDataTable.beforeFirst();
		// 指定特征条件
		List<String> groupFieldList = new ArrayList<String>();
		// The order of these fields sets both the key layout and the column each split value is
		// written to, so it must not change between grouping and writing.
		groupFieldList.add("DimensionID");
		groupFieldList.add("AccountChartID");
		groupFieldList.add("LedgerID");
		groupFieldList.add("VersionID");
		groupFieldList.add("ConsUnitID");
		groupFieldList.add("FSItemID");
		groupFieldList.add("PartnerConsUnitID");
		groupFieldList.add("ConsGroupID");
		groupFieldList.add("SubItemCategoryID");
		groupFieldList.add("SubItemID");
		groupFieldList.add("CurrencyID");
		groupFieldList.add("CashFlowItemID");
		groupFieldList.add("ProductGroupID");

		// 获得根据条件特征分组后的map
		LinkedHashMap<String, Object[]> fsItemMap = this.getCharacteristicGroupByVoucherYearBalance(baseDataTable, groupFieldList);

		// With no source rows, the table is left untouched and nothing else runs.
		if (fsItemMap.size() == 0) {
			return;
		}
		BC_FSItemCharactBalance_Rpt vbReport = BC_FSItemCharactBalance_Rpt.parseDocument(this.getDocument());

		// 从会计年度
		int consYear = TypeConvertor.toInteger(vbReport.getFromFiscalYear_NODB4Other());
		// 从会计期间
		int consPeriod = TypeConvertor.toInteger(vbReport.getFromFiscalPeriod_NODB4Other());
		// 到会计年度
		int toConsYear = TypeConvertor.toInteger(vbReport.getToFiscalYear_NODB4Other());
		// 到会计期间
		int toConsPeriod = TypeConvertor.toInteger(vbReport.getToFiscalPeriod_NODB4Other());

		// 按特征项汇总期初及发生额
		LinkedHashMap<String, Map<String, BigDecimal>> fsItemRstMap = this.getVoucherYearBalanceByCharacteristic(baseDataTable, groupFieldList, fsItemMap, consYear, consPeriod, toConsYear,
				toConsPeriod);
		// 清空
		this.getDocument().setDataTable("EBC_FSItemCharactBalance_Rpt",
				ERPDataTableUtil.generateDataTable(BC_FSItemCharactBalance_Rpt.metaForm(this.getMidContext()), "EBC_FSItemCharactBalance_Rpt"));
		// 组装数据
		setBCVoucherBalanceDtlShowData(vbReport, groupFieldList, fsItemRstMap);
	}

	/**
	 * Writes one row per key with signed opening, debit, credit and ending amounts. It uses the
	 * same show rule as setBCVoucherBalanceShowData: a row appears only if some currency whose
	 * flag is 1 has a nonzero amount.
	 */
	private void setBCVoucherBalanceDtlShowData(BC_FSItemCharactBalance_Rpt vbReportDtl, List<String> groupFieldList, LinkedHashMap<String, Map<String, BigDecimal>> fsItemRstMap) throws Throwable {
		if (fsItemRstMap.size() == 0)
			return;
		int isTransCryMoney = vbReportDtl.getHead_IsTransCryMoney();
		int isLocalCryMoney = vbReportDtl.getHead_IsLocalCryMoney();
		int isGroupCryMoney = vbReportDtl.getHead_IsGroupCryMoney();
		for (String key : fsItemRstMap.keySet()) {
			Map<String, BigDecimal> rstMap = fsItemRstMap.get(key);

			BigDecimal Money_Begin = TypeConvertor.toBigDecimal(rstMap.get("Money_begin"));
			BigDecimal Money_Change_Debit = TypeConvertor.toBigDecimal(rstMap.get("Money_Change_Debit"));
			BigDecimal Money_Change_Credit = TypeConvertor.toBigDecimal(rstMap.get("Money_Change_Credit"));
			// This is the same ending rule as the item report, opening minus credit plus debit, so
			// opening 100, debit 20 and credit 50 gives 70.
			BigDecimal Money_End = Money_Begin.subtract(Money_Change_Credit).add(Money_Change_Debit);
			BigDecimal LocalCryMoney_Begin = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Begin"));
			BigDecimal LocalCryMoney_Change_Debit = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Change_Debit"));
			BigDecimal LocalCryMoney_Change_Credit = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Change_Credit"));
			BigDecimal LocalCryMoney_End = LocalCryMoney_Begin.subtract(LocalCryMoney_Change_Credit).add(LocalCryMoney_Change_Debit);

			BigDecimal GroupCryMoney_Begin = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Begin"));
			BigDecimal GroupCryMoney_Change_Debit = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Change_Debit"));
			BigDecimal GroupCryMoney_Change_Credit = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Change_Credit"));

			BigDecimal GroupCryMoney_End = GroupCryMoney_Begin.subtract(GroupCryMoney_Change_Credit).add(GroupCryMoney_Change_Debit);

			boolean bShow = false;

			if (isTransCryMoney == 1
					&& (Money_Begin.compareTo(BigDecimal.ZERO) != 0 || Money_Change_Debit.compareTo(BigDecimal.ZERO) != 0 || Money_Change_Credit.compareTo(BigDecimal.ZERO) != 0 || Money_End
							.compareTo(BigDecimal.ZERO) != 0)) {
				bShow = true;
			}
			if (isLocalCryMoney == 1
					&& (LocalCryMoney_Begin.compareTo(BigDecimal.ZERO) != 0 || LocalCryMoney_Change_Debit.compareTo(BigDecimal.ZERO) != 0 || LocalCryMoney_Change_Credit.compareTo(BigDecimal.ZERO) != 0 || LocalCryMoney_End
							.compareTo(BigDecimal.ZERO) != 0)) {
				bShow = true;
			}
			if (isGroupCryMoney == 1
					&& (GroupCryMoney_Begin.compareTo(BigDecimal.ZERO) != 0 || GroupCryMoney_Change_Debit.compareTo(BigDecimal.ZERO) != 0 || GroupCryMoney_Change_Credit.compareTo(BigDecimal.ZERO) != 0 || GroupCryMoney_End
							.compareTo(BigDecimal.ZERO) != 0)) {
				bShow = true;
			}

			if (bShow == true) {
				EBC_FSItemCharactBalance_Rpt reportDtl = vbReportDtl.newEBC_FSItemCharactBalance_Rpt();
				String[] groupFileds = key.split(",");
				for (int i = 0; i < groupFieldList.size(); i++) {
					vbReportDtl.document.setValue(groupFieldList.get(i), reportDtl.getBookMark(), groupFileds[i]);
				}
				// The signed values are written directly, so a credit balance shows as a negative
				// opening or ending amount, not in a separate credit column.
				reportDtl.setMoney_begin(Money_Begin);
				reportDtl.setMoney_Debit(Money_Change_Debit);
				reportDtl.setMoney_Credit(Money_Change_Credit);
				reportDtl.setMoney_End(Money_End);
				reportDtl.setLocalCryMoney_begin(LocalCryMoney_Begin);
				reportDtl.setLocalCryMoney_Debit(LocalCryMoney_Change_Debit);
				reportDtl.setLocalCryMoney_Credit(LocalCryMoney_Change_Credit);
				reportDtl.setLocalCryMoney_End(LocalCryMoney_End);
				reportDtl.setGroupCryMoney_begin(GroupCryMoney_Begin);
				reportDtl.setGroupCryMoney_Debit(GroupCryMoney_Change_Debit);
				reportDtl.setGroupCryMoney_Credit(GroupCryMoney_Change_Credit);
				reportDtl.setGroupCryMoney_End(GroupCryMoney_End);
			}

		}
	}

	/**
	 * Builds a bracketed condition that keeps rows of the group's structure. PostLevel values _,
	 * 00, 01, 02, 08 and 10 need ConsUnitID among the units. Levels 20 to 24 need both ConsUnitID
	 * and PartnerConsUnitID among the units. Level 30 needs ConsGroupID among the groups. The
	 * alias is pasted in front of every column name as given.
	 */
	public SqlString getConditionSqlByConsGroupID(String alias, Long dimensionID, Long consGroupID, Long versionID, Long accountChartID, Long ledgerID, int consYear, int consPeriod) throws Throwable {
		ConsUnitFormula unitformula = new ConsUnitFormula(getMidContext());
		List<Long> consGroupList = new ArrayList<Long>();
		consGroupList.add(consGroupID);
		List<Long> consUnitList = new ArrayList<Long>();
		// The structure is built for the given dimension, version, year and period, so the same
		// group can give different member sets in different periods.
		ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(dimensionID, versionID, consYear, consPeriod, consGroupID);
		ArrayList<ConsUnitNode> allSons = consgroupnode.getAllSons();
		// Sorting by unit code only changes the order of the ids in the IN lists, not which rows
		// match.
		ConsUnitFormula.sortByUnitCode(allSons);
		for (ConsUnitNode unitnode : allSons) {
			LogSvr.getInstance().info(unitnode.showname + "-------------------------->");
			// A node of unit type 0 counts as a consolidation unit; any other type counts as a
			// subgroup, and its id joins the group list.
			if (unitnode.nodeUnitType == 0) {
				consUnitList.add(unitnode.oid);
			} else {
				consGroupList.add(unitnode.oid);
			}
		}

		// The group list always holds consGroupID, so only the unit list can actually be empty.
		if (consGroupList == null || consGroupList.size() <= 0) {
			consGroupList.add(0L);
		}
		// When the group has no units, the id 0 is put in the list so the IN list is never empty.
		if (consUnitList == null || consUnitList.size() <= 0) {
			consUnitList.add(0L);
		}
		// List.toString gives a value like [1, 2, 3]. The substring drops the brackets, so
		// genMultiParameters receives the comma-separated ids.
		SqlString consGroupSql = SqlStringUtil.genMultiParameters(consGroupList.toString().substring(1, consGroupList.toString().length() - 1));
		SqlString consUnitIDSql = SqlStringUtil.genMultiParameters(consUnitList.toString().substring(1, consUnitList.toString().length() - 1));
		SqlString conditionSql = new SqlString();
		conditionSql.append("(");
		// The PostLevel values are bound as parameters rather than pasted into the text.
		conditionSql.append("(" + alias + "PostLevel" + " in (").appendPara("_").append(",").appendPara("00").append(",").appendPara("01").append(",").appendPara("02").append(",").appendPara("08")
				.append(",").appendPara("10").append(")");
		conditionSql.append(" and " + alias + "ConsUnitID" + " in (").append(consUnitIDSql).append("))");

		// The partner check uses the same unit list, so only level 20 to 24 postings between two
		// units of this group match.
		conditionSql.append(" or (" + alias + "PostLevel" + " in (").appendPara("20").append(",").appendPara("21").append(",").appendPara("22").append(",").appendPara("23").append(",").appendPara("24")
				.append(")");
		conditionSql.append(" and " + alias + "ConsUnitID" + " in (").append(consUnitIDSql).append(")");
		conditionSql.append(" and " + alias + "PartnerConsUnitID" + " in (").append(consUnitIDSql).append("))");

		// Level 30 rows are matched by group alone, with no unit check.
		conditionSql.append(" or (" + alias + "PostLevel" + " =").appendPara("30");
		conditionSql.append(" and " + alias + "ConsGroupID" + " in (").append(consGroupSql).append("))");
		conditionSql.append(")");
		return conditionSql;
	}

	/**
	 * Builds the PostLevel condition from either an explicit unit list or a group's structure. For
	 * the detail report, it adds no ID checks and only sets a flag on the parent context. With
	 * consOrgType 0, only the unit-level clause is built. With any other consOrgType, the
	 * three-way OR from getConditionSqlByConsGroupID is built.
	 */
	public SqlString getConditionSqlByConsOrgType(String alias, int consOrgType, Long consGroupID, String consUnitIDs, Long dimensionID, Long versionID, Long accountChartID, Long ledgerID,
			int consYear, int consPeriod, boolean isVoucherDtlReport) throws Throwable {
		SqlString conditionSql = new SqlString();
		SqlString consGroupSql = new SqlString();
		SqlString consUnitIDSql = new SqlString();
		List<Long> consUnitIDList = new ArrayList<Long>();
		List<Long> consGroupIDList = new ArrayList<Long>();
		// The ID lists are worked out only for the non-detail report; the detail report's
		// condition uses only PostLevel.
		if (!isVoucherDtlReport) {
			// With no group given, consUnitIDs is read as a comma-separated list of ids, and no
			// group id list is built.
			if (consGroupID == 0) {
				String[] split = consUnitIDs.split(",");
				for (int i = 0; i < split.length; i++) {
					consUnitIDList.add(TypeConvertor.toLong(split[i]));
				}
				consUnitIDSql = BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()));
			} else {
				ConsUnitFormula unitformula = new ConsUnitFormula(getMidContext());
				ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(dimensionID, versionID, consYear, consPeriod, consGroupID);
				ArrayList<ConsUnitNode> allSons = consgroupnode.getAllSons();
				ConsUnitFormula.sortByUnitCode(allSons);
				consGroupIDList.add(consGroupID);
				// A unit list of 0 or blank means every unit under the group, taken from the
				// structure.
				if (consUnitIDs.equals("0") || ERPStringUtil.isBlankOrNull(consUnitIDs)) {
					for (ConsUnitNode unitnode : allSons) {
						LogSvr.getInstance().info(unitnode.showname + "-------------------------->");
						if (unitnode.nodeUnitType == 0) {
							consUnitIDList.add(unitnode.oid);
						} else {
							consGroupIDList.add(unitnode.oid);
						}
					}
					consUnitIDSql = BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()));
				} else {
					// When explicit units are given, they replace the structure's units, but the
					// structure's subgroups are still added to the group list.
					String[] split = consUnitIDs.split(",");
					for (int i = 0; i < split.length; i++) {
						consUnitIDList.add(TypeConvertor.toLong(split[i]));
					}

					for (ConsUnitNode unitnode : allSons) {
						LogSvr.getInstance().info(unitnode.showname + "-------------------------->");
						if (unitnode.nodeUnitType != 0) {
							consGroupIDList.add(unitnode.oid);
						}
					}
					if (consGroupIDList.isEmpty()) {
						consGroupIDList.add(0L);
					}
					consUnitIDSql = BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()));
				}
				// The group list holds consGroupID plus any subgroups and is turned into
				// parameters the same way, by stripping the brackets from List.toString.
				consGroupSql = SqlStringUtil.genMultiParameters(consGroupIDList.toString().substring(1, consGroupIDList.toString().length() - 1));
			}
		} else {
			// This flag is set on the parent context, so it is read by code outside this method,
			// after the condition is returned.
			getMidContext().getParentContext().setPara("isQueryDetailReport", false);
		}

		// Type 0 keeps only the first PostLevel set, with no partner or group clauses.
		if (consOrgType == 0) {
			conditionSql.append(alias);
			if (!isVoucherDtlReport) {
				conditionSql.append("PostLevel");
			} else {
				conditionSql.append("PostLevel");
			}
			conditionSql.append(" in (");
			conditionSql.appendPara("_").append(",").appendPara("00").append(",").appendPara("01").append(",").appendPara("02").append(",").appendPara("08").append(",").appendPara("10").append(")");
			if (!isVoucherDtlReport) {
				conditionSql.append(" and " + alias + "ConsUnitID" + " in (").append(consUnitIDSql).append(")");
			}
		} else {
			// The outer bracket wraps all three OR branches, so the condition can be joined to
			// other conditions with AND without changing its logic.
			conditionSql.append("(");
			conditionSql.append("(" + alias);
			if (!isVoucherDtlReport) {
				conditionSql.append("PostLevel");
			} else {
				conditionSql.append("PostLevel");
			}
			conditionSql.append(" in (");
			conditionSql.appendPara("_").append(",").appendPara("00").append(",").appendPara("01").append(",").appendPara("02").append(",").appendPara("08").append(",").appendPara("10").append(")");
			if (!isVoucherDtlReport) {
				conditionSql.append(" and " + alias + "ConsUnitID" + " in (").append(consUnitIDSql).append(")");
			}
			conditionSql.append(")");
			conditionSql.append(" or (" + alias);
			if (!isVoucherDtlReport) {
				conditionSql.append("PostLevel");
			} else {
				conditionSql.append("PostLevel");
			}
			conditionSql.append(" in (");
			conditionSql.appendPara("20").append(",").appendPara("21").append(",").appendPara("22").append(",").appendPara("23").append(",").appendPara("24").append(")");
			if (!isVoucherDtlReport) {
				conditionSql.append(" and " + alias + "ConsUnitID" + " in (").append(consUnitIDSql).append(")");
				conditionSql.append(" and " + alias + "PartnerConsUnitID" + " in (").append(consUnitIDSql).append(")");
			}
			conditionSql.append(")");
			conditionSql.append(" or (" + alias);
			if (!isVoucherDtlReport) {
				conditionSql.append("PostLevel");
			} else {
				conditionSql.append("PostLevel");
			}
			conditionSql.append(" =").appendPara("30");
			if (!isVoucherDtlReport) {
				conditionSql.append(" and " + alias + "ConsGroupID" + " in (").append(consGroupSql).append(")");
			}
			conditionSql.append("))");
		}
		return conditionSql;
	}

	/**
	 * Same as the aliased version, but with a single space as the alias, so the column names stay
	 * unqualified.
	 */
	public SqlString getConditionSqlByConsGroupID(Long dimensionID, Long consGroupID, Long versionID, Long accountChartID, Long ledgerID, int consYear, int consPeriod) throws Throwable {
		return getConditionSqlByConsGroupID(" ", dimensionID, consGroupID, versionID, accountChartID, ledgerID, consYear, consPeriod);
	}

	/**
	 * Appends a total row to the detail report with the label 合计 as its document number. Its six
	 * debit and credit columns are the sums of all existing detail rows.
	 */
	public void newTotalVoucherDetail() throws Throwable {
		BC_FSItemDetailBalance_Rpt voucherDetail = BC_FSItemDetailBalance_Rpt.parseDocument(this.getDocument());
		List<EBC_FSItemDetailBalance_Rpt> dtlList = voucherDetail.ebc_fSItemDetailBalance_Rpts();
		// Every row is summed before the new row is created, so the total row is never counted in
		// its own sums.
		if (!CollectionUtils.isEmpty(dtlList)) {
			BigDecimal Money_Debit = BigDecimal.ZERO;
			BigDecimal Money_Credit = BigDecimal.ZERO;
			BigDecimal LocalCryMoney_Debit = BigDecimal.ZERO;
			BigDecimal LocalCryMoney_Credit = BigDecimal.ZERO;
			BigDecimal GroupCryMoney_Debit = BigDecimal.ZERO;
			BigDecimal GroupCryMoney_Credit = BigDecimal.ZERO;
			// The totals start from zero and add each row's values, so a report with one row gets
			// a total equal to that row.
			for (EBC_FSItemDetailBalance_Rpt dtl : dtlList) {
				Money_Debit = Money_Debit.add(dtl.getMoney_Debit());
				Money_Credit = Money_Credit.add(dtl.getMoney_Credit());
				LocalCryMoney_Debit = LocalCryMoney_Debit.add(dtl.getLocalCryMoney_Debit());
				LocalCryMoney_Credit = LocalCryMoney_Credit.add(dtl.getLocalCryMoney_Credit());
				GroupCryMoney_Debit = GroupCryMoney_Debit.add(dtl.getGroupCryMoney_Debit());
				GroupCryMoney_Credit = GroupCryMoney_Credit.add(dtl.getGroupCryMoney_Credit());
			}
			EBC_FSItemDetailBalance_Rpt newEBC_FSItemDetailBalance_Rpt = voucherDetail.newEBC_FSItemDetailBalance_Rpt();
			newEBC_FSItemDetailBalance_Rpt.setDocumentNumber("合计");
			newEBC_FSItemDetailBalance_Rpt.setMoney_Debit(Money_Debit);
			newEBC_FSItemDetailBalance_Rpt.setMoney_Credit(Money_Credit);
			newEBC_FSItemDetailBalance_Rpt.setLocalCryMoney_Debit(LocalCryMoney_Debit);
			newEBC_FSItemDetailBalance_Rpt.setLocalCryMoney_Credit(LocalCryMoney_Credit);
			newEBC_FSItemDetailBalance_Rpt.setGroupCryMoney_Debit(GroupCryMoney_Debit);
			newEBC_FSItemDetailBalance_Rpt.setGroupCryMoney_Credit(GroupCryMoney_Credit);
		} else {
			// With no detail rows, a total row is still added carrying only the label, so the
			// report always ends with a total line.
			EBC_FSItemDetailBalance_Rpt newEBC_FSItemDetailBalance_Rpt = voucherDetail.newEBC_FSItemDetailBalance_Rpt();
			newEBC_FSItemDetailBalance_Rpt.setDocumentNumber("合计");
		}
	}
}
