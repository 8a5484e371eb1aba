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
 * ECO_MatEstimateCCSDtl(ECO_MatEstimateCCSDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MatEstimateCCSDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, and
     * ECO_MatEstimateCCSDtl_Loader passes it to its superclass to pick the table it queries.
     */
    public static final String ECO_MatEstimateCCSDtl = "ECO_MatEstimateCCSDtl";
    protected ECO_MatEstimateCCSDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable that belongs to a parent bill. The caller
     * supplies tableKey, so this class can wrap rows of whatever table key the parent document
     * holds. getTableEntitie builds entities through this form.
     */
    public ECO_MatEstimateCCSDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by parseRowset and the loader. billEntity is not assigned here, and
     * tableKey is fixed to ECO_MatEstimateCCSDtl. The oid and rowIndex passed in should name the
     * same row of data.
     */
    public ECO_MatEstimateCCSDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MatEstimateCCSDtl;
    }
    
    /**
     * Wraps one row without reading its OID. The caller must pass the oid that belongs to
     * rowIndex.
     */
    public static ECO_MatEstimateCCSDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_MatEstimateCCSDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Wraps every row of data in table order, reading each row's OID from the system OID column.
     * Null data gives null, and an empty table gives an empty list. For example, a three-row table
     * yields three entities at rowIndex 0, 1 and 2, all holding the same DataTable reference.
     */
    public static List<ECO_MatEstimateCCSDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_MatEstimateCCSDtl> result = new ArrayList<ECO_MatEstimateCCSDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ECO_MatEstimateCCSDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Both this entity and ECO_MatEstimateCostCompStruct return the CO_MatEstimateCostCompStruct
     * bill key here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MatEstimateCostCompStruct.CO_MatEstimateCostCompStruct;
    }
    
    /**
     * Each constant's value equals its own name. The same string is the argument to value_* and
     * valueByColumnName, and it is the key in key2ColumnNames.
     */
    public static final String EstimateType = "EstimateType";
    public static final String EstimateVoucherID = "EstimateVoucherID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IsSubCost = "IsSubCost";
    public static final String IsValid = "IsValid";
    public static final String LotSize = "LotSize";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Sale order columns here are SaleOrderDtlOID and SaleOrderSOID, and the valuation column is
     * GlobalValuationTypeID. ECO_MatEstimateCostCompStruct uses SaleOrderDtlID, SaleOrderID and
     * ValuationTypeID instead, so code that moves values between the two tables must pair each
     * column by hand.
     */
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity map from field key to column name, filled once in the static block with 15 entries.
     * HashMap lookups are case-sensitive, so "IsValid" resolves here while "IsValID", the spelling
     * in ECO_MatEstimateCostCompStruct, does not.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EstimateType", EstimateType);
        key2ColumnNames.put("EstimateVoucherID", EstimateVoucherID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IsSubCost", IsSubCost);
        key2ColumnNames.put("IsValid", IsValid);
        key2ColumnNames.put("LotSize", LotSize);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Returns null for any key that is not one of the 15 entries.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getEstimateVoucherID() throws Throwable {
        return value_Long(EstimateVoucherID);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are separate columns. Setting one leaves the
     * other two unchanged.
     */
    public ECO_MatEstimateCCSDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public ECO_MatEstimateCCSDtl setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * value_Int returns a primitive int, so callers compare the flag numerically rather than
     * checking for null.
     */
    public int getIsSubCost() throws Throwable {
        return value_Int(IsSubCost);
    }
    
    public ECO_MatEstimateCCSDtl setIsSubCost(int value) throws Throwable {
        valueByColumnName(IsSubCost, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl setIsValid(int value) throws Throwable {
        valueByColumnName(IsValid, value);
        return this;
    }
    
    /**
     * LotSize is read and written as BigDecimal, which keeps its decimal scale.
     */
    public BigDecimal getLotSize() throws Throwable {
        return value_BigDecimal(LotSize);
    }
    
    public ECO_MatEstimateCCSDtl setLotSize(BigDecimal value) throws Throwable {
        valueByColumnName(LotSize, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MatEstimateCCSDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * primaryID delegates here, so the row's identity is the value of its OID column.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MatEstimateCCSDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public ECO_MatEstimateCCSDtl setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public ECO_MatEstimateCCSDtl setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_MatEstimateCCSDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on the ECO_MatEstimateCCSDtl table. Add conditions with the loader's column
     * methods, then call load, loadList or loadFirst.
     */
    public static ECO_MatEstimateCCSDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MatEstimateCCSDtl_Loader(context);
    }
    /**
     * When parent.document holds tableKey, returns an EntityArrayList bound to that parent and
     * key. Otherwise returns a new small list from EntityUtil, so the result is never null. clz
     * and map are handed to EntityArrayList unchanged.
     */
    public static List<ECO_MatEstimateCCSDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MatEstimateCCSDtl> clz, final Map<Long, ECO_MatEstimateCCSDtl> map) throws Throwable {
        List<ECO_MatEstimateCCSDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MatEstimateCCSDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose OID equals oid in the parent's table. Returns null when the table is
     * absent or empty, or when no row matches. If several rows carry the same OID, the first index
     * fastFilter returns (bks[0]) is used.
     */
    public static ECO_MatEstimateCCSDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MatEstimateCCSDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MatEstimateCCSDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
