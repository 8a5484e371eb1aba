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
 * EMM_PickingList(EMM_PickingList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PickingList extends AbstractTableEntity {
    /**
     * Default table key, fixed onto tableKey by the four-argument constructor.
     */
    public static final String EMM_PickingList = "EMM_PickingList";
    protected EMM_PickingList() {
        super();
    }
    
    /**
     * Builds a row entity inside a parent bill. It records billEntity and whatever tableKey the
     * parent document uses for this table.
     */
    public EMM_PickingList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with no parent bill. Its tableKey is always EMM_PickingList.
     */
    public EMM_PickingList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PickingList;
    }
    
    /**
     * Returns the parent set by the six-argument constructor. The four-argument constructor in
     * this class does not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names MM_PickingList as the owning bill key for these rows.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PickingList.MM_PickingList;
    }
    
    /**
     * Column keys. Each constant's value is spelled the same as its name, and these strings are
     * what the getters and setters pass to the inherited accessors.
     */
    public static final String AllowQuantity = "AllowQuantity";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CommittedQuantity = "CommittedQuantity";
    public static final String CostCenterID = "CostCenterID";
    public static final String Direction = "Direction";
    public static final String DocumentDate = "DocumentDate";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String FilterSign = "FilterSign";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String IdentityID = "IdentityID";
    public static final String InOutPlantID = "InOutPlantID";
    public static final String InOutStorageLocationID = "InOutStorageLocationID";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String PickupBaseQuantity = "PickupBaseQuantity";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String RequirementDate = "RequirementDate";
    public static final String ReservationBillID = "ReservationBillID";
    public static final String ReservationDetailID = "ReservationDetailID";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationNumber = "ReservationNumber";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String SelectField = "SelectField";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcMaintenanceBOMOID = "SrcMaintenanceBOMOID";
    public static final String SrcMaintenanceBillDtlBOMID = "SrcMaintenanceBillDtlBOMID";
    public static final String SrcMaintenanceItemSOID = "SrcMaintenanceItemSOID";
    public static final String SrcMaintenanceOrderBillID = "SrcMaintenanceOrderBillID";
    public static final String SrcPPOrderBillDtlID = "SrcPPOrderBillDtlID";
    public static final String SrcPPOrderBillID = "SrcPPOrderBillID";
    public static final String SrcProductionOrderBOMOID = "SrcProductionOrderBOMOID";
    public static final String SrcProductionOrderSOID = "SrcProductionOrderSOID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity map over every column key above, so a lookup returns its argument for a listed key
     * and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllowQuantity", AllowQuantity);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CommittedQuantity", CommittedQuantity);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("FilterSign", FilterSign);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("InOutPlantID", InOutPlantID);
        key2ColumnNames.put("InOutStorageLocationID", InOutStorageLocationID);
        key2ColumnNames.put("IsFinalIssue", IsFinalIssue);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("PickupBaseQuantity", PickupBaseQuantity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("ReservationBillID", ReservationBillID);
        key2ColumnNames.put("ReservationDetailID", ReservationDetailID);
        key2ColumnNames.put("ReservationDtlOID", ReservationDtlOID);
        key2ColumnNames.put("ReservationNumber", ReservationNumber);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcMaintenanceBOMOID", SrcMaintenanceBOMOID);
        key2ColumnNames.put("SrcMaintenanceBillDtlBOMID", SrcMaintenanceBillDtlBOMID);
        key2ColumnNames.put("SrcMaintenanceItemSOID", SrcMaintenanceItemSOID);
        key2ColumnNames.put("SrcMaintenanceOrderBillID", SrcMaintenanceOrderBillID);
        key2ColumnNames.put("SrcPPOrderBillDtlID", SrcPPOrderBillDtlID);
        key2ColumnNames.put("SrcPPOrderBillID", SrcPPOrderBillID);
        key2ColumnNames.put("SrcProductionOrderBOMOID", SrcProductionOrderBOMOID);
        key2ColumnNames.put("SrcProductionOrderSOID", SrcProductionOrderSOID);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a field key through key2ColumnNames. Unknown keys give null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AllowQuantity is a BigDecimal column that this class writes but never reads.
     */
    public EMM_PickingList setAllowQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AllowQuantity, value);
        return this;
    }
    
    /**
     * Quantities in this class are read as BigDecimal, so no precision is lost to floating point.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so calls can be chained, such as
     * setBaseQuantity(q).setBaseUnitID(u).
     */
    public EMM_PickingList setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * The base unit denominator is written as an int. This class has no getter for it.
     */
    public EMM_PickingList setBaseUnitDenominator(int value) throws Throwable {
        valueByColumnName(BaseUnitDenominator, value);
        return this;
    }
    
    /**
     * Unit and organisational ids are Long columns read through value_Long.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EMM_PickingList setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * The numerator is an int like its denominator, and it is also only written here.
     */
    public EMM_PickingList setBaseUnitNumerator(int value) throws Throwable {
        valueByColumnName(BaseUnitNumerator, value);
        return this;
    }
    
    /**
     * The batch code is a String column with both a getter and a setter.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EMM_PickingList setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * BusinessAreaID is a Long id with getter and setter, like the other organisational ids.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EMM_PickingList setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    /**
     * The business quantity is read as BigDecimal, alongside BaseQuantity.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_PickingList setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * The business unit id pairs with BusinessQuantity in the same way BaseUnitID pairs with
     * BaseQuantity.
     */
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EMM_PickingList setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * CommittedQuantity is a BigDecimal that this class only writes.
     */
    public EMM_PickingList setCommittedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(CommittedQuantity, value);
        return this;
    }
    
    /**
     * The cost center id is read and written as a Long.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_PickingList setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * The direction is held as an int code, and this class reads and writes it unchanged.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EMM_PickingList setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Dates in this class are held as Long values, not Timestamps. DocumentDate can only be read
     * here.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * The dynamic identity id can be written but not read through this class.
     */
    public EMM_PickingList setDynIdentityID(Long value) throws Throwable {
        valueByColumnName(DynIdentityID, value);
        return this;
    }
    
    /**
     * FilterSign is an int that this class only writes.
     */
    public EMM_PickingList setFilterSign(int value) throws Throwable {
        valueByColumnName(FilterSign, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are int columns that can only be read here.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    /**
     * IdentityID is a Long with getter and setter, separate from DynIdentityID.
     */
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EMM_PickingList setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * InOutPlantID is a plant id column distinct from PlantID, and both can be read and written.
     */
    public Long getInOutPlantID() throws Throwable {
        return value_Long(InOutPlantID);
    }
    
    public EMM_PickingList setInOutPlantID(Long value) throws Throwable {
        valueByColumnName(InOutPlantID, value);
        return this;
    }
    
    /**
     * InOutStorageLocationID is kept separately from StorageLocationID.
     */
    public Long getInOutStorageLocationID() throws Throwable {
        return value_Long(InOutStorageLocationID);
    }
    
    public EMM_PickingList setInOutStorageLocationID(Long value) throws Throwable {
        valueByColumnName(InOutStorageLocationID, value);
        return this;
    }
    
    /**
     * IsFinalIssue is an int flag with getter and setter.
     */
    public int getIsFinalIssue() throws Throwable {
        return value_Int(IsFinalIssue);
    }
    
    public EMM_PickingList setIsFinalIssue(int value) throws Throwable {
        valueByColumnName(IsFinalIssue, value);
        return this;
    }
    
    /**
     * The material id is a Long column used as both input and output here.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_PickingList setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MoveTypeID is a Long id with getter and setter.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EMM_PickingList setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * NetworkID is a Long that this class only writes.
     */
    public EMM_PickingList setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * OID can only be read here. primaryID returns it as the entity's key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are int columns, unlike the BigDecimal
     * quantities, and both can be read and written.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public EMM_PickingList setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EMM_PickingList setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    /**
     * PickupBaseQuantity is a BigDecimal that this class only writes.
     */
    public EMM_PickingList setPickupBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickupBaseQuantity, value);
        return this;
    }
    
    /**
     * The plant id is read and written as a Long.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_PickingList setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PostingDate is a Long date that can only be read, like DocumentDate.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * ProfitCenterID is a Long id with getter and setter.
     */
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EMM_PickingList setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * Quantity is a BigDecimal that this class only writes, unlike BaseQuantity and
     * BusinessQuantity.
     */
    public EMM_PickingList setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * RequirementDate is written as a Long, matching the Long form used for the other dates here.
     */
    public EMM_PickingList setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    /**
     * ReservationBillID is a Long with getter and setter.
     */
    public Long getReservationBillID() throws Throwable {
        return value_Long(ReservationBillID);
    }
    
    public EMM_PickingList setReservationBillID(Long value) throws Throwable {
        valueByColumnName(ReservationBillID, value);
        return this;
    }
    
    /**
     * ReservationDetailID can be read and written, while ReservationDtlOID below can only be
     * written.
     */
    public Long getReservationDetailID() throws Throwable {
        return value_Long(ReservationDetailID);
    }
    
    public EMM_PickingList setReservationDetailID(Long value) throws Throwable {
        valueByColumnName(ReservationDetailID, value);
        return this;
    }
    
    /**
     * ReservationDtlOID is a separate Long column from ReservationDetailID, and this class only
     * writes it.
     */
    public EMM_PickingList setReservationDtlOID(Long value) throws Throwable {
        valueByColumnName(ReservationDtlOID, value);
        return this;
    }
    
    /**
     * ReservationNumber is a String column, unlike the Long reservation ids.
     */
    public String getReservationNumber() throws Throwable {
        return value_String(ReservationNumber);
    }
    
    public EMM_PickingList setReservationNumber(String value) throws Throwable {
        valueByColumnName(ReservationNumber, value);
        return this;
    }
    
    /**
     * ReservationSOID is a Long that this class only writes.
     */
    public EMM_PickingList setReservationSOID(Long value) throws Throwable {
        valueByColumnName(ReservationSOID, value);
        return this;
    }
    
    /**
     * SelectField is an int column that this class reads and writes.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public EMM_PickingList setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String column with getter and setter.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EMM_PickingList setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * SrcMaintenanceBOMOID is a Long that this class only writes.
     */
    public EMM_PickingList setSrcMaintenanceBOMOID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceBOMOID, value);
        return this;
    }
    
    /**
     * SrcMaintenanceBillDtlBOMID is a separate Long column from SrcMaintenanceBOMOID, and it can
     * be both read and written.
     */
    public Long getSrcMaintenanceBillDtlBOMID() throws Throwable {
        return value_Long(SrcMaintenanceBillDtlBOMID);
    }
    
    public EMM_PickingList setSrcMaintenanceBillDtlBOMID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceBillDtlBOMID, value);
        return this;
    }
    
    /**
     * SrcMaintenanceItemSOID is only written here.
     */
    public EMM_PickingList setSrcMaintenanceItemSOID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceItemSOID, value);
        return this;
    }
    
    /**
     * SrcMaintenanceOrderBillID is a Long with getter and setter.
     */
    public Long getSrcMaintenanceOrderBillID() throws Throwable {
        return value_Long(SrcMaintenanceOrderBillID);
    }
    
    public EMM_PickingList setSrcMaintenanceOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceOrderBillID, value);
        return this;
    }
    
    /**
     * SrcPPOrderBillDtlID and SrcPPOrderBillID can both be read and written.
     */
    public Long getSrcPPOrderBillDtlID() throws Throwable {
        return value_Long(SrcPPOrderBillDtlID);
    }
    
    public EMM_PickingList setSrcPPOrderBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPPOrderBillDtlID, value);
        return this;
    }
    
    public Long getSrcPPOrderBillID() throws Throwable {
        return value_Long(SrcPPOrderBillID);
    }
    
    public EMM_PickingList setSrcPPOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcPPOrderBillID, value);
        return this;
    }
    
    /**
     * The production-order and sales-order source ids that follow are Long columns with setters
     * only.
     */
    public EMM_PickingList setSrcProductionOrderBOMOID(Long value) throws Throwable {
        valueByColumnName(SrcProductionOrderBOMOID, value);
        return this;
    }
    
    public EMM_PickingList setSrcProductionOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcProductionOrderSOID, value);
        return this;
    }
    
    public EMM_PickingList setSrcSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderBillID, value);
        return this;
    }
    
    public EMM_PickingList setSrcSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderDtlOID, value);
        return this;
    }
    
    /**
     * StorageLocationID is a Long with getter and setter.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EMM_PickingList setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * StoragePointID is read and written as a Long.
     */
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public EMM_PickingList setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    /**
     * TCodeID is a Long id that can be read and written.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public EMM_PickingList setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    /**
     * UnitID is a Long that this class only writes, separate from BaseUnitID and BusinessUnitID.
     */
    public EMM_PickingList setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * WBSElementID is a Long that this class only writes.
     */
    public EMM_PickingList setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList bound to the parent, tableKey, clz and map when the parent
     * document has that table. The parent must be non-null because its document is read directly.
     */
    public static List<EMM_PickingList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PickingList> clz, final Map<Long, EMM_PickingList> map) throws Throwable {
        List<EMM_PickingList> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PickingList>(context, parent, tableKey, clz, map);
        } else {
            // With no table under tableKey, the result comes from EntityUtil.newSmallArrayList and
            // is not bound to the document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table. It returns null when the table is missing,
     * has no rows, or no row matches.
     */
    public static EMM_PickingList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PickingList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If fastFilter returns {4, 9}, the entity wraps row 4
            // and is bound to the parent and tableKey.
            result = new EMM_PickingList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
