/*
 * Reconciles bank statement lines against cash journal entries or posted voucher lines, and undoes
 * such reconciliations. Manualreconciliation reads the contra type from the EFI_SetCashJournal
 * record and sends the chosen ids to one of two private routines, which require the signed totals
 * on both sides to be equal. AutomaticReconciliation1 instead pairs rows of equal amount and
 * direction from two sorted queries and hands each pair to applyMatchedRow. Every reconcile path
 * builds an FI_BankCheckResult whose detail rows record each hooked row: DtlType 0 for statement
 * lines, 1 for cash journal heads and 2 for voucher lines. The hooked rows are stamped with flag
 * 4, the result id, a hook date and a hooking date. The cancel methods read those DtlType values
 * back, reset each hooked row to flag 0 and then delete the result.
 */
package com.vellelia.erp.fi.bankaccounting;

import com.vellelia.erp.billentity.EFI_BankCheckResultDtl;
import com.vellelia.erp.billentity.EFI_BankCheckResultHead;
import com.vellelia.erp.billentity.EFI_BankDataInit;
import com.vellelia.erp.billentity.EFI_BankStatementDtl;
import com.vellelia.erp.billentity.EFI_CashJournal_Dtl;
import com.vellelia.erp.billentity.EFI_CashJournal_Head;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_SetCashJournal;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_BankCheckResult;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

/**
 * All data access goes through getMidContext(), and the grid tables are read through
 * getDocument(); both are inherited from EntityContextAction.
 */
public class BankHook extends EntityContextAction {
    public BankHook(RichDocumentContext context) {
        super(context);
    }

    /**
     * Entry point for manual reconciliation. bankId is the OID of the EFI_SetCashJournal setup,
     * and bankIdList and srcIdList are comma-separated OIDs. Contra type 0 matches statement lines
     * to cash journal heads. Contra type 1 matches them to voucher lines, with cash journal heads
     * as a fallback. Any other value returns without doing anything.
     */
    public void Manualreconciliation(Long bankId, String bankIdList, String srcIdList) throws Throwable {
        EFI_SetCashJournal bo = EFI_SetCashJournal.load(this.getMidContext(), bankId);
        // The company code is carried onto the result bill as CompanyCodeID.
        Long ftId = bo.getCompanyCodeID();
        int contraType = bo.getContraType();
        if (contraType == 0) {
            this.reconcileStatementsToJournals(ftId, bankId, bankIdList, srcIdList);
        } else if (contraType == 1) {
            this.reconcileStatementsToVouchers(ftId, bankId, bankIdList, srcIdList);
        }
    }

    /**
     * Matches the listed statement lines with the listed cash journal heads. Either list may be
     * empty, so one side can total zero. The call then succeeds only if the other side also nets
     * to zero, e.g. a bank receipt of 50 and a bank payment of 50 with no journal ids.
     */
    private void reconcileStatementsToJournals(Long ftId, Long bankId, String bankIdList, String srcIdList) throws Throwable {
        Long[] bankIds = null;
        // An empty string leaves bankIds null. The loader below is then never called, because the
        // same length check guards it.
        if (bankIdList.length() > 0) {
            bankIds = this.parseIdList(bankIdList);
        }

        BigDecimal bankMoney = BigDecimal.ZERO;
        BigDecimal srcMoney = BigDecimal.ZERO;
        List<EFI_BankStatementDtl> bankList = null;
        List<EFI_CashJournal_Head> srcList = null;
        // Today's date stamps the result bill's DocumentDate and every hooked row's hooking date.
        Long nowDate = ERPDateUtil.getNowDateLong();
        // hookDate starts at 0 and rises to the latest BusinessDate or DocumentDate among the
        // loaded rows, so all hooked rows share the newest date of the set.
        Long hookDate = 0L;
        if (bankIdList.length() > 0) {
            // ContraFlag(0) restricts the load to unhooked lines. An id that is already reconciled
            // simply drops out of the total instead of raising an error.
            bankList = EFI_BankStatementDtl.loader(this.getMidContext()).OID(bankIds).ContraFlag(0).loadList();
            if (bankList != null && bankList.size() > 0) {
                for (EFI_BankStatementDtl bo : bankList) {
                    // VDirection 1 adds the amount and any other value subtracts it, giving a
                    // signed net. For example, lines of 100 with direction 1 and 30 with another
                    // direction net to 70.
                    if (bo.getVDirection() == 1) {
                        bankMoney = bankMoney.add(bo.getMoney());
                    } else {
                        bankMoney = bankMoney.subtract(bo.getMoney());
                    }

                    if (hookDate.compareTo(bo.getBusinessDate()) < 0) {
                        hookDate = bo.getBusinessDate();
                    }
                }
            }
        }

        if (srcIdList.length() > 0) {
            Long[] srcIds = this.parseIdList(srcIdList);
            // BankContraFlag(0) likewise skips journal heads that are already hooked.
            srcList = EFI_CashJournal_Head.loader(this.getMidContext()).OID(srcIds).BankContraFlag(0).loadList();
        }

        if (srcList != null && srcList.size() > 0) {
            for (EFI_CashJournal_Head bo : srcList) {
                // A head contributes ReceiptsMoney when Direction is 1 and PaymentsMoney
                // otherwise, signed the same way as the bank side. A 70 receipt therefore balances
                // the 70 net above.
                if (bo.getDirection() == 1) {
                    srcMoney = srcMoney.add(bo.getReceiptsMoney());
                } else {
                    srcMoney = srcMoney.subtract(bo.getPaymentsMoney());
                }

                if (hookDate.compareTo(bo.getDocumentDate()) < 0) {
                    hookDate = bo.getDocumentDate();
                }
            }
        }

        // BigDecimal.compareTo ignores scale, so 70.00 and 70 count as equal. Any difference
        // throws before anything is modified or saved, with a message asking the user to check the
        // unbalanced amounts.
        if (bankMoney.compareTo(srcMoney) != 0) {
            throw new Exception("金额不平，请检查");
        } else {
            // One result bill covers the whole manual selection. Its bill id is read before
            // saving, so every hooked row and detail can point at it.
            FI_BankCheckResult newBillEntity = this.newBillEntity(FI_BankCheckResult.class);
            newBillEntity.setBankJournalID(bankId);
            newBillEntity.setCompanyCodeID(ftId);
            newBillEntity.setDocumentDate(nowDate);
            Long checkId = newBillEntity.getBillID();
            EFI_BankCheckResultDtl resdtl;
            if (bankList != null && bankList.size() > 0) {
                for (EFI_BankStatementDtl bo : bankList) {
                    // Flag 4, the result id and both dates are what CancelReconciliationMid later
                    // resets. DtlType 0 on the detail tells it to reset a statement line.
                    bo.setContraFlag(4);
                    bo.setCheckResultID(checkId);
                    bo.setHookDate(hookDate);
                    bo.setHookingDate(nowDate);
                    resdtl = newBillEntity.newEFI_BankCheckResultDtl();
                    resdtl.setDtlType(0);
                    resdtl.setMoney(bo.getMoney());
                    resdtl.setDirection(bo.getVDirection());
                    // HookID stores the statement line's OID, which is the key
                    // CancelReconciliationMid loads it by.
                    resdtl.setHookID(bo.getOID());
                    resdtl.setText(bo.getAbstract());
                    resdtl.setDtlDate(bo.getBusinessDate());
                }

                // Hooked rows are saved before the result bill; the bill itself is saved last
                // through Macro_MidSave().
                this.save(bankList, "FI_BankStatement");
            }

            if (srcList != null && srcList.size() > 0) {
                for (EFI_CashJournal_Head bo : srcList) {
                    // DtlType 1 marks the detail as a cash journal head. VoucherTypeID 0 and the
                    // journal's document number fill the voucher columns that voucher details use.
                    bo.setBankContraFlag(4);
                    bo.setBankCheckResultID(checkId);
                    bo.setBankHookDate(hookDate);
                    bo.setBankHookingDate(nowDate);
                    resdtl = newBillEntity.newEFI_BankCheckResultDtl();
                    resdtl.setDtlType(1);
                    resdtl.setDirection(bo.getDirection());
                    // The detail keeps the unsigned amount plus the direction, unlike the signed
                    // total used for the balance check.
                    if (bo.getDirection() == 1) {
                        resdtl.setMoney(bo.getReceiptsMoney());
                    } else {
                        resdtl.setMoney(bo.getPaymentsMoney());
                    }

                    resdtl.setHookID(bo.getOID());
                    resdtl.setText(bo.getNotes());
                    resdtl.setDtlDate(bo.getDocumentDate());
                    resdtl.setVoucherTypeID(0L);
                    resdtl.setVoucherTypeNo(bo.getDocumentNumber());
                }

                this.save(srcList, "FI_CashJournal");
            }

            this.save(newBillEntity, "Macro_MidSave()");
        }
    }

