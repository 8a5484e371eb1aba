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
 * ESD_SaleContract(ESD_SaleContract)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleContract extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the four-argument constructor and as the table name for load.
     */
    public static final String ESD_SaleContract = "ESD_SaleContract";
    protected ESD_SaleContract() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for the given oid and sets tableKey after the super call.
     * billEntity is left to the inherited field.
     */
    public ESD_SaleContract(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleContract;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    public static final String Status = "Status";
    /**
     * Static map from field key to column name, filled once. Each entry maps a name to the
     * identical string, and getColumnNameByKey returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SalesDocumentTypesID", SalesDocumentTypesID);
        key2ColumnNames.put("Status", Status);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The document date is read through value_Long, so callers get a Long.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSalesDocumentTypesID() throws Throwable {
        return value_Long(SalesDocumentTypesID);
    }
    
    /**
     * Status is read through value_Int as a primitive int.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    /**
     * The primary ID is the OID column of this entity's row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for ESD_SaleContract_Loader, whose constructor is not called directly here.
     */
    public static ESD_SaleContract_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleContract_Loader(context);
    }
    
    /**
     * Looks up by primary key. A null or zero-row result is passed to throwTableEntityNotNullError
     * with the class and key. Otherwise it wraps row 0 with primaryValue as the oid.
     */
    public static ESD_SaleContract load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleContract, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleContract.class, primaryValue);
        }
        return new ESD_SaleContract(context, data, primaryValue, 0);
    }

}
