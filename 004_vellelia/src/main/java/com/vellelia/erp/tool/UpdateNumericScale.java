/*
 * Finds numeric editors in forms of the listed projects that are bound to table columns with scale
 * 6. It sets each such editor's scale to match and builds one ALTER TABLE ... MODIFY COLUMN
 * statement for each. main loads the solution and lets checkDataObject fill the shared updateSQL
 * buffer and save changed forms. write then dumps that buffer to a text file under the first
 * solution path. Stand-alone number editors and grid cells take separate paths: a grid cell finds
 * its table through the grid that owns its column.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateNumericScale {

	/**
	 * Only forms whose project key appears in this list are examined; forms of any other project
	 * are skipped before they are loaded.
	 */
	private static List<String> includeProjectKeys = Arrays.asList("sdconfig");

	/**
	 * Shared across the whole run: main must create it before checkDataObject appends to it or
	 * write reads it, or those calls fail on a null buffer.
	 */
	private static StringBuilder updateSQL = null;

	public static void main(String[] args) {
		//初始化元数据
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		updateSQL = new StringBuilder();
		try {
			IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
			// Scanning must finish before writing, since write saves only what updateSQL holds at
			// that moment.
			checkDataObject(metaFactory);

			String filePath = solutionPath[0] + File.separator + "修改字段类型Numeric小数位SQL文件.txt";
			write(filePath);

			System.out.println("文件地址：" + solutionPath[0] + File.separator + "修改字段类型Numeric小数位SQL文件.txt");

		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Walks every form profile, keeps those of the included projects whose extend value is blank,
	 * resolves each form's data object, then checks number editors and numeric grid cells against
	 * that data object's columns. A form is saved at most once, after all its components have been
	 * visited.
	 */
	public static void checkDataObject(IMetaFactory metaFactory) throws Throwable {

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Keys are collected first and each profile is then fetched again by key, so the second
		// loop works from a fixed list of keys.
		List<String> formKeys = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;
		for (int index = 0; index < metaFormList.size(); index++) {
			metaFormProfile = metaFormList.get(index);
			String key = metaFormProfile.getKey();
			formKeys.add(key);
		}
		for (int index = 0; index < formKeys.size(); index++) {
			boolean isSave = false;
			String formKey = formKeys.get(index);

			metaFormProfile = metaFormList.get(formKey);
			String projectKey = metaFormProfile.getProject().getKey();
			if (!includeProjectKeys.contains(projectKey)) {
				continue;
			}

			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			if (StringUtil.isBlankOrNull(metaForm.getExtend()))// 判断表单是否存在继承关系 如果是继承 只需要检查根节点即可 null说明是根节点
			{
				IDLookup idLookup = IDLookup.getIDLookup(metaForm);
				MetaDataObject metaDataObject = null;
				// The data object is taken from the data source itself, or looked up by its
				// reference key when none is embedded; a form without a data source leaves it
				// null, and every column check below is then skipped.
				if (metaForm.getDataSource() != null) {
					metaDataObject = metaForm.getDataSource().getDataObject();
					if (metaDataObject == null) {
						String refObjectKey = metaForm.getDataSource().getRefObjectKey();
						metaDataObject = metaFactory.getDataObject(refObjectKey);
					}
				}

				// Maps each grid column key to the table of the grid's detail row; grid cells
				// later use it to find their table.
				Map<String, String> columnAndTableKey = new HashMap<String, String>();
				List<MetaGrid> metaGrids = idLookup.getMetaGrids();
				if (metaGrids != null) {
					for (MetaGrid grid : metaGrids) {
						String tableKey = grid.getDetailMetaRow().getTableKey();
						if (!StringUtil.isBlankOrNull(tableKey)) {
							MetaGridColumnCollection columnCollection = grid.getColumnCollection();
							for (MetaGridColumn column : columnCollection) {
								String filedKey = column.getKey();
								// If two grids share a column key, the grid visited later wins,
								// because HashMap.put replaces the earlier table key.
								columnAndTableKey.put(filedKey, tableKey);
							}
						}
					}
				}

				//单独处理Number编辑器 MetaNumberEditor
				HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
				for (Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet()
						.iterator(); iterator.hasNext();) {
					Map.Entry<String, AbstractMetaObject> entry = iterator.next();
					AbstractMetaObject abstractMetaObject = entry.getValue();
					if (abstractMetaObject instanceof MetaNumberEditor) {
						MetaNumberEditor numberEditor = (MetaNumberEditor) abstractMetaObject;
						String uiEleKey = numberEditor.getKey();
						String tableKey = numberEditor.getTableKey();
						String columnKey = numberEditor.getColumnKey();
						// 获取字段
						if (metaDataObject != null) {
							MetaTable metaTable = metaDataObject.getMetaTable(tableKey);
							if (metaTable != null) {
								MetaColumn metaColumn = metaTable.get(columnKey);
								if (metaColumn != null) {
									// Only columns whose scale is exactly 6 are touched. Example:
									// an editor with precision 16 on column AMT of table T gives
									// "alter table T modify column AMT decimal(16,6);".
									if (6 == metaColumn.getScale()) {
										//1.设置编辑器小数位
										numberEditor.setScale(metaColumn.getScale());
										//2.生成修改DDL
										updateSQL.append("alter table ").append(tableKey).append(" modify column ")
												.append(columnKey).append(" decimal(").append(numberEditor.getPrecision())
												.append(",").append(metaColumn.getScale()).append(");")
												.append(System.lineSeparator());
										// Marks the form as changed so the scale set on the editor
										// is persisted after the loop.
										isSave = true;
									}
								}
							}
						}
					} else if (abstractMetaObject instanceof MetaGridCell) {
						MetaGridCell metaGridCell = (MetaGridCell) abstractMetaObject;
						int cellType = metaGridCell.getCellType();
						// 数值编辑器类型的单元格
						if (cellType == 210) {
							Object properties = metaGridCell.getProperties();
							if (properties instanceof MetaNumberEditorProperties) {
								MetaNumberEditorProperties numberProp = (MetaNumberEditorProperties) properties;
								String filedKey = metaGridCell.getKey();
								// The table is found by the cell's own key, so a cell is matched
								// only when that key equals a grid column key stored above.
								String tempTableKey = columnAndTableKey.get(filedKey);
								String columnKey = metaGridCell.getColumnKey();
								// 获取字段
								if (metaDataObject != null && !StringUtil.isBlankOrNull(tempTableKey)) {
									MetaTable metaTable = metaDataObject.getMetaTable(tempTableKey);
									if (metaTable != null) {
										MetaColumn metaColumn = metaTable.get(columnKey);
										if (metaColumn != null) {
											if (6 == metaColumn.getScale()) {
												//1.设置编辑器小数位
												numberProp.setScale(metaColumn.getScale());
												//2.生成修改DDL
												updateSQL.append("alter table ").append(tempTableKey)
														.append(" modify column ").append(columnKey).append(" decimal(")
														.append(numberProp.getPrecision()).append(",")
														.append(metaColumn.getScale()).append(");")
														.append(System.lineSeparator());
												isSave = true;
											}
										}
									}
								}
							}
						}
					}
				}

				// Saving once per form, after every component has been visited, keeps all scale
				// edits for that form in a single save.
				if (isSave) {
					MetaUtils.saveMetaForm(metaFactory, metaForm);
				}

			}
		}
	}

	/**
	 * Writes the collected statements as UTF-8, replacing any existing file at the path; the
	 * writer is closed in finally even when writing fails.
	 */
	public static void write(String path) throws IOException {
		File file = null;
		BufferedWriter bw = null;
		try {
			file = new File(path);
			bw = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(updateSQL.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}

	/**
	 * Joins the form's project key and resource into a relative path, and passes it through Path
	 * so the result uses the default file system's path syntax.
	 */
	public static String getFilePath(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);
		String resource = formProfile.getResource();
		String projectKey = formProfile.getProject().getKey();
		String filePath = projectKey + File.separator + resource;
		Path path = Paths.get(filePath);
		filePath = path.toString();
		return filePath;
	}

}
