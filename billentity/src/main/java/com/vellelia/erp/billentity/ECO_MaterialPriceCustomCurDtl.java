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
 * ECO_MaterialPriceCustomCurDtl(ECO_MaterialPriceCustomCurDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialPriceCustomCurDtl extends AbstractTableEntity {
    /**
     * Table key that the standalone constructor stores as tableKey.
     */
    public static final String ECO_MaterialPriceCustomCurDtl = "ECO_MaterialPriceCustomCurDtl";
    protected ECO_MaterialPriceCustomCurDtl() {
        super();
    }
    
    /**
     * Bill-bound constructor. The entity views row rowIndex of data, keeps billEntity for
     * getBillEntity, and uses the caller's tableKey rather than this table's own name.
     */
    public ECO_MaterialPriceCustomCurDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor without a bill. Only tableKey is set here, to this table's own name, so
     * getBillEntity gets no bill from this constructor.
     */
    public ECO_MaterialPriceCustomCurDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialPriceCustomCurDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is always CO_MaterialPriceCustom's constant, whichever constructor ran.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialPriceCustom.CO_MaterialPriceCustom;
    }
    
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OldPrice = "OldPrice";
    public static final String Price = "Price";
    public static final String PriceType = "PriceType";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String ResultType = "ResultType";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SelectField = "SelectField";
    public static final String SpecialStockType = "SpecialStockType";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity mapping of the twelve keys to equal column names. getColumnNameByKey answers null
     * for any other key, since HashMap.get returns null when a key is absent.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OldPrice", OldPrice);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("ResultType", ResultType);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("SpecialStockType", SpecialStockType);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read by column name through the inherited typed helpers. value_Long serves the ID
     * fields, value_BigDecimal the two prices, value_String the text fields, and value_Int the
     * integer fields.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OldPrice and Price both come back as BigDecimal, so a caller comparing them should use
     * compareTo; equals also compares scale, e.g. 1.0 and 1.00 are not equal.
     */
    public BigDecimal getOldPrice() throws Throwable {
        return value_BigDecimal(OldPrice);
    }
    
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    /**
     * Read with value_Int, so this returns a primitive int, unlike the other ID getters, which
     * return Long.
     */
    public int getPriceUnitID() throws Throwable {
        return value_Int(PriceUnitID);
    }
    
    /**
     * ResultType is the only field with a setter in this class. It writes an int through
     * valueByColumnName and returns this for chaining.
     */
    public ECO_MaterialPriceCustomCurDtl setResultType(int value) throws Throwable {
        valueByColumnName(ResultType, value);
        return this;
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    /**
     * Returns a primitive int from value_Int, so the caller always receives a number, never null.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public String getSpecialStockType() throws Throwable {
        return value_String(SpecialStockType);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * The OID column doubles as the primary key, so primaryID and getOID give the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Reads the table under tableKey from the parent bill's document. A present table yields an
     * EntityArrayList bound to that parent, class and shared map; an absent table yields a small
     * list from EntityUtil, so callers get a list rather than null.
     */
    public static List<ECO_MaterialPriceCustomCurDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MaterialPriceCustomCurDtl> clz, final Map<Long, ECO_MaterialPriceCustomCurDtl> map) throws Throwable {
        List<ECO_MaterialPriceCustomCurDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MaterialPriceCustomCurDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Matches rows on the system OID column with fastFilter and wraps only the first matching row
     * index under the given tableKey, e.g. matches {2, 5} give an entity at row 2. Returns null
     * when the table is absent, has zero rows, or no row carries oid.
     */
    public static ECO_MaterialPriceCustomCurDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MaterialPriceCustomCurDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MaterialPriceCustomCurDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
