/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_GoldTaxConfig(ESD_GoldTaxConfig)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxConfig extends AbstractTableEntity {
    /**
     * Table key for this entity. The constructor stores it in tableKey, and the loader passes it
     * to its base class.
     */
    public static final String ESD_GoldTaxConfig = "ESD_GoldTaxConfig";
    protected ESD_GoldTaxConfig() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data. This is the only public constructor and it sets no
     * billEntity, so getBillEntity returns whatever the base class holds.
     */
    public ESD_GoldTaxConfig(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_GoldTaxConfig;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Enable = "Enable";
    public static final String IsMaterialMerge = "IsMaterialMerge";
    public static final String OID = "OID";
    /**
     * Maps each column key to a column name, and every entry maps a key to the identical string.
     * getColumnNameByKey yields null for any key that is not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("IsMaterialMerge", IsMaterialMerge);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsMaterialMerge() throws Throwable {
        // The flag is read as an int through value_Int, not as a boolean.
        return value_Int(IsMaterialMerge);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader on each call, so column values set on one loader never carry into
     * another query.
     */
    public static ESD_GoldTaxConfig_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_GoldTaxConfig_Loader(context);
    }
}
