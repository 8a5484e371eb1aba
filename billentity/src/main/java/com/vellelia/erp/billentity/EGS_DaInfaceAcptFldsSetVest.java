/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_DaInfaceAcptFldsSetVest(EGS_DaInfaceAcptFldsSetVest)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DaInfaceAcptFldsSetVest extends AbstractTableEntity {
    /**
     * Table key used by the constructor and by EGS_DaInfaceAcptFldsSetVest_Loader.
     */
    public static final String EGS_DaInfaceAcptFldsSetVest = "EGS_DaInfaceAcptFldsSetVest";
    protected EGS_DaInfaceAcptFldsSetVest() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid; no parent bill is stored, and tableKey is
     * always this table's key.
     */
    public EGS_DaInfaceAcptFldsSetVest(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DaInfaceAcptFldsSetVest;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is tied to no bill key, unlike EGS_DaInfaceAcptFldsSet.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Same column keys as EGS_DaInfaceAcptFldsSet except Sequence, which this table lacks.
     */
    public static final String DataInterfaceCode = "DataInterfaceCode";
    public static final String ExtFormKey = "ExtFormKey";
    public static final String FieldKey = "FieldKey";
    public static final String FormKey = "FormKey";
    public static final String OID = "OID";
    public static final String Required = "Required";
    public static final String SequenceNumber = "SequenceNumber";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DataInterfaceCode", DataInterfaceCode);
        key2ColumnNames.put("ExtFormKey", ExtFormKey);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Required", Required);
        key2ColumnNames.put("SequenceNumber", SequenceNumber);
    }

    /**
     * Unknown or differently cased keys return null from the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getExtFormKey() throws Throwable {
        return value_String(ExtFormKey);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRequired() throws Throwable {
        return value_Int(Required);
    }
    
    public int getSequenceNumber() throws Throwable {
        return value_Int(SequenceNumber);
    }
    
    /**
     * Reads OID from the row itself rather than the oid given to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each time, so no conditions are shared between queries.
     */
    public static EGS_DaInfaceAcptFldsSetVest_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_DaInfaceAcptFldsSetVest_Loader(context);
    }
}
