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
 * EPM_PMOrder_RoutStatus(EPM_PMOrder_RoutStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_PMOrder_RoutStatus extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the loader.
     */
    public static final String EPM_PMOrder_RoutStatus = "EPM_PMOrder_RoutStatus";
    protected EPM_PMOrder_RoutStatus() {
        super();
    }
    
    /**
     * Binds the entity to a parent bill and to the caller's tableKey. getTableEntitie uses this
     * constructor for rows found in a bill's document.
     */
    public EPM_PMOrder_RoutStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by the loader. It does not set billEntity.
     */
    public EPM_PMOrder_RoutStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_PMOrder_RoutStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // In this class, only the six-argument constructor assigns billEntity.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Rows of this table belong to the bill keyed by the PM_MaintenanceOrder constant.
        return PM_MaintenanceOrder.PM_MaintenanceOrder;
    }
    
    public static final String IsProcessStatusSelect = "IsProcessStatusSelect";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ProcessPreSystemStatusID = "ProcessPreSystemStatusID";
    public static final String ProcessSystemStatusCaption = "ProcessSystemStatusCaption";
    public static final String ProcessSystemStatusCode = "ProcessSystemStatusCode";
    public static final String ProcessSystemStatusID = "ProcessSystemStatusID";
    public static final String SOID = "SOID";
    /**
     * Identity map of the eight column keys. Any key not listed maps to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsProcessStatusSelect", IsProcessStatusSelect);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ProcessPreSystemStatusID", ProcessPreSystemStatusID);
        key2ColumnNames.put("ProcessSystemStatusCaption", ProcessSystemStatusCaption);
        key2ColumnNames.put("ProcessSystemStatusCode", ProcessSystemStatusCode);
        key2ColumnNames.put("ProcessSystemStatusID", ProcessSystemStatusID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The selection flag is read and written as an int.
     */
    public int getIsProcessStatusSelect() throws Throwable {
        return value_Int(IsProcessStatusSelect);
    }
    
    public EPM_PMOrder_RoutStatus setIsProcessStatusSelect(int value) throws Throwable {
        // Setters write into the bound row through valueByColumnName and return this for chaining,
        // for example setProcessSystemStatusID(id).setProcessSystemStatusCode(code).
        valueByColumnName(IsProcessStatusSelect, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID and SOID are separate columns, and the loader can filter on either one.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EPM_PMOrder_RoutStatus setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * Read and written as a Long ID, like ProcessSystemStatusID.
     */
    public Long getProcessPreSystemStatusID() throws Throwable {
        return value_Long(ProcessPreSystemStatusID);
    }
    
    public EPM_PMOrder_RoutStatus setProcessPreSystemStatusID(Long value) throws Throwable {
        valueByColumnName(ProcessPreSystemStatusID, value);
        return this;
    }
    
    /**
     * The class offers a setter for the caption but no getter.
     */
    public EPM_PMOrder_RoutStatus setProcessSystemStatusCaption(String value) throws Throwable {
        valueByColumnName(ProcessSystemStatusCaption, value);
        return this;
    }
    
    public String getProcessSystemStatusCode() throws Throwable {
        return value_String(ProcessSystemStatusCode);
    }
    
    /**
     * The code is a string. The loader can filter on it by equality.
     */
    public EPM_PMOrder_RoutStatus setProcessSystemStatusCode(String value) throws Throwable {
        valueByColumnName(ProcessSystemStatusCode, value);
        return this;
    }
    
    public Long getProcessSystemStatusID() throws Throwable {
        return value_Long(ProcessSystemStatusID);
    }
    
    public EPM_PMOrder_RoutStatus setProcessSystemStatusID(Long value) throws Throwable {
        valueByColumnName(ProcessSystemStatusID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID comes from the OID column of the bound row.
        return getOID();
    }
    
    public static EPM_PMOrder_RoutStatus_Loader loader(RichDocumentContext context) throws Throwable {
        // A fresh loader on each call keeps filter conditions separate between queries.
        return new EPM_PMOrder_RoutStatus_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's document table named by tableKey, or the list
     * from EntityUtil.newSmallArrayList when that table is absent. parent must not be null because
     * parent.document is read.
     */
    public static List<EPM_PMOrder_RoutStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_PMOrder_RoutStatus> clz, final Map<Long, EPM_PMOrder_RoutStatus> map) throws Throwable {
        List<EPM_PMOrder_RoutStatus> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_PMOrder_RoutStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_PMOrder_RoutStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_PMOrder_RoutStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null or empty table returns null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // Collects the indices of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // With no matching row, the method returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used. With bks equal to {2, 5}, the entity wraps row 2.
            result = new EPM_PMOrder_RoutStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
