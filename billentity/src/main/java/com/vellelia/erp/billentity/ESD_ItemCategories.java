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
 * ESD_ItemCategories(ESD_ItemCategories)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ItemCategories extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor uses it as tableKey, and both static load
     * and the loader pass it on as the table to search.
     */
    public static final String ESD_ItemCategories = "ESD_ItemCategories";
    protected ESD_ItemCategories() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data; oid is stored as given and is not checked against the row's own
     * OID column.
     */
    public ESD_ItemCategories(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ItemCategories;
    }
    
    /**
     * No code in this class assigns billEntity, so this returns whatever the superclass holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, unlike the bill-detail tables that name an owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ATPcheckoff = "ATPcheckoff";
    public static final String Code = "Code";
    public static final String DetermineCost = "DetermineCost";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PODRelevant = "PODRelevant";
    public static final String PackingControl = "PackingControl";
    public static final String Pricing = "Pricing";
    public static final String Relevant4PickingOrPutaway = "Relevant4PickingOrPutaway";
    public static final String RelevantForBilling = "RelevantForBilling";
    public static final String SOID = "SOID";
    public static final String ScheduleLinesAllowed = "ScheduleLinesAllowed";
    /**
     * Twelve field keys, each mapped to an identical column name. getColumnNameByKey("Pricing")
     * gives "Pricing", and a key outside this map gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ATPcheckoff", ATPcheckoff);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DetermineCost", DetermineCost);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PODRelevant", PODRelevant);
        key2ColumnNames.put("PackingControl", PackingControl);
        key2ColumnNames.put("Pricing", Pricing);
        key2ColumnNames.put("Relevant4PickingOrPutaway", Relevant4PickingOrPutaway);
        key2ColumnNames.put("RelevantForBilling", RelevantForBilling);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ScheduleLinesAllowed", ScheduleLinesAllowed);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getATPcheckoff() throws Throwable {
        return value_String(ATPcheckoff);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * DetermineCost, Relevant4PickingOrPutaway and ScheduleLinesAllowed are read as int through
     * value_Int; the other text columns are read as String.
     */
    public int getDetermineCost() throws Throwable {
        return value_Int(DetermineCost);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPODRelevant() throws Throwable {
        return value_String(PODRelevant);
    }
    
    public String getPackingControl() throws Throwable {
        return value_String(PackingControl);
    }
    
    public String getPricing() throws Throwable {
        return value_String(Pricing);
    }
    
    public int getRelevant4PickingOrPutaway() throws Throwable {
        return value_Int(Relevant4PickingOrPutaway);
    }
    
    public String getRelevantForBilling() throws Throwable {
        return value_String(RelevantForBilling);
    }
    
    public int getScheduleLinesAllowed() throws Throwable {
        return value_Int(ScheduleLinesAllowed);
    }
    
    /**
     * Identity is the OID column value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fluent query: chain Code, OID or SOID filters on the returned loader, then call one
     * of its load methods.
     */
    public static ESD_ItemCategories_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_ItemCategories_Loader(context);
    }
    
    /**
     * Fetches the row whose primary value is given. If nothing is found or the result has zero
     * rows, throwTableEntityNotNullError is called with the class and the value.
     */
    public static ESD_ItemCategories load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_ItemCategories, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_ItemCategories.class, primaryValue);
        }
        // The entity is built on row 0, with the requested primaryValue as its oid.
        return new ESD_ItemCategories(context, data, primaryValue, 0);
    }

}
