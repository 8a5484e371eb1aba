/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PM_DismantlingInstallationWithGoodsMovement(PM_DismantlingInstallationWithGoodsMovement)<br>
 * 
 * @author 示例团队
 */
public class PM_DismantlingInstallationWithGoodsMovement extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and its subclasses gets an instance through
     * parseDocument or parseEntity. Those methods also assign the inherited document field, which
     * every getter and setter below works on.
     */
    protected PM_DismantlingInstallationWithGoodsMovement() {}

    /**
     * Form key that parseDocument compares with the IDLookup source key of the document's
     * MetaForm. A document built for any other form is refused with a RuntimeException before an
     * entity object exists, so the accessors below never run against a foreign form.
     */
    public static final String PM_DismantlingInstallationWithGoodsMovement = "PM_DismantlingInstallationWithGoodsMovement";
    /**
     * From here on, each constant's text equals its own name and is the field key handed to
     * setValue or to a typed value_ reader. Changing a constant's text changes which document
     * field the matching accessors read and write, while the method names stay the same.
     */
    public static final String Cause_CatalogTypesID = "Cause_CatalogTypesID";
    public static final String Cause_CodeGroup = "Cause_CodeGroup";
    public static final String ChildEquipmentInstallDate = "ChildEquipmentInstallDate";
    public static final String ChildEquipmentInstallTime = "ChildEquipmentInstallTime";
    public static final String ChilidPosition = "ChilidPosition";
    public static final String ChilidPosition1 = "ChilidPosition1";
    public static final String ChilidPosition2 = "ChilidPosition2";
    public static final String CostCenterID = "CostCenterID";
    public static final String Dis_FirstNotificationTypeID = "Dis_FirstNotificationTypeID";
    public static final String Dis_SecondNotificationTypeID = "Dis_SecondNotificationTypeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String EquipmentID = "EquipmentID";
    public static final String EventType1Text = "EventType1Text";
    public static final String EventType2Text = "EventType2Text";
    public static final String FirstChildEquipInstallDate = "FirstChildEquipInstallDate";
    public static final String FirstChildEquipInstallTime = "FirstChildEquipInstallTime";
    public static final String FirstEquipmentID = "FirstEquipmentID";
    public static final String Install_FirstNotificationTypeID = "Install_FirstNotificationTypeID";
    public static final String Install_SecondNotificationTypeID = "Install_SecondNotificationTypeID";
    public static final String IsFirstEventType = "IsFirstEventType";
    public static final String IsFirstPartCondition = "IsFirstPartCondition";
    public static final String IsFirstSwapEventType = "IsFirstSwapEventType";
    public static final String IsFourSwapEventType = "IsFourSwapEventType";
    public static final String IsSecondEventType = "IsSecondEventType";
    public static final String IsSecondPartCondition = "IsSecondPartCondition";
    public static final String IsSecondSwapEventType = "IsSecondSwapEventType";
    public static final String IsThirdPartCondition = "IsThirdPartCondition";
    public static final String IsThirdSwapEventType = "IsThirdSwapEventType";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NotificationID = "NotificationID";
    public static final String NotificationTypeID = "NotificationTypeID";
    public static final String PartCondition1Text = "PartCondition1Text";
    public static final String PartCondition2Text = "PartCondition2Text";
    public static final String PartCondition3Text = "PartCondition3Text";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String Problem_CatalogTypesID = "Problem_CatalogTypesID";
    public static final String Problem_CodeGroup = "Problem_CodeGroup";
    public static final String SecondChildEquipInstallTime = "SecondChildEquipInstallTime";
    public static final String SecondEquipmentID = "SecondEquipmentID";
    public static final String SendChildEquipInstallDate = "SendChildEquipInstallDate";
    public static final String SerialNumber = "SerialNumber";
    public static final String SessionType = "SessionType";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String SuperEquipmentID = "SuperEquipmentID";
    public static final String SuperFunctionalLocationID = "SuperFunctionalLocationID";
    public static final String SwapEventType1Text = "SwapEventType1Text";
    public static final String SwapEventType2Text = "SwapEventType2Text";
    public static final String SwapEventType3Text = "SwapEventType3Text";
    public static final String SwapEventType4Text = "SwapEventType4Text";
    
    /**
     * Takes the RichDocument out of the context and hands it to parseDocument, so the same
     * form-key check and the same RuntimeException apply. Nothing else from the context is kept by
     * the entity.
     */
    public static PM_DismantlingInstallationWithGoodsMovement parseEntity(RichDocumentContext _context) throws Throwable {
        PM_DismantlingInstallationWithGoodsMovement result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Reads the document's MetaForm, asks IDLookup for its source key and continues only on an
     * exact String.equals match with the form key constant. The new entity then holds a reference
     * to doc itself, not a copy, so the entity and the caller share one document object.
     */
    public static PM_DismantlingInstallationWithGoodsMovement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // String.equals is case-sensitive, so a source key that differs from the constant only in
        // letter case is still rejected.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_DismantlingInstallationWithGoodsMovement)) {
            throw new RuntimeException("数据对象不是PM_DismantlingInstallationWithGoodsMovement(PM_DismantlingInstallationWithGoodsMovement)的数据对象,无法生成PM_DismantlingInstallationWithGoodsMovement(PM_DismantlingInstallationWithGoodsMovement)实体.");
        }
        PM_DismantlingInstallationWithGoodsMovement result = new PM_DismantlingInstallationWithGoodsMovement();
        result.document = doc;
        return result;
    }
    
    /**
     * Setters write with setValue under their key and return this, so calls chain, for example
     * setCause_CatalogTypesID(id).setCause_CodeGroup(group). Cause_CatalogTypesID itself has a
     * setter but no getter in this class.
     */
    public PM_DismantlingInstallationWithGoodsMovement setCause_CatalogTypesID(Long value) throws Throwable {
        setValue(Cause_CatalogTypesID, value);
        return this;
    }
    
    /**
     * Read with value_String. The Cause and Problem code group keys each have both a getter and a
     * setter, unlike their catalog type IDs, which can only be written through this class.
     */
    public String getCause_CodeGroup() throws Throwable {
        return value_String(Cause_CodeGroup);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setCause_CodeGroup(String value) throws Throwable {
        setValue(Cause_CodeGroup, value);
        return this;
    }
    
    /**
     * Read through value_Long, as are FirstChildEquipInstallDate and SendChildEquipInstallDate,
     * while ChildEquipmentInstallTime, FirstChildEquipInstallTime and SecondChildEquipInstallTime
     * go through value_Timestamp, so the install date and the install time come back as different
     * Java types.
     */
    public Long getChildEquipmentInstallDate() throws Throwable {
        return value_Long(ChildEquipmentInstallDate);
    }
    
    public Timestamp getChildEquipmentInstallTime() throws Throwable {
        return value_Timestamp(ChildEquipmentInstallTime);
    }
    
    /**
     * ChilidPosition, ChilidPosition1 and ChilidPosition2 are three separate keys. Each is read as
     * a String, and none can be written through this class.
     */
    public String getChilidPosition() throws Throwable {
        return value_String(ChilidPosition);
    }
    
    public String getChilidPosition1() throws Throwable {
        return value_String(ChilidPosition1);
    }
    
    public String getChilidPosition2() throws Throwable {
        return value_String(ChilidPosition2);
    }
    
    /**
     * CostCenterID, EquipmentID, MaterialID, PlantID, StorageLocationID, StoragePointID and the
     * two Super... IDs are read through value_Long. This class offers no setter for any of them.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * The Dis_ notification type IDs come as a first and second pair, each with a Long getter and
     * setter. The Install_ pair below and NotificationTypeID follow the same shape.
     */
    public Long getDis_FirstNotificationTypeID() throws Throwable {
        return value_Long(Dis_FirstNotificationTypeID);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setDis_FirstNotificationTypeID(Long value) throws Throwable {
        setValue(Dis_FirstNotificationTypeID, value);
        return this;
    }
    
    public Long getDis_SecondNotificationTypeID() throws Throwable {
        return value_Long(Dis_SecondNotificationTypeID);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setDis_SecondNotificationTypeID(Long value) throws Throwable {
        setValue(Dis_SecondNotificationTypeID, value);
        return this;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    /**
     * EventType1Text and EventType2Text are String fields that can be both read and written. So
     * are the three PartCondition texts and the four SwapEventType texts further down, unlike the
     * Is... keys.
     */
    public String getEventType1Text() throws Throwable {
        return value_String(EventType1Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setEventType1Text(String value) throws Throwable {
        setValue(EventType1Text, value);
        return this;
    }
    
    public String getEventType2Text() throws Throwable {
        return value_String(EventType2Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setEventType2Text(String value) throws Throwable {
        setValue(EventType2Text, value);
        return this;
    }
    
    public Long getFirstChildEquipInstallDate() throws Throwable {
        return value_Long(FirstChildEquipInstallDate);
    }
    
    public Timestamp getFirstChildEquipInstallTime() throws Throwable {
        return value_Timestamp(FirstChildEquipInstallTime);
    }
    
    /**
     * FirstEquipmentID and SecondEquipmentID are keys separate from EquipmentID, and both can only
     * be read here.
     */
    public Long getFirstEquipmentID() throws Throwable {
        return value_Long(FirstEquipmentID);
    }
    
    public Long getInstall_FirstNotificationTypeID() throws Throwable {
        return value_Long(Install_FirstNotificationTypeID);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setInstall_FirstNotificationTypeID(Long value) throws Throwable {
        setValue(Install_FirstNotificationTypeID, value);
        return this;
    }
    
    public Long getInstall_SecondNotificationTypeID() throws Throwable {
        return value_Long(Install_SecondNotificationTypeID);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setInstall_SecondNotificationTypeID(Long value) throws Throwable {
        setValue(Install_SecondNotificationTypeID, value);
        return this;
    }
    
    /**
     * All nine Is... keys are read through value_Int, so callers get a primitive int rather than a
     * boolean and compare it as a number. This class has no setter for any of them.
     */
    public int getIsFirstEventType() throws Throwable {
        return value_Int(IsFirstEventType);
    }
    
    public int getIsFirstPartCondition() throws Throwable {
        return value_Int(IsFirstPartCondition);
    }
    
    public int getIsFirstSwapEventType() throws Throwable {
        return value_Int(IsFirstSwapEventType);
    }
    
    public int getIsFourSwapEventType() throws Throwable {
        return value_Int(IsFourSwapEventType);
    }
    
    public int getIsSecondEventType() throws Throwable {
        return value_Int(IsSecondEventType);
    }
    
    public int getIsSecondPartCondition() throws Throwable {
        return value_Int(IsSecondPartCondition);
    }
    
    public int getIsSecondSwapEventType() throws Throwable {
        return value_Int(IsSecondSwapEventType);
    }
    
    public int getIsThirdPartCondition() throws Throwable {
        return value_Int(IsThirdPartCondition);
    }
    
    public int getIsThirdSwapEventType() throws Throwable {
        return value_Int(IsThirdSwapEventType);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    /**
     * MoveTypeID can be both read and written. Like every setter here, this one returns this for
     * chaining.
     */
    public PM_DismantlingInstallationWithGoodsMovement setMoveTypeID(Long value) throws Throwable {
        setValue(MoveTypeID, value);
        return this;
    }
    
    /**
     * NotificationID has only a getter, while NotificationTypeID below has both a getter and a
     * setter.
     */
    public Long getNotificationID() throws Throwable {
        return value_Long(NotificationID);
    }
    
    public Long getNotificationTypeID() throws Throwable {
        return value_Long(NotificationTypeID);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setNotificationTypeID(Long value) throws Throwable {
        setValue(NotificationTypeID, value);
        return this;
    }
    
    public String getPartCondition1Text() throws Throwable {
        return value_String(PartCondition1Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setPartCondition1Text(String value) throws Throwable {
        setValue(PartCondition1Text, value);
        return this;
    }
    
    public String getPartCondition2Text() throws Throwable {
        return value_String(PartCondition2Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setPartCondition2Text(String value) throws Throwable {
        setValue(PartCondition2Text, value);
        return this;
    }
    
    public String getPartCondition3Text() throws Throwable {
        return value_String(PartCondition3Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setPartCondition3Text(String value) throws Throwable {
        setValue(PartCondition3Text, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * PostingDate and DocumentDate come back as Long through value_Long, the same representation
     * used for the install dates.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * Like Cause_CatalogTypesID, this key can only be written through this class. Only the
     * Problem_CodeGroup key next to it can also be read.
     */
    public PM_DismantlingInstallationWithGoodsMovement setProblem_CatalogTypesID(Long value) throws Throwable {
        setValue(Problem_CatalogTypesID, value);
        return this;
    }
    
    public String getProblem_CodeGroup() throws Throwable {
        return value_String(Problem_CodeGroup);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setProblem_CodeGroup(String value) throws Throwable {
        setValue(Problem_CodeGroup, value);
        return this;
    }
    
    public Timestamp getSecondChildEquipInstallTime() throws Throwable {
        return value_Timestamp(SecondChildEquipInstallTime);
    }
    
    public Long getSecondEquipmentID() throws Throwable {
        return value_Long(SecondEquipmentID);
    }
    
    public Long getSendChildEquipInstallDate() throws Throwable {
        return value_Long(SendChildEquipInstallDate);
    }
    
    /**
     * SerialNumber and SessionType are read as String and have no setter here.
     */
    public String getSerialNumber() throws Throwable {
        return value_String(SerialNumber);
    }
    
    public String getSessionType() throws Throwable {
        return value_String(SessionType);
    }
    
    /**
     * SpecialIdentity can only be written here: the value goes to setValue under its key, and this
     * is returned.
     */
    public PM_DismantlingInstallationWithGoodsMovement setSpecialIdentity(String value) throws Throwable {
        setValue(SpecialIdentity, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public Long getSuperEquipmentID() throws Throwable {
        return value_Long(SuperEquipmentID);
    }
    
    public Long getSuperFunctionalLocationID() throws Throwable {
        return value_Long(SuperFunctionalLocationID);
    }
    
    public String getSwapEventType1Text() throws Throwable {
        return value_String(SwapEventType1Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setSwapEventType1Text(String value) throws Throwable {
        setValue(SwapEventType1Text, value);
        return this;
    }
    
    public String getSwapEventType2Text() throws Throwable {
        return value_String(SwapEventType2Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setSwapEventType2Text(String value) throws Throwable {
        setValue(SwapEventType2Text, value);
        return this;
    }
    
    public String getSwapEventType3Text() throws Throwable {
        return value_String(SwapEventType3Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setSwapEventType3Text(String value) throws Throwable {
        setValue(SwapEventType3Text, value);
        return this;
    }
    
    public String getSwapEventType4Text() throws Throwable {
        return value_String(SwapEventType4Text);
    }
    
    public PM_DismantlingInstallationWithGoodsMovement setSwapEventType4Text(String value) throws Throwable {
        setValue(SwapEventType4Text, value);
        return this;
    }
    
    /**
     * This bill exposes no detail tables, so every class passed here ends in a RuntimeException
     * without a message. allTableEntitieClasss returns no class that could be passed.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws with the message 不存在的表类型 ("table type does not exist"), because there is no
     * table for a new row to go into.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws the same message as newTableEntity for any argument, so no row can be removed through
     * this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The size 0 matches the number of table classes this bill exposes, which is none, so generic
     * code that loops over the result does nothing for this bill.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
