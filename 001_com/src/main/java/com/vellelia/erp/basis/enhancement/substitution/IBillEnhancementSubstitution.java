/*
 * Selects the enhancement points that are active for a document's form and runs their detail steps
 * against that document. getEnhancementPointList picks substitution (1) and derivation (3) points,
 * filtered by organisation values read from the document. execSubstitution then runs one point's
 * active details in Sequence order. Each detail evaluates a condition and then an execution
 * expression, and passes the result to the afterSubstitution hook. For header tables this happens
 * once; for other tables it happens per row, with the current row bookmark moved to each row in
 * turn.
 */
package com.vellelia.erp.basis.enhancement.substitution;

import com.vellelia.erp.billentity.EGS_EnhancementActiveOrg;
import com.vellelia.erp.billentity.EGS_EnhancementActiveOrg_Loader;
import com.vellelia.erp.billentity.EGS_EnhancementPoint;
import com.vellelia.erp.billentity.EGS_EnhancementPointActive;
import com.vellelia.erp.billentity.EGS_EnhancementPointDtl;
import com.vellelia.erp.billentity.EnhancementPoint;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public interface IBillEnhancementSubstitution {
	int EnhancementType_1 = 1;	//	 1	-	替代
	int EnhancementType_3 = 3;	//	 3	-	派生
	List<String> getSourceKey();
	
	/**
	 * Defaults to true, so every document qualifies unless an implementer overrides this.
	 */
	default boolean isExecSubstitutionByBusiness(RichDocument document) throws Throwable {
		return true;
	}
	/**
	 * Returns points in ascending activation Sequence, or an empty list when the form has no
	 * activation rows of type 1 or 3.
	 */
	default List<EnhancementPoint> getEnhancementPointList(RichDocument document) throws Throwable {
		List<EnhancementPoint> resultPointList = new ArrayList<EnhancementPoint>();
		
		String formKey = document.getMetaForm().getKey();
		int[] type = new int[]{ EnhancementType_1, EnhancementType_3};
		
		List<EGS_EnhancementPointActive> pointActiveList = EGS_EnhancementPointActive.loader(document.getContext()).FormKey(formKey).EnhancementType(type).orderBy("Sequence").asc().loadList();
		if (CollectionUtils.isEmpty(pointActiveList)) {
			return resultPointList;
		}
		for (EGS_EnhancementPointActive pointActive : pointActiveList) {
			
			// 获取增强点,并且判断增强点是否有效
			Long pointID = pointActive.getEnhancementPointID();
			
			EnhancementPoint point = EnhancementPoint.load(document.getContext(), pointID);
			// A point is skipped when it cannot be loaded or its header row does not have Enable =
			// 1.
			if (point == null || EGS_EnhancementPoint.loader(document.getContext()).SOID(pointID).Enable(1).load() == null) {
				continue;
			}
			// 获取组织后, 获取动态的组织加载组织下的
			EGS_EnhancementActiveOrg_Loader activeOrgLoader = EGS_EnhancementActiveOrg.loader(document.getContext()).POID(pointActive.getOID()).IsActive(1);
			// Each organisation field key that is set adds a filter on the value in that document
			// field. A blank key leaves that dimension unfiltered. For example, with only key 1
			// set, the match uses POID, IsActive = 1 and DynOrgValue1ID.
			if (!ERPStringUtil.isBlankOrNull(point.getOrgFieldKey1())) {
				activeOrgLoader.DynOrgValue1ID(TypeConvertor.toLong(document.getValue(point.getOrgFieldKey1(), document.getOID())));
			}
			if (!ERPStringUtil.isBlankOrNull(point.getOrgFieldKey2())) {
				activeOrgLoader.DynOrgValue2ID(TypeConvertor.toLong(document.getValue(point.getOrgFieldKey2(), document.getOID())));
			}
			if (!ERPStringUtil.isBlankOrNull(point.getOrgFieldKey3())) {
				activeOrgLoader.DynOrgValue3ID(TypeConvertor.toLong(document.getValue(point.getOrgFieldKey3(), document.getOID())));
			}
			
			EGS_EnhancementActiveOrg activeOrg = activeOrgLoader.load();
			// The point is kept only when an active organisation row matches every filter applied.
			if (activeOrg != null) {
				resultPointList.add(point);
			}
		}
		return resultPointList;
	}
	
	/**
	 * Runs only the point's details with IsActive = 1, and returns at once when there are none.
	 */
	default void execSubstitution(RichDocument document, EnhancementPoint point) throws Throwable {
		// 先获取单据明细增强执行
		List<EGS_EnhancementPointDtl> enhancementPointDtlList = point.egs_enhancementPointDtls("IsActive", 1);
		if (enhancementPointDtlList == null || enhancementPointDtlList.size() == 0) {
			return;
		}
		StringBuilder logInfo = new StringBuilder();
		// This text is used only in the exception raised when an evaluation fails.
		logInfo.append(document.getMetaForm().getKey()).append(document.getMetaForm().getCaption()).append("的\r\n");
		logInfo.append("增强类型:替代及派生");
		String pointCode = point.getUseCode();
		logInfo.append("的增强点").append(pointCode);
		// Sorts details by Sequence ascending; for example, sequences 3, 1, 2 run as 1, 2, 3. If a
		// getter throws, the error is logged and 1 is returned.
		enhancementPointDtlList.sort(new Comparator() {
			public int compareSequence(EGS_EnhancementPointDtl o1, EGS_EnhancementPointDtl o2) {
				try {
					if (o1.getSequence() < o2.getSequence()) {
						return -1;
					} else if (o1.getSequence() > o2.getSequence()) {
						return 1;
					} else {
						return 0;
					}
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return 1;
			}

			@Override
			public int compare(Object paramT1, Object paramT2) {
				return compareSequence((EGS_EnhancementPointDtl) paramT1, (EGS_EnhancementPointDtl) paramT2);
			}
		});
		for (EGS_EnhancementPointDtl pointDtl : enhancementPointDtlList) {
			String tableKey = pointDtl.getTableKey();
			// A detail without a table key raises an error before any evaluation.
			if (ERPStringUtil.isBlankOrNull(tableKey)) {
				MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION001");
			}
			MetaTable metaTable = document.getMetaForm().getDataSource().getDataObject().getMetaTable(tableKey);
			// Mode 0 evaluates the condition and content once, against the current document state,
			// without moving bookmarks.
			if (metaTable.getTableMode().intValue() == 0) {
				String executionContent = pointDtl.getConditionContent();
				// A blank condition skips the step; it is not treated as always true.
				if (ERPStringUtil.isBlankOrNull(executionContent)) {
					continue;
				}
				try {
					if ((boolean) document.evaluate(executionContent, "执行" + point.getFormKey() + "表单增强" + pointCode + "第" + pointDtl.getSequence() + "步骤先决条件")) {
						String evaluate = pointDtl.getExecutionContent();
						if (ERPStringUtil.isBlankOrNull(evaluate)) {
							continue;
						}
						Object evaluate2 = document.evaluate(evaluate,
								"执行" + point.getFormKey() + "表单增强" + pointCode + "第" + pointDtl.getSequence() + "条明细增强内容");
						afterSubstitution(evaluate2, document, point, tableKey);
					}
				} catch (Exception e) {
					MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION000", logInfo.toString(), pointDtl.getSequence(),
							e.getMessage());
				}
				// Keeps mode-0 tables out of the per-row loop below.
				continue;
			}

			String whereCondition = pointDtl.getConditionContent();
			if (ERPStringUtil.isBlankOrNull(whereCondition)) {
				continue;
			}

			// The parent table's current bookmark is saved so it can be restored after the loop.
			int parentBookMark = -1;
			if (!ERPStringUtil.isBlankOrNull(metaTable.getParentKey())) {
				parentBookMark = document.getCurrentBookMark(metaTable.getParentKey());
			}
			DataTable dataTable = document.getDataTable(pointDtl.getTableKey());
			// The table's current bookmark is saved so later steps and callers do not see the last
			// iterated row.
			int nowRow = document.getCurrentBookMark(tableKey);
			if (dataTable.size() > 0) {
				for (int i = 0; i < dataTable.size(); i++) {
					// Making each row current lets the expressions read that row's values. Its
					// parent row is also made current when one exists (bookmark not -1).
					document.setCurrentBookMark(tableKey, dataTable.getBookmark(i));
					int nowParentBookMark = dataTable.getParentBookmark(i);
					if (nowParentBookMark != -1) {
						document.setCurrentBookMark(metaTable.getParentKey(), nowParentBookMark);
					}
					try {
						if ((boolean) document.evaluate(whereCondition, "执行" + point.getFormKey() + "表单增强" + pointCode + "第"
								+ pointDtl.getSequence() + "步骤先决条件")) {
							String evaluate = pointDtl.getExecutionContent();
							if (ERPStringUtil.isBlankOrNull(evaluate)) {
								// A blank execution expression skips only this row; the loop moves
								// on to the next row.
								continue;
							}
							Object evaluate2 = document.evaluate(evaluate,
									"执行" + point.getFormKey() + "表单增强" + pointCode + "第" + pointDtl.getSequence() + "条明细增强内容");
							afterSubstitution(evaluate2, document, point, tableKey);
						}
					} catch (Exception e) {
						MessageFacade.throwException("IBILLENHANCEMENTCONFIRMATION000", logInfo.toString(), pointDtl.getSequence(),
								e.getMessage());
					}
				}
			}
			// Restored even when the table is empty, leaving the bookmark unchanged.
			document.setCurrentBookMark(tableKey, nowRow);
			if (parentBookMark != -1) {
				document.setCurrentBookMark(metaTable.getParentKey(), parentBookMark);
			}
		}
	}
	
	/**
	 * Does nothing by default. Implementers override it to apply the evaluated result, which may
	 * be null, to the target table.
	 */
	default void afterSubstitution(Object emulateResult,RichDocument document, EnhancementPoint point,String targetTableKey) throws Throwable {
		
	}
}
