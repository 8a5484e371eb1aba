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
 * ERoleRightsFields_Rpt(ERoleRightsFields_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ERoleRightsFields_Rpt extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor uses as its fallback.
     */
    public static final String ERoleRightsFields_Rpt = "ERoleRightsFields_Rpt";
    protected ERoleRightsFields_Rpt() {
        super();
    }
    
    /**
     * Full form: keeps the parent bill and whatever tableKey the caller names, while the row
     * position goes to the superclass.
     */
    public ERoleRightsFields_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Without a parent: billEntity stays unset here, and the table key becomes
     * ERoleRightsFields_Rpt.
     */
    public ERoleRightsFields_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ERoleRightsFields_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Gives the owning bill key RoleRightsFields_Rpt rather than this table's key.
        return RoleRightsFields_Rpt.RoleRightsFields_Rpt;
    }
    
    public static final String FieldKey = "FieldKey";
    public static final String FieldName = "FieldName";
    public static final String FormKey = "FormKey";
    public static final String FormName = "FormName";
    public static final String IsModified = "IsModified";
    public static final String IsVisible = "IsVisible";
    public static final String OID = "OID";
    public static final String RoleCode = "RoleCode";
    public static final String RoleName = "RoleName";
    /**
     * Each of the nine keys maps to an identical column name, e.g. "FormKey" to "FormKey".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FieldName", FieldName);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("FormName", FormName);
        key2ColumnNames.put("IsModified", IsModified);
        key2ColumnNames.put("IsVisible", IsVisible);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoleCode", RoleCode);
        key2ColumnNames.put("RoleName", RoleName);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Plain HashMap lookup: "IsVisible" gives "IsVisible", and an unknown key gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public ERoleRightsFields_Rpt setFieldKey(String value) throws Throwable {
        valueByColumnName(FieldKey, value);
        return this;
    }
    
    public ERoleRightsFields_Rpt setFieldName(String value) throws Throwable {
        valueByColumnName(FieldName, value);
        return this;
    }
    
    public ERoleRightsFields_Rpt setFormKey(String value) throws Throwable {
        valueByColumnName(FormKey, value);
        return this;
    }
    
    public ERoleRightsFields_Rpt setFormName(String value) throws Throwable {
        valueByColumnName(FormName, value);
        return this;
    }
    
    /**
     * IsModified and IsVisible are int columns, and whatever int is passed is written as is.
     */
    public ERoleRightsFields_Rpt setIsModified(int value) throws Throwable {
        valueByColumnName(IsModified, value);
        return this;
    }
    
    public ERoleRightsFields_Rpt setIsVisible(int value) throws Throwable {
        valueByColumnName(IsVisible, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ERoleRightsFields_Rpt setRoleCode(String value) throws Throwable {
        valueByColumnName(RoleCode, value);
        return this;
    }
    
    public ERoleRightsFields_Rpt setRoleName(String value) throws Throwable {
        valueByColumnName(RoleName, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ERoleRightsFields_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ERoleRightsFields_Rpt> clz, final Map<Long, ERoleRightsFields_Rpt> map) throws Throwable {
        List<ERoleRightsFields_Rpt> result = null;

        // Resolves the table under the caller's tableKey in the parent document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // A present table, even one with zero rows, is wrapped in an EntityArrayList, and only
            // a null table falls back to a new small list.
            result = new EntityArrayList<ERoleRightsFields_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ERoleRightsFields_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ERoleRightsFields_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the filter and returns null.
        if (curRst != null && curRst.size() > 0) {
            // Finds the rows whose system OID matches oid, and if none is found it returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Builds the wrapper on the first matching index, so indexes {0, 3} yield row 0.
            result = new ERoleRightsFields_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
