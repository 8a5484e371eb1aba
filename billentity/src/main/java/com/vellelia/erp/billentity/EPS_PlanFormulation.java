/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_PlanFormulation(EPS_PlanFormulation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanFormulation extends AbstractTableEntity {
    /**
     * Table name, used as tableKey by the constructor and as the table that
     * EPS_PlanFormulation_Loader queries.
     */
    public static final String EPS_PlanFormulation = "EPS_PlanFormulation";
    protected EPS_PlanFormulation() {
        super();
    }
    
    /**
     * This is the only data-bound constructor, and it never assigns billEntity. getBillEntity
     * therefore returns whatever the inherited field holds.
     */
    public EPS_PlanFormulation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PlanFormulation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table declares no owning bill key, unlike the detail tables that
        // name a PS_ bill.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String Status = "Status";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ProjectPlanID", ProjectPlanID);
        key2ColumnNames.put("Status", Status);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key other than the four entries above.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStatus() throws Throwable {
        // Status is read as a primitive int through value_Int; this class has no setter for it.
        return value_Int(Status);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column, read through getOID.
        return getOID();
    }
    
    /**
     * Starting point for queries on this table. It returns a new loader bound to context, whose
     * filter methods are chained before load or loadList is called.
     */
    public static EPS_PlanFormulation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_PlanFormulation_Loader(context);
    }
}
