/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EMM_PO_AccountAssignDtl(EMM_PO_AccountAssignDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PO_AccountAssignDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor stores it as tableKey, and both load by
     * primary value and the loader use it to name the table they read.
     */
    public static final String EMM_PO_AccountAssignDtl = "EMM_PO_AccountAssignDtl";
    /**
     * No-argument constructor that sets no context, data or row. Being protected, it can be called
     * only from subclasses and this package.
     */
    protected EMM_PO_AccountAssignDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a child of billEntity under the caller's tableKey.
     * getTableEntitie uses this form, so getBillEntity can then return the owning bill.
     */
    public EMM_PO_AccountAssignDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and by the loader. No bill entity is assigned here, and
     * tableKey is fixed to the EMM_PO_AccountAssignDtl constant.
     */
    public EMM_PO_AccountAssignDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PO_AccountAssignDtl;
    }
    
    /**
     * Returns the bill set by the six-argument constructor. The four-argument constructor does not
     * set billEntity in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names MM_PurchaseOrder as the bill key whose metadata describes this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    /**
     * Column keys. Each constant's text equals its own name, and the getters and setters below
     * pass these keys to value_Long, value_BigDecimal, value_Int, value_String and
     * valueByColumnName.
     */
    public static final String ActivityID = "ActivityID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CommitItemID = "CommitItemID";
    public static final String CommitVoucherID = "CommitVoucherID";
    public static final String CommitmentItemID = "CommitmentItemID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DynOrderID = "DynOrderID";
    public static final String EarmarkedFundVoucherDtlOID = "EarmarkedFundVoucherDtlOID";
    public static final String EarmarkedFundVoucherSOID = "EarmarkedFundVoucherSOID";
    public static final String FunctionScopeID = "FunctionScopeID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String FundObjectCode = "FundObjectCode";
    public static final String GLAccountID = "GLAccountID";
    public static final String IsRealNew = "IsRealNew";
    public static final String LineCheck_NODB = "LineCheck_NODB";
    public static final String Money = "Money";
    public static final String NetMoney = "NetMoney";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String PMRoutingID = "PMRoutingID";
    public static final String POID = "POID";
    public static final String ParentItemStatus = "ParentItemStatus";
    public static final String Percentage = "Percentage";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SrcPRAccountAssignDtlID = "SrcPRAccountAssignDtlID";
    public static final String SrcPRAccountAssignOID = "SrcPRAccountAssignOID";
    public static final String SrcPROID = "SrcPROID";
    public static final String SrcPRSOID = "SrcPRSOID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String SrcSaleOrderItemNo = "SrcSaleOrderItemNo";
    public static final String SrcSaleOrderSOID = "SrcSaleOrderSOID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Lookup from key to column name, filled once by the static block at class initialisation.
     * Every entry maps a key to the identical string. It is a shared, mutable static HashMap, so a
     * key added here is visible to every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("CommitVoucherID", CommitVoucherID);
        key2ColumnNames.put("CommitmentItemID", CommitmentItemID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("EarmarkedFundVoucherDtlOID", EarmarkedFundVoucherDtlOID);
        key2ColumnNames.put("EarmarkedFundVoucherSOID", EarmarkedFundVoucherSOID);
        key2ColumnNames.put("FunctionScopeID", FunctionScopeID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("FundObjectCode", FundObjectCode);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("IsRealNew", IsRealNew);
        key2ColumnNames.put("LineCheck_NODB", LineCheck_NODB);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("PMRoutingID", PMRoutingID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentItemStatus", ParentItemStatus);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProfitSegmentSOID", ProfitSegmentSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcPRAccountAssignDtlID", SrcPRAccountAssignDtlID);
        key2ColumnNames.put("SrcPRAccountAssignOID", SrcPRAccountAssignOID);
        key2ColumnNames.put("SrcPROID", SrcPROID);
        key2ColumnNames.put("SrcPRSOID", SrcPRSOID);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("SrcSaleOrderItemNo", SrcSaleOrderItemNo);
        key2ColumnNames.put("SrcSaleOrderSOID", SrcSaleOrderSOID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames. A key that the static block does not list returns
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ActivityID of this row as a boxed Long through value_Long.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several can be chained on one
     * row, e.g. dtl.setCostCenterID(c).setGLAccountID(g).setFundID(f).
     */
    public EMM_PO_AccountAssignDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EMM_PO_AccountAssignDtl setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    /**
     * AssetID has a getter but no setter in this class. It is also one of the columns the loader
     * can filter on.
     */
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    /**
     * BaseQuantity is read as BigDecimal, and this class offers no setter for it.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EMM_PO_AccountAssignDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    /**
     * CommitItemID is read-only here, while CommitmentItemID below has both a getter and a setter.
     */
    public Long getCommitItemID() throws Throwable {
        return value_Long(CommitItemID);
    }
    
    public Long getCommitVoucherID() throws Throwable {
        return value_Long(CommitVoucherID);
    }
    
    public EMM_PO_AccountAssignDtl setCommitVoucherID(Long value) throws Throwable {
        valueByColumnName(CommitVoucherID, value);
        return this;
    }
    
    public Long getCommitmentItemID() throws Throwable {
        return value_Long(CommitmentItemID);
    }
    
    public EMM_PO_AccountAssignDtl setCommitmentItemID(Long value) throws Throwable {
        valueByColumnName(CommitmentItemID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_PO_AccountAssignDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public EMM_PO_AccountAssignDtl setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    /**
     * EarmarkedFundVoucherDtlOID and EarmarkedFundVoucherSOID are write-only here: each has a
     * setter and no getter.
     */
    public EMM_PO_AccountAssignDtl setEarmarkedFundVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(EarmarkedFundVoucherDtlOID, value);
        return this;
    }
    
    public EMM_PO_AccountAssignDtl setEarmarkedFundVoucherSOID(Long value) throws Throwable {
        valueByColumnName(EarmarkedFundVoucherSOID, value);
        return this;
    }
    
    /**
     * FunctionScopeID is read-only here, while FunctionalAreaID below can be read and written.
     */
    public Long getFunctionScopeID() throws Throwable {
        return value_Long(FunctionScopeID);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public EMM_PO_AccountAssignDtl setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public EMM_PO_AccountAssignDtl setFundCenterID(Long value) throws Throwable {
        valueByColumnName(FundCenterID, value);
        return this;
    }
    
    public Long getFundID() throws Throwable {
        return value_Long(FundID);
    }
    
    public EMM_PO_AccountAssignDtl setFundID(Long value) throws Throwable {
        valueByColumnName(FundID, value);
        return this;
    }
    
    /**
     * FundObjectCode is written as a String, and this class has no getter for it.
     */
    public EMM_PO_AccountAssignDtl setFundObjectCode(String value) throws Throwable {
        valueByColumnName(FundObjectCode, value);
        return this;
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public EMM_PO_AccountAssignDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * IsRealNew is set from a primitive int, so null cannot be written through this setter.
     */
    public EMM_PO_AccountAssignDtl setIsRealNew(int value) throws Throwable {
        valueByColumnName(IsRealNew, value);
        return this;
    }
    
    /**
     * LineCheck_NODB is written as a String, with no getter in this class.
     */
    public EMM_PO_AccountAssignDtl setLineCheck_NODB(String value) throws Throwable {
        valueByColumnName(LineCheck_NODB, value);
        return this;
    }
    
    /**
     * Money is read and written as BigDecimal. NetMoney, by contrast, has only a setter.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EMM_PO_AccountAssignDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public EMM_PO_AccountAssignDtl setNetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetMoney, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EMM_PO_AccountAssignDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * Reads the OID column. primaryID returns this value as the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is read and written as a String.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EMM_PO_AccountAssignDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * OrderNo is read-only and returned as a Long.
     */
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    /**
     * PMRoutingID is write-only in this class.
     */
    public EMM_PO_AccountAssignDtl setPMRoutingID(Long value) throws Throwable {
        valueByColumnName(PMRoutingID, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_PO_AccountAssignDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * ParentItemStatus is read through value_Int and returned as a primitive int, whereas the ID
     * getters return boxed Long objects.
     */
    public int getParentItemStatus() throws Throwable {
        return value_Int(ParentItemStatus);
    }
    
    /**
     * Percentage is read and written as BigDecimal.
     */
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    public EMM_PO_AccountAssignDtl setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EMM_PO_AccountAssignDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * ProfitSegmentSOID is read-only here.
     */
    public Long getProfitSegmentSOID() throws Throwable {
        return value_Long(ProfitSegmentSOID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_PO_AccountAssignDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Sequence is read and written as a primitive int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_PO_AccountAssignDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * SrcPRAccountAssignDtlID has a getter only. It is also a filter column on the loader.
     */
    public Long getSrcPRAccountAssignDtlID() throws Throwable {
        return value_Long(SrcPRAccountAssignDtlID);
    }
    
    /**
     * SrcPRAccountAssignOID, SrcPROID and SrcPRSOID are write-only in this class.
     */
    public EMM_PO_AccountAssignDtl setSrcPRAccountAssignOID(Long value) throws Throwable {
        valueByColumnName(SrcPRAccountAssignOID, value);
        return this;
    }
    
    public EMM_PO_AccountAssignDtl setSrcPROID(Long value) throws Throwable {
        valueByColumnName(SrcPROID, value);
        return this;
    }
    
    public EMM_PO_AccountAssignDtl setSrcPRSOID(Long value) throws Throwable {
        valueByColumnName(SrcPRSOID, value);
        return this;
    }
    
    /**
     * The SrcSaleOrder columns are read-only here and are all returned as Long, including
     * SrcSaleOrderItemNo.
     */
    public Long getSrcSaleOrderBillID() throws Throwable {
        return value_Long(SrcSaleOrderBillID);
    }
    
    public Long getSrcSaleOrderDtlOID() throws Throwable {
        return value_Long(SrcSaleOrderDtlOID);
    }
    
    public Long getSrcSaleOrderItemNo() throws Throwable {
        return value_Long(SrcSaleOrderItemNo);
    }
    
    public Long getSrcSaleOrderSOID() throws Throwable {
        return value_Long(SrcSaleOrderSOID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EMM_PO_AccountAssignDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary identity is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a condition-based query. The returned loader accepts column conditions and is then
     * finished with load, loadList or loadFirst.
     */
    public static EMM_PO_AccountAssignDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PO_AccountAssignDtl_Loader(context);
    }
    
    /**
     * Looks up one row by primary value. A null or empty table goes to
     * throwTableEntityNotNullError with the class and value. The entity is then built on row 0,
     * using primaryValue as its oid rather than an OID read from the row.
     */
    public static EMM_PO_AccountAssignDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PO_AccountAssignDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PO_AccountAssignDtl.class, primaryValue);
        }
        return new EMM_PO_AccountAssignDtl(context, data, primaryValue, 0);
    }

    /**
     * Builds the child list for parent under tableKey. If parent's document has that table, the
     * result is an EntityArrayList over the context, parent, key, class and map; otherwise it is a
     * small list from EntityUtil. No rows are read here, and map is passed on unchanged.
     */
    public static List<EMM_PO_AccountAssignDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PO_AccountAssignDtl> clz, final Map<Long, EMM_PO_AccountAssignDtl> map) throws Throwable {
        List<EMM_PO_AccountAssignDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PO_AccountAssignDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in parent's table tableKey and wraps it bound to parent.
     * The result is null if the table is absent, has no rows, or has no matching row.
     */
    public static EMM_PO_AccountAssignDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PO_AccountAssignDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. With OIDs 11, 12 and 13 and oid 12
            // it gives [1], so the entity wraps row 1. If several rows match, only the first index
            // is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PO_AccountAssignDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
