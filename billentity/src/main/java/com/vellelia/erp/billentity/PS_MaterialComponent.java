/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PS_MaterialComponent(PS_MaterialComponent)<br>
 * 
 * @author 示例团队
 */
public class PS_MaterialComponent extends AbstractBillEntity {
    /**
     * The constructor is not public, so callers get instances through parseDocument or the static
     * load.
     */
    protected PS_MaterialComponent() {}

    /**
     * parseDocument checks this form key. Each constant below is a field key equal to its own
     * name, passed to value_* and setValue.
     */
    public static final String PS_MaterialComponent = "PS_MaterialComponent";
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String AccountID = "AccountID";
    public static final String ActivityID = "ActivityID";
    public static final String BOMDtlOID = "BOMDtlOID";
    public static final String BOMSOID = "BOMSOID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CombineWBSElementID = "CombineWBSElementID";
    public static final String ComponentCryCurrencyID = "ComponentCryCurrencyID";
    public static final String ComponentCryPrice = "ComponentCryPrice";
    public static final String ComponentCryPriceQuantity = "ComponentCryPriceQuantity";
    public static final String ComponentCryPriceUnitID = "ComponentCryPriceUnitID";
    public static final String ConsumptionIndicator = "ConsumptionIndicator";
    public static final String DeliveryDays = "DeliveryDays";
    public static final String Enable = "Enable";
    public static final String GRProcessDays = "GRProcessDays";
    public static final String GRQuantity = "GRQuantity";
    public static final String ID = "ID";
    public static final String IndividualOrCollective = "IndividualOrCollective";
    public static final String IsAdvancedProcurement = "IsAdvancedProcurement";
    public static final String IsCostRelevancy = "IsCostRelevancy";
    public static final String IsDeleted = "IsDeleted";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String IsMovementAllowed = "IsMovementAllowed";
    public static final String IsVirtualAssembly = "IsVirtualAssembly";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemNo = "ItemNo";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String Name = "Name";
    public static final String NetworkID = "NetworkID";
    public static final String NodeType = "NodeType";
    public static final String PDRequirementDate = "PDRequirementDate";
    public static final String PDRequirementQuantity = "PDRequirementQuantity";
    public static final String PDUnitID = "PDUnitID";
    public static final String PlantID = "PlantID";
    public static final String ProcurementIndicatorID = "ProcurementIndicatorID";
    public static final String ProcurementType = "ProcurementType";
    public static final String PurType = "PurType";
    public static final String PurchaseReqDtlOID = "PurchaseReqDtlOID";
    public static final String PurchaseReqItemBillDtlID = "PurchaseReqItemBillDtlID";
    public static final String PurchaseReqSOID = "PurchaseReqSOID";
    public static final String PurchaseRequisitionBillID = "PurchaseRequisitionBillID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String RequirementDate = "RequirementDate";
    public static final String RequirementQuantity = "RequirementQuantity";
    public static final String ReservOrDependReqDtlOID = "ReservOrDependReqDtlOID";
    public static final String ReservOrDependReqSOID = "ReservOrDependReqSOID";
    public static final String ReservationDtlSequence = "ReservationDtlSequence";
    public static final String ReservationOrDependReqBDtlID = "ReservationOrDependReqBDtlID";
    public static final String ReservationOrDependReqBillID = "ReservationOrDependReqBillID";
    public static final String ReservationRelevanceOrPReq = "ReservationRelevanceOrPReq";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    /**
     * Holds the cached wrapper for the single header row. It stays null until
     * initEPS_MaterialComponent finds a row.
     */
    private EPS_MaterialComponent eps_materialComponent;
    
    /**
     * Builds the header wrapper from the first row of the EPS_MaterialComponent table, using row
     * index 0 and the OID read from that row. Once built, the wrapper is reused.
     */
    private void initEPS_MaterialComponent() throws Throwable {
        if (eps_materialComponent != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_MaterialComponent.EPS_MaterialComponent);
        // When the table has no rows, first() is false and the field stays null. The next call
        // tries again, and eps_materialComponent() returns null until a row exists.
        if (rst.first()) {
            eps_materialComponent = new EPS_MaterialComponent(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_MaterialComponent.EPS_MaterialComponent);
        }
    }
    
