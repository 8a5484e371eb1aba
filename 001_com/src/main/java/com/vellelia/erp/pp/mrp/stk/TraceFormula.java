package com.vellelia.erp.pp.mrp.stk;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.ShortNameFunction;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.Cond_PP_SelectTraceObject;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_DemandsTracingRouting;
import com.vellelia.erp.billentity.EPP_FindSubDemands;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_SourceDemands;
import com.vellelia.erp.billentity.EPP_StockAndRequirementList;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.PP_FindSourceDemands;
import com.vellelia.erp.billentity.PP_FindSubDemands;
import com.vellelia.erp.billentity.PP_SelectTraceObject;
import com.vellelia.erp.billentity.PP_StockAndRequirementList;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.stk.display.ShowStockAndRequirementList;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Every parse and load below goes through _context from the base action, and all caches live as
 * long as this instance.
 */
public class TraceFormula extends EntityContextAction {

    public TraceFormula(RichDocumentContext context) {
        super(context);
    }

    private static final String PLANT_ID = "PlantID";
    private static final String MATERIAL_ID = "MaterialID";

    /**
     * Elements with these MRP element codes end upward tracing: traceUpward records them as
     * sources at once, and getUpTracingEvent refuses them with message TRACEFORMULA001.
     */
    private static final List<String> untraceableList = Arrays.asList("PP", "FH", "SH");
    /**
     * Codes here end downward tracing in traceDownward and make getDownTracingEvent raise
     * TRACEFORMULA001.
     */
    private static final List<String> unDownTraceableList = Arrays.asList("WB");

    /**
     * Upward entry point: reads the trace object from the form, finds the root element in the
     * plant/material/scheme map, collects sources and rewrites the source demand grid. If no
     * element matches the bill, line and code, it returns before saving, so the old grid rows
     * stay.
     */
    public void findSourceDemands() throws Throwable {
        PP_FindSourceDemands p = PP_FindSourceDemands.parseEntity(_context);
        // 跟踪对象的主键
        Long tracPlantID = p.getTracPlantID();
        Long traceMaterialID = p.getTraceMaterialID();
        Long tracePlanSchemeID = p.getTracePlanSchemeID();
        // 生成追踪地图并获取起点元素
        TraceMap traceMap = this.getTraceMap(tracPlantID, traceMaterialID, tracePlanSchemeID);
        TraceElement rootElement = traceMap.getRootElement(tracPlantID, traceMaterialID, p.getBillID(), p.getBillDtlID(),
            p.getMRPElementCode());
        if (rootElement == null) {
            return;
        }
        // 追踪父级需求
        this.traceUpward(tracPlantID, traceMaterialID, tracePlanSchemeID, rootElement);
        this.saveSourceDemands();
    }

    /**
     * End points of upward tracing; as a set, an element reached by several paths is saved once,
     * as decided by TraceElement's equals and hashCode.
     */
    private final Set<TraceElement> sourceElements = new HashSet<>();
    /**
     * Trace maps keyed by the text "plant:material:scheme", each built once by getTraceMap.
     */
    private final Map<String, TraceMap> traceMapCache = new HashMap<>();
    /**
     * MRP element code to text, filled from all text records in one pass the first time a code is
     * missing.
     */
    private final Map<String, String> mrpElementTextCache = new HashMap<>();
    /**
     * Material ID to base unit ID, consulted only when an element carries no base unit itself.
     */
    private final Map<Long, Long> baseUnitCache = new HashMap<>();
    /**
     * Display helper per material ID alone, so the plant and block of the first element seen for a
     * material are used for later elements of that material too.
     */
    private final Map<Long, ShowStockAndRequirementList> stockListCache = new HashMap<>();
    /**
     * Stored instance per element, mapped to itself; upward tracing accumulates offset quantities
     * on it, and downward tracing reuses it so a supply or sub-demand reached by several paths is
     * one object.
     */
    private final Map<TraceElement, TraceElement> traceElementMap = new HashMap<>();

    /**
     * 追踪父级需求
     * @param element 当前元素
     * @return true 追踪到 false 未追踪到
     */
    private boolean traceUpward(Long tracPlantID, Long traceMaterialID, Long tracePlanSchemeID, TraceElement element)
        throws Throwable {
        // 补充链接
        if (isNullOrEqual(tracPlantID, 0L) || isNullOrEqual(traceMaterialID, 0L) || untraceableList.contains(element.getElement().getMRPElementCode())) {
            // No plant or material, or an untraceable code, makes the element itself a source;
            // recordElement returns true, so the caller counts this as traced.
            return recordElement(element);
        }
        // 处理结果
        BigDecimal qty = element.getQty();
        // For a demand the element itself is linked upward; for a supply the demands the map pairs
        // with it are. A supply with no paired demand leaves this null and ends in recordElement.
        List<TraceElement> resList = null;
        // 收集所有供应
        if (element.getElement().getDirection() == -1) {
            // 需求
            resList = Collections.singletonList(element);
        } else {
            // 供应
            TraceMap traceMap = this.getTraceMap(tracPlantID, traceMaterialID, tracePlanSchemeID);
            // Map lookup by element equality, so the passed element need not be the map's own
            // instance.
            LinkedList<TraceElement> demandList = traceMap.supply2Demand.get(element);
            if (demandList != null) {
                resList = new ArrayList<>();
                for (TraceElement demandElement : demandList) {
                    // Works on a clone, so the quantity set below is set on the copy rather than
                    // on the element the map holds.
                    demandElement = demandElement.clone();
                    // A demand that already sits below this supply would lead back into the same
                    // chain; the supply is recorded as a source and that demand skipped.
                    if (element.hasChild(demandElement)) {
                        // 循环，无须追踪
                        this.recordElement(element);
                        continue;
                    }
                    // 加入要追踪的列表
                    resList.add(demandElement);
                    // 建立向上关系
                    demandElement.push(element);
                    // The demand's share is scaled by how much of the supply is being traced:
                    // demand qty / supply full qty at 10 decimals, times traced qty, rounded to 3.
                    // Example: demand 40, supply 100, traced 25 gives 0.4 × 25 = 10.000.
                    demandElement.setQty(demandElement.getQty().divide(element.getElement().getQty(), 10, RoundingMode.HALF_UP).multiply(element.getQty()).setScale(3, RoundingMode.HALF_UP));
                }
                // 记录抵消数量
                if (this.traceElementMap.containsKey(element)) {
                    // A supply already seen on another path adds this traced quantity to its
                    // stored instance; on first sight the element becomes that instance.
                    TraceElement removedElement = this.traceElementMap.get(element);
                    removedElement.setQty(removedElement.getQty().add(qty));
                } else {
                    this.traceElementMap.put(element, element);
                }
            }
        }

        // Only a non-empty list is linked upward; an empty list, like a null one, ends in
        // recordElement.
        if (resList != null && !resList.isEmpty()) {
            // 父级链接
            boolean upTraced = traceComponentSupply(resList, tracePlanSchemeID);
            // 此供应成功
            if (element.getElement().getDirection() == 1 && !upTraced && !element.isRoot()) {
                // 移除抵消数量
                TraceElement removedElement = this.traceElementMap.get(element);
                // A non-root supply whose demands could not be traced further takes back the
                // quantity added above, e.g. stored 30 minus traced 10 leaves 20, and its entry is
                // dropped when the result is zero.
                BigDecimal removedQty = removedElement.getQty().subtract(qty);
                removedElement.setQty(removedQty);
                if (removedQty.compareTo(BigDecimal.ZERO) == 0) {
                    this.traceElementMap.remove(element);
                }
            }
            // A traced chain is not recorded here; only its end points reach sourceElements.
            return upTraced;
        }
        // Dead end: the element is kept as a source.
        return recordElement(element);
    }