    /**
     * Same flow as the journal variant, except that source ids are matched first to voucher lines
     * and then to cash journal heads. Voucher lines get DtlType 2 and the voucher head's posting
     * date.
     */
    private void reconcileStatementsToVouchers(Long ftId, Long bankId, String bankIdList, String srcIdList) throws Throwable {
        Long[] bankIds = null;
        if (bankIdList.length() > 0) {
            bankIds = this.parseIdList(bankIdList);
        }

        BigDecimal bankMoney = BigDecimal.ZERO;
        BigDecimal srcMoney = BigDecimal.ZERO;

        List<EFI_BankStatementDtl> bankList = null;
        List<EFI_VoucherDtl> srcList = null;
        List<EFI_CashJournal_Head> srcCashList = null;
        Long nowDate = ERPDateUtil.getNowDateLong();
        Long hookDate = 0L;
        if (bankIdList.length() > 0) {
            bankList = EFI_BankStatementDtl.loader(this.getMidContext()).OID(bankIds).ContraFlag(0).loadList();
            if (bankList != null && bankList.size() > 0) {
                for (EFI_BankStatementDtl bo : bankList) {
                    if (bo.getVDirection() == 1) {
                        bankMoney = bankMoney.add(bo.getMoney());
                    } else {
                        bankMoney = bankMoney.subtract(bo.getMoney());
                    }

                    if (hookDate.compareTo(bo.getBusinessDate()) < 0) {
                        hookDate = bo.getBusinessDate();
                    }
                }
            }
        }

        if (srcIdList.length() > 0) {
            Long[] srcIds = this.parseIdList(srcIdList);
            // Voucher lines are looked up by EntryBillDtlID, while HookID later stores their OID,
            // the key CancelReconciliationMid uses.
            srcList = EFI_VoucherDtl.loader(this.getMidContext()).EntryBillDtlID(srcIds).BankContraFlag(0).loadList();
            // Not every id matched a voucher detail: also look them up as cash journal heads
            if (srcList == null || srcList.size() < srcIds.length) {
                // The fallback query uses the full id array, not only the unmatched ids. For
                // example, with three ids of which two hit voucher lines, all three are tried as
                // journal head OIDs.
                srcCashList = EFI_CashJournal_Head.loader(this.getMidContext()).OID(srcIds).BankContraFlag(0).loadList();
            }
        }

        EFI_VoucherHead headBo;
        if (srcList != null && srcList.size() > 0) {
            for (EFI_VoucherDtl bo : srcList) {
                if (bo.getDirection() == 1) {
                    srcMoney = srcMoney.add(bo.getMoney());
                } else {
                    srcMoney = srcMoney.subtract(bo.getMoney());
                }

                // The voucher head is loaded per line only to read PostingDate for the hook date;
                // the second loop loads it again for the detail fields.
                headBo = EFI_VoucherHead.load(this.getMidContext(), bo.getSOID());
                if (hookDate.compareTo(headBo.getPostingDate()) < 0) {
                    hookDate = headBo.getPostingDate();
                }
            }
        }

        if (srcCashList != null && srcCashList.size() > 0) {
            for (EFI_CashJournal_Head bo : srcCashList) {
                if (bo.getDirection() == 1) {
                    srcMoney = srcMoney.add(bo.getReceiptsMoney());
                } else {
                    srcMoney = srcMoney.subtract(bo.getPaymentsMoney());
                }

                if (hookDate.compareTo(bo.getDocumentDate()) < 0) {
                    hookDate = bo.getDocumentDate();
                }
            }
        }

        // Voucher lines and fallback journal heads both count toward srcMoney, so the bank net
        // must equal their combined total.
        if (bankMoney.compareTo(srcMoney) != 0) {
            throw new Exception("金额不平，请检查");
        } else {
            FI_BankCheckResult newBillEntity = this.newBillEntity(FI_BankCheckResult.class);
            newBillEntity.setBankJournalID(bankId);
            newBillEntity.setCompanyCodeID(ftId);
            newBillEntity.setDocumentDate(nowDate);
            Long checkId = newBillEntity.getBillID();
            EFI_BankCheckResultDtl resdtl;
            if (bankList != null && bankList.size() > 0) {
                for (EFI_BankStatementDtl bo : bankList) {
                    bo.setContraFlag(4);
                    bo.setCheckResultID(checkId);
                    bo.setHookDate(hookDate);
                    bo.setHookingDate(nowDate);
                    resdtl = newBillEntity.newEFI_BankCheckResultDtl();
                    resdtl.setDtlType(0);
                    resdtl.setMoney(bo.getMoney());
                    resdtl.setDirection(bo.getVDirection());
                    resdtl.setHookID(bo.getOID());
                    resdtl.setText(bo.getAbstract());
                    resdtl.setDtlDate(bo.getBusinessDate());
                }

                this.save(bankList, "FI_BankStatement");
            }

            if (srcList != null && srcList.size() > 0) {
                for (EFI_VoucherDtl bo : srcList) {
                    // Voucher lines are saved under FI_ActualVoucher and recorded as DtlType 2,
                    // which CancelReconciliationMid maps back to EFI_VoucherDtl.
                    bo.setBankCheckResultID(checkId);
                    bo.setBankContraFlag(4);
                    bo.setBankHookDate(hookDate);
                    bo.setBankHookingDate(nowDate);
                    resdtl = newBillEntity.newEFI_BankCheckResultDtl();
                    resdtl.setDtlType(2);
                    resdtl.setMoney(bo.getMoney());
                    resdtl.setDirection(bo.getDirection());
                    resdtl.setHookID(bo.getOID());
                    resdtl.setText(bo.getItemText());
                    headBo = EFI_VoucherHead.load(this.getMidContext(), bo.getSOID());
                    resdtl.setDtlDate(headBo.getPostingDate());
                    // VoucherTypeID and DocumentNumber come from the voucher head, whereas journal
                    // details use 0 and the journal's own number.
                    resdtl.setVoucherTypeID(headBo.getVoucherTypeID());
                    resdtl.setVoucherTypeNo(headBo.getDocumentNumber());
                }

                this.save(srcList, "FI_ActualVoucher");
            }

            if (srcCashList != null && srcCashList.size() > 0) {
                for (EFI_CashJournal_Head bo : srcCashList) {
                    bo.setBankContraFlag(4);
                    bo.setBankCheckResultID(checkId);
                    bo.setBankHookDate(hookDate);
                    bo.setBankHookingDate(nowDate);
                    resdtl = newBillEntity.newEFI_BankCheckResultDtl();
                    resdtl.setDtlType(1);
                    resdtl.setDirection(bo.getDirection());
                    if (bo.getDirection() == 1) {
                        resdtl.setMoney(bo.getReceiptsMoney());
                    } else {
                        resdtl.setMoney(bo.getPaymentsMoney());
                    }

                    resdtl.setHookID(bo.getOID());
                    resdtl.setText(bo.getNotes());
                    resdtl.setDtlDate(bo.getDocumentDate());
                    resdtl.setVoucherTypeID(0L);
                    resdtl.setVoucherTypeNo(bo.getDocumentNumber());
                }

                this.save(srcCashList, "FI_CashJournal");
            }

            this.save(newBillEntity, "Macro_MidSave()");
        }
    }

