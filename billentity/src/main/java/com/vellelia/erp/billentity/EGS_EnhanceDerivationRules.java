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
 * EGS_EnhanceDerivationRules(EGS_EnhanceDerivationRules)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhanceDerivationRules extends AbstractTableEntity {
    /**
     * Key of this table, used as tableKey by the four-argument constructor.
     */
    public static final String EGS_EnhanceDerivationRules = "EGS_EnhanceDerivationRules";
    protected EGS_EnhanceDerivationRules() {
        super();
    }
    
    /**
     * Used by getTableEntitie: ties the row to its parent bill and keeps the key the parent stores
     * the table under.
     */
    public EGS_EnhanceDerivationRules(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EGS_EnhanceDerivationRules_Loader: no parent bill is assigned, and tableKey is the
     * class constant.
     */
    public EGS_EnhanceDerivationRules(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_EnhanceDerivationRules;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Set only by the six-argument constructor within this class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the bill key defined in EnhancementPoint.
        return EnhancementPoint.EnhancementPoint;
    }
    
    public static final String DynSrcValue1ID = "DynSrcValue1ID";
    public static final String DynSrcValue2ID = "DynSrcValue2ID";
    public static final String DynSrcValue3ID = "DynSrcValue3ID";
    public static final String DynSrcValue4ID = "DynSrcValue4ID";
    public static final String DynSrcValue5ID = "DynSrcValue5ID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Sequence = "Sequence";
    /**
     * Identity map over all eight columns, including POID and Sequence, which have no getters here
     * and are reached by name only. Unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynSrcValue1ID", DynSrcValue1ID);
        key2ColumnNames.put("DynSrcValue2ID", DynSrcValue2ID);
        key2ColumnNames.put("DynSrcValue3ID", DynSrcValue3ID);
        key2ColumnNames.put("DynSrcValue4ID", DynSrcValue4ID);
        key2ColumnNames.put("DynSrcValue5ID", DynSrcValue5ID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The five DynSrcValue getters each read their numbered column through value_Long; they differ
     * only in the column name.
     */
    public Long getDynSrcValue1ID() throws Throwable {
        return value_Long(DynSrcValue1ID);
    }
    
    public Long getDynSrcValue2ID() throws Throwable {
        return value_Long(DynSrcValue2ID);
    }
    
    public Long getDynSrcValue3ID() throws Throwable {
        return value_Long(DynSrcValue3ID);
    }
    
    public Long getDynSrcValue4ID() throws Throwable {
        return value_Long(DynSrcValue4ID);
    }
    
    public Long getDynSrcValue5ID() throws Throwable {
        return value_Long(DynSrcValue5ID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table on every call.
     */
    public static EGS_EnhanceDerivationRules_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_EnhanceDerivationRules_Loader(context);
    }
    /**
     * Returns an EntityArrayList bound to the parent's table whenever get_impl finds it, even with
     * zero rows. When it is not found, the result is a new small list from EntityUtil. The result
     * is never null.
     */
    public static List<EGS_EnhanceDerivationRules> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_EnhanceDerivationRules> clz, final Map<Long, EGS_EnhanceDerivationRules> map) throws Throwable {
        List<EGS_EnhanceDerivationRules> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_EnhanceDerivationRules>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has zero rows, or holds no row with this OID.
     */
    public static EGS_EnhanceDerivationRules getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_EnhanceDerivationRules result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter is queried on the system OID key. Only its first index is used, so with
            // duplicate OIDs, e.g. bks = {1, 6}, row 1 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The matched row index and the caller's tableKey are passed on, so the entity reads
            // the same table the lookup searched.
            result = new EGS_EnhanceDerivationRules(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
