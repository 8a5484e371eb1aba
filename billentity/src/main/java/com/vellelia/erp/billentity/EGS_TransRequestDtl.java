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
 * EGS_TransRequestDtl(EGS_TransRequestDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TransRequestDtl extends AbstractTableEntity {
    /**
     * Holds the table key. The standalone constructor uses it as the default tableKey.
     */
    public static final String EGS_TransRequestDtl = "EGS_TransRequestDtl";
    protected EGS_TransRequestDtl() {
        super();
    }
    
    /**
     * Builds an entity for a row inside a bill document. It keeps the parent bill and the key
     * under which that bill's document stores this table.
     */
    public EGS_TransRequestDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity for a standalone row. It assigns no bill entity, and tableKey falls back to
     * this table's own name.
     */
    public EGS_TransRequestDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TransRequestDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the TransRequest bill's key.
        return TransRequest.TransRequest;
    }
    
    /**
     * Column key constants, each equal to its column name. key2ColumnNames maps them for
     * getColumnNameByKey.
     */
    public static final String FormKey = "FormKey";
    public static final String FormName = "FormName";
    public static final String FormPrimaryKey = "FormPrimaryKey";
    public static final String MainTableName = "MainTableName";
    public static final String MenuPath = "MenuPath";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("FormName", FormName);
        key2ColumnNames.put("FormPrimaryKey", FormPrimaryKey);
        key2ColumnNames.put("MainTableName", MainTableName);
        key2ColumnNames.put("MenuPath", MenuPath);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is missing from the map gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    /**
     * Writes the value through valueByColumnName into this entity's row and returns this entity.
     * That allows chains such as setFormKey(k).setFormName(n).setMenuPath(p).
     */
    public EGS_TransRequestDtl setFormKey(String value) throws Throwable {
        valueByColumnName(FormKey, value);
        return this;
    }
    
    /**
     * Writes the FormName column of this entity's row. Like the other setters, it returns this
     * entity for chaining.
     */
    public EGS_TransRequestDtl setFormName(String value) throws Throwable {
        valueByColumnName(FormName, value);
        return this;
    }
    
    /**
     * FormPrimaryKey is written as a plain string. This method does not parse or validate it.
     */
    public EGS_TransRequestDtl setFormPrimaryKey(String value) throws Throwable {
        valueByColumnName(FormPrimaryKey, value);
        return this;
    }
    
    /**
     * Writes the MainTableName column as a plain string and returns this entity.
     */
    public EGS_TransRequestDtl setMainTableName(String value) throws Throwable {
        valueByColumnName(MainTableName, value);
        return this;
    }
    
    /**
     * Writes the MenuPath column as a plain string and returns this entity.
     */
    public EGS_TransRequestDtl setMenuPath(String value) throws Throwable {
        valueByColumnName(MenuPath, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        // Reads OID as a Long, which primaryID uses as this entity's identity.
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list bound to the parent document's table under tableKey when that table exists.
     * Otherwise it returns a new small list from EntityUtil. The clz and map arguments are passed
     * unchanged to EntityArrayList.
     */
    public static List<EGS_TransRequestDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_TransRequestDtl> clz, final Map<Long, EGS_TransRequestDtl> map) throws Throwable {
        List<EGS_TransRequestDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null table selects the fallback, so callers receive a list object whether or not the
        // document holds the table.
        if (curRst != null) {
            result = new EntityArrayList<EGS_TransRequestDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system key equals oid. It returns null when the table is missing, is
     * empty or has no matching row.
     */
    public static EGS_TransRequestDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_TransRequestDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the matching rows. Only the first index is wrapped.
            // For example, a result of [4, 7] yields the entity for row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_TransRequestDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
