/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_FunctionAreaSubject(ECO_FunctionAreaSubject)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_FunctionAreaSubject extends AbstractTableEntity {
    public static final String ECO_FunctionAreaSubject = "ECO_FunctionAreaSubject";
    /**
     * Protected no-argument constructor; it sets neither tableKey nor a row, so these stay at
     * whatever the superclass default gives.
     */
    protected ECO_FunctionAreaSubject() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable: data, oid and rowIndex go straight to the
     * superclass. The loader builds instances with rowIndex 0 in load() and with each row index in
     * loadList(). tableKey is then fixed to the table constant.
     */
    public ECO_FunctionAreaSubject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_FunctionAreaSubject;
    }
    
    /**
     * Returns the inherited billEntity field unchanged; neither constructor here assigns it, so it
     * holds whatever the superclass left in it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is bound to no bill key, unlike the budget detail and head
     * tables, whose override returns CO_IO_MakeBudget.CO_IO_MakeBudget.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CostElementGroupID = "CostElementGroupID";
    public static final String FromCostElementID = "FromCostElementID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String OID = "OID";
    public static final String ToCostElementID = "ToCostElementID";
    /**
     * Maps each key to its column name; every entry maps a string to an identical one, e.g.
     * "FromCostElementID" to "FromCostElementID". It is filled once in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementGroupID", CostElementGroupID);
        key2ColumnNames.put("FromCostElementID", FromCostElementID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ToCostElementID", ToCostElementID);
    }

    /**
     * Plain lookup in key2ColumnNames; any key not put in the static block yields null.
     * FunctionalAreaID is mapped here but has no getter, and the loader uses it only as a filter.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCostElementGroupID() throws Throwable {
        return value_Long(CostElementGroupID);
    }
    
    public Long getFromCostElementID() throws Throwable {
        return value_Long(FromCostElementID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getToCostElementID() throws Throwable {
        return value_Long(ToCostElementID);
    }
    
    /**
     * The primary id is the OID column read through getOID, not a separate field.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader bound to the given context; filter methods on it can be
     * chained before load or loadList.
     */
    public static ECO_FunctionAreaSubject_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_FunctionAreaSubject_Loader(context);
    }
}
