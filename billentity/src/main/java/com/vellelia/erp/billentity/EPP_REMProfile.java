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
 * EPP_REMProfile(EPP_REMProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_REMProfile extends AbstractTableEntity {
    /**
     * Table key used both as tableKey and as the table name passed to
     * EntityContext.findTableEntityData in load.
     */
    public static final String EPP_REMProfile = "EPP_REMProfile";
    /**
     * Holder-class idiom: INSTANCE is built on the first call to getInstance, when the JVM
     * initialises LazyHolder, and class initialisation makes that creation happen once.
     */
    private static class LazyHolder {
        private static final EPP_REMProfile INSTANCE = new EPP_REMProfile();
    }

    /**
     * Returns the one shared blank profile, which has no context and no data row. Callers must not
     * expect column values from it.
     */
    public static EPP_REMProfile getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPP_REMProfile() {
        super();
    }
    
    /**
     * The only constructor that binds data. It sets no parent bill, and tableKey is always
     * EPP_REMProfile.
     */
    public EPP_REMProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_REMProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: this table is not tied to any bill, unlike the EPP_REMConfirm tables.
        return null;
    }
    
    /**
     * The three flag columns are read as ints by the getters below.
     */
    public static final String IsAutomaticGoodsReceipt = "IsAutomaticGoodsReceipt";
    public static final String IsPostActivity = "IsPostActivity";
    public static final String IsReportPointBacklash = "IsReportPointBacklash";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAutomaticGoodsReceipt", IsAutomaticGoodsReceipt);
        key2ColumnNames.put("IsPostActivity", IsPostActivity);
        key2ColumnNames.put("IsReportPointBacklash", IsReportPointBacklash);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsAutomaticGoodsReceipt() throws Throwable {
        return value_Int(IsAutomaticGoodsReceipt);
    }
    
    public int getIsPostActivity() throws Throwable {
        return value_Int(IsPostActivity);
    }
    
    public int getIsReportPointBacklash() throws Throwable {
        return value_Int(IsReportPointBacklash);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Reads the row for primaryValue. When no data is found, the error is raised through
     * throwTableEntityNotNullError. The entity wraps row 0, and its oid is primaryValue itself,
     * not a value read back from the row.
     */
    public static EPP_REMProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_REMProfile, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_REMProfile.class, primaryValue);
        }
        return new EPP_REMProfile(context, data, primaryValue, 0);
    }

}
