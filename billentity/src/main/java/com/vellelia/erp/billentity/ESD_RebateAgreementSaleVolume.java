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
 * ESD_RebateAgreementSaleVolume(ESD_RebateAgreementSaleVolume)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateAgreementSaleVolume extends AbstractTableEntity {
    /**
     * Table key of this entity; the standalone constructor assigns it as tableKey.
     */
    public static final String ESD_RebateAgreementSaleVolume = "ESD_RebateAgreementSaleVolume";
    /**
     * Delegates only to the base constructor and sets neither tableKey nor billEntity here.
     */
    protected ESD_RebateAgreementSaleVolume() {
        super();
    }
    
    /**
     * Binds row rowIndex of data as a child of billEntity under the caller's tableKey;
     * getTableEntitie uses this form.
     */
    public ESD_RebateAgreementSaleVolume(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form with no parent bill: tableKey becomes ESD_RebateAgreementSaleVolume and billEntity is
     * left unassigned in this class.
     */
    public ESD_RebateAgreementSaleVolume(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_RebateAgreementSaleVolume;
    }
    
    /**
     * Returns the billEntity field; only the six-argument constructor assigns it here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports SD_RebateAgreement's key as the owning bill, shared with ESD_RebateAgreementDtl and
     * ESD_RebateAgreementDrillDown.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_RebateAgreement.SD_RebateAgreement;
    }
    
    /**
     * Each constant's value is its own name and the column name. Every field except OID has only a
     * setter here, so apart from the OID this class writes rows and does not read them back.
     */
    public static final String AccuralAmount = "AccuralAmount";
    public static final String CondCustomerID = "CondCustomerID";
    public static final String CondMaterialID = "CondMaterialID";
    public static final String CondValue = "CondValue";
    public static final String ConditionTableKey = "ConditionTableKey";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionUnitID = "ConditionUnitID";
    public static final String ConditionUnitQuantity = "ConditionUnitQuantity";
    public static final String ConditionValue = "ConditionValue";
    public static final String ConditionValueCurrencyID = "ConditionValueCurrencyID";
    public static final String MatRebateGrpsID = "MatRebateGrpsID";
    public static final String OID = "OID";
    public static final String SaleVolBillDtlID = "SaleVolBillDtlID";
    public static final String ScaleValue = "ScaleValue";
    public static final String Sequence = "Sequence";
    /**
     * Static key-to-column map filled once at class initialisation; each key maps to the identical
     * string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccuralAmount", AccuralAmount);
        key2ColumnNames.put("CondCustomerID", CondCustomerID);
        key2ColumnNames.put("CondMaterialID", CondMaterialID);
        key2ColumnNames.put("CondValue", CondValue);
        key2ColumnNames.put("ConditionTableKey", ConditionTableKey);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionUnitID", ConditionUnitID);
        key2ColumnNames.put("ConditionUnitQuantity", ConditionUnitQuantity);
        key2ColumnNames.put("ConditionValue", ConditionValue);
        key2ColumnNames.put("ConditionValueCurrencyID", ConditionValueCurrencyID);
        key2ColumnNames.put("MatRebateGrpsID", MatRebateGrpsID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleVolBillDtlID", SaleVolBillDtlID);
        key2ColumnNames.put("ScaleValue", ScaleValue);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Looks a key up in key2ColumnNames; an unregistered key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName to the bound row and returns this, so a row can be filled
     * in one chained expression such as setSequence(1).setScaleValue(v).
     */
    public ESD_RebateAgreementSaleVolume setAccuralAmount(BigDecimal value) throws Throwable {
        valueByColumnName(AccuralAmount, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setCondCustomerID(Long value) throws Throwable {
        valueByColumnName(CondCustomerID, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setCondMaterialID(Long value) throws Throwable {
        valueByColumnName(CondMaterialID, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setCondValue(BigDecimal value) throws Throwable {
        valueByColumnName(CondValue, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setConditionTableKey(String value) throws Throwable {
        valueByColumnName(ConditionTableKey, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setConditionTypeID(Long value) throws Throwable {
        valueByColumnName(ConditionTypeID, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setConditionUnitID(Long value) throws Throwable {
        valueByColumnName(ConditionUnitID, value);
        return this;
    }
    
    /**
     * Quantity and value are set as BigDecimal, with unit and currency stored as separate Long
     * IDs.
     */
    public ESD_RebateAgreementSaleVolume setConditionUnitQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionUnitQuantity, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setConditionValue(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionValue, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setConditionValueCurrencyID(Long value) throws Throwable {
        valueByColumnName(ConditionValueCurrencyID, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setMatRebateGrpsID(Long value) throws Throwable {
        valueByColumnName(MatRebateGrpsID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SaleVolBillDtlID is set as a Long ID alongside the condition data.
     */
    public ESD_RebateAgreementSaleVolume setSaleVolBillDtlID(Long value) throws Throwable {
        valueByColumnName(SaleVolBillDtlID, value);
        return this;
    }
    
    public ESD_RebateAgreementSaleVolume setScaleValue(BigDecimal value) throws Throwable {
        valueByColumnName(ScaleValue, value);
        return this;
    }
    
    /**
     * Sequence takes a primitive int, so it cannot be given a null, unlike the Long and BigDecimal
     * setters.
     */
    public ESD_RebateAgreementSaleVolume setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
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
     * clz and map. Otherwise it returns EntityUtil.newSmallArrayList() rather than the initial
     * null.
     */
    public static List<ESD_RebateAgreementSaleVolume> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_RebateAgreementSaleVolume> clz, final Map<Long, ESD_RebateAgreementSaleVolume> map) throws Throwable {
        List<ESD_RebateAgreementSaleVolume> result = null;

        // The lookup uses the caller's tableKey, not this class's constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_RebateAgreementSaleVolume>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row whose system OID matches oid. Returns null when the
     * table is absent, has zero rows, or has no match.
     */
    public static ESD_RebateAgreementSaleVolume getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_RebateAgreementSaleVolume result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The filter yields row indexes; with {7, 8} the entity binds row 7 and row 8 is
            // ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty filter result means no row carries that OID, and the initial null is
            // returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_RebateAgreementSaleVolume(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
