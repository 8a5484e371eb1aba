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
 * ECO_OrderCostAnalysisSummary_Rpt(ECO_OrderCostAnalysisSummary_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderCostAnalysisSummary_Rpt extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor assigns it to tableKey when no caller key is
     * given.
     */
    public static final String ECO_OrderCostAnalysisSummary_Rpt = "ECO_OrderCostAnalysisSummary_Rpt";
    /**
     * Protected, so outside code must go through the row-binding constructors below to get an
     * instance.
     */
    protected ECO_OrderCostAnalysisSummary_Rpt() {
        super();
    }
    
    /**
     * Attaches the entity to row rowIndex of data under primary key oid, and keeps the given bill
     * entity and table key. getTableEntitie relies on this form so the entity reports its parent.
     */
    public ECO_OrderCostAnalysisSummary_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row binding without a parent bill entity; tableKey becomes the class constant.
     */
    public ECO_OrderCostAnalysisSummary_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_OrderCostAnalysisSummary_Rpt;
    }
    
    /**
     * Hands back the bill entity stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key constant on CO_OrderCostAnalysisSummary_Rpt.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_OrderCostAnalysisSummary_Rpt.CO_OrderCostAnalysisSummary_Rpt;
    }
    
    /**
     * Column constants whose values equal their names; the same ten strings fill key2ColumnNames.
     */
    public static final String ActualQuantity = "ActualQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlanQuantity = "PlanQuantity";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String TotalCost = "TotalCost";
    public static final String UnitCost = "UnitCost";
    /**
     * Static map filled once in the block below, each key pointing at the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualQuantity", ActualQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanQuantity", PlanQuantity);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("TotalCost", TotalCost);
        key2ColumnNames.put("UnitCost", UnitCost);
    }

    /**
     * Looks the key up in key2ColumnNames. For example, "UnitCost" maps to "UnitCost", and any
     * unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter stores its value in the bound row via valueByColumnName and returns this for
     * chaining. Quantities and costs are BigDecimal and IDs are Long, so all of them accept null.
     */
    public ECO_OrderCostAnalysisSummary_Rpt setActualQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActualQuantity, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisSummary_Rpt setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisSummary_Rpt setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisSummary_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID read as a Long; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_OrderCostAnalysisSummary_Rpt setPlanQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanQuantity, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisSummary_Rpt setProductOrderTypeID(Long value) throws Throwable {
        valueByColumnName(ProductOrderTypeID, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisSummary_Rpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    /**
     * TotalCost is the only data column here with both a getter and a setter, so a caller can read
     * the stored cost back after writing it. The getter reads through value_BigDecimal.
     */
    public BigDecimal getTotalCost() throws Throwable {
        return value_BigDecimal(TotalCost);
    }
    
    public ECO_OrderCostAnalysisSummary_Rpt setTotalCost(BigDecimal value) throws Throwable {
        valueByColumnName(TotalCost, value);
        return this;
    }
    
    public ECO_OrderCostAnalysisSummary_Rpt setUnitCost(BigDecimal value) throws Throwable {
        valueByColumnName(UnitCost, value);
        return this;
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList tied to the parent's table tableKey, forwarding context, parent,
     * class and map. When the parent document lacks that table, it returns a list from
     * EntityUtil.newSmallArrayList, so callers always receive a list object.
     */
    public static List<ECO_OrderCostAnalysisSummary_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_OrderCostAnalysisSummary_Rpt> clz, final Map<Long, ECO_OrderCostAnalysisSummary_Rpt> map) throws Throwable {
        List<ECO_OrderCostAnalysisSummary_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_OrderCostAnalysisSummary_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a single row by OID in the parent's table and wraps it with parent attached. A
     * missing table, an empty table or no match each give null.
     */
    public static ECO_OrderCostAnalysisSummary_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_OrderCostAnalysisSummary_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter can report several row indexes; only the first, bks[0], is used. For
            // example, a result of {2, 5} binds row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_OrderCostAnalysisSummary_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
