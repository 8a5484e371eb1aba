/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_AnalysisRepository(EFI_AnalysisRepository)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AnalysisRepository extends AbstractTableEntity {
    /**
     * Table key. The loader uses it for queries, and the constructor stores it as tableKey.
     */
    public static final String EFI_AnalysisRepository = "EFI_AnalysisRepository";
    protected EFI_AnalysisRepository() {
        super();
    }
    
    /**
     * The only data constructor. It takes no bill entity, and tableKey is fixed to the table
     * constant.
     */
    public EFI_AnalysisRepository(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AnalysisRepository;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is tied to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountID = "AccountID";
    public static final String AnalysisString = "AnalysisString";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    /**
     * Each key maps to an identical column name. Lookups of any other key return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AnalysisString", AnalysisString);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Static form of the same lookup, usable without an entity instance. It returns null for keys
     * outside the map.
     */
    public static String columnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }

    /**
     * AnalysisString and MaterialID are read-only here: there are getters but no setters.
     */
    public String getAnalysisString() throws Throwable {
        return value_String(AnalysisString);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader bound to the given context.
     */
    public static EFI_AnalysisRepository_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_AnalysisRepository_Loader(context);
    }
}
