/*
 * Exports dictionary documents into per-sheet grids of cell text held by a
 * DicExportCellWriteHandler, and imports Excel rows back into dictionary documents. On export each
 * bill is loaded by OID; its head fields go on the sheet's current row, and detail records and
 * their nested child records go on the rows that follow. The running row index is read with
 * getSheetRowIndex and stored back with putSheetRowIndex. On import, rows are grouped by relation
 * key, and each group finds or creates one document, sets its head and detail fields, runs
 * validation and saves. Each group uses its own mid context, and per-row results go into an
 * ImportResultLogInfo document that is saved at the end. Several instance maps carry state across
 * calls: the per-form column cache, checkbox columns, the first value written per column, and the
 * appended or deleted detail rows keyed by document OID.
 */
package com.vellelia.erp.io.handler;

import com.vellelia.erp.billentity.ImportData;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.io.easyexcel.write.DicExportCellWriteHandler;
import com.vellelia.erp.io.util.EasyExcelUtil;
import com.vellelia.erp.io.util.FieldValueUtil;
import com.vellelia.erp.performance.Performance;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.CellType;

public class NormalDicHandler extends ExcelHandler {
	/**
	 * Per document OID, the set of "tableKey_parentOID" keys whose rows deleteDetailRows has
	 * already removed. It is created lazily and cleared as soon as another document's OID is seen,
	 * so it only ever holds entries for one document.
	 */
	private Map<Long, Map<String, String>> deletedRecords;
	/**
	 * Per document OID, maps a table key to the Excel row index for which getDetailRowIndex last
	 * appended a detail row. Like deletedRecords, it is emptied when a different document OID
	 * first appears.
	 */
	private Map<Long, Map<String, Integer>> appendedRowIndexes = new HashMap<Long, Map<String, Integer>>(); // 记录附加的明细行
	/**
	 * Field key to column index for every column whose control type is 201, the type the import
	 * code rejects as blank with NORMALDICHANDLER001. It is filled by mapFieldColumns and read by
	 * completeCheckBoxFields to put "否" into blank cells of those columns.
	 */
	private Map<String, Integer> checkBoxFields = new HashMap<String, Integer>();
	//记录子表
	private Set<String> childTableKeyMap = new HashSet<String>();
	
	/**
	 * Child table keys reached through exportChildData. exportSheetData skips them in its
	 * top-level table loop, so their records are written only beneath their parent rows. The set
	 * is kept across documents.
	 */
	public Set<String> getChildTableKeyMap() {
		return childTableKeyMap;
	}

	/**
	 * Replaces the set by reference; later exports add to and read from the set passed in.
	 */
	public void setChildTableKeyMap(Set<String> childTableKeyMap) {
		this.childTableKeyMap = childTableKeyMap;
	}

	// 缓存按表分组的字段列索引
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> columnIndexesByTable = null;
	/**
	 * Form key that columnIndexesByTable was built for; mapFieldColumns rebuilds the cache only
	 * when a form with a different key arrives.
	 */
	private String columnIndexesFormKey = null;
	/**
	 * Set by importExcel to whether the head sheet's column 1 header is "Code". Only then does the
	 * import look up an existing dictionary entry by the code in that column.
	 */
	private boolean containsCode = true;
	public boolean isContainsCode() {
		return containsCode;
	}

	public void setContainsCode(boolean containsCode) {
		this.containsCode = containsCode;
	}
	/**
	 * Column index mapped to the first non-blank view value written into that column during
	 * export. It is passed to the cell write handler after each sheet of a document has been
	 * filled.
	 */
	private Map<Integer, Object> cellTypeMap = new HashMap<Integer, Object>();

	/**
	 * Import-side constructor; it takes the organisation data identities used by the base handler.
	 */
	public NormalDicHandler(MetaForm metaForm, OrganizationDataIdentity[] orgData) {
		super(metaForm, orgData);
	}

	/**
	 * Export-side constructor; the cell write handler supplies the sheet grids that exportDocument
	 * fills.
	 */
	public NormalDicHandler(DicExportCellWriteHandler cellWriteHandler, MetaForm metaForm, String businessKey) {
		super(cellWriteHandler, metaForm, businessKey);
	}

	public Map<String, Integer> getCheckBoxFields() {
		return checkBoxFields;
	}
	public Map<Integer, Object> getCellTypeMap() {
		return cellTypeMap;
	}

	/**
	 * 导出Excel,直接传主键OID
	 * 
	 * @param _context
	 * @param oids
	 * @param log
	 */
	@Override
	protected void doExport(RichDocumentContext _context, List<Long> oids, StringBuffer log) {
		MetaForm metaForm = getMetaForm();
		Object value = null;
		int j = 0;
		// Each OID is loaded and exported in turn in the caller's context. A failure is logged
		// with its 1-based position j and does not stop the later OIDs.
		for (Long oid : oids) {
			j = j + 1;
			try {
				RichDocument doc = MidContextTool.loadObjectByID(_context, metaForm.getKey(), oid);
				exportDocument(doc);
				ExcelImportExportLogUtil.getInstance().success(_context, "第" + j + "条数据导出成功");
			} catch (Throwable e) {
				ExcelImportExportLogUtil.getInstance().error(_context, "第" + j + "条数据导出失败", e);
			}
		}
	}

	/** 导出Excel,传单据主键OID和该单据的formKey */
	@Override
	protected void doExport(RichDocumentContext _context, LinkedHashMap<Long, String> bills, StringBuffer log)
			throws Throwable {
		MetaForm metaForm = getMetaForm();
		// A form whose data object has no table collection combines several forms. Each related
		// form is exported with the same bills map, and exportBills keeps only the bills whose
		// form key matches that form.
		if (metaForm.getDataSource().getDataObject().getTableCollection() == null) { // 多个单据表单合并
			MetaFormRelationCollection relationList = metaForm.getFormRelationCollection();
			for (int i = 0; i < relationList.size(); i++) {
				String childFormKey = relationList.get(i).getFormKey();
				MetaForm childForm = _context.getMetaFactory(false).getMetaForm(childFormKey);
				exportBills(_context, bills, childForm, log);
			}
		} else { // 单一表单
			exportBills(_context, bills, metaForm, log);
		}
	}

	private void exportBills(RichDocumentContext _context, LinkedHashMap<Long, String> bills, MetaForm metaForm,
			StringBuffer log) throws Throwable {
		int j = 0;
		// Every bill gets its own mid context, committed on success and rolled back on failure.
		// The finally block ends the performance action, releases the business lock and closes the
		// context.
		for (Map.Entry<Long, String> bill : bills.entrySet()) {
			Long oid = bill.getKey();
			String formKey = bill.getValue();
			j = j + 1;
			RichDocumentContext _midContext = null;
			Long t1 = System.currentTimeMillis();
			int key = -1;
			Object[] args = null;
			BusinessLockManagement bm = null;
			try {
				_midContext = _context.newMidContext();
				args = new Object[] { "ExportExcelRow" };
				key = Performance.startAction(args);

				bm = new BusinessLockManagement(_midContext);
				String orgFormKey = metaForm.getKey();
				// A bill of another form is skipped here, but because the continue sits inside
				// try, the finally block still closes the context opened for it.
				if (!formKey.equals(orgFormKey))
					continue;
				Long t3 = System.currentTimeMillis();
				RichDocument doc = MidContextTool.loadObjectByID(_midContext, orgFormKey, oid);
				Long t4 = System.currentTimeMillis();
				ExcelImportExportLogUtil.getInstance().success(_midContext,
						"第" + j + "条数据加载doc," + "耗时" + time_Consumning(t3, t4), log);
				exportDocument(doc);
				t4 = System.currentTimeMillis();
				ExcelImportExportLogUtil.getInstance().success(_midContext,
						"第" + j + "条数据导出成功," + "耗时" + time_Consumning(t1, t4), log);
				_midContext.commit();
			} catch (Throwable e) {
				ExcelImportExportLogUtil.getInstance().error(_midContext, "第" + j + "条数据导出失败", e, log);
				_midContext.rollback();
			} finally {
				Performance.endActive(key, args);
				Performance.printLog(key);
				if (bm != null)
					bm.unLock();
				_midContext.close();
			}
		}
	}