    /**
     * For each demand, finds the plant and material of the source document that caused it, then
     * the supply in that map this component demand belongs to, links the two and continues upward
     * from that supply. Each pass overwrites upTraced, so the result reflects the last demand
     * only, and false for an empty list.
     */
    private boolean traceComponentSupply(List<TraceElement> resList, Long tracePlanSchemeID) throws Throwable {
        boolean upTraced = false;
        for (TraceElement demandElement : resList) {
            JSONObject keyObj = new JSONObject();
            // Matching is case-insensitive; for any other source code keyObj stays empty, so plant
            // and material read as null below and the demand is recorded as a source.
            switch (demandElement.getElement().getSrcMRPElementCode().toUpperCase()) {
                case "PA":
                    // 计划订单
                    putPlanOrderKeys(keyObj, demandElement);
                    break;
                case "FE":
                    // 生产订单
                    putProductionOrderKeys(keyObj, demandElement);
                    break;
                case "BA":
                    // 采购申请
                    putPurchaseRequisitionKeys(keyObj, demandElement);
                    break;
                case "BE":
                    // 采购订单
                    putPurchaseOrderKeys(keyObj, demandElement);
                    break;
            }
            // A missing or zero plant or material means no parent map can be built, so the demand
            // ends the chain.
            Long tracPlantID = keyObj.getLong(PLANT_ID);
            Long traceMaterialID = keyObj.getLong(MATERIAL_ID);
            if (isNullOrEqual(tracPlantID, 0L) || isNullOrEqual(traceMaterialID, 0L)) {
                upTraced = recordElement(demandElement);
                continue;
            }
            TraceMap traceMap = this.getTraceMap(tracPlantID, traceMaterialID, tracePlanSchemeID);
            // Looks up, in the parent material's map, the supply this component demand derives
            // from.
            TraceElement supplyElement = traceMap.getSupplyByComponentDemand(demandElement);
            if (supplyElement == null) {
                // TODO 此情形不知道未被处理掉的父级供应是什么
                upTraced = recordElement(demandElement);
                continue;
            }
            // A supply already below this demand would close a loop, so the demand is recorded
            // instead.
            if (demandElement.hasChild(supplyElement)) {
                // 循环，无须追踪
                upTraced = recordElement(demandElement);
                continue;
            }
            // newQty is what the shared supply should hold after this path: its stored offset plus
            // this demand's quantity, or just this quantity the first time. Example: stored 5,
            // demand 3 gives 8.
            BigDecimal qty = demandElement.getQty();
            BigDecimal newQty = qty;
            if (this.traceElementMap.containsKey(supplyElement)) {
                // 记录抵消数量
                supplyElement = this.traceElementMap.get(supplyElement);
                newQty = supplyElement.getQty().add(qty);
            }
            // During the recursive call the supply carries only this demand's quantity, so
            // traceUpward scales its demands by it; the value computed above is set after the call
            // returns.
            supplyElement.setQty(qty);
            // 建立向上关系
            supplyElement.push(demandElement);
            // 记录抵消数量
            if (this.traceElementMap.containsKey(demandElement)) {
                // The demand adds its quantity to its stored offset, or becomes the stored
                // instance on first sight.
                TraceElement removedElement = this.traceElementMap.get(demandElement);
                removedElement.setQty(removedElement.getQty().add(qty));
            } else {
                this.traceElementMap.put(demandElement, demandElement);
            }
            // Continues upward in the parent material's map with the supply as the new element.
            upTraced = this.traceUpward(tracPlantID, traceMaterialID, tracePlanSchemeID, supplyElement);
            supplyElement.setQty(newQty);
            // 此需求成功
            if (!upTraced) {
                // 移除抵消数量
                TraceElement removedElement = this.traceElementMap.get(demandElement);
                // When nothing above this supply could be traced, the difference between the
                // demand's stored offset and this quantity decides its entry: at zero it is
                // removed from traceElementMap.
                BigDecimal removedQty = removedElement.getQty().subtract(qty);
                removedElement.setQty(qty);
                if (removedQty.compareTo(BigDecimal.ZERO) == 0) {
                    this.traceElementMap.remove(demandElement);
                }
            }
        }
        return upTraced;
    }

    /**
     * Marks an element as a source and keeps its offset: a new element becomes its own stored
     * instance, an already stored one accumulates this element's quantity. Returns true in every
     * case, so callers treat recording as a successful trace.
     */
    private boolean recordElement(TraceElement element) {
        this.sourceElements.add(element);
        // 开辟存储池
        if (this.traceElementMap.containsKey(element)) {
            TraceElement removedElement = this.traceElementMap.get(element);
            // The root's stored quantity is never increased here.
            if (!removedElement.isRoot()) {
                removedElement.setQty(removedElement.getQty().add(element.getQty()));
            }
        } else {
            this.traceElementMap.put(element, element);
        }
        return true;
    }

