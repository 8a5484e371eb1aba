/*
 * Aligns text and number controls in form metadata with the data columns they are bound to, then
 * saves whichever side changed and logs each change. For each form in the listed projects that has
 * a data source, the update methods walk every UI component and resolve the bound column through
 * getTableObj. They then compare length, or precision and scale. A column holding exactly 255 for
 * length, 16 for precision or 2 for scale takes the control's setting; any other column value is
 * copied onto the control. Static state links the steps: getTableObj sets isExternalDataSource for
 * the caller to read at once, needSave gathers per-form changes, and message collects the lines
 * that write puts in a file.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

/**
 * All members and state are static and shared by both passes, so the passes must run one after
 * another in a single thread, because each one reads and resets the same fields.
 */
public class UpdateComponentProperty4DataSource {

	/**
	 * Set when any component of the current form changed; it is checked and reset after each form,
	 * so one save covers all of that form's fixes.
	 */
	static boolean needSave = false;

	/**
	 * Log of every change, one line each; each update method replaces it at its start, so write
	 * only sees the lines of the last pass that ran.
	 */
	static StringBuilder message = new StringBuilder();

	/**
	 * Project keys whose forms are processed; forms of every other project are skipped before they
	 * are loaded.
	 */
	static List<String> updateConfigs = Arrays.asList("mmconfig", "qmconfig", "cmconfig");

	/**
	 * Loads the solution from the program arguments, runs the text-editor pass and writes its
	 * change log next to the first solution path.
	 */
	public static void main(String[] args) throws Throwable {

		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		// 调整文本编辑器
		updateTextEditor(metaFactory);

		// The log file sits in the first solution directory, and write replaces any file already
		// there.
		String filePath = solutionPath[0] + File.separator + "字段控件属性调整.txt";
		write(filePath);
		System.out.println("文件地址:" + solutionPath[0] + File.separator + "字段控件属性调整.txt");
	}

