/*
 * Runs condition calculation for many business detail rows in one pass. Both entry points load the
 * procedure and build one ConditionTechnologyData keyed by the form's source key. They load the
 * chosen rows, delete those rows' existing condition records and process steps, and then loop over
 * each row OID. Before calling ConditionTechnology for a row, the loop points the shared data
 * object's current-row fields at that row. MultiProcess is set to true around the loop and back to
 * false after it. Head conditions are built once at the end, with currentOid reset to 0.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;

public class ConditionMultiLine {

	/**
	 * The procedure OID must exist, since it is loaded with loadNotNull.
	 */
	public static void multiGenPriceCondition(RichDocumentContext _context,
			Long procedureOID, Long[] businessOIDs) throws Throwable {
		ConditionTechnologyData cconditionTechnologyData = new ConditionTechnologyData();
		EGS_Procedure procedure = EGS_Procedure.loader(_context).OID(
				procedureOID).loadNotNull();
		String sourceKey = ERPMetaFormUtil.getSourceKey(_context
				.getRichDocument().getMetaForm());

		// The key is specific to each source form; for example, source key 'X' gives
		// 'X_ConditionTechnologyCalStructure_Map'.
		String conditionTechnologyCalStructure_Map_Key = sourceKey
				+ "_ConditionTechnologyCalStructure_Map";
		cconditionTechnologyData.initMultiDtl(_context, procedureOID,
				procedure.getProcedureUsage(), procedure.getApplication(),
				conditionTechnologyCalStructure_Map_Key, sourceKey);

		// 更新对象的业务维度主表数据
		DataTable businessDtlDataTable = _context.getRichDocument()
				.getDataTable(cconditionTechnologyData.businessDtlTableKey);
		// The loop below reads rowValuesByOid, fieldValuesByOid and bookmarkByOid, and these must
		// hold every OID it visits. bookmarkByOid.get is unboxed to int, so a missing OID there
		// throws.
		cconditionTechnologyData.initMultiDtl_Data(_context,
				businessDtlDataTable, businessOIDs);

		// 清除原有条件记录
		deleteConditionRecord(cconditionTechnologyData, businessOIDs);

		ConditionTechnology conditionTechnology = new ConditionTechnology(_context,
				cconditionTechnologyData);

		// Set before the loop so that code checking isMultiLineInput treats each row as part of a
		// batch. It is cleared again after the loop.
		_context.setParas("MultiProcess", true);

		int newBookMark = 0;
		HashMap<Long, HashMapKeyIgnoreCase<Object>> rValueByOids = cconditionTechnologyData.rowValuesByOid;
		// Rows are visited in HashMap key order, not in the order they appear in the table.
		for (Long OID : rValueByOids.keySet()) {

			cconditionTechnologyData.currentOid = OID;
			newBookMark = cconditionTechnologyData.bookmarkByOid.get(OID);
			cconditionTechnologyData.currentBookmark = newBookMark;
			cconditionTechnologyData.rowValues = rValueByOids.get(OID);
			cconditionTechnologyData.fieldValues = cconditionTechnologyData.fieldValuesByOid
					.get(OID);

			// Called after the current-row fields have been switched, so it works with this row's
			// values.
			conditionTechnology.reSetCondtionRecordMid();

			// The detail table's current bookmark is moved to this row, so generation runs with it
			// as the current detail row.
			newBookMark = cconditionTechnologyData.bookmarkByOid.get(OID);
			_context.getRichDocument().setCurrentBookMark(
					cconditionTechnologyData.businessDtlTableKey, newBookMark);

			// Clears the cached record row indexes left by the previous row, so they are not
			// reused for the new current OID.
			cconditionTechnologyData._conidtionRecordRst_POID_RowIndexes = null;

			conditionTechnology.genPriceCondition_multiLine();
		}

		_context.setParas("MultiProcess", false);

		cconditionTechnologyData.currentOid = 0L;

		// currentOid is zeroed before head conditions are built, so no single row remains
		// selected.
		cconditionTechnologyData.afterCal_GenHeadCondition();
	}

	/**
	 * Deletes the condition records whose POID is one of OIDs. If any were deleted, it also
	 * deletes the process-condition rows with those POIDs, together with their access-sequence
	 * rows and those rows' field rows. It returns early when there are no condition records or
	 * none match.
	 */
	public static void deleteConditionRecord(
			ConditionTechnologyData cconditionTechnologyData, Long[] OIDs)
			throws Throwable {
		DataTable conditionRecordDto = cconditionTechnologyData._conditionRecordRst;
		if (conditionRecordDto.size() == 0)
			return;

		// 删除业务维度对应的条件记录
		StringBuffer sb = new StringBuffer();
		for (Long OID : OIDs) {
			// For OIDs 5 and 7 this builds ' || POID == 5 || POID == 7'. Cutting the first four
			// characters below gives 'POID == 5 || POID == 7'.
			sb.append(" || " + "POID" + " == " + OID);
		}
		String conditionRecordFilter = sb.toString();
		if (conditionRecordFilter.length() > 0)
			conditionRecordFilter = conditionRecordFilter.substring(4);

		ArrayList<Integer> rowIndexs_Filter = conditionRecordDto
				.filter(conditionRecordFilter);
		// Deletes from the last match backwards, so removing a row does not move matches still
		// waiting to be deleted. The filter results are treated as bookmarks and turned into row
		// indexes first.
		for (int i = rowIndexs_Filter.size() - 1; i >= 0; i--) {
			conditionRecordDto.delete(conditionRecordDto
					.getRowIndexByBookmark(rowIndexs_Filter.get(i)));
		}

		if (rowIndexs_Filter.size() == 0)
			return;

		// 删除存在该条件记录下的条件流程step
		DataTable conditionRecordCalProcessDto = cconditionTechnologyData._cndProcessConditionDtlRst;
		DataTable cndProcessAccessSqnDtlRst = cconditionTechnologyData._cndProcessAccessSqnDtlRst;
		DataTable cndProcessFieldDtlRst = cconditionTechnologyData._cndProcessFieldDtlRst;

		rowIndexs_Filter = conditionRecordCalProcessDto
				.filter(conditionRecordFilter);
		for (int i = rowIndexs_Filter.size() - 1; i >= 0; i--) {
			int rowIndex = conditionRecordCalProcessDto
					.getRowIndexByBookmark(rowIndexs_Filter.get(i));
			Long processDtlOid = conditionRecordCalProcessDto.getLong(
					rowIndex, "OID");
			int[] cndProcessAccessSqnDtlRstRows = cndProcessAccessSqnDtlRst
					.fastFilter("POID", processDtlOid);
			// For each access-sequence row of this process row, its field rows (POID equal to the
			// access row's OID) are deleted before the access row itself. Indexes run downward for
			// the same reason as above.
			for (int j = cndProcessAccessSqnDtlRstRows.length - 1; j >= 0; j--) {
				int cndProcessAccessSqn_rowIndex = cndProcessAccessSqnDtlRstRows[j];
				Long cndProcessAccessSqnDtlOid = cndProcessAccessSqnDtlRst
						.getLong(cndProcessAccessSqn_rowIndex, "POID");
				if (cndProcessAccessSqnDtlOid.equals(processDtlOid)) {
					// 删除字段值
					int[] cndProcessFieldDtlRstRows = cndProcessFieldDtlRst
							.fastFilter("POID", cndProcessAccessSqnDtlRst
									.getLong(cndProcessAccessSqn_rowIndex,
											"OID"));

					for (int k = cndProcessFieldDtlRstRows.length - 1; k >= 0; k--) {
						cndProcessFieldDtlRst
								.delete(cndProcessFieldDtlRstRows[k]);
					}

					// 删除访问顺序
					cndProcessAccessSqnDtlRst
							.delete(cndProcessAccessSqn_rowIndex);
				}
			}

			// The process row is deleted last, after all its children.
			conditionRecordCalProcessDto.delete(rowIndex);
		}
	}

	/**
	 * Same flow as multiGenPriceCondition, but each row runs
	 * mmInvoiceCopyConditionRecord_multiLine, and the detail table's current bookmark is not moved
	 * for each row.
	 */
	public static void multimmInvoiceCopyConditionRecord(
			RichDocumentContext _context, Long procedureOID,
			Long[] businessOIDs) throws Throwable {
		ConditionTechnologyData cconditionTechnologyData = new ConditionTechnologyData();
		EGS_Procedure procedure = EGS_Procedure.loader(_context).OID(
				procedureOID).loadNotNull();
		String sourceKey = ERPMetaFormUtil.getSourceKey(_context
				.getRichDocument().getMetaForm());

		String conditionTechnologyCalStructure_Map_Key = sourceKey
				+ "_ConditionTechnologyCalStructure_Map";
		cconditionTechnologyData.initMultiDtl(_context, procedureOID,
				procedure.getProcedureUsage(), procedure.getApplication(),
				conditionTechnologyCalStructure_Map_Key, sourceKey);

		// 更新对象的业务维度主表数据
		DataTable businessDtlDataTable = _context.getRichDocument()
				.getDataTable(cconditionTechnologyData.businessDtlTableKey);
		cconditionTechnologyData.initMultiDtl_Data(_context,
				businessDtlDataTable, businessOIDs);

		// 清除原有条件记录
		deleteConditionRecord(cconditionTechnologyData, businessOIDs);

		ConditionTechnology conditionTechnology = new ConditionTechnology(_context,
				cconditionTechnologyData);

		_context.setParas("MultiProcess", true);

		int newBookMark = 0;
		HashMap<Long, HashMapKeyIgnoreCase<Object>> rValueByOids = cconditionTechnologyData.rowValuesByOid;
		for (Long OID : rValueByOids.keySet()) {

			cconditionTechnologyData.currentOid = OID;
			newBookMark = cconditionTechnologyData.bookmarkByOid.get(OID);
			cconditionTechnologyData.currentBookmark = newBookMark;
			cconditionTechnologyData.rowValues = rValueByOids.get(OID);
			cconditionTechnologyData.fieldValues = cconditionTechnologyData.fieldValuesByOid
					.get(OID);

			conditionTechnology.reSetCondtionRecordMid();

			cconditionTechnologyData._conidtionRecordRst_POID_RowIndexes = null;

			conditionTechnology.mmInvoiceCopyConditionRecord_multiLine();
		}

		_context.setParas("MultiProcess", false);
		cconditionTechnologyData.currentOid = 0L;
		cconditionTechnologyData.afterCal_GenHeadCondition();
	}
}
