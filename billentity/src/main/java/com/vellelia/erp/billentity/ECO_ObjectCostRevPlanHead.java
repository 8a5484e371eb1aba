/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * ECO_ObjectCostRevPlanHead(ECO_ObjectCostRevPlanHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ObjectCostRevPlanHead extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey, and the loader
     * passes it to its queries.
     */
    public static final String ECO_ObjectCostRevPlanHead = "ECO_ObjectCostRevPlanHead";
    protected ECO_ObjectCostRevPlanHead() {
        super();
    }
    
    /**
     * Used for rows held in a bill document. It records the owning bill entity and the key of the
     * table the row lives in, which getTableEntitie supplies, so the class can wrap rows stored
     * under a table key other than this table's own name.
     */
    public ECO_ObjectCostRevPlanHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read straight from the table. It assigns no bill entity and
     * fixes tableKey to this table's own name.
     */
    public ECO_ObjectCostRevPlanHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ObjectCostRevPlanHead;
    }
    
    /**
     * Returns whatever bill entity a constructor stored; only the six-argument constructor assigns
     * one.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill by the PS_WBSCostRevPlan key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_WBSCostRevPlan.PS_WBSCostRevPlan;
    }
    
    /**
     * Each field key constant doubles as its column name. key2ColumnNames maps every one of the
     * ten keys to the identical string.
     */
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String OID = "OID";
    public static final String PlanType = "PlanType";
    public static final String ProjectCode = "ProjectCode";
    public static final String ProjectID = "ProjectID";
    public static final String VersionID = "VersionID";
    /**
     * Filled once by the static block below. Both getColumnNameByKey and the loader's orderBy read
     * it, and a key absent from it yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanType", PlanType);
        key2ColumnNames.put("ProjectCode", ProjectCode);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Resolves a field key through key2ColumnNames; for example "PlanType" gives "PlanType", and
     * any unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the typed column value by column name through value_Long or value_String.
     * Setters write through valueByColumnName and return this, so several setters can be chained
     * on one entity.
     */
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    public ECO_ObjectCostRevPlanHead setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ECO_ObjectCostRevPlanHead setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public ECO_ObjectCostRevPlanHead setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanHead setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPlanType() throws Throwable {
        return value_String(PlanType);
    }
    
    public ECO_ObjectCostRevPlanHead setPlanType(String value) throws Throwable {
        valueByColumnName(PlanType, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public ECO_ObjectCostRevPlanHead setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public ECO_ObjectCostRevPlanHead setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Static factory that reaches the protected loader constructor, binding the new loader to the
     * given context.
     */
    public static ECO_ObjectCostRevPlanHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ObjectCostRevPlanHead_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, this returns an EntityArrayList
     * bound to the context, the parent bill, the table key, the class and the caller's map.
     * Otherwise it falls back to EntityUtil.newSmallArrayList().
     */
    public static List<ECO_ObjectCostRevPlanHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ObjectCostRevPlanHead> clz, final Map<Long, ECO_ObjectCostRevPlanHead> map) throws Throwable {
        List<ECO_ObjectCostRevPlanHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ObjectCostRevPlanHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Result stays null when the table is missing, has no rows, or has no row carrying the given
     * OID.
     */
    public static ECO_ObjectCostRevPlanHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ObjectCostRevPlanHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose OID matches, and only the first one,
            // bks[0], is wrapped. For example, matches at rows 4 and 7 give the entity for row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ObjectCostRevPlanHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
