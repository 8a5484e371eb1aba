/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_VoucherFlowDtl(EGS_VoucherFlowDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_VoucherFlowDtl extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by the loader this class creates.
     */
    public static final String EGS_VoucherFlowDtl = "EGS_VoucherFlowDtl";
    protected EGS_VoucherFlowDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid and sets tableKey to EGS_VoucherFlowDtl.
     */
    public EGS_VoucherFlowDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_VoucherFlowDtl;
    }
    
    /**
     * Returns the inherited billEntity field, which this class never sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports no bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CaptionDescribe = "CaptionDescribe";
    public static final String DataType = "DataType";
    public static final String Field = "Field";
    public static final String Formula = "Formula";
    public static final String OID = "OID";
    public static final String RefTableKey = "RefTableKey";
    public static final String SOID = "SOID";
    /**
     * Maps each of the seven keys to the identical column name; it is filled once in the static
     * block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CaptionDescribe", CaptionDescribe);
        key2ColumnNames.put("DataType", DataType);
        key2ColumnNames.put("Field", Field);
        key2ColumnNames.put("Formula", Formula);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RefTableKey", RefTableKey);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * Resolves a key through key2ColumnNames, so a key outside the seven listed, such as "Name",
     * yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCaptionDescribe() throws Throwable {
        return value_String(CaptionDescribe);
    }
    
    /**
     * DataType is read as a String, not as a number.
     */
    public String getDataType() throws Throwable {
        return value_String(DataType);
    }
    
    public String getField() throws Throwable {
        return value_String(Field);
    }
    
    /**
     * Formula is returned as the stored text; this class does not evaluate it.
     */
    public String getFormula() throws Throwable {
        return value_String(Formula);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RefTableKey is returned as stored; this class does no lookup on it.
     */
    public String getRefTableKey() throws Throwable {
        return value_String(RefTableKey);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh EGS_VoucherFlowDtl_Loader bound to context on every call.
     */
    public static EGS_VoucherFlowDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_VoucherFlowDtl_Loader(context);
    }
}
