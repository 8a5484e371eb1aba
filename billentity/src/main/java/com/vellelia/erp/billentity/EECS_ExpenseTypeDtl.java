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
 * EECS_ExpenseTypeDtl(EECS_ExpenseTypeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseTypeDtl extends AbstractTableEntity {
    /**
     * Gives typed access to rows of the EECS_ExpenseTypeDtl table, whose bill key is
     * ECS_ExpenseType. Rows come from a parent bill's document through getTableEntities and
     * getTableEntitie, or from the database through the EECS_ExpenseTypeDtl_Loader returned by
     * loader. Getters read columns through inherited typed helpers. getExpenseBillLayout follows
     * the ExpenseBillLayoutID column to an EECS_ExpenseBillLayout entity.
     */
    public static final String EECS_ExpenseTypeDtl = "EECS_ExpenseTypeDtl";
    protected EECS_ExpenseTypeDtl() {
        super();
    }
    
    /**
     * Document-bound form. It records the owning bill and the caller's table key, which this class
     * does not check against its own table name.
     */
    public EECS_ExpenseTypeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, as built by the loader. It assigns no bill entity and uses this table's own
     * key.
     */
    public EECS_ExpenseTypeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseTypeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names ECS_ExpenseType as the owning bill, the same bill key that EECS_ExpenseType reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ECS_ExpenseType.ECS_ExpenseType;
    }
    
    public static final String ExpenseBillLayoutCode = "ExpenseBillLayoutCode";
    public static final String ExpenseBillLayoutID = "ExpenseBillLayoutID";
    public static final String IsRequired = "IsRequired";
    public static final String IsShow = "IsShow";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ShowValue = "ShowValue";
    /**
     * Each of the seven keys maps to an identical column name. getColumnNameByKey returns null for
     * keys that are not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ExpenseBillLayoutCode", ExpenseBillLayoutCode);
        key2ColumnNames.put("ExpenseBillLayoutID", ExpenseBillLayoutID);
        key2ColumnNames.put("IsRequired", IsRequired);
        key2ColumnNames.put("IsShow", IsShow);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShowValue", ShowValue);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * An ExpenseBillLayoutID of 0 means no layout is linked, so
     * EECS_ExpenseBillLayout.getInstance() is returned without a lookup. Any other ID, say 5, is
     * read from the column a second time and passed to EECS_ExpenseBillLayout.load, with this
     * entity's context cast to RichDocumentContext.
     */
    public EECS_ExpenseBillLayout getExpenseBillLayout() throws Throwable {
        if (value_Long(ExpenseBillLayoutID).equals(0L)) {
            return EECS_ExpenseBillLayout.getInstance();
        } else {
            return EECS_ExpenseBillLayout.load((RichDocumentContext)context, value_Long(ExpenseBillLayoutID));
        }
    }
    
    public String getExpenseBillLayoutCode() throws Throwable {
        return value_String(ExpenseBillLayoutCode);
    }
    
    /**
     * The IsRequired and IsShow flags are returned as int values through value_Int.
     */
    public int getIsRequired() throws Throwable {
        return value_Int(IsRequired);
    }
    
    public int getIsShow() throws Throwable {
        return value_Int(IsShow);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getShowValue() throws Throwable {
        return value_String(ShowValue);
    }
    
    /**
     * Reads the OID column of the bound row, not the constructor's oid argument.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filter values added to one loader do not carry over
     * into the next.
     */
    public static EECS_ExpenseTypeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EECS_ExpenseTypeDtl_Loader(context);
    }
    /**
     * Wraps the parent document's table under tableKey in an EntityArrayList tied to parent, clz
     * and map. If the document has no such table, falls back to EntityUtil.newSmallArrayList.
     */
    public static List<EECS_ExpenseTypeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_ExpenseTypeDtl> clz, final Map<Long, EECS_ExpenseTypeDtl> map) throws Throwable {
        List<EECS_ExpenseTypeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EECS_ExpenseTypeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid. Returns null if the table is absent or empty or if no
     * row matches. If fastFilter reports several matches, only the first is taken.
     */
    public static EECS_ExpenseTypeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_ExpenseTypeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EECS_ExpenseTypeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
