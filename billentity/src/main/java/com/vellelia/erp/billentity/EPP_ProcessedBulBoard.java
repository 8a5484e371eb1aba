/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ProcessedBulBoard(EPP_ProcessedBulBoard)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProcessedBulBoard extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor stores it in tableKey for every row
     * it wraps.
     */
    public static final String EPP_ProcessedBulBoard = "EPP_ProcessedBulBoard";
    /**
     * Sets no context, data, row or table key; only subclasses and classes in this package can
     * call it.
     */
    protected EPP_ProcessedBulBoard() {
        super();
    }
    
    /**
     * Wraps one existing row of data, where rowIndex picks the row and oid is that row's object
     * ID; no parent bill entity is assigned here.
     */
    public EPP_ProcessedBulBoard(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProcessedBulBoard;
    }
    
    /**
     * Single-row factory that does exactly what the public four-argument constructor does.
     */
    public static EPP_ProcessedBulBoard parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_ProcessedBulBoard(context, data, oid, rowIndex);
    }
    
    /**
     * Wraps every row of data in order, so list element i points at row i; null data gives null
     * while an empty table gives an empty list. For example, a three-row table yields three
     * entities with rowIndex 0, 1 and 2.
     */
    public static List<EPP_ProcessedBulBoard> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_ProcessedBulBoard> result = new ArrayList<EPP_ProcessedBulBoard>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID is read through the system OID key before wrapping, so an entity's
            // oid always matches the row it points at.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_ProcessedBulBoard resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Returns the inherited billEntity field, which neither constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null: no owning bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActQuantity = "ActQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BulBoardIdentiNumber = "BulBoardIdentiNumber";
    public static final String BulBoardNumber = "BulBoardNumber";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String ControlCycleID = "ControlCycleID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String RequirementQuantity = "RequirementQuantity";
    public static final String SupplyAreaID = "SupplyAreaID";
    /**
     * Shared static lookup from field key to column name, filled once when the class loads; each
     * key maps to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActQuantity", ActQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BulBoardIdentiNumber", BulBoardIdentiNumber);
        key2ColumnNames.put("BulBoardNumber", BulBoardNumber);
        key2ColumnNames.put("BusinessStatus", BusinessStatus);
        key2ColumnNames.put("ControlCycleID", ControlCycleID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RequirementQuantity", RequirementQuantity);
        key2ColumnNames.put("SupplyAreaID", SupplyAreaID);
    }

    /**
     * Resolves a key through key2ColumnNames; an unknown key such as "Quantity" gives null because
     * HashMap.get returns null for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ActQuantity of the wrapped row as a BigDecimal through the base-class helper.
     */
    public BigDecimal getActQuantity() throws Throwable {
        return value_BigDecimal(ActQuantity);
    }
    
    /**
     * Each setter writes by column name and returns this, so calls chain, e.g.
     * setMaterialID(m).setSupplyAreaID(a).setActQuantity(q).
     */
    public EPP_ProcessedBulBoard setActQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActQuantity, value);
        return this;
    }
    
    public EPP_ProcessedBulBoard setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * The int argument is autoboxed to Integer before it is passed on.
     */
    public EPP_ProcessedBulBoard setBulBoardIdentiNumber(int value) throws Throwable {
        valueByColumnName(BulBoardIdentiNumber, value);
        return this;
    }
    
    public EPP_ProcessedBulBoard setBulBoardNumber(int value) throws Throwable {
        valueByColumnName(BulBoardNumber, value);
        return this;
    }
    
    public EPP_ProcessedBulBoard setBusinessStatus(int value) throws Throwable {
        valueByColumnName(BusinessStatus, value);
        return this;
    }
    
    public EPP_ProcessedBulBoard setControlCycleID(Long value) throws Throwable {
        valueByColumnName(ControlCycleID, value);
        return this;
    }
    
    public EPP_ProcessedBulBoard setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID of the wrapped row as a Long; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_ProcessedBulBoard setRequirementQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RequirementQuantity, value);
        return this;
    }
    
    public EPP_ProcessedBulBoard setSupplyAreaID(Long value) throws Throwable {
        valueByColumnName(SupplyAreaID, value);
        return this;
    }
    
    /**
     * The OID column serves as this entity's primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
