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
 * ERoleRightsDict_Rpt(ERoleRightsDict_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ERoleRightsDict_Rpt extends AbstractTableEntity {
    /**
     * Table key, which the four-argument constructor uses when no key is passed in.
     */
    public static final String ERoleRightsDict_Rpt = "ERoleRightsDict_Rpt";
    protected ERoleRightsDict_Rpt() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data inside a parent bill, and stores tableKey as the caller
     * gave it rather than forcing ERoleRightsDict_Rpt.
     */
    public ERoleRightsDict_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row wrapper without a parent bill: billEntity is not set here, and tableKey falls back to
     * this table's own name.
     */
    public ERoleRightsDict_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ERoleRightsDict_Rpt;
    }
    
    /**
     * Returns the parent stored by the six-argument constructor, and the four-argument one does
     * not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the owning bill's key, RoleRightsDict_Rpt, not this table's key.
        return RoleRightsDict_Rpt.RoleRightsDict_Rpt;
    }
    
    public static final String DictCode = "DictCode";
    public static final String DictFormName = "DictFormName";
    public static final String DictItemKey = "DictItemKey";
    public static final String DictName = "DictName";
    public static final String IsHasRead = "IsHasRead";
    public static final String IsHasWrite = "IsHasWrite";
    public static final String OID = "OID";
    public static final String RoleCode = "RoleCode";
    public static final String RoleName = "RoleName";
    /**
     * Maps each lookup key to its column name, and every entry maps a name to itself, e.g.
     * "RoleCode" to "RoleCode".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DictCode", DictCode);
        key2ColumnNames.put("DictFormName", DictFormName);
        key2ColumnNames.put("DictItemKey", DictItemKey);
        key2ColumnNames.put("DictName", DictName);
        key2ColumnNames.put("IsHasRead", IsHasRead);
        key2ColumnNames.put("IsHasWrite", IsHasWrite);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoleCode", RoleCode);
        key2ColumnNames.put("RoleName", RoleName);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A plain HashMap lookup, so a key not registered above, such as "Foo", yields null.
        return key2ColumnNames.get(columnName);
    }
    
    public ERoleRightsDict_Rpt setDictCode(String value) throws Throwable {
        valueByColumnName(DictCode, value);
        return this;
    }
    
    public ERoleRightsDict_Rpt setDictFormName(String value) throws Throwable {
        valueByColumnName(DictFormName, value);
        return this;
    }
    
    public ERoleRightsDict_Rpt setDictItemKey(String value) throws Throwable {
        valueByColumnName(DictItemKey, value);
        return this;
    }
    
    public ERoleRightsDict_Rpt setDictName(String value) throws Throwable {
        valueByColumnName(DictName, value);
        return this;
    }
    
    /**
     * The read and write flags are int columns, and the given int is passed to valueByColumnName
     * unchanged.
     */
    public ERoleRightsDict_Rpt setIsHasRead(int value) throws Throwable {
        valueByColumnName(IsHasRead, value);
        return this;
    }
    
    public ERoleRightsDict_Rpt setIsHasWrite(int value) throws Throwable {
        valueByColumnName(IsHasWrite, value);
        return this;
    }
    
    /**
     * value_Long gives a boxed Long, which primaryID returns as the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ERoleRightsDict_Rpt setRoleCode(String value) throws Throwable {
        valueByColumnName(RoleCode, value);
        return this;
    }
    
    public ERoleRightsDict_Rpt setRoleName(String value) throws Throwable {
        valueByColumnName(RoleName, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ERoleRightsDict_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ERoleRightsDict_Rpt> clz, final Map<Long, ERoleRightsDict_Rpt> map) throws Throwable {
        List<ERoleRightsDict_Rpt> result = null;

        // Looks the table up in the parent's document by the caller's tableKey, and wraps only a
        // present table in an EntityArrayList bound to the context, parent, class and identity
        // map.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ERoleRightsDict_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields a new list from EntityUtil.newSmallArrayList instead of an
            // EntityArrayList over nothing.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ERoleRightsDict_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ERoleRightsDict_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table and an empty one both return null without filtering.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID equals oid, and null or an
            // empty array makes the method return null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: for indexes {4, 9}, the entity wraps row 4.
            result = new ERoleRightsDict_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
