/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_MoveTypeAccountGroup(EGS_MoveTypeAccountGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_MoveTypeAccountGroup extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, and the
     * loader hands it to its superclass.
     */
    public static final String EGS_MoveTypeAccountGroup = "EGS_MoveTypeAccountGroup";
    protected EGS_MoveTypeAccountGroup() {
        super();
    }
    
    public EGS_MoveTypeAccountGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // The superclass is given the shared DataTable, the row's OID and the row index. tableKey
        // is set afterwards, fixing this object to this table.
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_MoveTypeAccountGroup;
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
     * Column key constants; each holds the same text as its own name.
     */
    public static final String ConsecutiveCounter = "ConsecutiveCounter";
    public static final String ConsumeIndicator = "ConsumeIndicator";
    public static final String GeneralModifyCode = "GeneralModifyCode";
    public static final String IntegrationResumeID = "IntegrationResumeID";
    public static final String IsCheckAccount = "IsCheckAccount";
    public static final String IsPriceUpdate = "IsPriceUpdate";
    public static final String IsQuantityUpdate = "IsQuantityUpdate";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MovementIndicator = "MovementIndicator";
    public static final String OID = "OID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String TransactionKeyID = "TransactionKeyID";
    public static final String ValueStringID = "ValueStringID";
    /**
     * Filled once by the static block when the class is initialised. Every key maps to an
     * identical column name, so a lookup mainly tells whether a key belongs to this table.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsecutiveCounter", ConsecutiveCounter);
        key2ColumnNames.put("ConsumeIndicator", ConsumeIndicator);
        key2ColumnNames.put("GeneralModifyCode", GeneralModifyCode);
        key2ColumnNames.put("IntegrationResumeID", IntegrationResumeID);
        key2ColumnNames.put("IsCheckAccount", IsCheckAccount);
        key2ColumnNames.put("IsPriceUpdate", IsPriceUpdate);
        key2ColumnNames.put("IsQuantityUpdate", IsQuantityUpdate);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("MovementIndicator", MovementIndicator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
        key2ColumnNames.put("ValueStringID", ValueStringID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Typed getters read this entity's row through the inherited value_ helpers; getIsCheckAccount
     * yields a primitive int.
     */
    public String getGeneralModifyCode() throws Throwable {
        return value_String(GeneralModifyCode);
    }
    
    public Long getIntegrationResumeID() throws Throwable {
        return value_Long(IntegrationResumeID);
    }
    
    public int getIsCheckAccount() throws Throwable {
        return value_Int(IsCheckAccount);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table: callers set column values on the returned loader,
     * then call one of its load methods.
     */
    public static EGS_MoveTypeAccountGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_MoveTypeAccountGroup_Loader(context);
    }
}
