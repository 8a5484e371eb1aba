/*
 * Keeps the pairwise cross-company account settings and splits a voucher whose entries span
 * several company codes into one voucher per company code. save and load move two mirrored
 * settings between a form header and FI_CrossCpyCodeAccount records, keyed by the BUV transaction
 * key, a posting company code and a clearing company code. genCrossCompanyCodeVoucher clones the
 * source voucher for each other company code and moves that company's entries into the clone. It
 * adds a balancing line on both sides from the matching agreement and records every voucher in an
 * FI_CrossCpyCodeTransaction row under one shared cross-company number. Balancing lines on the
 * source are added while the other companies' entries are still present, and those entries are
 * deleted only after every partner voucher is built.
 */
package com.vellelia.erp.fi.voucher.crosscompany;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_CompanyCodeClearingAccount;
import com.vellelia.erp.billentity.FI_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.FI_CrossCpyCodeTransaction;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs through EntityContextAction on a RichDocumentContext, whose mid context and inherited
 * helpers (getDocument, newBillEntity, cloneBill, save) supply the loaders, the client ID, the
 * open form and persistence used here.
 */
public class CrossCompanyCodeFormula extends EntityContextAction {

    public CrossCompanyCodeFormula(RichDocumentContext rDContext) {
        super(rDContext);
    }

    /**
     * Saves both directions of a company-code pair from the clearing-account form: the first block
     * books the first company against the second, and the second block books the reverse, each as
     * its own record. Each block's SOID decides between updating and creating, and a SOID of zero
     * always creates a new record.
     */
    public void save() throws Throwable {
        // 清账参数
        FI_CompanyCodeClearingAccount clearingAccountBill = FI_CompanyCodeClearingAccount.parseEntity(super.getMidContext());
        Long firstSOID = clearingAccountBill.getFirstSOID();
        Long firstPostingCompanyCodeID = clearingAccountBill.getFirstPostingCompanyCodeID();
        Long firstClearCompanyCodeID = clearingAccountBill.getFirstClearCompanyCodeID();
        Long firstDebitPostingKeyID = clearingAccountBill.getFirstDebitPostingKeyID();
        Long firstDebitAccountID = clearingAccountBill.getFirstDebitAccountID();
        Long firstDebitCustomerID = clearingAccountBill.getFirstDebitCustomerID();
        Long firstDebitVendorID = clearingAccountBill.getFirstDebitVendorID();
        Long firstCreditPostingKeyID = clearingAccountBill.getFirstCreditPostingKeyID();
        Long firstCreditAccountID = clearingAccountBill.getFirstCreditAccountID();
        Long firstCreditCustomerID = clearingAccountBill.getFirstCreditCustomerID();
        Long firstCreditVendorID = clearingAccountBill.getFirstCreditVendorID();
        this.saveCrossCpyCodeAccount(firstSOID, firstPostingCompanyCodeID, firstClearCompanyCodeID,
                                         firstDebitPostingKeyID, firstDebitAccountID, firstDebitCustomerID,
                                         firstDebitVendorID, firstCreditPostingKeyID, firstCreditAccountID,
                                         firstCreditCustomerID, firstCreditVendorID);
        Long secondSOID = clearingAccountBill.getSecondSOID();
        Long secondPostingCompanyCodeID = clearingAccountBill.getSecondPostingCompanyCodeID();
        Long secondClearCompanyCodeID = clearingAccountBill.getSecondClearCompanyCodeID();
        Long secondDebitPostingKeyID = clearingAccountBill.getSecondDebitPostingKeyID();
        Long secondDebitAccountID = clearingAccountBill.getSecondDebitAccountID();
        Long secondDebitCustomerID = clearingAccountBill.getSecondDebitCustomerID();
        Long secondDebitVendorID = clearingAccountBill.getSecondDebitVendorID();
        Long secondCreditPostingKeyID = clearingAccountBill.getSecondCreditPostingKeyID();
        Long secondCreditAccountID = clearingAccountBill.getSecondCreditAccountID();
        Long secondCreditCustomerID = clearingAccountBill.getSecondCreditCustomerID();
        Long secondCreditVendorID = clearingAccountBill.getSecondCreditVendorID();
        this.saveCrossCpyCodeAccount(secondSOID, secondPostingCompanyCodeID, secondClearCompanyCodeID,
                                         secondDebitPostingKeyID, secondDebitAccountID, secondDebitCustomerID,
                                         secondDebitVendorID, secondCreditPostingKeyID, secondCreditAccountID,
                                         secondCreditCustomerID, secondCreditVendorID);
    }

