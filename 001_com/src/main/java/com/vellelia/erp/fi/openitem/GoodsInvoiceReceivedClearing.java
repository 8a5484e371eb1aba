/*
 * Finds GR/IR open items of one company code, groups them by purchase order, and optionally posts
 * a clearing voucher and a reversal for each balance. loadParameters runs first and reads the
 * single-row form table; it sets the filters, dates, ledger and the BNG/GNB transaction keys that
 * all later steps use. Each order with a non-zero net local amount adds its rows to resultTable,
 * tagged BNG when positive and GNB when negative. resultTable is then split by account, recon
 * account, business area and key, and each group can be posted. The IDs of the new vouchers go to
 * the LastGRIRVouchers parameter, and clearing shows the table in a report form.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_AccountChart;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 收货/发票 清算
 */
public class GoodsInvoiceReceivedClearing extends EntityContextAction {
	/**
	 * Loaded from code BNG by loadParameters and given to orders whose net signed local amount is
	 * positive; null until that call, so every clearing step depends on it.
	 */
	private EGS_TransactionKey positiveTransactionKey = null;
	/**
	 * Loaded from code GNB and given to orders with a negative net amount; postClearing compares
	 * the key code with GNB to choose which side each voucher line takes.
	 */
	private EGS_TransactionKey negativeTransactionKey = null;

	public GoodsInvoiceReceivedClearing(RichDocumentContext _context) {
		super(_context);
	}

	// -------- 外部参数 ------//
	private Long leadingLedgerID;
	/**
	 * Read from the form's first row; every queried item and every result row is stamped with this
	 * one company code.
	 */
	private Long companyCodeID;
	private Long currencyID;
	/**
	 * Raw condition text put inside a subquery on BK_Account: always the company's account-chart
	 * restriction, joined by " and " with the optional account range.
	 */
	private String accountFilter;//科目过滤
	/**
	 * Must be positive or loadParameters throws; it caps the posting date of queried items and is
	 * the default for both the posting and the reversal posting date.
	 */
	private Long keyDate;
	/**
	 * Year of the key date in the company's period type; only items of this fiscal year are
	 * queried.
	 */
	private int fiscalYear;
	/**
	 * When set, cleared items go through StandardClear, which saves the voucher and its history;
	 * when unset, postClearing posts the balance to the account itself.
	 */
	private boolean isGrirClearing;
	// -------- 外部参数 ------//

	// -------- 生成的清账凭证信息 ------//
	private boolean isPosting;//是否勾选了记账
	/**
	 * Any value above zero marks the clearing voucher as a ledger-group voucher; zero or less
	 * means none.
	 */
	private Long ledgerGroupID;
	private Long voucherDate;//凭证日期
	private Long voucherTypeID;//凭证类型
	private Long postingDate;//过账日期
	private int fiscalPeriod;//期间
	/**
	 * This posting date, year and period are copied onto every reversal voucher made by
	 * createReversalVoucher.
	 */
	private Long reversalPostingDate;//冲销记账日期
	private int reversalFiscalYear;//冲销会计年
	private int reversalFiscalPeriod;//冲销会计期间
	/**
	 * Header text of each clearing voucher; when blank, postClearing uses a fixed default text.
	 */
	private String headText;
	// -------- 生成的清账凭证信息 ------//

	private boolean onlyOpenItems;//只选择未清项
	private String currencyFilter;//货币过滤
	private String taxCodeFilter;//税码过滤
	private String vendorFilter;//供应商过滤

	/**
	 * Filled by appendResultRow during the order pass and read by every posting step. It is
	 * created once per instance and never emptied, so rows from an earlier run on the same object
	 * stay in it.
	 */
	private DataTable resultTable;
	/**
	 * Null until the first voucher is posted; each postClearing call that posts adds the clearing
	 * voucher and its reversal.
	 */
	private HashSet<Long> createdVoucherIDs;//存放所有生成的凭证及反向凭证

