/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_CostEleWIPSetting(ECO_CostEleWIPSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostEleWIPSetting extends AbstractTableEntity {
    /**
     * Table key shared by this entity's constructor and by ECO_CostEleWIPSetting_Loader, which
     * passes it to its base class.
     */
    public static final String ECO_CostEleWIPSetting = "ECO_CostEleWIPSetting";
    protected ECO_CostEleWIPSetting() {
        super();
    }
    
    /**
     * Binds the row to the fixed table key. Unlike entity classes that also take a bill entity,
     * this constructor only takes a context, data, oid and row index.
     */
    public ECO_CostEleWIPSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostEleWIPSetting;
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
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElement = "CostElement";
    public static final String OID = "OID";
    public static final String ResultAnalysisKeyID = "ResultAnalysisKeyID";
    public static final String ResultAnalysisVersionID = "ResultAnalysisVersionID";
    public static final String WIPRowMarkID = "WIPRowMarkID";
    /**
     * Maps each column key to an identical column name; getColumnNameByKey answers null for any
     * key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElement", CostElement);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResultAnalysisKeyID", ResultAnalysisKeyID);
        key2ColumnNames.put("ResultAnalysisVersionID", ResultAnalysisVersionID);
        key2ColumnNames.put("WIPRowMarkID", WIPRowMarkID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the base value_ helpers by column key. Only
     * CostElement, OID and WIPRowMarkID have accessors here; ControllingAreaID,
     * ResultAnalysisKeyID and ResultAnalysisVersionID are used only as loader criteria.
     */
    public String getCostElement() throws Throwable {
        return value_String(CostElement);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getWIPRowMarkID() throws Throwable {
        return value_Long(WIPRowMarkID);
    }
    
    /**
     * The primary identifier is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries; each call returns a fresh loader, so criteria from one query don't
     * carry into another.
     */
    public static ECO_CostEleWIPSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostEleWIPSetting_Loader(context);
    }
}
