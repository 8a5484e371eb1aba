/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ClearDataDtl(EGS_ClearDataDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ClearDataDtl extends AbstractTableEntity {
    /**
     * Table key string, stored as tableKey by the row constructor and passed by
     * EGS_ClearDataDtl_Loader to EntityContext.
     */
    public static final String EGS_ClearDataDtl = "EGS_ClearDataDtl";
    protected EGS_ClearDataDtl() {
        super();
    }
    
    /**
     * Points this entity at row rowIndex of data. Several entities built by loadList share one
     * DataTable and differ only in their row.
     */
    public EGS_ClearDataDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ClearDataDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is supplied for this table; the method returns null.
        return null;
    }
    
    public static final String BasisASU = "BasisASU";
    public static final String BasisApplication = "BasisApplication";
    public static final String BasisCategoryType = "BasisCategoryType";
    /**
     * BillKey has a column constant and a map entry but no getter here.
     * EGS_ClearDataDtl_Loader.BillKey uses it as a filter column.
     */
    public static final String BillKey = "BillKey";
    public static final String IsMasterData = "IsMasterData";
    public static final String OID = "OID";
    /**
     * Every key maps to an identical column name, so the map only confirms that a key is known. An
     * unknown key gives null through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BasisASU", BasisASU);
        key2ColumnNames.put("BasisApplication", BasisApplication);
        key2ColumnNames.put("BasisCategoryType", BasisCategoryType);
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("IsMasterData", IsMasterData);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Like the other getters, reads this entity's own row through the typed value_ helper of the
     * superclass, using the column constant.
     */
    public String getBasisASU() throws Throwable {
        return value_String(BasisASU);
    }
    
    public String getBasisApplication() throws Throwable {
        return value_String(BasisApplication);
    }
    
    public String getBasisCategoryType() throws Throwable {
        return value_String(BasisCategoryType);
    }
    
    /**
     * Returns a primitive int through value_Int, unlike the String and Long getters, which return
     * object types.
     */
    public int getIsMasterData() throws Throwable {
        return value_Int(IsMasterData);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column, the same value the loader read from
        // SystemField.OID_SYS_KEY when it built this entity.
        return getOID();
    }
    
    /**
     * Static entry point for queries on this table, since the loader constructor is protected.
     */
    public static EGS_ClearDataDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ClearDataDtl_Loader(context);
    }
}
