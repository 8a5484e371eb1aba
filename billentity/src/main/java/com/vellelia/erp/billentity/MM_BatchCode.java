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
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MM_BatchCode(MM_BatchCode)<br>
 * 
 * @author 示例团队
 */
public class MM_BatchCode extends AbstractBillEntity {
    /**
     * Protected, so outside code builds instances through parseEntity, parseDocument or the loader
     * methods at the end of the class.
     */
    protected MM_BatchCode() {}

    /**
     * Form key checked by parseDocument and passed to MM_BatchCode_Loader. The remaining constants
     * are field keys for the getters and setters and for the loader's conditions.
     */
    public static final String MM_BatchCode = "MM_BatchCode";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeBillID = "BatchCodeBillID";
    public static final String BatchStatusActive = "BatchStatusActive";
    public static final String BatchcodeAvailableDate = "BatchcodeAvailableDate";
    public static final String BillID = "BillID";
    public static final String CharacteristicValueText = "CharacteristicValueText";
    public static final String ClassificationID = "ClassificationID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DateOfManufacture = "DateOfManufacture";
    public static final String IsBatchRestricted = "IsBatchRestricted";
    public static final String LastGITime = "LastGITime";
    public static final String LastGRTime = "LastGRTime";
    public static final String LastGoodsReceiptDate = "LastGoodsReceiptDate";
    public static final String LastStatusChange = "LastStatusChange";
    public static final String MaterialID = "MaterialID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String NextInspectionDate = "NextInspectionDate";
    public static final String POValuationTypeID = "POValuationTypeID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ShelfLifeDate = "ShelfLifeDate";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    /**
     * Detail cache for plant rows, filled lazily. The _tmp list, OID map and _init flag follow the
     * same deferred-delete scheme as the characteristic rows below.
     */
    private List<EMM_BatchPlantData> emm_batchPlantDatas;
    private List<EMM_BatchPlantData> emm_batchPlantData_tmp;
    private Map<Long, EMM_BatchPlantData> emm_batchPlantDataMap;
    private boolean emm_batchPlantData_init;
    /**
     * The single header row entity. Null means either not yet read or the header table had no row;
     * both cases are retried on the next access.
     */
    private EMM_BatchcodeBaseData emm_batchcodeBaseData;
    /**
     * Detail cache for characteristic rows. Deletes are queued in emm_billCharacteristic_tmp and
     * purged from this list by deleteALLTmp.
     */
    private List<EMM_BillCharacteristic> emm_billCharacteristics;
    private List<EMM_BillCharacteristic> emm_billCharacteristic_tmp;
    private Map<Long, EMM_BillCharacteristic> emm_billCharacteristicMap;
    private boolean emm_billCharacteristic_init;
    
    /**
     * Loads the plant rows once. After the flag is set, the list changes only through
     * newEMM_BatchPlantData.
     */
    public void initEMM_BatchPlantDatas() throws Throwable {
        if (emm_batchPlantData_init) {
            return;
        }
        // The map is created fresh and passed to getTableEntities with this entity. The result
        // replaces any list that newEMM_BatchPlantData started while unloaded.
        emm_batchPlantDataMap = new HashMap<>();
        emm_batchPlantDatas = EMM_BatchPlantData.getTableEntities(this.document.getContext(), this, EMM_BatchPlantData.EMM_BatchPlantData, EMM_BatchPlantData.class, emm_batchPlantDataMap);
        emm_batchPlantData_init = true;
    }
    
    /**
     * Private because the header is reached through emm_batchcodeBaseData() or tableEntities. The
     * null check makes it a one-time read once a row has been found.
     */
    private void initEMM_BatchcodeBaseData() throws Throwable {
        if (emm_batchcodeBaseData != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_BatchcodeBaseData.EMM_BatchcodeBaseData);
        // Only when the header table has a first row is the entity built, at row index 0 with that
        // row's OID. An empty table leaves the field null.
        if (rst.first()) {
            emm_batchcodeBaseData = new EMM_BatchcodeBaseData(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_BatchcodeBaseData.EMM_BatchcodeBaseData);
        }
    }
    
