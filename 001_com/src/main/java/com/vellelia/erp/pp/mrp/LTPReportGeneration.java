/*
 * Builds two planning reports into the current document. The stock control report runs the
 * stock/requirement generator for a plan scheme. It buckets the resulting MRP units by a reflected
 * field chosen by the report type, values each unit from the material valuation area, and writes
 * one row per bucket with stock, deliveries and receipts, plus a leading total row. The
 * procurement report loads NB plan orders sorted by a grouping column and sums quantity and valued
 * money per run of equal keys, writing one row per group after a total row. Both paths first set
 * shared fields: initParameters fills the period bounds and ID lists, and queryPlanOrders loads
 * planScheme.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_PlanOrder_Loader;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.EPP_PlanSchemePlant;
import com.vellelia.erp.billentity.EPP_ProcurementInfos_Rpt;
import com.vellelia.erp.billentity.PP_ProcurementInfos_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.entity.Arguments;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * Keeps report parameters in fields between calls, so the stock control path must run
 * initParameters before grouping, pricing and range checks read reportType, the period bounds and
 * the ID lists.
 */
public class LTPReportGeneration extends EntityContextAction
{
    private EPP_PlanScheme planScheme;
    private int reportType;// 1.分工厂 2.分物料 3.分时间段
    /**
     * Zero means no lower bound, since isNotBeforeStart ignores the bound unless it is positive;
     * it is compared with yyyyMM values from a unit date divided by 100.
     */
    private Long startPeriod = 0L;// 下限期间
    /**
     * Zero means no upper bound, since isNotAfterEnd ignores the bound unless it is positive.
     */
    private Long endPeriod = 0L;// 上限期间
    /**
     * Comma-separated material IDs, stored empty when the caller sent blank or "0".
     */
    private String materialIDs = "";
    /**
     * Comma-separated plant IDs, falling back to every plant of the plan scheme.
     */
    private String plantIDs = "";
    private static final String FIELD_NAME_PLANT = "noLogicPlantID";
    private static final String FIELD_NAME_MATERIAL = "noLogicMaterialID";
    /**
     * addUnitToGroup compares the reflected field's name with this value to decide whether a key
     * is cut down to a month.
     */
    private static final String FIELD_NAME_Date = "avaDate";

    public LTPReportGeneration(RichDocumentContext _context)
    {
        super(_context);
    }

    /**
     * Steps run in a fixed order: parameters first, because Arguments is built from planScheme and
     * the ID fields and grouping reads reportType. The table is registered on the document when
     * created and set again after it is filled.
     */
    public void queryStockControlRpt(String plantIDs, String materialIDs, String startPeriod, String endPeriod, Long planSchemeID, int reportType)
            throws Throwable
    {
        // 1. Get parameters.
        initParameters(plantIDs, materialIDs, planSchemeID, startPeriod, endPeriod, reportType);

        Arguments arguments = new Arguments(planScheme);
        arguments.setMaterialIDs(this.materialIDs);
        arguments.setPlantIDs(this.plantIDs);
        // Runs stock/requirement generation for the chosen plants and materials; each inner list
        // holds MRP blocks, and only their units reach the report.
        List<List<MRPBlock>> allBlocks = StockAndRequirementListGenerator.run(_context, arguments).getAllBlocks();

        // 3. group the unit by type
        Map<Long, List<MRPUnit>> groupedUnits = groupUnitsByType(allBlocks);

        // 4. Create table metedata
        DataTable localTable = createStockControlTable();

        // 5. Fill columns
        fillStockControlTable(localTable, groupedUnits);
        getRichDocument().setDataTable("EPP_StockControl_Rpt", localTable);
    }

    // 1. Get parameters
    private void initParameters(String plantIDs, String materialIDs, Long planSchemeID, String startPeriod, String endPeriod, int reportType) throws Throwable
    {
        // With no plan scheme the method changes no field, so earlier values or the defaults
        // (empty lists, 0 bounds) stay in place.
        if (planSchemeID == null || planSchemeID == 0)
        {
            return;
        }

        this.planScheme = EPP_PlanScheme.load(_context, planSchemeID);
        this.reportType = reportType;

        // A blank or "0" material selection means all materials and is stored as an empty list.
        if (ERPStringUtil.isBlankOrNull(materialIDs) || "0".equals(materialIDs))
        {
            this.materialIDs = "";
        }
        else
        {
            this.materialIDs = materialIDs;
        }

        if (ERPStringUtil.isBlankOrNull(plantIDs) || "0".equals(plantIDs))
        {
            // A blank or "0" plant selection widens to the plan scheme's plants; for example,
            // plants 11 and 12 give "11,12".
            this.plantIDs = getPlanSchemePlantIDs(planSchemeID);
        }
        else
        {
            this.plantIDs = plantIDs;
        }

        // Period bounds stay 0 (unbounded) when blank or "0"; a non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        if (!StringUtil.isBlankOrStrNull(startPeriod) && !startPeriod.equals("0"))
        {
            this.startPeriod = Long.parseLong(startPeriod);
        }

        if (!StringUtil.isBlankOrStrNull(endPeriod) && !endPeriod.equals("0"))
        {
            this.endPeriod = Long.parseLong(endPeriod);
        }
    }