    /**
     * Loads the plan order by the demand's net source document number and stores its planning
     * plant and material under the two key names read by traceComponentSupply.
     */
    private void putPlanOrderKeys(JSONObject key, TraceElement demandElement) throws Throwable {
        String documentNumber = demandElement.getElement().getNetSrcDocNumber();
        EPP_PlanOrder planOrder = EPP_PlanOrder.loader(_context).DocumentNumber(documentNumber).load();
        key.put(PLANT_ID, planOrder.getPlanPlantID());
        key.put(MATERIAL_ID, planOrder.getMaterialID());
    }

    /**
     * Production orders are matched by document number and give their planning plant.
     */
    private void putProductionOrderKeys(JSONObject key, TraceElement demandElement) throws Throwable {
        String documentNumber = demandElement.getElement().getNetSrcDocNumber();
        EPP_ProductionOrder productionOrder = EPP_ProductionOrder.loader(_context).DocumentNumber(documentNumber).load();
        key.put(PLANT_ID, productionOrder.getPlanPlantID());
        key.put(MATERIAL_ID, productionOrder.getMaterialID());
    }

    /**
     * The requisition line is matched by document number and by the demand's bill ID as
     * reservation ID.
     */
    private void putPurchaseRequisitionKeys(JSONObject key, TraceElement demandElement) throws Throwable {
        String documentNumber = demandElement.getElement().getNetSrcDocNumber();
        EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = EMM_PurchaseRequisitionDtl.loader(_context)
                .DocumentNumber(documentNumber)
                .ReservationID(demandElement.getElement().getBillID())
                .load();
        key.put(PLANT_ID, purchaseRequisitionDtl.getPlantID());
        key.put(MATERIAL_ID, purchaseRequisitionDtl.getMaterialID());
    }

    /**
     * The order line is matched by document number and by the demand's bill ID as reservation
     * SOID.
     */
    private void putPurchaseOrderKeys(JSONObject key, TraceElement demandElement) throws Throwable {
        String documentNumber = demandElement.getElement().getNetSrcDocNumber();
        EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.loader(_context)
                .DocumentNumber(documentNumber)
                .ReservationSOID(demandElement.getElement().getBillID())
                .load();
        key.put(PLANT_ID, purchaseOrderDtl.getPlantID());
        key.put(MATERIAL_ID, purchaseOrderDtl.getMaterialID());
    }

    /**
     * 获取下层事件
     *
     * @param oid 库存需求清单主键
     */
    public String getDownTracingEvent(Long oid) throws Throwable {
        // 库存及需求清单
        PP_StockAndRequirementList stockAndRequirementList = PP_StockAndRequirementList.parseEntity(_context);
        // Picks the grid row of the stock and requirement list form by its OID.
        EPP_StockAndRequirementList stockAndRequirement = stockAndRequirementList.epp_stockAndRequirementList(oid);
        String mrpElementCode = stockAndRequirement.getMRPElementCode();
        // Codes in unDownTraceableList raise TRACEFORMULA001 instead of returning call text.
        if (unDownTraceableList.contains(mrpElementCode)) {
            // 该MRP元素无须进行下游传播
            MessageFacade.throwException("TRACEFORMULA001");
        }
        // MRP元素/物料/工厂/单据/单据明细
        Object[] values = {
            mrpElementCode,
            stockAndRequirementList.getHead_MaterialID(),
            stockAndRequirement.getPlantID(),
            stockAndRequirement.getMRPElementSOID(),
            stockAndRequirement.getMRPElementOID()
        };
        // The values array is passed to the macro in this order: element code, material, plant,
        // bill and bill line.
        ShortNameFunction f = new ShortNameFunction(_context);
        return f.GetCallFormula("Macro_LoadByMD04", values);
    }

    /**
     * 设置跟踪信息
     */
    public void setFindSubDemandsData() throws Throwable {
        // Writes into the parent form of the sub-demand search, reading the chosen order from this
        // dialog's form.
        PP_FindSubDemands p = PP_FindSubDemands.parseEntity(_context.getParentContextEnsure());
        PP_SelectTraceObject selectTraceObject = PP_SelectTraceObject.parseEntity(_context);
        Long tracPlantID, traceMaterialID, orderID, orderDtlID;
        String elementCode;
        // Order types 1 to 4 select plan, production, process or sale order; any other value
        // returns with the parent unchanged.
        if (selectTraceObject.getOrderType() == 1) {
            // 计划订单
            EPP_PlanOrder planOrder = EPP_PlanOrder.load(_context, selectTraceObject.getPlanOrderSOID());
            tracPlantID = planOrder.getPlanPlantID();
            traceMaterialID = planOrder.getMaterialID();
            orderID = planOrder.getOID();
            // Header-level orders have no line, so the detail ID is 0.
            orderDtlID = 0L;
            elementCode = "PA";
        } else if (selectTraceObject.getOrderType() == 2) {
            // 生产订单
            EPP_ProductionOrder mo = EPP_ProductionOrder.load(_context, selectTraceObject.getProductionOrderSOID());
            // Production and process orders take the product plant, whereas putProductionOrderKeys
            // takes the planning plant.
            tracPlantID = mo.getProductPlantID();
            traceMaterialID = mo.getMaterialID();
            orderID = mo.getOID();
            orderDtlID = 0L;
            elementCode = "FE";
        } else if (selectTraceObject.getOrderType() == 3) {
            // 工序订单
            EPP_ProductionOrder processOrder = EPP_ProductionOrder.load(_context, selectTraceObject.getProcessOrderSOID());
            tracPlantID = processOrder.getProductPlantID();
            traceMaterialID = processOrder.getMaterialID();
            orderID = processOrder.getOID();
            orderDtlID = 0L;
            // Process orders load the production order entity but are traced with code BR.
            elementCode = "BR";
        } else if (selectTraceObject.getOrderType() == 4) {
            // 销售订单
            ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl = ESD_SaleOrder_ScheduleLineDtl.load(_context, (long) selectTraceObject.getSaleOrderScheduleLine());
            // The schedule line gives the plant and both IDs; the material comes from its parent
            // sale order line, loaded by POID.
            ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(_context, scheduleLineDtl.getPOID());
            tracPlantID = scheduleLineDtl.getPlantID();
            traceMaterialID = saleOrderDtl.getMaterialID();
            orderID = scheduleLineDtl.getSOID();
            orderDtlID = scheduleLineDtl.getOID();
            elementCode = "VC";
        } else {
            return;
        }
        p.setTracPlantID(tracPlantID);
        p.setTraceMaterialID(traceMaterialID);
        p.setBillID(orderID);
        p.setBillDtlID(orderDtlID);
        p.setMRPElementCode(elementCode);
    }

