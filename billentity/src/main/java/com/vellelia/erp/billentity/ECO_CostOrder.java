/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_CostOrder(ECO_CostOrder)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostOrder extends AbstractTableEntity {
    /**
     * Table key constant. It serves as tableKey and names the table for the static load and for
     * ECO_CostOrder_Loader.
     */
    public static final String ECO_CostOrder = "ECO_CostOrder";
    protected ECO_CostOrder() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. Several entities can share one table and differ only in
     * rowIndex, as the list loader builds them.
     */
    public ECO_CostOrder(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostOrder;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is not tied to a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FunctionAreaID = "FunctionAreaID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String IsActiveBudget = "IsActiveBudget";
    public static final String IsActived = "IsActived";
    public static final String IsStaticalOrder = "IsStaticalOrder";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ObjectCategory = "ObjectCategory";
    public static final String ObjectClass = "ObjectClass";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PostingCostCenterID = "PostingCostCenterID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    public static final String UseCode = "UseCode";
    /**
     * A static map of every field key to the identical column name, filled once by the class
     * initializer. ECO_CostOrder_Loader.orderBy reads it, and keys not listed, such as misspelled
     * ones, resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FunctionAreaID", FunctionAreaID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("IsActiveBudget", IsActiveBudget);
        key2ColumnNames.put("IsActived", IsActived);
        key2ColumnNames.put("IsStaticalOrder", IsStaticalOrder);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCategory", ObjectCategory);
        key2ColumnNames.put("ObjectClass", ObjectClass);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("PostingCostCenterID", PostingCostCenterID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Column name lookup used by the base class. A key outside key2ColumnNames gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row by column name through value_Long or value_String. TLeft,
     * TRight, ClientID and OrderCategory have keys but no getters here.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getFunctionAreaID() throws Throwable {
        return value_Long(FunctionAreaID);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    /**
     * The flag columns are read as int through value_Int rather than as boolean.
     */
    public int getIsActiveBudget() throws Throwable {
        return value_Int(IsActiveBudget);
    }
    
    public int getIsActived() throws Throwable {
        return value_Int(IsActived);
    }
    
    /**
     * Writes IsActived into the current row through valueByColumnName and returns this, so calls
     * can be chained.
     */
    public ECO_CostOrder setIsActived(int value) throws Throwable {
        valueByColumnName(IsActived, value);
        return this;
    }
    
    public int getIsStaticalOrder() throws Throwable {
        return value_Int(IsStaticalOrder);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectCategory() throws Throwable {
        return value_String(ObjectCategory);
    }
    
    public String getObjectClass() throws Throwable {
        return value_String(ObjectClass);
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public Long getPostingCostCenterID() throws Throwable {
        return value_Long(PostingCostCenterID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The primary id is the row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new ECO_CostOrder_Loader, so filters from one query never carry into
     * another.
     */
    public static ECO_CostOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostOrder_Loader(context);
    }
    
    /**
     * Looks up one order by primary key through EntityContext.findTableEntityData and wraps row 0
     * using the given primaryValue as its OID.
     */
    public static ECO_CostOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_CostOrder, primaryValue);
        // A null or empty result is passed to throwTableEntityNotNullError with the class and the
        // key requested, so the caller learns which id was missing.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_CostOrder.class, primaryValue);
        }
        return new ECO_CostOrder(context, data, primaryValue, 0);
    }

}
