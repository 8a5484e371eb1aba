/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_PA2013(EHR_PA2013)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_PA2013 extends AbstractTableEntity {
    public static final String EHR_PA2013 = "EHR_PA2013";
    /**
     * Does not assign tableKey; only the four-argument constructor sets it.
     */
    protected EHR_PA2013() {
        super();
    }
    
    /**
     * Ties the entity to row rowIndex of data with key oid, then sets tableKey after the base
     * constructor has run.
     */
    public EHR_PA2013(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_PA2013;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table supplies no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CreditRangeID = "CreditRangeID";
    public static final String CreditRating = "CreditRating";
    public static final String EmployeeID = "EmployeeID";
    public static final String EndDate = "EndDate";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Score = "Score";
    public static final String StartDate = "StartDate";
    /**
     * Maps each of the eight column keys to an identical name. getColumnNameByKey returns null for
     * any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditRangeID", CreditRangeID);
        key2ColumnNames.put("CreditRating", CreditRating);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Score", Score);
        key2ColumnNames.put("StartDate", StartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * An ID of 0 returns EHR_CreditRange.getInstance() without any lookup. Any other ID is loaded
     * through EHR_CreditRange.load, with context cast to RichDocumentContext. For example, ID 0
     * gives getInstance(), and ID 42 gives load(context, 42L).
     */
    public EHR_CreditRange getCreditRange() throws Throwable {
        if (value_Long(CreditRangeID).equals(0L)) {
            return EHR_CreditRange.getInstance();
        } else {
            // value_Long is read a second time here rather than reused from the check above.
            return EHR_CreditRange.load((RichDocumentContext)context, value_Long(CreditRangeID));
        }
    }
    
    public Long getCreditRangeID() throws Throwable {
        return value_Long(CreditRangeID);
    }
    
    /**
     * Writes CreditRangeID through valueByColumnName and returns this entity, so setters can be
     * chained.
     */
    public EHR_PA2013 setCreditRangeID(Long value) throws Throwable {
        valueByColumnName(CreditRangeID, value);
        return this;
    }
    
    /**
     * Writes the CreditRating text in the same chained style.
     */
    public EHR_PA2013 setCreditRating(String value) throws Throwable {
        valueByColumnName(CreditRating, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Score is read as an int through value_Int.
     */
    public int getScore() throws Throwable {
        return value_Int(Score);
    }
    
    /**
     * The int argument is boxed when it is passed to valueByColumnName. The entity is returned for
     * chaining, for example with setCreditRating.
     */
    public EHR_PA2013 setScore(int value) throws Throwable {
        valueByColumnName(Score, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table, ready for chained filters.
     */
    public static EHR_PA2013_Loader loader(RichDocumentContext context) throws Throwable {
        return new EHR_PA2013_Loader(context);
    }
}
