/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_PaymentDictionary(EFI_PaymentDictionary)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentDictionary extends AbstractTableEntity {
    /**
     * Table key, used as the tableKey for wrapped rows and as the lookup key in load.
     */
    public static final String EFI_PaymentDictionary = "EFI_PaymentDictionary";
    /**
     * No-argument constructor that binds no row data.
     */
    protected EFI_PaymentDictionary() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex. tableKey is fixed to EFI_PaymentDictionary, and
     * billEntity is not assigned here.
     */
    public EFI_PaymentDictionary(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentDictionary;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants, each equal to its own name. The numbered variants (1 to 3) are
     * separate columns with their own getters.
     */
    public static final String AdditionalMonths = "AdditionalMonths";
    public static final String AdditionalMonths1 = "AdditionalMonths1";
    public static final String AdditionalMonths2 = "AdditionalMonths2";
    public static final String AdditionalMonths3 = "AdditionalMonths3";
    public static final String Code = "Code";
    public static final String DayLimit = "DayLimit";
    public static final String DaysCount1 = "DaysCount1";
    public static final String DaysCount2 = "DaysCount2";
    public static final String DaysCount3 = "DaysCount3";
    public static final String DiscountPercentage1 = "DiscountPercentage1";
    public static final String DiscountPercentage2 = "DiscountPercentage2";
    public static final String FixedDay = "FixedDay";
    public static final String FixedDay1 = "FixedDay1";
    public static final String FixedDay2 = "FixedDay2";
    public static final String FixedDay3 = "FixedDay3";
    public static final String IsCustomer = "IsCustomer";
    public static final String IsDocumentDate = "IsDocumentDate";
    public static final String IsEntryDate = "IsEntryDate";
    public static final String IsInstallment = "IsInstallment";
    public static final String IsNoneDefaultValue = "IsNoneDefaultValue";
    public static final String IsPostingDate = "IsPostingDate";
    public static final String IsVendor = "IsVendor";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PaymentGroupID = "PaymentGroupID";
    public static final String UseCode = "UseCode";
    /**
     * Filled once in the static block. Each key maps to the same string, so lookups of listed keys
     * return them unchanged.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdditionalMonths", AdditionalMonths);
        key2ColumnNames.put("AdditionalMonths1", AdditionalMonths1);
        key2ColumnNames.put("AdditionalMonths2", AdditionalMonths2);
        key2ColumnNames.put("AdditionalMonths3", AdditionalMonths3);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DayLimit", DayLimit);
        key2ColumnNames.put("DaysCount1", DaysCount1);
        key2ColumnNames.put("DaysCount2", DaysCount2);
        key2ColumnNames.put("DaysCount3", DaysCount3);
        key2ColumnNames.put("DiscountPercentage1", DiscountPercentage1);
        key2ColumnNames.put("DiscountPercentage2", DiscountPercentage2);
        key2ColumnNames.put("FixedDay", FixedDay);
        key2ColumnNames.put("FixedDay1", FixedDay1);
        key2ColumnNames.put("FixedDay2", FixedDay2);
        key2ColumnNames.put("FixedDay3", FixedDay3);
        key2ColumnNames.put("IsCustomer", IsCustomer);
        key2ColumnNames.put("IsDocumentDate", IsDocumentDate);
        key2ColumnNames.put("IsEntryDate", IsEntryDate);
        key2ColumnNames.put("IsInstallment", IsInstallment);
        key2ColumnNames.put("IsNoneDefaultValue", IsNoneDefaultValue);
        key2ColumnNames.put("IsPostingDate", IsPostingDate);
        key2ColumnNames.put("IsVendor", IsVendor);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentGroupID", PaymentGroupID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The AdditionalMonths columns, the plain one and 1 to 3, are each read as primitive ints from
     * the bound row.
     */
    public int getAdditionalMonths() throws Throwable {
        return value_Int(AdditionalMonths);
    }
    
    public int getAdditionalMonths1() throws Throwable {
        return value_Int(AdditionalMonths1);
    }
    
    public int getAdditionalMonths2() throws Throwable {
        return value_Int(AdditionalMonths2);
    }
    
    public int getAdditionalMonths3() throws Throwable {
        return value_Int(AdditionalMonths3);
    }
    
    /**
     * Code is read as a String from the current row.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * DayLimit and the DaysCount columns are ints read through value_Int.
     */
    public int getDayLimit() throws Throwable {
        return value_Int(DayLimit);
    }
    
    public int getDaysCount1() throws Throwable {
        return value_Int(DaysCount1);
    }
    
    public int getDaysCount2() throws Throwable {
        return value_Int(DaysCount2);
    }
    
    public int getDaysCount3() throws Throwable {
        return value_Int(DaysCount3);
    }
    
    /**
     * The percentage columns are read as BigDecimal, keeping their exact decimal values rather
     * than converting to double.
     */
    public BigDecimal getDiscountPercentage1() throws Throwable {
        return value_BigDecimal(DiscountPercentage1);
    }
    
    public BigDecimal getDiscountPercentage2() throws Throwable {
        return value_BigDecimal(DiscountPercentage2);
    }
    
    /**
     * The FixedDay column and its numbered variants are ints, each read independently from its own
     * column.
     */
    public int getFixedDay() throws Throwable {
        return value_Int(FixedDay);
    }
    
    public int getFixedDay1() throws Throwable {
        return value_Int(FixedDay1);
    }
    
    public int getFixedDay2() throws Throwable {
        return value_Int(FixedDay2);
    }
    
    public int getFixedDay3() throws Throwable {
        return value_Int(FixedDay3);
    }
    
    /**
     * The Is* flags are stored and returned as ints, not booleans, so callers compare them
     * numerically.
     */
    public int getIsCustomer() throws Throwable {
        return value_Int(IsCustomer);
    }
    
    public int getIsDocumentDate() throws Throwable {
        return value_Int(IsDocumentDate);
    }
    
    public int getIsEntryDate() throws Throwable {
        return value_Int(IsEntryDate);
    }
    
    public int getIsInstallment() throws Throwable {
        return value_Int(IsInstallment);
    }
    
    public int getIsNoneDefaultValue() throws Throwable {
        return value_Int(IsNoneDefaultValue);
    }
    
    public int getIsPostingDate() throws Throwable {
        return value_Int(IsPostingDate);
    }
    
    public int getIsVendor() throws Throwable {
        return value_Int(IsVendor);
    }
    
    /**
     * Name and UseCode are read as Strings.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PaymentGroupID is read as a Long ID.
     */
    public Long getPaymentGroupID() throws Throwable {
        return value_Long(PaymentGroupID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new filter-based loader for this table.
     */
    public static EFI_PaymentDictionary_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PaymentDictionary_Loader(context);
    }
    
    /**
     * Direct lookup by primary key. A null or empty table is reported through
     * throwTableEntityNotNullError with the key; otherwise row 0 is wrapped, using primaryValue as
     * its oid.
     */
    public static EFI_PaymentDictionary load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_PaymentDictionary, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_PaymentDictionary.class, primaryValue);
        }
        return new EFI_PaymentDictionary(context, data, primaryValue, 0);
    }

}
