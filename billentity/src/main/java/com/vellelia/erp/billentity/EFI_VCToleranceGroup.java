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
 * EFI_VCToleranceGroup(EFI_VCToleranceGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VCToleranceGroup extends AbstractTableEntity {
    /**
     * Table key string; used both as this entity's tableKey and as the key passed to EntityContext
     * in load.
     */
    public static final String EFI_VCToleranceGroup = "EFI_VCToleranceGroup";
    protected EFI_VCToleranceGroup() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of the given DataTable under record id oid, and reports the
     * EFI_VCToleranceGroup key.
     */
    public EFI_VCToleranceGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VCToleranceGroup;
    }
    
    /**
     * Returns the inherited billEntity field; no constructor in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so these rows are tied to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String GainMoney = "GainMoney";
    public static final String GainPercent = "GainPercent";
    public static final String IsTransferPaymentTerm = "IsTransferPaymentTerm";
    public static final String LossMoney = "LossMoney";
    public static final String LossPercent = "LossPercent";
    public static final String OID = "OID";
    public static final String PaymentTermID = "PaymentTermID";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    public static final String UseCode = "UseCode";
    /**
     * Ten entries, each key mapped to the same column name; CompanyCodeID and UseCode resolve
     * through it even though this class has no getters for them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("GainMoney", GainMoney);
        key2ColumnNames.put("GainPercent", GainPercent);
        key2ColumnNames.put("IsTransferPaymentTerm", IsTransferPaymentTerm);
        key2ColumnNames.put("LossMoney", LossMoney);
        key2ColumnNames.put("LossPercent", LossPercent);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentTermID", PaymentTermID);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Looks the key up in key2ColumnNames; any key outside the ten listed gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * GainMoney and GainPercent, like LossMoney and LossPercent below, are separate BigDecimal
     * columns; nothing here combines an amount with its percent.
     */
    public BigDecimal getGainMoney() throws Throwable {
        return value_BigDecimal(GainMoney);
    }
    
    public BigDecimal getGainPercent() throws Throwable {
        return value_BigDecimal(GainPercent);
    }
    
    /**
     * IsTransferPaymentTerm is read as a primitive int through value_Int.
     */
    public int getIsTransferPaymentTerm() throws Throwable {
        return value_Int(IsTransferPaymentTerm);
    }
    
    public BigDecimal getLossMoney() throws Throwable {
        return value_BigDecimal(LossMoney);
    }
    
    public BigDecimal getLossPercent() throws Throwable {
        return value_BigDecimal(LossPercent);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PaymentTermID and TermOfPaymentID are two separate Long columns, each read on its own.
     */
    public Long getPaymentTermID() throws Throwable {
        return value_Long(PaymentTermID);
    }
    
    public Long getTermOfPaymentID() throws Throwable {
        return value_Long(TermOfPaymentID);
    }
    
    /**
     * The primary id is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table through EFI_VCToleranceGroup_Loader, built with the given
     * context.
     */
    public static EFI_VCToleranceGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VCToleranceGroup_Loader(context);
    }
    
    /**
     * Looks the row up directly by primary value; a null or empty table is handed to
     * throwTableEntityNotNullError with the class and the id. The entity binds to row 0 and takes
     * primaryValue itself as its oid, so load(context, 1001L) gives an entity whose oid is 1001
     * without reading the OID column.
     */
    public static EFI_VCToleranceGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_VCToleranceGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_VCToleranceGroup.class, primaryValue);
        }
        return new EFI_VCToleranceGroup(context, data, primaryValue, 0);
    }

}
