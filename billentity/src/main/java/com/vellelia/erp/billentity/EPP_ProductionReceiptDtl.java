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
 * EPP_ProductionReceiptDtl(EPP_ProductionReceiptDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionReceiptDtl extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey by the four-argument constructor.
     */
    public static final String EPP_ProductionReceiptDtl = "EPP_ProductionReceiptDtl";
    protected EPP_ProductionReceiptDtl() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill's document. It records the owning bill and the table key
     * under which the row was found, as getTableEntitie does.
     */
    public EPP_ProductionReceiptDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor that fixes the table key to this table's own name and does not assign
     * billEntity.
     */
    public EPP_ProductionReceiptDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductionReceiptDtl;
    }
    
    /**
     * Returns the bill entity recorded by the six-argument constructor; the four-argument
     * constructor does not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the production receipt bill's key, tying these detail rows to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionReceipt.PP_ProductionReceipt;
    }
    
    /**
     * One constant per column used by the accessors below; each string is identical to its
     * constant's name.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BatchCode = "BatchCode";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String DataBillKey = "DataBillKey";
    public static final String DeliveryCompleted = "DeliveryCompleted";
    public static final String Direction = "Direction";
    public static final String DocumentDate = "DocumentDate";
    public static final String FilterSign = "FilterSign";
    public static final String IdentityID = "IdentityID";
    public static final String MapKey = "MapKey";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Filled with 29 entries, each key mapped to the same string. getColumnNameByKey looks names
     * up here, so any key not listed yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("DataBillKey", DataBillKey);
        key2ColumnNames.put("DeliveryCompleted", DeliveryCompleted);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("FilterSign", FilterSign);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("MapKey", MapKey);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantities are read and written as BigDecimal, so values keep their decimal scale instead of
     * passing through a floating-point type.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Setters write the current row through valueByColumnName and return this, allowing chains
     * such as dtl.setMaterialID(m).setPlantID(p).setBaseQuantity(q).
     */
    public EPP_ProductionReceiptDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EPP_ProductionReceiptDtl setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * ID columns such as BusinessAreaID are read and written as boxed Long values.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EPP_ProductionReceiptDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EPP_ProductionReceiptDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * BusinessUnitID has a getter but no setter in this class, unlike BusinessQuantity above.
     */
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    /**
     * DataBillKey is read as a String and has no setter in this class.
     */
    public String getDataBillKey() throws Throwable {
        return value_String(DataBillKey);
    }
    
    /**
     * DeliveryCompleted and Direction are int columns read with value_Int; this class has no
     * setters for either.
     */
    public int getDeliveryCompleted() throws Throwable {
        return value_Int(DeliveryCompleted);
    }
    
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * Dates are read with value_Long and come back as Long rather than as a date type.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * FilterSign is write-only in this class: an int setter with no getter.
     */
    public EPP_ProductionReceiptDtl setFilterSign(int value) throws Throwable {
        valueByColumnName(FilterSign, value);
        return this;
    }
    
    /**
     * IdentityID has a getter only.
     */
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    /**
     * MapKey is write-only in this class: a String setter with no getter.
     */
    public EPP_ProductionReceiptDtl setMapKey(String value) throws Throwable {
        valueByColumnName(MapKey, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_ProductionReceiptDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MoveTypeID, like MaterialID above, has both a Long getter and a Long setter.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EPP_ProductionReceiptDtl setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The numerator and denominator are two separate int getters; this class computes no ratio or
     * conversion from them.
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
    
    public EPP_ProductionReceiptDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PostingDate, like DocumentDate, is read as a Long and has no setter.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EPP_ProductionReceiptDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String column with both a getter and a setter.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EPP_ProductionReceiptDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * SrcOID has a getter only, while SrcSOID below has both a getter and a setter.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EPP_ProductionReceiptDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    /**
     * StockType is an int column read with value_Int and has no setter.
     */
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EPP_ProductionReceiptDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public EPP_ProductionReceiptDtl setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    /**
     * TCodeID is a Long column with both a getter and a setter.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public EPP_ProductionReceiptDtl setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    /**
     * UnitID and ValuationTypeID have getters only; neither can be set through this class.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * The primary ID is the value of this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent's document has a table under tableKey, returns an EntityArrayList tied to the
     * parent, the table key, the class and the caller's map. Otherwise returns a fresh small list
     * from EntityUtil, so the caller never receives null.
     */
    public static List<EPP_ProductionReceiptDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductionReceiptDtl> clz, final Map<Long, EPP_ProductionReceiptDtl> map) throws Throwable {
        List<EPP_ProductionReceiptDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProductionReceiptDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when no table exists under tableKey, when that table has no rows, or when no
     * row carries the given OID.
     */
    public static EPP_ProductionReceiptDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductionReceiptDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID equals oid, and only bks[0]
            // is used: if it returns {2, 5}, the entity wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ProductionReceiptDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
