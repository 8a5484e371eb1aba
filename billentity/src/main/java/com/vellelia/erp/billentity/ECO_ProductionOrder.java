/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ProductionOrder(ECO_ProductionOrder)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ProductionOrder extends AbstractTableEntity {
    /**
     * Table key used both as tableKey and as the table name in load.
     */
    public static final String ECO_ProductionOrder = "ECO_ProductionOrder";
    protected ECO_ProductionOrder() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid; this is the only path every parseRowset form
     * and load end in.
     */
    public ECO_ProductionOrder(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ProductionOrder;
    }
    
    /**
     * Thin factory over the constructor; it does not check that oid matches the OID cell of
     * rowIndex.
     */
    public static ECO_ProductionOrder parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_ProductionOrder(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity sharing the same table. A null table gives null,
     * while a table with zero rows gives an empty list, because the loop never runs. Each row's
     * OID is read by the system key, so a three-row table yields three entities with rowIndex 0, 1
     * and 2.
     */
    public static List<ECO_ProductionOrder> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_ProductionOrder> result = new ArrayList<ECO_ProductionOrder>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ECO_ProductionOrder resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context, so the entities carry no
     * RichDocumentContext.
     */
    public static List<ECO_ProductionOrder> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null means no bill key is attached to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjectClass = "ObjectClass";
    public static final String OrderStatus = "OrderStatus";
    public static final String OrderTecoDate = "OrderTecoDate";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProfitCenterID = "ProfitCenterID";
    /**
     * Identity map for fourteen keys; getColumnNameByKey returns null for a key outside it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectClass", ObjectClass);
        key2ColumnNames.put("OrderStatus", OrderStatus);
        key2ColumnNames.put("OrderTecoDate", OrderTecoDate);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads one column through a typed superclass accessor; ID columns come back as
     * Long.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectClass() throws Throwable {
        return value_String(ObjectClass);
    }
    
    /**
     * OrderStatus is read as an int here, whereas ECO_ProOrderClosed_Rpt stores its OrderStatus as
     * a String.
     */
    public int getOrderStatus() throws Throwable {
        return value_Int(OrderStatus);
    }
    
    /**
     * OrderTecoDate is read as a Long, not as a date type.
     */
    public Long getOrderTecoDate() throws Throwable {
        return value_Long(OrderTecoDate);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProductOrderTypeID() throws Throwable {
        return value_Long(ProductOrderTypeID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * Row identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new ECO_ProductionOrder_Loader bound to context.
     */
    public static ECO_ProductionOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ProductionOrder_Loader(context);
    }
    
    /**
     * Fetches by primary key. A null or empty result is handed to throwTableEntityNotNullError
     * with primaryValue; otherwise row 0 is wrapped with primaryValue as its oid.
     */
    public static ECO_ProductionOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_ProductionOrder, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ProductionOrder.class, primaryValue);
        }
        return new ECO_ProductionOrder(context, data, primaryValue, 0);
    }

}
