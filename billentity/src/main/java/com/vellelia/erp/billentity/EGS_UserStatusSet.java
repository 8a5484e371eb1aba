/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_UserStatusSet(EGS_UserStatusSet)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_UserStatusSet extends AbstractTableEntity {
    /**
     * Table name of this entity, used as tableKey by the four-argument constructor and by the
     * loader and static load.
     */
    public static final String EGS_UserStatusSet = "EGS_UserStatusSet";
    /**
     * No-argument constructor that only calls the base constructor.
     */
    protected EGS_UserStatusSet() {
        super();
    }
    
    /**
     * Constructor for a row held in a parent bill: stores the parent in billEntity and takes
     * tableKey from the caller instead of fixing it to EGS_UserStatusSet; getTableEntitie builds
     * rows this way.
     */
    public EGS_UserStatusSet(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for rows read straight from the table, as the loader and static load do;
     * tableKey is the fixed table name and billEntity is not assigned here.
     */
    public EGS_UserStatusSet(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_UserStatusSet;
    }
    
    /**
     * Returns the parent bill stored by the six-argument constructor; for entities made by the
     * other constructors it holds whatever the base class left.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the key constant of StatusParaFile as the bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return StatusParaFile.StatusParaFile;
    }
    
    public static final String HighestNo = "HighestNo";
    public static final String IsInitStatus = "IsInitStatus";
    public static final String ItemNo = "ItemNo";
    public static final String LowestNo = "LowestNo";
    public static final String OID = "OID";
    public static final String Position = "Position";
    public static final String Priority = "Priority";
    public static final String SOID = "SOID";
    public static final String SequenceNo = "SequenceNo";
    public static final String UserStatus = "UserStatus";
    public static final String UserStatusID = "UserStatusID";
    public static final String UserStatusText = "UserStatusText";
    /**
     * Static map from field key to column name, filled once in the static block; all twelve keys
     * map to identical strings, e.g. "UserStatusText" to "UserStatusText".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("HighestNo", HighestNo);
        key2ColumnNames.put("IsInitStatus", IsInitStatus);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("LowestNo", LowestNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Position", Position);
        key2ColumnNames.put("Priority", Priority);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SequenceNo", SequenceNo);
        key2ColumnNames.put("UserStatus", UserStatus);
        key2ColumnNames.put("UserStatusID", UserStatusID);
        key2ColumnNames.put("UserStatusText", UserStatusText);
    }

    /**
     * Resolves a key through key2ColumnNames; a key not among the twelve gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads HighestNo of the wrapped row as a Long; the getters below read their own columns the
     * same way with value_Long, value_Int or value_String.
     */
    public Long getHighestNo() throws Throwable {
        return value_Long(HighestNo);
    }
    
    public int getIsInitStatus() throws Throwable {
        return value_Int(IsInitStatus);
    }
    
    public int getItemNo() throws Throwable {
        return value_Int(ItemNo);
    }
    
    public Long getLowestNo() throws Throwable {
        return value_Long(LowestNo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPosition() throws Throwable {
        return value_Int(Position);
    }
    
    /**
     * Writes Position on the wrapped row through valueByColumnName and returns this entity, so
     * setters chain, e.g. setPosition(2).setPriority(1).
     */
    public EGS_UserStatusSet setPosition(int value) throws Throwable {
        valueByColumnName(Position, value);
        return this;
    }
    
    public int getPriority() throws Throwable {
        return value_Int(Priority);
    }
    
    /**
     * Writes Priority through valueByColumnName and returns this entity for chaining.
     */
    public EGS_UserStatusSet setPriority(int value) throws Throwable {
        valueByColumnName(Priority, value);
        return this;
    }
    
    public Long getSequenceNo() throws Throwable {
        return value_Long(SequenceNo);
    }
    
    public String getUserStatus() throws Throwable {
        return value_String(UserStatus);
    }
    
    public Long getUserStatusID() throws Throwable {
        return value_Long(UserStatusID);
    }
    
    /**
     * Writes UserStatusID on the wrapped row and returns this entity for chaining.
     */
    public EGS_UserStatusSet setUserStatusID(Long value) throws Throwable {
        valueByColumnName(UserStatusID, value);
        return this;
    }
    
    public String getUserStatusText() throws Throwable {
        return value_String(UserStatusText);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for the given context on each call, for lookups by SOID or
     * UserStatusID.
     */
    public static EGS_UserStatusSet_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_UserStatusSet_Loader(context);
    }
    
    /**
     * Loads one row by primary value instead of through a loader: EntityContext looks the table up
     * by name and value.
     */
    public static EGS_UserStatusSet load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_UserStatusSet, primaryValue);
        // Null and empty results are both passed to throwTableEntityNotNullError together with the
        // value that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_UserStatusSet.class, primaryValue);
        }
        // The entity wraps row 0 and takes primaryValue as its oid rather than reading the OID
        // column.
        return new EGS_UserStatusSet(context, data, primaryValue, 0);
    }

    /**
     * Builds the list of this table's rows inside parent's document, keyed by tableKey; the table
     * fetched here is only checked for null.
     */
    public static List<EGS_UserStatusSet> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_UserStatusSet> clz, final Map<Long, EGS_UserStatusSet> map) throws Throwable {
        List<EGS_UserStatusSet> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // With the table present, the result is an EntityArrayList built from context, parent,
        // tableKey, clz and map; without it, a new list from EntityUtil.newSmallArrayList is
        // returned.
        if (curRst != null) {
            result = new EntityArrayList<EGS_UserStatusSet>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by oid in parent's tableKey table and wraps it with parent and tableKey
     * attached through the six-argument constructor.
     */
    public static EGS_UserStatusSet getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_UserStatusSet result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table or one with no rows skips the search and leaves the result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID column equals oid; null or no
            // indexes return null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if rows 4 and 7 both match, the entity wraps row 4.
            result = new EGS_UserStatusSet(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
