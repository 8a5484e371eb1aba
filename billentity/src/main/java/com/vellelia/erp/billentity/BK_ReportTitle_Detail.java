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
 * BK_ReportTitle_Detail(BK_ReportTitle_Detail)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_ReportTitle_Detail extends AbstractTableEntity {
    /**
     * The default table key, used only by the four-argument constructor.
     */
    public static final String BK_ReportTitle_Detail = "BK_ReportTitle_Detail";
    protected BK_ReportTitle_Detail() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and takes its table key from the caller instead of the
     * class constant. This lets getTableEntitie wrap rows found under whatever key the parent's
     * document uses.
     */
    public BK_ReportTitle_Detail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The standalone form: it does not set billEntity, and it fixes tableKey to
     * BK_ReportTitle_Detail.
     */
    public BK_ReportTitle_Detail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_ReportTitle_Detail;
    }
    
    /**
     * Returns the parent set by the six-argument constructor; the four-argument one leaves the
     * inherited field untouched.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports ReportTitle.ReportTitle as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ReportTitle.ReportTitle;
    }
    
    /**
     * Column keys, each equal to its column name.
     */
    public static final String Align = "Align";
    public static final String Bold = "Bold";
    public static final String Content = "Content";
    public static final String Font = "Font";
    public static final String FontSize = "FontSize";
    public static final String LeftTop = "LeftTop";
    public static final String OID = "OID";
    /**
     * Postion is spelled as it stands in the table and has a map entry but no getter.
     */
    public static final String Postion = "Postion";
    public static final String RightBottom = "RightBottom";
    public static final String ValueType = "ValueType";
    /**
     * Backs getColumnNameByKey for the ten keys above; any other key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Align", Align);
        key2ColumnNames.put("Bold", Bold);
        key2ColumnNames.put("Content", Content);
        key2ColumnNames.put("Font", Font);
        key2ColumnNames.put("FontSize", FontSize);
        key2ColumnNames.put("LeftTop", LeftTop);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Postion", Postion);
        key2ColumnNames.put("RightBottom", RightBottom);
        key2ColumnNames.put("ValueType", ValueType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Align, Bold, FontSize and ValueType are read as int through value_Int. Content, Font,
     * LeftTop and RightBottom are read as strings.
     */
    public int getAlign() throws Throwable {
        return value_Int(Align);
    }
    
    public int getBold() throws Throwable {
        return value_Int(Bold);
    }
    
    public String getContent() throws Throwable {
        return value_String(Content);
    }
    
    public String getFont() throws Throwable {
        return value_String(Font);
    }
    
    public int getFontSize() throws Throwable {
        return value_Int(FontSize);
    }
    
    /**
     * LeftTop and RightBottom are plain string columns; this class does not parse them.
     */
    public String getLeftTop() throws Throwable {
        return value_String(LeftTop);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRightBottom() throws Throwable {
        return value_String(RightBottom);
    }
    
    public int getValueType() throws Throwable {
        return value_Int(ValueType);
    }
    
    /**
     * The primary ID is whatever the OID column of this row holds.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Takes the table from the parent's document under tableKey. If that table exists, it returns
     * an EntityArrayList built over the parent, key, class and the caller's map. If the document
     * has no such table, it falls back to EntityUtil.newSmallArrayList(). It never returns null.
     */
    public static List<BK_ReportTitle_Detail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_ReportTitle_Detail> clz, final Map<Long, BK_ReportTitle_Detail> map) throws Throwable {
        List<BK_ReportTitle_Detail> result = null;

        // A null here means the parent's document holds no table under this key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_ReportTitle_Detail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table and returns null when the table is missing or
     * empty, or when no row matches.
     */
    public static BK_ReportTitle_Detail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_ReportTitle_Detail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of the rows whose system OID equals oid, e.g. {3} when
            // only row 3 matches.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used, so if several rows shared an OID, the lowest
            // returned index wins. The entity keeps the parent and the caller's table key.
            result = new BK_ReportTitle_Detail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