	private void exportDocument(RichDocument doc) throws Throwable {
		DicExportCellWriteHandler cellWriteHandler = getCellWriteHandler();
		LinkedHashMap<String, List<Map<Integer, String>>> excelData = cellWriteHandler.getExcelData();
		// Only the sheet whose name equals the document form's caption is filled; the "BillKey"
		// sheet is never written with data.
		for (String sheetName : excelData.keySet()) {
			if (sheetName.equals("BillKey"))
				continue;
			if (!doc.getMetaForm().getCaption().equals(sheetName))
				continue;

			List<Map<Integer, String>> columnCells = excelData.get(sheetName); // 当前Sheet对应的列，包括字段关键字、字段说明
			int headIndex = getSheetRowIndex(sheetName);
			// On the first document for a sheet, data starts at row 3 for organisation
			// dictionaries and row 2 otherwise. The rows above hold the headers, and row 0 holds
			// the field keys read by mapFieldColumns.
			if (headIndex < 0) { // 尚未设置当前Sheet的行索引
				headIndex = isOrgDict() ? 3 : 2;
				putSheetRowIndex(sheetName, headIndex);
			}
			// 有前一个doc遗留的空row,插入一行空的row
			if (columnCells.size() - 1 == headIndex) {
				headIndex++;
				putSheetRowIndex(sheetName, headIndex);
			}
			exportSheetData(doc, columnCells, sheetName);
			cellWriteHandler.setCellTypeMap(cellTypeMap);
		}
	}

	private void exportSheetData(RichDocument doc, List<Map<Integer, String>> columnCells, String sheetName)
			throws Throwable {
		// The export reads from the document returned by genNoDBFieldByDoc. _firstPOID keeps this
		// document's first sheet row, while firstPOID moves as detail rows are written.
		RichDocument nodDoc = genNoDBFieldByDoc(getUniqueDictImplClassName(), doc.getContext(), doc);
		MetaForm form = nodDoc.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(form);
		Map<String, Set<Long>> childRecordsMap = new HashMap<String, Set<Long>>();
		int firstPOID = getSheetRowIndex(sheetName);
		int _firstPOID = firstPOID;
		// The map's tables follow the order in which their first column appears in the header row.
		// The root table is exported only if it comes before any detail table has moved firstPOID,
		// as checked below.
		LinkedHashMap<String, LinkedHashMap<String, Integer>> columnIndexes = this.mapFieldColumns(columnCells, form);
		String rootTableKey = form.getDataSource().getDataObject().getMainTableKey();
		LinkedHashMap<Integer, Integer> _recodTableIndex = new LinkedHashMap<Integer, Integer>();
		for (String tableKey : columnIndexes.keySet()) { // 查询表
			if (getChildTableKeyMap().contains(tableKey))
				continue;
			// The root table is written only while firstPOID still equals the document's first
			// row. If an earlier table in this loop has moved it, the root table is skipped.
			if (tableKey.equalsIgnoreCase(rootTableKey) && firstPOID != _firstPOID)
				continue;
			// The synthetic form key + "_NODB" group built by mapFieldColumns is not exported row
			// by row. Its checkbox columns are handled by completeCheckBoxFields.
			if ((form.getKey() + "_NODB").equalsIgnoreCase(tableKey))
				continue;
			DataTable dataTable = nodDoc.getDataTable(tableKey);
			int rowCount = dataTable.size();
			if (rowCount == 0)
				continue;
			if (!childRecordsMap.containsKey(tableKey)) {
				childRecordsMap.put(tableKey, new HashSet<Long>());
			}
			int rot = 0;
			Long _oid = 0L;
			if (rowCount > 0) { // 填充普通字段
				// The root table's row 0 (rot is still 0) goes onto the document's first sheet
				// row, and the loop moves on to the next table.
				if (tableKey.equalsIgnoreCase(rootTableKey)) {
					exportDBFields(columnIndexes.get(tableKey), nodDoc, idLookup, form, dataTable, rot, columnCells,
							firstPOID);
					continue;
				}
				// Pass i writes the first record whose OID is not yet in childRecordsMap, so each
				// record is written once, in table order. Pass i reuses the sheet row that pass i
				// of an earlier table used, so the i-th records of sibling tables share a row.
				// Example: two tables of 2 rows each, starting at row 2, both use rows 2 and 3.
				for (int i = 0; i < rowCount; i++) {
					if (_recodTableIndex.containsKey(i))
						firstPOID = _recodTableIndex.get(i);
					else
						firstPOID = this.getSheetRowIndex(sheetName);
					for (int index = 0; index < rowCount; index++) {
						_oid = dataTable.getLong(index, "OID");
						if (!childRecordsMap.get(tableKey).contains(_oid)) { // 已查询过的子表，则不需要再处理
							rot = index;
							childRecordsMap.get(tableKey).add(_oid);
							break;
						}
					}
					exportDBFields(columnIndexes.get(tableKey), nodDoc, idLookup, form, dataTable, rot, columnCells,
							firstPOID);
					if (!_recodTableIndex.containsKey(i))
						_recodTableIndex.put(i, firstPOID);
					// Column 0 of every detail row copies column 0 of the document's first row.
					// completeCheckBoxFields later writes the OID into column 0 for the whole row
					// range.
					EasyExcelUtil.setCellValue(columnCells, firstPOID, 0, CellType.STRING,
							EasyExcelUtil.getCellValue(columnCells, _firstPOID, 0, false));
					// The child export starts on this same row. If it returns this row, nothing
					// was written below, so this loop advances one row itself. Otherwise the
					// returned value is already the next free row and has been stored by
					// exportChildData.
					int _rowIndex = exportChildData(columnIndexes, nodDoc, idLookup, form, _oid, tableKey, columnCells,
							sheetName, firstPOID, firstPOID);
					if (_rowIndex == firstPOID) {
						firstPOID++;
						putSheetRowIndex(sheetName, firstPOID);
					}
				}
			}
		}
		// After all tables, every row from _firstPOID up to the sheet's current index gets the OID
		// and defaults for its blank checkbox cells.
		completeCheckBoxFields(nodDoc, columnIndexes.get(form.getKey() + "_NODB"), columnCells, sheetName, form,
				_firstPOID);
	}

