/*
 * Reports detail tables that contain Creator or CreateTime fields. Each form profile is first
 * filtered by exclude, which checks fixed form keys, forms with an extend value, three form types
 * and key-name patterns. The tables of the remaining forms' data objects are then filtered by a
 * key list, persistence, source type and table mode. Each remaining table containing either key
 * adds one message, and each form's messages go to ErpToolUtils.addResult under its project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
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
import java.util.List;

public class CheckCreatorAndCreateTime implements ICheckTool{

	@Override
	public String getCheckName() {
		return "通用配置规范6制单人、制单日期只能放Head表，不能存在其他表";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkCreatorAndCreateTime(metaFactory);		
	}
	
	/**
	 * These table keys are skipped on every form.
	 */
	private static List<String> EXCLUDETABLEKEYS = new ArrayList<String>(Arrays.asList("ESD_ScheduleLineCategory","BusinessPartnerID","BK_CustomerAccountGroup","ESD_SaleArea","BK_PurchasingOrganization","ESD_SaleDocumentType", "ESD_RebateAgreementType","ESD_CustomerMaterialInfo", "ESD_SetUpIncompleteStatus","EPP_MonthSalesPlan"));
	
	private void checkCreatorAndCreateTime(IMetaFactory metaFactory) throws Throwable {		
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();
    	for (MetaFormProfile metaFormProfile : metaFormList) {
    		
    		ArrayList<Object> resultList = new ArrayList<>();
    		String projectKey = metaFormProfile.getProject().getKey();
    		// Excluded forms reach continue before addResult, so nothing is recorded for them.
    		if (exclude(metaFormProfile, metaFactory)) {
    			continue;
    		}
    		
    		String formKey = metaFormProfile.getKey();
    		// The form is loaded through the factory by key, not taken from the profile.
    		MetaForm metaForm = metaFactory.getMetaForm(formKey);

    		MetaDataSource dataSource = metaForm.getDataSource();
    		MetaDataObject dataObject = dataSource == null ? null : dataSource.getDataObject();
    		// When there is no data source or data object, no tables are checked, but addResult is
    		// still called with an empty list.
    		if (dataObject != null) {
    		
	    		// 遍历所有的表
	    		MetaTableCollection tableCollection = dataObject.getTableCollection();
	    		if (tableCollection == null) {
	    			// This continue also skips addResult for the form.
	    			continue;
	    		}
	    		
	    		for (MetaTable metaTable : tableCollection) {
	    			
	    			String metaTableKey = metaTable.getKey();
	    			
	    			if (EXCLUDETABLEKEYS.contains(metaTableKey)) {
	    				continue;
	    			}
	    			
	    			if (!metaTable.isPersist()) {
	    				continue;
	    			}
	    			
	    			// Tables with source type 1 or 2 are skipped; getSourceType() must be
	    			// non-null.
	    			if (metaTable.getSourceType().intValue() == 1 || metaTable.getSourceType().intValue() == 2) {
	    				continue;
	    			}
	    			
	    			// Tables with mode 0 are skipped. For example, a mode-0 table holding Creator
	    			// is not reported.
	    			if (metaTable.getTableMode().intValue() == 0) {
	    				continue;
	    			}
	    			
	    			// Either field is enough, and a table holding both still adds only one
	    			// message.
	    			if (metaTable.containsKey("Creator") || metaTable.containsKey("CreateTime")) {
	    				resultList.add("制单人,制单日期只能放Head表: FormKey:" + metaForm.getKey() + "中明细表" + metaTableKey + "中不应该有制单人、制单日期等字段");
	    			}   			
	    		}	
    		}
    		
			ErpToolUtils.addResult(getCheckName(),getClass().getName(),projectKey,resultList);
    	}
	}
	
	private static List<String> EXCLUDE = Arrays.asList("ERPIndex", "ERP_WFLog", "VendorConsignWorkFlow", "MMPurchaseWorkFlow","PS_CopyProjectResult","AM_ChangeDetail");
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		
		String formKey = metaFormProfile.getKey();
		
		if (EXCLUDE.contains(formKey)) {
			return true;
		}
    	
    	// 排除继承表单
    	boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
    	if (isExtend) {
    		return true;
    	}
			
    	// 排除特定类型的表单
    	int formType = metaFormProfile.getFormType();
    	if (5 == formType || 8 == formType || 3 == formType) {
    		return true;
    	}

    	// Matches on the form key. For example, "SaleOrderQuery" ends with Query and "CondX"
    	// starts with Cond, so both are excluded.
    	if (formKey.endsWith("Query") 
    			|| formKey.startsWith("Cond") 
    			|| formKey.endsWith("Cond") 
    			|| formKey.endsWith("_Dic_Brower") 
    			|| formKey.endsWith("_Rpt") 
    			|| formKey.endsWith("DictEdit") 
    			|| formKey.endsWith("View")
    			|| formKey.startsWith("View")) {
    		return true;
		}
    	
    	return false;
		
	}

}
