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
 * EMM_ServiceAccountAssignDtl(EMM_ServiceAccountAssignDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceAccountAssignDtl extends AbstractTableEntity {
    /**
     * Table key constant, used as tableKey by the four-argument constructor.
     */
    public static final String EMM_ServiceAccountAssignDtl = "EMM_ServiceAccountAssignDtl";
    /**
     * No-argument constructor. Only the superclass constructor runs, so billEntity and tableKey
     * are not set here.
     */
    protected EMM_ServiceAccountAssignDtl() {
        super();
    }
    
    /**
     * Row wrapper tied to a parent bill and to the table key the caller passes, as getTableEntitie
     * does.
     */
    public EMM_ServiceAccountAssignDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone wrapper for rows not taken from a parent bill's document. The table key is fixed
     * to this table's name and billEntity is not assigned.
     */
    public EMM_ServiceAccountAssignDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ServiceAccountAssignDtl;
    }
    
    /**
     * Returns the billEntity field. In this class it is assigned only by the six-argument
     * constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_ServiceConfirmation's key as the bill key of this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ServiceConfirmation.MM_ServiceConfirmation;
    }
    
    public static final String ActivityID = "ActivityID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CommitmentItemID = "CommitmentItemID";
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
    public static final String POID = "POID";
    public static final String ParentBillDtlID = "ParentBillDtlID";
    public static final String Percentage = "Percentage";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps each of the 23 column keys to the same name; getColumnNameByKey reads only from this
     * map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CommitmentItemID", CommitmentItemID);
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
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ParentBillDtlID", ParentBillDtlID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Unknown keys give null. For example, "Amount" is not listed and maps to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through the inherited valueByColumnName and return this, so a row can be
     * filled in one chain such as setCostCenterID(c).setGLAccountID(g).setPercentage(p).
     */
    public EMM_ServiceAccountAssignDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * Getters read through the superclass's typed helpers: value_Long for the ID columns,
     * value_BigDecimal for NetMoney and value_String for OrderCategory.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EMM_ServiceAccountAssignDtl setAssetID(Long value) throws Throwable {
        valueByColumnName(AssetID, value);
        return this;
    }
    
    public EMM_ServiceAccountAssignDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    public Long getCommitmentItemID() throws Throwable {
        return value_Long(CommitmentItemID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_ServiceAccountAssignDtl setCostCenterID(Long value) throws Throwable {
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
    
    public EMM_ServiceAccountAssignDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * NetMoney has only a getter here while NetValue has only a setter. They are separate columns,
     * so a value set with setNetValue is not read back by getNetMoney.
     */
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    /**
     * This class applies no scale or rounding to a BigDecimal before passing it to
     * valueByColumnName.
     */
    public EMM_ServiceAccountAssignDtl setNetValue(BigDecimal value) throws Throwable {
        valueByColumnName(NetValue, value);
        return this;
    }
    
    public EMM_ServiceAccountAssignDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    /**
     * OrderCategory is read and written as a String, while OrderNo below takes a Long.
     */
    public EMM_ServiceAccountAssignDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public EMM_ServiceAccountAssignDtl setOrderNo(Long value) throws Throwable {
        valueByColumnName(OrderNo, value);
        return this;
    }
    
    public EMM_ServiceAccountAssignDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EMM_ServiceAccountAssignDtl setParentBillDtlID(Long value) throws Throwable {
        valueByColumnName(ParentBillDtlID, value);
        return this;
    }
    
    /**
     * Percentage and Quantity take BigDecimal values, and this class checks neither their range
     * nor their sign.
     */
    public EMM_ServiceAccountAssignDtl setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public EMM_ServiceAccountAssignDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    public EMM_ServiceAccountAssignDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * WBSElementID, CostCenterID, GLAccountID and OrderCategory are the only columns here with
     * both a getter and a setter.
     */
    public EMM_ServiceAccountAssignDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts an EMM_ServiceAccountAssignDtl_Loader bound to context.
     */
    public static EMM_ServiceAccountAssignDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ServiceAccountAssignDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table under tableKey, or the list from
     * EntityUtil.newSmallArrayList when that table is missing. The table found is only tested for
     * null.
     */
    public static List<EMM_ServiceAccountAssignDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ServiceAccountAssignDtl> clz, final Map<Long, EMM_ServiceAccountAssignDtl> map) throws Throwable {
        List<EMM_ServiceAccountAssignDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ServiceAccountAssignDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or no row carries oid. Otherwise it wraps the
     * first row fastFilter returns, with the parent as bill entity.
     */
    public static EMM_ServiceAccountAssignDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ServiceAccountAssignDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // For example, bks {0, 5} wraps row 0, while a null or empty bks returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ServiceAccountAssignDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
