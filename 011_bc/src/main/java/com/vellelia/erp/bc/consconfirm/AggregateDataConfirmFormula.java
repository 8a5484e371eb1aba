/*
 * Runs the aggregate data confirmation for a consolidation group or a range of consolidation units
 * and builds a BC_TotalDataConfirmRst result document. The public entry first validates the
 * request and creates the result head. It then branches on confirm type: types 1 and 2 compare
 * additional investment and inventory data with yearly balances and run confirmation schemes per
 * unit, while type 3 runs schemes per group. Each scheme step is parsed, each side of its formula
 * is evaluated against the result document, and the exec methods compare the two values. Rows are
 * then arranged into a tree, task statuses change unless it is a test run, and the result can open
 * in a new tab.
 */
package com.vellelia.erp.bc.consconfirm;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.UserSettingFormula;
import com.vellelia.erp.billentity.BC_TotalDataConfirm;
import com.vellelia.erp.billentity.BC_TotalDataConfirmRst;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsGroup_PeriodCat;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_ConsUnit_PeriodCat;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_PeriodCategory;
import com.vellelia.erp.billentity.EBC_TotalDataConfirmRst;
import com.vellelia.erp.billentity.EBC_TotalDataConfirmRstHead;
import com.vellelia.erp.billentity.EGS_EnhancementPointDtl;
import com.vellelia.erp.billentity.EnhancementPoint;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.deparseformula.FormulaDeparser;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;

/**
 * 汇总数据确认公式:
 * 1、检查:
 *  (1)合并组存在锁定任务时不允许确认
 *  (2)执行状态管理时，存在冻结的合并单元或合并组出提示
 *  (3)未选取确认方案时，判断合并单元或合并组是否存在当前期间分配的确认方案
 * 2、确认类型分为本位币、集团报表、合并，执行确认规则后根据结果修改任务状态
 * 3、生成确认结果，打开新表单
 */
public class AggregateDataConfirmFormula extends EntityContextAction {
	
	/**
	 * The context is handed to EntityContextAction; getDocument, getMidContext and getEnv, used
	 * throughout this class, all come from it.
	 */
	public AggregateDataConfirmFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Column aliases for the summed local and group currency book value changes.
	 * getAddInvestData_Change writes them into its SQL and disposeInvestChange reads them back by
	 * the same names, so both sides must stay in step.
	 */
	private String SumLCBVChange = "SumLCBVChange";
	private String SumGCBVChange = "SumGCBVChange";

	/**
	 * Aliases for the summed local and group equity book values, written by
	 * getAddInvestData_Equity and read back by disposeInvestEquity.
	 */
	private String SumLCBVEquity = "SumLCBVEquity";
	private String SumGCBVEquity = "SumGCBVEquity";

	/**
	 * Alias for the summed inventory book value, shared by getAdditionInventoryData and
	 * disposeAdditionInventory.
	 */
	private String SumBookValue = "SumBookValue";
	
	/**
	 * 汇总数据确认
	 * @throws Throwable
	 */
	public void eliminationAggregateDataConfirm() throws Throwable {
		// Entry used from the form: the confirmation request is parsed from the current rich
		// document, and the result is always shown in a new tab.
		BC_TotalDataConfirm totalDataConfirm = BC_TotalDataConfirm.parseDocument(this.getDocument());
		eliminationAggregateDataConfirm(totalDataConfirm, true);
	}

	/**
	 * 汇总数据确认
	 * @param totalDataConfirm
	 * @param isShow 是否在新页签中展示确认结果
	 * @throws Throwable
	 */
	public void eliminationAggregateDataConfirm(BC_TotalDataConfirm totalDataConfirm, boolean isShow) throws Throwable {
		// Header selections are read once and passed down. The range ends are later tested with >
		// 0, so a value of 0 means no bound was chosen on that side.
		Long headConsGroupID = totalDataConfirm.getConsGroupID();
		Long headFromConsUnitID = totalDataConfirm.getFromConsUnitID();
		Long headToConsUnitID = totalDataConfirm.getToConsUnitID();

		// A scheme ID greater than 0 means one scheme was picked for every unit or group. A value
		// of 0 or less makes the code look up the scheme assigned to each unit or group for the
		// request period instead.
		Long headValidID = totalDataConfirm.getEnhancementPointID();
		// Only the stored value 1 turns on skipping detail rows whose difference is zero; any
		// other value keeps matching rows in the result.
		boolean isShowCorrect = totalDataConfirm.getIsShowCorrect()==1 ? true : false;
		
		
		BCTaskFormula bcTaskFormula = new BCTaskFormula(this.getMidContext());
		BCCommonFormula commonformula = new BCCommonFormula(this.getMidContext());
		
		// Validation runs first and throws through MessageFacade before anything is built. The
		// returned task ID stays 0 whenever a scheme was selected in the header, and the status
		// updates guarded by taskID > 0 are then skipped.
		Long taskID = this.checkDataConfirm(totalDataConfirm, bcTaskFormula);
		// The status-management flag comes from the same BCTaskFormula instance used for the
		// checks. It decides whether frozen units or groups are filtered out and whether task
		// statuses change in the result passes.
		boolean isActStatusManage = bcTaskFormula.getIsActStatusManage();
		
		//初始化处理确认结果表头
		BC_TotalDataConfirmRst newTotalDataConfirmRst = this.disposeConfirmRstHead(totalDataConfirm);
		
		// The confirm type is the integer form of the request's IsFinancialReporting code, so "2"
		// becomes 2 and takes this branch. Any value other than 1, 2 or 3 builds nothing beyond
		// the result head.
		if(newTotalDataConfirmRst.getConfirmType() == 1 || 
				newTotalDataConfirmRst.getConfirmType() == 2) {
			
			this.disDataCollection(totalDataConfirm, commonformula, bcTaskFormula, newTotalDataConfirmRst, 
					headConsGroupID, headFromConsUnitID, headToConsUnitID, headValidID, taskID, isShowCorrect, isActStatusManage);
			
		} else if(newTotalDataConfirmRst.getConfirmType() == 3) {
			
			// Type 3 works on groups only; checkDataConfirm has already rejected a unit range and
			// any currency code other than "2" for it.
			this.disMerge(totalDataConfirm, commonformula, bcTaskFormula, newTotalDataConfirmRst, 
					headConsGroupID, headFromConsUnitID, headToConsUnitID, headValidID, taskID, isShowCorrect, isActStatusManage);
		}
		
		// The method returns nothing, so with isShow false the caller only gets side effects such
		// as task status changes, and the built result document is not handed back.
		if (isShow) {
			//在新页签中展示确认结果
			confirmRstToNewTab(newTotalDataConfirmRst);
		}
	}
	
	/**
	 * 汇总数据确认，公式面板检查 
	 * @param totalDataConfirm
	 * @param bcTaskFormula
	 * @return
	 * @throws Throwable
	 */
	private Long checkDataConfirm(BC_TotalDataConfirm totalDataConfirm, BCTaskFormula bcTaskFormula) throws Throwable {
		// Stays 0 when a scheme was chosen in the header or when the type code is none of "1", "2"
		// or "3".
		Long taskID = 0L;
		
		// Task and lock checks run only when no scheme is chosen. Each type code passes its own
		// task level and task code string to checkTask, and the codes are passed through
		// unchanged.
		if(totalDataConfirm.getEnhancementPointID() <= 0) {
			//存在确认方案，不对任务表进行判断
			
			if(totalDataConfirm.getIsFinancialReporting().equals("1")) {
				taskID = bcTaskFormula.checkTask(0, totalDataConfirm.getDimensionID(), totalDataConfirm.getVersionID(),
						totalDataConfirm.getFiscalYear(), totalDataConfirm.getFiscalPeriod(), "03");
			} else if(totalDataConfirm.getIsFinancialReporting().equals("2")) {
				taskID = bcTaskFormula.checkTask(0, totalDataConfirm.getDimensionID(), totalDataConfirm.getVersionID(),
						totalDataConfirm.getFiscalYear(), totalDataConfirm.getFiscalPeriod(), "06");
			} else if(totalDataConfirm.getIsFinancialReporting().equals("3")) {
				taskID = bcTaskFormula.checkTask(1, totalDataConfirm.getDimensionID(), totalDataConfirm.getVersionID(),
						totalDataConfirm.getFiscalYear(), totalDataConfirm.getFiscalPeriod(), "70");
			}
			
			// The lock check uses the task ID just found, so for a type code outside 1 to 3 it
			// runs with task 0. A locked task in the header group stops the run here.
			boolean isConsGroupLocked = bcTaskFormula.getConsGroupTaskIsLocked(taskID, totalDataConfirm.getDimensionID(), totalDataConfirm.getVersionID(), 
					totalDataConfirm.getAccountChartID(), totalDataConfirm.getConsGroupID(), totalDataConfirm.getFiscalYear(), totalDataConfirm.getFiscalPeriod());
			if (isConsGroupLocked) {
				//合并组存在任务为锁定状态
				MessageFacade.throwException("BC_COMMON002");
			}
		}
		
		// These two group-only rules apply whether or not a scheme was selected, so a type 3 run
		// with a unit range always fails here.
		if(totalDataConfirm.getIsFinancialReporting().equals("3")) {
			if(totalDataConfirm.getFromConsUnitID() > 0 || totalDataConfirm.getToConsUnitID() > 0) {
				//合并确认只支持合并组确认
				MessageFacade.throwException("BC_TOTALDATACONFIRM001");
			}
			// Currency code "2" is the only one accepted for type 3; it becomes CurrencyType 2 in
			// the result head, which selects group currency amounts.
			if(!totalDataConfirm.getIsLocalCurrency().equals("2")) {
				//合并确认只支持集团币种
				MessageFacade.throwException("BC_TOTALDATACONFIRM002");
			}
		}

		return taskID;
	}
	
	/**
	 * 初始化处理确认结果表头
	 * @param totalDataConfirm
	 * @return
	 * @throws Throwable
	 */
	private BC_TotalDataConfirmRst disposeConfirmRstHead(BC_TotalDataConfirm totalDataConfirm) throws Throwable {
		// Creates a fresh result bill in the current context. Only its head is filled here, and
		// body rows are appended later by the data checks, the scheme steps and the tree passes.
		BC_TotalDataConfirmRst totalDataConfirmRst = this.newBillEntity(BC_TotalDataConfirmRst.class);
		EBC_TotalDataConfirmRstHead totalDataConfirmRstHead = totalDataConfirmRst.newEBC_TotalDataConfirmRstHead();
		
		totalDataConfirmRstHead.setDimensionID(totalDataConfirm.getDimensionID());
		totalDataConfirmRstHead.setAccountChartID(totalDataConfirm.getAccountChartID());
		totalDataConfirmRstHead.setVersionID(totalDataConfirm.getVersionID());
		totalDataConfirmRstHead.setFiscalYear(totalDataConfirm.getFiscalYear());
		totalDataConfirmRstHead.setFiscalPeriod(totalDataConfirm.getFiscalPeriod());
		// The request stores currency and confirm type as code strings, and the head keeps them as
		// integers, so "1" becomes 1 and later tests use getCurrencyType() == 1 and
		// getConfirmType() == 3.
		totalDataConfirmRstHead.setCurrencyType(TypeConvertor.toInteger(totalDataConfirm.getIsLocalCurrency()));
		totalDataConfirmRstHead.setConfirmType(TypeConvertor.toInteger(totalDataConfirm.getIsFinancialReporting()));
		// The test-run flag copied here is what disposeConfirmRst and disposeConsConfirmRst check
		// before they touch any task status.
		totalDataConfirmRstHead.setIsTestRun(totalDataConfirm.getIsTestRun());

		return totalDataConfirmRst;
	}
	
	/**
	 * 汇总数据确认类型为本位币\集团报表，公式后台计算
	 * @param totalDataConfirm
	 * @throws Throwable
	 */
	private void disDataCollection(BC_TotalDataConfirm totalDataConfirm, BCCommonFormula commonformula, BCTaskFormula bcTaskFormula, BC_TotalDataConfirmRst newTotalDataConfirmRst, 
			Long headConsGroupID, Long headFromConsUnitID, Long headToConsUnitID, Long headValidID, Long taskID, boolean isShowCorrect, boolean isActStatusManage) throws Throwable {
		//合并单元
		ArrayList<ConsUnitNode> consUnitNodes = commonformula.getSelectConsUnit(newTotalDataConfirmRst.getDimensionID(), newTotalDataConfirmRst.getVersionID(),
				newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(), headConsGroupID, headFromConsUnitID, headToConsUnitID);
		
		// Unit IDs of all nodes in the selected group or range for the request dimension, version,
		// year and period. This array is replaced below when frozen units are filtered out.
		Long[] consUnitIDs = BCCommonFormula.getConsUnitIDs(consUnitNodes);
		
		// Frozen units are dropped only when no scheme was selected and status management is on.
		// With a selected scheme, every unit in the group or range is checked and confirmed.
		if(headValidID <= 0 && isActStatusManage) {
			//确认方案为空
			ArrayList<ConsUnitNode> consOrgTaskUnLockedUnitNodes = bcTaskFormula.getConsOrgTaskUnLockAndUnClosePeriod(0, taskID, consUnitNodes,
					newTotalDataConfirmRst.getDimensionID(), newTotalDataConfirmRst.getVersionID(), newTotalDataConfirmRst.getAccountChartID(), 
					newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod());
			
			// A size difference means at least one unit was filtered out. One hint row with
			// ValueType 3 and no unit or group ID is added, and it stays in the body table next to
			// the detail rows.
			if(consUnitNodes.size() != consOrgTaskUnLockedUnitNodes.size()) {
				//提示：存在冻结合并单元
				EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
				newEBC_TotalDataConfirmRst.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":");
				newEBC_TotalDataConfirmRst.setDescribe(ERPStringUtil.formatMessage(this.getEnv(), "存在冻结") + ERPStringUtil.formatMessage(this.getEnv(), "合并单元"));
				newEBC_TotalDataConfirmRst.setValueType(3);
			}
			
			// From here on only the units that passed the lock and period check are confirmed and
			// later receive task statuses.
			consUnitIDs = BCCommonFormula.getConsUnitIDs(consOrgTaskUnLockedUnitNodes);
			
				
			// An explicitly chosen range end that was filtered out stops the whole run instead of
			// confirming a shorter range. Arrays.asList on the Long array yields a List of Long,
			// so contains compares Long values by equals.
			if(totalDataConfirm.getFromConsUnitID() > 0 && !Arrays.asList(consUnitIDs).contains(totalDataConfirm.getFromConsUnitID())) {
				//从合并单元存在任务为锁定或存在期间控制！
				MessageFacade.throwException("BC_TOTALDATACONFIRM003");
			}
			
			if(totalDataConfirm.getToConsUnitID() > 0 && !Arrays.asList(consUnitIDs).contains(totalDataConfirm.getToConsUnitID())) {
				//到合并单元存在任务为锁定或存在期间控制！
				MessageFacade.throwException("BC_TOTALDATACONFIRM004");
			}
		} else {
			// Recomputed from the unfiltered nodes, so it holds the same IDs as the array built at
			// the start of the method.
			consUnitIDs = BCCommonFormula.getConsUnitIDs(consUnitNodes);
		}
		
		// With no units left the result keeps only its head and any hint row, and
		// disposeConfirmRst is not reached, so no task status changes.
		if(consUnitIDs == null || consUnitIDs.length <= 0) {
			return;
		}
		
		// Maps each unit ID to the scheme assigned for this period. It stays empty when a scheme
		// was selected in the header, and then the selected scheme is used for all units.
		Map<Long, Long> assignConfirmMap = new HashMap<>();
		// Scheme lookup errors are thrown before the try block, so they stop the run as a message
		// instead of becoming an error row in the result.
		if(headValidID <= 0) {
			//确认方案为空
			this.disCollectionAssignConfirm(totalDataConfirm, newTotalDataConfirmRst, assignConfirmMap, consUnitIDs);
		}
		
