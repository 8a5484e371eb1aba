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
 * BK_ExchangeRate(BK_ExchangeRate)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_ExchangeRate extends AbstractTableEntity {
    /**
     * Table key string, stored as tableKey by the row constructor and passed to the base class by
     * BK_ExchangeRate_Loader.
     */
    public static final String BK_ExchangeRate = "BK_ExchangeRate";
    /**
     * No-argument constructor that leaves context and row data unset.
     */
    protected BK_ExchangeRate() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data. tableKey is set after super so the value_ reads target
     * BK_ExchangeRate.
     */
    public BK_ExchangeRate(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_ExchangeRate;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * FromCurrencyID, SOID, ToCurrencyID, ValidFromDate and ValidStartDate serve
     * BK_ExchangeRate_Loader as condition columns. The other constants back the getters below.
     */
    public static final String DirectExchRate = "DirectExchRate";
    public static final String FromCurrencyID = "FromCurrencyID";
    public static final String FromRatio = "FromRatio";
    public static final String IndirectExchRate = "IndirectExchRate";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ToCurrencyID = "ToCurrencyID";
    public static final String ToRatio = "ToRatio";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Key-to-column map with identical strings on both sides. Besides getColumnNameByKey,
     * BK_ExchangeRate_Loader.orderBy reads it to turn a field key into a column name, and an
     * absent key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DirectExchRate", DirectExchRate);
        key2ColumnNames.put("FromCurrencyID", FromCurrencyID);
        key2ColumnNames.put("FromRatio", FromRatio);
        key2ColumnNames.put("IndirectExchRate", IndirectExchRate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ToCurrencyID", ToCurrencyID);
        key2ColumnNames.put("ToRatio", ToRatio);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Both exchange rate columns are read as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getDirectExchRate() throws Throwable {
        return value_BigDecimal(DirectExchRate);
    }
    
    /**
     * FromRatio and ToRatio are read as primitive int through value_Int.
     */
    public int getFromRatio() throws Throwable {
        return value_Int(FromRatio);
    }
    
    public BigDecimal getIndirectExchRate() throws Throwable {
        return value_BigDecimal(IndirectExchRate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getToRatio() throws Throwable {
        return value_Int(ToRatio);
    }
    
    /**
     * The primary id is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a loader for this table, where currency, SOID and date conditions and ordering can
     * be chained before loading.
     */
    public static BK_ExchangeRate_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_ExchangeRate_Loader(context);
    }
}
