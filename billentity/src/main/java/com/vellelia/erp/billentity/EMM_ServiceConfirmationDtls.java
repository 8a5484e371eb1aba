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
 * EMM_ServiceConfirmationDtls(EMM_ServiceConfirmationDtls)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceConfirmationDtls extends AbstractTableEntity {
    /**
     * Wraps one row of an EMM_ServiceConfirmationDtls DataTable as a typed entity, reading and
     * writing its columns by string key through the base class's value_ helpers and
     * valueByColumnName. An instance comes either from a loader, holding only the table data and
     * row, or from a parent bill entity whose document holds the table, in which case it also
     * keeps that bill and the table key. key2ColumnNames maps each column key to itself and backs
     * getColumnNameByKey. The static helpers at the end look up the table by key in the parent's
     * document and either wrap it as a list or pick out one row by OID.
     */
    public static final String EMM_ServiceConfirmationDtls = "EMM_ServiceConfirmationDtls";
    protected EMM_ServiceConfirmationDtls() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill already in memory: the bill is kept for getBillEntity,
     * and tableKey, taken from the caller rather than fixed, records which of its tables holds the
     * row.
     */
    public EMM_ServiceConfirmationDtls(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loaders; billEntity is not assigned here, and tableKey is fixed to the table's
     * own name.
     */
    public EMM_ServiceConfirmationDtls(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ServiceConfirmationDtls;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ServiceConfirmation.MM_ServiceConfirmation;
    }
    
    public static final String CostCenterID = "CostCenterID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DistributionType = "DistributionType";
    public static final String IsUpdateConditions = "IsUpdateConditions";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String NetValue = "NetValue";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlanService = "PlanService";
    public static final String PriceUnit = "PriceUnit";
    public static final String Quantity = "Quantity";
    public static final String Sequence = "Sequence";
    public static final String ServiceNumberID = "ServiceNumberID";
    public static final String ShortText = "ShortText";
    public static final String SrcAccountAssignBillDtlID = "SrcAccountAssignBillDtlID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String TotalPrice = "TotalPrice";
    public static final String UnPlanService = "UnPlanService";
    public static final String UnitID = "UnitID";
    /**
     * Every entry maps a key to the identical string, so lookups return their input for the listed
     * keys and null for any other key, as HashMap.get does for a missing key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DistributionType", DistributionType);
        key2ColumnNames.put("IsUpdateConditions", IsUpdateConditions);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("NetValue", NetValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlanService", PlanService);
        key2ColumnNames.put("PriceUnit", PriceUnit);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ServiceNumberID", ServiceNumberID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SrcAccountAssignBillDtlID", SrcAccountAssignBillDtlID);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("TotalPrice", TotalPrice);
        key2ColumnNames.put("UnPlanService", UnPlanService);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so several columns can be set
     * in one chain, as in setQuantity(q).setNetValue(n).setTotalPrice(t).
     */
    public EMM_ServiceConfirmationDtls setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtls setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Getters read the column for this entity's row through the value_ helper matching the
     * column's Java type: value_Int, value_Long, value_BigDecimal or value_String.
     */
    public int getDistributionType() throws Throwable {
        return value_Int(DistributionType);
    }
    
    public EMM_ServiceConfirmationDtls setDistributionType(int value) throws Throwable {
        valueByColumnName(DistributionType, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtls setIsUpdateConditions(int value) throws Throwable {
        valueByColumnName(IsUpdateConditions, value);
        return this;
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public EMM_ServiceConfirmationDtls setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public BigDecimal getNetValue() throws Throwable {
        return value_BigDecimal(NetValue);
    }
    
    public EMM_ServiceConfirmationDtls setNetValue(BigDecimal value) throws Throwable {
        valueByColumnName(NetValue, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_ServiceConfirmationDtls setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public int getPlanService() throws Throwable {
        return value_Int(PlanService);
    }
    
    public EMM_ServiceConfirmationDtls setPlanService(int value) throws Throwable {
        valueByColumnName(PlanService, value);
        return this;
    }
    
    public int getPriceUnit() throws Throwable {
        return value_Int(PriceUnit);
    }
    
    public EMM_ServiceConfirmationDtls setPriceUnit(int value) throws Throwable {
        valueByColumnName(PriceUnit, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_ServiceConfirmationDtls setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtls setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtls setServiceNumberID(Long value) throws Throwable {
        valueByColumnName(ServiceNumberID, value);
        return this;
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_ServiceConfirmationDtls setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtls setSrcAccountAssignBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcAccountAssignBillDtlID, value);
        return this;
    }
    
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public EMM_ServiceConfirmationDtls setSrcPOBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillDtlID, value);
        return this;
    }
    
    public BigDecimal getTotalPrice() throws Throwable {
        return value_BigDecimal(TotalPrice);
    }
    
    public EMM_ServiceConfirmationDtls setTotalPrice(BigDecimal value) throws Throwable {
        valueByColumnName(TotalPrice, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtls setUnPlanService(int value) throws Throwable {
        valueByColumnName(UnPlanService, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtls setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so code outside this package gets one through this
     * factory and chains conditions on it before load or loadList.
     */
    public static EMM_ServiceConfirmationDtls_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ServiceConfirmationDtls_Loader(context);
    }
    public static List<EMM_ServiceConfirmationDtls> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ServiceConfirmationDtls> clz, final Map<Long, EMM_ServiceConfirmationDtls> map) throws Throwable {
        List<EMM_ServiceConfirmationDtls> result = null;

        // parent must be non-null because its document is dereferenced directly; a null table from
        // get_impl selects the fallback list below.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists the result is an EntityArrayList bound to the parent,
            // tableKey, entity class and the caller's map, all passed through as given.
            result = new EntityArrayList<EMM_ServiceConfirmationDtls>(context, parent, tableKey, clz, map);
        } else {
            // Without a table the caller gets the list from EntityUtil.newSmallArrayList instead
            // of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or fastFilter finds nothing for the
     * given OID.
     */
    public static EMM_ServiceConfirmationDtls getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ServiceConfirmationDtls result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The first element of fastFilter's result is used as the row index, so a result of
            // {4, 7} gives an entity over row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity carries parent and tableKey, so its getBillEntity returns that parent.
            result = new EMM_ServiceConfirmationDtls(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
