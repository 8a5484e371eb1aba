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
 * EFI_CashFlowDetailData(EFI_CashFlowDetailData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CashFlowDetailData extends AbstractTableEntity {
    /**
     * The table key of this entity. The standalone constructor and the loader both use it to name
     * the table.
     */
    public static final String EFI_CashFlowDetailData = "EFI_CashFlowDetailData";
    /**
     * The no-argument constructor delegates to the superclass and sets nothing else.
     */
    protected EFI_CashFlowDetailData() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a line of billEntity and keeps the caller's tableKey as the
     * table this row belongs to.
     */
    public EFI_CashFlowDetailData(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EFI_CashFlowDetailData_Loader for rows read without a bill. The table key is fixed
     * to EFI_CashFlowDetailData, and billEntity is not assigned here.
     */
    public EFI_CashFlowDetailData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CashFlowDetailData;
    }
    
    /**
     * Returns the bill set by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports FI_CashFlowDetailData as the owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_CashFlowDetailData.FI_CashFlowDetailData;
    }
    
    public static final String CashItemID = "CashItemID";
    public static final String CashItemType = "CashItemType";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String IsNBalance = "IsNBalance";
    public static final String LedgerID = "LedgerID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PeriodID = "PeriodID";
    public static final String SOID = "SOID";
    public static final String VoucherBillDtlID = "VoucherBillDtlID";
    public static final String VoucherNumber = "VoucherNumber";
    /**
     * Maps each column key to an identical column name, for example "VoucherNumber" to
     * "VoucherNumber". The loader's condition methods name these same column constants.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CashItemID", CashItemID);
        key2ColumnNames.put("CashItemType", CashItemType);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("IsNBalance", IsNBalance);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodID", PeriodID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("VoucherBillDtlID", VoucherBillDtlID);
        key2ColumnNames.put("VoucherNumber", VoucherNumber);
    }

    /**
     * The instance lookup through key2ColumnNames. It gives null for a key that is not listed.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The static form of the same lookup, for callers that have no entity instance. It also
     * returns null for an unlisted key.
     */
    public static String columnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }

    /**
     * CashItemID is read as Long and written back through setCashItemID. Each setter returns this
     * so that writes can be chained.
     */
    public Long getCashItemID() throws Throwable {
        return value_Long(CashItemID);
    }
    
    public EFI_CashFlowDetailData setCashItemID(Long value) throws Throwable {
        valueByColumnName(CashItemID, value);
        return this;
    }
    
    /**
     * CashItemType is stored as an int. The loader can filter on it by equality or with an
     * operator.
     */
    public int getCashItemType() throws Throwable {
        return value_Int(CashItemType);
    }
    
    public EFI_CashFlowDetailData setCashItemType(int value) throws Throwable {
        valueByColumnName(CashItemType, value);
        return this;
    }
    
    public EFI_CashFlowDetailData setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * IsNBalance is read with value_Int and set from an int. The loader can also filter rows on
     * it.
     */
    public int getIsNBalance() throws Throwable {
        return value_Int(IsNBalance);
    }
    
    public EFI_CashFlowDetailData setIsNBalance(int value) throws Throwable {
        valueByColumnName(IsNBalance, value);
        return this;
    }
    
    public EFI_CashFlowDetailData setLedgerID(Long value) throws Throwable {
        valueByColumnName(LedgerID, value);
        return this;
    }
    
    /**
     * Money is read and written as BigDecimal.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_CashFlowDetailData setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PeriodID, SOID, VoucherBillDtlID and VoucherNumber have only setters here, each writing
     * through valueByColumnName.
     */
    public EFI_CashFlowDetailData setPeriodID(Long value) throws Throwable {
        valueByColumnName(PeriodID, value);
        return this;
    }
    
    public EFI_CashFlowDetailData setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public EFI_CashFlowDetailData setVoucherBillDtlID(Long value) throws Throwable {
        valueByColumnName(VoucherBillDtlID, value);
        return this;
    }
    
    public EFI_CashFlowDetailData setVoucherNumber(String value) throws Throwable {
        valueByColumnName(VoucherNumber, value);
        return this;
    }
    
    /**
     * The primary id is this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table. Conditions are chained on the returned loader, which then
     * yields one entity or a list.
     */
    public static EFI_CashFlowDetailData_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_CashFlowDetailData_Loader(context);
    }
    /**
     * Returns a list over the parent's tableKey table. It is an EntityArrayList built from
     * context, parent, clz and map when the parent's document has that table, and otherwise the
     * list from EntityUtil.newSmallArrayList.
     */
    public static List<EFI_CashFlowDetailData> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_CashFlowDetailData> clz, final Map<Long, EFI_CashFlowDetailData> map) throws Throwable {
        List<EFI_CashFlowDetailData> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_CashFlowDetailData>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose system OID equals oid. It returns null when the table
     * is missing or empty, or when no row matches.
     */
    public static EFI_CashFlowDetailData getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_CashFlowDetailData result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used. With matches {4, 9}, the entity wraps row
            // 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_CashFlowDetailData(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
