/*
 * Pegs the demand units of one plant and material to the supply units that cover them, so callers
 * can follow a requirement to its supply and back. The constructor builds the MRP arguments, runs
 * the stock and requirement list generator and walks each returned single block. Within a block,
 * demands are filled in order from the block's supplies, with safety stock first, and each link's
 * quantity is recorded in both demand2Supply and supply2Demand. keyMap holds one canonical
 * TraceElement per distinct unit, and the public lookup methods search it and return clones of
 * what they find.
 */
package com.vellelia.erp.pp.mrp.stk;

import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.StockAndRequirementListGenerator;
import com.vellelia.erp.pp.mrp.entity.Arguments;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * @Title: TraceMap.java
 * @Description: 跟踪器
 */
public class TraceMap {

    private final RichDocumentContext richContext;
    private final Long plantID;
    private final Long materialID;

    // mrp核心计算参数
    private final Arguments arguments;

    private List<MRPBlock> singleBlocks;

    /**
     * 跟踪器
     *
     * @param richContext
     * @param plantID       工厂
     * @param materialID    物料
     * @param planSchemeID  计划方案
     * @throws Throwable
     */
    public TraceMap(RichDocumentContext richContext, Long plantID, Long materialID, Long planSchemeID)
            throws Throwable {
        this.richContext = richContext;
        this.plantID = plantID;
        this.materialID = materialID;

        // A null or zero plan scheme ID builds the arguments from plant and material alone;
        // otherwise the scheme is loaded and passed in as well.
        if (planSchemeID == null || planSchemeID == 0) {
            this.arguments = new Arguments(plantID, materialID);
        } else {
            EPP_PlanScheme planScheme = EPP_PlanScheme.load(richContext, planSchemeID);
            this.arguments = new Arguments(plantID, materialID, planScheme);
        }

        // Tracing runs inside the constructor, so a new TraceMap already holds all links. The map
        // fields declared below are ready here because Java runs field initializers before the
        // constructor body.
        this.buildTrace();
    }

	/**
	 * Maps each unit's element to the first instance stored for an equal key, so later probes get
	 * the canonical element and its quantity.
	 */
	public final Map<TraceElement, TraceElement> keyMap = new HashMap<>();	// 对外方便查找key的，获取key的值

    /**
     * Each key is the canonical element of one side, and each list entry is a new element of the
     * other side whose qty is the amount linked.
     */
    public final Map<TraceElement, LinkedList<TraceElement>> demand2Supply = new HashMap<>();	// 需求到供应
    public final Map<TraceElement, LinkedList<TraceElement>> supply2Demand = new HashMap<>();	// 供应到需求

    /**
     * 构建跟踪器
     *
     * @throws Throwable
     */
    private void buildTrace() throws Throwable {
        // Only the single blocks are traced, and each one keeps its own offset and supply
        // position.
        singleBlocks = StockAndRequirementListGenerator.run(richContext, arguments).getSingleBlocks();
        traceBlocks(singleBlocks);
    }

    /**
     * 跟踪每个需求和供应
     *
     * @param singleBlocks
     */
    private void traceBlocks(List<MRPBlock> singleBlocks) {
        for (int i = 0; i < singleBlocks.size(); i++) {
            MRPBlock block = singleBlocks.get(i);
            traceBlock(i, block);
        }
    }

    /**
     * 根据条件构建供应单元集合
     *
     * @param block
     * @return
     */
    private List<MRPUnit> collectSupplyUnits(MRPBlock block) {
        List<MRPUnit> collectUnits = new LinkedList<>();
        for (MRPUnit supply : block.getSupply()) {
            // Drops cross-plant PA supplies whose no-logic plant differs from the plant in the
            // arguments; the other supplies keep the generator's order.
            if ("PA".equalsIgnoreCase(supply.getMRPElementCode()) && supply.isCrossPlant()
                    && !Objects.equals(supply.getNoLogicPlantID(), this.arguments.getPlantID())) {
                // 如果是跨工厂PA单元但是不是本工厂开出来的 滤除
                continue;
            }
            collectUnits.add(supply);
        }
        // A positive head element quantity goes first, so it is consumed before any listed supply;
        // a zero or negative head is left out.
        if (block.getHeadElement().getQty().compareTo(BigDecimal.ZERO) > 0) {
            collectUnits.add(0, block.getHeadElement());
        }
        return collectUnits;
    }

