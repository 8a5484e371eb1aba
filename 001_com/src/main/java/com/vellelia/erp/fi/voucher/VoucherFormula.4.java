package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.simulate.SimulateFormula;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_LedgerGroupDtl;
import com.vellelia.erp.billentity.EFI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EFI_VoucherHook;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.FI_VoucherHook;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.am.AssetsCardFormula;
import com.vellelia.erp.fi.am.AssetsChangeFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoucherFormula extends EntityContextAction {

    private Map<String, String> stringCache;

    /**
     * Splits off a share of dm_Percent percent of the source amounts, each rounded to two decimals
     * HALF_UP, and returns the four remainders (document, first, second, third local currency)
     * after subtracting it. With isReset the remainders themselves become the amounts and null is
     * returned, so a last slice absorbs the rounding difference. Example: 100.00 at 33.33 percent
     * gives 33.33 and leaves 66.67. restMonies must hold four values in that order.
     */
    private BigDecimal[] splitOpenItem(FI_VoucherDtl_OpenItem fi_DocItem,
            EFI_VoucherDtl_OpenItem srcEFIDocItem, BigDecimal dm_Percent,
            Long fT_Date, BigDecimal[] restMonies, Long docDtlOID, boolean isReset)
            throws Throwable {
        if (fi_DocItem == null) {
            fi_DocItem = (FI_VoucherDtl_OpenItem) this.newBillEntity(FI_VoucherDtl_OpenItem.class);
        }
        EFI_VoucherDtl_OpenItem efi_DocItem = fi_DocItem.newEFI_VoucherDtl_OpenItem();
        // Clone first so the line reference, date and amounts set below overwrite the copied
        // values.
        EntityUtil.cloneTableEntity(this._context, srcEFIDocItem, efi_DocItem, true);
        efi_DocItem.setVoucherDtlOID(docDtlOID);
        efi_DocItem.setBaseLineDate(fT_Date);
        if (isReset) {
            efi_DocItem.setMoney(restMonies[0]);
            efi_DocItem.setFirstLocalCurrencyMoney(restMonies[1]);
            efi_DocItem.setSecondLocalCurrencyMoney(restMonies[2]);
            efi_DocItem.setThirdLocalCurrencyMoney(restMonies[3]);
            return null;
        }
        BigDecimal openItemMoney = srcEFIDocItem.getMoney().multiply(dm_Percent).divide(
                new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal restMoney = restMonies[0].subtract(openItemMoney);
        BigDecimal openItemFirstMoney = srcEFIDocItem.getFirstLocalCurrencyMoney().multiply(
                dm_Percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal restFirstMoney = restMonies[1].subtract(openItemFirstMoney);
        BigDecimal openItemSecondMoney = srcEFIDocItem.getSecondLocalCurrencyMoney().multiply(
                dm_Percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal restSecondMoney = restMonies[2].subtract(openItemSecondMoney);
        BigDecimal openItemThirdMoney = srcEFIDocItem.getThirdLocalCurrencyMoney().multiply(
                dm_Percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal restThirdMoney = restMonies[3].subtract(openItemThirdMoney);

        efi_DocItem.setMoney(openItemMoney);
        efi_DocItem.setFirstLocalCurrencyMoney(openItemFirstMoney);
        efi_DocItem.setSecondLocalCurrencyMoney(openItemSecondMoney);
        efi_DocItem.setThirdLocalCurrencyMoney(openItemThirdMoney);
        return new BigDecimal[]{restMoney, restFirstMoney, restSecondMoney, restThirdMoney};
    }

    private void saveOpenItems(FI_Voucher voucher) throws Throwable {
        // Carry-forward vouchers never get open items.
        if (voucher.getIsAccountCarryForward() == 1) {
            return;
        }
        // 引入部分根据业务生成公共未清部分相关数据
        if (voucher.getIsGenByBusiness() == 1) {
            // Business-generated vouchers already have their open items; only the document number
            // and each line's baseline date are refreshed.
            List<EFI_VoucherDtl_OpenItem> openItems = EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherSOID(voucher.getOID()).loadList();
            if (openItems != null && openItems.size() > 0) {
                for (EFI_VoucherDtl_OpenItem fiOpenItem : openItems) {
                    fiOpenItem.setVoucherDocumentNumber(voucher.getDocumentNumber());
                    EFI_VoucherDtl_Entry fiDtl = voucher
                            .efi_voucherDtl_Entry(fiOpenItem.getVoucherDtlOID());
                    fiOpenItem.setBaseLineDate(fiDtl.getBaseLineDate());
                }
                this.save(openItems);
            }
            return;
        }

        List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys = voucher.efi_voucherDtl_Entrys();
        // Existing open items are deleted before rebuilding so a repost leaves no duplicates; this
        // happens even when no line qualifies below.
        EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherSOID(voucher.getOID()).delete();
        FI_VoucherDtl_OpenItem fi_DocItem = null;
        int count = efi_voucherDtl_Entrys.size();
        for (int i = 0; i < count; i++) {
            EFI_VoucherDtl_Entry efi_DocItemSrc = efi_voucherDtl_Entrys.get(i);
            // Only customer or vendor lines become open items, mapped from header and line fields
            // by the same map; all go into one bill saved once.
            if (efi_DocItemSrc.getCustomerID() > 0L || efi_DocItemSrc.getVendorID() > 0L) {
                if (fi_DocItem == null) {
                    fi_DocItem = (FI_VoucherDtl_OpenItem) this.newBillEntity(FI_VoucherDtl_OpenItem.class);
                }
                EFI_VoucherDtl_OpenItem efi_DocItemDes = fi_DocItem.newEFI_VoucherDtl_OpenItem();
                ERPMapUtil.mapFieldsNoChanged("FI_Voucher2FI_VoucherDtl_OpenItem",
                        "EFI_VoucherHead", fi_DocItem.document, efi_DocItemDes.getOID(),
                        voucher.document, voucher.getOID());
                ERPMapUtil.mapFieldsNoChanged("FI_Voucher2FI_VoucherDtl_OpenItem",
                        "EFI_VoucherDtl_Entry", fi_DocItem.document, efi_DocItemDes.getOID(),
                        voucher.document, efi_DocItemSrc.getOID());
            }
        }
        if (fi_DocItem != null && fi_DocItem.efi_voucherDtl_OpenItems().size() > 0) {
            this.save(fi_DocItem);
        }
    }

    private void markCrossCompanyVoucher(FI_Voucher voucher) throws Throwable {
        // Status 3 marks a cross-company voucher; once set it is not evaluated again.
        if (voucher.getStatus() == 3) {
            return;
        }
        List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys = voucher.efi_voucherDtl_Entrys();
        if (efi_voucherDtl_Entrys == null || efi_voucherDtl_Entrys.size() == 0) {
            return;
        }
        boolean markAsCrossCompany = false;
        Long companyCodeID = voucher.getCompanyCodeID();
        for (EFI_VoucherDtl_Entry entry : efi_voucherDtl_Entrys) {
            Long newCompanyCodeID = entry.getNewCompanyCodeID();
            // Zero IDs count as unset and never trigger the mark; one differing line is enough.
            if (companyCodeID > 0L && newCompanyCodeID > 0L && !newCompanyCodeID.equals(companyCodeID)) {
                markAsCrossCompany = true;
                break;
            }
        }
        if (markAsCrossCompany) {
            voucher.setStatus(3);
        }
    }

    private void copyToOtherLedgers(FI_Voucher voucher) throws Throwable {
        Set<Long> targetLedgerIDs = null;

        Long ledgerID = voucher.getLedgerID();
        Long companyCodeID = voucher.getCompanyCodeID();
        LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
        Long leadingLedgerID = ledgerFormula.getLeadingLedger();
        // Only the representative ledger of a ledger group, or the leading ledger for a non-group
        // voucher, copies to other ledgers; vouchers in any other ledger return without copying.
        if (voucher.getIsLedgerGroupVoucher() == 1) {
            Long ledgerGroupID = voucher.getLedgerGroupID();
            Long representLedgerID = ledgerFormula.getRepresentativeLedger(ledgerGroupID);
            if (!representLedgerID.equals(ledgerID)) {
                return;
            }
            targetLedgerIDs = getLedgerGroupLedgerIDs(companyCodeID, ledgerGroupID, ledgerID);
        } else if (leadingLedgerID.equals(ledgerID)) {
            targetLedgerIDs = getCompanyLedgerIDs(companyCodeID, ledgerID);
        } else {
            return;
        }

        copyToLedgers(voucher, targetLedgerIDs);
    }

    /**
     * Returns null when the group has no other ledger; disabled ledgers and ledgers not assigned
     * to the company code are skipped, so the result may also be empty.
     */
    private Set<Long> getLedgerGroupLedgerIDs(Long companyCodeID, Long ledgerGroupID,
            Long ledgerIDExclude) throws Throwable {

        List<EFI_LedgerGroupDtl> ledgerGroupDtls = EFI_LedgerGroupDtl.loader(this.getMidContext())
                .SOID(ledgerGroupID).LedgerID("<>", ledgerIDExclude).loadList();
        if (ledgerGroupDtls == null || ledgerGroupDtls.size() == 0) {
            return null;
        }
        Set<Long> targetLedgerIDs = new HashSet<Long>(ledgerGroupDtls.size());

        Long ledgerID = null;
        for (EFI_LedgerGroupDtl dtl : ledgerGroupDtls) {
            ledgerID = dtl.getLedgerID();
            if (EFI_Ledger.load(this.getMidContext(), ledgerID).getEnable() < 1) {
                continue;
            }

            EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(this.getMidContext())
                    .CompanyCodeID(companyCodeID).SOID(ledgerID).load();
            if (ledgerDtl == null) {
                continue;
            }

            targetLedgerIDs.add(ledgerID);
        }
        return targetLedgerIDs;
    }

    /**
     * Enabled ledgers assigned to the company code except the excluded one; null when none are
     * assigned.
     */
    private Set<Long> getCompanyLedgerIDs(Long companyCodeID, Long ledgerIDExclude)
            throws Throwable {
        List<EFI_LedgerDtl> ledgerDtls = EFI_LedgerDtl.loader(this.getMidContext())
                .CompanyCodeID(companyCodeID).SOID("<>", ledgerIDExclude).loadList();
        if (ledgerDtls == null || ledgerDtls.size() == 0) {
            return null;
        }
        Set<Long> targetLedgerIDs = new HashSet<Long>(ledgerDtls.size());

        Long ledgerID = null;
        for (EFI_LedgerDtl dtl : ledgerDtls) {
            ledgerID = dtl.getSOID();
            if (EFI_Ledger.load(this.getMidContext(), ledgerID).getEnable() < 1) {
                continue;
            }

            targetLedgerIDs.add(ledgerID);
        }
        return targetLedgerIDs;
    }

    private void copyToLedgers(FI_Voucher voucher, Set<Long> ledgerIDs) throws Throwable {
        if (ledgerIDs == null || ledgerIDs.size() == 0) {
            return;
        }

        for (Long ledgerID : ledgerIDs) {
            copyToLedger(voucher, ledgerID);
        }
    }

    private void copyToLedger(FI_Voucher voucher, Long ledgerID) throws Throwable {
        if (ledgerID <= 0L) {
            return;
        }

        // The relation keyed by target ledger, source ledger and source voucher decides between
        // creating a copy and updating the one made earlier.
        EFI_LedgerVoucherRelation relation = EFI_LedgerVoucherRelation.loader(this.getMidContext())
                .TgtLedgerID(ledgerID).SrcLedgerID(voucher.getLedgerID()).SrcVoucherID(voucher.getID()).load();
        if (relation == null) {
            FI_Voucher fi_other = (FI_Voucher) this.cloneBill(voucher, null);
            fi_other.setNotRunValueChanged();
            fi_other.setLedgerID(ledgerID);
            fi_other.setDocumentNumber(voucher.getDocumentNumber());	// 单据号码保持一致
            fi_other.setTransactionCode("FI_Voucher");
            fi_other.setIsLedgerGroupVoucher(0);

            // 处理反冲凭证ID
            Long reversalDocumentID = voucher.getReversalDocumentID();
            // The reversal reference is remapped to the voucher with the same company code, fiscal
            // year and document number in the target ledger; when the returned ID is not positive
            // the reversal flag is cleared.
            if (reversalDocumentID > 0L) {
                EFI_VoucherHead head = EFI_VoucherHead.load(this.getMidContext(), reversalDocumentID);
                Long targetVoucherID = this.getVoucherID(head.getCompanyCodeID(), ledgerID,
                        head.getFiscalYear(), head.getDocumentNumber());
                fi_other.setReversalDocumentID(targetVoucherID);
                fi_other.setIsReversalDocument(targetVoucherID > 0L ? 1 : 0);
            }

            // Second and third local currencies and rates depend on ledger and company code, so
            // they are recomputed for the target ledger before line currencies are set.
            fillExchangeRates(fi_other);
            List<EFI_VoucherDtl_Entry> efi_itemList = fi_other.efi_voucherDtl_Entrys();
            for (EFI_VoucherDtl_Entry entry : efi_itemList) {
                fillLocalCurrencies(fi_other.efi_voucherHead(), entry);
            }

            // One simulation entry per target ledger, keyed by its ID.
            SimulateFormula.addSimulateData("FI_Voucher-OtherLedger_" + ledgerID,
                    fi_other.document);
            this.save(fi_other, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
            
            // 保存凭证基分录关系
            saveLedgerVoucherRelation(voucher, fi_other);
        } else {
            FI_Voucher fi_other = FI_Voucher.load(this.getMidContext(), relation.getTgtVoucherID());
            updateLedgerVoucher(ledgerID, voucher, fi_other);
        }
    }

    private void fillExchangeRates(FI_Voucher fi_Voucher) throws Throwable {
        Long companyCodeID = fi_Voucher.getCompanyCodeID();
        Long ledgerID = fi_Voucher.getLedgerID();
        Long documentDate = fi_Voucher.getDocumentDate();
        Long postingDate = fi_Voucher.getPostingDate();
        Long translatonDate = fi_Voucher.getTranslationDate();
        Long documentCurrencyID = fi_Voucher.getCurrencyID();
        LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());

        Long secondLocalCurrencyID = ledgerFormula.getSecondLocalCurrenyID(ledgerID, companyCodeID);
        Long thirdLocalCurrencyID = ledgerFormula.getThirdLocalCurrenyID(ledgerID, companyCodeID);
        fi_Voucher.setSecondLocalCurrencyID(secondLocalCurrencyID);
        fi_Voucher.setThirdLocalCurrencyID(thirdLocalCurrencyID);
        Long secondTypeID = ledgerFormula.getSecondExchangeRateTypeID(ledgerID, companyCodeID);
        Long thirdTypeID = ledgerFormula.getThirdExchangeRateTypeID(ledgerID, companyCodeID);
        fi_Voucher.setSecondExchangeRateTypeID(secondTypeID);
        fi_Voucher.setThirdExchangeRateTypeID(thirdTypeID);
        BigDecimal firstExchangeRate = fi_Voucher.getFirstExchangeRate();
        BigDecimal secondExchangeRate = fi_Voucher.getSecondExchangeRate();
        // Both rates are derived from the first exchange rate and the document, posting and
        // translation dates.
        secondExchangeRate = ledgerFormula.getSecondExchangeRate(ledgerID, companyCodeID,
                documentCurrencyID, documentDate, postingDate, translatonDate, firstExchangeRate);
        fi_Voucher.setSecondExchangeRate(secondExchangeRate);
        BigDecimal thirdExchangeRate = fi_Voucher.getThirdExchangeRate();
        thirdExchangeRate = ledgerFormula.getThirdExchangeRate(ledgerID, companyCodeID,
                documentCurrencyID, documentDate, postingDate, translatonDate, firstExchangeRate);
        fi_Voucher.setThirdExchangeRate(thirdExchangeRate);
    }

    private void fillLocalCurrencies(EFI_VoucherHead efi_VoucherHead,
            EFI_VoucherDtl_Entry efi_Entry) throws Throwable {
        // Lines booked to another company code keep their own currencies.
        if (!efi_VoucherHead.getCompanyCodeID().equals(efi_Entry.getNewCompanyCodeID())) {
            return;
        }
        Long locCur1 = efi_VoucherHead.getFirstLocalCurrencyID();
        Long locCur2 = efi_VoucherHead.getSecondLocalCurrencyID();
        Long locCur3 = efi_VoucherHead.getThirdLocalCurrencyID();
        efi_Entry.setItemFirstLocalCurrencyID(locCur1);
        efi_Entry.setItemSecondLocalCurrencyID(locCur2);
        efi_Entry.setItemThirdLocalCurrencyID(locCur3);
        // A ledger without a second or third local currency gets zero in that amount, so no value
        // from the source ledger remains.
        if (locCur2 <= 0L) {
            efi_Entry.setSecondLocalCurrencyMoney(BigDecimal.ZERO);
        }
        if (locCur3 <= 0L) {
            efi_Entry.setThirdLocalCurrencyMoney(BigDecimal.ZERO);
        }

    }

    private void updateLedgerVoucher(Long ledgerID, FI_Voucher fi_Voucher, FI_Voucher fi_other)
            throws Throwable {
        // On an existing copy only header text, reference, page, reversal fields, rates and lines
        // are refreshed.
        fi_other.setNotRunValueChanged();
        fi_other.setHeaderText(fi_Voucher.getHeaderText());
        fi_other.setReferenceNumber(fi_Voucher.getReferenceNumber());
        fi_other.setPageNumber(fi_Voucher.getPageNumber());
        fi_other.setIsReversed(fi_Voucher.getIsReversed());
        fi_other.setReversalReasonID(fi_Voucher.getReversalReasonID());

        // 处理反冲凭证ID
        Long reversalDocumentID = fi_Voucher.getReversalDocumentID();
        if (reversalDocumentID > 0L) {
            EFI_VoucherHead head = EFI_VoucherHead.load(this.getMidContext(), reversalDocumentID);
            Long targetVoucherID = this.getVoucherID(head.getCompanyCodeID(), ledgerID,
                    head.getFiscalYear(), head.getDocumentNumber());
            fi_other.setReversalDocumentID(targetVoucherID);
            fi_other.setIsReversalDocument(targetVoucherID > 0L ? 1 : 0);
        }

        fillExchangeRates(fi_other);

        // Only while status is 1 or less are the target lines dropped and rebuilt; otherwise each
        // source line overwrites the target line with the same Sequence, which must exist because
        // get(0) is taken on the match.
        if (fi_other.getStatus() <= 1) {
            // 将其中旧的分录删除
            List<EFI_VoucherDtl_Entry> tmpItems = fi_other.efi_voucherDtl_Entrys();
            for (EFI_VoucherDtl_Entry tmp : tmpItems) {
                fi_other.deleteEFI_VoucherDtl_Entry(tmp);
            }
        }

        List<EFI_VoucherDtl_Entry> srcItems = fi_Voucher.efi_voucherDtl_Entrys();
        List<EFI_VoucherDtl_Entry> desItems = fi_other.efi_voucherDtl_Entrys();
        if (srcItems.size() > 0) {
            for (EFI_VoucherDtl_Entry srcItem : srcItems) {
                EFI_VoucherDtl_Entry desItem = null;
                int srcDtlSeq = srcItem.getSequence();
                if (desItems.size() == 0) {
                    desItem = fi_other.newEFI_VoucherDtl_Entry();
                } else {
                    desItem = fi_other.efi_voucherDtl_Entrys("Sequence", srcDtlSeq).get(0);
                }
                EntityUtil.cloneTableEntity(this.getMidContext(), srcItem, desItem, true);
                this.fillLocalCurrencies(fi_other.efi_voucherHead(), desItem);
            }
        }
        desItems = fi_other.efi_voucherDtl_Entrys();
        SimulateFormula.addSimulateData("FI_Voucher-OtherLedger_" + ledgerID, fi_other.document);
        this.save(fi_other, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
    }

    private void updateAssetCards(FI_Voucher billObject) throws Throwable {
        // Reversed vouchers do not update asset cards.
        if (billObject.getIsReversed() != 0) {
            return;
        }

        List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys = billObject.efi_voucherDtl_Entrys();
        for (EFI_VoucherDtl_Entry efi_voucherDtl_Entry : efi_voucherDtl_Entrys) {
            String accountType = efi_voucherDtl_Entry.getAccountType();
            Long assetID = efi_voucherDtl_Entry.getAssetID();
            // Only asset lines (account type A, any case) with an asset ID change assets; reversal
            // documents use the reversal card numbering.
            if ("A".equalsIgnoreCase(accountType) && assetID > 0L) {
                AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
                assetsChangeFormula.assetsChange_EFIVoucher(billObject.efi_voucherHead(),
                        efi_voucherDtl_Entry);
                if (billObject.getIsReversalDocument() != 0) {
                    AssetsCardFormula assetsCardFormula = new AssetsCardFormula(this.getMidContext());
                    assetsCardFormula.updateAssetsCardNumber4Reversed(efi_voucherDtl_Entry);
                } else {
                    AssetsCardFormula assetsCardFormula = new AssetsCardFormula(this.getMidContext());
                    assetsCardFormula.updateAssetsCardNumber4FIVoucher(efi_voucherDtl_Entry);
                }
            }
        }
    }

    private void saveVoucherHooks(FI_Voucher billObject, boolean flag) throws Throwable {
        List<EFI_VoucherDtl_Entry> billDtls = billObject.efi_voucherDtl_Entrys();
        Long voucherID = billObject.getOID();
        // Unless flag is set, hooks already stored for this voucher are removed first so a repost
        // does not duplicate them.
        if (!flag) {
            EFI_VoucherHook.loader(this.getMidContext()).VoucherID(voucherID).delete();
        }

        int dtlCount = billDtls.size();
        // flagArray marks lines whose remainder is fully hooked (1); leftMoney holds each line's
        // remaining first local currency amount, indexed like billDtls.
        int[] flagArray = new int[dtlCount];
        BigDecimal[] leftMoney = new BigDecimal[dtlCount];

        for (int i = 0; i < dtlCount; i++) {
            flagArray[i] = 0;
            leftMoney[i] = billDtls.get(i).getFirstLocalCurrencyMoney();
        }

        int i = 0;
        // All hooks of this voucher collect in one bill that is saved once, even when no pair was
        // found.
        FI_VoucherHook voucherHook = (FI_VoucherHook) newBillEntity(FI_VoucherHook.class, false);
        // Greedy offsetting of lines by first local currency amount: each unsettled line i is
        // matched against later unsettled lines j until its remainder reaches zero. Example: debit
        // 100, credit 60, credit 40 gives hooks of 60 and 40 and settles all three lines.
        while (i < billDtls.size()) {
            int j = i + 1;
            if (flagArray[i] == 0) {
                BigDecimal leftValue = leftMoney[i];
                int leftDirection = billDtls.get(i).getDirection();
                while (leftValue.compareTo(BigDecimal.ZERO) != 0 && j < billDtls.size()) {
                    if (flagArray[j] == 1) {
                        j++;
                        continue;
                    } else {
                        boolean needIncreaseIndex = false;
                        int rightDirection = billDtls.get(j).getDirection();
                        BigDecimal rightValue = leftMoney[j];
                        // Lines on the same side with the same sign, or on opposite sides with
                        // opposite signs, do not offset each other; only such pairs are skipped
                        // without a hook.
                        if (leftDirection == rightDirection && leftValue.signum() == rightValue.signum()) {
                            j++;
                        } else if (leftDirection != rightDirection && leftValue.signum() != rightValue.signum()) {
                            j++;
                        } else {
                            BigDecimal hookValue = null;
                            // The hook takes the smaller absolute remainder. j advances only when
                            // line j is used up while i still has a remainder; on an equal or
                            // smaller match i's remainder becomes zero and the scan for i ends.
                            if (leftValue.abs().compareTo(rightValue.abs()) > 0) {
                                hookValue = rightValue.abs();
                                needIncreaseIndex = true;
                            } else if (leftValue.abs().compareTo(rightValue.abs()) == 0) {
                                needIncreaseIndex = false;
                                hookValue = rightValue.abs();
                            } else {
                                hookValue = leftValue.abs();
                            }
                            this.HookSearch(voucherHook, billDtls, leftMoney, flagArray, i, j,
                                    hookValue);
                            leftValue = leftMoney[i];
                            if (needIncreaseIndex) {
                                j++;
                            }
                        }
                    }
                }
            }
            i++;
        }
        this.save(voucherHook);
    }

    /**
     * Moves both remainders toward zero by Money: positive amounts are reduced, zero or negative
     * ones increased. The stored hook money carries the left line's sign, so a left line of -50
     * hooked with 30 leaves -20 and records -30.
     */
    private void HookSearch(FI_VoucherHook voucherHook, List<EFI_VoucherDtl_Entry> oldEntityList,
            BigDecimal[] voucherDtls, int[] DealedBillDetailIDArray, int i, int j, BigDecimal Money)
            throws Throwable {
        BigDecimal result = new BigDecimal(0);
        EFI_VoucherDtl_Entry efi_dtl = oldEntityList.get(i);
        Long VoucherID = efi_dtl.getSOID();
        Long leftAccountID = efi_dtl.getAccountID();
        Long BillDtlID = efi_dtl.getOID();
        BigDecimal leftValue = voucherDtls[i];
        BigDecimal hookValue = Money;
        if (voucherDtls[i].signum() > 0) {
            leftValue = leftValue.subtract(Money);
        } else {
            leftValue = leftValue.add(Money);
            hookValue = Money.negate();
        }
        voucherDtls[i] = leftValue;

        // A line whose remainder reaches exactly zero is flagged so later scans skip it.
        if (leftValue.compareTo(BigDecimal.ZERO) == 0) {
            DealedBillDetailIDArray[i] = 1;
        }
        efi_dtl = oldEntityList.get(j);
        Long rightAccountID = efi_dtl.getAccountID();
        Long rightBillDtlID = efi_dtl.getOID();
        BigDecimal rightValue = voucherDtls[j];
        if (voucherDtls[j].signum() > 0) {
            rightValue = rightValue.subtract(Money);
        } else {
            rightValue = rightValue.add(Money);
        }
        voucherDtls[j] = rightValue;

        if (rightValue.compareTo(BigDecimal.ZERO) == 0) {
            DealedBillDetailIDArray[j] = 1;
        }
        // 保存hook信息
        EFI_VoucherHook vHook = voucherHook.newEFI_VoucherHook();
        vHook.setVoucherID(VoucherID);
        vHook.setLeftAccountID(leftAccountID);
        vHook.setRightAccountID(rightAccountID);
        vHook.setLeftBillDtlID(BillDtlID);
        vHook.setRightBillDtlID(rightBillDtlID);
        vHook.setHookMoney(hookValue);
    }

    private void analyzeAccounts(FI_Voucher voucher) throws Throwable {
        // Status 0 or less skips account analysis; auxiliary fields are checked before the batch
        // runs.
        if (voucher.getStatus() <= 0) {
            return;
        }

        List<AccountAnalysis> list = AccountAnalysis.getAccountAnalyses(this.getMidContext());
        this.checkAuxiliaryFields(voucher, list);
        List<EFI_VoucherDtl_Entry> details = voucher.efi_voucherDtl_Entrys();
        AnalysisStringUtil.batchProcessAccountAnalysis(this.getMidContext(), details, list);
    }

}
