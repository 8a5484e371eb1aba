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
 * EBC_InvestConsMethod(EBC_InvestConsMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_InvestConsMethod extends AbstractTableEntity {
    /**
     * Table key passed to the lookup in load and stored by the constructor.
     */
    public static final String EBC_InvestConsMethod = "EBC_InvestConsMethod";
    protected EBC_InvestConsMethod() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with id oid. load always passes row 0.
     */
    public EBC_InvestConsMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_InvestConsMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is tied to this table.
        return null;
    }
    
    public static final String IsGoodwillExcept = "IsGoodwillExcept";
    public static final String IsNegGoodwillExcept = "IsNegGoodwillExcept";
    public static final String IsPostToInvesteeConsUnit = "IsPostToInvesteeConsUnit";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * Backs getColumnNameByKey. Every key maps to an identical column name, and other keys give
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsGoodwillExcept", IsGoodwillExcept);
        key2ColumnNames.put("IsNegGoodwillExcept", IsNegGoodwillExcept);
        key2ColumnNames.put("IsPostToInvesteeConsUnit", IsPostToInvesteeConsUnit);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The three Is* flags are read as ints via value_Int.
     */
    public int getIsGoodwillExcept() throws Throwable {
        return value_Int(IsGoodwillExcept);
    }
    
    public int getIsNegGoodwillExcept() throws Throwable {
        return value_Int(IsNegGoodwillExcept);
    }
    
    public int getIsPostToInvesteeConsUnit() throws Throwable {
        return value_Int(IsPostToInvesteeConsUnit);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * UseCode is the only String-valued getter on this entity.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads one row by primary key without a loader object. The lookup uses the table key and
     * primaryValue.
     */
    public static EBC_InvestConsMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_InvestConsMethod, primaryValue);
        // A null table and a table with zero rows are both passed to throwTableEntityNotNullError,
        // together with the class and the key that was not found.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_InvestConsMethod.class, primaryValue);
        }
        // The entity takes primaryValue as its oid, not a value read back from the row, and wraps
        // row 0.
        return new EBC_InvestConsMethod(context, data, primaryValue, 0);
    }

}
