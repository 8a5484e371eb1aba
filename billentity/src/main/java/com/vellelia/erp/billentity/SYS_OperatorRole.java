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
 * SYS_OperatorRole(SYS_OperatorRole)数据库表<br>
 * 
 * @author 示例团队
 */
public class SYS_OperatorRole extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor uses it as the default tableKey.
     */
    public static final String SYS_OperatorRole = "SYS_OperatorRole";
    /**
     * No-argument constructor, so the object is bound to no data row.
     */
    protected SYS_OperatorRole() {
        super();
    }
    
    /**
     * Binds row rowIndex under the given parent bill and table key. getTableEntitie builds matched
     * rows this way.
     */
    public SYS_OperatorRole(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor without a parent bill. tableKey becomes SYS_OperatorRole, and billEntity is left
     * unassigned here.
     */
    public SYS_OperatorRole(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = SYS_OperatorRole;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the Operator bill, the same bill key that SYS_Operator returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return Operator.Operator;
    }
    
    public static final String OID = "OID";
    public static final String Role = "Role";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Same-name key map over the four listed keys. getColumnNameByKey returns null for anything
     * else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Role", Role);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the OID column as a Long. primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the Role column as a Long.
     */
    public Long getRole() throws Throwable {
        return value_Long(Role);
    }
    
    public SYS_OperatorRole setRole(Long value) throws Throwable {
        valueByColumnName(Role, value);
        return this;
    }
    
    /**
     * The sequence is written as an int through valueByColumnName, and the setter returns this for
     * chaining.
     */
    public SYS_OperatorRole setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, the same value getTableEntitie filters on.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new SYS_OperatorRole_Loader on every call, so loader conditions are not shared
     * between calls.
     */
    public static SYS_OperatorRole_Loader loader(RichDocumentContext context) throws Throwable {
        return new SYS_OperatorRole_Loader(context);
    }
    /**
     * Builds an EntityArrayList whenever the parent's document has a table under tableKey, even
     * one with zero rows. A missing table yields a list from EntityUtil.newSmallArrayList()
     * instead.
     */
    public static List<SYS_OperatorRole> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<SYS_OperatorRole> clz, final Map<Long, SYS_OperatorRole> map) throws Throwable {
        List<SYS_OperatorRole> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<SYS_OperatorRole>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID column equals oid. It returns null for a missing table, an
     * empty table or no match, and for matches such as {2, 5} it wraps row 2 only.
     */
    public static SYS_OperatorRole getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        SYS_OperatorRole result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new SYS_OperatorRole(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
