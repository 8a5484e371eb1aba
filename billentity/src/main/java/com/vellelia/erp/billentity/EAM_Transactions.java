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
 * EAM_Transactions(EAM_Transactions)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_Transactions extends AbstractTableEntity {
    /**
     * Table key for this entity. The standalone constructor stores it as tableKey, and
     * EAM_Transactions_Loader queries with it.
     */
    public static final String EAM_Transactions = "EAM_Transactions";
    /**
     * No-argument constructor left to the base class, with no context, data or row set.
     */
    protected EAM_Transactions() {
        super();
    }
    
    /**
     * Wraps a row that belongs to a bill entity, as getTableEntitie does. The caller's tableKey is
     * kept, so the same class can wrap rows stored under another key.
     */
    public EAM_Transactions(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read on their own. billEntity is not assigned here, and tableKey
     * falls back to EAM_Transactions.
     */
    public EAM_Transactions(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_Transactions;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names AM_Transactions as the bill key for this table.
        return AM_Transactions.AM_Transactions;
    }
    
    /**
     * Column keys, each spelled exactly like the column it names.
     */
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsCardID = "AssetsCardID";
    public static final String BusinessTypeID = "BusinessTypeID";
    public static final String ChargeMoney = "ChargeMoney";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String OID = "OID";
    /**
     * Filled once in the static block below, with each key mapped to an identical string.
     * getColumnNameByKey therefore returns its input for these six keys and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetValueDate", AssetValueDate);
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("BusinessTypeID", BusinessTypeID);
        key2ColumnNames.put("ChargeMoney", ChargeMoney);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The value is read as a Long through value_Long, not as a date type.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    public Long getBusinessTypeID() throws Throwable {
        return value_Long(BusinessTypeID);
    }
    
    /**
     * Read through value_BigDecimal; this is the only decimal column here.
     */
    public BigDecimal getChargeMoney() throws Throwable {
        return value_BigDecimal(ChargeMoney);
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's OID serves as its primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader, so values set on one loader never carry into another.
     */
    public static EAM_Transactions_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_Transactions_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, passing clz and
     * map through. When the document holds no such table, a fresh list from
     * EntityUtil.newSmallArrayList is returned instead.
     */
    public static List<EAM_Transactions> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_Transactions> clz, final Map<Long, EAM_Transactions> map) throws Throwable {
        List<EAM_Transactions> result = null;

        // parent and parent.document are dereferenced with no check, so both must be non-null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_Transactions>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table and wraps it. Yields null
     * when the table is absent, has no rows or has no matching row.
     */
    public static EAM_Transactions getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_Transactions result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the matching rows; if it gives {4, 9}, only row 4
            // is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The wrapper is linked to parent and to tableKey through the six-argument
            // constructor.
            result = new EAM_Transactions(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
