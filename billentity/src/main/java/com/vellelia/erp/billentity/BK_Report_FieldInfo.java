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
 * BK_Report_FieldInfo(BK_Report_FieldInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Report_FieldInfo extends AbstractTableEntity {
    /**
     * The default table key, used only by the four-argument constructor.
     */
    public static final String BK_Report_FieldInfo = "BK_Report_FieldInfo";
    protected BK_Report_FieldInfo() {
        super();
    }
    
    /**
     * Ties the row to a parent bill entity and takes its table key from the caller. This is how
     * getTableEntitie wraps a row found in the parent's document.
     */
    public BK_Report_FieldInfo(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The standalone form: billEntity is not assigned, and tableKey is fixed to
     * BK_Report_FieldInfo.
     */
    public BK_Report_FieldInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Report_FieldInfo;
    }
    
    /**
     * Returns the parent from the six-argument constructor; the other constructor leaves the
     * inherited field unchanged.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports ReportModel.ReportModel as the owning bill, the same bill key that BK_Report_Export
     * reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ReportModel.ReportModel;
    }
    
    /**
     * Column keys, each equal to its column name. RowIndex here is a stored column and has nothing
     * to do with the rowIndex constructor argument that selects a row in the DataTable.
     */
    public static final String Caption = "Caption";
    public static final String CellItemKey = "CellItemKey";
    public static final String CellKey = "CellKey";
    public static final String CellType = "CellType";
    public static final String ColumnKey = "ColumnKey";
    public static final String Enable = "Enable";
    public static final String Formula = "Formula";
    public static final String Index = "Index";
    public static final String OID = "OID";
    public static final String Precision = "Precision";
    public static final String RowIndex = "RowIndex";
    public static final String Scale = "Scale";
    public static final String SelectCache = "SelectCache";
    public static final String SelectFormula = "SelectFormula";
    public static final String ShowZero = "ShowZero";
    public static final String StripTrailingZero = "StripTrailingZero";
    /**
     * Backs getColumnNameByKey for the sixteen keys above; any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Caption", Caption);
        key2ColumnNames.put("CellItemKey", CellItemKey);
        key2ColumnNames.put("CellKey", CellKey);
        key2ColumnNames.put("CellType", CellType);
        key2ColumnNames.put("ColumnKey", ColumnKey);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("Formula", Formula);
        key2ColumnNames.put("Index", Index);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Precision", Precision);
        key2ColumnNames.put("RowIndex", RowIndex);
        key2ColumnNames.put("Scale", Scale);
        key2ColumnNames.put("SelectCache", SelectCache);
        key2ColumnNames.put("SelectFormula", SelectFormula);
        key2ColumnNames.put("ShowZero", ShowZero);
        key2ColumnNames.put("StripTrailingZero", StripTrailingZero);
    }

    /**
     * A lookup miss returns null rather than falling back to the key itself.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCaption() throws Throwable {
        return value_String(Caption);
    }
    
    public String getCellItemKey() throws Throwable {
        return value_String(CellItemKey);
    }
    
    public String getCellKey() throws Throwable {
        return value_String(CellKey);
    }
    
    /**
     * CellType, Index, Precision, Scale, SelectCache, ShowZero and StripTrailingZero are all read
     * as int through value_Int.
     */
    public int getCellType() throws Throwable {
        return value_Int(CellType);
    }
    
    public String getColumnKey() throws Throwable {
        return value_String(ColumnKey);
    }
    
    /**
     * Enable is read as a String in this table, while BK_ReportModel_Loader filters its own Enable
     * column with an int.
     */
    public String getEnable() throws Throwable {
        return value_String(Enable);
    }
    
    /**
     * Formula and SelectFormula are returned as raw strings; nothing here evaluates them.
     */
    public String getFormula() throws Throwable {
        return value_String(Formula);
    }
    
    public int getIndex() throws Throwable {
        return value_Int(Index);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPrecision() throws Throwable {
        return value_Int(Precision);
    }
    
    /**
     * Returns the stored RowIndex column value. The entity's position in its DataTable is the
     * separate rowIndex given to the constructor, e.g. a row at position 2 can hold RowIndex 7.
     */
    public int getRowIndex() throws Throwable {
        return value_Int(RowIndex);
    }
    
    public int getScale() throws Throwable {
        return value_Int(Scale);
    }
    
    public int getSelectCache() throws Throwable {
        return value_Int(SelectCache);
    }
    
    public String getSelectFormula() throws Throwable {
        return value_String(SelectFormula);
    }
    
    public int getShowZero() throws Throwable {
        return value_Int(ShowZero);
    }
    
    public int getStripTrailingZero() throws Throwable {
        return value_Int(StripTrailingZero);
    }
    
    /**
     * The primary ID is the OID column of this row, the same value getTableEntitie matches
     * against.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up tableKey in the parent's document. A present table gives an EntityArrayList over
     * the parent, key, class and the caller's map. An absent one gives
     * EntityUtil.newSmallArrayList(). The method never returns null, so callers can iterate
     * without a null check.
     */
    public static List<BK_Report_FieldInfo> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Report_FieldInfo> clz, final Map<Long, BK_Report_FieldInfo> map) throws Throwable {
        List<BK_Report_FieldInfo> result = null;

        // Null here only means the document has no table under this key; an empty table still
        // takes the EntityArrayList branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Report_FieldInfo>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is missing, it has no rows, or no row's system OID
     * equals oid.
     */
    public static BK_Report_FieldInfo getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Report_FieldInfo result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indices, e.g. {1, 4} if two rows held the same
            // OID.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is wrapped, so with {1, 4} the entity reads row 1. It keeps the parent
            // and the caller's table key.
            result = new BK_Report_FieldInfo(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
