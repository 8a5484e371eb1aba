/*
 * Flags Status columns outside head-mode tables, and grid cells whose key contains Status. For
 * each form not dropped by exclude, it scans persisted tables whose source type is neither 1 nor 2
 * and whose table mode is not 0, and reports any that hold a Status column. It then walks all of
 * the form's UI components and reports each MetaGridCell whose key contains the text Status. Both
 * passes add to one list per form, which is handed to ErpToolUtils.addResult under the project
 * key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: Status系统字段只应存在于头表，明细表及表格单元格中不应出现Status字段
 */
public class CheckStatus implements ICheckTool {

	@Override
	public String getCheckName() {
		return "Status系统字段检查-只存在于头表,单据业务状态不能以’Status‘命名";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {

		checkStatus(metaFactory);

	}

	private void checkStatus(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			ArrayList<Object> resultList = new ArrayList<>();
			String projectKey = metaFormProfile.getProject().getKey();
			if(exclude(metaFormProfile, metaFactory)) continue;
			String formKey = metaFormProfile.getKey();
			// The form is loaded from the factory by the profile's key, so it reflects the
			// factory's resolved metadata.
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			
			MetaDataObject dataObject = null;
			MetaTableCollection tableCollection = null;
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				dataObject = dataSource.getDataObject();
				if (dataObject != null) {
					tableCollection = dataObject.getTableCollection();
					// A null table collection skips both the grid-cell pass and addResult for this
					// form.
					if (tableCollection == null)
						continue;
					for (MetaTable metaTable : tableCollection) {
						String metaTableKey = metaTable.getKey();
						if (!metaTable.isPersist() || metaTable.getSourceType().intValue() == 1|| metaTable.getSourceType().intValue() == 2 )
							continue;
						// Tables in mode 0 are passed over, so only tables in other modes are
						// reported; the message calls these detail tables.
						if(metaTable.getTableMode().intValue() == 0){
							continue;
						}
						if (metaTable.containsKey("Status")) {
							resultList.add(new StringBuilder().append("Status系统字段检查:只能存在于头表,单据业务状态不可以’Status‘命名: FormKey:").append(metaForm.getKey()).append("中明细表").append(metaTableKey).append("含有Status系统字段").toString());
						}
					}
				}
			}
			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, AbstractMetaObject> next = iterator.next();
				if (next.getValue() instanceof MetaGridCell) {
					MetaGridCell metaGridCell = (MetaGridCell)next.getValue();
					String key = metaGridCell.getKey();
					// The test is a substring match, so a cell key such as OrderStatus is reported
					// as well as Status itself.
					if(key != null && key.contains("Status")) {
					resultList.add(new StringBuilder().append("Status系统字段检查:只能存在于头表,单据业务状态不可以’Status‘命名: FormKey:").append(metaForm.getKey()).append("明细表").append(metaGridCell.getTableKey()).append("含有Status系统字段").toString());
					}
				}
			}
			// The list may be empty, and addResult still receives it.
			ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * 不参与检查的表单
	 */
    private static List<String> EXCLUDE = Arrays.asList("SD_PartnerSchema2Customer"//
    	, "SD_SetUpIncompleteStatus"//
    	,"PurchasingOrganizationProperty"//
    	,"SD_AssignSaleArea2Other"//
    	,"SD_SetUpSaleArea"//
    	,"SD_AssignCnTypeGrpsToRebateAgreementType");
	/**
	 * Same filtering as in CheckSequenceValue, but EXCLUDE here lists six specific form keys.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if(EXCLUDE.contains(formKey)) return true;
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend)
			return true;
		int formType = metaFormProfile.getFormType();
		if (5 == formType //
				|| 8 == formType
				|| 3 == formType)
			return true;
		if (formKey.endsWith("Query") //
				|| formKey.startsWith("Cond") || formKey.endsWith("Cond")//
				|| formKey.endsWith("_Dic_Brower")//
				|| formKey.endsWith("_Rpt")//
				|| formKey.endsWith("DictEdit")//
				|| formKey.endsWith("View")//
				|| formKey.startsWith("View")) {//
			return true;
		}
		return false;
	}

}
