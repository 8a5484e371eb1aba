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
 * EMM_PurchaseInfoRecordDtl(EMM_PurchaseInfoRecordDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordDtl extends AbstractTableEntity {
    /**
     * Key of this table. The four-argument constructor stores it as tableKey, and both the static
     * load and the loader use it to name the table they read.
     */
    public static final String EMM_PurchaseInfoRecordDtl = "EMM_PurchaseInfoRecordDtl";
    /**
     * Calls only the base constructor and assigns neither billEntity nor tableKey.
     */
    protected EMM_PurchaseInfoRecordDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a bill's DataTable. data and rowIndex pick the row,
     * billEntity is kept for getBillEntity, and tableKey records which bill table the row belongs
     * to. getTableEntitie builds entities this way.
     */
    public EMM_PurchaseInfoRecordDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form for rows read straight from the database outside a bill. billEntity is not assigned,
     * and tableKey is set to this table's key.
     */
    public EMM_PurchaseInfoRecordDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseInfoRecordDtl;
    }
    
    /**
     * Returns the bill given to the six-argument constructor. The other constructors leave the
     * field unassigned here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the MM_PurchaseInfoRecord bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseInfoRecord.MM_PurchaseInfoRecord;
    }
    
    /**
     * Column keys. Each holds its own name, so key and column name are the same string.
     */
    public static final String DocumentDate = "DocumentDate";
    public static final String InfoType = "InfoType";
    public static final String IsDelete = "IsDelete";
    public static final String MinPOQuantity = "MinPOQuantity";
    public static final String OID = "OID";
    public static final String PlannedDeliveryTime = "PlannedDeliveryTime";
    public static final String PlantID = "PlantID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrder = "PurchasingOrder";
    public static final String PurchasingOrderItem = "PurchasingOrderItem";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String RFQNo = "RFQNo";
    public static final String RFQbilldtlID = "RFQbilldtlID";
    public static final String Rfqrow = "Rfqrow";
    public static final String SOID = "SOID";
    public static final String SrcPurchaseOrderDtlOID = "SrcPurchaseOrderDtlOID";
    public static final String SrcPurchaseOrderSOID = "SrcPurchaseOrderSOID";
    public static final String SrcQuotationBillID = "SrcQuotationBillID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Static map from each of the twenty-one keys to itself, filled once when the class loads and
     * shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("InfoType", InfoType);
        key2ColumnNames.put("IsDelete", IsDelete);
        key2ColumnNames.put("MinPOQuantity", MinPOQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedDeliveryTime", PlannedDeliveryTime);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrder", PurchasingOrder);
        key2ColumnNames.put("PurchasingOrderItem", PurchasingOrderItem);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("RFQNo", RFQNo);
        key2ColumnNames.put("RFQbilldtlID", RFQbilldtlID);
        key2ColumnNames.put("Rfqrow", Rfqrow);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SrcPurchaseOrderDtlOID", SrcPurchaseOrderDtlOID);
        key2ColumnNames.put("SrcPurchaseOrderSOID", SrcPurchaseOrderSOID);
        key2ColumnNames.put("SrcQuotationBillID", SrcQuotationBillID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * Resolves a key through key2ColumnNames. Lookups are case-sensitive, and a key outside the
     * constants gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write into the bound row and return this for chaining. DocumentDate is set as a Long
     * value.
     */
    public EMM_PurchaseInfoRecordDtl setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * InfoType is a primitive int column and can be both read and set.
     */
    public int getInfoType() throws Throwable {
        return value_Int(InfoType);
    }
    
    public EMM_PurchaseInfoRecordDtl setInfoType(int value) throws Throwable {
        valueByColumnName(InfoType, value);
        return this;
    }
    
    /**
     * IsDelete is read as an int and has no setter here. The loader can filter on it, with or
     * without an operator.
     */
    public int getIsDelete() throws Throwable {
        return value_Int(IsDelete);
    }
    
    /**
     * MinPOQuantity is a BigDecimal with a getter only.
     */
    public BigDecimal getMinPOQuantity() throws Throwable {
        return value_BigDecimal(MinPOQuantity);
    }
    
    /**
     * Row identifier read from the OID column. It has no setter, and primaryID returns it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlannedDeliveryTime is written as an int.
     */
    public EMM_PurchaseInfoRecordDtl setPlannedDeliveryTime(int value) throws Throwable {
        valueByColumnName(PlannedDeliveryTime, value);
        return this;
    }
    
    /**
     * PlantID and PurchasingOrganizationID are Long IDs that can be both read and set. The loader
     * can filter on both.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_PurchaseInfoRecordDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ProductionVersionID, TaxCodeID and ValuationTypeID are read-only Long IDs in this class.
     */
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public EMM_PurchaseInfoRecordDtl setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    /**
     * PurchasingOrder and PurchasingOrderItem are written as strings. The source order links
     * SrcPurchaseOrderSOID and SrcPurchaseOrderDtlOID are written as Long values.
     */
    public EMM_PurchaseInfoRecordDtl setPurchasingOrder(String value) throws Throwable {
        valueByColumnName(PurchasingOrder, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl setPurchasingOrderItem(String value) throws Throwable {
        valueByColumnName(PurchasingOrderItem, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public EMM_PurchaseInfoRecordDtl setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * RFQNo and Rfqrow take strings, while RFQbilldtlID takes a Long.
     */
    public EMM_PurchaseInfoRecordDtl setRFQNo(String value) throws Throwable {
        valueByColumnName(RFQNo, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl setRFQbilldtlID(Long value) throws Throwable {
        valueByColumnName(RFQbilldtlID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl setRfqrow(String value) throws Throwable {
        valueByColumnName(Rfqrow, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl setSrcPurchaseOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SrcPurchaseOrderDtlOID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordDtl setSrcPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcPurchaseOrderSOID, value);
        return this;
    }
    
    /**
     * SrcQuotationBillID is write-only here and takes a Long.
     */
    public EMM_PurchaseInfoRecordDtl setSrcQuotationBillID(Long value) throws Throwable {
        valueByColumnName(SrcQuotationBillID, value);
        return this;
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * The identity comes from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader bound to context, on which conditions such as SOID or PlantID are
     * chained before loading.
     */
    public static EMM_PurchaseInfoRecordDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchaseInfoRecordDtl_Loader(context);
    }
    
    /**
     * Fetches a row by its primary key. The entity is bound to row 0 of the result, and
     * primaryValue itself is passed as oid instead of being read from the row.
     */
    public static EMM_PurchaseInfoRecordDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PurchaseInfoRecordDtl, primaryValue);
        // A null or empty result is reported through throwTableEntityNotNullError, together with
        // the key that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PurchaseInfoRecordDtl.class, primaryValue);
        }
        return new EMM_PurchaseInfoRecordDtl(context, data, primaryValue, 0);
    }

    /**
     * List view of this table inside a bill. It wraps the document's table in an EntityArrayList
     * when the table exists under tableKey, and otherwise takes a list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EMM_PurchaseInfoRecordDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseInfoRecordDtl> clz, final Map<Long, EMM_PurchaseInfoRecordDtl> map) throws Throwable {
        List<EMM_PurchaseInfoRecordDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseInfoRecordDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given oid in the bill's table. It returns null for a missing or empty
     * table or when no row matches, and uses only the first match, e.g. bks {3, 7} binds row 3.
     */
    public static EMM_PurchaseInfoRecordDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseInfoRecordDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID key returns row positions, and bks[0] is used as
            // rowIndex below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PurchaseInfoRecordDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
