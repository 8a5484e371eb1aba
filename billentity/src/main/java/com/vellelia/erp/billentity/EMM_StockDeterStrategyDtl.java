/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_StockDeterStrategyDtl(EMM_StockDeterStrategyDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_StockDeterStrategyDtl extends AbstractTableEntity {
    public static final String EMM_StockDeterStrategyDtl = "EMM_StockDeterStrategyDtl";
    public static final String[] metaFormKeys = {};
    public static final String[] dataObjectKeys = {};
    protected EMM_StockDeterStrategyDtl() {
        super();
    }
    
    public EMM_StockDeterStrategyDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_StockDeterStrategyDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PriorityIndicator = "PriorityIndicator";
    public static final String SpecialStockIndicator = "SpecialStockIndicator";
    public static final String StorageLocationID = "StorageLocationID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PriorityIndicator", PriorityIndicator);
        key2ColumnNames.put("SpecialStockIndicator", SpecialStockIndicator);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPriorityIndicator() throws Throwable {
        return value_Int(PriorityIndicator);
    }
    
    public String getSpecialStockIndicator() throws Throwable {
        return value_String(SpecialStockIndicator);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
