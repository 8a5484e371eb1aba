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
 * ECO_WIPVoucherHead(ECO_WIPVoucherHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPVoucherHead extends AbstractTableEntity {
    /**
     * Wraps one row of the ECO_WIPVoucherHead table as a typed entity of the CO_WIPVoucher bill,
     * the same bill that ECO_WIPVoucherDtl reports. Getters and chained setters read and write the
     * bound row through the inherited typed value helpers and valueByColumnName, using the key
     * constants declared here, and key2ColumnNames backs getColumnNameByKey. Instances come either
     * from a loader over a query result or from getTableEntities and getTableEntitie over a table
     * in a parent bill's document. The ECO_WIPVoucherHead constant is the table key used on the
     * standalone path.
     */
    public static final String ECO_WIPVoucherHead = "ECO_WIPVoucherHead";
    /**
     * Unlike the detail class, this no-argument constructor is public, so any code can create an
     * instance that has no row bound.
     */
    public ECO_WIPVoucherHead() {
        super();
    }
    
    /**
     * Bill-bound form: the parent bill and the caller-supplied tableKey are stored so that the
     * entity addresses that table inside the parent's document.
     */
    public ECO_WIPVoucherHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey defaults to the ECO_WIPVoucherHead constant, and billEntity is not
     * assigned here.
     */
    public ECO_WIPVoucherHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_WIPVoucherHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_WIPVoucher.CO_WIPVoucher;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    /**
     * IsValID and IsValid are two distinct keys, each with its own setter. Because key lookups are
     * case-sensitive, getColumnNameByKey("IsValID") and getColumnNameByKey("IsValid") return
     * different strings.
     */
    public static final String IsValID = "IsValID";
    public static final String IsValid = "IsValid";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ObjectNumber = "ObjectNumber";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderDocNumber = "OrderDocNumber";
    public static final String OrderID = "OrderID";
    public static final String PlantID = "PlantID";
    public static final String ProductMaterialID = "ProductMaterialID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ProductionOrderNumber = "ProductionOrderNumber";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    /**
     * Every entry maps a key to the identical string, so the map's main effect is to separate
     * listed keys, which resolve to themselves, from unlisted ones, which resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("IsValID", IsValID);
        key2ColumnNames.put("IsValid", IsValid);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectNumber", ObjectNumber);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderDocNumber", OrderDocNumber);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductMaterialID", ProductMaterialID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ProductionOrderNumber", ProductionOrderNumber);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
    }

    /**
     * For example, getColumnNameByKey("PlantID") returns PlantID, while
     * getColumnNameByKey("plantID") returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this; ControllingAreaID has only this
     * setter in this class.
     */
    public ECO_WIPVoucherHead setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are written as three independent int columns.
     * Nothing here derives one from the others, so keeping them in agreement is up to the caller.
     */
    public ECO_WIPVoucherHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_WIPVoucherHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_WIPVoucherHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_WIPVoucherHead setIsValID(int value) throws Throwable {
        valueByColumnName(IsValID, value);
        return this;
    }
    
    public ECO_WIPVoucherHead setIsValid(int value) throws Throwable {
        valueByColumnName(IsValid, value);
        return this;
    }
    
    public ECO_WIPVoucherHead setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_WIPVoucherHead setObjectNumber(String value) throws Throwable {
        valueByColumnName(ObjectNumber, value);
        return this;
    }
    
    public ECO_WIPVoucherHead setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public ECO_WIPVoucherHead setOrderDocNumber(String value) throws Throwable {
        valueByColumnName(OrderDocNumber, value);
        return this;
    }
    
    public ECO_WIPVoucherHead setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_WIPVoucherHead setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ProductMaterialID, ProductionOrderID and ProductionOrderNumber have getters only, while
     * MaterialID, OrderID and OrderDocNumber have setters only.
     */
    public Long getProductMaterialID() throws Throwable {
        return value_Long(ProductMaterialID);
    }
    
    public Long getProductionOrderID() throws Throwable {
        return value_Long(ProductionOrderID);
    }
    
    public String getProductionOrderNumber() throws Throwable {
        return value_String(ProductionOrderNumber);
    }
    
    public ECO_WIPVoucherHead setProductionVersionID(Long value) throws Throwable {
        valueByColumnName(ProductionVersionID, value);
        return this;
    }
    
    /**
     * ReceiptQuantity is the only BigDecimal column in this class, and it has both a getter and a
     * setter.
     */
    public BigDecimal getReceiptQuantity() throws Throwable {
        return value_BigDecimal(ReceiptQuantity);
    }
    
    public ECO_WIPVoucherHead setReceiptQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptQuantity, value);
        return this;
    }
    
    /**
     * Returns the OID column value of the bound row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ECO_WIPVoucherHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_WIPVoucherHead_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the parent document's table under tableKey, passing context,
     * parent, clz and map through. A missing table gives EntityUtil.newSmallArrayList() instead,
     * while a table that exists but has zero rows still takes the EntityArrayList branch.
     */
    public static List<ECO_WIPVoucherHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_WIPVoucherHead> clz, final Map<Long, ECO_WIPVoucherHead> map) throws Throwable {
        List<ECO_WIPVoucherHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_WIPVoucherHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, empty or has no row with this OID. Otherwise it wraps
     * the first row that fastFilter reports, so with matches at rows {2, 5} the entity uses row 2.
     */
    public static ECO_WIPVoucherHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_WIPVoucherHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_WIPVoucherHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
