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
 * EPP_ProductionOrder_QtyWork(EPP_ProductionOrder_QtyWork)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_QtyWork extends AbstractTableEntity {
    /**
     * Table key of this entity; the constructor without a table key uses it as the default
     * tableKey.
     */
    public static final String EPP_ProductionOrder_QtyWork = "EPP_ProductionOrder_QtyWork";
    protected EPP_ProductionOrder_QtyWork() {
        super();
    }
    
    /**
     * Builds a row view bound to a parent bill and an explicit table key, which is how
     * getTableEntitie creates entities for the key it was given.
     */
    public EPP_ProductionOrder_QtyWork(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view: the table key is fixed to EPP_ProductionOrder_QtyWork and billEntity is
     * not assigned here, so getBillEntity reports whatever that field already holds.
     */
    public EPP_ProductionOrder_QtyWork(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductionOrder_QtyWork;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the PP_ProductionOrder bill key as the bill that owns this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrder.PP_ProductionOrder;
    }
    
    public static final String ActiveTypeParametersID = "ActiveTypeParametersID";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypeUnitID = "ActivityTypeUnitID";
    public static final String ConfirmedQuantity = "ConfirmedQuantity";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String R = "R";
    public static final String SOID = "SOID";
    public static final String UnConfirmedQuantity = "UnConfirmedQuantity";
    /**
     * Maps each key to an identical column name; a key not listed makes getColumnNameByKey return
     * null, as HashMap.get does for absent keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActiveTypeParametersID", ActiveTypeParametersID);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActivityTypeUnitID", ActivityTypeUnitID);
        key2ColumnNames.put("ConfirmedQuantity", ConfirmedQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("R", R);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("UnConfirmedQuantity", UnConfirmedQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several columns can be set in
     * one chained expression.
     */
    public EPP_ProductionOrder_QtyWork setActiveTypeParametersID(Long value) throws Throwable {
        valueByColumnName(ActiveTypeParametersID, value);
        return this;
    }
    
    public EPP_ProductionOrder_QtyWork setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public EPP_ProductionOrder_QtyWork setActivityTypeUnitID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeUnitID, value);
        return this;
    }
    
    /**
     * Quantities are read and written as BigDecimal through value_BigDecimal and
     * valueByColumnName; UnConfirmedQuantity has a setter only.
     */
    public BigDecimal getConfirmedQuantity() throws Throwable {
        return value_BigDecimal(ConfirmedQuantity);
    }
    
    public EPP_ProductionOrder_QtyWork setConfirmedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmedQuantity, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_ProductionOrder_QtyWork setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * R is read and written as a primitive int through value_Int and valueByColumnName.
     */
    public int getR() throws Throwable {
        return value_Int(R);
    }
    
    public EPP_ProductionOrder_QtyWork setR(int value) throws Throwable {
        valueByColumnName(R, value);
        return this;
    }
    
    public EPP_ProductionOrder_QtyWork setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public EPP_ProductionOrder_QtyWork setUnConfirmedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(UnConfirmedQuantity, value);
        return this;
    }
    
    /**
     * The entity's identity is the value of its OID column, obtained through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader for the given context.
     */
    public static EPP_ProductionOrder_QtyWork_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProductionOrder_QtyWork_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList over it
     * that shares the given map; when the document has no such table, it returns a list from
     * EntityUtil.newSmallArrayList instead.
     */
    public static List<EPP_ProductionOrder_QtyWork> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductionOrder_QtyWork> clz, final Map<Long, EPP_ProductionOrder_QtyWork> map) throws Throwable {
        List<EPP_ProductionOrder_QtyWork> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProductionOrder_QtyWork>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or holds no row with this OID.
     */
    public static EPP_ProductionOrder_QtyWork getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductionOrder_QtyWork result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID matches, and only the first is
            // used, e.g. a match at row 4 yields an entity over row 4 with the same table key.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ProductionOrder_QtyWork(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
