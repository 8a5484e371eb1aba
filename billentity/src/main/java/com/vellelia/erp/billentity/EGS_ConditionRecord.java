/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ConditionRecord(EGS_ConditionRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ConditionRecord extends AbstractTableEntity {
    /**
     * Represents one row of the EGS_ConditionRecord table. Typed getters read the row's columns by
     * key through the base value_ methods, and six setters write ConditionValue, the four OverGI
     * quantities and Statistical back through valueByColumnName. Entities come by three routes:
     * loader queries the table on its own, getTableEntities wraps the table held in a parent
     * bill's document as a list, and getTableEntitie picks the single row with a given OID from
     * that table. The constant names the table and is the tableKey that the four-argument
     * constructor stores.
     */
    public static final String EGS_ConditionRecord = "EGS_ConditionRecord";
    /**
     * No-argument constructor; it sets no billEntity or tableKey here.
     */
    protected EGS_ConditionRecord() {
        super();
    }
    
    /**
     * Used for rows inside a parent bill: stores the parent as billEntity and keeps the caller's
     * tableKey, which getTableEntitie passes through unchanged, so the key can differ from this
     * class's constant.
     */
    public EGS_ConditionRecord(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read on their own: billEntity is not set here, and tableKey becomes this
     * table's name.
     */
    public EGS_ConditionRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ConditionRecord;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports ConditionRecord.ConditionRecord as the bill key for this table.
        return ConditionRecord.ConditionRecord;
    }
    
    public static final String AccountKeyID = "AccountKeyID";
    public static final String Accruals = "Accruals";
    public static final String AccrualsAccountKeyID = "AccrualsAccountKeyID";
    public static final String AlternativeCalculationFormula = "AlternativeCalculationFormula";
    public static final String Automatically = "Automatically";
    /**
     * BusinessBillKey, IsConditionValid and SOID are mapped below but have no getter in this
     * class, so here they resolve only through getColumnNameByKey.
     */
    public static final String BusinessBillKey = "BusinessBillKey";
    public static final String CondBsyCryRecordValueFormula = "CondBsyCryRecordValueFormula";
    public static final String ConditionBnsUnitID = "ConditionBnsUnitID";
    public static final String ConditionBsnCryRedValue = "ConditionBsnCryRedValue";
    public static final String ConditionBusinessCryBaseValue = "ConditionBusinessCryBaseValue";
    public static final String ConditionBusinessCryID = "ConditionBusinessCryID";
    public static final String ConditionBusinessCryRedValue = "ConditionBusinessCryRedValue";
    public static final String ConditionDenominator = "ConditionDenominator";
    public static final String ConditionExchRateInterValue = "ConditionExchRateInterValue";
    public static final String ConditionFactor = "ConditionFactor";
    public static final String ConditionFormKey = "ConditionFormKey";
    public static final String ConditionNumerator = "ConditionNumerator";
    public static final String ConditionOtherCryID = "ConditionOtherCryID";
    public static final String ConditionOtherCryRedValue = "ConditionOtherCryRedValue";
    public static final String ConditionOtherExchangeRate = "ConditionOtherExchangeRate";
    public static final String ConditionPriceUnitID = "ConditionPriceUnitID";
    public static final String ConditionProcedureID = "ConditionProcedureID";
    public static final String ConditionTaxCodeID = "ConditionTaxCodeID";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionTypeName = "ConditionTypeName";
    public static final String ConditionUnitID = "ConditionUnitID";
    public static final String ConditionUnitQuantity = "ConditionUnitQuantity";
    public static final String ConditionValid = "ConditionValid";
    public static final String ConditionValue = "ConditionValue";
    public static final String ConditionValueCanEdit = "ConditionValueCanEdit";
    public static final String ConditionValueCurrencyID = "ConditionValueCurrencyID";
    public static final String ConditionValueRecordOID = "ConditionValueRecordOID";
    public static final String ConditionValueScaleOID = "ConditionValueScaleOID";
    public static final String ConditionValueScaleTableName = "ConditionValueScaleTableName";
    public static final String ConditionValueTableName = "ConditionValueTableName";
    public static final String ConditionVendor = "ConditionVendor";
    public static final String ConditionVendorID = "ConditionVendorID";
    public static final String ConditionbaseValueFormula = "ConditionbaseValueFormula";
    public static final String Counter = "Counter";
    public static final String DefineConditionTableOID = "DefineConditionTableOID";
    public static final String IsAccrual = "IsAccrual";
    public static final String IsChangedBsnCryRedValue = "IsChangedBsnCryRedValue";
    public static final String IsChangedConditionValue = "IsChangedConditionValue";
    public static final String IsConditionValid = "IsConditionValid";
    public static final String IsReversalMoveType = "IsReversalMoveType";
    public static final String IsStatistical = "IsStatistical";
    public static final String Manually = "Manually";
    public static final String OID = "OID";
    public static final String OverGIBaseQuantity2 = "OverGIBaseQuantity2";
    public static final String OverGIBaseQuantity3 = "OverGIBaseQuantity3";
    public static final String OverGIBaseQuantity4 = "OverGIBaseQuantity4";
    public static final String OverGIConditionBaseQuantity1 = "OverGIConditionBaseQuantity1";
    public static final String POID = "POID";
    public static final String RebateAgreementBillID = "RebateAgreementBillID";
    public static final String RebateAgreementDtlOID = "RebateAgreementDtlOID";
    public static final String Required = "Required";
    public static final String Requirement = "Requirement";
    public static final String SOID = "SOID";
    public static final String Statistical = "Statistical";
    public static final String Step = "Step";
    public static final String StepEnd = "StepEnd";
    public static final String StepFrom = "StepFrom";
    public static final String SubtotalValueFields = "SubtotalValueFields";
    public static final String TechBsyFieldKey = "TechBsyFieldKey";
    public static final String TechFieldKey = "TechFieldKey";
    public static final String VariantCode = "VariantCode";
    /**
     * Maps each column key to a column name of identical text; getColumnNameByKey finds a column
     * only if its key was put here, so a new constant needs a matching put below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountKeyID", AccountKeyID);
        key2ColumnNames.put("Accruals", Accruals);
        key2ColumnNames.put("AccrualsAccountKeyID", AccrualsAccountKeyID);
        key2ColumnNames.put("AlternativeCalculationFormula", AlternativeCalculationFormula);
        key2ColumnNames.put("Automatically", Automatically);
        key2ColumnNames.put("BusinessBillKey", BusinessBillKey);
        key2ColumnNames.put("CondBsyCryRecordValueFormula", CondBsyCryRecordValueFormula);
        key2ColumnNames.put("ConditionBnsUnitID", ConditionBnsUnitID);
        key2ColumnNames.put("ConditionBsnCryRedValue", ConditionBsnCryRedValue);
        key2ColumnNames.put("ConditionBusinessCryBaseValue", ConditionBusinessCryBaseValue);
        key2ColumnNames.put("ConditionBusinessCryID", ConditionBusinessCryID);
        key2ColumnNames.put("ConditionBusinessCryRedValue", ConditionBusinessCryRedValue);
        key2ColumnNames.put("ConditionDenominator", ConditionDenominator);
        key2ColumnNames.put("ConditionExchRateInterValue", ConditionExchRateInterValue);
        key2ColumnNames.put("ConditionFactor", ConditionFactor);
        key2ColumnNames.put("ConditionFormKey", ConditionFormKey);
        key2ColumnNames.put("ConditionNumerator", ConditionNumerator);
        key2ColumnNames.put("ConditionOtherCryID", ConditionOtherCryID);
        key2ColumnNames.put("ConditionOtherCryRedValue", ConditionOtherCryRedValue);
        key2ColumnNames.put("ConditionOtherExchangeRate", ConditionOtherExchangeRate);
        key2ColumnNames.put("ConditionPriceUnitID", ConditionPriceUnitID);
        key2ColumnNames.put("ConditionProcedureID", ConditionProcedureID);
        key2ColumnNames.put("ConditionTaxCodeID", ConditionTaxCodeID);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionTypeName", ConditionTypeName);
        key2ColumnNames.put("ConditionUnitID", ConditionUnitID);
        key2ColumnNames.put("ConditionUnitQuantity", ConditionUnitQuantity);
        key2ColumnNames.put("ConditionValid", ConditionValid);
        key2ColumnNames.put("ConditionValue", ConditionValue);
        key2ColumnNames.put("ConditionValueCanEdit", ConditionValueCanEdit);
        key2ColumnNames.put("ConditionValueCurrencyID", ConditionValueCurrencyID);
        key2ColumnNames.put("ConditionValueRecordOID", ConditionValueRecordOID);
        key2ColumnNames.put("ConditionValueScaleOID", ConditionValueScaleOID);
        key2ColumnNames.put("ConditionValueScaleTableName", ConditionValueScaleTableName);
        key2ColumnNames.put("ConditionValueTableName", ConditionValueTableName);
        key2ColumnNames.put("ConditionVendor", ConditionVendor);
        key2ColumnNames.put("ConditionVendorID", ConditionVendorID);
        key2ColumnNames.put("ConditionbaseValueFormula", ConditionbaseValueFormula);
        key2ColumnNames.put("Counter", Counter);
        key2ColumnNames.put("DefineConditionTableOID", DefineConditionTableOID);
        key2ColumnNames.put("IsAccrual", IsAccrual);
        key2ColumnNames.put("IsChangedBsnCryRedValue", IsChangedBsnCryRedValue);
        key2ColumnNames.put("IsChangedConditionValue", IsChangedConditionValue);
        key2ColumnNames.put("IsConditionValid", IsConditionValid);
        key2ColumnNames.put("IsReversalMoveType", IsReversalMoveType);
        key2ColumnNames.put("IsStatistical", IsStatistical);
        key2ColumnNames.put("Manually", Manually);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverGIBaseQuantity2", OverGIBaseQuantity2);
        key2ColumnNames.put("OverGIBaseQuantity3", OverGIBaseQuantity3);
        key2ColumnNames.put("OverGIBaseQuantity4", OverGIBaseQuantity4);
        key2ColumnNames.put("OverGIConditionBaseQuantity1", OverGIConditionBaseQuantity1);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("RebateAgreementBillID", RebateAgreementBillID);
        key2ColumnNames.put("RebateAgreementDtlOID", RebateAgreementDtlOID);
        key2ColumnNames.put("Required", Required);
        key2ColumnNames.put("Requirement", Requirement);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Statistical", Statistical);
        key2ColumnNames.put("Step", Step);
        key2ColumnNames.put("StepEnd", StepEnd);
        key2ColumnNames.put("StepFrom", StepFrom);
        key2ColumnNames.put("SubtotalValueFields", SubtotalValueFields);
        key2ColumnNames.put("TechBsyFieldKey", TechBsyFieldKey);
        key2ColumnNames.put("TechFieldKey", TechFieldKey);
        key2ColumnNames.put("VariantCode", VariantCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key missing from key2ColumnNames, including a key that differs only
        // in letter case, since HashMap lookups are case-sensitive.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID columns such as AccountKeyID and AccrualsAccountKeyID are read as Long through
     * value_Long.
     */
    public Long getAccountKeyID() throws Throwable {
        return value_Long(AccountKeyID);
    }
    
    /**
     * Accruals is read as an int through value_Int, as are the Is-prefixed flags, Counter, Step
     * and Statistical below.
     */
    public int getAccruals() throws Throwable {
        return value_Int(Accruals);
    }
    
    public Long getAccrualsAccountKeyID() throws Throwable {
        return value_Long(AccrualsAccountKeyID);
    }
    
    /**
     * The formula columns, such as this one, CondBsyCryRecordValueFormula and
     * ConditionbaseValueFormula, are returned as raw strings; nothing here evaluates them.
     */
    public String getAlternativeCalculationFormula() throws Throwable {
        return value_String(AlternativeCalculationFormula);
    }
    
    /**
     * Automatically and Manually are read as Strings, not as int flags.
     */
    public String getAutomatically() throws Throwable {
        return value_String(Automatically);
    }
    
    public String getCondBsyCryRecordValueFormula() throws Throwable {
        return value_String(CondBsyCryRecordValueFormula);
    }
    
    public Long getConditionBnsUnitID() throws Throwable {
        return value_Long(ConditionBnsUnitID);
    }
    
    /**
     * Amount and rate columns such as this one are read as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getConditionBsnCryRedValue() throws Throwable {
        return value_BigDecimal(ConditionBsnCryRedValue);
    }
    
    public BigDecimal getConditionBusinessCryBaseValue() throws Throwable {
        return value_BigDecimal(ConditionBusinessCryBaseValue);
    }
    
    public Long getConditionBusinessCryID() throws Throwable {
        return value_Long(ConditionBusinessCryID);
    }
    
    public BigDecimal getConditionBusinessCryRedValue() throws Throwable {
        return value_BigDecimal(ConditionBusinessCryRedValue);
    }
    
    /**
     * ConditionDenominator, ConditionFactor and ConditionNumerator are all read as Strings, not
     * numbers, so a caller doing arithmetic with them must convert them first.
     */
    public String getConditionDenominator() throws Throwable {
        return value_String(ConditionDenominator);
    }
    
    public BigDecimal getConditionExchRateInterValue() throws Throwable {
        return value_BigDecimal(ConditionExchRateInterValue);
    }
    
    public String getConditionFactor() throws Throwable {
        return value_String(ConditionFactor);
    }
    
    /**
     * ConditionFormKey is returned as stored; nothing in this class checks it against a form.
     */
    public String getConditionFormKey() throws Throwable {
        return value_String(ConditionFormKey);
    }
    
    public String getConditionNumerator() throws Throwable {
        return value_String(ConditionNumerator);
    }
    
    public Long getConditionOtherCryID() throws Throwable {
        return value_Long(ConditionOtherCryID);
    }
    
    /**
     * ConditionOtherCryRedValue and ConditionOtherExchangeRate are read as BigDecimal, while
     * ConditionOtherCryID is a Long.
     */
    public BigDecimal getConditionOtherCryRedValue() throws Throwable {
        return value_BigDecimal(ConditionOtherCryRedValue);
    }
    
    public BigDecimal getConditionOtherExchangeRate() throws Throwable {
        return value_BigDecimal(ConditionOtherExchangeRate);
    }
    
    public Long getConditionPriceUnitID() throws Throwable {
        return value_Long(ConditionPriceUnitID);
    }
    
    public Long getConditionProcedureID() throws Throwable {
        return value_Long(ConditionProcedureID);
    }
    
    public Long getConditionTaxCodeID() throws Throwable {
        return value_Long(ConditionTaxCodeID);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public String getConditionTypeName() throws Throwable {
        return value_String(ConditionTypeName);
    }
    
    public Long getConditionUnitID() throws Throwable {
        return value_Long(ConditionUnitID);
    }
    
    public BigDecimal getConditionUnitQuantity() throws Throwable {
        return value_BigDecimal(ConditionUnitQuantity);
    }
    
    /**
     * ConditionValid is read as an int; the mapped IsConditionValid column has no getter here.
     */
    public int getConditionValid() throws Throwable {
        return value_Int(ConditionValid);
    }
    
    public BigDecimal getConditionValue() throws Throwable {
        return value_BigDecimal(ConditionValue);
    }
    
    /**
     * Writes value into the ConditionValue column of this entity's row through valueByColumnName
     * and returns this, so several setters can be chained.
     */
    public EGS_ConditionRecord setConditionValue(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionValue, value);
        return this;
    }
    
    /**
     * ConditionValueCanEdit is a String column; setConditionValue does not consult it before
     * writing.
     */
    public String getConditionValueCanEdit() throws Throwable {
        return value_String(ConditionValueCanEdit);
    }
    
    public Long getConditionValueCurrencyID() throws Throwable {
        return value_Long(ConditionValueCurrencyID);
    }
    
    /**
     * ConditionValueRecordOID and ConditionValueScaleOID are read as Long, while
     * ConditionValueTableName and ConditionValueScaleTableName are read as Strings.
     */
    public Long getConditionValueRecordOID() throws Throwable {
        return value_Long(ConditionValueRecordOID);
    }
    
    public Long getConditionValueScaleOID() throws Throwable {
        return value_Long(ConditionValueScaleOID);
    }
    
    public String getConditionValueScaleTableName() throws Throwable {
        return value_String(ConditionValueScaleTableName);
    }
    
    public String getConditionValueTableName() throws Throwable {
        return value_String(ConditionValueTableName);
    }
    
    /**
     * ConditionVendor and ConditionVendorID are separate columns, and both are read as Long.
     */
    public Long getConditionVendor() throws Throwable {
        return value_Long(ConditionVendor);
    }
    
    public Long getConditionVendorID() throws Throwable {
        return value_Long(ConditionVendorID);
    }
    
    public String getConditionbaseValueFormula() throws Throwable {
        return value_String(ConditionbaseValueFormula);
    }
    
    public int getCounter() throws Throwable {
        return value_Int(Counter);
    }
    
    /**
     * DefineConditionTableOID is returned as a Long column value; it is not resolved to an entity
     * here.
     */
    public Long getDefineConditionTableOID() throws Throwable {
        return value_Long(DefineConditionTableOID);
    }
    
    public int getIsAccrual() throws Throwable {
        return value_Int(IsAccrual);
    }
    
    public int getIsChangedBsnCryRedValue() throws Throwable {
        return value_Int(IsChangedBsnCryRedValue);
    }
    
    /**
     * IsChangedBsnCryRedValue and IsChangedConditionValue can only be read here; neither has a
     * setter in this class.
     */
    public int getIsChangedConditionValue() throws Throwable {
        return value_Int(IsChangedConditionValue);
    }
    
    public int getIsReversalMoveType() throws Throwable {
        return value_Int(IsReversalMoveType);
    }
    
    public int getIsStatistical() throws Throwable {
        return value_Int(IsStatistical);
    }
    
    public String getManually() throws Throwable {
        return value_String(Manually);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Each OverGI quantity has a BigDecimal getter and a setter of the same type.
     */
    public BigDecimal getOverGIBaseQuantity2() throws Throwable {
        return value_BigDecimal(OverGIBaseQuantity2);
    }
    
    /**
     * The four OverGI setters share one pattern: each writes its own column of this entity's row
     * and returns this.
     */
    public EGS_ConditionRecord setOverGIBaseQuantity2(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIBaseQuantity2, value);
        return this;
    }
    
    public BigDecimal getOverGIBaseQuantity3() throws Throwable {
        return value_BigDecimal(OverGIBaseQuantity3);
    }
    
    public EGS_ConditionRecord setOverGIBaseQuantity3(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIBaseQuantity3, value);
        return this;
    }
    
    public BigDecimal getOverGIBaseQuantity4() throws Throwable {
        return value_BigDecimal(OverGIBaseQuantity4);
    }
    
    public EGS_ConditionRecord setOverGIBaseQuantity4(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIBaseQuantity4, value);
        return this;
    }
    
    public BigDecimal getOverGIConditionBaseQuantity1() throws Throwable {
        return value_BigDecimal(OverGIConditionBaseQuantity1);
    }
    
    public EGS_ConditionRecord setOverGIConditionBaseQuantity1(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIConditionBaseQuantity1, value);
        return this;
    }
    
    /**
     * POID has a getter, while SOID is mapped but has none.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * RebateAgreementBillID and RebateAgreementDtlOID are read as Long column values.
     */
    public Long getRebateAgreementBillID() throws Throwable {
        return value_Long(RebateAgreementBillID);
    }
    
    public Long getRebateAgreementDtlOID() throws Throwable {
        return value_Long(RebateAgreementDtlOID);
    }
    
    /**
     * Required and Requirement are separate String columns.
     */
    public String getRequired() throws Throwable {
        return value_String(Required);
    }
    
    public String getRequirement() throws Throwable {
        return value_String(Requirement);
    }
    
    /**
     * Statistical is an int column distinct from IsStatistical, and this setter writes only
     * Statistical.
     */
    public int getStatistical() throws Throwable {
        return value_Int(Statistical);
    }
    
    public EGS_ConditionRecord setStatistical(int value) throws Throwable {
        valueByColumnName(Statistical, value);
        return this;
    }
    
    /**
     * Step is read as an int, while StepFrom and StepEnd below are read as Strings.
     */
    public int getStep() throws Throwable {
        return value_Int(Step);
    }
    
    public String getStepEnd() throws Throwable {
        return value_String(StepEnd);
    }
    
    public String getStepFrom() throws Throwable {
        return value_String(StepFrom);
    }
    
    /**
     * SubtotalValueFields, TechBsyFieldKey and TechFieldKey are returned as raw Strings; this
     * class does not split or parse them.
     */
    public String getSubtotalValueFields() throws Throwable {
        return value_String(SubtotalValueFields);
    }
    
    public String getTechBsyFieldKey() throws Throwable {
        return value_String(TechBsyFieldKey);
    }
    
    public String getTechFieldKey() throws Throwable {
        return value_String(TechFieldKey);
    }
    
    public String getVariantCode() throws Throwable {
        return value_String(VariantCode);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so conditions set on one do not carry over to another.
     */
    public static EGS_ConditionRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ConditionRecord_Loader(context);
    }
    public static List<EGS_ConditionRecord> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ConditionRecord> clz, final Map<Long, EGS_ConditionRecord> map) throws Throwable {
        List<EGS_ConditionRecord> result = null;

        // The table is fetched from the parent's document by the caller's tableKey, not by this
        // class's constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Any table that exists, even one with zero rows, is wrapped as an EntityArrayList
            // over the parent, tableKey, class and map; curRst itself is not handed to it.
            result = new EntityArrayList<EGS_ConditionRecord>(context, parent, tableKey, clz, map);
        } else {
            // A missing table gives the list from EntityUtil.newSmallArrayList, so callers get a
            // list rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EGS_ConditionRecord getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ConditionRecord result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table; a missing table, an empty table and
        // an unmatched OID all return null.
        if (curRst != null && curRst.size() > 0) {
            // bks holds the indices of the rows whose OID equals oid; if rows 4 and 9 both match,
            // bks is {4, 9} and only row 4 becomes the entity.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is built over curRst, bound to the first matching row, and keeps the
            // parent and tableKey given by the caller.
            result = new EGS_ConditionRecord(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
