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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * SD_MaterialVariantConfiguration(SD_MaterialVariantConfiguration)<br>
 * 
 * @author 示例团队
 */
public class SD_MaterialVariantConfiguration extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or parseEntity, which attach the document that header
     * fields, detail fields and both row caches read from.
     */
    protected SD_MaterialVariantConfiguration() {}

    /**
     * Form key for parseDocument. The keys starting with DevelopResult_ are read from one detail
     * row chosen by OID; the other keys are header fields read without an OID.
     */
    public static final String SD_MaterialVariantConfiguration = "SD_MaterialVariantConfiguration";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String DevelopResult_BOMBaseQuantity = "DevelopResult_BOMBaseQuantity";
    public static final String DevelopResult_BOMBillDtlID = "DevelopResult_BOMBillDtlID";
    public static final String DevelopResult_ClassificationMaterialIndex = "DevelopResult_ClassificationMaterialIndex";
    public static final String DevelopResult_HighBOMBillDtlID = "DevelopResult_HighBOMBillDtlID";
    public static final String DevelopResult_MaterialID = "DevelopResult_MaterialID";
    public static final String DevelopResult_Quantity = "DevelopResult_Quantity";
    public static final String DevelopResult_UnitID = "DevelopResult_UnitID";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    public static final String MaterialConfigProfileID = "MaterialConfigProfileID";
    public static final String MaterialID = "MaterialID";
    public static final String OrderBOMBillID = "OrderBOMBillID";
    public static final String PlantID = "PlantID";
    public static final String SchedulelineDate = "SchedulelineDate";
    public static final String UnitID = "UnitID";
    /**
     * Cached ESD_DevelopResult rows, loaded lazily by initESD_DevelopResults; null before the
     * first load.
     */
    private List<ESD_DevelopResult> esd_developResults;
    /**
     * ESD_DevelopResult rows that deleteALLTmp removes from the cache on the next access. Null
     * when empty.
     */
    private List<ESD_DevelopResult> esd_developResult_tmp;
    /**
     * ESD_DevelopResult rows keyed by Long. A new map is made on each first load and passed to
     * getTableEntities.
     */
    private Map<Long, ESD_DevelopResult> esd_developResultMap;
    /**
     * Set only after the load returns, so a throwing load leaves it false and is retried.
     */
    private boolean esd_developResult_init;
    /**
     * The four fields for ESD_ResultCharacteristic rows follow the same pattern as the
     * ESD_DevelopResult fields above, with their own cache, temporary list, map and flag. Loading
     * one table never loads the other.
     */
    private List<ESD_ResultCharacteristic> esd_resultCharacteristics;
    private List<ESD_ResultCharacteristic> esd_resultCharacteristic_tmp;
    private Map<Long, ESD_ResultCharacteristic> esd_resultCharacteristicMap;
    private boolean esd_resultCharacteristic_init;
    
    /**
     * One-time load of ESD_DevelopResult rows through the document's context. Later calls return
     * without reloading, keeping the same list and map.
     */
    public void initESD_DevelopResults() throws Throwable {
        if (esd_developResult_init) {
            return;
        }
        esd_developResultMap = new HashMap<>();
        esd_developResults = ESD_DevelopResult.getTableEntities(this.document.getContext(), this, ESD_DevelopResult.ESD_DevelopResult, ESD_DevelopResult.class, esd_developResultMap);
        esd_developResult_init = true;
    }
    
    /**
     * One-time load of ESD_ResultCharacteristic rows, independent of the ESD_DevelopResult cache
     * and its flag.
     */
    public void initESD_ResultCharacteristics() throws Throwable {
        if (esd_resultCharacteristic_init) {
            return;
        }
        esd_resultCharacteristicMap = new HashMap<>();
        esd_resultCharacteristics = ESD_ResultCharacteristic.getTableEntities(this.document.getContext(), this, ESD_ResultCharacteristic.ESD_ResultCharacteristic, ESD_ResultCharacteristic.class, esd_resultCharacteristicMap);
        esd_resultCharacteristic_init = true;
    }
    
    /**
     * Pulls the rich document out of the context and passes it to parseDocument for the form
     * check.
     */
    public static SD_MaterialVariantConfiguration parseEntity(RichDocumentContext _context) throws Throwable {
        SD_MaterialVariantConfiguration result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is SD_MaterialVariantConfiguration.
     * On a match, a new entity keeps the document reference; no rows are loaded yet.
     */
    public static SD_MaterialVariantConfiguration parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_MaterialVariantConfiguration)) {
            throw new RuntimeException("数据对象不是SD_MaterialVariantConfiguration(SD_MaterialVariantConfiguration)的数据对象,无法生成SD_MaterialVariantConfiguration(SD_MaterialVariantConfiguration)实体.");
        }
        SD_MaterialVariantConfiguration result = new SD_MaterialVariantConfiguration();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles each table on its own. For each one, only when the cached list exists and its tmp
     * list is non-empty, the tmp rows leave the cache, then tmp is cleared and set to null. A
     * table that was never loaded is skipped.
     */
    private void deleteALLTmp() {
        if (esd_developResults != null && esd_developResult_tmp != null && esd_developResult_tmp.size() > 0) {
            esd_developResults.removeAll(esd_developResult_tmp);
            esd_developResult_tmp.clear();
            esd_developResult_tmp = null;
        }
        // Same removal for the ESD_ResultCharacteristic cache, checked independently of the first
        // table.
        if (esd_resultCharacteristics != null && esd_resultCharacteristic_tmp != null && esd_resultCharacteristic_tmp.size() > 0) {
            esd_resultCharacteristics.removeAll(esd_resultCharacteristic_tmp);
            esd_resultCharacteristic_tmp.clear();
            esd_resultCharacteristic_tmp = null;
        }
    }
    
    /**
     * Purges temporary rows of both tables, loads ESD_DevelopResult rows if needed, and returns a
     * copy that callers can change without touching the cache.
     */
    public List<ESD_DevelopResult> esd_developResults() throws Throwable {
        deleteALLTmp();
        initESD_DevelopResults();
        return new ArrayList<ESD_DevelopResult>(esd_developResults);
    }
    
    /**
     * Same purge, then loads ESD_ResultCharacteristic rows if needed, and returns a copy of them.
     */
    public List<ESD_ResultCharacteristic> esd_resultCharacteristics() throws Throwable {
        deleteALLTmp();
        initESD_ResultCharacteristics();
        return new ArrayList<ESD_ResultCharacteristic>(esd_resultCharacteristics);
    }
    
    /**
     * Turns filterKey into a column name through ESD_ResultCharacteristic.key2ColumnNames.
     * EntityUtil.filter then keeps, from a fresh copy of the rows, those whose column matches
     * filterValue.
     */
    public List<ESD_ResultCharacteristic> esd_resultCharacteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_ResultCharacteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_resultCharacteristics(), columnName, filterValue);
    }
    
    /**
     * Header getters like this one read a single value with no OID. The value_ method chosen fixes
     * the Java type, here a BigDecimal.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    /**
     * Detail getters take the OID of a row and read the named field from that row only. For
     * example, two rows with OIDs a and b can return different quantities for the same key.
     */
    public BigDecimal getDevelopResult_BOMBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(DevelopResult_BOMBaseQuantity, oid);
    }
    
    public Long getDevelopResult_BOMBillDtlID(Long oid) throws Throwable {
        return value_Long(DevelopResult_BOMBillDtlID, oid);
    }
    
    /**
     * Returns a primitive int through value_Int, unlike the boxed Long and BigDecimal getters
     * around it.
     */
    public int getDevelopResult_ClassificationMaterialIndex(Long oid) throws Throwable {
        return value_Int(DevelopResult_ClassificationMaterialIndex, oid);
    }
    
    public Long getDevelopResult_HighBOMBillDtlID(Long oid) throws Throwable {
        return value_Long(DevelopResult_HighBOMBillDtlID, oid);
    }
    
    public Long getDevelopResult_MaterialID(Long oid) throws Throwable {
        return value_Long(DevelopResult_MaterialID, oid);
    }
    
    public BigDecimal getDevelopResult_Quantity(Long oid) throws Throwable {
        return value_BigDecimal(DevelopResult_Quantity, oid);
    }
    
    public Long getDevelopResult_UnitID(Long oid) throws Throwable {
        return value_Long(DevelopResult_UnitID, oid);
    }
    
    /**
     * Header ID getters from here down each return a boxed Long via value_Long, read without an
     * OID.
     */
    public Long getMaterialBillDtlID() throws Throwable {
        return value_Long(MaterialBillDtlID);
    }
    
    public Long getMaterialConfigProfileID() throws Throwable {
        return value_Long(MaterialConfigProfileID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOrderBOMBillID() throws Throwable {
        return value_Long(OrderBOMBillID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * SchedulelineDate is read as a Long through value_Long, the same way as the ID fields.
     */
    public Long getSchedulelineDate() throws Throwable {
        return value_Long(SchedulelineDate);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Returns the cached list itself, not a copy, for whichever of the two row classes is asked
     * for, loading it first if needed. Callers' changes therefore reach the cache. Any other class
     * gets a bare RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_DevelopResult.class) {
            initESD_DevelopResults();
            return (List<T>)esd_developResults;
        }
        // Checked only after the ESD_DevelopResult test; it loads and returns the
        // ESD_ResultCharacteristic cache in the same way.
        if (tableEntityClass == ESD_ResultCharacteristic.class) {
            initESD_ResultCharacteristics();
            return (List<T>)esd_resultCharacteristics;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creating a row is refused with the same message for both detail row classes and for any
     * other class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_DevelopResult.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_ResultCharacteristic.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for rows of either detail type and for any other row.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_DevelopResult) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_ResultCharacteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both detail row classes in a list sized for two: ESD_DevelopResult first, then
     * ESD_ResultCharacteristic.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_DevelopResult.class);
        result.add((Class<T>)ESD_ResultCharacteristic.class);
        return result;
    }
    
}
