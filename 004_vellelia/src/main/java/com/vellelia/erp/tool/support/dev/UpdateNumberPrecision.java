/*
 * Scans every form of a loaded solution and lowers the precision of number editors, both plain
 * controls and grid cells, wherever it exceeds the precision of the data column they are bound to.
 * It then saves the changed forms and writes a log file. For each form, updateIntegerMetaForm
 * first fills the static maps from the form's data object and embedded tables through
 * genTableInfo. It then walks the component tree and hands each control and grid cell to the two
 * update methods, which read those maps, record changes in logList and set isUpdate. All of this
 * state is static and reset per form, so forms must be processed one at a time.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

// 类名:  UpdateNumberPrecision
// 功能: 修改数值控件精度   位数多余字段
public class UpdateNumberPrecision extends AbstractUpdate {

	static final String cNote = "修改数值控件精度";
	/**
	 * Data type of each cached column, keyed "TableKey.ColumnKey"; cleared at the start of each
	 * form.
	 */
	static HashMap<String, Integer> tableInfoMap = new HashMap<String, Integer>();
	/**
	 * Precision for the same keys as tableInfoMap; genTableInfo writes both maps together, so a
	 * key present in one is present in the other.
	 */
	static HashMap<String, Integer> precisionMap = new HashMap<String, Integer>();
	static String fromCaption;
	static String tableCaption;
	/**
	 * Set by either update method when a precision is lowered; reset per form and decides whether
	 * that form is saved.
	 */
	static boolean isUpdate = false;
	/**
	 * Collects log lines across all forms; update clears it before a run, while main runs once and
	 * does not.
	 */
	static List<String> logList = new ArrayList<String>();

	public UpdateNumberPrecision(RichDocumentContext _context) {
		super(_context, "Dev", cNote);
	}

	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);

		updateIntegerPrecision(metaFactory);
		// The log goes into the first solution path, named with the current millisecond timestamp,
		// so repeated runs do not overwrite each other.
		String filePath = solutionPath[0] + File.separator + System.currentTimeMillis() + "_" + "更新数值字段精度.txt";
		write(filePath, logList);
	}

	@Override
	public boolean hasUpdate() throws Throwable {
		return false;
	}

	@Override
	public void update() throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		logList.clear();
		updateIntegerPrecision(metaFactory);

		String filePath = solutionPath[0] + File.separator + System.currentTimeMillis() + "_" + "更新数值字段精度.txt";
		write(filePath, logList);

	}

	/**
	 * Writes each entry as one UTF-8 line ending in "\n".
	 */
	public static void write(String path, List<String> loglist) throws IOException {
		File file = new File(path);

		BufferedWriter bw = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));

		try {

			loglist.stream().forEach(v -> {
				try {
					bw.write(v);
					bw.write("\n");
				} catch (IOException e) {
					// The lambda cannot throw the checked IOException, so it is wrapped and leaves
					// forEach unchecked; the finally block still closes the writer.
					throw new RuntimeException(e);
				}
			});
			bw.flush();
		} finally {
			bw.close();
		}
	}

	private static void updateIntegerPrecision(IMetaFactory metaFactory) throws Throwable {

		MetaFormList metaFormList = metaFactory.getMetaFormList(); // 获取表单列表
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// 获取表单
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			// Forms whose definition cannot be loaded are skipped rather than stopping the whole
			// run.
			if (metaForm == null) {
				continue;
			}

			updateIntegerMetaForm(metaFactory, metaForm);
		}
	}

	/**
	 * 修改单个表单中数值控件的精度
	 * 
	 * @throws Throwable
	 */
	private static void updateIntegerMetaForm(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {

		if (metaForm == null) {
			return;
		}

		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			return;
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null) {
			// Without an inline data object, the object is loaded through the referenced key; a
			// blank key leaves it null and the form is skipped below.
			if (!StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
				dataObject = MetaUtils.loadDataObject(metaFactory, metaForm.getDataSource().getRefObjectKey());
			}
		}

		// 主类型为1的数据对象不处理
		if (dataObject == null || dataObject.getPrimaryType() == 1) {
			return;
		}

		MetaTableCollection tableColl = dataObject.getTableCollection();
		// Cleared here so that columns cached for the previous form cannot match this form's
		// bindings.
		tableInfoMap.clear();
		precisionMap.clear();
		if (tableColl != null) {

			// 缓存字段信息
			for (MetaTable table : tableColl) {
				genTableInfo(table);
			}
		}

		// 处理嵌入表
		MetaEmbedTableCollection embedTables = dataObject.getEmbedTables();

		if (embedTables != null) {
			for (MetaEmbedTable table : embedTables) {
				String objKey = table.getObjectKey();

				MetaDataObject embedObj = MetaUtils.loadDataObject(metaFactory, objKey);

				// Columns of embedded tables are added to the same maps, so controls bound to them
				// are checked like the form's own tables.
				genTableInfo(embedObj.getMetaTable(table.getTableKeys()));
			}
		}

		MetaBody metaBody = metaForm.getMetaBody();
		if (metaBody == null)
			return;

		// Shared by every log line written for this form.
		fromCaption = metaForm.getKey() + "(" + metaForm.getCaption() + ")";
		isUpdate = false;

		// 遍历所有的控件
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}

		while (!stack.isEmpty()) {
			MetaComponent component = stack.pop();
			int controlType = component.getControlType();
			switch (controlType) {
			// Components of this type are cast to MetaGrid; cells of rows with type 0, 1 or 2 are
			// checked against the row's table key, and other row types are left alone. The grid
			// itself still goes through updateIntegerComponent after the switch.
			case 217:
				// 获取表格的字段信息
				MetaGrid metaGrid = (MetaGrid) component;

				metaGrid.getKey();
				for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
					int rowType = metaGridRow.getRowType();
					if (rowType == 2) {
						for (int i = 0; i < metaGridRow.size(); i++) {
							MetaGridCell metaGridCell = metaGridRow.get(i);
							if (metaGridCell == null) {
								continue;
							}
							String tablekey = metaGridRow.getTableKey();
							updateIntegerGridCell(metaGridCell, tablekey);
						}
					} else if (rowType == 0 || rowType == 1) {
						for (int i = 0; i < metaGridRow.size(); i++) {
							MetaGridCell metaGridCell = metaGridRow.get(i);
							if (metaGridCell == null) {
								continue;
							}
							String tablekey = metaGridRow.getTableKey();
							updateIntegerGridCell(metaGridCell, tablekey);
						}
					}
				}
				break;

			default:
				break;
			}

			// 判断长度的控件
			updateIntegerComponent(component);

			int size1 = component.getComponentCount();
			for (int i = 0; i < size1; i++) {
				MetaComponent child = component.getComponent(i);
				stack.add(child);
			}
		}
		// 保存修改后的表单
		if (isUpdate) {
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}

	}

	// 判断表格单元格数值控件精度
	private static void updateIntegerGridCell(MetaGridCell metaGridCell, String key) throws Throwable {
		MetaDataBinding metaDataBinding = metaGridCell.getDataBinding();
		if (metaDataBinding == null) {
			return;
		}

		tableCaption = key;
		key = key + "." + metaDataBinding.getColumnKey();

		// 获取字段的信息
		Integer controlType = metaGridCell.getCellType();
		Integer sourceType = tableInfoMap.get(key);
		// Only cells of type 210 are adjusted; their properties are cast to number editor
		// properties.
		if (controlType.equals(210)) {

			MetaNumberEditorProperties numberEditor = (MetaNumberEditorProperties) metaGridCell.getProperties();
			int precision = numberEditor.getPrecision();
			// 获取字段的长度
			Integer sourcePrecision = precisionMap.get(key);

			if (sourceType != null) {
				// A column precision of zero is replaced by a default: LONG gives 19 and INT gives
				// 9, while a STRING column leaves the cell unchanged. Example: a LONG column with
				// precision 0 and an editor precision of 20 gives 19, and since 20 > 19 the editor
				// is set to 19.
				if (sourcePrecision == 0) {
					// 根据类型设定默认的精度
					if (sourceType.equals(DataType.LONG)) {
						sourcePrecision = 19;
					} else if (sourceType.equals(DataType.INT)) {
						sourcePrecision = 9;
					} else if (sourceType.equals(DataType.STRING)) {
						return;
					}
				}
			}

			// sourcePrecision is null when the bound column was not cached, for example when its
			// table was skipped, and then nothing changes. Precision is only ever lowered, never
			// raised.
			if (sourcePrecision != null && precision > sourcePrecision) {
				numberEditor.setPrecision(sourcePrecision);
				// Each entry starts with the list size before the add, a zero-based running
				// number. It is followed by form, table, control key and caption, column, control
				// type and data type names, and then the old and new precision.
				logList.add(logList.size() + " " + fromCaption + " " + tableCaption + " " + metaGridCell.getKey() + " "
						+ metaGridCell.getCaption() + " " + metaDataBinding.getColumnKey() + " "
						+ ControlType.toString(controlType) + " " + DataType.toString(sourceType) + " " + "控件数值长度："
						+ precision + "-数据源数值长度：" + sourcePrecision);
				isUpdate = true;
			}
		}
	}

	// 判断数值控件精度
	private static void updateIntegerComponent(MetaComponent component) throws Throwable {
		MetaDataBinding metaDataBinding = component.getDataBinding();

		if (metaDataBinding == null) {
			return;
		}

		tableCaption = metaDataBinding.getTableKey();
		String key = tableCaption + "." + metaDataBinding.getColumnKey();

		// 获取字段的信息
		Integer controlType = component.getControlType();
		Integer sourceType = tableInfoMap.get(key);
		if (controlType.equals(210)) {
			MetaNumberEditor numberEditor = (MetaNumberEditor) component;
			int precision = numberEditor.getPrecision();
			// 获取字段的长度
			Integer sourcePrecision = precisionMap.get(key);

			if (sourceType != null) {
				if (sourcePrecision == 0) {
					// 根据类型设定默认的精度
					if (sourceType.equals(DataType.LONG)) {
						sourcePrecision = 19;
					} else if (sourceType.equals(DataType.INT)) {
						sourcePrecision = 9;
					} else if (sourceType.equals(DataType.STRING)) {
						return;
					}

				}
			}

			if (sourcePrecision != null && precision > sourcePrecision) {

				numberEditor.setPrecision(sourcePrecision);
				logList.add(logList.size() + " " + fromCaption + " " + tableCaption + " " + component.getKey() + " "
						+ component.getCaption() + " " + metaDataBinding.getColumnKey() + " "
						+ ControlType.toString(controlType) + " " + DataType.toString(sourceType) + " " + "控件数值长度："
						+ precision + "-数据源数值长度：" + sourcePrecision);
				isUpdate = true;
			}
		}
	}

	// 缓存字段的信息
	private static void genTableInfo(MetaTable metaTable) throws Throwable {

		// Only persisted tables whose source type is not 1, 2 or 3 are cached; controls bound to
		// other tables find no entry and stay unchanged.
		if (!metaTable.isPersist()) {
			return;
		}
		// 来源类型为1、2、3的表不处理
		if (metaTable.getSourceType() == 2 || metaTable.getSourceType() == 1 || metaTable.getSourceType() == 3) {
			return;
		}

		for (MetaColumn tmpColumn : metaTable) {
			String columnkey = tmpColumn.getKey();
			// Columns with these suffixes, and columns that are not persisted, are left out of the
			// maps, so controls bound to them are never adjusted.
			if (!columnkey.endsWith("_NODB") && !columnkey.endsWith("_NODB4Other")
					&& !columnkey.endsWith("_NODB4OtherItemKey") && !columnkey.endsWith("_NODBItemKey")) {
				// 不入库的字段跳过
				if(!tmpColumn.isPersist()){
					continue;
				}
				String key = metaTable.getKey() + "." + columnkey;
				tableInfoMap.put(key, tmpColumn.getDataType());

				precisionMap.put(key, tmpColumn.getPrecision());

			}
		}
	}

	@Override
	public boolean OnlyOne() {
		return false;
	}
}