	/** 输出子表数据 */
	public int exportChildData(LinkedHashMap<String, LinkedHashMap<String, Integer>> columnIndexes, RichDocument doc,
			IDLookup idl, MetaForm form, Long POID, String parentKey, List<Map<Integer, String>> columnCells,
			String sheetName, int firstPOID, int rowIndex) throws Throwable {
		// A zero parent OID or a table without children writes nothing and returns firstPOID
		// unchanged, which tells the caller to advance by one row.
		if (POID == 0)
			return firstPOID;
		List<String> childKeys = idl.getChildTableKeys(parentKey);
		if (childKeys == null || childKeys.size() == 0)
			return firstPOID;
		// Only child tables with columns on the sheet are exported; each one is recorded in
		// childTableKeyMap so that the top-level loop in exportSheetData skips it.
		for (String key : childKeys) {
			if (!columnIndexes.containsKey(key))
				continue;
			if (!getChildTableKeyMap().contains(key))
				getChildTableKeyMap().add(key);
			DataTable dataTable = doc.get(key);
			int[] recordIndexes = dataTable.fastFilter("POID", POID);
			if (recordIndexes.length == 0)
				continue;
			// The first child record shares the parent's row, and each later record takes the next
			// row. Example: parent on row 5 with two childless records writes rows 5 and 6 and
			// returns 7. When a record's own children advanced the row, rowIndex jumps to the
			// value returned for them.
			for (int i = 0; i < recordIndexes.length; i++) {
				exportDBFields(columnIndexes.get(key), doc, idl, form, dataTable, recordIndexes[i], columnCells,
						rowIndex);
				EasyExcelUtil.setCellValue(columnCells, rowIndex, 0, CellType.STRING,
						EasyExcelUtil.getCellValue(columnCells, firstPOID, 0, false));
				int POID2 = exportChildData(columnIndexes, doc, idl, form, dataTable.getLong(recordIndexes[i], "OID"),
						key, columnCells, sheetName, rowIndex, rowIndex);
				if (POID2 == rowIndex) {
					rowIndex++;
					putSheetRowIndex(sheetName, rowIndex); // 重新设置sheetName当前行索引
				} else
					rowIndex = POID2;
			}
		}
		return rowIndex;
	}

	protected LinkedHashMap<String, LinkedHashMap<String, Integer>> mapFieldColumns(
			List<Map<Integer, String>> columnCells, MetaForm form) throws Throwable {
		// Built once per form and then reused for that form's later documents, whatever
		// columnCells are passed.
		if (this.columnIndexesByTable != null && form.getKey().equals(this.columnIndexesFormKey)) {
			return this.columnIndexesByTable;
		}
		IDLookup idl = IDLookup.getIDLookup(form);
		columnIndexesByTable = new LinkedHashMap<String, LinkedHashMap<String, Integer>>();
		columnIndexesFormKey = form.getKey();
		// Scans every column of header row 0. Blank keys and the "ErrorText" and "RelationalKey"
		// columns are left out of the map.
		int maxIndex = columnCells.get(0).size() - 1;
		for (int index = 0; index <= maxIndex; index++) {
			String fieldKey = EasyExcelUtil.getCellValue(columnCells, 0, index, false);
			if (fieldKey.equalsIgnoreCase("ErrorText") || fieldKey.equalsIgnoreCase("RelationalKey")
					|| StringUtil.isBlankOrNull(fieldKey))
				continue;
			// The control type comes from the form component with that key, else from the grid
			// cell with that key, and stays -1 when neither exists.
			int cellType = -1;
			MetaComponent component = idl.getComponentByKey(fieldKey);
			if (component != null)
				cellType = component.getControlType();
			else {
				MetaGridCell gridCell = idl.getGridCellByKey(fieldKey);
				if (gridCell != null) {
					cellType = gridCell.getCellType();
				}
			}
			if (cellType == 201)
				checkBoxFields.put(fieldKey, index);

			// Fields that map to no table are grouped under form key + "_NODB". Each group keeps
			// its fields in column order.
			String tableKey = idl.getTableKeyByFieldKey(fieldKey);
			// 没有找到字段关键将视为_NODB
			if (tableKey == null)
				tableKey = form.getKey() + "_NODB";
			if (!columnIndexesByTable.containsKey(tableKey))
				columnIndexesByTable.put(tableKey, new LinkedHashMap<String, Integer>());
			columnIndexesByTable.get(tableKey).put(fieldKey, index);
		}

		return columnIndexesByTable;
	}

	/** 导出字段数据 */
	public void exportDBFields(LinkedHashMap<String, Integer> fieldMap, RichDocument doc, IDLookup idl, MetaForm form,
			DataTable dataTable, int row, List<Map<Integer, String>> columnCells, int firstPOID) throws Throwable {
		int columnIndex = 0;
		Object value = null;
		String columnKey = null;
		// For each field, ignored fields and blank values leave the cell untouched. Other values
		// pass through toView, and the first value per column is kept in cellTypeMap.
		for (String fieldKey : fieldMap.keySet()) {
			// 跳过不需要的字段
			if (isIgnoreField(doc, fieldKey))
				continue;
			columnIndex = fieldMap.get(fieldKey);
			columnKey = idl.getColumnKeyByFieldKey(fieldKey);
			value = dataTable.getObject(row, columnKey);
			if (StringUtil.isBlankOrNull(value))
				continue;
			value = toView(doc.getContext(), form, fieldKey, value);
			if (!cellTypeMap.containsKey(columnIndex)) {
				cellTypeMap.put(columnIndex, value);
			}
			// Strings are written as STRING, and numeric values and Dates as NUMERIC; a converted
			// value of any other type is not written.
			if (value instanceof String) {
				EasyExcelUtil.setCellValue(columnCells, firstPOID, columnIndex, CellType.STRING, value);
			} else if (StringUtil.isNumeric(value)) {
				EasyExcelUtil.setCellValue(columnCells, firstPOID, columnIndex, CellType.NUMERIC, value);
			} else if (value instanceof Date) {
				getDateFormat(form, fieldKey);
				EasyExcelUtil.setCellValue(columnCells, firstPOID, columnIndex, CellType.NUMERIC, value);
			}
		}
	}

	/** 补充复选框空字段，并填充每行的单据OID */
	public void completeCheckBoxFields(RichDocument _midContext, LinkedHashMap<String, Integer> fieldMap,
			List<Map<Integer, String>> columnCells, String sheetName, MetaForm form, int _firstPOID) throws Throwable {
		// Covers rows from _firstPOID up to, but not including, the sheet's current row index.
		// When the index never moved (a head-only document), one row is still covered. Example:
		// first row 2 and index 5 cover rows 2 to 4.
		Long oid = _midContext.getOID();
		int lastIndex = getSheetRowIndex(sheetName);
		if (_firstPOID == lastIndex)
			lastIndex = lastIndex + 1;
		for (int start = _firstPOID; start < lastIndex; start++) {
			EasyExcelUtil.setCellValue(columnCells, start, 0, CellType.STRING, oid);
			for (String fieldKey : getCheckBoxFields().keySet()) {
				int columnIndex = getCheckBoxFields().get(fieldKey);
				if (StringUtil.isBlankOrNull(EasyExcelUtil.getCellValue(columnCells, start, columnIndex, false)))
					EasyExcelUtil.setCellValue(columnCells, start, columnIndex, CellType.STRING, "否");
			}
		}
	}

	@SuppressWarnings("unused")
	private int getMaxDetailRowCount(RichDocument doc, StringHashMap<String> columnIndexes) throws Throwable {
		int maxNum = 0;
		IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
		for (String fieldKey : columnIndexes.keySet()) {
			String tableKey = idl.getTableKeyByFieldKey(fieldKey);
			if (StringUtil.isBlankOrNull(tableKey))
				continue;
			int rowCount = doc.getDataTable(tableKey).size();
			maxNum = rowCount > maxNum ? rowCount : maxNum;
		}
		return maxNum;
	}

