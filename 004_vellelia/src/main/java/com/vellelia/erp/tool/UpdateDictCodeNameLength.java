/*
 * Scans every form in the loaded solution whose project key contains "srmconfig". For each
 * dictionary-bound grid cell and each panel dictionary control, it finds the bound data column's
 * code column and resizes it to the length of the dictionary's Code column. main loads the
 * solution once and calls singleFormOnlyDataObject per form. That method gathers table-to-column
 * pairs in a multi-value map and target lengths keyed "table_column", then edits the inline,
 * embedded or referenced data object and saves only what changed. singleForm instead adds hidden
 * code and name controls and matching data columns to one fixed form. main ends by writing the
 * shared log list to a timestamped UTF-8 text file.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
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
import java.util.Map.Entry;
import java.util.Set;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

//按字典的Code列长度更新表单数据对象中对应代号列的长度
public class UpdateDictCodeNameLength {

	/**
	 * Every form shares the single meta factory returned by loadSolution, so loaded and saved
	 * metadata go through one instance.
	 */
	public static void main(String[] args) throws Throwable {
		//搜集日志区
		List<String> loglist = new ArrayList<>();
		// The path does not depend on args; getSolutionPath returns a fixed folder.
		String solutionsPath = getSolutionPath(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionsPath);
		List<MetaFormProfile> metaFormList = metaFactory.getMetaFormList();
		Iterator<MetaFormProfile> iterator = metaFormList.iterator();
		while (iterator.hasNext()) {
			MetaFormProfile next = iterator.next();
			//只处理srmconfig工程下的表单
			if (next.getProject().getKey().contains("srmconfig")) {
				// Forms of type 2 are passed over before their definition is loaded.
				if (next.getFormType() == 2) {
					continue;
				}
				// Each form is loaded, changed and saved inside this call. A Throwable from one
				// form ends the whole run, so later forms are not processed and no log file is
				// written.
				singleFormOnlyDataObject(metaFactory, next.getKey(), loglist);
			}
		}
		// The millisecond timestamp prefix gives each run its own file name under the solution
		// folder.
		String fileName = solutionsPath + File.separator + System.currentTimeMillis() + "_" + "更新CodeName字段.txt";
		write(fileName, loglist);
	}

	/**
	 * Creates or truncates the file and writes each entry followed by "\n" in UTF-8; an empty list
	 * produces an empty file.
	 */
	public static void write(String filePath, List<String> loglist) throws IOException {
		File file = new File(filePath);
		BufferedWriter bw = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
		try {
			// The lambda cannot throw the checked IOException, so a write failure is rethrown as
			// RuntimeException; the finally block still closes the writer.
			loglist.stream().forEach(e -> {
				try {
					bw.write(e);
					bw.write("\n");
				} catch (IOException e1) {
					throw new RuntimeException(e1);
				}
			});
			bw.flush();
		} finally {
			bw.close();
		}
	}

	/**
	 * 单个表单：按字典的Code长度更新数据对象中代号列的长度
	 */
	private static void singleFormOnlyDataObject(IMetaFactory metaFactory, String srmFormKey, List<String> loglist)
			throws Throwable {
		String formKey = srmFormKey;
		System.out.println("formkey1-" + formKey);
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		// All UI components of the form, keyed by component key; only grids and grid layout panels
		// are examined, and every other type is ignored.
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		Set<Entry<String, AbstractMetaObject>> components = allUIComponents.entrySet();
		Iterator<Entry<String, AbstractMetaObject>> iterator = components.iterator();
		// multiValueMap maps a table key to its bound column keys in insertion order, so a column
		// bound by two controls appears twice. newColumnKeymap maps "table_column" to the
		// dictionary Code length, and a later control overwrites an earlier one.
		MultiValueMap<String, String> multiValueMap = new LinkedMultiValueMap<>();
		HashMap<String, Integer> newColumnKeymap = new HashMap<String, Integer>();
		while (iterator.hasNext()) {
			Entry<String, AbstractMetaObject> next = iterator.next();
			AbstractMetaObject abstractMetaObject = next.getValue();
			if (abstractMetaObject instanceof MetaGrid) {
				MetaGrid metaGrid = (MetaGrid) abstractMetaObject;
				//只处理第一行
				MetaGridRow row = metaGrid.getRowCollection().get(0);
				// get(0) above requires the grid to have at least one row.
				List<MetaGridCell> list = row.getList();
				List<MetaGridCell> pendingUpdateList = new ArrayList<>();
				for (MetaGridCell cell : list) {
					String key = cell.getKey();
					MetaGridColumn gridColumn = metaGrid.findColumnByKey(key);
					// A cell is kept only if a grid column with the same key exists and that
					// column's visible value is not the literal string "false"; a formula or any
					// other text counts as visible.
					if (gridColumn != null && !gridColumn.getVisible().equals("false")) {
						//字典单元格
						if (cell.getCellType() == 206) {
							pendingUpdateList.add(cell);
						}
					}
				}
				for (MetaGridCell cell : pendingUpdateList) {
					String columnKey = cell.getColumnKey();
					// The cast assumes every cell of type 206 carries MetaDictProperties.
					String itemKey = ((MetaDictProperties) cell.getProperties()).getItemKey();
					MetaDataBinding codeMetaDataBinding = cell.getDataBinding();
					if (codeMetaDataBinding == null) {
						continue;
					}
					// Cells without a column key, or bound to the SOID, OID or POID columns, add
					// nothing.
					if (columnKey == null || columnKey.equals("")) {
						continue;
					}
					if (columnKey.equals("SOID") || columnKey.equals("OID") || columnKey.equals("POID")) {
						continue;
					}
					// Item keys ending in "_Dic" are skipped, so no length is looked up for them.
					if (itemKey.endsWith("_Dic")) {
						continue;
					}
					// Registered under the row's table key. For example, table T and column
					// MaterialID give the map entry T -> [MaterialID] and the length key
					// "T_MaterialID".
					multiValueMap.add(row.getTableKey(), columnKey);
					// A result of 0 means the dictionary or its Code column was not found. It is
					// stored, but the resize step ignores zero targets.
					int codeLength = getCodeLength(metaFactory, itemKey);
					newColumnKeymap.put(row.getTableKey() + "_" + columnKey, codeLength);
				}
			} else if (abstractMetaObject instanceof MetaGridLayoutPanel) {
				//面板中的所有字典控件
				MetaGridLayoutPanel gridLayoutPanel = (MetaGridLayoutPanel) abstractMetaObject;
				List<MetaDict> pendingUpdateList = new ArrayList<>();
				for (MetaComponent component : gridLayoutPanel.getComponentArray()) {
					if (component instanceof MetaDict) {
						pendingUpdateList.add((MetaDict) component);
					}
				}
				for (MetaDict dict : pendingUpdateList) {
					// Here visibility is tested on the control itself, and dictionaries bound to a
					// grid cell are skipped because the grid branch covers those cells.
					if (dict.getVisible().equals("false")) {
						continue;
					}
					if (dict.getBindingCellKey() != null && !dict.getBindingCellKey().equals("")) {
						continue;
					}
					if (dict.getDataBinding() == null) {
						continue;
					}
					// The binding must supply a non-empty table key and column key, or the control
					// is dropped.
					String tableKey = dict.getDataBinding().getTableKey();
					if (tableKey == null || tableKey.equals("")) {
						continue;
					}
					String columnKey = dict.getDataBinding().getColumnKey();
					if (columnKey == null || columnKey.equals("")) {
						continue;
					}
					//不需要处理的列
					if (columnKey.equals("SOID") || columnKey.equals("OID") || columnKey.equals("POID")) {
						continue;
					}
					if (dict.getItemKey().endsWith("_Dic")) {
						continue;
					}
					// The map key is the control's own table key; if that is empty, the whole form
					// fails at the empty-key check after the scan.
					multiValueMap.add(dict.getTableKey(), columnKey);
					//字典中Code列的长度
					String itemKey = dict.getItemKey();
					int codeLength = getCodeLength(metaFactory, itemKey);
					newColumnKeymap.put(dict.getTableKey() + "_" + columnKey, codeLength);
				}
			}
		}
		// An empty table key would match no table, so the form stops with an exception before any
		// save, and nothing for this form is written.
		if (multiValueMap.containsKey("")) {
			throw new Exception("multiValueMap包含空表，需排查");
		}
		String dataKey = null;
		System.out.println("formkey2-" + formKey);
		// Forms with no data source, or with nothing collected, are returned untouched and not
		// saved.
		if (metaForm.getDataSource() == null) {
			return;
		}
		//没有需要处理的列时直接返回
		if (multiValueMap.size() == 0) {
			return;
		}
		//判断数据源是数据对象还是引用对象
		if (metaForm.getDataSource().getDataObject() != null) {
			boolean update = false;
			MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
			Set<Entry<String, List<String>>> entrySet = multiValueMap.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				List<String> value = entry.getValue();
				for (String columnKey : value) {
					System.out.println("columnkey-" + columnKey);
					// The table is looked up by the map key, and tables that are not persisted are
					// skipped.
					MetaTable metaTable = metaDataObject.getTableCollection().get(entry.getKey());
					if (metaTable != null) {
						if (!metaTable.isPersist()) {
							continue;
						}
						// The bound column names its code column through getCodeColumnKey; a
						// length can change only when that key is set. The bound column is assumed
						// to exist in the table.
						MetaColumn metaColumn = metaTable.get(columnKey);
						String codeColumnKey = metaColumn.getCodeColumnKey();
						if (codeColumnKey == null || codeColumnKey.equals("")) {
							continue;
						}
						MetaColumn metaCodeColumn = metaTable.get(codeColumnKey);
						Integer newLength = newColumnKeymap.get(entry.getKey() + "_" + columnKey);
						if (metaCodeColumn != null) {
							// A length changes only when the current length is non-zero, a target
							// exists and is non-zero, and the two differ. For example, current 50
							// and Code length 30 give setLength(30), while a current length of 0
							// stays 0 whatever the target.
							if (metaCodeColumn.getLength() != 0 && newLength != null && newLength != 0) {
								if (metaCodeColumn.getLength().intValue() != newLength) {
									metaCodeColumn.setLength(newLength);
									update = true;
								}
							}

						}
					} else {
						//表不在当前数据对象中时，到嵌入的数据对象中查找
						List<MetaEmbedTable> list = metaDataObject.getEmbedTables().getList();
						for (MetaEmbedTable metaEmbedTable : list) {
							if (metaEmbedTable.getTableKeys().equals(entry.getKey())) {
								String objectKey = metaEmbedTable.getObjectKey();
								MetaDataObject loadDataObject = MetaUtils.loadDataObject(metaFactory, objectKey);
								MetaTable loadMetaTable = loadDataObject.getTableCollection().get(entry.getKey());
								if (!loadMetaTable.isPersist()) {
									continue;
								}
								MetaColumn loadMetaColumn = loadMetaTable.get(columnKey);
								String codeColumnKey = loadMetaColumn.getCodeColumnKey();
								if (codeColumnKey == null || codeColumnKey.equals("")) {
									continue;
								}
								MetaColumn loadMetaCodeColumn = loadMetaTable.get(codeColumnKey);
								Integer newLength = newColumnKeymap.get(entry.getKey() + "_" + columnKey);
								if (loadMetaCodeColumn.getLength() != 0 && newLength != null && newLength != 0) {
									if (loadMetaCodeColumn.getLength().intValue() != newLength) {
										loadMetaCodeColumn.setLength(newLength);
										update = true;
									}
								}
								// update is one flag for the whole form. Once it is set, each
								// later matching embedded object is saved as well, and the form is
								// saved after the loops.
								if (update) {
									MetaUtils.saveMetaDataObject(metaFactory, loadDataObject);
								}

							}
						}

					}
				}
			}
			// The form is saved only if some length changed, whether in the inline object or in an
			// embedded one.
			if (update) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}

			// Returning here means the referenced-object branch is never reached when an inline
			// data object exists.
			return;
		}
		if (!StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
			boolean update = false;
			dataKey = metaForm.getDataSource().getRefObjectKey();
			MetaDataObject metaDataObject = MetaUtils.loadDataObject(metaFactory, dataKey);
			Set<Entry<String, List<String>>> entrySet = multiValueMap.entrySet();
			for (Entry<String, List<String>> entry : entrySet) {
				List<String> value = entry.getValue();
				for (String columnKey : value) {
					System.out.println("columnkey-" + columnKey);
					MetaTable metaTable = metaDataObject.getTableCollection().get(entry.getKey());
					// In this branch a missing table is simply skipped, with no search of embedded
					// tables.
					if (metaTable == null || !metaTable.isPersist()) {
						continue;
					}
					MetaColumn metaColumn = metaTable.get(columnKey);
					String codeColumnKey = metaColumn.getCodeColumnKey();
					if (codeColumnKey == null || codeColumnKey.equals("")) {
						continue;
					}
					MetaColumn metaCodeColumn = metaTable.get(codeColumnKey);
					Integer newLength = newColumnKeymap.get(entry.getKey() + "_" + columnKey);
					if (metaCodeColumn.getLength() != 0 && newLength != null && newLength != 0) {
						if (metaCodeColumn.getLength().intValue() != newLength) {
							metaCodeColumn.setLength(newLength);
							update = true;
						}
					}
				}
			}
			// Only the referenced data object is saved; the form itself is unchanged here and is
			// not saved.
			if (update) {
				MetaUtils.saveMetaDataObject(metaFactory, metaDataObject);
			}
		}
	}

	/**
	 * 取字典普通表中Code列的长度，找不到时返回0
	 */
	private static int getCodeLength(IMetaFactory metaFactory, String key) throws Throwable {
		// Visits the dictionary's tables in collection order, looking only at tables of mode 0. It
		// returns the length of the first column keyed Code in any letter case. A missing data
		// object, no mode-0 table, or no Code column gives 0.
		System.out.println("key_" + key);
		MetaDataObject metaDataObject = metaFactory.getDataObject(key);
		if (metaDataObject != null) {
			MetaTableCollection tableCollection = metaDataObject.getTableCollection();
			Iterator<MetaTable> iterator = tableCollection.iterator();
			while (iterator.hasNext()) {
				MetaTable metaTable = iterator.next();
				if (metaTable.getTableMode() != 0) {
					continue;
				}
				for (MetaColumn metaColumn : metaTable) {
					if (metaColumn.getKey().equalsIgnoreCase("Code")) {
						return metaColumn.getLength();
					}
				}
			}

		}
		return 0;
	}

	/**
	 * 单个表单处理：为字典控件增加代号控件及对应的数据列
	 */
	private static void singleForm(String[] args) throws Throwable {
		// Works on one hard-wired form. For grids it adds hidden code and name columns plus a
		// disabled code cell; for panels it adds a hidden code text editor with an optional label.
		// Each new code binding gets a string data column, then the form is saved and, if
		// referenced, the data object too.
		String solutionsPath = getSolutionPath(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionsPath);
		String formKey = "SD_SaleOrder";
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		Set<Entry<String, AbstractMetaObject>> components = allUIComponents.entrySet();
		Iterator<Entry<String, AbstractMetaObject>> iterator = components.iterator();
		MultiValueMap<String, String> multiValueMap = new LinkedMultiValueMap<>();
		HashMap<String, String> newColumnCaptionMap = new HashMap<String, String>();
		HashMap<String, String> newColumnItemKeyMap = new HashMap<String, String>();
		while (iterator.hasNext()) {
			Entry<String, AbstractMetaObject> next = iterator.next();
			AbstractMetaObject abstractMetaObject = next.getValue();
			if (abstractMetaObject instanceof MetaGrid) {
				MetaGrid metaGrid = (MetaGrid) abstractMetaObject;
				MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
				//只处理第一行
				MetaGridRow row = metaGrid.getRowCollection().get(0);
				List<MetaGridCell> list = row.getList();
				List<MetaGridCell> pendingUpdateList = new ArrayList<>();
				// Unlike the length routine, cells here are not filtered by column visibility or
				// by key columns.
				for (MetaGridCell cell : list) {
					//字典单元格
					if (cell.getCellType() == 206) {
						pendingUpdateList.add(cell);
					}
				}
				for (MetaGridCell cell : pendingUpdateList) {
					String cellKey = cell.getKey();
					String columnKey = cell.getColumnKey();
					String itemKey = ((MetaDictProperties) cell.getProperties()).getItemKey();
					MetaDataBinding codeMetaDataBinding = cell.getDataBinding();
					if (codeMetaDataBinding == null) {
						continue;
					}
					//创建代号列
					MetaGridColumn codeColumn = new MetaGridColumn();
					String codeCellKey = null;
					// Keys ending in ID swap that suffix for Code, and other keys get Code
					// appended: CustomerID becomes CustomerCode, and Customer also becomes
					// CustomerCode.
					if (cellKey.endsWith("ID")) {
						codeCellKey = cellKey.substring(0, cellKey.length() - 2) + "Code";
					} else {
						codeCellKey = cellKey + "Code";
					}
					codeColumn.setKey(codeCellKey);
					codeColumn.setCaption(cell.getCaption() + "代号");
					codeColumn.setWidth(DefSize.parse("80px"));
					codeColumn.setVisible("false");
					//创建名称列
					MetaGridColumn nameColumn = new MetaGridColumn();
					String nameCellKey = null;
					if (cellKey.endsWith("ID")) {
						nameCellKey = cellKey.substring(0, cellKey.length() - 2) + "Name";
					} else {
						nameCellKey = cellKey + "Name";
					}
					nameColumn.setKey(nameCellKey);
					nameColumn.setCaption(cell.getCaption() + "名称");
					nameColumn.setWidth(DefSize.parse("80px"));
					nameColumn.setVisible("false");
					// Both columns go in at the dictionary column's index + 1, name first, then
					// code, which ends as dict, code, name. For dict at 3, name lands at 4, then
					// code at 4 pushes name to 5. Each is added only if no column has that key
					// yet.
					int index = getIndexFromColumnCollection(columnCollection, cellKey);
					// If the dictionary cell has no grid column with its key, no columns are
					// added.
					if (index >= 0) {
						int nameColumnindex = getIndexFromColumnCollection(columnCollection, nameColumn.getKey());
						if (nameColumnindex == -1) {
							columnCollection.add(index + 1, nameColumn);
						}
						int codeColumnindex = getIndexFromColumnCollection(columnCollection, codeColumn.getKey());
						if (codeColumnindex == -1) {
							columnCollection.add(index + 1, codeColumn);
						}
					}
					//创建代号单元格
					MetaGridCell codeMetaGridCell = new MetaGridCell();
					codeMetaGridCell.setKey(codeCellKey);
					codeMetaGridCell.setCaption(cell.getCaption() + "代号");
					codeMetaGridCell.setCellType(215);
					// The cell is disabled, and its value comes from the default formula set on
					// its binding.
					codeMetaGridCell.setEnable("false");
					MetaDataBinding codeMetaDataBindingtmp = new MetaDataBinding();
					String codeColumnKey = null;
					if (columnKey.endsWith("ID")) {
						codeColumnKey = columnKey.substring(0, columnKey.length() - 2) + "Code";
					} else {
						codeColumnKey = columnKey + "Code";
					}
					codeMetaDataBindingtmp.setColumnKey(codeColumnKey);
					// For item key Customer and cell key CustomerID the formula text is
					// GetDictValue('Customer', CustomerID, 'Code').
					codeMetaDataBindingtmp.setDefaultFormulaValue(
							"GetDictValue('" + itemKey + "', " + cellKey + ", 'Code')");
					codeMetaGridCell.setDataBinding(codeMetaDataBindingtmp);
					// Only a newly inserted code cell is recorded for a data column, so a rerun
					// does not add duplicate columns. No name cell is created, only a name grid
					// column.
					int cellIndex = getIndexFromRowCollection(row, cellKey);
					if (cellIndex >= 0) {
						int codeCellindex = getIndexFromRowCollection(row, codeMetaGridCell.getKey());
						if (codeCellindex == -1) {
							row.add(cellIndex + 1, codeMetaGridCell);
							// The new binding has no table key, so the row's table key decides
							// which data table receives the column.
							multiValueMap.add(row.getTableKey(), codeMetaDataBindingtmp.getColumnKey());
							newColumnCaptionMap.put(
									row.getTableKey() + "_" + codeMetaDataBindingtmp.getColumnKey(),
									codeMetaGridCell.getCaption());
							newColumnItemKeyMap.put(
									row.getTableKey() + "_" + codeMetaDataBindingtmp.getColumnKey(),
									itemKey);
						}
					}
				}
			} else if (abstractMetaObject instanceof MetaGridLayoutPanel) {
				//面板中的所有字典控件
				MetaGridLayoutPanel gridLayoutPanel = (MetaGridLayoutPanel) abstractMetaObject;
				List<MetaDict> pendingUpdateList = new ArrayList<>();
				for (MetaComponent component : gridLayoutPanel.getComponentArray()) {
					if (component instanceof MetaDict) {
						pendingUpdateList.add((MetaDict) component);
					}
				}
				for (MetaDict dict : pendingUpdateList) {
					String dictKey = dict.getKey();
					//跳过绑定了表格单元格的字典
					if (dict.getBindingCellKey() != null && !dict.getBindingCellKey().equals("")) {
						continue;
					}
					String itemKey = dict.getItemKey();
					String dictCaption = dict.getCaption();
					if (dict.getDataBinding() == null) {
						continue;
					}
					String tableKey = dict.getDataBinding().getTableKey();
					if (tableKey == null || tableKey.equals("")) {
						continue;
					}
					String columnKey = dict.getDataBinding().getColumnKey();
					if (columnKey == null || columnKey.equals("")) {
						continue;
					}
					//取得Dict控件的坐标
					Integer x = dict.getX();
					Integer y = dict.getY();
					//插入代号控件
					MetaTextEditor codeTextEditor = new MetaTextEditor();
					String codeTextEditorKey = null;
					// Same ID-to-Code derivation as for grid cell keys, applied to the control key
					// and then the column key.
					if (dictKey.endsWith("ID")) {
						codeTextEditorKey = dictKey.substring(0, dictKey.length() - 2) + "Code";
					} else {
						codeTextEditorKey = dictKey + "Code";
					}
					codeTextEditor.setKey(codeTextEditorKey);
					codeTextEditor.setCaption(dictCaption + "代号");
					codeTextEditor.setX(x);
					codeTextEditor.setY(y);
					codeTextEditor.setVisible("false");
					//代号控件的数据绑定及默认值公式
					MetaDataBinding codeMetaDataBinding = new MetaDataBinding();
					String codeColumnKey = null;
					if (columnKey.endsWith("ID")) {
						codeColumnKey = columnKey.substring(0, columnKey.length() - 2) + "Code";
					} else {
						codeColumnKey = columnKey + "Code";
					}
					codeMetaDataBinding.setColumnKey(codeColumnKey);
					codeMetaDataBinding.setTableKey(tableKey);
					codeMetaDataBinding.setDefaultFormulaValue(
							"GetDictValue('" + itemKey + "', " + dictKey + ", 'Code')");
					codeTextEditor.setDataBinding(codeMetaDataBinding);

					//不存在该Key的控件时才插入
					int dictIndex = getIndexFromGridLayoutPanel(gridLayoutPanel, codeTextEditorKey);
					if (dictIndex < 0) {
						// When the dictionary has a buddy, a label keyed "Inner_" plus the editor
						// key is placed one column to the left (x - 1) on the same row and becomes
						// the editor's buddy.
						if (dict.getBuddyKey() != null) {
							//插入标签
							MetaLabel metaLabel = new MetaLabel();
							metaLabel.setCaption(codeTextEditor.getCaption());
							metaLabel.setKey("Inner_" + codeTextEditor.getKey());
							metaLabel.setX(x - 1);
							metaLabel.setY(y);
							codeTextEditor.setBuddyKey(metaLabel.getKey());
							// Both inserts use the dictionary's index + 1, editor first, then
							// label, which ends as dict, label, editor. For dict at 2, the editor
							// lands at 3, then the label at 3 pushes the editor to 4.
							gridLayoutPanel.addComponent(
									gridLayoutPanel.getComponentArray().indexOf(dict) + 1, codeTextEditor);
							gridLayoutPanel.addComponent(
									gridLayoutPanel.getComponentArray().indexOf(dict) + 1, metaLabel);
							// The caption and item-key maps use "table_column" keys so the
							// data-column step can find the caption and dictionary for each new
							// column.
							multiValueMap.add(codeMetaDataBinding.getTableKey(),
									codeMetaDataBinding.getColumnKey());
							newColumnCaptionMap.put(codeTextEditor.getTableKey() + "_" + codeMetaDataBinding.getColumnKey(),
									codeTextEditor.getCaption());
							newColumnItemKeyMap.put(codeTextEditor.getTableKey() + "_" + codeMetaDataBinding.getColumnKey(),
									itemKey);
						} else {
							gridLayoutPanel.addComponent(
									gridLayoutPanel.getComponentArray().indexOf(dict) + 1, codeTextEditor);
							multiValueMap.add(codeMetaDataBinding.getTableKey(),
									codeMetaDataBinding.getColumnKey());
							newColumnCaptionMap.put(codeTextEditor.getTableKey() + "_" + codeMetaDataBinding.getColumnKey(),
									codeTextEditor.getCaption());
							newColumnItemKeyMap.put(codeTextEditor.getTableKey() + "_" + codeMetaDataBinding.getColumnKey(),
									itemKey);
						}
					}
				}
			}
		}
		if (multiValueMap.containsKey("")) {
			throw new Exception("multiValueMap包含空表，需排查");
		}
		//判断数据源是数据对象还是引用对象
		MetaDataObject inlineDataObject = metaForm.getDataSource().getDataObject();
		MetaDataObject metaDataObject = inlineDataObject;
		if (inlineDataObject == null) {
			String dataKey = null;
			if (!StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
				dataKey = metaForm.getDataSource().getRefObjectKey();
			}
			metaDataObject = MetaUtils.loadDataObject(metaFactory, dataKey);
		}
		//为每个新增的代号列在数据对象的表中增加MetaColumn
		Set<Entry<String, List<String>>> entrySet = multiValueMap.entrySet();
		for (Entry<String, List<String>> entry : entrySet) {
			List<String> value = entry.getValue();
			for (String columnKey : value) {
				// Each collected column becomes a new MetaColumn of data type 1002 in the named
				// table, which must exist in the data object.
				MetaTable metaTable = metaDataObject.getTableCollection().get(entry.getKey());
				MetaColumn metaColumn = new MetaColumn();
				metaColumn.setKey(columnKey);
				metaColumn.setCaption(
						newColumnCaptionMap.get(entry.getKey() + "_" + columnKey));
				metaColumn.setDataType(1002);
				String itemKey = newColumnItemKeyMap.get(entry.getKey() + "_" + columnKey);
				MetaDataObject metaDataObject1 = metaFactory.getDataObject(itemKey);
				// Length defaults to 255. If the dictionary exists and its main table has a Code
				// column (Name for keys ending in Name) with a positive length, that length is
				// used. For example, Code length 30 gives 30, and a missing dictionary gives 255.
				int length = 255;
				if (metaDataObject1 != null) {
					String dictColumnKey = "Code";
					if (columnKey.endsWith("Name")) {
						dictColumnKey = "Name";
					}
					MetaColumn codeColumn = metaDataObject1.getMainTable().get(dictColumnKey);
					if (codeColumn != null && codeColumn.getLength() > 0) {
						length = codeColumn.getLength();
					}
				}
				metaColumn.setLength(length);
				// The add is unconditional, so avoiding duplicates relies on the existence checks
				// made on the form's cells and editors.
				metaTable.add(metaColumn);
			}
		}
		// The form is saved every time, whether or not anything was added. A referenced data
		// object is saved on its own; an inline one is saved with the form.
		MetaUtils.saveMetaForm(metaFactory, metaForm);
		if (inlineDataObject == null) {
			MetaUtils.saveMetaDataObject(metaFactory, metaDataObject);
		}
	}

	/**
	 * Linear search by key that returns the position the collection reports for the first matching
	 * column, or -1 if none matches.
	 */
	private static int getIndexFromColumnCollection(MetaGridColumnCollection columnCollection, String key) {
		List<MetaGridColumn> columnCollectionList = columnCollection.getList();
		for (MetaGridColumn columnModel : columnCollectionList) {
			if (columnModel.getKey().equals(key)) {
				int indexOf = columnCollection.indexOf(columnModel);
				return indexOf;
			}
		}
		return -1;
	}

	/**
	 * Linear search by cell key in the row that returns the row's index for the first match, or
	 * -1.
	 */
	private static int getIndexFromRowCollection(MetaGridRow row, String key) {
		List<MetaGridCell> list = row.getList();
		for (MetaGridCell metaGridCell : list) {
			if (metaGridCell.getKey().equals(key)) {
				int indexOf = row.indexOf(metaGridCell);
				return indexOf;
			}
		}
		return -1;
	}

	/**
	 * Returns the panel index of the first component whose key equals the given key, or -1.
	 */
	private static int getIndexFromGridLayoutPanel(MetaGridLayoutPanel gridLayoutPanel, String key) {
		Iterator<MetaComponent> iterator = gridLayoutPanel.getComponentArray().iterator();
		while (iterator.hasNext()) {
			MetaComponent next = iterator.next();
			if (next.getKey().equals(key)) {
				return gridLayoutPanel.getComponentArray().indexOf(next);
			}
		}
		return -1;
	}

	/**
	 * args is ignored, so every run uses the same fixed solution folder.
	 */
	private static String getSolutionPath(String[] args) {
		return "C:\\source31\\bokeerp\\erp-business\\solutions\\erp-solution-core";
	}
}
