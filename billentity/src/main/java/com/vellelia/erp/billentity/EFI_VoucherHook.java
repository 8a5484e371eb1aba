/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EFI_VoucherHook(EFI_VoucherHook)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherHook extends AbstractTableEntity {
    /**
     * The table key string. It is the default tableKey of the standalone constructor and the key
     * EFI_VoucherHook_Loader queries.
     */
    public static final String EFI_VoucherHook = "EFI_VoucherHook";
    protected EFI_VoucherHook() {
        super();
    }
    
    /**
     * Used for rows inside a loaded bill. It stores the owning bill entity and the table key given
     * by the caller.
     */
    public EFI_VoucherHook(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read on their own. It sets the default table key and leaves
     * billEntity unassigned.
     */
    public EFI_VoucherHook(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherHook;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the FI_VoucherHook bill by returning that bill's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_VoucherHook.FI_VoucherHook;
    }
    
    public static final String HookMoney = "HookMoney";
    public static final String LeftAccountID = "LeftAccountID";
    public static final String LeftBillDtlID = "LeftBillDtlID";
    public static final String OID = "OID";
    public static final String RightAccountID = "RightAccountID";
    public static final String RightBillDtlID = "RightBillDtlID";
    public static final String VoucherID = "VoucherID";
    /**
     * Maps each field key to a column name of the same spelling. getColumnNameByKey answers from
     * this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("HookMoney", HookMoney);
        key2ColumnNames.put("LeftAccountID", LeftAccountID);
        key2ColumnNames.put("LeftBillDtlID", LeftBillDtlID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RightAccountID", RightAccountID);
        key2ColumnNames.put("RightBillDtlID", RightBillDtlID);
        key2ColumnNames.put("VoucherID", VoucherID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the value into the HookMoney column of this entity's row through valueByColumnName
     * and returns this. Setters can therefore chain, as in
     * setVoucherID(v).setHookMoney(amount).setLeftAccountID(a).
     */
    public EFI_VoucherHook setHookMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HookMoney, value);
        return this;
    }
    
    /**
     * The Left and Right setters come in matching pairs (AccountID and BillDtlID). Each pair
     * writes its own column and does not check the other side.
     */
    public EFI_VoucherHook setLeftAccountID(Long value) throws Throwable {
        valueByColumnName(LeftAccountID, value);
        return this;
    }
    
    public EFI_VoucherHook setLeftBillDtlID(Long value) throws Throwable {
        valueByColumnName(LeftBillDtlID, value);
        return this;
    }
    
    /**
     * The class has no setter for OID; it only reads the value through value_Long. primaryID
     * returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_VoucherHook setRightAccountID(Long value) throws Throwable {
        valueByColumnName(RightAccountID, value);
        return this;
    }
    
    public EFI_VoucherHook setRightBillDtlID(Long value) throws Throwable {
        valueByColumnName(RightBillDtlID, value);
        return this;
    }
    
    public EFI_VoucherHook setVoucherID(Long value) throws Throwable {
        valueByColumnName(VoucherID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filters set on one loader never carry over to another.
     */
    public static EFI_VoucherHook_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherHook_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList bound to
     * the parent, key, class and caller's map. Otherwise it returns a new small list from
     * EntityUtil.
     */
    public static List<EFI_VoucherHook> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherHook> clz, final Map<Long, EFI_VoucherHook> map) throws Throwable {
        List<EFI_VoucherHook> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VoucherHook>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when fastFilter finds no row with the
     * OID. Otherwise it wraps the first matching row, bks[0], tied to the parent bill.
     */
    public static EFI_VoucherHook getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherHook result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check means an empty table skips fastFilter, and the result stays null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_VoucherHook(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
