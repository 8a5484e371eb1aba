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
 * EMM_PO_ServicesDtl(EMM_PO_ServicesDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PO_ServicesDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. It is the default tableKey for standalone rows and is also passed
     * to EntityContext by the static load method.
     */
    public static final String EMM_PO_ServicesDtl = "EMM_PO_ServicesDtl";
    protected EMM_PO_ServicesDtl() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity under a caller-chosen table key. getTableEntitie calls
     * it with the first row that fastFilter finds.
     */
    public EMM_PO_ServicesDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no parent. tableKey defaults to EMM_PO_ServicesDtl, and billEntity is not
     * assigned by this constructor.
     */
    public EMM_PO_ServicesDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PO_ServicesDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_PurchaseOrder as the owning bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    /**
     * Each constant's value equals its name, so it serves both as the field key and as the column
     * name passed to value_ and valueByColumnName.
     */
    public static final String CostCenterID = "CostCenterID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DistributionType = "DistributionType";
    public static final String GrossPrice = "GrossPrice";
    /**
     * IsUpdateCondition and IsUpdateConditions are two separate columns, and each has its own
     * getter.
     */
    public static final String IsUpdateCondition = "IsUpdateCondition";
    public static final String IsUpdateConditions = "IsUpdateConditions";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PriceUnit = "PriceUnit";
    public static final String Quantity = "Quantity";
    public static final String ServiceID = "ServiceID";
    public static final String ShortText = "ShortText";
    public static final String SrcShipmentCostOID = "SrcShipmentCostOID";
    public static final String SumPrice = "SumPrice";
    public static final String UnitID = "UnitID";
    /**
     * Maps each of the 16 column constants to itself. A lookup of any other key returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DistributionType", DistributionType);
        key2ColumnNames.put("GrossPrice", GrossPrice);
        key2ColumnNames.put("IsUpdateCondition", IsUpdateCondition);
        key2ColumnNames.put("IsUpdateConditions", IsUpdateConditions);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PriceUnit", PriceUnit);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ServiceID", ServiceID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SrcShipmentCostOID", SrcShipmentCostOID);
        key2ColumnNames.put("SumPrice", SumPrice);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_PO_ServicesDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * DistributionType, IsUpdateCondition, IsUpdateConditions and PriceUnit are read through
     * value_Int as primitive int. The other getters return Long, BigDecimal or String objects,
     * which can be null.
     */
    public int getDistributionType() throws Throwable {
        return value_Int(DistributionType);
    }
    
    public BigDecimal getGrossPrice() throws Throwable {
        return value_BigDecimal(GrossPrice);
    }
    
    /**
     * The setters write through valueByColumnName, keyed by the column constant, and return this,
     * so they chain, e.g. setQuantity(q).setGrossPrice(p).
     */
    public EMM_PO_ServicesDtl setGrossPrice(BigDecimal value) throws Throwable {
        valueByColumnName(GrossPrice, value);
        return this;
    }
    
    public int getIsUpdateCondition() throws Throwable {
        return value_Int(IsUpdateCondition);
    }
    
    public int getIsUpdateConditions() throws Throwable {
        return value_Int(IsUpdateConditions);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PriceUnit comes back as an int, unlike the BigDecimal price and quantity columns.
     */
    public int getPriceUnit() throws Throwable {
        return value_Int(PriceUnit);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_PO_ServicesDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getServiceID() throws Throwable {
        return value_Long(ServiceID);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_PO_ServicesDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    /**
     * SrcShipmentCostOID can be written here but has no getter in this class.
     */
    public EMM_PO_ServicesDtl setSrcShipmentCostOID(Long value) throws Throwable {
        valueByColumnName(SrcShipmentCostOID, value);
        return this;
    }
    
    /**
     * SumPrice is only read in this class; there is no setter for it.
     */
    public BigDecimal getSumPrice() throws Throwable {
        return value_BigDecimal(SumPrice);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_PO_ServicesDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table through the EMM_PO_ServicesDtl_Loader type.
     */
    public static EMM_PO_ServicesDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PO_ServicesDtl_Loader(context);
    }
    
    /**
     * Looks up one row by primary key. A null table or a table with zero rows is passed, together
     * with the requested key, to throwTableEntityNotNullError.
     */
    public static EMM_PO_ServicesDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PO_ServicesDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PO_ServicesDtl.class, primaryValue);
        }
        // Wraps row 0 of the result and uses the requested primaryValue as the OID, not a value
        // read back from the row.
        return new EMM_PO_ServicesDtl(context, data, primaryValue, 0);
    }

    /**
     * Resolves tableKey in the parent's document. An existing table becomes an EntityArrayList
     * that receives the caller's class and map; a missing table falls back to
     * EntityUtil.newSmallArrayList().
     */
    public static List<EMM_PO_ServicesDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PO_ServicesDtl> clz, final Map<Long, EMM_PO_ServicesDtl> map) throws Throwable {
        List<EMM_PO_ServicesDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PO_ServicesDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the table is missing, when it is empty, or when no row has this OID.
     */
    public static EMM_PO_ServicesDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PO_ServicesDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose system OID matches; a null or empty
            // array ends the search with null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so a duplicate OID resolves to its first row, e.g. {2, 5} gives
            // row 2.
            result = new EMM_PO_ServicesDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
