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
 * EPP_Routing_ActiveType(EPP_Routing_ActiveType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_ActiveType extends AbstractTableEntity {
    /**
     * Table key for this table. The standalone constructor stores it, while the bill-bound
     * constructor takes whatever key its caller passes.
     */
    public static final String EPP_Routing_ActiveType = "EPP_Routing_ActiveType";
    protected EPP_Routing_ActiveType() {
        super();
    }
    
    /**
     * Bill-bound constructor used by getTableEntitie. It records the parent bill and the table key
     * given, so getBillEntity returns that parent.
     */
    public EPP_Routing_ActiveType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by EPP_Routing_ActiveType_Loader. The table key is fixed to
     * EPP_Routing_ActiveType and billEntity is not assigned.
     */
    public EPP_Routing_ActiveType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_ActiveType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties these rows to the PP_Routing bill by that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Routing.PP_Routing;
    }
    
    public static final String AT_MaintenanceRule_NODB = "AT_MaintenanceRule_NODB";
    public static final String ActiveTypeParameters = "ActiveTypeParameters";
    public static final String ActiveTypeQuantity = "ActiveTypeQuantity";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String MaintenanceRule = "MaintenanceRule";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParameterID = "ParameterID";
    public static final String ParentItemNo = "ParentItemNo";
    public static final String ParentProcessNo = "ParentProcessNo";
    public static final String ProcessSequenceNo = "ProcessSequenceNo";
    public static final String Sequence = "Sequence";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Holds 15 entries, each key mapped to an identical column name, for example "POID" to "POID".
     * A key missing here, such as a misspelt one, makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AT_MaintenanceRule_NODB", AT_MaintenanceRule_NODB);
        key2ColumnNames.put("ActiveTypeParameters", ActiveTypeParameters);
        key2ColumnNames.put("ActiveTypeQuantity", ActiveTypeQuantity);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("MaintenanceRule", MaintenanceRule);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParameterID", ParameterID);
        key2ColumnNames.put("ParentItemNo", ParentItemNo);
        key2ColumnNames.put("ParentProcessNo", ParentProcessNo);
        key2ColumnNames.put("ProcessSequenceNo", ProcessSequenceNo);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row by column name through the typed value_ helpers, so the Java
     * type must match the column: Long for IDs, BigDecimal for the quantity, String for rule and
     * number fields.
     */
    public Long getActiveTypeParameters() throws Throwable {
        return value_Long(ActiveTypeParameters);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several fields can be set in one
     * chain, for example setActivityTypeID(a).setUnitID(u).setActiveTypeQuantity(q).
     */
    public EPP_Routing_ActiveType setActiveTypeParameters(Long value) throws Throwable {
        valueByColumnName(ActiveTypeParameters, value);
        return this;
    }
    
    /**
     * The quantity comes back as a BigDecimal from value_BigDecimal, so its scale is whatever the
     * column holds rather than a rounded double.
     */
    public BigDecimal getActiveTypeQuantity() throws Throwable {
        return value_BigDecimal(ActiveTypeQuantity);
    }
    
    public EPP_Routing_ActiveType setActiveTypeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActiveTypeQuantity, value);
        return this;
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public EPP_Routing_ActiveType setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public EPP_Routing_ActiveType setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public String getMaintenanceRule() throws Throwable {
        return value_String(MaintenanceRule);
    }
    
    public EPP_Routing_ActiveType setMaintenanceRule(String value) throws Throwable {
        valueByColumnName(MaintenanceRule, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * POID is settable, unlike OID, which has only a getter here.
     */
    public EPP_Routing_ActiveType setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getParameterID() throws Throwable {
        return value_Long(ParameterID);
    }
    
    public String getParentItemNo() throws Throwable {
        return value_String(ParentItemNo);
    }
    
    public String getParentProcessNo() throws Throwable {
        return value_String(ParentProcessNo);
    }
    
    public EPP_Routing_ActiveType setParentProcessNo(String value) throws Throwable {
        valueByColumnName(ParentProcessNo, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null process sequence number can't be written through this
     * setter.
     */
    public EPP_Routing_ActiveType setProcessSequenceNo(int value) throws Throwable {
        valueByColumnName(ProcessSequenceNo, value);
        return this;
    }
    
    /**
     * Read through value_Int as a primitive int, matching the int accepted by setSequence.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_Routing_ActiveType setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_Routing_ActiveType setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public EPP_Routing_ActiveType setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * primaryID is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh EPP_Routing_ActiveType_Loader for the given context on every call.
     */
    public static EPP_Routing_ActiveType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Routing_ActiveType_Loader(context);
    }
    /**
     * The parent must be non-null, since its document is read first. When that document holds the
     * tableKey table, the result is an EntityArrayList over it that also receives clz and map;
     * otherwise it falls back to EntityUtil.newSmallArrayList.
     */
    public static List<EPP_Routing_ActiveType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Routing_ActiveType> clz, final Map<Long, EPP_Routing_ActiveType> map) throws Throwable {
        List<EPP_Routing_ActiveType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Routing_ActiveType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid. Returns null if the table is absent or empty, or
     * if fastFilter finds no row; with several matches, for example indexes [2, 7], the entity is
     * bound to row 2.
     */
    public static EPP_Routing_ActiveType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Routing_ActiveType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_Routing_ActiveType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
