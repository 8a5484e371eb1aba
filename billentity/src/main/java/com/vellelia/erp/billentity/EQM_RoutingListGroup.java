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
 * EQM_RoutingListGroup(EQM_RoutingListGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_RoutingListGroup extends AbstractTableEntity {
    /**
     * Wraps one row of the EQM_RoutingListGroup table as an entity that belongs to the
     * QM_RoutingListGroup bill. It is mostly written through chained setters, each of which stores
     * a value by column name and returns the entity. Rows are reached through the parent bill's
     * document: getTableEntities returns a list over the table stored under a key, and
     * getTableEntitie returns the entity for one OID. key2ColumnNames backs getColumnNameByKey,
     * and OID is the only column with a getter and serves as the primary ID.
     */
    public static final String EQM_RoutingListGroup = "EQM_RoutingListGroup";
    protected EQM_RoutingListGroup() {
        super();
    }
    
    /**
     * For rows inside a bill: keeps the owning bill entity and the document key of this table.
     */
    public EQM_RoutingListGroup(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without a bill, fixing the table key to the table name and leaving billEntity
     * unassigned here.
     */
    public EQM_RoutingListGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_RoutingListGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill entity set by the six-argument constructor.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names QM_RoutingListGroup as the owning bill.
        return QM_RoutingListGroup.QM_RoutingListGroup;
    }
    
    public static final String GroupCounter = "GroupCounter";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingListType = "RoutingListType";
    public static final String RoutingStatusID = "RoutingStatusID";
    public static final String RoutingUsageID = "RoutingUsageID";
    /**
     * Maps each of the eight field keys to the column of the same name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GroupCounter", GroupCounter);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RoutingGroup", RoutingGroup);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("RoutingListType", RoutingListType);
        key2ColumnNames.put("RoutingStatusID", RoutingStatusID);
        key2ColumnNames.put("RoutingUsageID", RoutingUsageID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for a key outside key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes GroupCounter as an int and returns the entity, so a caller can write, for example,
     * setGroupCounter(1).setRoutingGroup(group) in one expression.
     */
    public EQM_RoutingListGroup setGroupCounter(int value) throws Throwable {
        valueByColumnName(GroupCounter, value);
        return this;
    }
    
    /**
     * The only getter here; primaryID depends on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes PlantID as a Long.
     */
    public EQM_RoutingListGroup setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Writes RoutingGroup as a String.
     */
    public EQM_RoutingListGroup setRoutingGroup(String value) throws Throwable {
        valueByColumnName(RoutingGroup, value);
        return this;
    }
    
    /**
     * Writes RoutingID as a Long.
     */
    public EQM_RoutingListGroup setRoutingID(Long value) throws Throwable {
        valueByColumnName(RoutingID, value);
        return this;
    }
    
    /**
     * Writes RoutingListType as a String, not as an ID.
     */
    public EQM_RoutingListGroup setRoutingListType(String value) throws Throwable {
        valueByColumnName(RoutingListType, value);
        return this;
    }
    
    /**
     * Writes RoutingStatusID as a Long.
     */
    public EQM_RoutingListGroup setRoutingStatusID(Long value) throws Throwable {
        valueByColumnName(RoutingStatusID, value);
        return this;
    }
    
    /**
     * Writes RoutingUsageID as a Long.
     */
    public EQM_RoutingListGroup setRoutingUsageID(Long value) throws Throwable {
        valueByColumnName(RoutingUsageID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    public static List<EQM_RoutingListGroup> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_RoutingListGroup> clz, final Map<Long, EQM_RoutingListGroup> map) throws Throwable {
        List<EQM_RoutingListGroup> result = null;

        // Looks up the table stored under tableKey in the parent bill's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_RoutingListGroup>(context, parent, tableKey, clz, map);
        } else {
            // With no such table, a list from EntityUtil.newSmallArrayList is returned in place of
            // an EntityArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EQM_RoutingListGroup getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_RoutingListGroup result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table, an empty table or an OID with no matching row all leave the result
        // null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row index is used; a filter result of {0, 3}, for example,
            // binds the entity to row 0.
            result = new EQM_RoutingListGroup(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
