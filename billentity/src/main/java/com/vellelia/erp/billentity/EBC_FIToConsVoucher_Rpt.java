/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_FIToConsVoucher_Rpt(EBC_FIToConsVoucher_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_FIToConsVoucher_Rpt extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it, while the six-argument one takes
     * tableKey from the caller.
     */
    public static final String EBC_FIToConsVoucher_Rpt = "EBC_FIToConsVoucher_Rpt";
    /**
     * Protected constructor with no row. It leaves tableKey and billEntity as inherited.
     */
    protected EBC_FIToConsVoucher_Rpt() {
        super();
    }
    
    /**
     * Ties the entity to its owning bill and to the caller's table key; getTableEntitie uses this
     * form for the row it finds.
     */
    public EBC_FIToConsVoucher_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps row rowIndex without an owning bill; tableKey is the class constant.
     */
    public EBC_FIToConsVoucher_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_FIToConsVoucher_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill set by the six-argument constructor. Entities from the four-argument
        // one return whatever the inherited field holds.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is BC_FIToConsVoucher_Rpt.BC_FIToConsVoucher_Rpt.
        return BC_FIToConsVoucher_Rpt.BC_FIToConsVoucher_Rpt;
    }
    
    public static final String BCVoucherDocNo = "BCVoucherDocNo";
    public static final String BCVoucherSOID = "BCVoucherSOID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConsSumCreditMoney = "ConsSumCreditMoney";
    public static final String ConsSumDebitMoney = "ConsSumDebitMoney";
    public static final String FISumCreditMoney = "FISumCreditMoney";
    public static final String FISumDebitMoney = "FISumDebitMoney";
    public static final String FIVoucherDocNo = "FIVoucherDocNo";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Maps each of the twelve field keys to the identical column name, e.g. "FISumDebitMoney" to
     * "FISumDebitMoney". getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BCVoucherDocNo", BCVoucherDocNo);
        key2ColumnNames.put("BCVoucherSOID", BCVoucherSOID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConsSumCreditMoney", ConsSumCreditMoney);
        key2ColumnNames.put("ConsSumDebitMoney", ConsSumDebitMoney);
        key2ColumnNames.put("FISumCreditMoney", FISumCreditMoney);
        key2ColumnNames.put("FISumDebitMoney", FISumDebitMoney);
        key2ColumnNames.put("FIVoucherDocNo", FIVoucherDocNo);
        key2ColumnNames.put("FIVoucherSOID", FIVoucherSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // The parameter named columnName holds a field key, which is resolved through
        // key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column by name through valueByColumnName and returns this, so a
     * report row can be filled in one chain.
     */
    public EBC_FIToConsVoucher_Rpt setBCVoucherDocNo(String value) throws Throwable {
        valueByColumnName(BCVoucherDocNo, value);
        return this;
    }
    
    /**
     * The voucher ids BCVoucherSOID and FIVoucherSOID are set as Long, separately from the
     * document numbers, which are set as String.
     */
    public EBC_FIToConsVoucher_Rpt setBCVoucherSOID(Long value) throws Throwable {
        valueByColumnName(BCVoucherSOID, value);
        return this;
    }
    
    public EBC_FIToConsVoucher_Rpt setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Money columns take BigDecimal. The consolidated and FI debit and credit sums are four
     * separate columns, each set on its own.
     */
    public EBC_FIToConsVoucher_Rpt setConsSumCreditMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ConsSumCreditMoney, value);
        return this;
    }
    
    public EBC_FIToConsVoucher_Rpt setConsSumDebitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ConsSumDebitMoney, value);
        return this;
    }
    
    public EBC_FIToConsVoucher_Rpt setFISumCreditMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FISumCreditMoney, value);
        return this;
    }
    
    public EBC_FIToConsVoucher_Rpt setFISumDebitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FISumDebitMoney, value);
        return this;
    }
    
    /**
     * FIVoucherDocNo is set as text, independently of FIVoucherSOID.
     */
    public EBC_FIToConsVoucher_Rpt setFIVoucherDocNo(String value) throws Throwable {
        valueByColumnName(FIVoucherDocNo, value);
        return this;
    }
    
    public EBC_FIToConsVoucher_Rpt setFIVoucherSOID(Long value) throws Throwable {
        valueByColumnName(FIVoucherSOID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PostingDate is stored as a Long value, not as a date object.
     */
    public EBC_FIToConsVoucher_Rpt setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public EBC_FIToConsVoucher_Rpt setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Reads tableKey from parent's document, so parent must not be null. An existing table yields
     * an EntityArrayList over it with clz and map, and a missing one yields a fresh small list
     * from EntityUtil.
     */
    public static List<EBC_FIToConsVoucher_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_FIToConsVoucher_Rpt> clz, final Map<Long, EBC_FIToConsVoucher_Rpt> map) throws Throwable {
        List<EBC_FIToConsVoucher_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_FIToConsVoucher_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, empty, or has no row with oid. Otherwise it wraps the
     * first row index that fastFilter returns, bks[0], under parent and tableKey.
     */
    public static EBC_FIToConsVoucher_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_FIToConsVoucher_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_FIToConsVoucher_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
