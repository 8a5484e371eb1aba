/*
 * Runs condition-record operations on the business row that the shared ConditionTechnologyData
 * marks as current. update maps a one-letter code to one of four actions: recalculate the existing
 * records, regenerate price conditions, regenerate and then merge the records stored in the
 * database, or recalculate tax. Code 'I' does nothing and any other code throws. Use the
 * two-argument constructor for these operations, because the one-argument form leaves
 * technologyData and technology null.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ConditionRecordUpdate extends EntityContextAction {

	private ConditionTechnologyData technologyData;
	private ConditionTechnology technology;

	public ConditionRecordUpdate(RichDocumentContext _context) {
		super(_context);
	}

	public ConditionRecordUpdate(RichDocumentContext _context,
			ConditionTechnologyData technologyData) {
		super(_context);
		this.technologyData = technologyData;
		this.technology = new ConditionTechnology(getMidContext(), technologyData);
	}

	/**
	 * Codes are matched ignoring case, so 'a' acts like 'A'. businessOID is used only by code 'C'.
	 */
	public void update(String operation, Long businessOID) throws Throwable {
		if (operation.equalsIgnoreCase("A")) { // 更新单个业务数据
			calculateBusinessDtl();
		} else if (operation.equalsIgnoreCase("B")) {
			generatePriceCondition();
		} else if (operation.equalsIgnoreCase("C")) {
			addConditionRecords(businessOID);
		} else if (operation.equalsIgnoreCase("G")) {
			reCalculateTax();
		} else if (operation.equalsIgnoreCase("I")) {

		} else {
			throw new Exception("暂时不支持 " + operation + " 价格更新");
		}
	}

	/**
	 * Recalculates the current row's records in step order. Records with POID equal to currentOid
	 * are sorted by Step, then Counter, ascending. For example, steps 10, 10, 20 with counters 2,
	 * 1, 1 run as 10/1, 10/2, 20/1.
	 */
	private void calculateBusinessDtl() throws Throwable {
		DataTable conditionRecordRst = technologyData._conditionRecordRst;// 条件记录
		SortCriteria[] sortCriteria = new SortCriteria[] {
				new SortCriteria("Step", true),
				new SortCriteria("Counter", true) };
		int[] rowIndexs_Filter = conditionRecordRst.fastFilter("POID",
				technologyData.currentOid);
		int[] rowIndexs_Sort = conditionRecordRst.fastSort(rowIndexs_Filter,
				sortCriteria);

		EGS_ConditionTechCalStructure conditionTechCalStructure = technologyData
				.getConditionTechnologyCalStructure(technologyData.currentOid,
						conditionRecordRst, rowIndexs_Sort);
		// 对业务维度的相关计算数据进行初始化
		technologyData
				.reSetConditionTechnologyStructrueValue(conditionTechCalStructure);

		// Stores the sorted indexes for the current OID on the shared data object before the
		// per-record calculation runs.
		technologyData._conidtionRecordRst_POID_RowIndexes = rowIndexs_Sort;

		Long conditionTypeID = 0L;
		EGS_ConditionType conditionType = null;
		for (int rowIndex : rowIndexs_Sort) {
			// Every filtered row already matches currentOid, so this check only skips a row with a
			// different POID.
			if (!conditionRecordRst.getLong(rowIndex, "POID").equals(
					technologyData.currentOid))
				continue;

			// 计算条件对应的条件等级值
			conditionTypeID = conditionRecordRst.getLong(rowIndex,
					"ConditionTypeID");
			// Scale values are computed only for records with a positive condition type whose
			// scale type is neither blank nor '_', and this happens before the record itself is
			// calculated.
			if (conditionTypeID > 0) {
				conditionType = EGS_ConditionType.loader(
						getMidContext()).load(conditionTypeID);
				if (!ERPStringUtil.isBlankOrNull(conditionType.getScaleType())
						&& !conditionType.getScaleType().equalsIgnoreCase("_")) {
					technology.calulationConditionScaleValue(conditionRecordRst,
							rowIndex);
				}
			}

			getConditionRecordMid().calOneConditionRecord(rowIndex);
		}

		// Runs once, after all records of the current row have been calculated.
		technologyData.afterCalOneBusinessDtl();
	}

	private void generatePriceCondition() throws Throwable {
		technology.genPriceCondition();
	}

	/**
	 * Regenerates price conditions first. It then reads the row's stored records from
	 * EGS_ConditionRecord in Step, Counter order and merges those whose value is editable or whose
	 * condition type has class 'C'.
	 */
	private void addConditionRecords(Long businessOID) throws Throwable {
		technology.genPriceCondition();

		// businessOID is bound as a parameter, not written into the SQL text.
		SqlString sql = new SqlString()
				.append("Select * From ", "EGS_ConditionRecord",
						" where ", "POID", "=")
				.appendPara(businessOID)
				.append(" order by Step,Counter");
		DataTable tmp = getMidContext().getResultSet("ConditionRecord", sql);
		int len_tmp = tmp.size();
        // 添加其他条件或手工新增条件记录
		for (int i_tmp = 0; i_tmp < len_tmp; i_tmp++) {
			Long conditionTypeOID = tmp.getLong(i_tmp,
					"ConditionTypeID");
			int conditionValueCanEdit = tmp.getInt(i_tmp,
					"ConditionValueCanEdit");

			String variantCode = "";
			boolean isVariantCondition = false;
			boolean isSKFreight = false;
			if (conditionTypeOID > 0) {
				EGS_ConditionType conditionType = EGS_ConditionType.loader(
						getMidContext()).OID(conditionTypeOID).loadNotNull();

				isVariantCondition = conditionType.getIsVariantCondition() != 0 ? true
						: false;
				isSKFreight = conditionType.getConditionClass()
						.equalsIgnoreCase("C") ? true : false;
			}

			if (conditionTypeOID > 0
					&& (conditionValueCanEdit == 1 || isSKFreight)) {
				
				variantCode = tmp.getString(i_tmp, "VariantCode");
				
				String[] fieldKeys = null;
				Object[] fieldKeyValues = null;
				// Variant condition types are also matched on VariantCode, so different variants
				// of one type count as different records. Other types are matched on POID and type
				// alone.
				if (isVariantCondition) {
					fieldKeys = new String[] {
								"POID",
								"ConditionTypeID",
								"VariantCode" };
					fieldKeyValues = new Object[] {
								technologyData.currentOid,
								conditionTypeOID, variantCode};
				} else {
					fieldKeys = new String[] {
								"POID",
								"ConditionTypeID" };
					fieldKeyValues = new Object[] {
								technologyData.currentOid,
								conditionTypeOID };
				}
				
				int[] rowIndexs = technologyData._conditionRecordRst.fastFilter(
						fieldKeys, fieldKeyValues);
				// When there is no match, the stored record is added as new, after one existing
				// price condition is removed if this type is a price condition. When there is a
				// match, the stored values are copied into the first matching in-memory row.
				if (rowIndexs.length == 0) {
					// 新增价格条件时先移除已有的价格条件
					if (technologyData.CheckConditionTypeIsPriceCondition(conditionTypeOID)) {
						removePriceConditionRecord();
					}

					// 添加条件对应的条件记录
					getConditionRecordMid().addConditionRecord_conditionRecord(tmp, i_tmp);
				} else {
					getConditionRecordMid().copyConditionRecordValue(tmp,
							rowIndexs[0], i_tmp);
				}
			}
		}

		// Records may have been added or removed above, so the cached row indexes are cleared
		// before every record is recalculated.
		technologyData._conidtionRecordRst_POID_RowIndexes = null;
		getConditionRecordMid().calConditionRecord();
	}

	/**
	 * Deletes at most one record of the current row: the first, in filter order, whose condition
	 * type is a price condition.
	 */
	private void removePriceConditionRecord() throws Throwable {

		Long conditionTypeID = 0L;

		DataTable conditionRecordRst = technologyData._conditionRecordRst;
		int[] rowIndexs_Filter = conditionRecordRst.fastFilter("POID",
				technologyData.currentOid);
		for (int rowIndex : rowIndexs_Filter) {
			conditionTypeID = conditionRecordRst.getLong(rowIndex,
					"ConditionTypeID");
			if (technologyData.CheckConditionTypeIsPriceCondition(conditionTypeID)) {
				conditionRecordRst.delete(rowIndex);
				break;
			}
		}
	}

	private ConditionRecordMid getConditionRecordMid() {
		return technology.getConditionRecordMid();
	}

	private void reCalculateTax() throws Throwable {
		technology.reCalTaxValue();
	}
}
