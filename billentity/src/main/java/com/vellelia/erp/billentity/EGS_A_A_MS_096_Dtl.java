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
 * EGS_A_A_MS_096_Dtl(EGS_A_A_MS_096_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_A_A_MS_096_Dtl extends AbstractTableEntity {
    /**
     * Table key constant, stored as tableKey by the row constructor and passed by the loader to
     * its finders.
     */
    public static final String EGS_A_A_MS_096_Dtl = "EGS_A_A_MS_096_Dtl";
    /**
     * No-argument constructor that only calls super.
     */
    protected EGS_A_A_MS_096_Dtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid, always tagging it with this table's own name;
     * billEntity is left as inherited.
     */
    public EGS_A_A_MS_096_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_A_A_MS_096_Dtl;
    }
    
    /**
     * Returns the inherited billEntity, which this class never assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, so no owning bill is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ConditionUnitQuantity = "ConditionUnitQuantity";
    public static final String ConditionValue = "ConditionValue";
    public static final String OID = "OID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String ServiceID = "ServiceID";
    public static final String ValidDateEndDate = "ValidDateEndDate";
    public static final String ValidDateFromDate = "ValidDateFromDate";
    public static final String VendorID = "VendorID";
    /**
     * Maps each key to an identical column name; getColumnNameByKey resolves only the keys put
     * here and gives null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionUnitQuantity", ConditionUnitQuantity);
        key2ColumnNames.put("ConditionValue", ConditionValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("ServiceID", ServiceID);
        key2ColumnNames.put("ValidDateEndDate", ValidDateEndDate);
        key2ColumnNames.put("ValidDateFromDate", ValidDateFromDate);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * This entity only reads columns and has no setters; the quantity comes back as a primitive
     * int from value_Int.
     */
    public int getConditionUnitQuantity() throws Throwable {
        return value_Int(ConditionUnitQuantity);
    }
    
    /**
     * Reads the condition value as a BigDecimal.
     */
    public BigDecimal getConditionValue() throws Throwable {
        return value_BigDecimal(ConditionValue);
    }
    
    /**
     * Reads OID as a Long; primaryID reuses it as the entity's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader, so filters from one query are not shared with another.
     */
    public static EGS_A_A_MS_096_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_A_A_MS_096_Dtl_Loader(context);
    }
}
