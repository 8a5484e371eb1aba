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
 * EFI_Favorite(EFI_Favorite)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_Favorite extends AbstractTableEntity {
    public static final String EFI_Favorite = "EFI_Favorite";
    protected EFI_Favorite() {
        super();
    }
    
    /**
     * Binds a row of a table held inside a parent bill entity. The tableKey argument is stored as
     * given, so the entity sits on whichever table key the caller names. getTableEntitie builds
     * its entities through this constructor.
     */
    public EFI_Favorite(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row read on its own rather than through a bill. tableKey is fixed to EFI_Favorite,
     * and billEntity is not assigned here; only the six-argument constructor assigns it.
     */
    public EFI_Favorite(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_Favorite;
    }
    
    /**
     * Returns whatever billEntity holds. Only the six-argument constructor assigns it in this
     * class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill by the FI_FavoriteImpl constant from that class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_FavoriteImpl.FI_FavoriteImpl;
    }
    
    public static final String BillKey = "BillKey";
    public static final String ClientID = "ClientID";
    public static final String CreateID = "CreateID";
    public static final String Favorite = "Favorite";
    public static final String FavoriteCode = "FavoriteCode";
    public static final String IsDefault = "IsDefault";
    public static final String OID = "OID";
    /**
     * Static and filled once when the class is initialised. Every key maps to a column name
     * spelled the same way. Lookups are case-sensitive, so "Favorite" yields "Favorite" while
     * "favorite" yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreateID", CreateID);
        key2ColumnNames.put("Favorite", Favorite);
        key2ColumnNames.put("FavoriteCode", FavoriteCode);
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Translates a key through key2ColumnNames. Any key outside the seven entries gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column through the inherited valueByColumnName and returns this, so
     * calls can be chained, e.g. setBillKey(k).setCreateID(c).setIsDefault(1).
     */
    public EFI_Favorite setBillKey(String value) throws Throwable {
        valueByColumnName(BillKey, value);
        return this;
    }
    
    public EFI_Favorite setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EFI_Favorite setCreateID(Long value) throws Throwable {
        valueByColumnName(CreateID, value);
        return this;
    }
    
    public String getFavorite() throws Throwable {
        return value_String(Favorite);
    }
    
    public EFI_Favorite setFavorite(String value) throws Throwable {
        valueByColumnName(Favorite, value);
        return this;
    }
    
    public EFI_Favorite setFavoriteCode(String value) throws Throwable {
        valueByColumnName(FavoriteCode, value);
        return this;
    }
    
    /**
     * The flag is passed and written as an int.
     */
    public EFI_Favorite setIsDefault(int value) throws Throwable {
        valueByColumnName(IsDefault, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on every call, so conditions added to one loader never reach another.
     */
    public static EFI_Favorite_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_Favorite_Loader(context);
    }
    
    /**
     * Fetches the row whose primary value is given. A null or empty result is passed to
     * throwTableEntityNotNullError with the class and key before any entity is built. Otherwise
     * the entity is bound to row 0 of the returned table.
     */
    public static EFI_Favorite load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_Favorite, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_Favorite.class, primaryValue);
        }
        return new EFI_Favorite(context, data, primaryValue, 0);
    }

    /**
     * When the parent document holds a table under tableKey, even an empty one, the result is an
     * EntityArrayList over that parent that also receives clz and map. When no table exists,
     * EntityUtil.newSmallArrayList supplies the list instead.
     */
    public static List<EFI_Favorite> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_Favorite> clz, final Map<Long, EFI_Favorite> map) throws Throwable {
        List<EFI_Favorite> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_Favorite>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row carrying the OID.
     * fastFilter yields matching row indexes and only the first is used. For matches {3, 7}, the
     * entity binds to row 3 with the given parent and tableKey.
     */
    public static EFI_Favorite getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_Favorite result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_Favorite(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
