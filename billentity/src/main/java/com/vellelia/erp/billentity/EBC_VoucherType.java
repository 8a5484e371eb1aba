/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_VoucherType(EBC_VoucherType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherType extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor, the loader and the static load lookup.
     */
    public static final String EBC_VoucherType = "EBC_VoucherType";
    /**
     * Holder class for the singleton. The JVM runs its static initializer on first access, so
     * INSTANCE is built once, lazily, when getInstance is first called, and class initialization
     * makes that thread-safe without locking.
     */
    private static class LazyHolder {
        /**
         * Built with the protected no-argument constructor, so it is bound to no context, table or
         * row.
         */
        private static final EBC_VoucherType INSTANCE = new EBC_VoucherType();
    }

    public static EBC_VoucherType getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EBC_VoucherType() {
        super();
    }
    
    /**
     * Binds to a row of a bill's document under the caller's tableKey. getTableEntitie uses it.
     */
    public EBC_VoucherType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the static load and the loader. The table key is fixed to the constant, and
     * billEntity is not assigned.
     */
    public EBC_VoucherType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_VoucherType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Unlike the voucher head and detail, this entity reports the BC_VoucherType bill key.
        return BC_VoucherType.BC_VoucherType;
    }
    
    public static final String BusiApplication = "BusiApplication";
    public static final String DimensionID = "DimensionID";
    public static final String IsGroupCurrency = "IsGroupCurrency";
    public static final String IsManualPost = "IsManualPost";
    public static final String IsPostGroupCry = "IsPostGroupCry";
    public static final String IsPostLocalCry = "IsPostLocalCry";
    public static final String IsPostTransCry = "IsPostTransCry";
    public static final String OID = "OID";
    public static final String PostLevel = "PostLevel";
    public static final String SOID = "SOID";
    public static final String UseCode = "UseCode";
    /**
     * Filled once in the static block. The 11 entries each map a key to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusiApplication", BusiApplication);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("IsGroupCurrency", IsGroupCurrency);
        key2ColumnNames.put("IsManualPost", IsManualPost);
        key2ColumnNames.put("IsPostGroupCry", IsPostGroupCry);
        key2ColumnNames.put("IsPostLocalCry", IsPostLocalCry);
        key2ColumnNames.put("IsPostTransCry", IsPostTransCry);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostLevel", PostLevel);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Identity lookup: a listed key comes back unchanged, and anything else gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The int getters, this one and the four flags below, go through value_Int on the bound row.
     */
    public int getBusiApplication() throws Throwable {
        return value_Int(BusiApplication);
    }
    
    public int getIsGroupCurrency() throws Throwable {
        return value_Int(IsGroupCurrency);
    }
    
    public int getIsManualPost() throws Throwable {
        return value_Int(IsManualPost);
    }
    
    public int getIsPostGroupCry() throws Throwable {
        return value_Int(IsPostGroupCry);
    }
    
    public int getIsPostLocalCry() throws Throwable {
        return value_Int(IsPostLocalCry);
    }
    
    public int getIsPostTransCry() throws Throwable {
        return value_Int(IsPostTransCry);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PostLevel and UseCode are read through value_String.
     */
    public String getPostLevel() throws Throwable {
        return value_String(PostLevel);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column of the bound row, read on each call.
        return getOID();
    }
    
    public static EBC_VoucherType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_VoucherType_Loader(context);
    }
    
    /**
     * Looks up by primary value and reports absence through throwTableEntityNotNullError when the
     * result is null or has zero rows. The entity wraps row 0, and its oid is primaryValue itself
     * rather than a value read from the row.
     */
    public static EBC_VoucherType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_VoucherType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_VoucherType.class, primaryValue);
        }
        return new EBC_VoucherType(context, data, primaryValue, 0);
    }

    /**
     * parent must be non-null because parent.document is read. An existing table is wrapped in an
     * EntityArrayList, and otherwise the method returns EntityUtil.newSmallArrayList.
     */
    public static List<EBC_VoucherType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_VoucherType> clz, final Map<Long, EBC_VoucherType> map) throws Throwable {
        List<EBC_VoucherType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_VoucherType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for a missing or empty table or an unmatched OID. Otherwise it wraps the first
     * index fastFilter returns.
     */
    public static EBC_VoucherType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_VoucherType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_VoucherType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
