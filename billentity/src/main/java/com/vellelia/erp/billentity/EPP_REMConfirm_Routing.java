/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EPP_REMConfirm_Routing(EPP_REMConfirm_Routing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_REMConfirm_Routing extends AbstractTableEntity {
    /**
     * Table key of this entity, used as the default tableKey.
     */
    public static final String EPP_REMConfirm_Routing = "EPP_REMConfirm_Routing";
    protected EPP_REMConfirm_Routing() {
        super();
    }
    
    /**
     * Binds the entity to one row of a parent bill's table. tableKey is kept as given, so rows
     * reached under another key keep that key.
     */
    public EPP_REMConfirm_Routing(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows read outside a bill: billEntity is left to the base class and tableKey becomes
     * EPP_REMConfirm_Routing.
     */
    public EPP_REMConfirm_Routing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_REMConfirm_Routing;
    }
    
    /**
     * Static factory equivalent to the four-argument constructor, for callers that parse a table
     * row by row.
     */
    public static EPP_REMConfirm_Routing parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_REMConfirm_Routing(context, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PP_RepeatManufactureConfirm bill.
        return PP_RepeatManufactureConfirm.PP_RepeatManufactureConfirm;
    }
    
    public static final String IsImportantConfirm = "IsImportantConfirm";
    public static final String OID = "OID";
    public static final String ProcessIndex = "ProcessIndex";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingProcessDtlOID = "RoutingProcessDtlOID";
    public static final String SelectField = "SelectField";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Each key maps to an identical column name. SelectField is listed here although this class
     * has no accessor for it, so it can still be reached by key through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsImportantConfirm", IsImportantConfirm);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessIndex", ProcessIndex);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingProcessDtlOID", RoutingProcessDtlOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Stores the flag as an int, not a boolean. Returns this for chaining.
     */
    public EPP_REMConfirm_Routing setIsImportantConfirm(int value) throws Throwable {
        valueByColumnName(IsImportantConfirm, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ProcessIndex is stored as text, so a value such as "0010" keeps its leading zeros.
     */
    public EPP_REMConfirm_Routing setProcessIndex(String value) throws Throwable {
        valueByColumnName(ProcessIndex, value);
        return this;
    }
    
    public EPP_REMConfirm_Routing setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    /**
     * Stores the OID of a routing process detail row as a plain Long reference; no entity is
     * loaded for it.
     */
    public EPP_REMConfirm_Routing setRoutingProcessDtlOID(Long value) throws Throwable {
        valueByColumnName(RoutingProcessDtlOID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    /**
     * Writes WorkCenterID through valueByColumnName; getWorkCenterID above reads the same column
     * back.
     */
    public EPP_REMConfirm_Routing setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * Identity of the entity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table when one exists under tableKey.
     * Otherwise it returns a new list from EntityUtil.newSmallArrayList.
     */
    public static List<EPP_REMConfirm_Routing> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_REMConfirm_Routing> clz, final Map<Long, EPP_REMConfirm_Routing> map) throws Throwable {
        List<EPP_REMConfirm_Routing> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_REMConfirm_Routing>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row whose OID system column equals oid, taking the first index if several match.
     * Returns null when the table is absent, has zero rows or has no match.
     */
    public static EPP_REMConfirm_Routing getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_REMConfirm_Routing result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_REMConfirm_Routing(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
