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
 * EPS_NetworkCostEstimateDtl(EPS_NetworkCostEstimateDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkCostEstimateDtl extends AbstractTableEntity {
    /**
     * Table key of this entity; the standalone constructor stores it as tableKey.
     */
    public static final String EPS_NetworkCostEstimateDtl = "EPS_NetworkCostEstimateDtl";
    /**
     * Bare constructor: nothing is assigned here beyond what super() does, so no data, row or
     * parent is bound.
     */
    protected EPS_NetworkCostEstimateDtl() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the caller's tableKey, which may differ from
     * the class constant; getTableEntitie builds entities this way, so they can reach their parent
     * through getBillEntity.
     */
    public EPS_NetworkCostEstimateDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is assigned here and tableKey is fixed to the class
     * constant.
     */
    public EPS_NetworkCostEstimateDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_NetworkCostEstimateDtl;
    }
    
    /**
     * Returns whatever billEntity holds; in this class only the six-argument constructor sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PS_NetworkCostEstimate as the bill this table belongs to, through that class's key
     * constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_NetworkCostEstimate.PS_NetworkCostEstimate;
    }
    
    public static final String ActivityID = "ActivityID";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjResource = "ObjResource";
    public static final String ObjectType = "ObjectType";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String PlanTotalMoney = "PlanTotalMoney";
    public static final String Sequence = "Sequence";
    public static final String UntID = "UntID";
    /**
     * Maps each of the thirteen keys to an identical column-name string. The map is public, static
     * and mutable, so any entry changed elsewhere affects lookups for every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjResource", ObjResource);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("PlanQuantity", PlanQuantity);
        key2ColumnNames.put("PlanTotalMoney", PlanTotalMoney);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UntID", UntID);
    }

    /**
     * Plain HashMap lookup, so a key not entered in the static block yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this, so calls can be
     * chained, for example setActivityID(a).setCostCenterID(c).setPlanQuantity(q).
     */
    public EPS_NetworkCostEstimateDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public EPS_NetworkCostEstimateDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public EPS_NetworkCostEstimateDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public EPS_NetworkCostEstimateDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public EPS_NetworkCostEstimateDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EPS_NetworkCostEstimateDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long through value_Long; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_NetworkCostEstimateDtl setObjResource(String value) throws Throwable {
        valueByColumnName(ObjResource, value);
        return this;
    }
    
    public EPS_NetworkCostEstimateDtl setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    /**
     * Quantity and money take BigDecimal values, which are passed to valueByColumnName as given.
     */
    public EPS_NetworkCostEstimateDtl setPlanQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity, value);
        return this;
    }
    
    public EPS_NetworkCostEstimateDtl setPlanTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanTotalMoney, value);
        return this;
    }
    
    /**
     * Sequence takes a primitive int, so this setter cannot write null into the column.
     */
    public EPS_NetworkCostEstimateDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public EPS_NetworkCostEstimateDtl setUntID(Long value) throws Throwable {
        valueByColumnName(UntID, value);
        return this;
    }
    
    /**
     * The entity's primary ID is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up the table under tableKey in the parent's document at call time. If it exists, the
     * result is an EntityArrayList over that table built with clz and map; otherwise the result is
     * a new list from EntityUtil.newSmallArrayList, with no link to the document.
     */
    public static List<EPS_NetworkCostEstimateDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_NetworkCostEstimateDtl> clz, final Map<Long, EPS_NetworkCostEstimateDtl> map) throws Throwable {
        List<EPS_NetworkCostEstimateDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_NetworkCostEstimateDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or holds no row with this OID. fastFilter
     * returns the matching row indexes and only the first is used, so for indexes {4, 7} the
     * entity is bound to row 4 and row 7 is ignored.
     */
    public static EPS_NetworkCostEstimateDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_NetworkCostEstimateDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_NetworkCostEstimateDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