    /**
     * Splits on commas and parses each token with Long.valueOf, e.g. "12,34" gives [12, 34].
     * Returns null for an empty string. Long.valueOf does not trim, so "12, 34" or an empty token
     * as in "12,,34" throws NumberFormatException. String.split drops trailing empties, so
     * "12,34," still parses.
     */
    private Long[] parseIdList(String idList) throws Throwable {
        Long[] ids = null;
        if (idList.length() > 0) {
            String[] strIds = idList.split(",");
            ids = new Long[strIds.length];

            for(int i = 0; i < strIds.length; ++i) {
                ids[i] = Long.valueOf(strIds[i]);
            }
        }

        return ids;
    }

    /**
     * Hooks the given statement lines to the given cash journal heads without comparing totals.
     * parachar must hold at least five comma-separated values: company code, house bank, bank
     * account, hooking date and hook date. paras[1] goes to HouseBankID and paras[2] to
     * BankAccountID. Fewer than five values raise an index error.
     */
    public void Manualreconciliationmid(String bankIdList, String srcIdList, String parachar) throws Throwable {
        String[] bankIds = StringUtil.split(bankIdList, ",");
        String[] srcIds = StringUtil.split(srcIdList, ",");
        String[] paras = StringUtil.split(parachar, ",");
        Long ftId = TypeConvertor.toLong(paras[0]);
        Long accountId = TypeConvertor.toLong(paras[1]);
        Long bankId = TypeConvertor.toLong(paras[2]);
        Long nowDate = TypeConvertor.toLong(paras[3]);
        Long hookDate = TypeConvertor.toLong(paras[4]);
        Long year = nowDate / 10000L;
        Long month = nowDate / 100L % 100L;
        // The result id is taken from the new bill before any row is saved, so each statement line
        // and journal head can reference it.
        FI_BankCheckResult bo = this.newBillEntity(FI_BankCheckResult.class);
        Long resultId = bo.getBillID();
        bo.setBankAccountID(bankId);
        bo.setCompanyCodeID(ftId);
        bo.setHouseBankID(accountId);
        bo.setDocumentDate(nowDate);

        Long orgId;
        EFI_BankCheckResultDtl resdtl;
        EFI_BankStatementDtl detail;
        // Each bank id is resolved through SOID, so it is treated as a statement head id and one
        // detail line is loaded for it. That line is stamped and saved at once, inside the loop.
        for (String bnkId : bankIds) {
            resdtl = bo.newEFI_BankCheckResultDtl();
            orgId = TypeConvertor.toLong(bnkId);
            detail = EFI_BankStatementDtl.loader(this.getMidContext()).SOID(orgId).loadNotNull();
            detail.setContraFlag(4);
            detail.setCheckResultID(resultId);
            detail.setHookDate(hookDate);
            detail.setHookingDate(nowDate);
            resdtl.setMoney(detail.getMoney());
            resdtl.setDirection(detail.getVDirection());
            resdtl.setHookID(detail.getOID());
            resdtl.setDtlType(0);
            resdtl.setText(detail.getAbstract());
            resdtl.setDtlDate(detail.getBusinessDate());
            this.save(detail, "FI_BankStatement");
        }

        // Journal ids are OIDs of EFI_CashJournal_Head. The detail takes ReceiptsMoney for
        // Direction 1 and PaymentsMoney otherwise, and no VoucherTypeID is set. The head is then
        // stamped and saved.
        for (String s : srcIds) {
            orgId = TypeConvertor.toLong(s);
            resdtl = bo.newEFI_BankCheckResultDtl();
            EFI_CashJournal_Head headBO = EFI_CashJournal_Head.loader(this.getMidContext()).OID(orgId).loadNotNull();
            if (headBO.getDirection() == 1) {
                resdtl.setMoney(headBO.getReceiptsMoney());
            } else {
                resdtl.setMoney(headBO.getPaymentsMoney());
            }

            resdtl.setDirection(headBO.getDirection());
            resdtl.setHookID(headBO.getOID());
            resdtl.setDtlType(1);
            resdtl.setText(headBO.getNotes());
            resdtl.setDtlDate(headBO.getDocumentDate());
            resdtl.setVoucherTypeNo(headBO.getDocumentNumber());
            headBO.setBankContraFlag(4);
            headBO.setBankCheckResultID(resultId);
            headBO.setBankHookDate(hookDate);
            headBO.setBankHookingDate(nowDate);
            this.save(headBO, "FI_CashJournal");
        }

        // The result bill is saved after all hooked rows.
        this.save(bo, "Macro_MidSave()");
    }

