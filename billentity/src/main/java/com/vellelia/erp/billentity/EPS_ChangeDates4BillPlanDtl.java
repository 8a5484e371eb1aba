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
 * EPS_ChangeDates4BillPlanDtl(EPS_ChangeDates4BillPlanDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ChangeDates4BillPlanDtl extends AbstractTableEntity {
    /**
     * Table key used as this entity's tableKey and by its loader to name the table it queries.
     */
    public static final String EPS_ChangeDates4BillPlanDtl = "EPS_ChangeDates4BillPlanDtl";
    protected EPS_ChangeDates4BillPlanDtl() {
        super();
    }
    
    /**
     * The only public constructor. It never assigns billEntity, so getBillEntity returns whatever
     * the base class holds.
     */
    public EPS_ChangeDates4BillPlanDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ChangeDates4BillPlanDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table names no owning bill key, unlike tables tied to a bill.
        return null;
    }
    
    public static final String BillRule = "BillRule";
    public static final String BillingDate = "BillingDate";
    public static final String Currency = "Currency";
    public static final String DateDescription = "DateDescription";
    public static final String FixDate = "FixDate";
    public static final String Milestone = "Milestone";
    public static final String OID = "OID";
    public static final String Percentage = "Percentage";
    public static final String SOID = "SOID";
    public static final String TermsofPayment = "TermsofPayment";
    /**
     * Maps each key to an identical column name; getColumnNameByKey returns null for any key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillRule", BillRule);
        key2ColumnNames.put("BillingDate", BillingDate);
        key2ColumnNames.put("Currency", Currency);
        key2ColumnNames.put("DateDescription", DateDescription);
        key2ColumnNames.put("FixDate", FixDate);
        key2ColumnNames.put("Milestone", Milestone);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TermsofPayment", TermsofPayment);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the rule through value_Int, so it comes back as a primitive int.
     */
    public int getBillRule() throws Throwable {
        return value_Int(BillRule);
    }
    
    /**
     * BillingDate and FixDate are both read as Long values rather than as date types.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    public Long getCurrency() throws Throwable {
        return value_Long(Currency);
    }
    
    /**
     * The description is the only column read as a String.
     */
    public String getDateDescription() throws Throwable {
        return value_String(DateDescription);
    }
    
    public Long getFixDate() throws Throwable {
        return value_Long(FixDate);
    }
    
    public Long getMilestone() throws Throwable {
        return value_Long(Milestone);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Percentage comes back as BigDecimal, keeping exact decimal digits.
     */
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    public Long getTermsofPayment() throws Throwable {
        return value_Long(TermsofPayment);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // OID doubles as the primary key.
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions yet.
     */
    public static EPS_ChangeDates4BillPlanDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_ChangeDates4BillPlanDtl_Loader(context);
    }
}
