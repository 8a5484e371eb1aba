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
 * EAR_InvoiceDtl(EAR_InvoiceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAR_InvoiceDtl extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor stores it as tableKey.
     */
    public static final String EAR_InvoiceDtl = "EAR_InvoiceDtl";
    protected EAR_InvoiceDtl() {
        super();
    }
    
    /**
     * Creates a row bound to a parent bill entity under the caller's table key. getTableEntitie
     * relies on this constructor.
     */
    public EAR_InvoiceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Creates a row without a parent bill, with tableKey set to EAR_InvoiceDtl.
     */
    public EAR_InvoiceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAR_InvoiceDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill through the key constant on AR_Invoice.
        return AR_Invoice.AR_Invoice;
    }
    
    public static final String ItemAmount = "ItemAmount";
    public static final String ItemTaxAmount = "ItemTaxAmount";
    public static final String OID = "OID";
    public static final String Quantity = "Quantity";
    /**
     * Identity map of the four column keys. An unknown key yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ItemAmount", ItemAmount);
        key2ColumnNames.put("ItemTaxAmount", ItemTaxAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Quantity", Quantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ItemAmount from this entity's row. setItemAmount below writes the same column.
     */
    public BigDecimal getItemAmount() throws Throwable {
        return value_BigDecimal(ItemAmount);
    }
    
    /**
     * Writes through valueByColumnName and returns this. setItemTaxAmount and setQuantity follow
     * the same pattern, so amounts and quantity can be set in one chain.
     */
    public EAR_InvoiceDtl setItemAmount(BigDecimal value) throws Throwable {
        valueByColumnName(ItemAmount, value);
        return this;
    }
    
    public BigDecimal getItemTaxAmount() throws Throwable {
        return value_BigDecimal(ItemTaxAmount);
    }
    
    public EAR_InvoiceDtl setItemTaxAmount(BigDecimal value) throws Throwable {
        valueByColumnName(ItemTaxAmount, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EAR_InvoiceDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the value in the OID column.
        return getOID();
    }
    
    /**
     * When the parent document has a table under tableKey, an EntityArrayList bound to parent,
     * tableKey, clz and map is returned. Otherwise the list comes from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EAR_InvoiceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAR_InvoiceDtl> clz, final Map<Long, EAR_InvoiceDtl> map) throws Throwable {
        List<EAR_InvoiceDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAR_InvoiceDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the parent's table is absent or empty, or when no row carries the requested
     * OID.
     */
    public static EAR_InvoiceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAR_InvoiceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used. For a filter result of {0, 3}, the entity
            // wraps row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAR_InvoiceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
