/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * SD_PackProcess(SD_PackProcess)<br>
 * 
 * @author 示例团队
 */
public class SD_PackProcess extends AbstractBillEntity {
    /**
     * parseDocument is the factory shown here; it attaches the RichDocument that every accessor,
     * detail cache and row operation below reads and writes through.
     */
    protected SD_PackProcess() {}

    /**
     * Form key of this entity: parseDocument rejects any document whose meta form's source key
     * differs from this string, so the entity cannot be built over another form's data.
     */
    public static final String SD_PackProcess = "SD_PackProcess";
    /**
     * Column keys: each constant's value is its own name, and the getter or setter of that name
     * passes it with a row oid to value_BigDecimal, value_String, value_Long, value_Int or
     * setValue, so the string, not the method name, decides which column is touched.
     */
    public static final String AllowLoadVolume = "AllowLoadVolume";
    public static final String AllowLoadVolumePI = "AllowLoadVolumePI";
    public static final String AllowLoadWeight = "AllowLoadWeight";
    public static final String AllowLoadWeightPI = "AllowLoadWeightPI";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodePackInst = "BatchCodePackInst";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String CategoryInHU = "CategoryInHU";
    public static final String DeliveryTotalQty = "DeliveryTotalQty";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HUBatchCode = "HUBatchCode";
    public static final String HUBusinessQuantity = "HUBusinessQuantity";
    public static final String HUDeliveryTotalQty = "HUDeliveryTotalQty";
    public static final String HUDocumentNumber = "HUDocumentNumber";
    public static final String HUID = "HUID";
    public static final String HUIDPI = "HUIDPI";
    public static final String HUID_MaterialBePacked = "HUID_MaterialBePacked";
    public static final String HUMaterialIDQuantity = "HUMaterialIDQuantity";
    public static final String HUParentRowNo = "HUParentRowNo";
    public static final String HUPlantID = "HUPlantID";
    public static final String HURefMaterialID = "HURefMaterialID";
    public static final String HUSpecialIdentity = "HUSpecialIdentity";
    public static final String HUStorageLocationID = "HUStorageLocationID";
    public static final String HUStoragePointID = "HUStoragePointID";
    public static final String ItemCategoryGroupsID = "ItemCategoryGroupsID";
    public static final String ItemCategoryHigherLevelItemID = "ItemCategoryHigherLevelItemID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemCategoryUsageID = "ItemCategoryUsageID";
    public static final String LoadVolume = "LoadVolume";
    public static final String LoadVolumePI = "LoadVolumePI";
    public static final String LoadWeight = "LoadWeight";
    public static final String LoadWeightPI = "LoadWeightPI";
    public static final String MatGrp4PackMat = "MatGrp4PackMat";
    public static final String MatGrp4PackMatID = "MatGrp4PackMatID";
    public static final String MatPlantID = "MatPlantID";
    public static final String MatTotalVolume = "MatTotalVolume";
    public static final String MatTotalWeight = "MatTotalWeight";
    public static final String MatVolumeUnitID = "MatVolumeUnitID";
    public static final String MatWeithtUnitID = "MatWeithtUnitID";
    public static final String MaterialBePackedID = "MaterialBePackedID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialText = "MaterialText";
    public static final String OneVolume = "OneVolume";
    public static final String OneWeight = "OneWeight";
    public static final String PIDocumentNumber = "PIDocumentNumber";
    public static final String PIItemCategoryID = "PIItemCategoryID";
    public static final String PIParentRowNo = "PIParentRowNo";
    public static final String PIRowNo = "PIRowNo";
    public static final String PISpecialIdentity = "PISpecialIdentity";
    public static final String PIVolumeUnitID = "PIVolumeUnitID";
    public static final String PIWeightUnitID = "PIWeightUnitID";
    public static final String PMItemCategoryID = "PMItemCategoryID";
    public static final String PMRefMaterialID = "PMRefMaterialID";
    public static final String PackMatIsClosed = "PackMatIsClosed";
    public static final String PackMatIsClosedPI = "PackMatIsClosedPI";
    public static final String PackMaterialTypeID = "PackMaterialTypeID";
    public static final String PackQuantity = "PackQuantity";
    public static final String PackageMaterialID = "PackageMaterialID";
    public static final String PackageMaterialTreeLevel = "PackageMaterialTreeLevel";
    public static final String PackingInstructionsID = "PackingInstructionsID";
    public static final String ParentRowNo = "ParentRowNo";
    public static final String PartQty = "PartQty";
    public static final String PlantInPackInstrID = "PlantInPackInstrID";
    public static final String Qty = "Qty";
    public static final String QtyCopy = "QtyCopy";
    public static final String RefMaterialPIID = "RefMaterialPIID";
    public static final String Select_HU = "Select_HU";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcSaleOrderBillIDHU = "SrcSaleOrderBillIDHU";
    public static final String SrcSaleOrderBillIDPI = "SrcSaleOrderBillIDPI";
    public static final String SrcSaleOrderBillIDPM = "SrcSaleOrderBillIDPM";
    public static final String Status = "Status";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StorageLocationIDInPackInstr = "StorageLocationIDInPackInstr";
    public static final String StoragePointID = "StoragePointID";
    public static final String StoragePointIDInPackInstr = "StoragePointIDInPackInstr";
    public static final String TareVolume = "TareVolume";
    public static final String TareVolumePI = "TareVolumePI";
    public static final String TareWeight = "TareWeight";
    public static final String TareWeightPI = "TareWeightPI";
    public static final String ToleranceVolume = "ToleranceVolume";
    public static final String ToleranceVolumePI = "ToleranceVolumePI";
    public static final String ToleranceWeight = "ToleranceWeight";
    public static final String ToleranceWeightPI = "ToleranceWeightPI";
    public static final String TotalQty = "TotalQty";
    public static final String TotalVolume = "TotalVolume";
    public static final String TotalVolumePI = "TotalVolumePI";
    public static final String TotalWeight = "TotalWeight";
    public static final String TotalWeightPI = "TotalWeightPI";
    public static final String TreeLevel = "TreeLevel";
    public static final String UnitID = "UnitID";
    public static final String VolumeUnitID = "VolumeUnitID";
    public static final String WeightUnitID = "WeightUnitID";
    /**
     * Lazily built cache of ESD_PackProcessAllHU entities; it stays null until
     * initESD_PackProcessAllHUs, newESD_PackProcessAllHU or a successful
     * esd_packProcessAllHU(Long) lookup creates it, and before a full load it may hold only the
     * rows fetched or created so far.
     */
    private List<ESD_PackProcessAllHU> esd_packProcessAllHUs;
    /**
     * Entities handed to deleteESD_PackProcessAllHU that are still in esd_packProcessAllHUs;
     * deleteALLTmp drains them from the list and resets this field to null, so removal from the
     * list waits for the next accessor call.
     */
    private List<ESD_PackProcessAllHU> esd_packProcessAllHU_tmp;
    /**
     * Same entities keyed by oid; after a full load it can also hold single rows fetched by
     * esd_packProcessAllHU(Long), and a delete drops its key right away.
     */
    private Map<Long, ESD_PackProcessAllHU> esd_packProcessAllHUMap;
    /**
     * True once initESD_PackProcessAllHUs has loaded the whole table; newESD_PackProcessAllHU and
     * single-row lookups leave it false and use it to tell a complete cache from a partial one.
     */
    private boolean esd_packProcessAllHU_init;
    /**
     * Same list, pending-deletion list, oid map and loaded flag for ESD_PackProcessPackInstr rows,
     * which this class loads and lists while newTableEntity and deleteTableEntity reject them.
     */
    private List<ESD_PackProcessPackInstr> esd_packProcessPackInstrs;
    private List<ESD_PackProcessPackInstr> esd_packProcessPackInstr_tmp;
    private Map<Long, ESD_PackProcessPackInstr> esd_packProcessPackInstrMap;
    private boolean esd_packProcessPackInstr_init;
    /**
     * Same four-part cache for ESD_PackProcessPackedMat rows, which can be loaded, listed and
     * appended but are refused by deleteTableEntity.
     */
    private List<ESD_PackProcessPackedMat> esd_packProcessPackedMats;
    private List<ESD_PackProcessPackedMat> esd_packProcessPackedMat_tmp;
    private Map<Long, ESD_PackProcessPackedMat> esd_packProcessPackedMatMap;
    private boolean esd_packProcessPackedMat_init;
    
