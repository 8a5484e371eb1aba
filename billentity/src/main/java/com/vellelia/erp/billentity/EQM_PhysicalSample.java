/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_PhysicalSample(EQM_PhysicalSample)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_PhysicalSample extends AbstractTableEntity {
    /**
     * Table key used by the data-bound constructor for tableKey and by EQM_PhysicalSample_Loader
     * to choose the table it queries.
     */
    public static final String EQM_PhysicalSample = "EQM_PhysicalSample";
    /**
     * Calls only the base no-argument constructor. No DataTable or row is bound, and tableKey is
     * not set, unlike the data-bound constructor below.
     */
    protected EQM_PhysicalSample() {
        super();
    }
    
    public EQM_PhysicalSample(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // The base class receives the shared DataTable, OID and row index first. tableKey is then
        // set to this table's name, the same key the loader queried with.
        this.tableKey = EQM_PhysicalSample;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each field key constant is the same string as its column name. The getters and the loader's
     * filters refer to columns only through these constants.
     */
    public static final String BatchCode = "BatchCode";
    public static final String CustomerID = "CustomerID";
    public static final String DocFiscalYear = "DocFiscalYear";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DrawingNumber = "DrawingNumber";
    public static final String DrawingNumberApproveDate = "DrawingNumberApproveDate";
    public static final String DrawingNumberApproveTime = "DrawingNumberApproveTime";
    public static final String DrawingNumberApproverID = "DrawingNumberApproverID";
    public static final String DrawingNumberCreateDataDate = "DrawingNumberCreateDataDate";
    public static final String DrawingNumberCreateTime = "DrawingNumberCreateTime";
    public static final String DrawingNumberCreaterID = "DrawingNumberCreaterID";
    public static final String MSEGBillID = "MSEGBillID";
    public static final String MSEGDocumentNumber = "MSEGDocumentNumber";
    public static final String MSEGDtlID = "MSEGDtlID";
    public static final String MSEGItem = "MSEGItem";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String PP_ProductionOrderID = "PP_ProductionOrderID";
    public static final String PhysicalSampleTypesID = "PhysicalSampleTypesID";
    public static final String PlantID = "PlantID";
    public static final String VendorID = "VendorID";
    /**
     * Filled once in the static block, with every key mapped to an identical string.
     * getColumnNameByKey and EQM_PhysicalSample_Loader.orderBy use it to turn a field key into a
     * column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DocFiscalYear", DocFiscalYear);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DrawingNumber", DrawingNumber);
        key2ColumnNames.put("DrawingNumberApproveDate", DrawingNumberApproveDate);
        key2ColumnNames.put("DrawingNumberApproveTime", DrawingNumberApproveTime);
        key2ColumnNames.put("DrawingNumberApproverID", DrawingNumberApproverID);
        key2ColumnNames.put("DrawingNumberCreateDataDate", DrawingNumberCreateDataDate);
        key2ColumnNames.put("DrawingNumberCreateTime", DrawingNumberCreateTime);
        key2ColumnNames.put("DrawingNumberCreaterID", DrawingNumberCreaterID);
        key2ColumnNames.put("MSEGBillID", MSEGBillID);
        key2ColumnNames.put("MSEGDocumentNumber", MSEGDocumentNumber);
        key2ColumnNames.put("MSEGDtlID", MSEGDtlID);
        key2ColumnNames.put("MSEGItem", MSEGItem);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("PP_ProductionOrderID", PP_ProductionOrderID);
        key2ColumnNames.put("PhysicalSampleTypesID", PhysicalSampleTypesID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Resolves a field key through key2ColumnNames. Only the keys put in the static block resolve,
     * and any other key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads this entity's row through a typed base accessor chosen to match the
     * getter's return type. For example, value_String backs String columns and value_Long backs ID
     * columns.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Returned as a primitive int through value_Int, so this getter can never hand null to its
     * caller.
     */
    public int getDocFiscalYear() throws Throwable {
        return value_Int(DocFiscalYear);
    }
    
    /**
     * Read as an int, matching the int value that EQM_PhysicalSample_Loader.DrawingNumber accepts
     * as a filter.
     */
    public int getDrawingNumber() throws Throwable {
        return value_Int(DrawingNumber);
    }
    
    /**
     * The approve date comes back as a Long through value_Long, while the approve time beside it
     * is a Timestamp.
     */
    public Long getDrawingNumberApproveDate() throws Throwable {
        return value_Long(DrawingNumberApproveDate);
    }
    
    public Timestamp getDrawingNumberApproveTime() throws Throwable {
        return value_Timestamp(DrawingNumberApproveTime);
    }
    
    public Long getDrawingNumberApproverID() throws Throwable {
        return value_Long(DrawingNumberApproverID);
    }
    
    public Long getDrawingNumberCreateDataDate() throws Throwable {
        return value_Long(DrawingNumberCreateDataDate);
    }
    
    public Timestamp getDrawingNumberCreateTime() throws Throwable {
        return value_Timestamp(DrawingNumberCreateTime);
    }
    
    public Long getDrawingNumberCreaterID() throws Throwable {
        return value_Long(DrawingNumberCreaterID);
    }
    
    public Long getMSEGBillID() throws Throwable {
        return value_Long(MSEGBillID);
    }
    
    public String getMSEGDocumentNumber() throws Throwable {
        return value_String(MSEGDocumentNumber);
    }
    
    public Long getMSEGDtlID() throws Throwable {
        return value_Long(MSEGDtlID);
    }
    
    /**
     * The item number is an int column, while MSEGDocumentNumber beside it is read as a String.
     */
    public int getMSEGItem() throws Throwable {
        return value_Int(MSEGItem);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * The OID column is the value primaryID hands out as this row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public Long getPP_ProductionOrderID() throws Throwable {
        return value_Long(PP_ProductionOrderID);
    }
    
    public Long getPhysicalSampleTypesID() throws Throwable {
        return value_Long(PhysicalSampleTypesID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Delegates to getOID, so the primary ID is the OID column value of this entity's row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader on each call, so conditions and sort order set on one loader never leak
     * into another. The loader's constructor is protected, so code outside this package can reach
     * it only through this method.
     */
    public static EQM_PhysicalSample_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_PhysicalSample_Loader(context);
    }
}
