/*
 * Finds dictionary-bound fields on forms and gives each one a companion code column in the form's
 * data object, logging every touched column. main loads the solution and picks the forms whose
 * project key contains "psconfig" and whose form type is not 2. It passes each one to
 * singleFormOnlyDataObject, which collects table-to-column pairs from grids and grid layout panels
 * and then edits the inline or referenced data object. All log lines go to one shared list, which
 * write stores as a UTF-8 text file after the last form. singleForm is a separate routine for the
 * form keyed "SD_SaleOrder" that also inserts hidden code controls into the layout.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Holds only static methods; the loaded form and the log list are passed between them as
 * arguments, not kept in fields.
 */
public class UpdateDict {

	/**
	 * Runs the whole batch; an exception from any form ends the run before the log file is
	 * written, while forms saved earlier stay saved.
	 */
	public static void main(String[] args) throws Throwable {
		// Shared by every singleFormOnlyDataObject call, each of which appends two lines per
		// processed column.
		List<String> loglist = new ArrayList<String>();
		// 解决方案目录
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		// Every form listed by this factory is checked below, and edits are saved back through the
		// same factory.
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		Iterator<MetaFormProfile> iterator = metaFactory.getMetaFormList().iterator();
		while (iterator.hasNext()) {
			MetaFormProfile metaFormProfile = iterator.next();
			// A form is skipped when either test holds, so only psconfig forms of a type other
			// than 2 reach the update.
			if (!metaFormProfile.getProject().getKey().contains("psconfig")
					|| metaFormProfile.getFormType() == 2) {
				// 只处理psconfig工程中类型不为2的单据
				continue;
			}
			singleFormOnlyDataObject(metaFactory, metaFormProfile.getKey(), loglist);
		}
		// The log goes to the first solution directory, or to the working directory when no path
		// is given; the millisecond timestamp keeps runs from overwriting each other's logs.
		String dir = solutionPath.length > 0 ? solutionPath[0] + File.separator : "";
		String filePath = dir + System.currentTimeMillis() + "_" + "更新CodeName字段.txt";
		write(filePath, loglist);
	}

