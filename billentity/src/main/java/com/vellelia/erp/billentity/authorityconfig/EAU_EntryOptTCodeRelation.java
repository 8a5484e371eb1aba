/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_EntryOptTCodeRelation(EAU_EntryOptTCodeRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_EntryOptTCodeRelation extends AbstractTableEntity {
    /**
     * Table key. The constructor puts it in tableKey, and the loader queries with it.
     */
    public static final String EAU_EntryOptTCodeRelation = "EAU_EntryOptTCodeRelation";
    protected EAU_EntryOptTCodeRelation() {
        super();
    }
    
    /**
     * One instance per row. rowIndex selects the row in data, and oid is that row's OID.
     */
    public EAU_EntryOptTCodeRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_EntryOptTCodeRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so the table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String TCode = "TCode";
    public static final String TCodeText = "TCodeText";
    /**
     * Four entries, OID, POID, TCode and TCodeText, each mapped to the same name. They are filled
     * once when the class initializes.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("TCode", TCode);
        key2ColumnNames.put("TCodeText", TCodeText);
    }

    /**
     * Unmapped keys come back null from the HashMap.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID is read as a Long through value_Long. It is also the column that the loader's POID
     * setters take values for.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * TCode and TCodeText below are read as Strings through value_String.
     */
    public String getTCode() throws Throwable {
        return value_String(TCode);
    }
    
    public String getTCodeText() throws Throwable {
        return value_String(TCodeText);
    }
    
    /**
     * The OID column identifies the row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Callers reach the protected loader constructor only through this method. Each call gives a
     * fresh loader.
     */
    public static EAU_EntryOptTCodeRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_EntryOptTCodeRelation_Loader(context);
    }
}
