/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_AssignIncompletion(ESD_AssignIncompletion)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignIncompletion extends AbstractTableEntity {
    /**
     * Table key; the constructor assigns it to tableKey and the loader uses it to select the
     * table.
     */
    public static final String ESD_AssignIncompletion = "ESD_AssignIncompletion";
    /**
     * Leaves tableKey unassigned, unlike the public constructor.
     */
    protected ESD_AssignIncompletion() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid; tableKey is set after super returns.
     */
    public ESD_AssignIncompletion(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_AssignIncompletion;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AssignmentType = "AssignmentType";
    public static final String IncompletionProcedID = "IncompletionProcedID";
    public static final String OID = "OID";
    public static final String SaleItemCategoriesID = "SaleItemCategoriesID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    /**
     * Five keys, each mapped to the identical column name; the static block fills it when the
     * class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssignmentType", AssignmentType);
        key2ColumnNames.put("IncompletionProcedID", IncompletionProcedID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleItemCategoriesID", SaleItemCategoriesID);
        key2ColumnNames.put("SalesDocumentTypesID", SalesDocumentTypesID);
    }

    /**
     * Looks up by key: "AssignmentType" gives "AssignmentType"; an unknown key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads IncompletionProcedID of the wrapped row as a Long.
     */
    public Long getIncompletionProcedID() throws Throwable {
        return value_Long(IncompletionProcedID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the OID column value, read through getOID rather than the constructor's
     * oid argument.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call yields a new loader bound to context, so filter values do not carry between
     * loaders.
     */
    public static ESD_AssignIncompletion_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_AssignIncompletion_Loader(context);
    }
}
