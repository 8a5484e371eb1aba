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
 * ESD_CreditAccountCustomer(ESD_CreditAccountCustomer)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CreditAccountCustomer extends AbstractTableEntity {
    /**
     * Key of this table; the four-argument constructor uses it as the tableKey.
     */
    public static final String ESD_CreditAccountCustomer = "ESD_CreditAccountCustomer";
    /**
     * Protected, so callers get instances from the public constructors or from getTableEntitie,
     * which bind the entity to a row.
     */
    protected ESD_CreditAccountCustomer() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data for a given bill. getTableEntitie uses this form
     * and passes in the parent bill and the caller's table key.
     */
    public ESD_CreditAccountCustomer(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no bill. tableKey is fixed to this class's key, and billEntity is not
     * assigned anywhere in this class.
     */
    public ESD_CreditAccountCustomer(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CreditAccountCustomer;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names SD_CustomerOfCreditAccount as the bill whose metadata this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_CustomerOfCreditAccount.SD_CustomerOfCreditAccount;
    }
    
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CreditLimit = "CreditLimit";
    public static final String CreditLimitMoney = "CreditLimitMoney";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String OID = "OID";
    /**
     * Filled once by the static block below. Each key maps to the same string, so a lookup only
     * checks whether a key is one of these six.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CreditLimit", CreditLimit);
        key2ColumnNames.put("CreditLimitMoney", CreditLimitMoney);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Turns a key into a column name through the map. A key not in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through the inherited valueByColumnName and returns this, so calls can
     * chain, e.g. setCustomerID(c).setCurrencyID(k).setCreditLimit(x).
     */
    public ESD_CreditAccountCustomer setCreditControlAreaID(Long value) throws Throwable {
        valueByColumnName(CreditControlAreaID, value);
        return this;
    }
    
    public ESD_CreditAccountCustomer setCreditLimit(BigDecimal value) throws Throwable {
        valueByColumnName(CreditLimit, value);
        return this;
    }
    
    public ESD_CreditAccountCustomer setCreditLimitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CreditLimitMoney, value);
        return this;
    }
    
    public ESD_CreditAccountCustomer setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ESD_CreditAccountCustomer setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long through value_Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent bill's document holds a table under tableKey, returns an EntityArrayList built
     * over that bill with the given class and map. Otherwise returns a new small list from
     * EntityUtil, never null.
     */
    public static List<ESD_CreditAccountCustomer> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_CreditAccountCustomer> clz, final Map<Long, ESD_CreditAccountCustomer> map) throws Throwable {
        List<ESD_CreditAccountCustomer> result = null;

        // Reads through parent.document, so parent must not be null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_CreditAccountCustomer>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose OID system field equals oid. Returns null when the table is missing, has
     * no rows or has no match.
     */
    public static ESD_CreditAccountCustomer getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_CreditAccountCustomer result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows match, only the first index is used, e.g. bks = {4, 9} binds row
            // 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_CreditAccountCustomer(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
