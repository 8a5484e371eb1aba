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
 * EPM_MaintenanceServices(EPM_MaintenanceServices)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceServices extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, so rows built
     * that way always name this table.
     */
    public static final String EPM_MaintenanceServices = "EPM_MaintenanceServices";
    protected EPM_MaintenanceServices() {
        super();
    }
    
    /**
     * Wraps one row of a table held by an existing bill: data is the table, rowIndex the row
     * inside it, and billEntity and tableKey come from the caller. This lets the class wrap a
     * table stored under another key.
     */
    public EPM_MaintenanceServices(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no owning bill. billEntity is not assigned here, so getBillEntity returns
     * whatever the inherited field already holds, and tableKey is fixed to
     * EPM_MaintenanceServices.
     */
    public EPM_MaintenanceServices(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenanceServices;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PM_MaintenancePlan bill by returning that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_MaintenancePlan.PM_MaintenancePlan;
    }
    
    public static final String CurrencyID = "CurrencyID";
    public static final String GrossPrice = "GrossPrice";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Quantity = "Quantity";
    public static final String ServiceNumberID = "ServiceNumberID";
    public static final String ShortText = "ShortText";
    public static final String SumPrice = "SumPrice";
    public static final String UnitID = "UnitID";
    /**
     * Filled once by the static block below. Each key maps to the identical column name string,
     * for example "SumPrice" to "SumPrice".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("GrossPrice", GrossPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ServiceNumberID", ServiceNumberID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SumPrice", SumPrice);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * A key that is absent from key2ColumnNames yields null, as HashMap.get does for any missing
     * key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so several setters can be chained on one
     * row.
     */
    public EPM_MaintenanceServices setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * GrossPrice, Quantity and SumPrice are each read as BigDecimal, and none of them is computed
     * from the others in this class.
     */
    public BigDecimal getGrossPrice() throws Throwable {
        return value_BigDecimal(GrossPrice);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public Long getServiceNumberID() throws Throwable {
        return value_Long(ServiceNumberID);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public BigDecimal getSumPrice() throws Throwable {
        return value_BigDecimal(SumPrice);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Identity comes from the OID column read from the row, not from the oid argument passed to a
     * constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent's table under tableKey in an EntityArrayList, passing clz and map on. When
     * the parent document holds no such table, it returns EntityUtil.newSmallArrayList() instead
     * of building a wrapper over nothing.
     */
    public static List<EPM_MaintenanceServices> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_MaintenanceServices> clz, final Map<Long, EPM_MaintenanceServices> map) throws Throwable {
        List<EPM_MaintenanceServices> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_MaintenanceServices>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_MaintenanceServices getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_MaintenanceServices result = null;

        // Returns null when the table is missing, has no rows, or holds no row with this OID. With
        // several matches, for example fastFilter giving {3, 7}, only row 3 is wrapped.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_MaintenanceServices(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
