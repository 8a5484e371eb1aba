/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_RoutingEngineChange(EPP_RoutingEngineChange)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_RoutingEngineChange extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor; rows reached through a bill carry the caller's
     * tableKey instead.
     */
    public static final String EPP_RoutingEngineChange = "EPP_RoutingEngineChange";
    protected EPP_RoutingEngineChange() {
        super();
    }
    
    /**
     * Bill-bound constructor: it keeps the parent billEntity and the given tableKey, and
     * getTableEntitie uses it.
     */
    public EPP_RoutingEngineChange(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor that uses this class's own table key and leaves billEntity as
     * inherited.
     */
    public EPP_RoutingEngineChange(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_RoutingEngineChange;
    }
    
    /**
     * Returns the parent bill when the six-argument constructor was used.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns PP_Routing.PP_Routing as the bill key, linking this table to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Routing.PP_Routing;
    }
    
    public static final String DynamicModificationRuleID = "DynamicModificationRuleID";
    public static final String DynamicModifyLevel = "DynamicModifyLevel";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String OID = "OID";
    public static final String RoutingStatusID = "RoutingStatusID";
    public static final String RoutingUsageID = "RoutingUsageID";
    public static final String SOID = "SOID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Ten keys, each mapped to the identical column name. SOID appears here without a getter.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynamicModificationRuleID", DynamicModificationRuleID);
        key2ColumnNames.put("DynamicModifyLevel", DynamicModifyLevel);
        key2ColumnNames.put("LotSizeFrom", LotSizeFrom);
        key2ColumnNames.put("LotSizeTo", LotSizeTo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoutingStatusID", RoutingStatusID);
        key2ColumnNames.put("RoutingUsageID", RoutingUsageID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    /**
     * Returns the mapped name, or null for a key outside the ten.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DynamicModificationRuleID is read as a Long, while DynamicModifyLevel below is read as a
     * String.
     */
    public Long getDynamicModificationRuleID() throws Throwable {
        return value_Long(DynamicModificationRuleID);
    }
    
    public String getDynamicModifyLevel() throws Throwable {
        return value_String(DynamicModifyLevel);
    }
    
    /**
     * LotSizeFrom and LotSizeTo are read as BigDecimal bounds; the code here does not check their
     * order.
     */
    public BigDecimal getLotSizeFrom() throws Throwable {
        return value_BigDecimal(LotSizeFrom);
    }
    
    public BigDecimal getLotSizeTo() throws Throwable {
        return value_BigDecimal(LotSizeTo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RoutingStatusID and RoutingUsageID are read as Long IDs.
     */
    public Long getRoutingStatusID() throws Throwable {
        return value_Long(RoutingStatusID);
    }
    
    public Long getRoutingUsageID() throws Throwable {
        return value_Long(RoutingUsageID);
    }
    
    /**
     * ValidEndDate and ValidStartDate are read as Long values through value_Long, not as date
     * objects.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    /**
     * Primary id comes from the OID column of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a loader bound to this context for condition-based queries on this table.
     */
    public static EPP_RoutingEngineChange_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_RoutingEngineChange_Loader(context);
    }
    /**
     * Lists this table's rows from the parent's document. If the document holds tableKey, an
     * EntityArrayList is built over context, parent, tableKey, clz and map; if not,
     * EntityUtil.newSmallArrayList supplies the result in place of the null initially held in
     * result.
     */
    public static List<EPP_RoutingEngineChange> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_RoutingEngineChange> clz, final Map<Long, EPP_RoutingEngineChange> map) throws Throwable {
        List<EPP_RoutingEngineChange> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_RoutingEngineChange>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a single row by OID in the parent's tableKey table. It returns null when the table
     * is absent or empty, or when no row matches.
     */
    public static EPP_RoutingEngineChange getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_RoutingEngineChange result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes for the OID system key. For matches at
            // rows {5, 8}, only row 5 is wrapped, because bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity shares curRst with the parent and carries the tableKey supplied by the
            // caller.
            result = new EPP_RoutingEngineChange(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
