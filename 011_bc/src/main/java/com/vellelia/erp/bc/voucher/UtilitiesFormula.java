/*
 * Runs two year-opening jobs for consolidation units. The balance carry-forward reads the prior
 * year's year-balance rows and turns them into opening vouchers for the next year. The
 * retained-earnings substitution compares balance-sheet and income-statement totals and posts a
 * two-line voucher for each balanced unit using configured special items. Both entry points follow
 * the same order: load the user setting, check the task and period status, resolve the unit list,
 * lock the units, delete vouchers a previous run of the same job generated, compute, optionally
 * build a tree-shaped result document and open it, set per-unit task status, and unlock. The
 * instance field taskID carries the task from the check step to those status updates; test runs
 * skip locking and saving.
 */
package com.vellelia.erp.bc.voucher;

import com.vellelia.erp.basis.organization.ClientFormula;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.billentity.BC_BalanceCarryForward;
import com.vellelia.erp.billentity.BC_BalanceCarryForwardRst;
import com.vellelia.erp.billentity.BC_ItemSubRetEar;
import com.vellelia.erp.billentity.BC_ItemSubRetEarRst;
import com.vellelia.erp.billentity.BC_SpeSelItemsForPost;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_BS;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_ERG;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_LAB;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_LAG;
import com.vellelia.erp.billentity.EBC_SpecifyFSNoToCarForward;
import com.vellelia.erp.billentity.EBC_SpecifyFSToCarForward;
import com.vellelia.erp.billentity.EBC_SubItem;
import com.vellelia.erp.billentity.EBC_SubItemCategory;
import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.erp.billentity.EBC_Version;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Action bound to the rich-document context given to the constructor; document access, the mid
 * context and the save/delete helpers used throughout come from EntityContextAction.
 */
public class UtilitiesFormula extends EntityContextAction {
	public UtilitiesFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Column keys that cloneOneRow never copies from a balance row into a voucher line, and whose
	 * toString form is handed to ERPDataTableUtil.cloneOneRow when result rows are copied;
	 * isSystemField checks membership by exact, case-sensitive match.
	 */
	private static final ArrayList<String> systemFields = new ArrayList<String>(
			Arrays.asList("OID", "SOID", "POID", "VERID", "DVERID", "Status", "InstanceID", "ClusterID", "BillDate", "CreateTime", "ModifyTime", "TransactTime", "Creator", "Modifier", "Checker",
					"CheckerTime", "NO", "MapKey", "MapCount", "Layer", "Hidden", "Slock", "ParentID", "TLeft", "TRight", "Enable", "NodeType", "HVER", "HVERM", "SVERID", "Submitter",  "Name","UploadOperator","Path","UploadTime"));

	/**
	 * Keys of the four DataTables kept per unit in the retained-earnings maps: balance-sheet
	 * items, income-statement items, the two retained-earnings rows, and message rows.
	 */
	private String BalanceSheet = "BalanceSheet";
	private String IncomeStatement = "IncomeStatement";
	private String RetainedEarnings = "RetainedEarnings";
	private String Message = "Message";
	/**
	 * Task whose per-unit status is updated at the end of a run; assigned from monitorTaskID or
	 * from checkTask, and a value of 0 or less makes updateTaskStatus return without doing
	 * anything.
	 */
	private Long taskID = 0L;

	// 余额结转，生成凭证
	public void balanceCarryForward() throws Throwable {
		// Entry point for the form itself: the parameters come from the open document, which also
		// receives the result-form command.
		BC_BalanceCarryForward balanceCarryForward = BC_BalanceCarryForward.parseDocument(getDocument());
		// isShow true opens the result form; monitorTaskID 0 makes the overload take the years
		// from the form's previous-year field instead of the head fields.
		balanceCarryForward(getDocument(), balanceCarryForward, true, 0L);
	}

	/**
	 * 期初本年期末结转
	 * 
	 * @param openDocument
	 * @param balanceCarryForward
	 * @param isShow
	 * @param monitorTaskID
	 * @throws Throwable
	 */
	public void balanceCarryForward(RichDocument openDocument, BC_BalanceCarryForward balanceCarryForward, boolean isShow, Long monitorTaskID) throws Throwable {

		// 结果单据
		RichDocument document = MidContextTool.newDocument(getMidContext(), "BC_BalanceCarryForwardRst");

		// 是否模拟运行
		boolean isTestRun = balanceCarryForward.getIsTestRun() == 1;
		// isLog controls only whether result rows are built; vouchers are generated either way.
		boolean isLog = balanceCarryForward.getIsLog() == 1;

		// 基础参数
		Long versionID = balanceCarryForward.getVersionID();
		// These IDs select the units, the task check and, through balanceCarryForward, the balance
		// rows and definitions used later.
		Long consGroupID = balanceCarryForward.getConsGroupID();
		Long fromConsUnitID = balanceCarryForward.getFromConsUnitID();
		Long toConsUnitID = balanceCarryForward.getToConsUnitID();
		Long dimensionID = balanceCarryForward.getDimensionID();
		Long accountChartID = balanceCarryForward.getAccountChartID();

		// previousYear is the year whose closing balances are read; fiscalYear and fiscalPeriod
		// are the year being opened and the period used for the task and period checks.
		int previousYear = 0;
		int fiscalYear = 0;
		int fiscalPeriod = 0;
		// Monitor calls take year and period from the open document's head and read the year
		// before it; form calls derive the opened year from the chosen previous year and fix the
		// period to 1, so previous year N gives fiscal year N+1, period 1.
		if (monitorTaskID > 0) {
			// 窗体上的合并年
			fiscalYear = TypeConvertor.toInteger(openDocument.getHeadFieldValue("HeadConsYear"));
			// 窗体上的合并期
			fiscalPeriod = TypeConvertor.toInteger(openDocument.getHeadFieldValue("HeadConsPeriod"));
			// 具体报表上传的上年
			previousYear = fiscalYear - 1;
		} else {
			// 上年
			previousYear = balanceCarryForward.getPreviousFiscalYear();
			// 本年
			fiscalYear = previousYear + 1;
			// 本期为第一期
			fiscalPeriod = 1;
		}

        // The operator's user setting supplies the ledger used to filter balances and vouchers,
        // and the year and period written to the result header.
        EBC_UserSetting usersetting =
				EBC_UserSetting.loader(this.getMidContext()).OperatorID(this.getUserID()).load();
		// A missing setting is reported through the message key; the code after this point reads
		// the setting without a further null check.
		if (usersetting == null) {
			MessageFacade.throwException("BC_ITEMSUBRETEAR001");
		}

		Long ledgerID = usersetting.getLedgerID();
		int consYear = usersetting.getFiscalYear();
		int consPeriod = usersetting.getFiscalPeriod();
		// Stays true only when activity status management is on; when it is off, no per-unit task
		// status is written at the end or on failure.
		boolean bNeedUpdateStatus = true;
		// Declared outside the try so the outer catch can mark each resolved unit as failed.
		ArrayList<ConsUnitNode> consUnitList = null;
		// 编制起始检查
		BCCommonFormula bcCommonFormula = new BCCommonFormula(getMidContext());
		// Both helpers share the current mid context, so their checks and status writes are part
		// of the same context as the vouchers.
		BCTaskFormula bcTaskFormula = new BCTaskFormula(getMidContext());
		try {
			// The status-management switch decides whether the task and period checks run at all.
			boolean isActStatusManage = bcTaskFormula.getIsActStatusManage();

			// A monitor run already has a task, so only the period status is checked and the given
			// ID is used.
			if (monitorTaskID > 0) {
				if (isActStatusManage) {
					// 由任务监控调用
					// 检查期间状态可开启
					bcTaskFormula.checkTaskPeriodStatus(0, fromConsUnitID, toConsUnitID, consGroupID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);
				} else {
					bNeedUpdateStatus = false;
				}
				taskID = monitorTaskID;
			} else {
				if (isActStatusManage) {
					// A form run looks up its task for stage code "01" before checking the period
					// status; the returned ID drives the status updates at the end.
					taskID = bcTaskFormula.checkTask(0, balanceCarryForward.getDimensionID(), balanceCarryForward.getVersionID(), fiscalYear, fiscalPeriod, "01");
					// 检查期间状态可开启
					bcTaskFormula.checkTaskPeriodStatus(0, fromConsUnitID, toConsUnitID, consGroupID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);
				} else {
					bNeedUpdateStatus = false;
				}
			}

			// 获取本次选定的单位说有子孙单位
			ArrayList<ConsUnitNode> selectConsUnit = bcCommonFormula.getSelectConsUnit(dimensionID, versionID, fiscalYear, fiscalPeriod, consGroupID, fromConsUnitID, toConsUnitID);

			// 更新任务后返回的合并单元
			consUnitList = bcTaskFormula.getConsOrgTaskUnLockAndUnClosePeriod(0, taskID, selectConsUnit, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);

			// 锁对应的字段名
			String lockFildKey = "ConsUnitID";
			// 加锁
			List<Long> consUnitIDList = new ArrayList<Long>();
			// Test runs take no locks, so consUnitIDList stays empty and both unlock calls below
			// are skipped for them as well.
			if (!isTestRun) {
				for (ConsUnitNode consUnit : consUnitList) {
					consUnitIDList.add(consUnit.oid);
				}
				// Locks the units by the ConsUnitID field under this form key so another run on
				// the same units cannot overlap.
				bcCommonFormula.addOrUnLock(_context,"AddLock", consUnitIDList,"BC_BalanceCarryForward",lockFildKey);
			}
			// The inner try makes sure the locks are released when any step fails; the failure is
			// rethrown wrapped so the outer catch can still mark the units.
			try {
				// With no resolved units nothing is read or generated, but the result form is
				// still opened when isShow is true.
				if (consUnitList.size() > 0) {
					// A real run first rolls the year-balance data forward into the opened year
					// for every unit before the prior year's rows are read.
					if (!isTestRun) {
						// 再平衡
						updateVchYearBalance(consUnitList, fiscalYear);
					}

					// 获取本年度财务科目余额表数据
					DataTable balanceRst = getCurrentYearData(consUnitList, previousYear, balanceCarryForward, ledgerID);

					// 获取默认需要结转的会计科目
					Map<Long, Long> specifyFSDefault = getSpecifyFSToCarForwardDefault();

					// 获取需要结转的会计科目定义
					Map<String, EBC_SpecifyFSToCarForward> specifyFS = getSpecifyFSToCarForward(balanceCarryForward);

					// 获取不需要结转的会计科目定义
					Map<String, EBC_SpecifyFSNoToCarForward> noSpecifyFS = getSpecifyFSNoToCarForward(balanceCarryForward, specifyFS);

					// 清空上次生成的余额表结转凭证 生成方式=系统转入(B)
					if (!isTestRun) {
						// Removes vouchers an earlier run generated for the same year, dimension,
						// chart, ledger and version, so a rerun replaces them instead of adding a
						// second set.
						deleteVoucher(consUnitList, fiscalYear, balanceCarryForward, ledgerID);
					}

					// 处理余额表结转(最底层循环，以行为单位)
					LinkedHashMap<String, Map<String, DataTable>> consUnitRstMap = dealBalanceCarryForward(consGroupID, balanceRst, specifyFSDefault, specifyFS, noSpecifyFS, isTestRun);

					// 删除结果数据中全部金额都为0的明细行
					consUnitRstMap = deleteBlankRow(consUnitRstMap);

					// Saves the parameter document; the generated vouchers are saved earlier,
					// inside dealBalanceCarryForward.
					if (!isTestRun) {
						// 保存凭证
						save(balanceCarryForward);
					}

					// 生成日志并显示结果
					if (isLog) {
						
						// The result tree is built from the group structure for the opened year
						// and period, not from the unit list resolved above.
						ConsUnitFormula unitformula = new ConsUnitFormula(getMidContext());
						ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(dimensionID, versionID, fiscalYear, fiscalPeriod, consGroupID);
						// The top group row gets tree index 1 and parent 0, which marks it as the
						// root.
						int treeRowIndex = 1;
						int parentTreeRowIndex = 0;
						// Filled during recursion with each group's direct subgroups, keyed by
						// group ID.
						LinkedHashMap<Long, ArrayList<ConsGroupNode>> consGroupNodeHashMap = new LinkedHashMap<>();
						// 递归显示结果单据
						balanceCarryForwardShow(consgroupnode,consUnitRstMap, document, treeRowIndex, parentTreeRowIndex, consGroupNodeHashMap);
					}
				}
				// The header year and period come from the user setting, while the previous year
				// is the one this run read.
				if (isShow) {
					// 销毁原来的单据内容
					document.setNormal();
					// 设置部分表头数据，以便于下次刷新
					document.setHeadFieldValue("Head_DimensionID", balanceCarryForward.getDimensionID());
					document.setHeadFieldValue("Head_AccountChartID", balanceCarryForward.getAccountChartID());
					document.setHeadFieldValue("Head_VersionID", balanceCarryForward.getVersionID());
					document.setHeadFieldValue("Head_PreviousYear", previousYear);
					document.setHeadFieldValue("Head_FiscalYear", consYear);
					document.setHeadFieldValue("Head_FiscalPeriod", consPeriod);

					// 打开前端结果窗体
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("formKey", "BC_BalanceCarryForwardRst");
					jsonObject.put("doc", document.toJSON());
					// The result document is sent to the client as JSON and opened as a new form
					// from the document that started the run.
					openDocument.appendUICommand(new UICommand("NewFormShow", jsonObject));
				}
				// Each unit is marked finished only for real runs that have a task and use status
				// management.
				if (!isTestRun  && taskID > 0 && bNeedUpdateStatus) {
					for (ConsUnitNode consUnit : consUnitList) {
						// 合并单位状态修改为结束
						// （合并阶段ID，编制周期OID，维度OID，合并组织OID，合并层级，期间）
						Long consUnitID = consUnit.oid;
						// Status 9 marks a unit as finished, matching the comment above.
						int bpmStatus = 9;
						String msg = "";
						bcTaskFormula.updateTaskStatus(0, taskID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, 0, consUnitID, bpmStatus, msg);
					}
				}

				// The normal path releases the same IDs it locked.
				if (!isTestRun) {
					bcCommonFormula.addOrUnLock(_context,"UnLock", consUnitIDList,"BC_BalanceCarryForward",lockFildKey);
				}
			} catch (Exception e) {
				// Unlocks before rethrowing so a failed run does not leave units locked.
				if (!isTestRun) {
					bcCommonFormula.addOrUnLock(_context,"UnLock", consUnitIDList,"BC_BalanceCarryForward",lockFildKey);
				}

				// The wrapped exception is what the outer catch sees and rethrows.
				throw new Exception(e);
			}
		} catch (Exception e) {
			// Test runs write no failure status.
			if (!isTestRun) {
				// 合并单位状态修改为异常
				// （合并阶段ID，编制周期OID，维度OID，合并组织OID，合并层级，期间）
				if (taskID > 0 && consUnitList != null && consUnitList.size() > 0 && bNeedUpdateStatus) {
					for (ConsUnitNode consUnit : consUnitList) {
						Long consUnitID = consUnit.oid;
						// Status 8 marks the unit as failed, with the exception message as its
						// text.
						int bpmStatus = 8;
						String msg = e.getMessage();
						bcTaskFormula.updateTaskStatus(0, taskID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, 0, consUnitID, bpmStatus, msg);
					}
				}
			}
			// Rethrows after the status writes so the caller still receives the failure.
			throw e;
		}
	}
	
	/**
	 * 删除本次余额表结转数据全部金额都为0的明细行
	 * @param consUnitRstMap
	 * @return
	 */
	private LinkedHashMap<String, Map<String, DataTable>> deleteBlankRow(LinkedHashMap<String, Map<String, DataTable>> consUnitRstMap) {
		// Walks every unit key and both of its tables, the carried and the not-carried rows.
		for (String key : consUnitRstMap.keySet()) {
			Map<String, DataTable> rstMap = consUnitRstMap.get(key);
			for (String carForwardKey : rstMap.keySet()) {
				DataTable dataTable = rstMap.get(carForwardKey);
				
				// Iterates backwards so deleting row i does not shift rows not yet visited; with
				// rows 0 to 3, deleting row 2 leaves rows 0 and 1 where they were.
				for (int i = dataTable.size() - 1; i >= 0; i--) {
					BigDecimal localCryMoney = dataTable.getNumeric(i, "LocalCryMoney");
					BigDecimal groupCryMoney = dataTable.getNumeric(i, "GroupCryMoney");
					// A row is dropped only when both local and group amounts are zero; a row with
					// local 0 and group 5 stays.
					if (localCryMoney.compareTo(BigDecimal.ZERO) == 0 && groupCryMoney.compareTo(BigDecimal.ZERO) == 0) {
						dataTable.delete(i);
					}
				}
				// The tables are changed in place, so these replace calls store the same objects
				// back under the same keys.
				rstMap.replace(carForwardKey, dataTable);
			}
			consUnitRstMap.replace(key, rstMap);
		}
		return consUnitRstMap;
	}

