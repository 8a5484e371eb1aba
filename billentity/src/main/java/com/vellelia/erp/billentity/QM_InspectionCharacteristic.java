/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * QM_InspectionCharacteristic(QM_InspectionCharacteristic)<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionCharacteristic extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity, parseDocument or load.
     */
    protected QM_InspectionCharacteristic() {}

    /**
     * Data object key checked in parseDocument and passed to the loader.
     */
    public static final String QM_InspectionCharacteristic = "QM_InspectionCharacteristic";
    /**
     * Head field keys; each accessor below passes one to value_Long, value_String, value_Int or
     * setValue on the wrapped document.
     */
    public static final String CharacteristicWeightingID = "CharacteristicWeightingID";
    public static final String ClassCharacteristicID = "ClassCharacteristicID";
    public static final String ClassMidpoint = "ClassMidpoint";
    public static final String ClassWidth = "ClassWidth";
    public static final String ClassesNo = "ClassesNo";
    public static final String CopyModel = "CopyModel";
    public static final String DecimalPlaces = "DecimalPlaces";
    public static final String DefectCode = "DefectCode";
    public static final String DefectCodeGroup = "DefectCodeGroup";
    public static final String DefectCodeText = "DefectCodeText";
    public static final String IsAdditiveSample = "IsAdditiveSample";
    public static final String IsCharacterAttribution = "IsCharacterAttribution";
    public static final String IsCheckTargetValue = "IsCheckTargetValue";
    public static final String IsClassedRecording = "IsClassedRecording";
    public static final String IsDestructiveInspection = "IsDestructiveInspection";
    public static final String IsFixedIndicator = "IsFixedIndicator";
    public static final String IsFixedScope = "IsFixedScope";
    public static final String IsLargerScope = "IsLargerScope";
    public static final String IsLowerSpecificationLimit = "IsLowerSpecificationLimit";
    public static final String IsNoCharacterRecording = "IsNoCharacterRecording";
    public static final String IsOptionalCharacter = "IsOptionalCharacter";
    public static final String IsQualitativeCharacter = "IsQualitativeCharacter";
    public static final String IsQuantitativeCharacter = "IsQuantitativeCharacter";
    public static final String IsRecordMeasuredvals = "IsRecordMeasuredvals";
    public static final String IsRequiredCharacter = "IsRequiredCharacter";
    public static final String IsSamplingProcedure = "IsSamplingProcedure";
    public static final String IsScopeNotFixed = "IsScopeNotFixed";
    public static final String IsSingleResult = "IsSingleResult";
    public static final String IsSmallerScope = "IsSmallerScope";
    public static final String IsSummerRecording = "IsSummerRecording";
    public static final String IsUpperSpecificationLimit = "IsUpperSpecificationLimit";
    public static final String LowerLimitValue = "LowerLimitValue";
    public static final String PlantID = "PlantID";
    public static final String TargetValue = "TargetValue";
    public static final String UnitID = "UnitID";
    public static final String UpperLimitValue = "UpperLimitValue";
    public static final String UseCode = "UseCode";
    /**
     * Cached catalog detail rows; null until a full load, a single-row lookup or a new row creates
     * it.
     */
    private List<EQM_InspectionCharacterCatalog> eqm_inspectionCharacterCatalogs;
    /**
     * Rows staged to be hidden; deleteALLTmp strips them from the cached list before each detail
     * access.
     */
    private List<EQM_InspectionCharacterCatalog> eqm_inspectionCharacterCatalog_tmp;
    /**
     * OID-to-row cache beside the list; newEQM_InspectionCharacterCatalog also registers each new
     * row here under its system OID.
     */
    private Map<Long, EQM_InspectionCharacterCatalog> eqm_inspectionCharacterCatalogMap;
    /**
     * True only after initEQM_InspectionCharacterCatalogs; partial lists built by lookups or new
     * rows leave it false.
     */
    private boolean eqm_inspectionCharacterCatalog_init;
    
    /**
     * Loads all catalog rows once: the fetch fills the fresh map and returns the list. While the
     * flag is false, a call replaces any partial list and map built earlier, so rows created by
     * newEQM_InspectionCharacterCatalog are then held only in the list this fetch returns.
     */
    public void initEQM_InspectionCharacterCatalogs() throws Throwable {
        if (eqm_inspectionCharacterCatalog_init) {
            return;
        }
        eqm_inspectionCharacterCatalogMap = new HashMap<>();
        eqm_inspectionCharacterCatalogs = EQM_InspectionCharacterCatalog.getTableEntities(this.document.getContext(), this, EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog, EQM_InspectionCharacterCatalog.class, eqm_inspectionCharacterCatalogMap);
        eqm_inspectionCharacterCatalog_init = true;
    }
    
    /**
     * Takes the document from the context and runs the key check of parseDocument.
     */
    public static QM_InspectionCharacteristic parseEntity(RichDocumentContext _context) throws Throwable {
        QM_InspectionCharacteristic result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws when the form's source key is not QM_InspectionCharacteristic; otherwise the entity
     * wraps the same document, and every accessor reads or writes it.
     */
    public static QM_InspectionCharacteristic parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InspectionCharacteristic)) {
            throw new RuntimeException("数据对象不是QM_InspectionCharacteristic(QM_InspectionCharacteristic)的数据对象,无法生成QM_InspectionCharacteristic(QM_InspectionCharacteristic)实体.");
        }
        QM_InspectionCharacteristic result = new QM_InspectionCharacteristic();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and the staging list holds entries; the staging list is then
     * set to null, so repeated calls cost nothing.
     */
    private void deleteALLTmp() {
        if (eqm_inspectionCharacterCatalogs != null && eqm_inspectionCharacterCatalog_tmp != null && eqm_inspectionCharacterCatalog_tmp.size() > 0) {
            eqm_inspectionCharacterCatalogs.removeAll(eqm_inspectionCharacterCatalog_tmp);
            eqm_inspectionCharacterCatalog_tmp.clear();
            eqm_inspectionCharacterCatalog_tmp = null;
        }
    }
    
    /**
     * Hands out a copy, so changes to the result do not reach the cache; tableEntities returns the
     * live list.
     */
    public List<EQM_InspectionCharacterCatalog> eqm_inspectionCharacterCatalogs() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionCharacterCatalogs();
        return new ArrayList<EQM_InspectionCharacterCatalog>(eqm_inspectionCharacterCatalogs);
    }
    
    public EQM_InspectionCharacterCatalog eqm_inspectionCharacterCatalog(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below are never fetched and give null.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is checked first; a key it lacks is fetched and cached in the
        // map only, not appended to the list.
        if (eqm_inspectionCharacterCatalog_init) {
            if (eqm_inspectionCharacterCatalogMap.containsKey(primaryValue)) {
                return eqm_inspectionCharacterCatalogMap.get(primaryValue);
            } else {
                EQM_InspectionCharacterCatalog dtl = EQM_InspectionCharacterCatalog.getTableEntitie(this.document.getContext(), this, EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog, primaryValue);
                eqm_inspectionCharacterCatalogMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // With no full load yet, the first lookup starts an empty partial cache, and later lookups
        // hit it before fetching.
        if (eqm_inspectionCharacterCatalogs == null) {
            eqm_inspectionCharacterCatalogs = new ArrayList<>();
            eqm_inspectionCharacterCatalogMap = new HashMap<>();
        } else {
            if (eqm_inspectionCharacterCatalogMap.containsKey(primaryValue)) {
                return eqm_inspectionCharacterCatalogMap.get(primaryValue);
            }
        }
        
        // A key with no row gives null and changes nothing; a found row joins both list and map.
        // For example, looking up 12 and then 15 leaves a two-row list until a full load replaces
        // it.
        EQM_InspectionCharacterCatalog dtl = EQM_InspectionCharacterCatalog.getTableEntitie(this.document.getContext(), this, EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog, primaryValue);
        if (dtl == null) {
            return null;
        }

        eqm_inspectionCharacterCatalogs.add(dtl);
        eqm_inspectionCharacterCatalogMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Maps the field key to its column name through key2ColumnNames and filters a fresh copy of
     * every row on that column.
     */
    public List<EQM_InspectionCharacterCatalog> eqm_inspectionCharacterCatalogs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_InspectionCharacterCatalog.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_inspectionCharacterCatalogs(), columnName, filterValue);
    }
    
    public EQM_InspectionCharacterCatalog newEQM_InspectionCharacterCatalog() throws Throwable {
        deleteALLTmp();
        // Appends a row to the catalog table in the document, passing on the entity's
        // runValueChanged setting, and gets that row's index.
        int rowIndex = document.appendDetail(EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog, runValueChanged);
        DataTable rst = document.get_impl(EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog);
        // The new row's system OID becomes its key in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The row object is bound to the table, OID and row index just read, so its fields refer
        // to the appended row.
        EQM_InspectionCharacterCatalog dtl = new EQM_InspectionCharacterCatalog(this.document.getContext(), this, rst, oid, rowIndex, EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog);
        // Without a full load, the existing list and map are replaced by new ones, and this row is
        // then the only entry. The flag stays false, so a later full load reloads every row.
        if (!eqm_inspectionCharacterCatalog_init) {
            eqm_inspectionCharacterCatalogs = new ArrayList<>();
            eqm_inspectionCharacterCatalogMap = new HashMap<>();
        }
        // Keeps list and map in step, so an OID lookup for the new row hits the cache.
        eqm_inspectionCharacterCatalogs.add(dtl);
        eqm_inspectionCharacterCatalogMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Weighting and class characteristic come back as Long values through value_Long.
     */
    public Long getCharacteristicWeightingID() throws Throwable {
        return value_Long(CharacteristicWeightingID);
    }
    
    public Long getClassCharacteristicID() throws Throwable {
        return value_Long(ClassCharacteristicID);
    }
    
    /**
     * Class midpoint, width and count are held as text, not as numbers.
     */
    public String getClassMidpoint() throws Throwable {
        return value_String(ClassMidpoint);
    }
    
    public String getClassWidth() throws Throwable {
        return value_String(ClassWidth);
    }
    
    public String getClassesNo() throws Throwable {
        return value_String(ClassesNo);
    }
    
    public String getCopyModel() throws Throwable {
        return value_String(CopyModel);
    }
    
    /**
     * Writes through setValue and returns this entity, so setters can be chained, for example
     * setCopyModel(a).setDecimalPlaces(2).
     */
    public QM_InspectionCharacteristic setCopyModel(String value) throws Throwable {
        setValue(CopyModel, value);
        return this;
    }
    
    /**
     * Read as an int, and set through the same field key by the setter below.
     */
    public int getDecimalPlaces() throws Throwable {
        return value_Int(DecimalPlaces);
    }
    
    public QM_InspectionCharacteristic setDecimalPlaces(int value) throws Throwable {
        setValue(DecimalPlaces, value);
        return this;
    }
    
    /**
     * Defect code, group and text are read-only strings here.
     */
    public String getDefectCode() throws Throwable {
        return value_String(DefectCode);
    }
    
    public String getDefectCodeGroup() throws Throwable {
        return value_String(DefectCodeGroup);
    }
    
    public String getDefectCodeText() throws Throwable {
        return value_String(DefectCodeText);
    }
    
    /**
     * The Is fields come back as int through value_Int; each setter writes the given int through
     * setValue and returns this.
     */
    public int getIsAdditiveSample() throws Throwable {
        return value_Int(IsAdditiveSample);
    }
    
    public QM_InspectionCharacteristic setIsAdditiveSample(int value) throws Throwable {
        setValue(IsAdditiveSample, value);
        return this;
    }
    
    public int getIsCharacterAttribution() throws Throwable {
        return value_Int(IsCharacterAttribution);
    }
    
    public QM_InspectionCharacteristic setIsCharacterAttribution(int value) throws Throwable {
        setValue(IsCharacterAttribution, value);
        return this;
    }
    
    public int getIsCheckTargetValue() throws Throwable {
        return value_Int(IsCheckTargetValue);
    }
    
    public QM_InspectionCharacteristic setIsCheckTargetValue(int value) throws Throwable {
        setValue(IsCheckTargetValue, value);
        return this;
    }
    
    public int getIsClassedRecording() throws Throwable {
        return value_Int(IsClassedRecording);
    }
    
    public QM_InspectionCharacteristic setIsClassedRecording(int value) throws Throwable {
        setValue(IsClassedRecording, value);
        return this;
    }
    
    public int getIsDestructiveInspection() throws Throwable {
        return value_Int(IsDestructiveInspection);
    }
    
    public QM_InspectionCharacteristic setIsDestructiveInspection(int value) throws Throwable {
        setValue(IsDestructiveInspection, value);
        return this;
    }
    
    /**
     * Written through setValue like the other flags, and returns this for chaining.
     */
    public QM_InspectionCharacteristic setIsFixedIndicator(int value) throws Throwable {
        setValue(IsFixedIndicator, value);
        return this;
    }
    
    /**
     * Fixed, larger, smaller and not-fixed scope are separate int fields; nothing here keeps them
     * consistent with each other.
     */
    public int getIsFixedScope() throws Throwable {
        return value_Int(IsFixedScope);
    }
    
    public QM_InspectionCharacteristic setIsFixedScope(int value) throws Throwable {
        setValue(IsFixedScope, value);
        return this;
    }
    
    public int getIsLargerScope() throws Throwable {
        return value_Int(IsLargerScope);
    }
    
    /**
     * The flag is an int field apart from LowerLimitValue; setting one does not change the other.
     */
    public int getIsLowerSpecificationLimit() throws Throwable {
        return value_Int(IsLowerSpecificationLimit);
    }
    
    public QM_InspectionCharacteristic setIsLowerSpecificationLimit(int value) throws Throwable {
        setValue(IsLowerSpecificationLimit, value);
        return this;
    }
    
    public int getIsNoCharacterRecording() throws Throwable {
        return value_Int(IsNoCharacterRecording);
    }
    
    public QM_InspectionCharacteristic setIsNoCharacterRecording(int value) throws Throwable {
        setValue(IsNoCharacterRecording, value);
        return this;
    }
    
    public int getIsOptionalCharacter() throws Throwable {
        return value_Int(IsOptionalCharacter);
    }
    
    public QM_InspectionCharacteristic setIsOptionalCharacter(int value) throws Throwable {
        setValue(IsOptionalCharacter, value);
        return this;
    }
    
    public int getIsQualitativeCharacter() throws Throwable {
        return value_Int(IsQualitativeCharacter);
    }
    
    public QM_InspectionCharacteristic setIsQualitativeCharacter(int value) throws Throwable {
        setValue(IsQualitativeCharacter, value);
        return this;
    }
    
    public int getIsQuantitativeCharacter() throws Throwable {
        return value_Int(IsQuantitativeCharacter);
    }
    
    public QM_InspectionCharacteristic setIsQuantitativeCharacter(int value) throws Throwable {
        setValue(IsQuantitativeCharacter, value);
        return this;
    }
    
    /**
     * Flag read through value_Int; its setter writes any int, as no range check is made here.
     */
    public int getIsRecordMeasuredvals() throws Throwable {
        return value_Int(IsRecordMeasuredvals);
    }
    
    public QM_InspectionCharacteristic setIsRecordMeasuredvals(int value) throws Throwable {
        setValue(IsRecordMeasuredvals, value);
        return this;
    }
    
    public int getIsRequiredCharacter() throws Throwable {
        return value_Int(IsRequiredCharacter);
    }
    
    public QM_InspectionCharacteristic setIsRequiredCharacter(int value) throws Throwable {
        setValue(IsRequiredCharacter, value);
        return this;
    }
    
    public int getIsSamplingProcedure() throws Throwable {
        return value_Int(IsSamplingProcedure);
    }
    
    public QM_InspectionCharacteristic setIsSamplingProcedure(int value) throws Throwable {
        setValue(IsSamplingProcedure, value);
        return this;
    }
    
    /**
     * Another scope flag, read and written like the scope flags above.
     */
    public int getIsScopeNotFixed() throws Throwable {
        return value_Int(IsScopeNotFixed);
    }
    
    public QM_InspectionCharacteristic setIsScopeNotFixed(int value) throws Throwable {
        setValue(IsScopeNotFixed, value);
        return this;
    }
    
    /**
     * Recording-mode flags: single result, sampling procedure and summary recording are stored as
     * plain ints.
     */
    public int getIsSingleResult() throws Throwable {
        return value_Int(IsSingleResult);
    }
    
    public QM_InspectionCharacteristic setIsSingleResult(int value) throws Throwable {
        setValue(IsSingleResult, value);
        return this;
    }
    
    public int getIsSmallerScope() throws Throwable {
        return value_Int(IsSmallerScope);
    }
    
    public QM_InspectionCharacteristic setIsSmallerScope(int value) throws Throwable {
        setValue(IsSmallerScope, value);
        return this;
    }
    
    public int getIsSummerRecording() throws Throwable {
        return value_Int(IsSummerRecording);
    }
    
    public QM_InspectionCharacteristic setIsSummerRecording(int value) throws Throwable {
        setValue(IsSummerRecording, value);
        return this;
    }
    
    /**
     * Upper limit flag, kept apart from the UpperLimitValue text in the same way as the lower
     * pair.
     */
    public int getIsUpperSpecificationLimit() throws Throwable {
        return value_Int(IsUpperSpecificationLimit);
    }
    
    public QM_InspectionCharacteristic setIsUpperSpecificationLimit(int value) throws Throwable {
        setValue(IsUpperSpecificationLimit, value);
        return this;
    }
    
    /**
     * The limit is text; the setter stores any string and makes no check against UpperLimitValue.
     */
    public String getLowerLimitValue() throws Throwable {
        return value_String(LowerLimitValue);
    }
    
    public QM_InspectionCharacteristic setLowerLimitValue(String value) throws Throwable {
        setValue(LowerLimitValue, value);
        return this;
    }
    
    /**
     * Plant is read as a Long key and has no setter here.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Target value is held as text, like the two limit values.
     */
    public String getTargetValue() throws Throwable {
        return value_String(TargetValue);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Stores the unit key through setValue and returns this.
     */
    public QM_InspectionCharacteristic setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * Upper limit as text, read and set through the same field key.
     */
    public String getUpperLimitValue() throws Throwable {
        return value_String(UpperLimitValue);
    }
    
    public QM_InspectionCharacteristic setUpperLimitValue(String value) throws Throwable {
        setValue(UpperLimitValue, value);
        return this;
    }
    
    /**
     * Read-only string field.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Loads every catalog row if needed and returns the live list, so callers of this path
        // change the entity's own cache.
        if (tableEntityClass == EQM_InspectionCharacterCatalog.class) {
            initEQM_InspectionCharacterCatalogs();
            return (List<T>)eqm_inspectionCharacterCatalogs;
        }
        // Any other class is not a detail table of this entity.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Passes to newEQM_InspectionCharacterCatalog, so the generic path appends a document row
        // and caches it just like the typed method.
        if (tableEntityClass == EQM_InspectionCharacterCatalog.class) {
            return (T)this.newEQM_InspectionCharacterCatalog();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row is ever deleted through this method.
        if (tableEntity instanceof EQM_InspectionCharacterCatalog) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one, listing the single detail class that tableEntities and newTableEntity
        // accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_InspectionCharacterCatalog.class);
        return result;
    }
    
    /**
     * Builds a loader on the context and fetches by primary key; an unknown key goes to the
     * loader's not-found error.
     */
    public static QM_InspectionCharacteristic load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_InspectionCharacteristic_Loader(context).load(primaryValue);
    }
    
}
