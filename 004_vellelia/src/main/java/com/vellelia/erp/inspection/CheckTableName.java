/*
 * Checks that each database table bound in form and data object metadata carries a name prefix
 * allowed for its project, and reports each offending table with its file path. checkTableName
 * makes two passes: first over forms, then over data objects not tied to a form. Both passes drop
 * invalid, unnamed or excepted tables before calling isValidTableName. EXCLUDE_MAP lifts the rule
 * for a table within named forms or data objects, while EXCLUDE_TABLEMAP widens the prefixes a
 * project may use. Each failing table produces its own addResult call with a one-element list.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTableName implements ICheckTool {
	@Override
	public String getCheckName() {
		return "TableName检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkTableName(metaFactory);
	}

	//不检查的特殊表。每组前者是表名，后者是使用该表的表单或数据对象Key
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {{
			// Lookups are exact and case-sensitive on both the table name and the form or data
			// object key, so eqm_qN_Task_Overview here does not cover a binding named
			// EQM_QN_Task_Overview. An entry exempts the table only within its listed keys; the
			// same table in any other form is still checked.
			put("H5APPTest", new ArrayList<String>(Arrays.asList("H5APPTest")));
			put("HistorySettingHead",new ArrayList<String>(Arrays.asList("HistorySetting")));
			put("EMM_Mtl_ClassificationIn", new ArrayList<String>(Arrays.asList("CL20N")));//分类
			put("EMM_Mtl_Characteristic",new ArrayList<String>(Arrays.asList("CL20N")));//分类
			put("ECO_controllingArea_CpyCodeDtl",new ArrayList<String>(Arrays.asList("ControllingAreaToCompanyCode")));
			put("ESD_RebateCondTableKeyList",new ArrayList<String>(Arrays.asList("SD_Rebate_ConditionTableList")));
			put("ESD_RebatRetAly_NoPersist",new ArrayList<String>(Arrays.asList("SD_Rebat_Retrospect_Analyse")));
			put("EGS_IGGRIRLiquidationHead",new ArrayList<String>(Arrays.asList("IGGRIRLiquidationBill")));
			put("EGS_IGGRIRLiquidationDtl",new ArrayList<String>(Arrays.asList("IGGRIRLiquidationBill")));
			put("EPM_EquipmentHistory", new ArrayList<String>(Arrays.asList("MM_SNNumber")));//设备功能
			put("EPM_EquipmentInstallDtl", new ArrayList<String>(Arrays.asList("MM_SNNumber")));//设备功能
			put("EQM_QualNotif_Tasks",new ArrayList<String>(Arrays.asList("PM_Notification")));
			put("eqm_qN_Task_Overview",new ArrayList<String>(Arrays.asList("PM_Notification")));
			put("EQM_QualNotif_Items_Cause",new ArrayList<String>(Arrays.asList("PM_Notification")));
			put("eqm_qN_Item_Task",new ArrayList<String>(Arrays.asList("PM_Notification")));
			put("EQM_QualNotif_Items_Activity",new ArrayList<String>(Arrays.asList("PM_Notification")));
			put("EMM_DocumentType",new ArrayList<String>(Arrays.asList("PP_PurReqItem4Transform","PP_PurReqItem4DocTypes")));
		}};

	//检查表名是否符合所属项目的前缀规范。特殊表不检查，见EXCLUDE_MAP和EXCLUDE_TABLEMAP
	public void checkTableName(IMetaFactory metaFactory) throws Throwable {
		//1.form 
		//拿到所有的表单
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		//进行遍历
		for (MetaFormProfile profile : metaFormList) {
			//ProjectKey （用于输出文件的分类）
			String projectKey = profile.getProject().getKey();
			//FormKey
		    String formKey = profile.getKey();
		    //formType
		    int formType = profile.getFormType();
		    //剔除需要排除的
			if (exclude(projectKey))
				continue;
			
			// Forms are dropped by project through exclude, by isI18N and by form types 8 and 5,
			// all before the form's data source is read.
			if (isI18N(metaFactory, formKey))
				continue;

			if (8 == formType || 5 == formType)
				continue;

			//拿到该表单的元数据对象
			if (profile.getForm() == null || profile.getForm().getDataSource() == null)
				continue;
			MetaDataObject metaDataObject = profile.getForm().getDataSource().getDataObject();
			//toTable
			if (metaDataObject == null || metaDataObject.getTableCollection() == null)
				continue;
			// Each table is judged on its own, but the path looked up below is the form's, so
			// several failing tables of one form report the same path.
			for (MetaTable metaTable : metaDataObject.getTableCollection()) {
				//表无效，跳出当此循环
				if (!ErpToolUtils.isValidTable(metaTable))
					continue;
				//文件路径 (我们只需要找到对应的表单文件)
				String excelPath = ErpToolUtils.getFilePath(metaFactory, formKey);
				//表名
				String bindingDBTableName = metaTable.getBindingDBTableName();
				//如果表名为空，或者为特殊表单，跳出当次循环
				if (ERPStringUtil.isBlankOrStrNull(bindingDBTableName) || (EXCLUDE_MAP.containsKey(bindingDBTableName) && EXCLUDE_MAP.get(bindingDBTableName).contains(formKey)))
					continue;

				//表在嵌入中，跳出本次循环
				boolean isTableInEmbed = ErpToolUtils.isTableInEmbed(metaFactory, profile.getForm(), metaTable);
				// Tables that isTableInEmbed reports for this form are skipped; the data object
				// pass below has no such test, so an embedded table there is still checked.
				if (isTableInEmbed)
					continue;

				//判断表名是否有效，无效则加入报错信息
				boolean isValidTableName = isValidTableName(projectKey, bindingDBTableName);
				if (!isValidTableName) {
					//初始化报错列表
					List<Object> resultList = new ArrayList<Object>();
					//拼接报错信息
					resultList.add(new StringBuilder().append("文件路径： ").append(excelPath).append(" 表名: ").append(bindingDBTableName).append(System.lineSeparator()).toString());
					//报错信息 和 结果
					ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
				}
			}
		}
		
		
		//2.dataObject 
		MetaDataObjectList metaDataObjectList = metaFactory.getDataObjectList();
		// In this second pass messages carry the data object's file path, and EXCLUDE_MAP is
		// matched against the data object key instead of a form key.
		for (MetaDataObjectProfile profile : metaDataObjectList) {
			//ProjectKey （用于输出文件的分类）
			String projectKey = profile.getProject().getKey();
			//DataObjectKey
		    String dataObjectKey = profile.getKey();
			//如果已被form引用，跳过   
			if (!ERPStringUtil.isBlankOrStrNull(profile.getFormKey()))
				continue;
			//拿到元数据对象
			MetaDataObject metaDataObject = MetaUtils.loadDataObject(metaFactory, dataObjectKey);
			//toTable
			//主要类型为2或次要类型为4的数据对象，跳出当此循环
			if (metaDataObject.getPrimaryType() == 2 || metaDataObject.getSecondaryType() == 4)
				continue;
			if (metaDataObject.getTableCollection() == null)
				continue;
			for (MetaTable metaTable : metaDataObject.getTableCollection()) {
				//表无效，跳出当此循环
				if (!ErpToolUtils.isValidTable(metaTable))
					continue;
				//文件路径 (我们只需要找到对应的dataobject)
				String excelPath = ErpToolUtils.getDataObjectFilePath(metaFactory, dataObjectKey);
				//表名
				String bindingDBTableName = metaTable.getBindingDBTableName();
				//如果表名为空，或者为特殊数据对象，跳出当次循环
				if (ERPStringUtil.isBlankOrStrNull(bindingDBTableName) || (EXCLUDE_MAP.containsKey(bindingDBTableName) && EXCLUDE_MAP.get(bindingDBTableName).contains(dataObjectKey)))
					continue;

				//判断表名是否有效，无效则加入报错信息
				boolean isValidTableName = isValidTableName(projectKey, bindingDBTableName);
				if (!isValidTableName) {
					//初始化报错列表
					List<Object> resultList = new ArrayList<Object>();
					//拼接报错信息
					resultList.add(new StringBuilder().append("文件路径： ").append(excelPath).append(" 表名: ").append(bindingDBTableName).append(System.lineSeparator()).toString());
					//报错信息 和 结果
					ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
				}
			}
		}
	}

	//项目中允许使用的其他前缀的表。每组前者是项目名，后者是表名
	private static Map<String, List<String>> EXCLUDE_TABLEMAP = new HashMap<String, List<String>>() {{
			// Keys here are matched case-sensitively against projectKey, unlike the
			// equalsIgnoreCase branches in isValidTableName; for example project MMConfig with
			// table EPP_StorageLocationDtl misses this entry, falls into the mmconfig branch,
			// fails the EMM_ prefix and is reported.
			put("mmconfig", new ArrayList<String>(Arrays.asList("EPP_StorageLocationDtl")));
			put("sdconfig", new ArrayList<String>(Arrays.asList("EMM_ShippingData4Plants","EPP_RequirementClass")));
			put("qmconfig", new ArrayList<String>(Arrays.asList("EMM_MoveTypeControl4QM","ESD_DeliveryBillingType")));
			put("pmconfig", new ArrayList<String>(Arrays.asList("EMM_SNNumberHead","EPP_SchedulingParameters","EQM_NotificationType","EQM_QN_Task","EQM_QN_Task_Overview","EQM_QN_Item_Cause","EQM_QN_Item_Task","EQM_QN_Item_Activity")));
			put("ppconfig", new ArrayList<String>(Arrays.asList("ESD_AssignScheduleLineCate","EMM_MaterialDocument","EGS_Material_Plant","EMM_DocumentTypes","ESD_ItemCategories")));
			
		}};
	//传进来的是项目名和表名
	public static boolean isValidTableName(String projectKey, String tableName) {
		// Rules are tried in order and the first match wins: four fixed system table names, any
		// BK_ table in any project, EGS_Material_FI_H, the project's extra tables, then the
		// project's prefixes. Both arguments must be non-null, because projectKey.equalsIgnoreCase
		// and tableName.startsWith dereference them; the callers filter out blank table names
		// first.
		if (("SYS_Operator".equals(tableName)) || ("SYS_Role".equals(tableName)) || "SYS_DataCluster".equals(tableName) || "USER_Operator".equals(tableName))
			return true;
		
		if (tableName.startsWith("BK_"))
			return true;
		
		if("EGS_Material_FI_H".equals(tableName)) 
			return true;
		
		if (EXCLUDE_TABLEMAP.containsKey(projectKey) && EXCLUDE_TABLEMAP.get(projectKey).contains(tableName))
			return true;
		
		// Project keys match case-insensitively but prefixes are case-sensitive, so under sdconfig
		// a table named esd_Order is rejected while ESD_Order passes. Some prefixes are shared:
		// EPS_ and ECO_ pass under both coconfig and psconfig.
		if (projectKey.equalsIgnoreCase("basisconfig")) {
			if (tableName.startsWith("BK_") || tableName.startsWith("EGS_") || tableName.startsWith("EFI_") || tableName.startsWith("ESA_") || tableName.startsWith("ERP_") || tableName.startsWith("GS_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("mmconfig")) {
			if (tableName.startsWith("EMM_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("sdconfig")) {
			if (tableName.startsWith("ESD_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("qmconfig")) {
			if (tableName.startsWith("EQM_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("ppconfig")) {
			if (tableName.startsWith("EPP_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("ficonfig")) {
			if (tableName.startsWith("EFI_") || tableName.startsWith("EAM_") || tableName.startsWith("EBM_") || tableName.startsWith("EAP_") || tableName.startsWith("EECS_")|| tableName.startsWith("ETCM_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("coconfig")) {
			if (tableName.startsWith("ECO_") || tableName.startsWith("EPC_") || tableName.startsWith("EPS_") || tableName.startsWith("EPA_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("psconfig")) {
			if (tableName.startsWith("EPS_") || tableName.startsWith("ECO_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("pmconfig")) {
			if (tableName.startsWith("EPM_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("hrconfig")) {
			if (tableName.startsWith("EHR_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("fmconfig")) {
			if (tableName.startsWith("EFM_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("wmsconfig")) {
			if (tableName.startsWith("EWM_"))
				return true;
			return false;
		} else if (projectKey.equalsIgnoreCase("copaconfig")) {
			if (tableName.startsWith("ECOPA_"))
				return true;
			return false;
		}
		
		// A project key matching none of the branches accepts any table name.
		return true;

	}

}
