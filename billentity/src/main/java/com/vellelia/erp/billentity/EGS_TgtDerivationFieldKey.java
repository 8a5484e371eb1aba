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
 * EGS_TgtDerivationFieldKey(EGS_TgtDerivationFieldKey)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TgtDerivationFieldKey extends AbstractTableEntity {
    /**
     * Holds the table key. The standalone constructor uses it as the default tableKey, and the
     * loader uses it to name the table it queries.
     */
    public static final String EGS_TgtDerivationFieldKey = "EGS_TgtDerivationFieldKey";
    protected EGS_TgtDerivationFieldKey() {
        super();
    }
    
    /**
     * Builds an entity for a row held inside a bill document. It keeps the owning bill entity, and
     * it keeps the key under which the parent document stores this table, which can differ from
     * the table's own name.
     */
    public EGS_TgtDerivationFieldKey(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity for a row loaded on its own, as the loader does. No bill entity is
     * assigned, and tableKey falls back to this table's own name.
     */
    public EGS_TgtDerivationFieldKey(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TgtDerivationFieldKey;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the EnhancementPoint bill's key as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return EnhancementPoint.EnhancementPoint;
    }
    
    /**
     * Column key constants, each equal to its column name. key2ColumnNames maps these keys for
     * getColumnNameByKey and for the loader's orderBy.
     */
    public static final String IsNewValueOverride = "IsNewValueOverride";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Sequence = "Sequence";
    public static final String TgtDerivationKey = "TgtDerivationKey";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsNewValueOverride", IsNewValueOverride);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TgtDerivationKey", TgtDerivationKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is missing from the map gives null, because HashMap.get has no default value.
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsNewValueOverride() throws Throwable {
        // Reads IsNewValueOverride as an int. This method does not check the range of the value.
        return value_Int(IsNewValueOverride);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getTgtDerivationKey() throws Throwable {
        return value_String(TgtDerivationKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader bound to the given context, so filters never carry over from
     * one query to the next.
     */
    public static EGS_TgtDerivationFieldKey_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TgtDerivationFieldKey_Loader(context);
    }
    /**
     * Returns a list bound to the parent document's table under tableKey when that table exists.
     * Otherwise it returns a new small list from EntityUtil. The clz and map arguments are passed
     * unchanged to EntityArrayList.
     */
    public static List<EGS_TgtDerivationFieldKey> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_TgtDerivationFieldKey> clz, final Map<Long, EGS_TgtDerivationFieldKey> map) throws Throwable {
        List<EGS_TgtDerivationFieldKey> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null table selects the fallback list, so callers always receive a list object.
        if (curRst != null) {
            result = new EntityArrayList<EGS_TgtDerivationFieldKey>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system key equals oid and wraps it with the parent bill and
     * tableKey. It returns null when the table is missing, is empty or has no matching row.
     */
    public static EGS_TgtDerivationFieldKey getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_TgtDerivationFieldKey result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. For example, if fastFilter returned [2, 5],
            // the entity would wrap row 2.
            result = new EGS_TgtDerivationFieldKey(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
