/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_ReclassifyMethodRule(EBC_ReclassifyMethodRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ReclassifyMethodRule extends AbstractTableEntity {
    /**
     * Table key constant. The constructor stores it as tableKey, and the loader queries it.
     */
    public static final String EBC_ReclassifyMethodRule = "EBC_ReclassifyMethodRule";
    protected EBC_ReclassifyMethodRule() {
        super();
    }
    
    /**
     * Wraps one row of data, at rowIndex with the given OID; tableKey is assigned after the base
     * constructor runs.
     */
    public EBC_ReclassifyMethodRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ReclassifyMethodRule;
    }
    
    /**
     * Returns the inherited billEntity field; no constructor in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null, so this rule table has no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column names used by the getters and by EBC_ReclassifyMethodRule_Loader for conditions and
     * ordering; key2ColumnNames maps each to itself.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String AdjustTriggerPoint = "AdjustTriggerPoint";
    public static final String Centage = "Centage";
    public static final String Code = "Code";
    public static final String ConsFrequencyID = "ConsFrequencyID";
    public static final String DimensionID = "DimensionID";
    public static final String IsCumulativeDocument = "IsCumulativeDocument";
    public static final String IsReclassify = "IsReclassify";
    public static final String OID = "OID";
    public static final String PostToPartnerUnit = "PostToPartnerUnit";
    public static final String ReclassifyMethodID = "ReclassifyMethodID";
    public static final String UseCode = "UseCode";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("AdjustTriggerPoint", AdjustTriggerPoint);
        key2ColumnNames.put("Centage", Centage);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConsFrequencyID", ConsFrequencyID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("IsCumulativeDocument", IsCumulativeDocument);
        key2ColumnNames.put("IsReclassify", IsReclassify);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostToPartnerUnit", PostToPartnerUnit);
        key2ColumnNames.put("ReclassifyMethodID", ReclassifyMethodID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Unknown keys give null from key2ColumnNames. The rule loader's orderBy passes that null on
     * into an OrderByExpression.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_Int, so the column is handled as an int, not a Long ID.
     */
    public int getAdjustTriggerPoint() throws Throwable {
        return value_Int(AdjustTriggerPoint);
    }
    
    /**
     * Read as BigDecimal through value_BigDecimal, so decimal precision is kept.
     */
    public BigDecimal getCentage() throws Throwable {
        return value_BigDecimal(Centage);
    }
    
    /**
     * A Long reference ID, read through value_Long like the other ID columns.
     */
    public Long getConsFrequencyID() throws Throwable {
        return value_Long(ConsFrequencyID);
    }
    
    /**
     * Read as an int through value_Int, in the same way as IsReclassify and PostToPartnerUnit.
     */
    public int getIsCumulativeDocument() throws Throwable {
        return value_Int(IsCumulativeDocument);
    }
    
    /**
     * Int flag column read through value_Int.
     */
    public int getIsReclassify() throws Throwable {
        return value_Int(IsReclassify);
    }
    
    /**
     * Reads the OID column of this row; primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Int column read through value_Int.
     */
    public int getPostToPartnerUnit() throws Throwable {
        return value_Int(PostToPartnerUnit);
    }
    
    /**
     * String column read through value_String.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a loader bound to this table key. Conditions and orderBy calls are chained on it
     * before load or loadList.
     */
    public static EBC_ReclassifyMethodRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ReclassifyMethodRule_Loader(context);
    }
}
