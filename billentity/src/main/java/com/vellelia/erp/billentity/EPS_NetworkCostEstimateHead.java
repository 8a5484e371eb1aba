/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_NetworkCostEstimateHead(EPS_NetworkCostEstimateHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkCostEstimateHead extends AbstractTableEntity {
    /**
     * Table key; the constructor stores it as tableKey, and EPS_NetworkCostEstimateHead_Loader
     * queries by it.
     */
    public static final String EPS_NetworkCostEstimateHead = "EPS_NetworkCostEstimateHead";
    protected EPS_NetworkCostEstimateHead() {
        super();
    }
    
    /**
     * Only constructor that takes data; it does not set billEntity, so getBillEntity returns
     * whatever the superclass left in that field.
     */
    public EPS_NetworkCostEstimateHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_NetworkCostEstimateHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is named for this table, unlike the two detail tables.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    /**
     * Identity map of the two column keys; any key other than NetworkID or OID gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value read by getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Callers start queries on this table here because the loader's constructor is protected; each
     * call returns a new loader, so conditions do not carry over between calls.
     */
    public static EPS_NetworkCostEstimateHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_NetworkCostEstimateHead_Loader(context);
    }
}
