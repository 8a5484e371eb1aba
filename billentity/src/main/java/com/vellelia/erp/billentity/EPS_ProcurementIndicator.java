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
 * EPS_ProcurementIndicator(EPS_ProcurementIndicator)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProcurementIndicator extends AbstractTableEntity {
    /**
     * Table key, used for tableKey and for the primary-key lookup in load.
     */
    public static final String EPS_ProcurementIndicator = "EPS_ProcurementIndicator";
    /**
     * Protected, so only subclasses and classes in this package can create an entity with no row.
     */
    protected EPS_ProcurementIndicator() {
        super();
    }
    
    /**
     * The only constructor that binds a row: no bill entity is assigned, and the table key is
     * fixed to EPS_ProcurementIndicator.
     */
    public EPS_ProcurementIndicator(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProcurementIndicator;
    }
    
    /**
     * This class's constructors never assign billEntity.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * A null bill key: this table is not linked to a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys, each the same string as its column name in key2ColumnNames.
     */
    public static final String IsPurchaseReqNetwork = "IsPurchaseReqNetwork";
    public static final String OID = "OID";
    public static final String PriorityPlant = "PriorityPlant";
    public static final String PriorityProject = "PriorityProject";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsPurchaseReqNetwork", IsPurchaseReqNetwork);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PriorityPlant", PriorityPlant);
        key2ColumnNames.put("PriorityProject", PriorityProject);
    }

    /**
     * A key that is absent from the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsPurchaseReqNetwork is read as int, while PriorityPlant and PriorityProject are read as
     * strings.
     */
    public int getIsPurchaseReqNetwork() throws Throwable {
        return value_Int(IsPurchaseReqNetwork);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPriorityPlant() throws Throwable {
        return value_String(PriorityPlant);
    }
    
    public String getPriorityProject() throws Throwable {
        return value_String(PriorityProject);
    }
    
    /**
     * primaryID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * This class has no loader factory, so this method reads by primary key. When data is null or
     * empty it calls throwTableEntityNotNullError with the key; otherwise it wraps row 0 and uses
     * primaryValue as the OID.
     */
    public static EPS_ProcurementIndicator load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_ProcurementIndicator, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_ProcurementIndicator.class, primaryValue);
        }
        return new EPS_ProcurementIndicator(context, data, primaryValue, 0);
    }

}
