/*
 * Turns the vendor invoice in the current context into a financial voucher, and keeps the
 * invoice's third-tab tax summary rows in step with its second-tab item rows. save builds the
 * voucher head, one vendor line, one line per item row and, when IsCalculateTax is 0, one line per
 * nonzero tax row. It then saves the voucher and publishes its document number and ID as context
 * parameters. calTax and getNetTax rebuild the tax rows that save later posts: one row per
 * distinct tax code, with signed base and tax sums taken from condition records. checkTaxCode
 * confirms that a tax code has a posting account under the "VST" key.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_VendorInvoTab2_NoPersist;
import com.vellelia.erp.billentity.EFI_VendorInvoTab3_NoPersist;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_VendorInvoice;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class declares no fields; every method parses the invoice again from getMidContext(), so
 * nothing is carried between calls.
 */
public class VendorInvoiceFormula extends EntityContextAction {

    public VendorInvoiceFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Every voucher line goes through three steps in order: create it with a newVoucherDtlAll_
     * call, copy mapped fields onto the line that voucher.getFIVoucherDtl() returns right after,
     * then call setVoucherDtlprocess. Reordering these would map fields onto a different line.
     * Errors from the final save are reported with an adjusted row number.
     */
    @SuppressWarnings("unchecked")
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void save() throws Throwable {
        FI_VendorInvoice fivendorinvocie = FI_VendorInvoice.parseEntity(this.getMidContext());
        FIVoucher voucher = new FIVoucher(getMidContext());
        // 凭证抬头
        Long CompanyCodeID = fivendorinvocie.getCompanyCodeID();
        Long VoucherTypeID = fivendorinvocie.getVoucherTypeID();
        Long DocumentDate = fivendorinvocie.getDocumentDate();
        Long PostingDate = fivendorinvocie.getPostingDate();
        Long CurrencyID = fivendorinvocie.getCurrencyID();
        BigDecimal firstExchangeRate = fivendorinvocie.getFirstExchangeRate();
        // The posting date is passed twice. The same first exchange rate is used again below to
        // convert each tax base into local currency.
        voucher.makeVchHead("FI_VendorInvoice", CompanyCodeID, VoucherTypeID, DocumentDate, PostingDate, PostingDate, CurrencyID,
                firstExchangeRate);
        FI_Voucher vchhead = voucher.getFIVoucher();
        // Copies mapped invoice head fields onto the voucher head. The same mapping key and the
        // EFI_InvoiceHead table are used again for the vendor line and for each tax line, so those
        // lines also take their values from the invoice head.
        ERPMapUtil.mapFieldsNoChanged("FI_VendorInvoice2FI_Voucher", "EFI_InvoiceHead", vchhead.document, vchhead.getOID(),
                fivendorinvocie.document, fivendorinvocie.getOID());
        //表头行项目
        Long VendorID = fivendorinvocie.getVendorID();
        Long HeadSpecialGLID = fivendorinvocie.getHeadSpecialGLID();
        String BusinessTransactionType = fivendorinvocie.getBusinessTransactionType();
        // The vendor line direction is 1 by default and -1 when the transaction type is "R" in any
        // letter case, so "r" also gives -1. The DCTax == 1 flag passed to the key lookup depends
        // on this sign.
        int DCTax = 1;
        if ("R".equalsIgnoreCase(BusinessTransactionType)) {
            DCTax = -1;
        }
        // The whole head amount goes to a single vendor line. Its transaction key is "EGX" when a
        // special GL ID above zero is set, and "EGK" otherwise.
        BigDecimal headMoney = fivendorinvocie.getHeadMoney();
        //特别总账标识
        voucher.newVoucherDtlAll_AccountType("Vendor", VendorID, HeadSpecialGLID, DCTax, headMoney,
                AccountDeterminateProcess.getPostingKeyID_TransKey(this, (HeadSpecialGLID.longValue() > 0 ? "EGX" : "EGK"),
                        DCTax == 1));
        ERPMapUtil.mapFieldsNoChanged("FI_VendorInvoice2FI_Voucher", "EFI_InvoiceHead", vchhead.document, voucher.getFIVoucherDtl().getOID(),
                fivendorinvocie.document, fivendorinvocie.getOID());
        voucher.setVoucherDtlprocess();
        //第二行项目
        List<EFI_VendorInvoTab2_NoPersist> tab2List = fivendorinvocie.efi_vendorInvoTab2_NoPersists();
        // Each item row gives one posting line, with its own direction and the account as entered,
        // always under the "EGS" key. From here on, DCTax no longer holds the vendor line's value.
        for (EFI_VendorInvoTab2_NoPersist item : tab2List) {
            DCTax = item.getDirection();
            Long AccountID_Item = item.getAccountID();
            BigDecimal money = item.getMoney();
            Long AccountID_Posting = AccountID_Item;
            Long AccountID_TransKey = AccountDeterminateProcess.getPostingKeyID_TransKey(this, "EGS", DCTax == 1);
            voucher.newVoucherDtlAll_Posting(AccountID_Posting, DCTax, AccountID_TransKey, money);
            // Unlike the head and tax lines, this line takes its mapped fields from the item row
            // (item.getOID()) instead of from the invoice head.
            ERPMapUtil.mapFieldsNoChanged("FI_VendorInvoice2FI_Voucher", "EFI_VendorInvoTab2_NoPersist", vchhead.document, voucher.getFIVoucherDtl().getOID(),
                    fivendorinvocie.document, item.getOID());
            voucher.setVoucherDtlprocess();
        }
        //第三行项目
        int IsCalculateTax = fivendorinvocie.getIsCalculateTax();
        // Tax lines are posted only when IsCalculateTax is 0. Any nonzero value skips the whole
        // third tab, and the voucher then has no tax lines.
        boolean bl_IsCalculateTax = IsCalculateTax != 0;
        if (!bl_IsCalculateTax) {
            List<EFI_VendorInvoTab3_NoPersist> tab3List = fivendorinvocie.efi_vendorInvoTab3_NoPersists();
            // The company's chart of accounts is loaded once, before the loop, and used to find
            // the account for every tax row.
            BK_CompanyCode bk_companycode = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
            Long AccountChartID = bk_companycode.getAccountChartID();
            for (EFI_VendorInvoTab3_NoPersist item : tab3List) {
                DCTax = item.getDCTax();
                Long TaxCodeID = item.getTaxCodeID();
                BigDecimal TaxDocCurrency = item.getTaxDocCurrency();
                BigDecimal BaseMoney = item.getBaseMoney();
                // The local tax base is the base times the head rate, unrounded: 1000.00 at rate
                // 6.5 gives 6500.000.
                BigDecimal taxBaseLocalMoney = BaseMoney.multiply(firstExchangeRate);
                Long TransKeyID = 0L;
                Long AccountKeyID = item.getAccountKeyID();
                EGS_TaxCode tc = EGS_TaxCode.load(getMidContext(), TaxCodeID);
                // A row without an account key uses the "VST" transaction key. A row with one must
                // have an account key whose transaction key has code "VST"; otherwise the save
                // stops with an error naming the tax code.
                if (AccountKeyID <= 0) {
                    TransKeyID = EGS_TransactionKey.loader(getMidContext()).Code("VST").load().getOID();
                } else {
                    TransKeyID = EGS_AccountKey.load(getMidContext(), AccountKeyID).getTransactionKeyID();
                    EGS_TransactionKey tk = EGS_TransactionKey.load(getMidContext(), TransKeyID);
                    String TransKeyCode = tk.getCode();
                    if (!TransKeyCode.equals("VST")) {
                        throw new FIVoucherErrorInfo("税码：' " + tc.getCode() + " " + tc.getName() + "' 不是进项税类别");
                    }
                }
                Long AccountID_TransKey = AccountDeterminateProcess.getPostingKeyID_TransKey(this, TransKeyID, DCTax == 1);
                // 直接取税码上对应的科目，不需要转换
                Long AccountID_Posting = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(this, AccountChartID, TransKeyID, TaxCodeID, 1);
                if (AccountID_Posting <= 0) {
                    EGS_TransactionKey tth = EGS_TransactionKey.load(getMidContext(), TransKeyID);
                    throw new FIVoucherErrorInfo("请设置税码 " + tc.getCode() + " 事务码 " + tth.getCode() + "的科目");
                }
                // 如果是0 不生产行
                if (TaxDocCurrency.compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }
                voucher.newVoucherDtlAll_Posting(AccountID_Posting, DCTax, AccountID_TransKey, TaxDocCurrency);
                EFI_VoucherDtl_Entry voucherdtlentry = voucher.getFIVoucherDtl();
                // Only tax lines carry these tax fields. They are set before the mapping and
                // setVoucherDtlprocess, like everything else on the line.
                voucherdtlentry.setTaxCodeID(TaxCodeID);
                voucherdtlentry.setTaxBaseMoney(BaseMoney);
                voucherdtlentry.setTaxBaseLocalMoney(taxBaseLocalMoney);
                ERPMapUtil.mapFieldsNoChanged("FI_VendorInvoice2FI_Voucher", "EFI_InvoiceHead", vchhead.document, voucherdtlentry.getOID(),
                        fivendorinvocie.document, fivendorinvocie.getOID());
                voucher.setVoucherDtlprocess();
            }
        }
        try {
            voucher.save();
        } catch (Throwable e) {
            // Errors that are not voucher errors are rethrown unchanged. Voucher errors are logged
            // first and then rethrown as a new voucher error.
            FIVoucherErrorInfo ex = FIVoucherErrorInfo.getFIVoucherException(e);
            if (ex == null) {
                throw e;
            }
            LogSvr.getInstance().error("供应商发票保存报错：", e);
            int rowNumber = ex.getLineNumber();
            // The row number drops by one and never goes below zero: 3 becomes 2, and both 1 and 0
            // become 0.
            rowNumber = rowNumber > 0 ? rowNumber - 1 : 0;
            throw new FIVoucherErrorInfo(rowNumber, ex.getSuperErrorDes());
        }
        // Reached only after a successful save. Passes the new voucher's document number and ID
        // back to the caller as context parameters.
        getMidContext().setParas("LastDocumentNumber", vchhead.getDocumentNumber());
        getMidContext().setParas("LastDocumentID", vchhead.getID());
    }