    /**
     * Hooks exactly one statement line to one cash journal entry, so bankIdList and srcIdList each
     * carry a single id here. parachar holds company code, house bank, bank account and hooking
     * date, with the bank fields in the same positions as Manualreconciliationmid. hookDateStr
     * supplies the hook date.
     */
    public void AutomaticReconciliationmid(String bankIdList, String srcIdList, String parachar, String hookDateStr) throws Throwable {
        String[] paras = StringUtil.split(parachar, ",");
        Long ftId = TypeConvertor.toLong(paras[0]);
        Long bankId = TypeConvertor.toLong(paras[1]);
        Long accountId = TypeConvertor.toLong(paras[2]);
        Long nowDate = TypeConvertor.toLong(paras[3]);
        Long hookDate = TypeConvertor.toLong(hookDateStr);
        Long year = nowDate / 10000L;
        Long month = nowDate / 100L % 100L;
        FI_BankCheckResult bo = this.newBillEntity(FI_BankCheckResult.class);
        // The result id comes from the bill's OID and is written to the statement line and to the
        // journal head.
        Long resultId = bo.getOID();
        bo.setBankAccountID(accountId);
        bo.setCompanyCodeID(ftId);
        bo.setHouseBankID(bankId);
        bo.setDocumentDate(nowDate);
        // The whole bankIdList string is converted with TypeConvertor.toLong and used as one
        // statement-line OID.
        Long baOID = TypeConvertor.toLong(bankIdList);
        EFI_BankCheckResultDtl resdtl = bo.newEFI_BankCheckResultDtl();
        EFI_BankStatementDtl boy = EFI_BankStatementDtl.loader(this.getMidContext()).OID(baOID).loadNotNull();
        boy.setContraFlag(4);
        boy.setHookDate(hookDate);
        boy.setHookingDate(nowDate);
        boy.setCheckResultID(resultId);
        resdtl.setMoney(boy.getMoney());
        resdtl.setDirection(boy.getVDirection());
        resdtl.setHookID(boy.getOID());
        resdtl.setDtlType(0);
        resdtl.setText(boy.getAbstract());
        resdtl.setDtlDate(boy.getBusinessDate());
        this.save(boy, "FI_BankStatement");
        Long srcOID = TypeConvertor.toLong(srcIdList);
        resdtl = bo.newEFI_BankCheckResultDtl();
        // srcOID serves as the SOID for loading the journal detail, which supplies amount,
        // direction, abstract and posting date. HookID is srcOID itself, so a later DtlType 1
        // cancel resets the journal head with that OID.
        EFI_CashJournal_Dtl bomx = EFI_CashJournal_Dtl.loader(this.getMidContext()).SOID(srcOID).loadNotNull();
        resdtl.setMoney(bomx.getMoney());
        resdtl.setDirection(bomx.getDirection());
        resdtl.setHookID(srcOID);
        resdtl.setDtlType(1);
        resdtl.setText(bomx.getAbstract());
        resdtl.setDtlDate(bomx.getPostingDate());
        EFI_CashJournal_Head headBO = EFI_CashJournal_Head.loader(this.getMidContext()).OID(bomx.getCJNumbr()).loadNotNull();
        // The head found through CJNumbr supplies only the document number for the detail.
        resdtl.setVoucherTypeNo(headBO.getDocumentNumber());
        this.save(bomx, "FI_CashJournal");
        // The head loaded by srcOID is the one that receives flag 4, the result id and both dates.
        EFI_CashJournal_Head cashHead = EFI_CashJournal_Head.load(this.getMidContext(), srcOID);
        cashHead.setBankContraFlag(4);
        cashHead.setBankCheckResultID(resultId);
        cashHead.setBankHookDate(hookDate);
        cashHead.setBankHookingDate(nowDate);
        this.save(cashHead, "FI_CashJournal");
        this.save(bo, "Macro_MidSave()");
    }

