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
 * EAM_AssetsCard_ExpiredTime(EAM_AssetsCard_ExpiredTime)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsCard_ExpiredTime extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as the default tableKey,
     * and EAM_AssetsCard_ExpiredTime_Loader passes it to its base class to name the table it
     * queries.
     */
    public static final String EAM_AssetsCard_ExpiredTime = "EAM_AssetsCard_ExpiredTime";
    /**
     * The protected no-argument constructor sets no context, data or row. It can be reached only
     * from subclasses and from code in the same package.
     */
    protected EAM_AssetsCard_ExpiredTime() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a child row of billEntity, under the caller's tableKey.
     * getTableEntitie uses this form after it has found the row by OID, so getBillEntity later
     * returns that parent.
     */
    public EAM_AssetsCard_ExpiredTime(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row that was read on its own, as the loader does, and fixes tableKey to this table's
     * key. billEntity is not assigned here, so getBillEntity returns whatever the superclass left
     * in that field.
     */
    public EAM_AssetsCard_ExpiredTime(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsCard_ExpiredTime;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key reported for this table is AM_AssetsCard's key, not a name built from this
     * table's own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetsCard.AM_AssetsCard;
    }
    
    public static final String CurrentYear = "CurrentYear";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String ExpUsePeriodYearAtYearStart = "ExpUsePeriodYearAtYearStart";
    public static final String ExpUseYearAtYearStart = "ExpUseYearAtYearStart";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Each key maps to an identical column name. getColumnNameByKey therefore returns its argument
     * for the six listed keys and null for any other key, because HashMap.get finds no entry.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrentYear", CurrentYear);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("ExpUsePeriodYearAtYearStart", ExpUsePeriodYearAtYearStart);
        key2ColumnNames.put("ExpUseYearAtYearStart", ExpUseYearAtYearStart);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so updates chain, for example
     * setCurrentYear(y).setDepreciationAreaID(a).setExpUseYearAtYearStart(n).
     */
    public EAM_AssetsCard_ExpiredTime setCurrentYear(int value) throws Throwable {
        valueByColumnName(CurrentYear, value);
        return this;
    }
    
    public EAM_AssetsCard_ExpiredTime setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    /**
     * Reads the column as a primitive int through value_Int, so callers never receive null from
     * this getter.
     */
    public int getExpUsePeriodYearAtYearStart() throws Throwable {
        return value_Int(ExpUsePeriodYearAtYearStart);
    }
    
    public EAM_AssetsCard_ExpiredTime setExpUsePeriodYearAtYearStart(int value) throws Throwable {
        valueByColumnName(ExpUsePeriodYearAtYearStart, value);
        return this;
    }
    
    public int getExpUseYearAtYearStart() throws Throwable {
        return value_Int(ExpUseYearAtYearStart);
    }
    
    public EAM_AssetsCard_ExpiredTime setExpUseYearAtYearStart(int value) throws Throwable {
        valueByColumnName(ExpUseYearAtYearStart, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID of this entity is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives code outside the package its way to reach the protected loader constructor. Conditions
     * are then chained onto the returned loader before load or loadList is called.
     */
    public static EAM_AssetsCard_ExpiredTime_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetsCard_ExpiredTime_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, this returns an EntityArrayList
     * bound to parent, tableKey, clz and map. When there is no such table, it returns
     * EntityUtil.newSmallArrayList(), so callers get a list instead of null.
     */
    public static List<EAM_AssetsCard_ExpiredTime> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetsCard_ExpiredTime> clz, final Map<Long, EAM_AssetsCard_ExpiredTime> map) throws Throwable {
        List<EAM_AssetsCard_ExpiredTime> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetsCard_ExpiredTime>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is absent, the table has zero rows, or fastFilter
     * finds no row with this OID. If several rows match, bks[0] wraps the first index that
     * fastFilter reports.
     */
    public static EAM_AssetsCard_ExpiredTime getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetsCard_ExpiredTime result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetsCard_ExpiredTime(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