    /**
     * 跟踪其中一个块（即需求满足后变成0）， 供应满足时两种结果一个是增加需求结果后再持续满足新的需求， 另一种是减少供应结果
     *
     * @param index 用于分组
     * @param block 截断需求的块
     */
    private void traceBlock(int index, MRPBlock block) {
        // 1、收集需要满足的需求 合并安全库存
        List<MRPUnit> demand = new LinkedList<>(block.getDemand());
        // Safety stock goes to the front so it is covered before the block's ordinary demands.
        if (block.getSaftyStock() != null) {
            demand.add(0, block.getSaftyStock()); // 安全库存
        }

        // 2、组合供应路径，方便后续去跟踪
        List<MRPUnit> supply = collectSupplyUnits(block);

        // compensation is how much of the supply at index si earlier demands have already taken.
        // si survives across demands, so a partly used supply serves the next one.
        BigDecimal compensation = BigDecimal.ZERO; // 补偿
        int si = 0;
        // Example: demands 30 and 50 against supplies 40 and 40. Demand 30 takes 30 of supply 0,
        // leaving compensation 30. Demand 50 sees 40 - 30 = 10 left, links 10 and still needs 40.
        // Supply 1 gives exactly 40, so si ends at 2.
        for (int i = 0; i < demand.size(); i++) {
            MRPUnit d = demand.get(i);
            TraceElement originDemand = new TraceElement(d, this.plantID, this.materialID, block, d.getQty());
            TraceElement traceDemand = keyMap.computeIfAbsent(originDemand, k -> originDemand);
            // The amount to cover comes from the canonical element. A zero demand is skipped
            // without moving si.
            BigDecimal demandqty = traceDemand.getElement().getQty();
            // 开始正式跟踪
            if (demandqty.compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            // 确定有多少供应可以满足
            for (; si < supply.size(); si++) {
                // Once si reaches the end, a demand that is still short, and every later demand in
                // the block, gets no further links.
                MRPUnit s = supply.get(si);
                TraceElement originSupply = new TraceElement(s, this.plantID, this.materialID, block, s.getQty());
                TraceElement traceSupply = keyMap.computeIfAbsent(originSupply, k -> originSupply);
                // Subtracting compensation leaves what this supply has not yet given away; a
                // supply with nothing left is passed over.
                BigDecimal supplyqty = traceSupply.getElement().getQty().subtract(compensation);
                if (supplyqty.compareTo(BigDecimal.ZERO) == 0) {
                    continue;
                }
                // Both directions get a zero-quantity link first, and each branch below sets the
                // linked amount.
                TraceElement demand2supply = this.addTraceLink(demand2Supply, block, traceDemand, traceSupply);
                TraceElement supply2demand = this.addTraceLink(supply2Demand, block, traceSupply, traceDemand);
                // Demand exceeds what is left: the remainder is linked, the demand shrinks, and
                // the loop moves to the next supply with compensation reset.
                if (demandqty.compareTo(supplyqty) > 0) {
                    // 供应量比需求量小，则遍历下一个供应且将需求减去已满足的需求
                    compensation = BigDecimal.ZERO;
                    demandqty = demandqty.subtract(supplyqty);
                    demand2supply.setQty(supplyqty);
                    supply2demand.setQty(supplyqty);
                } else if (demandqty.compareTo(supplyqty) < 0) {
                    // 供应量大于需求量，可以在下次需求计算中进行补偿
                    compensation = compensation.add(demandqty);
                    // Supply is larger: the link takes the whole demand and si stays, so the next
                    // demand draws on the same supply.
                    demand2supply.setQty(demandqty);
                    supply2demand.setQty(demandqty);
                    break; // 进行下一个需求
                } else {
                    // 如果刚好满足，则补偿清零并移到下一个供应
                    compensation = BigDecimal.ZERO;
                    demand2supply.setQty(demandqty);
                    supply2demand.setQty(supplyqty);
                    // An exact match uses up the supply, so si must be advanced here, because
                    // break skips the loop's own increment.
                    si++;
                    break;
                }
            }
        }

        // 全局变量仅收录供应多出来的单元
        for (; si < supply.size(); si++) {
            MRPUnit s = supply.get(si);
            TraceElement originSupply = new TraceElement(s, this.plantID, this.materialID, block, s.getQty());
            // Supplies no demand reached are still registered in keyMap, where the lookups can
            // find them, but they get no links.
            keyMap.computeIfAbsent(originSupply, k -> originSupply);
        }
    }

    private TraceElement addTraceLink(Map<TraceElement, LinkedList<TraceElement>> tmpDemand2Supply, MRPBlock block,
                                      TraceElement demand, TraceElement supply) {
        // The list is created on first use and every call appends to it, so repeated calls for one
        // pair give repeated entries.
        LinkedList<TraceElement> supplys = tmpDemand2Supply.computeIfAbsent(demand, k -> new LinkedList<>());
        TraceElement newSupply = new TraceElement(supply.getElement(), this.plantID, this.materialID, block, BigDecimal.ZERO);
        supplys.add(newSupply);
        return newSupply;
    }

    /**
     * 查找组件需求元素跟踪到的供应，要求单据号、MRP元素、数量都相等
     *
     * @param componentDemand 作为源的组件需求
     * @return 对应的供应
     * @throws Throwable
     */
    public TraceElement getSupplyByComponentDemand(TraceElement componentDemand) throws Throwable {
        MRPUnit element = componentDemand.getElement();
        // keyMap is a HashMap, so when several keys qualify, which one is returned depends on
        // iteration order.
        for (TraceElement key : this.keyMap.keySet()) {
            // A supply qualifies when its direction is not -1 and it is not WB. Its document
            // number and element code must match the demand's net source document and source
            // element code, ignoring case, and its quantity must match exactly.
            MRPUnit noDetermine = key.getElement();
            // 1、不是需求的属于供应 2、排除WB 3、单据号相等 4、MRP元素相等 5、数量相等
            if (noDetermine.getDirection() != BigDecimal.ONE.negate().intValue()
                    && !"WB".equals(noDetermine.getMRPElementCode())
                    && noDetermine.getOrderDocumentNumber().equalsIgnoreCase(element.getNetSrcDocNumber()) // 通过供应关联需求单据号与需求关联单据号匹配
                    && noDetermine.getMRPElementCode().equalsIgnoreCase(element.getSrcMRPElementCode()) // 通过供应来源MRP元素与需求来源MRP元素匹配
                    && noDetermine.getQty().compareTo(element.getQty()) == 0) {
                // BE时还需组件单与交货计划的采购订单一致
                if ("BE".equals(noDetermine.getMRPElementCode())) {
                    // For BE, the component bill reserved by the demand's detail and the supply's
                    // delivery schedule line must share one purchase order, or the search goes on.
                    EMM_ComponentBill componentBill = EMM_ComponentBill.loader(this.richContext)
                            .ReservationDtlOID(element.getBillDtlID()).load();
                    EMM_PO_DeliveryScheduleDtl deliveryScheduleDtl = EMM_PO_DeliveryScheduleDtl.load(richContext,
                            noDetermine.getBillDtlID());
                    if (!Objects.equals(componentBill.getPOID(), deliveryScheduleDtl.getPOID())) {
                        continue;
                    }
                }
                return key.clone();
            }
        }
        return null;
    }

    /**
     * 根据预留抬头ID与预留明细ID获取预留下的子物料需求，如果需求不唯一返回null
     *
     * @param orderHeadID 预留抬头ID
     * @param orderDtlID  预留BOM明细
     * @return 对应的需求
     */
    public TraceElement getSubDemandByReservationID(Long orderHeadID, Long orderDtlID) {
        // Matches on bill ID and detail ID only. Both zero matches and several matches give null.
        Set<TraceElement> keySet = this.keyMap.keySet();
        List<TraceElement> filteredList = keySet.stream().filter((element) -> {
            if (element.getElement().getBillID().equals(orderHeadID) && element.getElement().getBillDtlID().equals(orderDtlID))
                return true;
            return false;
        }).collect(Collectors.toList());
        if (filteredList.size() == 1) {
            return filteredList.get(0).clone();
        }
        return null;
    }

    /**
     * 获取根需求元素
     *
     * @param plantID        工厂ID
     * @param materialID     物料ID
     * @param orderHeadID    单据ID
     * @param reservationOID 预留OID
     * @param source         要求的MRP元素代码
     * @return 匹配到的元素
     * @throws Throwable
     */
    public TraceElement getRootElement(Long plantID, Long materialID, Long orderHeadID, Long reservationOID, String source) throws Throwable {
        MRPUnit mRPUnit = new MRPUnit();
        mRPUnit.setBillID(orderHeadID);
        mRPUnit.setBillDtlID(reservationOID);
        // The probe carries only bill ID, detail ID, plant and material, with a null block and
        // zero quantity. The lookup succeeds only if TraceElement equality treats such a probe as
        // equal to a stored key.
        TraceElement traceElement = new TraceElement(mRPUnit, plantID, materialID, null, BigDecimal.ZERO);
        TraceElement element = this.keyMap.get(traceElement);
        if (element != null && source.equalsIgnoreCase(element.getElement().getMRPElementCode())) {
            element = element.clone();
            // The root flag is set on the clone, not on the key held in keyMap.
            element.setRoot(true);
            return element;
        }
        return null;
    }

}