    /**
     * Returns plant ID -> material ID -> {Price, Material, Plant} for every valuation area row
     * matching the selected plants and materials. It returns null when the query yields no rows,
     * and the caller treats that as no report.
     */
    private Map<Long, Map<Long, Map<String, Object>>> loadPriceMap() throws Throwable
    {

        // This first value is only the localized plant-name column expression, reused inside the
        // select list below before sql is reassigned.
        SqlString sql = MetaTableCache.getMultilLangCol(_context.getDBManager(), "BK_Plant", "Name", "plant");

        // S 标准价
        // V 移动平均价
        // O 定期价
        sql = new SqlString().append("select ").append("area.", "SOID", " as MaterialID, ")
                .append("head.", "Code", " as MaterialCode, ").append("material_T.", "Name", " as MaterialName, ")
                .append("area.", "ValuationAreaID", " as PlantID, ").append("area.", "ValuationAreaCode", " as PlantCode, ")
                .append(sql, " PlantName, ").append(" case ").append(" when PriceType = 'S' then area.", "StandardPrice")
                .append(" when PriceType = 'V' then area.", "MovingPrice")
                .append(" when PriceType = 'O' then area.", "FullMonthPrice").append(" end as ", "Price")
                .append(" from ").append("EGS_MaterialValuationArea", " area, ").append("BK_Material", " head, ")
                .append("BK_Material", "_T", " material_T, ").append("BK_Plant", " plant ").append(" where ").append("head.", "SOID", " = area.",
                        "SOID").append(" and area.", "ValuationAreaID", " = plant.", "OID")
                .append(" and head.", "OID", " = material_T.", "SrcLangOID").append(" and material_T.", "Lang", " = ")
                .appendPara(_context.getEnv().getLocale());
        // Price comes from the column matching the row's PriceType (S, V or O); any other type
        // leaves Price null under the SQL CASE rules. Material text is joined in the session
        // locale, and the plant and material filters use the fields set by initParameters.
        GenSQLUtils.appendParas(sql, " and area.", "ValuationAreaID", plantIDs);
        GenSQLUtils.appendParas(sql, " and head.", "SOID", materialIDs);
        DataTable dt = _context.getResultSet(sql);
        if (dt == null || dt.size() == 0)
        {
            return null;
        }
        Map<Long, Map<Long, Map<String, Object>>> priceMap = new HashMap<>();
        dt.beforeFirst();
        while (dt.next())
        {
            Long materialID = dt.getLong("MaterialID");
            // A later row with the same plant and material reuses the existing inner map and
            // overwrites its values.
            Map<Long, Map<String, Object>> materialInfo = priceMap.computeIfAbsent(dt.getLong("PlantID"), k -> new HashMap<>());
            Map<String, Object> detailInfo = materialInfo.computeIfAbsent(materialID, k -> new HashMap<>());
            detailInfo.put("Price", dt.getNumeric("Price"));
            // Labels are "code name", and sortedGroupKeys compares these strings, so report types
            // 1 and 2 order by code first.
            detailInfo.put("Material", dt.getString("MaterialCode") + " " + dt.getString("MaterialName"));
            detailInfo.put("Plant", dt.getString("PlantCode") + " " + dt.getString("PlantName"));
        }

        return priceMap;
    }

    /**
     * Picks the MRPUnit field whose value becomes the group key: "i" for type 1, "f" for type 2
     * and "R" for any other type. The field is read reflectively by its declared name, and
     * getDeclaredField throws NoSuchFieldException if MRPUnit lacks it.
     */
    private Map<Long, List<MRPUnit>> groupUnitsByType(List<List<MRPBlock>> allBlocks) throws Exception
    {
        Map<Long, List<MRPUnit>> groupedUnits = null;
        if (reportType == 1)
        {
            Field field = MRPUnit.class.getDeclaredField("i");
            groupedUnits = groupUnitsByField(allBlocks, field);
        }
        else if (reportType == 2)
        {
            Field field = MRPUnit.class.getDeclaredField("f");
            groupedUnits = groupUnitsByField(allBlocks, field);
        }
        else
        {
            Field field = MRPUnit.class.getDeclaredField("R");
            groupedUnits = groupUnitsByField(allBlocks, field);
        }
        return groupedUnits;
    }

