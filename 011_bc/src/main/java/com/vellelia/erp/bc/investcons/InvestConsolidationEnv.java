/*
 * Holds the shared state of one investment-consolidation run for a consolidation group, dimension,
 * version, chart of accounts and period, and provides the helpers that the steps of that run call.
 * Shareholdings are edges of the equity graph. initPreEquity loads earlier periods, and the
 * process* methods then apply current-period or document changes, copying each edge's quantity
 * into its previous quantity first, so effective holdings before and after a step can be computed
 * by multiplying along paths. Investment-change and equity amounts are summed from cached query
 * tables into maps keyed by unit pair or by unit, filtered by the activity sequence. The result
 * display is a tree of rows numbered through treeRowIndex and treeRowIndexMap, so
 * genResultByAddData must register group and unit rows before genResultByAct hangs activity rows
 * under them.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ActivityEffectNodeInfo;
import com.vellelia.erp.bc.investcons.struct.ActivityResultInfo;
import com.vellelia.erp.bc.investcons.struct.ConsDiffInfo;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.Edge;
import com.vellelia.erp.bc.investcons.struct.EquityGraph;
import com.vellelia.erp.bc.investcons.struct.EquityInfo;
import com.vellelia.erp.bc.investcons.struct.InvestAdustItemData;
import com.vellelia.erp.bc.investcons.struct.InvestChangeData;
import com.vellelia.erp.bc.investcons.struct.InvestEquityData;
import com.vellelia.erp.bc.investcons.struct.InvestInfo;
import com.vellelia.erp.bc.investcons.struct.ListDGraph;
import com.vellelia.erp.bc.investcons.struct.Path;
import com.vellelia.erp.bc.investcons.struct.RevenueExpenseInfo;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.voucher.BCVoucherFormula;
import com.vellelia.erp.bc.voucher.CurrencyFormula;
import com.vellelia.erp.bc.voucher.UtilitiesFormula;
import com.vellelia.erp.billentity.BC_AddInvestData;
import com.vellelia.erp.billentity.BC_CIActivityVchRelation;
import com.vellelia.erp.billentity.BC_InvestConsolidationResult;
import com.vellelia.erp.billentity.BC_SpeSelItemsForPost;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_AddInvestDataHead;
import com.vellelia.erp.billentity.EBC_AddInvestData_Change;
import com.vellelia.erp.billentity.EBC_AssignInvestConsMethod;
import com.vellelia.erp.billentity.EBC_AssignVchTypeToCIAct;
import com.vellelia.erp.billentity.EBC_AssignVchTypeToTask;
import com.vellelia.erp.billentity.EBC_CIActivityDefaultSeq;
import com.vellelia.erp.billentity.EBC_CIActivityVchRelation;
import com.vellelia.erp.billentity.EBC_CIFSItemMethodSetting;
import com.vellelia.erp.billentity.EBC_CIFSItemSetting;
import com.vellelia.erp.billentity.EBC_CIGlobalSetting;
import com.vellelia.erp.billentity.EBC_CISystemUtilization;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_GlobalSetting;
import com.vellelia.erp.billentity.EBC_InvestConsMethod;
import com.vellelia.erp.billentity.EBC_InvestConsSelectedItem;
import com.vellelia.erp.billentity.EBC_InvestConsolidationResult;
import com.vellelia.erp.billentity.EBC_SpeMisceSelectedItem;
import com.vellelia.erp.billentity.EBC_SubItem;
import com.vellelia.erp.billentity.EBC_Version;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * The public key fields (dimension, version, chart, ledger, group, periods, task) are read
 * directly by the SQL builders and loaders below, so the caller must assign them before any query
 * method runs; newBillEntity, save, delete and getMidContext come from EntityContextAction.
 */
public class InvestConsolidationEnv extends EntityContextAction {
	// 投资合并中权益数据都需要获取之前的
	public final static String EquityPrefix = "Pre";

	/**
	 * Dimension key that filters the equity queries, the setting loaders and the activity
	 * sequence, and that is stamped on new vouchers and results.
	 */
	public Long dimensionID;

	// 合并版本
	public Long versionID;

	//账簿
	public Long accountchartID;

	/**
	 * Ledger stamped on new vouchers, used to find the group currency through
	 * getLedgerThirdCurrencyID, and used as a filter on the prior-year balance query.
	 */
	public Long ledgerID;

	// 合并组ID
	public Long consgroupID;

	// 合并年度
	public int consYear;
	// 合并期间
	public int consPeriod;
	// 合并年/期间
	public int consYearPeriod;

	//上一年度的合并年年度
	public int preConsYear;
	//上一年度的合并期间
	public int preConsPeriod;
	// 合并年/期间
	public int preConsYearPeriod;

	// 任务
	public Long taskID;
	// 控制类型码
	public Long investConsMethodID;
	//是否选择CI活动类型
	public Long CIactivityID;

	//合并组头
	public ConsGroupNode consgroupnode;

	//上一年度的合并组头
	public ConsGroupNode preConsgroupnode;

	//合并组货币
	public Long groupcurrencyID = 0L;

	//是否测试运行
	public Boolean isTest = true;

	//是否在后台运行效果，用于在没有界面的地方运行投资流程逻辑
	public Boolean isRunForDataNoDisplay = false;

	//合并活动按顺序
	private List<EBC_CIActivityDefaultSeq> actseqs = null;

	//合并单位查找合并方法用于过滤合并组头部选择的是重点合并还是一般合并
	private Map<Long, Long> investConsMethodMap = null;

	//权益表,当期的,只获取一次所有数据
	public DataTable dtCurPeriodEquity;

	//非本年度的所有权益表变动字段累计数值
	public Map<String, List<InvestChangeData>> investChangeMoneyMap = new HashMap<String, List<InvestChangeData>>();

	/**
	 * Result of the query for change rows before the current period. It is filled on the first
	 * getInvestChangeSumMoney call and reused afterwards, so later calls only aggregate it again.
	 */
	private DataTable preInvestChangeTable;

	//非本年度的所有权益表累计数值
	public Map<Long, List<InvestEquityData>> investEquityMoneyMap = new HashMap<Long, List<InvestEquityData>>();
	/**
	 * Result of the query for equity rows before the current period. The first
	 * getInvestEquitySumMoney call fills it, and later calls reuse it.
	 */
	private DataTable preInvestEquityTable;
	//当期的权益表累计数值
	private DataTable investEquityTable;

	//合并公式工具
	public ConsUnitFormula unitformula;
	//选中单元
	public ArrayList<ConsUnitNode> selectedNodes;
	//选中单元的子公司（按直接持股递归）
	public ArrayList<ConsUnitNode> selectedSonsByShare;
	// 任务锁定的所有单位
	public ArrayList<ConsUnitNode> alltasklockedNodes;
	//静态权益科目
	private HashMap<Long, EBC_InvestConsSelectedItem> hmstaticfsItemID = null;
	//少数股权科目
	private HashMap<Long, EBC_InvestConsSelectedItem> hmMinorityFSItemID = null;
	//所有单位的合并方法
	private HashMap<Long, Long> hmConsmethods = null;
	//所有单位之间的权益性投资情况
	public HashMap<String, BigDecimal> hmConsunitEquityPercent = new HashMap<String, BigDecimal>();
	//股权关系图
	public EquityGraph equitygraph;
	// 合并结果数据
	BC_InvestConsolidationResult investconsResult;
	//结果树中各节点的行号
	private Map<String, Integer> treeRowIndexMap = new HashMap<String, Integer>();
	//结果树的下一个行号
	private int treeRowIndex = 1;
	//用于获取特殊科目选择
	private EBC_SpeMisceSelectedItem speMisceSelectedItems = null;

	/**
	 * Loaded lazily by getSpeSelItemsForPost and replaceable through its public setter. The
	 * private setSpeSelItemsForPost overload works on documents and never touches this field.
	 */
	private BC_SpeSelItemsForPost speSelItemsForPost = null;
	//用于获取合并系统全局设置
	private EBC_CIGlobalSetting ciGlobalSetting = null;

	/**
	 * System-wide setting that genResultByAct loads once. It decides whether voucher lines on
	 * static items are shown.
	 */
	private EBC_GlobalSetting globalSetting = null;

	//查找所有静态科目来隐藏显示
	private HashMap<Long, Long> hmstaticfsitem = null;

	//缓存影响节点的信息，包括直接和所有间接影响到的
	private HashMap<Long, ActivityEffectNodeInfo> hmeffectOutNodeInfos = null;
	//被影响的公司，只包括直接影响的
	private HashMap<Long, ActivityEffectNodeInfo> hmeffectInNodeInfos = null;

	//中间统计表，累计凭证分录的集团货币金额
	private DataTable tempBalData = null;

	/// 按科目汇总的调整权益中的年初未分配利润 key:类型_公司_上级组
	private Map<String, List<InvestAdustItemData>> sumAdjAnnualMoneyMap = new HashMap<String, List<InvestAdustItemData>>();

	/**
	 * Only hands the context to EntityContextAction. Every key field keeps its default (null
	 * Longs, zero periods, isTest true) until the caller assigns it.
	 */
	public InvestConsolidationEnv(RichDocumentContext context) {
		super(context);

	}

	/**
	 * Builds the body of an SQL IN list as bound parameters separated by ", ". For {5, 7} it
	 * appends parameter 5, the text ", " and parameter 7. An empty array yields an empty fragment.
	 */
	public static SqlString genMultiParameters(Long[] inValues) {
		SqlString result = new SqlString();
		int size = inValues.length;
		for (int i = 0; i < size; ++i) {
			if (i > 0) {
				result.append(", ");
			}
			result.appendPara(inValues[i]);
		}
		return result;
	}

