/*
 * Validates and posts the scrapping of fixed assets from the AM_AssetRetirementByScrapping
 * document in the current context. dealDefaultValue checks the asset value date and posting date
 * against the company code's fiscal calendar and the open year. It also fills in the posting
 * period and document type, and checks the chosen transaction type against the prior-year and
 * current-year flags and the trade partner. retirementByScrapping locks every affected asset card,
 * then builds EAM_ChangeDetail rows per depreciation area for prior-year and current-year
 * acquisition values, driven by a posted amount, a percentage, a quantity or full scrapping. Each
 * row is applied to the yearly values as it is built, and the rows are saved together before the
 * GL voucher is generated. Last come per-card checks of year totals, quantity, closed status and
 * depreciation, and the locks are released in a finally block.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetRetirementByScrapping;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_ScrappingAssetsList;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * Holds no fields of its own; both public methods read the current document and the mid context
 * from the EntityContextAction it extends, so every call works on whatever document that context
 * currently carries.
 */
public class AssetsRetirementFormula extends EntityContextAction {

    /**
     * Only hands the context to EntityContextAction; document parsing and helper objects are
     * created per call inside each method, so one instance can run both methods in turn.
     */
    public AssetsRetirementFormula(RichDocumentContext ctx) {
        super(ctx);
    }

    /**
     * Validates the header of a scrapping document and fills two defaults in place: the posting
     * period from the posting date, and the document type from the transaction type. The year
     * checks run first, so a document with dates in different fiscal years fails before any
     * default is written.
     */
    public void dealDefaultValue() throws Throwable {
        // The parsed wrapper is both read and written here; the setters below change fields of the
        // current document rather than a detached copy held by this method.
        AM_AssetRetirementByScrapping assetRetirementByScrapping = AM_AssetRetirementByScrapping.parseDocument(this
                        .getDocument());

        // 验证业务时间
        PeriodFormula periodFormula = new PeriodFormula(this);
        // The company code's period type drives every year and period lookup through
        // PeriodFormula, so both dates are converted under the same fiscal calendar.
        BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(),
                        assetRetirementByScrapping.getCompanyCodeID());
        Long periodTypeID = companyCode.getPeriodTypeID();
        // The company code's EAM_Initialize row supplies the open year, which is the upper bound
        // for the asset value year checked just below.
        EAM_Initialize initialize = EAM_Initialize.loader(this.getMidContext())
                        .CompanyCodeID(assetRetirementByScrapping.getCompanyCodeID()).loadNotNull();
        int openYear = initialize.getOpenYear();
        // Fiscal year of the asset value date under the company's period type; it is compared
        // first with the open year and then with the posting date's fiscal year.
        int assetValueYear = periodFormula.getYearByDate(periodTypeID,
                        assetRetirementByScrapping.getAssetValueDate());
        // Only years after the open year are refused; for an open year N, an asset value date in
        // year N+1 stops here, while any year up to N passes this particular check.
        if (assetValueYear > openYear) {
            throw new Exception("本功能只能处理当前会计年度和打开会计年度的业务，请检查您输入的资产价值日");
        }
        // Posting date and asset value date must map to the same fiscal year;
        // retirementByScrapping later combines the posting year with the asset value period, which
        // only matches up when this holds.
        if (assetValueYear != periodFormula.getYearByDate(periodTypeID,
                        assetRetirementByScrapping.getPostingDate())) {
            throw new Exception("资产价值日和过账日期必须位于相同的会计年度，请检查您的输入");
        }

        // 过帐期间
        if (assetRetirementByScrapping.getPostingPeriod() <= 0) {
            assetRetirementByScrapping.setPostingPeriod(periodFormula.getPeriodByDate(periodTypeID,
                            assetRetirementByScrapping.getPostingDate()));
        }

