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
 * EPP_FocusConfirm_GoodsMovement(EPP_FocusConfirm_GoodsMovement)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_FocusConfirm_GoodsMovement extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns; the six-argument form uses the
     * caller's key instead.
     */
    public static final String EPP_FocusConfirm_GoodsMovement = "EPP_FocusConfirm_GoodsMovement";
    /**
     * Sends nothing to the superclass; protected, so only subclasses and classes in this package
     * can call it.
     */
    protected EPP_FocusConfirm_GoodsMovement() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data for record oid, keeping the owner and the caller's
     * table key; getTableEntitie builds entities this way.
     */
    public EPP_FocusConfirm_GoodsMovement(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No owner is assigned here, so getBillEntity returns only what the superclass holds, and
     * tableKey is this class's own table name.
     */
    public EPP_FocusConfirm_GoodsMovement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_FocusConfirm_GoodsMovement;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Rows of this table report the production-order focus-confirm bill key, the same key
     * EPP_FocusConfirm returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrderFocusConfirm.PP_ProductionOrderFocusConfirm;
    }
    
    public static final String BaseMoney = "BaseMoney";
    public static final String BasePrice = "BasePrice";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String POID = "POID";
    public static final String RemainQuantity = "RemainQuantity";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String UnitID = "UnitID";
    /**
     * Filled once with thirteen identity entries: each registered key maps to the same text, and
     * any other key maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseMoney", BaseMoney);
        key2ColumnNames.put("BasePrice", BasePrice);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("RemainQuantity", RemainQuantity);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Instance lookup that the superclass calls; it reads the same map as the static
     * columnNameByKey below.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Static form of the lookup, usable without an entity instance; it gives the same result as
     * getColumnNameByKey, null for unregistered keys.
     */
    public static String columnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }

    /**
     * BaseMoney can only be written here; no method in this class computes it from BasePrice and
     * BaseQuantity, so the caller supplies the figure.
     */
    public EPP_FocusConfirm_GoodsMovement setBaseMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BaseMoney, value);
        return this;
    }
    
    /**
     * BasePrice is read-only in this class and comes back through value_BigDecimal.
     */
    public BigDecimal getBasePrice() throws Throwable {
        return value_BigDecimal(BasePrice);
    }
    
    /**
     * BaseQuantity is exposed both ways, unlike BusinessQuantity, which has only a setter.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EPP_FocusConfirm_GoodsMovement setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public EPP_FocusConfirm_GoodsMovement setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * MoveTypeID is read-only here, as a Long row reference.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Both Order2Base getters return primitive ints from value_Int, so callers never receive null
     * from them; the class does not combine the two.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EPP_FocusConfirm_GoodsMovement setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * RemainQuantity can only be read here; no setter exists for it in this class.
     */
    public BigDecimal getRemainQuantity() throws Throwable {
        return value_BigDecimal(RemainQuantity);
    }
    
    /**
     * SrcOID and SrcSOID are read-only here, whereas EPP_FocusConfirm only writes its own columns
     * of the same names.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Returns the OID column, the value getTableEntitie matches rows by.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If parent.document has a table under tableKey, returns an EntityArrayList over it built from
     * context, parent, class and map; otherwise returns a fresh small list tied to no table. The
     * initial null is always replaced. parent must not be null.
     */
    public static List<EPP_FocusConfirm_GoodsMovement> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_FocusConfirm_GoodsMovement> clz, final Map<Long, EPP_FocusConfirm_GoodsMovement> map) throws Throwable {
        List<EPP_FocusConfirm_GoodsMovement> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_FocusConfirm_GoodsMovement>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the table is absent, has no rows, or has no row with this oid; otherwise
     * binds to the first index from fastFilter, so with {2, 5} the entity uses row 2.
     */
    public static EPP_FocusConfirm_GoodsMovement getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_FocusConfirm_GoodsMovement result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_FocusConfirm_GoodsMovement(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
