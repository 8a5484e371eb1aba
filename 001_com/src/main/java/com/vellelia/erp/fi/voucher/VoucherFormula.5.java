package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.simulate.SimulateFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_CrossCpyCodeTransaction;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoucherFormula extends EntityContextAction {
    private Map<String, String> keyValueMap;

    /**
     * Checks each detail row for required auxiliary fields, using the field-state rows of the
     * row's own company code and account. Throws on the first empty required field, naming the row
     * sequence.
     */
    private void checkAuxiliaryFields(FI_Voucher bill, List<AccountAnalysis> listNodes) throws Throwable {
        // 生成字段查找字典
        IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(this.getMidContext()));

        // 循环每一行，校验必输状态的辅助核算字段是否有维护
        for (EFI_VoucherDtl_Entry efi_voucherDtl_Entry : bill.efi_voucherDtl_Entrys()) {
            Long newCompanyCodeID = efi_voucherDtl_Entry.getNewCompanyCodeID();
            Long accountID = efi_voucherDtl_Entry.getAccountID();

            List<EFI_Account_CpyCode_FldState> listCodeState = EFI_Account_CpyCode_FldState.loader(this.getMidContext())
                    .CompanyCodeID(newCompanyCodeID).SOID(accountID).loadList();

            for (AccountAnalysis analysis : listNodes) {

                MetaColumn field = idLookup.getMetaColumnByFieldKey(analysis.fieldKeyInVoucher);
                if (field != null && field.isPersist()) {

                    Object value = efi_voucherDtl_Entry.valueByColumnName(field.getBindingDBColumnName());

                    // For control type 206 the value is an ID, so any value that converts to 0 is
                    // written back as 0. A null ends up stored as 0.
                    if (analysis.controlType == 206 && TypeConvertor.toLong(value) == 0) {
                        efi_voucherDtl_Entry.valueByColumnName(field.getBindingDBColumnName(),0);
                    }

                    if (listCodeState != null && listCodeState.size() != 0) {

                        List<EFI_Account_CpyCode_FldState> listFldState = EntityUtil.filter(listCodeState,
                                "FieldKeyInVoucher", analysis.fieldKeyInVoucher);

                        // Status 1 in the first matching field-state row marks the field as
                        // required for this company code and account.
                        if (listFldState != null && listFldState.size() != 0
                                && listFldState.get(0).getFieldStatus() == 1) {
                            if (analysis.controlType == 206) {
                                // An ID of 0 means unset, which an emptiness check would not
                                // catch, so type 206 tests for a positive value instead.
                                if (TypeConvertor.toLong(value) <= 0) {
                                    throw new FIVoucherErrorInfo(
                                            efi_voucherDtl_Entry.getSequence(), analysis.caption + "字段不能为空");
                                }
                            } else {
                                if (VarUtil.isEmpty(value)) {
                                    throw new FIVoucherErrorInfo(
                                            efi_voucherDtl_Entry.getSequence(), analysis.caption + "字段不能为空");
                                }
                            }
                        }
                    }
                } else {
                    // Every analysis field must map to a persisted column. Otherwise the whole
                    // check aborts, whatever the field status is.
                    throw new Exception("配置错误，辅助核算字段不能没有数据源");
                }
            }
        }
    }

    /**
     * Runs only for a new voucher. It splits off one voucher per other company code, balances each
     * pair through clearing rows and finally checks the main voucher's balance.
     */
    private void processCrossCompanyVoucher(FI_Voucher bill) throws Throwable {
        // 单据运行状态为新增
        if (!(bill.efi_voucherHead().isAddnew())) {
            return;
        }

        Set<Long> companyCodes = getCompanyCodeIDs(bill);
        // Rows without a company count as the main company in getCompanyCodeIDs. With only
        // main-company rows the voucher stays local.
        companyCodes.remove(bill.getCompanyCodeID());
        if (companyCodes.size() == 0) { // 如果只有一个公司代码，则视为本地公司代码行项目不进行处理
            return;
        }

        // 如果跨公司凭证编号为空，则将单据号码指定为跨公司凭证编号
        if (ERPStringUtil.isBlankOrNull(bill.getCrossCpyCodeDocumentNumber())) {
            // The shared number must exist before cloning, because every clone and every link
            // record copies it.
            bill.setCrossCpyCodeDocumentNumber(bill.getDocumentNumber());
        }

        // The main voucher is also recorded, linked to itself.
        this.saveCrossCpyCodeTransaction(bill.getCrossCpyCodeDocumentNumber(), bill, bill);

        for (Iterator<Long> it = companyCodes.iterator(); it.hasNext();) {
            Long cpyCodeID = it.next();
            createCrossCompanyVoucher(bill, cpyCodeID);
        }

        Long MainCompanyCodeID = bill.getCompanyCodeID();
        int seq = 0;
        List<EFI_VoucherDtl_Entry> entrys = bill.efi_voucherDtl_Entrys();
        for (EFI_VoucherDtl_Entry entry : entrys) {
            // Balancing rows carry the main company ID, so they stay. Every other company's rows
            // are removed here because they were moved into their own vouchers. Kept rows are
            // renumbered 1..n.
            if (entry.getNewCompanyCodeID().equals(MainCompanyCodeID)) {
                seq++;
                entry.setSequence(seq);
            } else {
                bill.deleteEFI_VoucherDtl_Entry(entry);
            }
        }

        checkVoucherBalance(bill);
    }

    /**
     * The clone gets no document number, -1 type and total numbers, and the main company as
     * source. Company, accounts and period are then reset for the target company.
     */
    private void createCrossCompanyVoucher(FI_Voucher bill, Long newCompanyCodeID) throws Throwable {
        if (newCompanyCodeID <= 0 || newCompanyCodeID.equals(bill.getCompanyCodeID())) {
            return;
        }

        String crossCpyCodeDocumentNumber = bill.getCrossCpyCodeDocumentNumber();
        FI_Voucher newBill = (FI_Voucher) cloneBill(bill, null);
        newBill.setNotRunValueChanged();
        newBill.setDocumentNumber(null);
        newBill.setTypeNumber(-1);
        newBill.setTotalNumber(-1);
        newBill.setSrcCompanyCodeID(bill.getCompanyCodeID());

        this.setCompanyCodeAndPeriod(newBill, newCompanyCodeID, crossCpyCodeDocumentNumber);

        List<EFI_VoucherDtl_Entry> newEntrys = newBill.efi_voucherDtl_Entrys();
        List<EFI_VoucherDtl_Entry> srcEntrys = bill.efi_voucherDtl_Entrys();

        // Rows are paired by index, which relies on the clone keeping the source row order; the
        // source OID is then carried over to the matching row.
        for (int idx = 0; idx < newEntrys.size(); idx++) {
            EFI_VoucherDtl_Entry newEntry = newEntrys.get(idx);
            EFI_VoucherDtl_Entry srcEntry = srcEntrys.get(idx);

            if (newEntry.getNewCompanyCodeID().equals(newCompanyCodeID)) {
                initEntryFromVoucher(newBill, newEntry, srcEntry);
            } else {
                newBill.deleteEFI_VoucherDtl_Entry(newEntry);

            }
        }

        // 添加清算平衡行项目
        addBalancingEntry(newBill, bill.getCompanyCodeID());

        // The simulation key includes the company ID, e.g. company 12 gives
        // "FI_Voucher-NewCompanyCode_12".
        SimulateFormula.addSimulateData("FI_Voucher-NewCompanyCode_" + newCompanyCodeID, newBill.document);

        // Saved before the link record is written, which copies this voucher's OID, document
        // number and fiscal year.
        save(newBill);

        // Balance the main voucher only after the new one is saved. Earlier balancing rows carry
        // the main company ID, so each later call sums them too and posts only what is still open.
        // With main debit 100 against credit 60 in B and 40 in C, the first company iterated gets
        // a credit of 100 and the second call finds zero; HashSet order decides which comes first.
        addBalancingEntry(bill, newCompanyCodeID);

        // 保存关联交易凭证单据
        this.saveCrossCpyCodeTransaction(crossCpyCodeDocumentNumber, bill, newBill);
    }

    /**
     * Sums the four amounts of rows that belong to the bill's company or have no company. Any
     * debit/credit difference is offset by one automatic row on the clearing account set up for
     * this company pair under transaction key BUV.
     */
    private void addBalancingEntry(FI_Voucher bill, Long clearingCompanyCodeID) throws Throwable {

        Long MainCompanyCodeID = bill.getCompanyCodeID();
        List<EFI_VoucherDtl_Entry> entrys = bill.efi_voucherDtl_Entrys();
        BigDecimal debitMoney = BigDecimal.ZERO, creditMoney = BigDecimal.ZERO;
        BigDecimal debitMoney1 = BigDecimal.ZERO, creditMoney1 = BigDecimal.ZERO;
        BigDecimal debitMoney2 = BigDecimal.ZERO, creditMoney2 = BigDecimal.ZERO;
        BigDecimal debitMoney3 = BigDecimal.ZERO, creditMoney3 = BigDecimal.ZERO;

        for (int i = 0; i < entrys.size(); i++) {
            EFI_VoucherDtl_Entry entry = entrys.get(i);
            Long companyCodeID = entry.getNewCompanyCodeID();
            if (companyCodeID <= 0 || companyCodeID.equals(MainCompanyCodeID)) {
                int direction = entry.getDirection();
                BigDecimal money = entry.getMoney();
                BigDecimal localMoney1 = entry.getFirstLocalCurrencyMoney();
                BigDecimal localMoney2 = entry.getSecondLocalCurrencyMoney();
                BigDecimal localMoney3 = entry.getThirdLocalCurrencyMoney();
                debitMoney = debitMoney.add(direction == 1 ? money : BigDecimal.ZERO);
                creditMoney = creditMoney.add(direction == -1 ? money : BigDecimal.ZERO);
                debitMoney1 = debitMoney1.add(direction == 1 ? localMoney1 : BigDecimal.ZERO);
                creditMoney1 = creditMoney1.add(direction == -1 ? localMoney1 : BigDecimal.ZERO);
                debitMoney2 = debitMoney2.add(direction == 1 ? localMoney2 : BigDecimal.ZERO);
                creditMoney2 = creditMoney2.add(direction == -1 ? localMoney2 : BigDecimal.ZERO);
                debitMoney3 = debitMoney3.add(direction == 1 ? localMoney3 : BigDecimal.ZERO);
                creditMoney3 = creditMoney3.add(direction == -1 ? localMoney3 : BigDecimal.ZERO);
            }
        }
        // 计算借贷差额
        BigDecimal diffMoney = debitMoney.subtract(creditMoney);
        BigDecimal diffMoney1 = debitMoney1.subtract(creditMoney1);
        BigDecimal diffMoney2 = debitMoney2.subtract(creditMoney2);
        BigDecimal diffMoney3 = debitMoney3.subtract(creditMoney3);
        // 差异等于0，则无需处理
        if (BigDecimal.ZERO.compareTo(diffMoney) == 0 && BigDecimal.ZERO.compareTo(diffMoney1) == 0
                && BigDecimal.ZERO.compareTo(diffMoney2) == 0 && BigDecimal.ZERO.compareTo(diffMoney3) == 0) {
            return;
        }
        // 加载交易码
        EGS_TransactionKey transaction = EGS_TransactionKey.loader(this.getMidContext())
                .Code("BUV").loadNotNull();

        // 加载清算临时科目设置
        EFI_CrossCpyCodeAccount crossCpyCodeAccount = EFI_CrossCpyCodeAccount.loader(getMidContext())
                .TransactionKeyID(transaction.getOID()).PostingCompanyCodeID(MainCompanyCodeID)
                .ClearCompanyCodeID(clearingCompanyCodeID).load();

        if (crossCpyCodeAccount == null) {
            BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), MainCompanyCodeID);
            BK_CompanyCode bk_CompanyCode1 = BK_CompanyCode.load(getMidContext(), clearingCompanyCodeID);
            String errorinfo = "没有为公司代码 " + bk_CompanyCode.getCode() + "/"
                    + bk_CompanyCode1.getCode() + " 指定清算科目";
            throw new FIVoucherErrorInfo(errorinfo);
        }
        // 借方差异为正，则处理贷方
        int direction = diffMoney.signum() > 0 ? -1 : 1;
        Long postingKeyID = (direction == 1 ? crossCpyCodeAccount.getDebitPostingKeyID()
                : crossCpyCodeAccount.getCreditPostingKeyID());

        // Each missing setting (clearing record, posting key, account) raises its own error naming
        // both company codes.
        if (postingKeyID <= 0) {
            BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), MainCompanyCodeID);
            BK_CompanyCode bk_CompanyCode1 = BK_CompanyCode.load(getMidContext(), clearingCompanyCodeID);
            throw new FIVoucherErrorInfo("没有为公司代码 " + bk_CompanyCode.getCode() + "/" + bk_CompanyCode1.getCode()
                    + " 指定" + (direction == 1 ? "借方" : "贷方") + "清算过账码");
        }
        Long AccountID = new Long(0);
        EFI_PostingKey bk_PostingKey = EFI_PostingKey.load(this.getMidContext(), postingKeyID);
        boolean isGLAccount = bk_PostingKey.getIsGLAccount() != 0;
        boolean isCustomerAccount = bk_PostingKey.getIsCustomerAccount() != 0;
        boolean isVendorAccount = bk_PostingKey.getIsVendorAccount() != 0;
        boolean isAssetsAccount = bk_PostingKey.getIsAssetsAccount() != 0;
        boolean isMaterialAccount = bk_PostingKey.getIsMaterialAccount() != 0;

        // The clearing account is taken only for G/L, customer or vendor posting keys; any other
        // key is rejected.
        if (isGLAccount) {
            AccountID = direction == 1 ? crossCpyCodeAccount.getDebitAccountID()
                    : crossCpyCodeAccount.getCreditAccountID();
        } else if (isCustomerAccount) {
            AccountID = direction == 1 ? crossCpyCodeAccount.getDebitCustomerID()
                    : crossCpyCodeAccount.getCreditCustomerID();
        } else if (isVendorAccount) {
            AccountID = direction == 1 ? crossCpyCodeAccount.getDebitVendorID()
                    : crossCpyCodeAccount.getCreditVendorID();
        } else {
            throw new FIVoucherErrorInfo("过账码设置错误");
        }

        if (AccountID <= 0) {
            BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(getMidContext(), MainCompanyCodeID);
            BK_CompanyCode bk_CompanyCode1 = BK_CompanyCode.load(getMidContext(), clearingCompanyCodeID);
            throw new FIVoucherErrorInfo(
                    "没有为公司代码 " + bk_CompanyCode.getCode() + "/" + bk_CompanyCode1.getCode() + " 指定"
                            + (direction == 1 ? "借方" : "贷方") + "账户");
        }

        EFI_VoucherDtl_Entry entry = bill.newEFI_VoucherDtl_Entry();
        entry.setNewCompanyCodeID(MainCompanyCodeID);
        entry.setPostingKeyID(postingKeyID);
        entry.setTransactionKeyID(transaction.getOID());
        entry.setDirection(direction);
        entry.setIsAuto(1); // 设置为系统自动
        if (isGLAccount) {
            entry.setGLAccountID(AccountID);
            entry.setAccountType("S");
        } else if (isCustomerAccount) {
            entry.setCustomerID(AccountID);
            entry.setAccountType("D");
        } else if (isVendorAccount) {
            entry.setVendorID(AccountID);
            entry.setAccountType("K");
        } else if (isAssetsAccount) {
            entry.setAssetID(AccountID);
			entry.setAccountType("A");
        } else if (isMaterialAccount) {
            entry.setMaterialID(AccountID);
			entry.setAccountType("M");
        }
        entry.setMoney(diffMoney.abs());
        entry.setFirstLocalCurrencyMoney(diffMoney1.abs());
        entry.setSecondLocalCurrencyMoney(diffMoney2.abs());
        entry.setThirdLocalCurrencyMoney(diffMoney3.abs());
        // A null source keeps the new row's own OID. The sequence becomes the current row count.
        initEntryFromVoucher(bill, entry, null);
    }

    private void initEntryFromVoucher(FI_Voucher bill, EFI_VoucherDtl_Entry entry, EFI_VoucherDtl_Entry srcEntry)
            throws Throwable {
        // 沿用源行项目的OID
        if (srcEntry != null) {
            entry.setOID(srcEntry.getOID());
        }

        entry.setSOID(bill.getOID());
        entry.setSequence(bill.efi_voucherDtl_Entrys().size());

        // The row is forced onto the bill's company, so addBalancingEntry counts it for that
        // company.
        entry.setNewCompanyCodeID(bill.getCompanyCodeID());

        Long curID = bill.getCurrencyID();
        Long local1ID = bill.getFirstLocalCurrencyID();
        Long local2ID = bill.getSecondLocalCurrencyID();
        Long local3ID = bill.getThirdLocalCurrencyID();
        // Tax base in first local currency = first exchange rate × tax base money, e.g. 7.1 × 100
        // = 710.
        BigDecimal taxBaseLocalMoney = bill.getFirstExchangeRate().multiply(entry.getTaxBaseMoney());

        entry.setItemCurrencyID(curID);
        entry.setItemFirstLocalCurrencyID(local1ID);
        entry.setItemSecondLocalCurrencyID(local2ID);
        entry.setItemThirdLocalCurrencyID(local3ID);
        entry.setTaxBaseLocalMoney(taxBaseLocalMoney);

        fillVoucherEntry(bill.efi_voucherHead(), entry);
    }

    private void setCompanyCodeAndPeriod(FI_Voucher bill, Long newCompanyCodeID, String crossCpyCodeDocumentNumber)
            throws Throwable {
        bill.setCompanyCodeID(newCompanyCodeID);
        bill.setCrossCpyCodeDocumentNumber(crossCpyCodeDocumentNumber);

        BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), newCompanyCodeID);
        bill.setAccountChartID(company.getAccountChartID());
        bill.setCountryAccountChartID(company.getCountryAccountChartID());

        bill.setDocumentNumber("");
        Long postingDate = bill.getPostingDate();

        Long periodTypeID = company.getPeriodTypeID();
        PeriodFormula periodFmrl = new PeriodFormula(getMidContext());
        int fiscalYear = periodFmrl.getYearByDate(periodTypeID, postingDate);
        bill.setFiscalYear(fiscalYear);
        int fiscalPeriod = periodFmrl.getPeriodByDate(periodTypeID, postingDate);
        bill.setFiscalPeriod(fiscalPeriod);
        // Year times 1000 plus period, so period 3 of year Y gives Y003; this holds for periods up
        // to 999.
        bill.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
    }

    private void saveCrossCpyCodeTransaction(String documentNumber, FI_Voucher srcBill, FI_Voucher newBill)
            throws Throwable {
        FI_CrossCpyCodeTransaction transaction = (FI_CrossCpyCodeTransaction) newBillEntity(
                FI_CrossCpyCodeTransaction.class);
        transaction.setClientID(getMidContext().getClientID());
        transaction.setSrcVoucherID(srcBill.getOID());
        transaction.setCrossCpyCodeDocumentNumber(documentNumber);
        transaction.setCompanyCodeID(newBill.getCompanyCodeID());
        transaction.setVoucherID(newBill.getOID());
        transaction.setFiscalYear(newBill.getFiscalYear());
        transaction.setDocumentNumber(newBill.getDocumentNumber());
        save(transaction);
    }

    private Set<Long> getCompanyCodeIDs(FI_Voucher bill) throws Throwable {
        Long mainCompanyCodeID = bill.getCompanyCodeID();
        Set<Long> companyCodeIDs = new HashSet<Long>();
        List<EFI_VoucherDtl_Entry> entrys = bill.efi_voucherDtl_Entrys();
        for (Iterator<EFI_VoucherDtl_Entry> iterator = entrys.iterator(); iterator.hasNext();) {
            EFI_VoucherDtl_Entry entry = (EFI_VoucherDtl_Entry) iterator.next();
            Long companyCodeID = entry.getNewCompanyCodeID();
            // Rows without a company count as the main company, so they never create a separate
            // voucher.
            companyCodeIDs.add(companyCodeID.longValue() > 0 ? companyCodeID : mainCompanyCodeID);
        }
        return companyCodeIDs;
    }
    
    /**
     * checkSingleTradePartner runs first and fills in row trade partners as a side effect. More
     * than one partner is only allowed when the voucher type permits intercompany posting.
     */
    private void checkInterCompanyPostAllowed(FI_Voucher bill) throws Throwable {
        boolean isSameBusinssPartner = checkSingleTradePartner(bill);

        Long voucherTypeID = bill.getVoucherTypeID();
        BK_VoucherType voucherType = BK_VoucherType.load(getMidContext(), voucherTypeID);

        if (voucherType.getIsInterCompanyPosts() == 0 && !(isSameBusinssPartner)) {
            throw new Exception("存在多个贸易伙伴,凭证类型 " + voucherType.getCode() + "必须允许公司间过账！");
        }
    }

    /**
     * 检查行项目中贸易伙伴是否为同一个
     */
    private boolean checkSingleTradePartner(FI_Voucher bill) throws Throwable {
        Long voucherTypeID = bill.getVoucherTypeID();
        BK_VoucherType voucherType = BK_VoucherType.load(getMidContext(), voucherTypeID);
        boolean isSame = true;

        Long partner = new Long(0);

        List<EFI_VoucherDtl_Entry> entrys = bill.efi_voucherDtl_Entrys();
        for (EFI_VoucherDtl_Entry entry : entrys) {
            Long tradePartner = entry.getTradePartnerID();
            if (tradePartner <= 0) {
                tradePartner = this.loadTradePartnerID(voucherType, entry);
                entry.setTradePartnerID(tradePartner);
            }

            // Any nonzero partner that differs from the last nonzero one marks the voucher as
            // multi-partner. Rows with no partner never break the match.
            if (tradePartner > 0 && partner > 0 && (!partner.equals(tradePartner))) {
                isSame = false;
            }

            partner = tradePartner.longValue() > 0 ? tradePartner : partner;
        }
        if (!isSame) {
            return false;

        } else {
            // 未指定贸易伙伴的行项目统一设为该贸易伙伴
            for (EFI_VoucherDtl_Entry entry : entrys) {
            	// Only with a single partner are rows without one given it. If no row had a
            	// partner, 0 is written.
            	if(entry.getTradePartnerID() <= 0)
            	{
            		entry.setTradePartnerID(partner);
            	}               
            }
        }

        return true;
    }

    private Long loadTradePartnerID(BK_VoucherType voucherType, EFI_VoucherDtl_Entry entry) throws Throwable {
        Long partner = new Long(0);
        int isInterCompany = voucherType.getIsInterCompanyPosts();
        String accountType = entry.getAccountType();
        if ("D".equalsIgnoreCase(accountType)) {
            partner = BK_Customer.load(this.getMidContext(), entry.getCustomerID()).getTradePartnerID();
        } else if ("K".equalsIgnoreCase(accountType)) {
            partner = BK_Vendor.load(this.getMidContext(), entry.getVendorID()).getTradePartnerID();
        } else if ("A".equalsIgnoreCase(accountType) && isInterCompany == 0) {
        }

        // Falls back to the G/L account's partner, also for customer or vendor rows whose master
        // has none. Returns 0 when nothing is found.
        if (partner <= 0) {
            partner = BK_Account.load(this.getMidContext(), entry.getAccountID()).getTradePartnerID();
        }
        return partner > 0 ? partner : 0;
    }
    
    
}
