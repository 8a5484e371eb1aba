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
 * ESD_SaleOrder_BillPlanDtl(ESD_SaleOrder_BillPlanDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrder_BillPlanDtl extends AbstractTableEntity {
    /**
     * Table key used in two places: as the fixed tableKey of standalone rows and as the table name
     * handed to the loader's constructor.
     */
    public static final String ESD_SaleOrder_BillPlanDtl = "ESD_SaleOrder_BillPlanDtl";
    /**
     * The no-argument constructor passes straight to the base class and sets neither billEntity
     * nor tableKey.
     */
    protected ESD_SaleOrder_BillPlanDtl() {
        super();
    }
    
    /**
     * Wraps one row of a table inside a bill document. The row is found by rowIndex in data, and
     * the owning bill entity and table key come from the caller, as in getTableEntitie below.
     */
    public ESD_SaleOrder_BillPlanDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row, as built by the loader from a query result. The table key is fixed to this
     * table's name, and billEntity is not assigned here.
     */
    public ESD_SaleOrder_BillPlanDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleOrder_BillPlanDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill entity passed to the six-argument constructor. The four-argument
        // constructor does not set it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the SD_SaleOrder bill, so lookups made through this hook resolve
        // against the sale order bill.
        return SD_SaleOrder.SD_SaleOrder;
    }
    
    /**
     * Field keys. Each constant's value is the same text as its name, and the getters and setters
     * below use it as the column name.
     */
    public static final String BillValue = "BillValue";
    public static final String BillingDate = "BillingDate";
    public static final String BillingStatus = "BillingStatus";
    public static final String Blocked = "Blocked";
    public static final String CurrencyID = "CurrencyID";
    public static final String DateDs = "DateDs";
    public static final String FixDate = "FixDate";
    public static final String MilestoneID = "MilestoneID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String Percentage = "Percentage";
    public static final String RelatedReferenceNo = "RelatedReferenceNo";
    public static final String RuleInBilling = "RuleInBilling";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    /**
     * Maps each field key to its column name. Every entry below maps a key to the identical
     * string, so the map only accepts the keys it lists.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillValue", BillValue);
        key2ColumnNames.put("BillingDate", BillingDate);
        key2ColumnNames.put("BillingStatus", BillingStatus);
        key2ColumnNames.put("Blocked", Blocked);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DateDs", DateDs);
        key2ColumnNames.put("FixDate", FixDate);
        key2ColumnNames.put("MilestoneID", MilestoneID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("RelatedReferenceNo", RelatedReferenceNo);
        key2ColumnNames.put("RuleInBilling", RuleInBilling);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is not in key2ColumnNames yields null, as HashMap.get does for a missing key.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the bill value from this entity's row in its DataTable through value_BigDecimal.
     */
    public BigDecimal getBillValue() throws Throwable {
        return value_BigDecimal(BillValue);
    }
    
    /**
     * Setters write through valueByColumnName into this entity's row and return this, so calls can
     * be chained, for example setPercentage(p).setBillValue(v).
     */
    public ESD_SaleOrder_BillPlanDtl setBillValue(BigDecimal value) throws Throwable {
        valueByColumnName(BillValue, value);
        return this;
    }
    
    /**
     * The billing date is held as a Long, not as a date type, and setBillingDate takes the same
     * Long form.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    public ESD_SaleOrder_BillPlanDtl setBillingDate(Long value) throws Throwable {
        valueByColumnName(BillingDate, value);
        return this;
    }
    
    public String getBillingStatus() throws Throwable {
        return value_String(BillingStatus);
    }
    
    public ESD_SaleOrder_BillPlanDtl setBillingStatus(String value) throws Throwable {
        valueByColumnName(BillingStatus, value);
        return this;
    }
    
    /**
     * Blocked is read and written as a Long rather than a boolean.
     */
    public Long getBlocked() throws Throwable {
        return value_Long(Blocked);
    }
    
    public ESD_SaleOrder_BillPlanDtl setBlocked(Long value) throws Throwable {
        valueByColumnName(Blocked, value);
        return this;
    }
    
    public ESD_SaleOrder_BillPlanDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ESD_SaleOrder_BillPlanDtl setDateDs(String value) throws Throwable {
        valueByColumnName(DateDs, value);
        return this;
    }
    
    public ESD_SaleOrder_BillPlanDtl setFixDate(Long value) throws Throwable {
        valueByColumnName(FixDate, value);
        return this;
    }
    
    public ESD_SaleOrder_BillPlanDtl setMilestoneID(Long value) throws Throwable {
        valueByColumnName(MilestoneID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Percentage and BillValue are separate BigDecimal columns, and each is read and written on
     * its own.
     */
    public BigDecimal getPercentage() throws Throwable {
        return value_BigDecimal(Percentage);
    }
    
    public ESD_SaleOrder_BillPlanDtl setPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(Percentage, value);
        return this;
    }
    
    public ESD_SaleOrder_BillPlanDtl setRelatedReferenceNo(String value) throws Throwable {
        valueByColumnName(RelatedReferenceNo, value);
        return this;
    }
    
    /**
     * RuleInBilling is set from a primitive int, so null cannot be passed to this setter.
     */
    public ESD_SaleOrder_BillPlanDtl setRuleInBilling(int value) throws Throwable {
        valueByColumnName(RuleInBilling, value);
        return this;
    }
    
    public ESD_SaleOrder_BillPlanDtl setTermOfPaymentID(Long value) throws Throwable {
        valueByColumnName(TermOfPaymentID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table. Conditions are chained on the returned loader before one of
     * its load methods is called.
     */
    public static ESD_SaleOrder_BillPlanDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleOrder_BillPlanDtl_Loader(context);
    }
    /**
     * Returns a list view over the rows of tableKey in the parent document. When that table
     * exists, it is an EntityArrayList bound to context, parent, clz and the caller's map.
     * Otherwise it falls back to the list made by EntityUtil.newSmallArrayList, so callers always
     * get a list and never null.
     */
    public static List<ESD_SaleOrder_BillPlanDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SaleOrder_BillPlanDtl> clz, final Map<Long, ESD_SaleOrder_BillPlanDtl> map) throws Throwable {
        List<ESD_SaleOrder_BillPlanDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SaleOrder_BillPlanDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent document's table tableKey. Returns null when
     * the table is missing, has no rows, or holds no such OID.
     */
    public static ESD_SaleOrder_BillPlanDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SaleOrder_BillPlanDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose OID equals oid. When it yields
            // several, only the first is used: for example, [4, 9] gives the entity at row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_SaleOrder_BillPlanDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
