/*
 * Formats a step-by-step trace of an MRP run and writes it through SLF4J at info level, one log
 * record per finished line. Each public method appends text to one shared buffer held by the
 * single `instance`, and `flush` emits and resets it. Some methods (`minBatchSize`,
 * `maxBatchSize`, `addSuggestBaseDate`) leave a line open so that a later call finishes it.
 * `addLowLevelCode` stores the low-level-code and material maps, which `afterQueryOrders` and
 * `printThisLowLevelCode` later read, so it must be called first.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {
    /**
     * Every line built here is logged through this logger at info level.
     */
    private final Logger logger = LoggerFactory.getLogger(LogUtils.class);

    /**
     * Holds the line being built. Methods that do not flush leave text here for the next call to
     * extend.
     */
    private StringBuilder buffer = new StringBuilder();

    /**
     * Low-level code mapped to material keys, set by addLowLevelCode. Until then it is null, and
     * afterQueryOrders would throw NullPointerException.
     */
    private Map<Integer, List<String>> lowLevelCodeMap;
    /**
     * Material key mapped to material, set together with lowLevelCodeMap and used to resolve the
     * keys listed there.
     */
    private Map<String, MRPMaterial> materialMap;

    private LogUtils() {

    }

    /**
     * 单例模式
     */
    public static final LogUtils instance = new LogUtils();

    /**
     * 缩进
     * @param level 缩进级别
     */
    private LogUtils indent(int level){
        // Each indent level is four spaces, so level 3 gives 12 spaces.
        return appendSpaces(4, level);
    }
    // 追加 level 组、每组 length 个空格
    private LogUtils appendSpaces(int length, int level){
        // Level 0 adds nothing. A negative level makes Collections.nCopies throw
        // IllegalArgumentException.
        if (level == 0)
            return this;

        // "%4c" with a space pads to width 4, giving four spaces, and nCopies repeats that block
        // `level` times.
        List<String> tmp = Collections.nCopies(level, String.format("%" + length + "c", ' '));
        String spaces = String.join("", tmp);

        append2(spaces);
        return this;
    }

    /**
     * Null arguments are skipped, so an absent value adds nothing rather than the text "null". It
     * returns this so calls can be chained.
     */
    private LogUtils append2(Object ...msgs) {
        for (Object msg : msgs){
            if ( null != msg) {
                this.buffer.append(msg.toString());
            }
        }
        return this;
    }

    /**
     * Logs the buffer even when it is empty, so repeated flushes print blank separator lines.
     */
    private void flush(){
        this.logger.info(this.buffer.toString());

        // 如果 buffer字符串 有数据, 则进行重置此 buffer.
        if (this.buffer.length() > 0){
            // A fresh builder is needed only when text was written, because an empty buffer is
            // already reset.
            this.buffer = new StringBuilder();
        }
    }

    public void addLowLevelCode(Map<Integer, List<String>> lowLevelCodeMap,
                                Map<String, MRPMaterial> materialMap,
                                MRPPlant plant){
        // The first five flushes log empty lines, which set this run's trace apart from earlier
        // output in the log.
        flush();
        flush();
        flush();
        flush();
        flush();
        append2("开始计算MRP").flush();
        flush();

        // These maps are kept for the later traces that need to resolve material keys.
        this.lowLevelCodeMap = lowLevelCodeMap;
        this.materialMap = materialMap;

        // Each material is printed under its plant, indented by its low-level code. For example,
        // code 2 gives eight spaces before " |- ". A key missing from materialMap makes `m` null
        // and throws NullPointerException.
        for (Map.Entry<Integer, List<String>> entry : lowLevelCodeMap.entrySet()){
            Integer lowLevelCode = entry.getKey();
            List<String> materialKeys = entry.getValue();
            for (String materialKey : materialKeys){
                MRPMaterial m = materialMap.get(materialKey);

                String plantInfo = String.format("%s %s:%s %s",
                            plant.getCode(), plant.getName(),
                            m.getMaterialCode(), m.getMaterialName());

                indent(lowLevelCode)
                        .append2(" |- ", plantInfo)
                        .flush();
            }
        }
    }

    /**
     * Writes one order element as a single line, indented by `level`.
     */
    public void addOrderRecord(int level, MRPUnit unit){
        indent(level);

        // The element code must not be null, because a switch on a null String throws
        // NullPointerException.
        String MRPElementType = MRPElementCodeParse(unit.getMRPElementCode());
        String direction = "库存";
        // Direction -1 is logged as demand and 1 as supply. Any other value keeps the stock label.
        if (unit.getDirection() == -1){
            direction = "需求";
        } else if (unit.getDirection() == 1){
            direction = "供给";
        }
        append2("MRPElementType = ", MRPElementType)
            .append2(", avaData = ", unit.getAvaDate())
            .append2(", direction = ", direction)
            .append2(", quantity = ", unit.getQty());

        // The source order is appended only when the order number is not blank.
        if (!StringUtil.isBlankOrStrNull(unit.getSourceOrderNumber())){
            this.append2(", (from order: ", unit.getSourceOrderNumber(), ")");
        }

        this.flush();
    }

    /**
     * For each material in low-level-code order, prints a blank line, a header, and then each
     * block's head element, safety stock and elements, all at indent 1.
     */
    public void afterQueryOrders(){
        for (Map.Entry<Integer, List<String>> entry : lowLevelCodeMap.entrySet()){
            List<String> materialKeys = entry.getValue();
            for (String materialKey : materialKeys){
                MRPMaterial m = materialMap.get(materialKey);

                this.flush();
                this.append2(m.getMaterialCode(), " ", m.getMaterialName(), " 初始数据: ").flush();

                List<MRPBlock> blocks = m.getBlocks4Material();
                // A material with no blocks gets only its header line.
                if (blocks == null)
                    continue;

                for (MRPBlock block : blocks){
                    MRPUnit headElement = block.getHeadElement();
                    if (headElement != null){
                        addOrderRecord(1, headElement);
                    }

                    MRPUnit saftyStock = block.getSaftyStock();
                    if (saftyStock != null){
                        addOrderRecord(1, saftyStock);
                    }
                    List<MRPUnit> elements = block.getElements();
                    if (elements != null){
                        for (MRPUnit element : elements) {
                            addOrderRecord(1, element);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds "code name" pairs joined by ", ". Every key must be present in materialMap, or the
     * lookup throws NullPointerException.
     */
    public void printThisLowLevelCode(int curLowLevelCode, List<String> materialKeys){
        this.flush();
        String materialCodes = materialKeys.stream().map(key -> materialMap.get(key).getMaterialCode() + " " + materialMap.get(key).getMaterialName())
                .collect(Collectors.joining(", "));

        this.append2("当前执行的低阶码为: ", curLowLevelCode);
        this.append2(", 包括的物料有: ", materialCodes).flush();
    }

    /**
     * Header and material details go onto one line after a blank separator line.
     */
    public void printThisMaterial(MRPMaterial material){
        this.flush();
        indent(1).append2("当前执行计算的物料是: ");
        String materialInfo = material.getMaterialName();
        append2(material.getMaterialCode(), " ", materialInfo).flush();
    }

    public void addNoReservation(){
        indent(2).append2("未发现存在上级产生的订单预留").flush();
    }
    public void addParentReservation(List<MRPUnit> parentReservations){
        indent(2).append2("发现上级产生的订单预留, 合并到本物料的需求列表").flush();
        for (MRPUnit unit : parentReservations){
            addOrderRecord(3, unit);
        }
    }

    public void addAllSupply(BigDecimal allSupply){
        indent(2).append2("Sum(所有库存, 供给) = ", allSupply).flush();
    }

    /**
     * The header is left unflushed, and addOrderRecord at level 0 adds no indent, so the demand
     * record is printed on the same line as the header.
     */
    public void printThisDemand(MRPUnit demandUnit){
        indent(2).append2("当前计算的需求项是: ");
        addOrderRecord(0, demandUnit);
    }

    /**
     * Logs that the available quantity already covers the demand, so no order suggestion is made.
     */
    public void notNecessary(BigDecimal supply, BigDecimal demand){
        indent(3).append2("当前的可用数量: ", supply)
                .append2("满足需求: ", demand)
                .append2(", 不用生成订单建议").flush();
    }

    /**
     * Logs the batching window, then the merged demand at level 4, then the merged quantity.
     * `supply` is logged as the demand quantity after the merge.
     */
    public void mergeDemand(BigDecimal supply, MRPUnit mergeDemand, String transfer, int interval, BKCalendar targetDate){
        indent(3).append2("有其他需求项满足批次结束日期(",
                targetDate, ", 批量类型: ",
                transfer, ", 批量大小: ",
                interval, "):").flush();
        this.addOrderRecord(4, mergeDemand);

        indent(4).append2("合并该需求的数量: ", mergeDemand.getQty())
                .append2(" 之后的需求数量为", supply).flush();
    }

    public void genSuggestDivider(BigDecimal supply, BigDecimal demand){
        indent(3).append2("supply(", supply, ") < demand(", demand, "), 开始生成订单建议").flush();
    }

    /**
     * Order type 6 is labelled as a planned order, and any other value as a purchase order.
     */
    public void addSuggestType(int orderType, String procurementType){
        String orderTypeStr = (6 == orderType) ? "计划订单" : "采购订单";
        // Only "F" counts as external procurement; any other value is logged as in-house
        // production. A null procurementType throws NullPointerException.
        String procurementTypeStr = procurementType.equals("F") ? "外部采购" : "内部生产";
        indent(3).append2("确定订单建议的类型为: ", orderTypeStr, '-', procurementTypeStr).flush();
    }

    /**
     * The final quantity is the fixed lot size minus the scrap quantity; for example, 100 and 5
     * give 95.
     */
    public void calcFixedQuantity(BigDecimal fixedQuantity, BigDecimal wastage){
        indent(4).append2("存在固定批量大小: ", fixedQuantity)
                .append2(", 报废数量: ", wastage)
                .append2(", 最终订单数量: ", fixedQuantity.subtract(wastage))
                .flush();
    }

    /**
     * Leaves the line open with a trailing ", " so that a following size or quantity call can
     * continue it.
     */
    public void minBatchSize(BigDecimal minBatchSize){
        // If the buffer already ends with ", ", this call continues the open line and adds no new
        // indent.
        if (!this.buffer.toString().endsWith(", ")){
            indent(4);
        }

        append2("最小批量数量: ", minBatchSize, ", ");
    }
    /**
     * Always indents and never flushes, so any text already in the buffer stays ahead of this
     * entry on the same line.
     */
    public void maxBatchSize(BigDecimal maxBatchSize){
        indent(4).append2("最大批量数量: ", maxBatchSize, ", ");
    }
    /**
     * Closes the line that the batch-size calls opened, or starts a new indent-3 line when no line
     * is open.
     */
    public void addSuggestQuantity(BigDecimal quantitySuggest, BigDecimal wastage){
        if (!this.buffer.toString().endsWith(", ")){
            indent(3);
        }

        // The suggested material quantity excludes scrap; a total of 120 with 20 scrap is logged
        // as 100.
        append2("确定订单建议的物料数量为: ", quantitySuggest.subtract(wastage))
                .append2(", 报废数量: ", wastage)
                .append2(", 总数量: ", quantitySuggest)
                .flush();
    }

    public void addSuggestBaseDate(BKCalendar availableDate, String Procurement,
                                   int productionTime, int planDeliveryTime, int goodsReceiptTime){
        // Only the delivery time that matches the procurement type ("F" or other) is shown. The
        // line is left open, ending in ", ", for addSuggestStartDate.
        indent(3).append2("订单建议的可用日期: ", availableDate);

        if (Procurement.equals("F")){
            append2(", 计划交货日期: ", planDeliveryTime, " 天");
        } else {
            append2(", 自制生产时间: ", productionTime, " 天");
        }

        append2(", 收货处理时间: ", goodsReceiptTime, " 天, ");
    }

    public void addSuggestStartDate(Long baseDate, BKCalendar startDate, String backward){
        // Finishes the line started by addSuggestBaseDate. `baseDate` is converted to a BKCalendar
        // so that it prints as a date.
        append2("经", backward, "模式调整, 订单最终的可用日期为", new BKCalendar(baseDate))
                .append2(", 最终开始日期: ", startDate).flush();
    }

    public void setBOM(BOMRelation bom, String bomType, int selectionType){
        // Selection type 2 or 3 maps to a selection-method label, and any other value passes an
        // empty label.
        if (selectionType == 2){
            setBOM(bom, bomType, "由生产版本选择");
        } else if (selectionType == 3){
            setBOM(bom, bomType, "仅通过生产版本选择");
        } else {
            setBOM(bom, bomType, "");
        }
    }

    public void setBOM(BOMRelation bomRelation, String bomType){
        setBOM(bomRelation, bomType, "");
    }

    public void setBOM(BOMRelation bomRelation, String bomType, String selectionWay){
        indent(3);
        // With no BOM, the selection details are added only when a non-blank selection method was
        // given.
        if (bomRelation == null){
            append2("该物料没有可选的BOM");

            if (!ERPStringUtil.isBlankOrNull(selectionWay)){
                append2("(选择方式: ", selectionWay, ", BOM类型: ", bomType, ")");
            }

            flush();
            return ;
        }

        // An empty selectionWay adds nothing before the "BOM determined" text.
        append2(selectionWay, "确定了BOM");
        append2(", 类型: ", bomType);
        append2(", 编号: ", bomRelation.getDocumentNumber());
        append2(", 可选BOM: ", bomRelation.getAltID()).flush();
    }

    /**
     * Declares Throwable so that any failure from the plan-order getters reaches the caller.
     */
    public void savePlanOrder(PP_PlanOrder savingPlanOrder) throws Throwable {
        indent(3).append2("生成了一个新的订单建议, 单据编号: ", savingPlanOrder.getDocumentNumber());
        append2(", 数量: ", savingPlanOrder.getTotalBaseQuantity());
        append2(", 开始日期: ", savingPlanOrder.getBasicStartDate());
        append2(", 结束日期: ", savingPlanOrder.getBasicEndDate()).flush();
    }

    public void onlySecurityStorage(BigDecimal stockQuantity){
        indent(3).append2("当前无其它需求只存在安全库存, 数量为: ", stockQuantity, ", 安全库存单独生成订单建议").flush();
    }

    /**
     * Logs that the safety stock date is on or after the first demand date, so the two are merged
     * into the quantity given.
     */
    public void mergeSafetyStock(Long safetyStockDate, Long firstRequestDate, BigDecimal quantity){
        indent(3).append2("存在安全库存，且安全库存的可用日期 (", safetyStockDate, ") ");
        append2("晚于等于该 (第一个) 需求的可用日期 (", firstRequestDate, ") ");
        append2("安全库存与该需求合并, 现在数量为: ", quantity)
                .flush();
    }

    /**
     * The opposite case to mergeSafetyStock: the safety stock date is earlier, so a separate
     * suggestion is needed in advance.
     */
    public void forSafetyStock(Long safetyStockDate, Long firstRequestDate){
        indent(3).append2("存在安全库存, 且安全库存的可用日期 (", safetyStockDate, ") ");
        append2("早于该 (第一个) 需求的可用日期 (", firstRequestDate, ") ");
        append2("需要提前生成订单建议").flush();
    }

    /**
     * Only logs figures the caller has already computed. The available quantity is supply minus
     * required, for example 50 - 30 = 20.
     */
    public void planResultByReorderPoint(BigDecimal supply, BigDecimal required, BigDecimal reorderPoint, BigDecimal maxInventoryPlan, BigDecimal supplySuggest){
        indent(3).append2("重订货点计算: 总供给数量 (库存 + 供给) 为 ", supply);
        append2(", 总需求数量为: ", required);
        append2(", 可用数量为: ", supply.subtract(required));
        append2(", 可用数量小于重订货点数量: ", reorderPoint);
        append2(", 触发补货机制: ");
        append2("库存 + 供给和最大库存水平比较, 如果大于最大库存水平, 补货只需要补货到重订货点量, 小于最大库存水平, 补货到最大库存水平");
        append2(", 最大库存水平为: ", maxInventoryPlan);
        append2(", 因此需要补货数量为: ", supplySuggest)
                .flush();
    }

    /**
     * Logs that, inside the planning time fence, fixed types 2 and 4 produce no suggestion and
     * their available quantity is set to zero.
     */
    public void planningTimeFence(int fixedType){
        indent(3).append2("当前物料存在计划时界, 且固定类型为: ", fixedType)
            .append2(", 对于计划时界内固定类型为 2 或 4 的物料, 处理方式为不生成订单建议, 且可用数量归零")
            .flush();
    }

    /**
     * 将 MRPElementCode 转换为具体内容
     * @param source 元素编号，
     * @return 具体内容
     */
    public static String MRPElementCodeParse(String source){
        // An unknown code keeps the code itself as its description, so "XX" becomes "[XX] XX".
        String description = source;

        switch(source){
            case "AR":
                description = "生产生成相关需求";
                break;
            case "BA":
                description = "采购申请";
                break;
            case "BB":
                description = "计划订单，采购申请，采购订单分包生成外协子件需求";
                break;
            case "BE":
                description = "采购订单项目";
                break;
            case "BP":
                description = "总需求计划";
                break;
            case "BR":
                description = "流程订单";
                break;
            case "DD":
                description = "中止标记";
                break;
            case "FE":
                description = "生产订单";
                break;
            case "FH":
                description = "计划时界末分界";
                break;
            case "IH":
                description = "PM维护订单";
                break;
            case "KB":
                description = "客户库存";
                break;
            case "KK":
                description = "客户寄售";
                break;
            case "LA":
                description = "运输通知，采购订单确认信息显示元素";
                break;
            case "LB":
                description = "mrp存储地点库存";
                break;
            case "LK":
                description = "供应商分包库存";
                break;
            case "MR":
                description = "手工创建的预留";
                break;
            case "PA":
                description = "计划订单";
                break;
            case "PB":
                description = "项目库存";
                break;
            case "PP":
                description = "计划独立需求";
                break;
            case "PR":
                description = "mrp基于预测计划 预测需求";
                break;
            case "RP":
                description = "退货项目";
                break;
            case "SB":
                description = "计划订单生成相关需求";
                break;
            case "SH":
                description = "安全库存";
                break;
            case "SM":
                description = "计划订单生成相关虚拟需求";
                break;
            case "SU":
                description = "mrp基于预测计划总需求";
                break;
            case "U1":
                description = "库存转储采购订单的需求";
                break;
            case "U2":
                description = "库存转储采购申请的需求";
                break;
            case "U3":
                description = "库存转储计划订单的需求";
                break;
            case "UB":
                description = "mrp基于预测计划 计划外需求";
                break;
            case "VC":
                description = "销售订单";
                break;
            case "VI":
                description = "免费交货";
                break;
            case "VJ":
                description = "外向交货单";
                break;
            case "VP":
                description = "计划（单项计划）";
                break;
            case "WB":
                description = "工厂库存";
                break;
            default:
                break;
        }
        // Output always puts the code in brackets before the description, for example "[VC]"
        // followed by the sales-order label.
        return String.format("[%s] %s", source, description);
    }
}
