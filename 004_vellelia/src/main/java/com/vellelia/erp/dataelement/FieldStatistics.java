/*
 * Builds a data-element usage report from a loaded solution. It reads the domain and data-element
 * definition files, derives one Info record per data-object column from the form field or grid
 * cell bound to it, matches each record to a loaded or newly proposed data element, and writes the
 * results to an Excel workbook. main fixes the call order: load the solution,
 * initDomainDefAndDataElementDef, initColumnInfo, infoSort, calcDataElement, then the sheet
 * writers; each later step reads static collections filled by the earlier ones. infos and infoMap
 * hold the column records, presentDataElements the loaded elements, newDataElements the proposed
 * ones, and dataElementListMap groups elements that share a base key but differ in attributes.
 * calcDataElement both reads and fills these maps and renames proposed elements in place, so its
 * result depends on the order infoSort leaves in infos.
 */
package com.vellelia.erp.dataelement;

import com.vellelia.distro.tech.commons.basis.MiscUtil;
import com.vellelia.erp.dataelement.action.DataElementAction;
import com.vellelia.erp.dataelement.action.DomainAction;
import com.vellelia.erp.dataelement.action.DomainCache;
import com.vellelia.erp.dataelement.control.BPMGraph;
import com.vellelia.erp.dataelement.control.Button;
import com.vellelia.erp.dataelement.control.Carousel;
import com.vellelia.erp.dataelement.control.CheckBox;
import com.vellelia.erp.dataelement.control.CheckListBox;
import com.vellelia.erp.dataelement.control.CodeColumn;
import com.vellelia.erp.dataelement.control.Combobox;
import com.vellelia.erp.dataelement.control.CompDict;
import com.vellelia.erp.dataelement.control.Component;
import com.vellelia.erp.dataelement.control.Custom;
import com.vellelia.erp.dataelement.control.DatePicker;
import com.vellelia.erp.dataelement.control.Dict;
import com.vellelia.erp.dataelement.control.DropdownButton;
import com.vellelia.erp.dataelement.control.Dynamic;
import com.vellelia.erp.dataelement.control.DynamicDict;
import com.vellelia.erp.dataelement.control.HoverButton;
import com.vellelia.erp.dataelement.control.HyperLink;
import com.vellelia.erp.dataelement.control.Icon;
import com.vellelia.erp.dataelement.control.Image;
import com.vellelia.erp.dataelement.control.Lable;
import com.vellelia.erp.dataelement.control.MonthPicker;
import com.vellelia.erp.dataelement.control.NumberEditor;
import com.vellelia.erp.dataelement.control.PasswordEditor;
import com.vellelia.erp.dataelement.control.PopView;
import com.vellelia.erp.dataelement.control.RadioButton;
import com.vellelia.erp.dataelement.control.RichEditor;
import com.vellelia.erp.dataelement.control.Separator;
import com.vellelia.erp.dataelement.control.TableView;
import com.vellelia.erp.dataelement.control.TextArea;
import com.vellelia.erp.dataelement.control.TextButton;
import com.vellelia.erp.dataelement.control.TextEditor;
import com.vellelia.erp.dataelement.control.TimePicker;
import com.vellelia.erp.dataelement.control.UTCDatePicker;
import com.vellelia.erp.dataelement.control.Undefined;
import com.vellelia.erp.dataelement.control.WebBrowser;
import com.vellelia.erp.dataelement.update.analysis.ColumnUseRecord;
import com.vellelia.erp.dataelement.update.analysis.DataObjectAnalysis;
import com.vellelia.erp.dataelement.update.analysis.Frequency;
import com.vellelia.erp.dataelement.update.analysis.MetaTableCodeColumnCache;
import com.vellelia.erp.dataelement.update.analysis.MetaTableUseRecord;
import com.vellelia.erp.dataelement.update.excel.ExcelRWFunction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.DictItemKeySourceType;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * All state is static and this class never clears it, so the methods assume one analysis pass per
 * JVM; calling initColumnInfo or calcDataElement twice would append duplicate records and count
 * every usage again.
 */
public class FieldStatistics {
	/**
	 * Set only by main; gen and the export path lookups read it, so they must run after main has
	 * loaded the solution.
	 */
	private static IMetaFactory metaFactory;
	/**
	 * Every column record, appended by initColumnInfo and its two genColumnInfo helpers, reordered
	 * by infoSort and then walked by calcDataElement and the Sheet1 writer.
	 */
	private static List<Info> infos = new ArrayList<>();
	/**
	 * Keyed as uniqueDataObjectKey + "_" + tableKey + "_" + colKey; if two records produce the
	 * same key, the one added to infos later replaces the earlier one.
	 */
	public static Map<String, Info> infoMap = new HashMap<>();
	
	
	//加载的DataElement.xml，只读
	public static Map<String, DataElement> presentDataElements = new LinkedHashMap<>();
	//建议新增的数据元素
	public static Map<String, DataElement> newDataElements = new LinkedHashMap<>();
	/**
	 * Pseudo project key: an export under it takes every record regardless of project and also
	 * adds the data-element and domain frequency sheets.
	 */
	private final static String ALL = "ALL";
	
	public final static boolean isConsiderControlType = true;

	
	/**
	 * A prefix counts only at a word boundary: colKey must start with it and either end there or
	 * continue with an uppercase letter. "StartDate" and "ToPlant" match, while "Started" and
	 * "Tolerance" do not, because the next character is lowercase.
	 */
	static List<String> fixedPrefixSet = new ArrayList<>(Arrays.asList("Start", "End", "Src", "Tgt", "From", "To", "In", "Out", "New"));
	/**
	 * Tested with a case-sensitive endsWith, which is why both capitalisations are listed.
	 */
	static List<String> fixedSuffixSet = new ArrayList<>(Arrays.asList("_Begin", "_End", "_end", "_begin"));
	
	/**
	 * Reads every file in the Domain and DataElement folders under the first solution path as
	 * UTF-8 and merges the parsed entries into DomainCache.presentDomains and presentDataElements.
	 * putAll lets a later file replace an earlier key, and listFiles gives no fixed order, so for
	 * duplicate keys the file system order decides which definition wins.
	 */
	public static void initDomainDefAndDataElementDef() throws Throwable {
		// Passing null asks MetaUtils for the default solution paths; only the first one, the core
		// solution, is read here.
		String coreSolutionPath = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(null)[0];
		String domainDefDirectory = coreSolutionPath + "/Domain";
		String dataElementDefDirectory = coreSolutionPath + "/DataElement";

		File domainDir = new File(domainDefDirectory);
		MiscUtil.$assert(!domainDir.exists() || !domainDir.isDirectory(), "???");
		// The folder must exist as a directory: File.listFiles returns null otherwise and this
		// loop cannot start.
		for (File file : domainDir.listFiles()) {
			String content = FileUtil.File2String(file, "UTF-8");
			DomainCache.presentDomains.putAll(new DomainAction().toDomains(content));
		}
		// Run only after every domain file has been merged, so the group-key map sees the full set
		// of domains.
		DomainCache.initGroupKeyDomainsMap();

		File dataElementDir = new File(dataElementDefDirectory);
		MiscUtil.$assert(!dataElementDir.exists() || !dataElementDir.isDirectory(), "???");
		for (File file : dataElementDir.listFiles()) {
			String content = FileUtil.File2String(file, "UTF-8");
			// presentDataElements is a LinkedHashMap, so a key defined again in a later file keeps
			// its first position while its value is replaced.
			presentDataElements.putAll(new DataElementAction().toDataElements(content));
		}
	}

	/**
	 * Lets DataObjectAnalysis call back once per unique data object together with its forms, and
	 * builds one Info per column of each table. A code column that belongs to an ID column becomes
	 * a CodeColumn described by the form field bound to that ID column. Any other column takes its
	 * component from the first field or grid cell that uses it. A column with no such field
	 * becomes a TextEditor if it supports i18n, or an Undefined otherwise. printLog prints code
	 * columns whose ID column has no bound field.
	 */
	public static void initColumnInfo(boolean printLog) throws Throwable {
		DataObjectAnalysis.analysisColumnKeyUseRecord((uniqueDataObject, metaForms) -> {
			for (MetaTable metaTable : uniqueDataObject.getDataObject().getTableCollection()) {
				String tableKey = metaTable.getKey();
				// Built once per table and reused for each of its columns; getIDMetaColumn returns
				// non-null when columnKey is the code column of some ID column in that table.
				MetaTableCodeColumnCache metaTableCodeColumnCache = MetaTableCodeColumnCache.buildMetaTableCodeColumnCache(metaTable);
				for (MetaColumn metaColumn : metaTable) {
					String columnKey = metaColumn.getKey();
					MetaDataObject dataObject = uniqueDataObject.getDataObject();
					String uniqueDataObjectKey = uniqueDataObject.getKey();
					String projectKey = uniqueDataObject.getProject().getKey();
					MetaColumn idMetaColumn = metaTableCodeColumnCache.getIDMetaColumn(columnKey);
					if (idMetaColumn != null) {
						ColumnUseRecord.RelatedFieldStruct idRelatedFieldStruct = null;
						// The use record is looked up for the ID column, not the code column,
						// because the code column itself normally has no form field of its own.
						MetaTableUseRecord metaTableUseRecord = uniqueDataObject.getMetaTableUseRecordMap().get(tableKey);
						if (metaTableUseRecord != null) {
							ColumnUseRecord columnUseRecord = metaTableUseRecord.getColumnUseRecord(idMetaColumn.getKey());
							if (columnUseRecord != null && !columnUseRecord.getRelatedFieldStructCollection().isEmpty()) {
								// Only the first related field is used; any further forms or
								// fields binding the same column do not affect this record.
								idRelatedFieldStruct = columnUseRecord.getRelatedFieldStructCollection().get(0);
							}
						}
						if (idRelatedFieldStruct == null) {
							// A null MetaForm leaves formType null, and the form-based isRelated
							// checks in the Info constructor are skipped for this record.
							Component component = new Undefined(columnKey, metaColumn.getCaption(), DataType.toString(metaColumn.getDataType()));
							Info info = new Info(projectKey, null, "", "", "", component, columnKey, tableKey, dataObject.getKey(), uniqueDataObjectKey, metaColumn.getDataElementKey(), metaColumn.getRefCol(), metaColumn.getRefItemKeyCol(), metaColumn.getCaption());
							infos.add(info);
							if (printLog) {
								// Tab-separated log line: data object, table, code column, then
								// the ID column it belongs to.
								System.out.println(dataObject.getKey() + "\t" + tableKey + "\t" + columnKey + "\t" + idMetaColumn.getKey());
							}
							continue;
						}
						MetaComponent idComponent = idRelatedFieldStruct.getComponent();
						String fieldKey = "";
						// A header component supplies the field key when present; otherwise the
						// related field is a grid cell and its key is used.
						if (idComponent != null) {
							fieldKey = idComponent.getKey();
						} else {
							fieldKey = idRelatedFieldStruct.getCell().getKey();
						}
						MetaForm metaForm = idRelatedFieldStruct.getMetaForm();
						IDLookup idLookup = IDLookup.getIDLookup(metaForm);
						// Resolves the dictionary item key of the ID field, so the CodeColumn
						// records which dictionary the code belongs to.
						String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
						// The caption is the ID column's caption with "的Code" appended, and the
						// length is taken from the code column itself.
						Component component = new CodeColumn(columnKey, idMetaColumn.getCaption() + "的Code", DataType.toString(metaColumn.getDataType()), itemKey, metaColumn.getLength());
						Info info = new Info(projectKey, metaForm, metaForm.getKey(), fieldKey, "", component, columnKey, tableKey, dataObject.getKey(), uniqueDataObjectKey, metaColumn.getDataElementKey(), metaColumn.getRefCol(), metaColumn.getRefItemKeyCol(), metaColumn.getCaption());
						infos.add(info);
					} else {
						ColumnUseRecord.RelatedFieldStruct relatedFieldStruct = null;
						MetaTableUseRecord metaTableUseRecord = uniqueDataObject.getMetaTableUseRecordMap().get(tableKey);
						if (metaTableUseRecord != null) {
							ColumnUseRecord columnUseRecord = metaTableUseRecord.getColumnUseRecord(columnKey);
							if (columnUseRecord != null && !columnUseRecord.getRelatedFieldStructCollection().isEmpty()) {
								relatedFieldStruct = columnUseRecord.getRelatedFieldStructCollection().get(0);
							}
						}
						if (relatedFieldStruct == null) {
							Component component;
							// With no field bound, only an i18n column is treated as text, so it
							// can still create or reuse a text data element in calcDataElement; an
							// Undefined is only matched against elements that already exist.
							if (metaColumn.isSupportI18n()) {
								component = new TextEditor(columnKey, metaColumn.getCaption(), DataType.toString(metaColumn.getDataType()), metaColumn.getLength());
								Info info = new Info(projectKey, null, "", "", "", component, columnKey, tableKey, dataObject.getKey(), uniqueDataObjectKey, metaColumn.getDataElementKey(), metaColumn.getRefCol(), metaColumn.getRefItemKeyCol(), metaColumn.getCaption());
								infos.add(info);
							}else {
								component = new Undefined(columnKey, metaColumn.getCaption(), DataType.toString(metaColumn.getDataType()));
								Info info = new Info(projectKey, null, "", "", "", component, columnKey, tableKey, dataObject.getKey(), uniqueDataObjectKey, metaColumn.getDataElementKey(), metaColumn.getRefCol(), metaColumn.getRefItemKeyCol(), metaColumn.getCaption());
								infos.add(info);
							}					
							continue;
						}
						MetaGridCell cell = relatedFieldStruct.getCell();
						MetaForm metaForm = relatedFieldStruct.getMetaForm();
						String metaFormKey = metaForm.getKey();
						IDLookup idLookup = IDLookup.getIDLookup(metaForm);
						// The use record holds either a header component or a grid cell; a null
						// cell selects the header path.
						if (cell == null) {
							MetaComponent component = relatedFieldStruct.getComponent();
							genColumnInfoViaComponent(metaFormKey, component, dataObject, component.getControlType(), idLookup, projectKey, metaForm, uniqueDataObjectKey);
						} else {
							genColumnInfoViaMetaGridCell(metaFormKey, cell, tableKey, dataObject, idLookup, projectKey, metaForm, uniqueDataObjectKey);
						}
					}
				}
			}
		});
		// infoMap is built only after the whole analysis, so getInfo returns null for every key
		// until initColumnInfo has finished.
		for (Info info : infos) {
			infoMap.put(info.getUniqueDataObjectKey() + "_" + info.getTableKey() + "_" + info.getColKey(), info);
		}
		System.out.println("ColumnInfo初始化完成");
	}
	