    /**
     * Loads the characteristic rows once, in the same way as initEMM_BatchPlantDatas.
     */
    public void initEMM_BillCharacteristics() throws Throwable {
        if (emm_billCharacteristic_init) {
            return;
        }
        emm_billCharacteristicMap = new HashMap<>();
        emm_billCharacteristics = EMM_BillCharacteristic.getTableEntities(this.document.getContext(), this, EMM_BillCharacteristic.EMM_BillCharacteristic, EMM_BillCharacteristic.class, emm_billCharacteristicMap);
        emm_billCharacteristic_init = true;
    }
    
    /**
     * Takes the rich document from the context and hands it to parseDocument, so the form check
     * still runs.
     */
    public static MM_BatchCode parseEntity(RichDocumentContext _context) throws Throwable {
        MM_BatchCode result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_BatchCode parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form, for example MM_BatchLevel, fails here with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_BatchCode)) {
            throw new RuntimeException("数据对象不是MM_BatchCode(MM_BatchCode)的数据对象,无法生成MM_BatchCode(MM_BatchCode)实体.");
        }
        MM_BatchCode result = new MM_BatchCode();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges both detail lists independently. Each is purged only if that list is loaded and has
     * queued rows, and its queue is then dropped. The header needs no purge because it cannot be
     * deleted.
     */
    private void deleteALLTmp() {
        if (emm_batchPlantDatas != null && emm_batchPlantData_tmp != null && emm_batchPlantData_tmp.size() > 0) {
            emm_batchPlantDatas.removeAll(emm_batchPlantData_tmp);
            emm_batchPlantData_tmp.clear();
            emm_batchPlantData_tmp = null;
        }
        if (emm_billCharacteristics != null && emm_billCharacteristic_tmp != null && emm_billCharacteristic_tmp.size() > 0) {
            emm_billCharacteristics.removeAll(emm_billCharacteristic_tmp);
            emm_billCharacteristic_tmp.clear();
            emm_billCharacteristic_tmp = null;
        }
    }
    
    /**
     * Static, so one MetaForm is shared by every MM_BatchCode instance once any caller has fetched
     * it.
     */
    private static MetaForm metaForm;
    
    /**
     * The first call fetches the "MM_BatchCode" form from the given context's meta factory. Later
     * calls return the cached form and ignore their context argument.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("MM_BatchCode");
        }
        return metaForm;
    }
    
    /**
     * Purges queued deletes across both detail lists, loads plant rows if needed, and returns a
     * copy that callers may modify freely.
     */
    public List<EMM_BatchPlantData> emm_batchPlantDatas() throws Throwable {
        deleteALLTmp();
        initEMM_BatchPlantDatas();
        return new ArrayList<EMM_BatchPlantData>(emm_batchPlantDatas);
    }
    
    /**
     * The filter key is translated to a column name through EMM_BatchPlantData.key2ColumnNames.
     * The filter then runs over a fresh copy, so it sees loaded rows without queued deletions.
     */
    public List<EMM_BatchPlantData> emm_batchPlantDatas(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_BatchPlantData.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_batchPlantDatas(), columnName, filterValue);
    }
    
    public EMM_BatchPlantData newEMM_BatchPlantData() throws Throwable {
        deleteALLTmp();
        // Appends the document row first, then reads the OID at the returned index to build the
        // entity that wraps that row.
        int rowIndex = document.appendDetail(EMM_BatchPlantData.EMM_BatchPlantData, runValueChanged);
        DataTable rst = document.get_impl(EMM_BatchPlantData.EMM_BatchPlantData);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_BatchPlantData dtl = new EMM_BatchPlantData(this.document.getContext(), this, rst, oid, rowIndex, EMM_BatchPlantData.EMM_BatchPlantData);
        // When the plant rows have not been loaded, an empty list and map are started. The flag
        // stays false, so a later initEMM_BatchPlantDatas reloads them from the document table.
        if (!emm_batchPlantData_init) {
            emm_batchPlantDatas = new ArrayList<>();
            emm_batchPlantDataMap = new HashMap<>();
        }
        emm_batchPlantDatas.add(dtl);
        emm_batchPlantDataMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached header, or null when the header table holds no row.
     */
    public EMM_BatchcodeBaseData emm_batchcodeBaseData() throws Throwable {
        initEMM_BatchcodeBaseData();
        return emm_batchcodeBaseData;
    }
    
    /**
     * Purges queued deletes, loads characteristic rows if needed, and returns a copy.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics() throws Throwable {
        deleteALLTmp();
        initEMM_BillCharacteristics();
        return new ArrayList<EMM_BillCharacteristic>(emm_billCharacteristics);
    }
    
    /**
     * Same as the plant filter: the key goes through EMM_BillCharacteristic.key2ColumnNames and
     * the filter runs over a fresh copy.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_BillCharacteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_billCharacteristics(), columnName, filterValue);
    }
    
    public EMM_BillCharacteristic newEMM_BillCharacteristic() throws Throwable {
        deleteALLTmp();
        // Appends a characteristic row to the document and takes its OID from the returned row
        // index.
        int rowIndex = document.appendDetail(EMM_BillCharacteristic.EMM_BillCharacteristic, runValueChanged);
        DataTable rst = document.get_impl(EMM_BillCharacteristic.EMM_BillCharacteristic);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_BillCharacteristic dtl = new EMM_BillCharacteristic(this.document.getContext(), this, rst, oid, rowIndex, EMM_BillCharacteristic.EMM_BillCharacteristic);
        // Starts an empty cache when unloaded; the next init call then rebuilds it from the
        // document because the flag is still false.
        if (!emm_billCharacteristic_init) {
            emm_billCharacteristics = new ArrayList<>();
            emm_billCharacteristicMap = new HashMap<>();
        }
        emm_billCharacteristics.add(dtl);
        emm_billCharacteristicMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity, calls initAll on an EntityArrayList cache, removes the OID from the map
     * and deletes the document row. The list itself keeps the entity until the next deleteALLTmp.
     */
    public void deleteEMM_BillCharacteristic(EMM_BillCharacteristic dtl) throws Throwable {
        if (emm_billCharacteristic_tmp == null) {
            emm_billCharacteristic_tmp = new ArrayList<>();
        }
        emm_billCharacteristic_tmp.add(dtl);

        if (emm_billCharacteristics instanceof EntityArrayList) {
            ((EntityArrayList<EMM_BillCharacteristic>)emm_billCharacteristics).initAll();
        }
        if (emm_billCharacteristicMap != null) {
            emm_billCharacteristicMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_BillCharacteristic.EMM_BillCharacteristic, dtl.oid);
    }
    
    /**
     * Header field accessors read through the inherited value_ helpers and write through setValue.
     * Setters return this so calls can be chained.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public MM_BatchCode setBatchCode(String value) throws Throwable {
        setValue(BatchCode, value);
        return this;
    }
    
    public Long getBatchCodeBillID() throws Throwable {
        return value_Long(BatchCodeBillID);
    }
    
    public int getBatchStatusActive() throws Throwable {
        return value_Int(BatchStatusActive);
    }
    
    /**
     * Date fields such as this one, DateOfManufacture and ShelfLifeDate are read and written as
     * Long. The time fields' setters take Timestamp.
     */
    public Long getBatchcodeAvailableDate() throws Throwable {
        return value_Long(BatchcodeAvailableDate);
    }
    
    public MM_BatchCode setBatchcodeAvailableDate(Long value) throws Throwable {
        setValue(BatchcodeAvailableDate, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public MM_BatchCode setCharacteristicValueText(String value) throws Throwable {
        setValue(CharacteristicValueText, value);
        return this;
    }
    
    public MM_BatchCode setClassificationID(Long value) throws Throwable {
        setValue(ClassificationID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public MM_BatchCode setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public MM_BatchCode setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public MM_BatchCode setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public Long getDateOfManufacture() throws Throwable {
        return value_Long(DateOfManufacture);
    }
    
    public MM_BatchCode setDateOfManufacture(Long value) throws Throwable {
        setValue(DateOfManufacture, value);
        return this;
    }
    
    /**
     * Read and written as BigDecimal, unlike the other Is fields in these classes, which are read
     * as int.
     */
    public BigDecimal getIsBatchRestricted() throws Throwable {
        return value_BigDecimal(IsBatchRestricted);
    }
    
    public MM_BatchCode setIsBatchRestricted(BigDecimal value) throws Throwable {
        setValue(IsBatchRestricted, value);
        return this;
    }
    
    public MM_BatchCode setLastGITime(Timestamp value) throws Throwable {
        setValue(LastGITime, value);
        return this;
    }
    
    public MM_BatchCode setLastGRTime(Timestamp value) throws Throwable {
        setValue(LastGRTime, value);
        return this;
    }
    
    public Long getLastGoodsReceiptDate() throws Throwable {
        return value_Long(LastGoodsReceiptDate);
    }
    
    public MM_BatchCode setLastGoodsReceiptDate(Long value) throws Throwable {
        setValue(LastGoodsReceiptDate, value);
        return this;
    }
    
    public MM_BatchCode setLastStatusChange(Long value) throws Throwable {
        setValue(LastStatusChange, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public MM_BatchCode setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public MM_BatchCode setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public MM_BatchCode setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    public Long getNextInspectionDate() throws Throwable {
        return value_Long(NextInspectionDate);
    }
    
    public MM_BatchCode setNextInspectionDate(Long value) throws Throwable {
        setValue(NextInspectionDate, value);
        return this;
    }
    
    public Long getPOValuationTypeID() throws Throwable {
        return value_Long(POValuationTypeID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public MM_BatchCode setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public MM_BatchCode setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public Long getShelfLifeDate() throws Throwable {
        return value_Long(ShelfLifeDate);
    }
    
    public MM_BatchCode setShelfLifeDate(Long value) throws Throwable {
        setValue(ShelfLifeDate, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public MM_BatchCode setValuationTypeID(Long value) throws Throwable {
        setValue(ValuationTypeID, value);
        return this;
    }
    
    public MM_BatchCode setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    /**
     * Returns the cached detail list itself, not a copy. For the header class it returns a new
     * one-element list whose element is null when the header table is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BatchPlantData.class) {
            initEMM_BatchPlantDatas();
            return (List<T>)emm_batchPlantDatas;
        }
        if (tableEntityClass == EMM_BatchcodeBaseData.class) {
            initEMM_BatchcodeBaseData();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_batchcodeBaseData);
            return result;
        }
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            initEMM_BillCharacteristics();
            return (List<T>)emm_billCharacteristics;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BatchPlantData.class) {
            return (T)this.newEMM_BatchPlantData();
        }
        if (tableEntityClass == EMM_BatchcodeBaseData.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            return (T)this.newEMM_BillCharacteristic();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_BatchPlantData) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_BatchcodeBaseData) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_BillCharacteristic) {
            this.deleteEMM_BillCharacteristic((EMM_BillCharacteristic)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three table classes in the same order that tableEntities tests them.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EMM_BatchPlantData.class);
        result.add((Class<T>)EMM_BatchcodeBaseData.class);
        result.add((Class<T>)EMM_BillCharacteristic.class);
        return result;
    }
    
    /**
     * Returns a fresh loader so field conditions can be chained before calling load() or
     * loadNotNull().
     */
    public static MM_BatchCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_BatchCode_Loader(context);
    }
    
    /**
     * Loads by primary key with a new loader that has no conditions. A missing bill goes to
     * throwBillEntityNotNullError rather than returning null.
     */
    public static MM_BatchCode load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_BatchCode_Loader(context).load(primaryValue);
    }
    
}
