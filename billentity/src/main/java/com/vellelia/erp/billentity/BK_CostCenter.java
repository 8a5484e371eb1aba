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
 * BK_CostCenter(BK_CostCenter)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_CostCenter extends AbstractTableEntity {
    /**
     * Table key string, passed to EntityContext by the static load and stored in tableKey by the
     * data constructor.
     */
    public static final String BK_CostCenter = "BK_CostCenter";
    /**
     * Holder class for getInstance. The JVM initializes a nested class only when it is first used,
     * so INSTANCE is created on the first getInstance call, and class initialization makes that
     * creation happen once.
     */
    private static class LazyHolder {
        private static final BK_CostCenter INSTANCE = new BK_CostCenter();
    }

    /**
     * Returns the shared instance. It is built with the no-argument constructor, so it has no
     * context, data or row.
     */
    public static BK_CostCenter getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The no-argument constructor is used by LazyHolder. It is protected, so other code outside
     * the package goes through getInstance or the data constructor.
     */
    protected BK_CostCenter() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. tableKey is set only after the base constructor has run.
     */
    public BK_CostCenter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_CostCenter;
    }
    
    /**
     * Returns the inherited billEntity field unchanged.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is given for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FromValidDate = "FromValidDate";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    public static final String ToValidDate = "ToValidDate";
    public static final String UseCode = "UseCode";
    /**
     * Each of the fifteen keys maps to a column name with the same text. A key that is not in the
     * map resolves to null through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FromValidDate", FromValidDate);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
        key2ColumnNames.put("ToValidDate", ToValidDate);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the wrapped row by column key through the typed value_ helper of the base
     * class.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * FromValidDate and ToValidDate are both read as Long values through value_Long.
     */
    public Long getFromValidDate() throws Throwable {
        return value_Long(FromValidDate);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * TLeft and TRight are read as primitive ints through value_Int.
     */
    public int getTLeft() throws Throwable {
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    public Long getToValidDate() throws Throwable {
        return value_Long(ToValidDate);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for the query builder, needed because the loader's constructor is protected.
     */
    public static BK_CostCenter_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_CostCenter_Loader(context);
    }
    
    /**
     * Fetches by primary key. Null or zero-row data is passed with the key to
     * throwTableEntityNotNullError. The entity uses row 0 and takes the given primaryValue as its
     * oid.
     */
    public static BK_CostCenter load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_CostCenter, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_CostCenter.class, primaryValue);
        }
        return new BK_CostCenter(context, data, primaryValue, 0);
    }

}
