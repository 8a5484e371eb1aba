/*
 * Checks naming rules for columns bound to dictionaries in the persisted tables that each form's
 * own data object embeds. For every table that qualifies, it groups column keys by the dictionary
 * item key they bind, through the form's IDLookup. Any dictionary bound by exactly one column then
 * has its column name checked against the item key: "__Dic" items need a SOID/OID suffix, and
 * other items need an ID suffix plus a matching Code column. Messages are collected per form and
 * handed to ErpToolUtils.addResult with the form's project.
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
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典字段命名检查
 * 
 */
public class CheckDicFieldName implements ICheckTool {
    @Override
    public String getCheckName() {
        return "字典字段命名检查";
    }
    
    /**
     * Maps a table key to column keys whose dictionary naming is not checked in that table; the
     * same column in another table is still checked.
     */
    private static Map<String,List<String>> EXCLUDE_MAP = new HashMap<String,List<String>>(){
        {
        	put("ESD_SalePartnerHead",new ArrayList<>(Arrays.asList("PartnerFunctionID","BusinessPartnerID")));
        	put("ESD_SalePartnerItem",new ArrayList<>(Arrays.asList("PartnerFunctionID","BusinessPartnerID")));
        	put("ESD_Customer_SaleOrgDtl",new ArrayList<>(Arrays.asList("CustomerAccountAsgGroupID")));
        	put("EPM_FLOTReplace",new ArrayList<>(Collections.singletonList("ReplanceStructureIdentID")));
        	put("EPM_MaintPlanMultiCycle",new ArrayList<>(Collections.singletonList("MultiCounterMeasurePointSOID")));
        	put("BK_CompanyCode",new ArrayList<>(Arrays.asList("CheckerID")));
        	put("EFI_VoucherHead",new ArrayList<>(Arrays.asList("AuditorID","ReversalDocumentSOID")));
        	put("EFI_VoucherDtl_Entry",new ArrayList<>(Arrays.asList("TradePartnerID","SaleOrderScheduleLineDtlOID")));
        	put("EFI_VoucherDtl",new ArrayList<>(Arrays.asList("FIVoucherEntryDtlOID","SaleOrderScheduleLineDtlOID","TradePartnerID")));
        	put("EGS_Material_Plant",new ArrayList<>(Arrays.asList("WeightGroupID")));
        }
    };
    
