/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_InspectionLot(EQM_InspectionLot)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLot extends AbstractTableEntity {
    /**
     * Table key. The constructor uses it as tableKey, and the static load uses it as the table
     * name.
     */
    public static final String EQM_InspectionLot = "EQM_InspectionLot";
    protected EQM_InspectionLot() {
        super();
    }
    
    /**
     * The only public constructor. It binds the entity to one row of data and fixes tableKey to
     * this table, but sets no bill entity.
     */
    public EQM_InspectionLot(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionLot;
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
     * Column keys, each equal to its own name, used by the getters below and by key2ColumnNames.
     */
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String CustomerID = "CustomerID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EquipmentID = "EquipmentID";
    public static final String FilterSign = "FilterSign";
    public static final String FunctionLocationID = "FunctionLocationID";
    public static final String IdentityID = "IdentityID";
    public static final String InspPttype = "InspPttype";
    public static final String InspectionLotBaseQuantity = "InspectionLotBaseQuantity";
    public static final String InspectionTypeID = "InspectionTypeID";
    public static final String IsInspectByCharacteristics = "IsInspectByCharacteristics";
    public static final String IsSrcPMOrder = "IsSrcPMOrder";
    public static final String MSEGBillID = "MSEGBillID";
    public static final String MSEGDtlID = "MSEGDtlID";
    public static final String MSEGItem = "MSEGItem";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OutboundDeliveryDtlID = "OutboundDeliveryDtlID";
    public static final String OutboundDeliveryID = "OutboundDeliveryID";
    public static final String PODtlID = "PODtlID";
    public static final String POItem = "POItem";
    public static final String POOrderID = "POOrderID";
    public static final String PP_ProductionOrderID = "PP_ProductionOrderID";
    public static final String PlantID = "PlantID";
    public static final String QM_InspectionLotOriginCode = "QM_InspectionLotOriginCode";
    public static final String ResultsRecordType = "ResultsRecordType";
    public static final String SelectSetBillDtlID = "SelectSetBillDtlID";
    public static final String SourceInspection = "SourceInspection";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UDSelectedSetID = "UDSelectedSetID";
    public static final String UDValuationCode = "UDValuationCode";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    /**
     * Identity map of the 35 column keys, filled once in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EquipmentID", EquipmentID);
        key2ColumnNames.put("FilterSign", FilterSign);
        key2ColumnNames.put("FunctionLocationID", FunctionLocationID);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("InspPttype", InspPttype);
        key2ColumnNames.put("InspectionLotBaseQuantity", InspectionLotBaseQuantity);
        key2ColumnNames.put("InspectionTypeID", InspectionTypeID);
        key2ColumnNames.put("IsInspectByCharacteristics", IsInspectByCharacteristics);
        key2ColumnNames.put("IsSrcPMOrder", IsSrcPMOrder);
        key2ColumnNames.put("MSEGBillID", MSEGBillID);
        key2ColumnNames.put("MSEGDtlID", MSEGDtlID);
        key2ColumnNames.put("MSEGItem", MSEGItem);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutboundDeliveryDtlID", OutboundDeliveryDtlID);
        key2ColumnNames.put("OutboundDeliveryID", OutboundDeliveryID);
        key2ColumnNames.put("PODtlID", PODtlID);
        key2ColumnNames.put("POItem", POItem);
        key2ColumnNames.put("POOrderID", POOrderID);
        key2ColumnNames.put("PP_ProductionOrderID", PP_ProductionOrderID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("QM_InspectionLotOriginCode", QM_InspectionLotOriginCode);
        key2ColumnNames.put("ResultsRecordType", ResultsRecordType);
        key2ColumnNames.put("SelectSetBillDtlID", SelectSetBillDtlID);
        key2ColumnNames.put("SourceInspection", SourceInspection);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UDSelectedSetID", UDSelectedSetID);
        key2ColumnNames.put("UDValuationCode", UDValuationCode);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * This class has getters only, so nothing here writes a column. Each getter reads through the
     * value_ method that matches its Java return type.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public Long getFunctionLocationID() throws Throwable {
        return value_Long(FunctionLocationID);
    }
    
    /**
     * InspPttype, IsInspectByCharacteristics, IsSrcPMOrder and ResultsRecordType are read with
     * value_Int as primitive int, so none of these getters can return null.
     */
    public int getInspPttype() throws Throwable {
        return value_Int(InspPttype);
    }
    
    /**
     * The quantity is returned as a BigDecimal from value_BigDecimal, with no conversion in this
     * method.
     */
    public BigDecimal getInspectionLotBaseQuantity() throws Throwable {
        return value_BigDecimal(InspectionLotBaseQuantity);
    }
    
    public Long getInspectionTypeID() throws Throwable {
        return value_Long(InspectionTypeID);
    }
    
    public int getIsInspectByCharacteristics() throws Throwable {
        return value_Int(IsInspectByCharacteristics);
    }
    
    public int getIsSrcPMOrder() throws Throwable {
        return value_Int(IsSrcPMOrder);
    }
    
    public Long getMSEGBillID() throws Throwable {
        return value_Long(MSEGBillID);
    }
    
    public String getMSEGItem() throws Throwable {
        return value_String(MSEGItem);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Reads the OID column through value_Long. primaryID relies on this method.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPOItem() throws Throwable {
        return value_String(POItem);
    }
    
    public Long getPOOrderID() throws Throwable {
        return value_Long(POOrderID);
    }
    
    public Long getPP_ProductionOrderID() throws Throwable {
        return value_Long(PP_ProductionOrderID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public String getQM_InspectionLotOriginCode() throws Throwable {
        return value_String(QM_InspectionLotOriginCode);
    }
    
    public int getResultsRecordType() throws Throwable {
        return value_Int(ResultsRecordType);
    }
    
    public Long getSelectSetBillDtlID() throws Throwable {
        return value_Long(SelectSetBillDtlID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public String getUDValuationCode() throws Throwable {
        return value_String(UDValuationCode);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EQM_InspectionLotLoader, so lookups can use column conditions instead of a
     * primary value.
     */
    public static EQM_InspectionLotLoader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionLotLoader(context);
    }
    
    /**
     * Finds a lot by its primary value. If found, it wraps row 0 and uses primaryValue itself as
     * the entity's oid, instead of reading the OID from the row as the loaders do.
     */
    public static EQM_InspectionLot load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_InspectionLot, primaryValue);
        // A missing table and a zero-row table both count as not found and are reported through
        // throwTableEntityNotNullError together with primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_InspectionLot.class, primaryValue);
        }
        return new EQM_InspectionLot(context, data, primaryValue, 0);
    }

}
