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
 * EPP_WorkCenter_ParaActivity(EPP_WorkCenter_ParaActivity)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkCenter_ParaActivity extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey by the four-argument constructor and as the loader's
     * table.
     */
    public static final String EPP_WorkCenter_ParaActivity = "EPP_WorkCenter_ParaActivity";
    protected EPP_WorkCenter_ParaActivity() {
        super();
    }
    
    /**
     * Parent-bound row: billEntity and tableKey come from the caller, so getBillEntity returns
     * that parent. getTableEntitie builds rows this way.
     */
    public EPP_WorkCenter_ParaActivity(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row used by the loader. billEntity is left to the inherited field, and tableKey
     * is fixed to the table name.
     */
    public EPP_WorkCenter_ParaActivity(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_WorkCenter_ParaActivity;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the bill whose key is the V_WorkCenter constant, the same bill key
        // EPP_WorkCenter_CostValid uses.
        return V_WorkCenter.V_WorkCenter;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ParameterID = "ParameterID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String UnitID = "UnitID";
    /**
     * Seven keys, each mapped to an identical column string. Any other key looks up as null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParameterID", ParameterID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes POID on the bound row and returns this for chaining. Only a setter is present for
     * this column.
     */
    public EPP_WorkCenter_ParaActivity setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getParameterID() throws Throwable {
        return value_Long(ParameterID);
    }
    
    /**
     * Writes ParameterID and returns this, so it chains with setPOID and setSequence, for example
     * setPOID(p).setParameterID(q).setSequence(1).
     */
    public EPP_WorkCenter_ParaActivity setParameterID(Long value) throws Throwable {
        valueByColumnName(ParameterID, value);
        return this;
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_WorkCenter_ParaActivity setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Row identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries. This class offers no single-row load by primary value, so
     * all lookups go through the loader.
     */
    public static EPP_WorkCenter_ParaActivity_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_WorkCenter_ParaActivity_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table under tableKey when that table exists.
     * Otherwise it falls back to EntityUtil.newSmallArrayList instead of null.
     */
    public static List<EPP_WorkCenter_ParaActivity> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_WorkCenter_ParaActivity> clz, final Map<Long, EPP_WorkCenter_ParaActivity> map) throws Throwable {
        List<EPP_WorkCenter_ParaActivity> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_WorkCenter_ParaActivity>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null when the parent's table is absent, has zero rows, or has no row with this OID.
     */
    public static EPP_WorkCenter_ParaActivity getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_WorkCenter_ParaActivity result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows match the OID, the first index from fastFilter is used and the
            // rest are ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_WorkCenter_ParaActivity(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
