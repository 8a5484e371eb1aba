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
 * EFI_CustInvoTab3_NoPersist(EFI_CustInvoTab3_NoPersist)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CustInvoTab3_NoPersist extends AbstractTableEntity {
    /**
     * Default table key, assigned by the four-argument constructor; the six-argument constructor
     * uses the caller's key instead.
     */
    public static final String EFI_CustInvoTab3_NoPersist = "EFI_CustInvoTab3_NoPersist";
    protected EFI_CustInvoTab3_NoPersist() {
        super();
    }
    
    /**
     * Binds row rowIndex of data, remembers the owning bill entity, and stores the table key given
     * by the caller; getTableEntitie constructs entities this way.
     */
    public EFI_CustInvoTab3_NoPersist(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row under the class-constant key without assigning the inherited billEntity field.
     */
    public EFI_CustInvoTab3_NoPersist(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CustInvoTab3_NoPersist;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table belongs to the FI_CustomerInvoice bill key, the same one the Tab2 table uses.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_CustomerInvoice.FI_CustomerInvoice;
    }
    
    public static final String AccountKeyID = "AccountKeyID";
    public static final String BaseMoney = "BaseMoney";
    public static final String DCTax = "DCTax";
    public static final String OID = "OID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxDocCurrency = "TaxDocCurrency";
    public static final String TaxRate = "TaxRate";
    /**
     * Field key to column name map; every entry maps a name to itself, so lookups succeed only for
     * the seven names registered here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountKeyID", AccountKeyID);
        key2ColumnNames.put("BaseMoney", BaseMoney);
        key2ColumnNames.put("DCTax", DCTax);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxDocCurrency", TaxDocCurrency);
        key2ColumnNames.put("TaxRate", TaxRate);
    }

    /**
     * HashMap.get returns null for any key outside key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read one column of the bound row through value_Long, value_BigDecimal or value_Int.
     */
    public Long getAccountKeyID() throws Throwable {
        return value_Long(AccountKeyID);
    }
    
    /**
     * Setters write the column of the bound row through valueByColumnName and return this, so
     * calls chain, e.g. setTaxCodeID(id).setTaxRate(rate).setDCTax(d).
     */
    public EFI_CustInvoTab3_NoPersist setAccountKeyID(Long value) throws Throwable {
        valueByColumnName(AccountKeyID, value);
        return this;
    }
    
    public BigDecimal getBaseMoney() throws Throwable {
        return value_BigDecimal(BaseMoney);
    }
    
    /**
     * BaseMoney and TaxDocCurrency are BigDecimal amounts; the value is handed to
     * valueByColumnName as given, with no rounding here.
     */
    public EFI_CustInvoTab3_NoPersist setBaseMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BaseMoney, value);
        return this;
    }
    
    /**
     * DCTax is read as a primitive int through value_Int, so it cannot come back null.
     */
    public int getDCTax() throws Throwable {
        return value_Int(DCTax);
    }
    
    /**
     * The int argument is boxed when it is passed to valueByColumnName.
     */
    public EFI_CustInvoTab3_NoPersist setDCTax(int value) throws Throwable {
        valueByColumnName(DCTax, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public EFI_CustInvoTab3_NoPersist setTaxCodeID(Long value) throws Throwable {
        valueByColumnName(TaxCodeID, value);
        return this;
    }
    
    public BigDecimal getTaxDocCurrency() throws Throwable {
        return value_BigDecimal(TaxDocCurrency);
    }
    
    public EFI_CustInvoTab3_NoPersist setTaxDocCurrency(BigDecimal value) throws Throwable {
        valueByColumnName(TaxDocCurrency, value);
        return this;
    }
    
    /**
     * TaxRate can only be written through this class; nothing here reads it back.
     */
    public EFI_CustInvoTab3_NoPersist setTaxRate(BigDecimal value) throws Throwable {
        valueByColumnName(TaxRate, value);
        return this;
    }
    
    /**
     * Uses the OID column as the primary identity.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent's tableKey table in an EntityArrayList, passing clz and map through; when
     * the table is absent, a list from EntityUtil.newSmallArrayList is used.
     */
    public static List<EFI_CustInvoTab3_NoPersist> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_CustInvoTab3_NoPersist> clz, final Map<Long, EFI_CustInvoTab3_NoPersist> map) throws Throwable {
        List<EFI_CustInvoTab3_NoPersist> result = null;

        // The table comes from the parent bill's document, keyed by tableKey rather than by the
        // class constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_CustInvoTab3_NoPersist>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose OID equals oid, or null when the table is missing,
     * holds zero rows, or has no such OID.
     */
    public static EFI_CustInvoTab3_NoPersist getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_CustInvoTab3_NoPersist result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter matches oid against the system OID column and returns row indices; null
            // or empty means no hit.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first index is used: matches {2, 5} bind the entity to row 2.
            result = new EFI_CustInvoTab3_NoPersist(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
