/*
 * Runs a goods-receipt/invoice-receipt clearing for one company code and shows the outcome in a
 * result form. executeClearing calls runClearing, which reads the selection parameters, takes a
 * write business lock on client and company, and calls clearCompany. In phase one, posted
 * open-item voucher lines are grouped by purchase order. A group whose signed local amount is
 * nonzero is copied into resultTable, tagged with the BNG or GNB transaction key. In phase two,
 * when posting is requested, resultTable rows are grouped by account, reconciliation account,
 * business area and key, and each group produces a clearing voucher and a reversal voucher.
 * loadParameters must fill the parameter fields before anything else runs. resultTable and
 * generatedVoucherSOIDs build up over the whole run.
 */
package com.vellelia.erp.fi.openitem.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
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
import com.vellelia.erp.fi.openitem.clear.StandardClear;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds the selection parameters and the working tables as instance fields, so one instance
 * carries the state of a single clearing run between its private steps.
 */
public class GRIRClearingFormula extends EntityContextAction {

  /**
   * Cutoff date: only lines posted on or before it are loaded, and it also decides whether a
   * cleared line still counts as open. It is the default for the posting and reversal posting
   * dates, and a zero value is rejected in loadParameters.
   */
  private Long keyDate;
  /**
   * Derived from keyDate through the company's period type; only vouchers of this fiscal year are
   * loaded.
   */
  private int fiscalYear;
  /**
   * SQL fragment over BK_Account that limits lines to the company's account chart and, optionally,
   * to the entered account range.
   */
  private SqlString accountCondition;
  /**
   * When set, source lines are cleared through StandardClear and the voucher gets only the
   * offsetting line. Otherwise a two-line voucher is built and saved directly.
   */
  private boolean isGRIRClearing;
  /**
   * When false, generateClearingVoucher returns at once, so the run only fills the result table.
   */
  private boolean isPosting;

  /**
   * Used both as the ledger of the generated vouchers and as the ledger filter when resultTable
   * rows are grouped in phase two.
   */
  private Long leadingLedgerID;
  private Long ledgerGroupID;
  private Long companyCodeID;
  private Long currencyID;
  private Long voucherDate;
  private Long postingDate;
  private Long voucherTypeID;
  private String notes;

  /**
   * Posting date, year and period written onto every reversal voucher by createReversalVoucher.
   */
  private Long reversalPostingDate;
  private int reversalFiscalYear;
  private int reversalFiscalPeriod;

  /**
   * Chooses which of the two open-status tests loadOpenItems appends.
   */
  private boolean onlyOpenItem;
  private SqlString currencyCondition;
  private SqlString taxCodeCondition;
  private SqlString vendorCondition;

  /**
   * Phase one tags a purchase order's lines with this key when the signed sum is positive, and
   * with gnbTransactionKey when it is negative. Phase two posts each key separately.
   */
  private EGS_TransactionKey bngTransactionKey;
  private EGS_TransactionKey gnbTransactionKey;

  /**
   * Created on the first posted voucher; it stays null when nothing is posted, and runClearing
   * then leaves LastGRIRVouchers untouched.
   */
  private HashSet<Long> generatedVoucherSOIDs;

  /**
   * Created once from the result form's metadata in runClearing. appendResultRow adds rows to it,
   * phase two reads it, and executeClearing hands it to the result form.
   */
  private DataTable resultTable;

  public GRIRClearingFormula(RichDocumentContext context) {
    super(context);
  }

  /**
   * Public entry point. The clearing must finish before the result form is built, because the form
   * shows resultTable and the voucher list that runClearing stores in the context.
   */
  public void executeClearing() throws Throwable {
    runClearing();

    // 打开清算结果界面
    String resultFormKey = "FI_GRIRClearingResultDisplay";
    // The new document gets resultTable as its data table, so the form shows every line that phase
    // one selected, whether or not any voucher was posted.
    RichDocument resultDoc =
        MidContextTool.newDocument(
            this.getMidContext(), resultFormKey);

    resultDoc.setDataTable("EFI_GRIRClearingResultDisplay", this.resultTable);

    
    // The voucher list is forwarded only when the context parameter is not blank; otherwise the
    // form opens with no parameters.
    Paras paras = new Paras();
    if (!ERPStringUtil.isBlankOrNull(this.getMidContext().getPara("LastGRIRVouchers"))) {
      paras.put(
          "LastGRIRVouchers",
          TypeConvertor.toString(this.getMidContext().getPara("LastGRIRVouchers")));
    }

    // Packs the form key, the document JSON and the parameter JSON into a NewFormShow command on
    // the current document, which is how the result form reaches the client.
    JSONObject uiPara = new JSONObject();
    uiPara.put("formKey", resultFormKey);
    uiPara.put("doc", resultDoc.toJSON());
    uiPara.put("para", paras.toJSON());

    this.getDocument().appendUICommand(new UICommand("NewFormShow", uiPara));
  }

