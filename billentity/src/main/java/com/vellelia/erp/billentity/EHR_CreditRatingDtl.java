/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_CreditRatingDtl(EHR_CreditRatingDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditRatingDtl extends AbstractTableEntity {
    /**
     * Table key string, used by the data constructor and by EHR_CreditRatingDtl_Loader as its
     * table.
     */
    public static final String EHR_CreditRatingDtl = "EHR_CreditRatingDtl";
    /**
     * Creates an entity with no data or row behind it.
     */
    protected EHR_CreditRatingDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of the given table and sets tableKey to the EHR_CreditRatingDtl
     * constant.
     */
    public EHR_CreditRatingDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_CreditRatingDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field, which neither constructor here sets.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table.
        return null;
    }
    
    public static final String LevelDescription = "LevelDescription";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ScoreFrom = "ScoreFrom";
    public static final String ScoreTo = "ScoreTo";
    /**
     * Maps each of the five field keys to an identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("LevelDescription", LevelDescription);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ScoreFrom", ScoreFrom);
        key2ColumnNames.put("ScoreTo", ScoreTo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves a field key through key2ColumnNames. Unknown keys give null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getLevelDescription() throws Throwable {
        // LevelDescription is read as a string through value_String.
        return value_String(LevelDescription);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getScoreFrom() throws Throwable {
        // ScoreFrom and ScoreTo are read as ints through value_Int.
        return value_Int(ScoreFrom);
    }
    
    public int getScoreTo() throws Throwable {
        return value_Int(ScoreTo);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    public static EHR_CreditRatingDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader bound to the given context, whose SOID method can filter these
        // rows.
        return new EHR_CreditRatingDtl_Loader(context);
    }
}
