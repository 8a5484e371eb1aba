/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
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
 * BK_Report_TitleInfo(BK_Report_TitleInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Report_TitleInfo extends AbstractTableEntity {
    /**
     * Table key constant. parseRowset and the constructor without a parent both produce entities
     * with this key.
     */
    public static final String BK_Report_TitleInfo = "BK_Report_TitleInfo";
    protected BK_Report_TitleInfo() {
        super();
    }
    
    /**
     * Constructor for a row owned by a bill. The tableKey is stored as passed, so a title table
     * registered under another key in the parent document is still addressed correctly.
     */
    public BK_Report_TitleInfo(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row with no parent bill. It fixes tableKey to the class constant and does
     * not assign billEntity.
     */
    public BK_Report_TitleInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Report_TitleInfo;
    }
    
    /**
     * Wraps one row through the constructor without a parent, so the result carries no bill.
     */
    public static BK_Report_TitleInfo parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new BK_Report_TitleInfo(context, data, oid, rowIndex);
    }
    
    /**
     * Turns a whole DataTable into entities in row order. A null table gives null, and an empty
     * table gives an empty list. Each row's oid is read from the OID system field of that row: a
     * three-row table yields three entities with row indexes 0, 1 and 2. The list is presized to
     * the row count, and no entity is linked to a bill.
     */
    public static List<BK_Report_TitleInfo> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<BK_Report_TitleInfo> result = new ArrayList<BK_Report_TitleInfo>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            BK_Report_TitleInfo resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Every title row reports the ReportModel bill key, including rows built by parseRowset.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ReportModel.ReportModel;
    }
    
    public static final String Caption = "Caption";
    public static final String ColumnKey = "ColumnKey";
    public static final String Enable = "Enable";
    public static final String ExpandColumnKey = "ExpandColumnKey";
    public static final String ExpandDependcy = "ExpandDependcy";
    public static final String ExpandFormula = "ExpandFormula";
    public static final String ExpandType = "ExpandType";
    public static final String FormulaCaption = "FormulaCaption";
    public static final String Index = "Index";
    public static final String OID = "OID";
    public static final String RowIndex = "RowIndex";
    public static final String Sortable = "Sortable";
    public static final String Visible = "Visible";
    public static final String Width = "Width";
    /**
     * Identity map used by getColumnNameByKey. ExpandDependcy is spelled the same in the key and
     * the column name, so a lookup must use that exact spelling.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Caption", Caption);
        key2ColumnNames.put("ColumnKey", ColumnKey);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("ExpandColumnKey", ExpandColumnKey);
        key2ColumnNames.put("ExpandDependcy", ExpandDependcy);
        key2ColumnNames.put("ExpandFormula", ExpandFormula);
        key2ColumnNames.put("ExpandType", ExpandType);
        key2ColumnNames.put("FormulaCaption", FormulaCaption);
        key2ColumnNames.put("Index", Index);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RowIndex", RowIndex);
        key2ColumnNames.put("Sortable", Sortable);
        key2ColumnNames.put("Visible", Visible);
        key2ColumnNames.put("Width", Width);
    }

    /**
     * Keys that are absent from key2ColumnNames resolve to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCaption() throws Throwable {
        return value_String(Caption);
    }
    
    public String getColumnKey() throws Throwable {
        return value_String(ColumnKey);
    }
    
    /**
     * Enable and Visible are strings here, while Sortable, ExpandType, Index, RowIndex and Width
     * are read as int.
     */
    public String getEnable() throws Throwable {
        return value_String(Enable);
    }
    
    public String getExpandColumnKey() throws Throwable {
        return value_String(ExpandColumnKey);
    }
    
    /**
     * ExpandColumnKey, ExpandDependcy and ExpandFormula are all plain string columns.
     */
    public String getExpandDependcy() throws Throwable {
        return value_String(ExpandDependcy);
    }
    
    public String getExpandFormula() throws Throwable {
        return value_String(ExpandFormula);
    }
    
    public int getExpandType() throws Throwable {
        return value_Int(ExpandType);
    }
    
    public String getFormulaCaption() throws Throwable {
        return value_String(FormulaCaption);
    }
    
    public int getIndex() throws Throwable {
        return value_Int(Index);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the stored RowIndex column. It is not the DataTable position passed to the constructor
     * or used by parseRowset, so a row at position 0 can return a different value.
     */
    public int getRowIndex() throws Throwable {
        return value_Int(RowIndex);
    }
    
    public int getSortable() throws Throwable {
        return value_Int(Sortable);
    }
    
    public String getVisible() throws Throwable {
        return value_String(Visible);
    }
    
    public int getWidth() throws Throwable {
        return value_Int(Width);
    }
    
    /**
     * The entity's identity is the OID column read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table when tableKey resolves to a table, and an
     * empty list from EntityUtil when it does not. The result is never null.
     */
    public static List<BK_Report_TitleInfo> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Report_TitleInfo> clz, final Map<Long, BK_Report_TitleInfo> map) throws Throwable {
        List<BK_Report_TitleInfo> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Report_TitleInfo>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds a title row by oid. The result is null if the table is absent, empty, or lacks that
     * OID. When several rows match, the first index from fastFilter wins: with {0, 5}, row 0 is
     * used.
     */
    public static BK_Report_TitleInfo getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Report_TitleInfo result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_Report_TitleInfo(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
