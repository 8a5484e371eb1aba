/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_AccountToleranceGroup(EFI_AccountToleranceGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AccountToleranceGroup extends AbstractTableEntity {
    /**
     * Table key for this table. It is used by the constructor and by
     * EFI_AccountToleranceGroup_Loader.
     */
    public static final String EFI_AccountToleranceGroup = "EFI_AccountToleranceGroup";
    protected EFI_AccountToleranceGroup() {
        super();
    }
    
    /**
     * Wraps row rowIndex of an already fetched table, with oid as its key. tableKey is set after
     * super returns.
     */
    public EFI_AccountToleranceGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AccountToleranceGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table has no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * CompanyCodeID is the column the loader filters on. The four gain and loss columns hold the
     * values read by the getters below.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String GainMoney = "GainMoney";
    public static final String GainPercent = "GainPercent";
    public static final String LossMoney = "LossMoney";
    public static final String LossPercent = "LossPercent";
    public static final String OID = "OID";
    /**
     * Maps each key to a column name with the same text. A key that is not listed maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("GainMoney", GainMoney);
        key2ColumnNames.put("GainPercent", GainPercent);
        key2ColumnNames.put("LossMoney", LossMoney);
        key2ColumnNames.put("LossPercent", LossPercent);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Gain and loss amounts and percents are read as BigDecimal, so decimal places are kept
     * without floating-point rounding. Values come back as stored, with no scaling or conversion
     * between money and percent.
     */
    public BigDecimal getGainMoney() throws Throwable {
        return value_BigDecimal(GainMoney);
    }
    
    public BigDecimal getGainPercent() throws Throwable {
        return value_BigDecimal(GainPercent);
    }
    
    public BigDecimal getLossMoney() throws Throwable {
        return value_BigDecimal(LossMoney);
    }
    
    public BigDecimal getLossPercent() throws Throwable {
        return value_BigDecimal(LossPercent);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's primary ID is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for each query, so filters from one query are not added to the next.
     */
    public static EFI_AccountToleranceGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_AccountToleranceGroup_Loader(context);
    }
}
