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
 * EPM_OrderConfirmationHead(EPM_OrderConfirmationHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderConfirmationHead extends AbstractTableEntity {
    /**
     * Table key string, stored by the four-argument constructor and passed by load to
     * EntityContext.findTableEntityData.
     */
    public static final String EPM_OrderConfirmationHead = "EPM_OrderConfirmationHead";
    protected EPM_OrderConfirmationHead() {
        super();
    }
    
    /**
     * Bill-aware form used by getTableEntitie: it keeps the parent bill, which getBillEntity
     * returns, and the caller's tableKey.
     */
    public EPM_OrderConfirmationHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and by EPM_OrderConfirmationHead_Loader: tableKey is fixed to
     * the class constant, and billEntity is not assigned here.
     */
    public EPM_OrderConfirmationHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_OrderConfirmationHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same PM_OrderConfirmation bill key as EPM_OrderConfirmationDtl, so head and
     * detail name one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PM_OrderConfirmation.PM_OrderConfirmation;
    }
    
    public static final String ConfirmType = "ConfirmType";
    public static final String CumActualWork = "CumActualWork";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ForecastWork = "ForecastWork";
    public static final String IsFinalConfirm = "IsFinalConfirm";
    public static final String IsFromReverse = "IsFromReverse";
    public static final String IsNoRemainWork = "IsNoRemainWork";
    public static final String IsReversed = "IsReversed";
    public static final String OID = "OID";
    public static final String PmOrderID = "PmOrderID";
    public static final String ProcessIndex = "ProcessIndex";
    public static final String RemainingWork = "RemainingWork";
    public static final String RoutingID = "RoutingID";
    public static final String WorkStartDate = "WorkStartDate";
    /**
     * Identity map for the fourteen keys above. EPM_OrderConfirmationHead_Loader.orderBy reads it
     * directly to turn a field key into a column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConfirmType", ConfirmType);
        key2ColumnNames.put("CumActualWork", CumActualWork);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("ForecastWork", ForecastWork);
        key2ColumnNames.put("IsFinalConfirm", IsFinalConfirm);
        key2ColumnNames.put("IsFromReverse", IsFromReverse);
        key2ColumnNames.put("IsNoRemainWork", IsNoRemainWork);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PmOrderID", PmOrderID);
        key2ColumnNames.put("ProcessIndex", ProcessIndex);
        key2ColumnNames.put("RemainingWork", RemainingWork);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("WorkStartDate", WorkStartDate);
    }

    /**
     * Returns null for any key not in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this for chaining. Only CumActualWork and
     * ForecastWork are writable here; RemainingWork and the other columns have getters only.
     */
    public EPM_OrderConfirmationHead setCumActualWork(BigDecimal value) throws Throwable {
        valueByColumnName(CumActualWork, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EPM_OrderConfirmationHead setForecastWork(BigDecimal value) throws Throwable {
        valueByColumnName(ForecastWork, value);
        return this;
    }
    
    /**
     * The flags IsFinalConfirm and IsNoRemainWork are read with value_Int as a primitive int.
     */
    public int getIsFinalConfirm() throws Throwable {
        return value_Int(IsFinalConfirm);
    }
    
    public int getIsNoRemainWork() throws Throwable {
        return value_Int(IsNoRemainWork);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPmOrderID() throws Throwable {
        return value_Long(PmOrderID);
    }
    
    public BigDecimal getRemainingWork() throws Throwable {
        return value_BigDecimal(RemainingWork);
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    /**
     * WorkStartDate is read with value_Long, as in EPM_OrderConfirmationDtl.
     */
    public Long getWorkStartDate() throws Throwable {
        return value_Long(WorkStartDate);
    }
    
    /**
     * Reads the OID column of the current row instead of using the oid given to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a fresh loader, so conditions added for one query do not carry over into
     * the next.
     */
    public static EPM_OrderConfirmationHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_OrderConfirmationHead_Loader(context);
    }
    
    /**
     * Looks up one row by primary key. A null or empty table leads to throwTableEntityNotNullError
     * with that key. Otherwise row 0 is wrapped, with primaryValue passed as the oid rather than
     * the OID read from the row.
     */
    public static EPM_OrderConfirmationHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_OrderConfirmationHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_OrderConfirmationHead.class, primaryValue);
        }
        return new EPM_OrderConfirmationHead(context, data, primaryValue, 0);
    }

    public static List<EPM_OrderConfirmationHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_OrderConfirmationHead> clz, final Map<Long, EPM_OrderConfirmationHead> map) throws Throwable {
        List<EPM_OrderConfirmationHead> result = null;

        // If the parent's document has no table under tableKey, the EntityUtil.newSmallArrayList
        // branch is taken instead of building an EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_OrderConfirmationHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPM_OrderConfirmationHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_OrderConfirmationHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Gives null when the table is missing or empty, or when fastFilter matches no row for
        // oid; only the first matching row index is wrapped.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPM_OrderConfirmationHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
