/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_Customer_CpyCodeDtl(EFI_Customer_CpyCodeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_Customer_CpyCodeDtl extends AbstractTableEntity {
    /**
     * Table key used by the single row-binding constructor and by the loader.
     */
    public static final String EFI_Customer_CpyCodeDtl = "EFI_Customer_CpyCodeDtl";
    protected EFI_Customer_CpyCodeDtl() {
        super();
    }
    
    /**
     * The only row-binding constructor: it sets the table key to the class constant and never
     * assigns billEntity, so rows loaded here have no owning bill unless the inherited field is
     * set elsewhere.
     */
    public EFI_Customer_CpyCodeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_Customer_CpyCodeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is associated with no bill key, unlike the detail tables tied to
     * a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AssignmentRuleID = "AssignmentRuleID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreditTermOfPaymentID = "CreditTermOfPaymentID";
    public static final String OID = "OID";
    public static final String ReconAccountID = "ReconAccountID";
    public static final String SOID = "SOID";
    public static final String Status_FI = "Status_FI";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    public static final String VCToleranceGroupID = "VCToleranceGroupID";
    /**
     * Field key to column name map covering nine columns, including CompanyCodeID and SOID, which
     * the loader filters on; each key maps to the same string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssignmentRuleID", AssignmentRuleID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CreditTermOfPaymentID", CreditTermOfPaymentID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReconAccountID", ReconAccountID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Status_FI", Status_FI);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
        key2ColumnNames.put("VCToleranceGroupID", VCToleranceGroupID);
    }

    /**
     * Returns null for keys outside key2ColumnNames, following HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read single columns of the bound row through value_Long, or value_Int for Status_FI.
     */
    public Long getAssignmentRuleID() throws Throwable {
        return value_Long(AssignmentRuleID);
    }
    
    public Long getCreditTermOfPaymentID() throws Throwable {
        return value_Long(CreditTermOfPaymentID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getReconAccountID() throws Throwable {
        return value_Long(ReconAccountID);
    }
    
    /**
     * Status_FI comes back as a primitive int, so it can never be null here.
     */
    public int getStatus_FI() throws Throwable {
        return value_Int(Status_FI);
    }
    
    public Long getTermOfPaymentID() throws Throwable {
        return value_Long(TermOfPaymentID);
    }
    
    public Long getVCToleranceGroupID() throws Throwable {
        return value_Long(VCToleranceGroupID);
    }
    
    /**
     * Primary identity is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries: returns a fresh loader on each call, and its conditions are then
     * chained before calling load or loadList.
     */
    public static EFI_Customer_CpyCodeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_Customer_CpyCodeDtl_Loader(context);
    }
}
