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
 * EFI_LedgerGroupDtl(EFI_LedgerGroupDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_LedgerGroupDtl extends AbstractTableEntity {
    /**
     * This table key is used by the standalone constructor and by the loader. Its value is the
     * same as the class name.
     */
    public static final String EFI_LedgerGroupDtl = "EFI_LedgerGroupDtl";
    protected EFI_LedgerGroupDtl() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill. It records the owning bill entity and the key of the
     * document table the row came from, which may differ from the default table key.
     */
    public EFI_LedgerGroupDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row read outside a bill, as the loader does. It leaves billEntity
     * unassigned here and fixes tableKey to the default table key.
     */
    public EFI_LedgerGroupDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_LedgerGroupDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the FI_LedgerGroup bill key, whatever the value of tableKey.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_LedgerGroup.FI_LedgerGroup;
    }
    
    public static final String IsRepresentative = "IsRepresentative";
    public static final String LedgerID = "LedgerID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Each key maps to an identical column name. Because this is a plain HashMap, a key missing
     * from it makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsRepresentative", IsRepresentative);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Returns an int as read by value_Int. The meaning of specific values is not fixed here.
     */
    public int getIsRepresentative() throws Throwable {
        return value_Int(IsRepresentative);
    }
    
    /**
     * Setters write through valueByColumnName into the shared row and return this for chaining.
     */
    public EFI_LedgerGroupDtl setIsRepresentative(int value) throws Throwable {
        valueByColumnName(IsRepresentative, value);
        return this;
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public EFI_LedgerGroupDtl setLedgerID(Long value) throws Throwable {
        valueByColumnName(LedgerID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is simply the OID column value of this row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EFI_LedgerGroupDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_LedgerGroupDtl_Loader(context);
    }
    public static List<EFI_LedgerGroupDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_LedgerGroupDtl> clz, final Map<Long, EFI_LedgerGroupDtl> map) throws Throwable {
        List<EFI_LedgerGroupDtl> result = null;

        // The parent bill's document is asked for the table under tableKey. Whether a table exists
        // decides which kind of list is returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When a table exists, the list is an EntityArrayList bound to the parent, table key,
            // class and the caller's map.
            result = new EntityArrayList<EFI_LedgerGroupDtl>(context, parent, tableKey, clz, map);
        } else {
            // With no table, a list from EntityUtil.newSmallArrayList is returned, with no binding
            // to a document table.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_LedgerGroupDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_LedgerGroupDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search and leaves the result null.
        if (curRst != null && curRst.size() > 0) {
            // Finds the row positions whose system OID equals oid. If no row matches, the method
            // returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If fastFilter gave positions 4 and 9, the entity would
            // be built on row 4.
            result = new EFI_LedgerGroupDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
