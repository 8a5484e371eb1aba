/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_Properties4InstallingDis(EPM_Properties4InstallingDis)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_Properties4InstallingDis extends AbstractTableEntity {
    /**
     * Table key. The constructor stores it as tableKey, and EPM_Properties4InstallingDis_Loader
     * passes it to its superclass, so both the entity and its loader name the same table.
     */
    public static final String EPM_Properties4InstallingDis = "EPM_Properties4InstallingDis";
    protected EPM_Properties4InstallingDis() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. The oid is handed to the superclass untouched, and the table key
     * is fixed to this class's constant, so any row built here reports this table whatever
     * DataTable it came from.
     */
    public EPM_Properties4InstallingDis(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_Properties4InstallingDis;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table gives no owning bill key, unlike EPM_ReferenceLocation and
     * EPM_SchedulingAlgorithmDtl, which return their bill's constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column-name constants, each equal to its field name. The same strings fill key2ColumnNames
     * and are passed to the value_String and value_Long readers below, so renaming a constant
     * changes the column read in both places.
     */
    public static final String Cause_BrokenDown = "Cause_BrokenDown";
    public static final String Cause_BrokenDownText = "Cause_BrokenDownText";
    public static final String Cause_CatalogTypesID = "Cause_CatalogTypesID";
    public static final String Cause_CodeGroup = "Cause_CodeGroup";
    public static final String Cause_NotBrokenDown = "Cause_NotBrokenDown";
    public static final String Cause_NotBrokenDownText = "Cause_NotBrokenDownText";
    public static final String Cause_Undecided = "Cause_Undecided";
    public static final String Cause_UndecidedText = "Cause_UndecidedText";
    public static final String Dismantling_NotificationType = "Dismantling_NotificationType";
    public static final String Installation_NotificationType = "Installation_NotificationType";
    public static final String OID = "OID";
    public static final String Problem_CatalogTypesID = "Problem_CatalogTypesID";
    public static final String Problem_CodeGroup = "Problem_CodeGroup";
    public static final String Problem_Planned = "Problem_Planned";
    public static final String Problem_PlannedText = "Problem_PlannedText";
    public static final String Problem_UnPlanned = "Problem_UnPlanned";
    public static final String Problem_UnPlannedText = "Problem_UnPlannedText";
    /**
     * Holds 17 entries, one per constant, each mapping a name to the identical column name. A new
     * column needs its constant, an entry here and a getter; without the entry getColumnNameByKey
     * returns null for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Cause_BrokenDown", Cause_BrokenDown);
        key2ColumnNames.put("Cause_BrokenDownText", Cause_BrokenDownText);
        key2ColumnNames.put("Cause_CatalogTypesID", Cause_CatalogTypesID);
        key2ColumnNames.put("Cause_CodeGroup", Cause_CodeGroup);
        key2ColumnNames.put("Cause_NotBrokenDown", Cause_NotBrokenDown);
        key2ColumnNames.put("Cause_NotBrokenDownText", Cause_NotBrokenDownText);
        key2ColumnNames.put("Cause_Undecided", Cause_Undecided);
        key2ColumnNames.put("Cause_UndecidedText", Cause_UndecidedText);
        key2ColumnNames.put("Dismantling_NotificationType", Dismantling_NotificationType);
        key2ColumnNames.put("Installation_NotificationType", Installation_NotificationType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Problem_CatalogTypesID", Problem_CatalogTypesID);
        key2ColumnNames.put("Problem_CodeGroup", Problem_CodeGroup);
        key2ColumnNames.put("Problem_Planned", Problem_Planned);
        key2ColumnNames.put("Problem_PlannedText", Problem_PlannedText);
        key2ColumnNames.put("Problem_UnPlanned", Problem_UnPlanned);
        key2ColumnNames.put("Problem_UnPlannedText", Problem_UnPlannedText);
    }

    /**
     * Resolves a key through key2ColumnNames. Because keys and values are identical, a known key
     * comes back unchanged, and an unknown key, including one that differs only in letter case,
     * gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The Cause getters read the bound row by column name. Code and text columns come back as
     * String through value_String, while the catalog type ID comes back as Long through
     * value_Long, so the return type follows the reader each getter calls.
     */
    public String getCause_BrokenDown() throws Throwable {
        return value_String(Cause_BrokenDown);
    }
    
    public String getCause_BrokenDownText() throws Throwable {
        return value_String(Cause_BrokenDownText);
    }
    
    public Long getCause_CatalogTypesID() throws Throwable {
        return value_Long(Cause_CatalogTypesID);
    }
    
    public String getCause_CodeGroup() throws Throwable {
        return value_String(Cause_CodeGroup);
    }
    
    public String getCause_NotBrokenDown() throws Throwable {
        return value_String(Cause_NotBrokenDown);
    }
    
    public String getCause_NotBrokenDownText() throws Throwable {
        return value_String(Cause_NotBrokenDownText);
    }
    
    public String getCause_Undecided() throws Throwable {
        return value_String(Cause_Undecided);
    }
    
    public String getCause_UndecidedText() throws Throwable {
        return value_String(Cause_UndecidedText);
    }
    
    /**
     * Both notification-type columns are read as Long through value_Long, not as String like the
     * code and text columns.
     */
    public Long getDismantling_NotificationType() throws Throwable {
        return value_Long(Dismantling_NotificationType);
    }
    
    public Long getInstallation_NotificationType() throws Throwable {
        return value_Long(Installation_NotificationType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The Problem group mirrors the Cause group: the catalog type ID is read as Long, and the code
     * group, the planned and unplanned codes and their texts are read as String.
     */
    public Long getProblem_CatalogTypesID() throws Throwable {
        return value_Long(Problem_CatalogTypesID);
    }
    
    public String getProblem_CodeGroup() throws Throwable {
        return value_String(Problem_CodeGroup);
    }
    
    public String getProblem_Planned() throws Throwable {
        return value_String(Problem_Planned);
    }
    
    public String getProblem_PlannedText() throws Throwable {
        return value_String(Problem_PlannedText);
    }
    
    public String getProblem_UnPlanned() throws Throwable {
        return value_String(Problem_UnPlanned);
    }
    
    public String getProblem_UnPlannedText() throws Throwable {
        return value_String(Problem_UnPlannedText);
    }
    
    /**
     * The primary key is read from the OID column of the bound row through getOID, not taken from
     * the oid argument of the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on every call, so query conditions gathered on one loader are not
     * shared with another.
     */
    public static EPM_Properties4InstallingDis_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_Properties4InstallingDis_Loader(context);
    }
}
