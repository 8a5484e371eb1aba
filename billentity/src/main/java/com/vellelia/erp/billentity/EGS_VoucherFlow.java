/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_VoucherFlow(EGS_VoucherFlow)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_VoucherFlow extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by the loader this class creates.
     */
    public static final String EGS_VoucherFlow = "EGS_VoucherFlow";
    protected EGS_VoucherFlow() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid and fixes tableKey to EGS_VoucherFlow.
     */
    public EGS_VoucherFlow(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_VoucherFlow;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor here assigns.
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
    
    public static final String DealTreeFormula = "DealTreeFormula";
    public static final String FlowFormKey = "FlowFormKey";
    public static final String IsAllowRepeat = "IsAllowRepeat";
    public static final String IsSpecialShow = "IsSpecialShow";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Maps each of the six keys to the identical column name, for example "FlowFormKey" to
     * "FlowFormKey".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DealTreeFormula", DealTreeFormula);
        key2ColumnNames.put("FlowFormKey", FlowFormKey);
        key2ColumnNames.put("IsAllowRepeat", IsAllowRepeat);
        key2ColumnNames.put("IsSpecialShow", IsSpecialShow);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a key through key2ColumnNames; a key outside the six listed, such as "SOID", yields
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DealTreeFormula is returned as the stored string; this class does not evaluate it.
     */
    public String getDealTreeFormula() throws Throwable {
        return value_String(DealTreeFormula);
    }
    
    public String getFlowFormKey() throws Throwable {
        return value_String(FlowFormKey);
    }
    
    /**
     * IsAllowRepeat and IsSpecialShow are read with value_Int and returned as primitive int.
     */
    public int getIsAllowRepeat() throws Throwable {
        return value_Int(IsAllowRepeat);
    }
    
    public int getIsSpecialShow() throws Throwable {
        return value_Int(IsSpecialShow);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new EGS_VoucherFlow_Loader bound to context.
     */
    public static EGS_VoucherFlow_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_VoucherFlow_Loader(context);
    }
}
