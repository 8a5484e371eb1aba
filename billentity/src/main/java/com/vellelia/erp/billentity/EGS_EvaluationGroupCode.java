/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_EvaluationGroupCode(EGS_EvaluationGroupCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_EvaluationGroupCode extends AbstractTableEntity {
    /**
     * Table key that the row constructor assigns to tableKey and that the loader passes to its
     * base class.
     */
    public static final String EGS_EvaluationGroupCode = "EGS_EvaluationGroupCode";
    protected EGS_EvaluationGroupCode() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, keyed by oid. The bill entity is not assigned
     * here, so getBillEntity returns whatever the base class holds.
     */
    public EGS_EvaluationGroupCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_EvaluationGroupCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no owning bill key.
        return null;
    }
    
    public static final String DynValuationAreaID = "DynValuationAreaID";
    public static final String OID = "OID";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationGroupCode = "ValuationGroupCode";
    /**
     * Each column key maps to the same string; getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynValuationAreaID", DynValuationAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
        key2ColumnNames.put("ValuationGroupCode", ValuationGroupCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValuationAreaID() throws Throwable {
        // ValuationAreaID is read as a Long id through value_Long.
        return value_Long(ValuationAreaID);
    }
    
    public String getValuationGroupCode() throws Throwable {
        return value_String(ValuationGroupCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column value is the entity's primary identity.
        return getOID();
    }
    
    /**
     * Entry point for queries on this table, because the loader's constructor is protected. Chain
     * filter methods on the result, then call load or loadList.
     */
    public static EGS_EvaluationGroupCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_EvaluationGroupCode_Loader(context);
    }
}
