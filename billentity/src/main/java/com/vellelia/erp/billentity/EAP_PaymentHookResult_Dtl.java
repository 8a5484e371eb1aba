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
 * EAP_PaymentHookResult_Dtl(EAP_PaymentHookResult_Dtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAP_PaymentHookResult_Dtl extends AbstractTableEntity {
    /**
     * Table key, assigned as tableKey by the only constructor that takes data.
     */
    public static final String EAP_PaymentHookResult_Dtl = "EAP_PaymentHookResult_Dtl";
    protected EAP_PaymentHookResult_Dtl() {
        super();
    }
    
    /**
     * Sets the table key but no parent bill. The loader builds its rows with this constructor.
     */
    public EAP_PaymentHookResult_Dtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAP_PaymentHookResult_Dtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is named for this table.
        return null;
    }
    
    public static final String HookDate = "HookDate";
    public static final String Money = "Money";
    public static final String OID = "OID";
    /**
     * Covers HookDate, Money and OID. Any other key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("HookDate", HookDate);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * HookDate is written as a Long value. No getter for it is defined in this class.
     */
    public EAP_PaymentHookResult_Dtl setHookDate(Long value) throws Throwable {
        valueByColumnName(HookDate, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    /**
     * Writes Money through valueByColumnName and returns this so calls chain.
     */
    public EAP_PaymentHookResult_Dtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Identity is taken from the OID column.
        return getOID();
    }
    
    /**
     * Starts a query on this table through its loader.
     */
    public static EAP_PaymentHookResult_Dtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAP_PaymentHookResult_Dtl_Loader(context);
    }
}