	/**
	 * Returns null when no record exists for that data object, table and column, or when
	 * initColumnInfo has not run.
	 */
	public static Info getInfo(String uniqueDataObjectKey, String tableKey, String colKey) {
		return infoMap.get(uniqueDataObjectKey + "_" + tableKey + "_" + colKey);
	}
	
	/**
	 * Runs the full report: loads the solution, reads definitions, builds and sorts the column
	 * records, computes data-element matches and frequencies, then writes one workbook per entry
	 * in projectKeys. Here projectKeys holds only ALL, so exactly one workbook is produced.
	 */
	public static void main(String[] args) throws Throwable {
		System.out.println(new Date());
		StopWatch stopWatch = StopWatch.createStarted();
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		metaFactory = MetaUtils.loadSolution(solutionPath);
		initDomainDefAndDataElementDef();
		MetaFormList metaFormList  = metaFactory.getMetaFormList();
		MetaExtFormList extFormList = metaFactory.getExtFormList();
		// Appends each extension form to the form list returned by the factory, going through its
		// GenericKeyCollection type to reach add.
		extFormList.forEach(((GenericKeyCollection) metaFormList)::add);
		List<String> projectKeys = new ArrayList<>();	
		projectKeys.add(ALL);
		int i = 0;
		// Must come after initDomainDefAndDataElementDef, because calcDataElement, called two
		// lines later, looks up bound keys in presentDataElements.
		initColumnInfo(true);
		System.out.println("FieldStatistics.main() 准备完成 " + infos.size());
		// infoSort runs before calcDataElement on purpose: the first record to need a new key
		// creates the proposed element and fixes its attributes, so record order decides which
		// column's attributes a proposed element gets.
		infoSort();
		calcDataElement();

		for (String projectKey : projectKeys) {
			// A fresh workbook per project key, already holding the Sheet1 header row.
			XSSFWorkbook workbook = outPutExcel();
			boolean hasData = false;
			String filePath = getExportFilePath(metaFactory, projectKey);
			System.err.println("正在生成 " + filePath + " " + new Date());
			// Reuses the outer counter i; the loop resets it to 0 for each project key.
			for (i = 0; i < infos.size(); i++) {
				Info info = infos.get(i);
				if (projectKey.equalsIgnoreCase(ALL) || info.getProjectKey().equalsIgnoreCase(projectKey)) {
					// Every record goes to Sheet1, which createNewRow treats as having no
					// control-specific columns.
					createNewRow(workbook, "Sheet1", info);
					hasData = true;
				}
			}
			
			if (projectKey.equalsIgnoreCase(ALL)) {
				
				// allDataElements is already in final order from calcDataElement: loaded elements
				// first, then proposed ones, each by descending total count.
				for (DataElement dataElement : allDataElements) {
					createNewRow_Count(workbook, "数据元素频次统计和属性建议", dataElement, dataElement.getDomain());
				}
				
				ArrayList<Domain> presentDomains = new ArrayList<>(DomainCache.presentDomains.values());
				// Loaded domains come first, ordered by descending total count; any flagged as
				// suggest-new go after them. Example: totals 3 and 7, neither suggest-new, give
				// the order 7 then 3.
				presentDomains.sort((o1, o2) -> {
					Frequency f1 = o1.domainFrequency;
					Frequency f2 = o2.domainFrequency;
					if (f1.isSuggestNew() == f2.isSuggestNew()) {
						return Integer.compare(f2.getTotalCount(), f1.getTotalCount());
					}
					if (f1.isSuggestNew()) {
						return 1;
					}
					return -1;
				});
				for (Domain value : presentDomains) {
					createNewRow_Domain(workbook, "域频次统计和参考", value);
				}
				// Proposed domains are appended to the same sheet after the loaded ones, ordered
				// by the same rule.
				ArrayList<Domain> newDomains = new ArrayList<>(DomainCache.newDomains.values());
				newDomains.sort((o1, o2) -> {
					Frequency f1 = o1.domainFrequency;
					Frequency f2 = o2.domainFrequency;
					if (f1.isSuggestNew() == f2.isSuggestNew()) {
						return Integer.compare(f2.getTotalCount(), f1.getTotalCount());
					}
					if (f1.isSuggestNew()) {
						return 1;
					}
					return -1;
				});
				for (Domain value : newDomains) {
					createNewRow_Domain(workbook, "域频次统计和参考", value);
				}
			}
			// The key column names passed to ExcelRWFunction must match header texts written by
			// createFirstRow, createFirstRow_Count and createFirstRow_Domain; renaming a header
			// means changing these arrays too.
			if (hasData) {
				String[] keyColumnNames = new String[] { "ProjectKey", "UniqueDataObjectKey", "TableKey", "ColumnKey" };
				// Sheet index 0 is Sheet1, created first by outPutExcel.
				ExcelRWFunction mainFunction = new ExcelRWFunction(workbook, 0, keyColumnNames);
				mainFunction.initStructCache();
				ExcelRWFunction dataElementFunction = new ExcelRWFunction(workbook, "数据元素频次统计和属性建议", new String[] { "数据元素Key" });
				dataElementFunction.initStructCache();
				ExcelRWFunction domainFunction = new ExcelRWFunction(workbook, "域频次统计和参考", new String[] { "域Key" });
				domainFunction.initStructCache();
				ExcelFileUtil.writeExcel(workbook, filePath);
			}
		}
		// Only ALL is exported here, so the file written is DataElement_ALL.xlsx in the folder
		// chosen by getExportFilePath.
		System.out.println("在erp-solution-core下生成相关的DataElement.xlsx " + new Date());
		stopWatch.stop();
		long time = stopWatch.getTime();
		System.out.println("Time elapsed: " + time + " milliseconds");
	}

	/**
	 * Adds a variant element to the group of its base key, creating the group on first use. The
	 * inner map is keyed by the element's own key, so adding the same key again replaces rather
	 * than duplicates it.
	 */
	private static void collectSameKeyButAttrNotEqualDataElement(String dataElementKey, DataElement sameKeyButAttrNotEqualDataElement) {
		LinkedHashMap<String, DataElement> dataElements = dataElementListMap.computeIfAbsent(dataElementKey, k -> new LinkedHashMap<>());
		dataElements.put(sameKeyButAttrNotEqualDataElement.getKey(), sameKeyButAttrNotEqualDataElement);
	}

	/**
	 * Same storage as collectSameKeyButAttrNotEqualDataElement; createNewDataElement calls it for
	 * the base element of a group, so the base is inserted before its variants.
	 */
	private static void collectDataElement(String dataElementKey, DataElement dataElement) {
		LinkedHashMap<String, DataElement> dataElements = dataElementListMap.computeIfAbsent(dataElementKey, k -> new LinkedHashMap<>());
		dataElements.put(dataElement.getKey(), dataElement);
	}
	
	/**
	 * Base key to the ordered set of elements sharing it: the base element, then the "__n"
	 * variants made when attributes clashed. Inner map keys stay as first inserted even after
	 * calcDataElement renames the elements inside.
	 */
	static LinkedHashMap<String, LinkedHashMap<String, DataElement>> dataElementListMap = new LinkedHashMap<>();
	/**
	 * Filled once at the end of calcDataElement with loaded and proposed elements, then read by
	 * main for the frequency sheet.
	 */
	static ArrayList<DataElement> allDataElements = new ArrayList<>();