    // 功能函数 等级结果
    private Map<Long, List<MRPUnit>> groupUnitsByField(List<List<MRPBlock>> allBlocks, Field field) throws IllegalAccessException
    {
        Map<Long, List<MRPUnit>> groupedUnits = new HashMap<>();
        for (List<MRPBlock> blocks : allBlocks)
        {
            for (MRPBlock block : blocks)
            {
                if (block.getMode() == 6)
                {
                    continue;
                }
                addUnitToGroup(groupedUnits, field, block.getHeadElement(), 0);
                // Also inserted at index 0 after the head element, so the safety stock lands in
                // front of it when both share a key.
                addUnitToGroup(groupedUnits, field, block.getSaftyStock(), 0);

                for (MRPUnit unit : block.getElements())
                {
                    addUnitToGroup(groupedUnits, field, unit, -1);
                }
            }
        }
        return groupedUnits;
    }

    /**
     * Null units and units with zero quantity never join a group, so every key has at least one
     * unit and units.get(0) stays valid in fillStockControlTable. A position of -1 means append;
     * any other value is an insert index.
     */
    private void addUnitToGroup(Map<Long, List<MRPUnit>> groupedUnits, Field field, MRPUnit unit, int position) throws IllegalAccessException
    {
        if (unit == null || unit.getQty().compareTo(BigDecimal.ZERO) == 0)
        {
            return;
        }
        field.setAccessible(true);
        // The field value is cast to Long, so a field of any other type throws ClassCastException.
        Long key = (Long) field.get(unit);

        if (field.getName().equals(FIELD_NAME_Date))
        {
            // For the date field this drops the last two digits, turning a yyyyMMdd value into its
            // yyyyMM month.
            key = key / 100;
        }
        List<MRPUnit> units = groupedUnits.computeIfAbsent(key, k -> new ArrayList<>());

        if (position != -1)
        {
            units.add(position, unit);
        }
        else
        {
            units.add(unit);
        }
    }

