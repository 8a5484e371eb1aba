/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_CreditRatingHead(EHR_CreditRatingHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditRatingHead extends AbstractTableEntity {
    /**
     * Table key string, used by the data constructor and by EHR_CreditRatingHead_Loader.
     */
    public static final String EHR_CreditRatingHead = "EHR_CreditRatingHead";
    /**
     * Creates an entity with no table data or row attached.
     */
    protected EHR_CreditRatingHead() {
        super();
    }
    
    /**
     * Binds the entity to one row of data and sets tableKey to the EHR_CreditRatingHead constant.
     */
    public EHR_CreditRatingHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_CreditRatingHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field, which neither constructor in this class assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table.
        return null;
    }
    
    public static final String CreditRangeID = "CreditRangeID";
    public static final String EndDate = "EndDate";
    public static final String OID = "OID";
    public static final String StartDate = "StartDate";
    /**
     * Maps the four field keys to column names of the same spelling, although only OID has a
     * getter here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditRangeID", CreditRangeID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartDate", StartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves a field key through key2ColumnNames, giving null for keys outside the four
        // listed.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    public static EHR_CreditRatingHead_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new EHR_CreditRatingHead_Loader bound to the given context.
        return new EHR_CreditRatingHead_Loader(context);
    }
}
