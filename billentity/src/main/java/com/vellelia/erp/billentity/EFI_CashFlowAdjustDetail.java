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
 * EFI_CashFlowAdjustDetail(EFI_CashFlowAdjustDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CashFlowAdjustDetail extends AbstractTableEntity {
    /**
     * The table key of this entity. The standalone constructor uses it as tableKey, and it is the
     * same string as the table name.
     */
    public static final String EFI_CashFlowAdjustDetail = "EFI_CashFlowAdjustDetail";
    /**
     * The no-argument constructor only calls the superclass. It sets no context, row or table key
     * itself.
     */
    protected EFI_CashFlowAdjustDetail() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a detail line of billEntity. It keeps the caller's tableKey,
     * so the entity refers to the table under the key it was fetched with, not always the class
     * constant.
     */
    public EFI_CashFlowAdjustDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The standalone form, built without a bill. The table key is fixed to
     * EFI_CashFlowAdjustDetail, and this constructor does not assign billEntity.
     */
    public EFI_CashFlowAdjustDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CashFlowAdjustDetail;
    }
    
    /**
     * Returns the bill given to the six-argument constructor. The standalone constructor does not
     * set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_CashFlowAdjust as the bill that this detail table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_CashFlowAdjust.FI_CashFlowAdjust;
    }
    
    public static final String AccountID = "AccountID";
    public static final String AllCashItemType = "AllCashItemType";
    public static final String Direction = "Direction";
    public static final String LedgerID = "LedgerID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String SumCashItemMoney = "SumCashItemMoney";
    public static final String VoucherDtlID = "VoucherDtlID";
    /**
     * Maps each column key to its column name. Every key here maps to the identical string, for
     * example "Money" to "Money".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AllCashItemType", AllCashItemType);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SumCashItemMoney", SumCashItemMoney);
        key2ColumnNames.put("VoucherDtlID", VoucherDtlID);
    }

    /**
     * Resolves a key through key2ColumnNames. A key that is not in the map gives null, as
     * HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the typed value_ helpers; AccountID comes back as a
     * Long.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several columns can be set in
     * one chained expression.
     */
    public EFI_CashFlowAdjustDetail setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public EFI_CashFlowAdjustDetail setAllCashItemType(String value) throws Throwable {
        valueByColumnName(AllCashItemType, value);
        return this;
    }
    
    /**
     * Direction is stored from an int. Only a setter exists for it here, so its value cannot be
     * read back through this class.
     */
    public EFI_CashFlowAdjustDetail setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public EFI_CashFlowAdjustDetail setLedgerID(Long value) throws Throwable {
        valueByColumnName(LedgerID, value);
        return this;
    }
    
    public EFI_CashFlowAdjustDetail setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getSumCashItemMoney() throws Throwable {
        return value_BigDecimal(SumCashItemMoney);
    }
    
    public EFI_CashFlowAdjustDetail setSumCashItemMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumCashItemMoney, value);
        return this;
    }
    
    public Long getVoucherDtlID() throws Throwable {
        return value_Long(VoucherDtlID);
    }
    
    public EFI_CashFlowAdjustDetail setVoucherDtlID(Long value) throws Throwable {
        valueByColumnName(VoucherDtlID, value);
        return this;
    }
    
    /**
     * The primary id of this entity is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list view of the parent's tableKey table. When the parent's document holds that
     * table, it is an EntityArrayList tied to context, parent, clz and map. When the table is
     * absent, the list comes from EntityUtil.newSmallArrayList instead.
     */
    public static List<EFI_CashFlowAdjustDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_CashFlowAdjustDetail> clz, final Map<Long, EFI_CashFlowAdjustDetail> map) throws Throwable {
        List<EFI_CashFlowAdjustDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_CashFlowAdjustDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid and wraps it with the parent and tableKey. It
     * returns null when the table is absent, when it is empty, or when no row matches.
     */
    public static EFI_CashFlowAdjustDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_CashFlowAdjustDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows, and only the first is used. With
            // matches {3, 7}, the entity wraps row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_CashFlowAdjustDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