    /**
     * Writes one agreement record. A positive soid loads and updates that record; anything else
     * creates one, and only then are the client, the posting and clearing company codes and the
     * BUV key set, so an existing record keeps its company pair and key. The debit and credit
     * fields are written on both paths exactly as passed. soid must not be null, since it is
     * unboxed for the comparison.
     */
    private void saveCrossCpyCodeAccount(Long soid, Long postingCompanyCodeID, Long clearCompanyCodeID,
            Long debitPostingKeyID, Long debitAccountID, Long debitCustomerID, Long debitVendorID,
            Long creditPostingKeyID, Long creditAccountID, Long creditCustomerID, Long creditVendorID) throws Throwable {
        FI_CrossCpyCodeAccount crossCpyCodeAccountBill;
        if (soid > 0) { // 加载
            crossCpyCodeAccountBill = FI_CrossCpyCodeAccount.load(super.getMidContext(), soid);
        } else { // 新增
            crossCpyCodeAccountBill = this.newBillEntity(FI_CrossCpyCodeAccount.class);
            crossCpyCodeAccountBill.setClientID(super.getClientID());
            crossCpyCodeAccountBill.setPostingCompanyCodeID(postingCompanyCodeID);
            crossCpyCodeAccountBill.setClearCompanyCodeID(clearCompanyCodeID);
            // 关联交易类型
            Long transactionKeyID = EGS_TransactionKey.loader(super.getMidContext()).Code("BUV").loadNotNull()
                    .getOID();
            crossCpyCodeAccountBill.setTransactionKeyID(transactionKeyID);
        }
        crossCpyCodeAccountBill.setDebitPostingKeyID(debitPostingKeyID);
        crossCpyCodeAccountBill.setDebitAccountID(debitAccountID);
        crossCpyCodeAccountBill.setDebitCustomerID(debitCustomerID);
        crossCpyCodeAccountBill.setDebitVendorID(debitVendorID);
        crossCpyCodeAccountBill.setCreditPostingKeyID(creditPostingKeyID);
        crossCpyCodeAccountBill.setCreditAccountID(creditAccountID);
        crossCpyCodeAccountBill.setCreditCustomerID(creditCustomerID);
        crossCpyCodeAccountBill.setCreditVendorID(creditVendorID);
        this.save(crossCpyCodeAccountBill);
    }