    /**
     * Rebuilds the tax summary rows from the item rows, in three dependent steps. It drops summary
     * rows whose tax code no longer appears, adds an empty row for each new code, then recomputes
     * every row from zero. The tax amount is overwritten only when IsCalculateTax is 1. For any
     * other value, an amount already in the row is kept, while direction, base, account key and
     * rate are still refreshed.
     */
    @SuppressWarnings("unchecked")
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void calTax() throws Throwable {
        FI_VendorInvoice fivendorinvocie = FI_VendorInvoice.parseEntity(this.getMidContext());
        Long CompanyCodeID = fivendorinvocie.getCompanyCodeID();
        int IsCalculateTax = fivendorinvocie.getIsCalculateTax();
        // The sign convention here is the reverse of save's vendor line: "R" gives 1 and anything
        // else gives -1. It is multiplied with each item row's direction below.
        int DCTax = 1;
        String BusinessTransactionType = fivendorinvocie.getBusinessTransactionType();
        if ("R".equalsIgnoreCase(BusinessTransactionType)) {
            DCTax = 1;
        } else {
            DCTax = -1;
        }
        // A company code is required, because its country selects the condition records used
        // below.
        if (CompanyCodeID.longValue() <= 0) {
            throw new FIVoucherErrorInfo("公司代码不能为空！");
        }
        List<EFI_VendorInvoTab2_NoPersist> tab2List = fivendorinvocie.efi_vendorInvoTab2_NoPersists();
        List<EFI_VendorInvoTab3_NoPersist> tab3List = fivendorinvocie.efi_vendorInvoTab3_NoPersists();
        BK_CompanyCode icompanycode = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
        Long CountryID = icompanycode.getCountryID();
        // With no item rows, every summary row is deleted and nothing is recomputed.
        if (tab2List.size() == 0) {
            for (EFI_VendorInvoTab3_NoPersist tab3 : tab3List) {
                fivendorinvocie.deleteEFI_VendorInvoTab3_NoPersist(tab3);
            }
        } else {
            // Collects the distinct tax codes of item rows that have a positive OID and a positive
            // tax code. Because the set drops duplicates, three rows under one code still give one
            // summary row.
            Set<Long> TaxCodeIDSet = new HashSet<Long>();
            for (EFI_VendorInvoTab2_NoPersist entry : tab2List) {
                Long OID = entry.getOID();
                if (OID <= 0) {
                    continue;
                }
                Long TaxCodeID = entry.getTaxCodeID();
                if (TaxCodeID <= 0) {
                    continue;
                }
                TaxCodeIDSet.add(TaxCodeID);
            }
            // Deletes summary rows whose code is not in the set. A row whose code is still in use
            // is left in place with its current values.
            for (EFI_VendorInvoTab3_NoPersist tab3 : tab3List) {
                if (TaxCodeIDSet.contains(tab3.getTaxCodeID())) {
                    continue;
                }
                fivendorinvocie.deleteEFI_VendorInvoTab3_NoPersist(tab3);
            }
            // For each code, reads the summary list from the document again instead of reusing
            // tab3List. A code with no row gets a new row with only its tax code set.
            for (Iterator<Long> iterator = TaxCodeIDSet.iterator(); iterator.hasNext();) {
                Boolean isExist = false;
                Long TaxCodeID = iterator.next();
                for (EFI_VendorInvoTab3_NoPersist entry : fivendorinvocie.efi_vendorInvoTab3_NoPersists()) {
                    if (TaxCodeID.equals(entry.getTaxCodeID())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    EFI_VendorInvoTab3_NoPersist t3 = fivendorinvocie.newEFI_VendorInvoTab3_NoPersist();
                    t3.setTaxCodeID(TaxCodeID);
                }
            }
            // Recomputes every summary row, new ones included. All totals start from zero for each
            // row.
            for (EFI_VendorInvoTab3_NoPersist t3b : fivendorinvocie.efi_vendorInvoTab3_NoPersists()) {
                Long OID_3 = t3b.getTaxCodeID();
                Long TemTaxID = 0L;
                BigDecimal temBaseMoney = new BigDecimal(0);
                BigDecimal temTaxMoney = new BigDecimal(0);
                BigDecimal temRate = new BigDecimal(0);
                // Every item row with the matching tax code contributes here, whatever its OID. A
                // row for which getTaxMoneyRecord(CountryID, row OID) returns no record is skipped
                // entirely, money included.
                for (EFI_VendorInvoTab2_NoPersist t2 : tab2List) {
                    Long OID_2 = t2.getOID();
                    Long TaxCodeID = t2.getTaxCodeID();
                    if (TaxCodeID <= 0) {
                        continue;
                    }
                    int Direction = t2.getDirection();
                    BigDecimal Money = t2.getMoney();
                    if (!OID_3.equals(TaxCodeID)) {
                        continue;
                    }
                    ConditionFormula conditionformula = new ConditionFormula(getMidContext());
                    EGS_ConditionRecord conditionrecord = conditionformula.getTaxMoneyRecord(CountryID, OID_2);
                    if (conditionrecord == null) {
                        continue;
                    }
                    Long AccountKeyID = conditionrecord.getAccountKeyID();
                    BigDecimal TaxNetMoney = conditionrecord.getConditionBsnCryRedValue();
                    BigDecimal TaxRate = conditionrecord.getConditionValue();
                    // The account key comes from the first record with a positive key, but the
                    // rate comes from the last matching record. So when rows under one code have
                    // different rates, the last rate wins.
                    if (TemTaxID <= 0) {
                        TemTaxID = AccountKeyID;
                    }
                    temRate = TaxRate;
                    // Example with DCTax -1: a row with direction -1, money 100 and tax 13 gives
                    // product 1 and is added. A row with direction 1, money 30 and tax 3.9 is
                    // subtracted. The result is base 70 and tax 9.1.
                    if (DCTax * Direction == 1) {
                        temBaseMoney = temBaseMoney.add(Money);
                        temTaxMoney = temTaxMoney.add(TaxNetMoney);
                    } else {
                        temBaseMoney = temBaseMoney.subtract(Money);
                        temTaxMoney = temTaxMoney.subtract(TaxNetMoney);
                    }
                }
                int rowDCTax = DCTax;
                // Only the base's sign is tested, and the tax follows it. A net base of -70 with
                // tax -9.1 under DCTax -1 becomes 70 and 9.1 with direction 1.
                if (temBaseMoney.signum() == -1) {
                    rowDCTax *= -1;
                    temBaseMoney = temBaseMoney.multiply(new BigDecimal(-1));
                    temTaxMoney = temTaxMoney.multiply(new BigDecimal(-1));
                }
                t3b.setDCTax(rowDCTax);
                t3b.setAccountKeyID(TemTaxID);
                // Sums are kept unrounded and are rounded half-up to two decimals only when
                // stored, so 70.005 is stored as 70.01.
                t3b.setBaseMoney(temBaseMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
                if (IsCalculateTax == 1) {
                    t3b.setTaxDocCurrency(temTaxMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                t3b.setTaxRate(temRate.setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }

    /**
     * Performs the same rebuild as calTax, step for step, except that every summary row's tax
     * amount is always overwritten, whatever IsCalculateTax holds. The two methods keep separate
     * copies of these steps, so a change to one does not reach the other.
     */
    @SuppressWarnings("unchecked")
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void getNetTax() throws Throwable {
        FI_VendorInvoice fivendorinvocie = FI_VendorInvoice.parseEntity(this.getMidContext());
        Long CompanyCodeID = fivendorinvocie.getCompanyCodeID();
        int DCTax = 1;
        String BusinessTransactionType = fivendorinvocie.getBusinessTransactionType();
        if ("R".equalsIgnoreCase(BusinessTransactionType)) {
            DCTax = 1;
        } else {
            DCTax = -1;
        }
        if (CompanyCodeID.longValue() <= 0) {
            throw new FIVoucherErrorInfo("公司代码不能为空！");
        }
        List<EFI_VendorInvoTab2_NoPersist> tab2List = fivendorinvocie.efi_vendorInvoTab2_NoPersists();
        List<EFI_VendorInvoTab3_NoPersist> tab3List = fivendorinvocie.efi_vendorInvoTab3_NoPersists();
        BK_CompanyCode icompanycode = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
        Long CountryID = icompanycode.getCountryID();
        if (tab2List.size() == 0) {
            for (EFI_VendorInvoTab3_NoPersist tab3 : tab3List) {
                fivendorinvocie.deleteEFI_VendorInvoTab3_NoPersist(tab3);
            }
        } else {
            Set<Long> TaxCodeIDSet = new HashSet<Long>();
            for (EFI_VendorInvoTab2_NoPersist entry : tab2List) {
                Long OID = entry.getOID();
                if (OID <= 0) {
                    continue;
                }
                Long TaxCodeID = entry.getTaxCodeID();
                if (TaxCodeID <= 0) {
                    continue;
                }
                TaxCodeIDSet.add(TaxCodeID);
            }
            for (EFI_VendorInvoTab3_NoPersist tab3 : tab3List) {
                if (TaxCodeIDSet.contains(tab3.getTaxCodeID())) {
                    continue;
                }
                fivendorinvocie.deleteEFI_VendorInvoTab3_NoPersist(tab3);
            }
            for (Iterator<Long> iterator = TaxCodeIDSet.iterator(); iterator.hasNext();) {
                Boolean isExist = false;
                Long TaxCodeID = iterator.next();
                for (EFI_VendorInvoTab3_NoPersist entry : fivendorinvocie.efi_vendorInvoTab3_NoPersists()) {
                    if (TaxCodeID.equals(entry.getTaxCodeID())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    EFI_VendorInvoTab3_NoPersist t3 = fivendorinvocie.newEFI_VendorInvoTab3_NoPersist();
                    t3.setTaxCodeID(TaxCodeID);
                }
            }
            for (EFI_VendorInvoTab3_NoPersist t3b : fivendorinvocie.efi_vendorInvoTab3_NoPersists()) {
                Long OID_3 = t3b.getTaxCodeID();
                Long TemTaxID = 0L;
                BigDecimal temBaseMoney = new BigDecimal(0);
                BigDecimal temTaxMoney = new BigDecimal(0);
                BigDecimal temRate = new BigDecimal(0);
                for (EFI_VendorInvoTab2_NoPersist t2 : tab2List) {
                    Long OID_2 = t2.getOID();
                    Long TaxCodeID = t2.getTaxCodeID();
                    if (TaxCodeID <= 0) {
                        continue;
                    }
                    int Direction = t2.getDirection();
                    BigDecimal Money = t2.getMoney();
                    if (!OID_3.equals(TaxCodeID)) {
                        continue;
                    }
                    ConditionFormula conditionformula = new ConditionFormula(getMidContext());
                    EGS_ConditionRecord conditionrecord = conditionformula.getTaxMoneyRecord(CountryID, OID_2);
                    if (conditionrecord == null) {
                        continue;
                    }
                    Long AccountKeyID = conditionrecord.getAccountKeyID();
                    BigDecimal TaxNetMoney = conditionrecord.getConditionBsnCryRedValue();
                    BigDecimal TaxRate = conditionrecord.getConditionValue();
                    if (TemTaxID <= 0) {
                        TemTaxID = AccountKeyID;
                    }
                    temRate = TaxRate;
                    if (DCTax * Direction == 1) {
                        temBaseMoney = temBaseMoney.add(Money);
                        temTaxMoney = temTaxMoney.add(TaxNetMoney);
                    } else {
                        temBaseMoney = temBaseMoney.subtract(Money);
                        temTaxMoney = temTaxMoney.subtract(TaxNetMoney);
                    }
                }
                int rowDCTax = DCTax;
                if (temBaseMoney.signum() == -1) {
                    rowDCTax *= -1;
                    temBaseMoney = temBaseMoney.multiply(new BigDecimal(-1));
                    temTaxMoney = temTaxMoney.multiply(new BigDecimal(-1));
                }
                t3b.setDCTax(rowDCTax);
                t3b.setAccountKeyID(TemTaxID);
                t3b.setBaseMoney(temBaseMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
                // Unconditional here, unlike calTax, so any tax amount already in the row is
                // replaced by the computed sum.
                t3b.setTaxDocCurrency(temTaxMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
                t3b.setTaxRate(temRate.setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }

    /**
     * Makes the same account lookup as save's tax lines, using the "VST" key and the company's
     * chart. It never returns false: when no account is found (zero or below) it throws an error
     * naming the tax code, so a caller gets either true or an exception.
     */
    public boolean checkTaxCode(Long CompanyCodeID, Long TaxCodeID) throws Throwable {
        BK_CompanyCode bk_companycode = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
        EGS_TaxCode tc = EGS_TaxCode.load(getMidContext(), TaxCodeID);
        // 保存是否设置进项科目
        Long AccountChartID = bk_companycode.getAccountChartID();
        Long TransKeyID = EGS_TransactionKey.loader(getMidContext()).Code("VST").load().getOID();
        // 直接取税码上对应的科目，而不是去匹配
        Long AccountID_Posting = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(this, AccountChartID, TransKeyID, TaxCodeID, 1);
        if (AccountID_Posting <= 0) {
            throw new FIVoucherErrorInfo("请检查税码：" + " '" + tc.getCode() + " " + tc.getName() + "'" + "是否进项税类别，并确认是否已设置对应的进项税科目");
        }
        return true;
    }
}