    /**
     * Automatic matching for one EFI_SetCashJournal setup. It loads the journal's unhooked
     * statement lines and, depending on contra type, a candidate list of source rows, both sorted
     * by amount, direction and date. It then walks the two lists in step and hooks each equal pair
     * through applyMatchedRow. A contra type other than 0 or 1 leaves the source list null, and
     * nothing is hooked.
     */
    public void AutomaticReconciliation1(Long Oid) throws Throwable {
        EFI_SetCashJournal bo = EFI_SetCashJournal.load(this.getMidContext(), Oid);
        Long ftId = bo.getCompanyCodeID();
        Long accountId = bo.getAccountID();
        Long currencyId = bo.getCurrencyID();
        int contraType = bo.getContraType();
        EFI_BankDataInit boy = null;
        Long sql = 0L;
        DataTable bankTemp = null;
        // Reads only statement lines with ContraFlag 0 whose head belongs to this bank journal.
        // Bank_ForeignMoney and Bank_VDirection are the columns the matching loop compares. The
        // ordering must agree with the source query's ordering for the step-by-step walk to work.
        SqlString bankSql = (new SqlString()).append("SELECT d.Money,d.VDirection,d.BusinessDate,d.OID AS Bank_BillDtlID,")
                .append("CompanyCodeID,HouseBankID,BankAccountID,Abstract,CheckResultID as BankCheckResultID,FiscalPeriod AS BankHookPeriod,")
                .append(" Money AS Bank_ForeignMoney,ContraFlag AS CheckStatus,VDirection AS Bank_VDirection,")
                .append("PayMethodID AS Bank_SettleModeID, PayNumber AS Bank_SettleNum,d.BusinessDate AS Bank_BillDate ")
                .append("FROM EFI_BankStatementDtl d LEFT JOIN  EFI_BankStatementHead h ON h.SOID=d.SOID Where d.ContraFlag=0 and  h.BankJournalID=").appendPara(Oid)
                .append(" Order by d.Money,d.VDirection,d.BusinessDate");
        DataTable bankStatment = this.getMidContext().getResultSet(bankSql);
        if (contraType == 0) {
            // Contra type 0 candidates are unhooked journal heads of this journal with
            // DocumentStatus 'P'. The CASE picks ReceiptsMoney or PaymentsMoney by Direction so
            // that ItemMoney is comparable to the bank amount. VchBillDtlID is the head's own OID.
            SqlString cashSql = (new SqlString()).append("select case when Direction=1 then ReceiptsMoney else PaymentsMoney end ItemMoney,OID VchBillID,OID VchBillDtlID,Direction,Notes ItemText,BankContraFlag,BankHookDate,BankCheckResultID,BankHookingDate,0 VoucherTypeID,DocumentNumber,DocumentDate PostingDate ")
                    .append("from EFI_CashJournal_Head Where ")
                    .append(" DocumentStatus='P' and BankContraFlag=0 and CJNumberID=").appendPara(Oid)
                    .append(" order by ItemMoney,direction,PostingDate");
            bankTemp = this.getMidContext().getResultSet(cashSql);
        } else if (contraType == 1) {
            // Contra type 1 needs an EFI_BankDataInit record for this journal. Its StartDate, held
            // in the variable named sql, bounds voucher posting dates from below.
            boy = EFI_BankDataInit.loader(this.getMidContext()).BankJournalID(Oid).loadNotNull();
            sql = boy.getStartDate();
            // The leading ledger restricts vouchers to that ledger's postings.
            EFI_Ledger ledger = EFI_Ledger.loader(this.getMidContext()).IsLeadingLedger(1).load();
            Long ledgerOID = ledger.getOID();
            // Unions initial-account journal heads with voucher lines filtered by status 3,
            // company, account, currency and posting date. Journal rows report VoucherTypeID 0,
            // which is how applyMatchedRow later tells the two kinds apart.
            SqlString voucherSql = (new SqlString()).append("Select * from ( select case when Direction=1 then ReceiptsMoney else PaymentsMoney end ItemMoney,SOID VchBillID,OID VchBillDtlID,Direction,Notes ItemText,BankContraFlag,BankHookDate,BankCheckResultID,BankHookingDate,0 VoucherTypeID,DocumentNumber,DocumentDate PostingDate ").append("from EFI_CashJournal_Head Where IsInitialAccount=1 and BankContraFlag=0 and CJNumberID=").appendPara(Oid).append(" union all ")
                    .append(" Select d.Money ItemMoney,d.SOID VchBillID,d.OID VchBillDtlID,d.Direction,d.ItemText,d.BankContraFlag,d.BankHookDate,d.BankCheckResultID,d.BankHookingDate,h.VoucherTypeID,h.DocumentNumber,h.PostingDate")
                    .append(" from EFI_VoucherDtl d  left join EFI_VoucherHead  h on d.SOID=h.SOID Where h.Status=3 and d.BankContraFlag=0 and h.LedgerID=").appendPara(ledgerOID)
                    .append(" and h.CompanyCodeID=").appendPara(ftId).append(" and d.AccountID=").appendPara(accountId).append(" and d.ItemCurrencyID=").appendPara(currencyId)
                    .append(" and h.PostingDate>=").appendPara(sql).append(")a order by ItemMoney,Direction,PostingDate");
            bankTemp = this.getMidContext().getResultSet(voucherSql);
        }

        // An empty or missing list on either side means no work and no error.
        if (bankStatment != null && bankStatment.size() != 0) {
            if (bankTemp != null && bankTemp.size() != 0) {
                int len1 = bankStatment.size();
                int len2 = bankTemp.size();
                int iBank = 0;
                int iSrc = 0;

                // Both result sets are ordered by money, so walk them side by side
                while (iBank < len1 && iSrc < len2) {
                    BigDecimal bankMoney = bankStatment.getNumeric(iBank, "Bank_ForeignMoney");
                    int direction = bankStatment.getInt(iBank, "Bank_VDirection");
                    // Worked walk: bank amounts [50, 100] against sources [100, 100] with equal
                    // directions. 50 is below 100, so iBank moves on; then 100 equals 100 and the
                    // pair is hooked. The second source 100 stays unmatched because the bank side
                    // is exhausted.
                    if (bankMoney.compareTo(bankTemp.getNumeric(iSrc, "ItemMoney")) == 0) {
                        // On equal amounts with different directions, a bank direction of 1 skips
                        // the source row, and any other bank direction skips the bank row. At
                        // least one pointer moves on every pass, so the loop ends.
                        if (direction == bankTemp.getInt(iSrc, "Direction")) {
                            // Each pair is saved at once through its own result bill. Each pointer
                            // only moves forward, so a hooked row is never offered again from the
                            // in-memory tables.
                            this.applyMatchedRow(ftId, Oid, contraType, bankStatment, iBank, bankTemp, iSrc);
                            ++iBank;
                            ++iSrc;
                        } else if (direction == 1) {
                            ++iSrc;
                        } else {
                            ++iBank;
                        }
                    } else if (bankMoney.compareTo(bankTemp.getNumeric(iSrc, "ItemMoney")) > 0) {
                        ++iSrc;
                    } else if (bankMoney.compareTo(bankTemp.getNumeric(iSrc, "ItemMoney")) < 0) {
                        ++iBank;
                    }
                }

            }
        }
    }

