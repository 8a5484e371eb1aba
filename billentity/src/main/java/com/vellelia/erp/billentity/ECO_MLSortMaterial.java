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
 * ECO_MLSortMaterial(ECO_MLSortMaterial)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLSortMaterial extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey of standalone rows.
     */
    public static final String ECO_MLSortMaterial = "ECO_MLSortMaterial";
    /**
     * The protected no-argument constructor binds no data table or row.
     */
    protected ECO_MLSortMaterial() {
        super();
    }
    
    /**
     * Binds to row rowIndex of a table inside billEntity's document, under the caller's tableKey.
     * getBillEntity later returns billEntity.
     */
    public ECO_MLSortMaterial(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by parseRowset. The table key is fixed to ECO_MLSortMaterial, and this
     * constructor assigns no owning bill.
     */
    public ECO_MLSortMaterial(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLSortMaterial;
    }
    
    /**
     * A static wrapper around the four-argument constructor, which parseRowset(context, data)
     * calls once per row.
     */
    public static ECO_MLSortMaterial parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ECO_MLSortMaterial(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity, in row order. Null data returns null and an empty
     * table returns an empty list. A three-row table yields entities at rows 0, 1 and 2, all
     * sharing the same DataTable.
     */
    public static List<ECO_MLSortMaterial> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ECO_MLSortMaterial> result = new ArrayList<ECO_MLSortMaterial>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read by key for each row, so each entity's oid matches the row it wraps.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ECO_MLSortMaterial resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Convenience overload that passes a null context. The entities are therefore built with a
     * null context, and getMaterial, getPlant and getUnit pass that context when they load.
     */
    public static List<ECO_MLSortMaterial> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key comes from CO_MLExecuteLog.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLExecuteLog.CO_MLExecuteLog;
    }
    
    /**
     * Column keys, each equal to its own name. Pairs such as BalanceQty and BalanceQuantity, or
     * StockQuantity and StockQuantity_C, are separate columns with separate accessors.
     */
    public static final String BalanceQty = "BalanceQty";
    public static final String BalanceQuantity = "BalanceQuantity";
    public static final String CircleCalcNum = "CircleCalcNum";
    public static final String CircleGroupNum = "CircleGroupNum";
    public static final String CircleNumber = "CircleNumber";
    public static final String DiffMoney_C_M = "DiffMoney_C_M";
    public static final String DiffMoney_C_S = "DiffMoney_C_S";
    public static final String DiffMoney_E_M = "DiffMoney_E_M";
    public static final String DiffMoney_E_S = "DiffMoney_E_S";
    public static final String DiffMoney_I_M = "DiffMoney_I_M";
    public static final String DiffMoney_I_S = "DiffMoney_I_S";
    public static final String DiffMoney_NotAsgin = "DiffMoney_NotAsgin";
    public static final String DiffMoney_O_M = "DiffMoney_O_M";
    public static final String DiffMoney_O_S = "DiffMoney_O_S";
    public static final String DiffMoney_Undistributed = "DiffMoney_Undistributed";
    public static final String GlobalValuationTypeCode = "GlobalValuationTypeCode";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String InQuantity = "InQuantity";
    public static final String InStockMoney = "InStockMoney";
    public static final String MLLevel = "MLLevel";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OutQuantity = "OutQuantity";
    public static final String OutStockMoney = "OutStockMoney";
    public static final String PlantCode = "PlantCode";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String SOID = "SOID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderDocNo = "SaleOrderDocNo";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SalesOrderDtlID = "SalesOrderDtlID";
    public static final String SalesOrderItemNumber = "SalesOrderItemNumber";
    public static final String Sequence = "Sequence";
    public static final String StandardPrice = "StandardPrice";
    public static final String StockMoney = "StockMoney";
    public static final String StockMoney_C = "StockMoney_C";
    public static final String StockMoney_E = "StockMoney_E";
    public static final String StockQuantity = "StockQuantity";
    public static final String StockQuantity_C = "StockQuantity_C";
    public static final String SumChangeMoney = "SumChangeMoney";
    public static final String TreeID = "TreeID";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementCode = "WBSElementCode";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Filled once by the static block. Every listed key maps to the identical string, and an
     * unknown key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BalanceQty", BalanceQty);
        key2ColumnNames.put("BalanceQuantity", BalanceQuantity);
        key2ColumnNames.put("CircleCalcNum", CircleCalcNum);
        key2ColumnNames.put("CircleGroupNum", CircleGroupNum);
        key2ColumnNames.put("CircleNumber", CircleNumber);
        key2ColumnNames.put("DiffMoney_C_M", DiffMoney_C_M);
        key2ColumnNames.put("DiffMoney_C_S", DiffMoney_C_S);
        key2ColumnNames.put("DiffMoney_E_M", DiffMoney_E_M);
        key2ColumnNames.put("DiffMoney_E_S", DiffMoney_E_S);
        key2ColumnNames.put("DiffMoney_I_M", DiffMoney_I_M);
        key2ColumnNames.put("DiffMoney_I_S", DiffMoney_I_S);
        key2ColumnNames.put("DiffMoney_NotAsgin", DiffMoney_NotAsgin);
        key2ColumnNames.put("DiffMoney_O_M", DiffMoney_O_M);
        key2ColumnNames.put("DiffMoney_O_S", DiffMoney_O_S);
        key2ColumnNames.put("DiffMoney_Undistributed", DiffMoney_Undistributed);
        key2ColumnNames.put("GlobalValuationTypeCode", GlobalValuationTypeCode);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("InQuantity", InQuantity);
        key2ColumnNames.put("InStockMoney", InStockMoney);
        key2ColumnNames.put("MLLevel", MLLevel);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutQuantity", OutQuantity);
        key2ColumnNames.put("OutStockMoney", OutStockMoney);
        key2ColumnNames.put("PlantCode", PlantCode);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("SaleOrderDocNo", SaleOrderDocNo);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("SalesOrderDtlID", SalesOrderDtlID);
        key2ColumnNames.put("SalesOrderItemNumber", SalesOrderItemNumber);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("StandardPrice", StandardPrice);
        key2ColumnNames.put("StockMoney", StockMoney);
        key2ColumnNames.put("StockMoney_C", StockMoney_C);
        key2ColumnNames.put("StockMoney_E", StockMoney_E);
        key2ColumnNames.put("StockQuantity", StockQuantity);
        key2ColumnNames.put("StockQuantity_C", StockQuantity_C);
        key2ColumnNames.put("SumChangeMoney", SumChangeMoney);
        key2ColumnNames.put("TreeID", TreeID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementCode", WBSElementCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames. For example, "TreeID" yields "TreeID".
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BalanceQty is write-only here, while BalanceQuantity is read-only. Writing one does not
     * touch the other.
     */
    public ECO_MLSortMaterial setBalanceQty(BigDecimal value) throws Throwable {
        valueByColumnName(BalanceQty, value);
        return this;
    }
    
    public BigDecimal getBalanceQuantity() throws Throwable {
        return value_BigDecimal(BalanceQuantity);
    }
    
    /**
     * CircleCalcNum is an int column with a getter and a setter. CircleGroupNum is an int column
     * that can only be read.
     */
    public int getCircleCalcNum() throws Throwable {
        return value_Int(CircleCalcNum);
    }
    
    public ECO_MLSortMaterial setCircleCalcNum(int value) throws Throwable {
        valueByColumnName(CircleCalcNum, value);
        return this;
    }
    
    public int getCircleGroupNum() throws Throwable {
        return value_Int(CircleGroupNum);
    }
    
    /**
     * CircleNumber is written as a String, unlike the two int Circle columns above.
     */
    public ECO_MLSortMaterial setCircleNumber(String value) throws Throwable {
        valueByColumnName(CircleNumber, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_C_M() throws Throwable {
        return value_BigDecimal(DiffMoney_C_M);
    }
    
    public ECO_MLSortMaterial setDiffMoney_C_M(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_C_M, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_C_S() throws Throwable {
        return value_BigDecimal(DiffMoney_C_S);
    }
    
    public ECO_MLSortMaterial setDiffMoney_C_S(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_C_S, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_E_M() throws Throwable {
        return value_BigDecimal(DiffMoney_E_M);
    }
    
    public BigDecimal getDiffMoney_E_S() throws Throwable {
        return value_BigDecimal(DiffMoney_E_S);
    }
    
    public BigDecimal getDiffMoney_I_M() throws Throwable {
        return value_BigDecimal(DiffMoney_I_M);
    }
    
    public ECO_MLSortMaterial setDiffMoney_I_M(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_I_M, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_I_S() throws Throwable {
        return value_BigDecimal(DiffMoney_I_S);
    }
    
    public ECO_MLSortMaterial setDiffMoney_I_S(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney_I_S, value);
        return this;
    }
    
    public BigDecimal getDiffMoney_NotAsgin() throws Throwable {
        return value_BigDecimal(DiffMoney_NotAsgin);
    }
    
    public BigDecimal getDiffMoney_O_M() throws Throwable {
        return value_BigDecimal(DiffMoney_O_M);
    }
    
    public BigDecimal getDiffMoney_O_S() throws Throwable {
        return value_BigDecimal(DiffMoney_O_S);
    }
    
    public BigDecimal getDiffMoney_Undistributed() throws Throwable {
        return value_BigDecimal(DiffMoney_Undistributed);
    }
    
    /**
     * GlobalValuationTypeCode, MaterialCode, PlantCode, WBSElementCode and SaleOrderDocNo are
     * read-only string columns held beside their ID columns. This class offers no setter for any
     * of them.
     */
    public String getGlobalValuationTypeCode() throws Throwable {
        return value_String(GlobalValuationTypeCode);
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * InQuantity, InStockMoney, OutQuantity and OutStockMoney are BigDecimal columns, each with
     * both a getter and a setter.
     */
    public BigDecimal getInQuantity() throws Throwable {
        return value_BigDecimal(InQuantity);
    }
    
    public ECO_MLSortMaterial setInQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(InQuantity, value);
        return this;
    }
    
    public BigDecimal getInStockMoney() throws Throwable {
        return value_BigDecimal(InStockMoney);
    }
    
    public ECO_MLSortMaterial setInStockMoney(BigDecimal value) throws Throwable {
        valueByColumnName(InStockMoney, value);
        return this;
    }
    
    /**
     * MLLevel is read and written as a String in this table, while ECO_MLSettleVoucherDtl holds a
     * column of that name as an int.
     */
    public String getMLLevel() throws Throwable {
        return value_String(MLLevel);
    }
    
    public ECO_MLSortMaterial setMLLevel(String value) throws Throwable {
        valueByColumnName(MLLevel, value);
        return this;
    }
    
    /**
     * Resolves MaterialID to a BK_Material. An ID of 0 returns BK_Material.getInstance() without a
     * load; any other ID is loaded through BK_Material.load with this entity's context cast to
     * RichDocumentContext. For example, MaterialID 0 gives the instance, while MaterialID 42 loads
     * material 42.
     */
    public BK_Material getMaterial() throws Throwable {
        if (value_Long(MaterialID).equals(0L)) {
            return BK_Material.getInstance();
        } else {
            return BK_Material.load((RichDocumentContext)context, value_Long(MaterialID));
        }
    }
    
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MLSortMaterial setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getOutQuantity() throws Throwable {
        return value_BigDecimal(OutQuantity);
    }
    
    public ECO_MLSortMaterial setOutQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OutQuantity, value);
        return this;
    }
    
    public BigDecimal getOutStockMoney() throws Throwable {
        return value_BigDecimal(OutStockMoney);
    }
    
    public ECO_MLSortMaterial setOutStockMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OutStockMoney, value);
        return this;
    }
    
    /**
     * Same rule for the plant: a PlantID of 0 returns BK_Plant.getInstance(), and any other value
     * is loaded with the entity's context.
     */
    public BK_Plant getPlant() throws Throwable {
        if (value_Long(PlantID).equals(0L)) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load((RichDocumentContext)context, value_Long(PlantID));
        }
    }
    
    public String getPlantCode() throws Throwable {
        return value_String(PlantCode);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_MLSortMaterial setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price has both a getter and a setter, while StandardPrice below can only be read.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public ECO_MLSortMaterial setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    /**
     * SaleOrderBillID can only be written. The read side uses the distinct columns SaleOrderSOID,
     * SaleOrderDocNo and SaleOrderItemNumber.
     */
    public ECO_MLSortMaterial setSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SaleOrderBillID, value);
        return this;
    }
    
    public String getSaleOrderDocNo() throws Throwable {
        return value_String(SaleOrderDocNo);
    }
    
    /**
     * SaleOrderItemNumber, read here, and SalesOrderItemNumber, written below, are different int
     * columns.
     */
    public int getSaleOrderItemNumber() throws Throwable {
        return value_Int(SaleOrderItemNumber);
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    /**
     * SalesOrderDtlID can only be written in this class.
     */
    public ECO_MLSortMaterial setSalesOrderDtlID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlID, value);
        return this;
    }
    
    public ECO_MLSortMaterial setSalesOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SalesOrderItemNumber, value);
        return this;
    }
    
    /**
     * Sequence is written as an int and has no getter here.
     */
    public ECO_MLSortMaterial setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public BigDecimal getStandardPrice() throws Throwable {
        return value_BigDecimal(StandardPrice);
    }
    
    /**
     * StockMoney can only be written. StockMoney_C can be read and written, and StockMoney_E can
     * only be read.
     */
    public ECO_MLSortMaterial setStockMoney(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney, value);
        return this;
    }
    
    public BigDecimal getStockMoney_C() throws Throwable {
        return value_BigDecimal(StockMoney_C);
    }
    
    public ECO_MLSortMaterial setStockMoney_C(BigDecimal value) throws Throwable {
        valueByColumnName(StockMoney_C, value);
        return this;
    }
    
    public BigDecimal getStockMoney_E() throws Throwable {
        return value_BigDecimal(StockMoney_E);
    }
    
    /**
     * StockQuantity can only be written, while StockQuantity_C has both a getter and a setter.
     */
    public ECO_MLSortMaterial setStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity, value);
        return this;
    }
    
    public BigDecimal getStockQuantity_C() throws Throwable {
        return value_BigDecimal(StockQuantity_C);
    }
    
    public ECO_MLSortMaterial setStockQuantity_C(BigDecimal value) throws Throwable {
        valueByColumnName(StockQuantity_C, value);
        return this;
    }
    
    /**
     * SumChangeMoney can only be written in this class.
     */
    public ECO_MLSortMaterial setSumChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumChangeMoney, value);
        return this;
    }
    
    /**
     * TreeID is a String column with both a getter and a setter.
     */
    public String getTreeID() throws Throwable {
        return value_String(TreeID);
    }
    
    public ECO_MLSortMaterial setTreeID(String value) throws Throwable {
        valueByColumnName(TreeID, value);
        return this;
    }
    
    /**
     * UnitID has no getter in this class, so it is reached only through this method. A value of 0
     * returns BK_Unit.getInstance(); any other value loads that unit with the entity's context.
     */
    public BK_Unit getUnit() throws Throwable {
        if (value_Long(UnitID).equals(0L)) {
            return BK_Unit.getInstance();
        } else {
            return BK_Unit.load((RichDocumentContext)context, value_Long(UnitID));
        }
    }
    
    /**
     * ValuationTypeID has both a getter and a setter, while GlobalValuationTypeID can only be
     * read.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public ECO_MLSortMaterial setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public String getWBSElementCode() throws Throwable {
        return value_String(WBSElementCode);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_MLSortMaterial setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID is read from the bound row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context. The query runs on its load methods.
     */
    public static ECO_MLSortMaterial_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MLSortMaterial_Loader(context);
    }
    /**
     * Returns an EntityArrayList over tableKey in parent's document when that table exists, and
     * otherwise a new small list from EntityUtil. The result is never null.
     */
    public static List<ECO_MLSortMaterial> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLSortMaterial> clz, final Map<Long, ECO_MLSortMaterial> map) throws Throwable {
        List<ECO_MLSortMaterial> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLSortMaterial>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing or empty, or when fastFilter finds no row
     * with this OID. Otherwise it wraps the first matching row index, bound to parent and
     * tableKey.
     */
    public static ECO_MLSortMaterial getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLSortMaterial result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MLSortMaterial(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
