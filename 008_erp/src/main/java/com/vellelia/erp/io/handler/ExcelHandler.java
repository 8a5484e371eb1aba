/*
 * Base class for Excel import and export handlers tied to one form's metadata. On import, a
 * subclass loads the parse results of an EasyExcel read listener through
 * addExcelHandlerAboutEasyExcelInfo, then calls rebuildExcelHeadData. It turns cell text into
 * field values with toFormValue and builds or saves documents through configured implementation
 * classes and the Macro_MidSave macro. Failures go to the import log through setMessageTable and
 * into excelErrorData, which exportErrorDataByEasyExcel writes out as an "_error" workbook. On
 * export, toView turns stored values into display text, caching dictionary text per item key and
 * OID, and exportExcel writes the sheets. clearExcelParaAboutEasyExcelInfo resets the per-file
 * state between files, while the dictionary caches stay filled.
 */
package com.vellelia.erp.io.handler;

import com.alibaba.druid.util.StringUtils;
import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.vellelia.erp.billentity.ImportData;
import com.vellelia.erp.billentity.ImportDataGrid_NODB;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.io.ImportExportConst;
import com.vellelia.erp.io.easyexcel.read.EasyExcelReadListener;
import com.vellelia.erp.io.easyexcel.write.DicExportCellWriteHandler;
import com.vellelia.erp.io.util.EasyExcelUtil;
import com.vellelia.erp.io.util.ExcelTemplateUtil;
import com.vellelia.erp.io.util.ExcelUtil;
import com.vellelia.erp.io.util.FieldValueUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.hsqldb.lib.HashSet;

/**
 * Subclasses implement the two doExport overloads and importExcel; the shared state below is per
 * handler instance and holds no lock, except setMessageTable, which synchronizes on the class.
 */
public abstract class ExcelHandler
{
	public Map<String, Map<Long, StringBuilder>> getDictOIDExcelValues() {
		return dictOIDExcelValues;
	}

	public void setDictOIDExcelValues(Map<String, Map<Long, StringBuilder>> dictOIDExcelValues) {
		this.dictOIDExcelValues = dictOIDExcelValues;
	}

	/**
	 * Maps a dictionary item key to OID to formatted "code name" text, filled lazily by toView;
	 * neither constructor creates it, so it must be supplied through setDictOIDExcelValues before
	 * toView handles a dictionary field.
	 */
	private Map<String, Map<Long,StringBuilder>> dictOIDExcelValues;
	/**
	 * Set only by the export constructor and handed to EasyExcelUtil.writeExcel by exportExcel.
	 */
	private DicExportCellWriteHandler cellWriteHandler;

	/**
	 * Maps a sheet name to a column index and field key; taken from the listener and replaced by
	 * the map rebuildExcelHeadData builds.
	 */
	private Map<String, Map<Integer, String>> excelHeadData;
	private List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> relationsData;

	private int lastRowNum = 0;

	/**
	 * Maps a sheet name to its rows, each row a map of column index to text; row 0 is the header
	 * row that writeExcelErrorHeadData extends, and writeExcelErrorDtlData appends failed rows.
	 */
	private LinkedHashMap<String, List<Map<Integer, String>>> excelErrorData;

	/**
	 * Maps a dictionary item key to cell code and resolved ID (or ID list); toFormValue fills and
	 * reads it only for dictionaries whose main table has no UseCode column.
	 */
	private Map<String, Map<String, Object>> dictValueCache;

	/**
	 * Remembers, per dictionary item key, whether its main table has a UseCode column, so the
	 * metadata is read once per key.
	 */
	private Map<String, Boolean> useCodeCache;

	/**
	 * Only exposed through getFilter_UseCode_OID; nothing in this class reads or writes its
	 * entries.
	 */
	private Map<Object, Map<String, Long>> filterUseCodeOID;

	/**
	 * Column index of the ErrorText column, as last set by writeExcelErrorHeadData.
	 */
	private int lastCellIndex;

	
	
	/**
	 * POI workbook that exportErrorExcel serializes and uploads.
	 */
	private Workbook workbook;

	/**
	 * exportErrorDataByEasyExcel unboxes this, so it must have been set by setHasWbError, one of
	 * the writeExcelError methods or clearExcelParaAboutEasyExcelInfo before that call.
	 */
	private Boolean hasWbError;

	/**
	 * Main form; getMetaFormBysheetName falls back to it, and lookups for primary keys, header
	 * sheet and unique fields use it.
	 */
	private final MetaForm metaForm;

	private String fileName;

	/**
	 * Extra parameters that initFormPara copies into the import context.
	 */
	private Map<String, Object> formParas;

	/**
	 * Import constructor: organization data decides firstRow through setOrganizationDatas, and the
	 * use-code and filter caches are concurrent maps while the dictionary value cache is a plain
	 * HashMap.
	 */
	public ExcelHandler(MetaForm metaForm, OrganizationDataIdentity[] organizationDatas) {
		this.metaForm = metaForm;
		setOrganizationDatas(organizationDatas);
		this.dictValueCache = new HashMap<String, Map<String, Object>>();
		this.filterUseCodeOID = new ConcurrentHashMap<Object, Map<String, Long>>();
		this.useCodeCache = new ConcurrentHashMap<String, Boolean>();
	}

	//初始化EasyExcel信息
	public void addExcelHandlerAboutEasyExcelInfo(EasyExcelReadListener listener,String fileName) {
		// Copies the listener's parse results; this has to run before rebuildExcelHeadData, which
		// walks excelHeadData and the control type maps set here.
		this.excelHeadData = listener.getExcelHeadData();
		this.relationsData = listener.getRelationsData();
		this.lastRowNum = listener.getLastRowNum();
		this.excelErrorData = listener.getExcelErrorData();
		this.controlTypeMaps = listener.getControlTypeMap();
		this.relationRows = listener.getRelationRows();
		this.fileName = fileName;
		// Fresh row-index and parent-key maps for each file; initTableRelation writes into
		// tableParentKeys, so it can only run after this.
		this.sheetRowIndexes = new HashMap<String, Integer>();
		this.tableParentKeys = new HashMap<String, String>();
	}

