/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_InspectionPointsValuation(EQM_InspectionPointsValuation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionPointsValuation extends AbstractTableEntity {
    /**
     * Table key constant; the constructor's unqualified reference resolves to this field rather
     * than the class.
     */
    public static final String EQM_InspectionPointsValuation = "EQM_InspectionPointsValuation";
    protected EQM_InspectionPointsValuation() {
        super();
    }
    
    /**
     * Only public constructor: no owning bill is stored and the table key is fixed to the class
     * constant.
     */
    public EQM_InspectionPointsValuation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionPointsValuation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BillID = "BillID";
    public static final String InspectionPointsID = "InspectionPointsID";
    public static final String InspectionPointsTimeID = "InspectionPointsTimeID";
    public static final String Keyword1 = "Keyword1";
    public static final String Keyword2 = "Keyword2";
    public static final String Keyword3 = "Keyword3";
    public static final String Keyword4 = "Keyword4";
    public static final String Keyword5 = "Keyword5";
    public static final String Keyword6Date = "Keyword6Date";
    public static final String Keyword7Time = "Keyword7Time";
    public static final String OID = "OID";
    public static final String ParentProcessNo = "ParentProcessNo";
    /**
     * Built once in the static block; each of the twelve keys maps to the same string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillID", BillID);
        key2ColumnNames.put("InspectionPointsID", InspectionPointsID);
        key2ColumnNames.put("InspectionPointsTimeID", InspectionPointsTimeID);
        key2ColumnNames.put("Keyword1", Keyword1);
        key2ColumnNames.put("Keyword2", Keyword2);
        key2ColumnNames.put("Keyword3", Keyword3);
        key2ColumnNames.put("Keyword4", Keyword4);
        key2ColumnNames.put("Keyword5", Keyword5);
        key2ColumnNames.put("Keyword6Date", Keyword6Date);
        key2ColumnNames.put("Keyword7Time", Keyword7Time);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentProcessNo", ParentProcessNo);
    }

    /**
     * Listed keys come back unchanged; any other key gives null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Keyword1 to Keyword5 and Keyword7Time are all read as strings through value_String.
     */
    public String getKeyword1() throws Throwable {
        return value_String(Keyword1);
    }
    
    public String getKeyword2() throws Throwable {
        return value_String(Keyword2);
    }
    
    public String getKeyword3() throws Throwable {
        return value_String(Keyword3);
    }
    
    public String getKeyword4() throws Throwable {
        return value_String(Keyword4);
    }
    
    public String getKeyword5() throws Throwable {
        return value_String(Keyword5);
    }
    
    /**
     * Keyword6Date is read as a Long, unlike the other keyword columns.
     */
    public Long getKeyword6Date() throws Throwable {
        return value_Long(Keyword6Date);
    }
    
    public String getKeyword7Time() throws Throwable {
        return value_String(Keyword7Time);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary identifier is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered loads; the BillID, InspectionPointsID, InspectionPointsTimeID and
     * ParentProcessNo filters live on the returned loader.
     */
    public static EQM_InspectionPointsValuation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionPointsValuation_Loader(context);
    }
}
