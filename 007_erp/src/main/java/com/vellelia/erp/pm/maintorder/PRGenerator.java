/*
 * Creates or updates purchase requisitions from a maintenance order's routing operations and BOM
 * components. `newInstance` captures the order's document and two flags. `generate` then walks
 * routing rows whose control code has external processing "+" and BOM rows whose item category has
 * code "N", and passes each one to `processRouting` or `processBOM`. Those methods get a
 * requisition through `getPurchaseRequisition`, which caches requisition documents in
 * `prDocumentMap`. A deleted source row has its requisition line flagged or removed; otherwise the
 * line is created or refilled, and the requisition SOID, line OID and item text are written back
 * onto the source row. Finally, requisitions left with no lines are deleted and the rest are
 * queued for delayed saving.
 */
package com.vellelia.erp.pm.maintorder;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PM_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EPM_MaintOrder_Routing;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPS_DefineAccAssCategory;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.PMCommonFormula;
import com.vellelia.erp.pm.utils.SimplifyUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购申请生成器
 */
public class PRGenerator extends EntityContextAction {
    /**
     * Takes its context from the order's document. A processing phase of 2 or more makes deleted
     * source rows flag their requisition lines with status 2 instead of removing them. An
     * `IsCollectionRequest` of 1 makes rows without a requisition share a single one.
     */
    public static PRGenerator newInstance(PM_MaintenanceOrder order) throws Throwable {
        RichDocument document = order.document;
        PRGenerator generator = new PRGenerator(document.getContext());
        generator.document = document;
        generator.isPhaseTwoOrLater = order.getMaintProcessingPhase() >= 2;
        generator.isCollectionRequest = order.getIsCollectionRequest() == 1;
        return generator;
    }

    /**
     * The maintenance order's document. Every routing and BOM table is read and written through
     * it.
     */
    RichDocument document;
    /**
     * Set only at the start of `generate`; `isDeletedRouting`, `isDeletedBOM` and the fill methods
     * read it, so they depend on `generate` having run first.
     */
    PM_MaintenanceOrder maintOrder;
    boolean isPhaseTwoOrLater;
    boolean isCollectionRequest;

