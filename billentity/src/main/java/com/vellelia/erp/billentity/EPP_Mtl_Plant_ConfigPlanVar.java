/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EPP_Mtl_Plant_ConfigPlanVar(EPP_Mtl_Plant_ConfigPlanVar)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Mtl_Plant_ConfigPlanVar extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor uses as the default tableKey and that the
     * loader uses as the table it queries.
     */
    public static final String EPP_Mtl_Plant_ConfigPlanVar = "EPP_Mtl_Plant_ConfigPlanVar";
    /**
     * This protected form sets nothing beyond what the base constructor does.
     */
    protected EPP_Mtl_Plant_ConfigPlanVar() {
        super();
    }
    
    /**
     * Used for a row inside a parent bill's document, as getTableEntitie does; it stores the
     * parent and the table key under which that document holds the rows.
     */
    public EPP_Mtl_Plant_ConfigPlanVar(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows fetched on their own by the loader; tableKey becomes this table's own name,
     * and billEntity is not set by this constructor.
     */
    public EPP_Mtl_Plant_ConfigPlanVar(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Mtl_Plant_ConfigPlanVar;
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar(DataTable data, Long oid, int rowIndex) {
        // Delegates to the four-argument form with a null context.
        this(null, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names V_Material as the bill this table belongs to, the same bill that
        // EPP_Mtl_CharValueAssignment reports.
        return V_Material.V_Material;
    }
    
    /**
     * Column keys; this table has the same keys as EPP_Mtl_CharValueAssignment plus PlantID, and
     * each key equals its column name.
     */
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String ClassificationBillDtlID = "ClassificationBillDtlID";
    public static final String ClassificationID = "ClassificationID";
    public static final String IsAdd = "IsAdd";
    public static final String MaterialConfigProfileID = "MaterialConfigProfileID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Key-to-column lookup shared by getColumnNameByKey and the loader's orderBy; keys absent from
     * it yield null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("ClassificationBillDtlID", ClassificationBillDtlID);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("IsAdd", IsAdd);
        key2ColumnNames.put("MaterialConfigProfileID", MaterialConfigProfileID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Matches the exact key string only; for example "plantid" in lower case finds no entry
        // and returns null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write the row through valueByColumnName and return this entity for chaining; the few
     * getters read it through value_Long or value_Int.
     */
    public EPP_Mtl_Plant_ConfigPlanVar setCategoryTypeID(Long value) throws Throwable {
        valueByColumnName(CategoryTypeID, value);
        return this;
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setCharacteristicValue(String value) throws Throwable {
        valueByColumnName(CharacteristicValue, value);
        return this;
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setClassificationID(Long value) throws Throwable {
        valueByColumnName(ClassificationID, value);
        return this;
    }
    
    /**
     * IsAdd is written as a primitive int.
     */
    public EPP_Mtl_Plant_ConfigPlanVar setIsAdd(int value) throws Throwable {
        valueByColumnName(IsAdd, value);
        return this;
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setMaterialConfigProfileID(Long value) throws Throwable {
        valueByColumnName(MaterialConfigProfileID, value);
        return this;
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * PlantID is the column this table has beyond the ones in EPP_Mtl_CharValueAssignment.
     */
    public EPP_Mtl_Plant_ConfigPlanVar setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Sequence comes back as a primitive int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_Mtl_Plant_ConfigPlanVar setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is this row's OID column value.
        return getOID();
    }
    
    public static EPP_Mtl_Plant_ConfigPlanVar_Loader loader(RichDocumentContext context) throws Throwable {
        // Creates a new loader on the given context for querying this table by its columns.
        return new EPP_Mtl_Plant_ConfigPlanVar_Loader(context);
    }
    public static List<EPP_Mtl_Plant_ConfigPlanVar> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Mtl_Plant_ConfigPlanVar> clz, final Map<Long, EPP_Mtl_Plant_ConfigPlanVar> map) throws Throwable {
        List<EPP_Mtl_Plant_ConfigPlanVar> result = null;

        // Fetches the table that the parent's document holds under the caller's tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // With the table present, the rows are exposed through an EntityArrayList built from
            // the parent, the table key, the entity class and the caller's map.
            result = new EntityArrayList<EPP_Mtl_Plant_ConfigPlanVar>(context, parent, tableKey, clz, map);
        } else {
            // Without the table, a small list from EntityUtil stands in, so this method does not
            // itself return null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_Mtl_Plant_ConfigPlanVar getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Mtl_Plant_ConfigPlanVar result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips filtering, so the result stays null.
        if (curRst != null && curRst.size() > 0) {
            // Collects the indexes of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Null or empty matches leave the result null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps the first matching row only; a filter result of {2, 5} gives the entity at row
            // 2.
            result = new EPP_Mtl_Plant_ConfigPlanVar(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