	//获取权益数据为整期的计算数据，而不是单个合并活动的数据
	public void initPreEquity() throws Throwable {
		// Loads the current-period change table before anything else, so it is cached even when no
		// earlier rows exist and the method returns early below.
		getCurPeriodEquityData();
		SqlString sql = new SqlString();
		// Only rows with FiscalYearPeriod strictly before consYearPeriod, for investees in the
		// group, are read. Current-period rows are applied later by the process* methods from
		// dtCurPeriodEquity.
		sql.append("Select ", "InvesteeConsUnitID", ",", "InvestConsUnitID", ",", "ShareChangePercentage", ","
				, "ShareSign", " From ", "EBC_AddInvestData_Change", " Left join ", "EBC_AddInvestDataHead",
				" on EBC_AddInvestData_Change.SOID = EBC_AddInvestDataHead.OID ", " Where ",
				"DimensionID", "=").appendPara(dimensionID).append(" And ", "VersionID", "=").appendPara(versionID)
				.append(" And ", "AccountChartID", "=").appendPara(accountchartID).append(" And ", "FiscalYearPeriod", "<")
				.appendPara(consYearPeriod).append(" And ", "InvesteeConsUnitID", " in (", genMultiParameters(consgroupnode.getAllConsUnitIDs()),
				")");
		DataTable dtequity = _context.getResultSet(sql);
		// With no earlier rows, the graph stays as the caller built it.
		if (dtequity == null || dtequity.size() == 0) {
			return;
		}
		// 先将所有节点都合并进去
		for (int i = 0; i < dtequity.size(); ++i) {
			Long consUnitID = dtequity.getLong(i, "InvesteeConsUnitID");
			Long InvestConsUnitID = dtequity.getLong(i, "InvestConsUnitID");
			String shareSign = dtequity.getString(i, "ShareSign");
			BigDecimal sharechange = dtequity.getNumeric(i, "ShareChangePercentage");
			// 如果投资单位不在合并组中，过滤掉
			if (!consgroupnode.isInGroup(InvestConsUnitID)) {
				continue;
			}
			// ShareSign "Sub" makes the percentage negative, so purchases and sales add up on the
			// same edge: 30 followed by a Sub row of 10 leaves 20.
			if (shareSign.equalsIgnoreCase("Sub")) {
				sharechange = sharechange.negate();
			}
			ConsUnitNode investNode = consgroupnode.getConsUnit(InvestConsUnitID);
			ConsUnitNode consunitNode = consgroupnode.getConsUnit(consUnitID);
			Edge<ConsUnitNode> edge = equitygraph.getEdge(investNode, consunitNode);
			// A new edge starts with quantity and previous quantity both equal to the first
			// change, because nothing in the current period has been applied yet.
			if (edge == null) {
				edge = new Edge<ConsUnitNode>(investNode, consunitNode);
				equitygraph.addEdge2ListDGraph(edge);
				edge.SetPreQuantity(sharechange);
				edge.SetQuantity(sharechange);
			} else {
				// The accumulated holding on one edge may not exceed 100. For example, 70 plus a
				// further 40 throws BC_INVESTCONSOLIDATION001 with both unit names. Only the upper
				// bound is checked in this method.
				if (edge.getQuantity().add(sharechange).compareTo(new BigDecimal(100)) > 0) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION001", new Object[]{investNode.showname,
							consunitNode.showname});
				}
				// Previous quantity and quantity move together here, since every row read predates
				// the current period.
				edge.SetPreQuantity(edge.getPreQuantity().add(sharechange));
				edge.SetQuantity(edge.getQuantity().add(sharechange));
			}
		}
		return;
	}

	//获取权益变动累计金额
	//账簿汇总(当前公司、按投资公司+变动sign)->科目
	public Map<String, List<InvestChangeData>> getInvestChangeSumMoney(Long ciActivtiyID, boolean isContainSelfAddData)
			throws Throwable {
		// The shared map is cleared, not replaced, so a caller still holding the map from an
		// earlier call sees it rebuilt in place.
		investChangeMoneyMap.clear();

		// Query for change rows before the current period, ordered by item code. The text is built
		// on every call, but it runs only while preInvestChangeTable is still null.
		SqlString preSql = new SqlString();
		preSql.append("Select ", "InvesteeConsUnitID", ",", "InvestConsUnitID", ",", "BookValueChangeSign", ","
				, "LocalCryBookValueChangeMoney", ",", "GroupCryBookValueChangeMoney", ",", "FSItemID", ","
				, "FSItemCode", ",", "SubItemCategoryID", ",", "SubItemID", " From ", "EBC_AddInvestData_Change",
				" Left join ", "EBC_AddInvestDataHead", " on EBC_AddInvestData_Change.SOID = EBC_AddInvestDataHead.OID ",
				" Where ", "DimensionID", "=").appendPara(dimensionID).append(" And ", "VersionID", "=").appendPara(versionID)
				.append(" And ", "AccountChartID", "=").appendPara(accountchartID).append(" And ", "FiscalYearPeriod", "<")
				.appendPara(consYearPeriod).append(" And ", "InvesteeConsUnitID", " in (", genMultiParameters(consgroupnode.getAllConsUnitIDs()),
				")", " Order By ", "FSItemCode");
		if (preInvestChangeTable == null) {
			preInvestChangeTable = getMidContext().getResultSet(preSql);
		}
		for (int rowIndex = 0; rowIndex < preInvestChangeTable.size(); rowIndex++) {
			Long consUnitID = preInvestChangeTable.getLong(rowIndex, "InvesteeConsUnitID");
			Long InvestConsUnitID = preInvestChangeTable.getLong(rowIndex, "InvestConsUnitID");
			Long investFSItemID = preInvestChangeTable.getLong(rowIndex, "FSItemID");
			Long investSubItemCtgID = preInvestChangeTable.getLong(rowIndex, "SubItemCategoryID");
			Long investSubItemID = preInvestChangeTable.getLong(rowIndex, "SubItemID");
			// Entries are grouped under "investee_investor"; for example, investee 20 and investor
			// 10 give key "20_10". Within a key, a row is merged into an entry that equals() the
			// new InvestChangeData, otherwise it is appended.
			String changKey = consUnitID + "_" + InvestConsUnitID;
			String changSign = preInvestChangeTable.getString(rowIndex, "BookValueChangeSign");
			InvestChangeData investChangeData = new InvestChangeData(getMidContext(), consUnitID, InvestConsUnitID,
					investFSItemID, investSubItemCtgID, investSubItemID);
			BigDecimal lcChangeMoneyWithDir = BigDecimal.ZERO;
			BigDecimal gcChangeMoneyWithDir = BigDecimal.ZERO;

			// For earlier rows only the exact strings "Add" and "Sub" are recognised. Any other
			// sign leaves both amounts at zero but still registers the item in the list.
			if (changSign.equals("Add")) {
				lcChangeMoneyWithDir = preInvestChangeTable.getNumeric(rowIndex, "LocalCryBookValueChangeMoney");
				gcChangeMoneyWithDir = preInvestChangeTable.getNumeric(rowIndex, "GroupCryBookValueChangeMoney");
			} else if (changSign.equals("Sub")) {
				lcChangeMoneyWithDir = preInvestChangeTable.getNumeric(rowIndex, "LocalCryBookValueChangeMoney")
						.negate();
				gcChangeMoneyWithDir = preInvestChangeTable.getNumeric(rowIndex, "GroupCryBookValueChangeMoney")
						.negate();
			}

			if (investChangeMoneyMap.containsKey(changKey)) {
				List<InvestChangeData> changeDataList = investChangeMoneyMap.get(changKey);
				int listIndex = changeDataList.indexOf(investChangeData);
				if (listIndex >= 0) {
					InvestChangeData tmpChangeData = changeDataList.get(listIndex);
					tmpChangeData.setSumChangeLocalMoney(tmpChangeData.getSumChangeLocalMoney()
							.add(lcChangeMoneyWithDir));
					tmpChangeData.setSumChangeGroupMoney(tmpChangeData.getSumChangeGroupMoney()
							.add(gcChangeMoneyWithDir));
				} else {
					investChangeData.setSumChangeLocalMoney(lcChangeMoneyWithDir);
					investChangeData.setSumChangeGroupMoney(gcChangeMoneyWithDir);
					changeDataList.add(investChangeData);
				}
			} else {
				List<InvestChangeData> changeDataList = new ArrayList<InvestChangeData>();
				investChangeData.setSumChangeLocalMoney(lcChangeMoneyWithDir);
				investChangeData.setSumChangeGroupMoney(gcChangeMoneyWithDir);
				changeDataList.add(investChangeData);
				investChangeMoneyMap.put(changKey, changeDataList);
			}
		}

		// The activity sequence decides which current-period rows count toward the sums.
		getCIActivitySeq();

		// hmact collects activities in Sequence order up to and including ciActivtiyID. Sequence
		// A, B, C with ciActivtiyID B gives {A, B}. If the ID is not in the sequence, every listed
		// activity is collected.
		HashMap<Long, Long> hmact = new HashMap<Long, Long>();
		if (!CollectionUtils.isEmpty(actseqs)) {
			for (int i = 0; i < actseqs.size(); ++i) {
				EBC_CIActivityDefaultSeq curAct = actseqs.get(i);
				Long curActivityID = curAct.getCIActivityID();
				if (curActivityID.equals(ciActivtiyID)) {
					hmact.put(curActivityID, curActivityID);
					break;
				}
				hmact.put(curActivityID, curActivityID);
			}
		}

		// Makes sure the current-period table exists. Once loaded it is never queried again, even
		// when it came back empty.
		if (dtCurPeriodEquity == null || dtCurPeriodEquity.size() == 0) {
			getCurPeriodEquityData();
		}

		for (int i = 0; i < dtCurPeriodEquity.size(); ++i) {
			// 过滤CIActivityID
			Long curActivityID = dtCurPeriodEquity.getLong(i, "CIActivityID");
			// Rows of later activities, or of activities not listed in the sequence, are skipped.
			if (!hmact.containsKey(curActivityID)) {
				continue;
			}
			// With isContainSelfAddData false, rows of the requested activity itself are left out,
			// so only earlier activities contribute.
			if (curActivityID.equals(ciActivtiyID) && !isContainSelfAddData) {
				continue;
			}
			Long consUnitID = dtCurPeriodEquity.getLong(i, "InvesteeConsUnitID");
			Long InvestConsUnitID = dtCurPeriodEquity.getLong(i, "InvestConsUnitID");
			Long investFSItemID = dtCurPeriodEquity.getLong(i, "FSItemID");
			Long investSubItemCtgID = dtCurPeriodEquity.getLong(i, "SubItemCategoryID");
			Long investSubItemID = dtCurPeriodEquity.getLong(i, "SubItemID");
			BigDecimal lcBVChange = dtCurPeriodEquity.getNumeric(i, "LocalCryBookValueChangeMoney");
			BigDecimal gcBVChange = dtCurPeriodEquity.getNumeric(i, "GroupCryBookValueChangeMoney");
			String bvChangeSign = dtCurPeriodEquity.getString(i, "BookValueChangeSign");
			InvestChangeData investChangeData = new InvestChangeData(getMidContext(), consUnitID, InvestConsUnitID,
					investFSItemID, investSubItemCtgID, investSubItemID);
			// For current-period rows, any sign other than "Sub" (compared ignoring case) counts
			// as an addition.
			if (bvChangeSign.equalsIgnoreCase("Sub")) {
				lcBVChange = lcBVChange.negate();
				gcBVChange = gcBVChange.negate();
			}
			String changKey = consUnitID + "_" + InvestConsUnitID;
			if (investChangeMoneyMap.containsKey(changKey)) {
				List<InvestChangeData> changeDataList = investChangeMoneyMap.get(changKey);
				int listIndex = changeDataList.indexOf(investChangeData);
				if (listIndex >= 0) {
					InvestChangeData tmpChangeData = changeDataList.get(listIndex);
					tmpChangeData.setSumChangeLocalMoney(tmpChangeData.getSumChangeLocalMoney()
							.add(lcBVChange));
					tmpChangeData.setSumChangeGroupMoney(tmpChangeData.getSumChangeGroupMoney()
							.add(gcBVChange));
				} else {
					investChangeData.setSumChangeLocalMoney(lcBVChange);
					investChangeData.setSumChangeGroupMoney(gcBVChange);
					changeDataList.add(investChangeData);
				}
			} else {
				List<InvestChangeData> changeDataList = new ArrayList<InvestChangeData>();
				investChangeData.setSumChangeLocalMoney(lcBVChange);
				investChangeData.setSumChangeGroupMoney(gcBVChange);
				changeDataList.add(investChangeData);
				investChangeMoneyMap.put(changKey, changeDataList);
			}
		}

		// 按 用途码排序
		if (investChangeMoneyMap.size() > 0) {
			for (Map.Entry<String, List<InvestChangeData>> entry :investChangeMoneyMap.entrySet()) {
				if (!CollectionUtils.isEmpty(entry.getValue())) {
					entry.getValue().sort(new Comparator<InvestChangeData>(){
						@Override
						public int compare(InvestChangeData o1, InvestChangeData o2) {
							return o1.getFsItemUseCode().compareTo(o2.getFsItemUseCode());
						}
					});
				}
			}
		}
		return investChangeMoneyMap;
	}

	//获取累计初始权益金额
	//账簿汇总(当前公司)->科目
	public Map<Long, List<InvestEquityData>> getInvestEquitySumMoney(Long ciActivtiyID, boolean isContainSelfAddData)
			throws Throwable {
		// A fresh map replaces the field on each call, unlike getInvestChangeSumMoney, so
		// references taken from earlier calls keep their old contents.
		investEquityMoneyMap = new HashMap<Long, List<InvestEquityData>>();
		SqlString preSql = new SqlString();
		// Equity rows before the current period for investees in the group. The query runs once
		// and the result is kept in preInvestEquityTable.
		preSql.append("Select ", "EBC_AddInvestDataHead", ".", "InvesteeConsUnitID", ",", "BookValueSign", ",", "FSItemID"
				, ",", "FSItemCode", ",", "CIActivityID", ",", "SubItemCategoryID", ",", "SubItemID",
				",", "LocalCryBookValueMoney", ",", "GroupCryBookValueMoney", " From ",
				"EBC_AddInvestData_Equity", " Left join ", "EBC_AddInvestDataHead", " on EBC_AddInvestData_Equity.SOID = EBC_AddInvestDataHead.OID ",
				" Where ", "DimensionID", "=").appendPara(dimensionID).append(" And ", "VersionID", "=").appendPara(versionID)
				.append(" And ", "AccountChartID", "=").appendPara(accountchartID).append(" And ", "FiscalYearPeriod", "<")
				.appendPara(consYearPeriod).append(" And ", "EBC_AddInvestDataHead", ".", "InvesteeConsUnitID", " in (", genMultiParameters(consgroupnode.getAllConsUnitIDs()),
				")", " Order By ", "FSItemCode");
		if (preInvestEquityTable == null) {
			preInvestEquityTable = getMidContext().getResultSet(preSql);
		}
		for (int rowIndex = 0; rowIndex < preInvestEquityTable.size(); rowIndex++) {
			Long consUnitID = preInvestEquityTable.getLong(rowIndex, "InvesteeConsUnitID");
			Long equityFSItemID = preInvestEquityTable.getLong(rowIndex, "FSItemID");
			Long equitySubItemCtgID = preInvestEquityTable.getLong(rowIndex, "SubItemCategoryID");
			Long equitySubItemID = preInvestEquityTable.getLong(rowIndex, "SubItemID");
			String equitySign = preInvestEquityTable.getString(rowIndex, "BookValueSign");
			// Equity entries are keyed by investee only, not by investor. Rows are merged when
			// InvestEquityData.equals() matches an existing entry in that investee's list.
			InvestEquityData investEquityData = new InvestEquityData(getMidContext(), consUnitID, equityFSItemID,
					equitySubItemCtgID, equitySubItemID);
			BigDecimal lcEquityMoneyWithDir = BigDecimal.ZERO;
			BigDecimal gcEquityMoneyWithDir = BigDecimal.ZERO;

			if (equitySign.equals("Add")) {
				lcEquityMoneyWithDir = preInvestEquityTable.getNumeric(rowIndex, "LocalCryBookValueMoney");
				gcEquityMoneyWithDir = preInvestEquityTable.getNumeric(rowIndex, "GroupCryBookValueMoney");
			} else if (equitySign.equals("Sub")) {
				lcEquityMoneyWithDir = preInvestEquityTable.getNumeric(rowIndex, "LocalCryBookValueMoney")
						.negate();
				gcEquityMoneyWithDir = preInvestEquityTable.getNumeric(rowIndex, "GroupCryBookValueMoney")
						.negate();
			}
			if (investEquityMoneyMap.containsKey(consUnitID)) {
				List<InvestEquityData> equityDataList = investEquityMoneyMap.get(consUnitID);
				int listIndex = equityDataList.indexOf(investEquityData);
				if (listIndex >= 0) {
					InvestEquityData tmpEquityData = equityDataList.get(listIndex);
					tmpEquityData.setSumEquityLocalMoney(tmpEquityData.getSumEquityLocalMoney()
							.add(lcEquityMoneyWithDir));
					tmpEquityData.setSumEquityGroupMoney(tmpEquityData.getSumEquityGroupMoney()
							.add(gcEquityMoneyWithDir));
				} else {
					investEquityData.setSumEquityLocalMoney(lcEquityMoneyWithDir);
					investEquityData.setSumEquityGroupMoney(gcEquityMoneyWithDir);
					equityDataList.add(investEquityData);
				}
			} else {
				List<InvestEquityData> equityDataList = new ArrayList<InvestEquityData>();
				investEquityData.setSumEquityLocalMoney(lcEquityMoneyWithDir);
				investEquityData.setSumEquityGroupMoney(gcEquityMoneyWithDir);
				equityDataList.add(investEquityData);
				investEquityMoneyMap.put(consUnitID, equityDataList);
			}
		}

		getCIActivitySeq();

		HashMap<Long, Long> hmact = new HashMap<Long, Long>();
		if (!CollectionUtils.isEmpty(actseqs)) {
			for (int i = 0; i < actseqs.size(); ++i) {
				EBC_CIActivityDefaultSeq curAct = actseqs.get(i);
				Long curActivityID = curAct.getCIActivityID();
				if (curActivityID.equals(ciActivtiyID)) {
					hmact.put(curActivityID, curActivityID);
					break;
				}
				hmact.put(curActivityID, curActivityID);
			}
		}

		// Current-period equity rows, where FiscalYearPeriod equals consYearPeriod. They are
		// cached in investEquityTable on the first call.
		SqlString nowSql = new SqlString();
		nowSql.append("Select ", "EBC_AddInvestDataHead", ".", "InvesteeConsUnitID", ",", "BookValueSign", ",", "LocalCryBookValueMoney"
				, ",", "GroupCryBookValueMoney", ",", "FSItemID", ",", "FSItemCode", ",", "CIActivityID",
				",", "SubItemCategoryID", ",", "SubItemID", " From ", "EBC_AddInvestData_Equity",
				" Left join ", "EBC_AddInvestDataHead", " on EBC_AddInvestData_Equity.SOID = EBC_AddInvestDataHead.OID ",
				" Where ", "DimensionID", "=").appendPara(dimensionID).append(" And ", "VersionID", "=").appendPara(versionID)
				.append(" And ", "AccountChartID", "=").appendPara(accountchartID).append(" And ", "FiscalYearPeriod", "=")
				.appendPara(consYearPeriod).append(" And ", "EBC_AddInvestDataHead", ".", "InvesteeConsUnitID", " in (",
				genMultiParameters(consgroupnode.getAllConsUnitIDs()), ")", " Order By ", "FSItemCode");
		if (investEquityTable == null) {
			investEquityTable = getMidContext().getResultSet(nowSql);
		}
		// Uses the same activity filter as the change rows: only activities up to the requested
		// one in sequence order, and the requested one only when isContainSelfAddData is true.
		for (int i = 0; i < investEquityTable.size(); ++i) {
			// 过滤CIActivityID
			Long curActivityID = investEquityTable.getLong(i, "CIActivityID");
			if (!hmact.containsKey(curActivityID)) {
				continue;
			}
			if (curActivityID.equals(ciActivtiyID) && !isContainSelfAddData) {
				continue;
			}
			Long consUnitID = investEquityTable.getLong(i, "InvesteeConsUnitID");
			Long equityFSItemID = investEquityTable.getLong(i, "FSItemID");
			Long equitySubItemCtgID = investEquityTable.getLong(i, "SubItemCategoryID");
			Long equitySubItemID = investEquityTable.getLong(i, "SubItemID");
			BigDecimal lcBVEquity = investEquityTable.getNumeric(i, "LocalCryBookValueMoney");
			BigDecimal gcBVEquity = investEquityTable.getNumeric(i, "GroupCryBookValueMoney");
			String bvEquitySign = investEquityTable.getString(i, "BookValueSign");
			InvestEquityData investEquityData = new InvestEquityData(getMidContext(), consUnitID, equityFSItemID,
					equitySubItemCtgID, equitySubItemID);

			if (bvEquitySign.equalsIgnoreCase("Sub")) {
				lcBVEquity = lcBVEquity.negate();
				gcBVEquity = gcBVEquity.negate();
			}
			if (investEquityMoneyMap.containsKey(consUnitID)) {
				List<InvestEquityData> equityDataList = investEquityMoneyMap.get(consUnitID);
				int listIndex = equityDataList.indexOf(investEquityData);
				if (listIndex >= 0) {
					InvestEquityData tmpEquityData = equityDataList.get(listIndex);
					tmpEquityData.setSumEquityLocalMoney(tmpEquityData.getSumEquityLocalMoney()
							.add(lcBVEquity));
					tmpEquityData.setSumEquityGroupMoney(tmpEquityData.getSumEquityGroupMoney()
							.add(gcBVEquity));
				} else {
					investEquityData.setSumEquityLocalMoney(lcBVEquity);
					investEquityData.setSumEquityGroupMoney(gcBVEquity);
					equityDataList.add(investEquityData);
				}
			} else {
				List<InvestEquityData> equityDataList = new ArrayList<InvestEquityData>();
				investEquityData.setSumEquityLocalMoney(lcBVEquity);
				investEquityData.setSumEquityGroupMoney(gcBVEquity);
				equityDataList.add(investEquityData);
				investEquityMoneyMap.put(consUnitID, equityDataList);
			}
		}
		// 按 用途码排序
		if (investEquityMoneyMap.size() > 0) {
			for (Map.Entry<Long, List<InvestEquityData>> entry :investEquityMoneyMap.entrySet()) {
				if (!CollectionUtils.isEmpty(entry.getValue())) {
					entry.getValue().sort(new Comparator<InvestEquityData>(){
						@Override
						public int compare(InvestEquityData o1, InvestEquityData o2) {
							return o1.getFsItemUseCode().compareTo(o2.getFsItemUseCode());
						}
					});
				}
			}
		}
		return investEquityMoneyMap;
	}

	/**
	 * Returns null until initTempBalData has run, either directly or through initInvestConsResult.
	 */
	public DataTable getTempBalData() {
		return tempBalData;
	}

	//////////////////////////
	//// 获取当期的权益数据，包括权益科目、金额，用于后续处理，避免重复从数据库中取
	//////////////////////////
	private void getCurPeriodEquityData() throws Throwable {
		// Current-period change rows with activity, share and amount columns. Every per-activity
		// equity step in this class reads this one table instead of querying again.
		SqlString sql = new SqlString();
		sql.append("Select ", "InvesteeConsUnitID", ",", "CIActivityID", ",", "InvestConsUnitID", ",", "FSItemID", ",", "FSItemCode", ",",
				"ShareChangePercentage", ",", "ShareSign", ",", "LocalCryBookValueChangeMoney", ",", "GroupCryBookValueChangeMoney",
				",", "BookValueChangeSign", ",", "SubItemCategoryID", ",", "SubItemID", " From ", "EBC_AddInvestData_Change", " Left join ", "EBC_AddInvestDataHead",
				" on EBC_AddInvestData_Change.SOID = EBC_AddInvestDataHead.OID ", " Where ", "DimensionID", "=")
				.appendPara(dimensionID).append(" And ", "VersionID", "=").appendPara(versionID).append(" And ", "AccountChartID", "=")
				.appendPara(accountchartID).append(" And ", "FiscalYearPeriod", "=").appendPara(consYearPeriod)
				.append(" And ", "InvesteeConsUnitID", " in (",
				genMultiParameters(consgroupnode.getAllConsUnitIDs()), ")", " Order By ", "FSItemCode");
		//只查询一次
		if (dtCurPeriodEquity == null) {
			dtCurPeriodEquity = _context.getResultSet(sql);
		}
	}

	//获取合并组内各单位当期分配的投资合并方法
	public void initInvestConsMethodMap() throws Throwable {
		// Picks assignments whose StartFiscalYearPeriod..EndFiscalYearPeriod range contains
		// consYearPeriod, for every unit of the group.
		List<EBC_AssignInvestConsMethod> investConsMethodList = EBC_AssignInvestConsMethod.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).StartFiscalYearPeriod("<=", consYearPeriod)
				.EndFiscalYearPeriod(">=", consYearPeriod).ConsUnitID(consgroupnode.getAllConsUnitIDs()).loadList();
		if (CollectionUtils.isEmpty(investConsMethodList)) {
			MessageFacade.throwException("GK674", new Object[]{consgroupnode.showname});
		}
		// The map is created once and refilled on each call. Repeated calls overwrite entries per
		// unit but never remove units.
		if (investConsMethodMap == null) {
			investConsMethodMap = new HashMap<Long, Long>();
		}
		for (EBC_AssignInvestConsMethod consMethod : investConsMethodList) {
			// Units whose method ID is zero or less are left out, and later checks then treat them
			// as having no method.
			if (consMethod.getInvestConsMethodID() > 0) {
				investConsMethodMap.put(consMethod.getConsUnitID(), consMethod.getInvestConsMethodID());
			}
		}
	}

	//合并公司按照合并方法校验，剔除与界面选择的合并方法不一致的单位
	public void checkInvestConsMethod() throws Throwable {
		// Must run after initInvestConsMethodMap, whose map it reads for every selected unit.
		int selectNodeNum = selectedNodes.size();

		// Walking backward lets remove(i) drop an entry without shifting the indices still to be
		// visited.
		for (int i = selectNodeNum - 1; i >= 0; i--) {
			// A selected unit with no assigned method stops the run with
			// BC_INVESTCONSOLIDATION002.
			if (!investConsMethodMap.containsKey(selectedNodes.get(i).oid)) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION002", new Object[]{selectedNodes.get(i).showname});
			} else {
				Long consNodeMethodID = investConsMethodMap.get(selectedNodes.get(i).oid);
				// When the header method ID is above zero, units with a different method are
				// dropped. An ID of zero keeps every selected unit.
				if (investConsMethodID > 0 && !investConsMethodID.equals(consNodeMethodID)) {
					selectedNodes.remove(i);
				}
			}
		}
	}

	// 获取合并活动的执行顺序
	public List<EBC_CIActivityDefaultSeq> getCIActivitySeq() throws Throwable {
		// Loaded once per dimension and ordered by Sequence. This order decides which activities
		// count as earlier in the summing and equity methods.
		if (actseqs == null) {
			actseqs = EBC_CIActivityDefaultSeq.loader(_context).DimensionID(dimensionID).orderBy("Sequence").loadList();
		}
		return actseqs;
	}

	/*
	 * 按当前活动的权益表数据更新持股关系，并把更新前的持股作为前期持股
	 */
	public void processSelectedActEquity(Long CIActivityID) throws Throwable {
		// Takes the snapshot first: each edge's current quantity becomes its previous quantity.
		// Afterwards getPreQuantityBetweenNode reports holdings before this activity and
		// getQuantityBetweenNode reports holdings after it.
		setEdgePreQuantity();
		if (dtCurPeriodEquity == null || dtCurPeriodEquity.size() == 0) {
			return;
		}
		// Cached path results describe the old holdings, so the cache is emptied before any edge
		// changes.
		hmConsunitEquityPercent.clear();
		for (int i = 0; i < dtCurPeriodEquity.size(); ++i) {
			// 只处理当前活动的数据
			if (!dtCurPeriodEquity.getLong(i, "CIActivityID").equals(CIActivityID)) {
				continue;
			}
			Long consUnitID = dtCurPeriodEquity.getLong(i, "InvesteeConsUnitID");
			Long InvestConsUnitID = dtCurPeriodEquity.getLong(i, "InvestConsUnitID");
			String shareSign = dtCurPeriodEquity.getString(i, "ShareSign");
			BigDecimal sharechange = dtCurPeriodEquity.getNumeric(i, "ShareChangePercentage");
			// 如果投资单位不在合并组中，过滤掉
			if (!consgroupnode.isInGroup(InvestConsUnitID)) {
				continue;
			}
			// When the method map is loaded, both investee and investor must have an assigned
			// method, otherwise BC_INVESTCONSOLIDATION003 is thrown.
			if (investConsMethodMap != null) {
				if (!investConsMethodMap.containsKey(consUnitID) || !investConsMethodMap.containsKey(InvestConsUnitID)) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION003", new Object[0]);
				}
			}
			if (shareSign.equalsIgnoreCase("Sub")) {
				sharechange = sharechange.negate();
			}
			ConsUnitNode investNode = consgroupnode.getConsUnit(InvestConsUnitID);
			ConsUnitNode consunitNode = consgroupnode.getConsUnit(consUnitID);
			Edge<ConsUnitNode> edge = equitygraph.getEdge(investNode, consunitNode);
			// A new edge receives only the quantity. Its previous quantity is left as the Edge
			// constructor set it.
			if (edge == null) {
				edge = new Edge<ConsUnitNode>(investNode, consunitNode);
				equitygraph.addEdge2ListDGraph(edge);
				edge.SetQuantity(sharechange);
			} else {
				// On the form BC_GroupShares both range checks are skipped, so edges and totals
				// there may leave the 0..100 range.
				String formKey = _context.getFormKey();
				BigDecimal updatedQuantity = edge.getQuantity().add(sharechange);
				if (!formKey.equals("BC_GroupShares")) {
					// Each edge must stay within 0..100. A holding of 60 with a Sub change of 70
					// gives -10 and throws BC_INVESTCONSOLIDATION001.
					if (updatedQuantity.compareTo(new BigDecimal(100)) > 0 || updatedQuantity.compareTo(BigDecimal.ZERO) < 0) {
						MessageFacade.throwException("BC_INVESTCONSOLIDATION001", new Object[]{investNode.showname,
								consunitNode.showname});
					}
				}
				edge.SetQuantity(updatedQuantity);
				// The sum of all direct incoming holdings of the investee, from every investor in
				// the graph, must also stay within 0..100; for example, 60 and 50 from two
				// investors throws BC_INVESTCONSOLIDATION041. This total is checked only when an
				// existing edge changes.
				BigDecimal totalQuantity = getAllDirectQuantity(consunitNode);
				if (!formKey.equals("BC_GroupShares")) {
					if (totalQuantity.compareTo(new BigDecimal(100)) > 0 || totalQuantity.compareTo(BigDecimal.ZERO) < 0) {
						MessageFacade.throwException("BC_INVESTCONSOLIDATION041", new Object[]{consunitNode.showname});
					}
				}
			}
		}
		return;
	}

	//在单据选择前，先设置权益数据的前期数据
	public void processBeforeSelectedAddDataEquity() throws Throwable {
		// Meant to run before processSelectedAddDataEquity, so that a document's changes are
		// applied on top of a fresh previous-quantity snapshot.
		setEdgePreQuantity();

	}

	//处理当前单据新增变动的权益表数据
	public void processSelectedAddDataEquity(BC_AddInvestData addInvestData) throws Throwable {
		// A document without change rows leaves both the graph and the path cache untouched.
		if (CollectionUtils.isEmpty(addInvestData.ebc_addInvestData_Changes())) {
			return;
		}
		hmConsunitEquityPercent.clear();
		for (EBC_AddInvestData_Change change : addInvestData.ebc_addInvestData_Changes()) {
			// The investee comes from the document header and the investor from each change row.
			Long consUnitID = addInvestData.getInvesteeConsUnitID();
			Long InvestConsUnitID = change.getInvestConsUnitID();
			String shareSign = change.getShareSign();
			BigDecimal sharechange = change.getShareChangePercentage();
			// 如果投资单位不在合并组中，过滤掉
			if (!consgroupnode.isInGroup(InvestConsUnitID)) {
				continue;
			}
			if (investConsMethodMap != null) {
				if (!investConsMethodMap.containsKey(consUnitID) || !investConsMethodMap.containsKey(InvestConsUnitID)) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION003", new Object[0]);
				}
			}
			if (shareSign.equalsIgnoreCase("Sub")) {
				sharechange = sharechange.negate();
			}
			ConsUnitNode investNode = consgroupnode.getConsUnit(InvestConsUnitID);
			ConsUnitNode consunitNode = consgroupnode.getConsUnit(consUnitID);
			Edge<ConsUnitNode> edge = equitygraph.getEdge(investNode, consunitNode);
			if (edge == null) {
				edge = new Edge<ConsUnitNode>(investNode, consunitNode);
				equitygraph.addEdge2ListDGraph(edge);
				edge.SetQuantity(sharechange);
			} else {
				// Unlike processSelectedActEquity, the 0..100 checks on the edge and on the
				// investee total always apply here, whatever the form.
				BigDecimal updatedQuantity = edge.getQuantity().add(sharechange);
				if (updatedQuantity.compareTo(new BigDecimal(100)) > 0 || updatedQuantity.compareTo(BigDecimal.ZERO) < 0) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION001", new Object[]{investNode.showname,
							consunitNode.showname});
				}
				edge.SetQuantity(updatedQuantity);
				BigDecimal totalQuantity = getAllDirectQuantity(consunitNode);
				if (totalQuantity.compareTo(new BigDecimal(100)) > 0 || totalQuantity.compareTo(BigDecimal.ZERO) < 0) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION041", new Object[]{consunitNode.showname});
				}
			}
		}
	}

	//把所有边的当前持股设置为前期持股
	private void setEdgePreQuantity() throws Throwable {
		// Copies quantity into previous quantity on every edge of the graph. An empty graph is a
		// no-op.
		LinkedList<Edge<ConsUnitNode>> alledges = equitygraph.getAllEdges();
		if (CollectionUtils.isEmpty(alledges)) {
			return;
		}
		for (int i = 0; i < alledges.size(); ++i) {
			Edge<ConsUnitNode> curedge = alledges.get(i);
			curedge.SetPreQuantity(curedge.getQuantity());
		}
	}

	//获取两公司之间直接的前期持股比例
	public BigDecimal getDirectionPreQuantityBetweenNode(ConsUnitNode fromUnitNode, ConsUnitNode toUnitNode)
			throws Throwable {
		// Reads only the single direct edge, never indirect paths, and returns zero when no such
		// edge exists.
		BigDecimal quantity = BigDecimal.ZERO;
		Edge<ConsUnitNode> edge = equitygraph.getEdge(fromUnitNode, toUnitNode);
		if (edge != null) {
			quantity = edge.getPreQuantity();
		}
		return quantity;
	}

	//获取两公司之间直接的持股比例
	public BigDecimal getDirectionQuantityBetweenNode(ConsUnitNode fromUnitNode, ConsUnitNode toUnitNode)
			throws Throwable {
		BigDecimal quantity = BigDecimal.ZERO;
		Edge<ConsUnitNode> edge = equitygraph.getEdge(fromUnitNode, toUnitNode);
		if (edge != null) {
			quantity = edge.getQuantity();
		}
		return quantity;
	}

	//获取两公司之间在合并组内所有路径的持股比例之和
	public BigDecimal getQuantityBetweenNode(ConsUnitNode fromUnitNode, ConsUnitNode toUnitNode, ConsGroupNode curGroupNode)
			throws Throwable {
		BigDecimal quantity = BigDecimal.ZERO;
		// 缓存已计算的持股比例
		String quantityKey = curGroupNode.oid + "_" + fromUnitNode.oid + "_" + toUnitNode.oid;
		if (hmConsunitEquityPercent.containsKey(quantityKey)) {
			return hmConsunitEquityPercent.get(quantityKey);
		}
		// Every path from fromUnitNode to toUnitNode is multiplied through and the results are
		// added. The total, including zero, is cached under "group_from_to" until a process method
		// clears hmConsunitEquityPercent.
		ArrayList<Path> allPaths = equitygraph.getAllPaths(fromUnitNode, toUnitNode);
		if (CollectionUtils.isEmpty(allPaths)) {
			hmConsunitEquityPercent.put(quantityKey, quantity);
			return quantity;
		}
		for (int i = 0; i < allPaths.size(); ++i) {
			Path curPath = allPaths.get(i);
			LinkedList<Edge<ConsUnitNode>> alledges = curPath.getAllEdge();
			//先统计单条路径的分值，然后统计所有的路径值
			BigDecimal curpathquantity = BigDecimal.ZERO;
			for (int j = 0; j < alledges.size(); ++j) {
				Edge<ConsUnitNode> curedge = alledges.get(j);
				// One edge with either end outside curGroupNode zeroes the whole path, so holdings
				// that pass through units outside the group are ignored.
				if (!curGroupNode.isInGroup(curedge.getSource().oid) || !curGroupNode.isInGroup(curedge.getDest().oid)) {
					curpathquantity = BigDecimal.ZERO;
					break;
				}
				if (j == 0) {
					curpathquantity = curedge.getQuantity();
				} else {
					// 第一个是直接权益，往后乘
					curpathquantity = curpathquantity.multiply(curedge.getQuantity()).divide(new BigDecimal(100), 4, 4);
				}
			}
			// Path values add up. If A owns 80 of B and B owns 60 of C, that path gives 80*60/100
			// = 48.0000 (scale 4, rounding mode 4, i.e. half-up); a direct 10 of C adds another
			// path, for a total of 58.0000.
			quantity = quantity.add(curpathquantity);
		}
		hmConsunitEquityPercent.put(quantityKey, quantity);
		return quantity;
	}

	//获取直接持股情况
	public BigDecimal getDirectQuantity(ConsUnitNode unitNode, ConsGroupNode curGroupNode) throws Throwable {
		// Sums the incoming edges whose two ends both pass curGroupNode.isInGroup. Investors X at
		// 30 and Y at 25, with Y outside the group, give 30.
		BigDecimal quantity = BigDecimal.ZERO;
		// A node with no vertex entry in the forward graph has no holders, so the result is zero.
		ListDGraph<ConsUnitNode>.VE ve = equitygraph.mForwardDG.getVE(unitNode);
		if (ve == null) {
			//直接没有持股为零
			return quantity;
		}
		// 找到所有终点为此节点的Edge
		List<Edge<ConsUnitNode>> mEndEdgeList = ve.getMEndEdgeList();
		if (CollectionUtils.isEmpty(mEndEdgeList)) {
			return quantity;
		}
		for (int j = 0; j < mEndEdgeList.size(); ++j) {
			Edge<ConsUnitNode> curedge = mEndEdgeList.get(j);
			if (!curGroupNode.isInGroup(curedge.getSource().oid) || !curGroupNode.isInGroup(curedge.getDest().oid)) {
				continue;
			}
			quantity = curedge.getQuantity().add(quantity);
		}
		return quantity;
	}

	//统计当前公司所有的持股情况
	public BigDecimal getAllDirectQuantity(ConsUnitNode unitNode) throws Throwable {
		// Unlike getDirectQuantity, group membership is ignored. It returns zero right away when
		// unitNode.inNodes is empty, before the graph is read.
		if (CollectionUtils.isEmpty(unitNode.inNodes)) {
			return BigDecimal.ZERO;
		}
		BigDecimal quantity = BigDecimal.ZERO;
		ListDGraph<ConsUnitNode>.VE ve = equitygraph.mForwardDG.getVE(unitNode);
		if (ve == null) {
			//直接没有持股为零
			return quantity;
		}
		// 找到所有终点为此节点的Edge
		List<Edge<ConsUnitNode>> mEndEdgeList = ve.getMEndEdgeList();
		if (CollectionUtils.isEmpty(mEndEdgeList)) {
			return quantity;
		}
		for (int j = 0; j < mEndEdgeList.size(); ++j) {
			Edge<ConsUnitNode> curedge = mEndEdgeList.get(j);
			quantity = quantity.add(curedge.getQuantity());
		}
		return quantity;
	}

	//按给定路径获取两公司之间的持股比例之和
	@Deprecated
	public BigDecimal getQuantityBetweenNodeByPath(ConsUnitNode fromUnitNode, ConsUnitNode toUnitNode, ConsGroupNode curGroupNode, ArrayList<Path> path)
			throws Throwable {
		// Works like getQuantityBetweenNode but uses the supplied paths instead of searching the
		// graph. It shares the same cache key, so whichever call runs first fixes the value for
		// that key.
		BigDecimal quantity = BigDecimal.ZERO;

		// 缓存已计算的持股比例
		String quantityKey = curGroupNode.oid + "_" + fromUnitNode.oid + "_" + toUnitNode.oid;
		if (hmConsunitEquityPercent.containsKey(quantityKey)) {
			return hmConsunitEquityPercent.get(quantityKey);
		}

		ArrayList<Path> allPaths = path;
		if (CollectionUtils.isEmpty(allPaths)) {
			hmConsunitEquityPercent.put(quantityKey, quantity);
			return quantity;
		}
		for (int i = 0; i < allPaths.size(); ++i) {
			Path curPath = allPaths.get(i);
			LinkedList<Edge<ConsUnitNode>> alledges = curPath.getAllEdge();
			//先统计单条路径的分值，然后统计所有的路径值
			BigDecimal curpathquantity = BigDecimal.ZERO;
			for (int j = 0; j < alledges.size(); ++j) {
				Edge<ConsUnitNode> curedge = alledges.get(j);
				if (!curGroupNode.isInGroup(curedge.getSource().oid) || !curGroupNode.isInGroup(curedge.getDest().oid)) {
					curpathquantity = BigDecimal.ZERO;
					break;
				}
				if (j == 0) {
					curpathquantity = curedge.getQuantity();
				} else {
					// 第一个是直接权益，往后乘
					curpathquantity = curpathquantity.multiply(curedge.getQuantity()).divide(new BigDecimal(100), 4, 4);
				}
			}
			quantity = quantity.add(curpathquantity);

		}
		hmConsunitEquityPercent.put(quantityKey, quantity);
		return quantity;
	}

	//按前期持股计算两公司之间的持股比例之和
	public BigDecimal getPreQuantityBetweenNode(ConsUnitNode fromUnitNode, ConsUnitNode toUnitNode,
			ConsGroupNode curGroupNode) throws Throwable {
		// Counterpart of getQuantityBetweenNode that multiplies previous quantities, i.e. holdings
		// as of the last setEdgePreQuantity snapshot or the earlier-activity totals from
		// processSelectedActBeforeEquity.
		BigDecimal quantity = BigDecimal.ZERO;
		//以Pre开头表示前期持股
		String quantityKey = EquityPrefix + "_" + curGroupNode.oid + "_" + fromUnitNode.oid + "_" + toUnitNode.oid;
		if (hmConsunitEquityPercent.containsKey(quantityKey)) {
			return hmConsunitEquityPercent.get(quantityKey);
		}
		// Previous and current results for the same pair are cached side by side, e.g. "Pre_1_2_3"
		// next to "1_2_3", and both are cleared together.
		ArrayList<Path> allPaths = equitygraph.getAllPaths(fromUnitNode, toUnitNode);
		if (CollectionUtils.isEmpty(allPaths)) {
			hmConsunitEquityPercent.put(quantityKey, quantity);
			return quantity;
		}
		for (int i = 0; i < allPaths.size(); ++i) {
			Path curPath = allPaths.get(i);
			LinkedList<Edge<ConsUnitNode>> alledges = curPath.getAllEdge();
			//先统计单条路径的分值，然后统计所有的路径值
			BigDecimal curpathquantity = BigDecimal.ZERO;
			for (int j = 0; j < alledges.size(); ++j) {
				Edge<ConsUnitNode> curedge = alledges.get(j);
				if (!curGroupNode.isInGroup(curedge.getSource().oid) || !curGroupNode.isInGroup(curedge.getDest().oid)) {
					curpathquantity = BigDecimal.ZERO;
					break;
				}
				if (j == 0) {
					curpathquantity = curedge.getPreQuantity();
				} else {
					// 第一个是直接权益，往后乘
					curpathquantity = curpathquantity.multiply(curedge.getPreQuantity()).divide(new BigDecimal(100), 4, 4);
				}
			}
			quantity = quantity.add(curpathquantity);
		}
		hmConsunitEquityPercent.put(quantityKey, quantity);
		return quantity;
	}

	@Deprecated
	public BigDecimal getPreQuantityBetweenNodeByPath(ConsUnitNode fromUnitNode, ConsUnitNode toUnitNode,
			ConsGroupNode curGroupNode,ArrayList<Path> path) throws Throwable {
		// Previous-quantity variant over supplied paths. It shares the "Pre_" cache key with
		// getPreQuantityBetweenNode.
		BigDecimal quantity = BigDecimal.ZERO;
		//以Pre开头表示前期持股
		String quantityKey = EquityPrefix + "_" + curGroupNode.oid + "_" + fromUnitNode.oid + "_"
				+ toUnitNode.oid;
		if (hmConsunitEquityPercent.containsKey(quantityKey)) {
			return hmConsunitEquityPercent.get(quantityKey);
		}
		ArrayList<Path> allPaths =path;
		if (CollectionUtils.isEmpty(allPaths)) {
			hmConsunitEquityPercent.put(quantityKey, quantity);
			return quantity;
		}
		for (int i = 0; i < allPaths.size(); ++i) {
			Path curPath = allPaths.get(i);
			LinkedList<Edge<ConsUnitNode>> alledges = curPath.getAllEdge();
			//先统计单条路径的分值，然后统计所有的路径值
			BigDecimal curpathquantity = BigDecimal.ZERO;
			for (int j = 0; j < alledges.size(); ++j) {
				Edge<ConsUnitNode> curedge = alledges.get(j);
				if (!curGroupNode.isInGroup(curedge.getSource().oid) || !curGroupNode.isInGroup(curedge.getDest().oid)) {
					curpathquantity = BigDecimal.ZERO;
					break;
				}
				if (j == 0) {
					curpathquantity = curedge.getPreQuantity();
				} else {
					// 第一个是直接权益，往后乘
					curpathquantity = curpathquantity.multiply(curedge.getPreQuantity()).divide(new BigDecimal(100), 4, 4);
				}
			}
			quantity = quantity.add(curpathquantity);
		}
		hmConsunitEquityPercent.put(quantityKey, quantity);
		return quantity;
	}

	/*
	 * 按活动顺序处理当前活动及之前活动的权益表数据，之前活动的变动同时计入前期持股
	 */
	public void processSelectedActBeforeEquity(Long CIActivityID) throws Throwable {
		// Unlike processSelectedActEquity, this method neither snapshots previous quantities nor
		// clears hmConsunitEquityPercent. Instead it builds both values in one pass over the
		// current-period rows.
		getCIActivitySeq();
		HashMap<Long, Long> hmact = new HashMap<Long, Long>();
		// Collects activities in sequence order up to and including CIActivityID. If that ID is
		// absent, every activity in the sequence is applied.
		for (int i = 0; i < actseqs.size(); ++i) {
			EBC_CIActivityDefaultSeq curAct = actseqs.get(i);
			Long curActivityID = curAct.getCIActivityID();
			if (curActivityID.equals(CIActivityID)) {
				hmact.put(curActivityID, curActivityID);
				break;
			}
			hmact.put(curActivityID, curActivityID);
		}

		if (dtCurPeriodEquity == null || dtCurPeriodEquity.size() == 0) {
			return;
		}
		for (int i = 0; i < dtCurPeriodEquity.size(); ++i) {
			// 只处理当前活动及之前活动的数据
			Long curActivityID = dtCurPeriodEquity.getLong(i, "CIActivityID");
			if (!hmact.containsKey(curActivityID)) {
				continue;
			}
			Long consUnitID = dtCurPeriodEquity.getLong(i, "InvesteeConsUnitID");
			Long InvestConsUnitID = dtCurPeriodEquity.getLong(i, "InvestConsUnitID");
			String shareSign = dtCurPeriodEquity.getString(i, "ShareSign");
			BigDecimal sharechange = dtCurPeriodEquity.getNumeric(i, "ShareChangePercentage");
			// 如果投资单位不在合并组中，过滤掉
			if (!consgroupnode.isInGroup(InvestConsUnitID)) {
				continue;
			}
			if (investConsMethodMap != null) {

				if (!investConsMethodMap.containsKey(consUnitID) || !investConsMethodMap.containsKey(InvestConsUnitID)) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION003", new Object[0]);
				}
			}
			if (shareSign.equalsIgnoreCase("Sub")) {
				sharechange = sharechange.negate();
			}
			ConsUnitNode investNode = consgroupnode.getConsUnit(InvestConsUnitID);
			ConsUnitNode consunitNode = consgroupnode.getConsUnit(consUnitID);
			Edge<ConsUnitNode> edge = equitygraph.getEdge(investNode, consunitNode);
			if (edge == null) {
				edge = new Edge<ConsUnitNode>(investNode, consunitNode);
				equitygraph.addEdge2ListDGraph(edge);
				edge.SetQuantity(sharechange);
				//当前活动的变动不计入前期持股
				if (!curActivityID.equals(CIActivityID)) {
					edge.SetPreQuantity(sharechange);
				}
			} else {
				// Only the upper bound of 100 is checked here, and only when an edge already
				// exists.
				if (edge.getQuantity().add(sharechange).compareTo(new BigDecimal(100)) > 0) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION001", new Object[]{investNode.showname,
							consunitNode.showname});
				}
				edge.SetQuantity(edge.getQuantity().add(sharechange));
				// Earlier activities feed both values, while the selected one feeds only quantity.
				// For example, an edge at 40/40 with an earlier +10 and a current +5 ends at
				// quantity 55 and previous 50.
				if (!curActivityID.equals(CIActivityID)) {
					edge.SetPreQuantity(edge.getPreQuantity().add(sharechange));
				}
			}
		}
	}

	/////////////////////////////
	//// 单据相关
	/////////////////////////////
	public BC_Voucher genNewBCVoucher() throws Throwable {
		// Creates a voucher stamped with the run's dimension, version, chart, ledger and period,
		// with GenType 0. Lines are added by the callers.
		BC_Voucher consVoucher = newBillEntity(BC_Voucher.class);
		consVoucher.setDimensionID(dimensionID);
		consVoucher.setVersionID(versionID);
		consVoucher.setAccountChartID(accountchartID);
		consVoucher.setLedgerID(ledgerID);
		consVoucher.setGenType(0);
		consVoucher.setFiscalYear(consYear);
		consVoucher.setFiscalPeriod(consPeriod);
		consVoucher.setFiscalYearPeriod(consYearPeriod);
		return consVoucher;
	}

	//根据合并全局设置获取合并凭证类型，按任务配置时取任务对应的凭证类型
	public Long getVoucherTypeIDByCIActivity(Long CIActivityID) throws Throwable {
		// The global setting is loaded fresh on each call instead of through the ciGlobalSetting
		// cache, and GK662 is thrown when it does not exist.
		EBC_CIGlobalSetting ciglobalsetting = EBC_CIGlobalSetting.loader(getMidContext()).DimensionID(dimensionID).load();
		if (ciglobalsetting == null) {
			MessageFacade.throwException("GK662", new Object[0]);
		}
		List<EBC_AssignVchTypeToCIAct> acts = null;
		EBC_AssignVchTypeToTask asstask = null;
		// AssignDocType 1 picks the voucher type by task. Descending StartFiscalYearPeriod order
		// makes the latest assignment starting on or before the period win.
		if (ciglobalsetting.getAssignDocType() == 1) {
			asstask = EBC_AssignVchTypeToTask.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).TaskID(taskID)
					.StartFiscalYearPeriod("<=", consYearPeriod).orderBy("StartFiscalYearPeriod").desc().loadFirst();
			if (asstask != null) {
				return asstask.getVoucherTypeID();
			}
		} else {
			// Any other AssignDocType picks by activity, taking the first entry of the same
			// descending list.
			acts = EBC_AssignVchTypeToCIAct.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).CIActivityID(CIActivityID)
					.StartFiscalYearPeriod("<=", consYearPeriod).orderBy("StartFiscalYearPeriod").desc().loadList();
			if (acts != null) {
				return acts.get(0).getVoucherTypeID();
			}
		}
		// Returns 0 when the task branch finds no assignment.
		return 0L;
	}

	//集团货币只需要取一次
	public Long getGroupCurrencyID() throws Throwable {
		// Cached in the field: the initial value 0 triggers one lookup of the ledger's third
		// currency, and later calls return the stored ID.
		if (groupcurrencyID <= 0) {
			CurrencyFormula currencyformula = new CurrencyFormula(getMidContext());
			groupcurrencyID = currencyformula.getLedgerThirdCurrencyID(ledgerID);
		}
		return groupcurrencyID;
	}

	//查找符合静态项目科目的配置
	public EBC_InvestConsSelectedItem getStaticFSItemID(Long fsitemID) throws Throwable {
		// Selections with ClassifyKey "004" are loaded once and keyed by item. An empty result
		// leaves an empty cache, so later calls also return null without loading again.
		if (hmstaticfsItemID == null) {
			hmstaticfsItemID = new HashMap<Long, EBC_InvestConsSelectedItem>();
			List<EBC_InvestConsSelectedItem> selectedlist = EBC_InvestConsSelectedItem.loader(getMidContext())
					.VersionID(versionID).AccountChartID(accountchartID).ClassifyKey("004").loadList();
			if (CollectionUtils.isEmpty(selectedlist)) {
				return null;
			}
			for (EBC_InvestConsSelectedItem select : selectedlist) {
				hmstaticfsItemID.put(select.getFSItemID(), select);
			}
		}
		if (hmstaticfsItemID.containsKey(fsitemID)) {
			return hmstaticfsItemID.get(fsitemID);
		}
		return null;
	}

	//查找符合少数股权的科目
	public EBC_InvestConsSelectedItem getMinorityFSItemID(Long fsitemID) throws Throwable {
		// Minority-interest items (ClassifyKey "001"). With none configured the lookup throws
		// BC_INVESTCONSOLIDATION013; once the cache is filled, an item not in it throws
		// BC_INVESTCONSOLIDATION004 with the item's use code.
		if (hmMinorityFSItemID == null) {
			hmMinorityFSItemID = new HashMap<Long, EBC_InvestConsSelectedItem>();
			List<EBC_InvestConsSelectedItem> selectedlist = EBC_InvestConsSelectedItem.loader(getMidContext())
					.VersionID(versionID).AccountChartID(accountchartID).ClassifyKey("001").loadList();
			if (CollectionUtils.isEmpty(selectedlist)) {
				MessageFacade.throwException("BC_INVESTCONSOLIDATION013");
			}
			for (EBC_InvestConsSelectedItem select : selectedlist) {
				hmMinorityFSItemID.put(select.getFSItemID(), select);
			}
		}
		if (!hmMinorityFSItemID.containsKey(fsitemID)) {
			// The item is loaded only to put its use code into the error message.
			EBC_FSItem fsitem = EBC_FSItem.load(getMidContext(), fsitemID);
			MessageFacade.throwException("BC_INVESTCONSOLIDATION004", new Object[]{fsitem.getUseCode()});
		}
		return hmMinorityFSItemID.get(fsitemID);
	}

	//初始化所有合并单位的合并方法
	public void initConsUnitConsMethod() throws Throwable {
		// Replaces the map on each call. Unlike initInvestConsMethodMap, it keeps method IDs of
		// zero or less and does not throw when no assignment exists.
		hmConsmethods = new HashMap<Long, Long>();
		List<EBC_AssignInvestConsMethod> consMethodlist = EBC_AssignInvestConsMethod.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).ConsUnitID(consgroupnode.getAllConsUnitIDs())
				.StartFiscalYearPeriod("<=", consYearPeriod).EndFiscalYearPeriod(">=", consYearPeriod).loadList();
		if (CollectionUtils.isEmpty(consMethodlist)) {
			return;
		}
		for (EBC_AssignInvestConsMethod consMethod : consMethodlist) {
			hmConsmethods.put(consMethod.getConsUnitID(), consMethod.getInvestConsMethodID());
		}
	}

	//查看单位的合并方法是否过账到被投资单位
	public boolean getIsPostToInvesteeUnit(Long consUnitID) throws Throwable {
		if (hmConsmethods == null) {
			initConsUnitConsMethod();
		}
		Long consMethodID = hmConsmethods.get(consUnitID);
		EBC_InvestConsMethod consMethod = EBC_InvestConsMethod.load(getMidContext(), consMethodID);
		// True only when the method's IsPostToInvesteeConsUnit flag equals 1.
		boolean isPostToInvesteeUnit = consMethod.getIsPostToInvesteeConsUnit() == 1;
		return isPostToInvesteeUnit;
	}

	//查找正商誉(direction为1)或负商誉的处理科目
	public Long[] getGoodWillFSItemID(Long consUnitID, int direction) throws Throwable {
		// Array slots: [0] item, [1] sub-item category, [2] sub-item. They stay null when the
		// matching elimination switch is not 1.
		Long[] fsitemID = new Long[3];
		EBC_CISystemUtilization sysutil = EBC_CISystemUtilization.loader(getMidContext()).DimensionID(dimensionID).load();
		if (sysutil == null) {
			MessageFacade.throwException("GK670", new Object[0]);
		}
		// Direction 1 reads the positive-goodwill fields. Any other value reads the
		// negative-goodwill branch.
		if (direction == 1) {
			if (sysutil.getIsDirEliminateGoodwill() == 1) {
				// Types 1 and 2 start from the dimension-wide item setting.
				// BC_INVESTCONSOLIDATION005 is thrown when that setting does not exist.
				if (sysutil.getDirEliminateGoodwillType() == 1 || sysutil.getDirEliminateGoodwillType() == 2) {
					EBC_CIFSItemSetting cifsitemsetting = EBC_CIFSItemSetting.loader(getMidContext()).DimensionID(dimensionID)
							.AccountChartID(accountchartID).load();
					if (cifsitemsetting == null) {
						MessageFacade.throwException("BC_INVESTCONSOLIDATION005", new Object[0]);
					}
					fsitemID[0] = cifsitemsetting.getGoodwillAcqFSItemID();
					fsitemID[1] = cifsitemsetting.getGoodwillAcqSubItemCtgID();
					fsitemID[2] = cifsitemsetting.getGoodwillAcqSubItemID();
				}
				if (sysutil.getDirEliminateGoodwillType() == 1) {
					return fsitemID;
				}
				// 否则取合并方法里的数据
				if (hmConsmethods == null) {
					initConsUnitConsMethod();
				}
				Long consMethodID = hmConsmethods.get(consUnitID);
				EBC_InvestConsMethod consMethod = EBC_InvestConsMethod.load(getMidContext(), consMethodID);
				// Type 2 keeps the dimension-wide result unless the unit's method sets
				// IsGoodwillExcept, in which case the method-specific setting replaces it. Any
				// other type skips the dimension-wide setting entirely. Trace: type 2 with flag 0
				// gives the global items; flag 1 or type 3 gives the method row.
				if (sysutil.getDirEliminateGoodwillType() == 2) {
					if (consMethod.getIsGoodwillExcept() == 0) {
						return fsitemID;
					}
				}
				EBC_CIFSItemMethodSetting cifsitemmethodsetting = EBC_CIFSItemMethodSetting.loader(getMidContext())
						.DimensionID(dimensionID).AccountChartID(accountchartID).InvestConsMethodID(consMethodID).load();
				// Throws BC_INVESTCONSOLIDATION006 with the method's use code when no
				// method-specific setting exists.
				if (cifsitemmethodsetting == null) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION006", new Object[]{consMethod
							.getUseCode()});
				}
				fsitemID[0] = cifsitemmethodsetting.getGoodwillAcqFSItemID();
				fsitemID[1] = cifsitemmethodsetting.getGoodwillAcqSubItemCtgID();
				fsitemID[2] = cifsitemmethodsetting.getGoodwillAcqSubItemID();
			}

		} else {
			// Same structure for negative goodwill, using the Neg fields and the method's
			// IsNegGoodwillExcept flag.
			if (sysutil.getIsDirEliminateNegGoodwill() == 1) {
				if (sysutil.getDirEliminateNegGoodwillType() == 1 || sysutil.getDirEliminateNegGoodwillType() == 2) {
					EBC_CIFSItemSetting cifsitemsetting = EBC_CIFSItemSetting.loader(getMidContext()).DimensionID(dimensionID)
							.AccountChartID(accountchartID).load();
					if (cifsitemsetting == null) {
						MessageFacade.throwException("BC_INVESTCONSOLIDATION005", new Object[0]);
					}
					fsitemID[0] = cifsitemsetting.getNegGoodwillAcqFSItemID();
					fsitemID[1] = cifsitemsetting.getNegGoodwillAcqSubItemCtgID();
					fsitemID[2] = cifsitemsetting.getNegGoodwillAcqSubItemID();
				}
				if (sysutil.getDirEliminateNegGoodwillType() == 1) {
					return fsitemID;
				}
				// 否则取合并方法里的数据
				if (hmConsmethods == null) {
					initConsUnitConsMethod();
				}
				Long consMethodID = hmConsmethods.get(consUnitID);
				EBC_InvestConsMethod consMethod = EBC_InvestConsMethod.load(getMidContext(), consMethodID);
				if (sysutil.getDirEliminateNegGoodwillType() == 2) {
					if (consMethod.getIsNegGoodwillExcept() == 0) {
						return fsitemID;
					}
				}
				EBC_CIFSItemMethodSetting cifsitemmethodsetting = EBC_CIFSItemMethodSetting.loader(getMidContext())
						.DimensionID(dimensionID).AccountChartID(accountchartID).InvestConsMethodID(consMethodID).load();
				if (cifsitemmethodsetting == null) {
					MessageFacade.throwException("BC_INVESTCONSOLIDATION006", new Object[]{consMethod
							.getUseCode()});
				}
				fsitemID[0] = cifsitemmethodsetting.getNegGoodwillAcqFSItemID();
				fsitemID[1] = cifsitemmethodsetting.getNegGoodwillAcqSubItemCtgID();
				fsitemID[2] = cifsitemmethodsetting.getNegGoodwillAcqSubItemID();
			}
		}
		return fsitemID;
	}

	/**
	 * 根据前期持股计算的商誉方向判断商誉处理的科目，前期商誉为零时按本次商誉金额的方向判断
	 */
	public Long[] getGoodWillFSItemID(Long CIActivityID, ConsUnitNode investUnitNode,
			ConsUnitNode consUnitNode, ConsGroupNode consGroupNode, BigDecimal goodwillmoney) throws Throwable {
		// 投资金额
		List<InvestChangeData> investChangeList = getInvestChangeSumMoney(CIActivityID, false).get(consUnitNode.oid + "_" + investUnitNode.oid);
		BigDecimal changeMoney = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(investChangeList)) {
			for (InvestChangeData investChangeData : investChangeList) {
				changeMoney = changeMoney.add(investChangeData.getSumChangeGroupMoney());
			}
		}
		// 被投资单位的权益金额
		List<InvestEquityData> investEquityList = getInvestEquitySumMoney(CIActivityID, false).get(consUnitNode.oid);
		BigDecimal equaityMoney = BigDecimal.ZERO;
		if (!CollectionUtils.isEmpty(investEquityList)) {
			for (InvestEquityData investEquityData : investEquityList) {
				equaityMoney = equaityMoney.add(investEquityData.getSumEquityGroupMoney());
			}
		}
		BigDecimal preQuantity = getPreQuantityBetweenNode(investUnitNode, consUnitNode, consGroupNode);
		// 大于零为正商誉，小于零为负商誉
		BigDecimal preGoodWillMoney = changeMoney.subtract(equaityMoney.multiply(preQuantity).divide(new BigDecimal(
				"100"), 2, RoundingMode.HALF_UP));
		Long[] goodwillFSItem = null;
		if (preGoodWillMoney.compareTo(BigDecimal.ZERO) > 0) {
			goodwillFSItem = getGoodWillFSItemID(consGroupNode.oid, 1);
		} else if (preGoodWillMoney.compareTo(BigDecimal.ZERO) < 0) {
			goodwillFSItem = getGoodWillFSItemID(consGroupNode.oid, -1);
		} else {
			// When the previous difference is exactly zero, the sign of goodwillmoney decides. If
			// that is zero too, the method returns null.
			if (goodwillmoney.compareTo(BigDecimal.ZERO) > 0) {
				goodwillFSItem = getGoodWillFSItemID(consGroupNode.oid, 1);
			} else if (goodwillmoney.compareTo(BigDecimal.ZERO) < 0) {
				goodwillFSItem = getGoodWillFSItemID(consGroupNode.oid, -1);
			}
		}
		return goodwillFSItem;
	}

	//查找投资合并清算科目
	public Long[] getClearingFSItemID(int direction) throws Throwable {
		Long[] fsitemID = new Long[3];
		// The special item selection is looked up under the base version of versionID.
		Long baseVersionID = EBC_Version.load(getMidContext(), versionID).getBaseVersionID();
		EBC_SpeMisceSelectedItem isecfsitem = EBC_SpeMisceSelectedItem.loader(getMidContext()).BaseVersionID(baseVersionID)
				.AccountChartID(accountchartID).load();
		if (isecfsitem == null) {
			MessageFacade.throwException("BC_INVESTCONSOLIDATION007", new Object[0]);
		}
		// BC_INVESTCONSOLIDATION008 is thrown when the clearing item is not set (ID zero or less).
		if (isecfsitem.getClearingConOfInvesFSItemID() <= 0) {
			MessageFacade.throwException("BC_INVESTCONSOLIDATION008", new Object[0]);
		}
		fsitemID[0] = isecfsitem.getClearingConOfInvesFSItemID();
		fsitemID[1] = isecfsitem.getClearingSubItemCtgID();
		// Direction -1 takes the credit clearing sub-item. Any other value takes the debit one.
		if (direction == -1) {
			fsitemID[2] = isecfsitem.getClearingCreditSubItemID();
		} else {
			fsitemID[2] = isecfsitem.getClearingDebitSubItemID();
		}
		return fsitemID;
	}

	//查看整体抵消的科目
	public Long getStaticOffsettingFSItemID() throws Throwable {
		Long fsitemID = 0L;
		// Loaded on every call with versionID used as the base version, with no caching. It
		// returns the overall offsetting item ID and throws BC_INVESTCONSOLIDATION007 when no
		// selection exists.
		EBC_SpeMisceSelectedItem isecfsitem = EBC_SpeMisceSelectedItem.loader(getMidContext()).BaseVersionID(versionID)
				.AccountChartID(accountchartID).load();
		if (isecfsitem == null) {
			MessageFacade.throwException("BC_INVESTCONSOLIDATION007", new Object[0]);
		}
		// 整体抵消科目ID
		fsitemID = isecfsitem.getOverallOffsettingFSItemID();
		return fsitemID;
	}

	//记录凭证和投资数据单据的对应关系，用于删除单据时批量删除凭证
	public void saveVoucherRelation(Long CIActivityID, Long consGroupID, BC_AddInvestData addInvestData, BC_Voucher consVoucher)
			throws Throwable {
		// Each call saves one relation bill immediately. This lets
		// deleteAllVoucherInGroupByAddInvestDataOID find every voucher created for a source
		// document in a group.
		BC_CIActivityVchRelation actRelation = newBillEntity(BC_CIActivityVchRelation.class);
		EBC_CIActivityVchRelation newactVr = actRelation.newEBC_CIActivityVchRelation();
		newactVr.setClientID(getMidContext().getClientID());
		newactVr.setCIActivityID(CIActivityID);
		newactVr.setConsGroupID(consGroupID);
		newactVr.setAddInvestDataSOID(addInvestData.getOID());
		newactVr.setAddInvestDataDocNo(addInvestData.getDocumentNumber());
		newactVr.setVoucherSOID(consVoucher.getOID());
		newactVr.setVoucherDocNo(consVoucher.getDocumentNumber());
		save(actRelation);
	}

	/**
	 * Overload for callers that have only the source bill's OID and document number, not a
	 * BC_AddInvestData.
	 */
	public void saveVoucherRelation(Long CIActivityID, Long consGroupID, Long billOID, String docNumber, BC_Voucher consVoucher)
			throws Throwable {
		BC_CIActivityVchRelation actRelation = newBillEntity(BC_CIActivityVchRelation.class);
		EBC_CIActivityVchRelation newactVr = actRelation.newEBC_CIActivityVchRelation();
		newactVr.setClientID(getMidContext().getClientID());
		newactVr.setCIActivityID(CIActivityID);
		newactVr.setConsGroupID(consGroupID);
		newactVr.setAddInvestDataSOID(billOID);
		newactVr.setAddInvestDataDocNo(docNumber);
		newactVr.setVoucherSOID(consVoucher.getOID());
		newactVr.setVoucherDocNo(consVoucher.getDocumentNumber());
		save(actRelation);
	}

	//删除投资数据单据在合并组下生成的所有凭证和对应关系
	public void deleteAllVoucherInGroupByAddInvestDataOID(Long srcOID, Long consGroupID) throws Throwable {
		// 获取所有的凭证并删除
		List<EBC_CIActivityVchRelation> actRelationlist = EBC_CIActivityVchRelation.loader(getMidContext())
				.AddInvestDataSOID(srcOID).ConsGroupID(consGroupID).loadList();
		// When no relation is recorded, nothing is deleted.
		if (CollectionUtils.isEmpty(actRelationlist)) {
			return;
		}
		BCVoucherFormula voucherformula = new BCVoucherFormula(getMidContext());
		for (EBC_CIActivityVchRelation actRelation : actRelationlist) {
			Long vchOID = actRelation.getVoucherSOID();
			// Vouchers are deleted one by one first, then the relation rows are removed in a
			// single delete. The false flag is passed to deleteVoucherByID unchanged.
			voucherformula.deleteVoucherByID(vchOID, false);
		}
		// 获取所有的关系并删除
		EBC_CIActivityVchRelation.loader(getMidContext()).AddInvestDataSOID(srcOID).ConsGroupID(consGroupID).delete();
	}

	//删除所有无源数据的凭证
	public void deleteAllVoucherNoAddVestData() throws Throwable {
		SqlString sql = new SqlString();
		// The left join keeps relation rows whose AddInvestDataSOID matches no header, and
		// "addHead.OID is null" selects exactly those. The query has no group, version or
		// dimension filter.
		sql.append("Select ", "VoucherSOID", ",", "AddInvestDataSOID", " from ", "EBC_CIActivityVchRelation", " relation left join ",
				"EBC_AddInvestDataHead", " addHead on addHead.OID", "=", "AddInvestDataSOID", " where addHead.OID is null");
		DataTable table = getMidContext().getResultSet(sql);
		List<Long> srcOidList = new ArrayList<Long>();
		for (int rowIndex = 0; rowIndex < table.size(); rowIndex++) {
			Long voucherID = table.getLong(rowIndex, "VoucherSOID");
			srcOidList.add(table.getLong(rowIndex, "AddInvestDataSOID"));
			BC_Voucher consVoucher = BC_Voucher.load(getMidContext(), voucherID);
			// Each such voucher is loaded and deleted. Afterwards their relation rows are removed
			// by source OID in one batch.
			delete(consVoucher);
		}
		if (!CollectionUtils.isEmpty(srcOidList)) {
			EBC_CIActivityVchRelation.loader(getMidContext()).AddInvestDataSOID(TypeConvertor.toLongArray(srcOidList.toArray())).delete();
		}
	}

	////////////////////////
	/// 结果生成
	////////////////////////
	public void initInvestConsResult() throws Throwable {
		// Starts a new result bill from the run's keys, with IsTest 1 for a test run and 0
		// otherwise. It resets the row-number map and creates the temporary balance table if it
		// does not exist yet.
		investconsResult = newBillEntity(BC_InvestConsolidationResult.class);
		investconsResult.setHead_DimensionID(dimensionID);
		investconsResult.setHead_AccountChartID(accountchartID);
		investconsResult.setHead_VersionID(versionID);
		investconsResult.setHead_ConsGroupID(consgroupID);
		investconsResult.setHead_FiscalYear(TypeConvertor.toLong(consYear));
		investconsResult.setHead_FiscalPeriod(TypeConvertor.toLong(consPeriod));
		investconsResult.setHead_TaskID(taskID);
		investconsResult.setGroupCurrencyID(getGroupCurrencyID());
		if (isTest) {
			investconsResult.setHead_IsTest(1);
		} else {
			investconsResult.setHead_IsTest(0);
		}
		treeRowIndexMap = new HashMap<String, Integer>();
		initTempBalData();
	}

	private ArrayList<ConsGroupNode> getAllGroupNode(ArrayList<Long> unitlist) throws Throwable {
		// For each unit it climbs from its group to the root and collects each group once. A unit
		// that is the main unit of its group starts from the grandparent, so for unit U, main unit
		// of G1 under G0, only G0 is collected.
		ArrayList<ConsGroupNode> usedGroupNodes = new ArrayList<ConsGroupNode>();
		for (int i = 0; i < unitlist.size(); ++i) {
			Long consUnitID = unitlist.get(i);
			ConsUnitNode curUnitNode = consgroupnode.getConsUnit(consUnitID);
			ConsGroupNode curGroupNode = (ConsGroupNode) curUnitNode.getParent();
			if (curGroupNode.getMainUnit().oid.equals(consUnitID)) {
				curGroupNode = (ConsGroupNode) curGroupNode.getParent();
			}
			while (curGroupNode != null) {
				if (!usedGroupNodes.contains(curGroupNode)) {
					usedGroupNodes.add(curGroupNode);
				}
				curGroupNode = (ConsGroupNode) curGroupNode.getParent();
			}
		}
		return usedGroupNodes;
	}

	//判断当前组头下是否有未锁定且用到的直接子组，有则需要添加组名同名节点
	private boolean useDirSonGroupNode(ConsGroupNode groupNode, ArrayList<ConsGroupNode> usedGroupNodes) throws Throwable {
		// True when at least one direct child group is not task-locked and appears in
		// usedGroupNodes.
		if (CollectionUtils.isEmpty(groupNode.getAllDirectionGroupSons())) {
			return false;
		}
		for (int i = 0; i < groupNode.getAllDirectionGroupSons().size(); ++i) {
			ConsGroupNode curGroupNode = (ConsGroupNode) groupNode.getAllDirectionGroupSons().get(i);
			if (!CollectionUtils.isEmpty(alltasklockedNodes) && alltasklockedNodes.contains(curGroupNode)) {
				continue;
			}
			if (usedGroupNodes.contains(curGroupNode)) {
				return true;
			}
		}
		return false;
	}

	private void genResultOneGroupAllSonNode(int curGroupIndex, ConsGroupNode curGroupNode, ArrayList<ConsUnitNode> unitnodelist) throws Throwable {
		for (int i = 0; i < unitnodelist.size(); ++i) {
			ConsUnitNode curUnitNode = unitnodelist.get(i);
			// Units outside the group and the group's own main unit get no row. Each added row is
			// registered as "group_unit" so genResultByAct can reuse it.
			if (!curGroupNode.isInGroup(curUnitNode.oid) || curGroupNode.getMainUnit().oid.equals(curUnitNode.oid)) {
				continue;
			}
			String indexKey = curGroupNode.oid + "_" + curUnitNode.oid;
			EBC_InvestConsolidationResult consUnitdtl = investconsResult.newEBC_InvestConsolidationResult();
			consUnitdtl.setTreeRowTypeDesc(curUnitNode.showname);
			consUnitdtl.setTreeRowIndex(treeRowIndex);
			consUnitdtl.setParentTreeRowIndex(curGroupIndex);
			treeRowIndexMap.put(indexKey, treeRowIndex);
			treeRowIndex++;
		}
	}

	private void genResultOneGroup(int curGroupIndex, ConsGroupNode curGroupNode, ArrayList<ConsUnitNode> unitnodelist,
			ArrayList<ConsGroupNode> usedGroupNodes) throws Throwable {
		// If used child groups exist, a row repeating the group's name is added to hold the
		// group's own units, and each used child group becomes a sibling row under curGroupIndex
		// that is expanded recursively. For example, G0 at row 1 with used child G1 gives G0
		// (repeat) at row 2 holding G0's units, then a G1 row whose contents come from the
		// recursion.
		Boolean bAddsamenode = useDirSonGroupNode(curGroupNode, usedGroupNodes);
		if (bAddsamenode) {
			// 先添加一个同名节点
			EBC_InvestConsolidationResult conssamedtl = investconsResult.newEBC_InvestConsolidationResult();
			conssamedtl.setTreeRowTypeDesc(curGroupNode.showname);
			int sameGroupIndex = treeRowIndex;
			conssamedtl.setTreeRowIndex(treeRowIndex);
			conssamedtl.setParentTreeRowIndex(curGroupIndex);
			String indexKey = curGroupNode.oid.toString();
			treeRowIndexMap.put(indexKey, treeRowIndex);
			treeRowIndex++;

			genResultOneGroupAllSonNode(sameGroupIndex, curGroupNode, unitnodelist);
			// 再遍历所有用到的子组
			for (int i = 0; i < curGroupNode.getAllDirectionGroupSons().size(); ++i) {
				ConsGroupNode cursonGroupNode = (ConsGroupNode) curGroupNode.getAllDirectionGroupSons().get(i);
				if (!CollectionUtils.isEmpty(alltasklockedNodes) && alltasklockedNodes.contains(cursonGroupNode)) {
					continue;
				}
				if (!usedGroupNodes.contains(cursonGroupNode)) {
					continue;
				}
				EBC_InvestConsolidationResult songroupdtl = investconsResult.newEBC_InvestConsolidationResult();
				songroupdtl.setTreeRowTypeDesc(cursonGroupNode.showname);
				int songroupIndex = treeRowIndex;
				songroupdtl.setTreeRowIndex(songroupIndex);
				songroupdtl.setParentTreeRowIndex(curGroupIndex);
				// The child group's row number becomes the parent index in the recursion, which
				// also registers that child's key in treeRowIndexMap.
				treeRowIndex++;
				genResultOneGroup(songroupIndex, cursonGroupNode, unitnodelist, usedGroupNodes);
			}
			return;
		} else {
			// 否则单位节点直接挂在当前节点下
			String indexKey = curGroupNode.oid.toString();
			// With no used child groups, no extra row is added: the group key maps to
			// curGroupIndex itself and units hang directly under it.
			treeRowIndexMap.put(indexKey, curGroupIndex);
			genResultOneGroupAllSonNode(curGroupIndex, curGroupNode, unitnodelist);
		}
	}

	public void genResultByAddData(List<EBC_AddInvestDataHead> actadddatalist) throws Throwable {
		// Collects each investee ID once from the activity's document headers.
		ArrayList<Long> unitlist = new ArrayList<Long>();
		for (EBC_AddInvestDataHead dtl : actadddatalist) {
			Long consunitID = dtl.getInvesteeConsUnitID();
			if (!unitlist.contains(consunitID)) {
				unitlist.add(consunitID);
			}
		}
		// 选中单位中有投资数据的单位
		ArrayList<ConsUnitNode> unitnodelist = new ArrayList<ConsUnitNode>();
		// Only selected units that have investment data get rows, kept in selectedNodes order.
		for (int i = 0; i < selectedNodes.size(); ++i) {
			if (unitlist.contains(selectedNodes.get(i).oid)) {
				unitnodelist.add(selectedNodes.get(i));
			}
		}

		ArrayList<ConsGroupNode> usedGroupNodes = getAllGroupNode(unitlist);
		// The top row for the whole group takes the next free row number and has no parent index.
		EBC_InvestConsolidationResult constopGroupdtl = investconsResult.newEBC_InvestConsolidationResult();
		constopGroupdtl.setTreeRowTypeDesc(consgroupnode.showname);
		int topGroupIndex = treeRowIndex;
		constopGroupdtl.setTreeRowIndex(topGroupIndex);
		String indexKey = consgroupnode.oid.toString();
		treeRowIndexMap.put(indexKey, treeRowIndex);
		treeRowIndex++;
		genResultOneGroup(topGroupIndex, consgroupnode, unitnodelist, usedGroupNodes);
	}

	/*
	 * 删除集团货币金额为零的凭证行
	 */
	public void deleteZeroDtl(BC_Voucher consVoucher) throws Throwable {
		// Walking backward keeps deletions from skipping lines. compareTo ignores scale, so 0.00
		// also counts as zero.
		for (int rowIndex = consVoucher.ebc_voucherDtls().size() - 1; rowIndex >= 0; rowIndex--) {
			EBC_VoucherDtl voucherDtl = consVoucher.ebc_voucherDtls().get(rowIndex);
			if (voucherDtl.getGroupCryMoney().compareTo(BigDecimal.ZERO) == 0) {
				consVoucher.deleteEBC_VoucherDtl(voucherDtl);
			}
		}
	}

	/*
	 * 按单个活动结果生成显示的结果：投资、权益、差异、收入支出信息和凭证分录
	 */
	public void genResultByAct(ActivityResultInfo actRst) throws Throwable {
		// Nothing is shown when the activity has neither investment nor equity entries, even if it
		// has difference or revenue/expense entries or voucher lines.
		if (CollectionUtils.isEmpty(actRst.investinfoList) && CollectionUtils.isEmpty(actRst.equityinfoList)) {
			return;
		}
		ConsGroupNode curGroupNode = actRst.groupnode;
		ConsUnitNode curUnitNode = actRst.unitnode;
		String curunitIndex = curGroupNode.oid + "_" + curUnitNode.oid;
		//////1、校验单元节点是否已经存在
		int topIndex = 0;
		// An existing unit row is reused. Otherwise a new one is created under the group row,
		// which genResultByAddData must already have registered, because unboxing a null map entry
		// into int fails.
		if (treeRowIndexMap.containsKey(curunitIndex)) {
			topIndex = treeRowIndexMap.get(curunitIndex);
		} else {
			// 获取组节点的行号
			int groupindex = treeRowIndexMap.get(curGroupNode.oid.toString());
			EBC_InvestConsolidationResult consunitdtl = investconsResult.newEBC_InvestConsolidationResult();
			consunitdtl.setTreeRowTypeDesc(curUnitNode.showname);
			consunitdtl.setTreeRowIndex(treeRowIndex);
			consunitdtl.setParentTreeRowIndex(groupindex);
			topIndex = treeRowIndex;
			treeRowIndexMap.put(curunitIndex, topIndex);
			treeRowIndex++;
		}
		// processInfo runs before any description string is read from the result.
		actRst.processInfo();

		//////2、显示活动类型
		EBC_InvestConsolidationResult actdtl = investconsResult.newEBC_InvestConsolidationResult();
		actdtl.setTreeRowTypeDesc(actRst.getActivityString());
		int actIndex = treeRowIndex;
		actdtl.setTreeRowIndex(actIndex);
		actdtl.setParentTreeRowIndex(topIndex);
		treeRowIndex++;
		//////3、显示投资信息
		if (!CollectionUtils.isEmpty(actRst.investinfoList)) {
			//////3.1、投资信息
			EBC_InvestConsolidationResult investdtl = investconsResult.newEBC_InvestConsolidationResult();
			investdtl.setTreeRowTypeDesc(actRst.getInvestInfoString());
			int investIndex = treeRowIndex;
			investdtl.setTreeRowIndex(investIndex);
			investdtl.setParentTreeRowIndex(actIndex);
			treeRowIndex++;
			for (int i = 0; i < actRst.investinfoList.size(); ++i) {
				InvestInfo curInfo = actRst.investinfoList.get(i);
				//////3.1.1、投资信息的标题信息
				if (i == 0) {
					EBC_InvestConsolidationResult investinfocapdtl = investconsResult.newEBC_InvestConsolidationResult();
					investinfocapdtl.setTreeRowTypeDesc(curInfo.toCaptionString(getMidContext()));
					investinfocapdtl.setTreeRowIndex(treeRowIndex);
					investinfocapdtl.setParentTreeRowIndex(investIndex);
					treeRowIndex++;
				}
				//////3.1.2、投资信息
				EBC_InvestConsolidationResult investinfodtl = investconsResult.newEBC_InvestConsolidationResult();
				investinfodtl.setTreeRowTypeDesc(curInfo.toString());
				investinfodtl.setTreeRowIndex(treeRowIndex);
				investinfodtl.setParentTreeRowIndex(investIndex);
				treeRowIndex++;
			}
		}
		//////4、显示权益信息
		if (!CollectionUtils.isEmpty(actRst.equityinfoList)) {
			//////4.1、权益信息
			EBC_InvestConsolidationResult equitydtl = investconsResult.newEBC_InvestConsolidationResult();
			equitydtl.setTreeRowTypeDesc(actRst.getEquityInfoString());
			int equityIndex = treeRowIndex;
			equitydtl.setTreeRowIndex(equityIndex);
			equitydtl.setParentTreeRowIndex(actIndex);
			treeRowIndex++;
			for (int i = 0; i < actRst.equityinfoList.size(); ++i) {
				EquityInfo curInfo = actRst.equityinfoList.get(i);
				//////4.1.1、权益信息的标题信息
				if (i == 0) {
					EBC_InvestConsolidationResult equityinfocapdtl = investconsResult.newEBC_InvestConsolidationResult();
					equityinfocapdtl.setTreeRowTypeDesc(curInfo.toCaptionString(getMidContext()));
					equityinfocapdtl.setTreeRowIndex(treeRowIndex);
					equityinfocapdtl.setParentTreeRowIndex(equityIndex);
					treeRowIndex++;
				}
				//////4.1.2、权益信息
				EBC_InvestConsolidationResult equityinfodtl = investconsResult.newEBC_InvestConsolidationResult();
				equityinfodtl.setTreeRowTypeDesc(curInfo.toString());
				equityinfodtl.setTreeRowIndex(treeRowIndex);
				equityinfodtl.setParentTreeRowIndex(equityIndex);
				treeRowIndex++;
			}
		}

		if (!CollectionUtils.isEmpty(actRst.diffinfoList)) {
			//////差异信息
			EBC_InvestConsolidationResult diffdtl = investconsResult.newEBC_InvestConsolidationResult();
			diffdtl.setTreeRowTypeDesc("差异");
			int diffIndex = treeRowIndex;
			diffdtl.setTreeRowIndex(diffIndex);
			diffdtl.setParentTreeRowIndex(actIndex);
			treeRowIndex++;
			for (int i = 0; i < actRst.diffinfoList.size(); ++i) {
				ConsDiffInfo curInfo = actRst.diffinfoList.get(i);
				//////差异信息的标题信息
				if (i == 0) {
					EBC_InvestConsolidationResult diffinfocapdtl = investconsResult.newEBC_InvestConsolidationResult();
					diffinfocapdtl.setTreeRowTypeDesc(curInfo.toCaptionString(getMidContext()));
					diffinfocapdtl.setTreeRowIndex(treeRowIndex);
					diffinfocapdtl.setParentTreeRowIndex(diffIndex);
					treeRowIndex++;
				}
				//////差异信息
				EBC_InvestConsolidationResult diffinfodtl = investconsResult.newEBC_InvestConsolidationResult();
				diffinfodtl.setTreeRowTypeDesc(curInfo.toString());
				diffinfodtl.setTreeRowIndex(treeRowIndex);
				diffinfodtl.setParentTreeRowIndex(diffIndex);
				treeRowIndex++;
			}
		}
		//////5、显示收入支出信息
		if (!CollectionUtils.isEmpty(actRst.revenueExpenseInfoList)) {
			//////5.1、收入支出信息
			EBC_InvestConsolidationResult redtl = investconsResult.newEBC_InvestConsolidationResult();
			redtl.setTreeRowTypeDesc("收入/支出");
			int reIndex = treeRowIndex;
			redtl.setTreeRowIndex(reIndex);
			redtl.setParentTreeRowIndex(actIndex);
			treeRowIndex++;
			for (int i = 0; i < actRst.revenueExpenseInfoList.size(); ++i) {
				RevenueExpenseInfo curInfo = actRst.revenueExpenseInfoList.get(i);
				//////5.1.1、收入支出信息的标题信息
				if (i == 0) {
					EBC_InvestConsolidationResult reinfocapdtl = investconsResult.newEBC_InvestConsolidationResult();
					reinfocapdtl.setTreeRowTypeDesc(curInfo.toCaptionString(getMidContext()));
					reinfocapdtl.setTreeRowIndex(treeRowIndex);
					reinfocapdtl.setParentTreeRowIndex(reIndex);
					treeRowIndex++;
				}
				//////5.1.2、收入支出信息
				EBC_InvestConsolidationResult reinfodtl = investconsResult.newEBC_InvestConsolidationResult();
				reinfodtl.setTreeRowTypeDesc(curInfo.toString());
				reinfodtl.setTreeRowIndex(treeRowIndex);
				reinfodtl.setParentTreeRowIndex(reIndex);
				treeRowIndex++;
			}
		}
		// A voucher with no lines adds no voucher section.
		if (actRst.consVoucher.ebc_voucherDtls().size() == 0) {
			return;
		}
		////// 6、显示凭证,需要查询隐藏的内容
		if (globalSetting == null) {
			globalSetting = EBC_GlobalSetting.loader(getMidContext()).load();
		}
		boolean bDisplayStaticItem = globalSetting.getIsDisplayStaticItem() == 1;
		// When static items are hidden, items with UseIndicator "D" for the chart are loaded once
		// into hmstaticfsitem, and lines on them are skipped below.
		if (bDisplayStaticItem == false && hmstaticfsitem == null) {
			hmstaticfsitem = new HashMap<Long, Long>();
			List<EBC_FSItem> staticFSItemlist = EBC_FSItem.loader(getMidContext()).AccountChartID(accountchartID)
					.UseIndicator("D").loadList();
			for (EBC_FSItem staticFSItem : staticFSItemlist) {
				hmstaticfsitem.put(staticFSItem.getOID(), staticFSItem.getOID());
			}
		}
		//////6.1、凭证标题信息
		EBC_InvestConsolidationResult vchheaddtl = investconsResult.newEBC_InvestConsolidationResult();
		vchheaddtl.setTreeRowTypeDesc(new StringBuilder("凭证  ").append(actRst.consVoucher.getDocumentNumber()).toString());
		// The voucher OID is linked only when isTest is false.
		if (!isTest) {
			vchheaddtl.setVoucherSOID(actRst.consVoucher.getOID());
		}
		int vchIndex = treeRowIndex;
		vchheaddtl.setTreeRowIndex(vchIndex);
		vchheaddtl.setParentTreeRowIndex(actIndex);
		treeRowIndex++;
		for (EBC_VoucherDtl voucherDtl : actRst.consVoucher.ebc_voucherDtls()) {
			if (bDisplayStaticItem == false && hmstaticfsitem.containsKey(voucherDtl.getFSItemID())) {
				continue;
			}
			EBC_InvestConsolidationResult rstDtl = investconsResult.newEBC_InvestConsolidationResult();
			rstDtl.setConsUnitID(voucherDtl.getConsUnitID());
			rstDtl.setPartnerConsUnitID(voucherDtl.getPartnerConsUnitID());
			rstDtl.setFSItemID(voucherDtl.getFSItemID());
			rstDtl.setSubItemCategoryID(voucherDtl.getSubItemCategoryID());
			rstDtl.setSubItemID(voucherDtl.getSubItemID());
			// Zero or positive group amounts are shown as debit and negative ones as credit by
			// absolute value: -250 gives credit 250, and 0 gives debit 0.
			if (voucherDtl.getGroupCryMoney().signum() >= 0) {
				rstDtl.setDebitMoney(voucherDtl.getGroupCryMoney().abs());
			} else {
				rstDtl.setCreditMoney(voucherDtl.getGroupCryMoney().abs());
			}
			rstDtl.setTreeRowIndex(treeRowIndex);
			rstDtl.setParentTreeRowIndex(vchIndex);
			treeRowIndex++;
		}
	}

	/**
	 * Formats the item as use code, a space and name, e.g. code "1001" and name "Cash" give "1001
	 * Cash".
	 */
	public String getFSItemShowName(Long fsitemID) throws Throwable {
		EBC_FSItem fsitem = EBC_FSItem.load(getMidContext(), fsitemID);
		String showname =fsitem.getUseCode() + " " + fsitem.getName();
		return showname;
	}

	public EBC_SpeMisceSelectedItem getSpeMisceSelectedItems() throws Throwable {
		// Loaded once by chart with versionID as the base version. A null result is queried again
		// on the next call because the null check repeats.
		if (speMisceSelectedItems == null) {
			speMisceSelectedItems = EBC_SpeMisceSelectedItem.loader(getMidContext())
					.AccountChartID(accountchartID).BaseVersionID(versionID).load();
		}
		return speMisceSelectedItems;
	}

	public void setSpeMisceSelectedItems(EBC_SpeMisceSelectedItem speMisceSelectedItems) {
		this.speMisceSelectedItems = speMisceSelectedItems;
	}

	public BC_SpeSelItemsForPost getSpeSelItemsForPost() throws Throwable {
		// Same lazy load by chart and versionID as the base version, also retried while the result
		// is null.
		if (speSelItemsForPost == null) {
			speSelItemsForPost = BC_SpeSelItemsForPost.loader(getMidContext())
					.AccountChartID(accountchartID).BaseVersionID(versionID).load();
		}
		return speSelItemsForPost;
	}

	public void setSpeSelItemsForPost(BC_SpeSelItemsForPost speSelItemsForPost) {
		this.speSelItemsForPost = speSelItemsForPost;
	}

	/*
	 * 获取合并全局设置中的权益数据读取方式，未设置时为0
	 */
	public int getReadEquityDataType() throws Throwable {
		// Returns 0 when the dimension has no global setting. The setting is cached only once
		// found.
		int readEquityDataType = 0;
		if (ciGlobalSetting == null) {
			ciGlobalSetting = EBC_CIGlobalSetting.loader(getMidContext()).DimensionID(dimensionID).load();
		}
		if (ciGlobalSetting != null) {
			readEquityDataType = ciGlobalSetting.getReadEquityDataType();
		}
		return readEquityDataType;
	}

	/**
	 * Creates or empties the out-effect map. It must run before addEffectOutNodeInfo, which
	 * assumes the map exists.
	 */
	public void initEffectOutNodeInfo() {
		if (hmeffectOutNodeInfos == null) {
			hmeffectOutNodeInfos = new HashMap<Long, ActivityEffectNodeInfo>();
		} else {
			hmeffectOutNodeInfos.clear();
		}
	}

	/**
	 * Creates or empties the in-effect map used by addEffectInNodeInfo.
	 */
	public void initEffectInNodeInfo() {
		if (hmeffectInNodeInfos == null) {
			hmeffectInNodeInfos = new HashMap<Long, ActivityEffectNodeInfo>();
		} else {
			hmeffectInNodeInfos.clear();
		}
	}

	//已存在时，新信息的起始组在原起始组内才替换
	public void addEffectOutNodeInfo(ActivityEffectNodeInfo effectNodeInfo) throws Throwable {
		// An existing entry is replaced only when the new start group lies within the old one
		// according to isInGroup. Otherwise the first entry is kept.
		ConsUnitNode effectnode = effectNodeInfo.getEffectNode();
		if (hmeffectOutNodeInfos.containsKey(effectnode.oid)) {
			ActivityEffectNodeInfo curInfo = hmeffectOutNodeInfos.get(effectnode.oid);
			if (curInfo.getStartEffectGroup().isInGroup(effectNodeInfo.getStartEffectGroup().oid)) {
				hmeffectOutNodeInfos.put(effectnode.oid, effectNodeInfo);
			}
		} else {
			hmeffectOutNodeInfos.put(effectnode.oid, effectNodeInfo);
		}
	}

	/**
	 * Same replacement rule as addEffectOutNodeInfo, applied to the in-effect map.
	 */
	public void addEffectInNodeInfo(ActivityEffectNodeInfo effectNodeInfo) throws Throwable {
		ConsUnitNode effectnode = effectNodeInfo.getEffectNode();
		if (hmeffectInNodeInfos.containsKey(effectnode.oid)) {
			ActivityEffectNodeInfo curInfo = hmeffectInNodeInfos.get(effectnode.oid);
			if (curInfo.getStartEffectGroup().isInGroup(effectNodeInfo.getStartEffectGroup().oid)) {
				hmeffectInNodeInfos.put(effectnode.oid, effectNodeInfo);
			}
		} else {
			hmeffectInNodeInfos.put(effectnode.oid, effectNodeInfo);
		}
	}

	/*
	 * 处理所有受影响的主体，包括直接的和间接的
	 */
	public void processEffectOutNode(ConsUnitNode effectunitnode, Long billID, String docNumber) throws Throwable {
		// The start group is the unit's parent, or its grandparent when the unit is that parent's
		// main unit. A null result (e.g. the top group's main unit) ends the method.
		ConsGroupNode curGroupNode = (ConsGroupNode) effectunitnode.getParent();
		if (curGroupNode.getMainUnit().oid.equals(effectunitnode.oid)) {
			curGroupNode = (ConsGroupNode) curGroupNode.getParent();
		}
		if (curGroupNode == null) {
			return;
		}
		// Every out-effect node of the unit gets an info carrying the same start group, bill ID
		// and document number.
		LinkedList<ConsUnitNode> alleffectnodes = effectunitnode.getAllEffectOutNode();
		if (alleffectnodes == null) {
			return;
		}
		for (int i = 0; i < alleffectnodes.size(); ++i) {
			ActivityEffectNodeInfo acteffectnodeinfo = new ActivityEffectNodeInfo(curGroupNode, alleffectnodes.get(i)
					, billID, docNumber);
			addEffectOutNodeInfo(acteffectnodeinfo);
		}
	}

	/*
	 * 处理所有直接影响的主体
	 */
	public void processEffectInNode(ConsUnitNode effectunitnode, Long billID, String docNumber) throws Throwable {
		ConsGroupNode curGroupNode = (ConsGroupNode) effectunitnode.getParent();
		if (curGroupNode.getMainUnit().oid.equals(effectunitnode.oid)) {
			curGroupNode = (ConsGroupNode) curGroupNode.getParent();
		}
		if (curGroupNode == null) {
			return;
		}
		// Same as processEffectOutNode, but for the unit's in-effect nodes and the in-effect map.
		LinkedList<ConsUnitNode> alleffectnodes = effectunitnode.getAllEffectInNode();
		if (alleffectnodes == null) {
			return;
		}
		for (int i = 0; i < alleffectnodes.size(); ++i) {
			ActivityEffectNodeInfo acteffectnodeinfo = new ActivityEffectNodeInfo(curGroupNode, alleffectnodes.get(i)
					, billID, docNumber);
			addEffectInNodeInfo(acteffectnodeinfo);
		}
	}

	/**
	 * Returns the live map, which stays null until initEffectOutNodeInfo has run.
	 */
	public HashMap<Long, ActivityEffectNodeInfo> getAllEffecctOutNodeInfo() {
		return hmeffectOutNodeInfos;
	}

	public HashMap<Long, ActivityEffectNodeInfo> getAllEffecctInNodeInfo() {
		return hmeffectInNodeInfos;
	}

	/*
	 * 判断股权单据是否有持股比例变动
	 */
	public boolean hasShareHoldingChange(BC_AddInvestData addInvestData) throws Throwable {
		// Returns true on the first nonzero percentage. A null or empty change list gives false.
		if (addInvestData.ebc_addInvestData_Changes() != null && addInvestData.ebc_addInvestData_Changes().size() > 0) {
			for (EBC_AddInvestData_Change change : addInvestData.ebc_addInvestData_Changes()) {
				if (change.getShareChangePercentage().compareTo(BigDecimal.ZERO) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断指定组内的投资单位是否有持股比例变动
	 */
	public boolean hasShareHoldingChangeInGroup(BC_AddInvestData addInvestData, ConsGroupNode consGroup) throws Throwable {
		if (addInvestData.ebc_addInvestData_Changes() != null && addInvestData.ebc_addInvestData_Changes().size() > 0) {
			for (EBC_AddInvestData_Change change : addInvestData.ebc_addInvestData_Changes()) {
				if (change.getShareChangePercentage().compareTo(BigDecimal.ZERO) != 0) {
					// Only changes whose investor passes consGroup.isInGroup count.
					if (consGroup.isInGroup(change.getInvestConsUnitID())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 初始化临时统计表，只初始化一次
	 */
	public void initTempBalData() {
		// Created once and kept across initInvestConsResult calls, so amounts from every voucher
		// added later accumulate in the same six columns.
		if (tempBalData == null) {
			tempBalData = new DataTable();
			// 公司, 合并组，科目，子项类别，子项，集团货币金额
			ColumnInfo consUnitColumn = new ColumnInfo("ConsUnitID", 1010);
			ColumnInfo consGroupColumn = new ColumnInfo("ConsGroupID", 1010);
			ColumnInfo fsItemColumn = new ColumnInfo("FSItemID", 1010);
			ColumnInfo subItemCategoryColumn = new ColumnInfo("SubItemCategoryID", 1010);
			ColumnInfo subItemColumn = new ColumnInfo("SubItemID", 1010);
			ColumnInfo groupCryMoneyColumn = new ColumnInfo("GroupCryMoney", 1005);
			tempBalData.addColumn(consUnitColumn);
			tempBalData.addColumn(consGroupColumn);
			tempBalData.addColumn(fsItemColumn);
			tempBalData.addColumn(subItemCategoryColumn);
			tempBalData.addColumn(subItemColumn);
			tempBalData.addColumn(groupCryMoneyColumn);
		}
	}

	/**
	 * 凭证分录金额累计到临时统计表中
	 * 
	 * @param bcVoucher
	 * @throws Throwable
	 */
	public void addVoucherData2TempBal(BC_Voucher bcVoucher) throws Throwable
	{
		// Each voucher line is added to the row with the same unit, group, item, sub-item category
		// and sub-item, or appended as a new row. Lines of 100 and -40 on the same keys leave 60.
		// The table must exist (initTempBalData).
		for (EBC_VoucherDtl dtl : bcVoucher.ebc_voucherDtls()) {
			// 判断是否已经存在该行
			boolean bfind = false;
			for (int i = 0; i < tempBalData.size(); i++) {
				if (tempBalData.getLong(i, "ConsUnitID").equals(dtl.getConsUnitID())
						&& tempBalData.getLong(i, "ConsGroupID").equals(dtl.getConsGroupID())
						&& tempBalData.getLong(i, "FSItemID").equals(dtl.getFSItemID())
						&& tempBalData.getLong(i, "SubItemCategoryID").equals(dtl.getSubItemCategoryID())
						&& tempBalData.getLong(i, "SubItemID").equals(dtl.getSubItemID())) {
					bfind = true;
					// 累计金额
					tempBalData.setNumeric(i, "GroupCryMoney", tempBalData.getNumeric(i, "GroupCryMoney").add(
							dtl.getGroupCryMoney()));
					break;
				}
			}
			if (!bfind) {
				int rowIndex = tempBalData.append();
				tempBalData.setLong(rowIndex, "ConsUnitID", dtl.getConsUnitID());
				tempBalData.setLong(rowIndex, "ConsGroupID", dtl.getConsGroupID());
				tempBalData.setLong(rowIndex, "FSItemID", dtl.getFSItemID());
				tempBalData.setLong(rowIndex, "SubItemCategoryID", dtl.getSubItemCategoryID());
				tempBalData.setLong(rowIndex, "SubItemID", dtl.getSubItemID());
				tempBalData.setNumeric(rowIndex, "GroupCryMoney", dtl.getGroupCryMoney());
			}
		}
	}

	/**
	 * 按合并单位汇总损益类科目金额，生成损益结转的凭证分录
	 */
	public void processProfitCarryForward(BC_Voucher bcVoucher) throws Throwable {
		// LinkedHashMap keeps units in the order of their first profit-and-loss line, so the
		// generated lines follow that order.
		LinkedHashMap<Long, BigDecimal> hmprofit = new LinkedHashMap<Long, BigDecimal>();
		for (EBC_VoucherDtl dtl : bcVoucher.ebc_voucherDtls()) {
			Long fsItemID = dtl.getFSItemID();
			if (fsItemID > 0) {
				// Each line loads its item to read UseIndicator. Only "C" items count, and lines
				// with an item ID of zero or less are skipped.
				String useIndicator = EBC_FSItem.load(getMidContext(), fsItemID).getUseIndicator();
				// 损益类
				if ("C".equals(useIndicator)) {
					BigDecimal groupcrymoney = dtl.getGroupCryMoney();
					Long consunitID = dtl.getConsUnitID();
					if (!hmprofit.containsKey(consunitID)) {
						hmprofit.put(consunitID, groupcrymoney);
					} else {
						groupcrymoney = groupcrymoney.add(hmprofit.get(consunitID));
						hmprofit.put(consunitID, groupcrymoney);
					}
				}
			}
		}
		// With no P&L line, the method returns before any setting lookup or error check.
		if (hmprofit.size() == 0) {
			return;
		}
		// 组ID
		Long consgroupID = bcVoucher.ebc_voucherDtls().get(0).getConsGroupID();
		// 凭证版本的基础版本
		Long baseVersionID = EBC_Version.load(getMidContext(), bcVoucher.getVersionID()).getBaseVersionID();
		UtilitiesFormula utilitiesFormula = new UtilitiesFormula(getMidContext());

		DataTable speSelItemsForPostDataTable = utilitiesFormula.getSpeSelItemsForPost(bcVoucher.getAccountChartID(),
				baseVersionID);
		// Throws an ERPException when no special posting selection exists for the voucher's chart
		// and base version.
		if (speSelItemsForPostDataTable.isEmpty()) {
			throw new ERPException(getEnv(), "请先定义，特指过帐的选择项目");
		}
		// 获取集团货币
		Long groupCurrencyID = new CurrencyFormula(getMidContext()).getLedgerThirdCurrencyID(ledgerID);
		// Per unit, a zero total is skipped. Lines of 300 and -100 give 200, so a BG line of +200
		// and an ERG line of -200 are created. The BS selections use the debit values and the ERG
		// selections the credit values; a negative total swaps the two.
		for (Long curconsunitID : hmprofit.keySet()) {
			BigDecimal curprofitmoney = hmprofit.get(curconsunitID);
			if (curprofitmoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			EBC_VoucherDtl voucherDtl_BG = bcVoucher.newEBC_VoucherDtl();
			voucherDtl_BG.setConsGroupID(consgroupID);
			voucherDtl_BG.setConsUnitID(curconsunitID);
			voucherDtl_BG.setCurrencyID(groupCurrencyID);
			voucherDtl_BG.setPostLevel(bcVoucher.getPostLevel());
			voucherDtl_BG.setAutoPostIndicator(1);
			voucherDtl_BG.setMoney(curprofitmoney);
			voucherDtl_BG.setGroupCryMoney(curprofitmoney);
			// The second line mirrors the first with the negated amount, so the two new lines net
			// to zero per unit.
			EBC_VoucherDtl voucherDtl_ERG = bcVoucher.newEBC_VoucherDtl();
			voucherDtl_ERG.setConsGroupID(consgroupID);
			voucherDtl_ERG.setConsUnitID(curconsunitID);
			voucherDtl_ERG.setCurrencyID(groupCurrencyID);
			voucherDtl_ERG.setPostLevel(bcVoucher.getPostLevel());
			voucherDtl_ERG.setAutoPostIndicator(1);
			voucherDtl_ERG.setMoney(curprofitmoney.negate());
			voucherDtl_ERG.setGroupCryMoney(curprofitmoney.negate());
			// 是否是借方
			boolean isDirection_BS = true;
			// 是否是借方
			boolean isDirection_ERG = true;
			if (curprofitmoney.compareTo(BigDecimal.ZERO) < 0) {
				isDirection_BS = false;
			} else {
				isDirection_ERG = false;
			}
			// 默认选择项目
			RichDocument speSelItemsForPost = BC_SpeSelItemsForPost.load(getMidContext(),
					speSelItemsForPostDataTable.getLong(0, "OID")).document;
			// 设置BS分录的特指过账值
			setSpeSelItemsForPost(bcVoucher.document, voucherDtl_BG.getOID(), speSelItemsForPost,
					"EBC_SpeSelItemsForPost_BS", isDirection_BS);
			// 设置ERG分录的特指过账值
			setSpeSelItemsForPost(bcVoucher.document, voucherDtl_ERG.getOID(), speSelItemsForPost,
					"EBC_SpeSelItemsForPost_ERG", isDirection_ERG);
		}
	}

	/**
	 * @description 设置凭证分录的特指过账默认值
	 * @param bcVoucher
	 * @param dtlID
	 *            凭证分录ID
	 * @param speSelItemsForPost
	 * @param tableKey
	 * @param isDirection
	 *            是否借方
	 * @throws Throwable
	 */
	private void setSpeSelItemsForPost(RichDocument bcVoucher, Long dtlID, RichDocument speSelItemsForPost,
			String tableKey, boolean isDirection) throws Throwable {
		// For each row with a positive characteristic, the voucher field key comes from that
		// characteristic. The debit value is used, or the credit value when isDirection is false
		// and the credit value is positive; only positive values are written to line dtlID. Debit
		// 7 and credit 9 on the credit side give 9; with credit 0 they give 7.
		DataTable dataTable = speSelItemsForPost.getDataTable(tableKey);
		if (dataTable.isEmpty()) {
			return;
		}
		dataTable.beforeFirst();
		while (dataTable.next()) {
			String fieldKey = "";
			Long characteristicID = dataTable.getLong("CharacteristicID");
			if (characteristicID <= 0) {
				continue;
			}
			fieldKey = EBC_Characteristic.load(_context, characteristicID).getConsVchFieldKey();
			Long valueID = dataTable.getLong("DynDebitValueID");
			// 贷方
			if (!isDirection) {
				Long creditValueID = dataTable.getLong("DynCreditValueID");
				if (creditValueID > 0) {
					valueID = creditValueID;
				}
			}
			if (valueID > 0) {
				bcVoucher.setValue(fieldKey, dtlID, valueID);
			}
		}
	}

	//获取子项设置的购置子项，未设置时返回原子项
	public Long getSubItemSetSelectedSubItemForAcq(Long subItemID) throws Throwable {
		// IDs of zero or less return 0. Otherwise the sub-item's acquisition sub-item is returned
		// if positive, or else the same ID.
		if (subItemID <= 0) {
			return 0L;
		}
		EBC_SubItem subItem = EBC_SubItem.load(getMidContext(), subItemID);
		if (subItem.getAcqSubItemID() > 0) {
			return subItem.getAcqSubItemID();
		}
		return subItemID;
	}

	//获取子项设置的处置子项，未设置时返回原子项
	public Long getSubItemSetSelectedSubItemForDivest(Long subItemID) throws Throwable {
		// IDs of zero or less return 0. Otherwise the retirement sub-item is returned if positive,
		// or else the same ID.
		if (subItemID <= 0) {
			return 0L;
		}
		EBC_SubItem subItem = EBC_SubItem.load(getMidContext(), subItemID);
		if (subItem.getRetireSubItemID() > 0) {
			return subItem.getRetireSubItemID();
		}
		return subItemID;
	}

	/**
	 * 判断是否是锁定组
	 * 
	 * @param consgroup
	 * @return
	 */
	public boolean isConsGroupLocked(ConsGroupNode consgroup) {
		// Compares each task-locked node's oid with the group's oid. A null or empty locked list
		// gives false.
		if (CollectionUtils.isEmpty(alltasklockedNodes)) {
			return false;
		}
		for (ConsUnitNode curUnit : alltasklockedNodes) {
			if (curUnit.oid.equals(consgroup.oid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 汇总调整年初未分配利润科目的金额：上年余额表的年初余额加上临时统计表中的金额，按合并组逐级向上累计
	 * @throws Throwable 
	 */
	public void dealAdjustAnnualSumMoney() throws Throwable {
		// Without a selection or with either adjustment item at zero, the method returns before
		// the map is cleared, so earlier totals stay in place.
		EBC_SpeMisceSelectedItem speMisceSelectedItems = getSpeMisceSelectedItems();
		if (speMisceSelectedItems == null) {
			return;
		}
		if (speMisceSelectedItems.getAdjustedANIFSItemID() == 0 || speMisceSelectedItems.getAdjustedANIMinIntFSItemID() == 0) {
			return;
		}
		sumAdjAnnualMoneyMap.clear();
		// Item IDs and unit IDs are joined with commas. The unit string starts with a comma, which
		// substring(1) removes before it is passed on.
		String fsItemIDs = speMisceSelectedItems.getAdjustedANIFSItemID() + "," + speMisceSelectedItems.getAdjustedANIMinIntFSItemID();
		String consUnitIDs = "";
		for (ConsUnitNode node : this.selectedNodes) {
			consUnitIDs += "," + node.oid;
		}
		SqlString sql = new SqlString();
		// Prior-year balances for the two items and the selected units, at preConsPeriod. The
		// reader below expects the fragment from getPerMoneyBaSql to supply a column named
		// GroupCryMoneyBalance.
		sql.append("Select ", BCCommonFormula.getPerMoneyBaSql(preConsPeriod), ",", "ConsUnitID", ",", "ConsGroupID", ",", "FSItemID", ",", "SubItemCategoryID", ",", "SubItemID"
				, " from ", "EBC_VoucherYearBalance", " where ", "FiscalYear", "=").appendPara(preConsYear)
				.append(" and ", "DimensionID", "=").appendPara(dimensionID).append(" and ", "VersionID", "=").appendPara(versionID)
				.append(" and ", "AccountChartID", "=").appendPara(accountchartID)
				.append(" and ", "LedgerID", "=").appendPara(ledgerID).append(" and ", "FSItemID", " in (", SqlStringUtil.genMultiParameters(fsItemIDs),
				")", " and ", "ConsUnitID", " in (", SqlStringUtil.genMultiParameters(consUnitIDs.substring(1)), ")");
		DataTable adjustAnnualItemTable = null;
		if (adjustAnnualItemTable == null) {
			adjustAnnualItemTable = getMidContext().getResultSet(sql);
		}
		for (int rowIndex = 0; rowIndex < adjustAnnualItemTable.size(); rowIndex++) {
			String adjustType = "AdjustedANIFSItemID";
			Long adjConsUnitID = adjustAnnualItemTable.getLong(rowIndex, "ConsUnitID");
			Long adjConsGroupID = adjustAnnualItemTable.getLong(rowIndex, "ConsGroupID");
			Long adjFSItemID = adjustAnnualItemTable.getLong(rowIndex, "FSItemID");
			Long adjSubItemCategoryID = adjustAnnualItemTable.getLong(rowIndex, "SubItemCategoryID");
			Long adjSubItemID = adjustAnnualItemTable.getLong(rowIndex, "SubItemID");
			BigDecimal groupMoney = adjustAnnualItemTable.getNumeric(rowIndex, "GroupCryMoneyBalance");
			// Rows on the minority item are tagged AdjustedANIMinIntFSItemID. All others keep the
			// AdjustedANIFSItemID tag.
			if(adjFSItemID.equals(speMisceSelectedItems.getAdjustedANIMinIntFSItemID())){
				adjustType = "AdjustedANIMinIntFSItemID";
			}
			// Each amount is added at the row's own group and again at every ancestor reached
			// through getParent, under "type_unit_group". A balance of 500 for unit U in G1 under
			// G0 appears under both the G1 and G0 keys.
			ConsUnitNode groupNode = unitformula.getUnitNodebyID(adjConsGroupID);
			while (groupNode != null) {
				Long curConsGroupID = groupNode.oid;
				InvestAdustItemData investAdjustData = new InvestAdustItemData(adjConsUnitID, curConsGroupID, adjFSItemID,
						adjSubItemCategoryID, adjSubItemID);
				String key = adjustType + "_" + adjConsUnitID + "_" + curConsGroupID;
				if (sumAdjAnnualMoneyMap.containsKey(key)) {
					List<InvestAdustItemData> adustItemDataList = sumAdjAnnualMoneyMap.get(key);
					int listIndex = adustItemDataList.indexOf(investAdjustData);
					if (listIndex >= 0) {
						InvestAdustItemData tmpAdjData = adustItemDataList.get(listIndex);
						tmpAdjData.setSumAdjustMoney(tmpAdjData.getSumAdjustMoney().add(groupMoney));
					} else {
						investAdjustData.setSumAdjustMoney(groupMoney);
						adustItemDataList.add(investAdjustData);
					}
				} else {
					List<InvestAdustItemData> adustItemDataList = new ArrayList<InvestAdustItemData>();
					investAdjustData.setSumAdjustMoney(groupMoney);
					adustItemDataList.add(investAdjustData);
					sumAdjAnnualMoneyMap.put(key, adustItemDataList);
				}
				groupNode = groupNode.getParent();
			}
		}
		// 获取当前临时统计的值
		DataTable tempBalDataTable = getTempBalData();
		if (tempBalDataTable == null) {
			return;
		}
		// Temporary-table amounts are added the same way on top of the balances. A later 50 on the
		// same keys turns 500 into 550 at G1 and at G0.
		for (int rowIndex = 0; rowIndex < tempBalDataTable.size(); rowIndex++) {
			String adjustType = "AdjustedANIFSItemID";
			Long tmpConsUnitID = tempBalDataTable.getLong(rowIndex, "ConsUnitID");
			Long tmpConsGroupID = tempBalDataTable.getLong(rowIndex, "ConsGroupID");
			Long tmpFSItemID = tempBalDataTable.getLong(rowIndex, "FSItemID");
			Long tmpSubItemCategoryID = tempBalDataTable.getLong(rowIndex, "SubItemCategoryID");
			Long tmpSubItemID = tempBalDataTable.getLong(rowIndex, "SubItemID");
			BigDecimal groupMoney = tempBalDataTable.getNumeric(rowIndex, "GroupCryMoney");
			if (!(tmpFSItemID.equals(speMisceSelectedItems.getAdjustedANIMinIntFSItemID()) || tmpFSItemID.equals(speMisceSelectedItems
					.getAdjustedANIFSItemID()))) {
				// 只累计调整年初未分配利润的两个科目
				continue;
			}
			if (tmpFSItemID.equals(speMisceSelectedItems.getAdjustedANIMinIntFSItemID())) {
				adjustType = "AdjustedANIMinIntFSItemID";
			}
			ConsUnitNode tmpgroupNode = unitformula.getUnitNodebyID(tmpConsGroupID);
			while (tmpgroupNode != null) {
				Long curtmpConsGroupID = tmpgroupNode.oid;
				InvestAdustItemData investAdjustData = new InvestAdustItemData(tmpConsUnitID, curtmpConsGroupID, tmpFSItemID,
						tmpSubItemCategoryID, tmpSubItemID);
				String key = adjustType + "_" + tmpConsUnitID + "_" + curtmpConsGroupID;
				if (sumAdjAnnualMoneyMap.containsKey(key)) {
					List<InvestAdustItemData> adustItemDataList = sumAdjAnnualMoneyMap.get(key);
					int listIndex = adustItemDataList.indexOf(investAdjustData);
					if (listIndex >= 0) {
						InvestAdustItemData tmpAdjData = adustItemDataList.get(listIndex);
						tmpAdjData.setSumAdjustMoney(tmpAdjData.getSumAdjustMoney().add(groupMoney));
					} else {
						investAdjustData.setSumAdjustMoney(groupMoney);
						adustItemDataList.add(investAdjustData);
					}
				} else {
					List<InvestAdustItemData> adustItemDataList = new ArrayList<InvestAdustItemData>();
					investAdjustData.setSumAdjustMoney(groupMoney);
					adustItemDataList.add(investAdjustData);
					sumAdjAnnualMoneyMap.put(key, adustItemDataList);
				}
				tmpgroupNode = tmpgroupNode.getParent();
			}
		}

	}

	/**
	 * Returns the live map that dealAdjustAnnualSumMoney rebuilds, keyed by "type_unit_group".
	 */
	public Map<String, List<InvestAdustItemData>> getSumAdjAnnualMoneyMap() {
		return sumAdjAnnualMoneyMap;
	}
}
