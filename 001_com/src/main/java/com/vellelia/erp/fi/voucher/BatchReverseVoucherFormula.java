/*
 * Reverses posted finance vouchers in bulk from a selection form and shows the outcome in a result
 * popup. queryVoucherHeads turns the form's ranges into one parameterized SQL query over posted
 * voucher heads. buildResultTables runs each voucher through checkVoucherCanReverse and sorts it
 * into four tables: can, cannot, cross-company-code can and cross-company-code cannot. reverse
 * reverses the allowed rows at once unless the form is a test run; after a test run the popup
 * calls batchReverse, which reads the choices back from context parameters and reverses the rows
 * held in the popup document. The mode from getProcessType decides whether vouchers sharing a
 * CrossCpyCodeDocumentNumber are judged as one group.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.FI_BatchReverseDocument;
import com.vellelia.erp.billentity.FI_BatchReverseDocumentResult;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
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

	/**
	 * Parameter key under which reverse hands the cross-company-code flag to the popup;
	 * batchReverse reads the same literal key back.
	 */
	private static final String PARAKEY_IS_CROSS_CPY_CODE = "IsCrossCpyCode";

	public BatchReverseVoucherFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Entry point on the selection form: classifies the selected vouchers, reverses them unless
	 * this is a test run, and opens the result popup with the four tables and the reversal
	 * settings.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverse() throws Throwable {

		FI_BatchReverseDocument doc = FI_BatchReverseDocument.parseDocument(this.getDocument());
		Long reversalReasonID = doc.getReversalReasonID();
		Long reversalPostingDate = doc.getReversalPostingDate();
		int reversalPeriod = doc.getReversalPeriod();
		int processingCCType = this.getProcessType();

		// Tables: can reverse, cannot reverse, cross company code can reverse, cross company code cannot reverse
		DataTable[] resultTables = buildResultTables(doc, queryVoucherHeads(doc));

		// A test run only classifies, and batchReverse does the reversing later. On a real run the
		// plain cannot table (index 1) is skipped, while the cross-company-code cannot table still
		// gives up its rows flagged IsCanReverse 1.
		boolean isTestRun = doc.getIsTestRun() == 1;
		if (!isTestRun) {
			reverseTables(resultTables[0], resultTables[2], resultTables[3], reversalReasonID, reversalPostingDate,
					reversalPeriod, processingCCType);
		}

		int processingCCTransMethod = this.getProcessType();// 交叉代码交易处理方式

		Paras popUpPara = new Paras();
		popUpPara.put("IsTestRun", isTestRun);// 是否试运行
		// Modes 3 and 4 are the only ones that fill the cross-company-code tables, so the popup is
		// told whether they hold data; batchReverse uses this flag to decide whether to read them.
		boolean isCrossCpyCode = processingCCTransMethod == 3 || processingCCTransMethod == 4;
		popUpPara.put(PARAKEY_IS_CROSS_CPY_CODE, isCrossCpyCode); // 是否公司间代码交叉代码交易
		popUpPara.put("ReversalReasonID", reversalReasonID); // 冲销原因
		popUpPara.put("ReversalPostingDate", reversalPostingDate); // 过账日期
		popUpPara.put("ReversalPeriod", reversalPeriod); // 会计期间
		popUpPara.put("ProcessingCCTransMethod", processingCCTransMethod); // 交叉代码交易处理方式

		String formKey = "FI_BatchReverseDocumentResult";// 弹窗表单

		// The popup document gets the four tables under the table keys of
		// FI_BatchReverseDocumentResult, in the same order as the array from buildResultTables.
		RichDocument resultDoc = MidContextTool.newDocument(this.getMidContext(), formKey);
		resultDoc.setDataTable("EFI_CanBatchReverse", resultTables[0]);
		resultDoc.setDataTable("EFI_CannotBatchReverse", resultTables[1]);
		resultDoc.setDataTable("EFI_CanReverseCrossCpyCode", resultTables[2]);
		resultDoc.setDataTable("EFI_CannotReverseCrossCpyCode", resultTables[3]);

		JSONObject obj = new JSONObject();
		obj.put("formKey", formKey);
		obj.put("doc", resultDoc.toJSON());
		obj.put("para", popUpPara.toJSON());

		// The client opens the popup from this command; the JSON bundles the form key, the
		// document and the parameters.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", obj));
	}

	/**
	 * Called from the result popup. It acts only when IsTestRun converts to a nonzero value; after
	 * a real run it returns at once, because reverse has already reversed the rows. It sets
	 * IsTestRun to 0 at the end, so a repeated call also returns early.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void batchReverse() throws Throwable {
		if (TypeConvertor.toInteger(this.getMidContext().getParas("IsTestRun")) == 0)// 非试运行
		{
			return;
		}

		// Settings come from the parameters that reverse stored, because the current document here
		// is the popup and not the selection form whose head fields getProcessType reads.
		boolean isCrossCpyCode = TypeConvertor.toBoolean(this.getMidContext().getParas("IsCrossCpyCode"));
		Long reversalReasonID = TypeConvertor.toLong(this.getMidContext().getParas("ReversalReasonID"));
		Long reversalPostingDate = TypeConvertor.toLong(this.getMidContext().getParas("ReversalPostingDate"));
		int reversalPeriod = TypeConvertor.toInteger(this.getMidContext().getParas("ReversalPeriod"));
		int processingCCType = TypeConvertor.toInteger(this.getMidContext().getParas("ProcessingCCTransMethod"));

		RichDocument doc = this.getDocument();

		DataTable canReverseTable = doc.getDataTable("EFI_CanBatchReverse");
		DataTable canCrossCpyCodeTable = null;
		DataTable cannotCrossCpyCodeTable = null;
		// Outside cross-company-code mode these tables stay null, and reverseTables and
		// reverseVouchers both skip a null table.
		if (isCrossCpyCode) {
			canCrossCpyCodeTable = doc.getDataTable("EFI_CanReverseCrossCpyCode");
			cannotCrossCpyCodeTable = doc
					.getDataTable("EFI_CannotReverseCrossCpyCode");
		}

		// The reason is checked before any voucher is touched, so a missing reason stops the call
		// before anything is reversed.
		if (reversalReasonID <= 0) {
			throw new Exception("冲销原因不能为空");
		}

		reverseTables(canReverseTable, canCrossCpyCodeTable, cannotCrossCpyCodeTable, reversalReasonID,
				reversalPostingDate, reversalPeriod, processingCCType);

		this.getMidContext().setParas("IsTestRun", 0);
	}
	
	/**
	 * Reverses every row of the can table and of the cross can table. From the cross cannot table
	 * it takes only rows with IsCanReverse 1, which buildResultTables sets in mode 3 for vouchers
	 * that passed their own check while another voucher in their group failed.
	 */
	private void reverseTables(DataTable canReverseTable, DataTable canCrossCpyCodeTable,
			DataTable cannotCrossCpyCodeTable, Long reversalReasonID, Long reversalPostingDate, int reversalPeriod,
			int processingCCType) throws Throwable {
		reverseVouchers(canReverseTable, reversalReasonID, reversalPostingDate, reversalPeriod, processingCCType);
		
		reverseVouchers(canCrossCpyCodeTable, reversalReasonID, reversalPostingDate, reversalPeriod,
				processingCCType);

		if (cannotCrossCpyCodeTable != null && cannotCrossCpyCodeTable.size() != 0) {
			// The filter narrows the rows that reverseVouchers sees and is cleared afterwards, so
			// the table shows all its rows again.
			cannotCrossCpyCodeTable.setFilter("IsCanReverse==1");
			cannotCrossCpyCodeTable.filter();
			reverseVouchers(cannotCrossCpyCodeTable, reversalReasonID, reversalPostingDate,
					reversalPeriod, processingCCType);
			cannotCrossCpyCodeTable.clearFilter();
		}
	}
	
	/**
	 * Each row is reloaded by VoucherID and checked again right before reversal, so a voucher that
	 * no longer passes, for example one already reversed, throws here and the remaining rows are
	 * not reached.
	 */
	private void reverseVouchers(DataTable table, Long reversalReasonID, Long reversalPostingDate,
			int reversalPeriod, int processingCCType) throws Throwable {
		if (table == null || table.size() == 0) {
			return;
		}

		VoucherFormula vFormula = new VoucherFormula(this.getMidContext());
		int vchCount = table.size();
		for (int i = 0; i < vchCount; i++) {
			Long oid = table.getLong(i, "VoucherID");
			FI_Voucher fiVoucherHead = FI_Voucher.load(this.getMidContext(), oid);
			this.checkVoucherCanReverse(fiVoucherHead, processingCCType);
			vFormula.reverseDocument(fiVoucherHead, reversalReasonID, reversalPostingDate, reversalPeriod);
		}
	}

	/**
	 * build result tables
	 * 
	 * @param doc
	 * @param voucherHeads
	 * @return <code>DataTable[]</code>
	 */
	private DataTable[] buildResultTables(FI_BatchReverseDocument doc, DataTable voucherHeads)
			throws Throwable {
		// The four result tables start empty, built from the result form's metadata so that their
		// columns match the popup tables.
		int processType = this.getProcessType();// 交叉代码交易处理方式
		MetaForm metaForm = FI_BatchReverseDocumentResult.metaForm(this.getMidContext());
		DataTable canReverse = ERPDataTableUtil
				.generateDataTable(metaForm, "EFI_CanBatchReverse");
		DataTable cannotReverse = ERPDataTableUtil
				.generateDataTable(metaForm, "EFI_CannotBatchReverse");
		DataTable canCrossCpyCode = ERPDataTableUtil
				.generateDataTable(metaForm, "EFI_CanReverseCrossCpyCode");
		DataTable cannotCrossCpyCode = ERPDataTableUtil
				.generateDataTable(metaForm, "EFI_CannotReverseCrossCpyCode");

		// In modes 3 and 4, vouchers with a cross number are judged later as groups, so this first
		// pass only sees rows whose cross number is empty or null.
		if (processType == 3 || processType == 4)// 公司间代码交易，且交叉代码交易处理方式为处理该代码交易(生成"公司间交叉代码总账")
		{
			String filter = "CrossCpyCodeDocumentNumber==''"// 没有交叉代码交易的也需要处理
					+ "|| IsNull(CrossCpyCodeDocumentNumber)";
			voucherHeads.setFilter(filter);
			voucherHeads.filter();
		}

		int rowCount = voucherHeads.size();
		for (int i = 0; i < rowCount; i++) {
			Long vchOID = voucherHeads.getLong(i, "OID");// 被冲销凭证
			// checkVoucher returns null or blank for a reversible voucher and the failure message
			// otherwise.
			String info = this.checkVoucher(doc, processType, vchOID);
			if (StringUtil.isBlankOrNull(info)) {
				String dimFields = "CrossCpyCodeDocumentNumber" + ","
						+ "Info";
				ERPDataTableUtil.appendOneDtl(voucherHeads, canReverse, dimFields, i);
			} else {
				ERPDataTableUtil.appendOneDtl(voucherHeads, cannotReverse,
						"CrossCpyCodeDocumentNumber", i);
				int dtlCount = cannotReverse.size();
				// appendOneDtl adds its row at the end, so the last index is the row just copied
				// and gets the failure message.
				cannotReverse.setString(dtlCount - 1, "Info", info);
			}
		}

		// 交叉代码交易处理方式为"处理该代码交易"
		// 若某个子凭证不能冲销，这个非该子凭证，其关联的其他凭证【要么自动冲销，要么不选】的所有子凭证都不能冲销
		// 这个凭证本身是否可以冲销，依据它自身
		if (processType == 3 || processType == 4) {
			// Sorting by cross number, then company code, voucher type, document number and fiscal
			// year fixes the order in which groups and rows reach the cross tables. The filter set
			// next replaces the earlier one, so the view holds only rows with a cross number. The
			// indexes collected below refer to this sorted, filtered view and stay valid because
			// the view does not change before appendOneDtl uses them.
			SortCriteria[] srotCrotlerias = new SortCriteria[] {
					new SortCriteria("CrossCpyCodeDocumentNumber", true),
					new SortCriteria("CompanyCodeCode", true),
					new SortCriteria("VoucherTypeCode", true),
					new SortCriteria("DocumentNumber", true),
					new SortCriteria("FiscalYear", true) };
			voucherHeads.setSort(srotCrotlerias);
			voucherHeads.sort();
			voucherHeads.setFilter("CrossCpyCodeDocumentNumber" + "!=''"
					+ " && !" + "IsNull(" + "CrossCpyCodeDocumentNumber" + ")");
			voucherHeads.filter();

			// Both maps are keyed by cross number and keep insertion order. The first lists every
			// row index of a group; the second lists only the indexes that failed, with their
			// messages. A group that appears in the second map cannot be reversed as a whole.
			Map<String, List<Integer>> cpyCodeNoRowIndexes = new LinkedHashMap<String, List<Integer>>();
			Map<String, Map<Integer, String>> cpyCodeNoRowIndexesWithInfo = new LinkedHashMap<String, Map<Integer, String>>();
			rowCount = voucherHeads.size();
			for (int i = 0; i < rowCount; i++) {
				Long vchOID = voucherHeads.getLong(i, "OID"); // 凭证OID
				String cpyCodeDocNo = voucherHeads.getString(i, "CrossCpyCodeDocumentNumber");

				String info = this.checkVoucher(doc, processType, vchOID);
				if (!StringUtil.isBlankOrNull(info)) {// 凭证不可冲销
					Map<Integer, String> rowIdxWithInfo_temp = cpyCodeNoRowIndexesWithInfo.get(cpyCodeDocNo);
					if (rowIdxWithInfo_temp == null) {
						rowIdxWithInfo_temp = new LinkedHashMap<Integer, String>();
						cpyCodeNoRowIndexesWithInfo.put(cpyCodeDocNo, rowIdxWithInfo_temp);
					}

					rowIdxWithInfo_temp.put(i, info);
				}

				List<Integer> rowIndexes_temp = cpyCodeNoRowIndexes.get(cpyCodeDocNo);
				if (rowIndexes_temp == null) {
					rowIndexes_temp = new ArrayList<Integer>();
					cpyCodeNoRowIndexes.put(cpyCodeDocNo, rowIndexes_temp);
				}
				rowIndexes_temp.add(i);
			}

			// Example: group X holds rows 0, 1 and 2, and row 1 fails with message M. All three go
			// to the cross cannot table, where row 1 keeps M. In mode 3, rows 0 and 2 get the
			// can-reverse text and IsCanReverse 1; in mode 4 they get the internal-transaction
			// text and IsCanReverse 10. reverseTables later reverses rows 0 and 2 only in mode 3.
			// A group with no failures goes whole to the cross can table.
			for (Map.Entry<String, List<Integer>> entryCN : cpyCodeNoRowIndexes.entrySet()) {
				String cpyCodeNo = entryCN.getKey();
				List<Integer> rowIndexes = entryCN.getValue();

				if (cpyCodeNoRowIndexesWithInfo.containsKey(cpyCodeNo))// 该代码交易不可冲销
				{
					for (int index : rowIndexes) {
						ERPDataTableUtil.appendOneDtl(voucherHeads, cannotCrossCpyCode, index);
						int count = cannotCrossCpyCode.size();
						Map<Integer, String> rowIdxWithInfo_temp = cpyCodeNoRowIndexesWithInfo.get(cpyCodeNo);
						String info = rowIdxWithInfo_temp.get(index);
						// Blank info means the row passed its own check and sits here only because
						// another voucher in its group failed.
						if (StringUtil.isBlankOrNull(info)) {
							if (processType == 3)// 处理该代码交易，若有一个可以处理，则提示原因"可以冲销"
							{
								info = "可以冲销";

								// 处理方式为"处理该代码交易"时，若该交叉代码交易是可冲销的，"是否可以冲销"字段，则勾选设置#1
								cannotCrossCpyCode.setInt(count - 1, "IsCanReverse", new Integer(1));
							} else if (processType == 4)// 所有代码交易均自动冲销，公司间代码交叉代码交易生成的凭证，都可以冲销。内部往来业务、支付业务，不能冲销。
							{
								info = "内部往来业务，不能冲销";

								// 所有代码交易均自动冲销，内部往来业务、支付业务，不能冲销，“是否可以冲销”设置为：10
								cannotCrossCpyCode.setInt(count - 1, "IsCanReverse", new Integer(10));
							}
						}
						cannotCrossCpyCode.setString(count - 1, "Info", info);
					}
				} else {
					for (Integer index : rowIndexes) // 该代码交易可以冲销
					{
						ERPDataTableUtil.appendOneDtl(voucherHeads, canCrossCpyCode,
								"Info", index.intValue());
					}
				}
			}
		}

		// Index order matters: reverse and the popup read index 0 as can, 1 as cannot, 2 as cross
		// can and 3 as cross cannot.
		return new DataTable[] { canReverse, cannotReverse, canCrossCpyCode, cannotCrossCpyCode };
	}

	/**
	 * Turns the exception from checkVoucherCanReverse into a message. It returns null when the
	 * voucher passes, otherwise the exception message, or its toString when the message is blank.
	 * Any Throwable is caught, including a failure to load the voucher.
	 */
	private String checkVoucher(FI_BatchReverseDocument doc, int processType, Long vchOID) throws Throwable {
		try {
			FI_Voucher vchHead = FI_Voucher.load(this.getMidContext(), vchOID);
			checkVoucherCanReverse(vchHead, processType);
		} catch (Throwable e) {
			String message = e.getMessage();
			return StringUtil.isBlankOrNull(message) ? e.toString() : message;
		}

		return null;
	}

	/**
	 * Throws FIVoucherErrorInfo at the first rule the voucher breaks, in this order: generated by
	 * a business document, created from an asset card, already reversed, without detail rows, or
	 * carrying a cross number in mode 1. The clearing check in VoucherFormula runs last. In mode 2
	 * a voucher with a cross number passes here and is treated like any other voucher, since only
	 * modes 3 and 4 group them.
	 */
	private void checkVoucherCanReverse(FI_Voucher fiVoucherHead, int processingType) throws Throwable {
		if (fiVoucherHead.getIsGenByBusiness() == 1)// 业务中生成的凭证不能冲销
		{
			FIVoucherErrorInfo fiVoucherErrorInfo = new FIVoucherErrorInfo("财务中不能冲销的凭证！");
			throw fiVoucherErrorInfo;
		}

		VoucherFormula vchFormula = new VoucherFormula(this.getMidContext());
		if (vchFormula.checkIsAssetCard(fiVoucherHead))// 资产卡片产生的凭证不能冲销
		{
			FIVoucherErrorInfo fiVoucherErrorInfo = new FIVoucherErrorInfo("财务中不能冲销的凭证！");
			throw fiVoucherErrorInfo;
		}

		if (fiVoucherHead.getIsReversed() != 0) {
			FIVoucherErrorInfo fiVoucherErrorInfo = new FIVoucherErrorInfo("该凭证已经冲销，不能再次冲销！");
			throw fiVoucherErrorInfo;
		}

		if (fiVoucherHead.efi_voucherDtl_Entrys().size() == 0) {
			FIVoucherErrorInfo fiVoucherErrorInfo = new FIVoucherErrorInfo("特殊凭证不可冲销");
			throw fiVoucherErrorInfo;
		}

		if (!StringUtil.isBlankOrNull(fiVoucherHead.getCrossCpyCodeDocumentNumber())) {
			if (processingType == 1)// 不处理该交易
			{
				FIVoucherErrorInfo fiVoucherErrorInfo = new FIVoucherErrorInfo("公司间代码交易凭证，不可冲销");
				throw fiVoucherErrorInfo;
			}
		}

		vchFormula.checkIsInClearing(fiVoucherHead, true);
	}

	/**
	 * Maps four head checkbox fields to a mode. The first one set wins, in the order IsNotProcess
	 * (1), IsProcess (2), IsPosProcess (3) and IsAllProcess (4). With none set it returns 1, so
	 * vouchers with a cross number are rejected by default. Example: IsProcess and IsAllProcess
	 * both set gives 2.
	 */
	private int getProcessType() throws Throwable {
		int isNotProcess = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(
				"IsNotProcess"));
		int isProcess = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(
				"IsProcess"));
		int isPosProcess = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(
				"IsPosProcess"));
		int isAllProcess = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue(
				"IsAllProcess"));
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
	 * Builds the selection SQL and its parameter list together. Each condition builder appends its
	 * values to param in the order its placeholders appear, and the conditions are formatted into
	 * the SQL in that same order. Only heads with Status 3 are read.
	 */
	private DataTable queryVoucherHeads(FI_BatchReverseDocument doc) throws Throwable {
		ArrayList<Object> param = new ArrayList<Object>();
		Long clientID = this.getClientID();
		String clientCond = " and h.ClientID=?";
		param.add(clientID);
		SqlString sCompanyCodeCond = this.buildDictRangeCondition("h.CompanyCodeID",
				"CompanyCode", doc.getCompanyCodeID_One(), doc.getCompanyCodeID_Two(), param);
		String sDocumentNumber = this.buildRangeCondition("h.DocumentNumber",
				doc.getDocumentNumber_One(), doc.getDocumentNumber_Two(), param);

		int fiscalYearStart = doc.getFiscalYear_One();
		int fiscalYearEnd = doc.getFiscalYear_Two();
		String sFiscalYearCond = this.buildRangeCondition("h.FiscalYear",
				fiscalYearStart, fiscalYearEnd, param);

		// 适用分类账、分组
		Long ledgerID = doc.getLedgerID_One();
		// The ledger adds two parameters: one for the ledger itself and one for the ledger-group
		// subquery, which also accepts heads with LedgerGroupID of 0 or less.
		String ledgerCond = " and h.LedgerID=? ";
		param.add(ledgerID);
		String ledgerGroupCond = " and (h.LedgerGroupID<=0 or (h.LedgerGroupID in (select SOID from EFI_LedgerGroupDtl where LedgerID=? )))";
		param.add(ledgerID);
		String sLedgerGroup = "";

		SqlString vchTypeCond = this.buildDictRangeCondition("h.VoucherTypeID",
				"VoucherType", doc.getVoucherTypeID_One(), doc.getVoucherTypeID_Two(), param);
		String postingDateCond = this.buildRangeCondition("h.PostingDate",
				doc.getPostingDate_One(), doc.getPostingDate_Two(), param);
		String createDateCond = this.buildRangeCondition("h.CreateDate",
				doc.getCreateDate_One(), doc.getCreateDate_Two(), param);

		String SQL_VoucherHead = "select"
				+ " h.OID,h.SOID VoucherID"
				+ ",h.DocumentNumber"
				+ ",h.CompanyCodeID"
				+ ",cc.Code CompanyCodeCode"
				+ ",h.FiscalYear"
				+ ",h.VoucherTypeID"
				+ ",vt.Code VoucherTypeCode"
				+ ", h.PostingDate"
				+ ",h.DocumentDate"
				+ ",h.CrossCpyCodeDocumentNumber"
				+ ",null Info"
				+ " from EFI_VoucherHead h "
				+ " left join BK_CompanyCode cc on h.CompanyCodeID=cc.SOID "
				+ " left join BK_VoucherType vt on h.VoucherTypeID=vt.SOID"
				+ " where h.Status=3"
				+ " %s %s %s %s %s %s %s %s %s %s";
		// Ten conditions fill the ten %s slots, and an empty condition adds no text.
		SQL_VoucherHead = String
				.format(SQL_VoucherHead, clientCond, sCompanyCodeCond, sDocumentNumber, sFiscalYearCond, ledgerCond, ledgerGroupCond, sLedgerGroup, vchTypeCond,
						postingDateCond, createDateCond);

		ArrayList<Object> totalParam = new ArrayList<Object>();
		totalParam.addAll(param);
		int processType = this.getProcessType();
		// In modes 3 and 4 the first query keeps only heads without a cross number, and a second
		// query over EFI_CrossCpyCodeTransaction adds the heads that have one. The second query's
		// placeholders follow the same order as param, which lets totalParam hold param twice.
		if (processType == 3 || processType == 4)// 处理该代码交易和所有代码交易均自动冲销，才需要去关联“公司间代码交叉代码交易”
		{
			String SQL_CrossCpyCodeTrans = "select"
					+ " h.OID,h.SOID VoucherID"
					+ ",h.DocumentNumber"
					+ ",h.CompanyCodeID"
					+ ",cc.Code CompanyCodeCode"
					+ ", h.FiscalYear"
					+ ",h.VoucherTypeID"
					+ ",vt.Code VoucherTypeCode"
					+ ", h.PostingDate"
					+ ", h.DocumentDate"
					+ ",h.CrossCpyCodeDocumentNumber"
					+ ",null Info "
					+ " from EFI_CrossCpyCodeTransaction t "
					+ " left join EFI_VoucherHead h on t.VoucherID=h.SOID "
					+ " left join BK_CompanyCode cc on h.CompanyCodeID = cc.SOID "
					+ " left join BK_VoucherType vt on h.VoucherTypeID = vt.SOID "
					+ " where h.Status = 3"
					+ " %s "
					+ " %s %s %s %s %s %s %s %s"
					+ " and (h.CrossCpyCodeDocumentNumber<>''"
					+ " and h.CrossCpyCodeDocumentNumber is not null"
					+ " ) ";
			// The subquery picks the cross numbers of vouchers that match the company code and
			// document number ranges, so vouchers of the same cross transaction in other company
			// codes are included. subString(4) drops the leading " and" so the company code
			// condition can follow "where". An empty condition falls back to "where 1=1", so the
			// document number condition, which starts with " and", still fits.
			String sCrossCmpyCodeDocumentNumberCond = String.format(" and h.CrossCpyCodeDocumentNumber in(select h.CrossCpyCodeDocumentNumber from EFI_VoucherHead h %s %s)",
					sCompanyCodeCond.length() > 4 ? " where " + sCompanyCodeCond.subString(4) : " where 1=1 ", sDocumentNumber);
			SQL_CrossCpyCodeTrans = String.format(SQL_CrossCpyCodeTrans, clientCond, sCrossCmpyCodeDocumentNumberCond, sFiscalYearCond, ledgerCond, ledgerGroupCond, sLedgerGroup, vchTypeCond, postingDateCond, createDateCond);

			SQL_VoucherHead += " and (h.CrossCpyCodeDocumentNumber =''"
					+ " or h.CrossCpyCodeDocumentNumber is null"
					+ ") union all " // union all: Concatenate all rows from the first query with all rows from the second query.
					+ SQL_CrossCpyCodeTrans;
			totalParam.addAll(param);
		}

		// Wrapping the union in an outer select lets one order by cover both parts.
		SQL_VoucherHead = "select * from (" + SQL_VoucherHead + ") t"
				+ " order by t.CompanyCodeCode"
				+ ",t.VoucherTypeCode"
				+ ",t.DocumentNumber"
				+ ",t.FiscalYear"
				+ ",t.CrossCpyCodeDocumentNumber";

		return this.getMidContext().getPrepareResultSet("EFI_VoucherHead", SQL_VoucherHead,
				totalParam.toArray());
	}

	/**
	 * Example: start "100" with an empty end gives " and h.DocumentNumber = ?" with one parameter.
	 * An empty start with end "200" gives "<= ?", both set give "between ? and ?" with two
	 * parameters, and both empty give an empty string and add nothing.
	 */
	private String buildRangeCondition(String fieldName, Object startValue, Object endValue,
			ArrayList<Object> param) {
		StringBuffer sCond = new StringBuffer();
		if (!this.isEmptyValue(startValue) && this.isEmptyValue(endValue)) {
			sCond.append(" and ").append(fieldName).append(" = ?");
			param.add(startValue);
		} else if (this.isEmptyValue(startValue) && !this.isEmptyValue(endValue)) {
			sCond.append(" and ").append(fieldName).append(" <= ?");
			param.add(endValue);
		} else if (!this.isEmptyValue(startValue) && !this.isEmptyValue(endValue)) {
			sCond.append(" and ").append(fieldName).append(" between ?").append(" and ").append("?");
			param.add(startValue);
			param.add(endValue);
		}
		return sCond.toString();
	}

	/**
	 * Zero counts as empty for Integer and Long, so a numeric range bound left at 0 adds no
	 * condition.
	 */
	private boolean isEmptyValue(Object value) {
		if (value == null) {
			return true;
		}

		if (value instanceof Integer) {
			return TypeConvertor.toInteger(value).intValue() == 0;
		}

		if (value instanceof Long) {
			return TypeConvertor.toLong(value).longValue() == 0;
		}

		return StringUtil.isBlankOrNull(value);
	}

	/**
	 * Restricts a field to dictionary IDs. A start without an end becomes an ID equality. Any end
	 * builds a subquery over the dictionary's table limited to enabled entries: by code range when
	 * the dictionary's secondary type is 5, otherwise by tree bounds (TLeft from the start, TRight
	 * from the end). A missing start gives "" as the lowest code or 0 as the lowest TLeft, so the
	 * range runs from the bottom up to the end. With neither value above 0 the condition is empty.
	 */
	private SqlString buildDictRangeCondition(String fieldName, String dictName, Long startValue, Long endValue,
			ArrayList<Object> params) throws Throwable {
		SqlString s = new SqlString();
		if (startValue > 0 && endValue <= 0) {
			s.append(" and ", fieldName, "=?");
			params.add(startValue);
		} else if (endValue > 0) {
			MetaDataObject dataObj = this.getMidContext().getMetaFactory().getDataObject(dictName);
			String sTableName = dataObj.getMainTable().getBindingDBTableName();
			boolean codeRange = dataObj.getSecondaryType() == 5;

			IDictCache dictCache = this.getMidContext().getDictCache();
			s.append(" and ", fieldName, " in (select oid from ", sTableName, " where Enable=1");
			if (codeRange) {
				Item dictStart = startValue > 0 ? dictCache.getItem(dictName, startValue.longValue()) : null;
				Item dictEnd = dictCache.getItem(dictName, endValue.longValue());
				String sCodeStart = dictStart == null ? "" : TypeConvertor.toString(dictStart.getValue("Code"));
				String sCodeEnd = dictEnd == null ? "" : TypeConvertor.toString(dictEnd.getValue("Code"));
				String sCodeCondition = " and Code between ? and ?";
				s.append(sCodeCondition);
				params.add(sCodeStart);
				params.add(sCodeEnd);
			} else {
				Item dictStart = startValue > 0 ? dictCache.getItem(dictName, startValue.longValue()) : null;
				Item dictEnd = dictCache.getItem(dictName, endValue.longValue());
				Long sTLeftStart = dictStart == null ? 0 : TypeConvertor.toLong(dictStart.getValue("TLeft"));
				Long sTLeftEnd = dictEnd == null ? 0 : TypeConvertor.toLong(dictEnd.getValue("TRight"));
				String sTLeftCondition = " and (TLeft>=? and TRight<=?)";
				s.append(sTLeftCondition);
				params.add(sTLeftStart);
				params.add(sTLeftEnd);
			}
			s.append(")");
		}
		return s;
	}
}
