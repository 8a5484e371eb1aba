/*
 * Imports bill documents from parsed Excel sheet data and writes loaded documents back into
 * sheets. On import, importExcel walks the row groups supplied by the parent handler, one group
 * per relation value. For each head-sheet row it builds a document through importDocument, which
 * fills the head table, then the detail tables and their sub-detail tables, saves, and may go on
 * to import other configured forms that share the same relation value. Each row runs in its own
 * middle context under a business lock, committing on success and rolling back on failure. An
 * ImportResultLogInfo document gathers one result record per row and is saved at the end.
 * Per-sheet write cursors and per-sheet header maps are state kept through inherited accessors.
 */
package com.vellelia.erp.io.handler;

import com.vellelia.erp.billentity.ImportData;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.io.ImportExportConst;
import com.vellelia.erp.io.easyexcel.write.DicExportCellWriteHandler;
import com.vellelia.erp.io.scheme.ExcelFormSchemeUtil;
import com.vellelia.erp.io.util.EasyExcelUtil;
import com.vellelia.erp.io.util.ExcelUtil;
import com.vellelia.erp.io.util.FieldValueUtil;
import com.vellelia.erp.performance.Performance;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 导入导出单据基础处理类
 */
public class ExcelBillHandler extends ExcelHandler {

	/**
	 * @param writeHandler 自定义模板处理类
	 * @param metaForm     表单
	 * @param fileName     文件名
	 */
	public ExcelBillHandler(DicExportCellWriteHandler writeHandler, MetaForm metaForm, String fileName) {
		super(writeHandler, metaForm, fileName);
	}
	
	public ExcelBillHandler(MetaForm metaForm, OrganizationDataIdentity[] orgDataIdentities) {
		super(metaForm, orgDataIdentities);
	}

	/**
	 * @override 导出单据
	 */
	@Override
	protected void doExport(RichDocumentContext context, List<Long> oidList, StringBuffer logStr) {
		// Each OID is loaded and exported on its own. The index is 1-based so the log names the
		// n-th record, and a failure on one record is logged without stopping the others.
		MetaForm metaForm = this.getMetaForm();
		int index = 0;
		for (Long oid : oidList) {
			index++;
			try {
				RichDocument document = MidContextTool.loadObjectByID(context, metaForm.getKey(), oid);
				this.exportDocument(document);
				ExcelImportExportLogUtil.getInstance().success(context, "第" + index + "条数据导出成功");
			} catch (Throwable t) {
				ExcelImportExportLogUtil.getInstance().error(context, "第" + index + "条数据导出失败", t);
			}
		}

	}

	/**
	 * @override 按OID与名称映射导出，此处不做处理
	 */
	@Override
	protected void doExport(RichDocumentContext context, LinkedHashMap<Long, String> oidMap, StringBuffer logStr) {
	}

	/**
	 * 将单据按sheet名称循环，单据填充数据
	 * 
	 * @param document
	 * @throws Throwable
	 */
	private void exportDocument(RichDocument document) throws Throwable {
		// Sheets named BillKey or after the form key are skipped, and every other sheet name is
		// used as a data table key. The first time a sheet is seen, its write cursor starts at row
		// 3 for organization dictionaries and at row 2 otherwise.
		Workbook wb = new HSSFWorkbook();
		for (int i = 0; i < wb.getNumberOfSheets(); i++) {
			Sheet sheet = wb.getSheetAt(i);
			String sheetName = sheet.getSheetName();
			if (!sheetName.equals("BillKey") && !document.getMetaForm().getKey().equals(sheetName)) {
				if (getSheetRowIndex(sheetName) < 0) {
					this.putSheetRowIndex(sheetName, this.isOrgDict() ? 3 : 2);
				}
				this.writeSheetData(document, sheet);
			}
		}
	}

