/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDM_DivisionTaxCode(EDM_DivisionTaxCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDM_DivisionTaxCode extends AbstractTableEntity {
    /**
     * Wraps one row of the EDM_DivisionTaxCode table, which links a division id to a tax code id
     * under its own OID. Only the tax code and OID have getters. Queries by DivisionID go through
     * the loader returned by loader(context), which wraps matched rows in this class.
     */
    public static final String EDM_DivisionTaxCode = "EDM_DivisionTaxCode";
    protected EDM_DivisionTaxCode() {
        super();
    }
    
    public EDM_DivisionTaxCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDM_DivisionTaxCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null because no bill key is tied to this table.
        return null;
    }
    
    /**
     * DivisionID has no getter here; the loader uses it as a filter key.
     */
    public static final String DivisionID = "DivisionID";
    public static final String OID = "OID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The tax code id is read as a Long through value_Long.
     */
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader, so conditions added to one loader do not reach another.
     */
    public static EDM_DivisionTaxCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDM_DivisionTaxCode_Loader(context);
    }
}
