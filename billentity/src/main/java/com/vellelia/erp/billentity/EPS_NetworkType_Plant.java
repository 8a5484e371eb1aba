/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_NetworkType_Plant(EPS_NetworkType_Plant)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkType_Plant extends AbstractTableEntity {
    /**
     * Table key that the public constructor sets on each instance. EPS_NetworkType_Plant_Loader
     * also passes it to its superclass, so its queries target this table.
     */
    public static final String EPS_NetworkType_Plant = "EPS_NetworkType_Plant";
    protected EPS_NetworkType_Plant() {
        super();
    }
    
    /**
     * Binds the record at row rowIndex of data, with primary key oid. The loader passes 0 for
     * single loads and each row's index for lists.
     */
    public EPS_NetworkType_Plant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_NetworkType_Plant;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsActvtAccAssign = "IsActvtAccAssign";
    public static final String IsCollectRequest = "IsCollectRequest";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    /**
     * Key-to-column lookup with five entries, each mapping a key to the same string.
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsActvtAccAssign", IsActvtAccAssign);
        key2ColumnNames.put("IsCollectRequest", IsCollectRequest);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The column is returned as an int through value_Int rather than as a boolean.
     */
    public int getIsActvtAccAssign() throws Throwable {
        return value_Int(IsActvtAccAssign);
    }
    
    /**
     * Reads the IsCollectRequest column the same way getIsActvtAccAssign reads its column, as an
     * int via value_Int.
     */
    public int getIsCollectRequest() throws Throwable {
        return value_Int(IsCollectRequest);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call. Conditions such as PlantID or SOID are chained on it
     * before one of its load methods runs the query.
     */
    public static EPS_NetworkType_Plant_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_NetworkType_Plant_Loader(context);
    }
}
