/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_CreditControlArea(BK_CreditControlArea)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_CreditControlArea extends AbstractTableEntity {
    /**
     * The table key used for the tableKey field, for the loader's table binding and for the
     * primary-key lookup.
     */
    public static final String BK_CreditControlArea = "BK_CreditControlArea";
    protected BK_CreditControlArea() {
        super();
    }
    
    /**
     * Binds the entity to one row of the given DataTable. tableKey is then fixed to
     * BK_CreditControlArea, whatever table key the data came from.
     */
    public BK_CreditControlArea(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_CreditControlArea;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means this table is not tied to a bill key.
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CreditRepresentativeGroupID = "CreditRepresentativeGroupID";
    public static final String CurrencyID = "CurrencyID";
    public static final String LimitCreditMoney = "LimitCreditMoney";
    public static final String OID = "OID";
    public static final String RiskCategoryID = "RiskCategoryID";
    /**
     * Each column key maps to itself. getColumnNameByKey resolves keys through this map and gives
     * null for any key missing from it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CreditRepresentativeGroupID", CreditRepresentativeGroupID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("LimitCreditMoney", LimitCreditMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RiskCategoryID", RiskCategoryID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCreditRepresentativeGroupID() throws Throwable {
        return value_Long(CreditRepresentativeGroupID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Reads LimitCreditMoney through value_BigDecimal, so the amount comes back as a decimal
     * rather than a floating-point value.
     */
    public BigDecimal getLimitCreditMoney() throws Throwable {
        return value_BigDecimal(LimitCreditMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRiskCategoryID() throws Throwable {
        return value_Long(RiskCategoryID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh BK_CreditControlArea_Loader on each call. Conditions added to one loader do
     * not carry over to the next call.
     */
    public static BK_CreditControlArea_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_CreditControlArea_Loader(context);
    }
    
    public static BK_CreditControlArea load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches by primary value. A null table or an empty table is reported through
        // throwTableEntityNotNullError. Otherwise the entity wraps row 0 with primaryValue as its
        // oid.
        DataTable data = EntityContext.findTableEntityData(context, BK_CreditControlArea, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_CreditControlArea.class, primaryValue);
        }
        return new BK_CreditControlArea(context, data, primaryValue, 0);
    }

}
