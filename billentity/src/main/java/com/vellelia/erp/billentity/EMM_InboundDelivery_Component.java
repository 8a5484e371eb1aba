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
 * EMM_InboundDelivery_Component(EMM_InboundDelivery_Component)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_InboundDelivery_Component extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor uses it as the tableKey, so standalone
     * rows are bound to this table.
     */
    public static final String EMM_InboundDelivery_Component = "EMM_InboundDelivery_Component";
    protected EMM_InboundDelivery_Component() {
        super();
    }
    
    /**
     * Binds the row to a parent bill and to the table key it was found under; getTableEntitie uses
     * this form with the row index that matched the OID.
     */
    public EMM_InboundDelivery_Component(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not assigned here, so getBillEntity returns whatever the
     * inherited field holds, and the table key falls back to the class constant.
     */
    public EMM_InboundDelivery_Component(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_InboundDelivery_Component;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill is named by the inbound delivery bill's key, not by this table's own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_InboundDelivery.MM_InboundDelivery;
    }
    
    /**
     * Each constant's value equals its name and serves as both field key and column name, so the
     * map below is an identity mapping.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String IsQuantityFixed = "IsQuantityFixed";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    public static final String Quantity = "Quantity";
    public static final String QuantityRatio = "QuantityRatio";
    public static final String SrcPOBomDtlID = "SrcPOBomDtlID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Filled once in the static block; getColumnNameByKey looks keys up here, and a key that is
     * not listed yields null, as HashMap does for a missing entry.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("IsQuantityFixed", IsQuantityFixed);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("QuantityRatio", QuantityRatio);
        key2ColumnNames.put("SrcPOBomDtlID", SrcPOBomDtlID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * Although the parameter is named columnName, it receives a field key and returns the mapped
     * column name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Setters write through the column name and return this, so calls chain, for example
     * setQuantity(q).setBaseQuantity(b).
     */
    public EMM_InboundDelivery_Component setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EMM_InboundDelivery_Component setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * Flag columns such as this one are read as primitive int.
     */
    public int getIsQuantityFixed() throws Throwable {
        return value_Int(IsQuantityFixed);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Numerator and denominator are read as two separate ints; nothing in this class combines
     * them, while QuantityRatio is a BigDecimal column of its own.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_InboundDelivery_Component setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public BigDecimal getQuantityRatio() throws Throwable {
        return value_BigDecimal(QuantityRatio);
    }
    
    public Long getSrcPOBomDtlID() throws Throwable {
        return value_Long(SrcPOBomDtlID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * The primary key is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document has no table under tableKey, an empty small list comes back
     * instead of null, so callers can iterate without a null check; otherwise the list is built
     * from the context, parent, key, class and the supplied map.
     */
    public static List<EMM_InboundDelivery_Component> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_InboundDelivery_Component> clz, final Map<Long, EMM_InboundDelivery_Component> map) throws Throwable {
        List<EMM_InboundDelivery_Component> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_InboundDelivery_Component>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or holds no row with this OID; when
     * fastFilter finds several rows the first index wins, so for {3, 7} the entity wraps row 3.
     */
    public static EMM_InboundDelivery_Component getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_InboundDelivery_Component result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_InboundDelivery_Component(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
