package com.vellelia.erp.pp.function;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.PP_GoodsMovmentList;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.atp.formula.ATPFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONObject;

/**
 * Field formulas for the production order form. They cover the operation quantity chain, component
 * base and demand quantities, control code checks, and batch order actions.
 */
public class ProductionOrderFormula extends EntityContextAction {

    // 评估工序的工序数量
    @FunctionSetValue
    public void setRouting_ProcessQuantity() throws Throwable {
        // Copies the previous operation's good quantity (quantity minus scrap) into the last
        // operation only. This needs a positive order quantity and at least two operations.
        PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
        int size = productionorder.epp_productionOrder_Routings().size();
        if (productionorder.getQuantity().compareTo(BigDecimal.ZERO) > 0 && size > 1) {
            EPP_ProductionOrder_Routing upproductionorder = productionorder.epp_productionOrder_Routings().get(size - 2);
            BigDecimal processQuantity = upproductionorder.getProcessQuantity().subtract(upproductionorder.getProcessScrapeQuantity());
            EPP_ProductionOrder_Routing downproductionOrder = productionorder.epp_productionOrder_Routings().get(size - 1);
            downproductionOrder.setProcessQuantity(processQuantity);
        }
    }

    // 变更生产订单计划数量,保存时调整工序数量
    @FunctionSetValue
    public void modifyProcessQuantityByOrderQuantity() throws Throwable {
        // Rebuilds the whole operation chain from the order total. Each operation starts from the
        // previous one's quantity minus its scrap.
        PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
        EPP_ProductionOrder_Routing before = null;
        UnitFormula unitFormula = new UnitFormula(this._context);
        for (EPP_ProductionOrder_Routing routing : productionorder.epp_productionOrder_Routings()) {
            BigDecimal processQuantity;
            if (before == null) {
                // The first operation takes the order total. For example, total 100 with a 10%
                // scrap rate gives scrap 10, so the next operation starts at 90.
                processQuantity = productionorder.getTotalQuantity();
            } else {
                processQuantity = before.getProcessQuantity().subtract(before.getProcessScrapeQuantity());
            }
            BigDecimal processScrapeRate = routing.getProcessScrapRate();
            routing.setProcessQuantity(processQuantity);
            // The rate is turned into a fraction rounded up to 3 decimals before multiplying. For
            // example, a rate of 2.55 gives 0.0255, which becomes 0.026, so a quantity of 1000
            // gives a scrap of 26 before unit scaling.
            BigDecimal ProcessScrapeQuantity = processQuantity.multiply(processScrapeRate.divide(MMConstant.One_Hundred,
                    3, RoundingMode.CEILING));
            routing.setProcessScrapeQuantity(unitFormula.setScaleByUnit(ProcessScrapeQuantity,
                    routing.getBaseUnitID(), 0));
            before = routing;
        }
    }