    /**
     * Hooks one bank row to one source row and saves them with a new FI_BankCheckResult holding
     * two details. The hook date is the later of the bank bill date and the source PostingDate;
     * the hooking date is today.
     */
    private void applyMatchedRow(Long ftId, Long Oid, int contraType, DataTable bankStatment, int iBank,
                                 DataTable bankTemp, int iSrc) throws Throwable {
        FI_BankCheckResult bo = this.newBillEntity(FI_BankCheckResult.class);
        bo.setBankJournalID(Oid);
        bo.setCompanyCodeID(ftId);
        Long resultId = bo.getOID();
        Long nowDate = ERPDateUtil.getNowDateLong();
        Long hookDate = bankStatment.getLong(iBank, "Bank_BillDate");
        // Both contra types take the later date the same way. For type 0, PostingDate is the
        // journal's DocumentDate as aliased by the query.
        if (contraType == 0) {
            if (hookDate.compareTo(bankTemp.getLong(iSrc, "PostingDate")) < 0) {
                hookDate = bankTemp.getLong(iSrc, "PostingDate");
            }
        } else if (contraType == 1 && hookDate.compareTo(bankTemp.getLong(iSrc, "PostingDate")) < 0) {
            hookDate = bankTemp.getLong(iSrc, "PostingDate");
        }

        Long bankOID = bankStatment.getLong(iBank, "Bank_BillDtlID");
        EFI_BankStatementDtl bomx = EFI_BankStatementDtl.load(this.getMidContext(), bankOID);
        bomx.setContraFlag(4);
        bomx.setCheckResultID(resultId);
        bomx.setHookDate(hookDate);
        bomx.setHookingDate(nowDate);
        EFI_BankCheckResultDtl resdtl = bo.newEFI_BankCheckResultDtl();
        resdtl.setDtlType(0);
        resdtl.setMoney(bomx.getMoney());
        resdtl.setDirection(bomx.getVDirection());
        resdtl.setHookID(bomx.getOID());
        resdtl.setText(bomx.getAbstract());
        resdtl.setDtlDate(bomx.getBusinessDate());
        this.save(bomx, "FI_BankStatement");
        // For contra type 0, VchBillDtlID is a journal head OID, so the head is loaded and
        // recorded as DtlType 1.
        if (contraType == 0) {
            Long cashOID = bankTemp.getLong(iSrc, "VchBillDtlID");
            EFI_CashJournal_Head bomy = EFI_CashJournal_Head.load(this.getMidContext(), cashOID);
            bomy.setBankContraFlag(4);
            bomy.setBankCheckResultID(resultId);
            bomy.setBankHookDate(hookDate);
            bomy.setBankHookingDate(nowDate);
            resdtl = bo.newEFI_BankCheckResultDtl();
            resdtl.setDtlType(1);
            resdtl.setDirection(bomy.getDirection());
            if (bomy.getDirection() == 1) {
                resdtl.setMoney(bomy.getReceiptsMoney());
            } else {
                resdtl.setMoney(bomy.getPaymentsMoney());
            }

            resdtl.setHookID(bomy.getOID());
            resdtl.setText(bomy.getNotes());
            resdtl.setDtlDate(bomy.getDocumentDate());
            resdtl.setVoucherTypeID(0L);
            resdtl.setVoucherTypeNo(bomy.getDocumentNumber());
            this.save(bomy, "FI_CashJournal");
        } else if (contraType == 1) {
            // In the type 1 union, journal head rows carry VoucherTypeID 0. A value of 0 or less
            // routes to the journal head branch, and anything positive routes to a voucher line.
            if (bankTemp.getLong(iSrc, "VoucherTypeID") <= 0L) {
                Long cashOID = bankTemp.getLong(iSrc, "VchBillDtlID");
                EFI_CashJournal_Head bomy = EFI_CashJournal_Head.load(this.getMidContext(), cashOID);
                bomy.setBankContraFlag(4);
                bomy.setBankCheckResultID(resultId);
                bomy.setBankHookDate(hookDate);
                bomy.setBankHookingDate(nowDate);
                resdtl = bo.newEFI_BankCheckResultDtl();
                resdtl.setDtlType(1);
                resdtl.setDirection(bomy.getDirection());
                if (bomy.getDirection() == 1) {
                    resdtl.setMoney(bomy.getReceiptsMoney());
                } else {
                    resdtl.setMoney(bomy.getPaymentsMoney());
                }

                resdtl.setHookID(bomy.getOID());
                resdtl.setText(bomy.getNotes());
                resdtl.setDtlDate(bomy.getDocumentDate());
                resdtl.setVoucherTypeID(0L);
                resdtl.setVoucherTypeNo(bomy.getDocumentNumber());
                this.save(bomy, "FI_CashJournal");
            } else {
                Long voucherOID = bankTemp.getLong(iSrc, "VchBillDtlID");
                EFI_VoucherDtl bomy = EFI_VoucherDtl.load(this.getMidContext(), voucherOID);
                bomy.setBankCheckResultID(resultId);
                bomy.setBankContraFlag(4);
                bomy.setBankHookDate(hookDate);
                bomy.setBankHookingDate(nowDate);
                resdtl = bo.newEFI_BankCheckResultDtl();
                resdtl.setDtlType(2);
                resdtl.setMoney(bomy.getMoney());
                resdtl.setDirection(bomy.getDirection());
                resdtl.setHookID(bomy.getOID());
                resdtl.setText(bomy.getItemText());
                // Date, voucher type and document number come from the query row, which already
                // joined the voucher head, so no head load is needed here.
                resdtl.setDtlDate(bankTemp.getLong(iSrc, "PostingDate"));
                resdtl.setVoucherTypeID(bankTemp.getLong(iSrc, "VoucherTypeID"));
                resdtl.setVoucherTypeNo(bankTemp.getString(iSrc, "DocumentNumber"));
                this.save(bomy, "FI_ActualVoucher");
            }
        }

        // The result bill is saved after the hooked rows, as in the manual paths.
        this.save(bo, "Macro_MidSave()");
    }