	/**
	 * Text pass: text editors, grid cells of cell type 215 and grid columns of column type 215 are
	 * compared on max length against bound columns with data type 1002. Example: a column length
	 * of 255 and a control max length of 100 set the column to 100 and log 255-->100; a column
	 * length of 50 and a max length of 100 set the control to 50 and log 100-->50. Equal lengths
	 * change nothing.
	 */
	public static void updateTextEditor(IMetaFactory metaFactory) throws Throwable {
		// Cleared here so that a run reports only this pass.
		message = new StringBuilder();
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		Set<String> dataObjectSet = new HashSet<>();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// The project check comes before loading, so forms outside updateConfigs are never
			// loaded.
			if (!updateConfigs.contains(metaFormProfile.getProject().getKey())) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			// Forms without a data source have nothing to compare against; skipping them here also
			// lets getTableObj call getDataSource without a null check.
			if (Objects.isNull(metaForm.getDataSource())) {
				continue;
			}
			// Every UI component of the form, keyed by name; the instanceof chain below picks the
			// three kinds this pass handles and ignores the rest.
			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			for (Iterator<Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator(); iterator
					.hasNext();) {
				Entry<String, AbstractMetaObject> entry = iterator.next();
				AbstractMetaObject abstractMetaObject = entry.getValue();
				if (abstractMetaObject instanceof MetaTextEditor) {
					MetaTextEditor metaText = (MetaTextEditor) abstractMetaObject;
					String key = metaText.getKey();
					if (metaText.getDataBinding() == null) {
						continue;
					}
					String dataKey = metaText.getDataBinding().getColumnKey();
					String tableKey = metaText.getDataBinding().getTableKey();
					// Both the table key and the column key are needed to find the column, so
					// unbound or partly bound editors are skipped.
					if (ERPStringUtil.isBlankOrNull(tableKey) || ERPStringUtil.isBlankOrNull(dataKey)) {
						continue;
					}
					// getTableObj also sets isExternalDataSource, which the save branch below
					// reads, so no other lookup may run in between.
					MetaDataObject dataObject = getTableObj(metaFactory, metaForm, tableKey, dataKey);
					if (dataObject == null) {
						continue;
					}
					MetaTable table = dataObject.getTable(tableKey);
					// getTableObj has already confirmed that tableKey holds this column. The null
					// check still guards the lookup.
					MetaColumn column = table.get(dataKey);
					if (column == null) {
						continue;
					}
					// Only columns with data type code 1002 are compared; columns of other types
					// are left alone.
					if (column.getDataType() == 1002) {
						if (column.getLength().intValue() != metaText.getMaxLength()) {
							needSave = true;
							// The decision rule: a column length of exactly 255 gives way to the
							// control, and any other column length is treated as correct and
							// copied onto the control.
							if(column.getLength().intValue() == 255) {
								System.out.println("表单:" + formKey + " 字段:" + key + " 已修正数据源字符长度:" + column.getLength() + "-->" + metaText.getMaxLength());
								message.append("表单:" + formKey + " 字段:" + key + " 已修正数据源字符长度:" + column.getLength() + "-->" + metaText.getMaxLength()).append(System.lineSeparator());
								column.setLength(metaText.getMaxLength());
								// A column in a separately stored data object is saved at once.
								// Otherwise the change sits in the form's own data object, and
								// only the form save at the end of the form loop follows.
								if(isExternalDataSource) {
									MetaUtils.saveMetaDataObject(metaFactory, dataObject);
								}
							}else {
								System.out.println("表单:" + formKey + " 字段:" + key + " 已修正控件字符长度:" + metaText.getMaxLength() + "-->" + column.getLength());
								message.append("表单:" + formKey + " 字段:" + key + " 已修正控件字符长度:" + metaText.getMaxLength() + "-->" + column.getLength()).append(System.lineSeparator());
								// Only the control changes here, so the needSave flag alone
								// records it.
								metaText.setMaxLength(column.getLength());
							}		
						}
					}
				} else if (abstractMetaObject instanceof MetaGridCell) {
					MetaGridCell gridCell = (MetaGridCell) abstractMetaObject;
					String key = gridCell.getKey();
					// Standalone grid cells are handled only when their cell type is 215; their
					// text settings are read from getProperties cast to MetaTextEditorProperties.
					if (gridCell.getCellType() == 215) {
						if (gridCell.getDataBinding() == null) {
							continue;
						}
						String dataKey = gridCell.getDataBinding().getColumnKey();
						String tableKey = gridCell.getDataBinding().getTableKey();
						if (ERPStringUtil.isBlankOrNull(tableKey)) {
							continue;
						}
						// The null test on the column below covers a binding whose column is not
						// found in the returned object.
						MetaDataObject dataObject = getTableObj(metaFactory, metaForm, tableKey, dataKey);
						if (dataObject == null) {
							continue;
						}
						MetaTable table = dataObject.getTable(tableKey);
						MetaColumn column = table.get(dataKey);
						if (column != null && column.getDataType() == 1002) {
							// The cast assumes that a cell of type 215 carries text editor
							// properties.
							int maxLength = ((MetaTextEditorProperties) gridCell.getProperties()).getMaxLength();
							if (column.getLength().intValue() != maxLength) {
								needSave = true;
								if (column.getLength().intValue() == 255) {
									System.out.println("表单:" + formKey + " 字段:" + key + " 已修正数据源字符长度:"
											+ column.getLength() + "-->" + maxLength);
									message.append("表单:" + formKey + " 字段:" + key + " 已修正数据源字符长度:"
											+ column.getLength() + "-->" + maxLength).append(System.lineSeparator());
									column.setLength(maxLength);
									if(isExternalDataSource) {
										MetaUtils.saveMetaDataObject(metaFactory, dataObject);
									}
								} else {
									System.out.println("表单:" + formKey + " 字段:" + key + " 已修正控件字符长度:" + maxLength
											+ "-->" + column.getLength());
									message.append("表单:" + formKey + " 字段:" + key + " 已修正控件字符长度:" + maxLength
											+ "-->" + column.getLength()).append(System.lineSeparator());
									((MetaTextEditorProperties) gridCell.getProperties())
											.setMaxLength(column.getLength());
								}
								
							}
						}
					}
				} else if (abstractMetaObject instanceof MetaGrid) {
					MetaGrid grid = (MetaGrid) abstractMetaObject;
					// Inside a grid, the table key comes from the grid itself, and each cell's
					// binding supplies only the column key.
					String tableKey = grid.getTableKey();
					MetaGridColumnCollection columnCollection = grid.getColumnCollection();
					// Walks the grid columns of type 215 and fetches each one's cell by column
					// key. If the component map also lists these cells on their own, a second
					// visit finds the lengths already equal and changes nothing.
					for (MetaGridColumn column : columnCollection) {
						if (column.getColumnType() == 215) {
							MetaGridCell gridCell = grid.getMetaCellByColumnKey(column.getKey());
							if (gridCell.getDataBinding() == null) {
								continue;
							}
							String dataKey = gridCell.getDataBinding().getColumnKey();
							if (ERPStringUtil.isBlankOrNull(tableKey) || ERPStringUtil.isBlankOrNull(dataKey)) {
								continue;
							}
							MetaDataObject dataObject = getTableObj(metaFactory, metaForm, tableKey, dataKey);
							if (dataObject == null) {
								continue;
							}
							MetaTable table = dataObject.getTable(tableKey);
							MetaColumn dataColumn = table.get(dataKey);
							if (dataColumn == null) {
								continue;
							}
							if (dataColumn.getDataType().intValue() == 1002) {
								int maxLength = ((MetaTextEditorProperties) gridCell.getProperties()).getMaxLength();
								// getLength returns a boxed number, which is unboxed for the
								// comparison with the int max length.
								if (dataColumn.getLength() != maxLength) {
									needSave = true;
									if (dataColumn.getLength().intValue() == 255) {
										System.out.println("表单:" + formKey + " 字段:" + gridCell.getKey() + " 已修正数据源字符长度:"
												+ dataColumn.getLength() + "-->" + maxLength);
										message.append("表单:" + formKey + " 字段:" + gridCell.getKey() + " 已修正数据源字符长度:"
												+ dataColumn.getLength() + "-->" + maxLength)
												.append(System.lineSeparator());
										dataColumn.setLength(maxLength);
										if(isExternalDataSource) {
											MetaUtils.saveMetaDataObject(metaFactory, dataObject);
										}
									} else {
										System.out.println("表单:" + formKey + " 字段:" + gridCell.getKey() + " 已修正控件字符长度:"
												+ maxLength + "-->" + dataColumn.getLength());
										message.append("表单:" + formKey + " 字段:" + gridCell.getKey() + " 已修正控件字符长度:"
												+ maxLength + "-->" + dataColumn.getLength())
												.append(System.lineSeparator());
										((MetaTextEditorProperties) gridCell.getProperties())
												.setMaxLength(dataColumn.getLength());
									}
									
								}
							}
						}
					}
				}
			}
			// One save per form after all its components are checked; resetting the flag lets the
			// next form start clean.
			if (needSave) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
				needSave = false;
			}
		}
	}

	/**
	 * Number pass: the same walk as updateTextEditor, but for number editors and grid cells of
	 * type 210 against columns with data type 1005, fixing precision and scale separately.
	 * Example: a column with precision 16 and scale 4 and a control with precision 10 and scale 2
	 * set the column precision to 10 and the control scale to 4, and log both changes. main does
	 * not call this pass.
	 */
	public static void updateNumberEditor(IMetaFactory metaFactory) throws Throwable {
		message = new StringBuilder();
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		Set<String> dataObjectSet = new HashSet<>();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			if(!updateConfigs.contains(metaFormProfile.getProject().getKey())) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			if(Objects.isNull(metaForm.getDataSource())) {
				continue;
			}
			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			for (Iterator<Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator(); iterator
					.hasNext();) {
				Entry<String, AbstractMetaObject> entry = iterator.next();
				AbstractMetaObject abstractMetaObject = entry.getValue();
				if (abstractMetaObject instanceof MetaNumberEditor) {
					MetaNumberEditor numberEditor = (MetaNumberEditor) abstractMetaObject;
					String key = numberEditor.getKey();
					if(numberEditor.getDataBinding() == null) {
						continue;
					}
					String dataKey = numberEditor.getDataBinding().getColumnKey();
					String tableKey = numberEditor.getDataBinding().getTableKey();
					if (ERPStringUtil.isBlankOrNull(tableKey) || ERPStringUtil.isBlankOrNull(dataKey)) {
						continue;
					}
					MetaDataObject dataObject = getTableObj(metaFactory, metaForm, tableKey, dataKey);
					if (dataObject == null) {
						continue;
					}
					MetaTable table = dataObject.getTable(tableKey);
					MetaColumn column = table.get(dataKey);
					if(column == null) {
						continue;
					}
					// Precision and scale are checked independently, so one column can get a
					// data-source fix for one attribute and a control fix for the other.
					if(column.getDataType() == 1005) {
						if(column.getPrecision() != numberEditor.getPrecision()) {
							needSave = true;
							if(column.getPrecision().intValue() == 16) {
								System.out.println("表单:"+formKey+" 字段:"+key+" 已修正数据源数值精度:"+column.getPrecision()+"-->"+numberEditor.getPrecision());
								message.append("表单:"+formKey+" 字段:"+key+" 已修正数据源数值精度:"+column.getPrecision()+"-->"+numberEditor.getPrecision()).append(System.lineSeparator());
								column.setPrecision(numberEditor.getPrecision());
								// Each corrected attribute saves the external data object on its
								// own, so a column fixed on both precision and scale is saved
								// twice.
								if(isExternalDataSource) {
									MetaUtils.saveMetaDataObject(metaFactory, dataObject);
								}
							}else {
								System.out.println("表单:"+formKey+" 字段:"+key+" 已修正控件数值精度:"+numberEditor.getPrecision()+"-->"+column.getPrecision());
								message.append("表单:"+formKey+" 字段:"+key+" 已修正控件数值精度:"+numberEditor.getPrecision()+"-->"+column.getPrecision()).append(System.lineSeparator());
								numberEditor.setPrecision(column.getPrecision());
							}
						}
						if(column.getScale() != numberEditor.getScale()) {
							needSave = true;
							if(column.getScale().intValue() == 2) {
								System.out.println("表单:"+formKey+" 字段:"+key+" 已修正数据源小数位数:"+column.getScale()+"-->"+numberEditor.getScale());
								message.append("表单:"+formKey+" 字段:"+key+" 已修正数据源小数位数:"+column.getScale()+"-->"+numberEditor.getScale()).append(System.lineSeparator());
								column.setScale(numberEditor.getScale());
								if(isExternalDataSource) {
									MetaUtils.saveMetaDataObject(metaFactory, dataObject);
								}
							}else {
								System.out.println("表单:"+formKey+" 字段:"+key+" 已修正控件小数位数:"+numberEditor.getScale()+"-->"+column.getScale());
								message.append("表单:"+formKey+" 字段:"+key+" 已修正控件小数位数:"+numberEditor.getScale()+"-->"+column.getScale()).append(System.lineSeparator());
								numberEditor.setScale(column.getScale());
							}
						}
					}
				}else if(abstractMetaObject instanceof MetaGridCell) {
					MetaGridCell gridCell = (MetaGridCell)abstractMetaObject;
					String key = gridCell.getKey();
					// Cell type 210 selects the cells handled here; their settings are read from
					// MetaNumberEditorProperties.
					if(gridCell.getCellType() == 210) {
						if(gridCell.getDataBinding() == null) {
							continue;
						}
						String dataKey = gridCell.getDataBinding().getColumnKey();
						String tableKey = gridCell.getDataBinding().getTableKey();
						if (ERPStringUtil.isBlankOrNull(tableKey) || ERPStringUtil.isBlankOrNull(dataKey)) {
							continue;
						}
						MetaDataObject dataObject = getTableObj(metaFactory, metaForm, tableKey, dataKey);
						if (dataObject == null) {
							continue;
						}
						MetaTable table = dataObject.getTable(tableKey);
						MetaColumn column = table.get(dataKey);
						if(column == null) {
							continue;
						}
						if(column.getDataType() == 1005) {
							// Precision is read from the cell properties before the check, and the
							// stored properties are updated only in the control branch.
							int precision = ((MetaNumberEditorProperties)gridCell.getProperties()).getPrecision();
							if(column.getPrecision().intValue() != precision) {
								needSave = true;
								if(column.getPrecision() ==  16) {
									System.out.println("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正数据源数值精度:"+column.getPrecision()+"-->"+precision);
									message.append("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正数据源数值精度:"+column.getPrecision()+"-->"+precision).append(System.lineSeparator());
									column.setPrecision(precision);
									if(isExternalDataSource) {
										MetaUtils.saveMetaDataObject(metaFactory, dataObject);
									}
								}else {
									System.out.println("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正控件数值精度:"+precision+"-->"+column.getPrecision());
									message.append("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正控件数值精度:"+precision+"-->"+column.getPrecision()).append(System.lineSeparator());
									((MetaNumberEditorProperties)gridCell.getProperties()).setPrecision(column.getPrecision());
								}						
							}
							// The two steps touch different fields, so the precision step above
							// does not change the scale read here.
							int scale = ((MetaNumberEditorProperties)gridCell.getProperties()).getScale();
							if(column.getScale().intValue() != scale) {
								needSave = true;
								if(column.getScale().intValue() == 2) {
									System.out.println("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正数据源小数位数:"+column.getScale()+"-->"+scale);
									message.append("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正数据源小数位数:"+column.getScale()+"-->"+scale).append(System.lineSeparator());
									column.setScale(scale);
									if(isExternalDataSource) {
										MetaUtils.saveMetaDataObject(metaFactory, dataObject);
									}
								}else {
									System.out.println("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正控件小数位数:"+scale+"-->"+column.getScale());
									message.append("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正控件小数位数:"+scale+"-->"+column.getScale()).append(System.lineSeparator());
									((MetaNumberEditorProperties)gridCell.getProperties()).setScale(column.getScale());
								}						
							}
						}
					}
				}else if(abstractMetaObject instanceof MetaGrid) {
					MetaGrid grid = (MetaGrid)abstractMetaObject;
					String tableKey = grid.getTableKey();
					// Only cells of the first row are checked here, whereas the text pass walks
					// the grid's column collection.
					MetaGridRow gridRow = grid.getRowCollection().get(0);
					for(MetaGridCell gridCell : gridRow) {
						if(gridCell.getCellType() == 210) {
							if(gridCell.getDataBinding() == null) {
								continue;
							}
							String dataKey = gridCell.getDataBinding().getColumnKey();
							if (ERPStringUtil.isBlankOrNull(tableKey) || ERPStringUtil.isBlankOrNull(dataKey)) {
								continue;
							}
							MetaDataObject dataObject = getTableObj(metaFactory, metaForm, tableKey, dataKey);
							if (dataObject == null) {
								continue;
							}
							MetaTable table = dataObject.getTable(tableKey);
							MetaColumn dataColumn = table.get(dataKey);
							if(dataColumn == null) {
								continue;
							}
							if(dataColumn.getDataType() == 1005) {
								int precision = ((MetaNumberEditorProperties)gridCell.getProperties()).getPrecision();
								if(dataColumn.getPrecision().intValue() != precision) {
									needSave = true;
									if(dataColumn.getPrecision() ==  16) {
										System.out.println("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正数据源数值精度:"+dataColumn.getPrecision()+"-->"+precision);
										message.append("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正数据源数值精度:"+dataColumn.getPrecision()+"-->"+precision).append(System.lineSeparator());
										dataColumn.setPrecision(precision);
										if(isExternalDataSource) {
											MetaUtils.saveMetaDataObject(metaFactory, dataObject);
										}
									}else {
										System.out.println("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正控件数值精度:"+precision+"-->"+dataColumn.getPrecision());
										message.append("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正控件数值精度:"+precision+"-->"+dataColumn.getPrecision()).append(System.lineSeparator());
										((MetaNumberEditorProperties)gridCell.getProperties()).setPrecision(dataColumn.getPrecision());
									}						
								}
								int scale = ((MetaNumberEditorProperties)gridCell.getProperties()).getScale();
								if(dataColumn.getScale().intValue() != scale) {
									needSave = true;
									if(dataColumn.getScale().intValue() == 2) {
										System.out.println("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正数据源小数位数:"+dataColumn.getScale()+"-->"+scale);
										message.append("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正数据源小数位数:"+dataColumn.getScale()+"-->"+scale).append(System.lineSeparator());
										dataColumn.setScale(scale);
										if(isExternalDataSource) {
											MetaUtils.saveMetaDataObject(metaFactory, dataObject);
										}
									}else {
										System.out.println("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正控件小数位数:"+scale+"-->"+dataColumn.getScale());
										message.append("表单:"+formKey+" 字段:"+gridCell.getKey()+" 已修正控件小数位数:"+scale+"-->"+dataColumn.getScale()).append(System.lineSeparator());
										((MetaNumberEditorProperties)gridCell.getProperties()).setScale(dataColumn.getScale());
									}						
								}
							}
						}
					}
				}
			}
			// Same per-form save and flag reset as in the text pass.
			if (needSave) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
				needSave = false;
			}
		}
	}
	
	// Set by getTableObj: true when the column belongs to a separately stored data object
	private static boolean isExternalDataSource = false;
	
	/**
	 * Finds the data object holding tableKey and columnKey for a form. It tries, in order, the
	 * form's own data object, the objects of its embedded tables matched by table key, and the
	 * object named by the data source's reference key. It returns null when none holds the column.
	 * On success it records in isExternalDataSource whether the result is the form's own object
	 * (false) or an object loaded through MetaUtils (true), which is the object the caller changes
	 * and saves.
	 */
	public static MetaDataObject getTableObj(IMetaFactory metaFactory, MetaForm metaForm, String tableKey,
			String columnKey) throws Throwable {
		// Null when the data source names another object instead of holding one; the last branch
		// handles that case.
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
		if (dataObject != null) {
			// Column found directly in the form's data object: it is returned as is, and nothing
			// is loaded.
			if (dataObject.hasColumn(tableKey, columnKey)) {
				isExternalDataSource = false;
				return dataObject;
			} else {
				// With no embedded tables there is nowhere else to look. When embedded tables
				// exist but none matches, control falls through to the final null.
				if (dataObject.getEmbedTables().size() > 0) {
					for (MetaEmbedTable embedTable : dataObject.getEmbedTables()) {
						// The table key match ignores case, and a matching entry still needs the
						// column to be present in its object.
						if (embedTable.getTableKeys().equalsIgnoreCase(tableKey)) {
							MetaDataObject embedObject = metaFactory
									.getDataObject(embedTable.getObjectKey());
							if (embedObject.hasColumn(tableKey, columnKey)) {
								isExternalDataSource = true;
								// The object loaded through MetaUtils is returned in place of the
								// factory's instance, and the caller edits and saves this one.
								return MetaUtils.loadDataObject(metaFactory, embedObject.getKey());
							}
						}
					}
				} else {
					return null;
				}
			}
		} else {
			// Reference-key lookup for forms whose data source names an object instead of holding
			// one; a missing object leads to null.
			MetaDataObject refObject = metaFactory
					.getDataObject(metaForm.getDataSource().getRefObjectKey());
			if (refObject != null && refObject.hasColumn(tableKey, columnKey)) {
				isExternalDataSource = true;
				return MetaUtils.loadDataObject(metaFactory, refObject.getKey());
			}
		}
		// Reached when no source holds the column; isExternalDataSource keeps its previous value,
		// but callers skip null results without reading it.
		return null;
	}

	/**
	 * Writes the collected message to path in UTF-8, replacing any existing file; an empty log
	 * gives an empty file.
	 */
	public static void write(String path) throws IOException {
		BufferedWriter bw = null;
		try {
			File file = new File(path);
			bw = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(message.toString());
			bw.flush();
		} finally {
			// bw stays null only when opening the file failed; then there is nothing to close and
			// the exception propagates.
			if (bw != null) {
				bw.close();
			}
		}
	}

}
