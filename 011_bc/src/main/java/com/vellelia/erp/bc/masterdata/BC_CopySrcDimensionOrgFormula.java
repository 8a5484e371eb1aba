/*
 * Copies consolidation master data from a source dimension into a target dimension. It also builds
 * a result document that lists, for each record or setting group, whether it was deleted,
 * overwritten, left unchanged or added. executeCopyDimensionOrg reads the options bill and then
 * runs one dispose method per enabled section in a fixed order: hierarchies, groups and units,
 * voucher types, investment and IU inventory settings, methods, and finally tasks with task
 * groups. Each dispose method loads source and target rows, matches them by UseCode and acts
 * according to the IsDeleteAll mode, catching each record's exception into its result row so the
 * run goes on. In test mode the same result rows are written, but every save and delete is
 * skipped. createRstTree then arranges the rows into a three-level tree, and the result form is
 * opened on the client.
 */
package com.vellelia.erp.bc.masterdata;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.billentity.BC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.BC_CIGlobalSetting;
import com.vellelia.erp.billentity.BC_CISystemUtilization;
import com.vellelia.erp.billentity.BC_ConsGroup;
import com.vellelia.erp.billentity.BC_ConsHierarchy;
import com.vellelia.erp.billentity.BC_ConsUnit;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.BC_IUInventItemDeterminate;
import com.vellelia.erp.billentity.BC_IUInventoryElimSetting;
import com.vellelia.erp.billentity.BC_InvestConsMethod;
import com.vellelia.erp.billentity.BC_OUMethodSetting;
import com.vellelia.erp.billentity.BC_OffsetUnitsMethod;
import com.vellelia.erp.billentity.BC_ProductGroup;
import com.vellelia.erp.billentity.BC_ReclassifyMethod;
import com.vellelia.erp.billentity.BC_ReclassifyMethodRule;
import com.vellelia.erp.billentity.BC_Task;
import com.vellelia.erp.billentity.BC_TaskGroup;
import com.vellelia.erp.billentity.BC_VoucherType;
import com.vellelia.erp.billentity.EBC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.EBC_CIGlobalSetting;
import com.vellelia.erp.billentity.EBC_CISystemUtilization;
import com.vellelia.erp.billentity.EBC_ConsGroup_PeriodCat;
import com.vellelia.erp.billentity.EBC_ConsGroup_Task;
import com.vellelia.erp.billentity.EBC_ConsGroup_Version;
import com.vellelia.erp.billentity.EBC_ConsGroup_VersionYear;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.billentity.EBC_ConsUnit_PeriodCat;
import com.vellelia.erp.billentity.EBC_ConsUnit_Version;
import com.vellelia.erp.billentity.EBC_Cons_VersionYearPeriod;
import com.vellelia.erp.billentity.EBC_Cons_Year;
import com.vellelia.erp.billentity.EBC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.EBC_IUInventItemDeterDtl;
import com.vellelia.erp.billentity.EBC_IUInventItemDeterHead;
import com.vellelia.erp.billentity.EBC_IUInventVoucherType;
import com.vellelia.erp.billentity.EBC_IUInventoryElimSetting;
import com.vellelia.erp.billentity.EBC_ManuallyVoucherType;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble1;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble2;
import com.vellelia.erp.billentity.EBC_OUMethodCryDiff;
import com.vellelia.erp.billentity.EBC_OUMethodOtherDiff;
import com.vellelia.erp.billentity.EBC_OUMethodSetting;
import com.vellelia.erp.billentity.EBC_OffsetUnitsMethod;
import com.vellelia.erp.billentity.EBC_OffsetUnitsVoucherType;
import com.vellelia.erp.billentity.EBC_ProductGroup_Assign;
import com.vellelia.erp.billentity.EBC_ReclassifyMethod;
import com.vellelia.erp.billentity.EBC_ReclassifyMethodRule;
import com.vellelia.erp.billentity.EBC_ReclassifyVoucherType;
import com.vellelia.erp.billentity.EBC_RuleTarget;
import com.vellelia.erp.billentity.EBC_RuleTrigger;
import com.vellelia.erp.billentity.EBC_TaskAssignAct;
import com.vellelia.erp.billentity.EBC_TaskGroup;
import com.vellelia.erp.billentity.EBC_TaskGroup_AssignTask;
import com.vellelia.erp.billentity.EBC_TaskType;
import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.billentity.EBC_VoucherType_Account;
import com.vellelia.erp.billentity.EBC_VoucherType_ItemType;
import com.vellelia.erp.billentity.EBC_VoucherType_Version;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Context access, bill creation, save, delete, SQL queries, getUserID and getClientID are all
 * inherited from EntityContextAction or its ancestors; none are declared here. State is kept per
 * instance in the two copied-ID lists below, so those lists cover every method copied through this
 * object.
 */
