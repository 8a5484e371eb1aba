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
 * EPP_FocusConfirm_ActiveType(EPP_FocusConfirm_ActiveType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_FocusConfirm_ActiveType extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns; the six-argument form takes its key
     * from the caller.
     */
    public static final String EPP_FocusConfirm_ActiveType = "EPP_FocusConfirm_ActiveType";
    /**
     * Supplies no context, data or row from here; only subclasses and classes in this package can
     * reach it.
     */
    protected EPP_FocusConfirm_ActiveType() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data for record oid and keeps the owner and the caller's
     * table key; getTableEntitie uses this form.
     */
    public EPP_FocusConfirm_ActiveType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Assigns no owning bill entity here, so getBillEntity returns only what the superclass holds,
     * and fixes tableKey to this class's own table name.
     */
    public EPP_FocusConfirm_ActiveType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_FocusConfirm_ActiveType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same bill key as EPP_FocusConfirm, so rows of both tables belong to the
     * production-order focus-confirm bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrderFocusConfirm.PP_ProductionOrderFocusConfirm;
    }
    
    public static final String ActiveTypeParameters = "ActiveTypeParameters";
    public static final String ActiveTypeQuantity = "ActiveTypeQuantity";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypeUnitID = "ActivityTypeUnitID";
    public static final String ConfirmActiveTypeQuantity = "ConfirmActiveTypeQuantity";
    public static final String OID = "OID";
    /**
     * POID can only be written in this class, through setPOID; there is no getter for it.
     */
    public static final String POID = "POID";
    /**
     * Filled once by the static block with seven identity entries, so each registered key maps to
     * the same text and any other key maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActiveTypeParameters", ActiveTypeParameters);
        key2ColumnNames.put("ActiveTypeQuantity", ActiveTypeQuantity);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActivityTypeUnitID", ActivityTypeUnitID);
        key2ColumnNames.put("ConfirmActiveTypeQuantity", ConfirmActiveTypeQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    /**
     * Returns null for a key missing from key2ColumnNames, so an unregistered column name cannot
     * be resolved through this lookup.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ActiveTypeParameters is stored as a Long, not a BigDecimal like the two quantity columns;
     * every setter returns this for chaining.
     */
    public EPP_FocusConfirm_ActiveType setActiveTypeParameters(Long value) throws Throwable {
        valueByColumnName(ActiveTypeParameters, value);
        return this;
    }
    
    /**
     * ActiveTypeQuantity and ConfirmActiveTypeQuantity are written independently; no setter here
     * computes one from the other.
     */
    public EPP_FocusConfirm_ActiveType setActiveTypeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActiveTypeQuantity, value);
        return this;
    }
    
    public EPP_FocusConfirm_ActiveType setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public EPP_FocusConfirm_ActiveType setActivityTypeUnitID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeUnitID, value);
        return this;
    }
    
    public EPP_FocusConfirm_ActiveType setConfirmActiveTypeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmActiveTypeQuantity, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_FocusConfirm_ActiveType setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * Uses the OID column as the row's identity, the value getTableEntitie filters on.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the document's table under tableKey in an EntityArrayList when it exists, else returns
     * an unattached small list from EntityUtil; one branch always assigns result. parent must not
     * be null.
     */
    public static List<EPP_FocusConfirm_ActiveType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_FocusConfirm_ActiveType> clz, final Map<Long, EPP_FocusConfirm_ActiveType> map) throws Throwable {
        List<EPP_FocusConfirm_ActiveType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_FocusConfirm_ActiveType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty or no row has this oid; otherwise binds the
     * entity to the first matching row index, so any later duplicates are ignored.
     */
    public static EPP_FocusConfirm_ActiveType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_FocusConfirm_ActiveType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_FocusConfirm_ActiveType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