		//异常捕获
		try {
			//根据期间取对应本年发生额的字段使用或值
			SqlString sumBetweenPerMoneySql = BCCommonFormula.getSumBetweenPerMoneySql(1, totalDataConfirm.getFiscalPeriod());
			//处理投资变动
			newTotalDataConfirmRst = this.disposeInvestChange(totalDataConfirm, newTotalDataConfirmRst, consUnitIDs,
					sumBetweenPerMoneySql, isShowCorrect);
			//处理投资权益
			newTotalDataConfirmRst = this.disposeInvestEquity(totalDataConfirm, newTotalDataConfirmRst, consUnitIDs, 
					sumBetweenPerMoneySql, isShowCorrect);
			//处理附加库存
			newTotalDataConfirmRst = this.disposeAdditionInventory(totalDataConfirm, newTotalDataConfirmRst, consUnitIDs, 
					sumBetweenPerMoneySql, isShowCorrect);
			
			// The selected scheme runs once for every remaining unit, in the order of consUnitIDs,
			// with that unit's code placed in the context before each run.
			if(headValidID > 0) {
				//选择确认方案-执行选择确认方案
				for (Long consUnitID : consUnitIDs) {
					this.disposeConfirmData(headValidID, consUnitID, newTotalDataConfirmRst);
				}
			} else {
				//根据合并期间分配已有确认方案-不同合并单元分配不同的确认方案
				for (Long consUnitID : assignConfirmMap.keySet()) {
					// HashMap key order is unspecified, so units run in no fixed order;
					// disposeConfirmRst sorts and regroups the rows afterwards. Units without a
					// matching period category are absent from the map and get no rule rows.
					this.disposeConfirmData(assignConfirmMap.get(consUnitID), consUnitID, newTotalDataConfirmRst);
				}
			}

			// Tree layout and task status changes happen only when every data check and scheme
			// step above finished without an exception.
			newTotalDataConfirmRst = this.disposeConfirmRst(commonformula, bcTaskFormula, newTotalDataConfirmRst, consUnitIDs, headConsGroupID, taskID, isActStatusManage);
		} catch (Exception e) {
			//提示:形成数据出错
			EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
			// Any Exception from the steps above adds one row whose description is the exception
			// text, while the rows built before the failure remain. Throwables that are not
			// Exceptions still propagate, because the method declares Throwable.
			newEBC_TotalDataConfirmRst.setDescribe(e.toString());
			//新增一行执行报错的信息
		}
	}
	
	/**
	 * 汇总数据确认，公式后台计算-确认结果处理
	 * @param commonformula
	 * @param bcTaskFormula
	 * @param newTotalDataConfirmRst
	 * @param consUnitIDs
	 * @return
	 * @throws Throwable
	 */
	private BC_TotalDataConfirmRst disposeConfirmRst(BCCommonFormula commonformula, BCTaskFormula bcTaskFormula,
			BC_TotalDataConfirmRst newTotalDataConfirmRst, Long[] consUnitIDs, Long headConsGroupID, Long taskID, boolean isActStatusManage) throws Throwable{
		// Works on the body table directly, so the sorts and the index and ValueType writes below
		// change the rows that the result document shows.
		DataTable TotalDataConfirmRstTable = newTotalDataConfirmRst.getDataTable("EBC_TotalDataConfirmRst");
		
		//依次按子项、项目、伙伴合并单元、合并单元、结果类型排序
		TotalDataConfirmRstTable.setSort("SubItemCode", true);
		// Each setSort and sort pair reorders by one key, and RstType is sorted last. RstType
		// therefore becomes the main key, and the earlier keys only break ties if the sort keeps
		// the order of equal rows.
		TotalDataConfirmRstTable.sort();
		TotalDataConfirmRstTable.setSort("FSItemCode", true);
		TotalDataConfirmRstTable.sort();
		TotalDataConfirmRstTable.setSort("PartnerConsUnitCode", true);
		TotalDataConfirmRstTable.sort();
		TotalDataConfirmRstTable.setSort("ConsUnitCode", true);
		TotalDataConfirmRstTable.sort();
		TotalDataConfirmRstTable.setSort("RstType", true);
		TotalDataConfirmRstTable.sort();
		
		//判断试运行是否为否,任务ID是否为大于0
		if(newTotalDataConfirmRst.getIsTestRun() != 1 && taskID > 0) {
			// Unless the table holds exactly one row carrying a group or unit ID, every unit first
			// gets status 9 here. With 5 body rows, each unit gets 9 and the per-unit loop may
			// then set 8. Data check and scheme rows set a unit ID, while the frozen-unit hint row
			// does not.
			boolean isSetStatus = true;
			
			if(TotalDataConfirmRstTable != null && TotalDataConfirmRstTable.size() == 1) {
				Long consGroupID = TotalDataConfirmRstTable.getLong(0, "ConsGroupID");
				Long consUnitID = TotalDataConfirmRstTable.getLong(0, "ConsUnitID");
				if(consGroupID > 0 || consUnitID > 0) {
					isSetStatus = false;
				}
			}
		
			//不存在表体明细数据时，修改任务状态
			if(isSetStatus || TotalDataConfirmRstTable == null || TotalDataConfirmRstTable.size() <= 0) {
				for (Long consUnitID : consUnitIDs) {
					bcTaskFormula.updateTaskStatus(0, taskID, newTotalDataConfirmRst.getDimensionID(), 
							newTotalDataConfirmRst.getVersionID(), newTotalDataConfirmRst.getAccountChartID(), newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(),
							0, consUnitID, 9, "");
				}
			}	
		}
		
		// Counters for the display tree: treeRowIndex hands out increasing indices, and each
		// parentRow variable remembers the index of the node that new rows hang under.
		int treeRowIndex = 0;
		int parentRowOne = 0;
		int parentRowTwo = 0;
		int parentRowThree_Add = 0;
		int parentRowThree_Conf = 0;
		
		//层级1-合并组
		EBC_TotalDataConfirmRst newTotalDataConfirmRstDtl_ConsGroup = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
		//合并组
		EBC_ConsGroup consGroup = EBC_ConsGroup.load(this.getMidContext(), headConsGroupID);
		// Index 1 always goes to the header group node, the root under which every unit node is
		// placed.
		treeRowIndex++;
		newTotalDataConfirmRstDtl_ConsGroup.setTreeRowIndex(treeRowIndex);
		// The root is labelled with the header group's use code, loaded by headConsGroupID, even
		// when the run confirms only a unit range.
		newTotalDataConfirmRstDtl_ConsGroup.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "合并组") + ":" + consGroup.getUseCode());
		parentRowOne = treeRowIndex;
		
		
		//层级2-合并单元
		//合并单元分类
		List<EBC_ConsUnit> consUnits = EBC_ConsUnit.loader(this.getMidContext()).OID(consUnitIDs).loadList();
		List<String> consUnitCodes = new ArrayList<>();
		for (EBC_ConsUnit consUnit : consUnits) {
			if(!consUnitCodes.contains(consUnit.getUseCode())) {
				consUnitCodes.add(consUnit.getUseCode());
			}
		}
		
		//排序合并单元code
		Collections.sort(consUnitCodes);
		// Keyed by the unit node's tree index. The value packs two counts as "invest/confirm", so
		// "2/0" means two nonzero differences and no failed rule; the final pass unpacks it.
		Map<Integer, String> rstTreeRowErrNums = new HashMap<>();//合并单元节点行号-错误数量
		// Holds the units whose task status was set inside the loop; the catch-up pass after the
		// loop gives status 9 to every other unit.
		List<Long> alreadyChangeStatusUnits = new ArrayList<>();
		
		for (String consUnitCode : consUnitCodes) {
			// Turns false as soon as one rule of this unit evaluates to anything other than the
			// text true, and it decides between status 9 and status 8.
			boolean isCorrectAction = true;
			int confirmErrNum = 0;
			int investErrNum = 0;
			
			treeRowIndex++;
			EBC_TotalDataConfirmRst newTotalDataConfirmRstDtl_ConsUnit = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
			newTotalDataConfirmRstDtl_ConsUnit.setTreeRowIndex(treeRowIndex);
			newTotalDataConfirmRstDtl_ConsUnit.setParentTreeRowIndex(parentRowOne);
			newTotalDataConfirmRstDtl_ConsUnit.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "合并单元") + ":" + consUnitCode);
			parentRowTwo = treeRowIndex;

			//三级节点
			treeRowIndex++;
			// The additional data node is created for every unit, even one with no RstType 1 rows;
			// such a node is then marked ValueType 1 and keeps no description.
			EBC_TotalDataConfirmRst newTotalDataConfirmRstDtl_AddInvest = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
			newTotalDataConfirmRstDtl_AddInvest.setTreeRowIndex(treeRowIndex);
			newTotalDataConfirmRstDtl_AddInvest.setParentTreeRowIndex(parentRowTwo);
			newTotalDataConfirmRstDtl_AddInvest.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "附加财务数据"));
			parentRowThree_Add = treeRowIndex;

			//过滤确认结果，投资变动
			String[] addInvestFilterKeys = { "ConsUnitCode", "RstType" };
			Object[] addInvestFilterValues = { consUnitCode, 1 };
			// Rows are matched on the unit code together with RstType 1, the type written by the
			// three data checks.
			int[] addInvestFilter = TotalDataConfirmRstTable.fastFilter(addInvestFilterKeys, addInvestFilterValues);
			
			if(addInvestFilter.length >0) {
				// This first pass only counts rows whose DiffMoney is nonzero, and each counts as
				// one warning for this unit.
				for (int addInvestIndex = 0; addInvestIndex < addInvestFilter.length; addInvestIndex++) {
					treeRowIndex++;
					BigDecimal diffMoney = TotalDataConfirmRstTable.getNumeric(addInvestFilter[addInvestIndex], "DiffMoney");
					if(diffMoney.compareTo(BigDecimal.ZERO) != 0) {
						investErrNum ++;
					} 
				}
			}

			//三级附加财务数据节点的总结
			if (investErrNum > 0) {
				// Three nonzero differences, for example, give the node ValueType 3 and a
				// description ending with 3.
				newTotalDataConfirmRstDtl_AddInvest.setValueType(3);
				newTotalDataConfirmRstDtl_AddInvest.setDescribe(ERPStringUtil.formatMessage(this.getEnv(), "警告") + ":"+ investErrNum);
			} else {
				newTotalDataConfirmRstDtl_AddInvest.setValueType(1);
			}
			
			// This second pass renumbers the same rows and hangs them under the additional data
			// node. A nonzero difference also marks the row itself ValueType 3.
			for (int addInvestIndex = 0; addInvestIndex < addInvestFilter.length; addInvestIndex++) {
				treeRowIndex++;
				
				BigDecimal diffMoney = TotalDataConfirmRstTable.getNumeric(addInvestFilter[addInvestIndex], "DiffMoney");
				if(diffMoney.compareTo(BigDecimal.ZERO) != 0) {
					TotalDataConfirmRstTable.setInt(addInvestFilter[addInvestIndex], "ValueType", 3);
				} 
				
				TotalDataConfirmRstTable.setInt(addInvestFilter[addInvestIndex], "TreeRowIndex", treeRowIndex);
				TotalDataConfirmRstTable.setInt(addInvestFilter[addInvestIndex], "ParentTreeRowIndex", parentRowThree_Add);
			}
			
			//三级节点确认结果
			String[] confirmFilterKeys = { "ConsUnitCode", "RstType" };
			Object[] confirmFilterValues = { consUnitCode, 2 };
			// RstType 2 rows come from the scheme steps: two per evaluated step, plus one per step
			// whose precondition failed.
			int[] confirmFilter = TotalDataConfirmRstTable.fastFilter(confirmFilterKeys, confirmFilterValues);
			
			List<Integer> confirmSequences = new ArrayList<>();
			
			// Collects the distinct ConfirmSequence values in table order, so each rule gets
			// exactly one node under the unit.
			for (int confirmIndex = 0; confirmIndex < confirmFilter.length; confirmIndex++) {
				if(!confirmSequences.contains(TotalDataConfirmRstTable.getInt(confirmFilter[confirmIndex], "ConfirmSequence"))) {
					confirmSequences.add(TotalDataConfirmRstTable.getInt(confirmFilter[confirmIndex], "ConfirmSequence"));
				}
			}
			
			for (int confirmSequence : confirmSequences) {
				treeRowIndex++;
				//四级节点
				EBC_TotalDataConfirmRst newTotalDataConfirmRstDtl_Confirm = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
				newTotalDataConfirmRstDtl_Confirm.setTreeRowIndex(treeRowIndex);
				// Rule nodes hang directly under the unit node, beside the additional data node,
				// not under it.
				newTotalDataConfirmRstDtl_Confirm.setParentTreeRowIndex(parentRowTwo);
				
				parentRowThree_Conf = treeRowIndex;
				
				String[] confirmSqueFilterKeys = { "ConsUnitCode", "RstType", "ConfirmSequence" };
				Object[] confirmSqueFilterValues = { consUnitCode, 2, confirmSequence };
				int[] confirmSqueFilter = TotalDataConfirmRstTable.fastFilter(confirmSqueFilterKeys, confirmSqueFilterValues);
				
				if(confirmSqueFilter.length > 0) {
					// The first row of the sequence decides the rule outcome. Both rows written by
					// newFormulaAndResultDtl carry the same FormulaRst text, so either row gives
					// the same answer.
					String formulaRst = TotalDataConfirmRstTable.getString(confirmSqueFilter[0], "FormulaRst");
					
					// Only the text true, in any letter case, counts as passed. Any other value
					// marks the rule ValueType 2, clears isCorrectAction and adds one to the
					// unit's failed-rule count.
					if(formulaRst.equalsIgnoreCase("true")) {
						newTotalDataConfirmRstDtl_Confirm.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "确认规则") + " " + confirmSequence);
						newTotalDataConfirmRstDtl_Confirm.setDescribe(TotalDataConfirmRstTable.getString(confirmSqueFilter[0], "ConfirmName"));
						newTotalDataConfirmRstDtl_Confirm.setValueType(1);
					} else {
						isCorrectAction = false;
						newTotalDataConfirmRstDtl_Confirm.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "确认规则") + " " + confirmSequence);
						newTotalDataConfirmRstDtl_Confirm.setDescribe(TotalDataConfirmRstTable.getString(confirmSqueFilter[0], "ConfirmName"));
						newTotalDataConfirmRstDtl_Confirm.setValueType(2);
						
						confirmErrNum ++;
					} 
				}
				
				//四级详细节点
				for (int confirmSqueIndex = 0; confirmSqueIndex < confirmSqueFilter.length; confirmSqueIndex++) {
					// Detail rows take the next indices and point at their rule node, so a rule
					// node at 7 is followed by its formula and value rows at 8 and 9.
					treeRowIndex++;
					
					TotalDataConfirmRstTable.setInt(confirmSqueFilter[confirmSqueIndex], "TreeRowIndex", treeRowIndex);
					TotalDataConfirmRstTable.setInt(confirmSqueFilter[confirmSqueIndex], "ParentTreeRowIndex", parentRowThree_Conf);
				}
			}
			
			//记录合并单元节点的异常数量，最后设置提示警告/失败
			rstTreeRowErrNums.put(parentRowTwo, investErrNum+"/"+confirmErrNum);
			
			//根据确认执行情况修改任务（任务ID存在才进行修改且试运行为否且外层判断执行状态管理为是）
			if(newTotalDataConfirmRst.getIsTestRun() != 1 && taskID > 0 && isActStatusManage) {
				// The task is updated for the unit ID on the unit's first additional data row, or
				// else on its first rule row. A unit with neither keeps 0 here and is left to the
				// catch-up pass.
				Long taskConsUnitID = 0L;
				if(addInvestFilter.length > 0) {
					taskConsUnitID = TotalDataConfirmRstTable.getLong(addInvestFilter[0], "ConsUnitID");
				} else if(confirmFilter.length > 0) {
					taskConsUnitID = TotalDataConfirmRstTable.getLong(confirmFilter[0], "ConsUnitID");
				}
				
				// Passed units get status 9 with an empty message, and a failed rule gives status
				// 8 with the localized 金额不一致 text. A nonzero DiffMoney alone does not block status
				// 9, since only isCorrectAction is tested.
				if(isCorrectAction && taskConsUnitID > 0) {
					bcTaskFormula.updateTaskStatus(0, taskID, newTotalDataConfirmRst.getDimensionID(), 
							newTotalDataConfirmRst.getVersionID(), newTotalDataConfirmRst.getAccountChartID(), newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(),
							0, taskConsUnitID, 9, "");
					alreadyChangeStatusUnits.add(taskConsUnitID);
				} else
					if(!isCorrectAction && taskConsUnitID > 0) {
					String errorMessage = ERPStringUtil.formatMessage(this.getEnv(), "金额不一致");
					bcTaskFormula.updateTaskStatus(0, taskID, newTotalDataConfirmRst.getDimensionID(), 
							newTotalDataConfirmRst.getVersionID(), newTotalDataConfirmRst.getAccountChartID(), newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(),
							0, taskConsUnitID, 8, errorMessage);
					alreadyChangeStatusUnits.add(taskConsUnitID);
				}
			}				
		}
		
		// Catch-up pass: every unit in consUnitIDs that the loop did not update gets status 9,
		// including units whose rows carried no unit ID.
		if(newTotalDataConfirmRst.getIsTestRun() != 1) {
			//检查有无未改变状态合并单元，有无数据则执行
			for(int i=0; i<consUnitIDs.length; i++) {
				if(!alreadyChangeStatusUnits.contains(consUnitIDs[i])) {
					bcTaskFormula.updateTaskStatus(0, taskID, newTotalDataConfirmRst.getDimensionID(), 
							newTotalDataConfirmRst.getVersionID(), newTotalDataConfirmRst.getAccountChartID(), newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(),
							0, consUnitIDs[i], 9, "");
				}
			}
		}
		
		//按合并单元节点行号增加描述-无/警告/失败
		DataTable endRstData = newTotalDataConfirmRst.getDataTable("EBC_TotalDataConfirmRst");
		
		// The unit node is found again by its tree index, and the first row whose TreeRowIndex
		// equals the stored key receives the summary.
		for (int treeRow : rstTreeRowErrNums.keySet()) {
			int[] fastFilter = endRstData.fastFilter("TreeRowIndex", treeRow);

			String invAndConfErrNum = rstTreeRowErrNums.get(treeRow);
			// Unpacks the "invest/confirm" pair, so "1/2" gives investErrNum 1 and confirmErrNum
			// 2.
			String[] split = invAndConfErrNum.split("/");
			int investErrNum = TypeConvertor.toInteger(split[0]);
			int confirmErrNum = TypeConvertor.toInteger(split[1]);
			
			// For type 1 the additional data count is labelled as warnings, and for other types as
			// errors. In both cases ValueType is 1 only when both counts are 0, and 3 otherwise.
			if(newTotalDataConfirmRst.getConfirmType() == 1) {
				if(investErrNum <= 0 && confirmErrNum <= 0) {
					// Counts 0/0, for example, give ValueType 1, and the text still shows both
					// counts as 0.
					endRstData.setInt(fastFilter[0], "ValueType", 1);
					endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",investErrNum)
									+ ERPStringUtil.formatMessage(this.getEnv(), "警告")
									+ "  "
									+ ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
									+ ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",confirmErrNum)
									+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
				} else if(investErrNum > 0 && confirmErrNum > 0) {
					endRstData.setInt(fastFilter[0], "ValueType", 3);
					endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",investErrNum)
									+ ERPStringUtil.formatMessage(this.getEnv(), "警告")
									+ "  "
									+ ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
									+ ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",confirmErrNum)				
									+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
				} else if(investErrNum > 0 && confirmErrNum <= 0) {
					endRstData.setInt(fastFilter[0], "ValueType", 3);
					endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",investErrNum)
									+ ERPStringUtil.formatMessage(this.getEnv(), "警告")
									+ "  "
									+ ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
									+ ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",confirmErrNum)
									+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
				} else {
					endRstData.setInt(fastFilter[0], "ValueType", 3);
					endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",investErrNum)
									+ ERPStringUtil.formatMessage(this.getEnv(), "警告")
									+ "  "
									+ ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
									+ ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",confirmErrNum)		
									+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
				}
			} else {
				if(investErrNum <= 0 && confirmErrNum <= 0) {
					// Same summary as for type 1, except that the first count is followed by the
					// 错误 label instead of 警告.
					endRstData.setInt(fastFilter[0], "ValueType", 1);
					endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",investErrNum)
									+ ERPStringUtil.formatMessage(this.getEnv(), "错误")
									+ "  "
									+ ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
									+ ":"
									+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",confirmErrNum)
									+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
				} else {
					endRstData.setInt(fastFilter[0], "ValueType", 3);
					if(investErrNum > 0 && confirmErrNum > 0) {
						endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":"
							+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",investErrNum)
							+ ERPStringUtil.formatMessage(this.getEnv(), "错误")
							+ "  "
							+ ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
							+ ":"
							+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",confirmErrNum)
							+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
					} else if(investErrNum > 0 && confirmErrNum <= 0) {
						endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":"
							+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",investErrNum)
							+ ERPStringUtil.formatMessage(this.getEnv(), "错误")
							+ "  "
							+ ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
							+ ":"
							+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",confirmErrNum)
							+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
					} else {
						endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":"
							+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",investErrNum)
							+ ERPStringUtil.formatMessage(this.getEnv(), "错误")
							+ "  "
							+ ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
							+ ":"
							+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",confirmErrNum)
							+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
					}
				}
			}
		}
		
		// The same object that was passed in is returned, now with its tree indices, ValueTypes
		// and summaries filled.
		return newTotalDataConfirmRst;
	}
	
	/**
	 * 汇总数据确认，公式后台计算-期间分配已有确认方案-不同合并单元分配不同的确认方案
	 * @param totalDataConfirm
	 * @param newTotalDataConfirmRst
	 * @param assignConfirmMap
	 * @param consUnitIDs
	 * @throws Throwable
	 */
	private void disCollectionAssignConfirm(BC_TotalDataConfirm totalDataConfirm, BC_TotalDataConfirmRst newTotalDataConfirmRst, 
			Map<Long, Long> assignConfirmMap, Long[] consUnitIDs) throws Throwable {
		// Loads the period category assignments of the given units for the request's dimension and
		// version, keeping only rows that have a period category.
		List<EBC_ConsUnit_PeriodCat> versionPeriodCats = EBC_ConsUnit_PeriodCat.loader(this.getMidContext())
				.SOID(consUnitIDs).DimensionID(newTotalDataConfirmRst.getDimensionID()).VersionID(newTotalDataConfirmRst.getVersionID())
				.PeriodCategoryID(">", 0L).loadList();
		
		// No assignment at all stops the run with BC_TOTALDATACONFIRM005 before any per-unit check
		// takes place.
		if(versionPeriodCats == null || versionPeriodCats.size() <= 0){
			//版本分配的期间类别为空
			MessageFacade.throwException("BC_TOTALDATACONFIRM005");
		}
		
		// All period categories are loaded once and then matched in memory by OID inside the
		// loops.
		List<EBC_PeriodCategory> periodCategorys = EBC_PeriodCategory.loader(this.getMidContext()).loadList();
		
		// The outer loop runs over units and the inner loop over all assignment rows, keeping only
		// rows whose SOID is that unit, so the work grows with units times assignments.
		for (Long consUnitID : consUnitIDs) {
			for (EBC_ConsUnit_PeriodCat versionPeriodCat : versionPeriodCats) {
				Long allotConsUnitID = versionPeriodCat.getSOID();
				if(!consUnitID.equals(allotConsUnitID)) {
					continue;
				}
				
				Long consDataValidID = 0L;
				// Type 1 takes the report scheme of the assignment and type 2 the stand scheme;
				// any other type code leaves 0 and throws just below.
				if(totalDataConfirm.getIsFinancialReporting().equals("1")) {
					consDataValidID = versionPeriodCat.getReportEnhancementPointID();
				} else if(totalDataConfirm.getIsFinancialReporting().equals("2")) {
					consDataValidID = versionPeriodCat.getStandEnhancementPointID();
				}
				
				// A missing scheme on any assignment row of a unit throws, even if that row's
				// period category would not match the request period.
				if(consDataValidID <= 0) {
					EBC_ConsUnit consUnit = EBC_ConsUnit.load(this.getMidContext(), consUnitID);
					//合并单元的确认方案为空
					MessageFacade.throwException("BC_TOTALDATACONFIRM006", consUnit.getUseCode());
				}
			
				//判断传入的期间类别对应公式中是否包含结账期间
				Long periodCategoryID = versionPeriodCat.getPeriodCategoryID();
				for (EBC_PeriodCategory periodCategory : periodCategorys) {
					if(periodCategoryID.equals(periodCategory.getOID())) {
						String formulaTxt = periodCategory.getFormulaTxt();
						// The request period is turned into text and searched for as a substring
						// of the category's formula text, and a hit assigns this row's scheme to
						// the unit.
						if(formulaTxt.indexOf(TypeConvertor.toString(totalDataConfirm.getFiscalPeriod())) != -1) {
							// A later matching row of the same unit replaces the earlier scheme,
							// so the last match in load order wins.
							assignConfirmMap.put(consUnitID, consDataValidID);
						}
					}
				}
			}
		}

		// Only an empty map is an error. Units with no matching period simply stay out of the map
		// and are not confirmed by any scheme.
		if(assignConfirmMap == null || assignConfirmMap.size() <= 0) {
			if(totalDataConfirm.getIsFinancialReporting().equals("1")) {
				//没有找到适用期间的本位币确认方案！
				MessageFacade.throwException("BC_TOTALDATACONFIRM007"); 
			} else if(totalDataConfirm.getIsFinancialReporting().equals("2")) {
				//没有找到适用期间的集团报表确认方案！
				MessageFacade.throwException("BC_TOTALDATACONFIRM008"); 
			}
		}
	}
	
	/**
	 * 汇总数据确认类型为合并，公式后台计算
	 * @param totalDataConfirm
	 * @param commonformula
	 * @param bcTaskFormula
	 * @param newTotalDataConfirmRst
	 * @param headConsGroupID
	 * @param headFromConsUnitID
	 * @param headToConsUnitID
	 * @param headValidID
	 * @param taskID
	 * @param isShow
	 * @param isActStatusManage
	 * @throws Throwable
	 */
	private void disMerge(BC_TotalDataConfirm totalDataConfirm, BCCommonFormula commonformula, BCTaskFormula bcTaskFormula, BC_TotalDataConfirmRst newTotalDataConfirmRst, 
			Long headConsGroupID, Long headFromConsUnitID, Long headToConsUnitID, Long headValidID, Long taskID, boolean isShow, boolean isActStatusManage) throws Throwable {
		// Group nodes under the header group for the request period, turned into a list of group
		// IDs that is edited below.
		ArrayList<ConsUnitNode> consGroupNodes = commonformula.getSelectConsGroup(newTotalDataConfirmRst.getDimensionID(), newTotalDataConfirmRst.getVersionID()
				, newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(), headConsGroupID);
		List<Long> consGroupIDs = BCCommonFormula.getConsGroups(consGroupNodes);
		
		// With status management on, groups whose task is locked or whose period is closed are
		// removed from the list, and a hint row is added.
		if(isActStatusManage) {
			//存在合并组任务控制为锁定或合并期间为结账或合并单元任务控制为锁定或合并期间为结账
			ConsUnitFormula unitformula = new ConsUnitFormula(this.getMidContext());
			// Builds the group and unit structure for the header group so that the task check can
			// walk through it.
			ConsGroupNode consGroupNode = unitformula.initConsUnitStruct(newTotalDataConfirmRst.getDimensionID(), newTotalDataConfirmRst.getVersionID(), 
					newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(), headConsGroupID);
			ArrayList<ConsUnitNode> consGroupTaskLockeds = bcTaskFormula.getConsGroupTaskLockedOrPeriodClosed(1,
					taskID, newTotalDataConfirmRst.getDimensionID(), newTotalDataConfirmRst.getVersionID(), 
					newTotalDataConfirmRst.getAccountChartID(), consGroupNode, newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod());
			
			// The hint row has ValueType 3 and no group ID, like the frozen-unit hint added for
			// types 1 and 2.
			if(consGroupTaskLockeds != null && consGroupTaskLockeds.size() > 0) {
				EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
				newEBC_TotalDataConfirmRst.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "提示") + ":");
				newEBC_TotalDataConfirmRst.setDescribe(ERPStringUtil.formatMessage(this.getEnv(), "存在冻结") + ERPStringUtil.formatMessage(this.getEnv(), "合并组"));
				newEBC_TotalDataConfirmRst.setValueType(3);
				
				for (ConsUnitNode consGroupTaskLocked : consGroupTaskLockeds) {
					consGroupIDs.remove(consGroupTaskLocked.oid);
				}
			}
		} else {
			// Without status management the list is rebuilt from the same nodes, unchanged.
			consGroupIDs = BCCommonFormula.getConsGroups(consGroupNodes);
		}
		
		// The header group is always confirmed, even if it was just removed as locked or was
		// missing from the returned nodes.
		if (!consGroupIDs.contains(headConsGroupID)) {
			consGroupIDs.add(headConsGroupID);
		}

		// Maps each group ID to its assigned scheme. Lookup errors thrown by disMergeAssignConfirm
		// are outside the try block and stop the run.
		Map<Long, Long> assignConfirmMap = new HashMap<>();
		if(headValidID <= 0) {
			this.disMergeAssignConfirm(totalDataConfirm, newTotalDataConfirmRst, assignConfirmMap, consGroupIDs);
		}
		
		//异常捕获
		try {
			// Each group runs either the selected scheme or its own assigned scheme. Unlike types
			// 1 and 2, no additional data checks run before the schemes.
			if(headValidID > 0) {
				//选择确认方案
				for (Long consGroupID : consGroupIDs) {
					this.disposeConfirmData(headValidID, consGroupID, newTotalDataConfirmRst);
				}
			} else {
				//根据合并期间分配已有确认方案
				for (Long consGroupID : assignConfirmMap.keySet()) {
					// Groups missing from the map get no rule rows, and HashMap key order is not
					// fixed.
					this.disposeConfirmData(assignConfirmMap.get(consGroupID), consGroupID, newTotalDataConfirmRst);
				}
			}
			
			//组织公式处理流程确认结果合并级别明细
			newTotalDataConfirmRst = this.disposeConsConfirmRst(bcTaskFormula, newTotalDataConfirmRst, consGroupIDs, headConsGroupID, taskID, isActStatusManage);
			
		} catch (Exception e) {
			//提示:形成数据出错
			EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
			// As in the unit branch, an Exception keeps the earlier rows, adds one row with the
			// exception text, and skips the tree layout and status updates.
			newEBC_TotalDataConfirmRst.setDescribe(e.toString());
			//新增一行执行报错的信息
		}
	}

	/**
	 * 汇总数据确认类型为合并，公式后台计算-期间分配已有确认方案
	 * @param totalDataConfirm
	 * @param newTotalDataConfirmRst
	 * @param assignConfirmMap
	 * @param consGroupIDs
	 * @throws Throwable
	 */
	private void disMergeAssignConfirm(BC_TotalDataConfirm totalDataConfirm, BC_TotalDataConfirmRst newTotalDataConfirmRst, 
			Map<Long, Long> assignConfirmMap, List<Long> consGroupIDs) throws Throwable {
		// Loads, for the listed groups, only assignments that already have a group scheme and a
		// period category above 0.
		List<EBC_ConsGroup_PeriodCat> versionPeriodCats = EBC_ConsGroup_PeriodCat.loader(this.getMidContext())
				.SOID(TypeConvertor.toLongArray(consGroupIDs.toArray())).DimensionID(newTotalDataConfirmRst.getDimensionID()).VersionID(newTotalDataConfirmRst.getVersionID())
				.ConsEnhancementPointID(">", 0L).PeriodCategoryID(">", 0L).loadList();
		
		// An empty load stops the run with BC_TOTALDATACONFIRM009.
		if(versionPeriodCats == null || versionPeriodCats.size() <= 0){
			//版本分配的期间类别为空
			MessageFacade.throwException("BC_TOTALDATACONFIRM009");
		}
		
		List<EBC_PeriodCategory> periodCategorys = EBC_PeriodCategory.loader(this.getMidContext()).loadList();
		
		// Matching works as for units: a group's rows are found by SOID, and the request period is
		// searched as text in the category formula.
		for (Long consGroupID : consGroupIDs) {
			for (EBC_ConsGroup_PeriodCat versionPeriodCat : versionPeriodCats) {
				Long allotConsGroupID = versionPeriodCat.getSOID();
				if(!consGroupID.equals(allotConsGroupID)) {
					continue;
				}
				
				Long consDataValidID = versionPeriodCat.getConsEnhancementPointID();
				if(consDataValidID <= 0) {
					EBC_ConsGroup consGroup = EBC_ConsGroup.load(this.getMidContext(), consGroupID);
					//合并组的确认方案为空
					MessageFacade.throwException("BC_TOTALDATACONFIRM010", consGroup.getUseCode());
				}
			
				//判断传入的期间类别对应公式中是否包含结账期间
				Long periodCategoryID = versionPeriodCat.getPeriodCategoryID();
				for (EBC_PeriodCategory periodCategory : periodCategorys) {
					if(periodCategoryID.equals(periodCategory.getOID())) {
						String formulaTxt = periodCategory.getFormulaTxt();
						if(formulaTxt.indexOf(TypeConvertor.toString(totalDataConfirm.getFiscalPeriod())) != -1) {
							// The last matching assignment of a group in load order decides its
							// scheme.
							assignConfirmMap.put(consGroupID, consDataValidID);
						}
					}
				}
			}
		}

		// Only a completely empty map throws; a group that matched nothing is skipped later
		// without rule rows.
		if(assignConfirmMap == null || assignConfirmMap.size() <= 0) {
			//没有找到适用期间的合并确认方案！
			MessageFacade.throwException("BC_TOTALDATACONFIRM011"); 
		}
	}

	/**
	 * 汇总数据确认类型为合并，公式后台计算-确认结果处理
	 * @param bcTaskFormula
	 * @param newTotalDataConfirmRst
	 * @param consGroupIDs
	 * @param isActStatusManage
	 * @return
	 * @throws Throwable
	 */
	private BC_TotalDataConfirmRst disposeConsConfirmRst(BCTaskFormula bcTaskFormula, BC_TotalDataConfirmRst newTotalDataConfirmRst, 
			List<Long> consGroupIDs, Long headConsGroupID, Long taskID, boolean isActStatusManage) throws Throwable {
		// Groups are loaded by ID and keyed by use code. If two groups shared a code, only the
		// first ID would be kept in consGroupCodeIDs.
		List<EBC_ConsGroup> consGroups = EBC_ConsGroup.loader(this.getMidContext()).OID(TypeConvertor.toLongArray(consGroupIDs.toArray())).loadList();
		List<String> consGroupCodes = new ArrayList<>();
		Map<String, Long> consGroupCodeIDs = new HashMap<>();
		
		for (EBC_ConsGroup consGroup : consGroups) {
			if(!consGroupCodes.contains(consGroup.getUseCode())) {
				consGroupCodes.add(consGroup.getUseCode());
				consGroupCodeIDs.put(consGroup.getUseCode(), consGroup.getOID());
			}
		}
		
		//排序合并组code
		Collections.sort(consGroupCodes);
		
		// Tree counters as in disposeConfirmRst but with one level fewer: root group, group nodes,
		// rule nodes and detail rows.
		int treeRowIndex = 0;
		int parentRowOne = 0;
		int parentRowTwo = 0;
		int parentRowThree = 0;
		
		// The root takes index 1. With one group and one rule of two detail rows, the indices run
		// 1 root, 2 group, 3 rule, and 4 and 5 for the details.
		treeRowIndex++;
		parentRowOne = treeRowIndex;
		//层级1-合并组
		//合并组
		EBC_ConsGroup consGroup = EBC_ConsGroup.load(this.getMidContext(), headConsGroupID);
		EBC_TotalDataConfirmRst newTotalDataConfirmRstDtl_ConsGroup = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
		newTotalDataConfirmRstDtl_ConsGroup.setTreeRowIndex(treeRowIndex);
		newTotalDataConfirmRstDtl_ConsGroup.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "合并组") + ":" + consGroup.getUseCode());
		
		// Maps each group node's tree index to its count of failed rules.
		Map<Integer, Integer> rstTreeRowErrNums = new HashMap<>();//合并组节点行号-错误数量
		List<Long> alreadyChangeStatusGroups = new ArrayList<>();
		//合并组代码-任务状态
		Map<String, Map<Long, Integer>> updateStatusMap = new HashMap<>();
		
		// Unlike the unit branch, this table is not sorted before filtering, so rule order follows
		// the order in which rows were created.
		DataTable TotalDataConfirmRstTable = newTotalDataConfirmRst.getDataTable("EBC_TotalDataConfirmRst");
		
		// Group codes are visited in ascending order, and each gets a node under the root even
		// when the group has no rule rows.
		for (String consGroupCode : consGroupCodes) {
			int errNum = 0;
			boolean isCorrectAction = true;//确认规则是否全部通过
			
			//二级节点确认结果
			treeRowIndex++;
			parentRowTwo = treeRowIndex;
			
			EBC_TotalDataConfirmRst newTotalDataConfirmRstDtl_ConsGroupSun = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
			newTotalDataConfirmRstDtl_ConsGroupSun.setTreeRowIndex(treeRowIndex);
			newTotalDataConfirmRstDtl_ConsGroupSun.setParentTreeRowIndex(parentRowOne);
			newTotalDataConfirmRstDtl_ConsGroupSun.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "合并组") + ":" + consGroupCode);
			
			List<Integer> confirmSequences = new ArrayList<>();
			
			String[] confirmFilterKeys = { "ConsGroupCode" };
			Object[] confirmFilterValues = { consGroupCode };
			// Rows are matched by group code alone, because type 3 rows are written without an
			// RstType.
			int[] confirmFilter = TotalDataConfirmRstTable.fastFilter(confirmFilterKeys, confirmFilterValues);
			
			for (int confirmIndex = 0; confirmIndex < confirmFilter.length; confirmIndex++) {
				if(!confirmSequences.contains(TotalDataConfirmRstTable.getInt(confirmFilter[confirmIndex], "ConfirmSequence"))) {
					confirmSequences.add(TotalDataConfirmRstTable.getInt(confirmFilter[confirmIndex], "ConfirmSequence"));
				}
			}

			for (int confirmSequence : confirmSequences) {
				//三级节点
				treeRowIndex++;
				parentRowThree = treeRowIndex;
				
				EBC_TotalDataConfirmRst newTotalDataConfirmRstDtl_Confirm = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
				newTotalDataConfirmRstDtl_Confirm.setTreeRowIndex(treeRowIndex);
				//合并组下面节点对应父节点均为二级节点
				newTotalDataConfirmRstDtl_Confirm.setParentTreeRowIndex(parentRowTwo);
				
				String[] confirmSqueFilterKeys = { "ConsGroupCode", "ConfirmSequence" };
				Object[] confirmSqueFilterValues = { consGroupCode, confirmSequence };
				int[] confirmSqueFilter = TotalDataConfirmRstTable.fastFilter(confirmSqueFilterKeys, confirmSqueFilterValues);
				
				if(confirmSqueFilter.length > 0) {
					// Same rule as in the unit branch: the first row's FormulaRst must read true,
					// ignoring case, or the rule counts as an error for this group.
					String formulaRst = TotalDataConfirmRstTable.getString(confirmSqueFilter[0], "FormulaRst");
					
					if(formulaRst.equalsIgnoreCase("true")) {
						newTotalDataConfirmRstDtl_Confirm.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "确认规则") + " " + confirmSequence);
						newTotalDataConfirmRstDtl_Confirm.setDescribe(TotalDataConfirmRstTable.getString(confirmSqueFilter[0], "ConfirmName"));
						newTotalDataConfirmRstDtl_Confirm.setValueType(1);
					} else {
						isCorrectAction = false;
						newTotalDataConfirmRstDtl_Confirm.setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "确认规则") + " " + confirmSequence);
						newTotalDataConfirmRstDtl_Confirm.setDescribe(TotalDataConfirmRstTable.getString(confirmSqueFilter[0], "ConfirmName"));
						newTotalDataConfirmRstDtl_Confirm.setValueType(2);
						
						errNum++;
					} 
				}
				
				// Detail rows are renumbered after the rule node and point back to it through
				// ParentTreeRowIndex.
				for (int confirmSqueIndex = 0; confirmSqueIndex < confirmSqueFilter.length; confirmSqueIndex++) {
					treeRowIndex++;
					
					TotalDataConfirmRstTable.setInt(confirmSqueFilter[confirmSqueIndex], "TreeRowIndex", treeRowIndex);
					TotalDataConfirmRstTable.setInt(confirmSqueFilter[confirmSqueIndex], "ParentTreeRowIndex", parentRowThree);
				}
			}
			
			//记录错误数量
			rstTreeRowErrNums.put(parentRowTwo, errNum);
			
			//根据确认执行情况修改任务(任务ID存在才进行修改且试运行为否且执行状态管理为是)
			if(newTotalDataConfirmRst.getIsTestRun() != 1 && taskID > 0 && isActStatusManage) {
				// The task target is the group ID on the first rule row. Statuses are only
				// collected here and applied after the description pass.
				Long taskConsGroupID = 0L;
				if(confirmFilter.length > 0) {
					taskConsGroupID = TotalDataConfirmRstTable.getLong(confirmFilter[0], "ConsGroupID");
				}
				
				if(isCorrectAction && taskConsGroupID > 0) {
					alreadyChangeStatusGroups.add(taskConsGroupID);
					Map<Long, Integer> setStatusType = new HashMap<>();
					setStatusType.put(taskConsGroupID, 9);
					updateStatusMap.put(consGroupCode, setStatusType);
				} else if(!isCorrectAction && taskConsGroupID > 0) {
					alreadyChangeStatusGroups.add(taskConsGroupID);
					Map<Long, Integer> setStatusType = new HashMap<>();
					setStatusType.put(taskConsGroupID, 8);
					updateStatusMap.put(consGroupCode, setStatusType);
				} else {
					// A group with no rule rows falls back to its own ID from consGroupCodeIDs and
					// is marked for status 9.
					taskConsGroupID = consGroupCodeIDs.get(consGroupCode);
					alreadyChangeStatusGroups.add(taskConsGroupID);
					Map<Long, Integer> setStatusType = new HashMap<>();
					setStatusType.put(taskConsGroupID, 9);
					updateStatusMap.put(consGroupCode, setStatusType);
				}
			}
		}
		
		//按合并组节点行号增加描述-无/失败
		DataTable endRstData =  newTotalDataConfirmRst.getDataTable("EBC_TotalDataConfirmRst");
		// Each group node gets ValueType 3 when any rule failed and 1 otherwise, so 2 failures
		// give ValueType 3 and a text counting 2 errors.
		for (int treeRow : rstTreeRowErrNums.keySet()) {
			int[] fastFilter = endRstData.fastFilter("TreeRowIndex", treeRow);
			
			int treeRowErrNum =rstTreeRowErrNums.get(treeRow);
			
			if(treeRowErrNum > 0) {
				endRstData.setInt(fastFilter[0], "ValueType", 3);
				endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
							+ ":"
							+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",treeRowErrNum)
							+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
			} else {
				endRstData.setInt(fastFilter[0], "ValueType", 1);
				endRstData.setString(fastFilter[0], "Describe", ERPStringUtil.formatMessage(this.getEnv(), "确认规则")
						+ ":"
						+ ERPStringUtil.formatMessage(this.getEnv(), "有{1}处",treeRowErrNum)
						+ ERPStringUtil.formatMessage(this.getEnv(), "错误"));
			}
		}
		
		// Collected statuses are applied from the last group code to the first at level 1. Status
		// 9 goes with an empty message, and status 8 with the 金额不一致 text.
		if(newTotalDataConfirmRst.getIsTestRun() != 1 && taskID > 0) {
			for (int i = consGroupCodes.size() - 1; i >= 0; i--) {
				String consGroupCode = consGroupCodes.get(i);
				Map<Long, Integer> map = updateStatusMap.get(consGroupCode);
				// Codes without an entry were not collected, because the status conditions in the
				// loop did not hold for them.
				if (map == null) {
					continue;
				}
				
				for (Long taskConsGroupID : map.keySet()) {
					Integer detailStatus = map.get(taskConsGroupID);
					if(detailStatus == 9) {
						bcTaskFormula.updateTaskStatus(1, taskID, newTotalDataConfirmRst.getDimensionID(), 
								newTotalDataConfirmRst.getVersionID(), newTotalDataConfirmRst.getAccountChartID(), newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(),
								1, taskConsGroupID, 9, "");
					} else {
						String errorMessage = ERPStringUtil.formatMessage(this.getEnv(), "金额不一致");
						bcTaskFormula.updateTaskStatus(1, taskID, newTotalDataConfirmRst.getDimensionID(), 
								newTotalDataConfirmRst.getVersionID(), newTotalDataConfirmRst.getAccountChartID(), newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(),
								1, taskConsGroupID, 8, errorMessage);
					}
				}
				
			}
		}
		
		// Any group in consGroupIDs whose status was not set above gets status 9 in this pass,
		// unless this is a test run.
		if(newTotalDataConfirmRst.getIsTestRun() != 1) {
			//检查有无未改变状态合并组，有无数据则执行
			for (Long consGroupID : consGroupIDs) {
				if(!alreadyChangeStatusGroups.contains(consGroupID)) {
					bcTaskFormula.updateTaskStatus(1, taskID, newTotalDataConfirmRst.getDimensionID(), 
							newTotalDataConfirmRst.getVersionID(), newTotalDataConfirmRst.getAccountChartID(), newTotalDataConfirmRst.getFiscalYear(), newTotalDataConfirmRst.getFiscalPeriod(),
							0, consGroupID, 9, "");
				}
			}
		}
		
		return newTotalDataConfirmRst;
	}

	/**
	 * 汇总数据确认，公式后台计算-确认结果展示在新表单中
	 * @param newTotalDataConfirmRst
	 *            确认结果列表
	 * @throws Throwable
	 */
	private void confirmRstToNewTab(BC_TotalDataConfirmRst newTotalDataConfirmRst) throws Throwable {

		// 确认结果单据
		RichDocument doc = newTotalDataConfirmRst.document;

		// 发送UIcommand命令，在新页签中展示
		JSONObject jsonObject = new JSONObject();
		// An empty parameter set is sent together with the form key and the serialized result
		// document.
		Paras paras = new Paras();
		jsonObject.put("formKey", "BC_TotalDataConfirmRst");
		jsonObject.put("doc", doc.toJSON());
		jsonObject.put("para", paras.toJSON());

		// The command is appended to the document of this context, not to the result document; the
		// result document travels only inside the command's JSON.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject, new Object[0]));
	}

	/**
	 * 获取投资变动附加财务数据数据表
	 * @param totalDataConfirm
	 * @param consUnitIDs
	 * @return
	 * @throws Throwable
	 */
	private DataTable getAddInvestData_Change(BC_TotalDataConfirm totalDataConfirm, Long[] consUnitIDs) throws Throwable {
		// Period key built as year * 1000 + period, so period 7 of fiscal year Y becomes Y007. It
		// is compared for equality with invesHead.FiscalYearPeriod.
		int consYearPeriod = totalDataConfirm.getFiscalYear() * 1000 + totalDataConfirm.getFiscalPeriod();
		SqlString queryAddInvestDataSql = new SqlString();
		queryAddInvestDataSql.append("SELECT");
		//投资变动
		queryAddInvestDataSql.append(" SUM(case when invesChange.BookValueChangeSign = 'Add' "
				+ "then invesChange.LocalCryBookValueChangeMoney "
				+ "else (-1 * invesChange.LocalCryBookValueChangeMoney) end) AS " + this.SumLCBVChange);
		// Rows signed Add count as positive and all others as negative, in both currencies. An Add
		// of 300 and another change of 100, for example, sum to 200.
		queryAddInvestDataSql.append(",SUM(case when invesChange.BookValueChangeSign = 'Add' "
				+ "then invesChange.GroupCryBookValueChangeMoney "
				+ "else (-1 * invesChange.GroupCryBookValueChangeMoney) end) AS " + this.SumGCBVChange);
		// Grouping by investee, investor, item and subitem gives one summed row per investment
		// relation and item, with ID and code columns kept side by side.
		queryAddInvestDataSql.append(",invesHead.InvesteeConsUnitID");
		queryAddInvestDataSql.append(",invesHead.InvesteeConsUnitCode");
		queryAddInvestDataSql.append(",invesChange.InvestConsUnitID");
		queryAddInvestDataSql.append(",invesChange.InvestConsUnitCode");
		queryAddInvestDataSql.append(",invesChange.FSItemID");
		queryAddInvestDataSql.append(",invesChange.FSItemCode");
		queryAddInvestDataSql.append(",invesChange.SubItemID");
		queryAddInvestDataSql.append(",invesChange.SubItemCode");
		// The join is a left join, but the IN condition on the investor unit in the WHERE clause
		// keeps only heads that have matching change rows.
		queryAddInvestDataSql.append(" FROM EBC_AddInvestDataHead invesHead");
		queryAddInvestDataSql.append(" LEFT JOIN EBC_AddInvestData_Change invesChange");
		queryAddInvestDataSql.append(" ON invesHead.OID = invesChange.SOID");
		queryAddInvestDataSql.append(" WHERE");
		queryAddInvestDataSql.append(" invesHead.DimensionID").append(" = ").appendPara(totalDataConfirm.getDimensionID());
		queryAddInvestDataSql.append(" AND invesHead.VersionID").append(" = ").appendPara(totalDataConfirm.getVersionID());
		queryAddInvestDataSql.append(" AND invesHead.AccountChartID").append(" = ").appendPara(totalDataConfirm.getAccountChartID());
		queryAddInvestDataSql.append(" AND invesHead.FiscalYearPeriod").append(" = ").appendPara(consYearPeriod);
		//投资方
		queryAddInvestDataSql.append(" AND invesChange.InvestConsUnitID IN (").append(BCCommonFormula.genMultiParameters(consUnitIDs)).append(")");
		queryAddInvestDataSql.append(" GROUP BY ");
		queryAddInvestDataSql.append(" invesHead.InvesteeConsUnitID");
		queryAddInvestDataSql.append(",invesHead.InvesteeConsUnitCode");
		queryAddInvestDataSql.append(",invesChange.InvestConsUnitID");
		queryAddInvestDataSql.append(",invesChange.InvestConsUnitCode");
		queryAddInvestDataSql.append(",invesChange.FSItemID");
		queryAddInvestDataSql.append(",invesChange.FSItemCode");
		queryAddInvestDataSql.append(",invesChange.SubItemID");
		queryAddInvestDataSql.append(",invesChange.SubItemCode");
		// Ordering does not change the comparison, because rows are later picked out by investor
		// ID with fastFilter.
		queryAddInvestDataSql.append(" ORDER BY ");
		queryAddInvestDataSql.append(" invesChange.InvestConsUnitCode");
		queryAddInvestDataSql.append(",invesHead.InvesteeConsUnitID");
		queryAddInvestDataSql.append(",invesChange.FSItemCode");
		queryAddInvestDataSql.append(",invesChange.SubItemCode");
		
		return this.getResultSet(queryAddInvestDataSql);
	}
	
	/**
	 * 获取投资权益附加财务数据数据表
	 * @param totalDataConfirm
	 * @param consUnitIDs
	 * @return
	 * @throws Throwable
	 */
	private DataTable getAddInvestData_Equity(BC_TotalDataConfirm totalDataConfirm, Long[] consUnitIDs) throws Throwable {
		// Uses the same year * 1000 + period key as the change query.
		int consYearPeriod = totalDataConfirm.getFiscalYear() * 1000 + totalDataConfirm.getFiscalPeriod();
		SqlString queryAddInvestDataSql = new SqlString();
		queryAddInvestDataSql.append("SELECT ");
		//投资权益
		queryAddInvestDataSql.append(" SUM(case when invesEquity.BookValueSign = 'Add' "
				+ "then invesEquity.LocalCryBookValueMoney "
				+ "else (-1 * invesEquity.LocalCryBookValueMoney) end) AS " + this.SumLCBVEquity);
		// Equity amounts follow the same sign rule: BookValueSign 'Add' counts as positive and any
		// other value as negative.
		queryAddInvestDataSql.append(",SUM(case when invesEquity.BookValueSign = 'Add' "
				+ "then invesEquity.GroupCryBookValueMoney "
				+ "else (-1 * invesEquity.GroupCryBookValueMoney) end) AS " + this.SumGCBVEquity);
		queryAddInvestDataSql.append(",invesHead.InvesteeConsUnitID");
		queryAddInvestDataSql.append(",invesEquity.InvesteeConsUnitID");
		queryAddInvestDataSql.append(",invesEquity.FSItemID");
		queryAddInvestDataSql.append(",invesEquity.FSItemCode");
		queryAddInvestDataSql.append(",invesEquity.SubItemID");
		queryAddInvestDataSql.append(",invesEquity.SubItemCode");
		queryAddInvestDataSql.append(" FROM EBC_AddInvestDataHead invesHead");
		queryAddInvestDataSql.append(" LEFT JOIN EBC_AddInvestData_Equity invesEquity");
		queryAddInvestDataSql.append(" ON invesHead.OID = invesEquity.SOID");
		queryAddInvestDataSql.append(" WHERE");
		queryAddInvestDataSql.append(" invesHead.DimensionID").append(" = ").appendPara(totalDataConfirm.getDimensionID());
		queryAddInvestDataSql.append(" AND invesHead.VersionID").append(" = ").appendPara(totalDataConfirm.getVersionID());
		queryAddInvestDataSql.append(" AND invesHead.AccountChartID").append(" = ").appendPara(totalDataConfirm.getAccountChartID());
		queryAddInvestDataSql.append(" AND invesHead.FiscalYearPeriod").append(" = ").appendPara(consYearPeriod);
		//被投方
		queryAddInvestDataSql.append(" AND invesEquity.InvesteeConsUnitID IN(").append(BCCommonFormula.genMultiParameters(consUnitIDs)).append(")");
		// Grouping on both investee columns and on item and subitem gives one summed row per
		// investee and item.
		queryAddInvestDataSql.append(" GROUP BY ");
		queryAddInvestDataSql.append(" invesHead.InvesteeConsUnitID");
		queryAddInvestDataSql.append(",invesEquity.InvesteeConsUnitID");
		queryAddInvestDataSql.append(",invesEquity.FSItemID");
		queryAddInvestDataSql.append(",invesEquity.FSItemCode");
		queryAddInvestDataSql.append(",invesEquity.SubItemID");
		queryAddInvestDataSql.append(",invesEquity.SubItemCode");
		queryAddInvestDataSql.append(" ORDER BY ");
		queryAddInvestDataSql.append(" invesHead.InvesteeConsUnitID");
		queryAddInvestDataSql.append(",invesEquity.FSItemCode");
		queryAddInvestDataSql.append(",invesEquity.SubItemCode");

		return this.getResultSet(queryAddInvestDataSql);
	}
	
	/**
	 * 获取附加库存数据数据表
	 * @param totalDataConfirm
	 * @param consUnitIDs
	 * @return
	 * @throws Throwable
	 */
	private  DataTable getAdditionInventoryData(BC_TotalDataConfirm totalDataConfirm, Long[] consUnitIDs) throws Throwable {
		// Unlike the investment queries, this table is filtered by separate FiscalYear and
		// FiscalPeriod columns instead of a combined period key.
		SqlString queryAddInventoryDataSql = new SqlString();
		queryAddInventoryDataSql.append("SELECT ");
		//附加库存
		queryAddInventoryDataSql.append(" SUM(").append("BookValueMoney").append(") AS " + this.SumBookValue);
		queryAddInventoryDataSql.append(",").append("ConsUnitID");
		queryAddInventoryDataSql.append(",").append("ConsUnitCode");
		queryAddInventoryDataSql.append(",").append("PartnerConsUnitID");
		queryAddInventoryDataSql.append(",").append("PartnerConsUnitCode");
		queryAddInventoryDataSql.append(",").append("FSItemID");
		queryAddInventoryDataSql.append(",").append("FSItemCode");
		queryAddInventoryDataSql.append(" FROM ").append("EBC_AdditionInventoryData");
		queryAddInventoryDataSql.append(" WHERE ");
		queryAddInventoryDataSql.append("DimensionID").append(" = ").appendPara(totalDataConfirm.getDimensionID());
		queryAddInventoryDataSql.append(" AND ").append("VersionID").append(" = ").appendPara(totalDataConfirm.getVersionID());
		queryAddInventoryDataSql.append(" AND ").append("AccountChartID").append(" = ").appendPara(totalDataConfirm.getAccountChartID());
		queryAddInventoryDataSql.append(" AND ").append("FiscalYear").append(" = ").appendPara(totalDataConfirm.getFiscalYear());
		queryAddInventoryDataSql.append(" AND ").append("FiscalPeriod").append(" = ").appendPara(totalDataConfirm.getFiscalPeriod());
		queryAddInventoryDataSql.append(" AND ").append("ConsUnitID IN(").append(BCCommonFormula.genMultiParameters(consUnitIDs)).append(")");
		
		// Rows stay split by partner unit as well as by item, so a unit with two partners on one
		// item yields two rows.
		queryAddInventoryDataSql.append(" GROUP BY ");
		queryAddInventoryDataSql.append("ConsUnitID");
		queryAddInventoryDataSql.append(",").append("ConsUnitCode");
		queryAddInventoryDataSql.append(",").append("PartnerConsUnitID");
		queryAddInventoryDataSql.append(",").append("PartnerConsUnitCode");
		queryAddInventoryDataSql.append(",").append("FSItemID");
		queryAddInventoryDataSql.append(",").append("FSItemCode");
		queryAddInventoryDataSql.append(" ORDER BY ");
		queryAddInventoryDataSql.append("ConsUnitCode");
		queryAddInventoryDataSql.append(",").append("PartnerConsUnitCode");
		queryAddInventoryDataSql.append(",").append("FSItemCode");
		
		return this.getResultSet(queryAddInventoryDataSql);
	}
	
	/**
	 * 获取各合并单元指定项目和子项的年度余额汇总数据表
	 * @param totalDataConfirm
	 * @param sumBetweenPerMoneySql
	 * @param consUnitIDs
	 * @param addInvestFSItems
	 * @param addInvestSubItems
	 * @param dataType 
	 * @return
	 * @throws Throwable
	 */
	private DataTable getInvestYearBalanceData(BC_TotalDataConfirm totalDataConfirm, SqlString sumBetweenPerMoneySql, Long[] consUnitIDs,
			List<Long> addInvestFSItems, List<Long> addInvestSubItems, int dataType ) throws Throwable {
		// Reads the request year's balances for the units, grouped so that each combination of
		// unit, partner, item and subitem has one row holding the year-to-date sums from
		// sumBetweenPerMoneySql.
		SqlString queryVoucherYearBalanceSql = new SqlString();
		queryVoucherYearBalanceSql.append("SELECT ");
		queryVoucherYearBalanceSql.append(sumBetweenPerMoneySql);
		queryVoucherYearBalanceSql.append(",ConsUnitID");
		queryVoucherYearBalanceSql.append(",PartnerConsUnitID");
		queryVoucherYearBalanceSql.append(",FSItemID");
		queryVoucherYearBalanceSql.append(",SubItemID");
		queryVoucherYearBalanceSql.append(" FROM EBC_VoucherYearBalance");
		queryVoucherYearBalanceSql.append(" WHERE ");
		queryVoucherYearBalanceSql.append("DimensionID").append(" = ").appendPara(totalDataConfirm.getDimensionID());
		queryVoucherYearBalanceSql.append(" AND VersionID").append(" = ").appendPara(totalDataConfirm.getVersionID());
		queryVoucherYearBalanceSql.append(" AND AccountChartID").append(" = ").appendPara(totalDataConfirm.getAccountChartID());
		queryVoucherYearBalanceSql.append(" AND FiscalYear").append(" = ").appendPara(totalDataConfirm.getFiscalYear());
		queryVoucherYearBalanceSql.append(" AND ConsUnitID IN(").append(BCCommonFormula.genMultiParameters(consUnitIDs)).append(")");
		// Item and subitem filters are added only for non-empty lists. The inventory check passes
		// null for subitems, so every subitem of its items is read.
		if (addInvestFSItems != null && addInvestFSItems.size() > 0) {
			queryVoucherYearBalanceSql.append(" AND FSItemID IN(").append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(addInvestFSItems.toArray()))).append(")");
		}
		if (addInvestSubItems != null && addInvestSubItems.size() > 0) {
			queryVoucherYearBalanceSql.append(" AND SubItemID IN(").append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(addInvestSubItems.toArray()))).append(")");
		}
		
		// dataType is the confirm type, and each type reads a fixed set of posting levels: type 2
		// adds "10" to the type 1 set, and type 3 uses a longer set. Any other value adds no
		// PostLevel filter.
		if(dataType == 1) {
			queryVoucherYearBalanceSql.append(" AND PostLevel IN(").appendPara("_").append(" ,").appendPara("00").append(" ,").appendPara("01")
			.append(" ,").appendPara("08").append(")");
		} else if(dataType == 2) {
			queryVoucherYearBalanceSql.append(" AND PostLevel IN(").appendPara("_").append(" ,").appendPara("00").append(" ,").appendPara("01")
			.append(" ,").appendPara("08").append(" ,").appendPara("10").append(")");
		} else if(dataType == 3) {
			queryVoucherYearBalanceSql.append(" AND PostLevel IN(").appendPara("_").append(" ,").appendPara("00").append(" ,").appendPara("01")
			.append(" ,").appendPara("02").append(" ,").appendPara("08").append(" ,").appendPara("10").append(" ,").appendPara("12")
			.append(" ,").appendPara("20").append(" ,").appendPara("21").append(" ,").appendPara("22").append(" ,").appendPara("23")
			.append(" ,").appendPara("24").append(" ,").appendPara("30").append(")");
		}
		queryVoucherYearBalanceSql.append(" GROUP BY ");
		queryVoucherYearBalanceSql.append("ConsUnitID");
		queryVoucherYearBalanceSql.append(",PartnerConsUnitID");
		queryVoucherYearBalanceSql.append(",FSItemID");
		queryVoucherYearBalanceSql.append(",SubItemID");
		
		return this.getResultSet(queryVoucherYearBalanceSql);
	}
	
	/**
	 * 汇总数据确认，公式后台计算-投资变动取数计算
	 * @param totalDataConfirm
	 * @param newTotalDataConfirmRst
	 * @param consUnitIDs
	 * @param sumBetweenPerMoneySql
	 * @param isShowCorrect
	 * @return
	 * @throws Throwable
	 */
	private BC_TotalDataConfirmRst disposeInvestChange(BC_TotalDataConfirm totalDataConfirm, BC_TotalDataConfirmRst newTotalDataConfirmRst, Long[] consUnitIDs,
			SqlString sumBetweenPerMoneySql, boolean isShowCorrect) throws Throwable {
		//投资变动附加财务数据
		DataTable addInvestData_Change = this.getAddInvestData_Change(totalDataConfirm, consUnitIDs);
			
		// An empty or missing change result adds no rows and skips the balance query entirely.
		if(addInvestData_Change != null && addInvestData_Change.size()>0) {
			List<Long> addInvestFSItems = new ArrayList<>();
			List<Long> addInvestSubItems = new ArrayList<>();
			// Distinct item and subitem IDs of all change rows narrow the balance query. The two
			// lists are filtered separately, so the balance result can hold item and subitem pairs
			// that no change row has; the per-row filter below ignores them.
			for (int addInvestIndex = 0; addInvestIndex < addInvestData_Change.size(); addInvestIndex++) {
				if(!addInvestFSItems.contains(addInvestData_Change.getLong(addInvestIndex, "FSItemID"))) {
					addInvestFSItems.add(addInvestData_Change.getLong(addInvestIndex, "FSItemID"));
				}
				if(!addInvestSubItems.contains(addInvestData_Change.getLong(addInvestIndex, "SubItemID"))) {
					addInvestSubItems.add(addInvestData_Change.getLong(addInvestIndex, "SubItemID"));
				}
			}
			
			//各合并单元本年的实际累计汇总数据预览
			DataTable investYearBalanceData = getInvestYearBalanceData(totalDataConfirm, sumBetweenPerMoneySql, consUnitIDs, 
					addInvestFSItems, addInvestSubItems, newTotalDataConfirmRst.getConfirmType());

			// For each unit, its rows as investor are compared one by one with the balance rows
			// that have the same investor, the investee as partner, and the same item and subitem.
			for (Long consUnitID : consUnitIDs) {
				String[] addInvestChangeFilterKeys = { "InvestConsUnitID" };
				Object[] addInvestChangeFilterValues = { consUnitID };
				int[] addInvestChangeFilter = addInvestData_Change.fastFilter(addInvestChangeFilterKeys, addInvestChangeFilterValues);
				for (int changeIndex = 0; changeIndex < addInvestChangeFilter.length; changeIndex++) {
					BigDecimal sumLCChangeMoney = addInvestData_Change.getNumeric(addInvestChangeFilter[changeIndex], this.SumLCBVChange);
					BigDecimal sumGCChangeMoney = addInvestData_Change.getNumeric(addInvestChangeFilter[changeIndex], this.SumGCBVChange);
					Long investeeUnitID = addInvestData_Change.getLong(addInvestChangeFilter[changeIndex], "InvesteeConsUnitID");
					Long investUnitID = addInvestData_Change.getLong(addInvestChangeFilter[changeIndex], "InvestConsUnitID");
					
					Long investFSItemID = addInvestData_Change.getLong(addInvestChangeFilter[changeIndex], "FSItemID");
					Long investSubItemID = addInvestData_Change.getLong(addInvestChangeFilter[changeIndex], "SubItemID");
					String investeeUnitCode = addInvestData_Change.getString(addInvestChangeFilter[changeIndex], "InvesteeConsUnitCode");
					String investFSItemCode = addInvestData_Change.getString(addInvestChangeFilter[changeIndex], "FSItemCode");
					String investSubItemCode = addInvestData_Change.getString(addInvestChangeFilter[changeIndex], "SubItemCode");

					// The item is loaded once per change row to read its DCIndicator. That value
					// is multiplied into the change sum before the sum is compared with the
					// balance.
					EBC_FSItem ebc_FSItem = EBC_FSItem.load(this.getMidContext(), investFSItemID);
					int dcIndicator = ebc_FSItem.getDCIndicator();
					
					
					BigDecimal indicator = new BigDecimal(dcIndicator);
					
					String[] investYearBalanceFilterKeys = { "ConsUnitID", "PartnerConsUnitID", "FSItemID", "SubItemID" };
					Object[] investYearBalanceFilterValues = { investUnitID, investeeUnitID, investFSItemID, investSubItemID };

					int[] investYearBalanceFilter = investYearBalanceData.fastFilter(investYearBalanceFilterKeys, investYearBalanceFilterValues);
					
					BigDecimal sumLCBalanceMoney = BigDecimal.ZERO;
					BigDecimal sumGCBalanceMoney = BigDecimal.ZERO;
					
					// Several balance rows can match, and their local and group sums are added up.
					for (int balanceIndex = 0; balanceIndex < investYearBalanceFilter.length; balanceIndex++) {
						BigDecimal sumLocalCryMoneyO = investYearBalanceData.getNumeric(investYearBalanceFilter[balanceIndex], "SumLocalCryMoneyO");
						BigDecimal sumGroupCryMoneyO = investYearBalanceData.getNumeric(investYearBalanceFilter[balanceIndex], "SumGroupCryMoneyO");

						sumLCBalanceMoney = sumLCBalanceMoney.add(sumLocalCryMoneyO);
						sumGCBalanceMoney = sumGCBalanceMoney.add(sumGroupCryMoneyO);
					}
						
					BigDecimal investedMoney = BigDecimal.ZERO;
					BigDecimal totalMoney = BigDecimal.ZERO;
					BigDecimal diffMoney = BigDecimal.ZERO;
					
					// Currency type 1 compares local amounts and type 2 group amounts. Change 500,
					// indicator 1 and balance 450 give Money 500, CompareMoney 450 and DiffMoney
					// 50. The difference is absolute, so 450 against 500 also gives 50.
					if (newTotalDataConfirmRst.getCurrencyType() == 1) {
						if (sumLCChangeMoney.compareTo(BigDecimal.ZERO) != 0 || sumLCBalanceMoney.compareTo(BigDecimal.ZERO) != 0) {
							investedMoney = sumLCChangeMoney.multiply(indicator);
							totalMoney = sumLCBalanceMoney;
							diffMoney = investedMoney.subtract(totalMoney).abs();
						}

					} else if (newTotalDataConfirmRst.getCurrencyType() == 2) {
						if (sumGCChangeMoney.compareTo(BigDecimal.ZERO) != 0 || sumGCBalanceMoney.compareTo(BigDecimal.ZERO) != 0) {
							investedMoney = sumGCChangeMoney.multiply(indicator);
							totalMoney = sumGCBalanceMoney;
							diffMoney = investedMoney.subtract(totalMoney).abs();
						}
					}
					
					// Both sides at zero means there is nothing to report; this also covers
					// currency types other than 1 and 2, where all three amounts stay zero.
					if (investedMoney.compareTo(BigDecimal.ZERO) == 0 && totalMoney.compareTo(BigDecimal.ZERO) == 0) {
						//投资方和被投方的金额都为零则不生成明细数据
						continue;
					}
					
					// With the request's show-correct flag at 1, matching amounts are left out and
					// only differences are listed.
					if(totalDataConfirm.getIsShowCorrect() == 1) {
						if(diffMoney.compareTo(BigDecimal.ZERO) == 0) {
							continue;
						}
					}
					
					// RstType 1 rows keep the investor as unit and the investee as partner.
					// ValueType and the tree positions are filled later in disposeConfirmRst.
					EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();

					newEBC_TotalDataConfirmRst.setRstType(1);
					newEBC_TotalDataConfirmRst.setConsUnitID(investUnitID);
					newEBC_TotalDataConfirmRst.setPartnerConsUnitID(investeeUnitID);
					newEBC_TotalDataConfirmRst.setFSItemID(investFSItemID);
					newEBC_TotalDataConfirmRst.setSubItemID(investSubItemID);
					newEBC_TotalDataConfirmRst.setMoney(investedMoney);
					newEBC_TotalDataConfirmRst.setCompareMoney(totalMoney);
					newEBC_TotalDataConfirmRst.setDiffMoney(diffMoney);

					//公式计算结果明细说明
					DecimalFormat decimalFormat = new DecimalFormat(",###,##0.00");
					// The text lists the investee, item and subitem codes and both amounts,
					// formatted with thousands separators and two decimals.
					newEBC_TotalDataConfirmRst.setDescribe(ERPStringUtil.formatMessage(this.getEnv(), 
							"被投资方:{1}在项目{2} /子项{3}中，投资和总计数据库的变化差异。投资:{4} - 总计数据库：{5}", investeeUnitCode, investFSItemCode, investSubItemCode, 
							decimalFormat.format(investedMoney), decimalFormat.format(totalMoney)));
				}// for各合并单元的每个投资方科目信息
			}// for各合并单元
		}
		
		return newTotalDataConfirmRst;
	}

	/**
	 * 汇总数据确认，公式后台计算-投资权益取数计算
	 * @param totalDataConfirm
	 * @param newTotalDataConfirmRst
	 * @param consUnitIDs
	 * @param sumBetweenPerMoneySql
	 * @param isShowCorrect
	 * @return
	 * @throws Throwable
	 */
	private BC_TotalDataConfirmRst disposeInvestEquity(BC_TotalDataConfirm totalDataConfirm, BC_TotalDataConfirmRst newTotalDataConfirmRst, 
			Long[] consUnitIDs, SqlString sumBetweenPerMoneySql, boolean isShowCorrect) throws Throwable {
		// Equity rows are read for the confirmed units acting as investees.
		DataTable addInvestData_Equity = this.getAddInvestData_Equity(totalDataConfirm, consUnitIDs);
		
		if(addInvestData_Equity != null && addInvestData_Equity.size()>0) {
			List<Long> addInvesteeFSItems = new ArrayList<>();
			List<Long> addInvesteeSubItems = new ArrayList<>();
			
			// Distinct items and subitems narrow the balance query, the same way as in
			// disposeInvestChange.
			for (int addInvesteeIndex = 0; addInvesteeIndex < addInvestData_Equity.size(); addInvesteeIndex++) {
				if(!addInvesteeFSItems.contains(addInvestData_Equity.getLong(addInvesteeIndex, "FSItemID"))) {
					addInvesteeFSItems.add(addInvestData_Equity.getLong(addInvesteeIndex, "FSItemID"));
				}
				if(!addInvesteeSubItems.contains(addInvestData_Equity.getLong(addInvesteeIndex, "SubItemID"))) {
					addInvesteeSubItems.add(addInvestData_Equity.getLong(addInvesteeIndex, "SubItemID"));
				}
			}
						
			//各合并单元本年的实际累计汇总数据预览
			DataTable investYearBalanceData = getInvestYearBalanceData(totalDataConfirm, sumBetweenPerMoneySql, consUnitIDs, 
					addInvesteeFSItems, addInvesteeSubItems, newTotalDataConfirmRst.getConfirmType());

			// Each unit's equity rows are compared with the balance rows that match the investee
			// unit, item and subitem. PartnerConsUnitID is not in that filter, so the balances are
			// summed over all partners.
			for (Long consUnitID : consUnitIDs) {
				String[] addInvestEquityFilterKeys = { "InvesteeConsUnitID" };
				Object[] addInvestEquityFilterValues = { consUnitID };
				int[] addInvestEquityFilter = addInvestData_Equity.fastFilter(addInvestEquityFilterKeys, addInvestEquityFilterValues);
						
				for (int equityIndex = 0; equityIndex < addInvestEquityFilter.length; equityIndex++) {
					BigDecimal sumLCEquityMoney = addInvestData_Equity.getNumeric(addInvestEquityFilter[equityIndex], this.SumLCBVEquity);
					BigDecimal sumGCEquityMoney = addInvestData_Equity.getNumeric(addInvestEquityFilter[equityIndex], this.SumGCBVEquity);
					Long investeeUnitID = addInvestData_Equity.getLong(addInvestEquityFilter[equityIndex], "InvesteeConsUnitID");
					Long equityFSItemID = addInvestData_Equity.getLong(addInvestEquityFilter[equityIndex], "FSItemID");
					Long equitySubItemID = addInvestData_Equity.getLong(addInvestEquityFilter[equityIndex], "SubItemID");
					String equityFSItemCode = addInvestData_Equity.getString(addInvestEquityFilter[equityIndex], "FSItemCode");
					String equitySubItemCode = addInvestData_Equity.getString(addInvestEquityFilter[equityIndex], "SubItemCode");

					EBC_FSItem ebc_FSItem = EBC_FSItem.load(this.getMidContext(), equityFSItemID);
					int dcIndicator = ebc_FSItem.getDCIndicator();
					BigDecimal indicator = new BigDecimal(dcIndicator);

					String[] investYearBalanceFilterKeys = { "ConsUnitID","FSItemID", "SubItemID" };
					Object[] investYearBalanceFilterValues = { investeeUnitID, equityFSItemID, equitySubItemID };
					int[] investYearBalanceFilter = investYearBalanceData.fastFilter(investYearBalanceFilterKeys, investYearBalanceFilterValues);
					
					BigDecimal sumLCBalanceMoney = BigDecimal.ZERO;
					BigDecimal sumGCBalanceMoney = BigDecimal.ZERO;
					
					for (int balanceIndex = 0; balanceIndex < investYearBalanceFilter.length; balanceIndex++) {
						BigDecimal sumLocalCryMoneyO = investYearBalanceData.getNumeric(investYearBalanceFilter[balanceIndex], "SumLocalCryMoneyO");
						BigDecimal sumGroupCryMoneyO = investYearBalanceData.getNumeric(investYearBalanceFilter[balanceIndex], "SumGroupCryMoneyO");
						
						sumLCBalanceMoney = sumLCBalanceMoney.add(sumLocalCryMoneyO);
						sumGCBalanceMoney = sumGCBalanceMoney.add(sumGroupCryMoneyO);
					}
					
					BigDecimal investedMoney = BigDecimal.ZERO;
					BigDecimal totalMoney = BigDecimal.ZERO;
					BigDecimal diffMoney = BigDecimal.ZERO;
					
					// The comparison follows disposeInvestChange: the equity sum times the item's
					// DCIndicator is checked against the summed balance, and DiffMoney is the
					// absolute gap between them.
					if (newTotalDataConfirmRst.getCurrencyType() == 1) {
						if (sumLCEquityMoney.compareTo(BigDecimal.ZERO) != 0 || sumLCBalanceMoney.compareTo(BigDecimal.ZERO) != 0) {
							investedMoney = sumLCEquityMoney.multiply(indicator);
							totalMoney = sumLCBalanceMoney;
							diffMoney = investedMoney.subtract(totalMoney).abs();
						}
						
					} else if (newTotalDataConfirmRst.getCurrencyType() == 2) {
						if (sumGCEquityMoney.compareTo(BigDecimal.ZERO) != 0 || sumGCBalanceMoney.compareTo(BigDecimal.ZERO) != 0) {
							investedMoney = sumGCEquityMoney.multiply(indicator);
							totalMoney = sumGCBalanceMoney;
							diffMoney = investedMoney.subtract(totalMoney).abs();
						}
					}
					
					if (investedMoney.compareTo(BigDecimal.ZERO) == 0 && totalMoney.compareTo(BigDecimal.ZERO) == 0) {
						//投资方和被投方的金额都为零则不生成明细数据
						continue;
					}
					
					// Here the isShowCorrect argument drives the same filtering that
					// disposeInvestChange reads from the request.
					if(isShowCorrect) {
						if(diffMoney.compareTo(BigDecimal.ZERO) == 0) {
							continue;
						}
					}

					// Equity rows set no partner unit, unlike the change rows.
					EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();

					newEBC_TotalDataConfirmRst.setRstType(1);
					newEBC_TotalDataConfirmRst.setConsUnitID(consUnitID);
					newEBC_TotalDataConfirmRst.setFSItemID(equityFSItemID);
					newEBC_TotalDataConfirmRst.setSubItemID(equitySubItemID);
					newEBC_TotalDataConfirmRst.setMoney(investedMoney);
					newEBC_TotalDataConfirmRst.setCompareMoney(totalMoney);
					newEBC_TotalDataConfirmRst.setDiffMoney(diffMoney);

					//公式计算结果明细说明
					DecimalFormat decimalFormat = new DecimalFormat(",###,##0.00");
					// The message lists the item and subitem codes with both amounts in the same
					// number format.
					newEBC_TotalDataConfirmRst.setDescribe(ERPStringUtil.formatMessage(this.getEnv(), 
							"在项目{1} /子项{2} 中，投资权益和总计数据库的变化差异。投资权益:{3} - 总计数据库：{4}", equityFSItemCode, equitySubItemCode, 
							decimalFormat.format(investedMoney), decimalFormat.format(totalMoney)));
				}// for各合并单元的每个被投方科目信息
			}// for各合并单元
		}
		
		return newTotalDataConfirmRst;
	}
	
	/**
	 * 汇总数据确认，公式后台计算-附加库存取数计算
	 * @param totalDataConfirm
	 * @param newTotalDataConfirmRst
	 * @param consUnitIDs
	 * @param sumBetweenPerMoneySql
	 * @param isShowCorrect
	 * @return
	 * @throws Throwable
	 */
	private BC_TotalDataConfirmRst disposeAdditionInventory(BC_TotalDataConfirm totalDataConfirm, BC_TotalDataConfirmRst newTotalDataConfirmRst, 
			Long[] consUnitIDs, SqlString sumBetweenPerMoneySql, boolean isShowCorrect) throws Throwable {
		// Inventory totals for the units' request year and period drive this check.
		DataTable additionInventoryData = getAdditionInventoryData(totalDataConfirm, consUnitIDs);
		
		if(additionInventoryData != null && additionInventoryData.size() > 0) {
			List<Long> addInvesteeFSItems = new ArrayList<>();
			// Only item IDs are collected and null is passed for subitems, so balances are read
			// for every subitem of those items.
			for (int addInvesteeIndex = 0; addInvesteeIndex < additionInventoryData.size(); addInvesteeIndex++) {
				if(!addInvesteeFSItems.contains(additionInventoryData.getLong(addInvesteeIndex, "FSItemID"))) {
					addInvesteeFSItems.add(additionInventoryData.getLong(addInvesteeIndex, "FSItemID"));
				}
			}
			
			//各合并单元本年的实际累计汇总数据预览
			DataTable investYearBalanceData = getInvestYearBalanceData(totalDataConfirm, sumBetweenPerMoneySql, consUnitIDs, 
					addInvesteeFSItems, null, newTotalDataConfirmRst.getConfirmType());
			
			for (Long consUnitID : consUnitIDs) {
				String[] additionInventoryFilterKeys = { "ConsUnitID" };
				Object[] additionInventoryFilterValues = { consUnitID };
				// Each inventory row of a unit is matched with balance rows by unit and item only,
				// so the balance total is not split by partner or subitem.
				int[] additionInventoryFilter = additionInventoryData.fastFilter(additionInventoryFilterKeys, additionInventoryFilterValues);
						
				for (int equityIndex = 0; equityIndex < additionInventoryFilter.length; equityIndex++) {
					BigDecimal sumEndBookValue = additionInventoryData.getNumeric(additionInventoryFilter[equityIndex], this.SumBookValue);
					Long fsItemID = additionInventoryData.getLong(additionInventoryFilter[equityIndex], "FSItemID");
					String fsItemCode = additionInventoryData.getString(additionInventoryFilter[equityIndex], "FSItemCode");
					
					String[] investYearBalanceFilterKeys = { "ConsUnitID","FSItemID" };
					Object[] investYearBalanceFilterValues = { consUnitID, fsItemID };
					int[] investYearBalanceFilter = investYearBalanceData.fastFilter(investYearBalanceFilterKeys, investYearBalanceFilterValues);
					
					BigDecimal sumLCBalanceMoney = BigDecimal.ZERO;
					BigDecimal sumGCBalanceMoney = BigDecimal.ZERO;
						
					for (int balanceIndex = 0; balanceIndex < investYearBalanceFilter.length; balanceIndex++) {
						BigDecimal sumLocalCryMoneyO = investYearBalanceData.getNumeric(investYearBalanceFilter[balanceIndex], "SumLocalCryMoneyO");
						BigDecimal sumGroupCryMoneyO = investYearBalanceData.getNumeric(investYearBalanceFilter[balanceIndex], "SumGroupCryMoneyO");
						
						sumLCBalanceMoney = sumLCBalanceMoney.add(sumLocalCryMoneyO);
						sumGCBalanceMoney = sumGCBalanceMoney.add(sumGroupCryMoneyO);
					}
					
					BigDecimal investedMoney = BigDecimal.ZERO;
					BigDecimal totalMoney = BigDecimal.ZERO;
					BigDecimal diffMoney = BigDecimal.ZERO;
					
					// The inventory sum is used as it is, with no DCIndicator factor; only the
					// balance side switches between local (type 1) and group (type 2). Inventory
					// 1,000 against balance 940, for example, gives DiffMoney 60.
					if (newTotalDataConfirmRst.getCurrencyType() == 1) {
						if (sumEndBookValue.compareTo(BigDecimal.ZERO) != 0 || sumLCBalanceMoney.compareTo(BigDecimal.ZERO) != 0) {
							investedMoney = sumEndBookValue;
							totalMoney = sumLCBalanceMoney;
							diffMoney = investedMoney.subtract(totalMoney).abs();
						}
						
					} else if (newTotalDataConfirmRst.getCurrencyType() == 2) {
						if (sumEndBookValue.compareTo(BigDecimal.ZERO) != 0 || sumGCBalanceMoney.compareTo(BigDecimal.ZERO) != 0) {
							investedMoney = sumEndBookValue;
							totalMoney = sumGCBalanceMoney;
							diffMoney = investedMoney.subtract(totalMoney).abs();
						}
					}
					
					if (investedMoney.compareTo(BigDecimal.ZERO) == 0 && totalMoney.compareTo(BigDecimal.ZERO) == 0) {
						continue;
					}
					
					if(isShowCorrect) {
						if(diffMoney.compareTo(BigDecimal.ZERO) == 0) {
							continue;
						}
					}
					
					// These rows carry the unit and the item only, with no partner or subitem.
					EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();

					newEBC_TotalDataConfirmRst.setRstType(1);
					newEBC_TotalDataConfirmRst.setConsUnitID(consUnitID);
					newEBC_TotalDataConfirmRst.setFSItemID(fsItemID);
					newEBC_TotalDataConfirmRst.setMoney(investedMoney);
					newEBC_TotalDataConfirmRst.setCompareMoney(totalMoney);
					newEBC_TotalDataConfirmRst.setDiffMoney(diffMoney);

					//公式计算结果明细说明
					DecimalFormat decimalFormat = new DecimalFormat(",###,##0.00");
					newEBC_TotalDataConfirmRst.setDescribe(ERPStringUtil.formatMessage(this.getEnv(), 
							"库存项目{1}库存数据(值：{2}) 与总计数据库(值：{3})中的等量条目不一致", fsItemCode, 
							decimalFormat.format(investedMoney), decimalFormat.format(totalMoney)));
				}// for各合并单元的每个库存科目信息
			}// for各合并单元
		}

		return newTotalDataConfirmRst;
	}
	
	/**
	 * 汇总数据确认，公式后台计算-处理确认方案数据
	 * @param confirmationID
	 * @param consID
	 * @param newTotalDataConfirmRst
	 * @throws Throwable
	 */
	private void disposeConfirmData(Long confirmationID, Long consID, BC_TotalDataConfirmRst newTotalDataConfirmRst) throws Throwable {
	    // 定义UserSetting
	    this.getMidContext().setPara("US_DimensionID", newTotalDataConfirmRst.getDimensionID()); // 维度
	    // The request's dimension, version, account chart, year and period are placed as
	    // parameters on the shared mid context, where the scheme's condition and check formulas
	    // can read them. They are removed again at the end.
	    this.getMidContext().setPara("US_VersionID", newTotalDataConfirmRst.getVersionID()); // 版本
	    this.getMidContext().setPara("US_AccountChartID", newTotalDataConfirmRst.getAccountChartID());// 科目表
	    this.getMidContext().setPara("US_ConsYear", newTotalDataConfirmRst.getFiscalYear()); // 年度
	    this.getMidContext().setPara("US_ConsPeriod", newTotalDataConfirmRst.getFiscalPeriod()); // 期间
	    // The ledger is looked up through UserSettingFormula on the same context and stored as
	    // LedgerID for the formulas.
	    UserSettingFormula userSettingFormula = new UserSettingFormula(this.getMidContext());
	    this.getMidContext().setPara("LedgerID", userSettingFormula.getUserSettingLedgerID()); // 总账账簿

	    // 定义其他全局变量
	    this.getMidContext().setPara("DataType", TypeConvertor.toInteger(newTotalDataConfirmRst.getConfirmType())); // 确认类型
	    this.getMidContext().setPara("CurrencyType", TypeConvertor.toInteger(newTotalDataConfirmRst.getCurrencyType())); // 币种类型
	    
	    // ConsOrg holds the use code of the group for type 3 and of the unit otherwise, so
	    // formulas see codes rather than IDs.
	    if (TypeConvertor.toString(newTotalDataConfirmRst.getConfirmType()).equals("3")) {
	      EBC_ConsGroup consGroup = EBC_ConsGroup.load(this.getMidContext(), consID); // 合并组
	      this.getMidContext().setPara("ConsOrg", consGroup.getUseCode());
	    } else {
	      EBC_ConsUnit consUnit = EBC_ConsUnit.load(this.getMidContext(), consID); // 合并单元
	      this.getMidContext().setPara("ConsOrg", consUnit.getUseCode());
	    }
	    	

	    // 执行确认
	    EnhancementPoint enhancementPoint = EnhancementPoint.load(this.getMidContext(), confirmationID);
	    // Steps are processed in the order the scheme returns them. Each step's sequence number,
	    // not its position, labels its result rows.
	    List<EGS_EnhancementPointDtl> enhancementPointDtls =  enhancementPoint.egs_enhancementPointDtls();
	    for (EGS_EnhancementPointDtl enhancementPointDtl : enhancementPointDtls) 
	    {
			String conditionFormula = enhancementPointDtl.getConditionContent();
			if (ERPStringUtil.isBlankOrNull(conditionFormula)) {
				// 没有先决条件的公式步骤不被执行
				continue;
			} else if (enhancementPointDtl.getIsActive() == 0) {
				// 没有被激活的公式步骤不被执行
				continue;
			} else {
				String confirmName = "";
				// A step without its own description is named after the scheme.
				if (ERPStringUtil.isBlankOrNull(enhancementPointDtl.getStepDescription())) {
					confirmName = enhancementPoint.getName();
				} else {
					confirmName = enhancementPointDtl.getStepDescription();
				}
				int sequence = enhancementPointDtl.getSequence();
				// The precondition is evaluated on the scheme's own document, while check formulas
				// are evaluated on the result document in exceFormula. The result is cast to
				// boolean, so a non-Boolean or null outcome throws, and disDataCollection or
				// disMerge turn that into an error row.
				boolean isConditionPass = (boolean) enhancementPoint.document.evaluate(conditionFormula, 
						"执行确认" + enhancementPoint.getUseCode() + "第" + sequence + "步骤先决条件");
				if (isConditionPass) 
				{
					String checkContent = enhancementPointDtl.getCheckContent();
					// 先生成语法树
					Parser<IEvalContext> parser = new Parser(null);
					// 调用执行语法树分支的方法
					newTotalDataConfirmRst = this.exceFormula(parser, checkContent, newTotalDataConfirmRst, consID, sequence,
							confirmName);
				} 
				else 
				{
					// A failed precondition adds one row with sequence and name but no FormulaRst.
					// For units it is RstType 2, so the row is placed among the rule rows.
					EBC_TotalDataConfirmRst newEBC_TotalDataConfirmRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
					if (TypeConvertor.toString(newTotalDataConfirmRst.getConfirmType()).equals("3")) 
					{
						newEBC_TotalDataConfirmRst.setConsGroupID(consID); // 合并组
					} 
					else 
					{
						newEBC_TotalDataConfirmRst.setConsUnitID(consID); // 合并单元
						newEBC_TotalDataConfirmRst.setRstType(2);
					}
					newEBC_TotalDataConfirmRst.setConfirmSequence(enhancementPointDtl.getSequence());
					newEBC_TotalDataConfirmRst.setConfirmName(confirmName);
					newEBC_TotalDataConfirmRst.setDescribe(ERPStringUtil.formatMessage(this.getEnv(), "执行先决条件不通过"));
				}
			}
	    }   
	    // 用完参数后删除参数
	    this.getMidContext().removePara("US_DimensionID"); // 维度
	    // Removal happens only after every step has completed; an exception from a step leaves
	    // these parameters set on the context.
	    this.getMidContext().removePara("US_VersionID"); // 版本
		this.getMidContext().removePara("US_AccountChartID");// 科目表
		this.getMidContext().removePara("US_ConsYear"); // 年度
		this.getMidContext().removePara("US_ConsPeriod"); // 期间
		this.getMidContext().removePara("LedgerID"); // 总账账簿
		// 定义其他全局变量
		this.getMidContext().removePara("DataType"); // 确认类型
	    this.getMidContext().removePara("CurrencyType"); // 币种类型
	    this.getMidContext().removePara("ConsOrg"); // 合并单元/组	    
	}
	
	/**
	 * 按语法树根节点的规则执行确认公式
	 * 
	 * @param parser        公式解析器
	 * @param checkContent  需要执行的确认公式
	 * @param newTotalDataConfirmRst 确认结果
	 * @param consID        合并单元或合并组的ID
	 * @param sequence      公式步骤号
	 * @param confirmName   确认规则名称
	 * @throws Throwable 
	 */
	@SuppressWarnings("unchecked")
	private BC_TotalDataConfirmRst exceFormula(Parser<IEvalContext> parser, String checkContent, BC_TotalDataConfirmRst newTotalDataConfirmRst,
			Long consID, int sequence, String confirmName) throws Throwable {
		// Only the root rule of the parsed formula decides how it is split; nested operators
		// inside either side are evaluated as one expression.
		SyntaxTree syntaxTree = parser.parse(checkContent);
		Item item = syntaxTree.getRoot();
		Rule rule = item.getRule();
		// Root rules 9, 10, 11 and 13 to 16 split the formula into factor 0 and factor 2, and take
		// the operator name from the rule's second right-hand symbol.
		switch (rule.getIndex()) {

		case 9:
			// 或者
			// m_bRst= m_bLeft || m_bRight;
		{
			// Each side is turned back into text with FormulaDeparser and evaluated on its own
			// against the result document, so the two values can be shown next to each other.
			String connector = rule.getRightAt(1).getName();
			String contentLeft = FormulaDeparser.deParse(item.getFactor(0));
			String contentRight = FormulaDeparser.deParse(item.getFactor(2));
			// Left
			Object evaluateLeft = newTotalDataConfirmRst.document.evaluate(contentLeft, "");
			// Right
			Object evaluateRight = newTotalDataConfirmRst.document.evaluate(contentRight, "");

			// Rst
			Object formulaRst = this.exec9(evaluateLeft, evaluateRight);
			newTotalDataConfirmRst = this.newFormulaAndResultDtl(newTotalDataConfirmRst, consID, sequence, contentLeft, evaluateLeft, connector,
					contentRight, evaluateRight, formulaRst, confirmName);
			break;
		}
		case 10:
			// 且运算
			// return m_bLeft && m_bRight;
		{
			String connector = rule.getRightAt(1).getName();
			String contentLeft = FormulaDeparser.deParse(item.getFactor(0));
			String contentRight = FormulaDeparser.deParse(item.getFactor(2));
			// Left
			Object evaluateLeft =newTotalDataConfirmRst.document.evaluate(contentLeft, "");
			// Right
			Object evaluateRight = newTotalDataConfirmRst.document.evaluate(contentRight, "");
			// Rst
			Object formulaRst = this.exec10(evaluateLeft, evaluateRight);
			newTotalDataConfirmRst = this.newFormulaAndResultDtl(newTotalDataConfirmRst, consID, sequence, contentLeft, evaluateLeft, connector, contentRight,
					evaluateRight, formulaRst, confirmName);
			break;
		}
		case 11:
			// 比较
			// 等于 =
		{
			String connector = rule.getRightAt(1).getName();
			String contentLeft = FormulaDeparser.deParse(item.getFactor(0));
			String contentRight = FormulaDeparser.deParse(item.getFactor(2));
			// Left
			Object evaluateLeft = newTotalDataConfirmRst.document.evaluate(contentLeft, "");
			// Right
			Object evaluateRight = newTotalDataConfirmRst.document.evaluate(contentRight, "");
			// Rst
			Object formulaRst = this.exec11(evaluateLeft, evaluateRight);
			newTotalDataConfirmRst = this.newFormulaAndResultDtl(newTotalDataConfirmRst, consID, sequence, contentLeft, evaluateLeft, connector, contentRight,
					evaluateRight, formulaRst,  confirmName);
			break;
		}
		case 13:
			// 大于 >
		{
			String connector = rule.getRightAt(1).getName();
			String contentLeft = FormulaDeparser.deParse(item.getFactor(0));
			String contentRight = FormulaDeparser.deParse(item.getFactor(2));
			// Left
			Object evaluateLeft = newTotalDataConfirmRst.document.evaluate(contentLeft, "");
			// Right
			Object evaluateRight =newTotalDataConfirmRst.document.evaluate(contentRight, "");
			// Rst
			Object formulaRst = this.exec13(evaluateLeft, evaluateRight);
			newTotalDataConfirmRst = this.newFormulaAndResultDtl(newTotalDataConfirmRst, consID, sequence, contentLeft, evaluateLeft, connector, contentRight,
					evaluateRight, formulaRst, confirmName);
			break;
		}
		case 14:
			// 大于等于 >=
		{
			String connector = rule.getRightAt(1).getName();
			String contentLeft = FormulaDeparser.deParse(item.getFactor(0));
			String contentRight = FormulaDeparser.deParse(item.getFactor(2));
			// Left
			Object evaluateLeft = newTotalDataConfirmRst.document.evaluate(contentLeft, "");
			// Right
			Object evaluateRight = newTotalDataConfirmRst.document.evaluate(contentRight, "");
			// Rst
			Object formulaRst = this.exec14(evaluateLeft, evaluateRight);
			newTotalDataConfirmRst = this.newFormulaAndResultDtl(newTotalDataConfirmRst, consID, sequence, contentLeft, evaluateLeft, connector, contentRight,
					evaluateRight, formulaRst, confirmName);
			break;
		}
		case 15:
			// 小于 <
		{
			String connector = rule.getRightAt(1).getName();
			String contentLeft = FormulaDeparser.deParse(item.getFactor(0));
			String contentRight = FormulaDeparser.deParse(item.getFactor(2));
			// Left
			Object evaluateLeft = newTotalDataConfirmRst.document.evaluate(contentLeft, "");
			// Right
			Object evaluateRight = newTotalDataConfirmRst.document.evaluate(contentRight, "");
			// Rst
			Object formulaRst = this.exec15(evaluateLeft, evaluateRight);
			newTotalDataConfirmRst = this.newFormulaAndResultDtl(newTotalDataConfirmRst, consID, sequence, contentLeft, evaluateLeft, connector, contentRight,
					evaluateRight, formulaRst, confirmName);
			break;
		}
		case 16:
			// 小于等于 <=
		{
			String connector = rule.getRightAt(1).getName();
			String contentLeft = FormulaDeparser.deParse(item.getFactor(0));
			String contentRight = FormulaDeparser.deParse(item.getFactor(2));
			// Left
			Object evaluateLeft = newTotalDataConfirmRst.document.evaluate(contentLeft, "");
			// Right
			Object evaluateRight = newTotalDataConfirmRst.document.evaluate(contentRight, "");
			// Rst
			Object formulaRst = this.exec16(evaluateLeft, evaluateRight);
			newTotalDataConfirmRst = this.newFormulaAndResultDtl(newTotalDataConfirmRst, consID, sequence, contentLeft, evaluateLeft, connector, contentRight,
					evaluateRight, formulaRst, confirmName);
			break;
		}
		// Rule 7 evaluates the whole text at once. The formula row shows the full text as its left
		// side, and the raw result becomes FormulaRst, so only a value whose text is true counts
		// as passed later.
		case 7:
		{
			// 整个公式一起计算
			Object evaluateResult = newTotalDataConfirmRst.document.evaluate(checkContent, "");
			
			Object formulaRst = evaluateResult;
			newTotalDataConfirmRst = this.newFormulaAndResultDtl(newTotalDataConfirmRst, consID, sequence, checkContent, evaluateResult, "", "",
					"", formulaRst, confirmName);
			break;
		}
		// These root rules are not handled and throw NotImplementedException, a RuntimeException
		// that the Exception catch in disDataCollection or disMerge turns into an error row.
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 12:
			throw new NotImplementedException("Code is not implemented");
		// Any other rule index adds no rows, so such a step leaves no trace in the result.
		default:
			break;
		}
		return newTotalDataConfirmRst;
	}

	/**
	 * 生成确认规则的公式明细和值明细
	 * 
	 * @param newTotalDataConfirmRst
	 * @param consID
	 * @param sequence 公式步骤号
	 * @param formulaLeft 公式左
	 * @param valueLeft 验算左
	 * @param connector 连接符
	 * @param formulaRight 公式右
	 * @param valueRight 验算右
	 * @param formulaRst 验算结果
	 * @param confirmName 确认规则名称
	 * @return
	 * @throws Throwable 
	 */
	private BC_TotalDataConfirmRst newFormulaAndResultDtl(BC_TotalDataConfirmRst newTotalDataConfirmRst,
			Long consID, int sequence, String formulaLeft, Object valueLeft, String connector, String formulaRight,
			Object valueRight, Object formulaRst, String confirmName) throws Throwable {
		// Two rows are written per evaluated step: the first shows the formulas and the second the
		// evaluated values, and both carry the same sequence, name and result text.
		EBC_TotalDataConfirmRst newFormulaRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
		EBC_TotalDataConfirmRst newResultRst = newTotalDataConfirmRst.newEBC_TotalDataConfirmRst();
		// Type 3 rows carry a group ID and no RstType. Other types carry the unit ID and RstType
		// 2, the key that disposeConfirmRst filters on.
		if (newTotalDataConfirmRst.getConfirmType() == 3) {
			newFormulaRst.setConsGroupID(consID);
			newResultRst.setConsGroupID(consID);
		} else {
			newFormulaRst.setConsUnitID(consID);
			newFormulaRst.setRstType(2);
			newResultRst.setConsUnitID(consID);
			newResultRst.setRstType(2);
		}
		newFormulaRst.setConfirmSequence(sequence);
		newFormulaRst.setConfirmName(confirmName);
		// The result is stored as text, and the tree passes read only the text true, in any letter
		// case, as passed.
		newFormulaRst.setFormulaRst(TypeConvertor.toString(formulaRst));
		newResultRst.setConfirmSequence(sequence);
		newResultRst.setConfirmName(confirmName);
		newResultRst.setFormulaRst(TypeConvertor.toString(formulaRst));
		
		// 公式和值
		String endFormulaDescribe = "";
		String endResultDescribe = "";
		//公式计算结果明细说明
		DecimalFormat decimalFormat = new DecimalFormat(",###,##0.00");
		// Parts are appended left side, then connector, then right side, so a comparison reads in
		// the same order as the formula it came from.
		if (formulaLeft != "") {
			endFormulaDescribe = endFormulaDescribe + ERPStringUtil.formatMessage(this.getEnv(), "公式") + ":" + formulaLeft;
			// Values are shown with the pattern ",###,##0.00", so 1234.5 appears as 1,234.50.
			// Side values that are not numbers, such as Boolean or String, are shown as text.
			endResultDescribe = endResultDescribe + ERPStringUtil.formatMessage(this.getEnv(), "值") + "：" + (valueLeft instanceof Number ? decimalFormat.format(valueLeft) : TypeConvertor.toString(valueLeft));
		}
		// Rule 7 passes an empty connector and an empty right side, so only the left part is
		// written for it.
		if (connector != "") {
			endFormulaDescribe = endFormulaDescribe + " " + connector;
			endResultDescribe = endResultDescribe + " " + connector;
		}
		if (formulaRight != "") {
			endFormulaDescribe = endFormulaDescribe + ERPStringUtil.formatMessage(this.getEnv(), "公式") + ":" + formulaRight;
			endResultDescribe = endResultDescribe + ERPStringUtil.formatMessage(this.getEnv(), "值") + ":" + (valueRight instanceof Number ? decimalFormat.format(valueRight) : TypeConvertor.toString(valueRight));
		}
		
		newFormulaRst.setDescribe(endFormulaDescribe);
		newResultRst.setDescribe(endResultDescribe);
		
		return newTotalDataConfirmRst;
	}

	/**
	 * 逻辑比较时两个值兼容的数据类型
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 */
	@SuppressWarnings("all")
	private int getCompatibleType4Logic(Object o1, Object o2) {
		// Returns the type code the exec methods switch on: 1 compares as Long, 2 as String
		// ignoring case, 3 as Date, 4 as BigDecimal and 6 as Boolean, while -1 means no pair
		// matched.
		int type = -1;
		// After the swap only o2 can be null. If both are null nothing matches and -1 is returned,
		// though exec11 to exec16 handle that case before calling.
		if (o1 == null) {
			// 使 o1 一定不为 null
			Object tmp = o2;
			o2 = o1;
			o1 = tmp;
		}

		// An Integer paired with an Integer, a Long or null maps to 1, with a String to 2, with a
		// BigDecimal to 4 and with a Boolean to 6. With a Date no type is chosen.
		if (o1 instanceof Integer) {
			if (o2 == null)
				type = 1;
			else if (o2 instanceof Integer)
				type = 1;
			else if (o2 instanceof Long)
				type = 1;
			else if (o2 instanceof String)
				type = 2;
			else if (o2 instanceof BigDecimal)
				type = 4;
			else if (o2 instanceof Boolean)
				type = 6;
			else if (o2 instanceof Date)
				;
		} else if (o1 instanceof Long) {
			// A Long follows the same pairing as an Integer.
			if (o2 == null)
				type = 1;
			else if (o2 instanceof Integer)
				type = 1;
			else if (o2 instanceof Long)
				type = 1;
			else if (o2 instanceof String)
				type = 2;
			else if (o2 instanceof BigDecimal)
				type = 4;
			else if (o2 instanceof Boolean)
				type = 6;
			else if (o2 instanceof Date)
				;
		} else if (o1 instanceof String) {
			// String由于具有自动转换功能，因此总判断为可以做运算，针对字符串类型可以自动转换为其它数据类型的规则与java中一样，不做具体规定
			type = 2;
		} else if (o1 instanceof BigDecimal) {
			// A BigDecimal compares as BigDecimal with every partner except a String, including
			// Booleans and null.
			if (o2 == null)
				type = 4;
			else if (o2 instanceof Integer)
				type = 4;
			else if (o2 instanceof Long)
				type = 4;
			else if (o2 instanceof String)
				type = 2;
			else if (o2 instanceof BigDecimal)
				type = 4;
			else if (o2 instanceof Boolean)
				type = 4;
			else if (o2 instanceof Date)
				;
		} else if (o1 instanceof Boolean) {
			// A Boolean pairs as 1 with an Integer, a Long or null, and as 4 with a BigDecimal or
			// another Boolean, so two Booleans are then compared through toBigDecimal.
			if (o2 == null)
				type = 1;
			else if (o2 instanceof Integer)
				type = 1;
			else if (o2 instanceof Long)
				type = 1;
			else if (o2 instanceof String)
				type = 2;
			else if (o2 instanceof BigDecimal)
				type = 4;
			else if (o2 instanceof Boolean)
				type = 4;
			else if (o2 instanceof Date)
				;
		} else if (o1 instanceof Date) {
			// A Date pairs only with another Date or with null.
			if (o2 == null)
				type = 3;
			else if (o2 instanceof Date)
				type = 3;
		}
		return type;
	}

	/**
	 * Logic exec methods-或
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 */
	private Object exec9(Object o1, Object o2) {
		// OR: the second value is converted only when the first is false, so true combined with
		// anything gives true.
		Boolean b1 = TypeConvertor.toBoolean(o1);
		Boolean b2 = false;
		if (!b1)
			b2 = TypeConvertor.toBoolean(o2);
		Object result = b1 || b2;
		return result;
	}

	/**
	 * Logic exec methods-且
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 */
	private Object exec10(Object o1, Object o2) {
		// AND: the second value is converted only when the first is true, so false combined with
		// anything gives false.
		Boolean b1 = TypeConvertor.toBoolean(o1);
		Boolean b2 = false;
		if (b1)
			b2 = TypeConvertor.toBoolean(o2);
		Object result = b1 && b2;
		return result;
	}

	/**
	 * Logic exec methods-等于
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 * @throws Throwable 
	 */
	@SuppressWarnings("all")
	private Object exec11(Object o1, Object o2) throws Throwable {
		Boolean result = null;
		// A null left side is equal only to a null right side.
		if (o1 == null) {
			if (o2 == null)
				return true;
			else
				return false;
		} else {
			// Type matching decides the comparison. Integer 5 and BigDecimal 5.00 map to 4 and are
			// equal by compareTo, and "ABC" against "abc" maps to 2 and is equal ignoring case.
			int dataType = this.getCompatibleType4Logic(o1, o2);
			switch (dataType) {
			case 1: {
				Long l1 = TypeConvertor.toLong(o1);
				Long l2 = TypeConvertor.toLong(o2);
				result = l1.equals(l2);
			}
				break;
			case 2: {
				String s1 = TypeConvertor.toString(o1);
				String s2 = TypeConvertor.toString(o2);
				result = s1.equalsIgnoreCase(s2);
			}
				break;
			case 3: {
				Date d1 = TypeConvertor.toDate(o1);
				Date d2 = TypeConvertor.toDate(o2);

				// In the date case a null on either side equals only another null.
				if (d1 == null)
					result = (d2 == null);
				else if (d2 == null)
					result = false;
				else
					result = d1.equals(d2);
			}
				break;
			case 4: {
				BigDecimal d1 = TypeConvertor.toBigDecimal(o1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(o2);
				result = d1.compareTo(d2) == 0;
			}
				break;
			case 6: {
				Boolean b1 = TypeConvertor.toBoolean(o1);
				Boolean b2 = TypeConvertor.toBoolean(o2);
				result = b1.equals(b2);
			}
				break;
			// Type -1 leaves result null, and that null is returned.
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Logic exec methods-大于
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 * @throws Throwable 
	 */
	@SuppressWarnings("all")
	private Object exec13(Object o1, Object o2) throws Throwable {
		Boolean result = null;
		// Two nulls are never greater. A single null goes through type matching with the other
		// value.
		if (o1 == null && o2 == null)
			return false;
		else {
			int dataType = this.getCompatibleType4Logic(o1, o2);
			switch (dataType) {
			case 1: {
				Long l1 = TypeConvertor.toLong(o1);
				Long l2 = TypeConvertor.toLong(o2);
				result = (l1 > l2);
			}
				break;
			case 2: {
				String s1 = TypeConvertor.toString(o1);
				String s2 = TypeConvertor.toString(o2);
				result = (s1.compareToIgnoreCase(s2) > 0);
			}
				break;
			case 3: {
				// In the date case a null value is treated as smaller than any date.
				if (o1 == null)
					result = false;
				else if (o2 == null)
					result = true;
				else {
					Date d1 = TypeConvertor.toDate(o1);
					Date d2 = TypeConvertor.toDate(o2);

					// Date compareTo returns -1, 0 or 1, so testing for 1 means strictly greater.
					result = (d1.compareTo(d2) == 1);
				}
			}
				break;
			case 4: {
				BigDecimal d1 = TypeConvertor.toBigDecimal(o1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(o2);
				// BigDecimal compareTo ignores scale, so 2.50 against 2.5 gives 0, and the result
				// is false.
				result = (d1.compareTo(d2) == 1);
			}
				break;
			case 6: {
				Boolean b1 = TypeConvertor.toBoolean(o1);
				Boolean b2 = TypeConvertor.toBoolean(o2);
				// Boolean compareTo ranks true above false, so only true against false counts as
				// greater.
				result = (b1.compareTo(b2) == 1);
			}
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	/**
	 * Logic exec methods-大于等于
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 * @throws Throwable 
	 */
	@SuppressWarnings("all")
	private Object exec14(Object o1, Object o2) throws Throwable {
		Boolean result = null;
		// Two nulls count as greater-or-equal, in line with exec11, where two nulls are equal.
		if (o1 == null && o2 == null)
			return true;
		else {
			int dataType = this.getCompatibleType4Logic(o1, o2);
			switch (dataType) {
			case 1: {
				Long l1 = TypeConvertor.toLong(o1);
				Long l2 = TypeConvertor.toLong(o2);
				result = (l1 >= l2);
			}
				break;
			case 2: {
				String s1 = TypeConvertor.toString(o1);
				String s2 = TypeConvertor.toString(o2);
				int compareResult = s1.compareToIgnoreCase(s2);
				// Here >= means the strict test or equality, so "b" against "B" gives 0 and is
				// true.
				result = (compareResult > 0 || compareResult == 0);
			}
				break;
			case 3: {
				Date d1 = TypeConvertor.toDate(o1);
				Date d2 = TypeConvertor.toDate(o2);

				// With dates, null >= null is true, null >= a date is false, and a date >= null is
				// true.
				if (d1 == null)
					result = (d2 == null);
				else if (d2 == null)
					result = true;
				else {
					int compareResult = d1.compareTo(d2);
					result = (compareResult == 1 || compareResult == 0);
				}
			}
				break;
			case 4: {
				BigDecimal d1 = TypeConvertor.toBigDecimal(o1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(o2);
				int compareResult = d1.compareTo(d2);
				// Both 1 and 0 from compareTo pass, so 10 against 10.00 is true.
				result = (compareResult == 1 ||compareResult == 0);
			}
				break;
			case 6: {
				Boolean b1 = TypeConvertor.toBoolean(o1);
				Boolean b2 = TypeConvertor.toBoolean(o2);
				int compareResult = b1.compareTo(b2);
				result = (compareResult == 1 || compareResult == 0);
			}
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	/**
	 * Logic exec methods-小于
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 * @throws Throwable 
	 */
	@SuppressWarnings("all")
	private Object exec15(Object o1, Object o2) throws Throwable {
		Boolean result = null;
		// Two nulls are not less than each other.
		if (o1 == null && o2 == null)
			return false;
		else {
			int dataType = this.getCompatibleType4Logic(o1, o2);
			switch (dataType) {
			case 1: {
				Long l1 = TypeConvertor.toLong(o1);
				Long l2 = TypeConvertor.toLong(o2);
				result = (l1 < l2);
			}
				break;
			case 2: {
				String s1 = TypeConvertor.toString(o1);
				String s2 = TypeConvertor.toString(o2);
				result = (s1.compareToIgnoreCase(s2) < 0);
			}
				break;
			case 3: {
				Date d1 = TypeConvertor.toDate(o1);
				Date d2 = TypeConvertor.toDate(o2);

				// A null date is less than any non-null date, and a date is never less than null.
				if (d1 == null)
					result = (d2 != null);
				else if (d2 == null)
					result = false;
				else {
					result = (d1.compareTo(d2) == -1);
				}
			}
				break;
			case 4: {
				BigDecimal d1 = TypeConvertor.toBigDecimal(o1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(o2);
				// compareTo returning -1 means strictly smaller, so 3.5 against 4 is true.
				result = (d1.compareTo(d2) == -1);
			}
				break;
			case 6: {
				Boolean b1 = TypeConvertor.toBoolean(o1);
				Boolean b2 = TypeConvertor.toBoolean(o2);
				// Only false against true is less, because Boolean compareTo ranks false below
				// true.
				result = (b1.compareTo(b2) == -1);
			}
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	/**
	 * Logic exec methods-小于等于
	 * 
	 * @param o1
	 * @param o2
	 * @return
	 * @throws Throwable 
	 */
	@SuppressWarnings("all")
	private Object exec16(Object o1, Object o2) throws Throwable {
		Boolean result = null;
		// Two nulls count as less-or-equal, in line with exec11, where two nulls are equal.
		if (o1 == null && o2 == null)
			return true;
		else {
			int dataType = this.getCompatibleType4Logic(o1, o2);
			switch (dataType) {
			case 1: {
				Long l1 = TypeConvertor.toLong(o1);
				Long l2 = TypeConvertor.toLong(o2);
				result = (l1 <= l2);
			}
				break;
			case 2: {
				String s1 = TypeConvertor.toString(o1);
				String s2 = TypeConvertor.toString(o2);
				int compareResult = s1.compareToIgnoreCase(s2);
				// Strings equal apart from letter case give 0 and count as less-or-equal.
				result = (compareResult < 0 || compareResult == 0);
			}
				break;
			case 3: {
				Date d1 = TypeConvertor.toDate(o1);
				Date d2 = TypeConvertor.toDate(o2);

				if (d1 == null)
					result = (d2 == null);
				else if (d2 == null)
					result = false;
				else {
					int compareResult = d1.compareTo(d2);
					result = (compareResult == -1 || compareResult == 0);
				}
			}
				break;
			case 4: {
				BigDecimal d1 = TypeConvertor.toBigDecimal(o1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(o2);
				int compareResult = d1.compareTo(d2);
				// compareTo results of -1 or 0 both pass, so equal amounts such as 10 and 10.00
				// count as less-or-equal.
				result = (compareResult == -1 || compareResult == 0);
			}
				break;
			case 6: {
				Boolean b1 = TypeConvertor.toBoolean(o1);
				Boolean b2 = TypeConvertor.toBoolean(o2);
				int compareResult = b1.compareTo(b2);
				result = (compareResult == -1 || compareResult == 0);
			}
				break;
			default:
				break;
			}
		}
		return result;
	}
	
}
