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
 * EFM_BudgetObject(EFM_BudgetObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_BudgetObject extends AbstractTableEntity {
    /**
     * Default table key, used both by the four-argument constructor and by EFM_BudgetObject_Loader
     * when it queries.
     */
    public static final String EFM_BudgetObject = "EFM_BudgetObject";
    protected EFM_BudgetObject() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex, with OID oid, inside a bill's data and remembers that bill and
     * the caller-supplied table key.
     */
    public EFM_BudgetObject(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This is the constructor EFM_BudgetObject_Loader calls. billEntity is not assigned here, and
     * tableKey becomes EFM_BudgetObject.
     */
    public EFM_BudgetObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_BudgetObject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FM_BudgetObject as the bill whose metadata covers this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FM_BudgetObject.FM_BudgetObject;
    }
    
    public static final String CommitItemID = "CommitItemID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FMAreaID = "FMAreaID";
    public static final String FunctionArea = "FunctionArea";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String OID = "OID";
    /**
     * Seven keys, each mapped to an identical column name. getColumnNameByKey returns null for any
     * key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("FunctionArea", FunctionArea);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a row can be filled in one
     * chain, such as setFundID(f).setFundCenterID(c).setCommitItemID(i).
     */
    public EFM_BudgetObject setCommitItemID(Long value) throws Throwable {
        valueByColumnName(CommitItemID, value);
        return this;
    }
    
    /**
     * DocumentNumber is read-only through this class; there is no setter for it.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EFM_BudgetObject setFMAreaID(Long value) throws Throwable {
        valueByColumnName(FMAreaID, value);
        return this;
    }
    
    public EFM_BudgetObject setFunctionArea(String value) throws Throwable {
        valueByColumnName(FunctionArea, value);
        return this;
    }
    
    public EFM_BudgetObject setFundCenterID(Long value) throws Throwable {
        valueByColumnName(FundCenterID, value);
        return this;
    }
    
    public EFM_BudgetObject setFundID(Long value) throws Throwable {
        valueByColumnName(FundID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries: returns a new EFM_BudgetObject_Loader whose filter methods use the
     * same column names as the setters here.
     */
    public static EFM_BudgetObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_BudgetObject_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table when get_impl finds it, or
     * EntityUtil.newSmallArrayList() when it does not.
     */
    public static List<EFM_BudgetObject> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_BudgetObject> clz, final Map<Long, EFM_BudgetObject> map) throws Throwable {
        List<EFM_BudgetObject> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_BudgetObject>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for an absent or empty table, or for an OID that fastFilter does not find. Of
     * several matching rows, only bks[0] is wrapped.
     */
    public static EFM_BudgetObject getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_BudgetObject result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_BudgetObject(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
