/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_DocSplitRule(EFI_DocSplitRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitRule extends AbstractTableEntity {
    /**
     * Table key for this entity. The constructor and EFI_DocSplitRule_Loader both use it to name
     * the table.
     */
    public static final String EFI_DocSplitRule = "EFI_DocSplitRule";
    protected EFI_DocSplitRule() {
        super();
    }
    
    public EFI_DocSplitRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Set after super so the row is tagged with this table's key.
        this.tableKey = EFI_DocSplitRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Neither constructor here assigns billEntity, so the value comes from the base class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // A null bill key means no owning bill is declared for this table.
        return null;
    }
    
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String BusinessTransactionVariantID = "BusinessTransactionVariantID";
    public static final String DocSplittingMethodID = "DocSplittingMethodID";
    public static final String IsNotInherit = "IsNotInherit";
    public static final String IsNotUseConstant = "IsNotUseConstant";
    public static final String OID = "OID";
    public static final String ZeroBalanceAccounrKeyID = "ZeroBalanceAccounrKeyID";
    /**
     * Maps each of the seven column keys to the identical column name. It is filled once in the
     * static block and shared by every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("BusinessTransactionVariantID", BusinessTransactionVariantID);
        key2ColumnNames.put("DocSplittingMethodID", DocSplittingMethodID);
        key2ColumnNames.put("IsNotInherit", IsNotInherit);
        key2ColumnNames.put("IsNotUseConstant", IsNotUseConstant);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ZeroBalanceAccounrKeyID", ZeroBalanceAccounrKeyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is not registered in the static block gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    public Long getBusinessTransactionVariantID() throws Throwable {
        return value_Long(BusinessTransactionVariantID);
    }
    
    public Long getDocSplittingMethodID() throws Throwable {
        return value_Long(DocSplittingMethodID);
    }
    
    public int getIsNotInherit() throws Throwable {
        // Flag columns such as IsNotInherit are read as int through value_Int, not as boolean, so
        // callers compare against numbers.
        return value_Int(IsNotInherit);
    }
    
    public int getIsNotUseConstant() throws Throwable {
        // IsNotUseConstant is another int flag, read the same way as IsNotInherit.
        return value_Int(IsNotUseConstant);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getZeroBalanceAccounrKeyID() throws Throwable {
        return value_Long(ZeroBalanceAccounrKeyID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the row's OID column.
        return getOID();
    }
    
    public static EFI_DocSplitRule_Loader loader(RichDocumentContext context) throws Throwable {
        // The returned loader can filter on BusinessTransactionID, BusinessTransactionVariantID
        // and DocSplittingMethodID before loading.
        return new EFI_DocSplitRule_Loader(context);
    }
}
