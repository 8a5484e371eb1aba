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
 * EMM_PurInforReqCondDtl(EMM_PurInforReqCondDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurInforReqCondDtl extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor. The six-argument constructor
     * takes its key from the caller instead.
     */
    public static final String EMM_PurInforReqCondDtl = "EMM_PurInforReqCondDtl";
    protected EMM_PurInforReqCondDtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie. It attaches the parent bill entity and the caller's tableKey, so
     * this class can wrap rows of whatever table the parent document holds under that key.
     */
    public EMM_PurInforReqCondDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: this class assigns no bill entity here, and tableKey is this table's own
     * name.
     */
    public EMM_PurInforReqCondDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurInforReqCondDtl;
    }
    
    /**
     * Returns the parent set by the six-argument constructor. The four-argument path leaves the
     * field as the base class left it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the standalone tables, this detail table names MM_PurchaseInfoRequest's key as its
     * bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseInfoRequest.MM_PurchaseInfoRequest;
    }
    
    /**
     * Column key constants. Each one has a matching entry in key2ColumnNames below.
     */
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ItemInfoType = "ItemInfoType";
    public static final String ItemMaterialGroupID = "ItemMaterialGroupID";
    public static final String ItemMaterialID = "ItemMaterialID";
    public static final String ItemPlantID = "ItemPlantID";
    public static final String ItemPurchaseUnitID = "ItemPurchaseUnitID";
    public static final String ItemPurchasingOrgID = "ItemPurchasingOrgID";
    public static final String ItemValidDateEnd = "ItemValidDateEnd";
    public static final String ItemValidDateFrom = "ItemValidDateFrom";
    public static final String NetPrice = "NetPrice";
    public static final String NetPriceAmount = "NetPriceAmount";
    public static final String NetPriceAmountUnitID = "NetPriceAmountUnitID";
    public static final String NetPriceCurrencyID = "NetPriceCurrencyID";
    public static final String OID = "OID";
    public static final String PlannedDeliveryTime = "PlannedDeliveryTime";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String Sequence = "Sequence";
    public static final String SortTerm = "SortTerm";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Eighteen keys, each mapped to the identical column name. For example, "NetPrice" yields
        // "NetPrice", while an unlisted key yields null from getColumnNameByKey.
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ItemInfoType", ItemInfoType);
        key2ColumnNames.put("ItemMaterialGroupID", ItemMaterialGroupID);
        key2ColumnNames.put("ItemMaterialID", ItemMaterialID);
        key2ColumnNames.put("ItemPlantID", ItemPlantID);
        key2ColumnNames.put("ItemPurchaseUnitID", ItemPurchaseUnitID);
        key2ColumnNames.put("ItemPurchasingOrgID", ItemPurchasingOrgID);
        key2ColumnNames.put("ItemValidDateEnd", ItemValidDateEnd);
        key2ColumnNames.put("ItemValidDateFrom", ItemValidDateFrom);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("NetPriceAmount", NetPriceAmount);
        key2ColumnNames.put("NetPriceAmountUnitID", NetPriceAmountUnitID);
        key2ColumnNames.put("NetPriceCurrencyID", NetPriceCurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedDeliveryTime", PlannedDeliveryTime);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SortTerm", SortTerm);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    /**
     * The int getters use value_Int and return a primitive. ItemInfoType, PlannedDeliveryTime and
     * Sequence are read this way.
     */
    public int getItemInfoType() throws Throwable {
        return value_Int(ItemInfoType);
    }
    
    public Long getItemMaterialGroupID() throws Throwable {
        return value_Long(ItemMaterialGroupID);
    }
    
    public Long getItemMaterialID() throws Throwable {
        return value_Long(ItemMaterialID);
    }
    
    public Long getItemPlantID() throws Throwable {
        return value_Long(ItemPlantID);
    }
    
    public Long getItemPurchaseUnitID() throws Throwable {
        return value_Long(ItemPurchaseUnitID);
    }
    
    public Long getItemPurchasingOrgID() throws Throwable {
        return value_Long(ItemPurchasingOrgID);
    }
    
    /**
     * The two validity dates come back as Long through value_Long, just as the ID columns do.
     */
    public Long getItemValidDateEnd() throws Throwable {
        return value_Long(ItemValidDateEnd);
    }
    
    public Long getItemValidDateFrom() throws Throwable {
        return value_Long(ItemValidDateFrom);
    }
    
    /**
     * NetPrice and NetPriceAmount are read as BigDecimal via value_BigDecimal. Their unit and
     * currency are separate ID columns, read by the getters that follow.
     */
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public BigDecimal getNetPriceAmount() throws Throwable {
        return value_BigDecimal(NetPriceAmount);
    }
    
    public Long getNetPriceAmountUnitID() throws Throwable {
        return value_Long(NetPriceAmountUnitID);
    }
    
    public Long getNetPriceCurrencyID() throws Throwable {
        return value_Long(NetPriceCurrencyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPlannedDeliveryTime() throws Throwable {
        return value_Int(PlannedDeliveryTime);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * SortTerm is the only String column here and goes through value_String.
     */
    public String getSortTerm() throws Throwable {
        return value_String(SortTerm);
    }
    
    /**
     * Returns the OID column of the bound row via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list of detail rows for parent from the table stored under tableKey in the
     * parent's document. clz and map are passed on to EntityArrayList as given.
     */
    public static List<EMM_PurInforReqCondDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurInforReqCondDtl> clz, final Map<Long, EMM_PurInforReqCondDtl> map) throws Throwable {
        List<EMM_PurInforReqCondDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A present table, even one with zero rows, is wrapped in a new EntityArrayList. Only a
        // missing table takes the EntityUtil.newSmallArrayList branch.
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurInforReqCondDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single detail row whose OID equals oid in the parent's table under tableKey, or
     * returns null.
     */
    public static EMM_PurInforReqCondDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurInforReqCondDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search entirely and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID column matches oid. A null or empty
            // result means no match and returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. If oid 1001 sits at rows 4 and 7, the entity
            // wraps row 4. The six-argument constructor ties it to parent and tableKey.
            result = new EMM_PurInforReqCondDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
