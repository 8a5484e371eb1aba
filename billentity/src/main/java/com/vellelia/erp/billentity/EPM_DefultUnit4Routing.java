/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_DefultUnit4Routing(EPM_DefultUnit4Routing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_DefultUnit4Routing extends AbstractTableEntity {
    /**
     * Table key for this entity, assigned by the four-argument constructor.
     */
    public static final String EPM_DefultUnit4Routing = "EPM_DefultUnit4Routing";
    protected EPM_DefultUnit4Routing() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under this table's key without assigning an owning bill.
     */
    public EPM_DefultUnit4Routing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_DefultUnit4Routing;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String WorkUnitID = "WorkUnitID";
    /**
     * Three keys, OID, PlantID and WorkUnitID, each mapped to the identical column name. Lookups
     * for other keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("WorkUnitID", WorkUnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes PlantID as a Long on the bound row and returns this, so the setters chain, as in
     * u.setPlantID(p).setWorkUnitID(w).
     */
    public EPM_DefultUnit4Routing setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Reads WorkUnitID from the bound row as a Long.
     */
    public Long getWorkUnitID() throws Throwable {
        return value_Long(WorkUnitID);
    }
    
    /**
     * Writes WorkUnitID as a Long and returns this for chaining.
     */
    public EPM_DefultUnit4Routing setWorkUnitID(Long value) throws Throwable {
        valueByColumnName(WorkUnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPM_DefultUnit4Routing_Loader built on the given context each time it is
     * called.
     */
    public static EPM_DefultUnit4Routing_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_DefultUnit4Routing_Loader(context);
    }
}