    // 变更报废数量,保存时调整工序数量
    @FunctionSetValue
    public void modifyProcessQuantityByProcessScrapeQuantity() throws Throwable {
        PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
        UnitFormula unitFormula = new UnitFormula(this._context);
        Long routingOID = this.getDocument().getCurrentOID("EPP_ProductionOrder_Routing");
        // Unlike the loops, this multiplies by the rate first and then divides by 100, so the rate
        // is not pre-rounded. For example, 1000 × 2.55 / 100 = 25.500 before unit scaling, where
        // the loop path gives 26.
        productionorder.setProcessScrapeQuantity(routingOID,
                unitFormula.setScaleByUnit(
                        productionorder.getProcessQuantity(routingOID).multiply(
                                productionorder.getProcessScrapRate(routingOID)).divide(MMConstant.One_Hundred, 3,
                                RoundingMode.CEILING), productionorder.getRouting_BaseUnitID(routingOID), 0));
        EPP_ProductionOrder_Routing current = productionorder.epp_productionOrder_Routing(routingOID);
        // before is advanced in list order, not by sequence. The chain of good quantities holds
        // only while the routing list is ordered by sequence.
        EPP_ProductionOrder_Routing before = current;
        for (EPP_ProductionOrder_Routing routing : productionorder.epp_productionOrder_Routings()) {
            // Operations up to and including the edited one keep their quantities. Only later ones
            // are recalculated from the current row's output.
            if (routing.getSequence() <= current.getSequence())
                continue;
            BigDecimal processQuantity = before.getProcessQuantity().subtract(before.getProcessScrapeQuantity());
            BigDecimal processScrapeRate = routing.getProcessScrapRate();
            routing.setProcessQuantity(processQuantity);
            BigDecimal ProcessScrapeQuantity = processQuantity.multiply(processScrapeRate.divide(
                    MMConstant.One_Hundred, 3, RoundingMode.CEILING));
            routing.setProcessScrapeQuantity(unitFormula.setScaleByUnit(ProcessScrapeQuantity,
                    routing.getBaseUnitID(), 0));
            before = routing;
        }
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void modifyBomBaseQunatityByScrapQuantity() throws Throwable {
        // Recomputes base quantities of variable, non-manual components from their net scale.
        // Assembly loss and then order scrap are applied. Rows with a fixed quantity or an IsNetID
        // above zero are left unchanged.
        PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
        this.getDocument();
        BigDecimal businessTotalQuantity = productionorder.getBusinessTotalQuantity();
        BigDecimal businessScrapQuantity = productionorder.getBusinessScrapQuantity();
        // Gives scrap as a percentage of the good quantity, at 5 decimals with rounding mode 4
        // (half up). For example, total 105 and scrap 5 give 5 × 100 / 100 = 5.00000. Total must
        // differ from scrap, because equal values make the divisor zero and divide throws.
        BigDecimal resultScrapRate = businessScrapQuantity.multiply(new BigDecimal(100)).divide(
                businessTotalQuantity.subtract(businessScrapQuantity), 5, 4);
        for (EPP_ProductionOrder_BOM bom : productionorder.epp_productionOrder_BOMs()) {
            boolean isQuantityFixed = TypeConvertor.toBoolean(bom.getIsQuantityFixed());
            BigDecimal businessBaseQuantity = null;
            BigDecimal baseQuantity = null;
            if (isQuantityFixed)
                continue;
            if (bom.getIsNetID() > 0)
                continue;
            if (bom.getManualFlag() == 1) {
                businessBaseQuantity = bom.getBusinessBaseQuantity();
                baseQuantity = bom.getBaseQuantity();
                continue;
            }
            businessBaseQuantity = bom.getBusinessNetScale();
            int isNetID = bom.getIsNetID();
            BigDecimal bomLoss = bom.getProcessLossRate();
            BigDecimal assemblyLoss = bom.getAssemblyLossRate();
            // 计算损耗
            BigDecimal lossWithAssemblyRate = businessBaseQuantity.multiply(BigDecimal.ONE.add(assemblyLoss
                    .divide(new BigDecimal(100))));
            if (isNetID == 1)
                businessBaseQuantity = lossWithAssemblyRate.multiply(BigDecimal.ONE.add(bomLoss.divide(new BigDecimal(
                        100))));
            else
                businessBaseQuantity = lossWithAssemblyRate.multiply(BigDecimal.ONE.add(resultScrapRate
                        .divide(new BigDecimal(100))));
            businessBaseQuantity.setScale(10, 4);
            // 计算经过单位换算后的基本数量
            int numerator = bom.getOrder2BaseNumerator();
            int denominator = bom.getOrder2BaseDenominator();
            // Converts into the base unit. For example, 2 × 1000 / 1 = 2000 at 10 decimals, half
            // up.
            baseQuantity = businessBaseQuantity.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator),
                    10, 4);
            // Values are written through the document by field key and row OID rather than through
            // the entity setters.
            this.getDocument().setValueNoChanged("BusinessBaseQuantity", bom.getOID(), businessBaseQuantity);
            this.getDocument().setValueNoChanged("BaseQuantity", bom.getOID(), baseQuantity);
            continue;
        }
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void modifyBOMDemandQuantityByQuantity(Long unitID) throws Throwable {
        PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
        RichDocument doc = this.getDocument();
        BigDecimal quantity = TypeConvertor.toBigDecimal(doc.getHeadFieldValue("Quantity"));

        BigDecimal demandQuantity;
        for (EPP_ProductionOrder_BOM bom : productionorder.epp_productionOrder_BOMs()) {
            boolean isQuantityFixed = TypeConvertor.toBoolean(bom.getIsQuantityFixed());
            BigDecimal businessBaseQuantity = bom.getBusinessBaseQuantity();
            if (isQuantityFixed)
                continue;
            else if (bom.getDiscontinuationType() > 0 || !"".equals(bom.getSubstituteProjectGroup())) {
                setBomDemandQuantities(doc, bom, quantity);
            } else {
                // Remembers whether the existing demand was negative, so a recalculated demand
                // keeps that sign.
                int sign = bom.getBusinessDemandQuantity().compareTo(BigDecimal.ZERO) >= 0 ? 0 : 1;
                BigDecimal originalQuantity = BigDecimal.ZERO;
                // Rounds up to the decimal places of the given unit. For example, 3 × 0.3333 =
                // 0.9999 becomes 1.00 with two decimals.
                demandQuantity = quantity.multiply(businessBaseQuantity).setScale(BK_Unit.load(getMidContext(), unitID).getDecimalRounding(),
                        RoundingMode.UP);
                int numerator = bom.getOrder2BaseNumerator();
                int denominator = bom.getOrder2BaseDenominator();
                // Converts to the base unit by numerator over denominator, rounding up to 3
                // decimals. For example, 2.5 × 1000 / 1 = 2500.000. A zero denominator makes
                // divide throw.
                BigDecimal baseQuantity = demandQuantity.multiply(new BigDecimal(numerator)).divide(
                        new BigDecimal(denominator), 3, RoundingMode.UP);
                if (sign != 0) {
                    doc.setValueNoChanged("BOMDemandQuantity", bom.getOID(),
                            baseQuantity.abs().multiply(new BigDecimal(-1)));
                    doc.setValueNoChanged("BusinessBOMDemandQuantity", bom.getOID(),
                            demandQuantity.abs().multiply(new BigDecimal(-1)));
                } else {
                    doc.setValueNoChanged("BOMDemandQuantity", bom.getOID(), baseQuantity);
                    doc.setValueNoChanged("BusinessBOMDemandQuantity", bom.getOID(), demandQuantity);
                }
            }
        }
    }

