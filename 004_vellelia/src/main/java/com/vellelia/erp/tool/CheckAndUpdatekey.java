/*
 * Renames the ERPMapKey and ERPMapCount fields of a loaded solution to MapKey and MapCount. main
 * loads the solution, then CheckFieldKey walks every form profile and hands each form to
 * checkMetaFormKey. That method rewrites grid columns and cells, layout panel components and
 * tables of an embedded data object, saves the form if anything changed, and returns the key of
 * any data object the form only refers to. Those keys are deduplicated and each is handled by
 * checkMetaDataObject. Wherever MapKey or MapCount already exists, the ERP counterpart is removed
 * instead of renamed.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckAndUpdatekey {
	/**
	 * Solution paths come from the program arguments, and the solution has to be loaded before any
	 * form can be read, so these steps must run in this order.
	 */
	public static void main(String[] args) throws Throwable {
		// 设置解决方案目录
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		// 加载解决方案
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		// 检查字段
		CheckFieldKey(metaFactory);
	}

	/**
	 * Forms are processed and saved first; only afterwards are the referenced data objects
	 * updated. The keys are kept in a HashSet, so a data object shared by several forms is loaded,
	 * rewritten and saved once.
	 */
	public static void CheckFieldKey(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		HashSet<String> hashSet = new HashSet<>();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			metaFormProfile.getFormType();
			
			//处理Form 返回Form绑定的DataObjectKey ---
			String refObjectKey = checkMetaFormKey(metaFactory,formKey);
			// An empty result means the form had no data source or carried its own data object, so
			// nothing is queued for it.
			if(refObjectKey != "" && !"".equals(refObjectKey)) {
				hashSet.add(refObjectKey);
			}
		}
		//处理DataObject
		for (String dateObjectkey : hashSet) {
			// Each key is printed before its data object is rewritten, so if a step throws, the
			// last printed line names the object being handled.
			System.out.println(dateObjectkey);
			checkMetaDataObject(metaFactory,dateObjectkey);
		}
	}

	/**
	 * Applies the same table rules as the embedded data object branch of checkMetaFormKey to a
	 * referenced data object, and saves it through UpdateConfigMetaFormFiled only if some table
	 * was marked. A missing table collection leaves the object untouched.
	 */
	private static void checkMetaDataObject(IMetaFactory metaFactory, String dateObjectkey) throws Throwable {
		MetaDataObject dataObject = UpdateConfigMetaFormFiled.loadDateObject(metaFactory, dateObjectkey);
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if(tableCollection == null) {
			return;
		}
		Boolean needSave = false;
		for (MetaTable metaTable : tableCollection) {
			//处理 ERPMapKey ERPMapCount key key 处理
			MetaColumn erpMapKey = metaTable.get("ERPMapKey");
			MetaColumn erpMapCount = metaTable.get("ERPMapCount");
			MetaColumn metaColumnMapKey = metaTable.get("MapKey");
			MetaColumn metaColumnMapCount = metaTable.get("MapCount");
			// A table with neither key column is treated as unmapped: any leftover count column is
			// dropped and the table is skipped, so a count column never stays without a key
			// column.
			if(erpMapKey == null && metaColumnMapKey == null) {
				if(erpMapCount != null) {
					metaTable.remove("ERPMapCount");
					needSave = true;
				}
				if(metaColumnMapCount != null) {
					metaTable.remove("MapCount");
					needSave = true;
				}
				continue;
			}
			// A lone ERPMapKey is renamed in place; when MapKey already exists, the ERP column is
			// dropped instead of creating a second MapKey.
			if(erpMapKey != null && metaColumnMapKey == null) {
				erpMapKey.setKey("MapKey");
				String caption = erpMapKey.getCaption();
				// The caption is rewritten only if it still equals the old key, so a custom
				// caption is kept.
				if(caption.equals("ERPMapKey")) {
					erpMapKey.setCaption("MapKey");
				}
			}else if(erpMapKey != null && metaColumnMapKey != null){
				metaTable.remove("ERPMapKey");
			}
			if(erpMapCount != null && metaColumnMapCount == null) {
				erpMapCount.setKey("MapCount");
				String caption = erpMapCount.getCaption();
				if(caption.equals("ERPMapCount")) {
					erpMapCount.setCaption("MapCount");
				}
			}else if(erpMapCount != null && metaColumnMapCount != null){
				metaTable.remove("ERPMapCount");
			}else if(erpMapCount == null && metaColumnMapCount == null){
				MetaColumn newMetaCount = new MetaColumn();
				newMetaCount.setKey("MapCount");
				newMetaCount.setCaption("MapCount");
				newMetaCount.setDataType(1001);
				metaTable.add(newMetaCount);
			}
			// Every table that reaches here marks the object for saving, even when MapKey and
			// MapCount were already in place and nothing changed.
			needSave = true;
		}
		if (needSave) {
			UpdateConfigMetaFormFiled.saveMetaDataObject(metaFactory, dataObject);
		}
	}

	/**
	 * Rewrites one form and returns the key of the external data object it refers to, or an empty
	 * string when it has none.
	 */
	public static String checkMetaFormKey(IMetaFactory metaFactory, String formkey) throws Throwable {
		// 加载 MetaForm
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formkey);
		Boolean needSave = false;
		String refObjectKey = "";
		//处理控件
		 HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		 // These are looked up once, before any rename, so they show whether the form already had
		 // MapKey or MapCount components and do not change as the loop renames ERP ones. A
		 // non-null value means the ERP counterpart is removed, not renamed.
		 AbstractMetaObject mapKey = allUIComponents.get("MapKey");
		 AbstractMetaObject mapCount = allUIComponents.get("MapCount");
		 for(Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();iterator.hasNext();){
			Map.Entry<String, AbstractMetaObject> entry = iterator.next();
			AbstractMetaObject abstractMetaObject = entry.getValue();			
			if(abstractMetaObject instanceof MetaGrid) { 
				MetaGrid metaGrid = (MetaGrid) abstractMetaObject;
				MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
				List<MetaGridColumn> removedColumns = new ArrayList<>();
				// Equality tests come before the contains tests because a key of exactly ERPMapKey
				// also contains it. A key that only contains ERPMapKey is left unchanged when the
				// form already has MapKey.
				for (MetaGridColumn metaGridColumn : columnCollection) {
					String key = metaGridColumn.getKey();
					if(key.equals("ERPMapKey") && mapKey == null) { 
						//ERPMapKey 字符串全部替换 "ERP"
						metaGridColumn.setKey("MapKey");
						metaGridColumn.setCaption("MapKey");
						needSave = true;
					}else if(key.equals("ERPMapKey") && mapKey != null) { 
						removedColumns.add(metaGridColumn);
						needSave = true;
					}else if(key.contains("ERPMapKey") && mapKey == null) { 
						// replace drops every ERP occurrence, not just the prefix: ERPMapKeyERP1
						// becomes MapKey1.
						String newkey = key.replace("ERP", "");
						metaGridColumn.setKey(newkey);
						String caption = metaGridColumn.getCaption();
						if(caption.contains("ERPMapKey")) {
							String newcaption = caption.replace("ERP", "");
							metaGridColumn.setCaption(newcaption);
						}
						needSave = true;
					}else if(key.equals("ERPMapCount") && mapCount == null) { 
							metaGridColumn.setKey("MapCount");
							metaGridColumn.setCaption("MapCount");
							needSave = true;
					}else if(key.contains("ERPMapCount") && mapCount == null) { 
						String newkey = key.replace("ERP", "");
						metaGridColumn.setKey(newkey);
						String caption = metaGridColumn.getCaption();
						if(caption.contains("ERPMapCount")) {
							String newcaption = caption.replace("ERP", "");
							metaGridColumn.setCaption(newcaption);
						}
						needSave = true;
					}
					else if(key.equals("ERPMapCount") && mapCount != null) { 
						removedColumns.add(metaGridColumn);
						needSave = true;
					}
				}
				// Removals are collected and applied after the loop so the column collection is
				// not changed while it is being iterated.
				for (MetaGridColumn removedColumn : removedColumns) {
					columnCollection.remove(removedColumn);
				}
				//处理Grid的Cell Settings 更新
				MetaGridCell erpMapKey = metaGrid.getMetaCellByColumnKey("ERPMapKey");
				MetaGridCell erpMapCount = metaGrid.getMetaCellByColumnKey("ERPMapCount");
				//Cell key 为 ERPMapKey 时改为 MapKey；否则去掉 key 中的 ERP；表单已有 MapKey 时移除第一个 ERPMapKey 单元格
				if(erpMapKey != null && erpMapKey.getKey().equals("ERPMapKey") && mapKey == null) {
					erpMapKey.setKey("MapKey");
					erpMapKey.setCaption("MapKey");
					if(erpMapKey.getDataBinding() != null) {
						MetaDataBinding dataBinding = erpMapKey.getDataBinding();
						String columnKey = dataBinding.getColumnKey();
						if(columnKey.equals("ERPMapKey")) {
							dataBinding.setColumnKey("MapKey");;
						}
					}
					needSave = true;
				}else if(erpMapKey != null && !erpMapKey.getKey().equals("ERPMapKey") && mapKey == null) {
					String key = erpMapKey.getKey();
					String newkey = key.replace("ERP", "");
					erpMapKey.setKey(newkey);
					erpMapKey.setCaption("MapKey");
					if(erpMapKey.getDataBinding() != null) {
						MetaDataBinding dataBinding = erpMapKey.getDataBinding();
						String columnKey = dataBinding.getColumnKey();
						if(columnKey.equals("ERPMapKey")) {
							dataBinding.setColumnKey("MapKey");
						}
					}
					needSave = true;
				}else if(erpMapKey != null && mapKey != null) {
					// Only the first cell keyed exactly ERPMapKey across all rows is removed, and
					// the labelled break leaves both loops right after the removal, so the changed
					// row is not iterated further. If no cell key matches, nothing is removed but
					// the form is still marked for saving.
					MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
					rowLoop:
					for (MetaGridRow metaGridRow : rowCollection) {
						Iterator cellIterator = metaGridRow.iterator();
						while(cellIterator.hasNext()) {
							MetaGridCell metaGridCell = (MetaGridCell) cellIterator.next();
							String key = metaGridCell.getKey();
							if(key.equals("ERPMapKey")) {
								//移除
								metaGridRow.remove(metaGridCell);
								break rowLoop;
							}
						}
					}
					needSave = true;
				}
				// The ERPMapCount cell follows the same three cases as the key cell above.
				if(erpMapCount != null && erpMapCount.getKey().equals("ERPMapCount") && mapCount == null) {
					erpMapCount.setKey("MapCount");
					erpMapCount.setCaption("MapCount");
					if(erpMapCount.getDataBinding() != null) {
						MetaDataBinding dataBinding = erpMapCount.getDataBinding();
						String columnKey = dataBinding.getColumnKey();
						if(columnKey.equals("ERPMapCount")) {
							dataBinding.setColumnKey("MapCount");;
						}
					}
					needSave = true;
				}else if(erpMapCount != null && !erpMapCount.getKey().equals("ERPMapCount") && mapCount == null) {
					String key = erpMapCount.getKey();
					String newkey = key.replace("ERP", "");
					erpMapCount.setKey(newkey);
					erpMapCount.setCaption("MapCount");
					if(erpMapCount.getDataBinding() != null) {
						MetaDataBinding dataBinding = erpMapCount.getDataBinding();
						String columnKey = dataBinding.getColumnKey();
						if(columnKey.equals("ERPMapCount")) {
							dataBinding.setColumnKey("MapCount");;
						}
					}

					needSave = true;
				}else if(erpMapCount != null && mapCount != null) {
					MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
					rowLoop:
					for (MetaGridRow metaGridRow : rowCollection) {
						Iterator cellIterator = metaGridRow.iterator();
						while(cellIterator.hasNext()) {
							MetaGridCell metaGridCell = (MetaGridCell) cellIterator.next();
							String key = metaGridCell.getKey();
							if(key.equals("ERPMapCount")) {
								//移除
								metaGridRow.remove(metaGridCell);
								break rowLoop;
							}
						}
					}
					needSave = true;
				}
			}else if(abstractMetaObject instanceof MetaGridLayoutPanel){
				// Layout panel components are looked up by key. When a buddy is set, it is renamed
				// or removed together with its component, so the pair keeps matching keys.
				MetaGridLayoutPanel metaGridLayoutPanel = (MetaGridLayoutPanel) abstractMetaObject;
				MetaComponent erpMapKey = metaGridLayoutPanel.getComponent("ERPMapKey");
				MetaComponent erpMapCount = metaGridLayoutPanel.getComponent("ERPMapCount");
				if(erpMapKey != null && mapKey == null) {//处理 layout
					erpMapKey.setKey("MapKey");
					String caption = erpMapKey.getCaption();
					if(caption.equals("ERPMapKey")) {
						erpMapKey.setCaption("MapKey");
					}
					String buddyKey = erpMapKey.getBuddyKey();
					if(!"".equals(buddyKey) && buddyKey != null) {
						// The buddy is fetched with the old key still held in buddyKey; for
						// example, a buddy key LblERPMapKey becomes LblMapKey.
						String newbuddyKey = buddyKey.replace("ERP", "");
						erpMapKey.setBuddyKey(newbuddyKey);
						MetaComponent erpMapKeybuddy = metaGridLayoutPanel.getComponent(buddyKey);
						erpMapKeybuddy.setKey(newbuddyKey);
						caption = erpMapKeybuddy.getCaption();
						if(caption.equals("ERPMapKey")) {
							erpMapKeybuddy.setCaption("MapKey");
						}
					}
					if(erpMapKey.getDataBinding() != null) {
						MetaDataBinding dataBinding = erpMapKey.getDataBinding();
						String columnKey = dataBinding.getColumnKey();
						if(columnKey.equals("ERPMapKey")) {
							dataBinding.setColumnKey("MapKey");;
						}
					}
					needSave = true;
				}else if(erpMapKey != null && mapKey != null) {
					String buddyKey = erpMapKey.getBuddyKey();
					if(!"".equals(buddyKey) && buddyKey != null) {
						MetaComponent erpMapKeybuddy = metaGridLayoutPanel.getComponent(buddyKey);
						metaGridLayoutPanel.removeComponent(erpMapKeybuddy);
					}
					metaGridLayoutPanel.removeComponent(erpMapKey);
					needSave = true;
				}
				if(erpMapCount != null && mapCount == null) {
					erpMapCount.setKey("MapCount");
					String caption = erpMapCount.getCaption();
					if(caption.equals("ERPMapCount")) {
						erpMapCount.setCaption("MapCount");
					}
					String buddyKey = erpMapCount.getBuddyKey();
					if(!"".equals(buddyKey) && buddyKey != null) {
						String newbuddyKey = buddyKey.replace("ERP", "");
						erpMapCount.setBuddyKey(newbuddyKey);
						MetaComponent erpMapCountbuddy = metaGridLayoutPanel.getComponent(buddyKey);
						erpMapCountbuddy.setKey(newbuddyKey);
						caption = erpMapCountbuddy.getCaption();
						if(caption.equals("ERPMapCount")) {
							erpMapCountbuddy.setCaption("MapCount");
						}
					}
					if(erpMapCount.getDataBinding() != null) {
						MetaDataBinding dataBinding = erpMapCount.getDataBinding();
						String columnKey = dataBinding.getColumnKey();
						if(columnKey.equals("ERPMapCount")) {
							dataBinding.setColumnKey("MapCount");;
						}
					}
					needSave = true;
				}else if(erpMapCount != null && mapCount != null) {
					String buddyKey = erpMapCount.getBuddyKey();
					if(!"".equals(buddyKey) && buddyKey != null) {
						MetaComponent erpMapCountbuddy = metaGridLayoutPanel.getComponent(buddyKey);
						metaGridLayoutPanel.removeComponent(erpMapCountbuddy);
					}
					metaGridLayoutPanel.removeComponent(erpMapCount);
					needSave = true;
				}
			}
		 }
		//处理DataObject,如果DataObject 存在 MapKey MapCount 键值，修改,否则找到对应的DataObject ---
		 MetaDataSource dataSource = metaForm.getDataSource();
		 if(dataSource != null && dataSource.getDataObject() != null) {
			 MetaDataObject dataObject = dataSource.getDataObject();
			 MetaTableCollection tableCollection = dataObject.getTableCollection();
			 if(tableCollection != null) {
				 for (MetaTable metaTable : tableCollection) {
					//处理 ERPMapKey ERPMapCount key key 处理
					MetaColumn erpMapKey = metaTable.get("ERPMapKey");
					MetaColumn erpMapCount = metaTable.get("ERPMapCount");
					MetaColumn metaColumnMapKey = metaTable.get("MapKey");
					MetaColumn metaColumnMapCount = metaTable.get("MapCount");
					if(erpMapKey == null && metaColumnMapKey == null) {
						if(erpMapCount != null) {
							metaTable.remove("ERPMapCount");
							needSave = true;
						}
						if(metaColumnMapCount != null) {
							metaTable.remove("MapCount");
							needSave = true;
						}
						continue;
					}
					if(erpMapKey != null && metaColumnMapKey == null) {
						erpMapKey.setKey("MapKey");
						String caption = erpMapKey.getCaption();
						if(caption.equals("ERPMapKey")) {
							erpMapKey.setCaption("MapKey");
						}
					}else if(erpMapKey != null && metaColumnMapKey != null){
						metaTable.remove("ERPMapKey");
					}
					if(erpMapCount != null && metaColumnMapCount == null) {
						erpMapCount.setKey("MapCount");
						String caption = erpMapCount.getCaption();
						if(caption.equals("ERPMapCount")) {
							erpMapCount.setCaption("MapCount");
						}
					}else if(erpMapCount != null && metaColumnMapCount != null){
						metaTable.remove("ERPMapCount");
					}else if(erpMapCount == null && metaColumnMapCount == null){
						MetaColumn newMetaCount = new MetaColumn();
						newMetaCount.setKey("MapCount");
						newMetaCount.setCaption("MapCount");
						newMetaCount.setDataType(1001);
						metaTable.add(newMetaCount);
					}
					needSave = true;
				}
			}
		 }else if(dataSource != null && dataSource.getRefObjectKey() != "" && !"".equals(dataSource.getRefObjectKey())) {
			 //引用外部 DataObject 的表单，返回其 key 另行处理
			 refObjectKey = dataSource.getRefObjectKey();
		 }
		 // One save covers the grid, layout panel and embedded table changes made above.
		 if (needSave) {
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}
		// CheckFieldKey treats an empty string as nothing to queue.
		return refObjectKey;
	}
}
