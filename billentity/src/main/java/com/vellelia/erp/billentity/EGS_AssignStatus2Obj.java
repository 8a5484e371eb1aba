/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_AssignStatus2Obj(EGS_AssignStatus2Obj)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_AssignStatus2Obj extends AbstractTableEntity {
    /**
     * Table key passed to EntityContext lookups by the loader.
     */
    public static final String EGS_AssignStatus2Obj = "EGS_AssignStatus2Obj";
    protected EGS_AssignStatus2Obj() {
        super();
    }
    
    /**
     * Binds one row of the given table. This constructor does not assign billEntity.
     */
    public EGS_AssignStatus2Obj(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_AssignStatus2Obj;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ERPSystemStatusID = "ERPSystemStatusID";
    public static final String IsInitial = "IsInitial";
    public static final String OID = "OID";
    public static final String Position = "Position";
    public static final String Priority = "Priority";
    public static final String SOID = "SOID";
    /**
     * Identity map from the six field keys to columns. SOID is registered so the loader can filter
     * on it, though this class has no getter for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ERPSystemStatusID", ERPSystemStatusID);
        key2ColumnNames.put("IsInitial", IsInitial);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Position", Position);
        key2ColumnNames.put("Priority", Priority);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getERPSystemStatusID() throws Throwable {
        return value_Long(ERPSystemStatusID);
    }
    
    /**
     * IsInitial, Position and Priority are all read as int from the bound row.
     */
    public int getIsInitial() throws Throwable {
        return value_Int(IsInitial);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPosition() throws Throwable {
        return value_Int(Position);
    }
    
    public int getPriority() throws Throwable {
        return value_Int(Priority);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A fresh loader per call keeps the ERPSystemStatusID and SOID filters of one query out of the
     * next.
     */
    public static EGS_AssignStatus2Obj_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_AssignStatus2Obj_Loader(context);
    }
}