	/**
	 * 清空上次生成的余额表结转凭证 生成方式=系统转入(B)
	 * 
	 * @param consUnitList
	 * @param fiscalYear
	 * @param balanceCarryForward
	 * @throws Throwable
	 */
	private void deleteVoucher(ArrayList<ConsUnitNode> consUnitList, int fiscalYear, BC_BalanceCarryForward balanceCarryForward, Long ledgerID) throws Throwable {
		// Head-level filter shared by the subquery below; GenType 2 is the value
		// dealBalanceCarryForward sets on the vouchers it creates.
		SqlString conditionSql = new SqlString();
		conditionSql.append(" ", "FiscalYear", " = ").appendPara(fiscalYear);
		conditionSql.append(" and ", "DimensionID", " =").appendPara(balanceCarryForward.getDimensionID());
		conditionSql.append(" and ", "AccountChartID", " =").appendPara(balanceCarryForward.getAccountChartID());
		conditionSql.append(" and ", "LedgerID", " =").appendPara(ledgerID);
		conditionSql.append(" and ", "VersionID", " =").appendPara(balanceCarryForward.getVersionID());
		conditionSql.append(" and ", "GenType", " =").appendPara(2);

		// Selects each voucher that has at least one detail line for a listed unit and whose head
		// matches the filter; DISTINCT keeps a voucher with many lines from being loaded more than
		// once.
		SqlString voucherIDSql = new SqlString();
		voucherIDSql.append("select DISTINCT SOID as OID from ", "EBC_VoucherDtl");
		voucherIDSql.append(" where ", "ConsUnitID", " in (");
		// Writes one placeholder per unit, with a comma after all but the last, so three units
		// give three comma-separated parameters; the caller only reaches this with a non-empty
		// list.
		for (int i = 0; i < consUnitList.size(); i++) {
			if (i == consUnitList.size() - 1) {
				voucherIDSql.appendPara(consUnitList.get(i).oid);
			} else {
				voucherIDSql.appendPara(consUnitList.get(i).oid).append(",");
			}
		}
		voucherIDSql.append(" ) ");
		voucherIDSql.append(" and ", "SOID", " in (");
		// The head subquery uses the head OID to match the detail SOID, tying lines to their
		// voucher.
		voucherIDSql.append(" select OID from EBC_VoucherHead where ").append(conditionSql);
		voucherIDSql.append(" )");

		// Each voucher is loaded and deleted as a whole through the action's delete, including
		// lines it may hold for units outside the list.
		DataTable resultSet = getMidContext().getResultSet(voucherIDSql);
		if (!resultSet.isEmpty()) {
			resultSet.beforeFirst();
			while (resultSet.next()) {
				Long voucherID = resultSet.getLong("OID");
				BC_Voucher voucher = BC_Voucher.load(getMidContext(), voucherID);
				// 删除
				this.delete(voucher);
			}
		}
	}

	/**
	 * 递归显示结果单据
	 * 
	 * @param consUnitRstMap
	 * @param document
	 * @param treeRowIndex
	 * @param consGroupNodeHashMap
	 */
	private void balanceCarryForwardShow(ConsGroupNode consgroupnode,LinkedHashMap<String, Map<String, DataTable>> consUnitRstMap, RichDocument document, int treeRowIndex, int parentTreeRowIndex, LinkedHashMap<Long, ArrayList<ConsGroupNode>> consGroupNodeHashMap)
			throws Throwable {

		// Nothing to show when no unit produced result rows, so no group rows are written either.
		if (consUnitRstMap == null || consUnitRstMap.size() <= 0) {
			return;
		}
		
		// Rows inside each section are ordered by old item code, sub-item category code and
		// sub-item code, with the two amounts as final tie-breakers, all ascending.
		SortCriteria[] vCriteria = new SortCriteria[5]; // 排序
		vCriteria[0] = new SortCriteria("OldFSItemCode", true);
		vCriteria[1] = new SortCriteria("OldSubItemCtgCode", true);
		vCriteria[2] = new SortCriteria("OldSubItemCode", true);
		vCriteria[3] = new SortCriteria("LocalCryMoney", true);
		vCriteria[4] = new SortCriteria("GroupCryMoney", true);
		// 当前合并集团
		Long consGroupID = consgroupnode.oid;
		// 获取所有合并组织
		ArrayList<ConsUnitNode> consUnitNodeSons = consgroupnode.getAllDirectionSons();
		// Direct children are ordered by use code so units and subgroups appear in code order.
		consUnitNodeSons.sort(Comparator.comparing(consUnitNode -> consUnitNode.useCode));

		ArrayList<Long> consUnitIDList = new ArrayList<>();
		ArrayList<ConsGroupNode> consGroupList = new ArrayList<>();
		for (ConsUnitNode consUnitNode : consUnitNodeSons) {
			// Children with node type 0 are units; any other child is treated as a subgroup and
			// cast to ConsGroupNode for the recursion.
			if(consUnitNode.nodeUnitType == 0){
				consUnitIDList.add(consUnitNode.oid);
			}else{
				consGroupList.add((ConsGroupNode)consUnitNode);
			}
		}
		// Stores this group's subgroups under its ID; they are read back after the unit rows to
		// drive the recursion.
		consGroupNodeHashMap.put(consGroupID, consGroupList);

		document.getMetaDataObject().getMetaTable("EBC_BalanceCarryForwardRst");
		
		//当前集团无下级合并单元和合并组时不处理
		if(consUnitIDList.size() == 0  && consGroupList.size() == 0){
			// A group with neither units nor subgroups writes no row, which keeps empty branches
			// out of the tree.
			return;
		}
		
		// Every row appended below takes the next index from this counter, starting with the index
		// the caller chose for this group.
		int currentTreeRowIndex = treeRowIndex;
		
		// 处理本集团
		document.appendDetail("EBC_BalanceCarryForwardRst", false);
		// Bookmark of the row just appended, used to fill that exact row.
		int currentBookMark = document.getCurrentBookMark("EBC_BalanceCarryForwardRst");
		// The group row carries no unit and no item data, only its tree position and the group ID.
		setBalanceCarryForwardShowData(document, currentBookMark, currentTreeRowIndex, parentTreeRowIndex, consGroupID, 0L, null,0, "合并组");
		
		
		// Unit rows hang under this group's row.
		Integer parentConsUnitIDTreeRowIndex = currentTreeRowIndex;
		
		// Each unit is matched against every result key, so units appear in the sorted order and
		// units without result rows get no row.
		for (Long consUnitID : consUnitIDList) {
			for(String key : consUnitRstMap.keySet()) {
				// The last segment of the key is the unit ID followed by ";", for example "42;".
				// The match compares that whole segment.
				String[] keySplit = key.split(",");
				String consUnitIDString = keySplit[keySplit.length - 1];
				if(!consUnitIDString.equals(consUnitID + ";")) {
					continue;
				}

				// A unit row is written only after a key matched, so it appears with its results
				// under it.
				document.appendDetail("EBC_BalanceCarryForwardRst", false);
				int consUnitIDBookMark = document.getCurrentBookMark("EBC_BalanceCarryForwardRst");
				
				currentTreeRowIndex++;
				setBalanceCarryForwardShowData(document, consUnitIDBookMark, currentTreeRowIndex, parentConsUnitIDTreeRowIndex, consGroupID, consUnitID, null, 0,"合并集团公司");
				
				// Each unit's map holds one table of carried rows and one of not-carried rows,
				// both created in dealBalanceCarryForward.
				Map<String, DataTable> consUnitMap = consUnitRstMap.get(key);
				
				// 待结转科目
				DataTable fsToCarForward = consUnitMap.get("EBC_SpecifyFSToCarForward");
				// Sorting happens before rows are copied, so the displayed order follows vCriteria
				// rather than insertion order.
				fsToCarForward.setSort(vCriteria);
				fsToCarForward.sort();

				// The unit row is the parent of both section header rows, carried and not carried.
				Integer parentFSTreeRowIndex = currentTreeRowIndex;
				// An empty section writes no header row.
				if (!fsToCarForward.isEmpty()) {
					
					// Section header for carried items; its amounts are set to the section totals
					// after the loop.
					document.appendDetail("EBC_BalanceCarryForwardRst", false);
					int fsToCarForwardBookMark = document.getCurrentBookMark("EBC_BalanceCarryForwardRst");
					
					currentTreeRowIndex++;
					setBalanceCarryForwardShowData(document, fsToCarForwardBookMark, currentTreeRowIndex, parentFSTreeRowIndex, consGroupID, consUnitID, null, 0,"待结转项目");
					BigDecimal localCryMoneySum = BigDecimal.ZERO;
					BigDecimal groupCryMoneySum = BigDecimal.ZERO;

					// Item rows hang under the section header just written.
					Integer parentFsTreeRowIndex = currentTreeRowIndex;
					// One tree row per result row, each taking the next index.
					for (int i = 0; i < fsToCarForward.size(); i++) {
						
						document.appendDetail("EBC_BalanceCarryForwardRst", false);
						int fsBookMark = document.getCurrentBookMark("EBC_BalanceCarryForwardRst");
						
						currentTreeRowIndex++;
						// Copies the old and new item IDs of row i; amounts are not copied by the
						// helper, so they are set just below.
						setBalanceCarryForwardShowData(document, fsBookMark, currentTreeRowIndex, parentFsTreeRowIndex, consGroupID, consUnitID, fsToCarForward, i,"");
						
						BigDecimal localCryMoney = fsToCarForward.getNumeric(i, "LocalCryMoney");
						BigDecimal groupCryMoney = fsToCarForward.getNumeric(i, "GroupCryMoney");
						
						localCryMoneySum = localCryMoneySum.add(localCryMoney);
						groupCryMoneySum = groupCryMoneySum.add(groupCryMoney);

						// Amounts go onto the item row and into the running totals for the header.
						document.setValue("LocalCryMoney", fsBookMark, localCryMoney);
						document.setValue("GroupCryMoney", fsBookMark, groupCryMoney);
					}
					// The header shows the section sum; items of 100 and -30 give a header total
					// of 70.
					document.setValue("LocalCryMoney", fsToCarForwardBookMark, localCryMoneySum);
					document.setValue("GroupCryMoney", fsToCarForwardBookMark, groupCryMoneySum);
				}

				// 不待结转科目
				DataTable fsNoToCarForward = consUnitMap.get("EBC_SpecifyFSNoToCarForward");
				// Sorted like the carried section before its rows are written.
				fsNoToCarForward.setSort(vCriteria);
				fsNoToCarForward.sort();

				// The not-carried section follows the same steps as the carried section above.
				if (!fsNoToCarForward.isEmpty()) {
					document.appendDetail("EBC_BalanceCarryForwardRst", false);
					int fsNoToCarForwardBookMark = document.getCurrentBookMark("EBC_BalanceCarryForwardRst");
					
					currentTreeRowIndex++;
					// Its header hangs under the unit row as well, not under the carried header.
					setBalanceCarryForwardShowData(document, fsNoToCarForwardBookMark, currentTreeRowIndex, parentFSTreeRowIndex, consGroupID, consUnitID, null,0 , "不待结转项目");
					
					BigDecimal localCryMoneySum = BigDecimal.ZERO;
					BigDecimal groupCryMoneySum = BigDecimal.ZERO;
					Integer parentFsTreeRowIndex = currentTreeRowIndex;
					for (int i = 0; i < fsNoToCarForward.size(); i++) {
						
						document.appendDetail("EBC_BalanceCarryForwardRst", false);
						int fsBookMark = document.getCurrentBookMark("EBC_BalanceCarryForwardRst");
						
						currentTreeRowIndex++;
						setBalanceCarryForwardShowData(document, fsBookMark, currentTreeRowIndex, parentFsTreeRowIndex, consGroupID, consUnitID, fsNoToCarForward, i,"");
						
						BigDecimal localCryMoney = fsNoToCarForward.getNumeric(i, "LocalCryMoney");
						BigDecimal groupCryMoney = fsNoToCarForward.getNumeric(i, "GroupCryMoney");
						
						localCryMoneySum = localCryMoneySum.add(localCryMoney);
						groupCryMoneySum = groupCryMoneySum.add(groupCryMoney);

						document.setValue("LocalCryMoney", fsBookMark, localCryMoney);
						document.setValue("GroupCryMoney", fsBookMark, groupCryMoney);
					}
					// Header totals for the not-carried section, summed the same way.
					document.setValue("LocalCryMoney", fsNoToCarForwardBookMark, localCryMoneySum);
					document.setValue("GroupCryMoney", fsNoToCarForwardBookMark, groupCryMoneySum);
				}
			}

		}

		//递归调用
		ArrayList<ConsGroupNode> consGroupNodes = consGroupNodeHashMap.get(consGroupID);
		// A group without subgroups ends its branch here.
		if(consGroupNodes.size() == 0){
			return;
		}
		
		// Each subgroup starts its rows one index after the last row written so far, under this
		// group's row.
		for(ConsGroupNode consGroup : consGroupNodes){
			// The maximum is taken over all rows written so far, including rows from earlier
			// sibling subgroups; if this branch ends at index 7, the first subgroup starts at 8,
			// and if that subgroup writes up to 12, the next starts at 13.
			currentTreeRowIndex = getMaxTreeRowIndex(document, currentTreeRowIndex);
			currentTreeRowIndex ++;
			// Each subgroup's row gets this group's own row index as its parent.
			balanceCarryForwardShow(consGroup,consUnitRstMap, document, currentTreeRowIndex, treeRowIndex, consGroupNodeHashMap);
		}
	}

	/**
	 * Returns the largest TreeRowIndex in the result table, or the given index when it is larger
	 * or the table is empty.
	 */
	private int getMaxTreeRowIndex(RichDocument document, int treeRowIndex) throws Throwable {
		DataTable rst = document.getDataTable("EBC_BalanceCarryForwardRst");
		int maxTreeRowIndex = treeRowIndex;
		// A full scan over every row, so each call grows with the size of the result table.
		for (int i = 0; i < rst.size(); i++) {
			maxTreeRowIndex = Math.max(maxTreeRowIndex, rst.getInt(i, "TreeRowIndex"));
		}
		return maxTreeRowIndex;
	}

	/**
	 * 设置回显数据
	 * 
	 * @param document
	 * @param currentBookMark
	 * @param treeRowIndex
	 * @param parentTreeRowIndex
	 * @param consGroupID
	 * @param consUnitID
	 * @param fsToCarForward
	 * @param index
	 * @param treeRowTypeDesc
	 * @throws Throwable
	 */
	private void setBalanceCarryForwardShowData(RichDocument document, int currentBookMark, int treeRowIndex, int parentTreeRowIndex, Long consGroupID, Long consUnitID, DataTable fsToCarForward,
			int index, String treeRowTypeDesc) throws Throwable {
		
		// Sets the tree position; the client builds the tree from TreeRowIndex and
		// ParentTreeRowIndex.
		document.setValue("TreeRowIndex", currentBookMark, treeRowIndex);
		document.setValue("ParentTreeRowIndex", currentBookMark, parentTreeRowIndex);
		// The label text is passed through message formatting before it is stored.
		document.setValue("TreeRowTypeDesc", currentBookMark, ERPStringUtil.formatMessage(treeRowTypeDesc));
		document.setValue("ConsGroupID", currentBookMark, consGroupID);
		document.setValue("ConsUnitID", currentBookMark, consUnitID);

		// Header rows pass a null table and only get tree fields and IDs; item rows also get the
		// old and new item, category and sub-item IDs from row index.
		if (fsToCarForward != null) {
			document.setValue("OldFSItemID", currentBookMark, fsToCarForward.getLong(index, "OldFSItemID"));
			document.setValue("OldSubItemCtgID", currentBookMark, fsToCarForward.getLong(index, "OldSubItemCtgID"));
			document.setValue("OldSubItemID", currentBookMark, fsToCarForward.getLong(index, "OldSubItemID"));
			document.setValue("FSItemID", currentBookMark, fsToCarForward.getLong(index, "FSItemID"));
			document.setValue("SubItemCategoryID", currentBookMark, fsToCarForward.getLong(index, "SubItemCategoryID"));
			document.setValue("SubItemID", currentBookMark, fsToCarForward.getLong(index, "SubItemID"));
		}
	}

