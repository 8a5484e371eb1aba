/*
 * Validates lease contracts and copies their terms onto asset cards, then derives the depreciation
 * and discounted-month figures from those terms. When a contract is saved,
 * setAssetLeasingValueByLeaseContract first runs validateLeaseContract. If a card is linked and
 * points back to the contract, fillAssetCardFromContract copies rent-free rows, rent totals and
 * dates onto the card. It then calls setValueByTotalDiscountedMonths, which counts periods with
 * calculateLeasePeriod. Methods that save a contract or card first take a write business lock on
 * it and release it in a finally block.
 */
package com.vellelia.erp.fi.am;

import com.alibaba.druid.util.StringUtils;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_LeaseContract;
import com.vellelia.erp.billentity.EAM_AssetCard_ParentDep;
import com.vellelia.erp.billentity.EAM_AssetCard_RentFree;
import com.vellelia.erp.billentity.EAM_LeaConRentDtl;
import com.vellelia.erp.billentity.EAM_LeaConRentFreeDtl;
import com.vellelia.erp.billentity.EAM_LeaseContract;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutableTriple;

/**
 * Methods without a document parameter parse whatever document the constructor's context currently
 * holds, as a lease contract or an asset card depending on the method.
 */
public class LeaseContractFormula extends EntityContextAction {
    public LeaseContractFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Counts the calendar periods that the range touches, counting the partial first and last
     * periods as whole ones. With _unit 3, a start of 15 March 2023 and an end of 10 February
     * 2024, March to December gives 10 and January to February gives 2, so the count is 12. A zero
     * or negative date, or an end not after the start, yields 0.
     */
    public int calculateLeasePeriod(int _unit, int _basUnit, Long _sDate, Long _eDate) {
        if (_eDate <= 0 || _sDate <= 0 || _eDate <= _sDate) {
            return 0;
        }
        int i = 0;
        int eyear = ERPDateUtil.getYear(_eDate);
        int syear = ERPDateUtil.getYear(_sDate);
        // 1：按年，2：按季，其他：按月
        for (int y = syear; y <= eyear; y++) {
            int smonth, emonth;
            // Any unit other than 1 or 2 counts months. The first and last years are clipped to
            // the start and end month.
            if (1 != _unit && 2 != _unit) {
                smonth = 1;
                emonth = 12;
                if (y == syear) {
                    smonth = ERPDateUtil.getMonth(_sDate);
                }
                if (y == eyear) {
                    emonth = ERPDateUtil.getMonth(_eDate);
                }
                for (int m = smonth; m <= emonth; m++) {
                    i++;
                }
            } else if (2 == _unit) {
                int squarter, equarter;
                squarter = 1;
                equarter = 4;
                if (y == syear) {
                    // Maps a month to its quarter: (1+2)/3 = 1, (3+2)/3 = 1, (4+2)/3 = 2, (12+2)/3
                    // = 4.
                    squarter = (ERPDateUtil.getMonth(_sDate) + 2) / 3;
                }
                if (y == eyear) {
                    equarter = (ERPDateUtil.getMonth(_eDate) + 2) / 3;
                }
                for (int m = squarter; m <= equarter; m++) {
                    i++;
                }
            } else {
                // Yearly units add one for each calendar year from the start year to the end year
                // inclusive.
                i++;
            }
        }
        // Only _basUnit 2 keeps the inclusive count. Any other value drops one period, so the 12
        // in the example above becomes 11, never below 0.
        if (2 == _basUnit) {
            return i;
        } else {
            i--;
            if (i < 0) {
                i = 0;
            }
        }
        return i;
    }