	@Override
	public void importExcel(RichDocumentContext _context, StringBuffer log, List<String> updateFields,
			Boolean forceWrite) throws Throwable {
		// t1 times the whole import; the per-group timers below start at t2.
		Long t1 = System.currentTimeMillis();
		String xls = getFileName();
		MetaForm metaForm = getMetaForm();

		// logDoc collects one result line per group or failure and is saved once at the end, in
		// the outer context.
		ImportData importData = ImportData.parseEntity(_context);
		RichDocument logDoc = MidContextTool.newDocument(_context, "ImportResultLogInfo");

		String headSheetName = getHeadSheetName(metaForm);// sheetName
		Map<Integer, String> excelData = getExcelHeadData().get(headSheetName);// 拿到首表表头字段
		// containsCode is true only when header column 1 is "Code". It decides whether import
		// looks up existing records by code.
		Boolean containsCode = "Code".equalsIgnoreCase(excelData.get(1));
		setContainsCode(containsCode);

		if (!SimulateFormula.isImportSimulate()) {
			writeExcelErrorHeadData(false, 0);// 删除错误字段以及错误信息字段
		}
		// Rows are imported only when the sheet passes the template check; otherwise only the
		// total time is logged and logDoc is saved.
		boolean correct = isCorrectExcel(_context, log, headSheetName, importData, logDoc);// 是否是正确模板
		if (correct) {
			String componentKey = metaForm.getKey();
			List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> relationsDataList = getRelationsData();
			// Each list entry maps relation key to sheet name to Excel row index to column index
			// to cell text. initImported resets the set of finished keys for every entry.
			for (int k = 0; k < relationsDataList.size(); k++) {
				initImported();
				for (String fieldKey : relationsDataList.get(k).keySet()) {
					LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationsData = relationsDataList
							.get(k).get(fieldKey);
					LinkedHashMap<Integer, Map<Integer, String>> headSheetDatas = relationsData.get(headSheetName);
					Map<String, Integer> controlTypeMap = getControlTypeMap(headSheetName);
					// Every Excel row of a relation key is visited, but isImported and the
					// first-row check below make each key's group import once.
					for (int excelRowIndex : headSheetDatas.keySet()) {
						Long t2 = System.currentTimeMillis();
						if (isImported(fieldKey))
							continue;
						// In import simulation the context from newContext is used and is never
						// committed or closed. Otherwise each group gets a fresh mid context that
						// is committed on success and rolled back on failure.
						RichDocumentContext _midContext = MidContextTool.newContext(_context, componentKey);
						if (!SimulateFormula.isImportSimulate()) {
							_midContext = _context.newMidContext();
						}
						int key = -1;
						Object[] args = null;
						BusinessLockManagement bm = null;
						try {
							args = new Object[] { "ImportExcelRow" };
							key = Performance.startAction(args);
							initFormPara(_midContext);
							bm = new BusinessLockManagement(_midContext);
							// A continue inside try still runs the finally block, so the lock and
							// context are released for skipped rows too.
							if (StringUtil.isBlankOrNull(fieldKey)) // 关联字段值为空
								continue;

							Long t2_1 = System.currentTimeMillis();
							List<Integer> recordIndexes = getExcelRowIndexesByCode(headSheetName, fieldKey);
							Long t2_2 = System.currentTimeMillis();
							ExcelImportExportLogUtil.getInstance().success(_midContext,
									"[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]"
											+ "getExcelRowIndexesByCode方法执行耗时：" + time_Consumning(t2_1, t2_2));

							// A group is handled only from its first Excel row; later rows with
							// the same key reach it through recordIndexes.
							if (recordIndexes.get(0) != excelRowIndex)
								continue;

							RichDocument doc = null;
							Long t3 = System.currentTimeMillis();

							// Without unique field keys, the OID comes from the code in column 1
							// when containsCode is set, and is 0 otherwise. An OID of 0 leads to a
							// new document.
							if (getUniqueFieldKeys().size() == 0) { // 正常处理字典
								Long oid = 0L;
								if (isContainsCode()) {
									oid = FieldValueUtil.getIDByCode(_midContext, componentKey,
											headSheetDatas.get(excelRowIndex).get(1));
								}
								// An existing entry is skipped with status "2" when skipping
								// existing records is switched on, and is marked imported so its
								// other rows are ignored.
								if (oid > 0 && isJumpExists()) {
									setImported(fieldKey);
									LogSvr.getInstance().debug(fieldKey + "已存在，已跳过");
									setMessageTable(importData, logDoc, oid, xls, excelRowIndex + 1, "2", fieldKey + "已存在，已跳过",
											fieldKey, headSheetName, getBackgroundTaskID());
									continue;
								}
								setIsEditByID(oid);
								// The document is looked up by OID first. If nothing is found, a
								// positive OID is loaded from the database and 0 creates a new
								// document.
								doc = FieldValueUtil.getEntityDocByID(_midContext, componentKey, oid);// 查找单据
								if (doc == null) {
									if (oid > 0) { // 能根据code取到oid
										doc = MidContextTool.loadObjectByID(_midContext, componentKey, oid);
									} else {
										doc = MidContextTool.newDocument(_midContext, componentKey);
									}
								}
							} else { // 根据唯一键字段导入字典
								// The unique-key path needs a unique dictionary class name;
								// without one, NORMALDICHANDLER000 is thrown and handled by the
								// catch block below.
								if (StringUtil.isBlankOrNull(getUniqueDictImplClassName())) {
									MessageFacade.throwException("NORMALDICHANDLER000", new Object[] { componentKey });
								}
								doc = genDocByUniField(_midContext, metaForm, recordIndexes.get(0), relationsData);
								setIsEditByID(doc.getOID());
							}
							// The OnLoad and, when enabled, OnPostShow formulas run before any
							// Excel value is written, so the Excel values are applied after
							// whatever those formulas set.
							if (metaForm.getOnLoad() != null) {
								doc.evaluate(metaForm.getOnLoad().getContent(), "执行onload事件");
							}

							if (metaForm.getOnPostShow() != null && getIsEvaluateOnPostShow() == 1) {
								doc.evaluate(metaForm.getOnPostShow().getContent(), "执行onPostShow事件");
							}

							MetaTableCollection metaTableCollection = metaForm.getDataSource().getDataObject()
									.getTableCollection();
							boolean modified = false;
							// Every row of the group writes head fields and then each table
							// through importDtl with parent OID 0. Position i lets
							// setFieldValueFromObject take head values only from the first row.
							for (int i = 0; i < recordIndexes.size(); i++) { // 多条记录一进来就会在表里面
								excelRowIndex = recordIndexes.get(i);
								modified = importHeadRow(doc, excelRowIndex, log, updateFields, forceWrite,
										relationsData, controlTypeMap, i) || modified;
								// 各级明细表---
								for (Iterator<?> iterator = metaTableCollection.iterator(); iterator.hasNext();) {
									MetaTable metaTable = (MetaTable) iterator.next();
									boolean check = importDtl(doc, excelRowIndex, metaTable, 0L, log, i, false,
											relationsData, controlTypeMap);
									if (check)
										modified = true;
								}
								setImported(fieldKey);
							}

							// A document that nothing changed is neither validated nor saved, and
							// no result line is written for it.
							if (!modified) {
								continue;
							}

							List<String> messages = new ArrayList<String>();
							// Business validation runs only when only-logs mode is off
							// (IsOnlyProLogs is 0).
							if (importData.getIsOnlyProLogs() == 0) {
								messages = doc.checkValid(); // 业务规则校验
							}
							// Validation messages roll the group back and record each message with
							// status "0", also in the Excel error column unless simulating. A
							// message equal to "外部给号编码规则" aborts the whole import with SYSTEM000.
							if (messages != null && messages.size() != 0) {
								_midContext.rollback();
								String message2 = "[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]"
										+ ":第" + (excelRowIndex + 1) + "/" + getLastRowNum() + "行导入错误";

								MessageFacade.push("EXCELBILLHANDLER006");
								if (messages.size() > 0) {
									if (messages.contains("外部给号编码规则")) {
										MessageFacade.throwException("SYSTEM000");
									}
								}
								for (String message : messages) {
									ExcelImportExportLogUtil.getInstance().error(_midContext,
											message2 + "原因:" + message, null, log);
									setMessageTable(importData, logDoc, doc.getOID(), xls, excelRowIndex + 1, "0", message,
											fieldKey, componentKey, getBackgroundTaskID());
									if (!SimulateFormula.isImportSimulate()) {
										writeExcelErrorDtlData(fieldKey, message, true, getLastCellIndex(), 0,
												relationsData);
									}
								}
								Long t5 = System.currentTimeMillis();
								ExcelImportExportLogUtil.getInstance().success(_midContext,
										"[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]"
												+ "导入耗时：" + time_Consumning(t2, t5),
										log);
								continue;
							}
							Long t5_1 = System.currentTimeMillis();
							ExcelImportExportLogUtil.getInstance().success(_midContext,
									"[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]"
											+ "导入保存前操作：方法执行耗时：" + time_Consumning(t2_1, t5_1));

							Long t5_2 = System.currentTimeMillis();
							MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();

							// When editing an existing record whose main table has ModifyTime,
							// that column is stamped with the current time before saving.
							if (this.isEdit() && metaDataObject.contains(metaDataObject.getMainTableKey(), "ModifyTime")) {
								DataTable mainTable = doc.getDataTable(metaDataObject.getMainTableKey());
								mainTable.setObject("ModifyTime", ERPDateUtil.getNowTime());
							}

							save(doc); // 保存单据
							Long t5_3 = System.currentTimeMillis();
							ExcelImportExportLogUtil.getInstance().success(_midContext,
									"[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]"
											+ "save(document)方法执行耗时：" + time_Consumning(t5_2, t5_3));

							// The save is committed only outside simulation; in simulation the
							// context is left uncommitted.
							if (!SimulateFormula.isImportSimulate()) {
								_midContext.commit();
							}

							String message2 = "[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]" + "："
									+ "第" + (excelRowIndex + 1) + "/" + getLastRowNum() + "行导入成功。";
							// For multi-row groups the message gives the 1-based first and last
							// rows. Example: rows 3 to 5 of the sheet give "从4到6".
							if (recordIndexes.size() > 1)
								message2 = "[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]" + "从"
										+ (recordIndexes.get(0) + 1) + "到" + (excelRowIndex + 1) + "行导入成功。";
							setMessageTable(importData, logDoc, doc.getOID(), xls, excelRowIndex + 1, "1", message2, fieldKey,
									headSheetName, getBackgroundTaskID());
							ExcelImportExportLogUtil.getInstance().success(_midContext, message2, log);

							Long t6 = System.currentTimeMillis();
							ExcelImportExportLogUtil.getInstance().success(_midContext,
									"[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]"
											+ "导入耗时：" + time_Consumning(t2, t6),
									log);
							continue;
						} catch (Throwable e) {
							// Any failure rolls back the group and records status "0" with OID 0.
							// The message is the exception's own, else its cause's, else the text
							// of the first stack frame with a prefix.
							_midContext.rollback();
							MessageFacade.push("EXCELBILLHANDLER006");
							LogSvr.getInstance().error(e.getMessage(), e);
							String message2 = "[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]" + ":"
									+ "第" + (excelRowIndex + 1) + "/" + getLastRowNum() + "行导入错误。";
							String message = e.getMessage();
							if (StringUtil.isBlankOrNull(message)) {
								message = e.getCause() == null ? null : e.getCause().getMessage();
								if (StringUtil.isBlankOrNull(message)) {
									message = Arrays.stream(e.getStackTrace()).findFirst().toString();
									message = "空指针报错，请联系开发人员：" + message;
								} else {
									message = e.getCause().getMessage();
								}
							}
							ExcelImportExportLogUtil.getInstance().error(_midContext,
									message2 + "原因:" + message, e, log);
							setMessageTable(importData, logDoc, 0L, xls, excelRowIndex + 1, "0", message, fieldKey,
									headSheetName, getBackgroundTaskID());
							if (!SimulateFormula.isImportSimulate()) {
								writeExcelErrorDtlData(fieldKey, message, true, getLastCellIndex(), 0, relationsData);
							}
							// This specific message is recorded a second time and then ends the
							// whole import with SYSTEM000. Groups committed before it stay saved.
							if ("采用外部给号编码规则，请输入代码".equals(e.getMessage())) {
								setMessageTable(importData, logDoc, 0L, xls, excelRowIndex + 1, "0", "采用外部给号编码规则，请输入代码",
										fieldKey, headSheetName, getBackgroundTaskID());
								if (!SimulateFormula.isImportSimulate()) {
									writeExcelErrorDtlData(fieldKey, message, true, getLastCellIndex(), 0, relationsData);
								}
								MessageFacade.throwException("SYSTEM000");
							}
						} finally {
							// Clears the ERP data log for every group. The mid context is closed
							// only outside simulation, matching when it was created.
							if (_midContext != null) {
								Long t7_1 = System.currentTimeMillis();
								clearErpDataLog();
								Long t7_2 = System.currentTimeMillis();
								ExcelImportExportLogUtil.getInstance().success(_midContext,
										"[文件:" + xls + " sheet名:" + headSheetName + " 关联字段:" + fieldKey + "]"
												+ "clearErpDataLog方法执行耗时：" + time_Consumning(t7_1, t7_2));
								if (!SimulateFormula.isImportSimulate()) {
									_midContext.close();
								}
							}
							Performance.endActive(key, args);// 性能日志
							Performance.printLog(key);
							if (bm != null)
								bm.unLock();
						}
					}
				}
			}
		}
		Long t7 = System.currentTimeMillis();
		ExcelImportExportLogUtil.getInstance().success(_context,
				"[文件:" + xls + "]" + "导入耗时：" + time_Consumning(t1, t7), log);
		// Saves all collected result lines in the caller's context after every group has been
		// processed.
		MidContextTool.saveObject(logDoc);
	}

