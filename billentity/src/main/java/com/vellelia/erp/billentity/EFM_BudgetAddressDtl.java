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
 * EFM_BudgetAddressDtl(EFM_BudgetAddressDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_BudgetAddressDtl extends AbstractTableEntity {
    /**
     * Default table key, used when an entity is built without an explicit key and returned as the
     * bill key's detail table.
     */
    public static final String EFM_BudgetAddressDtl = "EFM_BudgetAddressDtl";
    /**
     * No-argument constructor; it leaves billEntity and tableKey unset.
     */
    protected EFM_BudgetAddressDtl() {
        super();
    }
    
    /**
     * Detail-row constructor: binds the row to its parent bill entity and to whatever table key
     * the caller passes, instead of the default key. getTableEntitie uses this constructor.
     */
    public EFM_BudgetAddressDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor: sets the default table key and leaves billEntity as the base class
     * holds it.
     */
    public EFM_BudgetAddressDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_BudgetAddressDtl;
    }
    
    /**
     * Returns billEntity, which is set only through the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the tables above, this one reports the FM_BudgetAddress bill key as its owner.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FM_BudgetAddress.FM_BudgetAddress;
    }
    
    /**
     * Column keys for this detail table.
     */
    public static final String CommitItemID = "CommitItemID";
    public static final String FundCenterID = "FundCenterID";
    public static final String OID = "OID";
    /**
     * Maps each key to an identical column name, filled in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Returns the mapped column name, or null for a key outside the three entries.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CommitItemID and FundCenterID are both read as Long through value_Long.
     */
    public Long getCommitItemID() throws Throwable {
        return value_Long(CommitItemID);
    }
    
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list view of the parent's rows for tableKey. If the parent's document has that
     * table, the result is an EntityArrayList over parent, clz and the caller's map. Otherwise it
     * is the list from EntityUtil.newSmallArrayList, so the result is never null.
     */
    public static List<EFM_BudgetAddressDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_BudgetAddressDtl> clz, final Map<Long, EFM_BudgetAddressDtl> map) throws Throwable {
        List<EFM_BudgetAddressDtl> result = null;

        // The table is looked up by the caller's tableKey, not by the EFM_BudgetAddressDtl
        // constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_BudgetAddressDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the detail row with the given OID in the parent's table for tableKey. It returns null
     * when the table is absent, has no rows, or has no row with that OID.
     */
    public static EFM_BudgetAddressDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_BudgetAddressDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid; a null or empty
            // array ends the search with null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If fastFilter returned {4, 9}, the entity would wrap
            // row 4 and be bound to parent and tableKey.
            result = new EFM_BudgetAddressDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