    /**
     * Produces one row per group key, then a total row at index 0. Each unit's value is quantity x
     * price; for example, quantity 10 at price 2.5 adds 25 to the matching value column. Opening
     * stock (type 0) counts units up to endPeriod, including those before startPeriod. Deliveries
     * and receipts count only units inside the period range.
     */
    private void fillStockControlTable(DataTable localTable, Map<Long, List<MRPUnit>> groupedUnits) throws Throwable
    {
        Map<Long, Map<Long, Map<String, Object>>> priceMap = loadPriceMap();

        // With no prices at all the table stays empty, without even a total row.
        if (priceMap == null)
        {
            LogSvr.getInstance().info("库存控制报表: 没有找到任何工厂-物料的标准价/移动平均价");
            return;
        }

        // Controls whether outgoing units with MRP element code "PP" count as deliveries; they
        // reduce stock either way.
        Integer isPirPlus = TypeConvertor.toInteger(getRichDocument().getHeadFieldValue("IsStatisticPIR"));

        BigDecimal totalStockQty = BigDecimal.ZERO, totalDeliveredQty = BigDecimal.ZERO, totalReceivedQty = BigDecimal.ZERO;
        BigDecimal totalStockPrice = BigDecimal.ZERO, totalDeliveredPrice = BigDecimal.ZERO, totalReceivedPrice = BigDecimal.ZERO;

        // Sorting needs priceMap because types 1 and 2 order keys by their "code name" labels.
        List<Long> sortedKeys = sortedGroupKeys(groupedUnits, priceMap);

        for (Long key : sortedKeys)
        {
            BigDecimal stockQty = BigDecimal.ZERO, deliveredQty = BigDecimal.ZERO, receivedQty = BigDecimal.ZERO;
            BigDecimal stockPrice = BigDecimal.ZERO, deliveredPrice = BigDecimal.ZERO, receivedPrice = BigDecimal.ZERO;

            if (this.reportType == 3)
            {
                // 按时间段显示时, 期初库存取前一行的期末库存
                stockQty = totalStockQty;
                stockPrice = totalStockPrice;
            }

            List<MRPUnit> units = groupedUnits.get(key);

            // The row is appended first and filled afterwards. writeStockControlRow may delete
            // this same index, which is the last row, so earlier rows keep their positions.
            int lastRowIndex = localTable.size();
            localTable.insert(lastRowIndex);
            for (MRPUnit unit : units)
            {
                // The lookup expects every unit's plant and material pair to be present in
                // priceMap.
                Map<String, Object> plantMaterialPriceInfo = priceMap.get(unit.getNoLogicPlantID()).get(unit.getNoLogicMaterialID());
                BigDecimal price = (BigDecimal) plantMaterialPriceInfo.get("Price");
                // Month in yyyyMM form, the unit that accumulateAmount compares against the period
                // bounds.
                long month = unit.getAvaDate() / 100;

                BigDecimal iQty = unit.getQty();
                BigDecimal iPrice = iQty.multiply(price);

                if (unit.getDirection() == 0)
                { // 期初
                    stockQty = accumulateAmount(stockQty, '+', iQty, 0, month);
                    stockPrice = accumulateAmount(stockPrice, '+', iPrice, 0, month);
                }
                else if (unit.getDirection() < 0)
                { // 出库
                    if (!"PP".equals(unit.getMRPElementCode()) || isPirPlus == 1)
                    {
                        deliveredQty = accumulateAmount(deliveredQty, '+', iQty, -1, month);
                        deliveredPrice = accumulateAmount(deliveredPrice, '+', iPrice, -1, month);
                    }

                    // Every outgoing unit lowers stock, whether or not it was counted as a
                    // delivery.
                    stockQty = accumulateAmount(stockQty, '-', iQty, 0, month);
                    stockPrice = accumulateAmount(stockPrice, '-', iPrice, 0, month);
                }
                else if (unit.getDirection() > 0)
                { // 入库
                    receivedQty = accumulateAmount(receivedQty, '+', iQty, 1, month);
                    receivedPrice = accumulateAmount(receivedPrice, '+', iPrice, 1, month);

                    stockQty = accumulateAmount(stockQty, '+', iQty, 0, month);
                    stockPrice = accumulateAmount(stockPrice, '+', iPrice, 0, month);
                }
            }

            // The row label and priceInfo come from the first unit of the group.
            Long materialID = units.get(0).getNoLogicMaterialID();
            Map<String, Object> priceInfo = priceMap.get(units.get(0).getNoLogicPlantID()).get(materialID);

            // 以分组的第一个单元作为该行的显示信息
            writeStockControlRow(localTable, lastRowIndex, units.get(0), priceInfo, stockQty, deliveredQty, receivedQty, stockPrice, deliveredPrice, receivedPrice);

            // For type 3 the total stock is the closing stock of the last processed period, even
            // when that period's row is deleted as out of range; for example, rows closing at 5, 8
            // and 6 give a total of 6, not 19. Other types sum each row's stock.
            if (this.reportType == 3)
            {
                // 按时间段显示, 期初库存为前一行的期末库存
                totalStockQty = stockQty;
                totalStockPrice = stockPrice;
            }
            else
            {
                totalStockQty = totalStockQty.add(stockQty);
                totalStockPrice = totalStockPrice.add(stockPrice);
            }

            // For type 3, deliveries and receipts of a group whose first unit lies outside the
            // range stay out of the totals; for other types every row is added.
            if (this.reportType != 3 || isInPeriodRange(units.get(0).getAvaDate() / 100))
            {
                totalDeliveredQty = totalDeliveredQty.add(deliveredQty);
                totalDeliveredPrice = totalDeliveredPrice.add(deliveredPrice);
                totalReceivedQty = totalReceivedQty.add(receivedQty);
                totalReceivedPrice = totalReceivedPrice.add(receivedPrice);
            }
        }

        // The total row goes in front; writeStockControlRow removes it again if all three of its
        // quantity totals are zero.
        localTable.insert(0);
        writeStockControlRow(localTable, 0, null, null, totalStockQty, totalDeliveredQty, totalReceivedQty, totalStockPrice, totalDeliveredPrice, totalReceivedPrice);
    }

    /**
     * Type 1 keys are looked up as plant IDs in priceMap and ordered by their "Plant" label. Type
     * 2 keys are looked up as material IDs and ordered by "Material". Type 3 keys sort
     * numerically, and any other type keeps HashMap order.
     */
    private List<Long> sortedGroupKeys(Map<Long, List<MRPUnit>> groupedUnits, Map<Long, Map<Long, Map<String, Object>>> priceMap)
    {
        List<Long> sortedKeys;
        if (this.reportType == 1)
        {
            // 按工厂分组, 返回时按工厂代码排序
            sortedKeys = groupedUnits.keySet().stream().sorted((key1, key2) -> {
                Long materialID1 = groupedUnits.get(key1).get(0).getNoLogicMaterialID();
                Long materialID2 = groupedUnits.get(key2).get(0).getNoLogicMaterialID();
                return ((String) priceMap.get(key1).get(materialID1).get("Plant")).compareTo((String) priceMap.get(key2).get(materialID2).get("Plant"));
            }).collect(Collectors.toList());

        }
        else if (this.reportType == 2)
        {
            // 按物料分组, 返回时按物料代码排序
            sortedKeys = groupedUnits.keySet().stream().sorted((key1, key2) -> {
                Long plantID1 = groupedUnits.get(key1).get(0).getNoLogicPlantID();
                Long plantID2 = groupedUnits.get(key2).get(0).getNoLogicPlantID();
                return ((String) priceMap.get(plantID1).get(key1).get("Material")).compareTo((String) priceMap.get(plantID2).get(key2).get("Material"));
            }).collect(Collectors.toList());
        }
        else if (this.reportType == 3)
        {
            // 按时间段升序排列
            sortedKeys = groupedUnits.keySet().stream().sorted().collect(Collectors.toList());
        }
        else
        {
            sortedKeys = new ArrayList<>(groupedUnits.keySet());
        }
        return sortedKeys;
    }

