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
 * EGS_ObjectTypeCoverStatus(EGS_ObjectTypeCoverStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ObjectTypeCoverStatus extends AbstractTableEntity {
    /**
     * Table name for this entity. The four-argument constructor uses it as the default table key,
     * and the loader is bound to it.
     */
    public static final String EGS_ObjectTypeCoverStatus = "EGS_ObjectTypeCoverStatus";
    protected EGS_ObjectTypeCoverStatus() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a child of billEntity under the caller's tableKey, which can
     * differ from the class table name. getTableEntitie builds entities this way.
     */
    public EGS_ObjectTypeCoverStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row read directly from the table, as the loader does. No owning bill entity is
     * assigned here, and the table key falls back to the class table name.
     */
    public EGS_ObjectTypeCoverStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ObjectTypeCoverStatus;
    }
    
    /**
     * Returns whatever bill entity the six-argument constructor stored; the four-argument
     * constructor does not assign one here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill key constant ObjectType.ObjectType.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ObjectType.ObjectType;
    }
    
    public static final String CoverSystemStatusID = "CoverSystemStatusID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    /**
     * Maps each field key to its column name. Every entry maps a key to the identical string, so a
     * lookup only changes the result for unknown keys, where get returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CoverSystemStatusID", CoverSystemStatusID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column through the inherited value_Long using the column constant. getOID and
     * getPOID follow the same pattern.
     */
    public Long getCoverSystemStatusID() throws Throwable {
        return value_Long(CoverSystemStatusID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * The row's identity is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a chained query on this table; filters are added to the returned loader before load
     * or loadList is called.
     */
    public static EGS_ObjectTypeCoverStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ObjectTypeCoverStatus_Loader(context);
    }
    /**
     * If the parent document holds a table under tableKey, returns an EntityArrayList built from
     * context, parent, tableKey, clz and map. Otherwise returns a new small list from EntityUtil,
     * so the result is a list and not null.
     */
    public static List<EGS_ObjectTypeCoverStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ObjectTypeCoverStatus> clz, final Map<Long, EGS_ObjectTypeCoverStatus> map) throws Throwable {
        List<EGS_ObjectTypeCoverStatus> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ObjectTypeCoverStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent document has no table under tableKey, the table has zero rows,
     * or no row carries the given oid. Otherwise it wraps the matching row.
     */
    public static EGS_ObjectTypeCoverStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ObjectTypeCoverStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows share the same OID, only the first index, bks[0], is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_ObjectTypeCoverStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
