/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ClearRuleAssign(EFI_ClearRuleAssign)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearRuleAssign extends AbstractTableEntity {
    /**
     * Wraps one row of EFI_ClearRuleAssign as a typed view over a DataTable. The row holds a
     * ClearRuleID and a CodeFrom/CodeTo pair of string codes. Getters cover ClearRuleID, CodeFrom,
     * CodeTo and OID. AccountChartID and AccountType are declared only as column keys and serve as
     * filter columns for EFI_ClearRuleAssign_Loader, which loader(context) creates.
     */
    public static final String EFI_ClearRuleAssign = "EFI_ClearRuleAssign";
    protected EFI_ClearRuleAssign() {
        super();
    }
    
    /**
     * Several entities can share one DataTable and differ only by rowIndex, which is how the
     * loader builds its lists.
     */
    public EFI_ClearRuleAssign(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ClearRuleAssign;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String AccountType = "AccountType";
    public static final String ClearRuleID = "ClearRuleID";
    public static final String CodeFrom = "CodeFrom";
    public static final String CodeTo = "CodeTo";
    public static final String OID = "OID";
    /**
     * This is an identity map from key to column name. getColumnNameByKey returns null for any key
     * not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("ClearRuleID", ClearRuleID);
        key2ColumnNames.put("CodeFrom", CodeFrom);
        key2ColumnNames.put("CodeTo", CodeTo);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getClearRuleID() throws Throwable {
        return value_Long(ClearRuleID);
    }
    
    /**
     * CodeFrom and CodeTo come back as strings exactly as read. No ordering or range check between
     * them is made in this class.
     */
    public String getCodeFrom() throws Throwable {
        return value_String(CodeFrom);
    }
    
    public String getCodeTo() throws Throwable {
        return value_String(CodeTo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the entity's identity.
        return getOID();
    }
    
    /**
     * Each call returns a new loader bound to this table key, so filters added to one loader
     * instance stay with that instance.
     */
    public static EFI_ClearRuleAssign_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ClearRuleAssign_Loader(context);
    }
}