    /**
     * A row whose stock, delivered and received quantities are all zero is deleted, whatever its
     * value columns hold. A null unit together with a null priceInfo marks the total row.
     */
    private void writeStockControlRow(DataTable dataTable, int rowIndex, MRPUnit unit, Map<String, Object> priceInfo, BigDecimal stockQty, BigDecimal deliveredQty,
            BigDecimal receivedQty, BigDecimal stockPrice, BigDecimal deliveredPrice, BigDecimal receivedPrice)
    {
        if (stockQty.compareTo(BigDecimal.ZERO) == 0 && deliveredQty.compareTo(BigDecimal.ZERO) == 0 && receivedQty.compareTo(BigDecimal.ZERO) == 0)
        {
            // 当前行没有数据，删除
            dataTable.delete(rowIndex);
            return;
        }
        else if (unit == null && priceInfo == null)
        {
            // 行：总计
            dataTable.setObject(rowIndex, "ItemNo", "总计");
        }
        else
        {
            if (this.reportType == 1)
            {
                // 行：工厂
                dataTable.setObject(rowIndex, "ItemNo", priceInfo.get("Plant"));
            }
            else if (this.reportType == 2)
            {
                // 行：物料
                dataTable.setObject(rowIndex, "ItemNo", priceInfo.get("Material"));
            }
            else if (this.reportType == 3)
            {
                // 行：时间段
                Long date = unit.getAvaDate() / 100;

                if (!isInPeriodRange(date))
                {
                    dataTable.delete(rowIndex);
                    return;
                }

                // 年月 yyyyMM 格式化为 yyyy-MM
                dataTable.setString(rowIndex, "ItemNo", String.valueOf(date).replaceAll("(\\d{4})(\\d{2})", "$1-$2"));
            }
        }
        dataTable.setNumeric(rowIndex, "StockQuantity", stockQty);
        dataTable.setNumeric(rowIndex, "StockPrice", stockPrice);
        dataTable.setNumeric(rowIndex, "DeliveryQuantity", deliveredQty);
        dataTable.setNumeric(rowIndex, "DeliveryPrice", deliveredPrice);
        dataTable.setNumeric(rowIndex, "ReceiptQuantity", receivedQty);
        dataTable.setNumeric(rowIndex, "ReceiptPrice", receivedPrice);
    }

    /**
     * Both bounds are inclusive and a bound of 0 is ignored; with startPeriod 5 and endPeriod 7,
     * periods 5, 6 and 7 pass.
     */
    private boolean isInPeriodRange(Long period)
    {
        if (isNotBeforeStart(period) && isNotAfterEnd(period))
        {
            return true;
        }
        return false;
    }

    private boolean isNotBeforeStart(Long period)
    {
        if (startPeriod > 0 && period < startPeriod)
        {
            return false;
        }
        return true;
    }

    private boolean isNotAfterEnd(Long period)
    {
        if (endPeriod > 0 && period > endPeriod)
        {
            return false;
        }
        return true;
    }

    /**
     * Applies the operator only when the period qualifies: type 0 (stock) needs only period <=
     * endPeriod, and any other type needs the full range. Because && binds tighter than ||, the
     * two cases stay separate; otherwise totalAmount comes back unchanged. For example, with range
     * 5..7, a type 1 amount in period 3 is ignored but a type 0 amount in period 3 is added.
     */
    private BigDecimal accumulateAmount(BigDecimal totalAmount, char operator, BigDecimal amount, int type, Long period) throws Throwable
    {
        if (type != 0 && isInPeriodRange(period) || type == 0 && isNotAfterEnd(period))
        {
            if (operator == '+')
            {
                return totalAmount.add(amount);
            }
            else if (operator == '-')
            {
                return totalAmount.subtract(amount);
            }
            else
            {
                // Any operator other than '+' or '-' raises the LTPREPORTGENERATION001 message
                // with the operator as its argument.
                MessageFacade.throwException("LTPREPORTGENERATION001", new Object[] { operator });
            }
        }
        return totalAmount;
    }

    /**
     * Builds the empty report table with an ItemNo label plus quantity and value columns for
     * receipts, deliveries and stock. It is attached to the document and marked dirty now;
     * queryStockControlRpt attaches the filled table again under the same key.
     */
    private DataTable createStockControlTable() throws Throwable
    {
        DataTable localTable = new DataTable();

        localTable.addColumn(new ColumnInfo("ItemNo", 1002));
        localTable.addColumn(new ColumnInfo("ReceiptQuantity", 1005));
        localTable.addColumn(new ColumnInfo("ReceiptPrice", 1005));
        localTable.addColumn(new ColumnInfo("DeliveryQuantity", 1005));
        localTable.addColumn(new ColumnInfo("DeliveryPrice", 1005));
        localTable.addColumn(new ColumnInfo("StockQuantity", 1005));
        localTable.addColumn(new ColumnInfo("StockPrice", 1005));

        getRichDocument().setDataTable("EPP_StockControl_Rpt", localTable);
        getRichDocument().addDirtyTableFlag("EPP_StockControl_Rpt");

        return localTable;
    }

