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
 * EFI_VoucherListPrint_Query(EFI_VoucherListPrint_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherListPrint_Query extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor stores it as tableKey, while the bill-bound
     * constructor takes its key from the caller.
     */
    public static final String EFI_VoucherListPrint_Query = "EFI_VoucherListPrint_Query";
    /**
     * Protected no-argument constructor, so only this package and subclasses can create an entity
     * that is not bound to a row.
     */
    protected EFI_VoucherListPrint_Query() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table held by a bill. The data table, the row's oid and its
     * row index go to super, and then the owning bill and the caller's table key are stored.
     * getTableEntitie uses this form once it has found the row by OID.
     */
    public EFI_VoucherListPrint_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: no owning bill is assigned here, and tableKey is fixed to this class's own
     * table key.
     */
    public EFI_VoucherListPrint_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherListPrint_Query;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_VoucherListPrint_Query as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_VoucherListPrint_Query.FI_VoucherListPrint_Query;
    }
    
    public static final String OID = "OID";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcSOID = "SrcSOID";
    /**
     * Maps each field key to its column name, and every entry maps a name to itself.
     * getColumnNameByKey answers null for any key not listed, because that is what HashMap.get
     * returns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcSOID", SrcSOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the value into the SrcDocumentNumber column of the bound row and returns this, so
     * setters can be chained.
     */
    public EFI_VoucherListPrint_Query setSrcDocumentNumber(String value) throws Throwable {
        valueByColumnName(SrcDocumentNumber, value);
        return this;
    }
    
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list over the table named tableKey in the parent bill's document. When the
     * document has no such table, a list from EntityUtil.newSmallArrayList is returned instead of
     * null, so callers can loop without a null check. A table that exists but has no rows still
     * yields an EntityArrayList.
     */
    public static List<EFI_VoucherListPrint_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherListPrint_Query> clz, final Map<Long, EFI_VoucherListPrint_Query> map) throws Throwable {
        List<EFI_VoucherListPrint_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VoucherListPrint_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid and wraps it. Returns null when the table is
     * missing, has no rows, or has no matching row. If fastFilter returns several indexes, for
     * example {4, 9}, the entity is bound to row 4.
     */
    public static EFI_VoucherListPrint_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherListPrint_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_VoucherListPrint_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
