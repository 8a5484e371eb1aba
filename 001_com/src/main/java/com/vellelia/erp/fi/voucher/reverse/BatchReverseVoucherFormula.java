/*
 * Reverses posted financial vouchers in bulk. reverse() reads the selection criteria from the
 * batch document and builds a parameterized SQL query for voucher heads. It runs the reversal
 * checks on each voucher and sorts the rows into four tables: reversible and not reversible, each
 * for plain and for cross-company-code vouchers. Unless the run is a test run, it reverses the
 * eligible rows, then opens a result form that carries the four tables and the run settings.
 * batchReverse() runs later against that result form. The method value from getProcessCCTrans (1
 * to 4) decides whether vouchers with a cross-company-code number are rejected (1) or grouped by
 * that number (3, 4).
 */
package com.vellelia.erp.fi.voucher.reverse;

import com.vellelia.erp.billentity.FI_BatchReverseDocument;
import com.vellelia.erp.billentity.FI_BatchReverseDocumentResultDisplay;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.dict.IDictCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BatchReverseVoucherFormula extends EntityContextAction {

	public BatchReverseVoucherFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * The processing method is read twice, once for the checks and reversal and once for the
	 * parameters handed to the result form. The four tables are always built, so a test run shows
	 * the same grouping a real run would reverse.
	 */
	public void reverse() throws Throwable {
		FI_BatchReverseDocument doc = FI_BatchReverseDocument.parseDocument(this.getDocument());
		// 基本信息
		Long reversalReasonID = doc.getReversalReasonID();
		Long reversalPostingDate = doc.getReversalPostingDate();
		int reversalPeriod = doc.getReversalPeriod();
		int isProcess = getProcessCCTrans();
		// 查询主据后，执行冲销检核分组，生成4个对应DataTable，用于展现
		DataTable vouchers = queryVoucherHeads(doc);
		DataTable[] dts = buildReverseTables(doc, vouchers);

		// 如果非测试模式，则执行冲销
		boolean isTest = doc.getIsTestRun() == 1;
		if (!isTest) {
			// dts[1] holds plain vouchers that failed a check, so it is never passed on. In dts[3]
			// only rows flagged IsCanReverse==1 are reversed, by the filter in reverseAllTables.
			reverseAllTables(dts[0], dts[2], dts[3], reversalReasonID, reversalPostingDate, reversalPeriod, isProcess);
		}

		// 准备数据
		int method = getProcessCCTrans();
		Paras para = new Paras();
		para.put("IsTestRun", isTest);
		// batchReverse uses this flag to decide whether to read the two cross-company-code tables
		// back from the result form.
		para.put("IsCrossCpyCode", method == 3 || method == 4);
		para.put("ReversalReasonID", reversalReasonID);
		para.put("ReversalPostingDate", reversalPostingDate);
		para.put("ReversalPeriod", reversalPeriod);
		para.put("ProcessingCCTransMethod", method);

		// 准备结果显示单据对象
		String info = "FI_BatchReverseDocumentResultDisplay";
		RichDocument resultDocument = MidContextTool.newDocument(this.getMidContext(), info);
		resultDocument.setDataTable("EFI_CanReverseDocument", dts[0]);
		resultDocument.setDataTable("EFI_CannotReverseDocument", dts[1]);
		resultDocument.setDataTable("EFI_CanReverseCrossDocument", dts[2]);
		resultDocument.setDataTable("EFI_CannotReverseCrossDocument", dts[3]);

		JSONObject createViewJson = new JSONObject();
		createViewJson.put("formKey", info);
		createViewJson.put("doc", resultDocument.toJSON());
		createViewJson.put("para", para.toJSON());
		// The result form opens on the client with the four tables as its document data and the
		// run settings as form parameters, which batchReverse later reads through getPara.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", createViewJson, new Object[0]));
	}

	public void batchReverse() throws Throwable {
		// Continues only when the result form came from a test run; a real run already reversed
		// its rows inside reverse(). IsTestRun is set to false at the end, so a second call on the
		// same form returns at once.
		boolean isTest = TypeConvertor.toInteger(this.getMidContext().getPara("IsTestRun")).intValue() != 0;
		if (!isTest) {
			return;
		}
		boolean isCrossCpyCode = TypeConvertor.toBoolean(this.getMidContext().getPara("IsCrossCpyCode"));
		Long reversalReasonID = TypeConvertor.toLong(this.getMidContext().getPara("ReversalReasonID"));
		Long reversalPostingDate = TypeConvertor.toLong(this.getMidContext().getPara("ReversalPostingDate"));
		int reversalPeriod = TypeConvertor.toInteger(this.getMidContext().getPara("ReversalPeriod")).intValue();
		int isProcess = TypeConvertor.toInteger(this.getMidContext().getPara("ProcessingCCTransMethod")).intValue();

		RichDocument result = this.getDocument();

		DataTable canReverseTable = result.getDataTable("EFI_CanReverseDocument");
		DataTable canReverseCrossTable = null;
		DataTable cannotReverseCrossTable = null;
		if (isCrossCpyCode) {
			canReverseCrossTable = result.getDataTable("EFI_CanReverseCrossDocument");
			cannotReverseCrossTable = result.getDataTable("EFI_CannotReverseCrossDocument");
		}
		// A reversal reason is required before any voucher is touched; throwException aborts the
		// batch here.
		if (reversalReasonID <= 0) {
			MessageFacade.throwException("VOUCHERFORMULA053", new Object[0]);
		}
		reverseAllTables(canReverseTable, canReverseCrossTable, cannotReverseCrossTable, reversalReasonID,
				reversalPostingDate, reversalPeriod, isProcess);
		this.getMidContext().setPara("IsTestRun", false);
	}

	private void reverseAllTables(DataTable canReverseTable, DataTable canReverseCrossTable, DataTable cannotReverseCrossTable,
			Long reversalReasonID, Long reversalPostingDate, int reversalPeriod, int isProcess) throws Throwable {
		// 正常单据
		reverseTable(canReverseTable, reversalReasonID, reversalPostingDate, reversalPeriod, isProcess);
		// 跨code单据
		reverseTable(canReverseCrossTable, reversalReasonID, reversalPostingDate, reversalPeriod, isProcess);
		// The plain and cross-reversible tables are reversed in full before this point, and an
		// absent or empty cross-problem table ends the work.
		if (cannotReverseCrossTable == null || cannotReverseCrossTable.size() == 0) {
			return;
		}
		// 跨code组内仅冲销标记为可冲销的行
		cannotReverseCrossTable.setFilter("IsCanReverse==1");
		cannotReverseCrossTable.filter();
		reverseTable(cannotReverseCrossTable, reversalReasonID, reversalPostingDate, reversalPeriod, isProcess);
		cannotReverseCrossTable.clearFilter();
	}

	/**
	 * Each row is reloaded by VoucherID and checked again just before reversal. A failing check
	 * throws out of the loop, so later rows in the table are not processed. A single
	 * VoucherReverseFormula is reused for every row.
	 */
	private void reverseTable(DataTable table, Long reversalReasonID, Long reversalPostingDate, int reversalPeriod,
			int isProcess) throws Throwable {
		if (table == null || table.size() == 0) {
			return;
		}
		VoucherReverseFormula reverseFormula = new VoucherReverseFormula(this.getMidContext());
		int size = table.size();
		for (int i = 0; i < size; i++) {
			Long id = table.getLong(i, "VoucherID");
			FI_Voucher voucher = FI_Voucher.load(this.getMidContext(), id);
			this.checkVoucher(voucher, isProcess);
			reverseFormula.reverseDocument(voucher, reversalReasonID, reversalPostingDate, reversalPeriod);
		}
	}

	/**
	 * Returns the tables in the fixed order can, cannot, can-cross, cannot-cross, which reverse()
	 * relies on by index. Their columns come from the result form's metadata.
	 */
	private DataTable[] buildReverseTables(FI_BatchReverseDocument doc, DataTable vouchers) throws Throwable {
		int isProcess = getProcessCCTrans();
		MetaForm form = FI_BatchReverseDocumentResultDisplay.metaForm(this.getMidContext());
		DataTable canReverseDocument = ERPDataTableUtil.generateDataTable(form, "EFI_CanReverseDocument");
		DataTable cannotReverseDocument = ERPDataTableUtil.generateDataTable(form, "EFI_CannotReverseDocument");
		DataTable canReverseCrossDocument = ERPDataTableUtil.generateDataTable(form, "EFI_CanReverseCrossDocument");
		DataTable cannotReverseCrossDocument = ERPDataTableUtil.generateDataTable(form, "EFI_CannotReverseCrossDocument");

		String crossNumber = "CrossCpyCodeDocumentNumber";
		if (isProcess == 3 || isProcess == 4) {
			// For methods 3 and 4 the first pass only sees vouchers without a cross-company-code
			// number; the numbered ones are checked per group below.
			vouchers.setFilter(crossNumber + "==\'\'|| IsNull(" + crossNumber + ")");
			vouchers.filter();
		}
		int size = vouchers.size();
		for (int i = 0; i < size; i++) {
			Long id = vouchers.getLong(i, "OID");
			String info = this.getReverseCheckError(doc, isProcess, id);
			if (StringUtil.isBlankOrNull(info)) {
				ERPDataTableUtil.appendOneDtl(vouchers, canReverseDocument, crossNumber + ",Info", i);
			} else {
				ERPDataTableUtil.appendOneDtl(vouchers, cannotReverseDocument, crossNumber, i);
				// appendOneDtl has just added the row, so the last index is where the check
				// message belongs.
				cannotReverseDocument.setString(cannotReverseDocument.size() - 1, "Info", info);
			}
		}
		// 跨Code单据进行检核
		if (isProcess == 3 || isProcess == 4) {
			// Sorting by the cross number first keeps all members of a group next to each other
			// before the filter keeps only vouchers that have a number.
			vouchers.setSort(new SortCriteria[] { new SortCriteria(crossNumber, true), new SortCriteria("CompanyCodeCode", true),
					new SortCriteria("VoucherTypeCode", true), new SortCriteria("DocumentNumber", true), new SortCriteria("FiscalYear", true) });
			vouchers.sort();
			vouchers.setFilter(crossNumber + "!=\'\' && !IsNull(" + crossNumber + ")");
			vouchers.filter();
			// cacheVouchers maps each cross number to all its row indexes in sorted order.
			// crossVouchers maps each cross number to only its failing rows and their messages.
			// LinkedHashMap keeps groups in first-seen order.
			Map<String, List<Integer>> cacheVouchers = new LinkedHashMap<String, List<Integer>>();
			Map<String, Map<Integer, String>> crossVouchers = new LinkedHashMap<String, Map<Integer, String>>();
			int size2 = vouchers.size();
			for (int i = 0; i < size2; i++) {
				Long id = vouchers.getLong(i, "OID");
				String crossGroup = vouchers.getString(i, crossNumber);
				String info = this.getReverseCheckError(doc, isProcess, id);
				if (!StringUtil.isBlankOrNull(info)) {
					Map<Integer, String> group = crossVouchers.get(crossGroup);
					if (group == null) {
						group = new LinkedHashMap<Integer, String>();
						crossVouchers.put(crossGroup, group);
					}
					group.put(i, info);
				}
				List<Integer> rowIndex = cacheVouchers.get(crossGroup);
				if (rowIndex == null) {
					rowIndex = new ArrayList<Integer>();
					cacheVouchers.put(crossGroup, rowIndex);
				}
				rowIndex.add(i);
			}
			for (Map.Entry<String, List<Integer>> entry : cacheVouchers.entrySet()) {
				String crossNo = entry.getKey();
				List<Integer> rows = entry.getValue();
				// A single failing member sends the whole group to the cannot-cross table.
				// Example: group X has rows 0, 1 and 2, and row 1 fails. All three rows are
				// appended, and row 1 gets its error text. Rows 0 and 2 get "可以冲销" with flag 1
				// under method 3, or the internal-business message with flag 10 under method 4.
				if (crossVouchers.containsKey(crossNo)) {
					for (int rowNumber : rows) {
						// 添加到跨Code表中
						ERPDataTableUtil.appendOneDtl(vouchers, cannotReverseCrossDocument, rowNumber);
						int index = cannotReverseCrossDocument.size() - 1;
						String info = crossVouchers.get(crossNo).get(rowNumber);
						if (StringUtil.isBlankOrNull(info)) {
							if (isProcess == 3) {
								info = "可以冲销";
								cannotReverseCrossDocument.setInt(index, "IsCanReverse", 1);
							} else if (isProcess == 4) {
								info = "内部往来业务，不能冲销";
								cannotReverseCrossDocument.setInt(index, "IsCanReverse", 10);
							}
						}
						cannotReverseCrossDocument.setString(index, "Info", info);
					}
				} else {
					for (Integer rowNumber : rows) {
						// Groups where every member passed go to the can-cross table together.
						ERPDataTableUtil.appendOneDtl(vouchers, canReverseCrossDocument, "Info", rowNumber);
					}
				}
			}
		}
		// 返回
		return new DataTable[] { canReverseDocument, cannotReverseDocument, canReverseCrossDocument, cannotReverseCrossDocument };
	}

	/**
	 * Returns null when the voucher passes every check, otherwise the exception's message, falling
	 * back to toString() when the message is blank. The voucher is loaded by the OID column here,
	 * while reverseTable loads by VoucherID.
	 */
	private String getReverseCheckError(FI_BatchReverseDocument doc, int isProcess, Long id) {
		try {
			FI_Voucher voucher = FI_Voucher.load(this.getMidContext(), id);
			this.checkVoucher(voucher, isProcess);
			return null;
		} catch (Throwable e) {
			String message = e.getMessage();
			return StringUtil.isBlankOrNull(message) ? e.toString() : message;
		}
	}

	/**
	 * The checks run in a fixed order and the first failure throws. Generated-by-business and
	 * asset vouchers share one message; then come already reversed, no line items, and a
	 * cross-company-code number under method 1. The open-item clearing check runs last.
	 */
	private void checkVoucher(FI_Voucher voucher, int isProcess) throws Throwable {
		// 判断凭证类型(生成方式)
		if (voucher.getIsGenByBusiness() == 1) {
			MessageFacade.throwException("VOUCHERREVERSEFORMULA003", new Object[0]);
		}
		// 由固定资产自动生成的凭证不能反冲销
		if (new VoucherFormula(this.getMidContext()).checkIsAssetCard(voucher)) {
			MessageFacade.throwException("VOUCHERREVERSEFORMULA003", new Object[0]);
		}
		// 判断单据状态
		if (voucher.getIsReversed() != 0) {
			MessageFacade.throwException("GC865", new Object[0]);
		}
		// 判断单据行项目
		if (voucher.efi_voucherDtl_Entrys().size() == 0) {
			MessageFacade.throwException("VOUCHERFORMULA124", new Object[0]);
		}

		// A voucher with a cross-company-code number is rejected only under method 1; methods 2 to
		// 4 let it through this check.
		if (!StringUtil.isBlankOrNull(voucher.getCrossCpyCodeDocumentNumber()) && isProcess == 1) {
			MessageFacade.throwException("VOUCHERREVERSEFORMULA004", new Object[0]);
		}
		new VoucherClearFunction(this.getMidContext()).checkIsInClearing(voucher, true);
	}

	/**
	 * Maps four head flags to a method number. The first nonzero flag wins in the order
	 * IsNotProcess, IsProcess, IsPosProcess, IsAllProcess, and 1 is the fallback. Example:
	 * IsProcess 0 and IsPosProcess 1 give 3, whatever IsAllProcess holds.
	 */
	private int getProcessCCTrans() throws Throwable {
		int isNotProcess = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsNotProcess"));
		int isProcess = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsProcess"));
		int isPosProcess = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsPosProcess"));
		int isAllProcess = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsAllProcess"));
		if (isNotProcess != 0) {
			return 1;
		}
		if (isProcess != 0) {
			return 2;
		}
		if (isPosProcess != 0) {
			return 3;
		}
		if (isAllProcess != 0) {
			return 4;
		}
		return 1;
	}

	/**
	 * Each condition fragment adds its values to params in the same order the fragments appear in
	 * the format string, so the positional placeholders line up. Only vouchers with Status 3 for
	 * the current client are selected.
	 */
	private DataTable queryVoucherHeads(FI_BatchReverseDocument doc) throws Throwable {
		ArrayList<Object> params = new ArrayList<Object>();
		String clientCondition = " h.ClientID=?";
		params.add(getClientID());
		String statusCondition = " and h.Status=?";
		params.add(3);
		// 公司代码
		String companyCode = buildDictRangeCondition("h.CompanyCodeID", "CompanyCode",
				doc.getFromCompanyCodeID(), doc.getToCompanyCodeID(), params);
		// 凭证编号
		String documentNumber = buildRangeCondition("h.DocumentNumber",
				doc.getFromDocumentNumber(), doc.getToDocumentNumber(), params);
		// 会计年度
		int fromFiscalYear = doc.getFromFiscalYear();
		int toFiscalYear = doc.getToFiscalYear();
		String fiscalYear = buildRangeCondition("h.FiscalYear", fromFiscalYear, toFiscalYear,
				params);
		// 账分类
		Long ledgerID = doc.getLedgerID();
		String ledgerCondition = " and h.LedgerID=? ";
		params.add(ledgerID);
		// Keeps vouchers whose ledger group ID is not above zero, or whose ledger group lists the
		// chosen ledger.
		String ledgerGroupCondition = " and (h.LedgerGroupID<=? or (h.LedgerGroupID in (select SOID from EFI_LedgerGroupDtl where LedgerID=? )))";
		params.add(0L);
		params.add(ledgerID);
		String ext = "";
		// 凭证类型
		String voucherType = buildDictRangeCondition("h.VoucherTypeID", "VoucherType",
				doc.getFromVoucherTypeID(), doc.getToVoucherTypeID(), params);
		// 记账日期
		String postingDate = this.buildRangeCondition("h.PostingDate", doc.getFromPostingDate(),
				doc.getToPostingDate(), params);
		// 创建日期
		String createDate = this.buildRangeCondition("h.CreateDate", doc.getFromCreateDate(),
				doc.getToCreateDate(), params);
		// 最终凭证查询sql
		String logical_sql = String.format(
				"select h.OID,h.SOID VoucherID,h.DocumentNumber,h.CompanyCodeID,cc.Code CompanyCodeCode,h.FiscalYear,"
						+ "h.VoucherTypeID,vt.Code VoucherTypeCode, h.PostingDate,"
						+ "h.DocumentDate,h.CrossCpyCodeDocumentNumber,null Info from EFI_VoucherHead h left join BK_CompanyCode cc on h.CompanyCodeID=cc.SOID"
						+ " left join BK_VoucherType vt on h.VoucherTypeID=vt.SOID where  %s %s %s %s %s %s %s %s %s %s %s",
				clientCondition, statusCondition, companyCode, documentNumber, fiscalYear, ledgerCondition,
				ledgerGroupCondition, ext, voucherType, postingDate, createDate);
		// logical_params is a snapshot taken before the cross-only value is added to params. In
		// cross mode the full params list, trailing 0 included, is appended after the union so it
		// feeds cross_sql's placeholders.
		ArrayList<Object> logical_params = new ArrayList<Object>(params);
		int isProcestype = getProcessCCTrans();
		if (isProcestype == 3 || isProcestype == 4) {
			// 跨Code模式下，需要把相关被参考冲销凭证也查询回来，同时父子凭证必须归在一起
			String cross_sql = "select h.OID,h.SOID VoucherID,h.DocumentNumber,h.CompanyCodeID,cc.Code CompanyCodeCode, h.FiscalYear,"
					+ "h.VoucherTypeID,vt.Code VoucherTypeCode, h.PostingDate, h.DocumentDate,h.CrossCpyCodeDocumentNumber,null Info  from EFI_CrossCpyCodeTransaction t  left join EFI_VoucherHead h on t.VoucherID=h.SOID"
					+ " left join BK_CompanyCode cc on h.CompanyCodeID=cc.SOID left join BK_VoucherType vt on h.VoucherTypeID=vt.SOID where  %s %s  %s %s %s %s %s %s %s %s and (h.CrossCpyCodeDocumentNumber is not null and Length(h.CrossCpyCodeDocumentNumber)>? ) ";
			params.add(0);
			// 查询条件中加入跨Code号码的条件
			String companyCode_t = companyCode.length() > 4 ? " where "
					+ companyCode.substring(4) : " where 1=1 ";
			String crossCondition = String
					.format(" and h.CrossCpyCodeDocumentNumber in(select h.CrossCpyCodeDocumentNumber from EFI_VoucherHead h %s %s)",
							companyCode_t, documentNumber);
			cross_sql = String.format(cross_sql, clientCondition, statusCondition, crossCondition,
					fiscalYear, ledgerCondition, ledgerGroupCondition, ext, voucherType, postingDate, createDate);
			// 只要查询条件中的
			logical_sql += " AND (h.CrossCpyCodeDocumentNumber = ? OR h.CrossCpyCodeDocumentNumber IS NULL )";
			logical_params.add("  ");
			logical_sql += " UNION ALL " + cross_sql;
			logical_params.addAll(params);
		}
		String order_by = "";
		order_by += "t.CompanyCodeCode";
		order_by += ",t.VoucherTypeCode";
		order_by += ",t.FiscalYear";
		order_by += ",t.DocumentNumber";
		order_by += ",t.CrossCpyCodeDocumentNumber";
		// Wrapping the union in a derived table t lets one ORDER BY sort rows from both halves.
		logical_sql = "select * from (" + logical_sql + ") t order by " + order_by;
		return getMidContext().getPrepareResultSet(logical_sql, logical_params.toArray());
	}

	// 组装范围查询条件，用于非字典，非数字ID
	private String buildRangeCondition(String condition, Object fromValue, Object toValue,
			ArrayList<Object> params) {
		// From only gives equality, to only gives "<=", both give "between", and neither gives an
		// empty string with no parameter. Example: fiscal year 2021 to 0 gives " and h.FiscalYear
		// = ?" with 2021 bound.
		StringBuffer where = new StringBuffer();
		if (!this.isEmptyValue(fromValue) && this.isEmptyValue(toValue)) {
			where.append(" and ").append(condition).append(" = ?");
			params.add(fromValue);
		} else if (this.isEmptyValue(fromValue) && !this.isEmptyValue(toValue)) {
			where.append(" and ").append(condition).append(" <= ?");
			params.add(toValue);
		} else if (!this.isEmptyValue(fromValue) && !this.isEmptyValue(toValue)) {
			where.append(" and ").append(condition).append(" between ? and ?");
			params.add(fromValue);
			params.add(toValue);
		}
		return where.toString();
	}

	/**
	 * Null, an Integer or Long of zero, and a blank value all count as empty; other types go
	 * through the blank check.
	 */
	private boolean isEmptyValue(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof Integer) {
			if (TypeConvertor.toInteger(value) == 0) {
				return true;
			}
			return false;
		}
		if (value instanceof Long) {
			if (TypeConvertor.toLong(value) == 0) {
				return true;
			}
			return false;
		}
		return StringUtil.isBlankOrNull(value);
	}

	/**
	 * From only gives an ID equality. Any positive upper bound gives a subquery over enabled
	 * dictionary rows, and an empty string is returned when neither bound is set. Secondary type 5
	 * compares codes between the two items. Other dictionaries use the TLeft/TRight interval, so a
	 * missing lower item turns into code "" or TLeft 0.
	 */
	private String buildDictRangeCondition(String targetValue, String dictKey, Long fromValue,
			Long toValue, ArrayList<Object> params) throws Throwable {
		StringBuilder dictCondition = new StringBuilder();
		if (fromValue > 0 && toValue <= 0) {
			dictCondition.append(" and ").append(targetValue).append("=?");
			params.add(fromValue);
		} else if (toValue > 0) {
			MetaDataObject dataObject = this.getMidContext().getMetaFactory()
					.getDataObject(dictKey);
			String tableKey = dataObject.getMainTable().getBindingDBTableName();
			boolean isTable5 = dataObject.getSecondaryType() == 5;
			IDictCache dictCache = this.getMidContext().getDictCache();
			dictCondition.append(" and ").append(targetValue).append(" in (select oid from ")
					.append(tableKey);
			dictCondition.append(" where Enable=?");
			params.add(1);
			if (isTable5) {
				Item fromItem = null;
				if (fromValue > 0) {
					fromItem = dictCache.getItem(dictKey, fromValue);
				}
				Item toItem = dictCache.getItem(dictKey, toValue);
				String fromCode = fromItem == null ? "" : TypeConvertor.toString(fromItem.getValue("Code"));
				String toCode = toItem == null ? "" : TypeConvertor.toString(toItem.getValue("Code"));
				dictCondition.append(" and Code between ? and ?");
				params.add(fromCode);
				params.add(toCode);
			} else {
				Item fromItem = null;
				if (fromValue > 0) {
					fromItem = dictCache.getItem(dictKey, fromValue);
				}
				Item toItem = dictCache.getItem(dictKey, toValue);
				// Selects items whose interval fits between the lower item's TLeft and the upper
				// item's TRight. Example: TLeft 10 and TRight 50 match items with TLeft >= 10 and
				// TRight <= 50.
				Long fromTLeft = fromItem == null ? 0 : TypeConvertor.toLong(fromItem.getValue("TLeft")).longValue();
				Long toTRight = toItem == null ? 0 : TypeConvertor.toLong(toItem.getValue("TRight")).longValue();
				dictCondition.append(" and (TLeft>=? and TRight<=?)");
				params.add(fromTLeft);
				params.add(toTRight);
			}
			dictCondition.append(")");
		}
		return TypeConvertor.toString(dictCondition);
	}
}
