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
 * BK_Report_Operation(BK_Report_Operation)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Report_Operation extends AbstractTableEntity {
    /**
     * Table key constant. The constructor without a parent bill uses it as tableKey, so those
     * entities always address the BK_Report_Operation table.
     */
    public static final String BK_Report_Operation = "BK_Report_Operation";
    protected BK_Report_Operation() {
        super();
    }
    
    /**
     * Builds an entity for a row that belongs to a bill. The oid and rowIndex locate the row in
     * data, and the tableKey is kept exactly as passed, so this class can wrap a table registered
     * under a different key in the parent document. getTableEntitie builds its result this way.
     */
    public BK_Report_Operation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity with no parent bill. billEntity is not assigned here, and tableKey is fixed
     * to the class constant.
     */
    public BK_Report_Operation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Report_Operation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Every row of this table reports the ReportModel bill key, whichever constructor built it.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ReportModel.ReportModel;
    }
    
    public static final String Caption = "Caption";
    public static final String Content = "Content";
    public static final String Enable = "Enable";
    public static final String Key = "Key";
    public static final String OID = "OID";
    public static final String RefKey = "RefKey";
    public static final String Visible = "Visible";
    /**
     * Each key maps to an identical column name. A new column needs both a constant and an entry
     * here, or getColumnNameByKey will not resolve it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Caption", Caption);
        key2ColumnNames.put("Content", Content);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("Key", Key);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RefKey", RefKey);
        key2ColumnNames.put("Visible", Visible);
    }

    /**
     * Returns null for any key that is not in the map. For example, "caption" in lower case does
     * not match, because HashMap lookups are case-sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCaption() throws Throwable {
        return value_String(Caption);
    }
    
    public String getContent() throws Throwable {
        return value_String(Content);
    }
    
    /**
     * Enable and Visible are read as strings, not int flags, so callers compare text values.
     */
    public String getEnable() throws Throwable {
        return value_String(Enable);
    }
    
    public String getKey() throws Throwable {
        return value_String(Key);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRefKey() throws Throwable {
        return value_String(RefKey);
    }
    
    public String getVisible() throws Throwable {
        return value_String(Visible);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList bound to the parent when its document holds a table under
     * tableKey, and passes clz and map through unchanged. When that table is absent, it returns a
     * fresh empty list from EntityUtil, so callers never receive null here.
     */
    public static List<BK_Report_Operation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Report_Operation> clz, final Map<Long, BK_Report_Operation> map) throws Throwable {
        List<BK_Report_Operation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Report_Operation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, is empty, or has no row whose OID system field equals
     * oid. Otherwise it wraps the first matching row: if fastFilter yields {4, 9}, the entity
     * points at row 4.
     */
    public static BK_Report_Operation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Report_Operation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_Report_Operation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
