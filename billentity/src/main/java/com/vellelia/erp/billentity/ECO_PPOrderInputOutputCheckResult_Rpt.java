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
 * ECO_PPOrderInputOutputCheckResult_Rpt(ECO_PPOrderInputOutputCheckResult_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderInputOutputCheckResult_Rpt extends AbstractTableEntity {
    /**
     * Table key, stored as tableKey by the four-argument constructor.
     */
    public static final String ECO_PPOrderInputOutputCheckResult_Rpt = "ECO_PPOrderInputOutputCheckResult_Rpt";
    protected ECO_PPOrderInputOutputCheckResult_Rpt() {
        super();
    }
    
    /**
     * Bill-bound constructor. It keeps billEntity for getBillEntity and takes the caller's
     * tableKey; getTableEntitie builds rows this way.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor with no bill entity; tableKey is fixed to the table constant.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PPOrderInputOutputCheckResult_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill named by the CO_PPOrderInputOutputCheckResult_Rpt constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PPOrderInputOutputCheckResult_Rpt.CO_PPOrderInputOutputCheckResult_Rpt;
    }
    
    /**
     * Column keys. Costs come as Period and Total pairs for material, process and overall cost,
     * and warehousing quantity has a period form and a total form.
     */
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ConfirmEndDate = "ConfirmEndDate";
    public static final String InputOutputRatio = "InputOutputRatio";
    public static final String InputSubtractOutput = "InputSubtractOutput";
    public static final String MaterialCostPercent = "MaterialCostPercent";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderStatus = "OrderStatus";
    public static final String OrderTecoDate = "OrderTecoDate";
    public static final String PeriodMaterialCost = "PeriodMaterialCost";
    public static final String PeriodProcessCost = "PeriodProcessCost";
    public static final String PeriodTotalCost = "PeriodTotalCost";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String TotalCost = "TotalCost";
    public static final String TotalMaterialCost = "TotalMaterialCost";
    public static final String TotalProcessCost = "TotalProcessCost";
    public static final String TotalWarehousingQuantity = "TotalWarehousingQuantity";
    public static final String WarehousingQuantity = "WarehousingQuantity";
    /**
     * Every key maps to the identical string, so a listed key resolves to itself and any other key
     * to null. The map is filled once and shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ConfirmEndDate", ConfirmEndDate);
        key2ColumnNames.put("InputOutputRatio", InputOutputRatio);
        key2ColumnNames.put("InputSubtractOutput", InputSubtractOutput);
        key2ColumnNames.put("MaterialCostPercent", MaterialCostPercent);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderStatus", OrderStatus);
        key2ColumnNames.put("OrderTecoDate", OrderTecoDate);
        key2ColumnNames.put("PeriodMaterialCost", PeriodMaterialCost);
        key2ColumnNames.put("PeriodProcessCost", PeriodProcessCost);
        key2ColumnNames.put("PeriodTotalCost", PeriodTotalCost);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("TotalCost", TotalCost);
        key2ColumnNames.put("TotalMaterialCost", TotalMaterialCost);
        key2ColumnNames.put("TotalProcessCost", TotalProcessCost);
        key2ColumnNames.put("TotalWarehousingQuantity", TotalWarehousingQuantity);
        key2ColumnNames.put("WarehousingQuantity", WarehousingQuantity);
    }

    /**
     * For example, "PlantID" resolves to "PlantID", while "CostElementID", not listed here,
     * resolves to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so a report row can be filled
     * in one chain.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * ConfirmEndDate is set from a Long, not a date type, and is written as given.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setConfirmEndDate(Long value) throws Throwable {
        valueByColumnName(ConfirmEndDate, value);
        return this;
    }
    
    /**
     * InputOutputRatio and InputSubtractOutput are stored as passed; nothing in this class derives
     * them from the cost or quantity columns.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setInputOutputRatio(BigDecimal value) throws Throwable {
        valueByColumnName(InputOutputRatio, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setInputSubtractOutput(BigDecimal value) throws Throwable {
        valueByColumnName(InputSubtractOutput, value);
        return this;
    }
    
    /**
     * Stored as given; this class does not compute it from the material and total cost values.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setMaterialCostPercent(BigDecimal value) throws Throwable {
        valueByColumnName(MaterialCostPercent, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back; every other column has a setter only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderStatus takes a String.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setOrderStatus(String value) throws Throwable {
        valueByColumnName(OrderStatus, value);
        return this;
    }
    
    /**
     * OrderTecoDate, like ConfirmEndDate, takes a Long.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setOrderTecoDate(Long value) throws Throwable {
        valueByColumnName(OrderTecoDate, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setPeriodMaterialCost(BigDecimal value) throws Throwable {
        valueByColumnName(PeriodMaterialCost, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setPeriodProcessCost(BigDecimal value) throws Throwable {
        valueByColumnName(PeriodProcessCost, value);
        return this;
    }
    
    /**
     * PeriodTotalCost is a separate column; no setter here adds PeriodMaterialCost and
     * PeriodProcessCost into it.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setPeriodTotalCost(BigDecimal value) throws Throwable {
        valueByColumnName(PeriodTotalCost, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setProductOrderTypeID(Long value) throws Throwable {
        valueByColumnName(ProductOrderTypeID, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    /**
     * TotalCost, TotalMaterialCost and TotalProcessCost likewise hold whatever values are passed
     * in.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setTotalCost(BigDecimal value) throws Throwable {
        valueByColumnName(TotalCost, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setTotalMaterialCost(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMaterialCost, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setTotalProcessCost(BigDecimal value) throws Throwable {
        valueByColumnName(TotalProcessCost, value);
        return this;
    }
    
    /**
     * The warehousing quantities are BigDecimal, so fractional amounts are kept.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt setTotalWarehousingQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TotalWarehousingQuantity, value);
        return this;
    }
    
    public ECO_PPOrderInputOutputCheckResult_Rpt setWarehousingQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WarehousingQuantity, value);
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
     * Never returns null. When the parent's document holds a table under tableKey, the rows come
     * as an EntityArrayList built from clz and map; otherwise the list from
     * EntityUtil.newSmallArrayList is returned.
     */
    public static List<ECO_PPOrderInputOutputCheckResult_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PPOrderInputOutputCheckResult_Rpt> clz, final Map<Long, ECO_PPOrderInputOutputCheckResult_Rpt> map) throws Throwable {
        List<ECO_PPOrderInputOutputCheckResult_Rpt> result = null;

        // A null table means the document has nothing under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PPOrderInputOutputCheckResult_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one report row by OID. Returns null for a missing or empty table and for an oid
     * with no matching row.
     */
    public static ECO_PPOrderInputOutputCheckResult_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PPOrderInputOutputCheckResult_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Every row whose OID equals oid is returned, and the entity binds bks[0], so matches
            // [4, 9] give row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_PPOrderInputOutputCheckResult_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
