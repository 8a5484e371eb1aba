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
 * EGS_CellDimensionReportContent(EGS_CellDimensionReportContent)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportContent extends AbstractTableEntity {
    /**
     * Default table key; the six-argument constructor can use another key that the caller gives.
     */
    public static final String EGS_CellDimensionReportContent = "EGS_CellDimensionReportContent";
    protected EGS_CellDimensionReportContent() {
        super();
    }
    
    /**
     * Constructor for rows owned by a bill. It keeps the parent entity and the caller's tableKey
     * instead of the constant; getTableEntitie uses it to wrap a row of the parent document.
     */
    public EGS_CellDimensionReportContent(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        // Assigned after super, so the caller's key wins over any base value.
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row as the loader builds it: no bill entity is set and the key is the table
     * constant.
     */
    public EGS_CellDimensionReportContent(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_CellDimensionReportContent;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent given to the six-argument constructor; the four-argument constructor
        // leaves this field to the base class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The only entity among these that names a bill key, the constant of
        // CellDimensionReportModel.
        return CellDimensionReportModel.CellDimensionReportModel;
    }
    
    public static final String OID = "OID";
    public static final String ReportContent = "ReportContent";
    public static final String SOID = "SOID";
    public static final String Version = "Version";
    /**
     * Four keys, each equal to its column name; unlisted keys map to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReportContent", ReportContent);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Version", Version);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReportContent() throws Throwable {
        return value_String(ReportContent);
    }
    
    /**
     * Writes through valueByColumnName on the wrapped row and returns this for chaining;
     * ReportContent is the only column here with a setter.
     */
    public EGS_CellDimensionReportContent setReportContent(String value) throws Throwable {
        valueByColumnName(ReportContent, value);
        return this;
    }
    
    /**
     * Version is read as a primitive int via value_Int.
     */
    public int getVersion() throws Throwable {
        return value_Int(Version);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column.
        return getOID();
    }
    
    public static EGS_CellDimensionReportContent_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader bound to context on each call.
        return new EGS_CellDimensionReportContent_Loader(context);
    }
    /**
     * Returns a list for the parent's table tableKey: an EntityArrayList over it when the parent
     * document has that table, otherwise a list from EntityUtil.newSmallArrayList. Both branches
     * assign, so the result is not null.
     */
    public static List<EGS_CellDimensionReportContent> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_CellDimensionReportContent> clz, final Map<Long, EGS_CellDimensionReportContent> map) throws Throwable {
        List<EGS_CellDimensionReportContent> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The null check covers a parent document that does not hold this table.
        if (curRst != null) {
            result = new EntityArrayList<EGS_CellDimensionReportContent>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table and wraps it together with the
     * parent. Returns null if the table is missing, empty or has no such row.
     */
    public static EGS_CellDimensionReportContent getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_CellDimensionReportContent result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows; a null array and an empty one are
            // both treated as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match bks[0] is wrapped, and the oid passed in, not one read from the
            // row, becomes the entity's key.
            result = new EGS_CellDimensionReportContent(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
