/*
 * Builds lease schedules for leased fixed assets and uses them in four ways: a simulation form,
 * monthly interest posting runs that create GL vouchers, the initial measurement of a lease, and
 * reversal of a posting run. buildRentSchedule turns the lease contract's rent, rent-free and
 * discount-rate rows into lists of equal length, one entry per payment period, stored in a map
 * under column names. calculatePresentValue discounts these rents and adds opening liability,
 * interest and closing liability columns to the same map. The simulation merges that map with
 * per-period depreciation from AssetsDepreciationFormula. A posting run first checks the period
 * order, then takes a company-wide write lock, creates lines for leased cards not yet posted,
 * saves them and generates a voucher. The context parameter "EAM_LeaStaInterestPosting" passes
 * posting lines to voucher generation and is cleared around each use.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.AM_AssetInterestPosting;
import com.vellelia.erp.billentity.AM_AssetLeaseCalculation;
import com.vellelia.erp.billentity.AM_LeaStaInterestPosting;
import com.vellelia.erp.billentity.AM_LeaseInitialMetering;
import com.vellelia.erp.billentity.AM_ReversalOfInterestPosting;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.Cond_AM_AssetLeaseCal;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetCard_RentFree;
import com.vellelia.erp.billentity.EAM_AssetClass;
import com.vellelia.erp.billentity.EAM_AssetInterestPosting;
import com.vellelia.erp.billentity.EAM_AssignDepChartToCpyCode;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_LeaConDiscountRateDtl;
import com.vellelia.erp.billentity.EAM_LeaConRentDtl;
import com.vellelia.erp.billentity.EAM_LeaConRentFreeDtl;
import com.vellelia.erp.billentity.EAM_LeaStaInterestPosting;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountBal;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutableTriple;
import org.json.JSONObject;

/**
 * Relies on EntityContextAction for the mid context, the current document and the entity helpers
 * cloneBill, save and newBillEntity that the posting and reversal methods call.
 */
public class AssetLeaseCalFormula extends EntityContextAction {

    /**
     * Field initializers run after the super constructor returns, so getMidContext() already holds
     * the constructor's context here. The simulation and createInterestPostings both use this one
     * engine bound to that context, including test posting runs that otherwise work in a child
     * context.
     */
    private AssetsDepreciationFormula depreciationFormula = new AssetsDepreciationFormula(this.getMidContext());

    /**
     * Converts payment frequencies, months and date ranges into counts and indexes of payment
     * periods through calculateLeasePeriod. buildRentSchedule and calLeaseInitialMetering depend
     * on it for schedule length and row lookup.
     */
    private LeaseContractFormula leaseContractFormula = new LeaseContractFormula(this.getMidContext());

    public AssetLeaseCalFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Reads the condition form (company code, asset card, payment frequency), builds the combined
     * depreciation and lease table, and puts it in a new, unsaved AM_AssetLeaseCalculation
     * document. Nothing is written to the database. The NewFormShow command appended to the
     * current document carries the form key and serialized document so the client opens the
     * result.
     */
    public void assetLeaseSimulationCalByCond() throws Throwable {
        RichDocumentContext e = this.getMidContext();
        RichDocument temp = this.getDocument();

        Cond_AM_AssetLeaseCal cond_AM_AssetLeaseCal = Cond_AM_AssetLeaseCal.parseDocument(temp);

        DataTable tmp = generateLeaseCalTable(cond_AM_AssetLeaseCal.getCompanyCodeID(), cond_AM_AssetLeaseCal.getAssetCardSOID(),
                cond_AM_AssetLeaseCal.getLeasePaymentFrequency());

        RichDocument document = MidContextTool.newDocument(e, "AM_AssetLeaseCalculation");
        document.setNormal();
        document.setDataTable("EAM_AssetLeaseCalculation", tmp);

        JSONObject jObject = new JSONObject();
        jObject.put("formKey", "AM_AssetLeaseCalculation");
        jObject.put("doc", document.toJSON());

        this.getDocument().appendUICommand(new UICommand("NewFormShow", jObject));
    }

