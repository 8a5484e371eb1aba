/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EMM_ResetQuotaAmount(EMM_ResetQuotaAmount)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ResetQuotaAmount extends AbstractTableEntity {
    /**
     * Table key of this entity. It is also the default tableKey used by the standalone constructor
     * and by load.
     */
    public static final String EMM_ResetQuotaAmount = "EMM_ResetQuotaAmount";
    protected EMM_ResetQuotaAmount() {
        super();
    }
    
    /**
     * Keeps the parent bill and the given table key, for rows read through a bill document.
     */
    public EMM_ResetQuotaAmount(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor. It sets no bill entity here and uses the EMM_ResetQuotaAmount table
     * key.
     */
    public EMM_ResetQuotaAmount(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ResetQuotaAmount;
    }
    
    /**
     * Wraps one row without reading it. The caller supplies both the oid and the row index.
     */
    public static EMM_ResetQuotaAmount parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_ResetQuotaAmount(context, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null, while an empty table gives an empty list because the loop runs zero
     * times. Each row's OID is read by the system key and paired with that row's index, so all
     * entities share the one DataTable.
     */
    public static List<EMM_ResetQuotaAmount> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_ResetQuotaAmount> result = new ArrayList<EMM_ResetQuotaAmount>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_ResetQuotaAmount resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form, with a null context passed to every created entity.
     */
    public static List<EMM_ResetQuotaAmount> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the MM_ResetQuotaAmount bill key.
        return MM_ResetQuotaAmount.MM_ResetQuotaAmount;
    }
    
    public static final String OID = "OID";
    public static final String PlanOrderAmount = "PlanOrderAmount";
    public static final String PlanOrderID = "PlanOrderID";
    public static final String PlanOrderQuantity = "PlanOrderQuantity";
    public static final String QuotaArrangementDtlID = "QuotaArrangementDtlID";
    public static final String QuotaArrangementDtlOID = "QuotaArrangementDtlOID";
    public static final String RequisitionAmount = "RequisitionAmount";
    public static final String RequisitionDtlID = "RequisitionDtlID";
    public static final String RequisitionDtlOID = "RequisitionDtlOID";
    public static final String RequisitionQuantity = "RequisitionQuantity";
    /**
     * Static key-to-column map, filled once, in which every key maps to the identical name.
     * getColumnNameByKey yields null for keys not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanOrderAmount", PlanOrderAmount);
        key2ColumnNames.put("PlanOrderID", PlanOrderID);
        key2ColumnNames.put("PlanOrderQuantity", PlanOrderQuantity);
        key2ColumnNames.put("QuotaArrangementDtlID", QuotaArrangementDtlID);
        key2ColumnNames.put("QuotaArrangementDtlOID", QuotaArrangementDtlOID);
        key2ColumnNames.put("RequisitionAmount", RequisitionAmount);
        key2ColumnNames.put("RequisitionDtlID", RequisitionDtlID);
        key2ColumnNames.put("RequisitionDtlOID", RequisitionDtlOID);
        key2ColumnNames.put("RequisitionQuantity", RequisitionQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read typed values by column name through the base class. The Amount and Quantity
     * columns come back as BigDecimal and the ID and OID columns as Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPlanOrderAmount() throws Throwable {
        return value_BigDecimal(PlanOrderAmount);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so a caller can chain setters
     * on the same row.
     */
    public EMM_ResetQuotaAmount setPlanOrderAmount(BigDecimal value) throws Throwable {
        valueByColumnName(PlanOrderAmount, value);
        return this;
    }
    
    public Long getPlanOrderID() throws Throwable {
        return value_Long(PlanOrderID);
    }
    
    public EMM_ResetQuotaAmount setPlanOrderID(Long value) throws Throwable {
        valueByColumnName(PlanOrderID, value);
        return this;
    }
    
    public BigDecimal getPlanOrderQuantity() throws Throwable {
        return value_BigDecimal(PlanOrderQuantity);
    }
    
    public EMM_ResetQuotaAmount setPlanOrderQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlanOrderQuantity, value);
        return this;
    }
    
    public Long getQuotaArrangementDtlID() throws Throwable {
        return value_Long(QuotaArrangementDtlID);
    }
    
    public EMM_ResetQuotaAmount setQuotaArrangementDtlID(Long value) throws Throwable {
        valueByColumnName(QuotaArrangementDtlID, value);
        return this;
    }
    
    public Long getQuotaArrangementDtlOID() throws Throwable {
        return value_Long(QuotaArrangementDtlOID);
    }
    
    public EMM_ResetQuotaAmount setQuotaArrangementDtlOID(Long value) throws Throwable {
        valueByColumnName(QuotaArrangementDtlOID, value);
        return this;
    }
    
    public BigDecimal getRequisitionAmount() throws Throwable {
        return value_BigDecimal(RequisitionAmount);
    }
    
    public EMM_ResetQuotaAmount setRequisitionAmount(BigDecimal value) throws Throwable {
        valueByColumnName(RequisitionAmount, value);
        return this;
    }
    
    public Long getRequisitionDtlID() throws Throwable {
        return value_Long(RequisitionDtlID);
    }
    
    public EMM_ResetQuotaAmount setRequisitionDtlID(Long value) throws Throwable {
        valueByColumnName(RequisitionDtlID, value);
        return this;
    }
    
    /**
     * RequisitionDtlOID has a setter but no getter in this class.
     */
    public EMM_ResetQuotaAmount setRequisitionDtlOID(Long value) throws Throwable {
        valueByColumnName(RequisitionDtlOID, value);
        return this;
    }
    
    public BigDecimal getRequisitionQuantity() throws Throwable {
        return value_BigDecimal(RequisitionQuantity);
    }
    
    public EMM_ResetQuotaAmount setRequisitionQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RequisitionQuantity, value);
        return this;
    }
    
    /**
     * The OID column is this row's primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a condition-based query on this table. Conditions and load calls are made on the
     * returned EMM_ResetQuotaAmount_Loader.
     */
    public static EMM_ResetQuotaAmount_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ResetQuotaAmount_Loader(context);
    }
    
    /**
     * Looks up the table by primary value. A null result or zero rows is passed to
     * throwTableEntityNotNullError with that value.
     */
    public static EMM_ResetQuotaAmount load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_ResetQuotaAmount, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_ResetQuotaAmount.class, primaryValue);
        }
        // Row 0 is wrapped, and its id is set from primaryValue rather than read from the row.
        return new EMM_ResetQuotaAmount(context, data, primaryValue, 0);
    }

    /**
     * Same pattern as the other table entities. It returns an EntityArrayList over the parent's
     * table when the document has it, else a fresh small list from EntityUtil.
     */
    public static List<EMM_ResetQuotaAmount> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ResetQuotaAmount> clz, final Map<Long, EMM_ResetQuotaAmount> map) throws Throwable {
        List<EMM_ResetQuotaAmount> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ResetQuotaAmount>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the table is missing, empty, or has no row whose OID equals oid. When
     * several rows match, the first index from fastFilter is used.
     */
    public static EMM_ResetQuotaAmount getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ResetQuotaAmount result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ResetQuotaAmount(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