    /**
     * Downward entry point; the plan scheme is always 0 here and for every map built below.
     */
    public void findSubDemands() throws Throwable {
        PP_FindSubDemands p = PP_FindSubDemands.parseEntity(_context);
        Long tracPlantID = p.getTracPlantID();
        Long traceMaterialID = p.getTraceMaterialID();
        Long tracePlanSchemeID = 0L;

        // 生成追踪地图并获取起点元素
        TraceMap traceMap = this.getTraceMap(tracPlantID, traceMaterialID, tracePlanSchemeID);
        TraceElement rootElement = traceMap.getRootElement(tracPlantID, traceMaterialID, p.getBillID(), p.getBillDtlID(),
            p.getMRPElementCode());
        if (rootElement == null) {
            return;
        }
        // The root is stored first, so any later computeIfAbsent for an equal element returns this
        // instance.
        this.traceElementMap.put(rootElement, rootElement);
        // 追踪子级需求
        this.traceDownward(tracPlantID, traceMaterialID, tracePlanSchemeID, rootElement);
        // Level 1 clears the old rows before writing the tree.
        this.saveSubDemands(p, rootElement, 1);
    }

    /**
     * Material entities by ID; a null load result is cached as well, since lookup checks
     * containsKey.
     */
    private final Map<Long, BK_Material> materialCache = new HashMap<>();

    /**
     * Loads a material once per ID for this instance and returns the cached entity afterwards.
     */
    public BK_Material getMaterial(Long oid) throws Throwable {
        if (materialCache.containsKey(oid)) {
            return materialCache.get(oid);
        }
        BK_Material material = BK_Material.load(_context, oid);
        materialCache.put(oid, material);
        return material;
    }

    /**
     * 保存子级需求
     *
     * @param p       目标对象
     * @param element 元素
     * @param i       层级
     */
    private void saveSubDemands(PP_FindSubDemands p, TraceElement element, int i) throws Throwable {
        // Recursive writer: each call adds one row at level i and then descends to the component
        // demands of its linked supplies.
        if (element == null) {
            return;
        }
        // Only the top call clears existing rows, so deeper calls append to the same list.
        if (i == 1) {
            // 第一层先删除原有数据
            for (EPP_FindSubDemands epp_findSubDemandss : p.epp_findSubDemandss()) {
                p.deleteEPP_FindSubDemands(epp_findSubDemandss);
            }
        }
        // The row gets level i in Tree, material code and name, date, plant, element text,
        // document and item (item 0 shown as 1), and the quantity with demands negated so they
        // show positive.
        BK_Material material = this.getMaterial(element.getMaterialID());
        EPP_FindSubDemands d = p.newEPP_FindSubDemands();
        // 树节点
        d.setTree(String.valueOf(i));
        // 物料代码
        d.setElementCode(material.getCode());
        // 物料描述
        d.setElementName(material.getName());
        // 需求日期
        d.setRequirementDate(element.getElement().getAvaDate());
        // 工厂
        d.setPlantID(element.getPlantID());
        // MRP元素
        d.setRequirementElementText(this.getElementText(element));
        // 需求单号
        d.setRequirementElementDocNo(element.getElement().getOrderDocumentNumber());
        // 需求单项号
        d.setRequirementElementItem(element.getElement().getItemID() == 0 ? 1 : element.getElement().getItemID());
        // 需求数量
        d.setReceiveOrRequirementQuantity(element.getElement().getDirection() == -1 ? element.getElement().getQty().negate() : element.getElement().getQty());
        // 单位
        d.setUnitID(this.getBaseUnit(element, element.getMaterialID()));
        // 收集该层所有子元素
        List<TraceElement> downList;
        // The receiving side is the supply that closed a loop, the element itself when it is a
        // supply, or otherwise the supplies linked under this demand.
        if (element.isDownRecursive()) {
            downList = Collections.singletonList(element.getDownRecursiveElement());
        } else if (element.getElement().getDirection() == 1) {
            downList = Collections.singletonList(element);
        } else {
            downList = element.getChildren();
        }
        // A demand with no linked supply keeps its row without receipt columns.
        if (downList.isEmpty()) {
            return;
        }
        // 接收元素 第一级链接
        TraceElement receiveElement = downList.get(0);
        // 接收日期
        d.setDeliveryDate(receiveElement.getElement().getAvaDate());
        // 接收元素
        d.setReceivedElementText(this.getElementText(receiveElement));
        // 接收单号
        d.setReceivedElementDocNo(receiveElement.getElement().getOrderDocumentNumber());
        // 接收项号
        d.setReceivedElementItem(receiveElement.getElement().getItemID() == 0 ? 1 : receiveElement.getElement().getItemID());
        // 递归或无链接
        if (element.isDownRecursive() || element.emptyChild()) {
            // A loop or a childless element ends this branch once the receipt of its first link is
            // written.
            return;
        }
        // Rows for level i + 1 come from the children of each linked supply, the component demands
        // found by traceDownwardElements; only the first supply fills this row's receipt columns.
        // Example: one supply with two component demands gives two rows at the next level.
        for (TraceElement child : downList) {
            if (!child.emptyChild()) {
                for (TraceElement grandsonElement : child.getChildren()) {
                    this.saveSubDemands(p, grandsonElement, i + 1);
                }
            }
        }
    }

