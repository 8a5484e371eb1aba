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
 * ERoleRightsFormOpt_Rpt(ERoleRightsFormOpt_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ERoleRightsFormOpt_Rpt extends AbstractTableEntity {
    /**
     * Name of this table, used as the table key when the four-argument constructor is chosen.
     */
    public static final String ERoleRightsFormOpt_Rpt = "ERoleRightsFormOpt_Rpt";
    protected ERoleRightsFormOpt_Rpt() {
        super();
    }
    
    /**
     * Records the parent bill and the caller's tableKey, which need not equal
     * ERoleRightsFormOpt_Rpt.
     */
    public ERoleRightsFormOpt_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No parent is assigned here, and the table key is fixed to this class's own constant.
     */
    public ERoleRightsFormOpt_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ERoleRightsFormOpt_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports RoleRightsFormOpt_Rpt, the owning bill's key, not the table's key.
        return RoleRightsFormOpt_Rpt.RoleRightsFormOpt_Rpt;
    }
    
    public static final String FormKey = "FormKey";
    public static final String FormName = "FormName";
    public static final String FormOpt = "FormOpt";
    public static final String OID = "OID";
    public static final String OptKey = "OptKey";
    public static final String RoleCode = "RoleCode";
    public static final String RoleName = "RoleName";
    /**
     * Seven entries, each mapping a key to the same column name, e.g. "OptKey" to "OptKey".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("FormName", FormName);
        key2ColumnNames.put("FormOpt", FormOpt);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OptKey", OptKey);
        key2ColumnNames.put("RoleCode", RoleCode);
        key2ColumnNames.put("RoleName", RoleName);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key outside those seven.
        return key2ColumnNames.get(columnName);
    }
    
    public ERoleRightsFormOpt_Rpt setFormKey(String value) throws Throwable {
        valueByColumnName(FormKey, value);
        return this;
    }
    
    public ERoleRightsFormOpt_Rpt setFormName(String value) throws Throwable {
        valueByColumnName(FormName, value);
        return this;
    }
    
    /**
     * FormOpt and OptKey are both plain string columns written through valueByColumnName.
     */
    public ERoleRightsFormOpt_Rpt setFormOpt(String value) throws Throwable {
        valueByColumnName(FormOpt, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ERoleRightsFormOpt_Rpt setOptKey(String value) throws Throwable {
        valueByColumnName(OptKey, value);
        return this;
    }
    
    public ERoleRightsFormOpt_Rpt setRoleCode(String value) throws Throwable {
        valueByColumnName(RoleCode, value);
        return this;
    }
    
    public ERoleRightsFormOpt_Rpt setRoleName(String value) throws Throwable {
        valueByColumnName(RoleName, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ERoleRightsFormOpt_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ERoleRightsFormOpt_Rpt> clz, final Map<Long, ERoleRightsFormOpt_Rpt> map) throws Throwable {
        List<ERoleRightsFormOpt_Rpt> result = null;

        // The caller's tableKey picks the table from the parent document, and a found table
        // becomes an EntityArrayList that uses the given class and map.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ERoleRightsFormOpt_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no such table, a new list from EntityUtil is returned instead.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ERoleRightsFormOpt_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ERoleRightsFormOpt_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null comes back for an absent or empty table without running the filter.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID key gives the matching row indexes, and if there are
            // none, null is returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first index is wrapped, so {6, 8} gives row 6.
            result = new ERoleRightsFormOpt_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
