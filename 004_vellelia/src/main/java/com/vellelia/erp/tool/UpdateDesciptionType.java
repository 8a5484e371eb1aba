/*
 * Marks columns as system fields and moves them to the front of their tables, for every form that
 * does not extend another form. A form's embedded data object is edited and the form is saved.
 * When the form has no embedded object, the data object named by its reference key is loaded,
 * edited and saved through UpdateConfigMetaFormFiled instead. A column counts as a system field
 * when SystemField recognizes its key or the key is in the fixed list from getSysField.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateDesciptionType {

	public static void main(String[] args) throws Throwable {
		//创建元数据工厂
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		List<String> sysFieldList = getSysField();
		initSysFiled(metaFactory, sysFieldList);
	}

	public static void initSysFiled(IMetaFactory metaFactory, List<String> sysFieldList) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// All form keys are copied out first, and the forms are loaded one at a time afterwards.
		List<String> formKeys = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;
		for (int index = 0; index < metaFormList.size(); index++) {
			metaFormProfile = metaFormList.get(index);
			String key = metaFormProfile.getKey();
			formKeys.add(key);
		}
		for (int index = 0; index < formKeys.size(); index++) {
			String formKey = formKeys.get(index);
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			// Forms with a non-blank extend value or no data source are left untouched.
			if (StringUtil.isBlankOrNull(metaForm.getExtend()) && metaForm.getDataSource() != null) {
				if (metaForm.getDataSource().getDataObject() != null) {
					MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
					if (metaTableCol != null) {
						for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
							MetaTable metaTable = metaTableCol.get(tableIndex);
							for (MetaColumn metaColumn : metaTable) {
								String key = metaColumn.getKey();
								if (SystemField.isSystemField(key) || sysFieldList.contains(key)) {
									metaColumn.setDescriptionType("系统字段");
								}
							}
							sort(metaTable);
						}
						// The form is saved whenever it has a table collection, even if no column
						// changed.
						MetaUtils.saveMetaForm(metaFactory, metaForm);
					}
				} else {
					String refObjectKey = metaForm.getDataSource().getRefObjectKey();
					if (!StringUtil.isBlankOrNull(refObjectKey)) {
						updateMetaDataObject(metaFactory, refObjectKey);
					}
				}
			}
		}
	}
	private static void updateMetaDataObject(IMetaFactory metaFactory, String dateObjectkey) throws Throwable {
		// A data object referenced by several forms is loaded, changed and saved once for each
		// referring form.
		MetaDataObject dateObject = UpdateConfigMetaFormFiled.loadDateObject(metaFactory, dateObjectkey);
		MetaTableCollection tableCollection = dateObject.getTableCollection();
		List<String> sysFieldList = getSysField();
		if(tableCollection == null){
			return;
		}
		for(int tableIndex = 0; tableIndex < tableCollection.size(); tableIndex++){
			MetaTable metaTable = tableCollection.get(tableIndex);
			for(MetaColumn metaColumn : metaTable){
				String key = metaColumn.getKey();
				if(SystemField.isSystemField(key) || sysFieldList.contains(key)){
					metaColumn.setDescriptionType("系统字段");
				}
			}
			sort(metaTable);
		}
		UpdateConfigMetaFormFiled.saveMetaDataObject(metaFactory, dateObject);
	}
	
	
	/**
	 * Keys are matched exactly and case-sensitively; the returned list is fixed-size, so callers
	 * cannot add to it.
	 */
	public static List<String> getSysField(){
		String sysFields = "ClientID,Notes,ResetPattern,SequenceValue,StatusItem,SrcSOID,SrcOID,SrcFormKey,MapKey,MapCount";
		String[] sysField = sysFields.split(",");
		List<String> sysFieldList = Arrays.asList(sysField);
		return sysFieldList;
	}
	
	/**
	 * Splits columns by description type 系统字段, including columns marked before this run. It then
	 * clears the table and re-adds the system fields first, keeping the order inside each group.
	 * Example: Name, ClientID, Code, Notes becomes ClientID, Notes, Name, Code.
	 */
	public static void sort(MetaTable metaTable) throws  Throwable{
		List<MetaColumn> sysMetaColumns = new ArrayList<>();
		List<MetaColumn> otherMetaColumns = new ArrayList<>();
		for(MetaColumn metaColumn : metaTable){
			String descriptionType = metaColumn.getDescriptionType();
			if(descriptionType.equals("系统字段")){
				sysMetaColumns.add(metaColumn);
			}else{
				otherMetaColumns.add(metaColumn);
			}
		}
		metaTable.clear();
		for(MetaColumn metaColumn : sysMetaColumns){
			metaTable.add(metaColumn);
		}
		for(MetaColumn metaColumn : otherMetaColumns){
			metaTable.add(metaColumn);
		}
	}
	
}
