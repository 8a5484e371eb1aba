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
 * EMM_PO_LimitAssignDtl(EMM_PO_LimitAssignDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PO_LimitAssignDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as the default tableKey, and
     * the loader passes it to EntityContext.
     */
    public static final String EMM_PO_LimitAssignDtl = "EMM_PO_LimitAssignDtl";
    protected EMM_PO_LimitAssignDtl() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity under an explicit table key. getTableEntitie uses this
     * form with the row index found by fastFilter.
     */
    public EMM_PO_LimitAssignDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for standalone rows, such as those built by the loader. It sets tableKey to
     * EMM_PO_LimitAssignDtl and does not assign billEntity here.
     */
    public EMM_PO_LimitAssignDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PO_LimitAssignDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    /**
     * Each column constant's value is identical to its own name, so the constant doubles as both
     * the field key and the column name.
     */
    public static final String ActivityID = "ActivityID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CommitmentItemID = "CommitmentItemID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DynOrderID = "DynOrderID";
    public static final String EarmarkedFundVoucherDtlOID = "EarmarkedFundVoucherDtlOID";
    public static final String EarmarkedFundVoucherSOID = "EarmarkedFundVoucherSOID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String GLAccountID = "GLAccountID";
    public static final String NetMoney = "NetMoney";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String POID = "POID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String QuantityPercentage = "QuantityPercentage";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Holds the 23 column constants above, each mapped to itself. Keys that are not listed give
     * null, because this is a plain HashMap lookup.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CommitmentItemID", CommitmentItemID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("EarmarkedFundVoucherDtlOID", EarmarkedFundVoucherDtlOID);
        key2ColumnNames.put("EarmarkedFundVoucherSOID", EarmarkedFundVoucherSOID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("QuantityPercentage", QuantityPercentage);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Like the other getters, it reads the named column of this entity's row through the typed
     * value_ helper. Long and BigDecimal results are objects, so they can be null.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCommitmentItemID() throws Throwable {
        return value_Long(CommitmentItemID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public Long getEarmarkedFundVoucherDtlOID() throws Throwable {
        return value_Long(EarmarkedFundVoucherDtlOID);
    }
    
    public Long getEarmarkedFundVoucherSOID() throws Throwable {
        return value_Long(EarmarkedFundVoucherSOID);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public Long getFundID() throws Throwable {
        return value_Long(FundID);
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    /**
     * NetMoney is read as BigDecimal, so amounts keep exact decimal scale and are not converted to
     * floating point.
     */
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    /**
     * NetMoney is the only column this class writes. The value goes through valueByColumnName, and
     * the method returns this so calls can chain.
     */
    public EMM_PO_LimitAssignDtl setNetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetMoney, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is the only column here read as a String; the other non-amount columns are
     * read as Long.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public BigDecimal getQuantityPercentage() throws Throwable {
        return value_BigDecimal(QuantityPercentage);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for building a query, e.g. loader(ctx).POID(poId).loadList().
     */
    public static EMM_PO_LimitAssignDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PO_LimitAssignDtl_Loader(context);
    }
    /**
     * Looks up the table named tableKey in the parent's document. If it is present, the rows are
     * exposed as an EntityArrayList built with the caller's class and map; otherwise the result
     * falls back to EntityUtil.newSmallArrayList().
     */
    public static List<EMM_PO_LimitAssignDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PO_LimitAssignDtl> clz, final Map<Long, EMM_PO_LimitAssignDtl> map) throws Throwable {
        List<EMM_PO_LimitAssignDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PO_LimitAssignDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, when it has zero rows, or when no row carries the
     * given OID.
     */
    public static EMM_PO_LimitAssignDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PO_LimitAssignDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose system OID equals oid; a null or
            // empty array means there is no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped. For example, if OID 1001 sits in rows 4 and 7, bks
            // is {4, 7} and the entity is built on row 4.
            result = new EMM_PO_LimitAssignDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
