/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_TaxCode(EGS_TaxCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TaxCode extends AbstractTableEntity {
    /**
     * Table key, stored by the constructor and used by the static load and the loader to query
     * this table.
     */
    public static final String EGS_TaxCode = "EGS_TaxCode";
    protected EGS_TaxCode() {
        super();
    }
    
    /**
     * Binds the entity to one row of a loaded DataTable; rowIndex selects the row and oid is its
     * primary key. billEntity is not assigned here.
     */
    public EGS_TaxCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TaxCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CheckPercent = "CheckPercent";
    public static final String Code = "Code";
    public static final String CountryID = "CountryID";
    public static final String IsChecked = "IsChecked";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String Type_Col = "Type_Col";
    /**
     * Seven keys, each mapped to an identical column name; getColumnNameByKey gives null for any
     * key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckPercent", CheckPercent);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CountryID", CountryID);
        key2ColumnNames.put("IsChecked", IsChecked);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Type_Col", Type_Col);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CheckPercent as a BigDecimal through value_BigDecimal, so callers get a decimal value
     * rather than a double.
     */
    public BigDecimal getCheckPercent() throws Throwable {
        return value_BigDecimal(CheckPercent);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * IsChecked is read as an int through value_Int.
     */
    public int getIsChecked() throws Throwable {
        return value_Int(IsChecked);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Type_Col is read as a String; the name is the column key exactly as stored.
     */
    public String getType_Col() throws Throwable {
        return value_String(Type_Col);
    }
    
    /**
     * The primary ID is the OID column's value in the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a loader with no conditions for this table.
     */
    public static EGS_TaxCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TaxCode_Loader(context);
    }
    
    /**
     * Fetches the row by primary value and raises throwTableEntityNotNullError when the result is
     * null or has no rows. The entity wraps row 0 and takes primaryValue as its OID instead of
     * reading it from the row.
     */
    public static EGS_TaxCode load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_TaxCode, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_TaxCode.class, primaryValue);
        }
        return new EGS_TaxCode(context, data, primaryValue, 0);
    }

}
