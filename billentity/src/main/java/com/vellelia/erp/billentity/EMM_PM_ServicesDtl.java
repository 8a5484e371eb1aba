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
 * EMM_PM_ServicesDtl(EMM_PM_ServicesDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PM_ServicesDtl extends AbstractTableEntity {
    /**
     * Table key of this entity, used by the standalone constructor.
     */
    public static final String EMM_PM_ServicesDtl = "EMM_PM_ServicesDtl";
    protected EMM_PM_ServicesDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a child of billEntity. The caller supplies tableKey, so the
     * parent document decides which table the row comes from.
     */
    public EMM_PM_ServicesDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form that sets no bill entity and fixes tableKey to EMM_PM_ServicesDtl.
     */
    public EMM_PM_ServicesDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PM_ServicesDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PM_MaintenanceOrder as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenanceOrder.PM_MaintenanceOrder;
    }
    
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String GrossPrice = "GrossPrice";
    public static final String IsPriceChangeAllowed = "IsPriceChangeAllowed";
    public static final String IsUnlimitedOver = "IsUnlimitedOver";
    /**
     * IsUpdateCondition and IsUpdateConditions, on the next line, are two separate columns whose
     * keys differ only by the trailing s. Take care to pick the right one.
     */
    public static final String IsUpdateCondition = "IsUpdateCondition";
    public static final String IsUpdateConditions = "IsUpdateConditions";
    /**
     * MaterialGroupID and S_MaterialGroupID are distinct columns, and each has its own getter.
     */
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String OID = "OID";
    public static final String OverfulfillmentTolerance = "OverfulfillmentTolerance";
    public static final String POID = "POID";
    public static final String Price = "Price";
    public static final String PriceUnit = "PriceUnit";
    public static final String Quantity = "Quantity";
    public static final String S_MaterialGroupID = "S_MaterialGroupID";
    public static final String Sequence = "Sequence";
    public static final String ServiceID = "ServiceID";
    /**
     * ServiceID and ServiceNumberID are separate columns, and each has its own getter.
     */
    public static final String ServiceNumberID = "ServiceNumberID";
    public static final String ServiceSumMoney = "ServiceSumMoney";
    public static final String ServiceSumPrice = "ServiceSumPrice";
    public static final String ShortText = "ShortText";
    public static final String UnitID = "UnitID";
    public static final String ValueTypeID = "ValueTypeID";
    /**
     * Maps all twenty-three field keys to identical column names. getColumnNameByKey reads from
     * this map, so any column added to the table needs an entry here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("GrossPrice", GrossPrice);
        key2ColumnNames.put("IsPriceChangeAllowed", IsPriceChangeAllowed);
        key2ColumnNames.put("IsUnlimitedOver", IsUnlimitedOver);
        key2ColumnNames.put("IsUpdateCondition", IsUpdateCondition);
        key2ColumnNames.put("IsUpdateConditions", IsUpdateConditions);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverfulfillmentTolerance", OverfulfillmentTolerance);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceUnit", PriceUnit);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("S_MaterialGroupID", S_MaterialGroupID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ServiceID", ServiceID);
        key2ColumnNames.put("ServiceNumberID", ServiceNumberID);
        key2ColumnNames.put("ServiceSumMoney", ServiceSumMoney);
        key2ColumnNames.put("ServiceSumPrice", ServiceSumPrice);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValueTypeID", ValueTypeID);
    }

    /**
     * Returns null for any key that is not among the entries in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * GrossPrice, Price, PriceUnit, Quantity, ServiceSumMoney and ServiceSumPrice are all read as
     * BigDecimal through value_BigDecimal.
     */
    public BigDecimal getGrossPrice() throws Throwable {
        return value_BigDecimal(GrossPrice);
    }
    
    /**
     * The Is-prefixed columns are read as int through value_Int rather than as boolean.
     */
    public int getIsPriceChangeAllowed() throws Throwable {
        return value_Int(IsPriceChangeAllowed);
    }
    
    public int getIsUnlimitedOver() throws Throwable {
        return value_Int(IsUnlimitedOver);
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
     * OverfulfillmentTolerance is read as a String, not as a number, even though its sibling
     * amount columns are BigDecimal.
     */
    public String getOverfulfillmentTolerance() throws Throwable {
        return value_String(OverfulfillmentTolerance);
    }
    
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public BigDecimal getPriceUnit() throws Throwable {
        return value_BigDecimal(PriceUnit);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public Long getS_MaterialGroupID() throws Throwable {
        return value_Long(S_MaterialGroupID);
    }
    
    /**
     * Sequence is read as an int through value_Int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public Long getServiceID() throws Throwable {
        return value_Long(ServiceID);
    }
    
    public Long getServiceNumberID() throws Throwable {
        return value_Long(ServiceNumberID);
    }
    
    public BigDecimal getServiceSumMoney() throws Throwable {
        return value_BigDecimal(ServiceSumMoney);
    }
    
    public BigDecimal getServiceSumPrice() throws Throwable {
        return value_BigDecimal(ServiceSumPrice);
    }
    
    /**
     * ShortText is read as a String through value_String.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getValueTypeID() throws Throwable {
        return value_Long(ValueTypeID);
    }
    
    /**
     * The entity's identity is the value of its OID column. POID is a separate column, read
     * through the column maps rather than by this method.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * parent must be non-null. If the parent's document holds a table under tableKey, this returns
     * an EntityArrayList bound to parent, tableKey, clz and map; otherwise it returns a new small
     * list from EntityUtil.
     */
    public static List<EMM_PM_ServicesDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PM_ServicesDtl> clz, final Map<Long, EMM_PM_ServicesDtl> map) throws Throwable {
        List<EMM_PM_ServicesDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PM_ServicesDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row carries oid. Otherwise it
     * wraps the matching row with the same parent and tableKey.
     */
    public static EMM_PM_ServicesDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PM_ServicesDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID equals oid. Only the first is
            // used, so {3, 8} yields the entity for row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PM_ServicesDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