	/** 处理表头数据 */
	private boolean importHeadRow(RichDocument doc, int excelRowIndex, StringBuffer log, List<String> updateFields,
			Boolean forceWrite, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationsData,
			Map<String, Integer> controlTypeMap, int index) throws Throwable {
		// Writes the head fields of one Excel row. Returns true when at least one field was
		// written; with no field written it returns false.
		MetaForm metaForm = doc.getMetaForm();
		String headFormName = getHeadSheetName(doc.getMetaForm());// sheetName
		Map<Integer, Map<Integer, String>> excelDetailData = relationsData.get(headFormName);// 拿到excel值
		Map<Integer, String> excelData = getExcelHeadData().get(headFormName);// 拿到首表表头字段
		Map<Integer, String> excelPrototypeData = excelDetailData.get(excelRowIndex);// 拿到excel值
		int indexNum = 0;
		boolean hasModified = false;
		IDLookup idl = IDLookup.getIDLookup(metaForm);
		// Walks the head sheet's columns in header order. RelationalKey, blank keys, ignored
		// fields and keys unknown to the form are skipped.
		for (int columnIndex : excelData.keySet()) {
			String fieldKey = getFieldKeyByCellIndex(excelData, columnIndex);
			if ("RelationalKey".equalsIgnoreCase(fieldKey))
				continue;
			if (StringUtil.isBlankOrNull(fieldKey))
				continue;
			// 忽略字段处理
			if (isIgnoreField(doc, fieldKey))
				continue;
			if (!idl.containFieldKey(fieldKey)) {
				continue;
			}
			boolean isNotUpdateField = true;
			String columnKey = idl.getColumnKeyByFieldKey(fieldKey);
			// A field whose column key is in updateFields replaces the list's last element with
			// "true". Such a field is written only when forceWrite is true.
			for (String updateField : updateFields) {
				if (updateField.equals(columnKey)) {
					isNotUpdateField = false;
					indexNum = updateFields.size() - 1;
					updateFields.remove(indexNum);
					updateFields.add("true");
					break;
				}
			}
			if (!isNotUpdateField) {
				if (!forceWrite) { // 非强制写入时跳过该字段
					continue;
				}
			}
			// 根据fieldKey取到匹配的Excel列
			String value = EasyExcelUtil.getCellValue(excelPrototypeData, columnIndex,
					isDateControl(controlTypeMap, fieldKey));

			// 复选框控件不允许为空
			if (StringUtil.isBlankOrNull(value) && getControlType(controlTypeMap, fieldKey) == 201)
				MessageFacade.throwException("NORMALDICHANDLER001", new Object[] { fieldKey });

			Object dataType = null;
			// Only fields backed by a form component are written here; fields that exist only as
			// grid cells are left to importDtl.
			MetaComponent component = idl.getComponentByKey(fieldKey);
			if (component == null)
				continue;
			// A blank cell is skipped unless overwrite-with-empty is on and the row is not an
			// empty grid line; only then does the blank clear the field.
			if (StringUtil.isBlankOrNull(value)) { // 导入空数据的形式
				if (isOverwiteWithEmpty()) {
					if (isEmptyGridLineByEasyExcel(excelRowIndex, doc.getMetaForm(), fieldKey, controlTypeMap,
							excelData, excelPrototypeData)) {
						continue;
					}
				} else { // 不允许空值覆盖，则不设置空值
					continue;
				}
			} else {
				dataType = idl.getDataTypeByFieldKey(fieldKey);
			}
			// 设置表头字段的值
			if (StringUtil.isBlankOrNull(value)) {
				hasModified = setFieldValue(doc, index, fieldKey, value, null);
			} else {
				hasModified = setFieldValueFromObject(doc, index, fieldKey, component, (Integer) dataType, value,
						null);
			}
			// A false result comes only from a non-blank head value on a later row of the group.
			// The import of the group is aborted with NORMALDICHANDLER002 after logging the row.
			if (!hasModified) {
				String headMessage = "第" + (excelRowIndex + 1) + "/" + getLastRowNum() + "行导入错误。";
				ExcelImportExportLogUtil.getInstance().error(doc.getContext(), headMessage + "原因:" + "Excel文件文件错误，非表格字段数据只需在excel中相同关联字段首行中设置数据"
						, null, log);
				MessageFacade.throwException("NORMALDICHANDLER002");
			}
		}
		return hasModified;
	}

