/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_RequestForQuotationDtl(EMM_RequestForQuotationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_RequestForQuotationDtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it as tableKey, and the static load
     * lookup uses it as the table name.
     */
    public static final String EMM_RequestForQuotationDtl = "EMM_RequestForQuotationDtl";
    protected EMM_RequestForQuotationDtl() {
        super();
    }
    
    /**
     * Bill-owned row: keeps the parent billEntity and the caller's tableKey, as getTableEntitie
     * builds it.
     */
    public EMM_RequestForQuotationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone row, as built by load: no billEntity is assigned, and tableKey is this class's
     * own table name.
     */
    public EMM_RequestForQuotationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_RequestForQuotationDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names MM_RequestForQuotation as the owning bill key.
        return MM_RequestForQuotation.MM_RequestForQuotation;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String InfoType = "InfoType";
    public static final String InfoUpdate = "InfoUpdate";
    public static final String IsActiveProcurementQM = "IsActiveProcurementQM";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String NetAmount = "NetAmount";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderCurrencyID = "OrderCurrencyID";
    public static final String PlantID = "PlantID";
    public static final String QMControlKeyID = "QMControlKeyID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String ShortText = "ShortText";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    /**
     * Field-key-to-column-name lookup. Every key maps to the identically spelled constant, and
     * getColumnNameByKey reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("InfoType", InfoType);
        key2ColumnNames.put("InfoUpdate", InfoUpdate);
        key2ColumnNames.put("IsActiveProcurementQM", IsActiveProcurementQM);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetAmount", NetAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderCurrencyID", OrderCurrencyID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("QMControlKeyID", QMControlKeyID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row by column constant through the typed value_ helpers. ID and
     * date columns come back as Long, so DeliveryDate is a Long too.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    /**
     * InfoType is read as a primitive int through value_Int.
     */
    public int getInfoType() throws Throwable {
        return value_Int(InfoType);
    }
    
    /**
     * InfoUpdate is read as a String, not as an int like InfoType.
     */
    public String getInfoUpdate() throws Throwable {
        return value_String(InfoUpdate);
    }
    
    public int getIsActiveProcurementQM() throws Throwable {
        return value_Int(IsActiveProcurementQM);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * NetAmount and Quantity come back as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getNetAmount() throws Throwable {
        return value_BigDecimal(NetAmount);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The denominator and the numerator are separate int columns read by separate calls; combining
     * them is left to the caller.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public Long getOrderCurrencyID() throws Throwable {
        return value_Long(OrderCurrencyID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getQMControlKeyID() throws Throwable {
        return value_Long(QMControlKeyID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * ShortText and SrcDocumentNumber are String columns read through value_String.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public String getSrcDocumentNumber() throws Throwable {
        return value_String(SrcDocumentNumber);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column, read through getOID.
        return getOID();
    }
    
    /**
     * Returns a new EMM_RequestForQuotationDtl_Loader bound to context; each call gives a separate
     * loader.
     */
    public static EMM_RequestForQuotationDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_RequestForQuotationDtl_Loader(context);
    }
    
    public static EMM_RequestForQuotationDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up the row by primary value in this class's table.
        DataTable data = EntityContext.findTableEntityData(context, EMM_RequestForQuotationDtl, primaryValue);
        // A null result and a zero-row table both count as not found and are reported with the
        // requested primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_RequestForQuotationDtl.class, primaryValue);
        }
        // Row 0 is wrapped with primaryValue as its OID, not an OID read from the data.
        return new EMM_RequestForQuotationDtl(context, data, primaryValue, 0);
    }

    /**
     * Builds the child entity list for the parent bill. curRst only decides the kind of list, and
     * the EntityArrayList receives tableKey, clz and map.
     */
    public static List<EMM_RequestForQuotationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_RequestForQuotationDtl> clz, final Map<Long, EMM_RequestForQuotationDtl> map) throws Throwable {
        List<EMM_RequestForQuotationDtl> result = null;

        // A null from get_impl means the parent document has no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_RequestForQuotationDtl>(context, parent, tableKey, clz, map);
        } else {
            // With no table, a small list from EntityUtil is returned in place of an
            // EntityArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table under tableKey. Returns null when
     * the table is missing, empty or has no such row.
     */
    public static EMM_RequestForQuotationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_RequestForQuotationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID column gives the matching row indexes, e.g. [0] when
            // the first row carries oid; null or empty means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is wrapped, so with duplicate OIDs the first index wins. The entity is
            // tied to parent and to the caller's tableKey.
            result = new EMM_RequestForQuotationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
