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
 * EQM_DeliveryBlock(EQM_DeliveryBlock)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_DeliveryBlock extends AbstractTableEntity {
    /**
     * Table key of this entity; the data constructor stores it as tableKey and load passes it as
     * the name to look up.
     */
    public static final String EQM_DeliveryBlock = "EQM_DeliveryBlock";
    protected EQM_DeliveryBlock() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given oid, then fixes tableKey to this
     * table's constant, so instances built here never carry another table key.
     */
    public EQM_DeliveryBlock(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_DeliveryBlock;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null instead of a bill key, so this table entity names no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsGoodsReceipt = "IsGoodsReceipt";
    public static final String IsQuotationRequest = "IsQuotationRequest";
    public static final String IsSourceDetermination = "IsSourceDetermination";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name; every entry maps a key to the identical string, so a
     * lookup leaves known keys unchanged and gives null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsGoodsReceipt", IsGoodsReceipt);
        key2ColumnNames.put("IsQuotationRequest", IsQuotationRequest);
        key2ColumnNames.put("IsSourceDetermination", IsSourceDetermination);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag columns are read as int through value_Int rather than as booleans.
     */
    public int getIsGoodsReceipt() throws Throwable {
        return value_Int(IsGoodsReceipt);
    }
    
    public int getIsQuotationRequest() throws Throwable {
        return value_Int(IsQuotationRequest);
    }
    
    public int getIsSourceDetermination() throws Throwable {
        return value_Int(IsSourceDetermination);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is whatever the OID column holds in the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the table data for one primary value through EntityContext and wraps it.
     */
    public static EQM_DeliveryBlock load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_DeliveryBlock, primaryValue);
        // A null table and a table with zero rows are treated alike and both go to
        // throwTableEntityNotNullError with the class and the requested key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_DeliveryBlock.class, primaryValue);
        }
        // The entity is built on row 0 and given primaryValue as its oid, not the OID read back
        // from the row.
        return new EQM_DeliveryBlock(context, data, primaryValue, 0);
    }

}
