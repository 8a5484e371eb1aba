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
 * EAM_ScrapWithCustomer(EAM_ScrapWithCustomer)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_ScrapWithCustomer extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, while the
     * six-argument one takes its key from the caller instead.
     */
    public static final String EAM_ScrapWithCustomer = "EAM_ScrapWithCustomer";
    protected EAM_ScrapWithCustomer() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table held by a parent bill. rowIndex selects the row in
     * data and oid is passed up with it. billEntity and tableKey are kept so getBillEntity can
     * return the owning bill.
     */
    public EAM_ScrapWithCustomer(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read without a parent bill. billEntity is not assigned here, and tableKey
     * falls back to the class constant.
     */
    public EAM_ScrapWithCustomer(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_ScrapWithCustomer;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the AM_ScrapWithCustomer bill by returning that bill's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_ScrapWithCustomer.AM_ScrapWithCustomer;
    }
    
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetQuantity = "AssetQuantity";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String ChangeMoney = "ChangeMoney";
    public static final String IsCompletelyScrapped = "IsCompletelyScrapped";
    public static final String ManualRevenueMoney = "ManualRevenueMoney";
    public static final String OID = "OID";
    public static final String PercentageRate = "PercentageRate";
    public static final String TransactionTypeID = "TransactionTypeID";
    /**
     * Maps each column key to a column name. Every entry maps a name to the identical string, so a
     * lookup returns the key itself for the nine listed columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetQuantity", AssetQuantity);
        key2ColumnNames.put("AssetValueDate", AssetValueDate);
        key2ColumnNames.put("ChangeMoney", ChangeMoney);
        key2ColumnNames.put("IsCompletelyScrapped", IsCompletelyScrapped);
        key2ColumnNames.put("ManualRevenueMoney", ManualRevenueMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PercentageRate", PercentageRate);
        key2ColumnNames.put("TransactionTypeID", TransactionTypeID);
    }

    /**
     * HashMap.get yields null for any key that is not among the nine entries.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the bound row through the superclass by column name. The Long and
     * BigDecimal getters return object types, so they can carry a null value.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public BigDecimal getChangeMoney() throws Throwable {
        return value_BigDecimal(ChangeMoney);
    }
    
    /**
     * Returned as a primitive int, so unlike the object-typed getters this one can never hand back
     * null.
     */
    public int getIsCompletelyScrapped() throws Throwable {
        return value_Int(IsCompletelyScrapped);
    }
    
    public BigDecimal getManualRevenueMoney() throws Throwable {
        return value_BigDecimal(ManualRevenueMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPercentageRate() throws Throwable {
        return value_BigDecimal(PercentageRate);
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    /**
     * The primary identifier is the OID column of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList built from
     * context, parent, key, class and the caller's map. If there is no such table, it returns a
     * new list from EntityUtil.newSmallArrayList instead.
     */
    public static List<EAM_ScrapWithCustomer> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_ScrapWithCustomer> clz, final Map<Long, EAM_ScrapWithCustomer> map) throws Throwable {
        List<EAM_ScrapWithCustomer> result = null;

        // The table is only tested for null here; none of its rows are read at this point.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_ScrapWithCustomer>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose system OID column equals oid and wraps it with the six-argument
     * constructor. Returns null when the table is missing, has no rows, or no row matches.
     */
    public static EAM_ScrapWithCustomer getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_ScrapWithCustomer result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter for an empty table and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is used: if fastFilter returned {3, 7}, the entity is
            // bound to row 3.
            result = new EAM_ScrapWithCustomer(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
