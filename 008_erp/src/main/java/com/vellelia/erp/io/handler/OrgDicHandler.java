/*
 * Imports organization-scoped dictionary records from Excel rows into rich documents and exports
 * such documents back into in-memory sheet rows. On import, importExcel hands row ranges to
 * RunImportExclRow tasks, which call importRows; rows that share a related key are split by
 * buildOrgMap and mergeOrgRow into organization row groups, and importExcelRow fills, validates
 * and saves one document per group while logging each outcome in an ImportResultLogInfo document.
 * On export, exportEachRow loads each linked document and exportSheetRows writes main-table,
 * detail, identity and son-table values into the row maps. Instance maps filled early in a run are
 * read by later steps, so initFieldGroups runs before any rows are imported and genOrgRelations
 * runs before documents are exported.
 */
package com.vellelia.erp.io.handler;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.ContextUtil;
import com.vellelia.erp.billentity.ImportData;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.io.easyexcel.write.DicExportCellWriteHandler;
import com.vellelia.erp.io.util.EasyExcelUtil;
import com.vellelia.erp.io.util.ExcelTemplateUtil;
import com.vellelia.erp.io.util.ExcelUtil;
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
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Adds organization-data handling to NormalDicHandler. An instance keeps per-run state in the maps
 * below, so a single handler serves one import or export at a time.
 */
public class OrgDicHandler extends NormalDicHandler {

	/**
	 * Maps an identity field key to its status field key. initFieldGroups fills it, and
	 * setOrgStatusByLine and setOrgStatusValues read it to set the status to 1.
	 */
	private Map<String, String> identityStatusKeys = new HashMap<String, String>();
	/**
	 * Table keys that exportSheetRows registers as child tables of another mapped table. Both
	 * exportSheetRows and exportSonFields skip these keys at their own level.
	 */
	private Set<String> childTableKeys = new HashSet<String>();

	/**
	 * Returns the live set rather than a copy; exportSheetRows adds keys to it through this
	 * getter.
	 */
	@Override
	public Set<String> getChildTableKeyMap() {
		return childTableKeys;
	}

	@Override
	public void setChildTableKeyMap(Set<String> childTableKeyMap) {
		this.childTableKeys = childTableKeyMap;
	}

	// 组织机构标识字段 -> 其所在页签内的字段
	private Map<String, Set<String>> groupFieldKeys = new HashMap<String, Set<String>>();

	/**
	 * Per main organization table: the column key of the identity's status field mapped to the
	 * identity field key. When the identity has no status field, the identity key is mapped to
	 * itself, and exportNODBFields then writes 1 for that column.
	 */
	private Map<String, Map<String, String>> tableColumnHeadKeys = new HashMap<String, Map<String, String>>();
	/**
	 * Per main organization table: data column key mapped to head field key. getRowIndexesByFilter
	 * and exportNODBFields use it to match detail rows to the organization values recorded for an
	 * Excel row.
	 */
	private Map<String, Map<String, String>> tableColumnDataKeys = new HashMap<String, Map<String, String>>();

	/**
	 * Parent table key to son table key to son data column key to head field key.
	 * genViewAndOrgRelatons fills it and exportSonFields reads it.
	 */
	private Map<String, Map<String, Map<String, String>>> subTableColumnHeadKeys = new HashMap<String, Map<String, Map<String, String>>>();
	/**
	 * Son organization table keys. exportSheetRows skips them at the top level because
	 * exportSonFields writes them under their parent rows.
	 */
	private Set<String> relatedTableKeys = new HashSet<String>();
	/**
	 * Excel row index mapped to head field key and raw value, recorded by exportNODBFields while a
	 * row is written. Later tables and son tables filter their rows by these values so that
	 * matching data lands on the same Excel row.
	 */
	private Map<Integer, Map<String, Object>> rowValuesByIndex = new HashMap<Integer, Map<String, Object>>();

	/**
	 * Identity field key mapped to its head field keys, read by exportNODBFields when an identity
	 * is shown as set.
	 */
	private Map<String, Set<String>> identityHeadFields = new HashMap<String, Set<String>>();

	/**
	 * Export-side constructor; exportDocumentCells reads its sheet data through
	 * getCellWriteHandler().getExcelData().
	 */
	public OrgDicHandler(DicExportCellWriteHandler cellWriteHandler, MetaForm metaForm, String fileName) {
		super(cellWriteHandler, metaForm, fileName);
	}

	/**
	 * Passes the form and its organization identities to the base class.
	 */
	public OrgDicHandler(MetaForm metaForm, OrganizationDataIdentity[] organizationDatas) {
		super(metaForm, organizationDatas);
	}

