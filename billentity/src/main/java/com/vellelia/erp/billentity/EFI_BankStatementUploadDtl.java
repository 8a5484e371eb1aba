/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_BankStatementUploadDtl(EFI_BankStatementUploadDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementUploadDtl extends AbstractTableEntity {
    /**
     * This table key constant is the default tableKey for standalone entities. It is also the key
     * used by the static load and the loader.
     */
    public static final String EFI_BankStatementUploadDtl = "EFI_BankStatementUploadDtl";
    protected EFI_BankStatementUploadDtl() {
        super();
    }
    
    /**
     * The bill-bound form keeps the parent bill and the caller's table key. getTableEntitie uses
     * it so the entity follows the parent document's table.
     */
    public EFI_BankStatementUploadDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The standalone form fixes tableKey to the table name and does not assign billEntity. The
     * loader and the static load use it.
     */
    public EFI_BankStatementUploadDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankStatementUploadDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill is FI_BankStatementUpload, not FI_BankStatement, even though the row
        // refers to a bank statement through BankStatementSOID.
        return FI_BankStatementUpload.FI_BankStatementUpload;
    }
    
    public static final String BalanceMoney = "BalanceMoney";
    public static final String BankStatementSOID = "BankStatementSOID";
    public static final String BankStatementStatus = "BankStatementStatus";
    public static final String BizEndDate = "BizEndDate";
    public static final String BizStartDate = "BizStartDate";
    public static final String CreditMoney = "CreditMoney";
    public static final String DebitMoney = "DebitMoney";
    public static final String InitBalance = "InitBalance";
    public static final String IsAutomatically = "IsAutomatically";
    public static final String LineCount = "LineCount";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SelectField = "SelectField";
    public static final String UpdateDate = "UpdateDate";
    public static final String UploaderID = "UploaderID";
    /**
     * Every field key maps to an identical column name. getColumnNameByKey reads from here and
     * returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BalanceMoney", BalanceMoney);
        key2ColumnNames.put("BankStatementSOID", BankStatementSOID);
        key2ColumnNames.put("BankStatementStatus", BankStatementStatus);
        key2ColumnNames.put("BizEndDate", BizEndDate);
        key2ColumnNames.put("BizStartDate", BizStartDate);
        key2ColumnNames.put("CreditMoney", CreditMoney);
        key2ColumnNames.put("DebitMoney", DebitMoney);
        key2ColumnNames.put("InitBalance", InitBalance);
        key2ColumnNames.put("IsAutomatically", IsAutomatically);
        key2ColumnNames.put("LineCount", LineCount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("UpdateDate", UpdateDate);
        key2ColumnNames.put("UploaderID", UploaderID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The money columns are read and written as BigDecimal through value_BigDecimal and
     * valueByColumnName, so amounts keep their decimal scale.
     */
    public BigDecimal getBalanceMoney() throws Throwable {
        return value_BigDecimal(BalanceMoney);
    }
    
    public EFI_BankStatementUploadDtl setBalanceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BalanceMoney, value);
        return this;
    }
    
    /**
     * BankStatementSOID holds a Long id, so code using this entity can link an upload row to a
     * bank statement record.
     */
    public Long getBankStatementSOID() throws Throwable {
        return value_Long(BankStatementSOID);
    }
    
    public EFI_BankStatementUploadDtl setBankStatementSOID(Long value) throws Throwable {
        valueByColumnName(BankStatementSOID, value);
        return this;
    }
    
    public String getBankStatementStatus() throws Throwable {
        return value_String(BankStatementStatus);
    }
    
    public EFI_BankStatementUploadDtl setBankStatementStatus(String value) throws Throwable {
        valueByColumnName(BankStatementStatus, value);
        return this;
    }
    
    /**
     * The business dates are stored and exchanged as Long values, not as date objects. The
     * loader's BizStartDate and BizEndDate conditions use the same Long form.
     */
    public Long getBizEndDate() throws Throwable {
        return value_Long(BizEndDate);
    }
    
    public EFI_BankStatementUploadDtl setBizEndDate(Long value) throws Throwable {
        valueByColumnName(BizEndDate, value);
        return this;
    }
    
    public Long getBizStartDate() throws Throwable {
        return value_Long(BizStartDate);
    }
    
    public EFI_BankStatementUploadDtl setBizStartDate(Long value) throws Throwable {
        valueByColumnName(BizStartDate, value);
        return this;
    }
    
    public BigDecimal getCreditMoney() throws Throwable {
        return value_BigDecimal(CreditMoney);
    }
    
    public EFI_BankStatementUploadDtl setCreditMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CreditMoney, value);
        return this;
    }
    
    public BigDecimal getDebitMoney() throws Throwable {
        return value_BigDecimal(DebitMoney);
    }
    
    public EFI_BankStatementUploadDtl setDebitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DebitMoney, value);
        return this;
    }
    
    public BigDecimal getInitBalance() throws Throwable {
        return value_BigDecimal(InitBalance);
    }
    
    public EFI_BankStatementUploadDtl setInitBalance(BigDecimal value) throws Throwable {
        valueByColumnName(InitBalance, value);
        return this;
    }
    
    /**
     * IsAutomatically is set as an int, and this entity offers no getter for it.
     */
    public EFI_BankStatementUploadDtl setIsAutomatically(int value) throws Throwable {
        valueByColumnName(IsAutomatically, value);
        return this;
    }
    
    /**
     * LineCount is read and written as an int through value_Int and valueByColumnName.
     */
    public int getLineCount() throws Throwable {
        return value_Int(LineCount);
    }
    
    public EFI_BankStatementUploadDtl setLineCount(int value) throws Throwable {
        valueByColumnName(LineCount, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_BankStatementUploadDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EFI_BankStatementUploadDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * SelectField is read as an int and has no setter here.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public Long getUpdateDate() throws Throwable {
        return value_Long(UpdateDate);
    }
    
    public EFI_BankStatementUploadDtl setUpdateDate(Long value) throws Throwable {
        valueByColumnName(UpdateDate, value);
        return this;
    }
    
    /**
     * An UploaderID of 0 is treated as no uploader, and SYS_Operator.getInstance() is returned
     * instead of loading a record. Any other id is loaded through SYS_Operator.load.
     */
    public SYS_Operator getUploader() throws Throwable {
        if (value_Long(UploaderID).equals(0L)) {
            return SYS_Operator.getInstance();
        } else {
            // The stored context is cast to RichDocumentContext because SYS_Operator.load takes
            // that type. The id is read a second time here rather than reused from the check
            // above.
            return SYS_Operator.load((RichDocumentContext)context, value_Long(UploaderID));
        }
    }
    
    public Long getUploaderID() throws Throwable {
        return value_Long(UploaderID);
    }
    
    public EFI_BankStatementUploadDtl setUploaderID(Long value) throws Throwable {
        valueByColumnName(UploaderID, value);
        return this;
    }
    
    /**
     * The primary id is the OID read from the wrapped row, not the oid passed to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a separate loader, so no conditions are shared between callers.
     */
    public static EFI_BankStatementUploadDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankStatementUploadDtl_Loader(context);
    }
    
    /**
     * The lookup is by primary value only. A null or empty table goes to
     * throwTableEntityNotNullError with both the class and the value. Otherwise the entity wraps
     * row 0.
     */
    public static EFI_BankStatementUploadDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_BankStatementUploadDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_BankStatementUploadDtl.class, primaryValue);
        }
        // The entity is given primaryValue as its oid directly instead of re-reading it from row
        // 0.
        return new EFI_BankStatementUploadDtl(context, data, primaryValue, 0);
    }

    public static List<EFI_BankStatementUploadDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_BankStatementUploadDtl> clz, final Map<Long, EFI_BankStatementUploadDtl> map) throws Throwable {
        List<EFI_BankStatementUploadDtl> result = null;

        // The parent document's table under tableKey decides the list type: EntityArrayList when
        // present, a small list from EntityUtil when absent.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The EntityArrayList is handed the parent, key, class and map. The result variable is
            // set in both branches.
            result = new EntityArrayList<EFI_BankStatementUploadDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_BankStatementUploadDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_BankStatementUploadDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the OID filter and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the row indexes whose OID equals oid. None found returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching row is used. With indexes {2, 5}, the entity wraps row 2 of the
            // parent's table.
            result = new EFI_BankStatementUploadDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
