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
 * BK_Report_Export(BK_Report_Export)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Report_Export extends AbstractTableEntity {
    /**
     * The default table key, used only by the four-argument constructor.
     */
    public static final String BK_Report_Export = "BK_Report_Export";
    protected BK_Report_Export() {
        super();
    }
    
    /**
     * Ties the row to a parent bill entity and uses the caller's table key, so getTableEntitie can
     * wrap rows from the parent's document under any key.
     */
    public BK_Report_Export(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The standalone form leaves billEntity unset and fixes tableKey to the class constant.
     */
    public BK_Report_Export(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Report_Export;
    }
    
    /**
     * Returns the parent from the six-argument constructor; the other constructor does not assign
     * it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports ReportModel.ReportModel as the owning bill, the same bill key that
     * BK_Report_FieldInfo reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ReportModel.ReportModel;
    }
    
    /**
     * FromColIndex and FromRowIndex are int columns read through value_Int.
     */
    public static final String FromColIndex = "FromColIndex";
    public static final String FromRowIndex = "FromRowIndex";
    /**
     * IsDefault is registered in the map but has no getter in this class.
     */
    public static final String IsDefault = "IsDefault";
    public static final String OID = "OID";
    public static final String Path = "Path";
    public static final String ReportTitleID = "ReportTitleID";
    /**
     * Used by getColumnNameByKey for the six keys above; any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FromColIndex", FromColIndex);
        key2ColumnNames.put("FromRowIndex", FromRowIndex);
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Path", Path);
        key2ColumnNames.put("ReportTitleID", ReportTitleID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getFromColIndex() throws Throwable {
        return value_Int(FromColIndex);
    }
    
    public int getFromRowIndex() throws Throwable {
        return value_Int(FromRowIndex);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPath() throws Throwable {
        return value_String(Path);
    }
    
    /**
     * ReportTitleID is read as a Long; this class does not resolve it to another entity.
     */
    public Long getReportTitleID() throws Throwable {
        return value_Long(ReportTitleID);
    }
    
    /**
     * The primary ID comes from the OID column of this row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent's document has a table under tableKey, it returns an EntityArrayList over that
     * parent and key, using the caller's class and map. If not, it returns
     * EntityUtil.newSmallArrayList(). In both cases the result is non-null.
     */
    public static List<BK_Report_Export> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Report_Export> clz, final Map<Long, BK_Report_Export> map) throws Throwable {
        List<BK_Report_Export> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Report_Export>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent or empty, or when no row carries the given
     * OID.
     */
    public static BK_Report_Export getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Report_Export result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of rows whose system OID equals oid, e.g. {0} for a
            // match in the first row.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching index is the one wrapped; the entity keeps the parent and the
            // caller's table key.
            result = new BK_Report_Export(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
