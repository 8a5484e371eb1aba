/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_DefectReportType(EQM_DefectReportType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_DefectReportType extends AbstractTableEntity {
    /**
     * Table key for this entity, used for tableKey and for the load lookup.
     */
    public static final String EQM_DefectReportType = "EQM_DefectReportType";
    protected EQM_DefectReportType() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex; no owning bill is attached.
     */
    public EQM_DefectReportType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_DefectReportType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns billEntity, which is left unset by this class's constructors.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null bill key, because the table is standalone.
        return null;
    }
    
    /**
     * CatalogProfileID is read as a Long and Code as a String; the four Is* keys are int flags.
     */
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String Code = "Code";
    public static final String IsEquipment = "IsEquipment";
    public static final String IsFunctionalLocation = "IsFunctionalLocation";
    public static final String IsMaterialNo = "IsMaterialNo";
    public static final String IsQualityNotificationType = "IsQualityNotificationType";
    public static final String OID = "OID";
    /**
     * Seven field keys, each mapped to the same column name for getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogProfileID", CatalogProfileID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsEquipment", IsEquipment);
        key2ColumnNames.put("IsFunctionalLocation", IsFunctionalLocation);
        key2ColumnNames.put("IsMaterialNo", IsMaterialNo);
        key2ColumnNames.put("IsQualityNotificationType", IsQualityNotificationType);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Returns the CatalogProfileID column as a Long through value_Long.
     */
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * IsEquipment, IsFunctionalLocation, IsMaterialNo and IsQualityNotificationType are separate
     * int columns; this class does not combine them.
     */
    public int getIsEquipment() throws Throwable {
        return value_Int(IsEquipment);
    }
    
    public int getIsFunctionalLocation() throws Throwable {
        return value_Int(IsFunctionalLocation);
    }
    
    public int getIsMaterialNo() throws Throwable {
        return value_Int(IsMaterialNo);
    }
    
    public int getIsQualityNotificationType() throws Throwable {
        return value_Int(IsQualityNotificationType);
    }
    
    /**
     * OID is both a readable column and the value primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the row by primary key; a caller with only a Code value has no lookup in this class.
     */
    public static EQM_DefectReportType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_DefectReportType, primaryValue);
        // A null or empty result is reported with the class and the id that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_DefectReportType.class, primaryValue);
        }
        // Builds on row 0 with primaryValue as the oid.
        return new EQM_DefectReportType(context, data, primaryValue, 0);
    }

}
