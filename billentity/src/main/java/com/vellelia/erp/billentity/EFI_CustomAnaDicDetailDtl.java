/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_CustomAnaDicDetailDtl(EFI_CustomAnaDicDetailDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CustomAnaDicDetailDtl extends AbstractTableEntity {
    /**
     * Default table key, assigned only by the four-argument constructor.
     */
    public static final String EFI_CustomAnaDicDetailDtl = "EFI_CustomAnaDicDetailDtl";
    protected EFI_CustomAnaDicDetailDtl() {
        super();
    }
    
    /**
     * Binds row rowIndex of data, sets the owning bill entity, and keeps the caller's table key;
     * getTableEntitie builds entities this way.
     */
    public EFI_CustomAnaDicDetailDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row under the class-constant key and does not assign billEntity, so getBillEntity
     * reflects only the inherited field.
     */
    public EFI_CustomAnaDicDetailDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CustomAnaDicDetailDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the FI_AnaDicDetailCond bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_AnaDicDetailCond.FI_AnaDicDetailCond;
    }
    
    public static final String Avs_BillKey = "Avs_BillKey";
    public static final String Avs_ClientID = "Avs_ClientID";
    public static final String Avs_CreateID = "Avs_CreateID";
    public static final String Avs_FavoriteID = "Avs_FavoriteID";
    public static final String CmbAna = "CmbAna";
    public static final String DicFrom = "DicFrom";
    public static final String DicFromItemKey = "DicFromItemKey";
    public static final String DicTo = "DicTo";
    public static final String DicToItemKey = "DicToItemKey";
    public static final String OID = "OID";
    /**
     * Field key to column name map over ten columns; each key maps to the identical string, so it
     * only filters out keys that are not registered.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Avs_BillKey", Avs_BillKey);
        key2ColumnNames.put("Avs_ClientID", Avs_ClientID);
        key2ColumnNames.put("Avs_CreateID", Avs_CreateID);
        key2ColumnNames.put("Avs_FavoriteID", Avs_FavoriteID);
        key2ColumnNames.put("CmbAna", CmbAna);
        key2ColumnNames.put("DicFrom", DicFrom);
        key2ColumnNames.put("DicFromItemKey", DicFromItemKey);
        key2ColumnNames.put("DicTo", DicTo);
        key2ColumnNames.put("DicToItemKey", DicToItemKey);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Keys absent from key2ColumnNames give null, following HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the bound row through valueByColumnName and returns this,
     * so a row can be filled in one chain such as setCmbAna(a).setDicFrom(f).setDicTo(t).
     */
    public EFI_CustomAnaDicDetailDtl setAvs_BillKey(String value) throws Throwable {
        valueByColumnName(Avs_BillKey, value);
        return this;
    }
    
    /**
     * The Avs_ columns take Long values, except Avs_BillKey, which takes a String.
     */
    public EFI_CustomAnaDicDetailDtl setAvs_ClientID(Long value) throws Throwable {
        valueByColumnName(Avs_ClientID, value);
        return this;
    }
    
    public EFI_CustomAnaDicDetailDtl setAvs_CreateID(Long value) throws Throwable {
        valueByColumnName(Avs_CreateID, value);
        return this;
    }
    
    public EFI_CustomAnaDicDetailDtl setAvs_FavoriteID(Long value) throws Throwable {
        valueByColumnName(Avs_FavoriteID, value);
        return this;
    }
    
    /**
     * CmbAna is stored as a String, passed through unchanged.
     */
    public EFI_CustomAnaDicDetailDtl setCmbAna(String value) throws Throwable {
        valueByColumnName(CmbAna, value);
        return this;
    }
    
    /**
     * DicFrom and DicTo take Long values, and each has a String item-key column written by its own
     * setter.
     */
    public EFI_CustomAnaDicDetailDtl setDicFrom(Long value) throws Throwable {
        valueByColumnName(DicFrom, value);
        return this;
    }
    
    /**
     * The item key is written independently of DicFrom; nothing here checks that the two agree.
     */
    public EFI_CustomAnaDicDetailDtl setDicFromItemKey(String value) throws Throwable {
        valueByColumnName(DicFromItemKey, value);
        return this;
    }
    
    /**
     * Writes the Long value of DicTo; pairs with setDicToItemKey below.
     */
    public EFI_CustomAnaDicDetailDtl setDicTo(Long value) throws Throwable {
        valueByColumnName(DicTo, value);
        return this;
    }
    
    /**
     * Writes the String item key for DicTo, independently of DicTo itself.
     */
    public EFI_CustomAnaDicDetailDtl setDicToItemKey(String value) throws Throwable {
        valueByColumnName(DicToItemKey, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back, through value_Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary identity is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList over the parent's tableKey table with clz and map passed through,
     * or uses EntityUtil.newSmallArrayList when the parent's document has no such table.
     */
    public static List<EFI_CustomAnaDicDetailDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_CustomAnaDicDetailDtl> clz, final Map<Long, EFI_CustomAnaDicDetailDtl> map) throws Throwable {
        List<EFI_CustomAnaDicDetailDtl> result = null;

        // The parent's document must already be set, because the table is fetched from it by key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_CustomAnaDicDetailDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with OID equal to oid; returns null when the table is absent, has zero rows,
     * or has no match.
     */
    public static EFI_CustomAnaDicDetailDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_CustomAnaDicDetailDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching index wins: matches {1, 6} bind row 1, and later duplicates are
            // ignored.
            result = new EFI_CustomAnaDicDetailDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
