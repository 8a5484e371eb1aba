/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * ECO_MaterialFuturePriceMarkingResult_Rpt(ECO_MaterialFuturePriceMarkingResult_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialFuturePriceMarkingResult_Rpt extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and therefore by both parseRowset
     * methods.
     */
    public static final String ECO_MaterialFuturePriceMarkingResult_Rpt = "ECO_MaterialFuturePriceMarkingResult_Rpt";
    protected ECO_MaterialFuturePriceMarkingResult_Rpt() {
        super();
    }
    
    /**
     * Builds a row that belongs to a parent bill. The bill is stored for getBillEntity and the
     * table key comes from the caller, so rows kept under another key in the bill's document can
     * be wrapped by this class.
     */
    public ECO_MaterialFuturePriceMarkingResult_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is set and tableKey falls back to the class's own key.
     */
    public ECO_MaterialFuturePriceMarkingResult_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MaterialFuturePriceMarkingResult_Rpt;
    }
    
    /**
     * Wraps one row; a thin factory over the standalone constructor.
     */
    public static ECO_MaterialFuturePriceMarkingResult_Rpt parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_MaterialFuturePriceMarkingResult_Rpt(context, data, oid, rowIndex);
    }
    
    /**
     * Turns each row of a result table into an entity. A null table gives null. Otherwise the list
     * has one entity per row, in row order: three rows yield entities for row indexes 0, 1 and 2,
     * and an empty table gives an empty list.
     */
    public static List<ECO_MaterialFuturePriceMarkingResult_Rpt> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_MaterialFuturePriceMarkingResult_Rpt> result = new ArrayList<ECO_MaterialFuturePriceMarkingResult_Rpt>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID is read by key from the system OID column on every pass.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            // Calls the single-row overload, so these entities carry no parent bill and use the
            // default table key.
            ECO_MaterialFuturePriceMarkingResult_Rpt resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names CO_MaterialFuturePriceMarkingResult_Rpt as the owning bill key.
        return CO_MaterialFuturePriceMarkingResult_Rpt.CO_MaterialFuturePriceMarkingResult_Rpt;
    }
    
    public static final String ChangePriceRate = "ChangePriceRate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FuturePriceStartDate = "FuturePriceStartDate";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialPrice = "MaterialPrice";
    public static final String NewPrice = "NewPrice";
    public static final String OID = "OID";
    public static final String OldPrice = "OldPrice";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String Reason = "Reason";
    public static final String Result = "Result";
    public static final String SelectField = "SelectField";
    public static final String StandardPrice = "StandardPrice";
    public static final String ValuationAreaID = "ValuationAreaID";
    /**
     * Nineteen field keys, each mapped to a column name of identical spelling; getColumnNameByKey
     * consults only this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ChangePriceRate", ChangePriceRate);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FuturePriceStartDate", FuturePriceStartDate);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialPrice", MaterialPrice);
        key2ColumnNames.put("NewPrice", NewPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OldPrice", OldPrice);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("Reason", Reason);
        key2ColumnNames.put("Result", Result);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("ValuationAreaID", ValuationAreaID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // An unregistered key yields null, as HashMap.get does for absent keys.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ChangePriceRate is written as a String, not as a BigDecimal like the price columns, so
     * callers pass it as text.
     */
    public ECO_MaterialFuturePriceMarkingResult_Rpt setChangePriceRate(String value) throws Throwable {
        valueByColumnName(ChangePriceRate, value);
        return this;
    }
    
    /**
     * Getters read the current row through the inherited typed accessors; PriceQuantity and
     * SelectField, for example, come back as int.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a result row can be filled in
     * one chain.
     */
    public ECO_MaterialFuturePriceMarkingResult_Rpt setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * FuturePriceStartDate is stored as a Long value.
     */
    public ECO_MaterialFuturePriceMarkingResult_Rpt setFuturePriceStartDate(Long value) throws Throwable {
        valueByColumnName(FuturePriceStartDate, value);
        return this;
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public BigDecimal getMaterialPrice() throws Throwable {
        return value_BigDecimal(MaterialPrice);
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setMaterialPrice(BigDecimal value) throws Throwable {
        valueByColumnName(MaterialPrice, value);
        return this;
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setNewPrice(BigDecimal value) throws Throwable {
        valueByColumnName(NewPrice, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setOldPrice(BigDecimal value) throws Throwable {
        valueByColumnName(OldPrice, value);
        return this;
    }
    
    public int getPriceQuantity() throws Throwable {
        return value_Int(PriceQuantity);
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setPriceQuantity(int value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setReason(String value) throws Throwable {
        valueByColumnName(Reason, value);
        return this;
    }
    
    /**
     * Result is written as an int.
     */
    public ECO_MaterialFuturePriceMarkingResult_Rpt setResult(int value) throws Throwable {
        valueByColumnName(Result, value);
        return this;
    }
    
    /**
     * SelectField has only a getter here, and it is read as an int.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public BigDecimal getStandardPrice() throws Throwable {
        return value_BigDecimal(StandardPrice);
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setStandardPrice(BigDecimal value) throws Throwable {
        valueByColumnName(StandardPrice, value);
        return this;
    }
    
    public Long getValuationAreaID() throws Throwable {
        return value_Long(ValuationAreaID);
    }
    
    public ECO_MaterialFuturePriceMarkingResult_Rpt setValuationAreaID(Long value) throws Throwable {
        valueByColumnName(ValuationAreaID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The identity of a result row is its OID column.
        return getOID();
    }
    
    /**
     * Gives the rows stored under tableKey in the parent's document as an EntityArrayList bound to
     * context, parent, key, class and the caller's map. If that table is absent, the list comes
     * from EntityUtil.newSmallArrayList instead.
     */
    public static List<ECO_MaterialFuturePriceMarkingResult_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MaterialFuturePriceMarkingResult_Rpt> clz, final Map<Long, ECO_MaterialFuturePriceMarkingResult_Rpt> map) throws Throwable {
        List<ECO_MaterialFuturePriceMarkingResult_Rpt> result = null;

        // The table is fetched by the caller's key, so the caller picks which stored table is
        // read.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MaterialFuturePriceMarkingResult_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table named tableKey and wraps it with the parent
     * attached. Returns null when the table is missing, is empty, or has no row with that OID.
     */
    public static ECO_MaterialFuturePriceMarkingResult_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MaterialFuturePriceMarkingResult_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose system OID equals oid; a null or
            // empty array means no match, and null is returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if the filter gave {2, 5}, the entity wraps row 2.
            result = new ECO_MaterialFuturePriceMarkingResult_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
