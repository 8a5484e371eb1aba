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
 * ESD_RebateAgreementDrillDown(ESD_RebateAgreementDrillDown)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateAgreementDrillDown extends AbstractTableEntity {
    /**
     * Table key of this entity; the standalone constructor assigns it as tableKey.
     */
    public static final String ESD_RebateAgreementDrillDown = "ESD_RebateAgreementDrillDown";
    /**
     * Delegates only to the base constructor and sets neither tableKey nor billEntity here.
     */
    protected ESD_RebateAgreementDrillDown() {
        super();
    }
    
    /**
     * Binds row rowIndex of data as a child of billEntity under the given tableKey;
     * getTableEntitie uses this form.
     */
    public ESD_RebateAgreementDrillDown(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used without a parent bill: tableKey is fixed to ESD_RebateAgreementDrillDown and billEntity
     * is not assigned in this class.
     */
    public ESD_RebateAgreementDrillDown(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_RebateAgreementDrillDown;
    }
    
    /**
     * Returns the billEntity field as it stands; only the six-argument constructor assigns it in
     * this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names SD_RebateAgreement's key as the owning bill. ESD_RebateAgreementDtl and
     * ESD_RebateAgreementSaleVolume report the same key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_RebateAgreement.SD_RebateAgreement;
    }
    
    /**
     * Each constant's value equals its own name and is used as the column name. key2ColumnNames
     * registers every one, so a new field needs both a constant and a matching put in the static
     * block.
     */
    public static final String AccuralAmount = "AccuralAmount";
    public static final String CondCustomerID = "CondCustomerID";
    public static final String CondMaterialID = "CondMaterialID";
    public static final String CondValue = "CondValue";
    public static final String ConditionTableKey = "ConditionTableKey";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    /**
     * Both _NODB values are exposed here only through getters; this class has no setter for either
     * of them.
     */
    public static final String DrillDownCondValue_ExchangeRate_NODB = "DrillDownCondValue_ExchangeRate_NODB";
    public static final String DrillDownScaleValue_ExchangeRate_NODB = "DrillDownScaleValue_ExchangeRate_NODB";
    public static final String Item = "Item";
    public static final String MatRebateGrpsID = "MatRebateGrpsID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String SalesDocumentID = "SalesDocumentID";
    public static final String ScaleValue = "ScaleValue";
    public static final String Sequence = "Sequence";
    public static final String YearMonth = "YearMonth";
    /**
     * Static and shared by all instances, filled once when the class is initialised.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccuralAmount", AccuralAmount);
        key2ColumnNames.put("CondCustomerID", CondCustomerID);
        key2ColumnNames.put("CondMaterialID", CondMaterialID);
        key2ColumnNames.put("CondValue", CondValue);
        key2ColumnNames.put("ConditionTableKey", ConditionTableKey);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DrillDownCondValue_ExchangeRate_NODB", DrillDownCondValue_ExchangeRate_NODB);
        key2ColumnNames.put("DrillDownScaleValue_ExchangeRate_NODB", DrillDownScaleValue_ExchangeRate_NODB);
        key2ColumnNames.put("Item", Item);
        key2ColumnNames.put("MatRebateGrpsID", MatRebateGrpsID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SalesDocumentID", SalesDocumentID);
        key2ColumnNames.put("ScaleValue", ScaleValue);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("YearMonth", YearMonth);
    }

    /**
     * The parameter is a key despite its name; a key not registered above gives null from
     * HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AccuralAmount has both a getter and a setter here, so code can read back an amount it has
     * just written on the same row.
     */
    public BigDecimal getAccuralAmount() throws Throwable {
        return value_BigDecimal(AccuralAmount);
    }
    
    /**
     * Writes through valueByColumnName to the row this entity is bound to and returns this.
     * Several setters can therefore be chained in one expression, for example
     * setSequence(1).setItem(10).
     */
    public ESD_RebateAgreementDrillDown setAccuralAmount(BigDecimal value) throws Throwable {
        valueByColumnName(AccuralAmount, value);
        return this;
    }
    
    public ESD_RebateAgreementDrillDown setCondCustomerID(Long value) throws Throwable {
        valueByColumnName(CondCustomerID, value);
        return this;
    }
    
    public ESD_RebateAgreementDrillDown setCondMaterialID(Long value) throws Throwable {
        valueByColumnName(CondMaterialID, value);
        return this;
    }
    
    public ESD_RebateAgreementDrillDown setCondValue(BigDecimal value) throws Throwable {
        valueByColumnName(CondValue, value);
        return this;
    }
    
    public String getConditionTableKey() throws Throwable {
        return value_String(ConditionTableKey);
    }
    
    public ESD_RebateAgreementDrillDown setConditionTableKey(String value) throws Throwable {
        valueByColumnName(ConditionTableKey, value);
        return this;
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    /**
     * ConditionTypeID, ConditionTableKey, CustomerID and MatRebateGrpsID can also be read back
     * through their matching getters.
     */
    public ESD_RebateAgreementDrillDown setConditionTypeID(Long value) throws Throwable {
        valueByColumnName(ConditionTypeID, value);
        return this;
    }
    
    public ESD_RebateAgreementDrillDown setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public ESD_RebateAgreementDrillDown setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    public BigDecimal getDrillDownCondValue_ExchangeRate_NODB() throws Throwable {
        return value_BigDecimal(DrillDownCondValue_ExchangeRate_NODB);
    }
    
    public BigDecimal getDrillDownScaleValue_ExchangeRate_NODB() throws Throwable {
        return value_BigDecimal(DrillDownScaleValue_ExchangeRate_NODB);
    }
    
    /**
     * Item and Sequence take a primitive int, so a null cannot be passed for them, unlike the Long
     * and BigDecimal setters.
     */
    public ESD_RebateAgreementDrillDown setItem(int value) throws Throwable {
        valueByColumnName(Item, value);
        return this;
    }
    
    public Long getMatRebateGrpsID() throws Throwable {
        return value_Long(MatRebateGrpsID);
    }
    
    public ESD_RebateAgreementDrillDown setMatRebateGrpsID(Long value) throws Throwable {
        valueByColumnName(MatRebateGrpsID, value);
        return this;
    }
    
    public ESD_RebateAgreementDrillDown setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_RebateAgreementDrillDown setSalesDocumentID(Long value) throws Throwable {
        valueByColumnName(SalesDocumentID, value);
        return this;
    }
    
    public ESD_RebateAgreementDrillDown setScaleValue(BigDecimal value) throws Throwable {
        valueByColumnName(ScaleValue, value);
        return this;
    }
    
    public ESD_RebateAgreementDrillDown setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * YearMonth is written as a String, unlike the numeric and ID columns around it.
     */
    public ESD_RebateAgreementDrillDown setYearMonth(String value) throws Throwable {
        valueByColumnName(YearMonth, value);
        return this;
    }
    
    /**
     * Primary ID comes from the OID column through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds table tableKey, returns an EntityArrayList over it built with
     * clz and map. Otherwise it returns a list from EntityUtil.newSmallArrayList(), so this path
     * never hands back the initial null.
     */
    public static List<ESD_RebateAgreementDrillDown> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_RebateAgreementDrillDown> clz, final Map<Long, ESD_RebateAgreementDrillDown> map) throws Throwable {
        List<ESD_RebateAgreementDrillDown> result = null;

        // The table is looked up by the caller's tableKey, not by this class's constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_RebateAgreementDrillDown>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row whose system OID matches oid. Returns null when the
     * table is missing, has zero rows, or has no matching row.
     */
    public static ESD_RebateAgreementDrillDown getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_RebateAgreementDrillDown result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The filter result supplies row indexes. With {2}, the entity is bound to row 2 of
            // curRst.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty filter result means no row carries that OID, and the initial null is
            // returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_RebateAgreementDrillDown(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
