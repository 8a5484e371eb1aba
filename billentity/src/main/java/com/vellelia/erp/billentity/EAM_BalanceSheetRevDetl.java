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
 * EAM_BalanceSheetRevDetl(EAM_BalanceSheetRevDetl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_BalanceSheetRevDetl extends AbstractTableEntity {
    /**
     * Default table key; the six-argument constructor can use another key supplied by the parent
     * bill.
     */
    public static final String EAM_BalanceSheetRevDetl = "EAM_BalanceSheetRevDetl";
    /**
     * Protected no-argument constructor; all state stays with the base class.
     */
    protected EAM_BalanceSheetRevDetl() {
        super();
    }
    
    /**
     * Row inside a parent bill: it stores that bill and the caller's table key, so getBillEntity
     * returns the parent.
     */
    public EAM_BalanceSheetRevDetl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row: billEntity is not set here and tableKey is fixed to the default key.
     */
    public EAM_BalanceSheetRevDetl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_BalanceSheetRevDetl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Non-null here only when the constructor with a parent bill was used.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this detail table to the AM_BalanceSheetRev bill through that bill's key.
        return AM_BalanceSheetRev.AM_BalanceSheetRev;
    }
    
    public static final String AmountPosted = "AmountPosted";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String OID = "OID";
    public static final String PostedMoney = "PostedMoney";
    /**
     * Maps keys to identical column names; getColumnNameByKey returns null for keys not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AmountPosted", AmountPosted);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostedMoney", PostedMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getAmountPosted() throws Throwable {
        // AmountPosted and PostedMoney are both read as BigDecimal through value_BigDecimal.
        return value_BigDecimal(AmountPosted);
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPostedMoney() throws Throwable {
        return value_BigDecimal(PostedMoney);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Returns the row's OID as the primary ID.
        return getOID();
    }
    
    /**
     * Returns the detail rows of one parent-bill table as a list; clz and map go unchanged into
     * EntityArrayList.
     */
    public static List<EAM_BalanceSheetRevDetl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_BalanceSheetRevDetl> clz, final Map<Long, EAM_BalanceSheetRevDetl> map) throws Throwable {
        List<EAM_BalanceSheetRevDetl> result = null;

        // The table is found by the tableKey argument in the parent document, so the caller
        // decides which key to use.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_BalanceSheetRevDetl>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields a list from EntityUtil.newSmallArrayList rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one detail row by OID within the parent bill's table.
     */
    public static EAM_BalanceSheetRevDetl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_BalanceSheetRevDetl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // No table or an empty table returns null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID equals oid; no match returns
            // null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first match, so if oid were on rows 2 and 5, the entity is bound to row 2.
            result = new EAM_BalanceSheetRevDetl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
