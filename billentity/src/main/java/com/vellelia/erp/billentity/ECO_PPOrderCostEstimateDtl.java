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
 * ECO_PPOrderCostEstimateDtl(ECO_PPOrderCostEstimateDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderCostEstimateDtl extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the four-argument constructor.
     */
    public static final String ECO_PPOrderCostEstimateDtl = "ECO_PPOrderCostEstimateDtl";
    protected ECO_PPOrderCostEstimateDtl() {
        super();
    }
    
    /**
     * Bill-bound constructor. It keeps billEntity for getBillEntity and takes tableKey from the
     * caller; getTableEntitie creates rows this way.
     */
    public ECO_PPOrderCostEstimateDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor with no bill entity; tableKey is fixed to the table constant.
     */
    public ECO_PPOrderCostEstimateDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PPOrderCostEstimateDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This detail table belongs to the bill named by the CO_PPOrderCostEstimate constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PPOrderCostEstimate.CO_PPOrderCostEstimate;
    }
    
    /**
     * Column keys. ObjResource and ObjectResource are two separate columns, as are BaseUnitID and
     * UntID, and each has its own setter.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualQuantity = "ActualQuantity";
    public static final String ActualTotalMoney = "ActualTotalMoney";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String BusinessType = "BusinessType";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjResource = "ObjResource";
    public static final String ObjectResource = "ObjectResource";
    public static final String ObjectType = "ObjectType";
    public static final String OrderDocNo = "OrderDocNo";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String PlanTotalMoney = "PlanTotalMoney";
    public static final String Sequence = "Sequence";
    public static final String TargetQuantity = "TargetQuantity";
    public static final String TargetTotalMoney = "TargetTotalMoney";
    public static final String UntID = "UntID";
    /**
     * Maps each of the keys above to the same string. A key outside this list, such as
     * "ProductionOrderID", resolves to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActualQuantity", ActualQuantity);
        key2ColumnNames.put("ActualTotalMoney", ActualTotalMoney);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("BusinessType", BusinessType);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjResource", ObjResource);
        key2ColumnNames.put("ObjectResource", ObjectResource);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("OrderDocNo", OrderDocNo);
        key2ColumnNames.put("PlanQuantity", PlanQuantity);
        key2ColumnNames.put("PlanTotalMoney", PlanTotalMoney);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TargetQuantity", TargetQuantity);
        key2ColumnNames.put("TargetTotalMoney", TargetTotalMoney);
        key2ColumnNames.put("UntID", UntID);
    }

    /**
     * Returns the mapped name, which equals the key for every listed column.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter stores the value through valueByColumnName and returns this, so a whole row can
     * be filled in one chain.
     */
    public ECO_PPOrderCostEstimateDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * Quantities and amounts are BigDecimal. The plan, target and actual groups each have a
     * quantity column and a total money column, each with a getter and a setter.
     */
    public BigDecimal getActualQuantity() throws Throwable {
        return value_BigDecimal(ActualQuantity);
    }
    
    /**
     * Writes the column that getActualQuantity reads back.
     */
    public ECO_PPOrderCostEstimateDtl setActualQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActualQuantity, value);
        return this;
    }
    
    public BigDecimal getActualTotalMoney() throws Throwable {
        return value_BigDecimal(ActualTotalMoney);
    }
    
    public ECO_PPOrderCostEstimateDtl setActualTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ActualTotalMoney, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * BusinessTransactionID, CostCenterID, CurrencyID, FunctionalAreaID and MaterialID all take
     * Long ids.
     */
    public ECO_PPOrderCostEstimateDtl setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    /**
     * BusinessType is read as an int through value_Int.
     */
    public int getBusinessType() throws Throwable {
        return value_Int(BusinessType);
    }
    
    /**
     * Stored as a plain int, like Sequence.
     */
    public ECO_PPOrderCostEstimateDtl setBusinessType(int value) throws Throwable {
        valueByColumnName(BusinessType, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * Reads CostElementID. An id of 0 returns ECO_CostElement.getInstance() without a load. Any
     * other id loads that cost element through the context; for example, id 42 gives
     * ECO_CostElement.load(context, 42).
     */
    public ECO_CostElement getCostElement() throws Throwable {
        if (value_Long(CostElementID).equals(0L)) {
            return ECO_CostElement.getInstance();
        } else {
            // The column is read a second time for the load, and context is cast to
            // RichDocumentContext for that call.
            return ECO_CostElement.load((RichDocumentContext)context, value_Long(CostElementID));
        }
    }
    
    /**
     * Sets the id that getCostElement later resolves.
     */
    public ECO_PPOrderCostEstimateDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ObjResource and ObjectResource both take strings but write to different columns.
     */
    public ECO_PPOrderCostEstimateDtl setObjResource(String value) throws Throwable {
        valueByColumnName(ObjResource, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setObjectResource(String value) throws Throwable {
        valueByColumnName(ObjectResource, value);
        return this;
    }
    
    /**
     * ObjectType and OrderDocNo are string columns.
     */
    public ECO_PPOrderCostEstimateDtl setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setOrderDocNo(String value) throws Throwable {
        valueByColumnName(OrderDocNo, value);
        return this;
    }
    
    /**
     * The plan values use the same BigDecimal getter and setter pair as the actual values.
     */
    public BigDecimal getPlanQuantity() throws Throwable {
        return value_BigDecimal(PlanQuantity);
    }
    
    public ECO_PPOrderCostEstimateDtl setPlanQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity, value);
        return this;
    }
    
    public BigDecimal getPlanTotalMoney() throws Throwable {
        return value_BigDecimal(PlanTotalMoney);
    }
    
    public ECO_PPOrderCostEstimateDtl setPlanTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanTotalMoney, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * The target columns follow the same BigDecimal pattern as plan and actual.
     */
    public BigDecimal getTargetQuantity() throws Throwable {
        return value_BigDecimal(TargetQuantity);
    }
    
    public ECO_PPOrderCostEstimateDtl setTargetQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TargetQuantity, value);
        return this;
    }
    
    public BigDecimal getTargetTotalMoney() throws Throwable {
        return value_BigDecimal(TargetTotalMoney);
    }
    
    public ECO_PPOrderCostEstimateDtl setTargetTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TargetTotalMoney, value);
        return this;
    }
    
    public ECO_PPOrderCostEstimateDtl setUntID(Long value) throws Throwable {
        valueByColumnName(UntID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null. When the parent's document has a table under tableKey, the result is an
     * EntityArrayList built from clz and map; otherwise it is the list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<ECO_PPOrderCostEstimateDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PPOrderCostEstimateDtl> clz, final Map<Long, ECO_PPOrderCostEstimateDtl> map) throws Throwable {
        List<ECO_PPOrderCostEstimateDtl> result = null;

        // A null table means the document holds nothing under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PPOrderCostEstimateDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. Returns null for an absent or empty table, and for an oid with no
     * matching row.
     */
    public static ECO_PPOrderCostEstimateDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PPOrderCostEstimateDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // All rows whose OID equals oid come back, and the entity wraps bks[0], so with
            // matches [2, 5] it binds row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_PPOrderCostEstimateDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
