package com.vellelia.erp.bc.masterdata;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.EBC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.EBC_TaskType;
import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {
	public BC_CopySrcDimensionOrgFormula(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * Joins the action code and the object-type code into SortField, e.g. "2" and "3" give "2-3".
	 */
	private static String spechars = "-";
	/**
	 * Action codes, used as the first part of SortField and as the level-1 tree type.
	 */
	private static String deleteSort = "1";
	private static String coverSort = "2";
	private static String noChangeSort = "3";
	private static String newSort = "4";
	/**
	 * Object-type codes, used as the second part of SortField and as the level-2 tree type. They
	 * overlap the action codes, so the meaning depends on the position in the key.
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

	public void executeCopyDimensionOrg() throws Throwable {
		BC_CopySrcDimensionOrg copySrcDimensionOrg = BC_CopySrcDimensionOrg.parseEntity(this.getMidContext());
		BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst = newBillEntity(BC_CopySrcDimensionOrgRst.class);
		// The head must be filled first because the dispose steps add detail rows to this same
		// result bill.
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
			String srcTaskTypeIDs = "";
			for (EBC_TaskType srcTaskType : srcTaskTypes) {
				srcTaskTypeIDs = srcTaskTypeIDs + "," + srcTaskType.getOID();
			}
			// Drops the leading comma, e.g. ",11,12" becomes "11,12". With no task types the
			// string stays empty and is passed on as is.
			if (!ERPStringUtil.isBlankOrStrNull(srcTaskTypeIDs)) {
				srcTaskTypeIDs = srcTaskTypeIDs.substring(1, srcTaskTypeIDs.length());
			}
			// 集团内方法
			disposeICMethod(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest, srcTaskTypeIDs);
			// 合并单元方法
			disposeOUMethod(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest, srcTaskTypeIDs);
			disposeRecMethod(copySrcDimensionOrg, copySrcDimensionOrgRst, isTest, srcTaskTypeIDs);
		}

		if (copySrcDimensionOrg.getIsTask() == 1) {
			List<EBC_TaskType> taskTypes = null;
			// Same range rules as the method task types above.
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
		// Runs after every dispose step so that all detail rows exist before they are numbered
		// into the tree.
		copySrcDimensionOrgRst = createRstTree(copySrcDimensionOrgRst);

		openCopySrcDimensionOrgRst(copySrcDimensionOrgRst);
	}

	private BC_CopySrcDimensionOrgRst setCopySrcDimensionOrgRstHead(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst) throws Throwable {
		Long userID = getUserID();
		EBC_UserSetting usersetting = EBC_UserSetting.loader(getMidContext()).OperatorID(userID).load();
		// The head fields come from the current operator's settings, so the copy stops here if the
		// operator has none.
		if (usersetting == null) {
			MessageFacade.throwException("BC_ITEMSUBRETEAR001");
		}
		copySrcDimensionOrgRst.setHead_DimensionID(usersetting.getDimensionID());
		copySrcDimensionOrgRst.setHead_AccountChartID(usersetting.getAccountChartID());
		copySrcDimensionOrgRst.setHead_VersionID(usersetting.getVersionID());
		// The fiscal year and period are converted to Long for the head fields.
		copySrcDimensionOrgRst.setHead_FiscalYear(TypeConvertor.toLong(usersetting.getFiscalYear()));
		copySrcDimensionOrgRst.setHead_FiscalPeriod(TypeConvertor.toLong(usersetting.getFiscalPeriod()));
		copySrcDimensionOrgRst.setHead_SrcDimensionID(copySrcDimensionOrg.getSrcDimensionID());
		copySrcDimensionOrgRst.setHead_TargetDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		copySrcDimensionOrgRst.setHead_IsTest(copySrcDimensionOrg.getIsTest());
		return copySrcDimensionOrgRst;
	}

	/**
	 * Adds one result detail row and returns the same bill.
	 */
	private BC_CopySrcDimensionOrgRst setCopySrcDimensionOrgRstDtl(
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, String beforeSort, String afterSort,
			String useCode, String errorMessage) throws Throwable {
		EBC_CopySrcDimensionOrgRst newEBC_CopySrcDimensionOrgRst = copySrcDimensionOrgRst
				.newEBC_CopySrcDimensionOrgRst();
		newEBC_CopySrcDimensionOrgRst.setSortField(beforeSort + spechars + afterSort);
		newEBC_CopySrcDimensionOrgRst.setCodeSortField(useCode);
		// A blank message falls back to the code, so every row shows some text.
		errorMessage = ERPStringUtil.isBlankOrNull(errorMessage) ? useCode : errorMessage ;
		newEBC_CopySrcDimensionOrgRst.setMessage(errorMessage);
		return copySrcDimensionOrgRst;
	}

	/**
	 * Builds a three-level tree over the detail rows. Level 1 is the action (first part of
	 * SortField), level 2 is the object type (second part), and level 3 is the existing detail
	 * rows. Example: keys "1-3" (two rows), "2-1" (one row) and "2-2" (one row) give index 1
	 * "已删除", 2 "合并单元" under 1, 3 and 4 as details under 2, 5 "覆盖", 6 "合并层次" under 5, 7 a detail, 8
	 * "合并组" under 5, and 9 a detail.
	 */
	private BC_CopySrcDimensionOrgRst createRstTree(BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst) throws Throwable {
		int treeRowIndex = 1;
		int parentRowIndex = 0;
		int subParentRowIndex = 0;
		DataTable dataTable = copySrcDimensionOrgRst.getDataTable("EBC_CopySrcDimensionOrgRst");
		// 首先按照编码排序
		dataTable.setSort("CodeSortField", true);
		dataTable.sort();
		// 再按照排序字段排序
		dataTable.setSort("SortField", true);
		dataTable.sort();
		List<String> sortFields = new ArrayList<>();
		for (int i = 0; i < dataTable.size(); i++) {
			String sortField = dataTable.getString(i, "SortField");
			if (!sortFields.contains(sortField)) {
				sortFields.add(sortField);
			}
		}
		// Plain string order equals numeric order only because both parts of each key are single
		// digits, so "1-9" comes before "2-1".
		Collections.sort(sortFields);
		String setting = "";
		for (String sortField : sortFields) {
			int[] fastFilter = dataTable.fastFilter("SortField", sortField);
			// Every SortField holds the separator, because setCopySrcDimensionOrgRstDtl always
			// inserts it. A sort code containing "-" would split at the wrong place.
			String beginNum = sortField.substring(0, sortField.indexOf(spechars));
			String endNum = sortField.substring(sortField.indexOf(spechars) + 1, sortField.length());
			// Keys arrive grouped by action, so a level-1 row is added only when the action
			// changes. Later object types of the same action reuse parentRowIndex.
			if(!setting.equals(beginNum)) {
				EBC_CopySrcDimensionOrgRst newEBC_CopySrcDimensionOrgRst = copySrcDimensionOrgRst
						.newEBC_CopySrcDimensionOrgRst();
				newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(1);
				newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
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
			EBC_CopySrcDimensionOrgRst newEBC_CopySrcDimensionOrgRst = copySrcDimensionOrgRst
					.newEBC_CopySrcDimensionOrgRst();
			newEBC_CopySrcDimensionOrgRst.setTreeRowLevel(2);
			newEBC_CopySrcDimensionOrgRst.setTreeRowIndex(treeRowIndex);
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
			newEBC_CopySrcDimensionOrgRst.setParentTreeRowIndex(parentRowIndex);
			subParentRowIndex = treeRowIndex;
			treeRowIndex++;
			// fastFilter was taken before this iteration appended rows. The new summary rows have
			// no SortField, so they are never renumbered here.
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
	 * Sends the whole result document to the client as a new form with empty parameters. Nothing
	 * is saved here.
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
	 * Loads rows of tableKey, optionally limited to one dimension and a code range. The range
	 * rules are the same as for task types.
	 */
	private DataTable getSrtOrTargetDataTable(String tableKey, String dimensionFieldKey, String fromCode,
			String toCode, Long dimensionID) throws Throwable {
		SqlString querySql = new SqlString();
		// The table and field names are concatenated into the SQL, while the dimension and code
		// values are bound as parameters.
		querySql.append(new Object[] { "SELECT * FROM " + tableKey + " WHERE 1=1" });
		// dimensionID must not be null because it is unboxed here. A value of 0 or less skips the
		// dimension filter.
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

}
