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
 * EGS_ConditionType(EGS_ConditionType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ConditionType extends AbstractTableEntity {
    /**
     * Table key constant; the public constructor stores it as tableKey, load passes it to
     * EntityContext.findTableEntityData, and EGS_ConditionType_Loader hands it to its superclass
     * constructor, so all of them address the same table.
     */
    public static final String EGS_ConditionType = "EGS_ConditionType";
    /**
     * Leaves tableKey unassigned, unlike the public constructor, so an instance built here does
     * not name its table until a subclass or caller sets one.
     */
    protected EGS_ConditionType() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as one entity with the given oid; tableKey is assigned after the
     * super call, and billEntity is not assigned by this constructor.
     */
    public EGS_ConditionType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ConditionType;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not tied to a bill key, whereas EGS_DaInfaceAcptFldsSet
     * returns one.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each constant's string equals its own name, and the same string serves as both the field key
     * and the column name in key2ColumnNames.
     */
    public static final String AccessSequenceID = "AccessSequenceID";
    public static final String Application = "Application";
    public static final String BaseConditionTypeID = "BaseConditionTypeID";
    public static final String CalculationType = "CalculationType";
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String CheckValue = "CheckValue";
    public static final String Code = "Code";
    public static final String ConditionCategory = "ConditionCategory";
    public static final String ConditionClass = "ConditionClass";
    public static final String ConditionProcedureID = "ConditionProcedureID";
    public static final String ConditionTypeUsage = "ConditionTypeUsage";
    public static final String Exclusion = "Exclusion";
    public static final String GRVendor = "GRVendor";
    public static final String IsAccruals = "IsAccruals";
    public static final String IsChangeAmount = "IsChangeAmount";
    public static final String IsGroupCondition = "IsGroupCondition";
    public static final String IsHeaderCondition = "IsHeaderCondition";
    public static final String IsVariantCondition = "IsVariantCondition";
    public static final String ManualEntry = "ManualEntry";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlusMinus = "PlusMinus";
    public static final String RefConditionTypeID = "RefConditionTypeID";
    public static final String SOID = "SOID";
    public static final String ScaleBasis = "ScaleBasis";
    public static final String ScaleType = "ScaleType";
    public static final String UseCode = "UseCode";
    public static final String ValidFrom = "ValidFrom";
    public static final String ValidTo = "ValidTo";
    /**
     * Filled once by the static block below; every entry maps a key to an identical column name,
     * so a lookup only checks that the key is known.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccessSequenceID", AccessSequenceID);
        key2ColumnNames.put("Application", Application);
        key2ColumnNames.put("BaseConditionTypeID", BaseConditionTypeID);
        key2ColumnNames.put("CalculationType", CalculationType);
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("CheckValue", CheckValue);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConditionCategory", ConditionCategory);
        key2ColumnNames.put("ConditionClass", ConditionClass);
        key2ColumnNames.put("ConditionProcedureID", ConditionProcedureID);
        key2ColumnNames.put("ConditionTypeUsage", ConditionTypeUsage);
        key2ColumnNames.put("Exclusion", Exclusion);
        key2ColumnNames.put("GRVendor", GRVendor);
        key2ColumnNames.put("IsAccruals", IsAccruals);
        key2ColumnNames.put("IsChangeAmount", IsChangeAmount);
        key2ColumnNames.put("IsGroupCondition", IsGroupCondition);
        key2ColumnNames.put("IsHeaderCondition", IsHeaderCondition);
        key2ColumnNames.put("IsVariantCondition", IsVariantCondition);
        key2ColumnNames.put("ManualEntry", ManualEntry);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlusMinus", PlusMinus);
        key2ColumnNames.put("RefConditionTypeID", RefConditionTypeID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ScaleBasis", ScaleBasis);
        key2ColumnNames.put("ScaleType", ScaleType);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("ValidFrom", ValidFrom);
        key2ColumnNames.put("ValidTo", ValidTo);
    }

    /**
     * Resolves a field key through key2ColumnNames; the HashMap is case-sensitive, so "code"
     * returns null while "Code" returns "Code".
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column from this entity's own row through the superclass value_
     * helpers, with the type fixed per column: Long for the ID columns, String for the codes.
     */
    public Long getAccessSequenceID() throws Throwable {
        return value_Long(AccessSequenceID);
    }
    
    public String getApplication() throws Throwable {
        return value_String(Application);
    }
    
    public Long getBaseConditionTypeID() throws Throwable {
        return value_Long(BaseConditionTypeID);
    }
    
    public String getCalculationType() throws Throwable {
        return value_String(CalculationType);
    }
    
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public String getCheckValue() throws Throwable {
        return value_String(CheckValue);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getConditionCategory() throws Throwable {
        return value_String(ConditionCategory);
    }
    
    public String getConditionClass() throws Throwable {
        return value_String(ConditionClass);
    }
    
    public Long getConditionProcedureID() throws Throwable {
        return value_Long(ConditionProcedureID);
    }
    
    public String getConditionTypeUsage() throws Throwable {
        return value_String(ConditionTypeUsage);
    }
    
    public String getExclusion() throws Throwable {
        return value_String(Exclusion);
    }
    
    public String getGRVendor() throws Throwable {
        return value_String(GRVendor);
    }
    
    /**
     * The Is-prefixed flag columns are read as int through value_Int, not as boolean, so callers
     * compare the returned number.
     */
    public int getIsAccruals() throws Throwable {
        return value_Int(IsAccruals);
    }
    
    public int getIsChangeAmount() throws Throwable {
        return value_Int(IsChangeAmount);
    }
    
    public int getIsGroupCondition() throws Throwable {
        return value_Int(IsGroupCondition);
    }
    
    public int getIsHeaderCondition() throws Throwable {
        return value_Int(IsHeaderCondition);
    }
    
    public int getIsVariantCondition() throws Throwable {
        return value_Int(IsVariantCondition);
    }
    
    public String getManualEntry() throws Throwable {
        return value_String(ManualEntry);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPlusMinus() throws Throwable {
        return value_String(PlusMinus);
    }
    
    public Long getRefConditionTypeID() throws Throwable {
        return value_Long(RefConditionTypeID);
    }
    
    public String getScaleBasis() throws Throwable {
        return value_String(ScaleBasis);
    }
    
    public String getScaleType() throws Throwable {
        return value_String(ScaleType);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * ValidFrom and ValidTo are read as plain ints through value_Int, not as date objects.
     */
    public int getValidFrom() throws Throwable {
        return value_Int(ValidFrom);
    }
    
    public int getValidTo() throws Throwable {
        return value_Int(ValidTo);
    }
    
    /**
     * Reads the OID column of the current row instead of returning the oid passed to the
     * constructor, so the two can differ if the caller passed a mismatched value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a fresh loader, so conditions added on one loader never carry over to the
     * next query.
     */
    public static EGS_ConditionType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ConditionType_Loader(context);
    }
    
    /**
     * Looks up the row whose primary key equals primaryValue; primaryValue also becomes the
     * entity's oid, and row 0 of the result is wrapped.
     */
    public static EGS_ConditionType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_ConditionType, primaryValue);
        // Treats a null result and a zero-row table the same way, reporting both through
        // throwTableEntityNotNullError before any entity is built.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_ConditionType.class, primaryValue);
        }
        return new EGS_ConditionType(context, data, primaryValue, 0);
    }

}