	public DicExportCellWriteHandler getCellWriteHandler() {
		return cellWriteHandler;
	}
	//重新定义excelHeadData,使标准化
	public void rebuildExcelHeadData() throws Throwable {
		//判断是不是字典表
		boolean flag = IDLookup.isDict(metaForm);
		// New header map built sheet by sheet; as a LinkedHashMap it keeps insertion order, so a
		// field placed early by reSortFields is iterated earlier while keeping its original column
		// index.
		Map<String, Map<Integer, String>> excelHeadDataAfter = new LinkedHashMap<String, Map<Integer, String>>();
		IDLookup lookup=null;
		MetaForm metaForm;
		MetaTableCollection tableCollection;
		// For a dictionary form (flag true) every table of the form is walked for each sheet;
		// otherwise only the table whose key equals the sheet name, case-insensitively,
		// contributes columns.
		for (String sheetName : excelHeadData.keySet()) {
			String tableKey = "";
			Map<Integer, String> excelHeadDataBefore = excelHeadData.get(sheetName);
			// Control types come from the listener for this sheet; a field missing from this map
			// is left out of the rebuilt header by reSortFields.
			Map<String, Integer> controlTypeMap = getControlTypeMap(sheetName);
			//根据sheetName获得form
			metaForm = getMetaFormBysheetName(sheetName);
			// Fields already placed in this sheet's new header; reSortFields checks it so a
			// depended field is not placed twice.
			List<String> sortedFieldKeys = new ArrayList<String>();
			excelHeadDataAfter.put(sheetName, new LinkedHashMap<Integer, String>());
			//获得table集合
			tableCollection = metaForm
					.getDataSource().getDataObject().getTableCollection();
			//判断sheet是否对应数据表
			if (tableCollection.containsKey(sheetName)) {
				//描述关键字的对象
				lookup = IDLookup.getIDLookup(metaForm);
				// With several tables walked, a column already placed under an earlier table is
				// skipped by the containsKey check below.
				for (MetaTable metaTable : tableCollection) {
					tableKey = metaTable.getKey();
					if (!flag && !tableKey.equalsIgnoreCase(sheetName)) {
						continue;
					}
					// Goes through the original columns in their header order; a column may
					// already be present because reSortFields placed it as a dependency of an
					// earlier column.
					for (int n : excelHeadDataBefore.keySet()) {
						if (excelHeadDataAfter.get(sheetName).containsKey(n)) {
							continue;
						}
						String fieldKey = excelHeadDataBefore.get(n);

						// Relation columns carry the links between head and detail rows, so they
						// are kept whatever table is being walked.
						if (fieldKey.equalsIgnoreCase("RelationalKey")||fieldKey.equalsIgnoreCase("RelationalMainKey")||fieldKey.equalsIgnoreCase("RelationalParentKey")) {
							excelHeadDataAfter.get(sheetName).put(n, fieldKey);
							continue;
						}

						
						
						// Fields with no table, or in a table whose key ends in "_NODB", are kept
						// directly without a control type check.
						String fieldTableKey = lookup.getTableKeyByFieldKey(fieldKey);

						if (fieldTableKey == null||fieldTableKey.endsWith("_NODB")) {
							excelHeadDataAfter.get(sheetName).put(n, fieldKey);
							sortedFieldKeys.add(fieldKey);
							continue;
						}

						// A column bound to a different table is left for the iteration over that
						// table.
						if (!tableKey.equalsIgnoreCase(fieldTableKey)) {
							continue;
						}

						excelHeadDataAfter = reSortFields(excelHeadDataAfter,
								controlTypeMap, lookup, sortedFieldKeys, tableKey, fieldKey,
								sheetName, n);
					}
					
				}
			} else {
				// 非数据表的sheet原样保留表头
				for (int n : excelHeadDataBefore.keySet()) {
					// A sheet that matches no table of the form keeps every column as read.
					if (excelHeadDataAfter.get(sheetName).containsKey(n)) {
						continue;
					}
					excelHeadDataAfter.get(sheetName).put(n, excelHeadDataBefore.get(n));
				}
			}
		}

		// From here on excelHeadData holds the rebuilt map, and getExcelHeadData returns it.
		excelHeadData = excelHeadDataAfter;

	}
	//排序
	public Map<String, Map<Integer, String>> reSortFields(
			Map<String, Map<Integer, String>> excelHeadDataAfter,
			Map<String, Integer> controlTypeMap, IDLookup lookup,
			List<String> sortedFieldKeys, String tableKey, String fieldKey, String sheetName,
			int n) throws Throwable {
		// Stops when this column is already placed, which also ends recursion through depended
		// fields.
		if (excelHeadDataAfter.get(sheetName).containsKey(n)) {
			return excelHeadDataAfter;
		}

		String fieldTableKey = lookup.getTableKeyByFieldKey(fieldKey);
		if (!tableKey.equalsIgnoreCase(fieldTableKey)) {
			return excelHeadDataAfter;
		}

		// Returns without placing the column when the sheet has no control type for the field, so
		// such a column is missing from the rebuilt header.
		int i = getControlType(controlTypeMap, fieldKey);
		if (i == -1) {
			return excelHeadDataAfter;
		}
		// Dictionary (206) and reference (241) fields take their properties from the form
		// component or, failing that, from the grid cell with the same key.
		if (i == 206 || i == 241) {
			AbstractMetaObject num;
			MetaComponent field = lookup.getComponentByKey(fieldKey);
			if (field != null) {
				num = field.getProperties();
			} else {
				MetaGridCell field1 = lookup.getGridCellByKey(fieldKey);
				if (field1 != null) {
					num = field1.getProperties();
				} else {
					num = null;
				}
			}
			MetaDictProperties dictProperties = (MetaDictProperties) num;
			MetaItemFilterCollection filterCollection = dictProperties.getFilters();
			// A dictionary without filters has nothing to depend on and is placed at once.
			if (filterCollection == null) {
				excelHeadDataAfter.get(sheetName).put(n, fieldKey);
				sortedFieldKeys.add(fieldKey);
				return excelHeadDataAfter;
			}
			// Only the first item filter and its first filter entry are read for depended fields.
			MetaItemFilter filter = filterCollection.get(0);
			MetaFilter metaFilter = filter.getList().get(0);
			List<String> dependedFieldList = metaFilter.getDependedFields();
			for (int j = 0; j < dependedFieldList.size(); j++) {
				String key = dependedFieldList.get(j);
				String key1 = lookup.getTableKeyByFieldKey(key);
				// A depended field is placed first only when it lies in a table whose key ends in
				// "_NODB", that table is the one being walked, and it is not yet placed.
				if (key1 == null || !key1.endsWith("_NODB")) {
					continue;
				}
				if (!tableKey.equalsIgnoreCase(key1) || sortedFieldKeys.contains(key)) {
					continue;
				}
				
				int dependedControlType = getControlType(controlTypeMap, key);
				if (dependedControlType == -1) {
					continue;
				}
				// Finds the depended field's column in the original header by case-insensitive key
				// and places it first by recursion; when it has no column nothing is placed for
				// it.
				int nn = 0;
				for (int k : excelHeadData.get(sheetName).keySet()) {
					if (excelHeadData.get(sheetName).get(k)
							.equalsIgnoreCase(key)) {
						nn = k;
						excelHeadDataAfter = reSortFields(excelHeadDataAfter,
								controlTypeMap, lookup, sortedFieldKeys, tableKey, key,
								sheetName, nn);
						break;
					}
				}
			}
			// The field itself goes in after its depended fields, so their entries come first in
			// the header's iteration order.
			excelHeadDataAfter.get(sheetName).put(n, fieldKey);
			sortedFieldKeys.add(fieldKey);
		} else {
			excelHeadDataAfter.get(sheetName).put(n, fieldKey);
			sortedFieldKeys.add(fieldKey);
		}

		return excelHeadDataAfter;
	}
	//获取Form
	public MetaForm getMetaFormBysheetName(String sheetName) throws Throwable {
		// Forms named in otherFormKeys are checked in list order and the first whose header sheet
		// name equals the sheet name, ignoring case, wins; otherwise the main form is used.
		MetaForm metaForm = null;
		String formKey;
		if(otherFormKeys!=null&&otherFormKeys.size()>0){
			for(int i=0;i<otherFormKeys.size();i++){
				formKey=otherFormKeys.get(i);
				MetaForm metaFormAfter = MetaFactory.getGlobalInstance().getMetaForm(formKey);
				// getHeadSheetName caches by form key, so each form's sheet name is resolved once
				// per file.
				if(getHeadSheetName(metaFormAfter).equalsIgnoreCase(sheetName)){
					metaForm=metaFormAfter;
					break;
				}
			}
		}
		if(metaForm==null){
			metaForm=this.metaForm;
		}
		return metaForm;
	}
	
	public Map<Object, Map<String, Long>> getFilter_UseCode_OID() {
		return filterUseCodeOID;
	}

	
//清空excel信息
	public void clearExcelParaAboutEasyExcelInfo() {
		// Resets per-file state so the same handler can read the next file; dictValueCache,
		// useCodeCache and dictOIDExcelValues are not touched and carry over.
		this.excelHeadData = null;
		this.relationsData = null;
		this.lastRowNum = 0;
		this.excelErrorData = null;
		this.hasWbError = false;
		this.fileName = "";
		this.sheetRowIndexes = new HashMap<String, Integer>();
		this.tableParentKeys = new HashMap<String, String>();
		this.relationRows = new HashMap<String, Map<String, List<Integer>>>();
		this.controlTypeMaps = new HashMap<String, Map<String, Integer>>();
		this.importedKeys = null;
		this.gridLineEmptyCache = new HashMap<String, Boolean>();
		this.headSheetNameCache = new HashMap<String, String>();
	}
	


	public Map<String, Map<Integer, String>> getExcelHeadData() {
		return excelHeadData;
	}

	/**
	 * Returns null when the column index has no header entry.
	 */
	public String getFieldKeyByCellIndex(Map<Integer, String> excelHeadData,
			int cellIndex) {
		return excelHeadData.get(cellIndex);
	}

	

	public List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> getRelationsData() {
		return relationsData;
	}

	

	public int getLastRowNum() {
		return lastRowNum;
	}

	public LinkedHashMap<String, List<Map<Integer, String>>> getExcelErrorDataData() {
		return excelErrorData;
	}

	