    /**
     * Links a demand to its supplies, or takes a supply as is, and hands the result to
     * traceDownwardElements for component expansion.
     */
    private void traceDownward(Long tracPlantID, Long traceMaterialID, Long tracePlanSchemeID, TraceElement element) throws Throwable {
        // 补充链接
        if (isNullOrEqual(tracPlantID, 0L) || isNullOrEqual(traceMaterialID, 0L)
                || unDownTraceableList.contains(element.getElement().getMRPElementCode())) {
            // No plant or material, or a code in unDownTraceableList, ends the branch without
            // links.
            return;
        }
        List<TraceElement> downList = new ArrayList<>();
        // A demand is linked to each supply the map pairs with it; a supply skips this and is
        // expanded directly.
        if (element.getElement().getDirection() == -1) {
            // 需求
            TraceMap traceMap = this.getTraceMap(tracPlantID, traceMaterialID, tracePlanSchemeID);
            LinkedList<TraceElement> supplyList = traceMap.demand2Supply.get(element);
            if (supplyList != null) {
                for (TraceElement supply : supplyList) {
                    // Reuses the stored instance or stores a clone on first sight, so a supply
                    // reached from several demands is expanded on one shared object.
                    TraceElement supplyElement = this.traceElementMap.computeIfAbsent(supply, (e) -> {
                        return supply.clone();
                    });
                    // When the demand already sits below this supply, the demand is flagged
                    // recursive and keeps the supply for its receipt columns, and the supply is
                    // not expanded again from here.
                    if (supplyElement.hasChild(element)) {
                        // 循环，无须追踪
                        element.setDownRecursive(true);
                        element.setDownRecursiveElement(supplyElement);
                        continue;
                    }
                    // 加入要递归的列表
                    downList.add(supplyElement);
                    // 从需求角度切入，只建立父级的需求链接，不需要向上递归
                    element.push(supplyElement);
                }
            }
        } else {
            // A supply is expanded itself.
            downList = Collections.singletonList(element);
        }

        // 递归
        this.traceDownwardElements(tracPlantID, traceMaterialID, tracePlanSchemeID, downList);
    }

    /**
     * For each supply, collects the reservation line IDs of its components by element code, loads
     * those lines and, per line, finds the matching demand in that component's plant/material map,
     * links it under the supply and recurses.
     */
    private void traceDownwardElements(Long tracPlantID, Long traceMaterialID, Long tracePlanSchemeID,
            List<TraceElement> downList)
            throws Throwable {
        for (TraceElement downElement : downList) {
            Set<Long> reservationOIDs = new HashSet<>();
            // 收集所有下级预留对象的OID
            switch (downElement.getElement().getMRPElementCode()) {
                case "PA":
                    // 计划订单
                    collectComponentReservationIds(reservationOIDs, downElement);
                    break;
                case "FE":
                    // 生产订单
                    collectOrderBomReservationIds(reservationOIDs, downElement);
                    break;
                case "BA":
                    // 采购申请
                    collectBillReservationIds(reservationOIDs, downElement);
                    break;
                case "BE":
                    // 采购订单
                    collectDeliveryScheduleReservationId(reservationOIDs, downElement);
                    break;
                default:
                    break;
            }
            // A supply with no reservations has nothing below it.
            if (reservationOIDs.isEmpty()) {
                continue;
            }
            Long[] reservationOIDArray = reservationOIDs.toArray(new Long[0]);
            // All reservation lines of this supply are loaded in one query by OID.
            List<EMM_ReservationDtl> reservationDtls = EMM_ReservationDtl.loader(_context).OID(reservationOIDArray).loadList();
            if (reservationDtls == null) {
                continue;
            }
            for (EMM_ReservationDtl reservationDtl : reservationDtls) {
                // 逐一向下追踪
                TraceMap nextTraceMap = this.getTraceMap(reservationDtl.getPlantID(), reservationDtl.getMaterialID(),
                        0L);
                // 获取该层元素
                TraceElement subDemandElement = nextTraceMap.getSubDemandByReservationID(reservationDtl.getSOID(),
                        reservationDtl.getOID());
                // A reservation with no element in the map is skipped.
                if (subDemandElement == null) {
                    continue;
                }
                // Shares the instance already stored for an equal demand; otherwise the map's own
                // element is stored, without cloning.
                TraceElement nextDemandElement = this.traceElementMap.computeIfAbsent(subDemandElement, e -> subDemandElement);

                // A demand already below this supply is flagged recursive with this supply as its
                // receipt and is not descended into.
                if (downElement.hasChild(nextDemandElement)) {
                    // 循环，无须追踪
                    nextDemandElement.setDownRecursive(true);
                    nextDemandElement.setDownRecursiveElement(downElement);
                    continue;
                }
                downElement.push(nextDemandElement);
                // Recursion uses the demand's own plant and material, so the chain moves across
                // materials and plants level by level.
                traceDownward(nextDemandElement.getPlantID(), nextDemandElement.getMaterialID(), tracePlanSchemeID, nextDemandElement);
            }
        }
    }

    /**
     * Plan order components: reservation line IDs of component bill rows whose SOID is the plan
     * order's bill ID.
     */
    private void collectComponentReservationIds(Set<Long> reservationOIDs, TraceElement downElement) throws Throwable {
        List<EMM_ComponentBill> emm_componentBillList = EMM_ComponentBill.loader(_context).SOID(downElement.getElement().getBillID()).loadList();
        if (emm_componentBillList == null) {
            return;
        }
        for (EMM_ComponentBill componentBill : emm_componentBillList) {
            reservationOIDs.add(componentBill.getReservationDtlOID());
        }
    }

    /**
     * Production orders read the reservation line IDs from their BOM rows instead.
     */
    private void collectOrderBomReservationIds(Set<Long> reservationOIDs, TraceElement downElement) throws Throwable {
        List<EPP_ProductionOrder_BOM> epp_productionOrder_bomList = EPP_ProductionOrder_BOM.loader(_context).SOID(downElement.getElement().getBillID()).loadList();
        if (epp_productionOrder_bomList == null) {
            return;
        }
        for (EPP_ProductionOrder_BOM productionOrder_bom : epp_productionOrder_bomList) {
            reservationOIDs.add(productionOrder_bom.getReservationDtlOID());
        }
    }

    /**
     * Same query as collectComponentReservationIds, keyed by the requisition's bill ID.
     */
    private void collectBillReservationIds(Set<Long> reservationOIDs, TraceElement downElement) throws Throwable {
        List<EMM_ComponentBill> emm_componentBillList = EMM_ComponentBill.loader(_context).SOID(downElement.getElement().getBillID()).loadList();
        if (emm_componentBillList == null) {
            return;
        }
        for (EMM_ComponentBill componentBill : emm_componentBillList) {
            reservationOIDs.add(componentBill.getReservationDtlOID());
        }
    }

