/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_IntegrationCopyControl(EGS_IntegrationCopyControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_IntegrationCopyControl extends AbstractTableEntity {
    /**
     * Table key of this entity; the only public constructor always sets tableKey to it.
     */
    public static final String EGS_IntegrationCopyControl = "EGS_IntegrationCopyControl";
    /**
     * Empty instance without context or row; protected, so only subclasses and package code use
     * it.
     */
    protected EGS_IntegrationCopyControl() {
        super();
    }
    
    /**
     * The only public constructor: wraps row rowIndex of data, and since no parent bill is taken,
     * this class never assigns billEntity itself.
     */
    public EGS_IntegrationCopyControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_IntegrationCopyControl;
    }
    
    /**
     * Returns whatever the superclass holds in billEntity, as this class never sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is not tied to any bill, unlike the ImportTR tables, which name
     * ImportTRansRequest.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BillKey = "BillKey";
    public static final String BillTableKey = "BillTableKey";
    public static final String FormKey = "FormKey";
    public static final String FormTableKey = "FormTableKey";
    public static final String OID = "OID";
    public static final String Vch_TableKey = "Vch_TableKey";
    public static final String VoucherTableKey = "VoucherTableKey";
    /**
     * Seven field keys mapped to equal column names; an unlisted key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillKey", BillKey);
        key2ColumnNames.put("BillTableKey", BillTableKey);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("FormTableKey", FormTableKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Vch_TableKey", Vch_TableKey);
        key2ColumnNames.put("VoucherTableKey", VoucherTableKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read through value_String and similar helpers; this class has no setters, so its
     * rows are only read here.
     */
    public String getBillTableKey() throws Throwable {
        return value_String(BillTableKey);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public String getFormTableKey() throws Throwable {
        return value_String(FormTableKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read with value_Int, so this column comes back as a primitive int, while VoucherTableKey is
     * read as a String.
     */
    public int getVch_TableKey() throws Throwable {
        return value_Int(Vch_TableKey);
    }
    
    public String getVoucherTableKey() throws Throwable {
        return value_String(VoucherTableKey);
    }
    
    /**
     * Identity is the OID column, through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds a new loader on each call, so separate queries never share conditions.
     */
    public static EGS_IntegrationCopyControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_IntegrationCopyControl_Loader(context);
    }
}
