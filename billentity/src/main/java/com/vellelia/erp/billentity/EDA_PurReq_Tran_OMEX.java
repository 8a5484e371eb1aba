/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDA_PurReq_Tran_OMEX(EDA_PurReq_Tran_OMEX)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_PurReq_Tran_OMEX extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the public constructor and by EDA_PurReq_Tran_OMEX_Loader to
     * name the table it queries.
     */
    public static final String EDA_PurReq_Tran_OMEX = "EDA_PurReq_Tran_OMEX";
    protected EDA_PurReq_Tran_OMEX() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a standalone entity; no parent bill is assigned here.
     */
    public EDA_PurReq_Tran_OMEX(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_PurReq_Tran_OMEX;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns a null bill key, so this table is not tied to any bill form, unlike the detail
     * tables that return their bill's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String ResidenceDay1 = "ResidenceDay1";
    public static final String ResidenceDay2 = "ResidenceDay2";
    /**
     * Identity map from field key to column name over the three listed columns; any other key
     * gives null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResidenceDay1", ResidenceDay1);
        key2ColumnNames.put("ResidenceDay2", ResidenceDay2);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Both day getters read the bound row through value_Int and return a primitive int.
     */
    public int getResidenceDay1() throws Throwable {
        return value_Int(ResidenceDay1);
    }
    
    public int getResidenceDay2() throws Throwable {
        return value_Int(ResidenceDay2);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table; finish it with load, loadList or their NotNull
     * variants.
     */
    public static EDA_PurReq_Tran_OMEX_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDA_PurReq_Tran_OMEX_Loader(context);
    }
}
