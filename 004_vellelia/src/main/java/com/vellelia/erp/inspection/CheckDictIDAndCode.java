/*
 * Checks the persisted tables of each form profile for dictionary fields whose column has no
 * matching Code column, and reports dictionary columns whose names end in OID. For each profile
 * that exclude does not filter out, it loads the form and builds an IDLookup over it. It then
 * walks the fields of each persisted table that ErpToolUtils.isInEmbed accepts, resolving each
 * field to its item key and column key. Messages collect in a new list per profile, which is
 * handed to ErpToolUtils.addResult with the profile's project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Code规则
 * 通用配置规范5 针对所有序列化的数据表检查字典ID字段应该都需要有Code字段
 * 
 */
public class CheckDictIDAndCode implements ICheckTool{

	@Override
	public String getCheckName() {
		return "通用配置规范5针对所有序列化的数据表检查字典ID字段应该都需要有Code字段";
	}

    @Override
    public void execute(IMetaFactory metaFactory) throws Throwable {
        checkDictIDAndCode(metaFactory);
    }

	/**
	 * Exemptions keyed by table key: a column listed under its table is skipped before the
	 * ignore-list, OID and Code checks, so an entry here silences every message for that column.
	 */
	private static Map<String,List<String>> EXCLUDE_MAP = new HashMap<String,List<String>>()
	{
		{
			put("EFI_PaymentOrderDetail",new ArrayList<String>(Arrays.asList("FIVoucherDtlOID")));
			put("EFI_PaymentAdviceDtl",new ArrayList<String>(Arrays.asList("PaymentVoucherDtlOID")));
			put("EGS_ConditionProcess_Query",new ArrayList<String>(Arrays.asList("CndTchAny_Cty_ProcedureID", "CndTchAny_Asqn_CondCryID", "MessageID","CndTchAny_Cty_CondTypeID","CndTchAny_Asqn_AccessSqID","CndTchAny_Asqn_QtyUnitID")));
			put("BK_CompanyCode", new ArrayList<String>(Arrays.asList("CountryID","CompanyID","PostPeriodTypeID","PeriodTypeID","CountryAccountChartID","IndustrySectorID","CurrencyID","AccountChartID","FieldStatusVariantID")));
		}
	}; 
    @SuppressWarnings("deprecation")
    private void checkDictIDAndCode(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        
        // For these system columns the rule is reversed: a message is added when a matching Code
        // column does exist.
        List<String> ignoreColumnKeys = Arrays.asList("Creator","Modifier","ClientID","ParentID");
        for (MetaFormProfile metaFormProfile : metaFormList) {
            ArrayList<Object> resultList = new ArrayList<Object>();
            String projectKey = metaFormProfile.getProject().getKey();
            if(exclude(metaFormProfile, metaFactory)) {
            	continue;
			}
            
            String formKey = metaFormProfile.getKey();
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            IDLookup idlookup = IDLookup.getIDLookup(metaForm);
            
            MetaDataSource dataSource = metaForm.getDataSource();
            MetaDataObject dataObject = dataSource != null ? dataSource.getDataObject() : null;
            if (dataObject != null) {
                MetaTableCollection tableCollection = dataObject.getTableCollection();
                // A null table collection ends the profile with continue, so addResult is not
                // called for it, while a form with no data object still reports an empty list.
                if (tableCollection == null) {
                    continue;
                }
                for (MetaTable metaTable : tableCollection) {
                    if (!metaTable.isPersist() || !ErpToolUtils.isInEmbed(metaFactory, metaForm, dataObject, metaTable)) {
                        continue;
                    }
                    String metaTableKey = metaTable.getKey();
                    Collection<String> fieldKeys = idlookup.getFieldListByTableKey(metaTableKey);
                    for (String fieldKey : fieldKeys) {
                        String itemKey = idlookup.getItemKeyByFieldKey(fieldKey);
                        
                        // A field reaches the column checks only if it has a non-blank item key
                        // not ending in __Dic, is not a dynamic dictionary, and has a non-blank
                        // column key; anything else is passed over without a message.
                        if (StringUtil.isBlankOrNull(itemKey)) {
                        	continue;
                        }
                        
                        if(itemKey.endsWith("__Dic")) {
                        	continue;
                        }
                        
                        if(idlookup.isDynamicDict(fieldKey)) {
                        	continue;
                        }
                        
                        String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
                        if (StringUtil.isBlankOrNull(columnKey)) {
                        	continue;
                        }
                        MetaColumn metaColumn = metaTable.get(columnKey);
                        // A declared code column key ends all checks for this column, including
                        // the OID naming rule.
                        String codeKey = metaColumn.getCodeColumnKey();
                        if(!StringUtil.isBlankOrNull(codeKey)) {			//有这个值,不用检查
                        	continue;
                        }
                        
                        if(EXCLUDE_MAP.containsKey(metaTableKey) && EXCLUDE_MAP.get(metaTableKey).contains(columnKey)) {
                        	continue;
                        }
                        
                        if(ignoreColumnKeys.contains(columnKey)) {
                        	// Example: ClientID gives prefix Client and is searched as ClientCode,
                        	// while Creator has no ID suffix and is searched as CreatorCode;
                        	// either way the column leaves the loop before the OID and ID checks.
                        	String columnKeyPrefix = columnKey;
                        	if(columnKey.endsWith("ID")) {
                        		columnKeyPrefix = columnKey.substring(0,columnKey.length()-2);
                        	}
                        	if(metaTable.containsKey(columnKeyPrefix+"Code")) {
	                        	resultList.add("Creator,Modifier,ClientID等字段不需要添加Code字段，请删除："+"FormKey:" + metaForm.getKey() + " 表："+metaTableKey+"中"+columnKey);
							}
                        	continue;
                        }
                        
                        // These exact keys are skipped ignoring case, while the suffix tests below
                        // are case-sensitive.
                        if("OID".equalsIgnoreCase(columnKey) || "SOID".equalsIgnoreCase(columnKey) || "POID".equalsIgnoreCase(columnKey)) {
                        	continue;
                        }
                        
                        
                        // Any key ending in OID, which already covers SOID and POID, gets a naming
                        // message; because it also ends in ID it goes on to the next check, so
                        // VendorOID is also looked up as VendorOCode.
                        if(columnKey.endsWith("OID") || columnKey.endsWith("SOID") || columnKey.endsWith("POID")) {
                        	resultList.add("FormKey:" + metaForm.getKey() + " 表："+metaTableKey+"中有字典("+columnKey+")命名不规范,不应以SOID/OID/POID结尾,应以ID结尾");
						}
                        
                        // Example: MaterialID gives prefix Material and adds a message unless the
                        // table has MaterialCode; keys not ending in ID get no Code message.
                        if(columnKey.endsWith("ID")) {
                        	String columnKeyPrefix = columnKey.substring(0,columnKey.length()-2);
                        	if(!metaTable.containsKey(columnKeyPrefix+"Code")) {
		                        resultList.add("FormKey:" + metaForm.getKey() + " 表："+metaTableKey+"中有字典("+columnKey+")但无Code字段("+columnKeyPrefix+"Code)");
		                    }
                        } 
                        
                    }
                }
            }
            ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
        }
    }
    
    private static List<String> EXCLUDE = Arrays.asList(new String[] {//记录排除检查的单据列表
    		""
    		
    });
    
    /**
     * Returns true to skip a profile when its key is in EXCLUDE, it has a non-blank extend value,
     * its form type is 2, 3, 5, 6, 7 or 8, or its key ends in Query, Cond, _Dic_Brower, _Rpt,
     * DictEdit or View or starts with Cond or View; metaFactory is not used.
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
		
		if(formType == 2 || formType == 7 || formType == 6) {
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
