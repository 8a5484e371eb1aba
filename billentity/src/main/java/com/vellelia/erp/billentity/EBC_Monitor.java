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
 * EBC_Monitor(EBC_Monitor)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_Monitor extends AbstractTableEntity {
    /**
     * Table name, and the default table key that the four-argument constructor assigns.
     */
    public static final String EBC_Monitor = "EBC_Monitor";
    protected EBC_Monitor() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and a caller-supplied table key; getTableEntitie uses
     * it for a row found inside the parent's document.
     */
    public EBC_Monitor(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Leaves billEntity unassigned and fixes the table key to this class's own table name.
     */
    public EBC_Monitor(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_Monitor;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key from the BC_Monitor constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_Monitor.BC_Monitor;
    }
    
    public static final String ConsOrgID = "ConsOrgID";
    public static final String ConsOrgType = "ConsOrgType";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String TreeRowTypeDesc = "TreeRowTypeDesc";
    /**
     * Maps each key to an identical column name; getColumnNameByKey reads it and returns null for
     * any key not listed in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsOrgID", ConsOrgID);
        key2ColumnNames.put("ConsOrgType", ConsOrgType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("TreeRowTypeDesc", TreeRowTypeDesc);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters only: ConsOrgID, OID and ParentID are Long, ConsOrgType is int, and TreeRowTypeDesc
     * is read as a String through value_String.
     */
    public Long getConsOrgID() throws Throwable {
        return value_Long(ConsOrgID);
    }
    
    public int getConsOrgType() throws Throwable {
        return value_Int(ConsOrgType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public String getTreeRowTypeDesc() throws Throwable {
        return value_String(TreeRowTypeDesc);
    }
    
    /**
     * OID serves as the row's primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Rows are not read here; the returned EntityArrayList is handed the context, parent, table
     * key, class and map. When the parent's document has no table under tableKey, the method
     * returns a list from EntityUtil.newSmallArrayList instead.
     */
    public static List<EBC_Monitor> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_Monitor> clz, final Map<Long, EBC_Monitor> map) throws Throwable {
        List<EBC_Monitor> result = null;

        // Looks the table up in the parent's document by the caller's key, not by this class's
        // table name.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_Monitor>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or holds no row with this OID.
     */
    public static EBC_Monitor getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_Monitor result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID matches, and only the first is used;
            // e.g. [2, 5] gives the entity over row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps both the parent and the
            // caller's table key.
            result = new EBC_Monitor(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
