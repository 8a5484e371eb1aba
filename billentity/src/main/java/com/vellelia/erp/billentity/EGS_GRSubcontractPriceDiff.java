/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_GRSubcontractPriceDiff(EGS_GRSubcontractPriceDiff)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_GRSubcontractPriceDiff extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor stores it in tableKey, and
     * EGS_GRSubcontractPriceDiff_Loader passes it to EntityContext.
     */
    public static final String EGS_GRSubcontractPriceDiff = "EGS_GRSubcontractPriceDiff";
    protected EGS_GRSubcontractPriceDiff() {
        super();
    }
    
    /**
     * Wraps one row of data: rowIndex selects the row and oid is that row's OID. This constructor
     * does not assign billEntity, so the entity stands on its own table key.
     */
    public EGS_GRSubcontractPriceDiff(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_GRSubcontractPriceDiff;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is given for this table, so this returns null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DynValuationAreaID = "DynValuationAreaID";
    public static final String DynValuationAreaIDItemKey = "DynValuationAreaIDItemKey";
    public static final String IsGRPRD = "IsGRPRD";
    public static final String OID = "OID";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationAreaIDItemKey = "ValuationAreaIDItemKey";
    /**
     * Maps each column key to its column name. Every key listed maps to an identical string, and
     * getColumnNameByKey returns null for any key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynValuationAreaID", DynValuationAreaID);
        key2ColumnNames.put("DynValuationAreaIDItemKey", DynValuationAreaIDItemKey);
        key2ColumnNames.put("IsGRPRD", IsGRPRD);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationAreaIDItemKey", ValuationAreaIDItemKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads IsGRPRD from the bound row as an int via value_Int.
     */
    public int getIsGRPRD() throws Throwable {
        return value_Int(IsGRPRD);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's OID column serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so conditions added to one loader do not carry over to the
     * next.
     */
    public static EGS_GRSubcontractPriceDiff_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_GRSubcontractPriceDiff_Loader(context);
    }
}
