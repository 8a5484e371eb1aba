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
 * EGS_CndProcessAccessSqnDtl(EGS_CndProcessAccessSqnDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CndProcessAccessSqnDtl extends AbstractTableEntity {
    /**
     * Table key string. The constructor assigns it to tableKey, and
     * EGS_CndProcessAccessSqnDtl_Loader uses it for its queries.
     */
    public static final String EGS_CndProcessAccessSqnDtl = "EGS_CndProcessAccessSqnDtl";
    protected EGS_CndProcessAccessSqnDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid. Entities from one loadList call share the
     * same DataTable.
     */
    public EGS_CndProcessAccessSqnDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_CndProcessAccessSqnDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table supplies no bill key.
        return null;
    }
    
    public static final String CndTchAny_Asqn_AccessSqID = "CndTchAny_Asqn_AccessSqID";
    public static final String CndTchAny_Asqn_AccessSqNum = "CndTchAny_Asqn_AccessSqNum";
    public static final String CndTchAny_Asqn_CondQtyUnitID = "CndTchAny_Asqn_CondQtyUnitID";
    public static final String CndTchAny_Asqn_CondQuantity = "CndTchAny_Asqn_CondQuantity";
    public static final String CndTchAny_Asqn_CondValue = "CndTchAny_Asqn_CondValue";
    public static final String CndTchAny_Asqn_CondValueCryID = "CndTchAny_Asqn_CondValueCryID";
    public static final String CndTchAny_Asqn_ConditionKey = "CndTchAny_Asqn_ConditionKey";
    public static final String CndTchAny_Asqn_Index = "CndTchAny_Asqn_Index";
    public static final String CndTchAny_Asqn_MessageDesc = "CndTchAny_Asqn_MessageDesc";
    public static final String CndTchAny_Asqn_MessageID = "CndTchAny_Asqn_MessageID";
    /**
     * OID, POID and SOID all have column constants and map entries. Only OID has a getter; POID
     * and SOID act as filter columns in EGS_CndProcessAccessSqnDtl_Loader.
     */
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    /**
     * Each key maps to an identical column name. getColumnNameByKey looks keys up here and gives
     * null for anything not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CndTchAny_Asqn_AccessSqID", CndTchAny_Asqn_AccessSqID);
        key2ColumnNames.put("CndTchAny_Asqn_AccessSqNum", CndTchAny_Asqn_AccessSqNum);
        key2ColumnNames.put("CndTchAny_Asqn_CondQtyUnitID", CndTchAny_Asqn_CondQtyUnitID);
        key2ColumnNames.put("CndTchAny_Asqn_CondQuantity", CndTchAny_Asqn_CondQuantity);
        key2ColumnNames.put("CndTchAny_Asqn_CondValue", CndTchAny_Asqn_CondValue);
        key2ColumnNames.put("CndTchAny_Asqn_CondValueCryID", CndTchAny_Asqn_CondValueCryID);
        key2ColumnNames.put("CndTchAny_Asqn_ConditionKey", CndTchAny_Asqn_ConditionKey);
        key2ColumnNames.put("CndTchAny_Asqn_Index", CndTchAny_Asqn_Index);
        key2ColumnNames.put("CndTchAny_Asqn_MessageDesc", CndTchAny_Asqn_MessageDesc);
        key2ColumnNames.put("CndTchAny_Asqn_MessageID", CndTchAny_Asqn_MessageID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Id-like columns are read as boxed Long through value_Long, while text columns use
     * value_String.
     */
    public Long getCndTchAny_Asqn_AccessSqID() throws Throwable {
        return value_Long(CndTchAny_Asqn_AccessSqID);
    }
    
    public String getCndTchAny_Asqn_AccessSqNum() throws Throwable {
        return value_String(CndTchAny_Asqn_AccessSqNum);
    }
    
    public Long getCndTchAny_Asqn_CondQtyUnitID() throws Throwable {
        return value_Long(CndTchAny_Asqn_CondQtyUnitID);
    }
    
    /**
     * The quantity column is read as BigDecimal through value_BigDecimal; it is the only decimal
     * column in this entity.
     */
    public BigDecimal getCndTchAny_Asqn_CondQuantity() throws Throwable {
        return value_BigDecimal(CndTchAny_Asqn_CondQuantity);
    }
    
    public String getCndTchAny_Asqn_CondValue() throws Throwable {
        return value_String(CndTchAny_Asqn_CondValue);
    }
    
    public Long getCndTchAny_Asqn_CondValueCryID() throws Throwable {
        return value_Long(CndTchAny_Asqn_CondValueCryID);
    }
    
    public String getCndTchAny_Asqn_ConditionKey() throws Throwable {
        return value_String(CndTchAny_Asqn_ConditionKey);
    }
    
    /**
     * The index column comes back as a primitive int through value_Int.
     */
    public int getCndTchAny_Asqn_Index() throws Throwable {
        return value_Int(CndTchAny_Asqn_Index);
    }
    
    public String getCndTchAny_Asqn_MessageDesc() throws Throwable {
        return value_String(CndTchAny_Asqn_MessageDesc);
    }
    
    public Long getCndTchAny_Asqn_MessageID() throws Throwable {
        return value_Long(CndTchAny_Asqn_MessageID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary id. It is the same value the loader read from
        // SystemField.OID_SYS_KEY when building the entity.
        return getOID();
    }
    
    /**
     * Because the loader constructor is protected, code outside this package gets a loader through
     * this factory.
     */
    public static EGS_CndProcessAccessSqnDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_CndProcessAccessSqnDtl_Loader(context);
    }
}
