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
 * EMM_ToleranceKey(EMM_ToleranceKey)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ToleranceKey extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, and
     * EMM_ToleranceKey_Loader passes it both to its base class and to the EntityContext lookups.
     */
    public static final String EMM_ToleranceKey = "EMM_ToleranceKey";
    /**
     * No row is bound here. Only the four-argument constructor below hands context, data, OID and
     * row index to the base class.
     */
    protected EMM_ToleranceKey() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. Several entities can share one table and differ only by
     * rowIndex, as EMM_ToleranceKey_Loader.loadList builds them. tableKey is set after super, so
     * entities built here always carry this table's key.
     */
    public EMM_ToleranceKey(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ToleranceKey;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table is tied to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants. Each string equals its own field name, so a key and its column name
     * are the same text.
     */
    public static final String BlockedOrError = "BlockedOrError";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsLower_D_DoNotCheck = "IsLower_D_DoNotCheck";
    public static final String IsLower_Percentage_Check = "IsLower_Percentage_Check";
    public static final String IsUpper_D_DoNotCheck = "IsUpper_D_DoNotCheck";
    public static final String IsUpper_Percentage_Check = "IsUpper_Percentage_Check";
    public static final String Lower_Absolute_CheckAmount = "Lower_Absolute_CheckAmount";
    public static final String Lower_Absolute_CheckMoney = "Lower_Absolute_CheckMoney";
    public static final String Lower_D_DoNotCheck = "Lower_D_DoNotCheck";
    public static final String Lower_Percentage_Check = "Lower_Percentage_Check";
    public static final String Lower_Percentage_CheckAmount = "Lower_Percentage_CheckAmount";
    public static final String Lower_Percentage_CheckMoney = "Lower_Percentage_CheckMoney";
    public static final String OID = "OID";
    public static final String ToleranceKey = "ToleranceKey";
    public static final String Upper_Absolute_CheckAmount = "Upper_Absolute_CheckAmount";
    public static final String Upper_Absolute_CheckMoney = "Upper_Absolute_CheckMoney";
    public static final String Upper_D_DoNotCheck = "Upper_D_DoNotCheck";
    public static final String Upper_Percentage_Check = "Upper_Percentage_Check";
    public static final String Upper_Percentage_CheckAmount = "Upper_Percentage_CheckAmount";
    public static final String Upper_Percentage_CheckMoney = "Upper_Percentage_CheckMoney";
    /**
     * Lookup behind getColumnNameByKey. The static block below fills it once, mapping every key to
     * itself, for example "ToleranceKey" to "ToleranceKey".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BlockedOrError", BlockedOrError);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsLower_D_DoNotCheck", IsLower_D_DoNotCheck);
        key2ColumnNames.put("IsLower_Percentage_Check", IsLower_Percentage_Check);
        key2ColumnNames.put("IsUpper_D_DoNotCheck", IsUpper_D_DoNotCheck);
        key2ColumnNames.put("IsUpper_Percentage_Check", IsUpper_Percentage_Check);
        key2ColumnNames.put("Lower_Absolute_CheckAmount", Lower_Absolute_CheckAmount);
        key2ColumnNames.put("Lower_Absolute_CheckMoney", Lower_Absolute_CheckMoney);
        key2ColumnNames.put("Lower_D_DoNotCheck", Lower_D_DoNotCheck);
        key2ColumnNames.put("Lower_Percentage_Check", Lower_Percentage_Check);
        key2ColumnNames.put("Lower_Percentage_CheckAmount", Lower_Percentage_CheckAmount);
        key2ColumnNames.put("Lower_Percentage_CheckMoney", Lower_Percentage_CheckMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ToleranceKey", ToleranceKey);
        key2ColumnNames.put("Upper_Absolute_CheckAmount", Upper_Absolute_CheckAmount);
        key2ColumnNames.put("Upper_Absolute_CheckMoney", Upper_Absolute_CheckMoney);
        key2ColumnNames.put("Upper_D_DoNotCheck", Upper_D_DoNotCheck);
        key2ColumnNames.put("Upper_Percentage_Check", Upper_Percentage_Check);
        key2ColumnNames.put("Upper_Percentage_CheckAmount", Upper_Percentage_CheckAmount);
        key2ColumnNames.put("Upper_Percentage_CheckMoney", Upper_Percentage_CheckMoney);
    }

    /**
     * A key absent from key2ColumnNames yields null, as HashMap.get does for a missing key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * This getter and the other int getters (the Is* flags, the *_D_DoNotCheck and
     * *_Percentage_Check columns) return the raw number from value_Int. This class gives no
     * meaning to particular values.
     */
    public int getBlockedOrError() throws Throwable {
        return value_Int(BlockedOrError);
    }
    
    public int getIsLower_D_DoNotCheck() throws Throwable {
        return value_Int(IsLower_D_DoNotCheck);
    }
    
    public int getIsLower_Percentage_Check() throws Throwable {
        return value_Int(IsLower_Percentage_Check);
    }
    
    public int getIsUpper_D_DoNotCheck() throws Throwable {
        return value_Int(IsUpper_D_DoNotCheck);
    }
    
    public int getIsUpper_Percentage_Check() throws Throwable {
        return value_Int(IsUpper_Percentage_Check);
    }
    
    /**
     * The Absolute and Percentage Amount and Money getters return BigDecimal through
     * value_BigDecimal. Lower and upper columns are read independently, and nothing here compares
     * one with the other.
     */
    public BigDecimal getLower_Absolute_CheckAmount() throws Throwable {
        return value_BigDecimal(Lower_Absolute_CheckAmount);
    }
    
    public BigDecimal getLower_Absolute_CheckMoney() throws Throwable {
        return value_BigDecimal(Lower_Absolute_CheckMoney);
    }
    
    public int getLower_D_DoNotCheck() throws Throwable {
        return value_Int(Lower_D_DoNotCheck);
    }
    
    public int getLower_Percentage_Check() throws Throwable {
        return value_Int(Lower_Percentage_Check);
    }
    
    public BigDecimal getLower_Percentage_CheckAmount() throws Throwable {
        return value_BigDecimal(Lower_Percentage_CheckAmount);
    }
    
    public BigDecimal getLower_Percentage_CheckMoney() throws Throwable {
        return value_BigDecimal(Lower_Percentage_CheckMoney);
    }
    
    /**
     * Returns the boxed Long from value_Long. primaryID uses this value as the entity id.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The only String column here. EMM_ToleranceKey_Loader can filter on it together with
     * CompanyCodeID.
     */
    public String getToleranceKey() throws Throwable {
        return value_String(ToleranceKey);
    }
    
    public BigDecimal getUpper_Absolute_CheckAmount() throws Throwable {
        return value_BigDecimal(Upper_Absolute_CheckAmount);
    }
    
    public BigDecimal getUpper_Absolute_CheckMoney() throws Throwable {
        return value_BigDecimal(Upper_Absolute_CheckMoney);
    }
    
    public int getUpper_D_DoNotCheck() throws Throwable {
        return value_Int(Upper_D_DoNotCheck);
    }
    
    public int getUpper_Percentage_Check() throws Throwable {
        return value_Int(Upper_Percentage_Check);
    }
    
    public BigDecimal getUpper_Percentage_CheckAmount() throws Throwable {
        return value_BigDecimal(Upper_Percentage_CheckAmount);
    }
    
    public BigDecimal getUpper_Percentage_CheckMoney() throws Throwable {
        return value_BigDecimal(Upper_Percentage_CheckMoney);
    }
    
    /**
     * The entity id is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters added to one loader do not carry over to the
     * next. The loader's constructor is protected, and this factory is the public way to obtain
     * one.
     */
    public static EMM_ToleranceKey_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ToleranceKey_Loader(context);
    }
}
