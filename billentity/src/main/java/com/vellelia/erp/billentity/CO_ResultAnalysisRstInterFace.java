/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * CO_ResultAnalysisRstInterFace(CO_ResultAnalysisRstInterFace)<br>
 * 
 * @author 示例团队
 */
public class CO_ResultAnalysisRstInterFace extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside this package gets an instance through
     * parseDocument. parseDocument also attaches the document that every accessor below works on.
     */
    protected CO_ResultAnalysisRstInterFace() {}

    /**
     * This is the form key that parseDocument compares with the document's source key. It shares
     * its name with the class, and inside this class the bare name in an expression such as
     * equals(...) resolves to this String.
     */
    public static final String CO_ResultAnalysisRstInterFace = "CO_ResultAnalysisRstInterFace";
    /**
     * Each constant from here down is the only link between an accessor pair and its field: the
     * getter and setter pass exactly this string to the inherited value_BigDecimal, value_Long or
     * setValue, so changing a string moves both of them to another key.
     */
    public static final String ActualCost = "ActualCost";
    public static final String ActualCostPeriod = "ActualCostPeriod";
    public static final String ActualCostTwo = "ActualCostTwo";
    public static final String ActualCostTwoPeriod = "ActualCostTwoPeriod";
    public static final String ActualCredit = "ActualCredit";
    public static final String ActualCreditPeriod = "ActualCreditPeriod";
    public static final String ActualIncome = "ActualIncome";
    public static final String ActualIncomePeriod = "ActualIncomePeriod";
    public static final String ActualNotContain = "ActualNotContain";
    public static final String ActualNotContainTwo = "ActualNotContainTwo";
    public static final String CarryoverCost = "CarryoverCost";
    public static final String CarryoverCostPeriod = "CarryoverCostPeriod";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IncomeCarried = "IncomeCarried";
    public static final String IncomeCarriedPeriod = "IncomeCarriedPeriod";
    public static final String IncomeRemain = "IncomeRemain";
    public static final String IncomeRemainPeriod = "IncomeRemainPeriod";
    public static final String LossedReserve = "LossedReserve";
    public static final String LossedReservePeriod = "LossedReservePeriod";
    public static final String LossedReserveTwo = "LossedReserveTwo";
    public static final String LossedReserveTwoPeriod = "LossedReserveTwoPeriod";
    public static final String LossedReserveUse = "LossedReserveUse";
    public static final String LossedReserveUsed = "LossedReserveUsed";
    public static final String OffBookIncome = "OffBookIncome";
    public static final String OffBookIncomePeriod = "OffBookIncomePeriod";
    public static final String POCPercent = "POCPercent";
    public static final String PlanCost = "PlanCost";
    public static final String PlanIncome = "PlanIncome";
    public static final String PlanNotContain = "PlanNotContain";
    public static final String PlanProfit = "PlanProfit";
    public static final String PlanProfitLoss = "PlanProfitLoss";
    public static final String ProfitIdentifier = "ProfitIdentifier";
    public static final String ProfitOrLoss = "ProfitOrLoss";
    public static final String ProfitOrLossPeriod = "ProfitOrLossPeriod";
    public static final String ResultAnalysisCategory = "ResultAnalysisCategory";
    public static final String ResultAnalysisMethod = "ResultAnalysisMethod";
    public static final String ResultAnalysisVersionID = "ResultAnalysisVersionID";
    public static final String ToPlanCost = "ToPlanCost";
    public static final String ToPlanNotContain = "ToPlanNotContain";
    public static final String UnRealizeCostReserve = "UnRealizeCostReserve";
    public static final String UnRealizeCostReservePeriod = "UnRealizeCostReservePeriod";
    public static final String UnRealizeCostReserveUse = "UnRealizeCostReserveUse";
    public static final String UnderObjectNum = "UnderObjectNum";
    public static final String WBSElementID = "WBSElementID";
    public static final String WIPMoney = "WIPMoney";
    public static final String WIPMoneyPeriod = "WIPMoneyPeriod";
    public static final String WorkInProgress = "WorkInProgress";
    public static final String WorkInProgressPeriod = "WorkInProgressPeriod";
    
    /**
     * Only a document whose form source key equals CO_ResultAnalysisRstInterFace gets through. Any
     * other form throws a RuntimeException before an entity exists, so callers get either a bound
     * entity or an exception, never an unbound one.
     */
    public static CO_ResultAnalysisRstInterFace parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The check looks only at the form's source key, not at the document's fields. A document
        // of a different form is rejected here even if it happens to carry fields with the same
        // keys as the constants above.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ResultAnalysisRstInterFace)) {
            throw new RuntimeException("数据对象不是CO_ResultAnalysisRstInterFace(CO_ResultAnalysisRstInterFace)的数据对象,无法生成CO_ResultAnalysisRstInterFace(CO_ResultAnalysisRstInterFace)实体.");
        }
        CO_ResultAnalysisRstInterFace result = new CO_ResultAnalysisRstInterFace();
        // The no-argument constructor cannot take the document, so it is assigned here after
        // construction and before the entity is returned.
        result.document = doc;
        return result;
    }
    
    /**
     * ActualCost is one of the fields with both a getter and a setter here. Fields such as
     * ActualCostTwo have only a setter, so this class can write them but cannot read them back.
     */
    public BigDecimal getActualCost() throws Throwable {
        return value_BigDecimal(ActualCost);
    }
    
    /**
     * Every setter in this class passes its key and the value straight to setValue, with no check
     * or rounding here, and returns this so calls chain, e.g.
     * entity.setActualCost(a).setActualCostPeriod(b).
     */
    public CO_ResultAnalysisRstInterFace setActualCost(BigDecimal value) throws Throwable {
        setValue(ActualCost, value);
        return this;
    }
    
    /**
     * ActualCostPeriod is a separate key from ActualCost; neither value is derived from the other
     * anywhere in this class, so callers must set each one themselves.
     */
    public BigDecimal getActualCostPeriod() throws Throwable {
        return value_BigDecimal(ActualCostPeriod);
    }
    
    public CO_ResultAnalysisRstInterFace setActualCostPeriod(BigDecimal value) throws Throwable {
        setValue(ActualCostPeriod, value);
        return this;
    }
    
    /**
     * No getter exists for ActualCostTwo or ActualCostTwoPeriod, so through this class these two
     * keys can only be written.
     */
    public CO_ResultAnalysisRstInterFace setActualCostTwo(BigDecimal value) throws Throwable {
        setValue(ActualCostTwo, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setActualCostTwoPeriod(BigDecimal value) throws Throwable {
        setValue(ActualCostTwoPeriod, value);
        return this;
    }
    
    /**
     * ActualCredit and ActualCreditPeriod are write-only here, like ActualCostTwo.
     */
    public CO_ResultAnalysisRstInterFace setActualCredit(BigDecimal value) throws Throwable {
        setValue(ActualCredit, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setActualCreditPeriod(BigDecimal value) throws Throwable {
        setValue(ActualCreditPeriod, value);
        return this;
    }
    
    /**
     * ActualIncome and ActualIncomePeriod also have setters but no getters in this class.
     */
    public CO_ResultAnalysisRstInterFace setActualIncome(BigDecimal value) throws Throwable {
        setValue(ActualIncome, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setActualIncomePeriod(BigDecimal value) throws Throwable {
        setValue(ActualIncomePeriod, value);
        return this;
    }
    
    /**
     * ActualNotContain can be read back, but its sibling ActualNotContainTwo below is write-only.
     */
    public BigDecimal getActualNotContain() throws Throwable {
        return value_BigDecimal(ActualNotContain);
    }
    
    public CO_ResultAnalysisRstInterFace setActualNotContain(BigDecimal value) throws Throwable {
        setValue(ActualNotContain, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setActualNotContainTwo(BigDecimal value) throws Throwable {
        setValue(ActualNotContainTwo, value);
        return this;
    }
    
    /**
     * CarryoverCost and CarryoverCostPeriod both have getters, so code can read a stored value
     * back, adjust it and set it again through the same key.
     */
    public BigDecimal getCarryoverCost() throws Throwable {
        return value_BigDecimal(CarryoverCost);
    }
    
    public CO_ResultAnalysisRstInterFace setCarryoverCost(BigDecimal value) throws Throwable {
        setValue(CarryoverCost, value);
        return this;
    }
    
    public BigDecimal getCarryoverCostPeriod() throws Throwable {
        return value_BigDecimal(CarryoverCostPeriod);
    }
    
    public CO_ResultAnalysisRstInterFace setCarryoverCostPeriod(BigDecimal value) throws Throwable {
        setValue(CarryoverCostPeriod, value);
        return this;
    }
    
    /**
     * This is the only getter in this class that goes through value_Long rather than
     * value_BigDecimal, and it matches the Long parameter of setCurrencyID.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public CO_ResultAnalysisRstInterFace setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear take Long here, while CO_ResultAnalysisVoucher's setters for the
     * same keys take int. An int argument will not compile here because Java does not box int to
     * Long; widen it first, e.g. Long.valueOf(period).
     */
    public CO_ResultAnalysisRstInterFace setFiscalPeriod(Long value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setFiscalYear(Long value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * IncomeCarried and IncomeCarriedPeriod are readable. IncomeRemain and IncomeRemainPeriod
     * below are write-only.
     */
    public BigDecimal getIncomeCarried() throws Throwable {
        return value_BigDecimal(IncomeCarried);
    }
    
    public CO_ResultAnalysisRstInterFace setIncomeCarried(BigDecimal value) throws Throwable {
        setValue(IncomeCarried, value);
        return this;
    }
    
    public BigDecimal getIncomeCarriedPeriod() throws Throwable {
        return value_BigDecimal(IncomeCarriedPeriod);
    }
    
    public CO_ResultAnalysisRstInterFace setIncomeCarriedPeriod(BigDecimal value) throws Throwable {
        setValue(IncomeCarriedPeriod, value);
        return this;
    }
    
    /**
     * IncomeRemain has no getter here, so a value set through this class cannot be read back
     * through it.
     */
    public CO_ResultAnalysisRstInterFace setIncomeRemain(BigDecimal value) throws Throwable {
        setValue(IncomeRemain, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setIncomeRemainPeriod(BigDecimal value) throws Throwable {
        setValue(IncomeRemainPeriod, value);
        return this;
    }
    
    /**
     * LossedReserve and LossedReservePeriod are readable. The Two, Use and Used variants further
     * down have setters only.
     */
    public BigDecimal getLossedReserve() throws Throwable {
        return value_BigDecimal(LossedReserve);
    }
    
    public CO_ResultAnalysisRstInterFace setLossedReserve(BigDecimal value) throws Throwable {
        setValue(LossedReserve, value);
        return this;
    }
    
    public BigDecimal getLossedReservePeriod() throws Throwable {
        return value_BigDecimal(LossedReservePeriod);
    }
    
    public CO_ResultAnalysisRstInterFace setLossedReservePeriod(BigDecimal value) throws Throwable {
        setValue(LossedReservePeriod, value);
        return this;
    }
    
    /**
     * LossedReserveTwo and LossedReserveTwoPeriod are write-only keys, separate from LossedReserve
     * and LossedReservePeriod.
     */
    public CO_ResultAnalysisRstInterFace setLossedReserveTwo(BigDecimal value) throws Throwable {
        setValue(LossedReserveTwo, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setLossedReserveTwoPeriod(BigDecimal value) throws Throwable {
        setValue(LossedReserveTwoPeriod, value);
        return this;
    }
    
    /**
     * LossedReserveUse and LossedReserveUsed differ by one letter but are distinct keys, so
     * calling the wrong setter writes the other field without any error.
     */
    public CO_ResultAnalysisRstInterFace setLossedReserveUse(BigDecimal value) throws Throwable {
        setValue(LossedReserveUse, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setLossedReserveUsed(BigDecimal value) throws Throwable {
        setValue(LossedReserveUsed, value);
        return this;
    }
    
    /**
     * OffBookIncome and OffBookIncomePeriod are write-only in this class.
     */
    public CO_ResultAnalysisRstInterFace setOffBookIncome(BigDecimal value) throws Throwable {
        setValue(OffBookIncome, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setOffBookIncomePeriod(BigDecimal value) throws Throwable {
        setValue(OffBookIncomePeriod, value);
        return this;
    }
    
    /**
     * The BigDecimal is stored as given, with no scaling here, so whether 0.25 or 25 ends up in
     * POCPercent depends entirely on the caller.
     */
    public CO_ResultAnalysisRstInterFace setPOCPercent(BigDecimal value) throws Throwable {
        setValue(POCPercent, value);
        return this;
    }
    
    /**
     * PlanCost and PlanIncome have setters only.
     */
    public CO_ResultAnalysisRstInterFace setPlanCost(BigDecimal value) throws Throwable {
        setValue(PlanCost, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setPlanIncome(BigDecimal value) throws Throwable {
        setValue(PlanIncome, value);
        return this;
    }
    
    /**
     * PlanNotContain is the only Plan field with a getter in this class.
     */
    public BigDecimal getPlanNotContain() throws Throwable {
        return value_BigDecimal(PlanNotContain);
    }
    
    public CO_ResultAnalysisRstInterFace setPlanNotContain(BigDecimal value) throws Throwable {
        setValue(PlanNotContain, value);
        return this;
    }
    
    /**
     * PlanProfit and PlanProfitLoss are separate keys, each with its own setter.
     */
    public CO_ResultAnalysisRstInterFace setPlanProfit(BigDecimal value) throws Throwable {
        setValue(PlanProfit, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setPlanProfitLoss(BigDecimal value) throws Throwable {
        setValue(PlanProfitLoss, value);
        return this;
    }
    
    /**
     * ProfitIdentifier is one of three String fields here, together with ResultAnalysisCategory
     * and ResultAnalysisMethod; the rest take BigDecimal or Long.
     */
    public CO_ResultAnalysisRstInterFace setProfitIdentifier(String value) throws Throwable {
        setValue(ProfitIdentifier, value);
        return this;
    }
    
    /**
     * ProfitOrLoss has no getter, while its ProfitOrLossPeriod counterpart below does.
     */
    public CO_ResultAnalysisRstInterFace setProfitOrLoss(BigDecimal value) throws Throwable {
        setValue(ProfitOrLoss, value);
        return this;
    }
    
    /**
     * getProfitOrLossPeriod is the last getter in this class. Every accessor after it is a setter.
     */
    public BigDecimal getProfitOrLossPeriod() throws Throwable {
        return value_BigDecimal(ProfitOrLossPeriod);
    }
    
    public CO_ResultAnalysisRstInterFace setProfitOrLossPeriod(BigDecimal value) throws Throwable {
        setValue(ProfitOrLossPeriod, value);
        return this;
    }
    
    /**
     * ResultAnalysisCategory and ResultAnalysisMethod take String values that are passed to
     * setValue unchanged.
     */
    public CO_ResultAnalysisRstInterFace setResultAnalysisCategory(String value) throws Throwable {
        setValue(ResultAnalysisCategory, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setResultAnalysisMethod(String value) throws Throwable {
        setValue(ResultAnalysisMethod, value);
        return this;
    }
    
    /**
     * ResultAnalysisVersionID joins CurrencyID, FiscalPeriod, FiscalYear, UnderObjectNum and
     * WBSElementID as the Long-typed fields of this class.
     */
    public CO_ResultAnalysisRstInterFace setResultAnalysisVersionID(Long value) throws Throwable {
        setValue(ResultAnalysisVersionID, value);
        return this;
    }
    
    /**
     * ToPlanCost and ToPlanNotContain have setters only.
     */
    public CO_ResultAnalysisRstInterFace setToPlanCost(BigDecimal value) throws Throwable {
        setValue(ToPlanCost, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setToPlanNotContain(BigDecimal value) throws Throwable {
        setValue(ToPlanNotContain, value);
        return this;
    }
    
    /**
     * UnRealizeCostReserve, its Period and its Use variant are three separate write-only keys.
     */
    public CO_ResultAnalysisRstInterFace setUnRealizeCostReserve(BigDecimal value) throws Throwable {
        setValue(UnRealizeCostReserve, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setUnRealizeCostReservePeriod(BigDecimal value) throws Throwable {
        setValue(UnRealizeCostReservePeriod, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setUnRealizeCostReserveUse(BigDecimal value) throws Throwable {
        setValue(UnRealizeCostReserveUse, value);
        return this;
    }
    
    /**
     * UnderObjectNum takes a Long; as with the fiscal setters, an int argument must be widened
     * before the call.
     */
    public CO_ResultAnalysisRstInterFace setUnderObjectNum(Long value) throws Throwable {
        setValue(UnderObjectNum, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * WIPMoney and WorkInProgress are distinct keys, each with its own Period counterpart, so
     * setting one does not set the other.
     */
    public CO_ResultAnalysisRstInterFace setWIPMoney(BigDecimal value) throws Throwable {
        setValue(WIPMoney, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setWIPMoneyPeriod(BigDecimal value) throws Throwable {
        setValue(WIPMoneyPeriod, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setWorkInProgress(BigDecimal value) throws Throwable {
        setValue(WorkInProgress, value);
        return this;
    }
    
    public CO_ResultAnalysisRstInterFace setWorkInProgressPeriod(BigDecimal value) throws Throwable {
        setValue(WorkInProgressPeriod, value);
        return this;
    }
    
    /**
     * Every argument throws a RuntimeException with no message. This entity declares no table
     * entities, which matches the empty collection from allTableEntitieClasss.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Any class throws with the message that the table type does not exist, because there is no
     * table here to add a row to.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion fails the same way for every argument.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is built with capacity 0 and returned empty, so generic code that loops over
        // these classes before calling tableEntities never reaches the throwing methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
