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
 * EMM_CheckOrderDtl(EMM_CheckOrderDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_CheckOrderDtl extends AbstractTableEntity {
    /**
     * Table key for this detail entity. The standalone constructor stores it as tableKey, and the
     * loader queries this name.
     */
    public static final String EMM_CheckOrderDtl = "EMM_CheckOrderDtl";
    protected EMM_CheckOrderDtl() {
        super();
    }
    
    /**
     * Row owned by a bill. It stores the bill that getBillEntity returns and keeps the caller's
     * tableKey.
     */
    public EMM_CheckOrderDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row. No bill is assigned here, and tableKey is fixed to EMM_CheckOrderDtl.
     */
    public EMM_CheckOrderDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_CheckOrderDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this detail table to the MM_CheckOrder bill key.
        return MM_CheckOrder.MM_CheckOrder;
    }
    
    /**
     * Field key constants. Each one names its own column and is used by key2ColumnNames, the
     * getters, the setters and the loader's condition methods.
     */
    public static final String Amount = "Amount";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String ConditionRecordID = "ConditionRecordID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String HeadDocumentDate = "HeadDocumentDate";
    public static final String HeadPostingDate = "HeadPostingDate";
    public static final String InvoiceQuantity = "InvoiceQuantity";
    public static final String InvoiceTaxInclusivePrice = "InvoiceTaxInclusivePrice";
    public static final String InvoicingQuantity = "InvoicingQuantity";
    public static final String IsInvoiced = "IsInvoiced";
    public static final String MSEGDtlID = "MSEGDtlID";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String OverGIQuantity2 = "OverGIQuantity2";
    public static final String OverPushGRQuantity122 = "OverPushGRQuantity122";
    public static final String PlantID = "PlantID";
    public static final String PresentInvoicesQty = "PresentInvoicesQty";
    public static final String Price = "Price";
    public static final String PurOrderDtlID = "PurOrderDtlID";
    public static final String Quantity = "Quantity";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxExclusiveMoney = "TaxExclusiveMoney";
    public static final String TaxInclusiveMoney = "TaxInclusiveMoney";
    public static final String UnitID = "UnitID";
    /**
     * Identity mapping from key to column name for all 29 constants above. It is static, so every
     * instance and every thread shares the same map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Amount", Amount);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("ConditionRecordID", ConditionRecordID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("HeadDocumentDate", HeadDocumentDate);
        key2ColumnNames.put("HeadPostingDate", HeadPostingDate);
        key2ColumnNames.put("InvoiceQuantity", InvoiceQuantity);
        key2ColumnNames.put("InvoiceTaxInclusivePrice", InvoiceTaxInclusivePrice);
        key2ColumnNames.put("InvoicingQuantity", InvoicingQuantity);
        key2ColumnNames.put("IsInvoiced", IsInvoiced);
        key2ColumnNames.put("MSEGDtlID", MSEGDtlID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverGIQuantity2", OverGIQuantity2);
        key2ColumnNames.put("OverPushGRQuantity122", OverPushGRQuantity122);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PresentInvoicesQty", PresentInvoicesQty);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PurOrderDtlID", PurOrderDtlID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxExclusiveMoney", TaxExclusiveMoney);
        key2ColumnNames.put("TaxInclusiveMoney", TaxInclusiveMoney);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key outside the map.
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getAmount() throws Throwable {
        // Money and quantity columns such as Amount are read as BigDecimal through
        // value_BigDecimal.
        return value_BigDecimal(Amount);
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_CheckOrderDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        // Setters write the value into this row through valueByColumnName and return this entity,
        // so several can be chained, for example dtl.setQuantity(q).setPrice(p).setUnitID(u).
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public Long getConditionRecordID() throws Throwable {
        // Reference IDs such as ConditionRecordID are read as Long through value_Long.
        return value_Long(ConditionRecordID);
    }
    
    public EMM_CheckOrderDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EMM_CheckOrderDtl setDirection(int value) throws Throwable {
        // Direction is written as a primitive int, not as a Long or BigDecimal.
        valueByColumnName(Direction, value);
        return this;
    }
    
    public Long getHeadDocumentDate() throws Throwable {
        // HeadDocumentDate is kept as a Long both when read and when written.
        return value_Long(HeadDocumentDate);
    }
    
    public EMM_CheckOrderDtl setHeadDocumentDate(Long value) throws Throwable {
        valueByColumnName(HeadDocumentDate, value);
        return this;
    }
    
    public EMM_CheckOrderDtl setHeadPostingDate(Long value) throws Throwable {
        // HeadPostingDate is also written as a Long value.
        valueByColumnName(HeadPostingDate, value);
        return this;
    }
    
    public BigDecimal getInvoiceQuantity() throws Throwable {
        return value_BigDecimal(InvoiceQuantity);
    }
    
    public BigDecimal getInvoiceTaxInclusivePrice() throws Throwable {
        return value_BigDecimal(InvoiceTaxInclusivePrice);
    }
    
    public BigDecimal getInvoicingQuantity() throws Throwable {
        return value_BigDecimal(InvoicingQuantity);
    }
    
    public int getIsInvoiced() throws Throwable {
        // IsInvoiced is read as a primitive int through value_Int.
        return value_Int(IsInvoiced);
    }
    
    public Long getMSEGDtlID() throws Throwable {
        // MSEGDtlID can be read and written here, and the loader also accepts it as a condition.
        return value_Long(MSEGDtlID);
    }
    
    public EMM_CheckOrderDtl setMSEGDtlID(Long value) throws Throwable {
        valueByColumnName(MSEGDtlID, value);
        return this;
    }
    
    public EMM_CheckOrderDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EMM_CheckOrderDtl setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        // OID is the row key that primaryID returns and that getTableEntitie matches against.
        return value_Long(OID);
    }
    
    public EMM_CheckOrderDtl setOverGIQuantity2(BigDecimal value) throws Throwable {
        // OverGIQuantity2 and OverPushGRQuantity122 are written as BigDecimal.
        valueByColumnName(OverGIQuantity2, value);
        return this;
    }
    
    public EMM_CheckOrderDtl setOverPushGRQuantity122(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity122, value);
        return this;
    }
    
    public EMM_CheckOrderDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getPresentInvoicesQty() throws Throwable {
        // PresentInvoicesQty is read and written as BigDecimal.
        return value_BigDecimal(PresentInvoicesQty);
    }
    
    public EMM_CheckOrderDtl setPresentInvoicesQty(BigDecimal value) throws Throwable {
        valueByColumnName(PresentInvoicesQty, value);
        return this;
    }
    
    public BigDecimal getPrice() throws Throwable {
        // Price is read and written as BigDecimal.
        return value_BigDecimal(Price);
    }
    
    public EMM_CheckOrderDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public EMM_CheckOrderDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public BigDecimal getReceiptQuantity() throws Throwable {
        return value_BigDecimal(ReceiptQuantity);
    }
    
    public int getSequence() throws Throwable {
        // Sequence is read and written as a primitive int.
        return value_Int(Sequence);
    }
    
    public EMM_CheckOrderDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getTaxCodeID() throws Throwable {
        // Among the tax columns, the code ID is a Long and the two money amounts are BigDecimal.
        return value_Long(TaxCodeID);
    }
    
    public BigDecimal getTaxExclusiveMoney() throws Throwable {
        return value_BigDecimal(TaxExclusiveMoney);
    }
    
    public BigDecimal getTaxInclusiveMoney() throws Throwable {
        return value_BigDecimal(TaxInclusiveMoney);
    }
    
    public Long getUnitID() throws Throwable {
        // UnitID is read and written as a Long.
        return value_Long(UnitID);
    }
    
    public EMM_CheckOrderDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the value of this row's OID column.
        return getOID();
    }
    
    public static EMM_CheckOrderDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a fresh loader, so its conditions are never shared between calls.
        return new EMM_CheckOrderDtl_Loader(context);
    }
    public static List<EMM_CheckOrderDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_CheckOrderDtl> clz, final Map<Long, EMM_CheckOrderDtl> map) throws Throwable {
        List<EMM_CheckOrderDtl> result = null;

        // parent must be non-null. When its document holds tableKey, a bound EntityArrayList is
        // returned; otherwise a small list from EntityUtil is returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_CheckOrderDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_CheckOrderDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_CheckOrderDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is absent, has no rows, or has no row with that OID. Only
        // the first matching row is used; for example, fastFilter giving [2, 5] builds the entity
        // on row 2.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_CheckOrderDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
