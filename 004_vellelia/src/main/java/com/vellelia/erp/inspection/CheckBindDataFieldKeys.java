/*
 * Reports data-bound fields whose keys do not follow naming rules relative to the column they bind
 * to. checkBindDataFieldKeys loads each form that exclude lets through and takes its data object.
 * When the data source names a referenced object, that object is used instead. An IDLookup built
 * from the form lists each persisted table's field keys, maps each field to its column key and
 * finds its component. Head and detail tables, and form type 8 against all other types, get
 * different acceptance rules. Messages are collected per form and sent to ErpToolUtils.addResult
 * with the project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.utils.IDLookup;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckBindDataFieldKeys implements ICheckTool {
	
	@Override
	public String getCheckName() {
		return "检查数据绑定的FieldKey命名规范";
	}
	
	/**
	 * Per table key, the column keys that are exempt from the naming check; both lookups are exact
	 * and case-sensitive.
	 */
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {{
		put("EAM_AssetClassDepInfo", new ArrayList<>(Arrays.asList("PlanUseYears")));
		put("EAM_AssetDepValue", new ArrayList<>(Arrays.asList("PlanUsePeriods", "PlanUseYears")));
		put("ESD_CustomerHierarchy", new ArrayList<>(Arrays.asList("OID")));
		put("ESD_PackInstruction", new ArrayList<>(Arrays.asList("VolumeUnitID", "WeithtUnitID")));
		put("ESD_AutomaticCreditControl", new ArrayList<>(Arrays.asList("NumberOfDay")));
		put("HR_PA_PayResult", new ArrayList<>(Arrays.asList("TA_EeTaxType")));
		put("Role", new ArrayList<>(Arrays.asList("RoleOID", "FormKeyList")));
	}};
	
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkBindDataFieldKeys(metaFactory);
	}

	private void checkBindDataFieldKeys(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			List<Object> resultList = new ArrayList<>();

			String projectKey = metaFormProfile.getProject().getKey();
			if (exclude(metaFormProfile)) {
				continue;
			}

			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);

			//取得数据对象
			MetaDataSource dataSource = metaForm.getDataSource();
			Integer formType = metaForm.getFormType();
			
			MetaDataObject dataObject = null;
			if (dataSource != null) {
				dataObject = dataSource.getDataObject(); 
				// A non-blank reference key makes the loaded referenced object replace the data
				// source's own object.
				if (!StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
					dataObject = MetaUtils.loadDataObject(metaFactory, metaForm.getDataSource().getRefObjectKey());
				}
			}
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			if (dataObject != null) {
				MetaTableCollection tableCollection = dataObject.getTableCollection();
				if (tableCollection == null) {
					// A form whose data object has no table collection leaves without an addResult
					// call.
					continue;
				}
				for (MetaTable metaTable : tableCollection) {
					if (!metaTable.isPersist()) {continue;}
					String metaTableKey = metaTable.getKey();
					// A null list means the lookup holds no fields for this table, so the table is
					// skipped.
					List<String> fieldListByTableKey = idLookup.getFieldListByTableKey(metaTable.getKey());
					if (fieldListByTableKey == null) {
						continue;
					}
					for (String fieldKey : fieldListByTableKey) {
						String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
						// The exemption tests the column key, not the field key, so it covers
						// every field bound to that column.
						if(EXCLUDE_MAP.containsKey(metaTableKey) && EXCLUDE_MAP.get(metaTableKey).contains(columnKey)) {
							continue;
						}
						MetaComponent componentByKey = idLookup.getComponentByKey(fieldKey);
						if (componentByKey != null) {
							// Components of control type 213 are skipped before any naming rule,
							// while fields with no component still go through the rules.
							if (213 == componentByKey.getControlType()) {
								continue;
							}
						}
						// Form type 8 rules are looser: a field also passes when its key contains
						// the column key, so field Head_Amount bound to column Amount is accepted.
						if (formType == 8) {
							if (metaTable.isHead()) {
								if (StringUtil.isBlankOrNull(columnKey)) {
									continue;
								}
								// Passes when the table has an entry keyed by the field key
								// itself, or when the field key contains the column key.
								if (metaTable.containsKey(fieldKey) || fieldKey.contains(columnKey)) {
									continue;
								}
								resultList.add(new StringBuilder("FormKey: ").append(formKey)
										.append("表名：")
										.append(metaTable.getKey())
										.append("【数据源ColumnKey: ")
										.append(columnKey)
										.append("，字段名：")
										.append(fieldKey)
										.append("】，不符合命名规范").toString());
							} else {
								// With no underscore indexOf gives -1, so the substring taken
								// below starts at 0 and is the whole key.
								int underscoreIndex = fieldKey.indexOf("_");
								// System-field columns pass; the blank test comes first, so
								// isSystemField only sees non-blank keys.
								if (!StringUtil.isBlankOrNull(columnKey) && SystemField.isSystemField(columnKey)) {
									continue;
								}
								if (StringUtil.isBlankOrNull(columnKey)) {
									continue;
								}
								if (metaTable.containsKey(fieldKey)) {
									continue;
								}
								// The part after the first underscore is tried as a table key, so
								// Dtl_Price is checked as Price.
								String fieldKeySubstring = fieldKey.substring(underscoreIndex + 1);
								if (metaTable.containsKey(fieldKeySubstring) || fieldKey.contains(columnKey)) {
									continue;
								}
								resultList.add(new StringBuilder("FormKey: ").append(formKey)
										.append("表名：")
										.append(metaTable.getKey())
										.append("【数据源ColumnKey: ")
										.append(columnKey)
										.append("，字段名：")
										.append(fieldKey)
										.append("】，不符合命名规范").toString());
							}
						} else {
							// Outside form type 8, head fields pass only when the field key itself
							// is a key of the table; a contained column key is not accepted.
							if (metaTable.isHead()) {
								if (StringUtil.isBlankOrNull(columnKey)) {
									continue;
								}
								if (!metaTable.containsKey(fieldKey)) {
									resultList.add(new StringBuilder("FormKey: ").append(formKey).append("表名：")
											.append(metaTable.getKey())
											.append("【数据源ColumnKey: ")
											.append(columnKey)
											.append("，字段名：")
											.append(fieldKey)
											.append("】，不符合命名规范").toString());
								}
							} else {
								int underscoreIndex = fieldKey.indexOf("_");
								if (!StringUtil.isBlankOrNull(columnKey) && SystemField.isSystemField(columnKey)) {
									continue;
								}
								if (StringUtil.isBlankOrNull(columnKey)) {
									continue;
								}
								if (metaTable.containsKey(fieldKey)) {
									continue;
								}
								// This is the same prefix stripping as the form type 8 detail
								// branch, but the contains test on the column key is not applied
								// here.
								String fieldKeySubstring = fieldKey.substring(underscoreIndex + 1);
								if (metaTable.containsKey(fieldKeySubstring)) {
									continue;
								}
								// Fields ending in _Btn are tested only after the table checks
								// fail, and they always pass, so they are never reported.
								if (fieldKey.endsWith("_Btn")) {
									continue;
								}
								resultList.add(new StringBuilder("FormKey: ").append(formKey)
										.append("表名：")
										.append(metaTable.getKey())
										.append("【数据源ColumnKey: ")
										.append(columnKey)
										.append("，字段名：")
										.append(fieldKey)
										.append("】，不符合命名规范").toString());
							}
						}
					}
				}
			}
			ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * Form keys skipped entirely; List.contains matches them exactly.
	 */
	private static List<String> EXCLUDE = Arrays.asList(
			"HR_OMCostAllocationInfoType",
			"HR_PYPayrollStatusInfoType",
			"HR_OMAddressInfoType",
			"HR_PAOrgAssignmentInfoType",
			"HR_PAPerFileManInfoType",
			"HR_PAPersonActionInfoType", 
			"HR_OMPlanPayInfoType",
			"HR_PAContractElementInfoType",
			"HR_PYIncomeTaxForCNInfoType", 
			"HR_PAAddressInfoType", 
			"HR_PAFamilyMemberInfoType", 
			"HR_PYStaffPay",
			"PS_MaterialComponent", 
			"HR_PAPreviousEmployerInfoType", 
			"HR_PAAbroadInfForCNInfoType",
			"HR_OMDepartmentStaffInfoType",
			"HR_PAProjectResultCNInfoType",
			"HR_PYStaffPayInfoType",
			"HR_OMRelationshipInfoType",
			"HR_PAPartyInforCNInfoType",
			"HR_PAInternalDataInfoType",
			"HR_PAChallengeInfoType",
			"HR_PASpecialDateTypeInfoType",
			"HR_PAEducationInfoType",
			"MM_RequestForQuotation",
			"HR_PAMonitoringOfTaskInfoType"
			);

	/**
	 * Skips forms in EXCLUDE, profiles with a non-blank extend value and profiles of form type 5
	 * or 3 before the key-pattern test. The form type here is read from the profile, while the
	 * rules above read it from the loaded form.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile) throws Throwable {

		String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey)) {
			return true;
		}

		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend) {
			return true;
		}

		int formType = metaFormProfile.getFormType();
		if (5 == formType || 3 == formType) {
			return true;
		}

		// 查询、条件、字典浏览、报表、字典编辑及视图类表单不检查
		if (formKey.endsWith("Query") ||
			formKey.startsWith("Cond") ||
			formKey.endsWith("Cond") ||
			formKey.endsWith("_Dic_Brower") ||
			formKey.endsWith("_Rpt") ||
			formKey.endsWith("DictEdit") ||
			formKey.endsWith("View") ||
			formKey.startsWith("View")) {
			return true;
		}
		return false;
	}
}
