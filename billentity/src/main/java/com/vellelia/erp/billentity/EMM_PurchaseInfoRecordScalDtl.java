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
 * EMM_PurchaseInfoRecordScalDtl(EMM_PurchaseInfoRecordScalDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordScalDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor stores it as tableKey, while the
     * bill-bound constructor takes tableKey from its caller.
     */
    public static final String EMM_PurchaseInfoRecordScalDtl = "EMM_PurchaseInfoRecordScalDtl";
    protected EMM_PurchaseInfoRecordScalDtl() {
        super();
    }
    
    /**
     * Used when the row belongs to a loaded bill: it keeps the parent bill entity, which
     * getBillEntity returns, and the key under which the parent document holds the table.
     * getTableEntitie builds its rows this way.
     */
    public EMM_PurchaseInfoRecordScalDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form for rows read outside a bill. It assigns no billEntity, so getBillEntity
     * returns whatever the base class leaves in that field.
     */
    public EMM_PurchaseInfoRecordScalDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseInfoRecordScalDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names MM_PurchaseInfoRecord as the bill this table belongs to, whatever tableKey the
     * instance holds.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseInfoRecord.MM_PurchaseInfoRecord;
    }
    
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ScaleAmount = "ScaleAmount";
    public static final String ScaleCurrencyID = "ScaleCurrencyID";
    public static final String ScalePrice = "ScalePrice";
    public static final String ScalePriceCurrencyID = "ScalePriceCurrencyID";
    public static final String ScalePriceUnitID = "ScalePriceUnitID";
    public static final String ScalePriceUnitQuantity = "ScalePriceUnitQuantity";
    public static final String ScaleQuantity = "ScaleQuantity";
    public static final String ScaleType = "ScaleType";
    public static final String ScaleUnitID = "ScaleUnitID";
    /**
     * Lookup from field key to column name, used by getColumnNameByKey. Here every key maps to an
     * identical string, and a key not put in the static block yields null from the HashMap.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ScaleAmount", ScaleAmount);
        key2ColumnNames.put("ScaleCurrencyID", ScaleCurrencyID);
        key2ColumnNames.put("ScalePrice", ScalePrice);
        key2ColumnNames.put("ScalePriceCurrencyID", ScalePriceCurrencyID);
        key2ColumnNames.put("ScalePriceUnitID", ScalePriceUnitID);
        key2ColumnNames.put("ScalePriceUnitQuantity", ScalePriceUnitQuantity);
        key2ColumnNames.put("ScaleQuantity", ScaleQuantity);
        key2ColumnNames.put("ScaleType", ScaleType);
        key2ColumnNames.put("ScaleUnitID", ScaleUnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the named column through value_Long, value_BigDecimal or value_Int. Setters
     * write through valueByColumnName and return this, so several setters can be chained on one
     * row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID is written here but has no getter in this class.
     */
    public EMM_PurchaseInfoRecordScalDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public BigDecimal getScaleAmount() throws Throwable {
        return value_BigDecimal(ScaleAmount);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScaleAmount(BigDecimal value) throws Throwable {
        valueByColumnName(ScaleAmount, value);
        return this;
    }
    
    public Long getScaleCurrencyID() throws Throwable {
        return value_Long(ScaleCurrencyID);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScaleCurrencyID(Long value) throws Throwable {
        valueByColumnName(ScaleCurrencyID, value);
        return this;
    }
    
    public BigDecimal getScalePrice() throws Throwable {
        return value_BigDecimal(ScalePrice);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScalePrice(BigDecimal value) throws Throwable {
        valueByColumnName(ScalePrice, value);
        return this;
    }
    
    public Long getScalePriceCurrencyID() throws Throwable {
        return value_Long(ScalePriceCurrencyID);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScalePriceCurrencyID(Long value) throws Throwable {
        valueByColumnName(ScalePriceCurrencyID, value);
        return this;
    }
    
    public Long getScalePriceUnitID() throws Throwable {
        return value_Long(ScalePriceUnitID);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScalePriceUnitID(Long value) throws Throwable {
        valueByColumnName(ScalePriceUnitID, value);
        return this;
    }
    
    public BigDecimal getScalePriceUnitQuantity() throws Throwable {
        return value_BigDecimal(ScalePriceUnitQuantity);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScalePriceUnitQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScalePriceUnitQuantity, value);
        return this;
    }
    
    public BigDecimal getScaleQuantity() throws Throwable {
        return value_BigDecimal(ScaleQuantity);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScaleQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ScaleQuantity, value);
        return this;
    }
    
    /**
     * ScaleType is read and written as a primitive int, unlike the Long and BigDecimal columns
     * around it.
     */
    public int getScaleType() throws Throwable {
        return value_Int(ScaleType);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScaleType(int value) throws Throwable {
        valueByColumnName(ScaleType, value);
        return this;
    }
    
    public Long getScaleUnitID() throws Throwable {
        return value_Long(ScaleUnitID);
    }
    
    public EMM_PurchaseInfoRecordScalDtl setScaleUnitID(Long value) throws Throwable {
        valueByColumnName(ScaleUnitID, value);
        return this;
    }
    
    /**
     * The row's OID also serves as its primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * that table, passing clz and map on to it. Otherwise result is taken from
     * EntityUtil.newSmallArrayList rather than left at null.
     */
    public static List<EMM_PurchaseInfoRecordScalDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseInfoRecordScalDtl> clz, final Map<Long, EMM_PurchaseInfoRecordScalDtl> map) throws Throwable {
        List<EMM_PurchaseInfoRecordScalDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseInfoRecordScalDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table under tableKey. Returns null when the table is
     * absent, empty, or has no row with that OID. When several rows share the OID only the first
     * index is used, so matches at rows 2 and 5 give an entity at row 2.
     */
    public static EMM_PurchaseInfoRecordScalDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseInfoRecordScalDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the row indexes of the matches; a null array and an empty one both
            // count as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PurchaseInfoRecordScalDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
