/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * ECO_PMOrderCostHead(ECO_PMOrderCostHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PMOrderCostHead extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, and the
     * loader passes it to its superclass, so both ways of building an entity point at the same
     * table.
     */
    public static final String ECO_PMOrderCostHead = "ECO_PMOrderCostHead";
    protected ECO_PMOrderCostHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data on behalf of a bill. billEntity is kept so getBillEntity can
     * return it. tableKey comes from the caller instead of the constant, so the row keeps the key
     * it was found under; getTableEntitie builds entities this way.
     */
    public ECO_PMOrderCostHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read outside a bill. No bill entity is assigned here, and
     * tableKey is fixed to the table constant.
     */
    public ECO_PMOrderCostHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PMOrderCostHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill named by the CO_PMOrderCost constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PMOrderCost.CO_PMOrderCost;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String OID = "OID";
    public static final String OrderID = "OrderID";
    public static final String OrderTypeID = "OrderTypeID";
    /**
     * Every key maps to the identical string, so a listed key resolves to itself and any other key
     * resolves to null. The map is filled once in the static block and shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
    }

    /**
     * Lookup only: "OrderID" gives "OrderID", while "PlantID", which is not listed for this table,
     * gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, as in
     * setCompanyCodeID(c).setOrderID(o).setOrderTypeID(t).
     */
    public ECO_PMOrderCostHead setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public ECO_PMOrderCostHead setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public ECO_PMOrderCostHead setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back; the other columns have setters only.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_PMOrderCostHead setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public ECO_PMOrderCostHead setOrderTypeID(Long value) throws Throwable {
        valueByColumnName(OrderTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_PMOrderCostHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_PMOrderCostHead_Loader(context);
    }
    /**
     * Never returns null. When the parent's document holds a table under tableKey, the rows come
     * back as an EntityArrayList built with clz and map; otherwise the list from
     * EntityUtil.newSmallArrayList is returned.
     */
    public static List<ECO_PMOrderCostHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PMOrderCostHead> clz, final Map<Long, ECO_PMOrderCostHead> map) throws Throwable {
        List<ECO_PMOrderCostHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PMOrderCostHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. Returns null when the table is absent, when it
     * has no rows, or when no row carries that oid.
     */
    public static ECO_PMOrderCostHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PMOrderCostHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of all matching rows and only the first is used, so a
            // result of [3, 7] binds the entity to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_PMOrderCostHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