    @Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
    	checkDicFieldName(metaFactory);
	}

    public void checkDicFieldName(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        
        for (MetaFormProfile metaFormProfile : metaFormList) {
            ArrayList<Object> resultList = new ArrayList<Object>();
            String projectKey = metaFormProfile.getProject().getKey();
            // Forms rejected by exclude() are skipped before the form is loaded.
            if (exclude(metaFormProfile, metaFactory)) {
				continue;
			}
            String formKey = metaFormProfile.getKey();
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            // The lookup maps each table's field keys to their column keys and dictionary item
            // keys; the check relies on it for all of this.
            IDLookup idlookup = IDLookup.getIDLookup(metaForm); // 获取id 的look up
            MetaTableCollection tableCollection = null;
            MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject;
			if (dataSource!=null&&(dataObject=dataSource.getDataObject()) != null) {
				tableCollection = dataObject.getTableCollection();
				// A null table collection skips the rest of the form, including its addResult
				// call.
				if (tableCollection == null) {
					continue;
				}
				for (MetaTable metaTable : tableCollection) {
					// Only persisted tables that ErpToolUtils.isInEmbed accepts for this form and
					// data object are checked.
					if (!metaTable.isPersist() || !ErpToolUtils.isInEmbed(metaFactory, metaForm, dataObject, metaTable)) {
						continue; 
					}
					// Rebuilt for each table, it maps a dictionary item key to the columns of this
					// table bound to it.
					Map<String, List<String>> dicItemKeyMap = new HashMap<>();
					String metaTableKey = metaTable.getKey();
					Collection<String> fieldKeys = idlookup.getFieldListByTableKey(metaTableKey);
					for (String fieldKey : fieldKeys) {
						String itemKey = idlookup.getItemKeyByFieldKey(fieldKey);
						String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
						// Fields are dropped if their column is globally excluded, if the column
						// or item key is blank, if the dictionary is dynamic, or if the column is
						// excluded for this table.
						if (EXCLUDE_COLUMNKEY.contains(columnKey)
								|| StringUtil.isBlankOrNull(columnKey) 
								|| StringUtil.isBlankOrNull(itemKey) 
								|| idlookup.isDynamicDict(fieldKey) 
								|| (EXCLUDE_MAP.containsKey(metaTableKey) && EXCLUDE_MAP.get(metaTableKey).contains(columnKey))){
							continue;
						}
						if (!dicItemKeyMap.containsKey(itemKey)) {
							dicItemKeyMap.put(itemKey, new ArrayList<>());
						}
						dicItemKeyMap.get(itemKey).add(columnKey);
					}
					for (String itemKey : dicItemKeyMap.keySet()) {
						// Dictionaries bound by two or more columns in one table are not checked,
						// since no single name can match all of them.
						if (dicItemKeyMap.get(itemKey).size() == 1) {
							int itemKeyPrefixIndex;
							String columnKey = dicItemKeyMap.get(itemKey).get(0);
							String rightPrefix = "";
							// The "__Dic" suffix is cut off, along with everything up to the first
							// '_' when that underscore comes before the suffix. For
							// "MM_Plant__Dic" (length 13), the first '_' is at 2 and 2 < 8, so
							// "Plant" is kept and the column must end with "PlantSOID" or
							// "PlantOID"; "Plant__Dic" keeps "Plant" from index 0.
							if (itemKey.endsWith("__Dic")) {
								if (itemKey.indexOf("_") >= itemKey.length() - 5) {
									itemKeyPrefixIndex = 0;
								} else {
									itemKeyPrefixIndex = itemKey.indexOf("_") + 1;
								}
								rightPrefix = itemKey.substring(itemKeyPrefixIndex, itemKey.length() - 5);
								if (!columnKey.endsWith(rightPrefix + "SOID") && !columnKey.endsWith(rightPrefix + "OID")) {
									resultList.add("单据字典ID字段为字典ItemKey移除前后缀后加SOID后缀（明细为对应OID)"
											+ " FormKey:" + metaForm.getKey() + " 表：" + metaTableKey
											+ "中columnKey:" + columnKey + "; 绑定字典:" + itemKey);
								}
							} else {
								// For other dictionaries, everything up to and including the first
								// '_' is removed, so "BK_Plant" requires a column ending in
								// "PlantID", while columns named exactly SOID or OID (ignoring
								// case) pass.
								rightPrefix = itemKey.substring(itemKey.indexOf("_") + 1);
								if (!"SOID".equalsIgnoreCase(columnKey) && !"OID".equalsIgnoreCase(columnKey)
										&& !columnKey.endsWith(rightPrefix + "ID")) {
									resultList.add("普通字典ID字段为字典ItemKey移除前缀后加ID后缀"
											+ " FormKey:" + metaForm.getKey() + " 表：" + metaTableKey
											+ "中columnKey:" + columnKey + "; 绑定字典:" + itemKey);
									// Only when the ID name fails does it look for a companion
									// Code column, formed by replacing the last two characters
									// with "Code"; for column "FactoryID" it looks for
									// "FactoryCode".
									if (!metaTable.containsKey(columnKey.substring(0, columnKey.length() - 2) + "Code")) {
										resultList.add("普通字典Code字段为字典ItemKey移除前缀后加Code后缀"
												+ " FormKey:" + metaForm.getKey() + " 表：" + metaTableKey
												+ "中columnKey:" + columnKey.substring(0, columnKey.length() - 2) + "Code;" + "对应ID字段" + columnKey);
									}
								}
							}
						}
					}
				} 
			}
			
            ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
        }
    }
    
    private static List<String> EXCLUDE = Arrays.asList(
    		""
    );
    
    /**
     * Column keys never checked in any table.
     */
    private static List<String> EXCLUDE_COLUMNKEY = Arrays.asList(
    		"Creator","Modifier","Checker",
    		"ParentID","OrganizationID","PositionID","EmployeeID","AttendOrganizationID",
    		"ParentObjectID","PriorityID"
    );
    
    /**
     * Returns true for listed form keys and for forms whose profile has a non-blank extend value.
     */
    private boolean exclude(MetaFormProfile metaFormProfile,IMetaFactory metaFactory) throws Throwable {
    	String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey)) {
			return true;
		}
    	// Extend 的Form不检查
    	boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
    	if (isExtend) {
			return true;
		}
    	return false;
    }
}