	/**
	 * 从定义表中根据会计科目取出对应定义的数据
	 * 
	 * @param fsItemID
	 * @param subItemCategoryID
	 * @param subItemID
	 * @param specifyFS
	 * @return
	 * @throws Throwable
	 */
	private EBC_SpecifyFSToCarForward getSpecifyFSToCarForwardData(Long fsItemID, Long subItemCategoryID, Long subItemID, Map<String, EBC_SpecifyFSToCarForward> specifyFS) throws Throwable {
		// Stays null when no definition matches, which the caller reads as no carry definition.
		EBC_SpecifyFSToCarForward fsToCarForward = null;

		// Tries the most specific key first: for item 5, category 7 and sub-item 9 it looks up
		// "5,7,9", then "5,7,*", then "5,*", matching the key formats built in
		// getSpecifyFSToCarForward.
		String key = fsItemID + "," + subItemCategoryID + "," + subItemID;
		if (specifyFS.containsKey(key)) {
			fsToCarForward = specifyFS.get(key);
			return fsToCarForward;
		}

		// A category-level definition covers every sub-item of that category.
		key = fsItemID + "," + subItemCategoryID + "," + "*";
		if (specifyFS.containsKey(key)) {
			fsToCarForward = specifyFS.get(key);
			return fsToCarForward;
		}

		// An item-level definition covers all categories and sub-items of the item.
		key = fsItemID + "," + "*";
		if (specifyFS.containsKey(key)) {
			fsToCarForward = specifyFS.get(key);
			return fsToCarForward;
		}
		return fsToCarForward;
	}

	/**
	 * 从定义表中根据会计科目取出对应定义的数据
	 * 
	 * @param fsItemID
	 * @param subItemCategoryID
	 * @param subItemID
	 * @param noSpecifyFS
	 * @return
	 * @throws Throwable
	 */
	private EBC_SpecifyFSNoToCarForward getSpecifyFSNoToCarForwardData(Long fsItemID, Long subItemCategoryID, Long subItemID, Map<String, EBC_SpecifyFSNoToCarForward> noSpecifyFS)
			throws Throwable {
		// Same three-step lookup as for carry definitions, over the not-carry map; null means no
		// matching definition.
		EBC_SpecifyFSNoToCarForward fsNoToCarForward = null;

		// The keys compared here come from getSpecifyFSNoToCarForward and use the same formats.
		String key = fsItemID + "," + subItemCategoryID + "," + subItemID;
		if (noSpecifyFS.containsKey(key)) {
			fsNoToCarForward = noSpecifyFS.get(key);
			return fsNoToCarForward;
		}

		key = fsItemID + "," + subItemCategoryID + "," + "*";
		if (noSpecifyFS.containsKey(key)) {
			fsNoToCarForward = noSpecifyFS.get(key);
			return fsNoToCarForward;
		}

		key = fsItemID + "," + "*";
		if (noSpecifyFS.containsKey(key)) {
			fsNoToCarForward = noSpecifyFS.get(key);
			return fsNoToCarForward;
		}
		return fsNoToCarForward;
	}

	/**
	 * 处理余额表结转(最底层循环，以行为单位)
	 * 
	 * @param consGroupID
	 * @param balanceRst
	 * @param specifyFSDefault
	 * @param specifyFS
	 * @param noSpecifyFS
	 * @return
	 * @throws Throwable
	 */
	private LinkedHashMap<String, Map<String, DataTable>> dealBalanceCarryForward(Long consGroupID, DataTable balanceRst, Map<Long, Long> specifyFSDefault, Map<String, EBC_SpecifyFSToCarForward> specifyFS,
			Map<String, EBC_SpecifyFSNoToCarForward> noSpecifyFS, boolean isTestRun) throws Throwable {
		// 返回的结果集
		LinkedHashMap<String, Map<String, DataTable>> consUnitRstMap = new LinkedHashMap<>();

		// 查询出余额表
		if (balanceRst.isEmpty()) {
			// No prior-year rows means an empty result and no vouchers.
			return consUnitRstMap;
		}
		// Resets the cursor so next() starts at the first row.
		balanceRst.beforeFirst();

		// Holds one voucher per result key, created when the first row of that key needs a voucher
		// line.
		Map<String, BC_Voucher> voucherMap = new HashMap<>();
		// Each balance row is handled on its own; the amounts are only combined later in the
		// result tables and vouchers.
		while (balanceRst.next()) {
			// 上年末报表金额
			Long consUnitID = balanceRst.getLong("ConsUnitID");
			// The row's item, category and sub-item are the old accounts to be carried or
			// replaced.
			Long oldFSItemID = balanceRst.getLong("FSItemID");
			Long oldSubItemCategoryID = balanceRst.getLong("SubItemCategoryID");
			Long oldSubItemID = balanceRst.getLong("SubItemID");
			Long dimensionID = balanceRst.getLong("DimensionID");
			Long accountChartID = balanceRst.getLong("AccountChartID");
			Long ledgerID = balanceRst.getLong("LedgerID");
			Long versionID = balanceRst.getLong("VersionID");
			
			// Post level and voucher type of the row are written onto the reversing voucher line.
			String postLevel = balanceRst.getString("PostLevel");
			Long voucherTypeID = balanceRst.getLong("VoucherTypeID");

			// The balance rows belong to the previous year, so the voucher and key use the next
			// year.
			Integer fiscalYear = balanceRst.getInt("FiscalYear") + 1;

			// Closing balances of the previous year become the amounts moved in the opened year.
			BigDecimal transCryMoney_begin = balanceRst.getNumeric("Money_end");
			// 本位币
			BigDecimal localCryMoney_begin = balanceRst.getNumeric("LocalCryMoney_end");
			// 集团币
			BigDecimal groupCryMoney_begin = balanceRst.getNumeric("GroupCryMoney_end");

			// Composite key of year, dimension, chart, ledger, version and unit, ending in ";";
			// for year 8, dimension 3, chart 4, ledger 5, version 6 and unit 42 it reads
			// "8,3,4,5,6,42;", and balanceCarryForwardShow matches on the last segment "42;".
			String documentNumber = fiscalYear + "," + dimensionID + "," + accountChartID + "," + ledgerID + "," + versionID + "," + consUnitID + ";";

			// Rows with all three closing amounts at zero produce no result row and no voucher
			// line, and a unit whose rows are all zero gets no key.
			if (transCryMoney_begin.compareTo(BigDecimal.ZERO) == 0 && localCryMoney_begin.compareTo(BigDecimal.ZERO) == 0 && groupCryMoney_begin.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}

			// The first non-zero row of a key creates its two empty result tables, both laid out
			// like the result form's detail table.
			if (!consUnitRstMap.containsKey(documentNumber)) {
				Map<String, DataTable> consUnitMap = new HashMap<>();
				// Rows that get carried to a target item are collected here.
				consUnitMap.put("EBC_SpecifyFSToCarForward",
						ERPDataTableUtil.generateDataTable(BC_BalanceCarryForwardRst.metaForm(getMidContext()), "EBC_BalanceCarryForwardRst"));
				consUnitMap.put("EBC_SpecifyFSNoToCarForward",
						ERPDataTableUtil.generateDataTable(BC_BalanceCarryForwardRst.metaForm(getMidContext()), "EBC_BalanceCarryForwardRst"));
				consUnitRstMap.put(documentNumber, consUnitMap);
			}

			// 拿出此行数据对应的 需要结转定义
			EBC_SpecifyFSToCarForward fsToCarForward = getSpecifyFSToCarForwardData(oldFSItemID, oldSubItemCategoryID, oldSubItemID, specifyFS);

			// 拿出此行数据对应的 不需要结转定义
			EBC_SpecifyFSNoToCarForward fsNoToCarForward = getSpecifyFSNoToCarForwardData(oldFSItemID, oldSubItemCategoryID, oldSubItemID, noSpecifyFS);

			// Fetched again by key so both the new-key and existing-key cases use the same tables.
			Map<String, DataTable> consUnitMap = consUnitRstMap.get(documentNumber);
			DataTable specifyFSShowRst = consUnitMap.get("EBC_SpecifyFSToCarForward");
			DataTable noSpecifyFSShowRst = consUnitMap.get("EBC_SpecifyFSNoToCarForward");
			//增加会计科目替换逻辑，如果会计科目本身的替换科目不为空，则认为是需要结转的
			boolean isAlterSubItemID = false;
			// Stays 0 unless the sub-item defines a carry-forward sub-item; a non-zero value is
			// also the sub-item used on the offsetting line below.
			Long carryforwardSubitemID = 0L;
			// Rows without a sub-item skip the substitution lookup.
			if (oldSubItemID > 0 ) {
				// One sub-item load per balance row; the replacement counts only when it is set
				// and differs from the sub-item itself.
				carryforwardSubitemID = EBC_SubItem.load(getMidContext(), oldSubItemID).getCarryforwardSubitemID();

				// A replacement equal to the sub-item itself does not count as a substitution, but
				// the value still stays in carryforwardSubitemID.
				if(carryforwardSubitemID > 0 && carryforwardSubitemID.compareTo(oldSubItemID) != 0){
					isAlterSubItemID = true;
				}
			}
			
			
			// 此行凭证行数据对应的会计科目无特殊规定，且属于默认结转科目，则直接将此行上年末数结转
			if (!isAlterSubItemID && fsToCarForward == null && fsNoToCarForward == null && specifyFSDefault.get(oldFSItemID) != null) {
				// Default items with no definition and no substitution are only listed as carried,
				// with the same old and new IDs, and no voucher line is written for them.
				newBalanceCarryForwardRst(specifyFSShowRst, consGroupID, consUnitID, oldFSItemID, oldSubItemCategoryID, oldSubItemID, oldFSItemID, oldSubItemCategoryID, oldSubItemID, localCryMoney_begin,
						groupCryMoney_begin);
				// Skips voucher handling for default rows.
				continue;
			} else {
				// Every other row gets at least a reversing voucher line, including rows that end
				// up as not carried.
				if (!voucherMap.containsKey(documentNumber)) {
					// A new voucher entity in this action's context, created once per key.
					BC_Voucher voucher = newBillEntity(BC_Voucher.class);
					
					// 设置凭证头部信息 财年<S>1;维度<S>1;科目表<S>1;分类帐<S>1;版本<S>1;合并组织<S>1;
					voucher.setDimensionID(dimensionID);
					// Head fields come from the balance row, so every row sharing a key gives the
					// voucher the same head.
					voucher.setAccountChartID(accountChartID);
					voucher.setLedgerID(ledgerID);
					voucher.setVersionID(versionID);
					// The opened year, one after the balance row's year.
					voucher.setFiscalYear(fiscalYear); 
					// Period 0 is used for these opening vouchers.
					voucher.setFiscalPeriod(0);
					// The key is stored as document number, so each voucher belongs to one unit
					// and one year, dimension, chart, ledger and version.
					voucher.setDocumentNumber(documentNumber);
					// GenType 2 is the value deleteVoucher looks for when a rerun clears previous
					// vouchers.
					voucher.setGenType(2);
					// Registered so later rows with the same key add lines to this voucher instead
					// of creating another.
					voucherMap.put(documentNumber, voucher);
				}
				// The lines are written into the voucher's underlying rich document.
				BC_Voucher voucher = voucherMap.get(documentNumber);
				RichDocument document = voucher.document;
				// 先生成一行(期初数)
				cloneOneRow(document, balanceRst);
				// cloneOneRow has just appended the reversing line and filled it from the balance
				// row; this is its bookmark.
				int currentBookMark = document.getCurrentBookMark("EBC_VoucherDtl");
				// The reversing line keeps the old sub-item even where a replacement exists.
				document.setValue("SubItemID", currentBookMark, oldSubItemID); // 科目
				document.setValue("Dtl_PostLevel", currentBookMark, postLevel); // 凭证
				document.setValue("Dtl_VoucherTypeID", currentBookMark, voucherTypeID); // 凭证
				// Reverses the closing balance: a local closing amount of 500 gives a line of -500
				// here, with transaction and group amounts negated the same way.
				document.setValue("Money", currentBookMark, transCryMoney_begin.negate()); // 交易币种金额
				document.setValue("LocalCryMoney", currentBookMark, localCryMoney_begin.negate()); // 本位币金额
				document.setValue("GroupCryMoney", currentBookMark, groupCryMoney_begin.negate()); // 集团币金额

				// 如果此行凭证行数据对应的会计科目需要新增行结转到其它科目中去
				if (fsToCarForward != null) {
					// The target comes from the carry definition, chosen by the sign of the local
					// amount.
					Long fsItemID;
					Long subItemCategoryID;
					Long subItemID = 0L;
					
					// A positive local amount uses the debit target; zero or negative uses the
					// credit target, so 500 takes the debit side and -200 the credit side.
					if (localCryMoney_begin.compareTo(BigDecimal.ZERO) > 0) {
						fsItemID = fsToCarForward.getDebitFSItemID();
						subItemCategoryID = fsToCarForward.getDebitSubItemCtgID();
						
						subItemID = fsToCarForward.getDebitSubItemID();
						
						// Without a substitution the definition's sub-item becomes the voucher's
						// sub-item; with one, the replacement wins on the voucher while the result
						// row still shows the definition's sub-item.
						if (carryforwardSubitemID.compareTo(0L) == 0) {
							carryforwardSubitemID = fsToCarForward.getDebitSubItemID();

						}
						
					} else {
						// Credit side, taken for zero or negative local amounts.
						fsItemID = fsToCarForward.getCreditFSItemID();
						subItemCategoryID = fsToCarForward.getCreditSubItemCtgID();
						
						subItemID = fsToCarForward.getCreditSubItemID();
						if (carryforwardSubitemID.compareTo(0L) == 0) {
							carryforwardSubitemID = fsToCarForward.getCreditSubItemID();
						}
					}

					// 添加新的一行
					document.appendDetail("EBC_VoucherDtl");
					// The offsetting line carries the target item, category and sub-item.
					int newBookMark = document.getCurrentBookMark("EBC_VoucherDtl");
					document.setValue("FSItemID", newBookMark, fsItemID); // 科目
					document.setValue("SubItemCategoryID", newBookMark, subItemCategoryID);
					// Uses the replacement or the definition's sub-item, as chosen above.
					document.setValue("SubItemID", newBookMark, carryforwardSubitemID); // 替换为替换后的会计科目
					// 拷贝一行数据
					copyOneRow(document, newBookMark, currentBookMark);
					// 设置金额
					document.setValue("Money", newBookMark, transCryMoney_begin); // 交易币种金额
					// Positive amounts on the offsetting line cancel the reversing line, so the
					// voucher moves the balance from the old account to the target; copyOneRow has
					// already copied the line's other attributes.
					document.setValue("LocalCryMoney", newBookMark, localCryMoney_begin); // 本位币金额
					document.setValue("GroupCryMoney", newBookMark, groupCryMoney_begin); // 集团币金额

					// 显示结果(期初本年期末需要结转)
					newBalanceCarryForwardRst(specifyFSShowRst, consGroupID, consUnitID, oldFSItemID, oldSubItemCategoryID, oldSubItemID, fsItemID, subItemCategoryID, subItemID, localCryMoney_begin,
							groupCryMoney_begin);
				} else {
					// A matching not-carry definition lists the row as not carried; the voucher
					// keeps only the reversing line for it.
					if(fsNoToCarForward != null){
						// 显示结果(期初本年期末不需要结转)
						newBalanceCarryForwardRst(noSpecifyFSShowRst, consGroupID, consUnitID, oldFSItemID, oldSubItemCategoryID, oldSubItemID, oldFSItemID, oldSubItemCategoryID, oldSubItemID,
								localCryMoney_begin, groupCryMoney_begin);
					}else if(isAlterSubItemID){
						// A substitution keeps item and category and changes only the sub-item to
						// its replacement.
						Long fsItemID = oldFSItemID;
						Long subItemCategoryID = oldSubItemCategoryID;
						Long subItemID = carryforwardSubitemID;
						
						// 添加新的一行
						document.appendDetail("EBC_VoucherDtl");
						// Offsetting line written the same way as for a carry definition, with the
						// replacement sub-item.
						int newBookMark = document.getCurrentBookMark("EBC_VoucherDtl");
						document.setValue("FSItemID", newBookMark, fsItemID); // 科目
						document.setValue("SubItemCategoryID", newBookMark, subItemCategoryID);
						document.setValue("SubItemID", newBookMark, subItemID); 

						// 拷贝一行数据
						copyOneRow(document, newBookMark, currentBookMark);
						// 设置金额
						document.setValue("Money", newBookMark, transCryMoney_begin); // 交易币种金额
						document.setValue("LocalCryMoney", newBookMark, localCryMoney_begin); // 本位币金额
						document.setValue("GroupCryMoney", newBookMark, groupCryMoney_begin); // 集团币金额     
						
						// The result row lists this substitution as carried but shows the old IDs
						// on both sides.
						newBalanceCarryForwardRst(specifyFSShowRst, consGroupID, consUnitID, oldFSItemID, oldSubItemCategoryID, oldSubItemID, oldFSItemID, oldSubItemCategoryID, oldSubItemID,
								localCryMoney_begin, groupCryMoney_begin);
					}else{
						// Rows with no definition, no substitution and no default carry are listed
						// as not carried, while their reversing line stays on the voucher.
						newBalanceCarryForwardRst(noSpecifyFSShowRst, consGroupID, consUnitID, oldFSItemID, oldSubItemCategoryID, oldSubItemID, oldFSItemID, oldSubItemCategoryID, oldSubItemID,
								localCryMoney_begin, groupCryMoney_begin);
					}
				}
			}
		}

		// Vouchers are saved only in real runs and only when at least one was created.
		if (!isTestRun && voucherMap.size() > 0) {
			for (String key : voucherMap.keySet()) {
				BC_Voucher bcVoucher = voucherMap.get(key);
				// Detail lines whose three amounts are all zero are removed before saving.
				List<EBC_VoucherDtl> voucherDtls = bcVoucher.ebc_voucherDtls();
				for (EBC_VoucherDtl voucherDtl : voucherDtls) {
					BigDecimal transCryMoney = voucherDtl.getMoney();
					BigDecimal localCryMoney = voucherDtl.getLocalCryMoney();
					BigDecimal groupCryMoney = voucherDtl.getGroupCryMoney();
					// A line is dropped only when transaction, local and group amounts are all
					// zero.
					if (transCryMoney.compareTo(BigDecimal.ZERO) == 0 && localCryMoney.compareTo(BigDecimal.ZERO) == 0 && groupCryMoney.compareTo(BigDecimal.ZERO) == 0) {
						bcVoucher.deleteEBC_VoucherDtl(voucherDtl);
					}
				}
				// Each voucher is saved on its own through the action's save.
				save(bcVoucher);
			}
		}

		// The result map, keyed like the vouchers, feeds deleteBlankRow and the result display.
		return consUnitRstMap;
	}

