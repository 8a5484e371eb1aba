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
 * EQM_InspectionPoints(EQM_InspectionPoints)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionPoints extends AbstractTableEntity {
    /**
     * Table key; in the constructor and in load this unqualified name refers to this field, not to
     * the class.
     */
    public static final String EQM_InspectionPoints = "EQM_InspectionPoints";
    protected EQM_InspectionPoints() {
        super();
    }
    
    /**
     * Only public constructor: no owning bill is stored and the table key is fixed to the class
     * constant.
     */
    public EQM_InspectionPoints(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionPoints;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AcceptSelectSetBillDtlID = "AcceptSelectSetBillDtlID";
    public static final String FieldAct1 = "FieldAct1";
    public static final String InspPttype = "InspPttype";
    public static final String Keyword1 = "Keyword1";
    public static final String OID = "OID";
    public static final String RejectSelectSetBillDtlID = "RejectSelectSetBillDtlID";
    public static final String SelectedSetID = "SelectedSetID";
    /**
     * Filled once in the static block with seven entries, each mapping a key to the same string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AcceptSelectSetBillDtlID", AcceptSelectSetBillDtlID);
        key2ColumnNames.put("FieldAct1", FieldAct1);
        key2ColumnNames.put("InspPttype", InspPttype);
        key2ColumnNames.put("Keyword1", Keyword1);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RejectSelectSetBillDtlID", RejectSelectSetBillDtlID);
        key2ColumnNames.put("SelectedSetID", SelectedSetID);
    }

    /**
     * Listed keys come back unchanged; any other key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getFieldAct1() throws Throwable {
        return value_String(FieldAct1);
    }
    
    /**
     * InspPttype is read as an int through value_Int.
     */
    public int getInspPttype() throws Throwable {
        return value_Int(InspPttype);
    }
    
    public String getKeyword1() throws Throwable {
        return value_String(Keyword1);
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
     * Entry point for conditional queries; filters are added on the returned loader before calling
     * one of its load methods.
     */
    public static EQM_InspectionPointsLoader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionPointsLoader(context);
    }
    
    /**
     * Loads by primary key: when the lookup gives null or zero rows, throwTableEntityNotNullError
     * receives the class and the key; otherwise row 0 of the result is wrapped.
     */
    public static EQM_InspectionPoints load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_InspectionPoints, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_InspectionPoints.class, primaryValue);
        }
        // The OID handed to the entity is the requested primaryValue, not a value read back from
        // data, unlike the loader's load which reads it from row 0.
        return new EQM_InspectionPoints(context, data, primaryValue, 0);
    }

}