    /**
     * Loads every AllHU row once; a second call returns at once, so callers can invoke it before
     * each use. The fresh map goes to getTableEntities along with the table key, and the map and
     * returned list replace any partial list or map built earlier by newESD_PackProcessAllHU or a
     * single-row lookup.
     */
    public void initESD_PackProcessAllHUs() throws Throwable {
        if (esd_packProcessAllHU_init) {
            return;
        }
        esd_packProcessAllHUMap = new HashMap<>();
        esd_packProcessAllHUs = ESD_PackProcessAllHU.getTableEntities(this.document.getContext(), this, ESD_PackProcessAllHU.ESD_PackProcessAllHU, ESD_PackProcessAllHU.class, esd_packProcessAllHUMap);
        // Set only after getTableEntities returns, so if loading throws the flag stays false and
        // the next call starts over.
        esd_packProcessAllHU_init = true;
    }
    
    /**
     * Loads the PackInstr rows once, with the same new-map, load, then set-flag order as
     * initESD_PackProcessAllHUs; tableEntities and esd_packProcessPackInstrs both rely on it.
     */
    public void initESD_PackProcessPackInstrs() throws Throwable {
        if (esd_packProcessPackInstr_init) {
            return;
        }
        esd_packProcessPackInstrMap = new HashMap<>();
        esd_packProcessPackInstrs = ESD_PackProcessPackInstr.getTableEntities(this.document.getContext(), this, ESD_PackProcessPackInstr.ESD_PackProcessPackInstr, ESD_PackProcessPackInstr.class, esd_packProcessPackInstrMap);
        esd_packProcessPackInstr_init = true;
    }
    
    /**
     * Loads the PackedMat rows once; like the AllHU loader it replaces any list that
     * newESD_PackProcessPackedMat started before a full load.
     */
    public void initESD_PackProcessPackedMats() throws Throwable {
        if (esd_packProcessPackedMat_init) {
            return;
        }
        esd_packProcessPackedMatMap = new HashMap<>();
        esd_packProcessPackedMats = ESD_PackProcessPackedMat.getTableEntities(this.document.getContext(), this, ESD_PackProcessPackedMat.ESD_PackProcessPackedMat, ESD_PackProcessPackedMat.class, esd_packProcessPackedMatMap);
        esd_packProcessPackedMat_init = true;
    }
    