    /**
     * Loads the delivery schedule line by bill detail ID to get its order line, then takes the
     * reservation of the first component bill row for that order and line.
     */
    private void collectDeliveryScheduleReservationId(Set<Long> reservationOIDs, TraceElement downElement) throws Throwable {
        Long poid = EMM_PO_DeliveryScheduleDtl.load(_context, downElement.getElement().getBillDtlID()).getPOID();
        EMM_ComponentBill componentBill = EMM_ComponentBill.loader(_context)
                .SOID(downElement.getElement().getBillID())
                .POID(poid)
                .loadFirst();
        if (componentBill == null) {
            return;
        }
        reservationOIDs.add(componentBill.getReservationDtlOID());
    }

    /**
     * True for null or for a value equal to the second one, so null and 0 IDs are handled alike.
     */
    private <T> boolean isNullOrEqual(T value1, T value2) {
        return value1 == null || Objects.equals(value1, value2);
    }

    /**
     * 获取跟踪地图
     * @param tracPlantID 主跟踪对象工厂
     * @param traceMaterialID 物料主键
     * @param tracePlanSchemeID 计划表主键
     */
    public TraceMap getTraceMap(Long tracPlantID, Long traceMaterialID,
            Long tracePlanSchemeID) throws Throwable {
        // Example key: plant 10, material 20, scheme 0 gives "10:20:0"; a null ID shows as "null"
        // in the key.
        String key = tracPlantID + ":" + traceMaterialID + ":" + tracePlanSchemeID;
        TraceMap map = this.traceMapCache.get(key);
        if (map == null) {
            // The TraceMap constructor runs once per key for this instance; later calls return the
            // cached map.
            map = new TraceMap(_context, tracPlantID, traceMaterialID, tracePlanSchemeID);
            this.traceMapCache.put(key, map);
        }
        return map;
    }

    /**
     * 获取物料的基准单位
     *
     * @param element    目标元素
     * @param materialID 物料主键
     */
    private Long getBaseUnit(TraceElement element, Long materialID) throws Throwable {
        // The element's own base unit wins; only when it is null is the material loaded and its
        // unit cached per material.
        Long baseUnitID = element.getElement().getBaseUnitID();
        if (baseUnitID != null) {
            return baseUnitID;
        }
        if (this.baseUnitCache.containsKey(materialID)) {
            return this.baseUnitCache.get(materialID);
        }
        BK_Material material = BK_Material.load(_context, materialID);
        baseUnitID = material.getBaseUnitID();
        this.baseUnitCache.put(materialID, baseUnitID);
        return baseUnitID;
    }

    /**
     * 获取跟踪编号
     *
     * @param element 目标元素
     */
    private String getElementData(TraceElement element) throws Throwable {
        // Computes the element data first when needed, then reads the MRP element data from the
        // element.
        this.calculateElementData(element);
        return element.getElement().getMRPElementData();
    }

    /**
     * 获取跟踪文本
     *
     * @param element 目标元素
     */
    private String getElementText(TraceElement element) throws Throwable {
        // 提取跟踪文本
        this.calculateElementData(element);
        // Reads the text filled in by calculateElementData.
        return element.getElement().getMRPElement();
    }

    /**
     * 计算元素的跟踪文本和跟踪编号
     *
     * @param element 目标元素
     */
    private void calculateElementData(TraceElement element) throws Throwable {
        // Elements already marked as computed skip the helper.
        if (element.getElement().isCalculatedMRPElementData()) {
            // 跟踪信息已计算，跳过
            return;
        }
        // 使用物料ID作为key
        ShowStockAndRequirementList showMD04 = this.stockListCache.get(element.getElement().getMatID());
        // The first element seen for a material sets the plant and block of the cached helper.
        if (showMD04 == null) {
            // 初始化展示类，后续会赋值
            showMD04 = new ShowStockAndRequirementList(_context, element.getElement().getPlantID(),
                element.getElement().getMatID(), 0L);
            showMD04.setBlock(element.getMrpBlock());
            this.stockListCache.put(element.getElement().getMatID(), showMD04);
        }
        // 自动提取MRP元素
        showMD04.setMRPElement(element.getElement(), null, 0);
    }

    /**
     * 获取MRP元素文本信息
     *
     * @param code 目标代码
     */
    private String getMrpElementText(String code) throws Throwable {
        // On a miss, all text records are loaded and cached in one pass; a code still absent
        // returns null and causes a fresh load on each later miss.
        String mrpElementText = this.mrpElementTextCache.get(code);
        if (mrpElementText == null) {
            List<EPP_MRPElementText> epp_mrpElementTexts = EPP_MRPElementText.loader(_context).loadList();
            for (EPP_MRPElementText epp_mrpElementText : epp_mrpElementTexts) {
                this.mrpElementTextCache.put(epp_mrpElementText.getCode(), epp_mrpElementText.getElement());
            }
            mrpElementText = this.mrpElementTextCache.get(code);
        }
        return mrpElementText;
    }