	/**
	 * Prepares error headers and field groups, then runs importRows over the data rows on a fixed
	 * pool and waits for every task. The first stored task error, in task order, is rethrown here
	 * as the original Throwable.
	 */
	@Override
	public void importExcel(RichDocumentContext context, StringBuffer resultMsg, List<String> fileNames,
			Boolean isMutiFiles) throws Throwable {
		// The simulation flag is read on the calling thread and passed to each task; importRows
		// restarts simulation from it on the worker thread.
		boolean isImportSimulate = false;
		if (SimulateFormula.isImportSimulate()) {
			isImportSimulate = true;
		}
		MetaForm metaForm = this.getMetaForm();
		String formKey = metaForm.getKey();
		int startRow = this.getFirstRow();
		String sheetName = getHeadSheetName(metaForm);
		if (!SimulateFormula.isImportSimulate()) {
			this.writeExcelErrorHeadData(false, 0);// 将错误信息挂到需要回写的Excel中
		}
		// Identities are loaded for the form here, and initFieldGroups fills identityStatusKeys
		// and groupFieldKeys before any task starts, because importExcelRow and the status setters
		// read those maps.
		OrganizationDataIdentity[] tmp = ExcelTemplateUtil.getOrganizationDatas(context, metaForm.getKey());
		initFieldGroups(tmp, this.identityStatusKeys, this.groupFieldKeys);
		int lastRow = getLastRowNum();
		int threadNum = 1;
		// Rows per task is the data-row count divided by threadNum. For example, startRow 3 and
		// last row 103 give rows = 100, which stays 100 with one thread.
		int rows = lastRow - startRow;
		if (rows > threadNum) {
			rows = rows / threadNum;
		}
		// Fixed-size pool with an unbounded queue, so execute never rejects a task while the pool
		// is running.
		ExecutorService es = new ThreadPoolExecutor(threadNum, threadNum, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
		try {
			// One count per task; each task counts down in its finally block.
			CountDownLatch latch = new CountDownLatch(threadNum);
			List<RunImportExclRow> tasks = new ArrayList<RunImportExclRow>();
			for (int i = 0; i < threadNum; i++) {
				// Task i starts at i*rows+startRow. The last task always ends at
				// getLastRowNum()-1, so rows lost to integer division fall to it. With the example
				// above, the single task covers rows 3 to 102.
				int sr = i * rows + startRow;
				int lr = 0;
				if (i == threadNum - 1) {
					lr = this.getLastRowNum() - 1;
				} else {
					lr = (i + 1) * rows - 1 + startRow;
				}
				RunImportExclRow task = new RunImportExclRow(context, latch, tmp, sheetName, formKey, sr, lr,
						isImportSimulate, resultMsg);
				tasks.add(task);
				es.execute(task);
			}
			// A task that throws still counts down in its finally block, so await returns. The
			// exception is kept by the task and rethrown here once all tasks have ended.
			latch.await();
			// Checked only after await, so every task has ended before an error is rethrown.
			for (RunImportExclRow task : tasks) {
				if (task.error != null) {
					throw task.error;
				}
			}
		} finally {
			// shutdown does not interrupt queued or running work; here every task has already
			// counted down, unless await itself threw.
			if (es != null && !es.isShutdown()) {
				es.shutdown();
			}
		}
	}

	/**
	 * Inner, non-static task, so it reaches the enclosing handler's state and methods through
	 * OrgDicHandler.this.
	 */
	public class RunImportExclRow implements Runnable {
		private String sheetName;
		private String formKey;
		private int startRow;
		private int endRow;
		private boolean isImportSimulate;
		private OrganizationDataIdentity[] tmp;
		private CountDownLatch latch;
		private RichDocumentContext context;
		private StringBuffer resultMsg;
		/**
		 * Set by the worker thread when importRows throws, and read by importExcel after the latch
		 * opens.
		 */
		private volatile Throwable error;

		public RunImportExclRow(RichDocumentContext context, CountDownLatch latch, OrganizationDataIdentity[] tmp,
				String sheetName, String formKey, int startRow, int endRow, boolean isImportSimulate,
				StringBuffer resultMsg) {
			this.latch = latch;
			// A null latch or one already at zero raises ORGDICHANDLER000. Tasks must therefore be
			// built before the latch is counted down.
			if (latch == null || latch.getCount() == 0) {
				MessageFacade.throwException("ORGDICHANDLER000");
			}
			this.tmp = tmp;
			this.sheetName = sheetName;
			this.formKey = formKey;
			this.startRow = startRow;
			this.endRow = endRow;
			this.context = context;
			this.isImportSimulate = isImportSimulate;
			this.resultMsg = resultMsg;
		}

		@Override
		public void run() {
			try {
				StringBuffer stringbuffer = new StringBuffer();
				// Builds a JSON-shaped string from the form key, form caption and background task
				// ID, with the values appended as they are. It is stored through ContextUtil under
				// "headinfos" before any row work runs on this thread.
				stringbuffer.append("{").append("\"Sys_Opt_FormKey\":").append("\"")
						.append(OrgDicHandler.this.getMetaForm().getKey()).append("\",").append("\"Sys_Opt_FormCaption\":")
						.append("\"").append(OrgDicHandler.this.getMetaForm().getCaption()).append("\",")
						.append("\"Sys_Opt_ID\":").append("\"").append(OrgDicHandler.this.getBackgroundTaskID())
						.append("\"}");
				Map<String, String> headInfos = new HashMap<String, String>();
				headInfos.put("headinfos", stringbuffer.toString());
				ContextUtil.set(headInfos);
				OrgDicHandler.this.importRows(context, tmp, sheetName, formKey, startRow, endRow, isImportSimulate,
						resultMsg);
			} catch (Throwable e) {
				// The error is kept before it is rethrown, so importExcel can rethrow the original
				// Throwable. The wrapping RuntimeException only reaches the pool thread.
				error = e;
				throw new RuntimeException(e);
			} finally {
				// Runs on success and on failure, so latch.await in importExcel always returns.
				latch.countDown();
			}
		}
	}

	/**
	 * Imports the rows of one sheet grouped by related key. Each key gets its own mid context and
	 * lock, its rows are split into organization groups, and each group goes to importExcelRow.
	 * Every outcome becomes a message row in one ImportResultLogInfo document, which is saved at
	 * the end. Failures are caught per key, so one bad key does not stop the others.
	 */
	private void importRows(RichDocumentContext context, OrganizationDataIdentity[] tmp, String sheetName,
			String formKey, int startRow, int endRow, boolean isImportSimulate, StringBuffer resultMsg)
			throws Throwable {

		Long t0 = System.currentTimeMillis();

		// 是否模拟导入
		if (isImportSimulate) {
			// Simulation is started on this worker thread, because this method and importExcelRow
			// test SimulateFormula.isImportSimulate throughout.
			SimulateFormula.startImportSimulate();
		}
		String fileName = this.getFileName();
		// ImportData supplies the getIsOnlyProLogs switch that decides whether importExcelRow
		// validates documents.
		ImportData importData = ImportData.parseEntity(context);
		// 新建导入结果日志单据
		RichDocument resultDoc = MidContextTool.newDocument(context, "ImportResultLogInfo");

		// 表头第1列是否为Code
		boolean isContainsCode = "Code".equalsIgnoreCase(this.getExcelHeadData().get(sheetName).get(1));
		// When head column 1 reads "Code" in any case, column 1 of each data row is taken as the
		// record code. getIDByCode then uses it to find an existing record, and docId stays 0 when
		// no code column exists.
		this.setContainsCode(isContainsCode);
		// 先判断Excel类型
		if (isCorrectExcel(context, resultMsg, sheetName, importData, resultDoc)) {
			/** 导入正确的根据Code一致的看成同一单据处理 **/
			List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> relatedDataList = getRelationsData();
			// Each list element maps a related key to sheet name, row number and cells.
			// initImported resets the imported marks for each element.
			for (int j = 0; j < relatedDataList.size(); j++) {
				// 每次进入循环设置状态
				initImported();
				// tableKey & Keys & Data
				Set<String> relatedKeys = relatedDataList.get(j).keySet();
				// keys is passed on to writeExcelErrorDtlData and genDocByUniField along with the
				// rows.
				for (String relatedKey : relatedKeys) {
					LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> keys = relatedDataList.get(j)
							.get(relatedKey);
					LinkedHashMap<Integer, Map<Integer, String>> relatedData = keys.get(sheetName);
					Map<String, Integer> controlTypes = this.getControlTypeMap(sheetName);
					Map<Integer, String> headCells = this.getExcelHeadData().get(sheetName);
					// Loops over every row of the key. Once setImported has been called for the
					// key, the remaining rows are skipped at the next check, because
					// importExcelRow already handles every row of the key's organization groups.
					for (Integer rowNo : relatedData.keySet()) {
						int rowIndex = rowNo;
						Long t5 = System.currentTimeMillis();
						// 若改行已导入，继续下一行
						if (this.isImported(relatedKey)) {
							continue;
						}
						// 没有匹配字段
						if (StringUtil.isBlankOrNull(relatedKey)) {
							// A blank related key is marked done so that its rows are skipped
							// without building a document.
							setImported(relatedKey);
							continue;
						}
						// 获取RichDocument，添加数据
						RichDocumentContext newContext = null;
						int action = -1;
						Object[] objs = null;
						BusinessLockManagement bLock = null;

						try {
							objs = new Object[] { "ImportExcelRow" };
							action = Performance.startAction(objs);
							// A real import opens a fresh mid context, which is committed in
							// importExcelRow and closed in finally. A simulation uses
							// MidContextTool.newContext for the form and leaves it open.
							if (!SimulateFormula.isImportSimulate()) {
								newContext = context.newMidContext();
							} else {
								newContext = MidContextTool.newContext(context, formKey);
							}
							// Lock manager bound to the new context; it is always released in
							// finally.
							bLock = new BusinessLockManagement(newContext);
							initFormPara(newContext);

							Long t1 = System.currentTimeMillis();
							// 判断当前OID的单据是否存在，若存在编辑单据
							Long docId = 0l;
							// docId 0 means no existing record was found; a positive value
							// switches importExcelRow to edit mode.
							String code = "";
							if (this.isContainsCode()) {
								code = relatedData.get(rowIndex).get(1);
								docId = FieldValueUtil.getIDByCode(context, formKey, code);
							}
							Long t2 = System.currentTimeMillis();
							ExcelImportExportLogUtil.getInstance().success(context,
									"[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]"
											+ "getIDByCode方法执行耗时：" + time_Consumning(t1, t2));

							// 获取同一关联字段对应的Excel行号
							List<Integer> relatedRow = getExcelRowIndexesByCode(sheetName, relatedKey);
							// 若设置跳过已存在的,且docId>0，则跳过
							if (this.isJumpExists() && docId > 0) {
								// Skip-existing mode: the key is marked done and a status "2"
								// message row with the found ID is written, so no document is
								// built.
								setImported(relatedKey);
								LogSvr.getInstance().debug(relatedKey + "已存在，已跳过");
								setMessageTable(importData, resultDoc, docId, fileName, rowIndex + 1, "2",
										relatedKey + "已存在，已跳过。请检查", relatedKey, sheetName,
										this.getBackgroundTaskID());
								continue;
							}

							// Stores the looked-up ID on the handler before the groups are
							// imported.
							this.setIsEditByID(docId);
							Long t51 = System.currentTimeMillis();
							// 按组织机构数据合并行
							Map<Integer, RowNoOrgMap> orgRows = buildOrgMap(tmp, relatedData, controlTypes, headCells,
									relatedKey, relatedRow);
							Long t52 = System.currentTimeMillis();
							ExcelImportExportLogUtil.getInstance().success(context,
									"[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]"
											+ "makeOrgMap方法执行耗时：" + time_Consumning(t51, t52));

							// Each group is imported in turn, and the returned OID becomes docId
							// for the next group, so later groups edit the record saved by the
							// first. With more than one group, a code and docId still 0, the code
							// is looked up again before each group, so the second group finds a
							// record the first one created.
							for (RowNoOrgMap rowNoOrg : orgRows.values()) {
								Boolean isManyOrgRow = false;
								if (orgRows.values().size() > 1) {
									if (!StringUtil.isBlankOrNull(code) && docId == 0) {
										docId = FieldValueUtil.getIDByCode(context, formKey, code);
									}
									isManyOrgRow = true;
								}
								docId = importExcelRow(newContext, resultDoc, this.getBackgroundTaskID(), relatedKey,
										docId, rowNoOrg, relatedData, rowIndex, importData, tmp, keys, isManyOrgRow,
										code);
							}
						} catch (Throwable e) {
							// Any failure for the key rolls back its context and records the
							// error. The message text is the exception message, else the cause's
							// message, else text built from the first stack frame.
							newContext.rollback();
							MessageFacade.push("EXCELBILLHANDLER006");
							LogSvr.getInstance().error(e.getMessage(), e);
							String errorMessage = "[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]"
									+ "导入错误。";
							String error = e.getMessage();
							if (StringUtil.isBlankOrNull(error)) {
								String et = e.getCause() == null ? null : e.getCause().getMessage();
								if (StringUtil.isBlankOrNull(et)) {
									error = "空指针报错，请联系开发人员：" + Arrays.stream(e.getStackTrace()).findFirst().toString();
								} else {
									error = e.getCause().getMessage();
								}
							}
							// Error rows are written with status "0" and OID 0.
							this.setMessageTable(importData, resultDoc, 0l, fileName, rowIndex + 1, "0", error,
									relatedKey, sheetName, this.getBackgroundTaskID());
							// Error text is written back into the Excel only for a real import; in
							// simulation there is no output workbook.
							if (!SimulateFormula.isImportSimulate()) {
								// 设置错误标识
								this.writeExcelErrorDtlData(relatedKey, error, true, getLastCellIndex(), rowIndex, keys);
							}
							ExcelImportExportLogUtil.getInstance().error(newContext, errorMessage, e);
						} finally {
							// Cleanup runs whether the key succeeded, was skipped or failed. The
							// ERP data log is cleared, a real-import context is closed,
							// performance tracking ends, the lock is released and the key's total
							// time is logged from t5.
							if (newContext != null) {
								Long t3 = System.currentTimeMillis();
								this.clearErpDataLog();
								Long t4 = System.currentTimeMillis();
								ExcelImportExportLogUtil.getInstance().success(context,
										"[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]"
												+ "clearErpDataLog方法执行耗时：" + time_Consumning(t3, t4));
								if (!SimulateFormula.isImportSimulate()) {
									newContext.close();
								}
							}
							Performance.endActive(action, objs);
							Performance.printLog(action);
							if (bLock != null) {
								bLock.unLock();
							}
							Long t61 = System.currentTimeMillis();
							ExcelImportExportLogUtil.getInstance().success(context,
									"[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]"
											+ "导入耗时：" + time_Consumning(t5, t61));
						}
					}
				}
			}
		}
		// Saved once after all keys, including when isCorrectExcel rejected the sheet and no key
		// was imported.
		MidContextTool.saveObject(resultDoc);
		// After a simulated import, the dictionary cache for the form's data object is dropped.
		if (SimulateFormula.isImportSimulate()) {
			// 清除字典缓存
			MetaForm simulateForm = context.getMetaFactory().getMetaForm(formKey);
			context.getVE().getDictCache().removeDictCache(simulateForm.getDataSource().getDataObject().getKey());
		}

		Long t6 = System.currentTimeMillis();
		ExcelImportExportLogUtil.getInstance().success(context,
				"[文件:" + fileName + "]" + "导入耗时：" + time_Consumning(t0, t6));
	}

	private Long importExcelRow(RichDocumentContext newContext, RichDocument resultDoc, String oid, String relatedKey,
			Long docId, RowNoOrgMap rowNoOrg, Map<Integer, Map<Integer, String>> relatedData, int rowIndex,
			ImportData importData, OrganizationDataIdentity[] tmp,
			LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> keys, Boolean isManyOrgRow, String code)
			throws Throwable {
		MetaForm metaForm = this.getMetaForm();
		String fileName = this.getFileName();
		String sheetName = getHeadSheetName(metaForm);
		Map<String, Integer> controlTypes = this.getControlTypeMap(sheetName);
		Map<Integer, String> headCells = this.getExcelHeadData().get(sheetName);
		// A new document comes from newContext.newDocument when the form has no unique fields, or
		// when it has them and docId > 0; that document is loaded later by loadOrgDocument.
		// Otherwise genDocByUniField builds it from the unique fields, which requires a
		// unique-dictionary implementation class name, else ORGDICHANDLER001 is raised.
		RichDocument newDocument = null;
		// 判断是否有查重字段
		if (this.getUniqueFieldKeys().size() == 0
				|| (this.getUniqueFieldKeys().size() > 0 && ((docId > 0) ? true : false))) {
			newDocument = newContext.newDocument(metaForm.getKey(), null);
		} else {
			if ((!StringUtil.isBlankOrNull(getUniqueDictImplClassName()))) {
				newDocument = genDocByUniField(newContext, metaForm, rowIndex, keys);
				this.setIsEditByID(newDocument.getOID());
			} else {
				MessageFacade.throwException("ORGDICHANDLER001", metaForm.getKey());
			}
		}
		// The form's OnLoad script always runs when present; OnPostShow runs only when
		// getIsEvaluateOnPostShow is 1.
		if (metaForm.getOnLoad() != null) {
			newDocument.evaluate(metaForm.getOnLoad().getContent(), "执行onload事件");
		}
		if (metaForm.getOnPostShow() != null && this.getIsEvaluateOnPostShow() == 1) {
			newDocument.evaluate(metaForm.getOnPostShow().getContent(), "执行onPostShow事件");
		}
		// The document is registered on the context so that it can be read back later through
		// getRichDocument.
		newContext.setDocument(newDocument);
		// 判断有没有值变化事件，如果有值变化事件，进行执行
		ArrayList<Integer> rows = rowNoOrg.rowIndexes;
		// Key lookup for the form, used for field captions, grid, table and column keys and data
		// types.
		IDLookup idl = IDLookup.getIDLookup(metaForm);

		// Collects the raw cell text of identity fields found in the first pass. setOrgHeadValues,
		// setOrgStatusValues and the per-field check in the second pass read it to tell whether an
		// identity is switched on.
		Map<String, String> fieldValuesMap = new HashMap<String, String>();

		// First pass: only identity fields of control type 201 that IDLookup.isOtherField accepts
		// are set here. The cells read are those of the group's first row, rows.get(0).
		for (int j = 0; j < rows.size(); j++) {
			Map<Integer, String> cells = relatedData.get(rows.get(0));
			Set<Integer> cellIndex = headCells.keySet();
			for (Integer cindex : cellIndex) {
				int index = cindex;
				String key = this.getFieldKeyByCellIndex(headCells, index);
				if (isIgnoreField(newDocument, key)) {
					continue;
				}

				// 获取该列的值
				String fieldvalue = EasyExcelUtil.getCellValue(cells, index, this.isDateControl(controlTypes, key));
				// A blank identity cell raises ORGDICHANDLER002. Only "是" or "1" map to 1; any
				// other text, such as "否", maps to 0.
				if (this.getControlType(controlTypes, key) == 201 && IDLookup.isOtherField(key)) {
					if (StringUtil.isBlankOrNull(fieldvalue)) {
						MessageFacade.throwException("ORGDICHANDLER002", key);
					}
					int value = ("是".equals(fieldvalue) || "1".equals(fieldvalue)) ? 1 : 0;
					// 给该非组织相关字段赋值, 设值后可以从该行取值
					newDocument.setHeadFieldValue(key, value);
					// 点击非组织字段，执行该非组织字段的值变化事件
					String isClassificationValueChange = IDLookup.getIDLookup(newDocument.getMetaForm())
							.getValueChangedByFieldKey(key);
					// The field's value-change script runs right away so that fields depending on
					// the identity react before the second pass writes data.
					if (!StringUtil.isBlankOrNull(isClassificationValueChange)) {
						newDocument.evaluate(isClassificationValueChange, "执行valueChange事件");
					}
					fieldValuesMap.put(key, fieldvalue);
				}
			}
		}

		// For an existing record with a still-new document, org head and status values are set
		// first, so that loadOrgDocument can build its filters from the group's head values. The
		// record is then loaded and DicModify, else OrgDicModify, is fired.
		if (docId > 0 && newDocument.isNew()) {
			setOrgHeadValues(newDocument, rowNoOrg, tmp, fieldValuesMap);
			setOrgStatusValues(newDocument, rowIndex, rowNoOrg, tmp, fieldValuesMap, relatedData, controlTypes,
					headCells);
			loadOrgDocument(newDocument, docId, rowNoOrg);

			MetaOperationCollection ops = metaForm.getOperationCollection();
			String opKey = "";

			if (ops.contains("DicModify")) {
				opKey = "DicModify";
			} else if (ops.contains("OrgDicModify")) {
				opKey = "OrgDicModify";
			}
			newDocument.fireOperationAction(newContext, opKey);
		}

		Long t1 = System.currentTimeMillis();
		// 设置表头数据组织机构数据
		setOrgHeadValues(newDocument, rowNoOrg, tmp, fieldValuesMap);
		Long t2 = System.currentTimeMillis();
		ExcelImportExportLogUtil.getInstance().success(newContext,
				"[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]" + "setOrgFieldValue方法执行耗时："
						+ time_Consumning(t1, t2));

		Long t3 = System.currentTimeMillis();
		// 设置各组织机构数据状态
		setOrgStatusValues(newDocument, rowIndex, rowNoOrg, tmp, fieldValuesMap, relatedData, controlTypes, headCells);
		Long t4 = System.currentTimeMillis();
		ExcelImportExportLogUtil.getInstance().success(newContext,
				"[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]" + "setOrgStatusValue方法执行耗时："
						+ time_Consumning(t3, t4));

		RichDocument document = newContext.getRichDocument();
		Long t5 = System.currentTimeMillis();

		/** 按行填充数据到表单 **/
		for (int j = 0; j < rows.size(); j++) {
			// Second pass: each row of the group is written into the same document, with j as the
			// row position passed to setFieldValue.
			int rowNo = rows.get(j);
			Map<Integer, String> cells = relatedData.get(rowNo);
			Map<String, List<Object>> relativeCellIndex = initExcelPrimaryFieldValues(newContext, controlTypes, headCells,
					cells);

			Set<Integer> cellIndex = headCells.keySet();
			for (Integer cindex : cellIndex) {
				int index = cindex;
				String key = this.getFieldKeyByCellIndex(headCells, index);

				if (isIgnoreField(document, key)) {
					continue;
				}

				// 获取该列的值
				String fieldvalue = EasyExcelUtil.getCellValue(cells, index, this.isDateControl(controlTypes, key));

				// A cell is written when its control type is 201, when it has a value, or when
				// overwrite-with-empty is on; otherwise the field keeps what it has.
				if (this.getControlType(controlTypes, key) == 201 || !StringUtil.isBlankOrNull(fieldvalue)
						|| this.isOverwiteWithEmpty()) {
					String gridKey = idl.getGridKeyByFieldKey(key);
					String tableKey = idl.getTableKeyByFieldKey(key);

					// 若分组标识关联了组织机构数据，则判断标识字段是否有实际数据，若有有效数据继续执行，否则该标识字段附属数据不导入
					String checkFlag = "";
					String isClassification = null;

					// Finds the identity whose tab holds this field; the blank group key, for
					// fields outside any identity tab, is skipped. For that identity, each head
					// field that is not null-allowed and appears in the group's headValues is
					// collected. If any collected value is null, checkFlag becomes null and the
					// field is not imported. Example: identity head fields A and B with only B not
					// null-allowed, and group headValues {B=null}, skips every field of that tab.
					Iterator<Entry<String, Set<String>>> iterator = this.groupFieldKeys.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, Set<String>> next = iterator.next();
						String groupKey = next.getKey();
						if (StringUtil.isBlankOrNull(groupKey)) {
							continue;
						}
						boolean isfindfield = false;
						Iterator<String> vals = next.getValue().iterator();
						while (vals.hasNext()) {
							String fs = vals.next();
							if (fs.equals(key)) {
								isfindfield = true;
								break;
							}
						}
						if (isfindfield) {
							HashMapKeyIgnoreCase<String> needValidKeysValues = new HashMapKeyIgnoreCase<String>();
							OrganizationDataIdentity[] identities = tmp;
							int identityCount = tmp.length;

							for (int n = 0; n < identityCount; ++n) {
								OrganizationDataIdentity value = identities[n];
								if (value.identityField.equals(groupKey)) {
									isClassification = groupKey;

									for (int i1 = 0; i1 < value.headFields.length; ++i1) {
										Iterator<Entry<String, String>> itor = rowNoOrg.headValues
												.entrySet().iterator();
										while (itor.hasNext()) {
											Entry<String, String> va = itor.next();
											if (value.headFields[i1].equals(va.getKey().toString())) {
												if (!value.nullAllowed[i1]) {
													needValidKeysValues.put(va.getKey(), va.getValue());
												}
												break;
											}
										}
									}
								}
							}

							Iterator<Entry<String, String>> iterator1 = needValidKeysValues.entrySet().iterator();
							while (iterator1.hasNext()) {
								Entry<String, String> next2 = iterator1.next();
								if (next2.getValue() == null) {
									checkFlag = null;
									break;
								}
							}
						}
					}

					// A field on an identity tab whose control type comes back as -1 needs the
					// identity at row 0 to be non-zero, else ORGDICHANDLER003 is raised with the
					// identity caption and key.
					if (!StringUtil.isBlankOrNull(isClassification) && this.getControlType(controlTypes, key) == -1) {
						int cv = TypeConvertor.toInteger(document.getValue(isClassification, 0));
						if (cv == 0) {
							MessageFacade.throwException("ORGDICHANDLER003", idl.getFieldCaption(isClassification),
									isClassification);
						}
					}

					// 如果分组标识不满足导入条件，则下个遍历
					if (checkFlag != null) {
						// The identity's first-pass text decides the field: "否", "" or "0" skip
						// it. When the identity has no entry in fieldValuesMap, value stays null
						// and the field is still imported.
						boolean checkRes = true;

						String value = null;
						Iterator<Entry<String, String>> fields = fieldValuesMap.entrySet().iterator();
						while (fields.hasNext()) {
							Entry<String, String> field = fields.next();
							if (field.getKey().equals(isClassification)) {
								value = field.getValue();
								break;
							}
						}
						if ("否".equals(value) || "".equals(value) || "0".equals(value)) {
							checkRes = false;
						}

						// 非组织相关的复选字段已在前面单独赋值
						if (this.getControlType(controlTypes, key) == 201 && IDLookup.isOtherField(key)) {
							// These identity fields were already set in the first pass, so they
							// are skipped here.
							checkRes = false;
						}
						if (!checkRes) {
							continue;
						}
						boolean setValueResult = true;

						// 单元格为空时清空字段值
						if (StringUtil.isBlankOrNull(fieldvalue)) {
							// A blank cell clears the field; for a grid field the detail rows of
							// its table are deleted first, so stale rows do not stay next to the
							// cleared value.
							if (!StringUtil.isBlankOrNull(gridKey)) {
								deleteDetailRows(document, tableKey, 0L);
							}
							setValueResult = this.setFieldValue(document, j, key, null, relativeCellIndex);
						} else {
							// 单元格有值
							if (!StringUtil.isBlankOrNull(fieldvalue) && idl.containFieldKey(key)) {
								// Only fields that IDLookup knows are set from text, using the
								// field's meta object and data type for conversion; unknown fields
								// are left as they are.
								AbstractMetaObject mfield = idl.getMetaObjectByKey(key);
								int fieldDataType = idl.getDataTypeByFieldKey(key);
								if (!StringUtil.isBlankOrNull(fieldvalue)) {
									if (!StringUtil.isBlankOrNull(gridKey)) {
										deleteDetailRows(document, tableKey, 0L);
									}
									setValueResult = setFieldValueFromObject(document, j, key, mfield, fieldDataType,
											fieldvalue, relativeCellIndex);
								}
							}
						}

						// A rejected value aborts the group with ORGDICHANDLER004 after logging
						// the row number out of getLastRowNum(); the exception is caught in
						// importRows.
						if (!setValueResult) {
							String errorMessage = "第" + (rowNo + 1) + "/" + this.getLastRowNum() + "行导入错误。";
							ExcelImportExportLogUtil.getInstance().error(document.getContext(), errorMessage + "原因:"
									+ "Excel文件文件错误，非表格字段数据只需在excel中相同关联字段首行中设置数据", null);
							MessageFacade.throwException("ORGDICHANDLER004");
						}
					}
				}
			}
			// From the group's second row on, extra main-table rows are removed, detail rows are
			// re-parented to docId, and the status of each identity that has data on the row is
			// set.
			if (j > 0) {
				resetDocumentRows(document, docId);
				setOrgStatusByLine(document, controlTypes, headCells, cells);
			}
			// 记录当前单据OID
			docId = document.getOID();
			// docId now holds this document's OID, so resetDocumentRows for the next row and the
			// caller's next group both use it.
			setImported(relatedKey);
		}
		// See handleManyOrgRows: the next group may clear its detail tables again.
		if (isManyOrgRow) {
			handleManyOrgRows();
		}

		List<String> errorTips = new ArrayList<String>();
		// Validation runs only when getIsOnlyProLogs is 0; otherwise errorTips stays empty and the
		// document is saved without checks.
		if (importData.getIsOnlyProLogs() == 0) {
			errorTips = document.checkValid();
		}
		Boolean verifyResult = errorTips.size() == 0;
		// 验证不成功报错
		if (!verifyResult) {
			// 回滚
			newContext.rollback();
			MessageFacade.push("EXCELBILLHANDLER006");
			String errorMessage = "[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]" + "第"
					+ (rowIndex + 1) + "/" + this.getLastRowNum() + "行导入错误。";
			for (String errorTip : errorTips) {
				ExcelImportExportLogUtil.getInstance().error(newContext, errorTip, null);
				this.setMessageTable(importData, resultDoc, docId, fileName, rowIndex + 1, "0", (errorTip).trim(),
						relatedKey, sheetName, oid);
			}
			if (!SimulateFormula.isImportSimulate()) {
				this.writeExcelErrorDtlData(relatedKey, errorTips.toString(), true, getLastCellIndex(), rowIndex, keys);
			}
		} else {
			// 验证成功保存
			Long t6pre = System.currentTimeMillis();
			ExcelImportExportLogUtil.getInstance().success(newContext,
					"[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]" + "导入保存前操作：" + "方法执行耗时："
							+ time_Consumning(t5, t6pre));
			Long t6 = System.currentTimeMillis();
			MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
			// ModifyTime is stamped on the main table only in edit mode and only when the main
			// table defines that column.
			if (this.isEdit() && dataObject.contains(dataObject.getMainTableKey(), "ModifyTime")) {
				document.getDataTable(dataObject.getMainTableKey()).setObject("ModifyTime", ERPDateUtil.getNowTime());
			}
			// 保存单据
			this.save(document);
			Long t7 = System.currentTimeMillis();
			ExcelImportExportLogUtil.getInstance().success(newContext,
					"[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]" + "save(document)方法执行耗时："
							+ time_Consumning(t6, t7));

			// A real import drops the cached dictionary item for docId and commits. A simulation
			// does neither, so nothing is written.
			if (!SimulateFormula.isImportSimulate()) {
				newContext.getVE().getDictCache().removeItem(dataObject.getKey(), docId);
				newContext.commit();
			}

			// 成功之后记录当前日志
			String successMessage = "[文件:" + fileName + " sheet名:" + sheetName + " 关联字段:" + relatedKey + "]" + "第"
					+ (rowIndex + 1) + "/" + this.getLastRowNum() + "行导入成功。";
			ExcelImportExportLogUtil.getInstance().success(newContext, successMessage);
			// Success rows use status "1" and the saved OID, through ExcelBillHandler's static
			// setMessageTable.
			ExcelBillHandler.setMessageTable(importData, resultDoc, document.getOID(), fileName, rowIndex + 1, "1",
					successMessage, relatedKey, sheetName, oid);
		}

		// Returned to importRows, which passes it as docId to the next organization group.
		return document.getOID();
	}

