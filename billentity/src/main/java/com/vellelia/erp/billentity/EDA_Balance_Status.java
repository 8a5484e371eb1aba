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
 * EDA_Balance_Status(EDA_Balance_Status)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_Balance_Status extends AbstractTableEntity {
    /**
     * Default table key; the six-argument constructor takes the table key from the caller instead.
     */
    public static final String EDA_Balance_Status = "EDA_Balance_Status";
    protected EDA_Balance_Status() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's document, with billEntity and tableKey as supplied, as done
     * by getTableEntitie.
     */
    public EDA_Balance_Status(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is this table's constant, and billEntity is left unassigned here.
     */
    public EDA_Balance_Status(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_Balance_Status;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports DA_Balance_Status.DA_Balance_Status as the bill key for this table.
        return DA_Balance_Status.DA_Balance_Status;
    }
    
    public static final String ArchiveObjectID = "ArchiveObjectID";
    public static final String MigrationStatus = "MigrationStatus";
    public static final String OID = "OID";
    /**
     * Each key maps to the identical column name; unknown keys resolve to null through
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ArchiveObjectID", ArchiveObjectID);
        key2ColumnNames.put("MigrationStatus", MigrationStatus);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The setters write into the current row through valueByColumnName and return this.
     * ArchiveObjectID takes a Long, so setArchiveObjectID(obj.getOID()).setMigrationStatus(s)
     * chains.
     */
    public EDA_Balance_Status setArchiveObjectID(Long value) throws Throwable {
        valueByColumnName(ArchiveObjectID, value);
        return this;
    }
    
    /**
     * MigrationStatus is stored from a primitive int, so a null value cannot be passed through
     * this setter.
     */
    public EDA_Balance_Status setMigrationStatus(int value) throws Throwable {
        valueByColumnName(MigrationStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When parent.document holds a table under tableKey, returns an EntityArrayList bound to the
     * parent, clz and the caller's map. Otherwise it returns a list from
     * EntityUtil.newSmallArrayList that is not bound to the parent.
     */
    public static List<EDA_Balance_Status> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDA_Balance_Status> clz, final Map<Long, EDA_Balance_Status> map) throws Throwable {
        List<EDA_Balance_Status> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDA_Balance_Status>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID system column equals oid. It returns null for a missing table, a
     * zero-row table, or no match, and wraps only the first match when fastFilter returns several
     * indices.
     */
    public static EDA_Balance_Status getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDA_Balance_Status result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDA_Balance_Status(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