    /**
     * Builds the entity from the rich document held by the context, so that document must belong
     * to the SD_PackProcess form or parseDocument throws.
     */
    public static SD_PackProcess parseEntity(RichDocumentContext _context) throws Throwable {
        SD_PackProcess result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Checks the form before wrapping: a document whose meta form's source key is SD_PackProcess
     * yields a new entity with no detail rows loaded yet, while any other key, such as
     * SD_PackInstruction, raises a RuntimeException and nothing is created.
     */
    public static SD_PackProcess parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_PackProcess)) {
            throw new RuntimeException("数据对象不是SD_PackProcess(SD_PackProcess)的数据对象,无法生成SD_PackProcess(SD_PackProcess)实体.");
        }
        SD_PackProcess result = new SD_PackProcess();
        // Every accessor goes through this document, and the detail caches start empty, so the
        // first list or lookup call reads from it lazily.
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes queued deletions into the cached lists, one table at a time, each only when its list
     * exists and its pending list is non-empty. For example, after two deleteESD_PackProcessAllHU
     * calls the next accessor removes both entities from esd_packProcessAllHUs in one removeAll.
     */
    private void deleteALLTmp() {
        if (esd_packProcessAllHUs != null && esd_packProcessAllHU_tmp != null && esd_packProcessAllHU_tmp.size() > 0) {
            esd_packProcessAllHUs.removeAll(esd_packProcessAllHU_tmp);
            esd_packProcessAllHU_tmp.clear();
            // Setting the field to null, not just clearing it, lets the null check in
            // deleteESD_PackProcessAllHU allocate a fresh list for the next batch.
            esd_packProcessAllHU_tmp = null;
        }
        if (esd_packProcessPackInstrs != null && esd_packProcessPackInstr_tmp != null && esd_packProcessPackInstr_tmp.size() > 0) {
            esd_packProcessPackInstrs.removeAll(esd_packProcessPackInstr_tmp);
            esd_packProcessPackInstr_tmp.clear();
            esd_packProcessPackInstr_tmp = null;
        }
        if (esd_packProcessPackedMats != null && esd_packProcessPackedMat_tmp != null && esd_packProcessPackedMat_tmp.size() > 0) {
            esd_packProcessPackedMats.removeAll(esd_packProcessPackedMat_tmp);
            esd_packProcessPackedMat_tmp.clear();
            esd_packProcessPackedMat_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions, loads the table on first use and returns a copy, so adding to or
     * removing from the returned list changes neither the cache nor the document;
     * newESD_PackProcessAllHU and deleteESD_PackProcessAllHU are the ways to change rows.
     */
    public List<ESD_PackProcessAllHU> esd_packProcessAllHUs() throws Throwable {
        deleteALLTmp();
        initESD_PackProcessAllHUs();
        return new ArrayList<ESD_PackProcessAllHU>(esd_packProcessAllHUs);
    }
    
    /**
     * Finds one AllHU row by oid. primaryValue is unboxed for the range check, so it must not be
     * null; zero or negative keys, e.g. 0L or -5L, return null without touching the document.
     * Pending deletions are flushed first, and a deleted row's key was already dropped from the
     * map, so asking for it again goes to getTableEntitie.
     */
    public ESD_PackProcessAllHU esd_packProcessAllHU(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map answers hits directly; a miss fetches that single row and
        // caches it in the map only, so it does not show up in the list esd_packProcessAllHUs
        // returns.
        if (esd_packProcessAllHU_init) {
            if (esd_packProcessAllHUMap.containsKey(primaryValue)) {
                return esd_packProcessAllHUMap.get(primaryValue);
            } else {
                ESD_PackProcessAllHU dtl = ESD_PackProcessAllHU.getTableEntitie(this.document.getContext(), this, ESD_PackProcessAllHU.ESD_PackProcessAllHU, primaryValue);
                esd_packProcessAllHUMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load the first lookup creates an empty partial cache; later lookups return
        // a row already cached under the same key rather than fetching it again.
        if (esd_packProcessAllHUs == null) {
            esd_packProcessAllHUs = new ArrayList<>();
            esd_packProcessAllHUMap = new HashMap<>();
        } else {
            if (esd_packProcessAllHUMap.containsKey(primaryValue)) {
                return esd_packProcessAllHUMap.get(primaryValue);
            }
        }
        
        ESD_PackProcessAllHU dtl = ESD_PackProcessAllHU.getTableEntitie(this.document.getContext(), this, ESD_PackProcessAllHU.ESD_PackProcessAllHU, primaryValue);
        // A key with no row yields null and leaves the partial cache as it was.
        if (dtl == null) {
            return null;
        }

        // Adds the row to the partial list and the map, so asking twice for the same key, e.g.
        // 1001L, fetches once and returns the same entity both times.
        esd_packProcessAllHUs.add(dtl);
        esd_packProcessAllHUMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a new AllHU row to the document, passing runValueChanged through, then wraps that
     * row in an entity bound to this bill and records it in the cache.
     */
    public ESD_PackProcessAllHU newESD_PackProcessAllHU() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_PackProcessAllHU.ESD_PackProcessAllHU, runValueChanged);
        DataTable rst = document.get_impl(ESD_PackProcessAllHU.ESD_PackProcessAllHU);
        // The oid is read from the table after appendDetail at the returned row index; it becomes
        // the key that the entity, the map and every per-row getter and setter use for this row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_PackProcessAllHU dtl = new ESD_PackProcessAllHU(this.document.getContext(), this, rst, oid, rowIndex, ESD_PackProcessAllHU.ESD_PackProcessAllHU);
        // Before a full load this starts a new list and map, replacing any partial cache built by
        // esd_packProcessAllHU(Long); after a full load the row joins the loaded list.
        if (!esd_packProcessAllHU_init) {
            esd_packProcessAllHUs = new ArrayList<>();
            esd_packProcessAllHUMap = new HashMap<>();
        }
        esd_packProcessAllHUs.add(dtl);
        esd_packProcessAllHUMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes one AllHU row in three steps: the entity is queued for deferred removal from the
     * cached list, its oid is dropped from the map at once, and the row is deleted from the
     * document table. The list keeps the entity until the next call that runs deleteALLTmp.
     */
    public void deleteESD_PackProcessAllHU(ESD_PackProcessAllHU dtl) throws Throwable {
        if (esd_packProcessAllHU_tmp == null) {
            esd_packProcessAllHU_tmp = new ArrayList<>();
        }
        esd_packProcessAllHU_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll runs on it while the map entry and
        // the document row still exist.
        if (esd_packProcessAllHUs instanceof EntityArrayList) {
            ((EntityArrayList<ESD_PackProcessAllHU>)esd_packProcessAllHUs).initAll();
        }
        // The map is still null if no lookup, creation or load has happened, and then there is
        // nothing to drop.
        if (esd_packProcessAllHUMap != null) {
            esd_packProcessAllHUMap.remove(dtl.oid);
        }
        // The document row is deleted by table key and dtl.oid whether or not the entity was ever
        // cached here.
        document.deleteDetail(ESD_PackProcessAllHU.ESD_PackProcessAllHU, dtl.oid);
    }
    
    /**
     * Same flush, lazy load and returned copy as esd_packProcessAllHUs, for PackInstr rows, which
     * this class lets callers read but not create or delete.
     */
    public List<ESD_PackProcessPackInstr> esd_packProcessPackInstrs() throws Throwable {
        deleteALLTmp();
        initESD_PackProcessPackInstrs();
        return new ArrayList<ESD_PackProcessPackInstr>(esd_packProcessPackInstrs);
    }
    
    /**
     * Same flush, lazy load and returned copy for PackedMat rows.
     */
    public List<ESD_PackProcessPackedMat> esd_packProcessPackedMats() throws Throwable {
        deleteALLTmp();
        initESD_PackProcessPackedMats();
        return new ArrayList<ESD_PackProcessPackedMat>(esd_packProcessPackedMats);
    }
    
    /**
     * Mirrors newESD_PackProcessAllHU for the PackedMat table: append the row, read its oid, wrap
     * it and record it in the list and map, starting a fresh cache if the table was not fully
     * loaded.
     */
    public ESD_PackProcessPackedMat newESD_PackProcessPackedMat() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_PackProcessPackedMat.ESD_PackProcessPackedMat, runValueChanged);
        DataTable rst = document.get_impl(ESD_PackProcessPackedMat.ESD_PackProcessPackedMat);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_PackProcessPackedMat dtl = new ESD_PackProcessPackedMat(this.document.getContext(), this, rst, oid, rowIndex, ESD_PackProcessPackedMat.ESD_PackProcessPackedMat);
        if (!esd_packProcessPackedMat_init) {
            esd_packProcessPackedMats = new ArrayList<>();
            esd_packProcessPackedMatMap = new HashMap<>();
        }
        esd_packProcessPackedMats.add(dtl);
        esd_packProcessPackedMatMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each accessor from here on reads or writes one column of the detail row whose key is oid,
     * using the constant of the same name as the column key; setters return this so calls chain,
     * e.g. setAllowLoadVolume(oid, v).setAllowLoadWeight(oid, w) writes both columns of that row.
     */
    public BigDecimal getAllowLoadVolume(Long oid) throws Throwable {
        return value_BigDecimal(AllowLoadVolume, oid);
    }
    
    public SD_PackProcess setAllowLoadVolume(Long oid, BigDecimal value) throws Throwable {
        setValue(AllowLoadVolume, oid, value);
        return this;
    }
    
    /**
     * This PI column has a getter but no setter in this class, as do AllowLoadWeightPI and the
     * tare and tolerance PI columns, so the entity reads them but does not write them.
     */
    public BigDecimal getAllowLoadVolumePI(Long oid) throws Throwable {
        return value_BigDecimal(AllowLoadVolumePI, oid);
    }
    
    public BigDecimal getAllowLoadWeight(Long oid) throws Throwable {
        return value_BigDecimal(AllowLoadWeight, oid);
    }
    
    public SD_PackProcess setAllowLoadWeight(Long oid, BigDecimal value) throws Throwable {
        setValue(AllowLoadWeight, oid, value);
        return this;
    }
    
    public BigDecimal getAllowLoadWeightPI(Long oid) throws Throwable {
        return value_BigDecimal(AllowLoadWeightPI, oid);
    }
    
    /**
     * Text columns like this one go through value_String and a String setter, so callers handle
     * them as strings, not numbers.
     */
    public String getBatchCode(Long oid) throws Throwable {
        return value_String(BatchCode, oid);
    }
    
    public SD_PackProcess setBatchCode(Long oid, String value) throws Throwable {
        setValue(BatchCode, oid, value);
        return this;
    }
    
    public String getBatchCodePackInst(Long oid) throws Throwable {
        return value_String(BatchCodePackInst, oid);
    }
    
    public SD_PackProcess setBatchCodePackInst(Long oid, String value) throws Throwable {
        setValue(BatchCodePackInst, oid, value);
        return this;
    }
    
    public BigDecimal getBusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BusinessQuantity, oid);
    }
    
    public SD_PackProcess setBusinessQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BusinessQuantity, oid, value);
        return this;
    }
    
    public String getCategoryInHU(Long oid) throws Throwable {
        return value_String(CategoryInHU, oid);
    }
    
    public SD_PackProcess setCategoryInHU(Long oid, String value) throws Throwable {
        setValue(CategoryInHU, oid, value);
        return this;
    }
    
    public BigDecimal getDeliveryTotalQty(Long oid) throws Throwable {
        return value_BigDecimal(DeliveryTotalQty, oid);
    }
    
    public SD_PackProcess setDeliveryTotalQty(Long oid, BigDecimal value) throws Throwable {
        setValue(DeliveryTotalQty, oid, value);
        return this;
    }
    
    public String getDocumentNumber(Long oid) throws Throwable {
        return value_String(DocumentNumber, oid);
    }
    
    public SD_PackProcess setDocumentNumber(Long oid, String value) throws Throwable {
        setValue(DocumentNumber, oid, value);
        return this;
    }
    
    public String getHUBatchCode(Long oid) throws Throwable {
        return value_String(HUBatchCode, oid);
    }
    
    public SD_PackProcess setHUBatchCode(Long oid, String value) throws Throwable {
        setValue(HUBatchCode, oid, value);
        return this;
    }
    
    public BigDecimal getHUBusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(HUBusinessQuantity, oid);
    }
    
    public SD_PackProcess setHUBusinessQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(HUBusinessQuantity, oid, value);
        return this;
    }
    
    public BigDecimal getHUDeliveryTotalQty(Long oid) throws Throwable {
        return value_BigDecimal(HUDeliveryTotalQty, oid);
    }
    
    public SD_PackProcess setHUDeliveryTotalQty(Long oid, BigDecimal value) throws Throwable {
        setValue(HUDeliveryTotalQty, oid, value);
        return this;
    }
    
    public String getHUDocumentNumber(Long oid) throws Throwable {
        return value_String(HUDocumentNumber, oid);
    }
    
    public SD_PackProcess setHUDocumentNumber(Long oid, String value) throws Throwable {
        setValue(HUDocumentNumber, oid, value);
        return this;
    }
    
    /**
     * HUID is read as a Long through value_Long, while HUIDPI below is an int read through
     * value_Int; they are different keys, so a value written to one does not appear in the other.
     */
    public Long getHUID(Long oid) throws Throwable {
        return value_Long(HUID, oid);
    }
    
    public SD_PackProcess setHUID(Long oid, Long value) throws Throwable {
        setValue(HUID, oid, value);
        return this;
    }
    
    /**
     * int-typed column carried by value_Int and an int setter, so a caller holding a Long must
     * convert it before calling setHUIDPI.
     */
    public int getHUIDPI(Long oid) throws Throwable {
        return value_Int(HUIDPI, oid);
    }
    
    public SD_PackProcess setHUIDPI(Long oid, int value) throws Throwable {
        setValue(HUIDPI, oid, value);
        return this;
    }
    
    public Long getHUID_MaterialBePacked(Long oid) throws Throwable {
        return value_Long(HUID_MaterialBePacked, oid);
    }
    
    public SD_PackProcess setHUID_MaterialBePacked(Long oid, Long value) throws Throwable {
        setValue(HUID_MaterialBePacked, oid, value);
        return this;
    }
    
    public BigDecimal getHUMaterialIDQuantity(Long oid) throws Throwable {
        return value_BigDecimal(HUMaterialIDQuantity, oid);
    }
    
    public SD_PackProcess setHUMaterialIDQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(HUMaterialIDQuantity, oid, value);
        return this;
    }
    
    /**
     * Row-number columns such as HUParentRowNo, PIParentRowNo and ParentRowNo are int-valued here,
     * unlike the Long ID columns.
     */
    public int getHUParentRowNo(Long oid) throws Throwable {
        return value_Int(HUParentRowNo, oid);
    }
    
    public SD_PackProcess setHUParentRowNo(Long oid, int value) throws Throwable {
        setValue(HUParentRowNo, oid, value);
        return this;
    }
    
    public Long getHUPlantID(Long oid) throws Throwable {
        return value_Long(HUPlantID, oid);
    }
    
    public SD_PackProcess setHUPlantID(Long oid, Long value) throws Throwable {
        setValue(HUPlantID, oid, value);
        return this;
    }
    
    public Long getHURefMaterialID(Long oid) throws Throwable {
        return value_Long(HURefMaterialID, oid);
    }
    
    public SD_PackProcess setHURefMaterialID(Long oid, Long value) throws Throwable {
        setValue(HURefMaterialID, oid, value);
        return this;
    }
    
    public String getHUSpecialIdentity(Long oid) throws Throwable {
        return value_String(HUSpecialIdentity, oid);
    }
    
    public SD_PackProcess setHUSpecialIdentity(Long oid, String value) throws Throwable {
        setValue(HUSpecialIdentity, oid, value);
        return this;
    }
    
    public Long getHUStorageLocationID(Long oid) throws Throwable {
        return value_Long(HUStorageLocationID, oid);
    }
    
    public SD_PackProcess setHUStorageLocationID(Long oid, Long value) throws Throwable {
        setValue(HUStorageLocationID, oid, value);
        return this;
    }
    
    public Long getHUStoragePointID(Long oid) throws Throwable {
        return value_Long(HUStoragePointID, oid);
    }
    
    public SD_PackProcess setHUStoragePointID(Long oid, Long value) throws Throwable {
        setValue(HUStoragePointID, oid, value);
        return this;
    }
    
    public Long getItemCategoryGroupsID(Long oid) throws Throwable {
        return value_Long(ItemCategoryGroupsID, oid);
    }
    
    public SD_PackProcess setItemCategoryGroupsID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryGroupsID, oid, value);
        return this;
    }
    
    /**
     * Read-only here: no setter for ItemCategoryHigherLevelItemID is declared in this class.
     */
    public Long getItemCategoryHigherLevelItemID(Long oid) throws Throwable {
        return value_Long(ItemCategoryHigherLevelItemID, oid);
    }
    
    public Long getItemCategoryID(Long oid) throws Throwable {
        return value_Long(ItemCategoryID, oid);
    }
    
    public SD_PackProcess setItemCategoryID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryID, oid, value);
        return this;
    }
    
    public Long getItemCategoryUsageID(Long oid) throws Throwable {
        return value_Long(ItemCategoryUsageID, oid);
    }
    
    public SD_PackProcess setItemCategoryUsageID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryUsageID, oid, value);
        return this;
    }
    
    public BigDecimal getLoadVolume(Long oid) throws Throwable {
        return value_BigDecimal(LoadVolume, oid);
    }
    
    public SD_PackProcess setLoadVolume(Long oid, BigDecimal value) throws Throwable {
        setValue(LoadVolume, oid, value);
        return this;
    }
    
    public BigDecimal getLoadVolumePI(Long oid) throws Throwable {
        return value_BigDecimal(LoadVolumePI, oid);
    }
    
    public SD_PackProcess setLoadVolumePI(Long oid, BigDecimal value) throws Throwable {
        setValue(LoadVolumePI, oid, value);
        return this;
    }
    
    public BigDecimal getLoadWeight(Long oid) throws Throwable {
        return value_BigDecimal(LoadWeight, oid);
    }
    
    public SD_PackProcess setLoadWeight(Long oid, BigDecimal value) throws Throwable {
        setValue(LoadWeight, oid, value);
        return this;
    }
    
    public BigDecimal getLoadWeightPI(Long oid) throws Throwable {
        return value_BigDecimal(LoadWeightPI, oid);
    }
    
    public SD_PackProcess setLoadWeightPI(Long oid, BigDecimal value) throws Throwable {
        setValue(LoadWeightPI, oid, value);
        return this;
    }
    
    /**
     * MatGrp4PackMat and MatGrp4PackMatID are separate keys, each read as a Long by its own
     * getter, and neither has a setter in this class.
     */
    public Long getMatGrp4PackMat(Long oid) throws Throwable {
        return value_Long(MatGrp4PackMat, oid);
    }
    
    public Long getMatGrp4PackMatID(Long oid) throws Throwable {
        return value_Long(MatGrp4PackMatID, oid);
    }
    
    public Long getMatPlantID(Long oid) throws Throwable {
        return value_Long(MatPlantID, oid);
    }
    
    public SD_PackProcess setMatPlantID(Long oid, Long value) throws Throwable {
        setValue(MatPlantID, oid, value);
        return this;
    }
    
    public BigDecimal getMatTotalVolume(Long oid) throws Throwable {
        return value_BigDecimal(MatTotalVolume, oid);
    }
    
    public SD_PackProcess setMatTotalVolume(Long oid, BigDecimal value) throws Throwable {
        setValue(MatTotalVolume, oid, value);
        return this;
    }
    
    public BigDecimal getMatTotalWeight(Long oid) throws Throwable {
        return value_BigDecimal(MatTotalWeight, oid);
    }
    
    public SD_PackProcess setMatTotalWeight(Long oid, BigDecimal value) throws Throwable {
        setValue(MatTotalWeight, oid, value);
        return this;
    }
    
    public Long getMatVolumeUnitID(Long oid) throws Throwable {
        return value_Long(MatVolumeUnitID, oid);
    }
    
    public SD_PackProcess setMatVolumeUnitID(Long oid, Long value) throws Throwable {
        setValue(MatVolumeUnitID, oid, value);
        return this;
    }
    
    /**
     * The method and the key both use the spelling MatWeithtUnitID, so callers must use that exact
     * name to reach this column.
     */
    public Long getMatWeithtUnitID(Long oid) throws Throwable {
        return value_Long(MatWeithtUnitID, oid);
    }
    
    public SD_PackProcess setMatWeithtUnitID(Long oid, Long value) throws Throwable {
        setValue(MatWeithtUnitID, oid, value);
        return this;
    }
    
    public Long getMaterialBePackedID(Long oid) throws Throwable {
        return value_Long(MaterialBePackedID, oid);
    }
    
    public SD_PackProcess setMaterialBePackedID(Long oid, Long value) throws Throwable {
        setValue(MaterialBePackedID, oid, value);
        return this;
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public SD_PackProcess setMaterialID(Long oid, Long value) throws Throwable {
        setValue(MaterialID, oid, value);
        return this;
    }
    
    /**
     * Write-only here: this class declares a setter for MaterialText but no getter, as it also
     * does for PIRowNo, Select_HU and UnitID.
     */
    public SD_PackProcess setMaterialText(Long oid, String value) throws Throwable {
        setValue(MaterialText, oid, value);
        return this;
    }
    
    /**
     * OneVolume and OneWeight come back as BigDecimal and have no setters in this class.
     */
    public BigDecimal getOneVolume(Long oid) throws Throwable {
        return value_BigDecimal(OneVolume, oid);
    }
    
    public BigDecimal getOneWeight(Long oid) throws Throwable {
        return value_BigDecimal(OneWeight, oid);
    }
    
    public String getPIDocumentNumber(Long oid) throws Throwable {
        return value_String(PIDocumentNumber, oid);
    }
    
    public SD_PackProcess setPIDocumentNumber(Long oid, String value) throws Throwable {
        setValue(PIDocumentNumber, oid, value);
        return this;
    }
    
    public Long getPIItemCategoryID(Long oid) throws Throwable {
        return value_Long(PIItemCategoryID, oid);
    }
    
    public SD_PackProcess setPIItemCategoryID(Long oid, Long value) throws Throwable {
        setValue(PIItemCategoryID, oid, value);
        return this;
    }
    
    public int getPIParentRowNo(Long oid) throws Throwable {
        return value_Int(PIParentRowNo, oid);
    }
    
    public SD_PackProcess setPIParentRowNo(Long oid, int value) throws Throwable {
        setValue(PIParentRowNo, oid, value);
        return this;
    }
    
    /**
     * Sets the int PIRowNo of the row; there is no matching getter in this class.
     */
    public SD_PackProcess setPIRowNo(Long oid, int value) throws Throwable {
        setValue(PIRowNo, oid, value);
        return this;
    }
    
    public String getPISpecialIdentity(Long oid) throws Throwable {
        return value_String(PISpecialIdentity, oid);
    }
    
    public SD_PackProcess setPISpecialIdentity(Long oid, String value) throws Throwable {
        setValue(PISpecialIdentity, oid, value);
        return this;
    }
    
    public Long getPIVolumeUnitID(Long oid) throws Throwable {
        return value_Long(PIVolumeUnitID, oid);
    }
    
    public SD_PackProcess setPIVolumeUnitID(Long oid, Long value) throws Throwable {
        setValue(PIVolumeUnitID, oid, value);
        return this;
    }
    
    public Long getPIWeightUnitID(Long oid) throws Throwable {
        return value_Long(PIWeightUnitID, oid);
    }
    
    public SD_PackProcess setPIWeightUnitID(Long oid, Long value) throws Throwable {
        setValue(PIWeightUnitID, oid, value);
        return this;
    }
    
    public Long getPMItemCategoryID(Long oid) throws Throwable {
        return value_Long(PMItemCategoryID, oid);
    }
    
    public SD_PackProcess setPMItemCategoryID(Long oid, Long value) throws Throwable {
        setValue(PMItemCategoryID, oid, value);
        return this;
    }
    
    public Long getPMRefMaterialID(Long oid) throws Throwable {
        return value_Long(PMRefMaterialID, oid);
    }
    
    public SD_PackProcess setPMRefMaterialID(Long oid, Long value) throws Throwable {
        setValue(PMRefMaterialID, oid, value);
        return this;
    }
    
    /**
     * PackMatIsClosed and PackMatIsClosedPI are int columns with getters only.
     */
    public int getPackMatIsClosed(Long oid) throws Throwable {
        return value_Int(PackMatIsClosed, oid);
    }
    
    public int getPackMatIsClosedPI(Long oid) throws Throwable {
        return value_Int(PackMatIsClosedPI, oid);
    }
    
    public Long getPackMaterialTypeID(Long oid) throws Throwable {
        return value_Long(PackMaterialTypeID, oid);
    }
    
    public BigDecimal getPackQuantity(Long oid) throws Throwable {
        return value_BigDecimal(PackQuantity, oid);
    }
    
    /**
     * The BigDecimal is handed to setValue as given; this method does no scaling or rounding of
     * its own.
     */
    public SD_PackProcess setPackQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(PackQuantity, oid, value);
        return this;
    }
    
    public Long getPackageMaterialID(Long oid) throws Throwable {
        return value_Long(PackageMaterialID, oid);
    }
    
    public SD_PackProcess setPackageMaterialID(Long oid, Long value) throws Throwable {
        setValue(PackageMaterialID, oid, value);
        return this;
    }
    
    /**
     * A String column, read and written through value_String and setValue like TreeLevel further
     * down.
     */
    public String getPackageMaterialTreeLevel(Long oid) throws Throwable {
        return value_String(PackageMaterialTreeLevel, oid);
    }
    
    public SD_PackProcess setPackageMaterialTreeLevel(Long oid, String value) throws Throwable {
        setValue(PackageMaterialTreeLevel, oid, value);
        return this;
    }
    
    public Long getPackingInstructionsID(Long oid) throws Throwable {
        return value_Long(PackingInstructionsID, oid);
    }
    
    public SD_PackProcess setPackingInstructionsID(Long oid, Long value) throws Throwable {
        setValue(PackingInstructionsID, oid, value);
        return this;
    }
    
    public int getParentRowNo(Long oid) throws Throwable {
        return value_Int(ParentRowNo, oid);
    }
    
    public SD_PackProcess setParentRowNo(Long oid, int value) throws Throwable {
        setValue(ParentRowNo, oid, value);
        return this;
    }
    
    public BigDecimal getPartQty(Long oid) throws Throwable {
        return value_BigDecimal(PartQty, oid);
    }
    
    public SD_PackProcess setPartQty(Long oid, BigDecimal value) throws Throwable {
        setValue(PartQty, oid, value);
        return this;
    }
    
    public Long getPlantInPackInstrID(Long oid) throws Throwable {
        return value_Long(PlantInPackInstrID, oid);
    }
    
    public SD_PackProcess setPlantInPackInstrID(Long oid, Long value) throws Throwable {
        setValue(PlantInPackInstrID, oid, value);
        return this;
    }
    
    public BigDecimal getQty(Long oid) throws Throwable {
        return value_BigDecimal(Qty, oid);
    }
    
    public SD_PackProcess setQty(Long oid, BigDecimal value) throws Throwable {
        setValue(Qty, oid, value);
        return this;
    }
    
    /**
     * QtyCopy is its own key, separate from Qty above, and this class only reads it.
     */
    public BigDecimal getQtyCopy(Long oid) throws Throwable {
        return value_BigDecimal(QtyCopy, oid);
    }
    
    public Long getRefMaterialPIID(Long oid) throws Throwable {
        return value_Long(RefMaterialPIID, oid);
    }
    
    public SD_PackProcess setRefMaterialPIID(Long oid, Long value) throws Throwable {
        setValue(RefMaterialPIID, oid, value);
        return this;
    }
    
    /**
     * Select_HU takes an int and has no getter in this class.
     */
    public SD_PackProcess setSelect_HU(Long oid, int value) throws Throwable {
        setValue(Select_HU, oid, value);
        return this;
    }
    
    public String getSpecialIdentity(Long oid) throws Throwable {
        return value_String(SpecialIdentity, oid);
    }
    
    public SD_PackProcess setSpecialIdentity(Long oid, String value) throws Throwable {
        setValue(SpecialIdentity, oid, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillIDHU(Long oid) throws Throwable {
        return value_Long(SrcSaleOrderBillIDHU, oid);
    }
    
    public SD_PackProcess setSrcSaleOrderBillIDHU(Long oid, Long value) throws Throwable {
        setValue(SrcSaleOrderBillIDHU, oid, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillIDPI(Long oid) throws Throwable {
        return value_Long(SrcSaleOrderBillIDPI, oid);
    }
    
    public SD_PackProcess setSrcSaleOrderBillIDPI(Long oid, Long value) throws Throwable {
        setValue(SrcSaleOrderBillIDPI, oid, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillIDPM(Long oid) throws Throwable {
        return value_Long(SrcSaleOrderBillIDPM, oid);
    }
    
    public SD_PackProcess setSrcSaleOrderBillIDPM(Long oid, Long value) throws Throwable {
        setValue(SrcSaleOrderBillIDPM, oid, value);
        return this;
    }
    
    /**
     * Status is an int column with both a getter and a setter.
     */
    public int getStatus(Long oid) throws Throwable {
        return value_Int(Status, oid);
    }
    
    public SD_PackProcess setStatus(Long oid, int value) throws Throwable {
        setValue(Status, oid, value);
        return this;
    }
    
    public Long getStorageLocationID(Long oid) throws Throwable {
        return value_Long(StorageLocationID, oid);
    }
    
    public SD_PackProcess setStorageLocationID(Long oid, Long value) throws Throwable {
        setValue(StorageLocationID, oid, value);
        return this;
    }
    
    /**
     * StorageLocationIDInPackInstr and StoragePointIDInPackInstr can be read but have no setters
     * in this class, unlike StorageLocationID and StoragePointID.
     */
    public Long getStorageLocationIDInPackInstr(Long oid) throws Throwable {
        return value_Long(StorageLocationIDInPackInstr, oid);
    }
    
    public Long getStoragePointID(Long oid) throws Throwable {
        return value_Long(StoragePointID, oid);
    }
    
    public SD_PackProcess setStoragePointID(Long oid, Long value) throws Throwable {
        setValue(StoragePointID, oid, value);
        return this;
    }
    
    public Long getStoragePointIDInPackInstr(Long oid) throws Throwable {
        return value_Long(StoragePointIDInPackInstr, oid);
    }
    
    public BigDecimal getTareVolume(Long oid) throws Throwable {
        return value_BigDecimal(TareVolume, oid);
    }
    
    public SD_PackProcess setTareVolume(Long oid, BigDecimal value) throws Throwable {
        setValue(TareVolume, oid, value);
        return this;
    }
    
    /**
     * TareVolumePI, TareWeightPI, ToleranceVolumePI and ToleranceWeightPI have getters only, while
     * their counterparts without PI also have setters.
     */
    public BigDecimal getTareVolumePI(Long oid) throws Throwable {
        return value_BigDecimal(TareVolumePI, oid);
    }
    
    public BigDecimal getTareWeight(Long oid) throws Throwable {
        return value_BigDecimal(TareWeight, oid);
    }
    
    public SD_PackProcess setTareWeight(Long oid, BigDecimal value) throws Throwable {
        setValue(TareWeight, oid, value);
        return this;
    }
    
    public BigDecimal getTareWeightPI(Long oid) throws Throwable {
        return value_BigDecimal(TareWeightPI, oid);
    }
    
    public BigDecimal getToleranceVolume(Long oid) throws Throwable {
        return value_BigDecimal(ToleranceVolume, oid);
    }
    
    public SD_PackProcess setToleranceVolume(Long oid, BigDecimal value) throws Throwable {
        setValue(ToleranceVolume, oid, value);
        return this;
    }
    
    public BigDecimal getToleranceVolumePI(Long oid) throws Throwable {
        return value_BigDecimal(ToleranceVolumePI, oid);
    }
    
    public BigDecimal getToleranceWeight(Long oid) throws Throwable {
        return value_BigDecimal(ToleranceWeight, oid);
    }
    
    public SD_PackProcess setToleranceWeight(Long oid, BigDecimal value) throws Throwable {
        setValue(ToleranceWeight, oid, value);
        return this;
    }
    
    public BigDecimal getToleranceWeightPI(Long oid) throws Throwable {
        return value_BigDecimal(ToleranceWeightPI, oid);
    }
    
    /**
     * TotalQty, TotalVolume, TotalVolumePI, TotalWeight and TotalWeightPI each have both a getter
     * and a setter.
     */
    public BigDecimal getTotalQty(Long oid) throws Throwable {
        return value_BigDecimal(TotalQty, oid);
    }
    
    public SD_PackProcess setTotalQty(Long oid, BigDecimal value) throws Throwable {
        setValue(TotalQty, oid, value);
        return this;
    }
    
    public BigDecimal getTotalVolume(Long oid) throws Throwable {
        return value_BigDecimal(TotalVolume, oid);
    }
    
    public SD_PackProcess setTotalVolume(Long oid, BigDecimal value) throws Throwable {
        setValue(TotalVolume, oid, value);
        return this;
    }
    
    public BigDecimal getTotalVolumePI(Long oid) throws Throwable {
        return value_BigDecimal(TotalVolumePI, oid);
    }
    
    public SD_PackProcess setTotalVolumePI(Long oid, BigDecimal value) throws Throwable {
        setValue(TotalVolumePI, oid, value);
        return this;
    }
    
    public BigDecimal getTotalWeight(Long oid) throws Throwable {
        return value_BigDecimal(TotalWeight, oid);
    }
    
    public SD_PackProcess setTotalWeight(Long oid, BigDecimal value) throws Throwable {
        setValue(TotalWeight, oid, value);
        return this;
    }
    
    public BigDecimal getTotalWeightPI(Long oid) throws Throwable {
        return value_BigDecimal(TotalWeightPI, oid);
    }
    
    public SD_PackProcess setTotalWeightPI(Long oid, BigDecimal value) throws Throwable {
        setValue(TotalWeightPI, oid, value);
        return this;
    }
    
    public String getTreeLevel(Long oid) throws Throwable {
        return value_String(TreeLevel, oid);
    }
    
    public SD_PackProcess setTreeLevel(Long oid, String value) throws Throwable {
        setValue(TreeLevel, oid, value);
        return this;
    }
    
    /**
     * Writes the UnitID column; this class has no getter for it.
     */
    public SD_PackProcess setUnitID(Long oid, Long value) throws Throwable {
        setValue(UnitID, oid, value);
        return this;
    }
    
    public Long getVolumeUnitID(Long oid) throws Throwable {
        return value_Long(VolumeUnitID, oid);
    }
    
    public SD_PackProcess setVolumeUnitID(Long oid, Long value) throws Throwable {
        setValue(VolumeUnitID, oid, value);
        return this;
    }
    
    public Long getWeightUnitID(Long oid) throws Throwable {
        return value_Long(WeightUnitID, oid);
    }
    
    public SD_PackProcess setWeightUnitID(Long oid, Long value) throws Throwable {
        setValue(WeightUnitID, oid, value);
        return this;
    }
    
    /**
     * Generic access through the base type: it loads the table on first use and returns the cached
     * list itself, not a copy, and unlike the typed accessors it does not call deleteALLTmp, so
     * entities queued by deleteESD_PackProcessAllHU can still be in the returned list. Any class
     * other than the three detail classes ends in a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_PackProcessAllHU.class) {
            initESD_PackProcessAllHUs();
            return (List<T>)esd_packProcessAllHUs;
        }
        if (tableEntityClass == ESD_PackProcessPackInstr.class) {
            initESD_PackProcessPackInstrs();
            return (List<T>)esd_packProcessPackInstrs;
        }
        if (tableEntityClass == ESD_PackProcessPackedMat.class) {
            initESD_PackProcessPackedMats();
            return (List<T>)esd_packProcessPackedMats;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates a row for the given detail class: AllHU and PackedMat delegate to their new methods,
     * while PackInstr and any unknown class throw a RuntimeException, so callers cannot add
     * PackInstr rows through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_PackProcessAllHU.class) {
            return (T)this.newESD_PackProcessAllHU();
        }
        if (tableEntityClass == ESD_PackProcessPackInstr.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_PackProcessPackedMat.class) {
            return (T)this.newESD_PackProcessPackedMat();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletes only ESD_PackProcessAllHU rows, through deleteESD_PackProcessAllHU; a PackInstr or
     * PackedMat entity, or any other table entity, raises a RuntimeException before the document
     * is touched.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_PackProcessAllHU) {
            this.deleteESD_PackProcessAllHU((ESD_PackProcessAllHU)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_PackProcessPackInstr) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_PackProcessPackedMat) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Builds a new list on each call holding the three detail classes in a fixed order, AllHU,
     * PackInstr, PackedMat, sized for exactly those three.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ESD_PackProcessAllHU.class);
        result.add((Class<T>)ESD_PackProcessPackInstr.class);
        result.add((Class<T>)ESD_PackProcessPackedMat.class);
        return result;
    }
    
}
