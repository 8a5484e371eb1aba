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
 * EAM_DepreciationKeyDtl(EAM_DepreciationKeyDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_DepreciationKeyDtl extends AbstractTableEntity {
    /**
     * Key assigned as tableKey by the four-argument constructor and passed to EntityContext by
     * EAM_DepreciationKeyDtl_Loader.
     */
    public static final String EAM_DepreciationKeyDtl = "EAM_DepreciationKeyDtl";
    /**
     * Calls only the no-argument super constructor, so tableKey and billEntity are left unset
     * here.
     */
    protected EAM_DepreciationKeyDtl() {
        super();
    }
    
    /**
     * Binds a row inside a parent's document. billEntity is set to that parent, and tableKey is
     * the caller's key, which need not be this class's own key.
     */
    public EAM_DepreciationKeyDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to this table, and billEntity stays as inherited.
     */
    public EAM_DepreciationKeyDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_DepreciationKeyDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns the key constant of AM_DepreciationKey as the bill key for this detail table.
        return AM_DepreciationKey.AM_DepreciationKey;
    }
    
    /**
     * Column names read by the getters below. Each ID column is read as a Long.
     */
    public static final String BasicMethodID = "BasicMethodID";
    public static final String DecliningBalanceMethodID = "DecliningBalanceMethodID";
    public static final String MultilevelMethodID = "MultilevelMethodID";
    public static final String OID = "OID";
    public static final String PeriodControlMethodID = "PeriodControlMethodID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Every column key maps to the same name. Keys not listed give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BasicMethodID", BasicMethodID);
        key2ColumnNames.put("DecliningBalanceMethodID", DecliningBalanceMethodID);
        key2ColumnNames.put("MultilevelMethodID", MultilevelMethodID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodControlMethodID", PeriodControlMethodID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each method ID getter goes through value_Long, so it returns the boxed Long that value_Long
     * yields for its column.
     */
    public Long getBasicMethodID() throws Throwable {
        return value_Long(BasicMethodID);
    }
    
    public Long getDecliningBalanceMethodID() throws Throwable {
        return value_Long(DecliningBalanceMethodID);
    }
    
    public Long getMultilevelMethodID() throws Throwable {
        return value_Long(MultilevelMethodID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPeriodControlMethodID() throws Throwable {
        return value_Long(PeriodControlMethodID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader is made on each call, so filters are not carried between calls.
     */
    public static EAM_DepreciationKeyDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_DepreciationKeyDtl_Loader(context);
    }
    /**
     * Builds the child list for tableKey from the parent's document. If the table exists, the
     * result is an EntityArrayList given clz and map. If it is absent, EntityUtil supplies a small
     * list, so callers never get null.
     */
    public static List<EAM_DepreciationKeyDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_DepreciationKeyDtl> clz, final Map<Long, EAM_DepreciationKeyDtl> map) throws Throwable {
        List<EAM_DepreciationKeyDtl> result = null;

        // The lookup uses the tableKey argument within the parent's document, not this class's
        // key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_DepreciationKeyDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's tableKey table. Returns null when the
     * table is missing, has no rows, or has no matching OID.
     */
    public static EAM_DepreciationKeyDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_DepreciationKeyDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows. If OIDs repeat, only the first index,
            // bks[0], is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity keeps parent as its billEntity and
            // keeps the given tableKey.
            result = new EAM_DepreciationKeyDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
