/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ExtensionTechnologyMethod(EGS_ExtensionTechnologyMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ExtensionTechnologyMethod extends AbstractTableEntity {
    /**
     * Table key string, stored as tableKey by the constructor and handed by
     * EGS_ExtensionTechnologyMethod_Loader to its superclass and lookups.
     */
    public static final String EGS_ExtensionTechnologyMethod = "EGS_ExtensionTechnologyMethod";
    protected EGS_ExtensionTechnologyMethod() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid. billEntity is not assigned, so getBillEntity returns
     * the inherited field unchanged.
     */
    public EGS_ExtensionTechnologyMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ExtensionTechnologyMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: no bill key is linked to this table, unlike EGS_ExtensionTechnology.
        return null;
    }
    
    public static final String Javadoc = "Javadoc";
    public static final String OID = "OID";
    public static final String Parameters = "Parameters";
    public static final String ReturnType = "ReturnType";
    /**
     * Each key maps to the same column name; keys outside these four give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Javadoc", Javadoc);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Parameters", Parameters);
        key2ColumnNames.put("ReturnType", ReturnType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the Javadoc column of this row as a String.
     */
    public String getJavadoc() throws Throwable {
        return value_String(Javadoc);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Parameters and ReturnType are read as plain strings, with no parsing done here.
     */
    public String getParameters() throws Throwable {
        return value_String(Parameters);
    }
    
    public String getReturnType() throws Throwable {
        return value_String(ReturnType);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_ExtensionTechnologyMethod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ExtensionTechnologyMethod_Loader(context);
    }
}
