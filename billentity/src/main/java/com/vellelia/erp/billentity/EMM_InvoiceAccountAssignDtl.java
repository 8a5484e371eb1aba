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
 * EMM_InvoiceAccountAssignDtl(EMM_InvoiceAccountAssignDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_InvoiceAccountAssignDtl extends AbstractTableEntity {
    public static final String EMM_InvoiceAccountAssignDtl = "EMM_InvoiceAccountAssignDtl";
    /**
     * Builds an entity with no row binding and no parent bill; no field is assigned here.
     */
    protected EMM_InvoiceAccountAssignDtl() {
        super();
    }
    
    /**
     * Wraps a row held inside a parent bill's document. Unlike the four-argument form, it stores
     * the parent in billEntity and takes tableKey from the caller, so the same class can wrap a
     * table stored under another key. getTableEntitie builds entities this way.
     */
    public EMM_InvoiceAccountAssignDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The standalone form the loader uses: tableKey is fixed to this table, and billEntity is not
     * assigned.
     */
    public EMM_InvoiceAccountAssignDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_InvoiceAccountAssignDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this detail table to the bill key constant of MM_IncomingInvoice, where the two
        // lookup tables in this package return null.
        return MM_IncomingInvoice.MM_IncomingInvoice;
    }
    
    /**
     * Each column constant's value is its own name, so the same string serves as entity key,
     * loader filter key and column name.
     */
    public static final String ActivityID = "ActivityID";
    public static final String Amount = "Amount";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CommitItemID = "CommitItemID";
    public static final String CommitmentItemID = "CommitmentItemID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DynOrderID = "DynOrderID";
    public static final String FunctionScopeID = "FunctionScopeID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String GLAccountID = "GLAccountID";
    public static final String Money = "Money";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String POID = "POID";
    public static final String Percentage = "Percentage";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String SrcPOAccountAssignOID = "SrcPOAccountAssignOID";
    public static final String SrcPOServiceAssignOID = "SrcPOServiceAssignOID";
    public static final String SrcSaleOrderBillDtlID = "SrcSaleOrderBillDtlID";
    public static final String SrcServiceAccountAssignOID = "SrcServiceAccountAssignOID";
    public static final String SrcServiceAssignOID = "SrcServiceAssignOID";
    public static final String SrcServiceBillDtlID = "SrcServiceBillDtlID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Holds 33 entries, one per column constant above, each mapping a key to the identical string.
     * Columns such as SOID, which have no getter here, are still listed, so getColumnNameByKey
     * resolves them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("Amount", Amount);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("CommitmentItemID", CommitmentItemID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FunctionScopeID", FunctionScopeID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProfitSegmentSOID", ProfitSegmentSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SrcPOAccountAssignOID", SrcPOAccountAssignOID);
        key2ColumnNames.put("SrcPOServiceAssignOID", SrcPOServiceAssignOID);
        key2ColumnNames.put("SrcSaleOrderBillDtlID", SrcSaleOrderBillDtlID);
        key2ColumnNames.put("SrcServiceAccountAssignOID", SrcServiceAccountAssignOID);
        key2ColumnNames.put("SrcServiceAssignOID", SrcServiceAssignOID);
        key2ColumnNames.put("SrcServiceBillDtlID", SrcServiceBillDtlID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys outside the 33 entries yield null from the HashMap lookup.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActivityID() throws Throwable {
        // The getters read the named column of the bound row, Long-typed for id columns.
        return value_Long(ActivityID);
    }
    
    public EMM_InvoiceAccountAssignDtl setActivityID(Long value) throws Throwable {
        // Writes through valueByColumnName and returns this, so setters chain, as in
        // dtl.setCostCenterID(cc).setProfitCenterID(pc).setAmount(a).
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public BigDecimal getAmount() throws Throwable {
        // Amount, Money, Percentage and Quantity are read as BigDecimal rather than Long.
        return value_BigDecimal(Amount);
    }
    
    public EMM_InvoiceAccountAssignDtl setAmount(BigDecimal value) throws Throwable {
        valueByColumnName(Amount, value);
        return this;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        // A few columns, such as AssetCardSOID, CommitmentItemID, DynOrderID, FunctionalAreaID,
        // Money, ProfitSegmentSOID and most Src*OID columns, have getters but no setters in this
        // class.
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public EMM_InvoiceAccountAssignDtl setAssetID(Long value) throws Throwable {
        valueByColumnName(AssetID, value);
        return this;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EMM_InvoiceAccountAssignDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    public Long getCommitItemID() throws Throwable {
        return value_Long(CommitItemID);
    }
    
    public EMM_InvoiceAccountAssignDtl setCommitItemID(Long value) throws Throwable {
        valueByColumnName(CommitItemID, value);
        return this;
    }
    
    public Long getCommitmentItemID() throws Throwable {
        return value_Long(CommitmentItemID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public EMM_InvoiceAccountAssignDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_InvoiceAccountAssignDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public Long getFunctionScopeID() throws Throwable {
        return value_Long(FunctionScopeID);
    }
    
    public EMM_InvoiceAccountAssignDtl setFunctionScopeID(Long value) throws Throwable {
        valueByColumnName(FunctionScopeID, value);
        return this;
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public EMM_InvoiceAccountAssignDtl setFundCenterID(Long value) throws Throwable {
        valueByColumnName(FundCenterID, value);
        return this;
    }
    
    public Long getFundID() throws Throwable {
        return value_Long(FundID);
    }
    
    public EMM_InvoiceAccountAssignDtl setFundID(Long value) throws Throwable {
        valueByColumnName(FundID, value);
        return this;
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public EMM_InvoiceAccountAssignDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EMM_InvoiceAccountAssignDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderCategory() throws Throwable {
        // OrderCategory is read as a String, unlike OrderNo and the id columns beside it.
        return value_String(OrderCategory);
    }
    
    public EMM_InvoiceAccountAssignDtl setOrderCategory(String value) throws Throwable {
        // Stores a String value, matching the String type its getter returns.
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    public EMM_InvoiceAccountAssignDtl setOrderNo(Long value) throws Throwable {
        valueByColumnName(OrderNo, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_InvoiceAccountAssignDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public BigDecimal getPercentage() throws Throwable {
        // Read as BigDecimal like Amount, so fractional percentages keep their scale.
        return value_BigDecimal(Percentage);
    }
    
    public EMM_InvoiceAccountAssignDtl setPercentage(BigDecimal value) throws Throwable {
        // Takes a BigDecimal like the other numeric setters, not a Long.
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EMM_InvoiceAccountAssignDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    public Long getProfitSegmentSOID() throws Throwable {
        return value_Long(ProfitSegmentSOID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        // Quantity is read as BigDecimal alongside Amount and Percentage.
        return value_BigDecimal(Quantity);
    }
    
    public EMM_InvoiceAccountAssignDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getSrcPOAccountAssignOID() throws Throwable {
        return value_Long(SrcPOAccountAssignOID);
    }
    
    public Long getSrcPOServiceAssignOID() throws Throwable {
        return value_Long(SrcPOServiceAssignOID);
    }
    
    public Long getSrcSaleOrderBillDtlID() throws Throwable {
        return value_Long(SrcSaleOrderBillDtlID);
    }
    
    public EMM_InvoiceAccountAssignDtl setSrcSaleOrderBillDtlID(Long value) throws Throwable {
        // The source sale order detail link is one of the few Src* columns that also has a setter.
        valueByColumnName(SrcSaleOrderBillDtlID, value);
        return this;
    }
    
    public Long getSrcServiceAccountAssignOID() throws Throwable {
        return value_Long(SrcServiceAccountAssignOID);
    }
    
    public Long getSrcServiceAssignOID() throws Throwable {
        return value_Long(SrcServiceAssignOID);
    }
    
    public Long getSrcServiceBillDtlID() throws Throwable {
        return value_Long(SrcServiceBillDtlID);
    }
    
    public EMM_InvoiceAccountAssignDtl setSrcServiceBillDtlID(Long value) throws Throwable {
        // Writable as well as readable; the loader can also filter on this column.
        valueByColumnName(SrcServiceBillDtlID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EMM_InvoiceAccountAssignDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_InvoiceAccountAssignDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on every call; its filter methods chain before load or loadList.
        return new EMM_InvoiceAccountAssignDtl_Loader(context);
    }
    /**
     * Fetches the parent document's table under tableKey. When that table exists, even with zero
     * rows, it returns an EntityArrayList built from context, parent, tableKey, clz and map, all
     * passed through as given. When the document has no such table, it returns a list from
     * EntityUtil.newSmallArrayList instead. This method itself never returns null.
     */
    public static List<EMM_InvoiceAccountAssignDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_InvoiceAccountAssignDtl> clz, final Map<Long, EMM_InvoiceAccountAssignDtl> map) throws Throwable {
        List<EMM_InvoiceAccountAssignDtl> result = null;

        // tableKey comes from the caller, so the lookup can target a table stored under a key
        // other than EMM_InvoiceAccountAssignDtl.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_InvoiceAccountAssignDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the detail row with the given OID inside the parent document's table under tableKey.
     * It returns null when the table is absent, empty, or has no row with that OID.
     */
    public static EMM_InvoiceAccountAssignDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_InvoiceAccountAssignDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check keeps fastFilter from running on an empty table.
        if (curRst != null && curRst.size() > 0) {
            // bks receives the indices of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Both a null and an empty filter result mean no row has this OID.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if oid 42 is found at rows [3, 7], the entity wraps
            // row 3. The six-argument constructor keeps the parent and tableKey on the entity.
            result = new EMM_InvoiceAccountAssignDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
