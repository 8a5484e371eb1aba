/*
 * Adds Code ordering to tables in the configured project. Forms of type 2, 6 or 7 have the main
 * table of their embedded or referenced data object updated. Dictionary profiles without a
 * preloaded data object are loaded and filtered by secondary type. updateDictCodeSort decides the
 * change: a table with no statement gets sort 1 on its Code column. Otherwise Code is appended to
 * the order-by text unless it is already a leading term.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.Iterator;

/**
 * 给一些没有排序的字典默认加上 Code 排序
 */
public class UpdateDictCodeSort {

	/**
	 * Matched with String.contains, so a project key counts when it is any substring of this
	 * value, for example wms.
	 */
	public static String projectKeys = "wmsconfig";
	public static void main(String[] args) throws Throwable {
		
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);

		/** 创建元数据工厂 */
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		
		// 修改单据
		for (Iterator<MetaFormProfile> iterator = metaFactory.getMetaFormList().iterator(); iterator.hasNext();) {
			MetaFormProfile metaFormProfile = iterator.next();
			if (!projectKeys.contains(metaFormProfile.getProject().getKey())) {
				continue;
			}
			if (metaFormProfile.getFormType() == 2 || metaFormProfile.getFormType() == 6 || metaFormProfile.getFormType() == 7) {
				MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
				MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
				String mainTableKey = "";
				MetaTable metaTable = null;
				// Uses the embedded data object's main table, otherwise the referenced object's.
				// The form is saved, or the referenced data object when it is used.
				if(metaDataObject != null) {
					mainTableKey = metaDataObject.getMainTableKey();
				} else {
					if (!StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
						metaDataObject = MetaUtils.loadDataObject(metaFactory, metaForm.getDataSource().getRefObjectKey());
						mainTableKey = metaDataObject.getMainTableKey();
					}
				}
				metaTable = metaDataObject.getMetaTable(mainTableKey);
				if (updateDictCodeSort(metaTable)) {
					if (metaForm.getDataSource().getDataObject() == null) {
						MetaUtils.saveMetaDataObject(metaFactory, metaDataObject);
					} else {
						MetaUtils.saveMetaForm(metaFactory, metaForm);
					}
				}
			}
		}
		
		// 修改字典
		for (Iterator<MetaDataObjectProfile> metaDataObjectProfiles = metaFactory.getDataObjectList().iterator(); metaDataObjectProfiles.hasNext();) {
			MetaDataObjectProfile metaDataObjectProfile = metaDataObjectProfiles.next();
			if (!projectKeys.contains(metaDataObjectProfile.getProject().getKey())) {
				continue;
			}
			MetaDataObject metaDataObject = null;
			
			// Only profiles whose data object is null are handled; profiles with a data object
			// already attached are passed over.
			if (metaDataObjectProfile.getDataObject() == null) {//有些字典返回的是null
				metaDataObject = MetaUtils.loadDataObject(metaFactory, metaDataObjectProfile.getKey());
				// Secondary types 3 and 5 are read from the loaded object, while 4 is read from
				// the profile.
				if (!(metaDataObject.getSecondaryType().intValue() == 3 || 
						metaDataObject.getSecondaryType().intValue() == 5 || 
						metaDataObjectProfile.getSecondaryType().intValue() == 4)) {
					continue;
				}
				
				MetaTable metaTable = metaDataObject.getMetaTable(metaDataObject.getMainTableKey());
				if (updateDictCodeSort(metaTable)) {
					MetaUtils.saveMetaDataObject(metaFactory, metaDataObject);
				}
			}
			
		}
	}

	/**
	 * 给数据表的Code字段加上排序
	 * @param metaTable 数据表
	 * @return boolean 是否修改
	 */
	private static boolean updateDictCodeSort(MetaTable metaTable) throws Throwable {
		// Without a Code column the table is left as is and false is returned.
		MetaColumn metaColumn = metaTable.get("Code");
		
		boolean isSave = false;
		
		if (metaColumn == null) {
			return isSave;
		}
		
		MetaStatement statement = metaTable.getStatement();
		
		if(statement == null){
			// Reports a change only when the sort was not already 1, so a second run saves
			// nothing.
			isSave = metaColumn.getSort() != 1;
			// 没有语句时直接设置字段排序
			metaColumn.setSort(1);
		}else{
			String orderBy = metaTable.getOrderBy();
			if(!StringUtil.isBlankOrNull(orderBy)){
				// 不含Code排序时追加
				if(!(orderBy.contains("Code") && isExistsOnlyCode(orderBy))){
					metaTable.setOrderBy(orderBy + "," + "Code");
					isSave = true;
				}
			}else{
				metaTable.setOrderBy("Code");
				isSave = true;
			}
		}
		return isSave;
	}
	
	/**
	 * Checks each comma-separated term: the first word after trimming is compared to Code ignoring
	 * case, so Code DESC matches but ACode does not.
	 */
	private static boolean isExistsOnlyCode(String code) {
		for(String s : code.split(",")){
			if(s.trim().split("\\s+")[0].equalsIgnoreCase("Code")){
				return true;
			}
		}
		return false;
	}
}
