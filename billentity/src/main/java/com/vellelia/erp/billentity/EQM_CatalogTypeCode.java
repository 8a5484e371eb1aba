/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_CatalogTypeCode(EQM_CatalogTypeCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogTypeCode extends AbstractTableEntity {
    /**
     * Table key stored by the constructor and used by EQM_CatalogTypeCode_Loader to bind its
     * queries.
     */
    public static final String EQM_CatalogTypeCode = "EQM_CatalogTypeCode";
    protected EQM_CatalogTypeCode() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as one record; the table key is fixed to the class constant.
     */
    public EQM_CatalogTypeCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_CatalogTypeCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is linked to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CatalogCode = "CatalogCode";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ShortText = "ShortText";
    /**
     * Maps four keys to identically named columns; POID is mapped but has no getter here, and the
     * loader only uses it as a filter.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogCode", CatalogCode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ShortText", ShortText);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the CatalogCode column of the wrapped row as a String.
     */
    public String getCatalogCode() throws Throwable {
        return value_String(CatalogCode);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the ShortText column as a String.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    /**
     * The primary ID comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query; chain CatalogCode or POID conditions on the loader, then load.
     */
    public static EQM_CatalogTypeCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_CatalogTypeCode_Loader(context);
    }
}
