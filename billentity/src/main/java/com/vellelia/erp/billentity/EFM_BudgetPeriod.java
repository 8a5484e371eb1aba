/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFM_BudgetPeriod(EFM_BudgetPeriod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_BudgetPeriod extends AbstractTableEntity {
    /**
     * Table key that the constructor stores and that EFM_BudgetPeriod_Loader queries.
     */
    public static final String EFM_BudgetPeriod = "EFM_BudgetPeriod";
    protected EFM_BudgetPeriod() {
        super();
    }
    
    /**
     * The only public constructor. It does not assign billEntity, so getBillEntity returns
     * whatever the base class holds.
     */
    public EFM_BudgetPeriod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_BudgetPeriod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BudgetCategories = "BudgetCategories";
    public static final String FMAreaID = "FMAreaID";
    public static final String FromMonth = "FromMonth";
    public static final String OID = "OID";
    public static final String ToMonth = "ToMonth";
    /**
     * Identity map for five columns. BudgetCategories and FMAreaID have no accessor here and are
     * used only as loader filters.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BudgetCategories", BudgetCategories);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("FromMonth", FromMonth);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ToMonth", ToMonth);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * FromMonth and ToMonth are read as int through value_Int.
     */
    public int getFromMonth() throws Throwable {
        return value_Int(FromMonth);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getToMonth() throws Throwable {
        return value_Int(ToMonth);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EFM_BudgetPeriod_Loader bound to context.
     */
    public static EFM_BudgetPeriod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_BudgetPeriod_Loader(context);
    }
}