	/**
	 * 同一关联字段拆成多个组织行组时，各组依次写入同一单据（同一OID）。deleteDetailRows 按单据OID记录已清空的明细表，
	 * 这里清除该记录，下一组重新载入单据后，其明细表在写值前照样清空一次。
	 */
	private void handleManyOrgRows() throws Throwable {
		// Clears the deleted-table record kept for the current OID, so the next group's detail
		// tables are emptied before they are written.
		clearDeletedRecords();
	}

	/**
	 * Returns the given document unchanged.
	 */
	public RichDocument evalEditOpt(RichDocument newDocument) {
		return newDocument;
	}

	/**
	 * Sets the document OID to docOid, removes every main-table row after the first, and gives
	 * rows from index 1 on in other tables the SOID docOid. Tables with fewer than two rows are
	 * left alone.
	 */
	private void resetDocumentRows(RichDocument doc, Long docOid) throws Throwable {
		doc.setOID(docOid);
		String tKey = doc.getMetaForm().getDataSource().getDataObject().getMainTableKey();
		DataTable dt = doc.getDataTable(tKey);
		for (int n = 1; n < dt.size(); n++) {
		}
		// Walks every table of the data object, the main table included, so the main-table
		// deletions happen in this loop.
		Iterator<MetaTable> it = doc.getMetaForm().getDataSource().getDataObject().getTableCollection().iterator();
		while (it.hasNext()) {
			MetaTable table = it.next();
			DataTable dataTable = doc.getDataTable(table.getKey());
			if (dataTable == null || dataTable.size() < 2) {
				continue;
			}
			// For the main table, dataTable and dt are the same table, so deleting at n and
			// stepping n back keeps the index on the row that shifted in. Example: three rows lead
			// to index 1 being deleted twice, leaving one row.
			for (int n = 1; n < dataTable.size(); n++) {
				if (table.getKey().equals(tKey)) {
					dt.delete(n);
					n--;
				} else {
					dataTable.setLong(n, "SOID", docOid);
				}
			}
		}
	}

