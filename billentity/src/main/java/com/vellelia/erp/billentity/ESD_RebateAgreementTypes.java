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
 * ESD_RebateAgreementTypes(ESD_RebateAgreementTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_RebateAgreementTypes extends AbstractTableEntity {
    /**
     * Table key for this entity: it becomes the tableKey of every instance the four-argument
     * constructor builds, and load passes it to EntityContext as the table to search.
     */
    public static final String ESD_RebateAgreementTypes = "ESD_RebateAgreementTypes";
    /**
     * Leaves context, data and tableKey at whatever the no-argument superclass constructor sets;
     * being protected, only this package and subclasses can call it.
     */
    protected ESD_RebateAgreementTypes() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as an entity whose primary key is oid; tableKey is fixed to this
     * table, and billEntity is not assigned here.
     */
    public ESD_RebateAgreementTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_RebateAgreementTypes;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means this table entity names no owning bill, unlike the detail tables, which
        // return a bill key.
        return null;
    }
    
    public static final String DefaultStatus = "DefaultStatus";
    public static final String OID = "OID";
    public static final String RebateConditionTypeGrpsID = "RebateConditionTypeGrpsID";
    /**
     * Every entry maps a key to an identical string, so getColumnNameByKey returns its argument
     * for DefaultStatus, OID and RebateConditionTypeGrpsID, and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DefaultStatus", DefaultStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RebateConditionTypeGrpsID", RebateConditionTypeGrpsID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getDefaultStatus() throws Throwable {
        return value_String(DefaultStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRebateConditionTypeGrpsID() throws Throwable {
        return value_Long(RebateConditionTypeGrpsID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is read from the OID column of the wrapped row.
        return getOID();
    }
    
    public static ESD_RebateAgreementTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_RebateAgreementTypes_Loader(context);
    }
    
    /**
     * Looks up rows by primaryValue; a null or zero-row result is reported through
     * throwTableEntityNotNullError, otherwise row 0 is wrapped and primaryValue becomes its oid
     * rather than the OID read back from the data.
     */
    public static ESD_RebateAgreementTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_RebateAgreementTypes, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_RebateAgreementTypes.class, primaryValue);
        }
        return new ESD_RebateAgreementTypes(context, data, primaryValue, 0);
    }

}
