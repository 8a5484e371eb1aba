/*
 * Scans the persisted tables of each non-excluded form's data object and reports column keys that
 * break naming rules. It does this in two separate passes that execute runs in order: first the
 * length and suffix rules, then a warning for plural-looking keys. Both passes walk the same path:
 * form list, form, IDLookup, data object tables, and then the field keys of each table. Each
 * field's column key is resolved through the IDLookup. Messages are collected per form and handed
 * to ErpToolUtils.addResult under the form's project key. Both passes filter forms through the
 * shared exclude method, but column-level exclusions differ: EXCLUDE_COLUMNKEY applies to lengths
 * and EXCLUDE_MAP to plurals.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SA规则
 * 
 * 数据库表columnkey长度及命名规范：
 * 字典字段columnkey长度最大28位，非字典字段columnkey长度最大30位，
 * 并提示使用复数形式的columnkey
 */
public class CheckColumnKeyLength implements ICheckTool {

	/**
	 * The returned name labels the results of both passes, so length messages and plural warnings
	 * land under one check name.
	 */
	@Override
	public String getCheckName() {
	    return "通用配置规范11数据库表columnkey长度及命名规范";
	}
	
	/**
	 * Per-table allowlist used only by the plural pass: the key is a table key as returned by
	 * MetaTable.getKey, and the value lists column keys in that table that are not warned about. A
	 * column is skipped only when both table and column match, so ObjectIDs is ignored in
	 * EPS_BudgetHead yet still reported in any other table. The map is filled in an anonymous
	 * HashMap subclass initializer, so new entries are added as further put calls.
	 */
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {{
	    put("EGS_Object_Classification", new ArrayList<String>(Arrays.asList("ClassificationIDs")));
	    put("EHR_RecruitPlanDetail", new ArrayList<String>(Arrays.asList("Census")));
	    put("EHR_RecruitApplyDetail", new ArrayList<String>(Arrays.asList("Census")));
	    put("EAM_AssetClassDepInfo", new ArrayList<String>(Arrays.asList("PlanUseYears","PlanUsePeriods")));
	    put("EAM_AssetCard", new ArrayList<String>(Arrays.asList("RemainingDiscountedMonths","UsedDiscountedMonths","TotalDiscountedMonths")));
	    put("EAM_AssetCard_Depreciation", new ArrayList<String>(Arrays.asList("PlanUsePeriods","PlanUseYears")));
	    put("EAM_AssetCard_SubDep", new ArrayList<String>(Arrays.asList("PlanUsePeriods","OriginalUseLifeInYears","OriginalUseLifeInPeriods","PlanUseYears")));
	    put("EAM_AssetDepValue", new ArrayList<String>(Arrays.asList("PlanUsePeriods","PlanUseYears")));
	    put("EAM_InventoryLossListDtl", new ArrayList<String>(Arrays.asList("AccruedPeriods","PlanUseYears","PlanUsePeriods")));
	    put("EAM_MultilevelMethod", new ArrayList<String>(Arrays.asList("ValidityYears","ValidityPeriods")));
	    put("EAM_CutOffRate", new ArrayList<String>(Arrays.asList("ValidityPeriodInYears","ValidityPeriodInMonths")));
	    put("AM_CutOffRate", new ArrayList<String>(Arrays.asList("ValidityPeriodInYears","ValidityPeriodInMonths")));
	    put("EAM_DepreciationKey", new ArrayList<String>(Arrays.asList("DecimalPlaces")));	    
	    put("BK_Unit", new ArrayList<String>(Arrays.asList("DecimalPlaces")));
        put("EPS_NetworkConfirm_ParasSet", new ArrayList<String>(Arrays.asList("IsClearOpenReservations","IsAllComponents")));
	    put("EPS_ProjectCodeRules", new ArrayList<String>(Arrays.asList("ProjectCodeUseTimes")));
	    put("EPS_BudgetHead", new ArrayList<String>(Arrays.asList("ObjectIDs")));
	    put("ECO_ObjectCostRevPlanHead", new ArrayList<String>(Arrays.asList("ObjectIDs")));
	    put("EPS_NetworkConfirmActualData", new ArrayList<String>(Arrays.asList("IsClearOpenReservations")));
	    put("EPS_PlanningProfile", new ArrayList<String>(Arrays.asList("IsAnnualValues","IsTotalValues","DecimalPlaces")));
        put("EPS_Milestone", new ArrayList<String>(Arrays.asList("IsLatestDates","IsReleaseFollowingActivities","IsFunctions","IsMilestoneFunctions")));
        put("EPS_ProjectBudgetProfile", new ArrayList<String>(Arrays.asList("IsAnnualValues","IsReleases","DecimalPlaces")));
        put("EPS_ProjectProfile", new ArrayList<String>(Arrays.asList("IsWithActivities","IsAllWBSElements")));
	}};

