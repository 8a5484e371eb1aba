/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * QM_UsageDecisionRecord(QM_UsageDecisionRecord)<br>
 * 
 * @author 示例团队
 */
public class QM_UsageDecisionRecord extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances from parseEntity or parseDocument, which attach a
     * document only after its form key has been checked.
     */
    protected QM_UsageDecisionRecord() {}

    /**
     * Form key that parseDocument compares with IDLookup.getSourceKey of the document's form; a
     * document from any other form is rejected.
     */
    public static final String QM_UsageDecisionRecord = "QM_UsageDecisionRecord";
    /**
     * The field keys below are the strings handed to value_String, value_Long, value_Int,
     * value_BigDecimal or setValue; changing a constant's text changes which document field its
     * accessor reads or writes.
     */
    public static final String BatchCode = "BatchCode";
    public static final String BillID = "BillID";
    /**
     * Blocked-stock group: move type, movement reason and text are only read here, while the
     * quantity pair ToBlockedStock and PostedToBlockedStock can be both read and written.
     */
    public static final String BlockedStockMoveTypeID = "BlockedStockMoveTypeID";
    public static final String BlockedStockMvmtReasonID = "BlockedStockMvmtReasonID";
    public static final String BlockedStockText = "BlockedStockText";
    /**
     * Read as an int through value_Int, unlike the quantity fields, which are BigDecimal.
     */
    public static final String IsInspectionStock = "IsInspectionStock";
    /**
     * Both MSEG date fields are exposed as Long values, not as a date type, so callers receive the
     * number the document stores.
     */
    public static final String MSEGDocumentDate = "MSEGDocumentDate";
    public static final String MSEGHeadText = "MSEGHeadText";
    public static final String MSEGPostingDate = "MSEGPostingDate";
    /**
     * NewBatchCode and NewMaterialID have no counterpart in the other destination groups; only the
     * new-material group carries a target material and batch.
     */
    public static final String NewBatchCode = "NewBatchCode";
    public static final String NewMaterialID = "NewMaterialID";
    public static final String NewMaterialMoveTypeID = "NewMaterialMoveTypeID";
    public static final String NewMaterialMvmtReasonID = "NewMaterialMvmtReasonID";
    public static final String NewMaterialText = "NewMaterialText";
    /**
     * Each Posted* key has a getter and a setter, and every destination quantity with a To* key
     * (ReturnDelivery for the return group) pairs with one of them, seven pairs in all.
     */
    public static final String PostedReturnDelivery = "PostedReturnDelivery";
    public static final String PostedToBlockedStock = "PostedToBlockedStock";
    public static final String PostedToNewMaterial = "PostedToNewMaterial";
    public static final String PostedToReserves = "PostedToReserves";
    public static final String PostedToSampleUsage = "PostedToSampleUsage";
    public static final String PostedToScrap = "PostedToScrap";
    public static final String PostedToUnrestrictedUse = "PostedToUnrestrictedUse";
    /**
     * PostingQuantity and Total are the only settable quantities outside the seven destination
     * groups.
     */
    public static final String PostingQuantity = "PostingQuantity";
    public static final String ReservesMoveTypeID = "ReservesMoveTypeID";
    public static final String ReservesMvmtReasonID = "ReservesMvmtReasonID";
    public static final String ReservesText = "ReservesText";
    /**
     * The return-delivery group has no storage-location or SPID keys, and its quantity key lacks
     * the To prefix used by the other groups.
     */
    public static final String ReturnDelivery = "ReturnDelivery";
    public static final String ReturnDeliveryMoveTypeID = "ReturnDeliveryMoveTypeID";
    public static final String ReturnDeliveryMvmtReasonID = "ReturnDeliveryMvmtReasonID";
    public static final String ReturnDeliveryText = "ReturnDeliveryText";
    /**
     * Sample usage and scrap carry a cost-center ID instead of the SPID and storage-location pair
     * that blocked stock, new material, reserves and unrestricted use carry.
     */
    public static final String SampleUsageCostCenterID = "SampleUsageCostCenterID";
    public static final String SampleUsageMoveTypeID = "SampleUsageMoveTypeID";
    public static final String SampleUsageMvmtReasonID = "SampleUsageMvmtReasonID";
    public static final String SampleUsageText = "SampleUsageText";
    public static final String ScrapCostCenterID = "ScrapCostCenterID";
    public static final String ScrapMoveTypeID = "ScrapMoveTypeID";
    public static final String ScrapMvmtReasonID = "ScrapMvmtReasonID";
    public static final String ScrapText = "ScrapText";
    public static final String SelectSetBillDtlID = "SelectSetBillDtlID";
    /**
     * SystemStatus is write-only in this class: it has setSystemStatus but no getter.
     */
    public static final String SystemStatus = "SystemStatus";
    public static final String ToBlockedStock = "ToBlockedStock";
    public static final String ToBlockedStockSPID = "ToBlockedStockSPID";
    public static final String ToBlockedStockStLocID = "ToBlockedStockStLocID";
    public static final String ToNewMaterial = "ToNewMaterial";
    public static final String ToNewMaterialSPID = "ToNewMaterialSPID";
    public static final String ToNewMaterialStLocID = "ToNewMaterialStLocID";
    public static final String ToReserves = "ToReserves";
    public static final String ToReservesSPID = "ToReservesSPID";
    public static final String ToReservesStLocID = "ToReservesStLocID";
    public static final String ToSampleUsage = "ToSampleUsage";
    public static final String ToScrap = "ToScrap";
    public static final String ToUnrestrictedUse = "ToUnrestrictedUse";
    public static final String ToUnrestrictedUseSPID = "ToUnrestrictedUseSPID";
    public static final String ToUnrestrictedUseStLocID = "ToUnrestrictedUseStLocID";
    public static final String Total = "Total";
    public static final String UDCode = "UDCode";
    public static final String UDValuationCode = "UDValuationCode";
    public static final String UnrestrictedUseMoveTypeID = "UnrestrictedUseMoveTypeID";
    public static final String UnrestrictedUseMvmtReasonID = "UnrestrictedUseMvmtReasonID";
    public static final String UnrestrictedUseText = "UnrestrictedUseText";
    
    /**
     * Takes the document held by the context and delegates to parseDocument, so the same form-key
     * check and the same failure apply.
     */
    public static QM_UsageDecisionRecord parseEntity(RichDocumentContext _context) throws Throwable {
        QM_UsageDecisionRecord result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the given document by reference; throws a RuntimeException when the form's source key
     * is not QM_UsageDecisionRecord, before any entity is created.
     */
    public static QM_UsageDecisionRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_UsageDecisionRecord)) {
            throw new RuntimeException("数据对象不是QM_UsageDecisionRecord(QM_UsageDecisionRecord)的数据对象,无法生成QM_UsageDecisionRecord(QM_UsageDecisionRecord)实体.");
        }
        QM_UsageDecisionRecord result = new QM_UsageDecisionRecord();
        // Assigned only after the check, so a rejected document never ends up inside an entity.
        result.document = doc;
        return result;
    }
    
    /**
     * Text fields such as BatchCode are read through value_String; of the String fields only
     * SystemStatus can be written, and it cannot be read.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    /**
     * ID fields, BillID included, are read as Long through value_Long and have no setters in this
     * class.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getBlockedStockMoveTypeID() throws Throwable {
        return value_Long(BlockedStockMoveTypeID);
    }
    
    public Long getBlockedStockMvmtReasonID() throws Throwable {
        return value_Long(BlockedStockMvmtReasonID);
    }
    
    public String getBlockedStockText() throws Throwable {
        return value_String(BlockedStockText);
    }
    
    /**
     * Returns a primitive int, unlike every other getter here, which returns an object type.
     */
    public int getIsInspectionStock() throws Throwable {
        return value_Int(IsInspectionStock);
    }
    
    public Long getMSEGDocumentDate() throws Throwable {
        return value_Long(MSEGDocumentDate);
    }
    
    public String getMSEGHeadText() throws Throwable {
        return value_String(MSEGHeadText);
    }
    
    public Long getMSEGPostingDate() throws Throwable {
        return value_Long(MSEGPostingDate);
    }
    
    public String getNewBatchCode() throws Throwable {
        return value_String(NewBatchCode);
    }
    
    /**
     * Read-only like the other new-material keys; only the ToNewMaterial and PostedToNewMaterial
     * quantities can be written.
     */
    public Long getNewMaterialID() throws Throwable {
        return value_Long(NewMaterialID);
    }
    
    public Long getNewMaterialMoveTypeID() throws Throwable {
        return value_Long(NewMaterialMoveTypeID);
    }
    
    public Long getNewMaterialMvmtReasonID() throws Throwable {
        return value_Long(NewMaterialMvmtReasonID);
    }
    
    public String getNewMaterialText() throws Throwable {
        return value_String(NewMaterialText);
    }
    
    /**
     * Quantities are BigDecimal; each paired setter returns this, so updates chain, e.g.
     * record.setToScrap(q).setPostedToScrap(q).setTotal(t).
     */
    public BigDecimal getPostedReturnDelivery() throws Throwable {
        return value_BigDecimal(PostedReturnDelivery);
    }
    
    /**
     * Writes through setValue under the PostedReturnDelivery key; the returned object is this same
     * record.
     */
    public QM_UsageDecisionRecord setPostedReturnDelivery(BigDecimal value) throws Throwable {
        setValue(PostedReturnDelivery, value);
        return this;
    }
    
    public BigDecimal getPostedToBlockedStock() throws Throwable {
        return value_BigDecimal(PostedToBlockedStock);
    }
    
    /**
     * Setting the posted quantity does not touch ToBlockedStock; callers that keep the two in step
     * must set both.
     */
    public QM_UsageDecisionRecord setPostedToBlockedStock(BigDecimal value) throws Throwable {
        setValue(PostedToBlockedStock, value);
        return this;
    }
    
    public BigDecimal getPostedToNewMaterial() throws Throwable {
        return value_BigDecimal(PostedToNewMaterial);
    }
    
    /**
     * Writes only the posted new-material quantity; the target material and batch keys are not
     * changed by this call.
     */
    public QM_UsageDecisionRecord setPostedToNewMaterial(BigDecimal value) throws Throwable {
        setValue(PostedToNewMaterial, value);
        return this;
    }
    
    public BigDecimal getPostedToReserves() throws Throwable {
        return value_BigDecimal(PostedToReserves);
    }
    
    /**
     * Writes only PostedToReserves; the storage location and SPID for reserves remain as read from
     * the document.
     */
    public QM_UsageDecisionRecord setPostedToReserves(BigDecimal value) throws Throwable {
        setValue(PostedToReserves, value);
        return this;
    }
    
    public BigDecimal getPostedToSampleUsage() throws Throwable {
        return value_BigDecimal(PostedToSampleUsage);
    }
    
    /**
     * Writes only PostedToSampleUsage; the sample-usage cost-center ID has no setter here.
     */
    public QM_UsageDecisionRecord setPostedToSampleUsage(BigDecimal value) throws Throwable {
        setValue(PostedToSampleUsage, value);
        return this;
    }
    
    public BigDecimal getPostedToScrap() throws Throwable {
        return value_BigDecimal(PostedToScrap);
    }
    
    /**
     * Writes only PostedToScrap, leaving ToScrap and ScrapCostCenterID unchanged.
     */
    public QM_UsageDecisionRecord setPostedToScrap(BigDecimal value) throws Throwable {
        setValue(PostedToScrap, value);
        return this;
    }
    
    public BigDecimal getPostedToUnrestrictedUse() throws Throwable {
        return value_BigDecimal(PostedToUnrestrictedUse);
    }
    
    /**
     * Writes only PostedToUnrestrictedUse; the matching To quantity is set separately through
     * setToUnrestrictedUse.
     */
    public QM_UsageDecisionRecord setPostedToUnrestrictedUse(BigDecimal value) throws Throwable {
        setValue(PostedToUnrestrictedUse, value);
        return this;
    }
    
    public BigDecimal getPostingQuantity() throws Throwable {
        return value_BigDecimal(PostingQuantity);
    }
    
    /**
     * PostingQuantity is independent of the destination quantities; this setter changes no other
     * field.
     */
    public QM_UsageDecisionRecord setPostingQuantity(BigDecimal value) throws Throwable {
        setValue(PostingQuantity, value);
        return this;
    }
    
    public Long getReservesMoveTypeID() throws Throwable {
        return value_Long(ReservesMoveTypeID);
    }
    
    public Long getReservesMvmtReasonID() throws Throwable {
        return value_Long(ReservesMvmtReasonID);
    }
    
    public String getReservesText() throws Throwable {
        return value_String(ReservesText);
    }
    
    public BigDecimal getReturnDelivery() throws Throwable {
        return value_BigDecimal(ReturnDelivery);
    }
    
    /**
     * Writes the return quantity; its posted counterpart is PostedReturnDelivery, set through
     * setPostedReturnDelivery.
     */
    public QM_UsageDecisionRecord setReturnDelivery(BigDecimal value) throws Throwable {
        setValue(ReturnDelivery, value);
        return this;
    }
    
    public Long getReturnDeliveryMoveTypeID() throws Throwable {
        return value_Long(ReturnDeliveryMoveTypeID);
    }
    
    public Long getReturnDeliveryMvmtReasonID() throws Throwable {
        return value_Long(ReturnDeliveryMvmtReasonID);
    }
    
    public String getReturnDeliveryText() throws Throwable {
        return value_String(ReturnDeliveryText);
    }
    
    public Long getSampleUsageCostCenterID() throws Throwable {
        return value_Long(SampleUsageCostCenterID);
    }
    
    public Long getSampleUsageMoveTypeID() throws Throwable {
        return value_Long(SampleUsageMoveTypeID);
    }
    
    public Long getSampleUsageMvmtReasonID() throws Throwable {
        return value_Long(SampleUsageMvmtReasonID);
    }
    
    public String getSampleUsageText() throws Throwable {
        return value_String(SampleUsageText);
    }
    
    public Long getScrapCostCenterID() throws Throwable {
        return value_Long(ScrapCostCenterID);
    }
    
    public Long getScrapMoveTypeID() throws Throwable {
        return value_Long(ScrapMoveTypeID);
    }
    
    public Long getScrapMvmtReasonID() throws Throwable {
        return value_Long(ScrapMvmtReasonID);
    }
    
    public String getScrapText() throws Throwable {
        return value_String(ScrapText);
    }
    
    public Long getSelectSetBillDtlID() throws Throwable {
        return value_Long(SelectSetBillDtlID);
    }
    
    /**
     * Only a setter exists, so code in this class cannot read back the status it writes.
     */
    public QM_UsageDecisionRecord setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    public BigDecimal getToBlockedStock() throws Throwable {
        return value_BigDecimal(ToBlockedStock);
    }
    
    /**
     * Writes the blocked-stock quantity; the SPID and storage location for that destination stay
     * read-only.
     */
    public QM_UsageDecisionRecord setToBlockedStock(BigDecimal value) throws Throwable {
        setValue(ToBlockedStock, value);
        return this;
    }
    
    /**
     * SPID and storage-location IDs are read per destination, e.g. ToBlockedStockSPID and
     * ToBlockedStockStLocID for blocked stock, each through value_Long.
     */
    public Long getToBlockedStockSPID() throws Throwable {
        return value_Long(ToBlockedStockSPID);
    }
    
    public Long getToBlockedStockStLocID() throws Throwable {
        return value_Long(ToBlockedStockStLocID);
    }
    
    public BigDecimal getToNewMaterial() throws Throwable {
        return value_BigDecimal(ToNewMaterial);
    }
    
    public QM_UsageDecisionRecord setToNewMaterial(BigDecimal value) throws Throwable {
        setValue(ToNewMaterial, value);
        return this;
    }
    
    public Long getToNewMaterialSPID() throws Throwable {
        return value_Long(ToNewMaterialSPID);
    }
    
    public Long getToNewMaterialStLocID() throws Throwable {
        return value_Long(ToNewMaterialStLocID);
    }
    
    public BigDecimal getToReserves() throws Throwable {
        return value_BigDecimal(ToReserves);
    }
    
    public QM_UsageDecisionRecord setToReserves(BigDecimal value) throws Throwable {
        setValue(ToReserves, value);
        return this;
    }
    
    public Long getToReservesSPID() throws Throwable {
        return value_Long(ToReservesSPID);
    }
    
    public Long getToReservesStLocID() throws Throwable {
        return value_Long(ToReservesStLocID);
    }
    
    public BigDecimal getToSampleUsage() throws Throwable {
        return value_BigDecimal(ToSampleUsage);
    }
    
    public QM_UsageDecisionRecord setToSampleUsage(BigDecimal value) throws Throwable {
        setValue(ToSampleUsage, value);
        return this;
    }
    
    public BigDecimal getToScrap() throws Throwable {
        return value_BigDecimal(ToScrap);
    }
    
    public QM_UsageDecisionRecord setToScrap(BigDecimal value) throws Throwable {
        setValue(ToScrap, value);
        return this;
    }
    
    public BigDecimal getToUnrestrictedUse() throws Throwable {
        return value_BigDecimal(ToUnrestrictedUse);
    }
    
    public QM_UsageDecisionRecord setToUnrestrictedUse(BigDecimal value) throws Throwable {
        setValue(ToUnrestrictedUse, value);
        return this;
    }
    
    public Long getToUnrestrictedUseSPID() throws Throwable {
        return value_Long(ToUnrestrictedUseSPID);
    }
    
    public Long getToUnrestrictedUseStLocID() throws Throwable {
        return value_Long(ToUnrestrictedUseStLocID);
    }
    
    public BigDecimal getTotal() throws Throwable {
        return value_BigDecimal(Total);
    }
    
    /**
     * Total is written exactly as passed; no sum over the destination quantities is computed here.
     */
    public QM_UsageDecisionRecord setTotal(BigDecimal value) throws Throwable {
        setValue(Total, value);
        return this;
    }
    
    /**
     * UDCode and UDValuationCode are read-only strings in this class.
     */
    public String getUDCode() throws Throwable {
        return value_String(UDCode);
    }
    
    public String getUDValuationCode() throws Throwable {
        return value_String(UDValuationCode);
    }
    
    public Long getUnrestrictedUseMoveTypeID() throws Throwable {
        return value_Long(UnrestrictedUseMoveTypeID);
    }
    
    public Long getUnrestrictedUseMvmtReasonID() throws Throwable {
        return value_Long(UnrestrictedUseMvmtReasonID);
    }
    
    public String getUnrestrictedUseText() throws Throwable {
        return value_String(UnrestrictedUseText);
    }
    
    /**
     * The form has no table entities here, so any class passed in ends in a RuntimeException
     * without a message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Row creation always fails, because no table type belongs to this entity.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row deletion always fails, with the same message as newTableEntity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list with capacity 0, matching tableEntities, which accepts no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
