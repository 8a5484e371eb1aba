/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_BOMDefaultValueSet(EPP_BOMDefaultValueSet)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMDefaultValueSet extends AbstractTableEntity {
    public static final String EPP_BOMDefaultValueSet = "EPP_BOMDefaultValueSet";
    protected EPP_BOMDefaultValueSet() {
        super();
    }
    
    /**
     * Wraps one fetched row, with the table key fixed to the EPP_BOMDefaultValueSet constant.
     */
    public EPP_BOMDefaultValueSet(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BOMDefaultValueSet;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity, which this class leaves unset.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no owning bill key is given.
        return null;
    }
    
    public static final String BOMStatusID = "BOMStatusID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String OID = "OID";
    public static final String UnitOfSizeID = "UnitOfSizeID";
    public static final String VariableUnitOfSizeID = "VariableUnitOfSizeID";
    /**
     * An identity map from field key to column name, which getColumnNameByKey reads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMStatusID", BOMStatusID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UnitOfSizeID", UnitOfSizeID);
        key2ColumnNames.put("VariableUnitOfSizeID", VariableUnitOfSizeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BOMStatusID, UnitOfSizeID and VariableUnitOfSizeID are Long columns, each with a getter and
     * a setter of the same shape.
     */
    public Long getBOMStatusID() throws Throwable {
        return value_Long(BOMStatusID);
    }
    
    public EPP_BOMDefaultValueSet setBOMStatusID(Long value) throws Throwable {
        // Writes through valueByColumnName and returns this entity, so several setters can be
        // chained.
        valueByColumnName(BOMStatusID, value);
        return this;
    }
    
    public BigDecimal getBaseQuantity() throws Throwable {
        // BaseQuantity is read as BigDecimal through value_BigDecimal.
        return value_BigDecimal(BaseQuantity);
    }
    
    public EPP_BOMDefaultValueSet setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getUnitOfSizeID() throws Throwable {
        return value_Long(UnitOfSizeID);
    }
    
    public EPP_BOMDefaultValueSet setUnitOfSizeID(Long value) throws Throwable {
        valueByColumnName(UnitOfSizeID, value);
        return this;
    }
    
    public Long getVariableUnitOfSizeID() throws Throwable {
        return value_Long(VariableUnitOfSizeID);
    }
    
    public EPP_BOMDefaultValueSet setVariableUnitOfSizeID(Long value) throws Throwable {
        valueByColumnName(VariableUnitOfSizeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column, which has only a getter.
        return getOID();
    }
    
    public static EPP_BOMDefaultValueSet_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a loader bound to this table; loadFirst on it yields one default-value row or
        // null.
        return new EPP_BOMDefaultValueSet_Loader(context);
    }
}
