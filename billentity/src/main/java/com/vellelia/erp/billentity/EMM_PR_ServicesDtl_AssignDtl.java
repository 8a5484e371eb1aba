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
 * EMM_PR_ServicesDtl_AssignDtl(EMM_PR_ServicesDtl_AssignDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PR_ServicesDtl_AssignDtl extends AbstractTableEntity {
    /**
     * Table key used as the fixed tableKey of standalone entities and as the table the loader
     * queries.
     */
    public static final String EMM_PR_ServicesDtl_AssignDtl = "EMM_PR_ServicesDtl_AssignDtl";
    protected EMM_PR_ServicesDtl_AssignDtl() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data and records the owning bill entity and the key the table was
     * read under. getTableEntitie uses this form.
     */
    public EMM_PR_ServicesDtl_AssignDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by the loader, which has a DataTable but no parent bill entity; the table key is
     * always EMM_PR_ServicesDtl_AssignDtl.
     */
    public EMM_PR_ServicesDtl_AssignDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PR_ServicesDtl_AssignDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the purchase requisition bill key, so this assignment table belongs to the same bill
     * as the service detail table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseRequisition.MM_PurchaseRequisition;
    }
    
    public static final String ActivityID = "ActivityID";
    public static final String AssetID = "AssetID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String GLAccountID = "GLAccountID";
    public static final String NetMoney = "NetMoney";
    public static final String NetValue = "NetValue";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String OrderNoItemKey = "OrderNoItemKey";
    public static final String PMRoutingID = "PMRoutingID";
    public static final String POID = "POID";
    public static final String Percentage = "Percentage";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String QuantityPercentage = "QuantityPercentage";
    public static final String Sequence = "Sequence";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each of the 20 entries maps a key to itself; the map serves only to accept or reject a key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("NetValue", NetValue);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("OrderNoItemKey", OrderNoItemKey);
        key2ColumnNames.put("PMRoutingID", PMRoutingID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("QuantityPercentage", QuantityPercentage);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * A key outside the 20 registered ones, such as "Quantity", makes HashMap.get return null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads through value_Long by column name; the paired setter below writes the same column, and
     * both are used the same way for the other ID columns.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Stores the value through valueByColumnName and returns this, so several assignment fields
     * can be set in one chained call.
     */
    public EMM_PR_ServicesDtl_AssignDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    /**
     * BusinessAreaID, AssetID and ProfitCenterID can be read here but have no setter in this
     * class.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * ControllingAreaID has a setter only; nothing in this class reads it back.
     */
    public EMM_PR_ServicesDtl_AssignDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * NetMoney and NetValue are separate BigDecimal columns; only NetValue has a getter, and
     * neither is computed from the other here.
     */
    public EMM_PR_ServicesDtl_AssignDtl setNetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetMoney, value);
        return this;
    }
    
    public BigDecimal getNetValue() throws Throwable {
        return value_BigDecimal(NetValue);
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setNetValue(BigDecimal value) throws Throwable {
        valueByColumnName(NetValue, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is a String column, unlike the Long OrderNo that follows.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setOrderNo(Long value) throws Throwable {
        valueByColumnName(OrderNo, value);
        return this;
    }
    
    /**
     * OrderNoItemKey is a String column kept apart from the Long OrderNo; the two are set
     * independently and never derived from each other.
     */
    public EMM_PR_ServicesDtl_AssignDtl setOrderNoItemKey(String value) throws Throwable {
        valueByColumnName(OrderNoItemKey, value);
        return this;
    }
    
    /**
     * PMRoutingID and POID have setters only in this class.
     */
    public EMM_PR_ServicesDtl_AssignDtl setPMRoutingID(Long value) throws Throwable {
        valueByColumnName(PMRoutingID, value);
        return this;
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * Percentage and QuantityPercentage are two distinct BigDecimal columns; only
     * QuantityPercentage can be read back here.
     */
    public EMM_PR_ServicesDtl_AssignDtl setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public BigDecimal getQuantityPercentage() throws Throwable {
        return value_BigDecimal(QuantityPercentage);
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setQuantityPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(QuantityPercentage, value);
        return this;
    }
    
    /**
     * Sequence is written from a primitive int, so it cannot be set to null through this method.
     */
    public EMM_PR_ServicesDtl_AssignDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EMM_PR_ServicesDtl_AssignDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The OID column is the row identity returned by primaryID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader bound to context, so filters added to one loader do not
     * carry over to the next.
     */
    public static EMM_PR_ServicesDtl_AssignDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PR_ServicesDtl_AssignDtl_Loader(context);
    }
    /**
     * Wraps the parent's table under tableKey in an EntityArrayList when present, passing clz and
     * map along; without such a table it returns a list from EntityUtil.newSmallArrayList() that
     * is bound to no table.
     */
    public static List<EMM_PR_ServicesDtl_AssignDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PR_ServicesDtl_AssignDtl> clz, final Map<Long, EMM_PR_ServicesDtl_AssignDtl> map) throws Throwable {
        List<EMM_PR_ServicesDtl_AssignDtl> result = null;

        // The lookup uses the caller's tableKey, not the class constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PR_ServicesDtl_AssignDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent, empty, or has no row with that OID.
     */
    public static EMM_PR_ServicesDtl_AssignDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PR_ServicesDtl_AssignDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Finds the rows whose system OID equals oid; when several match, for example {2, 5},
            // the entity is built on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor so the entity keeps parent as its bill entity and
            // the caller's table key.
            result = new EMM_PR_ServicesDtl_AssignDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
