/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_SpecialPurType(EPP_SpecialPurType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_SpecialPurType extends AbstractTableEntity {
    /**
     * Table key for EPP_SpecialPurType, used by the constructor, the static load and the loader.
     */
    public static final String EPP_SpecialPurType = "EPP_SpecialPurType";
    protected EPP_SpecialPurType() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. billEntity is not set, so getBillEntity returns the base-class
     * value.
     */
    public EPP_SpecialPurType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_SpecialPurType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table has no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AlternPlant = "AlternPlant";
    public static final String Code = "Code";
    public static final String IsuingPlant = "IsuingPlant";
    public static final String OID = "OID";
    public static final String PhantomItem = "PhantomItem";
    public static final String PlantID = "PlantID";
    public static final String PurType = "PurType";
    public static final String PurchaseType = "PurchaseType";
    public static final String RequirementPlantID = "RequirementPlantID";
    public static final String SpecialGain = "SpecialGain";
    /**
     * Identity map from key to column. getColumnNameByKey returns null for a key missing here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AlternPlant", AlternPlant);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsuingPlant", IsuingPlant);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PhantomItem", PhantomItem);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PurType", PurType);
        key2ColumnNames.put("PurchaseType", PurchaseType);
        key2ColumnNames.put("RequirementPlantID", RequirementPlantID);
        key2ColumnNames.put("SpecialGain", SpecialGain);
    }

    /**
     * Resolves a key through key2ColumnNames, or returns null for an unknown key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AlternPlant and PhantomItem are read as primitive ints, IsuingPlant, PlantID and
     * RequirementPlantID as Long, and the code and type columns as String.
     */
    public int getAlternPlant() throws Throwable {
        return value_Int(AlternPlant);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getIsuingPlant() throws Throwable {
        return value_Long(IsuingPlant);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPhantomItem() throws Throwable {
        return value_Int(PhantomItem);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public String getPurType() throws Throwable {
        return value_String(PurType);
    }
    
    public String getPurchaseType() throws Throwable {
        return value_String(PurchaseType);
    }
    
    public Long getRequirementPlantID() throws Throwable {
        return value_Long(RequirementPlantID);
    }
    
    public String getSpecialGain() throws Throwable {
        return value_String(SpecialGain);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters set on one loader do not carry over.
     */
    public static EPP_SpecialPurType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_SpecialPurType_Loader(context);
    }
    
    /**
     * Loads one row by primary key without a loader.
     */
    public static EPP_SpecialPurType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up the table by name and primary value.
        DataTable data = EntityContext.findTableEntityData(context, EPP_SpecialPurType, primaryValue);
        // A null or empty result is handed to throwTableEntityNotNullError together with
        // primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_SpecialPurType.class, primaryValue);
        }
        // The entity takes primaryValue as its oid instead of reading the OID column, and it wraps
        // row 0.
        return new EPP_SpecialPurType(context, data, primaryValue, 0);
    }

}
