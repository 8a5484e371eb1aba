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
 * ECO_ManualCostAllocationDtl(ECO_ManualCostAllocationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ManualCostAllocationDtl extends AbstractTableEntity {
    /**
     * This table's key. The standalone constructor uses it as tableKey.
     */
    public static final String ECO_ManualCostAllocationDtl = "ECO_ManualCostAllocationDtl";
    protected ECO_ManualCostAllocationDtl() {
        super();
    }
    
    /**
     * Constructor for a row owned by a bill. It keeps the owning bill entity and the caller's
     * table key; getTableEntitie calls it with a row index that fastFilter found.
     */
    public ECO_ManualCostAllocationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row constructor. It sets no bill entity and fixes tableKey to this table's own
     * key.
     */
    public ECO_ManualCostAllocationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ManualCostAllocationDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names CO_ManualCostAllocation as the owning bill, whichever constructor built the row.
        return CO_ManualCostAllocation.CO_ManualCostAllocation;
    }
    
    public static final String CostElementID = "CostElementID";
    public static final String ItemAbstract = "ItemAbstract";
    public static final String ItemControllingAreaID = "ItemControllingAreaID";
    public static final String ItemCurrencyID = "ItemCurrencyID";
    public static final String ItemExchRateTypeID = "ItemExchRateTypeID";
    public static final String ItemMoney = "ItemMoney";
    public static final String ItemPostingDate = "ItemPostingDate";
    public static final String ItemTranslateDate = "ItemTranslateDate";
    public static final String ItemVersionID = "ItemVersionID";
    public static final String ItemVoucherDate = "ItemVoucherDate";
    public static final String OID = "OID";
    public static final String Receive_CompanyCodeID = "Receive_CompanyCodeID";
    public static final String Receive_CostCenterID = "Receive_CostCenterID";
    public static final String Receive_OrderCategory = "Receive_OrderCategory";
    public static final String Receive_OrderID = "Receive_OrderID";
    public static final String Send_CompanyCodeID = "Send_CompanyCodeID";
    public static final String Send_CostCenterID = "Send_CostCenterID";
    public static final String Send_OrderCategory = "Send_OrderCategory";
    public static final String Send_OrderID = "Send_OrderID";
    /**
     * Maps each field key to its column name; here every key maps to an identical string. The map
     * is filled once in the static block and read by getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("ItemAbstract", ItemAbstract);
        key2ColumnNames.put("ItemControllingAreaID", ItemControllingAreaID);
        key2ColumnNames.put("ItemCurrencyID", ItemCurrencyID);
        key2ColumnNames.put("ItemExchRateTypeID", ItemExchRateTypeID);
        key2ColumnNames.put("ItemMoney", ItemMoney);
        key2ColumnNames.put("ItemPostingDate", ItemPostingDate);
        key2ColumnNames.put("ItemTranslateDate", ItemTranslateDate);
        key2ColumnNames.put("ItemVersionID", ItemVersionID);
        key2ColumnNames.put("ItemVoucherDate", ItemVoucherDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Receive_CompanyCodeID", Receive_CompanyCodeID);
        key2ColumnNames.put("Receive_CostCenterID", Receive_CostCenterID);
        key2ColumnNames.put("Receive_OrderCategory", Receive_OrderCategory);
        key2ColumnNames.put("Receive_OrderID", Receive_OrderID);
        key2ColumnNames.put("Send_CompanyCodeID", Send_CompanyCodeID);
        key2ColumnNames.put("Send_CostCenterID", Send_CostCenterID);
        key2ColumnNames.put("Send_OrderCategory", Send_OrderCategory);
        key2ColumnNames.put("Send_OrderID", Send_OrderID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key not in key2ColumnNames returns null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read this entity's row from the shared DataTable through the base class's typed
     * value_ helpers, looking the column up by name.
     */
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public String getItemAbstract() throws Throwable {
        return value_String(ItemAbstract);
    }
    
    public Long getItemControllingAreaID() throws Throwable {
        return value_Long(ItemControllingAreaID);
    }
    
    public Long getItemCurrencyID() throws Throwable {
        return value_Long(ItemCurrencyID);
    }
    
    public Long getItemExchRateTypeID() throws Throwable {
        return value_Long(ItemExchRateTypeID);
    }
    
    public BigDecimal getItemMoney() throws Throwable {
        return value_BigDecimal(ItemMoney);
    }
    
    /**
     * Writes into the shared DataTable at this row and returns this for chaining. Only ItemMoney
     * and Receive_CostCenterID have setters in this class.
     */
    public ECO_ManualCostAllocationDtl setItemMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ItemMoney, value);
        return this;
    }
    
    /**
     * Dates in this table are read as Long values, not as date objects.
     */
    public Long getItemPostingDate() throws Throwable {
        return value_Long(ItemPostingDate);
    }
    
    public Long getItemTranslateDate() throws Throwable {
        return value_Long(ItemTranslateDate);
    }
    
    public Long getItemVersionID() throws Throwable {
        return value_Long(ItemVersionID);
    }
    
    public Long getItemVoucherDate() throws Throwable {
        return value_Long(ItemVoucherDate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getReceive_CompanyCodeID() throws Throwable {
        return value_Long(Receive_CompanyCodeID);
    }
    
    public Long getReceive_CostCenterID() throws Throwable {
        return value_Long(Receive_CostCenterID);
    }
    
    public ECO_ManualCostAllocationDtl setReceive_CostCenterID(Long value) throws Throwable {
        valueByColumnName(Receive_CostCenterID, value);
        return this;
    }
    
    public String getReceive_OrderCategory() throws Throwable {
        return value_String(Receive_OrderCategory);
    }
    
    public Long getReceive_OrderID() throws Throwable {
        return value_Long(Receive_OrderID);
    }
    
    public Long getSend_CompanyCodeID() throws Throwable {
        return value_Long(Send_CompanyCodeID);
    }
    
    public Long getSend_CostCenterID() throws Throwable {
        return value_Long(Send_CostCenterID);
    }
    
    public String getSend_OrderCategory() throws Throwable {
        return value_String(Send_OrderCategory);
    }
    
    public Long getSend_OrderID() throws Throwable {
        return value_Long(Send_OrderID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Reads the OID column of the row rather than returning the oid passed to the constructor.
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList tied to the parent document's table when that table exists, and
     * passes clz and map through to it. Otherwise it returns a new small list from EntityUtil, so
     * the result is never null.
     */
    public static List<ECO_ManualCostAllocationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ManualCostAllocationDtl> clz, final Map<Long, ECO_ManualCostAllocationDtl> map) throws Throwable {
        List<ECO_ManualCostAllocationDtl> result = null;

        // get_impl returns null when the parent document holds no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ManualCostAllocationDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row carries the given OID.
     */
    public static ECO_ManualCostAllocationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ManualCostAllocationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID system field equals oid. Only the
            // first index is used: for bks {3, 7}, the entity wraps row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ManualCostAllocationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