	/**
	 * 根据数量设置组件需求数量
	 * 
	 * @param doc
	 * @param bom
	 * @param quantity
	 * @throws Throwable
	 */
    private void setBomDemandQuantities(RichDocument doc, EPP_ProductionOrder_BOM bom, BigDecimal quantity)
            throws Throwable {
        // The business quantity is not rounded here, unlike the regular path, which rounds to the
        // unit's decimals.
        BigDecimal originalQuantity = quantity.multiply(bom.getBusinessBaseQuantity());
        Long OID = bom.getOID();
        int numerator = bom.getOrder2BaseNumerator();
        int denominator = bom.getOrder2BaseDenominator();
        //基本单位基本用量与坚挺器组件用量，都用基本单位的数量
        BigDecimal baseQuantity = originalQuantity.multiply(new BigDecimal(numerator)).divide(
                new BigDecimal(denominator), 3, RoundingMode.UP);
        // 非标准物料直接分配给自己
        if (bom.getDiscontinuationType() == 1 && !"X".equalsIgnoreCase(bom.getFollowupItem())) {
            doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
            doc.setValueNoChanged("BOMDemandQuantity", OID, baseQuantity);
            doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, originalQuantity);
        } else if (bom.getDiscontinuationType() == 1 && "X".equalsIgnoreCase(bom.getFollowupItem())) {// 非标将后续项目设置为X，换成了标准物料，需求数量设置为0
            doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
            // A non-standard item with follow-up X, and a type 5 row, keep their original quantity
            // but get zero demand.
            doc.setValueNoChanged("BOMDemandQuantity", OID, BigDecimal.ZERO);
            doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, BigDecimal.ZERO);
            // 停用物料直接分配给自己
        } else if (bom.getDiscontinuationType() == 2) {
            doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
            doc.setValueNoChanged("BOMDemandQuantity", OID, baseQuantity);
            doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, originalQuantity);
            // 无反冲物料直接分配给自己
        } else if (bom.getDiscontinuationType() == 3) {
            doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
            doc.setValueNoChanged("BOMDemandQuantity", OID, baseQuantity);
            doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, originalQuantity);

            // 批次分类
        } else if (bom.getDiscontinuationType() == 5) {
            doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
            doc.setValueNoChanged("BOMDemandQuantity", OID, BigDecimal.ZERO);
            doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, BigDecimal.ZERO);
            // 替代物料
        } else if (!"".equals(bom.getSubstituteProjectGroup())) {
            // 替代原材料比例
            int substitutionRatio = bom.getEnablePercent();
            // The demand share comes from the enable percent. For example, original 200 at 30
            // gives 60, which is then converted to the base unit.
            BigDecimal businessDemandQuantity = originalQuantity.multiply(
                    TypeConvertor.toBigDecimal(Integer.valueOf(substitutionRatio))).divide(new BigDecimal(100));
            BigDecimal baseDemandQuantity = businessDemandQuantity.multiply(new BigDecimal(numerator)).divide(
                    new BigDecimal(denominator), 3, RoundingMode.UP);
            doc.setValueNoChanged("OriginalQuantity", OID, originalQuantity);
            doc.setValueNoChanged("BOMDemandQuantity", OID, baseDemandQuantity);
            doc.setValueNoChanged("BusinessBOMDemandQuantity", OID, businessDemandQuantity);
        }
    }

    @FunctionSetValue
    public String checkRoutingControlCode(String processNo, Long controlCodeID) throws Throwable {
        PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
        // 评估控制码
        EPP_ControlCode controlcode = null;
        // 如果控制码为空或者为0，那么返回成功
        if (controlCodeID <= 0L)
            return "";
        else {
            controlcode = EPP_ControlCode.load(this._context, controlCodeID);
            // 如果不是无需确认，直接返回成功
            if (controlcode.getConfirmType() != 3)
                return "";
        }
        if (productionorder.epp_productionOrder_BOMs() == null
                || productionorder.epp_productionOrder_BOMs().size() == 0)
            return "";
        List<EPP_ProductionOrder_BOM> productionorder_BOMs = productionorder.epp_productionOrder_BOMs(
                "ProcessNo", processNo);
        if (productionorder_BOMs != null && productionorder_BOMs.size() > 0) {
            for (EPP_ProductionOrder_BOM bom : productionorder_BOMs) {
                // Any backflush component assigned to this operation number blocks the change.
                if (bom.getIsBlackflush() == 1)
                    throw new Exception("工序" + processNo + "已经分配到反冲物料组件，不可以修改为不需要确认的工序");
            }
        }
        return "";
    }

    // 获取销售订单的交货日期
    public Long getDeliveryDate() throws Throwable {
        PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
        Long saleOrderOID = productionorder.getSaleOrderBillID();
        // With no linked sales order, 0 is returned instead of loading one.
        if (saleOrderOID <= 0L)
            return Long.valueOf(0L);
        ESD_SaleOrderHead salesOrder = ESD_SaleOrderHead.load(this._context, saleOrderOID);
        return salesOrder.getSchedulelineDate();
    }

    // 获取销售订单的售达方
    public Long getSoldToPartyID() throws Throwable {
        PP_ProductionOrder productionorder = PP_ProductionOrder.parseEntity(this._context);
        Long OID = productionorder.getSaleOrderBillID();
        if (OID <= 0L)
            return Long.valueOf(0L);
        ESD_SaleOrderHead salesOrder = ESD_SaleOrderHead.load(this._context, OID);
        return salesOrder.getSoldToPartyID();
    }

    // 批量领料
    public void productOrderPush261(Long postingDate, String prodOrder) throws Throwable {
        // The order OIDs arrive as one comma-separated string. An empty string is rejected with an
        // error rather than ignored.
        if (prodOrder.length() == 0)
            throw new Exception("未选择需要发料的生产订单!");
        String[] prodOrderArr = prodOrder.split(",");
        Long prodOrderOID = 0L;

        RichDocument doc = null;
        EMM_MoveType moveType = null;
        int flag = 1;
        try {
            for (int i = 0; i < prodOrderArr.length; i++) {
                prodOrderOID = TypeConvertor.toLong(prodOrderArr[i]);
                PP_ProductionOrder productorder = PP_ProductionOrder.load(this._context, prodOrderOID);
                // 是否拥有REL 状态
                int RELFlag = ((EGS_ObjectSystemStatus4Bill) productorder
                        .egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0)).getIsStatusSelect();
                // 是否拥有PREL 状态
                int PRELFlag = ((EGS_ObjectSystemStatus4Bill) productorder
                        .egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0)).getIsStatusSelect();
                // 是否拥有TECO 状态
                int TECOFlag = ((EGS_ObjectSystemStatus4Bill) productorder
                        .egs_objectSystemStatus4Bills("SystemStatusCode", "TECO").get(0)).getIsStatusSelect();
                // 是否拥有CLSD 状态
                int CLSDFlag = ((EGS_ObjectSystemStatus4Bill) productorder
                        .egs_objectSystemStatus4Bills("SystemStatusCode", "CLSD").get(0)).getIsStatusSelect();
                // 是否拥有DLFL 状态
                int DLFLFlag = ((EGS_ObjectSystemStatus4Bill) productorder
                        .egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL").get(0)).getIsStatusSelect();
                // A row qualifies only with REL or PREL set and none of TECO, CLSD or DLFL. Orders
                // that fail this are skipped without an error.
                if (((RELFlag != 0) || (PRELFlag != 0)) && (TECOFlag != 1) && (CLSDFlag != 1) && (DLFLFlag != 1)) {
                    // One material document collects all qualifying orders. Its move type and
                    // plant come from the first qualifying order.
                    if (doc == null) {
                        moveType = EMM_MoveType.loader(this._context).Code("261").load();
                        doc = newMoveDocument("MM_MSEG", "MB1A", moveType.getOID());
                        doc.setHeadFieldValue("HeadPostingDate", postingDate);
                        doc.setHeadFieldValue("HeadDocumentDate", postingDate);
                        // 设置单头的过账日期、凭证日期
                        doc.setHeadFieldValue("HeadPostingDate_MSEG", postingDate);
                        doc.setHeadFieldValue("HeadDocumentDate_MSEG", postingDate);
                        doc.setHeadFieldValue("HeadMoveTypeID_NODB4Other", moveType.getOID());
                        doc.setHeadFieldValue("HeadPlantID", productorder.getPlanPlantID());
                    }
                    // 设置单头生产订单为默认
                    doc.setHeadFieldValue("HeadOrderCategory", "10");
                    // These head fields are overwritten for each qualifying order, so the last one
                    // in the list is what remains.
                    doc.setHeadFieldValue("HeadPPOrderNo", prodOrderOID);
                    // 设置行项目的生产订单为默认
                    doc.setHeadFieldValue("LeadOrderCategory", "10");
                    doc.setHeadFieldValue("LeadPPOrderNoProcess", "");
                    doc.setHeadFieldValue("LeadPPOrderNo", prodOrderOID);
                }
            }
            // 打开物料凭证单
            JSONObject json = new JSONObject();
            json.put("formKey", "MM_MSEG");
            json.put("doc", doc.toJSON());
            this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
        } catch (Throwable e) {
            flag = 0;
            // The exception is rethrown unchanged after flag is reset.
            throw e;
        }
    }

    // 生成新单据的方法
    private RichDocument newMoveDocument(String key, String tCode, Long moveTypeID) throws Throwable {
        Paras p = new Paras();
        p.put("_Refresh", Boolean.valueOf(false));
        p.put("T_Code", tCode);
        p.put("HeadMoveTypeID", moveTypeID);
        return MidContextTool.newDocument(this.getMidContext(), key, p);
    }

    // 生产订单批量ATP
    public void ProdutionOrderBatchATP(String prodOrder) throws Throwable {
        if (prodOrder.equals(""))
            return;
        // This list is split on ':', while the batch issue and delete paths here split on ','.
        String[] prodOrderArr = prodOrder.split(":");
        for (int i = 0; i < prodOrderArr.length; i++) {
            Long prodOrderOID = TypeConvertor.toLong(prodOrderArr[i]);
            PP_ProductionOrder ProductionOrder = PP_ProductionOrder.load(this._context, prodOrderOID);

            // A new ATP formula is created for each order, so no check state carries over between
            // orders.
            ATPFormula atpFormula = new ATPFormula(this.getMidContext());
            atpFormula.availabilityCheck4ProductionOrder(ProductionOrder);
        }
    }

    // 批量下达
    public void ProdutionOrderBatchIssued(String prodOrder, Long confirmationDate) throws Throwable {
        if (prodOrder.length() == 0)
            return;
        ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
        prodFormula.issueOrders(prodOrder, confirmationDate);
    }

    // 批量关闭
    public void productionOrderBatchClose(String prodOrder, Long closeDate) throws Throwable {
        if (prodOrder.length() == 0)
            return;
        ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
        prodFormula.closeOrders(prodOrder, closeDate);
    }

    // 批量取消关闭
    public void prOrderBatchCancelClose(String prodOrder) throws Throwable {
        if (prodOrder.length() == 0)
            return;
        ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
        prodFormula.cancelCloseOrders(prodOrder);
    }

    // 批量TECO
    public void prOrderBatchTeco(String prodOrder, Long tecoDate) throws Throwable {
        ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
        prodFormula.tecoOrders(prodOrder, tecoDate);
    }

    // 批量取消技术完成
    public void prOrderBatchCancelTeco(String prodOrder) throws Throwable {
        if (prodOrder.length() == 0)
            return;
        ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
        prodFormula.cancelTecoOrders(prodOrder);
    }

    // 批量删除生产订单
    public void productionOrderBatchDelete(String prodOrder) throws Throwable {
        if (prodOrder.length() == 0)
            return;
        String[] prodOrderArr = prodOrder.split(",");
        for (int i = 0; i < prodOrderArr.length; i++) {
            Long prodOrderOID = TypeConvertor.toLong(prodOrderArr[i]);
            PP_ProductionOrder prod = PP_ProductionOrder.load(this._context, prodOrderOID);
            // 是否拥有DLFL状态
            int DLFLFlag = ((EGS_ObjectSystemStatus4Bill) prod.egs_objectSystemStatus4Bills("SystemStatusCode", "DLFL")
                    .get(0)).getIsStatusSelect();
            if (DLFLFlag == 0) {
                ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
                // deleteOrders receives the whole comma-separated string, once for each listed
                // order whose DLFL flag is 0.
                prodFormula.deleteOrders(prodOrder);
            }
        }
    }

    // 批量恢复删除生产订单
    public void productionOrderBatchDeletedRecover(String prodOrder) throws Throwable {
        if (prodOrder.length() == 0)
            return;
        ProductionOrderOperationFormula prodFormula = new ProductionOrderOperationFormula(this.getMidContext());
        prodFormula.recoverDeletedOrders(prodOrder);
    }

    // 根据工厂与产品组获取业务范围
    public Long getBusinessAreaID(Long plantID, Long divisionID) throws Throwable {
        EGS_BusinessAreaTOPlant businessArea = EGS_BusinessAreaTOPlant.loader(this._context).PlantID(plantID).DivisionID(divisionID).load();
        // With no mapping for this plant and division, 0 is returned.
        if (businessArea == null)
            return 0L;
        else
            return businessArea.getBusinessAreaID();
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void setGoodsMovementIndicator() throws Throwable {
        PP_GoodsMovmentList productionorder = PP_GoodsMovmentList.parseEntity(this._context);
        for (EMM_MaterialDocument materialDocument : productionorder.emm_materialDocuments()) {
            int isFromReverse = materialDocument.getIsFromReverse();
            Long moveTypeID = materialDocument.getMoveTypeID();
            if (moveTypeID <= 0L)
                continue;
            EMM_MoveType moveType = EMM_MoveType.load(this._context, moveTypeID);
            // Move types 101, 102 and 122 always get indicator 4, whether or not the row comes
            // from a reversal.
            if (moveType.getCode().equalsIgnoreCase("101") || moveType.getCode().equalsIgnoreCase("102")
                    || moveType.getCode().equalsIgnoreCase("122"))
                materialDocument.setGoodsMovementIndicator_NODB(4);
            else {
                // A row that is not a reversal is classed by its own source OID. A reversal is
                // classed by the source OID of the material document it reverses, or else by its
                // production order BOM link.
                if (isFromReverse == 0) {
                    if (materialDocument.getSrcOID() > 0L)
                        materialDocument.setGoodsMovementIndicator_NODB(1);
                    else
                        materialDocument.setGoodsMovementIndicator_NODB(2);
                } else {
                    // 若为非标准物料对应的组件标识
                    Long srcMSEGBillDtlID = materialDocument.getSrcMSEGBillDtlID();
                    if (srcMSEGBillDtlID > 0L) {
                        EMM_MaterialDocument mseg = EMM_MaterialDocument.load(this._context, srcMSEGBillDtlID);
                        if (mseg.getSrcOID() > 0L)
                            materialDocument.setGoodsMovementIndicator_NODB(1);
                        else
                            materialDocument.setGoodsMovementIndicator_NODB(2);
                    } else {
                        // 若为组件对应的组件标识
                        if (materialDocument.getSrcPPOrderBOMBillDtlID() > 0L)
                            materialDocument.setGoodsMovementIndicator_NODB(1);
                        else
                            materialDocument.setGoodsMovementIndicator_NODB(2);
                    }
                }
            }
        }

        // Sorting runs only after every row has its indicator set.
        this.sortMaterialDocuments(productionorder.emm_materialDocuments());
    }
}
