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
 * ESD_GoldTaxBillingVoucherDtl(ESD_GoldTaxBillingVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxBillingVoucherDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey.
     */
    public static final String ESD_GoldTaxBillingVoucherDtl = "ESD_GoldTaxBillingVoucherDtl";
    /**
     * No-argument constructor that only runs the superclass default.
     */
    protected ESD_GoldTaxBillingVoucherDtl() {
        super();
    }
    
    /**
     * Ties the row to its owning bill and to a caller-given table key, which getBillEntity returns
     * later. data, oid and rowIndex go to the superclass, so this entity reads and writes row
     * rowIndex of data.
     */
    public ESD_GoldTaxBillingVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows loaded on their own rather than through a bill. tableKey is fixed to
     * ESD_GoldTaxBillingVoucherDtl, and this constructor does not set billEntity.
     */
    public ESD_GoldTaxBillingVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_GoldTaxBillingVoucherDtl;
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
     * Field keys. Each string is also its own column name, so the getters and setters below pass
     * them straight to the value helpers.
     */
    public static final String AdjustedTaxDiffMoney = "AdjustedTaxDiffMoney";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String Model = "Model";
    public static final String Money = "Money";
    public static final String NetMoney = "NetMoney";
    public static final String OID = "OID";
    public static final String Price = "Price";
    public static final String Quantity = "Quantity";
    public static final String Sequence = "Sequence";
    public static final String SpecificationID = "SpecificationID";
    public static final String TaxDiffMoney = "TaxDiffMoney";
    public static final String TaxMoney = "TaxMoney";
    public static final String TaxRate = "TaxRate";
    public static final String UnitID = "UnitID";
    /**
     * Maps each key to an identical column name. It is filled once in the static block below, and
     * a key that is not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdjustedTaxDiffMoney", AdjustedTaxDiffMoney);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Model", Model);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SpecificationID", SpecificationID);
        key2ColumnNames.put("TaxDiffMoney", TaxDiffMoney);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("TaxRate", TaxRate);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the AdjustedTaxDiffMoney column of this entity's row as a BigDecimal.
     */
    public BigDecimal getAdjustedTaxDiffMoney() throws Throwable {
        return value_BigDecimal(AdjustedTaxDiffMoney);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, e.g.
     * setQuantity(q).setPrice(p).setNetMoney(n).
     */
    public ESD_GoldTaxBillingVoucherDtl setAdjustedTaxDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AdjustedTaxDiffMoney, value);
        return this;
    }
    
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ESD_GoldTaxBillingVoucherDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public String getModel() throws Throwable {
        return value_String(Model);
    }
    
    /**
     * Money has a setter but no getter in this class.
     */
    public ESD_GoldTaxBillingVoucherDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    public ESD_GoldTaxBillingVoucherDtl setNetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public ESD_GoldTaxBillingVoucherDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    /**
     * Quantity, Price, NetMoney, TaxMoney and Money are independent columns here. No setter
     * derives one from the others, so callers must set each value themselves.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ESD_GoldTaxBillingVoucherDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Returns a primitive int through value_Int, unlike the boxed Long and BigDecimal getters.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public Long getSpecificationID() throws Throwable {
        return value_Long(SpecificationID);
    }
    
    public BigDecimal getTaxDiffMoney() throws Throwable {
        return value_BigDecimal(TaxDiffMoney);
    }
    
    public BigDecimal getTaxMoney() throws Throwable {
        return value_BigDecimal(TaxMoney);
    }
    
    public ESD_GoldTaxBillingVoucherDtl setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    public ESD_GoldTaxBillingVoucherDtl setTaxRate(BigDecimal value) throws Throwable {
        valueByColumnName(TaxRate, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ESD_GoldTaxBillingVoucherDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds a table under tableKey, the result is an EntityArrayList
     * built from clz and map over that table. When it does not, the result is a fresh small list
     * from EntityUtil. result is assigned in both branches.
     */
    public static List<ESD_GoldTaxBillingVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_GoldTaxBillingVoucherDtl> clz, final Map<Long, ESD_GoldTaxBillingVoucherDtl> map) throws Throwable {
        List<ESD_GoldTaxBillingVoucherDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_GoldTaxBillingVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID_SYS_KEY equals oid in the parent's table. A missing table, an
     * empty table or no matching row gives null.
     */
    public static ESD_GoldTaxBillingVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_GoldTaxBillingVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. Only the first is used, so a result
            // of {4, 7} gives an entity bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_GoldTaxBillingVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
