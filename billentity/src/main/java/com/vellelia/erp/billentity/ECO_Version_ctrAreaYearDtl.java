/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_Version_ctrAreaYearDtl(ECO_Version_ctrAreaYearDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_Version_ctrAreaYearDtl extends AbstractTableEntity {
    /**
     * Table key, set as tableKey by the constructor and passed by the loader to its base.
     */
    public static final String ECO_Version_ctrAreaYearDtl = "ECO_Version_ctrAreaYearDtl";
    protected ECO_Version_ctrAreaYearDtl() {
        super();
    }
    
    /**
     * Standalone row wrapper used by the loader. billEntity is not assigned and the bill key below
     * is null, so these rows belong to no bill.
     */
    public ECO_Version_ctrAreaYearDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_Version_ctrAreaYearDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column-name constants. POID and SOID have no getters in this class but serve as loader
     * filters.
     */
    public static final String ControllingAreaDtlID = "ControllingAreaDtlID";
    public static final String ExchRateTypeID = "ExchRateTypeID";
    public static final String ExchangeRateTypeID = "ExchangeRateTypeID";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsLockVersion = "IsLockVersion";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlanExchRateDate = "PlanExchRateDate";
    public static final String SOID = "SOID";
    public static final String ValueDate = "ValueDate";
    public static final String Zhongxinpinggu = "Zhongxinpinggu";
    /**
     * Identity map from field key to column name, the same strings as the constants above.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaDtlID", ControllingAreaDtlID);
        key2ColumnNames.put("ExchRateTypeID", ExchRateTypeID);
        key2ColumnNames.put("ExchangeRateTypeID", ExchangeRateTypeID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsLockVersion", IsLockVersion);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlanExchRateDate", PlanExchRateDate);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValueDate", ValueDate);
        key2ColumnNames.put("Zhongxinpinggu", Zhongxinpinggu);
    }

    /**
     * Returns null for a key not registered in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The ID getters read Long values through value_Long on the bound row.
     */
    public Long getControllingAreaDtlID() throws Throwable {
        return value_Long(ControllingAreaDtlID);
    }
    
    public Long getExchRateTypeID() throws Throwable {
        return value_Long(ExchRateTypeID);
    }
    
    public Long getExchangeRateTypeID() throws Throwable {
        return value_Long(ExchangeRateTypeID);
    }
    
    /**
     * FiscalYear is a String column, so the loader's FiscalYear filter takes the year as text.
     * ItemFiscalYear in ECO_VoucherDtl, by contrast, is an int.
     */
    public String getFiscalYear() throws Throwable {
        return value_String(FiscalYear);
    }
    
    /**
     * value_Int returns a primitive int, so what a missing value turns into depends on value_Int.
     * Zhongxinpinggu is read the same way.
     */
    public int getIsLockVersion() throws Throwable {
        return value_Int(IsLockVersion);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlanExchRateDate and ValueDate are stored and returned as Long values.
     */
    public Long getPlanExchRateDate() throws Throwable {
        return value_Long(PlanExchRateDate);
    }
    
    public Long getValueDate() throws Throwable {
        return value_Long(ValueDate);
    }
    
    public int getZhongxinpinggu() throws Throwable {
        return value_Int(Zhongxinpinggu);
    }
    
    /**
     * OID serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The returned loader filters by ControllingAreaDtlID, FiscalYear, IsLockVersion, POID and
     * SOID.
     */
    public static ECO_Version_ctrAreaYearDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_Version_ctrAreaYearDtl_Loader(context);
    }
}
