/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ActiveMaterialLedger(ECO_ActiveMaterialLedger)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActiveMaterialLedger extends AbstractTableEntity {
    /**
     * Table key that the row constructor stores in tableKey and that the loader queries by.
     */
    public static final String ECO_ActiveMaterialLedger = "ECO_ActiveMaterialLedger";
    protected ECO_ActiveMaterialLedger() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable that other entities from the same loadList call
     * may share.
     */
    public ECO_ActiveMaterialLedger(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActiveMaterialLedger;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DynValuationAreaID = "DynValuationAreaID";
    public static final String DynValuationAreaIDItemKey = "DynValuationAreaIDItemKey";
    public static final String IsActivateFullMonthPrice = "IsActivateFullMonthPrice";
    public static final String IsActive = "IsActive";
    public static final String MaterialUpdateStructureID = "MaterialUpdateStructureID";
    public static final String OID = "OID";
    public static final String ValuationAreaID = "ValuationAreaID";
    /**
     * Holds eight field keys, each mapped to an identical column name. getColumnNameByKey resolves
     * names through it, so a key not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DynValuationAreaID", DynValuationAreaID);
        key2ColumnNames.put("DynValuationAreaIDItemKey", DynValuationAreaIDItemKey);
        key2ColumnNames.put("IsActivateFullMonthPrice", IsActivateFullMonthPrice);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("MaterialUpdateStructureID", MaterialUpdateStructureID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the id as a Long; getDynValuationAreaIDItemKey reads its companion item-key column
     * from the same row as a String.
     */
    public Long getDynValuationAreaID() throws Throwable {
        return value_Long(DynValuationAreaID);
    }
    
    public String getDynValuationAreaIDItemKey() throws Throwable {
        return value_String(DynValuationAreaIDItemKey);
    }
    
    /**
     * Reads the flag as an int through value_Int, the same type the loader uses when filtering on
     * IsActive.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    /**
     * Reads the Long id stored in the MaterialUpdateStructureID column of this row.
     */
    public Long getMaterialUpdateStructureID() throws Throwable {
        return value_Long(MaterialUpdateStructureID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Uses OID as the primary id.
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filter conditions start empty for every query.
     */
    public static ECO_ActiveMaterialLedger_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActiveMaterialLedger_Loader(context);
    }
}
