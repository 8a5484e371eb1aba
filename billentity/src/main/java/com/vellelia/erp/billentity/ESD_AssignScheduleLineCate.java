/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AssignScheduleLineCate(ESD_AssignScheduleLineCate)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignScheduleLineCate extends AbstractTableEntity {
    /**
     * Table key string, stored as tableKey by the public constructor and used by the loader to
     * name its table.
     */
    public static final String ESD_AssignScheduleLineCate = "ESD_AssignScheduleLineCate";
    protected ESD_AssignScheduleLineCate() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable; tableKey is assigned after the base constructor returns.
     */
    public ESD_AssignScheduleLineCate(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AssignScheduleLineCate;
    }
    
    /**
     * Returns the inherited billEntity field, which this class does not assign.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is associated with this table; always null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * MRPTypeID and PP_MRPTypeID are separate columns with separate keys, as are ItemCategoryID
     * and SD_ItemCategoriesID.
     */
    public static final String IsDefault = "IsDefault";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MRPTypeID = "MRPTypeID";
    public static final String OID = "OID";
    public static final String PP_MRPTypeID = "PP_MRPTypeID";
    public static final String RequireTypeFrom = "RequireTypeFrom";
    public static final String RequirementTypeID = "RequirementTypeID";
    public static final String SD_ItemCategoriesID = "SD_ItemCategoriesID";
    public static final String SD_ScheduleLineCategoriesID = "SD_ScheduleLineCategoriesID";
    public static final String ScheduleLineCategoryID = "ScheduleLineCategoryID";
    /**
     * Filled once in the static block; all ten keys map to identical column names.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MRPTypeID", MRPTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PP_MRPTypeID", PP_MRPTypeID);
        key2ColumnNames.put("RequireTypeFrom", RequireTypeFrom);
        key2ColumnNames.put("RequirementTypeID", RequirementTypeID);
        key2ColumnNames.put("SD_ItemCategoriesID", SD_ItemCategoriesID);
        key2ColumnNames.put("SD_ScheduleLineCategoriesID", SD_ScheduleLineCategoriesID);
        key2ColumnNames.put("ScheduleLineCategoryID", ScheduleLineCategoryID);
    }

    /**
     * Only the ten listed keys resolve; any other key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads this row's OID column as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a String through value_String, unlike the id columns, which are read as Long.
     */
    public String getRequireTypeFrom() throws Throwable {
        return value_String(RequireTypeFrom);
    }
    
    /**
     * Reads the requirement type id of this row as a Long.
     */
    public Long getRequirementTypeID() throws Throwable {
        return value_Long(RequirementTypeID);
    }
    
    /**
     * Reads SD_ScheduleLineCategoriesID, a column separate from ScheduleLineCategoryID below.
     */
    public Long getSD_ScheduleLineCategoriesID() throws Throwable {
        return value_Long(SD_ScheduleLineCategoriesID);
    }
    
    /**
     * Reads the ScheduleLineCategoryID column of this row.
     */
    public Long getScheduleLineCategoryID() throws Throwable {
        return value_Long(ScheduleLineCategoryID);
    }
    
    /**
     * The primary id is the OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader for this table.
     */
    public static ESD_AssignScheduleLineCate_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AssignScheduleLineCate_Loader(context);
    }
}
