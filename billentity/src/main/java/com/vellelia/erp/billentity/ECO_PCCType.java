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
 * ECO_PCCType(ECO_PCCType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PCCType extends AbstractTableEntity {
    /**
     * Table key used by the single-table constructor and by the primary-key lookup.
     */
    public static final String ECO_PCCType = "ECO_PCCType";
    /**
     * Holder class for the shared instance. Java initializes it on the first getInstance call, so
     * INSTANCE is created lazily, once, and the JVM's class initialization makes that thread-safe.
     */
    private static class LazyHolder {
        private static final ECO_PCCType INSTANCE = new ECO_PCCType();
    }

    /**
     * Returns one shared instance built with the no-argument constructor, so it carries no
     * context, row or data.
     */
    public static ECO_PCCType getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected ECO_PCCType() {
        super();
    }
    
    /**
     * Wraps a row that belongs to a bill's document. It keeps the parent bill, which getBillEntity
     * then returns, and the caller's tableKey, which may differ from ECO_PCCType.
     */
    public ECO_PCCType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row read on its own. The table key is fixed to ECO_PCCType and billEntity is left as
     * inherited.
     */
    public ECO_PCCType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PCCType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table is linked to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String SettlementProfileID = "SettlementProfileID";
    /**
     * Maps each column key to the same name. Only OID and SettlementProfileID are registered;
     * other keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SettlementProfileID", SettlementProfileID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the SettlementProfileID column of the wrapped row as a Long.
     */
    public Long getSettlementProfileID() throws Throwable {
        return value_Long(SettlementProfileID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up a row by primary key. A null or empty result goes to throwTableEntityNotNullError
     * with the class and key; otherwise it wraps row 0, using primaryValue as the OID.
     */
    public static ECO_PCCType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_PCCType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_PCCType.class, primaryValue);
        }
        return new ECO_PCCType(context, data, primaryValue, 0);
    }

    /**
     * Builds the list of rows stored under tableKey in the parent bill's document. The clz and map
     * arguments go straight to EntityArrayList, which does the per-row wrapping.
     */
    public static List<ECO_PCCType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PCCType> clz, final Map<Long, ECO_PCCType> map) throws Throwable {
        List<ECO_PCCType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PCCType>(context, parent, tableKey, clz, map);
        } else {
            // When the parent's document holds no table under tableKey, it returns a fresh list
            // from EntityUtil rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent bill's table. It returns null when the table is missing
     * or empty, or when no row carries that OID.
     */
    public static ECO_PCCType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PCCType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Filters the table's system OID column for the requested key. The result holds the
            // indexes of matching rows.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If bks holds row indexes 4 and 7, the entity wraps row
            // 4 and keeps the parent and tableKey.
            result = new ECO_PCCType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
