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
 * EMM_EntrySheetsDtl(EMM_EntrySheetsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_EntrySheetsDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor uses it as tableKey, and the loader
     * uses it as the table it queries.
     */
    public static final String EMM_EntrySheetsDtl = "EMM_EntrySheetsDtl";
    protected EMM_EntrySheetsDtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie. It binds the row to its owning bill entity and to the caller's
     * table key, which can differ from the EMM_EntrySheetsDtl constant when the same rows sit
     * under another key in the parent document.
     */
    public EMM_EntrySheetsDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read straight from the table. This constructor does not assign
     * billEntity, and it fixes tableKey to the EMM_EntrySheetsDtl constant.
     */
    public EMM_EntrySheetsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_EntrySheetsDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is the MM_ServiceConfirmation constant, so these rows are tied to that
     * bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ServiceConfirmation.MM_ServiceConfirmation;
    }
    
    public static final String IsAllConfirmation = "IsAllConfirmation";
    public static final String Item = "Item";
    public static final String OID = "OID";
    public static final String PurchaseOrderID = "PurchaseOrderID";
    public static final String ServiceDescribe = "ServiceDescribe";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String VendorID = "VendorID";
    /**
     * Each key maps to an identical column name. getColumnNameByKey returns null for any key that
     * is not listed here, so a new column needs both a constant and an entry in this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAllConfirmation", IsAllConfirmation);
        key2ColumnNames.put("Item", Item);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchaseOrderID", PurchaseOrderID);
        key2ColumnNames.put("ServiceDescribe", ServiceDescribe);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Resolves a key through key2ColumnNames. For example, "VendorID" gives "VendorID" and "Foo"
     * gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained, as
     * in setItem(1).setVendorID(id).setSrcPOBillID(po).
     */
    public EMM_EntrySheetsDtl setItem(int value) throws Throwable {
        valueByColumnName(Item, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long. primaryID delegates here, so the row identity is the OID
     * column.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPurchaseOrderID() throws Throwable {
        return value_Long(PurchaseOrderID);
    }
    
    public EMM_EntrySheetsDtl setPurchaseOrderID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderID, value);
        return this;
    }
    
    public EMM_EntrySheetsDtl setServiceDescribe(String value) throws Throwable {
        valueByColumnName(ServiceDescribe, value);
        return this;
    }
    
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public EMM_EntrySheetsDtl setSrcPOBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillDtlID, value);
        return this;
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public EMM_EntrySheetsDtl setSrcPOBillID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillID, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_EntrySheetsDtl setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_EntrySheetsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_EntrySheetsDtl_Loader(context);
    }
    /**
     * Returns an empty small list instead of null when the parent document has no table under
     * tableKey, so callers can iterate without a null check. Otherwise it wraps the table in an
     * EntityArrayList built from the parent, the key, the class and the caller's map.
     */
    public static List<EMM_EntrySheetsDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_EntrySheetsDtl> clz, final Map<Long, EMM_EntrySheetsDtl> map) throws Throwable {
        List<EMM_EntrySheetsDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_EntrySheetsDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent document's table. It returns null when the
     * table is absent, has no rows, or holds no such OID.
     */
    public static EMM_EntrySheetsDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_EntrySheetsDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table. An empty table falls through and
        // returns null, the same as an absent one.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows share the OID, only the first matched index is used. For example,
            // if fastFilter returns {3, 7}, the entity wraps row 3.
            result = new EMM_EntrySheetsDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
