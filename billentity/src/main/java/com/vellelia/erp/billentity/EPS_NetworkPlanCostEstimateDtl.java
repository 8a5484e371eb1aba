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
 * EPS_NetworkPlanCostEstimateDtl(EPS_NetworkPlanCostEstimateDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkPlanCostEstimateDtl extends AbstractTableEntity {
    /**
     * Table key; the standalone constructor stores it as tableKey, and
     * EPS_NetworkPlanCostEstimateDtl_Loader uses it to name the table it queries.
     */
    public static final String EPS_NetworkPlanCostEstimateDtl = "EPS_NetworkPlanCostEstimateDtl";
    /**
     * Bare constructor: nothing is assigned beyond what super() does.
     */
    protected EPS_NetworkPlanCostEstimateDtl() {
        super();
    }
    
    /**
     * Attaches the row to a parent bill and to the caller's tableKey; getTableEntitie builds
     * entities this way, so they can see their parent through getBillEntity.
     */
    public EPS_NetworkPlanCostEstimateDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows fetched on their own: tableKey becomes the class constant and no
     * parent bill is assigned here.
     */
    public EPS_NetworkPlanCostEstimateDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_NetworkPlanCostEstimateDtl;
    }
    
    /**
     * Returns the billEntity field; only the six-argument constructor sets it in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PS_NetworkPlanCostEstimate bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_NetworkPlanCostEstimate.PS_NetworkPlanCostEstimate;
    }
    
    public static final String ActivityID = "ActivityID";
    public static final String ActivityTypeCode = "ActivityTypeCode";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterCode = "CostCenterCode";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostComponentID = "CostComponentID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialComponentID = "MaterialComponentID";
    public static final String MaterialID = "MaterialID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String ObjResource = "ObjResource";
    public static final String ObjectType = "ObjectType";
    public static final String PlanFixedMoney = "PlanFixedMoney";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String PlanTotalMoney = "PlanTotalMoney";
    public static final String PlanVariableMoney = "PlanVariableMoney";
    public static final String PlantID = "PlantID";
    public static final String ServiceCode = "ServiceCode";
    public static final String ServiceID = "ServiceID";
    public static final String UnitID = "UnitID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Every one of the 33 keys maps to the same string, so a column name equals its key. The map
     * is public, static and mutable, so a change made anywhere affects every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("ActivityTypeCode", ActivityTypeCode);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterCode", CostCenterCode);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostComponentID", CostComponentID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialComponentID", MaterialComponentID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjResource", ObjResource);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("PlanFixedMoney", PlanFixedMoney);
        key2ColumnNames.put("PlanQuantity", PlanQuantity);
        key2ColumnNames.put("PlanTotalMoney", PlanTotalMoney);
        key2ColumnNames.put("PlanVariableMoney", PlanVariableMoney);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ServiceCode", ServiceCode);
        key2ColumnNames.put("ServiceID", ServiceID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * HashMap lookup: a key that is not in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters store through valueByColumnName and return this, so a row can be filled in one
     * chain, for example setActivityID(a).setCostCenterID(c).setPlanQuantity(q).
     */
    public EPS_NetworkPlanCostEstimateDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * The code columns (ActivityTypeCode, CostCenterCode, MaterialCode, ServiceCode) have getters
     * only; each is read as a String through value_String.
     */
    public String getActivityTypeCode() throws Throwable {
        return value_String(ActivityTypeCode);
    }
    
    /**
     * ID getters return the boxed Long that value_Long gives for the named column.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * BusinessTransactionID, ClientID, CompanyCodeID and ControllingAreaID can be written here but
     * have no getters in this class.
     */
    public EPS_NetworkPlanCostEstimateDtl setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public String getCostCenterCode() throws Throwable {
        return value_String(CostCenterCode);
    }
    
    /**
     * Raw cost center ID read through value_Long, separate from the CostCenterCode string column.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setCostComponentID(Long value) throws Throwable {
        valueByColumnName(CostComponentID, value);
        return this;
    }
    
    /**
     * Reads CostElementID. The value 0 takes the ECO_CostElement.getInstance() branch without any
     * lookup; any other ID is loaded with ECO_CostElement.load, using this entity's context cast
     * to RichDocumentContext. The column is read a second time for the load call rather than
     * reused.
     */
    public ECO_CostElement getCostElement() throws Throwable {
        if (value_Long(CostElementID).equals(0L)) {
            return ECO_CostElement.getInstance();
        } else {
            return ECO_CostElement.load((RichDocumentContext)context, value_Long(CostElementID));
        }
    }
    
    /**
     * Raw ID; getCostElement resolves the same column to an entity.
     */
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod take primitive ints, so these setters cannot
     * write null.
     */
    public EPS_NetworkPlanCostEstimateDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    /**
     * Returns an int through value_Int rather than a boxed value.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setMaterialComponentID(Long value) throws Throwable {
        valueByColumnName(MaterialComponentID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Network ID of this row; it is the same column that the loader's NetworkID filters match on.
     */
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * Backs primaryID, read as a Long through value_Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setObjResource(String value) throws Throwable {
        valueByColumnName(ObjResource, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    /**
     * Money and quantity columns take BigDecimal values, which are passed to valueByColumnName as
     * given.
     */
    public EPS_NetworkPlanCostEstimateDtl setPlanFixedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanFixedMoney, value);
        return this;
    }
    
    /**
     * Read through value_BigDecimal, the same column that setPlanQuantity writes.
     */
    public BigDecimal getPlanQuantity() throws Throwable {
        return value_BigDecimal(PlanQuantity);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setPlanQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity, value);
        return this;
    }
    
    /**
     * Total planned money, read as a BigDecimal; the fixed and variable money columns are
     * write-only here.
     */
    public BigDecimal getPlanTotalMoney() throws Throwable {
        return value_BigDecimal(PlanTotalMoney);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setPlanTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanTotalMoney, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setPlanVariableMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanVariableMoney, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Service code string; the matching ServiceID column is read through getServiceID.
     */
    public String getServiceCode() throws Throwable {
        return value_String(ServiceCode);
    }
    
    public Long getServiceID() throws Throwable {
        return value_Long(ServiceID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setServiceID(Long value) throws Throwable {
        valueByColumnName(ServiceID, value);
        return this;
    }
    
    /**
     * Unit ID read through value_Long; setUnitID writes the same column.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPS_NetworkPlanCostEstimateDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public EPS_NetworkPlanCostEstimateDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The OID column serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call; callers use this factory because the loader's constructor
     * is protected.
     */
    public static EPS_NetworkPlanCostEstimateDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_NetworkPlanCostEstimateDtl_Loader(context);
    }
    /**
     * Looks up tableKey in the parent's document once, at call time. If the table is present, the
     * result is an EntityArrayList built with clz and map; if it is missing, the result is a new
     * list from EntityUtil.newSmallArrayList.
     */
    public static List<EPS_NetworkPlanCostEstimateDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_NetworkPlanCostEstimateDtl> clz, final Map<Long, EPS_NetworkPlanCostEstimateDtl> map) throws Throwable {
        List<EPS_NetworkPlanCostEstimateDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_NetworkPlanCostEstimateDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row carrying oid. Of the indexes
     * that fastFilter returns only the first is used: for {2, 5} the entity is bound to row 2.
     */
    public static EPS_NetworkPlanCostEstimateDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_NetworkPlanCostEstimateDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_NetworkPlanCostEstimateDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