	/**
	 * 根据构造的excel数据填充value并记录数据行
	 * @param doc 单据
	 * @param excelRowIndex excel数据的行下标
	 * @param table metaTable
	 * @param parentOID 父表主键OID
	 * @param log 日志
	 * @param index 同一记录中当前excel行的序号，首行为0
	 * @param isChild 是否按子表处理
	 * @param relationsData excel数据
	 * @param controlTypeMap 控件类型
	 * @return 是否有字段被设置
	 * @throws Throwable
	 */
	public boolean importDtl(RichDocument doc, int excelRowIndex, MetaTable table, Long parentOID, StringBuffer log,
			int index, boolean isChild, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationsData,
			Map<String, Integer> controlTypeMap) throws Throwable {
		String tableKey = table.getKey();
		List<String> primaryFieldKeys = getPrimaryColumnKeys(tableKey);
		// Child tables with primary columns are matched by key values in importDetailRows instead
		// of being appended by position.
		if (primaryFieldKeys != null && primaryFieldKeys.size() > 0 && isChild) {
			return importDetailRows(doc, excelRowIndex, table, primaryFieldKeys, log, relationsData, parentOID);
		}

		// importExcel calls this with parent OID 0. Head tables and tables with a parent key
		// therefore return false there, and only top-level detail tables start the recursion.
		if (parentOID <= 0) {
			if (table.isHead() || !StringUtil.isBlankOrNull(table.getParentKey())) {
				return false;
			}
		}

		boolean modified = false;
		MetaForm metaForm = doc.getMetaForm();
		IDLookup idl = IDLookup.getIDLookup(metaForm);
		String headFormName = getHeadSheetName(doc.getMetaForm());// sheetName
		Map<Integer, Map<Integer, String>> excelDetailData = relationsData.get(headFormName);// 拿到excel值
		Map<Integer, String> excelData = getExcelHeadData().get(headFormName);// 拿到首表表头字段
		Map<Integer, String> excelPrototypeData = excelDetailData.get(excelRowIndex);// 拿到excel值
		Long detailOID = 0L;

		// detailOID starts as the OID of the last existing row, so the child recursion has a
		// parent even if this row sets no field of this table.
		DataTable dataTable = doc.getDataTable(tableKey);
		if (dataTable.size() > 0) {
			detailOID = dataTable.getLong(dataTable.size() - 1, "OID");
		}

		for (int columnIndex : excelData.keySet()) {
			String fieldKey = getFieldKeyByCellIndex(excelData, columnIndex);
			if ("RelationalKey".equalsIgnoreCase(fieldKey))
				continue;
			if (StringUtil.isBlankOrNull(fieldKey))
				continue;
			if (!idl.containFieldKey(fieldKey)) {
				continue;
			}
			String culTableKey = idl.getTableKeyByFieldKey(fieldKey);
			if (!tableKey.equalsIgnoreCase(culTableKey)) // 遍历table是所有的表，其中有些字段属于parent表的数据
				continue;

			String value = EasyExcelUtil.getCellValue(excelPrototypeData, columnIndex,
					isDateControl(controlTypeMap, fieldKey));

			MetaGridCell gridCell = idl.getGridCellByKey(fieldKey);// 获取列
			if (gridCell == null)
				continue;
			int dataType = 0;
			// A blank cell fails for checkbox fields. Otherwise it is skipped unless
			// overwrite-with-empty is on and the row is not an empty grid line.
			if (StringUtil.isBlankOrNull(value)) { // 导入空数据的形式
				if (getControlType(controlTypeMap, fieldKey) == 201) // 复选框控件不允许为空
					MessageFacade.throwException("NORMALDICHANDLER001", new Object[] { fieldKey });
				if (!isOverwiteWithEmpty()) { // 不允许空值覆盖，则不设置空值
					continue;
				}
				// 排除明细表单
				if (isEmptyGridLineByEasyExcel(excelRowIndex, doc.getMetaForm(), fieldKey, controlTypeMap, excelData,
						excelPrototypeData)) {
					continue;
				}
			} else {
				dataType = idl.getDataTypeByFieldKey(fieldKey);
			}
			// In child mode, the row at position index is used. If the table is shorter, a row is
			// appended through getDetailRowIndex and linked to parentOID through POID.
			if (isChild) {// 子表
				if (dataTable.size() <= index) {
					int rowIndex = this.getDetailRowIndex(doc, culTableKey, excelRowIndex);
					detailOID = dataTable.getLong(rowIndex, "OID");
					dataTable.setLong(rowIndex, "POID", parentOID);
				} else {
					detailOID = dataTable.getLong(index, "OID");
				}
				modified = setFieldValueFromObject(doc, index, fieldKey, gridCell, dataType, value, null)
						? true
						: modified;
			} else {
				// Outside child mode, the first field of this table and parent in a document
				// deletes every row whose POID is parentOID, with their descendants. Each Excel
				// row then gets one appended row, so re-importing replaces the old detail rows.
				deleteDetailRows(doc, culTableKey, parentOID);
				int rowIndex = this.getDetailRowIndex(doc, culTableKey, excelRowIndex);
				detailOID = dataTable.getLong(rowIndex, "OID");
				modified = setFieldValueFromObject(doc, rowIndex, fieldKey, gridCell, dataType, value, null)
						? true
						: modified;
			}
		}

		// 递归其他子表...
		List<String> childKeys = idl.getChildTableKeys(tableKey);
		if (childKeys == null || childKeys.size() == 0)
			return modified;
		// Child tables that have children of their own go through the delete-and-append path. Leaf
		// tables use child mode, and both receive this table's detailOID as parent.
		for (String key : childKeys) {
			MetaTable table2 = metaForm.getMetaTable(key);
			List<String> childKeys2 = idl.getChildTableKeys(table2.getKey());
			if (childKeys2 == null || childKeys2.size() == 0) {
				modified = importDtl(doc, excelRowIndex, table2, detailOID, log, index, true, relationsData,
						controlTypeMap) ? true : modified;
			} else {
				modified = importDtl(doc, excelRowIndex, table2, detailOID, log, index, false, relationsData,
						controlTypeMap) ? true : modified;
			}

		}

		return modified;
	}

