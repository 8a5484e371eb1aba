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
 * EGS_TCode(EGS_TCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TCode extends AbstractTableEntity {
    public static final String EGS_TCode = "EGS_TCode";
    /**
     * The JVM initializes this holder class once, on the first getInstance call, and only then is
     * INSTANCE built.
     */
    private static class LazyHolder {
        private static final EGS_TCode INSTANCE = new EGS_TCode();
    }

    /**
     * Returns the single instance made with the no-argument constructor, which calls only super(),
     * so tableKey is not set by this class.
     */
    public static EGS_TCode getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Used by the lazy holder. Unlike the data constructor, it does not assign tableKey.
     */
    protected EGS_TCode() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable and then sets tableKey to EGS_TCode.
     */
    public EGS_TCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String IsBrowser = "IsBrowser";
    public static final String OID = "OID";
    /**
     * Three keys mapped to the same column names. getColumnNameByKey reads only this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsBrowser", IsBrowser);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * IsBrowser is read as a primitive int through value_Int.
     */
    public int getIsBrowser() throws Throwable {
        return value_Int(IsBrowser);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_TCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TCode_Loader(context);
    }
    
    /**
     * Loads by primary key. A null or zero-row table leads to throwTableEntityNotNullError with
     * the key. Otherwise the entity is built on row 0 with primaryValue as its oid.
     */
    public static EGS_TCode load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_TCode, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_TCode.class, primaryValue);
        }
        return new EGS_TCode(context, data, primaryValue, 0);
    }

}
