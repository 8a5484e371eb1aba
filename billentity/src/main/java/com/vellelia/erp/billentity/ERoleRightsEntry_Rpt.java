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
 * ERoleRightsEntry_Rpt(ERoleRightsEntry_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ERoleRightsEntry_Rpt extends AbstractTableEntity {
    /**
     * Default table key, which the four-argument constructor takes when none is supplied.
     */
    public static final String ERoleRightsEntry_Rpt = "ERoleRightsEntry_Rpt";
    protected ERoleRightsEntry_Rpt() {
        super();
    }
    
    /**
     * Binds the wrapper to row rowIndex of data and to the parent bill, and keeps tableKey exactly
     * as the caller passed it.
     */
    public ERoleRightsEntry_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is recorded, and the table key defaults to
     * ERoleRightsEntry_Rpt.
     */
    public ERoleRightsEntry_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ERoleRightsEntry_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns the owning bill's key, RoleRightsEntry_Rpt, rather than this table's own key.
        return RoleRightsEntry_Rpt.RoleRightsEntry_Rpt;
    }
    
    public static final String EntryName = "EntryName";
    public static final String EntryPath = "EntryPath";
    public static final String OID = "OID";
    public static final String RoleCode = "RoleCode";
    public static final String RoleName = "RoleName";
    /**
     * Identity mapping from key to column name for the five columns, e.g. "EntryPath" to
     * "EntryPath".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EntryName", EntryName);
        key2ColumnNames.put("EntryPath", EntryPath);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoleCode", RoleCode);
        key2ColumnNames.put("RoleName", RoleName);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys missing from the map, such as "Foo", come back as null.
        return key2ColumnNames.get(columnName);
    }
    
    public ERoleRightsEntry_Rpt setEntryName(String value) throws Throwable {
        valueByColumnName(EntryName, value);
        return this;
    }
    
    public ERoleRightsEntry_Rpt setEntryPath(String value) throws Throwable {
        valueByColumnName(EntryPath, value);
        return this;
    }
    
    /**
     * The OID column, read as a Long, is the value primaryID reports.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ERoleRightsEntry_Rpt setRoleCode(String value) throws Throwable {
        valueByColumnName(RoleCode, value);
        return this;
    }
    
    public ERoleRightsEntry_Rpt setRoleName(String value) throws Throwable {
        valueByColumnName(RoleName, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ERoleRightsEntry_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ERoleRightsEntry_Rpt> clz, final Map<Long, ERoleRightsEntry_Rpt> map) throws Throwable {
        List<ERoleRightsEntry_Rpt> result = null;

        // The table is fetched by the supplied tableKey, and a present one is wrapped in an
        // EntityArrayList that receives the caller's class and identity map.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ERoleRightsEntry_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // With no such table, the caller still gets a list, taken from
            // EntityUtil.newSmallArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ERoleRightsEntry_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ERoleRightsEntry_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null is returned when the table is missing or has no rows, before any filter runs.
        if (curRst != null && curRst.size() > 0) {
            // Rows are matched on the system OID key, and no match returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With several matches only the first index counts, e.g. {2, 5} gives row 2.
            result = new ERoleRightsEntry_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
