package com.vellelia.erp.pp.function;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.purchase.ItemCategoriesFormula;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Keeps a production order's external operations and non-stock BOM items in step with a single
 * purchase requisition.
 */
public class ProductionOrderFormula extends EntityContextAction {

    private void syncPurchaseRequisition(PP_ProductionOrder productionOrder) throws Throwable{

        Long oid = productionOrder.document.getID();

        List<EPP_ProductionOrder_Routing> routings = productionOrder.epp_productionOrder_Routings();
        List<EPP_ProductionOrder_BOM> productionOrderBOMs = productionOrder.epp_productionOrder_BOMs();
        List<EMM_PR_AccountAssignDtl>  accountAssignDtls  = EMM_PR_AccountAssignDtl.loader(_context).
                OrderNo(oid).
                loadList();

        // At most one requisition per production order is kept. It is created or loaded lazily by
        // the first routing or BOM row that needs it and shared by all later rows.
        MM_PurchaseRequisition mmPurchaseRequisition = null;
        for (EPP_ProductionOrder_Routing routing : routings) {
            EPP_ControlCode code = EPP_ControlCode.load(_context,routing.getControlCodeID());
            if(code.getExternalProcessing().equalsIgnoreCase("+")){
                if(null == mmPurchaseRequisition){
                    // A requisition already linked to this order is found through its account
                    // assignment rows, and the first row's SOID picks it. A new requisition is
                    // built only when the loader returns null.
                    if(null == accountAssignDtls) {
                        mmPurchaseRequisition = (MM_PurchaseRequisition) newBillEntity(MM_PurchaseRequisition.class);
                        initPurchaseRequisitionHead(mmPurchaseRequisition);
                    } else {
                        Long parentID = accountAssignDtls.get(0).getSOID();
                        mmPurchaseRequisition = MM_PurchaseRequisition.load(_context,parentID);
                    }
                }
                mmPurchaseRequisition.setNotRunValueChanged();
                addRoutingRequisitionItem(mmPurchaseRequisition,routing);
            }
        }

        for(EPP_ProductionOrder_BOM orderBOM : productionOrderBOMs){
            Long assemblyTypeID = orderBOM.getAssemblyTypeID();
            EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context,assemblyTypeID);
            // Only BOM rows that are neither stock-managed nor class items, and not text items,
            // get a requisition item. The deletion loops and the row-number refresh below test
            // only the first two conditions.
            if(!(assemblyType.getStockManage() == 0 && assemblyType.getClassProject() == 0 && assemblyType.getTextProject() != 1)) {
                continue;
            }
            if(null == mmPurchaseRequisition){
                if(null == accountAssignDtls) {
                    mmPurchaseRequisition = (MM_PurchaseRequisition) newBillEntity(MM_PurchaseRequisition.class);
                    initPurchaseRequisitionHead(mmPurchaseRequisition);
                } else {
                    Long parentID = accountAssignDtls.get(0).getSOID();
                    mmPurchaseRequisition = MM_PurchaseRequisition.loader(_context).BillID(parentID).loadNotNull();
                }
            }
            mmPurchaseRequisition.setNotRunValueChanged();
            addBomRequisitionItem(mmPurchaseRequisition,orderBOM);
        }

