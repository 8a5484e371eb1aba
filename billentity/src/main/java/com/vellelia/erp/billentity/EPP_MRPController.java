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
 * EPP_MRPController(EPP_MRPController)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPController extends AbstractTableEntity {
    /**
     * Table key that the row constructor writes into tableKey; the static load and the loader also
     * pass it to the entity framework to find data.
     */
    public static final String EPP_MRPController = "EPP_MRPController";
    /**
     * The holder class delays building the shared instance until getInstance first touches it, and
     * the JVM initialises a class once, so every caller gets the same object.
     */
    private static class LazyHolder {
        private static final EPP_MRPController INSTANCE = new EPP_MRPController();
    }

    /**
     * Returns the one shared instance, built by the protected no-argument constructor, so it has
     * no context, row data or table key set here and suits table-level use, not row values.
     */
    public static EPP_MRPController getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPP_MRPController() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with oid as its key; tableKey is fixed to this
     * table rather than passed in.
     */
    public EPP_MRPController(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MRPController;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means no bill key is linked to this table.
        return null;
    }
    
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String UseCode = "UseCode";
    /**
     * Maps each field key to a column of the same spelling; getColumnNameByKey gives null for any
     * key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_MRPController_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MRPController_Loader(context);
    }
    
    /**
     * Fetches by primary key; a null or empty result is handed to throwTableEntityNotNullError
     * before any entity is built, and otherwise the entity wraps row 0 with primaryValue as its
     * OID.
     */
    public static EPP_MRPController load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_MRPController, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_MRPController.class, primaryValue);
        }
        return new EPP_MRPController(context, data, primaryValue, 0);
    }

}
