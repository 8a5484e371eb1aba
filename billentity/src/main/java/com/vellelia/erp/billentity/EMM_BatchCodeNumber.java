/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_BatchCodeNumber(EMM_BatchCodeNumber)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchCodeNumber extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor copies it into tableKey, and the
     * loader hands it to the base loader and to the EntityContext lookups.
     */
    public static final String EMM_BatchCodeNumber = "EMM_BatchCodeNumber";
    protected EMM_BatchCodeNumber() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. rowIndex picks the row and oid is the primary key passed to
     * the base class. The table key is fixed to EMM_BatchCodeNumber, and this class never assigns
     * a parent bill entity.
     */
    public EMM_BatchCodeNumber(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_BatchCodeNumber;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key. By contrast, EMM_BatchLevel returns the key
     * of MM_BatchLevel.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String EndNumber = "EndNumber";
    public static final String ExEndNumber = "ExEndNumber";
    public static final String ExStartNumber = "ExStartNumber";
    public static final String NumberRangeStatus = "NumberRangeStatus";
    public static final String OID = "OID";
    public static final String StartNumber = "StartNumber";
    /**
     * Maps each field key to its column name. Every entry maps a name to the same string, so a
     * lookup returns the key unchanged. HashMap.get gives null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EndNumber", EndNumber);
        key2ColumnNames.put("ExEndNumber", ExEndNumber);
        key2ColumnNames.put("ExStartNumber", ExStartNumber);
        key2ColumnNames.put("NumberRangeStatus", NumberRangeStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartNumber", StartNumber);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getEndNumber() throws Throwable {
        return value_String(EndNumber);
    }
    
    public String getExEndNumber() throws Throwable {
        return value_String(ExEndNumber);
    }
    
    public String getExStartNumber() throws Throwable {
        return value_String(ExStartNumber);
    }
    
    /**
     * Read as an int through the base-class accessor value_Int; this class does not define what
     * the values mean.
     */
    public int getNumberRangeStatus() throws Throwable {
        return value_Int(NumberRangeStatus);
    }
    
    /**
     * Writes the column through valueByColumnName and returns this, so calls can be chained.
     */
    public EMM_BatchCodeNumber setNumberRangeStatus(int value) throws Throwable {
        valueByColumnName(NumberRangeStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getStartNumber() throws Throwable {
        return value_String(StartNumber);
    }
    
    /**
     * The primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader bound to the given context.
     */
    public static EMM_BatchCodeNumber_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_BatchCodeNumber_Loader(context);
    }
}
