/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_NotificationHead(EPM_NotificationHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_NotificationHead extends AbstractTableEntity {
    public static final String EPM_NotificationHead = "EPM_NotificationHead";
    protected EPM_NotificationHead() {
        super();
    }
    
    public EPM_NotificationHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_NotificationHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InspectionLotID = "InspectionLotID";
    public static final String MaintenanceOrderID = "MaintenanceOrderID";
    public static final String MaintenancePlanCallNo = "MaintenancePlanCallNo";
    public static final String MaintenancePlanCompleteTime = "MaintenancePlanCompleteTime";
    public static final String MaintenancePlanCompletionDate = "MaintenancePlanCompletionDate";
    public static final String MaintenancePlanID = "MaintenancePlanID";
    public static final String MalfunctionStartDate = "MalfunctionStartDate";
    public static final String NotificationDate = "NotificationDate";
    public static final String NotificationStatus = "NotificationStatus";
    public static final String OID = "OID";
    public static final String ReportTypeID = "ReportTypeID";
    public static final String RequireEndDate = "RequireEndDate";
    public static final String RequireEndTime = "RequireEndTime";
    public static final String RequireStartDate = "RequireStartDate";
    public static final String RequireStartTime = "RequireStartTime";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("InspectionLotID", InspectionLotID);
        key2ColumnNames.put("MaintenanceOrderID", MaintenanceOrderID);
        key2ColumnNames.put("MaintenancePlanCallNo", MaintenancePlanCallNo);
        key2ColumnNames.put("MaintenancePlanCompleteTime", MaintenancePlanCompleteTime);
        key2ColumnNames.put("MaintenancePlanCompletionDate", MaintenancePlanCompletionDate);
        key2ColumnNames.put("MaintenancePlanID", MaintenancePlanID);
        key2ColumnNames.put("MalfunctionStartDate", MalfunctionStartDate);
        key2ColumnNames.put("NotificationDate", NotificationDate);
        key2ColumnNames.put("NotificationStatus", NotificationStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReportTypeID", ReportTypeID);
        key2ColumnNames.put("RequireEndDate", RequireEndDate);
        key2ColumnNames.put("RequireEndTime", RequireEndTime);
        key2ColumnNames.put("RequireStartDate", RequireStartDate);
        key2ColumnNames.put("RequireStartTime", RequireStartTime);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getMaintenanceOrderID() throws Throwable {
        return value_Long(MaintenanceOrderID);
    }
    
    public Timestamp getMaintenancePlanCompleteTime() throws Throwable {
        return value_Timestamp(MaintenancePlanCompleteTime);
    }
    
    public EPM_NotificationHead setMaintenancePlanCompleteTime(Timestamp value) throws Throwable {
        valueByColumnName(MaintenancePlanCompleteTime, value);
        return this;
    }
    
    public Long getMaintenancePlanCompletionDate() throws Throwable {
        return value_Long(MaintenancePlanCompletionDate);
    }
    
    public EPM_NotificationHead setMaintenancePlanCompletionDate(Long value) throws Throwable {
        valueByColumnName(MaintenancePlanCompletionDate, value);
        return this;
    }
    
    public Long getMaintenancePlanID() throws Throwable {
        return value_Long(MaintenancePlanID);
    }
    
    public Long getMalfunctionStartDate() throws Throwable {
        return value_Long(MalfunctionStartDate);
    }
    
    public Long getNotificationDate() throws Throwable {
        return value_Long(NotificationDate);
    }
    
    public String getNotificationStatus() throws Throwable {
        return value_String(NotificationStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRequireEndDate() throws Throwable {
        return value_Long(RequireEndDate);
    }
    
    public Timestamp getRequireEndTime() throws Throwable {
        return value_Timestamp(RequireEndTime);
    }
    
    public Long getRequireStartDate() throws Throwable {
        return value_Long(RequireStartDate);
    }
    
    public Timestamp getRequireStartTime() throws Throwable {
        return value_Timestamp(RequireStartTime);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPM_NotificationHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_NotificationHead_Loader(context);
    }
    
    public static EPM_NotificationHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_NotificationHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_NotificationHead.class, primaryValue);
        }
        return new EPM_NotificationHead(context, data, primaryValue, 0);
    }

}
