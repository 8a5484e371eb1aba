/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_CreditUpdateRule(EHR_CreditUpdateRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditUpdateRule extends AbstractTableEntity {
    /**
     * The table key constant; the constructor stores it as tableKey and the loader passes it to
     * every lookup.
     */
    public static final String EHR_CreditUpdateRule = "EHR_CreditUpdateRule";
    /**
     * The no-argument form leaves context, data and tableKey unset.
     */
    protected EHR_CreditUpdateRule() {
        super();
    }
    
    /**
     * Binds the entity to one row of a data table and fixes tableKey to this table's key, whatever
     * table is passed in.
     */
    public EHR_CreditUpdateRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_CreditUpdateRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is linked to no bill key, unlike EHR_Employee, which returns
     * one.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CreditRangeID = "CreditRangeID";
    public static final String EndDate = "EndDate";
    public static final String IsActivation = "IsActivation";
    public static final String OID = "OID";
    public static final String Score = "Score";
    public static final String StartDate = "StartDate";
    public static final String UpdateDirection = "UpdateDirection";
    public static final String UpdatePolicyID = "UpdatePolicyID";
    /**
     * Every key maps to an identical column name, so getColumnNameByKey gives back the key itself
     * for the eight listed fields and null for any other key, since HashMap.get returns null on a
     * miss.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditRangeID", CreditRangeID);
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("IsActivation", IsActivation);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Score", Score);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("UpdateDirection", UpdateDirection);
        key2ColumnNames.put("UpdatePolicyID", UpdatePolicyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read typed values from this entity's row by column key; the int getters return a
     * primitive, while OID and UpdatePolicyID come back as Long.
     */
    public int getIsActivation() throws Throwable {
        return value_Int(IsActivation);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getScore() throws Throwable {
        return value_Int(Score);
    }
    
    public int getUpdateDirection() throws Throwable {
        return value_Int(UpdateDirection);
    }
    
    public Long getUpdatePolicyID() throws Throwable {
        return value_Long(UpdatePolicyID);
    }
    
    /**
     * The primary identifier is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a fresh loader, so conditions added to one loader never carry over to the
     * next query.
     */
    public static EHR_CreditUpdateRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EHR_CreditUpdateRule_Loader(context);
    }
}
