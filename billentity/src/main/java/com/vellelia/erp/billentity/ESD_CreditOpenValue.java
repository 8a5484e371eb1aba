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
 * ESD_CreditOpenValue(ESD_CreditOpenValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CreditOpenValue extends AbstractTableEntity {
    /**
     * Key of this table; the four-argument constructor uses it as the tableKey.
     */
    public static final String ESD_CreditOpenValue = "ESD_CreditOpenValue";
    /**
     * Protected, so callers get instances from the public constructors, getTableEntitie or the
     * loader.
     */
    protected ESD_CreditOpenValue() {
        super();
    }
    
    /**
     * Binds row rowIndex of data for a given bill. getTableEntitie passes in the parent bill and
     * the caller's table key.
     */
    public ESD_CreditOpenValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no bill. tableKey is fixed to this class's key, and billEntity is not
     * assigned anywhere in this class.
     */
    public ESD_CreditOpenValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CreditOpenValue;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names SD_CreditOpenValue as the bill whose metadata this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_CreditOpenValue.SD_CreditOpenValue;
    }
    
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String OID = "OID";
    public static final String OpenBillingDocument = "OpenBillingDocument";
    public static final String OpenDelivery = "OpenDelivery";
    public static final String OpenOrders = "OpenOrders";
    public static final String SOID = "SOID";
    public static final String UpdateMode = "UpdateMode";
    /**
     * Filled once by the static block. Each of the nine keys maps to itself, so a key outside them
     * gives null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditAccountID", CreditAccountID);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OpenBillingDocument", OpenBillingDocument);
        key2ColumnNames.put("OpenDelivery", OpenDelivery);
        key2ColumnNames.put("OpenOrders", OpenOrders);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UpdateMode", UpdateMode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so a row can be filled in one
     * chain, e.g. setCreditAccountID(a).setCurrencyID(c).setOpenOrders(x).
     */
    public ESD_CreditOpenValue setCreditAccountID(Long value) throws Throwable {
        valueByColumnName(CreditAccountID, value);
        return this;
    }
    
    public ESD_CreditOpenValue setCreditControlAreaID(Long value) throws Throwable {
        valueByColumnName(CreditControlAreaID, value);
        return this;
    }
    
    public ESD_CreditOpenValue setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long through value_Long; primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Unlike the other entities here, this table exposes an OID setter. A new value also changes
     * what primaryID returns for this row.
     */
    public ESD_CreditOpenValue setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * The three open-amount getters read BigDecimal values through value_BigDecimal; each has a
     * matching setter below.
     */
    public BigDecimal getOpenBillingDocument() throws Throwable {
        return value_BigDecimal(OpenBillingDocument);
    }
    
    public ESD_CreditOpenValue setOpenBillingDocument(BigDecimal value) throws Throwable {
        valueByColumnName(OpenBillingDocument, value);
        return this;
    }
    
    public BigDecimal getOpenDelivery() throws Throwable {
        return value_BigDecimal(OpenDelivery);
    }
    
    public ESD_CreditOpenValue setOpenDelivery(BigDecimal value) throws Throwable {
        valueByColumnName(OpenDelivery, value);
        return this;
    }
    
    public BigDecimal getOpenOrders() throws Throwable {
        return value_BigDecimal(OpenOrders);
    }
    
    public ESD_CreditOpenValue setOpenOrders(BigDecimal value) throws Throwable {
        valueByColumnName(OpenOrders, value);
        return this;
    }
    
    /**
     * SOID is written as a Long, and this class has no getter for it.
     */
    public ESD_CreditOpenValue setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * UpdateMode is the only String column written here.
     */
    public ESD_CreditOpenValue setUpdateMode(String value) throws Throwable {
        valueByColumnName(UpdateMode, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new ESD_CreditOpenValue_Loader bound to context, for lookups outside a bill.
     */
    public static ESD_CreditOpenValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CreditOpenValue_Loader(context);
    }
    /**
     * If the parent bill's document holds a table under tableKey, returns an EntityArrayList built
     * over that bill with the given class and map. Otherwise returns a new small list from
     * EntityUtil, never null.
     */
    public static List<ESD_CreditOpenValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_CreditOpenValue> clz, final Map<Long, ESD_CreditOpenValue> map) throws Throwable {
        List<ESD_CreditOpenValue> result = null;

        // Reads through parent.document, so parent must not be null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_CreditOpenValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID system field equals oid. Returns null when the table is missing, has
     * no rows or has no match.
     */
    public static ESD_CreditOpenValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_CreditOpenValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check means an empty table returns null without calling fastFilter.
        if (curRst != null && curRst.size() > 0) {
            // When several rows match, only the first index is used, e.g. bks = {0, 3} binds row
            // 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_CreditOpenValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