    /**
     * Same inclusive count as the four-argument overload, but with no check for non-positive dates
     * and no _basUnit adjustment.
     */
    public int calculateLeasePeriod(int _unit, Long _sDate, Long _eDate) {
        if (_eDate <= _sDate) {
            return 0;
        }
        int i = 0;
        int eyear = ERPDateUtil.getYear(_eDate);
        int syear = ERPDateUtil.getYear(_sDate);
        // 1：按年，2：按季，其他：按月
        for (int y = syear; y <= eyear; y++) {
            int smonth, emonth;
            if (1 != _unit && 2 != _unit) {
                smonth = 1;
                emonth = 12;
                if (y == syear) {
                    smonth = ERPDateUtil.getMonth(_sDate);
                }
                if (y == eyear) {
                    emonth = ERPDateUtil.getMonth(_eDate);
                }
                for (int m = smonth; m <= emonth; m++) {
                    i++;
                }
            } else if (2 == _unit) {
                int squarter, equarter;
                squarter = 1;
                equarter = 4;
                if (y == syear) {
                    squarter = (ERPDateUtil.getMonth(_sDate) + 2) / 3;
                }
                if (y == eyear) {
                    equarter = (ERPDateUtil.getMonth(_eDate) + 2) / 3;
                }
                for (int m = squarter; m <= equarter; m++) {
                    i++;
                }
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Requires a saved contract (non-empty document number) and rejects rent-free rows whose date
     * ranges overlap.
     */
    public void checkRentFreePeriod() throws Throwable {
        AM_LeaseContract lcontract = AM_LeaseContract.parseDocument(this.getDocument());
        if (StringUtils.isEmpty(lcontract.getDocumentNumber()))
            MessageFacade.throwException("LEASECONTRACTFORMULA000");

        java.util.List<EAM_LeaConRentFreeDtl> rfd_list = lcontract.eam_leaConRentFreeDtls();
        // 只有一行，无需进行校验了
        if (rfd_list.size() == 1) {
            return;
        }
        // Sorting by start date lets each row be checked only against the row before it.
        EntityUtil.sort(rfd_list, "RF_RentFreePeriodStartDate");
        // Because this starts at 0, the first sorted row passes whenever its start date is
        // positive.
        Long preEndDate = 0L;
        for (EAM_LeaConRentFreeDtl rfd : rfd_list) {
            // Rows are compared in start-date order. Both ends are inclusive, so a start on or
            // before the previous end is rejected.
            if (preEndDate >= rfd.getRentFreePeriodStartDate()) {
                MessageFacade.throwException("LEASECONTRACTFORMULA001");
            }
            preEndDate = rfd.getRentFreePeriodEndDate();
        }
    }

    /**
     * Refreshes the current asset card from the contract with the given ID. A non-positive ID
     * fills the card from a new, empty contract, which removes the card's rent-free rows and sets
     * the rent total and lease dates to zero.
     */
    @SuppressWarnings("unchecked")
    public void setAssetLeasingValueByLeaseContractID(Long _selfLCID) throws Throwable {
        // 获取资产卡片数据
        AM_AssetCard am_assetCard = AM_AssetCard.parseDocument(this.getDocument());
        AM_LeaseContract lc = null;
        if (_selfLCID > 0) {
            lc = AM_LeaseContract.load(this.getMidContext(), _selfLCID);
        } else {
            lc = newBillEntity(AM_LeaseContract.class);
            // The discounted-month counters are reset here because setValueByTotalDiscountedMonths
            // leaves them unchanged when the card has no contract link.
            am_assetCard.setTotalDiscountedMonths(0);
            am_assetCard.setUsedDiscountedMonths(0);
            am_assetCard.setRemainingDiscountedMonths(0);
        }
        this.fillAssetCardFromContract(am_assetCard, lc);
    }

    /**
     * Moves the asset card _acOID from whichever contract currently references it to contract
     * _selfLC. A non-positive _cccOID makes this do nothing. Each contract is unlinked or linked
     * under its own write lock, keyed on client ID, _cccOID and the contract ID.
     */
    @SuppressWarnings("unchecked")
    public void editAssetsCardIDByAssetsCard(Long _cccOID, Long _acOID, Long _selfLC) throws Throwable {
        if (_cccOID <= 0)
            return;
        Long oldLC = 0L;
        //取出旧的租赁合同，旧未清空资产卡片ID
        EAM_LeaseContract oldlease = EAM_LeaseContract.loader(this.getMidContext()).AssetCardSOID(_acOID).load();
        // Each lock added here is queued in unLockData so the finally block can release it, even
        // when a save throws.
        BusinessLockFormula blockFormula = new BusinessLockFormula(this.getMidContext());
        //用来存储需要释放的锁
        List<MutableTriple<String, String, String>> unLockData = new ArrayList<MutableTriple<String, String, String>>();
        try {
            // Returning here when the card already points to _selfLC takes no lock, so the finally
            // block has nothing to release.
            if (oldlease != null) {
                // 资产卡片已关联当前租赁合同，无需处理
                if (oldlease.getOID().compareTo(_selfLC) == 0) {
                    return;
                }
                oldLC = oldlease.getOID();
                //加锁
                String LockKey = BusinessLockUtils.genLockValue(new Object[] { this.getMidContext().getClientID(), _cccOID, oldLC });

                blockFormula.addLock("AM_LeaseContract", "AM_LeaseContract", LockKey, "加锁", "W");

                unLockData.add(MutableTriple.of("AM_LeaseContract", LockKey, "W"));

                // The old contract's card reference is set to 0 before the new contract is linked,
                // so no two contracts reference the card after both saves.
                oldlease.setAssetCardSOID(0L);
                //更新旧租赁合同的资产卡片
                this.save(oldlease, "AM_LeaseContract");
            }

            // A non-positive _selfLC only unlinks the old contract, which leaves the card attached
            // to no contract.
            if (_selfLC > 0) {
                //加锁
                String LockKey = BusinessLockUtils.genLockValue(new Object[] { this.getMidContext().getClientID(), _cccOID, _selfLC });
                blockFormula.addLock("AM_LeaseContract", "AM_LeaseContract", LockKey, "加锁", "W");
                unLockData.add(MutableTriple.of("AM_LeaseContract", LockKey, "W"));

                EAM_LeaseContract AM_LeaseContract2 = EAM_LeaseContract.load(this.getMidContext(), _selfLC);
                //更新新租赁合同的资产卡片ID
                AM_LeaseContract2.setAssetCardSOID(_acOID);
                this.save(AM_LeaseContract2, "AM_LeaseContract");
            }
        } finally {
            // Locks are released in the order they were taken: old contract first, then new.
            if (unLockData.size() > 0) {
                for (MutableTriple<String, String, String> mutableTriple : unLockData) {
                    blockFormula.unLockByLockValue(mutableTriple.getLeft(), mutableTriple.getMiddle(), mutableTriple.getRight());
                }
            }

        }

    }

    /**
     * Validates the contract in the current document, then pushes its lease data onto the linked
     * asset card. Validation runs even when no card is linked, so an invalid contract still
     * throws.
     */
    @SuppressWarnings("unchecked")
    public void setAssetLeasingValueByLeaseContract() throws Throwable {

        // 获取租赁合同数据
        AM_LeaseContract _lc = AM_LeaseContract.parseDocument(this.getDocument());
        // 校验租赁费用
        this.validateLeaseContract(_lc);

        Long _assetsCardID = _lc.getAssetCardSOID();
        // 获取资产卡片数据
        if (_lc.getAssetCardSOID() > 0) {
            AM_AssetCard am_assetCard = AM_AssetCard.load(this.getMidContext(), _assetsCardID);
            BusinessLockFormula LockFormula = new BusinessLockFormula(this.getMidContext());
            // The key combines client ID, the card's company code and the card ID. It must match
            // the key other card updates use for the lock to exclude them.
            String LockKey = BusinessLockUtils
                    .genLockValue(new Object[] { this.getMidContext().getClientID(), am_assetCard.getCompanyCodeID(), _assetsCardID });
            LockFormula.addLock("AM_AssetCard", "AM_AssetCard", LockKey, "加锁", "W");
            MutableTriple<String, String, String> unlockData = MutableTriple.of("AM_AssetCard", LockKey, "W");
            try {
                // The card is updated only when it still references this contract. Otherwise the
                // method returns, and the finally block still releases the lock.
                if (am_assetCard.getLeaseContractSOID().compareTo(_lc.getOID()) != 0) {
                    return;
                }
                // 将租赁合同信息填入资产卡片中
                this.fillAssetCardFromContract(am_assetCard, _lc);
                this.save(am_assetCard);
            } finally {
                LockFormula.unLockByLockValue(unlockData.getLeft(), unlockData.getMiddle(), unlockData.getRight());
            }
        }
    }

    /**
     * Rules enforced: at least one rent row, each row starting no later than it ends, consecutive
     * rows with no gap or overlap, and every rent-free row inside the overall lease span. At least
     * one discount-rate row is also required.
     */
    @SuppressWarnings("unchecked")
    private void validateLeaseContract(AM_LeaseContract _lc) throws Throwable {
        List<EAM_LeaConRentDtl> rentDtl_list = _lc.eam_leaConRentDtls();
        if (!CollectionUtils.isEmpty(rentDtl_list)) {
            // 租赁开始日期必须小于结束日期
            // 根据租赁开始日期排序
            EntityUtil.sort(rentDtl_list, "LeaseStartDate");
            // After sorting, the first row holds the earliest start, which seeds the minimum.
            EAM_LeaConRentDtl eam_LeaConRentDtl = rentDtl_list.get(0);
            Long leaseStartDate = eam_LeaConRentDtl.getLeaseStartDate();

            // 租赁止期
            Long leaseEndDate = 0L;
            // 开始日期必须是上一行结束日期的后一天
            Long lastDate = 0L;
            // For example, rows 1 Jan–30 Jun and 1 Jul–31 Dec pass. A second row starting on 2 Jul
            // fails because 30 Jun plus one day is 1 Jul.
            for (EAM_LeaConRentDtl rentDtl : rentDtl_list) {
                // 校验 租赁开始日期 租赁结束日期
                Long sDate = rentDtl.getLeaseStartDate();
                Long eDate = rentDtl.getLeaseEndDate();
                if (sDate.compareTo(eDate) > 0) {
                    MessageFacade.throwException("LEASECONTRACTFORMULA003", sDate, eDate);
                }

                // 校验与上一周期的结束日期是否连续
                if (lastDate > 0 && ERPDateUtil.dateLongAdd("d", 1, lastDate).compareTo(sDate) != 0) {
                    MessageFacade.throwException("LEASECONTRACTFORMULA004", lastDate, sDate);
                }

                // 取最小的开始日期，最大的结束日期，用于校验免租期
                leaseStartDate = Math.min(leaseStartDate, sDate);
                // The overall span is the earliest start to the latest end. Rent-free rows are
                // checked against it rather than against individual rent rows.
                leaseEndDate = Math.max(leaseEndDate, eDate);

                // 更新上一周期的结束日期
                lastDate = eDate;

            }

            List<EAM_LeaConRentFreeDtl> rentFreeDtl_list = _lc.eam_leaConRentFreeDtls();
            if (!CollectionUtils.isEmpty(rentFreeDtl_list)) {
                // 校验免租周期
                for (EAM_LeaConRentFreeDtl rentFreeDtl : rentFreeDtl_list) {
                    // Both rent-free bounds are inclusive. A period that starts on the lease start
                    // or ends on the lease end is accepted.
                    Long freeStartDate = rentFreeDtl.getRentFreePeriodStartDate();
                    Long freeEndDate = rentFreeDtl.getRentFreePeriodEndDate();
                    // 开始日期不能早于租赁开始日期
                    if (leaseStartDate.compareTo(freeStartDate) > 0) {
                        MessageFacade.throwException("LEASECONTRACTFORMULA005", freeStartDate, leaseStartDate);
                    }

                    // 开始日期必须早于结束日期
                    if (freeStartDate.compareTo(freeEndDate) > 0) {
                        MessageFacade.throwException("LEASECONTRACTFORMULA006", freeStartDate, freeEndDate);
                    }

                    // 结束日期必须早于租赁结束日期
                    if (leaseEndDate.compareTo(freeEndDate) < 0) {
                        MessageFacade.throwException("LEASECONTRACTFORMULA007", freeEndDate, leaseEndDate);
                    }

                }

            }

        } else {
            // 至少有一条租赁费用数据
            MessageFacade.throwException("LEASECONTRACTFORMULA002");
        }
        // 校验折现率
        if (CollectionUtils.isEmpty(_lc.eam_leaConDiscountRateDtls())) {
            // This check runs only when the rent rows passed. With no rent rows, error 002 has
            // already been thrown.
            MessageFacade.throwException("LEASECONTRACTFORMULA008");
        }
    }

    // 填入资产卡片中的租赁数据
    @SuppressWarnings("unchecked")
    private void fillAssetCardFromContract(AM_AssetCard _assetsCard, AM_LeaseContract _lc) throws Throwable {
        // 清除页面上无用数据
        // 若租赁合同是新增情况下，从资产引用而来，则会出现页面上有一些无用的数据
        List<EAM_AssetCard_RentFree> rentFrees = _assetsCard.eam_assetCard_RentFrees();
        // 删除卡片上原有的免租行
        if (!rentFrees.isEmpty()) {
            // The card's existing rent-free rows are deleted before the contract's rows are
            // copied, so the card ends up with exactly the contract's rows.
            for (EAM_AssetCard_RentFree rentFreeTemp : rentFrees) {
                _assetsCard.deleteEAM_AssetCard_RentFree(rentFreeTemp);
            }
        }

        // 迁移租赁合同免租期相关信息到卡片上
        List<EAM_LeaConRentFreeDtl> contractRentFree_dtl_list = _lc.eam_leaConRentFreeDtls();
        // Only the start date, end date and rent-free money are copied for each row.
        if (!contractRentFree_dtl_list.isEmpty()) {
            for (EAM_LeaConRentFreeDtl _rentFreeDtl : contractRentFree_dtl_list) {
                EAM_AssetCard_RentFree _rentFree = _assetsCard.newEAM_AssetCard_RentFree();
                Long _sDate = _rentFreeDtl.getRentFreePeriodStartDate();
                Long _eDate = _rentFreeDtl.getRentFreePeriodEndDate();
                _rentFree.setRentFreePeriodStartDate(_sDate);
                _rentFree.setRentFreePeriodEndDate(_eDate);

                _rentFree.setRentFreeMoney(_rentFreeDtl.getRentFreeMoney());
            }
        }

        // 将获取的租金支付频率填入资产卡片
        int paymentFrequency = _lc.getLeasePaymentFrequency();
        // The payment frequency uses the same codes as calculateLeasePeriod's unit: 1 is yearly, 2
        // is quarterly, and any other value is monthly.
        _assetsCard.setLeasePaymentFrequency(paymentFrequency);

        // 迁移租赁合同租赁费用相关信息到卡片上
        List<EAM_LeaConRentDtl> rentDtl_list = _lc.eam_leaConRentDtls();
        // 获取毛租金合计
        BigDecimal rentMoney = BigDecimal.ZERO;
        // 获取租赁期间开始日期和结束日期
        Long startDate = 0L;
        // With no rent rows, start and end both stay 0 and the rent total stays zero.
        if (rentDtl_list.size() > 0) {
            startDate = rentDtl_list.get(0).getLeaseStartDate();
        }
        Long endDate = 0L;
        // 取最小的起租日期作为起租日期，最大的止租日期作为终止日期
        for (EAM_LeaConRentDtl rentDtl : rentDtl_list) {
            // The start is seeded from the first row and the end from 0, so the min and max give
            // the earliest start and the latest end. The rent total sums each row's
            // NoRateGrossRentMoney.
            startDate = Math.min(startDate, rentDtl.getLeaseStartDate());
            endDate = Math.max(endDate, rentDtl.getLeaseEndDate());
            rentMoney = rentMoney.add(rentDtl.getNoRateGrossRentMoney());
        }
        // 将毛租金合计填入资产卡片中
        _assetsCard.setRentMoney(rentMoney);

        // 将租金支付方式和租赁开始结束时间填入资产卡片
        int paymentWay = _lc.getLeasePaymentMethod();
        _assetsCard.setLeasePaymentMethod(paymentWay);
        _assetsCard.setLeaseStartDate(startDate);
        _assetsCard.setLeaseEndDate(endDate);

        Long discountEndDate = endDate;

        // For payment method 1, the discount end moves back one payment period from the lease end.
        // For example, with quarterly payment an end of 31 December 2025 becomes a date one
        // quarter earlier. Other methods keep the lease end.
        if (1 == paymentWay) {
            // 支付方式为1时，折旧止期为租赁止期的前一个支付周期末
            if (paymentFrequency == 1) {
                discountEndDate = ERPDateUtil.dateLongAdd("yyyy", -1, endDate);
            } else if (paymentFrequency == 2) {
                discountEndDate = ERPDateUtil.dateLongAdd("q", -1, endDate);
            } else {
                discountEndDate = ERPDateUtil.dateLongAdd("m", -1, endDate);
            }
        }
        // DiscountStartDate is written through setValueNoChanged instead of a setter, which the
        // discount end date below uses.
        _assetsCard.document.setValueNoChanged("DiscountStartDate", _assetsCard.getSOID(), startDate);
        _assetsCard.setDiscountEndDate(discountEndDate);
        // Recomputed last, because it reads the lease dates, discount start and rent-free rows
        // just set on the card.
        this.setValueByTotalDiscountedMonths(_assetsCard);
    }

    /**
     * Payment type 2 keeps the month count. Any other type drops one month, so 12 becomes 11 and 0
     * stays 0.
     */
    public int getDiscountPeriod(int _basUnit, int _payType, int _cmonths) {
        int dMonths = _cmonths;
        if (2 == _payType) {
            return dMonths;
        } else {
            dMonths = (dMonths > 0) ? (dMonths - 1) : 0;
        }
        return dMonths;
    }

    /**
     * Same recomputation as the overload below, applied to the asset card in the current document.
     */
    public void setValueByTotalDiscountedMonths() throws Throwable {
        // 获取资产卡片数据
        AM_AssetCard am_assetCard = AM_AssetCard.parseDocument(this.getDocument());

        this.setValueByTotalDiscountedMonths(am_assetCard);
    }

    /**
     * Sets depreciation start and planned life on every parent-depreciation row, then sets total
     * discounted months to the lease months minus the rent-free months. The total is updated only
     * when the card references a contract.
     */
    public void setValueByTotalDiscountedMonths(AM_AssetCard am_assetCard) throws Throwable {
        Long startDate = am_assetCard.getDiscountStartDate();
        // 计算可折旧年月
        List<EAM_AssetCard_ParentDep> parentDeps = am_assetCard.eam_assetCard_ParentDeps();
        // Unit 3 with _basUnit 2 counts every calendar month touched, inclusive. A lease from
        // January 2024 to December 2025 gives 24.
        int leasePeriodMonths = this.calculateLeasePeriod(3, 2,
                am_assetCard.getLeaseStartDate(), am_assetCard.getLeaseEndDate());

        for (EAM_AssetCard_ParentDep parentDep : parentDeps) {
            // 将计算的起始时间填入资产卡片
            parentDep.setDepStartDate(startDate);
            // The month count is split into whole years and leftover periods. For example, 30
            // months becomes 2 years and 6 periods.
            parentDep.setPlanUseYears(leasePeriodMonths / 12);
            parentDep.setPlanUsePeriods(leasePeriodMonths % 12);
        }

        // Returning here leaves TotalDiscountedMonths at whatever value the card already had.
        if (am_assetCard.getLeaseContractSOID() <= 0) {
            return;
        }
        List<EAM_AssetCard_RentFree> rentFrees = am_assetCard.eam_assetCard_RentFrees();
        if (!rentFrees.isEmpty()) {
            for (EAM_AssetCard_RentFree rentFree : rentFrees) {
                // Rent-free months are counted the same way, by calendar months touched. 15
                // January to 10 February touches two months, so the 24 above becomes 22. A
                // rent-free row whose end equals its start counts 0.
                int rp = this.calculateLeasePeriod(3, 2,
                        rentFree.getRentFreePeriodStartDate(), rentFree.getRentFreePeriodEndDate());
                leasePeriodMonths -= rp;
            }
        }
        am_assetCard.setTotalDiscountedMonths(leasePeriodMonths);

    }

    /**
     * Converts a month count to whole periods, rounding up, with negative input treated as 0. For
     * unit 1, 13 months gives (13+11)/12 = 2. For unit 2, 7 months gives (7+2)/3 = 3. Any other
     * unit returns the months unchanged.
     */
    public int calculateLeasePeriod(int unit, int months) {
        int dunit = months;
        if (dunit <= 0)
            dunit = 0;
        // 1：按年，2：按季，其他：按月
        if (1 == unit) {
            dunit = (dunit + 11) / 12;
        } else if (2 == unit) {
            dunit = (dunit + 2) / 3;
        }
        return dunit;
    }

    // 计算毛租金
    public BigDecimal calculateGrossRent(Long _tSDate, // 租赁开始日期
            Long _tEDate, // 租赁结束日期
            BigDecimal _fixedAmountRate, // 比率
            BigDecimal _basicFloatAmount, // 浮动基准金额
            BigDecimal _fixedAmount // 固定金额，比率或浮动基准金额为0时按此计算
    ) throws Throwable {
        // Returns null unless both dates are positive.
        if (_tSDate > 0 && _tEDate > 0) {
            // 获取天数
            int betweenDays = ERPDateUtil.betweenDays(_tSDate, _tEDate) + 1;
            // One is added to the day difference so both the start and end day are charged.
            BigDecimal bigBetweenDays = new BigDecimal(betweenDays);
            // 毛租金
            BigDecimal grossRent;
            // If either the rate or the base amount is zero, the fixed amount is treated as a
            // daily rate and multiplied by the days with no rounding.
            if (_fixedAmountRate.compareTo(BigDecimal.ZERO) == 0 || _basicFloatAmount.compareTo(BigDecimal.ZERO) == 0) {
                grossRent = _fixedAmount.multiply(bigBetweenDays);
            } else {
                // Otherwise the daily amount is rate × base, multiplied by days and rounded
                // half-up to 2 decimals. For example, 0.05 × 1000 = 50 per day, and 50 × 31 days =
                // 1550.00.
                grossRent = _fixedAmountRate.multiply(_basicFloatAmount).setScale(64, BigDecimal.ROUND_HALF_UP)
                        .multiply(bigBetweenDays).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            return grossRent;

        } else {
            return null;
        }
    }
}