	public int getLastCellIndex() {
		return lastCellIndex;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
	public void setHasWbError(Boolean b) {
		this.hasWbError = b;
	}

	public Boolean getHasWbError() {
		return hasWbError;
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	

	/**
	 * Export constructor: organization data is not set, so orgDict stays false and firstRow stays
	 * 0 unless setOrganizationDatas is called.
	 */
	public ExcelHandler(DicExportCellWriteHandler cellWriteHandler, MetaForm metaForm, String fileName) {
		super();
		this.cellWriteHandler = cellWriteHandler;
		this.metaForm = metaForm;
		this.fileName = fileName;
		this.sheetRowIndexes = new HashMap<String, Integer>();
		this.tableParentKeys = new HashMap<String, String>();
		this.sheets = new HashMap<String, Sheet>();
	}

	protected abstract void doExport(RichDocumentContext richDocumentContext,
			List<Long> oids, StringBuffer msg);

	/**
	 * exportExcel calls this overload, which must produce the data the writer then saves.
	 */
	protected abstract void doExport(RichDocumentContext richDocumentContext,
			LinkedHashMap<Long, String> oidAndErrorMap, StringBuffer msg) throws Throwable;

	/**
	 * Entry point of a concrete import; the shared helpers below support it.
	 */
	public abstract void importExcel(RichDocumentContext richDocumentContext,
			StringBuffer msg, List<String> failedFiles,Boolean importFrame300) throws Throwable;

	public boolean isCorrectExcel(RichDocumentContext context,
			StringBuffer message, String sheetName, ImportData billEntity,
			RichDocument richDocument) throws Throwable {
		// Uses the rebuilt header, so a sheet dropped or never read makes the check fail.
		Map<Integer, String> excelHead = getExcelHeadData().get(sheetName);
		// 判断是否包含该sheet
		if (excelHead == null) {
			StringBuilder sheetError = new StringBuilder();
			MessageFacade.push("EXCELBILLHANDLER006");
			sheetError.append("文件错误 ：没有'").append(sheetName)
					.append("'sheet页，请检查文件后重新导入");
			// Logged with OID 0, sequence 0 and message type "-1": setMessageTable does not count
			// "-1" as a failure and always adds a new log row for OID 0.
			setMessageTable(billEntity, richDocument, new Long(0),
					this.fileName, 0, "-1", sheetError.toString(), "", "",
					this.getBackgroundTaskID());
			ExcelImportExportLogUtil.getInstance().error(context,
					sheetError.toString(),null, message);
			return false;
		}
		return true;
	}

	/**
	 * Static and synchronized, so log writes from all handler instances are serialized on the
	 * class lock. Message type "1" counts as a success, any other value except "-1" as a failure.
	 * Example: a failure total of "3" is parsed as a float, truncated to 3 and stored as "4".
	 */
	public static synchronized void setMessageTable(ImportData form,
			RichDocument richDocument, Long oid, String fileName,
			Integer sequenceNumber, String messageType, String causeError,
			String columnData, String sheetName, String backgroundTaskID)
			throws Throwable {
		
			// With a background task ID, no counter and no grid row are touched; only the log
			// table below is written.
			if (backgroundTaskID != null && backgroundTaskID.length() != 0)// 后台任务不计入成功和错误里
			{
			} else {
				if ("1".equals(messageType)) {
					form.setSuccessfulTotal(String.valueOf((int) Float.parseFloat(form.getSuccessfulTotal()) + 1)); // 成功总数
				} else {
					if (!"-1".equals(messageType)) {
						form.setFailureTotal(String.valueOf((int) Float.parseFloat(form.getFailureTotal()) + 1)); // 失败总数
					}
					// A grid row is added only when the form is not in process-log-only mode; "-1"
					// messages still get one.
					if (form.getIsOnlyProLogs() == 0) { // 不是仅写流程日志才写到表体
						ImportDataGrid_NODB grid = form.newImportDataGrid_NODB();
						grid.setFileName(fileName);
						grid.setSequenceNumber(sequenceNumber);
						grid.setMessageType(messageType);
						grid.setCauseError(causeError);
						grid.setColumnData(columnData);
						grid.setSheetName(sheetName);
					}
				}
			}
			// The log table in the document is written only outside process-log-only mode,
			// whatever the message type.
			if (form.getIsOnlyProLogs() == 0) {
				DataTable resultLogInfoTable = richDocument.get("EGS_ImportResultLogInfo");
				int[] rowIdexs = richDocument.get("EGS_ImportResultLogInfo")
						.fastFilter("SOID", oid);
				// 同一OID已有日志行时追加错误信息
				if (rowIdexs.length > 0
						&& oid.compareTo(Long.valueOf(0)) != 0) {
					// Causes for the same nonzero OID are joined with ";" into one row, e.g. "A"
					// then "B" gives "A;B". Text longer than 2000 characters is cut to its first
					// 1999.
					String causeString = resultLogInfoTable
							.getString(rowIdexs[0], "CauseError") + ";" + causeError;
					causeString = causeString.length() > 2000 ? causeString
							.substring(0, 1999) : causeString;
					resultLogInfoTable
							.setString(rowIdexs[0], "CauseError", causeString);
					return;
				} else {
					// OID 0, or an OID with no row yet, gets a new row carrying the file,
					// sequence, type, sheet, cause and task ID.
					richDocument.appendDetail("EGS_ImportResultLogInfo");
					DataTable customerlogTable = richDocument
							.get("EGS_ImportResultLogInfo");
					customerlogTable.setLong("SOID", oid);
					customerlogTable.setString("FileName", fileName);
					customerlogTable.setInt("SequenceNumber", sequenceNumber);
					customerlogTable.setString("MessageType", messageType);
					customerlogTable.setString("SheetName", sheetName);
					customerlogTable.setString("CauseError", causeError);
					customerlogTable.setString("TaskID", backgroundTaskID);
				}
			}
	
	}

	public void setFormParas(Map<String, Object> formParas) {
		this.formParas = formParas;
	}

	protected Map<String, Object> getFormParas() {
		return this.formParas;
	}

	// 导入导出组建
	private Map<String, List<String>> primaryFieldKeys;
	/**
	 * Field keys whose values identify an existing record; genDocByUniField stops reading a row
	 * once all of them are found.
	 */
	private List<String> uniqueFieldKeys;
	/**
	 * Name of a class with a public genDocByUniFieldInfo(RichDocumentContext, String, Map) method,
	 * loaded by reflection.
	 */
	private String uniqueDictImplClassName;
	/**
	 * Name of a class with a public genDocByFeedBackInfo(RichDocumentContext, String, Map) method
	 * used by genDocByFeedBackInfo.
	 */
	private String docBuildImplClassName;
	/**
	 * Memo of primary column keys per sheet, built lazily by getPrimaryColumnKeys.
	 */
	private Map<String, List<String>> primaryColumnKeys;

	/**
	 * Highest row index recorded per sheet by putSheetRowIndex.
	 */
	private Map<String, Integer> sheetRowIndexes;
	/**
	 * Child table key to parent table key, filled by initTableRelation.
	 */
	private Map<String, String> tableParentKeys;
	/**
	 * Form key to header sheet name, filled by getHeadSheetName.
	 */
	private Map<String, String> headSheetNameCache = new HashMap<String, String>();
	private boolean orgDict;
	/**
	 * First data row index: 3 with organization data and 2 without; the rows above are header
	 * rows.
	 */
	private int firstRow;
	private boolean edit;
	private OrganizationDataIdentity[] organizationDatas;
	private boolean jumpExists;
	private boolean overwiteWithEmpty;
	private boolean overwiteWithNotEmpty;
	private String backgroundTaskID;
	private Map<String, Sheet> sheets;

	/**
	 * Keeps the largest index seen: recording 5 and then 3 leaves 5, and an equal index
	 * overwrites.
	 */
	protected void putSheetRowIndex(String sheetName, int rowIndex) {
		if (sheetRowIndexes.get(sheetName) == null || rowIndex >= sheetRowIndexes.get(sheetName).intValue()) {
			sheetRowIndexes.put(sheetName, rowIndex);
		}
	}

	/**
	 * Returns -1 when nothing was recorded for the sheet.
	 */
	protected int getSheetRowIndex(String sheetName) {
		Integer rowIndex = sheetRowIndexes.get(sheetName);
		if (rowIndex == null) {
			return -1;
		}
		return rowIndex;
	}

	/**
	 * Organization data switches on the organization-dictionary layout, which has one more header
	 * row, so data starts at row 3 instead of 2.
	 */
	public void setOrganizationDatas(OrganizationDataIdentity[] organizationDatas) {
		this.organizationDatas = organizationDatas;
		orgDict = (this.organizationDatas != null && this.organizationDatas.length > 0);
		if (orgDict) {
			firstRow = 3;
		} else {
			firstRow = 2;
		}
	}

	/**
	 * An OID above zero means an existing record is edited; zero or below means a new one.
	 */
	public void setIsEditByID(Long oid) {
		if (oid > 0) {
			edit = true;
		} else {
			edit = false;
		}
	}

	public boolean isEdit() {
		return edit;
	}

	public void seBackgroundTaskID(String backgroundTaskID) {
		this.backgroundTaskID = backgroundTaskID;
	}
	

	public boolean isOrgDict() {
		return orgDict;
	}

	public int getFirstRow() {
		return firstRow;
	}

	protected OrganizationDataIdentity[] getOrganizationDatas() {
		return organizationDatas;
	}

	protected String getBackgroundTaskID() {
		return backgroundTaskID;
	}

	protected boolean isJumpExists() {
		return jumpExists;
	}

	public void setJumpExists(boolean jumpExists) {
		this.jumpExists = jumpExists;
	}

	protected boolean isOverwiteWithEmpty() {
		return overwiteWithEmpty;
	}

	public void setOverwiteWithEmpty(boolean overwiteWithEmpty) {
		this.overwiteWithEmpty = overwiteWithEmpty;
	}

	protected boolean isOverwiteWithNotEmpty() {
		return overwiteWithNotEmpty;
	}

	public void setOverwiteWithNotEmpty(boolean overwiteWithNotEmpty) {
		this.overwiteWithNotEmpty = overwiteWithNotEmpty;
	}
	

	public void setPrimaryFieldKeys(Map<String, List<String>> primaryFieldKeys) {
		this.primaryFieldKeys = primaryFieldKeys;
	}

	/**
	 * Returns null when no primary keys are configured at all, as well as when the sheet has none.
	 */
	protected List<String> getPrimaryFieldKeys(String sheetName) {
		if (primaryFieldKeys == null) {
			return null;
		} else {
			return primaryFieldKeys.get(sheetName);
		}
	}

	public void setUniqueFieldKeys(List<String> uniqueFieldKeys) {
		this.uniqueFieldKeys = uniqueFieldKeys;
	}

	protected List<String> getUniqueFieldKeys() {
		return uniqueFieldKeys;
	}

	public void setUniqueDictImplClassName(String uniqueDictImplClassName) {
		this.uniqueDictImplClassName = uniqueDictImplClassName;
	}

	protected String getUniqueDictImplClassName() {
		return uniqueDictImplClassName;
	}

	public void setDocBuildImplClassName(String docBuildImplClassName) {
		this.docBuildImplClassName = docBuildImplClassName;
	}

	protected String getDocBuildImplClassName() {
		return docBuildImplClassName;
	}

	/**
	 * Stored flag handed through to subclasses by getIsEvaluateOnPostShow.
	 */
	private int evaluateOnPostShow;
	
	public void setIsEvaluateOnPostShow(int evaluateOnPostShow) {
		this.evaluateOnPostShow = evaluateOnPostShow;
	}

	protected int getIsEvaluateOnPostShow() {
		return evaluateOnPostShow;
	}

	//其他表单设置
	private List<String> otherFormKeys;
	/**
	 * Per sheet name, a map of relation field keys for the extra forms.
	 */
	private Map<String, Map<String, String>> otherFormRelationFieldKeys;
	public void setOtherFormKeys(List<String> otherFormKeys){
		this.otherFormKeys=otherFormKeys;
	}
	public List<String> getOtherFormKeys(){
		return this.otherFormKeys;
	}
	public void setOtherFormRelationFieldKeys(Map<String, Map<String, String>> otherFormRelationFieldKeys){
		this.otherFormRelationFieldKeys=otherFormRelationFieldKeys;
	}
	protected Map<String, String> getOtherFormRelationFieldKeys(String sheetName) {
		if (otherFormRelationFieldKeys == null) {
			return null;
		} else {
			return otherFormRelationFieldKeys.get(sheetName);
		}
	}
	//单据和明细关系
	private Map<String, Map<String, List<Integer>>> relationRows;
	/**
	 * Returns null until the listener's relation rows are loaded; getExcelRowIndexesByCode indexes
	 * the inner map by code, while writeExcelErrorDtlData iterates it as sheet name to row
	 * indexes.
	 */
	protected Map<String, List<Integer>> getRelationRows(String sheetName) {
		if (relationRows == null) {
			return null;
		} else {
			return relationRows.get(sheetName);
		}
	}
	
	

	// 记录给明细加数据前，明细中已有的数据行数
	private Map<String, Integer> sheetErrorRowIndexes = new HashMap<String, Integer>();

	/**
	 * Overwrites unconditionally, unlike putSheetRowIndex, which keeps the maximum.
	 */
	protected void putSheetErrorRowIndex(String sheetName, int rowIndex) {
		sheetErrorRowIndexes.put(sheetName, rowIndex);
	}

	/**
	 * Returns -1 when no count was recorded for the sheet.
	 */
	protected int getSheetErrorRowIndex(String sheetName) {
		Integer colIndex = sheetErrorRowIndexes.get(sheetName);
		if (colIndex == null) {
			return -1;
		}
		return colIndex;
	}

	// 已经写入的明细
	private List<String> writtenDtlKeys = new ArrayList<String>();

	// 标记cell的控件类型
	private Map<String, Map<String, Integer>> controlTypeMaps = new HashMap<String, Map<String, Integer>>();

	protected Map<String, Integer> getControlTypeMap(String sheetName) {
		return controlTypeMaps.get(sheetName);
	}

	/**
	 * The control type map must not be null; an absent field gives -1, which callers treat as
	 * unknown.
	 */
	protected int getControlType(Map<String, Integer> controlTypeMap,
			String fieldKey) {
		Integer colIndex = controlTypeMap.get(fieldKey);
		if (colIndex == null) {
			return -1;
		}
		return colIndex;
	}

	/**
	 * Translates the sheet's primary field keys into column keys through the main form's lookup on
	 * first use and memoizes them; with no primary fields, or an empty list, it returns null and
	 * tries again on each call.
	 */
	protected List<String> getPrimaryColumnKeys(String sheetName) {
		List<String> columnKeys = primaryColumnKeys == null ? null
				: primaryColumnKeys.get(sheetName);
		if (columnKeys == null) {
			List<String> fieldKeys = getPrimaryFieldKeys(sheetName);
			if (fieldKeys != null && fieldKeys.size() > 0) {
				columnKeys = new ArrayList<String>(fieldKeys.size());
				if (primaryColumnKeys == null) {
					primaryColumnKeys = new HashMap<String, List<String>>();
				}
				primaryColumnKeys.put(sheetName, columnKeys);
				// The empty list is already stored in the memo before it is filled, and later
				// calls return the same list.
				IDLookup lookup = IDLookup.getIDLookup(metaForm);
				for (String fieldKey : fieldKeys) {
					columnKeys.add(lookup.getColumnKeyByFieldKey(fieldKey));
				}
			}
		}
		return columnKeys;
	}

//导出excel
	public String exportExcel(RichDocumentContext richDocumentContext,
			LinkedHashMap<Long, String> oidAndErrorMap,Long formKey, StringBuffer msg) throws Throwable {
		
		String path = "";
		// doExport has to fill the export data before the writer runs, because writeExcel only
		// saves what is already there.
		doExport(richDocumentContext, oidAndErrorMap, msg);

		// The attachment provider gives the upload path for this file name under the current form;
		// the writer saves the workbook there and returns its result.
		path = AttachmentUtil.newProvider("", richDocumentContext.getVE())
				.getUploadPath(richDocumentContext, this.fileName, richDocumentContext.getFormKey(), formKey, "");
		return EasyExcelUtil.writeExcel(richDocumentContext,this.cellWriteHandler,path);
		}

	//获取表头sheet名
	public String getHeadSheetName(MetaForm metaForm) {
		// Cached by form key; clearExcelParaAboutEasyExcelInfo replaces the cache with an empty
		// map.
		if (headSheetNameCache != null && headSheetNameCache.containsKey(metaForm.getKey())) {
			return headSheetNameCache.get(metaForm.getKey());
		}
		String sheetName = ExcelTemplateUtil.getMetaFormDataSheetName(metaForm, null);
		headSheetNameCache.put(metaForm.getKey(), sheetName);
		return sheetName;
	}

	protected Object toView(RichDocumentContext _context, MetaForm metaForm,
			String fieldKey, Object cellValue) throws Throwable {
		// Control type and properties come from the form component when one has the key, otherwise
		// from the grid cell; for an unknown key the value is returned unchanged.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		AbstractMetaObject mo = null;
		int ct = -1;

		MetaComponent component = idLookup.getComponentByKey(fieldKey);
		if (component != null) {
			mo = component.getProperties();
			ct = component.getControlType();
		} else {
			MetaGridCell gc = idLookup.getGridCellByKey(fieldKey);
			if (gc != null) {
				mo = gc.getProperties();
				ct = gc.getCellType();
			}
		}
		// Check boxes are exported as "是" only for the text "1"; any other value, including null,
		// becomes "否".
		if (ct == 201 || ct == 213) { // 行为的单复选
			if("1".equals(TypeConvertor.toString(cellValue)))//导出成是
				return "是";//cellValue正常时是1
			else
				return "否";//cellValue正常时是0
		}
			
		if (mo instanceof MetaDictProperties) {
			MetaDictProperties dict = (MetaDictProperties) mo;
			String itemKey = dict.getItemKey();
			// For a reference field (241) the dictionary item key is not fixed in metadata but
			// read from the current value of the referenced field in the document.
			if (ct == 241) {
				// 引用字段
				RichDocument doc = _context.getRichDocument();
				String refKey = dict.getRefKey();
				itemKey = doc.getDataTable(idLookup.getTableKeyByFieldKey(refKey)).getString(refKey);
			}
			// Multi-select values are comma-separated OIDs; each is looked up in
			// dictOIDExcelValues or formatted and cached, and blank texts are left out. Example:
			// "12,15" with texts "A01 Alpha" and "B02 Beta" gives "A01 Alpha,B02 Beta".
			if(dict.isAllowMultiSelection()) {
				String[] oids = TypeConvertor.toString(cellValue).split(",");
				StringBuilder cellValues = new StringBuilder(oids.length * 1024);
				for(String o : oids) {
					StringBuilder dictValue;
					Long oid = TypeConvertor.toLong(o);
					if(dictOIDExcelValues.containsKey(itemKey) && dictOIDExcelValues.get(itemKey).containsKey(oid)) {
						dictValue = dictOIDExcelValues.get(itemKey).get(oid);
					}else {
						dictValue = formatDictItem(_context, itemKey, oid);
						if(!dictOIDExcelValues.containsKey(itemKey))
							dictOIDExcelValues.put(itemKey, new HashMap<Long, StringBuilder>());
						if(!dictOIDExcelValues.get(itemKey).containsKey(oid))
							dictOIDExcelValues.get(itemKey).put(oid, dictValue);
					}
					if (!StringUtil.isBlankOrNull(dictValue))
						cellValues.append(",").append(dictValue);
				}
				// Each text is appended with a leading comma, so the first character is dropped.
				return cellValues.length() > 0 ? cellValues.substring(1) : "";
			}else {
				StringBuilder dictValue;
				// Single-select: the cached or formatted text is returned when it is non-empty;
				// otherwise control falls through to the end and the raw stored value is returned.
				Long oid = TypeConvertor.toLong(cellValue);
				if(dictOIDExcelValues.containsKey(itemKey) && dictOIDExcelValues.get(itemKey).containsKey(oid)) {
					dictValue = dictOIDExcelValues.get(itemKey).get(oid);
				}else {
					dictValue = formatDictItem(_context, itemKey, oid);
					if(!dictOIDExcelValues.containsKey(itemKey))
						dictOIDExcelValues.put(itemKey, new HashMap<Long, StringBuilder>());
					if(!dictOIDExcelValues.get(itemKey).containsKey(oid))
						dictOIDExcelValues.get(itemKey).put(oid, dictValue);
				}
				if ((dictValue != null) && (dictValue.length() > 0))
					return StringUtil.isBlankOrNull(dictValue) ? "" : dictValue.toString();
			}	
		} else if (mo instanceof MetaComboBoxProperties) {
			// 下拉框
			MetaComboBoxProperties mbp = (MetaComboBoxProperties) mo;
			// Combo box values are matched against each item's trimmed value and exported as
			// "value caption", e.g. "2 Closed"; a value with no matching item is returned as
			// stored.
			MetaListBoxItemCollection items = mbp.getItems();
			for (int i = 0; i < items.size(); i++) {
				MetaDefaultItem item = items.get(i);
				String oid = item.getValue().trim();
				String name = item.getCaption();
				if (oid.equals(TypeConvertor.toString(cellValue))) {
					return cellValue + " " + name;
				}
			}
		} else if (mo instanceof MetaUTCDatePickerProperties) {
			// 高度时间
			if (TypeConvertor.toLong(cellValue).compareTo(Long.valueOf(0)) == 0) {
				return null;
			}
			// For UTC dates, 0 means no date and exports as null; anything else becomes an
			// eight-digit yyyyMMdd number.
			cellValue = TypeConvertor.toLong(ERPDateUtil.format(cellValue, "yyyyMMdd"));
		}else if (mo instanceof MetaDatePickerProperties) {
			// 低度时间
			MetaDatePickerProperties dp = (MetaDatePickerProperties) mo;
			// Plain dates are formatted with the control's own date format and parsed back into a
			// date value.
			String dateFormat = dp.getDateFormat();
			cellValue = DateUtil.getDate(ERPDateUtil.format(cellValue,dateFormat));
		}
		return cellValue;
	}

	protected String getDateFormat(MetaForm metaForm,String fieldKey) throws Exception
	{
		// Returns the control's format for a date picker, a fixed yyyy-MM-dd for a UTC date
		// picker, and null for any other field.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		AbstractMetaObject mo = null;
		MetaComponent component = idLookup.getComponentByKey(fieldKey);
		if (component != null) {
			mo = component.getProperties();
		} else {
			MetaGridCell gc = idLookup.getGridCellByKey(fieldKey);
			if (gc != null) {
				mo = gc.getProperties();
			}
		}
		
		if (mo instanceof MetaDatePickerProperties) {
			MetaDatePickerProperties dp = (MetaDatePickerProperties) mo;
			String dateFormat = dp.getDateFormat();
			return dateFormat;
		} else if (mo instanceof MetaUTCDatePickerProperties) {
			return "yyyy-MM-dd";
		}
		
		return null;
	}

	private StringBuilder formatDictItem(RichDocumentContext context,String itemKey, Long oid) throws Throwable {
		// OIDs of zero or below mean no value and give null, which toView skips.
		if (oid <= 0) {
			return null;
		}
		MetaDataObject objData = context.getMetaFactory().getDataObject(itemKey);
		// The displayed code is UseCode when the dictionary's main table has that column,
		// otherwise Code; this reads the metadata on every call, and toView caches the result per
		// OID.
		Boolean hasUseCode = objData.contains(objData.getMainTableKey(), "UseCode");
		Item itemColl = context.getDicItem(itemKey, oid);
		Object uCode = "";
		if (itemColl == null) {
			uCode = "";
		} else if (hasUseCode) {
			uCode = itemColl.getValue("UseCode");
		} else {
			uCode = itemColl.getValue("Code");
		}
		// A missing item gives an empty code and name, so the result is empty text.
		Object dName = ((itemColl == null) ? "" : itemColl.getValue("Name"));

		// Example: code "A01" and name "Alpha" give "A01 Alpha"; a blank code gives just the name
		// with no leading space.
		StringBuilder text = new StringBuilder(1024).append(uCode);
		if (!StringUtil.isBlankOrNull(uCode)) {
			text.append(" ");
		}
		text.append(dName);
		return text;
	}

	protected void initTableRelation() {
		// Records each main-form table that has a parent, so isSubDetailTable can tell sub-detail
		// tables from direct details.
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
		MetaTableCollection tables = dataObject.getTableCollection();
		for (MetaTable table : tables) {
			String parentKey = table.getParentKey();
			String tableKey = table.getKey();
			if (StringUtil.isBlankOrNull(parentKey)) {
				continue;
			}
			tableParentKeys.put(tableKey, parentKey);
		}
	}

	/**
	 * True only for tables recorded by initTableRelation; before it runs, or for a top-level
	 * table, the answer is false.
	 */
	protected boolean isSubDetailTable(String detailKey) {
		if (tableParentKeys == null || tableParentKeys.size() == 0) {
			return false;
		} else {
			if (tableParentKeys.get(detailKey) != null) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Delegates with isValue false, so dictionary codes are resolved into IDs.
	 */
	protected Object toFormValue(RichDocumentContext _context, AbstractMetaObject metaObject, int typeId, String cellValue) throws Throwable {
		return toFormValue(_context, metaObject, typeId, cellValue, false);
	}

	/**
	 * Turns one Excel cell's text into the form value for its control type. With isValue true a
	 * dictionary cell returns its code text unresolved, which genDocByUniField needs. Control
	 * types not handled below return the trimmed text.
	 */
	protected Object toFormValue(RichDocumentContext _context, AbstractMetaObject metaObject, int dataType, String cellValue, Boolean isValue) throws Throwable {
		int ct = -1;
		AbstractMetaObject mo = null;
		String fieldKey = null;
		if (metaObject instanceof MetaComponent) {
			MetaComponent component = (MetaComponent) metaObject;
			ct = component.getControlType();
			mo = component.getProperties();
			fieldKey = component.getKey();
		} else if (metaObject instanceof MetaGridCell) {
			MetaGridCell gc = (MetaGridCell) metaObject;
			ct = gc.getCellType();
			mo = gc.getProperties();
			fieldKey = gc.getKey();
		} else {
			// Only form components and grid cells carry a control type; any other metadata object
			// is reported with EXCELHANDLER000.
			MessageFacade.throwException("EXCELHANDLER000");
		}

		// Null becomes empty text and surrounding spaces are dropped before any conversion.
		cellValue = cellValue == null ? "" : cellValue.trim();

		Object ret = null;
		// Text fields that hold a number are normalized, so a cell Excel read as "12.0" is stored
		// as "12".
		if (ct == 215) {
			// 文本
			if (StringUtils.isNumber(cellValue)) {
				cellValue = toNumVal(cellValue);
			}
			return cellValue;
		} else if (ct == 210) {
			// 数字
			cellValue = toNumVal(cellValue);
			// Example: "(1,234.50)" becomes "-1,234.50" through toNumVal, then "-1234.50" once
			// commas are removed, and is converted at the editor's scale.
			int scale = ((MetaNumberEditorProperties) mo).getScale();
			return TypeConvertor.toBigDecimal(cellValue.replace(",", ""), scale, 4);
		} else if (ct == 201) {
			// 行为的复选框 "是" ,"否" 结果1,0
			String[] cellValues = cellValue.split(":");
			String lastValue = cellValues[cellValues.length - 1];
			// Only the exact text "是" or "1" gives 1; every other text, including "否", gives 0.
			if ("是".equals(cellValue) || "1".equals(cellValue))// 是否取值"1"||"是"
				ret = 1;
			else
				ret = 0;
		} else if (ct == 205) {
			// 低度时间格式
			MetaDatePickerProperties dp = (MetaDatePickerProperties) mo;
			String dateFormat = dp.getDateFormat();
			// The cell is formatted with the control's date format and then parsed with that same
			// format.
			return DateUtil.getDate(ERPDateUtil.format(cellValue,dateFormat),dateFormat);
		} else if (ct == 254) {
			// Like UTC export in toView, the cell is formatted as yyyyMMdd and stored as a number.
			return TypeConvertor.toLong(ERPDateUtil.format(cellValue, "yyyyMMdd"));
		} else if (ct == 204) {
			// 下拉框
			String[] cellValues = toNumVal(cellValue).split(" ");
			// Only the first space-separated token counts, so an exported "2 Closed" is read back
			// as "2"; that token is replaced by the value of the item whose key matches, and kept
			// as is when none matches.
			if (cellValues.length > 0) {
				cellValue = cellValues[0];
			} else {
				return null;
			}
			MetaComboBoxProperties mbp = (MetaComboBoxProperties) mo;
			MetaListBoxItemCollection items = mbp.getItems();
			for (int i = 0; i < items.size(); i++) {
				MetaDefaultItem item = items.get(i);
				if (item.getKey().equals(cellValue.toString())) {
					cellValue = item.getValue();
					break;
				}
			}
			// Converted to the field's data type after the item lookup.
			return TypeConvertor.toDataType(dataType, cellValue);
		} else if (ct == 206) {
			// 字典
			MetaDictProperties dict = (MetaDictProperties) mo;
			// Dictionaries resolve codes into IDs, using the use-code and value caches of this
			// handler.
			String itemKey = dict.getItemKey();

			cellValue = toNumVal(cellValue);

			// An empty dictionary cell means no value and gives 0.
			if (StringUtil.isBlankOrNull(cellValue)) {
				return 0L;
			}

			// Only the first space-separated token of each entry is the code. For example, "A01 Alpha" becomes
			// "A01", which matches the "code name" text written by formatDictItem.
			String[] cellValues = cellValue.split(" ");

			// Multi-select keeps the first token of each comma-separated entry, e.g. "A01 Alpha,
			// B02 Beta" becomes "A01,B02".
			if (dict.isAllowMultiSelection()) {
				StringBuilder codes = new StringBuilder();
				for (String entry : cellValue.split(",")) {
					codes.append(",").append(entry.trim().split(" ")[0]);
				}
				cellValue = codes.substring(1);
			} else if (cellValues.length > 0) {
				cellValue = cellValues[0];
			} else {
				return 0L;
			}
			// Returns the code text before any ID lookup.
			if(isValue)
				return cellValue;
			// 判断字典是不是使用UseCode
			Boolean isUseCode;
			Object validValue = null;
			
			// The use-code check reads metadata only on the first call for each dictionary.
			if(useCodeCache.containsKey(itemKey))
				isUseCode = useCodeCache.get(itemKey);
			else {
				MetaDataObject objData = _context.getMetaFactory().getDataObject(itemKey);
				isUseCode = objData.contains(objData.getMainTableKey(), "UseCode");
				useCodeCache.put(itemKey, isUseCode);
			}
			
			// Cached IDs are used only for dictionaries without UseCode; a null cached entry is
			// passed over and resolved again.
			if (!isUseCode && dictValueCache.containsKey(itemKey)) {
				if (dictValueCache.get(itemKey).containsKey(cellValue)) {
					Object _validValue = dictValueCache.get(itemKey)
							.get(cellValue);
					if (_validValue != null) {
						return _validValue;
					}
				}
			}
			// 如果不是多选
			if (!dict.isAllowMultiSelection()) {
				// Single selection resolves to a Long ID; multiple selection to a comma-separated
				// string of IDs.
				ret = getDictValue(_context, itemKey, fieldKey, cellValue);
			} else {
				ret = getMulDictValue(_context, itemKey, fieldKey, cellValue);
			}
			// Only the first result for a code is stored; dictionaries with UseCode are never
			// cached here.
			if (!isUseCode) {
				if (!dictValueCache.containsKey(itemKey)) {
					dictValueCache.put(itemKey,
							new HashMap<String, Object>());
				}
				if (!dictValueCache.get(itemKey).containsKey(cellValue)) {
					dictValueCache.get(itemKey).put(cellValue, ret);
				}
			}
			return ret;
		}
		// Check boxes reach this point with 1 or 0; other control types reach it with their
		// trimmed text.
		if (ret == null) {
			ret = cellValue;
		}
		
		// A metadata object without a key gives null.
		if (StringUtil.isBlankOrNull(fieldKey)) {
			return null;
		}
		if (StringUtil.isBlankOrNull(cellValue) && ct == 206) {
			return 0L;
		}
		return ret;
	}

	public String toNumVal(String cellValue) {
		// An accounting-style negative in parentheses becomes a minus sign: "(3.0)" becomes
		// "-3.0", and the next step gives "-3".
		if (cellValue.startsWith("(") && cellValue.endsWith(")")) {
			cellValue = "-" + cellValue.substring(1, cellValue.length() - 1);
		}
		// Only one trailing ".0" is removed; "1.50" and "10" pass unchanged.
		if (cellValue.endsWith(".0")) {
			cellValue = cellValue.substring(0, cellValue.length() - 2);
		}
		return cellValue;
	}

	

	public Long getDictValue(RichDocumentContext _context, String itemKey,
			String fieldKey, String cellValue) throws Throwable {
		// The handler passes itself to the lookup; an ID of 0 means the code was not found and is
		// reported with EXCELHANDLER001, the item key and the cell text.
		Long validValue = FieldValueUtil.getDictId(_context, itemKey, fieldKey,
				cellValue, this);
		if (validValue == 0) {
			MessageFacade.throwException("EXCELHANDLER001", itemKey, cellValue);
		}
		return validValue;
	}

	public String getMulDictValue(RichDocumentContext _context, String itemKey,
			String fieldKey, String cellValue) throws Throwable {
		// Each comma-separated code is resolved in order, and the first unknown one is reported.
		// Example: "A01,B02" resolving to 101 and 102 gives "101,102".
		String[] cellValues = cellValue.split(",");
		String validValue = "";
		StringBuffer errorMsg = new StringBuffer(100);
		Long tempValue = 0L;
		for (int i = 0; i < cellValues.length; i++) {
			tempValue = FieldValueUtil.getDictId(_context, itemKey, fieldKey,
					cellValues[i], this);
			if (tempValue == 0) {
				MessageFacade.throwException("EXCELHANDLER001",
						new Object[] { itemKey, cellValues[i] });
			}
			if (i == cellValues.length - 1) {
				validValue += tempValue.toString();
			} else {
				validValue += tempValue + ",";
			}
		}
		return validValue;
	}

	protected void save(RichDocument document) throws Throwable {
		
		// Saving goes through the Macro_MidSave macro when one can be found, otherwise through a
		// direct save of the document.
		MetaForm metaForm = document.getMetaForm();
		RichDocumentContext context = document.getContext();
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		// The macro is looked up on the form first, then in the project's common definitions, then
		// in the global ones under the empty key.
		MetaMacro macro = macroCollection == null ? null
				: macroCollection.get("Macro_MidSave");
		if (macro == null) {
			// 到单据库查询
			IMetaFactory metaFactory = context.getMetaFactory();
			Object schemaAssitant = null;
			schemaAssitant = metaFactory.getCommondDef(metaForm
					.getProject().getKey());
			if (schemaAssitant != null) {
				macroCollection = ((MetaCommonDef) schemaAssitant)
						.getMacroCollection();
				if (macroCollection != null) {
					macro = macroCollection.get("Macro_MidSave");
				}
			}
			if (macro == null) {
				// 到全局库
				schemaAssitant = metaFactory.getCommondDef("");
				if (schemaAssitant != null) {
					macroCollection = ((MetaCommonDef) schemaAssitant)
							.getMacroCollection();
					if (macroCollection != null) {
						macro = macroCollection
								.get("Macro_MidSave");
					}
				}
			}
		}
		// With the macro, delayed formulas are calculated before it is evaluated.
		boolean runMacroPEF = macro != null;
		// The context's current document is taken before saving and set back afterwards, so the
		// context still points to the same document after the macro or save runs.
		RichDocument doc = context.getRichDocument();
		if(runMacroPEF) {
			document.calcDelayFormula(true);
			document.evaluate("Macro_MidSave()", "保存");
		} else {
			MidContextTool.saveObject(document);
		}
		context.setDocument(doc);
	}

	// 需要忽略的字段
	protected boolean isIgnoreField(RichDocument doc, String fieldKey) {
		// SrcOID is always imported, before any other check.
		if ("SrcOID".equalsIgnoreCase(fieldKey)) {
			return false;
		}
		// Blank keys and keys the document's form does not know are ignored.
		if (StringUtil.isBlankOrNull(fieldKey)) {
			return true;
		}
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		if (!lookup.containFieldKey(fieldKey)) {
			return true;
		}
		String formKey = doc.getMetaForm().getKey();
		String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
		// For V_Material, entries in NotAllowedImportFieldKeys have the form fieldKey_tableKey and
		// are matched ignoring case.
		if (formKey.equalsIgnoreCase("V_Material")) { // 物料主数据导入时过滤不可导入的字段
			for (String notAllowImportFieldKey : ImportExportConst.NotAllowedImportFieldKeys) {
				if (notAllowImportFieldKey.equalsIgnoreCase(fieldKey + "_"
						+ tableKey)) {
					return true;
				}
			}
		}

		// Code, Name, ParentID and NodeType are exempt; any other system field is logged as not
		// importable and ignored.
		if (!(fieldKey.equals("Code") || fieldKey.equals("Name")
				|| fieldKey.equals("ParentID") || fieldKey.equals("NodeType"))) {
			if (SystemField.isSystemField(fieldKey)) {
				ExcelImportExportLogUtil.getInstance().error(
						doc.getContext(),
						new StringBuilder().append("系统字段不允许导入：")
								.append(fieldKey).toString(),null);
				return true;
			}
		}
		// A field bound to the OID column is never imported.
		String columnKey = lookup.getColumnKeyByFieldKey(fieldKey);
		if (columnKey != null) {
			if (columnKey.equals("OID")) {
				return true;
			}
		}

		return false;
	}

	protected Map<String, List<Object>> initExcelPrimaryFieldValues(
			RichDocumentContext _context,
			Map<String, Integer> excelHeadDataInverse, Map<Integer, String> excelHeadData, Map<Integer, String> errorTextExcelHeadData) throws Throwable {
		// Returns null when no primary keys are configured; sheets with an empty key list are
		// skipped.
		if (primaryFieldKeys == null || primaryFieldKeys.size() == 0) {
			return null;
		}
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		Map<String, List<Object>> primaryValues = new HashMap<String, List<Object>>();
		// The values come from the current row, and each primary field is converted as a normal
		// import would convert it, in the configured order.
		StringHashMap<String> lineValues = getLineValuesByEasyExcel(excelHeadDataInverse, excelHeadData, errorTextExcelHeadData);
		for (Map.Entry<String, List<String>> e : primaryFieldKeys.entrySet()) {
			String key = e.getKey();
			List<String> ps = e.getValue();
			if (ps == null || ps.size() == 0) {
				continue;
			}
			List<Object> _ps = new ArrayList<Object>(ps.size());
			for (String fieldKey : ps) {
				String value = lineValues.get(fieldKey);
				// Lookups use the main form, so primary fields must be fields of that form.
				Object v = toFormValue(_context, idLookup.getMetaObjectByKey(fieldKey), idLookup.getDataTypeByFieldKey(fieldKey), value);
				_ps.add(v);
			}
			if (_ps.size() > 0) {
				primaryValues.put(key, _ps);
			}
		}
		return primaryValues;
	}

	protected StringHashMap<String> getLineValues(Sheet sheet, MetaForm metaForm, int rowIndex) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		StringHashMap<String> cacheMap = new StringHashMap<String>();
		// Field keys are read from header row 0 of the POI sheet, column by column, up to the last
		// cell of that row.
		int lastCellIndex = ExcelUtil.getLastCellNum(sheet, 0);
		for (int k = 0; k < lastCellIndex; k++) {
			String fieldKey = ExcelUtil.getCellValue(sheet, 0, k, false);
			//跳过ErrorText
			if(fieldKey.equalsIgnoreCase("ErrorText")) {
				continue;
			}
			// A blank header cell is reported with EXCELHANDLER004 and its column index.
			if (StringUtil.isBlankOrNull(fieldKey)) {
				// 表头行不能为空
				MessageFacade.throwException("EXCELHANDLER004", k);
			}
			// Date fields are read with the date flag so the cell text comes back as a date value.
			String cellValue = ExcelUtil.getCellValue(sheet, rowIndex, k,
					isDateControl(idLookup, fieldKey));
			if (!StringUtil.isBlankOrNull(fieldKey)) {
				cacheMap.put(fieldKey, cellValue);
			}
		}
		return cacheMap;
	}
	protected StringHashMap<String> getLineValuesByEasyExcel(Map<String, Integer> excelHeadDataInverse, Map<Integer, String> excelHeadData, Map<Integer, String> errorTextExcelHeadData)
			throws Throwable {
		StringHashMap<String> cacheMap = new StringHashMap<String>();
		// Same result as getLineValues but built from the EasyExcel maps: excelHeadData gives the
		// field key per column and errorTextExcelHeadData the row's cell values.
		for (int k : excelHeadData.keySet()) {
			String fieldKey = this.getFieldKeyByCellIndex(excelHeadData, k);
			//跳过ErrorText
			if(fieldKey.equalsIgnoreCase("ErrorText")) {
				continue;
			}
			if (StringUtil.isBlankOrNull(fieldKey)) {
				// 表头行不能为空
				MessageFacade.throwException("EXCELHANDLER004", k);
			}
			// The date flag comes from the sheet's control type map, which the caller passes as
			// excelHeadDataInverse.
			String cellValue = EasyExcelUtil.getCellValue(errorTextExcelHeadData, k,
					isDateControl(excelHeadDataInverse, fieldKey));
			if (StringUtil.isBlankOrNull(fieldKey)) {
				continue;
			}
			cacheMap.put(fieldKey, cellValue);
		}
		return cacheMap;
	}
	protected boolean isDateControl(IDLookup idLookup, String fieldKey) throws Throwable {
		// Decides by the control type name from the form lookup.
		String controlType = idLookup.getFieldControlType(fieldKey);

		if ("DatePicker".equals(controlType) || "UTCDatePicker".equals(controlType)) {
			return true;
		}
		return false;
	}
	protected boolean isDateControl(Map<String, Integer> excelHeadDataInverse, String fieldKey) {
		// Decides by control type code: 205 and 254 are the codes that toFormValue converts with a
		// date format; an unknown field gives -1 and counts as not a date.
		int ct = this.getControlType(excelHeadDataInverse, fieldKey);

		if (205 == ct || 254 == ct) {
			return true;
		}
		return false;
	}
	protected void initFormPara(RichDocumentContext _context) {
		// IOOPERATOR is set before the form parameters, so a form parameter with the same key
		// overwrites it.
		_context.setPara("IOOPERATOR", 1); // 设置表单为导入操作

		Map<String, Object> formParas = getFormParas();
		if (formParas == null || formParas.isEmpty()) {
			return;
		}
		for (Map.Entry<String, Object> pair : formParas.entrySet()) {
			_context.setPara(pair.getKey(), pair.getValue());
		}
	}

	/**
	 * Codes already imported in this run; created lazily and reset by initImported and
	 * clearExcelParaAboutEasyExcelInfo.
	 */
	private HashSet<String> importedKeys = null;

	protected void setImported(String key) {
		// Blank keys are never recorded, and an existing key is not added twice.
		if (StringUtil.isBlankOrNull(key)) {
			return;
		}
		if (importedKeys == null) {
			importedKeys = new HashSet<String>();
		}
		if (importedKeys.contains(key)) {
			return;
		}
		importedKeys.add(key);
	}

	protected boolean isImported(String key) {
		// Blank keys count as imported, so callers skip rows without a code.
		if (StringUtil.isBlankOrNull(key)) {
			return true;
		}
		if (importedKeys == null) {
			importedKeys = new HashSet<String>();
		}
		if (importedKeys.contains(key)) {
			return true;
		}
		return false;
	}

	public void initImported() {
		importedKeys = new HashSet<String>();
	}

	/**
	 * Default detail table key; for it, the second column is not compared with a table key.
	 */
	private static String cBillDtl = "BillDtl";

	protected List<Integer> getExcelRowIndexesByCode(Sheet sheet, String code)
			throws Exception {
		return getExcelRowIndexesByCode(sheet, code, cBillDtl);
	}

	protected List<Integer> getExcelRowIndexesByCode(Sheet sheet, String code,
			String tableKey) throws Exception {
		// Data starts at row 3 with organization data, otherwise at row 2, matching firstRow.
		int firstRow = 2;
		if (isOrgDict()) {
			firstRow = 3;
		}
		List<Integer> ret = new ArrayList<Integer>();
		String fileCode = null;
		String detailCode = null;
		for (int rowIndex = firstRow; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
			fileCode = ExcelUtil.getCellValue(sheet, rowIndex, 0, false);
			// Rows whose code is blank or already imported are skipped.
			if (isImported(fileCode)) {
				continue;
			}
			if (StringUtil.isBlankOrNull(fileCode)) {
				continue;
			}
			detailCode = null;
			// For a table other than BillDtl, column 1 must hold the table key. Example: tableKey
			// "Sub" matches a row holding "C1" in column 0 and "Sub" in column 1 when code is
			// "C1".
			if (!cBillDtl.equalsIgnoreCase(tableKey)) {
				// 子表需要先获取TableKey
				detailCode = ExcelUtil.getCellValue(sheet, rowIndex, 1, false);
			}
			if (fileCode.equals(code)
					&& (cBillDtl.equalsIgnoreCase(tableKey) || tableKey
							.equals(detailCode))) {
				ret.add(rowIndex);
			}
		}
		return ret;
	}
	protected List<Integer> getExcelRowIndexesByCode(String code,
			String tableKey) {
		// Takes row indexes from the listener's relation rows; the relation map for the table must
		// exist, and an unknown code gives an empty list.
		Map<String, List<Integer>> map = getRelationRows(tableKey);
		if(map.containsKey(code)) {
			return map.get(code);
		}
		return new ArrayList<Integer>();
	
	
	}


	protected List<Integer> getExcelRowIndexesByCode(String code,
	Map<Integer, Map<Integer, String>> detailExcelHeadData, String columnKey, String tableKey) throws Exception {

		List<Integer> ret = new ArrayList<Integer>();
		String fileCode = null;
		String detailCode = null;
		// Rows come in the map's iteration order, and column 0 must equal columnKey.
		for (Integer rowIndex : detailExcelHeadData.keySet()) {
			Map<Integer, String> lineValues = detailExcelHeadData.get(rowIndex);
			fileCode = EasyExcelUtil.getCellValue(lineValues, 0, false);
			if(!fileCode.equals(columnKey)) {
				continue;
			}
			detailCode = null;
			if (!cBillDtl.equalsIgnoreCase(tableKey)) {
				// 子表需要先获取TableKey
				detailCode = EasyExcelUtil.getCellValue(lineValues, 1, false);
			}
			// Outside BillDtl, column 1 must also equal the table key.
			if (!(cBillDtl.equalsIgnoreCase(tableKey)) && !(tableKey
							.equals(detailCode))) {
				continue;
			}
			ret.add(rowIndex);
		}
		return ret;
	}
	protected boolean isEmptyGridLine(Sheet sheet, MetaForm metaForm, String fieldKey, int rowIndex) throws Throwable {
		// A field the form does not know, or one outside any grid, never counts as an empty line.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		if (!idLookup.containFieldKey(fieldKey)) {
			return false;
		}

		String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
		if (StringUtil.isBlankOrNull(gridKey)) {
			return false;
		}

		String formKey = metaForm.getKey();
		// Cached under form key, grid key and row index, e.g. "F_G_7"; the EasyExcel variant
		// builds the same keys into the same cache.
		String gridCacheKey = new StringBuilder().append(formKey).append("_").append(gridKey).append("_").append(rowIndex).toString();
		Boolean ret = null;
		if (gridLineEmptyCache == null) {
			gridLineEmptyCache = new HashMap<String, Boolean>();
		} else {
			ret = gridLineEmptyCache.get(gridCacheKey);
		}
		if (ret != null) {
			return ret;
		}

		// Reads the whole row from the POI sheet; grid fields with no column get null and count as
		// blank.
		StringHashMap<String> cacheMap = getLineValues(sheet, metaForm, rowIndex);
		@SuppressWarnings("unchecked")
		Collection<String> allFieldKeys = idLookup.getFieldKeys();
		String cgridKey = null;
		String value = null;
		ret = false;
		// True only when at least one field of the grid exists and all of them are blank; the
		// first non-blank value ends the loop with false.
		for (String key : allFieldKeys) {
			cgridKey = idLookup.getGridKeyByFieldKey(key);
			if (!gridKey.equals(cgridKey)) {
				continue;
			}
			value = cacheMap.get(key);
			if (StringUtil.isBlankOrNull(value)) {
				ret = true;
			} else if (!StringUtil.isBlankOrNull(value)) {
				ret = false;
				break;
			}
		}
		gridLineEmptyCache.put(gridCacheKey, ret);
		return ret;
	}
	protected boolean isEmptyGridLineByEasyExcel(int rowIndex, MetaForm metaForm, String fieldKey, Map<String, Integer> excelHeadDataInverse, Map<Integer, String> excelHeadData, Map<Integer, String> errorTextexcelHeadData) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		if (!idLookup.containFieldKey(fieldKey)) {
			return false;
		}

		String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
		if (StringUtil.isBlankOrNull(gridKey)) {
			return false;
		}

		String formKey = metaForm.getKey();
		// Same cache key as isEmptyGridLine; the key holds only the row index, so a cached answer
		// is used whatever row maps are passed.
		String gridCacheKey = new StringBuilder().append(formKey).append("_").append(gridKey).append("_").append(rowIndex).toString();
		Boolean ret = null;
		if (gridLineEmptyCache == null) {
			gridLineEmptyCache = new HashMap<String, Boolean>();
		} else {
			ret = gridLineEmptyCache.get(gridCacheKey);
		}
		if (ret != null) {
			return ret;
		}
		// Values come from errorTextexcelHeadData, the row's cell map, so the caller must pass the
		// row that matches rowIndex.
		StringHashMap<String> cacheMap = getLineValuesByEasyExcel(excelHeadDataInverse, excelHeadData, errorTextexcelHeadData);
		@SuppressWarnings("unchecked")
		Collection<String> allFieldKeys = idLookup.getFieldKeys();
		String cgridKey = null;
		String value = null;
		ret = false;
		for (String key : allFieldKeys) {
			cgridKey = idLookup.getGridKeyByFieldKey(key);
			if (!gridKey.equals(cgridKey)) {
				continue;
			}
			value = cacheMap.get(key);
			if (StringUtil.isBlankOrNull(value)) {
				ret = true;
			} else if (!StringUtil.isBlankOrNull(value)) {
				ret = false;
				break;
			}
		}
		gridLineEmptyCache.put(gridCacheKey, ret);
		return ret;
	}

	/**
	 * Row emptiness per form, grid and row; null until first use or until
	 * clearExcelParaAboutEasyExcelInfo creates it.
	 */
	private Map<String, Boolean> gridLineEmptyCache;

	

	

	public void writeExcelErrorHeadData(Boolean b,int cellIndex) {
		this.setHasWbError(b);
		// The caption row is the one just above the first data row: row 1 normally, row 2 with
		// organization data.
		int firstRow = this.firstRow;
		for(String sheetName:excelErrorData.keySet()) {
			if (!sheetName.equalsIgnoreCase(this.getHeadSheetName(metaForm))) {
				continue;
			}
			// Only the header sheet is changed; the next free column is the size of row 0, and the
			// passed cellIndex is kept when no sheet matches.
			cellIndex = excelErrorData.get(sheetName).get(0).size();
			// The column is added only once: a header of columns 0 to 4 gets ErrorText at 5, and a
			// later call finds ErrorText last and reuses column 5.
			if(!excelErrorData.get(sheetName).get(0).get(cellIndex-1).equals("ErrorText")) {
				excelErrorData.get(sheetName).get(0).put(cellIndex,"ErrorText");
				excelErrorData.get(sheetName).get(firstRow-1).put(cellIndex, "错误原因");
			}else {
				cellIndex = cellIndex - 1;
			}
		}
		this.lastCellIndex = cellIndex;
	}

	public void writeExcelErrorDtlData(String tableKey,String errorText, Boolean b, int cellIndex,int rowIndex, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationDataAfter) {
		if(StringUtil.isBlankOrNull(tableKey)) {
			return;
		}
		// Each table key is written once per handler, except for organization dictionaries, where
		// each call adds its own row.
		if (writtenDtlKeys.contains(TypeConvertor.toString(tableKey)) && !isOrgDict()) {
			return;
		}
		writtenDtlKeys.add(TypeConvertor.toString(tableKey));
		this.setHasWbError(b);
		// Every row related to the table is copied into the error data of its sheet; for
		// organization dictionaries only the row equal to rowIndex is copied.
		Map<String, List<Integer>> map=getRelationRows(tableKey);
		for (String sheetName:map.keySet()) {
			for(Integer i:map.get(sheetName)) {
				if(isOrgDict()&&rowIndex!=i) {
					continue;
				}
				// The row map is the same object held in relationDataAfter, so the padding and
				// error text below also show up there.
				Map<Integer,String>value = relationDataAfter.get(sheetName).get(i);
				excelErrorData.get(sheetName).add(value);
				if(sheetName.equalsIgnoreCase(this.getHeadSheetName(metaForm))) {
					int index = excelErrorData.get(sheetName).size()-1;
					Map<Integer, String> value2 = excelErrorData.get(sheetName).get(index);
					// Header-sheet rows are padded with nulls up to the error column, e.g. a
					// three-cell row and cellIndex 5 get nulls at 3 and 4 and the text at 5.
					for(int i1 = value2.size();i1<cellIndex;i1++) {
						value2.put(i1,null);
					}
					value2.put(cellIndex, errorText);
				}
			}
			
		}
		
		
	}
	public String exportErrorDataByEasyExcel(RichDocumentContext richDocumentContext, String fileFullPath, Long formKey) throws Throwable {
		String path="";
		
		// Without errors nothing is written and an empty path is returned.
		if(this.hasWbError) {
			// The last five characters, the ".xlsx" suffix, are replaced, so "in.xlsx" becomes
			// "in_error.xlsx".
			String errorFileName = fileFullPath.substring(0,  fileFullPath.length() - 5) + "_error" + "." + "xlsx";
			// The upload path is resolved in the ExcelError category and written under the form's
			// attachment data directory.
			path = AttachmentUtil.newProvider("", richDocumentContext.getVE())
			.getUploadPath(richDocumentContext, errorFileName, richDocumentContext.getFormKey(), formKey, "ExcelError");	
			IMetaFactory metaFactory = richDocumentContext.getVE().getMetaFactory();
			//格式的输出
			ExcelWriter excelWriter = EasyExcel.write(AttachmentUtil.getAttachDataPath(richDocumentContext.getFormKey(),metaFactory)+ File.separator + path).build();
	        //将数据记录写入excel表
			for (String sheetName : excelErrorData.keySet()) {
				// Each sheet of excelErrorData is written, header and error rows included, in the
				// map's order; finish then closes the writer.
				WriteSheet sheet = EasyExcel.writerSheet(sheetName).build();
				excelWriter.write(excelErrorData.get(sheetName), sheet );
			}
	    	//结束写表，关闭资源
			excelWriter.finish();
	        return path;
		}else {
			return path;
		}
	}
	public LinkedHashMap<String, List<Map<Integer, String>>> convertToString(LinkedHashMap<String, List<Map<Integer, ReadCellData<?>>>> list){
		// Cell data are turned into their string values per sheet.
		LinkedHashMap<String, List<Map<Integer, String>>> errorDataStr = new LinkedHashMap<String, List<Map<Integer, String>>>();
		for(String sheetName:list.keySet()) {
			errorDataStr.put(sheetName, new ArrayList<Map<Integer,String>>());
			// All rows of a sheet are merged into this single map, so the result holds one map per
			// sheet and a later row's cell replaces an earlier one at the same column.
			Map<Integer, String> map = new HashMap<Integer, String>();
			for(int i = 0;i<list.get(sheetName).size();i++) {
				Map<Integer, ReadCellData<?>> m = list.get(sheetName).get(i);
				for(int k:m.keySet()) {
					map.put(k, m.get(k).getStringValue());
				}
			}
			errorDataStr.get(sheetName).add(map);
			
		}
		return errorDataStr;
	}
	public String exportErrorExcel(RichDocumentContext richDocumentContext, String fileFullPath, Long formKey) throws Throwable {
		String fileName = "";
		byte[] bytes = null;
		// The POI workbook is serialized in memory first; empty output is reported with
		// EXCELHANDLER002 instead of uploading a blank file.
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			workbook.write(baos);
			bytes = baos.toByteArray();
		}
		if (bytes == null || bytes.length == 0) {
			MessageFacade.throwException("EXCELHANDLER002");
		}
		String errorFileName = fileFullPath.substring(0, fileFullPath.length() - 5) + "_error"+ "." + "xlsx";
		// Uploaded as the "_error" copy in the ExcelError category; the stored file name is
		// returned.
		fileName = AttachmentUtil.newProvider("", richDocumentContext.getVE()).upload(richDocumentContext, errorFileName, richDocumentContext.getFormKey(), formKey, "", "ExcelError", bytes, false);
		return fileName;
	}

