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
 * ECO_InterperiodOrder_Rpt(ECO_InterperiodOrder_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_InterperiodOrder_Rpt extends AbstractTableEntity {
    /**
     * Table key, stored as tableKey by the four-argument constructor and used by callers to reach
     * this table in a document.
     */
    public static final String ECO_InterperiodOrder_Rpt = "ECO_InterperiodOrder_Rpt";
    /**
     * Runs only the base class's no-argument constructor, so the instance has no data, row or
     * context.
     */
    protected ECO_InterperiodOrder_Rpt() {
        super();
    }
    
    /**
     * Constructor for a row held in a bill document: the owning bill entity and the caller's table
     * key are both kept.
     */
    public ECO_InterperiodOrder_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor; tableKey becomes the class constant and billEntity is left as the
     * base class has it.
     */
    public ECO_InterperiodOrder_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_InterperiodOrder_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names CO_InterperiodOrder_Rpt as the bill that owns this table.
        return CO_InterperiodOrder_Rpt.CO_InterperiodOrder_Rpt;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualMoney = "ActualMoney";
    public static final String ActualQuantity = "ActualQuantity";
    public static final String BusinessTransactionType = "BusinessTransactionType";
    public static final String CostElementID = "CostElementID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    /**
     * The field named Object hides java.lang.Object only where a name is read as an expression;
     * where a type is expected, Object still means java.lang.Object.
     */
    public static final String Object = "Object";
    public static final String OrderID = "OrderID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PlantID = "PlantID";
    public static final String UnitID = "UnitID";
    /**
     * Twelve keys, each mapped to an identical column name; getColumnNameByKey returns null for
     * any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActualMoney", ActualMoney);
        key2ColumnNames.put("ActualQuantity", ActualQuantity);
        key2ColumnNames.put("BusinessTransactionType", BusinessTransactionType);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Object", Object);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for a key not registered in the static block.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter passes the column name and value to valueByColumnName and returns this, so a
     * report row can be filled in one chained expression.
     */
    public ECO_InterperiodOrder_Rpt setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * ActualMoney and ActualQuantity are both BigDecimal, so amounts and quantities keep exact
     * decimal values.
     */
    public ECO_InterperiodOrder_Rpt setActualMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ActualMoney, value);
        return this;
    }
    
    public ECO_InterperiodOrder_Rpt setActualQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActualQuantity, value);
        return this;
    }
    
    /**
     * BusinessTransactionType takes a primitive int, so a null value cannot be passed through this
     * setter.
     */
    public ECO_InterperiodOrder_Rpt setBusinessTransactionType(int value) throws Throwable {
        valueByColumnName(BusinessTransactionType, value);
        return this;
    }
    
    public ECO_InterperiodOrder_Rpt setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public ECO_InterperiodOrder_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_InterperiodOrder_Rpt setObject(String value) throws Throwable {
        // Object here is the String constant declared above, not java.lang.Object; the column
        // holds a String value.
        valueByColumnName(Object, value);
        return this;
    }
    
    /**
     * OrderID takes a String, while OrderTypeID and the other ID setters in this class take Long.
     */
    public ECO_InterperiodOrder_Rpt setOrderID(String value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public ECO_InterperiodOrder_Rpt setOrderTypeID(Long value) throws Throwable {
        valueByColumnName(OrderTypeID, value);
        return this;
    }
    
    public ECO_InterperiodOrder_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_InterperiodOrder_Rpt setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id of a report row is its OID column, read by getOID.
        return getOID();
    }
    
    public static List<ECO_InterperiodOrder_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_InterperiodOrder_Rpt> clz, final Map<Long, ECO_InterperiodOrder_Rpt> map) throws Throwable {
        List<ECO_InterperiodOrder_Rpt> result = null;

        // The parent's document is asked for the table under tableKey; when it has none, an empty
        // small list from EntityUtil is returned instead of null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The list is built from the parent, key, class and the caller's map, so the entities
            // it exposes come from that document table.
            result = new EntityArrayList<ECO_InterperiodOrder_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_InterperiodOrder_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_InterperiodOrder_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // No search runs when the table is absent or has no rows, and the method returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID equals oid; an empty or null result
            // returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped; with bks = {0, 3} the entity points at row 0.
            result = new ECO_InterperiodOrder_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
