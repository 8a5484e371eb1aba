/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EHR_MonthlyPointsLimitsDtl(EHR_MonthlyPointsLimitsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_MonthlyPointsLimitsDtl extends AbstractTableEntity {
    /**
     * Table key constant, stored as tableKey and used by the loader.
     */
    public static final String EHR_MonthlyPointsLimitsDtl = "EHR_MonthlyPointsLimitsDtl";
    protected EHR_MonthlyPointsLimitsDtl() {
        super();
    }
    
    /**
     * Wraps one row of the given table under the fixed EHR_MonthlyPointsLimitsDtl key.
     */
    public EHR_MonthlyPointsLimitsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_MonthlyPointsLimitsDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table has no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Score = "Score";
    public static final String UpdateDirection = "UpdateDirection";
    /**
     * OID, SOID, Score and UpdateDirection map to identical column names; getColumnNameByKey
     * returns null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Score", Score);
        key2ColumnNames.put("UpdateDirection", UpdateDirection);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads Score from this entity's row as a primitive int.
     */
    public int getScore() throws Throwable {
        return value_Int(Score);
    }
    
    /**
     * Uses the row's OID as the primary identifier, not SOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader each time; the loader's SOID and UpdateDirection methods are how rows
     * of this table are selected.
     */
    public static EHR_MonthlyPointsLimitsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EHR_MonthlyPointsLimitsDtl_Loader(context);
    }
}