	/**
	 * 统计数据元素频次
	 * 
	 * @throws Throwable
	 */
	private static void calcDataElement() throws Throwable {
		// Records whose key carries one of the fixed prefixes or suffixes are deferred here, so
		// their stripped keys are matched only after every plain key has had the chance to create
		// its element.
		List<Info> delayCalc = new ArrayList<>();
		for (int i = 0; i < infos.size(); i++) {
			Info info = infos.get(i);
			// A column already bound in the metadata only adds to the XML usage count of that
			// loaded element; the bound key must exist in presentDataElements.
			if (!StringUtil.isBlankOrStrNull(info.getDataElement())) {
				DataElement dataElement = presentDataElements.get(info.getDataElement());
				dataElement.frequency.incrUseCountOfXML(info, dataElement);
			} else {
				String colKey = info.getColKey();
				// "undefined" is the colKey given to controls with no column binding; such records
				// get no data element.
				if (!colKey.equals("undefined")) {
					// System fields are matched on their own key before any prefix or suffix
					// handling, so a system column such as one starting with "Start" is not
					// stripped. If no element matches, the record continues down the normal path.
					if(info.isSystemField()) {
						// 系统字段，特殊处理
						DataElement dataElement = exactMatchDataElement(info, "");
						if (dataElement != null) {
							dataElement.frequency.incrUseCountOfWholeMatch();
							dataElement.frequency.incrUseCountOfSuggest(info, dataElement);
							// isSuggestNew tells a proposed element from a loaded one, and the
							// match is stored in the matching field of the record.
							if (dataElement.frequency.isSuggestNew()) {
								info.setExactMatchedNewDataElement(dataElement);
							} else {
								info.setExactMatchedPresentDataElement(dataElement);
							}
							continue;
						}
					}

					Component component = info.getComponent();
					// Undefined records are skipped in this pass and handled in the last loop of
					// this method, after all real components have had the chance to create
					// elements.
					if (!(component instanceof Undefined)) {
						boolean isFixedPrefix = false;
						for (String prefix : fixedPrefixSet) {
							// Example: "StartDate" with prefix "Start" matches because 'D' is
							// uppercase; "Start" alone matches because the lengths are equal;
							// "Started" fails on the lowercase 'e'.
							boolean matches = colKey.startsWith(prefix) && (colKey.length() == prefix.length() || Character.isUpperCase(colKey.charAt(prefix.length())));
							if (matches) {
								delayCalc.add(info);
								isFixedPrefix = true;
								break;
							}
						}

						for (String suffix : fixedSuffixSet) {
							// Checked only when no prefix already matched, so a record is deferred
							// at most once.
							if (!isFixedPrefix && colKey.endsWith(suffix)) {
								delayCalc.add(info);
								isFixedPrefix = true;
								break;
							}
						}
						// Plain keys are matched right away; this may create proposed elements
						// that the deferred records then reuse.
						if (!isFixedPrefix) {
							matchDataElement(info);
						}
					}
				}
			}
		}
		// Second pass over the deferred records: strip the prefix or suffix and look for an exact
		// match on the shorter key; if none, fall back to matching on the full colKey.
		for (Info info : delayCalc) {
			String colKey = info.getColKey();
			String adjustKey = "";
			for (String prefix : fixedPrefixSet) {
				boolean matches = colKey.startsWith(prefix) && (colKey.length() == prefix.length() || Character.isUpperCase(colKey.charAt(prefix.length())));
				if (matches) {
					// replaceFirst takes a regular expression, but every prefix is plain letters,
					// so it removes the literal prefix: "StartDate" becomes "Date". A colKey equal
					// to the prefix yields a blank adjustKey, and exactMatchDataElement then falls
					// back to colKey.
					adjustKey = colKey.replaceFirst(prefix, "");
					break;
				}
			}

			// This loop reads colKey, not adjustKey, so when both a prefix and a suffix apply the
			// suffix result replaces the prefix result. Example: "FromDate_Begin" first becomes
			// "Date_Begin", then "FromDate".
			for (String suffix : fixedSuffixSet) {
				if (colKey.endsWith(suffix)) {
					adjustKey = colKey.substring(0, colKey.lastIndexOf(suffix));
					break;
				}
			}

			// Uses the stripped key; for a CodeColumn, exactMatchDataElement still replaces it
			// with "Code".
			DataElement dataElement = exactMatchDataElement(info, adjustKey);
			if (dataElement != null) {
				dataElement.frequency.incrUseCountOfSuggest(info, dataElement);
				dataElement.frequency.incrUseCountOfWholeMatch();
				if (dataElement.frequency.isSuggestNew()) {
					info.setExactMatchedNewDataElement(dataElement);
				} else {
					info.setExactMatchedPresentDataElement(dataElement);
				}
			} else {
				// No element for the stripped key, so the record is matched as a plain key; this
				// may create a proposed element named after the full colKey.
				matchDataElement(info);
			}
		}
		
		// Renaming pass over every group of same-key elements. Keys of loaded elements in the
		// group are reserved. Proposed elements are visited by descending whole-match count, and
		// the first of them takes the bare base key when no loaded element holds it, while the
		// rest get keys from calcRecommendDataElementKey. Only the element's own key changes;
		// newDataElements and the group maps keep the keys they were stored under.
		for (Map.Entry<String, LinkedHashMap<String, DataElement>> entry : dataElementListMap.entrySet()) {
			String key = entry.getKey();
			LinkedHashMap<String, DataElement> value = entry.getValue();
			Set<String> presentKeys = new HashSet<>();
			for (DataElement dataElement : value.values()) {
				if(!dataElement.frequency.isSuggestNew()) {
					presentKeys.add(dataElement.getKey());
				}
			}
			ArrayList<DataElement> dataElements = new ArrayList<>(value.values());		
			// The arguments are passed as (o2, o1) to reverse the order CompareUtil gives, so the
			// most matched element is renamed first and has the best chance at the bare key.
			dataElements.sort((o1, o2) -> CompareUtil.compare(o2.frequency.getUseCountOfWholeMatch(), o1.frequency.getUseCountOfWholeMatch()));
			// One counter per group, shared across recursive calls, so "__n" suffixes keep rising
			// within the group and are never reused.
			MutableInt count = new MutableInt();
			for (DataElement dataElement : dataElements) {
				if(dataElement.frequency.isSuggestNew()) {
					String reNamekey;
					// Example: group "Amount" whose loaded element is "Amount" reserves that key,
					// so even the most used proposed element goes through
					// calcRecommendDataElementKey and may become "Amount__1".
					if( count.getValue() == 0 && !presentKeys.contains(key)) {
						reNamekey = key;
						count.increment();
					}else {
						reNamekey = calcRecommendDataElementKey(key, dataElement, presentKeys, dataElements, count);
					}
					dataElement.setKey(reNamekey);
				}
			}		
		}
		allDataElements.addAll(presentDataElements.values());
		allDataElements.addAll(newDataElements.values());
		// This ordering only settles ties for the sort below, because List.sort is stable; in
		// between, the Undefined pass can raise counts.
		allDataElements.sort((o1, o2) -> {
			Frequency f1 = o1.frequency;
			Frequency f2 = o2.frequency;
			return Integer.compare(f2.getUseCountOfWholeMatch(), f1.getUseCountOfWholeMatch());
		});
		// Last pass for records with an Undefined component that are still unmatched and unbound.
		// matchDataElement returns without creating anything when exactMatchDataElement finds
		// nothing for them.
		for (Info info : infos) {
			//匹配给Undefined
			if(info.getComponent() instanceof Undefined) {
				if(info.getExactMatchedNewDataElement() == null  && info.getExactMatchedPresentDataElement() == null && StringUtil.isBlankOrStrNull(info.getDataElement())){
					matchDataElement(info);
				}
			}
		}		
		// Final report order: loaded elements first, then proposed ones, each by descending total
		// count.
		allDataElements.sort((o1, o2) -> {
			Frequency f1 = o1.frequency;
			Frequency f2 = o2.frequency;
			if (f1.isSuggestNew() == f2.isSuggestNew()) {
				return Integer.compare(f2.getTotalCount(), f1.getTotalCount());
			}
			if (f1.isSuggestNew()) {
				return 1;
			}
			return -1;
		});
		
		System.out.println("FieldStatistics.calcDataElement() 完成");

	}

	/**
	 * Picks a display key for a proposed element in group groupKey. It first draws the next
	 * "groupKey__n", skipping keys held by loaded elements. If the element has a domain item key
	 * of the form module_rest, with a module of at most four characters, it may return a readable
	 * key instead: the module prefix is added when another element in the group has the same rest
	 * under a different module, and "_Multi" when the domain allows multi-selection. The readable
	 * key is dropped for the numbered one if a group element or a loaded element already uses it.
	 */
	public static String calcRecommendDataElementKey(String groupKey, DataElement curDataElement, Set<String> presentKeys, ArrayList<DataElement> dataElements, MutableInt count) {
		// The counter advances on every call, even when the readable key is returned, so the
		// numbered keys in a group can skip numbers.
		count.increment();
		String generalKey = groupKey + "__" + count.getValue();
		// Recurses until it reaches a number not reserved by a loaded element; presentKeys is
		// finite, so the recursion ends.
		if(presentKeys.contains(generalKey)) {
			return calcRecommendDataElementKey(groupKey, curDataElement, presentKeys, dataElements, count);
		}
		
		String curDomainItemKey = curDataElement.getDomainItemKey();
		if (StringUtil.isBlankOrStrNull(curDomainItemKey)) {
			return generalKey;
		}
		boolean isDiffModuleSameItemKey = false;
		String prefix = "";
		String suffix = "";
		// 域里面有域项目key
		if (!StringUtil.isBlankOrStrNull(curDomainItemKey)) {
			// The split limit of 2 keeps underscores after the first one: "MM_Mat_Group" gives
			// module "MM" and rest "Mat_Group".
			String[] split = curDomainItemKey.split("_", 2);
			String module = split[0];
			// The module-prefix check runs only for a short module before the first underscore.
			// "LONGMOD_X" has a five-character module and skips it, while prefix and suffix can
			// still be set below.
			if (module.length() <= 4 && split.length == 2) {
				String curItemKeyWithoutPrefix = split[1];
				for (DataElement dataElement : dataElements) {
					String domainItemKey = dataElement.getDomainItemKey();
					if (!StringUtil.isBlankOrStrNull(domainItemKey)) {
						String[] split1 = domainItemKey.split("_", 2);
						if (split1.length == 2) {
							String module2 = split1[0];
							String itemKeyWithoutPrefix = split1[1];
							// The current element is in dataElements too, but it shares its own
							// module, so it never triggers the conflict.
							if (!module.equals(module2)) {
								if (curItemKeyWithoutPrefix.equals(itemKeyWithoutPrefix)) {
									isDiffModuleSameItemKey = true;
									break;
								}
							}
						}
					}
				}
			}
			if (isDiffModuleSameItemKey) {
				// Example: groupKey "Material", current item key "MM_Material", another element
				// with "SD_Material" gives "MM_Material", or "MM_Material_Multi" when
				// multi-selection is allowed.
				prefix = module + "_";
			}
			if (curDataElement.getDomainIsAllowMultiSelection()) {
				suffix = "_Multi";
			}
			
			String recommendKey = prefix + groupKey + suffix;
			for (DataElement dataElement : dataElements) {
				// Compares with current keys, which include any already renamed in this group,
				// since renaming happens in place and in order.
				if (dataElement.getKey().equals(recommendKey)) {
					return generalKey;
				}
			}
			// A loaded element with this key also blocks it, even when that element is not in the
			// group.
			if(presentDataElements.get(recommendKey) != null) {
				return generalKey;
			}
			return recommendKey;
		}
		return generalKey;
	}

	/**
	 * Returns the first element in the group of dataElementKey whose attributes match the record's
	 * component, or null when the key has no group or nothing matches. Group order puts the base
	 * element before the "__n" variants, so the base is preferred.
	 */
	public static DataElement attempMatchSameKeyButAttrNotEqualDataElement(Info info, String dataElementKey) throws Throwable {	
		String key = dataElementKey;
		LinkedHashMap<String, DataElement> dataElementMap = dataElementListMap.get(key);
		if (dataElementMap != null) {
			for (DataElement dataElement : dataElementMap.values()) {
				boolean match = info.getComponent().matchOnlyAttribute(dataElement);
				if (match) {					
					return dataElement;
				}
			}
		}
		
		return null;
	}

	/**
	 * 精确匹配数据元素，如果匹配到就复用
	 * 
	 * @param info
	 * @throws Throwable
	 */
	public static DataElement exactMatchDataElement(Info info, String adjustColKey) throws Throwable {
		// Finds a loaded or proposed element for the record and reuses it when its attributes
		// agree; when a same-key element exists but differs, it tries group variants, then a
		// module-prefixed key for dictionaries, and finally creates a "__n" variant. A blank
		// adjustColKey means the record's own colKey is used.
		String dataElementKey = StringUtil.isBlankOrNull(adjustColKey) ? info.getColKey() : adjustColKey;
		// Trailing digits are stripped so numbered copies share one element: "Remark2" and
		// "Remark10" both look up "Remark".
		boolean endsWithNumber = dataElementKey.matches(".*\\d$");
		if (endsWithNumber) {
			dataElementKey = dataElementKey.replaceFirst("\\d+$", "");
		}
		// 生成名称带Code的数据元素key
		Component component = info.getComponent();
		// Every CodeColumn is looked up under the single key "Code", whatever its column is
		// called.
		if (component != null && component instanceof CodeColumn) {
			dataElementKey = "Code";
		}

		// A loaded element wins over a proposed one with the same key.
		DataElement dataElement = presentDataElements.get(dataElementKey) == null ? newDataElements.get(dataElementKey) : presentDataElements.get(dataElementKey);
		if (dataElement == null) {
			// With no element under this key, only an existing group can supply a match; a null
			// result lets the caller decide whether to create a new element.
			dataElement = attempMatchSameKeyButAttrNotEqualDataElement(info, dataElementKey);
		} else {
			// component is dereferenced here, so a record that reaches this point must carry a
			// component.
			boolean match = component.matchOnlyAttribute(dataElement);
			if (!match) {
				// key 重复且属性不等：先找同key的其他数据元素，找不到再新建
				dataElement = attempMatchSameKeyButAttrNotEqualDataElement(info, dataElementKey);
				// Dictionary fallback. Example: itemKey "MM_Material" and key "Material" look up
				// "MM_Material" without creating anything, and a found element is returned at
				// once.
				if(dataElement == null && component instanceof Dict) {
					String itemKey = ((Dict) component).getItemKey();
					if (!StringUtil.isBlankOrStrNull(itemKey)) {
						String[] split = itemKey.split("_", 2);
						String module = split[0];
						if (module.length() <= 4 && split.length == 2) {
							String adjustDictMatchKey = module + "_" + dataElementKey;
							DataElement withPrefixDataElement = exactMatchDataElementWithoutNewDataElement(info, adjustDictMatchKey);
							if(withPrefixDataElement != null) {
								return withPrefixDataElement;
							}
						}
					}
				}
				if(dataElement == null) {
					// Nothing fits, so a variant such as "Material__1" is created and added to the
					// group of the base key.
					dataElement = createNewDataElement(info, dataElementKey, true);
				}
			}
		}

		return dataElement;
	}
	/**
	 * Same lookup as exactMatchDataElement but on the key exactly as given: no digit stripping, no
	 * "Code" mapping, and nothing is created, so the result can be null.
	 */
	public static DataElement exactMatchDataElementWithoutNewDataElement(Info info, String adjustColKey) throws Throwable {
		String dataElementKey = adjustColKey;
		Component component = info.getComponent();
		DataElement dataElement = presentDataElements.get(dataElementKey) == null ? newDataElements.get(dataElementKey) : presentDataElements.get(dataElementKey);
		if (dataElement == null) {
			dataElement = attempMatchSameKeyButAttrNotEqualDataElement(info, dataElementKey);
		} else {
			boolean match = component.matchOnlyAttribute(dataElement);
			if (!match) {
				// key 重复且属性不等：只在同key的其他数据元素中查找
				dataElement = attempMatchSameKeyButAttrNotEqualDataElement(info, dataElementKey);
			}
		}
		return dataElement;
	}
	/**
	 * Builds a proposed element through the component and stores it in newDataElements. With
	 * isDiffAttr the key gets a "__n" suffix: n is 1 when the base key has no group yet, otherwise
	 * the group's current size. Example: the first clash on "Amount" gives "Amount__1"; the group
	 * then holds the base and that variant, so the next clash gives "Amount__2".
	 */
	public static DataElement createNewDataElement(Info info, String dataElementKey, boolean isDiffAttr) throws Throwable {
		String newDataElementKey = dataElementKey;
		if(isDiffAttr) {
			LinkedHashMap<String, DataElement> elementMap = dataElementListMap.get(dataElementKey);
			if(elementMap==null) {
				newDataElementKey = dataElementKey + "__" + 1;
			}else {
				newDataElementKey = dataElementKey + "__" + elementMap.values().size();
			}
		}

		DataElement dataElement = info.getComponent().createDataElement(newDataElementKey, info);
		// The component declined to propose an element; the shared sentinel is returned without
		// being stored or grouped.
		if(dataElement == DataElement.No_Suggest_DataElement) {
			return dataElement;
		}
		// If the key is already proposed, the stored element is returned and the one just built is
		// discarded, so the first record to create a key fixes its attributes.
		DataElement newDataElement = newDataElements.computeIfAbsent(newDataElementKey, k -> dataElement);
		
		if(isDiffAttr) {
			DataElement groupDataElement = presentDataElements.get(dataElementKey) == null ? newDataElements.get(dataElementKey) : presentDataElements.get(dataElementKey);
			// The base element is added before the variant, so it stays first in group order and
			// attempMatchSameKeyButAttrNotEqualDataElement tries it first.
			collectDataElement(dataElementKey, groupDataElement);
			collectSameKeyButAttrNotEqualDataElement(dataElementKey, newDataElement);
		}
		return newDataElement;
	}