    /**
     * Wraps doc by reference. It throws a RuntimeException when the metadata source key of the
     * document's form is not PS_MaterialComponent.
     */
    public static PS_MaterialComponent parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_MaterialComponent)) {
            throw new RuntimeException("数据对象不是PS_MaterialComponent(PS_MaterialComponent)的数据对象,无法生成PS_MaterialComponent(PS_MaterialComponent)实体.");
        }
        PS_MaterialComponent result = new PS_MaterialComponent();
        result.document = doc;
        return result;
    }
    
    /**
     * Builds the header wrapper on the first call and returns the same object afterwards. It
     * returns null while the header table is empty.
     */
    public EPS_MaterialComponent eps_materialComponent() throws Throwable {
        initEPS_MaterialComponent();
        return eps_materialComponent;
    }
    
    /**
     * This field can only be read through this class, because no matching setter is given here.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * Setters write through setValue into the wrapped document and return this, so calls chain;
     * for example, setAccountID(a).setActivityID(b) leaves both fields set on the same entity.
     */
    public PS_MaterialComponent setAccountID(Long value) throws Throwable {
        setValue(AccountID, value);
        return this;
    }
    
    /**
     * ActivityID is a Long ID with both a getter and a setter.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public PS_MaterialComponent setActivityID(Long value) throws Throwable {
        setValue(ActivityID, value);
        return this;
    }
    
    /**
     * BOMDtlOID and BOMSOID can only be set through this class. Both take Long OIDs, and neither
     * has a getter.
     */
    public PS_MaterialComponent setBOMDtlOID(Long value) throws Throwable {
        setValue(BOMDtlOID, value);
        return this;
    }
    
    public PS_MaterialComponent setBOMSOID(Long value) throws Throwable {
        setValue(BOMSOID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Code is a String field, and its getter and setter both go through the Code key.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public PS_MaterialComponent setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * CombineWBSElementID can only be read here.
     */
    public Long getCombineWBSElementID() throws Throwable {
        return value_Long(CombineWBSElementID);
    }
    
    /**
     * The currency ID has both a getter and a setter. It is held apart from the price and
     * price-unit fields that follow.
     */
    public Long getComponentCryCurrencyID() throws Throwable {
        return value_Long(ComponentCryCurrencyID);
    }
    
    public PS_MaterialComponent setComponentCryCurrencyID(Long value) throws Throwable {
        setValue(ComponentCryCurrencyID, value);
        return this;
    }
    
    /**
     * The price is a BigDecimal. Its quantity is an int and its unit is a Long ID, each in its own
     * field.
     */
    public BigDecimal getComponentCryPrice() throws Throwable {
        return value_BigDecimal(ComponentCryPrice);
    }
    
    public PS_MaterialComponent setComponentCryPrice(BigDecimal value) throws Throwable {
        setValue(ComponentCryPrice, value);
        return this;
    }
    
    /**
     * Read and written as an int through value_Int and setValue.
     */
    public int getComponentCryPriceQuantity() throws Throwable {
        return value_Int(ComponentCryPriceQuantity);
    }
    
    public PS_MaterialComponent setComponentCryPriceQuantity(int value) throws Throwable {
        setValue(ComponentCryPriceQuantity, value);
        return this;
    }
    
    /**
     * ComponentCryPriceUnitID can only be set here; no getter is given.
     */
    public PS_MaterialComponent setComponentCryPriceUnitID(Long value) throws Throwable {
        setValue(ComponentCryPriceUnitID, value);
        return this;
    }
    
    /**
     * ConsumptionIndicator is read as a String and has no setter here.
     */
    public String getConsumptionIndicator() throws Throwable {
        return value_String(ConsumptionIndicator);
    }
    
    /**
     * DeliveryDays and GRProcessDays are both int fields, each with a getter and a setter.
     */
    public int getDeliveryDays() throws Throwable {
        return value_Int(DeliveryDays);
    }
    
    public PS_MaterialComponent setDeliveryDays(int value) throws Throwable {
        setValue(DeliveryDays, value);
        return this;
    }
    
    /**
     * Enable is set as an int, and this class gives no getter for it.
     */
    public PS_MaterialComponent setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public int getGRProcessDays() throws Throwable {
        return value_Int(GRProcessDays);
    }
    
    public PS_MaterialComponent setGRProcessDays(int value) throws Throwable {
        setValue(GRProcessDays, value);
        return this;
    }
    
    /**
     * GRQuantity can only be set here, and it takes a BigDecimal.
     */
    public PS_MaterialComponent setGRQuantity(BigDecimal value) throws Throwable {
        setValue(GRQuantity, value);
        return this;
    }
    
    /**
     * ID can only be read here.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * IndividualOrCollective is set as an int and has no getter here.
     */
    public PS_MaterialComponent setIndividualOrCollective(int value) throws Throwable {
        setValue(IndividualOrCollective, value);
        return this;
    }
    
    /**
     * Fields named Is... are ints, not booleans, so callers pass and compare numbers.
     * IsAdvancedProcurement is the one that has both accessors.
     */
    public int getIsAdvancedProcurement() throws Throwable {
        return value_Int(IsAdvancedProcurement);
    }
    
    public PS_MaterialComponent setIsAdvancedProcurement(int value) throws Throwable {
        setValue(IsAdvancedProcurement, value);
        return this;
    }
    
    /**
     * IsCostRelevancy can only be set here.
     */
    public PS_MaterialComponent setIsCostRelevancy(int value) throws Throwable {
        setValue(IsCostRelevancy, value);
        return this;
    }
    
    /**
     * IsDeleted, IsFinalIssue and IsMovementAllowed can only be read through this class, each as
     * an int.
     */
    public int getIsDeleted() throws Throwable {
        return value_Int(IsDeleted);
    }
    
    public int getIsFinalIssue() throws Throwable {
        return value_Int(IsFinalIssue);
    }
    
    public int getIsMovementAllowed() throws Throwable {
        return value_Int(IsMovementAllowed);
    }
    
    /**
     * IsVirtualAssembly is set as an int and has no getter here.
     */
    public PS_MaterialComponent setIsVirtualAssembly(int value) throws Throwable {
        setValue(IsVirtualAssembly, value);
        return this;
    }
    
    /**
     * ItemCategoryID is a Long ID with both a getter and a setter.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public PS_MaterialComponent setItemCategoryID(Long value) throws Throwable {
        setValue(ItemCategoryID, value);
        return this;
    }
    
    /**
     * ItemNo is set as a String and has no getter here.
     */
    public PS_MaterialComponent setItemNo(String value) throws Throwable {
        setValue(ItemNo, value);
        return this;
    }
    
    /**
     * MaterialGroupID and MaterialID both have getters and setters that take Long IDs.
     */
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public PS_MaterialComponent setMaterialGroupID(Long value) throws Throwable {
        setValue(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PS_MaterialComponent setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialTypeID and MoveTypeID can only be set here.
     */
    public PS_MaterialComponent setMaterialTypeID(Long value) throws Throwable {
        setValue(MaterialTypeID, value);
        return this;
    }
    
    public PS_MaterialComponent setMoveTypeID(Long value) throws Throwable {
        setValue(MoveTypeID, value);
        return this;
    }
    
    /**
     * Name is a String field with both a getter and a setter.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PS_MaterialComponent setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * NetworkID is a Long ID with both a getter and a setter.
     */
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public PS_MaterialComponent setNetworkID(Long value) throws Throwable {
        setValue(NetworkID, value);
        return this;
    }
    
    /**
     * NodeType is set as an int and has no getter here.
     */
    public PS_MaterialComponent setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    /**
     * PDRequirementDate takes a Long, as RequirementDate does, rather than a date type.
     */
    public PS_MaterialComponent setPDRequirementDate(Long value) throws Throwable {
        setValue(PDRequirementDate, value);
        return this;
    }
    
    /**
     * PDRequirementQuantity, a BigDecimal, and PDUnitID, a Long, can only be set here.
     */
    public PS_MaterialComponent setPDRequirementQuantity(BigDecimal value) throws Throwable {
        setValue(PDRequirementQuantity, value);
        return this;
    }
    
    public PS_MaterialComponent setPDUnitID(Long value) throws Throwable {
        setValue(PDUnitID, value);
        return this;
    }
    
    /**
     * PlantID is a Long ID with both a getter and a setter.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PS_MaterialComponent setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * ProcurementIndicatorID can only be set here.
     */
    public PS_MaterialComponent setProcurementIndicatorID(Long value) throws Throwable {
        setValue(ProcurementIndicatorID, value);
        return this;
    }
    
    /**
     * ProcurementType is a String with both accessors. PurType, also a String, can only be set.
     */
    public String getProcurementType() throws Throwable {
        return value_String(ProcurementType);
    }
    
    public PS_MaterialComponent setProcurementType(String value) throws Throwable {
        setValue(ProcurementType, value);
        return this;
    }
    
    public PS_MaterialComponent setPurType(String value) throws Throwable {
        setValue(PurType, value);
        return this;
    }
    
    /**
     * PurchaseReqDtlOID and PurchaseReqSOID can be read and written. PurchaseReqItemBillDtlID and
     * PurchaseRequisitionBillID can only be read.
     */
    public Long getPurchaseReqDtlOID() throws Throwable {
        return value_Long(PurchaseReqDtlOID);
    }
    
    public PS_MaterialComponent setPurchaseReqDtlOID(Long value) throws Throwable {
        setValue(PurchaseReqDtlOID, value);
        return this;
    }
    
    public Long getPurchaseReqItemBillDtlID() throws Throwable {
        return value_Long(PurchaseReqItemBillDtlID);
    }
    
    public Long getPurchaseReqSOID() throws Throwable {
        return value_Long(PurchaseReqSOID);
    }
    
    public PS_MaterialComponent setPurchaseReqSOID(Long value) throws Throwable {
        setValue(PurchaseReqSOID, value);
        return this;
    }
    
    public Long getPurchaseRequisitionBillID() throws Throwable {
        return value_Long(PurchaseRequisitionBillID);
    }
    
    /**
     * PurchasingGroupID has both accessors, while PurchasingOrganizationID can only be read.
     */
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public PS_MaterialComponent setPurchasingGroupID(Long value) throws Throwable {
        setValue(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    /**
     * RequirementDate is held as a Long, and its getter and setter use the same type.
     */
    public Long getRequirementDate() throws Throwable {
        return value_Long(RequirementDate);
    }
    
    public PS_MaterialComponent setRequirementDate(Long value) throws Throwable {
        setValue(RequirementDate, value);
        return this;
    }
    
    /**
     * RequirementQuantity is a BigDecimal with both a getter and a setter.
     */
    public BigDecimal getRequirementQuantity() throws Throwable {
        return value_BigDecimal(RequirementQuantity);
    }
    
    public PS_MaterialComponent setRequirementQuantity(BigDecimal value) throws Throwable {
        setValue(RequirementQuantity, value);
        return this;
    }
    
    /**
     * The two ReservOrDependReq OID fields can each be read and written as a Long.
     */
    public Long getReservOrDependReqDtlOID() throws Throwable {
        return value_Long(ReservOrDependReqDtlOID);
    }
    
    public PS_MaterialComponent setReservOrDependReqDtlOID(Long value) throws Throwable {
        setValue(ReservOrDependReqDtlOID, value);
        return this;
    }
    
    public Long getReservOrDependReqSOID() throws Throwable {
        return value_Long(ReservOrDependReqSOID);
    }
    
    public PS_MaterialComponent setReservOrDependReqSOID(Long value) throws Throwable {
        setValue(ReservOrDependReqSOID, value);
        return this;
    }
    
    /**
     * ReservationDtlSequence is an int with both accessors.
     */
    public int getReservationDtlSequence() throws Throwable {
        return value_Int(ReservationDtlSequence);
    }
    
    public PS_MaterialComponent setReservationDtlSequence(int value) throws Throwable {
        setValue(ReservationDtlSequence, value);
        return this;
    }
    
    /**
     * ReservationOrDependReqBDtlID and ReservationOrDependReqBillID can only be read here.
     */
    public Long getReservationOrDependReqBDtlID() throws Throwable {
        return value_Long(ReservationOrDependReqBDtlID);
    }
    
    public Long getReservationOrDependReqBillID() throws Throwable {
        return value_Long(ReservationOrDependReqBillID);
    }
    
    /**
     * ReservationRelevanceOrPReq is read and written as an int.
     */
    public int getReservationRelevanceOrPReq() throws Throwable {
        return value_Int(ReservationRelevanceOrPReq);
    }
    
    public PS_MaterialComponent setReservationRelevanceOrPReq(int value) throws Throwable {
        setValue(ReservationRelevanceOrPReq, value);
        return this;
    }
    
    /**
     * SpecialIdentity is a String with both a getter and a setter.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public PS_MaterialComponent setSpecialIdentity(String value) throws Throwable {
        setValue(SpecialIdentity, value);
        return this;
    }
    
    /**
     * StorageLocationID can only be read here.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * UnitID is a Long ID with both accessors.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public PS_MaterialComponent setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * VendorID can only be read here.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Wraps the single header entity in a new one-element list. If the header table is empty,
        // the list holds one null element rather than being empty.
        if (tableEntityClass == EPS_MaterialComponent.class) {
            initEPS_MaterialComponent();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_materialComponent);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_MaterialComponent.class) {
            // The header row cannot be created through this method; every other class is refused
            // as an unknown table type.
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header row cannot be removed through this method; any other entity type is refused
        // as unknown.
        if (tableEntity instanceof EPS_MaterialComponent) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The header table is the only table class this form reports.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_MaterialComponent.class);
        return result;
    }
    
    /**
     * Builds a PS_MaterialComponent_Loader for context and loads by primary key, so what happens
     * for a missing key is decided by that loader's load.
     */
    public static PS_MaterialComponent load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_MaterialComponent_Loader(context).load(primaryValue);
    }
    
}
