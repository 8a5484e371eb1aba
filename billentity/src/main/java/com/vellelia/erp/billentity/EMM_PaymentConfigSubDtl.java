/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PaymentConfigSubDtl(EMM_PaymentConfigSubDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PaymentConfigSubDtl extends AbstractTableEntity {
    /**
     * Default table key, stored by the four-argument constructor and passed to EntityContext by
     * the static load.
     */
    public static final String EMM_PaymentConfigSubDtl = "EMM_PaymentConfigSubDtl";
    protected EMM_PaymentConfigSubDtl() {
        super();
    }
    
    /**
     * Builds a row that belongs to a bill document, keeping the parent bill and the caller's
     * tableKey. getTableEntitie uses this constructor.
     */
    public EMM_PaymentConfigSubDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row read directly, as in the static load and in the loader. tableKey is fixed to
     * EMM_PaymentConfigSubDtl and billEntity is not assigned.
     */
    public EMM_PaymentConfigSubDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PaymentConfigSubDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Holds a parent only when the six-argument constructor was used.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names MM_IncomingInvoice as the owning bill key, the same as EMM_PaymentConfigDtl.
        return MM_IncomingInvoice.MM_IncomingInvoice;
    }
    
    public static final String Day1 = "Day1";
    public static final String Day1Amount = "Day1Amount";
    public static final String Day2 = "Day2";
    public static final String Day2Amount = "Day2Amount";
    public static final String DueOn = "DueOn";
    public static final String OID = "OID";
    public static final String OverPushPRAmount = "OverPushPRAmount";
    public static final String POID = "POID";
    public static final String PaymentAmount = "PaymentAmount";
    public static final String PaymentDictionaryID = "PaymentDictionaryID";
    public static final String PaymentItemID = "PaymentItemID";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String PaymentProportion = "PaymentProportion";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    /**
     * Column key to column name map, where each of the fourteen keys maps to an identical string.
     * A key not listed gives null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Day1", Day1);
        key2ColumnNames.put("Day1Amount", Day1Amount);
        key2ColumnNames.put("Day2", Day2);
        key2ColumnNames.put("Day2Amount", Day2Amount);
        key2ColumnNames.put("DueOn", DueOn);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverPushPRAmount", OverPushPRAmount);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PaymentAmount", PaymentAmount);
        key2ColumnNames.put("PaymentDictionaryID", PaymentDictionaryID);
        key2ColumnNames.put("PaymentItemID", PaymentItemID);
        key2ColumnNames.put("PaymentMethodID", PaymentMethodID);
        key2ColumnNames.put("PaymentProportion", PaymentProportion);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Day1, Day2 and DueOn are read as Strings through value_String, while their amounts are read
     * as BigDecimal.
     */
    public String getDay1() throws Throwable {
        return value_String(Day1);
    }
    
    public BigDecimal getDay1Amount() throws Throwable {
        return value_BigDecimal(Day1Amount);
    }
    
    public String getDay2() throws Throwable {
        return value_String(Day2);
    }
    
    public BigDecimal getDay2Amount() throws Throwable {
        return value_BigDecimal(Day2Amount);
    }
    
    public String getDueOn() throws Throwable {
        return value_String(DueOn);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getOverPushPRAmount() throws Throwable {
        return value_BigDecimal(OverPushPRAmount);
    }
    
    /**
     * Writes through valueByColumnName into this row and returns this, so it can be chained with
     * setPaymentAmount.
     */
    public EMM_PaymentConfigSubDtl setOverPushPRAmount(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushPRAmount, value);
        return this;
    }
    
    /**
     * POID is the column the loader's POID filter sets, so it links these rows to a parent record
     * by that ID.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public BigDecimal getPaymentAmount() throws Throwable {
        return value_BigDecimal(PaymentAmount);
    }
    
    public EMM_PaymentConfigSubDtl setPaymentAmount(BigDecimal value) throws Throwable {
        valueByColumnName(PaymentAmount, value);
        return this;
    }
    
    public Long getPaymentDictionaryID() throws Throwable {
        return value_Long(PaymentDictionaryID);
    }
    
    public Long getPaymentItemID() throws Throwable {
        return value_Long(PaymentItemID);
    }
    
    public Long getPaymentMethodID() throws Throwable {
        return value_Long(PaymentMethodID);
    }
    
    /**
     * Read as a BigDecimal. No scale or range is applied here.
     */
    public BigDecimal getPaymentProportion() throws Throwable {
        return value_BigDecimal(PaymentProportion);
    }
    
    public Long getTermOfPaymentID() throws Throwable {
        return value_Long(TermOfPaymentID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call. The protected loader constructor is reachable because
     * both classes share the package.
     */
    public static EMM_PaymentConfigSubDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PaymentConfigSubDtl_Loader(context);
    }
    
    public static EMM_PaymentConfigSubDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // A null or empty lookup result is handed to throwTableEntityNotNullError along with
        // primaryValue.
        DataTable data = EntityContext.findTableEntityData(context, EMM_PaymentConfigSubDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PaymentConfigSubDtl.class, primaryValue);
        }
        // The entity is built on row 0, with primaryValue used directly as its oid.
        return new EMM_PaymentConfigSubDtl(context, data, primaryValue, 0);
    }

    public static List<EMM_PaymentConfigSubDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PaymentConfigSubDtl> clz, final Map<Long, EMM_PaymentConfigSubDtl> map) throws Throwable {
        List<EMM_PaymentConfigSubDtl> result = null;

        // Looks up the sub-detail table by tableKey in the parent bill's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // An existing table yields an EntityArrayList tied to parent, tableKey, clz and the
            // caller-supplied map.
            result = new EntityArrayList<EMM_PaymentConfigSubDtl>(context, parent, tableKey, clz, map);
        } else {
            // A table missing from the document yields the list from EntityUtil.newSmallArrayList
            // rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, when it is empty, or when no row carries this oid.
     */
    public static EMM_PaymentConfigSubDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PaymentConfigSubDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Collects the indexes of rows whose OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so with duplicate OIDs the first matching row wins. The entity
            // is bound to the parent and tableKey.
            result = new EMM_PaymentConfigSubDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
