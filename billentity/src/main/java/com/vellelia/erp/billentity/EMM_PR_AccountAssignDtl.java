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
 * EMM_PR_AccountAssignDtl(EMM_PR_AccountAssignDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PR_AccountAssignDtl extends AbstractTableEntity {
    /**
     * Wraps one row of the EMM_PR_AccountAssignDtl table as a typed entity. It pairs a DataTable
     * with an oid and row index, and each getter or setter routes a column-name constant through
     * the inherited value_ readers or valueByColumnName. Entities come from three paths: the
     * static load by primary value, an EMM_PR_AccountAssignDtl_Loader built by loader, or
     * getTableEntities and getTableEntitie, which read the table named by tableKey from a parent
     * bill's document. This constant is also the tableKey for entities built without a parent, and
     * the table name passed to EntityContext by load.
     */
    public static final String EMM_PR_AccountAssignDtl = "EMM_PR_AccountAssignDtl";
    protected EMM_PR_AccountAssignDtl() {
        super();
    }
    
    /**
     * Form used for rows held by a parent bill. It stores the bill returned later by getBillEntity
     * and the caller-chosen tableKey, which getTableEntitie passes through unchanged.
     */
    public EMM_PR_AccountAssignDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by load and by the loader. tableKey is fixed to this class's table name, and
     * billEntity is not assigned here.
     */
    public EMM_PR_AccountAssignDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PR_AccountAssignDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table's metadata to the key constant of MM_PurchaseRequisition.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseRequisition.MM_PurchaseRequisition;
    }
    
    /**
     * Each column-name constant below equals its own identifier as a string. Getters, setters, the
     * loader's filter methods and key2ColumnNames all refer to columns through these constants
     * rather than literals.
     */
    public static final String ActivityID = "ActivityID";
    public static final String AssetID = "AssetID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String CommitItemID = "CommitItemID";
    public static final String CommitVoucherID = "CommitVoucherID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DynOrderID = "DynOrderID";
    public static final String DynOrderIDItemKey = "DynOrderIDItemKey";
    public static final String FunctionScopeID = "FunctionScopeID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String FundObjectCode = "FundObjectCode";
    public static final String GLAccountID = "GLAccountID";
    public static final String LineCheck_NODB = "LineCheck_NODB";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String OrderNoItemKey = "OrderNoItemKey";
    public static final String PMRoutingID = "PMRoutingID";
    public static final String POID = "POID";
    public static final String Percentage = "Percentage";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String ScheduleLineIndex = "ScheduleLineIndex";
    public static final String Sequence = "Sequence";
    public static final String T_ParentBillDtlID = "T_ParentBillDtlID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Holds 35 entries, one per column constant, each mapping a key to the identical string. A key
     * outside this set gets null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("CommitVoucherID", CommitVoucherID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("DynOrderIDItemKey", DynOrderIDItemKey);
        key2ColumnNames.put("FunctionScopeID", FunctionScopeID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("FundObjectCode", FundObjectCode);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("LineCheck_NODB", LineCheck_NODB);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("OrderNoItemKey", OrderNoItemKey);
        key2ColumnNames.put("PMRoutingID", PMRoutingID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("ScheduleLineIndex", ScheduleLineIndex);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("T_ParentBillDtlID", T_ParentBillDtlID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames. For example, "POID" gives "POID", while an
     * unregistered key such as "Foo" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The Long getters read through value_Long with the matching constant. A setter for the same
     * column writes through valueByColumnName, so a value set on this entity is read back from the
     * same DataTable row.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Each setter passes its constant and value to valueByColumnName and returns this. Calls can
     * therefore be chained, as in setActivityID(a).setAssetID(b).
     */
    public EMM_PR_AccountAssignDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setAssetID(Long value) throws Throwable {
        valueByColumnName(AssetID, value);
        return this;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EMM_PR_AccountAssignDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    /**
     * BigDecimal columns such as BusinessQuantity and Percentage are read with value_BigDecimal
     * and written as BigDecimal, so decimal scale is carried as given.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_PR_AccountAssignDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public Long getCommitItemID() throws Throwable {
        return value_Long(CommitItemID);
    }
    
    public Long getCommitVoucherID() throws Throwable {
        return value_Long(CommitVoucherID);
    }
    
    public EMM_PR_AccountAssignDtl setCommitVoucherID(Long value) throws Throwable {
        valueByColumnName(CommitVoucherID, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setDynOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(DynOrderIDItemKey, value);
        return this;
    }
    
    public Long getFunctionScopeID() throws Throwable {
        return value_Long(FunctionScopeID);
    }
    
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public Long getFundID() throws Throwable {
        return value_Long(FundID);
    }
    
    public EMM_PR_AccountAssignDtl setFundObjectCode(String value) throws Throwable {
        valueByColumnName(FundObjectCode, value);
        return this;
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public EMM_PR_AccountAssignDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * LineCheck_NODB is written as a String like any other column; only a setter is declared for
     * it here.
     */
    public EMM_PR_AccountAssignDtl setLineCheck_NODB(String value) throws Throwable {
        valueByColumnName(LineCheck_NODB, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EMM_PR_AccountAssignDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is the one String getter in this class and reads through value_String.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EMM_PR_AccountAssignDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    public EMM_PR_AccountAssignDtl setOrderNo(Long value) throws Throwable {
        valueByColumnName(OrderNo, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setOrderNoItemKey(String value) throws Throwable {
        valueByColumnName(OrderNoItemKey, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setPMRoutingID(Long value) throws Throwable {
        valueByColumnName(PMRoutingID, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_PR_AccountAssignDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    public EMM_PR_AccountAssignDtl setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EMM_PR_AccountAssignDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public EMM_PR_AccountAssignDtl setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public EMM_PR_AccountAssignDtl setSaleOrderItemID(Long value) throws Throwable {
        valueByColumnName(SaleOrderItemID, value);
        return this;
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public EMM_PR_AccountAssignDtl setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    /**
     * The int argument is boxed to Integer when passed to valueByColumnName, so a null
     * ScheduleLineIndex cannot be set through this method.
     */
    public EMM_PR_AccountAssignDtl setScheduleLineIndex(int value) throws Throwable {
        valueByColumnName(ScheduleLineIndex, value);
        return this;
    }
    
    /**
     * Returns a primitive int from value_Int. Unlike the Long getters, the return type cannot
     * carry null.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_PR_AccountAssignDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EMM_PR_AccountAssignDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new, unfiltered loader for this table. Callers add conditions such as SOID or
     * Sequence and then call one of its load methods.
     */
    public static EMM_PR_AccountAssignDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PR_AccountAssignDtl_Loader(context);
    }
    
    /**
     * Looks up the table by its name and the given primary value through EntityContext.
     */
    public static EMM_PR_AccountAssignDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PR_AccountAssignDtl, primaryValue);
        // A null or zero-row result is passed, together with primaryValue, to the inherited error
        // helper of AbstractTableLoader.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PR_AccountAssignDtl.class, primaryValue);
        }
        // The oid comes from primaryValue, not from the row, and the row index is 0. For
        // primaryValue 1001 the entity has oid 1001 and reads row 0.
        return new EMM_PR_AccountAssignDtl(context, data, primaryValue, 0);
    }

    /**
     * Gives an EntityArrayList over the parent's table when the document holds one under tableKey.
     * Otherwise it gives an empty small list from EntityUtil, so callers receive a list either
     * way.
     */
    public static List<EMM_PR_AccountAssignDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PR_AccountAssignDtl> clz, final Map<Long, EMM_PR_AccountAssignDtl> map) throws Throwable {
        List<EMM_PR_AccountAssignDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PR_AccountAssignDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent or has no rows, or when no row carries the
     * requested oid.
     */
    public static EMM_PR_AccountAssignDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PR_AccountAssignDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system column equals oid. A null or
            // empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. For example, matches {2, 7} give an entity on
            // row 2 tied to the parent and tableKey.
            result = new EMM_PR_AccountAssignDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
