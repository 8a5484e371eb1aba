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
 * EQM_MaterialSpecificationDtl(EQM_MaterialSpecificationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_MaterialSpecificationDtl extends AbstractTableEntity {
    /**
     * Table key, also the default tableKey for the standalone constructor.
     */
    public static final String EQM_MaterialSpecificationDtl = "EQM_MaterialSpecificationDtl";
    protected EQM_MaterialSpecificationDtl() {
        super();
    }
    
    /**
     * Constructor for a row inside a parent bill: it keeps the owning bill entity and takes
     * tableKey from the caller instead of fixing it to this table's key.
     */
    public EQM_MaterialSpecificationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor: no owning bill entity is set, and tableKey is fixed to this table's
     * key.
     */
    public EQM_MaterialSpecificationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_MaterialSpecificationDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports QM_MaterialSpecification as the bill this detail table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_MaterialSpecification.QM_MaterialSpecification;
    }
    
    /**
     * Column key constants, each holding its own name; every one is registered in key2ColumnNames
     * below.
     */
    public static final String BaseSamplingQuantity = "BaseSamplingQuantity";
    public static final String ClassCharacteristicID = "ClassCharacteristicID";
    public static final String CopyModel = "CopyModel";
    public static final String DecimalPlaces = "DecimalPlaces";
    public static final String InspecPointSampProcedureID = "InspecPointSampProcedureID";
    public static final String InspectionCharacteristicID = "InspectionCharacteristicID";
    public static final String LowerSpecificationLimit = "LowerSpecificationLimit";
    public static final String MaterialID = "MaterialID";
    public static final String MeasureUnitID = "MeasureUnitID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SamplingProcedureID = "SamplingProcedureID";
    public static final String SamplingUnitID = "SamplingUnitID";
    public static final String SelectedSetsID = "SelectedSetsID";
    public static final String SelectedSetsPlantID = "SelectedSetsPlantID";
    public static final String TargetValue = "TargetValue";
    public static final String UpperSpecificationLimit = "UpperSpecificationLimit";
    /**
     * Seventeen keys, each mapped to the identical string; unknown keys give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseSamplingQuantity", BaseSamplingQuantity);
        key2ColumnNames.put("ClassCharacteristicID", ClassCharacteristicID);
        key2ColumnNames.put("CopyModel", CopyModel);
        key2ColumnNames.put("DecimalPlaces", DecimalPlaces);
        key2ColumnNames.put("InspecPointSampProcedureID", InspecPointSampProcedureID);
        key2ColumnNames.put("InspectionCharacteristicID", InspectionCharacteristicID);
        key2ColumnNames.put("LowerSpecificationLimit", LowerSpecificationLimit);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MeasureUnitID", MeasureUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SamplingProcedureID", SamplingProcedureID);
        key2ColumnNames.put("SamplingUnitID", SamplingUnitID);
        key2ColumnNames.put("SelectedSetsID", SelectedSetsID);
        key2ColumnNames.put("SelectedSetsPlantID", SelectedSetsPlantID);
        key2ColumnNames.put("TargetValue", TargetValue);
        key2ColumnNames.put("UpperSpecificationLimit", UpperSpecificationLimit);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The sampling quantity is read as BigDecimal, so its decimal scale is kept.
     */
    public BigDecimal getBaseSamplingQuantity() throws Throwable {
        return value_BigDecimal(BaseSamplingQuantity);
    }
    
    public Long getClassCharacteristicID() throws Throwable {
        return value_Long(ClassCharacteristicID);
    }
    
    /**
     * Setters write through valueByColumnName and return this entity, so several columns can be
     * set in one chained expression.
     */
    public EQM_MaterialSpecificationDtl setClassCharacteristicID(Long value) throws Throwable {
        valueByColumnName(ClassCharacteristicID, value);
        return this;
    }
    
    public String getCopyModel() throws Throwable {
        return value_String(CopyModel);
    }
    
    public EQM_MaterialSpecificationDtl setCopyModel(String value) throws Throwable {
        valueByColumnName(CopyModel, value);
        return this;
    }
    
    /**
     * Decimal places are read and written as a primitive int.
     */
    public int getDecimalPlaces() throws Throwable {
        return value_Int(DecimalPlaces);
    }
    
    public EQM_MaterialSpecificationDtl setDecimalPlaces(int value) throws Throwable {
        valueByColumnName(DecimalPlaces, value);
        return this;
    }
    
    public Long getInspecPointSampProcedureID() throws Throwable {
        return value_Long(InspecPointSampProcedureID);
    }
    
    public Long getInspectionCharacteristicID() throws Throwable {
        return value_Long(InspectionCharacteristicID);
    }
    
    public EQM_MaterialSpecificationDtl setInspectionCharacteristicID(Long value) throws Throwable {
        valueByColumnName(InspectionCharacteristicID, value);
        return this;
    }
    
    /**
     * The specification limits and target value are stored as String, not numbers, so comparing
     * them needs parsing by the caller.
     */
    public String getLowerSpecificationLimit() throws Throwable {
        return value_String(LowerSpecificationLimit);
    }
    
    public EQM_MaterialSpecificationDtl setLowerSpecificationLimit(String value) throws Throwable {
        valueByColumnName(LowerSpecificationLimit, value);
        return this;
    }
    
    /**
     * MaterialID has a setter but no getter here; SelectedSetsPlantID below is the same.
     */
    public EQM_MaterialSpecificationDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getMeasureUnitID() throws Throwable {
        return value_Long(MeasureUnitID);
    }
    
    public EQM_MaterialSpecificationDtl setMeasureUnitID(Long value) throws Throwable {
        valueByColumnName(MeasureUnitID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EQM_MaterialSpecificationDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * SamplingProcedureID, SamplingUnitID and InspecPointSampProcedureID have getters only; no
     * setters for them are defined here.
     */
    public Long getSamplingProcedureID() throws Throwable {
        return value_Long(SamplingProcedureID);
    }
    
    public Long getSamplingUnitID() throws Throwable {
        return value_Long(SamplingUnitID);
    }
    
    public Long getSelectedSetsID() throws Throwable {
        return value_Long(SelectedSetsID);
    }
    
    public EQM_MaterialSpecificationDtl setSelectedSetsID(Long value) throws Throwable {
        valueByColumnName(SelectedSetsID, value);
        return this;
    }
    
    public EQM_MaterialSpecificationDtl setSelectedSetsPlantID(Long value) throws Throwable {
        valueByColumnName(SelectedSetsPlantID, value);
        return this;
    }
    
    public String getTargetValue() throws Throwable {
        return value_String(TargetValue);
    }
    
    public EQM_MaterialSpecificationDtl setTargetValue(String value) throws Throwable {
        valueByColumnName(TargetValue, value);
        return this;
    }
    
    public String getUpperSpecificationLimit() throws Throwable {
        return value_String(UpperSpecificationLimit);
    }
    
    public EQM_MaterialSpecificationDtl setUpperSpecificationLimit(String value) throws Throwable {
        valueByColumnName(UpperSpecificationLimit, value);
        return this;
    }
    
    /**
     * Primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table; its constructor is not shown here, so use this factory.
     */
    public static EQM_MaterialSpecificationDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_MaterialSpecificationDtl_Loader(context);
    }
    /**
     * Builds the detail list for a parent bill from the named table of the parent's document; if
     * that table is absent, an empty small list is returned instead of null.
     */
    public static List<EQM_MaterialSpecificationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_MaterialSpecificationDtl> clz, final Map<Long, EQM_MaterialSpecificationDtl> map) throws Throwable {
        List<EQM_MaterialSpecificationDtl> result = null;

        // The table is read from the parent's document under tableKey, so the same code serves
        // whatever key the caller passes.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The list gets the context, parent, key, class and map, so its entries can be tied
            // back to the parent bill and looked up by OID.
            result = new EntityArrayList<EQM_MaterialSpecificationDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one detail row by OID in the parent's named table; it returns null when the table is
     * missing, empty, or has no row with that OID.
     */
    public static EQM_MaterialSpecificationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_MaterialSpecificationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose system OID equals oid; only the first is
            // used, so with matches {4, 9} the entity is bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the bill-aware constructor, so the entity keeps parent as its bill and tableKey
            // as given.
            result = new EQM_MaterialSpecificationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
