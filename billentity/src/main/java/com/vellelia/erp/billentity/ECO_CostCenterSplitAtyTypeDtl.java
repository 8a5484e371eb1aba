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
 * ECO_CostCenterSplitAtyTypeDtl(ECO_CostCenterSplitAtyTypeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostCenterSplitAtyTypeDtl extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor assigns it as tableKey.
     */
    public static final String ECO_CostCenterSplitAtyTypeDtl = "ECO_CostCenterSplitAtyTypeDtl";
    /**
     * Creates an entity with no data or row; protected so only subclasses and package code can use
     * it.
     */
    protected ECO_CostCenterSplitAtyTypeDtl() {
        super();
    }
    
    /**
     * Used for detail rows held in a bill: keeps the bill for getBillEntity and the tableKey the
     * rows were read under, pointing at row rowIndex of data.
     */
    public ECO_CostCenterSplitAtyTypeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used when no bill is given; tableKey becomes this class's constant and billEntity is left
     * unassigned here.
     */
    public ECO_CostCenterSplitAtyTypeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostCenterSplitAtyTypeDtl;
    }
    
    /**
     * Returns the bill passed to the six-argument constructor; the four-argument constructor does
     * not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Metadata for this table is taken from the CO_CostCenterSplitAtyTypeResult bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostCenterSplitAtyTypeResult.CO_CostCenterSplitAtyTypeResult;
    }
    
    /**
     * Column keys, each equal to its own name; they are the keys passed to valueByColumnName and
     * value_Long.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String CalCheck = "CalCheck";
    public static final String Coaccontrolcost = "Coaccontrolcost";
    public static final String ControlCost = "ControlCost";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String Direction = "Direction";
    public static final String OID = "OID";
    public static final String ObjectCurrencyID = "ObjectCurrencyID";
    /**
     * Filled once at class load with identical key and column strings; getColumnNameByKey reads
     * it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("CalCheck", CalCheck);
        key2ColumnNames.put("Coaccontrolcost", Coaccontrolcost);
        key2ColumnNames.put("ControlCost", ControlCost);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCurrencyID", ObjectCurrencyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Gives null for a key that is not one of the nine columns listed above.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write into this row's column through valueByColumnName and return this, so a detail
     * row can be filled in one chain, e.g. setCostCenterID(c).setCostElementID(e).setDirection(d).
     */
    public ECO_CostCenterSplitAtyTypeDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * CalCheck is stored as a String.
     */
    public ECO_CostCenterSplitAtyTypeDtl setCalCheck(String value) throws Throwable {
        valueByColumnName(CalCheck, value);
        return this;
    }
    
    /**
     * Both cost columns take BigDecimal values.
     */
    public ECO_CostCenterSplitAtyTypeDtl setCoaccontrolcost(BigDecimal value) throws Throwable {
        valueByColumnName(Coaccontrolcost, value);
        return this;
    }
    
    public ECO_CostCenterSplitAtyTypeDtl setControlCost(BigDecimal value) throws Throwable {
        valueByColumnName(ControlCost, value);
        return this;
    }
    
    public ECO_CostCenterSplitAtyTypeDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public ECO_CostCenterSplitAtyTypeDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * Direction takes a primitive int, so it can never be set to null through this method.
     */
    public ECO_CostCenterSplitAtyTypeDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * The OID getter is the only getter in this class; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_CostCenterSplitAtyTypeDtl setObjectCurrencyID(Long value) throws Throwable {
        valueByColumnName(ObjectCurrencyID, value);
        return this;
    }
    
    /**
     * Identifies the entity by its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table under tableKey, bound to context, parent,
     * clz and map, when that table exists; otherwise a small list from EntityUtil.
     */
    public static List<ECO_CostCenterSplitAtyTypeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostCenterSplitAtyTypeDtl> clz, final Map<Long, ECO_CostCenterSplitAtyTypeDtl> map) throws Throwable {
        List<ECO_CostCenterSplitAtyTypeDtl> result = null;

        // Looked up by the caller's tableKey, so the same class can serve a table stored under
        // another key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostCenterSplitAtyTypeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one detail row by OID; returns null when the table is missing, has no rows, or no row
     * carries that OID.
     */
    public static ECO_CostCenterSplitAtyTypeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostCenterSplitAtyTypeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes and only the first one is used, e.g. {0,
            // 4} gives the entity at row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CostCenterSplitAtyTypeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
