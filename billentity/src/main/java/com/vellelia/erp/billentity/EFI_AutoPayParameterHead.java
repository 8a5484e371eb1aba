/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_AutoPayParameterHead(EFI_AutoPayParameterHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AutoPayParameterHead extends AbstractTableEntity {
    /**
     * Table key used by the constructor, the loader and the static load.
     */
    public static final String EFI_AutoPayParameterHead = "EFI_AutoPayParameterHead";
    protected EFI_AutoPayParameterHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid with the table key fixed. No parent bill is assigned.
     */
    public EFI_AutoPayParameterHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AutoPayParameterHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this head table is not linked to a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AutoPayParaStatus = "AutoPayParaStatus";
    public static final String CreatedNumber = "CreatedNumber";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EndVendorID = "EndVendorID";
    public static final String IsProposalRunCarriedOut = "IsProposalRunCarriedOut";
    public static final String IsVoucherCreationStarted = "IsVoucherCreationStarted";
    public static final String OID = "OID";
    public static final String RunDate = "RunDate";
    public static final String RunID = "RunID";
    public static final String StartVendorID = "StartVendorID";
    public static final String SumPaymentMoney = "SumPaymentMoney";
    /**
     * Eleven keys, each mapped to the same column name. getColumnNameByKey returns null for any
     * other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AutoPayParaStatus", AutoPayParaStatus);
        key2ColumnNames.put("CreatedNumber", CreatedNumber);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EndVendorID", EndVendorID);
        key2ColumnNames.put("IsProposalRunCarriedOut", IsProposalRunCarriedOut);
        key2ColumnNames.put("IsVoucherCreationStarted", IsVoucherCreationStarted);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RunDate", RunDate);
        key2ColumnNames.put("RunID", RunID);
        key2ColumnNames.put("StartVendorID", StartVendorID);
        key2ColumnNames.put("SumPaymentMoney", SumPaymentMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The status is stored and returned as a String. setAutoPayParaStatus writes the same column
     * through valueByColumnName.
     */
    public String getAutoPayParaStatus() throws Throwable {
        return value_String(AutoPayParaStatus);
    }
    
    public EFI_AutoPayParameterHead setAutoPayParaStatus(String value) throws Throwable {
        valueByColumnName(AutoPayParaStatus, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int.
     */
    public int getCreatedNumber() throws Throwable {
        return value_Int(CreatedNumber);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getEndVendorID() throws Throwable {
        return value_Long(EndVendorID);
    }
    
    /**
     * IsProposalRunCarriedOut and IsVoucherCreationStarted are both returned as int values, not
     * booleans.
     */
    public int getIsProposalRunCarriedOut() throws Throwable {
        return value_Int(IsProposalRunCarriedOut);
    }
    
    public int getIsVoucherCreationStarted() throws Throwable {
        return value_Int(IsVoucherCreationStarted);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RunDate is read as a Long through value_Long, like NextPostingDate in the detail table.
     */
    public Long getRunDate() throws Throwable {
        return value_Long(RunDate);
    }
    
    public String getRunID() throws Throwable {
        return value_String(RunID);
    }
    
    public Long getStartVendorID() throws Throwable {
        return value_Long(StartVendorID);
    }
    
    /**
     * Writes a BigDecimal into SumPaymentMoney and returns this entity for chaining. This entity
     * exposes no getter for that column.
     */
    public EFI_AutoPayParameterHead setSumPaymentMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumPaymentMoney, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader; use the static load instead when the primary value is already known.
     */
    public static EFI_AutoPayParameterHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_AutoPayParameterHead_Loader(context);
    }
    
    /**
     * Loads one row by primary value. Unlike loader().load(), this method does not return null on
     * a miss.
     */
    public static EFI_AutoPayParameterHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_AutoPayParameterHead, primaryValue);
        // Covers both a null and a zero-row result by calling throwTableEntityNotNullError with
        // primaryValue, so the failure names the missing value.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_AutoPayParameterHead.class, primaryValue);
        }
        // The oid comes from primaryValue itself rather than from the row, and row 0 is wrapped.
        return new EFI_AutoPayParameterHead(context, data, primaryValue, 0);
    }

}
