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
 * ECO_ProductOrderTypeHead(ECO_ProductOrderTypeHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ProductOrderTypeHead extends AbstractTableEntity {
    /**
     * Table key passed to EntityContext by load and stored as tableKey by the constructor.
     */
    public static final String ECO_ProductOrderTypeHead = "ECO_ProductOrderTypeHead";
    protected ECO_ProductOrderTypeHead() {
        super();
    }
    
    /**
     * Wraps one row of an existing DataTable; the caller supplies the OID of that row.
     */
    public ECO_ProductOrderTypeHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ProductOrderTypeHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null means no bill key is attached to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String SettlementProfileID = "SettlementProfileID";
    /**
     * Maps Code, OID and SettlementProfileID to identical column names; any other key gives null
     * from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SettlementProfileID", SettlementProfileID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code is read as a String and SettlementProfileID as a Long through the superclass value_
     * accessors.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSettlementProfileID() throws Throwable {
        return value_Long(SettlementProfileID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Static lookup by primary key that needs no loader. A null or empty result is passed,
     * together with primaryValue, to throwTableEntityNotNullError.
     */
    public static ECO_ProductOrderTypeHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_ProductOrderTypeHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ProductOrderTypeHead.class, primaryValue);
        }
        // Wraps row 0 and uses primaryValue as the oid instead of reading the OID column of that
        // row.
        return new ECO_ProductOrderTypeHead(context, data, primaryValue, 0);
    }

}
