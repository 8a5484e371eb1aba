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
 * EQM_SampleDrawingProcedure(EQM_SampleDrawingProcedure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_SampleDrawingProcedure extends AbstractTableEntity {
    /**
     * Reads a single EQM_SampleDrawingProcedure row by primary key and exposes two int columns and
     * the OID through getters. The static load is the only entry point shown: it fetches the row
     * through EntityContext, reports an error when nothing is found, and wraps row 0 using the
     * requested key as the entity's OID. This table names no owning bill, and no constructor here
     * assigns billEntity.
     */
    public static final String EQM_SampleDrawingProcedure = "EQM_SampleDrawingProcedure";
    protected EQM_SampleDrawingProcedure() {
        super();
    }
    
    public EQM_SampleDrawingProcedure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Fixes the table key to the table name; billEntity is not assigned.
        this.tableKey = EQM_SampleDrawingProcedure;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns billEntity, which no constructor in this class assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because this table names no owning bill.
        return null;
    }
    
    public static final String IsConfirmationRequired = "IsConfirmationRequired";
    public static final String IsConsiderContainersNumber = "IsConsiderContainersNumber";
    public static final String OID = "OID";
    /**
     * Maps each of the three field keys to the column of the same name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsConfirmationRequired", IsConfirmationRequired);
        key2ColumnNames.put("IsConsiderContainersNumber", IsConsiderContainersNumber);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for a key outside key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsConfirmationRequired() throws Throwable {
        // Reads the column through value_Int, so the result is a primitive int.
        return value_Int(IsConfirmationRequired);
    }
    
    public int getIsConsiderContainersNumber() throws Throwable {
        return value_Int(IsConsiderContainersNumber);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    
    public static EQM_SampleDrawingProcedure load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches the row whose primary key equals primaryValue, by table name.
        DataTable data = EntityContext.findTableEntityData(context, EQM_SampleDrawingProcedure, primaryValue);
        if (data == null || data.size() == 0) {
            // A null table and a zero-row table are both reported through the AbstractTableLoader
            // helper, which is given the class and the requested key.
            AbstractTableLoader.throwTableEntityNotNullError(EQM_SampleDrawingProcedure.class, primaryValue);
        }
        // The entity takes primaryValue as its OID instead of reading it from the row; loading key
        // 42, for example, yields an entity for row 0 with OID 42.
        return new EQM_SampleDrawingProcedure(context, data, primaryValue, 0);
    }

}