    /**
     * Undoes one reconciliation by its result id. Each detail's DtlType picks the table to reset
     * (0 statement line, 1 journal head, 2 voucher line), and HookID picks the row. Afterwards the
     * details are deleted by SOID and the head by OID, both equal to Oid. A null detail list skips
     * both the resets and the deletes.
     */
    public void CancelReconciliationMid(Long Oid) throws Throwable {
        List<EFI_BankCheckResultDtl> resdtl = EFI_BankCheckResultDtl.loader(this.getMidContext()).SOID(Oid).loadList();
        if (resdtl != null) {
            for (EFI_BankCheckResultDtl bomx : resdtl) {
                EFI_VoucherDtl bomy = null;
                EFI_CashJournal_Head bomz = null;
                EFI_BankStatementDtl boms = null;
                Long resultId;
                if (bomx.getDtlType() == 0) {
                    resultId = bomx.getHookID();
                    boms = EFI_BankStatementDtl.loader(this.getMidContext()).OID(resultId).loadNotNull();
                    boms.setContraFlag(0);
                    boms.setCheckResultID(0L);
                    // Statement lines get 99991231 for both dates, while journal heads and voucher
                    // lines below get 0.
                    boms.setHookDate(99991231L);
                    boms.setHookingDate(99991231L);
                    this.save(boms, "FI_BankStatement");
                } else if (bomx.getDtlType() == 1) {
                    resultId = bomx.getHookID();
                    bomz = EFI_CashJournal_Head.load(this.getMidContext(), resultId);
                    bomz.setBankContraFlag(0);
                    bomz.setBankCheckResultID(0L);
                    bomz.setBankHookDate(0L);
                    bomz.setBankHookingDate(0L);
                    this.save(bomz, "FI_CashJournal");
                } else if (bomx.getDtlType() == 2) {
                    resultId = bomx.getHookID();
                    bomy = EFI_VoucherDtl.load(this.getMidContext(), resultId);
                    bomy.setBankContraFlag(0);
                    bomy.setBankCheckResultID(0L);
                    bomy.setBankHookDate(0L);
                    bomy.setBankHookingDate(0L);
                    this.save(bomy, "FI_ActualVoucher");
                }
            }

            // The deletes run only after every hooked row has been reset and saved.
            EFI_BankCheckResultDtl.loader(this.getMidContext()).SOID(Oid).delete();
            EFI_BankCheckResultHead.loader(this.getMidContext()).OID(Oid).delete();
        }
    }

