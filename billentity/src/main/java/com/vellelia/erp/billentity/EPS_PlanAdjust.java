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
 * EPS_PlanAdjust(EPS_PlanAdjust)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanAdjust extends AbstractTableEntity {
    /**
     * Table key, used by the standalone constructor and by EPS_PlanAdjust_Loader.
     */
    public static final String EPS_PlanAdjust = "EPS_PlanAdjust";
    protected EPS_PlanAdjust() {
        super();
    }
    
    /**
     * Parent-bound constructor. It records the owning bill and the caller's table key, and
     * getTableEntitie uses it for rows found in the parent document.
     */
    public EPS_PlanAdjust(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor, used by EPS_PlanAdjust_Loader. It leaves billEntity unset here and
     * fixes the table key to EPS_PlanAdjust.
     */
    public EPS_PlanAdjust(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PlanAdjust;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PS_PlanAdjust's key as the bill key this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_PlanAdjust.PS_PlanAdjust;
    }
    
    public static final String OID = "OID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    /**
     * Three entries. ProjectID and ProjectPlanID have no getters in this class, but
     * EPS_PlanAdjust_Loader filters on them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ProjectPlanID", ProjectPlanID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Returns the OID column through value_Long. primaryID delegates here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader. The caller chains ProjectID or ProjectPlanID on it before
     * loading.
     */
    public static EPS_PlanAdjust_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_PlanAdjust_Loader(context);
    }
    /**
     * parent must be non-null because parent.document is read. The result is an EntityArrayList
     * over the parent's table when that table exists, else a new list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EPS_PlanAdjust> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_PlanAdjust> clz, final Map<Long, EPS_PlanAdjust> map) throws Throwable {
        List<EPS_PlanAdjust> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_PlanAdjust>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table. The result is null when the table is missing
     * or empty or no row matches. Otherwise the entity wraps the first matching row, bks[0], with
     * the caller's tableKey and parent.
     */
    public static EPS_PlanAdjust getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_PlanAdjust result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // fastFilter may report no match as either null or an empty array; both return null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_PlanAdjust(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