	/**
	 * Writes each entry on its own line, with a newline after the last entry too; a file already
	 * at the path is overwritten.
	 */
	public static void write(String path, List<String> loglist) throws IOException {
		File file = new File(path);
		BufferedWriter bw = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
		try {
			// 写入日志
			loglist.stream().forEach(v -> {
				try {
					bw.write(v);
					bw.write("\n");
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			bw.flush();
		} finally {
			bw.close();
		}
	}

	/**
	 * Collects the visible dictionary fields of one form into a map from table key to column keys.
	 * For each column in a persisted table it then sets the code column key and adds that code
	 * column if the table lacks it. An inline data object is edited and saved with the form. When
	 * there is none, the data object named by the data source's reference key is loaded, edited
	 * and saved on its own. Nothing is saved when no column was collected or no matching persisted
	 * table exists.
	 */
	private static void singleFormOnlyDataObject(IMetaFactory metaFactory, String formKey, List<String> loglist)
			throws Throwable {
		System.out.println("formkey1-" + formKey);
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
		// The linked map keeps tables and columns in discovery order, and a column found twice is
		// listed twice, so it is processed and logged twice.
		MultiValueMap<String, String> multiValueMap = new LinkedMultiValueMap<>(); // 表标识 -> 字段标识
		while (iterator.hasNext()) {
			Map.Entry<String, AbstractMetaObject> entry = iterator.next();
			AbstractMetaObject abstractMetaObject = entry.getValue();
			if (abstractMetaObject instanceof MetaGrid) {
				MetaGrid metaGrid = (MetaGrid) abstractMetaObject;
				metaGrid.getColumnCollection();
				// Only the first row of a grid is read, so a grid must have at least one row;
				// cells of later rows are not collected.
				MetaGridRow metaGridRow = metaGrid.getRowCollection().get(0);
				List<MetaGridCell> toUpdateList = new ArrayList<>();
				for (MetaGridCell metaGridCell : metaGridRow.getList()) {
					String key = metaGridCell.getKey();
					// Cells without a grid column of the same key are skipped, as are cells whose
					// column visibility is exactly the string "false"; any other visibility string
					// counts as visible.
					MetaGridColumn columnByKey = metaGrid.findColumnByKey(key);
					if (columnByKey == null) {
						continue;
					}
					if (columnByKey.getVisible().equals("false")) {
						continue;
					}
					// Only cells of type 206 are collected here.
					if (metaGridCell.getCellType().intValue() == 206) {
						toUpdateList.add(metaGridCell);
					}
				}
				for (MetaGridCell metaGridCell : toUpdateList) {
					String cellKey = metaGridCell.getKey();
					String columnKey = metaGridCell.getColumnKey();
					// This cast assumes a type-206 cell carries dictionary properties; any other
					// properties type raises a ClassCastException.
					String itemKey = ((MetaDictProperties) metaGridCell.getProperties()).getItemKey();
					MetaDataBinding dataBinding = metaGridCell.getDataBinding();
					if (dataBinding == null) {
						continue;
					}
					// Empty keys and the SOID, OID and POID keys are excluded, so only ordinary
					// dictionary columns are collected.
					if (columnKey == null) {
						continue;
					}
					if (columnKey.equals("")) {
						continue;
					}
					if (columnKey.equals("SOID")) {
						continue;
					}
					if (columnKey.equals("OID")) {
						continue;
					}
					if (columnKey.equals("POID")) {
						continue;
					}
					// The column is filed under the row's table key, the one table the whole first
					// row is bound to.
					multiValueMap.add(metaGridRow.getTableKey(), columnKey);
				}
			} else if (abstractMetaObject instanceof MetaGridLayoutPanel) {
				MetaGridLayoutPanel metaGridLayoutPanel = (MetaGridLayoutPanel) abstractMetaObject;
				List<MetaDict> toUpdateList = new ArrayList<>();
				for (MetaComponent metaComponent : metaGridLayoutPanel.getComponentArray()) {
					// 过滤出字典控件
					if (metaComponent instanceof MetaDict) {
						toUpdateList.add((MetaDict) metaComponent);
					}
				}
				for (MetaDict metaDict : toUpdateList) {
					String key = metaDict.getKey();
					// Hidden dictionaries and those with a binding cell key are skipped.
					if (metaDict.getVisible().equals("false")) {
						continue;
					}
					if (metaDict.getBindingCellKey() != null && !metaDict.getBindingCellKey().equals("")) {
						continue;
					}
					if (metaDict.getDataBinding() == null) {
						continue;
					}
					// Both the table key and the column key of the data binding must be non-empty
					// for the dictionary to count.
					String tableKey = metaDict.getDataBinding().getTableKey();
					if (tableKey == null || tableKey.equals("")) {
						continue;
					}
					String columnKey = metaDict.getDataBinding().getColumnKey();
					if (columnKey == null || columnKey.equals("")) {
						continue;
					}
					if (columnKey.equals("SOID")) {
						continue;
					}
					if (columnKey.equals("OID")) {
						continue;
					}
					if (columnKey.equals("POID")) {
						continue;
					}
					// The pair is filed under the dictionary's own table key.
					multiValueMap.add(metaDict.getTableKey(), columnKey);
				}
			}
		}
		// A column filed under an empty table key ends the whole run with an exception instead of
		// being skipped.
		if (multiValueMap.containsKey("")) {
			throw new Exception("multiValueMap包含空表，需排查");
		}
		String dataKey = null;
		System.out.println("formkey2-" + formKey);
		// With no data source or nothing collected, the form is left unchanged and unsaved.
		if (metaForm.getDataSource() == null) {
			return;
		}
		if (multiValueMap.size() == 0) {
			return;
		}
		if (metaForm.getDataSource().getDataObject() != null) {
			// Set once any collected column belongs to a persisted table, so the form is saved
			// even when every code column already existed.
			boolean saveForm = false;
			MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
			for (Map.Entry<String, List<String>> tableEntry : multiValueMap.entrySet()) {
				for (String dictColumnKey : tableEntry.getValue()) {
					// columnkey2 keeps the original key because dictColumnKey is trimmed below.
					String columnkey = dictColumnKey;
					String columnkey2 = dictColumnKey;
					System.out.println("columnkey-" + columnkey);
					MetaTable metaTable = dataObject.getTableCollection().get(tableEntry.getKey());
					if (metaTable == null) {
						continue;
					}
					// Columns in tables that are missing or not persisted are skipped.
					if (!metaTable.isPersist()) {
						continue;
					}
					saveForm = true;
					// The column is looked up under its original key, before the suffixes are
					// removed.
					MetaColumn metaColumn = metaTable.get(dictColumnKey);
					// 去掉后缀得到基础字段名
					if (dictColumnKey.endsWith("SOID")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 4);
					}
					// Each check sees the result of the previous one, and each suffix is removed
					// at most once: DeptOID loses OID to give Dept, ProductID loses ID to give
					// Product, and MaterialCodeID loses ID, then Code, to give Material.
					if (dictColumnKey.endsWith("OID")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 3);
					}
					if (dictColumnKey.endsWith("ID")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 2);
					}
					if (dictColumnKey.endsWith("Code")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 4);
					}
					if (dictColumnKey.endsWith("Name")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 4);
					}
					// The key TCodeID, in any letter case, maps straight to TCode; every other key
					// gets its base name plus Code, so ProductID gets ProductCode.
					if (columnkey2.equalsIgnoreCase("TCodeID")) {
						metaColumn.setCodeColumnKey("TCode");
					} else {
						metaColumn.setCodeColumnKey(dictColumnKey + "Code");
					}
					// The new code column gets data type 1002 and length 30. It takes the
					// dictionary column's caption with 代码 appended, and also copies its
					// description and description type.
					MetaColumn metaColumn2 = new MetaColumn();
					metaColumn2.setKey(metaColumn.getCodeColumnKey());
					metaColumn2.setCaption(metaColumn.getCaption() + "代码");
					metaColumn2.setDataType(1002);
					metaColumn2.setLength(30);
					metaColumn2.setDescription(metaColumn.getDescription());
					metaColumn2.setDescriptionType(metaColumn.getDescriptionType());
					// A column already present under the code key is kept as it is, so a repeated
					// run adds nothing new, though the code column key is still set and both lines
					// are still logged.
					if (metaTable.get(metaColumn2.getKey()) == null) {
						metaTable.add(metaColumn2);
					}
					// Each log line has the form Form, form key, table key, column key; the first
					// names the dictionary column, the second its code column.
					loglist.add("Form," + metaForm.getKey() + "," + metaTable.getKey() + ","
							+ metaColumn.getKey());
					loglist.add("Form," + metaForm.getKey() + "," + metaTable.getKey() + ","
							+ metaColumn2.getKey());
				}
			}
			if (saveForm) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}
			// Returning here means the reference key is not consulted when an inline data object
			// exists.
			return;
		}
		// Used only when the form has no inline data object; a blank reference key leaves the form
		// unchanged.
		if (!StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
			boolean saveForm = false;
			dataKey = metaForm.getDataSource().getRefObjectKey();
			// The referenced data object is loaded separately, so its edits are saved through
			// saveMetaDataObject instead of with the form.
			MetaDataObject dataObject = MetaUtils.loadDataObject(metaFactory, dataKey);
			for (Map.Entry<String, List<String>> tableEntry : multiValueMap.entrySet()) {
				for (String dictColumnKey : tableEntry.getValue()) {
					System.out.println("columnkey-" + dictColumnKey);
					String columnkey2 = dictColumnKey;
					MetaTable metaTable = dataObject.getTableCollection().get(tableEntry.getKey());
					if (metaTable == null || !metaTable.isPersist()) {
						continue;
					}
					// Same steps as the inline case, except that the code column copies the
					// caption unchanged and takes no description.
					saveForm = true;
					MetaColumn metaColumn = metaTable.get(dictColumnKey);
					// 去掉后缀得到基础字段名
					if (dictColumnKey.endsWith("SOID")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 4);
					}
					if (dictColumnKey.endsWith("OID")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 3);
					}
					if (dictColumnKey.endsWith("ID")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 2);
					}
					if (dictColumnKey.endsWith("Code")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 4);
					}
					if (dictColumnKey.endsWith("Name")) {
						dictColumnKey = dictColumnKey.substring(0, dictColumnKey.length() - 4);
					}

					if (columnkey2.equalsIgnoreCase("TCodeID")) {
						metaColumn.setCodeColumnKey("TCode");
					} else {
						metaColumn.setCodeColumnKey(dictColumnKey + "Code");
					}
					MetaColumn metaColumn2 = new MetaColumn();
					metaColumn2.setKey(metaColumn.getCodeColumnKey());
					metaColumn2.setCaption(metaColumn.getCaption());
					metaColumn2.setDataType(1002);
					metaColumn2.setLength(30);
					if (metaTable.get(metaColumn2.getKey()) == null) {
						metaTable.add(metaColumn2);
					}
					// Log lines here start with DataObject and carry the data object key in place
					// of the form key.
					loglist.add("DataObject," + dataObject.getKey() + "," + metaTable.getKey() + ","
							+ metaColumn.getKey());
					loglist.add("DataObject," + dataObject.getKey() + "," + metaTable.getKey() + ","
							+ metaColumn2.getKey());
				}
			}
			if (saveForm) {
				MetaUtils.saveMetaDataObject(metaFactory, dataObject);
			}
		}
	}

	/**
	 * Edits the form keyed SD_SaleOrder. Beside each dictionary grid cell it inserts hidden code
	 * and name grid columns and a disabled code cell. Beside each dictionary control in a grid
	 * layout panel it inserts a hidden code text editor, with a label when the control has a
	 * buddy. Each new code binding gets a default formula that reads the dictionary's Code value.
	 * Its column is then added to the form's data object, with a length taken from the
	 * dictionary's own main table.
	 */
	private static void singleForm(String[] args) throws Throwable {
		// 解决方案目录
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, "SD_SaleOrder");
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
		MultiValueMap<String, String> multiValueMap = new LinkedMultiValueMap<>(); // 表标识 -> 字段标识
		HashMap<String, String> captionHashMap = new HashMap<>();
		HashMap<String, String> itemKeyHashMap = new HashMap<>();
		while (iterator.hasNext()) {
			Map.Entry<String, AbstractMetaObject> entry = iterator.next();
			AbstractMetaObject abstractMetaObject = entry.getValue();
			if (abstractMetaObject instanceof MetaGrid) {
				MetaGrid metaGrid = (MetaGrid) abstractMetaObject;
				MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
				MetaGridRow metaGridRow = metaGrid.getRowCollection().get(0);
				List<MetaGridCell> toUpdateList = new ArrayList<>();
				for (MetaGridCell metaGridCell : metaGridRow.getList()) {
					// Unlike the batch pass, every type-206 cell of the first row is taken, with
					// no visibility or key filter.
					if (metaGridCell.getCellType().intValue() == 206) {
						toUpdateList.add(metaGridCell);
					}
				}
				for (MetaGridCell metaGridCell : toUpdateList) {
					String cellKey = metaGridCell.getKey();
					String columnKey = metaGridCell.getColumnKey();
					String itemKey = ((MetaDictProperties) metaGridCell.getProperties()).getItemKey();
					MetaDataBinding dataBinding = metaGridCell.getDataBinding();
					if (dataBinding == null) {
						continue;
					}
					MetaGridColumn codeGridColumn = new MetaGridColumn();
					String codeKey = null;
					// A trailing ID is replaced, otherwise Code and Name are just appended:
					// CustomerID gives CustomerCode and CustomerName.
					if (cellKey.endsWith("ID")) {
						codeKey = cellKey.substring(0, cellKey.length() - 2) + "Code";
					} else {
						codeKey = cellKey + "Code";
					}
					codeGridColumn.setKey(codeKey);
					codeGridColumn.setCaption(metaGridCell.getCaption() + "代号");
					codeGridColumn.setWidth(DefSize.parse("80px"));
					codeGridColumn.setVisible("false");
					MetaGridColumn nameGridColumn = new MetaGridColumn();
					String nameKey = null;
					if (cellKey.endsWith("ID")) {
						nameKey = cellKey.substring(0, cellKey.length() - 2) + "Name";
					} else {
						nameKey = cellKey + "Name";
					}
					nameGridColumn.setKey(nameKey);
					nameGridColumn.setCaption(metaGridCell.getCaption() + "名称");
					nameGridColumn.setWidth(DefSize.parse("80px"));
					nameGridColumn.setVisible("false");
					// Both new columns are inserted at the same index right after the dictionary
					// column, name first and code second, so the order ends as dictionary, code,
					// name. A column already present is not added again. Nothing is inserted when
					// no column has the dictionary cell's key.
					int index = getIndexFromColumnCollection(columnCollection, cellKey);
					if (index >= 0) {
						int index_nameKey = getIndexFromColumnCollection(columnCollection, nameGridColumn.getKey());
						if (index_nameKey == -1) {
							columnCollection.add(index + 1, nameGridColumn);
						}
						int index_codeKey = getIndexFromColumnCollection(columnCollection, codeGridColumn.getKey());
						if (index_codeKey == -1) {
							columnCollection.add(index + 1, codeGridColumn);
						}
					}
					MetaGridCell metaGridCell2 = new MetaGridCell();
					metaGridCell2.setKey(codeKey);
					metaGridCell2.setCaption(metaGridCell.getCaption() + "代号");
					// The code cell has type 215 and is disabled.
					metaGridCell2.setCellType(215);
					metaGridCell2.setEnable("false");
					MetaDataBinding dataBinding2 = new MetaDataBinding();
					String columnkey = null;
					if (columnKey.endsWith("ID")) {
						columnkey = columnKey.substring(0, columnKey.length() - 2) + "Code";
					} else {
						columnkey = columnKey + "Code";
					}
					dataBinding2.setColumnKey(columnkey);
					// The formula passes the item key, the dictionary cell key and the literal
					// 'Code' to GetDictValue, for example GetDictValue('Customer', CustomerID,
					// 'Code').
					dataBinding2.setDefaultFormulaValue("GetDictValue('" + itemKey + "', " + cellKey + ", 'Code')");
					metaGridCell2.setDataBinding(dataBinding2);
					// The code cell goes right after the dictionary cell, and its column is
					// recorded, only when no cell with the code key exists yet. Caption and item
					// key are stored under table key, underscore, column key, the same key the
					// column loop reads later.
					int index2 = getIndexFromRowCollection(metaGridRow, cellKey);
					if (index2 >= 0) {
						int columnKey_index = getIndexFromRowCollection(metaGridRow, metaGridCell2.getKey());
						if (columnKey_index == -1) {
							metaGridRow.add(index2 + 1, metaGridCell2);
							multiValueMap.add(metaGridRow.getTableKey(), dataBinding2.getColumnKey());
							captionHashMap.put(metaGridRow.getTableKey() + "_" + dataBinding2.getColumnKey(),
									metaGridCell2.getCaption());
							itemKeyHashMap.put(metaGridRow.getTableKey() + "_" + dataBinding2.getColumnKey(), itemKey);
						}
					}

				}
			} else if (abstractMetaObject instanceof MetaGridLayoutPanel) {
				MetaGridLayoutPanel metaGridLayoutPanel = (MetaGridLayoutPanel) abstractMetaObject;
				List<MetaDict> toUpdateList = new ArrayList<>();
				for (MetaComponent metaComponent : metaGridLayoutPanel.getComponentArray()) {
					// 过滤出字典控件
					if (metaComponent instanceof MetaDict) {
						toUpdateList.add((MetaDict) metaComponent);
					}
				}
				for (MetaDict metaDict : toUpdateList) {
					String key = metaDict.getKey();
					if (metaDict.getBindingCellKey() != null && !metaDict.getBindingCellKey().equals("")) {
						continue;
					}
					String itemKey = metaDict.getItemKey();
					String caption = metaDict.getCaption();
					if (metaDict.getDataBinding() == null) {
						continue;
					}
					String tableKey = metaDict.getDataBinding().getTableKey();
					if (tableKey == null || tableKey.equals("")) {
						continue;
					}
					String columnKey = metaDict.getDataBinding().getColumnKey();
					if (columnKey == null || columnKey.equals("")) {
						continue;
					}
					Integer metaDict_x = metaDict.getX();
					Integer metaDict_y = metaDict.getY();
					// The hidden code editor takes the dictionary's x and y, so it shares its grid
					// position.
					MetaTextEditor metaTextEditor = new MetaTextEditor();
					String codeKey = null;
					if (key.endsWith("ID")) {
						codeKey = key.substring(0, key.length() - 2) + "Code";
					} else {
						codeKey = key + "Code";
					}
					metaTextEditor.setKey(codeKey);
					metaTextEditor.setCaption(caption + "代号");
					metaTextEditor.setX(metaDict_x);
					metaTextEditor.setY(metaDict_y);
					metaTextEditor.setVisible("false");
					MetaDataBinding dataBinding2 = new MetaDataBinding();
					String columnkey = null;
					if (columnKey.endsWith("ID")) {
						columnkey = columnKey.substring(0, columnKey.length() - 2) + "Code";
					} else {
						columnkey = columnKey + "Code";
					}
					dataBinding2.setColumnKey(columnkey);
					dataBinding2.setTableKey(tableKey);
					dataBinding2.setDefaultFormulaValue("GetDictValue('" + itemKey + "', " + key + ", 'Code')");
					metaTextEditor.setDataBinding(dataBinding2);
					// New controls are added only when no component with the code key is present
					// yet.
					int index = getIndexFromGridLayoutPanel(metaGridLayoutPanel, codeKey);
					if (index < 0) {
						// When the dictionary has a buddy key, a label keyed Inner_ plus the code
						// key is placed one column to the left and becomes the editor's buddy.
						String buddyKey = metaDict.getBuddyKey();
						if (buddyKey != null) {
							MetaLabel metaLabel = new MetaLabel();
							metaLabel.setCaption(metaTextEditor.getCaption());
							metaLabel.setKey("Inner_" + metaTextEditor.getKey());
							metaLabel.setX(metaDict_x.intValue() - 1);
							metaLabel.setY(metaDict_y);
							metaTextEditor.setBuddyKey(metaLabel.getKey());
							// Each insert goes just after the dictionary, so adding the editor and
							// then the label leaves the order dictionary, label, editor.
							metaGridLayoutPanel.addComponent(
									metaGridLayoutPanel.getComponentArray().indexOf(metaDict) + 1, metaTextEditor);
							metaGridLayoutPanel.addComponent(
									metaGridLayoutPanel.getComponentArray().indexOf(metaDict) + 1, metaLabel);
							multiValueMap.add(dataBinding2.getTableKey(), dataBinding2.getColumnKey());
							captionHashMap.put(
									metaTextEditor.getTableKey() + "_" + dataBinding2.getColumnKey(),
									metaTextEditor.getCaption());
							itemKeyHashMap.put(metaTextEditor.getTableKey() + "_"
									+ dataBinding2.getColumnKey(), itemKey);
						} else {
							metaGridLayoutPanel.addComponent(
									metaGridLayoutPanel.getComponentArray().indexOf(metaDict) + 1, metaTextEditor);
							multiValueMap.add(dataBinding2.getTableKey(), dataBinding2.getColumnKey());
							captionHashMap.put(metaTextEditor.getTableKey() + "_" + dataBinding2.getColumnKey(),
									metaTextEditor.getCaption());
							itemKeyHashMap.put(metaTextEditor.getTableKey() + "_" + dataBinding2.getColumnKey(),
									itemKey);
						}
					}
				}
			}
		}
		if (multiValueMap.containsKey("")) {
			throw new Exception("multiValueMap包含空表，需排查");
		}
		// An inline data object is used as it is; otherwise the referenced one is loaded.
		MetaDataObject inlineDataObject = metaForm.getDataSource().getDataObject();
		MetaDataObject dataObject = inlineDataObject;
		if (inlineDataObject == null) {
			String dataKey = null;
			if (!StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
				dataKey = metaForm.getDataSource().getRefObjectKey();
			}
			dataObject = MetaUtils.loadDataObject(metaFactory, dataKey);
		}
		// Each recorded column becomes a new data object column of type 1002. Its length defaults
		// to 255. It is replaced by the positive length of the Code column, or of Name for keys
		// ending in Name, in the main table of the data object named by the item key.
		for (Map.Entry<String, List<String>> map : multiValueMap.entrySet()) {
			for (String dictColumnKey : map.getValue()) {
				MetaTable metaTable = dataObject.getTableCollection().get(map.getKey());
				MetaColumn metaColumn = new MetaColumn();
				metaColumn.setKey(dictColumnKey);
				metaColumn.setCaption(captionHashMap.get(map.getKey() + "_" + dictColumnKey));
				metaColumn.setDataType(1002);
				String itemKey = itemKeyHashMap.get(map.getKey() + "_" + dictColumnKey);
				MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
				int length = 255;
				if (metaDataObject != null) {
					// 长度取字典主表中对应字段的长度
					String column = "Code";
					if (dictColumnKey.endsWith("Name")) {
						column = "Name";
					}
					MetaColumn column_ = metaDataObject.getMainTable().get(column);
					if (column_ != null) {
						if(column_.getLength().intValue() > 0){
							length = column_.getLength();
						}
					}
				}
				metaColumn.setLength(length);
				// The column is added here without a presence check; repeats are held back only by
				// the checks made when the controls were inserted.
				metaTable.add(metaColumn);
			}
		}
		// The form is always saved here, with no change check. A referenced data object is saved
		// on its own; an inline one is saved with the form.
		MetaUtils.saveMetaForm(metaFactory, metaForm);
		if (inlineDataObject == null) {
			MetaUtils.saveMetaDataObject(metaFactory, dataObject);
		}
	}

	/**
	 * Scans the columns in order and returns the index of the first one whose key equals
	 * columnKey, or -1 when none matches.
	 */
	private static int getIndexFromColumnCollection(MetaGridColumnCollection metaGridColumnCollection, String columnKey) {
		Iterator<MetaGridColumn> iterator = metaGridColumnCollection.getList().iterator();
		while (iterator.hasNext()) {
			MetaGridColumn next = iterator.next();
			String key = next.getKey();
			if (key.equals(columnKey)) {
				return metaGridColumnCollection.indexOf(next);
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first cell in the row with the given key, or -1; used to find the
	 * dictionary cell and to tell whether a code cell already exists.
	 */
	private static int getIndexFromRowCollection(MetaGridRow metaGridRow, String cellKey) {
		Iterator<MetaGridCell> iterator = metaGridRow.getList().iterator();
		while (iterator.hasNext()) {
			MetaGridCell next = iterator.next();
			String key = next.getKey();
			if (key.equals(cellKey)) {
				return metaGridRow.indexOf(next);
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first panel component with the given key, or -1; used to tell
	 * whether a code control is already there.
	 */
	private static int getIndexFromGridLayoutPanel(MetaGridLayoutPanel metaGridLayoutPanel, String codeKey) {
		Iterator<MetaComponent> iterator = metaGridLayoutPanel.getComponentArray().iterator();
		while (iterator.hasNext()) {
			MetaComponent next = iterator.next();
			String key = next.getKey();
			if (key.equals(codeKey)) {
				return metaGridLayoutPanel.getComponentArray().indexOf(next);
			}
		}
		return -1;
	}

}
