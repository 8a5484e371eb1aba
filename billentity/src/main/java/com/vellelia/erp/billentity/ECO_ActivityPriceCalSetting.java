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
 * ECO_ActivityPriceCalSetting(ECO_ActivityPriceCalSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityPriceCalSetting extends AbstractTableEntity {
    /**
     * Table key that the row constructor stores in tableKey.
     */
    public static final String ECO_ActivityPriceCalSetting = "ECO_ActivityPriceCalSetting";
    protected ECO_ActivityPriceCalSetting() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid, and sets tableKey after the superclass
     * constructor runs.
     */
    public ECO_ActivityPriceCalSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActivityPriceCalSetting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key.
        return null;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String IsNotOptimization = "IsNotOptimization";
    public static final String Numbers = "Numbers";
    public static final String OID = "OID";
    /**
     * Maps each of the four field keys to an identical column name. getColumnNameByKey reads it,
     * so an unknown key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("IsNotOptimization", IsNotOptimization);
        key2ColumnNames.put("Numbers", Numbers);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the flag as an int through value_Int.
     */
    public int getIsNotOptimization() throws Throwable {
        return value_Int(IsNotOptimization);
    }
    
    /**
     * Reads Numbers as a BigDecimal through value_BigDecimal, unlike the int and Long getters in
     * this class.
     */
    public BigDecimal getNumbers() throws Throwable {
        return value_BigDecimal(Numbers);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Uses OID as the primary id.
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so no conditions carry over between queries.
     */
    public static ECO_ActivityPriceCalSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActivityPriceCalSetting_Loader(context);
    }
}
