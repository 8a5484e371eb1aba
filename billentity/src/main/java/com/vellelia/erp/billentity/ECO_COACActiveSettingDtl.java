/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_COACActiveSettingDtl(ECO_COACActiveSettingDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_COACActiveSettingDtl extends AbstractTableEntity {
    /**
     * Table key assigned as tableKey by the four-argument constructor and used by the loader to
     * name its table.
     */
    public static final String ECO_COACActiveSettingDtl = "ECO_COACActiveSettingDtl";
    protected ECO_COACActiveSettingDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of data: rowIndex selects the row the getters read, and tableKey
     * is fixed to this table, while billEntity is left unassigned.
     */
    public ECO_COACActiveSettingDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_COACActiveSettingDtl;
    }
    
    /**
     * Returns the inherited billEntity field, which the constructor above does not set.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsActiveActivityType = "IsActiveActivityType";
    public static final String IsActiveCostCenter = "IsActiveCostCenter";
    public static final String IsActiveCostOrder = "IsActiveCostOrder";
    public static final String IsActiveProfitCenter = "IsActiveProfitCenter";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    /**
     * Each key maps to an identical column name; getColumnNameByKey and the loader's orderBy both
     * resolve through it, so a key not listed yields null. The static block fills it during class
     * initialization, before any caller can read it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsActiveActivityType", IsActiveActivityType);
        key2ColumnNames.put("IsActiveCostCenter", IsActiveCostCenter);
        key2ColumnNames.put("IsActiveCostOrder", IsActiveCostOrder);
        key2ColumnNames.put("IsActiveProfitCenter", IsActiveProfitCenter);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the flag as a primitive int through value_Int on the bound row; the three flag getters
     * below follow the same pattern for their own columns.
     */
    public int getIsActiveActivityType() throws Throwable {
        return value_Int(IsActiveActivityType);
    }
    
    public int getIsActiveCostCenter() throws Throwable {
        return value_Int(IsActiveCostCenter);
    }
    
    public int getIsActiveCostOrder() throws Throwable {
        return value_Int(IsActiveCostOrder);
    }
    
    public int getIsActiveProfitCenter() throws Throwable {
        return value_Int(IsActiveProfitCenter);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's identity is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Public way into the protected loader constructor; every call returns a new loader.
     */
    public static ECO_COACActiveSettingDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_COACActiveSettingDtl_Loader(context);
    }
}
