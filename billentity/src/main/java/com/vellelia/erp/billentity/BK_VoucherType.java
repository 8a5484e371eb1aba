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
 * BK_VoucherType(BK_VoucherType)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_VoucherType extends AbstractTableEntity {
    /**
     * Table key used for lookups and for tableKey. In expressions inside this class the bare name
     * means this string, while BK_VoucherType.class names the type.
     */
    public static final String BK_VoucherType = "BK_VoucherType";
    /**
     * Leaves the entity unbound to any row or context.
     */
    protected BK_VoucherType() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with oid as its key; tableKey is set once the
     * superclass constructor returns.
     */
    public BK_VoucherType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_VoucherType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    /**
     * Enable, IsPrintVoucherType and SOID have keys and map entries but no getters here;
     * BK_VoucherType_Loader uses them as query conditions.
     */
    public static final String Enable = "Enable";
    public static final String IsAllowAssets = "IsAllowAssets";
    public static final String IsAllowCustomer = "IsAllowCustomer";
    public static final String IsAllowGLAccount = "IsAllowGLAccount";
    public static final String IsAllowMaterial = "IsAllowMaterial";
    public static final String IsAllowVendor = "IsAllowVendor";
    /**
     * IsInterCompanyPost and IsInterCompanyPosts are two distinct keys differing by the trailing
     * s, each with its own getter.
     */
    public static final String IsInterCompanyPost = "IsInterCompanyPost";
    public static final String IsInterCompanyPosts = "IsInterCompanyPosts";
    public static final String IsPrintVoucherType = "IsPrintVoucherType";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ReverseVoucherTypeID = "ReverseVoucherTypeID";
    public static final String SOID = "SOID";
    public static final String ShortName = "ShortName";
    /**
     * Maps each key to an identical column name, for example "ShortName" to "ShortName". Both
     * getColumnNameByKey and BK_VoucherType_Loader.orderBy resolve through this map, so a key
     * missing here gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("IsAllowAssets", IsAllowAssets);
        key2ColumnNames.put("IsAllowCustomer", IsAllowCustomer);
        key2ColumnNames.put("IsAllowGLAccount", IsAllowGLAccount);
        key2ColumnNames.put("IsAllowMaterial", IsAllowMaterial);
        key2ColumnNames.put("IsAllowVendor", IsAllowVendor);
        key2ColumnNames.put("IsInterCompanyPost", IsInterCompanyPost);
        key2ColumnNames.put("IsInterCompanyPosts", IsInterCompanyPosts);
        key2ColumnNames.put("IsPrintVoucherType", IsPrintVoucherType);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReverseVoucherTypeID", ReverseVoucherTypeID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShortName", ShortName);
    }

    /**
     * Resolves column names for the superclass through key2ColumnNames; an unknown key returns
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read as an int through value_Int, not as a boolean; the other Is getters work the same way.
     */
    public int getIsAllowAssets() throws Throwable {
        return value_Int(IsAllowAssets);
    }
    
    public int getIsAllowCustomer() throws Throwable {
        return value_Int(IsAllowCustomer);
    }
    
    public int getIsAllowGLAccount() throws Throwable {
        return value_Int(IsAllowGLAccount);
    }
    
    public int getIsAllowMaterial() throws Throwable {
        return value_Int(IsAllowMaterial);
    }
    
    public int getIsAllowVendor() throws Throwable {
        return value_Int(IsAllowVendor);
    }
    
    public int getIsInterCompanyPost() throws Throwable {
        return value_Int(IsInterCompanyPost);
    }
    
    public int getIsInterCompanyPosts() throws Throwable {
        return value_Int(IsInterCompanyPosts);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a Long through value_Long from the ReverseVoucherTypeID column of the bound row.
     */
    public Long getReverseVoucherTypeID() throws Throwable {
        return value_Long(ReverseVoucherTypeID);
    }
    
    public String getShortName() throws Throwable {
        return value_String(ShortName);
    }
    
    /**
     * The primary key is taken from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so each query starts with no conditions.
     */
    public static BK_VoucherType_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_VoucherType_Loader(context);
    }
    
    /**
     * Looks the row up by primary key. On a null or empty result it calls
     * throwTableEntityNotNullError with the class and key, and only after that builds the entity
     * on row 0 with primaryValue as its OID.
     */
    public static BK_VoucherType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_VoucherType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_VoucherType.class, primaryValue);
        }
        return new BK_VoucherType(context, data, primaryValue, 0);
    }

}
