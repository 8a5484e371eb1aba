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
 * EMM_ServiceAssignDtl(EMM_ServiceAssignDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceAssignDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey, and the loader
     * passes it to the base loader to name the table it queries.
     */
    public static final String EMM_ServiceAssignDtl = "EMM_ServiceAssignDtl";
    /**
     * Protected no-argument constructor that only calls the base class. It sets no data table, row
     * or table key of its own.
     */
    protected EMM_ServiceAssignDtl() {
        super();
    }
    
    /**
     * Builds a row view that belongs to a bill. Beside the data table, OID and row index handled
     * by the base class, it keeps the owning bill entity and the key under which that bill holds
     * the table, so the same class can wrap rows stored under any table key.
     */
    public EMM_ServiceAssignDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row view without an owning bill, as the loader does. tableKey falls back to the
     * class's own table key, and this constructor does not assign billEntity.
     */
    public EMM_ServiceAssignDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ServiceAssignDtl;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor. The four-argument
     * constructor leaves that field unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this table belongs to by returning the MM_ServiceConfirmation key constant,
     * not this table's own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ServiceConfirmation.MM_ServiceConfirmation;
    }
    
    /**
     * Column keys. Each constant's value equals its name, and that value is what the getters and
     * setters pass to the base class.
     */
    public static final String ActivityID = "ActivityID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CommitmentItemID = "CommitmentItemID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DynOrderID = "DynOrderID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String GLAccountID = "GLAccountID";
    public static final String NetMoney = "NetMoney";
    public static final String NetValue = "NetValue";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String OrderNoItemKey = "OrderNoItemKey";
    public static final String POID = "POID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String QuantityPercentage = "QuantityPercentage";
    public static final String Sequence = "Sequence";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps every column key declared above to its column name. Because keys and names are
     * identical, a known key maps to itself and any other string gives null.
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
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("NetValue", NetValue);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("OrderNoItemKey", OrderNoItemKey);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("QuantityPercentage", QuantityPercentage);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames, so a key not added in the static block comes back as
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the named column of this entity's row through the base class's typed accessors.
     * Setters write through valueByColumnName and return this, so calls chain, e.g.
     * row.setCostCenterID(a).setProfitCenterID(b).
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public EMM_ServiceAssignDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * AssetCardSOID, like CommitmentItemID, DynOrderID, FunctionalAreaID, FundCenterID and FundID
     * below, has a getter but no setter in this class.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public EMM_ServiceAssignDtl setAssetID(Long value) throws Throwable {
        valueByColumnName(AssetID, value);
        return this;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EMM_ServiceAssignDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    public Long getCommitmentItemID() throws Throwable {
        return value_Long(CommitmentItemID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public EMM_ServiceAssignDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_ServiceAssignDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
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
    
    public EMM_ServiceAssignDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * NetMoney can only be read here, while NetValue below can be both read and written. Both come
     * back as BigDecimal.
     */
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    public BigDecimal getNetValue() throws Throwable {
        return value_BigDecimal(NetValue);
    }
    
    public EMM_ServiceAssignDtl setNetValue(BigDecimal value) throws Throwable {
        valueByColumnName(NetValue, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EMM_ServiceAssignDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * Reads the OID column of this row. primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is held as a String, unlike the Long order references around it.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EMM_ServiceAssignDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    public EMM_ServiceAssignDtl setOrderNo(Long value) throws Throwable {
        valueByColumnName(OrderNo, value);
        return this;
    }
    
    /**
     * OrderNoItemKey, POID and Sequence can only be written through this class; none has a getter.
     */
    public EMM_ServiceAssignDtl setOrderNoItemKey(String value) throws Throwable {
        valueByColumnName(OrderNoItemKey, value);
        return this;
    }
    
    public EMM_ServiceAssignDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EMM_ServiceAssignDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_ServiceAssignDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public BigDecimal getQuantityPercentage() throws Throwable {
        return value_BigDecimal(QuantityPercentage);
    }
    
    public EMM_ServiceAssignDtl setQuantityPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(QuantityPercentage, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null sequence cannot be passed here.
     */
    public EMM_ServiceAssignDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EMM_ServiceAssignDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID is this row's OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so OID and POID conditions set on one loader do not carry
     * over to the next.
     */
    public static EMM_ServiceAssignDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ServiceAssignDtl_Loader(context);
    }
    /**
     * Looks up the table stored under tableKey in the parent bill's document. If the table is
     * present, the result is an EntityArrayList bound to the parent, key, class and
     * caller-supplied map; if not, it is a small list from EntityUtil.
     */
    public static List<EMM_ServiceAssignDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ServiceAssignDtl> clz, final Map<Long, EMM_ServiceAssignDtl> map) throws Throwable {
        List<EMM_ServiceAssignDtl> result = null;

        // Only the table's presence is tested and its rows are not read, so an existing but empty
        // table still gives an EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ServiceAssignDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent's table under tableKey. Returns null
     * when the table is missing, has no rows, or holds no matching row.
     */
    public static EMM_ServiceAssignDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ServiceAssignDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes. If the OID occurs more than once, only
            // the first index, bks[0], is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is built with the parent and tableKey, so getBillEntity on it returns
            // parent.
            result = new EMM_ServiceAssignDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