        // 业务验证
        Long transactionTypeID = assetRetirementByScrapping.getTransactionTypeID();
        int transactRelatesToCurryearAcq = assetRetirementByScrapping.getTransactRelatesToCurryearAcq();
        int transactRelatesToPrioryearAcq = assetRetirementByScrapping.getTransactRelatesToPrioryearAcq();
        // With no transaction type chosen, none of the checks in this block run and the document
        // type is left untouched.
        if (transactionTypeID > 0) {
            EAM_TransactionType eam_transactionType = EAM_TransactionType.loader(this.getMidContext())
                            .SOID(transactionTypeID).loadNotNull();
            // A type that has a same-year transaction type may not be combined with the
            // current-year flag, and a type without one (value 0) may not be combined with the
            // prior-year flag; for example, a type with SameYearTransactionTypeID 0 and prior-year
            // flag 1 is refused.
            if (eam_transactionType.getSameYearTransactionTypeID() > 0 && transactRelatesToCurryearAcq == 1) {
                throw new Exception("您输入的业务类型与所选的“当前年度的购置”不符，请检查后重新输入");
            }
            if (eam_transactionType.getSameYearTransactionTypeID() == 0 && transactRelatesToPrioryearAcq == 1) {
                throw new Exception("您输入的业务类型与所选的“上一年度的购置”不符，请检查后重新输入");
            }
            // The trade partner must be filled exactly when the transaction type has
            // IsPostToCompany set to 1: a partner with a type set to 0 is refused, and a missing
            // partner with a type set to 1 is refused.
            if (assetRetirementByScrapping.getTradePartnerID() > 0) {
                if (eam_transactionType.getIsPostToCompany() == 0) {
                    throw new Exception("业务类型不过账到联营公司，无需填写贸易伙伴");
                }
            } else {
                if (eam_transactionType.getIsPostToCompany() == 1)
                    throw new Exception("业务类型过账到联营公司，需填写贸易伙伴");
            }
            // The document type is defaulted only when not yet set, taking the voucher type of the
            // AM_TransactionType row loaded with the same ID as the chosen transaction type; a
            // document type entered by the user is never overwritten.
            if (assetRetirementByScrapping.getDocumentTypeID() <= 0 && transactionTypeID > 0) {
                assetRetirementByScrapping.setDocumentTypeID(AM_TransactionType.load(this.getMidContext(),
                                transactionTypeID).getVoucherTypeID());
            }
        }
    }

    /**
     * Posts the scrapping: gathers the card IDs, locks them all, validates each card, builds
     * change rows for every depreciation area, saves the rows, generates the voucher and then runs
     * per-card follow-up steps. Any exception after locking still releases the locks through the
     * finally block, but rows already applied through updateYearChangeByDetail and depreciation
     * deletions done inside the loop are not undone by this method.
     */
    public void retirementByScrapping() throws Throwable {
        // This key is stamped as ChangeBillKey on every change row and also passed to genVoucher
        // together with the bill ID, so both refer to the same source document.
        final String 资产退回单据KEY = "AM_AssetRetirementByScrapping";
        AM_AssetRetirementByScrapping assetRetirementByScrapping = AM_AssetRetirementByScrapping.parseDocument(this
                        .getDocument());
        // Shared by the year and period lookups below; all of them use the company code's period
        // type.
        PeriodFormula periodFormula = new PeriodFormula(this);
        // 信息提取
        Long companyCodeID = assetRetirementByScrapping.getCompanyCodeID();
        Long assetCardID = assetRetirementByScrapping.getAssetCardID();
        // The bill ID of the scrapping document; it links every change row back to this document
        // and identifies it for voucher generation.
        Long billID = assetRetirementByScrapping.getBillID();
        Long assetValueDate = assetRetirementByScrapping.getAssetValueDate();
        Long postingDate = assetRetirementByScrapping.getPostingDate();
        BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
        Long periodTypeID = companyCode.getPeriodTypeID();
        // The posting year is what change rows record as ChangeFiscalYear and what limits the
        // depreciation values deleted on full scrapping.
        int postingYear = periodFormula.getYearByDate(periodTypeID, postingDate);
        // The asset value year and period are used in the posted-depreciation check for full
        // scrapping; the asset value period is also the ChangeFiscalPeriod written on every row.
        int assetValueYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
        int assetValuePeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);

        // Amount, percentage and quantity are the three ways to size a partial scrapping; a value
        // of zero means the field is unused, and all three at zero means full scrapping.
        BigDecimal amountPosted = assetRetirementByScrapping.getAmountPosted();
        BigDecimal percentageRate = assetRetirementByScrapping.getPercentageRate();
        int quantity = assetRetirementByScrapping.getQuantity();
        int transactRelatesToCurryearAcq = assetRetirementByScrapping.getTransactRelatesToCurryearAcq();
        int transactRelatesToPrioryearAcq = assetRetirementByScrapping.getTransactRelatesToPrioryearAcq();
        // The currency is taken from the company code, not from the card, and is written on every
        // change row.
        Long currencyID = companyCode.getCurrencyID();
        // A positive trade partner ID switches the defaulted transaction types to the codes used
        // for partner postings in both the prior-year and current-year sections.
        Long tradePartnerID = assetRetirementByScrapping.getTradePartnerID();

        // Card IDs to process, in the order they are locked and validated.
        List<Long> assetCardIDList = new ArrayList<Long>();
        // IsMultipleAsset 0 handles only the header card. Otherwise the cards come from the list,
        // and an empty list is refused before any lock is taken.
        if (assetRetirementByScrapping.getIsMultipleAsset() == 0) { // 如果是单个资产处理
            assetCardIDList.add(assetCardID);
        } else {
            List<EAM_ScrappingAssetsList> eam_scrappingAssetsLists = assetRetirementByScrapping
                            .eam_scrappingAssetsLists();
            if (CollectionUtils.isEmpty(eam_scrappingAssetsLists)) {
                throw new Exception("请在资产清单中录入资产");
            }
            // Each list row contributes its AssetsCardID; the header's own AssetCardID is not
            // added in this mode.
            for (EAM_ScrappingAssetsList scrappingAssetsList : eam_scrappingAssetsLists) {
                assetCardIDList.add(scrappingAssetsList.getAssetsCardID());
            }
        }
        // 加锁
        BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
        // 资产内部逻辑控制类
        AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
        // 资产负债表重估值
        AssetsBalanceSheetRevaluationFormula assetsBalanceSheetRevaluationFormula = new AssetsBalanceSheetRevaluationFormula(
                        this.getMidContext());
        // Used only for getRetirePeriodControl, which decides whether the asset value period
        // itself loses its unposted depreciation on full scrapping.
        DepreciationFormula depreciationFormula = new DepreciationFormula(_context);
        // One AM_ChangeDetail bill collects the EAM_ChangeDetail rows of every card and area; it
        // is saved once after the loop, so its rows are written only if no card throws along the
        // way.
        AM_ChangeDetail changeDetail = newBillEntity(AM_ChangeDetail.class);
        // One instance serves the later quantity update, the year-total check, depreciation
        // recalculation and the full-scrap ordinary depreciation calculation.
        AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(this.getMidContext());
        // Locking happens inside the try, so if adding a later lock throws, the locks already
        // added are still handed to unLock in the finally block.
        try {
        for (Long assetsCardID : assetCardIDList) {
            // Every card is locked before any card is read or changed; the lock key joins client,
            // company code and card ID with commas, for example client 1, company 10 and card 500
            // give "1,10,500", and the last argument requests mode "W".
            businessLockFormula.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(this.getMidContext()
                            .getClientID()) + "," + TypeConvertor.toString(companyCodeID) + ","
                            + TypeConvertor.toString(assetsCardID), "加锁", "W");
        }

        // Set from the header inputs only (all three sizing fields zero), so once true it holds
        // for every card; it is never reset and is also used after the loop for the quantity
        // update and to skip depreciation recalculation.
        boolean isFullScrapping = false; // 是否全部报废
        // Remembers the transaction type each card finally used, which may be a defaulted or
        // switched type; being a HashMap, the follow-up loop visits cards in no set order.
        Map<Long, Long> assetsCardIDTransactionIDMap = new HashMap<Long, Long>();
            for (Long assetsCardID : assetCardIDList) {

                // Re-read from the header for each card so that a default chosen or a same-year
                // switch made for one card does not carry over to the next card.
                Long transactionTypeID = assetRetirementByScrapping.getTransactionTypeID();
                AM_AssetsCard assetsCard = AM_AssetsCard.loader(this.getMidContext()).BillID(assetsCardID).loadNotNull();
                // The card's own quantity is the denominator for quantity-based scrapping and the
                // upper bound checked below.
                int assetsQuantity = assetsCard.getAssetsQuantity();
                Long clientID = assetsCard.getClientID();
                // 资产卡片验证
                if (assetsCard.getAssetsCardStatus() == 0 || assetsCard.getAssetsCardStatus() == 2) {
                    throw new Exception("该资产已报废或刚刚初始化，请检查后重新输入");
                }

                // The asset value date must not fall before the card's first acquisition date;
                // dates are compared as plain numbers.
                if (assetValueDate < assetsCard.getFirstAcquisitionDate()) {
                    throw new Exception("不能记账，报废业务的资产价值日早于首次购置日期，请检查后重新输入");
                }
                // 资产价值日期验证
                if (!assetsChangeFormula.isChangeValid(assetsCardID, assetValueDate, true)) {
                    throw new Exception("该资产价值日之后已有其他变动");
                }
                // 过帐数据验证
                if (amountPosted.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0
                                && quantity > 0) {
                    throw new Exception("不接受此种类型的输入，部分报废时【已过帐金额】【百分比】【数量】三个字段仅需一个");
                }
                // 报废数量验证
                if (quantity > assetsQuantity) {
                    throw new Exception("部分报废时数量的输入值不可超过资产本身的数量值，请检查后重新输入");
                }
                // Amount plus percentage is refused, but quantity may still sit beside one of
                // them: amount then wins over quantity and percentage wins over quantity in the
                // branches below, while the quantity is still passed to dealAssetNumber after the
                // loop.
                if (amountPosted.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0) {
                    throw new Exception("不接受此种类型的输入，部分报废时不允许使用百分比、已过账金额组合");
                }
                // Work proceeds only for full scrapping or when at least one year flag is set; a
                // partial scrapping with neither flag falls to the else branch and is refused.
                if ((amountPosted.compareTo(BigDecimal.ZERO) == 0 && percentageRate.compareTo(BigDecimal.ZERO) == 0 && quantity == 0)
                                || transactRelatesToCurryearAcq != 0 || transactRelatesToPrioryearAcq != 0) {
                    // 三者都为空时为全部报废
                    if (amountPosted.compareTo(BigDecimal.ZERO) == 0
                                    && percentageRate.compareTo(BigDecimal.ZERO) == 0 && quantity == 0) {
                        isFullScrapping = true;
                    }
                    // 判断报废会计期之后是否存在已记账的折旧值
                    if (isFullScrapping
                                    && EAM_AssetsDepValue
                                                    .loader(this.getMidContext())
                                                    .AssetsCardID(assetsCardID)
                                                    .FiscalYear(assetValueYear)
                                                    .FiscalPeriod(">", assetValuePeriod)
                                                    .PostingSign(1).loadFirst() != null) {
                        throw new Exception("报废会计期之后还存在已记账的折旧值");
                    }
                    // The card's depreciation areas are walked twice: first to derive the
                    // amount-based percentages, then to build the change rows.
                    List<EAM_AssetsCard_Depreciation> assetsCard_Depreciations = assetsCard
                                    .eam_assetsCard_Depreciations();
                    // Both percentages stay zero unless a main depreciation area has a non-zero
                    // acquisition value; they are only used in the amount branches, where they
                    // scale the depreciation and revaluation fields.
                    BigDecimal lastYearPercent = BigDecimal.ZERO;
                    BigDecimal currentYearPercent = BigDecimal.ZERO;
                    // Only main depreciation areas feed the percentages; if several areas are
                    // main, the last one visited decides the values, which are then applied to
                    // every area of the card.
                    for (EAM_AssetsCard_Depreciation assetsCard_Depreciation : assetsCard_Depreciations) {
                        if (new AssetsDepreciationFormula(this.getMidContext()).isMainDepArea(assetsCard_Depreciation
                                        .getDepreciationAreaID())) { // 计算本年和上年的成比例值
                            // The third argument 1 fetches the data stored as lastTimeYearData and
                            // 2 the data stored as currentTimeYearData; both are fetched at the
                            // asset value date for this area.
                            AssetsTimeValueData lastTimeYearData = assetsChangeFormula.getChangeTimeYearData(assetsCard,
                                            assetValueDate, assetsCard_Depreciation.getDepreciationAreaID(),
                                            1);
                            if (lastTimeYearData != null
                                            && lastTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
                                // The amount is divided by the acquisition value to 8 decimals
                                // with HALF_UP; an amount of 300 against 1200 gives 0.25000000,
                                // and a zero acquisition value is skipped, so no division by zero
                                // occurs.
                                lastYearPercent = amountPosted.divide(lastTimeYearData.getAcqMoney(),
                                                8,
                                                RoundingMode.HALF_UP);
                            }
                            AssetsTimeValueData currentTimeYearData = assetsChangeFormula.getChangeTimeYearData(
                                            assetsCard, assetValueDate,
                                            assetsCard_Depreciation.getDepreciationAreaID(),
                                            2);
                            if (currentTimeYearData != null
                                            && currentTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
                                // Same ratio against the current-year acquisition value; for
                                // example 300 against 900 gives 0.33333333.
                                currentYearPercent = amountPosted.divide(currentTimeYearData.getAcqMoney(),
                                                8,
                                                RoundingMode.HALF_UP);
                            }
                        }
                    }
                    // 遍历卡片下折旧范围
                    int assetValueFiscalYearPeriod = CommonBasis.getFIYearPeriod(postingYear, assetValuePeriod);
                    for (EAM_AssetsCard_Depreciation assetsCard_Depreciation : assetsCard_Depreciations) {
                        // Set only when scrapping fully and the prior-year acquisition value is
                        // zero; it lets the current-year section write a full-scrap row even when
                        // the current-year value is zero as well.
                        boolean isReservePlan = false; // 全部报废且上年购置价值为零的标记
                        // 获取到上一年和本年的资产数据
                        AssetsTimeValueData lastTimeYearData = assetsChangeFormula.getChangeTimeYearData(assetsCard,
                                        assetValueDate, assetsCard_Depreciation.getDepreciationAreaID(),
                                        1);
                        AssetsTimeValueData currentTimeYearData = assetsChangeFormula.getChangeTimeYearData(assetsCard,
                                        assetValueDate, assetsCard_Depreciation.getDepreciationAreaID(),
                                        2);
                        // A partial scrapping sized only by quantity is refused when both years
                        // carry acquisition value, since one quantity cannot be split between the
                        // two years; with amount or percentage given, the check does not apply.
                        if (!isFullScrapping && lastTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0
                                        && currentTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0
                                        && amountPosted.compareTo(BigDecimal.ZERO) <= 0
                                        && percentageRate.compareTo(BigDecimal.ZERO) <= 0) {
                            throw new Exception("无法根据输入数量精确计算报废金额");
                        }
                        // 判断是否允许处理上年
                        if (isFullScrapping || transactRelatesToPrioryearAcq == 1) {
                            if (lastTimeYearData != null) {
                                // A partial prior-year scrapping needs a prior-year value; for
                                // full scrapping a zero value instead sets isReservePlan and no
                                // prior-year row is written.
                                if (!isFullScrapping && lastTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
                                    throw new Exception("该卡片没有上年资产");
                                }
                                if (isFullScrapping && lastTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
                                    isReservePlan = true;
                                }
                                // A negative prior-year value is refused in every mode.
                                if (lastTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
                                    throw new Exception("该卡片上年资产为负值，请检查资产");
                                }
                                // A prior-year row is written only for a positive acquisition
                                // value.
                                if (lastTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
                                    // Each call adds a new row to the collecting changeDetail
                                    // bill, so the row is saved with all others later.
                                    EAM_ChangeDetail eam_changeDetail = changeDetail.newEAM_ChangeDetail();
                                    eam_changeDetail.setDepreciationAreaID(assetsCard_Depreciation
                                                    .getDepreciationAreaID());
                                    eam_changeDetail.setClientID(clientID);
                                    eam_changeDetail.setCreator(this.getMidContext().getEnv().getUserID());
                                    eam_changeDetail.setCreateTime(ERPDateUtil.getNowTime());
                                    eam_changeDetail.setAssetsCardID(assetsCardID);
                                    eam_changeDetail.setCompanyCodeID(companyCodeID);
                                    eam_changeDetail.setCurrencyID(currencyID);
                                    // Defaults the transaction type to the one with Code 220 when
                                    // a trade partner is set and Code 200 otherwise; the result is
                                    // stored in the card-level variable, so later areas and the
                                    // current-year section start from it.
                                    if (transactionTypeID.longValue() == 0) {
                                        if (tradePartnerID > 0) {
                                            transactionTypeID = AM_TransactionType.loader(this.getMidContext())
                                                            .Code("220")
                                                            .loadNotNull().getID();
                                        } else {
                                            transactionTypeID = AM_TransactionType.loader(this.getMidContext())
                                                            .Code("200")
                                                            .loadNotNull().getID();
                                        }
                                    }
                                    eam_changeDetail.setBusinessTypeID(transactionTypeID);
                                    eam_changeDetail.setChangeBillID(billID);
                                    eam_changeDetail.setChangeBillKey(资产退回单据KEY);
                                    // The row records the posting year together with the asset
                                    // value period; the combined FiscalYearPeriod above is built
                                    // from the same pair.
                                    eam_changeDetail.setChangeFiscalYear(postingYear);
                                    eam_changeDetail.setChangeFiscalPeriod(assetValuePeriod);
                                    eam_changeDetail.setFiscalYearPeriod(assetValueFiscalYearPeriod);
                                    eam_changeDetail.setPostingDate(postingDate);
                                    eam_changeDetail.setAssetValueDate(assetValueDate);
                                    // Sets which periods lose unposted depreciation on full
                                    // scrapping: ">=" includes the asset value period and ">"
                                    // (retire period control 1) starts after it; with period 6,
                                    // ">=" removes periods 6 and later and ">" removes 7 and
                                    // later.
                                    String compareCharacter = ">=";
                                    if (1 == depreciationFormula.getRetirePeriodControl(assetsCardID,
                                                    assetsCard_Depreciation.getDepreciationAreaID())) {
                                        compareCharacter = ">";
                                    }
                                    // The revaluation helper returns a list whose first element is
                                    // used for the current-year field and whose second for the
                                    // past-year field; argument 1 is passed here and 2 in the
                                    // current-year section.
                                    List<BigDecimal> revaluationLastYearsMap = assetsBalanceSheetRevaluationFormula
                                                    .getChangeTimeYearRevaluationData(companyCodeID, assetsCardID,
                                                                    assetValueDate,
                                                                    assetsCard_Depreciation.getDepreciationAreaID(),
                                                                    1);

                                    BigDecimal biggestRevalutionNow = revaluationLastYearsMap.get(0);
                                    BigDecimal biggestRevalutionLast = revaluationLastYearsMap.get(1);

                                    // 受影响的增减字段赋值
                                    if (amountPosted.compareTo(BigDecimal.ZERO) > 0) {
                                        if (amountPosted.compareTo(lastTimeYearData.getAcqMoney()) == 1)
                                            throw new Exception("输入的报废金额高于范围中更改购置价值业务的和，当前范围下最大报废金额是"
                                                            + lastTimeYearData.getAcqMoney());
                                        // 已过帐金额不为空
                                        eam_changeDetail.setChangeMoney((amountPosted).negate());
                                        eam_changeDetail.setAcquistitionValueMoney((amountPosted).negate());
                                        eam_changeDetail.setAPCBusinessMoney((amountPosted).negate());
                                        eam_changeDetail.setProportionalOrdDepCurrentYear(lastYearPercent
                                                        .multiply(lastTimeYearData.getAccOrdDepCurrentYear().negate()));
                                        eam_changeDetail.setProportionalSpecDepCurrentYear(lastYearPercent
                                                        .multiply(lastTimeYearData.getSpecDepCurrentYear().negate()));
                                        eam_changeDetail.setProportionalUnplDepCurrentYear(lastYearPercent
                                                        .multiply(lastTimeYearData.getUnPlanCurrentYear().negate()));
                                        eam_changeDetail.setProportionalAccOrdDepPastYear(lastTimeYearData
                                                        .getAccOrdDepPastYear().multiply(lastYearPercent).negate());
                                        eam_changeDetail.setProportionalAccSpecDepPastYear(lastTimeYearData
                                                        .getSpecDepPastYear().multiply(lastYearPercent).negate());
                                        eam_changeDetail.setProportionalAccUnplDepPastYear(lastTimeYearData
                                                        .getUnPlanPastYear().multiply(lastYearPercent).negate());
                                        eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow
                                                        .multiply(lastYearPercent).negate());
                                        eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast.multiply(
                                                        lastYearPercent).negate());
                                    } else if (percentageRate.compareTo(BigDecimal.ZERO) > 0) { // 百分比不为空
                                        // The percentage is turned into a fraction to 8 decimals,
                                        // so 25 becomes 0.25000000; an acquisition value of 1200
                                        // then gives a change of -300.
                                        BigDecimal percent = percentageRate.divide(new BigDecimal(100),
                                                        8,
                                                        RoundingMode.HALF_UP);
                                        BigDecimal entityPosted = lastTimeYearData.getAcqMoney().multiply(percent)
                                                        .negate();
                                        eam_changeDetail.setChangeMoney(entityPosted);
                                        eam_changeDetail.setAcquistitionValueMoney(entityPosted);
                                        eam_changeDetail.setAPCBusinessMoney(entityPosted);
                                        // Every depreciation and revaluation field is scaled by
                                        // the same fraction and negated, so the percentage reduces
                                        // value and depreciation in equal proportion.
                                        eam_changeDetail.setProportionalOrdDepCurrentYear(percent.multiply(lastTimeYearData
                                                        .getAccOrdDepCurrentYear().negate()));
                                        eam_changeDetail.setProportionalSpecDepCurrentYear(percent
                                                        .multiply(lastTimeYearData.getSpecDepCurrentYear().negate()));
                                        eam_changeDetail.setProportionalUnplDepCurrentYear(percent
                                                        .multiply(lastTimeYearData.getUnPlanCurrentYear().negate()));
                                        eam_changeDetail.setProportionalAccOrdDepPastYear(lastTimeYearData
                                                        .getAccOrdDepPastYear().multiply(percent).negate());
                                        eam_changeDetail.setProportionalAccSpecDepPastYear(lastTimeYearData
                                                        .getSpecDepPastYear().multiply(percent).negate());
                                        eam_changeDetail.setProportionalAccUnplDepPastYear(lastTimeYearData
                                                        .getUnPlanPastYear().multiply(percent).negate());
                                        eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow.multiply(
                                                        percent).negate());
                                        eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast.multiply(
                                                        percent).negate());
                                    } else if (quantity > 0) { // 数量不为空
                                        // The ratio quantity/card quantity is taken to 8 decimals
                                        // with HALF_UP; the card quantity is at least 1 here
                                        // because quantity is positive and no larger than it, so
                                        // the division never meets zero. For example 2 of 8 gives
                                        // 0.25, and 1200 gives -300.
                                        BigDecimal entityPosted = lastTimeYearData.getAcqMoney()
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide((new BigDecimal(
                                                                                        assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate();
                                        eam_changeDetail.setChangeMoney(entityPosted);
                                        eam_changeDetail.setAcquistitionValueMoney(entityPosted);
                                        eam_changeDetail.setAPCBusinessMoney(entityPosted);
                                        // The same ratio is recomputed for each field, giving
                                        // identical factors; every field is negated after scaling.
                                        eam_changeDetail.setProportionalOrdDepCurrentYear(new BigDecimal(quantity)
                                                        .divide((new BigDecimal(assetsQuantity)),
                                                                        8,
                                                                        RoundingMode.HALF_UP)
                                                        .multiply(lastTimeYearData.getAccOrdDepCurrentYear()).negate());
                                        eam_changeDetail.setProportionalSpecDepCurrentYear(new BigDecimal(quantity)
                                                        .divide((new BigDecimal(assetsQuantity)),
                                                                        8,
                                                                        RoundingMode.HALF_UP)
                                                        .multiply(lastTimeYearData.getSpecDepCurrentYear()).negate());
                                        eam_changeDetail.setProportionalUnplDepCurrentYear(new BigDecimal(quantity)
                                                        .divide((new BigDecimal(assetsQuantity)),
                                                                        8,
                                                                        RoundingMode.HALF_UP)
                                                        .multiply(lastTimeYearData.getUnPlanCurrentYear()).negate());
                                        eam_changeDetail.setProportionalAccOrdDepPastYear(lastTimeYearData
                                                        .getAccOrdDepPastYear()
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                        eam_changeDetail.setProportionalAccSpecDepPastYear(lastTimeYearData
                                                        .getSpecDepPastYear()
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                        eam_changeDetail.setProportionalAccUnplDepPastYear(lastTimeYearData
                                                        .getUnPlanPastYear()
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                        eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                        eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                    } else {
                                        // Full scrapping of the prior-year part: all money,
                                        // depreciation and revaluation values are negated in full
                                        // and the row is marked with CompletelyScrappedSign 1.
                                        BigDecimal entityPosted = lastTimeYearData.getAcqMoney().negate();
                                        eam_changeDetail.setChangeMoney(entityPosted);
                                        eam_changeDetail.setAcquistitionValueMoney(entityPosted);
                                        eam_changeDetail.setAPCBusinessMoney(entityPosted);
                                        eam_changeDetail.setCompletelyScrappedSign(1);
                                        eam_changeDetail.setProportionalOrdDepCurrentYear(lastTimeYearData
                                                        .getAccOrdDepCurrentYear().negate());
                                        eam_changeDetail.setProportionalSpecDepCurrentYear(lastTimeYearData
                                                        .getSpecDepCurrentYear().negate());
                                        eam_changeDetail.setProportionalUnplDepCurrentYear(lastTimeYearData
                                                        .getUnPlanCurrentYear().negate());
                                        eam_changeDetail.setProportionalAccOrdDepPastYear(lastTimeYearData
                                                        .getAccOrdDepPastYear().negate());
                                        eam_changeDetail.setProportionalAccSpecDepPastYear(lastTimeYearData
                                                        .getSpecDepPastYear().negate());
                                        eam_changeDetail.setProportionalAccUnplDepPastYear(lastTimeYearData
                                                        .getUnPlanPastYear().negate());
                                        eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow.negate());
                                        eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast.negate());
                                        // 折旧值的删除
                                        EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetsCardID)
                                                        .DepreciationAreaID(assetsCard_Depreciation
                                                                        .getDepreciationAreaID())
                                                        .FiscalYear(postingYear)
                                                        .FiscalPeriod(compareCharacter, assetValuePeriod)
                                                        .PostingSign(0).delete();
                                    }
                                    // 资产数据更新
                                    assetsChangeFormula.updateYearChangeByDetail(companyCodeID, eam_changeDetail);
                                }
                            }
                        }
                        // 判断是否允许处理本年
                        if (isFullScrapping || transactRelatesToCurryearAcq == 1) {
                            // 只处理当年的数据
                            List<BigDecimal> revaluationLastYearsMap = assetsBalanceSheetRevaluationFormula
                                            .getChangeTimeYearRevaluationData(companyCodeID, assetsCardID,
                                                            assetValueDate,
                                                            assetsCard_Depreciation.getDepreciationAreaID(),
                                                            2);
                            BigDecimal biggestRevalutionNow = revaluationLastYearsMap.get(0);
                            BigDecimal biggestRevalutionLast = revaluationLastYearsMap.get(1);
                            // When no current-year data is returned, no current-year row is
                            // written for this area.
                            if (currentTimeYearData != null) {
                                // A partial current-year scrapping needs a current-year value; for
                                // full scrapping a zero value is allowed.
                                if (!isFullScrapping && currentTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
                                    throw new Exception("该卡片没有本年资产");
                                }
                                // When both years have zero acquisition value on full scrapping,
                                // this row still records the scrapping with zero amounts and
                                // CompletelyScrappedSign 1, and removes unposted depreciation; it
                                // is not passed to updateYearChangeByDetail, and it keeps the bill
                                // non-empty for the check after the loop.
                                if (isFullScrapping && currentTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0
                                                && isReservePlan) {
                                    EAM_ChangeDetail eam_changeDetail = changeDetail.newEAM_ChangeDetail();
                                    eam_changeDetail.setDepreciationAreaID(assetsCard_Depreciation
                                                    .getDepreciationAreaID());
                                    eam_changeDetail.setClientID(clientID);
                                    eam_changeDetail.setCreator(this.getMidContext().getEnv().getUserID());
                                    eam_changeDetail.setCreateTime(ERPDateUtil.getNowTime());
                                    eam_changeDetail.setAssetsCardID(assetsCardID);
                                    eam_changeDetail.setCompanyCodeID(companyCodeID);
                                    eam_changeDetail.setCurrencyID(currencyID);
                                    // Defaults to the type with Code 200 only, whatever the trade
                                    // partner field says.
                                    if (transactionTypeID.longValue() == 0) {
                                        transactionTypeID = AM_TransactionType
                                                        .loader(this.getMidContext())
                                                        .Code("200")
                                                        .loadNotNull().getID();
                                    }
                                    eam_changeDetail.setBusinessTypeID(transactionTypeID);
                                    eam_changeDetail.setChangeBillID(billID);
                                    eam_changeDetail.setChangeBillKey(资产退回单据KEY);
                                    eam_changeDetail.setChangeFiscalYear(postingYear);
                                    eam_changeDetail.setChangeFiscalPeriod(assetValuePeriod);
                                    eam_changeDetail.setFiscalYearPeriod(assetValueFiscalYearPeriod);
                                    eam_changeDetail.setPostingDate(postingDate);
                                    eam_changeDetail.setAssetValueDate(assetValueDate);
                                    String compareCharacter = ">=";
                                    if (1 == depreciationFormula.getRetirePeriodControl(assetsCardID,
                                                    assetsCard_Depreciation.getDepreciationAreaID())) {
                                        compareCharacter = ">";
                                    }
                                    BigDecimal entityPosted = currentTimeYearData.getAcqMoney().negate();
                                    eam_changeDetail.setChangeMoney(entityPosted);
                                    eam_changeDetail.setAcquistitionValueMoney(entityPosted);
                                    eam_changeDetail.setAPCBusinessMoney(entityPosted);
                                    eam_changeDetail.setCompletelyScrappedSign(1);
                                    eam_changeDetail.setProportionalOrdDepCurrentYear(currentTimeYearData
                                                    .getAccOrdDepCurrentYear().negate());
                                    eam_changeDetail.setProportionalSpecDepCurrentYear(currentTimeYearData
                                                    .getSpecDepCurrentYear().negate());
                                    eam_changeDetail.setProportionalUnplDepCurrentYear(currentTimeYearData
                                                    .getUnPlanCurrentYear().negate());
                                    eam_changeDetail.setProportionalAccOrdDepPastYear(currentTimeYearData
                                                    .getAccOrdDepPastYear().negate());
                                    eam_changeDetail.setProportionalAccSpecDepPastYear(currentTimeYearData
                                                    .getSpecDepPastYear().negate());
                                    eam_changeDetail.setProportionalAccUnplDepPastYear(currentTimeYearData
                                                    .getUnPlanPastYear().negate());
                                    eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow.negate());
                                    eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast.negate());
                                    // 折旧值的删除
                                    EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetsCardID)
                                                    .DepreciationAreaID(assetsCard_Depreciation.getDepreciationAreaID())
                                                    .FiscalYear(postingYear)
                                                    .FiscalPeriod(compareCharacter, assetValuePeriod)
                                                    .PostingSign(0).delete();
                                }
                                // A negative current-year value is refused; the zero-value row
                                // above has already been added by the time this check runs.
                                if (!(currentTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) >= 0)) {
                                    throw new Exception("该卡片本年资产为负值，请检查资产");
                                }
                                // A current-year row is written only for a positive acquisition
                                // value.
                                if (currentTimeYearData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
                                    EAM_ChangeDetail eam_changeDetail = changeDetail.newEAM_ChangeDetail();
                                    eam_changeDetail.setDepreciationAreaID(assetsCard_Depreciation
                                                    .getDepreciationAreaID());
                                    eam_changeDetail.setClientID(clientID);
                                    eam_changeDetail.setCreator(this.getMidContext().getEnv().getUserID());
                                    eam_changeDetail.setCreateTime(ERPDateUtil.getNowTime());
                                    eam_changeDetail.setAssetsCardID(assetsCardID);
                                    eam_changeDetail.setCompanyCodeID(companyCodeID);
                                    eam_changeDetail.setCurrencyID(currencyID);
                                    // With a trade partner, an unset type defaults to Code 270; a
                                    // type equal to Code 220 is replaced by that type's same-year
                                    // transaction type, or Code 270 if it has none. Any other type
                                    // is kept.
                                    if (tradePartnerID > 0) {
                                        if (transactionTypeID.longValue() == 0) {
                                            transactionTypeID = AM_TransactionType
                                                            .loader(this.getMidContext())
                                                            .Code("270")
                                                            .loadNotNull().getID();
                                        } else {
                                            if (transactionTypeID
                                                            .equals(AM_TransactionType
                                                                            .loader(this.getMidContext())
                                                                            .Code("220")
                                                                            .loadNotNull().getID())) {
                                                EAM_TransactionType eam_transactionType = EAM_TransactionType
                                                                .loader(this.getMidContext())
                                                                .Code("220")
                                                                .loadNotNull();
                                                if (eam_transactionType.getSameYearTransactionTypeID() > 0) {
                                                    transactionTypeID = eam_transactionType
                                                                    .getSameYearTransactionTypeID();
                                                } else {
                                                    transactionTypeID = AM_TransactionType
                                                                    .loader(this.getMidContext())
                                                                    .Code("270")
                                                                    .loadNotNull().getID();
                                                }
                                            }
                                        }
                                    } else {
                                        // Without a trade partner, an unset type defaults to Code
                                        // 250; a type equal to Code 200 is replaced by its
                                        // same-year type, or Code 250 if it has none. Since the
                                        // variable is shared across areas of the card, a
                                        // replacement here also applies to later areas' prior-year
                                        // rows.
                                        if (transactionTypeID.longValue() == 0) {
                                            transactionTypeID = AM_TransactionType
                                                            .loader(this.getMidContext())
                                                            .Code("250")
                                                            .loadNotNull().getID();
                                        } else {
                                            if (transactionTypeID
                                                            .equals(AM_TransactionType
                                                                            .loader(this.getMidContext())
                                                                            .Code("200")
                                                                            .loadNotNull().getID())) {
                                                EAM_TransactionType eam_transactionType = EAM_TransactionType
                                                                .loader(this.getMidContext())
                                                                .Code("200")
                                                                .loadNotNull();
                                                if (eam_transactionType.getSameYearTransactionTypeID() > 0) {
                                                    transactionTypeID = eam_transactionType
                                                                    .getSameYearTransactionTypeID();
                                                } else {
                                                    transactionTypeID = AM_TransactionType
                                                                    .loader(this.getMidContext())
                                                                    .Code("250")
                                                                    .loadNotNull().getID();
                                                }
                                            }
                                        }
                                    }
                                    eam_changeDetail.setBusinessTypeID(transactionTypeID);
                                    eam_changeDetail.setChangeBillID(billID);
                                    eam_changeDetail.setChangeBillKey(资产退回单据KEY);
                                    eam_changeDetail.setChangeFiscalYear(postingYear);
                                    eam_changeDetail.setChangeFiscalPeriod(assetValuePeriod);
                                    eam_changeDetail.setFiscalYearPeriod(assetValueFiscalYearPeriod);
                                    eam_changeDetail.setPostingDate(postingDate);
                                    eam_changeDetail.setAssetValueDate(assetValueDate);
                                    // Decided again for the current-year row, with the same rule
                                    // as in the prior-year section.
                                    String compareCharacter = ">=";
                                    if (1 == depreciationFormula.getRetirePeriodControl(assetsCardID,
                                                    assetsCard_Depreciation.getDepreciationAreaID())) {
                                        compareCharacter = ">";
                                    }
                                    // Amount branch for the current year: capped by the
                                    // current-year acquisition value and scaled by
                                    // currentYearPercent; with amount 300, value 900 and ratio
                                    // 0.33333333, a current-year ordinary depreciation of 90 gives
                                    // about -30.
                                    if (amountPosted.compareTo(BigDecimal.ZERO) > 0) { // 已过帐金额不为空
                                        if (amountPosted.compareTo(currentTimeYearData.getAcqMoney()) == 1)
                                            throw new Exception("输入的报废金额高于范围中更改购置价值业务的和，当前范围下最大报废金额是"
                                                            + currentTimeYearData.getAcqMoney());
                                        eam_changeDetail.setChangeMoney(amountPosted.negate());
                                        eam_changeDetail.setAcquistitionValueMoney(amountPosted.negate());
                                        eam_changeDetail.setAPCBusinessMoney(amountPosted.negate());
                                        eam_changeDetail.setProportionalOrdDepCurrentYear(currentYearPercent
                                                        .multiply(currentTimeYearData.getAccOrdDepCurrentYear()
                                                                        .negate()));
                                        eam_changeDetail.setProportionalSpecDepCurrentYear(currentYearPercent
                                                        .multiply(currentTimeYearData.getSpecDepCurrentYear().negate()));
                                        eam_changeDetail.setProportionalUnplDepCurrentYear(currentYearPercent
                                                        .multiply(currentTimeYearData.getUnPlanCurrentYear().negate()));
                                        eam_changeDetail.setProportionalAccOrdDepPastYear(currentTimeYearData
                                                        .getAccOrdDepPastYear().multiply(currentYearPercent).negate());
                                        eam_changeDetail.setProportionalAccSpecDepPastYear(currentTimeYearData
                                                        .getSpecDepPastYear().multiply(currentYearPercent).negate());
                                        eam_changeDetail.setProportionalAccUnplDepPastYear(currentTimeYearData
                                                        .getUnPlanPastYear().multiply(currentYearPercent).negate());
                                        eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow.multiply(
                                                        currentYearPercent).negate());
                                        eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast.multiply(
                                                        currentYearPercent).negate());
                                    } else if (percentageRate.compareTo(BigDecimal.ZERO) > 0) { // 百分比不为空
                                        // Same percentage rule as for the prior year, applied to
                                        // the current-year values; 25 on 900 gives -225.
                                        BigDecimal percent = percentageRate.divide(new BigDecimal(100),
                                                        8,
                                                        RoundingMode.HALF_UP);
                                        BigDecimal entityPosted = currentTimeYearData.getAcqMoney().multiply(percent)
                                                        .negate();
                                        eam_changeDetail.setChangeMoney(entityPosted);
                                        eam_changeDetail.setAcquistitionValueMoney(entityPosted);
                                        eam_changeDetail.setAPCBusinessMoney(entityPosted);
                                        eam_changeDetail.setProportionalOrdDepCurrentYear(percent
                                                        .multiply(currentTimeYearData.getAccOrdDepCurrentYear()
                                                                        .negate()));
                                        eam_changeDetail.setProportionalSpecDepCurrentYear(percent
                                                        .multiply(currentTimeYearData.getSpecDepCurrentYear().negate()));
                                        eam_changeDetail.setProportionalUnplDepCurrentYear(percent
                                                        .multiply(currentTimeYearData.getUnPlanCurrentYear().negate()));
                                        eam_changeDetail.setProportionalAccOrdDepPastYear(currentTimeYearData
                                                        .getAccOrdDepPastYear().multiply(percent).negate());
                                        eam_changeDetail.setProportionalAccSpecDepPastYear(currentTimeYearData
                                                        .getSpecDepPastYear().multiply(percent).negate());
                                        eam_changeDetail.setProportionalAccUnplDepPastYear(currentTimeYearData
                                                        .getUnPlanPastYear().multiply(percent).negate());
                                        eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow.multiply(
                                                        percent).negate());
                                        eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast.multiply(
                                                        percent).negate());
                                    } else if (quantity > 0) { // 数量不为空
                                        // Same quantity ratio as for the prior year, applied to
                                        // the current-year values; 2 of 8 on 900 gives -225.
                                        BigDecimal entityPosted = currentTimeYearData.getAcqMoney()
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide((new BigDecimal(
                                                                                        assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate();
                                        eam_changeDetail.setChangeMoney(entityPosted);
                                        eam_changeDetail.setAcquistitionValueMoney(entityPosted);
                                        eam_changeDetail.setAPCBusinessMoney(entityPosted);
                                        eam_changeDetail.setProportionalOrdDepCurrentYear(new BigDecimal(quantity)
                                                        .divide((new BigDecimal(assetsQuantity)),
                                                                        8,
                                                                        RoundingMode.HALF_UP)
                                                        .multiply(currentTimeYearData.getAccOrdDepCurrentYear())
                                                        .negate());
                                        eam_changeDetail.setProportionalSpecDepCurrentYear(new BigDecimal(quantity)
                                                        .divide((new BigDecimal(assetsQuantity)),
                                                                        8,
                                                                        RoundingMode.HALF_UP)
                                                        .multiply(currentTimeYearData.getSpecDepCurrentYear())
                                                        .negate());
                                        eam_changeDetail.setProportionalUnplDepCurrentYear(new BigDecimal(quantity)
                                                        .divide((new BigDecimal(assetsQuantity)),
                                                                        8,
                                                                        RoundingMode.HALF_UP)
                                                        .multiply(currentTimeYearData.getUnPlanCurrentYear())
                                                        .negate());
                                        eam_changeDetail.setProportionalAccOrdDepPastYear(currentTimeYearData
                                                        .getAccOrdDepPastYear()
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                        eam_changeDetail.setProportionalAccSpecDepPastYear(currentTimeYearData
                                                        .getSpecDepPastYear()
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                        eam_changeDetail.setProportionalAccUnplDepPastYear(currentTimeYearData
                                                        .getUnPlanPastYear()
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                        eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                        eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast
                                                        .multiply(
                                                                        new BigDecimal(quantity).divide(
                                                                                        (new BigDecimal(assetsQuantity)),
                                                                                        8,
                                                                                        RoundingMode.HALF_UP))
                                                        .negate());
                                    } else {
                                        // Full scrapping of the current-year part: money values
                                        // are negated in full and the row is marked as completely
                                        // scrapped.
                                        BigDecimal entityPosted = currentTimeYearData.getAcqMoney().negate();
                                        eam_changeDetail.setChangeMoney(entityPosted);
                                        eam_changeDetail.setAcquistitionValueMoney(entityPosted);
                                        eam_changeDetail.setAPCBusinessMoney(entityPosted);
                                        eam_changeDetail.setCompletelyScrappedSign(1);
                                        // Ordinary current-year depreciation here comes from
                                        // calProportionalOrdDepCurrentYear, fed with the period
                                        // comparison, the asset value date and the prior-year
                                        // data's current-year ordinary depreciation; the other
                                        // depreciation fields are simply negated from the
                                        // current-year data.
                                        eam_changeDetail.setProportionalOrdDepCurrentYear(assetsDepreciationFormula
                                                        .calProportionalOrdDepCurrentYear(companyCodeID, assetsCard,
                                                                        assetsCard_Depreciation.getDepreciationAreaID(),
                                                                        compareCharacter, assetValueDate, periodTypeID,
                                                                        lastTimeYearData.getAccOrdDepCurrentYear(),
                                                                        2).negate());
                                        eam_changeDetail.setProportionalSpecDepCurrentYear(currentTimeYearData
                                                        .getSpecDepCurrentYear().negate());
                                        eam_changeDetail.setProportionalUnplDepCurrentYear(currentTimeYearData
                                                        .getUnPlanCurrentYear().negate());
                                        eam_changeDetail.setProportionalAccOrdDepPastYear(currentTimeYearData
                                                        .getAccOrdDepPastYear().negate());
                                        eam_changeDetail.setProportionalAccSpecDepPastYear(currentTimeYearData
                                                        .getSpecDepPastYear().negate());
                                        eam_changeDetail.setProportionalAccUnplDepPastYear(currentTimeYearData
                                                        .getUnPlanPastYear().negate());
                                        eam_changeDetail.setProportionalRevCurrentYear(biggestRevalutionNow.negate());
                                        eam_changeDetail.setProportionalRevPastYear(biggestRevalutionLast.negate());
                                        // 折旧值的删除
                                        EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetsCardID)
                                                        .DepreciationAreaID(assetsCard_Depreciation
                                                                        .getDepreciationAreaID())
                                                        .FiscalYear(postingYear)
                                                        .FiscalPeriod(compareCharacter, assetValuePeriod)
                                                        .PostingSign(0).delete();
                                    }
                                    // 资产数据更新
                                    assetsChangeFormula.updateYearChangeByDetail(companyCodeID, eam_changeDetail);
                                }
                            }
                        }
                    }
                    // 记录每张卡片最终使用的业务类型
                    assetsCardIDTransactionIDMap.put(assetsCardID, transactionTypeID);
                } else {
                    // Reached for partial scrapping when neither year flag is set.
                    throw new Exception("请选择涉及本年购置还是上年购置");
                }
            }
            // Stops the run when no card produced any row, for example when every area's values
            // were zero in a partial scrapping.
            if (changeDetail.eam_changeDetails().size() == 0) {
                throw new Exception("本次报废未生成业务数据，请检查卡片价值");
            }
            // All collected rows of all cards are saved in one call.
            save(changeDetail);

            // 凭证生成
            MakeGLVoucher makeGLVoucher = new MakeGLVoucher(this.getMidContext());
            // The voucher is generated from this document's key and bill ID after the rows are
            // saved.
            makeGLVoucher.genVoucher(资产退回单据KEY, billID);

            // The follow-up steps run per card only after saving and voucher generation, using
            // each card's final transaction type from the map.
            for (Long assetsCardID : assetsCardIDTransactionIDMap.keySet()) {
                Long transactionTypeID = assetsCardIDTransactionIDMap.get(assetsCardID);
                // The card is reloaded so that the checks below see its state after the changes
                // made in the loop.
                AM_AssetsCard assetsCard = AM_AssetsCard.loader(getMidContext()).BillID(assetsCardID).loadNotNull();
                // 校验变动后的年度数据
                HashMap<String, BigDecimal> totalMoneyMap = new HashMap<String, BigDecimal>();
                totalMoneyMap.put("AcquisitionValue", null);
                totalMoneyMap.put("OrdinaryDepreciation", null);
                totalMoneyMap.put("SpecialDepreciation", null);
                totalMoneyMap.put("UnplannedDepreciation", null);
                totalMoneyMap.put("Revaluation", null);
                totalMoneyMap.put("NetBookValueMoney", null);
                assetsDepreciationFormula.checkChangeTimeYearData(assetsCard, assetValueDate,
                                3, totalMoneyMap);
                // 更新资产数量
                assetsDepreciationFormula.dealAssetNumber(assetsCard, isFullScrapping, quantity);
                // 更新资产状态的关闭状态
                assetsChangeFormula.dealCardClosedStatus(assetsCardID, postingYear, assetValueDate, transactionTypeID);
                // 重新计算折旧
                if (!isFullScrapping) {
                    assetsDepreciationFormula.calculateDepValue(assetsCardID, assetValueDate);
                }
            }
        } finally {
            // Runs whether the work succeeded or threw, including when only some of the locks were
            // added.
            businessLockFormula.unLock();
        }

    }
}