    /**
     * Fills the form from the two company codes the user picked. AllCondHasValue is set to false
     * first and switched to true only when both IDs are positive; with either missing, nothing
     * else is filled. The pair is mirrored: the first block posts in the first company and clears
     * against the second, the second block does the reverse, matching what save writes.
     */
    public void load() throws Throwable {
        Long firstCompanyCodeID = this.getHeadFieldLong("FirstCompanyCodeID_NODB4Other");
        Long secondCompanyCodeID = this.getHeadFieldLong("SecondCompanyCodeID_NODB4Other");

        boolean isAllCondHasValue = false;
        this.getMidContext().setPara("AllCondHasValue", isAllCondHasValue);
        if ((firstCompanyCodeID > 0) && (secondCompanyCodeID > 0)) {
            isAllCondHasValue = true;
            this.getMidContext().setPara("AllCondHasValue", isAllCondHasValue);
            // 第一公司代码
            this.setHeadFieldIfPositive("FirstPostingCompanyCodeID", firstCompanyCodeID);
            this.setHeadFieldIfPositive("FirstClearCompanyCodeID", secondCompanyCodeID);
            // 第二公司代码
            this.setHeadFieldIfPositive("SecondPostingCompanyCodeID", secondCompanyCodeID);
            this.setHeadFieldIfPositive("SecondClearCompanyCodeID", firstCompanyCodeID);

            // 关联交易类型
            Long transactionKeyID = EGS_TransactionKey.loader(super.getMidContext()).Code("BUV").loadNotNull()
                    .getOID();
            // Looks up the record posting in the first company and clearing against the second.
            // When none exists, nothing is set; when one exists, fields whose value is not
            // positive are skipped, so they keep what the form already held.
            EFI_CrossCpyCodeAccount crossCpyCodeAccountFirst = EFI_CrossCpyCodeAccount.loader(super.getMidContext())
                    .TransactionKeyID(transactionKeyID).PostingCompanyCodeID(firstCompanyCodeID)
                    .ClearCompanyCodeID(secondCompanyCodeID).load();
            if (crossCpyCodeAccountFirst != null) {
                // 加载第一公司代码的过帐代码和科目
                Long firstSOID = crossCpyCodeAccountFirst.getSOID();
                Long firstDebitPostingKeyID = crossCpyCodeAccountFirst.getDebitPostingKeyID();
                Long firstDebitAccountID = crossCpyCodeAccountFirst.getDebitAccountID();
                Long firstDebitCustomerID = crossCpyCodeAccountFirst.getDebitCustomerID();
                Long firstDebitVendorID = crossCpyCodeAccountFirst.getDebitVendorID();
                Long firstCreditPostingKeyID = crossCpyCodeAccountFirst.getCreditPostingKeyID();
                Long firstCreditAccountID = crossCpyCodeAccountFirst.getCreditAccountID();
                Long firstCreditCustomerID = crossCpyCodeAccountFirst.getCreditCustomerID();
                Long firstCreditVendorID = crossCpyCodeAccountFirst.getCreditVendorID();
                // FirstSOID is what save later hands to saveCrossCpyCodeAccount so that this
                // record is updated rather than created again.
                this.setHeadFieldIfPositive("FirstSOID", firstSOID);
                this.setHeadFieldIfPositive("FirstDebitPostingKeyID", firstDebitPostingKeyID);
                this.setHeadFieldIfPositive("FirstDebitAccountID", firstDebitAccountID);
                this.setHeadFieldIfPositive("FirstDebitCustomerID", firstDebitCustomerID);
                this.setHeadFieldIfPositive("FirstDebitVendorID", firstDebitVendorID);
                this.setHeadFieldIfPositive("FirstCreditPostingKeyID", firstCreditPostingKeyID);
                this.setHeadFieldIfPositive("FirstCreditAccountID", firstCreditAccountID);
                this.setHeadFieldIfPositive("FirstCreditCustomerID", firstCreditCustomerID);
                this.setHeadFieldIfPositive("FirstCreditVendorID", firstCreditVendorID);
            }
            // Same lookup with the roles swapped, feeding the Second fields and SecondSOID.
            EFI_CrossCpyCodeAccount crossCpyCodeAccountSecond = EFI_CrossCpyCodeAccount.loader(super.getMidContext())
                    .TransactionKeyID(transactionKeyID).PostingCompanyCodeID(secondCompanyCodeID)
                    .ClearCompanyCodeID(firstCompanyCodeID).load();
            if (crossCpyCodeAccountSecond != null) {
                // 加载第二公司代码的过帐代码和科目
                Long secondSOID = crossCpyCodeAccountSecond.getSOID();
                Long secondDebitPostingKeyID = crossCpyCodeAccountSecond.getDebitPostingKeyID();
                Long secondDebitAccountID = crossCpyCodeAccountSecond.getDebitAccountID();
                Long secondDebitCustomerID = crossCpyCodeAccountSecond.getDebitCustomerID();
                Long secondDebitVendorID = crossCpyCodeAccountSecond.getDebitVendorID();
                Long secondCreditPostingKeyID = crossCpyCodeAccountSecond.getCreditPostingKeyID();
                Long secondCreditAccountID = crossCpyCodeAccountSecond.getCreditAccountID();
                Long secondCreditCustomerID = crossCpyCodeAccountSecond.getCreditCustomerID();
                Long secondCreditVendorID = crossCpyCodeAccountSecond.getCreditVendorID();
                this.setHeadFieldIfPositive("SecondSOID", secondSOID);
                this.setHeadFieldIfPositive("SecondDebitPostingKeyID", secondDebitPostingKeyID);
                this.setHeadFieldIfPositive("SecondDebitAccountID", secondDebitAccountID);
                this.setHeadFieldIfPositive("SecondDebitCustomerID", secondDebitCustomerID);
                this.setHeadFieldIfPositive("SecondDebitVendorID", secondDebitVendorID);
                this.setHeadFieldIfPositive("SecondCreditPostingKeyID", secondCreditPostingKeyID);
                this.setHeadFieldIfPositive("SecondCreditAccountID", secondCreditAccountID);
                this.setHeadFieldIfPositive("SecondCreditCustomerID", secondCreditCustomerID);
                this.setHeadFieldIfPositive("SecondCreditVendorID", secondCreditVendorID);
            }
        }
        // 重新刷新表单状态
        this.getMidContext().getRichDocument().appendUICommand(new UICommand("FormShowDefaultStatus", null, new Object[0]));

    }

    /**
     * Reads a header field and converts it with TypeConvertor; callers unbox the result at once.
     */
    private Long getHeadFieldLong(final String key) throws Throwable {
        return TypeConvertor.toLong(this.getDocument().getHeadFieldValue(key));
    }

    /**
     * Writes a header field only for positive IDs, so zero or negative values never overwrite what
     * the form holds; val must not be null, since it is unboxed for the test.
     */
    private void setHeadFieldIfPositive(String key, Long val) throws Throwable {
        if (val <= 0) {
            return;
        }
        this.getDocument().setHeadFieldValue(key, val);
    }