        RichDocument document = this.getDocument();
        DataTable routingTable = document.getDataTable("EPP_ProductionOrder_Routing");
        // Deleted rows (state 3) must be visible for the deletion scans below. Both exit paths
        // switch this back off.
        routingTable.setShowDeleted(true);
        DataTable orderTable = document.getDataTable("EPP_ProductionOrder_BOM");
        orderTable.setShowDeleted(true);
        Long deleteOID = 0L;
        // 行状态 3 表示已删除
        if(null == mmPurchaseRequisition){
            for(int i = 0; i < routingTable.size(); i++){
                int state = routingTable.getState(i);
                Long ControlCodeID = routingTable.getLong(i,"ControlCodeID");
                EPP_ControlCode code = EPP_ControlCode.load(_context,ControlCodeID);
                if(code.getExternalProcessing().equalsIgnoreCase("+") && state == 3){
                    deleteOID = routingTable.getLong(i,"PurchaseReqID");
                    break;
                }
            }
            if(deleteOID <= 0){
                for(int i = 0; i < orderTable.size(); i++){
                    int state = orderTable.getState(i);
                    Long assemblyTypeID = orderTable.getLong(i,"AssemblyTypeID");
                    EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context,assemblyTypeID);
                    if(assemblyType.getStockManage() == 0 && assemblyType.getClassProject() == 0){
                        if(state == 3){
                            deleteOID = orderTable.getLong(i,"PurchaseReqID");
                            break;
                        }
                    }
                }
            }
            if(deleteOID > 0){
                delete(MM_PurchaseRequisition.load(this.getMidContext(),deleteOID));
            }
            routingTable.setShowDeleted(false);
            orderTable.setShowDeleted(false);
            return;
        }
