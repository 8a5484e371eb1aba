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
 * BK_Report_StyleInfo(BK_Report_StyleInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Report_StyleInfo extends AbstractTableEntity {
    /**
     * Table key constant. Entities built without a parent bill use it as their tableKey.
     */
    public static final String BK_Report_StyleInfo = "BK_Report_StyleInfo";
    protected BK_Report_StyleInfo() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill's document. The caller's tableKey is kept as is, so the
     * entity reads from whichever table the parent stored under that key.
     */
    public BK_Report_StyleInfo(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a standalone row. It sets only the class table key and leaves billEntity
     * unassigned.
     */
    public BK_Report_StyleInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Report_StyleInfo;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Every style row is tied to the ReportModel bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ReportModel.ReportModel;
    }
    
    public static final String BackColor = "BackColor";
    public static final String Bold = "Bold";
    public static final String BottomBorder = "BottomBorder";
    public static final String FontName = "FontName";
    public static final String FontSize = "FontSize";
    public static final String ForeColor = "ForeColor";
    public static final String Horizontal = "Horizontal";
    public static final String Italic = "Italic";
    public static final String LeftBorder = "LeftBorder";
    public static final String OID = "OID";
    public static final String RightBorder = "RightBorder";
    public static final String TopBorder = "TopBorder";
    public static final String Vertical = "Vertical";
    public static final String XSpan = "XSpan";
    public static final String YSpan = "YSpan";
    /**
     * Identity map for the columns, each key mapping to the same string. getColumnNameByKey
     * depends on it, so a new column needs an entry here as well as a constant.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BackColor", BackColor);
        key2ColumnNames.put("Bold", Bold);
        key2ColumnNames.put("BottomBorder", BottomBorder);
        key2ColumnNames.put("FontName", FontName);
        key2ColumnNames.put("FontSize", FontSize);
        key2ColumnNames.put("ForeColor", ForeColor);
        key2ColumnNames.put("Horizontal", Horizontal);
        key2ColumnNames.put("Italic", Italic);
        key2ColumnNames.put("LeftBorder", LeftBorder);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RightBorder", RightBorder);
        key2ColumnNames.put("TopBorder", TopBorder);
        key2ColumnNames.put("Vertical", Vertical);
        key2ColumnNames.put("XSpan", XSpan);
        key2ColumnNames.put("YSpan", YSpan);
    }

    /**
     * HashMap.get returns null for an unknown key, so an unmapped or misspelled key resolves to no
     * column name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BackColor and ForeColor are stored as strings, not as numeric colour values.
     */
    public String getBackColor() throws Throwable {
        return value_String(BackColor);
    }
    
    /**
     * Bold is an int column, not a boolean; Italic follows the same pattern.
     */
    public int getBold() throws Throwable {
        return value_Int(Bold);
    }
    
    /**
     * The four border columns, BottomBorder, LeftBorder, RightBorder and TopBorder, are all read
     * as strings.
     */
    public String getBottomBorder() throws Throwable {
        return value_String(BottomBorder);
    }
    
    public String getFontName() throws Throwable {
        return value_String(FontName);
    }
    
    /**
     * FontSize is an int, while FontName, Horizontal and Vertical are strings.
     */
    public int getFontSize() throws Throwable {
        return value_Int(FontSize);
    }
    
    public String getForeColor() throws Throwable {
        return value_String(ForeColor);
    }
    
    public String getHorizontal() throws Throwable {
        return value_String(Horizontal);
    }
    
    public int getItalic() throws Throwable {
        return value_Int(Italic);
    }
    
    public String getLeftBorder() throws Throwable {
        return value_String(LeftBorder);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRightBorder() throws Throwable {
        return value_String(RightBorder);
    }
    
    public String getTopBorder() throws Throwable {
        return value_String(TopBorder);
    }
    
    public String getVertical() throws Throwable {
        return value_String(Vertical);
    }
    
    /**
     * XSpan and YSpan are int columns read straight from this row.
     */
    public int getXSpan() throws Throwable {
        return value_Int(XSpan);
    }
    
    public int getYSpan() throws Throwable {
        return value_Int(YSpan);
    }
    
    /**
     * The entity's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document has a table under tableKey, it returns an EntityArrayList carrying
     * clz and map. Otherwise it returns an empty list from EntityUtil, so callers can iterate
     * without a null check.
     */
    public static List<BK_Report_StyleInfo> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Report_StyleInfo> clz, final Map<Long, BK_Report_StyleInfo> map) throws Throwable {
        List<BK_Report_StyleInfo> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Report_StyleInfo>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null unless the table exists, has at least one row, and fastFilter finds the oid in
     * the OID system field. On a match it wraps the first index only; for {1, 3}, the entity uses
     * row 1.
     */
    public static BK_Report_StyleInfo getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Report_StyleInfo result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_Report_StyleInfo(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