    /**
     * 设置来源需求的跟踪对象
     */
    public void setTraceData() throws Throwable {
        // Checks the plan order, requisition and production order flags in that order; the first
        // flag equal to 1 fills the parent source-demand form, and with none set it stays
        // unchanged.
        Cond_PP_SelectTraceObject selectTraceObject = Cond_PP_SelectTraceObject.parseEntity(_context);
        PP_FindSourceDemands p = PP_FindSourceDemands.parseEntity(_context.getParentContextEnsure());
        if (selectTraceObject.getIsPlanOrder() == 1) {
            // 计划订单
            EPP_PlanOrder planOrder = EPP_PlanOrder.load(_context, selectTraceObject.getPlanOrderSOID());
            p.setDocumentNumber(planOrder.getDocumentNumber());
            p.setTracPlantID(planOrder.getPlanPlantID());
            p.setTraceMaterialID(planOrder.getMaterialID());
            p.setMRPDate(planOrder.getMRPDate());
            // Only plan orders carry a plan scheme; requisitions and production orders set 0.
            p.setTracePlanSchemeID(planOrder.getPlanSchemeID());
            p.setItem(0L);
            p.setLine(0L);
            p.setMRPElementCode("PA");
            p.setQuantity(planOrder.getTotalBaseQuantity());
            // Direction is the sign of the total quantity: 1 for positive, -1 for negative, 0 for
            // zero; e.g. -5 gives -1.
            p.setDirection((long) Integer.compare(planOrder.getTotalBaseQuantity().compareTo(BigDecimal.ZERO), 0));
            p.setBillID(planOrder.getOID());
        } else if (selectTraceObject.getIsPurchaseRequisition() == 1) {
            // 采购申请
            EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = EMM_PurchaseRequisitionDtl.load(_context,
                    TypeConvertor.toLong(selectTraceObject.getPurchaseRequisitionDtlOID()));
            p.setDocumentNumber(purchaseRequisitionDtl.getDocumentNumber());
            p.setTracPlantID(purchaseRequisitionDtl.getPlantID());
            p.setTraceMaterialID(purchaseRequisitionDtl.getMaterialID());
            p.setMRPDate(purchaseRequisitionDtl.getDeliveryDate());
            p.setTracePlanSchemeID(0L);
            // Requisitions set the item from the line sequence and, unlike the other two cases, a
            // bill line ID.
            p.setItem((long) purchaseRequisitionDtl.getSequence());
            p.setLine(0L);
            p.setMRPElementCode("BA");
            p.setQuantity(purchaseRequisitionDtl.getQuantity());
            p.setDirection((long) Integer.compare(purchaseRequisitionDtl.getQuantity().compareTo(BigDecimal.ZERO), 0));
            p.setBillID(purchaseRequisitionDtl.getSOID());
            p.setBillDtlID(purchaseRequisitionDtl.getOID());
        } else if (selectTraceObject.getIsProductionOrder() == 1) {
            // 生产订单
            EPP_ProductionOrder mo = EPP_ProductionOrder.load(_context, selectTraceObject.getProductionOrderSOID());
            p.setDocumentNumber(mo.getDocumentNumber());
            p.setTracPlantID(mo.getProductPlantID());
            p.setTraceMaterialID(mo.getMaterialID());
            p.setMRPDate(mo.getDeliveryDate());
            p.setTracePlanSchemeID(0L);
            p.setItem(0L);
            p.setLine(0L);
            p.setMRPElementCode("FE");
            p.setQuantity(mo.getTotalBaseQuantity());
            p.setDirection((long) Integer.compare(mo.getTotalBaseQuantity().compareTo(BigDecimal.ZERO), 0));
            p.setBillID(mo.getOID());
        }
    }

    /**
     * 获取销售订单明细的选项
     *
     * @param soid 销售订单主键
     */
    public String getSaleOrderDtl(Long soid) throws Throwable {
        // Each option reads "OID,sequence shortText quantity" and options are joined by ";", e.g.
        // "101,10 Bolt 5;102,20 Nut 8"; a null result gives an empty string.
        List<ESD_SaleOrderDtl> saleOrderDtls = ESD_SaleOrderDtl.loader(_context).SOID(soid).loadList();
        if (saleOrderDtls == null) {
            return "";
        }
        List<String> items = new ArrayList<>();
        for (ESD_SaleOrderDtl saleOrderDtl : saleOrderDtls) {
            items.add(String.format("%d,%s %s %s", saleOrderDtl.getOID(), saleOrderDtl.getSequence(),
                    saleOrderDtl.getShortText(), saleOrderDtl.getQuantity()));
        }
        return String.join(";", items);
    }

    /**
     * 获取销售订单计划行的选项
     *
     * @param poid 销售订单明细主键
     */
    public String getSaleOrderScheduleLine(Long poid) throws Throwable {
        // Options read "OID,deliveryDate quantity" for each schedule line of the sale order line.
        List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineDtls = ESD_SaleOrder_ScheduleLineDtl.loader(_context).POID(poid).loadList();
        if (scheduleLineDtls == null) {
            return "";
        }
        List<String> items = new ArrayList<>();
        for (ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl : scheduleLineDtls) {
            items.add(String.format("%d,%s %s", scheduleLineDtl.getOID(), scheduleLineDtl.getDeliveryDate(),
                    scheduleLineDtl.getQuantity()));
        }
        return String.join(";", items);
    }

    /**
     * 获取采购申请明细的选项
     *
     * @param soid 采购申请主键
     */
    public String getPurchaseRequisitionDtl(Long soid) throws Throwable {
        // Options use the base quantity of each requisition line.
        List<EMM_PurchaseRequisitionDtl> purchaseRequisitionDtls = EMM_PurchaseRequisitionDtl.loader(_context).SOID(soid).loadList();
        if (purchaseRequisitionDtls == null) {
            return "";
        }
        List<String> items = new ArrayList<>();
        for (EMM_PurchaseRequisitionDtl purchaseRequisitionDtl : purchaseRequisitionDtls) {
            items.add(String.format("%d,%s %s %s", purchaseRequisitionDtl.getOID(), purchaseRequisitionDtl.getSequence(),
                    purchaseRequisitionDtl.getShortText(), purchaseRequisitionDtl.getBaseQuantity()));
        }
        return String.join(";", items);
    }

    /**
     * 获取采购订单明细的选项
     *
     * @param soid 采购订单主键
     */
    public String getPurchaseOrderDtl(Long soid) throws Throwable {
        // Options use the base quantity of each purchase order line.
        List<EMM_PurchaseOrderDtl> purchaseOrderDtls = EMM_PurchaseOrderDtl.loader(_context).SOID(soid).loadList();
        if (purchaseOrderDtls == null) {
            return "";
        }
        List<String> items = new ArrayList<>();
        for (EMM_PurchaseOrderDtl purchaseOrderDtl : purchaseOrderDtls) {
            items.add(String.format("%d,%s %s %s", purchaseOrderDtl.getOID(), purchaseOrderDtl.getSequence(),
                    purchaseOrderDtl.getShortText(), purchaseOrderDtl.getBaseQuantity()));
        }
        return String.join(";", items);
    }

    /**
     * 获取采购订单交货计划行的选项
     *
     * @param poid 采购订单明细主键
     */
    public String getPurchaseOrderLine(Long poid) throws Throwable {
        // Options read "OID,deliveryDate baseQuantity" for each delivery schedule line.
        List<EMM_PO_DeliveryScheduleDtl> deliveryScheduleDtls = EMM_PO_DeliveryScheduleDtl.loader(_context).POID(poid).loadList();
        if (deliveryScheduleDtls == null) {
            return "";
        }
        List<String> items = new ArrayList<>();
        for (EMM_PO_DeliveryScheduleDtl deliveryScheduleDtl : deliveryScheduleDtls) {
            items.add(String.format("%d,%s %s", deliveryScheduleDtl.getOID(), deliveryScheduleDtl.getDeliveryDate(),
                    deliveryScheduleDtl.getBaseQuantity()));
        }
        return String.join(";", items);
    }

