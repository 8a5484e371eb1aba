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
 * ESD_GoldTaxBillingVoucherSubDtl(ESD_GoldTaxBillingVoucherSubDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxBillingVoucherSubDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey.
     */
    public static final String ESD_GoldTaxBillingVoucherSubDtl = "ESD_GoldTaxBillingVoucherSubDtl";
    /**
     * No-argument constructor that only runs the superclass default.
     */
    protected ESD_GoldTaxBillingVoucherSubDtl() {
        super();
    }
    
    /**
     * Ties the row to its owning bill and to the caller's table key. data, oid and rowIndex go to
     * the superclass, which fixes which row this entity reads.
     */
    public ESD_GoldTaxBillingVoucherSubDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows loaded outside a bill. tableKey is fixed to ESD_GoldTaxBillingVoucherSubDtl, and
     * billEntity is not set by this constructor.
     */
    public ESD_GoldTaxBillingVoucherSubDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_GoldTaxBillingVoucherSubDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_GoldTaxBillingVoucher.SD_GoldTaxBillingVoucher;
    }
    
    /**
     * Field keys, each equal to its column name, passed straight to the value helpers by the
     * accessors below.
     */
    public static final String AdjustedTaxDiffMoney = "AdjustedTaxDiffMoney";
    public static final String DefaultMergeID = "DefaultMergeID";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String NetMoney = "NetMoney";
    public static final String NetPrice = "NetPrice";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String SaleBillingDtlOID = "SaleBillingDtlOID";
    public static final String SaleBillingSOID = "SaleBillingSOID";
    public static final String TaxMoney = "TaxMoney";
    public static final String UnAdjustedNetMoney = "UnAdjustedNetMoney";
    public static final String UnAdjustedTaxMoney = "UnAdjustedTaxMoney";
    public static final String UnitID = "UnitID";
    /**
     * Key-to-column map filled once in the static block. A key that is not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdjustedTaxDiffMoney", AdjustedTaxDiffMoney);
        key2ColumnNames.put("DefaultMergeID", DefaultMergeID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleBillingDtlOID", SaleBillingDtlOID);
        key2ColumnNames.put("SaleBillingSOID", SaleBillingSOID);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("UnAdjustedNetMoney", UnAdjustedNetMoney);
        key2ColumnNames.put("UnAdjustedTaxMoney", UnAdjustedTaxMoney);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Some columns, such as AdjustedTaxDiffMoney and POID, have only a setter here. Each setter
     * writes through valueByColumnName and returns this.
     */
    public ESD_GoldTaxBillingVoucherSubDtl setAdjustedTaxDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AdjustedTaxDiffMoney, value);
        return this;
    }
    
    public Long getDefaultMergeID() throws Throwable {
        return value_Long(DefaultMergeID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Money, NetMoney and TaxMoney are read and written independently. No setter recomputes the
     * others.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public ESD_GoldTaxBillingVoucherSubDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    public ESD_GoldTaxBillingVoucherSubDtl setNetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetMoney, value);
        return this;
    }
    
    /**
     * NetPrice is read-only in this class, and no setter updates it when NetMoney or Quantity
     * change.
     */
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ESD_GoldTaxBillingVoucherSubDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ESD_GoldTaxBillingVoucherSubDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * SaleBillingDtlOID and SaleBillingSOID are read as boxed Long values through value_Long, like
     * SOID and DefaultMergeID.
     */
    public Long getSaleBillingDtlOID() throws Throwable {
        return value_Long(SaleBillingDtlOID);
    }
    
    public Long getSaleBillingSOID() throws Throwable {
        return value_Long(SaleBillingSOID);
    }
    
    public BigDecimal getTaxMoney() throws Throwable {
        return value_BigDecimal(TaxMoney);
    }
    
    public ESD_GoldTaxBillingVoucherSubDtl setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    /**
     * Writes UnAdjustedNetMoney, which sits in a column apart from NetMoney. Setting one leaves
     * the other untouched.
     */
    public ESD_GoldTaxBillingVoucherSubDtl setUnAdjustedNetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnAdjustedNetMoney, value);
        return this;
    }
    
    /**
     * Writes UnAdjustedTaxMoney, a column apart from TaxMoney. Neither setter changes the other
     * column.
     */
    public ESD_GoldTaxBillingVoucherSubDtl setUnAdjustedTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnAdjustedTaxMoney, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new ESD_GoldTaxBillingVoucherSubDtl_Loader bound to context.
     */
    public static ESD_GoldTaxBillingVoucherSubDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_GoldTaxBillingVoucherSubDtl_Loader(context);
    }
    /**
     * When the parent document has a table under tableKey, the result is an EntityArrayList built
     * from clz and map over that table. When it does not, the result is a fresh small list from
     * EntityUtil. result is assigned in both branches.
     */
    public static List<ESD_GoldTaxBillingVoucherSubDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_GoldTaxBillingVoucherSubDtl> clz, final Map<Long, ESD_GoldTaxBillingVoucherSubDtl> map) throws Throwable {
        List<ESD_GoldTaxBillingVoucherSubDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_GoldTaxBillingVoucherSubDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID_SYS_KEY equals oid. A missing table, an empty table or no match
     * gives null.
     */
    public static ESD_GoldTaxBillingVoucherSubDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_GoldTaxBillingVoucherSubDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. Only the first is kept, so a result
            // of {2, 5} gives an entity bound to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_GoldTaxBillingVoucherSubDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
