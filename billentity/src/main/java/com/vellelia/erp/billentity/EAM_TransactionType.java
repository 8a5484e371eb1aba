/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_TransactionType(EAM_TransactionType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_TransactionType extends AbstractTableEntity {
    /**
     * Table key passed to queries and used as tableKey for every instance.
     */
    public static final String EAM_TransactionType = "EAM_TransactionType";
    protected EAM_TransactionType() {
        super();
    }
    
    /**
     * The only public constructor builds a standalone row; nothing in this class assigns
     * billEntity.
     */
    public EAM_TransactionType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_TransactionType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table is not tied to any bill key.
        return null;
    }
    
    public static final String BusinessTypeGroupID = "BusinessTypeGroupID";
    public static final String Code = "Code";
    public static final String ConsolidationTypeID = "ConsolidationTypeID";
    public static final String IsCloseFixedAssets = "IsCloseFixedAssets";
    public static final String IsCreditBusiness = "IsCreditBusiness";
    public static final String IsDebitBusiness = "IsDebitBusiness";
    public static final String IsPostToCompany = "IsPostToCompany";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SameYearTransactionTypeID = "SameYearTransactionTypeID";
    public static final String TransactionTypeGroupID = "TransactionTypeGroupID";
    /**
     * Key-to-column map with identical keys and values. SOID is listed here but has no getter in
     * this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTypeGroupID", BusinessTypeGroupID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConsolidationTypeID", ConsolidationTypeID);
        key2ColumnNames.put("IsCloseFixedAssets", IsCloseFixedAssets);
        key2ColumnNames.put("IsCreditBusiness", IsCreditBusiness);
        key2ColumnNames.put("IsDebitBusiness", IsDebitBusiness);
        key2ColumnNames.put("IsPostToCompany", IsPostToCompany);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SameYearTransactionTypeID", SameYearTransactionTypeID);
        key2ColumnNames.put("TransactionTypeGroupID", TransactionTypeGroupID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBusinessTypeGroupID() throws Throwable {
        return value_Long(BusinessTypeGroupID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getConsolidationTypeID() throws Throwable {
        return value_Long(ConsolidationTypeID);
    }
    
    /**
     * Flag columns are read as int through value_Int, not as boolean; callers compare the numeric
     * value.
     */
    public int getIsCloseFixedAssets() throws Throwable {
        return value_Int(IsCloseFixedAssets);
    }
    
    public int getIsCreditBusiness() throws Throwable {
        return value_Int(IsCreditBusiness);
    }
    
    public int getIsDebitBusiness() throws Throwable {
        return value_Int(IsDebitBusiness);
    }
    
    public int getIsPostToCompany() throws Throwable {
        return value_Int(IsPostToCompany);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns the ID of another transaction type row, which can be fed back into load(context,
     * id).
     */
    public Long getSameYearTransactionTypeID() throws Throwable {
        return value_Long(SameYearTransactionTypeID);
    }
    
    public Long getTransactionTypeGroupID() throws Throwable {
        return value_Long(TransactionTypeGroupID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Condition-based access goes through the returned loader; load below fetches by key directly.
     */
    public static EAM_TransactionType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_TransactionType_Loader(context);
    }
    
    /**
     * Fetches one row by primary key. A null or empty result is passed to
     * throwTableEntityNotNullError together with the key.
     */
    public static EAM_TransactionType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_TransactionType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_TransactionType.class, primaryValue);
        }
        // The OID stored in the entity is the requested primaryValue rather than a value read from
        // the row, and row 0 is the one wrapped.
        return new EAM_TransactionType(context, data, primaryValue, 0);
    }

}
