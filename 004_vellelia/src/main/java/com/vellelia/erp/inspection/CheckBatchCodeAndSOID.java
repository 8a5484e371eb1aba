/*
 * Reports persisted tables in a form's data object that carry only one of the BatchCode and
 * BatchCodeSOID columns. checkBatchCodeAndSOID walks every form profile from the meta factory. It
 * drops profiles that exclude rejects or whose project key is dmconfig, then scans the columns of
 * each remaining persisted table. Messages are gathered per form and passed to
 * ErpToolUtils.addResult under getCheckName with the project key. This happens even when the list
 * is empty, unless the form's data object has no table collection.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CheckBatchCodeAndSOID implements ICheckTool {
	
	@Override
	public String getCheckName() {
		return "通用配置规范7字段BatchCodeSOID、BatchCode须同时存在";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkBatchCodeAndSOID(metaFactory);
	}

	private void checkBatchCodeAndSOID(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			List<Object> resultList = new ArrayList<>();

			String projectKey = metaFormProfile.getProject().getKey();
			// The project test ignores case, so DMConfig is skipped too; skipped forms get no
			// addResult call at all.
			if (exclude(metaFormProfile, metaFactory) || projectKey.equalsIgnoreCase("dmconfig")) {
				continue;
			}

			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			MetaTableCollection tableCollection = null;

			MetaDataObject dataObject = null;
			// A form without a data source or data object still reaches addResult with an empty
			// list, while a null table collection leaves the form before addResult.
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				dataObject = dataSource.getDataObject();
			}
			if (dataObject != null) {
				tableCollection = dataObject.getTableCollection();
				if (tableCollection == null) {
					continue;
				}
				
				for (MetaTable metaTable : tableCollection) {
					String metaTableKey = metaTable.getKey();
					// Tables listed in EXCLUDE_TABLEKEY are skipped in every form, as are tables
					// that are not persisted.
					if (EXCLUDE_TABLEKEY.contains(metaTableKey) || !metaTable.isPersist()) {
						continue;
					}
					boolean isContainsBatchCode = false; //是否存在BatchCode字段
					boolean isContainsBatchSOID = false; //是否存在BatchCodeSOID字段
					Collection<MetaColumn> metaColumns = metaTable.items();
					// Both column keys are matched ignoring case, so a column keyed batchcode
					// counts as BatchCode.
					for (MetaColumn metaColumn : metaColumns) {
						if ("BatchCode".equalsIgnoreCase(metaColumn.getKey())) {
							isContainsBatchCode = true;
						}
						if ("BatchCodeSOID".equalsIgnoreCase(metaColumn.getKey())) {
							isContainsBatchSOID = true;
						}
					}
					// Equal flags mean both columns exist or neither does, which passes; a table
					// with BatchCode but no BatchCodeSOID gives true against false and is
					// reported.
					if (isContainsBatchCode == isContainsBatchSOID) {
						continue;
					} else {
						resultList.add(new StringBuilder("FormKey:").append(metaForm.getKey()).append(" 表：").append(metaTableKey).append( "中字段BatchCodeSOID、BatchCode必须同时存在").toString());
					}
				}
			}
			ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * Form keys whose whole form is skipped; List.contains matches them exactly and with case.
	 */
	private static List<String> EXCLUDE = Arrays.asList(
			"WM_BatchCode",
			"Cond_MM_PostingDateStockList", 
			"MM_BatchesSelected",
			"MM_MaterialBatchStockAging_Rpt",
			"MM_DifferenceInventoryQuery",
			"MM_StockOverview",
			"MM_BatchCreateInboundDelivery",
			"MM_PayableEstimation_Rpt",
			"MM_CycleCountingCreatePhysicalInventoryDocument",
			"MM_BatchcodeStock_Rpt",
			"MM_BusinessInvoicing_Rpt",
			"MM_SNNumberQuery",
			"MM_SCStockMonitor",
			"MM_PostingDateStock",
			"MM_BatchcodeQuery",
			"MM_MaterialDocumentQuery",
			"MM_BlockMaterialStock_Rpt",
			"MM_ConsignmentInventory",
			"MM_SubcontractorInventory",
			"MM_PurchaseRequisition",
			"MM_ComponentBill",
			"WM_BatchCode_Query"
			);
	
	private static List<String> EXCLUDE_TABLEKEY = Arrays.asList(
			"EMM_InboundDelivery_Component"
			);

	/**
	 * Returns true for form keys in EXCLUDE and for profiles with a non-blank extend value; every
	 * other profile is checked.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {

		String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey)) {
			return true;
		}

		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend) {
			return true;
		}
		return false;
	}
}