	public RichDocument genDocByUniField(RichDocumentContext _context,
			MetaForm metaForm, int lastErrorRowIndex,
			LinkedHashMap<String, LinkedHashMap<Integer,Map<Integer,String>>> relationDataAfter)
					throws Throwable {
		// A negative row index or a missing header sheet gives null, meaning no existing document
		// to work on.
		if (lastErrorRowIndex < 0) {
			return null;
		}
		Map<String, String> uniFieldInfos = new HashMap<String, String>();
		String headSheetName = getHeadSheetName(metaForm);
		Map<Integer,Map<Integer,String>>headExcelData = relationDataAfter.get(headSheetName);
		if(headExcelData==null) {
			return null;
		}
		Map<String, Integer> controlTypeMap = getControlTypeMap(headSheetName);
		Map<Integer, String> excelHeadData = getExcelHeadData().get(headSheetName);
		// The row at lastErrorRowIndex of the header sheet supplies the unique field values.
		Map<Integer,String> dataRow = headExcelData.get(lastErrorRowIndex);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		for (int iCol : excelHeadData.keySet()) {
			String fieldKey = getFieldKeyByCellIndex(excelHeadData, iCol);
			List<String> uniFieldKeys = getUniqueFieldKeys();
			if (!uniFieldKeys.contains(fieldKey)) {
				continue;
			}
			String cellValue = EasyExcelUtil.getCellValue(dataRow, iCol, isDateControl(controlTypeMap, fieldKey));
			// isValue true keeps dictionary codes as text, so the implementation class gets, e.g.,
			// {"Code": "A01"} instead of an ID.
			Object val = toFormValue(_context, idLookup.getMetaObjectByKey(fieldKey), idLookup.getDataTypeByFieldKey(fieldKey), cellValue, true);
			uniFieldInfos.put(fieldKey, TypeConvertor.toString(val));
			// Stops once every unique field has a value.
			if (uniFieldInfos.size() == uniFieldKeys.size()) {
				break;
			}
		}
		return genDocByUniFieldInfo(uniqueDictImplClassName, _context,metaForm.getKey(), uniFieldInfos);
	}
	
