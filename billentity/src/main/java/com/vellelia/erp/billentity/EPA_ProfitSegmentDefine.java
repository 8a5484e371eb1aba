/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPA_ProfitSegmentDefine(EPA_ProfitSegmentDefine)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_ProfitSegmentDefine extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor assigns it, and the loader queries under it.
     */
    public static final String EPA_ProfitSegmentDefine = "EPA_ProfitSegmentDefine";
    protected EPA_ProfitSegmentDefine() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of the DataTable; instances built over the same table share it,
     * each reading its own row.
     */
    public EPA_ProfitSegmentDefine(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPA_ProfitSegmentDefine;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table has no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CharacteristicsID = "CharacteristicsID";
    public static final String OID = "OID";
    public static final String OperatingConcernID = "OperatingConcernID";
    public static final String UseStatus = "UseStatus";
    /**
     * The four field keys map to identical column names; any other key yields null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicsID", CharacteristicsID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatingConcernID", OperatingConcernID);
        key2ColumnNames.put("UseStatus", UseStatus);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicsID() throws Throwable {
        return value_Long(CharacteristicsID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * UseStatus is read as an int via value_Int; callers compare it as a number.
     */
    public int getUseStatus() throws Throwable {
        return value_Int(UseStatus);
    }
    
    /**
     * Primary ID comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query, typically narrowed with OperatingConcernID on the returned loader.
     */
    public static EPA_ProfitSegmentDefine_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_ProfitSegmentDefine_Loader(context);
    }
}
