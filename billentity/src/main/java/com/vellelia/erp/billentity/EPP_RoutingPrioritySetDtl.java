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
 * EPP_RoutingPrioritySetDtl(EPP_RoutingPrioritySetDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_RoutingPrioritySetDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor stores it, and the loader passes it to
     * its find calls.
     */
    public static final String EPP_RoutingPrioritySetDtl = "EPP_RoutingPrioritySetDtl";
    protected EPP_RoutingPrioritySetDtl() {
        super();
    }
    
    /**
     * Constructor for a row that belongs to a parent bill. The caller supplies both the bill and
     * the table key, as getTableEntitie does with the key it was given.
     */
    public EPP_RoutingPrioritySetDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by the loader. It fixes the table key to
     * EPP_RoutingPrioritySetDtl and doesn't assign billEntity.
     */
    public EPP_RoutingPrioritySetDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_RoutingPrioritySetDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the PP_RoutingPrioritySet bill through that class's key constant.
        return PP_RoutingPrioritySet.PP_RoutingPrioritySet;
    }
    
    public static final String ListType = "ListType";
    public static final String OID = "OID";
    public static final String RoutingStatusID = "RoutingStatusID";
    public static final String RoutingUsageID = "RoutingUsageID";
    public static final String SOID = "SOID";
    /**
     * Each key maps to an identical column name, for example "ListType" to "ListType".
     * getColumnNameByKey returns null for any key not put here, since a HashMap lookup misses.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ListType", ListType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoutingStatusID", RoutingStatusID);
        key2ColumnNames.put("RoutingUsageID", RoutingUsageID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getListType() throws Throwable {
        return value_String(ListType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRoutingStatusID() throws Throwable {
        return value_Long(RoutingStatusID);
    }
    
    public Long getRoutingUsageID() throws Throwable {
        return value_Long(RoutingUsageID);
    }
    
    /**
     * The row's OID serves as its primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The only way shown to obtain an EPP_RoutingPrioritySetDtl_Loader, because that loader's
     * constructor is protected.
     */
    public static EPP_RoutingPrioritySetDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_RoutingPrioritySetDtl_Loader(context);
    }
    /**
     * Needs a non-null parent, since its document is read first. When the document holds the
     * tableKey table, the result is an EntityArrayList over it with clz and map passed through;
     * otherwise it is the list from EntityUtil.newSmallArrayList.
     */
    public static List<EPP_RoutingPrioritySetDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_RoutingPrioritySetDtl> clz, final Map<Long, EPP_RoutingPrioritySetDtl> map) throws Throwable {
        List<EPP_RoutingPrioritySetDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_RoutingPrioritySetDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose system OID equals oid. Returns null when the table is missing, is
     * empty or has no such row. If fastFilter gives several row indexes, for example [4, 9], the
     * entity is bound to row 4.
     */
    public static EPP_RoutingPrioritySetDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_RoutingPrioritySetDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_RoutingPrioritySetDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
