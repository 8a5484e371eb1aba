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
 * EGS_EnhancementActiveOrg(EGS_EnhancementActiveOrg)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhancementActiveOrg extends AbstractTableEntity {
    /**
     * Table name constant. It is also the tableKey set by the constructor without a bill entity,
     * and the table EGS_EnhancementActiveOrg_Loader queries.
     */
    public static final String EGS_EnhancementActiveOrg = "EGS_EnhancementActiveOrg";
    protected EGS_EnhancementActiveOrg() {
        super();
    }
    
    /**
     * For rows inside a bill entity's document. It records the owning bill and the caller's
     * tableKey, which may differ from the table name constant.
     */
    public EGS_EnhancementActiveOrg(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The form EGS_EnhancementActiveOrg_Loader uses for rows read straight from the table. It
     * fixes tableKey to the table name and does not assign billEntity.
     */
    public EGS_EnhancementActiveOrg(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_EnhancementActiveOrg;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the EnhancementPointActive bill key, the same one EGS_EnhancementPointActive
     * returns, so both tables resolve to one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return EnhancementPointActive.EnhancementPointActive;
    }
    
    /**
     * The column keys come in three numbered pairs: a Long ID read by getDynOrgValueNID and a
     * String read by getDynOrgValueNIDItemKey. IsActive and POID have no getter here but can be
     * filtered on in the loader.
     */
    public static final String DynOrgValue1ID = "DynOrgValue1ID";
    public static final String DynOrgValue1IDItemKey = "DynOrgValue1IDItemKey";
    public static final String DynOrgValue2ID = "DynOrgValue2ID";
    public static final String DynOrgValue2IDItemKey = "DynOrgValue2IDItemKey";
    public static final String DynOrgValue3ID = "DynOrgValue3ID";
    public static final String DynOrgValue3IDItemKey = "DynOrgValue3IDItemKey";
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Sequence = "Sequence";
    /**
     * Each entry maps a key to the identical string, so a lookup only tests membership: known keys
     * come back unchanged and any other key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynOrgValue1ID", DynOrgValue1ID);
        key2ColumnNames.put("DynOrgValue1IDItemKey", DynOrgValue1IDItemKey);
        key2ColumnNames.put("DynOrgValue2ID", DynOrgValue2ID);
        key2ColumnNames.put("DynOrgValue2IDItemKey", DynOrgValue2IDItemKey);
        key2ColumnNames.put("DynOrgValue3ID", DynOrgValue3ID);
        key2ColumnNames.put("DynOrgValue3IDItemKey", DynOrgValue3IDItemKey);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Despite its name, the parameter is a key looked up in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column through the inherited typed accessor, using the column key
     * constant.
     */
    public Long getDynOrgValue1ID() throws Throwable {
        return value_Long(DynOrgValue1ID);
    }
    
    public String getDynOrgValue1IDItemKey() throws Throwable {
        return value_String(DynOrgValue1IDItemKey);
    }
    
    public Long getDynOrgValue2ID() throws Throwable {
        return value_Long(DynOrgValue2ID);
    }
    
    public String getDynOrgValue2IDItemKey() throws Throwable {
        return value_String(DynOrgValue2IDItemKey);
    }
    
    public Long getDynOrgValue3ID() throws Throwable {
        return value_Long(DynOrgValue3ID);
    }
    
    public String getDynOrgValue3IDItemKey() throws Throwable {
        return value_String(DynOrgValue3IDItemKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is read as a primitive int through value_Int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so conditions set for one query do not carry over to the
     * next.
     */
    public static EGS_EnhancementActiveOrg_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_EnhancementActiveOrg_Loader(context);
    }
    /**
     * parent must be non-null, since parent.document is dereferenced. If parent's document holds a
     * table under tableKey, the result is an EntityArrayList over context, parent, tableKey, clz
     * and map; otherwise it is the list from EntityUtil.newSmallArrayList().
     */
    public static List<EGS_EnhancementActiveOrg> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_EnhancementActiveOrg> clz, final Map<Long, EGS_EnhancementActiveOrg> map) throws Throwable {
        List<EGS_EnhancementActiveOrg> result = null;

        // Only the table's presence is checked: an empty table still takes the EntityArrayList
        // branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_EnhancementActiveOrg>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID_SYS_KEY equals oid, with parent as the bill and the given tableKey.
     * It returns null when the table is missing, is empty, or has no matching row.
     */
    public static EGS_EnhancementActiveOrg getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_EnhancementActiveOrg result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows and only the first is used; for
            // example, {4, 9} yields the entity at row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_EnhancementActiveOrg(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
