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
 * EQM_SelectedSetsHead(EQM_SelectedSetsHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_SelectedSetsHead extends AbstractTableEntity {
    /**
     * Table key used for tableKey, by the loader and by the static load below.
     */
    public static final String EQM_SelectedSetsHead = "EQM_SelectedSetsHead";
    protected EQM_SelectedSetsHead() {
        super();
    }
    
    public EQM_SelectedSetsHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_SelectedSetsHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No owning bill key is declared for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CatalogID = "CatalogID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SelectedSet = "SelectedSet";
    public static final String ShortText = "ShortText";
    /**
     * Maps each column key to the column name of the same text; only these keys resolve.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogID", CatalogID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SelectedSet", SelectedSet);
        key2ColumnNames.put("ShortText", ShortText);
    }

    /**
     * Returns null for keys outside key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSelectedSet() throws Throwable {
        return value_String(SelectedSet);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EQM_SelectedSetsHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_SelectedSetsHead_Loader(context);
    }
    
    /**
     * Loads by primary value directly, without a loader; no row means an error rather than a null
     * return.
     */
    public static EQM_SelectedSetsHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_SelectedSetsHead, primaryValue);
        // A null table and a zero-row table are both passed to throwTableEntityNotNullError along
        // with primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_SelectedSetsHead.class, primaryValue);
        }
        // The entity's id is the primaryValue passed in, not a value read from the table, and it
        // is bound to row 0.
        return new EQM_SelectedSetsHead(context, data, primaryValue, 0);
    }

}