    // 根据计划方案获取计算范围内的所有工厂
    public SqlString getPlanSchemePlantIDSQL(Long planScemeID) throws Throwable
    {
        String strs = getPlanSchemePlantIDs(planScemeID);
        return SqlStringUtil.genMultiParameters(strs);
    }

    // 根据计划方案获取计算范围内的所有工厂
    public String getPlanSchemePlantIDs(Long planScemeID) throws Throwable
    {
        if (planScemeID == null || planScemeID == 0)
        {
            return "";
        }
        List<EPP_PlanSchemePlant> plantlist = EPP_PlanSchemePlant.loader(_context).SOID(planScemeID).loadList();
        if (plantlist == null || plantlist.size() == 0)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (EPP_PlanSchemePlant Plant : plantlist)
        {
            sb.append(",").append(Plant.getPlantID());
        }
        // Removes the leading comma: plants 11 and 12 build ",11,12" and return "11,12".
        sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * Maps reportType to the grouping column: 1 material, 2 planning plant, 3 fixed vendor, 4
     * material group, 5 purchasing organization, 6 basic end date by month. Any other value writes
     * nothing. startPeriod and endPeriod are yyyyMM month numbers, or 0 for no bound.
     */
    public void queryProcurementInfos(Long planSchemeID, int priceKind, String purchaseOrgID, String materialID, String planPlantID, int reportType, int startPeriod,
            int endPeriod) throws Throwable
    {
        switch (reportType)
        {
        case 1:
            loadProcurementInfoRpt(planSchemeID, priceKind, purchaseOrgID, materialID, planPlantID, startPeriod, endPeriod, MaterialID);
            break;
        case 2:
            loadProcurementInfoRpt(planSchemeID, priceKind, purchaseOrgID, materialID, planPlantID, startPeriod, endPeriod, PlanPlantID);
            break;
        case 3:
            loadProcurementInfoRpt(planSchemeID, priceKind, purchaseOrgID, materialID, planPlantID, startPeriod, endPeriod, FixVendorID);
            break;
        case 4:
            loadProcurementInfoRpt(planSchemeID, priceKind, purchaseOrgID, materialID, planPlantID, startPeriod, endPeriod, MaterialGroupID);
            break;
        case 5:
            loadProcurementInfoRpt(planSchemeID, priceKind, purchaseOrgID, materialID, planPlantID, startPeriod, endPeriod, PurchasingOrganizationID);
            break;
        case 6:
            loadProcurementInfoRpt(planSchemeID, priceKind, purchaseOrgID, materialID, planPlantID, startPeriod, endPeriod, BasicEndDate);
            break;
        default:
            break;
        }
    }

    /**
     * Walks the orders in group-column order, keeping a running quantity and money for the current
     * group and a grand total for the report. Money per order is valuation price x total base
     * quantity. When a group closes, its price is money / quantity at 3 decimals, rounded half-up;
     * for example, orders of 10 at 2 and 30 at 4 give quantity 40, money 140 and price 3.500.
     */
    private void loadProcurementInfoRpt(Long planSchemeID, int priceKind, String purchaseOrgID, String materialID, String planPlantID, int startPeriod, int endPeriod, String group)
            throws Throwable
    {
        List<EPP_PlanOrder> list = queryPlanOrders(planSchemeID, purchaseOrgID, materialID, planPlantID, startPeriod, endPeriod, group);
        if (list == null || list.size() <= 0)
            return;
        PP_ProcurementInfos_Rpt head = PP_ProcurementInfos_Rpt.parseDocument(getDocument());
        Set<Long> groupSet = new HashSet<Long>();
        BigDecimal price = BigDecimal.ZERO;
        Long nowGroup = 0L;
        Long nextGroup = 0L;
        // 总计行排在最前
        EPP_ProcurementInfos_Rpt total_rpt = head.newEPP_ProcurementInfos_Rpt();
        EPP_ProcurementInfos_Rpt rpt = null;
        BigDecimal poQuantity = BigDecimal.ZERO;
        BigDecimal poQuantities = BigDecimal.ZERO;
        BigDecimal poMoney = BigDecimal.ZERO;
        BigDecimal poMoneys = BigDecimal.ZERO;

        // The loop runs one extra step and skips i = 0, so i - 1 is the current order and i the
        // next one, letting each step peek at the following order's key.
        for (int i = 0; i <= list.size(); i++)
        {
            if (i == 0)
            {
                continue;
            }
            EPP_PlanOrder planorder = list.get(i - 1);
            nowGroup = getGroupKey(planorder, group);
            // 遇到一个新的分类
            if (!groupSet.contains(nowGroup))
            {
                // A key seen for the first time opens a new report row and resets the group sums.
                groupSet.add(nowGroup);
                rpt = head.newEPP_ProcurementInfos_Rpt();
                poQuantity = BigDecimal.ZERO;// 进入新的汇总类，释放临时数量
                poMoney = BigDecimal.ZERO;// 进入新的汇总类，释放临时金额
            }

            poQuantity = poQuantity.add(planorder.getTotalBaseQuantity());// 计算总量

            // 获取一个新的汇总类key值
            if (i < list.size())
            {
                // Lookahead key; on the last step it keeps its old value, but the i == list.size()
                // test closes the group anyway.
                nextGroup = getGroupKey(list.get(i), group);
            }

            BigDecimal poprice = getValuationPrice(priceKind, planorder);

            poMoney = poMoney.add(poprice.multiply(planorder.getTotalBaseQuantity()));

            // 当前汇总类是否结束？
            if (i == list.size() || !nowGroup.equals(nextGroup))
            {
                // The group ends at the last order or when the next key differs, which relies on
                // orderBy(group) placing equal keys next to each other. The row label comes from
                // the last order of the group.
                fillProcurementRow(planorder, group, rpt);
                rpt.setOrderQuantity(poQuantity);
                poprice = poMoney.divide(poQuantity, 3, BigDecimal.ROUND_HALF_UP);
                rpt.setPrice(poprice);
                rpt.setOrderMoney(poMoney);
                poQuantities = poQuantities.add(poQuantity);
                poMoneys = poMoneys.add(poMoney);
            }
        }

        fillProcurementRow(null, group, total_rpt);
        total_rpt.setOrderQuantity(poQuantities);
        total_rpt.setOrderMoney(poMoneys);
        total_rpt.setPrice(poMoneys.divide(poQuantities, 3, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Column names shared by the orderBy in queryPlanOrders and the switches in getGroupKey and
     * fillProcurementRow, whose case labels are these constants.
     */
    private static final String MaterialID = "MaterialID";
    private static final String PlanPlantID = "PlanPlantID";
    private static final String FixVendorID = "FixVendorID";
    private static final String MaterialGroupID = "MaterialGroupID";
    private static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    private static final String BasicEndDate = "BasicEndDate";

    /**
     * Writes the label of the column matching group: "code name" from the order and a freshly
     * loaded master record, or 总计 for the total row when planorder is null.
     */
    private void fillProcurementRow(EPP_PlanOrder planorder, String group, EPP_ProcurementInfos_Rpt rpt) throws Throwable
    {
        switch (group)
        {
        case MaterialID:
            BK_Material material = planorder == null ? null : BK_Material.load(_context, planorder.getMaterialID());
            rpt.setMaterial(planorder == null ? "总计" : planorder.getMaterialCode() + " " + material.getName());
            break;
        case PlanPlantID:
            BK_Plant plant = planorder == null ? null : BK_Plant.load(_context, planorder.getPlanPlantID());
            rpt.setPlant(planorder == null ? "总计" : planorder.getPlanPlantCode() + " " + plant.getName());
            break;
        case FixVendorID:
            BK_Vendor vendor = planorder == null ? null : BK_Vendor.load(_context, planorder.getFixVendorID());
            rpt.setVendor(planorder == null ? "总计" : planorder.getFixVendorCode() + " " + vendor.getName());
            break;
        case MaterialGroupID:
            BK_MaterialGroup matgroup = planorder == null ? null : BK_MaterialGroup.load(_context, planorder.getMaterialGroupID());
            rpt.setMaterialGroup(planorder == null ? "总计" : planorder.getMaterialGroupCode() + " " + matgroup.getName());
            break;
        case PurchasingOrganizationID:
            BK_PurchasingOrganization po = planorder == null ? null : BK_PurchasingOrganization.load(_context, planorder.getPurchasingOrganizationID());
            rpt.setPurchaseOrganization(planorder == null ? "总计" : planorder.getPurchasingOrganizationCode() + " " + po.getName());
            break;
        case BasicEndDate:
            if (planorder == null)
            {
                rpt.setMonth("总计");
            }
            else
            {
                // 格式化时间
                rpt.setMonth((Long.valueOf(planorder.getBasicEndDate() / 100)).toString().replaceAll("(.{4})(.)", "$1-$2"));
            }
            break;
        default:
            break;
        }
    }

    /**
     * The BasicEndDate grouping keys on BasicEndDate cut to yyyyMM. An unknown group gives key 0.
     */
    private Long getGroupKey(EPP_PlanOrder planorder, String group) throws Throwable
    {
        Long key = 0L;
        switch (group)
        {
        case MaterialID:
            key = planorder.getMaterialID();
            break;
        case PlanPlantID:
            key = planorder.getPlanPlantID();
            break;
        case FixVendorID:
            key = planorder.getFixVendorID();
            break;
        case MaterialGroupID:
            key = planorder.getMaterialGroupID();
            break;
        case PurchasingOrganizationID:
            key = planorder.getPurchasingOrganizationID();
            break;
        case BasicEndDate:
            key = planorder.getBasicEndDate() / 100;
            break;
        default:
            break;
        }
        return key;
    }

    /**
     * Loads the plan scheme into the planScheme field, then the NB plan orders of that scheme
     * whose basic dates fall in its PTF window. The list is narrowed by any comma-separated
     * purchasing organizations, materials or plants and by the month bounds, and sorted by the
     * grouping column.
     */
    private List<EPP_PlanOrder> queryPlanOrders(Long planSchemeID, String purchaseOrgID, String materialID, String planPlantID, int startPeriod, int endPeriod, String group)
            throws Throwable
    {
        // 获取计划方案
        this.planScheme = EPP_PlanScheme.load(_context, planSchemeID);
        EPP_PlanOrder_Loader loader = EPP_PlanOrder.loader(_context).PlanSchemeID(planSchemeID).OrderType("NB")
                .BasicStartDate(">=", planScheme.getPTFStartDate());
        // A PTF end date of 0 leaves the upper end open.
        if (planScheme.getPTFEndDate() > 0)
        {
            loader.BasicEndDate("<=", planScheme.getPTFEndDate());
        }
        if (!StringUtil.isBlankOrStrNull(purchaseOrgID))
        { // 按采购组织
            // The comma-separated ID string is converted element by element to Long and then to a
            // long array for the loader.
            loader.PurchasingOrganizationID(TypeConvertor.toLongArray(ConvertUtils.convert(purchaseOrgID.split(","), Long.class)));
        }
        if (!StringUtil.isBlankOrStrNull(materialID))
        { // 按物料
            loader.MaterialID(TypeConvertor.toLongArray(ConvertUtils.convert(materialID.split(","), Long.class)));
        }
        if (!StringUtil.isBlankOrStrNull(planPlantID))
        { // 按工厂
            loader.PlanPlantID(TypeConvertor.toLongArray(ConvertUtils.convert(planPlantID.split(","), Long.class)));
        }
        if (startPeriod > 0)
        {
            // Month P becomes P * 100, which is below every day P * 100 + dd of that month, so the
            // whole start month is included.
            loader.BasicStartDate(">=", startPeriod * 100L);
        }
        if (endPeriod > 0)
        {
            // (P + 1) * 100 is above P * 100 + 31, so every day of the end month passes; for a
            // month ending in 12, P + 1 ends in 13, still above all its days.
            loader.BasicEndDate("<=", (endPeriod + 1) * 100L);
        }

        return loader.orderBy(group).loadList();
    }

    /**
     * Reads the valuation record for the order's material, with its planning plant as valuation
     * area and global valuation type 0; no record gives a price of 0.
     */
    private BigDecimal getValuationPrice(int priceKind, EPP_PlanOrder planorder) throws Throwable
    {
        BigDecimal result = BigDecimal.ZERO;
        Long materialID = planorder.getMaterialID();
        Long planPlantID = planorder.getPlanPlantID();

        EGS_MaterialValuationArea egsmaterialvaluationarea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID)
                .ValuationAreaID(planPlantID).GlobalValuationTypeID(0L).load();

        if (egsmaterialvaluationarea == null)
        {
            // 找不到估价数据时价格为 0
            return result;
        }

        switch (priceKind)
        {
        // Kind 1 takes the standard or moving price according to the record's price type, compared
        // case-insensitively; any other price type leaves 0.
        case 1:
            if ("S".equalsIgnoreCase(egsmaterialvaluationarea.getPriceType()))
            {
                result = egsmaterialvaluationarea.getStandardPrice(); // 标准价
            }
            if ("V".equalsIgnoreCase(egsmaterialvaluationarea.getPriceType()))
            {
                result = egsmaterialvaluationarea.getMovingPrice(); // 移动平均价
            }
            break;
        case 2:
            result = egsmaterialvaluationarea.getCurrentPlanPrice(); // 当前计划价
            break;
        case 3:
            result = egsmaterialvaluationarea.getPlannedPrice1(); // 计划价1
            break;
        case 4:
            result = egsmaterialvaluationarea.getPlannedPrice2(); // 计划价2
            break;
        case 5:
            result = egsmaterialvaluationarea.getPlannedPrice3(); // 计划价3
            break;
        // Price kinds outside 1 to 5 value every order at 0.
        default:
            break;
        }
        return result;
    }

}
