/*
 * Reports data objects of secondary type 3 whose tables contain a column keyed ERPMapCount.
 * Profiles pass through exclude first, each matching table adds one message, and the list goes to
 * ErpToolUtils.addResult under the profile's project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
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

/**
 * 通用配置规范9字典的数据对象不能包含类ERPMapCount字段
 * 
 */
public class CheckERPMapCount implements ICheckTool{

	@Override
	public String getCheckName() {
		return "通用配置规范9字典的数据对象不能包含类ERPMapCount字段";
	}

    @Override
    public void execute(IMetaFactory metaFactory) throws Throwable {
        checkERPMapCount(metaFactory);
    }

    private void checkERPMapCount(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            ArrayList<Object> resultList = new ArrayList<Object>();
            String projectKey = metaFormProfile.getProject().getKey();
            if(exclude(metaFormProfile, metaFactory)) {
            	continue;
			}
            String formKey = metaFormProfile.getKey();
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            IDLookup.getIDLookup(metaForm);
            MetaDataSource dataSource = metaForm.getDataSource();
            MetaDataObject dataObject = dataSource != null ? dataSource.getDataObject() : null;
            // Forms with no data source or data object, or with any other secondary type, are not
            // inspected but still reach addResult with an empty list; only a null table collection
            // skips the report.
            if (dataObject != null && dataObject.getSecondaryType().intValue() == 3) {
                MetaTableCollection tableCollection = dataObject.getTableCollection();
                if (tableCollection == null) {
                    continue;
                }
                for (MetaTable metaTable : tableCollection) {
                    // One message per table, so a form with the column in two tables gets two
                    // messages.
                    if (metaTable.containsKey("ERPMapCount")) {
                    	resultList.add("字典的数据对象 "+" FormKey:" + metaForm.getKey() + "中表"+metaTable.getKey()+"不能包含类似ERPMapCount字段");
                    }
                }
            }
            ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
        }
    }
    
    /**
     * Exact form keys this check skips in addition to the shared rules in exclude.
     */
    private static List<String> EXCLUDE = Arrays.asList(new String[] {//记录排除检查的单据列表
    		"ERPIndex",
    		"ERP_WFLog",
    		"HelpDocConfirmationCompletion",
    		"MMPurchaseWorkFlow"
    		
    });
    
    /**
     * Returns true for EXCLUDE members, forms with a non-blank extend value, form types 2, 3, 5,
     * 6, 7 and 8, and keys matching the Query, Cond, _Dic_Brower, _Rpt, DictEdit and View prefix
     * or suffix rules; in those cases no result is added for the profile.
     */
    private boolean exclude(MetaFormProfile formProfile, IMetaFactory metaFactory) throws Throwable {
    	String formKey = formProfile.getKey();
		if(EXCLUDE.contains(formKey)) {
			return true;
		}
    	
		boolean isExtend = !StringUtil.isBlankOrNull(formProfile.getExtend());
		if(isExtend) {//单据扩展有此值，不检查
			return true;
		}
		
		int formType = formProfile.getFormType();
		if(5 == formType || 8 == formType || 3 == formType) {
			return true;
		}
		
		if(formKey.endsWith("Query") || formKey.startsWith("Cond")|| formKey.endsWith("Cond") || formKey.endsWith("_Dic_Brower")  ) {
			return true;
		}
		if(formKey.endsWith("_Rpt") || formKey.endsWith("DictEdit") || formKey.endsWith("View") || formKey.startsWith("View")) {
			return true;
		}
		
		return false;
	}
    
}
