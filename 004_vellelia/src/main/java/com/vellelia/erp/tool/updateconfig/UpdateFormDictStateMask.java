/*
 * Batch tool that sets the state mask to 7 on each dictionary control and grid dictionary cell
 * whose item key names a selected data object. main first collects the keys of all data objects
 * whose key ends in __Dic and whose secondary type is 5. It then loads each form, updates the
 * matching controls through setDictProperty, and saves the form only when a mask changed. The
 * factory is kept in a static field that main assigns.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class UpdateFormDictStateMask {
	private static IMetaFactory metaFactory = null;
	
	public static void main(String[] args) throws Throwable {
		metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
		// 加载所有文件
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		String formKey = "";
		MetaForm metaForm = null;
		
		//找到所有属性为查询链字典的字典
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		HashSet<String> formDictSet = new HashSet<String>();
		for(MetaDataObjectProfile dataObject :dataObjectList) {
			boolean endsWithDic = dataObject.getKey().endsWith("__Dic");
			boolean chainDict = dataObject.getSecondaryType().equals(5);
			// Both conditions must hold; the key suffix alone is not enough.
			if(endsWithDic && chainDict) {
				formDictSet.add(dataObject.getKey());
			}
		}
		
		
		for(MetaFormProfile metaFormProfile : metaFormList) {
			formKey = metaFormProfile.getKey();
			
			metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			boolean needSave = false;
			// needSave is true only when at least one mask was actually changed.
			needSave = setDictProperty(metaForm,formDictSet);
			if(needSave) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}
		}

	}
	
	private static boolean setDictProperty(MetaForm metaForm, HashSet<String> formDictSet) {
		boolean needSave = false;
		// Every entry of the form's UI component map is checked: standalone dictionary controls
		// directly, and grids through their cells.
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for(Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject value = entry.getValue();
			if(value instanceof MetaDict) {
				MetaDict dict = (MetaDict)value;
				String itemKey = dict.getItemKey();
				if(formDictSet.contains(itemKey)) {
					// The mask is written only when it is not already 7, so a form that is already
					// set is not saved again.
					if(!dict.getProperties().getStateMask().equals(7)) {
						dict.getProperties().setStateMask(7);
						needSave = true;
					}
				}
			}else if(value instanceof MetaGrid) {
				MetaGrid grid = (MetaGrid)value;
				MetaGridRowCollection rowCollection = grid.getRowCollection();
				for(MetaGridRow row:rowCollection) {
					// Only rows of type 2 are scanned, and within them only cells of type 206,
					// whose properties are cast to dictionary properties.
					if(row.getRowType().intValue()==2) {
						for(MetaGridCell cell: row) {
							Integer cellType = cell.getCellType();
							if(cellType.intValue()==206) {
								MetaDictProperties properties = (MetaDictProperties)cell.getProperties();
								// Grid cells use the same item-key test, and the same rule of
								// writing 7 only when it differs, as standalone controls.
								if(formDictSet.contains(properties.getItemKey())) {
									if(!properties.getStateMask().equals(7)) {
										properties.setStateMask(7);
										needSave = true;
									}
								}			
							}
						}
					}
				}
			}
		}
		return needSave;
	}

}