	public RichDocument genDocByUniFieldInfo(String classZName, RichDocumentContext _context, String sourceFormKey, Map<String, String> uniFieldInfos) throws Throwable {
		Method method = null;
		// The named class must have a public genDocByUniFieldInfo(RichDocumentContext, String,
		// Map); if it does not, EXCELHANDLER003 is reported.
		Class<?> c = Class.forName(classZName);
		try {
			method = c.getMethod("genDocByUniFieldInfo", RichDocumentContext.class, String.class, Map.class);
		} catch (NoSuchMethodException e) {
			MessageFacade.throwException("EXCELHANDLER003", classZName, "genDocByUniFieldInfo");
		}
		Object obj = null;
		// A static method is called without an instance; otherwise the no-argument constructor is
		// tried first, then a constructor that takes the context.
		if (Modifier.isStatic(method.getModifiers())) {
			obj = null;
		} else {
			try {
				obj = c.getConstructor().newInstance();
			} catch (NoSuchMethodException e) {
				obj = c.getConstructor(RichDocumentContext.class).newInstance(_context);
			}
		}
		Object ret = null;
		ret = method.invoke(obj, _context, sourceFormKey, uniFieldInfos);
		return (RichDocument) ret;
	}

	public RichDocument genNoDBFieldByDoc(String classZName, RichDocumentContext _context, RichDocument doc) throws Throwable {
		// Without a class name the document comes back unchanged.
		if (StringUtil.isBlankOrNull(classZName)) {
			return doc;
		}
		Method method = null;
		Class<?> c = Class.forName(classZName);
		try {
			method = c.getMethod("genNoDBFieldByDoc", RichDocument.class);
		} catch (NoSuchMethodException e) {
			MessageFacade.throwException("EXCELHANDLER003", classZName, "genNoDBFieldByDoc");
		}
		Object obj = null;
		if (Modifier.isStatic(method.getModifiers())) {
			obj = null;
		} else {
			try {
				obj = c.getConstructor().newInstance();
			} catch (NoSuchMethodException e) {
				obj = c.getConstructor(RichDocumentContext.class).newInstance(_context);
			}
		}
		// Same reflection rules as genDocByUniFieldInfo, with genDocByNoDBFieldByDoc's single
		// RichDocument parameter.
		return (RichDocument) method.invoke(obj, doc);
	}

