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
 * EFI_LedgerVoucherRelation(EFI_LedgerVoucherRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_LedgerVoucherRelation extends AbstractTableEntity {
    /**
     * Default table key. The standalone constructor assigns it as tableKey, and the loader passes
     * it to its superclass.
     */
    public static final String EFI_LedgerVoucherRelation = "EFI_LedgerVoucherRelation";
    protected EFI_LedgerVoucherRelation() {
        super();
    }
    
    /**
     * Used for rows held by a bill. It stores the bill entity returned by getBillEntity and the
     * table key under which the parent document holds the rows.
     */
    public EFI_LedgerVoucherRelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read on their own. tableKey is always the default key, and
     * billEntity is not set in this constructor.
     */
    public EFI_LedgerVoucherRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_LedgerVoucherRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the FI_LedgerVoucherRelation bill as the owning bill key for this table.
        return FI_LedgerVoucherRelation.FI_LedgerVoucherRelation;
    }
    
    /**
     * The column keys come in source and target groups, each with a ledger, a voucher and a
     * voucher SOID, plus ClientID and OID. The loader filters on the same keys.
     */
    public static final String ClientID = "ClientID";
    public static final String OID = "OID";
    public static final String SrcLedgerID = "SrcLedgerID";
    public static final String SrcVoucherID = "SrcVoucherID";
    public static final String SrcVoucherSOID = "SrcVoucherSOID";
    public static final String TgtLedgerID = "TgtLedgerID";
    public static final String TgtVoucherID = "TgtVoucherID";
    public static final String TgtVoucherSOID = "TgtVoucherSOID";
    /**
     * Maps each key to the same string as the column name. Keys not put here return null from
     * getColumnNameByKey, since HashMap.get gives null for absent keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SrcLedgerID", SrcLedgerID);
        key2ColumnNames.put("SrcVoucherID", SrcVoucherID);
        key2ColumnNames.put("SrcVoucherSOID", SrcVoucherSOID);
        key2ColumnNames.put("TgtLedgerID", TgtLedgerID);
        key2ColumnNames.put("TgtVoucherID", TgtVoucherID);
        key2ColumnNames.put("TgtVoucherSOID", TgtVoucherSOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ClientID can be written but has no getter here. It returns this so several setters can be
     * chained on one row.
     */
    public EFI_LedgerVoucherRelation setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Each getter reads its column as a Long through value_Long from the row this entity points
     * at.
     */
    public Long getSrcLedgerID() throws Throwable {
        return value_Long(SrcLedgerID);
    }
    
    /**
     * Writes the value into the shared DataTable row through valueByColumnName. Other entities on
     * the same table and row see the change.
     */
    public EFI_LedgerVoucherRelation setSrcLedgerID(Long value) throws Throwable {
        valueByColumnName(SrcLedgerID, value);
        return this;
    }
    
    public Long getSrcVoucherID() throws Throwable {
        return value_Long(SrcVoucherID);
    }
    
    public EFI_LedgerVoucherRelation setSrcVoucherID(Long value) throws Throwable {
        valueByColumnName(SrcVoucherID, value);
        return this;
    }
    
    /**
     * SrcVoucherSOID and TgtVoucherSOID have getters only, so on this entity they are read but not
     * set.
     */
    public Long getSrcVoucherSOID() throws Throwable {
        return value_Long(SrcVoucherSOID);
    }
    
    /**
     * Sets the target ledger and returns this. It pairs with setTgtVoucherID when a target is
     * filled in.
     */
    public EFI_LedgerVoucherRelation setTgtLedgerID(Long value) throws Throwable {
        valueByColumnName(TgtLedgerID, value);
        return this;
    }
    
    public Long getTgtVoucherID() throws Throwable {
        return value_Long(TgtVoucherID);
    }
    
    public EFI_LedgerVoucherRelation setTgtVoucherID(Long value) throws Throwable {
        valueByColumnName(TgtVoucherID, value);
        return this;
    }
    
    public Long getTgtVoucherSOID() throws Throwable {
        return value_Long(TgtVoucherSOID);
    }
    
    /**
     * Uses the OID column as the row's primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so conditions added to one loader do not carry over to
     * another.
     */
    public static EFI_LedgerVoucherRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_LedgerVoucherRelation_Loader(context);
    }
    public static List<EFI_LedgerVoucherRelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_LedgerVoucherRelation> clz, final Map<Long, EFI_LedgerVoucherRelation> map) throws Throwable {
        List<EFI_LedgerVoucherRelation> result = null;

        // The table is looked up by the given tableKey in the parent bill's document, not by the
        // default key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // A document table exists, so the returned list is an EntityArrayList tied to that
            // parent, key, class and map.
            result = new EntityArrayList<EFI_LedgerVoucherRelation>(context, parent, tableKey, clz, map);
        } else {
            // No table under that key, so a list from EntityUtil.newSmallArrayList is returned
            // instead.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_LedgerVoucherRelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_LedgerVoucherRelation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table and a table with no rows are both skipped, so null is returned without
        // filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row positions whose system OID equals oid. A null or empty
            // array ends the search with null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Takes the first matching position. For matches at rows 2 and 5, the entity is built
            // on row 2 with the passed tableKey.
            result = new EFI_LedgerVoucherRelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