    private PRGenerator(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Stays null until the first requisition is requested. Insertion order is kept, so the
     * collection-request branch reuses the first cached requisition and `generate` finishes
     * requisitions in the order they were cached.
     */
    Map<Long,RichDocument> prDocumentMap = null;
    /**
     * A `soid` of zero or less means the source row has no requisition yet. In collection mode the
     * first cached document is reused, which may be one loaded for an earlier row, or a new one is
     * created if the cache is empty; otherwise every call makes a new requisition. For example,
     * two unlinked routing rows give one requisition in collection mode and two without it. A
     * positive `soid` is looked up in the cache and loaded only on a miss.
     */
    public MM_PurchaseRequisition getPurchaseRequisition(Long soid) throws Throwable {
        if( prDocumentMap == null ) {
            prDocumentMap = new LinkedHashMap<>();
        }
        RichDocument document = null;
        if( soid <= 0 ) {
            //soid > 0 的情况都应是已存请求,所以只在soid <= 0 复用已存但未生成合法采购申请的实例
            if( isCollectionRequest ) {
                if( prDocumentMap.size() == 0 ) {
                    document = this.newPR();
                    prDocumentMap.put(document.getOID(),document);
                }else {
                    Iterator<RichDocument> iterator = prDocumentMap.values().iterator();
                    if( iterator.hasNext() ) {
                        document = iterator.next();
                    }
                }
            }else {
                document = this.newPR();
                prDocumentMap.put(document.getOID(),document);
            }
        } else if( (document = prDocumentMap.get(soid)) == null ) {
            document = MM_PurchaseRequisition.load(_context,soid).document;
            prDocumentMap.put(document.getOID(),document);
        }
        return MM_PurchaseRequisition.parseDocument(document);
    }

    /**
     * Creates the requisition bill entity and fills its header before returning the document that
     * gets cached.
     */
    public RichDocument newPR() throws Throwable {
        MM_PurchaseRequisition h = newBillEntity(MM_PurchaseRequisition.class);
        initNewRequisition(h);
        return h.document;
    }

    /**
     * Fixes the header's subcontract flag at 1 and its manual flag at 0, and takes the document
     * type from the account assignment category of order type 30.
     */
    private void initNewRequisition(MM_PurchaseRequisition h) throws Throwable {
        EMM_PurchaseRequisitionHead ph = h.emm_purchaseRequisitionHead();
        ph.setIsSubContractOrder(1);
        ph.setIsManuallyCreated(0);
        ph.setDocumentTypeID(getAccountAssignCategory().getPurchaseReqBillTypeID());
    }

    public void generate() throws Throwable {
        // Deleted routing and BOM rows must be visible to the loops so that `processRouting` and
        // `processBOM` can flag or remove their requisition lines; visibility is switched back off
        // at the end.
        document.getDataTable("EPM_MaintOrder_Routing").setShowDeleted(true);
        document.getDataTable("EPM_MaintenanceOrder_BOM").setShowDeleted(true);
        maintOrder = PM_MaintenanceOrder.parseDocument(document);
        //routing--------------------------------------------------------------------------------------
        List<EPM_MaintOrder_Routing> routingList = maintOrder.epm_maintOrder_Routings();
        StatusFormula sf = new StatusFormula(maintOrder.document.getContext());
        // A row with `RequisitionCreationControl` 1 is always skipped. A row with value 2 is
        // handled only while the order lacks system status "I0001" in "ORI". Any other value is
        // always handled; for example, value 2 passes before that status is set and is skipped
        // after.
        for( EPM_MaintOrder_Routing routing : routingList ) {
            //生成,手动点击两种方式
            //如果已经日渐,只有点击按钮才生成
            if(//下面filter出待生成的routing
                    routing.getRequisitionCreationControl() != 1 && (
                    !sf.hasSystemStatus("ORI","I0001") || routing.getRequisitionCreationControl() != 2 )
            ) {
                Long controlCodeId = routing.getControlCodeID();
                // The control code is loaded for each row. A missing control code skips the row,
                // and only external processing "+" leads to requisition work.
                EPP_ControlCode controlCode = EPP_ControlCode.loader(_context).OID(controlCodeId).load();
                if( controlCode != null && controlCode.getExternalProcessing().equalsIgnoreCase("+") ) {
                    processRouting(routing);
                }
            }
        }
        //BOM------------------------------------------------------------------------------------------
        List<EPM_MaintenanceOrder_BOM> bom_list = maintOrder.epm_maintenanceOrder_BOMs();
        for( EPM_MaintenanceOrder_BOM bom : bom_list ) {
            if(
                    bom.getRequisitionCreationControl() != 1
                    && ( !sf.hasSystemStatus("ORI","I0001")
                            ||  bom.getRequisitionCreationControl() != 2 )
            ) {
                // Category "N" is loaded for every BOM row that passes the filter, and it must
                // exist. Only rows of that category get requisition lines.
                EPP_ItemCategory category = EPP_ItemCategory.loader(_context).Code("N").loadNotNull();
                if( bom.getItemCategoryID().equals(category.getOID()) ) {
                    processBOM(bom);
                }
            }
        }
        // The map is still null when no row needed a requisition. A requisition whose line table
        // ended up empty is deleted, for example one whose only line was removed for a deleted
        // row; every other requisition goes to `PMCommonFormula` for delayed saving.
        if( prDocumentMap != null ) {
            PMCommonFormula f = new PMCommonFormula(_context);
            for( RichDocument document : prDocumentMap.values() ) {
                MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseDocument(document);
                if( document.getDataTable("EMM_PurchaseRequisitionDtl").size() == 0 ) {
                    delete(purchaseRequisition);
                }else {
                    f.addDelaySaveBill(purchaseRequisition);
                }
            }
        }
        // Restores normal row visibility after both loops, matching the switch made at the start.
        document.getDataTable("EPM_MaintOrder_Routing").setShowDeleted(false);
        document.getDataTable("EPM_MaintenanceOrder_BOM").setShowDeleted(false);
    }

    /**
     * 获取采购申请账户分配类别
     */
    public EPS_DefineAccAssCategory getAccountAssignCategory() throws Throwable {
        // The category is loaded on every call for order type 30. New headers use it for their
        // document type, and each detail fill uses it for the plant account assignment category.
        return EPS_DefineAccAssCategory.loader(_context).OrderType(Integer.parseInt("30")).load();
    }

    /**
     * A row counts as deleted when its table row state is 3, when its item status is 1, or when
     * the order's phase exceeds 2. Past phase 2, every routing row is therefore handled as
     * deleted.
     */
    public boolean isDeletedRouting(EPM_MaintOrder_Routing routing ) throws Throwable{
        int rowIndex = routing.get_RowIndex();
        return document.getDataTable("EPM_MaintOrder_Routing").getState(rowIndex) == 3
                || maintOrder.getMaintProcessingPhase() > 2
                //或者主数据有删除标记
                || routing.getStatusItem() == 1;
    }

    /**
     * Uses the same three tests as `isDeletedRouting`, applied to the BOM table and row.
     */
    public boolean isDeletedBOM(EPM_MaintenanceOrder_BOM bom ) throws Throwable{
        int rowIndex = bom.get_RowIndex();
        return document.getDataTable("EPM_MaintenanceOrder_BOM").getState(rowIndex) == 3
                || maintOrder.getMaintProcessingPhase() > 2
                //或者主数据有删除标记
                || bom.getStatusItem() == 1;
    }

    /**
     * For a deleted row, phase 2 or later only sets line status 2. Earlier phases remove the line
     * and clear the routing's three link fields, so a later run starts a fresh line. Otherwise the
     * linked line is reused or created, refilled, and given either service rows or one account
     * assignment row.
     */
    private void processRouting(EPM_MaintOrder_Routing routing ) throws Throwable{
        MM_PurchaseRequisition purchaseRequisition = getPurchaseRequisition(routing.getPurchaseReqSOID());
        EMM_PurchaseRequisitionDtl pr_dtl = null;
        if( isDeletedRouting(routing) ){
            pr_dtl = purchaseRequisition.emm_purchaseRequisitionDtl(routing.getPurchaseRequisitionDtlOID());
            if( isPhaseTwoOrLater ){
                pr_dtl.setStatusItem(2);
            }else {
                //单据没有保存过,直接删除
                purchaseRequisition.deleteEMM_PurchaseRequisitionDtl(pr_dtl);
                routing.setPurchaseReqSOID(0L);
                routing.setPurchaseRequisitioItem("");
                routing.setPurchaseRequisitionDtlOID(0L);
            }
        }else {
            Long controlCodeId = routing.getControlCodeID();
            EPP_ControlCode controlCode = EPP_ControlCode.loader(_context).OID(controlCodeId).load();

            //找pr来下的可用的dtl
            pr_dtl = purchaseRequisition.emm_purchaseRequisitionDtl(routing.getPurchaseRequisitionDtlOID());
            //pr上没有可用的dtl,mdatl上的是被删除的
            if( pr_dtl == null ) {
                // A new line's sequence comes from the detail count read right after it is
                // created. The routing stores that sequence as text, along with the requisition
                // SOID and line OID, so the next run finds this line.
                pr_dtl = purchaseRequisition.newEMM_PurchaseRequisitionDtl();
                pr_dtl.setSequence(purchaseRequisition.emm_purchaseRequisitionDtls().size());
                pr_dtl.setCreateIndicator("F");
                routing.setPurchaseReqSOID(purchaseRequisition.getSOID());
                routing.setPurchaseRequisitioItem(TypeConvertor.toString(pr_dtl.getSequence()));
                routing.setPurchaseRequisitionDtlOID(pr_dtl.getOID());
            }
            // Resetting status to 0 revives a line that an earlier run flagged with 2.
            pr_dtl.setStatusItem(0);
            fillDtlFromRouting(pr_dtl,routing);
            //服务填充
            if( controlCode.getIsService() != 0 ){
                List<EMM_PM_ServicesDtl> s_dtls = maintOrder.emm_pM_ServicesDtls("POID",routing.getOID());
                // The requisition's current detail row is pointed at `pr_dtl` while service rows
                // are created and filled, then restored to the saved bookmark.
                int bookMark = purchaseRequisition.document.getCurrentBookMark("EMM_PurchaseRequisitionDtl");
                purchaseRequisition.document.setCurrentBookMark("EMM_PurchaseRequisitionDtl",pr_dtl.getBookMark());

                for( EMM_PM_ServicesDtl servicesDtl : s_dtls ){
                    // A requisition service row is matched to its source through
                    // `SrcPMServiceDtlOID`. When it is new, it is attached under `pr_dtl` and
                    // takes the source's sequence.
                    EMM_PR_ServicesDtl service = SimplifyUtils.singleVal(
                            purchaseRequisition.emm_pR_ServicesDtls("SrcPMServiceDtlOID",servicesDtl.getOID())
                    );
                    if( service == null ) {
                        service = purchaseRequisition.newEMM_PR_ServicesDtl();
                        service.setSequence(servicesDtl.getSequence());
                        service.setPOID(pr_dtl.getOID());
                        service.setSrcPMServiceDtlOID(servicesDtl.getOID());
                    }
                    fillServiceDtl(service,servicesDtl,purchaseRequisition,servicesDtl.getCostElementID(),routing);
                }
                purchaseRequisition.document.setCurrentBookMark("EMM_PurchaseRequisitionDtl",bookMark);
            }else {
                //科目分配
                List<EMM_PR_AccountAssignDtl> ad_list = purchaseRequisition.emm_pR_AccountAssignDtls("POID",pr_dtl.getOID());
                EMM_PR_AccountAssignDtl accountAssignDtl = SimplifyUtils.singleValEnsure(ad_list);
                accountAssignDtl.setPMRoutingID(routing.getOID());
                fillAccountAssign(accountAssignDtl, pr_dtl,routing.getCostElementID());
            }
        }
    }

    /**
     * Service fields are copied on every run. The account assignment child is built only when none
     * exists under this service row, so its quantity, net amount, G/L account and cost center
     * reflect the first run only. Its columns are written by key and bookmark with
     * `setValueNoChanged`, and the grid trigger macro is evaluated afterwards.
     */
    private void fillServiceDtl(EMM_PR_ServicesDtl servicesDtl
            , EMM_PM_ServicesDtl emm_pM_ServicesDtl
            , MM_PurchaseRequisition purchaseRequisition
            , Long costElementID
            ,EPM_MaintOrder_Routing routing
    ) throws Throwable{
        servicesDtl.setServiceID(emm_pM_ServicesDtl.getServiceID());
        servicesDtl.setQuantity(emm_pM_ServicesDtl.getQuantity());
        servicesDtl.setGrossPrice(emm_pM_ServicesDtl.getPrice());
        servicesDtl.setIsUpdateCondition(emm_pM_ServicesDtl.getIsUpdateCondition());
        servicesDtl.setOverfulfillmentTolerance(emm_pM_ServicesDtl.getOverfulfillmentTolerance());
        servicesDtl.setIsPriceChangeAllowed(emm_pM_ServicesDtl.getIsPriceChangeAllowed());
        servicesDtl.setMaterialGroupID(emm_pM_ServicesDtl.getMaterialGroupID());
        servicesDtl.setPriceUnit(emm_pM_ServicesDtl.getPriceUnit());
        servicesDtl.setIsUnlimitedOver(emm_pM_ServicesDtl.getIsUnlimitedOver());
        servicesDtl.setCurrencyID(emm_pM_ServicesDtl.getCurrencyID());
        servicesDtl.setShortText(emm_pM_ServicesDtl.getShortText());
        servicesDtl.setUnitID(emm_pM_ServicesDtl.getUnitID());
        servicesDtl.setServiceSumPrice(emm_pM_ServicesDtl.getServiceSumMoney());
        EMM_PR_ServicesDtl_AssignDtl assignDtl = SimplifyUtils.singleVal(
                purchaseRequisition.emm_pR_ServicesDtl_AssignDtls("POID",servicesDtl.getOID())
        );
        if( assignDtl == null ){
            assignDtl = purchaseRequisition.newEMM_PR_ServicesDtl_AssignDtl();
            assignDtl.setPOID(servicesDtl.getOID());
            assignDtl.setSequence(1);
            assignDtl.setPMRoutingID(routing.getOID());
            purchaseRequisition.document.setValueNoChanged("SA_OrderCategory",assignDtl.getBookMark(),"30");
            purchaseRequisition.document.setValueNoChanged("SA_DynOrderIDItemKey",assignDtl.getBookMark(),"PM_MaintenanceOrder__Dic");
            // The dynamic order here is the routing's SOID, and the order category "30" matches
            // the one used in `fillAccountAssign`.
            purchaseRequisition.document.setValueNoChanged("SA_DynOrderID",assignDtl.getBookMark(),routing.getSOID());
            purchaseRequisition.document.setValueNoChanged("SA_QuantityPercentage",assignDtl.getBookMark(),servicesDtl.getQuantity());
            purchaseRequisition.document.setValueNoChanged("SA_NetMoney",assignDtl.getBookMark(),servicesDtl.getServiceSumPrice());
            // The G/L account comes from the cost element passed in, which is the source service
            // row's cost element.
            ECO_CostElement costElement = ECO_CostElement.load(_context, costElementID);
            purchaseRequisition.document.setValueNoChanged("SA_GLAccountID",assignDtl.getBookMark(),costElement.getAccountID());
            purchaseRequisition.document.setValueNoChanged("SA_CostCenterID",assignDtl.getBookMark(),servicesDtl.getCostCenterID());
            purchaseRequisition.document.evaluate("Macro_MM_PurchaseRequisition_GridTrigger()","");
        }
    }

    /**
     * PM_MaintOrder_Routing  Order(R)->PR(PR_DTL)
     */
    private void fillDtlFromRouting(EMM_PurchaseRequisitionDtl dtl, EPM_MaintOrder_Routing routing) throws Throwable{
        // The control code is loaded again. `IsService` equal to 1 selects item category "D"; any
        // other value selects "_".
        EPP_ControlCode controlCode = EPP_ControlCode.loader(_context).OID(routing.getControlCodeID()).load();
        if( controlCode.getIsService() == 1 ){
            dtl.setItemCategoryID(
                    EMM_ItemCategory.loader(_context).Code("D").loadNotNull().getOID()
            );
        }else {
            dtl.setItemCategoryID(
                    EMM_ItemCategory.loader(_context).Code("_").loadNotNull().getOID()
            );
        }
        dtl.setAccountAssignmentCategoryID(getAccountAssignCategory().getPlantAccoAssiCategoryID());
        // Plant, purchasing data, info record and vendor come straight from the routing. The same
        // vendor fills both the desired and the fixed vendor.
        dtl.setPlantID(routing.getPlantID());
        dtl.setPurchasingOrganizationID(routing.getPurchasingOrganizationID());
        dtl.setPurchasingGroupID(routing.getPurchasingGroupID());
        dtl.setMaterialGroupID(routing.getMaterialGroupID());
        dtl.setPurchaseInfoRecordID(routing.getPurchaseInfoRecordID());
        dtl.setDesiredVendorID(routing.getVendorID());
        dtl.setFixedVendorID(routing.getVendorID());
        //单据开始结束时间
        dtl.setDeliveryDate(maintOrder.getBasicEndDate());
        dtl.setRequestDate(maintOrder.getBasicStartDate());
        dtl.setReleaseDate(maintOrder.getBasicEndDate());
        dtl.setPlanDeliveryDays(routing.getPlannedDeliveryDay());

        // Routing lines carry no material. Text, quantity and unit come from the operation.
        dtl.setMaterialID(0L);  //没有物料
        dtl.setShortText(routing.getOperationShortText());
        dtl.setQuantity(routing.getOperationQuantity());
        dtl.setUnitID(routing.getOperationBaseUnitID());

        dtl.setPrice(routing.getNetPrice());
        dtl.setCurrencyID(routing.getNetPriceCurrencyID());
        dtl.setPriceQuantity(routing.getNetPriceQuantity());

        // The source and maintenance-order references both point at this routing row, under a
        // fixed form key.
        dtl.setSrcMaintenanceOrderSOID(routing.getSOID());
        dtl.setSrcMaintenanceOrderOID(routing.getOID());
        dtl.setSrcOID(routing.getOID());
        dtl.setSrcSOID(routing.getSOID());
        dtl.setSrcFormKey("PM_MaintenanceOrder");
    }


    /**
     * Follows the same pattern as `processRouting`, except that removing a line for a deleted BOM
     * row leaves the BOM's link fields as they were. Reservation references are copied only when
     * the line is first created.
     */
    private void processBOM(EPM_MaintenanceOrder_BOM bom) throws Throwable {
        MM_PurchaseRequisition purchaseRequisition = getPurchaseRequisition(bom.getPurchaseReqSOID());
        EMM_PurchaseRequisitionDtl dtl = null;
        if( isDeletedBOM(bom) ){
            dtl = purchaseRequisition.emm_purchaseRequisitionDtl(bom.getPurchaseRequisitionDtlOID());
            if( isPhaseTwoOrLater ){
                //删除之前改为请删除
                dtl.setStatusItem(2);
            }else {
                //单据没有保存过,直接删除
                purchaseRequisition.deleteEMM_PurchaseRequisitionDtl(dtl);
            }
        }else {
            //创建
            if( purchaseRequisition.emm_purchaseRequisitionDtl(bom.getPurchaseRequisitionDtlOID()) == null ) {
                dtl = purchaseRequisition.newEMM_PurchaseRequisitionDtl();
                dtl.setCreateIndicator("F");
                dtl.setSequence(purchaseRequisition.emm_purchaseRequisitionDtls().size());
                bom.setPurchaseReqSOID(purchaseRequisition.getSOID());
                bom.setPurchaseRequisitionDtlOID(dtl.getOID());
                bom.setPurchaseRequisitioItem(TypeConvertor.toString(dtl.getSequence()));

                dtl.setSettlementReservationSOID(bom.getReservationSOID());
                dtl.setSettlementReservationOID(bom.getReservationDtlOID());
            }else {
                dtl = purchaseRequisition.emm_purchaseRequisitionDtl(bom.getPurchaseRequisitionDtlOID());
            }
            dtl.setStatusItem(0);
            fillDtlFromBOM(dtl,bom);
            List<EMM_PR_AccountAssignDtl> ad_dtls = purchaseRequisition.emm_pR_AccountAssignDtls("POID",dtl.getOID());
            // Every active BOM line gets its account assignment row from the BOM's cost element.
            // No routing ID is set on it.
            fillAccountAssign(SimplifyUtils.singleValEnsure(ad_dtls), dtl,bom.getCostElementID());
        }
    }

    /**
     * PM_MaintenanceOrder_BOM  Order(B)->PR(PR_DTL)
     */
    private void fillDtlFromBOM(EMM_PurchaseRequisitionDtl dtl, EPM_MaintenanceOrder_BOM bom) throws Throwable{
        //采购申请行项目.账户分类默认账户分类,
        dtl.setAccountAssignmentCategoryID(getAccountAssignCategory().getPlantAccoAssiCategoryID());
        //PR_DTL项目类别=_(标准)
        dtl.setItemCategoryID(EMM_ItemCategory.loader(_context).Code("_").loadNotNull().getOID());
        // Account assignment mean is fixed at 0 for BOM lines. Category "_" is loaded just above
        // and must exist.
        dtl.setAccountAssignmentMean(0);
        dtl.setPlantID(bom.getPlantID());

        dtl.setMaterialID(bom.getMaterialID());
        dtl.setShortText(bom.getShortText()); //短文本
        // Numerator and denominator are the BOM's order-to-base unit conversion.
        dtl.setBaseUnitNumerator(bom.getOrder2BaseNumerator()); //订单基准分子和分母    <- order2base
        dtl.setBaseUnitDenominator(bom.getOrder2BaseDenominator());
        dtl.setQuantity(bom.getRequirementQuantity()); //需求数量
        dtl.setUnitID(bom.getUnitID()); //基本计量单位
        dtl.setMaterialGroupID(bom.getMaterialGroupID()); //物料组
        dtl.setPurchasingGroupID(bom.getPurchasingGroupID());//采购组
        //单据开始结束时间
        dtl.setDeliveryDate(maintOrder.getBasicEndDate());
        dtl.setRequestDate(maintOrder.getBasicStartDate());
        dtl.setReleaseDate(maintOrder.getBasicEndDate());

        //物料主数据  <- bom.副本数据
        dtl.setCurrencyID(bom.getNetPriceCurrencyID());
        dtl.setPrice(bom.getNetPrice());
        dtl.setPriceQuantity(bom.getNetPriceQuantity());

        //业务单据
        EPM_MaintOrder_Routing routing = SimplifyUtils.singleValEnsure(
                maintOrder.epm_maintOrder_Routings("OID", bom.getParentMaintOrderRoutingOID())
        );
        // The source fields point at the BOM's parent routing, found by OID among the order's
        // routings. Its own form key is copied, and the maintenance-order source fields are not
        // set for BOM lines.
        dtl.setSrcOID(routing.getOID());
        dtl.setSrcSOID(routing.getSOID());
        dtl.setSrcFormKey(routing.getSrcFormKey());
    }

    /**
     * Quantity comes from the requisition line and is written twice with the same value. The G/L
     * account comes from the cost element's account, and the dynamic order points at the
     * maintenance order document's OID under category "30".
     */
    private void fillAccountAssign(EMM_PR_AccountAssignDtl dtl, EMM_PurchaseRequisitionDtl pr_dtl,Long costElementID) throws Throwable{
        dtl.setQuantity(pr_dtl.getQuantity());
        //科目分配记录-总帐科目编号 <- 成本要素主数据.科目编号(总帐科目编号)
        ECO_CostElement costElement = ECO_CostElement.load(_context, costElementID);
        dtl.setGLAccountID(costElement.getAccountID());
        dtl.setOrderCategory("30");
        dtl.setDynOrderIDItemKey("PM_MaintenanceOrder__Dic");
        dtl.setDynOrderID(document.getOID());
        dtl.setQuantity(pr_dtl.getQuantity());
    }
}
