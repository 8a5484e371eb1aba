/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_TreatExchangRateDiff(EGS_TreatExchangRateDiff)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TreatExchangRateDiff extends AbstractTableEntity {
    /**
     * Table name of this entity, stored in tableKey by the row constructor and used by the loader
     * as its table.
     */
    public static final String EGS_TreatExchangRateDiff = "EGS_TreatExchangRateDiff";
    /**
     * No-argument constructor that only calls the base constructor.
     */
    protected EGS_TreatExchangRateDiff() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid and sets tableKey to EGS_TreatExchangRateDiff.
     */
    public EGS_TreatExchangRateDiff(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TreatExchangRateDiff;
    }
    
    /**
     * Returns the inherited billEntity field, which this class's constructors leave unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ExchRateDiffSetting = "ExchRateDiffSetting";
    public static final String IsCompanyCodeCryExchRateDiff = "IsCompanyCodeCryExchRateDiff";
    public static final String IsNoDiff = "IsNoDiff";
    public static final String OID = "OID";
    /**
     * Static map filled once below; each of the five keys maps to an identical column name, e.g.
     * "IsNoDiff" to "IsNoDiff"; CompanyCodeID is in it even though only the loader uses that key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ExchRateDiffSetting", ExchRateDiffSetting);
        key2ColumnNames.put("IsCompanyCodeCryExchRateDiff", IsCompanyCodeCryExchRateDiff);
        key2ColumnNames.put("IsNoDiff", IsNoDiff);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a key through key2ColumnNames, giving null for any key not in the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ExchRateDiffSetting of the wrapped row as a String through value_String.
     */
    public String getExchRateDiffSetting() throws Throwable {
        return value_String(ExchRateDiffSetting);
    }
    
    /**
     * Reads the column as an int through value_Int; getIsNoDiff below works the same way.
     */
    public int getIsCompanyCodeCryExchRateDiff() throws Throwable {
        return value_Int(IsCompanyCodeCryExchRateDiff);
    }
    
    public int getIsNoDiff() throws Throwable {
        return value_Int(IsNoDiff);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader for the given context on each call; chain CompanyCodeID before loading.
     */
    public static EGS_TreatExchangRateDiff_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TreatExchangRateDiff_Loader(context);
    }
}