	/**
	 * 循环数据表行，按第一行的字段key将数据写入sheet
	 * 
	 * @param document
	 * @param sheet
	 * @throws Throwable
	 */
	private void writeSheetData(RichDocument document, Sheet sheet) throws Throwable {
		// Row 0 of the sheet holds the field key for each column. One sheet row is written per row
		// of the same-named data table, starting at the sheet's cursor, and the advanced cursor is
		// stored back so a later document appends below. For example, a cursor of 2 with three
		// table rows writes rows 2, 3 and 4 and stores 5.
		MetaForm metaForm = document.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String sheetName = sheet.getSheetName();
		int rowIndex = this.getSheetRowIndex(sheetName);
		int cellNum = ExcelUtil.getLastCellNum(sheet, 0);// 获取key行最后一个单元格
		DataTable dataTable = document.getDataTable(sheetName);
		for (int j = 0; j < dataTable.size(); j++) {
			for (int i = 0; i < cellNum; i++) {
				String idenaty = ExcelUtil.getCellValue(sheet, 0, i, false);
				if (StringUtil.isBlankOrStrNull(idenaty)) {
					continue;
				}
				// RelationalKey columns get the document OID, RelationalMainKey the row's own OID
				// and RelationalParentKey its POID, so head, detail and sub-detail rows can be
				// joined again on import.
				if (idenaty.equals("RelationalKey")) {
					ExcelUtil.setCellValue(sheet, rowIndex, i, CellType.STRING, document.getOID());
				} else if (idenaty.equals("RelationalMainKey")) {// 明细表外键
					Long mainKey = dataTable.getLong(j, "OID");
					ExcelUtil.setCellValue(sheet, rowIndex, i, CellType.STRING, mainKey);
				} else if (idenaty.equals("RelationalParentKey")) {// 明细表与子明细表外键
					Long parentKey = dataTable.getLong(j, "POID");
					ExcelUtil.setCellValue(sheet, rowIndex, i, CellType.STRING, parentKey);
				} else {
					// Columns whose key is not a field of the form, and blank stored values, leave
					// the cell empty.
					if (!lookup.containFieldKey(idenaty)) {// 检查字段Key
						continue;
					}
					Object oldValue = document.getValue(idenaty, dataTable.getBookmark(j));
					if (StringUtil.isBlankOrNull(oldValue)) {
						continue;
					} else {
						// The stored value is converted to its display form first, and the
						// result's type picks the cell type. Dates are written as numeric cells
						// with the field's date format; values of any other type are not written.
						Object newValue = toView(document.getContext(), metaForm, idenaty, oldValue);
						if (newValue instanceof String) {
							ExcelUtil.setCellValue(sheet, rowIndex, i, CellType.STRING, newValue);
						} else if (StringUtil.isNumeric(newValue)) {
							ExcelUtil.setCellValue(sheet, rowIndex, i, CellType.NUMERIC, newValue);
						} else if (newValue instanceof Date) {
							String dateType = getDateFormat(metaForm, idenaty);
							//设置格式
							ExcelUtil.setDateStyle(ExcelUtil.setCellValue(sheet, rowIndex, i, CellType.NUMERIC, newValue),
									dateType);
						}
					}
				}
			}
			rowIndex++;
		}
		this.putSheetRowIndex(sheetName, rowIndex);// 写入行数
	}

