/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDMS_DtlDocumentVoucherLink(EDMS_DtlDocumentVoucherLink)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_DtlDocumentVoucherLink extends AbstractTableEntity {
    /**
     * Table key constant that the only public constructor assigns as tableKey.
     */
    public static final String EDMS_DtlDocumentVoucherLink = "EDMS_DtlDocumentVoucherLink";
    protected EDMS_DtlDocumentVoucherLink() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its primary value; billEntity is not assigned here.
     */
    public EDMS_DtlDocumentVoucherLink(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_DtlDocumentVoucherLink;
    }
    
    /**
     * Returns the inherited billEntity field, which this class never sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns a null bill key, as the head table does, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Four key constants that equal their column names. POID and SOID are registered in the map
     * but have no accessors in this class.
     */
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EDMS_DtlDocumentVoucherLink_Loader bound to the given context.
     */
    public static EDMS_DtlDocumentVoucherLink_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDMS_DtlDocumentVoucherLink_Loader(context);
    }
}
