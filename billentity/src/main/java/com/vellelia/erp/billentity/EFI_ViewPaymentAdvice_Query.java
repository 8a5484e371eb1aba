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
 * EFI_ViewPaymentAdvice_Query(EFI_ViewPaymentAdvice_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ViewPaymentAdvice_Query extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey.
     */
    public static final String EFI_ViewPaymentAdvice_Query = "EFI_ViewPaymentAdvice_Query";
    /**
     * Binds no context, table or row, and assigns neither billEntity nor tableKey.
     */
    protected EFI_ViewPaymentAdvice_Query() {
        super();
    }
    
    /**
     * Row inside a parent bill. rowIndex must lie within data, and tableKey is kept exactly as
     * given.
     */
    public EFI_ViewPaymentAdvice_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row. billEntity is not assigned here, and tableKey falls back to the class
     * constant.
     */
    public EFI_ViewPaymentAdvice_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ViewPaymentAdvice_Query;
    }
    
    /**
     * Returns the parent passed to the six-argument constructor. The four-argument form never
     * assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill whose key is
     * FI_ViewPaymentAdvice_Query.FI_ViewPaymentAdvice_Query.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_ViewPaymentAdvice_Query.FI_ViewPaymentAdvice_Query;
    }
    
    public static final String ClearingCryLeftSumMoney = "ClearingCryLeftSumMoney";
    public static final String CurrencyID = "CurrencyID";
    public static final String OID = "OID";
    public static final String PaymentAdviceStatus = "PaymentAdviceStatus";
    public static final String PaymentMoney = "PaymentMoney";
    public static final String SelectField = "SelectField";
    /**
     * The static block fills this map with 6 entries, each mapping a key to an identical column
     * name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearingCryLeftSumMoney", ClearingCryLeftSumMoney);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentAdviceStatus", PaymentAdviceStatus);
        key2ColumnNames.put("PaymentMoney", PaymentMoney);
        key2ColumnNames.put("SelectField", SelectField);
    }

    /**
     * Plain HashMap lookup, so a key that is not in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * All getters here read columns of this entity's row, and the class declares no setters. Money
     * columns come back as BigDecimal, IDs as Long, and status fields as int.
     */
    public BigDecimal getClearingCryLeftSumMoney() throws Throwable {
        return value_BigDecimal(ClearingCryLeftSumMoney);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPaymentAdviceStatus() throws Throwable {
        return value_Int(PaymentAdviceStatus);
    }
    
    public BigDecimal getPaymentMoney() throws Throwable {
        return value_BigDecimal(PaymentMoney);
    }
    
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * Identity is the OID column value read from this row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list for one child table of parent. If the document has no table under tableKey,
     * the result is whatever EntityUtil.newSmallArrayList() gives. The map is handed to
     * EntityArrayList unchanged.
     */
    public static List<EFI_ViewPaymentAdvice_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_ViewPaymentAdvice_Query> clz, final Map<Long, EFI_ViewPaymentAdvice_Query> map) throws Throwable {
        List<EFI_ViewPaymentAdvice_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_ViewPaymentAdvice_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or no row has this OID. If several rows
     * match, the first index wins: for example, when fastFilter returns {3, 7}, the entity wraps
     * row 3.
     */
    public static EFI_ViewPaymentAdvice_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_ViewPaymentAdvice_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_ViewPaymentAdvice_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