/*******************************************删除子项******************************************************************/
        for(int i = 0; i < routingTable.size(); i++) {
            Long ControlCodeID = routingTable.getLong(i, "ControlCodeID");
            EPP_ControlCode code = EPP_ControlCode.load(_context,ControlCodeID);
            if (code.getExternalProcessing().equalsIgnoreCase("+") && 3 == routingTable.getState(i)
                    && 0 < routingTable.getLong(i, "PurchaseReqID")) {
                EMM_PurchaseRequisitionDtl dtl = mmPurchaseRequisition.emm_purchaseRequisitionDtl((long)routingTable.getInt(i,"PurchaseReqDtlID"));
                if(dtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0){
                    throw new Exception("外协工序" + routingTable.getString(i,"ProcessNo") + "对应采购申请已生成采购订单，无法删除");
                }
                List<EMM_PR_AccountAssignDtl> requisitionItemList = mmPurchaseRequisition.emm_pR_AccountAssignDtls("POID", dtl.getOID());
                if (null != requisitionItemList && requisitionItemList.size() > 0) {
                    List<EMM_ComponentBill> componentBillList = mmPurchaseRequisition.emm_componentBills("POID", dtl.getOID());
                    if (null != componentBillList && componentBillList.size() > 0) {
                        // 删除该外协工序对应的组件行
                        for (EMM_ComponentBill componentBill : componentBillList) {
                            // Component rows go before the account assignment and the item itself,
                            // so none is left pointing at a removed item.
                            mmPurchaseRequisition.deleteEMM_ComponentBill(componentBill);
                        }
                    }
                    // Only the first account assignment row is removed. The item itself is removed
                    // only when at least one assignment exists.
                    mmPurchaseRequisition.deleteEMM_PR_AccountAssignDtl(requisitionItemList.get(0));
                    mmPurchaseRequisition.deleteEMM_PurchaseRequisitionDtl(dtl);
                }
            }
        }
        routingTable.setShowDeleted(false);

        for(int i = 0; i < orderTable.size(); i++){
            Long assemblyTypeID = orderTable.getLong(i,"AssemblyTypeID");
            EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context,assemblyTypeID);
            if(assemblyType.getStockManage() == 0 && assemblyType.getClassProject() == 0) {
                if (3 == orderTable.getState(i) && 0 < orderTable.getLong(i, "PurchaseReqID")) {
                    EMM_PurchaseRequisitionDtl dtl = mmPurchaseRequisition.emm_purchaseRequisitionDtl(orderTable.getLong(i,"PurchaseReqDtlID"));
                    if(dtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0){
                        throw new Exception("外协工序" + orderTable.getString(i,"ProcessNo") + "对应采购申请已生成采购订单，无法删除");
                    }
                    List<EMM_PR_AccountAssignDtl> requisitionItemList = mmPurchaseRequisition.emm_pR_AccountAssignDtls("POID", dtl.getOID());
                    if (null != requisitionItemList && requisitionItemList.size() > 0) {
                        mmPurchaseRequisition.deleteEMM_PR_AccountAssignDtl(requisitionItemList.get(0));
                        mmPurchaseRequisition.deleteEMM_PurchaseRequisitionDtl(dtl);
                    }
                }
            }
        }
        orderTable.setShowDeleted(false);

        // Copies each item's stored sequence back onto its source row after deletions. Every
        // external routing and non-stock BOM row must by now point to an item that still exists.
        for(EPP_ProductionOrder_Routing routing : routings){
            EPP_ControlCode code = EPP_ControlCode.load(_context,routing.getControlCodeID());
            if(code.getExternalProcessing().equalsIgnoreCase("+")){
                routing.setPurchaseReqItemRow(mmPurchaseRequisition.emm_purchaseRequisitionDtl(routing.getPurchaseReqDtlID()).getSequence());
            }
        }
        for(EPP_ProductionOrder_BOM bom : productionOrderBOMs){
            Long assemblyTypeID = bom.getAssemblyTypeID();
            EPP_AssemblyType assemblyType = EPP_AssemblyType.load(_context,assemblyTypeID);
            if(assemblyType.getStockManage() == 0 && assemblyType.getClassProject() == 0) {
                bom.setPurchaseReqItemRow(mmPurchaseRequisition.emm_purchaseRequisitionDtl(bom.getPurchaseReqDtlID()).getSequence());
            }
        }
        // Saved once, after every item, deletion and back-link has been applied.
        this.save(mmPurchaseRequisition,"Macro_MidSave()");
    }

    // 初始化采购申请表头
    private void initPurchaseRequisitionHead(MM_PurchaseRequisition newPurchaseRequisition) throws Throwable {
        PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);
        EMM_PurchaseRequisitionHead head = newPurchaseRequisition.emm_purchaseRequisitionHead();
        head.setClientID(order.getClientID());
        // Marks the requisition as a subcontract order. The document type must be the one with
        // code "B-NB" and bill type "B".
        head.setIsSubContractOrder(1);
        head.setDocumentDate(ERPDateUtil.getNowDateLong());
        Long userID = this.getMidContext().getEnv().getUserID();
        // Creator and modifier are both the current user, and the create and modify times are read
        // by separate calls.
        head.setCreator(userID);
        head.setCreateTime(ERPDateUtil.getNowTime());
        head.setModifier(userID);
        head.setModifyTime(ERPDateUtil.getNowTime());
        Long billTypeID = EMM_DocumentTypes.loader(_context).Code("B-NB").MM_BillType("B").loadNotNull().getOID();
        head.setDocumentTypeID(billTypeID);

    }

    // EPP_ProductionOrder_BOM ->  MM_PurchaseRequisition
    private void addBomRequisitionItem(MM_PurchaseRequisition requisition,EPP_ProductionOrder_BOM orderBOM) throws Throwable {
        Boolean billItemExit = false;
        EMM_PurchaseRequisitionDtl requisitionItem = null;
        EMM_PR_AccountAssignDtl requisitionItemAssignment = null;
        List<EMM_PurchaseRequisitionDtl> requisitionItemList = requisition.
                emm_purchaseRequisitionDtls("OID", orderBOM.getPurchaseReqDtlID());

        if(null != requisitionItemList && requisitionItemList.size() > 0){
            billItemExit = true;
            requisitionItem = requisitionItemList.get(0);
            List<EMM_PR_AccountAssignDtl> requisitionItemAssignmentList = requisition.
                    emm_pR_AccountAssignDtls("POID",requisitionItem.getOID());
            // An existing item is expected to carry at least one account assignment, and the first
            // one is reused.
            requisitionItemAssignment = requisitionItemAssignmentList.get(0);
        }

        if(!billItemExit){
            requisitionItem = requisition.newEMM_PurchaseRequisitionDtl();
            requisitionItem.setSOID(requisition.getBillID());
            requisitionItem.setCreateIndicator("F");
            // The sequence is taken from the item count read after the new row is created.
            requisitionItem.setSequence(requisition.emm_purchaseRequisitionDtls().size());
            requisitionItemAssignment = requisition.newEMM_PR_AccountAssignDtl();
            requisitionItemAssignment.setPOID(requisitionItem.getOID());
            requisitionItemAssignment.setSequence(requisition.emm_pR_AccountAssignDtls().size());
            // Back-links are written only for a new item; an existing item is found again through
            // PurchaseReqDtlID. Here the requisition is referenced by its bill ID, while the
            // routing path uses its OID.
            orderBOM.setPurchaseReqID(requisition.getBillID());
            orderBOM.setPurchaseReqDtlID(requisitionItem.getOID());
            orderBOM.setPurchaseReqItemRow(requisitionItem.getSequence());
        }

        fillRequisitionItemFromBom(requisitionItem,orderBOM);
        fillAccountAssignment(requisitionItemAssignment, requisitionItem,orderBOM.getCostElementID(),orderBOM.getOID());
    }

    private void addRoutingRequisitionItem(MM_PurchaseRequisition mmPurchaseRequisition, EPP_ProductionOrder_Routing routing) throws Throwable{
        Boolean billItemExit = false;
        EMM_PurchaseRequisitionDtl requisitionItem = null;
        EMM_PR_AccountAssignDtl requisitionItemAssignment = null;
        List<EMM_PurchaseRequisitionDtl> requisitionItemList = mmPurchaseRequisition.
                emm_purchaseRequisitionDtls("OID",routing.getPurchaseReqDtlID());
        if(null != requisitionItemList && requisitionItemList.size() != 0){
            billItemExit = true;
            requisitionItem = requisitionItemList.get(0);
            List<EMM_PR_AccountAssignDtl> requisitionItemAssignmentList = mmPurchaseRequisition.
                    emm_pR_AccountAssignDtls("POID",requisitionItem.getOID());
            requisitionItemAssignment = requisitionItemAssignmentList.get(0);
        }
        if(!billItemExit){
            requisitionItem = mmPurchaseRequisition.newEMM_PurchaseRequisitionDtl();
            requisitionItem.setSequence(mmPurchaseRequisition.emm_purchaseRequisitionDtls().size());
            requisitionItem.setIsClosed(0);
            requisitionItem.setCreateIndicator("F");
            requisitionItemAssignment = mmPurchaseRequisition.newEMM_PR_AccountAssignDtl();
            requisitionItemAssignment.setSequence(mmPurchaseRequisition.emm_pR_AccountAssignDtls().size());
            requisitionItemAssignment.setPOID(requisitionItem.getOID());
            routing.setPurchaseReqID(mmPurchaseRequisition.getOID());
            routing.setPurchaseReqDtlID(requisitionItem.getOID());
            routing.setPurchaseReqItemRow(requisitionItem.getSequence());
        }
        // Written on every call, including for items found again, so the routing always points at
        // the item just filled.
        routing.setPurchaseReqDtlID(requisitionItem.getOID());
        fillRequisitionItemFromRouting(requisitionItem,routing);
        // Outsourcing flag 0 drops any component rows on the item. Otherwise the item's components
        // are rebuilt from the order's BOM rows with the same process number.
        if(routing.getIsOntsourcing() == 0){
            List<EMM_ComponentBill> componentBillList = mmPurchaseRequisition.emm_componentBills("POID",requisitionItem.getOID());
            for(EMM_ComponentBill componentBill : componentBillList){
                mmPurchaseRequisition.deleteEMM_ComponentBill(componentBill);
            }
        } else{
            fillComponentBills(routing.getProcessNo(),requisitionItem.getOID(),requisitionItem.getRequestDate(),mmPurchaseRequisition);
        }
        fillAccountAssignment(requisitionItemAssignment,requisitionItem,routing.getCostElementID(),routing.getOID());
    }

    // 外协工序值映射
    private void fillRequisitionItemFromRouting(EMM_PurchaseRequisitionDtl requisitionItem, EPP_ProductionOrder_Routing routing) throws Throwable{
        PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);

        // Outsourced operations use item category "L"; all others use "_".
        if(routing.getIsOntsourcing() == 1){
            requisitionItem.setItemCategoryID(EMM_ItemCategories.loader(_context).Code("L").loadNotNull().getOID());
        } else {
            requisitionItem.setItemCategoryID(EMM_ItemCategories.loader(_context).Code("_").loadNotNull().getOID());

        }

        requisitionItem.setAccountAssignmentCategoryID(EGS_AccountAssignCategory.loader(_context).Code("F").loadNotNull().getOID());
        requisitionItem.setPlantID(routing.getPlantID());
        requisitionItem.setCompanyCodeID(getCompanyCodeByPlant(routing.getPlantID()));
        requisitionItem.setMaterialID(0L);
        requisitionItem.setShortText(routing.getText());
        // Order and base units are treated as equal, so business and base quantity are both the
        // process quantity.
        requisitionItem.setOrder2BaseNumerator(1);
        requisitionItem.setOrder2BaseDenominator(1);
        BigDecimal processQuantity = routing.getProcessQuantity() ;
        requisitionItem.setBusinessQuantity(processQuantity);
        requisitionItem.setBusinessUnitID(routing.getBaseUnitID());
        requisitionItem.setBaseQuantity(processQuantity);
        requisitionItem.setBaseUnitID(routing.getBaseUnitID());
        // Delivery and release dates both take the order's basic end date, and the request date
        // takes its basic start date.
        requisitionItem.setDeliveryDate(order.getBasicEndDate());
        requisitionItem.setRequestDate(order.getBasicStartDate());
        requisitionItem.setReleaseDate(order.getBasicEndDate());
        requisitionItem.setAccountAssignmentMeans(0); // 科目分配方式

        requisitionItem.setInfoRecordID(routing.getPurchaseInfoRecordID()); // 信息记录
        /**
         * 总价值 = 净价 * 工序数量 / 净价单位数量
         */
        requisitionItem.setTotalValue(
                routing.getNetPrice().multiply(processQuantity)
                        .divide(
                                routing.getNetPriceAmount(),
                                2,
                                RoundingMode.CEILING
                        ));
        requisitionItem.setValuationPriceUnit(BigDecimal.ONE);
        // Runs after the explicit assignments, so any field this mapping covers overrides the
        // value set above.
        ERPMapUtil.mapFieldsNoChanged("PP_ProductionOrder2MM_PurchaseRequisition"
                ,"EPP_ProductionOrder_Routing"
                ,requisitionItem.mM_PurchaseRequisition.document
                ,requisitionItem.getOID()
                ,routing.pP_ProductionOrder.document
                ,routing.getOID()
        );
    }



    /**
     * 外协工序拆分到采购申请此项中的物料单据
     * @param processNo :外协工序号
     * @param requisitionDtlOID : 外协工序对应的采购申请单据的微项oid
     */

    private void fillComponentBills(String processNo,Long requisitionDtlOID,Long requirementDate,MM_PurchaseRequisition requisition) throws Throwable {

        PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);
        List<EPP_ProductionOrder_BOM> bomList = order.epp_productionOrder_BOMs("ProcessNo",processNo);
        // 获取BOM明细行
        if(null == bomList || bomList.size() == 0){
            return;
        }
        // 将该工序下的BOM明细持久化至采购申请明细的组件行
        int counter = 1;
        EPP_MRPElementText MRPElementText = EPP_MRPElementText.loader(_context).Code("BB").load();   // 组件MRP元素文本
        // Read once before the loop, so matching by material sees only components that existed
        // beforehand. A material repeated in bomList and not yet present gets one new component
        // per row.
        List<EMM_ComponentBill> componentBillList = requisition.emm_componentBills("POID",requisitionDtlOID);
        for (EPP_ProductionOrder_BOM bom : bomList) {
            // 跳过联产品
            if(1 == bom.getIsCoProduct()){
                continue;
            }
            EMM_ComponentBill targetComponent = null;
            for(EMM_ComponentBill componentBill : componentBillList){
                if(componentBill.getMaterialID().equals(bom.getMaterialID())){
                    targetComponent = componentBill;
                    break;
                }
            }
            if(null == targetComponent){
                targetComponent = requisition.newEMM_ComponentBill();
                targetComponent.setPOID(requisitionDtlOID);
                // New components are numbered after the existing ones. With 2 existing and two
                // new, the new ones get 3 and 4.
                targetComponent.setSequence(componentBillList.size() + counter);
                targetComponent.setMRPElementID(MRPElementText.getOID());
                counter++;
                targetComponent.setMaterialID(bom.getMaterialID());
                targetComponent.setIsDeleted(0);   // 是否已删除
                targetComponent.setIsFinalIssue(0);   // 已最终出库
            }
            targetComponent.setPlantID(bom.getPlantID());
            targetComponent.setAssemblyTypeID(bom.getAssemblyTypeID());
            targetComponent.setBaseUnitID(bom.getBaseUnitID());
            targetComponent.setBusinessUnitID(bom.getBaseUnitID());
            targetComponent.setBusinessQuantity(bom.getBusinessDemandQuantity());
            targetComponent.setBaseQuantity(bom.getDemandQuantity());
            targetComponent.setBusinessBOMBaseQuantity(bom.getBusinessBaseQuantity());
            targetComponent.setBOMBaseQuantity(bom.getBaseQuantity());
            targetComponent.setMaterialBOMDtlID(bom.getMaterialBOMDtlID()); //  物料BOM明细
            targetComponent.setMaterialSupplyIndicator(bom.getMaterialSupplyIndicator());
            targetComponent.setRelevancyToCostingID(bom.getRelevancyToCostingID()); // 与成本相关
            targetComponent.setOrder2BaseDenominator(1);
            targetComponent.setOrder2BaseNumerator(1);
            targetComponent.setAssemblyLossRate(bom.getAssemblyLossRate());   //   组件报废率
            targetComponent.setProcessLossRate(bom.getProcessLossRate());   // 工艺报废率
            targetComponent.setIsQuantityFixed(bom.getIsQuantityFixed());
            // The requirement date passed in is the requisition item's request date, which is the
            // order's basic start date.
            targetComponent.setRequirementDate(requirementDate);
            // Sales order links are set only when the order carries a sales order item.
            if(order.getSaleOrderItemID() > 0){
                targetComponent.setSaleOrderBillID(order.getSaleOrderBillID());
                targetComponent.setIdentityID(order.getSaleOrderItemID());
            }
            targetComponent.setSourceMaterialID(order.getMaterialID());
            targetComponent.setStorageLocationID(bom.getStorageLocationID());
            targetComponent.setPPOrderBillID(order.getOID()); //生产订单单据oid
        }
    }

    /** 由BOM 直接持久化至采购申请
     * @param requisitionItem ： 采购申请此项
     * @param orderBOM ： 生产订单BOM明细
     */
    // EPP_ProductionOrder_BOM -> EMM_PurchaseRequisitionDtl
    private void fillRequisitionItemFromBom(EMM_PurchaseRequisitionDtl requisitionItem,EPP_ProductionOrder_BOM orderBOM) throws Throwable {
        // The order is taken from the BOM row's own bill entity rather than parsed from the
        // context.
        PP_ProductionOrder order = (PP_ProductionOrder)orderBOM.getBillEntity();
        requisitionItem.setAccountAssignmentCategoryID(EGS_AccountAssignCategory.loader(_context).Code("F").loadNotNull().getOID());
        requisitionItem.setItemCategoryID(new ItemCategoriesFormula(_context).searchItemCategories("_"));
        requisitionItem.setPlantID(orderBOM.getPlantID());
        requisitionItem.setCompanyCodeID(getCompanyCodeByPlant(orderBOM.getPlantID()));
        requisitionItem.setMaterialID(0L);
        requisitionItem.setAccountAssignmentMeans(0); // 科目分配方式
        requisitionItem.setShortText("非库存项目");
        requisitionItem.setOrder2BaseNumerator(orderBOM.getOrder2BaseNumerator());
        requisitionItem.setOrder2BaseDenominator(orderBOM.getOrder2BaseDenominator());
        requisitionItem.setBusinessQuantity(orderBOM.getBusinessDemandQuantity());
        requisitionItem.setBusinessUnitID(orderBOM.getBusinessUnitID());
        requisitionItem.setBaseQuantity(orderBOM.getDemandQuantity());
        requisitionItem.setBaseUnitID(orderBOM.getBaseUnitID());
        requisitionItem.setDeliveryDate(order.getBasicEndDate());
        requisitionItem.setRequestDate(order.getBasicStartDate());
        requisitionItem.setReleaseDate(order.getBasicEndDate());
        // Rounded up to 4 decimals. For example, demand 3 at price 10 for a price unit of 7 gives
        // 30 / 7 = 4.2857…, stored as 4.2858. NetPriceAmount must not be zero.
        requisitionItem.setTotalValue(orderBOM.getDemandQuantity().multiply(orderBOM.getPrice()).divide(orderBOM.getNetPriceAmount(),4,RoundingMode.CEILING));
        ERPMapUtil.mapFieldsNoChanged("PP_ProductionOrder2MM_PurchaseRequisition",
                "EPP_ProductionOrder_BOM",
                requisitionItem.mM_PurchaseRequisition.document,
                requisitionItem.getOID(),
                orderBOM.pP_ProductionOrder.document,
                orderBOM.getOID());
    }

    // 填充科目分配
    private void fillAccountAssignment(EMM_PR_AccountAssignDtl requisitionItemAssignment, EMM_PurchaseRequisitionDtl requisitionItem, Long costElementID, Long sourceOID) throws Throwable {
        PP_ProductionOrder order = PP_ProductionOrder.parseEntity(_context);
        // Copies the item's business quantity, so the item has to be filled before this is called.
        requisitionItemAssignment.setBusinessQuantity(requisitionItem.getBusinessQuantity());
        requisitionItemAssignment.setPOID(requisitionItem.getOID());
        ECO_CostElement element = ECO_CostElement.load(_context,costElementID);
        // The G/L account is set only when the cost element loads; otherwise any existing value is
        // left as it is.
        if(null != element){
            requisitionItemAssignment.setGLAccountID(element.getAccountID());
        }
        // Order category "10" is used both as the category and as the key for the order number
        // item.
        requisitionItemAssignment.setOrderCategory("10");
        requisitionItemAssignment.setOrderNo(order.getBillID());
        requisitionItemAssignment.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory("10"));
        requisitionItemAssignment.setBusinessAreaID(order.getBusinessAreaID());
        requisitionItemAssignment.setProfitCenterID(order.getProfitCenterID());
    }

    private Long getCompanyCodeByPlant(Long plant) throws Throwable {
        // A non-positive plant yields company code 0. The plant must not be null, because unboxing
        // it for the comparison throws NullPointerException.
        if(plant <= 0)  return Long.valueOf(0);
        BK_Plant bk_plant = BK_Plant.load(_context, plant);
        return bk_plant.getCompanyCodeID();
    }

}
