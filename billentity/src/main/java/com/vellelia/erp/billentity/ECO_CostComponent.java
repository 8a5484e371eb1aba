/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_CostComponent(ECO_CostComponent)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostComponent extends AbstractTableEntity {
    public static final String ECO_CostComponent = "ECO_CostComponent";
    protected ECO_CostComponent() {
        super();
    }
    
    /**
     * Binds row rowIndex of data. tableKey is set to this class's table key and no bill entity is
     * assigned here, so getBillEntity returns whatever the base class holds.
     */
    public ECO_CostComponent(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostComponent;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table names no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * CostCompStructureID and SOID have no getters here; ECO_CostComponent_Loader uses them as
     * filter columns.
     */
    public static final String CostCompStructureID = "CostCompStructureID";
    public static final String IsMaterial = "IsMaterial";
    public static final String LocationNo = "LocationNo";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each of the six field keys to the identical column name.
     * ECO_CostComponent_Loader.orderBy also resolves its sort keys through this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCompStructureID", CostCompStructureID);
        key2ColumnNames.put("IsMaterial", IsMaterial);
        key2ColumnNames.put("LocationNo", LocationNo);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsMaterial and LocationNo are read as int values through the base class's value_Int.
     */
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public int getLocationNo() throws Throwable {
        return value_Int(LocationNo);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query. The returned loader takes filter values such as CostCompStructureID and
     * IsMaterial, then loads one or many ECO_CostComponent rows.
     */
    public static ECO_CostComponent_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostComponent_Loader(context);
    }
}
