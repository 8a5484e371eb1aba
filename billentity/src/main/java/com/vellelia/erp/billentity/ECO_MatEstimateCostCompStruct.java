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
 * ECO_MatEstimateCostCompStruct(ECO_MatEstimateCostCompStruct)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MatEstimateCostCompStruct extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, and
     * ECO_MatEstimateCostCompStruct_Loader passes it to its superclass to select the table.
     */
    public static final String ECO_MatEstimateCostCompStruct = "ECO_MatEstimateCostCompStruct";
    protected ECO_MatEstimateCostCompStruct() {
        super();
    }
    
    /**
     * Binds the entity to one row of a parent bill's DataTable under the caller's tableKey.
     * getTableEntitie uses this form after finding the row by OID.
     */
    public ECO_MatEstimateCostCompStruct(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by the loader's load and loadList. billEntity is not assigned here,
     * and tableKey is fixed to ECO_MatEstimateCostCompStruct.
     */
    public ECO_MatEstimateCostCompStruct(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MatEstimateCostCompStruct;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same CO_MatEstimateCostCompStruct bill key as ECO_MatEstimateCCSDtl.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MatEstimateCostCompStruct.CO_MatEstimateCostCompStruct;
    }
    
    /**
     * Twenty CompTotalCost keys, numbered 1 to 20. This class has no typed getter or setter for
     * them; they appear only as constants and as entries in key2ColumnNames.
     */
    public static final String CompTotalCost1 = "CompTotalCost1";
    public static final String CompTotalCost2 = "CompTotalCost2";
    public static final String CompTotalCost3 = "CompTotalCost3";
    public static final String CompTotalCost4 = "CompTotalCost4";
    public static final String CompTotalCost5 = "CompTotalCost5";
    public static final String CompTotalCost6 = "CompTotalCost6";
    public static final String CompTotalCost7 = "CompTotalCost7";
    public static final String CompTotalCost8 = "CompTotalCost8";
    public static final String CompTotalCost9 = "CompTotalCost9";
    public static final String CompTotalCost10 = "CompTotalCost10";
    public static final String CompTotalCost11 = "CompTotalCost11";
    public static final String CompTotalCost12 = "CompTotalCost12";
    public static final String CompTotalCost13 = "CompTotalCost13";
    public static final String CompTotalCost14 = "CompTotalCost14";
    public static final String CompTotalCost15 = "CompTotalCost15";
    public static final String CompTotalCost16 = "CompTotalCost16";
    public static final String CompTotalCost17 = "CompTotalCost17";
    public static final String CompTotalCost18 = "CompTotalCost18";
    public static final String CompTotalCost19 = "CompTotalCost19";
    public static final String CompTotalCost20 = "CompTotalCost20";
    /**
     * CostingVariantID and CostingVersion have setters only. This table has these columns and
     * ECO_MatEstimateCCSDtl does not.
     */
    public static final String CostingVariantID = "CostingVariantID";
    public static final String CostingVersion = "CostingVersion";
    public static final String EstimateType = "EstimateType";
    public static final String EstimateVoucherID = "EstimateVoucherID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsSubCost = "IsSubCost";
    /**
     * Spelled IsValID, with a capital D, unlike IsValid in ECO_MatEstimateCCSDtl. This map,
     * setIsValID and the loader's IsValID method all use this spelling, so the two tables' key
     * strings are not interchangeable.
     */
    public static final String IsValID = "IsValID";
    public static final String LotSize = "LotSize";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * SaleOrderDtlID and SaleOrderID here pair by hand with SaleOrderDtlOID and SaleOrderSOID in
     * ECO_MatEstimateCCSDtl. SaleOrderItemRow has no counterpart in that class.
     */
    public static final String SaleOrderDtlID = "SaleOrderDtlID";
    public static final String SaleOrderID = "SaleOrderID";
    public static final String SaleOrderItemRow = "SaleOrderItemRow";
    /**
     * ValuationTypeID here stands where ECO_MatEstimateCCSDtl has GlobalValuationTypeID.
     */
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Identity map from field key to column name, filled once with 37 entries: the 20
     * CompTotalCost keys plus 17 others. getColumnNameByKey and the loader's orderBy both use it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompTotalCost1", CompTotalCost1);
        key2ColumnNames.put("CompTotalCost2", CompTotalCost2);
        key2ColumnNames.put("CompTotalCost3", CompTotalCost3);
        key2ColumnNames.put("CompTotalCost4", CompTotalCost4);
        key2ColumnNames.put("CompTotalCost5", CompTotalCost5);
        key2ColumnNames.put("CompTotalCost6", CompTotalCost6);
        key2ColumnNames.put("CompTotalCost7", CompTotalCost7);
        key2ColumnNames.put("CompTotalCost8", CompTotalCost8);
        key2ColumnNames.put("CompTotalCost9", CompTotalCost9);
        key2ColumnNames.put("CompTotalCost10", CompTotalCost10);
        key2ColumnNames.put("CompTotalCost11", CompTotalCost11);
        key2ColumnNames.put("CompTotalCost12", CompTotalCost12);
        key2ColumnNames.put("CompTotalCost13", CompTotalCost13);
        key2ColumnNames.put("CompTotalCost14", CompTotalCost14);
        key2ColumnNames.put("CompTotalCost15", CompTotalCost15);
        key2ColumnNames.put("CompTotalCost16", CompTotalCost16);
        key2ColumnNames.put("CompTotalCost17", CompTotalCost17);
        key2ColumnNames.put("CompTotalCost18", CompTotalCost18);
        key2ColumnNames.put("CompTotalCost19", CompTotalCost19);
        key2ColumnNames.put("CompTotalCost20", CompTotalCost20);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("CostingVersion", CostingVersion);
        key2ColumnNames.put("EstimateType", EstimateType);
        key2ColumnNames.put("EstimateVoucherID", EstimateVoucherID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsSubCost", IsSubCost);
        key2ColumnNames.put("IsValID", IsValID);
        key2ColumnNames.put("LotSize", LotSize);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrderDtlID", SaleOrderDtlID);
        key2ColumnNames.put("SaleOrderID", SaleOrderID);
        key2ColumnNames.put("SaleOrderItemRow", SaleOrderItemRow);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Returns null for any key not among the 37 entries, including "IsValid" spelled with a
     * lowercase d.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public ECO_MatEstimateCostCompStruct setCostingVariantID(Long value) throws Throwable {
        valueByColumnName(CostingVariantID, value);
        return this;
    }
    
    /**
     * CostingVersion is stored as an int.
     */
    public ECO_MatEstimateCostCompStruct setCostingVersion(int value) throws Throwable {
        valueByColumnName(CostingVersion, value);
        return this;
    }
    
    /**
     * EstimateType has a setter but no getter in this class. The loader can still filter on it.
     */
    public ECO_MatEstimateCostCompStruct setEstimateType(String value) throws Throwable {
        valueByColumnName(EstimateType, value);
        return this;
    }
    
    /**
     * EstimateVoucherID can be both read and written here. In ECO_MatEstimateCCSDtl it can only be
     * read.
     */
    public Long getEstimateVoucherID() throws Throwable {
        return value_Long(EstimateVoucherID);
    }
    
    public ECO_MatEstimateCostCompStruct setEstimateVoucherID(Long value) throws Throwable {
        valueByColumnName(EstimateVoucherID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear are set separately. Unlike ECO_MatEstimateCCSDtl, this table has
     * no FiscalYearPeriod key.
     */
    public ECO_MatEstimateCostCompStruct setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * value_Int returns a primitive int, so the flag is compared numerically.
     */
    public int getIsSubCost() throws Throwable {
        return value_Int(IsSubCost);
    }
    
    public ECO_MatEstimateCostCompStruct setIsSubCost(int value) throws Throwable {
        valueByColumnName(IsSubCost, value);
        return this;
    }
    
    public ECO_MatEstimateCostCompStruct setIsValID(int value) throws Throwable {
        valueByColumnName(IsValID, value);
        return this;
    }
    
    /**
     * LotSize is read and written as BigDecimal.
     */
    public BigDecimal getLotSize() throws Throwable {
        return value_BigDecimal(LotSize);
    }
    
    public ECO_MatEstimateCostCompStruct setLotSize(BigDecimal value) throws Throwable {
        valueByColumnName(LotSize, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MatEstimateCostCompStruct setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MatEstimateCostCompStruct setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public Long getSaleOrderDtlID() throws Throwable {
        return value_Long(SaleOrderDtlID);
    }
    
    public ECO_MatEstimateCostCompStruct setSaleOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlID, value);
        return this;
    }
    
    public Long getSaleOrderID() throws Throwable {
        return value_Long(SaleOrderID);
    }
    
    public ECO_MatEstimateCostCompStruct setSaleOrderID(Long value) throws Throwable {
        valueByColumnName(SaleOrderID, value);
        return this;
    }
    
    /**
     * SaleOrderItemRow is write-only here and takes an int.
     */
    public ECO_MatEstimateCostCompStruct setSaleOrderItemRow(int value) throws Throwable {
        valueByColumnName(SaleOrderItemRow, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public ECO_MatEstimateCostCompStruct setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * WBSElementID has a getter but no setter in this class, and the loader has no filter method
     * for it.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * The row's identity is its OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on the ECO_MatEstimateCostCompStruct table. Add conditions with the column
     * methods, then call load, loadList or loadFirst.
     */
    public static ECO_MatEstimateCostCompStruct_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MatEstimateCostCompStruct_Loader(context);
    }
    /**
     * Returns an EntityArrayList bound to parent and tableKey when parent.document holds that
     * table. Otherwise returns a new small list from EntityUtil, so the result is never null.
     */
    public static List<ECO_MatEstimateCostCompStruct> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MatEstimateCostCompStruct> clz, final Map<Long, ECO_MatEstimateCostCompStruct> map) throws Throwable {
        List<ECO_MatEstimateCostCompStruct> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MatEstimateCostCompStruct>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing or empty, or when no row carries oid. With
     * duplicate OIDs, only the first matching row (bks[0]) is wrapped.
     */
    public static ECO_MatEstimateCostCompStruct getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MatEstimateCostCompStruct result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MatEstimateCostCompStruct(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
