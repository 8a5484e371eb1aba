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
 * ECO_StaCostEstimCostDDtl_Rpt(ECO_StaCostEstimCostDDtl_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_StaCostEstimCostDDtl_Rpt extends AbstractTableEntity {
    /**
     * Table key, used as the default tableKey by the stand-alone constructor.
     */
    public static final String ECO_StaCostEstimCostDDtl_Rpt = "ECO_StaCostEstimCostDDtl_Rpt";
    protected ECO_StaCostEstimCostDDtl_Rpt() {
        super();
    }
    
    /**
     * For rows inside a report bill document. It keeps the parent, which getBillEntity returns,
     * and the table key the row was found under.
     */
    public ECO_StaCostEstimCostDDtl_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: no parent is assigned, and the table key is fixed to this table's own key.
     */
    public ECO_StaCostEstimCostDDtl_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_StaCostEstimCostDDtl_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports CO_StaCostEstimCostDetail_Rpt as the owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_StaCostEstimCostDetail_Rpt.CO_StaCostEstimCostDetail_Rpt;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CostElementID = "CostElementID";
    public static final String Level = "Level";
    public static final String OID = "OID";
    public static final String ObjectResource = "ObjectResource";
    public static final String ObjectType = "ObjectType";
    public static final String ProcessNo = "ProcessNo";
    public static final String Quantity = "Quantity";
    public static final String TotalMoney = "TotalMoney";
    public static final String TotalPrice = "TotalPrice";
    /**
     * Identity map for the eleven columns; unknown keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("Level", Level);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectResource", ObjectResource);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("TotalPrice", TotalPrice);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of this entity's row through valueByColumnName and returns
     * this, so several calls can chain, as in setCostElementID(e).setQuantity(q).setTotalMoney(m).
     */
    public ECO_StaCostEstimCostDDtl_Rpt setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDDtl_Rpt setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDDtl_Rpt setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * Level is written as a primitive int.
     */
    public ECO_StaCostEstimCostDDtl_Rpt setLevel(int value) throws Throwable {
        valueByColumnName(Level, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back; the other columns have setters only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the OID column, which primaryID then returns.
     */
    public ECO_StaCostEstimCostDDtl_Rpt setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * ObjectResource, ObjectType and ProcessNo are written as plain strings.
     */
    public ECO_StaCostEstimCostDDtl_Rpt setObjectResource(String value) throws Throwable {
        valueByColumnName(ObjectResource, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDDtl_Rpt setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDDtl_Rpt setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    /**
     * Quantity, TotalMoney and TotalPrice are set independently. No setter derives one from the
     * others, so the caller must set each one.
     */
    public ECO_StaCostEstimCostDDtl_Rpt setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDDtl_Rpt setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public ECO_StaCostEstimCostDDtl_Rpt setTotalPrice(BigDecimal value) throws Throwable {
        valueByColumnName(TotalPrice, value);
        return this;
    }
    
    /**
     * The primary ID is whatever the OID column currently holds, including a value written by
     * setOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * An existing table under tableKey gives an EntityArrayList bound to the parent, key, class
     * and map. A missing table gives a new list from EntityUtil.newSmallArrayList rather than
     * null.
     */
    public static List<ECO_StaCostEstimCostDDtl_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_StaCostEstimCostDDtl_Rpt> clz, final Map<Long, ECO_StaCostEstimCostDDtl_Rpt> map) throws Throwable {
        List<ECO_StaCostEstimCostDDtl_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_StaCostEstimCostDDtl_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with this OID.
     */
    public static ECO_StaCostEstimCostDDtl_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_StaCostEstimCostDDtl_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose system OID equals oid, and only bks[0] is
            // used. For example, {2, 5} yields the entity at row 2, tied to the parent and
            // tableKey.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_StaCostEstimCostDDtl_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