    /**
     * 获取上层事件
     *
     * @param oid 库存需求清单主键
     */
    public String getUpTracingEvent(Long oid) throws Throwable {
        // 库存及需求清单
        PP_StockAndRequirementList stockAndRequirementList = PP_StockAndRequirementList.parseEntity(_context);
        EPP_StockAndRequirementList stockAndRequirement = stockAndRequirementList.epp_stockAndRequirementList(oid);
        String mrpElementCode = stockAndRequirement.getMRPElementCode();
        // Untraceable codes raise TRACEFORMULA001 instead of returning call text.
        if (untraceableList.contains(mrpElementCode)) {
            // 该MRP元素无须向上追踪
            MessageFacade.throwException("TRACEFORMULA001");
        }
        String srcMRPElement = stockAndRequirement.getSrcMRPElement();
        String netDocNo = stockAndRequirement.getNetDocNo();
        Long mrpElementOID = stockAndRequirement.getMRPElementOID();
        BigDecimal quantity = TypeConvertor.toBigDecimal(stockAndRequirement.getReceiptOrRequiremQuantity());
        // Direction is the sign of the row quantity: -1, 0 or 1.
        int direction = Integer.compare(quantity.compareTo(BigDecimal.ZERO), 0);
        // 需求方向时，相关预留取预留单的单号
        if (direction == -1) {
            // For demand rows, code AR with source FE and code SB with source PA take the document
            // number of the reservation line loaded by the element OID.
            if ("AR".equalsIgnoreCase(mrpElementCode)) {
                if ("FE".equalsIgnoreCase(srcMRPElement)) {
                    netDocNo = EMM_ReservationDtl.load(_context, mrpElementOID).getDocumentNumber();
                }
            } else if ("SB".equalsIgnoreCase(mrpElementCode) && "PA".equalsIgnoreCase(srcMRPElement)) {
                netDocNo = EMM_ReservationDtl.load(_context, mrpElementOID).getDocumentNumber();
            }
        }
        // Fourteen values are passed to the macro in this fixed order.
        Object[] values = {
            mrpElementCode,
            srcMRPElement,
            stockAndRequirementList.getHead_PlantID(),
            stockAndRequirementList.getHead_MaterialID(),
            stockAndRequirementList.getPlanSchemeID(),
            netDocNo,
            stockAndRequirement.getItemID(),
            stockAndRequirement.getLineID(),
            quantity,
            stockAndRequirement.getNetSrcDocumentNumber(),
            stockAndRequirement.getMRPDate(),
            direction,
            stockAndRequirement.getMRPElementSOID(),
            mrpElementOID
        };
        ShortNameFunction f = new ShortNameFunction(_context);
        return f.GetCallFormula("Macro_LoadByMD04", values);
    }

    private void saveSourceDemands() throws Throwable {
        // Sources are written in TraceElement's natural order; sorted() without a comparator needs
        // TraceElement to be Comparable.
        List<TraceElement> elementList = this.sourceElements.stream().sorted().collect(Collectors.toList());
        PP_FindSourceDemands e = PP_FindSourceDemands.parseEntity(_context);
        // 删除上一次跟踪数据
        for (EPP_SourceDemands epp_sourceDemands : e.epp_sourceDemandss()) {
            e.deleteEPP_SourceDemands(epp_sourceDemands);
        }
        // One row per source: the element's full quantity, its traced quantity in Quantity, and
        // its routing rows underneath.
        for (TraceElement element : elementList) {
            EPP_SourceDemands m = e.newEPP_SourceDemands();
            // MRP元素代码
            String elementCode = element.getElement().getMRPElementCode();
            // 日期
            m.setPlanDate(element.getElement().getAvaDate());
            // 物料
            m.setMaterialID(element.getMaterialID());
            // 源头元素
            m.setMRPElement(elementCode);
            // 描述
            m.setMRPElementDescribe(this.getMrpElementText(elementCode));
            // 编号
            m.setMRPElementData(this.getElementData(element));
            // 数量
            m.setSupplyOrDemandQuantity(element.getElement().getQty());
            // 可配数量 TODO 此处目前无法区分是直接使用还是由于元素间的数量抵消导致的可配
            m.setQuantity(element.getQty());
            // 单位
            m.setUnitID(this.getBaseUnit(element, element.getMaterialID()));
            // Routing starts from the source itself and uses the new row's OID as parent; each
            // source gets its own traced set.
            this.saveDemandsTracingRouting(e, Collections.singletonList(element), m.getOID(), new HashSet<>());
        }
    }

    /**
     * Level by level over children: every element of a level gets one routing row under poid, and
     * the next level is the union of their children.
     */
    private void saveDemandsTracingRouting(PP_FindSourceDemands e, List<TraceElement> elementList, Long poid, HashSet<TraceElement> traced) throws Throwable {
        if (elementList.isEmpty()) {
            return;
        }
        List<TraceElement> nextList = new ArrayList<>();
        for (TraceElement element : elementList) {
            nextList.addAll(element.getChildren());
            // An element already written for this source gets no second row.
            if (traced.contains(element)) {
                continue;
            }
            traced.add(element);
            // Demands are saved negative and supplies positive, e.g. a demand of 12 is saved as
            // -12, and the base unit comes from getBaseUnit.
            EPP_DemandsTracingRouting m = e.newEPP_DemandsTracingRouting();
            // MRP元素代码
            String elementCode = element.getElement().getMRPElementCode();
            // 源头元素 ID
            m.setPOID(poid);
            // 物料
            m.setMaterialID(element.getMaterialID());
            // 日期
            m.setPlanDate(element.getElement().getAvaDate());
            // 元素
            m.setMRPElement(elementCode);
            // 描述
            m.setMRPElementDescribe(this.getMrpElementText(elementCode));
            // 编号
            m.setMRPElementData(this.getElementData(element));
            // 数量供应负向冲抵
            if (element.getElement().getDirection() == -1) {
                // 负向
                m.setSupplyOrDemandQuantity(element.getElement().getQty().negate());
            } else {
                // 正向
                m.setSupplyOrDemandQuantity(element.getElement().getQty());
            }
            // 基准单位
            m.setBaseUnitID(this.getBaseUnit(element, element.getMaterialID()));
        }
        // 递归
        this.saveDemandsTracingRouting(e, nextList, poid, traced);
    }
}
