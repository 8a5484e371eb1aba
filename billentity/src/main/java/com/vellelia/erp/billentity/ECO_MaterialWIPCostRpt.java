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
 * ECO_MaterialWIPCostRpt(ECO_MaterialWIPCostRpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialWIPCostRpt extends AbstractTableEntity {
    /**
     * Default table key, assigned to tableKey by the four-argument constructor.
     */
    public static final String ECO_MaterialWIPCostRpt = "ECO_MaterialWIPCostRpt";
    /**
     * Protected no-argument constructor; it leaves tableKey and billEntity untouched.
     */
    protected ECO_MaterialWIPCostRpt() {
        super();
    }
    
    /**
     * Used by getTableEntitie. After the superclass stores context, table, OID and row index, it
     * keeps the owning bill so getBillEntity can return it. It also keeps the caller's tableKey
     * rather than the constant.
     */
    public ECO_MaterialWIPCostRpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row constructor; tableKey becomes the class constant and billEntity is not
     * assigned by this code.
     */
    public ECO_MaterialWIPCostRpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialWIPCostRpt;
    }
    
    /**
     * Returns the bill recorded by the six-argument constructor; the four-argument one does not
     * assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the CO_MaterialWIPCostRpt bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialWIPCostRpt.CO_MaterialWIPCostRpt;
    }
    
    /**
     * Column keys; this table spells its validity column IsValID, which is the key setIsValID
     * writes.
     */
    public static final String BOM_MaterialID = "BOM_MaterialID";
    public static final String BusinessMoney = "BusinessMoney";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsValID = "IsValID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjectType = "ObjectType";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String ReverseWIPMoney = "ReverseWIPMoney";
    public static final String ReverseWIPQuantity = "ReverseWIPQuantity";
    public static final String WIPHeadID = "WIPHeadID";
    public static final String WIPMoney = "WIPMoney";
    public static final String WIPQuantity = "WIPQuantity";
    /**
     * Identity map from column key to column name, filled by the static block. getColumnNameByKey
     * consults it, and a key missing from it resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOM_MaterialID", BOM_MaterialID);
        key2ColumnNames.put("BusinessMoney", BusinessMoney);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsValID", IsValID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("ProductPlantID", ProductPlantID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("ReverseWIPMoney", ReverseWIPMoney);
        key2ColumnNames.put("ReverseWIPQuantity", ReverseWIPQuantity);
        key2ColumnNames.put("WIPHeadID", WIPHeadID);
        key2ColumnNames.put("WIPMoney", WIPMoney);
        key2ColumnNames.put("WIPQuantity", WIPQuantity);
    }

    /**
     * Resolves a column key through key2ColumnNames; null for keys not in the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the typed value_ helpers: Long for IDs, int for fiscal
     * year and period, String for ObjectType.
     */
    public Long getBOM_MaterialID() throws Throwable {
        return value_Long(BOM_MaterialID);
    }
    
    /**
     * Setters store through valueByColumnName and return this for chaining, e.g.
     * setWIPQuantity(q).setWIPMoney(m) fills both columns of the same row.
     */
    public ECO_MaterialWIPCostRpt setBOM_MaterialID(Long value) throws Throwable {
        valueByColumnName(BOM_MaterialID, value);
        return this;
    }
    
    public ECO_MaterialWIPCostRpt setBusinessMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessMoney, value);
        return this;
    }
    
    public ECO_MaterialWIPCostRpt setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int; the matching setter also takes an int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_MaterialWIPCostRpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_MaterialWIPCostRpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Stores an int flag under the IsValID key; no getter for it exists here.
     */
    public ECO_MaterialWIPCostRpt setIsValID(int value) throws Throwable {
        valueByColumnName(IsValID, value);
        return this;
    }
    
    public ECO_MaterialWIPCostRpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public ECO_MaterialWIPCostRpt setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public Long getProductPlantID() throws Throwable {
        return value_Long(ProductPlantID);
    }
    
    public ECO_MaterialWIPCostRpt setProductPlantID(Long value) throws Throwable {
        valueByColumnName(ProductPlantID, value);
        return this;
    }
    
    public ECO_MaterialWIPCostRpt setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_MaterialWIPCostRpt setReceiptQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptQuantity, value);
        return this;
    }
    
    /**
     * ReverseWIPMoney and ReverseWIPQuantity are separate columns from WIPMoney and WIPQuantity;
     * setting one pair leaves the other unchanged.
     */
    public ECO_MaterialWIPCostRpt setReverseWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ReverseWIPMoney, value);
        return this;
    }
    
    public ECO_MaterialWIPCostRpt setReverseWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReverseWIPQuantity, value);
        return this;
    }
    
    /**
     * WIPHeadID is read and written as a Long.
     */
    public Long getWIPHeadID() throws Throwable {
        return value_Long(WIPHeadID);
    }
    
    public ECO_MaterialWIPCostRpt setWIPHeadID(Long value) throws Throwable {
        valueByColumnName(WIPHeadID, value);
        return this;
    }
    
    public ECO_MaterialWIPCostRpt setWIPMoney(BigDecimal value) throws Throwable {
        valueByColumnName(WIPMoney, value);
        return this;
    }
    
    public ECO_MaterialWIPCostRpt setWIPQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WIPQuantity, value);
        return this;
    }
    
    /**
     * Identity comes from the OID column read by getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a live EntityArrayList bound to the parent document's tableKey table, built with clz
     * and map. When the document holds no such table, it returns a list from
     * EntityUtil.newSmallArrayList instead. parent must be non-null because parent.document is
     * dereferenced.
     */
    public static List<ECO_MaterialWIPCostRpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MaterialWIPCostRpt> clz, final Map<Long, ECO_MaterialWIPCostRpt> map) throws Throwable {
        List<ECO_MaterialWIPCostRpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MaterialWIPCostRpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by system OID in the parent document's tableKey table. An absent table,
     * zero rows or no match all give null. Otherwise the first matching index is wrapped, e.g.
     * fastFilter returning {0} yields the entity for row 0 with the given oid and tableKey.
     */
    public static ECO_MaterialWIPCostRpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MaterialWIPCostRpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MaterialWIPCostRpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