	/**
	 * The length pass finishes over all forms before the plural pass starts, so each processed
	 * form reaches addResult twice.
	 */
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
	    checkColumnKeyLength(metaFactory);
	    checkComplex(metaFactory);
	}
	
	/**
	 * Length and suffix rules. For each field, the branch depends on whether IDLookup returns an
	 * item key. With an item key the field is treated as a dictionary field, either dynamic or
	 * normal. Without one it is a plain column limited to 30 characters.
	 */
	public void checkColumnKeyLength(IMetaFactory metaFactory) throws Throwable {
	    MetaFormList metaFormList = metaFactory.getMetaFormList();
	    for (MetaFormProfile metaFormProfile : metaFormList) {
	        // A fresh list is made per form, so each addResult call carries only that form's
	        // messages; the list may be empty.
	        ArrayList<Object> resultList = new ArrayList<>();
	        String projectKey = metaFormProfile.getProject().getKey();
	        
	        // Listed form keys and inheriting forms are skipped before their metadata is loaded.
	        if(exclude(metaFormProfile, metaFactory)) continue;
	        
	        String formKey = metaFormProfile.getKey();
	        
	        MetaForm metaForm = metaFactory.getMetaForm(formKey);
	        IDLookup idlookup = IDLookup.getIDLookup(metaForm);
	        
	        MetaTableCollection tableCollection = null;
	        MetaDataSource dataSource = metaForm.getDataSource();
	        MetaDataObject dataObject = null;
	        // Forms with no data source or data object skip the table walk but still reach
	        // addResult with an empty list. The assignment inside the condition keeps dataObject
	        // for the next line.
	        if(dataSource != null && (dataObject = dataSource.getDataObject()) != null) {
	            tableCollection = dataObject.getTableCollection();
	            // A null table collection continues the outer loop, so addResult is not called for
	            // that form.
	            if(tableCollection == null) continue;
	            
	            for(MetaTable metaTable : tableCollection) {
	                // Tables whose isPersist returns false are not checked at all.
	                if(!metaTable.isPersist()) continue;
	                
	                String metaTableKey = metaTable.getKey();
	                Collection<String> fieldKeys = idlookup.getFieldListByTableKey(metaTableKey);
	                for(String fieldKey : fieldKeys) {
	                    String itemKey = idlookup.getItemKeyByFieldKey(fieldKey);
	                    String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
	                    
	                    // Fields whose column key is in EXCLUDE_COLUMNKEY, or is blank or null,
	                    // get no length or suffix check. The list lookup runs first, and
	                    // List.contains simply returns false for null.
	                    if(EXCLUDE_COLUMNKEY.contains(columnKey) || StringUtil.isBlankOrNull(columnKey)) continue;
	                    
	                    if(!StringUtil.isBlankOrNull(itemKey)) {
	                        //表字典
	                        if(idlookup.getDictFieldEditValue(fieldKey)) continue;
	                        // Dynamic dictionary: the column key must start with Dyn and end with
	                        // ID. For example, DynCustomerID passes and CustomerID is reported. No
	                        // length limit is applied in this branch.
	                        if(idlookup.isDynamicDict(fieldKey)) {
	                            //动态字典
	                            if(!(columnKey.startsWith("Dyn") && columnKey.endsWith("ID"))) {
	                                resultList.add(new StringBuilder("动态字典ID字段应该以Dyn开头，ID结尾： ")
	                                        .append("FormKey:").append(metaForm.getKey())
	                                        .append(" 表：").append(metaTableKey).append("中 ").append(columnKey)
	                                        .append(" 命名不规范")
	                                        .toString());
	                            }
	                            // The item key is checked in one of two ways. If the table has a
	                            // column keyed by the item key itself, that key must start with
	                            // Dyn and end with IDItemKey. Otherwise the item key is looked up
	                            // as a field key, and its bound column key is checked.
	                            if(metaTable.containsKey(itemKey)) {
	                                if(!(itemKey.startsWith("Dyn") && itemKey.endsWith("IDItemKey"))) {
	                                    resultList.add(new StringBuilder("动态字典ItemKey字段应该以Dyn开头，IDItemKey结尾： ")
	                                            .append("FormKey:").append(metaForm.getKey())
	                                            .append(" 字段：").append(fieldKey).append("绑定字典").append(itemKey)
	                                            .append("对应数据库字段").append(itemKey)
	                                            .append(" 命名不规范")
	                                            .toString());
	                                }
	                            } else {
	                                String itemColumnKey = idlookup.getColumnKeyByFieldKey(itemKey);
	                                // If the item key resolves to no column, continue moves to the
	                                // next field; the column-key check above has already run by
	                                // then.
	                                if(StringUtil.isBlankOrNull(itemColumnKey)) continue;
	                                if(!(itemColumnKey.startsWith("Dyn") && itemColumnKey.endsWith("IDItemKey"))) {
	                                    resultList.add(new StringBuilder("动态字典ItemKey字段应该以Dyn开头，IDItemKey结尾： ")
	                                            .append("FormKey:").append(metaForm.getKey())
	                                            .append(" 字段：").append(fieldKey).append("绑定字典").append(itemKey)
	                                            .append("对应数据库字段").append(itemColumnKey)
	                                            .append(" 命名不规范")
	                                            .toString());
	                                }
	                            }
	                        } else {
	                            //普通表字典
	                            if(!columnKey.endsWith("ID")) {
	                                // Normal table dictionary: the ID suffix test is
	                                // case-sensitive, so CustomerId is reported.
	                                resultList.add(new StringBuilder("数据表字典ColumnKey命名应以'ID'结尾： ")
	                                        .append("FormKey:").append(metaForm.getKey())
	                                        .append(" 表：").append(metaTableKey).append("中 ").append(columnKey)
	                                        .append(" 命名不规范")
	                                        .toString());
	                            }
	                            // The suffix rule and the length rule are independent. A
	                            // 30-character key not ending in ID yields two messages; a
	                            // 28-character key passes the length rule and a 29-character key
	                            // fails it.
	                            if(columnKey.length() > 28) {
	                                resultList.add(new StringBuilder("数据表字典ColumnKey位数命名长度不可超过28位： ")
	                                        .append("FormKey:").append(metaForm.getKey())
	                                        .append(" 表：").append(metaTableKey).append("中 ").append(columnKey)
	                                        .append("长度超过28位")
	                                        .toString());
	                            }
	                        }
	                    } else {
	                        //非表字典 普通字段
	                        if(columnKey.length() > 30) {
	                            // Plain columns only have a length rule: 30 characters pass and 31
	                            // are reported.
	                            resultList.add(new StringBuilder("数据表非字典ColumnKey命名长度不可超过30位： ")
	                                    .append("FormKey:").append(metaForm.getKey())
	                                    .append(" 表：").append(metaTableKey).append("中 ").append(columnKey)
	                                    .append("长度超过30位")
	                                    .toString());
	                        }
	                    }
	                }
	            }
	        }
	        // This is reached once per form that has a table collection, and the list is passed
	        // even when empty.
	        ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
	    }
	}
	
	/**
	 * Plural pass over the same forms and persisted tables. It warns about column keys ending in s
	 * unless the key has an allowlisted ending or an EXCLUDE_MAP entry for its table. No
	 * dictionary distinction is made here, and EXCLUDE_COLUMNKEY is not consulted.
	 */
	public void checkComplex(IMetaFactory metaFactory) throws Throwable {
	    MetaFormList metaFormList = metaFactory.getMetaFormList();
	    for (MetaFormProfile metaFormProfile : metaFormList) {
	        ArrayList<Object> resultList = new ArrayList<>();
	        String projectKey = metaFormProfile.getProject().getKey();
	        
	        if(exclude(metaFormProfile, metaFactory)) continue;
	        
	        String formKey = metaFormProfile.getKey();
	        
	        MetaForm metaForm = metaFactory.getMetaForm(formKey);
	        IDLookup idlookup = IDLookup.getIDLookup(metaForm);
	        
	        MetaTableCollection tableCollection = null;
	        MetaDataSource dataSource = metaForm.getDataSource();
	        MetaDataObject dataObject = null;
	        if(dataSource != null && (dataObject = dataSource.getDataObject()) != null) {
	            tableCollection = dataObject.getTableCollection();
	            if(tableCollection == null) continue;
	            
	            for(MetaTable metaTable : tableCollection) {
	                if(!metaTable.isPersist()) continue;
	                
	                String metaTableKey = metaTable.getKey();
	                Collection<String> fieldKeys = idlookup.getFieldListByTableKey(metaTableKey);
	                for(String fieldKey : fieldKeys) {
	                    String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
	                    
	                    // Skips the column when EXCLUDE_MAP lists it for this exact table, or when
	                    // it is blank or null. The map lookup runs before the blank check, and
	                    // List.contains accepts null.
	                    if((EXCLUDE_MAP.containsKey(metaTableKey) && EXCLUDE_MAP.get(metaTableKey).contains(columnKey))
	                            || StringUtil.isBlankOrNull(columnKey)) continue;
	                    
	                    // The s test also covers every key ending in es. The endings below then
	                    // drop words that are not plurals: Status, Address through ss, Analysis
	                    // through sis, and so on. For example, ObjectIDs ends in s and matches
	                    // none of them, so it is reported unless its table lists it in
	                    // EXCLUDE_MAP.
	                    if(columnKey.endsWith("s") || columnKey.endsWith("es")) {
	                        if(columnKey.endsWith("Status")) continue;
	                        if(columnKey.endsWith("ss")) continue;
	                        if(columnKey.endsWith("sis")) continue;
	                        if(columnKey.endsWith("Notes")) continue;
	                        if(columnKey.endsWith("Goods")) continue;
	                        if(columnKey.endsWith("Days")) continue;
	                        if(columnKey.endsWith("Pos")) continue;
	                        if(columnKey.endsWith("Res")) continue;
	                        if(columnKey.endsWith("Minus")) continue;
	                        
	                        resultList.add(new StringBuilder("警告：不建议使用复数形式(-s,-es)，请检查： ")
	                                .append("FormKey:").append(metaForm.getKey())
	                                .append(" 表：").append(metaTableKey).append("中 ").append(columnKey)
	                                .toString());
	                    }
	                }
	            }
	        }
	        ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
	    }
	}
	
	/**
	 * Form keys skipped by both passes, compared exactly against MetaFormProfile.getKey.
	 */
	private static List<String> EXCLUDE = Arrays.asList(
	        "PS_ProjectNamingFeature"
	        );
	
	/**
	 * Column keys exempt from the length pass only, matched in any table.
	 */
	private static List<String> EXCLUDE_COLUMNKEY = Arrays.asList(
	        "Creator",
	        "Modifier",
	        "Checker",
	        "Role",
	        "RefMaterial4Package",
	        "MaterialGroupPackMaterial"
	        );
	
	/**
	 * Returns true for form keys in EXCLUDE and for profiles with a non-blank extend value. Only
	 * forms outside EXCLUDE whose extend value is blank or null are inspected.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile,IMetaFactory metaFactory) throws Throwable {
	    String formKey = metaFormProfile.getKey();
	    if(EXCLUDE.contains(formKey)) return true;
	    
	    // 如果为继承表单，跳过
        boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
        if(isExtend) return true;
        
	    return false;
	}
}