	/**
	 * For each identity group, the first tab field with a non-blank value on this line sets that
	 * identity's status field to 1 at the current bookmark of its table. A row is appended first
	 * when the table is empty.
	 */
	private void setOrgStatusByLine(RichDocument doc, Map<String, Integer> controlTypes,
			Map<Integer, String> headCells, Map<Integer, String> cells) throws Throwable {

		IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());

		// Line values keyed by field key, built from the control types, head cells and this row's
		// cells.
		StringHashMap<String> linevalues = getLineValuesByEasyExcel(controlTypes, headCells, cells);

		Iterator<Entry<String, Set<String>>> iterator = this.groupFieldKeys.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Set<String>> next = iterator.next();
			String groupKey = next.getKey();
			Iterator<String> vals = next.getValue().iterator();
			while (vals.hasNext()) {
				String fs = vals.next();

				String v1 = linevalues.get(fs);
				if (StringUtil.isBlankOrStrNull(v1)) {
					continue;
				}
				if (StringUtil.isBlankOrNull(groupKey)) {
					continue;
				}

				// Identities without a status field are skipped; nothing marks them per line.
				String isclassficationKey = this.identityStatusKeys.get(groupKey);

				if (StringUtil.isBlankOrNull(isclassficationKey)) {
					continue;
				}

				String isclassficationTableKey = idl.getTableKeyByFieldKey(isclassficationKey);
				DataTable dt = doc.getDataTable(isclassficationTableKey);
				// Makes sure the status table has a row, so getCurrentBookMark has a row to point
				// at.
				if (dt == null || dt.size() == 0) {
					doc.appendDetail(isclassficationTableKey);
				}
				// Only one field per group is needed to switch the status on, hence the break.
				doc.setValue(isclassficationKey, doc.getCurrentBookMark(isclassficationTableKey), 1);
				break;
			}
		}
	}

	private Map<Integer, RowNoOrgMap> buildOrgMap(OrganizationDataIdentity[] tmp,
			Map<Integer, Map<Integer, String>> relatedData, Map<String, Integer> controlTypes,
			Map<Integer, String> headCells, String relateKeyVal, List<Integer> relatedRow) throws Throwable {

		// Groups are keyed 1, 2, 3 in the order mergeOrgRow creates them.
		Map<Integer, RowNoOrgMap> orgRows = new HashMap<Integer, RowNoOrgMap>();
		for (int i = 0; i < relatedRow.size(); i++) {
			int row = relatedRow.get(i);

			RowNoOrgMap rowNoOrg = new RowNoOrgMap();
			rowNoOrg.rowIndex = row;

			// Each row of the key becomes a RowNoOrgMap holding the head values of all identities
			// and their son identities.
			StringHashMap<String> linevalues = getLineValuesByEasyExcel(controlTypes, headCells,
					relatedData.get(row));

			OrganizationDataIdentity[] identities = tmp;
			int identityCount = tmp.length;

			for (int n = 0; n < identityCount; ++n) {

				OrganizationDataIdentity value = identities[n];

				// 组织机构字段合并
				fillOrgRowValues(relateKeyVal, rowNoOrg, value, linevalues);
				// Son identities are folded into the same RowNoOrgMap, so one row can carry head
				// values from several tables.
				if (value.sonOrgDatas != null) {
					OrganizationDataIdentity[] sonOrgDatas = value.sonOrgDatas;
					int sonCount = sonOrgDatas.length;
					for (int m = 0; m < sonCount; ++m) {
						OrganizationDataIdentity son = sonOrgDatas[m];
						fillOrgRowValues(relateKeyVal, rowNoOrg, son, linevalues);
					}
				}
			}
			// The row either joins an existing group it agrees with or starts a new one.
			mergeOrgRow(orgRows, rowNoOrg);
		}
		return orgRows;
	}

	/**
	 * Collects one row's head values for an identity or son identity. A pair is skipped when the
	 * identity column on the line is blank. If both the data cell and the head cell are filled,
	 * the head value must equal the data value ignoring case, or ORGDICHANDLER005 is raised. A
	 * blank head cell falls back to the data cell.
	 */
	private void fillOrgRowValues(String relateKeyVal, RowNoOrgMap rowNoOrg, OrganizationDataIdentity son,
			StringHashMap<String> linevalues) {

		for (int i = 0; i < son.headFields.length; i++) {
			String dataField = son.dataFields[i];
			String headField = son.headFields[i];
			// The identity value is read inside the loop, but it does not depend on i, so a blank
			// identity skips every pair of this identity.
			String identityValue = linevalues.get(son.identityField);
			if (StringUtil.isBlankOrNull(identityValue)) {
				continue;
			}
			String excelValue = linevalues.get(dataField);
			String headValue = linevalues.get(headField);
			boolean excelValueBlank = StringUtil.isBlankOrNull(excelValue);
			boolean headValueBlank = StringUtil.isBlankOrNull(headValue);
			if (!excelValueBlank && !headValueBlank && !excelValue.equalsIgnoreCase(headValue)) {
				MessageFacade.throwException("ORGDICHANDLER005", headField, headValue, dataField, excelValue);
			}

			if (headValueBlank) {
				headValue = excelValue;
			}
			// The same head field can come from more than one identity. The first non-blank value
			// wins, a blank stored value is replaced, and a different non-blank value raises
			// ORGDICHANDLER006, ignoring case.
			if (rowNoOrg.headValues.containsKey(headField)) {
				String headData = rowNoOrg.headValues.get(headField);
				if (StringUtil.isBlankOrNull(headData)) {
					rowNoOrg.headValues.put(headField, headValue);
				} else {
					if (!StringUtil.isBlankOrNull(headValue) && !headValue.equalsIgnoreCase(headData)) {
						MessageFacade.throwException("ORGDICHANDLER006", headField, headValue, headData);
					}
				}
			} else {
				// relatedKey and the head-to-data field pair are recorded only when a head field
				// is first seen on this row.
				rowNoOrg.relatedKey = relateKeyVal;
				rowNoOrg.headValues.put(headField, headValue);
				rowNoOrg.dataFields.put(headField, dataField);
			}
		}
		// Overwritten on each call, so after buildOrgMap it names the last identity or son
		// identity processed; mergeOrgRow flags that key.
		rowNoOrg.identityField = son.identityField;
	}

	// 如果有，则合并
	private void mergeOrgRow(Map<Integer, RowNoOrgMap> orgRows, RowNoOrgMap rowNoOrg) {
		// Compares this row's head values with each existing group in order and merges into the
		// first compatible one.
		HashMapKeyIgnoreCase<String> newValues = rowNoOrg.headValues;
		for (RowNoOrgMap value : orgRows.values()) {
			HashMapKeyIgnoreCase<String> existsValues = value.headValues;
			/* 0 全部相同 1 可合并 2 不能合并 */
			int isMarge = 0;
			// Only the new row's keys are compared. Equal values continue. Both blank sets 1. An
			// existing value with a blank new value sets 1 and continues. A blank existing value
			// with a new value, or two different values, sets 2 and stops. Example: existing
			// {Plant=P1, Co=""} and new {Plant=P1, Co=C1} give 2, so a new group. Existing
			// {Plant=P1, Co=C1} and new {Plant=P1, Co=""} give 1, so a merge.
			for (KeyIngoreCase<String> key : rowNoOrg.headValues.keySet()) {
				String existsValue = existsValues.get(key);
				String newvalue = rowNoOrg.headValues.get(key);
				if (existsValue == null) {
					existsValue = "";
				}
				if (newvalue == null) {
					newvalue = "";
				}
				if ("".equals(existsValue) && "".equals(newvalue)) {
					isMarge = 1;
					continue;
				} else {
					if (existsValue.equals(newvalue)) {
						continue;
					} else {
						if ("".equals(existsValue) || "".equals(newvalue)) {
							isMarge = 2;

							if (!"".equals(existsValue)) {
								if ("".equals(newvalue)) {
									isMarge = 1;
								}
								continue;
							}
							if (!"".equals(newvalue)) {
								isMarge = 2;
							}
							break;
						}
						isMarge = 2;
						break;
					}
				}
			}
			// On a merge, blank head values of the group are filled from the row, and data-field
			// pairs are copied where the group lacks one or has no head data for it.
			if (isMarge == 1) {
				for (KeyIngoreCase<String> key : rowNoOrg.headValues.keySet()) {
					String existsValue = existsValues.get(key);
					if (StringUtil.isBlankOrNull(existsValue)) {
						existsValues.put(key, rowNoOrg.headValues.get(key));
					}
				}
				for (String key : rowNoOrg.dataFields.keySet()) {
					String dataField = value.dataFields.get(key);
					String headData = existsValues.get(KeyIngoreCase.getKey(key));
					if (dataField == null || StringUtil.isBlankOrNull(headData)) {
						value.dataFields.put(key, rowNoOrg.dataFields.get(key));
					}
				}
			}
			// Result 0 or 1 adds the row index once, flags the identity and stops. Result 2 moves
			// on to the next group.
			if (isMarge == 0 || isMarge == 1) {

				ArrayList<Integer> temp = value.rowIndexes;
				if (!temp.contains(rowNoOrg.rowIndex)) {
					temp.add(rowNoOrg.rowIndex);
				}
				value.identityFlags.put(rowNoOrg.identityField, true);
				return;
			}
		}
		// No compatible group was found: the row starts a new group under key size+1.
		ArrayList<Integer> temp = new ArrayList<Integer>();
		temp.add(rowNoOrg.rowIndex);
		rowNoOrg.rowIndexes = temp;
		rowNoOrg.identityFlags.put(rowNoOrg.identityField, true);
		orgRows.put(orgRows.size() + 1, rowNoOrg);
	}

	/**
	 *
	 * 按组织机构标识字段对所在页签的字段分组，并记录标识字段对应的状态字段
	 *
	 * @param tmp
	 * @param statusKeys
	 * @param fieldKeyGroups
	 */
	private void initFieldGroups(OrganizationDataIdentity[] tmp, Map<String, String> statusKeys,
			Map<String, Set<String>> fieldKeyGroups) {
		Map<String, String> tabPanelIdentitys = new HashMap<String, String>();
		// With no identities the maps stay empty, and later group checks find nothing to do.
		if (tmp == null || tmp.length == 0) {
			return;
		}
		OrganizationDataIdentity[] identities = tmp;
		int identityCount = tmp.length;
		// When two identities share a tab panel key, the later one wins for that tab.
		for (int i = 0; i < identityCount; ++i) {
			OrganizationDataIdentity identity = identities[i];
			tabPanelIdentitys.put(identity.tabPanelKey, identity.identityField);
			statusKeys.put(identity.identityField, identity.statusKey);
		}

		MetaForm form = this.getMetaForm();
		IDLookup idl = IDLookup.getIDLookup(form);
		List<MetaComponent> compones = form.getAllComponents();

		for (MetaComponent component : compones) {
			int controlKey = component.getControlType();
			// Only components with control types 210, 206, 201 or 204 are grouped. Fields on tabs
			// without an identity go under the blank key, which the callers skip.
			if (controlKey != 210 && controlKey != 206 && controlKey != 201 && controlKey != 204) {
				continue;
			}
			String tabKey = idl.getTabKeyByFieldKey(component.getKey());

			String key;
			if (tabPanelIdentitys.containsKey(tabKey)) {
				key = tabPanelIdentitys.get(tabKey);
			} else {
				key = "";
			}
			Set<String> keys = fieldKeyGroups.get(key);
			if (keys == null) {
				keys = new HashSet<String>();
				fieldKeyGroups.put(key, keys);
			}
			keys.add(component.getKey());
		}

		// Grid cells are grouped by tab the same way, without a control-type filter.
		Iterator<MetaGridCell> gridCells = form.getAllGridCells().iterator();
		while (gridCells.hasNext()) {
			MetaGridCell cell = gridCells.next();
			String tabKey = idl.getTabKeyByFieldKey(cell.getKey());
			String key;
			if (tabPanelIdentitys.containsKey(tabKey)) {
				key = tabPanelIdentitys.get(tabKey);
			} else {
				key = "";
			}
			Set<String> keys = fieldKeyGroups.get(key);
			if (keys == null) {
				keys = new HashSet<String>();
				fieldKeyGroups.put(key, keys);
			}
			keys.add(cell.getKey());
		}

	}

	/**
	 * For each identity that the first pass found switched on, every group head value that belongs
	 * to the identity is converted through toFormValue and written to both its head field and its
	 * paired data field. A row is appended to the identity's table first when it is empty.
	 */
	private void setOrgHeadValues(RichDocument doc, RowNoOrgMap rowNoOrg, OrganizationDataIdentity[] tmp,
			Map<String, String> fieldValuesMap) throws Throwable {
		IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
		Iterator<Entry<String, String>> fieldIterator = fieldValuesMap.entrySet().iterator();
		while (fieldIterator.hasNext()) {
			Entry<String, String> ent = fieldIterator.next();
			String key = ent.getKey();
			String value = ent.getValue();
			// Null, empty, "否" and "0" count as off, and nothing is set for them.
			if (value != null && !value.isEmpty() && !"否".equals(value) && !"0".equals(value)) {
				OrganizationDataIdentity[] identities = tmp;
				int identityCount = tmp.length;
				for (int n = 0; n < identityCount; ++n) {
					OrganizationDataIdentity identity = identities[n];
					if (identity.identityField.equals(key)) {
						Set<KeyIngoreCase> heads = rowNoOrg.headValues.keySet();
						Iterator<KeyIngoreCase> headIterator = heads.iterator();
						while (headIterator.hasNext()) {
							KeyIngoreCase<String> head = headIterator.next();
							for (int z = 0; z < identity.headFields.length; z++) {
								if (!identity.headFields[z].equals(head.getKey())) {
									continue;
								}
								String headData = rowNoOrg.headValues.get(head);
								// A null head value ends the scan of this identity's head fields
								// for this key, because the inner loop breaks.
								if (headData == null) {
									break;
								}
								String tableKey = identity.tableKey;
								String headField = head.toString();
								String dataField = rowNoOrg.dataFields.get(headField);

								DataTable dataTable = doc.get(tableKey);
								if (dataTable.size() == 0) {
									doc.appendDetail(tableKey);
								}

								MetaComponent component = idl.getComponentByKey(headField);
								int dataType = idl.getDataTypeByFieldKey(headField);
								Object oldValue = toFormValue(doc.getContext(), component, dataType, headData);

								// Blank converted values are not written, so existing head and
								// data values are kept.
								if (!StringUtil.isBlankOrNull(oldValue)) {
									doc.setHeadFieldValue(headField, oldValue);
									doc.setHeadFieldValue(dataField, oldValue);
								}
							}
						}
					}
				}

				// Special case for IsClassification_NODB4Other: when the form has
				// Status_Classification and its table is still empty, a row is appended and the
				// status is set to 1.
				if ("IsClassification_NODB4Other".equals(key) && idl.containFieldKey("Status_Classification")) {
					String tableCaptionKey = idl.getTableKeyByFieldKey("Status_Classification");
					DataTable dataTable = doc.get(tableCaptionKey);
					if (dataTable.size() == 0) {
						doc.appendDetail(tableCaptionKey);
						doc.setHeadFieldValue("Status_Classification", 1);
					}
				}
			}
		}
	};

	/**
	 * Reads only the line at index, the key's first Excel row. For each identity group, the first
	 * tab field present in that line decides it: if the identity's head values in the group are
	 * all non-null and the identity is on, the identity at row 0 is set to 1 without change events
	 * and its status field to 1.
	 */
	private void setOrgStatusValues(RichDocument doc, int index, RowNoOrgMap rowNoOrg, OrganizationDataIdentity[] tmp,
			Map<String, String> fieldValuesMap, Map<Integer, Map<Integer, String>> relatedData,
			Map<String, Integer> controlTypes, Map<Integer, String> headCells) throws Throwable {

		Map<Integer, String> cells = relatedData.get(index);
		StringHashMap<String> linevalues = getLineValuesByEasyExcel(controlTypes, headCells, cells);
		Iterator<Entry<String, Set<String>>> iterator = this.groupFieldKeys.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Set<String>> next = iterator.next();
			String groupKey = next.getKey();
			if (StringUtil.isBlankOrNull(groupKey)) {
				continue;
			}
			Iterator<String> vals = next.getValue().iterator();
			while (vals.hasNext()) {
				String fs = vals.next();
				String lineKey = null;
				for (Entry<String, String> entry : linevalues.entrySet()) {
					if (entry.getKey().equals(fs)) {
						lineKey = entry.getKey();
						break;
					}
				}
				if (StringUtil.isBlankOrNull(lineKey)) {
					continue;
				}

				// checkFlag "" means all checked head values are present, null means one is
				// missing. Unlike importExcelRow, nullAllowed is not consulted here.
				String checkFlag = "";
				String isClassification = null;
				// 如果需要关联组织机构字段为空，则不设置状态
				HashMapKeyIgnoreCase<String> needValidKeysValues = new HashMapKeyIgnoreCase<String>();
				OrganizationDataIdentity[] identities = tmp;
				int identityCount = tmp.length;

				for (int n = 0; n < identityCount; ++n) {
					OrganizationDataIdentity org = identities[n];
					if (org.identityField.equals(groupKey)) {
						isClassification = groupKey;

						for (int i1 = 0; i1 < org.headFields.length; ++i1) {
							Iterator<Entry<String, String>> itor = rowNoOrg.headValues.entrySet()
									.iterator();
							while (itor.hasNext()) {
								Entry<String, String> va = itor.next();
								if (org.headFields[i1].equals(va.getKey().toString())) {
									needValidKeysValues.put(va.getKey(), va.getValue());
									break;
								}
							}
						}
						// Only the first identity matching the group key is checked.
						break;
					}
				}

				Iterator<Entry<String, String>> iterator1 = needValidKeysValues.entrySet().iterator();
				while (iterator1.hasNext()) {
					Entry<String, String> next2 = iterator1.next();
					if (next2.getValue() == null) {
						checkFlag = null;
						break;
					}
				}

				if (checkFlag != null) {
					String value = null;
					for (Entry<String, String> entry : fieldValuesMap.entrySet()) {
						if (entry.getKey().equals(isClassification)) {
							value = entry.getValue();
							break;
						}
					}

					if (value != null && !value.isEmpty() && !"否".equals(value) && !"0".equals(value)) {
						doc.setValueNoChanged(groupKey, 0, 1);
						String isclassficationKey = this.identityStatusKeys.get(groupKey);
						// Without a status field, the scan moves to the next tab field after the
						// identity itself has been set.
						if (StringUtil.isBlankOrNull(isclassficationKey)) {
							continue;
						}
						doc.setHeadFieldValue(isclassficationKey, 1);
						// One successful field per group is enough.
						break;
					}
				}
			}
		}
	}

	/**
	 * Loads the stored record restricted to this group's organization rows. The filter holds the
	 * OID plus, for every identity and son identity, each data column equal to the group's
	 * converted head value.
	 */
	private void loadOrgDocument(RichDocument doc, Long docId, RowNoOrgMap rowNoOrg) throws Throwable {
		FilterMap filterMap = new FilterMap();

		filterMap.setOID(docId);
		OrganizationDataIdentity[] identities = this.getOrganizationDatas();
		int identityCount = identities.length;
		for (int n = 0; n < identityCount; ++n) {
			OrganizationDataIdentity value = identities[n];
			addOrgFilter(doc.getContext(), value, filterMap, rowNoOrg);
			if (value.sonOrgDatas != null && value.sonOrgDatas.length > 0) {
				OrganizationDataIdentity[] sonOrgDatas = value.sonOrgDatas;
				int sonCount = sonOrgDatas.length;
				for (int m = 0; m < sonCount; ++m) {
					OrganizationDataIdentity son = sonOrgDatas[m];
					addOrgFilter(doc.getContext(), son, filterMap, rowNoOrg);
				}

			}
		}
		// The context OID is set before loading, so loadObject reads the given record into the
		// document's context.
		doc.getContext().setOID(docId);
		MidContextTool.loadObject(doc.getContext(), filterMap);
	}

	private void addOrgFilter(RichDocumentContext context, OrganizationDataIdentity son, FilterMap filterMap,
			RowNoOrgMap rowNoOrg) throws Throwable {
		IDLookup idl = IDLookup.getIDLookup(this.getMetaForm());
		// Each pair adds an equality condition on the identity's table, using the column of the
		// data field and the head value converted to the form's type.
		for (int i = 0; i < son.getFieldSize(); ++i) {
			String dataField = son.dataFields[i];
			String headField = son.headFields[i];
			String headData = rowNoOrg.headValues.get(headField);
			MetaComponent component = idl.getComponentByKey(headField);
			int dataType = idl.getDataTypeByFieldKey(headField);
			Object oldValue = toFormValue(context.getRichContext(), component, dataType, headData);
			String cloumnKey = idl.getColumnKeyByFieldKey(dataField);
			filterMap.putFieldValueCondition(son.tableKey, cloumnKey, oldValue);
		}
	}

	/**
	 * A form whose data object has no table collection is exported through each related form,
	 * looked up by form key. Otherwise the form itself is exported.
	 */
	@Override
	protected void doExport(RichDocumentContext context, LinkedHashMap<Long, String> billLinks, StringBuffer resultMsg)
			throws Throwable {
		MetaForm metaForm = this.getMetaForm();
		// 导出时
		if (metaForm.getDataSource().getDataObject().getTableCollection() == null) {
			MetaFormRelationCollection relationCollection = metaForm.getFormRelationCollection();
			for (int i = 0; i < relationCollection.size(); i++) {
				MetaFormRelation formRelation = relationCollection.get(i);
				String sheetName = formRelation.getFormKey();
				MetaForm bizFormMeta = context.getMetaFactory(false).getMetaForm(sheetName);

				this.exportEachRow(context, billLinks, bizFormMeta);
			}
		} else {
			this.exportEachRow(context, billLinks, metaForm);
		}
	}

	private void exportEachRow(RichDocumentContext context, LinkedHashMap<Long, String> billLinks, MetaForm metaForm)
			throws Throwable {
		// 生成OrgRel
		if (this.getOrganizationDatas() != null) {
			// Fills the relation maps from the identities. They are filled with put-if-absent or
			// same-key puts, so a call for each related form repeats the same entries.
			genOrgRelations();
		}
		int rowNo = 0;
		// Each linked OID gets its own context and lock. A failure is logged and rolled back, and
		// export goes on with the next OID.
		for (Entry<Long, String> entry : billLinks.entrySet()) {
			Long startTime = System.currentTimeMillis();
			Long OID = entry.getKey();
			String curMetaformKey = entry.getValue();

			rowNo++;

			RichDocumentContext tempContext = null;

			int processId = -1;
			Object[] actions = null;
			BusinessLockManagement bLock = null;

			try {

				tempContext = context.newMidContext();

				actions = new Object[] { "ExportExcelRow" };
				processId = Performance.startAction(actions);
				initFormPara(tempContext);

				bLock = new BusinessLockManagement(tempContext);

				String newMetaformKey = metaForm.getKey();
				// Links of other forms are skipped; finally still ends tracking and closes the
				// context.
				if (!curMetaformKey.equals(newMetaformKey)) {
					continue;
				}
				Long t1 = System.currentTimeMillis();
				// 加载对应的表单数据
				RichDocument doc = MidContextTool.loadObjectByID(tempContext, newMetaformKey, OID);

				Long t2 = System.currentTimeMillis();
				ExcelImportExportLogUtil.getInstance().success(tempContext,
						"第" + rowNo + "条数据加载doc,耗时" + time_Consumning(t1, t2));

				// Writes the loaded document into the sheet rows, then the context is committed.
				exportDocumentCells(doc);

				Long t3 = System.currentTimeMillis();
				ExcelImportExportLogUtil.getInstance().success(tempContext,
						"第" + rowNo + "条数据导出成功,耗时" + time_Consumning(startTime, t3));
				tempContext.commit();
			} catch (Throwable e) {
				ExcelImportExportLogUtil.getInstance().error(tempContext, "第" + rowNo + "条数据导出失败", e);
				tempContext.rollback();
			} finally {
				// 打印业务操作时间的日志
				Performance.endActive(processId, actions);
				Performance.printLog(processId);
				// 解锁单据锁
				if (bLock != null) {
					bLock.unLock();
				}
				tempContext.close();
			}
		}
	}

	private void genOrgRelations() {

		OrganizationDataIdentity[] identities = this.getOrganizationDatas();
		int identityCount = identities.length;
		for (int n = 0; n < identityCount; ++n) {
			OrganizationDataIdentity values = identities[n];
			// Top-level identities pass a blank parent, and son identities pass their parent's
			// table key.
			genViewAndOrgRelatons(values, "");
			if (values.sonOrgDatas != null && values.sonOrgDatas.length > 0) {
				OrganizationDataIdentity[] sonOrgDatas = values.sonOrgDatas;
				int sonCount = sonOrgDatas.length;
				for (int m = 0; m < sonCount; ++m) {
					OrganizationDataIdentity son = sonOrgDatas[m];
					genViewAndOrgRelatons(son, values.tableKey);
				}
			}
		}
	}

	/**
	 * Records how each identity's columns map to Excel head fields. Top-level identities fill
	 * tableColumnHeadKeys, tableColumnDataKeys and identityHeadFields, and son identities fill
	 * subTableColumnHeadKeys and relatedTableKeys. Example: identity X on table T with status S,
	 * column SC, gives tableColumnHeadKeys[T][SC]=X. Without a status field it gives [X]=X.
	 */
	public void genViewAndOrgRelatons(OrganizationDataIdentity value, String parentKey) {

		Boolean isSon = !StringUtil.isBlankOrNull(parentKey);

		if (isSon) {
			if (!this.subTableColumnHeadKeys.containsKey(parentKey)) {
				subTableColumnHeadKeys.put(parentKey, new HashMap<String, Map<String, String>>());
			}
		}
		IDLookup idl = IDLookup.getIDLookup(this.getMetaForm());
		String identityKey = value.identityField;
		String statusKey = value.statusKey;
		String tKey = value.tableKey;

		// 记录主组织机构表的列与标识字段的对应关系
		if (!isSon) {
			String statusCloumnKey = "";
			if (!StringUtil.isBlankOrNull(statusKey)) {
				statusCloumnKey = idl.getColumnKeyByFieldKey(statusKey);
			}
			if (!this.tableColumnHeadKeys.containsKey(tKey)) {
				this.tableColumnHeadKeys.put(tKey, new HashMap<String, String>());
			}
			if (!StringUtil.isBlankOrNull(statusCloumnKey)) {
				this.tableColumnHeadKeys.get(tKey).put(statusCloumnKey, identityKey);
			} else {
				this.tableColumnHeadKeys.get(tKey).put(identityKey, identityKey);
			}
			if (!this.tableColumnDataKeys.containsKey(tKey)) {
				this.tableColumnDataKeys.put(tKey, new HashMap<String, String>());
			}

			if (!this.identityHeadFields.containsKey(identityKey)) {
				this.identityHeadFields.put(identityKey, new HashSet<String>());
			}
		}

		// Each head/data pair maps the data field's column key to the head field key, under the
		// son table or the main table.
		for (int i = 0; i < value.headFields.length; i++) {
			String headKey = value.headFields[i];
			String dataKey = value.dataFields[i];
			String dataColumnKey = idl.getColumnKeyByFieldKey(dataKey);

			if (isSon) {
				if (!this.subTableColumnHeadKeys.get(parentKey).containsKey(tKey)) {
					this.subTableColumnHeadKeys.get(parentKey).put(tKey, new HashMap<String, String>());
				}
				this.subTableColumnHeadKeys.get(parentKey).get(tKey).put(dataColumnKey, headKey);
				relatedTableKeys.add(tKey);
			} else {
				this.identityHeadFields.get(identityKey).add(headKey);
				if (!this.tableColumnDataKeys.get(tKey).containsKey(dataKey)) {
					this.tableColumnDataKeys.get(tKey).put(dataColumnKey, headKey);
				}
			}
		}
	}

	/**
	 * Writes the document only into the sheet whose name equals the form caption, skipping the
	 * BillKey sheet.
	 */
	private void exportDocumentCells(RichDocument doc) throws Throwable {
		LinkedHashMap<String, List<Map<Integer, String>>> excelMap = this.getCellWriteHandler().getExcelData();
		Set<String> sheetNames = excelMap.keySet();
		for (String sheetName : sheetNames) {

			if (sheetName.equals("BillKey")) {
				continue;
			}
			if (!doc.getMetaForm().getCaption().equals(sheetName)) {
				continue;
			}

			List<Map<Integer, String>> rows = excelMap.get(sheetName);
			// 获取Excel导出的开始行号
			int startRowIndex = this.getSheetRowIndex(sheetName);
			// A negative stored start row falls back to 3 for organization dictionaries and to 2
			// otherwise, and that value is stored.
			if (startRowIndex < 0) {
				if (this.isOrgDict()) {
					startRowIndex = 3;
				} else {
					startRowIndex = 2;
				}
				this.putSheetRowIndex(sheetName, startRowIndex);
			}

			// When the last existing row index equals the start row, export starts one row lower.
			// Example: start 3 with rows at indexes 0 to 3 moves to 4.
			if (rows.size() - 1 == startRowIndex) {
				startRowIndex += 1;
				this.putSheetRowIndex(sheetName, startRowIndex);
			}
			exportSheetRows(doc, rows, sheetName);
		}
	}

	private void exportSheetRows(RichDocument doc, List<Map<Integer, String>> rows, String sheetName) throws Throwable {
		MetaForm metaForm = doc.getMetaForm();
		IDLookup idl = IDLookup.getIDLookup(metaForm);
		// OIDs already written per table, so each detail row is exported only once within this
		// document.
		Map<String, Set<Long>> tableOID = new HashMap<String, Set<Long>>();

		// 获取Excel导出的开始行号
		int startRowIndex = this.getSheetRowIndex(sheetName);
		// Keeps the document's first Excel row. The main table is written only there, and the
		// checkbox completion starts there.
		int startRowIndex1 = startRowIndex;

		// 按表分组Excel列索引
		LinkedHashMap<String, LinkedHashMap<String, Integer>> tableColumnIndexs = mapFieldColumns(rows, metaForm);

		// Registers tables that are children of another mapped table and also mapped, so that they
		// are skipped as top-level tables below.
		String mtKey = metaForm.getDataSource().getDataObject().getMainTableKey();
		Iterator<String> tks = tableColumnIndexs.keySet().iterator();
		while (tks.hasNext()) {
			String mtk = tks.next();
			List<String> tkeys = idl.getChildTableKeys(mtk);
			if (tkeys == null) {
				continue;
			}
			Iterator itor = tkeys.iterator();
			while (itor.hasNext()) {
				String k = (String) itor.next();
				if (!tableColumnIndexs.containsKey(k)) {
					continue;
				}
				if (getChildTableKeyMap().contains(k)) {
					continue;
				}
				this.getChildTableKeyMap().add(k);
			}
		}

		// Detail row position k mapped to the Excel row used the first time. Row k of later tables
		// reuses it, so the k-th rows of different detail tables share an Excel row. Example:
		// table A writes rows 0 and 1 to Excel rows 5 and 6, and table B's rows 0 and 1 go there
		// too.
		LinkedHashMap<Integer, Integer> cacheSheetRowIndexs = new LinkedHashMap<Integer, Integer>();

		Iterator<String> tableKeys = tableColumnIndexs.keySet().iterator();
		while (tableKeys.hasNext()) {
			String tableKey = tableKeys.next();

			// Son and child tables are skipped here; they are written through exportSonFields or
			// not at this level.
			if (relatedTableKeys.contains(tableKey) || getChildTableKeyMap().contains(tableKey)) {
				continue;
			}
			// The main table is written only while the row index is still the document's first
			// row.
			if (tableKey.equalsIgnoreCase(mtKey) && startRowIndex != startRowIndex1) {
				continue;
			}
			String afkey = metaForm.getKey() + "_NODB";
			if (afkey.equalsIgnoreCase(tableKey)) {
				continue;
			}

			DataTable dt = doc.getDataTable(tableKey);
			int rowSize = dt.size();
			// Empty tables produce no rows.
			if (rowSize == 0) {
				continue;
			}

			if (!tableOID.containsKey(tableKey)) {
				tableOID.put(tableKey, new HashSet<Long>());
			}

			Long oid = 0L;
			int drowNo = 0;
			if (rowSize > 0) {

				// 表头字段导出
				if (tableKey.equalsIgnoreCase(mtKey)) {
					// Head fields come from row 0 of the main table and go to the current Excel
					// row.
					LinkedHashMap<String, Integer> nodbColumnIndexs = tableColumnIndexs.get(tableKey);
					exportDBFields(nodbColumnIndexs, doc, idl, metaForm, dt, drowNo, rows, startRowIndex);
					continue;
				}

				// 明细表导出
				for (int k = 0; k < rowSize; k++) {
					// A cached row for position k wins; otherwise the sheet's current index is
					// used.
					if (cacheSheetRowIndexs.containsKey(k)) {
						startRowIndex = cacheSheetRowIndexs.get(k);
					} else {
						startRowIndex = this.getSheetRowIndex(sheetName);
					}

					if (!this.rowValuesByIndex.containsKey(startRowIndex)) {
						this.rowValuesByIndex.put(startRowIndex, new HashMap<String, Object>());
					}

					// The data row is picked by the organization values already recorded for this
					// Excel row. Without a filter, the first row whose OID has not been exported
					// is taken.
					int[] rowIndexsTemp = getRowIndexesByFilter(dt, tableKey, startRowIndex);
					if (rowIndexsTemp.length == 0) {
						for (int i = 0; i < rowSize; i++) {
							oid = dt.getLong(i, "OID");
							if (tableOID.get(tableKey).contains(oid)) {
								continue;
							}
							drowNo = i;
							tableOID.get(tableKey).add(oid);
							break;
						}
					} else {
						for (int i = 0; i < rowIndexsTemp.length; i++) {
							oid = dt.getLong(rowIndexsTemp[i], "OID");
							if (tableOID.get(tableKey).contains(oid)) {
								continue;
							}
							drowNo = rowIndexsTemp[i];
							tableOID.get(tableKey).add(oid);
							break;
						}
					}
					String nkey = metaForm.getKey() + "_NODB";
					// 非表格字段
					LinkedHashMap<String, Integer> nodbColumnIndexs = tableColumnIndexs.get(nkey);
					// Writes identity and status columns and, for identities shown as "是", records
					// their head values in rowValuesByIndex for later filters.
					exportNODBFields(nodbColumnIndexs, tableKey, doc, metaForm, dt, drowNo, rows, startRowIndex);
					// 字段数据导出到对应Excel的列
					LinkedHashMap<String, Integer> columnIndexs = tableColumnIndexs.get(tableKey);
					exportDBFields(columnIndexs, doc, idl, metaForm, dt, drowNo, rows, startRowIndex);

					// Only the first table to reach position k fixes its Excel row.
					if (!cacheSheetRowIndexs.containsKey(k)) {
						cacheSheetRowIndexs.put(k, startRowIndex);
					}
					// 处理子表数据
					int nextRow = exportSonFields(tableColumnIndexs, doc, idl, metaForm, tableKey, rows, sheetName,
							startRowIndex);

					// When no son rows were written, the sheet index moves one row down. Otherwise
					// exportSonFields has already stored the advanced index.
					if (nextRow == startRowIndex) {
						startRowIndex += 1;
						this.putSheetRowIndex(sheetName, startRowIndex);
					}
				}

			}
		}
		// 非表格字段之CheckBox控件补齐显示值
		LinkedHashMap<String, Integer> nodbColumnIndexs = tableColumnIndexs
				.get(metaForm.getKey() + "_NODB");
		// Fills OID, special columns and blank checkbox columns from the document's first Excel
		// row down to the current index.
		completeCheckBoxFields(doc, nodbColumnIndexs, rows, sheetName, metaForm, startRowIndex1);
	}

	/**
	 * Writes the son-table rows that match the organization values recorded for Excel row
	 * lastRowNum, one Excel row per matched son row. It returns the next free row, or lastRowNum
	 * when nothing was written.
	 */
	public int exportSonFields(LinkedHashMap<String, LinkedHashMap<String, Integer>> tableColumnIndexs,
			RichDocument doc, IDLookup idl, MetaForm metaForm, String tableKey, List<Map<Integer, String>> rows,
			String sheetName, int lastRowNum) throws Throwable {
		int nextRow = lastRowNum;

		// Tables without son organization tables return at once.
		if (!this.subTableColumnHeadKeys.containsKey(tableKey)) {
			return lastRowNum;
		}
		Map<String, Map<String, String>> sonTableColumnHeadKeysMap = this.subTableColumnHeadKeys.get(tableKey);
		if (sonTableColumnHeadKeysMap.size() == 0) {
			return lastRowNum;
		}
		Iterator<String> sonHeadkeys = sonTableColumnHeadKeysMap.keySet().iterator();

		while (sonHeadkeys.hasNext()) {
			String sonHeadKey = sonHeadkeys.next();
			if (!tableColumnIndexs.containsKey(sonHeadKey)) {
				continue;
			}
			if (getChildTableKeyMap().contains(sonHeadKey)) {
				continue;
			}
			DataTable dt = doc.get(sonHeadKey);

			Map<String, String> columnHeadKeysMap = sonTableColumnHeadKeysMap.get(sonHeadKey);

			// Builds "head,value;" pairs from the values recorded for lastRowNum and then maps
			// each head field back to its son data column. Example: recorded {Plant=100} and map
			// {PlantID->Plant} give columns [PlantID] and values ["100"]. The values stay strings
			// here.
			String[] hks = columnHeadKeysMap.values()
					.toArray(new String[columnHeadKeysMap.values().size()]);
			String filterValue = "";
			for (int j = 0; j < hks.length; j++) {
				if (this.rowValuesByIndex.get(lastRowNum).containsKey(hks[j])) {
					filterValue += hks[j] + "," + this.rowValuesByIndex.get(lastRowNum).get(hks[j]) + ";";
				}
			}
			// A son table with no recorded values to filter by is not exported.
			if (!StringUtil.isBlankOrNull(filterValue)) {
				String[] fValues = filterValue.split(";");
				String[] tcs = new String[fValues.length];
				Object[] tvs = new Object[fValues.length];
				for (int f = 0; f < fValues.length; f++) {
					String fv = fValues[f];
					String[] kv = fv.split(",");
					Set<String> cks = columnHeadKeysMap.keySet();
					for (String tc : cks) {
						if (columnHeadKeysMap.get(tc).equalsIgnoreCase(kv[0])) {
							tcs[f] = tc;
							tvs[f] = kv[1];
						}
					}
				}

				int[] rowIndexs = dt.fastFilter(tcs, tvs);
				if (rowIndexs.length == 0) {
					continue;
				}
				// Each matched son row is written to nextRow, followed by any deeper child data;
				// the row advances when exportChildData returned the same row.
				for (int m = 0; m < rowIndexs.length; m++) {
					Long childOID = dt.getLong(rowIndexs[m], "OID");
					// 子表直接写入字段数据到对应的Excel行和列
					exportDBFields(tableColumnIndexs.get(sonHeadKey), doc, idl, metaForm, dt, rowIndexs[m], rows,
							nextRow);
					// 查询子表中有没有孙子表
					int nextRow1 = exportChildData(tableColumnIndexs, doc, idl, metaForm, childOID, sonHeadKey, rows,
							sheetName, nextRow, nextRow);
					if (nextRow1 == nextRow) {
						nextRow += 1;
						this.putSheetRowIndex(sheetName, nextRow);
					}
				}
			}
		}

		return nextRow;
	}

	// 如果该行有重关联字段，则根据前面的重关联数据过滤
	public int[] getRowIndexesByFilter(DataTable dt, String tableKey, int excelRowIndex) throws Throwable {
		// Finds the detail rows whose data columns equal the organization values recorded for
		// excelRowIndex. An entry for that row index must already exist in rowValuesByIndex, as
		// exportSheetRows ensures before calling.
		Map<String, String> columnDataKeysMap = this.tableColumnDataKeys.get(tableKey);
		if (columnDataKeysMap == null) {
			return new int[0];
		}
		// Example: recorded {Plant=100} and map {PlantID->Plant} give filterValue "Plant,100;",
		// which becomes columns [PlantID] and values [100L].
		String[] dks = columnDataKeysMap.values()
				.toArray(new String[columnDataKeysMap.values().size()]);
		String filterValue = "";
		for (int j = 0; j < dks.length; j++) {
			if (this.rowValuesByIndex.get(excelRowIndex).containsKey(dks[j])) {
				filterValue += dks[j] + "," + this.rowValuesByIndex.get(excelRowIndex).get(dks[j]) + ";";
			}
		}
		// Returns an empty array when nothing was recorded for this row, so the caller picks the
		// first unexported row.
		if (StringUtil.isBlankOrNull(filterValue)) {
			return new int[0];
		}
		String[] fValues = filterValue.split(";");
		String[] tcs = new String[fValues.length];
		Long[] tvs = new Long[fValues.length];

		for (int f = 0; f < fValues.length; f++) {
			String fv = fValues[f];
			String[] kv = fv.split(",");
			Set<String> cks = columnDataKeysMap.keySet();
			for (String tc : cks) {
				if (columnDataKeysMap.get(tc).equalsIgnoreCase(kv[0])) {
					tcs[f] = tc;
					tvs[f] = TypeConvertor.toLong(kv[1]);
				}
			}
		}
		// Values are converted to Long before filtering, unlike exportSonFields.
		return dt.fastFilter(tcs, tvs);
	}

	/**
	 * Writes each identity or status column of tableKey that has an Excel column. When the shown
	 * value is "是", the identity's head values are also written from this detail row and recorded
	 * for later row filters.
	 */
	public void exportNODBFields(LinkedHashMap<String, Integer> columnIndexsOfNODB, String tableKey,
			RichDocument doc, MetaForm form, DataTable dt, int rowNo, List<Map<Integer, String>> rows, int startRowIndex)
			throws Throwable {
		if (!this.tableColumnHeadKeys.containsKey(tableKey)) {
			return;
		}
		Set<String> columnKeys = this.tableColumnHeadKeys.get(tableKey).keySet();
		for (String cloumnKey : columnKeys) {
			String headFieldKey = this.tableColumnHeadKeys.get(tableKey).get(cloumnKey);
			if (!columnIndexsOfNODB.containsKey(headFieldKey)) {
				continue;
			}
			int key = columnIndexsOfNODB.get(headFieldKey);
			Object v = "";
			// A column mapped to itself has no status field, so 1 is written; otherwise the status
			// column of the current row is shown.
			if (cloumnKey.equalsIgnoreCase(headFieldKey)) {
				v = 1;
			} else {
				v = dt.getObject(rowNo, cloumnKey);
			}
			Object obj = this.toView(doc.getContext(), form, headFieldKey, v);
			EasyExcelUtil.setCellValue(rows, startRowIndex, key, CellType.STRING, obj);
			// Only identities shown as "是" carry head values onto the Excel row.
			if ("是".equalsIgnoreCase(obj.toString())) {
				Set<String> headFieldKeys = this.identityHeadFields.get(headFieldKey);

				if (headFieldKeys.size() > 0) {
					for (String hk : headFieldKeys) {
						for (String dk : this.tableColumnDataKeys.get(tableKey).keySet()) {
							if (hk.equalsIgnoreCase(this.tableColumnDataKeys.get(tableKey).get(dk))
									&& columnIndexsOfNODB.containsKey(hk)) {
								int dhkey = columnIndexsOfNODB.get(hk);
								Object value2 = dt.getObject(rowNo, dk);
								// Recorded so that getRowIndexesByFilter and exportSonFields pick
								// matching rows for this same Excel row.
								this.rowValuesByIndex.get(startRowIndex).put(hk, value2);

								obj = this.toView(doc.getContext(), form, hk, value2);
								// The first value seen for a column fixes its entry in the cell
								// type map.
								if (!this.getCellTypeMap().containsKey(dhkey)) {
									this.getCellTypeMap().put(dhkey, obj);
								}
								if (obj instanceof String) {
									EasyExcelUtil.setCellValue(rows, startRowIndex, dhkey, CellType.STRING, obj);
								} else if (StringUtil.isNumeric(obj)) {
									EasyExcelUtil.setCellValue(rows, startRowIndex, dhkey, CellType.NUMERIC, obj);
								} else if (obj instanceof Date) {
									String formatKey = getDateFormat(form, hk);
									EasyExcelUtil.setCellValue(rows, startRowIndex, dhkey, CellType.NUMERIC, obj);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Writes each non-ignored field's non-blank value from row rowNo to its column in the given
	 * row. Strings go as text, numerics as numbers and dates as numbers with the field's date
	 * format; other value types are not written.
	 */
	public void exportDBFields(LinkedHashMap<String, Integer> columnIndexs, RichDocument doc, IDLookup idl,
			MetaForm form, DataTable dt, int rowNo, Sheet sheet, int startRowIndex) throws Throwable {

		// 导出普通字段数据
		for (String field : columnIndexs.keySet()) {
			if (this.isIgnoreField(doc, field)) {
				continue;
			}
			int key = columnIndexs.get(field);
			String cloumnKey = idl.getColumnKeyByFieldKey(field);
			// The value is read by the field's column key, so a field with no column in this table
			// yields nothing to write.
			Object value = dt.getObject(rowNo, cloumnKey);
			if (StringUtil.isBlankOrNull(value)) {
				continue;
			}
			Object obj = this.toView(doc.getContext(), form, field, value);
			if (obj instanceof String) {
				ExcelUtil.setCellValue(sheet, startRowIndex, key, CellType.STRING, obj);
			} else if (StringUtil.isNumeric(obj)) {
				ExcelUtil.setCellValue(sheet, startRowIndex, key, CellType.NUMERIC, obj);
			} else if (obj instanceof Date) {
				String formatKey = getDateFormat(form, field);

				ExcelUtil.setDateStyle(ExcelUtil.setCellValue(sheet, startRowIndex, key, CellType.NUMERIC, obj),
						formatKey);
			}
		}
	}

	@Override
	public void completeCheckBoxFields(RichDocument doc, LinkedHashMap<String, Integer> columnIndexsOfNODB,
			List<Map<Integer, String>> rows, String sheetName, MetaForm form, int rowindex) throws Throwable {
		// max is the sheet's next row index. When it equals rowindex it is raised by one, so at
		// least the document's first row is filled. Example: rowindex 4 and index 4 fill row 4
		// only.
		int max = this.getSheetRowIndex(sheetName);
		Long oid = doc.getOID();

		if (rowindex == max) {
			max = max + 1;
		}

		// Column 0 of each row of this document gets the document OID.
		for (int i = rowindex; i < max; i++) {
			EasyExcelUtil.setCellValue(rows, i, 0, CellType.STRING, oid);

			// For V_Account, the HeadAccountChartID_NODB4Other column shows the main table's
			// AccountChartID through toView.
			if ("V_Account".equalsIgnoreCase(form.getKey())) {
				String fieldKey = "HeadAccountChartID_NODB4Other";
				int key = columnIndexsOfNODB.get(fieldKey);
				Object v1 = doc.getDataTable(form.getDataSource().getDataObject().getMainTableKey())
						.getLong(0, "AccountChartID");
				Object obj = this.toView(doc.getContext(), form, fieldKey, v1);
				EasyExcelUtil.setCellValue(rows, i, key, CellType.STRING, obj);
			}
			// Blank checkbox cells get a display value: "是" for IsBasic_NODB4Other and "否" for all
			// others.
			Set<String> checkBoxFields = this.getCheckBoxFields().keySet();
			for (String checkBoxField : checkBoxFields) {
				int key = this.getCheckBoxFields().get(checkBoxField);
				String value = EasyExcelUtil.getCellValue(rows, i, key, false);
				if (StringUtil.isBlankOrNull(value)) {
					if ("IsBasic_NODB4Other".equalsIgnoreCase(checkBoxField)) {
						EasyExcelUtil.setCellValue(rows, i, key, CellType.STRING, "是");
					} else {
						EasyExcelUtil.setCellValue(rows, i, key, CellType.STRING, "否");
					}
				}
			}
		}
	}

}
