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
 * ECO_MaterialPriceCustomHisDtl(ECO_MaterialPriceCustomHisDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialPriceCustomHisDtl extends AbstractTableEntity {
    /**
     * Table key, used as the default tableKey by the four-argument constructor.
     */
    public static final String ECO_MaterialPriceCustomHisDtl = "ECO_MaterialPriceCustomHisDtl";
    /**
     * No-argument constructor that only runs the superclass one; tableKey and billEntity are not
     * set here.
     */
    protected ECO_MaterialPriceCustomHisDtl() {
        super();
    }
    
    /**
     * Binds this entity to one row of a bill's table. The superclass records context, table, OID
     * and row index, then this constructor keeps the owning bill and the caller's tableKey. A row
     * found under a differently keyed table therefore keeps that key, not the class constant.
     */
    public ECO_MaterialPriceCustomHisDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without an owning bill; tableKey falls back to the class constant and billEntity
     * is not assigned by this code.
     */
    public ECO_MaterialPriceCustomHisDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialPriceCustomHisDtl;
    }
    
    /**
     * Returns the bill recorded by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this table belongs to by returning the key constant of
     * CO_MaterialPriceCustom.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialPriceCustom.CO_MaterialPriceCustom;
    }
    
    /**
     * Column key constants; each is spelled exactly as the column name it maps to in
     * key2ColumnNames.
     */
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrgPrice = "OrgPrice";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceType = "PriceType";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled once in the static block below with each column key mapped to itself;
     * getColumnNameByKey reads it, so a column added to the constants must also be put here or
     * lookups for it yield null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrgPrice", OrgPrice);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Translates a key to a column name through the map; an unknown key gives null, as HashMap.get
     * does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every setter writes through valueByColumnName and returns this, so calls chain, e.g.
     * setFiscalYear(y).setFiscalPeriod(p).setPrice(x) fills three columns of the same row in one
     * expression; any failure from the write propagates as Throwable.
     */
    public ECO_MaterialPriceCustomHisDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MaterialPriceCustomHisDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_MaterialPriceCustomHisDtl setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public ECO_MaterialPriceCustomHisDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID is read as a Long through value_Long; there is no setter for it in this class.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MaterialPriceCustomHisDtl setOrgPrice(BigDecimal value) throws Throwable {
        valueByColumnName(OrgPrice, value);
        return this;
    }
    
    public ECO_MaterialPriceCustomHisDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_MaterialPriceCustomHisDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public ECO_MaterialPriceCustomHisDtl setPriceType(String value) throws Throwable {
        valueByColumnName(PriceType, value);
        return this;
    }
    
    /**
     * Takes an int, while the other ID setters in this class take Long.
     */
    public ECO_MaterialPriceCustomHisDtl setPriceUnitID(int value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    public ECO_MaterialPriceCustomHisDtl setSaleOrderItemID(Long value) throws Throwable {
        valueByColumnName(SaleOrderItemID, value);
        return this;
    }
    
    public ECO_MaterialPriceCustomHisDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary key of this entity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a table-backed EntityArrayList over the parent document's table for tableKey when
     * that table exists, passing clz and map along. Otherwise it returns a list from
     * EntityUtil.newSmallArrayList. A null parent makes parent.document throw
     * NullPointerException.
     */
    public static List<ECO_MaterialPriceCustomHisDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MaterialPriceCustomHisDtl> clz, final Map<Long, ECO_MaterialPriceCustomHisDtl> map) throws Throwable {
        List<ECO_MaterialPriceCustomHisDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MaterialPriceCustomHisDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid and wraps it. Returns null when the table is
     * absent, has no rows, or no row matches. If fastFilter reports several rows, e.g. {3, 7},
     * only row 3 is used.
     */
    public static ECO_MaterialPriceCustomHisDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MaterialPriceCustomHisDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MaterialPriceCustomHisDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