	/**
	 * Runs the clearing and then opens the report form through a NewFormShow UI command, passing
	 * the result table and, when present, the comma-separated voucher ID list.
	 */
	@FunctionSetValue()
	public void clearing() throws Throwable {
		DataTable resultTable = this.clearingData();
		String formKey = "FI_GRIRClearingReport";
		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), formKey);
		doc.setDataTable("Table0_" + formKey, resultTable);
		
		Paras para = new Paras();
		// The parameter is forwarded only when it holds text, so a run that posted nothing and had
		// no earlier value gives the report an empty parameter set.
		if (!ERPStringUtil.isBlankOrNull(getMidContext().getParas("LastGRIRVouchers"))) {
			para.put("LastGRIRVouchers", TypeConvertor.toString(getMidContext().getParas("LastGRIRVouchers")));
		}
		
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("formKey", formKey);
		jsonObj.put("doc", doc.toJSON());
		jsonObj.put("para", para.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", jsonObj));
	}

	/**
	 * loadParameters runs before the lock because the lock key needs companyCodeID. The clearing
	 * itself runs under a read-mode business lock on FI_Voucher, and the method returns the filled
	 * result table.
	 */
	public DataTable clearingData() throws Throwable {
		loadParameters();
		BusinessLockManagement blm = new BusinessLockManagement(this.getMidContext());
		// The same key array, client plus company code plus 0, is used to unlock in finally, so
		// the lock is released even when the clearing throws.
		Long[] keys = new Long[] { this.getClientID(), this.companyCodeID, 0l };
		try {
			blm.addLock("FI_Voucher", "FI_Voucher", keys, "收货/发货清算", "R");

			// Must come before clearCompanyCode, which appends rows to resultTable and reads from
			// it.
			initResultTable();
			clearCompanyCode(this.companyCodeID);
			
			// 存放所有生成的凭证ID
			if(this.createdVoucherIDs!=null && this.createdVoucherIDs.size()>0){
				String voucherIDs = ERPStringUtil.join(this.createdVoucherIDs.toArray(), ",");
				getMidContext().setParas("LastGRIRVouchers",voucherIDs);
			}
			return resultTable;
		} finally {
			blm.unLock("FI_Voucher", keys, "R");
		}
	}

	/**
	 * Two passes in a fixed order. First, each purchase order adds its rows to resultTable with a
	 * key chosen by sign. Then each WRX account is posted, which reads only resultTable, so the
	 * first pass must finish first. An empty account set ends the run with an empty result.
	 */
	private void clearCompanyCode(Long companyCodeID) throws Throwable {
		HashSet<Long> txKeyAccountIDs = this.loadTransactionKeyAccounts(companyCodeID);
		if (txKeyAccountIDs == null || txKeyAccountIDs.size() == 0) {
			return;
		}
		// 查询公司代码下的符合条件的行项目
		DataTable voucherDtlTable = queryOpenItems(companyCodeID);
		// 1、分配清算
		HashSet<Long> orderIDs = collectPurchaseOrderIDs(voucherDtlTable);
		for (Long orderID : orderIDs) {
			this.clearPurchaseOrder(voucherDtlTable, orderID);
		}
		// 2、余额清算
		for (Long accountID : txKeyAccountIDs) {
			this.clearAccount(voucherDtlTable, companyCodeID, accountID);
		}
	}

	// 收集所有采购订单
	private HashSet<Long> collectPurchaseOrderIDs(DataTable voucherDtlTable) throws SQLException {
		// The set removes duplicates, so an order with many detail rows is cleared once.
		HashSet<Long> orderIDs = new HashSet<Long>();

		int rowCount = voucherDtlTable.size();
		for (int i = 0; i < rowCount; i++) {
			Long orderID = voucherDtlTable.getLong(i, "PurchaseOrderID");
			orderIDs.add(orderID);
		}

		return orderIDs;
	}

	// 根据采购订单清算
	private void clearPurchaseOrder(DataTable voucherDtlTable, Long orderID) throws Throwable {
		// 首先检查是否存在可清算的行项目并同时计算清算金额
		BigDecimal clearingMoney = BigDecimal.ZERO;
		// Net signed local amount of the order, each amount times its direction. For example, a +1
		// row of 100 and a -1 row of 80 give 20, which is positive, so the rows get BNG; with the
		// amounts swapped the net is -20 and they get GNB.
		int rowCount = voucherDtlTable.size();
		for (int i = 0; i < rowCount; i++) {
			if (voucherDtlTable.getLong(i, "PurchaseOrderID").equals(orderID)) {
				int dir = voucherDtlTable.getInt(i, "Direction");
				clearingMoney = clearingMoney.add(voucherDtlTable.getNumeric(i, "FirstLocalCurrencyMoney").multiply(new BigDecimal(dir)));
			}
		}
		// A balanced order adds no rows and is never posted; because all rows of an order share
		// one key, the later grouping keeps an order's rows together.
		if (BigDecimal.ZERO.compareTo(clearingMoney) == 0) {
			return;
		}
		// 按余额方向确定交易码
		Long txKeyID = null;
		if (clearingMoney.signum() > 0) {
			txKeyID = this.positiveTransactionKey.getOID();
		} else {
			txKeyID = this.negativeTransactionKey.getOID();
		}
		// Appends every row of the order; appendResultRow still drops rows whose local amount is
		// zero.
		for (int i = 0; i < rowCount; i++) {
			if (voucherDtlTable.getLong(i, "PurchaseOrderID").equals(orderID)) {
				this.appendResultRow(voucherDtlTable, i, txKeyID);
			}
		}
	}

	/**
	 * Collects both the debit and the credit accounts set up for key WRX in the company code's
	 * account chart; these are the accounts the balance pass posts.
	 */
	private HashSet<Long> loadTransactionKeyAccounts(Long companyCodeID_p) throws Throwable {
		HashSet<Long> accountIDs = new HashSet<Long>();

		SqlString sql = new SqlString();
		sql.append("select distinct td.DebitAccountID,td.CreditAccountID from EGS_TransactionKeyAccountDtl td ");
		sql.append(" left join EGS_TransactionKeyAccountHead th on td.SOID=th.SOID ");
		sql.append(" left join EGS_TransactionKey tk on th.TransactionKeyID=tk.OID ");
		sql.append(" left join BK_CompanyCode cc on th.AccountChartID=cc.AccountChartID ");
		sql.append("where tk.Code='WRX' and cc.OID=").appendPara(companyCodeID_p);
		sql.append(" group by td.DebitAccountID,td.CreditAccountID");

		DataTable accountTable = this.getMidContext().getResultSet(sql);
		int rowCount = accountTable.size();
		for (int i = 0; i < rowCount; i++) {
			Long debitAccountID = accountTable.getLong(i, "DebitAccountID");
			Long creditAccountID = accountTable.getLong(i, "CreditAccountID");
			accountIDs.add(debitAccountID);
			accountIDs.add(creditAccountID);
		}
		return accountIDs;
	}

	/**
	 * Fetches posted, non-reversed detail rows of the leading ledger up to the key date, joined to
	 * the purchase order head and line so each row carries the order vendor, order number and line
	 * sequence. The leading ledger is looked up again here instead of being read from the field.
	 */
	private DataTable queryOpenItems(Long companyCodeID_p) throws Throwable {
		Long leadingLedgerID = (new LedgerFormula(getMidContext())).getLeadingLedger();
		SqlString sql = new SqlString();

		// 在获取行数据时就将采购订单号、供应商等直接获取到结果集中
		sql.append(
				"select t.Code as TransactionKeyCode,h.ClientID,h.LedgerID,h.CompanyCodeID,h.DocumentNumber,h.PostingDate,h.FiscalYearPeriod,")
				.append("d.*,")
				.append(" ph.VendorID as PurchasingVendorID,ph.DocumentNumber as PurchasingDocNum,")
				.append(" pd.Sequence as PurchasingRowNo ")
				.append(" from EFI_VoucherDtl d ")
				.append(" left join EFI_VoucherHead h on d.SOID=h.SOID ")
				.append(" left join EGS_TransactionKey t on t.OID=d.TransactionKeyID ")
				.append(" left join EMM_PurchaseOrderHead ph on d.PurchaseOrderID = ph.SOID ")
				.append(" left join EMM_PurchaseOrderDtl pd on ph.SOID=pd.SOID and d.PurchaseOrderDtlOID=pd.OID ")
				.append(" where h.IsReversed=0 and IsReversalDocument=0 and h.Status=3 ")
				.append(" and h.ClientID=").append(this.getClientID());
		sql.append(" and h.").append("CompanyCodeID").append("=");
		sql.appendPara(companyCodeID_p);
		sql.append(" and h.LedgerID=").appendPara(leadingLedgerID);
		sql.append(" and h.FiscalYear=").appendPara(this.fiscalYear);
		sql.append(" and h.PostingDate<=").appendPara(keyDate);
		// Only accounts under open-item management that match accountFilter are read; the filter
		// text must name BK_Account columns because it is inserted as is.
		sql.append(" and d.AccountID in (select distinct OID from BK_Account where OID>0 and ")
				.append(accountFilter).append(") and d.IsOpenItemManagement<>0 ");
		// Only items booked with transaction keys WRX, KON or KBS take part.
		sql.append(" and (t.Code='WRX' or t.Code='KON' or t.Code='KBS')");
		// With the flag set, items with ClearingStatus below 3 are taken. Otherwise the items
		// taken are those still open at the key date: below status 3 or cleared after it.
		if (onlyOpenItems) {// 只选择未清项
			sql.append(" and d.ClearingStatus< 3");
		} else {
			sql.append(" and (d.ClearingStatus< 3 or d.ClearingDate>").appendPara(keyDate).append(")");
		}
		// A range filter is skipped when buildAccountRangeCondition returned empty text, which
		// happens when neither bound was given.
		if (!ERPStringUtil.isBlankOrNull(currencyFilter)) {// 货币过滤
			sql.append(" and d.ItemCurrencyID in (select distinct OID from BK_Currency where OID>0 and ")
					.append(currencyFilter).append(")");
		}
		if (!ERPStringUtil.isBlankOrNull(taxCodeFilter)) {// 税码过滤
			sql.append(" and d.TaxCodeID in (select distinct OID from EGS_TaxCode where OID>0 and ")
					.append(taxCodeFilter).append(")");
		}
		// This filter tests the purchase order vendor, so rows with no order drop out whenever a
		// vendor range is set.
		if (!ERPStringUtil.isBlankOrNull(vendorFilter)) {// 供应商过滤
			sql.append(" and ph.VendorID in (select distinct OID from BK_Vendor where OID>0 and ")
					.append(vendorFilter).append(")");
		}
		// Fixes the order in which rows reach resultTable, with rows of one account and vendor
		// kept adjacent.
		sql.append(" order by h.LedgerID,h.CompanyCodeID,d.AccountID,ph.VendorID,d.SpecialGLID,")
			.append("d.BusinessAreaID,t.Code");
		
		return this.getMidContext().getResultSet(sql);
	}

	/**
	 * Collects the recon account IDs of result rows for the leading ledger, this company code and
	 * this account, and posts each recon account in turn. It returns early when resultTable is
	 * empty, for example when every order netted to zero.
	 */
	private void clearAccount(DataTable voucherDtlTable, Long companyCodeID_p, Long accountID) throws Throwable {
		if (voucherDtlTable == null || resultTable.size() == 0) {
			return;
		}

		HashSet<Long> reconAccountIDs = new HashSet<Long>();

		int rowCount = resultTable.size();
		for (int i = 0; i < rowCount; i++) {
			Long ledgerID = resultTable.getLong(i, "LedgerID");
			Long companyCodeID = resultTable.getLong(i, "CompanyCodeID");
			Long toclearAccountID = resultTable.getLong(i, "AccountID");
			if (!ledgerID.equals(this.leadingLedgerID) || !companyCodeID.equals(companyCodeID_p)
					|| !toclearAccountID.equals(accountID)) {
				continue;
			}
			Long reconAccountID = resultTable.getLong(i, "ReconAccountID");
			reconAccountIDs.add(reconAccountID);
		}

		for (Long reconAccountID : reconAccountIDs) {
			this.clearReconAccount(companyCodeID_p, accountID, reconAccountID);
		}

	}

	/**
	 * Narrows the group further by business area; each distinct area among the matching rows is
	 * posted once.
	 */
	private void clearReconAccount(Long companyCodeID_p, Long accountID_p, Long reconAccountID_p)
			throws Throwable {
		// 收集所有业务范围ID
		HashSet<Long> businessAreaIDs = new HashSet<Long>();
		int rowCount = resultTable.size();
		for (int i = 0; i < rowCount; i++) {
			Long ledgerID = resultTable.getLong(i, "LedgerID");
			Long companyCodeID = resultTable.getLong(i, "CompanyCodeID");
			Long accountID = resultTable.getLong(i, "AccountID");
			Long reconAccountID = resultTable.getLong(i, "ReconAccountID");
			if (!ledgerID.equals(this.leadingLedgerID) || !companyCodeID.equals(companyCodeID_p)
					|| !accountID.equals(accountID_p) || !reconAccountID.equals(reconAccountID_p)) {
				continue;
			}
			Long businessAreaID = resultTable.getLong(i, "BusinessAreaID");
			businessAreaIDs.add(businessAreaID);
		}

		// 逐个业务范围清算
		for (Long businessAreaID : businessAreaIDs) {
			this.clearBusinessArea(companyCodeID_p, accountID_p, reconAccountID_p, businessAreaID);
		}
	}

	// 汇总处理收货发票清算逻辑
	private void clearBusinessArea(Long companyCodeID_p, Long accountID_p, Long reconAccountID_p, Long businessAreaID_p)
			throws Throwable {
		// Positive key first, then negative, so one group can yield up to two clearing vouchers
		// and two reversals.
		this.postClearing(companyCodeID_p, accountID_p, reconAccountID_p, businessAreaID_p,
				this.positiveTransactionKey);
		this.postClearing(companyCodeID_p, accountID_p, reconAccountID_p, businessAreaID_p,
				this.negativeTransactionKey);
	}
	
	// 执行清算并生成总账凭证
	private void postClearing(Long companyCodeID_p, Long accountID_p, Long reconAccountID_p, Long businessAreaID_p, EGS_TransactionKey txKey) throws Throwable{
		// Without the posting flag the method ends here and the rows only appear in the report.
		if (resultTable == null || resultTable.size() == 0||!this.isPosting) {
			return;
		}
		
		Long transactionKeyID = txKey.getOID();
		int rowCount = resultTable.size();
		List<Integer> rowIndexList = new ArrayList<Integer>();
		// Rows must match all six grouping values; the rows found form the content of one voucher.
		for (int i = 0; i < rowCount; i++) {
			Long ledgerID = resultTable.getLong(i, "LedgerID");
			Long companyCodeID = resultTable.getLong(i, "CompanyCodeID");
			Long accountID = resultTable.getLong(i, "AccountID");
			Long reconAccountID = resultTable.getLong(i, "ReconAccountID");
			Long businessAreaID = resultTable.getLong(i, "BusinessAreaID");
			Long txKeyID = resultTable.getLong(i, "TransactionKeyID");
			if (ledgerID.equals(this.leadingLedgerID)&& companyCodeID.equals(companyCodeID_p)
					&& accountID.equals(accountID_p) && reconAccountID.equals(reconAccountID_p) 
					&& businessAreaID.equals(businessAreaID_p)&&txKeyID.equals(transactionKeyID)) {
				rowIndexList.add(i);
			}
		}
		
		if(rowIndexList.size()==0){
			return;
		}
		
		FIVoucher vchFormula = new FIVoucher(this.getMidContext());
		// The posting date is passed twice, and the currency is the company code's currency at
		// rate one.
		vchFormula.makeVchHead("FI_GRIRClearing", companyCodeID_p, this.leadingLedgerID, this.voucherTypeID,
				voucherDate, postingDate, postingDate, currencyID, BigDecimal.ONE);
		// 存入分类帐组信息
		vchFormula.getFIVoucher().setLedgerGroupID(this.ledgerGroupID);
		vchFormula.getFIVoucher().setIsLedgerGroupVoucher(this.ledgerGroupID>0?1:0);
		
		String voucherText = ERPStringUtil.isBlankOrNull(this.headText)?"GR/IR清算":this.headText;
		vchFormula.getFIVoucher().setHeaderText(voucherText);
		
		StandardClear stdClear = null;
		// StandardClear copies its clearing year and period from the voucher head made just above,
		// so makeVchHead must run before this block.
		if (this.isGrirClearing) {
			stdClear = new StandardClear(this.getMidContext());
			stdClear.setClearingCurrencyID(this.currencyID);
			stdClear.setClearingDate(postingDate);
			stdClear.setClearingYear(vchFormula.getFIVoucher().getFiscalYear());
			stdClear.setClearingPeriod(vchFormula.getFIVoucher().getFiscalPeriod());
			stdClear.setClearingObjectType(StandardClear.AccountClear);
			stdClear.setCompanyCodeID(companyCodeID_p);
			stdClear.setLedgerID(vchFormula.getFIVoucher().getLedgerID());
			stdClear.setClearingProcedureCode("UMBUCHNG");
			stdClear.setTansactionCode("FI_GRIRClearing");
			vchFormula.getFIVoucher().setIsClearingDocument(0);
			vchFormula.getFIVoucher().setIsGenByBusiness(1);
			stdClear.setNewVoucher(vchFormula);
		}

		BigDecimal accountBalance = BigDecimal.ZERO;
		int rowIndex = 0;
		BigDecimal rowDirection = BigDecimal.ZERO;

		// 按行清算
		int voucherDtlCnt = rowIndexList.size();
		// Builds the signed local balance of the group; in GR/IR mode it also clears each
		// underlying detail row for its full item money.
		for (int i = 0; i < voucherDtlCnt; i++) {
			rowIndex = rowIndexList.get(i);
			rowDirection = TypeConvertor.toBigDecimal(resultTable.getInt(rowIndex, "Direction"));
			accountBalance = accountBalance.add(resultTable.getNumeric(rowIndex,
					"FirstLocalCurrencyMoney").multiply(rowDirection));

			if (this.isGrirClearing) {
				Long voucherDtlID = resultTable.getLong(rowIndex, "OID");
				EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(this.getMidContext(), voucherDtlID);
				stdClear.clearOneDtl(voucherDtl, 0, voucherDtl.getMoney(), 0L, true);
			}
		}
		
		// The sign is already carried by the key, so only the size is posted. For example, rows of
		// +100 and -30 give 70.
		accountBalance = accountBalance.abs();
		
		// intern lets the == tests against the literal GNB compare content, because Java interns
		// string literals.
		String txKeyCode = txKey.getCode().intern();
		
		// Only in this mode is the balance posted on the cleared account itself, with open-item
		// management off on the new line. A GNB balance of 70 gives +1 70 on the account and -1 70
		// on the offset line.
		if(!this.isGrirClearing){
			rowDirection = txKeyCode == "GNB" ? BigDecimal.ONE : BigDecimal.ONE.negate();
			Long postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this, transactionKeyID,
					(rowDirection.intValue() == 1));
			vchFormula.newVoucherDtlAll_Posting(accountID_p, rowDirection.intValue(), postingKeyID, accountBalance);
			vchFormula.getFIVoucherDtl().setItemText(txKeyCode);
			vchFormula.getFIVoucherDtl().setIsOpenItemManagement(0);
		}
		
		// The offset line takes the opposite direction of the account line above, so the two lines
		// balance.
		rowDirection = txKeyCode == "GNB" ? BigDecimal.ONE.negate() : BigDecimal.ONE;
		Long postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this, transactionKeyID,
				(rowDirection.intValue() == 1));
		// 需要做处理根据程序配置的交易码和入账科目ID获取对账科目
		Long accountChartID = BK_CompanyCode.load(this.getMidContext(), companyCodeID_p).getAccountChartID();
		// The offset account is looked up from the transaction key, the cleared account, the
		// direction and the chart; the recon account used for grouping is not used here. A result
		// of zero or less aborts with a message naming the key, the chart and the account.
		Long reconAccountID = AccountDeterminateProcess.getAccountID_ReconAccountID(this, transactionKeyID,
				accountID_p, rowDirection.intValue(), accountChartID);
		if (reconAccountID <= 0) {
			BK_Account glAccount = BK_Account.load(this.getMidContext(), accountID_p);
			BK_AccountChart accountChart = BK_AccountChart.load(this.getMidContext(), accountChartID);
			throw new Exception("请配置科目(事务码"+txKey.getCode()+";科目表"+accountChart.getCode()+";统驭科目"+glAccount.getUseCode()+")");
		} 
		vchFormula.newVoucherDtlAll_Posting(reconAccountID, rowDirection.intValue(), postingKeyID, accountBalance);
		vchFormula.getFIVoucherDtl().setItemText(txKeyCode);
		// GR/IR清算时由清账对象保存凭证并记录清账信息
		if (this.isGrirClearing) {
			stdClear.saveNewVoucher(0l);
			stdClear.saveHistory();
		} else {
			save(vchFormula.getFIVoucher(), "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		}
		// 生成相应反向凭证
		FI_Voucher reverseVch = this.createReversalVoucher(vchFormula.getFIVoucher());
		save(reverseVch, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		// 记录生成的两个凭证
		if(this.createdVoucherIDs==null){
			this.createdVoucherIDs = new HashSet<Long>();
		}
		this.createdVoucherIDs.add(vchFormula.getFIVoucher().getID());
		this.createdVoucherIDs.add(reverseVch.getID());
	}

	/**
	 * Clones the saved clearing voucher and turns it into its reversal. Each line gets the
	 * reversal posting key of its own posting key and a flipped direction, and the head gets the
	 * reversal date, year and period.
	 */
	private FI_Voucher createReversalVoucher(FI_Voucher vch) throws Throwable {
		FI_Voucher reverseVch = cloneBill(vch, null);
		reverseVch.setNotRunValueChanged();
		List<EFI_VoucherDtl_Entry> voucherDtlEntries = reverseVch.efi_voucherDtl_Entrys();
		for (EFI_VoucherDtl_Entry dtlEntry : voucherDtlEntries) {
			EFI_PostingKey postingKey = EFI_PostingKey.load(this.getMidContext(), dtlEntry.getPostingKeyID());
			Long reversalPostingKey = postingKey.getReversalPostingKeyID();
			// Every posting key used needs a reversal posting key; if one is missing this throws,
			// after the clearing voucher was already saved by the caller.
			if (reversalPostingKey <= 0) {
				throw new Exception("过账码 " + postingKey.getCode() + " " + postingKey.getName() + "未设置冲销过账码");
			}
			// 设置冲销过账码
			dtlEntry.setPostingKeyID(reversalPostingKey);
			// 将借贷换向
			dtlEntry.setDirection(dtlEntry.getDirection() * -1);
		}

		// The number fields are reset so the copy does not carry the source voucher's document and
		// counter numbers.
		reverseVch.setDocumentNumber("");
		reverseVch.setTypeNumber(-1);
		reverseVch.setTotalNumber(-1);
		reverseVch.setPostingDate(this.reversalPostingDate);
		reverseVch.setFiscalYear(this.reversalFiscalYear);
		reverseVch.setFiscalPeriod(this.reversalFiscalPeriod);
		// Combined as year times 1000 plus period, so period 7 of year Y becomes Y*1000+7.
		reverseVch.setFiscalYearPeriod(this.reversalFiscalYear * 1000 + this.reversalFiscalPeriod);
		return reverseVch;
	}

	/**
	 * Must run before any other step: it reads the first row of the FI_GRIRClearing_NODB table and
	 * fills every parameter field and both transaction keys.
	 */
	private void loadParameters() throws Throwable {
		this.leadingLedgerID = (new LedgerFormula(this.getMidContext())).getLeadingLedger();
		DataTable vchTable = this.getDocument().getDataTable("FI_GRIRClearing_NODB");
		this.companyCodeID = vchTable.getLong(0, "CompanyCodeID");
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), this.companyCodeID);
		this.currencyID = companyCode.getCurrencyID();

		Long accountIDFrom = vchTable.getLong(0, "FromGLAccountID");
		Long accountIDTo = vchTable.getLong(0, "ToGLAccountID");
		// The account range is limited to the company's account chart; with no range given, only
		// the chart condition restricts accounts.
		this.accountFilter = ERPStringUtil.join("AccountChartID=" + companyCode.getAccountChartID(), buildAccountRangeCondition("Account",
				accountIDFrom, accountIDTo), " and ");

		this.keyDate = vchTable.getLong(0, "KeyDate");
		if(this.keyDate<=0l){
			throw new Exception("关键日期不能为空！");
		}
		this.isGrirClearing = vchTable.getInt(0, "isGRIRClearing").intValue()!=0;

		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		Long periodTypeID = companyCode.getPeriodTypeID();
		// The fiscal year comes from the key date, not the posting date, so the query and the
		// posting may fall in different years.
		this.fiscalYear = periodFormula.getYearByDate(periodTypeID, this.keyDate);
		
		this.isPosting = (vchTable.getInt(0, "IsPosting"))!=0;
		this.ledgerGroupID = vchTable.getLong(0, "LedgerGroupID");
		this.voucherDate = vchTable.getLong(0, "VoucherDate");
		this.voucherTypeID = vchTable.getLong(0, "VoucherTypeID");
		this.postingDate = vchTable.getLong(0, "PostingDate");
		// A missing posting date falls back to the key date before the period is resolved against
		// it.
		if(this.postingDate<=0l){
			this.postingDate = this.keyDate;
		}
		this.fiscalPeriod = vchTable.getInt(0, "FiscalPeriod");
		this.fiscalPeriod = periodFormula.getValidPeriod(periodTypeID, this.postingDate, this.fiscalPeriod);
		this.reversalPostingDate = vchTable.getLong(0, "ReversalPostingDate");
		// A missing reversal posting date becomes the key date plus zero days, that is, the key
		// date.
		if(this.reversalPostingDate <=0l){
			this.reversalPostingDate = ERPDateUtil.dateLongAdd("d", 0, this.keyDate);
		}
		this.reversalFiscalYear = periodFormula.getYearByDate(periodTypeID,this.reversalPostingDate);
		this.reversalFiscalPeriod = vchTable.getInt(0, "ReversalFiscalPeriod");
		this.reversalFiscalPeriod = periodFormula.getValidPeriod(periodTypeID, this.reversalPostingDate, this.reversalFiscalPeriod);
		this.headText = vchTable.getString(0, "Notes");
		
		this.onlyOpenItems = vchTable.getInt(0, "IsOnlyOpenItem").intValue()!=0;
		
		Long currencyIDFrom = vchTable.getLong(0, "FromCurrencyID");
		Long currencyIDTo = vchTable.getLong(0, "ToCurrencyID");
		this.currencyFilter = buildAccountRangeCondition("Currency", currencyIDFrom, currencyIDTo); 
		
		Long taxCodeIDFrom = vchTable.getLong(0, "FromTaxCodeID");
		Long taxCodeIDTo = vchTable.getLong(0, "ToTaxCodeID");
		this.taxCodeFilter = buildAccountRangeCondition("TaxCode", taxCodeIDFrom, taxCodeIDTo);
		
		Long vendorIDFrom = vchTable.getLong(0, "FromVendorID");
		Long vendorIDTo = vchTable.getLong(0, "ToVendorID");
		this.vendorFilter = buildAccountRangeCondition("Vendor", vendorIDFrom, vendorIDTo);
		
		// Both keys are loaded last; clearPurchaseOrder and postClearing dereference them without
		// null checks.
		this.positiveTransactionKey = EGS_TransactionKey.loader(this.getMidContext()).Code("BNG").loadNotNull();
		this.negativeTransactionKey = EGS_TransactionKey.loader(this.getMidContext()).Code("GNB").loadNotNull();
	}

	/**
	 * Turns a from/to ID pair into a SQL condition. Both IDs zero or less give empty text, and
	 * from 10 with to 0 gives " OID =10". When a to bound is set, the stored Code or TLeft values
	 * of the two rows are compared; a from ID of zero or less leaves only the upper bound.
	 */
	private String buildAccountRangeCondition(String entityKey, Long fromID, Long toID) throws Throwable {
		String condition = "";
		if (fromID <= 0 && toID <= 0) {
			condition = "";
		} else if (fromID > 0 && toID <= 0) {
			condition = " OID =" + fromID;
		} else {
			MetaDataObject dataObject = this.getMidContext().getMetaFactory().getDataObject(entityKey);
			String metaTableKey = dataObject.getMainTable().getBindingDBTableName();
			// Data objects whose secondary type is 5 are compared by Code; all others are compared
			// by TLeft.
			if (dataObject.getSecondaryType() == 5) {
				if (fromID > 0) {
					condition = "Code >= (select Code From " + metaTableKey + " where OID=" + fromID + ") and Code <= (select Code From "
							+ metaTableKey + " where OID=" + toID + ") ";
				} else {
					condition = "Code <= (select Code From " + metaTableKey + " where OID=" + toID + ")";
				}
			} else {
				if (fromID > 0) {
					condition = " TLeft>=(select TLeft from " + metaTableKey + " where OID=" + fromID
							+ ") and TLeft<=(select TLeft from " + metaTableKey + " where OID=" + toID + ") ";
				} else {
					condition = " TLeft <= (select TLeft from " + metaTableKey + " where OID=" + toID + ") ";
				}
			}
		}
		return condition;
	}

	/**
	 * Columns are added only while the table is null, so repeated calls on one instance keep the
	 * existing columns and rows.
	 */
	private void initResultTable() {
		if (this.resultTable == null) {
			resultTable = new DataTable();
			addColumn(resultTable, "SOID", 1010);
			addColumn(resultTable, "OID", 1010);
			addColumn(resultTable, "LedgerID", 1010);
			addColumn(resultTable, "TransactionKeyID", 1010);
			addColumn(resultTable, "CompanyCodeID", 1010);
			addColumn(resultTable, "AccountID", 1010);// 清算项目科目ID
			addColumn(resultTable, "PurchaseOrderID", 1010);
			addColumn(resultTable, "PurchasingDocNum", 1002);
			addColumn(resultTable, "BusinessAreaID", 1010);
			addColumn(resultTable, "PurchaseOrderDtlOID", 1002);
			addColumn(resultTable, "PurchasingRowNo", 1001);
			addColumn(resultTable, "VoucherNumber", 1002);
			addColumn(resultTable, "Direction", 1001);
			addColumn(resultTable, "ItemCurrencyID", 1010);
			addColumn(resultTable, "Money", 1005);
			addColumn(resultTable, "ItemFirstLocalCurrencyID", 1010);
			addColumn(resultTable, "FirstLocalCurrencyMoney", 1005);
			addColumn(resultTable, "FirstLocalMoneyWithDirection", 1005);
			addColumn(resultTable, "TaxCodeID", 1010);
			addColumn(resultTable, "VendorID", 1010);
			addColumn(resultTable, "ReconAccountID", 1010);
			addColumn(resultTable, "ClearingStatus", 1001);
			addColumn(resultTable, "ClearingDate", 1010);
			addColumn(resultTable, "ClearingTime", 1004);
			addColumn(resultTable, "ClearedMoney", 1005);
			addColumn(resultTable, "ClearingFiscalYear", 1001);
			addColumn(resultTable, "ClearingFiscalPeriod", 1001);
			addColumn(resultTable, "ClearingVoucherID", 1010);
			addColumn(resultTable, "ClearingVoucherDtlID", 1010);
			
		}
	}

	/**
	 * Copies one queried row into resultTable with the given key and a clearing status of 1; rows
	 * whose local amount is zero are skipped.
	 */
	private void appendResultRow(DataTable voucherDtlTable, int rowIndex, Long txKeyID) throws Throwable {
		BigDecimal firstLocalCurrencyMoney = voucherDtlTable.getNumeric(rowIndex, "FirstLocalCurrencyMoney");
		// 为0的清账项不用清算
		if (BigDecimal.ZERO.compareTo(firstLocalCurrencyMoney) == 0) {
			return;
		}
		int newRowIndex = resultTable.append();

		Long SOID = voucherDtlTable.getLong(rowIndex, "SOID");
		resultTable.setObject(newRowIndex, "SOID", SOID);

		Long OID = voucherDtlTable.getLong(rowIndex, "OID");
		resultTable.setObject(newRowIndex, "OID", OID);

		Long ledgerID = voucherDtlTable.getLong(rowIndex, "LedgerID");
		resultTable.setObject(newRowIndex, "LedgerID", ledgerID);

		resultTable.setObject(newRowIndex, "TransactionKeyID", txKeyID);

		// The company code comes from the field, not the row; the query already limits rows to it.
		resultTable.setObject(newRowIndex, "CompanyCodeID", this.companyCodeID);
		
		Long accountID = voucherDtlTable.getLong(rowIndex, "AccountID");
		resultTable.setObject(newRowIndex, "AccountID", accountID);

		Long businessAreaID = voucherDtlTable.getLong(rowIndex, "BusinessAreaID");
		resultTable.setObject(newRowIndex, "BusinessAreaID", businessAreaID);

		Long orderID = voucherDtlTable.getLong(rowIndex, "PurchaseOrderID");
		resultTable.setObject(newRowIndex, "PurchaseOrderID", orderID);

		String orderNum = voucherDtlTable.getString(rowIndex, "PurchasingDocNum");
		resultTable.setObject(newRowIndex, "PurchasingDocNum", orderNum);

		Long orderDtlID = voucherDtlTable.getLong(rowIndex, "PurchaseOrderDtlOID");
		resultTable.setObject(newRowIndex, "PurchaseOrderDtlOID", orderDtlID);

		int orderRowNO = voucherDtlTable.getInt(rowIndex, "PurchasingRowNo");
		resultTable.setObject(newRowIndex, "PurchasingRowNo", orderRowNO);

		String vchNum = voucherDtlTable.getString(rowIndex, "DocumentNumber");
		resultTable.setObject(newRowIndex, "VoucherNumber", vchNum);

		int direction = voucherDtlTable.getInt(rowIndex, "Direction");
		resultTable.setObject(newRowIndex, "Direction", direction);

		Long itemCurrencyID = voucherDtlTable.getLong(rowIndex, "ItemCurrencyID");
		resultTable.setObject(newRowIndex, "ItemCurrencyID", itemCurrencyID);

		BigDecimal itemMoney = voucherDtlTable.getNumeric(rowIndex, "Money");
		resultTable.setObject(newRowIndex, "Money", itemMoney);

		Long itemFirstMoneyID = voucherDtlTable.getLong(rowIndex, "ItemFirstLocalCurrencyID");
		resultTable.setObject(newRowIndex, "ItemFirstLocalCurrencyID", itemFirstMoneyID);

		resultTable.setObject(newRowIndex, "FirstLocalCurrencyMoney", firstLocalCurrencyMoney);

		// The signed amount, e.g. direction -1 and 80 give -80, matches the sum used in
		// clearPurchaseOrder.
		resultTable.setObject(newRowIndex, "FirstLocalMoneyWithDirection", firstLocalCurrencyMoney.multiply(new BigDecimal(direction)));

		// The tax code is always stored as 0, whatever the source row holds.
		Long taxCodeID = 0L;
		resultTable.setObject(newRowIndex, "TaxCodeID", taxCodeID);

		Long vendorID = voucherDtlTable.getLong(rowIndex, "PurchasingVendorID");
		resultTable.setObject(newRowIndex, "VendorID", vendorID);

		// The recon account is found from the order vendor and special G/L indicator only when a
		// vendor exists; rows with no vendor are grouped under recon account 0.
		Long reconAccountID = 0L;
		if (vendorID > 0)
			reconAccountID = AccountDeterminateProcess.getAccountID_vendorID(this,
					voucherDtlTable.getLong(rowIndex, "SpecialGLID"), vendorID, this.companyCodeID);

		resultTable.setObject(newRowIndex, "ReconAccountID", reconAccountID);

		resultTable.setObject(newRowIndex, "ClearingStatus", 1);
	}

	private void addColumn(DataTable dataTable, String columnKey, int dataType) {
		dataTable.addColumn(new ColumnInfo(columnKey, dataType));
	}

}
