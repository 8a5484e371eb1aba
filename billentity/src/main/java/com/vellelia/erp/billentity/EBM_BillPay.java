/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBM_BillPay(EBM_BillPay)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_BillPay extends AbstractTableEntity {
    /**
     * Table key used as this entity's tableKey and as the table name the EBM_BillPay loader
     * queries.
     */
    public static final String EBM_BillPay = "EBM_BillPay";
    /**
     * Creates an entity with no row attached; row binding only happens in the four-argument
     * constructor.
     */
    protected EBM_BillPay() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data under oid and fixes tableKey to EBM_BillPay;
     * billEntity is not assigned here.
     */
    public EBM_BillPay(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_BillPay;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * A null bill key marks this table as standing on its own rather than belonging to a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PostStatus = "PostStatus";
    public static final String SelectedBillID = "SelectedBillID";
    /**
     * Maps each field key to a column name of the same text; keys not listed make
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostStatus", PostStatus);
        key2ColumnNames.put("SelectedBillID", SelectedBillID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Stores the value into the PostStatus column of the bound row and returns this entity for
     * chaining.
     */
    public EBM_BillPay setPostStatus(int value) throws Throwable {
        valueByColumnName(PostStatus, value);
        return this;
    }
    
    /**
     * Uses the OID column of the bound row as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the context; each call starts with no recorded column values.
     */
    public static EBM_BillPay_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBM_BillPay_Loader(context);
    }
}