	/**
	 * 解析EXCEL并保存单据
	 * 
	 * @throws Throwable
	 */
	@Override
	public void importExcel(RichDocumentContext context, StringBuffer errorInfo, List<String> msgList,
			Boolean useFormPara) throws Throwable {
		Long start = System.currentTimeMillis();
		this.initTableRelation();// 获取表间关系
		String fileName = this.getFileName();// 获取文件名
		MetaForm metaForm = this.getMetaForm();// 获取表单
		// First data row index, used below to decide whether the sheet holds any data rows.
		int startRowIndex = this.getFirstRow();
		ImportData data = ImportData.parseEntity(context);
		// Collects one status record per imported row; it is saved once after the loop, even when
		// the workbook check fails.
		RichDocument importResultDoc = MidContextTool.newDocument(context, "ImportResultLogInfo");
		String headSheetName = getHeadSheetName(metaForm);
		if (!SimulateFormula.isImportSimulate()) {
			writeExcelErrorHeadData(false, 0);// 当只是模拟导入EXCEL时，不对单据做任何操作
		}
		// All row processing depends on isCorrectExcel; when it fails, only the result document is
		// saved and the total time logged.
		if (isCorrectExcel(context, errorInfo, headSheetName, data, importResultDoc)) {
			String formKey = metaForm.getKey();
			Boolean isHaveHead = hasHeadTable(context.getMetaFactory().getMetaForm(formKey));
			// 删除已保存的单据
			if (!isHaveHead) {
				// For a form without a head table, every persisted table is cleared before import.
				// This happens only outside simulation and only when getLastRowNum() - 1 reaches
				// the first data row; for example, first row 2 and last row number 3 gives 2 >= 2,
				// so the tables are cleared.
				if (getLastRowNum() - 1 >= startRowIndex && !SimulateFormula.isImportSimulate()) {
					this.deleteFormData(context, metaForm);
				}
			}
			// 已添加的单据
			Map<String, Integer> hasAddedDocument = new HashMap<String, Integer>();
			// Each list element maps relation value to sheet name, then row index, then column
			// index, then cell text. The head sheet's rows drive one document per row.
			List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> relationObjList = this
					.getRelationsData();
			for (int i = 0; i < relationObjList.size(); i++) {
				for (String relationObj : relationObjList.get(i).keySet()) {
					LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationObjMap = relationObjList
							.get(i).get(relationObj);
					for (int rowIndex : relationObjMap.get(headSheetName).keySet()) {
						Long importTimeStart = System.currentTimeMillis();
						Long importTimeEnd = 0L;
						RichDocumentContext middleContext = null;
						int actionId = -1;
						Object[] actions = null;
						BusinessLockManagement lockManagement = null;
						Long clearErpLogStart = 0L;
						try {
							// 性能分析
							actions = new Object[] { "ImportExcelRow" };
							actionId = Performance.startAction(actions);
							// 获取中间上下文
							middleContext = context.newMidContext();// 中间上下文
							// 注册业务锁
							lockManagement = new BusinessLockManagement(middleContext);
							// 初始化公式参数
							this.initFormPara(middleContext);

							// A relation value seen a second time raises EXCELBILLHANDLER000 with
							// both 1-based rows when the form has a head table; without a head
							// table the later row is skipped. Every continue inside this try still
							// runs the finally block below.
							if (hasAddedDocument.containsKey(relationObj) && isHaveHead) {
								MessageFacade.throwException("EXCELBILLHANDLER000",
										new Object[] { headSheetName, rowIndex + 1,
												(hasAddedDocument.get(relationObj)) + 1,
												(hasAddedDocument.get(relationObj)) + 1 });
							} else if (!hasAddedDocument.containsKey(relationObj)) {
								hasAddedDocument.put(relationObj, rowIndex);
							} else {
								continue;
							}

							// Rows with a blank relation value are logged and recorded with status
							// 2, then skipped; status 1 marks success and 0 an error.
							if (StringUtil.isBlankOrNull(relationObj)) {
								String msg = new StringBuilder().append(rowIndex + 1).append("行关联字段不能为空，已跳过")
										.toString();
								ExcelImportExportLogUtil.getInstance().error(middleContext, new StringBuilder()
										.append(rowIndex + 1).append("行关联字段不能为空，已跳过").toString(), null);
								this.setMessageTable(data, importResultDoc, 0L, fileName, rowIndex + 1, "2", msg,
										relationObj, headSheetName, getBackgroundTaskID());
								continue;
							}

							// 数据准备完毕，生成并保存单据
							RichDocument document = null;
							// When a document-building implementation class is configured,
							// building goes through genDocByFeedBackInfo. Otherwise importDocument
							// builds, fills and saves the document and any linked forms.
							if (!StringUtil.isBlankOrNull(this.getDocBuildImplClassName())) {
								document = this.genDocByFeedBackInfo(middleContext, formKey, relationObj, headSheetName,
										relationObjMap);
							} else {
								document = importDocument(middleContext, formKey, relationObj, rowIndex, null,
										relationObjMap);
							}
							if (document == null) {
								continue;
							} else {
								Long oid = document.getOID();
								// 保存
								if (!SimulateFormula.isImportSimulate()) {
									// Before commit, the cached dictionary item for this OID is
									// removed when the form has a matching __Dic data object, so
									// the cache does not keep the entry as it was before import.
									if (middleContext.getMetaFactory().getDataObjectList()
											.containsKey(formKey.concat("__Dic"))) {
										middleContext.getVE().getDictCache().removeItem(formKey.concat("__Dic"), oid);
									}
									middleContext.commit();
								}

								// 成功日志
								String msg = new StringBuilder().append("[文件:").append(fileName).append(" sheet名:")
										.append(headSheetName).append(" 关联字段:").append(relationObj).append("]")
										.append("：第").append(rowIndex + 1).append("/").append(this.getLastRowNum())
										.append("行导入成功。").toString();
								ExcelImportExportLogUtil.getInstance().success(middleContext, msg);
								this.setMessageTable(data, importResultDoc, document.getOID(), fileName, rowIndex + 1,
										"1", msg, relationObj, headSheetName, getBackgroundTaskID());
							}
						} catch (Throwable t) {// 事务回滚
							// Rollback discards everything this row wrote in its middle context;
							// other rows are unaffected.
							middleContext.rollback();
							LogSvr.getInstance().error(t.getMessage(), t);
							MessageFacade.push("EXCELBILLHANDLER006");
							String preError = new StringBuilder().append("[文件:").append(fileName).append(" sheet名:")
									.append(headSheetName).append(" 关联字段:").append(relationObj).append("]")
									.append(":第").append(rowIndex + 1).append("/").append(this.getLastRowNum())
									.append("行").append("(关联字段 ").append(relationObj).append(")").append("导入错误。")
									.toString();
							// The error text falls back from the exception message to its cause's
							// message, then to a fixed text plus the first stack frame.
							// Arrays.stream(...).findFirst() yields an Optional, so the Optional's
							// string form is appended.
							String errorMsg = t.getMessage();
							if (StringUtil.isBlankOrNull(errorMsg)) {
								String causeMsg = null;
								if (t.getCause() != null) {
									causeMsg = t.getCause().getMessage();
								}
								if (StringUtil.isBlankOrNull(causeMsg)) {
									errorMsg = new StringBuilder().append("空指针报错，请联系开发人员：").append(Arrays.stream(t.getStackTrace()).findFirst())
											.toString();
								} else {
									errorMsg = t.getCause().getMessage();
								}
							}
							this.setMessageTable(data, importResultDoc, 0L, fileName, rowIndex + 1, "0", errorMsg,
									relationObj, headSheetName, getBackgroundTaskID());
							// Failed rows are also written to the error workbook, except in
							// simulation.
							if (!SimulateFormula.isImportSimulate()) {
								this.writeExcelErrorDtlData(relationObj, errorMsg, true, this.getLastCellIndex(), 0,
										relationObjMap);
							}
							ExcelImportExportLogUtil.getInstance().error(middleContext,
									new StringBuilder().append(preError).append("原因:").append(errorMsg).toString(), t);
						} finally {
							// Cleanup runs for every row outcome, including skips: ERP data logs
							// are cleared and timed, the context is closed, the performance action
							// ended and logged, and the business lock released.
							if (middleContext != null) {
								// 清除ERP数据日志
								clearErpLogStart = System.currentTimeMillis();
								this.clearErpDataLog();
								Long clearErpLogEnd = System.currentTimeMillis();
								ExcelImportExportLogUtil.getInstance().success(middleContext,
										new StringBuilder().append("[文件:").append(fileName).append(" sheet名:")
												.append(headSheetName).append(" 关联字段:").append(relationObj).append("]")
												.append("clearErpDataLog方法执行耗时：")
												.append(time_Consumning(clearErpLogStart, clearErpLogEnd)).toString());
								middleContext.close();
							}
							Performance.endActive(actionId, actions);
							Performance.printLog(actionId);
							if (lockManagement != null) {
								lockManagement.unLock();
							}

							importTimeEnd = System.currentTimeMillis();
							// 耗时
							ExcelImportExportLogUtil.getInstance().success(middleContext,
									new StringBuilder().append("[文件:").append(fileName).append(" sheet名:")
											.append(headSheetName).append(" 关联字段:").append(relationObj).append("]")
											.append("导入耗时：").append(time_Consumning(importTimeStart, importTimeEnd))
											.toString());
						}
					}

				}
			}
		}
		MidContextTool.saveObject(importResultDoc);

		Long endDate = System.currentTimeMillis();
		String time = new StringBuilder().append("[文件:").append(fileName).append("]").append("导入耗时：")
				.append(time_Consumning(start, endDate)).toString();
		ExcelImportExportLogUtil.getInstance().success(context, time);

	}