    /**
     * Recalculates depreciation for each depreciation-area row of the card from the fiscal period
     * of its depreciation start date, then puts one output row per schedule position i. While both
     * lists have an entry at i, the row holds depreciation and lease liability together, and the
     * year and period come from the rent schedule. Extra depreciation entries give
     * depreciation-only rows and extra rent entries give liability-only rows. Example: 3
     * depreciation entries and 5 rent entries give rows 1–3 with both sides and rows 4–5 with rent
     * only.
     */
    private DataTable generateLeaseCalTable(Long companyCodeID, Long assetCardSOID, int leasePaymentFrequency) throws Throwable {
        DataTable tmp = ERPDataTableUtil.generateDataTable(AM_AssetLeaseCalculation.metaForm(getMidContext()), "EAM_AssetLeaseCalculation");
        Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
        PeriodFormula periodFormula = new PeriodFormula(this);

        AssetsDepreEnv depreEnv = new AssetsDepreEnv(this.getMidContext());
        depreEnv.setIsBatchDepre(false);

        // Every depreciation area of the card adds its own set of rows to the same table, so a
        // card with two areas yields two schedules mixed together by the final sort.
        List<EAM_AssetCard_Depreciation> eamAssetCard_depreciations = EAM_AssetCard_Depreciation.loader(this.getMidContext())
                .SOID(assetCardSOID).loadList();
        for (EAM_AssetCard_Depreciation eamAssetCard_depreciation : eamAssetCard_depreciations) {
            // A new information object is built from the card for each area, so the fiscal year
            // and future asset values that collectLeaseRows advances start again for every area.
            AssetCardInformationFormula assetCardInformationFormula = new AssetCardInformationFormula(this.getMidContext());
            assetCardInformationFormula.setAssetsDepreEnv(depreEnv);
            assetCardInformationFormula.initInformationByAssetCardID(assetCardSOID);

            Long depStartDate = eamAssetCard_depreciation.getDepStartDate();
            // The year and period of the depreciation start date are derived through the company's
            // period type, and the depreciation environment is positioned on that period before
            // dealAssetCardDepreciation runs.
            int fiscalYear = periodFormula.getYearByDate(periodTypeID, depStartDate);
            int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, depStartDate);
            depreEnv.setDepreEnv(companyCodeID, fiscalYear, fiscalPeriod);
            assetCardInformationFormula.setFiscalYear(fiscalYear);
            depreciationFormula.dealAssetCardDepreciation(assetCardInformationFormula, eamAssetCard_depreciation);
            // Rounding mode 0 is ROUND_UP, so a fractional useful life always goes up to the next
            // whole year, e.g. 2.25 becomes 3 years to loop over.
            int totalUseYear = assetCardInformationFormula.getTotalUseYear().setScale(0, 0).intValue();
            List<BigDecimal> currentDepValues = new ArrayList<>();
            depreciationFormula.dealCurrentDepValue(assetCardInformationFormula, currentDepValues);
            EAM_AssetCard eamAssetCard = assetCardInformationFormula.getAssetCard();
            EAM_YearChange eamYearChange = assetCardInformationFormula.getYearChange();

            List<Object[]> beforeLeasePeriodDepValueList = new ArrayList<>();
            // Depreciation rows are only collected when year-change data was loaded. Otherwise the
            // list stays empty and the table gets rent-only rows for this area.
            if (eamYearChange != null) {
                beforeLeasePeriodDepValueList = collectLeaseRows(assetCardInformationFormula, leasePaymentFrequency, fiscalYear, totalUseYear);
            }

            // collectLeaseRows leaves the fiscal year on the last year it looped over, so it is
            // set back to the start year before the rent schedule is built.
            assetCardInformationFormula.setFiscalYear(fiscalYear);
            Map<String, List<Object>> liabilitySchedule = buildLeaseLiabilitySchedule(assetCardInformationFormula, leasePaymentFrequency,
                    fiscalYear, totalUseYear);
            List<Object> fiscalYears = liabilitySchedule.get("FiscalYear");
            List<Object> fiscalPeriods = liabilitySchedule.get("FiscalPeriod");
            List<Object> rentMoneys = liabilitySchedule.get("RentMoney");
            List<Object> discountRates = liabilitySchedule.get("DiscountRate");
            List<Object> leaseLiabilityBeginMoneys = liabilitySchedule.get("LeaseLiabilityBeginMoney");
            List<Object> interestPayableMoneys = liabilitySchedule.get("InterestPayableMoney");
            List<Object> leaseLiabilityEndMoneys = liabilitySchedule.get("LeaseLiabilityEndMoney");

            int beforeLeasePeriodDepValueListIndex = beforeLeasePeriodDepValueList.size();
            int rentMoneysIndex = rentMoneys.size();
            // The smaller of the two list lengths is how many rows can carry both depreciation and
            // liability. The two loops after the first one cover whichever list is longer.
            int temp = Math.min(beforeLeasePeriodDepValueListIndex, rentMoneysIndex);
            // Element 1 of the card's current-year asset values is used as the acquisition value.
            // The same value is repeated on every depreciation row of this area.
            BigDecimal acquisitionMoney = assetCardInformationFormula.getCurrentYearAssetVal().get(1);
            BigDecimal depMoneyTotal = BigDecimal.ZERO;
            for (int i = 0; i < temp; i++) {
                int row = tmp.insert();
                Object[] objects = beforeLeasePeriodDepValueList.get(i);

                tmp.setLong(row, "AssetCardSOID", assetCardSOID);
                tmp.setString(row, "MainAssetNumber", eamAssetCard.getMainAssetNumber());
                tmp.setInt(row, "SubAssetNumber", TypeConvertor.toInteger(eamAssetCard.getSubAssetNumber()));
                tmp.setInt(row, "DiscountPeriod", i + 1);
                tmp.setNumeric(row, "AcquisitionMoney", acquisitionMoney);
                BigDecimal depMoney = TypeConvertor.toBigDecimal(objects[2]);
                depMoneyTotal = depMoneyTotal.add(depMoney);
                tmp.setNumeric(row, "DepMoney", depMoney);

                // Net book value is the acquisition value plus the running DepMoney total of this
                // area, not minus it. Example: with acquisition 12000 and DepMoney values -1000
                // and -1000 the rows show 11000 and then 10000.
                BigDecimal netBookValueMoney = acquisitionMoney.add(depMoneyTotal);
                tmp.setNumeric(row, "NetBookValueMoney", netBookValueMoney);
                tmp.setInt(row, "FiscalYear", TypeConvertor.toInteger(fiscalYears.get(i)));
                tmp.setInt(row, "FiscalPeriod", TypeConvertor.toInteger(fiscalPeriods.get(i)));
                tmp.setNumeric(row, "RentMoney", TypeConvertor.toBigDecimal(rentMoneys.get(i)));
                // Schedule rates are per-period fractions, so they are turned back into a
                // percentage with 6 decimals, e.g. a monthly 0.004 shows as 0.400000.
                tmp.setNumeric(row, "DiscountRate",
                        TypeConvertor.toBigDecimal(discountRates.get(i)).multiply(new BigDecimal("100")).setScale(6, RoundingMode.HALF_UP));
                tmp.setNumeric(row, "LeaseLiabilityBeginMoney", TypeConvertor.toBigDecimal(leaseLiabilityBeginMoneys.get(i)));
                tmp.setNumeric(row, "InterestPayableMoney", TypeConvertor.toBigDecimal(interestPayableMoneys.get(i)));
                tmp.setNumeric(row, "LeaseLiabilityEndMoney", TypeConvertor.toBigDecimal(leaseLiabilityEndMoneys.get(i)));
            }

            // Depreciation entries beyond the rent schedule take their year and period from the
            // tuple itself. DiscountPeriod keeps counting from where the combined rows stopped,
            // and no rent or liability columns are set.
            for (int i = temp; i < beforeLeasePeriodDepValueListIndex; i++) {
                int row = tmp.insert();
                Object[] objects = beforeLeasePeriodDepValueList.get(i);
                tmp.setLong(row, "AssetCardSOID", assetCardSOID);
                tmp.setString(row, "MainAssetNumber", eamAssetCard.getMainAssetNumber());
                tmp.setInt(row, "SubAssetNumber", TypeConvertor.toInteger(eamAssetCard.getSubAssetNumber()));
                // For annual frequency the tuple's period is 0. For quarterly it is the closing
                // month (3, 6, 9 or 12), not the quarter number the rent schedule uses.
                tmp.setInt(row, "FiscalYear", TypeConvertor.toInteger(objects[0]));
                tmp.setInt(row, "FiscalPeriod", TypeConvertor.toInteger(objects[1]));
                tmp.setInt(row, "DiscountPeriod", i + 1);
                tmp.setNumeric(row, "AcquisitionMoney", acquisitionMoney);
                BigDecimal depMoney = TypeConvertor.toBigDecimal(objects[2]);
                depMoneyTotal = depMoneyTotal.add(depMoney);
                tmp.setNumeric(row, "DepMoney", depMoney);

                BigDecimal netBookValueMoney = acquisitionMoney.add(depMoneyTotal);
                tmp.setNumeric(row, "NetBookValueMoney", netBookValueMoney);
            }

            // Rent entries beyond the depreciation list give rows without AcquisitionMoney,
            // DepMoney or NetBookValueMoney.
            for (int i = temp; i < rentMoneysIndex; i++) {
                int row = tmp.insert();
                tmp.setLong(row, "AssetCardSOID", assetCardSOID);
                tmp.setString(row, "MainAssetNumber", eamAssetCard.getMainAssetNumber());
                tmp.setInt(row, "SubAssetNumber", TypeConvertor.toInteger(eamAssetCard.getSubAssetNumber()));
                tmp.setInt(row, "DiscountPeriod", i + 1);
                tmp.setInt(row, "FiscalYear", TypeConvertor.toInteger(fiscalYears.get(i)));
                tmp.setInt(row, "FiscalPeriod", TypeConvertor.toInteger(fiscalPeriods.get(i)));
                tmp.setNumeric(row, "RentMoney", TypeConvertor.toBigDecimal(rentMoneys.get(i)));
                tmp.setNumeric(row, "DiscountRate",
                        TypeConvertor.toBigDecimal(discountRates.get(i)).multiply(new BigDecimal("100")).setScale(6, RoundingMode.HALF_UP));
                tmp.setNumeric(row, "LeaseLiabilityBeginMoney", TypeConvertor.toBigDecimal(leaseLiabilityBeginMoneys.get(i)));
                tmp.setNumeric(row, "InterestPayableMoney", TypeConvertor.toBigDecimal(interestPayableMoneys.get(i)));
                tmp.setNumeric(row, "LeaseLiabilityEndMoney", TypeConvertor.toBigDecimal(leaseLiabilityEndMoneys.get(i)));
            }
        }
        // The rows of every area are ordered by fiscal year and then fiscal period, both
        // ascending, after all areas have been added.
        tmp.setSort(new SortCriteria[] { new SortCriteria("FiscalYear", true), new SortCriteria("FiscalPeriod", true) });
        tmp.sort();
        return tmp;
    }

    /**
     * Steps through each year from the start year to start year + totalUseYear - 1. For each year
     * it gets per-period depreciation and keeps only the periods whose year*100+period key lies
     * inside the card's lease start and end. Returns {year, period, amount} tuples grouped by
     * payment frequency: 1 gives one yearly total with period 0, 2 gives one total per quarter,
     * and any other value gives one entry per period. Each year's total is fed back into the
     * depreciation engine before the next year.
     */
    private List<Object[]> collectLeaseRows(AssetCardInformationFormula assetCardInformationFormula, int leasePaymentFrequency, int fiscalYear,
            int totalUseYear) throws Throwable {
        List<Object[]> beforeLeasePeriodDepValueList = new ArrayList<>();
        // The last year the loop reaches, e.g. start 2023 with 5 years of use gives 2027. Only in
        // that year is the cutoff below applied.
        Integer fiscalYearEnd = totalUseYear + fiscalYear - 1;
        Long startDate = assetCardInformationFormula.getDepStartDate();
        int usePeriod = assetCardInformationFormula.getUsePeriod();
        // The end of use is the start date moved by usePeriod - 1 in unit "m". Its month number
        // becomes the cutoff period in the final year.
        Long endDate = ERPDateUtil.dateLongAdd("m", usePeriod - 1, startDate);
        int fiscalYearEndTemp = ERPDateUtil.getMonth(endDate);
        // Dividing by 100 drops the last two digits, so a date held as yyyyMMdd such as 20230415
        // becomes 202304. It is then compared with keys built as year*100 + period, e.g. 2023*100
        // + 4.
        Long leaseStartDate = assetCardInformationFormula.getAssetCard().getLeaseStartDate() / 100;
        Long leaseEndDate = assetCardInformationFormula.getAssetCard().getLeaseEndDate() / 100;

        for (int i = fiscalYear; i < totalUseYear + fiscalYear; i++) {
            // The information object is set to the year being processed before
            // getEveryPeriodDepValueByYear is called for that same year.
            assetCardInformationFormula.setFiscalYear(i);
            BigDecimal[] moneys = depreciationFormula.getEveryPeriodDepValueByYear(assetCardInformationFormula, i,
                    assetCardInformationFormula.getAssetCardDepArea());
            BigDecimal depMoneyTotal = BigDecimal.ZERO;
            // Four quarter buckets indexed j / 3, so periods 1–3 add to bucket 0 and periods 10–12
            // add to bucket 3.
            BigDecimal[] depMoneyArray = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
            if (1 == leasePaymentFrequency) {
                for (int j = 0; j < moneys.length; j++) {
                    Long yearPeriod = (long) (i * 100 + (j + 1));
                    if (yearPeriod >= leaseStartDate && yearPeriod <= leaseEndDate) {
                        depMoneyTotal = depMoneyTotal.add(moneys[j]);
                    }
                }
                beforeLeasePeriodDepValueList.add(new Object[] { i, 0, depMoneyTotal });
            } else if (2 == leasePaymentFrequency) {
                for (int j = 0; j < moneys.length; j++) {
                    Long yearPeriod = (long) (i * 100 + (j + 1));
                    if (yearPeriod >= leaseStartDate && yearPeriod <= leaseEndDate) {
                        depMoneyTotal = depMoneyTotal.add(moneys[j]);
                        int idx = j / 3;
                        depMoneyArray[idx] = depMoneyArray[idx].add(moneys[j]);
                        // A quarter row is emitted only when its closing period (3, 6, 9 or 12) is
                        // itself inside the lease. If the lease ends in period 5, periods 4 and 5
                        // go into bucket 1 but no row for that quarter is added.
                        if ((j + 1) % 3 == 0) {
                            beforeLeasePeriodDepValueList.add(new Object[] { i, j + 1, depMoneyArray[idx] });
                        }
                    }
                }
            } else {
                for (int j = 0; j < moneys.length; j++) {
                    Long yearPeriod = (long) (i * 100 + (j + 1));
                    if (yearPeriod >= leaseStartDate && yearPeriod <= leaseEndDate) {
                        // In the final year, processing stops once the 0-based index reaches the
                        // end month, e.g. an end month of 3 keeps periods 1 to 3 and stops at
                        // period 4.
                        if (fiscalYearEnd.equals(i) && j >= fiscalYearEndTemp) {
                            break;
                        }
                        depMoneyTotal = depMoneyTotal.add(moneys[j]);
                        beforeLeasePeriodDepValueList.add(new Object[] { i, j + 1, moneys[j] });
                    }
                }
            }
            // The year's in-lease total and the 0-based year offset i - fiscalYear are passed
            // back, so the next year's depreciation is computed on the updated asset value and
            // expiry.
            depreciationFormula.calfutureAssetValue(assetCardInformationFormula, i - fiscalYear, depMoneyTotal);
            depreciationFormula.updateExpiredTime(assetCardInformationFormula);
        }
        return beforeLeasePeriodDepValueList;
    }
    
    
    /**
     * Overwrites the payment frequency on the in-memory card with the requested one, so
     * buildRentSchedule and getDiscountRate both work in that frequency. Then it discounts the
     * schedule and adds the liability columns. calculatePresentValue leaves those columns out when
     * the schedule has no periods, so a missing LeaseLiabilityBeginMoney list means the contract
     * gave no periods, and exception ASSETLEASECALFORMULA005 is raised.
     */
    private Map<String, List<Object>> buildLeaseLiabilitySchedule(AssetCardInformationFormula assetCardInformationFormula,
            int leasePaymentFrequency, int fiscalYear, int totalUseYear) throws Throwable {
        EAM_AssetCard eamAssetCard = assetCardInformationFormula.getAssetCard();
        eamAssetCard.setLeasePaymentFrequency(leasePaymentFrequency);
        Map<String,List<Object>> buildRentSchedule = buildRentSchedule(eamAssetCard);
        calculatePresentValue(eamAssetCard.getLeasePaymentMethod(), buildRentSchedule, false);
        if (buildRentSchedule.get("LeaseLiabilityBeginMoney") == null) {
            MessageFacade.throwException("ASSETLEASECALFORMULA005");
        }
        return buildRentSchedule;
    }
    
    /**
     * Sums each rent divided by (1 + period rate) raised to the period's exponent, with division
     * at 64 digits, and rounds the sum once to 2 decimals. Unless only the present value is
     * wanted, it then rolls the liability forward period by period and adds three index-aligned
     * lists to the map. An empty schedule returns zero and adds nothing.
     */
    private BigDecimal calculatePresentValue(int leasePaymentMethod, Map<String, List<Object>> buildRentSchedule, boolean isOnlyGetPresentValue) {
        BigDecimal presentValue = BigDecimal.ZERO;
        List<Object> discountPeriods = buildRentSchedule.get("DiscountPeriod");
        if (CollectionUtils.isEmpty(discountPeriods)) {
            return BigDecimal.ZERO;
        }
        List<Object> rentMoneys = buildRentSchedule.get("RentMoney");
        List<Object> discountRates = buildRentSchedule.get("DiscountRate");
        int num = discountPeriods.size();
        int ibegin = 1;
        int numberOffset = 1;
        // payment method 1 discounts from period 0 and leaves out the last period
        if (1 == leasePaymentMethod) {
            num--;
            ibegin = 0;
            numberOffset = 0;
        }
        // Payment method 1 uses exponents 0 to n-1 and every other method uses 1 to n, so every
        // rent is discounted either way. Example: three rents of 1000 at 0.01 give 1000 + 990.10 +
        // 980.30 = 2970.40 for method 1, and 990.10 + 980.30 + 970.59 = 2940.99 otherwise.
        for (int i = ibegin; i <= num; i++) {
            BigDecimal rentMoney = TypeConvertor.toBigDecimal(rentMoneys.get(i - numberOffset));
            BigDecimal discountRate = TypeConvertor.toBigDecimal(discountRates.get(i - numberOffset));
            // BigDecimal.pow is exact, so the discount factor keeps its full precision and
            // rounding happens only in the division.
            BigDecimal presentDiscountFactor = BigDecimal.ONE.add(discountRate).pow(i);
            presentValue = presentValue
                    .add(rentMoney.divide(presentDiscountFactor, 64, RoundingMode.HALF_UP));
        }
        // The cents are rounded once after summing, not per term, so the schedule's opening
        // balance is exactly this 2-decimal figure.
        presentValue = presentValue.setScale(2, RoundingMode.HALF_UP);
        
         
        // When only the present value is wanted, the method returns before any liability list is
        // built and the map is left as it was.
        if (isOnlyGetPresentValue) {
            return presentValue;
        }

        BigDecimal releaseAfterBalance = presentValue;  
        List<Object> leaseLiabilityBeginMoneys = new ArrayList<>();
        List<Object> interestPayableMoneys = new ArrayList<>();
        List<Object> leaseLiabilityEndMoneys = new ArrayList<>();
        // Method 2 charges interest on the opening balance: interest = balance × rate, rounded to
        // 2 decimals, and closing = balance - rent + interest. Example from 2940.99 with rent 1000
        // at 0.01: interest 29.41 and closing 1970.40, then 19.70 and 990.10. Since num was not
        // reduced for this method, num - 1 is the last index, where interest is set to 1000 -
        // 990.10 = 9.90 so the closing balance is exactly zero.
        if(2 == leasePaymentMethod){
            for (int i = 0; i < discountPeriods.size(); i++) {
                BigDecimal rentMoney = TypeConvertor.toBigDecimal(rentMoneys.get(i));
                BigDecimal interestPayableMoney = releaseAfterBalance
                        .multiply(TypeConvertor.toBigDecimal(discountRates.get(i)))
                        .setScale(2, RoundingMode.HALF_UP);
                BigDecimal leaseLiabilityEndMoney = releaseAfterBalance.subtract(rentMoney)
                        .add(interestPayableMoney);
                
                // The cases are checked in this order. A non-positive balance writes a row of
                // zeros and leaves the balance as it is. Negative interest writes zeros and resets
                // the balance to the rent. A closing balance below zero sets interest to rent
                // minus balance and the closing balance to zero.
                if (releaseAfterBalance.compareTo(BigDecimal.ZERO) <= 0) {
                    leaseLiabilityBeginMoneys.add(BigDecimal.ZERO);
                    interestPayableMoneys.add(BigDecimal.ZERO);
                    leaseLiabilityEndMoneys.add(BigDecimal.ZERO);
                } else if (interestPayableMoney.compareTo(BigDecimal.ZERO) < 0) {
                    leaseLiabilityBeginMoneys.add(BigDecimal.ZERO);
                    interestPayableMoneys.add(BigDecimal.ZERO);
                    leaseLiabilityEndMoneys.add(BigDecimal.ZERO);
                    releaseAfterBalance = rentMoney;
                } else if (leaseLiabilityEndMoney.compareTo(BigDecimal.ZERO) < 0) {
                    leaseLiabilityBeginMoneys.add(releaseAfterBalance);
                    interestPayableMoneys.add(rentMoney.subtract(releaseAfterBalance));
                    leaseLiabilityEndMoneys.add(BigDecimal.ZERO);
                    releaseAfterBalance = rentMoney;
                } else if (Integer.valueOf(num - 1).equals(i)) {
                    leaseLiabilityBeginMoneys.add(releaseAfterBalance);
                    interestPayableMoneys.add(rentMoney.subtract(releaseAfterBalance));
                    leaseLiabilityEndMoneys.add(BigDecimal.ZERO);
                } else {
                    leaseLiabilityBeginMoneys.add(releaseAfterBalance);
                    interestPayableMoneys.add(interestPayableMoney);
                    leaseLiabilityEndMoneys.add(leaseLiabilityEndMoney);
                    releaseAfterBalance = leaseLiabilityEndMoney;
                }
            } 
        }
        else{
            for (int i = 0; i < discountPeriods.size(); i++) {
                BigDecimal rentMoney = TypeConvertor.toBigDecimal(rentMoneys.get(i));
                BigDecimal interestPayableMoney = releaseAfterBalance.subtract(rentMoney)
                    .multiply(TypeConvertor.toBigDecimal(discountRates.get(i)))
                    .setScale(2, RoundingMode.HALF_UP);
                BigDecimal leaseLiabilityEndMoney = releaseAfterBalance.subtract(rentMoney)
                    .add(interestPayableMoney);
                
                if (releaseAfterBalance.compareTo(BigDecimal.ZERO) <= 0) {
                    leaseLiabilityBeginMoneys.add(BigDecimal.ZERO);
                    interestPayableMoneys.add(BigDecimal.ZERO);
                    leaseLiabilityEndMoneys.add(BigDecimal.ZERO);
                } else if (interestPayableMoney.compareTo(BigDecimal.ZERO) < 0) {
                    leaseLiabilityBeginMoneys.add(BigDecimal.ZERO);
                    interestPayableMoneys.add(BigDecimal.ZERO);
                    leaseLiabilityEndMoneys.add(BigDecimal.ZERO);
                } else if (leaseLiabilityEndMoney.compareTo(BigDecimal.ZERO) <= 0) {
                    leaseLiabilityBeginMoneys.add(releaseAfterBalance);
                    interestPayableMoneys.add(rentMoney.subtract(releaseAfterBalance));
                    leaseLiabilityEndMoneys.add(BigDecimal.ZERO);
                    releaseAfterBalance = rentMoney;
                } else if (Integer.valueOf(discountPeriods.size() - 2).equals(i)) {
                    leaseLiabilityBeginMoneys.add(releaseAfterBalance);
                    BigDecimal rentMoneyTwo = TypeConvertor.toBigDecimal(rentMoneys.get(discountPeriods.size() - 1));
                    interestPayableMoneys.add(rentMoney.add(rentMoneyTwo).subtract(releaseAfterBalance));
                    leaseLiabilityEndMoneys.add(rentMoneyTwo);
                    releaseAfterBalance = rentMoneyTwo;
                } else {
                    leaseLiabilityBeginMoneys.add(releaseAfterBalance);
                    interestPayableMoneys.add(interestPayableMoney);
                    leaseLiabilityEndMoneys.add(leaseLiabilityEndMoney);
                    releaseAfterBalance = leaseLiabilityEndMoney;
                }
            }
        }
        
        // The three new lists are aligned by index with FiscalYear, FiscalPeriod, RentMoney and
        // the other lists already in the map, one entry per discount period.
        buildRentSchedule.put("LeaseLiabilityBeginMoney", leaseLiabilityBeginMoneys);
        buildRentSchedule.put("InterestPayableMoney", interestPayableMoneys);
        buildRentSchedule.put("LeaseLiabilityEndMoney", leaseLiabilityEndMoneys);
        
        return presentValue;
    }
    
    /**
     * Walks the contract's rent rows in LeaseStartDate order. Each row is widened to whole months
     * and split into payment periods that are numbered per fiscal year. For each period, rent is
     * what is left of the gross rent (without tax) of the rows read so far, after rent already
     * scheduled and rent-free amounts already past, divided evenly over the periods still to come.
     * Example: 10000 over 3 periods gives 3333.33, then 6666.67 / 2 = 3333.34, then 3333.33, which
     * adds back to 10000.
     */
    private Map<String, List<Object>> buildRentSchedule(EAM_AssetCard eamAssetCard) throws Throwable {
        Long leaseContractSOID = eamAssetCard.getLeaseContractSOID();
        int leasePaymentFrequency = eamAssetCard.getLeasePaymentFrequency();
        
        
        List<EAM_LeaConRentDtl> rentDtlList = EAM_LeaConRentDtl.loader(this.getMidContext()).SOID(leaseContractSOID).loadListNotNull();
        EntityUtil.sort(rentDtlList, "LeaseStartDate");
        List<EAM_LeaConRentFreeDtl> rentFreeDtlList = EAM_LeaConRentFreeDtl.loader(this.getMidContext()).SOID(leaseContractSOID).loadList();
        Long companyCodeID = eamAssetCard.getCompanyCodeID();
        BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
        Long periodTypeID = companyCode.getPeriodTypeID();
        BK_PeriodType periodType = BK_PeriodType.load(this.getMidContext(), periodTypeID);
        // The period count of the company's period type caps the last period of a year, so a date
        // month beyond it is cut back to periodCount.
        int periodCount = periodType.getPeriodCount();
        BigDecimal rentTotal = BigDecimal.ZERO;
        
        List<Object> rentMoneys = new ArrayList<>();
        List<Object> discountRates = new ArrayList<>();
        List<Object> fiscalYears = new ArrayList<>();
        List<Object> fiscalPeriods = new ArrayList<>();
        List<Object> discountPeriods = new ArrayList<>();
        Map<String, List<Object>> map = new HashMap<>();
        
        BigDecimal noRateGrossRentMoneyTotal = BigDecimal.ZERO;
        int leasePeriodTotal = 0;
        for (EAM_LeaConRentDtl eamLeaConRentDtl : rentDtlList) {
            Long startDate = eamLeaConRentDtl.getLeaseStartDate();
            Long endDate  = eamLeaConRentDtl.getLeaseEndDate();
            startDate = ERPDateUtil.getFirstDayOfMonth(startDate);
            endDate = ERPDateUtil.getLastDayOfMonth(endDate);
            int startFiscalYear = ERPDateUtil.getYear(startDate);
            int startFiscalPeriod = ERPDateUtil.getMonth(startDate);
            int endFiscalYear = ERPDateUtil.getYear(endDate);
            int endFiscalPeriod = ERPDateUtil.getMonth(endDate);
            noRateGrossRentMoneyTotal = noRateGrossRentMoneyTotal.add(eamLeaConRentDtl.getNoRateGrossRentMoney());
            // Adds this row's number of payment periods to the running total that the
            // remaining-periods divisor below is based on.
            int temp = leaseContractFormula.calculateLeasePeriod(leasePaymentFrequency, startDate, endDate);
            leasePeriodTotal += temp;
            for (int fiscalYear = startFiscalYear; fiscalYear <= endFiscalYear; fiscalYear++) {
                int maxFiscalPeriod = periodCount;
                if (fiscalYear == endFiscalYear) {
                    maxFiscalPeriod = Math.min(endFiscalPeriod, periodCount);
                }
                int minTemp = 1;
                if (fiscalYear == startFiscalYear) {
                    minTemp = startFiscalPeriod;
                }
                // The first and last month of this year's part of the row are turned into
                // payment-period numbers, and the loop walks those numbers inclusively.
                int temp1 = leaseContractFormula.calculateLeasePeriod(leasePaymentFrequency, maxFiscalPeriod);
                int temp2 = leaseContractFormula.calculateLeasePeriod(leasePaymentFrequency, minTemp);
                
                for (int i = temp2; i <= temp1; i++) {
                    // Every rent-free and discount-rate check below is made against the last date
                    // of payment period i, as getPostLastDate works it out for the frequency.
                    Long lastDateForFiscalPeriod = getPostLastDate(periodTypeID, leasePaymentFrequency, fiscalYear, i, periodCount);
                    
                    
                    BigDecimal rentFreeMoneyTotal = BigDecimal.ZERO;
                    int flag = 0;
                    BigDecimal freeMoneyTemp = BigDecimal.ZERO;
                    if (!CollectionUtils.isEmpty(rentFreeDtlList)) {
                        for (EAM_LeaConRentFreeDtl eamLeaConRentFreeDtl : rentFreeDtlList) {
                            Long rentFreePeriodEndDate = ERPDateUtil.getLastDayOfMonth(eamLeaConRentFreeDtl.getRentFreePeriodEndDate()) ;
                            Long rentFreePeriodStartDate = ERPDateUtil.getFirstDayOfMonth(eamLeaConRentFreeDtl.getRentFreePeriodStartDate()) ;
                            // Rent-free rows that ended before this period are treated as already
                            // granted, so their amounts are taken out of the money still to be
                            // spread.
                            if(lastDateForFiscalPeriod > rentFreePeriodEndDate) {
                                rentFreeMoneyTotal = rentFreeMoneyTotal.add(eamLeaConRentFreeDtl.getRentFreeMoney());
                            }
                            
                            // If the period's last date falls inside a rent-free range, that row's
                            // amount is noted and taken off this period's rent below. When several
                            // ranges match, the last one in the list wins.
                            if (lastDateForFiscalPeriod.compareTo(rentFreePeriodStartDate) >= 0
                                    && lastDateForFiscalPeriod.compareTo(rentFreePeriodEndDate) <= 0) {
                                flag = 1;
                                freeMoneyTemp = eamLeaConRentFreeDtl.getRentFreeMoney();
                            }
                        }
                    }
                    // When no periods are left to fill, break ends only this year's period loop.
                    // Later years of the same row stop here as well, and the check also keeps the
                    // division below from having a zero divisor.
                    int residueLeasePeriod = leasePeriodTotal - rentMoneys.size();
                    if (residueLeasePeriod <= 0) {
                        break;
                    }
                    
                    BigDecimal rentMoney = noRateGrossRentMoneyTotal.subtract(rentTotal)
                            .subtract(rentFreeMoneyTotal).divide(BigDecimal.valueOf(residueLeasePeriod), 2, RoundingMode.HALF_UP);
                    // The amount of a rent-free period covering this date is subtracted from the
                    // rent, and the rent is set to zero if the free amount is larger.
                    if (flag != 0) {
                        if (rentMoney.compareTo(freeMoneyTemp) >= 0) {
                            rentMoney = rentMoney.subtract(freeMoneyTemp);
                        } else {
                            rentMoney = BigDecimal.ZERO;
                        }
                    }
                    BigDecimal discountRate = getDiscountRate(eamAssetCard,lastDateForFiscalPeriod);
                    rentTotal = rentTotal.add(rentMoney);
                    discountRates.add(discountRate);
                    rentMoneys.add(rentMoney);
                    fiscalYears.add(fiscalYear);
                    fiscalPeriods.add(i);
                    // DiscountPeriod is a 1-based running count across all rent rows, equal to the
                    // list size right after each period is added.
                    discountPeriods.add(rentMoneys.size());
                }
            }
        }
        // All five lists have the same length and are read by index together by
        // calculatePresentValue and the callers.
        map.put("FiscalYear", fiscalYears );
        map.put("FiscalPeriod", fiscalPeriods );
        map.put("DiscountPeriod", discountPeriods );
        map.put("RentMoney", rentMoneys );
        map.put("DiscountRate", discountRates );
        return map;
    }
    
    /**
     * Gives the closing date of a payment period. Frequency 1 always uses the year's last period,
     * whatever fiscalPeriod is. Frequency 2 maps quarter q to period q*3, e.g. quarter 2 to period
     * 6. Any other frequency uses fiscalPeriod directly.
     */
    public Long getPostLastDate(Long periodTypeID, int leasePaymentFrequency, int fiscalYear, 
        int fiscalPeriod, int periodCount) throws Throwable{
        
        PeriodFormula periodFormula = new PeriodFormula(this);
        
        Long lastDateForFiscalPeriod = 0L;
        if (1 == leasePaymentFrequency) {
            lastDateForFiscalPeriod = periodFormula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear,
                periodCount);
        } else if (2 == leasePaymentFrequency) {
            lastDateForFiscalPeriod = periodFormula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear,
                fiscalPeriod * 3);
        } else {
            lastDateForFiscalPeriod = periodFormula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
        }
        return lastDateForFiscalPeriod;
    }

    /**
     * Picks the contract rate row with the latest FromDate on or before the date. If there is
     * none, it uses the earliest row, so dates before the first row still get a rate. If the
     * contract has no rate rows, exception ASSETLEASECALFORMULA000 is raised with the card's
     * notes. The stored yearly percentage becomes a per-period fraction: divided by 100, 400 or
     * 1200 for yearly, quarterly or other frequencies, e.g. 4.8 monthly gives 0.004. A null card
     * gives zero.
     */
    private BigDecimal getDiscountRate(EAM_AssetCard eamAssetCard, Long lastDateForFiscalPeriod) throws Throwable {
        BigDecimal discountRate = BigDecimal.ZERO;
        if (eamAssetCard == null) {
            return discountRate;
        }
        
        EAM_LeaConDiscountRateDtl eamLeaConDiscountRate = EAM_LeaConDiscountRateDtl.loader(this.getMidContext())
            .SOID(eamAssetCard.getLeaseContractSOID()).FromDate("<=", lastDateForFiscalPeriod).desc().loadFirst();

        if (eamLeaConDiscountRate == null) {
            eamLeaConDiscountRate = EAM_LeaConDiscountRateDtl.loader(this.getMidContext())
                .SOID(eamAssetCard.getLeaseContractSOID()).orderBy("FromDate").loadFirst();
        }
        if (eamLeaConDiscountRate == null) {
            MessageFacade.throwException("ASSETLEASECALFORMULA000", eamAssetCard.getAssetNotes());
        }
        
        
        int leasePaymentFrequency = eamAssetCard.getLeasePaymentFrequency();

        if (1 == leasePaymentFrequency) {
            discountRate = eamLeaConDiscountRate.getDiscountRate().divide(BigDecimal.valueOf(100), 64, RoundingMode.HALF_UP);
        } else if (2 == leasePaymentFrequency) {
            discountRate = eamLeaConDiscountRate.getDiscountRate().divide(BigDecimal.valueOf(400), 64, RoundingMode.HALF_UP);
        } else {
            discountRate = eamLeaConDiscountRate.getDiscountRate().divide(BigDecimal.valueOf(1200), 64, RoundingMode.HALF_UP);
        }
        return discountRate;
    }
    
    /**
     * Works on a copy of the entered posting header made by cloneBill, runs the posting, and shows
     * the resulting lines in a new AM_LeaStaInterestPosting form through a NewFormShow command.
     */
    public void assetLeaseInterestPosting() throws Throwable {
        AM_AssetInterestPosting amAssetInterestPosting = cloneBill(AM_AssetInterestPosting.parseDocument(this.getDocument()), null);
        
        DataTable tmp = buildInterestPostingTable(amAssetInterestPosting);
        
        RichDocument document = MidContextTool.newDocument(getMidContext(), "AM_LeaStaInterestPosting");
        document.setNormal();
        document.setDataTable("EAM_LeaStaInterestPosting", tmp);

        JSONObject jObject = new JSONObject();
        jObject.put("formKey", "AM_LeaStaInterestPosting");
        jObject.put("doc", document.toJSON());
        
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jObject));
    }
    
    /**
     * Checks the period before taking the lock, so order and period errors are raised without
     * locking. A real run saves the header first, so its OID exists for the lines and the voucher
     * update. A test run instead works in a child context that gets a fresh simulate-document map
     * and is rolled back and closed in finally. The lock is released in finally either way. With
     * no unposted cards, the empty generated table is returned.
     */
    private DataTable buildInterestPostingTable (AM_AssetInterestPosting amAssetInterestPosting) throws Throwable { 
        DataTable tmp = ERPDataTableUtil.generateDataTable(AM_LeaStaInterestPosting.metaForm(getMidContext()), "EAM_LeaStaInterestPosting");
        
        Long companyCodeID = amAssetInterestPosting.getCompanyCodeID();
        checkPostingPeriod(amAssetInterestPosting);
        
        BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
        String tableName = "AM_AssetCard";
        String documentName = "AM_AssetCard";
        int organizationID = 0;
        Long lockOrgID = this.getMidContext().getClientID();
        // The lock value combines client, company code and 0, so it covers every card of the
        // company while the run works. The reversal uses the same 0 form.
        String lockValue = BusinessLockUtils.genLockValue(lockOrgID, companyCodeID, organizationID);
        String lockMode = "W";
        String lockOperation = "加锁";
        businessLockFormula.addLock(tableName, documentName, lockValue, lockOperation, lockMode);
        String key3 = tableName;
        String key4 = lockValue;
        String key5 = lockMode;
        // Keeps the table name, lock value and lock mode so the finally block can release exactly
        // the lock added above.
        MutableTriple<String, String, String> mt = MutableTriple.of(key3, key4, key5);
        int runMode = amAssetInterestPosting.getIsTestRun(); 
        RichDocumentContext thisContext = this.getMidContext();
        // Clears the parameter first, so posting lines left from an earlier call are not picked up
        // by voucher generation.
        thisContext.setPara("EAM_LeaStaInterestPosting", null);
        try {
            if (runMode == 1) {
                thisContext = this.getMidContext().newMidContext();
                thisContext.setDocument(this.getDocument());
                // Before the simulated run, an empty map is placed on the thread-local under the
                // key SimulateDocumentMap.
                RichDocumentDefaultCmd.setThreadLocalData("SimulateDocumentMap", new HashMap<String,RichDocument>());
            } else {
                EntityContext.save(thisContext, amAssetInterestPosting);
            }
            List<Long> assetCardIDs = getUnpostedAssetCardIDs(thisContext, amAssetInterestPosting);

            if (!assetCardIDs.isEmpty()) {
                
                AM_LeaStaInterestPosting leaStaInterestPostingTmp = this.generateInterestPostings(thisContext, assetCardIDs,
                        amAssetInterestPosting);
                
                this.genVoucherForPosting(thisContext, amAssetInterestPosting.getOID(), amAssetInterestPosting.getIsTestRun() == 1,
                        leaStaInterestPostingTmp);
                // The result is replaced by the saved lines of this header, read through the same
                // context. In a test run they are read before the rollback in finally removes
                // them.
                tmp = queryInterestPostings(thisContext,amAssetInterestPosting.getOID());
                thisContext.removePara("EAM_LeaStaInterestPosting");
            }

        } finally {
            businessLockFormula.unLockByLockValue(mt.getLeft(), mt.getMiddle(), mt.getRight());
            if (runMode == 1) {
                // Rollback discards the header, lines and voucher written in the child context, so
                // a test run leaves nothing in the database.
                thisContext.rollback();
                thisContext.close();
            }
            LogSvr.getInstance().info("利息过账结束");
        }
        return tmp;
    }
    
    /**
     * Reads every posting line of one posting header, ordered by main asset number, with the
     * header OID bound as a parameter.
     */
    private DataTable queryInterestPostings(RichDocumentContext thisContext, Long interestPostSOID) throws Throwable{
        SqlString sql = new SqlString();
        sql.append("select * from EAM_LeaStaInterestPosting where  InterestPostSOID= ")
        .appendPara(interestPostSOID);
        sql.append("  ORDER BY MainAssetNumber");
        return thisContext.getResultSet("EAM_LeaStaInterestPosting", sql);
    }
    
  /**
   * Runs the Macro_GenVoucher expression for the line bill and treats a non-blank result as the
   * voucher ID, whose document number is then loaded. The caller passes IsTestRun == 1 as isReal,
   * so when it is true the ID becomes 0 and the number the fixed test value before every line of
   * the header is updated.
   */
  private void genVoucherForPosting(RichDocumentContext thisContext, Long voucherDRTOID, boolean isReal,AM_LeaStaInterestPosting leaStaInterestPosting) throws Throwable {
    String failReason = leaStaInterestPosting.document.evaluate("Macro_GenVoucher(" + leaStaInterestPosting.getOID() + ")",null).toString();
    if(isVoucherGenerated(failReason,voucherDRTOID)){
      String s_documentNumber = "";
      Long l_voucherID = Long.valueOf(0L);
      // When the macro returns blank but lines exist, the lines are still marked, with voucher ID
      // 0 and an empty document number.
      if ((failReason != null) && (failReason.length() > 0)) {
        l_voucherID = TypeConvertor.toLong(failReason);
        EFI_VoucherHead fiVoucherHead = EFI_VoucherHead.load(thisContext, l_voucherID);
        s_documentNumber = fiVoucherHead.getDocumentNumber();
      }
      
      if (isReal) {
        l_voucherID = Long.valueOf(0L);
        s_documentNumber = "Test00000001";
      }
      updatePostingVoucher(thisContext, voucherDRTOID, l_voucherID, s_documentNumber);
    }
  }
  
  /**
   * A single update sets FIVoucherID, FIDocumentNumber and IsPostingSign = 1 on every line of the
   * posting header, not on one line only.
   */
  private void updatePostingVoucher(RichDocumentContext thisContext, Long voucherDRTOID, Long l_voucherID, String s_documentNumber) throws Throwable {
    BatchPsPara psPara2 = new BatchPsPara(" update EAM_LeaStaInterestPosting set FIVoucherID=? , FIDocumentNumber=?,IsPostingSign=? where InterestPostSOID=?   ");
    PSArgs args2 = new PSArgs();
    args2.addLongArg(l_voucherID);
    args2.addStringArg(s_documentNumber);
    args2.addIntArg(Integer.valueOf(1));
    args2.addLongArg(voucherDRTOID);
    psPara2.putArgs(args2);
    thisContext.getDBManager().executeUpdate(psPara2);
  }
  /**
   * True when the macro returned anything non-blank, otherwise true only if at least one line is
   * stored for the header. The count query runs on this formula's own context.
   */
  private boolean isVoucherGenerated(String failReason,Long oid) throws Throwable {
    if (!StringUtil.isBlankOrNull(failReason)) {
      return true;
    }
    SqlString sqlString = new SqlString();
    sqlString.append(" select Count(*) as CountNum from ").append("EAM_LeaStaInterestPosting")
        .append(" where ").append("InterestPostSOID = ").appendPara(oid);
    DataTable dataTable = getMidContext().getResultSet(sqlString);
    dataTable.beforeFirst();
    while (dataTable.next()) {
      int countNum = dataTable.getInt("CountNum");
      if (countNum > 0) {
        return true;
      }
    }
    return false;
  }
  /**
   * Processes the card IDs in batches of 999. Each batch gets a new batch depreciation environment
   * for the company, year and period, limited to the ID range from the batch's lowest to highest
   * ID. The same line bill is handed on from batch to batch, so all lines share one bill. Lines
   * with zero interest are removed, and the bill is saved after each batch that still has lines.
   * Returns that shared bill.
   */
  private AM_LeaStaInterestPosting generateInterestPostings(final RichDocumentContext thisContext,
      final List<Long> assetCardIDs, final AM_AssetInterestPosting amAssetInterestPosting)
      throws Throwable {
    int POSTING_BATCH_SIZE = 999;
    int assetsCardNum = 0;
    int len = 0;
    int assetsCardNumTemp = assetCardIDs.size();
    final Long companyCodeID = amAssetInterestPosting.getCompanyCodeID();
    final int fiscalYear = amAssetInterestPosting.getFiscalYear();
    final int fiscalPeriod = amAssetInterestPosting.getFiscalPeriod();
    final Long interestPostSOID = amAssetInterestPosting.getOID();
    final BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(thisContext, companyCodeID);
    final AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(
        thisContext);
    final SqlString assetsCardSql = assetsDepreciationFormula.getAssetCardsIDSql(companyCodeID);
    AM_LeaStaInterestPosting leaStaInterestPosting = null;
    while (assetsCardNum < assetsCardNumTemp) {
      // Example: 2500 IDs give batches of 999, 999 and 502.
      len = (assetsCardNumTemp - assetsCardNum > POSTING_BATCH_SIZE ? POSTING_BATCH_SIZE
          : assetsCardNumTemp - assetsCardNum);
      List<Long> assetCardIDsTemp = assetCardIDs.subList(assetsCardNum, assetsCardNum + len);
      final AssetsDepreEnv depreEnv = new AssetsDepreEnv(thisContext);
      depreEnv.setIsBatchDepre(true);
      depreEnv.setCompanyCode(bkCompanyCode);
      depreEnv.setDepreEnv(companyCodeID, fiscalYear, fiscalPeriod);
      // subList is a view of the caller's list, so this sort also reorders that part of
      // assetCardIDs. The first and last elements then give the ID range for the card SQL.
      Collections.sort(assetCardIDsTemp);
      depreEnv.setAssetCardsIDSql(assetsCardSql, assetCardIDsTemp.get(0),
          assetCardIDsTemp.get(assetCardIDsTemp.size() - 1));
      if (leaStaInterestPosting != null) {
        depreEnv.setLeaStaInterestPosting(leaStaInterestPosting);
      }
      for ( final Long assetCardID : assetCardIDsTemp) {
        final AssetCardInformationFormula assetCardInformationFormula = new AssetCardInformationFormula(getMidContext());
        assetCardInformationFormula.setAssetsDepreEnv(depreEnv);
        assetCardInformationFormula.initInformationByAssetCardID(assetCardID);
        Map<Long, List<EAM_AssetCard_RentFree>> assetsRentFreeMap = depreEnv.getAssetsRentFreeMap();
        if (assetsRentFreeMap != null) {
            List<EAM_AssetCard_RentFree> eamLeaConRentFreeDtls = assetsRentFreeMap.get(assetCardID);
            assetCardInformationFormula.setAssetRentFreeList(eamLeaConRentFreeDtls);
        }
        assetCardInformationFormula.setFiscalYear(fiscalYear);
        assetCardInformationFormula.setFiscalPeriod(fiscalPeriod);
        // A line is created only for cards whose year-change data for this fiscal year the
        // environment holds. Other cards of the batch are skipped without error.
        if (depreEnv.hasYearChangeData(assetCardID, fiscalYear)) {
          this.createInterestPostings(assetCardInformationFormula, interestPostSOID);
        }
      }
      leaStaInterestPosting = depreEnv.getLeaStaInterestPosting();
      List<EAM_LeaStaInterestPosting> eamLeaStaInterestPostings = leaStaInterestPosting.eam_leaStaInterestPostings();
      
      // Walks backwards so deleting a line does not shift the indexes still to visit.
      // BigDecimal.equals also compares scale, so this matches a zero held with scale 0.
      for (int i = eamLeaStaInterestPostings.size() - 1; i >= 0; i--) {
          EAM_LeaStaInterestPosting eamLeaStaInterestPostingTemp = eamLeaStaInterestPostings.get(i);
          if(eamLeaStaInterestPostingTemp.getInterestPayableMoney().equals(BigDecimal.ZERO)) {
              leaStaInterestPosting.deleteEAM_LeaStaInterestPosting(eamLeaStaInterestPostingTemp);
          }
      }
      int bap_size = leaStaInterestPosting.eam_leaStaInterestPostings().size();
      if (bap_size != 0) {
          EntityContext.save(thisContext, leaStaInterestPosting);
      }
      // In a test run, each batch sets the context parameter to its bill's line list, replacing
      // the value from the previous batch.
      if (amAssetInterestPosting.getIsTestRun() == 1) {
          thisContext.setPara("EAM_LeaStaInterestPosting",
                  leaStaInterestPosting.eam_leaStaInterestPostings());
      }
      assetsCardNum += len;
    }
    
    return leaStaInterestPosting;
  }
  
  /**
   * Creates lines only from the card's discount start date onward, and only for depreciation areas
   * that post to GL and for which dealAssetCardDepreciation succeeds. Each line gets header, card
   * and period fields, IsPostingSign 0 and a fixed placeholder document number, and
   * fillPostingAmounts then fills in the amounts.
   */
  private void createInterestPostings(final AssetCardInformationFormula assetCardInformationFormula,
      final Long interestPostSOID) throws Throwable {
    final AssetsDepreEnv depreEnv = assetCardInformationFormula.getDepreEnv();
    final int fiscalYearPeriod = depreEnv.getFiscalYearPeriod();
    final AM_LeaStaInterestPosting leaStaInterestPosting = depreEnv.getLeaStaInterestPosting();
    // 固定资产卡片对象
    final EAM_AssetCard assetCard = assetCardInformationFormula.getAssetCard();
    final Long assetCardID = assetCard.getOID();

    // 3 matches neither 1 nor 2, so the rent schedule, period dates and rate conversion (divided
    // by 1200) all take the per-period branch for this card.
    assetCard.setLeasePaymentFrequency(3);
    int fiscalYear = assetCardInformationFormula.getFiscalYear();
    int fiscalPeriod = assetCardInformationFormula.getFiscalPeriod();
    final PeriodFormula periodFormula = new PeriodFormula(this);
    final Long postLastDate = periodFormula.getLastDateByFiscalPeriod(assetCardInformationFormula.getPeriodTypeID(), fiscalYear, fiscalPeriod);
    if (postLastDate.compareTo(assetCard.getDiscountStartDate()) < 0) {
      return;
    }
    List<EAM_AssetCard_Depreciation> assetCardDepreList = depreEnv.getAssetsCardDepreciation(assetCardID);
    
    for (EAM_AssetCard_Depreciation assetCardDepreTemp : assetCardDepreList) {
      Long depAreaID = assetCardDepreTemp.getDepreciationAreaID();
      EAM_DepreciationArea depreciationArea = EAM_DepreciationArea.load(this.getMidContext(), depAreaID);
      if (1 != depreciationArea.getPostingInGLAccount()) { 
           continue;
      }
      boolean sucess = depreciationFormula.dealAssetCardDepreciation(assetCardInformationFormula, assetCardDepreTemp);
      if(sucess) {
        EAM_LeaStaInterestPosting eamLeaStaInterestPosting = leaStaInterestPosting.newEAM_LeaStaInterestPosting();
        
        eamLeaStaInterestPosting.setInterestPostSOID(interestPostSOID);
        eamLeaStaInterestPosting.setCompanyCodeID(assetCard.getCompanyCodeID());
        eamLeaStaInterestPosting.setAssetCardSOID(assetCardID);
        eamLeaStaInterestPosting.setUniqueNumber(assetCard.getUniqueNumber());
        eamLeaStaInterestPosting.setDescription(assetCard.getDescription());
        eamLeaStaInterestPosting.setMainAssetNumber(assetCard.getMainAssetNumber());
        eamLeaStaInterestPosting.setSubAssetNumber(assetCard.getSubAssetNumber());
        eamLeaStaInterestPosting.setFiscalYear(fiscalYear);
        eamLeaStaInterestPosting.setFiscalPeriod(fiscalPeriod);
        eamLeaStaInterestPosting.setFiscalYearPeriod(fiscalYearPeriod);
        eamLeaStaInterestPosting.setIsPostingSign(0);
        eamLeaStaInterestPosting.setFIDocumentNumber("Test00000001");
        eamLeaStaInterestPosting.setBusinessDocumentFormKey("AM_AssetInterestPosting");
        eamLeaStaInterestPosting.setBusinessDocumentSOID(interestPostSOID);
        fillPostingAmounts(assetCardInformationFormula, eamLeaStaInterestPosting, fiscalYearPeriod, postLastDate);
      }

    }
    
  }
  
  /**
   * Rebuilds the card's rent schedule and finds the entry whose period closing date equals the
   * posting date. The last match wins, and index 0 is used if none matches. The opening balance
   * comes from voucher balances, and interest is balance × rate, unrounded here, unlike in the
   * schedule. If interest is zero or less, no amounts are set. Example: opening 500, rent 1000,
   * rate 0.01 gives closing -495, so interest becomes 500 and closing 0.
   */
  private void fillPostingAmounts (AssetCardInformationFormula assetCardInformationFormula,EAM_LeaStaInterestPosting eamLeaStaInterestPosting,int fiscalYearPeriod,Long postLastDate) throws Throwable{
      Map<String, List<Object>> buildRentSchedule = buildRentSchedule(assetCardInformationFormula.getAssetCard());
      List<Object> rentMoneys = buildRentSchedule.get("RentMoney");
      List<Object> discountRates = buildRentSchedule.get("DiscountRate");
      List<Object> fiscalYears = buildRentSchedule.get("FiscalYear");
      List<Object> fiscalPeriods = buildRentSchedule.get("FiscalPeriod");
      if (CollectionUtils.isEmpty(rentMoneys)) {
          return;
      }
      int iTemp = 0; 
      PeriodFormula periodFormula = new PeriodFormula(this);
      for (int i = 0; i < discountRates.size(); i++) {
          Long lastDate = periodFormula.getLastDateByFiscalPeriod(assetCardInformationFormula.getPeriodTypeID(), TypeConvertor.toInteger(fiscalYears.get(i)), 
              TypeConvertor.toInteger(fiscalPeriods.get(i)));
          if(postLastDate.compareTo(lastDate) == 0) {
              iTemp = i;
          }
      }
      
      BigDecimal rentMoney = TypeConvertor.toBigDecimal(rentMoneys.get(iTemp));
      BigDecimal discountRate = TypeConvertor.toBigDecimal(discountRates.get(iTemp));
      BigDecimal releaseBeforeBalance = assetCardInformationFormula.getLeaseLiabilityBegingMoneyByVoucherBalance(fiscalYearPeriod);
      BigDecimal interestPayableMoney = releaseBeforeBalance.multiply(discountRate);
      BigDecimal releaseAfterBalance = releaseBeforeBalance.subtract(rentMoney).add(interestPayableMoney);
      if (interestPayableMoney.compareTo(BigDecimal.ZERO) <= 0 ) {
          return;
      }
      
      // The per-period fraction is multiplied by 100 so the line shows the rate as a percentage.
      eamLeaStaInterestPosting.setDiscountRate(discountRate.multiply(BigDecimal.valueOf(100).setScale(2, RoundingMode.HALF_UP)));
      eamLeaStaInterestPosting.setRentMoney(rentMoney);
      eamLeaStaInterestPosting.setLeaseLiabilityBegingMoney(releaseBeforeBalance);
      eamLeaStaInterestPosting.setInterestPayableMoney(interestPayableMoney);
      eamLeaStaInterestPosting.setLeaseLiabilityEndMoney(releaseAfterBalance);
      
      if(releaseAfterBalance.compareTo(BigDecimal.ZERO) < 0) {
          interestPayableMoney = rentMoney.subtract(releaseBeforeBalance);
          if (interestPayableMoney.compareTo(BigDecimal.ZERO) >= 0) {
              eamLeaStaInterestPosting.setInterestPayableMoney(interestPayableMoney);
          }
          eamLeaStaInterestPosting.setLeaseLiabilityEndMoney(BigDecimal.ZERO);
      }
  }
  
  /**
   * Selects active cards (status above 0) that have a lease contract and belong to the company,
   * ordered by main asset number. It then drops every card that already has a non-reversal line
   * (ReversalDetailID 0) for the same year and period. The map is used only as a set of those
   * posted IDs. An empty card query gives an empty list.
   */
  private List<Long> getUnpostedAssetCardIDs(final RichDocumentContext context, final AM_AssetInterestPosting amAssetInterestPosting) throws Throwable {
      final Long companyCodeID = amAssetInterestPosting.getCompanyCodeID();
      final int fiscalYear = amAssetInterestPosting.getFiscalYear();
      final int fiscalPeriod = amAssetInterestPosting.getFiscalPeriod();
    List<Long> result = new ArrayList<Long>();
    SqlString sql = new SqlString();
    sql.append("Select OID from EAM_AssetCard");
    sql.append(new Object[] { " Where AssetCardStatus > " }).appendPara(0)
        .append(new Object[] { " and LeaseContractSOID > " }).appendPara(0);
     sql.append(new Object[] { " and CompanyCodeID=" }).appendPara(companyCodeID);
     sql.append(" order by MainAssetNumber");
     DataTable table = context.getResultSet(sql);
     if (!table.isEmpty()) {
        SqlString sql2 = new SqlString();
        sql2.append(new Object[] { " select ", "AssetCardSOID", " from ",
              "EAM_LeaStaInterestPosting" });
        sql2.append(new Object[] { " where ", "CompanyCodeID", "=" }).appendPara(companyCodeID);
        sql2.append(new Object[] { " and ", "FiscalYear", "=" }).appendPara(fiscalYear);
        sql2.append(new Object[] { " and ", "FiscalPeriod", "=" }).appendPara(fiscalPeriod);
        sql2.append(new Object[] { " and ", "ReversalDetailID", "=" }).appendPara(0);
        DataTable table2 = context.getResultSet(sql2);
        Map<Long, Long> map = new HashMap<Long, Long>();

        Long assetCardID = null;
        if (!table2.isEmpty()) {
           table2.beforeFirst();
           while (table2.next()) {
              assetCardID = table2.getLong("AssetCardSOID");
              map.put(assetCardID, assetCardID);
           }
        }
        table.beforeFirst();
        while (table.next()) {
           assetCardID = table.getLong("OID");
           if (map.get(assetCardID) != null){
               continue;
           }
           result.add(assetCardID);
        }
     }
     return result;
  }
  /**
   * Enforces the run order. A year beyond the open year is rejected. When runs exist for the year,
   * the latest one (highest period, then highest run number) decides: an earlier period is
   * rejected, the same period adds a run, the next period starts at run 1, and a gap is rejected.
   * Example: last period 4 run 2 gives run 3 for period 4, run 1 for period 5, and an error for
   * period 6. The run count is written onto the header detail, and the GL period must pass
   * checkHeadPeriod.
   */
  private void checkPostingPeriod(final AM_AssetInterestPosting amAssetInterestPosting) throws Throwable {
        final PeriodFormula periodFormula = new PeriodFormula(this);
        final Long companyCodeID = amAssetInterestPosting.getCompanyCodeID();
        final int fiscalYear = amAssetInterestPosting.getFiscalYear();
        final int fiscalPeriod = amAssetInterestPosting.getFiscalPeriod();
        
        final EAM_Initialize eamInitialize = EAM_Initialize.loader(getMidContext())
            .CompanyCodeID(companyCodeID).loadNotNull();
        final int initYear = eamInitialize.getOpenYear();
        final int currentYear = eamInitialize.getCurrentYear();
        final BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
        final Long periodTypeID = bkCompanyCode.getPeriodTypeID();
        final Long postLastDate = periodFormula.getLastDateByFiscalPeriod(periodTypeID,
            fiscalYear, fiscalPeriod);

        if (fiscalYear > initYear) {
          MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA000");
        }

        int numOfDepPostingRuns = 0;
        final EAM_AssetInterestPosting lastInterestPosting = EAM_AssetInterestPosting
            .loader(this.getMidContext()).CompanyCodeID(companyCodeID).FiscalYear(fiscalYear)
            .orderBy("FiscalPeriod").desc().orderBy("NumOfDepPostingRunsPeriod").desc()
            .loadFirst();
        
        if (lastInterestPosting != null) {
            int lastFiscalPeriod = lastInterestPosting.getFiscalPeriod();
            numOfDepPostingRuns = 1;
            
            if (lastFiscalPeriod > fiscalPeriod) {
                MessageFacade.throwException("ASSETLEASECALFORMULA001", lastFiscalPeriod);
            } else if (lastFiscalPeriod == fiscalPeriod) {
                numOfDepPostingRuns = lastInterestPosting.getNumOfDepPostingRunsPeriod() + 1;
            } else if ((lastFiscalPeriod + 1) < fiscalPeriod) {
                MessageFacade.throwException("ASSETLEASECALFORMULA002");
            }
        } else {
            numOfDepPostingRuns = 1;
            Long yearFirstPostLastDate = null;
            // With no run yet, the first allowed period is the one after the initial period in the
            // initialization year, otherwise period 1. The two are compared by last date, and the
            // exception reports the allowed period number.
            if (currentYear == eamInitialize.getInitYear()) {
                int initPeriod = eamInitialize.getInitPeriod();
                yearFirstPostLastDate = periodFormula.getLastDateByFiscalPeriod(periodTypeID,
                    currentYear, initPeriod + 1);
            } else {
                yearFirstPostLastDate = periodFormula.getLastDateByFiscalPeriod(periodTypeID,
                    currentYear, 1);
            }
            if (postLastDate.compareTo(yearFirstPostLastDate) != 0) {
                final int canDepPeriod = periodFormula.getPeriodByDate(periodTypeID,
                    yearFirstPostLastDate);
                MessageFacade.throwException("ASSETLEASECALFORMULA003",
                    canDepPeriod);
            }
        }
        EAM_AssetInterestPosting eamAssetInterestPosting = amAssetInterestPosting.eam_assetInterestPosting();
        eamAssetInterestPosting.setNumOfDepPostingRunsPeriod(numOfDepPostingRuns);
        String result = new VoucherFormula(this.getMidContext())
            .checkHeadPeriod(companyCodeID, postLastDate, fiscalYear, fiscalPeriod).toString();
        if (StringUtil.isBlankOrNull(result) == false) {
          MessageFacade.throwException("FIBASIS000", result);
        }
  }
  
  /**
   * Returns the next period number to post in the current year, or 0 when the company has no asset
   * initialization. After the latest non-reversed run, the next period is taken from a
   * year*1000+period code, e.g. 2024005 gives period 5. If the next period falls in another year,
   * the last posted period is returned. With no run it is the initial period + 1 in the
   * initialization year, otherwise 1.
   */
  public int getCompanyCodeDepreYearPeriod(final Long companyCodeID) throws Throwable {

      int result = 0;
      final EAM_Initialize initInfo = EAM_Initialize.loader(this.getMidContext())
          .CompanyCodeID(companyCodeID).load();
      if (initInfo == null) {
          return result;
      }
      final Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID)
          .getPeriodTypeID();
      final PeriodFormula periodFormula = new PeriodFormula(this);

      final int currentYear = initInfo.getCurrentYear();

      final EAM_AssetInterestPosting assetInterestPosting = EAM_AssetInterestPosting.loader(this.getMidContext())
          .CompanyCodeID(companyCodeID).FiscalYear(currentYear).IsReversalSign(0).orderBy("FiscalPeriod")
          .desc().loadFirst();
      if (assetInterestPosting != null) {
          final int differencePeriod = assetInterestPosting.getFiscalPeriod();
          int nextFiscalPeriod = periodFormula.getNextFiscalYearPeriod(periodTypeID, currentYear,
              differencePeriod);
          int fiscalYear = nextFiscalPeriod / 1000;
          if (fiscalYear == currentYear) {
              result = nextFiscalPeriod % 1000;
          } else {
              result = differencePeriod;
          }
      } else if (currentYear == initInfo.getInitYear()) {
          result = initInfo.getInitPeriod() + 1;
      } else {
          result = 1;  
      }

      return result;
  }
  
  /**
   * True only when the asset class flag equals 1.
   */
  public boolean isAssetLeasing(Long assetClassID) throws Throwable {
      int isAssetLeasing = EAM_AssetClass.load(this.getMidContext(), assetClassID).getIsAssetLeasing();
      boolean flag = false;
      if (isAssetLeasing == 1) {
            flag = true;
      }
      return flag;
  }
  
  /**
   * Calls unLock() first, then locks the single card (the lock value includes the card ID). Builds
   * the rent schedule and picks the entry for the months already discounted. That entry's opening
   * liability becomes the right-of-use asset. Example, method 2, total rent 3000 and present value
   * 2940.99: liability 2940.99, rent 0, unrecognised financing 59.01. Method 1 treats that
   * period's rent as paid at start: asset 2970.40 and rent 1000 give liability 1970.40, lease
   * payments 2000 and financing 29.60.
   */
  public void calLeaseInitialMetering() throws Throwable {
    BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
    businessLockFormula.unLock();
    AM_LeaseInitialMetering amLeaseInitialMetering = AM_LeaseInitialMetering.parseDocument(this.getDocument());
    Long assetCardID = amLeaseInitialMetering.getAssetCardSOID();
    EAM_AssetCard eamAssetCard = EAM_AssetCard.loader(this.getMidContext()).SOID(assetCardID).load();
    if (eamAssetCard == null) {
        return;
    }
    String tableName = "AM_AssetCard";
    String documentName = "AM_AssetCard";
    Long lockOrgID = this.getMidContext().getClientID();
    String lockValue = BusinessLockUtils.genLockValue(lockOrgID, amLeaseInitialMetering.getCompanyCodeID(), assetCardID);
    String lockMode = "W";
    String lockOperation = "加锁";
    businessLockFormula.addLock(tableName, documentName, lockValue, lockOperation, lockMode);
    
    BigDecimal totleMoney = eamAssetCard.getRentMoney();
    int leasePaymentMethod = eamAssetCard.getLeasePaymentMethod();
    int leasePaymentFrequency = eamAssetCard.getLeasePaymentFrequency();
    Map<String, List<Object>> map = buildRentSchedule(eamAssetCard);
    List<Object> rentMoneys = map.get("RentMoney");
    if(CollectionUtils.isEmpty(rentMoneys)) {
        return;
    }
    int discountPeriod = eamAssetCard.getUsedDiscountedMonths();
    // The months already discounted are turned into a payment-period index, which selects both the
    // rent and the opening liability below.
    int leasePeriod = leaseContractFormula.calculateLeasePeriod(leasePaymentFrequency, discountPeriod);
    BigDecimal rent = TypeConvertor.toBigDecimal(rentMoneys.get(leasePeriod));
    calculatePresentValue(leasePaymentMethod,map,false);
    List<Object> leaseLiabilityBeginMoneys = map.get("LeaseLiabilityBeginMoney");
    BigDecimal useRightAssetTemp = TypeConvertor.toBigDecimal(leaseLiabilityBeginMoneys.get(leasePeriod));
    if (leasePaymentMethod == 1) {
        amLeaseInitialMetering.setUseRightAsset(useRightAssetTemp);
        amLeaseInitialMetering.setLeaseLiabilityBeginMoney(useRightAssetTemp.subtract(rent));
        amLeaseInitialMetering.setRentMoney(rent);
        BigDecimal leasePaymentsMoneyTemp = totleMoney.subtract(rent);
        amLeaseInitialMetering.setLeasePaymentsMoney(leasePaymentsMoneyTemp);
        amLeaseInitialMetering.setUnrFinancingChargesMoney(leasePaymentsMoneyTemp.subtract(useRightAssetTemp.subtract(rent)));
    } else {
        amLeaseInitialMetering.setUseRightAsset(useRightAssetTemp);
        amLeaseInitialMetering.setLeaseLiabilityBeginMoney(useRightAssetTemp);
        amLeaseInitialMetering.setRentMoney(BigDecimal.ZERO);
        BigDecimal leasePaymentsMoneyTemp = totleMoney;
        amLeaseInitialMetering.setLeasePaymentsMoney(leasePaymentsMoneyTemp);
        amLeaseInitialMetering.setUnrFinancingChargesMoney(leasePaymentsMoneyTemp.subtract(useRightAssetTemp));
    }
  }
  
  /**
   * Follows the card's account allocation and the depreciation area of the depreciation row that
   * load() returns to an account determination head. Returns the deposit-at-bank account of the
   * head's balance row, or null when no head matches.
   */
  public Long getReverseAccountIDByAssets(Long assetCardID) throws Throwable {
      EAM_AssetCard eamAssetCard = EAM_AssetCard.loader(getMidContext()).OID(assetCardID).load();
      Long accountAllocationID = eamAssetCard.getAccountAllocationID();
      EAM_AssetCard_Depreciation eamAssetCard_Depreciation = EAM_AssetCard_Depreciation.loader(getMidContext()).SOID(assetCardID).load();
      Long depreciationAreaID = eamAssetCard_Depreciation.getDepreciationAreaID();
      EGS_AMDeterminaAccountHead amDeterminaAccountHead = EGS_AMDeterminaAccountHead.loader(getMidContext()).AccountAllocationID(accountAllocationID)
          .DepreciationAreaID(depreciationAreaID).load();
      if (amDeterminaAccountHead != null) {
          EGS_AMDeterminaAccountBal eamDeterminaAccountBal = EGS_AMDeterminaAccountBal.loader(getMidContext()).SOID(amDeterminaAccountHead.getOID()).load();
          return eamDeterminaAccountBal.getDepositAtBankAccountID();
      }
      return null;
  }
  
  /**
   * Puts the lines of the shown posting document on the context parameter, generates the GL
   * voucher for that bill through MakeGLVoucher, and then removes the parameter.
   */
  public void simulateDepPostingRunfiVch() throws Throwable {
    this.getMidContext().setPara("EAM_LeaStaInterestPosting", null);
    AM_LeaStaInterestPosting amAssetDepPostingRun = AM_LeaStaInterestPosting.parseDocument(this.getDocument());
    this.getMidContext().setPara("EAM_LeaStaInterestPosting", amAssetDepPostingRun.eam_leaStaInterestPostings());
    MakeGLVoucher makeGLVoucher = new MakeGLVoucher(this.getMidContext());
    makeGLVoucher.genVoucher("AM_LeaStaInterestPosting", amAssetDepPostingRun.getOID());
    this.getMidContext().removePara("EAM_LeaStaInterestPosting");
  }
  
  /**
   * Puts client, account chart, depreciation chart, leading ledger and the year's period 12 onto
   * the parent context. Nothing happens when there is no parent context.
   */
  public void setParaRightOfUseAsset() throws Throwable {
      RichDocumentContext parentContext = this.getMidContext().getParentContextEnsure();
      if (parentContext == null) {
          return;
      }
      RichDocument document = this.getDocument();
      Long companyCodeID = TypeConvertor.toLong(document.getHeadFieldValue("CompanyCodeID"));
      int fiYear = TypeConvertor.toInteger(document.getHeadFieldValue("FiscalYear"));
      BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
      
      Long accountChartID = bkCompanyCode.getAccountChartID();
      Long clientID = bkCompanyCode.getClientID();
      int fiYearPeriod = PeriodDateUtil.getFIYearPeriod(fiYear, 12);
      Long ledgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
      EAM_AssignDepChartToCpyCode eamAssignDepChartToCpyCode = EAM_AssignDepChartToCpyCode.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadNotNull();
      Long depreciationChartID = eamAssignDepChartToCpyCode.getDepreciationChartID();

      parentContext.setPara("ClientID", clientID);
      parentContext.setPara("AccountChartID", accountChartID);
      parentContext.setPara("DepreciationChartID", depreciationChartID);
      parentContext.setPara("FiscalYearPeriod", fiYearPeriod);
      parentContext.setPara("LedgerID", ledgerID);
  }
  
  /**
   * Same as setParaRightOfUseAsset, except the year period uses the header's FiscalPeriod instead
   * of 12.
   */
  public void setParaRightOfUseAssetDepPost() throws Throwable {
      RichDocumentContext parentContext = this.getMidContext().getParentContextEnsure();
      if (parentContext == null) {
          return;
      }
      RichDocument document = this.getDocument();
      Long companyCodeID = TypeConvertor.toLong(document.getHeadFieldValue("CompanyCodeID"));
      int fiYear = TypeConvertor.toInteger(document.getHeadFieldValue("FiscalYear"));
      int fiPeriod = TypeConvertor.toInteger(document.getHeadFieldValue("FiscalPeriod"));
      BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
      Long accountChartID = bkCompanyCode.getAccountChartID();
      Long clientID = bkCompanyCode.getClientID();
      int fiYearPeriod = PeriodDateUtil.getFIYearPeriod(fiYear, fiPeriod);
      Long ledgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
      EAM_AssignDepChartToCpyCode eamAssignDepChartToCpyCode = EAM_AssignDepChartToCpyCode.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadNotNull();
      Long depreciationChartID = eamAssignDepChartToCpyCode.getDepreciationChartID();
      
      parentContext.setPara("ClientID", clientID);
      parentContext.setPara("AccountChartID", accountChartID);
      parentContext.setPara("DepreciationChartID", depreciationChartID);
      parentContext.setPara("FiscalYearPeriod", fiYearPeriod);
      parentContext.setPara("LedgerID", ledgerID);
  }
  
  /**
   * Under a company-wide lock that is released in finally, this links the reversal to the old
   * posting and rejects a posting already reversed. It marks the old posting reversed and saves
   * both headers. If lines exist, it builds counter-lines with negated opening, interest and
   * closing amounts, while RentMoney and DiscountRate keep their sign. The counter-lines point to
   * the reversal document and get their own voucher.
   */
  public void reversalOfInterestPosting(final Long oldID) throws Throwable {
    AM_ReversalOfInterestPosting amAssetDepReversal = cloneBill(AM_ReversalOfInterestPosting.parseDocument(this.getDocument()),null);
    BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
    String tableName = "AM_AssetCard";
    String documentName = "AM_AssetCard";
    Long lockOrgID = this.getMidContext().getClientID();
    String lockValue = BusinessLockUtils.genLockValue(lockOrgID,
        amAssetDepReversal.getCompanyCodeID(), 0);
    String lockMode = "W";
    String lockOperation = "加锁";
    businessLockFormula.addLock(tableName, documentName, lockValue, lockOperation, lockMode);
    MutableTriple<String, String, String> mt = MutableTriple.of(tableName, lockValue, lockMode);
    try {
      amAssetDepReversal.eam_revOfInterestPosting().setReversalDetailID(oldID);
      final Long id = amAssetDepReversal.getOID();
      this.getMidContext().setPara("OID", id);
      final EAM_AssetInterestPosting amAssetInterestPosting = EAM_AssetInterestPosting.load(this.getMidContext(), oldID);
      int reversalSign = amAssetInterestPosting.getIsReversalSign();
      if (reversalSign > 0) {
        MessageFacade.throwException("ASSETLEASECALFORMULA004");
      }
      amAssetInterestPosting.setIsReversalSign(1);

      save(amAssetDepReversal);
      save(amAssetInterestPosting, "AM_AssetInterestPosting");
      final DataTable dt = queryInterestPostings(getMidContext(), amAssetInterestPosting.getOID());
      List<EAM_LeaStaInterestPosting> eamLeaStaInterestPostings = EAM_LeaStaInterestPosting.parseRowset(this._context,dt);
      if (CollectionUtils.isEmpty(eamLeaStaInterestPostings)) {
          return;
      }
      final AM_LeaStaInterestPosting leaStaInterestPosting = newBillEntity(AM_LeaStaInterestPosting.class);
      for (EAM_LeaStaInterestPosting assetDepPostingDtl1 : eamLeaStaInterestPostings) {
          final EAM_LeaStaInterestPosting assetDepPostingDtl2 = leaStaInterestPosting
              .newEAM_LeaStaInterestPosting();

          // Each original line gets its own OID as ReversalDetailID before cloning.
          // getUnpostedAssetCardIDs only treats lines with ReversalDetailID 0 as posted, so after
          // the reversal the card can be posted again for that period.
          assetDepPostingDtl1.setReversalDetailID(assetDepPostingDtl1.getOID());

          EntityUtil.cloneTableEntity(this.getMidContext(), assetDepPostingDtl1, assetDepPostingDtl2, true);
          assetDepPostingDtl2.setBusinessDocumentFormKey("AM_ReversalOfInterestPosting");
          assetDepPostingDtl2.setBusinessDocumentSOID(id);
          assetDepPostingDtl2.setLeaseLiabilityBegingMoney(assetDepPostingDtl1.getLeaseLiabilityBegingMoney().negate());
          assetDepPostingDtl2.setInterestPayableMoney(assetDepPostingDtl1.getInterestPayableMoney().negate());
          assetDepPostingDtl2.setLeaseLiabilityEndMoney(assetDepPostingDtl1.getLeaseLiabilityEndMoney().negate());
      }
      save(eamLeaStaInterestPostings);

      save(leaStaInterestPosting);
      MakeGLVoucher makeGLVoucher = new MakeGLVoucher(this.getMidContext());
      makeGLVoucher.genVoucher("AM_LeaStaInterestPosting", leaStaInterestPosting.getOID());
    } finally {
      businessLockFormula.unLockByLockValue(mt.getLeft(), mt.getMiddle(), mt.getRight());
    }
  }

}