    /**
     * Cancels the one reconciliation whose id getCheckResultID finds among the selected grid rows.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void CancelReconciliation(int tabType) throws Throwable {
        Long resultId = this.getCheckResultID(tabType);
        this.CancelReconciliationMid(resultId);
    }

    /**
     * Cancels every reconciliation shown in the three grids: each row whose CheckStatus or
     * BankContraFlag is 4 passes its BankCheckResultID. A result that appears on both a bank row
     * and a source row is passed once per row, because the grids are read as loaded and not
     * refreshed between calls.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void AutomaticCancelReconciliation() throws Throwable {
        DataTable dtTable0 = this.getDocument().getDataTable("Table0_FI_BankHook");
        int len = dtTable0.size();

        int i;
        for (i = 0; i < len; ++i) {
            // The bank grid uses CheckStatus while the two source grids use BankContraFlag for the
            // same flag value 4.
            if (dtTable0.getInt(i, "CheckStatus") == 4) {
                this.CancelReconciliationMid(dtTable0.getLong(i, "BankCheckResultID"));
            }
        }

        DataTable dtTable1 = this.getDocument().getDataTable("Table1_FI_BankHook");
        len = dtTable1.size();

        for (i = 0; i < len; ++i) {
            if (dtTable1.getInt(i, "BankContraFlag") == 4) {
                this.CancelReconciliationMid(dtTable1.getLong(i, "BankCheckResultID"));
            }
        }

        DataTable dtTable2 = this.getDocument().getDataTable("Table2_FI_BankHook");
        len = dtTable2.size();

        for (i = 0; i < len; ++i) {
            if (dtTable2.getInt(i, "BankContraFlag") == 4) {
                this.CancelReconciliationMid(dtTable2.getLong(i, "BankCheckResultID"));
            }
        }

    }

    /**
     * Returns the BankCheckResultID of the last selected row. It scans the bank grid first, then
     * Table1 for tabType 0 or Table2 for tabType 1; any other tabType checks only the bank grid.
     * Selecting an unhooked row with status 0 throws an error asking for reconciled entries. With
     * no selection the result is 0. For example, if a bank row with result 7 and a Table1 row with
     * result 9 are both selected, 9 is returned and only that result is cancelled.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public Long getCheckResultID(int tabType) throws Throwable {
        DataTable dtTable0 = this.getDocument().getDataTable("Table0_FI_BankHook");
        Long resultID = 0L;
        int len = dtTable0.size();

        int i;
        for (i = 0; i < len; ++i) {
            if (dtTable0.getInt(i, "SelectField") == 1) {
                if (dtTable0.getInt(i, "CheckStatus") == 0) {
                    throw new Exception("请选择已核销的分录");
                }

                resultID = dtTable0.getLong(i, "BankCheckResultID");
            }
        }

        DataTable dtTable1;
        if (tabType == 0) {
            dtTable1 = this.getDocument().getDataTable("Table1_FI_BankHook");
            len = dtTable1.size();

            for (i = 0; i < len; ++i) {
                if (dtTable1.getInt(i, "SelectField") == 1) {
                    if (dtTable1.getInt(i, "BankContraFlag") == 0) {
                        throw new Exception("请选择已核销的分录");
                    }

                    resultID = dtTable1.getLong(i, "BankCheckResultID");
                }
            }
        } else if (tabType == 1) {
            dtTable1 = this.getDocument().getDataTable("Table2_FI_BankHook");
            len = dtTable1.size();

            for (i = 0; i < len; ++i) {
                // Table2 marks selection with VchSelect_NODB instead of SelectField.
                if (dtTable1.getInt(i, "VchSelect_NODB") == 1) {
                    if (dtTable1.getInt(i, "BankContraFlag") == 0) {
                        throw new Exception("请选择已核销的分录");
                    }

                    resultID = dtTable1.getLong(i, "BankCheckResultID");
                }
            }
        }

        return resultID;
    }

    /**
     * Plain holder for a statement amount, direction, contra flag and sign, ordered by
     * BankCompare.
     */
    class BankStatement {
        BigDecimal money;
        int direction;
        int contraFlag;
        int sign;

        BankStatement() {
        }

        public int getSign() {
            return this.sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public BigDecimal getMoney() {
            return this.money;
        }

        public void setMoney(BigDecimal money) {
            this.money = money;
        }

        public int getDirection() {
            return this.direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public int getContraFlag() {
            return this.contraFlag;
        }

        public void setContraFlag(int contraFlag) {
            this.contraFlag = contraFlag;
        }
    }

    /**
     * Holder like BankStatement, with added notes and a voucher type id, ordered by
     * CashJournalCompare.
     */
    class CashJournal {
        BigDecimal money;
        int direction;
        int contraFlag;
        int sign;
        String notes;
        int voucherTypeId;

        public int getVoucherTypeId() {
            return this.voucherTypeId;
        }

        public void setVoucherTypeId(int voucherTypeId) {
            this.voucherTypeId = voucherTypeId;
        }

        CashJournal() {
        }

        public BigDecimal getMoney() {
            return this.money;
        }

        public void setMoney(BigDecimal money) {
            this.money = money;
        }

        public int getDirection() {
            return this.direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public int getContraFlag() {
            return this.contraFlag;
        }

        public void setContraFlag(int contraFlag) {
            this.contraFlag = contraFlag;
        }

        public int getSign() {
            return this.sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public String getNotes() {
            return this.notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }
    }

    /**
     * Compares by money multiplied by contraFlag, so two holders with contraFlag 0 compare equal
     * whatever their amounts, and a null money throws NullPointerException. The raw Comparator
     * type means any object other than a BankStatement fails with ClassCastException.
     */
    class BankCompare implements Comparator {
        BankCompare() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            BankHook.BankStatement bank1 = (BankHook.BankStatement)o1;
            BankHook.BankStatement bank2 = (BankHook.BankStatement)o2;
            BigDecimal sign1 = TypeConvertor.toBigDecimal(bank1.getContraFlag());
            BigDecimal sign2 = TypeConvertor.toBigDecimal(bank2.getContraFlag());
            return bank1.getMoney().multiply(sign1).compareTo(bank2.getMoney().multiply(sign2));
        }
    }

    /**
     * Applies the same ordering rule as BankCompare to CashJournal holders: money times
     * contraFlag. For example, 50 with flag 4 sorts as 200, after 150 with flag 1.
     */
    class CashJournalCompare implements Comparator {
        CashJournalCompare() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            BankHook.CashJournal cash1 = (BankHook.CashJournal)o1;
            BankHook.CashJournal cash2 = (BankHook.CashJournal)o2;
            BigDecimal sign1 = TypeConvertor.toBigDecimal(cash1.getContraFlag());
            BigDecimal sign2 = TypeConvertor.toBigDecimal(cash2.getContraFlag());
            return cash1.getMoney().multiply(sign1).compareTo(cash2.getMoney().multiply(sign2));
        }
    }

    /**
     * Public entry for automatic reconciliation; it forwards the EFI_SetCashJournal OID unchanged
     * to AutomaticReconciliation1.
     */
    public void AutomaticReconciliation(Long Oid) throws Throwable {
        this.AutomaticReconciliation1(Oid);
    }
}
