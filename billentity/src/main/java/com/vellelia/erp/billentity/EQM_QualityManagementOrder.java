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
 * EQM_QualityManagementOrder(EQM_QualityManagementOrder)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityManagementOrder extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the data constructor and as the table name in the static load
     * lookup.
     */
    public static final String EQM_QualityManagementOrder = "EQM_QualityManagementOrder";
    protected EQM_QualityManagementOrder() {
        super();
    }
    
    /**
     * Builds the entity on one row of the given table; static load always passes row 0.
     */
    public EQM_QualityManagementOrder(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualityManagementOrder;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is named for this table.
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
    public static final String CurrencyID = "CurrencyID";
    public static final String FunctionAreaID = "FunctionAreaID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    /**
     * Thirteen keys, each mapped to the same string. FunctionAreaID and FunctionalAreaID are
     * separate entries naming separate columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FunctionAreaID", FunctionAreaID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
    }

    /**
     * A key outside key2ColumnNames gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads this row through value_Long or value_String; the class offers no setters.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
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
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getFunctionAreaID() throws Throwable {
        return value_Long(FunctionAreaID);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * The primary key is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds a new EQM_QualityManagementOrder_Loader for filtered queries, such as a query by
     * Code.
     */
    public static EQM_QualityManagementOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_QualityManagementOrder_Loader(context);
    }
    
    /**
     * Fetches by primary key rather than through a loader. Unlike the loader's load, it treats an
     * empty table like a null one and passes both cases, with the key, to
     * throwTableEntityNotNullError.
     */
    public static EQM_QualityManagementOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_QualityManagementOrder, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_QualityManagementOrder.class, primaryValue);
        }
        // The entity takes primaryValue as its OID instead of reading the OID from the row, and is
        // bound to row 0.
        return new EQM_QualityManagementOrder(context, data, primaryValue, 0);
    }

}
