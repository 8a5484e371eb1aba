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
 * EMM_PaymentConfigDtl(EMM_PaymentConfigDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PaymentConfigDtl extends AbstractTableEntity {
    /**
     * Default table key, stored by the four-argument constructor and used by the static load.
     */
    public static final String EMM_PaymentConfigDtl = "EMM_PaymentConfigDtl";
    protected EMM_PaymentConfigDtl() {
        super();
    }
    
    /**
     * Used for rows that belong to a bill document: it keeps the parent bill and the caller's
     * tableKey, so the entity reports that table rather than the default name. getTableEntitie
     * builds entities this way.
     */
    public EMM_PaymentConfigDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows loaded directly, as in the static load. tableKey becomes EMM_PaymentConfigDtl
     * and billEntity is left as inherited.
     */
    public EMM_PaymentConfigDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PaymentConfigDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns null-or-parent depending on the constructor: only the six-argument constructor
        // assigns billEntity.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names MM_IncomingInvoice as the bill key this detail table belongs to.
        return MM_IncomingInvoice.MM_IncomingInvoice;
    }
    
    public static final String OID = "OID";
    public static final String OverPushPRAmount = "OverPushPRAmount";
    public static final String PaymentAmount = "PaymentAmount";
    public static final String PaymentItemID = "PaymentItemID";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    /**
     * Column key to column name map, with identical strings on both sides. Keys not listed give
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverPushPRAmount", OverPushPRAmount);
        key2ColumnNames.put("PaymentAmount", PaymentAmount);
        key2ColumnNames.put("PaymentItemID", PaymentItemID);
        key2ColumnNames.put("PaymentMethodID", PaymentMethodID);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OverPushPRAmount has both a getter and a setter here, while the other amount and ID columns
     * can only be written.
     */
    public BigDecimal getOverPushPRAmount() throws Throwable {
        return value_BigDecimal(OverPushPRAmount);
    }
    
    /**
     * Each setter writes through valueByColumnName into this entity's row and returns this, so
     * several columns can be set in one chained call.
     */
    public EMM_PaymentConfigDtl setOverPushPRAmount(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushPRAmount, value);
        return this;
    }
    
    public EMM_PaymentConfigDtl setPaymentAmount(BigDecimal value) throws Throwable {
        valueByColumnName(PaymentAmount, value);
        return this;
    }
    
    public EMM_PaymentConfigDtl setPaymentItemID(Long value) throws Throwable {
        valueByColumnName(PaymentItemID, value);
        return this;
    }
    
    public EMM_PaymentConfigDtl setPaymentMethodID(Long value) throws Throwable {
        valueByColumnName(PaymentMethodID, value);
        return this;
    }
    
    public EMM_PaymentConfigDtl setTermOfPaymentID(Long value) throws Throwable {
        valueByColumnName(TermOfPaymentID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    public static EMM_PaymentConfigDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // A null or empty result is passed to throwTableEntityNotNullError with primaryValue.
        DataTable data = EntityContext.findTableEntityData(context, EMM_PaymentConfigDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PaymentConfigDtl.class, primaryValue);
        }
        // The entity is built on row 0, with primaryValue taken as its oid.
        return new EMM_PaymentConfigDtl(context, data, primaryValue, 0);
    }

    public static List<EMM_PaymentConfigDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PaymentConfigDtl> clz, final Map<Long, EMM_PaymentConfigDtl> map) throws Throwable {
        List<EMM_PaymentConfigDtl> result = null;

        // Looks up the table by tableKey in the parent bill's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the list is an EntityArrayList bound to the parent, tableKey,
            // class and the caller's map.
            result = new EntityArrayList<EMM_PaymentConfigDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the parent's document has no such table, the result comes from
            // EntityUtil.newSmallArrayList instead of staying null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is missing, the table has no rows, or no row has this
     * oid.
     */
    public static EMM_PaymentConfigDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PaymentConfigDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is used, so if oid occurs twice the later row is
            // ignored. The entity is bound to the parent and tableKey.
            result = new EMM_PaymentConfigDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
