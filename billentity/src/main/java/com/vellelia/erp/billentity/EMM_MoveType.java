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
 * EMM_MoveType(EMM_MoveType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MoveType extends AbstractTableEntity {
    /**
     * Table key set by the four-argument constructor and passed to the primary-key lookup in load.
     */
    public static final String EMM_MoveType = "EMM_MoveType";
    /**
     * Holder idiom: the JVM initializes LazyHolder, and so creates INSTANCE, only on the first
     * getInstance call and only once.
     */
    private static class LazyHolder {
        private static final EMM_MoveType INSTANCE = new EMM_MoveType();
    }

    /**
     * The shared instance comes from the no-argument constructor, so it is bound to no context,
     * table or row.
     */
    public static EMM_MoveType getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EMM_MoveType() {
        super();
    }
    
    /**
     * Row-bound constructor; billEntity is not set.
     */
    public EMM_MoveType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MoveType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table has no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountControl = "AccountControl";
    public static final String CheckSLDate = "CheckSLDate";
    public static final String Code = "Code";
    public static final String ConsumptionPosting = "ConsumptionPosting";
    public static final String CreateNewBatch = "CreateNewBatch";
    public static final String Direction = "Direction";
    public static final String GRBlockedStock = "GRBlockedStock";
    public static final String IsReversalMoveType = "IsReversalMoveType";
    public static final String MoveTypeInnerCode = "MoveTypeInnerCode";
    public static final String MoveTypeReferCode = "MoveTypeReferCode";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String RevGRdespiteIR = "RevGRdespiteIR";
    public static final String SOID = "SOID";
    public static final String StockDetermineRuleID = "StockDetermineRuleID";
    /**
     * Key-to-column map, where every key maps to the same string; it is read by
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountControl", AccountControl);
        key2ColumnNames.put("CheckSLDate", CheckSLDate);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConsumptionPosting", ConsumptionPosting);
        key2ColumnNames.put("CreateNewBatch", CreateNewBatch);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("GRBlockedStock", GRBlockedStock);
        key2ColumnNames.put("IsReversalMoveType", IsReversalMoveType);
        key2ColumnNames.put("MoveTypeInnerCode", MoveTypeInnerCode);
        key2ColumnNames.put("MoveTypeReferCode", MoveTypeReferCode);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RevGRdespiteIR", RevGRdespiteIR);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StockDetermineRuleID", StockDetermineRuleID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Int-valued field. Direction, IsReversalMoveType and RevGRdespiteIR are also read as int,
     * while ConsumptionPosting, CreateNewBatch and GRBlockedStock are read as strings.
     */
    public int getAccountControl() throws Throwable {
        return value_Int(AccountControl);
    }
    
    /**
     * Read as a Long, not as a date or a string.
     */
    public Long getCheckSLDate() throws Throwable {
        return value_Long(CheckSLDate);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getConsumptionPosting() throws Throwable {
        return value_String(ConsumptionPosting);
    }
    
    public String getCreateNewBatch() throws Throwable {
        return value_String(CreateNewBatch);
    }
    
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public String getGRBlockedStock() throws Throwable {
        return value_String(GRBlockedStock);
    }
    
    public int getIsReversalMoveType() throws Throwable {
        return value_Int(IsReversalMoveType);
    }
    
    public String getMoveTypeInnerCode() throws Throwable {
        return value_String(MoveTypeInnerCode);
    }
    
    public String getMoveTypeReferCode() throws Throwable {
        return value_String(MoveTypeReferCode);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRevGRdespiteIR() throws Throwable {
        return value_Int(RevGRdespiteIR);
    }
    
    public Long getStockDetermineRuleID() throws Throwable {
        return value_Long(StockDetermineRuleID);
    }
    
    /**
     * Delegates to the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the given context on each call.
     */
    public static EMM_MoveType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MoveType_Loader(context);
    }
    
    /**
     * Looks up one row by primary key, and a null or empty result goes to
     * throwTableEntityNotNullError with the class and the key. The entity is built over row 0,
     * with primaryValue as its OID rather than an OID read from the table.
     */
    public static EMM_MoveType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_MoveType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_MoveType.class, primaryValue);
        }
        return new EMM_MoveType(context, data, primaryValue, 0);
    }

}
