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
 * EAM_Declining_BalanceMethod(EAM_Declining_BalanceMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_Declining_BalanceMethod extends AbstractTableEntity {
    public static final String EAM_Declining_BalanceMethod = "EAM_Declining_BalanceMethod";
    protected EAM_Declining_BalanceMethod() {
        super();
    }
    
    /**
     * Only public constructor, for rows read on their own. tableKey becomes this table's name, and
     * no bill entity is set.
     */
    public EAM_Declining_BalanceMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_Declining_BalanceMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is associated with this table.
        return null;
    }
    
    public static final String DecliningFactor = "DecliningFactor";
    public static final String MaxDepPercent = "MaxDepPercent";
    public static final String MinDepPercent = "MinDepPercent";
    public static final String OID = "OID";
    /**
     * Each field key maps to the identical column name, as in "DecliningFactor" to
     * "DecliningFactor". Unknown keys give null through HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DecliningFactor", DecliningFactor);
        key2ColumnNames.put("MaxDepPercent", MaxDepPercent);
        key2ColumnNames.put("MinDepPercent", MinDepPercent);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The declining factor is returned as a BigDecimal from value_BigDecimal, which avoids binary
     * rounding of the stored number.
     */
    public BigDecimal getDecliningFactor() throws Throwable {
        return value_BigDecimal(DecliningFactor);
    }
    
    /**
     * MaxDepPercent and MinDepPercent are also read as BigDecimal. Their values are returned as
     * stored, with no conversion or range check in this class.
     */
    public BigDecimal getMaxDepPercent() throws Throwable {
        return value_BigDecimal(MaxDepPercent);
    }
    
    public BigDecimal getMinDepPercent() throws Throwable {
        return value_BigDecimal(MinDepPercent);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    public static EAM_Declining_BalanceMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches by primary key. When the result is null or has no rows,
        // throwTableEntityNotNullError receives the class and the requested key so the report can
        // name both.
        DataTable data = EntityContext.findTableEntityData(context, EAM_Declining_BalanceMethod, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_Declining_BalanceMethod.class, primaryValue);
        }
        // The entity wraps row 0, and its OID is taken from primaryValue as given rather than read
        // back from the data.
        return new EAM_Declining_BalanceMethod(context, data, primaryValue, 0);
    }

}