	public RichDocument genDocByFeedBackInfo(RichDocumentContext _context, String relationKey, String columnKey, String relationSheetName, LinkedHashMap<String, LinkedHashMap<Integer,Map<Integer,String>>> relationDataAfter) throws Throwable {

		// A document build class must be configured; without one DICTIONARYEXPORTDATA002 is
		// reported.
		if (StringUtil.isBlankOrNull(docBuildImplClassName)) {
			MessageFacade.throwException("DICTIONARYEXPORTDATA002");
		}
		RichDocument doc = null;// 由实现类创建
		Method method = null;
		Long begin_time = System.currentTimeMillis();
		Class<?> c = Class.forName(docBuildImplClassName);
		try {
			method = c.getMethod("genDocByFeedBackInfo",
					RichDocumentContext.class, String.class, Map.class);
		} catch (NoSuchMethodException e) {
			MessageFacade.throwException("EXCELHANDLER003",
					docBuildImplClassName, "genDocByFeedBackInfo");
		}
		Object obj = null;
		if (Modifier.isStatic(method.getModifiers())) {
			obj = null;
		} else {
			try {
				obj = c.getConstructor().newInstance();
			} catch (NoSuchMethodException e) {
				obj = c.getConstructor(RichDocumentContext.class).newInstance(
						_context);
			}
		}
		Object ret = null;
		// The implementation class builds the document from the relation key and all related rows;
		// the time of this call and of the save below are logged separately.
		ret = method.invoke(obj, _context,relationKey, relationDataAfter);
		Long end_time = System.currentTimeMillis();

		String log = "[文件:" + fileName + " sheet名:" + relationSheetName
				+ " 关联字段:" + columnKey + "]反填接口执行耗时：" + time_Consumning(begin_time, end_time);
		ExcelImportExportLogUtil.getInstance().success(_context, log);
		doc = (RichDocument) ret;
		begin_time = System.currentTimeMillis();
		// The built document is saved through save, so the Macro_MidSave rules above apply.
		save(doc);
		end_time = System.currentTimeMillis();
		log = "[文件:" + fileName + " sheet名:" + relationSheetName
				+ " 关联字段:" + columnKey + "]save(document)方法执行耗时：" + time_Consumning(begin_time, end_time);
		ExcelImportExportLogUtil.getInstance().success(_context, log);
		return doc;
	}

	public static String time_Consumning(Long begin, Long end) {
		String time = "";
		// Splits a millisecond difference into units: 3723004 ms gives 0 days, 1 hour, 2 minutes,
		// 3 seconds and 4 ms.
		Long diff = end - begin;
		long day = diff / (24 * 60 * 60 * 1000);
		long hour = diff / (60 * 60 * 1000) - day * 24;
		long min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
		long s = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
		long ms = diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000;
		// Produces Chinese unit labels, e.g. "0天 1时 2分 3秒4毫秒".
		time = day + "天 " + hour + "时 " + min + "分 " + s + "秒" + ms + "毫秒";
		return time;
	}

	public void clearErpDataLog() {
	}

	
}