	private boolean importDetailRows(RichDocument doc, int excelRowIndex, MetaTable table, List<String> primaryFields,
			StringBuffer log, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationsData,
			Long parentOID) throws Throwable {
		String tableKey = table.getKey();
		MetaForm metaForm = doc.getMetaForm();
		IDLookup idl = IDLookup.getIDLookup(metaForm);
		boolean modified = false;
		String headFormName = getHeadSheetName(doc.getMetaForm());// sheetName
		Map<String, Integer> controlTypeMap = getControlTypeMap(headFormName);
		Map<Integer, Map<Integer, String>> excelData = relationsData.get(headFormName);// 拿到excel值
		Map<Integer, String> excelHeadData = getExcelHeadData().get(headFormName);// 拿到首表表头字段
		Map<Integer, String> excelDetailPrototypeData = excelData.get(excelRowIndex);// 拿到excel值
		Map<String, List<Object>> primaryFieldValues = initExcelPrimaryFieldValues(doc.getContext(), controlTypeMap,
				excelHeadData, excelDetailPrototypeData);
		Object[] primaryValues = primaryFieldValues.get(tableKey).toArray(); // 可能存在（主键）多字段的情况
		// Key values for this table are read from the same Excel row and used to find the target
		// row for each field of the table.
		for (int columnIndex : excelHeadData.keySet()) {
			String fieldKey = getFieldKeyByCellIndex(excelHeadData, columnIndex);
			if (StringUtil.isBlankOrNull(fieldKey))
				continue;
			if (!idl.containFieldKey(fieldKey))
				continue;
			String culTableKey = idl.getTableKeyByFieldKey(fieldKey);
			if (!tableKey.equalsIgnoreCase(culTableKey)) // 遍历table是所有的表，其中有些字段属于parent表的数据
				continue;
			String value = EasyExcelUtil.getCellValue(excelDetailPrototypeData, columnIndex,
					isDateControl(controlTypeMap, fieldKey));

			MetaGridCell gridCell = idl.getGridCellByKey(fieldKey);// 获取列
			if (gridCell == null)
				continue;
			if (StringUtil.isBlankOrNull(value)) { // 导入空数据的形式
				if (!isOverwiteWithEmpty()) { // 不允许空值覆盖，则不设置空值
					continue;
				}
				// 排除明细表单
				if (isEmptyGridLineByEasyExcel(excelRowIndex, doc.getMetaForm(), fieldKey, controlTypeMap, excelHeadData,
						excelDetailPrototypeData)) {
					continue;
				}
			}
			DataTable dataTable = doc.getDataTable(culTableKey);
			int recordIndex = 0;
			// 可能存在（主键）多字段的情况
			int[] records = dataTable.fastFilter(primaryFields.toArray(new String[0]), primaryValues);
			// No match appends a row through getDetailRowIndex, and one match is used directly.
			// With several matches the row whose POID equals parentOID is chosen; if none does,
			// recordIndex stays 0.
			if (records == null || records.length == 0) {
				recordIndex = this.getDetailRowIndex(doc, culTableKey, excelRowIndex); // 附加新明细行数据
			} else {
				if (records.length == 1) {
					recordIndex = records[0];
				} else {
					for (int i = 0; i < records.length; i++) {
						Long POID = dataTable.getLong(records[i], "POID");
						if (parentOID.equals(POID)) {
							recordIndex = records[i];
							break;
						}
					}
				}
			}
			if (StringUtil.isBlankOrNull(value)) {
				modified = setFieldValue(doc, recordIndex, fieldKey, value, primaryFieldValues) ? true : modified;
			} else {
				modified = setFieldValueFromObject(doc, recordIndex, fieldKey, gridCell,
						(Integer) idl.getDataTypeByFieldKey(fieldKey), value, primaryFieldValues) ? true : modified;
			}

		}

		return modified;
	}

	/**
	 * 根据单据OID,指定一个附加新行的RowIndex(Excel表头行索引)，与当前的数据表记录数类似
	 * 
	 * @param doc
	 * @param tableKey
	 * @param rowIndex
	 *            Excel详细数据项序号
	 * @return 明细行索引
	 * @throws Throwable
	 */
	protected int getDetailRowIndex(RichDocument doc, String tableKey, int rowIndex) throws Throwable {
		DataTable dataTable = null;

		// Returns the row to fill for one Excel row of a table. The first time an Excel row index
		// is seen for this table in this document, a detail row is appended; a repeat of the same
		// index returns the table's last row. Example: Excel rows 4, 4, 7 append, reuse, then
		// append again.
		long OID = doc.getOID();
		// 清除数据
		Map<String, Integer> rowIndexMap = appendedRowIndexes == null ? null : appendedRowIndexes.get(OID);
		if (rowIndexMap == null) {
			if (appendedRowIndexes != null && appendedRowIndexes.size() > 0) {
				appendedRowIndexes.clear();
			}
		}
		// 从map中取得行索引
		Integer index = rowIndexMap == null ? null : rowIndexMap.get(tableKey);
		// 未查找到数据，附加新行并得到行索引
		if (index == null || index.intValue() != rowIndex) {
			int newRow = doc.appendDetail(tableKey);

			// 加入到map中
			if (rowIndexMap == null) {
				rowIndexMap = new HashMap<String, Integer>();
				if (appendedRowIndexes == null) {
					appendedRowIndexes = new HashMap<Long, Map<String, Integer>>();
				}
				// 加入到map中
				appendedRowIndexes.put(OID, rowIndexMap);
			}

			index = Integer.valueOf(rowIndex);

			// 加入到map中
			rowIndexMap.put(tableKey, index);
			return newRow;
		}

		dataTable = doc.get(tableKey);
		// 已经在当前行存在了明细值
		return index.intValue() == rowIndex ? (dataTable.size() - 1) : -1;
	}

