/*
 * Flags forms whose persisted tables carry dictionary system fields: NodeType, Code, Name,
 * ParentID, TLeft, TRight and Enable. Profiles are filtered with exclude, and the check also skips
 * data objects of secondary type 3 and data sources whose reference object key ends in Property.
 * Two passes then run over the same seven names: one resolves them as field keys through IDLookup,
 * and the other looks them up as column keys in each table. Each pass adds at most one message
 * listing its hits, and the list goes to ErpToolUtils.addResult with the profile's project key.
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
 * 通用配置规范3：单据中不应该有parentid,NodeType等一些字典的系统字段
 */
public class CheckDictSystemField implements ICheckTool{
	@Override
	public String getCheckName() {
		return "通用配置规范3单据中不应该有parentid,NodeType等一些字典的系统字段";
	}
    @Override
    public void execute(IMetaFactory metaFactory) throws Throwable {
      checkDictSystemField(metaFactory);
    }
    
    private void checkDictSystemField(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            ArrayList<Object> resultList = new ArrayList<Object>();
            String projectKey = metaFormProfile.getProject().getKey();
			if(exclude(metaFormProfile, metaFactory)) {
				continue;
			}
            String formKey = metaFormProfile.getKey();
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            IDLookup idlookup = IDLookup.getIDLookup(metaForm);
            // Tests the loaded form's own type in addition to the profile type that exclude
            // already checked; a match skips the profile without calling addResult.
            if(metaForm.getFormType().intValue() == 2 || metaForm.getFormType().intValue() == 7 
            		|| metaForm.getFormType().intValue() == 6) {
            	continue;
            }

            MetaDataSource dataSource = metaForm.getDataSource();
            if (dataSource == null) {
                continue;
            }
            MetaDataObject dataObject = dataSource.getDataObject();
            // Data objects of secondary type 3 are left out here, whereas CheckERPMapCount
            // inspects only that type.
            if (dataObject == null||dataObject.getSecondaryType().intValue() == 3) {
                continue;
            }
					
			String refObjectKey= dataSource.getRefObjectKey();
			if(!StringUtil.isBlankOrNull(refObjectKey) && refObjectKey.endsWith("Property")) {
				continue;
			}
            
            List<String> fieldKeys = new ArrayList<String>();
            String[] sysFieldKeys = new String[] {"NodeType", "Code", "Name", "ParentID", "TLeft", "TRight","Enable"};
            for (String fieldKey : sysFieldKeys) {
            	// Field pass: a name is recorded only if the IDLookup knows it as a field key, its
            	// table is persisted with a source type other than 1, and isInEmbed returns false
            	// for that table, so tables that isInEmbed accepts are never reported.
            	if (!idlookup.containFieldKey(fieldKey)) {
                    continue;
                }
                MetaTable table = idlookup.getTableByFieldKey(fieldKey);
                
                if (table == null || !table.isPersist() || table.getSourceType().intValue() == 1) {
                    continue;
                }
                if(!ErpToolUtils.isInEmbed(metaFactory, metaForm, dataObject, table)) {
                	fieldKeys.add(fieldKey);
                }
            }
            
            List<String> colKeys = new ArrayList<String>();
            MetaTableCollection tables = dataObject.getTableCollection();
            
            // The column pass repeats the table filters and the isInEmbed test for each table, so
            // one name can be recorded once per matching table; for example, Code found in two
            // tables makes colKeys [Code, Code].
            for (MetaTable table : tables) {
                if (table == null || !table.isPersist() || table.getSourceType().intValue() == 1) {
                    continue;
                }
                
                for (String fieldKey : sysFieldKeys) {
                    if (!table.containsKey(fieldKey)) {
                        continue;
                    }
                
                    if(ErpToolUtils.isInEmbed(metaFactory, metaForm, dataObject, table)) {
                    	continue;
                    }
                    colKeys.add(fieldKey);
                }
            }
            // Each list is printed with List.toString, for example [NodeType, ParentID]; fieldKeys
            // follows the order of sysFieldKeys, while colKeys follows table order and then
            // sysFieldKeys.
            if (fieldKeys.size() > 0) {
                resultList.add("单据 FormKey[FieldKey检查]:" + formKey + "中不应该有" + fieldKeys.toString() + "等字典的系统字段");
            }
            if (colKeys.size() > 0) {
                resultList.add("单据 FormKey[ColumnKey检查]:" +formKey + "的数据对象" + dataObject.getKey() + "中不应该有" +  colKeys.toString() + "等字典的系统字段");
            }
  
            // Called for every profile that reaches this point, even when both lists are empty.
            ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
        }
    }
    
    /**
     * Form keys skipped by this check only; membership is an exact string match, so an entry such
     * as HR_PersonnelAction_ excludes only a form with exactly that key.
     */
    private static List<String> EXCLUDE = Arrays.asList(new String[] {//记录排除检查的单据列表
    		"T_Form",
    		"PS_MaterialComponent_DictList",
    		"PS_StandardWBSOverview_DictList",
    		"PS_PlanWBSOverview_DictList",
    		"PS_Activity_DictList",
    		"PS_WBSOverview_DictList",
    		"PS_MaintainTask",
    		"TransRequest",
    		"HR_OMObjectInfoType",
			"HR_OMRelationshipInfoType",
			"HR_OMDescriptionInfoType",
			"HR_OMDepartmentStaffInfoType",
			"HR_OMPlanPayInfoType",
			"HR_OMAcctSetChaInfoType",
			"HR_OMCostAllocationInfoType",  
			"HR_OMAddressInfoType",
			"HR_PAPersonActionInfoType",
			"HR_PAOrgAssignmentInfoType",
			"HR_PAPersonalDataInfoType",
			"HR_PYPayrollStatusInfoType",
			"HR_PAChallengeInfoType",
			"HR_PAAddressInfoType",
			"HR_PTPlannedWorkTimeInfoType",
			"HR_PYBasicWageInfoType",
			"HR_PYBankDetailInfoType",
			"HR_PYRecurringPayOrDeductionInfoType",
			"HR_PYAdditionalPaymentInfoType",
			"HR_PAContractElementInfoType",
			"HR_PAMonitoringOfTaskInfoType",
			"HR_PAFamilyMemberInfoType",
			"HR_PAEducationInfoType",
			"HR_PAPreviousEmployerInfoType",
			"HR_PACostDistributionInfoType",
			"HR_PAInternalDataInfoType",
			"HR_PASpecialDateTypeInfoType",
			"HR_PYAdditionalOffCyclePaymentInfoType",
			"HR_PAAdditionalActionInfoType",
			"HR_PAAddPerDataCNInfoType",
			"HR_PYPublicHousingFundForCNInfoType",
			"HR_PYIncomeTaxForCNInfoType",
			"HR_PYSocialInsuranceForCN",
			"HR_PAPerFileManInfoType",
			"HR_PAPartyInforCNInfoType",
			"HR_PAProjectResultCNInfoType",
			"HR_PAAdminDepInforCNInfoType",
			"HR_PAAbroadInfForCNInfoType",
			"HR_PYStaffPayInfoType",
			"HR_PAAssessInfoInfoType",
			"HR_PTAttendRecordInfoType",
			"HR_PAEmployeeCreditInfoType",
			"HR_EmployeeEmployment",
    		"HR_PersonnelAction_",
    		"HR_PYBankDetailInfoType",
    		"HR_PYBasicWageInfoType",
    		"HR_PYAdditionalPaymentInfoType",
    		"HR_PYAdditionalOffCyclePaymentInfoType",
    		"HR_KPISolutionCenter",
    		"HR_PersonalData",
    		"HR_RecruitPlan",
    		"FM_CommitmentItem_DictList",
    		"SD_SetUpIncompleteStatus",
    		"DMS_DocumentVoucher"
    		
    });
    
    /**
     * Same filter as in CheckDictIDAndCode: true for EXCLUDE members, forms with a non-blank
     * extend value, form types 2, 3, 5, 6, 7 and 8, and keys ending in Query, Cond, _Dic_Brower,
     * _Rpt, DictEdit or View or starting with Cond or View; metaFactory is not used.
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
