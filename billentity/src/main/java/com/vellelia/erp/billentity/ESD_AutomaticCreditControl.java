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
 * ESD_AutomaticCreditControl(ESD_AutomaticCreditControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AutomaticCreditControl extends AbstractTableEntity {
    /**
     * Table key string, used as tableKey, as the loader's table name and by the static load below.
     */
    public static final String ESD_AutomaticCreditControl = "ESD_AutomaticCreditControl";
    protected ESD_AutomaticCreditControl() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable; tableKey is set after the base constructor returns.
     */
    public ESD_AutomaticCreditControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AutomaticCreditControl;
    }
    
    /**
     * Returns the inherited billEntity field, which this class never sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table has no bill key; always null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String DocumentCreditGroupID = "DocumentCreditGroupID";
    public static final String ItemCheck = "ItemCheck";
    public static final String OID = "OID";
    public static final String RiskCategoryID = "RiskCategoryID";
    /**
     * Filled once in the static block; the loader's orderBy also reads this map to turn field keys
     * into column names.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("DocumentCreditGroupID", DocumentCreditGroupID);
        key2ColumnNames.put("ItemCheck", ItemCheck);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RiskCategoryID", RiskCategoryID);
    }

    /**
     * Only the five listed keys resolve; others give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_Int, so the result is a primitive int rather than a nullable Long.
     */
    public int getItemCheck() throws Throwable {
        return value_Int(ItemCheck);
    }
    
    /**
     * Reads the OID column of this row as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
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
    public static ESD_AutomaticCreditControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AutomaticCreditControl_Loader(context);
    }
    
    /**
     * Looks a row up by primary value directly, without a loader; a null or empty result is passed
     * with the primary value to AbstractTableLoader.throwTableEntityNotNullError.
     */
    public static ESD_AutomaticCreditControl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_AutomaticCreditControl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_AutomaticCreditControl.class, primaryValue);
        }
        // The given primaryValue is used as the OID as-is instead of being read from the row, and
        // row 0 is wrapped.
        return new ESD_AutomaticCreditControl(context, data, primaryValue, 0);
    }

}