	/**
	 * 拷贝一行数据
	 * 
	 * @param document
	 * @param tgtbookmark
	 * @param srcbookmark
	 * @throws Throwable
	 */
	private void copyOneRow(RichDocument document, int tgtbookmark, int srcbookmark) throws Throwable {
		// Copies the reversing line's other attributes onto the offsetting line, leaving the item
		// IDs and amounts the caller sets; the two lines of a pair then differ only in account and
		// sign.
		document.setValue("RecordType", tgtbookmark, document.getValue("RecordType", srcbookmark));
		document.setValue("ConsUnitID", tgtbookmark, document.getValue("ConsUnitID", srcbookmark));
		document.setValue("PartnerConsUnitID", tgtbookmark, document.getValue("PartnerConsUnitID", srcbookmark));
		document.setValue("Dtl_ConsGroupID", tgtbookmark, document.getValue("Dtl_ConsGroupID", srcbookmark));
		document.setValue("OriginalCompanyCodeID", tgtbookmark, document.getValue("OriginalCompanyCodeID", srcbookmark));
		document.setValue("AcqFiscalYear", tgtbookmark, document.getValue("AcqFiscalYear", srcbookmark));
		document.setValue("AcqFiscalPeriod", tgtbookmark, document.getValue("AcqFiscalPeriod", srcbookmark));
		document.setValue("Dtl_InvestedConsUnitID", tgtbookmark, document.getValue("Dtl_InvestedConsUnitID", srcbookmark));
		document.setValue("Notes", tgtbookmark, document.getValue("Notes", srcbookmark));
		document.setValue("CurrencyID", tgtbookmark, document.getValue("CurrencyID", srcbookmark));
		document.setValue("BaseUnitID", tgtbookmark, document.getValue("BaseUnitID", srcbookmark));
		document.setValue("Direction", tgtbookmark, document.getValue("Direction", srcbookmark));
		document.setValue("BaseQuantity", tgtbookmark, document.getValue("BaseQuantity", srcbookmark));
		document.setValue("CompanyID", tgtbookmark, document.getValue("CompanyID", srcbookmark));
		document.setValue("CashFlowItemID", tgtbookmark, document.getValue("CashFlowItemID", srcbookmark));
		document.setValue("FunctionalAreaID", tgtbookmark, document.getValue("FunctionalAreaID", srcbookmark));
		document.setValue("ConsolidationTypeID", tgtbookmark, document.getValue("ConsolidationTypeID", srcbookmark));
		document.setValue("ProductGroupID", tgtbookmark, document.getValue("ProductGroupID", srcbookmark));
		document.setValue("Translation", tgtbookmark, document.getValue("Translation", srcbookmark));
		document.setValue("ConsolidationTypeID", tgtbookmark, document.getValue("ConsolidationTypeID", srcbookmark));
		document.setValue("Dtl_PostLevel", tgtbookmark, document.getValue("Dtl_PostLevel", srcbookmark)); // 凭证
		document.setValue("Dtl_VoucherTypeID", tgtbookmark, document.getValue("Dtl_VoucherTypeID", srcbookmark));
	}

	/**
	 * 拷贝一行数据
	 * 
	 * @param document
	 * @param balanceRst
	 * @throws Throwable
	 */
	private void cloneOneRow(RichDocument document, DataTable balanceRst) throws Throwable {

		// Layout of the year-balance table, used to decide which balance columns also exist on a
		// voucher line.
		MetaTable voucherYearBalance = getMidContext().getMetaFactory().getDataObject("BC_VoucherYearBalance").getMetaTable("EBC_VoucherYearBalance");
		// Builds a list such as ",A,B,C," of non-system column names so a column can be tested
		// with its commas around it.
		StringBuffer yearBalanceColumnKeys = new StringBuffer(",");
		Iterator<MetaColumn> itera = voucherYearBalance.iterator();
		while (itera.hasNext()) {
			MetaColumn metaColumn = itera.next();
			String columnKey = metaColumn.getBindingDBColumnName();

			if (isSystemField(columnKey)) {
				continue;
			}
			if (isSystemField(columnKey)) {
				continue;
			}

			// The trailing comma keeps every name enclosed; with ",LocalCryMoney,", a test for
			// ",Money," does not match.
			yearBalanceColumnKeys.append(columnKey).append(",");
		}
		String balanceColumnKeys = yearBalanceColumnKeys.toString();

		document.appendDetail("EBC_VoucherDtl");
		// Bookmark of the new detail line that the matched balance columns are written into.
		int currentBookMark = document.getCurrentBookMark("EBC_VoucherDtl");
		// Maps a table column to the form fields bound to it; a column bound to several fields is
		// written to each.
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());