  /**
   * Calls the steps in order: parameters, lock, result table, clearing, then storing the generated
   * voucher ids.
   */
  private void runClearing() throws Throwable {
    // 解析传入的参数
    this.loadParameters();

    // 锁定单据
    BusinessLockManagement businessLock = new BusinessLockManagement(this.getMidContext());

    // Lock key made of client, company code and 0. The same array is passed to unLock in the
    // finally block, so the lock is released even when clearing throws.
    Long[] DocumentNumber = new Long[3];
    DocumentNumber[0] = this.getClientID();
    DocumentNumber[1] = this.companyCodeID;
    DocumentNumber[2] = 0L;

    try {
      businessLock.addLock("FI_Voucher", "FI_Voucher", DocumentNumber, "GR/IR清算", "W");
      // 创建清算结果DataTable
      if (this.resultTable == null) {
        this.resultTable =
            ERPDataTableUtil.generateDataTable(
                this.getMidContext().getMetaFactory().getMetaForm("FI_GRIRClearingResultDisplay"),
                "EFI_GRIRClearingResultDisplay");
      }
      // 执行清算
      this.clearCompany(this.companyCodeID);

      // Joins the SOIDs of both the clearing and the reversal vouchers with commas, for example
      // {101, 102} becomes "101,102". HashSet order is not defined, so the sequence can vary.
      if (this.generatedVoucherSOIDs != null && !this.generatedVoucherSOIDs.isEmpty()) {
        String generatedVouchers =
            ERPStringUtil.join(
                this.generatedVoucherSOIDs.toArray(), ",");

        this.getMidContext().setPara("LastGRIRVouchers", generatedVouchers);
      }
    } finally {
      businessLock.unLock("FI_Voucher", DocumentNumber, "W");
    }
  }

  /**
   * Both phases use the same openItemTable. Phase one fills resultTable and phase two reads only
   * resultTable, so the phases must run in this order.
   */
  private void clearCompany(Long companyCodeID) throws Throwable {
    // 获取此公司代码下WRX事务码的借贷方科目
    Set<Long> accountSet = this.loadTransactionKeyAccounts(companyCodeID);
    // With no accounts configured for the WRX key, no open items are loaded and resultTable stays
    // empty.
    if (accountSet.isEmpty()) {
      return;
    }

    // 获取此公司代码的未清项凭证行
    // 第一阶段：按采购订单累加带方向的本位币金额，不为0时按金额方向确定事务码并写入清算结果
    DataTable openItemTable = this.loadOpenItems(companyCodeID);
    
    // The set removes duplicates, so each purchase order value is balanced only once even when it
    // has many lines.
    Set<Long> purchaseOrderSOIDs = this.collectPurchaseOrderSOIDs(openItemTable);
    for (Long purchaseOrderSOID : purchaseOrderSOIDs) {
      this.clearPurchaseOrderBalance(openItemTable, purchaseOrderSOID);
    }

    // 第二阶段：按科目、统驭科目、业务范围和事务码生成清算凭证
    for (Long accountID : accountSet) {
      this.clearAccountItems(openItemTable, companyCodeID, accountID);
    }
  }
  
  /**
   * Gathers the distinct PurchaseOrderSOID values of the loaded lines; lines that share a value
   * fall into one group in clearPurchaseOrderBalance.
   */
  private Set<Long> collectPurchaseOrderSOIDs(DataTable dt) {
    Set<Long> result = new HashSet<>();

    int rows = dt.size();
    for (int pos = 0; pos < rows; pos++) {
      result.add(dt.getLong(pos, "PurchaseOrderSOID"));
    }

    return result;
  }
  
  /**
   * Makes two passes over the whole table: the first sums local amount times direction for the
   * order, and the second appends that order's lines to resultTable. For example, 500 at direction
   * 1 and 480 at direction -1 give +20, so BNG is used. With the directions swapped the sum is -20
   * and GNB is used. If the amounts are equal the sum is 0 and nothing is appended, so no voucher
   * is ever built for that order.
   */
  private void clearPurchaseOrderBalance(DataTable openItemTable, Long purchaseOrderSOID) throws Throwable {
    // 计算某个采购订单借贷方向金额累加和
    BigDecimal withDirectionAmount = BigDecimal.ZERO;
    
    int rows = openItemTable.size();
    for (int pos = 0; pos < rows; pos++) {
      if(openItemTable.getLong(pos, "PurchaseOrderSOID").equals(purchaseOrderSOID)) {
        int direction = openItemTable.getInt(pos, "Direction");
        withDirectionAmount =  withDirectionAmount.add(openItemTable.getNumeric(pos, "FirstLocalCurrencyMoney").multiply(new BigDecimal(direction)));
      }
    }
    
    // compareTo is used instead of equals so that zeros with different scales, such as 0 and 0.00,
    // still count as a balanced order.
    if(BigDecimal.ZERO.compareTo(withDirectionAmount)==0) {
      return;
    }
    
    Long transKeyID = 0L;
    if(withDirectionAmount.signum()>0) {
      transKeyID = bngTransactionKey.getOID();
    } else {
      transKeyID = gnbTransactionKey.getOID();
    }
    
    // Every line of the order gets the same key, whatever its own direction; appendResultRow still
    // skips lines whose local amount is zero.
    for (int pos = 0; pos < rows; pos++) {
      if(openItemTable.getLong(pos, "PurchaseOrderSOID").equals(purchaseOrderSOID)) {
        this.appendResultRow(openItemTable, pos, transKeyID);
      }
    }
  }

