/*
 * Turns off the Cache flag on the Creator, CreateTime, Modifier, ModifyTime and Notes columns in
 * two passes. The first pass handles data objects whose form key is blank and whose secondary type
 * is 3, and saves each on its own. The second pass handles forms of type 2 with no extend value
 * and an embedded data object, and saves them with the extra false argument. Each change is
 * printed, and nothing is saved for an object where no flag was switched.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 把指定的系统字段的缓存属性(Cache)取消
 */
public class UpdateDictCacheProperty {
	
	// 包含的项目组key
	private static List<String> includeProjectKeys = Arrays.asList("");
	// 需要将这些字段的Cache改成false
	private static List<String> columnKeys = Arrays.asList("Creator", "CreateTime", "Modifier", "ModifyTime", "Notes");

	public static void main(String[] args) throws Throwable {
		
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		
		/** 创建元数据工厂 */
		IMetaFactory metaFactory = null;
		try {
			metaFactory = MetaUtils.loadSolution(solutionPath);
			updateDictCacheProperty(metaFactory);
		} catch (Throwable e) {
			// Any failure while loading or updating, checked or not, reaches the caller as a
			// RuntimeException wrapping the original.
			throw new RuntimeException(e);
		}
		
	}

	public static void updateDictCacheProperty(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Form keys are gathered before the data object pass, while the forms themselves are
		// loaded only in the second pass.
		List<String> formKeys = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;
		for (int index = 0; index < metaFormList.size(); index++) {
			metaFormProfile = metaFormList.get(index);
			String key = metaFormProfile.getKey();
			formKeys.add(key);
		}
		
		//先处理全局字典
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for(int index = 0; index < dataObjectList.size(); index++){
			// Only data object profiles with a blank form key are handled in this pass.
			if (ERPStringUtil.isBlankOrStrNull(dataObjectList.get(index).getFormKey())) {
				MetaDataObject dataObject = dataObjectList.get(index).getDataObject();
				if (dataObject != null) {
					// The profile's data object is used only for its key; the object is reloaded
					// through MetaUtils, and that copy is changed and saved.
					MetaDataObject metaDataObject = MetaUtils.loadDataObject(metaFactory, dataObject.getKey());
					Integer secondaryType = metaDataObject.getSecondaryType();
					MetaTableCollection metaTableCol = metaDataObject.getTableCollection();
					if (metaTableCol == null || metaTableCol.size() == 0) {
						continue;
					}
					// Objects with any other secondary type are skipped even when they have
					// matching columns.
					if (3 == secondaryType.intValue()) {
						boolean isSave = false;
						for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
							MetaTable metaTable = metaTableCol.get(tableIndex);
							for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
								MetaColumn next = iterator.next();
								String dbColumnKey = next.getKey();
								// The key match is exact. A column whose Cache is already false is
								// not counted, so isSave stays false and the object is not
								// rewritten.
								if (columnKeys.contains(dbColumnKey) && next.getCache()) {
									next.setCache(false);
									isSave = true;
									System.out.println("DataObject: "+ metaDataObject.getKey() + " ：【" + dbColumnKey + "】 Cache" + "属性已更改");
								}
							}
						}
						if (isSave) {
							MetaUtils.saveMetaDataObject(metaFactory, metaDataObject);
						}
					}
				}
			}
		}
		
		//遍历处理每张单据
		for (int index = 0; index < formKeys.size(); index++) {
			
			String formKey = formKeys.get(index);
			
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			metaFormProfile = metaFormList.get(formKey);
			Integer formType = metaForm.getFormType();
			metaFormProfile.getProject().getKey();
			if (2 == formType.intValue() && StringUtil.isBlankOrNull(metaForm.getExtend()) && metaForm.getDataSource() != null) {
				boolean isSave = false;
				// Forms that reference a data object by key are skipped here; isSave stays false,
				// so they are not saved.
				if (StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
					MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
					// continue leaves the form unsaved, the same as a form with no matching
					// column.
					if (metaTableCol == null) {
						continue ;
					}
						for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
							MetaTable metaTable = metaTableCol.get(tableIndex);
							for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
								MetaColumn next = iterator.next();
								String dbColumnKey = next.getKey();
								if(columnKeys.contains(dbColumnKey) && next.getCache()) {
									next.setCache(false);
									isSave = true;
									System.out.println("FormKey: " + formKey + "  ：【 " + dbColumnKey + " 】 Cache" + "属性已更改");
								}
							}
						
					}
				}
				if (isSave) {
					MetaUtils.saveMetaForm(metaFactory, metaForm, false);
				}
			}
		}
	}
}
