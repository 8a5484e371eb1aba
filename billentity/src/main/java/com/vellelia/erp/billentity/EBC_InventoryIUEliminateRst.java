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
 * EBC_InventoryIUEliminateRst(EBC_InventoryIUEliminateRst)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_InventoryIUEliminateRst extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor uses it, while the six-argument one takes
     * the key from its caller.
     */
    public static final String EBC_InventoryIUEliminateRst = "EBC_InventoryIUEliminateRst";
    protected EBC_InventoryIUEliminateRst() {
        super();
    }
    
    /**
     * Used for rows held inside a bill document. It keeps the owning bill entity, which
     * getBillEntity then returns, and the key of the table the row was read from. That lets this
     * class wrap rows stored under a key other than the default.
     */
    public EBC_InventoryIUEliminateRst(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: billEntity is not assigned here, only the default table key.
     */
    public EBC_InventoryIUEliminateRst(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_InventoryIUEliminateRst;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the BC_InventoryIUEliminateRst bill key.
        return BC_InventoryIUEliminateRst.BC_InventoryIUEliminateRst;
    }
    
    public static final String ConsUnitID = "ConsUnitID";
    public static final String CreditMoney = "CreditMoney";
    public static final String DebitMoney = "DebitMoney";
    public static final String FSItemID = "FSItemID";
    public static final String OID = "OID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String SubItemCategoryID = "SubItemCategoryID";
    public static final String SubItemID = "SubItemID";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String TreeRowTypeDesc = "TreeRowTypeDesc";
    public static final String VoucherSOID = "VoucherSOID";
    /**
     * Column lookup behind getColumnNameByKey. Every key maps to an identical column name, and a
     * key not listed yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("CreditMoney", CreditMoney);
        key2ColumnNames.put("DebitMoney", DebitMoney);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("ProductGroupID", ProductGroupID);
        key2ColumnNames.put("SubItemCategoryID", SubItemCategoryID);
        key2ColumnNames.put("SubItemID", SubItemID);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("TreeRowTypeDesc", TreeRowTypeDesc);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained, for
     * example setDebitMoney(d).setCreditMoney(c).
     */
    public EBC_InventoryIUEliminateRst setConsUnitID(Long value) throws Throwable {
        valueByColumnName(ConsUnitID, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setCreditMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CreditMoney, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setDebitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DebitMoney, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setFSItemID(Long value) throws Throwable {
        valueByColumnName(FSItemID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Takes a plain int, so this column can never be set to null through this setter; the same
     * holds for setTreeRowIndex.
     */
    public EBC_InventoryIUEliminateRst setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setPartnerConsUnitID(Long value) throws Throwable {
        valueByColumnName(PartnerConsUnitID, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setProductGroupID(Long value) throws Throwable {
        valueByColumnName(ProductGroupID, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setSubItemCategoryID(Long value) throws Throwable {
        valueByColumnName(SubItemCategoryID, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setSubItemID(Long value) throws Throwable {
        valueByColumnName(SubItemID, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    /**
     * The only String-valued setter on this entity.
     */
    public EBC_InventoryIUEliminateRst setTreeRowTypeDesc(String value) throws Throwable {
        valueByColumnName(TreeRowTypeDesc, value);
        return this;
    }
    
    public EBC_InventoryIUEliminateRst setVoucherSOID(Long value) throws Throwable {
        valueByColumnName(VoucherSOID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the entities of table tableKey in the parent's document. If the document has that
     * table, an EntityArrayList is built from context, parent, tableKey, clz and map. Otherwise a
     * small list from EntityUtil is returned, so the result is never null.
     */
    public static List<EBC_InventoryIUEliminateRst> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_InventoryIUEliminateRst> clz, final Map<Long, EBC_InventoryIUEliminateRst> map) throws Throwable {
        List<EBC_InventoryIUEliminateRst> result = null;

        // Reads parent.document directly, so parent and its document must be non-null. A null from
        // get_impl is treated as the table being absent.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_InventoryIUEliminateRst>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table tableKey and wraps it with
     * parent and tableKey. Returns null if the table is absent, has no rows, or has no such row.
     */
    public static EBC_InventoryIUEliminateRst getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_InventoryIUEliminateRst result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Checking the size first means an empty table returns null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID_SYS_KEY column equals oid. A null
            // or empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If bks were {4, 9}, the entity would wrap row 4. The
            // caller's tableKey is stored, not the default one.
            result = new EBC_InventoryIUEliminateRst(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
