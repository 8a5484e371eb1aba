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
 * EQM_CharacteristicWeighting(EQM_CharacteristicWeighting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_CharacteristicWeighting extends AbstractTableEntity {
    /**
     * Table key assigned as tableKey by the constructor and passed to EntityContext by load.
     */
    public static final String EQM_CharacteristicWeighting = "EQM_CharacteristicWeighting";
    protected EQM_CharacteristicWeighting() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex; billEntity is not set here, so getBillEntity returns only
     * what the superclass holds.
     */
    public EQM_CharacteristicWeighting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_CharacteristicWeighting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null as the bill key: this table has no owning bill here.
        return null;
    }
    
    public static final String IsNoSkipsAllowed = "IsNoSkipsAllowed";
    public static final String OID = "OID";
    /**
     * Holds one entry per field key, two in all, each mapped to itself for getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsNoSkipsAllowed", IsNoSkipsAllowed);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag is stored in an int column and read with value_Int.
     */
    public int getIsNoSkipsAllowed() throws Throwable {
        return value_Int(IsNoSkipsAllowed);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the OID column, the same value load takes as primaryValue.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks the row up by primary key alone, with no loader conditions.
     */
    public static EQM_CharacteristicWeighting load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_CharacteristicWeighting, primaryValue);
        // A null table and an empty table are both treated as "not found" and reported with the
        // class and the requested id.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_CharacteristicWeighting.class, primaryValue);
        }
        // The entity is built on row 0 with primaryValue as its oid, not an OID read back from the
        // data.
        return new EQM_CharacteristicWeighting(context, data, primaryValue, 0);
    }

}