  /**
   * Reads the account determination of the WRX key for the account chart of the given company.
   * Debit and credit accounts go into one set, so an account that appears on both sides is kept
   * once.
   */
  private Set<Long> loadTransactionKeyAccounts(Long companyCodeID) throws Throwable {
    Set<Long> result = new HashSet<>();

    SqlString sql =
        new SqlString()
            .append(
                "SELECT DISTINCT td.DebitAccountID,td.CreditAccountID FROM EGS_TransactionKeyAccountDtl td "
                    + " LEFT JOIN EGS_TransactionKeyAccountHead th ON td.SOID=th.SOID"
                    + " LEFT JOIN EGS_TransactionKey tk ON th.TransactionKeyID=tk.OID"
                    + " LEFT JOIN BK_CompanyCode cc ON th.AccountChartID=cc.AccountChartID WHERE tk.Code=")
            .appendPara("WRX")
            .append(" and cc.OID=")
            .appendPara(companyCodeID)
            .append(" group by td.DebitAccountID,td.CreditAccountID");

    DataTable dt = this.getMidContext().getResultSet(sql);

    int rows = dt.size();
    for (int pos = 0; pos < rows; pos++) {
      Long debitAccountID = dt.getLong(pos, "DebitAccountID");
      Long creditAccountID = dt.getLong(pos, "CreditAccountID");
      result.add(debitAccountID);
      result.add(creditAccountID);
    }

    return result;
  }

  /**
   * Selects lines from vouchers with status 3 that are neither reversed nor reversal documents.
   * The vouchers must belong to the client, the company, the leading ledger and fiscalYear, with a
   * posting date no later than keyDate. The lines must be open-item managed, on the WRX, KON or
   * KBS key, and on an account matched by accountCondition. The account filter here comes from the
   * chart and range parameters, not from the WRX account set.
   */
  private DataTable loadOpenItems(Long companyCodeID) throws Throwable {
    Long leadingLedger = new LedgerFormula(this.getMidContext()).getLeadingLedger();
    SqlString sql =
        new SqlString()
            .append(
                "SELECT t.Code AS TransactionKeyCode,h.ClientID,h.LedgerID,h.CompanyCodeID,h.DocumentNumber,h.PostingDate,h.FiscalYearPeriod,d.*") // 凭证行全量信息
                .append(", ph.VendorID AS PurchasingVendorID,ph.DocumentNumber AS PurchaseOrderDocNo, pd.Sequence AS PurchaseOrderItemNo "
                    + " FROM EFI_VoucherDtl d"
                    + " LEFT JOIN EFI_VoucherHead h ON d.SOID=h.SOID"
                    + " LEFT JOIN EGS_TransactionKey t ON t.OID=d.TransactionKeyID"
                    + " LEFT JOIN EMM_PurchaseOrderHead ph ON d.PurchaseOrderSOID = ph.SOID"
                    + " LEFT JOIN EMM_PurchaseOrderDtl pd ON ph.SOID=pd.SOID AND d.PurchaseOrderDtlOID=pd.OID"
                    + " WHERE h.IsReversed=")                                        //表示未冲销
            .appendPara(0)
            .append(" AND IsReversalDocument=")                                     //表示非冲销凭证
            .appendPara(0)
            .append(" AND h.Status=")
            .appendPara(3)
            .append(" AND h.ClientID=")
            .appendPara(this.getClientID()) //客户ID
            .append(" AND h.CompanyCodeID=")
            .appendPara(companyCodeID) //公司代码ID
            .append(" AND h.LedgerID=")
            .appendPara(leadingLedger) //账套ID
            .append(" AND h.FiscalYear=")
            .appendPara(fiscalYear)                                                  //凭证年
            .append(" AND h.PostingDate<=")
            .appendPara(keyDate)
            .append(" AND d.AccountID IN (SELECT DISTINCT OID FROM BK_Account WHERE OID>")
            .appendPara(0)
            .append(" AND ")
            .append(accountCondition)
            .append(")")
            .append(" AND d.IsOpenItemManagement<>")
            .appendPara(0)
            .append(" ", " AND (t.Code=")
            .appendPara("WRX")
            .append(" OR t.Code=")
            .appendPara("KON")
            .append(" OR t.Code=")
            .appendPara("KBS")
            .append(")");

    // In open-item-only mode, lines below clearing status 3 are taken. Otherwise lines still open
    // at the key date are taken: those below clearing status 3 or cleared after the key date.
    if (this.onlyOpenItem) {
      sql.append(" AND d.ClearingStatus< ").appendPara(3);
    } else {
      sql.append(" AND (d.ClearingStatus< ").appendPara(3)
          .append(" OR d.ClearingDate>").appendPara(keyDate).append(")");
    }

    // 过滤
    if (!ERPStringUtil.isBlankOrNull(this.currencyCondition)) {
      sql.append(" AND d.CurrencyID IN (SELECT DISTINCT OID FROM BK_Currency WHERE OID>")
          .appendPara(0)
          .append(" AND ")
          .append(this.currencyCondition)
          .append(")");
    }

    if (!ERPStringUtil.isBlankOrNull(this.taxCodeCondition)) {
      sql.append(" AND d.TaxCodeID IN (SELECT DISTINCT OID FROM EGS_TaxCode WHERE OID>")
          .appendPara(0)
          .append(" AND ")
          .append(this.taxCodeCondition)
          .append(")");
    }

    // The vendor range is checked against the purchase order header's vendor, not against the
    // vendor on the voucher line.
    if (!ERPStringUtil.isBlankOrNull(this.vendorCondition)) {
      sql.append(" AND ph.VendorID IN (SELECT DISTINCT OID FROM BK_Vendor WHERE OID>")
          .appendPara(0)
          .append(" AND ")
          .append(this.vendorCondition)
          .append(")");
    }

    // 排序
    sql.append(" ORDER BY h.LedgerID,h.CompanyCodeID,d.AccountID,ph.VendorID,d.SpecialGLID,d.BusinessAreaID,t.Code");
    return this.getMidContext().getResultSet(sql);
  }