	/**
	 * Matches one record by its own colKey and counts it. An exact match adds a whole-match use
	 * and is stored on the record. Without one, an Undefined component gets nothing, while any
	 * other component creates a proposed element from colKey with trailing digits removed. Every
	 * path that reaches the end also adds a suggestion use.
	 */
	private static void matchDataElement(Info info) throws Throwable {
		DataElement dataElement = exactMatchDataElement(info, "");
		if (dataElement != null) {
			dataElement.frequency.incrUseCountOfWholeMatch();
			if (dataElement.frequency.isSuggestNew()) {
				info.setExactMatchedNewDataElement(dataElement);
			} else {
				info.setExactMatchedPresentDataElement(dataElement);
			}
		} else {
			Component component = info.getComponent();
			if (component instanceof Undefined) {
				return;
			}
			if (dataElement != null) {
				// TODO 模糊匹配
				if (dataElement.frequency.isSuggestNew()) {
					info.setFuzzyMatchedNewDataElement(dataElement);
				} else {
					info.setFuzzyMatchedPresentDataElement(dataElement);
				}
			} else {
				// Uses the raw colKey rather than the "Code" key from exactMatchDataElement, so an
				// unmatched CodeColumn proposes an element named after its own column.
				String newDataElementKey = info.getColKey();
				boolean endsWithNumber = newDataElementKey.matches(".*\\d$");
				if (endsWithNumber) {
					newDataElementKey = newDataElementKey.replaceFirst("\\d+$", "");
				}
				// isDiffAttr is false, so the key is used unchanged and no group is formed.
				dataElement = createNewDataElement(info, newDataElementKey, false);
				dataElement.frequency.incrUseCountOfWholeMatch();
				info.setExactMatchedNewDataElement(dataElement);
			}
		}
		dataElement.frequency.incrUseCountOfSuggest(info, dataElement);
	}

	/**
	 * Orders records by project key, then data object key. List.sort is stable, so records of one
	 * data object keep the table and column order in which initColumnInfo added them.
	 */
	private static void infoSort() {
		infos.sort(new Comparator<Info>() {

			@Override
			public int compare(Info o1, Info o2) {
				int compareTo = o1.getProjectKey().compareTo(o2.getProjectKey());
				if (compareTo != 0) {
					return compareTo;
				}
				compareTo = o1.getDataObjectKey().compareTo(o2.getDataObjectKey());
				if (compareTo != 0) {
					return compareTo;
				}
				return 0;
			}

		});
	}

	/**
	 * A new workbook with the Sheet1 header already written, ready for createNewRow.
	 */
	private static XSSFWorkbook outPutExcel() throws Throwable {
		// 导出表格
		XSSFWorkbook workbook = new XSSFWorkbook();
		createFirstRow(workbook, "Sheet1");
		return workbook;
	}

	/**
	 * Uses the solution path, or the server work directory when there is none, passes it through
	 * FileUtil.removeSlant, and appends DataElement_<projectKey>.xlsx; for ALL the name is
	 * DataElement_ALL.xlsx.
	 */
	public static String getExportFilePath(IMetaFactory metaFactory, String projectKey) throws Throwable {
		String dirPath = metaFactory.getSolutionPath();
		if (dirPath == null || dirPath.isEmpty()) {
			dirPath = SvrInfo.getWorkDir();
		}
		dirPath = FileUtil.removeSlant(dirPath);

		return new StringBuilder().append(dirPath).append(File.separator).append("DataElement").append("_").append(projectKey).append(".xlsx").toString();
	}

	/**
	 * Same folder rule as getExportFilePath, but the name is the given fileName plus ".txt".
	 */
	public static String getExportFilePath_(IMetaFactory metaFactory, String fileName) throws Throwable {
		String dirPath = metaFactory.getSolutionPath();
		if (dirPath == null || dirPath.isEmpty()) {
			dirPath = SvrInfo.getWorkDir();
		}
		dirPath = FileUtil.removeSlant(dirPath);

		return new StringBuilder().append(dirPath).append(File.separator).append(fileName).append(".txt").toString();
	}

