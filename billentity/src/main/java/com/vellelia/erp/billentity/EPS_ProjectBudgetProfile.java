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
 * EPS_ProjectBudgetProfile(EPS_ProjectBudgetProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectBudgetProfile extends AbstractTableEntity {
    /**
     * Table key for this entity, used as the tableKey of standalone instances and as the table
     * name when loading by primary value.
     */
    public static final String EPS_ProjectBudgetProfile = "EPS_ProjectBudgetProfile";
    protected EPS_ProjectBudgetProfile() {
        super();
    }
    
    /**
     * Builds a standalone entity over one row of data. Only tableKey is set here; billEntity is
     * left as the base constructor leaves it.
     */
    public EPS_ProjectBudgetProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectBudgetProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field; neither constructor in this class assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is linked to this table, unlike the bill-bound table
        // entities that return their form key.
        return null;
    }
    
    public static final String ActivationType = "ActivationType";
    public static final String Future = "Future";
    public static final String IsAnnualValues = "IsAnnualValues";
    public static final String IsOverall = "IsOverall";
    public static final String IsReleases = "IsReleases";
    public static final String IsTotalValue = "IsTotalValue";
    public static final String OID = "OID";
    public static final String Past = "Past";
    public static final String Starts = "Starts";
    /**
     * Maps each column key to a column name; every entry maps a key to the same string, and the
     * static block fills it once when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivationType", ActivationType);
        key2ColumnNames.put("Future", Future);
        key2ColumnNames.put("IsAnnualValues", IsAnnualValues);
        key2ColumnNames.put("IsOverall", IsOverall);
        key2ColumnNames.put("IsReleases", IsReleases);
        key2ColumnNames.put("IsTotalValue", IsTotalValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Past", Past);
        key2ColumnNames.put("Starts", Starts);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A plain HashMap lookup, so a key not put in the static block yields null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Column values are read through value_Int, so the flag and count columns below all come back
     * as int rather than boolean.
     */
    public int getActivationType() throws Throwable {
        return value_Int(ActivationType);
    }
    
    public int getFuture() throws Throwable {
        return value_Int(Future);
    }
    
    public int getIsAnnualValues() throws Throwable {
        return value_Int(IsAnnualValues);
    }
    
    public int getIsOverall() throws Throwable {
        return value_Int(IsOverall);
    }
    
    public int getIsReleases() throws Throwable {
        return value_Int(IsReleases);
    }
    
    public int getIsTotalValue() throws Throwable {
        return value_Int(IsTotalValue);
    }
    
    /**
     * OID is the only Long column here, and primaryID below returns it as the entity's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPast() throws Throwable {
        return value_Int(Past);
    }
    
    public int getStarts() throws Throwable {
        return value_Int(Starts);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions set; conditions added to one loader do not
     * affect another.
     */
    public static EPS_ProjectBudgetProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_ProjectBudgetProfile_Loader(context);
    }
    
    public static EPS_ProjectBudgetProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches the rows for the given primary value from the EPS_ProjectBudgetProfile table.
        DataTable data = EntityContext.findTableEntityData(context, EPS_ProjectBudgetProfile, primaryValue);
        // A null table and an empty table are both treated as not found and passed to the not-null
        // error together with the key that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_ProjectBudgetProfile.class, primaryValue);
        }
        // Uses the caller's primaryValue as the OID rather than reading it back from the row, and
        // wraps row 0 of the fetched data.
        return new EPS_ProjectBudgetProfile(context, data, primaryValue, 0);
    }

}
