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
 * EPP_MonthSalesPlan(EPP_MonthSalesPlan)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MonthSalesPlan extends AbstractTableEntity {
    /**
     * Table key for monthly sales plan rows, stored by the standalone constructor and used by the
     * loader.
     */
    public static final String EPP_MonthSalesPlan = "EPP_MonthSalesPlan";
    protected EPP_MonthSalesPlan() {
        super();
    }
    
    /**
     * Wraps one row of the plan table inside a bill entity, under the table key given by the
     * caller.
     */
    public EPP_MonthSalesPlan(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a loader result row with the fixed key EPP_MonthSalesPlan and no bill entity assigned
     * here.
     */
    public EPP_MonthSalesPlan(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MonthSalesPlan;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_MonthSalesPlan.PP_MonthSalesPlan;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ClientID = "ClientID";
    public static final String MaterialID = "MaterialID";
    public static final String Monthly = "Monthly";
    public static final String MonthlyDate = "MonthlyDate";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProductQuantity = "ProductQuantity";
    public static final String SaleQuantity = "SaleQuantity";
    public static final String Sequence = "Sequence";
    public static final String StockQuantity = "StockQuantity";
    public static final String TargetStockQuantity = "TargetStockQuantity";
    public static final String VersionID = "VersionID";
    public static final String VersionNoID = "VersionNoID";
    /**
     * Fourteen keys are registered. VersionNoID has no getter or setter here, and Monthly can be
     * read but not set through this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Monthly", Monthly);
        key2ColumnNames.put("MonthlyDate", MonthlyDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductQuantity", ProductQuantity);
        key2ColumnNames.put("SaleQuantity", SaleQuantity);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("TargetStockQuantity", TargetStockQuantity);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("VersionNoID", VersionNoID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BaseUnitID, ClientID, MaterialID and PlantID are Long values. Each setter writes through
     * valueByColumnName and returns this.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EPP_MonthSalesPlan setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EPP_MonthSalesPlan setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_MonthSalesPlan setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Monthly is read as a Long. The class has no setter for it, so callers cannot change it
     * through this entity.
     */
    public Long getMonthly() throws Throwable {
        return value_Long(Monthly);
    }
    
    /**
     * MonthlyDate is read and written as a Long value rather than a date object.
     */
    public Long getMonthlyDate() throws Throwable {
        return value_Long(MonthlyDate);
    }
    
    public EPP_MonthSalesPlan setMonthlyDate(Long value) throws Throwable {
        valueByColumnName(MonthlyDate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_MonthSalesPlan setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ProductQuantity, SaleQuantity, StockQuantity and TargetStockQuantity are BigDecimal values.
     * No arithmetic between them happens in this class; each is stored as given.
     */
    public BigDecimal getProductQuantity() throws Throwable {
        return value_BigDecimal(ProductQuantity);
    }
    
    public EPP_MonthSalesPlan setProductQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ProductQuantity, value);
        return this;
    }
    
    public BigDecimal getSaleQuantity() throws Throwable {
        return value_BigDecimal(SaleQuantity);
    }
    
    public EPP_MonthSalesPlan setSaleQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(SaleQuantity, value);
        return this;
    }
    
    /**
     * Sequence is a primitive int, read through value_Int and written by setSequence.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EPP_MonthSalesPlan setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public BigDecimal getStockQuantity() throws Throwable {
        return value_BigDecimal(StockQuantity);
    }
    
    public EPP_MonthSalesPlan setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    public BigDecimal getTargetStockQuantity() throws Throwable {
        return value_BigDecimal(TargetStockQuantity);
    }
    
    public EPP_MonthSalesPlan setTargetStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TargetStockQuantity, value);
        return this;
    }
    
    /**
     * VersionID can be read and set, unlike VersionNoID, which only appears in the key map.
     */
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EPP_MonthSalesPlan setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the loader used to query plan rows independently of a bill.
     */
    public static EPP_MonthSalesPlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MonthSalesPlan_Loader(context);
    }
    /**
     * Binds a list to the parent and the shared map when the parent's document contains tableKey.
     * Otherwise it returns the list from EntityUtil.newSmallArrayList().
     */
    public static List<EPP_MonthSalesPlan> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_MonthSalesPlan> clz, final Map<Long, EPP_MonthSalesPlan> map) throws Throwable {
        List<EPP_MonthSalesPlan> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_MonthSalesPlan>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one plan row by OID inside the parent's table. Returns null if the table is missing
     * or empty, or no row matches.
     */
    public static EPP_MonthSalesPlan getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_MonthSalesPlan result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The matching row indexes come from fastFilter. With {4, 9}, the entity wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_MonthSalesPlan(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