	/**
	 * Appends one frequency row for a data element and its domain, skipping the shared
	 * no-suggestion sentinels. The sheet and its header are created on the first call. The twelve
	 * cells are written in the same order as the headers of createFirstRow_Count.
	 */
	private static void createNewRow_Count(XSSFWorkbook workbook, String sheetName, DataElement dataElement, Domain domainElement) throws Throwable {
		if (dataElement == DataElement.No_Suggest_DataElement || domainElement == Domain.No_Suggest_Domain) {
			return;
		}
		Sheet sheet = workbook.getSheet(sheetName);
		if (sheet == null) {
			createFirstRow_Count(workbook, sheetName);
			sheet = workbook.getSheet(sheetName);
		}

		// With only the header present getLastRowNum returns 0, so the first data row goes to
		// index 1.
		int lastRowNum = sheet.getLastRowNum();
		int rowNum = lastRowNum + 1;
		Row newRow = sheet.createRow(rowNum);
		int col = 0;
		Frequency frequency = dataElement.frequency;
		Cell cell = newRow.createCell(col);
		cell.setCellValue(dataElement.getKey());

		col++;
		cell = newRow.createCell(col);
		// "新增" marks a proposed element and "已有" a loaded one.
		cell.setCellValue(frequency.isSuggestNew() ? "新增" : "已有");

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.getTotalCount());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.getUseCountOfXML());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.getUseCountOfSuggest());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.isCrossProject());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.getProjectOccurCount());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(domainElement.getKey());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(domainElement.domainFrequency.isSuggestNew());
		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(domainElement.getControlType());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(dataElement.toXml());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(domainElement.toXml());

	}

	/**
	 * Creates the frequency sheet with a bold header row of twelve columns. Widths are in 1/256 of
	 * a character, so 30 * 256 is about 30 characters.
	 */
	private static void createFirstRow_Count(XSSFWorkbook workbook, String sheetName) throws Throwable {
		// 标题样式
		Font font = workbook.createFont();
		font.setFontName("宋体");
		font.setBold(true);
		font.setFontHeightInPoints((short) 10);
		CellStyle cellStyleHead = workbook.createCellStyle();
		cellStyleHead.setFont(font);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.BOTTOM);

		Sheet sheet = workbook.createSheet(sheetName);
		Row rowHead = sheet.createRow(0);
		int col = 0;
		Cell cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("数据元素Key");
		sheet.setColumnWidth(col, 30 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("类型");
		sheet.setColumnWidth(col, 15 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("总频次=XML已引用频次+建议的频次");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("XML已引用频次");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("建议的频次");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("跨模块");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("模块使用频次");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("域Key");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("新增域");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("域ControlType");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("数据元素XML参考");
		sheet.setColumnWidth(col, 10 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("域XML参考");
		sheet.setColumnWidth(col, 100 * 256);

		// 开启筛选
		short lastCellNum = sheet.getRow(0).getLastCellNum();
		String colString = CellReference.convertNumToColString(lastCellNum - 1);
		sheet.setAutoFilter(CellRangeAddress.valueOf("A1:" + colString + "1"));

	}

	/**
	 * Appends one row per domain, skipping the no-suggestion sentinel and creating the sheet on
	 * first use. The nine cells follow the header order of createFirstRow_Domain.
	 */
	private static void createNewRow_Domain(XSSFWorkbook workbook, String sheetName, Domain domainElement) throws Throwable {
		if (domainElement == Domain.No_Suggest_Domain) {
			return;
		}
		Sheet sheet = workbook.getSheet(sheetName);
		if (sheet == null) {
			createFirstRow_Domain(workbook, sheetName);
			sheet = workbook.getSheet(sheetName);
		}

		int lastRowNum = sheet.getLastRowNum();
		int rowNum = lastRowNum + 1;
		Row newRow = sheet.createRow(rowNum);
		int col = 0;
		Frequency frequency = domainElement.domainFrequency;
		Cell cell = newRow.createCell(col);
		cell.setCellValue(domainElement.getKey());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.getTotalCount());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.getUseCountOfXML());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.getUseCountOfSuggest());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.isCrossProject());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(frequency.getProjectOccurCount());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(domainElement.domainFrequency.isSuggestNew());
		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(domainElement.getControlType());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(domainElement.toXml());

	}

	/**
	 * Creates the domain sheet header of nine columns; the same filter arithmetic gives "A1:I1".
	 */
	private static void createFirstRow_Domain(XSSFWorkbook workbook, String sheetName) throws Throwable {
		// 标题样式
		Font font = workbook.createFont();
		font.setFontName("宋体");
		font.setBold(true);
		font.setFontHeightInPoints((short) 10);
		CellStyle cellStyleHead = workbook.createCellStyle();
		cellStyleHead.setFont(font);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.BOTTOM);

		Sheet sheet = workbook.createSheet(sheetName);
		Row rowHead = sheet.createRow(0);
		int col = 0;
		Cell cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("域Key");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("总频次=XML已引用频次+建议的频次");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("XML已引用频次");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("建议的频次");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("跨模块");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("模块使用频次");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("新增域");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("域ControlType");
		sheet.setColumnWidth(col, 8 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("域XML参考");
		sheet.setColumnWidth(col, 100 * 256);
		// 开启筛选
		short lastCellNum = sheet.getRow(0).getLastCellNum();
		String colString = CellReference.convertNumToColString(lastCellNum - 1);
		sheet.setAutoFilter(CellRangeAddress.valueOf("A1:" + colString + "1"));

	}

	/**
	 * Appends one record as a row of 23 common cells, then control-specific cells chosen by
	 * sheetName. This branch order must mirror createFirstRow, because each cell is placed by
	 * position. main calls it only with "Sheet1", which adds no extra cells.
	 */
	private static void createNewRow(XSSFWorkbook workbook, String sheetName, Info info) throws Throwable {

		Sheet sheet = workbook.getSheet(sheetName);
		if (sheet == null) {
			createFirstRow(workbook, sheetName);
			sheet = workbook.getSheet(sheetName);
		}

		int lastRowNum = sheet.getLastRowNum();
		int rowNum = lastRowNum + 1;
		Row newRow = sheet.createRow(rowNum);
		int col = 0;
		Cell cell = newRow.createCell(col);
		cell.setCellValue(info.getProjectKey());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getFormKey());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getDataObjectKey());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getUniqueDataObjectKey());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getTableKey());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getFormType());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getFieldKey());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getColKey());

		Component component = info.getComponent();

		col++;
		cell = newRow.createCell(col);
		// Each Component reports its own control type name, which the ComponentType header labels.
		cell.setCellValue(component.getControlType());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(component.getDataType());

		col++;
		cell = newRow.createCell(col);
		// Written blank under the "决定使用的数据元素" header, keeping the later columns aligned with their
		// headers.
		cell.setCellValue("");

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getDataElement());

		col++;
		cell = newRow.createCell(col);
		// The no-suggestion sentinel is written as a blank cell, the same as no match at all.
		cell.setCellValue(info.getExactMatchedPresentDataElement() != null && info.getExactMatchedPresentDataElement() != DataElement.No_Suggest_DataElement ? info.getExactMatchedPresentDataElement().getKey() : "");

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getExactMatchedNewDataElement() != null && info.getExactMatchedNewDataElement() != DataElement.No_Suggest_DataElement ? info.getExactMatchedNewDataElement().getKey() : "");

		// Uses the loaded match when present, otherwise the proposed one, to find the suggested
		// domain.
		DataElement dataElement = info.getExactMatchedPresentDataElement() == null ? info.getExactMatchedNewDataElement() : info.getExactMatchedPresentDataElement();
		Domain domain = null;
		if (dataElement != null) {
			domain = dataElement.getDomain();
		}
		col++;
		cell = newRow.createCell(col);
		// The domain goes into the existing-domain or the new-domain column depending on its
		// suggest-new flag; the other column stays blank.
		cell.setCellValue(domain != null && !domain.domainFrequency.isSuggestNew() ? domain.getKey() : "");

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(domain != null && domain.domainFrequency.isSuggestNew() ? domain.getKey() : "");

		// Tested only for records with no bound data element. As grouped, the flag is set when (no
		// exact loaded match, no exact new match and a null fuzzy loaded match, or a fuzzy loaded
		// match equal to the sentinel) and no fuzzy new match, where "no" means null or the
		// sentinel.
		boolean isNotExistSuggestIfNotDataElement = false;
		if (StringUtil.isBlankOrStrNull(info.getDataElement())) {
			if (((info.getExactMatchedPresentDataElement() == null || info.getExactMatchedPresentDataElement() == DataElement.No_Suggest_DataElement) && (info.getExactMatchedNewDataElement() == null || info.getExactMatchedNewDataElement() == DataElement.No_Suggest_DataElement) && (info.getFuzzyMatchedPresentDataElement() == null)
					|| (info.getFuzzyMatchedPresentDataElement() == DataElement.No_Suggest_DataElement)) && (info.getFuzzyMatchedNewDataElement() == null || info.getFuzzyMatchedNewDataElement() == DataElement.No_Suggest_DataElement)) {
				isNotExistSuggestIfNotDataElement = true;
			}
		}

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getRefCol());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getRefItemKeyCol());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getDecideRefCol());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.getDecideRefItemKeyCol());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(isNotExistSuggestIfNotDataElement ? "TRUE" : "");

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.isSystemField());

		col++;
		cell = newRow.createCell(col);
		cell.setCellValue(info.isRelated());
		// Sheet names select extra cells and the matching cast, so a row must only go to a sheet
		// whose name fits its component type.
		if (sheetName.equalsIgnoreCase("NumberEditor")) {
			NumberEditor numberEditor = (NumberEditor) component;
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(numberEditor.getPrecision() != null ? numberEditor.getPrecision().toString() : "");
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(numberEditor.getScale() != null ? numberEditor.getScale().toString() : "");
		} else if ("Sheet1".equalsIgnoreCase(sheetName) || sheetName.equalsIgnoreCase("BPMGraph") || sheetName.equalsIgnoreCase("Carousel") || sheetName.equalsIgnoreCase("CheckBox") || sheetName.equalsIgnoreCase("Custom") || sheetName.equalsIgnoreCase("Label") || sheetName.equalsIgnoreCase("PopView") || sheetName.equalsIgnoreCase("RadioButton")
				|| sheetName.equalsIgnoreCase("RichEditor") || sheetName.equalsIgnoreCase("Separator") || sheetName.equalsIgnoreCase("TableView") || sheetName.equalsIgnoreCase("WebBrowser") || sheetName.equalsIgnoreCase("DropdownButton") || sheetName.equalsIgnoreCase("Dynamic") || sheetName.equalsIgnoreCase("HoverButton") || sheetName.equalsIgnoreCase("HyperLink")
				|| sheetName.equalsIgnoreCase("Icon") || sheetName.equalsIgnoreCase("undefined") || sheetName.equalsIgnoreCase("Button")) {

		} else if (sheetName.equalsIgnoreCase("ComboBox") || sheetName.equalsIgnoreCase("CheckListBox")) {
			Combobox combobox = (Combobox) component;
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(combobox.getStrItems());
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(combobox.getSourceType());
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(combobox.getGroupKey());
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(combobox.getGlobalItems());

			// Only the ComboBox sheet has the integer-value column; CheckListBox rows stop after
			// the global-items cell.
			if (sheetName.equalsIgnoreCase("ComboBox")) {
				col++;
				cell = newRow.createCell(col);
				cell.setCellValue(combobox.getIntegerValue());
			}
		} else if (sheetName.equalsIgnoreCase("MonthPicker")) {
			MonthPicker monthPicker = (MonthPicker) component;
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(monthPicker.getDateFormat());
		} else if (sheetName.equalsIgnoreCase("TimePicker")) {
			TimePicker timePicker = (TimePicker) component;
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(timePicker.getDateFormat());
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(timePicker.getIsSecond());
		} else if (sheetName.equalsIgnoreCase("DatePicker")) {
			DatePicker datePicker = (DatePicker) component;
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(datePicker.getDateFormat());
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(datePicker.getIsOnlyDate());
		} else if (sheetName.equalsIgnoreCase("UTCDatePicker")) {
			UTCDatePicker utcDatePicker = (UTCDatePicker) component;
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(utcDatePicker.getDateFormat());
		} else if (sheetName.equalsIgnoreCase("DicCode")) {
			CodeColumn codeColumn = (CodeColumn) component;
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(codeColumn.getItemKey());
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(codeColumn.getLength());
		} else if (sheetName.equalsIgnoreCase("Dict") || sheetName.equalsIgnoreCase("DynamicDict") || sheetName.equalsIgnoreCase("CompDict")) {
			Dict dict = (Dict) component;
			if (sheetName.equalsIgnoreCase("DynamicDict")) {
				DynamicDict dynamicDict = (DynamicDict) component;
				col++;
				cell = newRow.createCell(col);
				cell.setCellValue(dynamicDict.getRefKey());
				col++;
				cell = newRow.createCell(col);
				cell.setCellValue(dynamicDict.getRefCol());
			} else {
				col++;
				cell = newRow.createCell(col);
				cell.setCellValue(dict.getItemKey());
			}
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(dict.getIsAllowMultiSelection());
		} else if (sheetName.equalsIgnoreCase("TextEditor") || sheetName.equalsIgnoreCase("Image") || sheetName.equalsIgnoreCase("PasswordEditor") || sheetName.equalsIgnoreCase("TextArea") || sheetName.equalsIgnoreCase("TextButton")) {
			TextEditor textEditor = (TextEditor) component;
			col++;
			cell = newRow.createCell(col);
			cell.setCellValue(textEditor.getLength());
		} else {
			// An unknown sheet name throws with the same message as createFirstRow, so both
			// methods must gain new names together.
			throw new RuntimeException("需要增加新的控件类型支持！");
		}

	}

	/**
	 * Writes the 23 common headers, comments on three of them, and the control-specific headers
	 * chosen by sheetName. It then freezes the first columns and puts a filter on the header row.
	 */
	private static void createFirstRow(XSSFWorkbook workbook, String sheetName) throws Throwable {
		// 标题样式
		Font font = workbook.createFont();
		font.setFontName("宋体");
		font.setBold(true);
		font.setFontHeightInPoints((short) 10);
		CellStyle cellStyleHead = workbook.createCellStyle();
		cellStyleHead.setFont(font);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.BOTTOM);

		Sheet sheet = workbook.createSheet(sheetName);
		Row rowHead = sheet.createRow(0);
		int col = 0;
		Cell cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("ProjectKey");
		sheet.setColumnWidth(col, 15 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("FormKey");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("DataObjectKey");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("UniqueDataObjectKey");
		sheet.setColumnWidth(col, 20 * 256);
		// The header comment tells spreadsheet users that UniqueDataObjectKey, not DataObjectKey,
		// is the column that identifies a record.
		ExcelRWFunction.setComment(sheet, cell, "由于DataObjectKey不唯一，在多个Form中都有定义，这里通过 FormKey:DataObjectKey的方式区分，方便后续刷新XML。"
				+ "样例：QM_QualityInfoRecordProcurement和QM_QualityInfoRecordProcurementView");

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("TableKey");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("FormType");
		sheet.setColumnWidth(col, 10 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("FieldKey");
		sheet.setColumnWidth(col, 20 * 256);
		ExcelRWFunction.setComment(sheet, cell, "空的是在系统中未匹配到Field");

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("ColumnKey");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("ComponentType");
		sheet.setColumnWidth(col, 16 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("DataType");
		sheet.setColumnWidth(col, 10 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("决定使用的数据元素");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("当前的数据元素");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("建议引用已存在的DataElement");
		sheet.setColumnWidth(col, 20 * 256);
		ExcelRWFunction.setComment(sheet, cell, "");

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("建议引用新增的DataElement");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("建议引用已存在的域");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("建议引用新增的域");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("当前RefCol");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("当前RefItemKeyCol");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("决定使用的RefCol");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("决定使用的RefItemKeyCol");
		sheet.setColumnWidth(col, 20 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("系统无建议");
		sheet.setColumnWidth(col, 20 * 256);
		ExcelRWFunction.setComment(sheet, cell, "只检查未绑定数据元素的");

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("系统字段");
		sheet.setColumnWidth(col, 10 * 256);

		col++;
		cell = rowHead.createCell(col);
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("数据元素相关");
		sheet.setColumnWidth(col, 14 * 256);

		// 不同的控件有不同的属性需要维护
		if (sheetName.equalsIgnoreCase("NumberEditor")) {

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("数值精度");
			sheet.setColumnWidth(col, 10 * 256);

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("小数位");
			sheet.setColumnWidth(col, 10 * 256);
		} else if ("Sheet1".equalsIgnoreCase(sheetName) || sheetName.equalsIgnoreCase("BPMGraph") || sheetName.equalsIgnoreCase("Carousel") || sheetName.equalsIgnoreCase("CheckBox") || sheetName.equalsIgnoreCase("Custom") || sheetName.equalsIgnoreCase("Label") || sheetName.equalsIgnoreCase("PopView") || sheetName.equalsIgnoreCase("RadioButton")

				|| sheetName.equalsIgnoreCase("RichEditor") || sheetName.equalsIgnoreCase("Separator") || sheetName.equalsIgnoreCase("TableView") || sheetName.equalsIgnoreCase("WebBrowser") || sheetName.equalsIgnoreCase("DropdownButton") || sheetName.equalsIgnoreCase("Dynamic") || sheetName.equalsIgnoreCase("HoverButton") || sheetName.equalsIgnoreCase("HyperLink")
				|| sheetName.equalsIgnoreCase("Icon") || sheetName.equalsIgnoreCase("Button") || sheetName.equalsIgnoreCase("undefined")) {

		} else if (sheetName.equalsIgnoreCase("ComboBox") || sheetName.equalsIgnoreCase("CheckListBox")) {

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("items的toString");
			sheet.setColumnWidth(col, 20 * 256);

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("下拉项来源");
			sheet.setColumnWidth(col, 20 * 256);

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("分组标志");
			sheet.setColumnWidth(col, 20 * 256);

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("全局下拉定义");
			sheet.setColumnWidth(col, 15 * 256);

			if (sheetName.equalsIgnoreCase("ComboBox")) {
				col++;
				cell = rowHead.createCell(col);
				cell.setCellStyle(cellStyleHead);
				cell.setCellValue("整型");
				sheet.setColumnWidth(col, 10 * 256);
			}

		} else if (sheetName.equalsIgnoreCase("MonthPicker")) {
			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("显示格式");
			sheet.setColumnWidth(col, 10 * 256);

		} else if (sheetName.equalsIgnoreCase("TimePicker")) {
			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("显示格式");
			sheet.setColumnWidth(col, 15 * 256);

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("isSecond");
			sheet.setColumnWidth(col, 10 * 256);

		} else if (sheetName.equalsIgnoreCase("DatePicker")) {
			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("显示格式");
			sheet.setColumnWidth(col, 15 * 256);

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("仅保留日期部分");
			sheet.setColumnWidth(col, 20 * 256);

		} else if (sheetName.equalsIgnoreCase("UTCDatePicker")) {
			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("显示格式");
			sheet.setColumnWidth(col, 15 * 256);

		} else if (sheetName.equalsIgnoreCase("DicCode")) {
			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("ItemKey");
			sheet.setColumnWidth(col, 20 * 256);
			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("Length");
			sheet.setColumnWidth(col, 10 * 256);

		} else if (sheetName.equalsIgnoreCase("Dict") || sheetName.equalsIgnoreCase("DynamicDict") || sheetName.equalsIgnoreCase("CompDict")) {
			if (sheetName.equalsIgnoreCase("DynamicDict")) {
				col++;
				cell = rowHead.createCell(col);
				cell.setCellStyle(cellStyleHead);
				cell.setCellValue("RefKey");
				sheet.setColumnWidth(col, 20 * 256);
				col++;
				cell = rowHead.createCell(col);
				cell.setCellStyle(cellStyleHead);
				cell.setCellValue("RefCol");
				sheet.setColumnWidth(col, 20 * 256);

			} else {
				col++;
				cell = rowHead.createCell(col);
				cell.setCellStyle(cellStyleHead);
				cell.setCellValue("ItemKey");
				sheet.setColumnWidth(col, 20 * 256);

			}
			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("AllowMultiSelection");
			sheet.setColumnWidth(col, 20 * 256);

		} else if (sheetName.equalsIgnoreCase("TextEditor") || sheetName.equalsIgnoreCase("Image") || sheetName.equalsIgnoreCase("PasswordEditor") || sheetName.equalsIgnoreCase("TextArea") || sheetName.equalsIgnoreCase("TextButton")) {

			col++;
			cell = rowHead.createCell(col);
			cell.setCellStyle(cellStyleHead);
			cell.setCellValue("Length");
			sheet.setColumnWidth(col, 20 * 256);
		} else {
			throw new RuntimeException("需要增加新的控件类型支持！");
		}
		// Freezes the header row and the first three columns (ProjectKey, FormKey, DataObjectKey)
		// while scrolling; for Sheet1 the filter covers 23 columns, "A1:W1".
		sheet.createFreezePane(3, 1);
		// 开启筛选
		short lastCellNum = sheet.getRow(0).getLastCellNum();
		String colString = CellReference.convertNumToColString(lastCellNum - 1);
		sheet.setAutoFilter(CellRangeAddress.valueOf("A1:" + colString + "1"));

	}

	/**
	 * One data-object column as the report sees it: where it lives, which control describes it,
	 * its current metadata binding, and the matches calcDataElement stores on it. The constructor
	 * derives isSystemField and isRelated from its arguments; the match fields start null and are
	 * set later through setters.
	 */
	public static class Info {
		private String projectKey;
		private String formKey;
		private String formType;
		private String fieldKey;
		private String fieldCaption;
		private Component component;
		private String colKey;
		private String refItemKeyCol;
		private String refCol;
		/**
		 * Filled by genColumnInfoViaComponent and genColumnInfoViaMetaGridCell only for dynamic
		 * dictionaries when the column has no RefItemKeyCol of its own.
		 */
		private String decideRefItemKeyCol;
		private String decideRefCol;
		/**
		 * Data-element key already bound in the metadata, copied from the column; calcDataElement
		 * treats a non-blank value as bound and only counts it.
		 */
		private String dataElement;
		private String domain;
		private DataElement exactMatchedPresentDataElement;// 精确匹配
		private String indirectRefDomain;
		private DataElement fuzzyMatchedPresentDataElement;// 模糊匹配
		private String suggestRefDomain;
		private DataElement exactMatchedNewDataElement;// 新增
		public String getRefItemKeyCol() {
			return refItemKeyCol;
		}

		public void setRefItemKeyCol(String refItemKeyCol) {
			this.refItemKeyCol = refItemKeyCol;
		}

		public String getRefCol() {
			return refCol;
		}

		public void setRefCol(String refCol) {
			this.refCol = refCol;
		}

		public String getDecideRefItemKeyCol() {
			return decideRefItemKeyCol;
		}

		public void setDecideRefItemKeyCol(String decideRefItemKeyCol) {
			this.decideRefItemKeyCol = decideRefItemKeyCol;
		}

		public String getDecideRefCol() {
			return decideRefCol;
		}

		public void setDecideRefCol(String decideRefCol) {
			this.decideRefCol = decideRefCol;
		}

		private DataElement fuzzyMatchedNewDataElement;// 模糊匹配新增
		public DataElement getFuzzyMatchedNewDataElement() {
			return fuzzyMatchedNewDataElement;
		}

		public void setFuzzyMatchedNewDataElement(DataElement fuzzyMatchedNewDataElement) {
			this.fuzzyMatchedNewDataElement = fuzzyMatchedNewDataElement;
		}

		private String suggestNewRefDomain;
		private boolean isSystemField;
		/**
		 * Starts true; the constructor clears it for the form, field, column and control cases it
		 * checks.
		 */
		private boolean isRelated = true;// 控件不能是按钮、标签等
		String tableKey;
		String dataObjectKey;
		String uniqueDataObjectKey;
		String columnCaption;// 列名称
		public String getTableKey() {
			return tableKey;
		}

		public String getDataObjectKey() {
			return dataObjectKey;
		}

		public String getUniqueDataObjectKey() {
			return uniqueDataObjectKey;
		}

		public String getColumnCaption() {
			return columnCaption;
		}

		public void setColumnCaption(String columnCaption) {
			this.columnCaption = columnCaption;
		}

		/**
		 * metaForm may be null for columns with no field; then formType stays null and the form
		 * checks are skipped. When metaForm is given, formKey and fieldKey must be non-null for
		 * the suffix checks. When colKey is neither blank nor "undefined", component must be
		 * non-null for the control-type check.
		 */
		public Info(String projectKey, MetaForm metaForm, String formKey, String fieldKey, String fieldCaption, Component component, String colKey, String tableKey, String dataObjectKey, String uniqueDataObjectKey, String bindDataElementKey, String refCol, String refItemKeyCol, String columnCaption) {			
			this.refCol = refCol;
			this.refItemKeyCol = refItemKeyCol;
			this.uniqueDataObjectKey = uniqueDataObjectKey;
			this.columnCaption = columnCaption;
			this.tableKey = tableKey;
			this.dataObjectKey = dataObjectKey;
			this.projectKey = projectKey;
			this.fieldKey = fieldKey;
			this.fieldCaption = fieldCaption;
			this.component = component;
			this.formKey = formKey;
			this.dataElement = bindDataElementKey;
			if (metaForm != null) {
				this.formType = FormType.toString(metaForm.getFormType());
				// Form type 9, a form key ending in "_Vest", or a field key ending in "__mirror"
				// each mark the record as not related.
				if (metaForm.getFormType() == 9 || formKey.endsWith("_Vest")) {
					this.isRelated = false;
				} else if (fieldKey.endsWith("__mirror")) {
					this.isRelated = false;
				}
			}
			// A column counts as a system field when either system-field list of Constant holds
			// its key; calcDataElement then matches it on its own key first.
			if (Constant.SysFields_1.contains(colKey) || Constant.SysFields_2.contains(colKey)) {
				isSystemField = true;
			}
			this.colKey = colKey;
			if (StringUtil.isBlankOrNull(colKey) || "undefined".equals(colKey)) {
				// colkey都没有了，这里为了规约，直接设置为false
				this.isRelated= false;
			}else if(component.getControlType().equalsIgnoreCase("Label") 
					|| component.getControlType().equalsIgnoreCase("Button")
					|| component.getControlType().equalsIgnoreCase("BPMGraph") 
					|| component.getControlType().equalsIgnoreCase("Carousel") 
					|| component.getControlType().equalsIgnoreCase("TableView") 
					|| component.getControlType().equalsIgnoreCase("HoverButton") 
					|| component.getControlType().equalsIgnoreCase("PopView") 
					|| component.getControlType().equalsIgnoreCase("Icon") 
					|| component.getControlType().equalsIgnoreCase("Custom") 
					|| component.getControlType().equalsIgnoreCase("DropdownButton")
					)
			{
				this.isRelated= false;
			}
		}

		public String getDataElement() {
			return dataElement;
		}

		public String getDomain() {
			return domain;
		}

		public void setDataElement(String dataElement) {
			this.dataElement = dataElement;
		}

		public void setDomain(String domain) {
			this.domain = domain;
		}

		public String getFormType() {
			return formType;
		}

		public void setFormType(String formType) {
			this.formType = formType;
		}

		public String getProjectKey() {
			return projectKey;
		}

		public String getFormKey() {
			return formKey;
		}

		public String getFieldKey() {
			return fieldKey;
		}

		public String getFieldCaption() {
			return fieldCaption;
		}

		public Component getComponent() {
			return component;
		}

		public String getColKey() {
			return colKey;
		}

		public DataElement getExactMatchedPresentDataElement() {
			return exactMatchedPresentDataElement;
		}

		public String getIndirectRefDomain() {
			return indirectRefDomain;
		}

		public void setProjectKey(String projectKey) {
			this.projectKey = projectKey;
		}

		public void setFormKey(String formKey) {
			this.formKey = formKey;
		}

		public void setFieldKey(String fieldKey) {
			this.fieldKey = fieldKey;
		}

		public void setFieldCaption(String fieldCaption) {
			this.fieldCaption = fieldCaption;
		}

		public void setComponent(Component component) {
			this.component = component;
		}

		public void setColKey(String colKey) {
			this.colKey = colKey;
		}

		public void setExactMatchedPresentDataElement(DataElement exactMatchedPresentDataElement) {
			this.exactMatchedPresentDataElement = exactMatchedPresentDataElement;
		}

		public void setIndirectRefDomain(String indirectRefDomain) {
			this.indirectRefDomain = indirectRefDomain;
		}

		public boolean isSystemField() {
			return isSystemField;
		}

		public void setSystemField(boolean isSystemField) {
			this.isSystemField = isSystemField;
		}

		public boolean isRelated() {
			return this.isRelated;
		}

		public void setRelated(boolean isRelated) {
			this.isRelated = isRelated;
		}

		public DataElement getFuzzyMatchedPresentDataElement() {
			return fuzzyMatchedPresentDataElement;
		}

		public String getSuggestRefDomain() {
			return suggestRefDomain;
		}

		public void setFuzzyMatchedPresentDataElement(DataElement fuzzyMatchedPresentDataElement) {
			this.fuzzyMatchedPresentDataElement = fuzzyMatchedPresentDataElement;
		}

		public void setSuggestRefDomain(String suggestRefDomain) {
			this.suggestRefDomain = suggestRefDomain;
		}

		public DataElement getExactMatchedNewDataElement() {
			return exactMatchedNewDataElement;
		}

		public String getSuggestNewRefDomain() {
			return suggestNewRefDomain;
		}

		public void setExactMatchedNewDataElement(DataElement exactMatchedNewDataElement) {
			this.exactMatchedNewDataElement = exactMatchedNewDataElement;
		}

		public void setSuggestNewRefDomain(String suggestNewRefDomain) {
			this.suggestNewRefDomain = suggestNewRefDomain;
		}

		@Override
		public String toString() {
			return "Info{" + "formKey='" + formKey + '\'' + ", colKey='" + colKey + '\'' + ", tableKey='" + tableKey + '\'' + ", fieldCaption='" + fieldCaption + '\'' + ", fieldKey='" + fieldKey + '\'' + ", projectKey='" + projectKey + '\'' + ", dataElement='" + dataElement + '\'' + ", domain='" + domain + '\'' + ", exactMatchedPresentDataElement='"
					+ exactMatchedPresentDataElement + '\'' + ", fuzzyMatchedPresentDataElement='" + fuzzyMatchedPresentDataElement + '\'' + ", exactMatchedNewDataElement='" + exactMatchedNewDataElement + '\'' + ", fuzzyMatchedNewDataElement='" + fuzzyMatchedNewDataElement + '\'' + ", isSystemField=" + isSystemField
					+ ", isRelated=" + isRelated + '}';
		}

	}

	/**
	 * Adds colKey to the list for tableKey once, creating the list on first use; list order keeps
	 * first-seen order, and contains makes each add linear in the list size.
	 */
	private static void setTableColRelation(Map<String, List<String>> tableCols, String tableKey, String colKey) {
		if (!tableCols.containsKey(tableKey)) {
			tableCols.put(tableKey, new ArrayList<>());
		}
		List<String> list = tableCols.get(tableKey);
		if (!list.contains(colKey)) {
			list.add(colKey);
		}
	}

	/**
	 * Walks every component of one form and records, per table key, the columns bound to list-view
	 * columns, building a Component for each of them; the numbered container codes have their
	 * children pushed for visiting. It then passes the collected table-column map to addOtherCol.
	 * It reads metaFactory, so main must have loaded the solution first.
	 */
	@SuppressWarnings("unused")
	private static void gen(String formKey) throws Throwable {
		MetaForm metaForm = null;
		metaForm = metaFactory.getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		MetaBody metaBody = metaForm.getMetaBody();
		// A stack instead of recursion: top-level body components are pushed first, and containers
		// push their children as they are popped.
		Stack<MetaComponent> stack = new Stack<>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}
		MetaDataSource ds = metaForm.getDataSource();
		MetaDataObject dataObject = null;// 表头的表
		if (ds != null) {
			dataObject = ds.getDataObject();
		}
		Map<String, List<String>> tableCols = new HashMap<>();

		Component component = null;
		String projectKey = metaForm.getProjectKey();
		Info info = null;

		while (!stack.isEmpty()) {
			MetaComponent metaComponent = stack.pop();// 当前的控件
			int controlType = metaComponent.getControlType();
			switch (controlType) {
			// 容器类控件，遍历子控件
			case 2:
			case 3:
			case 5:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 17:
			case 102:
			case 223:
			case 228:
			case 244:
			case 247:
			case 253:
			case 316:
			case 20000:
				int size1 = metaComponent.getComponentCount();
				for (int i = 0; i < size1; i++) {
					MetaComponent child = metaComponent.getComponent(i);
					stack.add(child);
				}
				// Container children are only queued here; each one is handled when it is popped.
				break;
			case ControlType.LISTVIEW:
				MetaListView listView = (MetaListView) metaComponent;
				MetaListViewColumnCollection columnCollection = listView.getColumnCollection();
				for (MetaListViewColumn col : columnCollection) {
					int dataType = col.getColumnType();// 返回ControlType
					String colKey = col.getDataColumnKey();
					String tableKey = listView.getTableKey();
					MetaTable metaTable = dataObject.getMetaTable(tableKey);
					// A missing column leaves caption "undefined" and length -1 for the Component
					// below.
					MetaColumn metaColumn = metaTable.get(colKey);
					String colCaption = "undefined";// 列名称
					Integer textLength = -1;
					if (metaColumn != null) {
						colCaption = metaColumn.getCaption();
						textLength = metaColumn.getLength();
					}
					String fieldKey = col.getKey();
					String fieldCaption = col.getCaption();
					AbstractMetaObject properties = col.getProperties();
					// 下面的变量用到再赋值
					MetaDictProperties dictProperties = null;
					MetaComboBoxProperties comboBoxProperties = null;
					MetaCheckListBoxProperties checkListBoxProperties = null;
					String strItems = null;// items的toString
					MetaDatePickerProperties datePickerProperties = null;
					MetaUTCDatePickerProperties utcDatePickerProperties = null;
					Integer precision = -1;
					Integer scale = -1;
					switch (dataType) {
					case ControlType.DICT:
						dictProperties = (MetaDictProperties) properties;
						component = new Dict(colKey, colCaption, DataType.toString(dataType), dictProperties.getItemKey(), DictItemKeySourceType.format(dictProperties.getItemKeySourceType()), dictProperties.getItemKeySource(), dictProperties.isAllowMultiSelection());
						break;
					case ControlType.COMBOBOX:
						comboBoxProperties = (MetaComboBoxProperties) properties;
						MetaListBoxItemCollection items = comboBoxProperties.getItems();
						component = new Combobox(colKey, colCaption, DataType.toString(dataType), items, ComboBoxSourceType.format(comboBoxProperties.getSourceType()), comboBoxProperties.getGroupKey(), comboBoxProperties.getGlobalItems(), comboBoxProperties.isIntegerValue());
						break;
					case ControlType.CHECKBOX:
						component = new CheckBox(colKey, colCaption, DataType.toString(dataType));
						break;
					case ControlType.DATEPICKER:
						datePickerProperties = (MetaDatePickerProperties) properties;
						String dateFormat = datePickerProperties.getDateFormat();
						Boolean isOnlyDate = datePickerProperties.isOnlyDate();
						component = new DatePicker(colKey, colCaption, DataType.toString(dataType), dateFormat, isOnlyDate);
						break;
					case ControlType.BUTTON:
						component = new Button(colKey, colCaption, DataType.toString(dataType));
						break;
					case ControlType.LABEL:
						component = new Lable(colKey, colCaption, DataType.toString(dataType), metaColumn.getLength());
						break;
					case ControlType.TEXTEDITOR:
						component = new TextEditor(colKey, colCaption, DataType.toString(dataType), textLength);
						break;
					case ControlType.UTCDATEPICKER:
						utcDatePickerProperties = (MetaUTCDatePickerProperties) properties;
						dateFormat = utcDatePickerProperties.getDateFormat();
						isOnlyDate = utcDatePickerProperties.isOnlyDate();
						component = new UTCDatePicker(colKey, colCaption, DataType.toString(dataType), dateFormat, isOnlyDate);
						break;
					default:
						// A list-view column of any other control type stops the walk with this
						// exception.
						throw new RuntimeException("ListView不支持的控件类型" + ControlType.toString(dataType));
					}

					setTableColRelation(tableCols, tableKey, colKey);
				}
				break;

			case ControlType.GRID:
				MetaGrid grid = (MetaGrid) metaComponent;
				MetaGridRow detailMetaRow = grid.getDetailMetaRow();
				// A grid without a detail row contributes nothing.
				if (detailMetaRow == null) {
					break;
				}
				for (MetaGridCell cell : detailMetaRow) {
				}
				break;
			default:
				break;
			}
		}
		addOtherCol(metaForm, tableCols);
	}

	/**
	 * Builds the record for a header component. It resolves the component's table and column
	 * binding to a MetaColumn, builds the Component that matches the control type, and appends an
	 * Info filled from both. The binding must resolve to a column, because metaColumn is
	 * dereferenced when the Info is built; any control type not listed throws.
	 */
	private static void genColumnInfoViaComponent(String formKey, MetaComponent metaComponent, MetaDataObject dataObject, int controlType, IDLookup idLookup, String projectKey, MetaForm metaForm, String uniqueDataObjectKey) throws Exception {
		String fieldKey = metaComponent.getKey();
		String fieldCaption = metaComponent.getCaption();
		String colKey = "undefined";
		String colCaption = "undefined";
		MetaColumn metaColumn = null;
		Integer dataType = -1;
		Integer textLength = -1;
		AbstractMetaObject properties = metaComponent.getProperties();
		MetaDictProperties dictProperties = null;
		String codeColumnKey = null;
		Integer codeColumnLength = -1;
		MetaComboBoxProperties comboBoxProperties = null;
		MetaCheckListBoxProperties checkListBoxProperties = null;
		String strItems = null;// items的toString
		MetaDatePickerProperties datePickerProperties = null;
		MetaTimePickerProperties timePickerProperties = null;
		MetaMonthPickerProperties monthPickerProperties = null;
		MetaUTCDatePickerProperties utcDatePickerProperties = null;
		String refItemKeyCol = "";

		Integer precision = null;
		Integer scale = null;

		MetaDataBinding metaDataBinding = metaComponent.getDataBinding();
		MetaTable metaTable = null;
		String columnKey = null;
		String tableKey = null;
		if (metaDataBinding != null) {
			tableKey = metaDataBinding.getTableKey();
			columnKey = metaDataBinding.getColumnKey();
		}
		// A blank table key or a null data object leaves colKey and colCaption as "undefined" and
		// dataType -1.
		if (!StringUtil.isBlankOrNull(tableKey) && dataObject != null) {
			metaTable = dataObject.getMetaTable(tableKey);
			if (!StringUtil.isBlankOrNull(columnKey)) {
				metaColumn = metaTable.get(columnKey);
				colKey = metaColumn.getKey();
				colCaption = metaColumn.getCaption();
				dataType = metaColumn.getDataType();
				textLength = metaColumn.getLength();
				String dataTypeStr = DataType.toString(dataType);
				// Precision and scale are read only for types other than Integer and Long;
				// otherwise they stay null and NumberEditor gets null for both.
				if (!dataTypeStr.equals("Integer") && !dataTypeStr.equals("Long")) {
					precision = metaColumn.getPrecision();
					scale = metaColumn.getScale();
				}
				codeColumnKey = metaColumn.getCodeColumnKey();
			}
		}
		Component component;
		switch (controlType) {
		case ControlType.BUTTON:
			component = new Button(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.CHECKBOX:
			component = new CheckBox(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.CHECKLISTBOX:
			checkListBoxProperties = (MetaCheckListBoxProperties) properties;
			MetaListBoxItemCollection items = checkListBoxProperties.getItems();
			component = new CheckListBox(colKey, colCaption, DataType.toString(dataType), items, ComboBoxSourceType.format(checkListBoxProperties.getSourceType()), checkListBoxProperties.getGroupKey(), checkListBoxProperties.getGlobalItems());
			break;
		case ControlType.COMBOBOX:
			comboBoxProperties = (MetaComboBoxProperties) properties;
			items = comboBoxProperties.getItems();
			component = new Combobox(colKey, colCaption, DataType.toString(dataType), items, ComboBoxSourceType.format(comboBoxProperties.getSourceType()), comboBoxProperties.getGroupKey(), comboBoxProperties.getGlobalItems(), comboBoxProperties.isIntegerValue());
			break;
		case ControlType.DATEPICKER:
			datePickerProperties = (MetaDatePickerProperties) properties;
			String dateFormat = datePickerProperties.getDateFormat();
			Boolean isOnlyDate = datePickerProperties.isOnlyDate();
			component = new DatePicker(colKey, colCaption, DataType.toString(dataType), dateFormat, isOnlyDate);
			break;
		case ControlType.DICT:
			dictProperties = (MetaDictProperties) properties;
			component = new Dict(colKey, colCaption, DataType.toString(dataType), dictProperties.getItemKey(), DictItemKeySourceType.format(dictProperties.getItemKeySourceType()), dictProperties.getItemKeySource(), dictProperties.isAllowMultiSelection());
			break;
		case ControlType.HYPERLINK:
			component = new HyperLink(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.LABEL:
			component = new Lable(colKey, colCaption, DataType.toString(dataType), metaColumn.getLength());
			break;
		case ControlType.NUMBEREDITOR:
			component = new NumberEditor(colKey, colCaption, DataType.toString(dataType), precision, scale, null, null);
			break;
		case ControlType.IMAGE:
			component = new Image(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		// Builds the option list from every radio button in the form that shares this group key:
		// each option uses its selected value as key and value, with its caption. A blank group
		// key leaves the list empty.
		case ControlType.RADIOBUTTON:
			MetaRadioButton metaRadioButton = (MetaRadioButton) metaComponent;
			String groupKey = metaRadioButton.getGroupKey();
			MetaListBoxItemCollection metaDefaultItems = new MetaListBoxItemCollection();
			if (!StringUtil.isBlankOrNull(groupKey)) {
				for (MetaComponent tmp : idLookup.getAllComponent()) {
					if (tmp instanceof MetaRadioButton) {
						MetaRadioButton tmpRadioButton = (MetaRadioButton) tmp;
						String tmpGroupKey = tmpRadioButton.getGroupKey();
						if (groupKey.equals(tmpGroupKey)) {
							String caption = tmpRadioButton.getCaption();
							String value = tmpRadioButton.getSelectedValue();
							MetaDefaultItem metaDefaultItem = new MetaDefaultItem();
							metaDefaultItem.setKey(value);
							metaDefaultItem.setCaption(caption);
							metaDefaultItem.setValue(value);
							metaDefaultItems.add(metaDefaultItem);
						}
					}
				}
			}

			component = new RadioButton(colKey, colCaption, DataType.toString(dataType), metaDefaultItems);
			break;
		case ControlType.TEXTBUTTON:
			component = new TextButton(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.TEXTEDITOR:
			component = new TextEditor(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.RICHEDITOR:
			component = new RichEditor(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.CUSTOM:
			component = new Custom(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.WEBBROWSER:
			component = new WebBrowser(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.PASSWORDEDITOR:
			component = new PasswordEditor(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.DROPDOWNBUTTON:
			component = new DropdownButton(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.BPMGRAPH:
			component = new BPMGraph(colKey, colCaption, DataType.toString(dataType));
			break;
		// A dynamic dictionary has no fixed item key, so it passes null; its RefKey field is
		// resolved to the column it is bound to, and that column is kept as refItemKeyCol.
		case ControlType.DYNAMICDICT:
			dictProperties = (MetaDictProperties) properties;
			String refKey = dictProperties.getRefKey();
			refItemKeyCol = idLookup.getColumnKeyByFieldKey(refKey);
			component = new DynamicDict(colKey, colCaption, DataType.toString(dataType), null, DictItemKeySourceType.format(dictProperties.getItemKeySourceType()), dictProperties.getItemKeySource(), dictProperties.isAllowMultiSelection(), refKey, refItemKeyCol);
			break;
		case ControlType.COMPDICT:
			dictProperties = (MetaDictProperties) properties;
			component = new CompDict(colKey, colCaption, DataType.toString(dataType), dictProperties.getItemKey(), DictItemKeySourceType.format(dictProperties.getItemKeySourceType()), dictProperties.getItemKeySource(), dictProperties.isAllowMultiSelection());
			break;
		case ControlType.TEXTAREA:
			component = new TextArea(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.UTCDATEPICKER:
			utcDatePickerProperties = (MetaUTCDatePickerProperties) properties;
			dateFormat = utcDatePickerProperties.getDateFormat();
			isOnlyDate = utcDatePickerProperties.isOnlyDate();
			component = new UTCDatePicker(colKey, colCaption, DataType.toString(dataType), dateFormat, isOnlyDate);
			break;
		case ControlType.TABLEVIEW:
			component = new TableView(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.POPVIEW:
			component = new PopView(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.ICON:
			component = new Icon(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.MONTHPICKER:
			monthPickerProperties = (MetaMonthPickerProperties) properties;
			dateFormat = monthPickerProperties.getDateFormat();
			component = new MonthPicker(colKey, colCaption, DataType.toString(dataType), dateFormat);
			break;
		case ControlType.TIMEPICKER:
			timePickerProperties = (MetaTimePickerProperties) properties;
			dateFormat = timePickerProperties.getDateFormat();
			Boolean isSecond = timePickerProperties.isSecond();
			component = new TimePicker(colKey, colCaption, DataType.toString(dataType), dateFormat, isSecond);
			break;
		case ControlType.CAROUSEL:
			component = new Carousel(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.HOVERBUTTON:
			component = new HoverButton(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.SEPARATOR:
			component = new Separator(colKey, colCaption, DataType.toString(dataType));
			break;
		default:
			throw new RuntimeException("表头不支持的控件类型" + ControlType.toString(controlType));
		}
		Info info = new Info(projectKey, metaForm, formKey, fieldKey, fieldCaption, component, colKey, tableKey, dataObject.getKey(), uniqueDataObjectKey, metaColumn.getDataElementKey(), metaColumn.getRefCol(), metaColumn.getRefItemKeyCol(), metaColumn.getCaption());
		// The decided RefItemKeyCol is filled only when the metadata has none and the dynamic
		// dictionary found one; otherwise it stays null.
		if (StringUtil.isBlankOrStrNull(metaColumn.getRefItemKeyCol()) && !StringUtil.isBlankOrStrNull(refItemKeyCol)) {
			info.setDecideRefItemKeyCol(refItemKeyCol);
		}
		infos.add(info);
	}

	/**
	 * Builds the record for a grid cell. Unlike the header path, the column comes from idLookup by
	 * field key, while the table key is the one supplied by the caller. The cell types accepted
	 * here differ from the header ones: Dynamic is handled, while radio buttons, rich editors and
	 * other header-only controls throw. metaColumn must resolve, since it is dereferenced when the
	 * Info is built.
	 */
	private static void genColumnInfoViaMetaGridCell(String formKey, MetaGridCell cell, String tableKey, MetaDataObject dataObject, IDLookup idLookup, String projectKey, MetaForm metaForm, String uniqueDataObjectKey) throws Exception {
		Integer cellType = cell.getCellType();// grid对应的类型
		String fieldKey = cell.getKey();
		String fieldCaption = cell.getCaption();

		MetaDataBinding dataBinding = cell.getDataBinding();

		MetaTable metaTable = null;
		if (dataObject != null) {
			metaTable = dataObject.getMetaTable(tableKey);
		}

		String colKey = "undefined";// colkey: 在dataobject里的key
		String colCaption = "undefined";
		MetaColumn metaColumn = null;
		Integer dataType = -1;
		AbstractMetaObject properties = cell.getProperties();
		MetaDictProperties dictProperties = null;
		String codeColumnKey = null;
		Integer codeColumnLength = -1;
		MetaComboBoxProperties comboBoxProperties = null;
		MetaCheckListBoxProperties checkListBoxProperties = null;
		Integer textLength = -1;
		MetaDatePickerProperties datePickerProperties = null;
		MetaTimePickerProperties timePickerProperties = null;
		MetaMonthPickerProperties monthPickerProperties = null;
		MetaUTCDatePickerProperties utcDatePickerProperties = null;
		Integer precision = null;
		Integer scale = null;
		if (dataBinding != null) {
			// The binding's column key is only a default; a column resolved by field key replaces
			// it with that column's own key.
			colKey = dataBinding.getColumnKey();// 设置默认值
			metaColumn = idLookup.getMetaColumnByFieldKey(fieldKey);// 字段所绑定的列
			if (metaColumn != null) {
				colCaption = metaColumn.getCaption();
				colKey = metaColumn.getKey();
				dataType = metaColumn.getDataType();
				textLength = metaColumn.getLength();

				String dataTypeStr = DataType.toString(dataType);
				if (!dataTypeStr.equals("Integer") && !dataTypeStr.equals("Long")) {
					precision = metaColumn.getPrecision();
					scale = metaColumn.getScale();
				}
				codeColumnKey = metaColumn.getCodeColumnKey();

				if (!StringUtil.isBlankOrNull(codeColumnKey) && metaTable != null) {
					MetaColumn codeColumn = metaTable.get(codeColumnKey);
					if (codeColumn != null) {
						codeColumnLength = codeColumn.getLength();
					}
				}
			}
		}
		Component component;
		String refItemKeyCol = "";
		switch (cellType) {
		case ControlType.BUTTON:
			component = new Button(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.CHECKBOX:
			component = new CheckBox(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.CHECKLISTBOX:
			checkListBoxProperties = (MetaCheckListBoxProperties) properties;
			MetaListBoxItemCollection items = checkListBoxProperties.getItems();
			component = new CheckListBox(colKey, colCaption, DataType.toString(dataType), items, ComboBoxSourceType.format(checkListBoxProperties.getSourceType()), checkListBoxProperties.getGroupKey(), checkListBoxProperties.getGlobalItems());
			break;
		case ControlType.COMBOBOX:
			comboBoxProperties = (MetaComboBoxProperties) properties;
			items = comboBoxProperties.getItems();
			component = new Combobox(colKey, colCaption, DataType.toString(dataType), items, ComboBoxSourceType.format(comboBoxProperties.getSourceType()), comboBoxProperties.getGroupKey(), comboBoxProperties.getGlobalItems(), comboBoxProperties.isIntegerValue());
			break;
		case ControlType.DATEPICKER:
			datePickerProperties = (MetaDatePickerProperties) properties;
			String dateFormat = datePickerProperties.getDateFormat();
			Boolean isOnlyDate = datePickerProperties.isOnlyDate();
			component = new DatePicker(colKey, colCaption, DataType.toString(dataType), dateFormat, isOnlyDate);
			break;
		case ControlType.DICT:
			dictProperties = (MetaDictProperties) properties;
			component = new Dict(colKey, colCaption, DataType.toString(dataType), dictProperties.getItemKey(), DictItemKeySourceType.format(dictProperties.getItemKeySourceType()), dictProperties.getItemKeySource(), dictProperties.isAllowMultiSelection());
			break;
		case ControlType.HYPERLINK:
			component = new HyperLink(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.LABEL:
			component = new Lable(colKey, colCaption, DataType.toString(dataType), metaColumn.getLength());
			break;
		case ControlType.NUMBEREDITOR:
			component = new NumberEditor(colKey, colCaption, DataType.toString(dataType), precision, scale, null, null);
			break;
		case ControlType.IMAGE:
			component = new Image(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.TEXTBUTTON:
			component = new TextButton(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.TEXTEDITOR:
			component = new TextEditor(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.PASSWORDEDITOR:
			component = new PasswordEditor(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.DYNAMIC:
			component = new Dynamic(colKey, colCaption, DataType.toString(dataType));
			break;
		case ControlType.DYNAMICDICT:
			dictProperties = (MetaDictProperties) properties;
			String refKey = dictProperties.getRefKey();
			refItemKeyCol = idLookup.getColumnKeyByFieldKey(refKey);
			component = new DynamicDict(colKey, colCaption, DataType.toString(dataType), null, DictItemKeySourceType.format(dictProperties.getItemKeySourceType()), dictProperties.getItemKeySource(), dictProperties.isAllowMultiSelection(), refKey, refItemKeyCol);
			break;
		case ControlType.COMPDICT:
			dictProperties = (MetaDictProperties) properties;
			component = new CompDict(colKey, colCaption, DataType.toString(dataType), dictProperties.getItemKey(), DictItemKeySourceType.format(dictProperties.getItemKeySourceType()), dictProperties.getItemKeySource(), dictProperties.isAllowMultiSelection());
			break;
		case ControlType.TEXTAREA:
			component = new TextArea(colKey, colCaption, DataType.toString(dataType), textLength);
			break;
		case ControlType.UTCDATEPICKER:
			utcDatePickerProperties = (MetaUTCDatePickerProperties) properties;
			dateFormat = utcDatePickerProperties.getDateFormat();
			isOnlyDate = utcDatePickerProperties.isOnlyDate();
			component = new UTCDatePicker(colKey, colCaption, DataType.toString(dataType), dateFormat, isOnlyDate);
			break;
		case ControlType.MONTHPICKER:
			monthPickerProperties = (MetaMonthPickerProperties) properties;
			dateFormat = monthPickerProperties.getDateFormat();
			component = new MonthPicker(colKey, colCaption, DataType.toString(dataType), dateFormat);
			break;
		case ControlType.TIMEPICKER:
			timePickerProperties = (MetaTimePickerProperties) properties;
			dateFormat = timePickerProperties.getDateFormat();
			Boolean isSecond = timePickerProperties.isSecond();
			component = new TimePicker(colKey, colCaption, DataType.toString(dataType), dateFormat, isSecond);
			break;
		// A cell of any other control type stops the whole analysis with this exception.
		default:
			throw new RuntimeException("Grid不支持的控件类型" + ControlType.toString(cellType));
		}

		Info info = new Info(projectKey, metaForm, formKey, fieldKey, fieldCaption, component, colKey, tableKey, dataObject.getKey(), uniqueDataObjectKey, metaColumn.getDataElementKey(), metaColumn.getRefCol(), metaColumn.getRefItemKeyCol(), metaColumn.getCaption());
		// Same rule as the header path: the decided RefItemKeyCol is set only when the metadata
		// has none and a dynamic dictionary supplied one.
		if (StringUtil.isBlankOrStrNull(metaColumn.getRefItemKeyCol()) && !StringUtil.isBlankOrStrNull(refItemKeyCol)) {
			info.setDecideRefItemKeyCol(refItemKeyCol);
		}
		infos.add(info);
	}

	/**
	 * For each table of the form's data object, makes sure tableCols has a list under the table's
	 * bound database name. It then constructs an Undefined for each column missing from that list.
	 * Returns at once when the form has no data source, data object or table collection.
	 */
	private static void addOtherCol(MetaForm metaForm, Map<String, List<String>> tableCols) {
		MetaDataSource ds = metaForm.getDataSource();
		MetaDataObject dataObject = null;
		if (ds != null) {
			dataObject = ds.getDataObject();
		}
		if (dataObject == null || dataObject.getTableCollection() == null) {
			return;
		}
		for (MetaTable metaTable : dataObject.getTableCollection()) {
			// Looks up by bound database table name, while gen records columns by table key;
			// columns are found only where the two names coincide.
			List<String> list = tableCols.get(metaTable.getBindingDBTableName());
			if (list == null) {
				tableCols.put(metaTable.getBindingDBTableName(), new ArrayList<>());
				list = tableCols.get(metaTable.getBindingDBTableName());
			}
			for (MetaColumn col : metaTable) {
				String colKey = col.getKey();
				if (list.contains(colKey)) {
					continue;
				}
				new Undefined(colKey, col.getCaption(), "undefined");
			}
		}

	}

}
