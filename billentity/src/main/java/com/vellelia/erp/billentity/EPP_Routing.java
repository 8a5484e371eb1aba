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
 * EPP_Routing(EPP_Routing)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing extends AbstractTableEntity {
    /**
     * Table key for the routing table, used as tableKey and by the static load.
     */
    public static final String EPP_Routing = "EPP_Routing";
    protected EPP_Routing() {
        super();
    }
    
    /**
     * Wraps one row; tableKey is set after the superclass constructor.
     */
    public EPP_Routing(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing;
    }
    
    /**
     * Returns the inherited billEntity, which no constructor here assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key, so this table is read on its own rather than as part of a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String GroupCounter = "GroupCounter";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingListType = "RoutingListType";
    /**
     * Eight keys, each mapping to the identical column name, such as "RoutingGroup" to
     * "RoutingGroup".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("GroupCounter", GroupCounter);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RoutingGroup", RoutingGroup);
        key2ColumnNames.put("RoutingListType", RoutingListType);
    }

    /**
     * Returns the mapped name, or null for an unknown key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code and Name are read as Strings from the current row.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Enable is read as an int through value_Int, not as a boolean.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    /**
     * GroupCounter is read as an int, while RoutingGroup and RoutingListType further down are read
     * as Strings.
     */
    public int getGroupCounter() throws Throwable {
        return value_Int(GroupCounter);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlantID is read as a Long ID.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public String getRoutingGroup() throws Throwable {
        return value_String(RoutingGroup);
    }
    
    public String getRoutingListType() throws Throwable {
        return value_String(RoutingListType);
    }
    
    /**
     * Primary id comes from the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates an EPP_Routing_Loader bound to this context for condition-based queries.
     */
    public static EPP_Routing_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Routing_Loader(context);
    }
    
    /**
     * Primary-key fetch. A null or empty table goes with the key to throwTableEntityNotNullError;
     * otherwise row 0 is wrapped and primaryValue is kept as its oid.
     */
    public static EPP_Routing load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_Routing, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_Routing.class, primaryValue);
        }
        return new EPP_Routing(context, data, primaryValue, 0);
    }

}
