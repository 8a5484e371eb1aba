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
 * ECO_MatEstimateVoucherDtl(ECO_MatEstimateVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MatEstimateVoucherDtl extends AbstractTableEntity {
    /**
     * Table key of this detail table. The four-argument constructor stamps it as the tableKey, and
     * the loader queries with it. The six-argument constructor takes its key from the caller
     * instead.
     */
    public static final String ECO_MatEstimateVoucherDtl = "ECO_MatEstimateVoucherDtl";
    /**
     * Protected, so only subclasses and classes in this package can create an entity that is not
     * bound to a data row.
     */
    protected ECO_MatEstimateVoucherDtl() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data inside a parent bill, keeping both the bill and
     * the key the parent's document knows this table by. getTableEntitie builds entities this way.
     */
    public ECO_MatEstimateVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row read outside any bill, as the loader does. tableKey is fixed to this table's own
     * name and billEntity is not assigned here, so getBillEntity returns only what that inherited
     * field already holds.
     */
    public ECO_MatEstimateVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MatEstimateVoucherDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill, CO_MaterialEstimateVoucher. ECO_MatEstimateVoucherH returns the same
     * key, so both tables belong to that one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialEstimateVoucher.CO_MaterialEstimateVoucher;
    }
    
    /**
     * Field keys used by the getters, setters and loader; each key string is also its column name.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FixedMoney = "FixedMoney";
    public static final String FixedPrice = "FixedPrice";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjectResource = "ObjectResource";
    public static final String ObjectType = "ObjectType";
    public static final String ProcessNo = "ProcessNo";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String TotalMoney = "TotalMoney";
    public static final String TotalPrice = "TotalPrice";
    /**
     * Maps each field key to its column name; every entry maps a key to the identical string. A
     * key that is not listed yields null. The map is static and mutable, so a change affects every
     * entity and the loader's orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FixedMoney", FixedMoney);
        key2ColumnNames.put("FixedPrice", FixedPrice);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectResource", ObjectResource);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("TotalPrice", TotalPrice);
    }

    /**
     * Resolves a key through key2ColumnNames, returning null for any key not in the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getter pattern for this class: each get reads this row's column through an inherited typed
     * accessor (Long, BigDecimal or String), so the Java type used must match the column's type.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * Setter pattern for this class: each set writes into this row's column by name and returns
     * this, so calls can be chained, e.g. setMaterialID(m).setQuantity(q).
     */
    public ECO_MatEstimateVoucherDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public ECO_MatEstimateVoucherDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public Long getControlCodeID() throws Throwable {
        return value_Long(ControlCodeID);
    }
    
    public ECO_MatEstimateVoucherDtl setControlCodeID(Long value) throws Throwable {
        valueByColumnName(ControlCodeID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_MatEstimateVoucherDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_MatEstimateVoucherDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * CurrencyID and FixedPrice only have setters in this class; no getter reads them back.
     */
    public ECO_MatEstimateVoucherDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public BigDecimal getFixedMoney() throws Throwable {
        return value_BigDecimal(FixedMoney);
    }
    
    public ECO_MatEstimateVoucherDtl setFixedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FixedMoney, value);
        return this;
    }
    
    public ECO_MatEstimateVoucherDtl setFixedPrice(BigDecimal value) throws Throwable {
        valueByColumnName(FixedPrice, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MatEstimateVoucherDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter here; primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectResource() throws Throwable {
        return value_String(ObjectResource);
    }
    
    public ECO_MatEstimateVoucherDtl setObjectResource(String value) throws Throwable {
        valueByColumnName(ObjectResource, value);
        return this;
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public ECO_MatEstimateVoucherDtl setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public ECO_MatEstimateVoucherDtl setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ECO_MatEstimateVoucherDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public BigDecimal getTotalMoney() throws Throwable {
        return value_BigDecimal(TotalMoney);
    }
    
    public ECO_MatEstimateVoucherDtl setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public BigDecimal getTotalPrice() throws Throwable {
        return value_BigDecimal(TotalPrice);
    }
    
    public ECO_MatEstimateVoucherDtl setTotalPrice(BigDecimal value) throws Throwable {
        valueByColumnName(TotalPrice, value);
        return this;
    }
    
    /**
     * The entity's primary ID is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so filter conditions added for one query do not carry over
     * to another.
     */
    public static ECO_MatEstimateVoucherDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MatEstimateVoucherDtl_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * the parent, tableKey, clz and map. Otherwise returns the list from
     * EntityUtil.newSmallArrayList, so callers receive a list rather than null in both cases.
     */
    public static List<ECO_MatEstimateVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MatEstimateVoucherDtl> clz, final Map<Long, ECO_MatEstimateVoucherDtl> map) throws Throwable {
        List<ECO_MatEstimateVoucherDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MatEstimateVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row whose OID equals oid. If
     * several rows match, only the first index is used: fastFilter returning [3, 7] yields an
     * entity on row 3.
     */
    public static ECO_MatEstimateVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MatEstimateVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MatEstimateVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
