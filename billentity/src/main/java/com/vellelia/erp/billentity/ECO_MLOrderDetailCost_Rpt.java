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
 * ECO_MLOrderDetailCost_Rpt(ECO_MLOrderDetailCost_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLOrderDetailCost_Rpt extends AbstractTableEntity {
    /**
     * Name of this table. The four-argument constructor stores it as tableKey.
     */
    public static final String ECO_MLOrderDetailCost_Rpt = "ECO_MLOrderDetailCost_Rpt";
    /**
     * Protected constructor for subclasses and package code. It hands no context, data or row to
     * the superclass.
     */
    protected ECO_MLOrderDetailCost_Rpt() {
        super();
    }
    
    /**
     * Attaches the entity to row rowIndex of data under the given bill entity. It keeps the
     * caller's tableKey, which need not equal this class's table name. getTableEntitie builds
     * results through this form.
     */
    public ECO_MLOrderDetailCost_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row entity with no owning bill entity. The table key is fixed to the class
     * constant.
     */
    public ECO_MLOrderDetailCost_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLOrderDetailCost_Rpt;
    }
    
    /**
     * Returns the bill entity assigned by the six-argument constructor. The four-argument
     * constructor leaves the inherited field untouched.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the CO_MLOrderDetailCost_Rpt key, naming the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLOrderDetailCost_Rpt.CO_MLOrderDetailCost_Rpt;
    }
    
    /**
     * Field keys whose text equals their column names. The static block maps each one to itself.
     */
    public static final String ActualQuantity = "ActualQuantity";
    public static final String ActualTotalMoney = "ActualTotalMoney";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BusinessTransactionType = "BusinessTransactionType";
    public static final String CostElementID = "CostElementID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String IsShowColor = "IsShowColor";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    /**
     * Inside this class, the simple name Object in an expression such as Object.length() refers to
     * this string constant rather than java.lang.Object.
     */
    public static final String Object = "Object";
    public static final String PeriodPrice = "PeriodPrice";
    public static final String PlantID = "PlantID";
    public static final String StandPrice = "StandPrice";
    public static final String TargetQuantity = "TargetQuantity";
    public static final String TargetTotalMoney = "TargetTotalMoney";
    public static final String ValuationClassID = "ValuationClassID";
    /**
     * Eighteen key-to-column entries, filled once when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualQuantity", ActualQuantity);
        key2ColumnNames.put("ActualTotalMoney", ActualTotalMoney);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BusinessTransactionType", BusinessTransactionType);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("IsShowColor", IsShowColor);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Object", Object);
        key2ColumnNames.put("PeriodPrice", PeriodPrice);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("StandPrice", StandPrice);
        key2ColumnNames.put("TargetQuantity", TargetQuantity);
        key2ColumnNames.put("TargetTotalMoney", TargetTotalMoney);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
    }

    /**
     * Looks a key up in key2ColumnNames. Unknown keys, for example "BaseQuantity", return null
     * because HashMap.get finds nothing.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters store one value in the bound row and return this for chaining, e.g.
     * setActualQuantity(q).setActualTotalMoney(m).
     */
    public ECO_MLOrderDetailCost_Rpt setActualQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActualQuantity, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setActualTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ActualTotalMoney, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * Reads BusinessTransactionType from the bound row through the inherited string accessor.
     */
    public String getBusinessTransactionType() throws Throwable {
        return value_String(BusinessTransactionType);
    }
    
    public ECO_MLOrderDetailCost_Rpt setBusinessTransactionType(String value) throws Throwable {
        valueByColumnName(BusinessTransactionType, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * The fiscal setters and setIsShowColor take a primitive int, so null cannot be passed through
     * them.
     */
    public ECO_MLOrderDetailCost_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setIsShowColor(int value) throws Throwable {
        valueByColumnName(IsShowColor, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the OID column that primaryID returns as the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MLOrderDetailCost_Rpt setObject(String value) throws Throwable {
        valueByColumnName(Object, value);
        return this;
    }
    
    /**
     * PeriodPrice is the only price column here with a getter. StandPrice can only be written.
     */
    public BigDecimal getPeriodPrice() throws Throwable {
        return value_BigDecimal(PeriodPrice);
    }
    
    public ECO_MLOrderDetailCost_Rpt setPeriodPrice(BigDecimal value) throws Throwable {
        valueByColumnName(PeriodPrice, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setStandPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandPrice, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setTargetQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(TargetQuantity, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setTargetTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TargetTotalMoney, value);
        return this;
    }
    
    public ECO_MLOrderDetailCost_Rpt setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList over the parent document's table called tableKey, built with the
     * given class and map. If that table is absent, it gives the list from
     * EntityUtil.newSmallArrayList, so a missing table never yields null here. A null parent fails
     * with NullPointerException.
     */
    public static List<ECO_MLOrderDetailCost_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLOrderDetailCost_Rpt> clz, final Map<Long, ECO_MLOrderDetailCost_Rpt> map) throws Throwable {
        List<ECO_MLOrderDetailCost_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLOrderDetailCost_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_MLOrderDetailCost_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLOrderDetailCost_Rpt result = null;

        // Fetches the table by key from the parent's document. A null parent throws before any
        // search.
        DataTable curRst = parent.document.get_impl(tableKey);
        // Both a missing table and a table with zero rows fall through and return null.
        if (curRst != null && curRst.size() > 0) {
            // Collects the indexes of every row whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // An empty or null index array means no row has that OID, and null is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds to the first index only. With a result of {2, 5}, row 2 is wrapped and row 5
            // is skipped.
            result = new ECO_MLOrderDetailCost_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
