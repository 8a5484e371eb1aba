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
 * EGS_HeadSystemStatus(EGS_HeadSystemStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_HeadSystemStatus extends AbstractTableEntity {
    /**
     * Default table key. The standalone constructor uses it, and EGS_HeadSystemStatus_Loader
     * passes it to EntityContext.
     */
    public static final String EGS_HeadSystemStatus = "EGS_HeadSystemStatus";
    protected EGS_HeadSystemStatus() {
        super();
    }
    
    /**
     * Builds an entity for a row inside a bill's document. Both the owning billEntity and the
     * tableKey are stored as given, so the key can differ from the EGS_HeadSystemStatus constant.
     */
    public EGS_HeadSystemStatus(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone entity, as the loader does. It always uses the class's own table key and
     * does not assign billEntity.
     */
    public EGS_HeadSystemStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_HeadSystemStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives PS_Activity.PS_Activity as the bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_Activity.PS_Activity;
    }
    
    public static final String ERPSystemStatusID = "ERPSystemStatusID";
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each column key to an identical column name; getColumnNameByKey returns null for keys
     * not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ERPSystemStatusID", ERPSystemStatusID);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getERPSystemStatusID() throws Throwable {
        return value_Long(ERPSystemStatusID);
    }
    
    /**
     * IsActive is read from the bound row as an int.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Uses the row's OID as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_HeadSystemStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_HeadSystemStatus_Loader(context);
    }
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList built over
     * it with clz and the caller's map. If there is no such table, returns a new small list from
     * EntityUtil, so the result is not null in either case.
     */
    public static List<EGS_HeadSystemStatus> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_HeadSystemStatus> clz, final Map<Long, EGS_HeadSystemStatus> map) throws Throwable {
        List<EGS_HeadSystemStatus> result = null;

        // This looks up the table only to decide which list to build; the EntityArrayList is given
        // tableKey, not curRst.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_HeadSystemStatus>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's tableKey table. It returns null when the
     * table is absent, has no rows, or has no matching row.
     */
    public static EGS_HeadSystemStatus getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_HeadSystemStatus result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes. If several rows share the OID, only the
            // first index bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-bound constructor so the entity keeps both its parent and the tableKey
            // it came from.
            result = new EGS_HeadSystemStatus(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