  /**
   * Collects the distinct ReconAccountID values among result rows of the leading ledger, this
   * company and this account. Rows without a vendor carry 0 there and form their own group.
   */
  private void clearAccountItems(DataTable openItemTable, Long companyCodeID, Long accountID) throws Throwable {
    if (openItemTable == null || this.resultTable.isEmpty()) {
      return;
    }

    Set<Long> reconAccountIDs = new HashSet<>();

    int rows = this.resultTable.size();
    for (int pos = 0; pos < rows; pos++) {
      Long ledgerID = this.resultTable.getLong(pos, "LedgerID");
      Long companyID = this.resultTable.getLong(pos, "CompanyCodeID");
      Long debitAccountID = this.resultTable.getLong(pos, "AccountID");

      if (ledgerID.equals(leadingLedgerID)
          && companyID.equals(companyCodeID)
          && debitAccountID.equals(accountID)) {
        reconAccountIDs.add(this.resultTable.getLong(pos, "ReconAccountID"));
      }
    }

    for (Long reconAccountID : reconAccountIDs) {
      this.clearReconAccountItems(companyCodeID, accountID, reconAccountID);
    }
  }

  /**
   * Narrows the group further to the distinct business areas for the given account and
   * reconciliation account.
   */
  private void clearReconAccountItems(Long companyCodeID, Long accountID, Long reconAccountID)
      throws Throwable {
    Set<Long> businessAreas = new HashSet<>();

    int rows = this.resultTable.size();
    for (int pos = 0; pos < rows; pos++) {
      Long ledgerID = this.resultTable.getLong(pos, "LedgerID");
      Long companyID = this.resultTable.getLong(pos, "CompanyCodeID");
      Long debitAccountID = this.resultTable.getLong(pos, "AccountID");
      Long vendorID = this.resultTable.getLong(pos, "ReconAccountID");

      if (ledgerID.equals(leadingLedgerID)
          && companyID.equals(companyCodeID)
          && debitAccountID.equals(accountID)
          && vendorID.equals(reconAccountID)) {
        businessAreas.add(this.resultTable.getLong(pos, "BusinessAreaID"));
      }
    }

    for (Long businessAreaID : businessAreas) {
      this.clearBusinessAreaItems(companyCodeID, accountID, reconAccountID, businessAreaID);
    }
  }

  /**
   * Each group is posted twice, first for BNG and then for GNB. A key with no matching rows
   * returns early, so at most one voucher (plus its reversal) is made per key.
   */
  private void clearBusinessAreaItems(
      Long companyCodeID, Long accountID, Long reconAccountID, Long businessAreaID)
      throws Throwable {
    this.generateClearingVoucher(
        companyCodeID, accountID, reconAccountID, businessAreaID, this.bngTransactionKey);

    this.generateClearingVoucher(
        companyCodeID, accountID, reconAccountID, businessAreaID, this.gnbTransactionKey);
  }

