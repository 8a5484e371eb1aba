/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ValuationHistory_OpenItem(EFI_ValuationHistory_OpenItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ValuationHistory_OpenItem extends AbstractTableEntity {
    /**
     * Table key set into tableKey by the data constructor and targeted by the loader.
     */
    public static final String EFI_ValuationHistory_OpenItem = "EFI_ValuationHistory_OpenItem";
    /**
     * Leaves the entity without context or row data.
     */
    protected EFI_ValuationHistory_OpenItem() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, identified by oid; tableKey is set after super returns.
     */
    public EFI_ValuationHistory_OpenItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ValuationHistory_OpenItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table reports no owning bill key.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String ValuationDate = "ValuationDate";
    public static final String ValuationStatus = "ValuationStatus";
    public static final String VoucherID = "VoucherID";
    /**
     * Identity map for the four keys; getColumnNameByKey returns null for any other key.
     * ValuationDate, ValuationStatus and VoucherID have no getters here and serve as the loader's
     * filter columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValuationDate", ValuationDate);
        key2ColumnNames.put("ValuationStatus", ValuationStatus);
        key2ColumnNames.put("VoucherID", VoucherID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is this row's OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fresh query builder for this table; chain filters on it, then call a load method.
     */
    public static EFI_ValuationHistory_OpenItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ValuationHistory_OpenItem_Loader(context);
    }
}
