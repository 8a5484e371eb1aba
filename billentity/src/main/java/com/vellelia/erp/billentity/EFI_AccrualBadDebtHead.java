/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_AccrualBadDebtHead(EFI_AccrualBadDebtHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AccrualBadDebtHead extends AbstractTableEntity {
    /**
     * Table key. The loader queries with it, and the constructor stores it as tableKey.
     */
    public static final String EFI_AccrualBadDebtHead = "EFI_AccrualBadDebtHead";
    protected EFI_AccrualBadDebtHead() {
        super();
    }
    
    /**
     * The only constructor that takes data. It receives no bill entity, so billEntity is whatever
     * the superclass holds, and tableKey is fixed to the table constant.
     */
    public EFI_AccrualBadDebtHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AccrualBadDebtHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is tied to this table, unlike EFI_AccrualBadDebtDtl, which
     * returns FI_AccrualBadDebt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccrualTypeID = "AccrualTypeID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    /**
     * Each key maps to an identical column name. Unknown keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccrualTypeID", AccrualTypeID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsReversalDocument", IsReversalDocument);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new EFI_AccrualBadDebtHead_Loader bound to the given context. Callers
     * add filters to it and then call one of its load methods.
     */
    public static EFI_AccrualBadDebtHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_AccrualBadDebtHead_Loader(context);
    }
}
