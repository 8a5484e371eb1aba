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
 * EPP_ProductionOrder_ActiveType(EPP_ProductionOrder_ActiveType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_ActiveType extends AbstractTableEntity {
    /**
     * Table key for this entity's table. The loader-side constructor stores it as tableKey, and
     * the loader hands it to its superclass and to the EntityContext lookups.
     */
    public static final String EPP_ProductionOrder_ActiveType = "EPP_ProductionOrder_ActiveType";
    /**
     * No-argument form. It leaves data, row, parent and tableKey unset, so none of the column
     * accessors have a row to work on until the superclass state is filled in.
     */
    protected EPP_ProductionOrder_ActiveType() {
        super();
    }
    
    /**
     * Builds a view of one row that belongs to a parent bill. data is the parent's table, rowIndex
     * is the row inside it, and tableKey is the key under which the parent document holds that
     * table. getTableEntitie calls this with the first row whose OID matches.
     */
    public EPP_ProductionOrder_ActiveType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader. No parent is stored, and tableKey is fixed to this
     * class's own table key rather than taken from a caller.
     */
    public EPP_ProductionOrder_ActiveType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductionOrder_ActiveType;
    }
    
    /**
     * Returns the inherited billEntity field, which only the parent-bound constructor assigns. A
     * loader-built entity therefore gets whatever the superclass left there.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the production order bill by returning that bill's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrder.PP_ProductionOrder;
    }
    
    /**
     * Each constant is both the field key and the column name. Getters and setters pass it
     * straight to the inherited typed readers and to valueByColumnName.
     */
    public static final String ActiveTypeParametersID = "ActiveTypeParametersID";
    public static final String ActiveTypeQuantity = "ActiveTypeQuantity";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String MaintenanceRule = "MaintenanceRule";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParentProcessNo = "ParentProcessNo";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Maps field keys to column names. Every entry maps a name to the identical string, for
     * example "UnitID" to "UnitID". HashMap keys are case-sensitive, so "unitID" is not found.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActiveTypeParametersID", ActiveTypeParametersID);
        key2ColumnNames.put("ActiveTypeQuantity", ActiveTypeQuantity);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("MaintenanceRule", MaintenanceRule);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentProcessNo", ParentProcessNo);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Returns null for any key that has no entry in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the named column of this entity's row through value_Long, value_BigDecimal and
     * similar readers. Setters write through valueByColumnName and return this, so calls chain, as
     * in setUnitID(u).setWorkCenterID(w).
     */
    public Long getActiveTypeParametersID() throws Throwable {
        return value_Long(ActiveTypeParametersID);
    }
    
    public EPP_ProductionOrder_ActiveType setActiveTypeParametersID(Long value) throws Throwable {
        valueByColumnName(ActiveTypeParametersID, value);
        return this;
    }
    
    public BigDecimal getActiveTypeQuantity() throws Throwable {
        return value_BigDecimal(ActiveTypeQuantity);
    }
    
    public EPP_ProductionOrder_ActiveType setActiveTypeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActiveTypeQuantity, value);
        return this;
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public EPP_ProductionOrder_ActiveType setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * ControllingAreaID, MaintenanceRule, ParentProcessNo and Sequence are write-only in this
     * class: they have setters but no getters.
     */
    public EPP_ProductionOrder_ActiveType setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public EPP_ProductionOrder_ActiveType setMaintenanceRule(String value) throws Throwable {
        valueByColumnName(MaintenanceRule, value);
        return this;
    }
    
    /**
     * Reads the OID column of the row. primaryID relies on this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID is readable and writable here, and the loader can also filter on it.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EPP_ProductionOrder_ActiveType setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EPP_ProductionOrder_ActiveType setParentProcessNo(String value) throws Throwable {
        valueByColumnName(ParentProcessNo, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this setter can never write null into Sequence.
     */
    public EPP_ProductionOrder_ActiveType setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_ProductionOrder_ActiveType setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EPP_ProductionOrder_ActiveType setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * Returns the value stored in the OID column, not the oid argument given to a constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call makes a new loader, so filters and ordering added to one loader do not carry over
     * to the next.
     */
    public static EPP_ProductionOrder_ActiveType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProductionOrder_ActiveType_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey when that table
     * exists. Otherwise it returns whatever EntityUtil.newSmallArrayList gives. clz and map are
     * passed to EntityArrayList unchanged.
     */
    public static List<EPP_ProductionOrder_ActiveType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductionOrder_ActiveType> clz, final Map<Long, EPP_ProductionOrder_ActiveType> map) throws Throwable {
        List<EPP_ProductionOrder_ActiveType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProductionOrder_ActiveType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row whose OID equals oid. If
     * several rows match, only the first index is used: for oid 42 with fastFilter giving {3, 7},
     * the entity is built on row 3.
     */
    public static EPP_ProductionOrder_ActiveType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductionOrder_ActiveType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ProductionOrder_ActiveType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