	private void deleteFormData(RichDocumentContext context, MetaForm metaForm) throws Throwable {
		for (Iterator<MetaTable> iterator = metaForm.getDataSource().getDataObject().getTableCollection()
				.iterator(); iterator.hasNext();) {
			MetaTable mTable = iterator.next();
			if (!mTable.isAutoGen() && !mTable.isPersist()) {
				continue;
			}
			String tableKey = mTable.getBindingDBTableName();
			SqlString sqlDelete = SqlString.format("delete from %s where OID>%? ", tableKey, 0);
			context.executeUpdate(sqlDelete);
		}
	}

	/**
	 * 检查是否有头表
	 * 
	 * @param metaForm
	 * @return
	 */
	private boolean hasHeadTable(MetaForm metaForm) {
		for (Iterator<MetaTable> iterator = metaForm.getDataSource().getDataObject().getTableCollection()
				.iterator(); iterator.hasNext();) {
			MetaTable mTable = iterator.next();
			if (!mTable.isAutoGen() && !mTable.isPersist()) {
				continue;
			}
			if (mTable.isHead()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 导入单据
	 * 
	 * @param context
	 * @param formKey
	 * @param relationObj
	 * @param rowIndex
	 * @param parentDoc
	 * @param relationTableDataMap
	 * @return
	 * @throws Throwable
	 */
	private RichDocument importDocument(RichDocumentContext context, String formKey, String relationObj, int rowIndex,
			RichDocument parentDoc,
			LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationTableDataMap) throws Throwable {

		// 准备Document对象数据
		RichDocument document = null;
		// Head values are set before calcDelayFormula runs so that delayed formulas see them, and
		// detail tables are filled only afterwards. The document is saved before any linked form
		// is imported.
		MetaForm mForm = context.getMetaFactory(false).getMetaForm(formKey);
		// 生成document
		String fileName = this.getFileName();
		String msg = null;
		Long docBaseStart = System.currentTimeMillis();
		// Without unique field keys, every row creates a new document. With them, an existing
		// document is looked up through genDocByUniField, which requires the unique-dictionary
		// implementation class name; if that name is missing, EXCELBILLHANDLER001 is thrown.
		if (this.getUniqueFieldKeys().size() == 0) {// 如果唯一键为空
			document = MidContextTool.newDocument(context, formKey);
		} else {// 根据唯一键获取单据
			if (StringUtil.isBlankOrNull(this.getUniqueDictImplClassName())) {
				MessageFacade.throwException("EXCELBILLHANDLER001", new Object[] { formKey });// 未配置获取单据ERP字典实现类名，请联系开发配置。
			}
			document = genDocByUniField(context, mForm, rowIndex, relationTableDataMap);
		}

		if (mForm.getOnLoad() != null) {
			document.evaluate(mForm.getOnLoad().getContent(), "执行onload事件");
		}
		if (mForm.getOnPostShow() != null) {
			// onPostShow is evaluated only when the handler's flag equals 1.
			if (this.getIsEvaluateOnPostShow() == 1) {
				document.evaluate(mForm.getOnPostShow().getContent(), "执行onPostShow事件");
			}
		}

		// 将关联字段进行赋值，给下级的单据进行使用
		if (parentDoc != null) {
			this.copyRelationFields(document, parentDoc);
		}

		// 填充document头表
		String headSheetName = getHeadSheetName(document.getMetaForm());
		// Head fields are filled only for forms with a head table, from this row of the head
		// sheet.
		if (this.hasHeadTable(context.getMetaFactory().getMetaForm(formKey))) {
			this.fillHeadFields(document, rowIndex, relationTableDataMap.get(headSheetName), headSheetName);
		}
		document.calcDelayFormula(true);
		// 填充明细表，包括子明细数据
		this.fillDetailTables(relationObj, document, context, relationTableDataMap);
		Long preSaveDocData = System.currentTimeMillis();
		msg = new StringBuilder().append("[文件:").append(fileName).append(" sheet名:").append(headSheetName)
				.append(" 关联字段:").append(relationObj).append("]").append("导入保存前操作：")
				.append("方法执行耗时：").append(time_Consumning(docBaseStart, preSaveDocData)).toString();
		ExcelImportExportLogUtil.getInstance().success(context, msg);
		// 保存数据
		Long saveDocStart = System.currentTimeMillis();
		this.save(document);
		Long saveDocEnd = System.currentTimeMillis();
		msg = new StringBuilder().append("[文件:").append(fileName).append(" sheet名:").append(headSheetName)
				.append(" 关联字段:").append(relationObj).append("]").append("save(document)方法执行耗时：")
				.append(time_Consumning(saveDocStart, saveDocEnd)).toString();
		ExcelImportExportLogUtil.getInstance().success(context, msg);
		// 若parentDoc不为空，说明是另一张单据生成的该单据，不再进行下面的其他关联单据操作
		if (parentDoc != null) {
			return document;
		}
		// 检查其他关联单据
		List<String> otherFormKeys = this.getOtherFormKeys();
		// Linked forms are imported only when some are configured. For AM_AssetCard there is a
		// further condition: the head field IsAS91 must equal 1.
		if (otherFormKeys == null || otherFormKeys.size() == 0) {
			return document;
		} else {
			boolean flag = true;
			if (formKey.equals("AM_AssetCard")) {
				if (1 != TypeConvertor.toInteger(document.getHeadFieldValue("IsAS91")).intValue()) {
					flag = false;
				}
			}
			if (flag == false) {
				return document;
			}
		}
		// Each linked form is imported with this document as parent, so chaining stops after one
		// level, because importDocument returns right after saving when a parent is given.
		for (String oformKey : otherFormKeys) {
			this.importOtherForm(context, oformKey, relationObj, document, relationTableDataMap);
		}
		return document;
	}

	/**
	 * 将父单据的关联字段值传给下级单据使用
	 * 
	 * @param document
	 * @param parentDoc
	 * @throws Throwable
	 */
	private void copyRelationFields(RichDocument document, RichDocument parentDoc) throws Throwable {
		// The configuration maps each child field key to a parent field key, and each child head
		// field receives the parent's head value. An absent or empty mapping throws
		// EXCELBILLHANDLER002.
		String formKey = document.getMetaForm().getKey();
		Map<String, String> fields = this.getOtherFormRelationFieldKeys(formKey);// 获取父单据关联字段配置
		if (fields == null || fields.size() == 0) {
			MessageFacade.throwException("EXCELBILLHANDLER002", new Object[] { formKey });// 未关联其他字段，请联系开发人员配置
		}
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			document.setHeadFieldValue(entry.getKey(), parentDoc.getHeadFieldValue(entry.getValue()));
		}
	}

	/**
	 * 导入其他关联单据
	 * 
	 * @param context
	 * @param formKey
	 * @param relationObj
	 * @param document
	 * @param relationTableDataMap
	 * @throws Throwable
	 */
	private void importOtherForm(RichDocumentContext context, String formKey, String relationObj,
			RichDocument document,
			LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationTableDataMap) throws Throwable {
		// Finds the linked form's head-sheet row for this relation value, taking the first match.
		// When the sheet is absent or has no match, the row index stays -1 and fillHeadFields
		// leaves the head untouched.
		MetaForm mForm = context.getMetaFactory().getMetaForm(formKey);
		// 获取单据sheet名称
		String headSheetName = getHeadSheetName(mForm);
		Map<Integer, Map<Integer, String>> sheetDataMap = relationTableDataMap.get(headSheetName);
		int rowIndex = -1;
		List<Integer> rowIndexs = sheetDataMap == null ? null
				: getExcelRowIndexesByCode(headSheetName, relationObj);
		if (rowIndexs != null && rowIndexs.size() > 0) {
			rowIndex = rowIndexs.get(0);
		}

		RichDocument doc = this.importDocument(context, formKey, relationObj, rowIndex, document, relationTableDataMap);
		if (doc == null) {
			return;
		}
	}

	/**
	 * 填充document头表
	 * 
	 * @param document
	 * @param rowIndex
	 * @param sheetDataMap
	 * @param headSheetName
	 * @throws Throwable
	 */
	private void fillHeadFields(RichDocument document, int rowIndex, Map<Integer, Map<Integer, String>> sheetDataMap,
			String headSheetName) throws Throwable {
		// A negative row index or a missing sheet means there is nothing to fill.
		if (rowIndex < 0) {
			return;
		}
		if (sheetDataMap == null) {
			return;
		}
		Map controlType = getControlTypeMap(headSheetName);
		Map<Integer, String> excelHead = this.getExcelHeadData().get(headSheetName);
		Map<Integer, String> headRow = sheetDataMap.get(rowIndex);
		// Each header column is mapped to its field key. RelationalKey and ignored fields are
		// skipped, and a blank value raises EXCELBILLHANDLER003 only for a field whose control
		// type is 201.
		for (int cellIndex : excelHead.keySet()) {
			String fieldKey = this.getFieldKeyByCellIndex(excelHead, cellIndex);
			if (StringUtil.isBlankOrNull(fieldKey) || fieldKey.equals("RelationalKey")) {
				continue;
			}
			if (this.isIgnoreField(document, fieldKey)) {
				continue;
			}
			String value = EasyExcelUtil.getCellValue(headRow, cellIndex,
					this.isDateControl(controlType, fieldKey));
			if (StringUtil.isBlankOrNull(value)) {
				if (this.getControlType(controlType, fieldKey) == 201) {
					MessageFacade.throwException("EXCELBILLHANDLER003", new Object[] { fieldKey });// 字段值不能为空
				}
				continue;
			}
			// Head fields always live in row 0.
			this.setFieldValue(document, fieldKey, 0, value);
		}
	}

	/**
	 * 获取第一个数据字段key，跳过关联列
	 * 
	 * @param excelHead
	 * @return
	 */
	public String getFirstFieldKey(Map<Integer, String> excelHead) {
		// Steps past the relational columns. For example, with columns RelationalKey,
		// RelationalMainKey, RelationalParentKey and Amount: index 0 gives RelationalKey, so index
		// 1 is read, giving RelationalMainKey; index 2 then gives RelationalParentKey, so index 3
		// is read and Amount is returned.
		String fieldKey = getFieldKeyByCellIndex(excelHead, 0);
		if ("RelationalKey".equals(fieldKey)) {
			fieldKey = getFieldKeyByCellIndex(excelHead, 1);
		}
		if ("RelationalMainKey".equals(fieldKey)
				|| "RelationalParentKey".equals(fieldKey)) {
			fieldKey = getFieldKeyByCellIndex(excelHead, 2);
		}
		if ("RelationalMainKey".equals(fieldKey)
				|| "RelationalParentKey".equals(fieldKey)) {
			fieldKey = getFieldKeyByCellIndex(excelHead, 3);
		}
		return fieldKey;
	}

	/**
	 * 填充明细表
	 * 
	 * @param document
	 * @throws Throwable
	 */
	private void fillDetailTables(String relationObj, RichDocument document, RichDocumentContext context,
			LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationTableDataMap) throws Throwable {
		String headSheetName = getHeadSheetName(document.getMetaForm());// 设置sheet名称
		MetaForm metaForm = document.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		for (String sheetName : relationTableDataMap.keySet()) {
			Map<Integer, Map<Integer, String>> sheetDataMap = relationTableDataMap.get(sheetName);
			Map<Integer, String> excelHead = this.getExcelHeadData().get(sheetName);
			Map controlType = getControlTypeMap(sheetName);
			// 头表跳过
			if (!"BillKey".equals(sheetName) && metaForm.getMetaTable(sheetName) != null) {
				if (metaForm.getMetaTable(sheetName).isHead()) {
					continue;
				}
			} else {
				if (sheetName.equals(headSheetName)) {
					continue;
				}
			}
			// 第一个字段key不存在的跳过
			String firstFidldKey = this.getFirstFieldKey(excelHead);
			if (!lookup.containFieldKey(firstFidldKey) && !IDLookup.isOtherField(firstFidldKey)) {
				continue;
			}
			// 获取字段所属表Key
			String tableKey = lookup.getTableKeyByFieldKey(firstFidldKey);
			if (!IDLookup.isOtherField(firstFidldKey)) {
				if (StringUtil.isBlankOrNull(tableKey)) {
					continue;
				}
			}
			// A table key longer than SheetNameMaxLength is matched through its short key from the
			// form's table relations. A short key equal to the long one raises
			// EXCELBILLHANDLER004. Sheets that map to another table are skipped.
			if (!tableKey.equals(sheetName)) {
				if (tableKey.length() > ImportExportConst.SheetNameMaxLength) {
					// 根据数据表key获取sheet页名称
					String shortTableKey = ExcelFormSchemeUtil
							.loadExcelTableRelations(context.getDefaultContext(), metaForm.getKey())
							.getShortTableKey(tableKey);
					if (shortTableKey.equalsIgnoreCase(tableKey)) {
						MessageFacade.throwException("EXCELBILLHANDLER004",
								new Object[] { tableKey });
					}
					if (!shortTableKey.equalsIgnoreCase(sheetName)) {
						continue;
					}
				} else {
					if (!tableKey.equals(sheetName)) {
						continue;
					}
				}
			}
			// 子明细表不在此循环
			if (isSubDetailTable(tableKey)) {
				continue;
			}
			// 获取数据表
			DataTable dataTable = document.getDataTable(tableKey);
			// 计算第几行为新增行
			List<Integer> rowIndexs = this.getExcelRowIndexesByCode(sheetName, relationObj);
			for (int i = 0; i < rowIndexs.size(); i++) {
				String parentKey = "";
				Map<Integer, String> rowData = sheetDataMap.get(rowIndexs.get(i));// 获得行数据

				// A detail row is appended only at the first non-blank value, so an all-blank
				// Excel row adds nothing. When the table has a Sequence column, it is set to the
				// new row count, for example 1 for the first row.
				int makerRowIndex = -1;// 新行索引
				for (int cellIndex : excelHead.keySet()) {
					String fieldKey = this.getFieldKeyByCellIndex(excelHead, cellIndex);
					// The RelationalMainKey cell is kept as parentKey, used to pick this row's
					// sub-detail rows.
					if ("RelationalMainKey".equals(fieldKey)) {
						String value = EasyExcelUtil.getCellValue(rowData, cellIndex, false);
						if (StringUtil.isBlankOrNull(value)) {
							value = "";
						}
						parentKey = value;
						continue;
					}
					if (this.isIgnoreField(document, fieldKey)) {
						continue;
					}
					String value = EasyExcelUtil.getCellValue(rowData, cellIndex,
							this.isDateControl(controlType, fieldKey));
					if (StringUtil.isBlankOrNull(value)) {
						if (this.getControlType(controlType, fieldKey) == 201) {
							MessageFacade.throwException("EXCELBILLHANDLER003",
									new Object[] { fieldKey });
						}
						continue;
					}
					if (makerRowIndex < 0) {
						makerRowIndex = document.appendDetail(tableKey);
						if (dataTable.getMetaData().constains("Sequence")) {
							dataTable.setLong(dataTable.size() - 1, "Sequence", Long.valueOf(dataTable.size()));
						}
					}
					this.setFieldValue(document, fieldKey, makerRowIndex, value);
				}
				// Sub-detail rows are linked to the newly appended detail row through its OID.
				if (makerRowIndex >= 0) {
					// 子明细表数据填充
					this.fillSubDetailTables(relationObj, document, parentKey, dataTable.getLong(makerRowIndex, "OID"),
							relationTableDataMap);
				}

			}

		}
	}

	/**
	 * 子明细表数据新增
	 * 
	 * @param key
	 * @param document
	 * @param parentKey
	 * @param oid
	 * @param relationTableDataMap
	 * @throws Throwable
	 */
	private void fillSubDetailTables(String key, RichDocument document, String parentKey, Long oid,
			LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> relationTableDataMap)
			throws Throwable {
		// For each sheet whose first field belongs to a sub-detail table, gathers the rows that
		// match both the relation value and the parent key. Existing sub-detail rows under the
		// parent OID are deleted first, so the imported rows replace them.
		IDLookup iDLookup = IDLookup.getIDLookup(document.getMetaForm());
		String headSheetName = getHeadSheetName(document.getMetaForm());
		for (String sheetName : relationTableDataMap.keySet()) {
			Map<Integer, Map<Integer, String>> sheetDataMap = relationTableDataMap.get(sheetName);
			Map<Integer, String> excelHead = this.getExcelHeadData().get(sheetName);
			Map controlType = getControlTypeMap(sheetName);
			if ("BillKey".equals(sheetName) || sheetName.equals(headSheetName)) {
				continue;
			}
			// 判断是否为子明细表
			String firstFidldKey = this.getFirstFieldKey(excelHead);
			String tableKey = iDLookup.getTableKeyByFieldKey(firstFidldKey);
			if (!isSubDetailTable(tableKey)) {
				continue;
			}
			// 获取子明细表所有数据
			List<Integer> indexList = this.getExcelRowIndexesByCode(sheetName, sheetDataMap, key, parentKey);
			if (indexList.size() == 0) {
				continue;
			}
			// 删除已保存的子明细表数据
			DataTable dt = document.getDataTable(tableKey);
			deleteSubDetailRows(dt, oid);

			for (int i = 0; i < indexList.size(); i++) {
				Map<Integer, String> rowData = sheetDataMap.get(indexList.get(i));// 获得行数据
				int makerRowIndex = -1;
				for (int cellIndex : excelHead.keySet()) {
					String fieldKey = this.getFieldKeyByCellIndex(excelHead, cellIndex);
					// Relational columns are skipped. Unlike detail rows, blank values here are
					// not checked against control type 201.
					if (StringUtil.isBlankOrNull(fieldKey) || fieldKey.equals("RelationalKey")
							|| fieldKey.equals("RelationalMainKey") || "RelationalParentKey".equalsIgnoreCase(fieldKey)) {
						continue;
					}
					String value = EasyExcelUtil.getCellValue(rowData, cellIndex,
							this.isDateControl(controlType, fieldKey));
					if (StringUtil.isBlankOrNull(value)) {
						continue;
					}
					// A sub-detail row is appended only at its first non-blank value.
					if (makerRowIndex < 0) {
						makerRowIndex = document.appendDetail(tableKey);
					}
					this.setFieldValue(document, fieldKey, makerRowIndex, value);
				}
			}
		}
	}

	private static void deleteSubDetailRows(DataTable dt, Long oid) throws Throwable {
		// fastFilter yields the indexes of rows whose POID equals oid; nothing is deleted when it
		// returns null or an empty array.
		int[] rows = dt.fastFilter("POID", oid);
		if (rows == null || rows.length == 0) {
			return;
		}
		dt.deleteRows(rows);
	}

	/**
	 * 填充字段数值
	 * 
	 * @param document
	 * @param fieldKey
	 * @param rowIndex
	 * @param cellValue
	 * @throws Throwable
	 */
	private void setFieldValue(RichDocument document, String fieldKey, int rowIndex, String cellValue)
			throws Throwable {
		// Blank cells and unknown field keys are ignored, so a blank cell never clears a stored
		// value.
		if (StringUtil.isBlankOrNull(cellValue)) {
			return;
		}
		IDLookup iDLookup = IDLookup.getIDLookup(document.getMetaForm());
		if (!iDLookup.containFieldKey(fieldKey)) {
			return;
		}
		MetaTable metaTable = iDLookup.getTableByFieldKey(fieldKey);
		int bookmark = 0;
		// Fields for which isOtherField is true use bookmark 0. For all other fields, the row
		// index is turned into the data table's bookmark.
		if (!IDLookup.isOtherField(fieldKey)) {
			bookmark = document.getDataTable(metaTable.getKey()).getBookmark(rowIndex);
		}

		// 优先处理值为#或##的情况，清空字段
		if ("##".contains(cellValue)) {
			document.setValue(fieldKey, bookmark, null);
			return;
		}
		Object result = null;
		// 构建数据
		if ("DynamicDict".equals(iDLookup.getFieldControlType(fieldKey))) {// 动态字典
			// 处理.0的情况
			if (cellValue.endsWith(".0")) {
				cellValue = cellValue.substring(0, cellValue.length() - 2);
			}
			if ("0".equalsIgnoreCase(cellValue)) {
				result = null;
			}
			String[] values = cellValue.split(" ");
			if (values.length > 0) {
				cellValue = values[0];
			} else {
				result = null;
			}
			// The dictionary key is read from the field's item-key field in the same row. A code
			// that resolves to id 0 raises EXCELBILLHANDLER005.
			String dictKey = (String) document.getValue(iDLookup.getItemKeyByFieldKey(fieldKey), bookmark);
			Long dictOID = FieldValueUtil.getDictId(document.getContext(), dictKey, fieldKey, cellValue);
			if (dictOID == 0) {
				MessageFacade.throwException("EXCELBILLHANDLER005", new Object[] { dictKey, cellValue });
			} else {
				result = dictOID;
			}
		} else {
			// Other fields are converted by their data type through toFormValue.
			AbstractMetaObject fieldObj = iDLookup.getMetaObjectByKey(fieldKey);
			int dataType = iDLookup.getDataTypeByFieldKey(fieldKey);
			result = toFormValue(document.getContext(), fieldObj, dataType, cellValue);
		}
		// Only a non-blank converted result is written.
		if (!StringUtil.isBlankOrNull(result)) {
			document.setValue(fieldKey, bookmark, result);
		}
	}

}