		// Walks the voucher-line columns and copies those also present in the year-balance table.
		MetaTable voucherDtl = document.getMetaDataObject().getMetaTable("EBC_VoucherDtl");
		Iterator<MetaColumn> it = voucherDtl.iterator();
		while (it.hasNext()) {
			MetaColumn metaColumn = it.next();
			String columnKey = metaColumn.getBindingDBColumnName();

			if (isSystemField(columnKey)) {
				continue;
			}
			if (StringUtil.isBlankOrNull(balanceColumnKeys)) {
				continue;
			}
			// Only columns present in both tables are copied; the rest keep their defaults.
			if (balanceColumnKeys.contains("," + columnKey + ",")) {
				List<String> tgtFieldKeys = idLookup.getFieldListKeyByTableColumnKey("EBC_VoucherDtl", columnKey);
				for (String tgtFieldKey : tgtFieldKeys) {
					// Reads from the balance table's current cursor row, so the caller must have
					// positioned it on the row being carried.
					document.setValue(tgtFieldKey, currentBookMark, balanceRst.getObject(columnKey));
				}
			}
		}
	}

	/**
	 * 新增结果数据表
	 * 
	 * @param specifyFSShowRst
	 * @param consGroupID
	 * @param consUnitID
	 * @param oldFSItemID
	 * @param oldSubItemCategoryID
	 * @param oldSubItemID
	 * @param fsItemID
	 * @param subItemCategoryID
	 * @param subItemID
	 * @param localCryMoney_begin
	 * @param groupCryMoney_begin
	 * @throws Throwable
	 */
	private void newBalanceCarryForwardRst(DataTable specifyFSShowRst, Long consGroupID, Long consUnitID, Long oldFSItemID, Long oldSubItemCategoryID, Long oldSubItemID, Long fsItemID,
			Long subItemCategoryID, Long subItemID, BigDecimal localCryMoney_begin, BigDecimal groupCryMoney_begin) throws Throwable {
		// Codes are looked up only for positive IDs and stay empty otherwise; they fill the code
		// columns that balanceCarryForwardShow sorts on.
		String consGroupCode = "";
		if (consGroupID > 0) {
			consGroupCode = EBC_ConsGroup.load(getMidContext(), consGroupID).getUseCode();
		}

		String oldFSItemCode = "";
		if (oldFSItemID > 0) {
			oldFSItemCode = EBC_FSItem.load(getMidContext(), oldFSItemID).getUseCode();
		}

		String oldSubItemCategoryCode = "";
		if (oldSubItemCategoryID > 0) {
			oldSubItemCategoryCode = EBC_SubItemCategory.load(getMidContext(), oldSubItemCategoryID).getCode();
		}

		String oldSubItemCode = "";
		if (oldSubItemID > 0) {
			oldSubItemCode = EBC_SubItem.load(getMidContext(), oldSubItemID).getCode();
		}

		// Rows are combined by group, unit and old item, category and sub-item.
		String[] filterColumns = new String[] { "ConsGroupID", "ConsUnitID", "OldFSItemID",
				"OldSubItemCtgID", "OldSubItemID", };
		Long[] filterValues = new Long[] { consGroupID, consUnitID, oldFSItemID, oldSubItemCategoryID, oldSubItemID };
		// Looks for an existing row with the same five IDs.
		int[] indexes = specifyFSShowRst.fastFilter(filterColumns, filterValues);
		// A second balance row for the same old account adds to the first row: amounts 100 then 50
		// give 150, and the target IDs of the first row stay.
		if (indexes.length > 0) {
			specifyFSShowRst.setNumeric(indexes[0], "LocalCryMoney",
					localCryMoney_begin.add(specifyFSShowRst.getNumeric(indexes[0], "LocalCryMoney")));
			specifyFSShowRst.setNumeric(indexes[0], "GroupCryMoney",
					groupCryMoney_begin.add(specifyFSShowRst.getNumeric(indexes[0], "GroupCryMoney")));
		} else {
			// The first row for this old account starts the entry with its codes, target IDs and
			// amounts.
			int rowIndex = specifyFSShowRst.insert();
			specifyFSShowRst.setLong(rowIndex, "ConsGroupID", consGroupID);
			specifyFSShowRst.setLong(rowIndex, "ConsUnitID", consUnitID);
			specifyFSShowRst.setLong(rowIndex, "OldFSItemID", oldFSItemID);
			specifyFSShowRst.setLong(rowIndex, "OldSubItemCtgID", oldSubItemCategoryID);
			specifyFSShowRst.setLong(rowIndex, "OldSubItemID", oldSubItemID);
			specifyFSShowRst.setString(rowIndex, "OldFSItemCode", oldFSItemCode);
			specifyFSShowRst.setString(rowIndex, "OldSubItemCtgCode", oldSubItemCategoryCode);
			specifyFSShowRst.setString(rowIndex, "OldSubItemCode", oldSubItemCode);
			specifyFSShowRst.setLong(rowIndex, "FSItemID", fsItemID);
			specifyFSShowRst.setLong(rowIndex, "SubItemCategoryID", subItemCategoryID);
			specifyFSShowRst.setLong(rowIndex, "SubItemID", subItemID);
			specifyFSShowRst.setNumeric(rowIndex, "LocalCryMoney", localCryMoney_begin);
			specifyFSShowRst.setNumeric(rowIndex, "GroupCryMoney", groupCryMoney_begin);
		}
	}

	/**
	 * 获取不需要结转的会计科目定义
	 * 
	 * @param balanceCarryForward
	 * @param specifyFS
	 * @return
	 * @throws Throwable
	 */
	private Map<String, EBC_SpecifyFSNoToCarForward> getSpecifyFSNoToCarForward(BC_BalanceCarryForward balanceCarryForward, Map<String, EBC_SpecifyFSToCarForward> specifyFS) throws Throwable {
		// Definitions are stored per chart and base version, so the selected version is mapped to
		// its base version first.
		Long accountChartID = balanceCarryForward.getAccountChartID();
		Long baseVersionID = EBC_Version.load(getMidContext(), balanceCarryForward.getVersionID()).getBaseVersionID();
		// Loads every not-carry definition for this chart and base version.
		List<EBC_SpecifyFSNoToCarForward> specifyFSNoToCarForwardList = EBC_SpecifyFSNoToCarForward.loader(getMidContext()).AccountChartID(accountChartID).BaseVersionID(baseVersionID).loadList();
		Map<String, EBC_SpecifyFSNoToCarForward> fsItemIDMap = new HashMap<>();
		if (CollectionUtils.isEmpty(specifyFSNoToCarForwardList)) {
			return fsItemIDMap;
		}
		// Each definition becomes one map entry; two definitions with the same key leave the later
		// one in the map.
		for (EBC_SpecifyFSNoToCarForward noSpecifyFS : specifyFSNoToCarForwardList) {
			Long fsItemID = noSpecifyFS.getFSItemID();
			Long subItemCategoryID = noSpecifyFS.getSubItemCategoryID();
			Long subItemID = noSpecifyFS.getSubItemID();
			String key = "";

			// No category and no sub-item gives item level "5,*"; a category without sub-item
			// gives "5,7,*"; otherwise the full "5,7,9", with the category as stored.
			if (subItemCategoryID <= 0 && subItemID <= 0) {
				key = fsItemID + "," + "*";
			} else if (subItemCategoryID > 0 && subItemID <= 0) {
				key = fsItemID + "," + subItemCategoryID + "," + "*";
			} else {
				key = fsItemID + "," + subItemCategoryID + "," + subItemID;
			}

			fsItemIDMap.put(key, noSpecifyFS);
		}

		return fsItemIDMap;
	}

	/**
	 * 获取需要结转的会计科目定义
	 * 
	 * @param balanceCarryForward
	 * @return
	 * @throws Throwable
	 */
	private Map<String, EBC_SpecifyFSToCarForward> getSpecifyFSToCarForward(BC_BalanceCarryForward balanceCarryForward) throws Throwable {
		// Same base-version mapping as for not-carry definitions.
		Long accountChartID = balanceCarryForward.getAccountChartID();
		Long baseVersionID = EBC_Version.load(getMidContext(), balanceCarryForward.getVersionID()).getBaseVersionID();
		// Loads every carry definition for this chart and base version.
		List<EBC_SpecifyFSToCarForward> specifyFSToCarForwardList = EBC_SpecifyFSToCarForward.loader(getMidContext()).AccountChartID(accountChartID).BaseVersionID(baseVersionID).loadList();
		Map<String, EBC_SpecifyFSToCarForward> fsItemIDMap = new HashMap<>();
		if (CollectionUtils.isEmpty(specifyFSToCarForwardList)) {
			return fsItemIDMap;
		}
		for (EBC_SpecifyFSToCarForward specifyFS : specifyFSToCarForwardList) {
			// Carry definitions are keyed by their Old* fields, the source account that the
			// definition moves.
			Long fsItemID = specifyFS.getOldFSItemID();
			Long subItemCategoryID = specifyFS.getOldSubItemCtgID();
			Long subItemID = specifyFS.getOldSubItemID();
			String key = "";

			// Key formats match the not-carry map so one lookup routine works for both.
			if (subItemCategoryID <= 0 && subItemID <= 0) {
				key = fsItemID + "," + "*";
			} else if (subItemCategoryID > 0 && subItemID <= 0) {
				key = fsItemID + "," + subItemCategoryID + "," + "*";
			} else {
				key = fsItemID + "," + subItemCategoryID + "," + subItemID;
			}

			fsItemIDMap.put(key, specifyFS);
		}

		return fsItemIDMap;
	}

	/**
	 * 获取默认需要结转的会计科目
	 * 
	 * @return
	 * @throws Throwable
	 */
	private Map<Long, Long> getSpecifyFSToCarForwardDefault() throws Throwable {
		// Default carried items are those with UseIndicator A or B, or D with
		// IsCarryForwardNetBalance set to 1; the parentheses group the D condition.
		SqlString defaultSql = new SqlString();
		defaultSql.append("select OID as FSItemID from EBC_FSItem ").append(" where UseIndicator in( ").appendPara("A").append(",").appendPara("B").append(" ) or ( ").append("UseIndicator =")
				.appendPara("D").append(" and IsCarryForwardNetBalance = ").appendPara(1).append(")");
		// Not limited by chart or version; every item row in the table is checked.
		DataTable resultSet = getMidContext().getResultSet(defaultSql);

		// Used as a set: each ID maps to itself and callers only test for a non-null value.
		Map<Long, Long> fsItemIDMap = new HashMap<>();
		if (resultSet.isEmpty()) {
			return fsItemIDMap;
		}
		resultSet.beforeFirst();
		while (resultSet.next()) {
			Long fsItemID = resultSet.getLong("FSItemID");

			fsItemIDMap.put(fsItemID, fsItemID);
		}

		return fsItemIDMap;
	}

	/**
	 * 获取本年度财务科目余额表数据
	 * 
	 * @param consUnitList
	 * @param fiscalYear
	 * @param balanceCarryForward
	 * @return
	 * @throws Throwable
	 */
	private DataTable getCurrentYearData(ArrayList<ConsUnitNode> consUnitList, int fiscalYear, BC_BalanceCarryForward balanceCarryForward, Long ledgerID) throws Throwable {
		// Called with the previous year, so the rows returned hold that year's closing balances.
		SqlString currentYearData = new SqlString();
		// All year-balance columns are selected because cloneOneRow copies the shared ones onto
		// voucher lines.
		currentYearData.append("select vb.* from ", "EBC_VoucherYearBalance vb");
		// The joins are used only to order by unit code and item code.
		currentYearData.append(" left join EBC_ConsUnit c on c.OID=vb.ConsUnitID");
		currentYearData.append(" left join EBC_FSItem f on f.OID=vb.FSItemID");
		currentYearData.append(" where vb.FiscalYear", " = ").appendPara(fiscalYear);
		currentYearData.append(" and vb.ConsUnitID", " in (");
		// One placeholder per unit, separated by commas; callers reach this only with a non-empty
		// list.
		for (int i = 0; i < consUnitList.size(); i++) {
			if (i == consUnitList.size() - 1) {
				currentYearData.appendPara(consUnitList.get(i).oid);
			} else {
				currentYearData.appendPara(consUnitList.get(i).oid).append(",");
			}
		}
		currentYearData.append(" )");
		currentYearData.append(" and vb.DimensionID", " =").appendPara(balanceCarryForward.getDimensionID());
		currentYearData.append(" and vb.AccountChartID", " =").appendPara(balanceCarryForward.getAccountChartID());
		currentYearData.append(" and vb.LedgerID", " =").appendPara(ledgerID);
		currentYearData.append(" and vb.VersionID", " =").appendPara(balanceCarryForward.getVersionID());
		// Sorted by unit code, then item code descending, which sets the row order in the result
		// tables.
		currentYearData.append(" order by ", " ").append("c.UseCode").append(",f.UseCode desc");

		DataTable resultSet = getMidContext().getResultSet(currentYearData);
		return resultSet;
	}

	/**
	 * 再平衡 上年结算后会计期间肯定已全部结束，修改期初和结束期间
	 * 
	 * @param fiscalYear
	 * @throws Throwable
	 */
	private void updateVchYearBalance(ArrayList<ConsUnitNode> consUnitList, int fiscalYear) throws Throwable {
		// Rolls year-balance data forward into the given year through the period migration for
		// this data object.
		PeriodMigration pm = new PeriodMigration(getMidContext().getDefaultContext(), "BC_VoucherYearBalance");
		// The same map is reused; each pass overwrites ConsUnitID so each roll covers one unit.
		Map<String, Object> group = new HashMap<String, Object>();
		for (ConsUnitNode consUnit : consUnitList ) {
			group.put("ConsUnitID", consUnit.oid);
			// One roll call per unit, in list order.
			pm.rollData(getMidContext().getDefaultContext(), fiscalYear, group);
		}		
	}

	public static boolean isSystemField(String columnKey) {
		// Linear membership test on the list of system column keys.
		return systemFields.contains(columnKey);
	}

	/**
	 * 选项卡下拉的添加行方法，初始化指定选项
	 */
	public void setInitSpeSelItemsForPost() throws Throwable {
		// Adds one row to each of the four special-item tabs that is empty, preset with the
		// characteristic coded FSITEM; tabs with rows are left unchanged.
		BC_SpeSelItemsForPost speSelItemsForPost = BC_SpeSelItemsForPost.parseDocument(getDocument());
		// Loaded once and used for all four tabs.
		EBC_Characteristic fsitem = EBC_Characteristic.loader(getMidContext()).Code("FSITEM").load();
		if (CollectionUtils.isEmpty(speSelItemsForPost.ebc_speSelItemsForPost_BSs())) {
			EBC_SpeSelItemsForPost_BS dtl = speSelItemsForPost.newEBC_SpeSelItemsForPost_BS();
			dtl.setCharacteristicID(fsitem.getOID());
		}
		if (CollectionUtils.isEmpty(speSelItemsForPost.ebc_speSelItemsForPost_ERGs())) {
			EBC_SpeSelItemsForPost_ERG ergdtl = speSelItemsForPost.newEBC_SpeSelItemsForPost_ERG();
			ergdtl.setCharacteristicID(fsitem.getOID());
		}
		if (CollectionUtils.isEmpty(speSelItemsForPost.ebc_speSelItemsForPost_LABs())) {
			EBC_SpeSelItemsForPost_LAB labdtl = speSelItemsForPost.newEBC_SpeSelItemsForPost_LAB();
			labdtl.setCharacteristicID(fsitem.getOID());
		}
		if (CollectionUtils.isEmpty(speSelItemsForPost.ebc_speSelItemsForPost_LAGs())) {
			EBC_SpeSelItemsForPost_LAG lagdtl = speSelItemsForPost.newEBC_SpeSelItemsForPost_LAG();
			lagdtl.setCharacteristicID(fsitem.getOID());
		}
	}

	/**
	 * 载入对象
	 * 
	 * @throws Throwable
	 */
	public void loadObjectSpeSelItemsForPost() throws Throwable {
		// Reads chart and base version from the open form to find the stored special-item records.
		BC_SpeSelItemsForPost bc_SpeSelItemsForPost = BC_SpeSelItemsForPost.parseDocument(getDocument());

		// One OID per stored record for this chart and base version.
		DataTable resultSet = getSpeSelItemsForPost(bc_SpeSelItemsForPost.getAccountChartID(), bc_SpeSelItemsForPost.getBaseVersionID());
		if (!resultSet.isEmpty()) {
			resultSet.beforeFirst();
			while (resultSet.next()) {
				Long speSelItemsForPostID = resultSet.getLong("OID");
				// Each record is loaded, gets the open form's head values copied in, and is shown
				// in its own FormShow command.
				BC_SpeSelItemsForPost speSelItemsForPost = BC_SpeSelItemsForPost.load(getMidContext(), speSelItemsForPostID);

				// Copies the dimension, version, chart and year and period fields so the loaded
				// record shows the same context as the form.
				speSelItemsForPost.setHeadDimensionID(bc_SpeSelItemsForPost.getHeadDimensionID());
				speSelItemsForPost.setHeadVersionID(bc_SpeSelItemsForPost.getHeadVersionID());
				speSelItemsForPost.setHeadAccountChartID(bc_SpeSelItemsForPost.getHeadAccountChartID());
				speSelItemsForPost.setHeadConsYearPeriod(bc_SpeSelItemsForPost.getHeadConsYearPeriod());
				speSelItemsForPost.setHeadConsPeriod(bc_SpeSelItemsForPost.getHeadConsPeriod());
				speSelItemsForPost.setHeadConsYear(bc_SpeSelItemsForPost.getHeadConsYear());
				
				
				RichDocument document = speSelItemsForPost.document;

				// 打开前端结果窗体
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("formKey", "BC_SpeSelItemsForPost");
				jsonObject.put("doc", document.toJSON());
				// Appended to the current document, so the client opens one form per record found.
				getDocument().appendUICommand(new UICommand("FormShow", jsonObject));
			}
		}
	}

	/**
	 * 判断是否存在指定
	 * 
	 * @param accountChartID
	 * @param baseVersionID
	 * @return
	 * @throws Throwable
	 */
	public DataTable getSpeSelItemsForPost(Long accountChartID, Long baseVersionID) throws Throwable {
		SqlString sqlString = new SqlString();
		// Returns the OIDs of stored special-item records; an empty table means none exist.
		sqlString.append("select OID from EBC_SpeSelItemsForPost where AccountChartID=").appendPara(accountChartID).append(" and BaseVersionID = ").appendPara(baseVersionID);
		DataTable resultSet = getMidContext().getResultSet(sqlString);
		return resultSet;
	}

	/**
	 * 留存收益期初结转
	 * 
	 * @throws Throwable
	 */
	public void itemSubstitionRetainedEarnings() throws Throwable {
		// Entry point for the form: parameters come from the open document, results open as a new
		// form, and no monitor task is used.
		BC_ItemSubRetEar itemSubRetEar = BC_ItemSubRetEar.parseDocument(getDocument());
		// monitorTaskID 0 makes the overload look up its own task.
		itemSubstitionRetainedEarnings(getDocument(), itemSubRetEar, true,0L);
	}

	/**
	 * 留存收益期初结转
	 * 
	 * @param itemSubRetEar
	 * @param openDocument
	 * @param isShow
	 * @throws Throwable
	 */
	public RichDocument itemSubstitionRetainedEarnings(RichDocument openDocument, BC_ItemSubRetEar itemSubRetEar, boolean isShow,Long monitorTaskID) throws Throwable {
		// 结果单据
		RichDocument document = MidContextTool.newDocument(this.getMidContext(), "BC_ItemSubRetEarRst");

		// 取出基础参数
		Long consGroupID = itemSubRetEar.getConsGroupID();
		// Unlike the balance carry-forward, year and period come straight from the parameters.
		int fiscalYear = itemSubRetEar.getFiscalYear();
		int fiscalPeriod = itemSubRetEar.getFiscalPeriod();
		Long dimensionID = itemSubRetEar.getDimensionID();
		Long fromConsUnitID = itemSubRetEar.getFromConsUnitID();
		Long toConsUnitID = itemSubRetEar.getToConsUnitID();
		Long versionID = itemSubRetEar.getVersionID();
		Long accountChartID = itemSubRetEar.getAccountChartID();

		// 是否模拟运行
		boolean isTestRun = itemSubRetEar.getIsTestRun() == 1;
		// isLog controls only whether result rows are built.
		boolean isLog = itemSubRetEar.getIsLog() == 1;

		// The user setting supplies the ledger used for balances and vouchers.
		EBC_UserSetting usersetting =
				EBC_UserSetting.loader(this.getMidContext()).OperatorID(this.getUserID()).load();
		if (usersetting == null) {
			MessageFacade.throwException("BC_ITEMSUBRETEAR001");
		}

		// Ledger used to filter year balances and to find vouchers to delete.
		Long ledgerID = usersetting.getLedgerID();

		// 获取基准版本
		Long baseVersionID = EBC_Version.load(getMidContext(), versionID).getBaseVersionID();
		// 特殊项是否存在
		DataTable speSelItemsForPostDataTable = getSpeSelItemsForPost(accountChartID, baseVersionID);
		// 不存在 ，则提醒用户建立指定
		if (speSelItemsForPostDataTable.isEmpty()) {
			// Without a special-items record there are no target accounts, so the run stops with
			// this message key.
			MessageFacade.throwException("BC_ITEMSUBRETEAR002");
		}
		// 获取业务对象
		BC_SpeSelItemsForPost speSelItemsForPost = BC_SpeSelItemsForPost.load(this.getMidContext(), speSelItemsForPostDataTable.getLong(0, "OID"));
		// 储存需要回算的合并组织
		LinkedHashMap<Long, Map<String, DataTable>> consUnitIDInfoMap = null;

		// Real runs work in the current context; test runs use a separate context that is rolled
		// back and closed below.
		RichDocumentContext midContext = null;
		// The parameters are saved first in a real run, in the same context as the vouchers.
		if (!isTestRun) {
			save(itemSubRetEar);
			midContext = getMidContext();
		} else {
			// 新建一个上下文
			midContext = getMidContext().newMidContext();
			// The new context gets the parameter document as its document.
			midContext.setDocument(itemSubRetEar.document);
		}
		
		// Turned off when status management is off, so no task status is written.
		boolean bNeedUpdateStatus = true;
		// The task and common helpers use midContext, so in a test run their reads and writes
		// belong to the context that is rolled back.
		BCTaskFormula bcTaskFormula = new BCTaskFormula(midContext);
		BCCommonFormula bcCommonFormula = new BCCommonFormula(midContext);
		try {
			// Same task and period checks as the balance carry-forward, with stage code "07" for
			// form runs.
			boolean isActStatusManage = bcTaskFormula.getIsActStatusManage();
			if (monitorTaskID > 0) {
				if (isActStatusManage) {
					// 由任务监控调用
					// 检查期间状态可开启
					bcTaskFormula.checkTaskPeriodStatus(0, fromConsUnitID, toConsUnitID, consGroupID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);
				} else {
					bNeedUpdateStatus = false;
				}
				// A monitor run reuses the caller's task ID.
				taskID = monitorTaskID;
			} else {
				if (isActStatusManage) {
					// Looks up the task for stage "07" and period; the ID feeds updateTaskStatus.
					taskID = bcTaskFormula.checkTask(0, dimensionID, versionID, fiscalYear, fiscalPeriod, "07");
					// 检查期间状态可开启
					bcTaskFormula.checkTaskPeriodStatus(0, fromConsUnitID, toConsUnitID, consGroupID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);
				} else {
					bNeedUpdateStatus = false;
				}
			}

			// 获取本次选定的单位说有子孙单位
			ArrayList<ConsUnitNode> selectConsUnit = bcCommonFormula.getSelectConsUnit(dimensionID, versionID, fiscalYear, fiscalPeriod, consGroupID, fromConsUnitID, toConsUnitID);

			// 更新任务后返回的合并单元
			ArrayList<ConsUnitNode> consUnitList = bcTaskFormula.getConsOrgTaskUnLockAndUnClosePeriod(0, taskID, selectConsUnit, dimensionID, versionID, accountChartID, fiscalYear,
					fiscalPeriod);
			
			// 锁对应的字段名
			String lockFildKey = "ConsUnitID";
			// 加锁
			List<Long> consUnitIDList = new ArrayList<Long>();
			// Locks only in real runs; the list of locked IDs is also what gets unlocked.
			if (!isTestRun) {

				for (ConsUnitNode consUnit : consUnitList) {
					consUnitIDList.add(consUnit.oid);
				}
				// The lock uses the action's own context, not midContext, so it is unaffected by a
				// test-run rollback.
				bcCommonFormula.addOrUnLock(_context,"AddLock", consUnitIDList,"BC_ItemSubRetEar",lockFildKey);
			}
			// The inner try releases the locks on failure before rethrowing.
			try {
				// Deletion, reading and posting run only when units were resolved; otherwise
				// consUnitIDInfoMap stays null.
				if (consUnitList.size() > 0) {
					// 删除之前生成的凭证
					deleteBCVoucher(midContext, dimensionID, versionID, fiscalYear, fiscalPeriod, accountChartID, ledgerID, consUnitList);

					// 获取财务科目余额表数据
					List<DataTable> voucherYearBalanceList = getVoucherYearBalance(midContext, dimensionID, versionID, fiscalYear, accountChartID, ledgerID, consUnitList);

					// Builds the per-unit results and, in real runs, the vouchers; its map drives
					// both the display and the status updates.
					consUnitIDInfoMap = dealItemSubstitionRetainedEarnings(midContext, speSelItemsForPost, voucherYearBalanceList, consGroupID, consUnitList, fiscalPeriod, isTestRun, dimensionID, versionID,
							fiscalYear, accountChartID, ledgerID);

					// 生成日志并显示结果
					if (isLog) {
						// Result rows are built only when logging is requested.
						itemSubstitionRetainedEarningsShow(consGroupID, consUnitIDInfoMap, document);
					}
				}
				// The result header also gets the group currency so the form shows amounts in
				// context.
				if (isShow) {
					// 销毁原来的单据内容
					document.setNormal();
					// 设置表头数据，以便统一刷新
					document.setHeadFieldValue("Head_DimensionID", dimensionID);
					document.setHeadFieldValue("Head_AccountChartID", accountChartID);
					document.setHeadFieldValue("Head_VersionID", versionID);
					document.setHeadFieldValue("Head_ConsGroupID", consGroupID);
					document.setHeadFieldValue("Head_FiscalYear", fiscalYear);
					document.setHeadFieldValue("Head_FiscalPeriod", fiscalPeriod);
					// Currency comes from the client settings of the current context.
					document.setHeadFieldValue("Head_GroupCurrencyID",
							new ClientFormula(getMidContext()).getCurrencyID());
					// 打开前端结果窗体
					JSONObject jsonObject = new JSONObject();

					jsonObject.put("formKey", "BC_ItemSubRetEarRst");
					jsonObject.put("doc", document.toJSON());
					// Opens the result as a new form from the document that started the run.
					openDocument.appendUICommand(new UICommand("NewFormShow", jsonObject));
				}

				// 设置合并组织状态
				if (isTestRun) {
					// 测试运行，回退该次事务操作
					midContext.rollback();
				} else if (bNeedUpdateStatus) {
					// 更新任务和合并单位状态
					updateTaskStatus(consUnitIDInfoMap, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, consUnitList);
				}

				// Normal-path unlock for real runs.
				if (!isTestRun) {
					bcCommonFormula.addOrUnLock(_context,"UnLock", consUnitIDList,"BC_ItemSubRetEar",lockFildKey);
				}
			} catch (Exception e) {
				// Unlocks before rethrowing; there is no failure status write in this job.
				if (!isTestRun) {
					bcCommonFormula.addOrUnLock(_context,"UnLock", consUnitIDList,"BC_ItemSubRetEar",lockFildKey);
				}

				// Wraps the failure so the caller still sees it after unlocking.
				throw new Exception(e);
			}
		} finally {
			// 测试运行,事务回滚后，关闭上下文
			if (isTestRun) {
				// Closes the separate test context after its rollback so it is not left open.
				midContext.close();
			}
		}
		// Returned so a caller such as a task monitor can use the result document directly.
		return document;
	}

	/**
	 * 更新任务+合并单元状态
	 * 
	 * @param consUnitIDInfoMap
	 * @param dimensionID
	 * @param versionID
	 * @param accountChartID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @param consUnitList
	 * @throws Throwable
	 */
	private void updateTaskStatus(Map<Long, Map<String, DataTable>> consUnitIDInfoMap, long dimensionID, Long versionID, Long accountChartID, int fiscalYear, int fiscalPeriod,
			ArrayList<ConsUnitNode> consUnitList) throws Throwable {
		// Without a task there is nothing to update.
		if (taskID <= 0) {
			return;
		}

		// An empty unit list writes no status.
		if (CollectionUtils.isEmpty(consUnitList)) {
			return;
		}

		// Uses the action's current context, which in a real run is also midContext.
		BCTaskFormula bcTaskFormula = new BCTaskFormula(getMidContext());

		for (ConsUnitNode consUnit : consUnitList) {
			Long consUnitID = consUnit.oid;
			// A unit is marked failed only when its entry holds more than one message row;
			// otherwise it is marked finished at the bottom of the loop.
			if (consUnitIDInfoMap.size() > 0) {
				Map<String, DataTable> consUnitIDInfo = consUnitIDInfoMap.get(consUnitID);
				// A mismatch adds three message rows carrying the unit ID; the "not changed" rows
				// without a mismatch are a single row, so one row leads to status 9.
				if (consUnitIDInfo != null && consUnitIDInfo.get(Message).size() > 1) {
					DataTable dataTable = consUnitIDInfo.get(Message);
					// Picks the message rows tagged with this unit.
					int[] fastFilter = dataTable.fastFilter("ConsUnitID", consUnitID);
					if (fastFilter == null || fastFilter.length == 0) {
						// No tagged rows leaves the unit finished with status 9.
						int bpmStatus = 9;
						String msg = "";
						// 合并单位状态修改为结束
						// （合并阶段ID，编制周期OID，维度OID，合并组织OID，合并层级，期间）
						bcTaskFormula.updateTaskStatus(0, taskID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, 0, consUnitID, bpmStatus, msg);
						continue;
					} else {
						// One status-8 update per tagged row, so a unit with three tagged messages
						// gets three failure updates.
						for (int i = 0; i < fastFilter.length; i++) {
							int bpmStatus = 8;
							String msg = dataTable.getString("TreeRowTypeDesc");

							// 合并单位状态修改为异常
							// （合并阶段ID，编制周期OID，维度OID，合并组织OID，合并层级，期间）
							bcTaskFormula.updateTaskStatus(0, taskID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, 0, consUnitID, bpmStatus, msg);
						}
						continue;
					}
				}
			}

			// Default: the unit is marked finished.
			int bpmStatus = 9;
			// 合并单位状态修改为结束
			// （合并阶段ID，编制周期OID，维度OID，合并组织OID，合并层级，期间）
			String msg = "";
			bcTaskFormula.updateTaskStatus(0, taskID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, 0, consUnitID, bpmStatus, msg);
		}
	}

	/**
	 * 删除财务凭证
	 * 
	 * @param dimensionID
	 * @param versionID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @param accountChartID
	 * @param ledgerID
	 * @param consUnitList
	 * @throws Throwable
	 */
	private void deleteBCVoucher(RichDocumentContext midContext, Long dimensionID, Long versionID, int fiscalYear, int fiscalPeriod, Long accountChartID, Long ledgerID,
			ArrayList<ConsUnitNode> consUnitList) throws Throwable {
		// An empty list returns before any query is built.
		if (CollectionUtils.isEmpty(consUnitList)) {
			return;
		}
		// Finds earlier vouchers of this job: GenType 5 and post level "00", as set by
		// initializeBCVoucherHead, plus the same dimension, version, ledger, chart, year and
		// period.
		SqlString sqlString = new SqlString();
		sqlString.append(" select distinct SOID from EBC_VoucherDtl");
		// Subquery on the voucher head, whose fields identify the job's own vouchers.
		sqlString.append(" where SOID in (").append("select SOID from EBC_VoucherHead").append(" where GenType = ").appendPara(5);
		sqlString.append(" and PostLevel = ").appendPara("00");
		sqlString.append(" and DimensionID = ").appendPara(dimensionID);
		sqlString.append(" and VersionID = ").appendPara(versionID);
		sqlString.append(" and LedgerID = ").appendPara(ledgerID);
		sqlString.append(" and AccountChartID = ").appendPara(accountChartID);
		sqlString.append(" and FiscalYear = ").appendPara(fiscalYear);
		sqlString.append(" and FiscalPeriod = ").appendPara(fiscalPeriod).append(")");
		// The units are matched on the detail lines, one placeholder per unit.
		sqlString.append(" and ConsUnitID in (");
		for (int i = 0; i < consUnitList.size(); i++) {
			if (i == consUnitList.size() - 1) {
				sqlString.appendPara(consUnitList.get(i).oid);
			} else {
				sqlString.appendPara(consUnitList.get(i).oid).append(",");
			}
		}
		sqlString.append(")");
		// Runs in midContext, so in a test run the deletions are rolled back later.
		DataTable resultSet = midContext.getResultSet(sqlString);
		if (resultSet.isEmpty()) {
			return;
		}
		resultSet.beforeFirst();
		while (resultSet.next()) {
			Long voucherID = resultSet.getLong("SOID");
			BC_Voucher voucher = BC_Voucher.load(midContext, voucherID);
			// Deleted through the given context so test-run deletions stay inside it.
			EntityContext.delete(midContext, voucher);
		}
	}

	/**
	 * Builds a tree with each unit as a level-1 row, section headers at level 2 and copied result
	 * rows at level 3, numbered one after another.
	 */
	private void itemSubstitionRetainedEarningsShow(Long consGroupID, LinkedHashMap<Long, Map<String, DataTable>> consUnitIDInfoMap, RichDocument document) throws Throwable {
		// Layout used to copy result rows into the display table.
		MetaTable metaTable = document.getMetaDataObject().getMetaTable("EBC_ItemSubRetEarRst");
		// The first unit row gets index 1; each following unit starts one past the last index
		// used.
		int consUnitTreeRowIndex = 1;
		// Units are loaded from the map's keys and shown in use-code order.
		List<EBC_ConsUnit> consUnitList = EBC_ConsUnit.loader(getMidContext()).SOID(consUnitIDInfoMap.keySet().toArray(new Long[consUnitIDInfoMap.keySet().size()])).orderBy("UseCode").loadList();
		for (EBC_ConsUnit consUnit : consUnitList) {
			Long consUnitID = consUnit.getOID();
			Map<String, DataTable> consUnitIDInfo = consUnitIDInfoMap.get(consUnitID);
			// Four tables per unit, filled in dealItemSubstitionRetainedEarnings or the init
			// method.
			DataTable retainedEarnings = consUnitIDInfo.get(RetainedEarnings);
			DataTable balanceSheet = consUnitIDInfo.get(BalanceSheet);
			DataTable incomeStatement = consUnitIDInfo.get(IncomeStatement);
			DataTable message = consUnitIDInfo.get(Message);

			// appendDetail returns the row index that the writes below use.
			int rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);
			DataTable rst = document.getDataTable("EBC_ItemSubRetEarRst");
			rst.setLong(rowIndex, "ConsUnitID", consUnitID);
			rst.setInt(rowIndex, "TreeRowLevel", 1);
			rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "合并单元"));
			rst.setString(rowIndex, "TreeRowTypeDesc", ERPStringUtil.formatMessage(getEnv(), "合并单元"));
			rst.setInt(rowIndex, "TreeRowIndex", consUnitTreeRowIndex);

			// A running index inside this unit: with the unit at 1, a retained-earnings header at
			// 2 with children 3 and 4, and a message header at 5 with child 6, the next unit
			// starts at 7.
			int treeRowIndex = consUnitTreeRowIndex;

			// The retained-earnings section is shown whenever it has rows.
			if (retainedEarnings.size() > 0) {
				rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);
				rst = document.getDataTable("EBC_ItemSubRetEarRst");
				rst.setLong(rowIndex, "ConsUnitID", consUnitID);
				rst.setInt(rowIndex, "TreeRowLevel", 2);
				rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "留存收益"));
				rst.setString(rowIndex, "TreeRowTypeDesc", ERPStringUtil.formatMessage(getEnv(), "留存收益"));
				rst.setInt(rowIndex, "ParentTreeRowIndex", consUnitTreeRowIndex);
				treeRowIndex++;
				rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex);
				// Children point to this header, and the header receives the totals after the
				// loop.
				int mergeTreeRowIndex = treeRowIndex;
				int mergeRowIndex = rowIndex;

				BigDecimal localCryMoneySum = BigDecimal.ZERO;
				BigDecimal groupCryMoneySum = BigDecimal.ZERO;
				for (int i = 0; i < retainedEarnings.size(); i++) {
					rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);

					// Copies row i of the retained-earnings table into the new display row,
					// passing the system field list in its toString form.
					ERPDataTableUtil.cloneOneRow(retainedEarnings, rst, metaTable, systemFields.toString(), i, rowIndex);
					localCryMoneySum = localCryMoneySum.add(retainedEarnings.getNumeric(i, "LocalCryMoney"));
					groupCryMoneySum = groupCryMoneySum.add(retainedEarnings.getNumeric(i, "GroupCryMoney"));
					rst.setInt(rowIndex, "ParentTreeRowIndex", mergeTreeRowIndex);
					treeRowIndex++;
					rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex);
					rst.setInt(rowIndex, "TreeRowLevel", 3);
					rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "报表项目"));
				}

				// The header shows the section sum; rows of -1000 and 1000 give a header total of
				// 0.
				rst.setNumeric(mergeRowIndex, "LocalCryMoney", localCryMoneySum);
				rst.setNumeric(mergeRowIndex, "GroupCryMoney", groupCryMoneySum);

			}

			// The balance-sheet section is shown only when there are more than one message rows,
			// which happens in the mismatch case.
			if (balanceSheet.size() > 0 && message.size() > 1) {
				rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);
				rst = document.getDataTable("EBC_ItemSubRetEarRst");
				rst.setLong(rowIndex, "ConsUnitID", consUnitID);
				rst.setInt(rowIndex, "TreeRowLevel", 2);
				rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "资产负债表"));
				rst.setString(rowIndex, "TreeRowTypeDesc", ERPStringUtil.formatMessage(getEnv(), "资产负债表"));
				rst.setInt(rowIndex, "ParentTreeRowIndex", consUnitTreeRowIndex);
				treeRowIndex++;
				rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex);
				int mergeTreeRowIndex = treeRowIndex;
				int mergeRowIndex = rowIndex;
				BigDecimal localCryMoneySum = BigDecimal.ZERO;
				BigDecimal groupCryMoneySum = BigDecimal.ZERO;
				for (int i = 0; i < balanceSheet.size(); i++) {
					rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);

					ERPDataTableUtil.cloneOneRow(balanceSheet, rst, metaTable, systemFields.toString(), i, rowIndex);
					localCryMoneySum = localCryMoneySum.add(balanceSheet.getNumeric(i, "LocalCryMoney"));
					groupCryMoneySum = groupCryMoneySum.add(balanceSheet.getNumeric(i, "GroupCryMoney"));
					rst.setInt(rowIndex, "ParentTreeRowIndex", mergeTreeRowIndex);
					treeRowIndex++;
					rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex);
					rst.setInt(rowIndex, "TreeRowLevel", 3);
					rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "报表项目"));
				}

				rst.setNumeric(mergeRowIndex, "LocalCryMoney", localCryMoneySum);
				rst.setNumeric(mergeRowIndex, "GroupCryMoney", groupCryMoneySum);
			}

			// The income-statement section follows the same rule as the balance-sheet section.
			if (incomeStatement.size() > 0 && message.size() > 1) {
				rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);
				rst = document.getDataTable("EBC_ItemSubRetEarRst");
				rst.setLong(rowIndex, "ConsUnitID", consUnitID);
				rst.setInt(rowIndex, "TreeRowLevel", 2);
				rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "损益表"));
				rst.setString(rowIndex, "TreeRowTypeDesc", ERPStringUtil.formatMessage(getEnv(), "损益表"));
				rst.setInt(rowIndex, "ParentTreeRowIndex", consUnitTreeRowIndex);
				treeRowIndex++;
				rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex);
				int mergeTreeRowIndex = treeRowIndex;
				int mergeRowIndex = rowIndex;
				BigDecimal localCryMoneySum = BigDecimal.ZERO;
				BigDecimal groupCryMoneySum = BigDecimal.ZERO;
				for (int i = 0; i < incomeStatement.size(); i++) {
					rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);

					ERPDataTableUtil.cloneOneRow(incomeStatement, rst, metaTable, systemFields.toString(), i, rowIndex);
					localCryMoneySum = localCryMoneySum.add(incomeStatement.getNumeric(i, "LocalCryMoney"));
					groupCryMoneySum = groupCryMoneySum.add(incomeStatement.getNumeric(i, "GroupCryMoney"));
					rst.setInt(rowIndex, "ParentTreeRowIndex", mergeTreeRowIndex);
					treeRowIndex++;
					rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex);
					rst.setInt(rowIndex, "TreeRowLevel", 3);
					rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "报表项目"));
				}

				rst.setNumeric(mergeRowIndex, "LocalCryMoney", localCryMoneySum);
				rst.setNumeric(mergeRowIndex, "GroupCryMoney", groupCryMoneySum);
			}

			// Messages are listed under their own header as level-3 rows.
			if (message.size() > 0) {
				rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);
				rst = document.getDataTable("EBC_ItemSubRetEarRst");
				rst.setLong(rowIndex, "ConsUnitID", consUnitID);
				rst.setInt(rowIndex, "TreeRowLevel", 2);
				rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "消息"));
				rst.setString(rowIndex, "TreeRowTypeDesc", ERPStringUtil.formatMessage(getEnv(), "消息"));
				rst.setInt(rowIndex, "ParentTreeRowIndex", consUnitTreeRowIndex);
				treeRowIndex++;
				rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex);
				int mergeTreeRowIndex = treeRowIndex;

				// Each message row is copied and numbered in order under the message header.
				for (int i = 0; i < message.size(); i++) {
					rowIndex = document.appendDetail("EBC_ItemSubRetEarRst", false);

					ERPDataTableUtil.cloneOneRow(message, rst, metaTable, systemFields.toString(), i, rowIndex);
					rst.setInt(rowIndex, "ParentTreeRowIndex", mergeTreeRowIndex);
					treeRowIndex++;
					rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex);
					rst.setInt(rowIndex, "TreeRowLevel", 3);
					rst.setString(rowIndex, "TreeRowType", ERPStringUtil.formatMessage(getEnv(), "报表项目"));
				}

				// 只存在一条消息时
				if (message.size() == 1) {
					// The next unit starts right after the last index used.
					consUnitTreeRowIndex = treeRowIndex + 1;
					continue;
				}
			}

			// The next unit's row index follows the last row of this unit.
			consUnitTreeRowIndex = treeRowIndex + 1;
		}
	}

	/**
	 * Returns one table of year-balance rows per unit; units with no rows are left out of the
	 * list.
	 */
	private List<DataTable> getVoucherYearBalance(RichDocumentContext midContext, Long dimensionID, Long versionID, int fiscalYear, Long accountChartID, Long ledgerID, ArrayList<ConsUnitNode> consUnitList)
			throws Throwable {
		// Kept per unit because each table later becomes one unit's entry and voucher.
		List<DataTable> resultSetList = new ArrayList<DataTable>();
		for (ConsUnitNode consUnit : consUnitList) {
			SqlString yearBalanceSql = new SqlString();
			// Limits rows to post levels "_", "00", "01" and "08".
			yearBalanceSql.append("select ").append("vb.* ").append( // 年期初余额表
					" from ").append("EBC_VoucherYearBalance vb").append(" left join EBC_ConsUnit c on c.OID=vb.ConsUnitID").append(" left join EBC_FSItem f on f.OID=vb.FSItemID")
					.append(" where vb.PostLevel in ( ").appendPara("_").append(" ,").appendPara("00").append(" ,").appendPara("01").append(" ,")
					.appendPara("08").append(" )");// 凭证层级
			// Reads the run's own year, not the year before it.
			yearBalanceSql.append(" and vb.ConsUnitID = ").appendPara(consUnit.oid);
			yearBalanceSql.append(" and vb.DimensionID =").appendPara(dimensionID);
			yearBalanceSql.append(" and vb.AccountChartID =").appendPara(accountChartID);
			yearBalanceSql.append(" and vb.LedgerID =").appendPara(ledgerID);
			yearBalanceSql.append(" and vb.FiscalYear =").appendPara(fiscalYear);
			yearBalanceSql.append(" and vb.VersionID =").appendPara(versionID);
			// Ordered by item code descending, which sets the first-seen order of items in
			// setItemSubRetEarRstBGOrERG.
			yearBalanceSql.append(" order by ", " ").append("c.UseCode desc").append(",f.UseCode desc");
			DataTable resultSet = midContext.getResultSet(yearBalanceSql);
			// Empty results are dropped, so such a unit gets no map entry unless no unit has rows
			// at all.
			if (!resultSet.isEmpty()) {
				resultSetList.add(resultSet);
			}
		}
		return resultSetList;
	}

	private LinkedHashMap<Long, Map<String, DataTable>> dealItemSubstitionRetainedEarnings(RichDocumentContext midContext, BC_SpeSelItemsForPost speSelItemsForPost, List<DataTable> voucherYearBalanceList,
			Long consGroupID, ArrayList<ConsUnitNode> consUnitList, int fiscalPeriod, boolean isTestRun, Long dimensionID, Long versionID, int fiscalYear, Long accountChartID, Long ledgerID)
			throws Throwable {
		// Keyed by unit ID in the order the balance tables come in.
		LinkedHashMap<Long, Map<String, DataTable>> consUnitIDInfoMap = new LinkedHashMap<>();

		// Supplies each unit's local currency.
		BCCharacteristicFormula bcCharacteristicFormula = new BCCharacteristicFormula(getMidContext());
		// When no unit has any balance rows, every unit gets zero retained rows and a "not
		// changed" message instead.
		if (voucherYearBalanceList.size() == 0) {
			setItemSubstitionRetainedEarningsInit(midContext, speSelItemsForPost.document, consUnitIDInfoMap, consUnitList, fiscalYear);
			return consUnitIDInfoMap;
		}

		// Vouchers are collected and saved together after all units are processed.
		List<BC_Voucher> voucherList = new ArrayList<BC_Voucher>();
		for (DataTable voucherYearBalance : voucherYearBalanceList) {
			// Each table holds one unit, so the first row gives its ID.
			Long consUnitID = voucherYearBalance.getLong(0, "ConsUnitID");
			// The local currency is written on each result row for this unit.
			Long currencyID = bcCharacteristicFormula.getCurrencyID(consUnitID, fiscalYear);
			Map<String, DataTable> rstMap = new HashMap<>();
			// Four empty tables per unit, all with the result form's detail layout.
			rstMap.put(BalanceSheet, ERPDataTableUtil.generateDataTable(BC_ItemSubRetEarRst.metaForm(midContext), "EBC_ItemSubRetEarRst"));
			rstMap.put(IncomeStatement, ERPDataTableUtil.generateDataTable(BC_ItemSubRetEarRst.metaForm(midContext), "EBC_ItemSubRetEarRst"));
			rstMap.put(RetainedEarnings, ERPDataTableUtil.generateDataTable(BC_ItemSubRetEarRst.metaForm(midContext), "EBC_ItemSubRetEarRst"));
			rstMap.put(Message, ERPDataTableUtil.generateDataTable(BC_ItemSubRetEarRst.metaForm(midContext), "EBC_ItemSubRetEarRst"));

			// 处理资产负债表和损益表
			setItemSubRetEarRstBGOrERG(voucherYearBalance, rstMap, consUnitID, currencyID, fiscalPeriod);

			// 处理留存收益
			DataTable retainedEarnings = rstMap.get(RetainedEarnings);

			// 处理留存收益
			setRetainedEarningsByFSItemID(speSelItemsForPost.document, "EBC_SpeSelItemsForPost_BS", BalanceSheet, rstMap, voucherYearBalance, consUnitID, fiscalYear, fiscalPeriod);

			// 处理损益表
			setRetainedEarningsByFSItemID(speSelItemsForPost.document, "EBC_SpeSelItemsForPost_ERG", IncomeStatement, rstMap, voucherYearBalance, consUnitID, fiscalYear, fiscalPeriod);

			// 处理消息
			setItemSubRetEarRstMessage(rstMap, consUnitID, isTestRun);
			// The message table decides posting: a voucher is built only in a real run and only
			// when no message was added.
			DataTable retainedEarningsDataTable = rstMap.get(Message);
			// Test runs build no vouchers, only results.
			if (!isTestRun) {
				// No messages means totals cancel out and the balance-sheet sums are non-zero; for
				// example balance-sheet local 1000 and income statement -1000 give retained rows
				// -1000 and 1000, summing to zero.
				if (retainedEarningsDataTable.isEmpty()) {
					// A new voucher whose lines go into its underlying rich document.
					BC_Voucher voucher = newBillEntity(BC_Voucher.class);
					RichDocument document = voucher.document;

					// 初始化凭证表头
					initializeBCVoucherHead(voucher, voucherYearBalance, fiscalPeriod);

					// 贷(负数)留存收益 借(正数)留存收益
					BigDecimal localCryMoney = retainedEarnings.getNumeric(1, "LocalCryMoney");

					// 所在组织币
					BigDecimal groupCryMoney = retainedEarnings.getNumeric(1, "GroupCryMoney");
					// The sign of the local amount chooses debit or credit special-item values:
					// positive uses debit, zero or negative uses credit.
					Map<String, Object> speSelItems = getSpeSelItemsForPost(speSelItemsForPost.document, "EBC_SpeSelItemsForPost_BS", localCryMoney.compareTo(BigDecimal.ZERO) > 0);
					// 新增一行(按本位币方向 ， 新增特殊项)
					newVoucherDtl(voucherYearBalance, document, speSelItems, consUnitID, localCryMoney, groupCryMoney);

					// The second line is taken from row 0 of the retained-earnings table with the
					// ERG tab's values.
					localCryMoney = retainedEarnings.getNumeric(0, "LocalCryMoney");
					// 所在组织币
					groupCryMoney = retainedEarnings.getNumeric(0, "GroupCryMoney");

					// The ERG tab supplies the special-item values for the second line.
					speSelItems = getSpeSelItemsForPost(speSelItemsForPost.document, "EBC_SpeSelItemsForPost_ERG", localCryMoney.compareTo(BigDecimal.ZERO) > 0);
					// 新增一行(按本位币方向 ， 新增特殊项)
					newVoucherDtl(voucherYearBalance, document, speSelItems, consUnitID, localCryMoney, groupCryMoney);

					// Saved after the loop, together with the vouchers of the other units.
					voucherList.add(voucher);
				}
			}

			// Every unit with balance rows gets an entry, whether or not a voucher was built.
			consUnitIDInfoMap.put(consUnitID, rstMap);
		}

		// Only non-empty voucher lists reach the save loop.
		if (voucherList.size() > 0) {
			// 保存
			for (BC_Voucher bcVoucher : voucherList) {
				// A voucher is saved only when it has at least one line.
				if (bcVoucher.ebc_voucherDtls().size() > 0) {
					// Saved in midContext, alongside the deletions made at the start of the run.
					EntityContext.save(midContext, bcVoucher);
				}
			}

			return consUnitIDInfoMap;
		}

		return consUnitIDInfoMap;
	}

	/**
	 * 当财务科目余额表数据不存在时，初始化组织合并组织留存收益
	 * 
	 * @param midContext
	 * @param consUnitIDInfoMap
	 * @param consUnitList
	 * @param fiscalYear
	 * @throws Throwable
	 */
	private void setItemSubstitionRetainedEarningsInit(RichDocumentContext midContext, RichDocument document, LinkedHashMap<Long, Map<String, DataTable>> consUnitIDInfoMap,
			ArrayList<ConsUnitNode> consUnitList, int fiscalYear) throws Throwable {
		// Reads the first row of the ERG tab; those value IDs become the item IDs of the two zero
		// retained rows.
		Long debitValueID = TypeConvertor.toLong(document.getValue("ERG_DynDebitValueID", 0));
		// Converted with TypeConvertor so an unset value becomes a Long.
		Long creditValueID = TypeConvertor.toLong(document.getValue("ERG_DynCreditValueID", 0));
		BCCharacteristicFormula bcCharacteristicFormula = new BCCharacteristicFormula(getMidContext());
		// Every resolved unit gets an entry even though no balances exist.
		for (ConsUnitNode consUnit : consUnitList) {
			Long consUnitID = consUnit.oid;
			Long currencyID = bcCharacteristicFormula.getCurrencyID(consUnitID, fiscalYear);
			Map<String, DataTable> rstMap = new HashMap<>();
			rstMap.put(BalanceSheet, ERPDataTableUtil.generateDataTable(BC_ItemSubRetEarRst.metaForm(midContext), "EBC_ItemSubRetEarRst"));
			rstMap.put(IncomeStatement, ERPDataTableUtil.generateDataTable(BC_ItemSubRetEarRst.metaForm(midContext), "EBC_ItemSubRetEarRst"));
			rstMap.put(RetainedEarnings, ERPDataTableUtil.generateDataTable(BC_ItemSubRetEarRst.metaForm(midContext), "EBC_ItemSubRetEarRst"));
			rstMap.put(Message, ERPDataTableUtil.generateDataTable(BC_ItemSubRetEarRst.metaForm(midContext), "EBC_ItemSubRetEarRst"));
			// 处理留存收益
			setItemSubRetEarRstData(rstMap.get(RetainedEarnings), consUnitID, debitValueID, BigDecimal.ZERO, BigDecimal.ZERO, currencyID);
			// Two rows are written so the retained-earnings table has the same two-row shape as in
			// the normal path.
			setItemSubRetEarRstData(rstMap.get(RetainedEarnings), consUnitID, creditValueID, BigDecimal.ZERO, BigDecimal.ZERO, currencyID);

			// 处理消息
			DataTable messageDataTable = rstMap.get(Message);

			// A single message row without a unit ID, so updateTaskStatus marks the unit as
			// finished.
			int rowIndex = messageDataTable.insert();
			messageDataTable.setString(rowIndex, "TreeRowTypeDesc",
					ERPStringUtil.formatMessage(getEnv(), "{1}:现存数据还没有被改变", EBC_ConsUnit.load(getMidContext(), consUnitID).getUseCode()));

			// Stored so the display and the status update treat the unit like any other.
			consUnitIDInfoMap.put(consUnitID, rstMap);
		}
	}

	/**
	 * 获取特殊项字段字段取值
	 * 
	 * @param document
	 * @param tableKey
	 * @return
	 * @throws Throwable
	 */
	public Map<String, Object> getSpeSelItemsForPost(RichDocument document, String tableKey, boolean isDebit) throws Throwable {
		// Maps each characteristic's voucher field key to the debit or credit value of its row.
		DataTable dataTable = document.getDataTable(tableKey);
		Map<String, Object> speSelItems = new HashMap<String, Object>();

		// An empty tab returns an empty map and the voucher line gets no characteristic values.
		if (dataTable.isEmpty()) {
			return speSelItems;
		}
		dataTable.beforeFirst();
		while (dataTable.next()) {
			// Rows without a characteristic are skipped.
			Long characteristicID = dataTable.getLong("CharacteristicID");
			if (characteristicID <= 0) {
				continue;
			}

			// The characteristic decides which voucher field the value is written into.
			String fiVchFieldName = EBC_Characteristic.load(getMidContext(), characteristicID).getConsVchFieldKey();
			Long debitValueID = dataTable.getLong("DynDebitValueID");
			Long creditValueID = dataTable.getLong("DynCreditValueID");
			// A missing credit value falls back to the debit value: debit 11 and credit 0 give 11
			// on either side.
			if (creditValueID <= 0) {
				creditValueID = debitValueID;
			}
			// Later rows with the same field key overwrite earlier ones.
			if (isDebit) {
				speSelItems.put(fiVchFieldName, debitValueID);
			} else {
				speSelItems.put(fiVchFieldName, creditValueID);
			}
		}
		return speSelItems;
	}

	/**
	 * 处理消息
	 * 
	 * @param rstMap
	 * @param consUnitID
	 * @throws Throwable
	 */
	private void setItemSubRetEarRstMessage(Map<String, DataTable> rstMap, Long consUnitID, boolean isTestRun) throws Throwable {

		// Compares balance-sheet and income-statement totals with the two retained-earnings rows
		// and adds message rows that decide posting and status.
		DataTable bgDataTable = rstMap.get(BalanceSheet);
		DataTable ergDataTable = rstMap.get(IncomeStatement);
		DataTable retainedEarningsDataTable = rstMap.get(RetainedEarnings);
		DataTable messageDataTable = rstMap.get(Message);

		// Sums start at zero so empty tables count as zero.
		BigDecimal bsLocalCryMoneySum = BigDecimal.ZERO;
		BigDecimal bsGroupCryMoneyMoneySum = BigDecimal.ZERO;
		BigDecimal ergLocalCryMoneySum = BigDecimal.ZERO;
		BigDecimal ergGroupCryMoneySum = BigDecimal.ZERO;

		// Sums local and group amounts over the balance-sheet rows.
		if (!bgDataTable.isEmpty()) {
			bgDataTable.beforeFirst();
			while (bgDataTable.next()) {// 资产负债表本位币合、集团币、合集团币
				bsLocalCryMoneySum = bsLocalCryMoneySum.add(bgDataTable.getNumeric("LocalCryMoney"));
				bsGroupCryMoneyMoneySum = bsGroupCryMoneyMoneySum.add(bgDataTable.getNumeric("GroupCryMoney"));
			}
		}

		if (!ergDataTable.isEmpty()) {
			ergDataTable.beforeFirst();
			while (ergDataTable.next()) {// 损益表本位币合、集团币、合集团币
				ergLocalCryMoneySum = ergLocalCryMoneySum.add(ergDataTable.getNumeric("LocalCryMoney"));
				ergGroupCryMoneySum = ergGroupCryMoneySum.add(ergDataTable.getNumeric("GroupCryMoney"));
			}
		}
		// 留存收益数据不存在时报错
		if (retainedEarningsDataTable.isEmpty() || retainedEarningsDataTable.size() == 0) {
			// The message key is raised when no retained rows exist.
			MessageFacade.throwException("BC_ITEMSUBRETEAR003");
		}

		// 贷(负数)留存收益 借(正数)留存收益
		BigDecimal bsLocalCryMoney = retainedEarningsDataTable.getNumeric(1, "LocalCryMoney");
		// Both setRetainedEarningsByFSItemID calls append one row each, so rows 0 and 1 exist
		// here.
		BigDecimal ergLocalCryMoney = retainedEarningsDataTable.getNumeric(0, "LocalCryMoney");
		// 所在组织币
		BigDecimal bsGroupCryMoney = retainedEarningsDataTable.getNumeric(1, "GroupCryMoney");
		BigDecimal ergGroupCryMoney = retainedEarningsDataTable.getNumeric(0, "GroupCryMoney");
		// All four nets must be zero: statement sums local and group, and retained rows local and
		// group.
		if (bsLocalCryMoneySum.add(ergLocalCryMoneySum).compareTo(BigDecimal.ZERO) == 0 && bsLocalCryMoney.add(ergLocalCryMoney).compareTo(BigDecimal.ZERO) == 0
				&& bsGroupCryMoneyMoneySum.add(ergGroupCryMoneySum).compareTo(BigDecimal.ZERO) == 0 && bsGroupCryMoney.add(ergGroupCryMoney).compareTo(BigDecimal.ZERO) == 0) {
			// 匹配为0,该合并单元的年末数将不会被改变,来源于资产负债和损益表中的初始化数据均为0；
			if (isTestRun || bsLocalCryMoneySum.compareTo(BigDecimal.ZERO) == 0 || bsGroupCryMoneyMoneySum.compareTo(BigDecimal.ZERO) == 0) {
				// In this zero case a "not changed" row is added in test runs or when a
				// balance-sheet sum is zero; it carries no unit ID.
				int rowIndex = messageDataTable.insert();
				messageDataTable.setString(rowIndex, "TreeRowTypeDesc",
						ERPStringUtil.formatMessage(getEnv(), "{1}:现存数据还没有被改变", EBC_ConsUnit.load(getMidContext(), consUnitID).getUseCode()));
			}
		} else {
			// Any non-zero net adds three rows tagged with the unit: local difference, group
			// difference and "not changed".
			int rowIndex = messageDataTable.insert();
			messageDataTable.setLong(rowIndex, "ConsUnitID", consUnitID);
			messageDataTable.setString(rowIndex, "TreeRowTypeDesc",
					ERPStringUtil.formatMessage(getEnv(), "留存收益、年度净收入 在B/S和I/S中对于{1}(LC)不同",
							EBC_ConsUnit.load(getMidContext(), consUnitID).getUseCode()));

			// Second row of the three, for the group currency.
			rowIndex = messageDataTable.insert();
			messageDataTable.setLong(rowIndex, "ConsUnitID", consUnitID);
			messageDataTable.setString(rowIndex, "TreeRowTypeDesc",
					ERPStringUtil.formatMessage(getEnv(), "留存收益、年度净收入 在B/S和I/S中对于{1}(GC)不同",
							EBC_ConsUnit.load(getMidContext(), consUnitID).getUseCode()));
			// Third row; three tagged rows lead to three status-8 updates in updateTaskStatus.
			rowIndex = messageDataTable.insert();
			messageDataTable.setLong(rowIndex, "ConsUnitID", consUnitID);
			messageDataTable.setString(rowIndex, "TreeRowTypeDesc",
					ERPStringUtil.formatMessage(getEnv(), "{1}:现存数据还没有被改变", EBC_ConsUnit.load(getMidContext(), consUnitID).getUseCode()));
		}
	}

	/**
	 * 处理留存收益
	 * 
	 * @param document
	 * @param tableKey
	 * @param rstMapKey
	 * @param rstMap
	 * @param consUnitID
	 * @throws Throwable
	 */
	private void setRetainedEarningsByFSItemID(RichDocument document, String tableKey, String rstMapKey, Map<String, DataTable> rstMap, DataTable voucherYearBalance, Long consUnitID, int fiscalYear,
			int fiscalPeriod) throws Throwable {
		Long debitValueID;
		Long creditValueID;
		// 留存收益对应的报表项目，金额取负
		Long bsFsItemID = 0L;
		// The tab supplies the item ID for the retained row: the last row whose debit item key is
		// "BC_FSItem".
		DataTable dataTable = document.getDataTable(tableKey);
		if (!dataTable.isEmpty()) {
			dataTable.beforeFirst();
			while (dataTable.next()) {
				// The item key says what kind of object the debit value refers to.
				String debitValueIDItemKey = dataTable.getString("DynDebitValueIDItemKey");
				debitValueID = dataTable.getLong("DynDebitValueID");
				creditValueID = dataTable.getLong("DynCreditValueID");
				// Only debit values of kind "BC_FSItem" are used as the item ID; with none, the
				// row gets item 0.
				if ("BC_FSItem".equals(debitValueIDItemKey)) {
					bsFsItemID = dataTable.getLong("DynDebitValueID");
				}
				if (creditValueID <= 0) {
					creditValueID = debitValueID;
				}
			}
		}

		// Totals of the chosen statement table, local and group.
		BigDecimal localCryMoneySum = BigDecimal.ZERO;
		BigDecimal groupCryMoneySum = BigDecimal.ZERO;

		// 从指定表中拿出
		DataTable rstDataTable = rstMap.get(rstMapKey);
		// Sums every row of the statement named by rstMapKey.
		if (!rstDataTable.isEmpty()) {
			rstDataTable.beforeFirst();
			while (rstDataTable.next()) {
				localCryMoneySum = localCryMoneySum.add(rstDataTable.getNumeric("LocalCryMoney"));
				// 集团币
				groupCryMoneySum = groupCryMoneySum.add(rstDataTable.getNumeric("GroupCryMoney"));
			}
		}

		// Currency lookup for the result row of this unit and year.
		BCCharacteristicFormula bcCharacteristicFormula = new BCCharacteristicFormula(getMidContext());
		// 获取当前合并组织对应组织的本位币
		Long currencyID = bcCharacteristicFormula.getCurrencyID(consUnitID, fiscalYear);
		// Appends one retained row with the statement totals negated: balance-sheet totals of 1000
		// local and 800 group give -1000 and -800.
		setItemSubRetEarRstData(rstMap.get(RetainedEarnings), consUnitID, bsFsItemID, localCryMoneySum.negate(), groupCryMoneySum.negate(), currencyID);

	}

	/**
	 * 处理资产负债表和损益表
	 * 
	 * @param voucherYearBalance
	 * @param rstMap
	 * @param consUnitID
	 * @param currencyID
	 * @param fiscalPeriod
	 * @throws Throwable
	 */
	private void setItemSubRetEarRstBGOrERG(DataTable voucherYearBalance, Map<String, DataTable> rstMap, Long consUnitID, Long currencyID, int fiscalPeriod) throws Throwable {
		// 处理资产负债表和损益表
		voucherYearBalance.beforeFirst();
		// Per-item accumulators in first-seen order; index 0 is local, index 1 is group.
		LinkedHashMap<Long, List<BigDecimal>> balanceSheetMap = new LinkedHashMap<>();
		LinkedHashMap<Long, List<BigDecimal>> incomeStatementMap = new LinkedHashMap<>();
		// Each balance row contributes its amount up to the run's period.
		while (voucherYearBalance.next()) {

			// Starts at zero for each row.
			BigDecimal localCryMoney = BigDecimal.ZERO;
			BigDecimal groupCryMoney = BigDecimal.ZERO;
			// Adds period columns 0 through fiscalPeriod; for period 2 that is LocalCryMoney0, 1
			// and 2, plus the opening balance below.
			for (int i = 0; i <= fiscalPeriod; i++) {
				localCryMoney = localCryMoney.add(voucherYearBalance.getNumeric("LocalCryMoney" + i));
				groupCryMoney = groupCryMoney.add(voucherYearBalance.getNumeric("GroupCryMoney" + i));
			}
			// The opening balance is added on top of the period amounts.
			localCryMoney = localCryMoney.add(voucherYearBalance.getNumeric("LocalCryMoney_begin"));
			groupCryMoney = groupCryMoney.add(voucherYearBalance.getNumeric("GroupCryMoney_begin"));

			// A row whose two amounts are zero up to this period is left out.
			if (localCryMoney.compareTo(BigDecimal.ZERO) == 0 && groupCryMoney.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}

			// The item's UseIndicator decides which statement the row belongs to.
			Long fsItemID = voucherYearBalance.getLong("FSItemID");
			// One item load per balance row.
			String useIndicator = EBC_FSItem.load(getMidContext(), fsItemID).getUseIndicator();

			// A and B go to the balance sheet, C to the income statement; rows with other
			// indicators are ignored.
			if ("A".equals(useIndicator) || "B".equals(useIndicator)) {// 资产负债表

				// 同条科目累积
				List<BigDecimal> moneyList = balanceSheetMap.get(fsItemID);
				// The first row of an item starts its accumulator; later rows of the same item add
				// to it.
				if (moneyList == null) {
					moneyList = new ArrayList<BigDecimal>();
					moneyList.add(localCryMoney);
					moneyList.add(groupCryMoney);
					balanceSheetMap.put(fsItemID, moneyList);
				} else {
					moneyList.set(0, moneyList.get(0).add(localCryMoney));
					moneyList.set(1, moneyList.get(1).add(groupCryMoney));
				}

			} else if ("C".equals(useIndicator)) {// 损益表

				// 同条科目累积
				List<BigDecimal> moneyList = incomeStatementMap.get(fsItemID);
				// Same accumulation for income-statement items.
				if (moneyList == null) {
					moneyList = new ArrayList<BigDecimal>();
					moneyList.add(localCryMoney);
					moneyList.add(groupCryMoney);
					incomeStatementMap.put(fsItemID, moneyList);
				} else {
					moneyList.set(0, moneyList.get(0).add(localCryMoney));
					moneyList.set(1, moneyList.get(1).add(groupCryMoney));
				}
			}
		}

		// 资产负债表
		for (Long fsItemID : balanceSheetMap.keySet()) {
			// One result row per balance-sheet item with its summed amounts.
			List<BigDecimal> moneyList = balanceSheetMap.get(fsItemID);
			// The item ID goes into the FSItemID column of the new result row.
			setItemSubRetEarRstData(rstMap.get(BalanceSheet), consUnitID, fsItemID, moneyList.get(0), moneyList.get(1), currencyID);
		}

		// 损益表
		for (Long fsItemID : incomeStatementMap.keySet()) {
			// One result row per income-statement item.
			List<BigDecimal> moneyList = incomeStatementMap.get(fsItemID);
			setItemSubRetEarRstData(rstMap.get(IncomeStatement), consUnitID, fsItemID, moneyList.get(0), moneyList.get(1), currencyID);
		}

	}

	/**
	 * 新增凭证行
	 * 
	 * @param voucherYearBalance
	 * @param document
	 * @param speSelItems
	 * @param consUnitID
	 * @param localCryMoney
	 * @param groupCryMoney
	 * @throws Throwable
	 */
	private void newVoucherDtl(DataTable voucherYearBalance, RichDocument document, Map<String, Object> speSelItems, Long consUnitID, BigDecimal localCryMoney, BigDecimal groupCryMoney)
			throws Throwable {

		// 过账层次为00
		// 初始化凭证行
		document.appendDetail("EBC_VoucherDtl");
		// Bookmark of the line just appended.
		int currentBookMark = document.getCurrentBookMark("EBC_VoucherDtl");
		// 增加字段取值
		if (speSelItems.size() > 0) {
			// Keys are voucher field keys from getSpeSelItemsForPost, so each characteristic value
			// is set straight onto its field.
			for (String filedKey : speSelItems.keySet()) {
				document.setValue(filedKey, currentBookMark, speSelItems.get(filedKey));
			}
		}
		// The unit and post level "00" are set after the characteristic values, so they override
		// any same-named field.
		document.setValue("ConsUnitID", currentBookMark, consUnitID);
		// Post level "00" is also the level deleteBCVoucher filters on.
		document.setValue("PostLevel", currentBookMark, "00");

		// 本位币金额
		document.setValue("LocalCryMoney", currentBookMark, localCryMoney);
		// 所在组织币
		document.setValue("GroupCryMoney", currentBookMark, groupCryMoney);
	}

	/**
	 * 新增结果行
	 * 
	 * @param dataTable
	 * @param consUnitID
	 * @param dynDebitValueID
	 * @param localCryMoneySum
	 * @param groupCryMoneySum
	 */
	private void setItemSubRetEarRstData(DataTable dataTable, Long consUnitID, Long dynDebitValueID, BigDecimal localCryMoneySum, BigDecimal groupCryMoneySum, Long currencyID) {
		// Appends one row and fills unit, item, currency and both amounts; the caller chooses
		// which table receives it.
		int rowIndex = dataTable.insert();
		dataTable.setLong(rowIndex, "ConsUnitID", consUnitID);
		// The item ID comes from the dynDebitValueID parameter, whatever the caller passes there.
		dataTable.setLong(rowIndex, "FSItemID", dynDebitValueID);
		dataTable.setLong(rowIndex, "LocalCurrencyID", currencyID);
		dataTable.setNumeric(rowIndex, "LocalCryMoney", localCryMoneySum);
		dataTable.setNumeric(rowIndex, "GroupCryMoney", groupCryMoneySum);
	}

	/**
	 * Fills the head from the first balance row; all rows of the table share unit, year,
	 * dimension, chart, ledger and version.
	 */
	private void initializeBCVoucherHead(BC_Voucher voucher, DataTable voucherYearBalance, int fiscalPeriod) throws Throwable {
		// Moves the cursor to the first row before reading it.
		voucherYearBalance.beforeFirst();
		voucherYearBalance.next();
		// The table was queried for one dimension, chart, ledger and version, so the first row
		// serves for all.
		Long dimensionID = voucherYearBalance.getLong("DimensionID");
		Long accountChartID = voucherYearBalance.getLong("AccountChartID");
		Long ledgerID = voucherYearBalance.getLong("LedgerID");
		Long versionID = voucherYearBalance.getLong("VersionID");
		Integer fiscalYear = voucherYearBalance.getInt("FiscalYear");
		// 设置凭证头
		// 财年<S>1;维度<S>1;科目表<S>1;分类帐<S>1;版本<S>1;合并组织<S>1;
		voucher.setDimensionID(dimensionID);
		voucher.setAccountChartID(accountChartID);
		voucher.setLedgerID(ledgerID);
		voucher.setVersionID(versionID);
		// The balance rows were read for the run's year, so the voucher lands in that same year.
		voucher.setFiscalYear(fiscalYear);
		// The run's period, matching the period deleteBCVoucher searches for.
		voucher.setFiscalPeriod(fiscalPeriod);
		// GenType 5 and post level "00" are the head values deleteBCVoucher looks for, so a rerun
		// removes these vouchers first.
		voucher.setGenType(5);
		voucher.setPostLevel("00");
	}

}
