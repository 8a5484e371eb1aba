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
 * EDMS_SelectCopyLinks(EDMS_SelectCopyLinks)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_SelectCopyLinks extends AbstractTableEntity {
    /**
     * Wraps one row of a DataTable as a typed record holding a select flag, a form key, a table
     * key and a detail flag. Getters and setters go through the base class's value_String,
     * value_Int, value_Long and valueByColumnName, naming each column by a constant, and the base
     * resolves keys to columns through getColumnNameByKey and key2ColumnNames. The two static
     * finders look up the table named by tableKey inside a parent bill's document. They then
     * either wrap all its rows in an EntityArrayList or wrap the one row whose OID matches.
     */
    public static final String EDMS_SelectCopyLinks = "EDMS_SelectCopyLinks";
    protected EDMS_SelectCopyLinks() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill. It keeps the owning bill so getBillEntity can return
     * it, and keeps the caller's tableKey, which may differ from the class constant.
     */
    public EDMS_SelectCopyLinks(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: tableKey falls back to the class constant, and the billEntity field is not
     * assigned here.
     */
    public EDMS_SelectCopyLinks(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_SelectCopyLinks;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from the DMS_SelectCopyLinks class, not from this table's own name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_SelectCopyLinks.DMS_SelectCopyLinks;
    }
    
    public static final String FormKey = "FormKey";
    public static final String IsDetail = "IsDetail";
    public static final String OID = "OID";
    public static final String SelectField = "SelectField";
    public static final String TableKey = "TableKey";
    /**
     * Each key maps to an equal column name, so a lookup returns the key itself for the five known
     * keys and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("IsDetail", IsDetail);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("TableKey", TableKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public EDMS_SelectCopyLinks setFormKey(String value) throws Throwable {
        valueByColumnName(FormKey, value);
        return this;
    }
    
    /**
     * Only a setter exists for IsDetail; the int is written into the current row's column.
     */
    public EDMS_SelectCopyLinks setIsDetail(int value) throws Throwable {
        valueByColumnName(IsDetail, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SelectField is read as an int through value_Int; the setter below writes the same column.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public EDMS_SelectCopyLinks setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    public String getTableKey() throws Throwable {
        return value_String(TableKey);
    }
    
    public EDMS_SelectCopyLinks setTableKey(String value) throws Throwable {
        valueByColumnName(TableKey, value);
        return this;
    }
    
    /**
     * The primary id is read from the row's OID column rather than taken from the oid passed to
     * the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document has no table under tableKey, this returns an empty small list
     * from EntityUtil, not null, so callers can iterate the result without a null check. Otherwise
     * the EntityArrayList receives the caller's class and map.
     */
    public static List<EDMS_SelectCopyLinks> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_SelectCopyLinks> clz, final Map<Long, EDMS_SelectCopyLinks> map) throws Throwable {
        List<EDMS_SelectCopyLinks> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_SelectCopyLinks>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EDMS_SelectCopyLinks getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_SelectCopyLinks result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The method returns null when the table is missing, has no rows, or holds no row with
        // this OID.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID column equals oid, and only
            // the first is used. For example, with indexes {3, 7} the entity wraps row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDMS_SelectCopyLinks(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
