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
 * BK_Report_RowInfo(BK_Report_RowInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Report_RowInfo extends AbstractTableEntity {
    /**
     * Table key constant. The constructor without a parent fixes tableKey to this value.
     */
    public static final String BK_Report_RowInfo = "BK_Report_RowInfo";
    protected BK_Report_RowInfo() {
        super();
    }
    
    /**
     * Builds an entity for a row owned by a bill. The tableKey argument is stored as given rather
     * than the class constant, so rows found under another key in the parent document keep that
     * key.
     */
    public BK_Report_RowInfo(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity with no parent bill. billEntity is left unassigned, and the table key is
     * always BK_Report_RowInfo.
     */
    public BK_Report_RowInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Report_RowInfo;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Rows here are tied to the ReportModel bill key, the same as the other report tables.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ReportModel.ReportModel;
    }
    
    public static final String BackColorFormula = "BackColorFormula";
    public static final String DataSourceFormula = "DataSourceFormula";
    public static final String Freeze = "Freeze";
    public static final String GroupKey = "GroupKey";
    public static final String Height = "Height";
    public static final String OID = "OID";
    public static final String ParentPrimaryKey = "ParentPrimaryKey";
    public static final String PrimaryKey = "PrimaryKey";
    public static final String RowIndex = "RowIndex";
    public static final String RowType = "RowType";
    public static final String TreeCellKey = "TreeCellKey";
    public static final String TreeShowAll = "TreeShowAll";
    public static final String TreeShowLevel = "TreeShowLevel";
    public static final String Visible = "Visible";
    /**
     * Identity map from key to column name, consulted by getColumnNameByKey. Adding a column means
     * adding both a constant and an entry here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BackColorFormula", BackColorFormula);
        key2ColumnNames.put("DataSourceFormula", DataSourceFormula);
        key2ColumnNames.put("Freeze", Freeze);
        key2ColumnNames.put("GroupKey", GroupKey);
        key2ColumnNames.put("Height", Height);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentPrimaryKey", ParentPrimaryKey);
        key2ColumnNames.put("PrimaryKey", PrimaryKey);
        key2ColumnNames.put("RowIndex", RowIndex);
        key2ColumnNames.put("RowType", RowType);
        key2ColumnNames.put("TreeCellKey", TreeCellKey);
        key2ColumnNames.put("TreeShowAll", TreeShowAll);
        key2ColumnNames.put("TreeShowLevel", TreeShowLevel);
        key2ColumnNames.put("Visible", Visible);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getBackColorFormula() throws Throwable {
        return value_String(BackColorFormula);
    }
    
    public String getDataSourceFormula() throws Throwable {
        return value_String(DataSourceFormula);
    }
    
    /**
     * Freeze, Height, RowIndex, RowType, TreeShowAll and TreeShowLevel are read as int.
     * BackColorFormula, DataSourceFormula, GroupKey, keys and Visible are read as strings.
     */
    public int getFreeze() throws Throwable {
        return value_Int(Freeze);
    }
    
    public String getGroupKey() throws Throwable {
        return value_String(GroupKey);
    }
    
    public int getHeight() throws Throwable {
        return value_Int(Height);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ParentPrimaryKey and PrimaryKey are plain string columns. The entity's identity comes from
     * OID instead, through primaryID.
     */
    public String getParentPrimaryKey() throws Throwable {
        return value_String(ParentPrimaryKey);
    }
    
    public String getPrimaryKey() throws Throwable {
        return value_String(PrimaryKey);
    }
    
    /**
     * Reads the stored RowIndex column. It is separate from the DataTable row position given to
     * the constructor, so the two can differ: a row at position 0 may hold RowIndex 5.
     */
    public int getRowIndex() throws Throwable {
        return value_Int(RowIndex);
    }
    
    public int getRowType() throws Throwable {
        return value_Int(RowType);
    }
    
    public String getTreeCellKey() throws Throwable {
        return value_String(TreeCellKey);
    }
    
    public int getTreeShowAll() throws Throwable {
        return value_Int(TreeShowAll);
    }
    
    public int getTreeShowLevel() throws Throwable {
        return value_Int(TreeShowLevel);
    }
    
    public String getVisible() throws Throwable {
        return value_String(Visible);
    }
    
    /**
     * Identity is the OID column, not the PrimaryKey column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives a list bound to the parent's table under tableKey when that table exists, or an empty
     * list from EntityUtil when it does not. The result is never null.
     */
    public static List<BK_Report_RowInfo> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Report_RowInfo> clz, final Map<Long, BK_Report_RowInfo> map) throws Throwable {
        List<BK_Report_RowInfo> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Report_RowInfo>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds a row by OID. The result is null for a missing table, an empty table, or no match.
     * When several rows match, only the first index returned by fastFilter is used: with {2, 6},
     * row 2 is used.
     */
    public static BK_Report_RowInfo getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Report_RowInfo result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_Report_RowInfo(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
