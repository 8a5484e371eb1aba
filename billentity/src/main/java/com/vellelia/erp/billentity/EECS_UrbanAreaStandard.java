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
 * EECS_UrbanAreaStandard(EECS_UrbanAreaStandard)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_UrbanAreaStandard extends AbstractTableEntity {
    /**
     * Table key string, shared by the public constructor and by EECS_UrbanAreaStandard_Loader's
     * superclass call.
     */
    public static final String EECS_UrbanAreaStandard = "EECS_UrbanAreaStandard";
    protected EECS_UrbanAreaStandard() {
        super();
    }
    
    /**
     * Wraps one row of data without a bill entity. tableKey is fixed to EECS_UrbanAreaStandard.
     */
    public EECS_UrbanAreaStandard(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_UrbanAreaStandard;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: no owning bill key is reported for this table.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PeakMonth = "PeakMonth";
    public static final String PeakStandardMoney = "PeakStandardMoney";
    public static final String RegionID = "RegionID";
    public static final String SOID = "SOID";
    public static final String StandardMoney = "StandardMoney";
    /**
     * Six keys, each mapped to a column name spelled the same way. RegionID and SOID are listed
     * here for the loader's conditions but have no getters in this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeakMonth", PeakMonth);
        key2ColumnNames.put("PeakStandardMoney", PeakStandardMoney);
        key2ColumnNames.put("RegionID", RegionID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StandardMoney", StandardMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PeakMonth is read as a String, not as a number, through value_String.
     */
    public String getPeakMonth() throws Throwable {
        return value_String(PeakMonth);
    }
    
    /**
     * The two money columns are read as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getPeakStandardMoney() throws Throwable {
        return value_BigDecimal(PeakStandardMoney);
    }
    
    public BigDecimal getStandardMoney() throws Throwable {
        return value_BigDecimal(StandardMoney);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new EECS_UrbanAreaStandard_Loader bound to context, to be narrowed with
     * RegionID and SOID before loading.
     */
    public static EECS_UrbanAreaStandard_Loader loader(RichDocumentContext context) throws Throwable {
        return new EECS_UrbanAreaStandard_Loader(context);
    }
}
