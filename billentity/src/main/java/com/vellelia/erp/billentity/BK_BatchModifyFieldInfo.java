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
 * BK_BatchModifyFieldInfo(BK_BatchModifyFieldInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_BatchModifyFieldInfo extends AbstractTableEntity {
    /**
     * Default table key, used by the standalone constructor; the bill-bound constructor takes its
     * table key as a parameter instead.
     */
    public static final String BK_BatchModifyFieldInfo = "BK_BatchModifyFieldInfo";
    protected BK_BatchModifyFieldInfo() {
        super();
    }
    
    /**
     * For rows inside a bill's document. It keeps the parent billEntity, which getBillEntity
     * returns, and uses the caller's tableKey, which may differ from this table's own name.
     * getTableEntitie builds rows this way.
     */
    public BK_BatchModifyFieldInfo(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row, as the loader makes it: billEntity is not assigned here, and tableKey falls
     * back to BK_BatchModifyFieldInfo.
     */
    public BK_BatchModifyFieldInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_BatchModifyFieldInfo;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports BatchModifyFormDefine's key as the owning bill, tying these rows to that form.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BatchModifyFormDefine.BatchModifyFormDefine;
    }
    
    public static final String Caption = "Caption";
    public static final String ColumnKey = "ColumnKey";
    public static final String ControlType = "ControlType";
    public static final String FieldKey = "FieldKey";
    public static final String GridKey = "GridKey";
    public static final String ItemKey = "ItemKey";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String TableKey = "TableKey";
    /**
     * Key-to-column map in which each key maps to the identical string; unknown keys make
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Caption", Caption);
        key2ColumnNames.put("ColumnKey", ColumnKey);
        key2ColumnNames.put("ControlType", ControlType);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("GridKey", GridKey);
        key2ColumnNames.put("ItemKey", ItemKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("TableKey", TableKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a row can be filled in one
     * chain, e.g. row.setPOID(p).setFieldKey(k).setCaption(c).
     */
    public BK_BatchModifyFieldInfo setCaption(String value) throws Throwable {
        valueByColumnName(Caption, value);
        return this;
    }
    
    public BK_BatchModifyFieldInfo setColumnKey(String value) throws Throwable {
        valueByColumnName(ColumnKey, value);
        return this;
    }
    
    public BK_BatchModifyFieldInfo setControlType(int value) throws Throwable {
        valueByColumnName(ControlType, value);
        return this;
    }
    
    public BK_BatchModifyFieldInfo setFieldKey(String value) throws Throwable {
        valueByColumnName(FieldKey, value);
        return this;
    }
    
    public BK_BatchModifyFieldInfo setGridKey(String value) throws Throwable {
        valueByColumnName(GridKey, value);
        return this;
    }
    
    public BK_BatchModifyFieldInfo setItemKey(String value) throws Throwable {
        valueByColumnName(ItemKey, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID is the only Long that can be set; OID has a getter but no setter.
     */
    public BK_BatchModifyFieldInfo setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public BK_BatchModifyFieldInfo setTableKey(String value) throws Throwable {
        valueByColumnName(TableKey, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static BK_BatchModifyFieldInfo_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_BatchModifyFieldInfo_Loader(context);
    }
    /**
     * Builds the list view of the table named tableKey in parent.document. When get_impl finds
     * that table, an EntityArrayList is made over it from context, parent, clz and map; when
     * get_impl returns null, a small list from EntityUtil is returned instead.
     */
    public static List<BK_BatchModifyFieldInfo> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_BatchModifyFieldInfo> clz, final Map<Long, BK_BatchModifyFieldInfo> map) throws Throwable {
        List<BK_BatchModifyFieldInfo> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_BatchModifyFieldInfo>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in parent.document's table, returning null if the table is absent, is
     * empty or has no row with that OID. When OIDs repeat, only the first index from fastFilter is
     * used: bks = {3, 8} binds the entity to row 3. The entity gets the parent and the given
     * tableKey.
     */
    public static BK_BatchModifyFieldInfo getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_BatchModifyFieldInfo result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_BatchModifyFieldInfo(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