    /**
     * Returns true when any entry names a company code other than the header's. Entries without a
     * positive code count as the header's, so under header A, entries of A, 0 and A give {A},
     * empty after the removal, hence false; entries of A and B give {B}, hence true.
     */
    public boolean isNeedGenCrossCompanyCodeVoucher(FI_Voucher srcVoucherBill) throws Throwable {
        final Set<Long> companyCodeIDSet = this.getCrossCompanyCodeIDs(srcVoucherBill);
        companyCodeIDSet.remove(srcVoucherBill.getCompanyCodeID());
        if (companyCodeIDSet.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Splits the source voucher by company code. The cross-company number falls back to the
     * source's own document number and is written back to the source, so every partner voucher and
     * transaction row shares it. The source's own transaction row is saved first, with the source
     * passed as both arguments, then one partner voucher is built per other company code.
     */
    public void genCrossCompanyCodeVoucher(FI_Voucher srcVoucherBill) throws Throwable {
        // 交易流
        String crossCpyCodeDocumentNumber = srcVoucherBill.getCrossCpyCodeDocumentNumber();
        if(ERPStringUtil.isBlankOrNull(crossCpyCodeDocumentNumber)) {
            crossCpyCodeDocumentNumber = srcVoucherBill.getDocumentNumber();
            srcVoucherBill.setCrossCpyCodeDocumentNumber(crossCpyCodeDocumentNumber);
        }
        this.saveCrossCpyCodeTransaction(crossCpyCodeDocumentNumber, srcVoucherBill, srcVoucherBill);

        // The codes come from a HashSet, so partner vouchers and the source's balancing lines are
        // created in no fixed company order; the header's code is in the set too, but
        // genVoucherForCompanyCode returns at once for it.
        Set<Long> companyCodeIDSet = this.getCrossCompanyCodeIDs(srcVoucherBill);
        for (Long companyCodeID : companyCodeIDSet) {
            // 每个分录的默认公司代码都是当前凭证的公司代码，这里只在凭证为多个公司代码情况下生成凭证
            this.genVoucherForCompanyCode(srcVoucherBill, companyCodeID);
        }

        // 删除当前凭证上非当前公司代码的分录
        Long srcCompanyCodeID = srcVoucherBill.getCompanyCodeID();
        // Deletion waits until every partner voucher is built, because genVoucherForCompanyCode
        // pairs cloned and source entries by position, and the source's balancing lines are summed
        // from the partner entries still present.
        List<EFI_VoucherDtl_Entry> voucherDtlEntryList = srcVoucherBill.efi_voucherDtl_Entrys();
        int sequence = 0;
        // Only entries whose company code equals the header's, or is not positive, stay on the
        // source voucher, renumbered 1, 2, 3 in list order. Balancing lines added during generation carry the
        // header company code, so they stay.
        for (EFI_VoucherDtl_Entry VoucherDtlEntry : voucherDtlEntryList) {
            if ((VoucherDtlEntry.getCompanyCodeID() <= 0L) || VoucherDtlEntry.getCompanyCodeID().equals(srcCompanyCodeID)) {
                sequence++;
                VoucherDtlEntry.setSequence(sequence);
            } else {
                // The removed entry lives on in the partner voucher, whose copy was given this
                // entry's OID by copyEntryToVoucher.
                srcVoucherBill.deleteEFI_VoucherDtl_Entry(VoucherDtlEntry);
            }
        }
    }

    /**
     * Builds and saves the partner voucher for one company code, then balances the source against
     * it. Zero, negative and header codes return at once, since those entries stay on the source.
     * The clone starts as a copy of the whole source; its numbers are cleared or set to -1 and it
     * records the source company before initVoucherForCompanyCode moves it to the partner company.
     */
    private void genVoucherForCompanyCode(FI_Voucher srcVoucherBill, Long companyCodeID) throws Throwable {
        Long srcCompanyCodeID = srcVoucherBill.getCompanyCodeID();
        if ((companyCodeID <= 0L) || companyCodeID.equals(srcCompanyCodeID)) {
            return;
        }
        String crossCpyCodeDocumentNumber = srcVoucherBill.getCrossCpyCodeDocumentNumber();
        FI_Voucher voucherBill = this.cloneBill(srcVoucherBill, null);
        voucherBill.setNotRunValueChanged();
        voucherBill.setDocumentNumber(null);
        voucherBill.setTypeNumber(-1);
        voucherBill.setTotalNumber(-1);
        // 源凭证公司代码
        voucherBill.setSrcCompanyCodeID(srcCompanyCodeID);
        this.initVoucherForCompanyCode(voucherBill, companyCodeID, crossCpyCodeDocumentNumber);

        // Clone and source entries are matched by index, so the clone is expected to list its
        // entries in the same order and number as the source.
        List<EFI_VoucherDtl_Entry> clonedEntries = voucherBill.efi_voucherDtl_Entrys();
        List<EFI_VoucherDtl_Entry> entries = srcVoucherBill.efi_voucherDtl_Entrys();
         // 拷贝本公司代码分录
        for (int i = 0; i < clonedEntries.size(); i++) {
            EFI_VoucherDtl_Entry clonedEntry = clonedEntries.get(i);
            EFI_VoucherDtl_Entry entry = entries.get(i);
            // A matched copy takes the source entry's OID and is re-parented to the clone; entries
            // of other companies, and those with no positive code, are removed from the clone and
            // stay only on the source.
            if (clonedEntry.getCompanyCodeID().equals(companyCodeID)) {
                this.copyEntryToVoucher(voucherBill, clonedEntry, entry);
            } else {
                voucherBill.deleteEFI_VoucherDtl_Entry(clonedEntry);
            }
        }
        // Uses the agreement that posts in the partner company and clears against the source
        // company; when only the partner's own entries are summed, a single credit of 60 nets to
        // -60 and produces a debit line of 60.
        this.createBalancingEntry(voucherBill, srcCompanyCodeID); // 平衡公司代码

        // Registers the clone's document under a key per company code, e.g.
        // FI_Voucher-NewCompanyCode_7 for company ID 7, before it is saved.
        SimulateFormula.addSimulateData("FI_Voucher-NewCompanyCode_" + companyCodeID, voucherBill.document);

        // Saved before its transaction row is written, so that row takes the OID, fiscal year and
        // document number the clone holds after the save.
        this.save(voucherBill);

        // The source voucher's balancing line mirrors this partner's entries, so with own entries
        // of debit 100 against credit 60 in B and 40 in C, it gets a credit line of 60 against B
        // and one of 40 against C.
        this.createBalancingEntry(srcVoucherBill, companyCodeID); // 平衡公司代码
        // One row per partner voucher links it to the source under the shared cross-company
        // number, alongside the row written earlier for the source itself.
        this.saveCrossCpyCodeTransaction(crossCpyCodeDocumentNumber, srcVoucherBill, voucherBill);
    }

    /**
     * Collects the distinct company codes of the entries, using the header's code for any entry
     * whose code is not positive; an empty entry list yields an empty set.
     */
    private Set<Long> getCrossCompanyCodeIDs(FI_Voucher srcVoucherBill) throws Throwable {
        Long defaultCompanyCodeID = srcVoucherBill.getCompanyCodeID(); // 凭证中默认公司代码
        Set<Long> companyCodeIDSet = new HashSet<Long>();
        List<EFI_VoucherDtl_Entry> entries = srcVoucherBill.efi_voucherDtl_Entrys();
        for (EFI_VoucherDtl_Entry entry : entries) {
            Long companyCodeID = entry.getCompanyCodeID();
            companyCodeID = (companyCodeID > 0L) ? companyCodeID : defaultCompanyCodeID;
            companyCodeIDSet.add(companyCodeID);
        }
        return companyCodeIDSet;
    }

    /**
     * Creates a new transaction row on every call; nothing is looked up or updated. srcVoucherBill
     * supplies only the source OID, while company code, voucher ID, fiscal year and document
     * number come from voucherBill.
     */
    private void saveCrossCpyCodeTransaction(String crossCpyCodeDocumentNumber, FI_Voucher srcVoucherBill,
            FI_Voucher voucherBill) throws Throwable {
        FI_CrossCpyCodeTransaction corssCompanyCodeTransactionBill = this
                .newBillEntity(FI_CrossCpyCodeTransaction.class);
        corssCompanyCodeTransactionBill.setClientID(super.getMidContext().getClientID());
        corssCompanyCodeTransactionBill.setSrcVoucherSOID(srcVoucherBill.getOID());
        corssCompanyCodeTransactionBill.setCrossCpyCodeDocumentNumber(crossCpyCodeDocumentNumber);
        corssCompanyCodeTransactionBill.setCompanyCodeID(voucherBill.getCompanyCodeID());
        corssCompanyCodeTransactionBill.setVoucherID(voucherBill.getOID());
        corssCompanyCodeTransactionBill.setFiscalYear(voucherBill.getFiscalYear());
        corssCompanyCodeTransactionBill.setDocumentNumber(voucherBill.getDocumentNumber());
        this.save(corssCompanyCodeTransactionBill);
    }

    /**
     * Appends one automatic line to voucherBill that offsets, toward balanceCompanyCodeID, the net
     * of the selected entries in document currency and all three local currencies. Posting key and
     * account come from the agreement posting in the voucher's company and clearing against the
     * balancing company; a missing agreement, posting key or account raises a message naming both
     * company codes. Nothing is added when all four differences are zero.
     */
    private void createBalancingEntry(FI_Voucher voucherBill, Long balanceCompanyCodeID) throws Throwable {
        Long companyCodeID = voucherBill.getCompanyCodeID(); // 当前公司代码

        List<EFI_VoucherDtl_Entry> entries = voucherBill.efi_voucherDtl_Entrys();

        BigDecimal debitMoney = BigDecimal.ZERO, creditMoney = BigDecimal.ZERO;
        BigDecimal debitFirstLocalMoney = BigDecimal.ZERO, creditFirstLocalMoney = BigDecimal.ZERO;
        BigDecimal debitSecondLocalMoney = BigDecimal.ZERO, creditSecondLocalMoney = BigDecimal.ZERO;
        BigDecimal debitThirdLocalMoney = BigDecimal.ZERO, creditThirdLocalMoney = BigDecimal.ZERO;
        // True when any entry already belongs to the balancing company, as on the source voucher,
        // whose partner entries are deleted only after all partner vouchers are built.
        boolean mirrorBalanceEntries = false;
        for (EFI_VoucherDtl_Entry entry : entries) {
            if (entry.getCompanyCodeID().equals(balanceCompanyCodeID)) {
                mirrorBalanceEntries = true;
                break;
            }
        }
        for (EFI_VoucherDtl_Entry entry : entries) {
            // 此处取分录的公司代码方式有所不同，如果为空就不取默认公司代码了
            Long entryCompanyCodeID = entry.getCompanyCodeID();
            // Entries with no positive company code count as this voucher's own. Entries of any
            // other company are left out of the sums. When the voucher still holds entries of the
            // balancing company, only those are summed, with reversed direction.
            if (mirrorBalanceEntries ? !entryCompanyCodeID.equals(balanceCompanyCodeID)
                    : ((entryCompanyCodeID > 0L) && !entryCompanyCodeID.equals(companyCodeID))) { // 不是本公司代码的分录
                continue;
            }
            // 借贷类型
            int direction = mirrorBalanceEntries ? -entry.getDirection() : entry.getDirection();
            BigDecimal money = entry.getMoney();
            BigDecimal firstLocalMoney = entry.getFirstLocalCurrencyMoney();
            BigDecimal secondLocalMoney = entry.getSecondLocalCurrencyMoney();
            BigDecimal thirdLocalMoney = entry.getThirdLocalCurrencyMoney();
            debitMoney = debitMoney.add((direction == 1) ? money : BigDecimal.ZERO);
            creditMoney = creditMoney.add((direction == -1) ? money : BigDecimal.ZERO);
            debitFirstLocalMoney = debitFirstLocalMoney.add((direction == 1) ? firstLocalMoney : BigDecimal.ZERO);
            creditFirstLocalMoney = creditFirstLocalMoney.add((direction == -1) ? firstLocalMoney : BigDecimal.ZERO);
            debitSecondLocalMoney = debitSecondLocalMoney.add((direction == 1) ? secondLocalMoney : BigDecimal.ZERO);
            creditSecondLocalMoney = creditSecondLocalMoney.add((direction == -1) ? secondLocalMoney : BigDecimal.ZERO);
            debitThirdLocalMoney = debitThirdLocalMoney.add((direction == 1) ? thirdLocalMoney : BigDecimal.ZERO);
            creditThirdLocalMoney = creditThirdLocalMoney.add((direction == -1) ? thirdLocalMoney : BigDecimal.ZERO);
        }
        // 计算借贷差额
        BigDecimal subMoney = debitMoney.subtract(creditMoney);
        BigDecimal firstLocalSubMoney = debitFirstLocalMoney.subtract(creditFirstLocalMoney);
        BigDecimal secondLocalSubMoney = debitSecondLocalMoney.subtract(creditSecondLocalMoney);
        BigDecimal thirdLocalSubMoney = debitThirdLocalMoney.subtract(creditThirdLocalMoney);
        if ((BigDecimal.ZERO.compareTo(subMoney) == 0) && (BigDecimal.ZERO.compareTo(firstLocalSubMoney) == 0)
            && (BigDecimal.ZERO.compareTo(secondLocalSubMoney) == 0)
            && (BigDecimal.ZERO.compareTo(thirdLocalSubMoney) == 0)) {
            return; // 金额为0，不需要做平
        }
        // 关联交易类型
        EGS_TransactionKey trancationKeyBill = EGS_TransactionKey.loader(super.getMidContext()).Code("BUV")
                .loadNotNull();
        Long transactionKeyID = trancationKeyBill.getOID();
        // 公司代码间协议
        EFI_CrossCpyCodeAccount corssCompanyCodeAccountBill = EFI_CrossCpyCodeAccount.loader(super.getMidContext())
                .TransactionKeyID(transactionKeyID).PostingCompanyCodeID(companyCodeID)
                .ClearCompanyCodeID(balanceCompanyCodeID).load();
        if (corssCompanyCodeAccountBill == null) {
            BK_CompanyCode srcCompanyCodeBill = BK_CompanyCode.load(super.getMidContext(), companyCodeID);
            BK_CompanyCode dstCompanyCodeBill = BK_CompanyCode.load(super.getMidContext(), balanceCompanyCodeID);
            MessageFacade.throwException("VOUCHERFORMULA086",
                    new Object[]{srcCompanyCodeBill.getCode(), dstCompanyCodeBill.getCode()});
        }
        // 生成平衡公司代码行项目
        int direction = (subMoney.signum() > 0) ? -1 : 1; // 与借贷差额相反的借贷标识
        Long postingKeyID = (direction == 1) ? corssCompanyCodeAccountBill.getDebitPostingKeyID()
                : corssCompanyCodeAccountBill.getCreditPostingKeyID();
        if (postingKeyID <= 0L) {
            BK_CompanyCode srcCompanyCodeBill = BK_CompanyCode.load(super.getMidContext(), companyCodeID);
            BK_CompanyCode dstCompanyCodeBill = BK_CompanyCode.load(super.getMidContext(), balanceCompanyCodeID);
            String messageKey = (direction == 1) ? "VOUCHERFORMULA013" : "VOUCHERFORMULA087";
            MessageFacade.throwException(messageKey,
                    new Object[]{srcCompanyCodeBill.getCode(), dstCompanyCodeBill.getCode()});
        }
        // The posting key's flags choose which agreement field supplies the account, checked in
        // the order general ledger, customer, vendor.
        EFI_PostingKey postingKeyBill = EFI_PostingKey.load(super.getMidContext(), postingKeyID);
        boolean isGLAccount = postingKeyBill.getIsGLAccount() != 0;
        boolean isCustomerAccount = postingKeyBill.getIsCustomerAccount() != 0;
        boolean isVendorAccount = postingKeyBill.getIsVendorAccount() != 0;
        boolean isAssetsAccount = postingKeyBill.getIsAssetsAccount() != 0;
        boolean isMaterialAccount = postingKeyBill.getIsMaterialAccount() != 0;
        // 分录科目开关
        Long accountID = 0L;
        if (isGLAccount) { // 总账账户
            accountID = (direction == 1) ? corssCompanyCodeAccountBill.getDebitAccountID()
                    : corssCompanyCodeAccountBill.getCreditAccountID();
        } else if (isCustomerAccount) { // 客户账户
            accountID = (direction == 1) ? corssCompanyCodeAccountBill.getDebitCustomerID()
                    : corssCompanyCodeAccountBill.getCreditCustomerID();
        } else if (isVendorAccount) { // 供应商账户
            accountID = (direction == 1) ? corssCompanyCodeAccountBill.getDebitVendorID()
                    : corssCompanyCodeAccountBill.getCreditVendorID();
        } else { // 暂不支持的科目类型
            MessageFacade.throwException("SYSTEM447"); // 不支持的科目类型
        }
        if (accountID <= 0L) {
            BK_CompanyCode srcCompanyCodeBill = BK_CompanyCode.load(super.getMidContext(), companyCodeID);
            BK_CompanyCode dstCompanyCodeBill = BK_CompanyCode.load(super.getMidContext(), balanceCompanyCodeID);
            String messageKey = (direction == 1) ? "VOUCHERFORMULA015" : "VOUCHERFORMULA088";
            MessageFacade.throwException(messageKey,
                    new Object[]{srcCompanyCodeBill.getCode(), dstCompanyCodeBill.getCode()});
        }

        EFI_VoucherDtl_Entry entry = voucherBill.newEFI_VoucherDtl_Entry();
        entry.setCompanyCodeID(companyCodeID);
        entry.setPostingKeyID(postingKeyID);
        entry.setTransactionKeyID(transactionKeyID);
        entry.setDirection(direction);
        entry.setIsAuto(1); // 自动生成

        if (isGLAccount) { // 总账账户
            entry.setGLAccountID(accountID);
            entry.setAccountType("S"); // 总账账户
        } else if (isCustomerAccount) { // 客户账户
            entry.setCustomerID(accountID);
            entry.setAccountType("D"); // 客户账户
        } else if (isVendorAccount) { // 供应商账户
            entry.setVendorID(accountID);
            entry.setAccountType("K"); // 供应商账户
        } else if (isAssetsAccount) { // 资产账户
            entry.setAssetCardSOID(accountID);
            entry.setAccountType("A"); // 资产账户
        } else if (isMaterialAccount) { // 物料账户
            entry.setMaterialID(accountID);
            entry.setAccountType("M"); // 物料账户
        }

        // Amounts are stored unsigned because the direction already carries the side, e.g. a net
        // of -60 becomes money 60 on a debit line.
        entry.setMoney(subMoney.abs());
        entry.setFirstLocalCurrencyMoney(firstLocalSubMoney.abs());
        entry.setSecondLocalCurrencyMoney(secondLocalSubMoney.abs());
        entry.setThirdLocalCurrencyMoney(thirdLocalSubMoney.abs());

        // The line is already in the entry list, so the sequence copyEntryToVoucher takes from the
        // list size is its position at the end.
        this.copyEntryToVoucher(voucherBill, entry, null);
    }

    /**
     * Re-homes an entry onto rootVoucherBill and recomputes the values taken from its header. A
     * non-null dstEntry lends its OID to srcEntry, which is how a moved entry keeps the identity
     * of the source entry; null, as for balancing lines, leaves the entry's own OID. The sequence
     * is the current entry count, which matches the entry's position only when it is last in the
     * list.
     */
    private void copyEntryToVoucher(FI_Voucher rootVoucherBill, EFI_VoucherDtl_Entry srcEntry,
            EFI_VoucherDtl_Entry dstEntry) throws Throwable {
        if (dstEntry != null) {
            srcEntry.setOID(dstEntry.getOID());
        }
        srcEntry.setSOID(rootVoucherBill.getOID());
        srcEntry.setSequence(rootVoucherBill.efi_voucherDtl_Entrys().size());
        srcEntry.setCompanyCodeID(rootVoucherBill.getCompanyCodeID());
        // 默认币种与金额
        Long currencyCodeID = rootVoucherBill.getCurrencyID(); // 默认币种
        Long firstCurrencyCodeID = rootVoucherBill.getFirstLocalCurrencyID();
        Long secondCurrencyCodeID = rootVoucherBill.getSecondLocalCurrencyID();
        Long thirdCurrencyCodeID = rootVoucherBill.getThirdLocalCurrencyID();
        // First-local tax base is the header's first exchange rate times the entry's tax base,
        // e.g. rate 2 and tax base 50 give 100.
        BigDecimal firstLocalMoney = rootVoucherBill.getFirstExchangeRate().multiply(srcEntry.getTaxBaseMoney());
        srcEntry.setCurrencyID(currencyCodeID);
        srcEntry.setFirstLocalCurrencyID(firstCurrencyCodeID);
        srcEntry.setSecondLocalCurrencyID(secondCurrencyCodeID);
        srcEntry.setThirdLocalCurrencyID(thirdCurrencyCodeID);
        srcEntry.setTaxBaseFirstLocalCryMoney(firstLocalMoney);

        // 凭证行项目处理
        VoucherFormula formula = new VoucherFormula(super.getMidContext());
        // Runs last, so it sees the company code, currencies and tax base set above on the entry
        // and the root's header.
        formula.fillVoucherEntry(rootVoucherBill.efi_voucherHead(), srcEntry);
    }

    /**
     * Moves a cloned voucher to another company code: account charts come from that company's
     * record, and the fiscal year and period are recomputed from the unchanged posting date with
     * that company's period type, since the two companies may use different fiscal calendars.
     */
    private void initVoucherForCompanyCode(FI_Voucher voucherBill, Long companyCodeID,
            String crossCpyCodeDocumentNumber) throws Throwable {
        voucherBill.setCompanyCodeID(companyCodeID);
        voucherBill.setCrossCpyCodeDocumentNumber(crossCpyCodeDocumentNumber);
        BK_CompanyCode companyCodeBill = BK_CompanyCode.load(super.getMidContext(), companyCodeID);
        voucherBill.setAccountChartID(companyCodeBill.getAccountChartID()); // 帐户表
        voucherBill.setCountryAccountChartID(companyCodeBill.getCountryAccountChartID()); // 国家帐户表
        // Replaces the null document number set by genVoucherForCompanyCode with an empty string.
        voucherBill.setDocumentNumber("");
        // 公司代码修改后，过帐日期可能不在当前会计期间中，重新设置会计期间
        Long postingDate = voucherBill.getPostingDate();
        Long periodTypeID = companyCodeBill.getPeriodTypeID();
        PeriodFormula formula = new PeriodFormula(super.getMidContext());
        int year = formula.getYearByDate(periodTypeID, postingDate);
        voucherBill.setFiscalYear(year);
        int period = formula.getPeriodByDate(periodTypeID, postingDate);
        voucherBill.setFiscalPeriod(period);
        // Packs year and period with the period in the last three digits, so period 3 of year Y
        // gives Y * 1000 + 3.
        voucherBill.setFiscalYearPeriod(year * 1000 + period);
    }
    
}