public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {
	public BC_CopySrcDimensionOrgFormula(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * Joins an action code and a category code into a result row's SortField. For example,
	 * deleteSort "1" + "-" + consUnitSort "3" gives "1-3". createRstTree splits on the first
	 * occurrence, so neither code may contain this character.
	 */
	private static String spechars = "-";
	/**
	 * Action codes form the first part of SortField and become the type of the level-one tree
	 * rows. They reuse digits of the category codes below, which causes no clash because the two
	 * always sit on opposite sides of the separator. Every code is one character, so sorting
	 * SortField strings as text orders rows by action first and category second.
	 */
	private static String deleteSort = "1";
	private static String coverSort = "2";
	private static String noChangeSort = "3";
	private static String newSort = "4";
	/**
	 * Category codes form the second part of SortField. Each becomes the type of one level-two
	 * tree row for every action that touched that section, from consolidation hierarchies ("1")
	 * through tasks ("9").
	 */
	private static String consHierarchySort = "1";
	private static String consGroupSort = "2";
	private static String consUnitSort = "3";
	private static String VoucherTypeSort = "4";
	private static String InvestConsolidationSort = "5";
	private static String IUInventorySort = "6";
	private static String MethodSort = "7";
	private static String TaskGroupSort = "8";
	private static String TaskSort = "9";
	/**
	 * Settings and rules saved during this copy run, so the delete-all pass keeps them.
	 */
	private List<Long> copiedOUMethodSettingIDs = new ArrayList<Long>();
	/**
	 * Filled by disposeReclassifyMethodRule after each rule it saves and read only in that
	 * method's delete-all branch, which skips these IDs. Because the list lives on the instance,
	 * it spans every reclassification method copied in one run. Without it, the second method's
	 * call would delete rules the first call had just created.
	 */
	private List<Long> copiedReclassifyMethodRuleIDs = new ArrayList<Long>();

	/**
	 * Entry point. Reads the options bill, fills the result head, then runs each enabled section
	 * against one shared result entity that every section appends to. Order matters: setNewTask
	 * resolves voucher-type, offset-method and reclassify-method references by UseCode in the
	 * target dimension. Copying those sections earlier in the same run lets its lookups find the
	 * new rows. Building the tree and opening the form come last because both need every detail
	 * row.
	 */
	public void executeCopyDimensionOrg() throws Throwable {
		// parseEntity turns the bill in the current middle-tier context into the typed options
		// object. Every flag, range code, mode value and dimension ID used below is read from it.
		BC_CopySrcDimensionOrg copySrcDimensionOrg = BC_CopySrcDimensionOrg.parseEntity(this.getMidContext());
		BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst = newBillEntity(BC_CopySrcDimensionOrgRst.class);
		// The result head is filled before any section runs. A missing user setting therefore
		// stops the run before any master data is touched.
		copySrcDimensionOrgRst = setCopySrcDimensionOrgRstHead(copySrcDimensionOrg, copySrcDimensionOrgRst);
		// 1、判断是否测试
		boolean isTest = copySrcDimensionOrg.getIsTest() == 1 ? true : false;
		// 2、 复制SKE 组织结构单元
		if (copySrcDimensionOrg.getIsOrgUnit() == 1) {
			// 合并树
			copySrcDimensionOrgRst = disposeConsHierarchy(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest);
			// 合并组
			copySrcDimensionOrgRst = disposeConsGroup(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest);
			// 合并单元
			copySrcDimensionOrgRst = disposeConsUnit(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest);
		}
		// Voucher types are copied whenever this flag is 1. Investment consolidation and IU
		// inventory additionally need their own flags set to 1.
		if (copySrcDimensionOrg.getIsConsFunction() == 1) {
			// 凭证类型
			copySrcDimensionOrgRst = disposeVoucherType(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest);
			// 投资合并
			if (copySrcDimensionOrg.getIsInvestConsolidation() == 1) {
				copySrcDimensionOrgRst = disposeInvestConsolidation(copySrcDimensionOrg, copySrcDimensionOrgRst,
						isTest);
			}
			// IU库存损益
			if (copySrcDimensionOrg.getIsIUInventory() == 1) {
				copySrcDimensionOrgRst = disposeIUInventory(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest);
			}
		}
		List<EBC_TaskType> srcTaskTypes = null;
		if (copySrcDimensionOrg.getIsMethod() == 1) {
			// 判断任务类型的范围
			if (copySrcDimensionOrg.getFromMethodTaskTypeID() > 0 && copySrcDimensionOrg.getToMethodTaskTypeID() > 0) {
				srcTaskTypes = EBC_TaskType.loader(getMidContext()).Code(">", copySrcDimensionOrg.getFromMethodTaskTypeCode())
						.Code("<", copySrcDimensionOrg.getToMethodTaskTypeCode()).loadList();
			} else if (copySrcDimensionOrg.getFromMethodTaskTypeID() > 0) {
				srcTaskTypes = EBC_TaskType.loader(getMidContext()).Code("=", copySrcDimensionOrg.getFromMethodTaskTypeCode())
						.loadList();
			} else if (copySrcDimensionOrg.getToMethodTaskTypeID() > 0) {
				srcTaskTypes = EBC_TaskType.loader(getMidContext()).Code("<", copySrcDimensionOrg.getToMethodTaskTypeCode())
						.loadList();
			} else {
				srcTaskTypes = EBC_TaskType.loader(getMidContext()).loadList();
			}
			// Builds the comma list of selected task type OIDs for the IN clause used by the three
			// method sections. For OIDs 11 and 12 the loop gives ",11,12", and the guarded
			// substring below drops the leading comma to give "11,12".
			String srcTaskTypeIDs = "";
			for (EBC_TaskType srcTaskType : srcTaskTypes) {
				srcTaskTypeIDs = srcTaskTypeIDs + "," + srcTaskType.getOID();
			}
			if (!ERPStringUtil.isBlankOrStrNull(srcTaskTypeIDs)) {
				srcTaskTypeIDs = srcTaskTypeIDs.substring(1, srcTaskTypeIDs.length());
			}
			// 集团内方法
			disposeICMethod(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest, srcTaskTypeIDs);
			// 合并单元方法
			disposeOUMethod(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest, srcTaskTypeIDs);
			// The three method sections ignore their return values. Each one appends its rows to
			// the same result object passed in, and the object it returns is that same instance,
			// so nothing is lost here.
			disposeRecMethod(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest, srcTaskTypeIDs);
		}

		// This task-type range is separate from the method range above. It limits which tasks
		// getTask returns, while task groups are filtered only by their own code range.
		if (copySrcDimensionOrg.getIsTask() == 1) {
			List<EBC_TaskType> taskTypes = null;
			if (copySrcDimensionOrg.getFromTaskTypeID() > 0 && copySrcDimensionOrg.getToTaskTypeID() > 0) {
				taskTypes = EBC_TaskType.loader(getMidContext()).Code(">", copySrcDimensionOrg.getFromTaskTypeCode())
						.Code("<", copySrcDimensionOrg.getToTaskTypeCode()).loadList();
			} else if (copySrcDimensionOrg.getFromTaskTypeID() > 0) {
				taskTypes = EBC_TaskType.loader(getMidContext()).Code("=", copySrcDimensionOrg.getFromTaskTypeCode()).loadList();
			} else if (copySrcDimensionOrg.getToTaskTypeID() > 0) {
				taskTypes = EBC_TaskType.loader(getMidContext()).Code("<", copySrcDimensionOrg.getToTaskTypeCode()).loadList();
			} else {
				taskTypes = EBC_TaskType.loader(getMidContext()).loadList();
			}
			// Same comma-list build as in the method block; the result feeds the TaskTypeID IN
			// clause in getTask for both dimensions.
			String taskTypeIDs = "";
			for (EBC_TaskType taskType : taskTypes) {
				taskTypeIDs = taskTypeIDs + "," + taskType.getOID();
			}
			if (!ERPStringUtil.isBlankOrStrNull(taskTypeIDs)) {
				taskTypeIDs = taskTypeIDs.substring(1, taskTypeIDs.length());
			}
			// 任务和任务组
			disposeTaskGroupAndTask(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest, taskTypeIDs);
		}
		// Must come after every section, because it reads all detail rows added so far and appends
		// the summary rows that turn the flat list into a tree.
		copySrcDimensionOrgRst = createRstTree(copySrcDimensionOrgRst);

		// Shows the result form on the client with this document's data; nothing in this step
		// saves the result bill.
		openCopySrcDimensionOrgRst(copySrcDimensionOrgRst);
	}

	/**
	 * Fills the result header from two places. From the current operator's consolidation setting
	 * it takes the dimension, chart of accounts, version, fiscal year and period; year and period
	 * are converted with TypeConvertor.toLong before storing. From the options bill it takes the
	 * source and target dimensions and the test flag.
	 */
	private BC_CopySrcDimensionOrgRst setCopySrcDimensionOrgRstHead(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst) throws Throwable {
		Long userID = getUserID();
		EBC_UserSetting usersetting = EBC_UserSetting.loader(getMidContext()).OperatorID(userID).load();
		// Raises message BC_ITEMSUBRETEAR001 when the operator has no consolidation setting row.
		if (usersetting == null) {
			MessageFacade.throwException("BC_ITEMSUBRETEAR001");
		}
		copySrcDimensionOrgRst.setHead_DimensionID(usersetting.getDimensionID());
		copySrcDimensionOrgRst.setHead_AccountChartID(usersetting.getAccountChartID());
		copySrcDimensionOrgRst.setHead_VersionID(usersetting.getVersionID());
		copySrcDimensionOrgRst.setHead_FiscalYear(TypeConvertor.toLong(usersetting.getFiscalYear()));
		copySrcDimensionOrgRst.setHead_FiscalPeriod(TypeConvertor.toLong(usersetting.getFiscalPeriod()));
		copySrcDimensionOrgRst.setHead_SrcDimensionID(copySrcDimensionOrg.getSrcDimensionID());
		copySrcDimensionOrgRst.setHead_TargetDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		copySrcDimensionOrgRst.setHead_IsTest(copySrcDimensionOrg.getIsTest());
		return copySrcDimensionOrgRst;
	}

	/**
	 * Appends one detail row to the result and returns the same entity so callers can keep
	 * reassigning it. SortField joins action and category, for example "3-4" for an unchanged
	 * voucher type. CodeSortField holds the use code or label used to order rows within a group.
	 */
	private BC_CopySrcDimensionOrgRst setCopySrcDimensionOrgRstDtl(
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, String beforeSort, String afterSort,
			String useCode, String errorMessage) throws Throwable {
		EBC_CopySrcDimensionOrgRst newEBC_CopySrcDimensionOrgRst = copySrcDimensionOrgRst
				.newEBC_CopySrcDimensionOrgRst();
		newEBC_CopySrcDimensionOrgRst.setSortField(beforeSort + spechars + afterSort);
		newEBC_CopySrcDimensionOrgRst.setCodeSortField(useCode);
		// A blank error message is replaced by the use code. A successful row therefore shows its
		// code, while a failed row shows the exception text in its place.
		errorMessage = ERPStringUtil.isBlankOrNull(errorMessage) ? useCode : errorMessage ;
		newEBC_CopySrcDimensionOrgRst.setMessage(errorMessage);
		return copySrcDimensionOrgRst;
	}

	/**
	 * Turns the flat detail rows into a three-level tree: one level-one row per action, one
	 * level-two row per action and category pair, and the detail rows at level three. TreeRowIndex
	 * counts from 1 in tree order, and ParentTreeRowIndex points at the parent. Example with
	 * detail rows "1-3", "4-1", "4-1": action 1 gets index 1; category 3 gets 2 with parent 1; its
	 * row gets 3 with parent 2. Action 4 gets 4; category 1 gets 5 with parent 4; its two rows get
	 * 6 and 7 with parent 5.
	 */
	private BC_CopySrcDimensionOrgRst createRstTree(BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst) throws Throwable {
		int treeRowIndex = 1;
		int parentRowIndex = 0;
		int subParentRowIndex = 0;
		// Works on the detail table directly so that summary rows can be appended and tree fields
		// set by row index.
		DataTable dataTable = copySrcDimensionOrgRst.getDataTable("EBC_CopySrcDimensionOrgRst");
		// 首先按照编码排序
		dataTable.setSort("CodeSortField", true);
		dataTable.sort();
		// 再按照排序字段排序
		dataTable.setSort("SortField", true);
		dataTable.sort();
		// Collects each distinct SortField once, before any summary row is appended. The summary
		// rows added in the loop get no SortField, so the list and the fastFilter matches cover
		// detail rows only.
		List<String> sortFields = new ArrayList<>();
		for (int i = 0; i < dataTable.size(); i++) {
			String sortField = dataTable.getString(i, "SortField");
			if (!sortFields.contains(sortField)) {
				sortFields.add(sortField);
			}
		}
		// With one character on each side of the separator, text order equals numeric order, for
		// example "1-3" < "2-1" < "4-9". Equal actions therefore end up adjacent, which the
		// level-one logic depends on.
		Collections.sort(sortFields);
		// Holds the action code of the last level-one row emitted. Because the list is sorted, a
		// new level-one row appears exactly when the action part changes.
		String setting = "";
		for (String sortField : sortFields) {
			// Positions of all detail rows with this SortField, taken before this iteration
			// appends its summary rows and used at the end of the iteration to renumber them.
			int[] fastFilter = dataTable.fastFilter("SortField", sortField);
			// Splits at the first separator. For example, "2-5" gives beginNum "2" (cover) and
			// endNum "5" (investment consolidation).
			String beginNum = sortField.substring(0, sortField.indexOf(spechars));
			String endNum = sortField.substring(sortField.indexOf(spechars) + 1, sortField.length());
			if(!setting.equals(beginNum)) {
				EBC_CopySrcDimensionOrgRst newEBC_CopySrcDimensionOrgRst = copySrcDimensionOrgRst
						.newEBC_CopySrcDimensionOrgRst();
				newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(1);
				newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
				// Each action branch sets the label shown on the form and records this row as the
				// parent of the category rows that follow until the action changes.
				if (beginNum.equals(deleteSort)) {
					newEBC_CopySrcDimensionOrgRst.setTreeRowType(deleteSort);
					newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("已删除");
					newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(1);
					newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
					parentRowIndex = treeRowIndex;
					treeRowIndex++;
				} else if (beginNum.equals(coverSort)) {
					newEBC_CopySrcDimensionOrgRst.setTreeRowType(coverSort);
					newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("覆盖");
					newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(1);
					newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
					parentRowIndex = treeRowIndex;
					treeRowIndex++;
				} else if (beginNum.equals(noChangeSort)) {
					newEBC_CopySrcDimensionOrgRst.setTreeRowType(noChangeSort);
					newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("不做更改");
					newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(1);
					newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
					parentRowIndex = treeRowIndex;
					treeRowIndex++;
				} else if (beginNum.equals(newSort)) {
					newEBC_CopySrcDimensionOrgRst.setTreeRowType(newSort);
					newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("增加的");
					newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(1);
					newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
					parentRowIndex = treeRowIndex;
					treeRowIndex++;
				} 
				setting = beginNum;
			}
			// One category row per SortField value, so the same category appears once under every
			// action that used it.
			EBC_CopySrcDimensionOrgRst newEBC_CopySrcDimensionOrgRst = copySrcDimensionOrgRst
					.newEBC_CopySrcDimensionOrgRst();
			newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(2);
			newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
			// Maps the category code to its type and label; these labels are what the result form
			// shows on the level-two rows.
			if (endNum.equals(consHierarchySort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(consHierarchySort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("合并层次");
			} else if (endNum.equals(consGroupSort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(consGroupSort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("合并组");
			} else if (endNum.equals(consUnitSort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(consUnitSort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("合并单元");
			} else if (endNum.equals(VoucherTypeSort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(VoucherTypeSort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("合并凭证类型");
			} else if (endNum.equals(InvestConsolidationSort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(InvestConsolidationSort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("投资合并");
			} else if (endNum.equals(IUInventorySort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(IUInventorySort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("IU库存损益");
			} else if (endNum.equals(MethodSort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(MethodSort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("方法");
			} else if (endNum.equals(TaskGroupSort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(TaskGroupSort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("任务组");
			} else if (endNum.equals(TaskSort)) {
				newEBC_CopySrcDimensionOrgRst.setTreeRowType(TaskSort);
				newEBC_CopySrcDimensionOrgRst.setTreeRowTypeDesc("任务");
			}else {
				StringUtil.isBlankOrNull(endNum);
			}
			newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(2);
			newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
			// Links the category row to the current action row, then reserves the next indexes for
			// its detail rows.
			newEBC_CopySrcDimensionOrgRst.setParentTreeRowIndex(parentRowIndex);
			subParentRowIndex = treeRowIndex;
			treeRowIndex++;
			// Detail rows keep their positions in the table; only their tree fields change. They
			// are numbered consecutively right after their category row and point back to it.
			for (int i = 0; i < fastFilter.length; i++) {
				dataTable.setInt(fastFilter[i], "TreeRowLevel", 3);
				dataTable.setInt(fastFilter[i], "TreeRowIndex", treeRowIndex);
				dataTable.setInt(fastFilter[i], "ParentTreeRowIndex", subParentRowIndex);
				treeRowIndex++;
			}
		}
		return copySrcDimensionOrgRst;
	}

	/**
	 * Packs the result document as JSON with an empty parameter set. It then queues a NewFormShow
	 * command on the current document so the client opens the BC_CopySrcDimensionOrgRst form with
	 * this data.
	 */
	private void openCopySrcDimensionOrgRst(BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst) throws Throwable {
		RichDocument doc = copySrcDimensionOrgRst.document;
		JSONObject jsonObject = new JSONObject();
		Paras paras = new Paras();
		jsonObject.put("formKey", "BC_CopySrcDimensionOrgRst");
		jsonObject.put("doc", doc.toJSON());
		jsonObject.put("para", paras.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
	}

	/**
	 * Loads all columns of one table for a dimension and code range. The table and
	 * dimension-column names are joined into the SQL text, so callers pass fixed names; the ID and
	 * codes are bound as parameters. Range rules: both codes mean CODE strictly between them,
	 * fromCode alone means CODE equal to it, toCode alone means CODE below it, and neither means
	 * no code filter. For example, "A10" to "A20" returns "A15" but neither "A10" nor "A20".
	 */
	private DataTable getSrtOrTargetDataTable(String tableKey, String dimensionFieldKey, String fromCode,
			String toCode, Long dimensionID) throws Throwable {
		SqlString querySql = new SqlString();
		querySql.append(new Object[] { "SELECT * FROM " + tableKey + " WHERE 1=1" });
		// A dimension ID of zero or less adds no dimension filter, so rows of every dimension are
		// returned.
		if (dimensionID > 0L) {
			querySql.append(new Object[] { " AND " + dimensionFieldKey + " = " }).appendPara(dimensionID);
		}
		if (!ERPStringUtil.isBlankOrNull(fromCode) && !ERPStringUtil.isBlankOrNull(toCode)) {
			querySql.append(new Object[] { " AND CODE > " }).appendPara(fromCode);
			querySql.append(new Object[] { " AND CODE < " }).appendPara(toCode);
		} else if (!ERPStringUtil.isBlankOrNull(fromCode)) {
			querySql.append(new Object[] { " AND CODE = " }).appendPara(fromCode);
		} else if (!ERPStringUtil.isBlankOrNull(toCode)) {
			querySql.append(new Object[] { " AND CODE < " }).appendPara(toCode);
		}
		DataTable resultSet = getResultSet(querySql);
		return resultSet;
	}

	/**
	 * Copies consolidation hierarchies in the chosen code range, driven by IsDeleteAll. Mode 1
	 * deletes every target row in range, then creates every source row anew. Mode 2 deletes a
	 * matching target row and recreates it. Mode 3 overwrites a matching target row in place. Mode
	 * 4 leaves a matching row alone. Source rows without a target match are created in every mode.
	 * The same pattern repeats for groups, units, voucher types and the three method sections.
	 */
	private BC_CopySrcDimensionOrgRst disposeConsHierarchy(BC_CopySrcDimensionOrg copySrcDimensionOrg,BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst,boolean isTest) throws Throwable {
		//源维度下的合并层次表中“编码”在区间内的数据
        DataTable srcConsHierarchyData = getSrtOrTargetDataTable("EBC_ConsHierarchy","DimensionID",copySrcDimensionOrg.getFromConsHierarchyCode(),copySrcDimensionOrg.getToConsHierarchyCode(),copySrcDimensionOrg.getSrcDimensionID());
        //目标维度下的合并层次表中“编码”在区间内的数据
        DataTable targetConsHierarchyData = getSrtOrTargetDataTable("EBC_ConsHierarchy","DimensionID",copySrcDimensionOrg.getFromConsHierarchyCode(),copySrcDimensionOrg.getToConsHierarchyCode(),copySrcDimensionOrg.getTargetDimensionID());
		//目标维度下的合并层次表“使用码”和对应“ID”的Map
        Map<String,Long> targetUseCodeMap = new HashMap<String,Long>();
        
        //判断目标维度中的合并层次表区间内是不是有数据，如果有的话，判断“是否删除目标数据”还是执行复制后面的操作
        if(targetConsHierarchyData != null && targetConsHierarchyData.size() > 0) {
        	// Builds a map from UseCode to OID over the target rows. If two target rows share a
        	// UseCode, only the later OID is kept and only that one is found by the source loop.
        	for(int targetConsHierarchyIndex=0;targetConsHierarchyIndex<targetConsHierarchyData.size();targetConsHierarchyIndex++) {
        		String targetUseCode = targetConsHierarchyData.getString(targetConsHierarchyIndex, "UseCode");
        		Long targetID = targetConsHierarchyData.getLong(targetConsHierarchyIndex,"OID");
        		targetUseCodeMap.put(targetUseCode, targetID);
        		//是否删除目标中区间内数据
        		if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
        			String errorMessage = "";
        			try {
        				if(!isTest) {
        					BC_ConsHierarchy deleteConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(), targetID);
            				//删除
            				deleteConsHierarchy.setEnable(-1);
            				this.delete(deleteConsHierarchy);
        				}
        			}catch(Exception e) {
        				errorMessage = e.toString();
        			}
        			// The delete row carries the target UseCode whether or not the delete ran; a
        			// failed delete shows the exception text instead.
        			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,deleteSort,consHierarchySort,targetUseCode,errorMessage);
        		}
        	}
        }
        
        if(srcConsHierarchyData != null && srcConsHierarchyData.size() > 0) {
        	// One result row per source record. errorMessage is declared inside the loop so one
        	// record's error never carries over to the next.
        	for(int srcConsHierarchyIndex=0;srcConsHierarchyIndex<srcConsHierarchyData.size();srcConsHierarchyIndex++) {
        		String errorMessage = "";
        		//源数据中合并层次表的UseCode
        		String srcUseCode = srcConsHierarchyData.getString(srcConsHierarchyIndex, "UseCode");
        		//源数据中合并层次表的ID
        		Long srcID = srcConsHierarchyData.getLong(srcConsHierarchyIndex, "OID");
        		//维度中的该条数据跟源数据一致，且未清除全部目标数据
        		if(targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
        			//是否删除目标数据
        			if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
        				// Mode 2 deletes the matching target first and then builds a fresh bill
        				// from the source, so the replacement gets a new OID rather than the
        				// deleted one.
        				try {
        					if(!isTest) {
        						//删除目标数据
        						BC_ConsHierarchy deleteConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
                				//删除
                				deleteConsHierarchy.setEnable(-1);
                				this.delete(deleteConsHierarchy);
            					//创建，根据源合并层次表信息生成目标合并层次表信息
            					BC_ConsHierarchy newConsHierarchy = this.newBillEntity(BC_ConsHierarchy.class);
            					BC_ConsHierarchy srcConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(),srcID);
        						newConsHierarchy = setConsHierarchy(newConsHierarchy,srcConsHierarchy,copySrcDimensionOrg);
        						//保存
        						this.save(newConsHierarchy);
        					}
            			}catch(Exception e) {
            				errorMessage = e.toString();
            			}
            			// A mode 2 replacement is logged under the delete action even though a new
            			// bill was also saved, so on the form replacements appear under the delete
            			// heading.
            			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,deleteSort,consHierarchySort,srcUseCode,errorMessage);
        			}
        			//是否覆盖目标数据
        			else if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
        				// Mode 3 keeps the target's OID and rewrites its header and detail rows
        				// from the source through setConsHierarchy.
        				try {
        					if(!isTest) {
        						//获取目标数据的对象
        						BC_ConsHierarchy coverConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
        						//获取源数据的对象
        						BC_ConsHierarchy srcConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(),srcID);
        						//将源数据对象信息覆盖目标数据对象
        						coverConsHierarchy = setConsHierarchy(coverConsHierarchy,srcConsHierarchy,copySrcDimensionOrg);
        						this.save(coverConsHierarchy);
        					}
        				}catch(Exception e) {
            				errorMessage = e.toString();
            			}
        				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,coverSort,consHierarchySort,srcUseCode,errorMessage);
        			}
        			//保持目标数据不变
        			else if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
        				// Mode 4 touches no data and only logs. A matched row under a mode value
        				// outside 2 to 4 (other than 1) falls through every branch and logs
        				// nothing.
        				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,noChangeSort,consHierarchySort,srcUseCode,errorMessage);
        			}
        		}
        		//维度中的该条数据跟源数据不一致，或已清除全部目标数据，则新建目标数据
        		else {
        			//创建，根据源合并层次表信息生成目标合并层次表信息
        			try {
        				// Reached for a source row with no target match in any mode, and for every
        				// row in mode 1, where the target rows in range were already deleted
        				// above.
        				if(!isTest) {
        					BC_ConsHierarchy newConsHierarchy = this.newBillEntity(BC_ConsHierarchy.class);
        					BC_ConsHierarchy srcConsHierarchy = BC_ConsHierarchy.load(this.getMidContext(),srcID);
        					newConsHierarchy = setConsHierarchy(newConsHierarchy,srcConsHierarchy,copySrcDimensionOrg);
        					//保存
        					this.save(newConsHierarchy);
        				}
        			}catch(Exception e) {
        				errorMessage = e.toString();
        			}
        			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,newSort,consHierarchySort,srcUseCode,errorMessage);
        		}
        	}
        }
        return copySrcDimensionOrgRst;
	}

	//将源合并层次表信息生成目标合并层次表信息
	private BC_ConsHierarchy setConsHierarchy(BC_ConsHierarchy targetConsHierarchy,BC_ConsHierarchy srcConsHierarchy,BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Target Code is the target dimension code, an underscore and the source UseCode; for
		// example "D2" and "H01" give "D2_H01". UseCode itself is copied unchanged, so a later run
		// matches this row against the same source row.
		targetConsHierarchy.setCode(copySrcDimensionOrg.getTargetDimensionCode() + "_" + srcConsHierarchy.getUseCode());
		targetConsHierarchy.setName(srcConsHierarchy.getName());
		targetConsHierarchy.setClientID(this.getClientID());
		targetConsHierarchy.setUseCode(srcConsHierarchy.getUseCode());
		targetConsHierarchy.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		//目标表体数据“删除”
		List<EBC_ConsHierarchyYearPeriod> targetConsHierarchy_YearPeriods = targetConsHierarchy.ebc_consHierarchyYearPeriods();
		// Clears the target's year-period rows before copying, so an overwritten hierarchy ends
		// with exactly the source's rows rather than old and new ones mixed.
		if(targetConsHierarchy_YearPeriods != null && targetConsHierarchy_YearPeriods.size() > 0) {
			for(EBC_ConsHierarchyYearPeriod targetConsHierarchy_YearPeriod : targetConsHierarchy_YearPeriods) {
				//删除
				targetConsHierarchy.deleteEBC_ConsHierarchyYearPeriod(targetConsHierarchy_YearPeriod);
			}
		}
		//源表体数据生成到目标表体数据
		List<EBC_ConsHierarchyYearPeriod> srcConsHierarchy_YearPeriods = srcConsHierarchy.ebc_consHierarchyYearPeriods();
		if(srcConsHierarchy_YearPeriods != null && srcConsHierarchy_YearPeriods.size() > 0) {
			for(EBC_ConsHierarchyYearPeriod srcConsHierarchy_YearPeriod : srcConsHierarchy_YearPeriods) {
				// Each source period row becomes a new target row with the same start, end and
				// combined year-period values and the same top group ID.
				EBC_ConsHierarchyYearPeriod newEBC_ConsHierarchy_YearPeriod = targetConsHierarchy.newEBC_ConsHierarchyYearPeriod();
				newEBC_ConsHierarchy_YearPeriod.setStartFiscalYear(srcConsHierarchy_YearPeriod.getStartFiscalYear());
				newEBC_ConsHierarchy_YearPeriod.setStartFiscalPeriod(srcConsHierarchy_YearPeriod.getStartFiscalPeriod());
				newEBC_ConsHierarchy_YearPeriod.setEndFiscalYear(srcConsHierarchy_YearPeriod.getEndFiscalYear());
				newEBC_ConsHierarchy_YearPeriod.setEndFiscalPeriod(srcConsHierarchy_YearPeriod.getEndFiscalPeriod());
				newEBC_ConsHierarchy_YearPeriod.setStartFiscalYearPeriod(srcConsHierarchy_YearPeriod.getStartFiscalYearPeriod());
				newEBC_ConsHierarchy_YearPeriod.setEndFiscalYearPeriod(srcConsHierarchy_YearPeriod.getEndFiscalYearPeriod());
				newEBC_ConsHierarchy_YearPeriod.setTopConsGroupID(srcConsHierarchy_YearPeriod.getTopConsGroupID());
			}
		}
		return targetConsHierarchy;
	}

	/**
	 * Same mode handling as disposeConsHierarchy, applied to consolidation groups in their own
	 * code range and logged under category 2 (groups).
	 */
	private BC_CopySrcDimensionOrgRst disposeConsGroup(BC_CopySrcDimensionOrg copySrcDimensionOrg,BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst,boolean isTest) throws Throwable {
		//源维度下的合并组中“编码”在区间内的数据
        DataTable srcConsGroupData = getSrtOrTargetDataTable("EBC_ConsGroup","DimensionID",copySrcDimensionOrg.getFromConsGroupCode(),copySrcDimensionOrg.getToConsGroupCode(),copySrcDimensionOrg.getSrcDimensionID());
        //目标维度下的合并组中“编码”在区间内的数据
        DataTable targetConsGroupData = getSrtOrTargetDataTable("EBC_ConsGroup","DimensionID",copySrcDimensionOrg.getFromConsGroupCode(),copySrcDimensionOrg.getToConsGroupCode(),copySrcDimensionOrg.getTargetDimensionID());
		//目标维度下的合并组“使用码”和对应“ID”的Map
        Map<String,Long> targetUseCodeMap = new HashMap<String,Long>();
        
        //判断目标维度中的合并组区间内是不是有数据，如果有的话，判断“是否删除目标数据”还是执行复制后面的操作
        if(targetConsGroupData != null && targetConsGroupData.size() > 0) {
        	for(int targetConsGroupIndex=0;targetConsGroupIndex<targetConsGroupData.size();targetConsGroupIndex++) {
        		String targetUseCode = targetConsGroupData.getString(targetConsGroupIndex, "UseCode");
        		Long targetID = targetConsGroupData.getLong(targetConsGroupIndex,"OID");
        		// UseCode to OID of target groups; a duplicate UseCode keeps only the later OID.
        		targetUseCodeMap.put(targetUseCode, targetID);
        		//是否删除目标中区间内数据
        		if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
        			String errorMessage = "";
        			try {
        				if(!isTest) {
        					BC_ConsGroup deleteConsGroup = BC_ConsGroup.load(this.getMidContext(), targetID);
            				//删除
            				deleteConsGroup.setEnable(-1);
            				this.delete(deleteConsGroup);
        				}
        			}catch(Exception e) {
        				errorMessage = e.toString();
        			}
        			// Delete rows here carry the target UseCode; the source-loop rows below carry
        			// the source UseCode.
        			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,deleteSort,consGroupSort,targetUseCode,errorMessage);
        		}
        	}
        }
        
        if(srcConsGroupData != null && srcConsGroupData.size() > 0) {
        	for(int srcConsGroupIndex=0;srcConsGroupIndex<srcConsGroupData.size();srcConsGroupIndex++) {
        		String errorMessage = "";
        		//源数据中合并组的UseCode
        		String srcUseCode = srcConsGroupData.getString(srcConsGroupIndex, "UseCode");
        		//源数据中合并组的ID
        		Long srcID = srcConsGroupData.getLong(srcConsGroupIndex, "OID");
        		//维度中的该条数据跟源数据一致，且未清除全部目标数据
        		if(targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
        			//是否删除目标数据
        			if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
        				// Mode 2 deletes the matching target group, then builds a new bill whose
        				// header and six detail tables all come from the source.
        				try {
        					if(!isTest) {
        						//删除目标数据
        						BC_ConsGroup deleteConsGroup = BC_ConsGroup.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
                				//删除
                				deleteConsGroup.setEnable(-1);
                				this.delete(deleteConsGroup);
            					//创建，根据源合并组信息生成目标合并组信息
            					BC_ConsGroup newConsGroup = this.newBillEntity(BC_ConsGroup.class);
            					BC_ConsGroup srcConsGroup = BC_ConsGroup.load(this.getMidContext(),srcID);
            					newConsGroup = setConsGroup(newConsGroup,srcConsGroup,copySrcDimensionOrg);
        						//保存
        						this.save(newConsGroup);
        					}
            			}catch(Exception e) {
            				errorMessage = e.toString();
            			}
            			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,deleteSort,consGroupSort,srcUseCode,errorMessage);
        			}
        			//是否覆盖目标数据
        			else if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
        				try {
        					if(!isTest) {
        						//获取目标数据的对象
        						BC_ConsGroup coverConsGroup = BC_ConsGroup.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
        						//获取源数据的对象
        						BC_ConsGroup srcConsGroup = BC_ConsGroup.load(this.getMidContext(),srcID);
        						//将源数据对象信息覆盖目标数据对象
        						coverConsGroup = setConsGroup(coverConsGroup,srcConsGroup,copySrcDimensionOrg);
        						this.save(coverConsGroup);
        					}
        				}catch(Exception e) {
            				errorMessage = e.toString();
            			}
        				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,coverSort,consGroupSort,srcUseCode,errorMessage);
        			}
        			//保持目标数据不变
        			else if(TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
        				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,noChangeSort,consGroupSort,srcUseCode,errorMessage);
        			}
        		}
        		//维度中的该条数据跟源数据不一致，或已清除全部目标数据，则新建目标数据
        		else {
        			//创建，根据源合并组信息生成目标合并组信息
        			try {
        				if(!isTest) {
        					// Unmatched source groups, and every group in mode 1, are created as
        					// new bills in the target dimension.
        					BC_ConsGroup newConsGroup = this.newBillEntity(BC_ConsGroup.class);
        					BC_ConsGroup srcConsGroup = BC_ConsGroup.load(this.getMidContext(),srcID);
        					newConsGroup = setConsGroup(newConsGroup,srcConsGroup,copySrcDimensionOrg);
        					//保存
        					this.save(newConsGroup);
        				}
        			}catch(Exception e) {
        				errorMessage = e.toString();
        			}
        			copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,newSort,consGroupSort,srcUseCode,errorMessage);
        		}
        	}
        }
        return copySrcDimensionOrgRst;
	}

	/**
	 * Rewrites a group's header and replaces six detail tables: versions, version years,
	 * version-year periods, period categories, tasks and years. Every table on the target is
	 * emptied first and then refilled from the source, so overwriting never merges old and new
	 * rows.
	 */
	private BC_ConsGroup setConsGroup(BC_ConsGroup targetConsGroup, BC_ConsGroup srcConsGroup, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Same code pattern as the hierarchy: target dimension code, underscore, source UseCode.
		targetConsGroup.setCode(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode()) + "_" + srcConsGroup.getUseCode());
		targetConsGroup.setName(srcConsGroup.getName());
		targetConsGroup.setClientID(getClientID());
		targetConsGroup.setUseCode(srcConsGroup.getUseCode());
		targetConsGroup.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		List<EBC_ConsGroup_Version> targetConsGroup_Versions = targetConsGroup.ebc_consGroup_Versions();
		if (targetConsGroup_Versions != null && targetConsGroup_Versions.size() > 0) {
			for (final EBC_ConsGroup_Version targetConsGroup_Version : targetConsGroup_Versions) {
				targetConsGroup.deleteEBC_ConsGroup_Version(targetConsGroup_Version);
			}
		}
		// The clearing steps repeat per detail table; each one runs only when that table has rows.
		List<EBC_ConsGroup_VersionYear> targetConsGroup_VersionYears = targetConsGroup.ebc_consGroup_VersionYears();
		if (targetConsGroup_VersionYears != null && targetConsGroup_VersionYears.size() > 0) {
			for (final EBC_ConsGroup_VersionYear targetConsGroup_VersionYear : targetConsGroup_VersionYears) {
				targetConsGroup.deleteEBC_ConsGroup_VersionYear(targetConsGroup_VersionYear);
			}
		}
		List<EBC_Cons_VersionYearPeriod> targetCons_VersionYearPeriods = targetConsGroup.ebc_cons_VersionYearPeriods();
		if (targetCons_VersionYearPeriods != null && targetCons_VersionYearPeriods.size() > 0) {
			for (final EBC_Cons_VersionYearPeriod targetCons_VersionYearPeriod : targetCons_VersionYearPeriods) {
				targetConsGroup.deleteEBC_Cons_VersionYearPeriod(targetCons_VersionYearPeriod);
			}
		}
		List<EBC_ConsGroup_PeriodCat> targetConsGroup_PeriodCats = targetConsGroup.ebc_consGroup_PeriodCats();
		if (targetConsGroup_PeriodCats != null && targetConsGroup_PeriodCats.size() > 0) {
			for (final EBC_ConsGroup_PeriodCat targetConsGroup_PeriodCat : targetConsGroup_PeriodCats) {
				targetConsGroup.deleteEBC_ConsGroup_PeriodCat(targetConsGroup_PeriodCat);
			}
		}
		List<EBC_ConsGroup_Task> targetConsGroup_Tasks = targetConsGroup.ebc_consGroup_Tasks();
		if (targetConsGroup_Tasks != null && targetConsGroup_Tasks.size() > 0) {
			for (final EBC_ConsGroup_Task targetConsGroup_Task : targetConsGroup_Tasks) {
				targetConsGroup.deleteEBC_ConsGroup_Task(targetConsGroup_Task);
			}
		}
		List<EBC_Cons_Year> targetCons_Years = targetConsGroup.ebc_cons_Years();
		if (targetCons_Years != null && targetCons_Years.size() > 0) {
			for (final EBC_Cons_Year targetCons_Year : targetCons_Years) {
				targetConsGroup.deleteEBC_Cons_Year(targetCons_Year);
			}
		}
		List<EBC_ConsGroup_Version> srcConsGroup_Versions = srcConsGroup.ebc_consGroup_Versions();
		if (srcConsGroup_Versions != null && srcConsGroup_Versions.size() > 0) {
			for (final EBC_ConsGroup_Version srcConsGroup_Version : srcConsGroup_Versions) {
				// Version rows take the target dimension; version and consolidation frequency come
				// from the source.
				final EBC_ConsGroup_Version newEBC_ConsGroup_Version = targetConsGroup.newEBC_ConsGroup_Version();
				newEBC_ConsGroup_Version.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newEBC_ConsGroup_Version.setVersionID(srcConsGroup_Version.getVersionID());
				newEBC_ConsGroup_Version.setConsFrequencyID(srcConsGroup_Version.getConsFrequencyID());
			}
		}
		// Version-year rows copy the version, the start and end fiscal years and the ledger.
		List<EBC_ConsGroup_VersionYear> srcConsGroup_VersionYears = srcConsGroup.ebc_consGroup_VersionYears();
		if (srcConsGroup_VersionYears != null && srcConsGroup_VersionYears.size() > 0) {
			for (final EBC_ConsGroup_VersionYear srcConsGroup_VersionYear : srcConsGroup_VersionYears) {
				final EBC_ConsGroup_VersionYear newEBC_ConsGroup_VersionYear = targetConsGroup.newEBC_ConsGroup_VersionYear();
				newEBC_ConsGroup_VersionYear.setVersionID(srcConsGroup_VersionYear.getVersionID());
				newEBC_ConsGroup_VersionYear.setStartFiscalYear(srcConsGroup_VersionYear.getStartFiscalYear());
				newEBC_ConsGroup_VersionYear.setEndFiscalYear(srcConsGroup_VersionYear.getEndFiscalYear());
				newEBC_ConsGroup_VersionYear.setLedgerID(srcConsGroup_VersionYear.getLedgerID());
			}
		}
		// Version-year-period rows copy the period bounds, including the combined year-period
		// values, and the tax rate.
		List<EBC_Cons_VersionYearPeriod> srcCons_VersionYearPeriods = srcConsGroup.ebc_cons_VersionYearPeriods();
		if (srcCons_VersionYearPeriods != null && srcCons_VersionYearPeriods.size() > 0) {
			for (final EBC_Cons_VersionYearPeriod srcCons_VersionYearPeriod : srcCons_VersionYearPeriods) {
				final EBC_Cons_VersionYearPeriod newEBC_Cons_VersionYearPeriod = targetConsGroup.newEBC_Cons_VersionYearPeriod();
				newEBC_Cons_VersionYearPeriod.setVersionID(srcCons_VersionYearPeriod.getVersionID());
				newEBC_Cons_VersionYearPeriod.setStartFiscalYear(srcCons_VersionYearPeriod.getStartFiscalYear());
				newEBC_Cons_VersionYearPeriod.setStartFiscalPeriod(srcCons_VersionYearPeriod.getStartFiscalPeriod());
				newEBC_Cons_VersionYearPeriod.setStartFiscalYearPeriod(srcCons_VersionYearPeriod.getStartFiscalYearPeriod());
				newEBC_Cons_VersionYearPeriod.setEndFiscalYear(srcCons_VersionYearPeriod.getEndFiscalYear());
				newEBC_Cons_VersionYearPeriod.setEndFiscalPeriod(srcCons_VersionYearPeriod.getEndFiscalPeriod());
				newEBC_Cons_VersionYearPeriod.setEndFiscalYearPeriod(srcCons_VersionYearPeriod.getEndFiscalYearPeriod());
				newEBC_Cons_VersionYearPeriod.setTaxRate(srcCons_VersionYearPeriod.getTaxRate());
			}
		}
		List<EBC_ConsGroup_PeriodCat> srcConsGroup_PeriodCats = srcConsGroup.ebc_consGroup_PeriodCats();
		if (srcConsGroup_PeriodCats != null && srcConsGroup_PeriodCats.size() > 0) {
			for (final EBC_ConsGroup_PeriodCat srcConsGroup_PeriodCat : srcConsGroup_PeriodCats) {
				final EBC_ConsGroup_PeriodCat newEBC_ConsGroup_PeriodCat = targetConsGroup.newEBC_ConsGroup_PeriodCat();
				newEBC_ConsGroup_PeriodCat.setVersionID(srcConsGroup_PeriodCat.getVersionID());
				newEBC_ConsGroup_PeriodCat.setPeriodCategoryID(srcConsGroup_PeriodCat.getPeriodCategoryID());
			}
		}
		// Task rows copy the period bounds, period category and both task group IDs from the
		// source row.
		List<EBC_ConsGroup_Task> srcConsGroup_Tasks = srcConsGroup.ebc_consGroup_Tasks();
		if (srcConsGroup_Tasks != null && srcConsGroup_Tasks.size() > 0) {
			for (final EBC_ConsGroup_Task srcConsGroup_Task : srcConsGroup_Tasks) {
				final EBC_ConsGroup_Task newEBC_ConsGroup_Task = targetConsGroup.newEBC_ConsGroup_Task();
				newEBC_ConsGroup_Task.setVersionID(srcConsGroup_Task.getVersionID());
				newEBC_ConsGroup_Task.setStartFiscalYear(srcConsGroup_Task.getStartFiscalYear());
				newEBC_ConsGroup_Task.setStartFiscalPeriod(srcConsGroup_Task.getStartFiscalPeriod());
				newEBC_ConsGroup_Task.setStartFiscalYearPeriod(srcConsGroup_Task.getStartFiscalYearPeriod());
				newEBC_ConsGroup_Task.setEndFiscalYear(srcConsGroup_Task.getEndFiscalYear());
				newEBC_ConsGroup_Task.setEndFiscalPeriod(srcConsGroup_Task.getEndFiscalPeriod());
				newEBC_ConsGroup_Task.setEndFiscalYearPeriod(srcConsGroup_Task.getEndFiscalYearPeriod());
				newEBC_ConsGroup_Task.setPeriodCategoryID(srcConsGroup_Task.getPeriodCategoryID());
				newEBC_ConsGroup_Task.setDataTaskGroupID(srcConsGroup_Task.getDataTaskGroupID());
				newEBC_ConsGroup_Task.setConsTaskGroupID(srcConsGroup_Task.getConsTaskGroupID());
			}
		}
		// Year rows copy the fiscal year span, financial data type and currency.
		List<EBC_Cons_Year> srcCons_Years = srcConsGroup.ebc_cons_Years();
		if (srcCons_Years != null && srcCons_Years.size() > 0) {
			for (final EBC_Cons_Year srcCons_Year : srcCons_Years) {
				final EBC_Cons_Year newEBC_Cons_Year = targetConsGroup.newEBC_Cons_Year();
				newEBC_Cons_Year.setStartFiscalYear(srcCons_Year.getStartFiscalYear());
				newEBC_Cons_Year.setEndFiscalYear(srcCons_Year.getEndFiscalYear());
				newEBC_Cons_Year.setFinDataTypeID(srcCons_Year.getFinDataTypeID());
				newEBC_Cons_Year.setCurrencyID(srcCons_Year.getCurrencyID());
			}
			return targetConsGroup;
		}
		return targetConsGroup;
	}

	/**
	 * Same mode flow for consolidation units in their own code range, logged under category 3
	 * (units). setConsUnit carries the unit-specific fields.
	 */
	private BC_CopySrcDimensionOrgRst disposeConsUnit(BC_CopySrcDimensionOrg copySrcDimensionOrg, BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest) throws Throwable {
		DataTable srcConsUnitData = getSrtOrTargetDataTable("EBC_ConsUnit", "DimensionID", copySrcDimensionOrg.getFromConsUnitCode(), copySrcDimensionOrg.getToConsUnitCode(), copySrcDimensionOrg.getSrcDimensionID());
		DataTable targetConsUnitData = getSrtOrTargetDataTable("EBC_ConsUnit", "DimensionID", copySrcDimensionOrg.getFromConsUnitCode(), copySrcDimensionOrg.getToConsUnitCode(), copySrcDimensionOrg.getTargetDimensionID());
		Map<String, Long> targetUseCodeMap = new HashMap<String, Long>();
		if (targetConsUnitData != null && targetConsUnitData.size() > 0) {
			for (int targetConsUnitIndex = 0; targetConsUnitIndex < targetConsUnitData.size(); ++targetConsUnitIndex) {
				String targetUseCode = targetConsUnitData.getString(targetConsUnitIndex, "UseCode");
				Long targetID = targetConsUnitData.getLong(targetConsUnitIndex, "OID");
				// UseCode to OID of target units; the source loop decides its branch by lookup in
				// this map.
				targetUseCodeMap.put(targetUseCode, targetID);
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					String errorMessage = "";
					try {
						if (!isTest) {
							BC_ConsUnit deleteConsUnit = BC_ConsUnit.load(getMidContext(), targetID);
							deleteConsUnit.setEnable(-1);
							delete(deleteConsUnit);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					// Mode 1 logs each deleted target unit by its own UseCode.
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.deleteSort, BC_CopySrcDimensionOrgFormula.consUnitSort, targetUseCode, errorMessage);
				}
			}
		}
		if (srcConsUnitData != null && srcConsUnitData.size() > 0) {
			for (int srcConsUnitIndex = 0; srcConsUnitIndex < srcConsUnitData.size(); ++srcConsUnitIndex) {
				String errorMessage = "";
				String srcUseCode = srcConsUnitData.getString(srcConsUnitIndex, "UseCode");
				Long srcID = srcConsUnitData.getLong(srcConsUnitIndex, "OID");
				if (targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
						try {
							if (!isTest) {
								// Mode 2 deletes the matching target unit, then saves a new unit
								// built from the source.
								BC_ConsUnit deleteConsUnit = BC_ConsUnit.load(getMidContext(), targetUseCodeMap.get(srcUseCode));
								deleteConsUnit.setEnable(-1);
								delete(deleteConsUnit);
								BC_ConsUnit newConsUnit = newBillEntity(BC_ConsUnit.class);
								BC_ConsUnit srcConsUnit = BC_ConsUnit.load(getMidContext(), srcID);
								newConsUnit = this.setConsUnit(newConsUnit, srcConsUnit, copySrcDimensionOrg);
								save(newConsUnit);
							}
						} catch (Exception e2) {
							errorMessage = e2.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.deleteSort, BC_CopySrcDimensionOrgFormula.consUnitSort, srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
						try {
							if (!isTest) {
								// Mode 3 overwrites the matching target unit, keeping its OID.
								BC_ConsUnit coverConsUnit = BC_ConsUnit.load(getMidContext(), targetUseCodeMap.get(srcUseCode));
								BC_ConsUnit srcConsUnit = BC_ConsUnit.load(getMidContext(), srcID);
								coverConsUnit = this.setConsUnit(coverConsUnit, srcConsUnit, copySrcDimensionOrg);
								save(coverConsUnit);
							}
						} catch (Exception e2) {
							errorMessage = e2.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.coverSort, BC_CopySrcDimensionOrgFormula.consUnitSort, srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.noChangeSort, BC_CopySrcDimensionOrgFormula.consUnitSort, srcUseCode, errorMessage);
					}
				} else {
					try {
						if (!isTest) {
							// New units for unmatched source rows and for every row in mode 1.
							BC_ConsUnit newConsUnit = newBillEntity(BC_ConsUnit.class);
							BC_ConsUnit srcConsUnit = BC_ConsUnit.load(getMidContext(), srcID);
							newConsUnit = this.setConsUnit(newConsUnit, srcConsUnit, copySrcDimensionOrg);
							save(newConsUnit);
						}
					} catch (Exception e2) {
						errorMessage = e2.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, BC_CopySrcDimensionOrgFormula.newSort, BC_CopySrcDimensionOrgFormula.consUnitSort, srcUseCode, errorMessage);
				}
			}
			return copySrcDimensionOrgRst;
		}
		return copySrcDimensionOrgRst;
	}

	/**
	 * Copies the source consolidation unit, including its detail rows, onto the target one.
	 */
	private BC_ConsUnit setConsUnit(BC_ConsUnit targetConsUnit, BC_ConsUnit srcConsUnit,
			BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Code follows the hierarchy and group pattern: target dimension code, underscore,
		// UseCode.
		targetConsUnit.setCode((new StringBuilder(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode())))
				.append("_").append(srcConsUnit.getUseCode()).toString());
		targetConsUnit.setName(srcConsUnit.getName());
		targetConsUnit.setClientID(this.getClientID());
		targetConsUnit.setUseCode(srcConsUnit.getUseCode());
		targetConsUnit.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		// Besides code, name, client, UseCode and dimension, the unit copies its consolidation
		// type, the dynamic integration org with its item key, the exemption flag and the
		// inclusion reason.
		targetConsUnit.setConsType(srcConsUnit.getConsType());
		targetConsUnit.setDynIntegrationOrgID(srcConsUnit.getDynIntegrationOrgID());
		targetConsUnit.setDynIntegrationOrgIDItemKey(srcConsUnit.getDynIntegrationOrgIDItemKey());
		targetConsUnit.setIsExempt(srcConsUnit.getIsExempt());
		targetConsUnit.setInclusionReasionID(srcConsUnit.getInclusionReasionID());

		// Four detail tables are cleared before any is refilled: years, version-year periods,
		// versions and period categories.
		List<EBC_Cons_Year> targetCons_Years = targetConsUnit.ebc_cons_Years();
		if (targetCons_Years != null && targetCons_Years.size() > 0) {
			for (EBC_Cons_Year targetCons_Year : targetCons_Years) {
				targetConsUnit.deleteEBC_Cons_Year(targetCons_Year);
			}
		}

		List<EBC_Cons_VersionYearPeriod> targetCons_VersionYearPeriods = targetConsUnit
				.ebc_cons_VersionYearPeriods();
		if (targetCons_VersionYearPeriods != null && targetCons_VersionYearPeriods.size() > 0) {
			for (EBC_Cons_VersionYearPeriod targetCons_VersionYearPeriod : targetCons_VersionYearPeriods) {
				targetConsUnit.deleteEBC_Cons_VersionYearPeriod(targetCons_VersionYearPeriod);
			}
		}

		List<EBC_ConsUnit_Version> targetConsUnit_Versions = targetConsUnit.ebc_consUnit_Versions();
		if (targetConsUnit_Versions != null && targetConsUnit_Versions.size() > 0) {
			for (EBC_ConsUnit_Version targetConsUnit_Version : targetConsUnit_Versions) {
				targetConsUnit.deleteEBC_ConsUnit_Version(targetConsUnit_Version);
			}
		}

		List<EBC_ConsUnit_PeriodCat> targetConsUnit_VersionPeriodCats = targetConsUnit.ebc_consUnit_PeriodCats();
		if (targetConsUnit_VersionPeriodCats != null && targetConsUnit_VersionPeriodCats.size() > 0) {
			for (EBC_ConsUnit_PeriodCat targetConsUnit_VersionPeriodCat : targetConsUnit_VersionPeriodCats) {
				targetConsUnit.deleteEBC_ConsUnit_PeriodCat(targetConsUnit_VersionPeriodCat);
			}
		}
		targetConsUnit.setNotRunValueChanged();

		// Year rows copy the fiscal year span, financial data type and currency, as for groups.
		List<EBC_Cons_Year> srcCons_Years = srcConsUnit.ebc_cons_Years();
		if (srcCons_Years != null && srcCons_Years.size() > 0) {
			for (EBC_Cons_Year srcCons_Year : srcCons_Years) {
				EBC_Cons_Year newEBC_Cons_Year = targetConsUnit.newEBC_Cons_Year();
				newEBC_Cons_Year.setStartFiscalYear(srcCons_Year.getStartFiscalYear());
				newEBC_Cons_Year.setEndFiscalYear(srcCons_Year.getEndFiscalYear());
				newEBC_Cons_Year.setFinDataTypeID(srcCons_Year.getFinDataTypeID());
				newEBC_Cons_Year.setCurrencyID(srcCons_Year.getCurrencyID());
			}
		}

		// Version-year-period rows here copy the period bounds, the tax rate and the currency
		// translation method.
		List<EBC_Cons_VersionYearPeriod> srcCons_VersionYearPeriods = srcConsUnit.ebc_cons_VersionYearPeriods();
		if (srcCons_VersionYearPeriods != null && srcCons_VersionYearPeriods.size() > 0) {
			for (EBC_Cons_VersionYearPeriod srcCons_VersionYearPeriod : srcCons_VersionYearPeriods) {
				EBC_Cons_VersionYearPeriod newEBC_Cons_VersionYearPeriod = targetConsUnit.newEBC_Cons_VersionYearPeriod();
				newEBC_Cons_VersionYearPeriod.setVersionID(srcCons_VersionYearPeriod.getVersionID());
				newEBC_Cons_VersionYearPeriod.setStartFiscalYear(srcCons_VersionYearPeriod.getStartFiscalYear());
				newEBC_Cons_VersionYearPeriod.setStartFiscalPeriod(srcCons_VersionYearPeriod.getStartFiscalPeriod());
				newEBC_Cons_VersionYearPeriod.setEndFiscalYear(srcCons_VersionYearPeriod.getEndFiscalYear());
				newEBC_Cons_VersionYearPeriod.setEndFiscalPeriod(srcCons_VersionYearPeriod.getEndFiscalPeriod());
				newEBC_Cons_VersionYearPeriod.setEndFiscalYearPeriod(srcCons_VersionYearPeriod.getEndFiscalYearPeriod());
				newEBC_Cons_VersionYearPeriod.setTaxRate(srcCons_VersionYearPeriod.getTaxRate());
				newEBC_Cons_VersionYearPeriod
						.setCurrencyTransMethodID(srcCons_VersionYearPeriod.getCurrencyTransMethodID());
			}
		}

		// Version rows copy the version and the data transfer method.
		List<EBC_ConsUnit_Version> srcConsUnit_Versions = srcConsUnit.ebc_consUnit_Versions();
		if (srcConsUnit_Versions != null && srcConsUnit_Versions.size() > 0) {
			for (EBC_ConsUnit_Version srcConsUnit_Version : srcConsUnit_Versions) {
				EBC_ConsUnit_Version newEBC_ConsUnit_Version = targetConsUnit.newEBC_ConsUnit_Version();
				newEBC_ConsUnit_Version.setVersionID(srcConsUnit_Version.getVersionID());
				newEBC_ConsUnit_Version.setDataTransferMethod(srcConsUnit_Version.getDataTransferMethod());
			}
		}

		// Period category rows copy version, period category and the report and standard
		// enhancement points.
		List<EBC_ConsUnit_PeriodCat> srcConsUnit_VersionPeriodCats = srcConsUnit.ebc_consUnit_PeriodCats();
		if (srcConsUnit_VersionPeriodCats != null && srcConsUnit_VersionPeriodCats.size() > 0) {
			for (EBC_ConsUnit_PeriodCat srcConsUnit_VersionPeriodCat : srcConsUnit_VersionPeriodCats) {
				EBC_ConsUnit_PeriodCat newEBC_ConsUnit_VersionPeriodCat = targetConsUnit.newEBC_ConsUnit_PeriodCat();
				newEBC_ConsUnit_VersionPeriodCat.setVersionID(srcConsUnit_VersionPeriodCat.getVersionID());
				newEBC_ConsUnit_VersionPeriodCat
						.setPeriodCategoryID(srcConsUnit_VersionPeriodCat.getPeriodCategoryID());
				newEBC_ConsUnit_VersionPeriodCat
						.setReportEnhancementPointID(srcConsUnit_VersionPeriodCat.getReportEnhancementPointID());
				newEBC_ConsUnit_VersionPeriodCat
						.setStandEnhancementPointID(srcConsUnit_VersionPeriodCat.getStandEnhancementPointID());
			}
		}

		return targetConsUnit;
	}

	/**
	 * Copies voucher types from the source dimension to the target dimension according to the
	 * chosen mode and records each outcome in the result.
	 */
	private BC_CopySrcDimensionOrgRst disposeVoucherType(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest) throws Throwable {
		// Voucher types use their own code range from the options bill and are logged under
		// category 4. Mode handling matches the organisational sections.
		DataTable srcVoucherTypeData = this.getSrtOrTargetDataTable("EBC_VoucherType", "DimensionID",
				copySrcDimensionOrg.getFromVoucherTypeCode(), copySrcDimensionOrg.getToVoucherTypeCode(),
				copySrcDimensionOrg.getSrcDimensionID());
		DataTable targetVoucherTypeData = this.getSrtOrTargetDataTable("EBC_VoucherType", "DimensionID",
				copySrcDimensionOrg.getFromVoucherTypeCode(), copySrcDimensionOrg.getToVoucherTypeCode(),
				copySrcDimensionOrg.getTargetDimensionID());
		Map<String, Long> targetUseCodeMap = new HashMap<String, Long>();
		if (targetVoucherTypeData != null && targetVoucherTypeData.size() > 0) {
			for (int targetVoucherTypeIndex = 0; targetVoucherTypeIndex < targetVoucherTypeData
					.size(); targetVoucherTypeIndex++) {
				String targetUseCode = targetVoucherTypeData.getString(targetVoucherTypeIndex, "UseCode");
				Long targetID = targetVoucherTypeData.getLong(targetVoucherTypeIndex, "OID");
				targetUseCodeMap.put(targetUseCode, targetID);
				// Mode 1 deletes every target voucher type in range before the source loop. Tasks
				// copied later in the run resolve voucher types by UseCode, so they find the
				// recreated rows rather than the deleted ones.
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("1"))) {
					String errorMessage = "";
					try {
						if (!isTest) {
							// The bill is loaded by OID only outside test mode.
							BC_VoucherType deleteVoucherType = BC_VoucherType.load(this.getMidContext(), targetID);
							deleteVoucherType.setEnable(-1);
							this.delete(deleteVoucherType);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, this.deleteSort, this.VoucherTypeSort,
							targetUseCode, errorMessage);
				}
			}
		}
		if (srcVoucherTypeData != null && srcVoucherTypeData.size() > 0) {
			for (int srcVoucherTypeIndex = 0; srcVoucherTypeIndex < srcVoucherTypeData
					.size(); srcVoucherTypeIndex++) {
				String errorMessage = "";
				String srcUseCode = srcVoucherTypeData.getString(srcVoucherTypeIndex, "UseCode");
				Long srcID = srcVoucherTypeData.getLong(srcVoucherTypeIndex, "OID");
				// A matching UseCode outside mode 1 picks one of the branches below; otherwise the
				// voucher type is created.
				if (targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor
						.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))) {
						try {
							if (!isTest) {
								// Mode 2 deletes the target voucher type and saves a new one
								// filled by setVoucherType.
								BC_VoucherType deleteVoucherType = BC_VoucherType.load(this.getMidContext(),
										targetUseCodeMap.get(srcUseCode));
								deleteVoucherType.setEnable(-1);
								this.delete(deleteVoucherType);
								BC_VoucherType newVoucherType = this.newBillEntity(BC_VoucherType.class);
								BC_VoucherType srcVoucherType = BC_VoucherType.load(this.getMidContext(), srcID);
								newVoucherType = setVoucherType(newVoucherType, srcVoucherType, copySrcDimensionOrg);
								this.save(newVoucherType);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,
								this.deleteSort, this.VoucherTypeSort, srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						try {
							if (!isTest) {
								// Mode 3 rewrites the existing target voucher type in place.
								BC_VoucherType coverVoucherType = BC_VoucherType.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
								BC_VoucherType srcVoucherType = BC_VoucherType.load(this.getMidContext(), srcID);
								coverVoucherType = setVoucherType(coverVoucherType, srcVoucherType, copySrcDimensionOrg);
								this.save(coverVoucherType);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,
								this.coverSort, this.VoucherTypeSort, srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst,
								this.noChangeSort, this.VoucherTypeSort, srcUseCode, errorMessage);
					}
				} else {
					try {
						if (!isTest) {
							// Unmatched source voucher types and every voucher type in mode 1 are
							// created new.
							BC_VoucherType newVoucherType = this
									.newBillEntity(BC_VoucherType.class);
							BC_VoucherType srcVoucherType = BC_VoucherType.load(this.getMidContext(), srcID);
							newVoucherType = setVoucherType(newVoucherType, srcVoucherType, copySrcDimensionOrg);
							this.save(newVoucherType);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, this.newSort,
							this.VoucherTypeSort, srcUseCode, errorMessage);
				}
			}
		}
		return copySrcDimensionOrgRst;
	}

	private BC_VoucherType setVoucherType(BC_VoucherType targetVoucherType, BC_VoucherType srcVoucherType,
			BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Copies the header flags: posting level, balance check, application, group currency,
		// manual posting, posting of transaction, local and group currency and of quantity,
		// deferred tax and the composite tax rate option. The code uses the target-code,
		// underscore, UseCode pattern.
		targetVoucherType.setUseCode(srcVoucherType.getUseCode());
		targetVoucherType.setName(srcVoucherType.getName());
		targetVoucherType.setCode((new StringBuilder(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode())))
				.append("_").append(srcVoucherType.getUseCode()).toString());
		targetVoucherType.setClientID(this.getClientID());
		targetVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		targetVoucherType.setPostLevel(srcVoucherType.getPostLevel());
		targetVoucherType.setBalCheck(srcVoucherType.getBalCheck());
		targetVoucherType.setBusiApplication(srcVoucherType.getBusiApplication());
		targetVoucherType.setIsGroupCurrency(srcVoucherType.getIsGroupCurrency());
		targetVoucherType.setIsManualPost(srcVoucherType.getIsManualPost());
		targetVoucherType.setIsPostTransCry(srcVoucherType.getIsPostTransCry());
		targetVoucherType.setIsPostLocalCry(srcVoucherType.getIsPostLocalCry());
		targetVoucherType.setIsPostGroupCry(srcVoucherType.getIsPostGroupCry());
		targetVoucherType.setIsPostQuantity(srcVoucherType.getIsPostQuantity());
		targetVoucherType.setIsDeferTax(srcVoucherType.getIsDeferTax());
		targetVoucherType.setIsNoCompositeTaxRate(srcVoucherType.getIsNoCompositeTaxRate());

		// Three detail tables are emptied first (item types, versions, accounts) so that the
		// source rows replace them rather than adding to them.
		List<EBC_VoucherType_ItemType> targetVoucherType_ItemTypes = targetVoucherType.ebc_voucherType_ItemTypes();
		if (targetVoucherType_ItemTypes != null && targetVoucherType_ItemTypes.size() > 0) {
			for (EBC_VoucherType_ItemType targetVoucherType_ItemType : targetVoucherType_ItemTypes) {
				targetVoucherType.deleteEBC_VoucherType_ItemType(targetVoucherType_ItemType);
			}
		}

		List<EBC_VoucherType_Version> targetVoucherType_Versions = targetVoucherType.ebc_voucherType_Versions();
		if (targetVoucherType_Versions != null && targetVoucherType_Versions.size() > 0) {
			for (EBC_VoucherType_Version targetVoucherType_Version : targetVoucherType_Versions) {
				targetVoucherType.deleteEBC_VoucherType_Version(targetVoucherType_Version);
			}
		}

		List<EBC_VoucherType_Account> targetVoucherType_Accounts = targetVoucherType.ebc_voucherType_Accounts();
		if (targetVoucherType_Accounts != null && targetVoucherType_Accounts.size() > 0) {
			for (EBC_VoucherType_Account targetVoucherType_Account : targetVoucherType_Accounts) {
				targetVoucherType.deleteEBC_VoucherType_Account(targetVoucherType_Account);
			}
		}

		// Item type rows take the target dimension; FS item category and posting flag come from
		// the source.
		List<EBC_VoucherType_ItemType> srcVoucherType_ItemTypes = srcVoucherType.ebc_voucherType_ItemTypes();
		if (srcVoucherType_ItemTypes != null && srcVoucherType_ItemTypes.size() > 0) {
			for (EBC_VoucherType_ItemType srcVoucherType_ItemType : srcVoucherType_ItemTypes) {
				EBC_VoucherType_ItemType newEBC_VoucherType_ItemType = targetVoucherType
						.newEBC_VoucherType_ItemType();
				newEBC_VoucherType_ItemType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newEBC_VoucherType_ItemType.setFSItemCategoryID(srcVoucherType_ItemType.getFSItemCategoryID());
				newEBC_VoucherType_ItemType.setIsPost(srcVoucherType_ItemType.getIsPost());
			}
		}

		// Version rows take the target dimension and copy version, auto-reversal, consolidation
		// frequency and the no-reversal-next-year flag.
		List<EBC_VoucherType_Version> srcVoucherType_Versions = srcVoucherType.ebc_voucherType_Versions();
		if (srcVoucherType_Versions != null && srcVoucherType_Versions.size() > 0) {
			for (EBC_VoucherType_Version srcVoucherType_Version : srcVoucherType_Versions) {
				EBC_VoucherType_Version newEBC_VoucherType_Version = targetVoucherType.newEBC_VoucherType_Version();
				newEBC_VoucherType_Version.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newEBC_VoucherType_Version.setVersionID(srcVoucherType_Version.getVersionID());
				newEBC_VoucherType_Version.setIsAutoReveral(srcVoucherType_Version.getIsAutoReveral());
				newEBC_VoucherType_Version.setConsFrequencyID(srcVoucherType_Version.getConsFrequencyID());
				newEBC_VoucherType_Version.setIsNoAutoRevNextYear(srcVoucherType_Version.getIsNoAutoRevNextYear());
			}
		}

		// Account rows take the target dimension and copy version, chart of accounts, classify
		// key, the debit and credit dynamic values with their item keys, and the default flag.
		List<EBC_VoucherType_Account> srcVoucherType_Accounts = srcVoucherType.ebc_voucherType_Accounts();
		if (srcVoucherType_Accounts != null && srcVoucherType_Accounts.size() > 0) {
			for (EBC_VoucherType_Account srcVoucherType_Account : srcVoucherType_Accounts) {
				EBC_VoucherType_Account newEBC_VoucherType_Account = targetVoucherType.newEBC_VoucherType_Account();
				newEBC_VoucherType_Account.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newEBC_VoucherType_Account.setVersionID(srcVoucherType_Account.getVersionID());
				newEBC_VoucherType_Account.setAccountChartID(srcVoucherType_Account.getAccountChartID());
				newEBC_VoucherType_Account.setClassifyKey(srcVoucherType_Account.getClassifyKey());
				newEBC_VoucherType_Account.setDynDebitValueIDItemKey(srcVoucherType_Account.getDynDebitValueIDItemKey());
				newEBC_VoucherType_Account.setDynDebitValueID(srcVoucherType_Account.getDynDebitValueID());
				newEBC_VoucherType_Account.setDynCreditValueIDItemKey(srcVoucherType_Account.getDynCreditValueIDItemKey());
				newEBC_VoucherType_Account.setDynCreditValueID(srcVoucherType_Account.getDynCreditValueID());
				newEBC_VoucherType_Account.setIsDefault(srcVoucherType_Account.getIsDefault());
			}
		}

		return targetVoucherType;
	}

	// 投资合并
	private BC_CopySrcDimensionOrgRst disposeInvestConsolidation(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest) throws Throwable {

		// 投资合并-投资合并系统应用
		EBC_CISystemUtilization srcCISystemUtilization = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).load();
		// Investment consolidation keeps one system-utilization row and one global-setting row per
		// dimension, so this section compares single records rather than code ranges. Both records
		// follow the same branches: mode 1 deletes the target record first, then the source record
		// is copied by mode. Result rows use a fixed label where other sections use a use code.
		EBC_CISystemUtilization targetCISystemUtilization = EBC_CISystemUtilization.loader(this.getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();

		// The mode 1 delete runs only when the target has a record; its outcome is logged once
		// under the delete action.
		if (targetCISystemUtilization != null
				&& TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
			String errorMessage = "";
			try {
				if (!isTest) {
					this.delete(targetCISystemUtilization);
				}
			} catch (Exception e) {
				errorMessage = e.toString();
			}

			copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
					InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
		}
		if (srcCISystemUtilization != null) {
			String errorMessage = "";
			// The flags record what actually happened so the matching action is logged. They are
			// set only inside the non-test block, so a test run in modes 2, 3 or 4 logs the record
			// as new even when a target exists.
			boolean isDelete = false;
			boolean isCover = false;
			boolean isNoChange = false;
			if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
					try {
						if (!isTest) {
							if (targetCISystemUtilization != null) {
								// Mode 2 deletes the existing header row directly, then builds a
								// fresh bill whose header receives the source fields and the
								// target dimension.
								this.delete(targetCISystemUtilization);
								isDelete = true;
							}
							BC_CISystemUtilization newBC_CISystemUtilization = this
									.newBillEntity(BC_CISystemUtilization.class);
							// The bill's header entity is filled in place; saving the bill writes
							// it.
							EBC_CISystemUtilization newCISystemUtilization = newBC_CISystemUtilization
									.ebc_cISystemUtilization();
							newCISystemUtilization = this.setCISystemUtilization(newCISystemUtilization,
									srcCISystemUtilization, copySrcDimensionOrg);
							this.save(newBC_CISystemUtilization);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					// Mode 2 logs a delete row only when a target existed, and a new row in every
					// case.
					if (isDelete) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					}
					copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
							InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
				} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("3"))) {
					try {
						if (!isTest) {
							if (targetCISystemUtilization != null) {
								// Mode 3 reloads the full bill by the header row's OID, rewrites
								// its header and saves the bill. Without a target record it
								// creates one instead.
								BC_CISystemUtilization bc_CISystemUtilization = BC_CISystemUtilization
										.load(this.getMidContext(), targetCISystemUtilization.getOID());
								EBC_CISystemUtilization ebc_cISystemUtilization = bc_CISystemUtilization
										.ebc_cISystemUtilization();
								ebc_cISystemUtilization = this.setCISystemUtilization(ebc_cISystemUtilization,
										srcCISystemUtilization, copySrcDimensionOrg);
								this.save(bc_CISystemUtilization);
								isCover = true;
							} else {
								BC_CISystemUtilization newBC_CISystemUtilization = this
										.newBillEntity(BC_CISystemUtilization.class);
								EBC_CISystemUtilization newCISystemUtilization = newBC_CISystemUtilization
										.ebc_cISystemUtilization();
								newCISystemUtilization = this.setCISystemUtilization(newCISystemUtilization,
										srcCISystemUtilization, copySrcDimensionOrg);
								this.save(newBC_CISystemUtilization);
							}
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}

					// Logged as cover only when an existing target was rewritten; otherwise as
					// new.
					if (isCover) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					} else {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					}
				} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("4"))) {
					try {
						if (!isTest) {
							// Mode 4 leaves an existing target record alone but still creates one
							// when the target dimension has none.
							if (targetCISystemUtilization != null) {
								isNoChange = true;
							} else {
								BC_CISystemUtilization newBC_CISystemUtilization = this
										.newBillEntity(BC_CISystemUtilization.class);
								EBC_CISystemUtilization newCISystemUtilization = newBC_CISystemUtilization
										.ebc_cISystemUtilization();
								newCISystemUtilization = this.setCISystemUtilization(newCISystemUtilization,
										srcCISystemUtilization, copySrcDimensionOrg);
								this.save(newBC_CISystemUtilization);
							}
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}

					if (isNoChange) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					} else {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
								InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
					}
				}
			} else {
				// Reached in mode 1, where the target record was already deleted above, so the
				// source record is created new. A mode value outside 1 to 4 matches neither this
				// branch nor any above and logs nothing for this record.
				try {
					if (!isTest) {
						BC_CISystemUtilization newBC_CISystemUtilization = this
								.newBillEntity(BC_CISystemUtilization.class);
						EBC_CISystemUtilization newCISystemUtilization = newBC_CISystemUtilization
								.ebc_cISystemUtilization();
						newCISystemUtilization = this.setCISystemUtilization(newCISystemUtilization,
								srcCISystemUtilization, copySrcDimensionOrg);
						this.save(newBC_CISystemUtilization);
					}
				} catch (Exception e) {
					errorMessage = e.toString();

				}
				copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
						InvestConsolidationSort, "投资合并-投资合并系统应用", errorMessage);
			}
		}

		// 投资合并-投资合并全局设置
		EBC_CIGlobalSetting srcCIGlobalSetting = EBC_CIGlobalSetting.loader(this.getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).load();
		// The global setting follows exactly the same branches as the system-utilization record
		// above, with its own label in the result.
		EBC_CIGlobalSetting targetCIGlobalSetting = EBC_CIGlobalSetting.loader(this.getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();

		if (targetCIGlobalSetting != null
				&& TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
			String errorMessage = "";
			try {
				if (!isTest) {
					this.delete(targetCIGlobalSetting);
				}
			} catch (Exception e) {
				errorMessage = e.toString();
			}

			copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
					InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
		}
		// Copying runs only when the source dimension has a global setting; an absent source
		// leaves the target as the delete step left it.
		if (srcCIGlobalSetting != null) {
			String errorMessage = "";
			boolean isDelete = false;
			boolean isCover = false;
			boolean isNoChange = false;
			if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
					try {
						if (!isTest) {
							if (targetCIGlobalSetting != null) {
								this.delete(targetCIGlobalSetting);
								isDelete = true;
							}
							BC_CIGlobalSetting newBC_CIGlobalSetting = this.newBillEntity(BC_CIGlobalSetting.class);
							EBC_CIGlobalSetting newCIGlobalSetting = newBC_CIGlobalSetting.ebc_cIGlobalSetting();
							newCIGlobalSetting = this.setCIGlobalSetting(newCIGlobalSetting, srcCIGlobalSetting,
									copySrcDimensionOrg);
							this.save(newBC_CIGlobalSetting);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					if (isDelete) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					}
					copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
							InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
				} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("3"))) {
					try {
						if (!isTest) {
							// Cover reloads the full global-setting bill by its header OID so the
							// save goes through the bill.
							if (targetCIGlobalSetting != null) {
								BC_CIGlobalSetting bc_CIGlobalSetting = BC_CIGlobalSetting.load(this.getMidContext(),
										targetCIGlobalSetting.getOID());
								EBC_CIGlobalSetting ebc_CIGlobalSetting = bc_CIGlobalSetting.ebc_cIGlobalSetting();
								ebc_CIGlobalSetting = this.setCIGlobalSetting(ebc_CIGlobalSetting, srcCIGlobalSetting,
										copySrcDimensionOrg);
								this.save(bc_CIGlobalSetting);
								isCover = true;
							} else {
								BC_CIGlobalSetting newBC_CIGlobalSetting = this.newBillEntity(BC_CIGlobalSetting.class);
								EBC_CIGlobalSetting newCIGlobalSetting = newBC_CIGlobalSetting.ebc_cIGlobalSetting();
								newCIGlobalSetting = this.setCIGlobalSetting(newCIGlobalSetting, srcCIGlobalSetting,
										copySrcDimensionOrg);
								this.save(newBC_CIGlobalSetting);
							}
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}

					// Cover is logged only when an existing target was rewritten; a newly created
					// record is logged as new.
					if (isCover) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					} else {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					}
				} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("4"))) {
					try {
						if (!isTest) {
							// Mode 4 keeps an existing target record and creates one only when
							// none exists.
							if (targetCIGlobalSetting != null) {
								isNoChange = true;
							} else {
								BC_CIGlobalSetting newBC_CIGlobalSetting = this.newBillEntity(BC_CIGlobalSetting.class);
								EBC_CIGlobalSetting newCIGlobalSetting = newBC_CIGlobalSetting.ebc_cIGlobalSetting();
								newCIGlobalSetting = this.setCIGlobalSetting(newCIGlobalSetting, srcCIGlobalSetting,
										copySrcDimensionOrg);
								this.save(newBC_CIGlobalSetting);
							}
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}

					if (isNoChange) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					} else {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
								InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
					}
				}
			} else {
				// Mode 1: the target record was deleted above, so a new one is created from the
				// source.
				try {
					if (!isTest) {
						BC_CIGlobalSetting newBC_CIGlobalSetting = this.newBillEntity(BC_CIGlobalSetting.class);
						EBC_CIGlobalSetting newCIGlobalSetting = newBC_CIGlobalSetting.ebc_cIGlobalSetting();
						newCIGlobalSetting = this.setCIGlobalSetting(newCIGlobalSetting, srcCIGlobalSetting,
								copySrcDimensionOrg);
						this.save(newBC_CIGlobalSetting);
					}
				} catch (Exception e) {
					errorMessage = e.toString();
				}
				copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
						InvestConsolidationSort, "投资合并-投资合并全局设置", errorMessage);
			}
		}

		return copySrcDimensionOrgRst;
	}

	// 投资合并-投资合并系统应用
	private EBC_CISystemUtilization setCISystemUtilization(EBC_CISystemUtilization targetCISystemUtilization,
			EBC_CISystemUtilization srcCISystemUtilization, BC_CopySrcDimensionOrg copySrcDimensionOrg)
			throws Throwable {
		// Copies the purchase, stockholder-equity statement, retained-earnings and goodwill
		// elimination options onto the given header row and sets the target dimension. The caller
		// saves the owning bill.
		targetCISystemUtilization.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		targetCISystemUtilization.setIsPurchase(srcCISystemUtilization.getIsPurchase());
		targetCISystemUtilization.setIsStockholderEquitySt(srcCISystemUtilization.getIsStockholderEquitySt());
		targetCISystemUtilization.setIsAppropriateRetEarning(srcCISystemUtilization.getIsAppropriateRetEarning());
		targetCISystemUtilization.setIsDirEliminateGoodwill(srcCISystemUtilization.getIsDirEliminateGoodwill());
		targetCISystemUtilization.setIsDirEliminateNegGoodwill(srcCISystemUtilization.getIsDirEliminateNegGoodwill());
		targetCISystemUtilization.setDirEliminateGoodwillType(srcCISystemUtilization.getDirEliminateGoodwillType());
		targetCISystemUtilization
				.setDirEliminateNegGoodwillType(srcCISystemUtilization.getDirEliminateNegGoodwillType());
		targetCISystemUtilization.setIsEquity(srcCISystemUtilization.getIsEquity());
		return targetCISystemUtilization;
	}

	// 投资合并-投资合并全局设置
	private EBC_CIGlobalSetting setCIGlobalSetting(EBC_CIGlobalSetting targetCIGlobalSetting,
			EBC_CIGlobalSetting srcCIGlobalSetting, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Copies the read data types, calculation base, document assignment, goodwill transfer,
		// net display and equity sub-item category onto the given header row, plus the target
		// dimension. The caller saves the owning bill.
		targetCIGlobalSetting.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		targetCIGlobalSetting.setReadInvestDataType(srcCIGlobalSetting.getReadInvestDataType());
		targetCIGlobalSetting.setReadEquityDataType(srcCIGlobalSetting.getReadEquityDataType());
		targetCIGlobalSetting.setReadEquityHoldingAdjDataType(srcCIGlobalSetting.getReadEquityHoldingAdjDataType());
		targetCIGlobalSetting.setCalculationBaseType(srcCIGlobalSetting.getCalculationBaseType());
		targetCIGlobalSetting.setAssignDocType(srcCIGlobalSetting.getAssignDocType());
		targetCIGlobalSetting.setGoodwillTransferType(srcCIGlobalSetting.getGoodwillTransferType());
		targetCIGlobalSetting.setIsNetDisplay(srcCIGlobalSetting.getIsNetDisplay());
		targetCIGlobalSetting.setEquitySubItemCtgID(srcCIGlobalSetting.getEquitySubItemCtgID());

		return targetCIGlobalSetting;
	}

	/**
	 * Copies three groups of IU inventory elimination data: the global setting rows, the
	 * product-group assignment rows and the posting-item determinations. Each group writes at most
	 * one result row per action for the whole group rather than one per record, labelled by group
	 * name. Deletions of global and assignment rows go through loader delete calls filtered by
	 * dimension.
	 */
	private BC_CopySrcDimensionOrgRst disposeIUInventory(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest) throws Throwable {
		// 处理[6]冲销库存IU损益-
		List<EBC_IUInventoryElimSetting> srcIUInventoryElimSettings = EBC_IUInventoryElimSetting.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).loadList();
		List<EBC_IUInventoryElimSetting> targetIUInventoryElimSettings = EBC_IUInventoryElimSetting.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
		// 全局设置---------------------------------------------------------------------------------
		if (targetIUInventoryElimSettings != null && targetIUInventoryElimSettings.size() > 0
				&& !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
			// The target's global rows are cleared in every mode except 4, which includes modes 2
			// and 3 as well as 1, before a single new row is built below.
			String errorMessage = "";
			try {
				if (!isTest) {
					EBC_IUInventoryElimSetting.loader(getMidContext())
							.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();
				} 
			} catch (Exception e) {
				errorMessage = e.toString();
			} 
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
					IUInventorySort, "冲销库存IU损益-全局设置", errorMessage);
			
		}
		// A new global row is built when the source has rows, unless mode 4 found target rows to
		// keep; in mode 4 with an empty target it is still created.
		if (srcIUInventoryElimSettings.size() > 0 && !(targetIUInventoryElimSettings != null && targetIUInventoryElimSettings.size() > 0
				&& TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4")))) {
			String errorMessage = "";
			try {
				if (!isTest) {
					BC_IUInventoryElimSetting newIUInventoryElimSetting = newBillEntity(BC_IUInventoryElimSetting.class);
					EBC_IUInventoryElimSetting newCIGlobalSetting = newIUInventoryElimSetting.newEBC_IUInventoryElimSetting();
					// Only one target row is created however many source rows exist, and it is
					// saved even when the previous step found nothing to delete.
					newCIGlobalSetting = setIUInventoryElimSetting(newCIGlobalSetting, srcIUInventoryElimSettings, copySrcDimensionOrg);
					save(newIUInventoryElimSetting);
				}
			} catch (Exception e) {
				errorMessage = e.toString();
			} 
				// One new row is logged for the global setting regardless of how many source rows
				// fed it.
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-全局设置", errorMessage);
			
		}
		// 产品组设置-------------------------------------------------------------------------------
		List<EBC_ProductGroup_Assign> srcProductGroup_Assigns = EBC_ProductGroup_Assign.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).loadList();
		List<EBC_ProductGroup_Assign> targetProductGroup_Assigns = EBC_ProductGroup_Assign.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
		// Assignments are detail rows of product-group bills, and SOID is the owning group. One
		// group can hold rows for several dimensions, so copying appends rows for the target
		// dimension to the same group bill.
		List<Long> targetProductGroupIDs = new ArrayList<Long>();
		List<Long> srcProductGroupIDs = new ArrayList<Long>();
		if (targetProductGroup_Assigns != null && targetProductGroup_Assigns.size() > 0) {
			for (EBC_ProductGroup_Assign targetProductGroup_Assign : targetProductGroup_Assigns) {
				if (!targetProductGroupIDs.contains(targetProductGroup_Assign.getSOID())) {
					targetProductGroupIDs.add(targetProductGroup_Assign.getSOID());
				} 
			} 
			// Mode 1 removes every target-dimension assignment across all groups in one call and
			// logs one delete row.
			if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
				String errorMessage = "";
				try {
					if (!isTest) {
						EBC_ProductGroup_Assign.loader(getMidContext())
							.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
						IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
			} 
		}
		/** 表体产品组，存在相同产品组，且不被删除 */
		List<Long> sameProductGroupIDs = new ArrayList<Long>();
		// sameProductGroupIDs collects groups that already have target rows; a group can be added
		// once per source row. srcProductGroupIDs holds each source group once and drives the
		// loops below.
		if (srcProductGroup_Assigns != null && srcProductGroup_Assigns.size() > 0) {
			for (EBC_ProductGroup_Assign srcProductGroup_Assign : srcProductGroup_Assigns) {
				if (targetProductGroupIDs.contains(srcProductGroup_Assign.getSOID())) {
					sameProductGroupIDs.add(srcProductGroup_Assign.getSOID());
				} 
				if (!srcProductGroupIDs.contains(srcProductGroup_Assign.getSOID())) {
					srcProductGroupIDs.add(srcProductGroup_Assign.getSOID());
				} 
			} 
			boolean isDelete = false;
			boolean isCover = false;
			boolean isNoChange = false;
			boolean isNew = false;
			String errorMessage = "";
			// Mode 2: for a group with target rows, those rows are removed by SOID and dimension,
			// then the group is reloaded, the source rows are appended again for the target
			// dimension and the group is saved. The try wraps the whole loop, so one exception
			// skips the remaining groups and its text goes on every row logged after it.
			if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
				try {
					for (Long srcProductGroupID : srcProductGroupIDs) {
						if (sameProductGroupIDs.contains(srcProductGroupID)) {
							if (!isTest) {
								EBC_ProductGroup_Assign.loader(getMidContext()).SOID(srcProductGroupID)
										.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								// setProductGroup_Assign appends rows to the group's own table and
								// returns that table; setting it back and saving the group writes
								// the new rows.
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
								save(productGroup);
							} 
							isDelete = true;
							isNew = true;
						} else {
							if (!isTest) {
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
								save(productGroup);
							} 
							isNew = true;
						} 
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				// The flags collapse the whole loop into at most one delete row and one new row.
				if (isDelete) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
			} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) { 
				try {
					for (Long srcProductGroupID : srcProductGroupIDs) {
						if (sameProductGroupIDs.contains(srcProductGroupID)) {
							if (!isTest) {
								EBC_ProductGroup_Assign.loader(getMidContext()).SOID(srcProductGroupID)
										.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
								save(productGroup);
							} 
							isCover = true;
						} else {
							if (!isTest) {
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
							      save(productGroup);
							} 
							isNew = true;
						} 
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				if (isCover) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
			} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) { 
				// Mode 4 leaves groups that already have target rows untouched and appends rows
				// only for groups without them.
				try {
					for (Long srcProductGroupID : srcProductGroupIDs) {
						if (sameProductGroupIDs.contains(srcProductGroupID)) {
							isNoChange = true;
						} else {
							if (!isTest) {
								BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
								DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
								productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
								save(productGroup);
							} 
							isNew = true;
						} 
					}
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				// At most one no-change row and one new row are logged for all groups together.
				if (isNoChange) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				}
			} else {
				// Remaining modes, mode 1 in particular, append rows for every source group. isNew
				// is set only inside the non-test block here, so a test run in these modes logs no
				// product-group row.
				try {
					if (!isTest) {
						for (Long srcProductGroupID : srcProductGroupIDs) {
							isNew = true;
							BC_ProductGroup productGroup = BC_ProductGroup.load(getMidContext(), srcProductGroupID);
							DataTable ProductGroup_AssignData = setProductGroup_Assign(productGroup, copySrcDimensionOrg);
							productGroup.setDataTable("EBC_ProductGroup_Assign", ProductGroup_AssignData);
							save(productGroup);
						}
					}
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-产品组", errorMessage);
				} 
			}
		}
		
		// 过账项目分配---------------------------------------------------------------------------------------------------
		// 清除过账项目分配设置
		List<EBC_IUInventItemDeterHead> targetIUItemDeterminateHeads = EBC_IUInventItemDeterHead.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
		// Mode 1 loads and deletes each target-dimension determination bill, producing one delete
		// row for the group.
		if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1")) 
				&& targetIUItemDeterminateHeads != null  && targetIUItemDeterminateHeads.size() > 0) {
			String errorMessage = "";
			try {
				if (!isTest) {
					for (EBC_IUInventItemDeterHead targetIUItemDeterminateHead : targetIUItemDeterminateHeads) {
						BC_IUInventItemDeterminate targetIUItemDeterminate = BC_IUInventItemDeterminate
								.load(getMidContext(), targetIUItemDeterminateHead.getOID());
						delete(targetIUItemDeterminate);
					}
				} 
			} catch (Exception e) {
				errorMessage = e.toString();
			} 
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
					IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
		}
		// 复制过账项目分配设置
		List<EBC_IUInventItemDeterHead> srcIUItemDeterminateHeads = EBC_IUInventItemDeterHead.loader(getMidContext())
				.DimensionID(copySrcDimensionOrg.getSrcDimensionID()).loadList();
		if (srcIUItemDeterminateHeads != null && srcIUItemDeterminateHeads.size() > 0) {
			String errorMessage = "";
			// Mode 2 replaces per chart of accounts: for each source determination, a target bill
			// with the same AccountChartID in the target dimension is deleted if found, then a new
			// bill built from the source is saved.
			if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
				try {
					if (!isTest) {
						for (EBC_IUInventItemDeterHead srcIUItemDeterminateHead : srcIUItemDeterminateHeads) {
							BC_IUInventItemDeterminate srcIUItemDeterminate = BC_IUInventItemDeterminate
									.load(getMidContext(), srcIUItemDeterminateHead.getOID());
							// Only one target bill is looked up per chart of accounts and
							// dimension.
							BC_IUInventItemDeterminate targetIUItemDeterminate = BC_IUInventItemDeterminate
									.loader(getMidContext()).AccountChartID(srcIUItemDeterminate.getAccountChartID())
									.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
							if (targetIUItemDeterminate != null) {
								delete(targetIUItemDeterminate);
							}
							BC_IUInventItemDeterminate newIUItemDeterminate = newBillEntity(BC_IUInventItemDeterminate.class);
							newIUItemDeterminate = setIUItemDeterminate(newIUItemDeterminate, srcIUItemDeterminate, copySrcDimensionOrg);
							save(newIUItemDeterminate);
						}
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, 
						IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
			}else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
				// Mode 3 runs the same replace steps as mode 2 but is logged under cover.
				boolean isNew = false;
				try {
					if (!isTest) {
						for (EBC_IUInventItemDeterHead srcIUItemDeterminateHead : srcIUItemDeterminateHeads) {
							BC_IUInventItemDeterminate srcIUItemDeterminate = BC_IUInventItemDeterminate
									.load(getMidContext(), srcIUItemDeterminateHead.getOID());
							BC_IUInventItemDeterminate targetIUItemDeterminate =BC_IUInventItemDeterminate
									.loader(getMidContext()).AccountChartID(srcIUItemDeterminate.getAccountChartID())
									.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
							//参照选项 选择 ‘选择已有项覆盖原有数据 决定
							if (targetIUItemDeterminate != null) {
								delete(targetIUItemDeterminate);
							}
							BC_IUInventItemDeterminate newIUItemDeterminate = newBillEntity(BC_IUInventItemDeterminate.class);
							newIUItemDeterminate = setIUItemDeterminate(newIUItemDeterminate, srcIUItemDeterminate, copySrcDimensionOrg);
							save(newIUItemDeterminate);
						}
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
				
				if (isNew) {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
							IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
				} else {
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort, 
							IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
				} 
			}else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
				//无变化
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort, 
						IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
			} else {
				// Remaining modes, mode 1 among them, build a new determination for every source
				// head without looking for existing target bills.
				try {
					if (!isTest) {
						for (EBC_IUInventItemDeterHead srcIUItemDeterminateHead : srcIUItemDeterminateHeads) {
							BC_IUInventItemDeterminate srcIUItemDeterminate = BC_IUInventItemDeterminate
									.load(getMidContext(), srcIUItemDeterminateHead.getOID());
							BC_IUInventItemDeterminate newIUItemDeterminate = newBillEntity(BC_IUInventItemDeterminate.class);
							newIUItemDeterminate = setIUItemDeterminate(newIUItemDeterminate, srcIUItemDeterminate, copySrcDimensionOrg);
							save(newIUItemDeterminate);
						}
					} 
				} catch (Exception e) {
					errorMessage = e.toString();
				} 
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, 
						IUInventorySort, "冲销库存IU损益-过账项目分配", errorMessage);
			}
		}
		return copySrcDimensionOrgRst;
	}

	private EBC_IUInventoryElimSetting setIUInventoryElimSetting(EBC_IUInventoryElimSetting newIUInventoryElimSetting,
			List<EBC_IUInventoryElimSetting> srcIUInventoryElimSettings, BC_CopySrcDimensionOrg copySrcDimensionOrg)
			throws Throwable {
		// Writes every source row onto the same target row, so each pass overwrites the last. With
		// source rows A then B, the target ends with B's start year, period, year-period and value
		// location.
		for (EBC_IUInventoryElimSetting srcIUInventoryElimSetting : srcIUInventoryElimSettings) {
			newIUInventoryElimSetting.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newIUInventoryElimSetting.setStartFiscalYear(srcIUInventoryElimSetting.getStartFiscalYear());
			newIUInventoryElimSetting.setStartFiscalPeriod(srcIUInventoryElimSetting.getStartFiscalPeriod());
			newIUInventoryElimSetting.setStartFiscalYearPeriod(srcIUInventoryElimSetting.getStartFiscalYearPeriod());
			newIUInventoryElimSetting.setValueLocation(srcIUInventoryElimSetting.getValueLocation());
		}
		return newIUInventoryElimSetting;
	}

	private DataTable setProductGroup_Assign(BC_ProductGroup productGroup, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable{
		// Walks the group's assignment rows and, for each row of the source dimension, appends a
		// detail row through the document and fills it through the table. Each new row gets the
		// target dimension plus the chart, FS item and FS item set of the source row. Rows of
		// other dimensions stay as they are.
		List<EBC_ProductGroup_Assign> ebc_productGroup_Assigns = productGroup.ebc_productGroup_Assigns();
		DataTable dt = productGroup.getDataTable("EBC_ProductGroup_Assign");
        for (EBC_ProductGroup_Assign ebc_productGroup_Assign : ebc_productGroup_Assigns) {
        	if (copySrcDimensionOrg.getSrcDimensionID().equals(ebc_productGroup_Assign.getDimensionID())) {
    			int curRow = productGroup.document.appendDetail("EBC_ProductGroup_Assign", false);
    			dt.setObject(curRow, "DimensionID", copySrcDimensionOrg.getTargetDimensionID());
    			dt.setObject(curRow, "AccountChartID", ebc_productGroup_Assign.getAccountChartID());
				dt.setObject(curRow, "FSItemID", ebc_productGroup_Assign.getFSItemID());
				dt.setObject(curRow, "FSItemSetID", ebc_productGroup_Assign.getFSItemSetID());
			}
		}  
        return dt;
	}

	private BC_IUInventItemDeterminate setIUItemDeterminate(BC_IUInventItemDeterminate newIUItemDeterminate, BC_IUInventItemDeterminate srcIUItemDeterminate, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Copies the header (dimension, chart, FS item, product group, version) and every detail
		// row of one determination into a new bill. The caller saves it.
		newIUItemDeterminate.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		newIUItemDeterminate.setAccountChartID(srcIUItemDeterminate.getAccountChartID());
		newIUItemDeterminate.setFSItemID(srcIUItemDeterminate.getFSItemID());
		newIUItemDeterminate.setProductGroupID(srcIUItemDeterminate.getProductGroupID());
		newIUItemDeterminate.setVersionID(srcIUItemDeterminate.getVersionID());
		List<EBC_IUInventItemDeterDtl> srcIUInventItemDeterDtls = srcIUItemDeterminate.ebc_iUInventItemDeterDtls();
		// Each detail row copies sequence, classify type, characteristic and the debit and credit
		// dynamic values with their item keys and enable flags.
		for (EBC_IUInventItemDeterDtl srcIUInventItemDeterDtl : srcIUInventItemDeterDtls) {
			EBC_IUInventItemDeterDtl newEBC_IUInventItemDeterDtl = newIUItemDeterminate.newEBC_IUInventItemDeterDtl();
			newEBC_IUInventItemDeterDtl.setSequence(srcIUInventItemDeterDtl.getSequence());
			newEBC_IUInventItemDeterDtl.setClassifyType(srcIUInventItemDeterDtl.getClassifyType());
			newEBC_IUInventItemDeterDtl.setCharacteristicID(srcIUInventItemDeterDtl.getCharacteristicID());
			newEBC_IUInventItemDeterDtl.setDynDebitValueIDItemKey(srcIUInventItemDeterDtl.getDynDebitValueIDItemKey());
			newEBC_IUInventItemDeterDtl.setDynDebitValueID(srcIUInventItemDeterDtl.getDynDebitValueID());
			newEBC_IUInventItemDeterDtl.setDynCreditValueIDItemKey(srcIUInventItemDeterDtl.getDynCreditValueIDItemKey());
			newEBC_IUInventItemDeterDtl.setDynCreditValueID(srcIUInventItemDeterDtl.getDynCreditValueID());
			newEBC_IUInventItemDeterDtl.setIsDynDebitValueIDEnable(srcIUInventItemDeterDtl.getIsDynDebitValueIDEnable());
			newEBC_IUInventItemDeterDtl.setIsDynCreditValueIDEnable(srcIUInventItemDeterDtl.getIsDynCreditValueIDEnable());
		}
		return newIUItemDeterminate;
	}

	/**
	 * Loads all columns of a method table for one dimension, limited to the given task type IDs
	 * through a parameter list built from the comma string. Unlike getSrtOrTargetDataTable, no
	 * code range is applied, so every method of those task types is considered.
	 */
	private DataTable getSrtOrTargetFiltTaskTypeDataTable(String dataTableKey, String dimensionKey, Long dimensionID, String taskTypeKey, String taskTypeIDs) throws Throwable {
		SqlString querySrtOrTargetDataTable = new SqlString();
		querySrtOrTargetDataTable.append("SELECT * FROM ").append(dataTableKey).append(" WHERE ").append(dimensionKey + "=").appendPara(dimensionID).append(" AND ").append(taskTypeKey + " IN ( ").append(SqlStringUtil.genMultiParameters(taskTypeIDs)).append(")");
		return getResultSet(querySrtOrTargetDataTable);
	}

	/**
	 * Copies investment consolidation methods of the selected task types with the same mode rules
	 * as the organisational sections, logged under the method category with an investment label
	 * prefix.
	 */
	private BC_CopySrcDimensionOrgRst disposeICMethod(BC_CopySrcDimensionOrg copySrcDimensionOrg, BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest, String taskTypeIDs) throws Throwable{
		// Shared across both loops and reset at the start of each record, so one record's error
		// never carries into the next row.
		String errorMessage = "";

		//获取变动前与变动后数据
		DataTable srcConsMethodData = getSrtOrTargetFiltTaskTypeDataTable("EBC_InvestConsMethod","DimensionID", copySrcDimensionOrg.getSrcDimensionID(),"TaskTypeID",taskTypeIDs);
		DataTable targetConsMethodData = getSrtOrTargetFiltTaskTypeDataTable("EBC_InvestConsMethod","DimensionID", copySrcDimensionOrg.getTargetDimensionID(),"TaskTypeID",taskTypeIDs);

		//目标报告主体使用代码
		Map<String, Long> targetUseCodeMap =  new HashMap<>();
		// Target methods by UseCode; mode 1 also deletes each one and logs it.
		if (Objects.nonNull(targetConsMethodData) && targetConsMethodData.size() > 0) {
			for (int targetConsMethodIndex = 0; targetConsMethodIndex < targetConsMethodData.size(); targetConsMethodIndex ++) {


				String targetUseCode = targetConsMethodData.getString(targetConsMethodIndex, "UseCode");
				Long targetID = targetConsMethodData.getLong(targetConsMethodIndex, "OID");

				targetUseCodeMap.put(targetUseCode, targetID);

				//删除全部
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					errorMessage = "";
					try {
						//执行删除操作
						if (!isTest){
							// Each delete marks the method disabled first, as in the other
							// sections.
							BC_InvestConsMethod deleteConsMethod = BC_InvestConsMethod.load(this.getMidContext(), targetID);
							deleteConsMethod.setEnable(-1);
							delete(deleteConsMethod);
						}
					}
					catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, MethodSort, "投资合并：" + targetUseCode, errorMessage);
				}
			}
		}

		//复制对应信息
		if (Objects.nonNull(srcConsMethodData) && srcConsMethodData.size() > 0) {
			for (int srcConsMethodIndex = 0; srcConsMethodIndex < srcConsMethodData.size(); srcConsMethodIndex ++) {
				errorMessage = "";

				String srcUseCode = srcConsMethodData.getString(srcConsMethodIndex, "UseCode");
				Long srcID = srcConsMethodData.getLong(srcConsMethodIndex, "OID");

				//选中源报告主体的使用代码,并且不是删除全部
				if (targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))){
					//覆盖方法
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
						try {
							//执行覆盖操作
							if (!isTest){

								//删除原有数据
								BC_InvestConsMethod deleteConsMethod = BC_InvestConsMethod.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
								deleteConsMethod.setEnable(-1);
								delete(deleteConsMethod);


								//重新粘贴数据
								BC_InvestConsMethod newConsMethod = newBillEntity(BC_InvestConsMethod.class);
								BC_InvestConsMethod srcConsMethod = BC_InvestConsMethod.load(this.getMidContext(), srcID);
								newConsMethod = setInvestConsMethod(newConsMethod, srcConsMethod, copySrcDimensionOrg);
								save(newConsMethod);
							}
						}
						catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, MethodSort, srcUseCode, errorMessage);
					}
					//覆盖差异
					else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
						try {
							//执行覆盖操作
							if (!isTest){

								// Mode 3 rewrites the existing target method in place, keeping its
								// OID.
								BC_InvestConsMethod coverConsMethod = BC_InvestConsMethod.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));
								BC_InvestConsMethod srcConsMethod = BC_InvestConsMethod.load(this.getMidContext(), srcID);
								coverConsMethod = setInvestConsMethod(coverConsMethod, srcConsMethod, copySrcDimensionOrg);
								save(coverConsMethod);
							}
						}
						catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort, MethodSort, "投资合并：" + srcUseCode, errorMessage);
					}
					else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort, MethodSort, "投资合并：" + srcUseCode, errorMessage);
					}
				}
				else {
					try {
						//执行操作
						if (!isTest){
							// Unmatched source methods and every method in mode 1 are created new.
							BC_InvestConsMethod newConsMethod = newBillEntity(BC_InvestConsMethod.class);
							BC_InvestConsMethod srcConsMethod = BC_InvestConsMethod.load(this.getMidContext(), srcID);
							newConsMethod = setInvestConsMethod(newConsMethod, srcConsMethod, copySrcDimensionOrg);
							save(newConsMethod);
						}
					}
					catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, MethodSort, "投资合并：" + srcUseCode, errorMessage);
				}
			}
		}
		return copySrcDimensionOrgRst;
	}

	private BC_InvestConsMethod setInvestConsMethod(BC_InvestConsMethod investConsMethod, BC_InvestConsMethod srcInvestConsMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Code is the target dimension code directly followed by the UseCode, with no separator;
		// for example "D2" and "IC1" give "D2IC1". TaskTypeID and the accounting, acquisition and
		// goodwill options are copied unchanged.
		investConsMethod.setCode(copySrcDimensionOrg.getTargetDimensionCode() + srcInvestConsMethod.getUseCode());
		investConsMethod.setName(srcInvestConsMethod.getName());
		investConsMethod.setClientID(getClientID());
		investConsMethod.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		investConsMethod.setUseCode(srcInvestConsMethod.getUseCode());
		investConsMethod.setTaskTypeID(srcInvestConsMethod.getTaskTypeID());
		investConsMethod.setAccTech(srcInvestConsMethod.getAccTech());
		investConsMethod.setAcqType(srcInvestConsMethod.getAcqType());
		investConsMethod.setGoodwillType(srcInvestConsMethod.getGoodwillType());
		investConsMethod.setNegGoodwillType(srcInvestConsMethod.getNegGoodwillType());
		investConsMethod.setIsPostToInvesteeConsUnit(srcInvestConsMethod.getIsPostToInvesteeConsUnit());
		investConsMethod.setIsGoodwillExcept(srcInvestConsMethod.getIsGoodwillExcept());
		investConsMethod.setIsNegGoodwillExcept(srcInvestConsMethod.getIsNegGoodwillExcept());
		return investConsMethod;
	}

	/*
	 * 复制源抵消方法
	 */
	private BC_CopySrcDimensionOrgRst disposeOUMethod(BC_CopySrcDimensionOrg copySrcDimensionOrg, BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest, String taskTypeIDs) throws Throwable {
		// 复制单据抵消法 业务类型
		DataTable srcOffSetUnitsMethodData = this.getSrtOrTargetFiltTaskTypeDataTable("EBC_OffsetUnitsMethod", "DimensionID", copySrcDimensionOrg.getSrcDimensionID(), "TaskTypeID", taskTypeIDs);

		// 被复制单据抵消法 业务类型
		DataTable targetOffSetUnitsMethodData = this.getSrtOrTargetFiltTaskTypeDataTable("EBC_OffsetUnitsMethod", "DimensionID", copySrcDimensionOrg.getTargetDimensionID(), "TaskTypeID", taskTypeIDs);

		// Copies offset-unit methods of the selected task types and, through disposeFSItemSets,
		// the settings bills tied to each method. The map of target UseCodes decides between
		// replace, cover, keep and create for every source method.
		Map<String, Long> targetUseCodeMap = new HashMap<String, Long>();

		if (targetOffSetUnitsMethodData != null && targetOffSetUnitsMethodData.size() > 0) {
			for (int i = 0; i < targetOffSetUnitsMethodData.size(); i++) {
				String targetUseCode = targetOffSetUnitsMethodData.getString(i, "UseCode");
				Long targetID = targetOffSetUnitsMethodData.getLong(i, "OID");
				// A duplicate UseCode among target methods keeps only the later OID.
				targetUseCodeMap.put(targetUseCode, targetID);
				// 如果是将被复制单据的非【抵消单位间抵消法】数据删除
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					String errorMessage = "";
					try {
						if (!isTest) {
							BC_OffsetUnitsMethod deleteOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), targetID);
							deleteOffSetUnitsMethod.setEnable(-1);
							this.delete(deleteOffSetUnitsMethod);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, MethodSort, "单位间抵消：" + targetUseCode, errorMessage);
					continue;
				}

			}
		}

		if (srcOffSetUnitsMethodData != null && srcOffSetUnitsMethodData.size() > 0) {
			for (int i = 0; i < srcOffSetUnitsMethodData.size(); i++) {
				String errorMessage = "";
				String srcUseCode = srcOffSetUnitsMethodData.getString(i, "UseCode");
				Long srcID = srcOffSetUnitsMethodData.getLong(i, "OID");
				// 如果被复制单据存在相同的非【抵消单位间抵消法】，则按复制方式删除后新增、覆盖或不变
				if (targetUseCodeMap.containsKey(srcUseCode) && !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					// A matched method in modes 2 to 4 ends its iteration at the continue below;
					// only unmatched methods, or any method in mode 1, reach the create block.
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("2"))) {
						try {
							if (!isTest) {
								BC_OffsetUnitsMethod deleteOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));

								// The OID is kept before the delete so that disposeFSItemSets can
								// still find and remove the settings that pointed at the deleted
								// method.
								Long deleteOffSetUnitsMethodID = deleteOffSetUnitsMethod.getOID();
								deleteOffSetUnitsMethod.setEnable(-1);
								this.delete(deleteOffSetUnitsMethod);

								// 新增
								BC_OffsetUnitsMethod newOffSetUnitsMethod = this.newBillEntity(BC_OffsetUnitsMethod.class);
								// 复制的单据
								BC_OffsetUnitsMethod srcOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), srcID);
								// 构建抵消单位间抵消法
								newOffSetUnitsMethod = this.setOffsetUnitsMethod(newOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg);
								// Saved before disposeFSItemSets so the new method has an OID for
								// the copied settings to point at.
								this.save(newOffSetUnitsMethod);
								// 构建抵消单位间抵消法 编码字段设置明细
								this.disposeFSItemSets(newOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg, deleteOffSetUnitsMethodID);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, MethodSort, "单位间抵消：" + srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("3"))) {
						try {

							if (!isTest) {
								// 被复制单据抵消单位间抵消法
								BC_OffsetUnitsMethod coverOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), targetUseCodeMap.get(srcUseCode));

								// Zero makes disposeFSItemSets fall back to the covered method's
								// own OID, so that method's settings with matching use codes are
								// replaced.
								Long deleteOffSetUnitsMethodID = 0L;

								// 复制的单据
								BC_OffsetUnitsMethod srcOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), srcID);

								// 修改设置
								coverOffSetUnitsMethod = this.setOffsetUnitsMethod(coverOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg);

								// The covered method is saved first, then its settings are
								// replaced.
								this.save(coverOffSetUnitsMethod);

								// 修改字段设置明细
								this.disposeFSItemSets(coverOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg, deleteOffSetUnitsMethodID);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort, MethodSort, "单位间抵消：" + srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort, MethodSort, "单位间抵消：" + srcUseCode, errorMessage);
					}
					continue;
				}

				try {
					// 新增一个抵消单位间抵消法
					if (!isTest) {
						// 新增
						BC_OffsetUnitsMethod newOffSetUnitsMethod = this.newBillEntity(BC_OffsetUnitsMethod.class);

						// Zero again: the new method has no settings yet, so outside mode 1
						// nothing is deleted, and in mode 1 the dimension-wide clear in
						// disposeFSItemSets runs.
						Long deleteOffSetUnitsMethodID = 0L;

						// 复制的单据
						BC_OffsetUnitsMethod srcOffSetUnitsMethod = BC_OffsetUnitsMethod.load(this.getMidContext(), srcID);

						// 构建抵消单位间抵消法
						newOffSetUnitsMethod = this.setOffsetUnitsMethod(newOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg);
						// Save first so offsetUnitsMethod.getOID() is filled when the settings are
						// linked to it.
						this.save(newOffSetUnitsMethod);

						// 构建抵消单位间抵消法 编码字段设置明细

						this.disposeFSItemSets(newOffSetUnitsMethod, srcOffSetUnitsMethod, copySrcDimensionOrg, deleteOffSetUnitsMethodID);
					}
				} catch (Exception e) {
					errorMessage = e.toString();
				}
				copySrcDimensionOrgRst = this.setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, MethodSort, "单位间抵消：" + srcUseCode, errorMessage);

			}
		}
		return copySrcDimensionOrgRst;
	}

	private BC_OffsetUnitsMethod setOffsetUnitsMethod(BC_OffsetUnitsMethod offsetUnitsMethod, BC_OffsetUnitsMethod srcOffsetUnitsMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {

		// Code uses the underscore pattern. Besides the header fields, this copies the difference
		// strategy, separate-difference flag, exchange rate indicator, one-sided offset and
		// opening-balance flags.
		offsetUnitsMethod.setCode(copySrcDimensionOrg.getTargetDimensionCode() + "_" + srcOffsetUnitsMethod.getUseCode());
		offsetUnitsMethod.setName(srcOffsetUnitsMethod.getName());
		offsetUnitsMethod.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		offsetUnitsMethod.setUseCode(srcOffsetUnitsMethod.getUseCode());
		offsetUnitsMethod.setTaskTypeID(srcOffsetUnitsMethod.getTaskTypeID());
		offsetUnitsMethod.setDifferenceTactic(srcOffsetUnitsMethod.getDifferenceTactic());// 抵消单元差异策略
		offsetUnitsMethod.setIsDifferenceSepapate(srcOffsetUnitsMethod.getIsDifferenceSepapate());// 差异分离
		offsetUnitsMethod.setExchRateIndictorID(srcOffsetUnitsMethod.getExchRateIndictorID());// 汇率类型
		offsetUnitsMethod.setIsUnilateralOffset(srcOffsetUnitsMethod.getIsUnilateralOffset());// 是否单边抵消
		offsetUnitsMethod.setIsPostInitUnit(srcOffsetUnitsMethod.getIsPostInitUnit());// 期初数据抵消处理

		return offsetUnitsMethod;
	}

	/*
	 * 构建抵消单位间抵消法 编码字段设置明细
	 */
	private void disposeFSItemSets(BC_OffsetUnitsMethod offsetUnitsMethod, BC_OffsetUnitsMethod srcOffsetUnitsMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg, Long deleteOffSetUnitsMethodID) throws Throwable {
		// 根据复制的单据的抵消法设置
		List<EBC_OUMethodSetting> srcFSItemSets = EBC_OUMethodSetting.loader(getMidContext()).OffsetUnitsMethodID(srcOffsetUnitsMethod.getOID()).loadList();

		// 如果不是将被复制单据所有的抵消单位间都删除
		if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
			// Outside mode 1, old settings are looked up on one method only: the deleted method
			// whose OID the caller kept, or the method being filled when the passed ID is zero or
			// less. Reassigning the parameter changes only this local copy.
			if (deleteOffSetUnitsMethodID <= 0) {
				deleteOffSetUnitsMethodID = offsetUnitsMethod.getOID();
			}
			// 删除相同的设置明细，根据复制单据的明细来判断
			List<EBC_OUMethodSetting> targetFSItemSets = EBC_OUMethodSetting.loader(getMidContext()).OffsetUnitsMethodID(deleteOffSetUnitsMethodID).loadList();

			// Each source setting claims the first target setting with equal UseCode, ignoring
			// case, that is not already claimed. For example, source A, A against target a, a, b
			// claims both a rows and keeps b.
			List<Long> deleteFSItemSetIDs = new ArrayList<Long>();

			if (targetFSItemSets != null && srcFSItemSets != null) {
				for (EBC_OUMethodSetting srcFSItemSet : srcFSItemSets) {
					for (EBC_OUMethodSetting targetFSItemSet : targetFSItemSets) {
						if (srcFSItemSet.getUseCode().equalsIgnoreCase(targetFSItemSet.getUseCode()) && !deleteFSItemSetIDs.contains(targetFSItemSet.getOID())) {
							deleteFSItemSetIDs.add(targetFSItemSet.getOID());
							break;
						}
					}
				}
			}

			// Each claimed setting is loaded as a bill, marked disabled and deleted before the new
			// copies are saved.
			for (Long deleteFSItemSetID : deleteFSItemSetIDs) {
				BC_OUMethodSetting fsItemSets = BC_OUMethodSetting.load(getMidContext(), deleteFSItemSetID);
				fsItemSets.setEnable(-1);
				this.delete(fsItemSets);
			}
		} else {
			// 删除所有的设置明细，根据目标维度的明细来判断
			List<EBC_OUMethodSetting> targetFSItemSets = EBC_OUMethodSetting.loader(getMidContext()).DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();

			// Mode 1 clears settings by target dimension, not by method. The skip list keeps
			// settings saved earlier in this run from being deleted by the next method's call.
			if (targetFSItemSets != null) {
				for (EBC_OUMethodSetting targetFSItemSet : targetFSItemSets) {
					if (copiedOUMethodSettingIDs.contains(targetFSItemSet.getOID())) {
						continue;
					}
					BC_OUMethodSetting fsItemSets = BC_OUMethodSetting.load(getMidContext(), targetFSItemSet.getOID());
					fsItemSets.setEnable(-1);
					this.delete(fsItemSets);
				}
			}
		}

		// Every source setting becomes a new bill linked to the given method. Its code uses the
		// target-code, underscore, UseCode pattern, and its four detail tables (two assemble
		// tables, other differences and currency differences) are copied row by row.
		for (EBC_OUMethodSetting srcFSItemSet : srcFSItemSets) {
			BC_OUMethodSetting srcBC_FSItemSet = BC_OUMethodSetting.load(getMidContext(), srcFSItemSet.getOID());
			BC_OUMethodSetting newBC_OUMethodSetting = this.newBillEntity(BC_OUMethodSetting.class);
			newBC_OUMethodSetting.setCode(copySrcDimensionOrg.getTargetDimensionCode() + "_" + srcBC_FSItemSet.getUseCode());
			newBC_OUMethodSetting.setName(srcBC_FSItemSet.getName());
			newBC_OUMethodSetting.setUseCode(srcBC_FSItemSet.getUseCode());
			newBC_OUMethodSetting.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newBC_OUMethodSetting.setAccountChartID(srcBC_FSItemSet.getAccountChartID());
			newBC_OUMethodSetting.setOffsetUnitsMethodID(offsetUnitsMethod.getOID());
			newBC_OUMethodSetting.setIsSet1(srcBC_FSItemSet.getIsSet1());
			newBC_OUMethodSetting.setClientID(this.getClientID());
			newBC_OUMethodSetting.setNotRunValueChanged();

			List<EBC_OUMethodAssemble1> ebc_OUMethodAssemble1s = srcBC_FSItemSet.ebc_oUMethodAssemble1s();
			for (EBC_OUMethodAssemble1 ebc_OUMethodAssemble1 : ebc_OUMethodAssemble1s) {
				EBC_OUMethodAssemble1 newEBC_methodAssemble1 = newBC_OUMethodSetting.newEBC_OUMethodAssemble1();
				newEBC_methodAssemble1.setCharacteristicID(ebc_OUMethodAssemble1.getCharacteristicID());
				newEBC_methodAssemble1.setDynValueIDItemKey(ebc_OUMethodAssemble1.getDynValueIDItemKey());
				newEBC_methodAssemble1.setDynValueID(ebc_OUMethodAssemble1.getDynValueID());
				newEBC_methodAssemble1.setSetID(ebc_OUMethodAssemble1.getSetID());
			}

			List<EBC_OUMethodAssemble2> ebc_OUMethodAssemble2s = srcBC_FSItemSet.ebc_oUMethodAssemble2s();
			for (EBC_OUMethodAssemble2 ebc_OUMethodAssemble2 : ebc_OUMethodAssemble2s) {
				EBC_OUMethodAssemble2 newEBC_OUMethodAssemble2 = newBC_OUMethodSetting.newEBC_OUMethodAssemble2();
				newEBC_OUMethodAssemble2.setCharacteristicID(ebc_OUMethodAssemble2.getCharacteristicID());
				newEBC_OUMethodAssemble2.setDynValueIDItemKey(ebc_OUMethodAssemble2.getDynValueIDItemKey());
				newEBC_OUMethodAssemble2.setDynValueID(ebc_OUMethodAssemble2.getDynValueID());
				newEBC_OUMethodAssemble2.setSetID(ebc_OUMethodAssemble2.getSetID());
			}

			List<EBC_OUMethodOtherDiff> ebc_OUMethodOtherDiffs = srcBC_FSItemSet.ebc_oUMethodOtherDiffs();
			for (EBC_OUMethodOtherDiff ebc_OUMethodOtherDiff : ebc_OUMethodOtherDiffs) {
				EBC_OUMethodOtherDiff newEBC_OUMethodOtherDiff = newBC_OUMethodSetting.newEBC_OUMethodOtherDiff();
				newEBC_OUMethodOtherDiff.setCharacteristicID(ebc_OUMethodOtherDiff.getCharacteristicID());
				newEBC_OUMethodOtherDiff.setDynDebitValueIDItemKey(ebc_OUMethodOtherDiff.getDynDebitValueIDItemKey());
				newEBC_OUMethodOtherDiff.setDynDebitValueID(ebc_OUMethodOtherDiff.getDynDebitValueID());
				newEBC_OUMethodOtherDiff.setIsDynDebitValueIDEnable(ebc_OUMethodOtherDiff.getIsDynDebitValueIDEnable());
				newEBC_OUMethodOtherDiff.setDynCreditValueIDItemKey(ebc_OUMethodOtherDiff.getDynCreditValueIDItemKey());
				newEBC_OUMethodOtherDiff.setDynCreditValueID(ebc_OUMethodOtherDiff.getDynCreditValueID());
				newEBC_OUMethodOtherDiff.setIsDynCreditValueIDEnable(ebc_OUMethodOtherDiff.getIsDynCreditValueIDEnable());
				newEBC_OUMethodOtherDiff.setIsDefaultValue(ebc_OUMethodOtherDiff.getIsDefaultValue());
			}

			List<EBC_OUMethodCryDiff> ebc_OUMethodCryDiffs = srcBC_FSItemSet.ebc_oUMethodCryDiffs();
			for (EBC_OUMethodCryDiff ebc_OUMethodCryDiff : ebc_OUMethodCryDiffs) {
				EBC_OUMethodCryDiff newEBC_OUMethodCryDiff = newBC_OUMethodSetting.newEBC_OUMethodCryDiff();
				newEBC_OUMethodCryDiff.setCharacteristicID(ebc_OUMethodCryDiff.getCharacteristicID());
				newEBC_OUMethodCryDiff.setDynDebitValueIDItemKey(ebc_OUMethodCryDiff.getDynDebitValueIDItemKey());
				newEBC_OUMethodCryDiff.setDynDebitValueID(ebc_OUMethodCryDiff.getDynDebitValueID());
				newEBC_OUMethodCryDiff.setIsDynDebitValueIDEnable(ebc_OUMethodCryDiff.getIsDynDebitValueIDEnable());
				newEBC_OUMethodCryDiff.setDynCreditValueIDItemKey(ebc_OUMethodCryDiff.getDynCreditValueIDItemKey());
				newEBC_OUMethodCryDiff.setDynCreditValueID(ebc_OUMethodCryDiff.getDynCreditValueID());
				newEBC_OUMethodCryDiff.setIsDynCreditValueIDEnable(ebc_OUMethodCryDiff.getIsDynCreditValueIDEnable());
				newEBC_OUMethodCryDiff.setIsDefaultValue(ebc_OUMethodCryDiff.getIsDefaultValue());
			}

			this.save(newBC_OUMethodSetting);
			// Recorded after save so the OID is set; the mode 1 branch above reads this list on
			// later calls in the same run.
			copiedOUMethodSettingIDs.add(newBC_OUMethodSetting.getOID());
		}

	}

	/**
	 * Copies reclassification methods of the selected task types with the same mode rules as
	 * offset-unit methods. Rules are handled by disposeReclassifyMethodRule, and result labels
	 * carry the reclassification prefix.
	 */
	private BC_CopySrcDimensionOrgRst disposeRecMethod(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest, String taskTypeIDs) throws Throwable {

		DataTable srcReclassifyMethodData = getSrtOrTargetFiltTaskTypeDataTable("EBC_ReclassifyMethod", "DimensionID",
				copySrcDimensionOrg.getSrcDimensionID(), "TaskTypeID", taskTypeIDs);

		DataTable targetReclassifyMethodData = getSrtOrTargetFiltTaskTypeDataTable("EBC_ReclassifyMethod",
				"DimensionID", copySrcDimensionOrg.getTargetDimensionID(), "TaskTypeID", taskTypeIDs);

		Map<String, Long> targetUseCodeMap = new HashMap<String, Long>();
	
		if (targetReclassifyMethodData != null && targetReclassifyMethodData.size() > 0) {
			for (int targetReclassifyMethodIndex = 0; targetReclassifyMethodIndex < targetReclassifyMethodData
					.size(); targetReclassifyMethodIndex++) {
				String targetUseCode = targetReclassifyMethodData.getString(targetReclassifyMethodIndex, "UseCode");
				Long targetID = targetReclassifyMethodData.getLong(targetReclassifyMethodIndex, "OID");

				// Target reclassification methods by UseCode; the later OID wins for a duplicate
				// code.
				targetUseCodeMap.put(targetUseCode, targetID);
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("1"))) {
					String errorMessage = "";
					try {
						if (!isTest) {
							BC_ReclassifyMethod deleteReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
									targetID);
							deleteReclassifyMethod.setEnable(-1);
							delete(deleteReclassifyMethod);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
							MethodSort, "重分类：" + targetUseCode, errorMessage);
				}
			}
		}
		
		if (srcReclassifyMethodData != null && srcReclassifyMethodData.size() > 0) {
			for (int srcReclassifyMethodIndex = 0; srcReclassifyMethodIndex < srcReclassifyMethodData
					.size(); srcReclassifyMethodIndex++) {
				String errorMessage = "";
				String srcUseCode = srcReclassifyMethodData.getString(srcReclassifyMethodIndex, "UseCode");
				Long srcID = srcReclassifyMethodData.getLong(srcReclassifyMethodIndex, "OID");
				// A matched method outside mode 1 is replaced, covered or kept; otherwise it is
				// created.
				if (targetUseCodeMap.containsKey(srcUseCode)
						&& !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
								.equals(TypeConvertor.toInteger("1"))) {
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))) {
						try {
							if (!isTest) {
								BC_ReclassifyMethod deleteReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
										targetUseCodeMap.get(srcUseCode));
								// Kept before the delete so the old method's rules can still be
								// found by its OID.
								Long deleteOffSetUnitsMethodID = deleteReclassifyMethod.getOID();
								deleteReclassifyMethod.setEnable(-1);
								delete(deleteReclassifyMethod);

								BC_ReclassifyMethod newReclassifyMethod = newBillEntity(
										BC_ReclassifyMethod.class);
								BC_ReclassifyMethod srcReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
										srcID);
								newReclassifyMethod = setReclassifyMethod(newReclassifyMethod, srcReclassifyMethod,
										copySrcDimensionOrg);
								// Saved first so the rules copied next can point at the new
								// method's OID.
								save(newReclassifyMethod);

								disposeReclassifyMethodRule(newReclassifyMethod, srcReclassifyMethod,
										copySrcDimensionOrg, deleteOffSetUnitsMethodID);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								MethodSort, "重分类：" + srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						try {
							if (!isTest) {
								BC_ReclassifyMethod coverReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
										targetUseCodeMap.get(srcUseCode));
								// Zero makes the rule step look up old rules on the covered method
								// itself.
								Long deleteOffSetUnitsMethodID = 0L;
								BC_ReclassifyMethod srcReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
										srcID);
								coverReclassifyMethod = setReclassifyMethod(coverReclassifyMethod, srcReclassifyMethod,
										copySrcDimensionOrg);
								save(coverReclassifyMethod);

								disposeReclassifyMethodRule(coverReclassifyMethod, srcReclassifyMethod,
										copySrcDimensionOrg, deleteOffSetUnitsMethodID);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
								MethodSort, "重分类：" + srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								MethodSort, "重分类：" + srcUseCode, errorMessage);
					}

				} else {
					try {
						if (!isTest) {
							BC_ReclassifyMethod newReclassifyMethod = newBillEntity(
									BC_ReclassifyMethod.class);
							// Zero: the new method has no rules, so outside mode 1 nothing is
							// removed before copying.
							Long deleteOffSetUnitsMethodID = 0L;
							BC_ReclassifyMethod srcReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
									srcID);
							newReclassifyMethod = setReclassifyMethod(newReclassifyMethod, srcReclassifyMethod,
									copySrcDimensionOrg);
							save(newReclassifyMethod);

							disposeReclassifyMethodRule(newReclassifyMethod, srcReclassifyMethod,
									copySrcDimensionOrg, deleteOffSetUnitsMethodID);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, MethodSort,
							"重分类：" + srcUseCode, errorMessage);
				}
			}
		}

		return copySrcDimensionOrgRst;
	}

	private BC_ReclassifyMethod setReclassifyMethod(BC_ReclassifyMethod reclassifyMethod,
			BC_ReclassifyMethod srcReclassifyMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		// Code has no separator between the target dimension code and the UseCode; for example
		// "D2" + "R1" gives "D2R1". Only dimension, use code, code, name and task type are set
		// here.
		reclassifyMethod.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		reclassifyMethod.setUseCode(srcReclassifyMethod.getUseCode());
		reclassifyMethod
				.setCode(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode()) + srcReclassifyMethod.getUseCode());
		reclassifyMethod.setName(srcReclassifyMethod.getName());
		reclassifyMethod.setTaskTypeID(srcReclassifyMethod.getTaskTypeID());
		return reclassifyMethod;
	}

	private void disposeReclassifyMethodRule(BC_ReclassifyMethod reclassifyMethod,
			BC_ReclassifyMethod srcReclassifyMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg,
			Long deleteReclassifyMethodID) throws Throwable {

		// Replaces the rules tied to one reclassification method, mirroring disposeFSItemSets:
		// remove old rules, then save a copy of every source rule pointing at the given method.
		List<EBC_ReclassifyMethodRule> srcReclassifyMethodRules = EBC_ReclassifyMethodRule.loader(getMidContext())
				.ReclassifyMethodID(srcReclassifyMethod.getOID()).loadList();
		// Mode 1 removes rules by target dimension, not by method, so all rules of the target
		// dimension, except those copied in this run, are deleted on each call.
		if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
			// A zero or less ID means no method was deleted, so the method being filled is
			// searched for old rules.
			if (deleteReclassifyMethodID <= 0L) {
				deleteReclassifyMethodID = reclassifyMethod.getOID();
			}
			List<EBC_ReclassifyMethodRule> targetReclassifyMethodRules = EBC_ReclassifyMethodRule.loader(getMidContext())
					.ReclassifyMethodID(deleteReclassifyMethodID).loadList();

			// each source rule removes at most one not yet taken target rule with the same use code
			List<Long> deleteReclassifyMethodRuleIDs = new ArrayList<Long>();
			if (targetReclassifyMethodRules != null && srcReclassifyMethodRules != null) {
				for (EBC_ReclassifyMethodRule srcReclassifyMethodRule : srcReclassifyMethodRules) {
					// Same claiming rule as the settings: each source rule takes the first
					// unclaimed target rule whose UseCode is equal ignoring case.
					for (EBC_ReclassifyMethodRule targetReclassifyMethodRule : targetReclassifyMethodRules) {
						if (srcReclassifyMethodRule.getUseCode()
								.equalsIgnoreCase(targetReclassifyMethodRule.getUseCode())) {
							if (!deleteReclassifyMethodRuleIDs.contains(targetReclassifyMethodRule.getOID())) {
								deleteReclassifyMethodRuleIDs.add(targetReclassifyMethodRule.getOID());
								break;
							}
						}
					}
				}
			}
			// Claimed rules are loaded as bills, marked disabled and deleted.
			for (Long deleteReclassifyMethodRuleID : deleteReclassifyMethodRuleIDs) {
				BC_ReclassifyMethodRule ReclassifyMethodRule = BC_ReclassifyMethodRule.load(getMidContext(),
						deleteReclassifyMethodRuleID);
				ReclassifyMethodRule.setEnable(-1);
				delete(ReclassifyMethodRule);
			}
		} else {
			List<EBC_ReclassifyMethodRule> targetReclassifyMethodRules = EBC_ReclassifyMethodRule.loader(getMidContext())
					.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
			// Rules copied earlier in this run are found in copiedReclassifyMethodRuleIDs and
			// skipped, so only older rules of the target dimension are deleted.
			if (targetReclassifyMethodRules != null) {
				for (EBC_ReclassifyMethodRule targetReclassifyMethodRule : targetReclassifyMethodRules) {
					if (copiedReclassifyMethodRuleIDs.contains(targetReclassifyMethodRule.getOID())) {
						continue;
					}
					BC_ReclassifyMethodRule ReclassifyMethodRule = BC_ReclassifyMethodRule.load(getMidContext(),
							targetReclassifyMethodRule.getOID());
					ReclassifyMethodRule.setEnable(-1);
					delete(ReclassifyMethodRule);
				}
			}
		}
		// Each source rule is loaded as a full bill so its trigger and target detail rows can be
		// copied.
		if (srcReclassifyMethodRules != null) {
			for (EBC_ReclassifyMethodRule srcReclassifyMethodRule : srcReclassifyMethodRules) {
				BC_ReclassifyMethodRule srcBC_ReclassifyMethodRule = BC_ReclassifyMethodRule.load(getMidContext(),
						srcReclassifyMethodRule.getOID());
				BC_ReclassifyMethodRule newBC_ReclassifyMethodRule = newBillEntity(
						BC_ReclassifyMethodRule.class);
				// Code: target dimension code, underscore, rule UseCode. The chart, reclassify
				// flag, frequency, partner posting and percentage are copied below.
				newBC_ReclassifyMethodRule
						.setCode(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode()) + "_" + srcBC_ReclassifyMethodRule.getUseCode());
				newBC_ReclassifyMethodRule.setName(srcBC_ReclassifyMethodRule.getName());
				newBC_ReclassifyMethodRule.setUseCode(srcBC_ReclassifyMethodRule.getUseCode());
				newBC_ReclassifyMethodRule.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newBC_ReclassifyMethodRule.setAccountChartID(srcBC_ReclassifyMethodRule.getAccountChartID());
				newBC_ReclassifyMethodRule.setReclassifyMethodID(reclassifyMethod.getOID());
				newBC_ReclassifyMethodRule.setIsReclassify(srcBC_ReclassifyMethodRule.getIsReclassify());
				newBC_ReclassifyMethodRule.setConsFrequencyID(srcBC_ReclassifyMethodRule.getConsFrequencyID());
				newBC_ReclassifyMethodRule.setPostToPartnerUnit(srcBC_ReclassifyMethodRule.getPostToPartnerUnit());
				newBC_ReclassifyMethodRule.setCentage(srcBC_ReclassifyMethodRule.getCentage());
				
				newBC_ReclassifyMethodRule.setClientID(getClientID());
				newBC_ReclassifyMethodRule.setNotRunValueChanged();
				
				// Trigger rows copy characteristic and dynamic value. Target rows also copy the
				// sequence and the debit and credit values with their enable and default flags.
				List<EBC_RuleTrigger> ebc_RuleTriggers = srcBC_ReclassifyMethodRule.ebc_ruleTriggers();
				if (ebc_RuleTriggers != null) {
					for (EBC_RuleTrigger ebc_RuleTrigger : ebc_RuleTriggers) {
						EBC_RuleTrigger newEBC_RuleTrigger = newBC_ReclassifyMethodRule.newEBC_RuleTrigger();
						newEBC_RuleTrigger.setCharacteristicID(ebc_RuleTrigger.getCharacteristicID());
						newEBC_RuleTrigger.setDynValueIDItemKey(ebc_RuleTrigger.getDynValueIDItemKey());
						newEBC_RuleTrigger.setDynValueID(ebc_RuleTrigger.getDynValueID());
					}
				}
				List<EBC_RuleTarget> ebc_ruleTargets = srcBC_ReclassifyMethodRule.ebc_ruleTargets();
				if (ebc_ruleTargets != null) {
					for (EBC_RuleTarget ebc_ruleTarget : ebc_ruleTargets) {
						EBC_RuleTarget newEBC_RuleTarget = newBC_ReclassifyMethodRule.newEBC_RuleTarget();
						newEBC_RuleTarget.setSequence(ebc_ruleTarget.getSequence());
						newEBC_RuleTarget.setCharacteristicID(ebc_ruleTarget.getCharacteristicID());
						newEBC_RuleTarget.setDynDebitValueID(ebc_ruleTarget.getDynDebitValueID());
						newEBC_RuleTarget.setDynDebitValueIDItemKey(ebc_ruleTarget.getDynDebitValueIDItemKey());
						newEBC_RuleTarget.setIsDynDebitValueIDEnable(ebc_ruleTarget.getIsDynDebitValueIDEnable());
						newEBC_RuleTarget.setIsDynDebitDefaultValue(ebc_ruleTarget.getIsDynDebitDefaultValue());
						newEBC_RuleTarget.setDynCreditValueID(ebc_ruleTarget.getDynCreditValueID());
						newEBC_RuleTarget.setDynCreditValueIDItemKey(ebc_ruleTarget.getDynCreditValueIDItemKey());
						newEBC_RuleTarget.setIsDynCreditValueIDEnable(ebc_ruleTarget.getIsDynCreditValueIDEnable());
						newEBC_RuleTarget.setIsDynCreditDebitDefaultValue(ebc_ruleTarget.getIsDynCreditDebitDefaultValue());
					}
				}
				save(newBC_ReclassifyMethodRule);
				// Recorded after save; the mode 1 branch reads it on later calls in this run.
				copiedReclassifyMethodRuleIDs.add(newBC_ReclassifyMethodRule.getOID());
			}
		}
	}

	/**
	 * Loads task groups of one dimension using the usual code range: both bounds means strictly
	 * between, only the lower bound means an exact match, only the upper bound means strictly
	 * below, and neither means all groups of the dimension. Bounds are tested by ID and compared
	 * by code.
	 */
	private List<EBC_TaskGroup> getTaskGroups(Long fromTaskGroupID, String fromTaskGroupCode, Long toTaskGroupID,
			String toTaskGroupCode, Long dimensionID) throws Throwable {
		List<EBC_TaskGroup> taskGroups = null;
		if (fromTaskGroupID > 0L && toTaskGroupID > 0L) {
			taskGroups = EBC_TaskGroup.loader(getMidContext()).DimensionID(dimensionID).Code(">", fromTaskGroupCode)
					.Code("<", toTaskGroupCode).loadList();

		} else if (fromTaskGroupID > 0L) {
			taskGroups = EBC_TaskGroup.loader(getMidContext()).DimensionID(dimensionID).Code("=", fromTaskGroupCode)
					.loadList();
		} else if (toTaskGroupID > 0L) {
			taskGroups = EBC_TaskGroup.loader(getMidContext()).DimensionID(dimensionID).Code("<", toTaskGroupCode)
					.loadList();
		} else {
			taskGroups = EBC_TaskGroup.loader(getMidContext()).DimensionID(dimensionID).loadList();
		}
		return taskGroups;
	}

	/**
	 * Loads tasks of one dimension whose TaskTypeID is in the comma list, then applies the
	 * task-group range codes to the task's UseCode with the same strict rules as getTaskGroups.
	 */
	private DataTable getTask(Long fromTaskGroupID, String fromTaskGroupCode, Long toTaskGroupID,
			String toTaskGroupCode, Long dimensionID, String taskTypeIDs) throws Throwable {
		SqlString queryTask = new SqlString();
		queryTask.append("SELECT * FROM EBC_Task WHERE DimensionID = ").appendPara(dimensionID)
				.append(" AND TaskTypeID IN (").append(SqlStringUtil.genMultiParameters(taskTypeIDs)).append(")");

		// The same from and to task group codes bound the task UseCode here.
		if (fromTaskGroupID > 0L && toTaskGroupID > 0L) {
			queryTask.append(" AND UseCode > ").appendPara(fromTaskGroupCode);
			queryTask.append(" AND UseCode < ").appendPara(toTaskGroupCode);
		} else if (fromTaskGroupID > 0L) {
			queryTask.append(" AND UseCode = ").appendPara(fromTaskGroupCode);
		} else if (toTaskGroupID > 0L) {
			queryTask.append(" AND UseCode < ").appendPara(toTaskGroupCode);
		}
		
		return getResultSet(queryTask);
	}

	// 按复制方式（删除、删除后新增、覆盖、不动）处理任务和任务组，并记录处理结果
	private BC_CopySrcDimensionOrgRst disposeTaskGroupAndTask(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest, String taskTypeIDs) throws Throwable {

		// 源维度任务组数据
		List<EBC_TaskGroup> srcTaskGroups = getTaskGroups(copySrcDimensionOrg.getFromTaskGroupID(),
				copySrcDimensionOrg.getFromTaskGroupCode(), copySrcDimensionOrg.getToTaskGroupID(),
				copySrcDimensionOrg.getToTaskGroupCode(), copySrcDimensionOrg.getSrcDimensionID());

		// 目标维度任务组数据
		List<EBC_TaskGroup> targetTaskGroups = getTaskGroups(copySrcDimensionOrg.getFromTaskGroupID(),
				copySrcDimensionOrg.getFromTaskGroupCode(), copySrcDimensionOrg.getToTaskGroupID(),
				copySrcDimensionOrg.getToTaskGroupCode(), copySrcDimensionOrg.getTargetDimensionID());

		// 记录源任务ID到新任务ID的关系，供任务组分配任务时替换
		Map<Long, Long> oldAndNewTaskIDs = new HashMap<Long, Long>();
		// 获取从哪个任务组到哪个任务组分配的任务 -- 这层关系只在源维度中取，目标维度产生出来的新的任务会替换之前的任务
		if (copySrcDimensionOrg.getIsCopyTask() == 1 && srcTaskGroups != null && srcTaskGroups.size() > 0) {
			// 源维度下的任务组id用,隔开，传到sql中
			String taskGroupIDs = "";
			// Builds the ID list of source groups in range. Every task assigned to them goes into
			// oldAndNewTaskIDs with a placeholder target ID of 0. Later steps replace the
			// placeholder with the target task's OID as tasks are copied, kept or covered.
			// setNewTaskGroup then reads the map to point copied assignments at target tasks.
			for (EBC_TaskGroup srcTaskGroup : srcTaskGroups) {
				taskGroupIDs += "," + srcTaskGroup.getOID();
			}
			// Drops the leading comma, for example ",5,9" becomes "5,9", before the list becomes
			// IN parameters.
			if (!ERPStringUtil.isBlankOrNull((taskGroupIDs))) {
				// 截取掉最前面的逗号
				taskGroupIDs = taskGroupIDs.substring(1, taskGroupIDs.length());
				// Assignment rows are read by SOID, matched here against the source group OIDs.
				SqlString queryAssignTask = new SqlString();
				queryAssignTask.append("SELECT * FROM EBC_TaskGroup_AssignTask WHERE SOID IN (")
						.append(SqlStringUtil.genMultiParameters(taskGroupIDs)).append(")");

				DataTable assignTaskData = getResultSet(queryAssignTask);
				// 记录任务组分配的任务，新任务ID先置0
				for (int i = 0; i < assignTaskData.size(); i++) {
					// A task assigned to several groups gets only one entry.
					if (!oldAndNewTaskIDs.containsKey(assignTaskData.getLong(i, "TaskID"))) {
						oldAndNewTaskIDs.put(assignTaskData.getLong(i, "TaskID"), 0L);
					}
				}
			}

		}

		// 获取源维度下的任务
		DataTable srcTaskData = getTask(copySrcDimensionOrg.getFromTaskGroupID(),
				copySrcDimensionOrg.getFromTaskGroupCode(), copySrcDimensionOrg.getToTaskGroupID(),
				copySrcDimensionOrg.getToTaskGroupCode(), copySrcDimensionOrg.getSrcDimensionID(), taskTypeIDs);
		// 获取目标维度下符合条件的任务
		DataTable targetTaskData = getTask(copySrcDimensionOrg.getFromTaskGroupID(),
				copySrcDimensionOrg.getFromTaskGroupCode(), copySrcDimensionOrg.getToTaskGroupID(),
				copySrcDimensionOrg.getToTaskGroupCode(), copySrcDimensionOrg.getTargetDimensionID(), taskTypeIDs);

		// 用于记录已经处理得到的源任务ID
		List<Long> alreadyDisposeTaskID = new ArrayList<Long>();
		// 保存目标维度任务Code和id
		Map<String, Long> targetUseCodeAndID = new HashMap<String, Long>();

		// 首先删除目标维度下的任务
		if (targetTaskData != null && targetTaskData.size() > 0) {

			// Maps target tasks in range from UseCode to OID; in mode 1 each is also deleted and
			// logged.
			for (int i = 0; i < targetTaskData.size(); i++) {
				targetUseCodeAndID.put(targetTaskData.getString(i, "UseCode"), targetTaskData.getLong(i, "OID"));
				if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					continue;
				}
				String message = "";
				try {
					if (!isTest) {

						// The task is loaded by the OID from the query row and deleted outside
						// test mode only.
						BC_Task task = BC_Task.load(this.getMidContext(), targetTaskData.getLong(i, "OID"));
						task.setEnable(-1);
						this.delete(task);
					}

				} catch (Exception e) {
					message = e.toString();
				}
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, TaskSort,
						"任务 " + targetTaskData.getString(i, "UseCode"), message);
			}

		}
		// 下面开始操作源维度下的任务
		if (srcTaskData != null && srcTaskData.size() > 0) {
			// Every source task in range goes through this loop. Its OID is added to
			// alreadyDisposeTaskID even in test mode, so the leftover pass below only sees
			// assigned tasks that fell outside the range or the task types.
			for (int i = 0; i < srcTaskData.size(); i++) {
				String message = "";
				// targetUseCodeAndID holds every target task. In mode "1", a source
				// task whose UseCode matched a deleted target task falls through to the final else
				// and is created new.
				if (targetUseCodeAndID.containsKey(srcTaskData.getString(i, "UseCode"))) {

					// Mode 2 deletes the matching target task, builds a new one from the source
					// and records the new OID for group assignments.
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))) {
						// 如果目标维度和源维度 标识码相同，参数是删除后新增，那么先删除
						try {
							if (!isTest) {
								BC_Task targetTask = BC_Task.load(this.getMidContext(),
										targetUseCodeAndID.get(srcTaskData.getString(i, "UseCode")));
								targetTask.setEnable(-1);
								this.delete(targetTask);
								// 删除完之后新建
								BC_Task newTask = this.newBillEntity(BC_Task.class);
								BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskData.getLong(i, "OID"));
								setNewTask(newTask, srcTask, copySrcDimensionOrg);
								this.save(newTask);
								// 替换一下对应的任务id
								if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
									// replace changes only keys already present, so tasks not
									// assigned to any source group never enter the map.
									oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"), newTask.getOID());
								}
							}
							if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
								alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
							}
						} catch (Exception e) {
							message = e.toString();

						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								TaskSort, "任务 " + srcTaskData.getString(i, "UseCode"), message);

					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						// 有就覆盖更新，没有就新增
						// 标记是否新增
						boolean isNew = false;
						try {
							if (!isTest) {
								// Mode 3 overwrites the loaded target task; when the load yields
								// null, a new task is built instead and logged as new.
								BC_Task newTask = BC_Task.load(this.getMidContext(),
										targetUseCodeAndID.get(srcTaskData.getString(i, "UseCode")));
								// 没有新建
								if (newTask == null) {
									newTask = this.newBillEntity(BC_Task.class);
									isNew = true;
								}
								BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskData.getLong(i, "OID"));
								setNewTask(newTask, srcTask, copySrcDimensionOrg);
								this.save(newTask);
								// 替换一下对应的任务id
								if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
									oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"), newTask.getOID());
								}
							}
							if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
								alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
							}
						} catch (Exception e) {
							message = e.toString();
						}
						if (isNew) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
									TaskSort, "任务 " + srcTaskData.getString(i, "UseCode"), message);
						} else {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
									TaskSort, "任务 " + srcTaskData.getString(i, "UseCode"), message);
						}
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						// 不处理
						if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
							// Mode 4 keeps the target task and maps the source task to it, so
							// copied groups can still reference it. This mapping also happens in
							// test mode.
							oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"),
									targetUseCodeAndID.get(srcTaskData.getString(i, "UseCode")));
						}
						if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
							alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								TaskSort, "任务 " + srcTaskData.getString(i, "UseCode"), message);
					} else {
						// 其他方式直接新增
						try {
							if (!isTest) {

								// Any other mode value, mode 1 included, creates the task new; in
								// mode 1 the target task with that UseCode was deleted above.
								BC_Task newTask = this.newBillEntity(BC_Task.class);
								BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskData.getLong(i, "OID"));
								setNewTask(newTask, srcTask, copySrcDimensionOrg);
								this.save(newTask);
								// 替换一下对应的任务id
								if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
									oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"), newTask.getOID());
								}
							}
							if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
								alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
							}
						} catch (Exception e) {
							message = e.toString();

						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, TaskSort,
								"任务 " + srcTaskData.getString(i, "UseCode"), message);

					}

				} else {
					// 目标维度不存在，源维度下有
					// 新增，那新建即可
					try {
						if (!isTest) {

							// No target task shares this UseCode, so the task is created and its
							// new OID mapped.
							BC_Task newTask = this.newBillEntity(BC_Task.class);
							BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskData.getLong(i, "OID"));
							setNewTask(newTask, srcTask, copySrcDimensionOrg);
							this.save(newTask);
							// 替换一下对应的任务id
							if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
								oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"), newTask.getOID());
							}
						}
						if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
							alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
						}
					} catch (Exception e) {
						message = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, TaskSort,
							"任务 " + srcTaskData.getString(i, "UseCode"), message);
				}
			}

		}

		// 这里开始操作下，oldAndNewTaskIDs里面有，alreadyDisposeTaskID里面没有的（被任务组分配但尚未处理的源任务）
		if (copySrcDimensionOrg.getIsCopyTask() == 1 && oldAndNewTaskIDs.size() > 0) {
			// Leftover pass. Tasks referenced by source groups but not yet processed, meaning
			// their value is still zero or less and they are not in the processed list, are copied
			// here so groups can point at them. The target is found by UseCode in the target
			// dimension without range or type filters. Changing values with replace while walking
			// keySet is allowed, since replacing an existing key does not change the map's
			// structure.
			for (Long srcTaskID : oldAndNewTaskIDs.keySet()) {
				if (oldAndNewTaskIDs.get(srcTaskID) <= 0 && !alreadyDisposeTaskID.contains(srcTaskID)) {
					boolean isNew = false;
					boolean isDelete = false;
					boolean isCover = false;
					String message = "";
					// The source task is loaded by OID because it may lie outside the filters used
					// above.
					BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskID);
					// 获取目标维度下是否存在这种任务，不存在那要新增
					BC_Task targetTask = BC_Task.loader(this.getMidContext())
							.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).UseCode(srcTask.getUseCode())
							.load();
					// 删除和删除后新建
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))
							|| TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
									.equals(TypeConvertor.toInteger("1"))) {
						// Modes 1 and 2 both delete an existing target task with this UseCode and
						// create a new one; when none exists the task is simply created.
						try {
							if (targetTask != null) {
								// 已存在，先删除，在新建
								if (!isTest) {
									targetTask.setEnable(-1);
									this.delete(targetTask);
									targetTask = this.newBillEntity(BC_Task.class);
									setNewTask(targetTask, srcTask, copySrcDimensionOrg);
									this.save(targetTask);
									// 替换一下对应的任务id
									oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
								}
								isDelete = true;
								isNew = true;

							} else {
								// 不存在，新增
								if (!isTest) {
									targetTask = this.newBillEntity(BC_Task.class);
									setNewTask(targetTask, srcTask, copySrcDimensionOrg);
									this.save(targetTask);
									// 替换一下对应的任务id
									oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
								}
								isNew = true;

							}
						} catch (Exception e) {
							message = e.toString();
						}
						// Delete and new are logged separately, so a replaced task produces two
						// rows.
						if (isDelete) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
									TaskSort, "任务 " + srcTask.getUseCode(), message);
						}
						if (isNew) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
									TaskSort, "任务 " + srcTask.getUseCode(), message);
						}
						// 覆盖和不动
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						// Mode 3 overwrites an existing target task in place or creates one.
						try {
							if (targetTask != null) {
								// 已存在，更新
								if (!isTest) {
									setNewTask(targetTask, srcTask, copySrcDimensionOrg);
									this.save(targetTask);
									// 替换一下对应的任务id
									oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
								}
								isCover = true;
							} else {
								// 不存在，新增
								if (!isTest) {
									targetTask = this.newBillEntity(BC_Task.class);
									setNewTask(targetTask, srcTask, copySrcDimensionOrg);
									this.save(targetTask);
									// 替换一下对应的任务id
									oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
								}
								isNew = true;
							}
						} catch (Exception e) {
							message = e.toString();

						}
						if (isNew) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
									TaskSort, "任务 " + srcTask.getUseCode(), message);
						}
						if (isCover) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
									TaskSort, "任务 " + srcTask.getUseCode(), message);
						}

					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						// Mode 4 maps to an existing target task when there is one and logs the
						// fixed message. With no target, the mapping stays zero, and
						// setNewTaskGroup raises BC_TASK012 for any copied group that assigns that
						// task.
						if (targetTask != null) {
							oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
						}
						message = "被任务组使用却不更改";
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								TaskSort, "任务 " + srcTask.getUseCode(), message);
					}

				}

			}
		}

		// 下面开始操作任务组，任务已经替换成了对应新的关联，任务组都是有标识码的，那就按标识码操作
		// 保存源任务组ID到对应新的目标任务组ID的关系
		Map<Long, Long> srcTaskGroupIDToTargetTaskGroupID = new HashMap<Long, Long>();
		// The same map is reused for task groups, so it is cleared first to drop the task use
		// codes.
		targetUseCodeAndID.clear();
		// 首先删除目标维度下的任务组
		if (targetTaskGroups != null && targetTaskGroups.size() > 0) {
			// Maps target groups in range from UseCode to OID; mode 1 deletes and logs each one.
			for (EBC_TaskGroup targetTaskGroup : targetTaskGroups) {
				targetUseCodeAndID.put(targetTaskGroup.getUseCode(), targetTaskGroup.getOID());
				if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
					continue;
				}
				String message = "";
				try {
					if (!isTest) {
						BC_TaskGroup taskGroup = BC_TaskGroup.load(this.getMidContext(), targetTaskGroup.getOID());
						taskGroup.setEnable(-1);
						this.delete(taskGroup);
					}
				} catch (Exception e) {
					message = e.toString();
				}
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, TaskGroupSort,
						"任务组 " + targetTaskGroup.getUseCode(), message);
			}

		}
		// 下面开始操作源维度下的任务组
		// 还需要记录 任务组 和上面任务的关联关系，先保存起来
		if (srcTaskGroups != null && srcTaskGroups.size() > 0) {
			// Source groups: matched ones in modes 2 to 4 are replaced, covered or kept, and the
			// rest, along with every group in mode 1, are created. setNewTaskGroup copies
			// assignment rows through the task map built above. Each resulting target group OID is
			// recorded for the dimension assignments.
			for (EBC_TaskGroup srcTaskGroup : srcTaskGroups) {
				String message = "";
				if (targetUseCodeAndID.containsKey(srcTaskGroup.getUseCode())
						&& !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {

					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))) {
						// 如果目标维度任务组和源维度任务组 标识码相同，参数是删除后新增，那么先删除
						try {
							if (!isTest) {
								BC_TaskGroup targetTaskGroup = BC_TaskGroup.load(this.getMidContext(),
										targetUseCodeAndID.get(srcTaskGroup.getUseCode()));
								targetTaskGroup.setEnable(-1);
								this.delete(targetTaskGroup);

								// 删除完之后新建
								BC_TaskGroup newTaskGroup = this.newBillEntity(BC_TaskGroup.class);
								newTaskGroup = setNewTaskGroup(newTaskGroup, srcTaskGroup, copySrcDimensionOrg,
										oldAndNewTaskIDs);
								// This records source group to target group IDs for rebuilding the
								// dimension assignment at the end. In test mode no entry is added,
								// so lookups for those groups return null.
								srcTaskGroupIDToTargetTaskGroupID.put(srcTaskGroup.getOID(), newTaskGroup.getOID());
								// The map entry is made before the save, so the recorded OID is
								// the one the new bill holds at that point.
								this.save(newTaskGroup);
							}

						} catch (Exception e) {
							message = e.toString();

						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);

					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						// 有就覆盖更新，没有就新增
						// 标记是否新增
						boolean isNew = false;
						try {
							if (!isTest) {
								// Mode 3 reuses the target group's OID and replaces its assignment
								// rows; a null load leads to a new group logged as new.
								BC_TaskGroup newTaskGroup = BC_TaskGroup.load(this.getMidContext(),
										targetUseCodeAndID.get(srcTaskGroup.getUseCode()));
								// 没有新建
								if (newTaskGroup == null) {
									newTaskGroup = this.newBillEntity(BC_TaskGroup.class);
									isNew = true;
								}
								newTaskGroup = setNewTaskGroup(newTaskGroup, srcTaskGroup, copySrcDimensionOrg,
										oldAndNewTaskIDs);
								srcTaskGroupIDToTargetTaskGroupID.put(srcTaskGroup.getOID(), newTaskGroup.getOID());
								this.save(newTaskGroup);
							}
						} catch (Exception e) {
							message = e.toString();
						}
						if (isNew) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
									TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);
						} else {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
									TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);
						}
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						// 不处理
						srcTaskGroupIDToTargetTaskGroupID.put(srcTaskGroup.getOID(),
								targetUseCodeAndID.get(srcTaskGroup.getUseCode()));
						// Mode 4 records the existing target group so the dimension assignments
						// below can point at it.
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);
					}

				} else {
					// 目标维度不存在
					// 新增，那新建即可
					try {
						if (!isTest) {

							// A new group for an unmatched UseCode, or for any group in mode 1.
							BC_TaskGroup newTaskGroup = this.newBillEntity(BC_TaskGroup.class);
							newTaskGroup = setNewTaskGroup(newTaskGroup, srcTaskGroup, copySrcDimensionOrg,
									oldAndNewTaskIDs);
							srcTaskGroupIDToTargetTaskGroupID.put(srcTaskGroup.getOID(), newTaskGroup.getOID());
							this.save(newTaskGroup);

						}
					} catch (Exception e) {
						message = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
							TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);
				}
			}

		}
		// 任务组处理完成之后，按源维度重建目标维度的任务组分配
		if (!isTest) {
			// Rebuilds the target dimension's task group assignments. All of its rows are deleted,
			// then one row is created per source row, with the data and consolidation group IDs
			// translated through the map. Runs only outside test mode, whether or not any group
			// was copied.
			List<EBC_AssignTaskGroupToDim> targetAssignTaskGroupToDims = EBC_AssignTaskGroupToDim
					.loader(this.getMidContext()).DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
			if (targetAssignTaskGroupToDims != null && targetAssignTaskGroupToDims.size() > 0) {
				EBC_AssignTaskGroupToDim.loader(this.getMidContext())
						.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();

			}
			List<EBC_AssignTaskGroupToDim> srcAssignTaskGroupToDims = EBC_AssignTaskGroupToDim
					.loader(this.getMidContext()).DimensionID(copySrcDimensionOrg.getSrcDimensionID()).loadList();
			if (srcAssignTaskGroupToDims != null && srcAssignTaskGroupToDims.size() > 0) {
				for (EBC_AssignTaskGroupToDim srcAssignTaskGroupToDim : srcAssignTaskGroupToDims) {
					BC_AssignTaskGroupToDim newBC_AssignTaskGroupToDim = this
							.newBillEntity(BC_AssignTaskGroupToDim.class);
					// Each source row becomes its own bill with one header row for the target
					// dimension.
					newBC_AssignTaskGroupToDim.setNotRunValueChanged();
					EBC_AssignTaskGroupToDim newEBC_AssignTaskGroupToDim = newBC_AssignTaskGroupToDim
							.newEBC_AssignTaskGroupToDim();
					newEBC_AssignTaskGroupToDim.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
					newEBC_AssignTaskGroupToDim.setVersionID(copySrcDimensionOrg.getTargetDimensionID());
					newEBC_AssignTaskGroupToDim.setVersionID(srcAssignTaskGroupToDim.getVersionID());
					newEBC_AssignTaskGroupToDim.setStartFiscalYear(srcAssignTaskGroupToDim.getStartFiscalYear());
					newEBC_AssignTaskGroupToDim.setStartFiscalPeriod(srcAssignTaskGroupToDim.getStartFiscalPeriod());
					newEBC_AssignTaskGroupToDim.setPeriodCategoryID(srcAssignTaskGroupToDim.getPeriodCategoryID());
					// A source group ID with no entry in the map, such as a group outside the
					// copied range, yields null here.
					newEBC_AssignTaskGroupToDim
							.setDataTaskGroupID(srcTaskGroupIDToTargetTaskGroupID.get(srcAssignTaskGroupToDim.getDataTaskGroupID()));
					newEBC_AssignTaskGroupToDim
							.setConsTaskGroupID(srcTaskGroupIDToTargetTaskGroupID.get(srcAssignTaskGroupToDim.getConsTaskGroupID()));
					newEBC_AssignTaskGroupToDim
							.setStartFiscalYearPeriod(srcAssignTaskGroupToDim.getStartFiscalYearPeriod());
					this.save(newBC_AssignTaskGroupToDim);

				}
			}
		}
		
		return copySrcDimensionOrgRst;
	}

	private BC_TaskGroup setNewTaskGroup(BC_TaskGroup newTaskGroup,EBC_TaskGroup srcTaskGroup,BC_CopySrcDimensionOrg copySrcDimensionOrg,Map<Long,Long> oldAndNewTaskIDs) throws Throwable{
		// Loads the full source group and copies code, name, UseCode, dimension and client. It
		// then clears the target's assignment rows and, when IsCopyTask is 1, appends one row per
		// source assignment with its task mapped through oldAndNewTaskIDs. With IsCopyTask not 1,
		// the group ends with no assignment rows.
		BC_TaskGroup srcBC_TaskGroup = BC_TaskGroup.load(this.getMidContext(), srcTaskGroup.getOID());
		newTaskGroup.setCode(new StringBuilder(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode())).append("_").append(srcBC_TaskGroup.getUseCode()).toString());
		newTaskGroup.setName(srcBC_TaskGroup.getName());
		newTaskGroup.setUseCode(srcBC_TaskGroup.getUseCode());
		newTaskGroup.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		newTaskGroup.setClientID(this.getClientID());
		List<EBC_TaskGroup_AssignTask> targetTaskGroup_AssignTasks = newTaskGroup.ebc_taskGroup_AssignTasks();
		DataTable dtAssignTask = newTaskGroup.getDataTable("EBC_TaskGroup_AssignTask");	
		// Existing assignment rows are removed first, so a covered group ends with only the
		// source's assignments.
		if (targetTaskGroup_AssignTasks.size() > 0) {
			for (EBC_TaskGroup_AssignTask targetTaskGroup_AssignTask : targetTaskGroup_AssignTasks) {
				newTaskGroup.deleteEBC_TaskGroup_AssignTask(targetTaskGroup_AssignTask);
			}
		}
		if(copySrcDimensionOrg.getIsCopyTask() == 1){
			List<EBC_TaskGroup_AssignTask> srcTaskGroup_AssignTasks = srcBC_TaskGroup.ebc_taskGroup_AssignTasks();
			int curRow = 0;
			for (EBC_TaskGroup_AssignTask srcTaskGroup_AssignTask : srcTaskGroup_AssignTasks) {
				// Rows are appended through the document and filled through the table fetched
				// before the loop; the table is set back on the bill before return.
				curRow = newTaskGroup.document.appendDetail("EBC_TaskGroup_AssignTask", false);
				// the assigned task must have been copied to the target dimension already
				if(oldAndNewTaskIDs.containsKey(srcTaskGroup_AssignTask.getTaskID()) && oldAndNewTaskIDs.get(srcTaskGroup_AssignTask.getTaskID()) > 0){
					dtAssignTask.setObject(curRow, "TaskID", oldAndNewTaskIDs.get(srcTaskGroup_AssignTask.getTaskID()));
				}else {
					// Reached for an assigned task with no target OID, such as a task left
					// unmapped in mode 4.
					MessageFacade.throwException("BC_TASK012", new Object[]{});
				}
				// Block, milestone, position, last-task and select flags are copied from the
				// source assignment as they are.
				dtAssignTask.setObject(curRow, "IsAutoBlock", srcTaskGroup_AssignTask.getIsAutoBlock());
				dtAssignTask.setObject(curRow, "IsMileStone", srcTaskGroup_AssignTask.getIsMileStone());
				dtAssignTask.setObject(curRow, "Postion", srcTaskGroup_AssignTask.getPostion());
				dtAssignTask.setObject(curRow, "IsLastTask", srcTaskGroup_AssignTask.getIsLastTask());
				dtAssignTask.setObject(curRow, "SelectField", srcTaskGroup_AssignTask.getSelectField());
			}
		}
		newTaskGroup.setDataTable("EBC_TaskGroup_AssignTask", dtAssignTask);
		return newTaskGroup;
	}

	private BC_Task setNewTask(BC_Task newTask , BC_Task srcTask, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable{
		// Fills a task from a source task. It sets the code (target code, underscore, UseCode),
		// name, UseCode, dimension and task type, then appends rows to five detail tables: manual,
		// reclassify, offset-unit and IU inventory voucher types, and assigned activities.
		newTask.setCode(new StringBuilder(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode())).append("_").append(srcTask.getUseCode()).toString());
		newTask.setName(srcTask.getName());
		newTask.setUseCode(srcTask.getUseCode());
		newTask.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		newTask.setTaskTypeID(srcTask.getTaskTypeID());
		List<EBC_ManuallyVoucherType> ebc_ManuallyVoucherTypes = srcTask.ebc_manuallyVoucherTypes();
		for (EBC_ManuallyVoucherType ebc_ManuallyVoucherType : ebc_ManuallyVoucherTypes) {
			EBC_ManuallyVoucherType newEBC_ManuallyVoucherType = newTask.newEBC_ManuallyVoucherType();
			newEBC_ManuallyVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newEBC_ManuallyVoucherType.setVersionID(ebc_ManuallyVoucherType.getVersionID());
			newEBC_ManuallyVoucherType.setStartFiscalYear(ebc_ManuallyVoucherType.getStartFiscalYear());
			newEBC_ManuallyVoucherType.setStartFiscalPeriod(ebc_ManuallyVoucherType.getStartFiscalPeriod());
			// map the voucher type to the one with the same use code in the target dimension
			if(ebc_ManuallyVoucherType.getVoucherTypeID() > 0){
				// Resolves the source voucher type's UseCode in the target dimension. When none
				// exists, the ID on the new row stays unset; copying voucher types earlier in the
				// run lets this lookup succeed.
				EBC_VoucherType srcVoucherType = EBC_VoucherType.load(this.getMidContext(),ebc_ManuallyVoucherType.getVoucherTypeID());
				EBC_VoucherType targetVoucherType = EBC_VoucherType.loader(this.getMidContext()).
						UseCode(srcVoucherType.getUseCode()).
						DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetVoucherType != null){
					newEBC_ManuallyVoucherType.setVoucherTypeID(targetVoucherType.getOID());
				}
			}
			newEBC_ManuallyVoucherType.setStartFiscalYearPeriod(ebc_ManuallyVoucherType.getStartFiscalYearPeriod());
		}
		
		// Reclassify voucher-type rows map both the reclassification method and the voucher type
		// by UseCode in the target dimension.
		List<EBC_ReclassifyVoucherType> ebc_ReclassifyVoucherTypes = srcTask.ebc_reclassifyVoucherTypes();
		for (EBC_ReclassifyVoucherType ebc_ReclassifyVoucherType : ebc_ReclassifyVoucherTypes) {
			EBC_ReclassifyVoucherType newEBC_ReclassifyVoucherType = newTask.newEBC_ReclassifyVoucherType();
			newEBC_ReclassifyVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			// Found by UseCode among the target dimension's reclassification methods, which
			// disposeRecMethod has copied earlier in the same run when methods are enabled.
			if(ebc_ReclassifyVoucherType.getReclassifyMethodID() > 0){
				EBC_ReclassifyMethod srcMethod = EBC_ReclassifyMethod.load(this.getMidContext(),ebc_ReclassifyVoucherType.getReclassifyMethodID());
				EBC_ReclassifyMethod targetMethod = EBC_ReclassifyMethod.loader(this.getMidContext()).UseCode(srcMethod.getUseCode()).DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetMethod != null){
					newEBC_ReclassifyVoucherType.setReclassifyMethodID(targetMethod.getOID());
				}
			}
			newEBC_ReclassifyVoucherType.setVersionID(ebc_ReclassifyVoucherType.getVersionID());
			if(ebc_ReclassifyVoucherType.getVoucherTypeID() > 0){
				EBC_VoucherType srcVoucherType = EBC_VoucherType.load(this.getMidContext(),ebc_ReclassifyVoucherType.getVoucherTypeID());
				EBC_VoucherType targetVoucherType = EBC_VoucherType.loader(this.getMidContext()).
						UseCode(srcVoucherType.getUseCode()).
						DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetVoucherType != null){
					newEBC_ReclassifyVoucherType.setVoucherTypeID(targetVoucherType.getOID());
				}
			}
			newEBC_ReclassifyVoucherType.setStartFiscalPeriod(ebc_ReclassifyVoucherType.getStartFiscalPeriod());
			newEBC_ReclassifyVoucherType.setStartFiscalYear(ebc_ReclassifyVoucherType.getStartFiscalYear());
		}
		
		// Offset-unit voucher-type rows map the offset method and the voucher type the same way;
		// validity year and period come from the source.
		List<EBC_OffsetUnitsVoucherType> ebc_OffsetUnitsVoucherTypes = srcTask.ebc_offsetUnitsVoucherTypes();
		for (EBC_OffsetUnitsVoucherType ebc_OffsetUnitsVoucherType : ebc_OffsetUnitsVoucherTypes) {
			EBC_OffsetUnitsVoucherType newEBC_OffsetUnitsVoucherType = newTask.newEBC_OffsetUnitsVoucherType();
			newEBC_OffsetUnitsVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newEBC_OffsetUnitsVoucherType.setValidStartFiscalYear(ebc_OffsetUnitsVoucherType.getValidStartFiscalYear());
			newEBC_OffsetUnitsVoucherType.setStartFiscalPeriod(ebc_OffsetUnitsVoucherType.getStartFiscalPeriod());
			// An offset method missing in the target dimension leaves OffsetUnitsMethodID unset on
			// the new row.
			if(ebc_OffsetUnitsVoucherType.getOffsetUnitsMethodID() > 0){
				EBC_OffsetUnitsMethod srcMethod = EBC_OffsetUnitsMethod.load(this.getMidContext(),ebc_OffsetUnitsVoucherType.getOffsetUnitsMethodID());
				EBC_OffsetUnitsMethod targetMethod = EBC_OffsetUnitsMethod.loader(this.getMidContext()).UseCode(srcMethod.getUseCode()).DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetMethod != null){
					newEBC_OffsetUnitsVoucherType.setOffsetUnitsMethodID(targetMethod.getOID());
				}
			}
			if(ebc_OffsetUnitsVoucherType.getVoucherTypeID() > 0){
				EBC_VoucherType srcVoucherType = EBC_VoucherType.load(this.getMidContext(),ebc_OffsetUnitsVoucherType.getVoucherTypeID());
				EBC_VoucherType targetVoucherType = EBC_VoucherType.loader(this.getMidContext()).
						UseCode(srcVoucherType.getUseCode()).
						DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetVoucherType != null){
					newEBC_OffsetUnitsVoucherType.setVoucherTypeID(targetVoucherType.getOID());
				}
			}
			newEBC_OffsetUnitsVoucherType.setVersionID(ebc_OffsetUnitsVoucherType.getVersionID());
		}
				
		// IU inventory voucher-type rows map VoucherTypeID by UseCode; the previous-period voucher
		// type, exchange rate indicator and offset flag are copied as stored on the source row.
		List<EBC_IUInventVoucherType> ebc_IUInventVoucherTypes = srcTask.ebc_iUInventVoucherTypes();
		for (EBC_IUInventVoucherType ebc_IUInventVoucherType : ebc_IUInventVoucherTypes) {
			EBC_IUInventVoucherType newEBC_IUInventVoucherType = newTask.newEBC_IUInventVoucherType();
			newEBC_IUInventVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newEBC_IUInventVoucherType.setStartFiscalYear(ebc_IUInventVoucherType.getStartFiscalYear());
			newEBC_IUInventVoucherType.setStartFiscalPeriod(ebc_IUInventVoucherType.getStartFiscalPeriod());
			if(ebc_IUInventVoucherType.getVoucherTypeID() > 0){
				EBC_VoucherType srcVoucherType = EBC_VoucherType.load(this.getMidContext(),ebc_IUInventVoucherType.getVoucherTypeID());
				EBC_VoucherType targetVoucherType = EBC_VoucherType.loader(this.getMidContext()).
						UseCode(srcVoucherType.getUseCode()).
						DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetVoucherType != null){
					newEBC_IUInventVoucherType.setVoucherTypeID(targetVoucherType.getOID());
				}
			}
			newEBC_IUInventVoucherType.setPrePeriodVoucherTypeID(ebc_IUInventVoucherType.getPrePeriodVoucherTypeID());
			newEBC_IUInventVoucherType.setExchRateIndictorID(ebc_IUInventVoucherType.getExchRateIndictorID());
			newEBC_IUInventVoucherType.setIsOffsetInventCU(ebc_IUInventVoucherType.getIsOffsetInventCU());
			newEBC_IUInventVoucherType.setStartFiscalYearPeriod(ebc_IUInventVoucherType.getStartFiscalYearPeriod());
		}
		
		List<EBC_TaskAssignAct> ebc_TaskAssignActs = srcTask.ebc_taskAssignActs();
		// Assigned activities copy only the activity ID and the accounting technique.
		for (EBC_TaskAssignAct ebc_TaskAssignAct : ebc_TaskAssignActs) {
			EBC_TaskAssignAct newEBC_TaskAssignAct = newTask.newEBC_TaskAssignAct();
			newEBC_TaskAssignAct.setCIActivityID(ebc_TaskAssignAct.getCIActivityID());
			newEBC_TaskAssignAct.setAccTech(ebc_TaskAssignAct.getAccTech());
		}
		return newTask;
	}

}