  /**
   * The creditAccountID parameter is matched against the ReconAccountID column of resultTable;
   * debitAccountID is the WRX account of the group.
   */
  private void generateClearingVoucher(
      Long companyCodeID,
      Long debitAccountID,
      Long creditAccountID,
      Long businessAreaID,
      EGS_TransactionKey transactionKey)
      throws Throwable {

    if (this.resultTable == null || this.resultTable.isEmpty()) {
      return;
    } else if (!this.isPosting) {
      return;
    }

    Long transactionKeyID = transactionKey.getOID();

    // 根据DataTable凭证行清算数据，一行或多行凭证行生成一个凭证
    int rows = this.resultTable.size();
    // Collects the row indexes matching all six keys; together these rows become one voucher.
    List<Integer> rowIndexList = new ArrayList<>();
    for (int pos = 0; pos < rows; pos++) {
      Long ledgerID = this.resultTable.getLong(pos, "LedgerID");
      Long companyID = this.resultTable.getLong(pos, "CompanyCodeID");
      Long debitAcctID = this.resultTable.getLong(pos, "AccountID");
      Long vendorID = this.resultTable.getLong(pos, "ReconAccountID");
      Long bussinessAreaID = this.resultTable.getLong(pos, "BusinessAreaID");
      Long transKeyID = this.resultTable.getLong(pos, "TransactionKeyID");

      if (ledgerID.equals(leadingLedgerID)
          && companyID.equals(companyCodeID)
          && debitAcctID.equals(debitAccountID)
          && vendorID.equals(creditAccountID)
          && bussinessAreaID.equals(businessAreaID)
          && transKeyID.equals(transactionKeyID)) {
        rowIndexList.add(pos);
      }
    }

    if (rowIndexList.isEmpty()) {
      return;
    }

    GeneralVoucherGenerator voucherBuilder = new GeneralVoucherGenerator(this.getMidContext());
    
    // 凭证头
    voucherBuilder.makeVchHead("FI_GRIRClearing",companyCodeID, leadingLedgerID, this.voucherTypeID, this.voucherDate, this.postingDate, this.postingDate, this.currencyID, BigDecimal.ONE);
    // The voucher is flagged as a ledger group voucher only when a ledger group above 0 was
    // entered.
    voucherBuilder.getFIVoucher().setLedgerGroupID(this.ledgerGroupID);
    voucherBuilder.getFIVoucher().setIsLedgerGroupVoucher(this.ledgerGroupID > 0L ? 1 : 0);
    voucherBuilder.getFIVoucher().setHeaderText(this.notes);

    StandardClear stdClear = null;
    if (this.isGRIRClearing) {
      stdClear = new StandardClear(this.getMidContext());
      // The clearing factor takes fiscal year and period from the voucher head just built, so
      // makeVchHead must run before this.
      stdClear.setClearingFactor(new ClearingFactor("FI_GRIRClearing","AccountClear","UMBUCHNG",companyCodeID,leadingLedgerID,currencyID,this.postingDate,voucherBuilder.getFIVoucher().getFiscalYear(),voucherBuilder.getFIVoucher().getFiscalPeriod(),null,null,this.notes));
      voucherBuilder.getFIVoucher().setIsClearingDocument(0);
      voucherBuilder.getFIVoucher().setIsGenByBusiness(1);
      stdClear.setVoucherGenerator(voucherBuilder);
    }

    // Signed sum of the local amounts. For example, 300 at direction 1 and 100 at direction -1
    // give 200, and the absolute value 200 becomes the line amount.
    BigDecimal amountSum = BigDecimal.ZERO;

    for (int rowIndex : rowIndexList) {
      BigDecimal direction = TypeConvertor.toBigDecimal(this.resultTable.getInt(rowIndex, "Direction")); 
      amountSum = amountSum.add(this.resultTable.getNumeric(rowIndex, "FirstLocalCryMoney").multiply(direction));
      if (isGRIRClearing && stdClear != null) {
        Long dtlOID = this.resultTable.getLong(rowIndex, "OID");
        EFI_VoucherDtl efi_VoucherDtl = EFI_VoucherDtl.load(this.getMidContext(), dtlOID);
        // Each source line is loaded by its OID and cleared with its full transaction-currency
        // Money.
        stdClear.clearOneDtl(efi_VoucherDtl, efi_VoucherDtl.getMoney());
      }
    }

    // 凭证行
    BigDecimal amount = amountSum.abs();
    String transKeyCode = transactionKey.getCode().intern();

    // Only outside clearing mode does the voucher get a line on the WRX account itself: debit for
    // GNB, credit for any other key.
    if (!isGRIRClearing) {
      // 凭证行1科目1
      int drcrf = transKeyCode.equals("GNB") ? 1 : -1;
      Long postingKeyID =
          AccountDeterminateProcess.getPostingKeyID_TransKey(
              this.getMidContext(), transactionKeyID, (drcrf == 1));
      voucherBuilder.newVoucherDtlAll_Posting(debitAccountID, drcrf, postingKeyID, amount, false);
      voucherBuilder.getFIVoucherDtl().setNotes(transKeyCode);
      voucherBuilder.getFIVoucherDtl().setIsOpenItemManagement(0);
    }

    // 凭证行2科目2
    int drcrf = transKeyCode.equals("GNB") ? -1 : 1;
    Long postingKeyID =
        AccountDeterminateProcess.getPostingKeyID_TransKey(
            this.getMidContext(), transactionKeyID, (drcrf == 1));

    Long accountChartID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getAccountChartID();
    // The offsetting account is determined from the transaction key, the WRX account, the
    // direction and the company's account chart. A result of 0 or less stops the run with a
    // message naming the key, chart and account codes.
    Long reconAccountID =
        AccountDeterminateProcess.getAccountID_ReconAccountID(
                this.getMidContext(), transactionKeyID, debitAccountID, drcrf, accountChartID);
    
    if(reconAccountID<=0) {
      BK_Account account = BK_Account.load(this.getMidContext(), debitAccountID);
      BK_AccountChart accountChart = BK_AccountChart.load(this.getMidContext(), accountChartID);
      MessageFacade.throwException(
          "GOODSINVOICERECEIVEDCLEARING001", new Object[] {transactionKey.getCode(),accountChart.getCode(),account.getUseCode()});
    }
    voucherBuilder.newVoucherDtlAll_Posting(reconAccountID, drcrf, postingKeyID, amount, false);
    voucherBuilder.getFIVoucherDtl().setNotes(transKeyCode);

    // In clearing mode StandardClear saves the voucher and the clearing history. Otherwise the
    // voucher is saved through the voucher save formula.
    if (isGRIRClearing) {
      // 保存标准清算
      assert stdClear != null;
      stdClear.saveNewVoucher();
      stdClear.saveHistory();
    } else {
      // 保存凭证
      this.save(
          voucherBuilder.getFIVoucher(),
          "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
    }
    
    // 保存冲销凭证
    FI_Voucher fi_Voucher = this.createReversalVoucher(voucherBuilder.getFIVoucher());
    this.save(fi_Voucher,"com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
    if(this.generatedVoucherSOIDs==null) {
      this.generatedVoucherSOIDs = new HashSet<>();
    }
    this.generatedVoucherSOIDs.add(voucherBuilder.getFIVoucher().getSOID());
    this.generatedVoucherSOIDs.add(fi_Voucher.getSOID());
  }
  
  /**
   * Clones the saved voucher. On every line it swaps the posting key for that key's reversal
   * posting key and flips the direction. It clears the numbering fields and moves the voucher into
   * the reversal year and period.
   */
  private FI_Voucher createReversalVoucher(FI_Voucher fi_Voucher) throws Throwable {
    FI_Voucher fi_Voucher_R = this.cloneBill(fi_Voucher,null);
    fi_Voucher_R.setNotRunValueChanged();
    
    // 冲销凭证行：过账码取原过账码的冲销过账码，方向取反
    for (EFI_VoucherDtl_Entry efi_VoucherDtl_Entry : fi_Voucher_R.efi_voucherDtl_Entrys()) {
      EFI_PostingKey efi_PostingKey = EFI_PostingKey.load(this.getMidContext(), efi_VoucherDtl_Entry.getPostingKeyID());
      Long newPostingKeyID = efi_PostingKey.getReversalPostingKeyID();
      // A posting key without a reversal key stops the run, because the reversed line would have
      // no valid posting key.
      if(newPostingKeyID<=0L) {
        MessageFacade.throwException("GOODSINVOICERECEIVEDCLEARING002", new Object[] {efi_PostingKey.getCode(),efi_PostingKey.getName()});
      }
      efi_VoucherDtl_Entry.setPostingKeyID(newPostingKeyID);
      efi_VoucherDtl_Entry.setDirection(efi_VoucherDtl_Entry.getDirection()*-1);
    }
    
    // 在冲销凭证抬头, 清除相关字段: 凭证编号DocumentNumber赋值空值；TypeNumber，TotalNumber赋值-1。
    fi_Voucher_R.setDocumentNumber("");
    fi_Voucher_R.setTypeNumber(-1);
    fi_Voucher_R.setTotalNumber(-1);
   
    // 冲销凭证抬头, 更新相关字段: 冲销过账日期、冲销凭证年、冲销期间
    fi_Voucher_R.setPostingDate(this.reversalPostingDate);
    fi_Voucher_R.setFiscalYear(this.reversalFiscalYear);
    fi_Voucher_R.setFiscalPeriod(this.reversalFiscalPeriod);
    // Encodes year and period with the period in the last three digits; for example, period 7 of
    // fiscal year Y gives Y*1000+7.
    int FiscalYearPeriod = this.reversalFiscalYear*1000+this.reversalFiscalPeriod;
    fi_Voucher_R.setFiscalYearPeriod(FiscalYearPeriod);

    return fi_Voucher_R;
  }

  /**
   * Reads only row 0 of the parameter table. The company code is loaded first because its
   * currency, period type and account chart feed the later values. The transaction keys are loaded
   * last.
   */
  private void loadParameters() throws Throwable {
    DataTable dt = this.getDocument().getDataTable("FI_GRIRClearing_NODB");
    int rowIndex = 0;

    this.keyDate = dt.getLong(rowIndex, "KeyDate");
    if (this.keyDate == 0L) {
      MessageFacade.throwException("GOODSINVOICERECEIVEDCLEARING003", new Object[0]);
    }
    this.isGRIRClearing = (dt.getInt(rowIndex, "IsGRIRClearing") != 0);
    this.isPosting = (dt.getInt(rowIndex, "IsPosting") != 0);

    this.leadingLedgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
    this.ledgerGroupID = dt.getLong(rowIndex, "LedgerGroupID");
    this.companyCodeID = dt.getLong(rowIndex, "CompanyCodeID");
    BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
    this.currencyID = companyCode.getCurrencyID();
    PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
    Long periodTypeID = companyCode.getPeriodTypeID();
    // The fiscal year comes from the key date, not from the posting date, so loadOpenItems filters
    // by the key date's year.
    this.fiscalYear = periodFormula.getYearByDate(periodTypeID, this.keyDate);
    
    Long fromGLAccountID = dt.getLong(rowIndex, "FromGLAccountID");
    Long toGLAccountID = dt.getLong(rowIndex, "ToGLAccountID");
    this.accountCondition = new SqlString();
    this.accountCondition
        .append("AccountChartID", "=")
        .appendPara(companyCode.getAccountChartID());

    // A blank range adds nothing, leaving accountCondition limited to the company's account chart.
    SqlString accountRangeCondition =
        this.buildRangeCondition("Account", fromGLAccountID, toGLAccountID);
    if (!ERPStringUtil.isBlankOrNull(accountRangeCondition.getSql())) {
      this.accountCondition.append(" AND ", accountRangeCondition);
    }
    
    this.voucherDate = dt.getLong(rowIndex, "VoucherDate");
    this.postingDate = dt.getLong(rowIndex, "PostingDate");
    // 取过账日期为空，则取关键日期
    if(this.postingDate<=0) {
      this.postingDate = this.keyDate;
    }
    this.voucherTypeID = dt.getLong(rowIndex, "VoucherTypeID");
    String notesText = dt.getString(rowIndex, "Notes");
    this.notes = (ERPStringUtil.isBlankOrNull(notesText) ? "GR/IR清算" : notesText);

    this.reversalPostingDate = dt.getLong(rowIndex, "ReversalPostingDate");
    //为空取关键日期
    if(this.reversalPostingDate<=0) {
      this.reversalPostingDate = ERPDateUtil.dateLongAdd("d", 0, this.keyDate);
    }
    this.reversalFiscalYear = periodFormula.getYearByDate(periodTypeID, this.reversalPostingDate);
    this.reversalFiscalPeriod = dt.getInt(rowIndex, "ReversalFiscalPeriod");
    this.reversalFiscalPeriod = periodFormula.getValidPeriod(periodTypeID, this.reversalPostingDate,this.reversalFiscalPeriod);
    
    
    this.onlyOpenItem = (dt.getInt(rowIndex, "IsOnlyOpenItem") != 0);
    this.currencyCondition =
        this.buildRangeCondition(
            "Currency",
            dt.getLong(rowIndex, "FromCurrencyID"),
            dt.getLong(rowIndex, "ToCurrencyID"));
    this.taxCodeCondition =
        this.buildRangeCondition(
            "TaxCode",
            dt.getLong(rowIndex, "FromTaxCodeID"),
            dt.getLong(rowIndex, "ToTaxCodeID"));
    this.vendorCondition =
        this.buildRangeCondition(
            "Vendor",
            dt.getLong(rowIndex, "FromVendorID"),
            dt.getLong(rowIndex, "ToVendorID"));

    this.bngTransactionKey = EGS_TransactionKey.loader(this.getMidContext()).Code("BNG").loadNotNull();
    this.gnbTransactionKey = EGS_TransactionKey.loader(this.getMidContext()).Code("GNB").loadNotNull();
  }

  /**
   * Returns an unqualified SQL fragment for a master table. With neither bound it is empty, and
   * callers skip it. With only a lower bound it is an exact OID match. With an upper bound it is
   * an interval on Code when the data object's secondary type is 5, and on TLeft otherwise; each
   * bound is looked up by subquery from its OID. For example, from 10 to 20 gives "TLeft>=(SELECT
   * TLeft ... OID=10) AND TLeft<=(SELECT TLeft ... OID=20)".
   */
  private SqlString buildRangeCondition(String dataObjectKey, Long fromID, Long toID) throws Throwable {
    SqlString result = new SqlString();
    if (fromID <= 0L && toID <= 0L) {
      return result;
    }

    if (fromID > 0L && toID <= 0L) {
      result.append("OID", "=").appendPara(fromID);
      return result;
    }

    MetaDataObject metaObject = this.getMidContext().getMetaFactory().getDataObject(dataObjectKey);
    String tbName = metaObject.getMainTable().getBindingDBTableName();
    // The Code column name is taken from the metadata binding rather than assumed, so the fragment
    // follows the table's real column name.
    if (metaObject.getSecondaryType() == 5) {
      String codeName = metaObject.findColumn(tbName, "Code").getBindingDBColumnName();

      if (fromID > 0L) {
        result
            .append(new Object[] {codeName, ">= (SELECT ", codeName, " FROM ", tbName, " WHERE ", "OID", "="})
            .appendPara(fromID)
            .append(
                new Object[] {
                  ") AND ", codeName, "<=(SELECT ", codeName, " FROM ", tbName, " WHERE ", "OID", "="
                })
            .appendPara(toID)
            .append(new Object[] {") "});
      } else {
        result
            .append(new Object[] {codeName, "<= (SELECT ", codeName, " FROM ", tbName, " WHERE ", "OID", "="})
            .appendPara(toID)
            .append(new Object[] {") "});
      }
    } else {
      if (fromID > 0L) {
        result
            .append(
                new Object[] {
                  "TLeft", ">=(SELECT ", "TLeft", " FROM ", tbName, " WHERE ", "OID", "="
                })
            .appendPara(fromID)
            .append(
                new Object[] {
                  ") AND ", "TLeft", "<=(SELECT ", "TLeft", " FROM ", tbName, " WHERE ", "OID", "="
                })
            .appendPara(toID)
            .append(new Object[] {") "});
      } else {
        result
            .append(new Object[] {"TLeft", "<= (SELECT ", "TLeft", " FROM ", tbName, " WHERE ", "OID", "="})
            .appendPara(toID)
            .append(new Object[] {") "});
      }
    }
    return result;
  }

  /**
   * Copies one open line into resultTable. The source column FirstLocalCurrencyMoney is stored as
   * FirstLocalCryMoney, and phase two reads that name. CompanyCodeID comes from the run parameter,
   * TaxCodeID is always 0 and ClearingStatus is always 1.
   */
  private void appendResultRow(DataTable orcTable, int pos, Long transactionKeyID) throws Throwable {
    BigDecimal firstLocalAmount = orcTable.getNumeric(pos,"FirstLocalCurrencyMoney");
    // Lines with zero local amount are left out, so they never reach a voucher or the result form.
    if(BigDecimal.ZERO.compareTo(firstLocalAmount)==0) {
      return;
    }
    
    int newRow = this.resultTable.append();

    Long SOID = orcTable.getLong(pos, "SOID");
    this.resultTable.setObject(newRow, "SOID", SOID); 
    
    Long OID = orcTable.getLong(pos, "OID"); 
    this.resultTable.setObject(newRow, "OID", OID); 
    
    Long LedgerID = orcTable.getLong(pos, "LedgerID"); 
    this.resultTable.setObject(newRow, "LedgerID", LedgerID); 
    
    this.resultTable.setObject(newRow, "TransactionKeyID", transactionKeyID); 
    
    
    this.resultTable.setObject(newRow, "CompanyCodeID", this.companyCodeID);
    Long accountID = orcTable.getLong(pos, "AccountID");
    this.resultTable.setObject(newRow, "AccountID", accountID);
    Long businessAreaID = orcTable.getLong(pos, "BusinessAreaID");
    this.resultTable.setObject(newRow, "BusinessAreaID", businessAreaID); 
    
    Long purchaseOrderSOID = orcTable.getLong(pos, "PurchaseOrderSOID");
    this.resultTable.setObject(newRow, "PurchaseOrderSOID",  purchaseOrderSOID); 
    
    String purchaseOrderDocNo = orcTable.getString(pos, "PurchaseOrderDocNo");
    this.resultTable.setObject(newRow, "PurchaseOrderDocNo", purchaseOrderDocNo);
    
    Long purchaseOrderDtlOID = orcTable.getLong(pos, "PurchaseOrderDtlOID");
    this.resultTable.setObject(newRow, "PurchaseOrderDtlOID",  purchaseOrderDtlOID);
    
    int purchaseOrderItemNo = orcTable.getInt(pos, "PurchaseOrderItemNo");
    this.resultTable.setObject(newRow, "PurchaseOrderItemNo",  purchaseOrderItemNo);
    
    String documentNumber = orcTable.getString(pos, "DocumentNumber");
    this.resultTable.setObject(newRow, "FIVoucherDocNo",  documentNumber); 
    
     int direction = orcTable.getInt(pos, "Direction");
    this.resultTable.setObject(newRow, "Direction",  direction);
    
    Long currencyID = orcTable.getLong(pos, "CurrencyID");
    this.resultTable.setObject(newRow, "CurrencyID",  currencyID);
    
    BigDecimal money = orcTable.getNumeric(pos, "Money");
    this.resultTable.setObject(newRow, "Money",  money);
    
    Long firstLocalCurrencyID = orcTable.getLong(pos, "FirstLocalCurrencyID");
    this.resultTable.setObject(newRow, "FirstLocalCurrencyID",  firstLocalCurrencyID);
    this.resultTable.setObject(newRow, "FirstLocalCryMoney",  firstLocalAmount);
    // Signed amount for display; for example, 250 at direction -1 is stored as -250.
    this.resultTable.setObject(newRow, "WithDirectionFirstLocalCryMoney",  firstLocalAmount.multiply(new BigDecimal(direction)));
    
    Long taxCodeID = 0L;
    this.resultTable.setObject(newRow, "TaxCodeID",  taxCodeID);
    Long vendorID = orcTable.getLong(pos, "VendorID");
    this.resultTable.setObject(newRow, "VendorID",vendorID);
    
    Long reconAccountID = 0L;
    // Only lines with a vendor get a reconciliation account, derived from the vendor, the special
    // GL indicator and the company. All other lines keep 0, which phase two treats as a group of
    // its own.
    if(vendorID>0L) {
      Long specialGLID = orcTable.getLong(pos, "SpecialGLID");
      reconAccountID = AccountDeterminateProcess.getAccountID_vendorID(this.getMidContext(), specialGLID, vendorID, this.companyCodeID);
    }
    
    this.resultTable.setObject(newRow, "ReconAccountID",reconAccountID);
    
    this.resultTable.setObject(newRow, "ClearingStatus",  1);
  }
}
