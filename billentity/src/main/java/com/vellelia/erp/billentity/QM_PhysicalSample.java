/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * QM_PhysicalSample(QM_PhysicalSample)<br>
 * 
 * @author 示例团队
 */
public class QM_PhysicalSample extends AbstractBillEntity {
    /**
     * Protected: instances come from parseDocument, which sets the inherited document that every
     * getter and setter works on.
     */
    protected QM_PhysicalSample() {}

    /**
     * Form key, then the field keys that the getters and setters pass to value_* or setValue;
     * changing one of these strings changes which field its accessors reach.
     */
    public static final String QM_PhysicalSample = "QM_PhysicalSample";
    public static final String AbsoluteStatus = "AbsoluteStatus";
    public static final String BatchCode = "BatchCode";
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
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
    public static final String DrawingNumberInspectionLotID = "DrawingNumberInspectionLotID";
    public static final String InspectionLotID = "InspectionLotID";
    public static final String IsSampleManuallyCreated = "IsSampleManuallyCreated";
    public static final String LotContainerID = "LotContainerID";
    public static final String MSEGBillID = "MSEGBillID";
    public static final String MSEGDocumentNumber = "MSEGDocumentNumber";
    public static final String MSEGDtlID = "MSEGDtlID";
    public static final String MSEGItem = "MSEGItem";
    public static final String MaterialID = "MaterialID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OrderCategory = "OrderCategory";
    public static final String PP_ProductionOrderID = "PP_ProductionOrderID";
    public static final String PhysicalSampleContainerID = "PhysicalSampleContainerID";
    public static final String PhysicalSampleTypesID = "PhysicalSampleTypesID";
    public static final String PlantID = "PlantID";
    public static final String SampleCategory = "SampleCategory";
    public static final String SampleCategoryDetail = "SampleCategoryDetail";
    public static final String SampleDrawingProcedureID = "SampleDrawingProcedureID";
    public static final String SampleQuantity = "SampleQuantity";
    public static final String SampleQuantityUnitID = "SampleQuantityUnitID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String TCodeID = "TCodeID";
    public static final String ToPartSampleNo = "ToPartSampleNo";
    public static final String VendorID = "VendorID";
    /**
     * Cache for the one detail table: row list, tmp list of rows waiting to leave that list, map
     * from Long key to row, and a flag set after the whole table has been loaded.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    private boolean egs_objectSystemStatus4Bill_init;
    
    /**
     * Loads the status table at most once; later calls return early and keep the cached list and
     * map.
     */
    public void initEGS_ObjectSystemStatus4Bills() throws Throwable {
        if (egs_objectSystemStatus4Bill_init) {
            return;
        }
        egs_objectSystemStatus4BillMap = new HashMap<>();
        egs_objectSystemStatus4Bills = EGS_ObjectSystemStatus4Bill.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, EGS_ObjectSystemStatus4Bill.class, egs_objectSystemStatus4BillMap);
        egs_objectSystemStatus4Bill_init = true;
    }
    
    /**
     * Wraps the context's current rich document; parseDocument checks that it belongs to this
     * form.
     */
    public static QM_PhysicalSample parseEntity(RichDocumentContext _context) throws Throwable {
        QM_PhysicalSample result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws for a document whose form source key is not QM_PhysicalSample, so a sample entity
     * only wraps sample data.
     */
    public static QM_PhysicalSample parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_PhysicalSample)) {
            throw new RuntimeException("数据对象不是QM_PhysicalSample(QM_PhysicalSample)的数据对象,无法生成QM_PhysicalSample(QM_PhysicalSample)实体.");
        }
        QM_PhysicalSample result = new QM_PhysicalSample();
        result.document = doc;
        return result;
    }
    
    /**
     * Same purge step as the other entities: queued status rows leave the cached list and the
     * queue is dropped, skipped while the list is null or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
        }
    }
    
    /**
     * Purges queued rows, loads once, and returns a copy that callers may change freely.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    /**
     * Appends a status row to the document, reads the OID it received and keys the new entity by
     * it in the map.
     */
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // Not loaded yet: list and map start fresh with only this row, and the flag stays false,
        // so the next accessor call still runs the full load.
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        egs_objectSystemStatus4Bills.add(dtl);
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters write through setValue and return this, so calls chain, for example
     * setPlantID(p).setMaterialID(m).setBatchCode(b).
     */
    public QM_PhysicalSample setAbsoluteStatus(String value) throws Throwable {
        setValue(AbsoluteStatus, value);
        return this;
    }
    
    /**
     * Getters read the current header value through the value_* helper that matches the field's
     * Java type.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public QM_PhysicalSample setBatchCode(String value) throws Throwable {
        setValue(BatchCode, value);
        return this;
    }
    
    /**
     * BillID has a getter but no setter in this class.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * ClientID, CreateTime, Creator, Modifier and ModifyTime are write-only here: setters exist,
     * getters do not.
     */
    public QM_PhysicalSample setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public QM_PhysicalSample setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public QM_PhysicalSample setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public QM_PhysicalSample setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    /**
     * Read as a primitive int, so the getter cannot return null; what an empty field yields is up
     * to value_Int.
     */
    public int getDocFiscalYear() throws Throwable {
        return value_Int(DocFiscalYear);
    }
    
    public QM_PhysicalSample setDocFiscalYear(int value) throws Throwable {
        setValue(DocFiscalYear, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public QM_PhysicalSample setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * DrawingNumber is also an int field, read and written without boxing.
     */
    public int getDrawingNumber() throws Throwable {
        return value_Int(DrawingNumber);
    }
    
    public QM_PhysicalSample setDrawingNumber(int value) throws Throwable {
        setValue(DrawingNumber, value);
        return this;
    }
    
    /**
     * The approve date is written as a Long, while the approve time below takes a Timestamp; they
     * are separate fields and each must be set on its own.
     */
    public QM_PhysicalSample setDrawingNumberApproveDate(Long value) throws Throwable {
        setValue(DrawingNumberApproveDate, value);
        return this;
    }
    
    public QM_PhysicalSample setDrawingNumberApproveTime(Timestamp value) throws Throwable {
        setValue(DrawingNumberApproveTime, value);
        return this;
    }
    
    public Long getDrawingNumberApproverID() throws Throwable {
        return value_Long(DrawingNumberApproverID);
    }
    
    public QM_PhysicalSample setDrawingNumberApproverID(Long value) throws Throwable {
        setValue(DrawingNumberApproverID, value);
        return this;
    }
    
    /**
     * DrawingNumberCreateDataDate likewise takes a Long, while DrawingNumberCreateTime takes a
     * Timestamp.
     */
    public QM_PhysicalSample setDrawingNumberCreateDataDate(Long value) throws Throwable {
        setValue(DrawingNumberCreateDataDate, value);
        return this;
    }
    
    public QM_PhysicalSample setDrawingNumberCreateTime(Timestamp value) throws Throwable {
        setValue(DrawingNumberCreateTime, value);
        return this;
    }
    
    public QM_PhysicalSample setDrawingNumberCreaterID(Long value) throws Throwable {
        setValue(DrawingNumberCreaterID, value);
        return this;
    }
    
    /**
     * DrawingNumberInspectionLotID is a field separate from InspectionLotID; setting one leaves
     * the other unchanged.
     */
    public QM_PhysicalSample setDrawingNumberInspectionLotID(Long value) throws Throwable {
        setValue(DrawingNumberInspectionLotID, value);
        return this;
    }
    
    public Long getInspectionLotID() throws Throwable {
        return value_Long(InspectionLotID);
    }
    
    public QM_PhysicalSample setInspectionLotID(Long value) throws Throwable {
        setValue(InspectionLotID, value);
        return this;
    }
    
    /**
     * Kept as an int, not a boolean; the setter stores whatever int it is given.
     */
    public int getIsSampleManuallyCreated() throws Throwable {
        return value_Int(IsSampleManuallyCreated);
    }
    
    public QM_PhysicalSample setIsSampleManuallyCreated(int value) throws Throwable {
        setValue(IsSampleManuallyCreated, value);
        return this;
    }
    
    public Long getLotContainerID() throws Throwable {
        return value_Long(LotContainerID);
    }
    
    public QM_PhysicalSample setLotContainerID(Long value) throws Throwable {
        setValue(LotContainerID, value);
        return this;
    }
    
    /**
     * The four MSEG fields are independent: bill ID, detail ID, document number and the int item
     * are each read and set on their own.
     */
    public Long getMSEGBillID() throws Throwable {
        return value_Long(MSEGBillID);
    }
    
    public QM_PhysicalSample setMSEGBillID(Long value) throws Throwable {
        setValue(MSEGBillID, value);
        return this;
    }
    
    public String getMSEGDocumentNumber() throws Throwable {
        return value_String(MSEGDocumentNumber);
    }
    
    public QM_PhysicalSample setMSEGDocumentNumber(String value) throws Throwable {
        setValue(MSEGDocumentNumber, value);
        return this;
    }
    
    public Long getMSEGDtlID() throws Throwable {
        return value_Long(MSEGDtlID);
    }
    
    public QM_PhysicalSample setMSEGDtlID(Long value) throws Throwable {
        setValue(MSEGDtlID, value);
        return this;
    }
    
    public int getMSEGItem() throws Throwable {
        return value_Int(MSEGItem);
    }
    
    public QM_PhysicalSample setMSEGItem(int value) throws Throwable {
        setValue(MSEGItem, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public QM_PhysicalSample setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public QM_PhysicalSample setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public QM_PhysicalSample setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public QM_PhysicalSample setOrderCategory(String value) throws Throwable {
        setValue(OrderCategory, value);
        return this;
    }
    
    /**
     * Production order, containers and plant follow the same Long ID getter and setter pattern.
     */
    public Long getPP_ProductionOrderID() throws Throwable {
        return value_Long(PP_ProductionOrderID);
    }
    
    public QM_PhysicalSample setPP_ProductionOrderID(Long value) throws Throwable {
        setValue(PP_ProductionOrderID, value);
        return this;
    }
    
    public Long getPhysicalSampleContainerID() throws Throwable {
        return value_Long(PhysicalSampleContainerID);
    }
    
    public QM_PhysicalSample setPhysicalSampleContainerID(Long value) throws Throwable {
        setValue(PhysicalSampleContainerID, value);
        return this;
    }
    
    /**
     * PhysicalSampleTypesID and SampleCategory are write-only; SampleCategoryDetail has both
     * getter and setter.
     */
    public QM_PhysicalSample setPhysicalSampleTypesID(Long value) throws Throwable {
        setValue(PhysicalSampleTypesID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public QM_PhysicalSample setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public QM_PhysicalSample setSampleCategory(String value) throws Throwable {
        setValue(SampleCategory, value);
        return this;
    }
    
    public String getSampleCategoryDetail() throws Throwable {
        return value_String(SampleCategoryDetail);
    }
    
    public QM_PhysicalSample setSampleCategoryDetail(String value) throws Throwable {
        setValue(SampleCategoryDetail, value);
        return this;
    }
    
    public Long getSampleDrawingProcedureID() throws Throwable {
        return value_Long(SampleDrawingProcedureID);
    }
    
    public QM_PhysicalSample setSampleDrawingProcedureID(Long value) throws Throwable {
        setValue(SampleDrawingProcedureID, value);
        return this;
    }
    
    /**
     * Quantity is carried as BigDecimal; its unit is the separate SampleQuantityUnitID field, and
     * setting one does not change the other.
     */
    public BigDecimal getSampleQuantity() throws Throwable {
        return value_BigDecimal(SampleQuantity);
    }
    
    public QM_PhysicalSample setSampleQuantity(BigDecimal value) throws Throwable {
        setValue(SampleQuantity, value);
        return this;
    }
    
    public Long getSampleQuantityUnitID() throws Throwable {
        return value_Long(SampleQuantityUnitID);
    }
    
    public QM_PhysicalSample setSampleQuantityUnitID(Long value) throws Throwable {
        setValue(SampleQuantityUnitID, value);
        return this;
    }
    
    /**
     * StorageLocationID and TCodeID have setters only.
     */
    public QM_PhysicalSample setStorageLocationID(Long value) throws Throwable {
        setValue(StorageLocationID, value);
        return this;
    }
    
    public QM_PhysicalSample setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    public String getToPartSampleNo() throws Throwable {
        return value_String(ToPartSampleNo);
    }
    
    public QM_PhysicalSample setToPartSampleNo(String value) throws Throwable {
        setValue(ToPartSampleNo, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public QM_PhysicalSample setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            return (List<T>)egs_objectSystemStatus4Bills;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only status rows can be created, through the same append-then-wrap steps as
        // newEGS_ObjectSystemStatus4Bill.
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            return (T)this.newEGS_ObjectSystemStatus4Bill();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row can be deleted through this entity, status rows included.
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The one detail class, matching the size hint of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        return result;
    }
    
    /**
     * Returns a fresh loader so callers can set conditions before load() or loadNotNull(); such a
     * loader no longer accepts a key lookup.
     */
    public static QM_PhysicalSample_Loader loader(RichDocumentContext context) throws Throwable {
        return new QM_PhysicalSample_Loader(context);
    }
    
    /**
     * Shortcut for a key lookup through a new, condition-free loader; a missing bill is reported,
     * not returned as null.
     */
    public static QM_PhysicalSample load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_PhysicalSample_Loader(context).load(primaryValue);
    }
    
}
