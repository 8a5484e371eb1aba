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
 * BK_MaterialType_Valuation(BK_MaterialType_Valuation)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_MaterialType_Valuation extends AbstractTableEntity {
    /**
     * Table key string; inside this class an unqualified BK_MaterialType_Valuation used as a value
     * means this constant, as the four-argument constructor shows when it assigns it to tableKey.
     */
    public static final String BK_MaterialType_Valuation = "BK_MaterialType_Valuation";
    protected BK_MaterialType_Valuation() {
        super();
    }
    
    /**
     * Builds a row that belongs to a bill: it keeps the owning bill entity, so getBillEntity
     * returns it, and it keeps the key under which that bill's document holds the table.
     * getTableEntitie below uses this form and passes the parent and the caller's tableKey
     * through.
     */
    public BK_MaterialType_Valuation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row, as the loader does. billEntity is not assigned here, and tableKey
     * is always this table's own name whatever table the data came from.
     */
    public BK_MaterialType_Valuation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_MaterialType_Valuation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names V_MaterialType as the bill key for this table, whichever constructor built the row and
     * whether or not a parent bill is attached.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_MaterialType.V_MaterialType;
    }
    
    public static final String DynValuationAreaID = "DynValuationAreaID";
    public static final String IsPriceUpdate = "IsPriceUpdate";
    public static final String IsQuantityUpdate = "IsQuantityUpdate";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ValuationAreaID = "ValuationAreaID";
    /**
     * Field key to column name map; each of the six keys maps to an identical column name, so a
     * lookup returns its argument for these keys and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynValuationAreaID", DynValuationAreaID);
        key2ColumnNames.put("IsPriceUpdate", IsPriceUpdate);
        key2ColumnNames.put("IsQuantityUpdate", IsQuantityUpdate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
    }

    /**
     * Resolves a key through key2ColumnNames, so an unknown key yields null rather than an
     * exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the flag as an int from the bound row, and setIsPriceUpdate writes it back through
     * valueByColumnName. How a null cell converts is decided by value_Int in the superclass.
     */
    public int getIsPriceUpdate() throws Throwable {
        return value_Int(IsPriceUpdate);
    }
    
    public BK_MaterialType_Valuation setIsPriceUpdate(int value) throws Throwable {
        valueByColumnName(IsPriceUpdate, value);
        return this;
    }
    
    public int getIsQuantityUpdate() throws Throwable {
        return value_Int(IsQuantityUpdate);
    }
    
    public BK_MaterialType_Valuation setIsQuantityUpdate(int value) throws Throwable {
        valueByColumnName(IsQuantityUpdate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filter conditions never carry over from one query to
     * the next.
     */
    public static BK_MaterialType_Valuation_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_MaterialType_Valuation_Loader(context);
    }
    /**
     * If the parent's document has no table under tableKey, returns an empty list from EntityUtil
     * instead of null, so callers can iterate without a null check. Otherwise returns an
     * EntityArrayList bound to the context, the parent, tableKey, clz and the caller's map.
     */
    public static List<BK_MaterialType_Valuation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_MaterialType_Valuation> clz, final Map<Long, BK_MaterialType_Valuation> map) throws Throwable {
        List<BK_MaterialType_Valuation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_MaterialType_Valuation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's document table. Returns null when the table is missing,
     * has zero rows, or has no row whose OID equals oid. When several rows match, only the first
     * index returned by fastFilter is used.
     */
    public static BK_MaterialType_Valuation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_MaterialType_Valuation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Collects the indices of rows whose system OID column equals oid; either a null or an
            // empty result counts as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_MaterialType_Valuation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
