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
 * EPS_BudgetToleranceDtl(EPS_BudgetToleranceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_BudgetToleranceDtl extends AbstractTableEntity {
    /**
     * Table key string; the constructor stores it as tableKey, and EPS_BudgetToleranceDtl_Loader
     * gives it to its base class.
     */
    public static final String EPS_BudgetToleranceDtl = "EPS_BudgetToleranceDtl";
    protected EPS_BudgetToleranceDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid and does not set billEntity.
     */
    public EPS_BudgetToleranceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_BudgetToleranceDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AbsoluteValue = "AbsoluteValue";
    public static final String BudgetProfileID = "BudgetProfileID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String ExpendPercent = "ExpendPercent";
    public static final String OID = "OID";
    public static final String Operate = "Operate";
    /**
     * Maps the seven field keys to column names of the same spelling. getColumnNameByKey gives
     * null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AbsoluteValue", AbsoluteValue);
        key2ColumnNames.put("BudgetProfileID", BudgetProfileID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("ExpendPercent", ExpendPercent);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Operate", Operate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AbsoluteValue and ExpendPercent are both read as BigDecimal through their column names from
     * the wrapped row.
     */
    public BigDecimal getAbsoluteValue() throws Throwable {
        return value_BigDecimal(AbsoluteValue);
    }
    
    public BigDecimal getExpendPercent() throws Throwable {
        return value_BigDecimal(ExpendPercent);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column doubles as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table each time, so filters set on one loader do not carry
     * over to the next.
     */
    public static EPS_BudgetToleranceDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_BudgetToleranceDtl_Loader(context);
    }
}
