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
 * EPP_RequirementClass(EPP_RequirementClass)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_RequirementClass extends AbstractTableEntity {
    /**
     * Table key of this entity; the public constructor copies it into tableKey, and both the
     * static load and EPP_RequirementClass_Loader pass it to EntityContext to pick the table.
     */
    public static final String EPP_RequirementClass = "EPP_RequirementClass";
    /**
     * Protected no-argument constructor that leaves data, row and tableKey to the superclass
     * defaults.
     */
    protected EPP_RequirementClass() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. The superclass takes context, data, oid and row, and tableKey is
     * set only after super returns.
     */
    public EPP_RequirementClass(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_RequirementClass;
    }
    
    /**
     * Returns the inherited billEntity field; neither constructor here assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns no bill key for this table, whereas the detail entities in this package return their
     * bill's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String Consumption = "Consumption";
    public static final String Distribution = "Distribution";
    public static final String IsRequirementRedution = "IsRequirementRedution";
    public static final String NoMRP = "NoMRP";
    public static final String OID = "OID";
    public static final String PlanType = "PlanType";
    public static final String RequirementCategory = "RequirementCategory";
    public static final String RequirementTransformer = "RequirementTransformer";
    public static final String SpecialStock = "SpecialStock";
    /**
     * Maps each field key to its column name, and every entry maps a key to the identical string,
     * for example "NoMRP" to "NoMRP". It is filled once in the static block and shared by
     * getColumnNameByKey and the loader's orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Consumption", Consumption);
        key2ColumnNames.put("Distribution", Distribution);
        key2ColumnNames.put("IsRequirementRedution", IsRequirementRedution);
        key2ColumnNames.put("NoMRP", NoMRP);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanType", PlanType);
        key2ColumnNames.put("RequirementCategory", RequirementCategory);
        key2ColumnNames.put("RequirementTransformer", RequirementTransformer);
        key2ColumnNames.put("SpecialStock", SpecialStock);
    }

    /**
     * Looks the key up in key2ColumnNames, so a key that is not in the map, such as one from
     * another table, gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the current row by column name through a typed reader from the superclass,
     * here value_Int.
     */
    public int getConsumption() throws Throwable {
        return value_Int(Consumption);
    }
    
    public int getDistribution() throws Throwable {
        return value_Int(Distribution);
    }
    
    public int getIsRequirementRedution() throws Throwable {
        return value_Int(IsRequirementRedution);
    }
    
    public int getNoMRP() throws Throwable {
        return value_Int(NoMRP);
    }
    
    /**
     * OID is read as a Long through value_Long, unlike the int columns around it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPlanType() throws Throwable {
        return value_Int(PlanType);
    }
    
    public int getRequirementTransformer() throws Throwable {
        return value_Int(RequirementTransformer);
    }
    
    /**
     * SpecialStock is the only String column this class reads.
     */
    public String getSpecialStock() throws Throwable {
        return value_String(SpecialStock);
    }
    
    /**
     * The primary id is read from the row's OID column, not taken from the oid passed to the
     * constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a loader for this table; conditions are added on it before load or loadList is
     * called.
     */
    public static EPP_RequirementClass_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_RequirementClass_Loader(context);
    }
    
    /**
     * Fetches by primary key. A null or empty result is handed to throwTableEntityNotNullError
     * together with the key; otherwise row 0 of the returned table is wrapped, with primaryValue
     * as its oid.
     */
    public static EPP_RequirementClass load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_RequirementClass, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_RequirementClass.class, primaryValue);
        }
        return new EPP_RequirementClass(context, data, primaryValue, 0);
    }

}
