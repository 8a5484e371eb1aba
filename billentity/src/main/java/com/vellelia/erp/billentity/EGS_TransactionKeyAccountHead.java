/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_TransactionKeyAccountHead(EGS_TransactionKeyAccountHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionKeyAccountHead extends AbstractTableEntity {
    /**
     * Table name constant. The four-argument constructor stores it as tableKey, and the loader
     * passes it to EntityContext.
     */
    public static final String EGS_TransactionKeyAccountHead = "EGS_TransactionKeyAccountHead";
    protected EGS_TransactionKeyAccountHead() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data, with oid as that row's key. billEntity is not assigned
     * here.
     */
    public EGS_TransactionKeyAccountHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TransactionKeyAccountHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is linked to the head table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * AccountChartID, ClientID and TransactionKeyID have no getters in this class. They are
     * reached through the matching filter methods on the loader.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ClientID = "ClientID";
    public static final String CreditPostingKeyID = "CreditPostingKeyID";
    public static final String DebitPostingKeyID = "DebitPostingKeyID";
    /**
     * The Is... columns are read through value_Int as primitive ints, so callers compare numbers
     * rather than test booleans.
     */
    public static final String IsDCIndictor = "IsDCIndictor";
    public static final String IsExchRateDifIndictor = "IsExchRateDifIndictor";
    public static final String IsGeneralModifiesIndictor = "IsGeneralModifiesIndictor";
    public static final String IsReasonCodeIndictor = "IsReasonCodeIndictor";
    public static final String IsReconAccount = "IsReconAccount";
    public static final String IsTaxCodeIndictor = "IsTaxCodeIndictor";
    public static final String IsValuationClassIndictor = "IsValuationClassIndictor";
    public static final String IsValuationGroupCodeIndictor = "IsValuationGroupCodeIndictor";
    public static final String OID = "OID";
    public static final String TransactionKeyID = "TransactionKeyID";
    /**
     * Holds all 14 column keys, each mapped to the identical string. Any other key passed to
     * getColumnNameByKey resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreditPostingKeyID", CreditPostingKeyID);
        key2ColumnNames.put("DebitPostingKeyID", DebitPostingKeyID);
        key2ColumnNames.put("IsDCIndictor", IsDCIndictor);
        key2ColumnNames.put("IsExchRateDifIndictor", IsExchRateDifIndictor);
        key2ColumnNames.put("IsGeneralModifiesIndictor", IsGeneralModifiesIndictor);
        key2ColumnNames.put("IsReasonCodeIndictor", IsReasonCodeIndictor);
        key2ColumnNames.put("IsReconAccount", IsReconAccount);
        key2ColumnNames.put("IsTaxCodeIndictor", IsTaxCodeIndictor);
        key2ColumnNames.put("IsValuationClassIndictor", IsValuationClassIndictor);
        key2ColumnNames.put("IsValuationGroupCodeIndictor", IsValuationGroupCodeIndictor);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
    }

    /**
     * Looks the given key up in key2ColumnNames; a key not listed there gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The credit and debit posting key IDs are separate Long columns, each read through
     * value_Long.
     */
    public Long getCreditPostingKeyID() throws Throwable {
        return value_Long(CreditPostingKeyID);
    }
    
    public Long getDebitPostingKeyID() throws Throwable {
        return value_Long(DebitPostingKeyID);
    }
    
    public int getIsDCIndictor() throws Throwable {
        return value_Int(IsDCIndictor);
    }
    
    public int getIsExchRateDifIndictor() throws Throwable {
        return value_Int(IsExchRateDifIndictor);
    }
    
    public int getIsGeneralModifiesIndictor() throws Throwable {
        return value_Int(IsGeneralModifiesIndictor);
    }
    
    public int getIsReasonCodeIndictor() throws Throwable {
        return value_Int(IsReasonCodeIndictor);
    }
    
    /**
     * Unlike its neighbours, this flag name has no Indictor suffix, but it is read the same way,
     * as an int.
     */
    public int getIsReconAccount() throws Throwable {
        return value_Int(IsReconAccount);
    }
    
    public int getIsTaxCodeIndictor() throws Throwable {
        return value_Int(IsTaxCodeIndictor);
    }
    
    public int getIsValuationClassIndictor() throws Throwable {
        return value_Int(IsValuationClassIndictor);
    }
    
    public int getIsValuationGroupCodeIndictor() throws Throwable {
        return value_Int(IsValuationGroupCodeIndictor);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column serves as this head row's primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters set on one loader stay with that loader.
     */
    public static EGS_TransactionKeyAccountHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_TransactionKeyAccountHead_Loader(context);
    }
}
