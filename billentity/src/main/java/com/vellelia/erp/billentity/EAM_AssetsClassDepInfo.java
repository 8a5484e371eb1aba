/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_AssetsClassDepInfo(EAM_AssetsClassDepInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsClassDepInfo extends AbstractTableEntity {
    /**
     * Table key of this entity and its fixed tableKey.
     */
    public static final String EAM_AssetsClassDepInfo = "EAM_AssetsClassDepInfo";
    protected EAM_AssetsClassDepInfo() {
        super();
    }
    
    /**
     * The only public constructor. It sets the table key and assigns no bill entity.
     */
    public EAM_AssetsClassDepInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetsClassDepInfo;
    }
    
    /**
     * Returns the inherited bill entity field, which nothing in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys. Each key string equals its column name. AssetsClassID and DepreciationChartID
     * have no getters here and are used only as loader filters.
     */
    public static final String AssetsClassID = "AssetsClassID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DepreciationChartID = "DepreciationChartID";
    public static final String DepreciationKeyID = "DepreciationKeyID";
    public static final String OID = "OID";
    public static final String UseLifeMonths = "UseLifeMonths";
    public static final String UseLifeYears = "UseLifeYears";
    /**
     * Filled once in the static block with identical key and column names, and read by
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetsClassID", AssetsClassID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DepreciationChartID", DepreciationChartID);
        key2ColumnNames.put("DepreciationKeyID", DepreciationKeyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseLifeMonths", UseLifeMonths);
        key2ColumnNames.put("UseLifeYears", UseLifeYears);
    }

    /**
     * A key that is not present in key2ColumnNames resolves to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public Long getDepreciationKeyID() throws Throwable {
        return value_Long(DepreciationKeyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Useful life comes in two separate int columns, months and years. Each is read on its own,
     * and nothing here combines them.
     */
    public int getUseLifeMonths() throws Throwable {
        return value_Int(UseLifeMonths);
    }
    
    public int getUseLifeYears() throws Throwable {
        return value_Int(UseLifeYears);
    }
    
    /**
     * The primary ID is this row's OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries through EAM_AssetsClassDepInfo_Loader, for example by
     * AssetsClassID, DepreciationAreaID and DepreciationChartID together.
     */
    public static EAM_AssetsClassDepInfo_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetsClassDepInfo_Loader(context);
    }
}
