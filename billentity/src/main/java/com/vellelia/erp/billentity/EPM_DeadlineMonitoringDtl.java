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
 * EPM_DeadlineMonitoringDtl(EPM_DeadlineMonitoringDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_DeadlineMonitoringDtl extends AbstractTableEntity {
    /**
     * Default table key, assigned by the four-argument constructor.
     */
    public static final String EPM_DeadlineMonitoringDtl = "EPM_DeadlineMonitoringDtl";
    protected EPM_DeadlineMonitoringDtl() {
        super();
    }
    
    /**
     * Child form: binds row rowIndex of data, sets billEntity as the parent and uses the caller's
     * tableKey. getTableEntitie constructs entities through it.
     */
    public EPM_DeadlineMonitoringDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to EPM_DeadlineMonitoringDtl and billEntity is not
     * assigned here.
     */
    public EPM_DeadlineMonitoringDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_DeadlineMonitoringDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_DeadlineMonitoring.PM_DeadlineMonitoring;
    }
    
    public static final String MaintenancePlanID = "MaintenancePlanID";
    public static final String OID = "OID";
    public static final String PlanDescription = "PlanDescription";
    public static final String StrategiesID = "StrategiesID";
    /**
     * Each of the four keys maps to the same column name, and getColumnNameByKey returns null for
     * any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaintenancePlanID", MaintenancePlanID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanDescription", PlanDescription);
        key2ColumnNames.put("StrategiesID", StrategiesID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes MaintenancePlanID as a Long ID on the bound row and returns this.
     */
    public EPM_DeadlineMonitoringDtl setMaintenancePlanID(Long value) throws Throwable {
        valueByColumnName(MaintenancePlanID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes PlanDescription as a String and returns this, so it can chain with the ID setters.
     */
    public EPM_DeadlineMonitoringDtl setPlanDescription(String value) throws Throwable {
        valueByColumnName(PlanDescription, value);
        return this;
    }
    
    /**
     * Writes StrategiesID as a Long ID and returns this for chaining.
     */
    public EPM_DeadlineMonitoringDtl setStrategiesID(Long value) throws Throwable {
        valueByColumnName(StrategiesID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList bound to parent, tableKey, clz and the shared map when
     * parent.document contains tableKey. Otherwise gives a list from EntityUtil.newSmallArrayList.
     * parent.document is dereferenced, so parent must be non-null.
     */
    public static List<EPM_DeadlineMonitoringDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_DeadlineMonitoringDtl> clz, final Map<Long, EPM_DeadlineMonitoringDtl> map) throws Throwable {
        List<EPM_DeadlineMonitoringDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_DeadlineMonitoringDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's tableKey table is absent or empty, or when no row carries the
     * requested system OID.
     */
    public static EPM_DeadlineMonitoringDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_DeadlineMonitoringDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The first entry of bks is the row used. If two rows share the OID, only the first
            // index returned is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_DeadlineMonitoringDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