	/**
	 * 删除父记录下全部已存在明细数据行
	 * 
	 * @param doc
	 * @param tableKey
	 * @param parentOid
	 * @throws Throwable
	 */
	protected void deleteDetailRows(RichDocument doc, String tableKey, Long parentOid) throws Throwable {
		DataTable dataTable = null;

		// Deletes rows only once per table and parent within the current document; a repeat call
		// with the same "tableKey_parentOid" key returns immediately.
		long OID = doc.getOID();
		// 清除数据
		Map<String, String> rowIndexMap = deletedRecords == null ? null : deletedRecords.get(OID);
		if (rowIndexMap == null) {
			if (deletedRecords != null && deletedRecords.size() > 0) {
				deletedRecords.clear();
			}
		}

		// 从map中取得行索引
		String key = tableKey + "_" + parentOid;
		String deletedTableKey = rowIndexMap == null ? null : rowIndexMap.get(key);
		if (deletedTableKey != null) {
			return;
		}

		if (rowIndexMap == null) {
			rowIndexMap = new HashMap<String, String>();
			if (deletedRecords == null) {
				deletedRecords = new HashMap<Long, Map<String, String>>();
			}
			// 加入到map中
			deletedRecords.put(OID, rowIndexMap);
		}

		dataTable = doc.get_impl(tableKey);

		int[] records = dataTable.fastFilter("POID", parentOid);

		List<String> tableKeys = IDLookup.getIDLookup(doc.getMetaForm()).getChildTableKeys(tableKey);

		// Descendant rows in child tables are deleted first, by recursing with each matched row's
		// OID as the new parent.
		for (int i = 0; i < records.length; i++) {
			Long OID2 = dataTable.getLong(records[i], "OID"); // 获取OID
			if (tableKeys != null && tableKeys.size() > 0) {
				for (String tableKey2 : tableKeys) {
					deleteDetailRows(doc, tableKey2, OID2);
				}
			}
		}

		dataTable.deleteRows(records);

		// 加入到map中
		rowIndexMap.put(key, tableKey);
	}

	/**
	 * 清除已经删除的记录
	 * 
	 * @throws Throwable
	 */
	protected void clearDeletedRecords() throws Throwable {
		// Forgets which tables were already cleared, so the next deleteDetailRows call for the
		// same parent deletes again.
		if (deletedRecords != null) {
			deletedRecords.clear();
		}
	}

	/** 设置字段值 */
	protected boolean setFieldValue(RichDocument doc, int row, String fieldKey, String value,
			Map<String, List<Object>> primaryFieldValues) throws Throwable {
		// Used for blank values: passes no component and data type 0 to setFieldValueFromObject.
		return setFieldValueFromObject(doc, row, fieldKey, null, 0, value, primaryFieldValues);
	}

	/**
	 * @param doc
	 * @param row
	 * @param fieldKey
	 * @param component
	 * @param dataType
	 * @param value
	 * @param primaryFieldValues
	 *            ：不按主键匹配时传null，按主键匹配明细行时传主键字段值
	 * @return 是否导入成功
	 * @throws Throwable
	 */
	protected boolean setFieldValueFromObject(RichDocument doc, int row, String fieldKey, AbstractMetaObject component,
			int dataType, String value, Map<String, List<Object>> primaryFieldValues) throws Throwable {
		// Fields the lookup treats as other fields are written as head field values and always
		// report success.
		if (IDLookup.isOtherField(fieldKey)) {
			Object val = toFormValue(doc.getContext(), component, dataType, value);
			doc.setHeadFieldValue(fieldKey, val);
			return true;
		}

		MetaForm metaForm = doc.getMetaForm();
		IDLookup idl = IDLookup.getIDLookup(metaForm);
		String tableKey = idl.getTableKeyByFieldKey(fieldKey);
		String columnKey = idl.getColumnKeyByFieldKey(fieldKey);

		// 操作员密码需加密
		if ("SYS_Operator".equals(tableKey) && "Password".equals(columnKey)) {
			value = TypeConvertor.toString(value);
			value = encryptPassword(value);
		}

		String gridKey = idl.getGridKeyByFieldKey(fieldKey);

		// 表头字段只在首行设置，后续行有值则视为错误
		DataTable dataTable = doc.getDataTable(tableKey);
		// A head (non-grid) field on a later row of the group only accepts a blank value. A
		// non-blank value returns false, which importHeadRow turns into an error.
		if (StringUtil.isBlankOrNull(gridKey) && row > 0) {
			if (StringUtil.isBlankOrNull(value)) {
				return true;
			} else {
				return false;
			}
		}
		if (StringUtil.isBlankOrNull(value)) { // 复选框控件不允许为空
			Map<String, Integer> controlTypeMap = getControlTypeMap(getHeadSheetName(doc.getMetaForm()));
			if (getControlType(controlTypeMap, fieldKey) == 201)
				MessageFacade.throwException("NORMALDICHANDLER001", new Object[] { fieldKey });

		}

		int _row = 0;
		// Grid fields matched by key values use the row found by importDetailRows. Otherwise a row
		// is appended when the table has no row at that position, e.g. 2 rows and row 2 appends a
		// third.
		if (!StringUtil.isBlankOrNull(gridKey)) {
			List<String> primaryColumnKeys = getPrimaryColumnKeys(tableKey);
			List<Object> primaryValues = primaryColumnKeys == null || primaryFieldValues == null ? null
					: primaryFieldValues.get(tableKey);
			Object[] matchValues = null;
			if (primaryValues != null)
				matchValues = primaryValues.toArray(new Object[0]);
			if (matchValues != null)// 存在（主键）多字段的情况,直接更新预识别出的行索引
				_row = row;
			else {
				dataTable = doc.getDataTable(tableKey);
				if (dataTable.size() <= row) {
					_row = doc.appendDetail(tableKey);
				} else {
					_row = row;
				}
				
			}
		}

		// 行记录标识
		int bookmark = 0;
		// Rows in "_NODB" tables are addressed with bookmark 0; other tables use the bookmark of
		// the resolved row.
		if (dataTable.getKey().endsWith("_NODB")) { //额外补充的数据
			bookmark = 0;
		} else {
			bookmark = dataTable.getBookmark(_row);
		}
		
		Object val = toFormValue(doc.getContext(), component, dataType, value);
		
		// If the text of the converted value is contained in "##", such as "#", the field is set
		// to null and the method reports success.
		if("##".contains(TypeConvertor.toString(val))) {
			doc.setValue(fieldKey, bookmark, null);
			return true;
		}
		// When editing a record that is not an organisation dictionary, the field is first set to
		// null and then set to the new value.
		if(!isOrgDict()&&isEdit())
			doc.setValue(fieldKey, bookmark, null);
		
		doc.setValue(fieldKey, bookmark, val);

		return true;
	}

	private String encryptPassword(String value) throws Throwable {
		// 去掉数值单元格读出的".0"后缀
		if (value.endsWith(".0")) {
			value = value.substring(0, value.length() - 2);
		}
		value = RSAMidUtil.encryptByPublic(SysPara.getInstance().get("PublicKey"), value);
		return value;
	}

}
