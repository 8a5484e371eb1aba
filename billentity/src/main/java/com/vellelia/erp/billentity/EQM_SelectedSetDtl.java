/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_SelectedSetDtl(EQM_SelectedSetDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_SelectedSetDtl extends AbstractTableEntity {
    /**
     * Table key constant; the row constructor copies it into tableKey, and the loader passes it to
     * the base loader and the lookups.
     */
    public static final String EQM_SelectedSetDtl = "EQM_SelectedSetDtl";
    protected EQM_SelectedSetDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a loaded DataTable with the given oid; it does not set billEntity, so
     * getBillEntity returns whatever the base class holds.
     */
    public EQM_SelectedSetDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_SelectedSetDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null means no bill key is declared for this table, unlike EQM_SelectedSetsDtl,
     * which names a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SelectedCode = "SelectedCode";
    public static final String SelectedCodeGroup = "SelectedCodeGroup";
    public static final String ShortText = "ShortText";
    public static final String ValuationCode = "ValuationCode";
    /**
     * Maps each column key to an identical column name; getColumnNameByKey answers from this map,
     * so a key not put here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectedCode", SelectedCode);
        key2ColumnNames.put("SelectedCodeGroup", SelectedCodeGroup);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("ValuationCode", ValuationCode);
    }

    /**
     * The lookup is a plain map read, so an unknown key gives null rather than an error.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public String getValuationCode() throws Throwable {
        return value_String(ValuationCode);
    }
    
    /**
     * The primary id is the OID column value of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starting point for a query: each call returns a new loader with no conditions set yet.
     */
    public static EQM_SelectedSetDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_SelectedSetDtl_Loader(context);
    }
}
